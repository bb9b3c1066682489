/*
 * Picks a window-insets animation implementation by API level: the platform animation wrapper on
 * API 30 and later, and a compat dispatcher below that. The static method registers an insets
 * animation callback on a view in the matching way.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.lorletra.proptt.embedded.R;

public final class InsetsAnimationHelper {
    public InsetsAnimation impl;

    public InsetsAnimationHelper(int i, Interpolator interpolator, long j) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new InsetsAnimationWrapper(BoundsFactory.createInsetsAnimation(i, interpolator, j));
        } else {
            this.impl = new InsetsAnimationDispatcher(i, interpolator, j);
        }
    }

    public static void setInsetsAnimationCallback(View view, InsetsAnimationCallback2 insetsAnimationCallback2) {
        if (Build.VERSION.SDK_INT >= 30) {
            view.setWindowInsetsAnimationCallback(new InsetsAnimationCallback(insetsAnimationCallback2));
            return;
        }
        PathInterpolator pathInterpolator = InsetsAnimationDispatcher.FAST_OUT_SLOW_IN;
        WindowInsetsAnimationListener windowInsetsAnimationListener = new WindowInsetsAnimationListener(view, insetsAnimationCallback2);
        view.setTag(R.id.tag_window_insets_animation_callback, windowInsetsAnimationListener);
        // Below API 30 the listener is always stored as a tag. It becomes the view's apply-insets
        // listener only when neither the compat dispatch tag nor the apply listener tag is
        // present, so an existing listener is not replaced.
        if (view.getTag(R.id.tag_compat_insets_dispatch) == null && view.getTag(R.id.tag_on_apply_window_listener) == null) {
            view.setOnApplyWindowInsetsListener(windowInsetsAnimationListener);
        }
    }
}
