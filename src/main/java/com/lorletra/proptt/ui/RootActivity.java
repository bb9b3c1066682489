/*
 * Shared base for the app's screens. onCreate wires singletons into the static fields and
 * registers the instance with ActivityStack and ChatListenerManager, and onDestroy undoes that.
 * onStart, onResume and onPause keep foreground flags, receivers, NFC dispatch and the floating
 * window in step. onKeyDown and onKeyUp match key codes against AppSettings mappings and per-model
 * tables, then drive the foreground channel's lock through the press helpers or send actions to
 * PTTService. loadIniSettings copies an optional properties file into the settings those handlers
 * read. Volume helpers share maxVolume, currentVolume and one seek-bar popup, and many paths
 * branch on base versus embedded package.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.propttsdk.utils.DLog;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.WeakHashMap;
import javax.net.ssl.SSLContext;
import android.support.v4.media.MediaBrowserCompat;
import unnamed.AppSettings;
import unnamed.ActivityListener;
import unnamed.AudioRouter;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ProPttChannelController;
import unnamed.ChannelStateListener;
import unnamed.ChatDatabase;
import unnamed.DisableDialogFragment;
import unnamed.EdgeToEdgeInsetsListener;
import unnamed.HandlerCallback;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.PhoneStateReceiver;
import unnamed.ProPttClient;
import unnamed.ProVisionSettings;
import unnamed.PttDatabase;
import unnamed.PttNotificationManager;
import unnamed.PttRepository;
import unnamed.RemoteCallTask;
import unnamed.RootActivityHandler;
import unnamed.ServiceConnectionHandler;
import unnamed.SettingsState;
import unnamed.ThemeMode;
import unnamed.UsbCameraController;
import androidx.core.view.ViewCompat;
import unnamed.MiscUtils;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.KeyEvent;
import com.lorletra.proptt.service.PTTService;
import java.util.Locale;
import unnamed.CompatUtils;
import unnamed.KeyMode;
import unnamed.SideButtonMode;
import unnamed.LocationData;
import unnamed.TaskRunner;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import androidx.appcompat.app.ActionBar;
import unnamed.AudioCodecType;
import unnamed.EarphoneButtonMode;
import unnamed.Priority;
import unnamed.RecordMode;
import unnamed.PttMode2;
import unnamed.SelectionMode;
import unnamed.TargetMode;
import unnamed.VideoQuality;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.lorletra.propttsdk.utils.URLDecoder;
import org.json.JSONObject;
import unnamed.BackKeyListener;
import unnamed.AmplificationSeekListener;
import unnamed.OneToOneChat;
import unnamed.DeferredTask;
import unnamed.RootDialogClickListener;
import unnamed.DialogShowTask;
import unnamed.ActivityStack;
import unnamed.ChatListener;
import unnamed.ChatListenerManager;
import unnamed.DispatchTouchListener;
import unnamed.LoginClickListener;
import unnamed.ActivityRunnable;
import unnamed.HomeActivity;
import unnamed.LocaleSettings;
import unnamed.AsyncWorker;
import android.Manifest;
import android.content.pm.PackageInfo;
import android.hardware.usb.UsbDevice;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.Util;
import com.serenegiant.usb.USBMonitor;
import java.lang.reflect.Method;
import java.util.Map;
import unnamed.SpinnerClickRunnable;
import unnamed.DispatchRunnable;
import unnamed.ConnectTask;
import unnamed.FloatWindowRunnable;
import unnamed.ChannelSpinnerListener;
import unnamed.SaveTextClickListener;
import unnamed.OldRecordCleaner;
import unnamed.VideoChannelController;
import unnamed.ClickHandler2;
import unnamed.FloatWindowUpdateRunnable;
import android.os.Bundle;
import android.text.TextUtils;
import com.lorletra.proptt.uamp.MusicService;
import unnamed.ActiveChannel;
import unnamed.LogUtil;
import android.os.Message;
import java.util.HashMap;
import unnamed.KeyHandler;
import unnamed.LockStateReceiver;
import android.view.WindowManager;
import unnamed.BleConnectionManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import com.google.android.gms.common.GoogleApiAvailability;
import unnamed.DateFormats;
import android.support.v4.media.session.MediaControllerCompat;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import androidx.appcompat.app.AlertDialog;

// Base activity: shared fields and constructor, plus static helpers for permission checks,
// network type lookup, key classification and channel lock handling.
public abstract class RootActivity extends AppCompatActivity implements ChannelStateListener, TextToSpeech.OnInitListener, ChatListener {

    /**
     * Process-wide repository singleton, reassigned by each onCreate from
     * PttRepository.getInstance. The key handlers, dialogs and static helpers read the foreground
     * channel, headset and foreground flags and stored preferences through it, so none of them may
     * run before some RootActivity has been created.
     */
    public static PttRepository appState;

    /**
     * AudioRouter singleton from getInstance3. The volume code reads its play mode, speakerphone
     * flag and Bluetooth status, and the progress dialogs appear only while its connected flag is
     * set.
     */
    public static AudioRouter buddyStore;

    /**
     * ProVisionSettings singleton. openVideoShare gates on its phoneNumber, and the function key
     * in onKeyUp gates on its pushToken.
     */
    public static ProVisionSettings appContextHolder;

    /**
     * SettingsState singleton holding the raw string settings. loadIniSettings fills it, and
     * onKeyUp parses currentChannelKeycode and functionKeycode from it again on every key release.
     */
    public static SettingsState appConfig;

    /**
     * Server-side ProPttClient; loadIniSettings hands it the provisioning server address read from
     * the properties file.
     */
    public static ProPttClient appLogger;

    /**
     * Typed AppSettings singleton: key mappings, push-button mode, earphone mode, saved volumes
     * and feature switches. classifyKey, onKeyDown and onKeyUp read it on each key event, so a
     * change made here takes effect on the next key.
     */
    public static AppSettings appConfig2;

    /**
     * Primary ProPttClient used for debug logging. The static key classifiers write through it, so
     * an onCreate must have assigned it before their first call.
     */
    public static ProPttClient logger;

    /**
     * Shared with UsbCameraController.instance. onCreate reuses the existing controller and
     * creates one only when none exists, so every screen sees the same USB camera state.
     */
    public static UsbCameraController usbCameraController;

    /**
     * Static AudioManager, reassigned by each onCreate; the ringer and stream-volume code goes
     * through it.
     */
    public static AudioManager audioManager;

    /**
     * Index the channel keys use to look up appState.getChannel. handleHardwareKey sets it from
     * the chosen controller's lockLevel before opening video share. When the lookup returns null,
     * the channel keys are consumed with no action.
     */
    public static int currentChannelIndex;

    // Name of the channel the phone build's main screen shows (ServiceBroadcastReceiver looks it up).
    public static String currentChannelKey;

    /**
     * One text-to-speech engine shared by all screens. onCreate shuts down the previous engine
     * before creating a new one with this activity as its init listener, and onDestroy stops,
     * shuts down and clears it.
     */
    public static TextToSpeech textToSpeech;

    public static SSLContext sslContext;

    public Button actionButton;
    public Button actionButton2;
    /**
     * MediaBrowserCompat bound to MusicService. It is created only when earphone-while-screen-off
     * is enabled and vibrate or Bluetooth is active. onStart connects it, onStop disconnects it,
     * and onStateChangeTask receives its connection callbacks.
     */
    public MediaBrowserCompat alertHelper;
    public TelephonyManager telephonyManager;
    public AlertDialog.Builder alertDialogBuilder;
    public AlertDialog popupDialog;

    public Dialog errorDialog;
    /**
     * Dialog closed by dismissAllDialogs, which also cancels the three pending timeout tasks while
     * this is set.
     */
    public Dialog alertDialog;
    /**
     * Slot shared by showVideoDescriptionDialog and showNetworkSettingDialog. Each dismisses
     * whatever is stored before storing its own, so at most one of the two stays open.
     */
    public Dialog confirmDialog;

    public ProgressBar progressBar;
    public TextView counterText;
    public TextView titleText;
    public TextView messageText;
    /**
     * Label inside the volume popup; showVolumePopup switches it between the plain and the
     * Bluetooth volume string.
     */
    public TextView hintText;
    /**
     * Seek bar inside the volume popup, looked up once when the popup is first built and reused
     * afterwards.
     */
    public SeekBar volumeSeekBar;
    public View mainContainer;
    /**
     * Maximum of the stream the last increase or decrease helper read; it is passed to
     * showVolumePopup as the seek bar's range.
     */
    public int systemMaxVolume;
    public int displayHeight;
    public ProPttChannelController currentChannel;
    /**
     * Volume popup, built lazily by the first showVolumePopup call and kept for later calls.
     */
    public PopupWindow popupWindow;
    public TextView popupTitleText;

    public String storedLabel01;
    public String storedLabel02;
    public String storedLabel03;
    public String storedLabel04;
    public String storedLabel05;
    public String storedLabel06;
    public String storedLabel07;
    public String storedLabel08;
    public String storedLabel09;
    public String storedLabel10;
    public String storedLabel11;
    public String storedLabel12;
    public String storedLabel13;
    public String storedLabel14;
    public String storedLabel15;
    public String storedLabel16;
    public String storedLabel17;
    public String storedLabel18;
    public String storedLabel19;
    public String storedLabel20;
    public String storedLabel21;
    public String storedLabel22;
    public String storedLabel23;
    public String storedLabel24;
    public String storedLabel25;
    public String storedLabel26;
    public String storedLabel27;
    public String storedLabel28;
    public String storedLabel29;
    public String storedLabel30;
    public String storedLabel31;
    public String storedLabel32;
    public String storedLabel33;
    public String storedLabel34;
    public String storedLabel35;
    public String storedLabel36;
    public String storedLabel37;
    public String storedLabel38;
    public String storedLabel39;
    public String storedLabel40;
    public String storedLabel41;
    public String storedLabel42;
    public String storedLabel43;
    public String storedLabel44;
    public String storedLabel45;
    public String storedLabel46;
    public String storedLabel47;
    public String storedLabel48;
    public String storedLabel49;
    public String storedLabel50;
    public String storedLabel51;
    public String storedLabel52;
    public String storedLabel53;
    public String storedLabel54;
    public String storedLabel55;
    public String storedLabel56;
    public String storedLabel57;
    public String storedLabel58;
    public String storedLabel59;
    public String storedLabel60;
    public String storedLabel61;
    public String storedLabel62;
    public String storedLabel63;
    public String storedLabel64;
    public String storedLabel65;
    public String storedLabel66;
    public String storedLabel67;
    public String storedLabel68;
    public String storedLabel69;
    public String storedLabel70;
    public String storedLabel71;
    public String storedLabel72;
    public String storedLabel73;
    public String storedLabel74;
    public String storedLabel75;
    public String storedLabel76;
    public String storedLabel77;
    public String storedLabel78;
    public String storedLabel79;
    public String storedLabel80;
    public String storedLabel81;

    /**
     * Ringer mode last seen, seeded in onCreate. onRingerModeChanged runs its handlers only when
     * the current mode differs from this value.
     */
    public int lastRingerMode;
    public ConnectivityManager connectivityManager;
    public PttNotificationManager networkStateTracker;
    /**
     * Default NFC adapter, null on devices without NFC; onResume and onPause test it before
     * touching foreground dispatch.
     */
    public NfcAdapter nfcAdapter;
    /**
     * Keyguard service; onResume keeps the screen on only while the device is neither locked nor
     * showing the keyguard.
     */
    public KeyguardManager keyguardManager;
    public FileOutputStream logOutputStream;

    public final String logTag = getClass().getSimpleName();
    public ThemeMode themeMode = ThemeMode.LightTheme;
    public int themeResId = com.lorletra.proptt.embedded.R.style.LightTheme;
    /**
     * The one DisableDialogFragment shown by showDisableFragment; null means none is showing.
     * hideDisableView, dismissFloatDialog and onDestroy dismiss it with state loss allowed and
     * reset it, so the next call can show a new one.
     */
    public DisableDialogFragment dialogFragment = null;
    public boolean isBound = false;
    public final Handler mainHandler = new Handler(); // 메인 스레드와 통신하기 위한 핸들러
    /**
     * True from onResume's registration of audioFocusHelper (API 26 and up) until onPause. onPause
     * unregisters only while this is set and then clears it, so the receiver is not unregistered
     * twice.
     */
    public boolean receiverRegistered = false;
    public FloatWindow floatWindow;
    /**
     * Pairs bindFloatWindow with unbindPttService. It is set after the bind request and cleared
     * after unbinding, so repeated calls neither bind twice nor unbind a connection that was not
     * made.
     */
    public boolean isServiceBound;
    /**
     * "auto" unless the properties file says otherwise; onCreate refreshes it from
     * appConfig.disableService and falls back to "auto" when that is null.
     */
    public String disableService;
    public String storedLabel82;
    public String storedLabel83;
    public String storedLabel84;
    /**
     * Chat database; saveDateMarker deletes its rows that are older than a cutoff.
     */
    public ChatDatabase audioSession;
    public PttDatabase pendingTask;
    public final ArrayList badgeBuddyId;
    public boolean activityVisible;
    public boolean activityPaused;
    /**
     * Checked by loadIniSettings; when any is missing, the whole set is requested under request
     * code 5006.
     */
    public final String[] basicPermissions;
    public final String[] phonePermissions;
    public final String[] bluetoothPermissions;
    public final String[] notificationPermissions;
    public final String[] cameraPermissions;
    public String lastInput;
    public long lastInputTime;
    /**
     * Handler on HandlerCallback for the floating PTT window. onStart and onResume send it message
     * 1 at once, and onPause sends message 0 after 500 ms unless the router is disconnecting.
     */
    public final Handler callbackHandler;
    /**
     * Receiver registered in onResume for the APP_LOCALE_CHANGED broadcast on API 26 and up, and
     * unregistered in onPause.
     */
    public final PhoneStateReceiver audioFocusHelper;
    /**
     * Timer for the volume popup. The volume code removes any pending message 0 and sends a new
     * one 4000 ms ahead, so the deadline counts from the latest adjustment.
     */
    public final RootActivityHandler onDownTask;
    public final RootActivityHandler onUpTask;
    public final RootActivityHandler onLongPressTask;
    public final RootActivityHandler onShortPressTask;
    /**
     * Timeout task for showWaitingDialog, posted 10 s ahead on handler; hideProgress removes it.
     */
    public final ActivityListener activityListener;
    /**
     * Timeout task for showProgressDialog, also posted 10 s ahead; hideProgress and
     * dismissAllDialogs remove it.
     */
    public final ActivityListener hideToastTask;
    public final ActivityListener hideDialogTask;
    /**
     * Connection callback handed to the MediaBrowserCompat created for MusicService.
     */
    public final RemoteCallTask onStateChangeTask;
    /**
     * Connection object for the FloatWindow binding. bindFloatWindow and unbindPttService must
     * pass this same instance for the unbind to match the bind.
     */
    public final ServiceConnectionHandler serviceConnection;
    /**
     * Receives message 0 once, from onCreate.
     */
    public final RootActivityHandler activityMessageHandler;
    public final RootActivityHandler dismissListener;
    public int selectedIndex;
    public ArrayList wantedList;
    /**
     * Description parts rebuilt by showVideoDescriptionDialog from emptyText; the dialog's clear
     * button is enabled only while this holds at least one part.
     */
    public final ArrayList<String> eventLog;

    /**
     * Runs before onCreate, on the thread that constructs the activity, so the Handler-based
     * helpers created here bind to that thread's looper. Each helper receives this activity and a
     * small integer that selects its role inside that helper class. locationPermissions and
     * itemList are declared much later in the class, but as final fields without initializers they
     * have to be assigned here.
     */
    public RootActivity() {
        new Timer();
        new Handler();
        floatWindow = null;
        isServiceBound = false;
        disableService = "auto";
        storedLabel82 = null;
        storedLabel83 = null;
        storedLabel84 = null;
        audioSession = null;
        pendingTask = null;
        badgeBuddyId = new ArrayList<>();
        activityVisible = false;
        activityPaused = false;
        basicPermissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"};
        phonePermissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS"};
        bluetoothPermissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT"};
        notificationPermissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT"};
        cameraPermissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        lastInput = "";
        lastInputTime = 0L;
        // Messages sent to callbackHandler are handled by HandlerCallback, with this activity as
        // its context.
        callbackHandler = new Handler(new HandlerCallback(this));
        audioFocusHelper = new PhoneStateReceiver(this, 10);
        onDownTask = new RootActivityHandler(this, 2);
        onUpTask = new RootActivityHandler(this, 4);
        onLongPressTask = new RootActivityHandler(this, 5);
        onShortPressTask = new RootActivityHandler(this, 0);
        activityListener = new ActivityListener(this, 0);
        hideToastTask = new ActivityListener(this, 1);
        hideDialogTask = new ActivityListener(this, 2);
        onStateChangeTask = new RemoteCallTask(this, 1);
        serviceConnection = new ServiceConnectionHandler(this, 2);
        activityMessageHandler = new RootActivityHandler(this, 1);
        dismissListener = new RootActivityHandler(this, 3);
        selectedIndex = 1;
        wantedList = new ArrayList<>();
        eventLog = new ArrayList<>();
        itemList = new ArrayList<>();
        locationPermissions = new String[]{"android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    }

    /**
     * Walks the view tree depth first. For each child of a ViewGroup it sets the typeface on any
     * TextView, which includes Button and EditText, then recurses into that child so nested
     * layouts are reached. A blank or whitespace-only fontPath restores Typeface.DEFAULT; any
     * other value is loaded from assets again for each TextView. A root that is not a ViewGroup is
     * left alone, even if it is a TextView. An exception such as an absent asset stops the walk,
     * and the views already visited keep their change.
     */
    public static void applyTypefaceRecursive(Context context, View v, String fontPath) {
        try {
            if (v != null && v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                // The child count is read once, so views added to the group during the walk are
                // not visited.
                for (int i = 0, sv = vg.getChildCount(); i < sv; i++) {
                    View inner_v = vg.getChildAt(i);
                    if (inner_v instanceof TextView) {
                        if (fontPath.trim().equals(""))
                            ((TextView) inner_v).setTypeface(Typeface.DEFAULT);
                        else
                            ((TextView) inner_v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));

                    }
                    // Recursing on TextViews as well does no harm: they are not ViewGroups, so the
                    // call returns at once.
                    applyTypefaceRecursive(context, inner_v, fontPath);
                }
            }
        } catch (Exception e) {
            // getStackTrace only reads the trace, so a failure here leaves no log entry.
            e.getStackTrace();
        }
    }


    /**
     * android 15(API 35) edge to edge 대응
     */
    public static void setEdgeToEdge(Activity activity, boolean systemBarVisible) {
        // Below API 35 this does nothing, so callers can invoke it on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View rootView = activity.findViewById(android.R.id.content);
            rootView.setBackgroundColor(Color.BLACK);
            // How the insets become padding is decided by EdgeToEdgeInsetsListener, built with the
            // caller's systemBarVisible flag; the black root background fills whatever the content
            // does not cover.
            EdgeToEdgeInsetsListener insetsListener = new EdgeToEdgeInsetsListener(systemBarVisible);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        }
    }


    /**
     * Press-and-hold start. At lock status 0 it records the media profile and key code on the
     * channel, then requests the lock. The recorded lockType is what handleChannelPressUp compares
     * later, so only the same key releases it. Callers pass 5 for PTT and mapped volume keys and 4
     * for the headset hook, so releasing the hook cannot unlock a lock taken with 5. Status 4
     * applies the held state instead. Any other status, or a null channel, does nothing.
     */
    public static void handleChannelPressDown(int mediaProfile, ProPttChannelController channel, int keycode) {
        if (channel != null) {
            int normalLockStatus = channel.getNormalLockStatus();
            if (normalLockStatus != 0) {
                if (normalLockStatus == 4) {
                    channel.applyLockState(keycode, true);
                    return;
                }
            } else {
                // Profile and lock type are stored before requestLock, so both are already set
                // when the request is made.
                channel.setLockMediaProfile(mediaProfile);
                channel.setLockType(keycode);
                channel.requestLock(0, false);
            }
        }
    }


    public static void handleChannelPressUp(int keycode, ProPttChannelController channel) {
        if (channel != null) {
            // applyLockState(false) runs first on every release, whatever the status, and the
            // status is read after it so any change that call makes is seen.
            channel.applyLockState(keycode, false);
            int lockState = channel.getNormalLockStatus();
            DLog.log("RootActivity",
                    MiscUtils.buildWithInt(lockState, "handlePressAndHoldKeyUp lockState : ", " channel.getLockType() : ")
                    .append(channel.lockType).append(" lockType : ").append(keycode).toString());
            // Trace: press-down at status 0 with key 5 stores lockType 5. If the status now reads
            // 2 or 3, releasing key 5 sends unlock, while releasing key 4 only clears the applied
            // state and leaves the lock.
            if ((lockState == 2 || lockState == 3) && channel.lockType == keycode) {
                channel.sendUnlock();
            }
        }
    }


    /**
     * This is the toggle form of press-down and press-up. Status 0 requests a lock. Status 2 or 3
     * unlocks, but only for the matching key. Status 4 flips channel.lockHeld. In any other
     * state, or with a non-matching key, nothing happens.
     */
    public static void handleChannelToggle(int mediaProfile, ProPttChannelController channel, int keycode) {
        if (channel != null) {
            int normalLockStatus = channel.getNormalLockStatus();
            if (normalLockStatus != 0) {
                if (normalLockStatus != 2 && normalLockStatus != 3) {
                    if (normalLockStatus == 4) {
                        // lockHeld is read before the call, so successive presses alternate: false
                        // becomes true on one press and true becomes false on the next.
                        channel.applyLockState(keycode, !channel.lockHeld);
                        return;
                    }
                } else if (channel.lockType == keycode) {
                    channel.sendUnlock();
                    return;
                }
            } else {
                // Same three steps as handleChannelPressDown at status 0, so the key code given
                // here becomes the lockType that a later toggle must match to unlock.
                channel.setLockMediaProfile(mediaProfile);
                channel.setLockType(keycode);
                channel.requestLock(0, false);
            }
        }
    }


    /**
     * A null or empty list counts as granted. Any permission not granted makes the
     * whole check fail at the first missing permission.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                // Before API 23, ContextCompat reports declared permissions as granted, so the
                // check passes there without a runtime request.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Only these TelephonyManager network types count. Anything outside this set, including
     * an unknown type, returns false, and so does any exception from the lookup (for example a
     * SecurityException when READ_PHONE_STATE is not held).
     */
    public static Boolean is2GNetwork(Context context) {
        try {
            // The Boolean returned is never null, because both paths box a primitive.
            int networkType = ((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE)).getNetworkType();
            return networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE || networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT || networkType == TelephonyManager.NETWORK_TYPE_IDEN || networkType == TelephonyManager.NETWORK_TYPE_GSM;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }


    /**
     * Same lookup as is2GNetwork, over the listed third-generation types. Any other type,
     * including LTE and later, leaves is3G false, and so does an exception.
     */
    public static Boolean is3GNetwork(Context context) {
        boolean is3G = false;
        try {
            switch (((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE)).getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    is3G = true;
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return is3G;
    }


    /**
     * 애플리케이션이 포그라운드(화면에 표시된 상태)인지 백그라운드(백그라운드)인지 확인하는 데 사용
     */
    public static synchronized boolean isAppInBackground(Application context) {
        // Returns true (background) in two cases, and both need the top task's activity to be
        // outside the exempt list: package installer, camera, gallery, chooser, image picker, SOS
        // and alert screens. Either that activity belongs to another package, or
        // appState.rootActivity is null, which onPause sets and onStart restores. No task info, or
        // any exception, yields false. Trace: this app on top with a started screen gives
        // samePackage true and a non-null rootActivity, so both tests fail and the result is
        // false.
        try {
            String tag = context.getClass().getSimpleName();
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);   // 현재 실행 중인 상위 활동(액티비티)을 확인
            RootActivity activity = RootActivity.appState.rootActivity; // 현재 실행 중인 루트 액티비티
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1); // 1개의 실행 중인 태스크 정보 가져옴
            if (!taskInfo.isEmpty()) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                DLog.log(tag, "isApplicationInBackground : " + componentInfo.getPackageName() + " " + context.getPackageName() + " " + componentInfo.getClassName() + " " + context.getClass().getName() + " " + activity);
                boolean samePackage = componentInfo.getPackageName().equals(context.getPackageName());
                boolean packageInstaller = componentInfo.getPackageName().contains("packageinstaller");
                boolean camera = componentInfo.getPackageName().contains("camera");
                boolean sec  = componentInfo.getPackageName().contains("com.sec.android.gallery3d");
                boolean google = componentInfo.getPackageName().contains("com.google.android.apps.plus");
                boolean ri  = componentInfo.getClassName().contains("com.android.internal.app.ResolverActivity");
                boolean album = componentInfo.getClassName().contains("com.darsh.multipleimageselect.activities.AlbumSelectActivity");

                boolean sos = componentInfo.getClassName().contains("SOSActivity");
                boolean aler = componentInfo.getClassName().contains("AlertActivity");

                // An exempt top activity fails both tests, so it counts as foreground even when it
                // belongs to another package.
                if (!samePackage && !packageInstaller && !camera && !sec && !google && !ri && !album && !sos && !aler) {
                    return true;
                }
                if ((activity == null || activity.equals(null))
                        && !packageInstaller && !camera && !sec && !google && !ri && !album && !sos && !aler) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return false;
    }


    /**
     * Maps a raw key code to "channel down" for specific device models. Each case tests
     * Build.MANUFACTURER or Build.MODEL, and only code 221 matches on every device. Codes are tied
     * to models independently, so one code can mean different things in different tables. For
     * example, 286 is channel down on two models here, a PTT key on another model in isPttKey, and
     * an SOS key on one of these two in isSosKey. Input and result are both written through
     * logger, which must already be assigned.
     */
    public static boolean isChannelDownKey(int keyCode) {
        boolean matches;
        logger.writeDebugLog("APP", "RootActivity,isChannelDownKey,keyCode : " + keyCode);
        switch (keyCode) {
            // Codes 167 and 178 also appear in isChannelUpKey for the same models, so on those
            // devices one key reports both directions; onKeyUp tests down first, so down wins
            // there.
            case 22:
                matches = Build.MANUFACTURER.equals("TM-7Plus");
                break;
            case 132:
                matches = Build.MANUFACTURER.equals("UniStrong");
                break;
            case 167:
                matches = Build.MODEL.equals("TELOX_TE320");
                break;
            case 170: {
                String model = Build.MODEL;
                matches = model.equals("T780") || model.equals("E980") || model.equals("E880");
                break;
            }
            case 178:
                matches = Build.MODEL.equals("RG725");
                break;
            case 221:
                matches = true;
                break;
            case 269:
                matches = Build.MODEL.equals("TELO_TE390");
                break;
            case 270: {
                String model = Build.MODEL;
                matches = model.startsWith("TE590") || model.equals("TELO_TE580") || model.equals("TELOX_M6");
                break;
            }
            case 286:
                matches = Build.MODEL.equals("TELO_M5") || Build.MODEL.equals("TELO_TE580P");
                break;
            case 289:
                matches = Build.MODEL.equals("TELO_TE580P");
                break;
            case 291: {
                String model = Build.MODEL;
                matches = model.equals("E966P") || model.equals("E966");
                break;
            }
            case 308:
                matches = Build.MODEL.startsWith("N59");
                break;
            // The leading prefix test only short-circuits; the result depends on the longer
            // prefixes listed after it.
            case 1083: {
                String model = Build.MODEL;
                matches = model.startsWith("RG") && (model.startsWith("RG440") || model.startsWith("RG190") || model.startsWith("RG530") || model.startsWith("RG540") || model.startsWith("RG655") || model.startsWith("RG725") || model.startsWith("RG750") || model.startsWith("RG760") || model.startsWith("RG880") || model.startsWith("RG910") || model.startsWith("RG935"));
                break;
            }
            default:
                matches = false;
                break;
        }
        DLog.log("RootActivity",
                MiscUtils.buildWithInt(keyCode, "isChannelDownKey : keyCode=", ",MANUFACTURER=").append(Build.MANUFACTURER).append(", BRAND=")
                .append(Build.BRAND).append(", MODEL=").append(Build.MODEL).append(", isChannelDownKey=").append(matches)
                .toString());
        logger.writeDebugLog("APP", "RootActivity,isChannelDownKey,result : " + matches);
        return matches;
    }


    /**
     * Mirror of isChannelDownKey for "channel up". Most codes sit next to their down partner, for
     * example 220 against 221 and 268 against 269, and 220 is the one code that matches on every
     * device. Code 105 has no down partner and matches one brand or two models. Like the down
     * table, it logs input and result through logger.
     */
    public static boolean isChannelUpKey(int keyCode) {
        boolean matches;
        logger.writeDebugLog("APP", "RootActivity,isChannelUpKey,keyCode : " + keyCode);
        switch (keyCode) {
            case 21:
                matches = Build.MANUFACTURER.equals("TM-7Plus");
                break;
            case 105: {
                String model = Build.MODEL;
                matches = Build.BRAND.equals("Zebra") || model.equals("ET40") || model.equals("ET45");
                break;
            }
            case 131:
                matches = Build.MANUFACTURER.equals("UniStrong");
                break;
            case 167:
                matches = Build.MODEL.equals("TELOX_TE320");
                break;
            case 172: {
                String model = Build.MODEL;
                matches = model.equals("T780") || model.equals("E980") || model.equals("E880");
                break;
            }
            case 178:
                matches = Build.MODEL.equals("RG725");
                break;
            case 220:
                matches = true;
                break;
            case 268:
                matches = Build.MODEL.equals("TELO_TE390");
                break;
            case 271: {
                String model = Build.MODEL;
                matches = model.equals("TELO_TE580") || model.startsWith("TE590") || model.equals("TELOX_M6");
                break;
            }
            case 285:
                matches = Build.MODEL.equals("TELO_M5");
                break;
            case 290:
                matches = Build.MODEL.equals("TELO_TE580P");
                break;
            case 292: {
                String model = Build.MODEL;
                matches = model.equals("E966P") || model.equals("E966");
                break;
            }
            case 307:
                matches = Build.MODEL.startsWith("N59");
                break;
            case 1082: {
                String model = Build.MODEL;
                matches = model.startsWith("RG") && (model.startsWith("RG440") || model.startsWith("RG190") || model.startsWith("RG530") || model.startsWith("RG540") || model.startsWith("RG655") || model.startsWith("RG725") || model.startsWith("RG750") || model.startsWith("RG760") || model.startsWith("RG880") || model.startsWith("RG910") || model.startsWith("RG935"));
                break;
            }
            default:
                matches = false;
                break;
        }
        DLog.log("RootActivity",
                MiscUtils.buildWithInt(keyCode, "isChannelUpKey : keyCode=", ",MANUFACTURER=").append(Build.MANUFACTURER).append(", BRAND=")
                .append(Build.BRAND).append(", MODEL=").append(Build.MODEL).append(", isChannelUpKey=").append(matches)
                .toString());
        logger.writeDebugLog("APP", "RootActivity,isChannelUpKey,result : " + matches);
        return matches;
    }


    /**
     * Only logs, and the recorded result is always false. The real current-channel comparison
     * happens in onKeyUp, using appConfig.currentChannelKeycode or the group map.
     */
    public static void logCurrentChannelKey(int i) {
        logger.writeDebugLog("APP", "RootActivity,isCurrentChannelKey,keyCode : " + i);
        DLog.log("RootActivity", "isCurrentChannelKey : keyCode=" + i + ",MANUFACTURER=" + Build.MANUFACTURER + ", BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isCurrentChannelKey=false");
        logger.writeDebugLog("APP", "RootActivity,isCurrentChannelKey,result : false");
    }

    /**
     * Builder reused by showVideoDescriptionDialog and showNetworkSettingDialog; each call
     * replaces it.
     */
    public AlertDialog.Builder activityView;

    /**
     * Dialog from showOkCancelDialog. dismissPopup closes and clears it, and the other dialog
     * helpers call dismissPopup first.
     */
    public AlertDialog connectionHelper;
    public View rootView;
    /**
     * Set by onRestoreInstanceState. The first connectToSession after a restore skips its
     * play/pause step and clears the flag.
     */
    public boolean isFinishing = false;
    /**
     * loadIniSettings fills autoStart, earphoneMode, audioQuality and the three On... action
     * fields from the properties file. They hold the raw text and are null when the key is absent.
     */
    public String groupName, currentLatitude, currentLongitude, lastPttKeyCode,lastState,onJoinedAction,onLeavedAction,onLatencyAction,
            autoStart,locationText,deviceCode,keycodeLabelU,customKeyCode,accountId,funcKey,earphoneKeyCode,altPttKeyCode,altKeyMode,earphoneMode,audioQuality;

    /**
     * Binds FloatWindow with BIND_AUTO_CREATE through serviceConnection. It binds at most once
     * while isServiceBound is set, and not at all while appState.micMuted is true.
     */
    public final void bindFloatWindow() {
        try {
            if (!isServiceBound && !appState.micMuted) {
                bindService(new Intent(this, FloatWindow.class), serviceConnection, Context.BIND_AUTO_CREATE);
                isServiceBound = true;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Sets the force-exit flag in AppSettings, then cancels every notification through
     * PttNotificationManager; an exception in either step is swallowed.
     */
    public final void startAudioSession() {
        try {
            appConfig2.setForceAppExit(true);
            PttNotificationManager.getInstance(this).cancelAll();
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * Nulling the field after dismiss lets later calls and onDestroy tell that nothing is showing.
     */
    public void dismissPopup() {
        if (connectionHelper != null) {
            connectionHelper.dismiss();
            connectionHelper = null;
        }
    }

    /**
     * Acts only with a foreground channel while appState.connected is true, and only when
     * phoneNumber is null, "1" or "3". Without CAMERA it requests that permission under code 5005.
     * That result handler opens video quality settings from a VideoShareSettingActivity but does
     * not start sharing, so the user repeats the action. With the permission it broadcasts the
     * stop-mic request, then starts VideoShareActivity as sender under request code 1014.
     */
    public void openVideoShare() {
        if (appState.foregroundChannel != null && appState.connected == true) {
            if (appContextHolder.phoneNumber == null ||
                    appContextHolder.phoneNumber.equals("1") ||
                    appContextHolder.phoneNumber.equals("3")) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 5005);
                } else {
                    Intent airPlayStopRequest = new Intent("android.intent.action.proptt2.stopmic.request");
                    sendBroadcast(airPlayStopRequest);

                    Intent videoShare = new Intent(this, VideoShareActivity.class);
                    videoShare.putExtra("Sender", true);
                    // Goes through this class's startActivityForResult override, which adds
                    // CLEAR_TOP and SINGLE_TOP.
                    startActivityForResult(videoShare, 1014);
                }
            }
        }
    }

    /**
     * Per-model PTT table. Most codes match only when Build.MODEL, BRAND or MANUFACTURER equals or
     * starts with a listed value; 27, 308 and 322 all mean PTT on one model. onKeyDown tests this
     * table before the SOS and channel tables, so on a model matched by both, a code listed here
     * wins. Input and result are logged through logger.
     */
    public static boolean isPttKey(int keyCode) {
        logger.writeDebugLog("APP", "RootActivity,isDefaultKey,keyCode : " + keyCode);
        boolean rtn = false;
        switch (keyCode) {
            // Case labels are raw key codes. The same number can be a different function in
            // another table; 229, for example, is also an SOS code in isSosKey for every device.
            case 104:
                if (Build.BRAND.equals("Zebra") || Build.MODEL.equals("ET40") || Build.MODEL.equals("ET45")) {
                    rtn = true;
                }
                break;
            case 131:
                if (Build.MODEL.equals("WP22") || Build.MODEL.equals("e720")) {
                    rtn = true;
                }
                break;
            case 132:
                if (Build.MODEL.equals("TID715") || Build.MODEL.startsWith("HYT-P50")) {
                    rtn = true;
                }
                break;
            case 133:
                if (Build.MODEL.equals("T199-EM30")) {
                    rtn = true;
                }
                break;
            case 137:
                if (Build.MANUFACTURER.equals("SPRD")){
                    rtn = true;
                }
                break;
            case 141:
                if (Build.MODEL.startsWith("PNC 370") || Build.MODEL.startsWith("PNC360S") || Build.MODEL.equals("RPC 360s") ||
                        Build.MODEL.startsWith("PNC380") || Build.MODEL.equals("PNC550") || Build.MODEL.equals("PNC460") ||
                        Build.MODEL.equals("PNC560") ||  Build.MODEL.equals("TELOX_TE320")) {
                    rtn = true;
                }
                break;
            case 142:
                if (Build.MODEL.startsWith("PNC 370") || Build.MODEL.startsWith("PNC360S") || Build.MODEL.equals("RPC 360s") ||
                        Build.MODEL.startsWith("PNC380") || Build.MODEL.startsWith("HYT-P60") || Build.MODEL.startsWith("PNC460") ||
                        Build.MODEL.startsWith("PNC550") || Build.MODEL.startsWith("PNC560") || Build.MODEL.equals("EF500") ||
                        Build.MODEL.equals("LYNKSYS_LH500") || Build.MODEL.equals("T710A")) {
                    rtn = true;
                }
                break;
            case 228:
                if (Build.MODEL.equals("XP6") || Build.MODEL.equals("XP7") || Build.MODEL.equals("XP7700") || Build.MODEL.equals("XP8") || Build.MODEL.equals("XP9") || Build.MODEL.equals("XP10")) {
                    rtn = true;
                }
                break;
            case 229:
                if (Build.BRAND.equals("Inrico") || Build.BRAND.equals("alps") || Build.MODEL.equals("T522A") || Build.MODEL.equals("T710A")) {
                    rtn = true;
                }
                break;
            case 230: // every device except Inrico ones other than TM-7Plus
                if (!Build.BRAND.equals("Inrico") || Build.MANUFACTURER.equals("TM-7Plus")) {
                    rtn = true;
                }
                break;
            case 253: // E618
                if (Build.MODEL.equals("E618")) {
                    rtn = true;
                }
                break;
            case 261:
                if (Build.BRAND.equals("EF500")) {
                    rtn = true;
                }
                break;
            case 264:
                if (Build.MANUFACTURER.equals("UniStrong")) {
                    rtn = true;
                }
                break;
            case 266:
                if (Build.MODEL.equals("T780") || Build.MODEL.equals("E980") ||
                        Build.MODEL.equals("E880") ||  Build.MODEL.equals("TELO_TE390") ||
                        Build.MODEL.equals("TELO_TE580") || Build.MODEL.startsWith("TE590") || Build.MODEL.equals("e720")) {
                    rtn = true;
                }
                break;
            case 283: // M5, TELOX_M6
                if (Build.MODEL.equals("TELO_M5") || Build.MODEL.equals("TELOX_M6")) {
                    rtn = true;
                }
                break;
            case 285:
                if (Build.MODEL.startsWith("TELO_TE580P")) {
                    rtn = true;
                }
                break;
            case 286: // RP350
                if (Build.MODEL.equals("RP350")) {
                    rtn = true;
                }
                break;
            case 288:
                if (Build.MODEL.equals("LM500") || Build.MODEL.equals("LM500C") || Build.MODEL.equals("VF550")) {
                    rtn = true;
                }
                break;
            case 289:
                if (Build.MODEL.equals("CM17XA") || Build.MODEL.equals("CS22XA") || Build.MODEL.equals("CS45XA")) {
                    rtn = true;
                }
                break;
            case 290:
                if (Build.MODEL.startsWith("E966")) {
                    rtn = true;
                }
                break;
            case 305:
                if (Build.MODEL.startsWith("N59")) {
                    rtn = true;
                }
                break;
            case 27:  //  Smart-Ex03
            case 308: //  Smart-Ex03
            case 322: //  Smart-Ex03
                if (Build.MODEL.equals("Smart-Ex03")) {
                    rtn = true;
                }
                break;
            case 1078:
                if (Build.MODEL.startsWith("RG")) {
                    if (Build.MODEL.startsWith("RG440") || Build.MODEL.startsWith("RG190")
                            || Build.MODEL.startsWith("RG530")|| Build.MODEL.startsWith("RG540")
                            || Build.MODEL.startsWith("RG655")
                            || Build.MODEL.startsWith("RG725")|| Build.MODEL.startsWith("RG750")
                            || Build.MODEL.startsWith("RG760") || Build.MODEL.startsWith("RG880")
                            || Build.MODEL.startsWith("RG910") || Build.MODEL.startsWith("RG935")) {
                        rtn = true;
                    }
                }
                break;
        }
        DLog.log("RootActivity", "isPTTKey : keyCode=" + keyCode + ",MANUFACTURER=" + Build.MANUFACTURER + ",BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isPTTKey=" + rtn);
        logger.writeDebugLog("APP", "RootActivity,isPTTKey,result : " + rtn);
        return rtn;
    }

    /**
     * Function-key table with two codes. Code 290 here is also PTT in isPttKey for models with one
     * prefix, and channel up on another model, so the model checks keep these apart.
     */
    public static boolean isFuncKey(int keyCode) {
        logger.writeDebugLog("APP", "RootActivity,isFuncKey,keyCode : " + keyCode);
        boolean rtn = false;
        switch (keyCode) {
            case 119:
                if (Build.MANUFACTURER.equals("UniStrong")) {
                    rtn = true;
                }
                break;
            case 290:
                if (Build.MODEL.equals("LM500") || Build.MODEL.equals("LM500C")) {
                    rtn = true;
                }
                break;
        }
        DLog.log("RootActivity", "isFuncKey : keyCode=" + keyCode + ",MANUFACTURER=" + Build.MANUFACTURER + ", BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isFuncKey=" + rtn);
        logger.writeDebugLog("APP", "RootActivity,isFuncKey,result : " + rtn);
        return rtn;
    }

    /**
     * Last-PTT key table. Case 284 falls through into the 289 test, so on a model matched by the
     * first test rtn stays true, and 284 also returns true on the two models listed under 289.
     */
    public static boolean isLastPttKey(int keyCode) {
        logger.writeDebugLog("APP", "RootActivity,isLastPTTKey,keyCode : " + keyCode);
        boolean rtn = false;
        switch (keyCode) {
            case 269:
                if (Build.MODEL.equals("TELO_TE580")) {
                    rtn = true;
                }
                break;
            case 284: // M5, TELOX_M6
                if (Build.MODEL.equals("TELO_M5") || Build.MODEL.equals("TELOX_M6")) {
                    rtn = true;
                }
                // falls through
            case 289:
                if (Build.MODEL.equals("LM500") || Build.MODEL.equals("LM500C")) {
                    rtn = true;
                }
                break;
        }
        DLog.log("RootActivity", "isLastPTTKey : keyCode=" + keyCode + ",MANUFACTURER=" + Build.MANUFACTURER + ", BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isLastPTTKey=" + rtn);
        logger.writeDebugLog("APP", "RootActivity,isLastPTTKey,result : " + rtn);
        return rtn;
    }

    /**
     * SOS table. Code 229 matches on every device, but onKeyDown checks isPttKey first, so where
     * 229 is a PTT key it is handled as PTT. Codes 286 and 284 share one branch. 269 is SOS on one
     * model, while other tables use 269 for other models.
     */
    public static boolean isSosKey(int keyCode) {
        logger.writeDebugLog("APP", "RootActivity,isSOSKey,keyCode : " + keyCode);
        boolean rtn = false;

        switch (keyCode) {
            case 76:
                if (Build.MODEL.equals("T522A")){
                    rtn = true;
                }
                break;
            case 132:
                if (Build.MODEL.startsWith("PNC360S") || Build.MODEL.equals("RPC 360s") ||
                        Build.MODEL.startsWith("PNC380") || Build.MODEL.startsWith("HYT-P60") ||
                        Build.MODEL.startsWith("PNC460") || Build.MODEL.startsWith("PNC550") ||
                        Build.MODEL.startsWith("PNC560") || Build.MODEL.equals("e720")) {
                    rtn = true;
                }
                break;
            case 140:
                if (Build.MODEL.equals("LYNKSYS_LH500") || Build.MODEL.equals("TELOX_TE320")) {
                    rtn = true;
                }
                break;
            case 254: // E618
                if (Build.MODEL.equals("E618")) {
                    rtn = true;
                }
                break;
            case 134:
                if (Build.MODEL.startsWith("HYT-P50")) {
                    rtn = true;
                }
                break;
	        case 135:
                if (Build.MODEL.equals("TM7")) {
                        rtn = true;
                }
                break;
            case 136:
                if (Build.MANUFACTURER.equals("SPRD")){
                    rtn = true;
                }
                break;
            case 137:
                if(Build.BRAND.equals("qcom")){
                    rtn = true;
                }
                break;
             case 138:
                if (Build.MODEL.equals("TID715")) {
                    rtn = true;
                }
                break;
            case 229:
                rtn = true;
                break;
            case 260:
                if (Build.MODEL.equals("XP6") || Build.MODEL.equals("XP7") || Build.MODEL.equals("XP7700") || Build.MODEL.equals("XP8") || Build.MODEL.equals("XP9") || Build.MODEL.equals("XP10")) {
                    rtn = true;
                }
                break;
            case 267:
                if (Build.MODEL.equals("T780") || Build.MODEL.equals("E980") ||
                        Build.MODEL.equals("E880") || Build.MODEL.equals("TELO_TE390") ||
                        Build.MODEL.equals("TELO_TE580") || Build.MODEL.startsWith("TE590") ||
                        Build.MODEL.equals("LYNKSYS_LH550")) {
                    rtn = true;
                }
                break;
            case 269:
                if (Build.MODEL.equals("LYNKSYS_LH550")) {
                    rtn = true;
                }
                break;
            case 281: // M5, TELOX_M6
                if (Build.MODEL.equals("TELO_M5") || Build.MODEL.equals("TELOX_M6")) {
                    rtn = true;
                }
                break;
            case 286:
            case 284:
                if (Build.MODEL.equals("TELO_TE580P") || Build.MODEL.equals("LM500")
                        || Build.MODEL.equals("LM500C")) {
                    rtn = true;
                }
                break;
            case 289:
                if(Build.MODEL.startsWith("E966")) {
                    rtn = true;
                }
                break;
            case 307: //  Smart-Ex03
                if (Build.MODEL.equals("Smart-Ex03")) {
                    rtn = true;
                }
                break;
            case 309:
                if(Build.MODEL.startsWith("N59")) {
                    rtn = true;
                }
                break;
            case 1079:
                if (Build.MODEL.startsWith("RG")) {
                    if (Build.MODEL.startsWith("RG440") || Build.MODEL.startsWith("RG190")
                            || Build.MODEL.startsWith("RG530")|| Build.MODEL.startsWith("RG540")
                            || Build.MODEL.startsWith("RG655")
                            || Build.MODEL.startsWith("RG725")|| Build.MODEL.startsWith("RG750")
                            || Build.MODEL.startsWith("RG760") || Build.MODEL.startsWith("RG880")
                            || Build.MODEL.startsWith("RG910") || Build.MODEL.startsWith("RG935")) {
                        rtn = true;
                    }
                }
                break;
        }
        DLog.log("RootActivity", "isSOSKey : keyCode=" + keyCode + ",MANUFACTURER=" + Build.MANUFACTURER + ", BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isSOSKey=" + rtn);
        logger.writeDebugLog("APP", "RootActivity,isSOSKey,result : " + rtn);
        return rtn;
    }

    // Runs the activity listener task on a background thread.
    public final void startBackgroundTask(){
        try{
            // Starts a new raw thread on each call, so two quick calls run the task twice in
            // parallel.
            new Thread(new ActivityListener(this, 7)).start();
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    /**
     * The adapter must be non-null, and onPause checks that before calling; any other error is
     * swallowed here.
     */
    public static void disableNfcForeground(Activity activity, NfcAdapter adapter){
        try{
            adapter.disableForegroundDispatch(activity);
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    /**
     * Parses text read from an NDEF tag. It keeps what follows the last '/', acts only if that
     * starts with "taginfo", then splits the part after the last '?' on '&' into key=value pairs.
     * As the log line shows, phone holds lat, sptt holds lon, status holds emergency and result
     * holds location. Trace: "a/b/taginfo?lat=1.5&lon=2.5&emergency=start" gives phone "1.5", sptt
     * "2.5", status "start" and result null. Any exception is swallowed, so a malformed tag does
     * nothing.
     */
    public final void handleNfcTag(final String text){
        try{
            DLog.log(logTag, "NdefReaderTask readString : " + text);
            String result = null;
            String phone = null;
            String sptt = null;
            String status = null;

            int lastIndex = text.lastIndexOf("/");
            result = text.substring(lastIndex + 1);

            DLog.log(logTag, "NdefReaderTask subUrl : " + result);


            if(result.startsWith("taginfo")){
                String[] parts;
                int firstIndex = result.lastIndexOf("?");
                result = result.substring(firstIndex + 1);
                parts = result.split("&");
                if(parts.length == 0 && result.length() > 0){
                    if(result.startsWith("lat")){
                        phone = result.substring(result.indexOf("=") + 1);
                        sptt = null;
                        status = null;
                        result = null;
                    }else if(result.startsWith("lon")){
                        sptt = result.substring(result.indexOf("=") + 1);
                        phone = null;
                        status = null;
                        result = null;
                    }else if(result.startsWith("emergency")){
                        status = result.substring(result.indexOf("=") + 1);
                        phone = null;
                        sptt = null;
                        result = null;
                    }else if(result.startsWith("location")){
                        result = result.substring(result.indexOf("=") + 1);
                        phone = null;
                        sptt = null;
                        status = null;
                    }else {
                        phone = null;
                        sptt = null;
                        status = null;
                        result = null;
                    }
                }else {
                    phone = null;
                    sptt = null;
                    status = null;
                    result = null;
                    for(int i = 0; i < parts.length; i++){
                        String la = parts[i];
                        // Keys match by prefix and the value is taken after the first '='. So
                        // "latitude=3" still counts as lat, and a repeated key keeps the last
                        // value.
                        if(la.startsWith("lat")){
                            phone = la.substring(la.indexOf("=") + 1);
                        }else if(la.startsWith("lon")){
                            sptt = la.substring(la.indexOf("=") + 1);
                        }else if(la.startsWith("emergency")){
                            status = la.substring(la.indexOf("=") + 1);
                        }else if (la.startsWith("location")){
                            result = la.substring(la.indexOf("=") + 1);
                        }
                    }
                }

                DLog.log(logTag, "NdefReaderTask latitude : " + phone + " longitude : " + sptt +
                        " emergency : " + status);
                // Stored for manDown detection according to NFC value
                if(status != null && status.equals("start") && appConfig2.emergencyDetectionNfc){
                    // A start needs emergencyDetectionNfc. Man-down and battery detection are then
                    // started independently, each only when its own setting is on.
                    appConfig2.setActiveNfc(true);
                    if (appConfig2.manMovement == true) {
                        Intent intent = new Intent(this.getApplicationContext(), PTTService.class);
                        intent.setAction("action.start.man.down");
                        // On API 26 and up the service starts through
                        // CompatUtils.startRootForeground and appState.talking is set; older
                        // versions use startService. Every PTTService start in this class follows
                        // this pattern.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, intent);
                            appState.talking = true;
                        } else {
                            this.startService(intent);
                        }
                    }
                    if (appConfig2.batteryDetection == true) {
                        Intent intent = new Intent(this.getApplicationContext(), PTTService.class);
                        intent.setAction("action.start.battery.detection");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, intent);
                            appState.talking = true;
                        } else {
                            this.startService(intent);
                        }
                    }
                }else if(status != null && (status.equals("end") || status.equals("stop")) &&
                        appConfig2.emergencyDetectionNfc){// remove for manDown detection
                    // "end" and "stop" both stop detection, and both stop actions are sent even
                    // when only one detection was running.
                    appConfig2.setActiveNfc(false);
                    Intent intent = new Intent(this.getApplicationContext(), PTTService.class);
                    intent.setAction("action.stop.man.down");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatUtils.startRootForeground(this, intent);
                        appState.talking = true;
                    } else {
                        this.startService(intent);
                    }
                    intent = new Intent(this.getApplicationContext(), PTTService.class);
                    intent.setAction("action.stop.battery.detection");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatUtils.startRootForeground(this, intent);
                        appState.talking = true;
                    } else {
                        this.startService(intent);
                    }
                }
                // Stores location manager fence
                if(result != null && result.equals("clear") && appConfig2.locationNfc){ // clears the location manager fence information
                    // "clear" wipes the stored fence and returns at once, so any lat and lon in
                    // the same tag are ignored.
                    buddyStore.setLocationManager(null);
                    appConfig2.setLmValue("");
                    return;
                }
                // Both coordinates are needed. They are stored as "lat:lon", for example
                // "1.5:2.5", both in LocationData and in AppSettings; type 30 is passed as given.
                if(phone != null && sptt != null && appConfig2.locationNfc){
                    LocationData value = new LocationData(1);
                    value.type = 30;
                    value.value = phone +":"+ sptt;
                    buddyStore.setLocationManager(value);
                    appConfig2.setLmValue(phone +":"+ sptt);
                    DLog.log(logTag, "NdefReaderTask setLocationManager");
                }
            }
        }catch (Exception e){
            e.getStackTrace();
        }

    }



    /**
     * Empty default, like many listener callbacks below; subclasses override the ones they need.
     */
    @Override
    public void onDeviceInfo(ProPttChannelController channel, String deviceId, String deviceName, String deviceType, String onlineBuddies, String gpsInfo) {

    }

    /**
     * The timeout tasks are removed from mainHandler, and the dialog closed, only while
     * alertDialog is set.
     */
    public final void dismissAllDialogs(){
        try
        {
            Handler mainHandler = this.mainHandler;
            if(alertDialog != null)
            {
                mainHandler.removeCallbacks(activityListener);
                mainHandler.removeCallbacks(hideToastTask);
                mainHandler.removeCallbacks(hideDialogTask);
                alertDialog.dismiss();
                alertDialog = null;
            }
        }catch (Exception e)
        {
            e.getStackTrace();
        }
    }

    @Override
    public void onLoginResult(ProPttChannelController channel, String result){

    }
    @Override
    public void onCallStatus(ProPttChannelController channel, String status) {

    }
    @Override
    public void onTimeUpdate(long time) {

    }
    /**
     * code and message are not used. The float window is refreshed for appState's foreground
     * channel, not the channel passed in, by posting a TaskRunner to the UI thread. Nothing
     * happens without a float window.
     */
    @Override
    public void updateFloatWindow(final int code, ProPttChannelController channel, String message){
        if(floatWindow!= null) {
            ProPttChannelController currentMode = appState.foregroundChannel;
            this.runOnUiThread(new TaskRunner(floatWindow, currentMode, 25, false));
        }
    }

    /**
     * The locale comes from the user account. Setting the JVM default keeps Locale.getDefault
     * callers, such as onInit's speech language, in line with it.
     */
    public final void setDefaultLocale(){
        try{
        if(appState != null) {
            Locale locale = appState.userAccount.getLocale();
            Locale.setDefault(locale);
            DLog.log(logTag, "setDefaultLocaleByUserLanguage Locale.getDefault().getLanguage()=" + Locale.getDefault().getLanguage());
            Configuration config = new Configuration();
            // The new Configuration is replaced at once by the live one, so the resources' own
            // configuration object is changed in place before updateConfiguration applies it.
            config = getResources().getConfiguration();
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    /**
     * Compares the fully qualified class name of each running service. A short class name never
     * matches, and any exception gives false.
     */
    public static boolean isServiceRunning(Context context, String serviceName){
        boolean isServiceRunning = false;
        try {

            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceName.equals(service.service.getClassName())) {
                    // Service is running
                    isServiceRunning = true;
                    break;
                }
            }
        }catch (Exception e){
            e.getStackTrace();
        }
        return isServiceRunning;
    }

    /**
     * Classifies a key against AppSettings. It returns 1 for the PTT mapping (a volume key
     * matching the external button type, or the custom button value), 3 for video share, 4 for
     * previous channel, 5 for next channel, 6 for SOS, 2 for last-PTT play and 0 for none. Tests
     * run in that order and the first match wins, so a code set both as custom PTT and as SOS
     * returns 1.
     */
    public static int classifyKey(int keyCode)
    {
        AppSettings prefs = appConfig2;
        int type = 0;

        if((prefs.externalButtonType == KeyMode.VOLUME_UP && keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        || (prefs.externalButtonType == KeyMode.VOLUME_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        || (prefs.customButtonValue == keyCode)
        )
        {
            type = 1;
        }
        else if(prefs.videoShareButtonValue == keyCode)
        {
            type = 3;
        }
        else if(prefs.customChannelPreviousButtonValue == keyCode)
        {
            type = 4;
        }
        else if(prefs.customChannelNextButtonValue == keyCode)
        {
            type = 5;
        }
        else if(prefs.customSosButtonValue == keyCode)
        {
            type = 6;
        }
        else if ((prefs.lastPttPlayButtonType == SideButtonMode.VOLUME_UP && keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            || (prefs.lastPttPlayButtonType == SideButtonMode.VOLUME_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            || (prefs.lastPttPlayButtonValue == keyCode))
        {
            // Last-PTT play is tested last even though its value is 2, so a volume key mapped to
            // both PTT and last-PTT play returns 1.
            type = 2;
        }
        return type;
    }
    /**
     * Raw strings read by loadIniSettings from the properties file, one per key, null when the key
     * is absent; the typed results go to SettingsState and AppSettings.
     */
    public String startChannel;
    public String usePttSendSound;
    public String usePttReceiveSound;
    public String usePttEndSound;
    public String useSosSendSound;
    public String useSosReceiveSound;
    public String useAlertReceiveSound;
    public String userId;
    public String touchableDevice;
    public String userPassword;
    public String nonScreenDevice;
    public String autoLogIn;
    public String hasLeftRightKey;
    public String autoReconnect;
    public String kioskMode;
    public String encryptedUserPassword;
    public String useDisconnectSound;
    public String companyName;
    public String pttMode;
    public String useSetupEdit;
    public String useInterception;
    public String useAppForegroundWhenSendPtt;
    public String useAppForegroundWhenReceivePtt;
    public String useAppForegroundWhenReceive11Ptt;
    public String locationSensitivity;
    public String useVolumeSync;
    public String locationSendingInterval;
    public String touchScreenPtt;
    public String pttKeycode;
    public String useDisableAutoLockWhenAppRunning;
    public String pttBroadcastDown;
    public String useAutoRotation;
    public String pttBroadcastUp;
    public String moveTo11ScreenWhenReceive11Ptt;
    public String sosKeycode;
    public String moveToLastChannelKeycode;
    public String sosBroadcast;
    public String moveToLastChannelBroadcast;
    public String nextChannelKeycode;
    public String moveToLast11ChannelKeycode;
    public String nextChannelBroadcast;
    public String moveToLast11ChannelBroadcast;
    public String prevChannelKeycode;
    public String videoShareKeycode;
    public ActionBar actionBarView;
    public String prevChannelBroadcast;
    public String videoShareBroadcast;
    public String skipConnectedChannel;
    public String useScreenLock;
    public String playKeycode;
    public String useMp3Mode;
    public String playBroadcast;
    public String useChannelNameOnMain;
    public String pttHistoryBroadcast;
    public String useGoToVibration;
    public Dialog dialog;
    public String functionKeycode;
    public String useNumberKeyPad;
    public Dialog secondDialog;
    public String functionBroadcast;
    public String useNoiseReduction;
    public Dialog thirdDialog;
    public String mapKeycode;
    public String useDevelopmentLogging;
    public String currentChannelKeycode;
    public String useNetworkLogging;
    public TextView titleView;
    public String currentChannelBroadcast;
    public String useSecureLogin;
    public String useSsaid;
    public String useImei;
    public String useDeviceLogin;
    public String usePhoneNumber;
    public View popupView;
    public String useMobileOnly;
    public String onLogin;
    public String onLogOut;
    public ProPttChannelController callback;
    public String onPttLocked;
    public String onPttUnlocked;
    public TextView popupTextView;
    public String onSosFired;
    public String onAlerted;
    public String serverAddress;
    public String companyLogo;
    public String domain;

    /**
     * Reads an optional properties file and pushes its values into SettingsState, AppSettings,
     * PttRepository preferences and the server client. Most switches follow one rule: a value
     * containing "true" or "false", case-insensitive, sets the matching setting, and any other
     * text leaves it unchanged. Numeric keys are parsed and ignored when they do not parse.
     * Without the file, only disableService, companyLogo, serverAddress and domain are reset.
     */
    public final void loadIniSettings() {
        File file = null;
        Properties properties = new Properties();

        String settingsFilePath = "";

        // From API 30 the file sits in the app-specific external files directory; earlier versions
        // read a folder at the root of shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            settingsFilePath = getApplicationContext().getExternalFilesDir(null)
                    .getAbsolutePath();
            settingsFilePath += "/" + "ProPTT2.ini";
        } else {
            settingsFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            settingsFilePath += "/ProPTT2/" + "ProPTT2.ini";
        }

        file = new File(settingsFilePath);
        if (file.exists()) {
            try {

                // This only starts a permission request. The answer arrives later under code 5006,
                // and reading continues now whatever the outcome.
                if (hasPermissions(this, basicPermissions)) {
                } else {
                    ActivityCompat.requestPermissions(this, basicPermissions, 5006);
                }

                // load properties
                try (FileInputStream in = new FileInputStream(file)) {
                    // try-with-resources closes the stream even when load throws. Properties keys
                    // are case-sensitive, so "serveraddress" would not match ServerAddress.
                    properties.load(in);
                }

                // DisableService, CompanyLogo and Domain are read only in the base package; the
                // embedded one leaves those fields as they are.
                if (this.getPackageName().equals("com.lorletra.proptt")) {
                    companyLogo = "";

                    disableService = properties.getProperty("DisableService");
                    if (disableService == null) {
                        disableService = "auto";
                    }
                    companyLogo = properties.getProperty("CompanyLogo");
                    domain = properties.getProperty("Domain");

                    appConfig.companyLogo = companyLogo;
                    appConfig.domain = domain;
                    if (disableService == null || disableService.trim().equals("")) {
                        appConfig.disableService = "auto";
                    }
                    if (disableService != null) {
                        // A value containing "true" or "false" is kept verbatim, so "TRUE" stays
                        // "TRUE"; any other text becomes "auto".
                        if (disableService.toLowerCase().contains("true") || disableService.toLowerCase().contains("false")) {
                            appConfig.disableService = disableService;
                        } else {
                            appConfig.disableService = "auto";
                        }
                    }
                }

                serverAddress = properties.getProperty("ServerAddress");
                appConfig.serverAddress = serverAddress;
                properties.getProperty("DeviceCode");
                userId = properties.getProperty("UserID");
                appConfig.userId = userId;
                userPassword = properties.getProperty("UserPassword");
                appConfig.userPassword = userPassword;
                encryptedUserPassword = properties.getProperty("EncryptedUserPassword");
                appConfig.encryptedUserPassword = encryptedUserPassword;
                autoLogIn = properties.getProperty("AutoLogIn");

                // In the base package the stored user id needs both UserID and Domain and becomes
                // "id@domain"; without a domain, no id is stored. Other packages store UserID as
                // it is.
                if (this.getPackageName().equals("com.lorletra.proptt")) {
                    if (userId != null && !userId.trim().equals("")) {
                        if (domain != null && !domain.trim().equals("")) {
                            String tempUserID = userId + "@" + domain;
                            appState.putStringPref("KEY_USERID", tempUserID);
                            appState.userAccount.title = tempUserID;
                        }
                    }
                } else {
                    if (userId != null && !userId.trim().equals("")) {
                        appState.putStringPref("KEY_USERID", userId);
                        appState.userAccount.title = userId;
                    }
                }
                // Here AutoLogIn must be exactly "true", unlike the later contains-based test.
                // "True" therefore leaves appConfig.autoLogin null, yet still turns on
                // AppSettings' auto-login further down. An encrypted password wins and is stored
                // together with the plain one, or "". With only a plain password, its SHA-512 is
                // stored as the password and the plain text separately.
                if (autoLogIn != null && autoLogIn.equals("true") && userId != null && !userId.trim().equals("")) {
                    if ((userPassword != null && !userPassword.trim().equals("")) || (encryptedUserPassword != null && !encryptedUserPassword.trim().equals(""))) {
                        appConfig.autoLogin = "true";
                        if (encryptedUserPassword != null && !encryptedUserPassword.trim().equals("")) {
                            appState.putStringPref("KEY_USER_PASSWORD", encryptedUserPassword);
                            appState.userAccount.displayName = encryptedUserPassword;

                            if (userPassword != null) {
                                appState.putStringPref("KEY_USER_PLAIN_PASSWORD", userPassword);
                                appState.userAccount.plainPassword = userPassword;
                            } else {
                                appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
                                appState.userAccount.plainPassword = "";
                            }
                        } else if ((userPassword != null && !userPassword.trim().equals(""))) {
                            appState.putStringPref("KEY_USER_PASSWORD", Util.sha512(userPassword));
                            appState.userAccount.displayName = Util.sha512(userPassword);
                            appState.putStringPref("KEY_USER_PLAIN_PASSWORD", userPassword);
                            appState.userAccount.plainPassword = userPassword;
                        }
                    } else {
                        appConfig.autoLogin = null;
                    }
                } else {
                    appConfig.autoLogin = null;
                }

                autoReconnect = properties.getProperty("AutoReconnect");
                autoStart = properties.getProperty("AutoStart");
                useDisconnectSound = properties.getProperty("UseDisconnectSound");
                useInterception = properties.getProperty("UseInterception");

                pttMode = properties.getProperty("PTTMode");
                appConfig.pttMode = pttMode;
                earphoneMode = properties.getProperty("EarphoneMode");
                appConfig.earphoneMode = earphoneMode;
                audioQuality = properties.getProperty("AudioQuality");
                appConfig.audioQuality = audioQuality;
                locationSensitivity = properties.getProperty("LocationSensitivity");
                appConfig.locationSensitivity = locationSensitivity;
                locationSendingInterval = properties.getProperty("LocationSendingInterval");
                pttKeycode = properties.getProperty("PTTKeycode");
                pttBroadcastDown = properties.getProperty("PTTBroadcastDown");
                pttBroadcastUp = properties.getProperty("PTTBroadcastUp");
                sosKeycode = properties.getProperty("SOSKeycode");
                sosBroadcast = properties.getProperty("SOSBroadcast");
                nextChannelKeycode = properties.getProperty("NextChannelKeycode");
                nextChannelBroadcast = properties.getProperty("NextChannelBroadcast");
                prevChannelKeycode = properties.getProperty("PrevChannelKeycode");
                prevChannelBroadcast = properties.getProperty("PrevChannelBroadcast");
                playKeycode = properties.getProperty("PlayKeycode");
                playBroadcast = properties.getProperty("PlayBroadcast");
                pttHistoryBroadcast = properties.getProperty("PTTHistoryBroadcast");
                functionKeycode = properties.getProperty("FunctionKeycode");
                functionBroadcast = properties.getProperty("FunctionBroadcast");
                mapKeycode = properties.getProperty("MapKeycode");
                properties.getProperty("MapBroadcast");
                currentChannelKeycode = properties.getProperty("CurrentChannelKeycode");
                currentChannelBroadcast = properties.getProperty("CurrentChannelBroadcast");
                skipConnectedChannel = properties.getProperty("SkipConnectedChannel");
                appConfig.skipConnectedChannel = skipConnectedChannel;
                useSecureLogin = properties.getProperty("UseSecureLogin");
                useSsaid = properties.getProperty("UseSSAID");
                useImei = properties.getProperty("UseIMEI");
                useDeviceLogin = properties.getProperty("UseDeviceLogin");
                usePhoneNumber = properties.getProperty("UsePhoneNumber");
                useMobileOnly = properties.getProperty("UseMobileOnly");
                usePttSendSound = properties.getProperty("UsePTTSendSound");
                usePttReceiveSound = properties.getProperty("UsePTTReceiveSound");
                usePttEndSound = properties.getProperty("UsePTTEndSound");
                useSosSendSound = properties.getProperty("UseSOSSendSound");
                useSosReceiveSound = properties.getProperty("UseSOSReceiveSound");
                useAlertReceiveSound = properties.getProperty("UseAlertReceiveSound");
                touchableDevice = properties.getProperty("TouchableDevice");
                nonScreenDevice = properties.getProperty("NonScreenDevice");
                hasLeftRightKey = properties.getProperty("HasLeftRightKey");
                kioskMode = properties.getProperty("KioskMode");
                companyName = properties.getProperty("CompanyName");
                onLogin = properties.getProperty("OnLogin");
                onLogOut = properties.getProperty("OnLogOut");
                onPttLocked = properties.getProperty("OnPTTLocked");
                onPttUnlocked = properties.getProperty("OnPTTUnlocked");
                onSosFired = properties.getProperty("OnSOSFired");
                onAlerted = properties.getProperty("OnAlerted");
                onJoinedAction = properties.getProperty("OnJoined");
                onLeavedAction = properties.getProperty("OnLeaved");
                onLatencyAction = properties.getProperty("OnLatency");
                startChannel = properties.getProperty("StartChannel");
                useSetupEdit = properties.getProperty("UseSetupEdit");
                useAppForegroundWhenSendPtt = properties.getProperty("UseAppForegroundWhenSendPTT");
                useAppForegroundWhenReceivePtt = properties.getProperty("UseAppForegroundWhenReceivePTT");
                useAppForegroundWhenReceive11Ptt = properties.getProperty("UseAppForegroundWhenReceive11PTT");
                useVolumeSync = properties.getProperty("UseVolumeSync");
                touchScreenPtt = properties.getProperty("TouchScreenPTT");
                useDisableAutoLockWhenAppRunning = properties.getProperty("UseDisableAutoLockWhenAppRunning");
                useAutoRotation = properties.getProperty("UseAutoRotation");
                useMp3Mode = properties.getProperty("UseMP3mode");
                useGoToVibration = properties.getProperty("UseGoToVibration");
                useNumberKeyPad = properties.getProperty("UseNumberKeyPad");
                useNoiseReduction = properties.getProperty("UseNoiseReductionAtAudioInput");
                useChannelNameOnMain = properties.getProperty("UseChannelNameOnMain");
                useDevelopmentLogging = properties.getProperty("UseDevelopmentLogging");
                useNetworkLogging = properties.getProperty("UseNetworkLogging");
                moveTo11ScreenWhenReceive11Ptt = properties.getProperty("MoveTo11ScreenWhenReceive11PTT");
                moveToLastChannelKeycode = properties.getProperty("MoveToLastChannelKeycode");
                moveToLastChannelBroadcast = properties.getProperty("MoveToLastChannelBroadcast");
                moveToLast11ChannelKeycode = properties.getProperty("MoveToLast11ChannelKeycode");
                moveToLast11ChannelBroadcast = properties.getProperty("MoveToLast11ChannelBroadcast");
                videoShareKeycode = properties.getProperty("VideoShareKeycode");
                videoShareBroadcast = properties.getProperty("VideoShareBroadcast");
                useScreenLock = properties.getProperty("UseScreenLock");

                if (serverAddress != null && !serverAddress.trim().equals("")) {
                    appState.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", serverAddress);
                    appState.putBooleanPref("KEY_SERVER_SETTING_AUTO", Boolean.FALSE);
                    appLogger.setProvisionServerUri(serverAddress);
                }

                // Case-insensitive and substring-based, so "True" or "not true" both enable it;
                // nothing here turns auto-login off.
                if (autoLogIn != null && autoLogIn.toLowerCase().contains("true")) {
                    appConfig.autoLogIn = autoLogIn;
                    appConfig2.setAutoLogin(true);
                }

                if (autoReconnect != null && autoReconnect.toLowerCase().contains("true")) {
                    appConfig.autoReconnect = autoReconnect;
                    appConfig2.setFastRetry(true);
                }

                if (autoStart != null && autoStart.toLowerCase().contains("true")) {
                    appConfig.autoStart = autoStart;
                    appConfig2.setAppRestartAfterReboot(true);
                }

                if (useDisconnectSound != null && useDisconnectSound.toLowerCase().contains("false")) {
                    appConfig.useDisconnectSound = useDisconnectSound;
                    appConfig2.setUseDisconnectionSound(false);
                }

                // "hold" is tested first, so a value containing both words selects press-and-hold;
                // a value with neither word leaves the push-button type unchanged.
                if (pttMode != null) {
                    if (pttMode.toLowerCase().contains("hold")) {
                        appConfig2.setPushButtonType(PttMode2.PRESS_AND_HOLD);
                    } else if (pttMode.toLowerCase().contains("toggle")) {
                        appConfig2.setPushButtonType(PttMode2.TOGGLE);
                    }
                }

                if (useInterception != null && useInterception.toLowerCase().contains("true")) {
                    appConfig.useInterception = useInterception;
                    appConfig2.setIsUseInterception(true);
                }

                // hold maps to SPECIFIC_EARPHONE and toggle to DEFAULT_EARPHONE_TOGGLE. The key
                // handlers treat the hook as press-and-hold only for
                // DEFAULT_EARPHONE_PUSH_AND_HOLD.
                if (earphoneMode != null) {
                    if (earphoneMode.toLowerCase().contains("hold")) {
                        appConfig2.setUseEarphoneType(EarphoneButtonMode.SPECIFIC_EARPHONE);
                    } else if (earphoneMode.toLowerCase().contains("toggle")) {
                        appConfig2.setUseEarphoneType(EarphoneButtonMode.DEFAULT_EARPHONE_TOGGLE);
                    }
                }

                // The values are tested as high, medium, then low, so "low-high" selects high.
                if (audioQuality != null) {
                    if (audioQuality.toLowerCase().contains("high")) {
                        appConfig2.setAudioQuality(VideoQuality.QUALITY_HIGH);
                    } else if (audioQuality.toLowerCase().contains("medium")) {
                        appConfig2.setAudioQuality(VideoQuality.QUALITY_MEDIUM);
                    } else if (audioQuality.toLowerCase().contains("low")) {
                        appConfig2.setAudioQuality(VideoQuality.QUALITY_LOW);
                    }
                }

                if (locationSensitivity != null) {
                    if (locationSensitivity.toLowerCase().contains("high")) {
                        appConfig2.setLocationSensitivity(Priority.HIGH);
                    } else if (locationSensitivity.toLowerCase().contains("medium")) {
                        appConfig2.setLocationSensitivity(Priority.MEDIUM);
                    } else if (locationSensitivity.toLowerCase().contains("low")) {
                        appConfig2.setLocationSensitivity(Priority.LOW);
                    }
                }

                // Once the text parses, it is saved raw. The number is forced to 0 outside 10 to
                // 50 and then stored in appState.sosVolume. Trace: "5" stores 0, "30" stores 30,
                // and "abc" throws and changes nothing.
                if (locationSendingInterval != null && !locationSendingInterval.trim().equals("")) {
                    try {
                        int temp = Integer.parseInt(locationSendingInterval);
                        appConfig.locationSendingInterval = locationSendingInterval;

                        if (temp < 10 || temp > 50) {
                            temp = 0;
                        }
                        appState.sosVolume = temp;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                if (skipConnectedChannel != null) {
                    if (skipConnectedChannel.toLowerCase().contains("true")) {
                        appConfig2.setIsSkipConnectedChannel(true);
                    } else if (skipConnectedChannel.toLowerCase().contains("false")) {
                        appConfig2.setIsSkipConnectedChannel(false);
                    }
                }

                // Parsing comes before both assignments, so non-numeric text leaves the PTT
                // mapping untouched. A valid code switches the external button to CUSTOM, which
                // onKeyDown and onKeyUp then compare with each key.
                if (pttKeycode != null && !pttKeycode.trim().equals("")) {
                    try {
                        int temp = Integer.parseInt(pttKeycode);
                        appConfig.pttKeycode = pttKeycode;
                        appConfig2.setExternalButtonType(KeyMode.CUSTOM);
                        appConfig2.setCustomButtonValue(temp);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                // Same parse-then-assign pattern for the SOS, next channel, previous channel and
                // last-PTT play keys, each switching its button type to CUSTOM.
                if (sosKeycode != null && !sosKeycode.trim().equals("")) {
                    try {
                        int temp = Integer.parseInt(sosKeycode);
                        appConfig.sosKeycode = sosKeycode;
                        appConfig2.setSosExternalButtonType(TargetMode.CUSTOM);
                        appConfig2.setCustomSosButtonValue(temp);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                if (nextChannelKeycode != null && !nextChannelKeycode.trim().equals("")) {
                    try {
                        int temp = Integer.parseInt(nextChannelKeycode);
                        appConfig.nextChannelKeycode = nextChannelKeycode;
                        appConfig2.setNextChannelButtonType(TargetMode.CUSTOM);
                        appConfig2.setCustomChannelNextButtonValue(temp);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                if (prevChannelKeycode != null && !prevChannelKeycode.trim().equals("")) {
                    try {
                        int temp = Integer.parseInt(prevChannelKeycode);
                        appConfig.prevChannelKeycode = prevChannelKeycode;
                        appConfig2.setPreviousChannelButtonType(TargetMode.CUSTOM);
                        appConfig2.setCustomChannelPreviousButtonValue(temp);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                if (playKeycode != null && !playKeycode.trim().equals("")) {
                    try {
                        int temp = Integer.parseInt(playKeycode);
                        appConfig.playKeycode = playKeycode;
                        appConfig2.setLastPttPlayButtonType(SideButtonMode.CUSTOM);
                        appConfig2.setLastPttPlayButtonValue(temp);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                // Parsed only as a check; the string is stored, and onKeyUp parses it again on
                // each release.
                if (functionKeycode != null && !functionKeycode.trim().equals("")) {
                    try {
                        Integer.parseInt(functionKeycode);
                        appConfig.functionKeycode = functionKeycode;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                if (mapKeycode != null && !mapKeycode.trim().equals("")) {
                    try {
                        Integer.parseInt(mapKeycode);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                if (currentChannelKeycode != null && !currentChannelKeycode.trim().equals("")) {
                    try {
                        Integer.parseInt(currentChannelKeycode);
                        appConfig.currentChannelKeycode = currentChannelKeycode;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                // Stored without a numeric check, unlike the keys above.
                if (moveToLastChannelKeycode != null && !moveToLastChannelKeycode.trim().equals("")) {
                    try {
                        appConfig.moveToLastChannelKeycode = moveToLastChannelKeycode;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                if (moveToLast11ChannelKeycode != null && !moveToLast11ChannelKeycode.trim().equals("")) {
                    try {
                        appConfig.moveToLast11ChannelKeycode = moveToLast11ChannelKeycode;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                if (videoShareKeycode != null && !videoShareKeycode.trim().equals("")) {
                    try {
                        // The string is stored before parsing, so non-numeric text lands in
                        // SettingsState while AppSettings keeps its old video-share key.
                        appConfig.videoShareKeycode = videoShareKeycode;
                        appConfig2.setVideoShareButtonValue(Integer.parseInt(videoShareKeycode));
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                // Broadcast actions are stored trimmed; blank values leave the previous action in
                // place.
                if (pttBroadcastDown != null && !pttBroadcastDown.trim().equals("")) {
                    appConfig.pttBroadcastDown = pttBroadcastDown.trim();
                }

                if (pttBroadcastUp != null && !pttBroadcastUp.trim().equals("")) {
                    appConfig.pttBroadcastUp = pttBroadcastUp.trim();
                }

                if (sosBroadcast != null && !sosBroadcast.trim().equals("")) {
                    appConfig.sosBroadcast = sosBroadcast.trim();
                }

                if (nextChannelBroadcast != null && !nextChannelBroadcast.trim().equals("")) {
                    appConfig.nextChannelBroadcast = nextChannelBroadcast.trim();
                }

                if (prevChannelBroadcast != null && !prevChannelBroadcast.trim().equals("")) {
                    appConfig.prevChannelBroadcast = prevChannelBroadcast.trim();
                }

                if (playBroadcast != null && !playBroadcast.trim().equals("")) {
                    appConfig.playBroadcast = playBroadcast.trim();
                }

                if (pttHistoryBroadcast != null && !pttHistoryBroadcast.trim().equals("")) {
                    appConfig.pttHistoryBroadcast = pttHistoryBroadcast.trim();
                }

                if (functionBroadcast != null && !functionBroadcast.trim().equals("")) {
                    appConfig.functionBroadcast = functionBroadcast.trim();
                }

                if (currentChannelBroadcast != null && !currentChannelBroadcast.trim().equals("")) {
                    appConfig.currentChannelBroadcast = currentChannelBroadcast.trim();
                }

                if (moveToLastChannelBroadcast != null && !moveToLastChannelBroadcast.trim().equals("")) {
                    appConfig.moveToLastChannelBroadcast = moveToLastChannelBroadcast.trim();
                }

                if (moveToLast11ChannelBroadcast != null && !moveToLast11ChannelBroadcast.trim().equals("")) {
                    appConfig.moveToLast11ChannelBroadcast = moveToLast11ChannelBroadcast.trim();
                }

                if (videoShareBroadcast != null && !videoShareBroadcast.trim().equals("")) {
                    appConfig.videoShareBroadcast = videoShareBroadcast.trim();
                }

                // A true or false substring sets both the flag and the raw text; other text
                // changes neither.
                if (useSecureLogin != null) {
                    if (useSecureLogin.toLowerCase().contains("true")) {
                        appState.setUseSsl(true);
                        appConfig.useSecureLogin = useSecureLogin;
                    } else if (useSecureLogin.toLowerCase().contains("false")) {
                        appState.setUseSsl(false);
                        appConfig.useSecureLogin = useSecureLogin;
                    }
                }

                if (useSsaid != null) {
                    if (useSsaid.toLowerCase().contains("true")) {
                        appState.setUseSsaid(true);
                        appConfig.useSsaid = useSsaid;
                    } else if (useSsaid.toLowerCase().contains("false")) {
                        appState.setUseSsaid(false);
                        appConfig.useSsaid = useSsaid;
                    }
                }

                if (useImei != null) {
                    if (useImei.toLowerCase().contains("true")) {
                        appState.setUseImei(true);
                        appConfig.useImei = useImei;
                    } else if (useImei.toLowerCase().contains("false")) {
                        appState.setUseImei(false);
                        appConfig.useImei = useImei;
                    }
                }

                if (usePhoneNumber != null) {
                    if (usePhoneNumber.toLowerCase().contains("true")) {
                        appState.setUsePhoneNumber(true);
                        appConfig.usePhoneNumber = usePhoneNumber;
                    } else if (usePhoneNumber.toLowerCase().contains("false")) {
                        appState.setUsePhoneNumber(false);
                        appConfig.usePhoneNumber = usePhoneNumber;
                    }
                }

                // Must stay after the IMEI, SSAID and phone-number blocks, because its condition
                // reads the flags they set. A "true" with no identifier enabled matches neither
                // branch and changes nothing.
                if (useDeviceLogin != null) {
                    // device login is enabled only when some device identifier is in use
                    if (useDeviceLogin.toLowerCase().contains("true")
                            && (appState.isUseImei() || appState.isUseSsaid() || appState.isUsePhoneNumber())) {
                        appState.setUseDeviceLogin(true);
                        appConfig.useDeviceLogin = useDeviceLogin;
                    } else if (useDeviceLogin.toLowerCase().contains("false")) {
                        appState.setUseDeviceLogin(false);
                        appConfig.useDeviceLogin = useDeviceLogin;
                    }
                }

                if (useMobileOnly != null) {
                    if (useMobileOnly.toLowerCase().contains("true")) {
                        appState.setUseOnlyMobileNetwork(true);
                        appConfig.useMobileOnly = useMobileOnly;
                    } else if (useMobileOnly.toLowerCase().contains("false")) {
                        appState.setUseOnlyMobileNetwork(false);
                        appConfig.useMobileOnly = useMobileOnly;
                    }
                }

                if (usePttSendSound != null) {
                    if (usePttSendSound.toLowerCase().contains("true")) {
                        appConfig2.setSendsIvoiceVideoPtt(true);
                        appConfig.usePttSendSound = usePttSendSound;
                    } else if (usePttSendSound.toLowerCase().contains("false")) {
                        appConfig2.setSendsIvoiceVideoPtt(false);
                        appConfig.usePttSendSound = usePttSendSound;
                    }
                }

                if (usePttReceiveSound != null) {
                    if (usePttReceiveSound.toLowerCase().contains("true")) {
                        appConfig2.setUsePttReceiveLockSound(true);
                        appConfig.usePttReceiveSound = usePttReceiveSound;
                    } else if (usePttReceiveSound.toLowerCase().contains("false")) {
                        appConfig2.setUsePttReceiveLockSound(false);
                        appConfig.usePttReceiveSound = usePttReceiveSound;
                    }
                }

                if (usePttEndSound != null) {
                    if (usePttEndSound.toLowerCase().contains("true")) {
                        appConfig2.setEndIvoiceVideoPtt(true);
                        appConfig.usePttEndSound = usePttEndSound;
                    } else if (usePttEndSound.toLowerCase().contains("false")) {
                        appConfig2.setEndIvoiceVideoPtt(false);
                        appConfig.usePttEndSound = usePttEndSound;
                    }
                }

                if (useSosSendSound != null) {
                    if (useSosSendSound.toLowerCase().contains("true")) {
                        appConfig2.setUseSosSendSoundSetting(true);
                        appConfig.useSosSendSound = useSosSendSound;
                    } else if (useSosSendSound.toLowerCase().contains("false")) {
                        appConfig2.setUseSosSendSoundSetting(false);
                        appConfig.useSosSendSound = useSosSendSound;
                    }
                }

                if (useSosReceiveSound != null) {
                    if (useSosReceiveSound.toLowerCase().contains("true")) {
                        appConfig2.setUseSosSoundSetting(true);
                        appConfig.useSosReceiveSound = useSosReceiveSound;
                    } else if (useSosReceiveSound.toLowerCase().contains("false")) {
                        appConfig2.setUseSosSoundSetting(false);
                        appConfig.useSosReceiveSound = useSosReceiveSound;
                    }
                }

                if (useAlertReceiveSound != null) {
                    if (useAlertReceiveSound.toLowerCase().contains("true")) {
                        appConfig2.setUseAlertSoundSetting(true);
                        appConfig.useAlertReceiveSound = useAlertReceiveSound;
                    } else if (useAlertReceiveSound.toLowerCase().contains("false")) {
                        appConfig2.setUseAlertSoundSetting(false);
                        appConfig.useAlertReceiveSound = useAlertReceiveSound;
                    }
                }

                // Embedded package only; the value is stored verbatim when it contains true or
                // false.
                if (this.getPackageName().equals("com.lorletra.proptt.embedded")) {
                    if (touchableDevice != null) {
                        if (touchableDevice.toLowerCase().contains("true")) {
                            appConfig.touchableDevice = touchableDevice;
                        } else if (touchableDevice.toLowerCase().contains("false")) {
                            appConfig.touchableDevice = touchableDevice;
                        }
                    }
                }

                if (nonScreenDevice != null) {
                    if (nonScreenDevice.toLowerCase().contains("true")) {
                        appConfig.nonScreenDevice = nonScreenDevice;
                        // Runs after the TouchableDevice block, so a non-screen device is marked
                        // not touchable even when TouchableDevice says true.
                        appConfig.touchableDevice = "false";
                    } else if (nonScreenDevice.toLowerCase().contains("false")) {
                        appConfig.nonScreenDevice = nonScreenDevice;
                    }
                }

                if (this.getPackageName().equals("com.lorletra.proptt.embedded")) {
                    if (hasLeftRightKey != null) {
                        if (hasLeftRightKey.toLowerCase().contains("true")) {
                            appConfig.hasLeftRightKey = hasLeftRightKey;
                        } else if (hasLeftRightKey.toLowerCase().contains("false")) {
                            appConfig.hasLeftRightKey = hasLeftRightKey;
                        }
                    }
                }

                if (this.getPackageName().equals("com.lorletra.proptt.embedded")) {
                    if (kioskMode != null) {
                        if (kioskMode.toLowerCase().contains("true")) {
                            appConfig.kioskMode = kioskMode;
                            appConfig2.setKioskMode(true);
                        } else if (kioskMode.toLowerCase().contains("false")) {
                            appConfig.kioskMode = kioskMode;
                            appConfig2.setKioskMode(false);
                        }
                    }
                }

                if (this.getPackageName().equals("com.lorletra.proptt.embedded")) {
                    if (companyName != null && !companyName.trim().equals("")) {
                        appConfig.companyName = companyName;
                    }
                }

                if (useSetupEdit != null && !useSetupEdit.trim().equals("")) {
                    appConfig.setupEdit = useSetupEdit;
                }

                if (useAppForegroundWhenSendPtt != null && !useAppForegroundWhenSendPtt.trim().equals("")) {
                    appConfig.appForegroundWhenSendPtt = useAppForegroundWhenSendPtt;
                }

                if (useAppForegroundWhenReceivePtt != null && !useAppForegroundWhenReceivePtt.trim().equals("")) {
                    appConfig.appForegroundWhenReceivePtt = useAppForegroundWhenReceivePtt;
                }

                if (useAppForegroundWhenReceive11Ptt != null && !useAppForegroundWhenReceive11Ptt.trim().equals("")) {
                    appConfig.appForegroundWhenReceive11Ptt = useAppForegroundWhenReceive11Ptt;
                }

                if (useVolumeSync != null && !useVolumeSync.trim().equals("")) {
                    appConfig.volumeSync = useVolumeSync;
                }

                if (touchScreenPtt != null && !touchScreenPtt.trim().equals("")) {
                    appConfig.touchScreenPtt = touchScreenPtt;
                }

                if (useDisableAutoLockWhenAppRunning != null) {
                    if (useDisableAutoLockWhenAppRunning.toLowerCase().contains("true")) {
                        appConfig2.setScreenLockWhenPushToTalk(true);
                        appConfig.disableAutoLockWhenAppRunning = useDisableAutoLockWhenAppRunning;
                    } else if (useDisableAutoLockWhenAppRunning.toLowerCase().contains("false")) {
                        appConfig2.setScreenLockWhenPushToTalk(false);
                        appConfig.disableAutoLockWhenAppRunning = useDisableAutoLockWhenAppRunning;
                    }
                }

                // The base package sets the Android rotation type and the embedded one the
                // embedded type. onResume compares androidRotationType with 4 and 1, the values of
                // SCREEN_ORIENTATION_SENSOR and SCREEN_ORIENTATION_PORTRAIT.
                if (useAutoRotation != null) {
                    if (useAutoRotation.toLowerCase().contains("true")) {
                        if (this.getPackageName().equals("com.lorletra.proptt")) {
                            appConfig2.setAndroidRotationType(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } else {
                            appConfig2.setEmbeddedRotationType(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                        appConfig2.setFixVerticalMode(false);
                        appConfig.autoRotation = useAutoRotation;
                    } else if (useAutoRotation.toLowerCase().contains("false")) {
                        if (this.getPackageName().equals("com.lorletra.proptt")) {
                            appConfig2.setAndroidRotationType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            // The embedded package locks to the orientation current at load time.
                            // An undefined orientation leaves the rotation type as it was, while
                            // fixed mode is still set.
                            int orientation = getResources().getConfiguration().orientation;
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                appConfig2.setEmbeddedRotationType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                appConfig2.setEmbeddedRotationType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                        appConfig2.setFixVerticalMode(true);
                        appConfig.autoRotation = useAutoRotation;
                    }
                }

                if (useMp3Mode != null) {
                    if (useMp3Mode.toLowerCase().contains("true")) {
                        appConfig2.setPlayMode(AudioCodecType.MP3);
                    } else if (useMp3Mode.toLowerCase().contains("false")) {
                        appConfig2.setPlayMode(AudioCodecType.VOIP);
                    }
                }

                if (useGoToVibration != null) {
                    if (useGoToVibration.toLowerCase().contains("true")) {
                        appConfig.goToVibration = useGoToVibration;
                    } else if (useGoToVibration.toLowerCase().contains("false")) {
                        appConfig.goToVibration = useGoToVibration;
                    }
                }

                if (useNumberKeyPad != null) {
                    if (useNumberKeyPad.toLowerCase().contains("true")) {
                        appConfig.numberKeyPad = useNumberKeyPad;
                    } else if (useNumberKeyPad.toLowerCase().contains("false")) {
                        appConfig.numberKeyPad = useNumberKeyPad;
                    }
                }

                if (useNoiseReduction != null) {
                    if (useNoiseReduction.toLowerCase().contains("true")) {
                        appConfig2.setInputDenoiserEnabled(true);
                    } else if (useNoiseReduction.toLowerCase().contains("false")) {
                        appConfig2.setInputDenoiserEnabled(false);
                    }
                }

                if (useChannelNameOnMain != null) {
                    if (useChannelNameOnMain.toLowerCase().contains("true")) {
                        appConfig.channelNameOnMain = useChannelNameOnMain;
                    } else if (useChannelNameOnMain.toLowerCase().contains("false")) {
                        appConfig.channelNameOnMain = useChannelNameOnMain;
                    }
                }

                // These two logging switches are only turned on here; "false" does not turn them
                // off.
                if (useDevelopmentLogging != null && useDevelopmentLogging.toLowerCase().contains("true")) {
                    appConfig2.setDevelopmentLogging(true);
                }

                if (useNetworkLogging != null && useNetworkLogging.toLowerCase().contains("true")) {
                    appConfig2.setNetworkLogging(true);
                }

                // Only "permanent" is recognized; any other value leaves the policy unchanged.
                if (moveTo11ScreenWhenReceive11Ptt != null && moveTo11ScreenWhenReceive11Ptt.toLowerCase().contains("permanent")) {
                    appConfig.moveTo11ScreenPolicy = "permanent";
                }

                if (useScreenLock != null && !useScreenLock.trim().equals("")) {
                    appConfig.screenLock = useScreenLock;
                }

                if (onLogin != null && !onLogin.trim().equals("")) {
                    appConfig.onLogin = onLogin.trim();
                }

                if (onLogOut != null && !onLogOut.trim().equals("")) {
                    appConfig.onLogOut = onLogOut.trim();
                }

                if (onPttLocked != null && !onPttLocked.trim().equals("")) {
                    appConfig.onPttLocked = onPttLocked.trim();
                }

                if (onPttUnlocked != null && !onPttUnlocked.trim().equals("")) {
                    appConfig.onPttUnlocked = onPttUnlocked.trim();
                }

                if (onSosFired != null && !onSosFired.trim().equals("")) {
                    appConfig.onSosFired = onSosFired.trim();
                }

                if (onAlerted != null && !onAlerted.trim().equals("")) {
                    appConfig.onAlerted = onAlerted.trim();
                }

                if (onJoinedAction != null && !onJoinedAction.trim().equals("")) {
                    appConfig.onJoined = onJoinedAction.trim();
                }

                if (onLeavedAction != null && !onLeavedAction.trim().equals("")) {
                    appConfig.onLeaved = onLeavedAction.trim();
                }

                if (onLatencyAction != null && !onLatencyAction.trim().equals("")) {
                    appConfig.onLatency = onLatencyAction.trim();
                }

                if (startChannel != null && !startChannel.trim().equals("")) {
                    try {
                        int temp = Integer.parseInt(startChannel);
                        // Negative or non-numeric values are ignored.
                        if (temp >= 0) {
                            appConfig.startChannel = startChannel;
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

            } catch (Exception ee) {
                // An error anywhere stops the remaining keys, and values applied before it stay
                // applied.
                ee.printStackTrace();
            }

        } else {
            // With no file, these four are reset and every other setting keeps its current value.
            disableService = "auto";
            companyLogo = null;
            serverAddress = null;
            domain = null;
        }
    }
    public String contentText;
    public String okLabel;
    public String cancelLabel;
    public String errorText;
    public String noticeText;
    public String statusMessage;
    public String alertText;
    public String dialogTitle;
    public String dialogMessage;
    public String confirmLabel;
    public String infoText;
    public String requestText;
    public String detailText;
    public String hintLabel;
    public String summaryText;
    public String userIdText;
    public String extraText;
    public AlertDialog.Builder dialogBuilder;
    /**
     * Spinner dialog shared by showProgressDialog and showWaitingDialog. Non-null means one is
     * showing, which blocks a second.
     */
    public Dialog progressDialog;
    /**
     * Dialog from showFloatingRequiredDialog, dismissed before a new one replaces it.
     */
    public Dialog floatingDialog;
    public String channelText;
    public View infoView;
    /**
     * Source for refreshNotification; that call is wrapped in a catch, so failures there are
     * swallowed.
     */
    public PttNotificationManager notificationManager;
    /**
     * Stream maximum read by setVibrateOn and setVibrateOff for the popup's range.
     */
    public int maxVolume;
    /**
     * Volume the helpers show and apply: they read it, change it, pass it to the popup and write
     * it to the stream.
     */
    public int currentVolume;
    public PopupWindow window;
    public DisableDialogFragment disableFragment = null;
    public boolean isStarted = false;
    /**
     * Handler for the progress dialogs' 10-second timeouts.
     */
    public final Handler handler = new Handler();
    public String lastChannelName;
    public String lastTalkerName;
    public long lastEventTime;
    public int popupMode;

    /**
     * Empty hook; in the embedded package, showVolumePopup calls it when the popup is first built.
     */
    public void applyThemeBackground() {}

    public void refreshLocale() {
        try {
            DLog.log(logTag, "onLocaleChanged");
            PttNotificationManager.getInstance(this).showPendingNotifications();
            // Recreating each stacked activity reloads its resources under the new locale.
            for (Activity activity : (ArrayList<Activity>) ActivityStack.getInstance().activities) {
                activity.recreate();
            }
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    /**
     * Chooses where to send the user for an upgrade, using serverConfig's UpgradeURL. A store
     * build goes to the store page for this package. A non-store build opens the decoded URL
     * unless it is "store", in which case nothing opens. When the URL cannot be read, store builds
     * go to the store page and other builds to a fixed download page. With no serverConfig nothing
     * opens. dismissPopup runs in every case.
     */
    public void startUpgrade() {
        JSONObject serverConfig = appState.serverConfig;
        if (serverConfig != null) {
            try {
                if (URLDecoder.decode(serverConfig.getString("UpgradeURL")).equals("store")) {
                    if (appState.isStoreVersion()) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                    }
                } else if (appState.isStoreVersion()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(URLDecoder.decode(serverConfig.getString("UpgradeURL")))));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (appState.isStoreVersion()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://www.vendor.example/en/support_download.html")));
                }
            }
        }
        dismissPopup();
    }

    public void onChannelMessage(ProPttChannelController channel, String message) {}

    /**
     * Shows or refreshes the volume popup. The first call builds it; later calls only update
     * range, label, progress and the seek listener, AmplificationSeekListener mode 3, which is set
     * anew each time. maxValue becomes the seek bar maximum and progress its position.
     */
    public final void showVolumePopup(int maxValue, int progress) {
        callback = appState.foregroundChannel;
        PopupWindow popup = this.popupWindow;
        Handler handler = onDownTask;
        if (popup == null) {
            // Inflated through the current activity on the stack, which need not be this one.
            rootView = ActivityStack.getInstance().getCurrentActivity().getLayoutInflater()
                    .inflate(com.lorletra.proptt.embedded.R.layout.custom_seekbar, null);
            if (getPackageName().equals("com.lorletra.proptt.embedded")) {
                applyThemeBackground();
            }
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes to its layout.
            this.popupWindow = new PopupWindow(rootView, -2, -2);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int density = metrics.densityDpi / 6;
            Math.round(getApplicationContext().getResources().getDisplayMetrics().xdpi / 160.0F * density);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setTouchable(true);
            // On older platforms, dismissal by outside touch needs a background drawable, so an
            // empty BitmapDrawable is set.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.popupWindow.setTouchInterceptor(new DispatchTouchListener(this, 2));
            volumeSeekBar = (SeekBar) rootView.findViewById(com.lorletra.proptt.embedded.R.id.seekBar_vol);
            hintText = (TextView) rootView.findViewById(com.lorletra.proptt.embedded.R.id.text_volumn);
            volumeSeekBar.setMax(maxVolume);
            callback = appState.foregroundChannel;
            // The first build starts the hide timer as well; the end of this method restarts it.
            handler.sendEmptyMessageDelayed(0, 4000L);
        }
        // Bluetooth status 20 or 29 selects the Bluetooth label, the same test onKeyDown uses to
        // pick the SCO-stream helpers.
        if (buddyStore.getBluetoothStatus() != 20 && buddyStore.getBluetoothStatus() != 29) {
            volumeSeekBar.setMax(maxValue);
            hintText.setText(getString(com.lorletra.proptt.embedded.R.string.Volume));
        } else {
            volumeSeekBar.setMax(maxValue);
            hintText.setText(getString(com.lorletra.proptt.embedded.R.string.BluetoothVolume));
        }
        if (!this.popupWindow.isShowing()) {
            // Both paths post an ActivityRunnable 500 ms later with a freshly inflated layout, and
            // that runnable does the showing. VideoShareActivity uses mode 1 here; elsewhere
            // showSeekBarPopup posts mode 0.
            if (this instanceof VideoShareActivity) {
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                if (activity != null) {
                    rootView = activity.getLayoutInflater().inflate(com.lorletra.proptt.embedded.R.layout.custom_seekbar, null);
                    new Handler().postDelayed(new ActivityRunnable(this, activity, 1), 500L);
                }
            } else {
                showSeekBarPopup();
            }
        }
        // Progress and listener are reset on every call, even when the popup was already showing.
        volumeSeekBar.setProgress(progress);
        volumeSeekBar.setOnSeekBarChangeListener(new AmplificationSeekListener(this, 3));
        // hide the popup again after four seconds without interaction
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 4000L);
    }

    /**
     * Handles NFC intents. For NDEF_DISCOVERED it first reloads the stored password and plain
     * password into the user account, then reads the tag with AsyncWorker mode 2. For
     * TECH_DISCOVERED it does the same read only when the tag lists Ndef among its technologies.
     * Other actions do nothing, and exceptions such as an absent tag extra are swallowed.
     */
    public final void handleIntent(Intent intent) {
        try {
            String action = intent.getAction();
            DLog.log(logTag, "handleIntent action : " + action + " intent.getType() : " + intent.getType());
            if ("android.nfc.action.NDEF_DISCOVERED".equals(action)) {
                PttRepository repository = appState;
                LocaleSettings loginInfo = repository.userAccount;
                loginInfo.displayName = repository.getStringPref("KEY_USER_PASSWORD", "");
                loginInfo.plainPassword = appState.getStringPref("KEY_USER_PLAIN_PASSWORD", "");
                intent.getType();
                Tag[] tags = {(Tag) intent.getParcelableExtra("android.nfc.extra.TAG")};
                new AsyncWorker(this, 2).execute(tags);
                return;
            }
            if ("android.nfc.action.TECH_DISCOVERED".equals(action)) {
                Tag tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
                String[] techList = tag.getTechList();
                String searchedTech = Ndef.class.getName();
                for (String tech : techList) {
                    if (searchedTech.equals(tech)) {
                        new AsyncWorker(this, 2).execute(new Tag[]{tag});
                        return;
                    }
                }
            }
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    /**
     * text and code are not forwarded. The channel's stateListener is pointed at this activity
     * before the update is posted, and only when a float window exists.
     */
    public void onChannelStateChanged(ProPttChannelController channel, int event, String text, int code,
            String name, String detail) {
        FloatWindow window = floatWindow;
        if (window != null) {
            channel.stateListener = this;
            runOnUiThread(new DeferredTask(window, channel, event, name, detail));
        }
    }

    /**
     * Leaves vibrate mode: it restores the saved stream volume, switches the ringer to normal,
     * shows the popup and sets the stream. onRingerModeChanged calls it when the ringer becomes
     * normal.
     */
    public final void setVibrateOff() {
        this.callback = appState.foregroundChannel;
        int savedVolume;
        // Play mode 20 with the speakerphone on uses the music stream and its saved mp3
        // volume; every other case uses the voice call stream and the saved VoIP volume. The
        // same split decides which stream is set at the end.
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            savedVolume = appConfig2.mp3Volume;
            this.currentVolume = savedVolume;
        } else {
            this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            savedVolume = appConfig2.voipVolume;
            this.currentVolume = savedVolume;
        }
        // A saved volume of 0 becomes 1, so leaving vibrate sets the stream to at least 1. Trace:
        // a saved VoIP volume of 0 shows 1 in the popup and sets the voice-call stream to 1.
        if (savedVolume == 0) {
            this.currentVolume = 1;
        }
        AudioManager systemService = (AudioManager) getSystemService(AUDIO_SERVICE);
        try {
            // If the system throws SecurityException here, only the toast
            // is skipped; the popup and stream volume still change below.
            systemService.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            Toast.makeText(getApplicationContext(), com.lorletra.proptt.embedded.R.string.VibrateOff, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            e.getStackTrace();
        }
        // Restarts the popup's hide timer; showVolumePopup below restarts it again.
        Handler handler = onDownTask;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 4000L);
        ProPttChannelController callback = this.callback;
        if (callback != null) {
            callback.getChannelDisplayName();
        }
        ProPttChannelController channel = this.callback;
        int channelId = channel == null ? 0 : channel.getChannelId();
        int maxVolume = this.maxVolume;
        int currentVolume = this.currentVolume;
        appConfig2.loadChannelAmp(channelId);
        int playAmp = appConfig2.playAmp;
        // The popup shows the target value before the stream is changed below.
        showVolumePopup(maxVolume, currentVolume);
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, this.currentVolume, 0);
        }
    }

    /**
     * The message is not used. dismissAllowingStateLoss lets this run even after the activity has
     * saved its state.
     */
    public void hideDisableView(String message) {
        DialogFragment fragment = this.dialogFragment;
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
            this.dialogFragment = null;
        }
    }

    /**
     * Saves the current stream volume to AppSettings and preferences (KEY_MP3_VOLUME or
     * KEY_VOIP_VOLUME) so setVibrateOff can restore it. It then drops the stream to 0 and switches
     * the ringer to vibrate. Trace: a voice-call stream at 5 saves 5 and sets 0, and a later
     * setVibrateOff restores 5.
     */
    public final void setVibrateOn() {
        this.callback = appState.foregroundChannel;
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.currentVolume = streamVolume;
            AppSettings preferences = RootActivity.appConfig2;
            preferences.mp3Volume = streamVolume;
            preferences.putIntPreference(streamVolume, "KEY_MP3_VOLUME");
        } else {
            this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            this.currentVolume = streamVolume;
            AppSettings preferences = RootActivity.appConfig2;
            preferences.voipVolume = streamVolume;
            preferences.putIntPreference(streamVolume, "KEY_VOIP_VOLUME");
        }
        // Zero is set after the save above, so the saved value is the pre-vibrate level.
        this.currentVolume = 0;
        AudioManager systemService = (AudioManager) getSystemService(AUDIO_SERVICE);
        try {
            // A SecurityException skips only the toast, and the stream
            // is still set to 0 below.
            systemService.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            Toast.makeText(getApplicationContext(), com.lorletra.proptt.embedded.R.string.VibrateOn, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            e.getStackTrace();
        }
        Handler handler = onDownTask;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 4000L);
        ProPttChannelController callback = this.callback;
        if (callback != null) {
            callback.getChannelDisplayName();
        }
        ProPttChannelController channel = this.callback;
        int channelId = channel == null ? 0 : channel.getChannelId();
        int maxVolume = this.maxVolume;
        int currentVolume = this.currentVolume;
        RootActivity.appConfig2.loadChannelAmp(channelId);
        int playAmp = RootActivity.appConfig2.playAmp;
        showVolumePopup(maxVolume, currentVolume);
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, this.currentVolume, 0);
        }
    }

    public void onLocationChanged(Location location) {}

    public void enableNfcDispatch(NfcAdapter adapter) {
        try {
            // The pending intent targets HomeActivity, so a tag read while this screen is in front
            // arrives as a new intent for HomeActivity.
            Intent intent = new Intent(this, HomeActivity.class);
            // A tag dispatch reuses an existing top instance of HomeActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Newer Android versions require FLAG_IMMUTABLE to be set explicitly.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            IntentFilter[] filters = {new IntentFilter()};
            filters[0].addAction("android.nfc.action.NDEF_DISCOVERED");
            filters[0].addCategory("android.intent.category.DEFAULT");
            try {
                filters[0].addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("Check your mime type.");
            }
            // The NFC API expects foreground dispatch to be enabled while resumed; onResume calls
            // this, and onPause turns dispatch off again.
            adapter.enableForegroundDispatch(this, pendingIntent, filters, null);
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onNotice(String message) {}

    /**
     * Closes any ok/cancel dialog, reapplies the user locale, builds the one-button dialog and
     * posts its showing to the main looper through DialogShowTask mode 1. A null listener falls
     * back to RootDialogClickListener mode 2, and keys go to BackKeyListener mode 8.
     */
    public void showOkDialog(String title, String labelButton, View.OnClickListener listener) {
        dismissPopup();
        setDefaultLocale();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(com.lorletra.proptt.embedded.R.layout.custom_ok_dialog2, null, false);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title)).setText(title);
        TextView okView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_ok);
        okView.setText(labelButton);
        BackKeyListener cancelListener = new BackKeyListener(8);
        AlertDialog.Builder params = builder;
        params.setOnKeyListener(cancelListener);
        if (listener != null) {
            okView.setOnClickListener(listener);
        } else {
            okView.setOnClickListener(new RootDialogClickListener(this, 2));
        }
        params.setView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new DialogShowTask(this, builder, 1), 0L);
    }

    /**
     * Only error 30000 is handled. It requests the missing recording permission, plus the camera
     * permission when video is on, under code 5000. The request is made on the current activity on
     * the stack, so the result reaches that activity. When both permissions are missing they are
     * requested in one call; otherwise only the missing one is requested.
     */
    public void onError(int errorCode, ProPttChannelController channel, String message) {
        String text = "errorCode : " + errorCode + ", errorMessage : " + message;
        DLog.log(logTag, text);
        if (errorCode == 30000) {
            Activity activity = ActivityStack.getInstance().getCurrentActivity();
            if (appState.videoEnabled) {
                int audioPermission = ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO");
                int cameraPermission = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
                if (audioPermission != PackageManager.PERMISSION_GRANTED && cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 5000);
                    return;
                }
                if (audioPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
                    return;
                }
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 5000);
                    return;
                }
            } else if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
            }
        }
    }

    /**
     * Same flow as showOkDialog, with a second text view cleared. It is shown through
     * DialogShowTask mode 0, with RootDialogClickListener mode 1 and BackKeyListener mode 7 as
     * defaults.
     */
    public void showInfoDialog(String title, String content, String labelButton, View.OnClickListener listener) {
        dismissPopup();
        setDefaultLocale();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(com.lorletra.proptt.embedded.R.layout.custom_ok_dialog, null, false);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.fail_to_check_id)).setText(content);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.fail_to_check_id2)).setText("");
        TextView okView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_ok);
        okView.setText(labelButton);
        BackKeyListener cancelListener = new BackKeyListener(7);
        AlertDialog.Builder params = builder;
        params.setOnKeyListener(cancelListener);
        if (listener != null) {
            okView.setOnClickListener(listener);
        } else {
            okView.setOnClickListener(new RootDialogClickListener(this, 1));
        }
        params.setView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new DialogShowTask(this, builder, 0), 0L);
    }

    public void onDialogMessage(String title, String message) {}

    /**
     * Unlike the other two helpers, it shows synchronously and keeps the dialog in
     * connectionHelper so dismissPopup can close it. The OK listener is used as given; a null
     * cancel listener falls back to RootDialogClickListener mode 0. Outside touches do not cancel
     * it, and BackKeyListener mode 6 handles keys.
     */
    public void showOkCancelDialog(String title, String content, String labelButton, String labelButton2,
            View.OnClickListener listener, View.OnClickListener listener2) {
        dismissPopup();
        setDefaultLocale();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(com.lorletra.proptt.embedded.R.layout.custom_ok_cancel_dialog, null, false);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_content)).setText(content);
        TextView okView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_delete_button);
        TextView cancelView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_cancel_button);
        okView.setText(labelButton);
        BackKeyListener cancelListener = new BackKeyListener(6);
        AlertDialog.Builder params = builder;
        params.setOnKeyListener(cancelListener);
        okView.setOnClickListener(listener);
        if (listener2 != null) {
            cancelView.setOnClickListener(listener2);
        } else {
            cancelView.setOnClickListener(new RootDialogClickListener(this, 0));
        }
        cancelView.setText(labelButton2);
        params.setView(view);
        (connectionHelper = builder.show()).setCanceledOnTouchOutside(false);
    }

    public void onConnectionReset() {}

    /**
     * Passes the repository's current fields to fireNotification in one call; any exception is
     * swallowed.
     */
    public void refreshNotification() {
        try {
            PttNotificationManager manager = this.notificationManager;
            PttRepository repository = appState;
            manager.fireNotification(repository.sendVolume, repository.appVersion, repository.userName,
                    repository.dialogState, repository.notificationIntent, repository.retryCount,
                    repository.sosEnabled, repository.profileLink, repository.deviceId);
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onStreamStarted(OneToOneChat chat) {}

    /**
     * Not shown on the login, find-account and server-setting screens, and not shown again while
     * one is stored. The fragment cannot be cancelled; its retry and login buttons run
     * RootDialogClickListener modes 3 and 4.
     */
    public void showDisableFragment() {
        if (!(this instanceof LoginActivity) && !(this instanceof FindMyAccountActivity)
                && !(this instanceof ServerSettingActivity)) {
            String text = "showDisableView this : " + this + " disableFragment : " + dialogFragment;
            DLog.log(logTag, text);
            if (dialogFragment == null) {
                DisableDialogFragment fragment = new DisableDialogFragment(0);
                dialogFragment = fragment;
                fragment.retryListener = new RootDialogClickListener(this, 3);
                fragment.loginListener = new RootDialogClickListener(this, 4);
                try {
                    fragment.setCancelable(false);
                    dialogFragment.show(getFragmentManager(), "DisableFragment");
                    return;
                } catch (Exception e) {
                    e.getStackTrace();
                    return;
                }
            }
        }
    }

    public void onSessionReset() {}

    /**
     * Two-button dialog: cancel runs RootDialogClickListener mode 20 and OK runs mode 21. A
     * previous floating dialog is dismissed before the new one is stored.
     */
    public final void showFloatingRequiredDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(com.lorletra.proptt.embedded.R.layout.custom_ok_cancel_dialog, null);
        TextView titleView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(getString(com.lorletra.proptt.embedded.R.string.FloatingRequriedMessage));
        view.findViewById(com.lorletra.proptt.embedded.R.id.txt_cancel_button)
                .setOnClickListener(new RootDialogClickListener(this, 20));
        TextView okView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_delete_button);
        okView.setText(getString(com.lorletra.proptt.embedded.R.string.OK));
        okView.setOnClickListener(new RootDialogClickListener(this, 21));
        dialogBuilder.setView(view);
        Dialog dialog = this.floatingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.floatingDialog = dialogBuilder.show();
    }

    public void onStreamStopped(OneToOneChat chat) {}

    /**
     * Meaningful only on LoginActivity. The listeners are built with this cast to LoginActivity;
     * on other screens the ClassCastException is caught and no dialog appears.
     */
    public void showUpgradeDialog() {
        try {
            showOkCancelDialog(getString(com.lorletra.proptt.embedded.R.string.Upgrade),
                    getString(com.lorletra.proptt.embedded.R.string.UpgradeMessage) + "\n"
                    + getString(com.lorletra.proptt.embedded.R.string.UpgradeMessage3),
                    getString(com.lorletra.proptt.embedded.R.string.Upgrade),
                    getString(com.lorletra.proptt.embedded.R.string.Cancel),
                    new LoginClickListener((LoginActivity) this, 21),
                    new LoginClickListener((LoginActivity) this, 22));
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onStatusMessage(String message) {}

    public final void showProgressDialog() {
        ActivityListener timeoutTask = hideToastTask;
        Handler handler = this.handler;
        try {
            // Shown only while the router is connected and no spinner is already up, so nested
            // calls share one dialog.
            if (buddyStore.connected && progressDialog == null) {
                (progressDialog = new Dialog(this, com.lorletra.proptt.embedded.R.style.MyDialog)).setCancelable(false);
                // -2 is WRAP_CONTENT for the bare ProgressBar content.
                progressDialog.addContentView(new ProgressBar(this), new LinearLayout.LayoutParams(-2, -2));
                progressDialog.show();
                // the progress dialog is dismissed by the timeout task after ten seconds
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 10000L);
            }
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onErrorText(String message) {}

    // Closes the progress dialog of showProgressDialog/showWaitingDialog before its timeout does.
    public final void hideProgress() {
        // Both timeout tasks are removed, because either show method may have posted one.
        handler.removeCallbacks(activityListener);
        handler.removeCallbacks(hideToastTask);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Same as showProgressDialog, except that activityListener rather than hideToastTask is the
     * ten-second timeout.
     */
    public final void showWaitingDialog() {
        ActivityListener timeoutTask = activityListener;
        Handler handler = this.handler;
        try {
            if (buddyStore.connected && progressDialog == null) {
                (progressDialog = new Dialog(this, com.lorletra.proptt.embedded.R.style.MyDialog)).setCancelable(false);
                progressDialog.addContentView(new ProgressBar(this), new LinearLayout.LayoutParams(-2, -2));
                progressDialog.show();
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 10000L);
            }
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onLoginResult(String message) {}
    public String channelId;
    public String groupId;
    public String memberId;
    public String callState;
    public String groupType;
    public String channelType;
    public String mediaPath;
    public String buddyId;
    public String memberName;
    public String commandType;
    public String loginMessage;
    public String channelName;
    public String commandId;
    public String cookieId;
    public String eventType;
    public String listenerType;
    public String ipAddress;
    public String groupEventType;
    public String retryCount;
    public String cookieValue;
    public String serverTime;
    public String eventTime;
    public String eventInfo;
    public String eventCode;
    public String imeiNumber;
    public String receivedTime;
    public String messageData;
    public String commandText;
    public String messageType;
    public String licenseKey;
    public String licenseInfo;
    /**
     * Current description text. showVideoDescriptionDialog puts it in the input field and splits
     * it on commas.
     */
    public String emptyText;
    /**
     * Shown in the dialog title as the maximum length.
     */
    public int maxDescriptionLength;
    /**
     * Preset descriptions offered in the dialog's spinner; the dialog works on a clone of this
     * list.
     */
    public ArrayList pendingEvents;

    /**
     * Usable only in VideoShareActivity, because the spinner, save, clear and cancel listeners are
     * built with this cast to it. pendingEvents and emptyText must be non-null. isSaveDateUpdate
     * is passed on to the save listener.
     */
    public final void showVideoDescriptionDialog(boolean isSaveDateUpdate) {
        setDefaultLocale();
        DLog.log(logTag, "showVideoDescriptionPresetDialog Locale.getDefault().getLanguage()=" + Locale.getDefault().getLanguage());
        activityView = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View container = layoutInflater.inflate(R.layout.custom_video_description_preset_dialog, null, false);
        TextView textView = container.findViewById(R.id.setting_storage);
        textView.setText(getString(R.string.VideoDescriptionTitle) + " (Max " + maxDescriptionLength + ")");
        final EditText descriptionInput = container.findViewById(R.id.storage_capacity_input);
        final TextView dialogClearButton = container.findViewById(R.id.storage_capacity_clear);
        final TextView dialogSaveButton = container.findViewById(R.id.storage_capacity_save);

        descriptionInput.setHint(" " + this.getString(R.string.SelectVideoDescription)); // 비디오 설명을 입력하거나 선택하세요.

        ArrayList preset = (ArrayList) pendingEvents.clone();
        // The header goes in at index 0, so real presets start at spinner position 1.
        preset.add(0, "[ " + getString(R.string.PresetList) + " ]");

        // toArray into a String[] requires every preset to be a String.
        String[] presetArray = (String[]) preset.toArray(new String[preset.size()]);
        final Spinner dialogSpinner = container.findViewById(R.id.spinner_ip);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, presetArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dialogSpinner.setAdapter(adapter);
        // 기존 메시지에 수정 혹은 추가
        descriptionInput.setText(emptyText);

        eventLog.clear();
        // Empty parts are dropped: "a,,b" yields [a, b] and enables clear, while "" yields nothing
        // and leaves clear disabled.
        String[] temp = emptyText.split(",");
        for (int i = 0; i < temp.length; i++) {
            if(!temp[i].isEmpty()) {
                eventLog.add(temp[i]);
            }
        }

        dialogClearButton.setEnabled(eventLog.size() > 0 ? true : false);

        // SpinnerClickRunnable mode 1 runs on the main looper 500 ms later.
        new android.os.Handler(Looper.getMainLooper()).postDelayed(new SpinnerClickRunnable(dialogSpinner, 1), 500);
        dialogSpinner.setOnItemSelectedListener(new ChannelSpinnerListener((VideoShareActivity) this, dialogSpinner, descriptionInput, dialogClearButton, dialogSaveButton, 1));
        dialogSaveButton.setOnClickListener(new SaveTextClickListener((VideoShareActivity) this, descriptionInput, isSaveDateUpdate, 1));
        dialogClearButton.setOnClickListener(new ClickHandler2((VideoShareActivity) this, descriptionInput, dialogClearButton, dialogSaveButton, 4));

        container.findViewById(R.id.storage_capacity_cancel).setOnClickListener(new RootDialogClickListener((VideoShareActivity) this, 23));

        activityView.setView(container);
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        // The previous confirmDialog was closed above, so at most one dialog from this slot stays
        // open.
        confirmDialog = activityView.show();
    }

    public void onTextNotice(String noticeMessage) {
    }

    /**
     * Does nothing when the popup has not been built or no current activity exists. Otherwise it
     * re-inflates rootView from the current activity and posts ActivityRunnable mode 0 after 500
     * ms to show it.
     */
    public void showSeekBarPopup() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int density = displayMetrics.densityDpi;
        if (popupWindow != null) {
            Activity Activity = ActivityStack.getInstance().getCurrentActivity();
            if (Activity != null) {
                this.rootView = Activity.getLayoutInflater().inflate(R.layout.custom_seekbar, null);
                Handler handler = new Handler();
                handler.postDelayed(new ActivityRunnable(this, Activity, 0), 500L);
            }
        }
    }

    /**
     * Calls the hidden ConnectivityManager.getMobileDataEnabled by reflection; any failure leaves
     * the result false.
     */
    public final Boolean isMobileDataEnabled() {

        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            // getDeclaredMethod looks only at the runtime class itself, not at its superclasses.
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    public void onChannelSelected(ProPttChannelController controller) {
    }

    /**
     * Two-button dialog asking for network settings: cancel runs RootDialogClickListener mode 14
     * and OK runs mode 15. It shares the confirmDialog slot with the video description dialog.
     */
    public final void showNetworkSettingDialog() {
        setDefaultLocale();
        this.activityView = new AlertDialog.Builder(this);
        View container = this.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null);
        TextView tv = container.findViewById(R.id.dialog_title);
        tv.setGravity (Gravity.CENTER);
        tv.setText(getString(R.string.NetworkSettingRequriedMessage));

        container.findViewById(R.id.txt_cancel_button).setOnClickListener(new RootDialogClickListener(this, 14));
        TextView confirmText = container.findViewById(R.id.txt_delete_button);
        confirmText.setText(getString(R.string.OK));
        confirmText.setOnClickListener(new RootDialogClickListener(this, 15));
        this.activityView.setView(container);
        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
        }

        this.confirmDialog = this.activityView.show();
    }

    public void onChannelLeft(ProPttChannelController controller) {
    }

    /**
     * Calls super.startActivity, bypassing this class's override, so no CLEAR_TOP or SINGLE_TOP
     * flags are added; a fade replaces the default transition.
     */
    public final void startActivitySafely(Intent serviceIntent) {
        try {
            super.startActivity(serviceIntent);
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Returns 1 (no upgrade) or 2 (upgrade available). 2 needs UpgradeURL absent or decoding to
     * "store", LastAppVersion present, and Util.compareVersions reporting the installed
     * versionName as lower. A null response throws at the has call, and the empty catch turns that
     * into 1.
     */
    public int checkUpgradeRequired(JSONObject serverResponse) {
        int iret = 1; // No Check
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersion = pInfo.versionName;
            String lastVersion = null;
            if (serverResponse != null) {
                if (serverResponse.has("LastAppVersion")) // Local Version Less 1로 Upgrade 가능 여부 체크
                {
                    lastVersion = serverResponse.getString("LastAppVersion");
                }
            }

            // A non-store URL returns 1 before any version comparison.
            if(serverResponse.has("UpgradeURL")) {
                // Only a store upgrade URL is checked against the version here
                if (!URLDecoder.decode(serverResponse.getString("UpgradeURL")).equals("store")) {
                    return iret;
                }
            }

            if (lastVersion != null)
            {
                if (Util.compareVersions(currentVersion, lastVersion) < 0)
                {
                    iret = 2; // Upgrade 가능
                }
            }
        } catch (Exception e) {
        }

        return iret;
    }

    public void onSessionStart() {
    }

    /**
     * Asks PTTService to retry the connection; stopRetryConnect sends the matching stop action the
     * same way.
     */
    public void retryConnect() {
        try {
            Intent serviceIntent = new Intent(this, PTTService.class);
            serviceIntent.setAction("action.retry.connect");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                CompatUtils.startRootForeground(this, serviceIntent);
                appState.talking = true;
            }
            else
                startService(serviceIntent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Acts only when floating PTT is on both in AppSettings and in FloatWindow.setting, the float
     * image exists, and the channel is FloatWindow's foreground channel by reference.
     */
    public void notifyFloatWindow(ProPttChannelController channel, boolean adjustPosition){
        if (appConfig2.isFloatingPtt) {
            if (floatWindow != null && FloatWindow.setting.isFloatingPtt && FloatWindow.floatImage != null) {
                if (channel != FloatWindow.channelManager.foregroundChannel)
                    return;
                runOnUiThread(new ConnectTask(floatWindow, adjustPosition, channel));
            }
        }
    }

    public void startVideoQualitySettings() {
        this.startActivity(new Intent(this, VideoQualitySettingActivity.class));
    }

    public final Boolean hasSimCard() {
        boolean hasSim = false;
        try {
            // Any state other than ABSENT counts as a SIM, including unknown or locked states; an
            // exception yields false.
            if (((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                hasSim = true;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return hasSim;
    }

    public void onStatusChanged(int event, int code, String message) {
    }

    public void onUiRefresh() {
    }

    // The own profile answer after login (and after a profile update); the screens override it.
    public void showMessage(String message) {
    }

    // The channel list arrived or changed; the screens that list channels override it.
    public void onChannelListChanged() {
    }

    // Subclasses that list channels redraw them here after a key changes the selected channel.
    public void refreshChannelView() {
    }

    public void onMessageReceived(ProPttChannelController controller, String message) {
    }

    public void onRingerModeChanged() {
        // Nothing runs when the mode is unchanged, and lastRingerMode is updated in every case.
        // Trace: going from normal to vibrate calls setVibrateOn, which saves and zeroes the
        // volume, and with man-movement detection on it also sends the man-down popup action.
        if (this.lastRingerMode != audioManager.getRingerMode()) {
            // Any other value, such as silent, reaches the last branch.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                this.setVibrateOff();
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                // setVibrateOn sets the ringer to vibrate again, which is already the current mode
                // here.
                this.setVibrateOn();
                if (RootActivity.appConfig2.manMovement) {
                    Intent serviceIntent = new Intent(this, PTTService.class);
                    serviceIntent.setAction("com.lorletra.proptt.ACTION_MAN_DOWN_POPUP");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatUtils.startRootForeground(this, serviceIntent);
                        RootActivity.appState.talking = true;
                    } else {
                        this.startService(serviceIntent);
                    }
                }
            } else if (RootActivity.appConfig2.manMovement) {
                Intent serviceIntent = new Intent(this, PTTService.class);
                serviceIntent.setAction("com.lorletra.proptt.ACTION_MAN_DOWN_POPUP");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatUtils.startRootForeground(this, serviceIntent);
                    RootActivity.appState.talking = true;
                } else {
                    this.startService(serviceIntent);
                }
            }
        }

        this.lastRingerMode = audioManager.getRingerMode();
    }

    public void onSignal(int i) {
    }

    public void onVolumeLevel(int level) {
    }

    public void stopRetryConnect() {
        try {
            Intent serviceIntent = new Intent(this, PTTService.class);
            serviceIntent.setAction("action.stop.retry.connect");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                CompatUtils.startRootForeground(this, serviceIntent);
                appState.talking = true;
            }
            else
                startService(serviceIntent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void onPttReleased() {
    }

    public void onChannelChanged(ProPttChannelController controller) {
    }

    /**
     * Releases the FloatWindow binding that bindFloatWindow made, since both use
     * serviceConnection.
     */
    public final void unbindPttService() {
        try
        {
            if (isServiceBound)
            {
                unbindService(serviceConnection);
                isServiceBound = false;
            }

        }
        catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Acts only when the current activity on the stack has this class's simple name, so only the
     * visible screen reacts. The request sent under seq is looked up in
     * buddyStore.pendingRequests. For an AddBuddy command, ActivityListener mode 5 runs on the UI
     * thread; message and result are only logged.
     */
    public final void onBuddyResult(String message, int groupId, int seq, int result) {
        DLog.log(logTag, "onBuddyResult groupID : " + groupId + " seq : "+ seq + " result : " + result + " resultMessage : " + message);

        if (ActivityStack.getInstance().getCurrentActivity().getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
            Map commandInfo = (Map)RootActivity.buddyStore.pendingRequests.get(seq);
            if (commandInfo != null) {
                String commandString = (String)commandInfo.get("commandString");
                if (commandString != null && commandString.equals("AddBuddy")) {
                    runOnUiThread(new ActivityListener(this, 5));
                }
            }

        }
    }

    public void onSpeakerSelected(ProPttChannelController controller, String name) {
    }

    /**
     * Base package only. Each ACTION_DOWN, while logging is enabled and man-movement detection is
     * on, sends the ACTION_INIT_MAN_DOWN action to PTTService. Outside VideoShareActivity, touches
     * are swallowed (returning true skips super) during SOS recording or when disableTouch is
     * "true". An exception falls through to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        try {
            int action = ev.getAction();
            if (getPackageName().equals("com.lorletra.proptt")) {
                if (buddyStore.logEnabled && action == MotionEvent.ACTION_DOWN) {
                    if (appConfig2.manMovement) {
                        Intent serviceIntent = new Intent(this, PTTService.class);
                        serviceIntent.setAction("com.lorletra.proptt.ACTION_INIT_MAN_DOWN");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            CompatUtils.startRootForeground(this, serviceIntent);
                            appState.talking = true;
                        }
                        else
                            startService(serviceIntent);
                    }
                }

                if (!(this instanceof VideoShareActivity)) {
                    if (appState.recordingSos) {
                        return true;
                    }
                    if (RootActivity.appConfig.disableTouch != null && RootActivity.appConfig.disableTouch.equals("true")) {
                        return true;
                    }
                }
            }

        }catch (Exception e) {
            e.getStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The payload reaches the float window as a string, and only for the foreground channel with
     * the given id.
     */
    @Override
    public void onFloatWindowUpdate(int channelId, int payload) {
        this.callback = appState.foregroundChannel;

        if (this.callback != null && this.floatWindow != null && this.callback.getChannelId() == channelId) {
            runOnUiThread(new FloatWindowUpdateRunnable(this.floatWindow, String.valueOf(payload), this.callback, 2));
        }
    }

    public void onGroupEvent(int eventType, ProPttChannelController controller, String groupId, String message, String payload) {
    }

    public void onSubscriptionState(ProPttChannelController controller, String seq){
    }

    public void onMicStateChanged(int state) {
    }

    // The watch (WearableListener) picked the slot: the screens follow it on their UI thread.
    public void onSlotChanged(final int slotType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onMicStateChanged(slotType);
            }
        });
    }

    // The watch read a chat: the screens redraw their lists and badges.
    public void onChatRead() {
        // Unlike onSlotChanged, this calls onUiRefresh directly on the caller's thread.
        onUiRefresh();
    }

    // The watch's reply reaches the chat screens through the channel's or room's own listener; the screens may override.
    public void onChannelReply(ProPttChannelController channel, String userId, String userName, String message) {
    }

    public void onChatRoomReply(OneToOneChat chatRoom, String userId, String userName, String message) {
    }

    /**
     * Opens instant video share from a hardware key: 120 uses the front camera, 121 the rear
     * camera (IsFront false) and 122 an external camera. A non-empty numeric channelIndex is
     * required; without it controller stays null, the data-channel lookup throws and the catch
     * absorbs it, so nothing happens. An SOS on the chosen channel or the foreground channel
     * blocks all three.
     */
    public void handleHardwareKey(int keyCode, String channelIndex, String name) {

        try {
            RootActivity Activity = ((RootActivity) ActivityStack.getInstance().getTopActivity());

            ProPttChannelController controller = null;
            if(channelIndex != null && !channelIndex.equals("")) {
                controller = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(Integer.parseInt(channelIndex));
            }

            VideoChannelController localChannel = ((VideoChannelController)RootActivity.appState.dataChannels.get(controller.getChannelId()));

            ProPttChannelController currentChannel = RootActivity.appState.foregroundChannel;

            KeyguardManager Keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // Either a locked device or a showing keyguard blocks video share.
            boolean isKeyguardLocked = Keyguard.isDeviceLocked() || Keyguard.isKeyguardLocked();
            boolean isCameraPermGrant = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            switch(keyCode) {
                case 120:
                    if(controller.sosActive || currentChannel != null && currentChannel.sosActive) {
                        return;
                    }

                    // Sharing starts only if video share is not disabled, the camera permission is
                    // granted, the top activity is not already VideoShareActivity, the channel is
                    // connected, the screen is unlocked, and no local video channel is running
                    // unless one-to-one mode is on.
                    if((RootActivity.appConfig.videoShareDisabled == null || !RootActivity.appConfig.videoShareDisabled.equals("true"))
                            && isCameraPermGrant
                            && !(Activity instanceof VideoShareActivity)
                            && controller.connected
                            && !isKeyguardLocked
                            && (localChannel == null || !localChannel.started || RootActivity.appState.oneToOneMode) ) {
                        // Set before the soundEnabled test, so it changes even when no share
                        // starts.
                        currentChannelIndex = controller.lockLevel;

                        if (RootActivity.appState.soundEnabled) {
                            sendBroadcast(new Intent("android.intent.action.proptt2.stopmic.request"));

                            Intent intent = new Intent(this, VideoShareActivity.class);
                            intent.putExtra("InstantSender", true);
                            intent.putExtra("IsFront", true);
                            this.startActivityForResult(intent, 1014);

                        }
                    }

                    break;
                case 121:
                    if(controller.sosActive || currentChannel != null && currentChannel.sosActive) {
                        return;
                    }

                    if(isCameraPermGrant
                            && (RootActivity.appConfig.videoShareDisabled == null || !RootActivity.appConfig.videoShareDisabled.equals("true"))
                            && !(Activity instanceof VideoShareActivity)
                            && controller.connected
                            && !isKeyguardLocked
                            && (localChannel == null || !localChannel.started || RootActivity.appState.oneToOneMode) ) {
                        currentChannelIndex = controller.lockLevel;

                        if (RootActivity.appState.soundEnabled) {
                            sendBroadcast(new Intent("android.intent.action.proptt2.stopmic.request"));

                            Intent intent = new Intent(this, VideoShareActivity.class);
                            intent.putExtra("InstantSender", true);
                            intent.putExtra("IsFront", false);
                            this.startActivityForResult(intent, 1014);

                        }
                    }
                    break;
                case 122:
                    if(controller.sosActive || currentChannel != null && currentChannel.sosActive) {
                        return;
                    }

                    if( (RootActivity.appConfig.videoShareDisabled == null || !RootActivity.appConfig.videoShareDisabled.equals("true"))
                            && !(Activity instanceof VideoShareActivity)
                            && controller.connected
                            && !isKeyguardLocked
                            && (localChannel == null || !localChannel.started || RootActivity.appState.oneToOneMode) ) {
                        // Without the camera permission only a permitted USB camera can be used
                        if(!isCameraPermGrant) {
                            // Trace: with no camera permission, the share goes on only if USB
                            // camera use is enabled, a device is found, and usbMonitor holds
                            // permission for it; failing any step returns with nothing started.
                            if (!RootActivity.appConfig2.useUsbCamera || RootActivity.usbCameraController.findDevices().size() <= 0) {
                                return;
                            }
                            UsbDevice device = RootActivity.usbCameraController.device;
                            if (device == null) {
                                return;
                            }
                            USBMonitor usbMonitor = RootActivity.usbCameraController.usbMonitor;
                            if (usbMonitor == null || !usbMonitor.hasPermission(device)) {
                                return;
                            }
                        }

                        currentChannelIndex = controller.lockLevel;

                        if (RootActivity.appState.soundEnabled) {
                            sendBroadcast(new Intent("android.intent.action.proptt2.stopmic.request"));

                            Intent intent = new Intent(this, VideoShareActivity.class);
                            intent.putExtra("InstantSender", true);
                            intent.putExtra("IsExternal", true);
                            this.startActivityForResult(intent, 1014);

                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    public void onFileChange(String changedPath) {
    }

    public void onKeyguardChanged() {
    }

    public void onMessage(String message) {
    }

    /**
     * channelState is not forwarded; DispatchRunnable mode 5 gets the channel and its state type.
     */
    public void notifyFloatWindowStatus(int channelStateType, ProPttChannelController channel, String channelState){
        if (floatWindow != null ) {
            runOnUiThread(new DispatchRunnable(floatWindow, channel, channelStateType, 5));
        }
    }

    /**
     * The channel name is not used. The fragment is dismissed with state loss allowed, and the
     * float window is updated with FloatWindowRunnable mode 0.
     */
    public void dismissFloatDialog(String channelName){
        try {
            if(dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
                dialogFragment = null;
            }
            if (floatWindow != null) {
                runOnUiThread(new FloatWindowRunnable(floatWindow, 0));
            }
        }catch (Exception e)
        {
            e.getStackTrace();
        }
    }

    public void handleForcedUnsubscribe(ProPttChannelController channelName, String fkcode, String forcedUnSubscribeChannelName) {
        try {
            // The notice is for this user only: fkcode must equal the account title, the visible
            // flag must be set and a namespace name must be stored. Clearing the name afterwards
            // keeps the same notice from showing twice.
            if (fkcode.equals(RootActivity.appState.userAccount.title)) {
                PttRepository repository = RootActivity.appState;
                if (repository.visible && !repository.nameSpaceName.trim().equals("")) {
                    showOkDialog(getResources().getString(R.string.ForcedUnSubscribe) + " (" + RootActivity.appState.nameSpaceName + ")", getString(R.string.OK), null);
                    RootActivity.appState.nameSpaceName = "";
                }
            }
            // Set whenever no exception occurred, even if this notice was for another user.
            RootActivity.appState.visible = true;
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void onPhoneState(String phoneState){
    }

    public void onSpeakerStateChanged(int state) {
    }

    public void onLogout() {
    }

    public void onMicStatus(int status) {
    }

    /**
     * Per-code handling: 0 runs ActivityListener mode 3, and 1 has no specific action. 2, 3 and 4
     * call ActivityStack.finishAll (unless this is LoginActivity) and open LoginActivity with the
     * DuplicateLogin, isMustUpgrade or LicenseFail extra. 5 does the same with LoginFail, unless
     * LoginActivity is current or redirect is disabled. 6 runs ActivityListener mode 4 only on
     * error. Every code then posts OldRecordCleaner and, with a float window, FloatWindowRunnable
     * mode 1.
     */
    public void onDisconnected(int code, boolean isError) {
        switch(code) {
            case 0:
                runOnUiThread(new ActivityListener(this, 3));
                break;
            case 1:
                break;
            case 2: {
                if (!(this instanceof LoginActivity)) {
                    ActivityStack.getInstance().finishAll();
                }
                logger.writeDebugLog("USR", this + "," + "onDisconnected" + "," + code + ",startActivity LoginActivity");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("DuplicateLogin", true);
                // Goes through this class's startActivity override, so CLEAR_TOP and SINGLE_TOP
                // are added.
                this.startActivity(intent);

                break;
            }
            case 3: {
                if (!(this instanceof LoginActivity)) {
                    ActivityStack.getInstance().finishAll();
                }
                logger.writeDebugLog("USR", this + "," + "onDisconnected" + "," + code + ",startActivity LoginActivity");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isMustUpgrade", true);
                this.startActivity(intent);
               break;
            }
            case 4: {
                if (!(this instanceof LoginActivity)) {
                    ActivityStack.getInstance().finishAll();
                }
                logger.writeDebugLog("USR", this + "," + "onDisconnected" + "," + code + ",startActivity LoginActivity");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("LicenseFail", true);
                this.startActivity(intent);
                break;
            }
            case 5:
                if(!(ActivityStack.getInstance().getCurrentActivity() instanceof LoginActivity)
                        && (appConfig.disableLoginRedirect == null || !appConfig.disableLoginRedirect.equals("true"))) {
                    if(!(this instanceof LoginActivity)) {
                        ActivityStack.getInstance().finishAll();
                    }

                    logger.writeDebugLog("USR", this + "," + "onDisconnected" + "," + code + ",startActivity LoginActivity");
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("LoginFail", true);
                    this.startActivity(intent);
                }
                break;
            case 6:
                if (isError) {
                     runOnUiThread(new ActivityListener(this, 4));
                }
                break;
        }

        runOnUiThread(new OldRecordCleaner(this, code, 0));

        if (this.floatWindow != null) {
            runOnUiThread(new FloatWindowRunnable(this.floatWindow, 1));
        }
    }

    public void onSsiListChanged() {
    }

    public void onError(int errorCode, String errorMessage) {
    }

    public void onSubscribe(VideoChannelController controller, int channelId, String channelType) {
    }

    public void onServerEvent(int eventType, String message) {
    }

    public void onBuddyUpdate(VideoChannelController controller, String buddyId, int statusCode, int groupId) {
    }

    public void onSettingsChanged() {
    }

    public void onMemberUpdate(VideoChannelController controller, String event) {
    }

    /**
     * Only logs, then defers to the superclass; subclasses can override it for their own request
     * codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DLog.log(logTag, "onActivityResult requestCode : " + requestCode + " resultCode : " + resultCode + " data : " + data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DLog.log(logTag, "onConfigurationChanged");
    }
    public static UsbCameraController appState2;
    public String videoShareLabel;
    public String funcLabel;
    public String keycodeLabel;
    public String secondaryLabel;
    public String pendingPassword;
    public String deviceId;
    public String musicSuppressed;
    public String pttBusyState;
    /**
     * Same value as logTag; onCreate, onDestroy and onKeyDown log under it.
     */
    public final String TAG = this.getClass().getSimpleName();
    public String countryCode;

    /**
     * Order matters: the singletons are assigned before anything reads them, the activity is
     * registered before the launcher check may finish it, and the locale is applied before
     * text-to-speech picks its language.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DLog.log(TAG, "onCreate : " + getClass().getSimpleName());

        LogUtil.appendAndLog(new StringBuilder("Build.BRAND : ").append(Build.BRAND).append(" Build.MANUFACTURER : ")
                .append(Build.MANUFACTURER).append("Build.MODEL : "), Build.MODEL, TAG);

        // The support action bar is hidden on every screen; a theme without one returns null and
        // is skipped.
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        // MapActivity stays out of the stack and the chat listener list; onDestroy, onStart and
        // onPause skip it in the same way.
        if (!(this instanceof MapActivity)) {
            ActivityStack activityStack = ActivityStack.getInstance();
            synchronized (activityStack) {
                activityStack.activities.add(this);
                activityStack.changed = true;
            }
            ChatListenerManager.getInstance().listeners.add(this);
        }

        // Repository 초기화
        appState = PttRepository.getInstance(this);
        // Each screen's onCreate reassigns these statics from getInstance calls, before any early
        // return.
        appConfig = SettingsState.getInstance();
        appContextHolder = ProVisionSettings.getInstance(this);
        buddyStore = AudioRouter.getInstance3(this);
        appLogger = ProPttClient.getServerInstance(this);
        appConfig2 = AppSettings.getInstance(this);
        logger = ProPttClient.getPrimaryInstance(this);

        UsbCameraController usbCameraController = UsbCameraController.instance;
        if (usbCameraController == null) {
            usbCameraController = new UsbCameraController(this);
            UsbCameraController.instance = usbCameraController;
        }
        RootActivity.usbCameraController = usbCameraController;

        audioSession = ChatDatabase.getInstance(this);
        pendingTask = PttDatabase.getInstance(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        activityMessageHandler.sendEmptyMessage(0);

        lastRingerMode = audioManager.getRingerMode();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkStateTracker = PttNotificationManager.getInstance(this);
        keyguardManager = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE));


        // Same locale steps as setDefaultLocale, written out inline.
        try {
            if (appState != null) {

                Locale newLocale = appState.userAccount.getLocale();
                Locale.setDefault(newLocale);
                DLog.log(TAG, "onCreate Locale.getDefault().getLanguage()=" + Locale.getDefault().getLanguage());
                Configuration config = new Configuration();
                Configuration currentConfig = getResources().getConfiguration();
                currentConfig.setLocale(newLocale);


                getResources().updateConfiguration(currentConfig, getResources().getDisplayMetrics());
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }


        // The stored flag is read before the first-start test, so later starts reuse it unchanged.
        boolean savedStoreVersion = appState.isStoreVersion();
        boolean isStoreVersion = true;
        // On the first start only, the installer decides. The platform store's installer counts as
        // a store build, and one other store keeps the default true. File managers, the package
        // installer and the media provider fall back to savedStoreVersion. Any other non-empty
        // installer counts as a store build, and an empty one does not. A null installer throws on
        // equals, and the catch falls back to savedStoreVersion as well.
        if (appState.getBooleanPref("KEY_APP_FIRST_START", true)) {
            appState.putBooleanPref("KEY_APP_FIRST_START", Boolean.FALSE);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    String installer = getPackageManager()
                            .getInstallSourceInfo(getPackageName())
                            .getInstallingPackageName();

                    if ("com.android.vending".equals(installer)) {
                        savedStoreVersion = true;
                    }
                    if (!"com.amazon.venezia".equals(installer)) {
                        if (installer.equals("com.google.android.apps.nbu.files")
                                || installer.equals("com.google.android.packageinstaller")
                                || installer.equals("com.android.fileexplorer")
                                || installer.equals("com.android.providers.media")) {
                            isStoreVersion = savedStoreVersion;
                        } else {
                            isStoreVersion = !TextUtils.isEmpty(installer);
                        }
                    }
                } else {
                    String installer = getPackageManager().getInstallerPackageName(getPackageName());

                    if (!"com.android.vending".equals(installer)
                            && !"com.amazon.venezia".equals(installer)) {
                        if (installer.equals("com.google.android.apps.nbu.files")
                                || installer.equals("com.google.android.packageinstaller")
                                || installer.equals("com.android.fileexplorer")
                                || installer.equals("com.android.providers.media")) {
                            isStoreVersion = savedStoreVersion;
                        } else {
                            isStoreVersion = !TextUtils.isEmpty(installer);
                        }
                    }
                }
            } catch (Exception e) {
                // 예외 발생시 기본값 유지
                isStoreVersion = savedStoreVersion;
            }
        } else {
            isStoreVersion = savedStoreVersion;
        }
        // Written on every create, so the preference holds this run's result.
        appState.putBooleanPref("KEY_STORE_VERSION", isStoreVersion);


        // Only created here, not connected; onStart connects it.
        if (appConfig2.useEarphoneWhenScreenOff && (appState.vibrateEnabled || appState.isBluetoothConnected())) {
            try {
                if (alertHelper == null) {
                    alertHelper = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), onStateChangeTask, null);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        try {
            // A launcher intent that lands on top of an existing task finishes this duplicate at
            // once, so the existing screen stays in front. The return skips text-to-speech and NFC
            // setup, but registration has already run, and onDestroy removes it again.
            if (!this.isTaskRoot()) {
                Intent intent = getIntent();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                    finish();
                    return;
                }
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }

        try {
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            // A duplicate launcher instance returns before this point, so only screens that stay
            // create an engine; the old one is shut down first, so one engine remains.
            textToSpeech = new TextToSpeech(this, this);
        } catch (Exception ex) {
            ex.getStackTrace();
        }


        // Reloaded from SettingsState, so a value loadIniSettings wrote during an earlier screen
        // carries over.
        disableService = appConfig.disableService;
        if (disableService == null) {
            disableService = "auto";
        }

        countryCode = appConfig.countryCode;
        domain = appConfig.domain;
        companyLogo = appConfig.companyLogo;

        // Null without NFC hardware.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        if (this.getPackageName().equals("com.lorletra.proptt")) {

            Intent intent = getIntent();
            // Only the base package handles the launch intent here, so a tag that starts the app
            // is processed by its first screen.
            handleIntent(intent);
        }

    }

    @Override
    public void onDestroy() {
        DLog.log(TAG, "onDestroy : " + getClass().getSimpleName());

        // Mirrors the onCreate registration, with the same MapActivity exception.
        if (!(this instanceof MapActivity)) {
            ActivityStack activityStack = ActivityStack.getInstance();
            synchronized (activityStack) {
                activityStack.activities.remove(this);
            }
            ChatListenerManager.getInstance().listeners.remove(this);
        }

        // Dismiss any open dialogs
        dismissAllDialogs();
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
        }

        // Dismiss AlertDialog
        if (connectionHelper != null) {
            connectionHelper.dismiss();
            connectionHelper = null;
        }

        // Stops FloatWindow and then drops this screen's binding; a bound service keeps running
        // until its last binding is released as well.
        stopService(new Intent(this, FloatWindow.class));
        unbindPttService();

        // Clearing the static lets the next onCreate skip shutting down an engine that is already
        // released.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onInit(int i) {
        try {
            if (textToSpeech != null) {
                // On an init error the language falls back to English; otherwise it follows the
                // default locale, which onCreate set from the user account.
                if (i == TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ENGLISH);
                } else {
                    Locale systemLocale = Locale.getDefault();
                    textToSpeech.setLanguage(systemLocale);
                }
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * Consumes each key it recognizes (returns true) so the system does not act on it. A press
     * starts the lock only on the first ACTION_DOWN with repeat count 0, and only in
     * press-and-hold mode; toggle mode and the other mapped functions act in onKeyUp. Mapped keys
     * are tested first, then the per-model tables, then the volume keys, and anything left goes to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DLog.log(TAG, "onKeyDown keyCode :" + keyCode);

        ProPttClient.getPrimaryInstance(this).writeDebugLog("APP", "RootActivity,onKeyDown,keyCode : " + keyCode);


        ProPttChannelController channel = appState.foregroundChannel;

        // With no foreground channel the mapping checks are skipped and the key goes on to the
        // checks below.
        if (channel != null) {
            if ((this.getPackageName().equals("com.lorletra.proptt"))) {

                if (appConfig2.manMovement) {
                    Intent serviceIntent = new Intent(this, PTTService.class);
                    serviceIntent.setAction("com.lorletra.proptt.ACTION_INIT_MAN_DOWN");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatUtils.startRootForeground(this, serviceIntent);
                        appState.talking = true;
                    } else {
                        this.startService(serviceIntent);
                    }
                }

            }


            if (appConfig2.externalButtonType == KeyMode.VOLUME_UP) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    // A mapped volume key is consumed even when music is playing outside play mode
                    // 20 and PTT-with-music is off; in that case it neither starts PTT nor changes
                    // the volume.
                    if (buddyStore.getPlayMode() == 20 || !audioManager.isMusicActive() || appConfig2.allowPttWhileMusic) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                            if (appConfig2.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                                handleChannelPressDown(appState.lockMediaProfile, channel, 5);
                            }
                        }
                    }
                    return true;
                }
            } else if (appConfig2.externalButtonType == KeyMode.VOLUME_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (buddyStore.getPlayMode() == 20 || !audioManager.isMusicActive() || appConfig2.allowPttWhileMusic) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                            if (appConfig2.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                                handleChannelPressDown(appState.lockMediaProfile, channel, 5);
                            }
                        }
                    }
                    return true;
                }
            } else if (appConfig2.externalButtonType == KeyMode.CUSTOM) {
                // A custom PTT key has no music check on press, unlike the volume keys above.
                if (appConfig2.customButtonValue == keyCode) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        if (appConfig2.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                            handleChannelPressDown(appState.lockMediaProfile, channel, 5);
                        }
                    }
                    return true;
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            // The hook is consumed in every earphone mode. Only push-and-hold starts the lock
            // here, with key code 4; a null channel is handled inside the helper.
            if (appConfig2.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    handleChannelPressDown(appState.lockMediaProfile, channel, 4);
                }
            }
            return true;

        } else if (appConfig2.customSosButtonValue == keyCode && !appConfig2.isUseSosLongKey) {
            // These mapped keys are consumed on press so their action runs once, on release in
            // onKeyUp. The SOS key is consumed here only while the long-key mode is off.
            return true;

        } else if (appConfig2.customChannelPreviousButtonValue == keyCode ||
                appConfig2.customChannelNextButtonValue == keyCode) {
            return true;

        } else if (appConfig2.lastPttPlayButtonValue == keyCode) {
            return true;

        } else if (appConfig2.lastPttPlayButtonType == SideButtonMode.VOLUME_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;

        } else if (appConfig2.lastPttPlayButtonType == SideButtonMode.VOLUME_UP && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;

        } else if (appConfig2.videoShareButtonValue == keyCode) {
            return true;

        } else if (isPttKey(keyCode)) {
            // Toggle mode does nothing on press; onKeyUp toggles on release.
            if (channel != null) {
                if (appConfig2.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        handleChannelPressDown(appState.lockMediaProfile, channel, 5);
                    }
                }
            }
            return true;

        } else if (isSosKey(keyCode)) {
            return true;
        } else if ((isChannelUpKey(keyCode) || isChannelDownKey(keyCode)) && !event.isLongPress()) {
            // A long press of a channel key is not consumed here and falls through to the later
            // checks.
            return true;

        } else if (isFuncKey(keyCode)) {
            return true;
        }


        // Only a log line; it classifies nothing.
        logCurrentChannelKey(keyCode);


        if (isLastPttKey(keyCode)) {
            return true;
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:

                    // Bluetooth status 20 or 29 routes to the SCO stream helpers and other states
                    // to the music or voice-call helpers; both show the popup.
                    if (buddyStore.getBluetoothStatus() != 20 &&
                            buddyStore.getBluetoothStatus() != 29) {
                        decreaseMediaVolume(true);
                    } else {
                        decreaseSystemVolume(true);
                    }
                    return true;


                case KeyEvent.KEYCODE_VOLUME_UP:

                    if (buddyStore.getBluetoothStatus() != 20 &&
                            buddyStore.getBluetoothStatus() != 29) {
                        increaseMediaVolume(true);
                    } else {
                        increaseSystemVolume(true);
                    }
                    return true;

                default:

                    // Base package only: four extra keys for one brand, skipped when the code is
                    // the custom PTT key. 133 is swallowed, 132 opens ChatActivity, 131 opens
                    // PTTHistoryActivity, and 134 plays the channel's sound. 132 and 131 fall
                    // through when that screen is already this one.
                    if (this.getPackageName().equals("com.lorletra.proptt")) {
                        if (appConfig2.customButtonValue != keyCode) {

                            switch (keyCode) {
                                case 133:
                                    if (Build.BRAND.equals("Inrico")) {
                                        return true;
                                    } else {
                                        break;
                                    }

                                case 132:
                                    if (Build.BRAND.equals("Inrico")
                                            && !(this instanceof ChatActivity)) {
                                        this.startActivity(new Intent(this, ChatActivity.class));
                                        return true;
                                    } else {
                                        break;
                                    }

                                case 131:
                                    if (Build.BRAND.equals("Inrico")
                                            && !(this instanceof PTTHistoryActivity)) {
                                        this.startActivity(new Intent(this, PTTHistoryActivity.class));
                                        return true;
                                    } else {
                                        break;
                                    }

                                case 134:
                                    if (Build.BRAND.equals("Inrico")) {

                                        try {
                                            // With a headset connected, or with no foreground
                                            // channel or channel state, the key is consumed
                                            // without playing anything.
                                            if (appState.headsetConnected) {
                                                return true;
                                            }
                                            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                                            ProPttChannelController activeChannel = appState.foregroundChannel;


                                            if (activeChannel == null) {
                                                return true;
                                            } else {
                                                ActiveChannel filterChannel = appState.getChannelState(activeChannel);
                                                if (filterChannel == null) {
                                                    return true;
                                                }

                                                ProPttChannelController currentChannel = filterChannel.channel;
                                                // The last record is marked read only in normal
                                                // ringer mode, and a record id of -1 is skipped.
                                                if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                                    long lastRecordId = currentChannel.getLastRecordId();
                                                    if (lastRecordId != -1L) {
                                                        currentChannel.markRead(Long.toString(lastRecordId));
                                                    }
                                                }

                                                appState.playChannelSound(currentChannel);
                                                refreshChannelView();
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        return true;
                                    } else {
                                        break;
                                    }
                            }
                        }
                    }
                    break;
            }
        }
        // Keys that no branch consumed get the platform's default handling.
        return super.onKeyDown(keyCode, event);
    }
    public String isPttBusy;
    public String isMusicSuppressed;
    public String funcKeyLabel;
    public String nfcTagText;
    public String nfcTagAction;

    @Override
    public void onPause() {
        super.onPause();

        // rootActivity is read by isAppInBackground. Clearing it here makes the app count as
        // backgrounded whenever a non-exempt activity is on top.
        if (!(this instanceof MapActivity)) {
            appState.rootActivity = null;
        }

        // Reset before anything below can fail.
        appState.appInForeground = false;

        try {
            if (audioFocusHelper != null && receiverRegistered) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    unregisterReceiver(audioFocusHelper);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even below API 26, where nothing was registered.
        receiverRegistered = false;

        try {
            // Because of the 500 ms delay, a message 1 sent by the next screen's onStart within
            // that time is handled before this message 0.
            if (!buddyStore.disconnecting) {
                if (appConfig2.isFloatingPtt) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    callbackHandler.sendMessageDelayed(msg, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Explicit broadcast to LockStateReceiver on every pause except on LoginActivity.
        if (!(this instanceof LoginActivity)) {
            Intent lockIntent = new Intent(this, LockStateReceiver.class);
            lockIntent.setAction("action.update");
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendBroadcast(lockIntent);
        }

        // Foreground dispatch is turned off on pause, and onResume turns it back on.
        if (nfcAdapter != null) {
            disableNfcForeground(this, nfcAdapter);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is handled directly; getIntent still returns the intent that created the
        // screen.
        super.onNewIntent(intent);

        try {
            // && binds tighter than ||. Location NFC therefore triggers handling in any package,
            // but emergency-detection NFC only does so in "com.lorletra.proptt".
            if ((getPackageName().equals("com.lorletra.proptt") && appConfig2.emergencyDetectionNfc) ||
                    appConfig2.locationNfc) {
                handleIntent(intent);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Acts on release; canceled events are consumed with no action. The checks then run in this
     * order: mapped PTT key, headset hook, short-press SOS, next and previous buttons, last-PTT
     * play key, history key, and the PTT and SOS tables. After those come the channel tables and
     * current-channel key (base package), the function key, the last-PTT table and video share.
     * AUTO volume keys and key 281 come last. The first match wins.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        DLog.log(logTag, "onKeyUp11 keyCode :" + keyCode);

        ProPttClient.getPrimaryInstance(this).writeDebugLog("APP", "RootActivity,onKeyUp,keyCode : " + keyCode);
        ProPttChannelController ch = appState.foregroundChannel;
        if (event.isCanceled()) {
            return true;
        }

        // Key-code map read from appState.groupMap; the history, current-channel, function and
        // video-share lookups below fall back to it.
        HashMap<String, String> keycodes = appState.groupMap;
        KeyMode extButton = appConfig2.externalButtonType;
        if (extButton == KeyMode.VOLUME_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // The key is consumed with no action when there is no foreground channel, or when
                // music plays outside play mode 20 and the last-PTT-while-media flag is off.
                if ((buddyStore.getPlayMode() != 20 && audioManager.isMusicActive() && !appConfig2.useLastPttPlayButtonWhenMediaPlayingCustomButton) || ch == null) {
                    return true;
                }
                // Besides ACTION_UP, the literal action values 4 and 3 are accepted.
                if ((event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                    // Toggle mode switches the lock on release; press-and-hold releases it with
                    // the same key code 5 used on press.
                    if (appConfig2.pushButtonType == PttMode2.TOGGLE) {
                        handleChannelToggle(appState.lockMediaProfile, ch, 5);
                    } else {
                        handleChannelPressUp(5, ch);
                    }
                }
                return true;
            }
        } else if (extButton == KeyMode.VOLUME_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if ((buddyStore.getPlayMode() != 20 && audioManager.isMusicActive() && !appConfig2.useLastPttPlayButtonWhenMediaPlayingCustomButton) || ch == null) {
                    return true;
                }
                if ((event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                    if (appConfig2.pushButtonType == PttMode2.TOGGLE) {
                        handleChannelToggle(appState.lockMediaProfile, ch, 5);
                    } else {
                        handleChannelPressUp(5, ch);
                    }
                }
                return true;
            }
        } else if (extButton == KeyMode.CUSTOM) {
            if (appConfig2.customButtonValue == keyCode) {
                // Unlike the volume mappings, a custom key has no music check; with a null channel
                // it is just consumed.
                if (ch != null &&
                        (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                    if (appConfig2.pushButtonType == PttMode2.TOGGLE) {
                        handleChannelToggle(appState.lockMediaProfile, ch, 5);
                    } else {
                        handleChannelPressUp(5, ch);
                    }
                }
                return true;
            }
        }


        // earphone
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            // In push-and-hold mode the hook releases with key code 4. In any other earphone mode
            // each hook release toggles, without an action check.
            if (appConfig2.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD) {
                if ((event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                    handleChannelPressUp(4, ch);
                }
            } else {
                handleChannelToggle(appState.lockMediaProfile, ch, 4);
            }
            return true;
        }

        // custom sos
        if (keyCode == appConfig2.customSosButtonValue && !appConfig2.isUseSosLongKey) {
            if (ch != null) {
                // A short press sends SOS only for server types 3 and 4 and only while alerts are
                // on; the key is consumed either way.
                if (appState.getServerType() == 3 ||
                        appState.getServerType() == 4) {
                    if (appState.alertOn) {
                        ch.sendSos();
                    }
                }
            }
            return true;
        }

        // Read once before the package check; in the embedded package these buttons fall through
        // to the checks below.
        int customChannelPreviousButtonValue = appConfig2.customChannelPreviousButtonValue;
        int customChannelNextButtonValue = appConfig2.customChannelNextButtonValue;

        // Next/previous channel keys exist only in the "com.lorletra.proptt" package. There they are
        // always consumed, even with a headset on or on video and chat screens.
        if (getPackageName().equals("com.lorletra.proptt")) {
            if (keyCode == customChannelNextButtonValue) {
                if (!appState.headsetConnected) {
                    if (this instanceof VideoShareActivity) {
                        return true;
                    } else if (this instanceof VideoUploadActivity) {
                        return true;
                    } else if (this instanceof ChatActivity) {
                        return true;
                    } else {
                        // channel status
                        ProPttChannelController channel
                                = appState.getChannel(currentChannelIndex);

                        if (channel == null) {
                            return true;
                        }
                        // Skip mode chooses action.change.channel, otherwise
                        // action.not.skip.change.channel. ChangeChannelType is 1 for next here,
                        // matching the channel-down key below, and 0 for previous and for channel
                        // up.
                        if (appConfig2.isSkipConnectedChannel) {
                            Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                            ttsIntent.setAction("action.change.channel");
                            ttsIntent.putExtra("ChangeChannelType", 1);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                CompatUtils.startRootForeground(this, ttsIntent);
                                appState.talking = true;
                            } else {
                                startService(ttsIntent);
                            }
                        } else {

                            Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                            ttsIntent.setAction("action.not.skip.change.channel");
                            ttsIntent.putExtra("ChangeChannelType", 1);

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                                CompatUtils.startRootForeground(this, ttsIntent);
                                appState.talking = true;
                            } else {
                                startService(ttsIntent);
                            }
                        }
                        return true;
                    }
                }
                return true;
            } else if (keyCode == customChannelPreviousButtonValue) {
                if (!appState.headsetConnected) {
                    if (this instanceof VideoShareActivity) {
                        return true;
                    } else if (this instanceof VideoUploadActivity) {
                        return true;
                    } else if (this instanceof ChatActivity) {
                        return true;
                    } else {
                        // channel status
                        ProPttChannelController channel
                                = appState.getChannel(currentChannelIndex);

                        if (channel == null) {
                            return true;
                        }

                        if (appConfig2.isSkipConnectedChannel) {
                            Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                            ttsIntent.setAction("action.change.channel");
                            ttsIntent.putExtra("ChangeChannelType", 0);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                CompatUtils.startRootForeground(this, ttsIntent);
                                appState.talking = true;
                            } else {

                                startService(ttsIntent);
                            }
                        } else {
                            Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                            ttsIntent.setAction("action.not.skip.change.channel");
                            ttsIntent.putExtra("ChangeChannelType", 0);

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                CompatUtils.startRootForeground(this, ttsIntent);
                                appState.talking = true;
                            } else {
                                startService(ttsIntent);
                            }
                        }
                        return true;
                    }
                }
                return true;
            }
        }

        // For last-PTT play, the key code itself is sent to KeyHandler as the message's what
        // value.
        int lastPTTPlayButtonValue = appConfig2.lastPttPlayButtonValue;
        SideButtonMode lastPTTPlayButtonType = appConfig2.lastPttPlayButtonType;
        DLog.log(logTag, "onKeyUp keyCode :" + keyCode + " lastPTTPlayButtonValue : " + lastPTTPlayButtonValue);
        if (lastPTTPlayButtonValue == keyCode ||
                (lastPTTPlayButtonType == SideButtonMode.VOLUME_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ||
                (lastPTTPlayButtonType == SideButtonMode.VOLUME_UP && keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            KeyHandler.getInstance(this).sendEmptyMessage(keyCode);
            return true;
        }

        // A missing or non-numeric PTTHistoryKeycode leaves 0.
        int historyKeycode = 0;
        try {
            if (keycodes != null) {
                if (keycodes.containsKey("PTTHistoryKeycode")) {
                    historyKeycode = Integer.parseInt(keycodes.get("PTTHistoryKeycode"));
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        // Opens history only without a headset; with a headset the key goes on to the checks
        // below.
        if (historyKeycode == keyCode) {
            if (!appState.headsetConnected) {
                Intent intent = new Intent(this, PTTHistoryActivity.class);
                startActivity(intent);
                return true;
            }
        }

        // A PTT table key with a channel is consumed. In a push-button mode other than toggle or
        // press-and-hold, nothing else happens.
        if (isPttKey(keyCode) && ch != null) {
            if ((event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                if (appConfig2.pushButtonType == PttMode2.TOGGLE) {
                    handleChannelToggle(appState.lockMediaProfile, ch, 5);
                } else if (appConfig2.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                    handleChannelPressUp(5, ch);
                }
            }
            return true;
        } else if (isSosKey(keyCode) && ch != null && !appConfig2.isUseSosLongKey
                && (appState.getServerType() == 3 || appState.getServerType() == 4)) {
            // sos push button event
            if (appState.alertOn) {
                // Reached only with the long-key SOS mode off and server type 3 or 4; otherwise an
                // SOS table key falls through to the channel checks.
                ch.sendSos();
            }
            return true;
        }

        if (getPackageName().equals("com.lorletra.proptt")) {
            // Channel down is tested before channel up, so a code that both tables list for a
            // model acts as down. With a headset, and on the video share, video upload and chat
            // screens, both checks are skipped and the key falls through.
            if (isChannelDownKey(keyCode)) {
                if (!appState.headsetConnected && !(this instanceof VideoShareActivity)
                        && !(this instanceof VideoUploadActivity) && !(this instanceof ChatActivity)) {

                    ProPttChannelController channel
                            = appState.getChannel(currentChannelIndex);

                    if (channel == null) {
                        return true;
                    }

                    if (appConfig2.isSkipConnectedChannel) {
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.change.channel");
                        ttsIntent.putExtra("ChangeChannelType", 1);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                        } else {

                            startService(ttsIntent);
                        }
                    } else {
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.not.skip.change.channel");
                        ttsIntent.putExtra("ChangeChannelType", 1);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                            return true;
                        } else {

                            startService(ttsIntent);
                        }
                    }
                    return true;
                }
            }
            if (isChannelUpKey(keyCode)) {
                if (!appState.headsetConnected && !(this instanceof VideoShareActivity)
                        && !(this instanceof VideoUploadActivity) && !(this instanceof ChatActivity)) {

                    // channel status
                    ProPttChannelController channel
                            = appState.getChannel(currentChannelIndex);

                    if (channel == null) {
                        return true;
                    }

                    if (appConfig2.isSkipConnectedChannel) {
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.change.channel");
                        ttsIntent.putExtra("ChangeChannelType", 0);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                            return true;
                        } else {
                            startService(ttsIntent);
                        }
                    } else {
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.not.skip.change.channel");
                        ttsIntent.putExtra("ChangeChannelType", 0);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                            return true;
                        } else {
                            startService(ttsIntent);
                        }
                    }
                    return true;
                }
            }

            // A currentChannelKeycode in SettingsState takes precedence and fills curChannel. Only
            // when it is blank does the group map's CurrentChannelKeycode fill curChannelKeycode.
            // A parse error leaves both at 0.
            int curChannel = 0;
            int curChannelKeycode = 0;
            try {
                String keyDialpad = appConfig.currentChannelKeycode;
                if (keyDialpad != null && !appConfig.currentChannelKeycode.trim().equals("")) {
                    curChannel = Integer.parseInt(appConfig.currentChannelKeycode);
                    curChannelKeycode = 0;
                } else if (keycodes != null) {
                    if (keycodes.containsKey("CurrentChannelKeycode")) {
                        curChannelKeycode = Integer.parseInt(keycodes.get("CurrentChannelKeycode"));
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }

            logCurrentChannelKey(keyCode);
            if (!appState.headsetConnected) {
                if ((curChannel == keyCode) || (curChannelKeycode == keyCode)) {
                    ProPttChannelController current = appState.foregroundChannel;
                    if (current != null) {
                        // Asks PTTService to speak the foreground channel's number; with no
                        // foreground channel the key falls through.
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.start.tts");
                        ttsIntent.putExtra("ChannelNum", String.valueOf(current.getChannelNo()));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                            return true;
                        } else {
                            startService(ttsIntent);
                        }
                        return true;
                    }
                }
            }
        }

        // Same lookup again; here the history screen opens only while the app is not in the
        // foreground and no headset is connected.
        historyKeycode = 0;
        try {
            if (keycodes != null) {
                if (keycodes.containsKey("PTTHistoryKeycode")) {
                    historyKeycode = Integer.parseInt(keycodes.get("PTTHistoryKeycode"));
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        if (historyKeycode == keyCode) {
            if (!appState.appInForeground && !appState.headsetConnected) {
                Intent intent = new Intent(this, PTTHistoryActivity.class);
                startActivity(intent);
                return true;
            }
        }
        // Precedence mirrors the current-channel key: a SettingsState value fills
        // keyFunctionValue, otherwise the group map fills functionKeycode.
        int functionKeycode = 0;
        int keyFunctionValue = 0;
        try {
            String keyFunction = appConfig.functionKeycode;
            if (keyFunction != null && !appConfig.functionKeycode.trim().equals("")) {
                keyFunctionValue = Integer.parseInt(appConfig.functionKeycode);
                functionKeycode = 0;
            } else if (keycodes != null) {
                if (keycodes.containsKey("FunctionKeycode")) {
                    functionKeycode = Integer.parseInt(keycodes.get("FunctionKeycode"));
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Needs a foreground channel whose function string is non-empty. "SOS" sends SOS. Any
        // other function calls the default function when pushToken is null or "1", and does
        // nothing for other tokens. The key is then consumed by the final return.
        if ((isFuncKey(keyCode) || (keyFunctionValue == keyCode) || (functionKeycode == keyCode))
                && ch != null && ch.channel.getFunction() != null && ch.channel.getFunction().length() != 0) {
            if (ch.channel.getFunction().equals("SOS")) {
                ch.sendSos();
            } else {
                if (appContextHolder.pushToken != null) {
                    if (appContextHolder.pushToken.equals("1")) {
                        ch.callDefaultFunction();
                    }
                } else {
                    ch.callDefaultFunction();
                }
            }
        } else if (isLastPttKey(keyCode)) {
            KeyHandler.getInstance(this).sendEmptyMessage(keyCode);
            return true;
        } else {
            int videoShareKeycode = 0;
            try {
                if (keycodes != null) {
                    if (keycodes.containsKey("VideoShareKeycode")) {
                        videoShareKeycode = Integer.parseInt(keycodes.get("VideoShareKeycode"));
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }

            // Matches either the AppSettings video-share key or the group map's key. With a
            // headset and the video profile on, it is consumed without opening anything.
            if (appConfig2.videoShareButtonValue == keyCode || videoShareKeycode == keyCode) {
                if (appState.headsetConnected && appState.useVideoProfile) {
                    return true;
                }
                openVideoShare();
            } else {
                // In AUTO mode, volume keys reach this point on release. The helpers are called
                // with showUi false, which writes back the level just read with FLAG_PLAY_SOUND,
                // so the level stays and only the feedback sound plays.
                if (appConfig2.externalButtonType == KeyMode.AUTO) {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        if (buddyStore.getBluetoothStatus() == 20 || buddyStore.getBluetoothStatus() == 29) {
                            increaseSystemVolume(false);
                            return true;
                        }

                        increaseMediaVolume(false);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        if (buddyStore.getBluetoothStatus() == 20 || buddyStore.getBluetoothStatus() == 29) {
                            decreaseSystemVolume(false);
                            return true;
                        }

                        decreaseMediaVolume(false);
                        return true;
                    }
                }
                if (getPackageName().equals("com.lorletra.proptt.embedded")) {
                    // In the embedded package, key 281 flips the ringer between vibrate and
                    // normal; a SecurityException skips only the toast.
                    if (keyCode == 281) {
                        // toggles between vibrate and normal ringer mode
                        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
                        if (manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            try {
                                manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                Toast.makeText(getApplicationContext(), R.string.VibrateOff, Toast.LENGTH_SHORT).show();
                            } catch (SecurityException e) {
                                e.getStackTrace();
                            }
                        } else {
                            try {
                                manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                Toast.makeText(getApplicationContext(), R.string.VibrateOn, Toast.LENGTH_SHORT).show();
                            } catch (SecurityException e) {
                                e.getStackTrace();
                            }
                        }
                        return true;
                    }
                } else {

                    // Other packages use 281 to mute or unmute the foreground channel's audio,
                    // then return false so the key is not consumed.
                    if (keyCode == 281) {
                        ProPttChannelController current = appState.foregroundChannel;
                        if (current != null) {
                            current.setPlayAudio(!current.playAudioSuppressed, true);
                            if (current.playAudioSuppressed) {
                                Toast.makeText(getApplicationContext(), R.string.MuteOn, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.MuteOff, Toast.LENGTH_SHORT).show();
                            }
                        }
                        return false;
                    }
                }
                return super.onKeyUp(keyCode, event);
            }
        }
        // Reached after a function-key or video-share action, so those keys are consumed.
        return true;
    }
    public String endpointUrl;
    public AlertDialog.Builder builder;
    public TextView popupTitle;
    public String wavFilePath;
    public String jsonFilePath;
    public View toastView;
    public String recordFilePath;
    public String displayName;
    public PopupWindow pw;
    public FileOutputStream deviceLogFile;
    public boolean lastUsePushToTalk;
    public PttDatabase database;
    /**
     * Declared here but assigned in the constructor, as a final field without an initializer must
     * be.
     */
    public final ArrayList itemList;
    public boolean longPressEvent;
    /**
     * Recording plus coarse and fine location, assigned in the constructor.
     */
    public final String[] locationPermissions;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request gives empty results: nothing was granted or refused.
        if (grantResults.length == 0) {
            return;
        }
        // Codes match the requestPermissions calls shown: 5000 from onError, 5005 from
        // openVideoShare and 5006 from loadIniSettings. Only 5008 and 5006 leave the switch by
        // break and reach the BLE scan check below; the other handled cases return.
        switch (requestCode) {
            case 5008:
                break;
            case 5009:
                return;
            case 6001: {
                // Camera granted: the top activity continues its capture, a photo on the profile
                // screen or a picture in chat.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof MyProfileActivity) {
                        ((MyProfileActivity) activity).takePhoto();
                        return;
                    }
                    if (activity instanceof ChatActivity) {
                        ((ChatActivity) activity).takePicture();
                    }
                    return;
                }
                // shouldShowRequestPermissionRationale returns false after a denial the user made
                // permanent, so instead of asking again a dialog with RootDialogClickListener mode
                // 9 is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showOkCancelDialog(getString(R.string.NeedPermission) + "(" + getString(R.string.Camera) + ")", "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 9), null);
                }
                return;
            }
            case 6006: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof VideoShareActivity) {
                        ((VideoShareActivity) activity).prepareSender();
                    }
                    return;
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 12), null);
                }
                return;
            }
            case 7001: {
                // Location counts as granted only when every requested entry is granted, for one,
                // two or three entries. Each such case enables sending location and lets a
                // LocationSettingActivity on top show its state dialog.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof LocationSettingActivity) {
                        ((LocationSettingActivity) activity).showLocationStateDialog();
                    }

                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof LocationSettingActivity) {
                        ((LocationSettingActivity) activity).showLocationStateDialog();
                    }

                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof LocationSettingActivity) {
                        ((LocationSettingActivity) activity).showLocationStateDialog();
                    }

                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                // Any other outcome disables sending location and shows the background-location
                // dialog. It is posted to the main looper through DialogShowTask mode 2, with OK
                // and Deny on RootDialogClickListener modes 10 and 11.
                appConfig2.setSendLocation(false);

                String content = getString(R.string.BackgroundLocationMessageForStore) + "\n"
                        + getString(R.string.BackgroundLocationMessageForStore2);
                String title = getString(R.string.BackgroundLocationMessageTitle);
                String okText = getString(R.string.OK);
                String denyText = getString(R.string.Deny);
                RootDialogClickListener okListener = new RootDialogClickListener(this, 10);
                RootDialogClickListener denyListener = new RootDialogClickListener(this, 11);
                dismissPopup();
                dismissAllDialogs();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                AlertDialog.Builder params = dialogBuilder;
                View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.custom_ok_cancel_dialog, null, false);
                ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
                ((TextView) view.findViewById(R.id.dialog_content)).setText(content);
                TextView okButton = (TextView) view.findViewById(R.id.txt_delete_button);
                TextView denyButton = (TextView) view.findViewById(R.id.txt_cancel_button);
                okButton.setText(okText);
                denyButton.setText(denyText);
                params.setOnKeyListener(new BackKeyListener(9));
                okButton.setOnClickListener(okListener);
                denyButton.setOnClickListener(denyListener);
                params.setView(view);
                new Handler(Looper.getMainLooper()).postDelayed(new DialogShowTask(this, dialogBuilder, 2), 0L);
                return;
            }
            case 5000: {
                // Counts grants, and enables location whenever a granted entry is coarse or fine
                // location, even if other entries were denied.
                int len = grantResults.length;
                int permissionCount = 0;
                for (int i = 0; i < len; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionCount++;
                        DLog.log(logTag, "REQUEST_PERMISSION permissions[i].toString() : ");

                        if (permissions[i].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                permissions[i].toString().equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            appConfig2.setSendLocation(true);
                            buddyStore.setUseLocation(true);
                        }
                    }
                }

                // When every entry is granted, no dialog is needed.
                if (len == permissionCount) {
                    return;
                }
                // Every denied permission is checked in order. At most one dialog is shown, for
                // the first one whose rationale check returns false.
                for (int i = 0; i < len; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 5), null);
                        return;
                    }
                }
                return;
            }
            case 5001: {
                // Two entries are expected here, and both must be granted.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    ActivityStack.getInstance().getTopActivity();
                    return;
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showOkCancelDialog(getString(R.string.NeedPermission)+ "(Mic/"+getString(R.string.Camera) +")", "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 6), null);
                }
                return;
            }
            case 5002:
            case 5003: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivityStack.getInstance().getTopActivity();
                    return;
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showOkCancelDialog(getString(R.string.NeedPermission)+ "(Mic/"+getString(R.string.Camera) + ")", "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 7), null);
                }
                return;
            }
            // Silent variant of the location result: it turns sending location on or off without
            // any dialog.
            case 5004: {
                if ((grantResults.length == 3) && grantResults[0] == PackageManager.PERMISSION_GRANTED && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);

                } else if ((grantResults.length == 2) && grantResults[0] == PackageManager.PERMISSION_GRANTED && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);

                } else if ((grantResults.length == 1) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);

                } else {
                    appConfig2.setSendLocation(false);
                }
                return;
            }
            // Only a VideoShareSettingActivity on top continues to video quality settings;
            // elsewhere the grant just returns.
            case 5005: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityStack.getInstance().getTopActivity() instanceof VideoShareSettingActivity) {
                        startVideoQualitySettings();
                    }
                    return;
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showOkCancelDialog(getString(R.string.NeedPermission)+ "("+getString(R.string.Camera) + ")", "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 8), null);
                }
                return;
            }
            // Basic permissions requested by loadIniSettings. On both grant and denial the switch
            // breaks to the BLE scan check.
            case 5006: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivityStack.getInstance().getTopActivity();
                    break;
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showOkCancelDialog(getString(R.string.NeedPermission) , "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 13), null);
                }
                break;
            }
            // Codes not handled here go to the superclass, which lets fragments receive their own
            // results.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }

        // start the BLE button scan once the permission is granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && buddyStore.getBluetoothButtonType() == 4) {
            // A granted first entry with Bluetooth button type 4 starts the BLE scan on
            // appState.notificationConfig, when one exists.
            BleConnectionManager bleConnection = appState.notificationConfig;
            if (bleConnection != null) {
                bleConnection.startScan();
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Set before super restores state; connectToSession reads this flag and clears it.
        isFinishing = true;
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // onStart sets currentActivity, so this is normally this screen; the cast assumes a
            // RootActivity.
            RootActivity activity = (RootActivity) ActivityStack.getInstance().currentActivity;
            if (getPackageName().equals("com.lorletra.proptt") && !(activity instanceof VideoShareActivity)
                    && !(activity instanceof VideoUploadActivity)) {
                for (Activity stackActivity : (ArrayList<Activity>) ActivityStack.getInstance().activities) {
                    // Only orientations that differ are set, since setRequestedOrientation can
                    // recreate an activity.
                    if (RootActivity.appConfig2.androidRotationType == 4) {
                        if (stackActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                            stackActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else if (RootActivity.appConfig2.androidRotationType == 1) {
                        if (stackActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            stackActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            boolean locked = keyguardManager.isDeviceLocked() || keyguardManager.isKeyguardLocked();
            // The screen stays on only while the setting is on and the device is unlocked;
            // otherwise the flag is cleared on this resume.
            if (RootActivity.appConfig2.screenLockWhenPushToTalk && !locked)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onKeyUp's history check reads this flag; onPause clears it.
        appState.appInForeground = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter("APP_LOCALE_CHANGED");
            // Registered through CompatUtils and paired with the unregister in onPause through
            // receiverRegistered.
            CompatUtils.registerRootReceiver(this, this.audioFocusHelper, filter);
            this.receiverRegistered = true;
        }

        try {
            if (RootActivity.appConfig2.isFloatingPtt) {
                Message msg = Message.obtain();
                msg.what = 1;
                this.callbackHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // NFC dispatch is enabled only in the base package, and only when location or
            // emergency NFC is on.
            if(nfcAdapter != null && getPackageName().equals("com.lorletra.proptt")) {
                if (RootActivity.appConfig2.locationNfc || RootActivity.appConfig2.emergencyDetectionNfc) {
                    enableNfcDispatch(nfcAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A leftover overlay from PTTService is removed once a screen resumes.
        if (PTTService.overlayView != null) {
            try {
                Intent intent = new Intent(RootActivity.this, PTTService.class);
                intent.setAction("action.remove.bigin.overlay");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatUtils.startRootForeground(this, intent);
                    appState.talking = true;
                } else {
                    startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the SQLCipher native library on each start; later loads in the same process are
     * ignored by the runtime. UnsatisfiedLinkError is an Error, not an Exception, hence the
     * multi-catch.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            System.loadLibrary("sqlcipher");
        }catch (Exception | UnsatisfiedLinkError e){
            e.getStackTrace();
        }

        try {
            // Marks this screen as current for ActivityStack and as rootActivity for
            // isAppInBackground; MapActivity is left out.
            if (!(this instanceof MapActivity)) {
                ActivityStack.getInstance().currentActivity = this;
                appState.rootActivity = this;
            }
            if (RootActivity.appConfig2.useEarphoneWhenScreenOff) {
                if (appState.vibrateEnabled || appState.isBluetoothConnected()) {
                    if (this.alertHelper == null) {
                        this.alertHelper = new MediaBrowserCompat(RootActivity.this, new ComponentName(this, MusicService.class), this.onStateChangeTask, null);
                    }

                    // Connects only when not already connected; onStop disconnects, so each start
                    // connects again.
                    if (!this.alertHelper.isConnected()) {
                        try {
                            this.alertHelper.connect();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }
            }

            if (RootActivity.appConfig2.isFloatingPtt) {
                Message msg = Message.obtain();
                msg.what = 1;
                this.callbackHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.getStackTrace();

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Disconnecting on stop releases the MusicService connection while the screen is
            // hidden.
            if (alertHelper != null && alertHelper.isConnected()) {
                alertHelper.disconnect();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void onStateChanged(int state) {
    }

    public void onPlayerReady() {
    }

    public void onPlayerPaused() {
    }

    public void onMusicServiceConnected() {
    }

    public void onPermissionGranted() {
    }

    public void onMusicServiceDisconnected() {
    }

    public void onLocaleChanged() {
    }

    /**
     * Lowers the Bluetooth SCO stream. With showUi it subtracts one and clamps at 0, and at 0 it
     * switches a normal ringer to vibrate. It then refreshes the channel, shows the popup and sets
     * the stream. Without showUi it writes the current level back with FLAG_PLAY_SOUND. Trace:
     * level 1 becomes 0 and the ringer goes to vibrate.
     */
    public final void decreaseSystemVolume(boolean showUi) {
        this.callback = appState.foregroundChannel;
        this.systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO);
        this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO);

        if (showUi) {
            this.currentVolume = this.currentVolume - 1;

            if (this.currentVolume <= 0) {
                this.currentVolume = 0;
                AudioManager message = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (message.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    try {
                        message.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        Toast.makeText(this.getApplicationContext(), R.string.VibrateOn, Toast.LENGTH_SHORT).show();
                    } catch (SecurityException e) {
                        e.getStackTrace();
                    }
                }

                // Restarted here only at zero; showVolumePopup restarts the timer in any case.
                this.onDownTask.removeMessages(0);
                this.onDownTask.sendEmptyMessageDelayed(0, 4000L);
            }

            if (this.callback != null) {
                this.callback.refreshVolume();
            }

            int controller = this.callback == null ? 0 : this.callback.getChannelId();
            appConfig2.loadChannelAmp(controller);
            int amp = appConfig2.channelAmp;
            this.showVolumePopup(this.systemMaxVolume, this.currentVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, this.currentVolume, 0);

        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, this.currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void onServiceReady() {
    }

    public void onServiceStopped() {
    }

    /**
     * Lowers the music stream in play mode 20 with the speakerphone on, and the voice-call stream
     * otherwise, the same split as setVibrateOff. Trace: voice-call level 3 becomes 2, both in the
     * popup and on the stream.
     */
    public final void decreaseMediaVolume(boolean showUi) {
        this.callback = appState.foregroundChannel;
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            this.systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            this.systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        if(showUi) {
            this.currentVolume = this.currentVolume - 1;

            if(this.currentVolume <= 0) {
                this.currentVolume = 0;

                String vibrateSetting = appConfig.vibrateAtZeroVolume;
                // Unlike the SCO variant, reaching 0 switches to vibrate only when
                // vibrateAtZeroVolume is null or not "false".
                if(vibrateSetting == null || !vibrateSetting.trim().equals("false")) {
                    AudioManager message = (AudioManager) getSystemService(AUDIO_SERVICE);
                    if (message.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        try {
                            message.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            Toast.makeText(this.getApplicationContext(), R.string.VibrateOn, Toast.LENGTH_SHORT).show();
                        } catch (SecurityException e) {
                            e.getStackTrace();
                        }
                    }
                }

                this.onDownTask.removeMessages(0);
                this.onDownTask.sendEmptyMessageDelayed(0, 4000L);
            }

            if(this.callback != null){
                this.callback.refreshVolume();
            }

            int controller = this.callback == null ? 0 : this.callback.getChannelId();
            appConfig2.loadChannelAmp(controller);
            int amp = appConfig2.channelAmp;
            this.showVolumePopup(this.systemMaxVolume, this.currentVolume);

            if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,this.currentVolume,0);
            else
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,this.currentVolume,0);
        }else{
            if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,this.currentVolume,AudioManager.FLAG_PLAY_SOUND);
            else
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,this.currentVolume,AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void onVideoChannelAdded(VideoChannelController channel) {
    }

    /**
     * Final override: every startActivity(Intent) call on these screens gets CLEAR_TOP and
     * SINGLE_TOP, so an existing instance of the target in the task is reused and the screens
     * above it are finished. Start failures are swallowed. startActivitySafely goes around this
     * override.
     */
    @Override
    public final void startActivity(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            super.startActivity(intent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Same flags for startActivityForResult, which the video share launches use with request code
     * 1014.
     */
    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public final void applyFontForLocale(Context context, View view) {
        try {
            PttRepository config = PttRepository.getInstance(context);
            // The preference key is read as it is spelled. Unknown or empty languages reset text
            // to the default typeface.
            String localeStr = config.getStringPref("KEY_USER_LANUAGE", "");

            DLog.log(logTag, "changeFont localeStr : [" + localeStr + "] <==========");
            // "si", "gu" and "pa" load the matching bundled font. The font file must exist in
            // assets, or the walk stops at the first TextView.
            if (localeStr.equals("si")) {

                applyTypefaceRecursive(context, view, "Sinhala.ttf");

            } else if (localeStr.equals("gu")) {

                applyTypefaceRecursive(context, view, "Gujarati.ttf");

            } else if (localeStr.equals("pa")) {

                applyTypefaceRecursive(context, view, "Punjabi.ttf");

            } else {
                applyTypefaceRecursive(context, view, "");
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void onVideoChannelRemoved(VideoChannelController channel) {
    }

    /**
     * Raises the SCO stream by one. A result of at least 1 switches a vibrate ringer back to
     * normal; a result above the maximum is clamped and the hide timer restarted. Trace: with a
     * maximum of 15 at level 15, the level goes to 16 and back to 15. Without showUi it writes the
     * level back with FLAG_PLAY_SOUND.
     */
    public final void increaseSystemVolume(boolean showUi) {
        this.callback = appState.foregroundChannel;
        this.systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO);
        this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO);
        if (showUi) {
            this.currentVolume = this.currentVolume + 1;

            // Always true after adding one to a non-negative level, so any raise leaves vibrate
            // mode.
            if (this.currentVolume >= 1) {
                AudioManager message = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (message.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    try {
                        message.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        Toast.makeText(this.getApplicationContext(), R.string.VibrateOff, Toast.LENGTH_SHORT).show();
                    } catch (SecurityException e) {
                        e.getStackTrace();
                    }
                } else {
                    int i = message.getRingerMode();
                }
            }

            if (this.currentVolume > this.systemMaxVolume) {
                this.currentVolume = this.systemMaxVolume;
                this.onDownTask.removeMessages(0);
                this.onDownTask.sendEmptyMessageDelayed(0, 4000L);
            }

            this.callback = appState.foregroundChannel;
            if (this.callback != null) {
                this.callback.refreshVolume();
            }

            int controller = this.callback == null ? 0 : this.callback.getChannelId();
            appConfig2.loadChannelAmp(controller);
            int amp = appConfig2.channelAmp;
            this.showVolumePopup(this.systemMaxVolume, this.currentVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, this.currentVolume, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, this.currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void onPhoneStateChanged(int newState, String phoneNumber) {
    }

    public void onVideoChannelStateChanged(VideoChannelController channel, int state) {
    }

    /**
     * Raises the music or voice-call stream by one, with the same stream split as
     * decreaseMediaVolume and the same vibrate and clamp rules as increaseSystemVolume.
     */
    public final void increaseMediaVolume(boolean showUi) {
        this.callback = appState.foregroundChannel;
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            this.systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            this.systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        if(showUi) {
            this.currentVolume = this.currentVolume + 1;

            if(this.currentVolume >= 1) {
                AudioManager message = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (message.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    try {
                        message.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        Toast.makeText(this.getApplicationContext(), R.string.VibrateOff, Toast.LENGTH_SHORT).show();
                    } catch (SecurityException e) {
                        e.getStackTrace();
                    }
                }else{
                    int i = message.getRingerMode();
                }
            }

            if(this.currentVolume > this.systemMaxVolume) {
                this.currentVolume = this.systemMaxVolume;

                this.onDownTask.removeMessages(0);
                this.onDownTask.sendEmptyMessageDelayed(0, 4000L);
            }

            if(this.callback != null)
                this.callback.refreshVolume();

            int controller = this.callback == null ? 0 : this.callback.getChannelId();
            appConfig2.loadChannelAmp(controller);
            int amp = appConfig2.channelAmp;
            this.showVolumePopup(this.systemMaxVolume, this.currentVolume);

            if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,this.currentVolume,0);
            else
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,this.currentVolume,0);

        }else{
            if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,this.currentVolume,AudioManager.FLAG_PLAY_SOUND);
            else
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,this.currentVolume,AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void onVolumeControllerChanged(ProPttChannelController controller) {
    }

    public void onVideoChannelEvent(VideoChannelController channel, int event) {
    }
    public boolean isMuted;

    public String lastArtist, lastSpeaker, onPttLockedAction;

    public FileOutputStream logStream;

    /**
     * True only when Google Play services report result code 0, success; any other code gives
     * false, and an exception leaves true.
     */
    public final boolean checkLocationServices() {
        try {
            int resp = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            DLog.log(logTag, "checkLocationServices resultCode : " + resp);
            if (resp != 0) {
                return false;
            }

        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return true;
    }

    public void onError2(int result, String msg) {

    }

    /**
     * Runs ActivityListener mode 6 on a new thread on each call.
     */
    public final void startBackgroundTask2() {
        try {
            new Thread(new ActivityListener(this, 6)).start();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    public final void connectToSession(MediaSessionCompat.Token token) {
        try {

            MediaControllerCompat activeLink = new MediaControllerCompat(this, token);
            // The compat controller is stored under the decor view tag, which is where
            // MediaControllerCompat.getMediaController looks, so the lookups below find it.
            getWindow().getDecorView().setTag(R.id.media_controller_compat_view_tag, activeLink);

            // The framework MediaController is built from the same session token and set on the
            // activity, so media keys reach that session.
            MediaController mediaController = new MediaController(this, (MediaSession.Token) activeLink.getSessionToken().getToken());
            setMediaController(mediaController);


            DLog.log(logTag, "connectToSession isRestoredActivity : " + isFinishing);
            // A restored activity skips the play/pause step once.
            if (isFinishing) {
                isFinishing = false;
            } else {

                PlaybackStateCompat state = MediaControllerCompat.getMediaController(this).getPlaybackState();
                int currentState = state == null ? 0 : state.getState();

                // Idle states resume playback, active states pause it
                if (currentState == PlaybackStateCompat.STATE_NONE || currentState == PlaybackStateCompat.STATE_PAUSED || currentState == PlaybackStateCompat.STATE_STOPPED) {
                    // sosLevel records the last command sent: 3 after play, 2 after pause, so a
                    // repeated connection in the same state sends nothing. Trace: paused with
                    // sosLevel 2 sends play and sets 3; the next connection while still paused
                    // does nothing.
                    if (!(appState.sosLevel == 3))   {
                        try {
                            appState.emergencyActive = true;
                            MediaControllerCompat networkState = MediaControllerCompat.getMediaController(this);
                            if (networkState != null) {
                                networkState.getTransportControls().play();
                            }
                        } catch (Exception ex) {
                            ex.getStackTrace();
                        }

                        appState.sosLevel = 3;
                    }

                } else if (currentState == PlaybackStateCompat.STATE_PLAYING || currentState == PlaybackStateCompat.STATE_BUFFERING || currentState == PlaybackStateCompat.STATE_CONNECTING) {
                    if (!(appState.sosLevel == 2))  {
                        try {
                            appState.emergencyActive = true;
                            MediaControllerCompat.getMediaController(this).getTransportControls().pause();
                        } catch (Exception ex) {
                            ex.getStackTrace();
                        }

                        appState.sosLevel = 2;
                    }
                }
            }

        } catch (Exception ex) {
            ex.getStackTrace();

        }

    }

    /**
     * Empty defaults for the remaining playback and connection callbacks; subclasses override the
     * ones they use.
     */
    @Override
    public void onResult(ProPttChannelController sender, String key) {
    }

    @Override
    public void onProgress(int progress, ProPttChannelController sender, String key) {
    }

    /**
     * Deletes chat rows whose KEY_DATE text sorts before now minus the given hours, formatted in
     * UTC by DateFormats; 0 or negative hours do nothing. The comparison is textual, so it holds
     * only if that format sorts in time order. Trace: 24 deletes rows older than one day.
     */
    public final void saveDateMarker(int hours) {
        if (!(hours == 0)) {
            if (hours > 0) {
                try {
                    DateFormat formatter = DateFormats.getUtcTimestampFormat();
                    Date markerDate = null;
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // A negative HOUR_OF_DAY offset makes Calendar roll back across days,
                        // months and years.
                        calendar.add(Calendar.HOUR_OF_DAY, -hours);
                        markerDate = calendar.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String whereClause = "KEY_DATE<'" + formatter.format(markerDate) + "'";
                    audioSession.deleteWhere(whereClause, true);
                } catch (Exception ex) {
                    ex.getStackTrace();
                }

            }
        }
    }

    @Override
    public void onStateChanged(boolean isConnected) {
    }

    @Override
    public void onDisconnected(ProPttChannelController sender) {
    }

    @Override
    public void onPlaybackEvent(int what, ProPttChannelController sender, String key) {
    }

    @Override
    public void onDurationChanged(long duration) {

    }

    @Override
    public void onTrackInfo(ProPttChannelController sender, String artist, String album, String track) {
    }
}
