/*
 * Runs the chat screen: a two-page pager whose first page lists channels and chat rooms and whose
 * second page shows one conversation, held in currentChannel or currentChatRoom, with the channel
 * checked first wherever both are tested. Text, camera photos, picked images, map locations and
 * files all leave through onActivityResult and sendMessage; photos and map captures are first
 * stored as a thumbnail and a local message row, then handed to sendPhoto with a
 * ChatActivityCallback. ChatEventListener callbacks can arrive off the UI thread, so each one
 * filters on the open channel or room and posts a ShowListTask, TaskRunner or ChatRoomUpdateTask
 * with a code. Opening a conversation sets appState.loggedIn, foregroundChannel and
 * currentChatRoom, and showChannelList(true) or onDestroy clear them and detach the listeners. The
 * list refresh methods do nothing until viewReady is true, so the views must be bound before
 * messages can show.
 */
package com.lorletra.proptt.ui;

import android.Manifest;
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
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.lorletra.proptt.multipleimageselect.models.Image;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import unnamed.ProPttChannelController;
import unnamed.ChatAdapter;
import unnamed.ChatListAdapter;
import unnamed.ChatDatabase;
import androidx.appcompat.app.AlertDialog;
import unnamed.ChatEventListener;
import unnamed.ChatFile;
import unnamed.ChatMessage;
import unnamed.MainPagerAdapter;
import unnamed.OneToOneChat;
import unnamed.BackgroundBlur;
import unnamed.CommonUtils;
import unnamed.ProPttClient;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.TextSizeUtil;
import unnamed.Record;
import unnamed.ActivityActionListener;
import unnamed.ChatActivityCallback;
import unnamed.ScrollEventListener;
import unnamed.DateComparator;
import unnamed.SendLocationAction;
import unnamed.ChatRoomUpdateTask;
import unnamed.MessageDispatcher;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.CallbackAdapter;
import unnamed.TaskRunner;
import unnamed.ShowListTask;

public class ChatActivity extends RootActivity implements ChatEventListener
{
    /**
     * One shared comparator instance, static so every list on this screen sorts with the same
     * object.
     */
    public static final DateComparator ITEM_COMPARATOR = new DateComparator(8);

    public ImageView locationImage, talkImage, cameraImage, galleryImage;
    public FreezableViewPager pager;
    public ImageButton chatRoomButton, channelButton;
    public ListView roomListView;
    public TextView badgeCountText;
    public TextView listText;
    public LinearLayout imageIconLayout, imageLayout, mapLayout, cameraLayout;
    public RelativeLayout backLayout;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public LinearLayout loadingLayout;
    public ProgressBar progressBar;
    /**
     * onStart reads this flag and the next one, and clears the message field's focus when either
     * is set so the keyboard does not pop up on return.
     */
    public boolean returningFromCamera = false;
    public boolean returningFromGallery = false;
    /**
     * Overwritten by each result: the camera branch first stores the capture path and then the
     * saved-thumbnail path, and the gallery loop leaves it holding the last picked image.
     */
    public String imagePath;
    public Bitmap photoBitmap = null;
    /**
     * Raw list taken from the picker's "images" extra; each element is cast to Image when the
     * queue is built.
     */
    public ArrayList selectedImages;
    /**
     * The capture target for the camera. It is deleted before a new capture, after the result is
     * processed, and in onDestroy, so at most one leftover file is ever kept.
     */
    public File photoFile = null;
    /**
     * Picked image URIs as strings, in pick order; it is replaced by a new queue on every gallery
     * result before the UI task is posted.
     */
    public LinkedList imageQueue;
    public Button sendButton;
    public EditText messageEdit;
    public TextView titleText;
    public ListView messageListView;
    public ChatAdapter chatAdapter;

    /**
     * sendMessage and uploadImage test this before currentChatRoom, so when both are set the
     * channel receives the message.
     */
    public ProPttChannelController currentChannel = null;                  // single channel
    public OneToOneChat currentChatRoom = null;                // single chatroom
    public String myLoginId;
    public String myName;
    public AlertDialog chatDialog = null;
    /**
     * Self reference, assigned first thing in onCreate.
     */
    public ChatActivity activity;
    public final String tag = logTag;
    /**
     * Gate for updateListViewForChannel and updateListViewForChatRoom; both return without doing
     * anything while it is false.
     */
    public boolean viewReady = false;
    public SpeechRecognizer speechRecognizer = null;
    public int selectedPosition = -1;
    public ChatListAdapter chatListAdapter;
    // Unread chat count shown on the badge; -1 until it has been counted.
    public int unreadCount = -1;
    // Voice input and attach panels of the chat page: the buttons that toggle them, the panels,
    // the recognition progress ring with its container, and which panel is open.
    public ImageView voiceButton, addButton;
    public View overlayView, addPanel, voicePanel, progressContainer;
    public ProgressBar circularProgressBar;
    public boolean isVoiceMode = false;
    public boolean isAddPanelOpen = false;
    /**
     * Registered in onCreate only on Android 11 and later, so it stays null on older systems and
     * callers must check it.
     */
    public ActivityResultLauncher resultLauncher;
    /**
     * Dispatcher bound to this activity, built with the selector 4.
     */
    public final MessageDispatcher eventListener = new MessageDispatcher(this, 4);


    /**
     * Only builds the File object; the camera app creates the file. The name is the current time
     * in milliseconds plus ".jpg", so two calls in the same millisecond get the same name.
     */
    public final File createPhotoFile()
    {
        File photoDir = null;
        String s = System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later the app's external cache directory is used, which needs no
            // storage permission.
            photoDir = new File(getExternalCacheDir().getAbsolutePath(), s);
        } else {
            // Older systems use a folder named after app_simple_name under the external storage
            // root; this method never creates that folder.
            photoDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(com.lorletra.proptt.embedded.R.string.app_simple_name) + "/", s);
        }

        return photoDir;
    }

    // 폰의 기본 카메라 실행하고 결과 전달받음
    public final void takePicture()
    {
        // Steps must run in order: remove the old capture, make the new target, expose it through
        // the FileProvider, then launch the camera with request code 1001.
        ProPttClient registry;

        // Only one capture file is kept, so any file left by an earlier shot is removed first.
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
        }
        photoFile = createPhotoFile();

        registry = ProPttClient.createWithContext(getApplicationContext());

        try {
            // The scan runs before the camera has written anything; a failure is only logged and
            // the capture still goes ahead.
            registry.scanFile(photoFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The authority string must match the provider declared for the app, or getUriForFile
        // throws and the camera never starts.
        Uri photoUri = FileProvider.getUriForFile(ChatActivity.this,
                "com.lorletra.proptt.fileprovider",
                photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // No activity can handle the capture intent, for example when there is no camera app, so
        // the else branch shows a toast instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // Each app that can take the picture is granted read and write on the content URI,
                // because the camera writes the JPEG through EXTRA_OUTPUT rather than returning
                // it.
                List<ResolveInfo> resInfoList =
                        getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {e.printStackTrace();}

            // Request code 1001 is matched by the first branch of onActivityResult.
            startActivityForResult(intent, 1001);
        } else {
            Toast toast = Toast.makeText(ChatActivity.this, com.lorletra.proptt.embedded.R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    // 이미지 촬영 허용 처리
    public final void setCameraEnabled(boolean bValue)
    {
        boolean bAlpha = true;
        try {
            // The caller's wish is overridden: a server type of 0 or a lost buddy connection
            // forces the control off. Disabled views are dimmed to alpha 0.1 rather than hidden.
            // Any exception, such as a view not yet bound, is only logged.
            if (RootActivity.appState.getServerType() == 0) {
                bValue = false;
            }
            if (!RootActivity.buddyStore.connected) {
                bValue = false;
            }
            bAlpha = bValue;

            if (bAlpha)
                cameraLayout.setAlpha((float)1.0);
            else
                cameraLayout.setAlpha((float)0.1);

            cameraLayout.setEnabled(bAlpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 지도 보내기 허용 처리
    public final void setMapEnabled(boolean bValue)
    {
        boolean bAlpha = true;
        try {
            // Same rule as setCameraEnabled: server type 0 or no buddy connection disables the map
            // control, whatever bValue says.
            if (RootActivity.appState.getServerType() == 0) {
                bValue = false;
            }
            if (!RootActivity.buddyStore.connected) {
                bValue = false;
            }
            bAlpha = bValue;

            if (bAlpha)
                mapLayout.setAlpha((float)1.0);
            else
                mapLayout.setAlpha((float)0.1);

            mapLayout.setEnabled(bAlpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 이미지 보내기 허용 처리
    public final void setImageEnabled(boolean bValue)
    {
        boolean bAlpha = true;
        try {
            // Same rule as the camera and map toggles, applied to both image layouts at once so
            // the icon and its container never disagree.
            if (RootActivity.appState.getServerType() == 0) {
                bValue = false;
            }
            if (!RootActivity.buddyStore.connected) {
                bValue = false;
            }
            bAlpha = bValue;

            if (bAlpha) {
                imageLayout.setAlpha((float)1.0);
                imageIconLayout.setAlpha((float)1.0);
            }
            else {
                imageLayout.setAlpha((float)0.1);
                imageIconLayout.setAlpha((float)0.1);
            }

            imageLayout.setEnabled(bAlpha);
            imageIconLayout.setEnabled(bAlpha);
        } catch (Exception e) {e.printStackTrace();}
    }



    // 전송 버튼 활성화 처리
    public final void setSendEnabled(boolean bValue)
    {
        try {
            // An empty message field or a lost connection turns the button off. For example, text
            // "hi", connected and a null chatPermission enable it.
            if (messageEdit.getText().toString().length() == 0) {
                bValue = false;
            }
            if (!RootActivity.buddyStore.connected) {
                bValue = false;
            }
            String s = RootActivity.appContextHolder.chatPermission;
            // A permission string other than "1" disables sending even when every other check
            // passed; a null permission leaves the choice to bValue.
            if (s != null && !s.equals("1")) {
                sendButton.setEnabled(false);
            } else
                sendButton.setEnabled(bValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 채널 / 채팅방에 메시지 전송 처리
    public final void sendMessage(String cell_sub_type, String destination, String msg, String intentReplyMsg)
    {
        // The four strings go to sendText in the same order. After sending, the matching list is
        // updated at once and a background reload is also started, so the new row shows before the
        // reload finishes.
        try {
            if (currentChannel != null) {
                currentChannel.sendText(2, 1, cell_sub_type, destination, msg, intentReplyMsg);
                updateListViewForChannel();
            } else if (currentChatRoom != null) {
                currentChatRoom.sendText(2, 1, cell_sub_type, destination, msg, intentReplyMsg);
                updateListViewForChatRoom();
            }

            refreshMessageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 채널 / 채팅방 메시지 서버로부터 불러오기
    public final void loadMessages()
    {
        // Returns at once; ShowListTask runs with code 17 on a new thread and fills the list
        // later.
        Thread thread = new Thread(new ShowListTask(this, 17));

        thread.start();
    }


    // 위도, 경도 값을 소수점 3자리 문자열로 변환
    public final Spanned formatLatLng(double latitude, double longitude)
    {

        // Stays null if formatting throws, because the catch only reads the stack trace.
        Spanned result = null;

        try {
            // 위도는 N(북위), 경도는 E(동경), 음수이면 S(남위), W(서경)를 붙임

            String s_tude = null; // 위도 저장 변수
            String l_tude = null; // 경도 저장 변수

            // String.format rounds to three decimals in the default locale, so some locales print
            // a comma as the decimal separator. The hemisphere letter carries the sign, so
            // -33.8688 becomes "33.869S". A value like -0.0001 prints as "0.000S", and exactly 0
            // gets N or E.
            s_tude = String.format("%.3f", Math.abs(latitude));
            l_tude = String.format("%.3f", Math.abs(longitude));

            if(latitude < 0)
                s_tude += "S ";
            else
                s_tude += "N ";

            if(longitude < 0)
                l_tude += "W";
            else
                l_tude += "E";

            // The += also changes s_tude, so both hold the joined text. For 37.5665 and 126.978
            // with a dot decimal separator the result is "37.567N 126.978E".
            String lat_lng = s_tude += l_tude;
            // The text has no markup, so the Spanned carries the same characters.
            result = Html.fromHtml(lat_lng);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return result;
    }



    // 채널 / 채팅방 MessageList 갱신
    public final void refreshMessageList()
    {
        // Runs ShowListTask with code 8 on a new thread; the caller does not wait for it.
        Thread thread = new Thread(new ShowListTask(this, 8));

        thread.start();
    }


    // MessageList에 보여질 채널 / 채팅방 목록 구성
    public final ArrayList buildChatList()
    {
        // The list is built in three passes: channels that have stored chat rows, chat channels
        // without stored rows, then every saved chat room.
        ArrayList destList = new ArrayList();

        ChatDatabase db = ChatDatabase.getInstance(this);
        // Single quotes are doubled so the server URL and account stay inside their SQL literals;
        // a null value becomes the text "null". Only rows whose cell type is one of the listed
        // codes count.
        Cursor cursor = db.queryChat(TextSizeUtil.concat("SELECT DISTINCT KEY_CHANNEL_ID FROM chat WHERE KEY_SERVER_ADDRESS = '",
                String.valueOf(RootActivity.appState.serverUrl).replace("'", "''"),
                "' AND KEY_ACCOUNT = '",
                String.valueOf(RootActivity.appState.userAccount.title).replace("'", "''"),
                "' AND KEY_CELL_TYPE IN('2','3','9','10','12','13','14')"));

        // An empty result leaves destList empty, and the first pass then adds nothing.
        boolean b = cursor.moveToFirst();
        if (b == true) {
            do {
                destList.add(cursor.getInt(0));
            } while (cursor.moveToNext() == true);
        }
        cursor.close();

        ArrayList chatList = new ArrayList();
        // Ids with no controller in oneToOneChannels are skipped. A channel of type "1" stands for
        // a chat room, so its linked chatSession is listed, or, if none is linked, the room stored
        // under its lock target id, added as the lookup returns it.
        int n = destList.size();
        for (int i = 0; i < n; i++) {
            int channelId = (int)destList.get(i);
            ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelId);
            if (channel != null) {
                String chatRoomID = channel.getType();
                if (!chatRoomID.equals("1")) {
                    chatList.add(channel);
                } else {    // 채팅방
                    OneToOneChat linkedRoom = channel.chatSession;
                    if (linkedRoom != null) {
                        chatList.add(linkedRoom);
                    } else {
                        OneToOneChat savedRoom = (OneToOneChat) RootActivity.appState.chatRooms.get(channel.getLockTargetId());
                        chatList.add(savedRoom);
                    }
                }
            }
        }

        // The set makes each membership test constant-time; chat channels already listed from
        // stored rows are not added a second time.
        HashSet<Integer> nonEmptyChattingChannelHashSet = new HashSet<Integer>(destList);
        SparseArray nonEmptyChattingChannelSparseArray = RootActivity.appState.getChatChannels();
        n = nonEmptyChattingChannelSparseArray.size();
        for (int i = 0; i < n; i++) {
            ProPttChannelController channel = (ProPttChannelController) nonEmptyChattingChannelSparseArray.valueAt(i);
            if (nonEmptyChattingChannelHashSet.contains(channel.getChannelId()) == false) {
                chatList.add(channel);
            }
        }
        // Appended last, so rooms come after every channel in the returned list.
        for (OneToOneChat room: (Collection<OneToOneChat>) RootActivity.appState.chatRooms.values()) {
            chatList.add(room);
        }
        return chatList;
    }


    // 이미지를 서버에 업로드
    public final void uploadImage(String url, Bitmap bitmap, int column, Pair oldValue)
    {
        // The channel is used first. The Pair's first element, a Long, goes to sendPhoto, and the
        // callback gets the column and the pair with 0 for a channel or 1 for a chat room. If
        // neither is open, nothing is sent.
        if (currentChannel != null) {
            currentChannel.sendPhoto(bitmap, (Long)oldValue.first, new ChatActivityCallback(this, column, oldValue, 0)); // Upload Thread ...
        } else if (currentChatRoom != null) {
            currentChatRoom.sendPhoto(bitmap, (Long)oldValue.first, new ChatActivityCallback(this, column, oldValue, 1)); // Upload Thread ...
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The superclass is called first so fragments and other registered handlers still see the
        // result.
        super.onActivityResult(requestCode, resultCode, intent);

        // 카메라로 찍은 이미지파일 Path.
        if (requestCode == 1001 && resultCode == RESULT_OK)
        {
            try {
                String strCreateRtspStreaming = "";
                // photoFile was set by takePicture before the camera launched; when it is null
                // only a toast is shown.
                File newFile = photoFile;
                if (newFile != null) {
                    strCreateRtspStreaming = newFile.getPath().toString();
                    imagePath = strCreateRtspStreaming;

                    try {
                        // The bitmap is scaled from the file on disk; a null result skips the
                        // whole save and upload.
                        photoBitmap = CommonUtils.resizeBitmap(this, strCreateRtspStreaming);

                        if (photoBitmap != null) {
                            int size = 0;
                            Pair oldValue = null;
                            // The thumbnail is keyed by time in milliseconds, so the same key
                            // gives both the storage path and the file written by saveThumbnail.
                            String imageKey = System.currentTimeMillis() + ".jpg";

                            if (currentChannel != null) {
                                // saveThumbnail returns the size that is stored with the row;
                                // insertChatMessage returns the Pair that later identifies the row
                                // to the upload.
                                imagePath = RootActivity.appState.getImagePath(imageKey, Integer.toString(currentChannel.getChannelId()));
                                size = RootActivity.appState.saveThumbnail(imageKey, photoBitmap, Integer.toString(currentChannel.getChannelId()));
                                oldValue = currentChannel.insertChatMessage(9, 1, myLoginId, myName, "", null, imagePath, size, 0);
                                updateListViewForChannel();
                            } else if (currentChatRoom != null) {
                                imagePath = RootActivity.appState.getImagePath(imageKey, currentChatRoom.mChatroomId);
                                size = RootActivity.appState.saveThumbnail(imageKey, photoBitmap, currentChatRoom.mChatroomId);
                                oldValue = currentChatRoom.addMessage(9, 1, myLoginId, myName, "", null, imagePath, size, 0);

                                updateListViewForChatRoom();
                            }

                            // Runs for a channel and for a room alike; with neither open oldValue
                            // stays null.
                            uploadImage(imagePath, photoBitmap, 0, oldValue);
                        }
                    } catch (Exception e) {
                        // When scaling or saving throws, a row with an empty path and size 0 is
                        // still inserted, with 2 as its last argument instead of 0.
                        e.printStackTrace();
                        if (currentChannel != null) {
                            currentChannel.insertChatMessage(9, 1, myLoginId, myName, "", null, "", 0, 2);
                            updateListViewForChannel();
                        } else if (currentChatRoom != null) {
                            currentChatRoom.addMessage(9, 1, myLoginId, myName, "", null, "", 0, 2);

                            updateListViewForChatRoom();
                        }
                    }

                    // The capture file is removed whatever happened, since the upload works from
                    // the in-memory bitmap and the saved thumbnail.
                    if (photoFile.exists())
                        photoFile.delete();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "File is null.", Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (Exception e) {e.printStackTrace();}

            // Each branch returns so one result is handled by one branch only.
            return;
        }

        // 사진 선택
        if (requestCode == 2000 && resultCode == RESULT_OK && intent != null) {
            try {
                // The picker delivers Image parcelables under "images"; a missing extra makes
                // size() throw and the catch skips the rest.
                selectedImages = intent.getParcelableArrayListExtra("images");

                imageQueue = new LinkedList();
                int n = selectedImages.size();
                for (int i = 0; i < n; i++) {
                    // Parsing and printing the path gives back the same string form that is
                    // queued.
                    imagePath = Uri.parse(((Image)selectedImages.get(i)).path).toString();
                    imageQueue.offer(imagePath);
                }

                // The queue is complete before the task is posted, so the UI-thread task sees
                // every pick.
                runOnUiThread(new ShowListTask(this, 7));
            } catch(Exception e) {e.printStackTrace();}

            return;
        }

        // 지도의 위치정보
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null)
        {
            try {
                // A missing coordinate reads as 0, which formats as "0.000N 0.000E".
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);
                String address = intent.getStringExtra("address"); // 맵의 하단에 있는 텍스트의 값 가져옴(예상 위치)
                String name = intent.getStringExtra("placeName"); // 맵의 상단에 있는 텍스트 값 가져옴(검색한 장소명)
                String type = intent.getStringExtra("placeType"); // 장소 타입
                String hasImage = intent.getStringExtra("hasImage"); // 캡쳐가 있으면 true.

                // For 37.5665 and 126.978 this gives "37.567N 126.978E".
                Spanned pos_latlng = formatLatLng(latitude, longitude); // 위도 경도 문자열
                String position = pos_latlng.toString(); // 위치 정보만 추출해서 전송

                String text = "";
                // Used when the map screen returned no address, name or type. The payload is
                // "{10,lat:lon,position}", for example "{10,37.5665:126.978,37.567N%20126.978E}",
                // since Uri.encode turns the space into %20.
                if (address == null || name == null || type == null) // 예외 처리. 만약 장소 명과 주소 가져오지 못하였다면
                {   //
                    text = "{" + "10" + "," + latitude + ":" + longitude + "," + Uri.encode(position) + "}"; // 위도:경도로 주소 문자열 생성
                    String locationMessage = getString(com.lorletra.proptt.embedded.R.string.LocationSending) + " (" + position + ")"; // 채팅창에 띄어질 텍스트 생성
                    sendMessage(myLoginId, myName, locationMessage, position + "/" + latitude + "|" + longitude);
                    text = getString(com.lorletra.proptt.embedded.R.string.LocationSending)+" (" + text + ")";
                } else
                {
                    // For type OTHER the name is not shown; an empty address is looked up from the
                    // coordinates, and if the lookup fails or finds nothing the address stays
                    // empty.
                    if ("OTHER".equalsIgnoreCase(type))
                    {
                        // 주소가 비어 있으면 좌표로 주소 조회
                        if (address.equals(""))
                        {
                            Context context = getApplicationContext();
                            try {
                                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                                List<Address> addressList = geocoder.getFromLocation(
                                        latitude, // 위도
                                        longitude, // 경도
                                        1); // 얻어올 값의 개수
                                if (addressList != null) {
                                    if (addressList.size() > 0) {
                                        Address addr = addressList.get(0); // 주소
                                        address = ""; // 주소
                                        address = addr.getAddressLine(0).toString();
                                    }
                                }
                            } catch (IOException e) {e.printStackTrace();} catch (Exception e) {e.printStackTrace();}
                        }
                    } else
                        address = name + ", " + address; // 지명, 주소를 합쳐서 채팅에 출력할 텍스트 생성

                    // Uri.encode also escapes commas and colons, so the address and position
                    // cannot break the comma and colon separators of
                    // "{10,lat:lon:address,position}".
                    text = "{" + "10" + "," + latitude + ":" + longitude + ":" + Uri.encode(address) + "," + Uri.encode(position) + "}";
                    String locationMessage = getString(com.lorletra.proptt.embedded.R.string.LocationSending)+" - " + address + " (" + position + ")";
                    sendMessage(myLoginId, myName, locationMessage, address + "/" + latitude + "|" + longitude);
                    text = getString(com.lorletra.proptt.embedded.R.string.LocationSending)+" - " + address + " (" + text + ")";
                }

                String fname = "";
                Bitmap bitmap = null;
                Pair pair = null;
                String savedPath = null;
                int size = 0;
                int mapImage = 9;
                // The capture path is read only when hasImage is "true"; otherwise it is unused.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // 안드로이드 11 이상이면
                    fname = getExternalCacheDir().getAbsolutePath() + "snapshot.jpg"; // 지도 캡쳐 이미지 경로
                } else {
                    fname = Environment.getExternalStorageDirectory() + "/ProPTT2/snapshot.jpg";
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                String imageKey = System.currentTimeMillis() + ".jpg";
                // Besides the readable line already sent by sendMessage, the raw payload text goes
                // out too: as a public message on a channel, as a private message in a chat room.
                if (currentChannel != null) {
                    currentChannel.sendPublicMessage(text);

                    if (hasImage == null) { }
                    else {
                        // The capture is stored like a camera photo: thumbnail, storage path, then
                        // a row of type 9 whose Pair is kept for the upload.
                        if (hasImage.equals("true")) {
                            bitmap = BitmapFactory.decodeFile(fname, options);
                            size = RootActivity.appState.saveThumbnail(imageKey, bitmap, Integer.toString(currentChannel.getChannelId()));
                            savedPath = RootActivity.appState.getImagePath(imageKey, Integer.toString(currentChannel.getChannelId()));
                            pair = currentChannel.insertChatMessage(mapImage, 1, myLoginId, myName, "", null, savedPath, size, 0);
                        }
                    }
                } else if (currentChatRoom != null) {
                    currentChatRoom.sendPrivateMessage(text);

                    if (hasImage == null) { }
                    else {
                        if (hasImage.equals("true")) {
                            bitmap = BitmapFactory.decodeFile(fname, options);
                            size = RootActivity.appState.saveThumbnail(imageKey, bitmap, currentChatRoom.mChatroomId);
                            savedPath = RootActivity.appState.getImagePath(imageKey, currentChatRoom.mChatroomId);
                            pair = currentChatRoom.addMessage(mapImage, 1, myLoginId, myName, "", null, savedPath, size, 0);
                        }
                    }
                }

                // Upload happens only when a capture exists; savedPath, bitmap and pair were all
                // set in the branch above.
                if (hasImage == null) { }
                else {
                    if (hasImage.equals("true"))
                        uploadImage(savedPath, bitmap, 0, pair);
                }
            } catch (Exception e) {e.printStackTrace();}

            return;
        }

        // 파일 전송
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The file browser returns a path and a size; a missing size reads as 0.
            String origFilePath = intent.getStringExtra("result_file_path");
            Long origFileSize = intent.getLongExtra("result_file_size", 0);

            String strNewFileUrl = origFilePath;
            boolean bSuccess = true;

            // From Android 11 on, the file is copied into the app's FileUpload folder under its
            // external files directory, keeping its name, so the service reads it from app
            // storage. A copy failure shows a toast and cancels the upload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    int m = origFilePath.lastIndexOf("/");
                    String fileName = origFilePath.substring(m + 1);

                    String dest_dir_path = getApplicationContext().getExternalFilesDir(null).getAbsoluteFile() + "/FileUpload";
                    File dest_dir = new File(dest_dir_path);
                    if (!dest_dir.exists()) {
                        dest_dir.mkdir();
                    }

                    File orgFile = new File(origFilePath);
                    FileInputStream inputStream = new FileInputStream(orgFile);
                    FileOutputStream outputStream = new FileOutputStream(new File(dest_dir_path + "/" + fileName));

                    byte[] buffer = new byte[1024];
                    int read;

                    // Copies 1 KB at a time until read returns -1.
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }

                    inputStream.close();
                    outputStream.close();

                    strNewFileUrl = dest_dir_path + "/" + fileName;

                } catch (final Exception e) {

                    Toast.makeText(this, "Upload failure-" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    bSuccess = false;
                }
            }

            // The service gets the path, the size and currentChannel's id; only channel uploads
            // are handled here.
            if (bSuccess) {
                Intent i = new Intent(getApplicationContext(), PTTService.class);
                i.setAction("action.file.upload");
                i.putExtra("FileName", "");
                i.putExtra("FilePath", strNewFileUrl);
                i.putExtra("FileSize", origFileSize);
                i.putExtra("ChannelID", currentChannel.getChannelId());

                // From Android 8 on, a foreground start is needed for a service started while the
                // app may be in the background, and appState.talking is set as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(this, i);
                    RootActivity.appState.talking = true;
                }

                else
                    startService(i);
            }

            return;
        }

        // File upload - SAF
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // A storage access framework document arrives as a content URI, not a file path.
            Uri uri = intent.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Read access is kept across restarts, from Android 8 on.
                getContentResolver().takePersistableUriPermission(intent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Only the display name is used as the local file name. For example "docs/a.pdf"
            // becomes "a.pdf", while "/a.pdf" is kept whole because the slash is at index 0.
            String origFilePath = CommonUtils.getDisplayName(this, uri);
            String strNewFileUrl = "";
            Long origFileSize = (long) 0;
            boolean bSuccess = true;

            if (origFilePath != null) {
                int m = origFilePath.lastIndexOf("/");
                if (m > 0) {
                    origFilePath = origFilePath.substring(m + 1);
                }
                try {
                    String dest_dir_path = getApplicationContext().getExternalFilesDir(null).getAbsoluteFile() + "/FileUpload";
                    File dest_dir = new File(dest_dir_path);
                    if (!dest_dir.exists()) {
                        dest_dir.mkdir();
                    }

                    InputStream is = getApplicationContext().getContentResolver().openInputStream(uri);
                    FileOutputStream outputStream = new FileOutputStream(new File(dest_dir_path + "/" + origFilePath));

                    byte[] buffer = new byte[1024];
                    int read;

                    // No size comes with this result, so it is counted from the bytes copied.
                    while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                        outputStream.write(buffer, 0, read);
                        origFileSize += read;
                    }

                    is.close();
                    outputStream.close();

                    strNewFileUrl = dest_dir_path + "/" + origFilePath;

                } catch (final Exception e) {

                    Toast.makeText(this, "Upload failure-" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    bSuccess = false;
                }
            }

            else {
                // Without a name there is nowhere to copy to, so the branch ends here.
                Toast.makeText(this,"File not found", Toast.LENGTH_SHORT).show();
                return;
            }

            // The same service start as request 100, with the copied path and the counted size.
            if (bSuccess) {
                Intent i = new Intent(getApplicationContext(), PTTService.class);
                i.setAction("action.file.upload");
                i.putExtra("FileName", "");
                i.putExtra("FilePath", strNewFileUrl);
                i.putExtra("FileSize", origFileSize);
                i.putExtra("ChannelID", currentChannel.getChannelId());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(this, i);
                    RootActivity.appState.talking = true;
                }

                else
                    startService(i);
            }
        }

    }

    @Override
    public final void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);

        // Set before anything else so code that reads the field sees this instance.
        activity = this;
        setContentView(com.lorletra.proptt.embedded.R.layout.activity_chat);

        RootActivity.setEdgeToEdge(this, false);

        // Set up front, so whoever started this screen gets RESULT_OK however it closes, unless it
        // is changed later.
        setResult(RESULT_OK);

        TextView title = (TextView)findViewById(com.lorletra.proptt.embedded.R.id.action_bar_title);
        title.setText(getString(com.lorletra.proptt.embedded.R.string.ChatTitle));

        pager = (FreezableViewPager)findViewById(com.lorletra.proptt.embedded.R.id.pager_chat);
        backLayout = (RelativeLayout)findViewById(com.lorletra.proptt.embedded.R.id.layout_back);

        badgeCountText = (TextView)findViewById(com.lorletra.proptt.embedded.R.id.text_badge_count);
        listText = (TextView)findViewById(com.lorletra.proptt.embedded.R.id.text_list);

        // Back button clicks are handled by ActivityActionListener with code 21.
        backLayout.setOnClickListener(new ActivityActionListener(this, 21));

        Record myInfo = RootActivity.appState.userAccount;
        myLoginId = myInfo.title;
        myName = myInfo.subtitle;
        try {
            // A failure leaves speechRecognizer null and is only logged.
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
        } catch (Exception e1) {e1.printStackTrace();}

        Intent intent = getIntent();
        // A missing extra gives -1, and the lookup returns whatever is stored for it, usually
        // null.
        int channelID = intent.getIntExtra("channelID", -1);
        currentChannel = (ProPttChannelController)RootActivity.appState.oneToOneChannels.get(channelID);

        String chatRoomID = intent.getStringExtra("chatRoomID");
        currentChatRoom = (OneToOneChat)RootActivity.appState.chatRooms.get(chatRoomID);

        DLog.log(tag, "setupUI channelID : "+channelID);
        DLog.log(tag, "setupUI channel : "+currentChannel);
        DLog.log(tag, "setupUI chatRoom : "+currentChatRoom);

        boolean pickPhoto = false;

        // 채팅방
        if (currentChatRoom == null) {
            // The room is made from the contact record whose subtitle is its name, and registered
            // in chatRooms so later lookups find the same object.
            Record profile = (Record)RootActivity.appState.channelGroupMap.get(chatRoomID);
            DLog.log(tag, "setupUI userInfo : "+profile);
            if (profile != null) {
                currentChatRoom = new OneToOneChat(getApplicationContext(), chatRoomID, profile.subtitle);
                RootActivity.appState.chatRooms.put(chatRoomID, currentChatRoom);

                DLog.log(tag, "setupUI userInfo chatRoom : "+currentChatRoom);
            }
        } else {
            // 채팅방 상대방의 채널 찾기
            ArrayList channelArrayList = RootActivity.appState.getChannelList();
            // chatRoomID is reused here to hold each channel's type. A type "1" channel whose lock
            // target is this room takes over the conversation: the room becomes its chatSession
            // and currentChatRoom is cleared.
            int n = channelArrayList.size();
            for (int i = 0; i < n; i++) {
                ProPttChannelController channel = (ProPttChannelController)channelArrayList.get(i);
                chatRoomID = channel.getType();
                if (chatRoomID.equals("1")) {    // for catching Chat message in/from channel

                    if (currentChatRoom.mChatroomId.equals(channel.getLockTargetId())) {
                        currentChannel = channel;
                        currentChannel.chatSession = currentChatRoom;
                        currentChatRoom = null;
                        break;
                    }
                }
            }
        }

        // The adapter builds the pages from this activity, so the views and viewReady depend on
        // it.
        MainPagerAdapter adapter = new MainPagerAdapter(this, this);
        pager.setAdapter(adapter);

        // With nothing to show, the list page opens; otherwise the conversation page does, and a
        // type "1" channel gets its room linked as chatSession first.
        if (currentChannel == null && currentChatRoom == null) { // channel listview
            showChannelList(true);
        } else {
            if (currentChannel != null) {

                if (currentChannel.getType().equals("1")) {
                    OneToOneChat chatRoom = (OneToOneChat)RootActivity.appState.chatRooms.get(currentChannel.getLockTargetId());
                    currentChannel.chatSession = chatRoom;
                    currentChatRoom = null;
                }
            }
            showChannelList(false);
        }

        // Another screen can ask for an immediate camera capture with the sharePicture extra.
        pickPhoto = getIntent().getBooleanExtra("sharePicture", false);
        if (pickPhoto)
            takePicture();

        // The pager listener is created with selector 0.
        pager.addOnPageChangeListener(new ScrollEventListener(0));

        // Storage write permission is requested only below Android 13; code 6099 has no branch in
        // onRequestPermissionsResult, so its result is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            int permissionCheck = ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {    // 권한 없음
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        6099);
            }
        }

        // registerForActivityResult must run before the activity is started, so it is done here in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            resultLauncher = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(),
                    new CallbackAdapter(ChatActivity.this, 1));
        }

        // Loading starts last, after currentChannel and currentChatRoom have been settled.
        loadMessages();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Listeners are cleared so the channel and room stop calling into a destroyed activity.
        if (currentChannel != null) {
            OneToOneChat profile = currentChannel.chatSession;
            if (profile != null)
                profile.mChannelEventListener = null;

            currentChannel.chatListener = null;
        }

        if (currentChatRoom != null)
            currentChatRoom.mChannelEventListener = null;

        // The shared state goes back to the values showChannelList(true) also sets.
        RootActivity.appState.loggedIn = false;
        RootActivity.appState.foregroundChannel = null;
        RootActivity.appState.currentChatRoom = null;

        // Removes a capture that was never processed.
        File newFile = photoFile;
        if (newFile != null && newFile.exists()) {
            photoFile.delete();
        }

        // Only a standalone room has a pending photo cancelled here.
        if (currentChatRoom != null)
            currentChatRoom.cancelPendingPhoto();
    }


    @Override
    public final void onNewIntent(Intent newIntent)
    {
        super.onNewIntent(newIntent);

        // The previous conversation's listeners are detached first, because a new intent only
        // carries a chat room id and the channel is dropped.
        if (currentChannel != null) {
            OneToOneChat roomProfile = currentChannel.chatSession;
            if (roomProfile != null)
                roomProfile.mChannelEventListener = null;
            currentChannel.chatListener = null;
        }
        currentChannel = null;

        String id = newIntent.getStringExtra("chatRoomID");
        currentChatRoom = (OneToOneChat)RootActivity.appState.chatRooms.get(id);

        // An unknown room is created from the contact record and stored, as in onCreate; with no
        // record it stays null.
        if (currentChatRoom == null) {
            Record profile = (Record)RootActivity.appState.channelGroupMap.get(id);
            if (profile != null) {
                currentChatRoom = new OneToOneChat(getApplicationContext(), id, profile.subtitle);
                RootActivity.appState.chatRooms.put(id, currentChatRoom);
            }
        }
        // Registering the listener lets the room's events reach this activity.
        if (currentChatRoom != null)
            currentChatRoom.mChannelEventListener = this;
        // refresh goes through updateListViewForChatRoom, which falls back to the channel list
        // when no room was found.
        refresh();
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 6003) { // CHAT_TOP_CAMERA_PERMISSION
            // Request 6003 needs both of its first two
            // permissions; each branch checks that the results hold them first.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                takePicture();

        } else if (requestCode == 6001) {
            // Requests 6001 and 6002 need only their first permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            }

            return;
        } else if (requestCode == 6002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            }
        }
        else if (requestCode == 6004) {
            // Request 6004 sends a location for appState.targetChannel whatever the grant results
            // are. Location sending is switched on in both the config and the buddy store if it
            // was off, then SendLocationAction runs after the background blur.
            try {
                ProPttChannelController c = RootActivity.appState.targetChannel;
                if (c != null) {
                    String account  = c.statusText;
                    String loginid = c.displayText;
                    String channelName = c.getChannelDisplayName();
                    String id          = c.getLastGmtTime();

                    if (!RootActivity.appConfig2.sendLocation) {
                        RootActivity.appConfig2.setSendLocation(true);
                        RootActivity.buddyStore.setUseLocation(true);
                    }

                    BackgroundBlur.getInstance().blurInBackground(this, new SendLocationAction(this, loginid, account, channelName, id, 0));

                }
            } catch (Exception e) {e.printStackTrace();}
        }
    }


    @Override
    public final void onStart()
    {
        super.onStart();

        // Only a focused field is cleared, and only when returning from the camera or gallery.
        if (messageEdit != null && messageEdit.isFocused()) {
            if (returningFromCamera || returningFromGallery)
                messageEdit.clearFocus();
        }
    }

    @Override
    public final void onChatMessage(ChatMessage _msg)
    {
        // The callback may come from a network thread, so the message is handled on the UI thread
        // through TaskRunner with code 18.
        runOnUiThread(new TaskRunner(this, _msg, 18, false));
    }

    @Override
    public final void onBatteryChanged(int battery)
    {

    }

    @Override
    public final void onTalkStarted()
    {

    }

    @Override
    public final void onUserInfoChanged(String textNoti, String name)
    {
        // Acts only when a chat room is open and the changed id is that room's id; the record
        // passed on may be null.
        OneToOneChat room = currentChatRoom;
        if (room != null) {
            String loginID = textNoti;
            if (loginID.equals(room.mChatroomId)) {
                Record user = (Record)RootActivity.appState.channelGroupMap.get(loginID);
                runOnUiThread(new TaskRunner(this, user, 20, false));
            }
        }

    }

    @Override
    public final void onFileReceived(ChatFile _file, int unreadCount, String otherParty)
    {

    }

    @Override
    public final void onFileDownloadProgress(ChatFile file, String file_path, int downloadStartIndex, int totaldownSize)
    {

    }

    @Override
    public final void onFileDownloaded(ChatFile media, String file_path)
    {

    }

    @Override
    public final void onTalkStopped()
    {

    }

    @Override
    public final void onFloorGranted()
    {

    }

    @Override
    public final void onFloorReleased()
    {

    }

    @Override
    public final void onFileUploadStarted(ChatFile msg)
    {
        // Upload events for other channels are ignored; only the open channel's list is refreshed.
        ProPttChannelController c = currentChannel;
        if (c != null && c.getChannelId() == msg.fileInfo.getChannelID())
            runOnUiThread(new ShowListTask(this, 5));

    }

    @Override
    public final void onFileUploadCompleted(ChatFile msg)
    {
        // Same channel filter as onFileUploadStarted, with code 6.
        ProPttChannelController c = currentChannel;
        if (c != null && c.getChannelId() == msg.fileInfo.getChannelID())
            runOnUiThread(new ShowListTask(this, 6));

    }

    @Override
    public final void onUserLeft(ProPttChannelController channel, String id)
    {
        // Two independent checks: a refresh when the open channel matches, and a second task when
        // the open channel is of type "1" and the leaving user's record has version 1.
        ProPttChannelController c = currentChannel;
        if (c != null && c.getChannelId() == channel.getChannelId())
            runOnUiThread(new ShowListTask(this, 1));


        ProPttChannelController channel2 = currentChannel;
        if (channel2 != null && channel2.getType().equals("1")) {
            Record user = (Record)RootActivity.appState.channelGroupMap.get(id);
            if (user != null && user.version == 1) {
                runOnUiThread(new ShowListTask(this, 2));
            }
        }
    }

    @Override
    public final void onUserJoined(ProPttChannelController channel, String id)
    {
        // As in onUserLeft, the first check matches channel ids; the second posts code 0 only
        // while the voice button is disabled and the joining user has a record.
        ProPttChannelController channel2 = currentChannel;
        if (channel2 != null && channel2.getChannelId() == channel.getChannelId())
            runOnUiThread(new ShowListTask(this, 18));

        ProPttChannelController channel3 = currentChannel;
        if (channel3 != null && channel3.getType().equals("1")) {
            Record user = (Record)RootActivity.appState.channelGroupMap.get(id);
            if (user != null) {
                if (!voiceButton.isEnabled())
                    runOnUiThread(new ShowListTask(this, 0));
            }
        }
    }

    @Override
    public final void onChannelUpdated(int type, ProPttChannelController channelUpdated, String otherParty)
    {
        // Updates for other channels are ignored.
        ProPttChannelController c = currentChannel;
        if (c!= null && c.getChannelId() == channelUpdated.getChannelId())
            runOnUiThread(new ShowListTask(this, 3));

    }

    @Override
    public final void onChannelStateChanged(int type, ProPttChannelController c, String otherParty)
    {
        // Only state changes of the open channel post a task.
        ProPttChannelController chat = currentChannel;
        if (chat != null && chat.getChannelId() == c.getChannelId())
            runOnUiThread(new ShowListTask(this, 4));

    }

    @Override
    public final void onConnected()
    {
        // Connection and login events post their task unconditionally, whether or not a
        // conversation is open.
        runOnUiThread(new ShowListTask(this, 10));
    }

    @Override
    public final void onDisconnected()
    {
        runOnUiThread(new ShowListTask(this, 11));
    }

    @Override
    public final void onLoginSucceeded()
    {
        runOnUiThread(new ShowListTask(this, 13));
    }

    @Override
    public final void onLoginFailed()
    {
        runOnUiThread(new ShowListTask(this, 12));
    }

    @Override
    public final void onLoggedOut()
    {
        runOnUiThread(new ShowListTask(this, 9));
    }

    @Override
    public final void onLocationRequested()
    {
    }

    @Override
    public final void onChatRoomUpdated(OneToOneChat _room)
    {
        // Created and updated rooms share one task type, told apart by 0 and 1.
        runOnUiThread(new ChatRoomUpdateTask(this, _room, 1));
    }

    @Override
    public final void onChatRoomCreated(OneToOneChat _room)
    {
        runOnUiThread(new ChatRoomUpdateTask(this, _room, 0));
    }

    @Override
    public final void onChannelRemoved(ProPttChannelController channel)
    {
        // Removals and additions post their task for any channel, not only the open one.
        runOnUiThread(new ShowListTask(this, 15));
    }

    @Override
    public final void onChannelAdded(ProPttChannelController channel)
    {
        runOnUiThread(new ShowListTask(this, 16));
    }

    /**
     * true returns to the list page and tears down the open conversation: listeners, pending
     * photo, both selections, shared appState fields and the keyboard. false shows the
     * conversation page and sets appState.loggedIn, which is cleared again only by the true branch
     * or onDestroy.
     */
    public final void showChannelList(boolean bValue) {
        try {
                if (bValue) {
                    backLayout.setVisibility(View.INVISIBLE);
                    pager.setCurrentItem(0);
                    if (currentChannel != null) {
                        OneToOneChat roomProfile = currentChannel.chatSession;
                        if (roomProfile != null) {
                            roomProfile.mChannelEventListener = null;

                        }
                        currentChannel.chatListener = null;
                    }
                    if (currentChatRoom != null) {
                        currentChatRoom.mChannelEventListener = null;
                        currentChatRoom.cancelPendingPhoto();
                    }
                    currentChannel = null;
                    currentChatRoom = null;
                    RootActivity.appState.foregroundChannel = null;
                    RootActivity.appState.currentChatRoom = null;
                    RootActivity.appState.loggedIn = false;
                    if (messageEdit != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                    }
                }
                else {
                    backLayout.setVisibility(View.VISIBLE);
                    pager.setCurrentItem(1);
                    RootActivity.appState.loggedIn = true;
                }
        } catch (Exception e) { e.printStackTrace(); }
    }


    /**
     * Scrolls to the newest message after the room view is rebuilt; an empty adapter gets no
     * selection.
     */
    public final void refresh() {
        try {
            updateListViewForChatRoom();
            if (chatAdapter != null) {
                if (chatAdapter.getCount() > 0) {
                    messageListView.setSelection(chatAdapter.getCount() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The twin of the embedded screen's updateUnreadBadge: counts the unread chat rows once (while
    // unreadCount < 0) and shows them on the badge, or the list label when there are none.
    public final void updateUnreadBadge() {
        // After one count unreadCount is 0 or more, so later calls return at once until something
        // sets it back to -1.
        if (unreadCount >= 0) {
            return;
        }
        int count = 0;
        // Values are bound as arguments, so no quote escaping is needed here.
        Cursor cursor = ChatDatabase.getInstance(this).getReadableDatabase().rawQuery(
                "SELECT count(*) FROM chat WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_READ = '0'",
                new String[]{RootActivity.appState.userAccount.title, RootActivity.appState.serverUrl});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        unreadCount = count;
        badgeCountText.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        // For example 3 unread rows show "3" and hide the list label; 0 hides an empty badge and
        // shows the label.
        badgeCountText.setText(count > 0 ? "" + count : "");
        listText.setVisibility(count > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public final void updateListViewForChannel() {
        // The channel list is rebuilt by ShowListTask with code 14 on a new thread.
        if(viewReady == false)
            return;

        new Thread(new ShowListTask(this, 14)).start();
    }

    public final void updateListViewForChatRoom() {
        try {
            if (viewReady == true) {
                DLog.log(tag, "updateListViewForChatRoom ChatAdapter chatRoom : "+currentChatRoom);

                // Without a room the screen falls back to the channel list.
                if (currentChatRoom == null) {
                    showChannelList(true);
                } else {

                    titleText.setText(currentChatRoom.mChatroomName);//채팅방 이름

                    // Syncing starts each time the view is refreshed, and the room is published as
                    // appState.currentChatRoom for other code.
                    currentChatRoom.startSync();

                    RootActivity.appState.currentChatRoom = currentChatRoom;

                    // The badge is hidden while a room is open.
                    badgeCountText.setVisibility(View.INVISIBLE);
                    badgeCountText.setText("");
                    listText.setVisibility(View.VISIBLE);

                    // The first call stores a date marker from chatAlarmTime, then makes the
                    // adapter bound to the room with no channel; later calls reuse the adapter,
                    // swapping in the room and clearing the channel.
                    if (chatAdapter == null) {
                        saveDateMarker(RootActivity.appConfig2.chatAlarmTime);

                        chatAdapter = new ChatAdapter(this, 0, null, currentChatRoom, Glide.with(this));
                        messageListView.setAdapter(chatAdapter);

                        messageListView.setSelection(chatAdapter.getCount() - 1);
                    } else {
                        chatAdapter.room = currentChatRoom;
                        chatAdapter.channel = null;
                        chatAdapter.notifyDataSetChanged();

                        messageListView.setSelection(chatAdapter.getCount() - 1);
                    }

                    // Only the chat room button stays visible while a room is shown.
                    if (channelButton != null) {
                        channelButton.setVisibility(View.GONE);
                    }

                    if (chatRoomButton != null) {
                        chatRoomButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
