/*
 * Applies a ValueAnimator's current value to a delegate's end icon view, with the effect chosen by
 * kind: 0 sets alpha, 1 sets both scales, and any other kind sets alpha on a dropdown-menu
 * delegate.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   public final EndIconDelegate target;
   public final int kind;

   public FadeAnimatorListener(EndIconDelegate target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      switch (this.kind) {
         default: {
            // Each kind expects a fixed delegate type: kinds 0 and 1 need a
            // ClearTextEndIconDelegate and all others an ExposedDropdownMenuEndIconDelegate, or
            // the cast throws. The animated value must be a Float.
            EndIconDelegate mEndIconDelegate = (ExposedDropdownMenuEndIconDelegate) this.target;
            final float floatValue = (Float) animator.getAnimatedValue();
            mEndIconDelegate.endIconView.setAlpha(floatValue);
            return;
         }

         case 1: {
            EndIconDelegate mEndIconDelegate = (ClearTextEndIconDelegate) this.target;
            final float d = (Float) animator.getAnimatedValue();
            View endIconView = mEndIconDelegate.endIconView;
            endIconView.setScaleX(d);
            endIconView.setScaleY(d);
            return;
         }

         case 0: {
            EndIconDelegate mEndIconDelegate = (ClearTextEndIconDelegate) this.target;
            Float alpha = (Float) animator.getAnimatedValue();
            mEndIconDelegate.endIconView.setAlpha((float) alpha);
         }
      }
   }
}
