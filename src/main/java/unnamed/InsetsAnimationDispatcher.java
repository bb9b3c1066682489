/*
 * Delivers the phases of a window-insets animation through a view tree, depth first and parent
 * before children. Each view's callback is found through a view tag. A callback whose dispatchMode
 * is 0 stops start, progress and end from reaching its descendants. Prepare still visits them but
 * suppresses their onPrepare. During progress, each callback's returned insets become the insets
 * passed to the views below it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.lorletra.proptt.embedded.R;

import java.util.List;

public final class InsetsAnimationDispatcher extends InsetsAnimation {
    public static final PathInterpolator FAST_OUT_SLOW_IN = new PathInterpolator(0.0F, 1.1F, 0.0F, 1.0F);
    public static final InterpolatorHolder NO_OP_CALLBACK = new InterpolatorHolder(0);
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator((float)1.5);
    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator((float)1.5);

    /**
     * A parent's onEnd runs before any child's. dispatchMode 0 hides the end from the whole
     * subtree.
     */
    public static void dispatchEnd(View view, InsetsAnimationHelper animation) {
        final InsetsAnimationCallback2 callback = getCallback(view);
        boolean stop = false;
        if (callback != null) {
            callback.onEnd(animation);
            if (callback.dispatchMode == 0) {
                stop = true;
            }
        }

        if (view instanceof ViewGroup && !stop) {
            ViewGroup group = (ViewGroup)view;

            for(int i = 0; i < group.getChildCount(); ++i) {
                dispatchEnd(group.getChildAt(i), animation);
            }
        }

    }

    public static void dispatchProgress(View view, WindowInsetsCompat insets, List animations) {
        InsetsAnimationCallback2 callback = getCallback(view);
        boolean stop;
        if (callback != null) {
            // Children receive the insets returned by their nearest ancestor callback, not the
            // original ones. Siblings all share the same value.
            insets = callback.onProgress(insets, animations);
            stop = callback.dispatchMode == 0;
        } else {
            stop = false;
        }

        if (view instanceof ViewGroup && !stop) {
            ViewGroup group = (ViewGroup)view;

            for(int i = 0; i < group.getChildCount(); ++i) {
                dispatchProgress(group.getChildAt(i), insets, animations);
            }
        }

    }

    /**
     * The view's own onApplyWindowInsets runs only when no listener tag is set. With a tag present
     * the insets come back untouched.
     */
    public static WindowInsets applyWindowInsets(View view, WindowInsets insets) {
        Object listener = view.getTag(R.id.tag_on_apply_window_listener);
        if (listener == null) {
            insets = view.onApplyWindowInsets(insets);
        }

        return insets;
    }

    public static InsetsAnimationCallback2 getCallback(View view) {
        Object tag = view.getTag(R.id.tag_window_insets_animation_callback);
        // A missing tag or a tag of another type gives null, and null is treated as no callback,
        // so dispatch goes on to the children.
        if (tag instanceof WindowInsetsAnimationListener) {
            return ((WindowInsetsAnimationListener)tag).callback;
        }

        return null;
    }

    public static void dispatchStart(View view, InsetsAnimationHelper animation, Bounds bounds) {
        InsetsAnimationCallback2 callback = getCallback(view);
        boolean stop;
        if (callback != null) {
            // Same stop rule as dispatchEnd: onStart runs, then dispatchMode 0 cuts off the
            // children.
            callback.onStart(animation, bounds);
            if (callback.dispatchMode == 0) {
                stop = true;
            } else {
                stop = false;
            }
        } else {
            stop = false;
        }

        if (view instanceof ViewGroup && !stop) {
            ViewGroup group = (ViewGroup)view;

            for(int i = 0; i < group.getChildCount(); ++i) {
                dispatchStart(group.getChildAt(i), animation, bounds);
            }
        }

    }

    public static void dispatchPrepare(View view, InsetsAnimationHelper animation, WindowInsetsCompat insets, boolean stopped) {
        InsetsAnimationCallback2 callback = getCallback(view);
        boolean stop = stopped;
        if (callback != null) {
            // The insets are stored even when stopped is true. stopped only suppresses onPrepare.
            callback.insets = insets;
            if (!stopped) {
                callback.onPrepare(animation);
                if (callback.dispatchMode == 0) {
                    stop = true;
                } else {
                    stop = false;
                }
            }
        }

        // Children are always visited so every callback receives the final insets
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;

            for(int i = 0; i < group.getChildCount(); ++i) {
                // Once a callback stops with dispatchMode 0, stop stays true for all its
                // descendants. They still get the insets, but no onPrepare.
                dispatchPrepare(group.getChildAt(i), animation, insets, stop);
            }
        }

    }

    /**
     * Passes the type mask, interpolator and duration straight to InsetsAnimation.
     */
    public InsetsAnimationDispatcher(int typeMask, Interpolator interpolator, long duration) {
        super(typeMask, interpolator, duration);
    }
}
