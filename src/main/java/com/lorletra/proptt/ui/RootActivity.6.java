package com.lorletra.proptt.ui;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.uamp.MusicService;
import com.lorletra.propttsdk.utils.DLog;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import unnamed.CompatUtils;
import unnamed.ChatDatabase;
import unnamed.ChannelStateListener;
import unnamed.DialogBuilder;
import unnamed.DisableDialogFragment;
import unnamed.EarphoneButtonMode;
import unnamed.KeyMode;
import unnamed.BaseActivity;
import unnamed.SideButtonMode;
import unnamed.ProVisionSettings;
import unnamed.ProPttClient;
import unnamed.RootActivityHandler;
import unnamed.ActivityStack;
import unnamed.ActivityListener;
import unnamed.SettingsState;
import unnamed.RemoteCallTask;
import unnamed.ActionBarBase;
import unnamed.PttMode2;
import unnamed.NetworkStateHolder;
import unnamed.PttNotificationManager;
import unnamed.AlertHelper;
import unnamed.Channel;
import unnamed.ActiveChannel;
import unnamed.PttPreferences;
import unnamed.PttDatabase;
import unnamed.PttRepository;
import unnamed.PopupDialog;
import unnamed.ProPttClient2;
import unnamed.UsbCameraController;
import unnamed.LogUtil;

// Base activity: lifecycle setup and teardown, first-run store detection, and
// the key dispatch that routes presses to channel, volume and side-button actions.
// Members used here that are declared elsewhere in the class:
//   public static void handleChannelPressDown(int keyCode, Channel channel, int count)
//   public static boolean isChannelDownKey(int keyCode)
//   public static boolean isChannelUpKey(int keyCode)
//   public static void dispatchSideKey(int keyCode)
//   public static boolean isPttKey(int keyCode)
//   public static boolean isFuncKey(int keyCode)
//   public static boolean isLastPttKey(int keyCode)
//   public static boolean isSosKey(int keyCode)
//   public final void dismissAllDialogs()
//   public final void processIntent(Intent intent)
//   public void refreshChannelView()
//   public final void unbindPttService()
//   public final void decreaseSystemVolume(boolean enable)
//   public final void decreaseMediaVolume(boolean enable)
//   public final void startActivity(Intent intent)
//   public final void increaseSystemVolume(boolean enable)
//   public final void increaseMediaVolume(boolean enable)
public abstract class RootActivity extends BaseActivity implements ChannelStateListener, TextToSpeech.OnInitListener {

    /**
     * These statics are shared by every activity and are reassigned on each onCreate.
     */
    public static PttRepository appState;
    public static SettingsState appConfig;
    public static ProVisionSettings appContextHolder;
    public static ProPttClient2 buddyStore;
    public static ProPttClient appLogger;
    public static PttPreferences appConfig2;
    public static ProPttClient logger;
    public static UsbCameraController appState2;
    public static AudioManager audioManager;

    public static TextToSpeech textToSpeech;

    public static SSLContext sslContext;
    public AlertHelper alertHelper;
    public TelephonyManager telephonyManager;
    public String videoShareLabel;
    public String earphoneKeyCode;
    public String customKeyCode;
    public String lastPttKeyCode;
    public String altKeyMode;
    public String autoStart;
    public String funcLabel;
    public String earphoneMode;
    public String keycodeLabel;
    public String autoLogIn;
    public String audioQuality;
    public String secondaryLabel;
    public String altPttKeyCode;
    public String funcKey;
    public String pendingPassword;
    public String currentLongitude;
    public String buddyId;
    public String deviceId;
    public String accountId;
    public PopupDialog connectionHelper;
    public DialogBuilder dialogBuilder;
    public String groupName;
    public ProgressBar progressBar;
    public int lastRingerMode;
    public TextView titleView;
    public String musicSuppressed;
    public NetworkStateHolder networkStateHolder;
    public ConnectivityManager connectivityManager;
    public View rootView;
    public PttNotificationManager networkStateTracker;
    public int displayWidth;
    public NfcAdapter nfcAdapter;
    public int currentVolume;
    public String pttBusyState;
    public KeyguardManager keyguardManager;
    public Button actionButton;
    /**
     * Uses the runtime subclass name, so log lines identify the concrete activity.
     */
    public final String TAG = this.getClass().getSimpleName();
    public int themeResId = com.lorletra.proptt.embedded.R.style.LightTheme;
    public DisableDialogFragment dialogFragment = null;
    /**
     * Created while the activity is being constructed, so it posts to the main thread.
     */
    public final Handler mainHandler = new Handler();
    public String disableService;
    public String countryCode;
    public String companyLogo;
    public String domain;
    public ChatDatabase audioSession;
    public PttDatabase pendingTask;
    public final ActivityListener activityListener;
    public final RemoteCallTask onStateChangeTask;
    public final RootActivityHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DLog.log(TAG, "onCreate : " + getClass().getSimpleName());

        LogUtil.appendAndLog(new StringBuilder("Build.BRAND : ").append(Build.BRAND).append(" Build.MANUFACTURER : ")
                .append(Build.MANUFACTURER).append("Build.MODEL : "), Build.MODEL, TAG);

        try {
            ActionBarBase actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        // MapActivity is never tracked in the activity stack. onDestroy applies the same
        // exclusion, so adds and removes stay paired.
        if (!(this instanceof MapActivity)) {
            ActivityStack activityStack = ActivityStack.getInstance();
            // The list is mutated under the stack's own lock, together with its changed flag.
            synchronized (activityStack) {
                ((ArrayList) activityStack.activities).add(this);
                activityStack.changed = true;
            }
        }

        // Repository 초기화
        appState = PttRepository.getInstance(this);
        appConfig = SettingsState.getInstance();
        appContextHolder = ProVisionSettings.getInstance(this);
        buddyStore = ProPttClient2.getInstance(this);
        appLogger = ProPttClient.getServerInstance(this);
        appConfig2 = PttPreferences.getInstance(this);
        logger = ProPttClient.getPrimaryInstance(this);

        // Lazily created process-wide instance, built with the first activity's context and reused
        // by later activities.
        UsbCameraController usbCameraController = UsbCameraController.instance;
        if (usbCameraController == null) {
            usbCameraController = new UsbCameraController(this);
            UsbCameraController.instance = usbCameraController;
        }
        appState2 = usbCameraController;

        audioSession = ChatDatabase.getInstance(this);
        pendingTask = PttDatabase.getInstance(this);

        // "audio" is the value of Context.AUDIO_SERVICE.
        audioManager = (AudioManager) getSystemService("audio");
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        handler.sendEmptyMessage(0);

        lastRingerMode = audioManager.getRingerMode();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkStateTracker = PttNotificationManager.getInstance(this);
        keyguardManager = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE));


        // The account locale replaces the default locale and the resource configuration before any
        // views are built. It is also what onInit later passes to TTS. If this fails, the system
        // locale stays in effect.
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


        // Store detection runs only on the first launch. Later launches reuse the saved flag.
        // Either way the result is written back below.
        boolean savedStoreVersion = appState.isStoreVersion();
        boolean isStoreVersion = true;
        if (appState.getBooleanPref("KEY_APP_FIRST_START", true)) {
            appState.putBooleanPref("KEY_APP_FIRST_START", Boolean.FALSE);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    String installer = getPackageManager()
                            .getInstallSourceInfo(getPackageName())
                            .getInstallingPackageName();

                    // On R and later a Play Store install marks the saved value true, so it also
                    // survives through the sideload branch.
                    if ("com.android.vending".equals(installer)) {
                        savedStoreVersion = true;
                    }
                    // An Amazon store installer skips the checks and keeps the default of true.
                    if (!"com.amazon.venezia".equals(installer)) {
                        // File managers and the system package installer count as a sideload and
                        // keep the previously saved value. Any other non-empty installer counts as
                        // a store install; an empty one does not.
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
                    // Before R only the installer package name is available.
                    String installer = getPackageManager().getInstallerPackageName(getPackageName());

                    // On this path Play Store and Amazon installs both keep the default of true.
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
        appState.putBooleanPref("KEY_STORE_VERSION", isStoreVersion);


        // Created only when the earphone-with-screen-off option is on and either vibration is
        // enabled or Bluetooth is connected. It is created at most once per activity.
        if (appConfig2.useEarphoneWhenScreenOff && (appState.vibrateEnabled || appState.isBluetoothConnected())) {
            try {
                if (alertHelper == null) {
                    alertHelper = new AlertHelper(this, new ComponentName(this, MusicService.class), onStateChangeTask);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        try {
            // A launcher intent delivered to an activity that is not the task root means the task
            // already exists. Finishing avoids a second copy on top of it. The return skips TTS,
            // NFC and intent setup, but onDestroy still runs and removes this activity from the
            // stack.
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
            // textToSpeech is static, so each new activity replaces the shared engine. onDestroy
            // of any activity shuts it down and clears it for all of them.
            textToSpeech = new TextToSpeech(this, this);
        } catch (Exception ex) {
            ex.getStackTrace();
        }


        disableService = appConfig.disableService;
        // A missing setting defaults to "auto".
        if (disableService == null) {
            disableService = "auto";
        }

        countryCode = appConfig.countryCode;
        domain = appConfig.domain;
        companyLogo = appConfig.companyLogo;

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // Intents are processed only when the package name is exactly this one.
        if (this.getPackageName().equals("com.lorletra.proptt")) {

            Intent intent = getIntent();
            processIntent(intent);
        }

    }

    @Override
    public void onDestroy() {
        DLog.log(TAG, "onDestroy : " + getClass().getSimpleName());

        if (!(this instanceof MapActivity)) {
            ActivityStack activityStack = ActivityStack.getInstance();
            synchronized (activityStack) {
                ((ArrayList) activityStack.activities).remove(this);
            }
        }

        // Dismiss any open dialogs
        dismissAllDialogs();
        // dismissAllowingStateLoss avoids an exception when the state has already been saved
        // during teardown.
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
        }

        // Dismiss PopupDialog
        if (connectionHelper != null) {
            connectionHelper.dismiss();
            connectionHelper = null;
        }

        // The floating window service is stopped by every activity that is destroyed, not only the
        // last one.
        stopService(new Intent(this, FloatWindow.class));
        unbindPttService();

        // Shuts down the shared static engine, even if another activity is still using it.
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
                // If the engine failed to initialise, English is requested. Otherwise the default
                // locale, set from the account in onCreate, is used.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DLog.log(TAG, "onKeyDown keyCode :" + keyCode);

        ProPttClient.getPrimaryInstance(this).writeDebugLog("APP", "RootActivity,onKeyDown,keyCode : " + keyCode);


        Channel channel = appState.foregroundChannel;

        if (channel != null) {
            if ((this.getPackageName().equals("com.lorletra.proptt"))) {

                // With the man-down option on, every key down while a foreground channel exists
                // restarts the man-down service action. Only the O and later path also sets
                // talking to true.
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
                    // With this playback state, or with music not active, or when PTT during music
                    // is allowed, the volume key acts as PTT. Otherwise the key is still consumed
                    // below, so it never changes the volume.
                    if (buddyStore.getPlayMode() == 20 || !audioManager.isMusicActive() || appConfig2.allowPttWhileMusic) {
                        // Only the first down event starts PTT. Auto-repeat events of a held key
                        // have a repeat count above zero and are ignored, so holding the button
                        // does not re-trigger it.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                            if (appConfig2.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                                handleChannelPressDown(appState.lockMediaProfile, channel, 5);
                            }
                        }
                    }
                    // Consumed whenever it matches the configured external button, even if PTT was
                    // not started. The volume fallback further down is then unreachable for this
                    // key.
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

        // The headset hook is always consumed. This check does not require a channel, so channel
        // may be null here. It passes 4 where the other PTT paths pass 5.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (appConfig2.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    handleChannelPressDown(appState.lockMediaProfile, channel, 4);
                }
            }
            return true;

        } else if (appConfig2.customSosButtonValue == keyCode && !appConfig2.isUseSosLongKey) {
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
            return true;

        } else if (isFuncKey(keyCode)) {
            return true;
        }


        // Reached by every key not consumed above, including volume keys, before the volume
        // handling below.
        dispatchSideKey(keyCode);


        if (isLastPttKey(keyCode)) {
            return true;
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:

                    // Status 20 or 29 routes volume changes to the system stream; any other status
                    // adjusts the media stream.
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

                    if (this.getPackageName().equals("com.lorletra.proptt")) {
                        if (appConfig2.customButtonValue != keyCode) {

                            // Brand-specific raw key codes, applied only on that brand and only
                            // when the key is not the configured custom button. On other brands
                            // they break out to super.onKeyDown.
                            switch (keyCode) {
                                case 133:
                                    if (Build.BRAND.equals("Inrico")) {
                                        return true;
                                    } else {
                                        break;
                                    }

                                case 132:
                                    if (Build.BRAND.equals("Inrico")
                                            && !(this.getApplicationContext() instanceof ChatActivity)) {
                                        this.startActivity(new Intent(this, ChatActivity.class));
                                        return true;
                                    } else {
                                        break;
                                    }

                                case 131:
                                    if (Build.BRAND.equals("Inrico")
                                            && !(this.getApplicationContext() instanceof PTTHistoryActivity)) {
                                        this.startActivity(new Intent(this, PTTHistoryActivity.class));
                                        return true;
                                    } else {
                                        break;
                                    }

                                case 134:
                                    if (Build.BRAND.equals("Inrico")) {

                                        try {
                                            // While the headset flag is set this key is consumed
                                            // and does nothing.
                                            if (appState.headsetOn) {
                                                return true;
                                            }
                                            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                                            Channel activeChannel = appState.foregroundChannel;


                                            if (activeChannel == null) {
                                                return true;
                                            } else {
                                                ActiveChannel filterChannel = appState.findActiveChannel(activeChannel);
                                                if (filterChannel == null) {
                                                    return true;
                                                }

                                                Channel currentChannel = filterChannel.channel;
                                                // The last record is marked read only in normal
                                                // ringer mode. A value of -1 means there is no
                                                // record. The channel is reselected in every ringer
                                                // mode.
                                                if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                                    long lastRecordId = currentChannel.getLastRecordId();
                                                    if (lastRecordId != -1L) {
                                                        currentChannel.markRead(Long.toString(lastRecordId));
                                                    }
                                                }

                                                appState.selectChannel(currentChannel);
                                                refreshChannelView();
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        // The key is consumed even when the block above throws.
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
        return super.onKeyDown(keyCode, event);
    }

}
