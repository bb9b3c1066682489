/*
 * Runnable that updates a ChatActivity, reached through the host ShowListTask, in one of two modes
 * chosen by the action code. Action 0 sets the title, clears and hides the badge, starts the
 * channel worker and makes the channel the app-wide foreground channel. It then either creates the
 * chat adapter or repoints the existing one at that channel, and scrolls to the last message. Any
 * other code only reveals the message list and hides the progress container.
 */
package unnamed;

import android.view.View;

import com.bumptech.glide.Glide;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class ChatViewUpdater implements Runnable {
    public final int action;
    public final ShowListTask host;

    public ChatViewUpdater(ShowListTask host, int type) {
        this.action = type;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                final ChatActivity chatActivity = this.host.activity;
                chatActivity.titleText.setText(chatActivity.currentChannel.getChannelDisplayName());
                chatActivity.badgeCountText.setVisibility(View.INVISIBLE);
                chatActivity.badgeCountText.setText("");
                chatActivity.listText.setVisibility(View.VISIBLE);

                chatActivity.currentChannel.startWorker();
                RootActivity.appState.foregroundChannel = chatActivity.currentChannel;
                // The adapter is built only on the first run, which is also the only time the date
                // marker is saved. It is bound to the chat session when one exists, otherwise to
                // the channel.
                if (chatActivity.chatAdapter == null) {
                    chatActivity.saveDateMarker(RootActivity.appConfig2.chatAlarmTime);
                    if (chatActivity.currentChannel.chatSession != null) {
                        chatActivity.chatAdapter = new ChatAdapter(chatActivity, 0, null, chatActivity.currentChannel.chatSession, Glide.with(chatActivity.getApplicationContext()));
                    } else {
                        chatActivity.chatAdapter = new ChatAdapter(chatActivity, 0, chatActivity.currentChannel, null, Glide.with(chatActivity.getApplicationContext()));
                    }
                    chatActivity.messageListView.setAdapter(chatActivity.chatAdapter);
                    // getCount()-1 selects the last row; with no messages the argument is -1.
                    chatActivity.messageListView.setSelection(chatActivity.chatAdapter.getCount()-1);
                } else {
                    // Reuse clears room so that only the new foreground channel feeds the adapter.
                    chatActivity.chatAdapter.channel = RootActivity.appState.foregroundChannel;
                    chatActivity.chatAdapter.room = null;
                    chatActivity.chatAdapter.notifyDataSetChanged();
                    chatActivity.messageListView.setSelection(chatActivity.chatAdapter.getCount()-1);
                }
                break;
            default:
                final ChatActivity chatActivity2 = this.host.activity;
                chatActivity2.messageListView.setVisibility(View.VISIBLE);
                chatActivity2.progressContainer.setVisibility(View.GONE);
                break;
        }
    }
}
