package unnamed;

import android.view.animation.Animation;

/**
 * End of the retry spin of an upload row (kind 2): the list is drawn again with the record's
 * current state.
 */
public final class AnimationListener implements Animation.AnimationListener {
    public final VideoUploadListAdapter adapter;
    public final int kind;

    public AnimationListener(VideoUploadListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
