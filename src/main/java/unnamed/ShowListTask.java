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

/**
 * Runs one chat-screen update, chosen by kind. Kinds 1, 3-6 and any unlisted value only refresh
 * the view.
 */
public final class ShowListTask implements Runnable {

    public final int kind;

    public final ChatActivity activity;

    public ShowListTask(ChatActivity chatActivity, int i) {
        this.kind = i;
        this.activity = chatActivity;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ChatActivity chatActivity = this.activity;
        switch (i) {
            case 0:
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(chatActivity.context, chatActivity.getString(R.string.UserOnline), 0).show();
                chatActivity.setUserOnline(true);
                chatActivity.updateKeyCode1(RootActivity.appState.altPttKeyCode);
                chatActivity.updateKeyCode2(RootActivity.appState.storedLabel53);
                chatActivity.updateKeyCode3(RootActivity.appState.lastPttKeyCode);
                // The send button is enabled only when a recognizer exists and recognition is
                // available; otherwise it keeps its current state.
                if (chatActivity.recognizer != null && SpeechRecognizer.isRecognitionAvailable(chatActivity.getApplicationContext())) {
                    chatActivity.sendButton.setEnabled(true);
                    return;
                }
                return;
            case 1:
                chatActivity.refreshView();
                return;
            case 2:
                Toast.makeText(chatActivity.context, chatActivity.getString(R.string.UserOffline), 0).show();
                chatActivity.setUserOnline(false);
                // Going offline clears all three key-code flags and always disables sending.
                chatActivity.updateKeyCode1(false);
                chatActivity.updateKeyCode2(false);
                chatActivity.updateKeyCode3(false);
                chatActivity.sendButton.setEnabled(false);
                return;
            case 3:
                chatActivity.refreshView();
                return;
            case 4:
                chatActivity.refreshView();
                return;
            case 5:
                chatActivity.refreshView();
                return;
            case 6:
                chatActivity.refreshView();
                return;
            case 7:
                String tag = chatActivity.logTag;
                try {
                    // At most one queued photo is handled per run; peek first so an empty queue
                    // returns without work.
                    if (chatActivity.pendingPhotos.peek() != null) {
                        Bitmap resizeBitmap = CommonUtils.resizeBitmap(chatActivity, (String) chatActivity.pendingPhotos.poll());
                        // A null bitmap ends the run; nothing is saved, sent or scheduled.
                        if (resizeBitmap != null) {
                            // Name is the current time in milliseconds plus ".jpg", e.g.
                            // 1234567890123.jpg.
                            String fileName = System.currentTimeMillis() + ".jpg";
                            ProPttChannelController channel = chatActivity.channel;
                            // A channel takes precedence over a one-to-one chat. With neither,
                            // nothing is saved or sent, but message 0 is still scheduled.
                            if (channel != null) {
                                String uri = RootActivity.appState.createPhotoUri(fileName, Integer.toString(channel.getChannelId()));
                                DLog.log(tag, "sendPicture uri : ".concat(uri));
                                int savePhoto = RootActivity.appState.savePhoto(fileName, resizeBitmap, Integer.toString(chatActivity.channel.getChannelId()));
                                // The chat message is stored first and its result passed to
                                // sendPhotoMessage.
                                chatActivity.sendPhotoMessage(uri, resizeBitmap, 0, chatActivity.channel.insertChatMessage(9, 1, chatActivity.userName, chatActivity.userId, "", null, uri, savePhoto, 0));
                                chatActivity.refreshView();
                            } else {
                                OneToOneChat oneToOneChat = chatActivity.oneToOneChat;
                                if (oneToOneChat != null) {
                                    String uri2 = RootActivity.appState.createPhotoUri(fileName, oneToOneChat.mChatroomId);
                                    DLog.log(tag, "sendPicture uri : ".concat(uri2));
                                    int savePhoto2 = RootActivity.appState.savePhoto(fileName, resizeBitmap, chatActivity.oneToOneChat.chatroomId);
                                    chatActivity.sendPhotoMessage(uri2, resizeBitmap, 0, chatActivity.oneToOneChat.addMessage(9, 1, chatActivity.userName, chatActivity.userId, "", null, uri2, savePhoto2, 0));
                                    chatActivity.refreshView();
                                }
                            }
                            // Message 0 is posted 500 ms later whichever branch ran.
                            chatActivity.handler.sendEmptyMessageDelayed(0, 500);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case 8:
                // Kinds 8 and 17 move to the UI thread through TaskRunnable2 with kinds 10 and 11.
                chatActivity.runOnUiThread(new TaskRunnable2(this, 10));
                return;
            case 9:
                chatActivity.refreshView();
                chatActivity.refreshChannelList();
                chatActivity.refreshSendState();
                return;
            case 10:
                // Kinds 10-13 only notify the adapter, and only once it exists.
                BaseAdapter baseAdapter = chatActivity.listAdapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 11:
                BaseAdapter baseAdapter2 = chatActivity.listAdapter;
                if (baseAdapter2 != null) {
                    baseAdapter2.notifyDataSetChanged();
                    return;
                }
                return;
            case 12:
                BaseAdapter baseAdapter3 = chatActivity.listAdapter;
                if (baseAdapter3 != null) {
                    baseAdapter3.notifyDataSetChanged();
                    return;
                }
                return;
            case 13:
                BaseAdapter baseAdapter4 = chatActivity.listAdapter;
                if (baseAdapter4 != null) {
                    baseAdapter4.notifyDataSetChanged();
                    return;
                }
                return;
            case 14:
                try {
                    // ChatViewUpdater kind 0 is posted only with a channel; kind 1 always follows.
                    // Any exception while posting is printed and swallowed.
                    if (chatActivity.channel != null) {
                        chatActivity.runOnUiThread(new ChatViewUpdater(this, 0));
                    }
                    chatActivity.runOnUiThread(new ChatViewUpdater(this, 1));
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 15:
                chatActivity.refreshView();
                chatActivity.refreshChannelList();
                chatActivity.refreshSendState();
                return;
            case 16:
                chatActivity.refreshView();
                chatActivity.refreshChannelList();
                chatActivity.refreshSendState();
                // Same as kinds 9 and 15, plus message 0 posted after 500 ms.
                chatActivity.handler.sendEmptyMessageDelayed(0, 500);
                return;
            case 17:
                chatActivity.runOnUiThread(new TaskRunnable2(this, 11));
                return;
            default:
                chatActivity.refreshView();
                return;
        }
    }
}
