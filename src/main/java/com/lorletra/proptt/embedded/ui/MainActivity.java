/*
 * Drives the main push-to-talk screen: it binds PTTService, caches the layout's views, and turns
 * channel callbacks, key presses, notification intents and NFC tags into changes of the selected
 * channel and of what the screen shows. Most state is shared through static fields on
 * RootActivity: appState (the PttRepository holding slot channels, the foreground channel and lock
 * sets), appConfig2 (AppSettings) and buddyStore. Callbacks that may arrive off the UI thread are
 * posted with runOnUiThread as small numbered task objects. onCreate must call setContentView
 * before initViews, because initViews binds every view field and measures base text sizes from the
 * fresh layout. selectSlot is the central path: it promotes a slot's channel to foreground and
 * demotes the previous one, then showForegroundChannelInfo fills the screen and ends in
 * updateLockState, which paints the background and lock texts from the channel's lock statuses.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;
import com.skyfishjy.library.RippleBackground;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActiveChannel;
import com.google.android.gms.common.GoogleApiAvailability;
import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.CameraFacing;
import unnamed.ProPttChannelController;
import unnamed.ActivityListener;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import unnamed.ChannelUpdateTask;
import unnamed.ChatDatabase;
import unnamed.OneToOneChat;
import unnamed.UiUpdateTask3;
import unnamed.DateFormats;
import unnamed.DispatchRunnable;
import unnamed.EmBaseActivity;
import unnamed.EventDispatchTask;
import unnamed.VideoChannelController;
import unnamed.Holder;
import unnamed.LogUtil;
import unnamed.MainActivityClickListener;
import unnamed.MainActivityTouchListener;
import unnamed.MainActivityUpdateTask;
import unnamed.MessageDispatcher;
import unnamed.MessageUpdater;
import unnamed.DownloadTask;
import unnamed.NoticesDatabaseHelper;
import unnamed.NotificationHelper2;
import unnamed.MiscUtils;
import unnamed.TextSizeUtil;
import unnamed.PttDatabase;
import unnamed.BackgroundBlur;
import unnamed.PendingStateTask;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.PttMode2;
import unnamed.Priority;
import unnamed.ProximitySensorListener;
import unnamed.PttMode;
import unnamed.Record;
import unnamed.PttRepository;
import unnamed.ServiceConnectionHandler;
import unnamed.StatusThread;
import unnamed.TaskRunnable;
import unnamed.UiActionRunnable;
import unnamed.UiEvent;
import unnamed.UiUpdateTask;
import unnamed.UiUpdateTask2;
import unnamed.UiUpdateTask4;
import unnamed.LocaleSettings;
import unnamed.VoxMode;
import unnamed.WindowTouchListener;

public class MainActivity extends EmBaseActivity {
    /**
     * Process-wide flag that onResume sets the first time it asks for location permissions, so
     * later resumes do not ask again; onCreate also checks it before requesting the combined audio
     * and location set.
     */
    public static boolean locationPermissionRequested;
    public TextView setupButton;
    /**
     * releaseWakeLock releases this lock and sets it to null, so a second call finds null and
     * skips the release.
     */
    public PowerManager.WakeLock wakeLock;
    public TextView pttButton;
    public TextView chatButton;
    public NoticesDatabaseHelper dbHelper;
    public TextView sendVideoButton;
    public TextView video_lockText;
    public ViewPager pager;
    /**
     * Base text size in pixels as the layout defines it, read in initViews before any font offset
     * is applied. onActivityResult for request 1016 reapplies the offset from these stored bases,
     * so repeated settings changes do not stack. The other text size fields below follow the same
     * rule.
     */
    public float channelNameTextSize;
    public TextView dialogContent;
    public float videoLockTextSize;
    public TextView sosLeftText;
    public float sendLockTextSize;
    public TextView sosRightText;
    public float masterLockTextSize;
    public ImageView recordIcon;
    public float receiveLockTextSize;
    public ImageView padlockIcon;
    public float pttTextSize;
    public ImageView bluetoothIcon;
    public float chatTextSize;
    public ImageView pinIcon;
    public float sendVideoTextSize;
    public ImageView locationPinIcon;
    public float setupTextSize;
    public ImageView networkCheckIcon;
    public ImageView keyIcon;
    public ImageButton navLeftButton;
    public ImageButton navCenterButton;
    public ImageButton connectButton;
    public ImageButton channelLeftButton;
    public ImageButton channelRightButton;
    public TextView setupBadge;
    public TextView pttBadge;
    public TextView chatBadge;
    public TextView video_share_new_badge;
    public FrameLayout lockLayout;
    public FrameLayout alertLayout;
    public FrameLayout sosCloseButton;
    public FrameLayout alertCloseButton;
    public FrameLayout networkCheckLayout;
    public RippleBackground lockRippleRight;
    public RippleBackground lockRippleLeft;
    public RippleBackground sosRippleLeft;
    public RippleBackground sosRippleRight;
    /**
     * Horizontal middle of touchEventView, captured together with touchDownX on ACTION_DOWN in
     * onSwipeTouch and compared with the ACTION_UP position to tell which way a swipe crossed.
     */
    public float touchMidX;
    public float touchDownX;
    /**
     * Obtained in onCreate. proximityListener is registered on it when a lock status of 4 is seen
     * and is unregistered in onPause, onDestroy and whenever the foreground channel has no lock.
     */
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    /**
     * Created anew by each initViews call; every register and unregister call in this class passes
     * the current value of this field.
     */
    public ProximitySensorListener proximityListener;
    public FrameLayout rootLayout;
    public FrameLayout sosBackground;
    public View channelBar;
    public PTTService pttService;
    public LinearLayout touchEventView;
    public RelativeLayout channelTextLayout;
    /**
     * Account title captured in onCreate. onCallStatus compares the caller with it, and the
     * padlock icon is selected when a channel's accountChannels map has this key.
     */
    public String accountId4;
    public RelativeLayout pttLayout;
    public RelativeLayout oneToOneDisconnectedLayout;
    public RelativeLayout chatLayout;
    public RelativeLayout sosLayout;
    public RelativeLayout sendVideoLayout;
    public TextView channelNameText;
    public RelativeLayout setupLayout;
    public TextView totalCountText;
    public RelativeLayout navigationLayout;
    public TextView usersCountText;
    public RelativeLayout bottomLayout;
    public TextView sendLockText;
    public VideoView videoPlayView;
    public TextView received_text;
    public SurfaceView previewSurface;
    public TextView masterLockText;
    public SurfaceView previewSurface2;
    /**
     * Pairs bindService in onCreate with unbindService in onDestroy, so the connection is bound at
     * most once per instance and not unbound twice.
     */
    public boolean serviceBound = false;
    /**
     * Channel this screen last made foreground through selectSlot. onMicStatus reacts only to this
     * channel's id, onStart re-attaches it as listener target, showForegroundChannelInfo compares
     * it when disabling lock controls, and onNewIntent and onDestroy reset it.
     */
    public ProPttChannelController lastForegroundChannel = null;
    public Boolean pendingFlag = Boolean.FALSE;
    /**
     * Requested under code 5000 in onCreate when location may be needed and the location-off
     * experience preference is unset; it holds audio and both location permissions.
     */
    public final String[] requiredPermissions = {"android.permission.RECORD_AUDIO",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Created on the thread that constructs the activity, the main thread, so runnables posted to
     * it, such as the 60-second timeout in onCreate, run on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Selector 15 handles clicks on received_text. initViews also sets it on video_lockText, but a
     * later call in initViews replaces it there with selector 14.
     */
    public final MainActivityClickListener receiveLockClickListener = new MainActivityClickListener(this, 15);
    /**
     * Selector 16 handles clicks on masterLockText, which updateLockState makes clickable only
     * when an underlined location label is shown.
     */
    public final MainActivityClickListener masterLockClickListener = new MainActivityClickListener(this, 16);
    /**
     * One touch listener shared by lockLayout and sendLockText, so touching either the lock area
     * or its text reaches the same handler.
     */
    public final WindowTouchListener lockTouchListener = new WindowTouchListener(3);
    /**
     * Passed to bindService in onCreate and to unbindService in onDestroy; both calls must use
     * this same object for the unbind to match the bind.
     */
    public final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(this, 1);
    /**
     * Installed in initViews as the listener of appState.soundPlayer, so sound events are routed
     * to this activity's Holder.
     */
    public final Holder channelCallback = new Holder(this, 16);
    public final MessageDispatcher mainHandler2 = new MessageDispatcher(this, Looper.getMainLooper(), 12);
    /**
     * Status thread created in onResume. A replaced or paused thread is told to end by setting its
     * stopped flag, and onPause clears the field.
     */
    public StatusThread periodicTask = null;
    public final UiActionRunnable statusRunnable = new UiActionRunnable(this, 24);

    /**
     * Static bridge that runs the base-class dismissFloatDialog for the given activity, skipping
     * this class's override, which would also post a TaskRunnable to the UI thread.
     */
    public static void dismissFloatDialogOf(MainActivity activity, String title) {
        activity.superDismissFloatDialog(title);
    }

    /**
     * Drops from appState every slot channel that is one-to-one (type "1") or not connected,
     * leaving connected group channels in their slots. Each dropped channel loses its slot
     * (lockLevel -1), foreground status, vox and bluetooth use, and a dropped foreground channel
     * also clears appState's foreground. Any exception is printed and ends the loop.
     */
    public static void leaveAllChannels() {
        try {
            // Slots are keyed by lockLevel, and SparseArray.valueAt walks entries in ascending key
            // order, so channels are visited from the lowest slot up.
            SparseArray channels = RootActivity.appState.slotChannels;
            for (int i = 0; i < channels.size(); i++) {
                ProPttChannelController channel = (ProPttChannelController) channels.valueAt(i);
                // Example: a connected type "F" channel is kept; the same channel while
                // disconnected, or any type "1" channel, is removed.
                if (channel != null && (channel.getType().equals("1") || !channel.connected)) {
                    if (!channel.getType().equals("1")) {
                        // Only non one-to-one channels persist slot status. The last three
                        // arguments are false in the positions where selectSlot passes the
                        // foreground flag, the vox flag and lockHeld.
                        RootActivity.appConfig2.setSlotStatus(channel.lockLevel, channel.getChannelId(), channel.connected, false, false, false);
                        RootActivity.appConfig2.setEmptySlotStatus(channel.lockLevel);
                    }
                    // Removal must use the slot number before setLockLevel(-1) overwrites it on
                    // the next line.
                    RootActivity.appState.removeChannel(channel.lockLevel);
                    channel.setLockLevel(-1);
                    if (channel.isChannelForeground()) {
                        RootActivity.appState.setForegroundChannel(null);
                    }
                    channel.setForeground(false);
                    channel.setUseVox(false);
                    channel.setUseBluetooth(false);
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so callers such as openChannelList continue
            // even if the walk stops part way.
            e.printStackTrace();
        }
    }

    @Override
    public final void onDeviceInfo(ProPttChannelController channel, String location, String status, String phone, String model, String bt) {
        // Device details arrive on the caller's thread; ChannelUpdateTask applies them on the UI
        // thread.
        runOnUiThread(new ChannelUpdateTask(this, channel, location, status, phone, model, bt));
    }

    public final void updatePttBadge() {
        // Example: 3 unread rows show "3"; 0 hides the badge with GONE so it takes no space.
        int count = PttDatabase.getInstance(this).getUnreadCount();
        if (count > 0) {
            pttBadge.setVisibility(View.VISIBLE);
            pttBadge.setText("" + count);
            return;
        }
        pttBadge.setVisibility(View.GONE);
    }

    @Override
    public final void updateFloatWindow(int code, ProPttChannelController channel, String message) {
        super.updateFloatWindow(code, channel, message);
        runOnUiThread(new MainActivityUpdateTask(this, channel, 0));
    }

    /**
     * Counts unread chat rows with cell type 13 for this account, server and channel, then updates
     * sos_badge. A single unread row leaves the badge INVISIBLE; two or more show the count,
     * capped at 999. Example: 1 → hidden, 2 → "2", 1500 → "999".
     */
    public final void showUnreadBadgeFor(int channelId) {
        ChatDatabase chatDatabase = ChatDatabase.getInstance(this);
        PttRepository repository = PttRepository.getInstance(chatDatabase.context);
        Locale locale = Locale.ENGLISH;
        // Account and server strings go through escapeSql so a quote inside them stays part of the
        // SQL literal; the channel id is an int and is appended directly.
        Cursor cursor = chatDatabase.queryChat(MiscUtils.buildFive("SELECT count(*) FROM chat WHERE KEY_ACCOUNT ='",
                escapeSql(repository.userAccount.title), "' AND KEY_SERVER_ADDRESS = '", escapeSql(repository.serverUrl),
                "' AND KEY_CHANNEL_ID = '").append(channelId)
                .append("' AND KEY_READ = '0' AND KEY_CELL_TYPE = '13'").toString());
        int count;
        // An empty result set counts as zero.
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        } else {
            count = 0;
        }
        // The cursor is closed before any view work, so the early returns below cannot leave it
        // open.
        cursor.close();
        TextView sosBadge = (TextView) findViewById(R.id.sos_badge);
        if (count > 1) {
            sosBadge.setVisibility(View.VISIBLE);
            if (count > 999) {
                sosBadge.setText("999");
                return;
            }
            sosBadge.setText(Integer.toString(count));
            return;
        }
        sosBadge.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onLoginResult(ProPttChannelController channel, String name) {
        runOnUiThread(new MainActivityUpdateTask(this, channel, 1));
    }

    /**
     * Shows the video share badge only when device login is in use; without it the badge is GONE.
     * With device login, device mode "0" or "3" on a server type other than 80 returns without
     * touching the badge, so it keeps its previous visibility. A null device mode shows the badge.
     */
    public final void updateVideoShareBadge() {
        if (RootActivity.appState.isUseDeviceLogin()) {
            String deviceMode = RootActivity.appContextHolder.deviceMode;
            // Video share is not offered in device modes "0" and "3" unless the server type is 80
            if (deviceMode != null && RootActivity.appState.getServerType() != 80
                    && (deviceMode == null || deviceMode.equals("0") || RootActivity.appContextHolder.deviceMode.equals("3"))) {
                return;
            }
            video_share_new_badge.setVisibility(View.VISIBLE);
            return;
        }
        video_share_new_badge.setVisibility(View.GONE);
    }

    @Override
    public final void onTimeUpdate(long delay) {
        // Passes the delay to UiUpdateTask3 with selector 0 on the UI thread; onResume posts the
        // same task with delay 0 when not connected.
        runOnUiThread(new UiUpdateTask3(this, delay, 0)
);
    }

    /**
     * Paints the locked-by-other background for the foreground channel. themeMode ordinal 0 picks
     * light_ drawables and ordinal 1 dark_ drawables; other ordinals leave the background
     * unchanged. One-to-one channels use oneToOneChannelColor, all others normalChannelColor, and
     * colour ordinals 0 to 6 each map to one drawable; any other colour ordinal also leaves the
     * background unchanged.
     */
    public final void updateLockedByOtherBackground() {
        PttRepository repository = RootActivity.appState;
        ProPttChannelController channel = repository.foregroundChannel;
        int ordinal = repository.themeMode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                if (channel != null && channel.getType().equals("1")) {
                    switch (RootActivity.appState.oneToOneChannelColor.ordinal()) {
                        case 0:
                            rootLayout.setBackgroundResource(R.drawable.dark_lockedbyother_gradient);
                            return;
                        case 1:
                            rootLayout.setBackgroundResource(R.drawable.dark_lockedbyother_one_to_one_gradient);
                            return;
                        case 2:
                            rootLayout.setBackgroundResource(R.drawable.dark_yellow_lockedbyother_gradient);
                            return;
                        case 3:
                            rootLayout.setBackgroundResource(R.drawable.dark_green_lockedbyother_gradient);
                            return;
                        case 4:
                            rootLayout.setBackgroundResource(R.drawable.dark_purple_lockedbyother_gradient);
                            return;
                        case 5:
                            rootLayout.setBackgroundResource(R.drawable.dark_pink_lockedbyother_gradient);
                            return;
                        // Colour 6 maps to the dark black drawable; the light-theme branches below
                        // use that same dark drawable for colour 6.
                        case 6:
                            rootLayout.setBackgroundResource(R.drawable.dark_black_lockedbyother_gradient);
                            return;
                        default:
                            break;
                    }
                } else {
                    switch (RootActivity.appState.normalChannelColor.ordinal()) {
                        case 0:
                            rootLayout.setBackgroundResource(R.drawable.dark_lockedbyother_gradient);
                            return;
                        case 1:
                            rootLayout.setBackgroundResource(R.drawable.dark_lockedbyother_one_to_one_gradient);
                            return;
                        case 2:
                            rootLayout.setBackgroundResource(R.drawable.dark_yellow_lockedbyother_gradient);
                            return;
                        case 3:
                            rootLayout.setBackgroundResource(R.drawable.dark_green_lockedbyother_gradient);
                            return;
                        case 4:
                            rootLayout.setBackgroundResource(R.drawable.dark_purple_lockedbyother_gradient);
                            return;
                        case 5:
                            rootLayout.setBackgroundResource(R.drawable.dark_pink_lockedbyother_gradient);
                            return;
                        case 6:
                            rootLayout.setBackgroundResource(R.drawable.dark_black_lockedbyother_gradient);
                            return;
                        default:
                            break;
                    }
                }
            }
        } else if (channel != null && channel.getType().equals("1")) {
            switch (RootActivity.appState.oneToOneChannelColor.ordinal()) {
                case 0:
                    rootLayout.setBackgroundResource(R.drawable.light_lockedbyother_gradient);
                    return;
                case 1:
                    rootLayout.setBackgroundResource(R.drawable.light_lockedbyother_one_to_one_gradient);
                    return;
                case 2:
                    rootLayout.setBackgroundResource(R.drawable.light_yellow_lockedbyother_gradient);
                    return;
                case 3:
                    rootLayout.setBackgroundResource(R.drawable.light_green_lockedbyother_gradient);
                    return;
                case 4:
                    rootLayout.setBackgroundResource(R.drawable.light_purple_lockedbyother_gradient);
                    return;
                case 5:
                    rootLayout.setBackgroundResource(R.drawable.light_pink_lockedbyother_gradient);
                    return;
                case 6:
                    rootLayout.setBackgroundResource(R.drawable.dark_black_lockedbyother_gradient);
                    return;
                default:
                    break;
            }
        } else {
            switch (RootActivity.appState.normalChannelColor.ordinal()) {
                case 0:
                    rootLayout.setBackgroundResource(R.drawable.light_lockedbyother_gradient);
                    return;
                case 1:
                    rootLayout.setBackgroundResource(R.drawable.light_lockedbyother_one_to_one_gradient);
                    return;
                case 2:
                    rootLayout.setBackgroundResource(R.drawable.light_yellow_lockedbyother_gradient);
                    return;
                case 3:
                    rootLayout.setBackgroundResource(R.drawable.light_green_lockedbyother_gradient);
                    return;
                case 4:
                    rootLayout.setBackgroundResource(R.drawable.light_purple_lockedbyother_gradient);
                    return;
                case 5:
                    rootLayout.setBackgroundResource(R.drawable.light_pink_lockedbyother_gradient);
                    return;
                case 6:
                    rootLayout.setBackgroundResource(R.drawable.dark_black_lockedbyother_gradient);
                    return;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onCallStatus(ProPttChannelController channel, String from) {
        // Selector 2 is posted when the call status comes from this account, selector 3 for anyone
        // else.
        if (from.equals(accountId4)) {
            runOnUiThread(new MainActivityUpdateTask(this, channel, 2));
            return;
        }
        runOnUiThread(new MainActivityUpdateTask(this, channel, 3));
    }

    /**
     * Moves to the next occupied slot, wrapping from the last to the first. Example with slots
     * keyed 0, 1 and 2: foreground slot 2 is at index 2, index becomes 3, which exceeds size - 1 =
     * 2, so index 0 (slot 0) is selected. Nothing happens while input is locked, with no
     * foreground channel, or when the foreground slot is not in the array.
     */
    public final void moveToNextChannel() {
        try {
            PttRepository repository = RootActivity.appState;
            if (!repository.inputLocked) {
                ProPttChannelController foreground = repository.foregroundChannel;
                if (foreground != null) {
                    SparseArray channels = repository.getSlotChannels();
                    // indexOfKey returns a negative value when the foreground channel's slot is
                    // absent, as for a channel whose lockLevel is -1.
                    int index = channels.indexOfKey(foreground.lockLevel);
                    if (index >= 0) {
                        index++;
                        // The wrap works on array positions, not slot numbers, so gaps in the keys
                        // do not matter: keys 0 and 2 sit at indices 0 and 1.
                        selectSlot(((ProPttChannelController) channels.valueAt(index > channels.size() - 1 ? 0 : index)).lockLevel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void refreshChannelView() {
        // Re-inflates the standard layout, which replaces every view the fields point to;
        // onCreate's choice of the larger layout is not repeated here.
        setContentView(R.layout.em_main_activity);
        // initViews must follow at once, because until it runs every view field still refers to
        // the discarded hierarchy.
        initViews();
    }

    /**
     * Writes the channel title for a slot. A one-to-one channel prefers the speaker record of
     * currentUserId, then its display name when this account owns it and the name is not empty,
     * then the owner name. Other channels show "[displayNo]" when channelNameOnMain is "true",
     * otherwise "[displayNo] displayName". A slot with no channel clears the title and the record
     * icon.
     */
    public final void updateChannelTitle(int slotType) {
        String logTag = this.logTag;
        try {
            ProPttChannelController channel = RootActivity.appState.getChannel(slotType);
            if (channel != null) {
                DLog.log(logTag, "onChannelTitleUpdate0 :" + channel.toString());
                if (channel.getType().equals("1")) {
                    // channelSpeakers is keyed by user id; a missing entry falls through to the
                    // owner checks.
                    Record record = (Record) RootActivity.appState.channelSpeakers.get(channel.currentUserId);
                    if (record != null) {
                        channelNameText.setText(record.subtitle);
                        return;
                    }
                    if (channel.getOwnerId().equals(RootActivity.appState.userAccount.title)
                            && channel.getChannelDisplayName() != null && !channel.getChannelDisplayName().isEmpty()) {
                        channelNameText.setText(channel.getChannelDisplayName());
                        return;
                    }
                    channelNameText.setText(channel.getOwnerName());
                    return;
                }
                String channelNameOnly = RootActivity.appConfig.channelNameOnMain;
                // Example: display number 12 and name Ops give "[12]" when the flag trims to
                // "true", otherwise "[12] Ops".
                if (channelNameOnly != null && channelNameOnly.trim().equals("true")) {
                    channelNameText.setText("[" + channel.getChannelDisplayNo() + "]");
                } else {
                    channelNameText.setText("[" + channel.getChannelDisplayNo() + "] " + channel.getChannelDisplayName());
                }
                DLog.log(logTag, "onChannelTitleUpdate4 :" + channel.getChannelDisplayName());
                String channelNumber = channel.getChannelNo();
                if (!channel.getType().equals("F") && !channel.getType().equals("P")) {
                    if (channel.getType().equals("S")) {
                        channelNumber.substring(0, 3);
                        channelNumber.substring(3);
                    }
                    return;
                }
                channelNumber.substring(0, 3);
                channelNumber.substring(3, 7);
                channelNumber.substring(7);
                return;
            }
            recordIcon.setSelected(false);
            channelNameText.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a slot's channel the foreground channel and refreshes the screen. With a channel
     * present it claims the channel's callbacks, updates the notification and settles vox use; it
     * then demotes a different previous foreground channel, promotes the new one, rewrites the
     * title and saves the selected slot. An empty slot still updates the title and saved slot but
     * leaves the previous foreground channel in place. Exceptions are printed and swallowed.
     */
    public final void selectSlot(int slotType) {
        String logTag = this.logTag;
        LogUtil.log(slotType, "onSlotChange slotType : ", logTag);
        try {
            ProPttChannelController channel = RootActivity.appState.getChannel(slotType);
            if (channel != null) {
                RootActivity.appState.updateLockMediaProfile();
                channelBar.setVisibility(View.VISIBLE);
                // Points the channel's callbacks at this activity, so its later state changes
                // arrive through the overrides in this class.
                channel.stateListener = this;
                channel.rootActivity = this;
                boolean connected = channel.connected;
                NotificationHelper2.getInstance2(this).showCurrentChannel(channel);
                if (connected) {
                    // With vox switched off globally, nothing vox-related changes here, whatever
                    // the channel's own setting.
                    if (RootActivity.appConfig2.voxType != VoxMode.VOX_OFF) {
                        if (channel.isUseVox()) {
                            int audioPermission = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
                            int cameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
                            // Vox needs both audio and camera permission.
                            if (audioPermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
                                RootActivity.buddyStore.setVoxEnabled(true);
                            } else {
                                // Vox is turned off on the channel at once; the request below only
                                // asks for permission, and the channel's vox stays off until
                                // something sets it again.
                                channel.setUseVox(false);
                                int audioPermission2 = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
                                int cameraPermission2 = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
                                // Request codes tell the cases apart: 5001 when both permissions
                                // are missing, 5002 for audio only, 5003 for camera only.
                                if (audioPermission2 != PackageManager.PERMISSION_GRANTED && cameraPermission2 != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"},
                                            5001);
                                } else if (audioPermission2 != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 5002);
                                } else if (cameraPermission2 != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 5003);
                                }
                            }
                        } else {
                            RootActivity.buddyStore.setVoxEnabled(false);
                        }
                    }
                } else {
                    // A disconnected channel gets vox off and the disabled background.
                    RootActivity.buddyStore.setVoxEnabled(false);
                    showDisabledBackground();
                }
            }
            PttRepository repository = RootActivity.appState;
            ProPttChannelController prevForegroundChannel = repository.foregroundChannel;
            // With keepPreviousChannel set, the old foreground channel keeps its flags and any
            // lock it holds.
            if (prevForegroundChannel != null && !repository.keepPreviousChannel) {
                DLog.log(logTag, "prevForegroundChannel.getSlotType : " + prevForegroundChannel.lockLevel);
                // Compared by channel id, so reselecting the current channel does not demote it or
                // release its lock.
                if (channel != null && prevForegroundChannel.getChannelId() != channel.getChannelId()) {
                    prevForegroundChannel.setForeground(false);
                    prevForegroundChannel.setUseVox(false);
                    prevForegroundChannel.setUseBluetooth(false);
                    if (!prevForegroundChannel.getType().equals("1")) {
                        RootActivity.appConfig2.setSlotStatus(prevForegroundChannel.lockLevel, prevForegroundChannel.getChannelId(),
                                prevForegroundChannel.connected, false, false, prevForegroundChannel.lockHeld);
                    }
                    // Lock statuses 2 and 3 are the ones updateLockState shows as requesting and
                    // as locked by this device, so leaving a channel in either state sends an
                    // unlock.
                    if (prevForegroundChannel.getNormalLockStatus() == 2 || prevForegroundChannel.getNormalLockStatus() == 3) {
                        prevForegroundChannel.sendUnlock();
                    }
                }
            }
            if (channel != null) {
                // setForegroundChannel runs before the status and info calls below, which compare
                // against appState.foregroundChannel and would otherwise see the previous channel.
                RootActivity.appState.setForegroundChannel(channel);
                if (!channel.getType().equals("1")) {
                    // Persists this slot as foreground with the channel's current vox and lockHeld
                    // values; one-to-one channels are not persisted.
                    RootActivity.appConfig2.setSlotStatus(slotType, channel.getChannelId(), channel.connected, true,
                            channel.isUseVox(), channel.lockHeld);
                }
                channel.setForeground(true);
                channel.setUseBluetooth(true);
                // Arrows are updated here and again inside showForegroundChannelInfo, which can
                // also be called on its own.
                updateChannelArrows(slotType);
                lastForegroundChannel = channel;
                // The channel's own lockMessage is passed as the status text that MessageUpdater
                // shows.
                updateForegroundChannelStatus(channel, channel.lockMessage);
                showChannelAlert(channel);
                showForegroundChannelInfo(channel);
            }
            updateChannelTitle(slotType);
            // The selected slot is saved even when the slot is empty.
            RootActivity.appConfig2.setSelectedSlotType(slotType);
            ProPttChannelController foregroundChannel = RootActivity.appState.foregroundChannel;
            // No foreground channel, or a normal lock status of 0, resets the main screen state
            // and stops the proximity sensor.
            if (foregroundChannel == null || foregroundChannel.getNormalLockStatus() == 0) {
                RootActivity.appState.resetMainActivity();
                sensorManager.unregisterListener(proximityListener);
            }
            // The floating PTT window label follows the new foreground channel only when that mode
            // is on and a window exists.
            if (RootActivity.appConfig2.isFloatingPtt) {
                ProPttChannelController current = RootActivity.appState.foregroundChannel;
                if (current != null) {
                    FloatWindow window = floatWindow;
                    if (window != null) {
                        window.updateLabel(current);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onChannelStateChanged(ProPttChannelController channel, int slot, String displayName, int durationSeconds, String location, String station) {
        super.onChannelStateChanged(channel, slot, displayName, durationSeconds, location, station);
        // The base class handles the event first; UiUpdateTask2 then updates this screen on the UI
        // thread with the location and slot.
        runOnUiThread(new UiUpdateTask2(this, location, channel, slot));
    }

    /**
     * Moves to the previous occupied slot, wrapping from the first to the last. Example with slots
     * keyed 0, 1 and 2: foreground slot 0 is index 0, --index gives -1, so index size - 1 = 2
     * (slot 2) is selected. The same guards as moveToNextChannel apply.
     */
    public final void moveToPreviousChannel() {
        try {
            PttRepository repository = RootActivity.appState;
            if (!repository.inputLocked) {
                ProPttChannelController foreground = repository.foregroundChannel;
                if (foreground != null) {
                    SparseArray channels = repository.getSlotChannels();
                    int index = channels.indexOfKey(foreground.lockLevel);
                    if (index >= 0) {
                        selectSlot(((ProPttChannelController) channels.valueAt(--index < 0 ? channels.size() - 1 : index)).lockLevel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onErrorText(String errorMessage) {
        super.onErrorText(errorMessage);
        // Only a null message on a non-zero server type posts selector 4; onCreate calls this with
        // null when already connected.
        if (errorMessage == null && RootActivity.appState.getServerType() != 0) {
            runOnUiThread(new UiActionRunnable(this, 4));
        }
    }

    /**
     * Binds every view field from the current layout, applies text sizes and visibility rules,
     * wires all listeners, sets audio routing and then restores the selected channel. It must run
     * after setContentView, and it runs again after refreshChannelView re-inflates the layout.
     */
    public final void initViews() {
        PttRepository repository = RootActivity.appState;
        // appState keeps a reference to this activity, replaced on every initViews call.
        repository.mainActivity = this;
        Holder callback = channelCallback;
        repository.soundPlayer.listener = callback;
        rootLayout = (FrameLayout) findViewById(R.id.view_root);
        dbHelper = NoticesDatabaseHelper.getInstance(this);
        navLeftButton = (ImageButton) findViewById(R.id.btn_navigation_left);
        ImageButton navRightButton = (ImageButton) findViewById(R.id.btn_navigation_right);
        sosLayout = (RelativeLayout) findViewById(R.id.sos_layout);
        sosCloseButton = (FrameLayout) findViewById(R.id.sos_close);
        alertLayout = (FrameLayout) findViewById(R.id.alert_layout);
        alertCloseButton = (FrameLayout) findViewById(R.id.alert_close);
        navCenterButton = (ImageButton) findViewById(R.id.btn_navigation_center);
        connectButton = (ImageButton) findViewById(R.id.btn_connect);
        channelLeftButton = (ImageButton) findViewById(R.id.btn_channel_left);
        channelRightButton = (ImageButton) findViewById(R.id.btn_channel_right);
        // checking direction of current locale
        byte directionality = Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0));
        if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT
                && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
            channelLeftButton.setImageResource(R.drawable.selector_main_move_left);
            channelRightButton.setImageResource(R.drawable.selector_main_move_right);
        } else {
            channelLeftButton.setImageResource(R.drawable.selector_main_move_right);
            channelRightButton.setImageResource(R.drawable.selector_main_move_left);
        }
        setupButton = (TextView) findViewById(R.id.btn_setup);
        pttButton = (TextView) findViewById(R.id.btn_ptt);
        chatButton = (TextView) findViewById(R.id.btn_chat);
        pttLayout = (RelativeLayout) findViewById(R.id.ptt_layout);
        chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
        sendVideoLayout = (RelativeLayout) findViewById(R.id.send_video_layout);
        setupLayout = (RelativeLayout) findViewById(R.id.setup_layout);
        // Both buttons are enabled on every build of the views, so an earlier disabled state does
        // not carry over.
        pttButton.setEnabled(true);
        chatButton.setEnabled(true);
        TextView sendVideo = (TextView) findViewById(R.id.btn_send_video);
        sendVideoButton = sendVideo;
        // This first setting is revisited below once the connection state is checked.
        if (RootActivity.appContextHolder.videoShareAllowed) {
            sendVideo.setEnabled(true);
        } else {
            sendVideo.setEnabled(false);
        }
        TextView channelText = (TextView) findViewById(R.id.ch_text);
        channelTextLayout = (RelativeLayout) findViewById(R.id.layout_ch_text);
        channelNameText = (TextView) findViewById(R.id.em_text_channel_name);
        channelBar = findViewById(R.id.layout_channel_bar);
        lockLayout = (FrameLayout) findViewById(R.id.lock_layout);
        navigationLayout = (RelativeLayout) findViewById(R.id.navigation);
        bottomLayout = (RelativeLayout) findViewById(R.id.common_bottom_layout);
        touchEventView = (LinearLayout) findViewById(R.id.touchEventView);
        LinearLayout pageLayout = (LinearLayout) findViewById(R.id.page_layout);
        sosBackground = (FrameLayout) findViewById(R.id.sos_background);
        bluetoothIcon = (ImageView) findViewById(R.id.img_main_bluetooth);
        padlockIcon = (ImageView) findViewById(R.id.img_main_padlock);
        recordIcon = (ImageView) findViewById(R.id.img_main_record);
        keyIcon = (ImageView) findViewById(R.id.img_main_key);
        pinIcon = (ImageView) findViewById(R.id.img_main_pin);
        totalCountText = (TextView) findViewById(R.id.text_main_tot);
        usersCountText = (TextView) findViewById(R.id.text_main_users);
        sendLockText = (TextView) findViewById(R.id.sendLockText);
        received_text = (TextView) findViewById(R.id.receiveLockText);
        video_lockText = (TextView) findViewById(R.id.video_lockText);
        masterLockText = (TextView) findViewById(R.id.masterLockText);
        videoPlayView = (VideoView) findViewById(R.id.surface_play_video);
        previewSurface = (SurfaceView) findViewById(R.id.surface_preview_video);
        previewSurface2 = (SurfaceView) findViewById(R.id.surface_preview_video2);
        lockRippleRight = (RippleBackground) findViewById(R.id.img_lock_animation_right);
        lockRippleLeft = (RippleBackground) findViewById(R.id.img_lock_animation_left);
        sosRippleRight = (RippleBackground) findViewById(R.id.img_sos_animation_right);
        sosRippleLeft = (RippleBackground) findViewById(R.id.img_sos_animation_left);
        oneToOneDisconnectedLayout = (RelativeLayout) findViewById(R.id.layout_one_to_one_disconnected);
        pttBadge = (TextView) findViewById(R.id.ptt_count_badge);
        chatBadge = (TextView) findViewById(R.id.chat_count_badge);
        setupBadge = (TextView) findViewById(R.id.setup_new_badge);
        video_share_new_badge = (TextView) findViewById(R.id.video_share_new_badge);
        dialogContent = (TextView) findViewById(R.id.dialog_content);
        sosLeftText = (TextView) findViewById(R.id.sos_left_text);
        sosRightText = (TextView) findViewById(R.id.sos_right_text);
        locationPinIcon = (ImageView) findViewById(R.id.locationPin);
        networkCheckIcon = (ImageView) findViewById(R.id.img_network_check);
        networkCheckLayout = (FrameLayout) findViewById(R.id.layout_network_check);
        pager = (ViewPager) findViewById(R.id.pager);
        // The receive-lock text starts hidden; updateLockState shows it when another user holds
        // the lock.
        received_text.setVisibility(View.GONE);

        // Sizes are read in pixels from the just-inflated layout before any change, so the offsets
        // below always apply to the layout's own values.
        channelNameTextSize = channelNameText.getTextSize();
        videoLockTextSize = video_lockText.getTextSize();
        sendLockTextSize = sendLockText.getTextSize();
        masterLockTextSize = masterLockText.getTextSize();
        receiveLockTextSize = received_text.getTextSize();
        pttTextSize = pttButton.getTextSize();
        chatTextSize = chatButton.getTextSize();
        sendVideoTextSize = sendVideoButton.getTextSize();
        setupTextSize = setupButton.getTextSize();

        // Offset per view: 5 px when the base is under 20 px, else 10 px. Example: an 18 px base
        // becomes 13 px with font type 2 and 23 px with type 0; a 30 px base becomes 20 px or 40
        // px.
        float textSize = channelNameTextSize < 20.0f ? 5.0f : 10.0f;
        float textSize2 = videoLockTextSize < 20.0f ? 5.0f : 10.0f;
        float textSize3 = sendLockTextSize < 20.0f ? 5.0f : 10.0f;
        float textSize4 = masterLockTextSize < 20.0f ? 5.0f : 10.0f;
        float textSize5 = receiveLockTextSize < 20.0f ? 5.0f : 10.0f;
        float textSize6 = pttTextSize < 20.0f ? 5.0f : 10.0f;
        float textSize7 = chatTextSize < 20.0f ? 5.0f : 10.0f;
        float textSize8 = sendVideoTextSize < 20.0f ? 5.0f : 10.0f;
        float textSize9 = setupTextSize < 20.0f ? 5.0f : 10.0f;

        int mainFontType = RootActivity.appConfig2.mainFontType;
        // Font type 2 subtracts the offset and type 0 adds it; any other type restores the base
        // sizes. Example for type 2: a 4 px base keeps 4 px, while a 6 px base keeps its 5 px
        // offset and drops to 1 px.
        if (mainFontType == 2) {
            // small font: shrink, but never below the original size for tiny texts
            if (channelNameTextSize <= 5.0f) textSize = 0.0f;
            if (videoLockTextSize <= 5.0f) textSize2 = 0.0f;
            if (sendLockTextSize <= 5.0f) textSize3 = 0.0f;
            if (masterLockTextSize <= 5.0f) textSize4 = 0.0f;
            if (receiveLockTextSize <= 5.0f) textSize5 = 0.0f;
            channelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, channelNameTextSize - textSize);
            video_lockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoLockTextSize - textSize2);
            sendLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendLockTextSize - textSize3);
            masterLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, masterLockTextSize - textSize4);
            received_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, receiveLockTextSize - textSize5);
            if (pttTextSize <= 5.0f) textSize6 = 0.0f;
            if (chatTextSize <= 5.0f) textSize7 = 0.0f;
            if (sendVideoTextSize <= 5.0f) textSize8 = 0.0f;
            if (setupTextSize <= 5.0f) textSize9 = 0.0f;
            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize - textSize6);
            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize - textSize7);
            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize - textSize8);
            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize - textSize9);
        } else if (mainFontType == 0) {
            // Larger font: every view gets its base plus its offset.
            channelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, channelNameTextSize + textSize);
            video_lockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoLockTextSize + textSize2);
            sendLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendLockTextSize + textSize3);
            masterLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, masterLockTextSize + textSize4);
            received_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, receiveLockTextSize + textSize5);
            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize + textSize6);
            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize + textSize7);
            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize + textSize8);
            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize + textSize9);
        } else {
            // Setting the base sizes explicitly puts each view back to the layout's value.
            channelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, channelNameTextSize);
            video_lockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoLockTextSize);
            sendLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendLockTextSize);
            masterLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, masterLockTextSize);
            received_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, receiveLockTextSize);
            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize);
            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize);
            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize);
            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize);
        }

        String navigationVisible = RootActivity.appConfig.touchableDevice;
        // Because && binds tighter than ||, smallScreen alone hides these views; otherwise they
        // hide only when touchableDevice is exactly "false" after trimming.
        if (navigationVisible != null && navigationVisible.trim().equals("false") || smallScreen) {
            networkCheckIcon.setVisibility(View.GONE);
            networkCheckLayout.setVisibility(View.GONE);
            navigationLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            networkCheckIcon.setVisibility(View.VISIBLE);
            networkCheckLayout.setVisibility(View.VISIBLE);
            navigationLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        TextView reconnectText = (TextView) findViewById(R.id.text_reconnect);
        // The whole reconnect string is underlined so it reads as a link; clicks go to selector
        // 17.
        SpannableString content = new SpannableString(getString(R.string.DisconnectedOneToOne3));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        reconnectText.setText(content);
        reconnectText.setOnClickListener(new MainActivityClickListener(this, 17));

        ((FrameLayout.LayoutParams) lockRippleRight.getLayoutParams()).rightMargin = -(int) DateFormats.dpToPx(100.0f, this);
        ((FrameLayout.LayoutParams) lockRippleLeft.getLayoutParams()).leftMargin = -(int) DateFormats.dpToPx(100.0f, this);
        ((FrameLayout.LayoutParams) sosRippleRight.getLayoutParams()).rightMargin = -(int) DateFormats.dpToPx(100.0f, this);
        ((FrameLayout.LayoutParams) sosRippleLeft.getLayoutParams()).leftMargin = -(int) DateFormats.dpToPx(100.0f, this);

        // A touch listener receives press and release events separately, unlike a click listener.
        lockLayout.setOnTouchListener(lockTouchListener);
        sendLockText.setOnTouchListener(lockTouchListener);
        // received_text and masterLockText use the field listeners with selectors 15 and 16.
        received_text.setOnClickListener(receiveLockClickListener);
        masterLockText.setOnClickListener(masterLockClickListener);
        video_lockText.setOnClickListener(receiveLockClickListener);

        // When connected, any device mode other than "0" enables send video, and mode "0" leaves
        // the earlier setting; when not connected, videoShareAllowed alone decides.
        if (RootActivity.appState.connected) {
            String deviceMode = RootActivity.appContextHolder.deviceMode;
            if (deviceMode == null || !deviceMode.equals("0")) {
                sendVideoButton.setEnabled(true);
            }
        } else {
            boolean videoShareAllowed = RootActivity.appContextHolder.videoShareAllowed;
            TextView sendVideo2 = sendVideoButton;
            if (videoShareAllowed) {
                sendVideo2.setEnabled(true);
            } else {
                sendVideo2.setEnabled(false);
            }
        }

        // Each MainActivityClickListener gets this activity and a selector number; each view wired
        // in this method and in onCreate gets its own number.
        networkCheckIcon.setOnClickListener(new MainActivityClickListener(this, 18));
        networkCheckLayout.setOnClickListener(new MainActivityClickListener(this, 19));
        sosRippleRight.setOnClickListener(new MainActivityClickListener(this, 20));
        lockRippleRight.setOnClickListener(new MainActivityClickListener(this, 21));
        lockRippleLeft.setOnClickListener(new MainActivityClickListener(this, 22));
        sosRippleLeft.setOnClickListener(new MainActivityClickListener(this, 23));
        navCenterButton.setOnClickListener(new MainActivityClickListener(this, 24));
        sosCloseButton.setOnClickListener(new MainActivityClickListener(this, 2));
        alertCloseButton.setOnClickListener(new MainActivityClickListener(this, 3));
        channelNameText.setOnClickListener(new MainActivityClickListener(this, 4));
        connectButton.setOnClickListener(new MainActivityClickListener(this, 5));
        setupButton.setOnClickListener(new MainActivityClickListener(this, 6));
        chatButton.setOnClickListener(new MainActivityClickListener(this, 7));
        pttButton.setOnClickListener(new MainActivityClickListener(this, 8));
        sendVideoButton.setOnClickListener(new MainActivityClickListener(this, 9));
        navLeftButton.setOnClickListener(new MainActivityClickListener(this, 10));
        // Touch selector 0 on the swipe area and selector 1 on the channel name, set below, go to
        // MainActivityTouchListener.
        touchEventView.setOnTouchListener(new MainActivityTouchListener(this, 0));
        channelLeftButton.setOnClickListener(new MainActivityClickListener(this, 11));
        channelRightButton.setOnClickListener(new MainActivityClickListener(this, 12));

        // A wired headset turns the speakerphone off, except on one device model, which always
        // uses the stored preference. Otherwise KEY_SPEAKER decides, defaulting to true.
        if (((AudioManager) getSystemService(AUDIO_SERVICE)).isWiredHeadsetOn() && !Build.MODEL.equals("SP9820A")) {
            RootActivity.buddyStore.setSpeakerPhone(false);
        } else {
            boolean onSpeaker = RootActivity.appState.getBooleanPref("KEY_SPEAKER", true);
            RootActivity.buddyStore.setSpeakerPhone(onSpeaker);
        }
        // A fresh listener object is created on each initViews; the register and unregister calls
        // elsewhere all use the current field value.
        proximityListener = new ProximitySensorListener(this);
        // Microphone and playback amplification are pushed from settings each time the views are
        // built.
        RootActivity.buddyStore.setMicAmplification(RootActivity.appConfig2.micAmp);
        RootActivity.buddyStore.setPlayAmplification(RootActivity.appConfig2.playAmp);
        ActiveChannel pendingState = RootActivity.appState.pendingState;
        // The centre navigation button is shown only while appState holds a pending state.
        if (pendingState == null) {
            navCenterButton.setVisibility(View.GONE);
        } else {
            navCenterButton.setVisibility(View.VISIBLE);
        }
        channelNameText.setOnTouchListener(new MainActivityTouchListener(this, 1));
        findViewById(R.id.btn_navigation_left2).setOnClickListener(new MainActivityClickListener(this, 13));
        // A view keeps one click listener, so this selector 14 listener replaces the
        // receiveLockClickListener set on video_lockText above.
        video_lockText.setOnClickListener(new MainActivityClickListener(this, 14));
        // Sizes the preview, playback and video lock views for the current orientation;
        // onConfigurationChanged repeats this on rotation.
        resizeForOrientation(previewSurface, getResources().getConfiguration().orientation);
        resizeForOrientation(videoPlayView, getResources().getConfiguration().orientation);
        resizeForOrientation(video_lockText, getResources().getConfiguration().orientation);

        // handleNotificationIntent returns true when it already selected or opened something; only
        // otherwise is the current foreground slot reselected to refresh the screen.
        if (!handleNotificationIntent(getIntent())) {
            ProPttChannelController foreground = RootActivity.appState.foregroundChannel;
            if (foreground != null) {
                selectSlot(foreground.lockLevel);
            }
        }

        // A channelID with a senderName brings that channel forward: a one-to-one channel goes to
        // slot 3 only if slot 3 is empty, and any other channel is selected in its own slot.
        // Nothing happens if it is already the foreground channel.
        int channelID = getIntent().getIntExtra("channelID", 0);
        String senderName = getIntent().getStringExtra("senderName");
        if (channelID != 0 && senderName != null) {
            ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelID);
            if (channel != null && !channel.equals(RootActivity.appState.foregroundChannel)) {
                if (channel.getType().equals("1")) {
                    if (RootActivity.appState.slotChannels.get(3) == null) {
                        RootActivity.appState.putChannel(3, channel);
                        selectSlot(3);
                    }
                } else {
                    selectSlot(channel.lockLevel);
                }
            }
        }
    }

    /**
     * Fills the screen from one channel: title, counts, icons, camera choice, lock controls,
     * connect button and video views, ending with updateLockState. A null channel clears titles,
     * counts and icons and is then handled as disconnected.
     */
    public final void showForegroundChannelInfo(ProPttChannelController channel) {
        String logTag = this.logTag;
        DLog.log(logTag, "showForegroundChannelInfo");
        boolean connected;
        if (channel != null) {
            PTTChannel pttChannel = channel.channel;
            updateChannelArrows(channel.lockLevel);
            // the reconnect link shows while a one-to-one channel is not joined
            oneToOneDisconnectedLayout.setVisibility(channel.getType().equals("1") && !channel.connected ? View.VISIBLE : View.GONE);
            if (channel.getType().equals("1")) {
                // For a one-to-one channel this account owns, the title is the other party's name.
                // Example: with invited ids [u2] it uses the speaker record of u2; with no invited
                // ids it takes the first channel user whose title is not this account. An empty
                // result falls back to the bracketed channel number.
                if (channel.getOwnerId().equals(RootActivity.appState.userAccount.title)) {
                    Iterator iterator = channel.invitedUserIds.iterator();
                    String channelName;
                    // No pending invitations: the joined users are searched instead.
                    if (!iterator.hasNext()) {
                        Iterator users = channel.channelUsers.values().iterator();
                        while (true) {
                            if (users.hasNext()) {
                                Record record = (Record) users.next();
                                if (record.title.equals(RootActivity.appState.userAccount.title)) {
                                    continue;
                                }
                                channelName = record.subtitle;
                            } else {
                                channelName = "";
                            }
                            // A found user with an empty subtitle, or no other user at all, gives
                            // the channel display name, which may itself be empty.
                            if (channelName.isEmpty()) {
                                channelName = channel.getChannelDisplayName();
                            }
                            break;
                        }
                    } else {
                        // Only the first invited id is considered.
                        Record record = (Record) RootActivity.appState.channelSpeakers.get((String) iterator.next());
                        if (record != null) {
                            channelName = record.subtitle;
                        } else {
                            channelName = "";
                        }
                    }
                    if (channelName.length() == 0) {
                        String channelNameOnly = RootActivity.appConfig.channelNameOnMain;
                        if (channelNameOnly != null && channelNameOnly.trim().equals("true")) {
                            channelNameText.setText("[" + channel.getChannelDisplayNo() + "]");
                        } else {
                            channelNameText.setText("[" + channel.getChannelDisplayNo() + "] " + channel.getChannelDisplayName());
                        }
                    } else {
                        channelNameText.setText(channelName);
                    }
                } else {
                    // A one-to-one channel owned by someone else is titled with the owner's name.
                    channelNameText.setText(channel.getOwnerName());
                }
            } else {
                String channelNameOnly = RootActivity.appConfig.channelNameOnMain;
                if (channelNameOnly != null && channelNameOnly.trim().equals("true")) {
                    channelNameText.setText("[" + channel.getChannelDisplayNo() + "]");
                } else {
                    channelNameText.setText("[" + channel.getChannelDisplayNo() + "] " + channel.getChannelDisplayName());
                }
            }
            totalCountText.setText("" + channel.getTOT());
            connected = channel.connected;
            // Recordable and encrypted flags come from the underlying PTTChannel; without one,
            // both icons are off.
            recordIcon.setSelected(pttChannel != null ? pttChannel.getRecordable() : false);
            keyIcon.setSelected(pttChannel != null ? pttChannel.getEncrypted() : false);
            pinIcon.setSelected(RootActivity.buddyStore.getLocationEnabled());
            padlockIcon.setSelected(channel.accountChannels.containsKey(accountId4));
            try {
                // getCameraList returns a comma-separated list. With a single entry the stored
                // camera type is forced to match it; then ordinal 0 looks for an entry containing
                // CAMERA_FACING_FRONT and ordinal 1 for CAMERA_FACING_BACK, and with no match the
                // last non-matching entry is used. Example: "A,B" with no match picks "B".
                String availableCameras = RootActivity.buddyStore.getCameraList();
                // muted is set before the camera work and cleared only if that work throws.
                RootActivity.appState.muted = true;
                if (!availableCameras.contains(",")) {
                    if (availableCameras.equals("CAMERA_FACING_FRONT")) {
                        RootActivity.appConfig2.setVideoPttCameraType(CameraFacing.FRONT_CAMERA);
                    } else if (availableCameras.equals("CAMERA_FACING_BACK")) {
                        RootActivity.appConfig2.setVideoPttCameraType(CameraFacing.BACK_CAMERA);
                    }
                }
                String[] cameraList = availableCameras.split(",");
                // Camera type ordinals other than 0 and 1 leave the camera as it is.
                int ordinal = RootActivity.appConfig2.videoPttCameraType.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        String resultCamera = "";
                        boolean found = false;
                        for (String camera : cameraList) {
                            if (camera.contains("CAMERA_FACING_BACK")) {
                                RootActivity.buddyStore.setCamera(camera);
                                found = true;
                            } else {
                                resultCamera = camera;
                            }
                        }
                        if (!found) {
                            RootActivity.buddyStore.setCamera(resultCamera);
                        }
                    }
                } else {
                    String resultCamera = "";
                    boolean found = false;
                    for (String camera : cameraList) {
                        if (camera.contains("CAMERA_FACING_FRONT")) {
                            RootActivity.buddyStore.setCamera(camera);
                            found = true;
                        } else {
                            resultCamera = camera;
                        }
                    }
                    if (!found) {
                        RootActivity.buddyStore.setCamera(resultCamera);
                    }
                }
            } catch (Exception e) {
                RootActivity.appState.muted = false;
                e.getStackTrace();
            }
            PttRepository repository = RootActivity.appState;
            // The video media profile is used only in VIDEO_PTT mode; a shared or foreground video
            // channel below can turn it back off.
            repository.useVideoProfile = RootActivity.appConfig2.pttMode == PttMode.VIDEO_PTT;
            repository.updateLockMediaProfile();
        } else {
            recordIcon.setSelected(false);
            keyIcon.setSelected(false);
            pinIcon.setSelected(false);
            padlockIcon.setSelected(false);
            totalCountText.setText("");
            usersCountText.setText("");
            channelNameText.setText("");
            connected = false;
        }
        // Without touch-screen use the lock area and its text are disabled and hidden; with it,
        // they follow the connection state.
        boolean useTouchScreen = RootActivity.appConfig2.useTouchScreen;
        View lockView = lockLayout;
        if (!useTouchScreen) {
            lockView.setEnabled(false);
            sendLockText.setEnabled(false);
            sendLockText.setVisibility(View.GONE);
        } else {
            lockView.setEnabled(connected);
            sendLockText.setEnabled(connected);
            sendLockText.setVisibility(View.VISIBLE);
        }
        if (connected) {
            // onStateChanged in this class only logs the flag.
            onStateChanged(RootActivity.appState.vibrateEnabled);
            // Labelled block: break lockOwnership skips only the step that disables the lock
            // controls. That step runs when this account appears in accountChannels, or for a
            // one-to-one channel when setupMenuFlag is "0", and the channel is the one last
            // selected here.
            lockOwnership: {
                if (channel != null) {
                    PTTChannel pttChannel = channel.channel;
                    // The user count shows the number of allowed users.
                    usersCountText.setText("" + channel.allowedUserIds.size());
                    SurfaceView captureView = this.previewSurface2;
                    SurfaceView preview = this.previewSurface;
                    if (pttChannel != null) {
                        // Attaches both preview surfaces and the play view to the channel's media
                        // each time the channel is shown.
                        pttChannel.setCameraPreview(captureView, preview);
                    }
                    VideoView playView = videoPlayView;
                    if (pttChannel != null) {
                        pttChannel.setPlayView(playView);
                    }
                    // The incoming-video area appears only during an active SOS on a channel with
                    // normal lock status 4, and only when the receive-only-voice option is off.
                    if (channel.sosActive && channel.getNormalLockStatus() == 4 && !RootActivity.appConfig2.notReceiveOnlyVoice) {
                        MiscUtils.logBoolean(new StringBuilder("showForegroundChannelInfo videoPlayView.setVisibility channel.getLockState() : ")
                                .append(channel.getNormalLockStatus()).append(" preferences.isReceiveOnlyVoiceWhenPushToTalk() : "),
                                RootActivity.appConfig2.notReceiveOnlyVoice, logTag);
                        videoPlayView.setVisibility(View.VISIBLE);
                        video_lockText.setVisibility(View.VISIBLE);
                    } else {
                        videoPlayView.setVisibility(View.GONE);
                        video_lockText.setVisibility(View.GONE);
                    }
                    HashMap accountChannels = channel.accountChannels;
                    if (accountChannels == null || !accountChannels.containsKey(RootActivity.appState.userAccount.title)) {
                        if (!channel.getType().equals("1")) {
                            break lockOwnership;
                        }
                        String loginMode = RootActivity.appContextHolder.setupMenuFlag;
                        if (loginMode == null || !loginMode.equals("0")) {
                            break lockOwnership;
                        }
                    }
                    ProPttChannelController last = lastForegroundChannel;
                    if (last != null && last.getChannelId() == channel.getChannelId()) {
                        lockLayout.setEnabled(false);
                        sendLockText.setEnabled(false);
                        sendLockText.setVisibility(View.GONE);
                    }
                }
            }
            // connected is true only when channel is non-null, so channel can be dereferenced from
            // here on.
            boolean oneToOne = channel.getType().equals("1");
            View connectView = connectButton;
            // One-to-one channels hide and disable the connect button; others show it with the
            // disconnect image.
            if (oneToOne) {
                connectView.setVisibility(View.GONE);
                connectButton.setEnabled(false);
                connectButton.setAlpha(0.2f);
            } else {
                connectView.setVisibility(View.VISIBLE);
                connectButton.setImageResource(R.drawable.main_disconnect_n);
                connectButton.setEnabled(true);
                connectButton.setAlpha(1.0f);
            }
            // dataChannels is keyed by channel id. A matching video channel that is foreground or
            // sharing switches the lock media profile away from the video profile.
            VideoChannelController videoChannel = (VideoChannelController) RootActivity.appState.dataChannels.get(channel.getChannelId());
            if (videoChannel != null && (videoChannel.channel.isForeground() || videoChannel.videoShareEnable)) {
                PttRepository repository = RootActivity.appState;
                repository.useVideoProfile = false;
                repository.updateLockMediaProfile();
            }
        } else {
            // Disconnected: "-" marks a channel without a user count and an empty string means no
            // channel; the connect button shows the connect image and the video views hide.
            TextView usersCount = this.usersCountText;
            if (channel == null) {
                usersCount.setText("");
            } else {
                usersCount.setText("-");
            }
            connectButton.setVisibility(View.VISIBLE);
            connectButton.setImageResource(R.drawable.main_connect_n);
            videoPlayView.setVisibility(View.GONE);
            video_lockText.setVisibility(View.GONE);
        }
        // Passes the pending lock type already stored in appState, which updateLockState writes
        // back unchanged.
        updateLockState(RootActivity.appState.pendingLockType, channel);
    }

    /**
     * Shows lock state for a channel and stores pendingLockType in appState. It first points
     * ripples at other locked channels, then, for a connected channel, handles the master lock
     * status and the normal lock status. Normal statuses 0, 2, 3 and 4 are shown as unlocked,
     * requesting, locked by this device and locked by another user; other values leave the lock
     * views unchanged. It returns early for an offline one-to-one peer and for the requesting
     * cases.
     */
    public final void updateLockState(int pendingLockType, ProPttChannelController channel) {
        PttRepository repository = RootActivity.appState;
        repository.pendingLockType = pendingLockType;
        ProPttChannelController foreground = repository.foregroundChannel;
        // Lock ripples are skipped when the foreground channel sits in slot 3, the slot one-to-one
        // channels are placed in.
        if (foreground != null && foreground.lockLevel != 3) {
            // An empty lock set hides and stops both lock ripples.
            if (repository.lockedChannelIds.size() == 0) {
                lockRippleLeft.setVisibility(View.GONE);
                lockRippleRight.setVisibility(View.GONE);
                lockRippleLeft.stopRippleAnimation();
                lockRippleRight.stopRippleAnimation();
            }
            // lockedChannelIds holds channel ids; each is looked up in oneToOneChannels, keyed by
            // channel id, and one-to-one entries are ignored. Example: foreground in slot 2 and a
            // locked channel in slot 0 shows the left ripple; a locked channel in slot 3 shows the
            // right one.
            for (Integer id : (HashSet<Integer>) RootActivity.appState.lockedChannelIds) {
                int channelId = id;
                ProPttChannelController other = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelId);
                if (other != null && !other.getType().equals("1")) {
                    lockRippleLeft.setVisibility(View.GONE);
                    lockRippleRight.setVisibility(View.GONE);
                    lockRippleLeft.stopRippleAnimation();
                    lockRippleRight.stopRippleAnimation();
                    int slot = foreground.lockLevel;
                    int otherSlot = other.lockLevel;
                    // Slot numbers decide the side: a lower slot for the other channel points
                    // left, a higher one right, an equal slot neither.
                    if (slot > otherSlot) {
                        lockRippleLeft.setVisibility(View.VISIBLE);
                        lockRippleLeft.startRippleAnimation();
                        continue;
                    }
                    if (slot < otherSlot) {
                        lockRippleRight.setVisibility(View.VISIBLE);
                        lockRippleRight.startRippleAnimation();
                    }
                }
            }
        }
        // Nothing more is shown for a null or disconnected channel.
        if (channel != null && channel.connected) {
            if (channel.getType().equals("1")) {
                ProPttChannelController current = RootActivity.appState.foregroundChannel;
                if (current != null && current == channel) {
                    updateChannelArrows(channel.lockLevel);
                }
                // A one-to-one channel needs exactly two allowed users; any other count shows the
                // peer as offline and stops here.
                if (channel.allowedUserIds.size() != 2) {
                    showDisabledBackground();
                    this.sendLockText.setVisibility(View.VISIBLE);
                    this.sendLockText.setText(getString(R.string.UserOffline));
                    received_text.setVisibility(View.GONE);
                    this.sendLockText.setTextColor(getResources().getColor(R.color.main_lock_text, null));
                    return;
                }
            }
            // Both statuses are read once, so the checks below work on one snapshot.
            int lockStatus = channel.getNormalLockStatus();
            int masterLockStatus = channel.getMasterLockStatus();
            this.sendLockText.setTextColor(getResources().getColor(R.color.main_lock_text, null));
            // Master status 4 while this device is requesting shows "Requesting"; otherwise, on
            // the foreground channel, it shows the locked-by-other background and the master lock
            // label. Master status 0 repaints the unlocked or disabled background. Other master
            // statuses change nothing here.
            if (masterLockStatus != 0) {
                if (masterLockStatus == 4) {
                    if (channel.isLockRequested) {
                        if (channel.isChannelForeground()) {
                            this.sendLockText.setVisibility(View.VISIBLE);
                            this.sendLockText.setText(getString(R.string.Requesting));
                            received_text.setVisibility(View.GONE);
                        }
                    } else {
                        // The centre button and channel text hide while another user holds the
                        // master lock.
                        navCenterButton.setVisibility(View.INVISIBLE);
                        channelTextLayout.setVisibility(View.INVISIBLE);
                        // Proximity is armed only when enabled, for a foreground master lock of 4,
                        // and only while this activity is the current one on ActivityStack.
                        if (RootActivity.appState.proximityEnabled && foreground != null && foreground.getMasterLockStatus() == 4) {
                            RootActivity current = (RootActivity) ActivityStack.getInstance().currentActivity;
                            if (current != null && current instanceof MainActivity) {
                                RootActivity.appState.proximityArmed = true;
                                // Unregistering first keeps the listener from being registered
                                // twice.
                                sensorManager.unregisterListener(proximityListener);
                                sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
                            }
                        }
                        // Backgrounds and labels change only when this channel is the foreground
                        // channel, compared by id.
                        if (channel.isChannelForeground() && foreground != null && foreground.getChannelId() == channel.getChannelId()) {
                            updateLockedByOtherBackground();
                            // pendingText is expected as "latitude|longitude"; text without
                            // exactly two parts shows no label.
                            String trimmedText = channel.pendingText.trim();
                            if (trimmedText.length() > 0) {
                                // The pipe is a regex metacharacter, so it is escaped for split.
                                String[] locationParts = trimmedText.split("\\|");
                                if (locationParts != null && locationParts.length == 2) {
                                    String latitude = locationParts[0];
                                    String longitude = locationParts[1];
                                    if (Double.parseDouble(latitude) < 0.0) {
                                        Double.parseDouble(latitude);
                                    } else {
                                        Double.parseDouble(latitude);
                                    }
                                    if (Double.parseDouble(longitude) < 0.0) {
                                        Double.parseDouble(longitude);
                                    } else {
                                        Double.parseDouble(longitude);
                                    }
                                    // pendingLockType 1 shows defaultLabel underlined and
                                    // clickable, only when a two-part location was found.
                                    if (pendingLockType == 1) {
                                        SpannableString label = new SpannableString(channel.defaultLabel);
                                        label.setSpan(new UnderlineSpan(), 0, label.length(), 0);
                                        masterLockText.setVisibility(View.VISIBLE);
                                        masterLockText.setText(label);
                                        masterLockText.setClickable(true);
                                    }
                                }
                            } else if (pendingLockType == 1) {
                                // Without location text the label is shown plain and not
                                // clickable.
                                String noLocation = channel.defaultLabel;
                                masterLockText.setVisibility(View.VISIBLE);
                                masterLockText.setText(noLocation);
                                masterLockText.setClickable(false);
                            }
                        }
                    }
                }
            } else {
                // Master status 0: the foreground channel's background is repainted for its
                // connection state and the master label is hidden.
                if (channel.isChannelForeground() && foreground != null && foreground.getChannelId() == channel.getChannelId()) {
                    if (channel.connected) {
                        updateUnlockBackground();
                    } else {
                        showDisabledBackground();
                    }
                    masterLockText.setVisibility(View.GONE);
                }
                // With no foreground master lock, the main screen is reset and the proximity
                // sensor stopped.
                ProPttChannelController current = RootActivity.appState.foregroundChannel;
                if (current == null || current.getMasterLockStatus() == 0) {
                    RootActivity.appState.resetMainActivity();
                    sensorManager.unregisterListener(proximityListener);
                }
            }
            this.sendLockText.setTextColor(getResources().getColor(R.color.main_lock_text, null));
            // The nested checks below test 2, 3 and 4 in turn; the unlocked case 0 is the final
            // else.
            if (lockStatus != 0) {
                if (lockStatus != 2) {
                    if (lockStatus != 3) {
                        // Status 4 mirrors the master-lock branch above but reads statusText and
                        // uses pendingLockType 0 for the label.
                        if (lockStatus == 4) {
                            if (channel.isLockRequested) {
                                if (channel.isChannelForeground()) {
                                    this.sendLockText.setVisibility(View.VISIBLE);
                                    this.sendLockText.setText(getString(R.string.Requesting));
                                    received_text.setVisibility(View.GONE);
                                    return;
                                }
                            } else {
                                navCenterButton.setVisibility(View.INVISIBLE);
                                channelTextLayout.setVisibility(View.INVISIBLE);
                                if (RootActivity.appState.proximityEnabled && foreground != null && foreground.getNormalLockStatus() == 4) {
                                    RootActivity current = (RootActivity) ActivityStack.getInstance().currentActivity;
                                    if (current != null && current instanceof MainActivity) {
                                        RootActivity.appState.proximityArmed = true;
                                        sensorManager.unregisterListener(proximityListener);
                                        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
                                    }
                                }
                                if (channel.isChannelForeground() && foreground != null && foreground.getChannelId() == channel.getChannelId()) {
                                    updateLockedByOtherBackground();
                                    // statusText is expected as "latitude|longitude": a two-part
                                    // value shows the underlined label in received_text, while
                                    // empty text shows it in sendLockText.
                                    String trimmedText = channel.statusText.trim();
                                    if (trimmedText.length() > 0) {
                                        String[] locationParts = trimmedText.split("\\|");
                                        if (locationParts != null && locationParts.length == 2) {
                                            String locations = "locations : " + locationParts;
                                            String logTag = this.logTag;
                                            DLog.log(logTag, locations);
                                            String latitude = locationParts[0];
                                            String longitude = locationParts[1];
                                            DLog.log(logTag, "locatlatitudeions : " + latitude + " longitude : " + longitude);
                                            if (Double.parseDouble(latitude) < 0.0) {
                                                Double.parseDouble(latitude);
                                            } else {
                                                Double.parseDouble(latitude);
                                            }
                                            if (Double.parseDouble(longitude) < 0.0) {
                                                Double.parseDouble(longitude);
                                            } else {
                                                Double.parseDouble(longitude);
                                            }
                                            received_text.setVisibility(View.VISIBLE);
                                            // pendingLockType 0 shows the channel label in both
                                            // the receive text and the video lock text; other
                                            // types set no label.
                                            if (pendingLockType == 0) {
                                                SpannableString label = new SpannableString(channel.getChannelLabel());
                                                label.setSpan(new UnderlineSpan(), 0, label.length(), 0);
                                                received_text.setText(label);
                                                video_lockText.setText(label);
                                                video_lockText.setTextColor(getResources().getColor(R.color.white, null));
                                            } else {
                                                new SpannableString(channel.defaultLabel);
                                            }
                                            this.sendLockText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // No location text: the label goes to sendLockText in
                                        // white and the receive text hides.
                                        this.sendLockText.setVisibility(View.VISIBLE);
                                        if (pendingLockType == 0) {
                                            SpannableString label = new SpannableString(channel.getChannelLabel());
                                            this.sendLockText.setText(label);
                                            video_lockText.setText(label);
                                            this.sendLockText.setTextColor(getResources().getColor(R.color.white, null));
                                            video_lockText.setTextColor(getResources().getColor(R.color.white, null));
                                        } else {
                                            new SpannableString(channel.defaultLabel);
                                        }
                                        received_text.setVisibility(View.GONE);
                                    }
                                    // During an active SOS with receive-only-voice off, the
                                    // incoming video and its label replace both lock texts.
                                    if (channel.sosActive && !RootActivity.appConfig2.notReceiveOnlyVoice) {
                                        videoPlayView.setVisibility(View.VISIBLE);
                                        video_lockText.setVisibility(View.VISIBLE);
                                        received_text.setVisibility(View.GONE);
                                        this.sendLockText.setVisibility(View.GONE);
                                        return;
                                    }
                                    // Without that SOS video, both video views hide.
                                    videoPlayView.setVisibility(View.GONE);
                                    video_lockText.setVisibility(View.GONE);
                                    return;
                                }
                            }
                        }
                    } else if (channel.isChannelForeground()) {
                        // Status 3 on the foreground channel: the own camera preview shows during
                        // an active SOS, otherwise the send lock text.
                        navCenterButton.setVisibility(View.INVISIBLE);
                        channelTextLayout.setVisibility(View.INVISIBLE);
                        boolean sosActive = channel.sosActive;
                        SurfaceView preview = this.previewSurface;
                        if (sosActive) {
                            preview.setVisibility(View.VISIBLE);
                            this.sendLockText.setVisibility(View.GONE);
                            received_text.setVisibility(View.GONE);
                        } else {
                            preview.setVisibility(View.GONE);
                            this.sendLockText.setVisibility(View.VISIBLE);
                            received_text.setVisibility(View.GONE);
                        }
                        // The locked-by-me palette follows the same theme and colour rules as
                        // updateLockedByOtherBackground, with lockedbyme drawables.
                        if (foreground != null && foreground.getChannelId() == channel.getChannelId()) {
                            PttRepository themeState = RootActivity.appState;
                            ProPttChannelController current = themeState.foregroundChannel;
                            int ordinal = themeState.themeMode.ordinal();
                            if (ordinal != 0) {
                                if (ordinal == 1) {
                                    if (current != null && current.getType().equals("1")) {
                                        switch (RootActivity.appState.oneToOneChannelColor.ordinal()) {
                                            case 0:
                                                rootLayout.setBackgroundResource(R.drawable.dark_lockedbyme_gradient);
                                                return;
                                            case 1:
                                                rootLayout.setBackgroundResource(R.drawable.dark_lockedbyme_one_to_one_gradient);
                                                return;
                                            case 2:
                                                rootLayout.setBackgroundResource(R.drawable.dark_yellow_lockedbyme_gradient);
                                                return;
                                            case 3:
                                                rootLayout.setBackgroundResource(R.drawable.dark_green_lockedbyme_gradient);
                                                return;
                                            case 4:
                                                rootLayout.setBackgroundResource(R.drawable.dark_purple_lockedbyme_gradient);
                                                return;
                                            case 5:
                                                rootLayout.setBackgroundResource(R.drawable.dark_pink_lockedbyme_gradient);
                                                return;
                                            case 6:
                                                rootLayout.setBackgroundResource(R.drawable.dark_black_lockedbyme_gradient);
                                                return;
                                            default:
                                                break;
                                        }
                                    } else {
                                        switch (RootActivity.appState.normalChannelColor.ordinal()) {
                                            case 0:
                                                rootLayout.setBackgroundResource(R.drawable.dark_lockedbyme_gradient);
                                                return;
                                            case 1:
                                                rootLayout.setBackgroundResource(R.drawable.dark_lockedbyme_one_to_one_gradient);
                                                return;
                                            case 2:
                                                rootLayout.setBackgroundResource(R.drawable.dark_yellow_lockedbyme_gradient);
                                                return;
                                            case 3:
                                                rootLayout.setBackgroundResource(R.drawable.dark_green_lockedbyme_gradient);
                                                return;
                                            case 4:
                                                rootLayout.setBackgroundResource(R.drawable.dark_purple_lockedbyme_gradient);
                                                return;
                                            case 5:
                                                rootLayout.setBackgroundResource(R.drawable.dark_pink_lockedbyme_gradient);
                                                return;
                                            case 6:
                                                rootLayout.setBackgroundResource(R.drawable.dark_black_lockedbyme_gradient);
                                                return;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            } else if (current != null && current.getType().equals("1")) {
                                switch (RootActivity.appState.oneToOneChannelColor.ordinal()) {
                                    case 0:
                                        rootLayout.setBackgroundResource(R.drawable.light_lockedbyme_gradient);
                                        return;
                                    case 1:
                                        rootLayout.setBackgroundResource(R.drawable.light_lockedbyme_one_to_one_gradient);
                                        return;
                                    case 2:
                                        rootLayout.setBackgroundResource(R.drawable.light_yellow_lockedbyme_gradient);
                                        return;
                                    case 3:
                                        rootLayout.setBackgroundResource(R.drawable.light_green_lockedbyme_gradient);
                                        return;
                                    case 4:
                                        rootLayout.setBackgroundResource(R.drawable.light_purple_lockedbyme_gradient);
                                        return;
                                    case 5:
                                        rootLayout.setBackgroundResource(R.drawable.light_pink_lockedbyme_gradient);
                                        return;
                                    case 6:
                                        // As in the other palettes, colour 6 uses the dark black
                                        // drawable in the light theme too.
                                        rootLayout.setBackgroundResource(R.drawable.dark_black_lockedbyme_gradient);
                                        return;
                                    default:
                                        break;
                                }
                            } else {
                                switch (RootActivity.appState.normalChannelColor.ordinal()) {
                                    case 0:
                                        rootLayout.setBackgroundResource(R.drawable.light_lockedbyme_gradient);
                                        return;
                                    case 1:
                                        rootLayout.setBackgroundResource(R.drawable.light_lockedbyme_one_to_one_gradient);
                                        return;
                                    case 2:
                                        rootLayout.setBackgroundResource(R.drawable.light_yellow_lockedbyme_gradient);
                                        return;
                                    case 3:
                                        rootLayout.setBackgroundResource(R.drawable.light_green_lockedbyme_gradient);
                                        return;
                                    case 4:
                                        rootLayout.setBackgroundResource(R.drawable.light_purple_lockedbyme_gradient);
                                        return;
                                    case 5:
                                        rootLayout.setBackgroundResource(R.drawable.light_pink_lockedbyme_gradient);
                                        return;
                                    case 6:
                                        rootLayout.setBackgroundResource(R.drawable.dark_black_lockedbyme_gradient);
                                        return;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                } else if (channel.isChannelForeground()) {
                    // Status 2: a lock request is pending, shown as "Requesting" on the foreground
                    // channel.
                    this.sendLockText.setVisibility(View.VISIBLE);
                    this.sendLockText.setText(getString(R.string.Requesting));
                    received_text.setVisibility(View.GONE);
                    return;
                }
            } else {
                // Labelled block: break unlocked skips only the final lock-disabling step, under
                // the same ownership rule as in showForegroundChannelInfo.
                unlocked: {
                    if (channel.isChannelForeground()) {
                        // The lock controls are enabled first and then switched off again below if
                        // touch-screen use is off.
                        lockLayout.setEnabled(true);
                        this.sendLockText.setEnabled(true);
                        if (foreground != null && foreground.getChannelId() == channel.getChannelId()) {
                            if (channel.connected) {
                                updateUnlockBackground();
                            } else {
                                showDisabledBackground();
                            }
                            this.sendLockText.setVisibility(View.VISIBLE);
                            received_text.setVisibility(View.GONE);
                            if (!RootActivity.appConfig2.useTouchScreen) {
                                lockLayout.setEnabled(false);
                                this.sendLockText.setEnabled(false);
                                this.sendLockText.setVisibility(View.GONE);
                            }
                        }
                        // The touch-screen check runs again here so it also applies when the
                        // foreground comparison above did not match.
                        if (!RootActivity.appConfig2.useTouchScreen) {
                            lockLayout.setEnabled(false);
                            this.sendLockText.setEnabled(false);
                            this.sendLockText.setVisibility(View.GONE);
                        } else {
                            this.sendLockText.setTextColor(getResources().getColor(R.color.main_lock_text, null));
                            // TOGGLE push mode shows ToggleText and other modes UnLockText. A
                            // non-blank configured lockText overrides both, and channelNameOnMain
                            // "true" shows the channel display name instead.
                            PttMode2 pushButtonType = RootActivity.appConfig2.pushButtonType;
                            View lockTextView = this.sendLockText;
                            if (pushButtonType == PttMode2.TOGGLE) {
                                lockTextView.setVisibility(View.VISIBLE);
                                String lockText = RootActivity.appConfig.lockText;
                                if (lockText != null && !lockText.trim().equals("")) {
                                    this.sendLockText.setText(RootActivity.appConfig.lockText);
                                } else {
                                    String channelNameOnly = RootActivity.appConfig.channelNameOnMain;
                                    if (channelNameOnly != null && channelNameOnly.trim().equals("true")) {
                                        this.sendLockText.setText(channel.getChannelDisplayName());
                                    } else {
                                        this.sendLockText.setText(getString(R.string.ToggleText));
                                    }
                                }
                                received_text.setVisibility(View.GONE);
                            } else {
                                lockTextView.setVisibility(View.VISIBLE);
                                String lockText = RootActivity.appConfig.lockText;
                                if (lockText != null && !lockText.trim().equals("")) {
                                    this.sendLockText.setText(RootActivity.appConfig.lockText);
                                } else {
                                    String channelNameOnly = RootActivity.appConfig.channelNameOnMain;
                                    if (channelNameOnly != null && channelNameOnly.trim().equals("true")) {
                                        this.sendLockText.setText(channel.getChannelDisplayName());
                                    } else {
                                        this.sendLockText.setText(getString(R.string.UnLockText));
                                    }
                                }
                                received_text.setVisibility(View.GONE);
                            }
                        }
                        // Unlocked: all video surfaces hide.
                        this.previewSurface.setVisibility(View.GONE);
                        videoPlayView.setVisibility(View.GONE);
                        video_lockText.setVisibility(View.GONE);
                        HashMap accountChannels = channel.accountChannels;
                        if (accountChannels == null || !accountChannels.containsKey(RootActivity.appState.userAccount.title)) {
                            if (!channel.getType().equals("1")) {
                                break unlocked;
                            }
                            String loginMode = RootActivity.appContextHolder.setupMenuFlag;
                            if (loginMode == null || !loginMode.equals("0")) {
                                break unlocked;
                            }
                        }
                        // When the ownership rule holds and this is the foreground channel, the
                        // lock controls are disabled and the lock text hidden.
                        if (foreground != null && foreground.getChannelId() == channel.getChannelId()) {
                            lockLayout.setEnabled(false);
                            this.sendLockText.setEnabled(false);
                            this.sendLockText.setVisibility(View.GONE);
                        }
                    }
                }
                // After the unlocked case, no foreground lock resets the main screen and stops
                // proximity, and a pending state brings the centre button back.
                PttRepository state = RootActivity.appState;
                ActiveChannel pendingState = state.pendingState;
                ProPttChannelController current = state.foregroundChannel;
                if (current == null || current.getNormalLockStatus() == 0) {
                    RootActivity.appState.resetMainActivity();
                    sensorManager.unregisterListener(proximityListener);
                }
                if (pendingState != null) {
                    navCenterButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onError(int code, ProPttChannelController channel, String errorMessage) {
        super.onError(code, channel, errorMessage);
        String log = "onPTTChannelError errorCode : " + code + " errorMessage : " + errorMessage;
        DLog.log(logTag, log);
        if ((0xffff & code) == 402 && (code >> 16 & 0xffff) == 26) {
            showOkDialog(getString(R.string.AlertNotPaidUserForJoin), getString(R.string.OK), null);
        }
        runOnUiThread(new EventDispatchTask(code, 13, this));
    }

    public final void showConfirmDialog(String title, String message) {
        // Blurs the screen in the background and then runs PendingStateTask with selector 15,
        // title and message; key 6 in onKeyUp calls this for a labelled pending state.
        BackgroundBlur.getInstance().blurInBackground(this, new PendingStateTask(this, title, message, 15, false));
    }

    /**
     * Releases and clears wakeLock; a null lock skips the release, and any exception from release
     * is printed and swallowed.
     */
    public final void releaseWakeLock() {
        try {
            Log.v("ProximityActivity", "ON!");
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            PowerManager.WakeLock lock = wakeLock;
            if (lock != null) {
                lock.release();
            }
            wakeLock = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onChannelListChanged() {
        runOnUiThread(new UiActionRunnable(this, 11));
    }

    /**
     * Shows SOS ripples for channels listed in the foreground channel's sentMsgIds. Both ripples
     * are reset first; for each listed non one-to-one channel, a lower slot than the foreground
     * shows the left ripple and pulses the left text, a higher slot the right. A null foreground,
     * or one in slot 3, ends with both ripples hidden.
     */
    public final void updateRippleAnimations(ProPttChannelController foregroundChannel) {
        try {
            sosRippleLeft.setVisibility(View.GONE);
            sosRippleRight.setVisibility(View.GONE);
            sosRippleLeft.stopRippleAnimation();
            sosRippleRight.stopRippleAnimation();
            if (foregroundChannel != null) {
                // sentMsgIds holds channel ids, looked up in oneToOneChannels.
                HashSet sentMessageIds = foregroundChannel.sentMsgIds;
                if (foregroundChannel.lockLevel != 3) {
                    if (sentMessageIds.size() == 0) {
                        sosRippleLeft.setVisibility(View.GONE);
                        sosRippleRight.setVisibility(View.GONE);
                        sosRippleLeft.stopRippleAnimation();
                        sosRippleRight.stopRippleAnimation();
                    }
                    for (Integer id : (HashSet<Integer>) sentMessageIds) {
                        int channelId = id;
                        ProPttChannelController other = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelId);
                        if (other != null && !other.getType().equals("1")) {
                            int slot = foregroundChannel.lockLevel;
                            int otherSlot = other.lockLevel;
                            if (slot > otherSlot) {
                                // The alpha animation is loaded fresh for each start.
                                Animation pulse = AnimationUtils.loadAnimation(this, R.anim.alpha);
                                sosLeftText.startAnimation(pulse);
                                sosRippleLeft.setVisibility(View.VISIBLE);
                                sosRippleLeft.startRippleAnimation();
                                continue;
                            }
                            if (slot < otherSlot) {
                                Animation pulse = AnimationUtils.loadAnimation(this, R.anim.alpha);
                                sosRightText.startAnimation(pulse);
                                sosRippleRight.setVisibility(View.VISIBLE);
                                sosRippleRight.startRippleAnimation();
                            }
                        }
                    }
                    return;
                }
            }
            sosRippleLeft.setVisibility(View.GONE);
            sosRippleRight.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStreamStarted(OneToOneChat newMessage) {
        runOnUiThread(new UiActionRunnable(this, 13));
    }

    /**
     * Refreshes SOS ripples, then, only for the foreground channel by equals, the SOS badge and
     * the message area. A non-empty lockMessage posts MessageUpdater with statusText, preceded by
     * selector 20 when a notice is also present; an empty lockMessage posts selector 21. A null
     * channel throws inside the try and is swallowed after the ripples update.
     */
    public final void updateForegroundChannelStatus(ProPttChannelController channel, String statusText) {
        try {
            // Ripples refresh for every call, even when the channel below is not the foreground
            // one.
            updateRippleAnimations(RootActivity.appState.foregroundChannel);
            if (channel.equals(RootActivity.appState.foregroundChannel)) {
                showUnreadBadgeFor(channel.getChannelId());
                // "".equals keeps a null message from throwing; null counts as non-empty.
                if (!"".equals(channel.lockMessage)) {
                    if (!"".equals(channel.noticeMessage)) {
                        runOnUiThread(new UiActionRunnable(this, 20));
                    }
                    runOnUiThread(new MessageUpdater(this, statusText, channel));
                    return;
                }
                runOnUiThread(new UiActionRunnable(this, 21));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSessionReset() {
        runOnUiThread(new UiActionRunnable(this, 10));
    }

    /**
     * Paints the unlocked background with the same theme and colour rules as the other painters,
     * then enables the lock area only when touch-screen use is on.
     */
    public final void updateUnlockBackground() {
        PttRepository repository = RootActivity.appState;
        ProPttChannelController channel = repository.foregroundChannel;
        int ordinal = repository.themeMode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                if (channel != null && channel.getType().equals("1")) {
                    switch (RootActivity.appState.oneToOneChannelColor.ordinal()) {
                        case 0:
                            rootLayout.setBackgroundResource(R.drawable.dark_unlock_gradient);
                            break;
                        case 1:
                            rootLayout.setBackgroundResource(R.drawable.dark_unlock_one_to_one_gradient);
                            break;
                        case 2:
                            rootLayout.setBackgroundResource(R.drawable.dark_yellow_unlock_gradient);
                            break;
                        case 3:
                            rootLayout.setBackgroundResource(R.drawable.dark_green_unlock_gradient);
                            break;
                        case 4:
                            rootLayout.setBackgroundResource(R.drawable.dark_purple_unlock_gradient);
                            break;
                        case 5:
                            rootLayout.setBackgroundResource(R.drawable.dark_pink_unlock_gradient);
                            break;
                        case 6:
                            rootLayout.setBackgroundResource(R.drawable.dark_black_unlock_gradient);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (RootActivity.appState.normalChannelColor.ordinal()) {
                        case 0:
                            rootLayout.setBackgroundResource(R.drawable.dark_unlock_gradient);
                            break;
                        case 1:
                            rootLayout.setBackgroundResource(R.drawable.dark_unlock_one_to_one_gradient);
                            break;
                        case 2:
                            rootLayout.setBackgroundResource(R.drawable.dark_yellow_unlock_gradient);
                            break;
                        case 3:
                            rootLayout.setBackgroundResource(R.drawable.dark_green_unlock_gradient);
                            break;
                        case 4:
                            rootLayout.setBackgroundResource(R.drawable.dark_purple_unlock_gradient);
                            break;
                        case 5:
                            rootLayout.setBackgroundResource(R.drawable.dark_pink_unlock_gradient);
                            break;
                        case 6:
                            rootLayout.setBackgroundResource(R.drawable.dark_black_unlock_gradient);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else if (channel != null && channel.getType().equals("1")) {
            switch (RootActivity.appState.oneToOneChannelColor.ordinal()) {
                case 0:
                    rootLayout.setBackgroundResource(R.drawable.light_unlock_gradient);
                    break;
                case 1:
                    rootLayout.setBackgroundResource(R.drawable.light_unlock_one_to_one_gradient);
                    break;
                case 2:
                    rootLayout.setBackgroundResource(R.drawable.light_yellow_unlock_gradient);
                    break;
                case 3:
                    rootLayout.setBackgroundResource(R.drawable.light_green_unlock_gradient);
                    break;
                case 4:
                    rootLayout.setBackgroundResource(R.drawable.light_purple_unlock_gradient);
                    break;
                case 5:
                    rootLayout.setBackgroundResource(R.drawable.light_pink_unlock_gradient);
                    break;
                case 6:
                    rootLayout.setBackgroundResource(R.drawable.dark_black_unlock_gradient);
                    break;
                default:
                    break;
            }
        } else {
            switch (RootActivity.appState.normalChannelColor.ordinal()) {
                case 0:
                    rootLayout.setBackgroundResource(R.drawable.light_unlock_gradient);
                    break;
                case 1:
                    rootLayout.setBackgroundResource(R.drawable.light_unlock_one_to_one_gradient);
                    break;
                case 2:
                    rootLayout.setBackgroundResource(R.drawable.light_yellow_unlock_gradient);
                    break;
                case 3:
                    rootLayout.setBackgroundResource(R.drawable.light_green_unlock_gradient);
                    break;
                case 4:
                    rootLayout.setBackgroundResource(R.drawable.light_purple_unlock_gradient);
                    break;
                case 5:
                    rootLayout.setBackgroundResource(R.drawable.light_pink_unlock_gradient);
                    break;
                case 6:
                    rootLayout.setBackgroundResource(R.drawable.dark_black_unlock_gradient);
                    break;
                default:
                    break;
            }
        }
        // Unlike showDisabledBackground, this path re-enables the lock area and makes its text
        // visible again.
        boolean useTouchScreen = RootActivity.appConfig2.useTouchScreen;
        View lockView = lockLayout;
        if (!useTouchScreen) {
            lockView.setEnabled(false);
            sendLockText.setEnabled(false);
            sendLockText.setVisibility(View.GONE);
            return;
        }
        lockView.setEnabled(true);
        sendLockText.setEnabled(true);
        sendLockText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStreamStopped(OneToOneChat message) {
        runOnUiThread(new UiActionRunnable(this, 12));
    }

    /**
     * Enables the channel arrows from the slot's position. Slot 3 disables both. With one channel
     * both are off; with two, the first slot gets only the right arrow and the second only the
     * left; with three or more both are on. Example: slots 0 and 1 with slotType 1 give index 1 =
     * count - 1, so left on and right off.
     */
    public final void updateChannelArrows(int slotType) {
        try {
            if (slotType == 3) {
                channelLeftButton.setEnabled(false);
                channelRightButton.setEnabled(false);
                return;
            }
            int count = RootActivity.appState.getSlotChannels().size();
            if (count < 3) {
                if (count == 1) {
                    channelLeftButton.setEnabled(false);
                    channelRightButton.setEnabled(false);
                    return;
                }
                // With two channels and a slot not in the array, index is -1 and neither case
                // matches, so the arrows keep their previous state.
                int index = RootActivity.appState.slotChannels.indexOfKey(slotType);
                if (index == 0) {
                    channelLeftButton.setEnabled(false);
                    channelRightButton.setEnabled(true);
                    return;
                }
                if (index == count - 1) {
                    channelLeftButton.setEnabled(true);
                    channelRightButton.setEnabled(false);
                }
                return;
            }
            channelLeftButton.setEnabled(true);
            channelRightButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTextNotice(String noticeMessage) {
        // The notice text is not passed on; selector 0 runs without it, and onCreate calls this
        // with null.
        runOnUiThread(new UiActionRunnable(this, 0));
    }

    @Override
    public final void onChannelSelected(ProPttChannelController channel) {
        runOnUiThread(new UiActionRunnable(this, 8));
    }

    @Override
    public final void onChannelLeft(ProPttChannelController channel) {
        runOnUiThread(new UiActionRunnable(this, 7));
    }

    @Override
    public final void notifyFloatWindow(ProPttChannelController channel, boolean adjustPosition) {
        super.notifyFloatWindow(channel, adjustPosition);
        runOnUiThread(new MainActivityUpdateTask(this, channel, 4));
    }

    @Override
    public final void onMessageReceived(ProPttChannelController channel, String message) {
        // The notice text is stored on the channel on the calling thread before the UI task runs,
        // so showChannelAlert and updateForegroundChannelStatus see it.
        channel.noticeMessage = message;
        runOnUiThread(new MainActivityUpdateTask(this, channel, message));
    }

    @Override
    public final void onSpeakerStateChanged(int bluetoothStatus) {
        String log = "onBluetoothStatusChanged bluetoothStatus : " + bluetoothStatus;
        DLog.log(logTag, log);
        // Logs the status and posts selector 6; onResume calls this with the current bluetooth
        // status.
        runOnUiThread(new UiActionRunnable(this, 6));
    }

    @Override
    public final void onMicStateChanged(int slotType) {
        // Runs selectSlot directly with the reported slot.
        selectSlot(slotType);
    }

    @Override
    public final void onSettingsChanged() {
        runOnUiThread(new UiActionRunnable(this, 9));
    }

    @Override
    public final void onFloatWindowUpdate(int slotType, int updateField) {
        super.onFloatWindowUpdate(slotType, updateField);
        // Base handling first, then UiUpdateTask4 with the slot, the field and selector 2.
        runOnUiThread(new UiUpdateTask4(this, slotType, updateField, 2));
    }

    @Override
    public final void onGroupEvent(int eventType, ProPttChannelController channel, String accountId, String displayName, String eventText) {
        // Group events caused by this account are ignored.
        if (!accountId.equals(RootActivity.appState.userAccount.title)) {
            runOnUiThread(new MessageUpdater(this, channel, displayName));
        }
    }

    @Override
    public final void onMicStatus(int channelId) {
        super.onMicStatus(channelId);
        // Only the channel last selected on this screen triggers selector 3.
        ProPttChannelController channel = lastForegroundChannel;
        if (channel != null && channel.getChannelId() == channelId) {
            runOnUiThread(new UiActionRunnable(this, 3));
        }
    }

    @Override
    public final void onFileChange(String action) {
        runOnUiThread(new UiActionRunnable(this, 14));
    }

    @Override
    public final void notifyFloatWindowStatus(int code, ProPttChannelController channel, String message) {
        super.notifyFloatWindowStatus(code, channel, message);
        // Base handling first, then DispatchRunnable selector 6 with the channel and code.
        runOnUiThread(new DispatchRunnable(this, channel, code, 6));
    }

    @Override
    public final void dismissFloatDialog(String title) {
        super.dismissFloatDialog(title);
        // Runs the base version, then TaskRunnable 6; dismissFloatDialogOf runs only the base
        // version.
        runOnUiThread(new TaskRunnable(6, this, title));
    }

    @Override
    public final void handleForcedUnsubscribe(ProPttChannelController channel, String accountId, String displayName) {
        super.handleForcedUnsubscribe(channel, accountId, displayName);
        runOnUiThread(new UiActionRunnable(this, 5));
    }

    @Override
    public final void onConnectionReset() {
        // onCreate calls this directly when already connected, so selector 1 also runs on startup.
        DLog.log(logTag, "onConnected");
        runOnUiThread(new UiActionRunnable(this, 1));
    }

    @Override
    public final void onDisconnected(int errorCode, boolean explicit) {
        // Base handling runs first, then selector 2 on the UI thread.
        super.onDisconnected(errorCode, explicit);
        DLog.log(logTag, "onDisconnected");
        runOnUiThread(new UiActionRunnable(this, 2));
    }

    @Override
    public final void onSubscribe(VideoChannelController frameCallback, int code, String message) {
        runOnUiThread(new DispatchRunnable(this, code, frameCallback, 7));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request 1010 refreshes the PTT badge, 1011 the chat badge,
        // 1014 reports a finished video recording, 1016 refreshes the setup badge, PTT badge and
        // text sizes, and 1017 resets orientation; other codes do nothing.
        LogUtil.log(requestCode, "onActivityResult requestCode : ", logTag);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 1010) {
                if (requestCode == 1011) {
                    updateChatBadge();
                    return;
                }
                if (requestCode != 1014) {
                    if (requestCode != 1016) {
                        if (requestCode == 1017) {
                            // Asking for portrait and then sensor returns the screen to following
                            // the device orientation.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            return;
                        }
                    } else {
                        Locale locale = Locale.ENGLISH;
                        PttRepository repository = RootActivity.appState;
                        // Unread notices for this server and account; any row is enough to show
                        // the badge.
                        String sql = MiscUtils.buildFive("SELECT * FROM notices WHERE KEY_SERVER_ADDRESS = '", escapeSql(repository.serverUrl),
                                "' AND KEY_ACCOUNT = '", escapeSql(repository.userAccount.title), "' AND KEY_READ = '0'").toString();
                        Cursor cursor = dbHelper.query(sql);
                        JSONObject config = PttRepository.getInstance(this).serverConfig;
                        int newNotificationCount;
                        try {
                            // A missing or non-integer NewNotificationCount counts as zero.
                            newNotificationCount = config.getInt("NewNotificationCount");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            newNotificationCount = 0;
                        }
                        // The setup badge shows when the server reports new notifications or an
                        // unread notice exists; otherwise it shows only if checkUpgradeRequired
                        // returns 2.
                        if (newNotificationCount <= 0 && !cursor.moveToNext()) {
                            if (checkUpgradeRequired(config) == 2) {
                                findViewById(R.id.setup_new_badge).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.setup_new_badge).setVisibility(View.INVISIBLE);
                            }
                        } else {
                            findViewById(R.id.setup_new_badge).setVisibility(View.VISIBLE);
                        }
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                        // AllPTTDeleted hides the PTT badge at once; updatePttBadge then
                        // recomputes it from the database.
                        if (data != null && data.getBooleanExtra("AllPTTDeleted", false)) {
                            ((TextView) findViewById(R.id.ptt_count_badge)).setVisibility(View.INVISIBLE);
                        }
                        updatePttBadge();

                        // Offsets are recomputed from the bases stored in initViews, so returning
                        // here again does not stack them: an 18 px base with type 0 stays at 23
                        // px.
                        float textSize = channelNameTextSize < 20.0f ? 5.0f : 10.0f;
                        float textSize2 = videoLockTextSize < 20.0f ? 5.0f : 10.0f;
                        float textSize3 = sendLockTextSize < 20.0f ? 5.0f : 10.0f;
                        float textSize4 = masterLockTextSize < 20.0f ? 5.0f : 10.0f;
                        float textSize5 = receiveLockTextSize < 20.0f ? 5.0f : 10.0f;
                        float textSize6 = pttTextSize < 20.0f ? 5.0f : 10.0f;
                        float textSize7 = chatTextSize < 20.0f ? 5.0f : 10.0f;
                        float textSize8 = sendVideoTextSize < 20.0f ? 5.0f : 10.0f;
                        float textSize9 = setupTextSize < 20.0f ? 5.0f : 10.0f;

                        int mainFontType = RootActivity.appConfig2.mainFontType;
                        if (mainFontType == 2) {
                            if (channelNameTextSize <= 5.0f) textSize = 0.0f;
                            if (videoLockTextSize <= 5.0f) textSize2 = 0.0f;
                            if (sendLockTextSize <= 5.0f) textSize3 = 0.0f;
                            if (masterLockTextSize <= 5.0f) textSize4 = 0.0f;
                            if (receiveLockTextSize <= 5.0f) textSize5 = 0.0f;
                            channelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, channelNameTextSize - textSize);
                            video_lockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoLockTextSize - textSize2);
                            sendLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendLockTextSize - textSize3);
                            masterLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, masterLockTextSize - textSize4);
                            received_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, receiveLockTextSize - textSize5);
                            if (pttTextSize <= 5.0f) textSize6 = 0.0f;
                            if (chatTextSize <= 5.0f) textSize7 = 0.0f;
                            if (sendVideoTextSize <= 5.0f) textSize8 = 0.0f;
                            if (setupTextSize <= 5.0f) textSize9 = 0.0f;
                            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize - textSize6);
                            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize - textSize7);
                            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize - textSize8);
                            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize - textSize9);
                        } else if (mainFontType == 0) {
                            channelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, channelNameTextSize + textSize);
                            video_lockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoLockTextSize + textSize2);
                            sendLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendLockTextSize + textSize3);
                            masterLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, masterLockTextSize + textSize4);
                            received_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, receiveLockTextSize + textSize5);
                            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize + textSize6);
                            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize + textSize7);
                            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize + textSize8);
                            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize + textSize9);
                        } else {
                            channelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, channelNameTextSize);
                            video_lockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoLockTextSize);
                            sendLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendLockTextSize);
                            masterLockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, masterLockTextSize);
                            received_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, receiveLockTextSize);
                            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize);
                            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize);
                            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize);
                            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize);
                        }
                    }
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    // usbManager's context is pointed back at this activity on return.
                    EmBaseActivity.usbManager.context = this;
                    if (data.getBooleanExtra("StopRecord", false)) {
                        // A negative RecordResult, including the default -1 when the extra is
                        // missing, shows the cannot-save message; otherwise the completion
                        // message.
                        if (data.getIntExtra("RecordResult", -1) < 0) {
                            showInfoDialog(getString(R.string.CannotSaveRecordVideoForTime), null,
                                    getString(R.string.OK), null);
                            return;
                        }
                        showInfoDialog(getString(R.string.VideoRecordingCompleted1) + "\n"
                                + getString(R.string.VideoRecordingCompleted2), null,
                                getString(R.string.OK), null);
                        return;
                    }
                }
            } else {
                updatePttBadge();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back goes to the channel list, which first drops one-to-one and disconnected channels.
        openChannelList();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        try {
            // Each step has its own try, so a failure in one does not skip the others.
            resizeForOrientation(previewSurface, configuration.orientation);
            resizeForOrientation(videoPlayView, configuration.orientation);
            resizeForOrientation(video_lockText, configuration.orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PttRepository repository = RootActivity.appState;
            if (repository != null) {
                // Reapplies the account's locale to the resources so strings keep the account's
                // language after the change.
                Locale locale = repository.userAccount.getLocale();
                Locale.setDefault(locale);
                new Configuration();
                Configuration config = getResources().getConfiguration();
                config.setLocale(locale);
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int orientation = configuration.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // setTextSize(float) uses scaled pixels: 15 in landscape, 20 in portrait; other
                // orientations keep the current size.
                masterLockText.setTextSize(15.0f);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                masterLockText.setTextSize(20.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Setup runs in this order: layout, account id, proximity sensor, initViews, service
        // binding, connection state, saved slot, store and Play services checks, permissions,
        // overlay dialog and the shared Holder.
        super.onCreate(bundle);
        String model = Build.MODEL;
        // Two device model families get the larger layout; refreshChannelView always uses the
        // standard one.
        if (!model.equals("PNC 370") && !model.startsWith("PNC380")) {
            setContentView(R.layout.em_main_activity);
        } else {
            setContentView(R.layout.em_big_main_activity);
        }
        RootActivity.setEdgeToEdge(this, false);
        accountId4 = RootActivity.appState.userAccount.title;
        // getDefaultSensor returns null on devices without a proximity sensor.
        proximitySensor = (sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // initViews can call selectSlot, which unregisters the proximity listener, so
        // sensorManager and accountId4 are set before it.
        initViews();
        if (!serviceBound) {
            // Bound through the application context; onDestroy unbinds through the same context,
            // as the platform requires.
            getApplicationContext().bindService(new Intent(getApplicationContext(), PTTService.class), serviceConnection, BIND_AUTO_CREATE);
            serviceBound = true;
        }
        // Already connected: the connection callbacks are replayed so this new screen shows the
        // current state.
        if (RootActivity.buddyStore.connected) {
            onTextNotice(null);
            onConnectionReset();
            dismissFloatDialog(null);
            onErrorText(null);
        } else if (RootActivity.appState.getServerType() == 0) {
            // Server type 0 retries the connection right away.
            retryConnect();
        } else {
            ActivityListener timeout = hideToastTask;
            Handler uiHandler = this.handler;
            try {
                if (RootActivity.buddyStore.connected && progressDialog == null) {
                    (progressDialog = new Dialog(this, R.style.MyDialog)).setCancelable(false);
                    progressDialog.addContentView(new ProgressBar(this), new LinearLayout.LayoutParams(-2, -2));
                    progressDialog.show();
                    uiHandler.removeCallbacks(timeout);
                    uiHandler.postDelayed(timeout, 60000L);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        AppSettings appSettings = RootActivity.appConfig2;
        // savedSlotInfo starts with a channel id before the first comma; example "12,3" gives 12.
        // With restoring on and that channel known, the saved info is cleared; with restoring off
        // it is cleared unconditionally.
        if (appSettings.restoreSlot) {
            String savedSlotInfo = appSettings.savedSlotInfo;
            if (savedSlotInfo != null && !savedSlotInfo.trim().equals("")) {
                int channelId = Integer.parseInt(savedSlotInfo.substring(0, savedSlotInfo.indexOf(",")));
                if (RootActivity.appConfig2.restoreSlot && (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelId) != null) {
                    RootActivity.appConfig2.setSavedSlotInfo("");
                }
            }
        } else {
            appSettings.setSavedSlotInfo("");
        }
        // The Play services check runs only when both looked-up packages are installed; a status
        // of 0 means services are available and nothing else happens.
        try {
            int storeInstalled;
            try {
                PackageManager packageManager = getPackageManager();
                try {
                    packageManager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
                    storeInstalled = 1;
                } catch (PackageManager.NameNotFoundException e) {
                    storeInstalled = 0;
                }
            } catch (Exception e) {
                e.getStackTrace();
                storeInstalled = 0;
            }
            if (storeInstalled != 0) {
                int altStoreInstalled;
                try {
                    PackageManager packageManager = getPackageManager();
                    try {
                        packageManager.getPackageInfo("de.androidpit.app", PackageManager.GET_ACTIVITIES);
                        altStoreInstalled = 1;
                    } catch (PackageManager.NameNotFoundException e) {
                        altStoreInstalled = 0;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                    altStoreInstalled = 0;
                }
                if (altStoreInstalled != 0) {
                    GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                    int status = availability.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                    if (status != 0) {
                        int versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                        // statuses 1, 2, 3 and 9 can be resolved by the user through the error dialog
                        if ((status != 1 && status != 2 && status != 3 && status != 9 ? 0 : 1) != 0) {
                            // Request code 9000 is passed for the resolution dialog.
                            availability.getErrorDialog(this, status, 9000, null).show();
                        } else {
                            DLog.log(logTag, "This device is not supported.");
                            // A status the user cannot resolve closes this screen.
                            finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Permissions are checked against the current activity on ActivityStack; with none, both
        // count as granted and nothing is requested. Every request in this block uses code 5000.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        int audioPermission = activity == null ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO");
        int cameraPermission = activity == null ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
        if (audioPermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = requiredPermissions;
            if (audioPermission != PackageManager.PERMISSION_GRANTED && cameraPermission != PackageManager.PERMISSION_GRANTED) {
                if (activity != null) {
                    AppSettings settings;
                    // Without location enabled, sendLocation or beacon support, only audio and
                    // camera are asked for.
                    if (!RootActivity.buddyStore.getLocationEnabled() && !(settings = RootActivity.appConfig2).sendLocation && !settings.isBeaconSupport) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"},
                                5000);
                    } else {
                        // A non-blank location policy also limits the request to audio and camera.
                        String locationPolicy = RootActivity.appContextHolder.locationPolicy;
                        if (locationPolicy != null && !locationPolicy.trim().equals("")) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 5000);
                        } else if (!RootActivity.appConfig2.getBooleanPreference("KEY_SEND_LOCATION_OFF_EXPERIENCE", false) && !locationPermissionRequested) {
                            // Before the first location request and with the location-off
                            // experience unset, the audio-and-location set is requested if any of
                            // it is missing.
                            if (!RootActivity.hasPermissions(this, permissions)) {
                                ActivityCompat.requestPermissions(this, permissions, 5000);
                            }
                        } else {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 5000);
                        }
                    }
                }
            } else if (audioPermission != PackageManager.PERMISSION_GRANTED) {
                if (activity != null) {
                    AppSettings settings;
                    if (!RootActivity.buddyStore.getLocationEnabled() && !(settings = RootActivity.appConfig2).sendLocation && !settings.isBeaconSupport) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
                    } else {
                        String locationPolicy = RootActivity.appContextHolder.locationPolicy;
                        if (locationPolicy != null && !locationPolicy.trim().equals("")) {
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
                        } else if (!RootActivity.hasPermissions(this, permissions)) {
                            ActivityCompat.requestPermissions(this, permissions, 5000);
                        }
                    }
                }
            } else if (cameraPermission != PackageManager.PERMISSION_GRANTED && activity != null) {
                // Camera alone missing: only the camera is requested.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 5000);
            }
        }
        // Server types 3 and 4 need the draw-over-other-apps permission; without it a dialog is
        // built with Cancel (selector 0) and OK (selector 1). It is created here, not shown.
        if (!Settings.canDrawOverlays(getApplicationContext())
                && (RootActivity.appState.getServerType() == 3 || RootActivity.appState.getServerType() == 4)) {
            this.dialogBuilder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.em_custom_ok_cancel_dialog, null);
            TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(getString(R.string.RemoteRequriedMessage));
            view.findViewById(R.id.txt_cancel_button).setOnClickListener(new MainActivityClickListener(this, 0));
            TextView okView = (TextView) view.findViewById(R.id.txt_delete_button);
            okView.setText(getString(R.string.OK));
            okView.setOnClickListener(new MainActivityClickListener(this, 1));
            this.dialogBuilder.setView(view);
            // An existing dialog is dismissed before the field is replaced, so it is not left on
            // screen.
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            this.dialog = this.dialogBuilder.create();
        }
        // The shared Holder records the first MainActivity; onDestroy clears it only if it still
        // points at this instance.
        Holder holder = Holder.getInstance();
        if ((RootActivity) holder.value == null) {
            holder.value = this;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unbinds only if this instance bound, matching the flag set in onCreate.
        if (serviceBound) {
            getApplicationContext().unbindService(serviceConnection);
            serviceBound = false;
        }
        // The sensor listener is dropped so it does not outlive the activity.
        sensorManager.unregisterListener(proximityListener);
        lastForegroundChannel = null;
        // Reports a press-up with 0 for the foreground channel, as the D-pad left and right keys
        // do before switching channels.
        RootActivity.handleChannelPressUp(0, RootActivity.appState.foregroundChannel);
        Holder holder = Holder.getInstance();
        if ((RootActivity) holder.value != this) {
            return;
        }
        holder.value = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is handled here; every other key goes to the base class.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back first closes an open SOS panel, then an open alert panel, and only then leaves the
        // screen.
        if (sosLayout.getVisibility() == View.VISIBLE) {
            sosCloseButton.callOnClick();
        } else if (alertLayout.getVisibility() == View.VISIBLE) {
            alertCloseButton.callOnClick();
        } else {
            ProPttChannelController foreground = RootActivity.appState.foregroundChannel;
            String navigationVisible = RootActivity.appConfig.touchableDevice;
            // When touchableDevice is "false" and the foreground channel is one-to-one, foreground
            // passes to slot 0's channel, or to none, and the channel list opens without leaving
            // channels.
            if (navigationVisible != null && navigationVisible.trim().equals("false")) {
                if (foreground != null && foreground.getType().equals("1")) {
                    ProPttChannelController first = RootActivity.appState.getChannel(0);
                    if (first != null) {
                        first.setForeground(true);
                        RootActivity.appState.setForegroundChannel(first);
                    } else {
                        RootActivity.appState.setForegroundChannel(null);
                    }
                    Intent intent = new Intent(this, ChannelList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } else {
                    openChannelList();
                }
            } else {
                openChannelList();
            }
        }
        // Returns false for Back after handling it here.
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Labelled blocks replace a flat switch: break handled jumps to the vibrateOnAlert reset,
        // break channelNameKey to the channel-name click near the end, and break pttKey to the PTT
        // click. SOFT_LEFT and 5 click the channel name, CALL, F3 and 7 press PTT, and 2 and key
        // code 282 open OrganizeActivity. When numberKeyPad is "false", digits, star and pound do
        // nothing.
        handled: {
            // A key that equals the configured custom button skips all handling here. It only
            // clears vibrateOnAlert and goes to super.
            if (RootActivity.appConfig2.customButtonValue != keyCode) {
                channelNameKey: {
                    // SOFT_LEFT skips this whole block and reaches the channel-name click.
                    if (keyCode != KeyEvent.KEYCODE_SOFT_LEFT) {
                        pttKey: {
                            // CALL skips to the PTT click after the pttKey block.
                            if (keyCode != KeyEvent.KEYCODE_CALL) {
                                // Enter closes an open SOS panel first, else an open alert panel,
                                // else does nothing.
                                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                    if (sosLayout.getVisibility() == View.VISIBLE) {
                                        sosCloseButton.callOnClick();
                                        break handled;
                                    }
                                    if (alertLayout.getVisibility() == View.VISIBLE) {
                                        alertCloseButton.callOnClick();
                                    }
                                    break handled;
                                }
                                if (keyCode == KeyEvent.KEYCODE_MENU) {
                                    // Menu opens PTT history on one device model and the channel
                                    // list elsewhere.
                                    if (Build.MODEL.equals("TELOX_TE320")) {
                                        startActivity(new Intent(this, PTTHistoryActivity.class));
                                        break handled;
                                    }
                                    openChannelList();
                                    break handled;
                                }
                                // F3 skips this block and reaches the PTT click.
                                if (keyCode != KeyEvent.KEYCODE_F3) {
                                    // Key code 282 skips the switch and reaches the
                                    // OrganizeActivity launch below.
                                    if (keyCode != 282) {
                                        switch (keyCode) {
                                            case KeyEvent.KEYCODE_0:
                                                if (keyCode == KeyEvent.KEYCODE_0) {
                                                    String keyEvents = RootActivity.appConfig.numberKeyPad;
                                                    if (keyEvents != null && keyEvents.trim().equals("false")) {
                                                        break handled;
                                                    }
                                                }
                                                if (setupButton.isEnabled()) {
                                                    setupButton.callOnClick();
                                                }
                                                break handled;
                                            case KeyEvent.KEYCODE_1:
                                                if (keyCode == KeyEvent.KEYCODE_1) {
                                                    String keyEvents = RootActivity.appConfig.numberKeyPad;
                                                    if (keyEvents != null && keyEvents.trim().equals("false")) {
                                                        break handled;
                                                    }
                                                }
                                                openChannelList();
                                                break handled;
                                            // Key 2 leaves the switch and joins key 282 at the
                                            // OrganizeActivity launch.
                                            case KeyEvent.KEYCODE_2:
                                                break;
                                            case KeyEvent.KEYCODE_3:
                                                if (keyCode == KeyEvent.KEYCODE_3) {
                                                    String keyEvents = RootActivity.appConfig.numberKeyPad;
                                                    if (keyEvents != null && keyEvents.trim().equals("false")) {
                                                        break handled;
                                                    }
                                                }
                                                if (navCenterButton.getVisibility() == View.VISIBLE) {
                                                    navCenterButton.callOnClick();
                                                }
                                                break handled;
                                            case KeyEvent.KEYCODE_4:
                                                if (keyCode == KeyEvent.KEYCODE_4) {
                                                    String keyEvents = RootActivity.appConfig.numberKeyPad;
                                                    if (keyEvents != null && keyEvents.trim().equals("false")) {
                                                        break handled;
                                                    }
                                                }
                                                if (connectButton.isEnabled()) {
                                                    connectButton.callOnClick();
                                                }
                                                break handled;
                                            // Key 5 jumps to the channel-name click, where its
                                            // numberKeyPad check is made.
                                            case KeyEvent.KEYCODE_5:
                                                break channelNameKey;
                                            case KeyEvent.KEYCODE_6: {
                                                if (keyCode == KeyEvent.KEYCODE_6) {
                                                    String keyEvents = RootActivity.appConfig.numberKeyPad;
                                                    if (keyEvents != null && keyEvents.trim().equals("false")) {
                                                        break handled;
                                                    }
                                                }
                                                // Key 6 shows the confirm dialog for a pending
                                                // state, with pttUserName as title and label as
                                                // message, only when the label is non-empty.
                                                ActiveChannel pendingState = RootActivity.appState.pendingState;
                                                if (pendingState != null) {
                                                    String title = pendingState.pttUserName;
                                                    String message = pendingState.label;
                                                    if (message != null && message.length() > 0) {
                                                        showConfirmDialog(title, message);
                                                    }
                                                }
                                                break handled;
                                            }
                                            // Key 7 jumps to the PTT click, where its numberKeyPad
                                            // check is made.
                                            case KeyEvent.KEYCODE_7:
                                                break pttKey;
                                            case KeyEvent.KEYCODE_8:
                                                if (keyCode == KeyEvent.KEYCODE_8) {
                                                    String keyEvents = RootActivity.appConfig.numberKeyPad;
                                                    if (keyEvents != null && keyEvents.trim().equals("false")) {
                                                        break handled;
                                                    }
                                                }
                                                if (chatButton.isEnabled()) {
                                                    chatButton.callOnClick();
                                                }
                                                break handled;
                                            case KeyEvent.KEYCODE_9:
                                                if (keyCode == KeyEvent.KEYCODE_9) {
                                                    String keyEvents = RootActivity.appConfig.numberKeyPad;
                                                    if (keyEvents != null && keyEvents.trim().equals("false")) {
                                                        break handled;
                                                    }
                                                }
                                                if (sendVideoButton.isEnabled()) {
                                                    sendVideoButton.callOnClick();
                                                }
                                                break handled;
                                            case KeyEvent.KEYCODE_STAR: {
                                                if (keyCode == KeyEvent.KEYCODE_STAR) {
                                                    String keyEvents = RootActivity.appConfig.numberKeyPad;
                                                    if (keyEvents != null && keyEvents.trim().equals("false")) {
                                                        break handled;
                                                    }
                                                }
                                                // Star acts by bluetooth status: 10 enables
                                                // bluetooth, 20, 23 and 29 disable it, and any other
                                                // status does nothing; both calls pass 29.
                                                int bluetoothStatus = RootActivity.buddyStore.getBluetoothStatus();
                                                if (bluetoothStatus != 10) {
                                                    if (bluetoothStatus != 20 && bluetoothStatus != 23
                                                            && bluetoothStatus != 29) {
                                                        break handled;
                                                    }
                                                    RootActivity.buddyStore.disableBluetooth(29);
                                                    break handled;
                                                }
                                                RootActivity.buddyStore.enableBluetooth(29);
                                                break handled;
                                            }
                                            case KeyEvent.KEYCODE_POUND: {
                                                if (keyCode == KeyEvent.KEYCODE_POUND) {
                                                    String keyEvents = RootActivity.appConfig.numberKeyPad;
                                                    if (keyEvents != null && keyEvents.trim().equals("false")) {
                                                        break handled;
                                                    }
                                                }
                                                // Pound flips the speakerphone to the opposite of
                                                // the audio manager's current state.
                                                RootActivity.buddyStore.setSpeakerPhone(!RootActivity.audioManager.isSpeakerphoneOn());
                                                break handled;
                                            }
                                            case KeyEvent.KEYCODE_DPAD_UP: {
                                                // D-pad up and down act only on two device models;
                                                // elsewhere they fall through with no effect.
                                                String deviceModel = Build.MODEL;
                                                if (!deviceModel.equals("PNC360S") && !deviceModel.equals("RPC 360s")) {
                                                    break handled;
                                                }
                                                PttRepository repository = RootActivity.appState;
                                                if (!repository.inputLocked) {
                                                    // Up returns to appState's last foreground channel,
                                                    // making it foreground before selectSlot redraws.
                                                    ProPttChannelController lastChannel = repository.lastForegroundChannel;
                                                    if (lastChannel != null) {
                                                        lastChannel.setForeground(true);
                                                        RootActivity.appState.setForegroundChannel(lastChannel);
                                                        selectSlot(lastChannel.lockLevel);
                                                        // Returning true here skips both the vibrateOnAlert
                                                        // reset and super.onKeyUp, unlike every other
                                                        // handled key.
                                                        return true;
                                                    }
                                                }
                                                break handled;
                                            }
                                            case KeyEvent.KEYCODE_DPAD_DOWN: {
                                                String deviceModel = Build.MODEL;
                                                if (!deviceModel.equals("PNC360S") && !deviceModel.equals("RPC 360s")) {
                                                    break handled;
                                                }
                                                PttRepository repository = RootActivity.appState;
                                                if (!repository.inputLocked) {
                                                    // Down puts appState's pending channel into slot 3,
                                                    // the slot one-to-one channels use, and selects it.
                                                    ProPttChannelController pendingChannel = repository.pendingChannel;
                                                    if (pendingChannel != null) {
                                                        pendingChannel.setForeground(true);
                                                        RootActivity.appState.setForegroundChannel(pendingChannel);
                                                        RootActivity.appState.putChannel(3, pendingChannel);
                                                        selectSlot(3);
                                                        return true;
                                                    }
                                                }
                                                break handled;
                                            }
                                            // Left and right first report a press-up for the
                                            // current channel, then switch; switching is ignored
                                            // while input is locked.
                                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                                RootActivity.handleChannelPressUp(0, RootActivity.appState.foregroundChannel);
                                                moveToPreviousChannel();
                                                break handled;
                                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                RootActivity.handleChannelPressUp(0, RootActivity.appState.foregroundChannel);
                                                moveToNextChannel();
                                                break handled;
                                            // Unlisted keys only reach the vibrateOnAlert reset
                                            // and the base class.
                                            default:
                                                break handled;
                                        }
                                    }
                                    if (keyCode == KeyEvent.KEYCODE_2) {
                                        String keyEvents = RootActivity.appConfig.numberKeyPad;
                                        if (keyEvents != null && keyEvents.trim().equals("false")) {
                                            break handled;
                                        }
                                    }
                                    // One device model skips the OrganizeActivity launch.
                                    if (!Build.MODEL.equals("TELO_M5")) {
                                        Intent intent = new Intent(this, OrganizeActivity.class);
                                        intent.putExtra("isFromMain", true);
                                        startActivity(intent);
                                    }
                                    break handled;
                                }
                            }
                        }
                        if (keyCode == KeyEvent.KEYCODE_7) {
                            String keyEvents = RootActivity.appConfig.numberKeyPad;
                            if (keyEvents != null && keyEvents.trim().equals("false")) {
                                break handled;
                            }
                        }
                        // PTT keys click the PTT button only while it is enabled.
                        if (pttButton.isEnabled()) {
                            pttButton.callOnClick();
                        }
                        break handled;
                    }
                }
                String keyEvents;
                // The channel name is clicked only while enabled; for key 5 the numberKeyPad
                // setting must also not be "false".
                if ((keyCode != KeyEvent.KEYCODE_5 || (keyEvents = RootActivity.appConfig.numberKeyPad) == null || !keyEvents.trim().equals("false"))
                        && channelNameText.isEnabled()) {
                    channelNameText.callOnClick();
                }
            }
        }
        // vibrateOnAlert is cleared after every key release that reaches this line, whether or not the
        // key was handled above.
        RootActivity.appState.vibrateOnAlert = false;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Captures the current foreground channel before this intent changes it.
        lastForegroundChannel = RootActivity.appState.foregroundChannel;
        boolean startVideoShare = intent.getBooleanExtra("VideoShareStart", false);
        int remoteChannelID = intent.getIntExtra("RemoteChannelID", 0);
        boolean remoteIsVideoLock = intent.getBooleanExtra("RemoteVideoLock", false);
        int mediaProfile = intent.getIntExtra("RemoteMediaProfile", 0);
        boolean isScreenOff = intent.getBooleanExtra("isScreenOff", false);
        oneToOneDisconnectedLayout.setVisibility(View.GONE);
        // VideoShareStart opens video share only when the intent is not marked IsReady.
        if (!intent.getBooleanExtra("IsReady", false) && startVideoShare) {
            openVideoShare();
        }
        // A remote video lock makes that channel foreground, attaches the preview and play
        // surfaces, sets the requested media profile and lock type 8, then requests the lock.
        if (remoteIsVideoLock) {
            ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(remoteChannelID);
            if (channel != null) {
                PTTChannel pttChannel = channel.channel;
                channel.setForeground(true);
                RootActivity.appState.setForegroundChannel(channel);
                selectSlot(channel.lockLevel);
                String log = "isRemoteVideoLock channel : " + channel.getChannelDisplayName();
                DLog.log(logTag, log);
                SurfaceView captureView = this.previewSurface2;
                SurfaceView preview = this.previewSurface;
                if (pttChannel != null) {
                    pttChannel.setCameraPreview(captureView, preview);
                }
                VideoView playView = videoPlayView;
                if (pttChannel != null) {
                    pttChannel.setPlayView(playView);
                }
                channel.setLockMediaProfile(mediaProfile);
                channel.setLockType(8);
                // The lock request comes last, after the surfaces, profile and lock type are set
                // on the channel.
                channel.requestLock(0, false);
            }
        }
        int channelID = intent.getIntExtra("channelID", 0);
        String senderName = intent.getStringExtra("senderName");
        String message = intent.getStringExtra("message");
        String messageType = intent.getStringExtra("messageType");
        // Typed notifications carry channelID plus senderName for "sos" or message for "alert". A
        // channel not yet foreground is selected, a one-to-one one only into an empty slot 3,
        // while the foreground channel refreshes its SOS status or alert in place.
        if (messageType != null) {
            if (messageType.equals("sos") && channelID != 0 && senderName != null
                    && RootActivity.appState.oneToOneChannels.get(channelID) != null) {
                ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelID);
                if (!channel.equals(RootActivity.appState.foregroundChannel)) {
                    if (channel.getType().equals("1")) {
                        if (RootActivity.appState.slotChannels.get(3) == null) {
                            RootActivity.appState.putChannel(3, channel);
                            selectSlot(3);
                        }
                    } else {
                        selectSlot(channel.lockLevel);
                    }
                } else {
                    // senderName is passed as the status text.
                    updateForegroundChannelStatus(channel, senderName);
                }
            }
            if (messageType.equals("alert") && channelID != 0 && message != null
                    && RootActivity.appState.oneToOneChannels.get(channelID) != null) {
                ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelID);
                if (!channel.equals(RootActivity.appState.foregroundChannel)) {
                    if (channel.getType().equals("1")) {
                        if (RootActivity.appState.slotChannels.get(3) == null) {
                            RootActivity.appState.putChannel(3, channel);
                            selectSlot(3);
                        }
                    } else {
                        selectSlot(channel.lockLevel);
                    }
                } else {
                    showChannelAlert(channel);
                }
            }
        } else {
            // Without a message type, channelID selects that channel's slot; the default 0 looks
            // up channel 0.
            ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelID);
            if (channel != null) {
                selectSlot(channel.lockLevel);
            }
        }
        // Only this intent is handled; getIntent() still returns the launch intent, since
        // setIntent is not called, and that is what initViews reads.
        handleNotificationIntent(intent);
        // With no headset and the screen off when the intent was sent, the window may show over
        // the lock screen and turn the screen on, and stops keeping the screen on. Otherwise the
        // show-when-locked flag is cleared.
        if (!RootActivity.appState.headsetConnected && isScreenOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    public final void onPause() {
        super.onPause();
        DLog.log(logTag, "onPause");
        // The status thread is told to stop and the field dropped; onResume starts a new one.
        StatusThread task = periodicTask;
        if (task != null) {
            task.stopped = true;
        }
        periodicTask = null;
        // Proximity sensing stops while the screen is not in front.
        sensorManager.unregisterListener(proximityListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        DLog.log(logTag, "onResume");
        try {
            if (RootActivity.buddyStore.getLocationEnabled()) {
                AppSettings appSettings = RootActivity.appConfig2;
                // A LOW location sensitivity is raised to MEDIUM, and 1 is passed to buddyStore
                // alongside.
                if (appSettings.locationSensitivity == Priority.LOW) {
                    appSettings.setLocationSensitivity(Priority.MEDIUM);
                    RootActivity.buddyStore.setLocationSensitivity(1);
                }
                // Unless the location-off experience preference is set, location permissions are
                // requested at most once per process, guarded by locationPermissionRequested.
                if (!RootActivity.appConfig2.getBooleanPreference("KEY_SEND_LOCATION_OFF_EXPERIENCE", false)) {
                    // From API 30, fine and coarse location are requested first under request code
                    // 5004, and background location on its own once they are granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!locationPermissionRequested) {
                            locationPermissionRequested = true;
                            int finePermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
                            int coarsePermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
                            int backgroundPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION");
                            // When all three are already granted, no request is made and location
                            // sending is switched on in both the settings and buddyStore.
                            if (finePermission == PackageManager.PERMISSION_GRANTED && coarsePermission == PackageManager.PERMISSION_GRANTED && backgroundPermission == PackageManager.PERMISSION_GRANTED) {
                                RootActivity.appConfig2.setSendLocation(true);
                                RootActivity.buddyStore.setUseLocation(true);
                            } else if (finePermission != PackageManager.PERMISSION_GRANTED || coarsePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                        "android.permission.ACCESS_COARSE_LOCATION"}, 5004);
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 5004);
                            }
                        }
                    } else if (!locationPermissionRequested) {
                        locationPermissionRequested = true;
                        int finePermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
                        int coarsePermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
                        // Below API 30 only fine and coarse are checked; each missing combination
                        // is requested under 5004.
                        if (finePermission == PackageManager.PERMISSION_GRANTED && coarsePermission == PackageManager.PERMISSION_GRANTED) {
                            RootActivity.appConfig2.setSendLocation(true);
                            RootActivity.buddyStore.setUseLocation(true);
                        } else if (finePermission != PackageManager.PERMISSION_GRANTED && coarsePermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                    "android.permission.ACCESS_COARSE_LOCATION"}, 5004);
                        } else if (finePermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 5004);
                        } else if (coarsePermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 5004);
                        }
                    }
                } else if (RootActivity.appConfig2.sendLocation) {
                    // With the preference set, buddyStore follows the stored sendLocation setting.
                    RootActivity.buddyStore.setUseLocation(true);
                } else {
                    RootActivity.buddyStore.setUseLocation(false);
                }
            }
            AppSettings appSettings = RootActivity.appConfig2;
            // The location-off dialog appears when sending is on and showLocationPopup is false.
            if (appSettings.sendLocation && !appSettings.showLocationPopup) {
                showLocationOffDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reruns the bluetooth status handler with the current status so the screen catches up
        // after being in the background.
        onSpeakerStateChanged(RootActivity.buddyStore.getBluetoothStatus());
        try {
            PttRepository repository = RootActivity.appState;
            // Video share badge: in SOS mode it follows sosChannels, otherwise dataChannels. With
            // channels present it is shown under the same device mode rule as
            // updateVideoShareBadge; with none it is hidden.
            if (!repository.sosMode) {
                if (repository.dataChannels.size() > 0) {
                    String deviceMode = RootActivity.appContextHolder.deviceMode;
                    if (deviceMode == null || RootActivity.appState.getServerType() == 80
                            || !deviceMode.equals("0") && !RootActivity.appContextHolder.deviceMode.equals("3")) {
                        findViewById(R.id.video_share_new_badge).setVisibility(View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.video_share_new_badge).setVisibility(View.GONE);
                }
            } else if (repository.sosChannels.size() > 0) {
                String deviceMode = RootActivity.appContextHolder.deviceMode;
                if (deviceMode == null || RootActivity.appState.getServerType() == 80
                        || !deviceMode.equals("0") && !RootActivity.appContextHolder.deviceMode.equals("3")) {
                    findViewById(R.id.video_share_new_badge).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.video_share_new_badge).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ActiveChannel pendingState = RootActivity.appState.pendingState;
            if (pendingState != null) {
                // A pending state without a label, or no pending state, hides the centre button
                // and channel text; a labelled pending state leaves them unchanged.
                if (pendingState.label == null) {
                    navCenterButton.setVisibility(View.INVISIBLE);
                    channelTextLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                navCenterButton.setVisibility(View.INVISIBLE);
                channelTextLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProPttChannelController channel = null;
        try {
            channel = RootActivity.appState.foregroundChannel;
            // A foreground normal lock status of 4 arms proximity on resume; unregistering first
            // avoids a double registration.
            if (channel != null && channel.getNormalLockStatus() == 4) {
                RootActivity.appState.proximityArmed = true;
                sensorManager.unregisterListener(proximityListener);
                sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channel != null) {
            try {
                int slotType = channel.lockLevel;
                // The slot is reselected only when it differs from
                // RootActivity.currentChannelIndex and the channel has a slot.
                if (slotType != -1 && RootActivity.currentChannelIndex != slotType) {
                    selectSlot(slotType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unbindPttService();
        // The FloatWindow service is stopped on every resume.
        stopService(new Intent(getApplicationContext(), FloatWindow.class));
        updatePttBadge();
        updateChatBadge();
        // Any previous status thread is flagged stopped before a new one replaces it in the field.
        StatusThread task = periodicTask;
        if (task != null) {
            task.stopped = true;
        }
        (periodicTask = new StatusThread(this, 0)).start();
        Holder.getInstance();
        // When not connected, the button shows the connect image and UiUpdateTask3 runs with delay
        // 0.
        if (!RootActivity.buddyStore.connected) {
            connectButton.setImageResource(R.drawable.main_connect_n);
            runOnUiThread(new UiUpdateTask3(this, 0L, 0));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-attaches this activity as the last selected channel's listener and root activity.
        ProPttChannelController channel = lastForegroundChannel;
        if (channel != null) {
            channel.stateListener = this;
            channel.rootActivity = this;
        }
        updateSetupBadge();
        try {
            showForegroundChannelInfo(RootActivity.appState.foregroundChannel);
            // A reconnect is tried only when disconnected and no alert dialog is open.
            if (!RootActivity.buddyStore.connected && alertDialog == null) {
                retryConnect();
            }
            PttRepository repository = RootActivity.appState;
            if (repository != null) {
                // The account locale is reapplied to the resources on each start.
                Locale locale = repository.userAccount.getLocale();
                Locale.setDefault(locale);
                new Configuration();
                Configuration configuration = getResources().getConfiguration();
                configuration.setLocale(locale);
                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showChannelAlert(ProPttChannelController channel) {
        try {
            // A notice with no lock message is shown: selector 22 for a channel that is not
            // foreground, update task 7 for the foreground one. Any other combination posts
            // selector 23. "".equals treats a null notice as present.
            if (!"".equals(channel.noticeMessage) && "".equals(channel.lockMessage)) {
                if (channel != RootActivity.appState.foregroundChannel) {
                    runOnUiThread(new UiActionRunnable(this, 22));
                    return;
                }
                runOnUiThread(new MainActivityUpdateTask(this, channel, 7));
                return;
            }
            runOnUiThread(new UiActionRunnable(this, 23));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a 4:3 size from the display. Landscape: height is 60 % of the display height and width
     * 1.333 times that; example 720 px high gives 432 high by 575 wide. Portrait: width is 80 % of
     * the display width and height width / 1.3333; example 1080 px wide gives 864 wide by 648
     * high. Other orientations leave the view unchanged.
     */
    public final void resizeForOrientation(View view, int orientation) {
        try {
            Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            defaultDisplay.getSize(size);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // The layout params are changed in place and take effect when the view is next
                // laid out.
                layoutParams.width = (int) ((layoutParams.height = (int) (size.y * 0.6)) * 1.333);
                return;
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.height = (int) ((float) (layoutParams.width = (int) (size.x * 0.8)) / 1.3333);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPlayerPaused() {
        runOnUiThread(new UiActionRunnable(this, 18));
    }

    @Override
    public final void onVideoChannelAdded(VideoChannelController frameCallback) {
        // Only channel type 2 video channels are passed on, through TaskRunnable selector 7.
        if (frameCallback.channel.getChannelType() == 2) {
            runOnUiThread(new TaskRunnable(7, this, frameCallback));
        }
    }

    /**
     * Shows network quality from latency in ms: 1000 or more lowest, 500 low, 200 medium, 100
     * high, under 100 highest. Example: 350 ms is medium. Disconnected shows the disconnected
     * message; a latency of 0 or less shows the loading message.
     */
    public final void showNetworkQuality() {
        try {
            if (!RootActivity.buddyStore.connected) {
                showOkDialog(getResources().getString(R.string.NetworkDisconnectedMessage),
                        getString(R.string.OK), null);
                return;
            }
            long latency = RootActivity.buddyStore.getLatency();
            if (latency > 0L) {
                String quality = latency >= 1000L ? getResources().getString(R.string.LowestQuality)
                        : latency >= 500L ? getResources().getString(R.string.LowQuality)
                        : latency >= 200L ? getResources().getString(R.string.MediumQuality)
                        : latency >= 100L ? getResources().getString(R.string.HighQuality)
                        : getResources().getString(R.string.HighestQuality);
                showInfoDialog(getResources().getString(R.string.NetworkQuality) + " - " + quality,
                        getResources().getString(R.string.NetworkLatency) + " : "
                        + RootActivity.buddyStore.getLatency() + "ms\n"
                        + getResources().getString(R.string.NetworkLatencyDescription),
                        getString(R.string.OK), null);
                return;
            }
            showOkDialog(getResources().getString(R.string.LoadingNetworkQuality),
                    getString(R.string.OK), null);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public final void onServiceReady() {
        runOnUiThread(new UiActionRunnable(this, 19));
    }

    @Override
    public final void onVideoChannelRemoved(VideoChannelController frameCallback) {
        // Selector 17 runs only when the removed type 2 video channel's recordTask is the
        // foreground channel, compared by id.
        if (frameCallback.channel.getChannelType() == 2) {
            ProPttChannelController channel = frameCallback.recordTask;
            ProPttChannelController foreground = RootActivity.appState.foregroundChannel;
            if (foreground != null && channel != null && channel.getChannelId() == foreground.getChannelId()) {
                runOnUiThread(new UiActionRunnable(this, 17));
            }
        }
    }

    /**
     * Paints the disabled background: light for theme 0, dark for theme 1, with normal colour 6
     * overriding either with the black variant; other themes keep the background. The lock area is
     * disabled in every case.
     */
    public final void showDisabledBackground() {
        int ordinal = RootActivity.appState.themeMode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                rootLayout.setBackgroundResource(R.drawable.dark_disabled_gradient);
                if (RootActivity.appState.normalChannelColor.ordinal() == 6) {
                    rootLayout.setBackgroundResource(R.drawable.black_disabled_gradient);
                }
            }
        } else {
            rootLayout.setBackgroundResource(R.drawable.light_disabled_gradient);
            if (RootActivity.appState.normalChannelColor.ordinal() == 6) {
                rootLayout.setBackgroundResource(R.drawable.black_disabled_gradient);
            }
        }
        lockLayout.setEnabled(false);
    }

    @Override
    public final void onVolumeControllerChanged(ProPttChannelController channel) {
        runOnUiThread(new MainActivityUpdateTask(this, channel, 6));
    }

    public final void openChannelList() {
        // Channels are left before the list opens, so only connected group channels keep their
        // slots.
        leaveAllChannels();
        Intent intent = new Intent(this, ChannelList.class);
        // The application context is not an activity, so NEW_TASK is needed to start an activity
        // from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    @Override
    public final void onStateChanged(boolean plugged) {
        String logTag = this.logTag;
        // Only logs the headset state.
        if (plugged) {
            DLog.log(logTag, "MainActivity Earphone is plugged");
            return;
        }
        DLog.log(logTag, "MainActivity Earphone is unPlugged");
    }

    /**
     * Acts on notification and NFC intents and reports whether it selected or opened something.
     * The Command extra is matched to a UiEvent by ordinal: 0 without a channel opens the channel
     * list, 5 opens chat, 6 a chat room, 8 to 10 channel details, 11 joins the channel into a
     * slot, and 3, 4 and 12 select the channel's slot. NFC intents start a DownloadTask and return
     * false.
     */
    public final boolean handleNotificationIntent(Intent intent) {
        String log = "handleIntent intent : " + intent;
        String logTag = this.logTag;
        DLog.log(logTag, log);
        if (intent != null) {
            // -1 marks each extra as absent.
            int notificationId = intent.getIntExtra("notiID", -1);
            LogUtil.log(notificationId, "handleIntent notID : ", logTag);
            int command = intent.getIntExtra("Command", -1);
            int channelId = intent.getIntExtra("ChannelID", -1);
            DLog.log(logTag, "handleIntent iCommand : " + command + " channelID : " + channelId);
            // The extras are removed so that a later pass over the same Intent does not repeat the
            // command. initViews calls handleNotificationIntent(getIntent()) again after reloadContentView.
            intent.removeExtra("notiID");
            intent.removeExtra("Command");
            intent.removeExtra("ChannelID");
            // The notification's stored data is removed by its id.
            NotificationHelper2.getInstance2(this).notificationDatas.remove(Integer.valueOf(notificationId));
            if (command != -1) {
                UiEvent event = null;
                for (UiEvent candidate : UiEvent.values()) {
                    if (candidate.ordinal() == command) {
                        event = candidate;
                        break;
                    }
                }
                DLog.log(logTag, "handleIntent command : " + event + " notID : " + notificationId + " channelID : " + channelId);
                // Ordinals not handled below leave through break done to the NFC check.
                int ordinal = event.ordinal();
                done: {
                    if (ordinal != 0) {
                        if (ordinal != 3 && ordinal != 4) {
                            if (ordinal == 5) {
                                chatButton.callOnClick();
                                return true;
                            }
                            if (ordinal == 6) {
                                String chatRoomId = intent.getStringExtra("ChatRoomID");
                                Intent chatIntent = new Intent(this, ChatActivity.class);
                                chatIntent.putExtra("chatRoomID", chatRoomId);
                                // Request code 1011 makes onActivityResult refresh the chat badge
                                // when the chat screen returns.
                                startActivityForResult(chatIntent, 1011);
                                break done;
                            }
                            switch (ordinal) {
                                case 8:
                                case 9:
                                case 10:
                                    // Details open only for a known channel id; an unknown one
                                    // falls through to the NFC check.
                                    if (channelId != -1 && RootActivity.appState.oneToOneChannels.get(channelId) != null) {
                                        Intent detailIntent = new Intent(this, ChannelDetailActivity.class);
                                        detailIntent.putExtra("ChannelID", channelId);
                                        startActivity(detailIntent);
                                        return true;
                                    }
                                    break done;
                                case 11:
                                    // Command 11 with a channel that already has a slot switches
                                    // foreground to it, demoting a different previous channel as
                                    // selectSlot does. Without a slot it takes the first free
                                    // slot, or slot 3 when none is free and it is one-to-one,
                                    // joins if connected and retries the connection.
                                    if (channelId != -1) {
                                        ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelId);
                                        if (channel != null) {
                                            if (RootActivity.appState.getChannel(channel.lockLevel) != null) {
                                                ProPttChannelController previous = RootActivity.appState.foregroundChannel;
                                                if (previous != null && channel.getChannelId() != previous.getChannelId()) {
                                                    previous.setForeground(false);
                                                    previous.setUseVox(false);
                                                    previous.setUseBluetooth(false);
                                                    if (!previous.getType().equals("1")) {
                                                        RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), previous.connected, false, false, previous.lockHeld);
                                                    }
                                                    if (previous.getNormalLockStatus() == 2 || previous.getNormalLockStatus() == 3) {
                                                        previous.sendUnlock();
                                                    }
                                                }
                                                channel.setForeground(true);
                                                channel.setUseBluetooth(true);
                                                RootActivity.appState.setForegroundChannel(channel);
                                            } else {
                                                int emptySlot = RootActivity.appState.findFreeSlot();
                                                // A group channel with no free slot shows
                                                // MaxJoinChannels and changes nothing.
                                                if (emptySlot == -1 && !channel.getType().equals("1")) {
                                                    showOkDialog(getString(R.string.MaxJoinChannels),
                                                            getString(R.string.OK), null);
                                                } else {
                                                    ProPttChannelController previous = RootActivity.appState.foregroundChannel;
                                                    if (previous != null && channel.getChannelId() != previous.getChannelId()) {
                                                        previous.setForeground(false);
                                                        previous.setUseVox(false);
                                                        previous.setUseBluetooth(false);
                                                        if (!previous.getType().equals("1")) {
                                                            RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), false, false, false, previous.lockHeld);
                                                        }
                                                        if (previous.getNormalLockStatus() == 2 || previous.getNormalLockStatus() == 3) {
                                                            previous.sendUnlock();
                                                        }
                                                    }
                                                    channel.setForeground(true);
                                                    channel.setUseBluetooth(true);
                                                    RootActivity.appState.setForegroundChannel(channel);
                                                    // Free slot first; a one-to-one channel with none
                                                    // free goes to slot 3.
                                                    RootActivity.appState.putChannel(emptySlot == -1 ? 3 : emptySlot, channel);
                                                    if (RootActivity.buddyStore.connected) {
                                                        channel.join();
                                                    }
                                                    // retryConnect runs whether or not the join above
                                                    // happened.
                                                    retryConnect();
                                                }
                                            }
                                        }
                                    }
                                    break done;
                                case 12:
                                    break;
                                default:
                                    break done;
                            }
                        }
                        // Commands 3, 4 and 12 select the channel's slot. A channel without a slot
                        // first clears the removable channels and is then placed in slot 3 if its
                        // type is "1", else in the first empty slot. When none is free, the others
                        // get the MaxJoinChannels message.
                        if (channelId != -1) {
                            ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelId);
                            if (channel != null) {
                                int slotType = channel.lockLevel;
                                // A channel that already has a slot is simply selected.
                                if (slotType != -1) {
                                    selectSlot(slotType);
                                    return true;
                                }
                                // Removable channels are cleared first, so their slots count as
                                // free.
                                leaveAllChannels();
                                int emptySlot = RootActivity.appState.findFreeSlot();
                                if (emptySlot == -1 && !channel.getType().equals("1")) {
                                    showOkDialog(getString(R.string.MaxJoinChannels), getString(R.string.OK), null);
                                    break done;
                                }
                                channel.setForeground(true);
                                RootActivity.appState.setForegroundChannel(channel);
                                // One-to-one channels go to slot 3 here even when a free slot
                                // exists; the slot is filled and the channel made foreground, but
                                // selectSlot is not called.
                                if (channel.getType().equals("1")) {
                                    RootActivity.appState.putChannel(3, channel);
                                    return true;
                                }
                                RootActivity.appState.putChannel(emptySlot, channel);
                                return true;
                            }
                        }
                    } else if (channelId == -1) {
                        // Command 0 without a channel id opens the channel list.
                        openChannelList();
                        return true;
                    }
                }
            }
            AppSettings appSettings = RootActivity.appConfig2;
            // NFC intents are handled only when one of the two NFC settings is on.
            if (appSettings.activeNfc || appSettings.locationNfc) {
                String action = intent.getAction();
                DLog.log(logTag,
                        TextSizeUtil.concatParts("handleIntent action : ", action, " intent.getType() : ").append(intent.getType())
                        .toString());
                if ("android.nfc.action.NDEF_DISCOVERED".equals(action)) {
                    PttRepository repository = RootActivity.appState;
                    LocaleSettings account = repository.userAccount;
                    // The stored KEY_USER_PASSWORD and KEY_USER_PLAIN_PASSWORD preferences are
                    // copied into the account object before the tag is read.
                    account.displayName = repository.getStringPref("KEY_USER_PASSWORD", "");
                    account.plainPassword = RootActivity.appState.getStringPref("KEY_USER_PLAIN_PASSWORD", "");
                    intent.getType();
                    Tag[] tags = {(Tag) intent.getParcelableExtra("android.nfc.extra.TAG")};
                    // The tag from the intent is handed to DownloadTask with selector 1.
                    new DownloadTask(this, 1).execute(tags);
                    return false;
                }
                if ("android.nfc.action.TECH_DISCOVERED".equals(action)) {
                    Tag tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
                    // A TECH_DISCOVERED tag is read only if its tech list includes Ndef.
                    String[] techList = tag.getTechList();
                    String ndefName = Ndef.class.getName();
                    for (String tech : techList) {
                        if (ndefName.equals(tech)) {
                            new DownloadTask(this, 1).execute(new Tag[]{tag});
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onTrackInfo(ProPttChannelController channel, String track, String artist, String album) {
        // Posts the same update task selector 1 as onLoginResult.
        runOnUiThread(new MainActivityUpdateTask(this, channel, 1));
    }

    @Override
    public final void onPlaybackEvent(int channelId, ProPttChannelController channel, String playbackUrl) {
        // In SOS mode the video channel is looked up in sosChannels by the passed id, otherwise in
        // dataChannels by the channel's id; only type 2 posts selector 16 or 15.
        PttRepository repository = RootActivity.appState;
        boolean jumpMode = repository.sosMode;
        String logTag = this.logTag;
        if (!jumpMode) {
            VideoChannelController videoChannel = (VideoChannelController) repository.dataChannels.get(channel.getChannelId());
            DLog.log(logTag, "onVideoShared videoChannel : " + videoChannel);
            if (videoChannel != null && videoChannel.channel.getChannelType() == 2) {
                runOnUiThread(new UiActionRunnable(this, 15));
                return;
            }
        } else {
            VideoChannelController videoChannel = (VideoChannelController) repository.sosChannels.get(channelId);
            DLog.log(logTag, "onVideoShared videoChannel : " + videoChannel);
            if (videoChannel != null && videoChannel.channel.getChannelType() == 2) {
                runOnUiThread(new UiActionRunnable(this, 16));
            }
        }
    }

    // Horizontal swipes across the touch area switch to the previous or next channel
    public final boolean onSwipeTouch(MotionEvent event) {
        // ACTION_DOWN records the start and the middle; ACTION_UP compares them. Example on a 400
        // px wide area (middle 200): down at 50, up at 300 moves to the previous channel if the
        // left arrow is enabled; down at 300, up at 50 moves to the next if the right arrow is
        // enabled. A swipe that does not cross the middle returns false.
        int action = event.getAction();
        String logTag = this.logTag;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                DLog.log(logTag, "MotionEvent: ACTION_UP");
                float x = event.getX();
                float downX = this.touchDownX;
                float midX = this.touchMidX;
                if (downX < midX && x > midX) {
                    // A left-to-right swipe with the left arrow disabled still returns true below.
                    if (channelLeftButton.isEnabled()) {
                        moveToPreviousChannel();
                        return true;
                    }
                } else {
                    if (!(downX > midX) || !(x < midX)) {
                        return false;
                    }
                    if (channelRightButton.isEnabled()) {
                        moveToNextChannel();
                    }
                }
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                DLog.log(logTag, "MotionEvent: ACTION_MOVE");
            }
        } else {
            // getWidth() / 2 is integer division before the float assignment; a 401 px width gives
            // 200.
            this.touchMidX = touchEventView.getWidth() / 2;
            this.touchDownX = event.getX();
            DLog.log(logTag, "MotionEvent: ACTION_DOWN");
        }
        return false;
    }

    @Override
    public final void onProgress(int progress, ProPttChannelController channel, String log) {
        VideoChannelController videoChannel = (VideoChannelController) RootActivity.appState.dataChannels.get(channel.getChannelId());
        // Posts update task selector 5 for the channel's progress.
        runOnUiThread(new MainActivityUpdateTask(this, channel, 5));
    }

    /**
     * Refreshes the PTT, chat and video share badges, then decides the setup badge. With new
     * notifications and messageMap SC1 = "1", it shows only when checkUpgradeRequired returns 2,
     * else is INVISIBLE; with new notifications otherwise, it shows. Without new notifications it
     * is GONE unless the check returns 2. A badge due to show stays as it was while the setup
     * button is disabled.
     */
    public final void updateSetupBadge() {
        updatePttBadge();
        updateChatBadge();
        updateVideoShareBadge();
        HashMap map = RootActivity.appState.messageMap;
        // Holds checkUpgradeRequired's result for the server config; 2 forces the badge on.
        int serverType = checkUpgradeRequired(PttRepository.getInstance(this).serverConfig);
        if (RootActivity.appState.hasNewNotifications()) {
            if (map != null && map.containsKey("SC1") && ((String) map.get("SC1")).equals("1")) {
                if (serverType != 2) {
                    setupBadge.setVisibility(View.INVISIBLE);
                    return;
                }
                if (setupButton.isEnabled()) {
                    setupBadge.setVisibility(View.VISIBLE);
                    return;
                }
            } else if (setupButton.isEnabled()) {
                setupBadge.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            if (serverType != 2) {
                setupBadge.setVisibility(View.GONE);
                return;
            }
            if (setupButton.isEnabled()) {
                setupBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void updateChatBadge() {
        // Nothing changes while the chat button is disabled.
        if (chatButton.isEnabled()) {
            ChatDatabase chatDatabase = ChatDatabase.getInstance(this);
            // ChatDatabase.lastId caches the unread count between calls; only a negative value
            // triggers the query.
            int count = chatDatabase.lastId;
            // a negative cached count means it has not been loaded from the database yet
            if (count < 0) {
                PttRepository repository = PttRepository.getInstance(chatDatabase.context);
                Locale locale = Locale.ENGLISH;
                Cursor cursor = chatDatabase.queryChat(MiscUtils.buildFive("SELECT count(*) FROM chat WHERE KEY_ACCOUNT ='",
                        escapeSql(repository.userAccount.title), "' AND KEY_SERVER_ADDRESS = '", escapeSql(repository.serverUrl),
                        "' AND KEY_READ = '0'").toString());
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                } else {
                    count = 0;
                }
                cursor.close();
                // The queried count is cached, so later calls skip the query until lastId is set
                // negative again.
                chatDatabase.lastId = count;
            }
            View badge = chatBadge;
            // Example: 4 unread shows "4"; 0 hides the badge.
            if (count > 0) {
                badge.setVisibility(View.VISIBLE);
                chatBadge.setText("" + count);
                return;
            }
            badge.setVisibility(View.GONE);
        }
    }

    private void superDismissFloatDialog(String title) {
        // Lets the static dismissFloatDialogOf reach the base implementation, which a static
        // method cannot call through super.
        super.dismissFloatDialog(title);
    }

    // Doubles single quotes so the value can be embedded in an SQL string literal
    private static String escapeSql(String value) {
        // Null passes through unchanged. Example: it's becomes it''s, which SQL reads back as it's
        // inside quotes.
        return value == null ? null : value.replace("'", "''");
    }
}
