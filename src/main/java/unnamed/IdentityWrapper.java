/*
 * Wraps a target so that two wrappers are equal only when they hold the very same target instance.
 */
package unnamed;

final class IdentityWrapper extends BaseWrapper {
   public final TripleArgFunction target;

   public IdentityWrapper(TripleArgFunction target) {
      this.target = target;
   }

   @Override
   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof IdentityWrapper && this.target == ((IdentityWrapper)other).target) {
            return true;
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Consistent with equals, because equal wrappers share one target.
      return this.target.hashCode();
   }
}
