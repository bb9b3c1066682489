package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the arrow animation of the phone build's video share function button: once the arrow has
 * turned, the function menu opens (kind 0).
 */
public final class VideoShareAnimationListener implements Animation.AnimationListener {
    public final VideoShareClickListener4 listener;
    public final int kind;

    public VideoShareAnimationListener(VideoShareClickListener4 listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.listener.activity.functionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
