/*
 * Runs one of many unrelated jobs through a single Runnable: run() switches on the task id given
 * at construction and casts the stored target to the type that id expects, so pairing an id with
 * the wrong target throws ClassCastException. Some cases finish or update activities, others scan
 * the media store at background priority and report through a Handler or postMessage, and others
 * loop feeding audio until stopped. Case 13 posts a new instance with id 12 on the UI thread,
 * passing itself as the target, and case 12 reads the listener back through that inner target.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorletra.proptt.multipleimageselect.activities.AlbumSelectActivity;
import com.lorletra.proptt.multipleimageselect.activities.ImageSelectActivity;
import com.lorletra.proptt.multipleimageselect.models.Image;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.AddFriendActivity;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the branch of run(); any id without its own case, such as 4 or 14, falls to the
     * default image-loading branch.
     */
    public final int taskId;
    public final Object target;

    public TaskRunnable2(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        int i = 3;
        switch (taskId) {
            case 1: {
                Intent intent = new Intent();
                AddFriendActivity addFriendActivity = ((AddFriendClickListener) this.target).activity;
                if (addFriendActivity.newRequestCount > 0) {
                    intent.putExtra("NewRequesting", true);
                } else {
                    intent.putExtra("NewRequesting", false);
                }
                // -1 is Activity.RESULT_OK, so the caller receives the intent with the
                // NewRequesting flag.
                addFriendActivity.setResult(-1, intent);
                addFriendActivity.finish();
                return;
            }
            case 2: {
                // 10 is the background thread priority, suited to the media-store scan that
                // follows.
                android.os.Process.setThreadPriority(10);
                AlbumSelectActivity albumSelectActivity = (AlbumSelectActivity) this.target;
                ImageGridAdapter imageGridAdapter = albumSelectActivity.adapter;
                String[] projection = albumSelectActivity.projection;
                // The 2001 message is sent only while no adapter has been created yet.
                if (imageGridAdapter == null) {
                    Handler handler = albumSelectActivity.handler;
                    if (handler != null) {
                        Message startMessage = handler.obtainMessage();
                        startMessage.what = 2001;
                        startMessage.sendToTarget();
                    }
                }
                // Rows come sorted by date_added ascending, so moving to the last row starts at
                // the newest.
                Cursor query = albumSelectActivity.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, albumSelectActivity.projection, null, null, "date_added");
                if (query == null) {
                    Handler errorHandler = albumSelectActivity.handler;
                    if (errorHandler != null) {
                        Message errorMessage = errorHandler.obtainMessage();
                        errorMessage.what = 2005;
                        errorMessage.sendToTarget();
                        return;
                    }
                    return;
                }
                ArrayList albums = new ArrayList(query.getCount());
                HashSet seenIds = new HashSet();
                // walk from the newest entry to the oldest, one entry per id
                if (query.moveToLast()) {
                    while (true) {
                        // Thread.interrupted clears the flag; an interrupt returns without
                        // updating images or sending the 2002 message.
                        if (Thread.interrupted()) {
                            return;
                        }
                        // Columns are found by projection positions 0, 1 and 2 as id, name and
                        // path, so projection needs at least three entries.
                        long id = query.getLong(query.getColumnIndex(projection[0]));
                        String name = query.getString(query.getColumnIndex(projection[1]));
                        String path = query.getString(query.getColumnIndex(projection[2]));
                        // Rows whose file no longer exists are skipped, as are later rows
                        // repeating an id already taken.
                        if (!seenIds.contains(id) && new File(path).exists()) {
                            ChannelInfo2 album = new ChannelInfo2();
                            // The id is kept in timestamp and the path in code.
                            album.timestamp = id;
                            album.name = name;
                            album.code = path;
                            albums.add(album);
                            seenIds.add(id);
                        }
                        if (!query.moveToPrevious()) {
                            break;
                        }
                    }
                }
                query.close();
                ArrayList images = albumSelectActivity.images;
                if (images == null) {
                    images = new ArrayList();
                    albumSelectActivity.images = images;
                }
                // The list is cleared and refilled in place, so anything already holding this list
                // reference sees the new albums.
                images.clear();
                albumSelectActivity.images.addAll(albums);
                Handler doneHandler = albumSelectActivity.handler;
                if (doneHandler != null) {
                    Message doneMessage = doneHandler.obtainMessage();
                    doneMessage.what = 2002;
                    doneMessage.sendToTarget();
                    return;
                }
                return;
            }
            case 3: {
                AudioCapturer2 audioCapturer = (AudioCapturer2) this.target;
                // running is set before the loop; each pass then reads a frame and hands it on
                // until stopRequested is set or the thread is interrupted.
                audioCapturer.running = true;
                synchronized (audioCapturer.lock) {
                }
                AudioCapturer2 loopCapturer = (AudioCapturer2) this.target;
                while (!loopCapturer.stopRequested && !Thread.currentThread().isInterrupted()) {
                    try {
                        Frame readFrame = ((AudioCapturer2) this.target).readFrame();
                        if (readFrame != null) {
                            AudioCapturer2 currentCapturer;
                            CameraManager writer;
                            AudioSink listener;
                            // Both callbacks are copied under the lock and invoked after it is
                            // released, so a callback never runs while the lock is held.
                            synchronized (((AudioCapturer2) this.target).lock) {
                                currentCapturer = (AudioCapturer2) this.target;
                                writer = currentCapturer.pendingCallback;
                                listener = currentCapturer.listener;
                            }
                            // stopRequested is checked again after the read, so a frame read while
                            // stopping is dropped.
                            if (!currentCapturer.stopRequested) {
                                if (writer != null) {
                                    writer.writeAudio(readFrame);
                                }
                                if (listener != null) {
                                    listener.onFrame(readFrame);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, an interrupt included, is logged and ends the loop.
                        MiscUtils.logExceptionMessage(e, new StringBuilder("&&&&&&&&&&&&&&&&&&&&&&&& runnable e.getMessage() : "), "AudioCapturer");
                        if (!(e instanceof InterruptedException)) {
                            Object lock = ((AudioCapturer2) this.target).lock;
                            synchronized (lock) {
                            }
                        }
                        return;
                    }
                }
                return;
            }
            case 5: {
                BleConnectionManager bleConnectionManager = ((ScanTimeoutTask) this.target).connection;
                // When no session has started, each pending entry is cast to PTTService and told
                // the connection failed, so every entry must be of that type.
                for (Object handler : bleConnectionManager.pending) {
                    if (bleConnectionManager.sessionStarted) {
                        handler.getClass();
                    } else {
                        ((PTTService) handler).onBlueParrottConnectFailure();
                    }
                }
                return;
            }
            case 9: {
                ((ChannelSearchClickListener) this.target).activity.finish();
                return;
            }
            case 10: {
                ChatActivity chatActivity = ((ShowListTask) this.target).activity;
                try {
                    DateComparator chatConfig = ChatActivity.ITEM_COMPARATOR;
                    // The rebuilt list is sorted with ITEM_COMPARATOR and copied into the
                    // adapter's own list before notifying; any exception is printed and not
                    // rethrown.
                    ArrayList buildChatItems = chatActivity.buildChatList();
                    Collections.sort(buildChatItems, ChatActivity.ITEM_COMPARATOR);
                    ArrayList items = chatActivity.chatListAdapter.items;
                    items.clear();
                    items.addAll(buildChatItems);
                    chatActivity.chatListAdapter.notifyDataSetChanged();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 11: {
                ChatActivity unreadChatActivity = ((ShowListTask) this.target).activity;
                // A negative count means not yet computed; storing the result, 0 or more, makes
                // later runs skip the query until the count is set negative again.
                if (unreadChatActivity.unreadCount < 0) {
                    Locale locale = Locale.ENGLISH;
                    PttRepository pttRepository = RootActivity.appState;
                    // quotes are doubled so the values stay inside their SQL string literals
                    String concatFive = TextSizeUtil.concatFive("SELECT count(*) FROM chat WHERE KEY_ACCOUNT ='", String.valueOf(pttRepository.userAccount.title).replace("'", "''"), "' AND KEY_SERVER_ADDRESS = '", String.valueOf(pttRepository.serverUrl).replace("'", "''"), "' AND KEY_READ = '0'");
                    ChatDatabase chatDatabase = ChatDatabase.getInstance(unreadChatActivity.getApplicationContext());
                    Cursor queryChat = chatDatabase.queryChat(concatFive);
                    // An empty cursor counts as 0 unread.
                    int count = queryChat.moveToFirst() ? queryChat.getInt(0) : 0;
                    queryChat.close();
                    unreadChatActivity.unreadCount = count;
                    View view = unreadChatActivity.badgeCountText;
                    // A positive count shows the badge with the number and hides the list text,
                    // e.g. 3 shows "3"; zero does the opposite.
                    if (count > 0) {
                        view.setVisibility(View.VISIBLE);
                        unreadChatActivity.badgeCountText.setText("" + unreadChatActivity.unreadCount);
                        unreadChatActivity.listText.setVisibility(View.INVISIBLE);
                        return;
                    }
                    view.setVisibility(View.INVISIBLE);
                    unreadChatActivity.badgeCountText.setText("");
                    unreadChatActivity.listText.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            case 12: {
                ChatButtonClickListener chatButtonClickListener = (ChatButtonClickListener) ((TaskRunnable2) this.target).target;
                // When disconnected nothing happens, and the typed text stays in the box.
                if (RootActivity.buddyStore.connected) {
                    String message = ((ChatActivity) chatButtonClickListener.holder.activity).messageEdit.getText().toString();
                    // The outgoing text has each brace doubled.
                    if (message.contains("{")) {
                        message = message.replace("{", "{{");
                    }
                    ChatActivity sendingActivity = (ChatActivity) chatButtonClickListener.holder.activity;
                    ProPttChannelController channelController = sendingActivity.currentChannel;
                    // A current channel takes precedence over a one-to-one chat; with neither,
                    // nothing is sent.
                    if (channelController != null) {
                        channelController.sendPublicMessage(message);
                    } else {
                        OneToOneChat oneToOneChat = sendingActivity.currentChatRoom;
                        if (oneToOneChat != null) {
                            oneToOneChat.sendPrivateMessage(message);
                        }
                    }
                    // The stored copy gets single braces back, e.g. typed "a{b" is sent as "a{{b"
                    // and stored as "a{b".
                    String replace = message.contains("{{") ? message.replace("{{", "{") : message;
                    ChatActivity storingActivity = (ChatActivity) chatButtonClickListener.holder.activity;
                    String str = storingActivity.myLoginId;
                    String str2 = storingActivity.myName;
                    try {
                        ProPttChannelController storingChannel = storingActivity.currentChannel;
                        if (storingChannel != null) {
                            storingChannel.sendText(2, 1, str, str2, replace, null);
                            storingActivity.updateListViewForChannel();
                        } else {
                            OneToOneChat storingChat = storingActivity.currentChatRoom;
                            if (storingChat != null) {
                                storingChat.sendText(2, 1, str, str2, replace, null);
                                storingActivity.updateListViewForChatRoom();
                            }
                        }
                        // The message list is refreshed even when neither a channel nor a chat is
                        // set.
                        storingActivity.refreshMessageList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((ChatActivity) chatButtonClickListener.holder.activity).messageEdit.setText("");
                    return;
                }
                return;
            }
            case 13: {
                ((ChatActivity) ((ChatButtonClickListener) this.target).holder.activity).runOnUiThread(new TaskRunnable2(this, 12));
                return;
            }
            case 15: {
                ((CreateChannelClickListener) this.target).activity.finish();
                return;
            }
            case 21: {
                PttContainer pttContainer = (PttContainer) this.target;
                // Each pass writes the whole shared buffer, so the same samples repeat until
                // playerThread is null or interrupted; with no audioTrack the loop keeps spinning
                // without writing.
                while (true) {
                    Object playerThread = pttContainer.playerThread;
                    if (playerThread != null && !((Thread) playerThread).isInterrupted()) {
                        AudioTrack audioTrack = (AudioTrack) pttContainer.audioTrack;
                        if (audioTrack != null) {
                            short[] buffer = (short[]) pttContainer.buffer;
                            audioTrack.write(buffer, 0, buffer.length);
                        }
                    } else {
                        return;
                    }
                }
            }
            case 22: {
                RootActivity rootActivity = ((ActionClickListener2) this.target).activity;
                // Re-enables retry in the disable dialog only when one is showing.
                DLog.log(rootActivity.logTag, "setOnRetryListener postDelayed 1000");
                UsbCameraController deviceManager = EmBaseActivity.usbManager;
                DisableDialogFragment disableDialogFragment = rootActivity.dialogFragment;
                if (disableDialogFragment != null) {
                    disableDialogFragment.setRetryEnabled(true);
                    return;
                }
                return;
            }
            case 23: {
                ((EmailVerificationActivity) ((ActivityCallbackTask) this.target).target).finish();
                return;
            }
            case 24: {
                ((com.lorletra.proptt.embedded.ui.EmailVerificationActivity) ((ActivityCallbackTask) this.target).target).finish();
                return;
            }
            default: {
                android.os.Process.setThreadPriority(10);
                ImageSelectActivity imageSelectActivity = (ImageSelectActivity) this.target;
                if (imageSelectActivity.handler == null) {
                    imageSelectActivity.postMessage(2001, 0);
                }
                // Ids of images already selected whose files still exist are kept so the selection
                // survives the reload.
                HashSet selectedIds = new HashSet();
                ArrayList currentImages = imageSelectActivity.images;
                if (currentImages != null) {
                    int size = currentImages.size();
                    for (int index = 0; index < size; index++) {
                        Image image = (Image) imageSelectActivity.images.get(index);
                        if (new File(image.path).exists() && image.selected) {
                            selectedIds.add(image.id);
                        }
                    }
                }
                Cursor cursor;
                // Without a bucket name the query filters by bucket id; otherwise by bucket
                // display name.
                if (imageSelectActivity.bucketName == null) {
                    cursor = imageSelectActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageSelectActivity.projection, "bucket_id =?", new String[]{Long.toString(imageSelectActivity.bucketId)}, "date_added");
                } else {
                    cursor = imageSelectActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageSelectActivity.projection, "bucket_display_name =?", new String[]{imageSelectActivity.bucketName}, "date_added");
                }
                if (cursor == null) {
                    imageSelectActivity.postMessage(2005, 0);
                    return;
                }
                ArrayList loadedImages = new ArrayList(cursor.getCount());
                if (cursor.moveToLast()) {
                    // i counts rows whose id was selected, even if the file is gone, and is sent
                    // with 2002; e.g. selected {5,9} and rows 5, 7, 9 with file 9 missing give i =
                    // 2 and images 5 and 7, with 5 marked selected.
                    i = 0;
                    while (true) {
                        if (Thread.interrupted()) {
                            return;
                        }
                        long id = cursor.getLong(cursor.getColumnIndex(imageSelectActivity.projection[0]));
                        String name = cursor.getString(cursor.getColumnIndex(imageSelectActivity.projection[1]));
                        String path = cursor.getString(cursor.getColumnIndex(imageSelectActivity.projection[2]));
                        if (selectedIds.contains(id)) {
                            i++;
                        }
                        if (new File(path).exists()) {
                            Image loadedImage = new Image();
                            loadedImage.id = id;
                            loadedImage.name = name;
                            loadedImage.path = path;
                            // Selection is carried over by id, so a reloaded image stays selected
                            // when it was before.
                            loadedImage.selected = selectedIds.contains(id);
                            loadedImages.add(loadedImage);
                        }
                        if (!cursor.moveToPrevious()) {
                            break;
                        }
                    }
                } else {
                    i = 0;
                }
                cursor.close();
                if (imageSelectActivity.images == null) {
                    imageSelectActivity.images = new ArrayList();
                }
                // The existing list is refilled in place, as in the album branch.
                imageSelectActivity.images.clear();
                imageSelectActivity.images.addAll(loadedImages);
                imageSelectActivity.postMessage(2002, i);
                return;
            }
        }
    }
}
