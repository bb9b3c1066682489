/*
 * Tracks one show or hide animation of a FabController. Start applies visibility 0 with the show
 * flag, sets animState to 1, records the animator and clears the cancelled flag, so a reused
 * listener starts fresh. End always resets the controller's state. Only an uncancelled end applies
 * the final value, 8 when showing and 4 when hiding, which match View.GONE and View.INVISIBLE.
 * Cancel sets the flag before Android delivers the end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ShowHideAnimatorListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final FabController host;
    public final boolean show;

    public ShowHideAnimatorListener(FabController fabController, boolean z) {
        this.host = fabController;
        this.show = z;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        FabController fabController = this.host;
        fabController.visibilityListener.applyVisibility(0, this.show);
        fabController.animState = 1;
        fabController.currentAnimator = animator;
        this.cancelled = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        FabController fabController = this.host;
        fabController.animState = 0;
        fabController.currentAnimator = null;
        if (!this.cancelled) {
            VisibilityListener visibilityListener = fabController.visibilityListener;
            boolean z = this.show;
            visibilityListener.applyVisibility(z ? 8 : 4, z);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }
}
