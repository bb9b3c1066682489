/*
 * Serves as one animator listener whose behaviour is fixed by the constructor used. In mode 0 the
 * flag means "show": start makes the view VISIBLE when showing, and end makes it INVISIBLE when
 * hiding. In mode 1, a cancel sets the flag, and the end that follows only clears it. An
 * uncancelled end picks state 0 or 2 from the animator's final value. In mode 2, start applies
 * visibility, sets animState to 2 and records the animator, and end resets animState to 0 and
 * drops the animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ModeAnimatorListener extends AnimatorListenerAdapter {
    // 0: shows or hides a view, 1: drives an ExpandController, 2: drives a FabController
    public final int mode;
    // In modes 0 and 2 this holds the "show" flag instead
    public boolean cancelled;
    public final Object target;

    public ModeAnimatorListener(ExpandController expandController) {
        this.mode = 1;
        this.target = expandController;
        this.cancelled = false;
    }

    public ModeAnimatorListener(View view, boolean z) {
        this.mode = 0;
        this.cancelled = z;
        this.target = view;
    }

    public ModeAnimatorListener(FabController fabController, boolean z) {
        this.mode = 2;
        this.target = fabController;
        this.cancelled = z;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                if (!this.cancelled) {
                    ((View) this.target).setVisibility(View.INVISIBLE);
                }
                return;
            case 1: {
                ExpandController expandController = (ExpandController) this.target;
                // A cancelled animator still calls onAnimationEnd. Clearing the flag here lets the
                // next run of the same listener act normally.
                if (this.cancelled) {
                    this.cancelled = false;
                } else if (((Float) expandController.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
                    expandController.animationState = 0;
                    expandController.setState(0);
                } else {
                    expandController.animationState = 2;
                    expandController.hostView.invalidate();
                }
                return;
            }
            default: {
                FabController fabController = (FabController) this.target;
                fabController.animState = 0;
                fabController.currentAnimator = null;
                return;
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 1:
                this.cancelled = true;
                return;
            default:
                // Modes 0 and 2 ignore cancellation, so their end callbacks still run in full.
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                if (this.cancelled) {
                    ((View) this.target).setVisibility(View.VISIBLE);
                }
                return;
            case 2: {
                FabController fabController = (FabController) this.target;
                // Passes 0, the value of View.VISIBLE, along with the stored flag before marking
                // the controller as animating.
                fabController.visibilityListener.applyVisibility(0, this.cancelled);
                fabController.animState = 2;
                fabController.currentAnimator = animator;
                return;
            }
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
