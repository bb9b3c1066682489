/*
 * Cut placed just above its endpoint. It prints as the open lower bound "(e" or the closed upper
 * bound "e]", and isBelow compares the endpoint with a value.
 */
package unnamed;

public final class BelowBound extends Cut {
   public BelowBound(Comparable endpoint) {
      super(endpoint);
   }

   @Override
   public final void appendLowerBound(StringBuilder builder) {
      builder.append('(').append(this.endpoint);
   }

   @Override
   public final boolean isBelow(Comparable value) {
      // loads the shared ordering before the comparison
      ComparableOrder order = ComparableOrder.DEFAULT;
      // Example with endpoint 5: isBelow(6) is true and isBelow(5) is false, so the cut sits above
      // 5 and below any larger value.
      return this.endpoint.compareTo(value) < 0;
   }

   @Override
   public final void appendUpperBound(StringBuilder builder) {
      builder.append(this.endpoint).append(']');
   }

   @Override
   public final int hashCode() {
      return ~this.endpoint.hashCode();
   }

   @Override
   public final String toString() {
      String text = String.valueOf(this.endpoint);
      return "/" + text + "\\";
   }
}
