/*
 * Bridges compat window insets to platform view calls. It computes consumed system-window insets
 * into a rect, forwards insets to a listener kept as a view tag, and installs apply-insets
 * listeners unless the view is tagged for compat dispatch.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.lorletra.proptt.embedded.R;

public abstract class WindowInsetsHelper {

    public static WindowInsetsCompat computeInsetsWithRect(final View view, final WindowInsetsCompat insetsCompat, final Rect floatingEmptyInsets) {
        final WindowInsets insets = insetsCompat.toWindowInsets();
        // Without platform insets nothing is computed: the rect is emptied to report zero consumed
        // insets, and the input is returned unchanged.
        if (insets != null) {
            final WindowInsets outInsets = view.computeSystemWindowInsets(insets, floatingEmptyInsets);
            return WindowInsetsCompat.toWindowInsetsCompat(view, outInsets);
        } else {
            floatingEmptyInsets.setEmpty();
            return insetsCompat;
        }
    }

    public static void dispatchApplyWindowInsets(final WindowInsets insets, final View view) {
        // The listener is looked up from the view's animation-callback tag on each call; with no
        // tag, the insets are ignored.
        final View.OnApplyWindowInsetsListener growListener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback);
        if (growListener != null) {
            growListener.onApplyWindowInsets(view, insets);
        }
    }

    public static void setApplyWindowInsetsListener(final View view, final OnApplyInsetsListener listener) {
        ApplyInsetsListenerWrapper wrapper = null;
        // A null listener leaves wrapper null, which below API 30 also clears the stored tag.
        if (listener != null) {
            wrapper = new ApplyInsetsListenerWrapper(view, listener);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Below API 30 the wrapper is also kept as a tag on the view.
            view.setTag(R.id.tag_on_apply_window_listener, wrapper);
        }

        // A view tagged for compat insets dispatch keeps its current platform listener untouched.
        if (view.getTag(R.id.tag_compat_insets_dispatch) == null) {
            if (wrapper != null) {
                view.setOnApplyWindowInsetsListener(wrapper);
            } else {
                // Without a wrapper, fall back to the listener stored as the insets animation callback.
                view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
            }
        }
    }
}
