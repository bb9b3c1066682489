/*
 * Turns each window-insets change on a laid-out view into an animated transition, measured against
 * the last insets seen. `lastInsets` is the baseline, seeded from the view's root insets at
 * construction. Each apply works out which inset type bits grew or shrank, picks an interpolator
 * and duration, dispatches prepare, and runs a 0-to-1 `ValueAnimator` whose start is deferred to
 * the next pre-draw. Every path updates the baseline except the one where the view's callback
 * already holds these insets. Every path returns through the dispatcher's apply.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsAnimationListener implements View.OnApplyWindowInsetsListener {
    public final InsetsAnimationCallback2 callback;
    /**
     * Baseline for the next comparison. It is null when no root insets were available yet.
     */
    public WindowInsetsCompat lastInsets;

    public WindowInsetsAnimationListener(View view, InsetsAnimationCallback2 insetsAnimationCallback2) {
        this.callback = insetsAnimationCallback2;
        WeakHashMap weakHashMap = ViewCompatTransitionHolder.animatorMap;
        WindowInsetsCompat rootInsets = WindowInsetsHelper2.getRootWindowInsets(view);
        int i = Build.VERSION.SDK_INT;
        // Builds a new compat instance from the root insets using the builder for the running API
        // level, or stores null when the view has no root insets.
        this.lastInsets = rootInsets != null ? (i >= 36 ? new WindowInsetsCompatImpl36(rootInsets) : i >= 35 ? new WindowInsetsCompatImpl35(rootInsets) : i >= 34 ? new WindowInsetsCompatImpl34(rootInsets) : i >= 31 ? new WindowInsetsCompatImpl31(rootInsets) : i >= 30 ? new WindowInsetsCompatImpl30(rootInsets) : i >= 29 ? new WindowInsetsCompatImpl29(rootInsets) : new WindowInsetsCompatImpl20(rootInsets)).build() : null;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // A view that is not laid out yet only records the baseline, with no animation.
        if (!view.isLaidOut()) {
            this.lastInsets = WindowInsetsCompat.getInsetsForView(view, windowInsets);
            return InsetsAnimationDispatcher.applyWindowInsets(view, windowInsets);
        }
        final WindowInsetsCompat insetsForView = WindowInsetsCompat.getInsetsForView(view, windowInsets);
        WindowInsetsCompatImpl windowInsetsCompatImpl = insetsForView.impl;
        WindowInsetsCompat windowInsetsCompat3 = this.lastInsets;
        // With no baseline, falls back to the root insets; if those are also missing, the new
        // insets become the baseline without animating.
        if (windowInsetsCompat3 == null) {
            WeakHashMap weakHashMap = ViewCompatTransitionHolder.animatorMap;
            windowInsetsCompat3 = WindowInsetsHelper2.getRootWindowInsets(view);
            this.lastInsets = windowInsetsCompat3;
        }
        if (windowInsetsCompat3 == null) {
            this.lastInsets = insetsForView;
            return InsetsAnimationDispatcher.applyWindowInsets(view, windowInsets);
        }
        InsetsAnimationCallback2 callback = InsetsAnimationDispatcher.getCallback(view);
        // When the view's callback already holds exactly these insets, no new animation starts and
        // the baseline is left untouched.
        if (callback != null && Objects.equals(callback.insets, insetsForView)) {
            return InsetsAnimationDispatcher.applyWindowInsets(view, windowInsets);
        }
        int[] iArr = new int[1];
        int[] iArr2 = new int[1];
        WindowInsetsCompat windowInsetsCompat4 = this.lastInsets;
        // Collect the inset types that grew (shown) and the ones that shrank (hidden).
        for (int i3 = 1; i3 <= 512; i3 <<= 1) {
            Insets insets = windowInsetsCompatImpl.getInsets(i3);
            Insets insets2 = windowInsetsCompat4.impl.getInsets(i3);
            boolean z = !(insets.left <= insets2.left && insets.top <= insets2.top && insets.right <= insets2.right && insets.bottom <= insets2.bottom);
            boolean z2 = !(insets.left >= insets2.left && insets.top >= insets2.top && insets.right >= insets2.right && insets.bottom >= insets2.bottom);
            if (z != z2) {
                if (z) {
                    iArr[0] = iArr[0] | i3;
                } else {
                    iArr2[0] = iArr2[0] | i3;
                }
            }
        }
        // Union of the grown and shrunk types; zero means nothing to animate, so only the baseline
        // moves.
        final int i = iArr[0] | iArr2[0];
        if (i == 0) {
            this.lastInsets = insetsForView;
            return InsetsAnimationDispatcher.applyWindowInsets(view, windowInsets);
        }
        final WindowInsetsCompat windowInsetsCompat5 = this.lastInsets;
        // Bit 8 is checked first, grown then shrunk, then the mask 519 (bits 1, 2, 4 and 512),
        // grown then shrunk. With none of these bits set, the interpolator is null.
        Interpolator interpolator = (iArr[0] & 8) != 0 ? InsetsAnimationDispatcher.FAST_OUT_SLOW_IN : (iArr2[0] & 8) != 0 ? InsetsAnimationDispatcher.HIDE_IME_INTERPOLATOR : (iArr[0] & 519) != 0 ? InsetsAnimationDispatcher.DECELERATE_INTERPOLATOR : (iArr2[0] & 519) != 0 ? InsetsAnimationDispatcher.ACCELERATE_INTERPOLATOR : null;
        // 160 ms when bit 8 is among the changed types, otherwise 250 ms.
        final InsetsAnimationHelper insetsAnimationHelper = new InsetsAnimationHelper(i, interpolator, (i & 8) != 0 ? 160L : 250L);
        insetsAnimationHelper.impl.setFraction(0.0f);
        final ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat.setDuration(insetsAnimationHelper.impl.getDurationMillis());
        Insets insets3 = windowInsetsCompatImpl.getInsets(i);
        Insets insets4 = windowInsetsCompat5.impl.getInsets(i);
        // Bounds take the per-side minimum and maximum of the old and new insets for the changed
        // types; a bottom of 0 and 300 gives a lower bottom of 0 and an upper bottom of 300.
        final BoundsCompat boundsCompat = new BoundsCompat(26, Insets.of(Math.min(insets3.left, insets4.left), Math.min(insets3.top, insets4.top), Math.min(insets3.right, insets4.right), Math.min(insets3.bottom, insets4.bottom)), Insets.of(Math.max(insets3.left, insets4.left), Math.max(insets3.top, insets4.top), Math.max(insets3.right, insets4.right), Math.max(insets3.bottom, insets4.bottom)));
        // Prepare is dispatched before the animator's listeners are added. The animation start
        // waits for the view's next pre-draw through `DispatchRunnable2`.
        InsetsAnimationDispatcher.dispatchPrepare(view, insetsAnimationHelper, insetsForView, false);
        ofFloat.addUpdateListener(new InsetsAnimationUpdateListener(insetsAnimationHelper, insetsForView, windowInsetsCompat5, i, view));
        ofFloat.addListener(new AnimatorActionListener(4, insetsAnimationHelper, view));
        OneShotPreDrawHelper.add(view, new DispatchRunnable2(view, insetsAnimationHelper, boundsCompat, ofFloat, 3, false));
        // The baseline moves to the new insets at once, so another change during the animation is
        // measured against these instead of the old ones.
        this.lastInsets = insetsForView;
        return InsetsAnimationDispatcher.applyWindowInsets(view, windowInsets);
    }
}
