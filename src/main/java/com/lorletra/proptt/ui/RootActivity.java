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
import unnamed.AlertDialogBuilder;
import unnamed.AlertHelper;
import unnamed.AppSettings;
import unnamed.ActivityListener;
import unnamed.AudioRouter;
import unnamed.BaseActivity;
import unnamed.Channel;
import unnamed.ChannelStateListener;
import unnamed.ChatDatabase;
import unnamed.DisableDialogFragment;
import unnamed.EdgeToEdgeInsetsListener;
import unnamed.HandlerCallback;
import unnamed.NetworkStateHolder;
import unnamed.PermissionUtils;
import unnamed.PhoneStateReceiver;
import unnamed.PopupDialog;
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
import unnamed.ViewCompatTransitionHolder;
import unnamed.WindowInsetsHelper;
import unnamed.MiscUtils;

// Base activity: shared fields and constructor, plus static helpers for permission checks,
// network type lookup, key classification and channel lock handling.
public abstract class RootActivity extends BaseActivity implements ChannelStateListener, TextToSpeech.OnInitListener {

    public static PttRepository appState;

    public static AudioRouter buddyStore;

    public static ProVisionSettings appContextHolder;

    public static SettingsState appConfig;

    public static ProPttClient appLogger;

    public static AppSettings appConfig2;

    public static ProPttClient logger;

    public static UsbCameraController usbCameraController;

    public static AudioManager audioManager;

    public static int currentChannelIndex;

    public static TextToSpeech textToSpeech;

    public static SSLContext sslContext;

    public Button actionButton;
    public Button actionButton2;
    public AlertHelper alertHelper;
    public TelephonyManager telephonyManager;
    public AlertDialogBuilder alertDialogBuilder;
    public PopupDialog popupDialog;

    public Dialog errorDialog;
    public Dialog alertDialog;
    public Dialog confirmDialog;

    public ProgressBar progressBar;
    public TextView counterText;
    public TextView titleText;
    public TextView messageText;
    public TextView hintText;
    public SeekBar volumeSeekBar;
    public View mainContainer;
    public int displayWidth;
    public int displayHeight;
    public Channel currentChannel;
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

    public int lastRingerMode;
    public NetworkStateHolder primaryTransition;
    public NetworkStateHolder networkHelper;
    public ConnectivityManager connectivityManager;
    public PttNotificationManager networkStateTracker;
    public NfcAdapter nfcAdapter;
    public KeyguardManager keyguardManager;
    public FileOutputStream logOutputStream;

    /**
     * getClass() returns the runtime subclass, so each concrete activity logs under its own simple
     * name rather than "RootActivity".
     */
    public final String logTag = getClass().getSimpleName();
    public ThemeMode themeMode = ThemeMode.LightTheme;
    public int themeResId = com.lorletra.proptt.embedded.R.style.LightTheme;
    public DisableDialogFragment dialogFragment = null;
    public boolean isBound = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread when the system creates it.
     */
    public final Handler mainHandler = new Handler(); // 메인 스레드와 통신하기 위한 핸들러
    public boolean receiverRegistered = false;
    public FloatWindow floatWindow;
    public boolean isServiceBound;
    public String disableService;
    public String storedLabel82;
    public String storedLabel83;
    public String storedLabel84;
    public ChatDatabase audioSession;
    public PttDatabase pendingTask;
    public final ArrayList badgeBuddyId;
    public boolean activityVisible;
    public boolean activityPaused;
    public final String[] basicPermissions;
    public final String[] phonePermissions;
    public final String[] bluetoothPermissions;
    public final String[] notificationPermissions;
    public final String[] cameraPermissions;
    public String lastInput;
    public long lastInputTime;
    public final Handler callbackHandler;
    public final PhoneStateReceiver audioFocusHelper;
    public final RootActivityHandler onDownTask;
    public final RootActivityHandler onUpTask;
    public final RootActivityHandler onLongPressTask;
    public final RootActivityHandler onShortPressTask;
    public final ActivityListener activityListener;
    public final ActivityListener hideToastTask;
    public final ActivityListener hideDialogTask;
    public final RemoteCallTask onStateChangeTask;
    public final ServiceConnectionHandler serviceConnection;
    public final RootActivityHandler activityMessageHandler;
    public final RootActivityHandler dismissListener;
    public int selectedIndex;
    public ArrayList wantedList;
    public final ArrayList pendingItems;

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
        // Each permission set extends the one before it. The notification set drops
        // WRITE_EXTERNAL_STORAGE and adds POST_NOTIFICATIONS. The camera set stands apart, adding
        // CAMERA and both location permissions to RECORD_AUDIO.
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
        // Messages posted to callbackHandler are handled by HandlerCallback on the thread whose
        // looper this handler is bound to.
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
        pendingItems = new ArrayList<>();
    }

    /**
     * Walks every descendant of v and sets the typeface on each TextView, including subclasses
     * such as Button. The root view itself is never styled, even if it is a TextView. A blank or
     * whitespace-only fontPath restores Typeface.DEFAULT; otherwise the font is loaded from
     * assets.
     */
    public static void applyTypefaceRecursive(Context context, View v, String fontPath) {
        try {
            if (v != null && v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                // The child count is read once before the loop, so children added during the walk
                // are not visited.
                for (int i = 0, sv = vg.getChildCount(); i < sv; i++) {
                    View inner_v = vg.getChildAt(i);
                    if (inner_v instanceof TextView) {
                        if (fontPath.trim().equals(""))
                            ((TextView) inner_v).setTypeface(Typeface.DEFAULT);
                        else
                            ((TextView) inner_v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));

                    }
                    // The recursion runs for every child. Non-ViewGroup children fail the
                    // instanceof check and return at once.
                    applyTypefaceRecursive(context, inner_v, fontPath);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    /**
     * android 15(API 35) edge to edge 대응
     */
    public static void setEdgeToEdge(Activity activity, boolean systemBarVisible) {
        // Below API 35 this method does nothing, and the activity keeps its normal window layout.
        if (Build.VERSION.SDK_INT >= 35) {
            View rootView = activity.findViewById(android.R.id.content);
            // Black shows through wherever the insets listener leaves the system-bar area
            // uncovered.
            rootView.setBackgroundColor(Color.BLACK);
            EdgeToEdgeInsetsListener insetsListener = new EdgeToEdgeInsetsListener(systemBarVisible);
            WeakHashMap viewMap = ViewCompatTransitionHolder.viewMap;
            WindowInsetsHelper.setApplyWindowInsetsListener(rootView, insetsListener);
        }
    }


    /**
     * Lock status 0 starts a new lock request tagged with this media profile and key. Status 4
     * marks the key as held via applyLockState(keycode, true). Every other status is ignored, so a
     * second key pressed during a lock does nothing here.
     */
    public static void handleChannelPressDown(int mediaProfile, Channel channel, int keycode) {
        if (channel != null) {
            int normalLockStatus = channel.getNormalLockStatus();
            if (normalLockStatus != 0) {
                if (normalLockStatus == 4) {
                    channel.applyLockState(keycode, true);
                    return;
                }
            } else {
                // Press-up and toggle later unlock only when channel.lockType equals their own key
                // code.
                channel.setLockMediaProfile(mediaProfile);
                channel.setLockType(keycode);
                channel.requestLock(0, false);
            }
        }
    }


    /**
     * applyLockState(keycode, false) runs before the status is read, so the logged and tested
     * status is the one after the release is applied. An unlock is sent only from status 2 or 3,
     * and only for the key whose code matches channel.lockType.
     */
    public static void handleChannelPressUp(int keycode, Channel channel) {
        if (channel != null) {
            channel.applyLockState(keycode, false);
            int lockState = channel.getNormalLockStatus();
            DLog.log("RootActivity",
                    MiscUtils.newBuilder(lockState, "handlePressAndHoldKeyUp lockState : ", " channel.getLockType() : ")
                    .append(channel.lockType).append(" lockType : ").append(keycode).toString());
            if ((lockState == 2 || lockState == 3) && channel.lockType == keycode) {
                channel.sendUnlock();
            }
        }
    }


    /**
     * This is the toggle form of press-down and press-up. Status 0 requests a lock. Status 2 or 3
     * unlocks, but only for the matching key. Status 4 flips channel.lockPressed. In any other
     * state, or with a non-matching key, nothing happens.
     */
    public static void handleChannelToggle(int mediaProfile, Channel channel, int keycode) {
        if (channel != null) {
            int normalLockStatus = channel.getNormalLockStatus();
            if (normalLockStatus != 0) {
                if (normalLockStatus != 2 && normalLockStatus != 3) {
                    if (normalLockStatus == 4) {
                        channel.applyLockState(keycode, !channel.lockPressed);
                        return;
                    }
                } else if (channel.lockType == keycode) {
                    channel.sendUnlock();
                    return;
                }
            } else {
                channel.setLockMediaProfile(mediaProfile);
                channel.setLockType(keycode);
                channel.requestLock(0, false);
            }
        }
    }


    /**
     * A null or empty list counts as granted. Any checkPermission result other than 0 makes the
     * whole check fail at the first missing permission.
     */
    public static boolean hasPermissions(Context context, String... strArr) {
        if (strArr != null) {
            for (String str : strArr) {
                if (PermissionUtils.checkPermission(context, str) != 0) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * The integers are TelephonyManager network-type codes. Anything outside this set, including
     * an unknown type, returns false, and so does any exception from the lookup (for example a
     * SecurityException when READ_PHONE_STATE is not held).
     */
    public static Boolean is2GNetwork(Context context) {
        try {
            int networkType = ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
            return networkType == 1 || networkType == 2 || networkType == 4 || networkType == 7 || networkType == 11 || networkType == 16;
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        }
    }


    /**
     * Only the listed network-type codes count as 3G. Every other code, including newer
     * generations and unknown, returns false, as does any exception thrown while reading the type.
     */
    public static Boolean is3GNetwork(Context context) {
        boolean z = false;
        try {
            switch (((TelephonyManager) context.getSystemService("phone")).getNetworkType()) {
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    z = true;
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return z;
    }


    /**
     * 애플리케이션이 포그라운드(화면에 표시된 상태)인지 백그라운드(백그라운드)인지 확인하는 데 사용
     */
    public static synchronized boolean isAppInBackground(Application context) {
        // Being static synchronized, this method serializes all callers on the RootActivity class
        // lock. Any exception, such as appState not yet assigned or a null topActivity, falls
        // through to false, which means foreground.
        try {
            String tag = context.getClass().getSimpleName();
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);   // 현재 실행 중인 상위 활동(액티비티)을 확인
            RootActivity activity = RootActivity.appState.rootActivity; // 현재 실행 중인 루트 액티비티
            // Only the top task is requested. On newer Android this call may return only a subset
            // of tasks, which can include this app's own.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1); // 1개의 실행 중인 태스크 정보 가져옴
            if (!taskInfo.isEmpty()) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                DLog.log(tag, "isApplicationInBackground : " + componentInfo.getPackageName() + " " + context.getPackageName() + " " + componentInfo.getClassName() + " " + context.getClass().getName() + " " + activity);
                boolean samePackage = componentInfo.getPackageName().equals(context.getPackageName());
                // These are substring matches, so any package name containing "camera" or
                // "packageinstaller" is treated as part of this app's flow and never counts as
                // background.
                boolean packageInstaller = componentInfo.getPackageName().contains("packageinstaller");
                boolean camera = componentInfo.getPackageName().contains("camera");
                boolean sec  = componentInfo.getPackageName().contains("com.sec.android.gallery3d");
                boolean google = componentInfo.getPackageName().contains("com.google.android.apps.plus");
                boolean ri  = componentInfo.getClassName().contains("com.android.internal.app.ResolverActivity");
                boolean album = componentInfo.getClassName().contains("com.darsh.multipleimageselect.activities.AlbumSelectActivity");

                boolean sos = componentInfo.getClassName().contains("SOSActivity");
                boolean aler = componentInfo.getClassName().contains("AlertActivity");

                // Background case one is a foreign top activity that is not one of the excepted
                // pickers, installers or alert screens.
                if (!samePackage && !packageInstaller && !camera && !sec && !google && !ri && !album && !sos && !aler) {
                    return true;
                }
                // Background case two applies even when the top activity is in this package: no
                // root activity is registered, and the top is not one of the exceptions.
                if ((activity == null || activity.equals(null))
                        && !packageInstaller && !camera && !sec && !google && !ri && !album && !sos && !aler) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // An empty task list also reaches this line and is reported as foreground.
        return false;
    }


    /**
     * The static logger must be assigned before this is called. It is used outside any try block,
     * so a null logger throws. Codes 221 and 220 (in isChannelUpKey) match on every device. All
     * other codes match only on the device named in their case.
     */
    public static boolean isChannelDownKey(int i) {
        boolean z;
        logger.writeDebugLog("APP", "RootActivity,isChannelDownKey,keyCode : " + i);
        switch (i) {
            case 22:
                z = Build.MANUFACTURER.equals("TM-7Plus");
                break;
            case 132:
                z = Build.MANUFACTURER.equals("UniStrong");
                break;
            // Codes 167 and 178 are also accepted by isChannelUpKey on the same model. A caller
            // that tests both gets true from each.
            case 167:
                z = Build.MODEL.equals("TELOX_TE320");
                break;
            case 170: {
                String str = Build.MODEL;
                z = str.equals("T780") || str.equals("E980") || str.equals("E880");
                break;
            }
            case 178:
                z = Build.MODEL.equals("RG725");
                break;
            case 221:
                z = true;
                break;
            case 269:
                z = Build.MODEL.equals("TELO_TE390");
                break;
            case 270: {
                String str = Build.MODEL;
                z = str.startsWith("TE590") || str.equals("TELO_TE580") || str.equals("TELOX_M6");
                break;
            }
            // TELO_TE580P accepts both 286 and 289 as channel-down, but isChannelUpKey accepts
            // only 290 for that model.
            case 286:
                z = Build.MODEL.equals("TELO_M5") || Build.MODEL.equals("TELO_TE580P");
                break;
            case 289:
                z = Build.MODEL.equals("TELO_TE580P");
                break;
            case 291: {
                String str = Build.MODEL;
                z = str.equals("E966P") || str.equals("E966");
                break;
            }
            case 308:
                z = Build.MODEL.startsWith("N59");
                break;
            case 1083: {
                String str = Build.MODEL;
                // Every listed prefix already begins with "RG", so the result equals matching any
                // one of these eleven prefixes.
                z = str.startsWith("RG") && (str.startsWith("RG440") || str.startsWith("RG190") || str.startsWith("RG530") || str.startsWith("RG540") || str.startsWith("RG655") || str.startsWith("RG725") || str.startsWith("RG750") || str.startsWith("RG760") || str.startsWith("RG880") || str.startsWith("RG910") || str.startsWith("RG935"));
                break;
            }
            default:
                z = false;
                break;
        }
        DLog.log("RootActivity",
                MiscUtils.newBuilder(i, "isChannelDownKey : keyCode=", ",MANUFACTURER=").append(Build.MANUFACTURER).append(", BRAND=")
                .append(Build.BRAND).append(", MODEL=").append(Build.MODEL).append(", isChannelDownKey=").append(z)
                .toString());
        logger.writeDebugLog("APP", "RootActivity,isChannelDownKey,result : " + z);
        return z;
    }


    /**
     * This mirrors isChannelDownKey, with the same requirement that logger is non-null. Code 105
     * matches on any device whose brand is "Zebra", and also on models ET40 or ET45 whatever their
     * brand.
     */
    public static boolean isChannelUpKey(int i) {
        boolean z;
        logger.writeDebugLog("APP", "RootActivity,isChannelUpKey,keyCode : " + i);
        switch (i) {
            case 21:
                z = Build.MANUFACTURER.equals("TM-7Plus");
                break;
            case 105: {
                String str = Build.MODEL;
                z = Build.BRAND.equals("Zebra") || str.equals("ET40") || str.equals("ET45");
                break;
            }
            case 131:
                z = Build.MANUFACTURER.equals("UniStrong");
                break;
            case 167:
                z = Build.MODEL.equals("TELOX_TE320");
                break;
            case 172: {
                String str = Build.MODEL;
                z = str.equals("T780") || str.equals("E980") || str.equals("E880");
                break;
            }
            case 178:
                z = Build.MODEL.equals("RG725");
                break;
            case 220:
                z = true;
                break;
            case 268:
                z = Build.MODEL.equals("TELO_TE390");
                break;
            case 271: {
                String str = Build.MODEL;
                z = str.equals("TELO_TE580") || str.startsWith("TE590") || str.equals("TELOX_M6");
                break;
            }
            case 285:
                z = Build.MODEL.equals("TELO_M5");
                break;
            case 290:
                z = Build.MODEL.equals("TELO_TE580P");
                break;
            case 292: {
                String str = Build.MODEL;
                z = str.equals("E966P") || str.equals("E966");
                break;
            }
            case 307:
                z = Build.MODEL.startsWith("N59");
                break;
            case 1082: {
                String str = Build.MODEL;
                z = str.startsWith("RG") && (str.startsWith("RG440") || str.startsWith("RG190") || str.startsWith("RG530") || str.startsWith("RG540") || str.startsWith("RG655") || str.startsWith("RG725") || str.startsWith("RG750") || str.startsWith("RG760") || str.startsWith("RG880") || str.startsWith("RG910") || str.startsWith("RG935"));
                break;
            }
            default:
                z = false;
                break;
        }
        DLog.log("RootActivity",
                MiscUtils.newBuilder(i, "isChannelUpKey : keyCode=", ",MANUFACTURER=").append(Build.MANUFACTURER).append(", BRAND=")
                .append(Build.BRAND).append(", MODEL=").append(Build.MODEL).append(", isChannelUpKey=").append(z)
                .toString());
        logger.writeDebugLog("APP", "RootActivity,isChannelUpKey,result : " + z);
        return z;
    }


    /**
     * This only logs. The recorded result is always false, and no key code is ever classified as a
     * current-channel key.
     */
    public static void logCurrentChannelKey(int i) {
        logger.writeDebugLog("APP", "RootActivity,isCurrentChannelKey,keyCode : " + i);
        DLog.log("RootActivity", "isCurrentChannelKey : keyCode=" + i + ",MANUFACTURER=" + Build.MANUFACTURER + ", BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isCurrentChannelKey=false");
        logger.writeDebugLog("APP", "RootActivity,isCurrentChannelKey,result : false");
    }

}
