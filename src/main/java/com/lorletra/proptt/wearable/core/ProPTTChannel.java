/*
 * Holds one slot's state as the phone last reported it. ProPTTClient.onSlotList refreshes the same
 * object in place through update whenever its channel ID comes back, so listeners added to its
 * events stay attached across refreshes. lock and unlock change nothing here: they only forward a
 * channel-ID request through the owning client. Fields read from the slot list are overwritten by
 * each update, while lockType and requestLockWhenLocking change only through their setters.
 */
package com.lorletra.proptt.wearable.core;

import com.lorletra.proptt.wearable.data.Messages.ActionType;
import com.lorletra.proptt.wearable.events.ProPTTChannelEvents;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A channel slot of the phone as its slot list reports it. Lock states: 0 unlocked, 2 requesting, 3 locked by me,
 * 4 locked by another user. lock and unlock ask the phone to take or give back the floor.
 */
public class ProPTTChannel {

    /**
     * The client that lock and unlock send through. It is set once, by a package-private
     * constructor, so only code in this package can create channels.
     */
    private final ProPTTClient client;
    /**
     * Copy-on-write, so listeners iterate over a snapshot and may remove themselves during a
     * callback without a ConcurrentModificationException. MainActivity.showSlotPage removes a
     * replaced SlotFragment from this list.
     */
    private final List<ProPTTChannelEvents> events = new CopyOnWriteArrayList<>();
    private int channelID;
    private String channelName;
    private String channelNo;
    private boolean foreground;
    private boolean connected;
    private int slotType;
    private int joinedUserCount;
    private int tot;
    /**
     * Read from the slot's "presentTot" key. setCurTot can overwrite it locally, and the next
     * update replaces it again.
     */
    private int curTot;
    private int lockState;
    private int masterLockState;
    private int lockIndex;
    private boolean videoShare;
    private JSONObject receiverUsers;
    /**
     * Starts empty. update sets it to my ID only for lock state 3, so a lock held by another user
     * (4) leaves it empty.
     */
    private String lockerID = "";
    private String lastLockerName;
    private String lastMasterLockerName;
    private String videoUploader = "";
    private int lockType;
    private boolean requestLockWhenLocking;

    /**
     * Package-private: channels are created by ProPTTClient.onSlotList for channel IDs it has not
     * seen before.
     */
    ProPTTChannel(ProPTTClient client) {
        this.client = client;
    }

    /**
     * Takes one entry of the phone's slot list. Only the holder of a lock by me is known: my ID.
     */
    void update(JSONObject slot, String myID) throws JSONException {
        // getInt, getString and getBoolean throw JSONException when a key is missing or has the
        // wrong type. A failure partway leaves the earlier fields with new values and the later
        // ones with old values.
        channelID = slot.getInt("channelID");
        channelName = slot.getString("channelName");
        channelNo = slot.getString("channelNo");
        foreground = slot.getBoolean("foreground");
        connected = slot.getBoolean("connected");
        slotType = slot.getInt("slotType");
        joinedUserCount = slot.getInt("joinedUserCount");
        tot = slot.getInt("tot");
        curTot = slot.getInt("presentTot");
        lockState = slot.getInt("lockState");
        masterLockState = slot.getInt("masterlockState");
        lockIndex = slot.getInt("lockIndex");
        videoShare = slot.getBoolean("isVideoShare");
        // optJSONObject yields null when the key is absent or is not an object, so callers of
        // getReceiverUsers must allow null.
        receiverUsers = slot.optJSONObject("receiverUsers");
        // optString yields an empty string when the key is absent, so these names are never null
        // after an update.
        lastLockerName = slot.optString("lastLockerName");
        lastMasterLockerName = slot.optString("lastMasterLockerName");
        // With lockState 3 and myID "u1", lockerID becomes "u1"; any other state gives "". myID is
        // the repository's value, which stays "" until onMyInfo arrives.
        lockerID = lockState == 3 ? myID : "";
    }

    public List<ProPTTChannelEvents> getEvents() {
        return events;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getSlotType() {
        return slotType;
    }

    public int getJoinedUserCount() {
        return joinedUserCount;
    }

    public int getTot() {
        return tot;
    }

    public int getCurTot() {
        return curTot;
    }

    public void setCurTot(int curTot) {
        this.curTot = curTot;
    }

    public int getLockState() {
        return lockState;
    }

    public int getMasterLockState() {
        return masterLockState;
    }

    public int getLockIndex() {
        return lockIndex;
    }

    public boolean isVideoShare() {
        return videoShare;
    }

    public String getVideoUploader() {
        return videoUploader;
    }

    public JSONObject getReceiverUsers() {
        return receiverUsers;
    }

    public String getLockerID() {
        return lockerID;
    }

    /**
     * Returns the same field as getLastLockerName.
     */
    public String getLockerName() {
        return lastLockerName;
    }

    public String getLastLockerName() {
        return lastLockerName;
    }

    public void setLastLockerName(String lastLockerName) {
        this.lastLockerName = lastLockerName;
    }

    public String getLastMasterLockerName() {
        return lastMasterLockerName;
    }

    public void setLastMasterLockerName(String lastMasterLockerName) {
        this.lastMasterLockerName = lastMasterLockerName;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public boolean isRequestLockWhenLocking() {
        return requestLockWhenLocking;
    }

    /**
     * Sets both fields together. setLockType changes only the type.
     */
    public void setRequestLockWhenLocking(boolean requestLockWhenLocking, int lockType) {
        this.requestLockWhenLocking = requestLockWhenLocking;
        this.lockType = lockType;
    }

    /**
     * Sends {"channelID": id} to every connected node. lockState changes only when a later update
     * brings the phone's state.
     */
    public void lock() {
        client.sendChannelAction(ActionType.Lock, channelID);
    }

    public void unlock() {
        client.sendChannelAction(ActionType.UnLock, channelID);
    }
}
