package unnamed;

import android.view.View;

import com.bumptech.glide.Glide;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * UI update for ShowListTask's ChatActivity. action 0 shows the channel's chat. Any other value
 * only swaps the progress view for the list.
 */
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
                chatActivity.channelNameText.setText(chatActivity.channel.getChannelDisplayName());
                chatActivity.noticeText.setVisibility(View.INVISIBLE);
                chatActivity.noticeText.setText("");
                chatActivity.messageLayout.setVisibility(View.VISIBLE);

                chatActivity.channel.refresh();
                // Published before the adapter step, because the reuse branch reads the channel
                // back from appState.
                RootActivity.appState.chatChannel = chatActivity.channel;
                // On the first run the adapter is created. It is bound to the chat room if the
                // channel has one, otherwise to the channel; the other argument is null.
                if (chatActivity.chatAdapter == null) {
                    chatActivity.updateChatSettings(RootActivity.appConfig2.chatSettings);
                    if (chatActivity.channel.chatRoom != null) {
                        chatActivity.chatAdapter = new ChatListAdapter(chatActivity, 0, null, chatActivity.channel.chatRoom, Glide.with(chatActivity.getApplicationContext()));
                    } else {
                        chatActivity.chatAdapter = new ChatListAdapter(chatActivity, 0, chatActivity.channel, null, Glide.with(chatActivity.getApplicationContext()));
                    }
                    chatActivity.chatListView.setAdapter(chatActivity.chatAdapter);
                    // Scrolls to the last message. With an empty list this selects -1.
                    chatActivity.chatListView.setSelection(chatActivity.chatAdapter.getCount()-1);
                } else {
                    // Reuse path: the existing adapter is rebound to the channel and its room is
                    // cleared.
                    chatActivity.chatAdapter.channel = RootActivity.appState.chatChannel;
                    chatActivity.chatAdapter.room = null;
                    chatActivity.chatAdapter.notifyDataSetChanged();
                    chatActivity.chatListView.setSelection(chatActivity.chatAdapter.getCount()-1);
                }
                break;
            default:
                final ChatActivity chatActivity2 = this.host.activity;
                chatActivity2.listLayout.setVisibility(View.VISIBLE);
                chatActivity2.progressLayout.setVisibility(View.GONE);
                break;
        }
    }
}
