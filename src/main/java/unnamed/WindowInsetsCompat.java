/*
 * Wraps platform WindowInsets in an implementation object chosen by the running SDK level, and
 * exposes system-window insets, equality and conversion back to the platform type through it. Both
 * constructors pick the newest implementation the SDK allows. The copying constructor also
 * requires the source to already be of that class, falling back to older classes and finally to an
 * empty base implementation. toWindowInsetsCompat adds root-view information when the view is
 * attached, and replaceSystemWindowInsets produces a result through an SDK-specific builder.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {

    public static WindowInsetsCompat CONSUMED;

    public final WindowInsetsCompatImpl impl;

    static {
        // Takes the consumed instance from one of three implementation classes by SDK level: 34
        // and up, 30 to 33, or below 30.
        CONSUMED = Build.VERSION.SDK_INT >= 34 ? InsetsApi30Impl.CONSUMED_INSETS : Build.VERSION.SDK_INT >= 30 ? WindowInsetsApi30Impl.CONSUMED_INSETS : WindowInsetsCompatImpl.CONSUMED_INSETS;
    }

    public WindowInsetsCompat(WindowInsetsCompat windowInsetsCompat) {
        // A null argument gives an instance backed by a plain WindowInsetsCompatImpl.
        if (windowInsetsCompat == null) {
            this.impl = new WindowInsetsCompatImpl(this);
            return;
        }
        WindowInsetsCompatImpl source = windowInsetsCompat.impl;
        // Checks run from the highest SDK level down and the first match wins. For example, a
        // WindowInsetsApi29Impl source on SDK 31 is copied by the SDK 29 branch unless it is also
        // an instance of a class tested earlier.
        if (Build.VERSION.SDK_INT >= 35 && (source instanceof WindowInsetsApi35Impl)) {
            this.impl = new WindowInsetsApi35Impl(this, (WindowInsetsApi35Impl) source);
        } else if (Build.VERSION.SDK_INT >= 34 && (source instanceof InsetsApi30Impl)) {
            this.impl = new InsetsApi30Impl(this, (InsetsApi30Impl) source);
        } else if (Build.VERSION.SDK_INT >= 31 && (source instanceof WindowInsetsImpl)) {
            this.impl = new WindowInsetsImpl(this, (WindowInsetsImpl) source);
        } else if (Build.VERSION.SDK_INT >= 30 && (source instanceof WindowInsetsApi30Impl)) {
            this.impl = new WindowInsetsApi30Impl(this, (WindowInsetsApi30Impl) source);
        } else if (Build.VERSION.SDK_INT >= 29 && (source instanceof WindowInsetsApi29Impl)) {
            this.impl = new WindowInsetsApi29Impl(this, (WindowInsetsApi29Impl) source);
        } else if (Build.VERSION.SDK_INT >= 28 && (source instanceof DisplayCutoutInsets)) {
            this.impl = new DisplayCutoutInsets(this, (DisplayCutoutInsets) source);
        } else if (source instanceof StableInsetsWindowInsets) {
            this.impl = new StableInsetsWindowInsets(this, (StableInsetsWindowInsets) source);
        } else if (source instanceof WindowInsetsCompatBase) {
            this.impl = new WindowInsetsCompatBase(this, (WindowInsetsCompatBase) source);
        } else {
            // A source of none of these classes gives an empty base implementation.
            this.impl = new WindowInsetsCompatImpl(this);
        }
        source.attachTo(this);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(View view, WindowInsets windowInsets) {
        // requireNonNull makes a null WindowInsets throw NullPointerException before any other
        // work.
        WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat(Objects.requireNonNull(windowInsets));
        // Root insets, root view and system UI visibility are filled in only for a view attached
        // to a window; a null or detached view gets the bare wrapped insets.
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap map = ViewCompatTransitionHolder.holders;
            WindowInsetsCompat rootInsets = WindowInsetsHelper2.getRootWindowInsetsCompat(view);
            WindowInsetsCompatImpl windowInsetsCompatImpl = windowInsetsCompat.impl;
            windowInsetsCompatImpl.setRootWindowInsets(rootInsets);
            View rootView = view.getRootView();
            windowInsetsCompatImpl.setRootView(rootView);
            windowInsetsCompatImpl.trackRootView(rootView);
            windowInsetsCompatImpl.refreshRootInsets();
            windowInsetsCompatImpl.setSystemUiVisibility(view.getWindowSystemUiVisibility());
        }
        return windowInsetsCompat;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        // equals and hashCode both defer to impl, so two wrappers are equal exactly when their
        // implementations are.
        return Objects.equals(this.impl, ((WindowInsetsCompat) obj).impl);
    }

    /**
     * Each side getter reads one field of the Insets returned by impl.getSystemInsets().
     */
    public final int getSystemWindowInsetBottom() {
        return this.impl.getSystemInsets().bottom;
    }

    public final int getSystemWindowInsetLeft() {
        return this.impl.getSystemInsets().left;
    }

    public final int getSystemWindowInsetRight() {
        return this.impl.getSystemInsets().right;
    }

    public final int getSystemWindowInsetTop() {
        return this.impl.getSystemInsets().top;
    }

    @Override
    public final int hashCode() {
        WindowInsetsCompatImpl windowInsetsCompatImpl = this.impl;
        if (windowInsetsCompatImpl == null) {
            return 0;
        }
        return windowInsetsCompatImpl.hashCode();
    }

    /**
     * Picks the builder for the running SDK level, from 36 down to a base builder below 29, sets
     * the system window insets to the four values and returns what the builder builds.
     */
    public final WindowInsetsCompat replaceSystemWindowInsets(int left, int top, int right, int bottom) {
        WindowInsetsBuilderCompat builder;
        if (Build.VERSION.SDK_INT >= 36) {
            builder = new BuilderImpl36(this);
        } else if (Build.VERSION.SDK_INT >= 35) {
            builder = new BuilderImpl35(this);
        } else if (Build.VERSION.SDK_INT >= 34) {
            builder = new BuilderImpl34(this);
        } else if (Build.VERSION.SDK_INT >= 31) {
            builder = new BuilderImpl31(this);
        } else if (Build.VERSION.SDK_INT >= 30) {
            builder = new BuilderImpl30(this);
        } else if (Build.VERSION.SDK_INT >= 29) {
            builder = new BuilderImpl29(this);
        } else {
            builder = new BuilderBaseImpl(this);
        }
        builder.setInsets(Insets.of(left, top, right, bottom));
        return builder.build();
    }

    /**
     * Returns null whenever impl is not a WindowInsetsCompatBase.
     */
    public final WindowInsets toWindowInsets() {
        WindowInsetsCompatImpl windowInsetsCompatImpl = this.impl;
        if (windowInsetsCompatImpl instanceof WindowInsetsCompatBase) {
            return ((WindowInsetsCompatBase) windowInsetsCompatImpl).windowInsets;
        }
        return null;
    }

    /**
     * Unlike the copying constructor, the choice here depends on the SDK level alone, and below 28
     * the stable-insets implementation is used.
     */
    public WindowInsetsCompat(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= 35) {
            this.impl = new WindowInsetsApi35Impl(this, windowInsets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 34) {
            this.impl = new InsetsApi30Impl(this, windowInsets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            this.impl = new WindowInsetsImpl(this, windowInsets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new WindowInsetsApi30Impl(this, windowInsets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            this.impl = new WindowInsetsApi29Impl(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 28) {
            this.impl = new DisplayCutoutInsets(this, windowInsets);
        } else {
            this.impl = new StableInsetsWindowInsets(this, windowInsets);
        }
    }

    /**
     * Shrinks each side by the given amount, clamped at zero: insets of 10, 20, 0, 5 minus 4, 30,
     * 0, 0 give 6, 0, 0, 5. When no side changes, as when all amounts are zero, the same Insets
     * object is returned instead of a new one.
     */
    public static Insets subtract(Insets insets, int left, int top, int right, int bottom) {
        int newLeft = Math.max(0, insets.left - left);
        int newTop = Math.max(0, insets.top - top);
        int newRight = Math.max(0, insets.right - right);
        int newBottom = Math.max(0, insets.bottom - bottom);
        return (newLeft == insets.left && newTop == insets.top && newRight == insets.right && newBottom == insets.bottom) ? insets : Insets.of(newLeft, newTop, newRight, newBottom);
    }
}
