/*
 * Runs the channel list screen. It shows the channels held by the shared PttRepository, with four
 * bottom buttons and their count badges, and it handles hardware key releases that open other
 * screens, toggle audio and Bluetooth, or switch and join channels. onCreate sizes, labels and
 * enables the buttons from AppSettings, from the repository's message map and from the menu flags
 * held on RootActivity, and it asks for battery, phone, Bluetooth, audio, camera and location
 * access. onStart rebuilds the list and the badges, and onResume reapplies font changes and
 * location setup. The repository callbacks each hand a ChannelListTask, carrying an integer code,
 * to the UI thread, and most UI state is read from static holders on RootActivity.
 */
package com.lorletra.proptt.embedded.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.serenegiant.usb.USBMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.BackgroundBlur;
import unnamed.ProPttChannelController;
import unnamed.ChannelListAdapter;
import unnamed.ChannelListClickListener;
import unnamed.ChannelListTask;
import unnamed.DateComparator;
import unnamed.EmBaseActivity;
import unnamed.KeyEventHandler;
import unnamed.ListItemClickListener;
import unnamed.LogUtil;
import unnamed.OneToOneChat;
import unnamed.PendingStateTask;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.Priority;
import unnamed.PttRepository;
import unnamed.ActiveChannel;
import unnamed.ScrollListener;
import unnamed.TouchDispatcher;

public class ChannelList extends EmBaseActivity {

    /**
     * Static, so it lasts across instances of this screen for the life of the process. onResume
     * sets it the first time it starts the location permission flow. Later, the audio and camera
     * branch of onCreate reads it to ask for audio and camera rather than for the location set.
     * The background location prompt in onCreate uses the same-named field on MainActivity, which
     * is a separate field.
     */
    public static boolean locationPermissionRequested;

    /**
     * One shared comparator that refreshChannelList passes to Collections.sort to order the
     * channels before they are displayed.
     */
    public static final DateComparator channelComparator = new DateComparator(7);
    /**
     * Badges drawn beside the bottom buttons. Their visibility and text are set only by
     * updatePttBadge, updateChatBadge, updateSetupBadge and updateVideoShareState.
     */
    public TextView pttCountBadge, chatCountBadge, setupNewBadge, videoShareNewBadge;
    public TextView pttButton, chatButton, setupButton, sendVideoButton;
    public ListView channelListView;
    public ChannelListAdapter adapter;
    public PttRepository channelManager;
    public TextView actionBarTitle;
    public ImageView navigationLeftImage;
    public ImageView logoutImage;
    public RelativeLayout bottomLayout;
    public long lastTapTime = 0;
    /**
     * Holds the listFontType seen at creation, folded to 0, 1 or 2, where any value other than 0
     * or 2 counts as 1. onResume compares the current setting with it to decide whether the list
     * adapter must redraw.
     */
    public int savedDisplayMode = 1;
    /**
     * Holds the mainFontType last applied to the button text. onResume resizes the buttons only
     * when the setting differs from this value, and then stores the new mode here.
     */
    public int savedTextSizeMode = 1;
    /**
     * Base button text sizes in pixels, captured from the layout before any adjustment. Every
     * resize is computed from these bases, so changes never compound. For example, with an 18 px
     * base, moving from mode 2 to mode 0 goes from 13 px to 23 px, not from 13 px to 18 px.
     */
    public float pttTextSize;
    public float chatTextSize;
    public float sendVideoTextSize;
    public float setupTextSize;
    /**
     * Set true when the DPAD_RIGHT key starts joining a channel that was not in a slot.
     * updateFloatWindow clears it and posts task code 1 exactly once for that join.
     */
    public boolean joinPending = false;
    public ScrollView scrollView;
    public FloatingActionButton scrollUpButton;

    /**
     * Runtime Bluetooth permissions. onCreate requests them with request code 5000 on API level S
     * and later when any one is missing.
     */
    public final String[] bluetoothPermission2 = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * Location and audio set. onCreate requests it in the branches where location features are in
     * use and no audio or camera request is chosen.
     */
    public final String[] locationPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Shared click listener given to the adapter as the handler for each row's go action. The code
     * 2 selects its behavior inside ChannelListClickListener.
     */
    public final ChannelListClickListener channelEventListener = new ChannelListClickListener(this, 2);

    /**
     * Builds and wires the screen, then makes its permission and settings requests. The base sizes
     * must be read from the buttons before any setTextSize call, because every later size is
     * computed from them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_channel_list);
        RootActivity.setEdgeToEdge(this, false);

        pttCountBadge = findViewById(R.id.ptt_count_badge);
        chatCountBadge = findViewById(R.id.chat_count_badge);
        setupNewBadge = findViewById(R.id.setup_new_badge);
        videoShareNewBadge = findViewById(R.id.video_share_new_badge);
        pttButton = findViewById(R.id.btn_ptt);
        chatButton = findViewById(R.id.btn_chat);
        setupButton = findViewById(R.id.btn_setup);
        sendVideoButton = findViewById(R.id.btn_send_video);

        // Disabled at first. It is re-enabled further down only when the repository is connected
        // and videoMenuFlag is not "0".
        sendVideoButton.setEnabled(false);

        // getTextSize reports pixels, which is why every setTextSize call in this class uses
        // COMPLEX_UNIT_PX: sizes round-trip without density scaling.
        pttTextSize = pttButton.getTextSize();
        chatTextSize = chatButton.getTextSize();
        sendVideoTextSize = sendVideoButton.getTextSize();
        setupTextSize = setupButton.getTextSize();

        final AppSettings pttSettings = RootActivity.appConfig2;
        final int listFontType = pttSettings.listFontType;
        if (listFontType == 2) {
            savedDisplayMode = 2;
        } else if (listFontType == 0) {
            savedDisplayMode = 0;
        } else {
            savedDisplayMode = 1;
        }

        // The step is 5 px for text under 20 px and 10 px otherwise. A 18 px button becomes 13 px
        // in mode 2 or 23 px in mode 0. A 32 px button becomes 22 px or 42 px. Mode 1 keeps the
        // base size.
        float pttDecrease = (pttTextSize < 20) ? 5 : 10;
        float chatDecrease = (chatTextSize < 20) ? 5 : 10;
        float sendVideoDecrease = (sendVideoTextSize < 20) ? 5 : 10;
        float setupDecrease = (setupTextSize < 20) ? 5 : 10;

        float pttIncrease = (pttTextSize < 20) ? 5 : 10;
        float chatIncrease = (chatTextSize < 20) ? 5 : 10;
        float sendVideoIncrease = (sendVideoTextSize < 20) ? 5 : 10;
        float setupIncrease = (setupTextSize < 20) ? 5 : 10;
        final int mainFontType = pttSettings.mainFontType;
        if (mainFontType == 2) {
            // In mode 2, text at or below 5 px is not shrunk at all, so it never reaches zero or a
            // negative size. A 4 px base stays at 4 px, while a 6 px base drops to 1 px.
            if (pttTextSize <= 5) {
                pttDecrease = 0;
            }
            if (chatTextSize <= 5) {
                chatDecrease = 0;
            }
            if (sendVideoTextSize <= 5) {
                sendVideoDecrease = 0;
            }
            if (setupTextSize <= 5) {
                setupDecrease = 0;
            }
            savedTextSizeMode = 2;
            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize - pttDecrease);
            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize - chatDecrease);
            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize - sendVideoDecrease);
            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize - setupDecrease);
        } else if (mainFontType == 0) {
            savedTextSizeMode = 0;
            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize + pttIncrease);
            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize + chatIncrease);
            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize + sendVideoIncrease);
            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize + setupIncrease);
        } else {
            savedTextSizeMode = 1;
            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize);
            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize);
            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize);
            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize);
        }

        channelListView = findViewById(R.id.list_channels);
        scrollView = findViewById(R.id.scrollView);
        findViewById(R.id.close_button).setVisibility(View.INVISIBLE);

        actionBarTitle = findViewById(R.id.action_bar_title);
        navigationLeftImage = findViewById(R.id.img_navigation_left);
        navigationLeftImage.setImageResource(R.drawable.main_org_n);
        bottomLayout = findViewById(R.id.common_bottom_layout);
        logoutImage = findViewById(R.id.logout_img);
        scrollUpButton = findViewById(R.id.scrollUp);

        navigationLeftImage.setVisibility(View.VISIBLE);

        // Adapter state is filled in field by field
        adapter = new ChannelListAdapter();
        adapter.context = null;
        adapter.channels = new ArrayList<>();
        adapter.selectedItem = null;
        adapter.context = this;
        // Both the adapter session and channelManager come from PttRepository.getInstance(this),
        // so the list and this activity read the same repository state.
        adapter.session = PttRepository.getInstance(this);
        AppSettings.getInstance(this);
        adapter.onGoClickListener = channelEventListener;
        channelListView.setAdapter(adapter);
        // Lets focusable views inside list rows take focus, which D-pad navigation needs in order
        // to reach controls within a row.
        channelListView.setItemsCanFocus(true);

        channelManager = PttRepository.getInstance(this);
        scrollUpButton.setVisibility(View.INVISIBLE);

        // touchableDevice equal to "false" after trimming, or the base class smallScreen flag,
        // removes the whole bottom button bar from layout. A null value keeps the bar.
        final String videoShareFeatureFlag = RootActivity.appConfig.touchableDevice;
        if ((videoShareFeatureFlag != null && videoShareFeatureFlag.trim().equals("false")) || smallScreen) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // The message map may be null or may lack any key. Each lookup below checks both first, so
        // the layout defaults stand when an entry is absent.
        Map<String, String> messages = channelManager.messageMap;
        // The left navigation icon is hidden only when M25 maps to exactly "1". Any other value
        // shows it.
        if (messages != null && messages.containsKey("M25") && messages.get("M25").equals("1")) {
            navigationLeftImage.setVisibility(View.INVISIBLE);
        } else {
            navigationLeftImage.setVisibility(View.VISIBLE);
        }

        // The L21 entry replaces the title text. Without it, the localized ChannelList string is
        // used.
        if (messages != null && messages.containsKey("L21")) {
            actionBarTitle.setText(messages.get("L21"));
        } else {
            actionBarTitle.setText(R.string.ChannelList);
        }

        // Each helper listener receives this activity plus an integer code. The code selects which
        // action the shared helper class performs for this view.
        actionBarTitle.setOnClickListener(new ChannelListClickListener(this, 9));
        channelListView.setOnTouchListener(new TouchDispatcher(this, 8));
        if (logoutImage != null) logoutImage.setOnClickListener(new ChannelListClickListener(this, 10));
        channelListView.setOnItemClickListener(new ListItemClickListener(this, 12));
        channelListView.setOnKeyListener(new KeyEventHandler(this, 1));
        channelListView.setOnScrollListener(new ScrollListener(this, 0));
        navigationLeftImage.setOnClickListener(new ChannelListClickListener(this, 0));
        scrollUpButton.setOnClickListener(new ChannelListClickListener(this, 1));

        // When M01 is "1", the video button column is removed from layout and the other three
        // columns get 40 px of left and right padding.
        if (messages != null && messages.containsKey("M01") && messages.get("M01").equals("1")) {
            findViewById(R.id.send_video_layout).setVisibility(View.GONE);
            findViewById(R.id.ptt_layout).setPadding(40, 0, 40, 0);
            findViewById(R.id.chat_layout).setPadding(40, 0, 40, 0);
            findViewById(R.id.setup_layout).setPadding(40, 0, 40, 0);
        }

        // Custom button labels are cut to their first three characters. For example, "Channels"
        // shows as "Cha", while "PTT" is kept whole.
        if (messages != null && messages.containsKey("M21")) {
            String ptt = messages.get("M21");
            if (ptt.length() > 3) {
                ptt = ptt.substring(0, 3);
            }
            pttButton.setText(ptt);
        }

        if (messages != null && messages.containsKey("M22")) {
            String chat = messages.get("M22");
            if (chat.length() > 3) {
                chat = chat.substring(0, 3);
            }
            chatButton.setText(chat);
        }

        if (messages != null && messages.containsKey("M23")) {
            String sendVideo = messages.get("M23");
            if (sendVideo.length() > 3) {
                sendVideo = sendVideo.substring(0, 3);
            }
            sendVideoButton.setText(sendVideo);
        }

        if (messages != null && messages.containsKey("M24")) {
            String setup = messages.get("M24");
            if (setup.length() > 3) {
                setup = setup.substring(0, 3);
            }
            setupButton.setText(setup);
        }

        pttButton.setOnClickListener(new ChannelListClickListener(this, 3));
        chatButton.setOnClickListener(new ChannelListClickListener(this, 4));

        // Send video is enabled only when the repository is connected and videoMenuFlag is not
        // exactly "0". A null flag counts as allowed.
        if (channelManager.connected) {
            final String videoShareFlag = RootActivity.appContextHolder.videoMenuFlag;
            if (videoShareFlag == null || !videoShareFlag.equals("0")) {
                sendVideoButton.setEnabled(true);
            }
        } else {
            sendVideoButton.setEnabled(false);
        }

        // Chat is enabled unless chatMenuFlag is exactly "0". A null flag enables it.
        final String chatFlag = RootActivity.appContextHolder.chatMenuFlag;
        if (chatFlag == null || !chatFlag.equals("0")) {
            chatButton.setEnabled(true);
        } else {
            chatButton.setEnabled(false);
        }

        // A setupMenuFlag of "2" or "3" disables the setup button and leads to the logout icon
        // decision below. Any other value, null included, enables setup and hides the logout icon.
        final String setupFlag = RootActivity.appContextHolder.setupMenuFlag;
        if (setupFlag != null && (setupFlag.equals("2") || RootActivity.appContextHolder.setupMenuFlag.equals("3"))) {
            setupButton.setEnabled(false);
            // The logout icon shows when autoLogIn is not "true", or when userId is blank. It also
            // shows when the password and the encrypted password are both blank and useDeviceLogin
            // is not "true". Any stored password, or device login set to "true", hides it.
            final String emergencyServer = RootActivity.appConfig.autoLogIn;
            if (emergencyServer != null && emergencyServer.equals("true")) {
                final String fileUploadPath = RootActivity.appConfig.userId;
                if (fileUploadPath == null || fileUploadPath.trim().equals("")) {
                    if (logoutImage != null) logoutImage.setVisibility(View.VISIBLE);
                } else {
                    final String downloadPath = RootActivity.appConfig.userPassword;
                    if (downloadPath == null || downloadPath.trim().equals("")) {
                        final String locationInterval = RootActivity.appConfig.encryptedUserPassword;
                        if (locationInterval == null || locationInterval.trim().equals("")) {
                            final String targetEmergencyServer = RootActivity.appConfig.useDeviceLogin;
                            if (targetEmergencyServer == null || !targetEmergencyServer.trim().equals("true")) {
                                if (logoutImage != null) logoutImage.setVisibility(View.VISIBLE);
                            } else {
                                if (logoutImage != null) logoutImage.setVisibility(View.GONE);
                            }
                        } else {
                            if (logoutImage != null) logoutImage.setVisibility(View.GONE);
                        }
                    } else {
                        if (logoutImage != null) logoutImage.setVisibility(View.GONE);
                    }
                }
            } else {
                if (logoutImage != null) logoutImage.setVisibility(View.VISIBLE);
            }
        } else {
            setupButton.setEnabled(true);
            if (logoutImage != null) logoutImage.setVisibility(View.GONE);
        }

        sendVideoButton.setOnClickListener(new ChannelListClickListener(this, 6));
        setupButton.setOnClickListener(new ChannelListClickListener(this, 7));

        // channelManager.muted records only whether getCameraList returned without throwing: true
        // on success, false on any exception.
        try {
            RootActivity.buddyStore.getCameraList();
            channelManager.muted = true;
        } catch (Exception e) {
            channelManager.muted = false;
            e.getStackTrace();
        }

        // The USB monitor is created against the base class's usbManager and its device connect
        // listener, and it is bound to this activity as context.
        usbManager.usbMonitor = new USBMonitor(this, usbManager.deviceConnectListener);

        Intent intent = new Intent();
        String packageName = getPackageName();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Each time onCreate runs while the package is not exempt from battery optimizations, the
        // system prompt for this package is opened.
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        }

        // READ_PHONE_STATE is requested with request code 5007 whenever it is not yet granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 5007);
        }

        final AppSettings pttSettings2 = RootActivity.appConfig2;
        // When NFC-based location or emergency detection is configured and an NFC adapter exists
        // but is switched off, the system NFC settings screen is opened. A null nfcAdapter skips
        // this.
        if (pttSettings2.locationNfc || pttSettings2.emergencyDetectionNfc){
            if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
                startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            }
        }

        int currentApiVersion = Build.VERSION.SDK_INT;
        // On API level R and later, with location enabled, a missing background location grant
        // shows an explanatory dialog once per process, guarded by MainActivity's static flag.
        // Store builds get different text, and the OK action is listener code 5.
        if (currentApiVersion >= Build.VERSION_CODES.R) {
            boolean useLocation = RootActivity.buddyStore.getLocationEnabled();
            if (useLocation) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED
                        &&  !MainActivity.locationPermissionRequested) {
                    MainActivity.locationPermissionRequested = true;
                    String message = getString(R.string.BackgroundLocationMessage);
                    if (channelManager.isStoreVersion()) {
                        message = getString(R.string.BackgroundLocationMessageForStore);
                    }
                    showInfoDialog(message, null, getString(R.string.OK),
                            new ChannelListClickListener(this, 5));
                }
            }
        }

        // This replays a text notice that was pending before the screen existed. onTextNotice
        // posts nothing while channelManager.loggedOut is true, and this method sets that field
        // only at its very end, so this call has to stay before that assignment.
        if (RootActivity.buddyStore.textNoticePending) {
            onTextNotice(null);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // API level S and later require the three Bluetooth runtime permissions. All of them
            // are requested together if any one is missing.
            if (!RootActivity.hasPermissions(this, bluetoothPermission2)) {
                ActivityCompat.requestPermissions(this, bluetoothPermission2, 5000);
            }
        }

        // Audio and camera are checked against the activity on top of ActivityStack. When there is
        // none, both results count as granted, so no request follows.
        final Activity activeActivity = ActivityStack.getInstance().getCurrentActivity();
        int result = activeActivity == null ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(activeActivity, Manifest.permission.RECORD_AUDIO);
        int camResult = activeActivity == null ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(activeActivity, Manifest.permission.CAMERA);
        // All requests here use code 5000. When both are missing and location, sendLocation and
        // beacon support are all off, or permissionFlag is non-blank, audio and camera are asked
        // for together. Otherwise they are asked for only if the location-off experience is set or
        // the location prompt was already made. Failing that, the location set, which includes
        // audio, is asked for when any part of it is missing.
        if (result != PackageManager.PERMISSION_GRANTED || camResult != PackageManager.PERMISSION_GRANTED) {
            if (result != PackageManager.PERMISSION_GRANTED && camResult != PackageManager.PERMISSION_GRANTED) {
                if (activeActivity != null) {
                    if (!RootActivity.buddyStore.getLocationEnabled()
                            && !pttSettings2.sendLocation
                            && !pttSettings2.isBeaconSupport) {
                        ActivityCompat.requestPermissions(activeActivity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 5000);
                    } else {
                        final String permissionFlag = RootActivity.appContextHolder.permissionFlag;
                        if (permissionFlag != null && !permissionFlag.trim().equals("")) {
                            ActivityCompat.requestPermissions(activeActivity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 5000);
                        } else {
                            boolean locationOffExperience = RootActivity.appConfig2.getBooleanPreference("KEY_SEND_LOCATION_OFF_EXPERIENCE", false);
                            if (locationOffExperience || locationPermissionRequested) {
                                ActivityCompat.requestPermissions(activeActivity,
                                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                                        5000);
                            } else {
                                if (RootActivity.hasPermissions(this, locationPermissions) == false) {
                                    ActivityCompat.requestPermissions(this, locationPermissions,
                                            5000);
                                }
                            }
                        }
                    }
                }
            } else if (result != PackageManager.PERMISSION_GRANTED) {
                if (activeActivity != null) {
                    if (!RootActivity.buddyStore.getLocationEnabled()
                            && !pttSettings2.sendLocation
                            && !pttSettings2.isBeaconSupport) {
                        ActivityCompat.requestPermissions(activeActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 5000);
                    } else {
                        final String permissionFlag = RootActivity.appContextHolder.permissionFlag;
                        if (permissionFlag != null && !permissionFlag.trim().equals("")) {
                            ActivityCompat.requestPermissions(activeActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 5000);
                        } else {
                            if (RootActivity.hasPermissions(this, locationPermissions) == false) {
                                ActivityCompat.requestPermissions(this, locationPermissions,
                                        5000);
                            }
                        }
                    }
                }
            } else if (camResult != PackageManager.PERMISSION_GRANTED) {
                if (activeActivity != null) {
                    ActivityCompat.requestPermissions(activeActivity, new String[]{Manifest.permission.CAMERA}, 5000);
                }
            }
        }

        // From here on, onTextNotice stops posting its task. The assignment has to remain the last
        // step of onCreate.
        channelManager.loggedOut = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dialogs opened by this screen are closed when it is destroyed, after the base class
        // teardown.
        dismissAllDialogs();
    }

    /**
     * Every path returns true, so no key release reaches the default handling. Keys the base class
     * consumes and the configured custom button return at once. When numberKeyPad is "false", the
     * number, pound and star keys listed here are swallowed without any action.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (super.onKeyUp(keyCode, event)) {
            return true;
        } else if (RootActivity.appConfig2.customButtonValue == keyCode) {
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_6:
                String videoShareKeyEnabled = RootActivity.appConfig.numberKeyPad;
                if (videoShareKeyEnabled != null && videoShareKeyEnabled.trim().equals("false")) {
                    return true;
                }

                // Key 6 acts only when the repository has a pending state with a non-empty label.
                // It then blurs the background and runs a PendingStateTask for that user and label
                // with code 8.
                ActiveChannel videoSharePttState = channelManager.pendingState;
                if (videoSharePttState != null) {
                    String videoShareChannelName = videoSharePttState.pttUserName;
                    String videoShareSenderName = videoSharePttState.label;
                    if (videoShareSenderName != null && videoShareSenderName.length() > 0) {
                        BackgroundBlur.getInstance().blurInBackground(this, new PendingStateTask(this, videoShareChannelName, videoShareSenderName, 8, false));
                    }
                }
                return true;
            case KeyEvent.KEYCODE_7:
                String ptt2KeyEnabled = RootActivity.appConfig.numberKeyPad;
                if (ptt2KeyEnabled != null && ptt2KeyEnabled.trim().equals("false")) {
                    return true;
                }
                startActivity(new Intent(this, PTTHistoryActivity.class));
                return true;
            case KeyEvent.KEYCODE_F1:
                // F1 opens the organize screen, except on three device models where the key is
                // consumed with no action.
                if (Build.MODEL.equals("CM17XA") || Build.MODEL.equals("CS22XA") || Build.MODEL.equals("CS45XA")) {
                    return true;
                } else {
                    startActivity(new Intent(this, OrganizeActivity.class));
                    return true;
                }
            case KeyEvent.KEYCODE_0:
                String ptt2KeyEnabled2 = RootActivity.appConfig.numberKeyPad;
                if (ptt2KeyEnabled2 != null && ptt2KeyEnabled2.trim().equals("false")) {
                    return true;
                }

                // The setup key opens settings only when setupMenuFlag is null or "1". Any other
                // value blocks it, and the value "4" also shows the setup lock dialog.
                String setupKeyFlag = RootActivity.appContextHolder.setupMenuFlag;
                if (setupKeyFlag != null && !setupKeyFlag.equals("1")) {
                    String limitedSetupFlag = RootActivity.appContextHolder.setupMenuFlag;
                    if (limitedSetupFlag != null && limitedSetupFlag.equals("4")) {
                        showSetupLockDialog();
                    }
                    return true;
                }
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case KeyEvent.KEYCODE_F2:
                // F2 is ignored when vibrateOnAlert is set, on the listed models, or while a
                // headset is connected. Otherwise it reopens the last foreground one-to-one
                // channel, if any: it marks that channel foreground, holds it, joins it, stores it
                // under key 3 and opens MainActivity.
                if (channelManager.vibrateOnAlert ||
                        Build.MODEL.startsWith("PNC380") ||
                        Build.MODEL.equals("CM17XA") ||
                        Build.MODEL.equals("CS22XA") ||
                        Build.MODEL.equals("CS45XA")) {
                    return true;
                }

                if (channelManager.headsetConnected) {
                    return true;
                } else {
                    ProPttChannelController oneToOneChannel = channelManager.lastForegroundOneToOneChannel;
                    if (oneToOneChannel == null) {
                        return true;
                    }

                    oneToOneChannel.setForeground(true);
                    channelManager.setForegroundChannel(oneToOneChannel);
                    channelManager.playingSound = true;
                    oneToOneChannel.lockHeld = true;
                    oneToOneChannel.join();
                    channelManager.putChannel(3, oneToOneChannel);

                    Intent channelActivity = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(channelActivity);
                }
                return true;
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_F3:
                startActivity(new Intent(this, PTTHistoryActivity.class));
                return true;
            case KeyEvent.KEYCODE_8:
                String ptt2KeyEnabled3 = RootActivity.appConfig.numberKeyPad;
                if (ptt2KeyEnabled3 != null && ptt2KeyEnabled3.trim().equals("false")) {
                    return true;
                }

                Intent intent = new Intent(this, ChatActivity.class);
                // Key 8 opens chat. If there is a foreground channel, type "1" passes its lock
                // target as chatRoomID and any other type passes its channelID. With no foreground
                // channel, chat opens with no extra.
                ProPttChannelController channel = channelManager.foregroundChannel;
                if (channel != null) {
                    if (channel.getType().equals("1")) {
                        intent.putExtra("chatRoomID", channel.getLockTargetId());
                    } else {
                        intent.putExtra("channelID", channel.getChannelId());
                    }
                }

                startActivity(intent);
                return true;
            case KeyEvent.KEYCODE_9:
                String ptt2KeyEnabled4 = RootActivity.appConfig.numberKeyPad;
                if (ptt2KeyEnabled4 != null && ptt2KeyEnabled4.trim().equals("false")) {
                    return true;
                }

                // The video share dialog returns an unread count. A count of zero or less hides
                // the new badge, while a positive count leaves the badge as it was.
                int videoShareUnreadCount = showVideoShareDialog();
                if (videoShareUnreadCount <= 0) {
                    findViewById(R.id.video_share_new_badge).setVisibility(View.GONE);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                View focusedView = this.getCurrentFocus();
                if (focusedView == null) {
                    return true;
                }

                // DPAD_RIGHT acts only when focus sits on a row container or on the list itself
                // and a row is selected. A position of -1 means no selection and consumes the key.
                if (focusedView instanceof FrameLayout || focusedView instanceof ListView) {
                    int position = channelListView.getSelectedItemPosition();
                    if (position < 0) {
                        return true;
                    }

                    ProPttChannelController selectedChannel = adapter.getItem(position);
                    if (selectedChannel == null) return true;

                    // The selected channel's lockLevel is used as a slot key. A channel already in
                    // the repository is switched to without joining. Otherwise it needs a free
                    // slot and a join.
                    ProPttChannelController existingChannel = channelManager.getChannel(selectedChannel.lockLevel);
                    if (existingChannel != null) {
                        ProPttChannelController foregroundChannel = channelManager.foregroundChannel;
                        // The previous foreground channel, when it has a different id, loses
                        // foreground, VOX and Bluetooth. Chat rooms, type "1", keep their slot
                        // status untouched.
                        if (foregroundChannel != null
                                && !(selectedChannel.getChannelId() == foregroundChannel.getChannelId())) {
                            foregroundChannel.setForeground(false);
                            foregroundChannel.setUseVox(false);
                            foregroundChannel.setUseBluetooth(false);

                            if (!foregroundChannel.getType().equals("1")) {
                                RootActivity.appConfig2.setSlotStatus(foregroundChannel.lockLevel, foregroundChannel.getChannelId(), foregroundChannel.connected, false, false, foregroundChannel.lockHeld);
                                String videoShareFeatureEnabled = RootActivity.appConfig.touchableDevice;
                                if (videoShareFeatureEnabled != null && videoShareFeatureEnabled.trim().equals("false")) {
                                    // On devices whose touchableDevice is "false", the old channel
                                    // is also removed from its slot and left. removeChannel and
                                    // setSlotStatus read lockLevel before setLockLevel(-1) clears
                                    // it, so this order must be kept.
                                    channelManager.removeChannel(foregroundChannel.lockLevel);
                                    RootActivity.appConfig2
                                            .setSlotStatus(foregroundChannel.lockLevel,
                                                    foregroundChannel.getChannelId(),
                                                    foregroundChannel.connected,
                                                    false,
                                                    false,
                                                    false);

                                    foregroundChannel.setLockLevel(-1);
                                    foregroundChannel.leave();
                                }
                            }

                            // A channel whose normal lock status is 2 or 3 is sent an unlock when
                            // it loses foreground.
                            if (foregroundChannel.getNormalLockStatus() == 2 ||
                                    foregroundChannel.getNormalLockStatus() == 3) {
                                foregroundChannel.sendUnlock();
                            }
                        }

                        // The already-joined channel becomes foreground with Bluetooth on and the
                        // main screen opens. No join or slot change happens in this branch.
                        selectedChannel.setForeground(true);
                        selectedChannel.setUseBluetooth(true);
                        channelManager.setForegroundChannel(selectedChannel);

                        Intent i = new Intent(this, MainActivity.class);
                        startActivity(i);
                    } else {
                        // On devices whose touchableDevice is "false", the previous non-chat
                        // foreground channel is released before findFreeSlot runs, so the slot it
                        // held can be reused for the new channel.
                        ProPttChannelController previousChannel = channelManager.foregroundChannel;
                        if (previousChannel != null) {
                            String videoShareFeatureEnabled = RootActivity.appConfig.touchableDevice;
                            if (videoShareFeatureEnabled != null && videoShareFeatureEnabled.trim().equals("false") && !previousChannel.getType().equals("1")) {
                                channelManager.removeChannel(previousChannel.lockLevel);
                                channelManager.setForegroundChannel(null);

                                RootActivity.appConfig2
                                        .setSlotStatus(previousChannel.lockLevel,
                                                previousChannel.getChannelId(),
                                                false,
                                                false,
                                                false,
                                                false);

                                previousChannel.setLockLevel(-1);
                                previousChannel.leave();
                            }
                        }

                        // findFreeSlot returns -1 when every slot is taken. The user then sees the
                        // max channels dialog and nothing is joined.
                        int slot = channelManager.findFreeSlot();
                        if (slot == -1) {
                            showOkDialog(getString(R.string.MaxJoinChannels), getString(R.string.OK), null);
                            return true;
                        }

                        // If the block above released the previous channel, foregroundChannel is
                        // now null and this block is skipped. It only handles the case where the
                        // old foreground channel was kept.
                        ProPttChannelController currentChannel = channelManager.foregroundChannel;
                        if (currentChannel != null) {
                            if (!(selectedChannel.getChannelId() == currentChannel.getChannelId())) {
                                currentChannel.setForeground(false);
                                currentChannel.setUseVox(false);
                                currentChannel.setUseBluetooth(false);

                                if (!currentChannel.getType().equals("1")) {
                                    RootActivity.appConfig2
                                            .setSlotStatus(currentChannel.lockLevel,
                                                    currentChannel.getChannelId(),
                                                    false,
                                                    false,
                                                    false,
                                                    currentChannel.lockHeld);

                                    String videoShareFeatureEnabled = RootActivity.appConfig.touchableDevice;
                                    if (videoShareFeatureEnabled != null && videoShareFeatureEnabled.trim().equals("false")) {
                                        channelManager.removeChannel(currentChannel.lockLevel);
                                        RootActivity.appConfig2
                                                .setSlotStatus(currentChannel.lockLevel,
                                                        currentChannel.getChannelId(),
                                                        false,
                                                        false,
                                                        false,
                                                        false);

                                        currentChannel.setLockLevel(-1);
                                        currentChannel.leave();
                                    }
                                }

                                if (currentChannel.getNormalLockStatus() == 2 ||
                                        currentChannel.getNormalLockStatus() == 3) {
                                    currentChannel.sendUnlock();
                                }
                            }
                        }

                        // The new channel is made foreground, stored in the free slot and held.
                        // joinPending is set before join so that the next updateFloatWindow posts
                        // task code 1 for this join, and a waiting dialog covers the join.
                        selectedChannel.setForeground(true);
                        selectedChannel.setUseBluetooth(true);
                        channelManager.setForegroundChannel(selectedChannel);
                        channelManager.putChannel(slot, selectedChannel);

                        selectedChannel.lockHeld = true;
                        joinPending = true;
                        selectedChannel.join();
                        showWaitingDialog();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_POUND:
                String ptt2KeyEnabled5 = RootActivity.appConfig.numberKeyPad;
                if (ptt2KeyEnabled5 != null && ptt2KeyEnabled5.trim().equals("false")) {
                    return true;
                }

                // Speakerphone is set to the opposite of the current AudioManager state.
                RootActivity.buddyStore.setSpeakerPhone(!RootActivity.audioManager.isSpeakerphoneOn());
                return true;
            case KeyEvent.KEYCODE_STAR:
                String ptt2KeyEnabled6 = RootActivity.appConfig.numberKeyPad;
                if (ptt2KeyEnabled6 != null && ptt2KeyEnabled6.trim().equals("false")) {
                    return true;
                }

                // Star switches Bluetooth by status code: 10 enables it, while 20, 23 and 29
                // disable it. Any other status does nothing.
                switch (RootActivity.buddyStore.getBluetoothStatus()) {
                    case 10:
                        RootActivity.buddyStore.enableBluetooth(29);
                        return true;
                    case 20:
                    case 23:
                    case 29:
                        RootActivity.buddyStore.disableBluetooth(29);
                        return true;
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                // Menu opens the PTT history only on one device model and is swallowed on all
                // others.
                if (Build.MODEL.equals("TELOX_TE320")) {
                    startActivity(new Intent(this, PTTHistoryActivity.class));
                }
                return true;
            // Key code 282 shares this branch with key 2, but only key 2 is subject to the
            // numberKeyPad check. On one model the key does nothing. Otherwise the organize screen
            // opens with isFromMain set.
            case 282:
            case KeyEvent.KEYCODE_2:
                if (keyCode == KeyEvent.KEYCODE_2) {
                    String ptt2KeyEnabled8 = RootActivity.appConfig.numberKeyPad;
                    if (ptt2KeyEnabled8 != null && ptt2KeyEnabled8.trim().equals("false")) {
                        return true;
                    }
                }

                if (Build.MODEL.equals("TELO_M5")) {
                    return true;
                }
                Intent organizePage = new Intent(this, OrganizeActivity.class);
                organizePage.putExtra("isFromMain", true);
                startActivity(organizePage);
                return true;
            case KeyEvent.KEYCODE_3:
                String ptt2KeyEnabled9 = RootActivity.appConfig.numberKeyPad;
                if (ptt2KeyEnabled9 != null && ptt2KeyEnabled9.trim().equals("false")) {
                    return true;
                }
                // Key 3 works only when the repository has a pending state. With the ringer in
                // normal mode, it marks the channel's last record read unless the id is -1,
                // reloads the unread count and refreshes the PTT badge. The list sound plays in
                // every case.
                ActiveChannel pttState = channelManager.pendingState;
                if (pttState != null) {
                    ProPttChannelController ptt2Channel = pttState.channel;
                    if (RootActivity.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        long lastRecordId2 = ptt2Channel.getLastRecordId();
                        if (lastRecordId2 != -1) {
                            ptt2Channel.markRead(Long.toString(lastRecordId2));
                        }
                        ptt2Channel.loadPttUnreadCount();
                        updatePttBadge();
                    }
                }
                channelManager.playListSound(0);
                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * Two separate try blocks keep a failure while reapplying fonts from skipping the location
     * setup that follows.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            final AppSettings pttSettings = RootActivity.appConfig2;
            // A changed list font only triggers a redraw of the adapter rows. The buttons are
            // handled by the mainFontType check below.
            if (pttSettings.listFontType != savedDisplayMode) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            float pttDecrease = (pttTextSize < 20) ? 5 : 10;
            float chatDecrease = (chatTextSize < 20) ? 5 : 10;
            float sendVideoDecrease = (sendVideoTextSize < 20) ? 5 : 10;
            float setupDecrease = (setupTextSize < 20) ? 5 : 10;

            float pttIncrease = (pttTextSize < 20) ? 5 : 10;
            float chatIncrease = (chatTextSize < 20) ? 5 : 10;
            float sendVideoIncrease = (sendVideoTextSize < 20) ? 5 : 10;
            float setupIncrease = (setupTextSize < 20) ? 5 : 10;

            final int mainFontType = pttSettings.mainFontType;
            // Sizes are recomputed from the base sizes whenever mainFontType differs from the last
            // applied mode. For example, an 18 px base with saved mode 1 and new mode 2 gives 13
            // px, and savedTextSizeMode becomes 2.
            if (mainFontType != savedTextSizeMode) {
                if (mainFontType == 2) {
                    if (pttTextSize <= 5) {
                        pttDecrease = 0;
                    }
                    if (chatTextSize <= 5) {
                        chatDecrease = 0;
                    }
                    if (sendVideoTextSize <= 5) {
                        sendVideoDecrease = 0;
                    }
                    if (setupTextSize <= 5) {
                        setupDecrease = 0;
                    }
                    savedTextSizeMode = 2;
                    pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize - pttDecrease);
                    chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize - chatDecrease);
                    sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize - sendVideoDecrease);
                    setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize - setupDecrease);
                } else if (mainFontType == 0) {
                    savedTextSizeMode = 0;
                    pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize + pttIncrease);
                    chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize + chatIncrease);
                    sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize + sendVideoIncrease);
                    setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize + setupIncrease);
                } else {
                    savedTextSizeMode = 1;
                    pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize);
                    chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize);
                    sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize);
                    setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runs only when location is enabled in buddyStore. A LOW sensitivity is raised to
            // MEDIUM in settings, and buddyStore is given sensitivity value 1.
            if (RootActivity.buddyStore.getLocationEnabled()) {
                if (RootActivity.appConfig2.locationSensitivity == Priority.LOW) {
                    RootActivity.appConfig2.setLocationSensitivity(Priority.MEDIUM);
                    RootActivity.buddyStore.setLocationSensitivity(1);
                }

                boolean locationOffExperience = RootActivity.appConfig2.getBooleanPreference("KEY_SEND_LOCATION_OFF_EXPERIENCE", false);
                // With the location-off experience flag set, location use simply mirrors
                // sendLocation and no permission is requested. Without it, the permission flow
                // below runs at most once per process, guarded by the static flag.
                if (locationOffExperience) {
                    if (RootActivity.appConfig2.sendLocation) {
                        RootActivity.buddyStore.setUseLocation(true);
                    } else {
                        RootActivity.buddyStore.setUseLocation(false);
                    }
                } else {
                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                    if (currentapiVersion >= Build.VERSION_CODES.R) {
                        if (locationPermissionRequested == false) {
                            locationPermissionRequested = true;
                            int finePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                            int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                            int bkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            // On R and later, foreground location is requested first while it is
                            // missing; background location is requested on its own once
                            // foreground is granted. The branch below asks only for the missing ones.
                            if (finePermission != PackageManager.PERMISSION_GRANTED ||
                                    coarsePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                        5004);
                            } else if (bkPermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                        5004);
                            } else {
                                RootActivity.appConfig2.setSendLocation(true);
                                RootActivity.buddyStore.setUseLocation(true);
                            }
                        }
                    } else {
                        // Before API level R, fine and coarse location are requested together when
                        // both are missing, or singly when only one is missing. Request code 5004
                        // is used, and once both are granted, location sending is switched on.
                        if (locationPermissionRequested == false) {
                            locationPermissionRequested = true;
                            int finePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                            int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                            if (finePermission != PackageManager.PERMISSION_GRANTED &&
                                    coarsePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                        5004);
                            } else if (finePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5004);
                            } else if (coarsePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 5004);
                            } else {
                                RootActivity.appConfig2.setSendLocation(true);
                                RootActivity.buddyStore.setUseLocation(true);
                            }
                        }
                    }
                }
            }

            final AppSettings pttConfig = RootActivity.appConfig2;
            // The location-off dialog is shown whenever sendLocation is true and showLocationPopup
            // is false. Since this check runs on every resume, the dialog appears on each return
            // to the screen while that holds.
            if (pttConfig.sendLocation && !pttConfig.showLocationPopup) {
                showLocationOffDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On every start the list is rebuilt and all badges are refreshed. Each part has its own try,
     * so a failure in one does not stop the other.
     */
    @Override
    public final void onStart() {
        super.onStart();
        try {
            refreshChannelList();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            updateSetupBadge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the PTT, chat and video badges first, then the setup badge. With new notifications
     * and SC1 equal to "1", the setup badge is shown only for a login type of 2 and is made
     * invisible otherwise. With notifications and no such entry, it is shown whenever setup is
     * enabled. With no notifications, a login type other than 2 removes it. A login type of 2
     * shows it only while setup is enabled.
     */
    public final void updateSetupBadge() {
        updatePttBadge();
        updateChatBadge();
        updateVideoShareState();

        boolean notificationCheck = channelManager.hasNewNotifications();
        Map<String, String> messages = channelManager.messageMap;
        int loginType = checkUpgradeRequired(PttRepository.getInstance(this).serverConfig);

        if (notificationCheck) {
            if (messages != null && messages.containsKey("SC1") && messages.get("SC1").equals("1")) {
                if (loginType != 2) {
                    setupNewBadge.setVisibility(View.INVISIBLE);
                } else {
                    if (setupButton.isEnabled()) {
                        setupNewBadge.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (setupButton.isEnabled()) {
                    setupNewBadge.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (loginType != 2) {
                setupNewBadge.setVisibility(View.GONE);
            } else {
                if (setupButton.isEnabled()) {
                    setupNewBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The chat badge is touched only while the chat button is enabled. A total of 3 shows "3", and
     * zero removes the badge.
     */
    public final void updateChatBadge() {
        if (chatButton.isEnabled()) {
            int count = channelManager.getTotalCount();

            if (count > 0) {
                chatCountBadge.setVisibility(View.VISIBLE);
                chatCountBadge.setText("" + count);
            } else {
                chatCountBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The PTT badge shows the total channel size, for example "2". It is removed when the total is
     * zero or less.
     */
    public final void updatePttBadge() {
        int total = channelManager.getTotalChannelSize();

        if (total > 0) {
            pttCountBadge.setVisibility(View.VISIBLE);
            pttCountBadge.setText("" + total);
        } else {
            pttCountBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The new badge follows hasChannels. The enabled state is set twice, and because the connected
     * check runs last, the final state of the send video button follows the connection together
     * with videoMenuFlag.
     */
    public final void updateVideoShareState() {
        boolean unreadExist = channelManager.hasChannels();
        if (unreadExist) {
            videoShareNewBadge.setVisibility(View.VISIBLE);
        } else {
            videoShareNewBadge.setVisibility(View.GONE);
        }

        if (unreadExist || channelManager.foregroundChannel != null) {
            final String videoShareFlag = RootActivity.appContextHolder.videoMenuFlag;
            if (videoShareFlag == null || !videoShareFlag.equals("0")) {
                sendVideoButton.setEnabled(true);
            }
        } else {
            sendVideoButton.setEnabled(false);
        }

        if (channelManager.connected == true) {
            final String videoShareFlag = RootActivity.appContextHolder.videoMenuFlag;
            if (videoShareFlag == null || !videoShareFlag.equals("0")) {
                sendVideoButton.setEnabled(true);
            }
        } else {
            sendVideoButton.setEnabled(false);
        }
    }

    /**
     * Outside kiosk mode, back moves the whole task behind others instead of finishing this
     * screen. In kiosk mode, back does nothing. With floating PTT on, the float window is bound
     * and this activity becomes the foreground channel's state listener.
     */
    @Override
    public final void onBackPressed() {
        if (!RootActivity.appConfig2.kioskMode) {
            moveTaskToBack(true);
            if (RootActivity.appConfig2.isFloatingPtt) {
                bindFloatWindow();
                ProPttChannelController foregroundChannel = channelManager.foregroundChannel;
                if (foregroundChannel != null) {
                    foregroundChannel.stateListener = this;
                }
            }
        }
    }

    /**
     * This callback and the others below hand their work to runOnUiThread. The task runs at once
     * when already on the UI thread and is posted otherwise. The integer code picks what
     * ChannelListTask does.
     */
    @Override
    public final void onLocaleChanged() {
        runOnUiThread(new ChannelListTask(this, 7));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(requestCode, "onActivityResult requestCode : ", TAG);
        super.onActivityResult(requestCode, resultCode, data);
        // For successful results with request code 1014 or 1017, the orientation is set to
        // portrait and then back to sensor, in that order.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1014 || requestCode == 1017) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    /**
     * Builds a new list from the repository's one-to-one channel map, skipping chat rooms, sorts
     * it and replaces the adapter's list. Because it notifies the adapter, it must run on the UI
     * thread.
     */
    public final void refreshChannelList() {
        SparseArray<ProPttChannelController> channelList = channelManager.oneToOneChannels;
        // Chat rooms (type "1") are not shown in the channel list
        ArrayList<ProPttChannelController> chattingList = new ArrayList<>();
        ProPttChannelController channel;

        // SparseArray.valueAt walks indices 0 to size minus 1 in ascending key order. An empty map
        // yields an empty list, so the list view shows no rows.
        for (int i = 0; i < channelList.size(); i++) {
            channel = channelList.valueAt(i);
            if (channel.getType().equals("1")) continue;
            chattingList.add(channel);
        }

        // The sort works on the fresh list, so the adapter receives a new sorted list on each call
        // rather than having its old one changed.
        Collections.sort(chattingList, channelComparator);

        try {
            for (int i = 0; i < channelList.size(); i++) {
                channel = channelList.valueAt(i);

                Iterator iterator = channel.otherUserIds.iterator();
                if (iterator.hasNext()) {
                    if (channel.getOwnerId().equals(channelManager.userAccount.title)) {
                    }
                }

                while (iterator.hasNext()) {
                    String userId = (String) iterator.next();

                    if (userId.equals(channelManager.userAccount.title)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.channels = chattingList;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onChannelListChanged() {
        runOnUiThread(new ChannelListTask(this, 12));
    }

    @Override
    public final void onStreamStarted(OneToOneChat room) {
        runOnUiThread(new ChannelListTask(this, 14));
    }

    @Override
    public final void onStreamStopped(OneToOneChat room) {

        runOnUiThread(new ChannelListTask(this, 13));
    }

    @Override
    public final void onUiRefresh() {
        runOnUiThread(new ChannelListTask(this, 10));
    }

    /**
     * The notice text is ignored. Task code 11 is posted only while channelManager.loggedOut is
     * false.
     */
    @Override
    public final void onTextNotice(String notice) {
        if (!channelManager.loggedOut) runOnUiThread(new ChannelListTask(this, 11));
    }

    @Override
    public final void onChannelLeft(ProPttChannelController channel) {
        runOnUiThread(new ChannelListTask(this, 8));
    }

    @Override
    public final void onChannelSelected(ProPttChannelController channel) {
        runOnUiThread(new ChannelListTask(this, 9));
    }

    /**
     * The base class handles the status first, then task code 3 refreshes this screen.
     */
    @Override
    public final void notifyFloatWindowStatus(int floatWindowStatus, ProPttChannelController channelNumber, String newValue) {
        super.notifyFloatWindowStatus(floatWindowStatus, channelNumber, newValue);
        runOnUiThread(new ChannelListTask(this, 3));
    }

    @Override
    public final void onPlaybackEvent(int status, ProPttChannelController channelNumber, String newValue) {
        runOnUiThread(new ChannelListTask(this, 4));
    }

    @Override
    public final void onPlayerPaused() {
        runOnUiThread(new ChannelListTask(this, 6));
    }

    @Override
    public final void onProgress(int playbackId, ProPttChannelController player, String progress) {
        runOnUiThread(new ChannelListTask(this, 5));
    }

    /**
     * Task code 0 is posted on every call. Code 1 follows only once after a DPAD_RIGHT join,
     * because joinPending is cleared before the task is posted.
     */
    @Override
    public final void updateFloatWindow(int status, ProPttChannelController channelNumber, String newValue) {
        super.updateFloatWindow(status, channelNumber, newValue);
        runOnUiThread(new ChannelListTask(this, 0));

        if (joinPending) {
            joinPending = false;
            runOnUiThread(new ChannelListTask(this, 1));
        }
    }

    /**
     * The base class always sees the notice. This screen posts task code 2 only when the argument
     * is null.
     */
    @Override
    public final void onNotice(String channelNumber) {
        super.onNotice(channelNumber);


        if (channelNumber == null) {
            runOnUiThread(new ChannelListTask(this, 2));
        }
    }
}
