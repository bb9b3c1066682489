/*
 * Abstract hooks for an insets animation: subclasses handle prepare, start (returning the bounds
 * to use), progress (returning the insets to apply) and end, and the dispatch mode is fixed at
 * construction.
 */
package unnamed;

import java.util.List;

public abstract class InsetsAnimationCallback2 {
    public WindowInsetsCompat insets;
    public final int dispatchMode;

    public InsetsAnimationCallback2(final int dispatchMode) {
        this.dispatchMode = dispatchMode;
    }

    public abstract void onPrepare(final InsetsAnimationHelper animation);

    public abstract Bounds onStart(final InsetsAnimationHelper animation, final Bounds bounds);

    public abstract WindowInsetsCompat onProgress(final WindowInsetsCompat insets, final List list);

    public abstract void onEnd(final InsetsAnimationHelper animation);
}
