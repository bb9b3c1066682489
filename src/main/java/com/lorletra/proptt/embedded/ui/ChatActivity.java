/*
 * Runs one chat screen that shows either a channel conversation or a one-to-one room, both looked
 * up in the shared RootActivity.appState repository. onCreate and onNewIntent turn the intent
 * extras into currentChannel and currentChatRoom, setChatClosed moves the pager between its two
 * pages, and bindChannelChat or bindChatRoom point the single ChatCursorAdapter at whichever
 * source is active. Camera, picker and location results from onActivityResult become local rows
 * that are sent through the room or the channel, while picked files are handed to PTTService for
 * upload. Listener callbacks that change the screen post numbered task objects with runOnUiThread.
 */
package com.lorletra.proptt.embedded.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.multipleimageselect.models.Image;
import com.lorletra.proptt.ui.FreezableViewPager;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import unnamed.CompatHelper;
import unnamed.ChatUpdateInfo;
import unnamed.CommonUtils;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.ChatCursorAdapter;
import unnamed.PttRepository;
import unnamed.ChatMessage;
import unnamed.ActivityActionListener;
import unnamed.TouchDispatcher;
import unnamed.OneToOneChat;
import unnamed.BackgroundBlur;
import unnamed.ScrollEventListener;
import unnamed.DateComparator;
import unnamed.LocationSendTask;
import unnamed.Record;
import unnamed.ProPttClient;
import unnamed.ChatUpdateTask;
import unnamed.ChatListAdapter2;
import unnamed.ChatDatabase;
import unnamed.TextSizeUtil;
import unnamed.MessageDispatcher;
import unnamed.VideoChannelController;
import unnamed.ChannelEventListener;
import unnamed.CallbackAdapter;
import unnamed.EmBaseActivity;
import unnamed.TaskRunner;
import unnamed.ChatPagerAdapter;
import unnamed.ProPttChannelController;
import unnamed.AppSettings;
import unnamed.ChatActivityTask;
import androidx.appcompat.app.AlertDialog;

/**
 * Implements ChannelEventListener; the callbacks that concern the open conversation compare a
 * channel or room id against currentChannel or currentChatRoom before posting work, and several
 * callbacks have empty bodies.
 */
public class ChatActivity extends EmBaseActivity implements ChannelEventListener {
    /**
     * Shared ordering for the room list; sortChannelList sorts the mixed channel and room entries
     * from collectChannels with it before handing them to roomListAdapter.
     */
    public static final DateComparator chatListComparator = new DateComparator(9);
    public boolean isLoading = false;
    /**
     * Target file of the camera capture started by launchCamera; the request 1001 branch of
     * onActivityResult reads it, and it is deleted after that result is handled, before the next
     * capture and in onDestroy.
     */
    public File captureFile = null;
    public ScrollView scrollView;
    public LinearLayout attachButtonLayout;
    public LinearLayout primaryButtonLayout;
    public LinearLayout secondaryButtonLayout;
    public LinearLayout chatLayout;

    public LinearLayout extraLayout;
    public ImageView attachImageView;
    public LinearLayout locationButtonLayout;
    /**
     * Image list read from the request 2000 result extra "images"; each element is cast to Image
     * when its path is queued.
     */
    public ArrayList selectedImages;
    /**
     * Most recent path being handled; the capture branch moves it from the camera file to the
     * stored image path, and the picker branch leaves it at the last selected image.
     */
    public String pendingFilePath;
    /**
     * FIFO of picked image paths, filled in selection order by the request 2000 branch just before
     * sendQueuedImages is posted.
     */
    public LinkedList imageQueue;
    /**
     * Resized bitmap decoded from captureFile; when resizing returns null, no message row is added
     * for that capture.
     */
    public Bitmap pendingBitmap = null;
    /**
     * Room shown in room mode; it can also be set while a type "1" channel is shown, and then
     * text, photo and capture sends go to this room instead of the channel.
     */
    public OneToOneChat currentChatRoom = null;
    public RelativeLayout backLayout;
    public ListView secondaryListView;
    public ImageButton openChatButton;
    public ImageButton closeChatButton;
    public TextView actionBarTitle;
    public EditText messageInput;
    public ImageView sendButton;
    public ImageView moreButton;
    public TextView nameLabel;
    public ChatCursorAdapter chatAdapter;
    public ListView chatListView;
    /**
     * Channel shown in channel mode, looked up by the "channelID" extra in
     * appState.oneToOneChannels or taken from the lock-target scan in onCreate; setChatClosed and
     * onNewIntent set it back to null.
     */
    public ProPttChannelController currentChannel = null;
    /**
     * Sender identity passed to the send and add-message calls made here, copied in onCreate from
     * the title and subtitle of appState.userAccount.
     */
    public String accountId2;
    public String accountName;
    /**
     * Starts as null; sortChannelList clears and refills its items list in place and then notifies
     * it.
     */
    public ChatListAdapter2 roomListAdapter = null;
    /**
     * Gate for bindChannelChat and bindChatRoom: while false both return at once without touching
     * views, the repository or the adapter.
     */
    public boolean isActive = false;
    /**
     * -1 means the unread total has not been counted yet; updateUnreadBadge queries the database
     * only while this is negative and then stores the count, so later calls return immediately.
     */
    public int unreadCount = -1;
    /**
     * setChatClosed(true) shows page 0 of this pager and setChatClosed(false) shows page 1.
     */
    public FreezableViewPager chatPager;
    public final MessageDispatcher actionListener = new MessageDispatcher(this, 3);
    /**
     * Despite the name, on Android 11 and above this holds the launcher registered in onCreate for
     * the multiple visual media picker contract; below that it stays null.
     */
    public ActivityResultLauncher cameraLauncher;
    public TextView unreadBadge;
    public TextView emptyListText;

    public ChatActivity selfActivity;

    /**
     * Builds the entries for the room list: every channel in appState.oneToOneChannels whose type
     * is not "1", followed by every room in appState.chatRooms. The rooms map is copied into a new
     * HashMap before its values are added, so the list holds the rooms present at that moment. The
     * result is a raw list mixing ProPttChannelController and OneToOneChat objects, which
     * chatListComparator then orders.
     */
    public static ArrayList collectChannels() {
        ArrayList list = new ArrayList();
        SparseArray channels = RootActivity.appState.oneToOneChannels;
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController channel = (ProPttChannelController) channels.valueAt(i);
            String type = channel.getType();
            // Type "1" channels are skipped here; only rooms from chatRooms are added after this
            // loop.
            if (!type.equals("1")) {
                list.add(channel);
            }
        }
        HashMap privateChats = RootActivity.appState.chatRooms;
        list.addAll(new HashMap(privateChats).values());
        return list;
    }

    /**
     * pair is the value returned when the message row was added locally, and its first element
     * must be a Long. The last ChatUpdateInfo argument tells the three send routes apart. A type
     * "1" channel sends through currentChatRoom when it has one, other channels through the channel, and with no
     * channel the room is used.
     */
    public final void sendImageMessage(final String filePath, final Bitmap bitmap, final int tag, final Pair pair) {
        if (currentChannel != null) {
            if (currentChannel.getType().equals("1") && currentChatRoom != null) {
                currentChatRoom.sendPhoto(bitmap, (Long) pair.first, new ChatUpdateInfo(this, tag, pair, 0));
            } else {
                currentChannel.sendPhoto(bitmap, (Long) pair.first, new ChatUpdateInfo(this, tag, pair, 1));
            }
        } else if (currentChatRoom != null) {
            currentChatRoom.sendPhoto(bitmap, (Long) pair.first, new ChatUpdateInfo(this, tag, pair, 2));
        }
    }

    /**
     * Hands the queued picker images to ChatActivityTask code 6 on the UI thread; the request 2000
     * branch fills imageQueue right before calling this.
     */
    public final void sendQueuedImages() {
        runOnUiThread(new ChatActivityTask(this, 6));
    }

    /**
     * Two separate checks: when the event is for the shown channel, ChatActivityTask code 14 is
     * posted; when the shown channel is type "1", the account must be known in channelGroupMap and
     * attachImageView must be disabled before code 15 is posted. Both can fire for one event.
     */
    @Override
    public final void onLoginResult(ProPttChannelController channel, String accountId) {
        ProPttChannelController selected = currentChannel;
        if (selected != null && selected.getChannelId() == channel.getChannelId()) {
            runOnUiThread(new ChatActivityTask(this, 14));
        }
        ProPttChannelController c2 = currentChannel;
        if (c2 != null && c2.getType().equals("1")) {
            Record account = (Record) RootActivity.appState.channelGroupMap.get(accountId);
            if (account != null && !attachImageView.isEnabled()) {
                runOnUiThread(new ChatActivityTask(this, 15));
            }
        }
    }

    /**
     * true returns to page 0, detaches this activity from the open channel, its chatSession and
     * the room, cancels a pending room photo, clears the repository's foreground channel, room and
     * loggedIn flag, and hides the keyboard. false shows page 1 and sets loggedIn.
     */
    public final void setChatClosed(boolean b) {
        if (b) {
            backLayout.setVisibility(View.INVISIBLE);
            chatPager.setCurrentItem(0);
            actionBarTitle.setText(R.string.ChatTitle);

            // Listeners are cleared before the references are dropped below, so the closed channel
            // or room no longer calls back into this activity.
            ProPttChannelController currentChannel2 = currentChannel;
            if (currentChannel2 != null) {
                OneToOneChat chatSession = currentChannel2.chatSession;
                if (chatSession != null) {
                    chatSession.mChannelEventListener = null;
                }

                currentChannel2.chatListener = null;
            }

            OneToOneChat chatItem = currentChatRoom;
            if (chatItem != null) {
                chatItem.mChannelEventListener = null;
                chatItem.cancelPendingPhoto();
            }

            // With both references null, sendTextMessage and sendImageMessage send nothing until a
            // new channel or room is set.
            currentChannel = null;
            currentChatRoom = null;

            PttRepository repository = RootActivity.appState;
            repository.foregroundChannel = null;
            repository.currentChatRoom = null;
            repository.loggedIn = false;

            // The null check lets this run before messageInput is assigned, as when onCreate
            // closes the chat at start.
            if (messageInput != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            }
        } else {
            // Opening binds no data itself; bindChannelChat or bindChatRoom fill the conversation.
            backLayout.setVisibility(View.VISIBLE);
            chatPager.setCurrentItem(1);
            RootActivity.appState.loggedIn = true;
        }
    }

    /**
     * Used by onNewIntent: rebinds the room and jumps to the newest row; the count check keeps the
     * selection off -1 for an empty list, and any exception is printed instead of thrown.
     */
    public final void refreshAndScroll() {
        try {
            bindChatRoom();
            if (chatAdapter != null && chatAdapter.getCount() > 0) {
                chatListView.setSelection(chatAdapter.getCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as onLoginResult: code 0 for the shown channel, and code 1 when the shown
     * channel is type "1" and the account's Record has version 1.
     */
    @Override
    public final void onCallStatus(ProPttChannelController channel, String accountId) {
        ProPttChannelController selected = currentChannel;
        if (selected != null && selected.getChannelId() == channel.getChannelId()) {
            runOnUiThread(new ChatActivityTask(this, 0));
        }
        ProPttChannelController c2 = currentChannel;
        if (c2 != null && c2.getType().equals("1")) {
            Record account = (Record) RootActivity.appState.channelGroupMap.get(accountId);
            if (account != null && account.version == 1) {
                runOnUiThread(new ChatActivityTask(this, 1));
            }
        }
    }

    /**
     * Fills both labels from the channel argument, reloads currentChatRoom from the intent's
     * "chatRoomID", and titles with the display name when that room exists or "Ch." plus the
     * display number otherwise (number 7 gives "Ch.7"). It does not assign currentChannel, so
     * bindChannelChat binds whatever currentChannel already holds.
     */
    public final void openChannel(ProPttChannelController channel) {
        try {
            nameLabel.setText(channel.getChannelDisplayName());
            Intent intent = getIntent();
            String chatRoomID = intent.getStringExtra("chatRoomID");
            currentChatRoom = (OneToOneChat) RootActivity.appState.chatRooms.get(chatRoomID);

            if (currentChatRoom != null) {
                actionBarTitle.setText(channel.getChannelDisplayName());
            } else {
                actionBarTitle.setText("Ch." + channel.getChannelDisplayNo());
            }

            bindChannelChat();
            if (chatAdapter != null && chatAdapter.getCount() > 0) {
                chatListView.setSelection(chatAdapter.getCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the shown channel into the conversation view. It reloads currentChatRoom from the
     * intent on each call, so a room cleared in onCreate for a type "1" channel can be set again
     * here, which then changes the title and the send route. It starts the channel's worker, marks
     * it as appState.foregroundChannel and resets the badge.
     */
    public final void bindChannelChat() {
        if (!isActive) {
            return;
        }
        String chatRoomID = getIntent().getStringExtra("chatRoomID");
        currentChatRoom = (OneToOneChat) RootActivity.appState.chatRooms.get(chatRoomID);
        try {
            if (currentChannel != null) {
                if (currentChatRoom != null) {
                    actionBarTitle.setText(currentChannel.getChannelDisplayName());
                } else {
                    actionBarTitle.setText("Ch." + currentChannel.getChannelDisplayNo());
                }

                nameLabel.setText(currentChannel.getChannelDisplayName());
                currentChannel.startWorker();

                RootActivity.appState.foregroundChannel = currentChannel;
                unreadBadge.setVisibility(View.INVISIBLE);
                unreadBadge.setText("");
                emptyListText.setVisibility(View.VISIBLE);

                // The first bind creates the adapter, backed by the channel's chatSession when it
                // has one and by the channel otherwise; later binds reuse it, switch it to the
                // channel and clear its room.
                if (chatAdapter == null) {
                    // saveDateMarker runs only when the adapter is first created, with the
                    // configured chatAlarmTime.
                    saveDateMarker(RootActivity.appConfig2.chatAlarmTime);
                    if (currentChannel.chatSession != null) {
                        chatAdapter = new ChatCursorAdapter(this, null, currentChannel.chatSession, Glide.with(getApplicationContext()));
                    } else {
                        chatAdapter = new ChatCursorAdapter(this, currentChannel, null, Glide.with(getApplicationContext()));
                    }

                    chatListView.setAdapter(chatAdapter);
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                } else {
                    chatAdapter.channel = currentChannel;
                    chatAdapter.chatRoom = null;
                    chatAdapter.notifyDataSetChanged();
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                }
            }

            // Channel mode shows the close button and hides the open button, while bindChatRoom
            // sets the reverse; this runs even when currentChannel is null.
            closeChatButton.setVisibility(View.VISIBLE);
            openChatButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Room counterpart of bindChannelChat: shows the room name in both labels, starts its sync,
     * marks it as appState.currentChatRoom, resets the badge, and creates the adapter on first use
     * or switches the existing one to the room with its channel cleared.
     */
    public final void bindChatRoom() {
        if (!isActive) {
            return;
        }
        try {
            OneToOneChat chatItem = currentChatRoom;
            if (chatItem != null) {
                nameLabel.setText(chatItem.mChatroomName);
                actionBarTitle.setText(currentChatRoom.mChatroomName);
                currentChatRoom.startSync();

                RootActivity.appState.currentChatRoom = currentChatRoom;
                unreadBadge.setVisibility(View.INVISIBLE);
                unreadBadge.setText("");
                emptyListText.setVisibility(View.VISIBLE);

                if (chatAdapter == null) {
                    saveDateMarker(RootActivity.appConfig2.chatAlarmTime);
                    chatAdapter = new ChatCursorAdapter(this, null, currentChatRoom, Glide.with(this));
                    chatListView.setAdapter(chatAdapter);
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                } else {
                    chatAdapter.chatRoom = currentChatRoom;
                    chatAdapter.channel = null;
                    chatAdapter.notifyDataSetChanged();
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                }
            }

            closeChatButton.setVisibility(View.GONE);
            openChatButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only when the event is for the shown room; the Record looked up by the room id can be
     * null and is passed as is to TaskRunner code 19.
     */
    @Override
    public final void onDialogMessage(String chatroomId, String chatroomName) {
        OneToOneChat chatItem = currentChatRoom;
        if (chatItem != null && chatroomId.equals(chatItem.mChatroomId)) {
            Record account = (Record) RootActivity.appState.channelGroupMap.get(chatroomId);
            runOnUiThread(new TaskRunner(this, account, 19, false));
        }
    }

    /**
     * ChatUpdateTask gets code 1 for a started stream and code 0 for a stopped one, both run on
     * the UI thread.
     */
    @Override
    public final void onStreamStarted(OneToOneChat chatItem) {
        runOnUiThread(new ChatUpdateTask(this, chatItem, 1));
    }

    @Override
    public final void onStreamStopped(OneToOneChat chatItem) {
        runOnUiThread(new ChatUpdateTask(this, chatItem, 0));
    }

    /**
     * Selection and leave events post ChatActivityTask codes 13 and 12 without checking which
     * channel they concern.
     */
    @Override
    public final void onChannelSelected(ProPttChannelController channel) {
        runOnUiThread(new ChatActivityTask(this, 13));
    }

    @Override
    public final void onChannelLeft(ProPttChannelController channel) {
        runOnUiThread(new ChatActivityTask(this, 12));
    }

    /**
     * Each incoming chat message is posted as TaskRunner code 17, with no filtering by channel or
     * room here.
     */
    @Override
    public final void onChatMessage(ChatMessage message) {
        runOnUiThread(new TaskRunner(this, message, 17, false));
    }

    /**
     * Signal, logout, subscribe, buddy and member events are ignored by this screen; their bodies
     * are empty.
     */
    @Override
    public final void onSignal(int signal) {
    }

    @Override
    public final void onLogout() {
    }

    @Override
    public final void onSubscribe(VideoChannelController f, int i, String s) {
    }

    @Override
    public final void onBuddyUpdate(VideoChannelController f, String accountId, int status, int presenceStatus) {
    }

    /**
     * Settings changes post ChatActivityTask code 8.
     */
    @Override
    public final void onSettingsChanged() {
        runOnUiThread(new ChatActivityTask(this, 8));
    }

    @Override
    public final void onMemberUpdate(VideoChannelController f, String accountId) {
    }

    /**
     * Dispatches on requestCode and acts only on RESULT_OK: 1001 is the camera capture, 2000 the
     * multi-image picker, 1 the location picker, 100 a picked file path and 101 a picked document
     * Uri. The first three add rows and send through the room or channel; the last two copy the
     * file into FileUpload when needed and start PTTService to upload it.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResult requestCode : ");
        sb.append(requestCode);
        sb.append(" resultCode : ");
        sb.append(resultCode);
        DLog.log(logTag, sb.toString());

        // Capture flow: resize the file, name the stored copy after the current millisecond count
        // (123456 gives "123456.jpg"), save a thumbnail keyed by the room id or the channel id as
        // text, add a local row, rebind, then send the bitmap with the row's Pair.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (captureFile == null) {
                Toast.makeText(getApplicationContext(), "File is null.", Toast.LENGTH_LONG).show();
            } else {
                pendingFilePath = captureFile.getPath().toString();

                try {
                    // A null result from resizeBitmap skips the row and the send; the capture file
                    // is still deleted below.
                    pendingBitmap = CommonUtils.resizeBitmap(this, pendingFilePath);
                    if (pendingBitmap != null) {
                        long timestamp = System.currentTimeMillis();
                        String fileName = timestamp + ".jpg";
                        if (currentChannel != null) {
                            if (currentChannel.getType().equals("1") && currentChatRoom != null) {
                                // pendingFilePath now names the stored copy rather than the camera
                                // file, and that stored path goes into the row and the send.
                                pendingFilePath = RootActivity.appState.getImagePath(fileName, currentChatRoom.mChatroomId);
                                int thumbnailState = RootActivity.appState.saveThumbnail(fileName, pendingBitmap, currentChatRoom.mChatroomId);
                                // The returned Pair identifies the new row; sendImageMessage reads
                                // its first element as the Long key.
                                Pair pair = currentChatRoom.addMessage(
                                    9,
                                    1,
                                    accountId2,
                                    accountName,
                                    "",
                                    null,
                                    pendingFilePath,
                                    thumbnailState,
                                    0);
                                bindChatRoom();
                                sendImageMessage(pendingFilePath, pendingBitmap, 0, pair);
                            } else {
                                // Channels that are not type "1", and type "1" channels without a
                                // room, store under the channel id as a decimal string.
                                pendingFilePath = RootActivity.appState.getImagePath(fileName, Integer.toString(currentChannel.getChannelId()));
                                int thumbnailState = RootActivity.appState.saveThumbnail(fileName, pendingBitmap, Integer.toString(currentChannel.getChannelId()));
                                Pair pair = currentChannel.insertChatMessage(
                                    9,
                                    1,
                                    accountId2,
                                    accountName,
                                    "",
                                    null,
                                    pendingFilePath,
                                    thumbnailState,
                                    0);
                                bindChannelChat();
                                sendImageMessage(pendingFilePath, pendingBitmap, 0, pair);
                            }
                        } else if (currentChatRoom != null) {
                            pendingFilePath = RootActivity.appState.getImagePath(fileName, currentChatRoom.mChatroomId);
                            int thumbnailState = RootActivity.appState.saveThumbnail(fileName, pendingBitmap, currentChatRoom.mChatroomId);
                            Pair pair = currentChatRoom.addMessage(
                                9,
                                1,
                                accountId2,
                                accountName,
                                "",
                                null,
                                pendingFilePath,
                                thumbnailState,
                                0);
                            bindChatRoom();
                            sendImageMessage(pendingFilePath, pendingBitmap, 0, pair);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (currentChannel != null) {
                        if (currentChannel.getType().equals("1") && currentChatRoom != null) {
                            currentChatRoom.addMessage(
                                9,
                                1,
                                accountId2,
                                accountName,
                                "",
                                null,
                                "",
                                0,
                                2);
                            bindChatRoom();
                        } else {
                            currentChannel.insertChatMessage(
                                9,
                                1,
                                accountId2,
                                accountName,
                                "",
                                null,
                                "",
                                0,
                                2);
                            bindChannelChat();
                        }
                    } else if (currentChatRoom != null) {
                        currentChatRoom.addMessage(
                            9,
                            1,
                            accountId2,
                            accountName,
                            "",
                            null,
                            "",
                            0,
                            2);
                        bindChatRoom();
                    }
                }

                // Reached after both success and failure, so the camera file does not outlive this
                // result.
                if (captureFile.exists()) {
                    captureFile.delete();
                }
            }
        } else if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            try {
                selectedImages = data.getParcelableArrayListExtra("images");
                imageQueue = new LinkedList();

                for (int i = 0; i < selectedImages.size(); i++) {
                    Image image = (Image) selectedImages.get(i);
                    String imagePath = Uri.parse(image.path).toString();
                    pendingFilePath = imagePath;
                    imageQueue.offer(imagePath);
                }

                sendQueuedImages();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                double latitude = data.getDoubleExtra("latitude", 0.0);
                double longitude = data.getDoubleExtra("longitude", 0.0);
                String address = data.getStringExtra("address");
                String placeName = data.getStringExtra("placeName");
                String placeType = data.getStringExtra("placeType");
                String hasImage = data.getStringExtra("hasImage");
                String latLng = formatCoordinates(latitude, longitude).toString();
                StringBuilder textBuilder = new StringBuilder();
                String fileName;

                // All three place extras are needed for the address form; otherwise only the
                // coordinates are used.
                if (address != null && placeName != null && placeType != null) {
                    // For "OTHER" an empty address is filled by reverse geocoding the first
                    // address line, and a geocoder IOException leaves it empty. Other place types
                    // get the place name prepended, e.g. "Cafe" and "North Gate" give "Cafe, North
                    // Gate".
                    if ("OTHER".equalsIgnoreCase(placeType)) {
                        if (address.equals("")) {
                            // Look up a readable address when the picker returned none
                            Context context = getApplicationContext();
                            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                            try {
                                List<Address> results = geocoder.getFromLocation(
                                    latitude,
                                    longitude,
                                    1);
                                if (results != null && results.size() > 0) {
                                    address = results.get(0).getAddressLine(0).toString();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        address = placeName + ", " + address;
                    }

                    // Address and latLng are URI-encoded so commas, colons and spaces inside them
                    // cannot be confused with the separators of the braced block; a space becomes
                    // %20.
                    String escapedAddress = Uri.encode(address);
                    String escapedLatLng = Uri.encode(latLng);
                    String locationMsg = "{10," + latitude + ":" + longitude + ":" + escapedAddress + "," + escapedLatLng + "}";
                    String shortText = getString(R.string.LocationSending) + " - " + address + " (" + latLng + ")";
                    // fileName first holds the address, "/", latitude, "|" and longitude for the
                    // sendTextMessage row, then is reassigned to the full text that the public or
                    // private send below uses.
                    fileName = address + "/" + latitude + "|" + longitude;
                    sendTextMessage(accountId2, accountName, shortText, fileName);
                    textBuilder = new StringBuilder();
                    textBuilder.append(getString(R.string.LocationSending));
                    textBuilder.append(" - ");
                    textBuilder.append(address);
                    textBuilder.append(" (");
                    textBuilder.append(locationMsg);
                    textBuilder.append(")");
                    fileName = textBuilder.toString();
                } else {
                    // Without place data the block has no address part: for the example it is
                    // "{10,12.3456:-45.6789,12.346N%2045.679W}", and the row text is "12.346N
                    // 45.679W/12.3456|-45.6789".
                    String encodedLatLng = Uri.encode(latLng);
                    String locationMsg = "{10," + latitude + ":" + longitude + "," + encodedLatLng + "}";
                    String shortText = getString(R.string.LocationSending) + " (" + latLng + ")";
                    fileName = latLng + "/" + latitude + "|" + longitude;
                    sendTextMessage(accountId2, accountName, shortText, fileName);
                    textBuilder = new StringBuilder();
                    textBuilder.append(getString(R.string.LocationSending));
                    textBuilder.append(" (");
                    textBuilder.append(locationMsg);
                    textBuilder.append(")");
                    fileName = textBuilder.toString();
                }

                // Map snapshot image left by the location picker
                Object pathObj;
                // The snapshot is read from a fixed name: in the external cache directory on
                // Android 11 and above, else from a folder under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    textBuilder = new StringBuilder();
                    textBuilder.append(getExternalCacheDir().getAbsolutePath());
                    textBuilder.append("snapshot.jpg");
                    pathObj = textBuilder.toString();
                } else {
                    textBuilder = new StringBuilder();
                    textBuilder.append(Environment.getExternalStorageDirectory());
                    textBuilder.append("/ProPTT2/snapshot.jpg");
                    pathObj = textBuilder.toString();
                }

                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                Pair pair = null;
                Bitmap bitmap = null;
                long timestamp = System.currentTimeMillis();
                String snapshotFileName = timestamp + ".jpg";
                String snapshotPath = null;
                // Unlike the text and photo routes, any shown channel takes the location without
                // the type "1" room check; the room is used only when there is no channel.
                if (currentChannel != null) {
                    currentChannel.sendPublicMessage(fileName);
                    // The snapshot is decoded, thumbnailed and added as an image row under the
                    // same key scheme as the capture flow, and its Pair is then passed to
                    // sendImageMessage.
                    if (hasImage != null && hasImage.equals("true")) {
                        bitmap = BitmapFactory.decodeFile((String) pathObj, bitmapOptions);
                        int thumbnailState = RootActivity.appState.saveThumbnail(snapshotFileName, bitmap, Integer.toString(currentChannel.getChannelId()));
                        snapshotPath = RootActivity.appState.getImagePath(snapshotFileName, Integer.toString(currentChannel.getChannelId()));
                        pair = currentChannel.insertChatMessage(
                            9,
                            1,
                            accountId2,
                            accountName,
                            "",
                            null,
                            snapshotPath,
                            thumbnailState,
                            0);
                    }
                } else if (currentChatRoom != null) {
                    currentChatRoom.sendPrivateMessage(fileName);
                    if (hasImage != null && hasImage.equals("true")) {
                        bitmap = BitmapFactory.decodeFile((String) pathObj, bitmapOptions);
                        int thumbnailState = RootActivity.appState.saveThumbnail(snapshotFileName, bitmap, currentChatRoom.mChatroomId);
                        snapshotPath = RootActivity.appState.getImagePath(snapshotFileName, currentChatRoom.mChatroomId);
                        pair = currentChatRoom.addMessage(
                            9,
                            1,
                            accountId2,
                            accountName,
                            "",
                            null,
                            snapshotPath,
                            thumbnailState,
                            0);
                    }
                }

                // With neither a channel nor a room, pair and bitmap stay null and
                // sendImageMessage sends nothing.
                if (hasImage != null && hasImage.equals("true")) {
                    sendImageMessage(snapshotPath, bitmap, 0, pair);
                }
            } catch (Exception e) {
                e.getStackTrace();
                Toast.makeText(getApplicationContext(), "Exception : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("result_file_path");
            Long fileSize = data.getLongExtra("result_file_size", 0L);
            boolean isSuccess = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Copy the picked file into the app's own upload folder
                try {
                    // Only the name after the last "/" is kept, e.g. "/x/y/a.pdf" gives "a.pdf";
                    // the copy overwrites any file of that name in FileUpload.
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    StringBuilder pathBuilder = new StringBuilder();
                    pathBuilder.append(getApplicationContext().getExternalFilesDir(null).getAbsoluteFile());
                    pathBuilder.append("/FileUpload");
                    String uploadDir = pathBuilder.toString();
                    File dir = new File(uploadDir);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    FileInputStream inputStream = new FileInputStream(new File(filePath));
                    pathBuilder = new StringBuilder();
                    pathBuilder.append(uploadDir);
                    pathBuilder.append("/");
                    pathBuilder.append(fileName);
                    FileOutputStream outputStream = new FileOutputStream(new File(pathBuilder.toString()));
                    byte[] buffer = new byte[1024];

                    while (true) {
                        int bytesRead = inputStream.read(buffer, 0, 1024);
                        if (bytesRead == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    inputStream.close();
                    outputStream.close();
                    StringBuilder uploadPathBuilder = new StringBuilder();
                    uploadPathBuilder.append(uploadDir);
                    uploadPathBuilder.append("/");
                    uploadPathBuilder.append(fileName);
                    filePath = uploadPathBuilder.toString();
                } catch (Exception e) {
                    Toast.makeText(this, "Upload failure-" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    isSuccess = false;
                }
            }

            // The upload itself is left to PTTService through the "action.file.upload" action;
            // ChannelID is added only when a channel is shown, and FileName is sent empty.
            if (isSuccess) {
                Intent uploadIntent = new Intent(getApplicationContext(), PTTService.class);
                uploadIntent.setAction("action.file.upload");
                uploadIntent.putExtra("FileName", "");
                uploadIntent.putExtra("FilePath", filePath);
                uploadIntent.putExtra("FileSize", fileSize);
                if (currentChannel != null) {
                    uploadIntent.putExtra("ChannelID", currentChannel.getChannelId());
                }

                // From Android 8 the service is started through CompatHelper.startServiceFromChat
                // and appState.talking is set; older versions call startService directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatHelper.startServiceFromChat(this, uploadIntent);
                    RootActivity.appState.talking = true;
                } else {
                    startService(uploadIntent);
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            String fileName;
            Uri uri = data.getData();
            Long fileSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContentResolver contentResolver = getContentResolver();
                Uri fileUri = data.getData();
                int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                contentResolver.takePersistableUriPermission(fileUri, flags);
            }
            // A null display name ends the flow with the "File not found" toast and no upload.
            String fileDisplayName = CommonUtils.getDisplayName(this, uri);
            if (fileDisplayName != null) {
                int lastSlashIndex = fileDisplayName.lastIndexOf("/");
                if (lastSlashIndex > 0) {
                    fileDisplayName = fileDisplayName.substring(lastSlashIndex + 1);
                }

                Long bytesRead = 0L;
                File uploadDir = null;
                StringBuilder stringBuilder = null;
                boolean isFileProcessed = true;
                fileSize = 0L;

                try {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(getApplicationContext().getExternalFilesDir(null).getAbsoluteFile());
                    stringBuilder.append("/FileUpload");
                    String uploadDirPath = stringBuilder.toString();
                    uploadDir = new File(uploadDirPath);
                    if (!uploadDir.exists()) {
                        uploadDir.mkdir();
                    }
                    ContentResolver contentResolver = getApplicationContext().getContentResolver();
                    InputStream inputStream = contentResolver.openInputStream(uri);
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(uploadDirPath);
                    stringBuilder.append("/");
                    stringBuilder.append(fileDisplayName);
                    FileOutputStream outputStream = new FileOutputStream(new File(stringBuilder.toString()));
                    byte[] buffer = new byte[1024];

                    while (true) {
                        int read = inputStream.read(buffer, 0, 1024);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                        bytesRead += read;
                    }

                    inputStream.close();
                    outputStream.close();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(uploadDirPath);
                    stringBuilder.append("/");
                    stringBuilder.append(fileDisplayName);
                    fileName = stringBuilder.toString();
                    fileSize = bytesRead;
                } catch (Exception localException) {
                    Toast.makeText(this, "Upload failure-" + localException.getMessage(), Toast.LENGTH_SHORT).show();
                    localException.printStackTrace();
                    // On a copy failure the path is cleared and the service is not started.
                    fileName = "";
                    isFileProcessed = false;
                }

                if (isFileProcessed) {
                    Intent uploadIntent = new Intent(getApplicationContext(), PTTService.class);
                    uploadIntent.setAction("action.file.upload");
                    uploadIntent.putExtra("FileName", "");
                    uploadIntent.putExtra("FilePath", fileName);
                    uploadIntent.putExtra("FileSize", fileSize);
                    if (currentChannel != null) {
                        uploadIntent.putExtra("ChannelID", currentChannel.getChannelId());
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatHelper.startServiceFromChat(this, uploadIntent);
                        RootActivity.appState.talking = true;
                    } else {
                        startService(uploadIntent);
                    }
                }
            } else {
                Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds views, sets a RESULT_OK result up front, and resolves what to show from the
     * "channelID" extra (default -1) and the "chatRoomID" extra. It then sets up the pager, opens
     * or closes the conversation, registers touch, page and picker callbacks, asks for storage
     * permission on older versions, and counts unread messages.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selfActivity = this;
        setContentView(R.layout.em_activity_chat);

        RootActivity.setEdgeToEdge(this, false);
        setResult(RESULT_OK);

        moreButton = (ImageView) findViewById(R.id.more_button);
        actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        chatPager = (FreezableViewPager) findViewById(R.id.pager_chat);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        unreadBadge = (TextView) findViewById(R.id.text_badge_count);
        emptyListText = (TextView) findViewById(R.id.text_list);
        backLayout.setOnClickListener(
            new ActivityActionListener(
                this,
                22
            ));

        // appState.userAccount is read without a null check, so a signed-in account is a
        // precondition for this activity.
        Record account = RootActivity.appState.userAccount;
        accountId2 = account.title;
        accountName = account.subtitle;
        int channelId = getIntent().getIntExtra("channelID", -1);

        ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelId);
        currentChannel = channel;

        Intent intent = getIntent();
        String chatRoomID = intent.getStringExtra("chatRoomID");
        currentChatRoom = (OneToOneChat) RootActivity.appState.chatRooms.get(chatRoomID);
        actionBarTitle.setText(R.string.ChatTitle);
        moreButton.setVisibility(View.GONE);

        String logMsg = "setupUI channelID : " + channelId;
        DLog.log(logTag, logMsg);
        logMsg = "setupUI channel : " + currentChannel;
        DLog.log(logTag, logMsg);
        logMsg = "setupUI chatRoom : " + currentChatRoom;
        DLog.log(logTag, logMsg);

        // A room not yet in chatRooms is created from the channelGroupMap Record, named by its
        // subtitle, and registered so later lookups by the same id find it; with no Record the
        // room stays null.
        if (currentChatRoom == null) {
            Record speakingAccount = (Record) RootActivity.appState.channelGroupMap.get(chatRoomID);
            if (speakingAccount != null) {
                currentChatRoom = new OneToOneChat(getApplicationContext(), chatRoomID, speakingAccount.subtitle);
                RootActivity.appState.chatRooms.put(chatRoomID, currentChatRoom);
            }
        }

        if (currentChatRoom != null) {
            // A room locked to a channel is shown through that channel
            ArrayList currentChannels = RootActivity.appState.getChannelList();
            // The first type "1" channel whose lock target id equals the room id wins: the room
            // becomes that channel's chatSession and currentChatRoom is cleared, so channel mode
            // is used.
            for (int i = 0; i < currentChannels.size(); i++) {
                ProPttChannelController currentChannel2 = (ProPttChannelController) currentChannels.get(i);
                if (currentChannel2.getType().equals("1") && currentChatRoom.mChatroomId.equals(currentChannel2.getLockTargetId())) {
                    currentChannel = currentChannel2;
                    currentChannel2.chatSession = currentChatRoom;
                    currentChatRoom = null;
                    break;
                }
            }
        }

        ChatPagerAdapter pagerAdapter = new ChatPagerAdapter(this, this);
        chatPager.setAdapter(pagerAdapter);
        // With neither a channel nor a room, the activity starts on the closed page.
        if (currentChannel == null && currentChatRoom == null) {
            setChatClosed(true);
        } else {
            // For a type "1" channel the chatSession is set again from chatRooms by its lock
            // target id, which gives null when no room with that id is registered.
            if (currentChannel != null && currentChannel.getType().equals("1")) {
                OneToOneChat room = (OneToOneChat) RootActivity.appState.chatRooms.get(currentChannel.getLockTargetId());
                currentChannel.chatSession = room;
                currentChatRoom = null;
            }

            setChatClosed(false);
        }

        chatLayout.setOnTouchListener(
            new TouchDispatcher(
                this,
                10));
        chatPager.addOnPageChangeListener(
            new ScrollEventListener(
                1));

        // WRITE_EXTERNAL_STORAGE is requested only below Android 13, under request code 6099.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            int permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, 6099);
            }
        }

        // registerForActivityResult has to run before the activity is started, which onCreate
        // satisfies; picker results go to CallbackAdapter code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(),
                new CallbackAdapter(
                    this,
                    2));
        }

        // unreadCount is still -1 here, so this first call runs the count query.
        updateUnreadBadge();
    }

    /**
     * Mirrors the close path of setChatClosed: detaches listeners, clears the repository flags,
     * deletes a leftover capture file, cancels a pending room photo and dismisses the adapter's
     * open AlertDialog so no dialog stays attached to a destroyed window.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        ProPttChannelController selectedChannel = currentChannel;
        if (selectedChannel != null) {
            OneToOneChat chatSession = selectedChannel.chatSession;
            if (chatSession != null) {
                chatSession.mChannelEventListener = null;
            }
            selectedChannel.chatListener = null;
        }

        OneToOneChat chatItem = currentChatRoom;
        if (chatItem != null) {
            chatItem.mChannelEventListener = null;
        }

        PttRepository repository = RootActivity.appState;
        repository.loggedIn = false;
        repository.foregroundChannel = null;
        repository.currentChatRoom = null;

        File captureTarget = captureFile;
        if (captureTarget != null && captureTarget.exists()) {
            captureFile.delete();
        }

        OneToOneChat currentRoom = currentChatRoom;
        if (currentRoom != null) {
            currentRoom.cancelPendingPhoto();
        }

        ChatCursorAdapter adapter = chatAdapter;
        if (adapter != null) {
            AlertDialog dialog = adapter.chatHelper;
            if (dialog != null) {
                dialog.dismiss();
                chatAdapter.chatHelper = null;
            }
        }
    }

    /**
     * The key is considered only when super.onKeyUp did not handle it and it is not the configured
     * custom button; then KEYCODE_1 closes the chat unless chatKeyEnabled trims to "false". Every
     * path returns true, so the key-up is consumed either way.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!super.onKeyUp(keyCode, event) && RootActivity.appConfig2.customButtonValue != keyCode) {
            if (keyCode == KeyEvent.KEYCODE_1) {
                if (RootActivity.appConfig.chatKeyEnabled != null && RootActivity.appConfig.chatKeyEnabled.trim().equals("false")) {
                    return true;
                }

                setChatClosed(true);
            }
        }

        return true;
    }

    /**
     * Switches to the room named by the new intent, creating and registering it from
     * channelGroupMap as onCreate does, but with no lock-target scan and with currentChannel
     * cleared, so the screen ends in room mode. setIntent is not called, so getIntent() in
     * bindChannelChat and openChannel still returns the launching intent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentChannel = null;
        String chatRoomId = intent.getStringExtra("chatRoomID");
        currentChatRoom = (OneToOneChat) RootActivity.appState.chatRooms.get(chatRoomId);

        if (currentChatRoom == null) {
            Record account = (Record) RootActivity.appState.channelGroupMap.get(chatRoomId);
            if (account != null) {
                currentChatRoom = new OneToOneChat(getApplicationContext(), chatRoomId, account.subtitle);
                RootActivity.appState.chatRooms.put(chatRoomId, currentChatRoom);
            }
        }

        refreshAndScroll();

        StringBuilder message = new StringBuilder();
        message.append("onNewIntent intent : ");
        message.append(intent);
        message.append(" chatRoomID : ");
        message.append(chatRoomId);
        DLog.log(logTag, message.toString());
    }

    /**
     * Codes 6001, 6002 and 6003 each lead to launchCamera once granted; 6003 needs its first two
     * results granted and the other two need the first. Code 6004 sends a location to
     * appState.targetChannel, first turning on the sendLocation setting and buddyStore location
     * use when off.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 6003) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            }
        } else if (requestCode == 6001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            }
        } else if (requestCode == 6002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            }
        } else if (requestCode == 6004) {
            // The task receives the target channel's displayText, statusText, display name and
            // last GMT time, and runs through BackgroundBlur.blurInBackground; any exception here
            // is swallowed.
            try {
                ProPttChannelController targetChannel = RootActivity.appState.targetChannel;
                if (targetChannel != null) {
                    String targetChannelId = targetChannel.statusText;
                    String channelName = targetChannel.displayText;
                    String name = targetChannel.getChannelDisplayName();
                    String lastTime = targetChannel.getLastGmtTime();
                    AppSettings settings = RootActivity.appConfig2;
                    if (!settings.sendLocation) {
                        settings.setSendLocation(true);
                        RootActivity.buddyStore.setUseLocation(true);
                    }

                    LocationSendTask data = new LocationSendTask(this, channelName, targetChannelId, name, lastTime, 1);
                    BackgroundBlur.getInstance().blurInBackground(this, data);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    /**
     * Music service connect and disconnect, service ready and player paused each post their own
     * ChatActivityTask code: 9, 11, 10 and 7.
     */
    @Override
    public final void onMusicServiceConnected() {
        runOnUiThread(new ChatActivityTask(this, 9));
    }

    @Override
    public final void onPermissionGranted() {
    }

    /**
     * Names the capture after the current millisecond count; Android 11 and above place it in the
     * external cache directory, older versions in a folder under external storage named by the
     * app_simple_name string.
     */
    public final File createCaptureFile() {
        String fileName = System.currentTimeMillis() + ".jpg";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new File(getExternalCacheDir().getAbsolutePath(), fileName);
        }

        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(Environment.getExternalStorageDirectory());
        pathBuilder.append("/");
        pathBuilder.append(getString(R.string.app_simple_name));
        pathBuilder.append("/");

        return new File(pathBuilder.toString(), fileName);
    }

    /**
     * Replaces any previous capture file, asks ProPttClient to scan the new path, wraps it in a
     * FileProvider content Uri for the app's fileprovider authority, and starts
     * ACTION_IMAGE_CAPTURE with that Uri as EXTRA_OUTPUT under request 1001. Without a camera app
     * a toast is shown instead.
     */
    public final void launchCamera() {
        if (captureFile != null && captureFile.exists()) {
            captureFile.delete();
        }

        captureFile = createCaptureFile();

        ProPttClient clientContext = ProPttClient.createWithContext(getApplicationContext());
        try {
            clientContext.scanMediaFile(captureFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri photoUri = FileProvider.getUriForFile(
            this,
            "com.lorletra.proptt.embedded.fileprovider",
            captureFile);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // Each activity that can take the capture intent is granted read and write on the
                // Uri, since the camera writes the photo through it; a failure while granting is
                // printed and the capture still starts.
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo info : list) {
                    String packageName = info.activityInfo.packageName;
                    grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivityForResult(captureIntent, 1001);
        } else {
            Toast.makeText(this, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onMusicServiceDisconnected() {
        runOnUiThread(new ChatActivityTask(this, 11));
    }

    @Override
    public final void onLocaleChanged() {
    }

    @Override
    public final void onServiceReady() {
        runOnUiThread(new ChatActivityTask(this, 10));
    }

    @Override
    public final void onPlayerReady() {
    }

    @Override
    public final void onPlayerPaused() {
        runOnUiThread(new ChatActivityTask(this, 7));
    }

    @Override
    public final void onServiceStopped() {
    }

    /**
     * The video controller is matched to the shown channel by channel id before ChatActivityTask
     * code 5 is posted; removal uses code 4 with the same check.
     */
    @Override
    public final void onVideoChannelAdded(VideoChannelController f) {
        ProPttChannelController selectedChannel = currentChannel;
        if (selectedChannel != null && selectedChannel.getChannelId() == f.channel.getChannelID()) {
            runOnUiThread(new ChatActivityTask(this, 5));
        }
    }

    @Override
    public final void onVideoChannelRemoved(VideoChannelController f) {
        ProPttChannelController selectedChannel = currentChannel;
        if (selectedChannel != null && selectedChannel.getChannelId() == f.channel.getChannelID()) {
            runOnUiThread(new ChatActivityTask(this, 4));
        }
    }

    /**
     * Progress and playback events for the shown channel post codes 3 and 2; events for other
     * channels are dropped.
     */
    @Override
    public final void onProgress(int progressType, ProPttChannelController channel, String fileHash) {
        ProPttChannelController selectedChannel = currentChannel;
        if (selectedChannel != null && selectedChannel.getChannelId() == channel.getChannelId()) {
            runOnUiThread(new ChatActivityTask(this, 3));
        }
    }

    @Override
    public final void onPlaybackEvent(int playbackEventType, ProPttChannelController channel, String fileHash) {
        ProPttChannelController selectedChannel = currentChannel;
        if (selectedChannel != null && selectedChannel.getChannelId() == channel.getChannelId()) {
            runOnUiThread(new ChatActivityTask(this, 2));
        }
    }

    /**
     * Shared rule of the three button helpers: the requested state holds only when getServerType()
     * is not 0 and buddyStore is connected. Enabled layouts get alpha 1.0 and disabled ones 0.1;
     * e.g. true with server type 0 gives disabled at 0.1.
     */
    public final void updateMediaButtons(boolean isEnabled) {
        int connUserType = RootActivity.appState.getServerType();
        boolean result = isEnabled;
        if (connUserType == 0) {
            result = false;
        }

        if (!RootActivity.buddyStore.connected) {
            result = false;
        }

        if (result) {
            primaryButtonLayout.setAlpha(1.0F);
            secondaryButtonLayout.setAlpha(1.0F);
        } else {
            primaryButtonLayout.setAlpha(0.1F);
            secondaryButtonLayout.setAlpha(0.1F);
        }

        primaryButtonLayout.setEnabled(result);
        secondaryButtonLayout.setEnabled(result);
    }

    /**
     * Same rule as updateMediaButtons, applied to attachButtonLayout alone.
     */
    public final void updateAttachButton(boolean isEnabled) {
        int accountType = RootActivity.appState.getServerType();
        boolean canEnable = isEnabled;
        if (accountType == 0) {
            canEnable = false;
        }

        if (!RootActivity.buddyStore.connected) {
            canEnable = false;
        }

        if (canEnable) {
            attachButtonLayout.setAlpha(1.0F);
        } else {
            attachButtonLayout.setAlpha(0.1F);
        }

        attachButtonLayout.setEnabled(canEnable);
    }

    /**
     * Same rule again for locationButtonLayout, with any exception printed instead of thrown.
     */
    public final void updateLocationButton(boolean isEnabled) {
        try {
            int accountType = RootActivity.appState.getServerType();
            boolean canEnable = isEnabled;

            if (accountType == 0) {
                canEnable = false;
            }

            if (!RootActivity.buddyStore.connected) {
                canEnable = false;
            }

            if (canEnable) {
                locationButtonLayout.setAlpha(1.0F);
            } else {
                locationButtonLayout.setAlpha(0.1F);
            }

            locationButtonLayout.setEnabled(canEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send is enabled only with non-empty input and a connected buddyStore. A chatPermission other
     * than "1" disables it whatever else holds, while a null chatPermission leaves the computed
     * state.
     */
    public final void updateSendButton(boolean isEnabled) {
        boolean canEnable = isEnabled;
        if (messageInput.getText().toString().length() == 0) {
            canEnable = false;
        }

        if (!RootActivity.buddyStore.connected) {
            canEnable = false;
        }

        String accountType = RootActivity.appContextHolder.chatPermission;
        if (accountType != null && !accountType.equals("1")) {
            sendButton.setEnabled(false);
            return;
        }

        sendButton.setEnabled(canEnable);
    }

    /**
     * Routes a text like sendImageMessage: a type "1" channel with a room sends through the room,
     * any other shown channel through the channel, and with no channel the room. Each branch
     * rebinds its view, then the room list is resorted; errors are printed.
     */
    public final void sendTextMessage(String accountId, String accountName, String message, String fileName) {
        try {
            if (currentChannel != null) {
                if (currentChannel.getType().equals("1")) {
                    if (currentChatRoom != null) {
                        currentChatRoom.sendText(2, 1, accountId, accountName, message, fileName);
                        bindChatRoom();
                    } else {
                        currentChannel.sendText(2, 1, accountId, accountName, message, fileName);
                        bindChannelChat();
                    }
                } else {
                    currentChannel.sendText(2, 1, accountId, accountName, message, fileName);
                    bindChannelChat();
                }
            } else if (currentChatRoom != null) {
                currentChatRoom.sendText(2, 1, accountId, accountName, message, fileName);
                bindChatRoom();
            }

            sortChannelList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows of the chat table for the signed-in account and server whose KEY_READ is '0'. A
     * count of 5 shows the badge with "5" and hides emptyListText; 0 hides the badge and shows
     * emptyListText.
     */
    public final void updateUnreadBadge() {
        if (unreadCount >= 0) {
            return;
        }

        int count = 0;
        String query = TextSizeUtil.concat(
            "SELECT count(*) FROM chat WHERE KEY_ACCOUNT ='",
            RootActivity.appState.userAccount.title,
            "' AND KEY_SERVER_ADDRESS = '",
            RootActivity.appState.serverUrl,
            "' AND KEY_READ = '0'");
        Cursor cursor = ChatDatabase.getInstance(this).queryChat(query);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        // The cursor is closed before the views are touched, and the count is kept in unreadCount
        // so this query runs once.
        cursor.close();
        unreadCount = count;

        if (count > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText("" + unreadCount);
            emptyListText.setVisibility(View.INVISIBLE);
        } else {
            unreadBadge.setVisibility(View.INVISIBLE);
            unreadBadge.setText("");
            emptyListText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the room list from collectChannels sorted by chatListComparator; the adapter's own
     * items list is cleared and refilled, so it keeps the same list object. Errors, including a
     * null roomListAdapter, are printed.
     */
    public final void sortChannelList() {
        try {
            ArrayList filteredList = collectChannels();
            Collections.sort(filteredList, chatListComparator);

            ArrayList adapterItems = roomListAdapter.items;
            adapterItems.clear();
            adapterItems.addAll(filteredList);
            roomListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats absolute values to three decimals and appends the hemisphere by sign, with 0
     * counting as N and E: 12.3456, -45.6789 give "12.346N 45.679W". String.format uses the
     * default locale, and on an exception this returns null.
     */
    public final Spanned formatCoordinates(double latitude, double longitude) {
        try {
            String latStr = String.format("%.3f", Math.abs(latitude));
            String lngStr = String.format("%.3f", Math.abs(longitude));
            String formatted = latitude < 0.0D ? latStr.concat("S ") : latStr.concat("N ");
            formatted = longitude < 0.0D ? formatted.concat(lngStr.concat("W")) : formatted.concat(lngStr.concat("E"));
            return Html.fromHtml(formatted);
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }
}
