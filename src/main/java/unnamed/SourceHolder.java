package unnamed;

/**
 * Holds one ApiManager reference, fixed at construction.
 */
public final class SourceHolder {
   public final ApiManager source;

   public SourceHolder(ApiManager source) {
      this.source = source;
   }
}
