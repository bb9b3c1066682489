/*
 * Bridges a paired Wear OS watch and the phone's PTT state. Requests arrive through the Wearable
 * message client: the message path names an ActionType and the payload is a JSON body.
 * onMessageReceived handles each request by reading or changing PttRepository channels, chat rooms
 * and the chat database, then answers with sendMessageToNodes messages or Data Layer puts. Audio
 * sent over a ChannelClient channel is read on its own thread into the foreground channel's audio
 * buffer. Other app components can push messages or data items to the watch by starting this
 * service with ActionMessage or ActionData intents.
 */
package com.lorletra.proptt.service;

import unnamed.ActiveChannel;
import unnamed.AppSettings;
import unnamed.Record;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.util.SparseArray;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.wearable.data.Messages;
import com.lorletra.proptt.wearable.data.Messages.ActionType;
import com.lorletra.proptt.wearable.data.Messages.EventType;
import com.lorletra.propttsdk.utils.DLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import unnamed.ChatListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioManagerCallback;
import unnamed.AudioRouter;
import unnamed.ChatDatabase;
import unnamed.ChatListenerManager;
import unnamed.OneToOneChat;
import unnamed.ProPttChannelController;
import unnamed.PttRepository;

import com.lorletra.proptt.embedded.service.PTTService;

/**
 * Implements the DataClient and MessageClient listener interfaces so onCreate can register this
 * instance directly with those clients, on top of the callbacks WearableListenerService already
 * delivers.
 */
public class WearableListener extends WearableListenerService implements DataClient.OnDataChangedListener, MessageClient.OnMessageReceivedListener {

    /**
     * Shared repository singleton holding the channels, chat rooms, user account and server URL
     * that every handler reads. It is assigned in onCreate and read from the worker threads
     * started below.
     */
    private PttRepository appManager;
    /**
     * Each field keeps only the most recently started thread of its kind. A new send overwrites
     * the reference without waiting for the previous thread, and the shown code never joins or
     * interrupts any of them.
     */
    private Thread channelThread, dataSyncThread, putDataThread, dataActionThread;

    /**
     * Read by ConnectState to choose the reason code sent when the server connection is down.
     */
    private AppSettings appPreferences;

    /**
     * Both are kept so onDestroy can unregister the exact callback instance that onCreate
     * registered.
     */
    private ChannelClient channelClient;
    private ChannelClient.ChannelCallback channelOpenedCallback;

    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private String logTag = getClass().getSimpleName();

    private String cachedJson = null;

    /**
     * Called when the service is first created. Do not call this method directly.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        DLog.log(logTag, "onCreate");

        // Both singletons are fetched once here. Message handlers and worker threads read these
        // fields, so they must be assigned before the listeners below are added and can fire.
        appManager = PttRepository.getInstance(this);
        appPreferences = AppSettings.getInstance(this);

        // Registered with this instance. onDestroy removes both with the same reference, which is
        // what lets removeListener find them.
        Wearable.getDataClient(this).addListener(this);
        Wearable.getMessageClient(this).addListener(this);

        // Registers Channel callback
        channelOpenedCallback = new ChannelClient.ChannelCallback() {
            @Override
            public void onChannelOpened(ChannelClient.Channel channel) {
                super.onChannelOpened(channel);

                DLog.log(logTag, "onChannelOpened");

                // Each opened channel gets its own thread, so the blocking Tasks.await and stream
                // reads stay off the callback thread. channelThread is overwritten when the next
                // channel opens.
                channelThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // foregroundChannel is read once. If the foreground channel changes while
                        // the stream is being read, frames keep going to the channel captured
                        // here.
                        ProPttChannelController channel2 = appManager.foregroundChannel;

                        // The stream is read only when the foreground channel's lockType is 2.
                        // In any other state the opened channel is left unread.
                        if (channel2 != null && channel2.lockType == 2) {

                            // A frame is bufSize * 2 = 640 bytes. The buffer is sized to exactly
                            // one frame, and only a full frame is written to the audio buffer.
                            int bufSize = 320;
                            AudioManagerCallback audioBuffer = channel2.audioManager;

                            int offset;
                            int filled = 0;
                            byte buffer[] = new byte[bufSize * 2];
                            InputStream inputStream = null;

                            try {
                                // Blocks this worker thread until the Data Layer hands over the
                                // channel's InputStream. An ExecutionException or interruption is
                                // only printed, and inputStream stays null.
                                inputStream = Tasks.await(Wearable.getChannelClient(getApplicationContext()).getInputStream(channel));
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            try {
                                // Only complete frames are handed to the audio buffer
                                while ((offset = inputStream.read(buffer, filled, buffer.length - filled)) > -1) {
                                    // read may return fewer bytes than asked, so filled
                                    // accumulates them. The length argument buffer.length - filled
                                    // keeps any read from running past the frame end. For example,
                                    // reads of 200, 300 and 140 bytes bring filled to 200, 500 and
                                    // then 640, and only the last one passes the check below.
                                    filled += offset;

                                    if (filled != bufSize * 2) {
                                        continue;
                                    }

                                    // The third argument is the last timestamp moved on by 320, half the 640-byte
                                    // frame length.
                                    audioBuffer.write(buffer, filled, audioBuffer.timestamp + bufSize);

                                    // A fresh array is allocated for the next frame, so the array
                                    // just handed to write is never overwritten by this loop.
                                    buffer = new byte[bufSize * 2];
                                    filled = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The stream is closed in finally, so it is released whether the
                                // loop ended at end of stream (read returning -1) or on an
                                // exception.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Runs on every path, including when the lock check skipped reading, so
                        // every opened channel is closed by its own thread.
                        Wearable.getChannelClient(getApplicationContext()).close(channel);
                    }
                });
                // Runs the reader at the highest thread priority so audio reads compete well
                // against other work in the process.
                channelThread.setPriority(Thread.MAX_PRIORITY);
                channelThread.start();
            }

        };

        // Registration happens only after the callback object exists. onDestroy unregisters the
        // same object through channelClient.
        channelClient = Wearable.getChannelClient(this);
        channelClient.registerChannelCallback(channelOpenedCallback);
    }

    /**
     * Called when the service is destroyed. Do not call this method directly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes each registration made in onCreate, so the clients stop calling into a destroyed
        // service.
        Wearable.getDataClient(this).removeListener(this);
        Wearable.getMessageClient(this).removeListener(this);
        channelClient.unregisterChannelCallback(channelOpenedCallback);

        DLog.log(logTag, "onDestroy");
    }

    @Override
    public void onChannelClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        // Only logs. The reader thread ends on its own when read returns -1 or throws.
        super.onChannelClosed(channel, closeReason, appSpecificErrorCode);

        DLog.log(logTag, "onChannelClosed");
    }

    @Override
    public void onInputClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        super.onInputClosed(channel, closeReason, appSpecificErrorCode);
    }

    @Override
    public void onOutputClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        super.onOutputClosed(channel, closeReason, appSpecificErrorCode);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvent) {
        // Incoming data changes are only logged. Every request from the watch is handled in
        // onMessageReceived instead.
        super.onDataChanged(dataEvent);

        DLog.log(logTag, "onDataChanged");
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // messageEventPath holds the payload decoded as text with the platform default charset.
        // action holds the message path, which names the request.
        String messageEventPath = new String(messageEvent.getData());
        String action = messageEvent.getPath();

        DLog.log(logTag, "onMessageReceived messageEvent : " + messageEventPath + " " + action);

        // valueOf throws IllegalArgumentException for a path that is not an ActionType constant.
        // Nothing here catches it, so such a message leaves the callback with that exception and
        // no case runs.
        switch (ActionType.valueOf(action)) {

            // The request body is ignored. The reply is the full slot list built by sendSlotList.
            case SlotList: {
                sendSlotList();
                break;
            }

            // The request body is ignored. The reply is the list built by collectChatRooms and
            // serialised by sendChatRoomList.
            case ChatRoomList: {
                sendChatRoomList();
                break;
            }

            case LatestChatContent: {
                try {
                    // The body must carry chatRoomType, chatRoomID and count. A missing key throws
                    // JSONException, which the catch at the end of this case prints, so no thread
                    // starts and nothing is sent.
                    JSONObject jsonObject = new JSONObject(messageEventPath);
                    final int chatRoomType = jsonObject.getInt("chatRoomType");
                    // chatRoomID is always read as a string. For chatRoomType 0 it must hold a
                    // decimal channel id such as "12", which the lookup below parses.
                    final String chatRoomId = jsonObject.getString("chatRoomID");
                    final int count = jsonObject.getInt("count");
                    // A channel id that does not parse or is not in oneToOneChannels ends the
                    // request here.
                    final ProPttChannelController requestedChannel = chatRoomType == 0 ? (ProPttChannelController) appManager.oneToOneChannels.get(Integer.parseInt(chatRoomId)) : null;
                    if (chatRoomType == 0 && requestedChannel == null) {
                        break;
                    }

                    // Only the JSON parsing and the channel lookup run on the calling thread. The
                    // cursor walk and the data puts happen on this new thread, so a malformed
                    // request is rejected before any work starts.
                    Thread sendContentThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (chatRoomType == 0) {
                                // The channel was looked up by int key in oneToOneChannels before
                                // this thread started.
                                ProPttChannelController channel2 = requestedChannel;

                                // channel2 cannot be null here, because the calling thread already
                                // broke out of the case on a lookup miss. count becomes the LIMIT
                                // of the query.
                                Cursor cursor = queryLastChat("KEY_CHANNEL_ID", Integer.toString(channel2.getChannelId()), count);
                                DLog.log(logTag, "cursor count : " + cursor.getCount());

                                // An empty result skips the walk and queues no /PathMessage items,
                                // but the /PathChatAvailable item below is still sent.
                                if (cursor.moveToFirst()) {
                                    int index = 0;

                                    do {
                                        // Columns 4, 6, 7, 9 and 10 are read by position, so this
                                        // depends on the column order of table chat, which
                                        // queryLastChat returns whole.
                                        int messageType = cursor.getInt(4);
                                        String localIndex = cursor.getString(6);
                                        String senderName = cursor.getString(7);
                                        String messageContent = cursor.getString(9);
                                        String messageImagePath = cursor.getString(10);

                                        PutDataMapRequest dataPutRequest;
                                        if ((messageType == 2) || (messageType == 3) || (messageType == 12) || (messageType == 13) || (messageType == 14)) {
                                            // Paths are numbered by the index of rows already
                                            // queued. Three rows give /PathMessage0, /PathMessage1
                                            // and /PathMessage2. A row that throws closes the
                                            // cursor, which ends the walk.
                                            dataPutRequest = PutDataMapRequest.create("/PathMessage" + index);
                                        } else {
                                            dataPutRequest = PutDataMapRequest.create("/PathMessage" + index);
                                        }

                                        DataMap dataMap = dataPutRequest.getDataMap();
                                        try {
                                            // Channel rows report the channel's own getChannelId() as
                                            // chatRoomID rather than the received string.
                                            dataMap.putString("chatRoomID", Integer.toString(channel2.getChannelId()));
                                            dataMap.putString("senderID", localIndex);
                                            dataMap.putString("senderName", senderName);

                                            // Types 2, 3, 12, 13 and 14 are sent as text, with
                                            // messageType 0 and the message string. Any other
                                            // stored type is sent as an image, with messageType 1
                                            // and an asset decoded from the stored file path.
                                            if ((messageType == 2) || (messageType == 3) || (messageType == 12) || (messageType == 13) || (messageType == 14)) {
                                                dataMap.putInt("messageType", 0);
                                                dataMap.putString("message", messageContent);

                                            } else {
                                                dataMap.putInt("messageType", 1);

                                                try {
                                                    // decodeFile loads the stored image into memory, and
                                                    // toAssetFromBitmap recompresses it to PNG bytes for
                                                    // the asset.
                                                    Bitmap bitmap = BitmapFactory.decodeFile(messageImagePath);
                                                    dataMap.putAsset("image", toAssetFromBitmap(bitmap));

                                                } catch (OutOfMemoryError e) {
                                                    DLog.log(logTag, "OutOfMemoryError");
                                                    e.getStackTrace();

                                                    // After an OutOfMemoryError, this row's item is
                                                    // still queued without an image. The while condition
                                                    // then sees the closed cursor and stops before the
                                                    // next row.
                                                    if (cursor != null && !cursor.isClosed()) {
                                                        cursor.close();
                                                    }
                                                }
                                            }

                                            // Each put runs on its own thread, so items may reach
                                            // the Data Layer in any order. The numbered paths keep
                                            // them separate, and index advances only after a put
                                            // is queued.
                                            putDataRequestAsync(dataPutRequest);
                                            index++;

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            if (cursor != null && !cursor.isClosed()) {
                                                cursor.close();
                                            }
                                        }
                                    } while (!cursor.isClosed() && cursor.moveToNext());
                                }
                                // Closes the cursor whether the walk ran to the last row or
                                // stopped early.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            } else if (chatRoomType == 1) {
                                OneToOneChat chatRoom = (OneToOneChat) appManager.chatRooms.get(chatRoomId);

                                // Chat rooms are queried by KEY_CHATROOM_ID with the received
                                // string, and every item reports that same string as chatRoomID.
                                Cursor cursor = queryLastChat("KEY_CHATROOM_ID", chatRoomId, count);
                                if (cursor.moveToFirst()) {
                                    int index = 0;

                                    // Same positional column reads, path numbering, text and image
                                    // split, and stop-on-error handling as the channel branch
                                    // above.
                                    do {
                                        int messageType = cursor.getInt(4);
                                        String localIndex = cursor.getString(6);
                                        String senderName = cursor.getString(7);
                                        String messageContent = cursor.getString(9);
                                        String messageImagePath = cursor.getString(10);

                                        PutDataMapRequest dataPutRequest;
                                        if ((messageType == 2) || (messageType == 3) || (messageType == 12) || (messageType == 13) || (messageType == 14)) {
                                            dataPutRequest = PutDataMapRequest.create("/PathMessage" + index);
                                        } else {
                                            dataPutRequest = PutDataMapRequest.create("/PathMessage" + index);
                                        }

                                        DataMap dataMap = dataPutRequest.getDataMap();

                                        try {
                                            dataMap.putString("chatRoomID", chatRoomId);
                                            dataMap.putString("senderID", localIndex);
                                            dataMap.putString("senderName", senderName);

                                            if ((messageType == 2) || (messageType == 3) || (messageType == 12) || (messageType == 13) || (messageType == 14)) {
                                                dataMap.putInt("messageType", 0);
                                                dataMap.putString("message", messageContent);
                                            } else {
                                                dataMap.putInt("messageType", 1);

                                                try {
                                                    Bitmap bitmap = BitmapFactory.decodeFile(messageImagePath);
                                                    dataMap.putAsset("image", toAssetFromBitmap(bitmap));

                                                } catch (OutOfMemoryError e) {
                                                    DLog.log(logTag, "OutOfMemoryError");
                                                    e.getStackTrace();

                                                    if (cursor != null && !cursor.isClosed()) {
                                                        cursor.close();
                                                    }
                                                }
                                            }

                                            putDataRequestAsync(dataPutRequest);
                                            index++;

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            if (cursor != null && !cursor.isClosed()) {
                                                cursor.close();
                                            }
                                        }
                                    } while (!cursor.isClosed() && cursor.moveToNext());


                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }

                            // After the history, one /PathChatAvailable item reports the room's
                            // state. A channel reports connected, and a chat room reports whether its
                            // user is not PRESENCE_OFFLINE. A lookup miss sends nothing.
                            if (chatRoomType == 0) {
                                // The channel is looked up again from chatRoomID rather than
                                // reusing requestedChannel. The chatRoomID written is the received
                                // string.
                                ProPttChannelController channel2 = (ProPttChannelController) appManager.oneToOneChannels.get(Integer.parseInt(chatRoomId));

                                if (channel2 != null) {
                                    PutDataMapRequest putRequest = PutDataMapRequest.create("/PathChatAvailable");
                                    putRequest.getDataMap().putString("chatRoomID", chatRoomId);
                                    putRequest.getDataMap().putBoolean("connected", channel2.connected);
                                    putRequest.getDataMap().putInt("chatRoomType", chatRoomType);

                                    putDataRequestAsync(putRequest);
                                }

                            } else if (chatRoomType == 1) {
                                // Presence records are keyed in channelGroupMap by the same chat
                                // room id string the watch sent.
                                Record userPresence = (Record) appManager.channelGroupMap.get(chatRoomId);

                                if (userPresence != null) {
                                    PutDataMapRequest putRequest = PutDataMapRequest.create("/PathChatAvailable");
                                    putRequest.getDataMap().putString("chatRoomID", chatRoomId);
                                    putRequest.getDataMap().putBoolean("connected", userPresence.version != 1);
                                    putRequest.getDataMap().putInt("chatRoomType", chatRoomType);

                                    putDataRequestAsync(putRequest);
                                }
                            }

                        }
                    });
                    // The calling thread returns right after the start, so the watch's message
                    // callback does not wait for the database walk.
                    sendContentThread.start();

                } catch (Exception e) {
                    // JSON errors and a non-numeric chatRoomID for type 0 (NumberFormatException
                    // from parseInt) land here, and nothing is sent back to the watch.
                    e.printStackTrace();
                }
                break;
            }

            case ChatRead: {
                try {
                    // The body carries chatRoomType, chatRoomID and the boolean reading. All three
                    // are read before any state changes.
                    JSONObject jsonObject = new JSONObject(messageEventPath);

                    int chatRoomType = jsonObject.getInt("chatRoomType");
                    String chatRoomId = jsonObject.getString("chatRoomID");
                    // A missing reading key throws here, before chatOpen or any read state is
                    // touched.
                    boolean isUpdate = jsonObject.getBoolean("reading");

                    // chatOpen always receives the reading flag. Marking the room read and notifying
                    // listeners happen only when the flag is true.
                    appManager.chatOpen = isUpdate;

                    ProPttChannelController channel2 = null;
                    OneToOneChat chatRoom = null;

                    if (isUpdate) {
                        // Type 0 is marked read in this class through markChatRead. Type 1 passes
                        // the work to the room's startSync. Any other type marks nothing but still
                        // notifies listeners.
                        if (chatRoomType == 0) {
                            channel2 = (ProPttChannelController) appManager.oneToOneChannels.get(Integer.parseInt(chatRoomId));
                            markChatRead(channel2);
                        } else if (chatRoomType == 1) {
                            chatRoom = (OneToOneChat) appManager.chatRooms.get(chatRoomId);
                            chatRoom.startSync();
                        }

                        // Listeners are notified after the marking, on the message callback's
                        // thread, once for each ChatRead whose reading flag is true.
                        List chatListeners = getChatListeners();
                        if (chatListeners != null) {
                            for (int i = 0; i < chatListeners.size(); i++) {
                                ((ChatListener) chatListeners.get(i)).onChatRead();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case AppIsRunning: {
                try {
                    // No request body is read. The reply always carries the single appIsRunning
                    // flag.
                    JSONObject jsonObject = new JSONObject();

                    boolean isForceAppExit = AppSettings.getInstance(this).forceAppExit;
                    // This is the same AudioRouter connected flag that the ConnectState and
                    // Connect cases check.
                    boolean isConnected = AudioRouter.getInstance3(this).connected;

                    DLog.log(logTag, "isForceAppExit : " + isForceAppExit + " isConnected : " + isConnected);

                    // The app counts as running only when the server connection is up and
                    // forceAppExit is false.
                    jsonObject.put("appIsRunning", (isConnected && !isForceAppExit));

                    // Sent back as an onAppIsRunning message to every node connected at the time
                    // of sending.
                    sendMessageToNodes(EventType.onAppIsRunning.toString(), jsonObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case ChatRoomAvailable: {
                try {
                    // Answered by a message rather than by the /PathChatAvailable data item that
                    // LatestChatContent puts. A lookup miss, or any chatRoomType other than 0 or
                    // 1, sends nothing.
                    JSONObject jsonObject = new JSONObject(messageEventPath);

                    int chatRoomType = jsonObject.getInt("chatRoomType");
                    String chatRoomId = jsonObject.getString("chatRoomID");


                    if (chatRoomType == 0) {
                        ProPttChannelController channel2 = (ProPttChannelController) appManager.oneToOneChannels.get(Integer.parseInt(chatRoomId));
                        if (channel2 != null) {
                            JSONObject jsonObjectAvailable = new JSONObject();
                            jsonObjectAvailable.put("chatRoomID", chatRoomId);
                            jsonObjectAvailable.put("connected", channel2.connected);
                            jsonObjectAvailable.put("chatRoomType", 0);

                            sendMessageToNodes(EventType.onChatRoomAvailable.toString(), jsonObjectAvailable.toString());
                        }

                    } else if (chatRoomType == 1) {
                        Record userPresence = (Record) appManager.channelGroupMap.get(chatRoomId);
                        if (userPresence != null) {
                            JSONObject jsonObjectAvailable = new JSONObject();
                            jsonObjectAvailable.put("chatRoomID", chatRoomId);
                            jsonObjectAvailable.put("connected", userPresence.version != 1);
                            jsonObjectAvailable.put("chatRoomType", 1);

                            sendMessageToNodes(EventType.onChatRoomAvailable.toString(), jsonObjectAvailable.toString());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case ChangeSlot: {
                try {
                    JSONObject jsonObject = new JSONObject(messageEventPath);
                    // slotType is passed unchecked to every listener's onSlotChanged, and nothing
                    // is sent back to the watch.
                    int slotType = jsonObject.getInt("slotType");

                    List chatListeners = getChatListeners();
                    if (chatListeners != null) {
                        for (int i = 0; i < chatListeners.size(); i++) {
                            ((ChatListener) chatListeners.get(i)).onSlotChanged(slotType);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case ConnectState: {
                try {
                    // onServerConnected is sent with null data, which sendMessageToNodes passes on
                    // as a null payload.
                    if (AudioRouter.getInstance3(this).connected) {
                        sendMessageToNodes(EventType.onServerConnected.toString(), null);

                    } else {
                        JSONObject jsonObject = new JSONObject();

                        // The reason is 1 when auto login is off and 0 otherwise. Connected replies
                        // carry no body at all.
                        if (!appPreferences.isAutoLogin()) {
                            jsonObject.put("reason", 1);
                        } else {
                            jsonObject.put("reason", 0);
                        }

                        sendMessageToNodes(EventType.onServerDisConnected.toString(), jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case Connect: {
                // The service retries the login only when the client reports no connection, so repeated Connect requests
                // do not restart a live connection.
                if (!AudioRouter.getInstance3(this).connected) {
                    startService(new Intent(this, PTTService.class).setAction("action.retry.connect"));
                }
                break;
            }
            case Join: {
                try {
                    JSONObject jsonObject = new JSONObject(messageEventPath);
                    // channelID is read as a JSON int and looked up directly without parseInt,
                    // unlike the string chatRoomID of the chat cases.
                    int channelId = jsonObject.getInt("channelID");
                    ProPttChannelController channel2 = (ProPttChannelController) appManager.oneToOneChannels.get(channelId);
                    // A join happens only while connected is false, the value reported
                    // elsewhere as connected. getType() of "S" subscribes through the server
                    // connection, and any other value uses B1.
                    if (channel2 != null && !channel2.connected) {
                        if (channel2.getType().equals("S")) {
                            AudioRouter.getInstance3(this).subscribePTTChannel(channelId);
                        } else {
                            channel2.join();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case Leave: {
                try {
                    JSONObject jsonObject = new JSONObject(messageEventPath);
                    int channelId = jsonObject.getInt("channelID");

                    ProPttChannelController channel2 = (ProPttChannelController) appManager.oneToOneChannels.get(channelId);
                    if (channel2 != null) {
                        // Leave mirrors Join: "S" channels use unsubscribe, and others use leave, only while
                        // connected is true.
                        if (channel2.connected) {
                            if (channel2.getType().equals("S")) {
                                channel2.unsubscribe();
                            } else {
                                channel2.leave();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case Reply: {
                try {
                    JSONObject jsonObject = new JSONObject(messageEventPath);
                    // chatRoomType picks the target: 0 for a channel looked up by parsed id, 1 for
                    // a chat room looked up by the id string. Any other value does nothing.
                    int chatRoomType = jsonObject.getInt("chatRoomType");

                    ProPttChannelController channel = null;
                    OneToOneChat chatRoom = null;

                    if (chatRoomType == 0) {
                        // A non-numeric chatRoomID is caught by the inner NumberFormatException
                        // handler, so nothing is sent or recorded.
                        String channelId = jsonObject.getString("chatRoomID");
                        try {

                            channel = (ProPttChannelController) appManager.oneToOneChannels.get(Integer.parseInt(channelId));

                            if (channel != null) {
                                String message = jsonObject.getString("message");
                                // Every "{" is doubled before sending. For example, "a{b" becomes
                                // "a{{b". That doubled text is also what sendText stores and what
                                // the listeners receive.
                                if (message.contains("{")) {
                                    message = message.replace("{", "{{");
                                }

                                // The message is sent to the channel first, then recorded locally
                                // with sendText, then passed to the listeners. A throw in any step
                                // skips the steps after it.
                                channel.sendPublicMessage(message);

                                Record userPresence = appManager.userAccount;
                                // The reply is recorded under the local user's id and name
                                // from userAccount, the same values the listeners receive.
                                channel.sendText(2, 1, userPresence.title, appManager.userAccount.userName, message, null);

                                List chatListeners = getChatListeners();
                                if (chatListeners != null) {
                                    for (int j = 0; j < chatListeners.size(); j++) {
                                        ChatListener chatListener = (ChatListener) chatListeners.get(j);

                                        Record userPresence2 = appManager.userAccount;
                                        chatListener.onChannelReply(channel, userPresence2.title, appManager.userAccount.userName, message);
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (chatRoomType == 1) {
                        String chatRoomId = jsonObject.getString("chatRoomID");

                        try {
                            chatRoom = (OneToOneChat) appManager.chatRooms.get(chatRoomId);

                            if (chatRoom != null) {
                                String message = jsonObject.getString("message");
                                if (message.contains("{")) {
                                    message = message.replace("{", "{{");
                                }

                                // Rooms send through sendPrivateMessage where channels use
                                // sendPublicMessage. The recording and listener steps match the
                                // channel branch.
                                chatRoom.sendPrivateMessage(message);

                                Record userPresence = appManager.userAccount;
                                chatRoom.sendText(2, 1, userPresence.title, appManager.userAccount.userName, message, null);

                                List chatListeners = getChatListeners();
                                if (chatListeners != null) {
                                    for (int j = 0; j < chatListeners.size(); j++) {
                                        ChatListener chatListener = (ChatListener) chatListeners.get(j);

                                        Record userPresence2 = appManager.userAccount;
                                        chatListener.onChatRoomReply(chatRoom, userPresence2.title, appManager.userAccount.userName, message);
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case Presence: {
                try {
                    JSONObject jsonObject = new JSONObject(messageEventPath);
                    String presenceType = jsonObject.getString("presence");
                    Record userPresence = PttRepository.getInstance(this).userAccount;

                    int PRESENCE_ONLINE = 1;

                    // A presence value equal to Messages.presenceKey sets the account's version to
                    // 2 and Status to 2. Any other value sets version 3 and leaves Status at 1.
                    if (presenceType.equals(Messages.presenceKey)) {
                        PRESENCE_ONLINE = 2;
                        userPresence.version = 2;
                    } else {
                        userPresence.version = 3;
                    }

                    // The request JSON is parsed a second time, so the body passed to
                    // updatePresence keeps every received key plus the added Status.
                    JSONObject presenceObject = new JSONObject(messageEventPath);
                    presenceObject.put("Status", PRESENCE_ONLINE);
                    // The account's version has already changed before this call, so a failure
                    // inside updatePresence still leaves the local value updated.
                    AudioRouter.getInstance3(this).updatePresence(presenceObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case LastPTTPlay: {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

                // The last PTT item is marked read only when the ringer is in normal mode and the
                // pending holder has a channel with a last record id other than -1.
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    ActiveChannel holder = appManager.pendingState;
                    if (holder != null) {
                        ProPttChannelController channel2 = holder.channel;
                        if (channel2 != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            // A last record id of -1 is skipped. Any other id is passed to
                            // markRead as its decimal string; for example, 42 becomes "42".
                            long pptIndex = channel2.getLastRecordId();
                            if (pptIndex != -1) {
                                channel2.markRead(Long.toString(pptIndex));
                            }
                        }
                    }
                }

                // playListSound(0) runs whatever the ringer mode and whether any item was marked.
                appManager.playListSound(0);
                break;
            }

            case UnLock: {
                try {
                    JSONObject jsonObject = new JSONObject(messageEventPath);
                    int channelId = jsonObject.getInt("channelID");

                    ProPttChannelController channel2 = (ProPttChannelController) appManager.oneToOneChannels.get(channelId);
                    if (channel2 != null) {
                        DLog.log(logTag, "UnLock UnLock : " + channel2.getNormalLockStatus() + " " + channel2.lockType);
                        // Only lock states 2 or 3 (the latter also needing lockType 2) and 4 are acted
                        // on. Any other lock state is left unchanged.
                        if ((channel2.getNormalLockStatus() == 2 || channel2.getNormalLockStatus() == 3)) {
                            if (channel2.lockType == 2) {
                                channel2.sendUnlock();
                            }
                        } else if (channel2.getNormalLockStatus() == 4) {
                            channel2.applyLockState(2, false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case Lock: {
                try {
                    JSONObject jsonObject = new JSONObject(messageEventPath);
                    int channelId = jsonObject.getInt("channelID");

                    ProPttChannelController channel2 = (ProPttChannelController) appManager.oneToOneChannels.get(channelId);
                    if (channel2 != null) {
                        // The state is read before setLockType changes it. Only states 0 and 4 lead to a
                        // change, and state 4 is undone by the applyLockState(2, false) call in UnLock.
                        int previousLockState = channel2.getNormalLockStatus();

                        if (previousLockState == 0) {
                            // The lock type is set to 2 before requestLock, so the request is made
                            // with the new type already in place.
                            channel2.setLockType(2);

                            channel2.requestLock(0, false);
                        } else if (previousLockState == 4) {
                            channel2.applyLockState(2, true);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MyInfo: {
                sendMyInfo();
                break;
            }
            case OpenPhone: {
                if (!appManager.appInForeground) {
                    try {
                        Intent intent = new Intent(this, ChatActivity.class);
                        // The activity is started from a service context, which Android requires
                        // to carry FLAG_ACTIVITY_NEW_TASK. It is started only when the app is not in front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A failure to start the activity is only printed, and the watch gets no
                        // reply either way.
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            }
            case Destroy: {
                // Only sends the action.stop.service intent to PTTService. This handler does not
                // stop the listener service itself.
                startService(new Intent(this, PTTService.class).setAction("action.stop.service"));
                break;
            }
        }
    }

    /**
     * The last count rows of table chat (every column, oldest first) whose column equals id, for this account on
     * this server; the day separators (cell type 4) left out, as ChatDatabase leaves them out.
     */
    private Cursor queryLastChat(String column, String id, int count) {
        // The inner query takes the newest count rows by descending _id, and the outer query puts
        // them back in ascending order. For example, rows 1 to 10 with count 3 give 8, 9, 10.
        // count is bound as a string and cast to INTEGER because rawQuery binds every argument as
        // a string. The cursor is returned open, and the caller must close it.
        return ChatDatabase.getInstance(this).getWritableDatabase().rawQuery("SELECT * FROM (SELECT * FROM chat WHERE KEY_CELL_TYPE != 4 AND " + column + " = ? AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? ORDER BY _id DESC LIMIT CAST(? AS INTEGER)) ORDER BY _id",
                new String[]{id, appManager.userAccount.title, appManager.serverUrl, Integer.toString(count)});
    }

    /**
     * Marks every chat row of the channel read and takes its unread count off the shared one, as
     * OneToOneChat.startSync does for a room.
     */
    private void markChatRead(ProPttChannelController channel) {
        ChatDatabase database = ChatDatabase.getInstance(this);
        // The update is limited by channel id, account and server address, the same three keys
        // queryLastChat filters on, so other accounts' rows stay unread.
        database.getWritableDatabase().execSQL("UPDATE chat SET KEY_READ = '1' WHERE KEY_CHANNEL_ID = ? AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ?;",
                new Object[]{Integer.toString(channel.getChannelId()), appManager.userAccount.title, appManager.serverUrl});
        // For example, a lastId of 10 with 3 unread becomes 7. A count of 0 or less leaves lastId
        // alone, and the channel's count is reset to 0 either way.
        if (channel.unreadChatCount > 0) {
            database.lastId -= channel.unreadChatCount;
        }
        channel.unreadChatCount = 0;
    }

    /**
     * The ids of the channels that have chat rows for this account on this server.
     */
    private List chatChannelIds() {
        List ids = new ArrayList();
        // Server address is bound before the account here, matching this query's placeholder
        // order, which differs from queryLastChat's.
        Cursor cursor = ChatDatabase.getInstance(this).getWritableDatabase().rawQuery("SELECT DISTINCT KEY_CHANNEL_ID FROM chat WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND KEY_CHANNEL_ID IS NOT NULL",
                new String[]{appManager.serverUrl, appManager.userAccount.title});
        while (cursor.moveToNext()) {
            // No ORDER BY is given, so ids come back in whatever order SQLite returns the distinct
            // values, and collectChatRooms inherits that order.
            ids.add(Integer.valueOf(cursor.getInt(0)));
        }
        // The cursor is closed before returning, so the list of boxed ids does not depend on it.
        cursor.close();
        return ids;
    }

    /**
     * Answers MyInfo: the watch gets this user's id, name and presence (busy, else online).
     */
    private void sendMyInfo() {
        try {
            Record myInfo = appManager.userAccount;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", myInfo.title);
            jsonObject.put("userName", appManager.userAccount.userName);
            jsonObject.put("presence", myInfo.version == 2 ? Messages.presenceKey : "PRESENCE_ONLINE");
            sendMessageToNodes(EventType.onMyInfo.toString(), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list that sendChatRoomList serialises. Channels with chat rows for this account
     * and server come first, then every chat room not already listed. Entries are
     * ProPttChannelController or OneToOneChat objects, or null.
     */
    private List collectChatRooms() {
        List indexes = chatChannelIds();
        List ret = new ArrayList();
        // Ids with no entry in oneToOneChannels are dropped. For example, a channel with stored
        // chat that the repository no longer holds is left out.
        for (Integer channelIndex : (List<Integer>) indexes) {
            ProPttChannelController channel2 = (ProPttChannelController) this.appManager.oneToOneChannels.get(channelIndex.intValue());
            if (channel2 != null) {
                // A channel whose getType() is "1" is listed as its OneToOneChat, taken from chatSession or else
                // from chatRooms by currentUserId. A chatRooms miss adds null, which sendChatRoomList writes as an
                // empty object.
                if (!channel2.getType().equals("1")) {
                    ret.add(channel2);
                } else {
                    OneToOneChat chatRoom = channel2.chatSession;
                    if (chatRoom != null) {
                        ret.add(chatRoom);
                    } else {
                        ret.add((OneToOneChat) this.appManager.chatRooms.get(channel2.currentUserId));
                    }
                }
            }
        }

        // The chatRooms rooms not already listed follow the channel entries, so channels keep the order of chatChannelIds.
        for (OneToOneChat chatRoom : (Collection<OneToOneChat>) this.appManager.chatRooms.values()) {
            // contains compares by equals, so a room already added through chatSession or
            // currentUserId is not listed a second time.
            if (!ret.contains(chatRoom)) {
                ret.add(chatRoom);
            }
        }

        return ret;
    }

    /**
     * Replies onChatRoomList with an object whose "chatRoom" array holds one object per
     * collectChatRooms entry. Channels carry chatRoomType 0 plus channelNo, and rooms carry
     * chatRoomType 1.
     */
    private void sendChatRoomList() {
        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            int i = 0;

            List list = collectChatRooms();

            while (i < list.size()) {
                JSONObject jsonObject2 = new JSONObject();
                Object object = list.get(i);

                // Entries that are neither ProPttChannelController nor OneToOneChat, null included, become empty JSON
                // objects at the same position.
                if (object instanceof ProPttChannelController) {

                    ProPttChannelController channel2 = ((ProPttChannelController) object);
                    jsonObject2.put("chatRoomID", Integer.toString(channel2.getChannelId()));
                    jsonObject2.put("chatRoomName", channel2.getChannelDisplayName());
                    jsonObject2.put("lastUpdateDate", channel2.lastChatTime);
                    jsonObject2.put("chatRoomType", 0);

                    // When the last text equals the StateBarNotice string resource,
                    // lastUpdateContent is replaced with the Image string resource. Otherwise the
                    // text is sent as it is.
                    if (channel2.stateBarText.equals(getString(R.string.StateBarNotice))) {
                        jsonObject2.put("lastUpdateContent", getString(R.string.Image));
                    } else {
                        jsonObject2.put("lastUpdateContent", channel2.stateBarText);
                    }

                    // channelNo is added only for channel entries. Room entries have no such key.
                    jsonObject2.put("channelNo", channel2.getChannelNo());

                } else if (object instanceof OneToOneChat) {

                    OneToOneChat chatRoom = ((OneToOneChat) object);
                    jsonObject2.put("chatRoomID", chatRoom.mChatroomId);
                    jsonObject2.put("chatRoomName", chatRoom.mChatroomName);
                    jsonObject2.put("lastUpdateDate", chatRoom.mLastChatDate);
                    jsonObject2.put("chatRoomType", 1);

                    if (chatRoom.mLastChatText.equals(getString(R.string.StateBarNotice))) {
                        jsonObject2.put("lastUpdateContent", getString(R.string.Image));
                    } else {
                        jsonObject2.put("lastUpdateContent", chatRoom.mLastChatText);
                    }
                }

                // Putting at index i keeps each array position equal to its list position,
                // including the empty objects.
                jsonArray.put(i, jsonObject2);
                i++;
            }
            jsonObject.put("chatRoom", jsonArray);
            sendMessageToNodes(EventType.onChatRoomList.toString(), jsonObject.toString());

        } catch (Exception e) {
            // Any exception while building an entry ends the whole reply, so no partial list is
            // sent to the watch.
            e.printStackTrace();
        }
    }

    /**
     * Replies onSlotList with an object whose "channel" array holds one object per slot channel,
     * describing connection, lock, timer and receiver state.
     */
    private void sendSlotList() {
        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            int i = 0;

            SparseArray<ProPttChannelController> slotList = this.appManager.getSlotChannels();

            // valueAt walks the SparseArray in ascending key order, so the array follows the slot
            // keys. For example, keys 3 and 1 put the key-1 channel first.
            while (i < slotList.size()) {
                ProPttChannelController channel2 = slotList.valueAt(i);
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("channelID", channel2.getChannelId());
                jsonObject2.put("channelName", channel2.getChannelDisplayName());
                jsonObject2.put("channelNo", channel2.getChannelNo());
                jsonObject2.put("foreground", channel2.isChannelForeground());
                jsonObject2.put("connected", channel2.connected);
                jsonObject2.put("slotType", channel2.lockLevel);
                jsonObject2.put("joinedUserCount", channel2.channelUsers.size());
                jsonObject2.put("tot", channel2.getTOT());
                jsonObject2.put("presentTot", channel2.lockCountdown);
                jsonObject2.put("lockState", channel2.getNormalLockStatus());
                jsonObject2.put("masterlockState", channel2.getMasterLockStatus());
                // isVideoShare comes from the repository-wide flag, so every entry carries the
                // same value.
                jsonObject2.put("isVideoShare", appManager.videoShareActive);
                jsonObject2.put("channelID11", channel2.currentUserId);
                // receivers is converted by mapToJson into a nested JSON object, which needs
                // String keys.
                jsonObject2.put("receiverUsers", mapToJson(channel2.receivers));

                jsonObject2.put("lastLockerName", channel2.lockerName);
                jsonObject2.put("lastMasterLockerName", channel2.lockerName);

                // lockIndex is 1 only when the channel has a master lock and it is locked, so the
                // value sent is always 0 or 1.
                if (channel2.getMasterLockStatus() != 0) {
                    if (channel2.channel.isMasterLocked()) {
                        jsonObject2.put("lockIndex", 1);
                    } else {
                        jsonObject2.put("lockIndex", 0);
                    }

                } else {
                    jsonObject2.put("lockIndex", 0);
                }

                jsonArray.put(i, jsonObject2);
                i++;
            }
            jsonObject.put("channel", jsonArray);
            sendMessageToNodes(EventType.onSlotList.toString(), jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called when a service is started. Do not call this method directly.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // ActionMessage sends a message using the intent's path and jsonMessage extras. ActionData
        // turns the JSON into a data item through sendDataAction. A null intent, a null action or
        // any other action does nothing.
        if (intent != null) {
            String action = intent.getAction();

            DLog.log(logTag, "intent.getAction : " + action);

            if (action != null) {

                if (action.equals("ActionMessage")) {
                    String jsonStr = intent.getStringExtra("jsonMessage");
                    String path = intent.getStringExtra("path");

                    sendMessageToNodes(path, jsonStr);

                } else if (action.equals("ActionData")) {
                    String jsonStr = intent.getStringExtra("jsonMessage");
                    String path = intent.getStringExtra("path");

                    sendDataAction(path, jsonStr);

                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // method again with a null intent, which the checks above allow for.
        return START_STICKY;
    }

    /**
     * Maps three event paths to data items: onChatMessageReceived to /PathImage plus the current
     * milliseconds for images or /PathMessage for text, onChatRoomAvailable to /PathChatAvailable,
     * and onProfileImage to /PathProfileImage. Any other path builds nothing and puts nothing.
     */
    protected void sendDataAction(final String path, final String json) {
        try {
            dataActionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        int messageType;
                        String chatRoomId, senderId, senderName, message;
                        PutDataMapRequest dataPutRequest = null;

                        if (path.equals(EventType.onChatMessageReceived.toString())) {
                            messageType = jsonObject.getInt("messageType");
                            chatRoomId = jsonObject.getString("chatRoomID");
                            senderId = jsonObject.getString("senderID");
                            senderName = jsonObject.getString("senderName");

                            if (messageType == 1) {
                                String imagePath = jsonObject.getString("image");

                                // The millisecond suffix gives each image item its own path. Text
                                // always reuses /PathMessage, so each text item replaces the
                                // previous one.
                                dataPutRequest = PutDataMapRequest.create("/PathImage" + System.currentTimeMillis());
                                dataPutRequest.getDataMap().putString("chatRoomID", chatRoomId);
                                dataPutRequest.getDataMap().putString("senderID", senderId);
                                dataPutRequest.getDataMap().putString("senderName", senderName);
                                dataPutRequest.getDataMap().putInt("messageType", messageType);

                                try {
                                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                    dataPutRequest.getDataMap().putAsset("image", toAssetFromBitmap(bitmap));
                                } catch (OutOfMemoryError e) {
                                    try {
                                        DLog.log(logTag, "OutOfMemoryError");
                                        e.getStackTrace();
                                    } catch (OutOfMemoryError e2) {
                                        e2.getStackTrace();
                                    }
                                }
                            } else {
                                message = jsonObject.getString("message");
                                dataPutRequest = PutDataMapRequest.create("/PathMessage");
                                dataPutRequest.getDataMap().putString("chatRoomID", chatRoomId);
                                dataPutRequest.getDataMap().putString("senderID", senderId);
                                dataPutRequest.getDataMap().putString("senderName", senderName);
                                dataPutRequest.getDataMap().putString("message", message);
                                dataPutRequest.getDataMap().putInt("messageType", messageType);
                            }
                        } else if (path.equals(EventType.onChatRoomAvailable.toString())) {
                            chatRoomId = jsonObject.getString("chatRoomID");
                            boolean connected = jsonObject.getBoolean("connected");

                            dataPutRequest = PutDataMapRequest.create("/PathChatAvailable");
                            dataPutRequest.getDataMap().putString("chatRoomID", chatRoomId);
                            dataPutRequest.getDataMap().putBoolean("connected", connected);

                        } else if (path.equals(EventType.onProfileImage.toString())) {
                            String imagePath = jsonObject.getString("image");
                            dataPutRequest = PutDataMapRequest.create("/PathProfileImage");

                            try {
                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                // decodeFile returns null for a file it cannot decode. The image
                                // key is then written with a null asset rather than left out.
                                if (bitmap != null) {
                                    dataPutRequest.getDataMap().putAsset("image", toAssetFromBitmap(bitmap));
                                } else {
                                    dataPutRequest.getDataMap().putAsset("image", null);
                                }

                            } catch (OutOfMemoryError e) {
                                DLog.log(logTag, "OutOfMemoryError");
                                e.getStackTrace();
                            }
                        }

                        if (dataPutRequest != null) {
                            // setUrgent asks the Data Layer to deliver this item now instead of
                            // batching it.
                            final PutDataRequest request = dataPutRequest.asPutDataRequest();
                            request.setUrgent();

                            DataItem dataItem = null;
                            try {
                                // The item at the same URI is deleted and the delete awaited
                                // before the put, so the put creates the item afresh rather than
                                // updating one whose contents may be identical.
                                Tasks.await(Wearable.getDataClient(getApplicationContext()).deleteDataItems(request.getUri()));
                                dataItem = Tasks.await(Wearable.getDataClient(getApplicationContext()).putDataItem(request));
                                DLog.log(logTag, "putDataItem result : " + dataItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dataActionThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the currently registered chat listeners.
     */
    public List getChatListeners() {
        // Copies the manager's list into a new one, so callers iterate a snapshot that later
        // additions or removals do not change. Each element is cast to ChatListener, and the
        // method never returns null, so callers' null checks always pass.
        List chatListeners = new ArrayList();
        List chatList = ChatListenerManager.getInstance().listeners;
        for (int i = 0; i < chatList.size(); i++) {
            chatListeners.add((ChatListener) chatList.get(i));
        }
        return chatListeners;
    }

    /**
     * Runs the same delete-then-put sequence as sendDataAction on a new thread, for the
     * /PathMessage and /PathChatAvailable items that LatestChatContent builds.
     */
    protected void putDataRequestAsync(final PutDataMapRequest request) {
        putDataThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // A null request starts a thread that does nothing.
                if (request != null) {
                    try {
                        final PutDataRequest putDataRequest = request.asPutDataRequest();
                        putDataRequest.setUrgent();

                        Tasks.await(Wearable.getDataClient(getApplicationContext()).deleteDataItems(request.getUri()));
                        DataItem dataItem = Tasks.await(Wearable.getDataClient(getApplicationContext()).putDataItem(putDataRequest));

                        DLog.log(logTag, "putDataItem dataMap : " + request.getUri() + " result : " + dataItem);

                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        });
        putDataThread.start();
    }

    /**
     * Called when a peer device is connected.
     *
     * @param peer
     */
    @Override
    public void onPeerConnected(Node peer) {
        // Peer changes are only logged. Sends ask for the currently connected nodes each time
        // instead of tracking peers here.
        super.onPeerConnected(peer);

        DLog.log(logTag, "onPeerConnected peer : " + peer.getDisplayName());
    }

    /**
     * Called when a peer device is disconnected.
     *
     * @param peer
     */
    @Override
    public void onPeerDisconnected(Node peer) {
        super.onPeerDisconnected(peer);

        DLog.log(logTag, "onPeerDisconnected peer : " + peer.getDisplayName());
    }

    /**
     * Converts the {Bitmap} to the {Asset} before sending it over
     * {DataItem}.
     *
     * @param bitmap the bitmap to be converted to an asset
     * @return an asset created from the specified bitmap
     */

    private Asset toAssetFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 50 has no effect. The whole compressed image is
        // held in memory before the asset is created.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }

    /**
     * Copies each entry into a JSONObject. Keys must be Strings, or the cast throws
     * ClassCastException, which the JSONException catch does not stop. A value that JSONObject.put
     * rejects, such as a non-finite double, only skips that entry.
     */
    public static JSONObject mapToJson(Map map) {
        JSONObject jsonData = new JSONObject();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            try {
                jsonData.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonData;
    }

    /**
     * Sends the payload, one node after another on a new thread, to every node connected when the
     * thread runs. With no connected nodes, nothing is sent and no error is raised.
     */
    protected void sendMessageToNodes(final String messagePath, final String messageData) {
        dataSyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Node> nodes = Tasks.await(Wearable.getNodeClient(getApplicationContext()).getConnectedNodes());
                    byte[] rawData;

                    for (Node node : nodes) {
                        // The string is encoded with the platform default charset, matching the
                        // decoding in onMessageReceived. A null messageData sends a null payload.
                        rawData = messageData != null ? messageData.getBytes() : null;

                        // Each send is awaited before the next, so a failure on one node stops the
                        // sends to the nodes after it.
                        Tasks.await(Wearable.getMessageClient(getApplicationContext()).sendMessage(node.getId(), messagePath, rawData));
                    }
                } catch (Exception exception) {
                    exception.getStackTrace();
                    DLog.log(logTag, "wearableThread Exception : " + exception.getMessage());
                }
            }
        });
        dataSyncThread.start();
        // Logged as soon as the thread is started, before any message has been sent.
        DLog.log(logTag, "wearableThread start");
    }
}
