package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

/**
 * Sets an Outline's shape from an arbitrary Path in one static call.
 */
public abstract class OutlineHelper2 {
    
    public static void setOutlinePath(Outline outline, Path path) {
        outline.setPath(path);
    }
}
