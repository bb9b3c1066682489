/*
 * Drives one frame of an insets animation from a ValueAnimator: it pushes the animator's fraction
 * into the helper, builds an intermediate WindowInsetsCompat and dispatches it as progress to the
 * view. Types outside the mask keep their start insets. Types inside the mask are shifted from the
 * start insets by the start-to-end difference, scaled by one minus the interpolated fraction. A
 * new builder matching the running API level is made on each frame, so no insets state carries
 * over between frames.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

public final class InsetsAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final InsetsAnimationHelper animation;
    public final WindowInsetsCompat startInsets;
    public final WindowInsetsCompat endInsets;
    public final int typeMask;
    public final View view;

    public InsetsAnimationUpdateListener(InsetsAnimationHelper insetsAnimationHelper, WindowInsetsCompat startInsets, WindowInsetsCompat endInsets, int typeMask, View view) {
        this.animation = insetsAnimationHelper;
        this.startInsets = startInsets;
        this.endInsets = endInsets;
        this.typeMask = typeMask;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float animatedFraction = animator.getAnimatedFraction();
        InsetsAnimationHelper helper = this.animation;
        // The fraction must be set before the interpolated fraction is read, because the helper's
        // implementation computes it from that value.
        helper.impl.setFraction(animatedFraction);
        float interpolatedFraction = helper.impl.getInterpolatedFraction();
        PathInterpolator fastOutSlowInInterpolator = InsetsAnimationDispatcher.FAST_OUT_SLOW_IN;
        WindowInsetsCompat startInsets = this.startInsets;
        InsetsBuilder tmpInsets;
        // The builder for the newest API threshold the device meets is chosen.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 36) {
            tmpInsets = new InsetsBuilderApi36(startInsets);
        } else if (sdk >= 35) {
            tmpInsets = new InsetsBuilderApi35(startInsets);
        } else if (sdk >= 34) {
            tmpInsets = new InsetsBuilderApi34(startInsets);
        } else if (sdk >= 31) {
            tmpInsets = new InsetsBuilderApi31(startInsets);
        } else if (sdk >= 30) {
            tmpInsets = new InsetsBuilderApi30(startInsets);
        } else if (sdk >= 29) {
            tmpInsets = new InsetsBuilderApi29(startInsets);
        } else {
            tmpInsets = new InsetsBuilderBase(startInsets);
        }
        // Walks the ten single-bit type flags 1, 2, 4 up to 512, one on each pass.
        for (int insetsType = 1; insetsType <= 512; insetsType <<= 1) {
            if ((this.typeMask & insetsType) == 0) {
                tmpInsets.put(insetsType, startInsets.impl.getInsets(insetsType));
            } else {
                Insets start = startInsets.impl.getInsets(insetsType);
                Insets end = this.endInsets.impl.getInsets(insetsType);
                float leftDiff = (float) (start.left - end.left) * (1.0f - interpolatedFraction);
                // Adding 0.5 and then truncating rounds a non-negative value to the nearest
                // integer. Example: start.left 100, end.left 20 and an interpolated fraction of
                // 0.75 give 80 × 0.25 = 20, so the offset is 20.
                int leftOffset = (int) (leftDiff + 0.5d);
                float topDiff = (float) (start.top - end.top) * (1.0f - interpolatedFraction);
                int topOffset = (int) (topDiff + 0.5d);
                float rightDiff = (float) (start.right - end.right) * (1.0f - interpolatedFraction);
                int rightOffset = (int) (rightDiff + 0.5d);
                float bottomDiff = (float) (start.bottom - end.bottom) * (1.0f - interpolatedFraction);
                int bottomOffset = (int) (bottomDiff + 0.5d);
                // At an interpolated fraction of 1 every offset is 0, so the start insets go in
                // unchanged; at 0 each offset equals the full start-to-end difference.
                Insets offsetInsets = WindowInsetsCompat.subtract(start, leftOffset, topOffset, rightOffset, bottomOffset);
                tmpInsets.put(insetsType, offsetInsets);
            }
        }
        WindowInsetsCompat progressInsets = tmpInsets.build();
        // Only this listener's helper is reported in the progress dispatch.
        List<InsetsAnimationHelper> animations = Collections.singletonList(helper);
        InsetsAnimationDispatcher.dispatchProgress(this.view, progressInsets, animations);
    }
}
