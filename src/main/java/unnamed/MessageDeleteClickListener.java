/*
 * Handles taps on a chat message's delete or cancel control. The id picks both the action and the
 * adapter and activity types the adapter must have. Id 0 deletes from a ChatAdapter's
 * ChatActivity, id 1 cancels an upload in progress, and any other id deletes from a
 * ChatCursorAdapter's embedded ChatActivity. A delete goes to the current channel if one is set,
 * otherwise to the current one-to-one chat room; with neither, nothing is deleted and no toast
 * appears.
 */
package unnamed;

import com.lorletra.propttsdk.api.FileChannel;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class MessageDeleteClickListener implements View.OnClickListener {

    public final int id;
    public final BaseAdapter adapter;
    public final long messageId;

    public MessageDeleteClickListener(BaseAdapter adapter, long messageId, int id) {
        this.id = id;
        this.adapter = adapter;
        this.messageId = messageId;
    }

    @Override
    public final void onClick(View view) {

        switch (this.id) {
            case 0: {
                // The cast throws ClassCastException if the adapter passed with id 0 is not a
                // ChatAdapter or its activity is not this ChatActivity.
                ChatActivity chatActivity = (ChatActivity) ((ChatAdapter) adapter).activity;
                DLog.log(chatActivity.logTag, "getView deletedelete id : " + messageId + " channel : " + chatActivity.currentChannel);
                ProPttChannelController channelController = chatActivity.currentChannel;
                if (channelController != null) {
                    channelController.deleteChatMessage(messageId);
                    // The list is built again from the store, without the deleted message.
                    chatActivity.chatAdapter = null;
                    chatActivity.updateListViewForChannel();
                    Toast.makeText(chatActivity.getApplicationContext(), chatActivity.getApplicationContext().getString(R.string.imageDelete), Toast.LENGTH_SHORT).show();
                } else {
                    OneToOneChat oneToOneChat = chatActivity.currentChatRoom;
                    if (oneToOneChat != null) {
                        oneToOneChat.deleteMessage(messageId);
                        chatActivity.chatAdapter = null;
                        chatActivity.updateListViewForChatRoom();
                        Toast.makeText(chatActivity.getApplicationContext(), chatActivity.getApplicationContext().getString(R.string.imageDelete), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 1: {
                ChatAdapter chatAdapter = (ChatAdapter) adapter;
                PttRepository session = chatAdapter.session;
                if (chatAdapter.isTapAllowed()) {
                    // Only when isTapAllowed reports true, state 20 is stored for the message and
                    // the upload's stream is stopped if a FileChannel is registered under its id.
                    // The cache entry is written even when no upload is found.
                    session.messageCache.put(messageId, 20);
                    FileChannel task = (FileChannel) session.uploadMap.get(messageId);
                    if (task != null) {
                        task.stopStream();
                    }
                    chatAdapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                // The casts sit outside the try, so a wrong adapter or activity type still throws;
                // only failures from the delete, rebind and toast are caught and printed.
                com.lorletra.proptt.embedded.ui.ChatActivity embeddedActivity =
                        (com.lorletra.proptt.embedded.ui.ChatActivity) ((ChatCursorAdapter) adapter).activity;
                try {
                    ProPttChannelController channelController1 = embeddedActivity.currentChannel;
                    if (channelController1 != null) {
                        channelController1.deleteChatMessage(messageId);
                        embeddedActivity.chatAdapter = null;
                        // bindChannelChat and bindChatRoom do the job here that the updateListView
                        // methods do for id 0.
                        embeddedActivity.bindChannelChat();
                        Toast.makeText(embeddedActivity.getApplicationContext(), embeddedActivity.getApplicationContext().getString(R.string.imageDelete), Toast.LENGTH_SHORT).show();
                    } else {
                        OneToOneChat oneToOneChat2 = embeddedActivity.currentChatRoom;
                        if (oneToOneChat2 != null) {
                            oneToOneChat2.deleteMessage(messageId);
                            embeddedActivity.chatAdapter = null;
                            embeddedActivity.bindChatRoom();
                            Toast.makeText(embeddedActivity.getApplicationContext(), embeddedActivity.getApplicationContext().getString(R.string.imageDelete), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
        }
    }
}
