package com.lorletra.proptt.ui;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorletra.proptt.service.FloatWindow;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import unnamed.ActionBarBase;
import unnamed.AudioCodecType;
import unnamed.CapacityChecks;
import unnamed.ChannelStateListener;
import unnamed.DialogBuilder;
import unnamed.DisableDialogFragment;
import unnamed.EarphoneButtonMode;
import unnamed.KeyMode;
import unnamed.BaseActivity;
import unnamed.SideButtonMode;
import unnamed.Priority;
import unnamed.ProPttClient;
import unnamed.RecordMode;
import unnamed.SettingsState;
import unnamed.PttMode2;
import unnamed.SelectionMode;
import unnamed.NetworkStateHolder;
import unnamed.TargetMode;
import unnamed.PopupDialog;
import unnamed.PermissionChecker;
import unnamed.VideoQuality;
import unnamed.PttRepository;
import unnamed.ProPttChannelController;
import unnamed.PttPreferences;
import unnamed.ThemeMode;
import unnamed.UsbCameraController;

public abstract class RootActivity extends BaseActivity implements ChannelStateListener, TextToSpeech.OnInitListener {
    public static PttRepository appState;
    public static PttPreferences appConfig;
    public static ProPttClient appLogger;
    public static SettingsState appConfig2;
    public static UsbCameraController appState2;
    public Button actionButton2;
    public String onJoinedAction;
    public DialogBuilder alertHelper;
    public String onLeavedAction;
    public String onLatencyAction;
    public TelephonyManager telephonyManager;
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
    public String autoStart;
    public String encryptedUserPassword;
    public String useDisconnectSound;
    public String companyName;
    public String pttMode;
    public String useSetupEdit;
    public String useInterception;
    public String useAppForegroundWhenSendPtt;
    public String earphoneMode;
    public String useAppForegroundWhenReceivePtt;
    public String audioQuality;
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
    public ActionBarBase actionBarView;
    public String prevChannelBroadcast;
    public String videoShareBroadcast;
    public String skipConnectedChannel;
    public String useScreenLock;
    public String playKeycode;
    public String useMp3Mode;
    public String playBroadcast;
    public String useChannelNameOnMain;
    public PopupDialog connectionHelper;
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
    public ProgressBar progressBar;
    public String currentChannelKeycode;
    public String useNetworkLogging;
    public TextView titleView;
    public String currentChannelBroadcast;
    public TextView messageText;
    public String useSecureLogin;
    public TextView hintText;
    public String useSsaid;
    public TextView counterText;
    public String useImei;
    public String useDeviceLogin;
    public NetworkStateHolder networkHelper;
    public SeekBar volumeSeekBar;
    public String usePhoneNumber;
    public ConnectivityManager connectivityManager;
    public View popupView;
    public String useMobileOnly;
    public int displayWidth;
    public String onLogin;
    public int displayHeight;
    public String onLogOut;
    public ProPttChannelController callback;
    public String onPttLocked;
    public PopupWindow popupWindow;
    public String onPttUnlocked;
    public TextView popupTextView;
    public String onSosFired;
    public Button actionButton;
    public String onAlerted;
    public ThemeMode themeMode = ThemeMode.LightTheme;
    public int themeResId = com.lorletra.proptt.embedded.R.style.LightTheme;
    public DisableDialogFragment dialogFragment = null;
    public boolean receiverRegistered = false;
    public final Handler mainHandler = new Handler();
    public boolean isFinishing = false;
    public FloatWindow floatWindow;
    public boolean isServiceBound;
    public String disableService;
    public String serverAddress;
    public String companyLogo;
    public String domain;
    public final String[] basicPermissions;
    public final String[] cameraPermissions;

    public final void loadIniSettings() {
        File file = null;
        Properties properties = new Properties();

        String settingsFilePath = "";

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

                if (hasPermissions(this, basicPermissions)) {
                } else {
                    PermissionChecker.requestPermissions(this, basicPermissions, 5006);
                }

                // load properties
                properties.load(new FileInputStream(file));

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

                if (this.getPackageName().equals("com.lorletra.proptt")) {
                    if (userId != null && !userId.trim().equals("")) {
                        if (domain != null && !domain.trim().equals("")) {
                            String tempUserID = userId + "@" + domain;
                            appState.putStringPref("KEY_USERID", tempUserID);
                            appState.userAccount.userId = tempUserID;
                        }
                    }
                } else {
                    if (userId != null && !userId.trim().equals("")) {
                        appState.putStringPref("KEY_USERID", userId);
                        appState.userAccount.userId = userId;
                    }
                }
                if (autoLogIn != null && autoLogIn.equals("true") && userId != null && !userId.trim().equals("")) {
                    if ((userPassword != null && !userPassword.trim().equals("")) || (encryptedUserPassword != null && !encryptedUserPassword.trim().equals(""))) {
                        appConfig.autoLogin = "true";
                        if (encryptedUserPassword != null && !encryptedUserPassword.trim().equals("")) {
                            appState.putStringPref("KEY_USER_PASSWORD", encryptedUserPassword);
                            appState.userAccount.encryptedPassword = encryptedUserPassword;

                            if (userPassword != null) {
                                appState.putStringPref("KEY_USER_PLAIN_PASSWORD", userPassword);
                                appState.userAccount.plainPassword = userPassword;
                            } else {
                                appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
                                appState.userAccount.plainPassword = "";
                            }
                        } else if ((userPassword != null && !userPassword.trim().equals(""))) {
                            appState.putStringPref("KEY_USER_PASSWORD", CapacityChecks.hash(userPassword));
                            appState.userAccount.encryptedPassword = CapacityChecks.hash(userPassword);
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

                if (earphoneMode != null) {
                    if (earphoneMode.toLowerCase().contains("hold")) {
                        appConfig2.setUseEarphoneType(EarphoneButtonMode.SPECIFIC_EARPHONE);
                    } else if (earphoneMode.toLowerCase().contains("toggle")) {
                        appConfig2.setUseEarphoneType(EarphoneButtonMode.DEFAULT_EARPHONE_TOGGLE);
                    }
                }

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
                        appConfig2.setNextChannelButtonType(RecordMode.CUSTOM);
                        appConfig2.setCustomChannelNextButtonValue(temp);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                if (prevChannelKeycode != null && !prevChannelKeycode.trim().equals("")) {
                    try {
                        int temp = Integer.parseInt(prevChannelKeycode);
                        appConfig.prevChannelKeycode = prevChannelKeycode;
                        appConfig2.setPreviousChannelButtonType(SelectionMode.CUSTOM);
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
                        appConfig.videoShareKeycode = videoShareKeycode;
                        appConfig2.setVideoShareButtonValue(Integer.parseInt(videoShareKeycode));
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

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

                if (useDevelopmentLogging != null && useDevelopmentLogging.toLowerCase().contains("true")) {
                    appConfig2.setDevelopmentLogging(true);
                }

                if (useNetworkLogging != null && useNetworkLogging.toLowerCase().contains("true")) {
                    appConfig2.setNetworkLogging(true);
                }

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
                        if (temp >= 0) {
                            appConfig.startChannel = startChannel;
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

            } catch (Exception ee) {
                ee.printStackTrace();
            }

        } else {
            disableService = "auto";
            companyLogo = null;
            serverAddress = null;
            domain = null;
        }
    }
}
