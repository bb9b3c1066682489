package unnamed;

import android.util.Pair;

import com.lorletra.proptt.embedded.ui.ChatActivity;

/**
 * The embedded chat's photo upload callback (ChatActivity.sendImageMessage). state is the tag the
 * sender passed, payload the pair of the local message row, kind the send route (0 a type "1"
 * channel's room, 1 a channel, 2 a room). Each event posts a ChatUpdateRunnable on the UI thread:
 * channel photo started 0, sent 1, failed 2; private photo started 3, sent 4, failed 5.
 */
public final class ChatUpdateInfo implements Callbacks {
    public final ChatActivity activity;
    public final int state;
    public final Pair payload;
    public final int kind;

    public ChatUpdateInfo(ChatActivity activity, int state, Pair payload, int kind) {
        this.activity = activity;
        this.state = state;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onChannelPhotoSendStarted() {
        activity.runOnUiThread(new ChatUpdateRunnable(this, 0));
    }

    @Override
    public final void onChannelPhotoSent() {
        activity.runOnUiThread(new ChatUpdateRunnable(this, 1));
    }

    @Override
    public final void onChannelPhotoSendFailed() {
        activity.runOnUiThread(new ChatUpdateRunnable(this, 2));
    }

    @Override
    public final void onPrivatePhotoSendStarted() {
        activity.runOnUiThread(new ChatUpdateRunnable(this, 3));
    }

    @Override
    public final void onPrivatePhotoSent() {
        activity.runOnUiThread(new ChatUpdateRunnable(this, 4));
    }

    @Override
    public final void onPrivatePhotoSendFailed() {
        activity.runOnUiThread(new ChatUpdateRunnable(this, 5));
    }
}
