/*
 * Keeps the client-side state of one push-to-talk channel on top of the fields PTTChannel
 * declares. updateChannelInfo fills channel attributes from a server JSON object, and the getters
 * and setters read and write those same inherited fields. Alongside them it stores per-stream
 * bookkeeping in two parallel sets: last locker, received-audio count, last receive timestamp,
 * lock type, queued video packets, and encryption key and IV. The unsuffixed names serve one
 * stream and the names ending in 1 or Secondary the other. The class only stores these values;
 * other code decides when to update and read them.
 */
package com.lorletra.propttsdk.core;

import android.content.Context;

import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.events.PTTChannelEvent;
import com.lorletra.propttsdk.utils.URLDecoder;

import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONException;
import org.json.JSONObject;

public class CorePTTChannel extends PTTChannel {

    static final String TAG = "CorePTTChannel";

    /**
     * Values compared against status, which setStatus or the JSON "Status" key sets.
     */
    public final static int CHANNEL_CREATE = 0;
    public final static int CHANNEL_STATUS_INVITED = 10;
    public final static int CHANNEL_STATUS_INVITED2 = 100;
    public final static int CHANNEL_STATUS_REQUEST_SUBSCRIPTION = 20;
    public final static int CHANNEL_STATUS_JOINED = 30;

    /**
     * Codes stored through setLockType and setLockType1; this class keeps them without
     * interpreting them.
     */
    public static final int LOCK_TYPE_TOUCH = 0;
    public static final int LOCK_TYPE_BLUETOOTH = 1;
    public static final int LOCK_TYPE_WATCH = 2;
    public static final int LOCK_TYPE_VOX = 3;
    public static final int LOCK_TYPE_EARPHONE = 4;
    public static final int LOCK_TYPE_KEY = 5;

    /**
     * Each unsuffixed field belongs to the first stream and its "1" twin to the second; no
     * accessor ever crosses between the two.
     */
    private String lastLockerID = "";
    private String lastLockerID1 = "";
    private int receivedAudioCount = 0;
    private int receivedAudioCount1 = 0;
    private int _lastRecvTimeStamp = 0;
    private int _lastRecvTimeStamp1 = 0;
    /**
     * Handed out by reference; the byte totals live separately in the length fields and are not
     * computed from the deques.
     */
    private Deque<byte[]> videoPacketData = new ArrayDeque<>();
    private int videoPacketDataLength = 0;
    private Deque<byte[]> videoPacketData1 = new ArrayDeque<>();
    private int videoPacketDataLength1 = 0;
    private int _nMulticastPort = 0;
    private int lockType;
    private int lockType1;

    /**
     * Stored exactly as passed; setEncKey and setEncIV pick the slot by key id.
     */
    private byte[] encKey;
    private String encIV;
    private byte[] encKey1;
    private String encIVSecondary;

    public CorePTTChannel(Context parent) {
        super(parent);
    }

    /**
     * Replaces the listener held in the base class.
     */
    public void setEvent(PTTChannelEvent event) {
        super.event = event;
    }

    /**
     * Only keys present in jobj overwrite fields, so a partial object keeps earlier values;
     * Description, ChannelName, Notification and OwnerName pass through URLDecoder.decode.
     */
    public void updateChannelInfo(JSONObject jobj) {
        try {
            if (jobj.has("ChannelID")) {
                super.channelID = jobj.getInt("ChannelID");
            }
            if (jobj.has("ChannelNo")) {
                super.channelNo = jobj.getString("ChannelNo");
            }
            if (jobj.has("Description")) {
                super.channelDescription = URLDecoder.decode(jobj.getString("Description"));
            }
            if (jobj.has("Status")) {
                super.status = jobj.getInt("Status");
            }
            if (jobj.has("IsRecordable")) {
                super.recordable = jobj.getBoolean("IsRecordable");
            }
            if (jobj.has("IsEncrypted")) {
                super.encrypted = jobj.getBoolean("IsEncrypted");
            }
            if (jobj.has("ShareLocations")) {
                super.shareLocations = jobj.getBoolean("ShareLocations");
            }
            if (jobj.has("TOT")) {
                super.TOT = jobj.getInt("TOT");
            }
            if (jobj.has("ChannelName")) {
                super.channelName = URLDecoder.decode(jobj.getString("ChannelName"));
            }
            if (jobj.has("Notification")) {
                super.channelNotification = URLDecoder.decode(jobj.getString("Notification"));
            }
            if (jobj.has("OwnerID")) {
                super.ownerID = jobj.getString("OwnerID");
            }
            if (jobj.has("OwnerName")) {
                super.ownerName = URLDecoder.decode(jobj.getString("OwnerName"));
            }
            if (jobj.has("Function")) {
                super.function = jobj.getString("Function");
            }
            if (jobj.has("ChannelType")) {
                super.type = jobj.getString("ChannelType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays 0 until setMulticastPort is called.
     */
    public int getMulticastPort() {
        return _nMulticastPort;
    }

    public void setMulticastPort(int nMulticastPort) {
        _nMulticastPort = nMulticastPort;
    }

    /**
     * These getters read the inherited fields directly, so values from updateChannelInfo or the
     * setters show at once.
     */
    @Override
    public int getChannelID() {
        return super.channelID;
    }

    @Override
    public String getChannelNo() {
        return super.channelNo;
    }

    @Override
    public String getChannelName() {
        return super.channelName;
    }

    @Override
    public int getTOT() {
        return super.TOT;
    }

    @Override
    public String getChannelDescription() {
        return super.channelDescription;
    }

    @Override
    public String getChannelNotification() {
        return super.channelNotification;
    }

    @Override
    public boolean getRecordable() {
        return super.recordable;
    }

    @Override
    public int getStatus() {
        return super.status;
    }

    @Override
    public String getOwnerID() { return super.ownerID; }

    @Override
    public String getOwnerName() { return super.ownerName; }

    @Override
    public boolean getEncrypted() {
        return super.encrypted;
    }

    @Override
    public String getFunction() {
        return super.function;
    }

    @Override
    public String getType() {
        return super.type;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setChannelNo(String channelNo) { this.channelNo = channelNo; }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelDescription(String description) {
        this.channelDescription = description;
    }

    public void setChannelNotification(String notification) {
        this.channelNotification = notification;
    }

    public void setRecordable(boolean recordable) {
        this.recordable = recordable;
    }

    public void setOwnerID(String ownerID) {
        super.ownerID = ownerID;
    }

    public void setOwnerName(String ownerName) {
        super.ownerName = ownerName;
    }

    public void setStatus(int status) {
        super.status = status;
    }

    public void setEncrypted(boolean encrypted) {
        super.encrypted = encrypted;
    }

    public void setFunction(String function) { super.function = function; }

    public void setType(String type) { super.type = type; }

    public void setTOT(int TOT) {
        super.TOT = TOT;
    }

    /**
     * Maps the flag to joinStatus 1 or 0; isConnected tests for exactly 1, so any other joinStatus
     * value reads as not connected.
     */
    public void setIsConnected(boolean connected) {
        if (connected)
            super.joinStatus = 1;
        else
            super.joinStatus = 0;
    }

    /**
     * Plain pass-throughs to the inherited lock-status fields with no checks.
     */
    public void setMasterLockStatusInternal(int status) {
        super.masterLockStatus = status;
    }

    public int getMasterLockStatusInternal() {
        return super.masterLockStatus;
    }

    public void setNormalLockStatusInternal(int status) {
        super.normalLockStatus = status;
    }

    public int getNormalLockStatusInternal() {
        return super.normalLockStatus;
    }

    public int getJoinStatusInternal() {
        return super.joinStatus;
    }

    public boolean isConnected() {
        return super.joinStatus == 1;
    }

    public void setLastLockerID(String lastLockerID) {
        this.lastLockerID = lastLockerID;
    }

    public String getLastLockerID() {
        return this.lastLockerID;
    }

    public void setLastLockerID1(String lastLockerID) {
        this.lastLockerID1 = lastLockerID;
    }

    public String getLastLockerID1() {
        return this.lastLockerID1;
    }

    /**
     * Adds value with no cap; past Integer.MAX_VALUE the int counter wraps negative until
     * resetReceivedAudioCount sets it back to 0.
     */
    public void increaseReceivedAudioCount(int value) {
        this.receivedAudioCount += value;
    }

    public void increaseReceivedAudioCount1(int value) {
        this.receivedAudioCount1 += value;
    }

    public void resetReceivedAudioCount() {
        this.receivedAudioCount = 0;
    }

    public void resetReceivedAudioCount1() {
        this.receivedAudioCount1 = 0;
    }

    public int getReceivedAudioCount() {
        return this.receivedAudioCount;
    }

    public int getReceivedAudioCount1() {
        return this.receivedAudioCount1;
    }

    public void setLastRecvTimeStamp(int timestamp) {
        this._lastRecvTimeStamp = timestamp;
    }

    public void setLastRecvTimeStamp1(int timestamp) {
        this._lastRecvTimeStamp1 = timestamp;
    }

    public int getLastRecvTimeStamp() {
        return this._lastRecvTimeStamp;
    }

    public int getLastRecvTimeStamp1() {
        return this._lastRecvTimeStamp1;
    }

    public void setLockType(int type) {
        lockType = type;
    }

    public void setLockType1(int type1) {
        lockType1 = type1;
    }

    public int getLockType() {
        return lockType;
    }

    public int getLockType1() {
        return lockType1;
    }

    /**
     * Returns the live deque, so packets added or removed by a caller change this channel's queue;
     * videoPacketDataLength does not follow those changes and must be set by the caller.
     */
    public Deque<byte[]> getVideoPacketData() {
        return this.videoPacketData;
    }

    public void setVideoPacketDataLength(int len) {
        this.videoPacketDataLength = len;
    }

    public int getVideoPacketDataLength() {
        return this.videoPacketDataLength;
    }

    public Deque<byte[]> getVideoPacketData1() {
        return this.videoPacketData1;
    }

    public void setVideoPacketDataLength1(int len) {
        this.videoPacketDataLength1 = len;
    }

    public int getVideoPacketDataLength1() {
        return this.videoPacketDataLength1;
    }

    /**
     * Id 0 fills encKey; every other id, negative ones included, fills encKey1. The array is kept
     * by reference, so later writes to it show through getEncKey.
     */
    public void setEncKey(int encKeyId, byte[] key){
        if(encKeyId == 0) {
            this.encKey = key;
        } else
            this.encKey1 = key;
    }

    public byte[] getEncKey() {
        return encKey;
    }

    public byte[] getEncKey1() {
        return encKey1;
    }

    /**
     * Same slot rule as setEncKey: any non-zero id goes to encIVSecondary, which getEncIV1
     * returns.
     */
    public void setEncIV(int encKeyId, String iv) {
        if(encKeyId == 0)
            this.encIV = iv;
        else
            this.encIVSecondary = iv;
    }

    public String getEncIV() {
        return encIV;
    }

    public String getEncIV1() {
        return encIVSecondary;
    }

    /**
     * These flags are inherited; this class provides no setter for them.
     */
    public boolean isEnableSendAudio() {
        return enableSendAudio;
    }

    public boolean isEnableSendVideo() {
        return enableSendVideo;
    }

    public boolean isEnablePlayAudio() {
        return enablePlayAudio;
    }

    public boolean isEnablePlayVideo() {
        return enablePlayVideo;
    }
}
