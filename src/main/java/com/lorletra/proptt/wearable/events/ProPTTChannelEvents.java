/*
 * Callbacks about one channel, which a listener receives after adding itself to that channel's
 * ProPTTChannel.getEvents() list. MainActivity removes a replaced SlotFragment from this list.
 */
package com.lorletra.proptt.wearable.events;

import com.lorletra.proptt.wearable.core.ProPTTChannel;

/**
 * What happens on one channel (slot): lock (floor) requests, locks, joins and leaves, video share, phone calls.
 */
public interface ProPTTChannelEvents {

    void onRequestLock(ProPTTChannel channel, int emergencyLevel);

    void onRequestLockCanceled(ProPTTChannel channel);

    void onPTTChannelError(ProPTTChannel channel, int errorType, String errorMsg);

    void onLocked(ProPTTChannel channel, int master, String lockerID, String lockerName);

    void onUnLocked(ProPTTChannel channel, int master, String previousLockerID, String previousLockerName);

    void onJoined(ProPTTChannel channel, String userid, String username, int userCount);

    void onLeaved(ProPTTChannel channel, String userid, String username, int userCount);

    void onVideoShared(ProPTTChannel channel);

    void onVideoUnshared(ProPTTChannel channel);

    /**
     * Unlike every other method here, the call callbacks carry no channel argument.
     */
    void onCallStart();

    void onCallEnd();
}
