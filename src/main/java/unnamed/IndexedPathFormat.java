/*
 * A map tile source that builds each tile URL from the base URL, the zoom level and the tile's X
 * and Y. Modes 0 and 1 use the order level/Y/X with no filename ending. Every other mode uses
 * level/X/Y and appends the ending.
 */
package unnamed;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;
import org.osmdroid.util.MapTileIndex;

public final class IndexedPathFormat extends OnlineTileSourceBase {
   public final int mode;

   public IndexedPathFormat(String name, int minLevel, int maxLevel, int size, String ending, String[] urls, int extra, int mode) {
      super(name, minLevel, maxLevel, size, ending, urls, null, new TileSourcePolicy(0, 0));
      this.mode = mode;
   }

   // The top bits of the index hold the level.
   @Override
   public final String getTileURLString(long index) {
      switch(this.mode) {
      case 0:
      case 1:
         // For level 3, X 5 and Y 2 this gives base + "3/2/5".
         return this.getBaseUrl() + (int) (index >> 58) + "/" + MapTileIndex.getY(index) + "/" + MapTileIndex.getX(index);
      default:
         // For the same tile this gives base + "3/5/2" + ending, for example ".png".
         return this.getBaseUrl() + (int) (index >> 58) + "/" + MapTileIndex.getX(index) + "/" + MapTileIndex.getY(index) + this.mImageFilenameEnding;
      }
   }

   @Override
   public String toString() {
      switch(this.mode) {
      case 2:
         // Mode 2 shows the name passed to the constructor.
         return this.name();
      default:
         return super.toString();
      }
   }

   /**
    * Always uses mode 2 and lets the caller supply the tile policy.
    */
   public IndexedPathFormat(String name, int minLevel, int maxLevel, int size, String ending, String[] urls, TileSourcePolicy policy) {
      super(name, minLevel, maxLevel, size, ending, urls, null, policy);
      this.mode = 2;
   }
}
