/*
 * Static helper that applies a Path to the given Outline through setConvexPath.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineHelper {

   public static void setConvexPath(Outline outline, Path path) {
      outline.setConvexPath(path);
   }
}
