/*
 * Gives empty bodies to client and channel event callbacks, so that a subclass overrides only the
 * events its test watches. Any interface method with no body here is left to the subclass, which
 * the abstract declaration allows.
 */
package com.lorletra.proptt;

import android.location.Location;

import com.lorletra.propttsdk.api.Group;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.events.PTTChannelEvent;
import com.lorletra.propttsdk.events.PTTClientEvent;

/** A test member's SDK client events: connecting and opening channels are its own, the rest do nothing unless it says. */
public abstract class MemberEvents implements PTTClientEvent, PTTChannelEvent {
    public void onProvisioned(String provision) { }
    public void onDisconnected(int reason) { }
    public void onError(int errorCode, String message) { }
    public void onNotification(int command, String notification) { }
    public void onGroupOpened(Group group) { }
    public void onMyLocationChanged(Location location) { }
    public void onBluetoothStatusChanged(int status) { }
    public void onNextChannel() { }
    public void onPreviousChannel() { }
    public void onSOS() { }
    public void OnUSBDeviceStatusChanged(int status) { }
    public void onPTTChannelLockStateChanged(PTTChannel ch, int lockType, int state, String lockerID, String lockerName) { }
    public void onPTTChannelMessage(PTTChannel ch, int msgID, String senderID, String senderName, String receiverID, String message) { }
    /**
     * The empty body ignores both the failed flag and the response text, so a test that checks
     * channel responses must override it.
     */
    public void onPTTChannelResponse(PTTChannel ch, int command, int sequence, boolean failed, String response) { }
    public void onPTTChannelError(PTTChannel ch, int errorCode, String message) { }
}
