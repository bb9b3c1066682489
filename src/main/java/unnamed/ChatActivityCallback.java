/*
 * Moves photo upload events for a chat screen onto the UI thread. Each event becomes a runnable
 * that receives this callback, so it can read the public activity, position and pair fields kept
 * here. Which runnable is posted, and with which code, depends only on the id fixed at
 * construction and on which event arrived.
 */
package unnamed;

import android.app.Activity;
import android.util.Pair;

import com.lorletra.proptt.ui.ChatActivity;

/**
 * With id 0, each photo upload event posts a ChatActivityRunnable with its own code: channel photo
 * started 0, sent 1, failed 2; private photo started 3, sent 4, failed 5. runOnUiThread makes the update run on the UI thread
 * whatever thread reports the event.
 */
public final class ChatActivityCallback implements Callbacks {

    /**
     * Chooses the event handling: 0 for the ChatActivityRunnable codes, any other value for the
     * path that reacts to private photo events only.
     */
    public final int id;
    public final ChatActivity mainActivity;
    public final int position;
    public final Pair pair;

    public ChatActivityCallback(ChatActivity activity, int position, Pair pair, int id) {
        this.id = id;
        this.mainActivity = activity;
        this.position = position;
        this.pair = pair;
    }

    private final void handleStart() {
    }

    private final void handleFinish() {
    }

    private final void handleCancel() {
    }

    @Override
    public final void onChannelPhotoSendStarted() {
        // For ids other than 0, channel photo events are ignored here; only private photo events
        // produce a UI update.
        switch (this.id) {
            case 0:
                mainActivity.runOnUiThread(new ChatActivityRunnable(this, 0));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onChannelPhotoSendFailed() {
        switch (this.id) {
            case 0:
                mainActivity.runOnUiThread(new ChatActivityRunnable(this, 2));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onChannelPhotoSent() {
        switch (this.id) {
            case 0:
                mainActivity.runOnUiThread(new ChatActivityRunnable(this, 1));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPrivatePhotoSendStarted() {
        Activity activity = this.mainActivity;
        switch (this.id) {
            case 0:
                activity.runOnUiThread(new ChatActivityRunnable(this, 3));
                return;
            default:
                // Ids other than 0 post ChatUpdateRunnable2 instead, with its own codes: started
                // 0, sent 1, failed 2.
                activity.runOnUiThread(new ChatUpdateRunnable2(this, 0));
                return;
        }
    }

    @Override
    public final void onPrivatePhotoSent() {
        Activity activity = this.mainActivity;
        switch (this.id) {
            case 0:
                activity.runOnUiThread(new ChatActivityRunnable(this, 4));
                return;
            default:
                activity.runOnUiThread(new ChatUpdateRunnable2(this, 1));
                return;
        }
    }

    @Override
    public final void onPrivatePhotoSendFailed() {
        Activity activity = this.mainActivity;
        switch (this.id) {
            case 0:
                activity.runOnUiThread(new ChatActivityRunnable(this, 5));
                return;
            default:
                activity.runOnUiThread(new ChatUpdateRunnable2(this, 2));
                return;
        }
    }
}
