package unnamed;

/**
 * Provisioning settings of the device, read from ProPTT2.ini by RootActivity.loadIniSettings. Each
 * value is kept as the text the file gives ("true", a key code, a broadcast action, ...); null means
 * the file does not set it.
 */
public final class SettingsState {
    public static SettingsState instance;
    public String companyLogo;
    public String domain;
    public String disableService;
    public String serverAddress;
    public String userId;
    public String userPassword;
    public String encryptedUserPassword;
    public String autoLogin;
    public String pttMode;
    public String earphoneMode;
    public String audioQuality;
    public String locationSensitivity;
    public String skipConnectedChannel;
    public String autoLogIn;
    public String autoReconnect;
    public String autoStart;
    public String useDisconnectSound;
    public String useInterception;
    public String locationSendingInterval;
    public String pttKeycode;
    public String sosKeycode;
    public String nextChannelKeycode;
    public String prevChannelKeycode;
    public String playKeycode;
    public String functionKeycode;
    public String currentChannelKeycode;
    public String moveToLastChannelKeycode;
    public String moveToLast11ChannelKeycode;
    public String videoShareKeycode;
    public String pttBroadcastDown;
    public String pttBroadcastUp;
    public String sosBroadcast;
    public String nextChannelBroadcast;
    public String prevChannelBroadcast;
    public String playBroadcast;
    public String pttHistoryBroadcast;
    public String functionBroadcast;
    public String currentChannelBroadcast;
    public String moveToLastChannelBroadcast;
    public String moveToLast11ChannelBroadcast;
    public String videoShareBroadcast;
    public String useSecureLogin;
    public String useSsaid;
    public String useImei;
    public String usePhoneNumber;
    public String useDeviceLogin;
    public String useMobileOnly;
    public String usePttSendSound;
    public String usePttReceiveSound;
    public String usePttEndSound;
    public String useSosSendSound;
    public String useSosReceiveSound;
    public String useAlertReceiveSound;
    public String touchableDevice;
    public String nonScreenDevice;
    public String hasLeftRightKey;
    public String kioskMode;
    public String companyName;
    public String setupEdit;
    public String appForegroundWhenSendPtt;
    public String appForegroundWhenReceivePtt;
    public String appForegroundWhenReceive11Ptt;
    public String volumeSync;
    public String touchScreenPtt;
    public String disableAutoLockWhenAppRunning;
    public String autoRotation;
    public String goToVibration;
    public String numberKeyPad;
    public String channelNameOnMain;
    public String moveTo11ScreenPolicy;
    public String screenLock;
    public String onLogin;
    public String onLogOut;
    public String onPttLocked;
    public String onPttUnlocked;
    public String onSosFired;
    public String onAlerted;
    public String onJoined;
    public String onLeaved;
    public String onLatency;
    public String startChannel;
    // Not in the file's keys read at start: null unless set.
    public String countryCode;
    public String disableTouch;
    public String vibrateAtZeroVolume;
    public String videoShareDisabled;
    public String disableLoginRedirect;
    public String forceJoin;
    public String autoJoin;
    public String hideLocationSection;
    public String hideExtraSettings;
    public String videoUploadEnabled;
    public String keepDialogs;
    // "false" keeps the PTT history row's profile dialog closed (ButtonClickListener 9).
    public String profileEnabled;
    // Custom text of the main screen's PTT button (MainActivity, DispatchRunnable); no ini key sets it yet.
    public String lockText;
    public String showSetting;
    public String showAgain;
    // "false" keeps the chat open on key 8; turns the PTT history's keys off; makes the history
    // row's call button show the channel's connect state.
    public String chatKeyEnabled;
    public String keyControlEnabled;
    public String addValue;
    public String voxSensitivity;
    public String functionKeyMode;
    public int counter;

    public static synchronized SettingsState getInstance() {
        if (instance == null) {
            instance = new SettingsState();
        }
        return instance;
    }
}
