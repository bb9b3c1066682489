/*
 * Wraps a platform WindowInsets and caches its stable insets. The cached value is built from the
 * four platform getters on first request, or can be set directly. The copy constructor takes over
 * whatever the source had cached. The two consume methods return a new compat object made by
 * WindowInsetsCompat.h from null and the platform's consumed insets.
 */
package unnamed;

import android.view.WindowInsets;

public class StableInsetsWindowInsets extends WindowInsetsCompatBase {
    public Insets stableInsets;

    public StableInsetsWindowInsets(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
        // Null means the stable insets have not been computed yet.
        this.stableInsets = null;
    }

    public StableInsetsWindowInsets(WindowInsetsCompat windowInsetsCompat, StableInsetsWindowInsets stableInsetsWindowInsets) {
        super(windowInsetsCompat, stableInsetsWindowInsets);
        this.stableInsets = null;
        // Takes the source's cached value, which may be null; if so, getStableInsets computes it
        // on first use.
        this.stableInsets = stableInsetsWindowInsets.stableInsets;
    }

    @Override // unnamed.WindowInsetsCompatBase
    public WindowInsetsCompat consumeStableInsets() {
        return WindowInsetsCompat.h(null, this.platformInsets.consumeStableInsets());
    }

    @Override // unnamed.WindowInsetsCompatBase
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return WindowInsetsCompat.h(null, this.platformInsets.consumeSystemWindowInsets());
    }

    @Override // unnamed.WindowInsetsCompatBase
    public final Insets getStableInsets() {
        // Example: platform stable insets of left 0, top 24, right 0 and bottom 48 give
        // Insets.of(0, 24, 0, 48), which is kept for later calls.
        if (this.stableInsets == null) {
            WindowInsets windowInsets = this.platformInsets;
            this.stableInsets = Insets.of(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override // unnamed.WindowInsetsCompatBase
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override // unnamed.WindowInsetsCompatBase
    public void setStableInsets(Insets insets) {
        // Passing null makes the next getStableInsets read the platform values again.
        this.stableInsets = insets;
    }
}
