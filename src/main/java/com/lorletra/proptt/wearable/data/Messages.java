package com.lorletra.proptt.wearable.data;

/**
 * What the watch and the phone say to each other over the Wear data layer. A message's path is an ActionType
 * (watch to phone, answered by the phone's WearableListener) or an EventType (phone to watch); its data is a JSON
 * object.
 */
public class Messages {

    /**
     * The presence that selects busy; any other selects online.
     */
    public static final String presenceKey = "PRESENCE_BUSY";

    public enum ActionType {
        SlotList, ChatRoomList, LatestChatContent, ChatRead, AppIsRunning, ChatRoomAvailable, ChangeSlot, ConnectState,
        Connect, Join, Leave, Reply, Presence, LastPTTPlay, UnLock, Lock, MyInfo, OpenPhone, Destroy
    }

    public enum EventType {
        onSlotList, onChatRoomList, onAppIsRunning, onChatRoomAvailable, onServerConnected, onServerDisConnected,
        onChatMessageReceived, onProfileImage, onMyInfo
    }
}
