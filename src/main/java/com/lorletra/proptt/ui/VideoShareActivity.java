/*
 * Runs the full-screen video share screen for the current push-to-talk channel, both for the
 * device that sends a camera stream and for one that plays someone else's share. onCreate takes
 * the foreground channel from RootActivity.appState, binds the views and reads the Sender and
 * InstantSender extras: senders pick a camera and may create the share at once, everyone else goes
 * through prepareReceiver. Each onResume of a sender then calls prepareSender for the phone camera
 * or prepareRemoteControl for a USB camera. buttonState records which of the four play-button
 * actions is current, and stopCurrentVideo, onFloatWindowUpdate2 and handleHardwareKey tear down
 * or switch according to it. Channel and video callbacks mostly hand their work to runOnUiThread
 * as small numbered tasks, and resultIntent gathers the Unshare, StopVideo and StopRecord flags
 * for the caller.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.utils.BackPressEditText;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;
import com.serenegiant.usb.USBMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.ActiveChannel;
import unnamed.ChannelEventListener;
import unnamed.ChatMessage;
import unnamed.ChatAdapter;
import unnamed.ChatListAdapter2;
import unnamed.CommonUtils;
import unnamed.DispatchRunnable;
import unnamed.EventDispatchTask;
import unnamed.FileShareStore;
import unnamed.GestureListener;
import unnamed.LockTouchListener;
import unnamed.LogHelper;
import unnamed.LogUtil;
import unnamed.MemberEventRunnable;
import unnamed.OneToOneChat;
import unnamed.OrientationRotationListener;
import androidx.core.content.ContextCompat;
import unnamed.PreviewSurfaceCallback;
import unnamed.ProPttChannelController;
import unnamed.ProPttClient;
import unnamed.PttRepository;
import unnamed.Record;
import unnamed.StreamRunnable;
import unnamed.TextWatcherDispatcher;
import unnamed.UiUpdateTask;
import unnamed.UsbCameraController;
import unnamed.ActiveChannel;
import unnamed.VideoChannelController;
import unnamed.VideoChannelListener;
import unnamed.VideoChannelTask;
import unnamed.VideoQuality2;
import unnamed.VideoShareCallback;
import unnamed.VideoShareClickListener2;
import unnamed.VideoShareClickListener4;
import unnamed.VideoShareRunnable;
import unnamed.VideoShareRestartHandler;
import unnamed.CountdownUpdater;

public class VideoShareActivity extends RootActivity implements VideoChannelListener, ChannelEventListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Values of buttonState. prepareSender and the USB branch of onResume set SHARE_VIDEO,
     * onDialogDismissed sets UNSHARE_VIDEO once the own share is running, and prepareReceiver sets
     * STOP_VIDEO while a share plays or PLAY_VIDEO when none is started.
     */
    protected static final int SHARE_VIDEO = 101;
    protected static final int UNSHARE_VIDEO = 102;
    protected static final int PLAY_VIDEO = 103;
    protected static final int STOP_VIDEO = 104;

    /**
     * Participants of the video share shown in shareUsersList. userMap is keyed by user id and
     * filled from videoChannel.parameters; userList is the very list userAdapter.items points to,
     * so both are final and only their contents may be replaced.
     */
    public final ArrayList<Record> userList = new ArrayList<Record>();
    public final HashMap<String, Record> userMap = new HashMap<String, Record>();

    public TextView videoTotalText;
    public TextView playTimeText;
    public TextView totalTimeText;
    public TextView joinedCountText;
    public ImageView chatIcon;
    public ImageView usersIcon;
    public TextView userCountBadge; // 우측 상단 참여자수
    public TextView chatCountBadge; // 챗 뱃지
    public View barLayout;
    public View chatLayout;
    public View usersLayout;
    public ImageView functionIcon;
    public View functionLayout;
    public View wholeScreenLayout;
    public BackPressEditText chatEdit;
    public ImageView playIcon;
    public ImageView lockIcon;
    public Button sendButton;
    public ImageView recordIcon;
    public ImageView descriptionIcon;
    public ImageView minimizeIcon;
    public ImageView usersCloseIcon;
    public ListView chatList;
    public ListView shareUsersList;
    public View terminationView;
    public ImageView uiIcon;
    public View uiToggleView;
    public ImageView liveIcon;
    public View merLayout;
    public View lefLayout;
    public TextView lockerNameText;
    public ImageView channelTypeIcon;
    public ImageView locationIcon;
    public ImageView senderIcon;

    public SurfaceView previewSurface;
    public VideoView videoPlayView;
    public TextView channelNameText;  //채널 명칭
    public TextView bpsText;            // bps
    public TextView commentText;    //Window 코멘트
    public TextView totalText;    //비디오 Window 동영상 Duration Text

    /**
     * The push-to-talk channel this screen belongs to, taken from appState in onCreate and re-read
     * in dismissFloatDialog and onFileChange. Most callbacks compare the channel id they get
     * against it before acting, and onCreate dereferences it directly, so it has to be set when
     * the screen starts.
     */
    public ProPttChannelController foregroundChannel = null;
    /**
     * Surface callback of mode 0 that prepareSender installs on previewSurface for the phone
     * camera; kept so the next call can remove it first.
     */
    public PreviewSurfaceCallback playCallback;
    /**
     * The video session the screen works with: appState.mediaSessionHolder on the sending side, or
     * the played share taken from alertChannels or dataChannels on the receiving side. onProgress
     * sets it to null for receivers when the share ends, and onPlaybackEvent may swap in another
     * channel.
     */
    public VideoChannelController videoChannel;

    public ImageView brandIcon;

    /**
     * The foreground channel's lockLevel, saved in onCreate; case 4 of showLockInfo uses it to
     * fetch the slot channel from appState.getChannel.
     */
    public int channelSlotType = 0;
    /**
     * Owner id of the video share, refreshed in showLockInfo and set to localUserId by
     * prepareSender and prepareRemoteControl; showLockInfo compares it with localUserId and with a
     * channel's displayText to decide whether the sender icon shows.
     */
    public String currentOwnerId = "";

    public OrientationRotationListener orientationListener = null;
    public ImageView flashIcon;
    public ImageView zoomInIcon;
    public ImageView zoomOutIcon;
    public ImageView zoomDefaultIcon;
    public ImageView switchCameraIcon;
    public ImageView speakerIcon;
    public boolean flashOn = false;

    /**
     * Current action of the play button, one of SHARE_VIDEO, UNSHARE_VIDEO, PLAY_VIDEO or
     * STOP_VIDEO; no value is assigned until prepareSender, prepareReceiver or onResume runs.
     */
    public int buttonState;
    public boolean isSharingFlag = false;

    public InputMethodManager inputMethodManager;
    public ChatListAdapter2 userAdapter;
    public ChatAdapter mediaAdapter;

    /**
     * Set to this in onCreate; onLoginResult reads the foreground channel through it.
     */
    public VideoShareActivity currentActivity;
    public boolean isPreviewEnabled = true;
    public boolean isSender = false;
    public boolean isInstantSender = false;
    public String localUserId;
    public String localUserName;
    /**
     * Registered once with setResult in onCreate; later handlers only add extras (Unshare,
     * StopVideo, StopRecord) to this same object so they reach the caller when the screen
     * finishes.
     */
    public final Intent resultIntent = new Intent();
    public boolean pendingRestart = false;
    /**
     * When true, the next onUserLeaveHint leaves the streams running and resets it to false, so it
     * covers one leave only.
     */
    public boolean skipLeaveHint = false;
    public VideoShareClickListener4 speakerClickListener;

    public long lastTapTime;
    public long previousTapTime;
    public GestureDetector gestureDetector;
    /**
     * Touch listener of mode 2 attached to lockIcon in onCreate; built in the constructor because
     * the field is final.
     */
    public final LockTouchListener lockTouchListener;

    /**
     * Surface callback of mode 1 installed by prepareRemoteControl for the USB camera path;
     * replaced, not stacked, on every call.
     */
    public PreviewSurfaceCallback previewCallback;
    /**
     * Taken from the IsFront extra; in onCreate it forces the front camera when the camera list
     * names one.
     */
    public boolean isFrontCamera = false;
    /**
     * Starts from the IsExternal extra, then prepareSender sets it false and prepareRemoteControl
     * sets it true. handleHardwareKey branches on it for commands 120 to 122.
     */
    public boolean isExternalCamera = false;

    /**
     * Which entry of cameraIds is in use: index 1 when true and there are at least two ids,
     * otherwise index 0. Flash and zoom buttons are disabled whenever it is true.
     */
    public boolean frontCamera = false;
    public int selectedCamera;
    /**
     * Rotation offset in degrees added to the camera orientation in onDialogButtonClicked; -1
     * means none has been set and counts as 0 there.
     */
    public int rotationOffset = -1;
    // Portrait or landscape as OrientationRotationListener last saw it, and the view it turns.
    public boolean isPortrait = false;
    public boolean isLandscape = true;
    public View rotateView;
    // Whether recording goes on after the share ends (the "StopRecord" extra is its inverse).
    public boolean recordingActive = false;
    public boolean channelOpened;
    // The views VideoShareRunnable changes when this device starts sharing.
    public ImageView videoListButton;
    public View button;
    public View extraView;
    public TextView ownerText;
    /**
     * Comma-split entries of the camera list string held in cameraListRaw. With one entry,
     * cameraListRaw containing "CAMERA_FACING_FRONT" decides whether that camera is treated as the
     * front one.
     */
    public String[] cameraIds;
    public String cameraListRaw;
    // The description the share was last created with; the description dialog edits it.
    public String lastVideoDescription = "";
    // Camera zoom step, 0 (none) to 4, set by the zoom buttons.
    public int zoomLevel;
    // Set when the viewer stops playback, so the stop is told with a toast once.
    public boolean playRequested;
    // Set when the record button had to ask for the storage permission first.
    public boolean storagePermissionRequested;
    // Description presets the description dialog offers in its spinner; empty until the channel
    // gives some.
    public ArrayList<String> presets = new ArrayList<String>();
    // The last error onError2 was told of, its message split into non-empty lines.
    public int lastErrorCode;
    public ArrayList<String> lastErrorLines;
    // Restart the screen after it finished itself for commands 120, 121 and 122.
    public final VideoShareRestartHandler restartHandler = new VideoShareRestartHandler(120);
    public final VideoShareRestartHandler externalRestartHandler = new VideoShareRestartHandler(121);
    public final VideoShareRestartHandler instantRestartHandler = new VideoShareRestartHandler(122);

    /**
     * Only gestureDetector and lockTouchListener are assigned here; lockTouchListener has to be
     * created in the constructor because it is final, and onCreate later replaces the null
     * gestureDetector.
     */
    public VideoShareActivity() {
        new SparseArray<>();
        gestureDetector = null;
        lockTouchListener = new LockTouchListener(this, 2);
        new VideoShareCallback(this, 0);
        new VideoShareCallback(this, 1);
    }

    /**
     * Fills the lock row for paramChannel: the lock icon, the channel slot icon, the locker name,
     * the location and sender icons and the bps text. Early returns cover one-to-one channels and
     * disconnected channels; otherwise the normal lock status chooses the case, and most cases
     * touch the lock icon only when paramChannel is the foreground or slot channel.
     */
    public final void showLockInfo(ProPttChannelController paramChannel) {
        RootActivity.usbCameraController.getClass();
        DLog.log(logTag, "showLockerInfo");
        // A channel of type "1" with fewer than two allowed users has no lock to show: the icon is
        // disabled when it is the foreground channel, and the method returns without touching the
        // name row.
        if(paramChannel != null && paramChannel.getType().equals("1") && paramChannel.allowedUserIds.size() < 2) {
            if(this.foregroundChannel != null && paramChannel.getChannelId() == this.foregroundChannel.getChannelId()) {
                lockIcon.setImageResource(R.drawable.video_lock_disable);
                lockIcon.setEnabled(false);
            }
            return;
        }

        // A null or disconnected channel only gets the disabled lock drawable; the name, slot and
        // sender views keep what they showed before.
        if(paramChannel == null || !paramChannel.connected) {
            lockIcon.setImageResource(R.drawable.video_lock_disable);
            return;
        }

        // currentOwnerId is refreshed from the video share first, because cases 3 and 4 below
        // compare against it.
        if(videoChannel != null) {
            currentOwnerId = videoChannel.channel.getOwnerID();
        }

        // Each case shows the lock drawable named for its status: video_lock_un for 0,
        // video_lock_requesting for 2, video_lock_by_me for 3 and video_lock_by_other for 4;
        // status 1 and any other value change nothing.
        switch(paramChannel.getNormalLockStatus()) {
            case 0:
                // Status 0 for the foreground channel itself: the lock stays disabled while the
                // user's account title is a key of accountChannels, otherwise it is enabled with
                // the unlocked drawable, and the duration text is cleared.
                if(paramChannel.getChannelId() == this.foregroundChannel.getChannelId()) {
                    if(this.foregroundChannel.accountChannels.containsKey(RootActivity.appState.userAccount.title)) {
                        this.lockIcon.setImageResource(R.drawable.video_lock_disable);
                        this.lockIcon.setEnabled(false);
                    } else {
                        this.lockIcon.setEnabled(true);
                        this.lockIcon.setImageResource(R.drawable.video_lock_un);
                    }
                    this.totalText.setText("");

                    // appState.pendingState may carry another channel; when that channel is locked
                    // by someone else (status 4) its slot icon, label and location flag are shown
                    // instead and the method returns.
                    ActiveChannel lockInfo = RootActivity.appState.pendingState;
                    ProPttChannelController lockedChannel;
                    if(lockInfo != null) {
                        lockedChannel = lockInfo.channel;
                    } else {
                        lockedChannel = null;
                    }

                    if(lockedChannel != null && lockedChannel.getNormalLockStatus() == 4) {
                        // lockLevel 0 to 3 pick window_ch_a, window_ch_b, window_ch_c and
                        // window_ch_one; any other level leaves the slot icon as it was.
                        switch(lockedChannel.lockLevel) {
                            case 0:
                                channelTypeIcon.setVisibility(View.VISIBLE);
                                channelTypeIcon.setImageResource(R.drawable.window_ch_a);
                                break;
                            case 1:
                                channelTypeIcon.setVisibility(View.VISIBLE);
                                channelTypeIcon.setImageResource(R.drawable.window_ch_b);
                                break;
                            case 2:
                                channelTypeIcon.setVisibility(View.VISIBLE);
                                channelTypeIcon.setImageResource(R.drawable.window_ch_c);
                                break;
                            case 3:
                                channelTypeIcon.setVisibility(View.VISIBLE);
                                channelTypeIcon.setImageResource(R.drawable.window_ch_one);
                        }

                        this.lockerNameText.setText(lockedChannel.getChannelLabel());
                        if(lockedChannel.statusText.length() > 0) {
                            this.locationIcon.setVisibility(View.VISIBLE);
                        } else {
                            this.locationIcon.setVisibility(View.GONE);
                        }
                        return;
                    }

                    // No other channel holds the floor, but a share is running: the owner's name
                    // and the sender icon are shown, without a location icon.
                    if(videoChannel != null && videoChannel.started) {
                        switch(paramChannel.lockLevel) {
                            case 0:
                                channelTypeIcon.setVisibility(View.VISIBLE);
                                channelTypeIcon.setImageResource(R.drawable.window_ch_a);
                                break;
                            case 1:
                                channelTypeIcon.setVisibility(View.VISIBLE);
                                channelTypeIcon.setImageResource(R.drawable.window_ch_b);
                                break;
                            case 2:
                                channelTypeIcon.setVisibility(View.VISIBLE);
                                channelTypeIcon.setImageResource(R.drawable.window_ch_c);
                                break;
                            case 3:
                                channelTypeIcon.setVisibility(View.VISIBLE);
                                channelTypeIcon.setImageResource(R.drawable.window_ch_one);
                        }

                        this.lockerNameText.setText(videoChannel.channel.getOwnerName());
                        this.senderIcon.setVisibility(View.VISIBLE);
                        this.locationIcon.setVisibility(View.GONE);
                        return;
                    }

                    // Nothing to show, so the row is emptied; the slot icon is made INVISIBLE
                    // rather than GONE so it keeps its space in the layout.
                    this.senderIcon.setVisibility(View.GONE);
                    this.lockerNameText.setText("");
                    this.channelTypeIcon.setVisibility(View.INVISIBLE);
                    this.locationIcon.setVisibility(View.GONE);
                    this.bpsText.setText("");
                    return;
                }

                // Status 0 reported for a channel other than the foreground one: the row describes
                // the foreground channel instead, using its own label and location flag when it is
                // locked by me or by another (status 3 or 4).
                if(this.foregroundChannel != null && this.foregroundChannel.getNormalLockStatus() == 3 || this.foregroundChannel.getNormalLockStatus() == 4) {
                    switch(this.foregroundChannel.lockLevel) {
                        case 0:
                            channelTypeIcon.setVisibility(View.VISIBLE);
                            channelTypeIcon.setImageResource(R.drawable.window_ch_a);
                            break;
                        case 1:
                            channelTypeIcon.setVisibility(View.VISIBLE);
                            channelTypeIcon.setImageResource(R.drawable.window_ch_b);
                            break;
                        case 2:
                            channelTypeIcon.setVisibility(View.VISIBLE);
                            channelTypeIcon.setImageResource(R.drawable.window_ch_c);
                            break;
                        case 3:
                            channelTypeIcon.setVisibility(View.VISIBLE);
                            channelTypeIcon.setImageResource(R.drawable.window_ch_one);
                    }

                    this.lockerNameText.setText(this.foregroundChannel.getChannelLabel());
                    if(this.foregroundChannel.statusText.length() > 0) {
                        this.locationIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.locationIcon.setVisibility(View.GONE);
                    }

                    // The sender icon shows only when the foreground channel's displayText equals
                    // the owner id of the running share; otherwise the bps text is cleared as
                    // well.
                    if(videoChannel != null && this.foregroundChannel.displayText.equals(videoChannel.channel.getOwnerID())) {
                        this.senderIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.senderIcon.setVisibility(View.GONE);
                        this.bpsText.setText("");
                    }
                } else if(videoChannel != null && videoChannel.started) {
                    switch(this.foregroundChannel.lockLevel) {
                        case 0:
                            channelTypeIcon.setVisibility(View.VISIBLE);
                            channelTypeIcon.setImageResource(R.drawable.window_ch_a);
                            break;
                        case 1:
                            channelTypeIcon.setVisibility(View.VISIBLE);
                            channelTypeIcon.setImageResource(R.drawable.window_ch_b);
                            break;
                        case 2:
                            channelTypeIcon.setVisibility(View.VISIBLE);
                            channelTypeIcon.setImageResource(R.drawable.window_ch_c);
                            break;
                        case 3:
                            channelTypeIcon.setVisibility(View.VISIBLE);
                            channelTypeIcon.setImageResource(R.drawable.window_ch_one);
                    }

                    this.lockerNameText.setText(videoChannel.channel.getOwnerName());
                    this.senderIcon.setVisibility(View.VISIBLE);
                    this.locationIcon.setVisibility(View.GONE);
                } else {
                    this.senderIcon.setVisibility(View.GONE);
                    this.lockerNameText.setText("");
                    this.channelTypeIcon.setVisibility(View.INVISIBLE);
                    this.locationIcon.setVisibility(View.GONE);
                    this.bpsText.setText("");
                }
                return;
            // Status 2 touches only the foreground channel: slot icon, requesting drawable and the
            // RequestingLock text replace the locker name.
            case 2:
                if(foregroundChannel != null && foregroundChannel.getChannelId() == paramChannel.getChannelId()) {
                    this.showLockedChannelSlot(paramChannel);
                    lockIcon.setImageResource(R.drawable.video_lock_requesting);
                    this.lockerNameText.setText(getString(R.string.RequestingLock));
                    this.senderIcon.setVisibility(View.GONE);
                    this.locationIcon.setVisibility(View.GONE);
                }
                break;
            // Status 3 on the foreground channel shows the local user's name; the sender icon
            // appears only when the local user also owns the current share.
            case 3:
                if(this.foregroundChannel != null && paramChannel.getChannelId() == this.foregroundChannel.getChannelId()) {
                    this.lockIcon.setImageResource(R.drawable.video_lock_by_me);
                    this.showLockedChannelSlot(paramChannel);
                    this.lockerNameText.setText(localUserName);
                    if(this.localUserId.equals(currentOwnerId)) {
                        this.senderIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.senderIcon.setVisibility(View.GONE);
                    }

                    if(paramChannel.statusText.length() > 0) {
                        this.locationIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.locationIcon.setVisibility(View.GONE);
                    }
                }
                break;
            // Status 4 changes the lock drawable only when paramChannel is the slot channel of
            // channelSlotType; both branches set the same drawable and differ only in the location
            // icon.
            case 4:
                if(RootActivity.appState.getChannel(this.channelSlotType) != null && paramChannel.getChannelId() == RootActivity.appState.getChannel(this.channelSlotType).getChannelId()) {
                    if(paramChannel.statusText.length() > 0) {
                        this.lockIcon.setImageResource(R.drawable.video_lock_by_other);
                        this.locationIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.lockIcon.setImageResource(R.drawable.video_lock_by_other);
                        this.locationIcon.setVisibility(View.GONE);
                    }
                }

                // The slot icon, label and sender icon below are updated for any channel reaching
                // status 4, not only the slot channel.
                this.showLockedChannelSlot(paramChannel);
                this.lockerNameText.setText(paramChannel.getChannelLabel());
                if(paramChannel.displayText.equals(this.currentOwnerId)) {
                    this.senderIcon.setVisibility(View.VISIBLE);
                } else {
                    this.senderIcon.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the slot icon for channel.lockLevel 0 to 3 as window_ch_a, window_ch_b, window_ch_c or
     * window_ch_one and makes it visible; a null channel or another level leaves the icon
     * untouched.
     */
    public final void showLockedChannelSlot(ProPttChannelController channel) {
        if(channel != null) {
            LogUtil.logIntValue(new StringBuilder("showLockedChannelSlot channel.getSlotType() : "), channel.lockLevel, logTag);
            switch(channel.lockLevel) {
                case 0:
                    this.channelTypeIcon.setVisibility(View.VISIBLE);
                    this.channelTypeIcon.setImageResource(R.drawable.window_ch_a);
                    break;
                case 1:
                    this.channelTypeIcon.setVisibility(View.VISIBLE);
                    this.channelTypeIcon.setImageResource(R.drawable.window_ch_b);
                    break;
                case 2:
                    this.channelTypeIcon.setVisibility(View.VISIBLE);
                    this.channelTypeIcon.setImageResource(R.drawable.window_ch_c);
                    break;
                case 3:
                    this.channelTypeIcon.setVisibility(View.VISIBLE);
                    this.channelTypeIcon.setImageResource(R.drawable.window_ch_one);
            }
        }

    }

    /**
     * Turns the screen into a viewer: hides the sender controls, binds the played share, starts it
     * when it is a type 2 channel and fills the participant list. If no started share is found,
     * the play button falls back to PLAY_VIDEO and the list is emptied. The whole body sits in one
     * try block, so an exception leaves the views as far as they got and is only printed.
     */
    public final void prepareReceiver() {
        try {
            RootActivity.appState.useVideoProfile = false;
            RootActivity.appState.updateLockMediaProfile();
            this.commentText.setVisibility(View.GONE);
            this.functionIcon.setVisibility(View.GONE);
            this.recordIcon.setVisibility(View.VISIBLE);
            this.minimizeIcon.setVisibility(View.VISIBLE);
            // Checked before the share is looked up below, so on a first call with no channel
            // bound the button starts as STOP_VIDEO with the live and stop drawables.
            if(this.videoChannel == null) {
                this.buttonState = STOP_VIDEO;
                DLog.log(logTag, "buttonStatus : STOP_VIDEO (prepareReceiver)");
                this.liveIcon.setImageResource(R.drawable.video_live_on);
                this.playIcon.setImageResource(R.drawable.video_stop_n);
            }

            // The received video channel is the share named by the VideoChannelID extra, else the
            // one on the foreground channel in dataChannels, and the result may be null.
            this.videoChannel = (VideoChannelController) RootActivity.appState.alertChannels.get(this.getIntent().getIntExtra("VideoChannelID", 0));
            if(this.videoChannel == null) {
                this.videoChannel = (VideoChannelController) RootActivity.appState.dataChannels.get(this.foregroundChannel.getChannelId());
            }
            // Receivers never show the camera preview, so the surface is hidden and the field set
            // to null; onCreate's null check before adding a touch listener to it relies on this,
            // and onResume returns early for receivers so prepareSender never touches it.
            previewSurface.setVisibility(View.GONE);
            previewSurface = null;
            this.videoPlayView.setVisibility(View.VISIBLE);
            this.showLockedChannelSlot(this.foregroundChannel);
            if(this.videoChannel != null) {
                // The description icon is offered only for a non-null, non-empty description.
                if(this.videoChannel.channel.getChannelDescription() != null && this.videoChannel.channel.getChannelDescription().equals("") == false) {
                    this.descriptionIcon.setVisibility(View.VISIBLE);
                } else {
                    this.descriptionIcon.setVisibility(View.GONE);
                }

                // frameSink and recordTask are bound the same way in prepareSender,
                // prepareRemoteControl and dismissFloatDialog, so the share always reports to this
                // screen and records against the foreground channel.
                this.videoChannel.frameSink = this;
                this.videoChannel.recordTask = this.foregroundChannel;
                this.videoChannel.channel.setPlayView(this.videoPlayView);
                // A share (type 2) is joined and played at once.
                if(this.videoChannel.channel.getChannelType() == 2) {
                    this.videoChannel.startStream();
                }
                if(this.videoChannel != null && this.videoChannel.recording == true) {
                    this.recordIcon.setImageResource(R.drawable.video_rec_stop_n);
                }

                this.lockerNameText.setText(this.videoChannel.channel.getOwnerName());
                this.userAdapter.extra = videoChannel.channel.getOwnerID();
                userList.clear();
                // userMap is added to without being cleared first, so ids from an earlier call
                // stay in it. The owner is then removed from the map, the rest copied to the list
                // and the owner inserted at index 0. Example: members a, b and the owner give a
                // list with the owner first and a and b after it in HashMap order, and userMap no
                // longer contains the owner.
                userMap.putAll(videoChannel.parameters);
                DLog.log(logTag, "onVideoChannelJoined(sender) , videoShareUserMap : " + userMap);

                // the channel owner is listed first
                Record rcd = userMap.remove(this.videoChannel.channel.getOwnerID());
                userList.clear();
                userList.addAll(userMap.values());
                if (rcd != null) {
                    userList.add(0, rcd);
                }
                this.userAdapter.notifyDataSetChanged();

                // Count shown as "Users(3)" for three entries and as the badge; an empty list
                // shows the bare label and hides the badge.
                if(userList.size()>0){
                    joinedCountText.setText(getString(R.string.Users)+"("+userList.size()+")");
                    userCountBadge.setText(""+userList.size());
                    userCountBadge.setVisibility(View.VISIBLE);
                } else {
                    joinedCountText.setText(getString(R.string.Users));
                    userCountBadge.setText("");
                    userCountBadge.setVisibility(View.GONE);
                }

                refreshUsersIfVisible();
            }
            // The badge and label are set again from the channel's parameters map, so they count
            // every member the channel reports.
            this.senderIcon.setVisibility(View.VISIBLE);
            if(this.videoChannel != null) {
                this.userCountBadge.setText(""+this.videoChannel.parameters.size());
                joinedCountText.setText(getString(R.string.Users)+"("+this.videoChannel.parameters.size()+")");
            }
            this.userAdapter.notifyDataSetChanged();
            // No share, or one that has not started: the screen waits for the user to press play,
            // so the live icon is off, the owner name and slot icon are cleared, the list is
            // emptied and recording is disabled.
            if(this.videoChannel == null || !this.videoChannel.started) {
                this.liveIcon.setImageResource(R.drawable.video_live_off);
                this.lockerNameText.setText(null);
                this.channelTypeIcon.setVisibility(View.INVISIBLE);
                this.buttonState = PLAY_VIDEO;
                this.playIcon.setImageResource(R.drawable.video_play_n);

                // A separate try keeps a failure while clearing the list from skipping the
                // disabling of the record button below.
                try {
                    userList.clear();
                    userMap.clear();
                    this.userAdapter.notifyDataSetChanged();
                    this.userCountBadge.setVisibility(View.GONE);
                }catch (Exception e){e.printStackTrace();}

                this.recordIcon.setEnabled(false);
            }
        } catch(Exception var2) {
            var2.printStackTrace();
        }

    }

    /**
     * Sets up the phone camera share on every sender resume: binds appState.mediaSessionHolder as
     * the video session, picks its quality, selects the camera again and starts the preview on
     * previewSurface. With no holder only buttonState, the owner id and the surface callback are
     * set. Exceptions inside the try are printed and the surface callback is still installed.
     */
    public final void prepareSender() {
        RootActivity.usbCameraController.getClass();
        RootActivity.appState.useVideoProfile = false;
        RootActivity.appState.updateLockMediaProfile();
        // The sender starts in SHARE_VIDEO: the preview runs but nothing is sent until the share
        // is created.
        this.buttonState = SHARE_VIDEO;
        DLog.log(this.logTag, "buttonStatus : SHARE_VIDEO (prepareSender)");
        commentText.setVisibility(View.VISIBLE);

        try {
            RootActivity.usbCameraController.getClass();
            VideoChannelController holder = RootActivity.appState.mediaSessionHolder;
            if(holder != null) {
                this.videoChannel = holder;
                this.videoChannel.frameSink = this;
                this.videoChannel.recordTask = this.foregroundChannel;
                // Instant senders on 2G get quality 3. On 3G with a high or highest preference
                // they are capped at 2. Every other case uses the repository videoQualityLevel.
                if(this.isInstantSender) {
                    boolean networkStatus = RootActivity.is2GNetwork(this);
                    boolean threeGplusFlag = RootActivity.is3GNetwork(this);
                    if(networkStatus) {
                        videoChannel.setVideoQuality(3);
                    } else if(threeGplusFlag) {
                        if(RootActivity.appConfig2.videoShareQuality == VideoQuality2.QUALITY_HIGH || RootActivity.appConfig2.videoShareQuality == VideoQuality2.QUALITY_HIGHEST) {
                            videoChannel.setVideoQuality(2);
                        } else {
                            videoChannel.setVideoQuality(RootActivity.appState.videoQualityLevel);
                        }
                    } else{
                        videoChannel.setVideoQuality(RootActivity.appState.videoQualityLevel);
                    }
                } else {
                    this.videoChannel.setVideoQuality(RootActivity.appState.videoQualityLevel);
                }

                // custom quality: width, height, bit rate, frame rate, key frame interval
                if(RootActivity.appState.videoQualityLevel == 4){
                    // The repository's custom video size and rates.
                    int width       = RootActivity.appState.videoWidth;
                    int height      = RootActivity.appState.videoHeight;
                    int bitRate     = RootActivity.appState.videoBitrate;
                    int frameRate   = RootActivity.appState.videoFrameRate;
                    int keyFrameRate= RootActivity.appState.videoKeyFrameInterval;
                    DLog.log(logTag, "width : " + width + ", height : " + height + ", bitRate : " + bitRate + ", frameRate : " + frameRate + ", keyFrameRate : " + keyFrameRate);
                    videoChannel.channel.setCustomVideoQuality(width, height, bitRate, frameRate, keyFrameRate);
                }

                // The camera chosen in onCreate is selected again here.
                this.videoChannel.setCamera(this.cameraIds[this.frontCamera && this.cameraIds.length > 1 ? 1 : 0]);
                this.videoChannel.channel.setCameraPreview(this.previewSurface);
                this.videoChannel.startPreview();
                RootActivity.usbCameraController.getClass();
            }

            // Making the local user the owner lets showLockInfo show the sender icon when this
            // device holds the lock.
            this.currentOwnerId = this.localUserId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        RootActivity.usbCameraController.getClass();
        // This path uses the phone camera, so handleHardwareKey must not take its USB branches.
        isExternalCamera = false;
        // onResume calls this method each time, so the previous callback is removed before a new
        // one is added; otherwise the holder would collect one callback per resume.
        if(playCallback != null) {
            this.previewSurface.getHolder().removeCallback(playCallback);
        }
        playCallback = new PreviewSurfaceCallback(this, 0);
        this.previewSurface.getHolder().addCallback(playCallback);
        RootActivity.usbCameraController.getClass();
    }

    /**
     * USB camera variant of prepareSender: the controller's frames go to the given channel through
     * frameCallback, the screen becomes the frame sink, the local user the owner, and a mode 1
     * surface callback replaces the previous one. A null channel still sets the flags and the
     * callback.
     */
    public final void prepareRemoteControl(VideoChannelController channel) {
        RootActivity.usbCameraController.getClass();
        if(channel != null) {
            RootActivity.usbCameraController.frameCallback = channel;
            this.videoChannel = channel;
            this.videoChannel.frameSink = this;
            this.videoChannel.recordTask = this.foregroundChannel;
        }

        this.currentOwnerId = this.localUserId;
        this.isExternalCamera = true;
        if(previewCallback != null) {
            previewSurface.getHolder().removeCallback(previewCallback);
        }
        previewCallback = new PreviewSurfaceCallback(this, 1);
        previewSurface.getHolder().addCallback(previewCallback);
    }

    /**
     * Undoes what onCreate and the prepare methods attached: stops listening on the foreground
     * channel, clears the app-wide channel and chat references and closes the sent share. It runs
     * from onDestroy and also from onPause unless sharing continues with the screen off, so it can
     * run twice for one screen.
     */
    public final void releaseVideoResources() {
        // Only the sending roles send this broadcast.
        if(this.isSender || this.isInstantSender) {
            sendBroadcast(new Intent("android.intent.action.proptt2.restart.record.request"));
        }

        // The channel's chat listener and the chat session's event listener are cleared so they no
        // longer point at this screen; the stateListener set in onCreate is left as it is.
        if(this.foregroundChannel != null) {
            this.foregroundChannel.chatListener = null;
            if(this.foregroundChannel.chatSession != null) {
                this.foregroundChannel.chatSession.mChannelEventListener = null;
            }
        }

        DLog.log(this.logTag, "onDestroy");
        // These appState fields were set in onCreate and are cleared here for the next screen.
        RootActivity.appState.loggedIn = false;
        RootActivity.appState.emergencyChannel = null;
        RootActivity.appState.currentChatRoom = null;

        // Only a type 1 channel is closed here; onDialogDismissed shares type 1 channels from this
        // device, while a played type 2 share is left open.
        if(RootActivity.appConfig2.useUsbCamera == false) {
            if(this.videoChannel != null && this.videoChannel.channel.getChannelType() == 1) {
                this.videoChannel.stopPreview();
                RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
            }
        } else if(this.videoChannel != null && this.videoChannel.channel.getChannelType() == 1) {
            // With a USB camera and video sharing enabled on the channel, the channel stays open
            // and only the USB camera is released.
            if(this.videoChannel.videoShareEnable == false) {
                this.videoChannel.stopPreview();
                RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
            } else {
                RootActivity.usbCameraController.releaseCamera();
            }
        }

        // The orientation listener is disabled here even when onCreate did not enable it.
        if(this.orientationListener != null) {
            this.orientationListener.disable();
        }

        // The share manager is detached last, after the preview and channel were stopped above.
        if(videoChannel != null) {
            videoChannel.channel.setVideoShareManager(null);
        }
    }

    /**
     * Stops whatever buttonState says is running and records it on resultIntent. A null
     * videoChannel does nothing, and exceptions are only printed.
     */
    public final void stopCurrentVideo() {
        try {
            RootActivity.usbCameraController.getClass();
            if(this.videoChannel == null) {
                return;
            }
            switch(this.buttonState) {
                // SHARE_VIDEO means a preview without a share: stop it and close the channel,
                // except with a USB camera whose channel has video sharing enabled, where nothing
                // happens here.
                case SHARE_VIDEO:
                    if(RootActivity.appConfig2.useUsbCamera == false) {
                        this.videoChannel.stopPreview();
                        RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                        this.resultIntent.putExtra("Unshare", true);
                    } else if(this.videoChannel.videoShareEnable == false) {
                        this.videoChannel.stopPreview();
                        RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                        this.resultIntent.putExtra("Unshare", true);
                    }
                    return;
                // UNSHARE_VIDEO means this device is sending: the foreground channel is told to
                // stop the share before the preview stops and the channel closes.
                case UNSHARE_VIDEO:
                    if(this.videoChannel.started && this.videoChannel.channel.getChannelType() == 1) {
                        RootActivity.usbCameraController.getClass();
                    }

                    this.foregroundChannel.stopVideoShare(this.videoChannel.channel.getChannelID());
                    this.videoChannel.stopPreview();
                    RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                    this.resultIntent.putExtra("Unshare", true);
                    return;
                // PLAY_VIDEO has no stream running, so it only reaches the StopVideo flag below.
                case PLAY_VIDEO:
                    break;
                // STOP_VIDEO stops the played stream; the flag set here is set again after the
                // switch with the same value.
                case STOP_VIDEO:
                    this.videoChannel.stopStream();
                    this.resultIntent.putExtra("StopVideo", true);
                    break;
                default:
                    return;
            }

            // Reached only from PLAY_VIDEO and STOP_VIDEO; the sharing cases return with Unshare
            // instead.
            this.resultIntent.putExtra("StopVideo", true);
            DLog.log(this.logTag, " mIntent.putExtra(\"StopVideo\", true);");
        } catch (Exception var4) {
            var4.printStackTrace();
        }

    }

    /**
     * After the base class handles it, the channel is passed to UiUpdateTask mode 3 so the views
     * change on the UI thread.
     */
    @Override
    public final void notifyFloatWindowStatus(int state, ProPttChannelController paramChannel, String data) {
        super.notifyFloatWindowStatus(state, paramChannel, data);
        RootActivity.usbCameraController.getClass();
        this.runOnUiThread(new UiUpdateTask(this, paramChannel, 3));
    }

    @Override
    public final void onFloatWindowUpdate(int contentWidth, int contentHeight) {
        // The content size is handed to CountdownUpdater mode 0 on the UI thread.
        this.runOnUiThread(new CountdownUpdater(this, contentWidth, contentHeight, 0));
    }

    @Override
    public final void onRangeChanged(int contentWidth, int contentHeight) {
        // Same as onFloatWindowUpdate but with CountdownUpdater mode 1.
        this.runOnUiThread(new CountdownUpdater(this, contentWidth, contentHeight, 1));
    }

    /**
     * The record button. While recording it stops the muxer, shows the result and publishes the
     * file; otherwise it starts a recording, first asking for confirmation when any channel in
     * dataChannels is already recording.
     */
    public final void toggleRecording() {
        if(videoChannel.recording) {
            videoChannel.recording = false;
            // The frame counter is reset together with the flag, so the next recording starts
            // counting from zero.
            videoChannel.frameCount = 0;

            // A negative value from close() leads to the CannotSaveRecordVideoForTime dialog; zero
            // or more shows the two-line completion message.
            int times = videoChannel.fMuxer.close();
            this.recordIcon.setImageResource(R.drawable.selector_btn_rec);
            if(times < 0) {
                this.showInfoDialog(this.getString(R.string.CannotSaveRecordVideoForTime), null, this.getString(R.string.OK), null);
            } else {
                String msg = this.getString(R.string.VideoRecordingCompleted1) + "\n" + this.getString(R.string.VideoRecordingCompleted2);
                this.showInfoDialog(msg, null, this.getString(R.string.OK), null);
            }

            // Before Android R (API 30) beginRecording writes under the public external storage
            // root, so a media scan of the path is enough; from R on it writes to the app's own
            // external files directory, so the file is copied into the shared video collection
            // instead.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                File file = new File(videoChannel.filePath);
                ProPttClient times1 = ProPttClient.createWithContext(this.getApplicationContext());
                try {
                    times1.scanMediaFile(file.getPath());
                } catch (Exception var9) {
                    var9.printStackTrace();
                }
            } else {
                // copy the recording into the shared video collection
                ContentValues times2 = new ContentValues();
                times2.put(MediaStore.MediaColumns.DISPLAY_NAME, videoChannel.fileName);
                times2.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                // IS_PENDING 1 keeps the new MediaStore row hidden from other apps while the bytes
                // are copied.
                times2.put(MediaStore.MediaColumns.IS_PENDING, 1);

                ContentResolver resolver = this.getContentResolver();
                Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                Uri uri = resolver.insert(collection, times2);

                try {
                    // The row is opened for writing; a null descriptor skips the copy, and the
                    // pending flag is still cleared below.
                    ParcelFileDescriptor exception = resolver.openFileDescriptor(uri, "w", null);
                    if(exception != null) {
                        File msg_find = new File(videoChannel.filePath);
                        // try-with-resources closes the output stream, the input stream and the
                        // descriptor even when the copy fails.
                        try (ParcelFileDescriptor descriptor = exception;
                             FileInputStream saveVideoFile = new FileInputStream(msg_find);
                             FileOutputStream out = new FileOutputStream(exception.getFileDescriptor())) {
                            // Copies in 1024-byte chunks until read() returns -1 at the end of the
                            // file.
                            byte[] buf = new byte[1024];

                            int len;
                            while((len = saveVideoFile.read(buf, 0, buf.length)) != -1) {
                                out.write(buf, 0, len);
                            }
                        }
                        // The private copy is deleted only after a complete copy; an IOException
                        // jumps to the catch and leaves it in place.
                        resolver.update(uri, times2, null, null);
                        msg_find.delete();
                    }
                } catch (FileNotFoundException var16) {
                    var16.printStackTrace();
                } catch (IOException var17) {
                    var17.printStackTrace();
                }

                // IS_PENDING is set back to 0 after the try, so the row becomes visible even when
                // the copy failed.
                times2.clear();
                times2.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, times2, null, null);

            }
        } else {
            // Set when any channel in dataChannels is recording; every value is cast to
            // VideoChannelController.
            boolean errorListener = false;
            SparseArray channels = RootActivity.appState.dataChannels;

            for(int i = 0; i < channels.size(); i++) {
                VideoChannelController videoChannelController = (VideoChannelController) channels.valueAt(i);
                if(videoChannelController.recording) {
                    errorListener = true;
                }
            }

            if(errorListener) {
                // Three lines of text; OK runs VideoShareClickListener4 mode 20, Cancel does
                // nothing.
                String msg_find1 = this.getString(R.string.AskRecordVideoWhileOtherChannelRecording1) + "\n" + this.getString(R.string.AskRecordVideoWhileOtherChannelRecording2) + "\n" + this.getString(R.string.AskRecordVideoWhileOtherChannelRecording3) + "\n";
                VideoShareClickListener4 errorListener1 = new VideoShareClickListener4(this, 20);
                this.showOkCancelDialog(null, msg_find1, this.getString(R.string.OK), this.getString(R.string.Cancel), errorListener1, null);
            } else {
                this.beginRecording();
            }
        }

    }

    /**
     * Starts a recording of the current share into an .mp4 file named by the current time and the
     * owner id, then switches the record icon to its stop drawable. Any exception is printed and
     * the icon is left as it was.
     */
    public final void beginRecording() {
        try {
            String times;
            // The folder is app_simple_name under the app's external files directory from Android
            // R on, or under the public external storage root before it; toggleRecording publishes
            // the file to match.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                times = this.getExternalFilesDir(null).getAbsolutePath() + "/" + this.getString(R.string.app_simple_name);
            } else {
                times = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getString(R.string.app_simple_name);
            }

            File exception = new File(times);
            if(exception.exists() == false) {
                exception.mkdirs();
            }

            // The 14-digit time stamp uses the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateStr = format.format(new Date());
            // The file name is the time stamp, a dash, the owner id and ".mp4"; startRecording
            // gets the full path, the bare name and the H.265 flag of the channel.
            String resourceService = dateStr + "-" + videoChannel.channel.getOwnerID() + ".mp4";
            videoChannel.startRecording(times + "/" + resourceService, resourceService, videoChannel.channel.isUseH265());
            this.recordIcon.setImageResource(R.drawable.video_rec_stop_n);
        } catch (Exception var7) {
            var7.printStackTrace();
        }

    }

    /**
     * After the base class, UiUpdateTask mode 5 updates the views for the channel.
     */
    @Override
    public final void notifyFloatWindow(ProPttChannelController paramChannel, boolean isForeground) {
        super.notifyFloatWindow(paramChannel, isForeground);
        this.runOnUiThread(new UiUpdateTask(this, paramChannel, 5));
    }

    /**
     * When a channel disconnects while this device sends a type 1 share, the session is reset to
     * appState.mediaSessionHolder and the local preview restarted, then VideoShareRunnable mode 14
     * updates the UI.
     */
    @Override
    public final void onChannelDisconnected() {
        RootActivity.usbCameraController.getClass();
        // Only a type 1 session is reset; a played share is left as it is.
        if(this.videoChannel != null && this.videoChannel.channel.getChannelType() == 1) {
            this.videoChannel = RootActivity.appState.mediaSessionHolder;
            if(this.videoChannel != null) {
                if(RootActivity.appConfig2.useUsbCamera) {
                    // With USB cameras enabled and a device found, the USB camera gets the
                    // surface, then its frame callback, then starts previewing; otherwise the
                    // phone camera preview starts.
                    if(RootActivity.usbCameraController.findDevices().size() > 0) {
                        RootActivity.usbCameraController.camera.setPreviewDisplay(this.previewSurface.getHolder());
                        RootActivity.usbCameraController.camera.setFrameCallback(RootActivity.usbCameraController.eventHandler, 4);
                        RootActivity.usbCameraController.camera.startPreview();
                    } else {
                        this.videoChannel.startPreview();
                    }
                } else {
                    this.videoChannel.startPreview();
                }
            }
        }
        // Runs for every disconnect, not only for the sending case above.
        this.runOnUiThread(new VideoShareRunnable(this, 14));
    }

    /**
     * Only the creation of the current session matters: it is brought to the foreground and starts
     * streaming.
     */
    @Override
    public final void onVideoChannelCreated(int channelId) {
        RootActivity.usbCameraController.getClass();
        if(this.videoChannel.channel.getChannelID() == channelId) {
            DLog.log(this.logTag, "onVideoChannelCreated");
            this.videoChannel.setForeground(true);
            this.videoChannel.startStream();
        }
    }

    /**
     * For notifyType 0 while sending a type 1 share, the preview stops, on the USB camera when
     * those are enabled and on the phone camera otherwise; VideoShareRunnable mode 13 runs in
     * every case.
     */
    @Override
    public final void onDisconnected(int notifyType, boolean isPaused) {
        super.onDisconnected(notifyType, isPaused);
        RootActivity.usbCameraController.getClass();
        if(notifyType == 0 && this.videoChannel != null && this.videoChannel.channel.getChannelType() == 1) {
            if(this.videoChannel != null) {
                if(RootActivity.appConfig2.useUsbCamera) {
                    if(RootActivity.usbCameraController.camera != null) {
                        RootActivity.usbCameraController.camera.stopPreview();
                    }
                } else {
                    this.videoChannel.stopPreview();
                }
            }
        }

        // Posted after the preview handling above, whatever notifyType was.
        this.runOnUiThread(new VideoShareRunnable(this, 13));
    }

    /**
     * Reacts only when the screen's foreground channel is the one that logged in; paramChannel
     * must not be null.
     */
    @Override
    public final void onLoginResult(ProPttChannelController paramChannel, String data) {
        RootActivity.usbCameraController.getClass();
        if(currentActivity != null) {
            if(currentActivity.foregroundChannel != null && currentActivity.foregroundChannel.getChannelId() == paramChannel.getChannelId()) {
                this.runOnUiThread(new VideoShareRunnable(this, 1));
            }
        }
    }

    /**
     * For the foreground channel runs VideoShareRunnable mode 2, the same task onCallStateChanged
     * posts.
     */
    @Override
    public final void onLogoutResult(ProPttChannelController paramChannel, String data) {
        RootActivity.usbCameraController.getClass();
        if(this.foregroundChannel != null && this.foregroundChannel.getChannelId() == paramChannel.getChannelId()) {
            this.runOnUiThread(new VideoShareRunnable(this, 2));
        }
    }

    @Override
    public final void onLogout() {
        RootActivity.usbCameraController.getClass();
    }

    /**
     * When the foreground channel's id is reported, the running video is torn down by buttonState
     * and VideoShareRunnable mode 12 runs; other ids are ignored.
     */
    @Override
    public final void onFloatWindowUpdate2(int channelId) {
        RootActivity.usbCameraController.getClass();
        if(this.foregroundChannel.getChannelId() == channelId) {
            switch(this.buttonState) {
                case SHARE_VIDEO:
                    this.videoChannel.stopPreview();
                    RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                    break;
                case UNSHARE_VIDEO:
                    this.videoChannel.stopStream();
                    this.videoChannel.stopPreview();
                    RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                    break;
                // STOP_VIDEO stops the stream and falls through to the StopVideo flag shared with
                // PLAY_VIDEO.
                case STOP_VIDEO:
                    this.videoChannel.stopStream();
                    // falls through
                case PLAY_VIDEO:
                    this.resultIntent.putExtra("StopVideo", true);
                    break;
                default:
                    break;
            }

            this.runOnUiThread(new VideoShareRunnable(this, 12));
        }
    }

    /**
     * Handles command codes for the video share. 125 ends the screen; 120 and 121 move to the
     * front or back camera; 122 switches to the instant or USB share. A channel id, when given,
     * names a channel in oneToOneChannels, and a different channel of another type than "1" makes
     * this screen finish and reopen on it. Any exception, including a non-numeric channel id, is
     * logged.
     */
    @Override
    public final void handleHardwareKey(int command, String channelIdText, String data) {
        try {
            VideoChannelController holder = RootActivity.appState.mediaSessionHolder;
            ProPttChannelController requestedChannel;
            // An empty or null channelIdText leaves requestedChannel null, which skips the channel
            // switch in every command.
            if(channelIdText != null && !channelIdText.equals("")) {
                requestedChannel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(Integer.parseInt(channelIdText));
            } else {
                requestedChannel = null;
            }
            ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
            // If the foreground channel is sharing video, buttonState is forced to SHARE_VIDEO, so
            // stopCurrentVideo stops the preview, closes the channel and records Unshare before
            // the screen finishes.
            if(command == 125) {
                ProPttChannelController current = RootActivity.appState.foregroundChannel;
                if(current != null && current.videoShared) {
                    this.buttonState = SHARE_VIDEO;
                }
                this.stopCurrentVideo();
                finish();
                return;
            }

            switch(command) {
                case 120: {
                    String locked = RootActivity.appConfig.videoShareDisabled;
                    // Commands 120 to 122 are ignored when the videoShareDisabled setting is
                    // "true" or when the screen is not in SHARE_VIDEO, that is, once the share is
                    // running or while viewing.
                    if((locked != null && locked.equals("true")) || this.buttonState != SHARE_VIDEO) {
                        return;
                    }
                    ProPttChannelController current = RootActivity.appState.foregroundChannel;
                    // A different requested channel becomes the foreground one, with its lockLevel
                    // as currentChannelIndex and its volume refreshed, and the screen restarts on
                    // it.
                    if(current != null && requestedChannel != null && current != requestedChannel && !requestedChannel.getType().equals("1")) {
                        requestedChannel.setForeground(true);
                        RootActivity.appState.setForegroundChannel(requestedChannel);
                        RootActivity.currentChannelIndex = requestedChannel.lockLevel;
                        requestedChannel.refreshVolume();
                        DLog.log(this.logTag, "SYS_COMMAND_FRONT_SHARE_VIDEO channel : " + requestedChannel.getChannelDisplayName());
                        finish();
                        // finish() is called first and the restart message is posted 1000 ms later
                        // through restartHandler.
                        restartHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    // With the USB camera in use, the camera is released, the holder switched with
                    // updateVideoShare(true, false) and the screen restarted.
                    if(this.isExternalCamera) {
                        RootActivity.usbCameraController.releaseCamera();
                        holder.updateVideoShare(true, false);
                        finish();
                        restartHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    // The switch to cameraIds[1] happens only from the back camera with at least
                    // two ids; the front camera has flash and zoom disabled and flashOn reset.
                    if(!frontCamera && this.cameraIds.length > 1) {
                        holder.setCamera(this.cameraIds[1]);
                        this.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_front);
                        frontCamera = true;
                        this.flashIcon.setEnabled(false);
                        this.flashIcon.setImageResource(R.drawable.video_flash_on_d);
                        flashOn = false;
                        zoomDefaultIcon.setEnabled(false);
                        zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_d);
                        zoomInIcon.setEnabled(false);
                        zoomInIcon.setImageResource(R.drawable.video_zoom_in_d);
                        zoomOutIcon.setEnabled(false);
                        zoomOutIcon.setImageResource(R.drawable.video_zoom_out_d);
                    }
                    // VideoShareRunnable mode 15 runs whether the camera changed or not.
                    this.runOnUiThread(new VideoShareRunnable(this, 15));
                    return;
                }
                case 121: {
                    String locked = RootActivity.appConfig.videoShareDisabled;
                    if((locked != null && locked.equals("true")) || this.buttonState != SHARE_VIDEO) {
                        return;
                    }
                    ProPttChannelController current = RootActivity.appState.foregroundChannel;
                    if(current != null && requestedChannel != null && current != requestedChannel && !requestedChannel.getType().equals("1")) {
                        requestedChannel.setForeground(true);
                        RootActivity.appState.setForegroundChannel(requestedChannel);
                        RootActivity.currentChannelIndex = requestedChannel.lockLevel;
                        requestedChannel.refreshVolume();
                        finish();
                        externalRestartHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    if(this.isExternalCamera) {
                        // Unlike command 120, this USB branch also stops the share on the
                        // foreground channel before releasing the camera.
                        this.foregroundChannel.stopVideoShare(holder.channel.getChannelID());
                        RootActivity.usbCameraController.releaseCamera();
                        holder.updateVideoShare(true, false);
                        finish();
                        externalRestartHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    // Back to cameraIds[0] only from the front camera with at least two ids; flash
                    // and zoom are enabled again.
                    if(frontCamera && this.cameraIds.length > 1) {
                        holder.setCamera(this.cameraIds[0]);
                        this.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_back);
                        frontCamera = false;
                        this.flashIcon.setEnabled(true);
                        this.flashIcon.setImageResource(R.drawable.video_flash_on_n);
                        zoomDefaultIcon.setEnabled(true);
                        zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_n);
                        zoomInIcon.setEnabled(true);
                        zoomInIcon.setImageResource(R.drawable.video_zoom_in_n);
                        zoomOutIcon.setEnabled(true);
                        zoomOutIcon.setImageResource(R.drawable.video_zoom_out_n);
                    }
                    this.runOnUiThread(new VideoShareRunnable(this, 15));
                    return;
                }
                case 122: {
                    String locked = RootActivity.appConfig.videoShareDisabled;
                    if((locked != null && locked.equals("true")) || this.buttonState != SHARE_VIDEO) {
                        return;
                    }
                    ProPttChannelController current = RootActivity.appState.foregroundChannel;
                    if(current != null && requestedChannel != null && current != requestedChannel && !requestedChannel.getType().equals("1")) {
                        requestedChannel.setForeground(true);
                        RootActivity.appState.setForegroundChannel(requestedChannel);
                        RootActivity.currentChannelIndex = requestedChannel.lockLevel;
                        requestedChannel.refreshVolume();
                        finish();
                        instantRestartHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    if(this.isExternalCamera) {
                        // The USB share is restarted in place: preview stopped, the holder
                        // switched with updateVideoShare(true, true) and prepareRemoteControl run
                        // again without finishing the screen.
                        holder.stopPreview();
                        holder.updateVideoShare(true, true);
                        this.prepareRemoteControl(holder);
                        this.runOnUiThread(new VideoShareRunnable(this, 15));
                        return;
                    }
                    // Without an active external camera the screen restarts only for an instant
                    // sender whose USB device is present and permitted by the monitor; otherwise
                    // the command does nothing.
                    if(RootActivity.appConfig2.useUsbCamera) {
                        UsbCameraController controller = RootActivity.usbCameraController;
                        if(controller.device != null && controller.findDevices().size() > 0 && this.isInstantSender) {
                            UsbCameraController usbController = RootActivity.usbCameraController;
                            USBMonitor monitor = usbController.usbMonitor;
                            if(monitor != null && monitor.hasPermission(usbController.device)) {
                                finish();
                                instantRestartHandler.sendEmptyMessageDelayed(0, 1000L);
                                return;
                            }
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        } catch (Exception e) {
            e.getStackTrace();
            // The exception is logged with the buttonStatus prefix.
            LogHelper.logException(e, new StringBuilder("buttonStatus Exception : "), this.logTag);
        }
    }

    /**
     * The error is logged when a channel is given and handed with its code to DispatchRunnable
     * mode 11 on the UI thread; channel may be null there.
     */
    @Override
    public final void onVideoChannelError(VideoChannelController channel, int errorCode, String errorMessage) {
        RootActivity.usbCameraController.getClass();
        if(channel != null) {
            LogUtil.logStringValue(new StringBuilder("onVideoChannelError, channelID: ").append(channel.channel.getChannelID()).append(", errorCode : ").append(errorCode).append("errorMessage : "), errorMessage, this.logTag);
        }
        this.runOnUiThread(new DispatchRunnable(this, errorCode, channel, 11));
    }

    /**
     * Back behaves like a tap on the termination view, so its listener (VideoShareClickListener4
     * mode 19) decides how the screen ends.
     */
    @Override
    public final void onBackPressed() {
        this.terminationView.callOnClick();
    }

    /**
     * Unless screen-off sharing is enabled, a configuration change delivered to the screen ends
     * the share on appState's foreground channel and stops the stream; exceptions are swallowed.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if(RootActivity.appConfig2.useScreenOffVideoShare == false && this.videoChannel != null) {
                RootActivity.appState.foregroundChannel.stopVideoShare(this.videoChannel.channel.getChannelID());
                this.videoChannel.stopStream();
            }
        } catch (Exception e) {
            UsbCameraController controller = RootActivity.usbCameraController;
            e.getMessage();
            controller.getClass();
        }

    }

    /**
     * VideoChannelTask mode 2 runs on a new thread, not on the UI thread.
     */
    @Override
    public final void onDialogShown(final VideoChannelController channel) {
        (new Thread(new VideoChannelTask(this, channel, 2))).start();
    }

    /**
     * With a USB camera attached and selected, the button is dispatched directly through
     * EventDispatchTask mode 18. Otherwise the stream orientation is first computed from the phone
     * camera's sensor orientation and rotationOffset, corrected for the mirrored front camera, and
     * then the same task runs.
     */
    @Override
    public final void onDialogButtonClicked(VideoChannelController channel, int buttonId) {
        if(RootActivity.appConfig2.useUsbCamera && RootActivity.usbCameraController.findDevices().size() != 0 && RootActivity.usbCameraController.device != null) {
            this.runOnUiThread(new EventDispatchTask(buttonId, 18, this));
        } else {
            // Camera index 1 when frontCamera is set, else 0.
            int times = this.frontCamera?1:0;
            Camera.CameraInfo exception = new Camera.CameraInfo();

            try {
                Camera.getCameraInfo(times, exception);
            } catch (Exception var8) {
                // If reading the chosen camera fails the other index is tried; if that also fails,
                // CameraInfo keeps its defaults of facing 0 and orientation 0.
                times = times == 1?0:1;

                try {
                    Camera.getCameraInfo(times, exception);
                } catch (Exception var7) {
                    ;
                }
            }

            // -1 (no offset received yet) is treated as 0.
            int var9 = this.rotationOffset;
            if(var9 == -1) {
                var9 = 0;
            }

            int orientation1;
            // Front facing adds 90 (450 is 360 + 90) and back facing adds 270 before the offset.
            // Example: back camera at 90 with offset 0 gives (90 + 270) % 360 = 0; front camera at
            // 270 with offset 90 gives (270 + 450) % 360 = 0, then (0 + 90) % 360 = 90.
            if(exception.facing == 1) {
                orientation1 = (exception.orientation + 450) % 360;
                orientation1 = (orientation1 + var9) % 360;
            } else {
                orientation1 = (exception.orientation + 270) % 360;
                orientation1 = (orientation1 + var9) % 360;
            }

            // This first value is overwritten below when frontCamera needs the mirror swap.
            channel.setOrientation(orientation1);
            // The swap applies only on the sensor's own axis: a sensor at 0 or 180 swaps results 0
            // and 180, one at 90 or 270 swaps 90 and 270. Example: sensor 270 with result 90
            // becomes 270, while sensor 270 with result 0 stays 0.
            if(this.frontCamera) {
                // the front camera image is mirrored, so opposite angles are swapped
                switch(exception.orientation) {
                    case 0:
                    case 180:
                        if(orientation1 == 0) {
                            channel.setOrientation(180);
                        } else if(orientation1 == 180) {
                            channel.setOrientation(0);
                        }
                        break;
                    case 90:
                    case 270:
                        if(orientation1 == 90) {
                            channel.setOrientation(270);
                        } else if(orientation1 == 270) {
                            channel.setOrientation(90);
                        }
                        break;
                    default:
                        channel.setOrientation(orientation1);
                }
            } else {
                channel.setOrientation(orientation1);
            }

            this.runOnUiThread(new EventDispatchTask(buttonId, 18, this));
        }
    }

    /**
     * UiUpdateTask mode 4 updates the views for the channel's volume change.
     */
    @Override
    public final void onVolumeControllerChanged(ProPttChannelController paramChannel) {
        RootActivity.usbCameraController.getClass();
        this.runOnUiThread(new UiUpdateTask(this, paramChannel, 4));
    }

    /**
     * UiUpdateTask mode 1 updates the views for the selected channel.
     */
    @Override
    public final void onChannelSelected(ProPttChannelController paramChannel) {
        this.runOnUiThread(new UiUpdateTask(this, paramChannel, 1));
    }

    /**
     * UiUpdateTask mode 0 updates the views for the changed channel info.
     */
    @Override
    public final void onChannelInfoChanged(ProPttChannelController paramChannel) {
        RootActivity.usbCameraController.getClass();
        this.runOnUiThread(new UiUpdateTask(this, paramChannel, 0));
    }

    /**
     * Creates the share only for a non-empty lastVideoDescription, starting the audio session
     * first; an empty description does nothing.
     */
    @Override
    public final void onVideoDescriptionConfirmed() {
        if(!lastVideoDescription.isEmpty()) {
            this.startAudioSession();
            this.videoChannel.createChannel(lastVideoDescription);
        }
    }

    public final void onCallStateChanged(ActiveChannel state) {
        // A channel's last call changed: the users and the lock info are shown again.
        this.runOnUiThread(new VideoShareRunnable(this, 2));
    }

    /**
     * Handles the end of the foreground channel's share. Receivers drop their session; senders go
     * back to SHARE_VIDEO and see a network error dialog for notifyType 200. Outside one-to-one
     * mode this happens for any account, in one-to-one mode only when accountId is the user's own
     * account.
     */
    @Override
    public final void onProgress(int notifyType, ProPttChannelController paramChannel, String accountId) {
        RootActivity.usbCameraController.getClass();
        if(this.foregroundChannel.getChannelId() == paramChannel.getChannelId()) {
            // Tells the caller recording goes on after the share ends.
            this.resultIntent.putExtra("StopRecord", false);
            // Outside one-to-one mode tasks 4 and 5 and dialog listener 17 are used; the
            // one-to-one branch below uses 6, 7 and 18.
            if(!RootActivity.appState.oneToOneMode) {
                if(!this.isSender && !this.isInstantSender) {
                    this.videoChannel = null;
                    this.runOnUiThread(new VideoShareRunnable(this, 4));
                } else {
                    this.buttonState = SHARE_VIDEO;
                    if(notifyType == 200) {
                        this.showInfoDialog(this.getString(R.string.VideoChannelShareNetworkError), null, this.getString(R.string.OK), new VideoShareClickListener4(this, 17));
                    }
                }

                this.runOnUiThread(new VideoShareRunnable(this, 5));
                return;
            }

            // In one-to-one mode only progress reported for the user's own account is handled.
            if(RootActivity.appState.userAccount.title.equals(accountId)) {
                if(!this.isSender && !this.isInstantSender) {
                    this.videoChannel = null;
                    this.runOnUiThread(new VideoShareRunnable(this, 6));
                } else {
                    this.buttonState = SHARE_VIDEO;
                    if(notifyType == 200) {
                        this.showInfoDialog(this.getString(R.string.VideoChannelShareNetworkError), null, this.getString(R.string.OK), new VideoShareClickListener4(this, 18));
                    }
                }

                this.runOnUiThread(new VideoShareRunnable(this, 7));
            }
        }
    }

    /**
     * With a null channelsJson the foreground channel is looked up again by its id in
     * oneToOneChannels and the session rebound to it; a non-null value only reaches the base
     * class.
     */
    @Override
    public final void dismissFloatDialog(String channelsJson) {
        super.dismissFloatDialog(channelsJson);
        RootActivity.usbCameraController.getClass();
        String logmsg = "VideoShareActivity onChannels channelsJson : " + channelsJson + " foregroundChannel : " + this.foregroundChannel + " mVideoChannel : " + this.videoChannel;
        DLog.log(this.logTag, logmsg);
        // The lookup can return null, and the session's recordTask then becomes null as well.
        if(channelsJson == null && this.foregroundChannel != null) {
            this.foregroundChannel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(this.foregroundChannel.getChannelId());
            if(this.videoChannel != null) {
                this.videoChannel.frameSink = this;
                this.videoChannel.recordTask = this.foregroundChannel;
                DLog.log(this.logTag, "VideoShareActivity onChannels foregroundChannel : " + this.foregroundChannel.getChannelDisplayName());
            }
        }

    }

    /**
     * When the foreground channel reports playback, a played share owned by accountId is replaced
     * by the current channel from dataChannels, or from sosChannels by notifyType in one-to-one
     * mode, and then VideoShareRunnable mode 3 refreshes the screen.
     */
    @Override
    public final void onPlaybackEvent(int notifyType, ProPttChannelController paramChannel, String accountId) {
        RootActivity.usbCameraController.getClass();
        if(this.foregroundChannel.getChannelId() == paramChannel.getChannelId()) {
            VideoChannelController channel = (VideoChannelController) RootActivity.appState.dataChannels.get(paramChannel.getChannelId());
            if(RootActivity.appState.oneToOneMode) {
                channel = (VideoChannelController) RootActivity.appState.sosChannels.get(notifyType);
            }

            // A sending session (type 1) is kept and only rebound to the foreground channel; the
            // replacement may be null, which skips the rebinding.
            if(this.videoChannel != null && this.videoChannel.channel.getOwnerID().equals(accountId)) {
                if(this.videoChannel.channel.getChannelType() == 2) {
                    this.videoChannel = channel;
                }

                if(this.videoChannel != null) {
                    this.videoChannel.recordTask = this.foregroundChannel;
                }
            }

            this.runOnUiThread(new VideoShareRunnable(this, 3));
        }
    }

    /**
     * Member changes of a share. For any type 1 channel the user adapter's extra becomes its owner
     * id; the UI task runs only when the channel is the current session, mode 0 for type 1 and
     * mode 1 for others.
     */
    @Override
    public final void onBuddyUpdate(final VideoChannelController channel, String member, int memberType, int totalUserCount) {
        RootActivity.usbCameraController.getClass();
        String msg = "onVideoChannelJoined.users : " + channel.parameters + " channelInstance.getChannelType()  : " + channel.channel.getChannelType();
        DLog.log(this.logTag, msg);
        if(channel.channel.getChannelType() == 1) {
            this.userAdapter.extra = channel.channel.getOwnerID();
            if(this.videoChannel != null && this.videoChannel.channel.getChannelID() == channel.channel.getChannelID()) {
                msg = "onVideoChannelJoined(sender) , member : " + member + ", memberType : " + memberType + ", totalUserCount : " + totalUserCount;
                DLog.log(this.logTag, msg);
                this.runOnUiThread(new VideoChannelTask(this, channel, 0));
            }
        } else if(this.videoChannel != null && this.videoChannel.channel.getChannelID() == channel.channel.getChannelID()) {
            msg = "onVideoChannelJoined , member : " + member + ", memberType : " + memberType + ", totalUserCount : " + totalUserCount;
            DLog.log(this.logTag, msg);
            this.runOnUiThread(new VideoChannelTask(this, channel, 1));
        }

    }

    /**
     * Type 1 updates always reach MemberEventRunnable mode 0; other channels only when they are
     * the current session, with mode 1.
     */
    @Override
    public final void onMemberUpdate(VideoChannelController channelInstance, String user) {
        RootActivity.usbCameraController.getClass();
        if(channelInstance.channel.getChannelType() == 1) {
            this.runOnUiThread(new MemberEventRunnable(this, channelInstance, user, 0));
        } else if(this.videoChannel != null && this.videoChannel.channel.getChannelID() == channelInstance.channel.getChannelID()) {
            this.runOnUiThread(new MemberEventRunnable(this, channelInstance, user, 1));
        }

    }

    /**
     * The message itself is not passed on: StreamRunnable mode 1 gets the foreground channel's
     * chat session.
     */
    @Override
    public final void onChatMessage(ChatMessage message) {
        this.runOnUiThread(new StreamRunnable(this, this.foregroundChannel.chatSession, 1));
    }

    /**
     * StreamRunnable mode 1 for an added chat message, mode 0 for a removed one below.
     */
    @Override
    public final void onChatMessageAdded(OneToOneChat chat) {
        this.runOnUiThread(new StreamRunnable(this, chat, 1));
    }

    @Override
    public final void onChatMessageRemoved(OneToOneChat chat) {
        this.runOnUiThread(new StreamRunnable(this, chat, 0));
    }

    /**
     * The screen registers itself again as stateListener whenever the foreground channel reports;
     * UiUpdateTask mode 2 runs for every channel.
     */
    @Override
    public final void onChannelStateChanged(ProPttChannelController paramChannel, int notifyType, String data, int eventType, String data2, String data3) {
        super.onChannelStateChanged(paramChannel, notifyType, data, eventType, data2, data3);
        if(this.foregroundChannel != null && paramChannel.getChannelId() == this.foregroundChannel.getChannelId()) {
            this.foregroundChannel.stateListener = this;
        }

        this.runOnUiThread(new UiUpdateTask(this, paramChannel,2));
    }

    /**
     * Builds the screen: full-screen window and layout, orientation listener, camera list, views,
     * participant adapter and listener registration on the foreground channel. Senders then pick a
     * camera and, as instant senders, create the share at once; other users go through
     * prepareReceiver. Click, touch and gesture listeners are attached last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set before anything else, so the caller gets RESULT_OK with whatever
        // extras are added to resultIntent later.
        this.setResult(Activity.RESULT_OK, resultIntent);
        // FLAG_FULLSCREEN hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read once here; the code below dereferences it without a check when it sets rootActivity
        // and reads the unread count.
        this.foregroundChannel = RootActivity.appState.foregroundChannel;
        this.setContentView(R.layout.activity_video_share);

        RootActivity.setEdgeToEdge(this,false);

        // The phone orientation listener is enabled only when the phone camera is in use: USB
        // cameras disabled, no USB device found, or none selected.
        orientationListener = new OrientationRotationListener(this, this, 0);
        if(RootActivity.appConfig2.useUsbCamera == false || RootActivity.usbCameraController.findDevices().size() == 0 || RootActivity.usbCameraController.device == null) {
            orientationListener.enable();
        }

        currentActivity = this;
        // getCameraList gives a comma-separated string whose parts become cameraIds; the raw
        // string is kept for the "CAMERA_FACING_FRONT" checks.
        this.cameraListRaw = RootActivity.buddyStore.getCameraList();
        this.cameraIds = this.cameraListRaw.split(",");
        this.selectedCamera = 0;
        this.playTimeText = findViewById(R.id.txt_play_time);
        this.totalTimeText = findViewById(R.id.txt_tot_time);
        this.videoTotalText = findViewById(R.id.txt_video_tot);
        this.joinedCountText = findViewById(R.id.txt_joined_number);
        this.chatIcon = findViewById(R.id.img_video_chat);
        this.usersIcon = findViewById(R.id.img_video_users);
        this.userCountBadge = findViewById(R.id.txt_user_count_badge);
        this.chatCountBadge = findViewById(R.id.txt_chat_count_badge);
        this.barLayout = findViewById(R.id.layout_video_bar);
        this.chatLayout = findViewById(R.id.layout_video_chat);
        this.usersLayout = findViewById(R.id.layout_video_users);
        this.functionIcon = findViewById(R.id.img_video_function);
        this.functionLayout = findViewById(R.id.layout_video_function);
        this.wholeScreenLayout = findViewById(R.id.layout_whole_screen);
        this.chatEdit = findViewById(R.id.edit_video_chat);
        this.playIcon = findViewById(R.id.img_video_play);
        this.lockIcon = findViewById(R.id.img_lock);
        this.sendButton = findViewById(R.id.btn_send_text);
        this.recordIcon = findViewById(R.id.img_video_rec);
        this.descriptionIcon = findViewById(R.id.img_video_description);
        this.minimizeIcon = findViewById(R.id.img_video_minimize);
        this.usersCloseIcon = findViewById(R.id.img_users_close);
        this.inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        this.chatList = findViewById(R.id.list_video_chat);
        this.shareUsersList = findViewById(R.id.list_share_users);
        this.terminationView = findViewById(R.id.view_video_termination);
        this.uiIcon = findViewById(R.id.img_video_ui);
        this.uiToggleView = findViewById(R.id.view_video_ui);
        this.liveIcon = findViewById(R.id.img_live);
        this.merLayout = findViewById(R.id.layout_bottom_right);
        this.lefLayout = findViewById(R.id.layout_left);
        this.lockerNameText = findViewById(R.id.txt_locker_name);
        this.channelTypeIcon = findViewById(R.id.img_ch_type);
        this.locationIcon = findViewById(R.id.img_location);
        this.senderIcon = findViewById(R.id.img_video_sender);
        this.bpsText = findViewById(R.id.text_video_bps);
        this.channelNameText = findViewById(R.id.txt_channel_name);
        this.brandIcon = findViewById(R.id.img_proptt2);
        this.commentText = findViewById(R.id.txt_video_comment);
        this.previewSurface = findViewById(R.id.surface_preview);
        this.videoPlayView = findViewById(R.id.surface_play_view);
        this.flashIcon = findViewById(R.id.img_flash);
        this.zoomInIcon = findViewById(R.id.img_zoom_in);
        this.zoomOutIcon = findViewById(R.id.img_zoom_out);
        this.zoomDefaultIcon = findViewById(R.id.img_zoom_default);
        this.switchCameraIcon = findViewById(R.id.img_switch_camera);

        this.speakerIcon = findViewById(R.id.img_video_speaker);

        this.totalText = findViewById(R.id.txt_tot); //비디오 Window 동영상 Duration Text
        // These fields alias views bound above: rotateView is the switch camera icon, while button
        // and infoView are both the description icon.
        this.rotateView = this.switchCameraIcon;
        this.videoListButton = findViewById(R.id.img_video_list);
        this.button = this.descriptionIcon;
        this.infoView = this.descriptionIcon;
        this.extraView = findViewById(R.id.img_video_termination);
        this.ownerText = findViewById(R.id.txt_sender_name);



        // The adapter reads userList directly, so prepareReceiver and the member callbacks must
        // change that list and call notifyDataSetChanged.
        userAdapter = new ChatListAdapter2(2);
        userAdapter.inflater =  (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        userAdapter.items = userList;
        userAdapter.repository = RootActivity.appState;
        shareUsersList.setAdapter(userAdapter);


        // The screen becomes the foreground channel's state and chat listener and the current chat
        // room is set; releaseVideoResources clears all of these except stateListener.
        RootActivity.appState.emergencyChannel = this.foregroundChannel;
        if(this.foregroundChannel != null) {
            this.foregroundChannel.stateListener = this;
            RootActivity.appState.currentChatRoom = this.foregroundChannel.chatSession;
            this.foregroundChannel.chatListener = this;

            if(this.foregroundChannel.chatSession != null) {
                this.foregroundChannel.chatSession.mChannelEventListener = this;
            }
        }

        this.foregroundChannel.rootActivity = this;
        // A positive unread count shows the chat badge; zero makes it INVISIBLE.
        int badgeCount = this.foregroundChannel.getChatUnreadCount();
        if(badgeCount > 0){
            this.chatCountBadge.setVisibility(View.VISIBLE);
            this.chatCountBadge.setText(""+badgeCount);
        }else{
            this.chatCountBadge.setVisibility(View.INVISIBLE);
        }

        LogHelper.logBoolean(new StringBuilder("client.isSpeaker() : "), RootActivity.buddyStore.speakerPhoneOn, logTag);
        // The headset drawable shows while the speakerphone is off or Bluetooth audio is
        // connected, the speaker drawable otherwise.
        if(!RootActivity.buddyStore.speakerPhoneOn || RootActivity.appState.isBluetoothConnected()) {
            this.speakerIcon.setImageResource(R.drawable.video_headset_n);
        } else {
            this.speakerIcon.setImageResource(R.drawable.video_speaker_n);
        }

        // Recording is disabled when shareLimit is null or "0".
        if(RootActivity.appContextHolder.shareLimit == null || RootActivity.appContextHolder.shareLimit.equals("0")) {
            this.recordIcon.setEnabled(false);
        }
        speakerClickListener = new VideoShareClickListener4(this, 10);
        this.speakerIcon.setOnClickListener(speakerClickListener);

        this.localUserId = RootActivity.appState.userAccount.title;
        this.localUserName = RootActivity.appState.userAccount.subtitle;
        if(this.foregroundChannel != null) {
            // showLockInfo runs before channelSlotType is set, so case 4 in this first call still
            // uses its initial value of 0.
            this.showLockInfo(this.foregroundChannel);
            this.channelSlotType = this.foregroundChannel.lockLevel;
            this.channelNameText.setText(this.foregroundChannel.getChannelDisplayName());
            if(this.foregroundChannel.accountChannels.containsKey(RootActivity.appState.userAccount.title) == true) {
                this.lockIcon.setImageResource(R.drawable.video_lock_disable);
                this.lockIcon.setEnabled(false);
            }
        }

        // Roles and camera choice come from the launching intent, all defaulting to false.
        this.isSender = this.getIntent().getBooleanExtra("Sender", false);
        this.isInstantSender = this.getIntent().getBooleanExtra("InstantSender", false);
        this.isFrontCamera = this.getIntent().getBooleanExtra("IsFront", false);
        this.isExternalCamera = this.getIntent().getBooleanExtra("IsExternal", false);

        // A time limit of zero or less hides both time texts; a positive one is shown as hh:mm:ss.
        if(this.isSender || this.isInstantSender) {
            int hour = RootActivity.appContextHolder.videoShareTimeLimit;
            if(hour <= 0) {
                this.totalTimeText.setVisibility(View.GONE);
                this.videoTotalText.setVisibility(View.GONE);
            } else {
                this.totalTimeText.setVisibility(View.VISIBLE);
                this.videoTotalText.setVisibility(View.VISIBLE);
                this.totalTimeText.setTextColor(this.getResources().getColor(R.color.white));
                // durationMs is read into hour and then broken into h:m:s. Example: 3,725,000 ms
                // is 3725 s, which gives 62 min, so hour 1, minute 2, second 5 and the text
                // "01:02:05". A part second rounds up, so 1,999 ms shows as "00:00:02".
                int second = (int)Math.ceil(hour / 1000.0);
                int minute = second / 60;
                hour = minute / 60;
                second %= 60;
                minute %= 60;

                this.totalTimeText.setText(String.format("%02d:%02d:%02d",new Object[]{Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second % 60)}));
            }

            // The holder is told the sending mode before a camera is chosen.
            VideoChannelController holder = RootActivity.appState.mediaSessionHolder;
            holder.updateVideoShare(this.isInstantSender, this.isExternalCamera);

            // With one camera the switch button is disabled, and that camera is treated as front
            // only if the raw list names a front camera; the front choice also disables flash and
            // zoom and resets flashOn.
            if(this.cameraIds.length == 1) {
                if(this.cameraListRaw.contains("CAMERA_FACING_FRONT")) {
                    holder.setCamera(this.cameraIds[0]);
                    this.switchCameraIcon.setEnabled(false);
                    this.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_front);
                    frontCamera = true;
                    this.flashIcon.setEnabled(false);
                    this.flashIcon.setImageResource(R.drawable.video_flash_on_d);
                    flashOn = false;

                    zoomDefaultIcon.setEnabled(false);
                    zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_d);
                    zoomInIcon.setEnabled(false);
                    zoomInIcon.setImageResource(R.drawable.video_zoom_in_d);
                    zoomOutIcon.setEnabled(false);
                    zoomOutIcon.setImageResource(R.drawable.video_zoom_out_d);
                } else {
                    holder.setCamera(this.cameraIds[0]);
                    this.switchCameraIcon.setEnabled(false);
                    this.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_back);
                    frontCamera = false;
                    this.flashIcon.setEnabled(true);
                    this.flashIcon.setImageResource(R.drawable.video_flash_on_n);

                    zoomDefaultIcon.setEnabled(true);
                    zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_n);
                    zoomInIcon.setEnabled(true);
                    zoomInIcon.setImageResource(R.drawable.video_zoom_in_n);
                    zoomOutIcon.setEnabled(true);
                    zoomOutIcon.setImageResource(R.drawable.video_zoom_out_n);
                }
            } else {
                // A new screen starts with frontCamera false, so this selects cameraIds[0] with
                // flash and zoom enabled.
                if(frontCamera == false) {
                    holder.setCamera(this.cameraIds[0]);
                    this.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_back);
                    this.flashIcon.setEnabled(true);
                    this.flashIcon.setImageResource(R.drawable.video_flash_on_n);

                    zoomDefaultIcon.setEnabled(true);
                    zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_n);
                    zoomInIcon.setEnabled(true);
                    zoomInIcon.setImageResource(R.drawable.video_zoom_in_n);
                    zoomOutIcon.setEnabled(true);
                    zoomOutIcon.setImageResource(R.drawable.video_zoom_out_n);
                } else {
                    holder.setCamera(this.cameraIds[1]);
                    this.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_front);
                    this.flashIcon.setEnabled(false);
                    this.flashIcon.setImageResource(R.drawable.video_flash_on_d);
                    flashOn = false;

                    zoomDefaultIcon.setEnabled(false);
                    zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_d);
                    zoomInIcon.setEnabled(false);
                    zoomInIcon.setImageResource(R.drawable.video_zoom_in_d);
                    zoomOutIcon.setEnabled(false);
                    zoomOutIcon.setImageResource(R.drawable.video_zoom_out_d);
                }
            }

            // The IsFront extra overrides the choice above when the list names a front camera:
            // index 0 with one camera, index 1 otherwise.
            if(isFrontCamera == true && this.cameraIds.length >= 1 && this.cameraListRaw.contains("CAMERA_FACING_FRONT")) {
                if(this.cameraIds.length == 1) {
                    holder.setCamera(this.cameraIds[0]);
                } else {
                    holder.setCamera(this.cameraIds[1]);
                }
                this.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_front);
                frontCamera = true;
                this.flashIcon.setEnabled(false);
                this.flashIcon.setImageResource(R.drawable.video_flash_on_d);
                flashOn = false;

                zoomDefaultIcon.setEnabled(false);
                zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_d);
                zoomInIcon.setEnabled(false);
                zoomInIcon.setImageResource(R.drawable.video_zoom_in_d);
                zoomOutIcon.setEnabled(false);
                zoomOutIcon.setImageResource(R.drawable.video_zoom_out_d);
            }

            // Instant senders share at once with the description "RemoteControl", so only the
            // lines below decide whether a dialog comes first.
            if(this.isInstantSender) {
                lastVideoDescription = "RemoteControl";
                if(RootActivity.appState.oneToOneMode) {
                    boolean networkStatus = RootActivity.is2GNetwork(this);
                    boolean threeGplusFlag = RootActivity.is3GNetwork(this);
                    // On 2G, or on 3G with the high or highest quality setting, a confirmation
                    // dialog comes first (VideoShareClickListener2 mode 2); otherwise the audio
                    // session starts and the share is created immediately.
                    if(networkStatus || threeGplusFlag && (RootActivity.appConfig2.videoShareQuality == VideoQuality2.QUALITY_HIGH || RootActivity.appConfig2.videoShareQuality == VideoQuality2.QUALITY_HIGHEST)) {
                        this.showOkCancelDialog(this.getString(R.string.VideoShareDescription), "", this.getString(R.string.OK), this.getString(R.string.Cancel), new VideoShareClickListener2(this, holder, 2), null);
                    } else if(RootActivity.appState.sosActive && lastVideoDescription.isEmpty()) {
                        this.showVideoDescriptionDialog(true);
                    } else {
                        this.startAudioSession();
                        holder.createChannel(lastVideoDescription);
                    }
                } else {
                    // Outside one-to-one mode a type 2 share already playing on the foreground
                    // channel triggers the AskChangeVideoSharePlay question first (mode 0);
                    // otherwise the same network check as above applies with mode 1.
                    VideoChannelController videoChannel = (VideoChannelController) RootActivity.appState.dataChannels.get(this.foregroundChannel.getChannelId());
                    if(videoChannel != null && videoChannel.channel.getChannelType() == 2) {
                        String networkStatus1 = this.getString(R.string.AskChangeVideoSharePlay1) + "\n" + this.getString(R.string.AskChangeVideoSharePlay2);
                        this.showOkCancelDialog(networkStatus1, null, this.getString(R.string.OK), this.getString(R.string.Cancel), new VideoShareClickListener2(this, holder, 0), null);
                    } else {
                        boolean networkStatus2 = RootActivity.is2GNetwork(this);
                        boolean threeGplusFlag1 = RootActivity.is3GNetwork(this);
                        if(networkStatus2 || threeGplusFlag1 && (RootActivity.appConfig2.videoShareQuality == VideoQuality2.QUALITY_HIGH || RootActivity.appConfig2.videoShareQuality == VideoQuality2.QUALITY_HIGHEST)) {
                            this.showOkCancelDialog(this.getString(R.string.VideoShareDescription), "", this.getString(R.string.OK), this.getString(R.string.Cancel), new VideoShareClickListener2(this, holder, 1), null);
                        } else if(RootActivity.appState.sosActive && lastVideoDescription.isEmpty()) {
                            this.showVideoDescriptionDialog(true);
                        } else {
                            this.startAudioSession();
                            holder.createChannel(lastVideoDescription);
                        }
                    }
                }
            }
        } else {
            // Viewers have no time limit to show.
            this.totalTimeText.setVisibility(View.GONE);
            this.videoTotalText.setVisibility(View.GONE);
            this.prepareReceiver();
        }

        // Each VideoShareClickListener4 gets the number of the action it performs for its view.
        this.terminationView.setOnClickListener(new VideoShareClickListener4(this, 19));
        this.uiToggleView.setOnClickListener(new VideoShareClickListener4(this, 21));

        FileShareStore store = new FileShareStore(this, 24);
        chatEdit.setOnBackPressListener(store);

        this.playIcon.setOnClickListener(new VideoShareClickListener4(this, 22));
        this.functionIcon.setOnClickListener(new VideoShareClickListener4(this, 0));
        this.chatIcon.setOnClickListener(new VideoShareClickListener4(this, 1));
        this.sendButton.setOnClickListener(new VideoShareClickListener4(this, 2));
        this.usersIcon.setOnClickListener(new VideoShareClickListener4(this, 3));
        this.usersCloseIcon.setOnClickListener(new VideoShareClickListener4(this, 4));
        this.wholeScreenLayout.setOnClickListener(new VideoShareClickListener4(this, 5));
        this.minimizeIcon.setOnClickListener(new VideoShareClickListener4(this, 6));
        TextWatcherDispatcher watcher = new TextWatcherDispatcher(this, 22);
        this.chatEdit.addTextChangedListener(watcher);
        this.chatEdit.setOnClickListener(new VideoShareClickListener4(this, 7));

        this.lockIcon.setOnTouchListener(this.lockTouchListener);
        this.recordIcon.setOnClickListener(new VideoShareClickListener4(this, 8));
        this.descriptionIcon.setOnClickListener(new VideoShareClickListener4(this, 9));

        this.flashIcon.setOnClickListener(new VideoShareClickListener4(this, 11));
        this.zoomInIcon.setOnClickListener(new VideoShareClickListener4(this, 12));
        this.zoomOutIcon.setOnClickListener(new VideoShareClickListener4(this, 13));
        this.zoomDefaultIcon.setOnClickListener(new VideoShareClickListener4(this, 14));
        this.switchCameraIcon.setOnClickListener(new VideoShareClickListener4(this, 15));
        // Replaces the null detector set in the constructor.
        this.gestureDetector = new GestureDetector(this, new GestureListener(this, 1));

        // previewSurface is null here for receivers, because prepareReceiver has already run.
        if(this.previewSurface != null) {
            this.previewSurface.setOnTouchListener(new LockTouchListener(this, 0));
        }
        this.videoPlayView.setOnTouchListener(new LockTouchListener(this, 1));

        // The USB camera controller is pointed at this screen.
        RootActivity.usbCameraController.context = this;

        // Description presets are requested only for senders whose foreground channel has a
        // channel and when CommonUtils.isVersionAtLeast accepts appState.customReceiveSound.
        if(isSender&&CommonUtils.isVersionAtLeast(RootActivity.appState.customReceiveSound)&&foregroundChannel!=null&&foregroundChannel.channel!=null){
            foregroundChannel.channel.getVideoShareDescriptionPreset();
        }
    }

    /**
     * The base class runs first, then the video resources are released, possibly a second time
     * after onPause.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.releaseVideoResources();
    }

    /**
     * The key configured as customButtonValue acts as a tap on the play button and is consumed;
     * every other key goes to the base class.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if(RootActivity.appConfig2.customButtonValue == keyCode) {
            this.playIcon.callOnClick();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Leaving the screen ends the video unless screen-off sharing is enabled and the screen is
     * really off. Example: with useScreenOffVideoShare on, turning the display off keeps sharing,
     * while switching to another app with the display on stops it.
     */
    @Override
    public final void onPause() {
        super.onPause();
        DLog.log(this.logTag, "onPause");
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        DLog.log(this.logTag, "onPause pm.isInteractive()=" + pm.isInteractive());
        // The device counts as screen-off when it is in idle (Doze) mode or not interactive.
        boolean screenOff = pm.isDeviceIdleMode() || !pm.isInteractive();

        DLog.log(this.logTag, "onPause screenOff=" + screenOff);
        // The video is stopped before resources are released, so stopCurrentVideo still sees the
        // session and buttonState.
        if(!RootActivity.appConfig2.useScreenOffVideoShare || !screenOff) {
            DLog.log(this.logTag, "onPause preferences.isUseScreenOffForVideoShare()=" + RootActivity.appConfig2.useScreenOffVideoShare);
            this.stopCurrentVideo();
            this.releaseVideoResources();
        }
    }

    /**
     * Re-attaches the camera for senders on every resume; viewers return at once. Without USB
     * cameras, and in every USB fallback, prepareSender sets up the phone camera; with a usable
     * USB camera prepareRemoteControl is used instead.
     */
    @Override
    public final void onResume() {
        super.onResume();
        RootActivity.usbCameraController.getClass();
        // Viewers keep the state prepareReceiver left.
        if(!this.isSender && !this.isInstantSender) {
            return;
        }

        VideoChannelController holder = RootActivity.appState.mediaSessionHolder;
        if(holder != null) {
            holder.updateVideoShare(this.isInstantSender, this.isExternalCamera);
        }

        // With USB cameras enabled, a missing device falls back to the phone camera; the toast is
        // shown only to regular senders.
        if(RootActivity.appConfig2.useUsbCamera) {
            if(RootActivity.usbCameraController.findDevices().size() <= 0) {
                if(this.isInstantSender == false) {
                    Toast.makeText(this, R.string.DisconnectedUSBCamera, Toast.LENGTH_SHORT).show();
                }

                this.prepareSender();
                return;
            }

            UsbDevice device = RootActivity.usbCameraController.device;
            if(device == null) {
                if(this.isInstantSender == false) {
                    Toast.makeText(this, R.string.DisconnectedUSBCamera, Toast.LENGTH_SHORT).show();
                }

                this.prepareSender();
                return;
            }

            // An instant sender whose USB device lacks permission also falls back to the phone
            // camera.
            if(this.isInstantSender) {
                USBMonitor monitor = RootActivity.usbCameraController.usbMonitor;
                if(monitor != null && !monitor.hasPermission(device)) {
                    this.prepareSender();
                    return;
                }
            }

            // An instant sender that did not ask for the external camera uses the phone camera.
            if(this.isInstantSender && this.isExternalCamera == false) {
                this.prepareSender();
                return;
            }

            // Here the USB camera is used: the same profile update and SHARE_VIDEO state as
            // prepareSender, then the USB preview is started on previewSurface before
            // prepareRemoteControl binds the holder.
            RootActivity.appState.useVideoProfile = false;
            RootActivity.appState.updateLockMediaProfile();
            this.buttonState = SHARE_VIDEO;
            commentText.setVisibility(View.VISIBLE);
            RootActivity.usbCameraController.startPreview(previewSurface, holder);
            this.prepareRemoteControl(holder);
            return;
        }

        this.prepareSender();
    }

    /**
     * When the user leaves the screen, every started channel in dataChannels stops streaming
     * unless screen-off sharing is enabled; for a type 1 channel the share on the foreground
     * channel is stopped first. skipLeaveHint skips this once.
     */
    @Override
    public final void onUserLeaveHint() {
        DLog.log(this.logTag, "onUserLeaveHint");
        super.onUserLeaveHint();
        // skipLeaveHint is reset in the else branch, so the next leave stops the streams again.
        if(!this.skipLeaveHint) {
            SparseArray channels = RootActivity.appState.dataChannels;

            for(int i = 0; i < channels.size(); i++) {
                VideoChannelController channel = (VideoChannelController) channels.valueAt(i);
                if(channel.started && !RootActivity.appConfig2.useScreenOffVideoShare) {
                    // The share is stopped only when a foreground channel exists; the stream stops
                    // either way.
                    if(channel.channel.getChannelType() == 1 && this.foregroundChannel != null) {
                        RootActivity.usbCameraController.getClass();
                        this.foregroundChannel.stopVideoShare(channel.channel.getChannelID());
                    }

                    channel.stopStream();
                }
            }
        } else {
            skipLeaveHint = false;
        }

    }

    /**
     * videoWidth holds the channel's getOrientation() value; it goes with the given orientation to
     * CountdownUpdater mode 2 on the UI thread.
     */
    @Override
    public final void onDialogItemSelected(VideoChannelController paramChannel, int orientation) {
        int videoWidth = paramChannel.channel.getOrientation();
        String log = "onVideoChannelTrackDataReceived orientation : " + videoWidth;
        DLog.log(this.logTag, log);
        this.runOnUiThread(new CountdownUpdater(this, videoWidth, orientation, 2));
    }

    /**
     * Called when the share has started. For a type 1 channel the foreground channel is asked to
     * share the current session's id, marked videoShared, and the button moves to UNSHARE_VIDEO so
     * the next press stops the share. For other channels only the current session triggers
     * VideoShareRunnable mode 11.
     */
    @Override
    public final void onDialogDismissed(VideoChannelController paramChannel) {
        RootActivity.usbCameraController.getClass();
        this.runOnUiThread(new VideoShareRunnable(this, 9));
        // The id shared is that of this.videoChannel, not of paramChannel.
        if(paramChannel.channel.getChannelType() == 1) {
            ProPttChannelController channel = this.foregroundChannel;
            int channelID = this.videoChannel.channel.getChannelID();
            PTTChannel pttChannel = channel.channel;
            if(pttChannel != null) {
                pttChannel.shareVideo(channelID);
                channel.videoShared = true;
            }
            LogUtil.logStringValue(new StringBuilder("onVideoChannelStarted lastVideoDescription : "), lastVideoDescription, this.logTag);
            // From now on stopCurrentVideo and onFloatWindowUpdate2 take their UNSHARE_VIDEO
            // branches.
            this.buttonState = UNSHARE_VIDEO;
            DLog.log(this.logTag, "buttonStatus : UNSHARE_VIDEO ");
            this.runOnUiThread(new VideoShareRunnable(this, 10));
            return;
        }
        // Other sessions reporting a start are ignored.
        if(this.videoChannel.channel.getChannelID() == paramChannel.channel.getChannelID()) {
            this.runOnUiThread(new VideoShareRunnable(this, 11));
        }

    }

    /**
     * Only error 1000 is handled, with the ErrorCreateAnnouncerChannel dialog whose OK runs
     * VideoShareClickListener4 mode 16; every other code is ignored.
     */
    @Override
    public final void onError(int errorCode, String msg) {
        RootActivity.usbCameraController.getClass();
        switch(errorCode) {
            case 1000:
                this.showInfoDialog(this.getString(R.string.ErrorCreateAnnouncerChannel), null, this.getString(R.string.OK), new VideoShareClickListener4(this, 16));
                break;
            default:
        }
    }

    /**
     * The only step in this callback and in onPlayerReady below is the getClass call on the USB
     * camera controller.
     */
    @Override
    public final void onPermissionGranted() {
        RootActivity.usbCameraController.getClass();
    }

    @Override
    public final void onPlayerReady() {
        RootActivity.usbCameraController.getClass();
    }

    @Override
    public final void onPlayerStopped() {
        RootActivity.usbCameraController.getClass();
        this.runOnUiThread(new VideoShareRunnable(this, 8));
    }

    /**
     * While Bluetooth audio is not connected, the speaker icon follows the speakerphone setting.
     * While bConnected is true it cannot be tapped, and when false the saved speakerClickListener
     * is attached again. With Bluetooth connected nothing changes.
     */
    @Override
    public final void onStateChanged(boolean bConnected) {
        if(!RootActivity.appState.isBluetoothConnected()) {
            if(bConnected) {
                if(RootActivity.buddyStore.speakerPhoneOn) {
                    this.speakerIcon.setImageResource(R.drawable.video_speaker_n);
                } else {
                    this.speakerIcon.setImageResource(R.drawable.video_headset_n);
                }

                // Removing the listener leaves only the icon in place; the listener object is kept
                // in speakerClickListener for later.
                this.speakerIcon.setOnClickListener(null);
            } else {
                if(RootActivity.buddyStore.speakerPhoneOn) {
                    this.speakerIcon.setImageResource(R.drawable.video_speaker_n);
                } else {
                    this.speakerIcon.setImageResource(R.drawable.video_headset_n);
                }

                this.speakerIcon.setOnClickListener(this.speakerClickListener);
            }
        }

    }

    /**
     * Stores the error code and the message as a list of its non-empty lines; msg must not be
     * null.
     */
    @Override
    public final void onError2(int errorCode, String msg) {
        lastErrorCode = errorCode;
        lastErrorLines = new ArrayList<>();
        // Carriage returns are removed before splitting, so "a\r\n\r\nb" becomes "a\n\nb", splits
        // into "a", "" and "b", and the empty part is dropped, leaving "a" and "b".
        msg = msg.replace("\r", "");
        String[] array = msg.split("\n");
        if(array != null) {
            for(int i = 0; i < array.length; ++i) {
                String item = array[i];
                if(item != null && !item.isEmpty()) {
                    lastErrorLines.add(item);
                }
            }
        }

    }

    // After a chat message is sent the keyboard is put away.
    public final void resetInputState() {
        this.inputMethodManager.hideSoftInputFromWindow(this.chatEdit.getWindowToken(), 0);
    }

    public final void resetPlayback() {
        // The player stopped: the play view hides behind the termination view, play can start again.
        this.videoPlayView.setVisibility(View.GONE);
        this.terminationView.setVisibility(View.VISIBLE);
        this.playIcon.setImageResource(R.drawable.video_play_n);
        this.recordIcon.setEnabled(false);
    }

    /**
     * The refresh runs only while the chat layout is visible, and VideoShareRunnable mode 0 runs
     * on a new thread rather than on the UI thread.
     */
    public final void refreshUsersIfVisible() {
        if(chatLayout.getVisibility()== View.VISIBLE) {
            Thread thread = new Thread(new VideoShareRunnable(this, 0));
            thread.start();
        }
    }

    /**
     * After the base class, the foreground channel is re-read from appState and the lock is
     * disabled when the user's account title is in its accountChannels; this method never enables
     * the lock again.
     */
    @Override
    public final void onFileChange(String channelsJson) {
        super.onFileChange(channelsJson);
        foregroundChannel = RootActivity.appState.foregroundChannel;

        if(foregroundChannel != null && foregroundChannel.accountChannels != null && foregroundChannel.accountChannels.containsKey(RootActivity.appState.userAccount.title)) {
            lockIcon.setImageResource(R.drawable.video_lock_disable);
            lockIcon.setEnabled(false);
        }
    }

}
