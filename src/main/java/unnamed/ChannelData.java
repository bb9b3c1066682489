/*
 * Holds one channel's state on top of PTTChannel. applyJson fills the inherited channel fields
 * from a JSON object, and small setters and getters expose the join, lock and status values kept
 * in inherited fields. Several accessor pairs read and write the same field, so a write through
 * one is seen by the other. The buffers, counters and the two deques are public and have no logic
 * here; other code reads and updates them directly.
 */
package unnamed;

import android.content.Context;

import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.events.PTTChannelEvent;
import com.lorletra.propttsdk.utils.URLDecoder;

import java.util.ArrayDeque;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelData extends PTTChannel {
    public byte[] audioBuffer;
    public byte[] videoBuffer;
    public String primaryValue;
    public String secondaryValue;
    public int sequence;
    public String ownerNameDefault = "";
    public int pendingCount = 0;
    public int sentCount = 0;
    public int playCount = 0;
    public int retryCount = 0;
    public final ArrayDeque pendingQueue = new ArrayDeque<>();
    public int timeout = 0;
    public final ArrayDeque sendQueue = new ArrayDeque<>();
    public int sendCount = 0;
    public int lockCount = 0;

    /** The user holding the floor of this channel (LockerID), or "". */
    public String lockHolder = "";
    /** 1 when the lock was taken by a Bluetooth button (released by it too). */
    public int lockSource;

    public ChannelData(Context context) {
        super(context);
    }

    /**
     * Index 0 sets primaryValue; any other index, negative ones included, sets secondaryValue.
     */
    public final void setValue(int i, String s) {
        if (i == 0) {
            primaryValue = s;
            return;
        }
        secondaryValue = s;
    }

    public final void setEvent(PTTChannelEvent event) {
        this.event = event;
    }

    /**
     * Only keys present in the object overwrite their field, so a partial object leaves the other
     * fields as they were; Description, ChannelName, Notification and OwnerName are URL-decoded on
     * the way in.
     */
    public final void applyJson(JSONObject value) {
        try {
            if (value.has("ChannelID"))
                channelID = value.getInt("ChannelID");

            if (value.has("ChannelNo"))
                channelNo = value.getString("ChannelNo");

            if (value.has("Description"))
                channelDescription = URLDecoder.decode(value.getString("Description"));

            if (value.has("Status"))
                status = value.getInt("Status");

            if (value.has("IsRecordable"))
                recordable = value.getBoolean("IsRecordable");

            if (value.has("IsEncrypted"))
                encrypted = value.getBoolean("IsEncrypted");

            if (value.has("ShareLocations"))
                shareLocations = value.getBoolean("ShareLocations");

            if (value.has("TOT"))
                TOT = value.getInt("TOT");

            if (value.has("ChannelName"))
                channelName = URLDecoder.decode(value.getString("ChannelName"));

            if (value.has("Notification"))
                channelNotification = URLDecoder.decode(value.getString("Notification"));

            if (value.has("OwnerID"))
                ownerID = value.getString("OwnerID");

            if (value.has("OwnerName"))
                ownerName = URLDecoder.decode(value.getString("OwnerName"));

            if (value.has("Function"))
                function = value.getString("Function");

            if (value.has("ChannelType"))
                type = value.getString("ChannelType");

        } catch (JSONException e) {
            // A failing read ends the method: keys handled before it keep their new values and
            // later ones are skipped. For example, {"ChannelID":5,"Status":"x"} sets channelID to
            // 5, then getInt on "x" throws, so TOT, ChannelName and the rest stay unchanged.
            e.printStackTrace();
            return;
        }
    }

    /**
     * false stores 0 and true stores 1; isJoined2 treats only 1 as joined.
     */
    public final void setJoined(boolean withInfo) {
        if (withInfo) {
            joinStatus = 1;
            return;
        }
        joinStatus = 0;
    }

    public final void setOwnerName(String s) {
        ownerName = s;
    }

    public final void setMasterLockStatus(int i) {
        masterLockStatus = i;
    }

    /**
     * Reads the same field that getMasterLockState reads and that setMasterLockStatus and
     * setMasterLockState write.
     */
    public final int getMasterLockStatus2() { return masterLockStatus; }

    @Override
    public final String getChannelDescription() {
        return channelDescription;
    }

    @Override
    public final int getChannelID() {
        return channelID;
    }

    @Override
    public final String getChannelName() {
        return channelName;
    }

    @Override
    public final String getChannelNo() {
        return channelNo;
    }

    @Override
    public final String getChannelNotification() {
        return channelNotification;
    }

    @Override
    public final boolean getEncrypted() {
        return encrypted;
    }

    @Override
    public final String getFunction() {
        return function;
    }

    @Override
    public final String getOwnerID() {
        return ownerID;
    }

    @Override
    public final String getOwnerName() {
        return ownerName;
    }

    @Override
    public final boolean getRecordable() {
        return recordable;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final int getTOT() {
        return TOT;
    }

    @Override
    public final String getType() {
        return type;
    }

    public final void setNormalLockStatus(int i) {
        normalLockStatus = i;
    }

    public final void setStatusBusy() {
        status = 0x1e;
    }

    /**
     * Alias of getNormalLockState; setNormalLockStatus and setNormalLockState both write this
     * field.
     */
    public final int getNormalLockStatus2() { return normalLockStatus; }

    /** Lock requests go out unless the app turned the SDK's own locking off (enableInternalLock). */
    public final boolean canLock() { return enableInternalLock; }

    public final int getNormalLockState() { return normalLockStatus; }

    public final void setNormalLockState(int state) { normalLockStatus = state; }

    public final int getMasterLockState() { return masterLockStatus; }

    public final void setMasterLockState(int state) { masterLockStatus = state; }

    public final boolean isJoined2() { return joinStatus == 1; }

    public final boolean isPlayVideoEnabled() { return enablePlayVideo; }

    public final boolean isSendVideoEnabled() { return enableSendVideo; }

    /**
     * Only these two counters have reset methods here; the others are changed through their public
     * fields.
     */
    public final void resetPendingCount() { pendingCount = 0; }

    public final void resetSentCount() { sentCount = 0; }
}
