/*
 * Runs one chat screen update chosen by kind. Kinds 0 and 2 switch the message controls on or off
 * as the user goes online or offline. Several kinds refresh the channel list, and some of these
 * also reload messages. Kind 7 sends the next queued picture, and the remaining kinds redraw the
 * adapter or post further UI tasks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.speech.SpeechRecognizer;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.IOException;

public final class ShowListTask implements Runnable {

    public final int kind;

    public final ChatActivity activity;

    public ShowListTask(ChatActivity chatActivity, int kind) {
        this.kind = kind;
        this.activity = chatActivity;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ChatActivity chatActivity = this.activity;
        switch (i) {
            case 0:
                // Coming online re-enables sending, while map, image and camera follow the shared
                // app state flags instead of being forced on.
                Toast.makeText(chatActivity.activity, chatActivity.getString(R.string.UserOnline), Toast.LENGTH_SHORT).show();
                chatActivity.setSendEnabled(true);
                chatActivity.setMapEnabled(RootActivity.appState.locationEnabled);
                chatActivity.setImageEnabled(RootActivity.appState.mediaEnabled);
                chatActivity.setCameraEnabled(RootActivity.appState.attachEnabled);
                // Voice input is enabled only when a recognizer exists and recognition is
                // available; otherwise the button's state is left untouched, not disabled.
                if (chatActivity.speechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(chatActivity.getApplicationContext())) {
                    chatActivity.voiceButton.setEnabled(true);
                    return;
                }
                return;
            case 1:
                // Kinds 1, 3, 4, 5, 6 and any unlisted kind all do the same channel list refresh.
                chatActivity.updateListViewForChannel();
                return;
            case 2:
                Toast.makeText(chatActivity.activity, chatActivity.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
                // Going offline disables every input, including voice, with no availability check.
                chatActivity.setSendEnabled(false);
                chatActivity.setMapEnabled(false);
                chatActivity.setImageEnabled(false);
                chatActivity.setCameraEnabled(false);
                chatActivity.voiceButton.setEnabled(false);
                return;
            case 3:
                chatActivity.updateListViewForChannel();
                return;
            case 4:
                chatActivity.updateListViewForChannel();
                return;
            case 5:
                chatActivity.updateListViewForChannel();
                return;
            case 6:
                chatActivity.updateListViewForChannel();
                return;
            case 7:
                String tag = chatActivity.logTag;
                try {
                    // Each run processes one queued image, and an empty queue returns without
                    // work.
                    if (chatActivity.imageQueue.peek() != null) {
                        // poll runs before the resize, so the path leaves the queue even if
                        // resizing fails; a null bitmap ends the run with nothing sent.
                        Bitmap resizeBitmap = CommonUtils.resizeBitmap(chatActivity, (String) chatActivity.imageQueue.poll());
                        if (resizeBitmap != null) {
                            // The file name is the current time in milliseconds plus .jpg, and it
                            // is used for both the stored path and the saved thumbnail.
                            String fileName = System.currentTimeMillis() + ".jpg";
                            ProPttChannelController channel = chatActivity.currentChannel;
                            // A channel takes priority over a one-to-one chat room; the message is
                            // inserted into whichever is current, and the insert's return value
                            // goes to uploadImage with the path and bitmap.
                            if (channel != null) {
                                String uri = RootActivity.appState.getImagePath(fileName, Integer.toString(channel.getChannelId()));
                                DLog.log(tag, "sendPicture uri : ".concat(uri));
                                int savePhoto = RootActivity.appState.saveThumbnail(fileName, resizeBitmap, Integer.toString(chatActivity.currentChannel.getChannelId()));
                                chatActivity.uploadImage(uri, resizeBitmap, 0, chatActivity.currentChannel.insertChatMessage(9, 1, chatActivity.myLoginId, chatActivity.myName, "", null, uri, savePhoto, 0));
                                chatActivity.updateListViewForChannel();
                            } else {
                                OneToOneChat oneToOneChat = chatActivity.currentChatRoom;
                                if (oneToOneChat != null) {
                                    String uri2 = RootActivity.appState.getImagePath(fileName, oneToOneChat.mChatroomId);
                                    DLog.log(tag, "sendPicture uri : ".concat(uri2));
                                    int savePhoto2 = RootActivity.appState.saveThumbnail(fileName, resizeBitmap, chatActivity.currentChatRoom.mChatroomId);
                                    chatActivity.uploadImage(uri2, resizeBitmap, 0, chatActivity.currentChatRoom.addMessage(9, 1, chatActivity.myLoginId, chatActivity.myName, "", null, uri2, savePhoto2, 0));
                                    chatActivity.updateListViewForChatRoom();
                                }
                            }
                            // This delayed message is sent even when neither a channel nor a chat
                            // room is set and nothing was inserted.
                            chatActivity.eventListener.sendEmptyMessageDelayed(0, 500);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException the task reposts itself on the UI thread; the failed path
                    // was already polled, so the rerun takes the next queued path or stops on an
                    // empty queue.
                    chatActivity.runOnUiThread(new ShowListTask(chatActivity, 7));
                    return;
                }
            case 8:
                // Kinds 8 and 17 do no work here; they post a TaskRunnable2 with kind 10 or 11
                // respectively.
                chatActivity.runOnUiThread(new TaskRunnable2(this, 10));
                return;
            case 9:
                // Kinds 9 and 15 refresh the channel list, load messages, then refresh the message
                // list, in that order.
                chatActivity.updateListViewForChannel();
                chatActivity.loadMessages();
                chatActivity.refreshMessageList();
                return;
            case 10:
                // Kinds 10 to 13 only redraw the chat adapter, and skip it when none has been set
                // yet.
                BaseAdapter baseAdapter = chatActivity.chatAdapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 11:
                BaseAdapter baseAdapter2 = chatActivity.chatAdapter;
                if (baseAdapter2 != null) {
                    baseAdapter2.notifyDataSetChanged();
                    return;
                }
                return;
            case 12:
                BaseAdapter baseAdapter3 = chatActivity.chatAdapter;
                if (baseAdapter3 != null) {
                    baseAdapter3.notifyDataSetChanged();
                    return;
                }
                return;
            case 13:
                BaseAdapter baseAdapter4 = chatActivity.chatAdapter;
                if (baseAdapter4 != null) {
                    baseAdapter4.notifyDataSetChanged();
                    return;
                }
                return;
            case 14:
                try {
                    // The channel updater is posted only when there is a current channel, and
                    // always before the second one, so the UI thread runs them in that order.
                    if (chatActivity.currentChannel != null) {
                        chatActivity.runOnUiThread(new ChatViewUpdater(this, 0));
                    }
                    chatActivity.runOnUiThread(new ChatViewUpdater(this, 1));
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 15:
                chatActivity.updateListViewForChannel();
                chatActivity.loadMessages();
                chatActivity.refreshMessageList();
                return;
            case 16:
                chatActivity.updateListViewForChannel();
                chatActivity.loadMessages();
                chatActivity.refreshMessageList();
                // Kind 16 adds the 500 ms delayed message after the same three refresh steps as
                // kinds 9 and 15.
                chatActivity.eventListener.sendEmptyMessageDelayed(0, 500);
                return;
            case 17:
                chatActivity.runOnUiThread(new TaskRunnable2(this, 11));
                return;
            default:
                chatActivity.updateListViewForChannel();
                return;
        }
    }
}
