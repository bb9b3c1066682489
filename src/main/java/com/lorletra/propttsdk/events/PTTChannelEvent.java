package com.lorletra.propttsdk.events;

import com.lorletra.propttsdk.api.PTTChannel;

/**
 * Events of one open PTT channel: join/leave, floor (lock) state, chat and every other response or
 * notification that names the channel.
 */
public interface PTTChannelEvent {
    /** status: PTTConst channel status (10 invited, 20 subscribed, 30 joined). */
    void onPTTChannelStatusChanged(PTTChannel channel, int status);

    /**
     * lockType 0 normal, 1 master; state: PTTConst lock state (0 free, 1 unlock requested,
     * 2 lock requested, 3 locked by me, 4 locked by other); lockerID/lockerName name the holder.
     */
    void onPTTChannelLockStateChanged(PTTChannel channel, int lockType, int state, String lockerID, String lockerName);

    /** A chat message; receiverID is empty for a public message. */
    void onPTTChannelMessage(PTTChannel channel, int msgID, String senderID, String senderName, String receiverID, String message);

    /** A response to a request of this channel, or a notification about it (command, sequence -1 for a notification). */
    void onPTTChannelResponse(PTTChannel channel, int command, int sequence, boolean failed, String response);

    void onPTTChannelError(PTTChannel channel, int errorCode, String message);
}
