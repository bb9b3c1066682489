/*
 * A Runnable that applies one UI update to a ChatActivity, chosen by the action code given at
 * construction. Most codes do one of three things: rebind the channel chat, redraw the chat
 * adapter, or rebind and then update the unread badge and re-sort the channel list. Code 1 and the
 * default branch switch the input buttons for an offline or online peer. Code 6 takes one queued
 * image path, resizes it, saves a thumbnail, then records and sends the image through the current
 * channel or chat room. It touches views and shows Toasts, so it has to run on the activity's UI
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Pair;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.io.IOException;

public final class ChatActivityTask implements Runnable {
    /**
     * Selects the branch in run. Codes 0 to 14 have their own cases, and any other value, negative
     * ones included, takes the default online path.
     */
    public final int action;
    public final ChatActivity activity;

    public ChatActivityTask(ChatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.bindChannelChat();
                return;
            case 1:
                // The peer went offline: show the notice and disable send, location, media and
                // attach together.
                Toast.makeText(activity.selfActivity, activity.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
                activity.updateSendButton(false);
                activity.updateLocationButton(false);
                activity.updateMediaButtons(false);
                activity.updateAttachButton(false);
                return;
            case 2:
                activity.bindChannelChat();
                return;
            case 3:
                activity.bindChannelChat();
                return;
            case 4:
                activity.bindChannelChat();
                return;
            case 5:
                activity.bindChannelChat();
                return;
            case 6:
                try {
                    // Each run handles one image. An empty queue makes the whole case do nothing
                    // and schedule nothing.
                    if (activity.imageQueue.peek() != null) {
                        String tempPath = (String) activity.imageQueue.poll();
                        Bitmap bitmap = CommonUtils.resizeBitmap(activity, tempPath);
                        if (bitmap != null) {
                            // The name is the current time in epoch milliseconds plus a ".jpg"
                            // suffix. The same name keys both the image path and the saved
                            // thumbnail.
                            String filename = System.currentTimeMillis() + ".jpg";
                            if (activity.currentChannel != null) {
                                // A channel of type "1" with a chat room open routes to the room.
                                // Any other channel, or type "1" with no room, routes to the
                                // channel. Example: a type "2" channel with a room open still
                                // takes the channel branch.
                                if (!activity.currentChannel.getType().equals("1") || activity.currentChatRoom == null) {
                                    String uri = RootActivity.appState.getImagePath(filename, Integer.toString(activity.currentChannel.getChannelId()));
                                    int imageId = RootActivity.appState.saveThumbnail(filename, bitmap, Integer.toString(activity.currentChannel.getChannelId()));
                                    // The image row is inserted into the channel before sending,
                                    // and the insert's result is passed on to sendImageMessage
                                    // together with the path and bitmap.
                                    activity.sendImageMessage(uri, bitmap, 0, activity.currentChannel.insertChatMessage(9, 1, activity.accountId2, activity.accountName, "", null, uri, imageId, 0));
                                    activity.bindChannelChat();
                                } else {
                                    String uri = RootActivity.appState.getImagePath(filename, activity.currentChatRoom.mChatroomId);
                                    int imageId = RootActivity.appState.saveThumbnail(filename, bitmap, activity.currentChatRoom.mChatroomId);
                                    Pair messageId = activity.currentChatRoom.addMessage(9, 1, activity.accountId2, activity.accountName, "", null, uri, imageId, 0);
                                    activity.sendImageMessage(uri, bitmap, 0, messageId);
                                    activity.bindChatRoom();
                                }
                            } else if (activity.currentChatRoom != null) {
                                String uri = RootActivity.appState.getImagePath(filename, activity.currentChatRoom.mChatroomId);
                                int imageId = RootActivity.appState.saveThumbnail(filename, bitmap, activity.currentChatRoom.mChatroomId);
                                Pair messageId = activity.currentChatRoom.addMessage(9, 1, activity.accountId2, activity.accountName, "", null, uri, imageId, 0);
                                activity.sendImageMessage(uri, bitmap, 0, messageId);
                                activity.bindChatRoom();
                            }
                            // Posts what 0 to actionListener after 500 ms whenever a resized
                            // bitmap was produced.
                            activity.actionListener.sendEmptyMessageDelayed(0, 500L);
                        }
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    activity.sendQueuedImages();
                    return;
                }
            case 7:
                activity.bindChannelChat();
                activity.updateUnreadBadge();
                activity.sortChannelList();
                return;
            case 8:
                // Codes 8 to 11 only redraw the existing adapter rows, and they do nothing before
                // an adapter exists.
                if (activity.chatAdapter != null) activity.chatAdapter.notifyDataSetChanged();
                return;
            case 9:
                if (activity.chatAdapter != null) activity.chatAdapter.notifyDataSetChanged();
                return;
            case 10:
                if (activity.chatAdapter != null) activity.chatAdapter.notifyDataSetChanged();
                return;
            case 11:
                if (activity.chatAdapter != null) activity.chatAdapter.notifyDataSetChanged();
                return;
            case 12:
                activity.bindChannelChat();
                activity.updateUnreadBadge();
                activity.sortChannelList();
                return;
            case 13:
                activity.bindChannelChat();
                activity.updateUnreadBadge();
                activity.sortChannelList();
                // Code 13 matches codes 7 and 12, but it also posts what 0 to actionListener after
                // 500 ms.
                activity.actionListener.sendEmptyMessageDelayed(0, 500L);
                return;
            case 14:
                activity.bindChannelChat();
                return;
            default:
                // The peer came online. Send is always re-enabled, while location, media and
                // attach follow the matching appState flags.
                Toast.makeText(activity.selfActivity, activity.getString(R.string.UserOnline), Toast.LENGTH_SHORT).show();
                activity.updateSendButton(true);
                activity.updateLocationButton(RootActivity.appState.locationEnabled);
                activity.updateMediaButtons(RootActivity.appState.mediaEnabled);
                activity.updateAttachButton(RootActivity.appState.attachEnabled);
        }
    }
}
