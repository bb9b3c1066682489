package unnamed;

public final class IndexedPathFormat extends CacheSnapshot {
   public final int mode;

   public IndexedPathFormat(String name, int minLevel, int maxLevel, int size, String ending, String[] urls, int extra, int mode) {
      super(name, minLevel, maxLevel, size, ending, urls, new SnapshotPolicy(0, 0));
      this.mode = mode;
   }

   // The top bits of the index hold the level.
   @Override
   public final String formatPath(long index) {
      switch(this.mode) {
      case 0:
      case 1:
         // The arithmetic shift keeps the top six bits, so 5L << 58 gives level 5. Modes 0 and 1
         // write y before x and add no suffix.
         return this.basePath() + (int) (index >> 58) + "/" + PermissionChecker.getY(index) + "/" + PermissionChecker.getX(index);
      default:
         return this.basePath() + (int) (index >> 58) + "/" + PermissionChecker.getX(index) + "/" + PermissionChecker.getY(index) + this.suffix;
      }
   }

   @Override
   public String toString() {
      switch(this.mode) {
      case 2:
         return this.name;
      default:
         return super.toString();
      }
   }

   /**
    * This constructor always sets mode 2, so toString returns the bare name.
    */
   public IndexedPathFormat(String name, int minLevel, int maxLevel, int size, String ending, String[] urls, SnapshotPolicy policy) {
      super(name, minLevel, maxLevel, size, ending, urls, policy);
      this.mode = 2;
   }
}
