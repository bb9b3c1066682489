/*
 * Represents one push-to-talk channel: it holds the channel's settings and lock state, pushes
 * media settings into a media engine, and turns user actions into JSON frames sent through a
 * network controller. Each instance reaches an AppContext2 taken from AppContext2.getInstance or
 * copied from another channel, so state held there is shared by every channel using the same
 * controller. That shared state includes the vox and Bluetooth channel ID collections, the master
 * lock media profile, and the crypto, location and telephony objects. Most request methods build a
 * JSONObject keyed by ChannelID, add fields, and return sendFrame's result. The lock methods first
 * check canLock, runtime permissions, call state and the local normal and master lock states, and
 * set a pending lock state before asking the controller for the lock.
 */
package com.lorletra.propttsdk.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.SurfaceView;

import com.lorletra.propttsdk.events.PTTChannelEvent;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.Permission;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContext2;
import unnamed.ChannelData;
import unnamed.CoreFileChannel;
import unnamed.LocationTracker;
import unnamed.NetworkController;
import unnamed.VideoChannelConfig;

public class PTTChannel {
    /**
     * Sent as ChannelID in every outgoing frame and used as the key into the controller's channel
     * table and the media engine's per-channel settings. Neither constructor takes it as an
     * argument: the copy constructor copies it, otherwise it starts at 0.
     */
    protected int channelID;
    protected String channelNo;
    protected String channelName;
    protected String channelDescription;
    protected String channelNotification;
    protected int TOT;
    protected boolean recordable;
    protected boolean encrypted;
    protected boolean shareLocations = false;
    protected String ownerID;
    protected String ownerName;
    protected String function;
    protected int status;
    /**
     * lockNormalChannel() compares this with "S" by calling equals on it, so a null type throws
     * there.
     */
    protected String type;
    protected boolean foreground = false;
    /**
     * Mirrors whether channelID is in the controller's vox collection. Only setUseVox keeps the
     * two in step; writing the field directly does not touch the controller.
     */
    protected boolean useVox = false;
    /**
     * Mirrors whether channelID is in the controller's Bluetooth collection. Only setUseBluetooth
     * keeps the two in step.
     */
    protected boolean useBluetooth = false;
    protected boolean enableInternalLock = true;
    /**
     * Normal lock media profile. Its 0xf000 bits decide whether lockNormalChannel needs camera
     * permission, and it is sent with normal lock requests. The default 65553 gives (65553 &
     * 0xf000) == 0, so only audio permission is checked.
     */
    protected int lockMediaProfileForNormal = 65553;
    /**
     * Derived from the normal profile in setLockMediaProfile. lockMasterChannel sends the
     * controller's masterLockMediaProfile copy, not this field.
     */
    protected int lockMediaProfileForMaster = 65553;
    /**
     * The two peer profiles are only stored and returned here; no method in this class reads them.
     */
    protected int peerLockMediaProfileForNormal = 65553;
    protected int peerLockMediaProfileForMaster = 65553;
    /**
     * Both lock statuses start at 0 and are compared against the PTTConst.LOCK_STATE_* values by
     * the predicates below.
     */
    protected int normalLockStatus = 0;
    protected int masterLockStatus = 0;
    /**
     * isJoined() treats only the value 1 as joined; the default 0 reads as not joined.
     */
    protected int joinStatus = 0;
    /**
     * setPlayAmplification keeps this within -50..100.
     */
    protected int playAmplification = 0;
    protected boolean enablePlayAudio = true;
    protected boolean enableSendAudio = true;
    protected boolean enablePlayVideo = true;
    protected boolean enableSendVideo = true;
    /**
     * Listener that the lock methods notify through onPTTChannelError when a permission is
     * missing. It may be null; those methods check before calling it.
     */
    protected PTTChannelEvent event;

    /**
     * Gives access to the media engine, network, channel tables, crypto and location objects used
     * by every action method.
     */
    private AppContext2 controller = null;

    /**
     * Leaves every channel field at its default; only the controller is set from the given
     * Context.
     */
    public PTTChannel(Context context) {
        this.controller = AppContext2.getInstance(context);
    }

    /**
     * Copies identity, ownership and setting fields and shares the old event and controller
     * references. The master and peer profiles, lock and join statuses, amplification and enable
     * flags keep their field defaults, not the old values. Reading owner fields through the
     * getters also rewrites null owner fields in oldChannel to "".
     */
    public PTTChannel(PTTChannel oldChannel) {
        this.channelID = oldChannel.getChannelID();
        this.channelNo = oldChannel.getChannelNo();
        this.channelName = oldChannel.getChannelName();
        this.channelDescription = oldChannel.getChannelDescription();
        this.channelNotification = oldChannel.getChannelNotification();
        this.TOT = oldChannel.getTOT();
        this.recordable = oldChannel.getRecordable();
        this.encrypted = oldChannel.getEncrypted();
        this.shareLocations = oldChannel.getShareLocations();
        this.ownerID = oldChannel.getOwnerID();
        this.ownerName = oldChannel.getOwnerName();
        this.function = oldChannel.getFunction();
        this.status = oldChannel.getStatus();
        this.type = oldChannel.getType();
        this.foreground = oldChannel.isForeground();
        this.useVox = oldChannel.isUseVox();
        this.useBluetooth = oldChannel.isUseBluetooth();
        this.enableInternalLock = oldChannel.isEnableInternalLock();
        this.lockMediaProfileForNormal = oldChannel.getLockMediaProfile();
        this.event = oldChannel.event;
        this.controller = oldChannel.controller;
    }

    /**
     * Replaces null with "" in the field itself, so from the first call on this getter never
     * returns null.
     */
    public String getOwnerID() {
        if (ownerID == null) {
            ownerID = "";
        }
        return ownerID;
    }

    /**
     * Same null-to-empty rule as getOwnerID, applied to ownerName.
     */
    public String getOwnerName() {
        if (ownerName == null) {
            ownerName = "";
        }
        return ownerName;
    }

    /**
     * PTTChannel의 record 값을 반환한다.
     *
     * @return recordable
     */
    public boolean getRecordable() {
        return recordable;
    }

    public boolean getEncrypted() {
        return encrypted;
    }

    public int getTOT() {
        return TOT;
    }

    public String getChannelNotification() {
        return channelNotification;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getFunction() {
        return function;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getType() {
        return type;
    }

    public boolean getShareLocations() {
        return shareLocations;
    }

    public PTTChannelEvent getEvent() {
        return this.event;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    /**
     * PTTChannel의 join 상태를 반환한다.
     *
     * @return true : 가입한 상태, false : 미 가입 상태
     */
    public boolean isJoined() {
        // Any value other than 1, including the default 0, is reported as not joined.
        return joinStatus == 1;
    }

    public int getStatus() {
        return status;
    }

    public boolean isNormalLockedByMe() {
        // A pending unlock request still counts as held by me until the state changes.
        return normalLockStatus == PTTConst.LOCK_STATE_REQUEST_UNLOCK || normalLockStatus == PTTConst.LOCK_STATE_LOCKED_BY_ME;
    }

    public boolean isNormalLockedByOther() {
        return normalLockStatus == PTTConst.LOCK_STATE_LOCKED_BY_SOMEONE;
    }

    public boolean isNormalLocked() {
        // Locked means held by me, held by someone else, or held by me with an unlock pending.
        return normalLockStatus == PTTConst.LOCK_STATE_REQUEST_UNLOCK || normalLockStatus == PTTConst.LOCK_STATE_LOCKED_BY_ME || normalLockStatus == PTTConst.LOCK_STATE_LOCKED_BY_SOMEONE;
    }

    public boolean isNormalLockRequestedByMe() {
        return normalLockStatus == PTTConst.LOCK_STATE_REQUEST_LOCK;
    }

    public boolean isNormalUnlockRequestedByMe() {
        return normalLockStatus == PTTConst.LOCK_STATE_REQUEST_UNLOCK;
    }

    public boolean isNormalUnlocked() {
        // A pending lock request still counts as unlocked, so a channel moves to locked only when
        // the state leaves REQUEST_LOCK.
        return normalLockStatus == PTTConst.LOCK_STATE_UNLOCKED || normalLockStatus == PTTConst.LOCK_STATE_REQUEST_LOCK;
    }

    public boolean isMasterLockedByMe() {
        // The master predicates group the states exactly like the normal ones, but read
        // masterLockStatus.
        return masterLockStatus == PTTConst.LOCK_STATE_REQUEST_UNLOCK || masterLockStatus == PTTConst.LOCK_STATE_LOCKED_BY_ME;
    }

    public boolean isMasterLockedByOther() {
        return masterLockStatus == PTTConst.LOCK_STATE_LOCKED_BY_SOMEONE;
    }

    public boolean isMasterLocked() {
        return masterLockStatus == PTTConst.LOCK_STATE_REQUEST_UNLOCK || masterLockStatus == PTTConst.LOCK_STATE_LOCKED_BY_ME || masterLockStatus == PTTConst.LOCK_STATE_LOCKED_BY_SOMEONE;
    }

    public boolean isMasterLockRequestedByMe() {
        return masterLockStatus == PTTConst.LOCK_STATE_REQUEST_LOCK;
    }

    public boolean isMasterUnlockRequestedByMe() {
        return masterLockStatus == PTTConst.LOCK_STATE_REQUEST_UNLOCK;
    }

    public boolean isMasterUnlocked() {
        return masterLockStatus == PTTConst.LOCK_STATE_UNLOCKED || masterLockStatus == PTTConst.LOCK_STATE_REQUEST_LOCK;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public int getNormalLockStatus() {
        return normalLockStatus;
    }

    public int getMasterLockStatus() {
        return masterLockStatus;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean isForeground) {
        this.foreground = isForeground;
        // Passes channelID to the media engine so that the foreground flag is applied per channel,
        // not globally.
        this.controller.mediaEngine.setForegroundChannel(channelID, isForeground);
    }

    public boolean isUseVox() {
        return useVox;
    }

    public void setUseVox(boolean isUseVox) {
        this.useVox = isUseVox;
        if (isUseVox) {
            // Registers this channel in the controller's shared vox collection; turning vox off
            // removes it again.
            this.controller.voxChannelIDs.add(this.channelID);
        } else {
            this.controller.voxChannelIDs.remove(this.channelID);
        }
    }

    public boolean isUseBluetooth() {
        return useBluetooth;
    }

    public void setUseBluetooth(boolean isUseBluetooth) {
        this.useBluetooth = isUseBluetooth;
        if(isUseBluetooth) {
            // Same add-or-remove pattern as setUseVox, applied to the controller's Bluetooth
            // collection.
            this.controller.bluetoothChannelIDs.add(this.channelID);
        }
        else {
            this.controller.bluetoothChannelIDs.remove(this.channelID);
        }
    }

    public boolean isEnableInternalLock() {
        return enableInternalLock;
    }

    public void setEnableInternalLock(boolean enableInternalLock) {
        this.enableInternalLock = enableInternalLock;
    }

    public int getLockMediaProfile() {
        // Returns only the normal-lock profile; the master profile has no getter here.
        return lockMediaProfileForNormal;
    }

    /**
     * Sets both lock profiles and the media engine's VBR mode. The input 65552 is special: both
     * profiles become 65553 and VBR is turned on. Any other value is stored as the normal profile
     * and turns VBR off. The master profile is then copied into the controller.
     */
    public void setLockMediaProfile(int lockMediaProfile) {
        // 압축코덱 지정
        if (lockMediaProfile == 65552) {
            this.lockMediaProfileForNormal = 65553;
            this.lockMediaProfileForMaster = 65553;
        } else {
            this.lockMediaProfileForNormal = lockMediaProfile;
            // Keeps only bits 16-19 of the input and ORs in 0x11. For example, 0x31000 gives a
            // normal profile of 0x31000 and a master profile of 0x30011.
            this.lockMediaProfileForMaster = 0x11 | (lockMediaProfile & 0xf0000);
        }

        // Native에 VBR사용 여부 설정
        this.controller.mediaEngine.setUseVBR( (lockMediaProfile == 65552) ? true : false);
        // lockMasterChannel reads this controller field, so the channel that called
        // setLockMediaProfile last decides the master profile for every channel sharing the
        // controller.
        this.controller.masterLockMediaProfile = this.lockMediaProfileForMaster;
    }

    public int getPeerLockMediaProfileForMaster() {
        return peerLockMediaProfileForMaster;
    }

    public void setPeerLockMediaProfileForMaster(int peerLockMediaProfileForMaster) {
        // Only stored; no media engine or network call is made.
        this.peerLockMediaProfileForMaster = peerLockMediaProfileForMaster;
    }

    public int getPeerLockMediaProfileForNormal() {
        return peerLockMediaProfileForNormal;
    }

    public void setPeerLockMediaProfileForNormal(int peerLockMediaProfileForNormal) {
        this.peerLockMediaProfileForNormal = peerLockMediaProfileForNormal;
    }

    public int getPlayAmplification() {
        return playAmplification;
    }

    /**
     * Clamps the value before storing it and passing it to the media engine for this channel. For
     * example, 150 becomes 100, -80 becomes -50, and 30 stays 30.
     */
    public void setPlayAmplification(int playAmplification) {
        // -50 ~ 100 범위로 보정
        int reviseValue = playAmplification < -50 ? -50 : (playAmplification> 100) ? 100 : playAmplification;

        this.playAmplification = reviseValue;
        this.controller.mediaEngine.setPlayChannelAmplification(channelID, reviseValue);
    }

    public void setCameraPreview(SurfaceView surfaceView) {
        // No channelID is passed, so the preview goes to the media engine as a whole rather than
        // to this channel.
        this.controller.mediaEngine.setPreview(surfaceView);
    }

    public void setCameraPreview(SurfaceView preview, SurfaceView secondaryPreview) {
        this.controller.mediaEngine.setPreview(preview, secondaryPreview);
    }

    /**
     * AudioManager를 설정한다.
     *
     * @param audioManager IAudioManager 인터페이스 구현 클래스
     */
    public void setAudioManager(IAudioManager audioManager) {
        this.controller.mediaEngine.setAudioManager(audioManager);
    }

    /**
     * PTTChannel의 해당 채널에 가입을 요청한다.
     *
     * @return success or error code
     */
    public int join() {
        // Sends only ChannelID in frame type 26 and returns sendFrame's result; joinStatus is not
        // changed here.
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject message = new JSONObject();
        try {
            // A failed put is printed and the frame is still sent, a pattern shared by the other
            // request builders in this class.
            message.put("ChannelID", cID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c.network.sendFrame((byte) 26, message);
    }

    /**
     * <p>
     * PTTChannel의 해당 채널로부터 탈퇴를 요청한다.
     * </p>
     *
     * @return success or error code
     */
    public int leave() {
        // Releases this channel's normal (0) and master (1) locks locally before sending the leave
        // frame. The locks are therefore freed even if the send fails.
        AppContext2 c = this.controller;
        int cID = this.channelID;

        //마스터락, 일반락을 Free인 상태로 만들어 준다.
        ChannelData channel = c.channels.get(cID);
        if (channel != null) {
            // The current lockHolder from the controller's channel record is passed for both
            // releases. If no record exists, nothing is released and the frame is still sent.
            c.releaseLock(cID, 0, channel.lockHolder);

            c.releaseLock(cID, 1, channel.lockHolder);
        }

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Frame type 27 with ChannelID only.
        return c.network.sendFrame((byte) 27, message);
    }

    /**
     * <p>
     * PTTChannel에 일반락 잠금을 요청한다.
     * lockMediaProfileForNormal 값에 영상이 포함된 경우 카메라 권한도 확인한다.
     * </p>
     *
     * @return success or error code
     */
    public int lockNormalChannel() {
        // Stays -1 unless every check below passes and requestLock runs.
        int result = -1;
        AppContext2 c = this.controller;
        // The cast requires the runtime object to be a ChannelData; any other PTTChannel throws
        // ClassCastException here.
        ChannelData channel = (ChannelData) this;

        Context context = c.context;

        AppContext2.instance.log("NET", "Controller,lock," + channel.canLock());
        if (channel.canLock()) {
            boolean checkPermission = false;
            // Nonzero 0xf000 bits require both RECORD_AUDIO and CAMERA; otherwise RECORD_AUDIO
            // alone is enough. With the default profile 65553 the masked value is 0, so camera is
            // not checked.
            if ((channel.getLockMediaProfile() & 0xf000) > 0) {
                if (!checkPermission) {
                    if (Permission.checkPermission(context, Manifest.permission.RECORD_AUDIO) && Permission.checkPermission(context, Manifest.permission.CAMERA)) {
                        checkPermission = true;
                    }
                }
            } else {
                if (!checkPermission) {
                    if (Permission.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                        checkPermission = true;
                    }
                }
            }

            // Without the needed permission the request is not made and the listener is told
            // instead; with it, the phone-state and lock-state checks follow.
            if (checkPermission) {
                boolean checkPhonePermission = true;
                // From Android S on, READ_PHONE_STATE must be granted before the telephony call
                // state is read below. Without it the lock is not requested and -1 is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        checkPhonePermission = false;
                    }
                }

                // 멤버가 일반마이크락을 하고 있지 않고 마스터마이크락을 하고 있지 않아야 일반마이크락요청을 할 수 있다.
                // 전화가 오지 않은 상태이여야하기 때문에 Audio Call상태가 아니여야 한다.
                if (channel.getNormalLockState() == PTTConst.LOCK_STATE_UNLOCKED
                        && channel.getMasterLockState() != PTTConst.LOCK_STATE_LOCKED_BY_ME && channel.getMasterLockState() != PTTConst.LOCK_STATE_REQUEST_LOCK
                        && checkPhonePermission && c.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    // The pending state is set before requestLock is called, so the predicates
                    // report REQUEST_LOCK during the request. The state is not reset here if
                    // requestLock reports an error.
                    channel.setNormalLockState(PTTConst.LOCK_STATE_REQUEST_LOCK);
                    // For "S" channels the location flag is always false; other types pass the
                    // controller's locationEnabled. The normal lock type 0 is used in both cases.
                    if (channel.getType().equals("S")) {
                        result = c.requestLock(channel.getChannelID(), channel.getLockMediaProfile(), 0, false, false);
                    } else {
                        result = c.requestLock(channel.getChannelID(), channel.getLockMediaProfile(), 0,  c.locationEnabled, false);
                    }
                }
            } // for mic_video_permission
            else {
                // Reports only the first missing permission, audio before camera, with code 30000.
                // Exceptions thrown by the listener are swallowed so that the method still returns
                // -1.
                PTTChannelEvent channelEvent = channel.getEvent();
                if (channelEvent != null) {
                    if (!Permission.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                        try {
                            channelEvent.onPTTChannelError(channel, 30000, Permission.getErrorMessage(Manifest.permission.RECORD_AUDIO));
                        } catch (Exception e) {}
                    }
                    else if (!Permission.checkPermission(context, Manifest.permission.CAMERA)) {
                        try {
                            channelEvent.onPTTChannelError(channel, 30000, Permission.getErrorMessage(Manifest.permission.CAMERA));
                        } catch (Exception e) {}
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>
     * PTTChannel에 일반락 잠금을 요청한다.
     * lockMediaProfileForNormal 값에 영상이 포함된 경우 카메라 권한도 확인한다.
     * </p>
     * @param isIgnoreCall   true : 일반락 상태와 관계없이 lock요청, false : 일반락이 해제된 상태에서만 lock요청
     * @return  success or error code
     */
    public int lockNormalChannel(boolean isIgnoreCall) {
        // Works like lockNormalChannel() with three differences. When isIgnoreCall is true, the
        // normal lock state is not checked. isIgnoreCall is passed on to requestLock. There is no
        // "S" type branch, so location follows locationEnabled for every type. The phone call
        // state must still be idle.
        int result = -1;
        AppContext2 c = this.controller;
        ChannelData channel = (ChannelData) this;

        Context context = c.context;

        AppContext2.instance.log("NET", "Controller,lock," + channel.canLock() + "," + isIgnoreCall);
        if (channel.canLock()) {
            boolean checkPermission = false;
            if ((channel.getLockMediaProfile() & 0xf000) > 0) {
                if (!checkPermission) {
                    if (Permission.checkPermission(context, Manifest.permission.RECORD_AUDIO) && Permission.checkPermission(context, Manifest.permission.CAMERA)) {
                        checkPermission = true;
                    }
                }
            } else {
                if (!checkPermission) {
                    if (Permission.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                        checkPermission = true;
                    }
                }
            }

            if (checkPermission) {
                boolean checkPhonePermission = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        checkPhonePermission = false;
                    }
                }

                // 멤버가 일반마이크락을 하고 있지 않고 마스터마이크락을 하고 있지 않아야 일반마이크락요청을 할 수 있다.
                // 전화가 오지 않은 상태이여야하기 때문에 Audio Call상태가 아니여야 한다.
                if ((isIgnoreCall || channel.getNormalLockState() == PTTConst.LOCK_STATE_UNLOCKED)
                        && channel.getMasterLockState() != PTTConst.LOCK_STATE_LOCKED_BY_ME && channel.getMasterLockState() != PTTConst.LOCK_STATE_REQUEST_LOCK
                        && checkPhonePermission && c.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    // As in the other overload, the pending state is set before the controller
                    // request.
                    channel.setNormalLockState(PTTConst.LOCK_STATE_REQUEST_LOCK);
                    result = c.requestLock(channel.getChannelID(), channel.getLockMediaProfile(), 0,  c.locationEnabled, isIgnoreCall);
                }
            } // for mic_video_permission
            else {
                PTTChannelEvent channelEvent = channel.getEvent();
                if (channelEvent != null) {
                    if (!Permission.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                        try {
                            channelEvent.onPTTChannelError(channel, 30000, Permission.getErrorMessage(Manifest.permission.RECORD_AUDIO));
                        } catch (Exception e) {}
                    }
                    else if (!Permission.checkPermission(context, Manifest.permission.CAMERA)) {
                        try {
                            channelEvent.onPTTChannelError(channel, 30000, Permission.getErrorMessage(Manifest.permission.CAMERA));
                        } catch (Exception e) {}
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>
     * PTTChannel에 마스터락 잠금을 요청한다.
     * </p>
     *
     * @return success or error code
     */
    public int lockMasterChannel() {
        // Stays -1 unless canLock, RECORD_AUDIO, phone state, lock states and an idle call all
        // allow the request.
        int result = -1;
        AppContext2 c = this.controller;
        ChannelData channel = (ChannelData) this;

        Context context = c.context;

        if (channel.canLock()) {
            // Master locks check only RECORD_AUDIO, whatever the media profile's video bits are.
            if (Permission.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                boolean checkPhonePermission = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        checkPhonePermission = false;
                    }
                }

                // 멤버가 일반마이크락을 하고 있거나 요청 중이 아니고 마스터마이크락이 해제된 상태여야 한다.
                // 전화가 오지 않은 상태이여야하기 때문에 Audio Call상태가 아니여야 한다.
                if (channel.getNormalLockState() != PTTConst.LOCK_STATE_LOCKED_BY_ME && channel.getNormalLockState() != PTTConst.LOCK_STATE_REQUEST_LOCK
                        && channel.getMasterLockState() == PTTConst.LOCK_STATE_UNLOCKED && checkPhonePermission && c.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    // Refused while the normal lock is held or requested by me, and only allowed
                    // from a fully unlocked master state. The pending state is set before the
                    // request.
                    channel.setMasterLockState(PTTConst.LOCK_STATE_REQUEST_LOCK);
                    // Sends lock type 1 with the controller's shared masterLockMediaProfile, not
                    // this channel's lockMediaProfileForMaster field.
                    result = c.requestLock(channel.getChannelID(), c.masterLockMediaProfile, 1, c.locationEnabled, false);
                }
            } // end for mic_permission
            else {
                PTTChannelEvent channelEvent = channel.getEvent();
                if (channelEvent != null) {
                    if (!Permission.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                        try {
                            channelEvent.onPTTChannelError(channel, 30000, Permission.getErrorMessage(Manifest.permission.RECORD_AUDIO));
                        } catch (Exception e) {}
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>
     * ptt 사용으로 잠금된 Channel을 잠금해제한다.
     * </p>
     *
     * @return success or error code
     */
    public int unlockNormalChannel() {
        int result = -1;
        AppContext2 c = this.controller;
        ChannelData channel = (ChannelData) this;

        AppContext2.instance.log("NET", "Controller,unlock," + channel.canLock());
        if (channel.canLock()) {
            // An unlock is sent both for a held lock and for a still-pending lock request, so a
            // pending request can be withdrawn. In other states, or when canLock is false, -1 is
            // returned.
            if (channel.getNormalLockState() == PTTConst.LOCK_STATE_LOCKED_BY_ME
                    || channel.getNormalLockState() == PTTConst.LOCK_STATE_REQUEST_LOCK) {
                // Lock type 0 is passed, matching the type used when the normal lock was
                // requested.
                result = c.requestUnlock(channel, 0);
            } else
                result = -1;
        }

        return result;
    }

    /**
     * <p>
     * ptt 사용으로 잠금된 Channel을 잠금해제한다.
     * </p>
     *
     * @return success or error code
     */
    public int unlockMasterChannel() {
        int result = -1;
        AppContext2 c = this.controller;
        ChannelData channel = (ChannelData) this;

        if (channel.canLock()) {
            if (channel.getMasterLockState() == PTTConst.LOCK_STATE_LOCKED_BY_ME
                    || channel.getMasterLockState() == PTTConst.LOCK_STATE_REQUEST_LOCK) {
                // Lock type 1, matching lockMasterChannel's request.
                result = c.requestUnlock(channel, 1);
            }else
                result = -1;
        }

        return result;
    }

    /**
     * <p>
     * 채널의 영상 출력 뷰를 설정한다.
     * </p>
     */
    public void setPlayView(VideoView videoView) {
        // The video view is bound to this channel's ID in the media engine.
        this.controller.mediaEngine.setPlayView(channelID, videoView);
    }

    /**
     * <p>
     * Channel별 음성 출력 사용여부를 설정한다.
     * </p>
     */
    public int setEnablePlayAudio(boolean isEnable) {
       this.enablePlayAudio = isEnable;

        // Applied per channel through channelID; the method always returns 0.
        this.controller.mediaEngine.setEnablePlayAudio(channelID, isEnable);

        return 0;
    }

    /**
     * <p>
     * Channel별 Video 전송 사용여부를 설정한다.
     * </p>
     */
    public int setEnableSendVideo(boolean isEnable) {
        // Only the field changes; no media engine or network call is made, and 0 is always
        // returned. The same holds for setEnablePlayVideo.
        this.enableSendVideo = isEnable;
        return 0;
    }

    /**
     * <p>
     * Channel별 Video 수신 사용여부를 설정한다.
     * </p>
     */
    public int setEnablePlayVideo(boolean isEnable) {
        this.enablePlayVideo = isEnable;
        return 0;
    }

    /**
     * <p>
     * Channel별 음성 전송 사용여부를 설정한다.
     * </p>
     */
    public int setEnableSendAudio(boolean isEnable) {
        this.enableSendAudio = isEnable;

        // Unlike setEnablePlayAudio, no channelID is passed, so the media engine setting is not
        // tied to this channel.
        this.controller.mediaEngine.setEnableSendAudio(isEnable);

        return 0;
    }

    /**
     * <p>
     * PTTChannel에 CallFunction 명령어를 전송한다.
     * 위치 정보 사용 시 내 위치를 함께 전송한다.
     * </p>
     */
    public int callFunction(String functionName, String functionParam) {
        // 내 위치를 전송한다.
        AppContext2 c = this.controller;
        // Builds frame type 127 with ChannelID, the optional function name and parameter, and a
        // location. When locationEnabled is off or tracker updates are not requested, the location
        // is "0"/"0". Otherwise it comes from the first matching source below and is sent
        // encrypted when the crypto manager supports it.
        int cID = this.channelID;
        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
            // A null functionName or functionParam is left out of the message rather than sent as
            // a null value.
            if (functionName != null)
                message.put("FunctionName", functionName);
            if (functionParam != null) {
                message.put("FunctionParam1", functionParam);
            }
            if (c.locationEnabled) {
                String latitude = null;
                // Longitude starts at "0" so that the fallback branch, which sets only latitude,
                // still yields a "0"/"0" pair.
                String longitude = "0";
                LocationTracker locationTracker = c.locationTracker;
                // locationTracker is read without a null check, so locationEnabled assumes a
                // tracker exists.
                if (locationTracker.updatesRequested) {
                    Location locationManagerLocation = locationTracker.getLastKnownLocation();
                    // First source: location type 30 with a "lat:lon" string. For example,
                    // "37.5:127.0" gives latitude "37.5" and longitude "127.0". Any parts after
                    // the second colon are ignored.
                    if (c.locationManager != null && c.locationManager.getLMType() == 30
                            && !c.locationManager.getLMValue().isEmpty()
                            && c.locationManager.getLMValue().split(":").length > 1) {
                        String[] values = c.locationManager.getLMValue().split(":");
                        latitude = values[0];
                        longitude = values[1];
                    } else if (c.locationManager != null && c.locationManager.getLMType() >= 100
                            && !c.locationManager.getLMLatitude().isEmpty()
                            && !c.locationManager.getLMLongitude().isEmpty()) {
                        // Second source: a location type of 100 or more with non-empty latitude
                        // and longitude strings.
                        latitude = c.locationManager.getLMLatitude();
                        longitude = c.locationManager.getLMLongitude();
                    } else if (locationManagerLocation != null) {
                        // Third source: the tracker's last known device location, converted with
                        // String.valueOf.
                        latitude = String.valueOf(locationManagerLocation.getLatitude());
                        longitude = String.valueOf(locationManagerLocation.getLongitude());
                    } else
                        latitude = "0";

                    // Each branch above sets latitude, and longitude starts at "0", so this test
                    // passes once the tracker is active.
                    if (latitude != null && longitude != null) {
                        // Encryption is used only when the crypto manager exists, reports
                        // initialized as 1 and supports location. In that case no plain Latitude
                        // or Longitude is added.
                        if (c.cryptManager != null && c.cryptManager.isCMInitialized() == 1 && c.cryptManager.canSupportLocation()) {
                            String locationStr = latitude + "|" + longitude;
                            byte[] locationByte = locationStr.getBytes();
                            // The plaintext is "lat|lon", encoded with the platform default
                            // charset.
                            byte[] locationEncryptByte = c.cryptManager.encryptOther(ICryptManager.CryptoType.LOCATION, locationByte, 0, locationByte.length);
                            if (locationEncryptByte != null) {
                                message.put("EncryptedLocation", Base64.encodeToString(locationEncryptByte, Base64.NO_WRAP));
                                // PadCount is the ciphertext length minus the plaintext length;
                                // for example, 20 plaintext bytes encrypted to 32 give 12. If
                                // encryptOther returns null, the frame carries no location fields
                                // at all.
                                message.put("PadCount", locationEncryptByte.length - locationByte.length);
                            }
                        }
                        else {
                            message.put("Latitude", latitude);
                            message.put("Longitude", longitude);
                        }
                    }
                } else {
                    message.put("Latitude", "0");
                    message.put("Longitude", "0");
                }
            } else {
                message.put("Latitude", "0");
                message.put("Longitude", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while building is printed and the partly built message is still sent.
        return c.network.sendFrame((byte) 127, message);
    }

    /**
     * <p>
     * PTTChannel 에 해당 유저를 초대한다.
     * </p>
     */
    public int invite(String invitedUserID) {
        AppContext2 c = this.controller;
        int cID = this.channelID;
        // The name is read from the field before the try block and URL-encoded as UTF-8 inside it.
        String channelName = this.channelName;

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
            message.put("InvitedUserID", invitedUserID);
            // A null channel name throws inside the try block, which leaves ChannelName out. The
            // frame is still sent.
            message.put("ChannelName", URLEncoder.encode(channelName, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c.network.sendFrame((byte) 81, message);
    }

    /**
     * <p>
     * PTTInivite 요청을 해온 request 를 accept 한다.
     * </p>
     */
    public int acceptInvite(String requestedUserID) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
            message.put("InviteUserID", requestedUserID);
            // Accept and deny both use frame type 83 and key the requester as InviteUserID; only
            // ResponseCode differs, "200" here and "486" in denyInvite.
            message.put("ResponseCode", "200");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c.network.sendFrame((byte) 83, message);
    }

    /**
     * <p>
     * PTTInivite 요청을 해온 request 를 reject 한다.
     * </p>
     */
    public int denyInvite(String requestedUserID) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
            message.put("InviteUserID", requestedUserID);
            message.put("ResponseCode", "486");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c.network.sendFrame((byte) 83, message);
    }

    /**
     * <p>
     * 해당 PTTChannel 에 초대된 invitedUserID 해당 유저를 cancel 한다.
     * </p>
     */
    public int cancelInvite(String invitedUserID) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
            message.put("InvitedUserID", invitedUserID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Frame type 84 uses the InvitedUserID key, the same key invite() uses.
        return c.network.sendFrame((byte) 84, message);
    }

    /**
     * <p>
     * 해당 PTTChannel 의 삭제를 요청한다.
     * </p>
     */
    public int deleteChannel() {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends only ChannelID in frame type 67. No local channel state is cleared here.
        return c.network.sendFrame((byte) 67, message);
    }

    /**
     * <p>
     * 지정한 날짜의 채널 위치 정보를 요청한다.
     * </p>
     */
    public void getLocations(String searchedDate) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        try {
            JSONObject message = new JSONObject();
            message.put("ChannelID", cID);
            message.put("SearchedDate", searchedDate);
            // Building and sending share one try block; sendFrame's result is discarded and the
            // method returns nothing.
            c.network.sendFrame((byte) -31, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * 파일 전송을 시작한다. fileChannelID 의 channel 에 존재하는 IP/PORT 및 CMToken 값을 이용한다.
     * </p>
     */
    public int shareFile(int fileChannelID, String encodedFileName, long fileSize) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        // The file channel must already be in the controller's fileChannels table; if it is
        // missing, -1 is returned and nothing is sent.
        CoreFileChannel channel = (CoreFileChannel) c.fileChannels.get(fileChannelID);
        if (channel != null) {
            String ip = channel.serverIp;
            int port = channel.port;
            String cmToken = channel.fotp;
            String protocol = channel.ownerInfo;

            // The FileName field is taken from the file channel record and URL-encoded as UTF-8
            // below; FileSize comes from the fileSize argument.
            String fileName = channel.getFileName();

            try {
                JSONObject message = new JSONObject();

                message.put("ChannelID", cID);
                message.put("FileChannelID", fileChannelID);
                message.put("FileName", URLEncoder.encode(fileName, "UTF-8"));
                message.put("FileSize", fileSize);

                message.put("IP", ip);
                message.put("Port", port);
                message.put("CMToken", cmToken);
                message.put("UseSSL", channel.useSsl);
                // Protocol is sent only when the record has a non-empty value for it.
                if (protocol != null && protocol.length() > 0)
                    message.put("Protocol", protocol);

                int result = c.network.sendFrame((byte) -123, message);

                c.log("PRT", "PTTController,shareFile,SHARE_FILE_REQ:channelID:"
                        + cID + "," + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                c.log("PRT", "PTTController,shareFile," + e.getMessage());
                // Any exception while building or sending is printed, logged and turned into -1.
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * <p>
     * 더 이상 해당 FileChannel을 다른 channel 멤버들에게 공유하지 않겠다.
     * Note : 현재 구현 안됨.
     * </p>
     */
    public int unshareFile(int fileChannelID) {
        // Sends nothing and always returns 0.
        return 0;
    }

    /**
     * <p>
     * 공유하고 있는 비디오의 공유 해제를 요청한다.
     * </p>
     */
    public int unshareVideo(int videoChannelID) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        try {
            JSONObject message = new JSONObject();

            message.put("ChannelID", cID);
            message.put("VideoChannelID", videoChannelID);

            int result = c.network.sendFrame((byte) -126, message);

            AppContext2.instance.log("PRT", "Controller,unshareVideo,UNSHARE_VIDEO_REQ," + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike shareVideo, which returns -1 on an exception, this returns 0.
            return 0;
        }
    }

    /**
     * <p>
     * 비디오 채널 공유를 요청한다. videoChannelID 의 channel 에 존재하는 IP/PORT 및 CMToken 값을 이용한다.
     * </p>
     */
    public int shareVideo(int videoChannelID) {
        AppContext2 c = this.controller;
        int cID = this.channelID;
        // The video channel must already be in the controller's videoChannels table; if it is
        // missing, -1 is returned and nothing is sent.
        VideoChannelConfig channel = (VideoChannelConfig) c.videoChannels.get(videoChannelID);
        if (channel != null) {
            String ip = channel.ip;
            int port = channel.port;
            // IP, port, media profile, token, protocol and SSL flag are all copied from the video
            // channel record, not from this channel.
            int mediaProfile = channel.getMediaProfileID();
            String cmToken = channel.cmToken;
            String protocol = channel.protocol;
            String description = channel.getChannelDescription();

            try {
                JSONObject message = new JSONObject();

                message.put("ChannelID", cID);
                // The description is URL-encoded as UTF-8; an exception anywhere in building or
                // sending is logged and gives -1.
                message.put("VideoChannelDescription", URLEncoder.encode(description, "UTF-8"));
                message.put("VideoChannelID", videoChannelID);
                message.put("MediaProfileID", mediaProfile);

                message.put("IP", ip);
                message.put("Port", port);
                message.put("CMToken", cmToken);
                message.put("UseSSL", channel.useSsl);
                if (protocol != null && protocol.length() > 0)
                    message.put("Protocol", protocol);

                int result = c.network.sendFrame((byte) -127, message);

                c.log("PRT", "PTTController,shareVideo,SHARE_VIDEO_REQ:channelID:"
                        + cID + "," + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                c.log("PRT", "PTTController,shareVideo," + e.getMessage());
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * <p>
     * 현재 채널의 화면 공유 설명 프리셋을 요청한다.
     * </p>
     */
    public int getVideoShareDescriptionPreset() {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Frame type -78 with ChannelID only.
        return c.network.sendFrame((byte) -78, message);
    }

    /**
     * <p>
     * 해당 채널에 대해 해당 유저를 구독해제한다.
     * 자신의 구독을 해제하는 경우 마스터락, 일반락을 Free인 상태로 만들어 준다.
     * </p>
     */
    public int unsubscribe(String userID) {
        AppContext2 c = this.controller;
        int cID = this.channelID;
        //구독해제이므로 Remove
        ChannelData channel = c.channels.get(cID);
        // Locks are released only when the user being unsubscribed is the local user (c.userId);
        // unsubscribing another user leaves local lock state alone.
        if (channel != null && c.userId.equals(userID)) {
            c.releaseLock(cID, 0, channel.lockHolder);

            c.releaseLock(cID, 1, channel.lockHolder);
        }

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
            message.put("SubscriberID", userID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses frame type 71 like unsubscribe(), adding SubscriberID.
        return c.network.sendFrame((byte) 71, message);
    }

    /**
     * <p>
     * 해당채널을 구독해제한다.
     * </p>
     */
    public int unsubscribe() {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        //마스터락, 일반락을 Free인 상태로 만들어 준다.
        ChannelData channel = c.channels.get(cID);
        if (channel != null) {
            // Unsubscribing oneself always frees both locks locally first, as leave() does.
            c.releaseLock(cID, 0, channel.lockHolder);

            c.releaseLock(cID, 1, channel.lockHolder);
        }

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Frame type 71 without SubscriberID.
        return c.network.sendFrame((byte) 71, message);
    }

    /**
     * <p>
     * 해당 채널에 대해 가입 요청에 accept 한다.
     * </p>
     */
    public int acceptSubscribe(String userID, String reserved) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
            message.put("SubscriberID", userID);
            // The reserved argument is sent as SubscriberName. Accept and deny share frame type 70
            // and differ only in the Response value, "accept" here and "Deny" below.
            message.put("SubscriberName", reserved);
            message.put("Response", "accept");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c.network.sendFrame((byte) 70, message);
    }

    /**
     * <p>
     * 해당 채널에 대해 가입 요청에 deny 를 한다.
     * </p>
     */
    public int denySubscribe(String userID, String reserved) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
            message.put("SubscriberID", userID);
            message.put("SubscriberName", reserved);
            message.put("Response", "Deny");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c.network.sendFrame((byte) 70, message);
    }

    /**
     * <p>
     * 해당 채널에 대한 구독 요청을 취소한다.
     * </p>
     */
    public int cancelSubscribe() {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject message = new JSONObject();
        try {
            message.put("ChannelID", cID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Frame type 72 with ChannelID only.
        return c.network.sendFrame((byte) 72, message);
    }

    /**
     * <p>
     * 특정 유저에게 Private 메세지를 보낸다.
     * </p>
     */
    public int sendPrivateMessage(String receiverID, String message) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject json = new JSONObject();
        try {
            String encField;
            // Chat encryption is used only when the crypto manager exists, reports initialized as
            // 1 and supports chat. Otherwise the plain text is sent Base64-encoded.
            if (c.cryptManager != null && c.cryptManager.isCMInitialized() == 1 && c.cryptManager.canSupportChat()) {
                // Text is turned into bytes with the platform default charset. A null message
                // throws here, and the exception is caught below, so a frame is sent without
                // message, ChannelID or receiver fields.
                byte[] messageByte = message.getBytes();
                byte[] messageEncryptByte = c.cryptManager.encryptOther(ICryptManager.CryptoType.CHAT, messageByte, 0, messageByte.length);
                // If encryption returns null, the method returns 0 without sending any frame.
                if (messageEncryptByte != null) {
                    encField = Base64.encodeToString(messageEncryptByte, Base64.NO_WRAP);
                    json.put("EncryptedMessage", encField);
                    // For example, 10 plaintext bytes encrypted to 16 give a PadCount of 6.
                    json.put("PadCount", messageEncryptByte.length - messageByte.length);
                }
                else
                    return 0;
            } else {
                encField = Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
                json.put("Message", encField);
            }

            json.put("ChannelID", cID);
            // MsgID reads the network controller's current seq value; it is not advanced here.
            json.put("MsgID", NetworkController.seq);
            json.put("ReceiverID", receiverID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Private and public text messages share frame type 113; a private one is recognized by
        // its ReceiverID.
        return c.network.sendFrame((byte) 113, json);
    }

    /**
     * <p>
     * 채널에 Public 메세지를 보낸다.
     * </p>
     */
    public int sendPublicMessage(String message) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject json = new JSONObject();
        try {
            String encField;
            // Same encryption rules as sendPrivateMessage, without a ReceiverID. If encryption
            // returns null, 0 is returned and nothing is sent.
            if (c.cryptManager != null && c.cryptManager.isCMInitialized() == 1 && c.cryptManager.canSupportChat()) {
                byte[] messageByte = message.getBytes();
                byte[] messageEncryptByte = c.cryptManager.encryptOther(ICryptManager.CryptoType.CHAT, messageByte, 0, messageByte.length);
                if (messageEncryptByte != null) {
                    encField = Base64.encodeToString(messageEncryptByte, Base64.NO_WRAP);
                    json.put("PadCount", messageEncryptByte.length - messageByte.length);
                    json.put("EncryptedMessage", encField);
                }
                else
                    return 0;
            } else {
                encField = Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
                json.put("Message", encField);
            }

            json.put("ChannelID", cID);
            json.put("MsgID", NetworkController.seq);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c.network.sendFrame((byte) 113, json);
    }

    /**
     * <p>
     * 채널에 byte array 형태의 Public 메세지를 보낸다.
     * </p>
     */
    public int sendPubliceCustomMessage(byte[] messageByte, int length) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject json = new JSONObject();
        try {
            String encField;
            if (c.cryptManager != null && c.cryptManager.isCMInitialized() == 1 && c.cryptManager.canSupportChat()) {
                // Only the first length bytes are encrypted, so length must not exceed
                // messageByte.length.
                byte[] messageEncryptByte = c.cryptManager.encryptOther(ICryptManager.CryptoType.CHAT, messageByte, 0, length);
                if (messageEncryptByte != null) {
                    encField = Base64.encodeToString(messageEncryptByte, Base64.NO_WRAP);
                    json.put("EncryptedMessage", encField);
                    // PadCount is measured against length, not messageByte.length. For example,
                    // length 10 encrypted to 16 gives 6. The plain branch encodes only the first
                    // length bytes.
                    json.put("PadCount", messageEncryptByte.length - length);
                }
                else
                    return 0;
            } else {
                encField = Base64.encodeToString(messageByte, 0, length, Base64.NO_WRAP);
                json.put("Message", encField);
            }

            json.put("ChannelID", cID);
            json.put("MsgID", NetworkController.seq);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Byte-array messages use frame type -95 instead of the 113 used for text messages.
        return c.network.sendFrame((byte) -95, json);
    }

    /**
     * <p>
     * 특정 유저에게 byte array 형태의 Private 메세지를 보낸다.
     * </p>
     */
    public int sendPrivateCustomMessage(String receiverID, byte[] messageByte, int length) {
        AppContext2 c = this.controller;
        int cID = this.channelID;

        JSONObject json = new JSONObject();
        try {
            String encField;
            if (c.cryptManager != null && c.cryptManager.isCMInitialized() == 1 && c.cryptManager.canSupportChat()) {
                byte[] messageEncryptByte = c.cryptManager.encryptOther(ICryptManager.CryptoType.CHAT, messageByte, 0, length);
                if (messageEncryptByte != null) {
                    encField = Base64.encodeToString(messageEncryptByte, Base64.NO_WRAP);
                    json.put("EncryptedMessage", encField);
                    // PadCount is measured against length, as in sendPubliceCustomMessage.
                    json.put("PadCount", messageEncryptByte.length - length);
                }
                else
                    return 0;
            } else {
                encField = Base64.encodeToString(messageByte, 0, length, Base64.NO_WRAP);
                json.put("Message", encField);
            }

            json.put("ChannelID", cID);
            json.put("MsgID", NetworkController.seq);
            json.put("ReceiverID", receiverID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Frame type -95; ReceiverID marks the message as private.
        return c.network.sendFrame((byte) -95, json);
    }


    /**
     * <p>
     * PTTChannel 의 정보를 갱신한다.
     * channelJSONString 을 JSON 메세지로 변환하여 전송한다.
     * </p>
     */
    public int updateChannel(String channelJSONString) {
        AppContext2 c = this.controller;

        JSONObject message = null;
        try {
            // The caller's JSON text is parsed as the whole message body; no ChannelID is added
            // here, so the caller must include it.
            message = new JSONObject(channelJSONString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If parsing failed, the error is printed and sendFrame receives null as the message.
        return c.network.sendFrame((byte) 66, message);
    }

}
