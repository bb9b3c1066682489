/*
 * Runs the full-screen video share screen in one of two roles, chosen by intent extras. As a
 * sender it previews the built-in or a USB camera and streams it through the shared media session
 * controller; as a receiver it plays another member's stream in a VideoView. onCreate picks the
 * role, camera and labels, then onResume starts the sender preview through prepareSender or, with
 * a USB camera, through attachChannel, while prepareReceiver sets up receivers. The shareState
 * codes 101 to 104 record where the share stands and steer stopVideo, onMicStatus and the hardware
 * commands. Channel and session callbacks update fields and hand screen work to runOnUiThread
 * through small runnables keyed by an int selector, while state is shared through RootActivity's
 * static repository and configuration and the static EmBaseActivity.usbManager.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.utils.BackPressEditText;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.VideoSurfaceCallback;
import unnamed.CommonUtils;
import androidx.core.content.ContextCompat;
import unnamed.VideoShareUpdater;
import unnamed.PttRepository;
import unnamed.DispatchRunnable;
import unnamed.DeferredAction;
import unnamed.ConfirmDialogListener;
import unnamed.ChannelEventRunnable;
import unnamed.Record;
import unnamed.TextWatcherDispatcher;
import unnamed.ProPttClient;
import unnamed.ActivityUiRunnable;
import unnamed.ActivityHandler;
import unnamed.VideoShareClickListener3;
import unnamed.DispatchTouchListener;
import unnamed.RangeListener;
import unnamed.TextSizeUtil;
import unnamed.VideoChannelController;
import unnamed.MiscUtils;
import unnamed.PttMode2;
import unnamed.EventDispatchTask;
import unnamed.EmBaseActivity;
import unnamed.FileShareStore;
import unnamed.VideoQuality2;
import unnamed.LogUtil;
import unnamed.UsbCameraController;
import unnamed.ProPttChannelController;
import unnamed.ActiveChannel;
import unnamed.OrientationRotationListener;
import unnamed.VideoShareRestartHandler;

/**
 * Takes channel, session and range callbacks from the PTT layer, because it registers itself as
 * the foreground channel's stateListener and as the video channel's frameSink; RangeListener
 * updates are moved to the UI thread in onRangeChanged.
 */
public class VideoShareActivity extends EmBaseActivity implements RangeListener {
    public static final int DEFAULT_STATE;
    public RelativeLayout terminationLayout;
    public BackPressEditText chatInput;
    public View wholeScreenLayout;
    public Button sendButton;
    public InputMethodManager inputMethodManager;
    public String userId;
    public String userName;
    public TextView channelCodeView;
    public TextView lockerNameView;
    public TextView joinedCountView;
    public TextView usersCountView;
    /**
     * Self-reference set in onCreate; onLoginResult checks it is non-null before comparing channel
     * IDs, so a login result that arrives before onCreate has run is ignored.
     */
    public VideoShareActivity activity;
    public SurfaceView previewSurface;
    public VideoView playView;
    public VideoChannelController videoChannel;
    public ImageView flashButton;
    public ImageView switchCameraButton;
    public ImageView proptt2Logo;
    public ImageView terminationButton;
    public TextView commentView;
    public TextView senderNameView;
    public TextView bpsView;
    /**
     * Comma-separated camera list from buddyStore; the raw text is also searched for
     * CAMERA_FACING_FRONT to tell whether a lone camera faces front.
     */
    public String cameraListRaw;
    /**
     * Split form of cameraListRaw; the switching code treats index 0 as the back camera and index
     * 1 as the front one, and the array stays null if reading the list failed in onCreate.
     */
    public String[] cameraIds;
    public TextView playTimeView;
    public TextView totalTimeView;
    public TextView videoTotalView;
    /**
     * Surface callback for the external (USB) path; attachChannel replaces it, and
     * resetVideoPreview removes it before the preview is rebuilt.
     */
    public VideoSurfaceCallback frontPreviewCallback;
    /**
     * Surface callback for the built-in camera path; prepareSender removes the previous one before
     * adding a new one, so repeated calls keep at most one of these on the holder.
     */
    public VideoSurfaceCallback previewCallback;
    /**
     * Share progress code. 101 is logged as SHARE_VIDEO and set by prepareSender, the USB preview
     * path and when the own channel stops; 102 is logged as UNSHARE_VIDEO and set once shareVideo
     * has been sent; 103 is set by prepareReceiver with the play icon when no started stream
     * exists; 104 is logged as STOP_VIDEO and set by prepareReceiver with the stop icon.
     */
    public int shareState;
    public ImageView usersCloseButton;
    public long startTime;
    public ImageView playButton;
    public long endTime;
    public ImageView recordButton;
    public ImageView descriptionButton;
    public View functionLayout;
    public View chatLayout;
    public View usersLayout;
    public View barLayout;
    public View bottomRightLayout;
    public View leftLayout;
    /**
     * PTT channel the share belongs to. onCreate, onFileChange and onNotice reassign it from the
     * repository, and this activity registers as its stateListener.
     */
    public ProPttChannelController foregroundChannel = null;
    /**
     * flashOn is cleared whenever the front camera is chosen. frontCamera is true while index 1 of
     * cameraIds is in use, and it drives the orientation math in onDialogButtonClicked.
     */
    public boolean flashOn = false;
    public boolean frontCamera = false;
    /**
     * Final because setResult in onCreate receives this exact object; replacing the field would
     * send later extras to an intent the caller never gets.
     */
    public final Intent resultIntent = new Intent();
    /**
     * Role flags read from the Sender, InstantSender, IsFront and IsExternal extras in onCreate.
     * isExternal also changes when attachChannel (true) or prepareSender (false) switch camera
     * paths.
     */
    public boolean isSender = false;
    public boolean isInstantSender = false;
    public boolean isFront = false;
    public boolean isExternal = false;
    public boolean controlsVisible = true;
    /**
     * Read only in onDialogShown during SOS recording, where the StopRecord extra is written as
     * its inverse.
     */
    public boolean stopRecordOnFinish = false;
    /**
     * One-shot flag: while it is true, the next onUserLeaveHint skips stopping streams and clears
     * it.
     */
    public boolean skipUnshare = false;
    /**
     * Created in onCreate with this activity as its listener, enabled only for the built-in
     * camera, and disabled in releaseChannel.
     */
    public OrientationRotationListener orientationMonitor;
    public boolean autoRotate;
    /**
     * Display rotation in degrees, -1 until known; onDialogButtonClicked treats -1 as 0 when
     * adding it to the camera orientation.
     */
    public int screenRotation;
    public boolean isReleasing;
    public boolean isPreviewAllowed;
    /**
     * Touch handler for the whole-screen layout, attached in onCreate only when touch-screen
     * control is configured.
     */
    public final DispatchTouchListener touchListener;
    /**
     * Both handlers wrap this activity and get message 0 from resetVideoPreview: stopHandler
     * before the preview is rebuilt, resumeHandler after prepareSender.
     */
    public final ActivityHandler stopHandler;
    public final ActivityHandler resumeHandler;
    /**
     * The codes 120, 121 and 122 match the hardware commands in handleHardwareKey, which posts a
     * handler one second after finish(). Commands 120 and 121 post closeHandler, the external
     * branch of 121 posts delayHandler, and 122 posts exitHandler.
     */
    public final VideoShareRestartHandler closeHandler = new VideoShareRestartHandler(120);
    public final VideoShareRestartHandler delayHandler = new VideoShareRestartHandler(121);
    public final VideoShareRestartHandler exitHandler = new VideoShareRestartHandler(122);
    /**
     * Set by onError2, together with errorLines, which holds the non-empty lines of the error
     * message.
     */
    public int errorCode;
    public ArrayList<String> errorLines;
    public boolean storagePermissionRequested;
    public boolean stopRequested;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Sets the starting values the lifecycle relies on: rotation unknown (-1), auto-rotate and
     * preview allowed on, and the touch and message handlers bound to this activity with their int
     * selectors.
     */
    public VideoShareActivity() {
        new SparseArray<>();
        this.orientationMonitor = null;
        this.autoRotate = true;
        this.screenRotation = -1;
        this.isReleasing = false;
        this.isPreviewAllowed = true;
        this.touchListener = new DispatchTouchListener(this, 15);
        this.stopHandler = new ActivityHandler(this, 0);
        this.resumeHandler = new ActivityHandler(this, 1);
    }

    /**
     * Back is routed to the termination layout's click listener, so pressing back runs the same
     * end-of-share path as tapping that area instead of finishing directly.
     */
    @Override
    public final void onBackPressed() {
        this.terminationLayout.callOnClick();
    }


    /**
     * Reapplies the account locale after every configuration change, both as the JVM default and
     * on the resources, so strings looked up later stay in that locale. Nothing happens before the
     * repository exists.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final PttRepository appState = RootActivity.appState;
        if (appState != null) {
            final Locale locale = appState.userAccount.getLocale();
            Locale.setDefault(locale);
            new Configuration();
            final Configuration config = this.getResources().getConfiguration();
            config.setLocale(locale);
            this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
        }
    }

    /**
     * Builds the screen and decides the role. Both kinds of sender set the shared media session's
     * camera, and instant senders may create the video channel right away or after a confirm
     * dialog; every other launch becomes a receiver through prepareReceiver. It then settles the
     * foreground channel, fills the channel labels, wires each button to a listener with its own
     * selector and binds the USB controller to this activity. The camera preview itself starts
     * later, in onResume.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Later code adds Unshare, StopRecord and RecordResult extras to this
        // same intent for the caller to read.
        this.setResult(RESULT_OK, this.resultIntent);
        // FLAG_FULLSCREEN hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.em_activity_video_share);
        RootActivity.setEdgeToEdge(this, false);

        this.activity = this;
        // A failed lookup or split leaves cameraIds null, and the camera selection below then
        // skips itself because it checks for null first.
        try {
            this.cameraListRaw = RootActivity.buddyStore.getCameraList();
            this.cameraIds = this.cameraListRaw.split(",");
        } catch (Exception e) {
            e.getStackTrace();
        }
        this.playTimeView = (TextView)this.findViewById(R.id.txt_play_time);
        this.totalTimeView = (TextView)this.findViewById(R.id.txt_tot_time);
        this.videoTotalView = (TextView)this.findViewById(R.id.txt_video_tot);
        this.joinedCountView = (TextView)this.findViewById(R.id.txt_joined_number);
        this.barLayout = this.findViewById(R.id.layout_video_bar);
        this.chatLayout = this.findViewById(R.id.layout_video_chat);
        this.usersLayout = this.findViewById(R.id.layout_video_users);
        this.functionLayout = this.findViewById(R.id.layout_video_function);
        this.wholeScreenLayout = this.findViewById(R.id.layout_whole_screen);
        this.chatInput = (BackPressEditText)this.findViewById(R.id.edit_video_chat);
        this.playButton = (ImageView)this.findViewById(R.id.img_video_play);
        this.sendButton = (Button)this.findViewById(R.id.btn_send_text);
        this.recordButton = (ImageView)this.findViewById(R.id.img_video_rec);
        this.descriptionButton = (ImageView)this.findViewById(R.id.img_video_description);
        this.usersCloseButton = (ImageView)this.findViewById(R.id.img_users_close);
        this.inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        this.terminationLayout = (RelativeLayout)this.findViewById(R.id.view_video_termination);
        this.terminationButton = (ImageView)this.findViewById(R.id.img_video_termination);
        this.bottomRightLayout = this.findViewById(R.id.layout_bottom_right);
        this.leftLayout = this.findViewById(R.id.layout_left);
        this.lockerNameView = (TextView)this.findViewById(R.id.txt_locker_name);
        this.channelCodeView = (TextView)this.findViewById(R.id.txt_channel_code);
        this.usersCountView = (TextView)this.findViewById(R.id.text_video_share_users);
        this.proptt2Logo = (ImageView)this.findViewById(R.id.img_proptt2);
        this.commentView = (TextView)this.findViewById(R.id.txt_video_comment);
        this.bpsView = (TextView)this.findViewById(R.id.text_video_bps);
        this.senderNameView = (TextView)this.findViewById(R.id.txt_sender_name);
        this.previewSurface = (SurfaceView)this.findViewById(R.id.surface_preview);
        this.playView = (VideoView)this.findViewById(R.id.surface_play_view);
        this.flashButton = (ImageView)this.findViewById(R.id.img_flash);
        this.switchCameraButton = (ImageView)this.findViewById(R.id.img_switch_camera);

        DLog.log(this.logTag, "client.isSpeaker() : " + RootActivity.buddyStore.speakerPhoneOn);
        // Orientation tracking is turned on only for the built-in camera. With USB camera support
        // on, a device found and one selected, it stays off; onResume applies the same test.
        this.orientationMonitor = new OrientationRotationListener(this, this, 1);
        if (!RootActivity.appConfig2.useUsbCamera
                || EmBaseActivity.usbManager.findDevices().size() == 0
                || EmBaseActivity.usbManager.device == null) {
            this.orientationMonitor.enable();
        }

        // The limit is in milliseconds, since the display divides it by 1000; zero or less hides
        // the total-time fields.
        final int duration = RootActivity.appContextHolder.videoShareTimeLimit;

        final Record account = RootActivity.appState.userAccount;
        this.userId = account.title;
        this.userName = account.subtitle;
        // Locker text priority: a non-blank configured lock text first, then the toggle text in
        // toggle push-button mode, otherwise the unlock text. showLockerInfo repeats this order.
        if (RootActivity.appConfig.lockText != null && !RootActivity.appConfig.lockText.trim().equals("")) {
            this.lockerNameView.setText(RootActivity.appConfig.lockText);
        } else if (RootActivity.appConfig2.pushButtonType == PttMode2.TOGGLE) {
            this.lockerNameView.setText(getString(R.string.ToggleText));
        } else {
            this.lockerNameView.setText(getString(R.string.UnLockText));
        }
        this.isSender = this.getIntent().getBooleanExtra("Sender", false);
        this.isInstantSender = this.getIntent().getBooleanExtra("InstantSender", false);
        this.isFront = this.getIntent().getBooleanExtra("IsFront", false);
        this.isExternal = this.getIntent().getBooleanExtra("IsExternal", false);
        MiscUtils.logBoolean(new StringBuilder("onCreate isSender : ").append(this.isSender).append("isInstantSender : "), this.isInstantSender, this.logTag);
        // Both kinds of sender take this branch; only instant senders go on to create the channel
        // from here.
        if (this.isSender || this.isInstantSender) {
            this.senderNameView.setText(this.userName);
            if (duration <= 0) {
                this.totalTimeView.setVisibility(View.GONE);
                this.videoTotalView.setVisibility(View.GONE);
            } else {
                this.totalTimeView.setVisibility(View.VISIBLE);
                this.videoTotalView.setVisibility(View.VISIBLE);
                this.totalTimeView.setTextColor(this.getResources().getColor(R.color.white));
                // A part second rounds up. Example: 3,725,000 ms gives 01:02:05, and 1,999 ms gives
                // 00:00:02.
                this.totalTimeView.setText(String.format("%02d:%02d:%02d", (int)Math.ceil(duration / 1000.0) / 60 / 60, (int)Math.ceil(duration / 1000.0) / 60 % 60, (int)Math.ceil(duration / 1000.0) % 60));
            }
            final VideoChannelController mediaSession = RootActivity.appState.mediaSessionHolder;
            // Tells the shared session whether this is an instant send and whether it uses the
            // external camera before a camera is chosen.
            mediaSession.updateVideoShare(this.isInstantSender, this.isExternal);
            if (this.cameraIds != null) {
                // With one camera nothing can be switched, so the switch button is disabled; a
                // lone camera whose list text includes CAMERA_FACING_FRONT also has its flash
                // disabled.
                if (this.cameraIds.length == 1) {
                    if (this.cameraListRaw.contains("CAMERA_FACING_FRONT")) {
                        mediaSession.setCamera(this.cameraIds[0]);
                        this.flashButton.setEnabled(false);
                        this.flashButton.setImageResource(R.drawable.video_flash_off_n);
                        this.switchCameraButton.setBackgroundResource(R.drawable.selector_ctrl_cameraflip_front);
                        this.switchCameraButton.setEnabled(false);
                    } else {
                        mediaSession.setCamera(this.cameraIds[0]);
                        this.flashButton.setEnabled(true);
                        this.flashButton.setImageResource(R.drawable.video_flash_on_n);
                        this.switchCameraButton.setImageResource(R.drawable.selector_video_camera_back);
                        this.switchCameraButton.setEnabled(false);
                    }
                } else if (!this.frontCamera) {
                    mediaSession.setCamera(this.cameraIds[0]);
                    this.switchCameraButton.setImageResource(R.drawable.selector_video_camera_back);
                    this.flashButton.setEnabled(true);
                    this.flashButton.setImageResource(R.drawable.video_flash_on_n);
                } else {
                    mediaSession.setCamera(this.cameraIds[1]);
                    this.switchCameraButton.setImageResource(R.drawable.selector_video_camera_front);
                    this.flashButton.setEnabled(false);
                    this.flashButton.setImageResource(R.drawable.video_flash_on_d);
                    this.flashOn = false;
                }
            }
            // The IsFront extra overrides the choice above when a front camera is listed. A single
            // camera is used as it is, otherwise index 1 is used, and flash is turned off.
            if (this.isFront && this.cameraIds != null && this.cameraIds.length >= 1 && this.cameraListRaw.contains("CAMERA_FACING_FRONT")) {
                if (this.cameraIds.length == 1) {
                    mediaSession.setCamera(this.cameraIds[0]);
                } else {
                    mediaSession.setCamera(this.cameraIds[1]);
                }
                this.switchCameraButton.setImageResource(R.drawable.selector_video_camera_front);
                this.frontCamera = true;
                this.flashButton.setEnabled(false);
                this.flashButton.setImageResource(R.drawable.video_flash_on_d);
                this.flashOn = false;
            }
            final PttRepository appState = RootActivity.appState;
            this.foregroundChannel = appState.foregroundChannel;
            if (this.isInstantSender) {
                // This fixed label is the text createChannel receives for instant sends, and
                // onUiRefresh retries creation with it while it is non-empty.
                this.emptyText = "RemoteControl";
                // Outside one-to-one mode, if the foreground channel's data channel already
                // carries a type 2 stream, a confirm dialog (listener selector 0) runs before
                // anything is replaced.
                if (!appState.oneToOneMode) {
                    final VideoChannelController videoChannelInstance = (VideoChannelController)appState.dataChannels.get(this.foregroundChannel.getChannelId());
                    if (videoChannelInstance != null && videoChannelInstance.channel.getChannelType() == 2) {
                        showOkCancelDialog(getString(R.string.AskChangeVideoSharePlay1) + "\n" + getString(R.string.AskChangeVideoSharePlay2), null, getString(R.string.OK), getString(R.string.Cancel),
                        new ConfirmDialogListener(this, mediaSession, 0), null);
                    } else {
                        boolean is2GNetwork = RootActivity.is2GNetwork(this);
                        boolean is3GNetwork = RootActivity.is3GNetwork(this);
                        // The channel is created at once unless the network is 2G, or 3G with HIGH
                        // or HIGHEST quality configured; those cases ask first through a dialog.
                        // Example: 3G with QUALITY_HIGH shows the dialog, while 3G with a lower
                        // quality, or a network that is neither 2G nor 3G, creates the channel
                        // immediately.
                        if (!is2GNetwork && (!is3GNetwork || (RootActivity.appConfig2.videoShareQuality != VideoQuality2.QUALITY_HIGH && RootActivity.appConfig2.videoShareQuality != VideoQuality2.QUALITY_HIGHEST))) {
                            if (RootActivity.appState.sosActive && this.emptyText.isEmpty()) {
                                this.showVideoDescriptionDialog2(true);
                            } else {
                                // The audio session starts before the channel is created;
                                // onUiRefresh keeps the same order.
                                this.startAudioSession();
                                mediaSession.createChannel(this.emptyText);
                            }
                        } else {
                            showOkCancelDialog(getString(R.string.VideoShareDescription), "", getString(R.string.OK), getString(R.string.Cancel), new ConfirmDialogListener(this, mediaSession, 1), null);
                        }
                    }
                } else {
                    // One-to-one mode skips the check for an existing received stream and goes
                    // straight to the network test, using listener selector 2 instead of 1.
                    boolean is2GNetwork = RootActivity.is2GNetwork(this);
                    boolean is3GNetwork = RootActivity.is3GNetwork(this);
                    if (!is2GNetwork && (!is3GNetwork || (RootActivity.appConfig2.videoShareQuality != VideoQuality2.QUALITY_HIGH && RootActivity.appConfig2.videoShareQuality != VideoQuality2.QUALITY_HIGHEST))) {
                        if (RootActivity.appState.sosActive && this.emptyText.isEmpty()) {
                            this.showVideoDescriptionDialog2(true);
                        } else {
                            this.startAudioSession();
                            mediaSession.createChannel(this.emptyText);
                        }
                    } else {
                        showOkCancelDialog(getString(R.string.VideoShareDescription), "", getString(R.string.OK), getString(R.string.Cancel), new ConfirmDialogListener(this, mediaSession, 2), null);
                    }
                }
            }
        } else {
            // Receivers never show the total-time fields; prepareReceiver picks the stream and
            // sets up the play view.
            this.totalTimeView.setVisibility(View.GONE);
            this.videoTotalView.setVisibility(View.GONE);
            this.foregroundChannel = RootActivity.appState.foregroundChannel;
            this.prepareReceiver();
        }
        DLog.log(this.logTag, "onCreate mVideoChannel : " + this.videoChannel);
        // A video channel that is not type 1 (a received stream) supplies its own recordTask as
        // the foreground channel; otherwise the repository's foreground channel is used.
        if (this.videoChannel != null && this.videoChannel.channel.getChannelType() != 1) {
            this.foregroundChannel = this.videoChannel.recordTask;
        } else {
            this.foregroundChannel = RootActivity.appState.foregroundChannel;
        }
        if (this.foregroundChannel != null) {
            // Registering as stateListener lets this channel's state changes reach this activity;
            // onChannelStateChanged registers it again.
            this.foregroundChannel.stateListener = this;
            this.showLockerInfo(this.foregroundChannel);
            final int channelDisplayNo = this.foregroundChannel.lockLevel;
            // Type "1" channels are labelled [1:1]; all others show Ch. followed by the display
            // number.
            if (this.foregroundChannel.getType().equals("1")) {
                this.channelCodeView.setText("[1:1]");
            } else {
                this.channelCodeView.setText("Ch." + this.foregroundChannel.getChannelDisplayNo());
            }
            this.usersCountView.setText("" + this.foregroundChannel.allowedUserIds.size());
            // When the current account appears in accountChannels the locker label is blanked;
            // onFileChange and showLockerInfo do the same.
            if (this.foregroundChannel.accountChannels.containsKey(RootActivity.appState.userAccount.title)) {
                this.lockerNameView.setText("");
            }
        }
        // Each view gets a helper listener with a distinct int selector, and that selector decides
        // which action it runs on this activity.
        this.terminationLayout.setOnClickListener(new VideoShareClickListener3(this, 12));
        this.terminationButton.setOnClickListener(new VideoShareClickListener3(this, 13));
        this.chatInput.setOnBackPressListener(new FileShareStore(this, 23));
        this.playButton.setOnClickListener(new VideoShareClickListener3(this, 14));
        this.sendButton.setOnClickListener(new VideoShareClickListener3(this, 15));
        this.usersCloseButton.setOnClickListener(new VideoShareClickListener3(this, 1));
        this.wholeScreenLayout.setOnClickListener(new VideoShareClickListener3(this, 2));
        this.chatInput.addTextChangedListener(new TextWatcherDispatcher(this, 21));
        this.chatInput.setOnClickListener(new VideoShareClickListener3(this, 3));
        // Whole-screen touch control and the locker label appear only when touch-screen control is
        // configured.
        if (RootActivity.appConfig2.useTouchScreen) {
            this.wholeScreenLayout.setOnTouchListener(this.touchListener);
            this.lockerNameView.setVisibility(View.VISIBLE);
        } else {
            this.lockerNameView.setVisibility(View.GONE);
        }
        this.recordButton.setOnClickListener(new VideoShareClickListener3(this, 4));
        this.descriptionButton.setOnClickListener(new VideoShareClickListener3(this, 5));
        this.flashButton.setOnClickListener(new VideoShareClickListener3(this, 6));
        this.switchCameraButton.setOnClickListener(new VideoShareClickListener3(this, 7));
        // The USB controller is static and shared. Pointing it at this activity and marking it
        // registered is undone by releaseChannel, which clears registered.
        EmBaseActivity.usbManager.context = this;
        EmBaseActivity.usbManager.registered = true;
        if (this.isSender && CommonUtils.isVersionAtLeast(RootActivity.appState.customReceiveSound)) {
            final ProPttChannelController foregroundChannel = this.foregroundChannel;
            if (foregroundChannel != null && foregroundChannel.channel != null) {
                foregroundChannel.channel.getVideoShareDescriptionPreset();
            }
        }
    }


    /**
     * releaseChannel also runs from onPause unless screen-off sharing kept the share alive, so the
     * repository flags and USB registration are cleared however the activity ends.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        DLog.log(this.logTag, "onDestroy");
        this.releaseChannel();
    }


    /**
     * The configured video share key acts as the play button and consumes the event. Any other key
     * goes through the focus and digit handling and then to the default handling.
     */
    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (RootActivity.appConfig2.videoShareButtonValue == keyCode) {
            this.playButton.callOnClick();
            return true;
        }
        // D-pad right and left move focus between the play and termination
        // buttons by changing which one is focusable.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            this.playButton.setFocusable(false);
            this.terminationButton.setFocusable(true);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            this.terminationButton.setFocusable(false);
            this.playButton.setFocusable(true);
        }
        // Digit shortcuts: 5 record, 6 description, 8 flash, 9 play and 3 termination, each only
        // while its button is visible. They are off only when keyControlEnabled is set to "false"
        // (spaces trimmed); a null setting leaves them on.
        switch (keyCode) {
            case KeyEvent.KEYCODE_5: {
                if (keyCode != KeyEvent.KEYCODE_5 || RootActivity.appConfig.keyControlEnabled == null || !RootActivity.appConfig.keyControlEnabled.trim().equals("false")) {
                    if (this.recordButton.getVisibility() == View.VISIBLE) {
                        this.recordButton.callOnClick();
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
            case KeyEvent.KEYCODE_6: {
                if (keyCode != KeyEvent.KEYCODE_6 || RootActivity.appConfig.keyControlEnabled == null || !RootActivity.appConfig.keyControlEnabled.trim().equals("false")) {
                    if (this.descriptionButton.getVisibility() == View.VISIBLE) {
                        this.descriptionButton.callOnClick();
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
            case KeyEvent.KEYCODE_8: {
                if (keyCode != KeyEvent.KEYCODE_8 || RootActivity.appConfig.keyControlEnabled == null || !RootActivity.appConfig.keyControlEnabled.trim().equals("false")) {
                    if (this.flashButton.getVisibility() == View.VISIBLE) {
                        this.flashButton.callOnClick();
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
            case KeyEvent.KEYCODE_9: {
                if (keyCode != KeyEvent.KEYCODE_9 || RootActivity.appConfig.keyControlEnabled == null || !RootActivity.appConfig.keyControlEnabled.trim().equals("false")) {
                    if (this.playButton.getVisibility() == View.VISIBLE) {
                        this.playButton.callOnClick();
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
            case KeyEvent.KEYCODE_3: {
                if (keyCode != KeyEvent.KEYCODE_3 || RootActivity.appConfig.keyControlEnabled == null || !RootActivity.appConfig.keyControlEnabled.trim().equals("false")) {
                    if (this.terminationButton.getVisibility() == View.VISIBLE) {
                        this.terminationButton.callOnClick();
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * With screen-off sharing enabled and the screen off, the share keeps running through the
     * pause. Any other pause stops the video according to shareState and releases the channel.
     */
    @Override
    public final void onPause() {
        super.onPause();
        DLog.log(this.logTag, "onPause");
        final PowerManager powerManager = (PowerManager)this.getSystemService(POWER_SERVICE);
        DLog.log(this.logTag, "onPause pm.isInteractive()=" + powerManager.isInteractive());
        boolean screenOff;
        // Device idle (doze) mode counts as screen off even when the device still reports it is
        // interactive.
        if (powerManager.isDeviceIdleMode() || !powerManager.isInteractive()) {
            screenOff = true;
        } else {
            screenOff = false;
        }
        DLog.log(this.logTag, "onPause screenOff=" + screenOff);
        if (RootActivity.appConfig2.useScreenOffVideoShare && screenOff) {
            return;
        }
        DLog.log(this.logTag, "onPause preferences.isUseScreenOffForVideoShare()=" + RootActivity.appConfig2.useScreenOffVideoShare);
        this.stopVideo();
        this.releaseChannel();
    }


    /**
     * Restores orientation tracking and the orientation lock, then restarts the sender preview on
     * each resume; receivers return after the orientation steps. With USB support on, no device
     * found or none selected shows a toast to non-instant senders and falls back to the built-in
     * camera. An instant sender without USB permission, or one not using the external camera, also
     * uses the built-in camera; any other case starts the USB preview.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.orientationMonitor != null && (!RootActivity.appConfig2.useUsbCamera
                || EmBaseActivity.usbManager.findDevices().size() == 0
                || EmBaseActivity.usbManager.device == null)) {
            this.orientationMonitor.enable();
        }
        if (!RootActivity.appConfig2.autoRotateScreen) {
            // Landscape is forced unless the fullscreen setting is on.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (!this.isSender && !this.isInstantSender) {
            return;
        }
        final VideoChannelController mediaSession = RootActivity.appState.mediaSessionHolder;
        if (mediaSession != null) {
            // Reasserts the send mode on the shared session, since resetVideoPreview and the
            // hardware commands also change it.
            mediaSession.updateVideoShare(this.isInstantSender, this.isExternal);
        }
        if (RootActivity.appConfig2.useUsbCamera) {
            if (EmBaseActivity.usbManager.findDevices().size() > 0) {
                final UsbCameraController usbManager = EmBaseActivity.usbManager;
                final UsbDevice device = usbManager.device;
                if (device != null) {
                    if (this.isInstantSender) {
                        final USBMonitor usbMonitor = usbManager.usbMonitor;
                        if (usbMonitor != null && !usbMonitor.hasPermission(device)) {
                            this.prepareSender();
                            return;
                        }
                    }
                    if (this.isInstantSender && !this.isExternal) {
                        this.prepareSender();
                        return;
                    }
                    final PttRepository appState = RootActivity.appState;
                    // These steps match the USB part of resetVideoPreview: clear loggedIn, refresh
                    // the lock media profile, set state 101, show the comment line, start the USB
                    // preview on the surface and attach the session as the external channel.
                    appState.loggedIn = false;
                    appState.updateLockMediaProfile();
                    this.shareState = 101;
                    this.commentView.setVisibility(View.VISIBLE);
                    EmBaseActivity.usbManager.startPreview(this.previewSurface, mediaSession);
                    this.attachChannel(mediaSession);
                    return;
                }
                if (!this.isInstantSender) {
                    Toast.makeText(this, R.string.DisconnectedUSBCamera, Toast.LENGTH_SHORT).show();
                }
                this.prepareSender();
                return;
            }
            if (!this.isInstantSender) {
                Toast.makeText(this, R.string.DisconnectedUSBCamera, Toast.LENGTH_SHORT).show();
            }
            this.prepareSender();
            return;
        }
        this.prepareSender();
    }


    /**
     * When the user leaves the screen, every started data channel is stopped unless screen-off
     * sharing is on. If skipUnshare is set, this pass is skipped once and the flag is cleared.
     */
    @Override
    public final void onUserLeaveHint() {
        DLog.log(this.logTag, "onUserLeaveHint");
        super.onUserLeaveHint();
        if (!this.skipUnshare) {
            final SparseArray dataChannels = RootActivity.appState.dataChannels;
            for (int i = 0; i < dataChannels.size(); i++) {
                final VideoChannelController controller = (VideoChannelController)dataChannels.valueAt(i);
                if (controller.started && !RootActivity.appConfig2.useScreenOffVideoShare) {
                    // Type 1 is the own shared channel, so it is withdrawn with unshareVideo and
                    // videoShared is cleared before its stream stops.
                    if (controller.channel.getChannelType() == 1 && this.foregroundChannel != null) {
                        this.foregroundChannel.channel.unshareVideo(controller.channel.getChannelID());
                        this.foregroundChannel.videoShared = false;
                    }
                    controller.stopStream();
                }
            }
            return;
        }
        this.skipUnshare = false;
    }


    @Override
    public final void onPermissionGranted() {
    }

    /**
     * Logs the failing channel and code, then passes both to the UI thread through
     * DispatchRunnable selector 10; a null controller only skips the log line.
     */
    @Override
    public final void onSubscribe(final VideoChannelController controller, final int errorCode, final String errorMessage) {
        if (controller != null) {
            LogUtil.logWithString(new StringBuilder("onVideoChannelError, channelID: ").append(controller.channel.getChannelID())
                    .append(", errorCode : ").append(errorCode).append("errorMessage : "), errorMessage, this.logTag);
        }
        this.runOnUiThread(new DispatchRunnable(this, errorCode, controller, 10));
    }

    /**
     * Stops the current video according to shareState and marks Unshare on the result when the own
     * channel is closed. Nothing happens without a video channel or in any other state.
     */
    public final void stopVideo() {
        final VideoChannelController videoChannel = this.videoChannel;
        if (videoChannel != null) {
            switch (this.shareState) {
                case 101: {
                    // Built-in camera: the own preview stops and its channel is closed. With USB
                    // support on, this happens only when videoShareEnable is false; otherwise the
                    // channel stays open.
                    if (!RootActivity.appConfig2.useUsbCamera) {
                        videoChannel.stopPreview();
                        RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                        this.resultIntent.putExtra("Unshare", true);
                        return;
                    }
                    if (!videoChannel.videoShareEnable) {
                        videoChannel.stopPreview();
                        RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                        this.resultIntent.putExtra("Unshare", true);
                    }
                    return;
                }
                // A receiver in state 104 stops its stream and then falls into the 103 case, which
                // only logs, because there is no break between them.
                case 104: {
                    videoChannel.stopStream();
                }
                case 103: {
                    DLog.log(this.logTag, " mIntent.putExtra(\"StopVideo\", true);");
                    return;

                }
                // After sharing (102), the own channel is first unshared from the foreground
                // channel, but only if it has started and is type 1; then its preview stops and it
                // is closed as in 101.
                case 102: {
                    if (videoChannel.started && videoChannel.channel.getChannelType() == 1) {
                        this.foregroundChannel.channel.unshareVideo(this.videoChannel.channel.getChannelID());
                        this.foregroundChannel.videoShared = false;
                    }
                    this.videoChannel.stopPreview();
                    RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                    this.resultIntent.putExtra("Unshare", true);
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Rebuilds the sender preview after a mode change. stopHandler gets message 0 first, the USB
     * surface callback is removed and the session goes back to non-instant, non-external mode.
     * With USB support on and a device found and selected, the USB preview path runs. Otherwise a
     * toast appears when USB support is on, prepareSender runs, and resumeHandler gets message 0.
     */
    public final void resetVideoPreview() {
        this.stopHandler.sendEmptyMessage(0);
        this.previewSurface.getHolder().removeCallback(this.frontPreviewCallback);
        final VideoChannelController mediaSession = RootActivity.appState.mediaSessionHolder;
        mediaSession.updateVideoShare(false, false);
        if (RootActivity.appConfig2.useUsbCamera) {
            if (EmBaseActivity.usbManager.findDevices().size() > 0) {
                if (EmBaseActivity.usbManager.device != null) {
                    final PttRepository appState = RootActivity.appState;
                    appState.loggedIn = false;
                    appState.updateLockMediaProfile();
                    this.shareState = 101;
                    this.commentView.setVisibility(View.VISIBLE);
                    EmBaseActivity.usbManager.startPreview(this.previewSurface, mediaSession);
                    this.attachChannel(mediaSession);
                    return;
                }
                Toast.makeText(this, R.string.DisconnectedUSBCamera, Toast.LENGTH_SHORT).show();
                this.prepareSender();
                this.resumeHandler.sendEmptyMessage(0);
                return;
            }
            Toast.makeText(this, R.string.DisconnectedUSBCamera, Toast.LENGTH_SHORT).show();
            this.prepareSender();
            this.resumeHandler.sendEmptyMessage(0);
            return;
        }
        this.prepareSender();
        this.resumeHandler.sendEmptyMessage(0);
    }

    /**
     * Handles system commands that carry a code, an optional channel ID as text and a state
     * string. A non-empty dataValue must be a decimal number; anything else throws
     * NumberFormatException, which the outer catch logs, and the command is dropped. Code 125
     * stops and closes the screen; 120, 121 and 122 act only while shareState is 101 and remote
     * video share is not disabled.
     */
    @Override
    public final void handleHardwareKey(final int code, final String dataValue, final String state) {
        try {
            final VideoChannelController mediaSession = RootActivity.appState.mediaSessionHolder;
            ProPttChannelController findChannelById = null;
            if (dataValue != null && !dataValue.equals("")) {
                findChannelById = (ProPttChannelController)RootActivity.appState.oneToOneChannels.get(Integer.parseInt(dataValue));
            }
            ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
            // If the foreground channel is shared at the moment, shareState is forced to 101 so
            // stopVideo takes the preview-close branch and records Unshare before finish.
            if (code == 125) {
                final ProPttChannelController foregroundChannel = RootActivity.appState.foregroundChannel;
                if (foregroundChannel != null && foregroundChannel.videoShared) {
                    this.shareState = 101;
                }
                this.stopVideo();
                this.finish();
                return;
            }
            switch (code) {
                // Command 120 selects the front camera. If it names a channel other than the
                // foreground one that is not 1:1, that channel becomes the foreground channel and
                // is joined, the screen finishes, and closeHandler is posted one second later.
                case 120: {
                    final String remoteDisabled = RootActivity.appConfig.videoShareDisabled;
                    if (remoteDisabled != null && remoteDisabled.equals("true") || this.shareState != 101) {
                        return;
                    }
                    final ProPttChannelController foregroundChannel3 = RootActivity.appState.foregroundChannel;
                    if (foregroundChannel3 != null && findChannelById != null && foregroundChannel3 != findChannelById && !findChannelById.getType().equals("1")) {
                        findChannelById.setForeground(true);
                        RootActivity.appState.setForegroundChannel(findChannelById);
                        RootActivity.currentChannelIndex = findChannelById.lockLevel;
                        findChannelById.join();
                        DLog.log(this.logTag, "SYS_COMMAND_FRONT_SHARE_VIDEO channel : " + findChannelById.getChannelDisplayName());
                        this.finish();
                        this.closeHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    // On the external camera, the USB camera is released and the session is
                    // switched to instant built-in mode before the restart.
                    if (this.isExternal) {
                        EmBaseActivity.usbManager.releaseCamera();
                        mediaSession.updateVideoShare(true, false);
                        this.finish();
                        this.closeHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    // Switching needs at least two cameras; index 1 is taken as the front camera,
                    // and flash is turned off because its button is disabled there.
                    if (!this.frontCamera && this.cameraIds.length > 1) {
                        mediaSession.setCamera(this.cameraIds[1]);
                        this.switchCameraButton.setImageResource(R.drawable.selector_video_camera_front);
                        this.frontCamera = true;
                        this.flashButton.setEnabled(false);
                        this.flashButton.setImageResource(R.drawable.video_flash_on_d);
                        this.flashOn = false;
                    }
                    this.refreshUi();
                    return;
                }
                // Command 121 selects the back camera and switches channels the same way as 120.
                // From the external camera it also unshares the session's channel from the
                // foreground channel and restarts through delayHandler.
                case 121: {
                    final String remoteDisabled = RootActivity.appConfig.videoShareDisabled;
                    if (remoteDisabled != null && remoteDisabled.equals("true") || this.shareState != 101) {
                        return;
                    }
                    final ProPttChannelController foregroundChannel4 = RootActivity.appState.foregroundChannel;
                    if (foregroundChannel4 != null && findChannelById != null && foregroundChannel4 != findChannelById && !findChannelById.getType().equals("1")) {
                        findChannelById.setForeground(true);
                        RootActivity.appState.setForegroundChannel(findChannelById);
                        RootActivity.currentChannelIndex = findChannelById.lockLevel;
                        findChannelById.join();
                        this.finish();
                        this.closeHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    if (this.isExternal) {
                        this.foregroundChannel.channel.unshareVideo(mediaSession.channel.getChannelID());
                        this.foregroundChannel.videoShared = false;
                        EmBaseActivity.usbManager.releaseCamera();
                        mediaSession.updateVideoShare(true, false);
                        this.finish();
                        this.delayHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    if (this.frontCamera && this.cameraIds.length > 1) {
                        mediaSession.setCamera(this.cameraIds[0]);
                        this.switchCameraButton.setImageResource(R.drawable.selector_video_camera_back);
                        this.frontCamera = false;
                        this.flashButton.setEnabled(true);
                        this.flashButton.setImageResource(R.drawable.video_flash_on_n);
                    }
                    this.refreshUi();
                    return;
                }
                // Command 122 moves to the USB camera. usbPermitted needs USB support, a selected
                // device, at least one device found, an instant send and USB permission for that
                // device.
                case 122: {
                    final String remoteDisabled = RootActivity.appConfig.videoShareDisabled;
                    if (remoteDisabled != null && remoteDisabled.equals("true") || this.shareState != 101) {
                        return;
                    }
                    final ProPttChannelController foregroundChannel2 = RootActivity.appState.foregroundChannel;
                    if (foregroundChannel2 != null && findChannelById != null && foregroundChannel2 != findChannelById && !findChannelById.getType().equals("1")) {
                        findChannelById.setForeground(true);
                        RootActivity.appState.setForegroundChannel(findChannelById);
                        RootActivity.currentChannelIndex = findChannelById.lockLevel;
                        findChannelById.join();
                        this.finish();
                        this.exitHandler.sendEmptyMessageDelayed(0, 1000L);
                        return;
                    }
                    final UsbCameraController usbManager = EmBaseActivity.usbManager;
                    final boolean usbPermitted = RootActivity.appConfig2.useUsbCamera
                            && usbManager.device != null
                            && usbManager.findDevices().size() > 0
                            && this.isInstantSender
                            && usbManager.usbMonitor != null
                            && usbManager.usbMonitor.hasPermission(usbManager.device);
                    // From the built-in camera, a permitted USB move finishes and restarts through
                    // exitHandler; without permission only the UI is refreshed.
                    if (!this.isExternal) {
                        if (usbPermitted) {
                            this.finish();
                            this.exitHandler.sendEmptyMessageDelayed(0, 1000L);
                            return;
                        }
                        this.refreshUi();
                        return;
                    }
                    // Already on the external path, a permitted move restarts the USB preview in
                    // place by stopping the session preview, setting instant external mode and
                    // attaching again.
                    if (usbPermitted) {
                        mediaSession.stopPreview();
                        mediaSession.updateVideoShare(true, true);
                        this.attachChannel(mediaSession);
                    }
                    this.refreshUi();
                    return;
                }
                default:
                    return;
            }
        } catch (Exception e) {
            e.getStackTrace();
            MiscUtils.logExceptionMessage(e, new StringBuilder("buttonStatus Exception : "), this.logTag);
        }
    }

    /**
     * Starts recording the current video channel to an MP4 named from the local time
     * (yyyyMMddHHmmss), a hyphen and the channel owner ID. For an owner owner1 that is fourteen
     * time digits, -owner1 and .mp4. The record icon changes to stop only after startRecording
     * returns, so an exception is printed and leaves the icon unchanged.
     */
    public final void startRecording() {
        try {
            String savePath;
            // Android 11 and later write into the app-specific external files directory, and
            // earlier versions into the root of shared external storage; both use a folder named
            // by app_simple_name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                savePath = getExternalFilesDir(null).getAbsolutePath() + "/" + this.getString(R.string.app_simple_name);
            } else {
                savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getString(R.string.app_simple_name);
            }
            final File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "-" + this.videoChannel.channel.getOwnerID() + ".mp4";
            final String fullPath = savePath + "/" + fileName;
            final VideoChannelController videoChannel = this.videoChannel;
            videoChannel.startRecording(fullPath, fileName, videoChannel.channel.isUseH265());
            this.recordButton.setImageResource(R.drawable.video_rec_stop_n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Range updates are moved to the UI thread with ActivityUiRunnable selector 0.
     */
    @Override
    public final void onRangeChanged(final int lower, final int upper) {
        this.runOnUiThread(new ActivityUiRunnable(this, lower, upper, 0));
    }

    /**
     * Toggles recording of the current video channel. Stopping closes the muxer, reports success
     * or failure from its result, then publishes the file: on Android 11 and later by copying it
     * into the shared video collection, earlier by a media scan of its path. Starting asks for
     * confirmation when any data channel is already recording.
     */
    public final void toggleRecording() {
        try {
            final VideoChannelController videoChannel = this.videoChannel;
            if (videoChannel.recording) {
                // The recording flag and frame count are cleared before the muxer closes; a
                // negative close result shows the cannot-save dialog instead of the completion
                // message.
                videoChannel.recording = false;
                videoChannel.frameCount = 0;
                final int close = videoChannel.fMuxer.close();
                this.recordButton.setImageResource(R.drawable.selector_btn_rec);
                if (close < 0) {
                    this.showInfoDialog(this.getString(R.string.CannotSaveRecordVideoForTime), null, this.getString(R.string.OK), null);
                } else {
                    this.showInfoDialog(this.getString(R.string.VideoRecordingCompleted1) + "\n" + this.getString(R.string.VideoRecordingCompleted2), null, this.getString(R.string.OK), null);
                }
                // The MediaStore entry is created with is_pending set, so other apps do not see it
                // while the bytes are copied. It is published afterwards by setting is_pending
                // back to 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", this.videoChannel.fileName);
                    contentValues.put("mime_type", "video/mp4");
                    //작성 중 1
                    contentValues.put("is_pending", Integer.valueOf(1));
                    final ContentResolver contentResolver = this.getContentResolver();
                    final Uri insert = contentResolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), contentValues);
                    try (final ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(insert, "w", null)) {
                        if (openFileDescriptor != null) {
                            final File file = new File(this.videoChannel.filePath);
                            try (final FileInputStream fileInputStream = new FileInputStream(file);
                                 final FileOutputStream fileOutputStream = new FileOutputStream(openFileDescriptor.getFileDescriptor())) {
                            // Copies in 1 KB chunks until read returns -1, then deletes the
                            // private file so only the MediaStore copy remains.
                            final byte[] array = new byte[1024];
                            while (true) {
                                final int read = fileInputStream.read(array, 0, 1024);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(array, 0, read);
                            }
                            }
                            openFileDescriptor.close();
                            contentResolver.update(insert, contentValues, null, null);
                            file.delete();
                        }
                    } catch (FileNotFoundException e4) {
                        e4.printStackTrace();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                    // Clearing the values and writing only is_pending 0 publishes the entry. This
                    // step runs after the copy whether or not the copy succeeded, because the
                    // copy's file errors are caught above.
                    contentValues.clear();
                    contentValues.put("is_pending", Integer.valueOf(0));
                    contentResolver.update(insert, contentValues, null, null);
                } else {
                    // Before Android 11 the file stays where it was written, and its path is
                    // passed to ProPttClient.scanFile; a failure there is only printed.
                    final File childFile = new File(this.videoChannel.filePath);
                    final ProPttClient instance = ProPttClient.createWithContext(this.getApplicationContext());
                    try {
                        instance.scanFile(childFile.getPath());
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
            } else {
                // Every data channel is checked. If any one is recording, a confirm dialog with
                // listener selector 11 runs instead of starting straight away.
                boolean b = false;
                final SparseArray dataChannels = RootActivity.appState.dataChannels;
                for (int i = 0; i < dataChannels.size(); ++i) {
                    if (((VideoChannelController)dataChannels.valueAt(i)).recording) {
                        b = true;
                    }
                }
                if (b) {
                    final String string = this.getString(R.string.AskRecordVideoWhileOtherChannelRecording1) + "\n" + this.getString(R.string.AskRecordVideoWhileOtherChannelRecording2) + "\n" + this.getString(R.string.AskRecordVideoWhileOtherChannelRecording3) + "\n";
                    final VideoShareClickListener3 listener = new VideoShareClickListener3(this, 11);
                    this.showOkCancelDialog(null, string, this.getString(R.string.OK), this.getString(R.string.Cancel), listener, null);
                } else {
                    this.startRecording();
                }
            }
        } catch (Exception e7) {
            e7.printStackTrace();
        }
    }

    @Override
    public final void onLogout() {
    }

    /**
     * Only a status for the foreground channel refreshes the screen, through VideoShareUpdater
     * selector 1.
     */
    @Override
    public final void onCallStatus(final ProPttChannelController activeChannel, final String s) {
        if (this.foregroundChannel != null && this.foregroundChannel.getChannelId() == activeChannel.getChannelId()) {
            this.runOnUiThread(new VideoShareUpdater(this, 1));
        }
    }

    /**
     * The created channel is matched by ID against the current video channel, which is then
     * brought to the foreground and has its stream started.
     */
    @Override
    public final void onSignal(final int n) {
        if (this.videoChannel.channel.getChannelID() == n) {
            DLog.log(this.logTag, "onVideoChannelCreated");
            this.videoChannel.setForeground(true);
            this.videoChannel.startStream();
        }
    }

    /**
     * When the foreground channel's microphone status changes, the video is torn down by state:
     * 101 closes the preview channel, 104 stops the stream, 102 does both, and 103 changes
     * nothing. The screen is then updated with selector 13.
     */
    @Override
    public final void onMicStatus(final int channelId) {
        if (this.foregroundChannel.getChannelId() == channelId) {
            switch (this.shareState) {
                case 101: {
                    this.videoChannel.stopPreview();
                    RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                    break;
                }
                case 104: {
                    this.videoChannel.stopStream();
                    break;
                }
                case 102: {
                    this.videoChannel.stopStream();
                    this.videoChannel.stopPreview();
                    RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
                    break;
                }
            }
            this.runOnUiThread(new VideoShareUpdater(this, 13));
        }
    }

    /**
     * Only error 1000 is shown, as the cannot-create-channel dialog whose OK runs listener
     * selector 8; all other codes are ignored.
     */
    @Override
    public final void onError(final int errorCode, final String s) {
        if (errorCode == 1000) {
            this.showInfoDialog(this.getString(R.string.ErrorCreateAnnouncerChannel), null, this.getString(R.string.OK), new VideoShareClickListener3(this, 8));
        }
    }

    @Override
    public final void onFloatWindowUpdate(final int n, final int n2) {
    }

    /**
     * Sets the encoder orientation for the built-in camera from its sensor orientation and the
     * screen rotation, then posts event 17 to the UI thread. The orientation step is skipped when
     * USB support is on and a device is found and selected.
     */
    public final void onDialogButtonClicked(final VideoChannelController controller, final int n) {
        if (!RootActivity.appConfig2.useUsbCamera || EmBaseActivity.usbManager.findDevices().size() == 0 || EmBaseActivity.usbManager.device == null) {
            // frontCamera picks camera index 1, otherwise 0. If reading that index throws, the
            // other index is tried; if both fail, the CameraInfo keeps its zero defaults, which
            // means back facing and orientation 0.
            final int cameraIndex = (this.frontCamera ? 1 : 0);
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(cameraIndex, cameraInfo);
            } catch (Exception ex) {
                try {
                    Camera.getCameraInfo((cameraIndex == 1) ? 0 : 1, cameraInfo);
                } catch (Exception ex2) {}
            }
            int rotation = this.screenRotation;
            if (rotation == -1) {
                rotation = 0;
            }
            // Front-facing sensors start from 450 (90 after the modulo) and back-facing ones from
            // 270, then the rotation is added modulo 360. Example: a back sensor at 90 with
            // rotation 0 gives (270+90)%360 = 0; a front sensor at 270 with rotation 90 gives
            // (450+270)%360 = 0, plus 90 = 90.
            final int n2 = ((cameraInfo.facing == 1) ? ((450 + cameraInfo.orientation) % 360 + rotation) % 360 : ((270 + cameraInfo.orientation) % 360 + rotation) % 360);
            controller.setOrientation(n2);
            // While the front camera is selected, a result lying on the sensor's axis is turned by
            // 180 degrees: with a sensor at 0 or 180, the values 0 and 180 swap; with 90 or 270,
            // the values 90 and 270 swap. In the front example, 90 on a 270 sensor becomes 270;
            // other values keep the first result.
            if (this.frontCamera) {
                switch (cameraInfo.orientation) {
                    case 0:
                    case 180: {
                        if (n2 == 0) {
                            controller.setOrientation(180);
                            break;
                        }
                        if (n2 == 180) {
                            controller.setOrientation(0);
                            break;
                        }
                        break;
                    }
                    case 90:
                    case 270: {
                        if (n2 == 90) {
                            controller.setOrientation(270);
                            break;
                        }
                        if (n2 == 270) {
                            controller.setOrientation(90);
                            break;
                        }
                        break;
                    }
                    default: {
                        controller.setOrientation(n2);
                        break;
                    }
                }
            } else {
                controller.setOrientation(n2);
            }
        }
        this.runOnUiThread(new EventDispatchTask(n, 17, this));
    }

    /**
     * Makes the given controller the current video channel for the USB path: the USB controller
     * and videoChannel point to it, and it gets this activity as frameSink and the foreground
     * channel as recordTask. isExternal becomes true, and a fresh external surface callback
     * replaces the old one even when the controller is null.
     */
    public final void attachChannel(final VideoChannelController activeController) {
        if (activeController != null) {
            EmBaseActivity.usbManager.activeController = activeController;
            this.videoChannel = activeController;
            activeController.frameSink = this;
            activeController.recordTask = this.foregroundChannel;
        }
        this.isExternal = true;
        this.previewSurface.getHolder().removeCallback(this.frontPreviewCallback);
        this.frontPreviewCallback = new VideoSurfaceCallback(this, 1);
        this.previewSurface.getHolder().addCallback(this.frontPreviewCallback);
    }

    /**
     * Reports the end of an SOS recording, then handles a stopped channel. In SOS mode, StopRecord
     * is the inverse of stopRecordOnFinish, RecordResult carries lastErrorCode, a negative code
     * shows the failure dialog, and both SOS fields are reset to off and -1. An own channel (type
     * 1) puts shareState back to 101; a received one updates the screen only if it is the current
     * video channel.
     */
    public final void onDialogShown(final VideoChannelController controller) {
        if (RootActivity.appState.sosMode) {
            if (this.stopRecordOnFinish) {
                this.resultIntent.putExtra("StopRecord", false);
            } else {
                this.resultIntent.putExtra("StopRecord", true);
            }
            this.resultIntent.putExtra("RecordResult", RootActivity.appState.lastErrorCode);
            if (RootActivity.appState.lastErrorCode < 0) {
                this.showInfoDialog(this.getString(R.string.CannotSaveRecordVideoForTime), null, this.getString(R.string.OK), null);
            } else {
                this.showInfoDialog(this.getString(R.string.VideoRecordingCompleted1) + "\n" + this.getString(R.string.VideoRecordingCompleted2), null, this.getString(R.string.OK), null);
            }
            final PttRepository appState = RootActivity.appState;
            appState.sosMode = false;
            appState.lastErrorCode = -1;
        }
        if (controller.channel.getChannelType() == 1) {
            this.shareState = 101;
            DLog.log(this.logTag, "buttonStatus : SHARE_VIDEO (onVideoChannelStopped)");
            this.runOnUiThread(new VideoShareUpdater(this, 12));
        } else if (this.videoChannel.channel.getChannelID() == controller.channel.getChannelID()) {
            this.runOnUiThread(new ChannelEventRunnable(3, this, controller));
        }
    }


    @Override
    public final void onPlayerReady() {
    }

    /**
     * Handles the end of a share on the foreground channel. Outside one-to-one mode, and in
     * one-to-one mode only when the owner is the current user, receivers drop their video channel
     * and update the screen. Senders go back to state 101 and, on code 200, show the network error
     * dialog. StopRecord is set to false for any matching channel.
     */
    @Override
    public final void onProgress(final int i, final ProPttChannelController foregroundChannelInstance, final String owner) {
        if (this.foregroundChannel.getChannelId() == foregroundChannelInstance.getChannelId()) {
            this.resultIntent.putExtra("StopRecord", false);
            final PttRepository appState = RootActivity.appState;
            if (!appState.oneToOneMode) {
                if (!this.isSender && !this.isInstantSender) {
                    this.videoChannel = null;
                    this.runOnUiThread(new VideoShareUpdater(this, 2));
                } else {
                    this.shareState = 101;
                    if (i == 200) {
                        this.showInfoDialog(this.getString(R.string.VideoChannelShareNetworkError), null, this.getString(R.string.OK), new VideoShareClickListener3(this, 9));
                    }
                }
            } else if (appState.userAccount.title.equals(owner)) {
                if (!this.isSender && !this.isInstantSender) {
                    this.videoChannel = null;
                    this.runOnUiThread(new VideoShareUpdater(this, 3));
                } else {
                    this.shareState = 101;
                    if (i == 200) {
                        this.showInfoDialog(this.getString(R.string.VideoChannelShareNetworkError), null, this.getString(R.string.OK), new VideoShareClickListener3(this, 10));
                    }
                }
            }
        }
    }

    public final void onPlayerStopped() {
        this.runOnUiThread(new VideoShareUpdater(this, 4));
    }

    /**
     * Keeps videoChannel on the live received stream of the foreground channel. In one-to-one
     * mode, a type 2 channel whose owner ID matches s is replaced from sosChannels by n; otherwise
     * a type 2 channel is replaced from dataChannels by the channel ID. This activity is then set
     * as its frameSink.
     */
    @Override
    public final void onPlaybackEvent(final int n, final ProPttChannelController proPttChannelController, final String s) {
        if (this.foregroundChannel.getChannelId() == proPttChannelController.getChannelId()) {
            final VideoChannelController videoChannelController = (VideoChannelController)RootActivity.appState.dataChannels.get(proPttChannelController.getChannelId());
            final PttRepository appState = RootActivity.appState;
            if (appState.oneToOneMode) {
                final VideoChannelController videoChannel = (VideoChannelController)appState.sosChannels.get(n);
                if (this.videoChannel != null && this.videoChannel.channel.getOwnerID().equals(s)) {
                    if (this.videoChannel.channel.getChannelType() == 2) {
                        this.videoChannel = videoChannel;
                    }
                    this.videoChannel.frameSink = this;
                }
            } else {
                if (this.videoChannel.channel.getChannelType() == 2) {
                    this.videoChannel = videoChannelController;
                }
                this.videoChannel.frameSink = this;
            }
        }
    }

    /**
     * Retries channel creation after a UI refresh when a channel text is set, starting audio first
     * as onCreate does.
     */
    @Override
    public final void onUiRefresh() {
        if (!this.emptyText.isEmpty()) {
            this.startAudioSession();
            this.videoChannel.createChannel(this.emptyText);
        }
    }

    /**
     * Passes the channel's stored orientation and n to the UI thread with ActivityUiRunnable
     * selector 1.
     */
    public final void onDialogItemSelected(final VideoChannelController videoChannelController, final int n) {
        final int orientation = videoChannelController.channel.getOrientation();
        this.runOnUiThread(new ActivityUiRunnable(this, orientation, n, 1));
    }

    @Override
    public final void notifyFloatWindowStatus(final int n, final ProPttChannelController proPttChannelController, final String s) {
        super.notifyFloatWindowStatus(n, proPttChannelController, s);
        this.runOnUiThread(new DeferredAction(this, proPttChannelController, 1));
    }

    /**
     * Runs for any stopped channel and first updates the screen with selector 9. For the own
     * channel (type 1), it then shares the video channel's ID on the foreground channel, marks it
     * shared and moves to state 102. For any other channel, only a match with the current video
     * channel triggers selector 11.
     */
    public final void onVideoChannelStopped(final VideoChannelController controller) {
        this.runOnUiThread(new VideoShareUpdater(this, 9));
        if (controller.channel.getChannelType() == 1) {
            DLog.log(this.logTag, "onVideoChannelStarted");
            final int channelID = this.videoChannel.channel.getChannelID();
            final PTTChannel channel = this.foregroundChannel.channel;
            if (channel != null) {
                channel.shareVideo(channelID);
                this.foregroundChannel.videoShared = true;
            }
            this.shareState = 102;
            DLog.log(this.logTag, "buttonStatus : UNSHARE_VIDEO ");
            this.runOnUiThread(new VideoShareUpdater(this, 10));
        } else if (this.videoChannel.channel.getChannelID() == controller.channel.getChannelID()) {
            this.runOnUiThread(new VideoShareUpdater(this, 11));
        }
    }

    @Override
    public final void onVolumeControllerChanged(final ProPttChannelController proPttChannelController) {
        this.runOnUiThread(new DeferredAction(this, proPttChannelController, 3));
    }

    /**
     * A member joined. The own channel (type 1) updates with selector 5 and a received channel
     * with selector 6, each only when it is the current video channel.
     */
    @Override
    public final void onBuddyUpdate(final VideoChannelController videoChannelController, final String s, final int n, final int n2) {
        DLog.log(this.logTag, "onVideoChannelJoined.users : " + videoChannelController.parameters + " channelInstance.getChannelType()  : " + videoChannelController.channel.getChannelType());
        if (videoChannelController.channel.getChannelType() == 1) {
            if (this.videoChannel != null && this.videoChannel.channel.getChannelID() == videoChannelController.channel.getChannelID()) {
                DLog.log(this.logTag, "onVideoChannelJoined(sender) , member : " + s + ", memberType : " + n + ", totalUserCount : " + n2);
                this.runOnUiThread(new VideoShareUpdater(this, 5));
            }
        } else if (this.videoChannel != null && this.videoChannel.channel.getChannelID() == videoChannelController.channel.getChannelID()) {
            DLog.log(this.logTag, "onVideoChannelJoined , member : " + s + ", memberType : " + n + ", totalUserCount : " + n2);
            this.runOnUiThread(new VideoShareUpdater(this, 6));
        }
    }

    /**
     * A member left. Any own channel (type 1) updates with selector 7 without an ID check, while a
     * received channel must match the current video channel to get selector 8.
     */
    @Override
    public final void onMemberUpdate(final VideoChannelController videoChannelController, final String s) {
        DLog.log(this.logTag, "onVideoChannelLeaved.users : " + videoChannelController.parameters);
        if (videoChannelController.channel.getChannelType() == 1) {
            this.runOnUiThread(new VideoShareUpdater(this, 7));
        } else if (this.videoChannel != null && this.videoChannel.channel.getChannelID() == videoChannelController.channel.getChannelID()) {
            this.runOnUiThread(new VideoShareUpdater(this, 8));
        }
    }

    @Override
    public final void notifyFloatWindow(final ProPttChannelController proPttChannelController, final boolean b) {
        super.notifyFloatWindow(proPttChannelController, b);
        this.runOnUiThread(new DeferredAction(this, proPttChannelController, 2));
    }

    /**
     * Keeps the error code and splits the message into non-empty lines after dropping carriage
     * returns. Example: "Line A\r\n\r\nLine B" gives the two lines "Line A" and "Line B".
     */
    @Override
    public final void onError2(final int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorLines = new ArrayList<String>();
        errorMessage = errorMessage.replace("\r", "");
        final String[] split = errorMessage.split("\n");
        if (split != null) {
            for (int i = 0; i < split.length; ++i) {
                final String e = split[i];
                if (e != null && !e.isEmpty()) {
                    this.errorLines.add(e);
                }
            }
        }
    }

    /**
     * After reconnecting, an own channel (type 1) is replaced by the repository's shared session
     * before the preview restarts. With USB support on and a device found, the UVC camera is
     * pointed at the preview surface again, given the USB controller's frame callback and started;
     * otherwise the session's own preview restarts. Selector 15 updates the screen in either case.
     */
    public final void onReconnect() {
        if (this.videoChannel != null && this.videoChannel.channel.getChannelType() == 1) {
            this.videoChannel = RootActivity.appState.mediaSessionHolder;
        }
        final VideoChannelController videoChannel = this.videoChannel;
        if (videoChannel != null) {
            if (RootActivity.appConfig2.useUsbCamera) {
                if (EmBaseActivity.usbManager.findDevices().size() > 0) {
                    EmBaseActivity.usbManager.camera.setPreviewDisplay(this.previewSurface.getHolder());
                    final UsbCameraController usbManager = EmBaseActivity.usbManager;
                    usbManager.camera.setFrameCallback(usbManager.eventHandler, 4);
                    EmBaseActivity.usbManager.camera.startPreview();
                } else {
                    this.videoChannel.startPreview();
                }
            } else {
                videoChannel.startPreview();
            }
        }
        this.runOnUiThread(new VideoShareUpdater(this, 15));
    }

    /**
     * When n is 0 and a video channel exists, the preview stops: on the UVC camera, if one exists,
     * when USB support is on, or on the session otherwise. The screen is updated with selector 14
     * in every case.
     */
    @Override
    public final void onDisconnected(final int n, final boolean b) {
        super.onDisconnected(n, b);
        if (n == 0 && this.videoChannel != null) {
            if (RootActivity.appConfig2.useUsbCamera) {
                final UVCCamera camera = EmBaseActivity.usbManager.camera;
                if (camera != null) {
                    camera.stopPreview();
                }
            } else {
                this.videoChannel.stopPreview();
            }
        }
        this.runOnUiThread(new VideoShareUpdater(this, 14));
    }

    /**
     * Only login results for the foreground channel update the screen, with selector 0.
     */
    @Override
    public final void onLoginResult(final ProPttChannelController proPttChannelController, final String s) {
        if (this.activity != null && this.activity.foregroundChannel != null && this.activity.foregroundChannel.getChannelId() == proPttChannelController.getChannelId()) {
            this.runOnUiThread(new VideoShareUpdater(this, 0));
        }
    }

    /**
     * Reads the foreground channel again and blanks the locker label when the current account is
     * in its accountChannels.
     */
    @Override
    public final void onFileChange(final String s) {
        super.onFileChange(s);
        final PttRepository appState = RootActivity.appState;
        if ((this.foregroundChannel = appState.foregroundChannel) != null && this.foregroundChannel.accountChannels != null && this.foregroundChannel.accountChannels.containsKey(appState.userAccount.title)) {
            this.lockerNameView.setText("");
        }
    }

    /**
     * Acts only when channelsJson is null. The foreground channel is looked up again in
     * oneToOneChannels by the repository foreground's ID, and the current video channel is rebound
     * with this activity as frameSink and that channel as recordTask.
     */
    @Override
    public final void onNotice(final String channelsJson) {
        super.onNotice(channelsJson);
        final String message = TextSizeUtil.joinStrings("VideoShareActivity onChannels channelsJson : ", channelsJson, " foregroundChannel : ").append(this.foregroundChannel)
                .append(" mVideoChannel : ").append(this.videoChannel).toString();
        DLog.log(this.logTag, message);
        if (channelsJson == null) {
            final PttRepository appState = RootActivity.appState;
            final ProPttChannelController foreground = appState.foregroundChannel;
            this.foregroundChannel = foreground;
            if (foreground != null) {
                final ProPttChannelController channel = this.foregroundChannel = (ProPttChannelController)appState.oneToOneChannels.get(foreground.getChannelId());
                final VideoChannelController videoChannel = this.videoChannel;
                if (videoChannel != null) {
                    videoChannel.frameSink = this;
                    videoChannel.recordTask = channel;
                    DLog.log(this.logTag, "VideoShareActivity onChannels foregroundChannel : " + this.foregroundChannel.getChannelDisplayName());
                }
            }
        }
    }

    /**
     * Registers again as stateListener when the changed channel is the foreground one;
     * DeferredAction selector 0 runs on the UI thread for every channel.
     */
    @Override
    public final void onChannelStateChanged(final ProPttChannelController controller, final int n, final String str, final int n2, final String s, final String s2) {
        super.onChannelStateChanged(controller, n, str, n2, s, s2);
        if (this.foregroundChannel != null && controller.getChannelId() == this.foregroundChannel.getChannelId()) {
            this.foregroundChannel.stateListener = this;
        }
        this.runOnUiThread(new DeferredAction(this, controller, 0));
    }

    /**
     * Sets up the receiver screen: hides the sender-only views, picks the stream to play and
     * attaches it to the play view. The state starts at 104 with the stop icon when no channel was
     * set yet. It falls to 103, with the play icon and recording disabled, if no started stream is
     * found.
     */
    public final void prepareReceiver() {
        try {
            final PttRepository appState = RootActivity.appState;
            appState.loggedIn = false;
            appState.updateLockMediaProfile();
            this.commentView.setVisibility(View.GONE);
            this.functionLayout.setVisibility(View.GONE);
            this.recordButton.setVisibility(View.VISIBLE);
            if (this.videoChannel == null) {
                this.shareState = 104;
                DLog.log(this.logTag, "buttonStatus : STOP_VIDEO (prepareReceiver)");
                this.playButton.setImageResource(R.drawable.video_stop_n);
            }
            // The stream named by the VideoChannelID extra (0 when absent) is looked up in
            // alertChannels. Outside one-to-one mode, a missing or own (type 1) result is replaced
            // by the foreground channel's data channel.
            this.videoChannel = (VideoChannelController)RootActivity.appState.alertChannels.get(this.getIntent().getIntExtra("VideoChannelID", 0));
            if (!RootActivity.appState.oneToOneMode) {
                if (this.videoChannel != null) {
                    if (this.videoChannel.channel.getChannelType() == 1) {
                        this.videoChannel = (VideoChannelController)RootActivity.appState.dataChannels.get(this.foregroundChannel.getChannelId());
                    }
                } else {
                    this.videoChannel = (VideoChannelController)RootActivity.appState.dataChannels.get(this.foregroundChannel.getChannelId());
                }
            }
            // The preview surface is hidden and the field cleared, so sender code that uses
            // previewSurface must not run on a receiver screen.
            this.previewSurface.setVisibility(View.GONE);
            this.previewSurface = null;
            this.playView.setVisibility(View.VISIBLE);
            if (this.videoChannel != null) {
                if (this.videoChannel.channel.getChannelDescription() == null || this.videoChannel.channel.getChannelDescription().equals("")) {
                    this.descriptionButton.setVisibility(View.GONE);
                } else {
                    this.descriptionButton.setVisibility(View.VISIBLE);
                }
                this.videoChannel.frameSink = this;
                this.videoChannel.channel.setPlayView(this.playView);
                // Only a type 2 channel has its stream started here; the record icon shows stop if
                // a recording is already running.
                if (this.videoChannel.channel.getChannelType() == 2) {
                    this.videoChannel.startStream();
                }
                if (this.videoChannel.recording) {
                    this.recordButton.setImageResource(R.drawable.video_rec_stop_n);
                }
                this.senderNameView.setText(this.videoChannel.channel.getOwnerName());
                // A failure while counting participants returns early, which skips the 103
                // fallback below.
                try {
                    // Example: three parameters show the Users text followed by (3); none shows
                    // the Users text alone.
                    if (this.videoChannel.parameters.size() > 0) {
                        this.joinedCountView.setText(this.getString(R.string.Users) + "(" + this.videoChannel.parameters.size() + ")");
                    } else {
                        this.joinedCountView.setText(this.getString(R.string.Users));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (this.videoChannel == null || !this.videoChannel.started) {
                this.shareState = 103;
                this.playButton.setImageResource(R.drawable.video_play_n);
                this.recordButton.setEnabled(false);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Prepares the sender screen on the built-in camera. It clears loggedIn, refreshes the lock
     * media profile and sets state 101; when the repository has a session, that session becomes
     * the current video channel with this activity as frameSink, gets its quality, camera and
     * preview surface, and starts previewing. The surface callback is replaced even without a
     * session.
     */
    public final void prepareSender() {
        final PttRepository appState = RootActivity.appState;
        appState.loggedIn = false;
        appState.updateLockMediaProfile();
        this.shareState = 101;
        DLog.log(this.logTag, "buttonStatus : SHARE_VIDEO (prepareSender)");
        this.commentView.setVisibility(View.VISIBLE);
        this.functionLayout.setVisibility(View.VISIBLE);
        final VideoChannelController videoController = RootActivity.appState.mediaSessionHolder;
        if (videoController != null) {
            this.videoChannel = videoController;
            videoController.frameSink = this;
            if (this.isInstantSender) {
                final boolean b = RootActivity.is2GNetwork(this);
                final boolean b2 = RootActivity.is3GNetwork(this);
                // Quality on an instant send: 2G forces level 3. 3G with HIGH or HIGHEST
                // configured forces level 2. Otherwise the level follows videoQualityLevel.
                // Non-instant senders always follow videoQualityLevel.
                if (b) {
                    this.videoChannel.setVideoQuality(3);
                } else if (b2) {
                    final VideoQuality2 videoQuality = RootActivity.appConfig2.videoShareQuality;
                    if (videoQuality == VideoQuality2.QUALITY_HIGH || videoQuality == VideoQuality2.QUALITY_HIGHEST) {
                        this.videoChannel.setVideoQuality(2);
                    } else {
                        this.videoChannel.setVideoQuality(RootActivity.appState.videoQualityLevel);
                    }
                } else {
                    this.videoChannel.setVideoQuality(RootActivity.appState.videoQualityLevel);
                }
            } else {
                videoController.setVideoQuality(RootActivity.appState.videoQualityLevel);
            }
            final PttRepository quality = RootActivity.appState;
            // videoQualityLevel 4 switches to explicit encoder settings taken from the repository
            // fields as they stand: videoWidth, videoHeight, videoBitrate, videoFrameRate and
            // videoKeyFrameInterval.
            if (quality.videoQualityLevel == 4) {
                final int width = quality.videoWidth;
                final int height = quality.videoHeight;
                final int bitRate = quality.videoBitrate;
                final int frameRate = quality.videoFrameRate;
                final int keyFrameRate = quality.videoKeyFrameInterval;
                LogUtil.logWithInt(MiscUtils.buildWithInts(width, height, "width : ", ", height : ", ", bitRate : ").append(bitRate).append(", frameRate : ")
                        .append(frameRate).append(", keyFrameRate : "), keyFrameRate, this.logTag);
                this.videoChannel.channel.setCustomVideoQuality(width, height, bitRate, frameRate, keyFrameRate);
            }
            // The configured camera type picks the facing by ordinal: 1 selects CAMERA_FACING_BACK
            // and every other ordinal selects CAMERA_FACING_FRONT, so 0 and 2 both give front.
            // This replaces the camera set by ID in onCreate.
            final int ordinal = RootActivity.appConfig2.videoShareCameraType.ordinal();
            final String device = ordinal != 0 && ordinal == 1 ? "CAMERA_FACING_BACK" : "CAMERA_FACING_FRONT";
            this.videoChannel.setCamera(device);
            this.videoChannel.channel.setCameraPreview(this.previewSurface);
            this.videoChannel.startPreview();
        }
        // This marks the built-in camera path. attachChannel sets the flag back to true for the
        // USB path, and each call replaces its own earlier surface callback.
        this.isExternal = false;
        this.previewSurface.getHolder().removeCallback(this.previewCallback);
        this.previewCallback = new VideoSurfaceCallback(this, 0);
        this.previewSurface.getHolder().addCallback(this.previewCallback);
    }

    /**
     * Hands the refresh to VideoShareUpdater selector 16 on the UI thread, so callers on other
     * threads can use it.
     */
    public final void refreshUi() {
        this.runOnUiThread(new VideoShareUpdater(this, 16));
    }

    /**
     * Clears the repository's video share, chat room and emergency references, closes the own
     * channel (type 1), and stops orientation and USB events. With USB support on, the channel is
     * closed only when videoShareEnable is false; otherwise only the USB camera is released, the
     * same split as stopVideo's 101 case. Last, the video channel's share manager is detached.
     */
    public final void releaseChannel() {
        final PttRepository appState = RootActivity.appState;
        appState.videoShareActive = false;
        appState.currentChatRoom = null;
        appState.emergencyChannel = null;
        if (!RootActivity.appConfig2.useUsbCamera) {
            if (this.videoChannel != null && this.videoChannel.channel.getChannelType() == 1) {
                this.videoChannel.stopPreview();
                RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
            }
        } else if (this.videoChannel != null && this.videoChannel.channel.getChannelType() == 1) {
            if (!this.videoChannel.videoShareEnable) {
                this.videoChannel.stopPreview();
                RootActivity.buddyStore.closeVideoChannel(this.videoChannel.channel);
            } else {
                EmBaseActivity.usbManager.releaseCamera();
            }
        }
        if (this.orientationMonitor != null) {
            this.orientationMonitor.disable();
        }
        EmBaseActivity.usbManager.registered = false;
        if (this.videoChannel != null) {
            this.videoChannel.channel.setVideoShareManager(null);
        }
    }


    /**
     * Updates the locker label and the bitrate text from the channel's lock status. It acts only
     * for connected channels that are not 1:1 or that have two or more allowed users; a 1:1
     * foreground channel with fewer users instead disables whole-screen touch.
     */
    public final void showLockerInfo(final ProPttChannelController proPttChannelController) {
        DLog.log(this.logTag, "showLockerInfo");
        if (proPttChannelController == null || !proPttChannelController.getType().equals("1") || proPttChannelController.allowedUserIds.size() >= 2) {
            if (proPttChannelController != null && proPttChannelController.connected) {
                final VideoChannelController videoChannel = this.videoChannel;
                if (videoChannel != null) {
                    videoChannel.channel.getOwnerID();
                }
                // Status 0 on the foreground channel shows the lock prompt chosen as in onCreate
                // (blank if the account is listed) and enables touch again. Status 2 shows the
                // requesting text, 3 the user's own name, and 4 the channel label.
                switch (proPttChannelController.getNormalLockStatus()) {
                    case 0: {
                        if (proPttChannelController.getChannelId() == this.foregroundChannel.getChannelId()) {
                            if (RootActivity.appConfig.lockText != null && !RootActivity.appConfig.lockText.trim().equals("")) {
                                this.lockerNameView.setText(RootActivity.appConfig.lockText);
                            } else if (RootActivity.appConfig2.pushButtonType == PttMode2.TOGGLE) {
                                this.lockerNameView.setText(getString(R.string.ToggleText));
                            } else {
                                this.lockerNameView.setText(getString(R.string.UnLockText));
                            }
                            if (proPttChannelController.accountChannels != null && proPttChannelController.accountChannels.containsKey(RootActivity.appState.userAccount.title)) {
                                this.lockerNameView.setText("");
                            }
                            this.wholeScreenLayout.setEnabled(true);
                            final ActiveChannel pendingState = RootActivity.appState.pendingState;
                            final ProPttChannelController activeChannel = pendingState != null ? pendingState.channel : null;
                            // The bitrate text is cleared unless the pending channel is in status
                            // 4 or the current video channel has started.
                            if ((activeChannel == null || activeChannel.getNormalLockStatus() != 4) && (videoChannel == null || !videoChannel.started)) {
                                this.bpsView.setText("");
                            }
                            break;
                        } else if ((this.foregroundChannel != null && this.foregroundChannel.getNormalLockStatus() == 3) || this.foregroundChannel.getNormalLockStatus() == 4) {
                            if (videoChannel == null || !this.foregroundChannel.displayText.equals(videoChannel.channel.getOwnerID())) {
                                this.bpsView.setText("");
                                break;
                            }
                            break;
                        } else {
                            if (videoChannel != null && videoChannel.started) {
                                break;
                            }
                            this.bpsView.setText("");
                            break;
                        }
                    }
                    case 2: {
                        if (this.foregroundChannel != null && proPttChannelController.getChannelId() == this.foregroundChannel.getChannelId()) {
                            this.lockerNameView.setText(this.getString(R.string.RequestingLock));
                            break;
                        }
                        break;
                    }
                    case 4: {
                        this.lockerNameView.setText(proPttChannelController.getChannelLabel());
                        break;
                    }
                    case 3: {
                        if (this.foregroundChannel != null && proPttChannelController.getChannelId() == this.foregroundChannel.getChannelId()) {
                            this.lockerNameView.setText(this.userName);
                            break;
                        }
                        break;
                    }
                }
            }
        } else if (this.foregroundChannel != null && proPttChannelController.getChannelId() == this.foregroundChannel.getChannelId()) {
            this.wholeScreenLayout.setEnabled(false);
        }
    }
}
