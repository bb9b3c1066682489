/*
 * Plain mutable record of a container view, its parent, its last width and height and two flags;
 * it has no behavior.
 */
package unnamed;

import android.view.ViewGroup;

public final class ContainerState {
    public boolean isInitialized;
    public ViewGroup container;
    public ViewGroup parent;
    public int lastWidth;
    public int lastHeight;
    public boolean isShown;
}
