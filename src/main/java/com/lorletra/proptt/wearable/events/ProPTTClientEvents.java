/*
 * Callbacks that ProPTTClient delivers to the listeners in its getEvents() list. MainActivity and
 * ProfileFragment register there. The client's own message handling calls the connection,
 * app-running, my-info, slot-list and profile-image callbacks.
 */
package com.lorletra.proptt.wearable.events;

import android.graphics.Bitmap;

import com.lorletra.proptt.wearable.core.ProPTTChannel;
import com.lorletra.proptt.wearable.core.ProPTTChatRoom;

import java.util.List;

/**
 * What the phone reports to the watch client: connection, my profile, the slots (channels) and chat rooms.
 */
public interface ProPTTClientEvents {

    void onConnected();

    void onDisconnected(int reason);

    void onMyInfo(String userId, String name, String presence);

    void onBluetoothConnected();

    void onBluetoothDisConnected();

    /**
     * mainChannel is 0 when no slot is in the foreground, so with an empty list it must not be
     * used as an index.
     */
    void onSlotLists(List<ProPTTChannel> slots, int mainChannel);

    void onSlotAdded(ProPTTChannel channel);

    void onSlotRemoved(ProPTTChannel channel);

    void onSlotChanged(ProPTTChannel channel);

    /**
     * Called on the main thread; image is null when no asset came or it could not be decoded.
     */
    void onProfileImageReceived(Bitmap image);

    void onProfileUpdate(String name, String presence);

    void onChatRoomAdded(ProPTTChatRoom room);

    void onChatRoomRemoved(ProPTTChatRoom room);

    void onChatRoomLists(List<ProPTTChatRoom> rooms);

    void onChannelUpdate(ProPTTChannel channel);

    void onAppIsRunning(boolean isRunning);

    void onError(int errorCode, String message);
}
