package com.lorletra.propttsdk.events;

import android.location.Location;

import com.lorletra.propttsdk.api.Group;
import com.lorletra.propttsdk.api.PTTChannel;

/**
 * Events of the client session: provisioning, login, disconnect reasons, responses to the client's
 * requests and notifications that belong to no open channel, and accessory buttons.
 */
public interface PTTClientEvent {
    void onProvisioned(String provision);

    /** CONNECT succeeded; response is the server's CONNECT response body. */
    void onConnected(String response);

    /** reason: PTTConst disconnect reasons (0 network, 3 old app, 4 auth failed, 6 by user, ...). */
    void onDisconnected(int reason);

    void onError(int errorCode, String message);

    /** A response to a request of PTTClient (getChannels, getUsers, ...): command, the request's sequence, failed or not, JSON body. */
    void onResponse(int command, int sequence, boolean failed, String response);

    /** A notification the server sends that belongs to no open channel (user messages, invites, awake, ...). */
    void onNotification(int command, String notification);

    void onChannelOpened(PTTChannel channel);

    void onGroupOpened(Group group);

    void onMyLocationChanged(Location location);

    void onBluetoothStatusChanged(int status);

    void onNextChannel();

    void onPreviousChannel();

    void onSOS();

    void OnUSBDeviceStatusChanged(int status);
}
