/*
 * A single shared client that bridges the watch and the phone over the Wear data layer. Outgoing
 * requests build a small JSON body, and send passes it as a message whose path is the ActionType
 * name. Incoming messages and data items arrive from WearableService through onMessage and onData.
 * These update the shared PTTRepository (profile, channels by ID, chat rooms by ID) and then call
 * every listener in events. Replies are not matched to requests: MainActivity moves the startup
 * sequence forward from these callbacks.
 */
package com.lorletra.proptt.wearable.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.lorletra.proptt.wearable.data.ChatItem;
import com.lorletra.proptt.wearable.data.Messages.ActionType;
import com.lorletra.proptt.wearable.data.Messages.EventType;
import com.lorletra.proptt.wearable.data.PTTRepository;
import com.lorletra.proptt.wearable.events.ProPTTClientEvents;
import com.lorletra.proptt.wearable.service.WearableService;
import com.lorletra.proptt.wearable.util.DLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The watch's side of the phone app: sends the watch's requests (ActionType) to the phone's WearableListener and
 * turns what the phone sends back (EventType messages and /Path... data items) into the repository's state and
 * ProPTTClientEvents.
 */
public class ProPTTClient {

    /**
     * Created on the first getInstance call, and the Context passed then is kept for the life of
     * the process. MainActivity and WearableService each pass themselves, and whichever runs first
     * is the one kept.
     */
    private static ProPTTClient instance;

    /**
     * The runtime class's simple name, used as the DLog tag.
     */
    private final String TAG = getClass().getSimpleName();
    private final Context context;
    private final PTTRepository repository;
    /**
     * Copy-on-write, so MainActivity can add or remove itself while a callback loop is running.
     */
    private final List<ProPTTClientEvents> events = new CopyOnWriteArrayList<>();

    private ProPTTClient(Context context) {
        this.context = context;
        repository = PTTRepository.getInstance(context);
    }

    public static synchronized ProPTTClient getInstance(Context context) {
        if (instance == null) {
            instance = new ProPTTClient(context);
        }
        return instance;
    }

    public List<ProPTTClientEvents> getEvents() {
        return events;
    }

    /**
     * Asks the phone node nodeId, or every connected node when it is null, whether the phone app runs.
     */
    public void checkAppIsRunning(String nodeId) {
        // Only this request can target one node. Every other request passes null, which sends to
        // each connected node.
        send(nodeId, ActionType.AppIsRunning, new JSONObject());
    }

    public void checkConnectState() {
        send(null, ActionType.ConnectState, new JSONObject());
    }

    public void connect() {
        send(null, ActionType.Connect, new JSONObject());
    }

    public void openPhone() {
        send(null, ActionType.OpenPhone, new JSONObject());
    }

    public void requestMyInfo() {
        send(null, ActionType.MyInfo, new JSONObject());
    }

    public void requestSlotList() {
        send(null, ActionType.SlotList, new JSONObject());
    }

    /**
     * The JSONException is caught and printed, and in that case nothing is sent.
     */
    public void changeSlot(int slotType) {
        try {
            send(null, ActionType.ChangeSlot, new JSONObject().put("slotType", slotType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private entry point for ProPTTChannel.lock and unlock.
     */
    void sendChannelAction(ActionType action, int channelID) {
        try {
            send(null, action, new JSONObject().put("channelID", channelID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The room of the given type and ID, made when the watch has none yet.
     */
    public ProPTTChatRoom getChatRoom(int chatRoomType, String chatRoomID) {
        // Rooms are keyed by ID alone, and chatRoomType is used only when creating one. An
        // existing room with the same ID is returned unchanged, whatever its type.
        ProPTTChatRoom room = repository.getChatRooms().get(chatRoomID);
        if (room == null) {
            room = new ProPTTChatRoom(chatRoomType, chatRoomID);
            repository.getChatRooms().put(chatRoomID, room);
        }
        return room;
    }

    /**
     * Asks the phone for the room's last count messages; they replace what the room held.
     */
    public void requestLatestChatContent(ProPTTChatRoom room, int count) {
        // The old messages are cleared and observers notified first, so the list empties at once.
        // The requested history arrives later through onData into addMessage.
        room.getMessages().clear();
        room.notifyChanged();
        try {
            send(null, ActionType.LatestChatContent, new JSONObject().put("chatRoomType", room.getChatRoomType())
                    .put("chatRoomID", room.getChatRoomID()).put("count", count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void send(final String nodeId, final ActionType action, JSONObject body) {
        // Uses the platform default charset. The body is encoded once and shared by every node the
        // message is sent to.
        final byte[] data = body.toString().getBytes();
        // The node lookup is asynchronous and only a success listener is attached, so a request
        // goes out only after the lookup succeeds. The sendMessage result is not observed.
        Wearable.getNodeClient(context).getConnectedNodes().addOnSuccessListener(new OnSuccessListener<List<Node>>() {
            @Override
            public void onSuccess(List<Node> nodes) {
                for (Node node : nodes) {
                    if (nodeId == null || nodeId.equals(node.getId())) {
                        Wearable.getMessageClient(context).sendMessage(node.getId(), action.toString(), data);
                    }
                }
            }
        });
    }

    /**
     * A message from the phone: path is an EventType name, data its JSON (or nothing).
     */
    public void onMessage(String path, byte[] data) {
        DLog.log(TAG, "onMessage " + path);
        try {
            // Null data is read as an empty JSON object, so events that carry no body still parse.
            JSONObject json = new JSONObject(data != null ? new String(data) : "{}");
            // valueOf throws IllegalArgumentException for a path that is not an EventType name; it
            // is caught below and logged. Known types without a case, such as onChatRoomList,
            // reach default and do nothing.
            switch (EventType.valueOf(path)) {
                case onAppIsRunning: {
                    boolean isRunning = json.getBoolean("appIsRunning");
                    for (ProPTTClientEvents event : events) event.onAppIsRunning(isRunning);
                    break;
                }
                case onServerConnected: {
                    for (ProPTTClientEvents event : events) event.onConnected();
                    break;
                }
                case onServerDisConnected: {
                    int reason = json.getInt("reason");
                    for (ProPTTClientEvents event : events) event.onDisconnected(reason);
                    break;
                }
                case onMyInfo: {
                    // The repository is updated before listeners run, so listeners that read it,
                    // such as refreshProfile, see the new values.
                    repository.setMyID(json.getString("userID"));
                    repository.setMyName(json.getString("userName"));
                    repository.setPresence(json.getString("presence"));
                    for (ProPTTClientEvents event : events) {
                        event.onMyInfo(repository.getMyID(), repository.getMyName(), repository.getPresence());
                    }
                    break;
                }
                case onSlotList: {
                    onSlotList(json.getJSONArray("channel"));
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException | IllegalArgumentException e) {
            // A missing key or an unknown path only logs. Listeners are not called for that
            // message.
            DLog.log(TAG, "onMessage " + path + " : " + e);
        }
    }

    /**
     * Reuses the existing channel object for each channel ID, so listeners registered on a channel
     * survive a refresh. mainChannel is the index of the last foreground slot, or 0 if none is
     * foreground. For slots [A, B foreground, C] it is 1. A JSONException from update leaves the
     * map uncleared, but channels already updated keep their new values and no listener is called.
     */
    private void onSlotList(JSONArray slots) throws JSONException {
        List<ProPTTChannel> slotList = new ArrayList<>();
        int mainChannel = 0;
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.getJSONObject(i);
            ProPTTChannel channel = repository.getChannels().get(slot.getInt("channelID"));
            if (channel == null) {
                channel = new ProPTTChannel(this);
            }
            // Passes the repository's current ID, which is "" before onMyInfo, so a lock by me
            // (state 3) then gets an empty lockerID.
            channel.update(slot, repository.getMyID());
            if (channel.isForeground()) {
                mainChannel = i;
            }
            slotList.add(channel);
        }
        // Clearing happens only after the whole list parsed. Channels absent from the new list
        // drop out of the map here.
        repository.getChannels().clear();
        for (ProPTTChannel channel : slotList) {
            repository.getChannels().put(channel.getChannelID(), channel);
        }
        // Listeners get the slots in the phone's order, and mainChannel indexes into that list.
        for (ProPTTClientEvents event : events) event.onSlotLists(slotList, mainChannel);
    }

    /**
     * A data item from the phone: chat messages (/PathMessage..., /PathImage...) and my profile picture
     * (/PathProfileImage).
     */
    public void onData(String path, DataMap dataMap) {
        DLog.log(TAG, "onData " + path);
        if (path.startsWith("/PathMessage") || path.startsWith("/PathImage")) {
            // "/PathMessage3" yields "3" and index 3. A "/PathImage..." path, or a bare
            // "/PathMessage", yields "" and so Integer.MAX_VALUE, which addMessage places after
            // every history item.
            String number = path.startsWith("/PathMessage") ? path.substring("/PathMessage".length()) : "";
            // A messageType of 1 carries an image Asset; any other value carries a text string.
            Object content = dataMap.getInt("messageType") == 1 ? dataMap.getAsset("image") : dataMap.getString("message");
            // The room is looked up, not created, so a message for a room never opened through
            // getChatRoom is dropped.
            ProPTTChatRoom room = repository.getChatRooms().get(dataMap.getString("chatRoomID"));
            if (room != null) {
                room.addMessage(new ChatItem(dataMap.getString("senderID"), dataMap.getString("senderName"), content,
                        number.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(number)));
            }
        } else if (path.equals("/PathProfileImage")) {
            // loadBitmapFromAsset blocks, so it runs on a new thread. Its result is posted to the
            // main looper, so listeners run on the UI thread. A missing asset delivers a null
            // image.
            final Asset asset = dataMap.getAsset("image");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap image = asset != null ? WearableService.loadBitmapFromAsset(asset) : null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (ProPTTClientEvents event : events) event.onProfileImageReceived(image);
                        }
                    });
                }
            }).start();
        }
    }
}
