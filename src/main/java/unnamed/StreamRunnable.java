package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.VideoShareActivity;

/**
 * A chat row of the foreground channel was added (kind 1) or removed (kind 0) while the phone
 * build's video share screen is open: the chat list is redrawn, and a new row scrolls it to the
 * end, or lights the chat badge when the chat panel is closed.
 */
public final class StreamRunnable implements Runnable {
    public final VideoShareActivity activity;
    public final OneToOneChat chat;
    public final int kind;

    public StreamRunnable(VideoShareActivity activity, OneToOneChat chat, int kind) {
        this.activity = activity;
        this.chat = chat;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VideoShareActivity activity = this.activity;
        if (activity.mediaAdapter != null) {
            activity.mediaAdapter.notifyDataSetChanged();
        }
        if (this.kind == 1) {
            if (activity.chatLayout.getVisibility() == View.VISIBLE) {
                activity.chatList.setSelection(activity.chatList.getCount() - 1);
            } else {
                activity.chatCountBadge.setVisibility(View.VISIBLE);
            }
        }
    }
}
