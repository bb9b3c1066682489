/*
 * Flips the owner's helper animation flag around an animator's run: mode 0 turns it on when an
 * animation starts and mode 1 turns it off when one ends. Every other mode and event pair falls
 * through to the adapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationToggleListener extends AnimatorListenerAdapter {
    public final int mode;
    public final ClearTextEndIconDelegate owner;

    public AnimationToggleListener(ClearTextEndIconDelegate owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Only mode 1 acts at the end; mode 0 here just defers to the adapter.
        switch (this.mode) {
            default:
                super.onAnimationEnd(animator);
                return;
            case 1:
                this.owner.helper.setAnimationEnabled(false);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            default:
                super.onAnimationStart(animator);
                return;
            case 0:
                this.owner.helper.setAnimationEnabled(true);
                break;
        }
    }
}
