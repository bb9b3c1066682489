/*
 * Runnable that refreshes a chat activity's message list and, for most modes, updates the status
 * of one message first. Modes 0 to 2 require a current channel; modes 3 and higher also require
 * that channel's chatSession. Modes 1 and 4 set status 1, show a notice toast and carry on sending
 * queued images. Modes 2 and 5 or higher set status 2.
 */
package unnamed;

import android.widget.Toast;

import com.lorletra.proptt.embedded.R;

public final class ChatUpdateRunnable implements Runnable {

    /**
     * Picks the update done in run(); values 3 and up mirror 0 to 2 with the extra chatSession
     * check.
     */
    public final int mode;
    /**
     * Carries the activity to update, a state value and a payload whose second item is the message
     * position.
     */
    public final ChatUpdateInfo holder;

    public ChatUpdateRunnable(ChatUpdateInfo host, int mode) {
        this.mode = mode;
        this.holder = host;
    }

    @Override
    public final void run() {
        ProPttChannelController targetChannel;
        switch (this.mode) {
            case 0:
                // Mode 0 refreshes only when the holder's state is 1; any other state does
                // nothing.
                if (this.holder.state == 1) {
                    targetChannel = this.holder.activity.currentChannel;
                    if (targetChannel != null && this.holder.activity.chatAdapter != null) {
                        this.holder.activity.chatAdapter.notifyDataSetChanged();
                    }
                }
                return;
            case 1:
                targetChannel = this.holder.activity.currentChannel;
                if (targetChannel != null && this.holder.activity.chatAdapter != null) {
                    // payload.second is a Long narrowed to int, so 7L selects position 7.
                    this.holder.activity.chatAdapter.setStatus(((Long) this.holder.payload.second).intValue(), 1);
                    this.holder.activity.chatAdapter.notifyDataSetChanged();
                }
                // The toast is shown even when the channel or adapter is missing and no status was
                // set.
                Toast.makeText(this.holder.activity.getApplicationContext(), this.holder.activity.getApplicationContext().getString(R.string.StateBarNotice), Toast.LENGTH_SHORT).show();
                // The next queued image is sent only when at least one is waiting, after this
                // message's status has been set.
                if (this.holder.activity.imageQueue != null && this.holder.activity.imageQueue.peek() != null) {
                    this.holder.activity.sendQueuedImages();
                    return;
                }
                return;
            case 2:
                targetChannel = this.holder.activity.currentChannel;
                if (targetChannel != null && this.holder.activity.chatAdapter != null) {
                    this.holder.activity.chatAdapter.setStatus(((Long) this.holder.payload.second).intValue(), 2);
                    this.holder.activity.chatAdapter.notifyDataSetChanged();
                }
                return;
            case 3:
                // Modes 3 and higher check the channel and then the channel's chatSession
                // before updating the list.
                if (this.holder.activity.currentChannel != null && this.holder.activity.currentChannel.chatSession != null && this.holder.activity.chatAdapter != null) {
                    this.holder.activity.chatAdapter.notifyDataSetChanged();
                }
                return;
            case 4:
                if (this.holder.activity.currentChannel != null && this.holder.activity.currentChannel.chatSession != null && this.holder.activity.chatAdapter != null) {
                    this.holder.activity.chatAdapter.setStatus(((Long) this.holder.payload.second).intValue(), 1);
                    this.holder.activity.chatAdapter.notifyDataSetChanged();
                }
                Toast.makeText(this.holder.activity.getApplicationContext(), this.holder.activity.getApplicationContext().getString(R.string.StateBarNotice), Toast.LENGTH_SHORT).show();
                if (this.holder.activity.imageQueue != null && this.holder.activity.imageQueue.peek() != null) {
                    this.holder.activity.sendQueuedImages();
                    return;
                }
                return;
            default:
                // Covers mode 5 and any higher value.
                if (this.holder.activity.currentChannel != null && this.holder.activity.currentChannel.chatSession != null && this.holder.activity.chatAdapter != null) {
                    this.holder.activity.chatAdapter.setStatus(((Long) this.holder.payload.second).intValue(), 2);
                    this.holder.activity.chatAdapter.notifyDataSetChanged();
                }
                return;
        }
    }
}
