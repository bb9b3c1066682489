package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the retry spin of an upload row (kind 2): the list is drawn again with the record's
 * current state. End of the function arrow's turn on the video upload screen (kind 1, from
 * ClickHandler): the function menu opens.
 */
public final class AnimationListener implements Animation.AnimationListener {
    public final VideoUploadListAdapter adapter;
    public final int kind;

    public AnimationListener(VideoUploadListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
        this.clickHandler = null;
    }

    public final ClickHandler clickHandler;

    public AnimationListener(ClickHandler clickHandler, int kind) {
        this.adapter = null;
        this.kind = kind;
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (clickHandler != null) {
            clickHandler.activity.functionLayout.setVisibility(View.VISIBLE);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
