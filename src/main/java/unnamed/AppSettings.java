/*
 * Keeps the app's per-user settings in one shared AppSettings object and mirrors them to the
 * SharedPreferences file "ProPTTPreferences". getInstance builds the object with built-in defaults
 * and keeps the first Context it is given. loadAllPreferences then takes myId from the logged-in
 * account and reads each stored value over those defaults. Most setters update a field and commit
 * the value at once. Nearly every key is prefixed with myId, so several accounts can keep separate
 * values in one file. Some values (auto login, save ID, channel amp, slot status, custom IDs) live
 * only in storage and are read or written on each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.lorletra.propttsdk.utils.DLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Fields are public and read directly across the app. Assigning a field only changes memory; the
 * matching setX method also persists it, and loadAllPreferences will overwrite an unpersisted
 * change the next time it runs.
 */
public final class AppSettings {
    /**
     * Static singleton slot, null until the first getInstance call. Nothing here resets it, so the
     * defaults block runs once per process and later calls reuse the same object.
     */
    public static AppSettings instance;
    /**
     * The Context each storage call uses to open "ProPTTPreferences". It is the Context passed to
     * the first getInstance call, or a later one if this field was cleared. If it is null, every
     * read and write here throws NullPointerException.
     */
    public Context context;
    /**
     * Written under the current user's key by setProvisionServerUri. setProvisionServerUriForUser
     * also updates it in memory but persists under the other user ID it is given.
     */
    public String provisionServerUri;
    public boolean goToLogin;
    public boolean useDisconnectionSound;
    public boolean sendsIvoiceVideoPtt;
    public boolean sendsIvoiceVideoOneToOnePtt;
    public boolean endIvoiceVideoPtt;
    public boolean usePttReceiveLockSound;
    public boolean useOneToOnePttReceiveLockSound;
    public boolean useSosSoundSetting;
    public boolean useSosSendSoundSetting;
    public boolean useAlertSoundSetting;
    public boolean searchableMyInfo;
    public boolean notReceiveVoiceVideo;
    public boolean notReceiveChat;
    public boolean notReceiveShareVideo;
    public boolean notReceiveJoinChannel;
    public boolean useVibrationAtVoiceVideoPtt;
    public boolean unusedFlag;
    public boolean notReceiveRequestFriends;
    public boolean notReceiveInviteMeToChannel;
    public boolean notReceiveSubscribeChannel;
    /** The man-down alarm's and the latency tone's mutes (PttTimerHandler, PttServiceHandler); no setting turns them on. */
    public boolean alarmMuted;
    public boolean silentMode;
    public boolean autoRotateScreen;
    public boolean pttOptionLock;
    public boolean useUserInfoPopup;
    public String pushToken;
    /**
     * Enum settings from here down to changeChannelButtonType, and the other enum fields below,
     * are persisted as ordinal() ints. Reordering or inserting constants in those enums changes
     * what an already stored number maps to. After loadAllPreferences, any of them can be null if
     * the stored ordinal has no constant, so readers should allow for null.
     */
    public PttMode2 pushButtonType;
    public PttDeviceType bluetoothButtonType;
    public KeyMode externalButtonType;
    public TargetMode sosExternalButtonType;
    public TargetMode previousChannelButtonType;
    public TargetMode nextChannelButtonType;
    public LockPasswordType lockPasswordType;
    public ChangeChannelButtonType changeChannelButtonType;
    public AudioCodecType playMode;
    public AudioCodec micMode;
    /**
     * Raw button values, with -1 as both the built-in default and the fallback in
     * loadAllPreferences. The setters store whatever int they get without checking it.
     */
    public int customButtonValue;
    public int customChannelPreviousButtonValue;
    public int customChannelNextButtonValue;
    public int customSosButtonValue;
    public boolean useH265;
    public boolean useUploadH265;
    /**
     * Uses the same VideoQuality enum as videoQuality, but it is stored under its own key,
     * KEY_AUDIO_QUALITY.
     */
    public VideoQuality audioQuality;
    public VoxMode voxType;
    public int voxSensitivity;
    public int micAmp;
    public int playAmp;
    public int unlockDelay;
    public int embeddedRotationType;
    public int androidRotationType;
    public int voipVolume;
    public int mp3Volume;
    public int customPttButtonDetectionType;
    public int mainFontType;
    public int listFontType;
    public int pttFontType;
    public int chatFontType;
    public VideoQuality videoQuality;
    public boolean notReceiveOnlyVoice;
    public BnpSmartSeeMode usbDeviceButtonType;
    public VideoQuality2 videoShareQuality;
    public QualityLevel uploadVideoQuality;
    public boolean sendLocation;
    public Priority locationSensitivity;
    public LocationInterval locationTransferCycle;
    public boolean batteryDetection;
    public boolean manDown;
    public SettingMode manMovementType;
    public boolean manMovement;
    public boolean emergencyDetectionStartNow;
    public boolean emergencyDetectionReservedStart;
    public boolean emergencyDetectionNfc;
    public boolean emergencyException;
    public boolean locationNfc;
    public boolean activeNfc;
    /**
     * Video encoder values kept as strings and stored with putString. Nothing here parses them, so
     * a non-numeric value reaches callers unchanged.
     */
    public String biterate;
    public String frameRate;
    public String keyFrameRate;
    /**
     * A "width,height" string that only loadAllPreferences sets, with fallback "1280,720".
     * getInstance gives it no default, so it stays null until the first load.
     */
    public String resolution;
    /**
     * Held in memory as 1, 2 or 3 but stored as 100, 200 or 300. setUvcImageFormat and
     * loadAllPreferences translate between the two forms. uvcResolution works the same way with
     * 1/2 and 100/200.
     */
    public int uvcImageFormat;
    public int uvcResolution;
    public int uvcWidth;
    public int uvcHeight;
    public String bluetoothButtonName;
    public String bluetoothButtonId;
    public String lmValue;

    public boolean videoShareAutoRecording;
    public boolean hardwareAcceleration;
    public boolean useUsbCamera;
    public boolean forceAppExit;
    public boolean savePttHistory;
    public boolean saveSendingPttHistory;
    public int pttHistoryStorageSize;
    public int emergencyCheckTime;
    public String chatSelectDeletion;
    public String pttSelectDeletion;
    public int capacityLimitSize;
    /**
     * A long, so it bypasses the int/boolean/string helpers and is read and written with
     * getLong/putLong under the same myId prefix.
     */
    public long fileLimitSize;
    public boolean showChartWhenPushToTalk;
    public boolean appRestartAfterReboot;
    public boolean screenLockWhenPushToTalk;
    public boolean foregroundAppWhenPushToTalk;
    public boolean fastRetry;
    public boolean kioskMode;
    public boolean useOnlyTcpOnWifi;
    public boolean useOnlyTcpOnMobile;
    public boolean inputDenoiserEnabled;
    public boolean outputDenoiserEnabled;
    public boolean inputLpfEnabled;
    public boolean outputLpfEnabled;
    public boolean outputSpeakerAutoOffEnabled;
    public boolean micToSpeakerEnabled;
    public boolean networkLogging;
    public boolean useMulticast;
    public PttMode pttMode;
    public CameraFacing videoPttCameraType;
    public CameraFacing videoShareCameraType;
    public int chatDeletionCycle;
    public int pttDeletionCycle;
    public int chatAlarmTime;
    public int pttAlarmTime;
    public boolean sunday;
    public boolean monday;
    public boolean tuesday;
    public boolean wednesday;
    public boolean thursday;
    public boolean friday;
    public boolean saturday;

    /**
     * Raw Set of friend IDs stored as a string set. It is null after getInstance. After
     * loadAllPreferences it is a fresh HashSet, and it is empty if nothing was stored.
     */
    public Set myFriendsIds;
    public String awakeChannelUserData;
    public String userSettingPassword;
    public boolean bluetoothBatterySaveMode;
    public boolean developmentLogging;
    public int videoShareButtonValue;
    public int lastPttPlayButtonValue;
    public SideButtonMode lastPttPlayButtonType;
    public boolean useLastPttPlayButtonWhenMediaPlaying;
    public boolean useLastPttPlayButtonWhenScreenOff;
    public boolean useLastPttPlayButtonWhenMediaPlayingCustomButton;
    public boolean useLastPttPlayButtonWhenScreenOffCustomButton;
    public boolean useScreenOffVideoShare;
    public boolean useTouchScreen;
    public boolean isFloatingPtt;
    public boolean isMagnetic;
    public boolean isNotificationPtt;
    public boolean isDisableScreenPtt;
    public boolean readAlertMessage;
    public boolean isUseInterception;
    public boolean isUseSosLongKey;
    public boolean isSkipConnectedChannel;
    public boolean showChannelJoin;
    public boolean activateScreenOnLockScreen;
    public boolean showSpeakerPhoneIcon;
    public boolean isBeaconSupport;
    public boolean isWifiApSupport;
    public boolean isExternalDeviceSupport;
    public int floatingX;
    public int floatingY;
    public EarphoneButtonMode useEarphoneType;
    public boolean notBluetoothHeadset;
    public boolean notBluetoothPttButton;
    public boolean useEarphoneWhenScreenOff;
    public boolean forceObtainEarphoneMediaButton;
    public boolean showLocationPopup;
    public int channelAmp;
    public boolean allowPttWhileMusic;
    public boolean keepCpuAwake;
    public boolean screenOffAction;
    public boolean screenOffSound;
    public boolean backgroundSound;
    public boolean batteryAlertToChannel;
    public boolean batteryAlertAlways;
    public int recordFormat;
    public int exportFormat;
    // The embedded PTT screen's saved slot ("channelId,slot", KEY_SAVED_SLOT_INFO), restored while restoreSlot is set.
    public boolean restoreSlot;
    public String savedSlotInfo;
    // The Bluetooth PTT button is connected (in memory only).
    public boolean buttonConnected;
    public boolean showUpgradePopup;
    public boolean fixVerticalMode;
    public int logoId;
    /**
     * Prefix for nearly every storage key. getInstance sets it to "", so reads and writes made
     * before loadAllPreferences use unprefixed keys, such as "KEY_SEND_LOCATION" instead of
     * "u1@siteKEY_SEND_LOCATION" for user "u1@site".
     */
    public String myId;
    public int lastUploadPercent;
    /**
     * Plain int setting, 10 by default and as the load fallback. Its meaning is left to the code
     * that reads it.
     */
    public int mapService;
    /** Full map: a click on another user's marker opens their BuddyDialog (otherwise the info window). */
    public boolean showMarkerDialog = true;

    /**
     * Creates the singleton on first use and fills every field with a built-in default. Stored
     * values are applied only when loadAllPreferences is called afterwards. On later calls the
     * argument matters only if the context field has become null. The null check and creation take
     * no lock, so two threads calling first at the same time could each build an instance.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings();

            // These defaults hold only until loadAllPreferences runs. From then on, a key that was
            // never written takes the fallback passed in that method, which is not always the same
            // value.
            instance.provisionServerUri = "";
            instance.goToLogin = true;
            instance.useDisconnectionSound = true;
            instance.sendsIvoiceVideoPtt = true;
            instance.sendsIvoiceVideoOneToOnePtt = true;
            instance.endIvoiceVideoPtt = true;
            instance.usePttReceiveLockSound = true;
            instance.useOneToOnePttReceiveLockSound = true;
            instance.useSosSoundSetting = true;
            instance.useSosSendSoundSetting = false;
            instance.useAlertSoundSetting = true;
            instance.searchableMyInfo = false;
            instance.notReceiveVoiceVideo = true;
            instance.notReceiveChat = true;
            instance.notReceiveShareVideo = true;
            instance.notReceiveJoinChannel = false;
            instance.useVibrationAtVoiceVideoPtt = false;
            instance.unusedFlag = true;
            instance.notReceiveRequestFriends = true;
            instance.notReceiveInviteMeToChannel = true;
            instance.notReceiveSubscribeChannel = true;
            instance.sendLocation = false;
            instance.batteryDetection = false;
            instance.manDown = false;
            instance.manMovement = false;
            instance.emergencyDetectionStartNow = false;
            instance.emergencyDetectionReservedStart = false;
            instance.emergencyDetectionNfc = false;
            instance.emergencyException = false;
            instance.locationNfc = false;
            instance.activeNfc = false;
            instance.autoRotateScreen = true;
            instance.pttOptionLock = false;
            instance.useUserInfoPopup = true;
            instance.pushToken = "";
            instance.pushButtonType = PttMode2.PRESS_AND_HOLD;
            instance.bluetoothButtonType = PttDeviceType.AUTO;
            instance.externalButtonType = KeyMode.AUTO;
            instance.sosExternalButtonType = TargetMode.AUTO;
            instance.previousChannelButtonType = TargetMode.AUTO;
            instance.nextChannelButtonType = TargetMode.AUTO;
            instance.lockPasswordType = LockPasswordType.ACCOUNT_PASSWORD;
            instance.changeChannelButtonType = ChangeChannelButtonType.NONE;
            instance.playMode = AudioCodecType.VOIP;
            instance.micMode = AudioCodec.MP3;
            instance.customButtonValue = -1;
            instance.customChannelPreviousButtonValue = -1;
            instance.customChannelNextButtonValue = -1;
            instance.customSosButtonValue = -1;
            instance.useH265 = false;
            instance.useUploadH265 = true;
            instance.audioQuality = VideoQuality.QUALITY_MEDIUM;
            instance.voxType = VoxMode.VOX_OFF;
            instance.voxSensitivity = 0;
            instance.micAmp = 0;
            instance.playAmp = 0;
            instance.unlockDelay = 0;
            instance.embeddedRotationType = 4;
            instance.androidRotationType = 1;
            instance.voipVolume = 100;
            instance.mp3Volume = 100;
            instance.customPttButtonDetectionType = -1;
            instance.mainFontType = 1;
            instance.listFontType = 1;
            instance.pttFontType = 1;
            instance.chatFontType = 1;
            instance.videoQuality = VideoQuality.QUALITY_LOW;
            instance.notReceiveOnlyVoice = false;
            instance.usbDeviceButtonType = BnpSmartSeeMode.DISABLE;
            instance.videoShareQuality = VideoQuality2.QUALITY_MEDIUM;
            instance.uploadVideoQuality = QualityLevel.QUALITY_MEDIUM;
            instance.locationSensitivity = Priority.LOW;
            instance.locationTransferCycle = LocationInterval.Basics;
            instance.manMovementType = SettingMode.GENERAL_SETTING;
            instance.biterate = "1024";
            instance.frameRate = "15";
            instance.keyFrameRate = "1";
            instance.uvcImageFormat = 1;
            instance.uvcResolution = 1;
            instance.uvcWidth = 0;
            instance.uvcHeight = 0;
            instance.bluetoothButtonName = "";
            instance.bluetoothButtonId = "";
            instance.lmValue = "";
            instance.videoShareAutoRecording = false;
            instance.hardwareAcceleration = true;
            instance.useUsbCamera = false;
            instance.forceAppExit = false;
            instance.savePttHistory = true;
            instance.saveSendingPttHistory = false;
            instance.pttHistoryStorageSize = 100;
            instance.emergencyCheckTime = 60;
            instance.chatSelectDeletion = "";
            instance.pttSelectDeletion = "";
            instance.capacityLimitSize = 100;
            // Evaluated in int arithmetic as 100,000,000, which fits in an int, and then widened
            // to long.
            instance.fileLimitSize = 100 * 1000 * 1000;
            instance.showChartWhenPushToTalk = true;
            instance.appRestartAfterReboot = true;
            instance.screenLockWhenPushToTalk = true;
            instance.foregroundAppWhenPushToTalk = false;
            instance.fastRetry = true;
            instance.kioskMode = false;
            instance.useOnlyTcpOnWifi = true;
            instance.useOnlyTcpOnMobile = true;
            instance.inputDenoiserEnabled = false;
            instance.outputDenoiserEnabled = false;
            instance.inputLpfEnabled = false;
            instance.outputLpfEnabled = false;
            instance.outputSpeakerAutoOffEnabled = true;
            instance.micToSpeakerEnabled = false;
            instance.networkLogging = false;
            instance.developmentLogging = false;
            instance.useMulticast = false;
            instance.pttMode = PttMode.VOICE_PTT;
            instance.videoPttCameraType = CameraFacing.FRONT_CAMERA;
            instance.videoShareCameraType = CameraFacing.BACK_CAMERA;
            instance.chatDeletionCycle = 0;
            instance.pttDeletionCycle = 0;
            instance.chatAlarmTime = 0;
            instance.pttAlarmTime = 0;
            instance.sunday = true;
            instance.monday = true;
            instance.tuesday = true;
            instance.wednesday = true;
            instance.thursday = true;
            instance.friday = true;
            instance.saturday = true;

            // Left null on purpose here. loadAllPreferences replaces it with a HashSet, so code
            // that runs before the first load must handle null.
            instance.myFriendsIds = null;
            instance.bluetoothBatterySaveMode = false;
            instance.videoShareButtonValue = -1;
            instance.lastPttPlayButtonValue = -1;
            instance.lastPttPlayButtonType = SideButtonMode.OFF;
            instance.useLastPttPlayButtonWhenMediaPlaying = false;
            instance.useLastPttPlayButtonWhenScreenOff = false;
            instance.useLastPttPlayButtonWhenMediaPlayingCustomButton = false;
            instance.useLastPttPlayButtonWhenScreenOffCustomButton = false;
            instance.useScreenOffVideoShare = false;
            instance.useTouchScreen = true;
            instance.isFloatingPtt = false;
            instance.isMagnetic = false;
            instance.isNotificationPtt = true;
            instance.isDisableScreenPtt = false;
            instance.readAlertMessage = false;
            instance.isUseInterception = false;
            instance.isUseSosLongKey = false;
            instance.isSkipConnectedChannel = false;
            instance.showChannelJoin = false;
            instance.activateScreenOnLockScreen = false;
            instance.showSpeakerPhoneIcon = false;
            instance.isBeaconSupport = false;
            instance.isWifiApSupport = false;
            instance.mapService = 10;
            instance.isExternalDeviceSupport = false;
            instance.floatingX = 0;
            instance.floatingY = 0;
            instance.useEarphoneType = EarphoneButtonMode.DEFAULT_EARPHONE_TOGGLE;
            instance.notBluetoothHeadset = false;
            instance.notBluetoothPttButton = false;
            instance.useEarphoneWhenScreenOff = true;
            instance.forceObtainEarphoneMediaButton = false;
            instance.showLocationPopup = false;
            instance.showUpgradePopup = true;
            instance.fixVerticalMode = true;
            instance.logoId = 0;
            instance.myId = "";
            instance.lastUploadPercent = 0;
            // The first caller's Context is kept for the life of the singleton. Storage calls
            // depend on it, so it is set before getInstance returns.
            instance.context = context;
        }
        // Covers an instance whose public context field was cleared. A non-null context already
        // set is never replaced by a newer argument.
        if (instance.context == null) {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Replaces nearly every field with the stored value for the current account, or that key's
     * fallback. Call it after getInstance and once PttRepository has a userAccount, for example
     * again after a different user logs in. It only reads, except that myId is reassigned first.
     */
    public void loadAllPreferences() {
        // myId must be set before any other read, because every helper prefixes keys with it. For
        // an account titled "u1@site", the next boolean read looks up "u1@siteKEY_AUTO_LOGIN".
        myId = PttRepository.getInstance(context).userAccount.title;
        LogUtil.appendAndLog(new StringBuilder("PTTPreferences loadAllPreferences myID : "), myId, "PTTPreferences");
        provisionServerUri = getStringPreference("KEY_PROVISION_SERVER_URI", "");
        getBooleanPreference("KEY_AUTO_LOGIN", true);
        getBooleanPreference("KEY_SAVE_ID", true);
        goToLogin = getBooleanPreference("KEY_GO_TO_LOGIN", true);
        useDisconnectionSound = getBooleanPreference("KEY_USE_DISCONNECTION_SOUND", true);
        sendsIvoiceVideoPtt = getBooleanPreference("KEY_SENDS_IVOICE_VIDEO_PTT", true);
        sendsIvoiceVideoOneToOnePtt = getBooleanPreference("KEY_SENDS_IVOICE_VIDEO_ONE_TO_ONE_PTT", true);
        endIvoiceVideoPtt = getBooleanPreference("KEY_END_IVOICE_VIDEO_PTT", true);
        usePttReceiveLockSound = getBooleanPreference("KEY_USE_PTT_RECEIVE_LOCK_SOUND", true);
        useOneToOnePttReceiveLockSound = getBooleanPreference("KEY_USE_ONE_TO_ONE_PTT_RECEIVE_LOCK_SOUND", true);
        useSosSoundSetting = getBooleanPreference("KEY_USE_SOS_SOUND_SETTING", true);
        useSosSendSoundSetting = getBooleanPreference("KEY_USE_SOS_SEND_SOUND_SETTING", false);
        useAlertSoundSetting = getBooleanPreference("KEY_USE_ALERT_SOUND_SETTING", true);
        searchableMyInfo = getBooleanPreference("KEY_SEARCHABLE_MYINFO", false);
        notReceiveVoiceVideo = getBooleanPreference("KEY_NOT_RECEIVE_VOICE_VIDEO", true);
        notReceiveChat = getBooleanPreference("KEY_NOT_RECEIVE_CHAT", true);
        notReceiveShareVideo = getBooleanPreference("KEY_NOT_RECEIVE_SHARE_VIDEO", true);
        notReceiveJoinChannel = getBooleanPreference("KEY_NOT_RECEIVE_JOIN_CHANNEL", false);
        useVibrationAtVoiceVideoPtt = getBooleanPreference("KEY_USE_VIBRATION_AT_VOICEVIDEOPTT", false);
        getBooleanPreference("KEY_NOT_RECEIVE_REQUEST_CONNECT", true);
        notReceiveRequestFriends = getBooleanPreference("KEY_NOT_RECEIVE_REQUEST_FRIENDS", true);
        notReceiveInviteMeToChannel = getBooleanPreference("KEY_NOT_RECEIVE_INVITE_ME_TO_CHANNEL", true);
        notReceiveSubscribeChannel = getBooleanPreference("KEY_NOT_RECEIVE_SUBSCRIBE_CHANNEL", true);
        sendLocation = getBooleanPreference("KEY_SEND_LOCATION", false);
        autoRotateScreen = getBooleanPreference("KEY_AUTO_ROTATE_SCREEN", true);
        pttOptionLock = getBooleanPreference("KEY_PTT_OPTION_LOCK", false);
        manDown = getBooleanPreference("KEY_MAN_DOWN", false);
        manMovement = getBooleanPreference("KEY_MAN_MOVEMENT", false);
        batteryDetection = getBooleanPreference("KEY_BATTERY_DETECTION", false);
        emergencyDetectionStartNow = getBooleanPreference("KEY_EMERGENCY_DETECTION_START_NOW", false);
        emergencyDetectionReservedStart = getBooleanPreference("KEY_EMERGENCY_DETECTION_RESERVED_START", false);
        emergencyDetectionNfc = getBooleanPreference("KEY_EMERGENCY_DETECTION_NFC", false);
        emergencyException = getBooleanPreference("KEY_EMERGENCY_EXCEPTION", false);
        locationNfc = getBooleanPreference("KEY_LOCATION_NFC", false);
        useUserInfoPopup = getBooleanPreference("KEY_USE_USERINFO_POPUP", true);
        activeNfc = getBooleanPreference("KEY_ACTIVE_NFC", false);

        // Stored values are enum ordinals; an unknown ordinal leaves the field null.
        int pressMode = getIntPreference(0, "KEY_PUSH_BUTTON_TYPE");
        // Clearing the field before the search is why a stored ordinal with no matching constant
        // yields null instead of the previous value. For example, stored 9 against an enum of
        // three constants leaves pushButtonType null.
        pushButtonType = null;
        for (PttMode2 m : PttMode2.values()) {
            if (m.ordinal() == pressMode) {
                pushButtonType = m;
                break;
            }
        }

        int buttonType = getIntPreference(0, "KEY_BLUETOOTH_BUTTON_TYPE");
        bluetoothButtonType = null;
        for (PttDeviceType t : PttDeviceType.values()) {
            if (t.ordinal() == buttonType) {
                bluetoothButtonType = t;
                break;
            }
        }

        buttonType = getIntPreference(0, "KEY_EXTERNAL_BUTTON_TYPE");
        externalButtonType = null;
        for (KeyMode t : KeyMode.values()) {
            if (t.ordinal() == buttonType) {
                externalButtonType = t;
                break;
            }
        }

        buttonType = getIntPreference(0, "KEY_PREVIOUS_CHANNEL_BUTTON_TYPE");
        previousChannelButtonType = null;
        for (TargetMode t : TargetMode.values()) {
            if (t.ordinal() == buttonType) {
                previousChannelButtonType = t;
                break;
            }
        }

        buttonType = getIntPreference(0, "KEY_NEXT_CHANNEL_BUTTON_TYPE");
        nextChannelButtonType = null;
        for (TargetMode t : TargetMode.values()) {
            if (t.ordinal() == buttonType) {
                nextChannelButtonType = t;
                break;
            }
        }

        int sosTargetMode = getIntPreference(0, "KEY_SOS_EXTERNAL_BUTTON_TYPE");
        sosExternalButtonType = null;
        for (TargetMode m : TargetMode.values()) {
            if (m.ordinal() == sosTargetMode) {
                sosExternalButtonType = m;
                break;
            }
        }

        int authType = getIntPreference(0, "KEY_LOCK_PASSWORD_TYPE");
        lockPasswordType = null;
        for (LockPasswordType t : LockPasswordType.values()) {
            if (t.ordinal() == authType) {
                lockPasswordType = t;
                break;
            }
        }

        int e = getIntPreference(0, "KEY_CHANGE_CHANNEL_BUTTON_TYPE");
        changeChannelButtonType = null;
        for (ChangeChannelButtonType m : ChangeChannelButtonType.values()) {
            if (m.ordinal() == e) {
                changeChannelButtonType = m;
                break;
            }
        }

        // The fallback here is ordinal 1, not 0 as for most other enum keys, so with nothing
        // stored playMode becomes the second constant of AudioCodecType.
        int mode = getIntPreference(1, "KEY_PLAY_MODE");
        playMode = null;
        for (AudioCodecType m : AudioCodecType.values()) {
            if (m.ordinal() == mode) {
                playMode = m;
                break;
            }
        }

        int mode2 = getIntPreference(0, "KEY_MIC_MODE");
        micMode = null;
        for (AudioCodec m : AudioCodec.values()) {
            if (m.ordinal() == mode2) {
                micMode = m;
                break;
            }
        }

        customButtonValue = getIntPreference(-1, "CUSTOM_BUTTON_VALUE");
        customChannelPreviousButtonValue = getIntPreference(-1, "CUSTOM_CHANNEL_PREVIOUS_BUTTON_VALUE");
        customChannelNextButtonValue = getIntPreference(-1, "CUSTOM_CHANNEL_NEXT_BUTTON_VALUE");
        customSosButtonValue = getIntPreference(-1, "CUSTOM_SOS_BUTTON_VALUE");
        useH265 = getBooleanPreference("KEY_USE_H265", false);
        useUploadH265 = getBooleanPreference("KEY_USE_UPLOAD_H265", true);

        // Fallback ordinal 4. If VideoQuality has fewer than five constants, a first load with
        // nothing stored leaves audioQuality null.
        int audioQuality = getIntPreference(4, "KEY_AUDIO_QUALITY");
        this.audioQuality = null;
        for (VideoQuality m : VideoQuality.values()) {
            if (m.ordinal() == audioQuality) {
                this.audioQuality = m;
                break;
            }
        }

        // Unlike the literal fallbacks elsewhere, this one is taken from the constant's own
        // ordinal. If VideoQuality is reordered, the fallback still resolves to QUALITY_LOW.
        int vQuality = getIntPreference(VideoQuality.QUALITY_LOW.ordinal(), "KEY_VIDEO_QUALITY");
        videoQuality = null;
        for (VideoQuality m : VideoQuality.values()) {
            if (m.ordinal() == vQuality) {
                videoQuality = m;
                break;
            }
        }

        // Each quality enum below has its own literal fallback ordinal: 3 for share, 1 for upload,
        // 2 for location sensitivity.
        int vsQuality = getIntPreference(3, "KEY_VIDEO_SHARE_QUALITY");
        videoShareQuality = null;
        for (VideoQuality2 m : VideoQuality2.values()) {
            if (m.ordinal() == vsQuality) {
                videoShareQuality = m;
                break;
            }
        }

        int uvQuality = getIntPreference(1, "KEY_UPLOADVIDEO_QUALITY");
        uploadVideoQuality = null;
        for (QualityLevel m : QualityLevel.values()) {
            if (m.ordinal() == uvQuality) {
                uploadVideoQuality = m;
                break;
            }
        }

        int lSen = getIntPreference(2, "KEY_LOCATION_SENSITIVITY");
        locationSensitivity = null;
        for (Priority m : Priority.values()) {
            if (m.ordinal() == lSen) {
                locationSensitivity = m;
                break;
            }
        }

        int lcycle = getIntPreference(0, "KEY_LOCATION_TRANSFER_CYCLE");
        locationTransferCycle = null;
        for (LocationInterval m : LocationInterval.values()) {
            if (m.ordinal() == lcycle) {
                locationTransferCycle = m;
                break;
            }
        }

        int mdm = getIntPreference(0, "KEY_MAN_MOVEMENT_TYPE");
        manMovementType = null;
        for (SettingMode m : SettingMode.values()) {
            if (m.ordinal() == mdm) {
                manMovementType = m;
                break;
            }
        }

        int vox = getIntPreference(0, "KEY_VOX_TYPE");
        voxType = null;
        for (VoxMode m : VoxMode.values()) {
            if (m.ordinal() == vox) {
                voxType = m;
                break;
            }
        }

        // Plain ints stored as given by whichever code writes them. The fallbacks are 0, or 100
        // for both volumes, matching getInstance.
        voxSensitivity = getIntPreference(0, "KEY_VOX_SENSITIVITY");
        playAmp = getIntPreference(0, "KEY_PLAY_AMP");
        micAmp = getIntPreference(0, "KEY_MIC_AMP");
        unlockDelay = getIntPreference(0, "KEY_UNLOCK_DELAY");

        mp3Volume = getIntPreference(100, "KEY_MP3_VOLUME");
        voipVolume = getIntPreference(100, "KEY_VOIP_VOLUME");
        // Rotation types are plain ints with fallbacks 4 and 1. setEmbeddedRotationType and
        // setAndroidRotationType store them unchanged.
        embeddedRotationType = getIntPreference(4, "KEY_EMBEDDED_ROTATION_TYPE");
        androidRotationType = getIntPreference(1, "KEY_ANDROID_ROTATION_TYPE");

        customPttButtonDetectionType = getIntPreference(-1, "KEY_CUSTOM_PTT_BUTTON_DETECTION_TYPE");
        getIntPreference(0, "KEY_LAST_OTA_CUSTOM_ID");
        getStringPreference("KEY_LAST_OTA_CUSTOM_CONTENT", "");
        getIntPreference(0, "KEY_LAST_DEVICE_CUSTOM_ID");
        getStringPreference("KEY_LAST_DEVICE_CUSTOM_CONTENT", "");

        int bds = getIntPreference(0, "KEY_USB_DEVICE_BUTTON_TYPE");
        usbDeviceButtonType = null;
        for (BnpSmartSeeMode m : BnpSmartSeeMode.values()) {
            if (m.ordinal() == bds) {
                usbDeviceButtonType = m;
                break;
            }
        }

        mapService = getIntPreference(10, "KEY_MAP_SERVICE");

        mainFontType = getIntPreference(1, "KEY_MAIN_FONT_TYPE");
        listFontType = getIntPreference(1, "KEY_LIST_FONT_TYPE");
        pttFontType = getIntPreference(1, "KEY_PTT_FONT_TYPE");
        chatFontType = getIntPreference(1, "KEY_CHAT_FONT_TYPE");

        biterate = getStringPreference("KEY_BITERATE", "512");
        frameRate = getStringPreference("KEY_FRAME_RATE", "10");
        keyFrameRate = getStringPreference("KEY_KEY_FRAME_RATE", "3");
        resolution = getStringPreference("KEY_RESOLUTION", "1280,720");
        getStringPreference("KEY_UPGRADE_VERSION", "");

        // The stored code is mapped to the in-memory form: 100 gives 1, 200 gives 2, 300 gives 3.
        // Any other stored number, such as 250, matches no branch, so uvcImageFormat keeps
        // whatever it held before (1 after getInstance).
        int uvcImageType = getIntPreference(100, "KEY_UVC_IMAGEFORMAT");
        if (uvcImageType == 100) {
            uvcImageFormat = 1;
        } else if (uvcImageType == 200) {
            uvcImageFormat = 2;
        } else if (uvcImageType == 300) {
            uvcImageFormat = 3;
        }

        // 100 gives 1 and 200 gives 2. Other numbers leave uvcResolution as it was.
        // setUvcResolution writes 200 for every value except 1, so a reload keeps the value within
        // 1 and 2.
        int uvcReso = getIntPreference(100, "KEY_UVC_RESOLUTION");
        if (uvcReso == 100) {
            uvcResolution = 1;
        } else if (uvcReso == 200) {
            uvcResolution = 2;
        }
        // Width and height are read as plain ints, with 0 when never stored. Nothing here ties
        // them to uvcResolution.
        uvcWidth = getIntPreference(0, "KEY_UVC_WIDTH");
        uvcHeight = getIntPreference(0, "KEY_UVC_HEIGHT");

        getStringPreference("KEY_USB_CAMERA_DEVICE", "");
        bluetoothButtonName = getStringPreference("KEY_BLUETOOTH_BUTTON_NAME", "");
        bluetoothButtonId = getStringPreference("KEY_BLUETOOTH_BUTTON_ID", "");
        lmValue = getStringPreference("KEY_LM_VALUE", "");

        videoShareAutoRecording = getBooleanPreference("KEY_VIDEO_SHARE_AUTO_RECORDING", false);
        hardwareAcceleration = getBooleanPreference("KEY_HARDWARE_ACCELERATION", true);
        useUsbCamera = getBooleanPreference("KEY_USE_USB_CAMERA", false);
        forceAppExit = getBooleanPreference("KEY_FORCE_APP_EXIT", false);
        notReceiveOnlyVoice = getBooleanPreference("KEY_NOT_RECEIVE_ONLY_VOICE", false);
        savePttHistory = getBooleanPreference("KEY_SAVE_PTT_HISTORY", true);
        saveSendingPttHistory = getBooleanPreference("KEY_SAVE_SENDING_PTT_HISTORY", false);
        pttHistoryStorageSize = getIntPreference(100, "KEY_PTT_HISTORY_STORAGE_SIZE");
        emergencyCheckTime = getIntPreference(60, "KEY_EMERGENCY_CHECK_TIME");
        chatSelectDeletion = getStringPreference("KEY_CHAT_SELECT_DELETION", Integer.toString(0));
        pttSelectDeletion = getStringPreference("KEY_PTT_SELECT_DELETION", Integer.toString(0));
        capacityLimitSize = getIntPreference(100, "KEY_CAPACITY_LIMIT_SIZE");
        // Read with getLong because this key holds a long. Reading it through getIntPreference
        // would make SharedPreferences throw ClassCastException. The key is built with the same
        // myId prefix as the helpers.
        fileLimitSize = context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE)
                .getLong(myId + "KEY_FILE_LIMIT_SIZE", 100 * 1000 * 1000);
        showChartWhenPushToTalk = getBooleanPreference("KEY_SHOW_CHART_WHEN_PUSH_TO_TALK", true);
        appRestartAfterReboot = getBooleanPreference("KEY_APP_RESTART_AFTER_REBOOT", true);
        screenLockWhenPushToTalk = getBooleanPreference("KEY_SCREEN_LOCK_WHEN_PUSH_TO_TALK", true);
        foregroundAppWhenPushToTalk = getBooleanPreference("KEY_FOREGROUND_APP_WHEN_PUSH_TO_TALK", false);
        fastRetry = getBooleanPreference("KEY_FAST_RETRY", true);
        kioskMode = getBooleanPreference("KEY_KIOSK_MODE", false);
        useOnlyTcpOnWifi = getBooleanPreference("KEY_USE_ONLY_TCP_ON_WIFI", true);
        useOnlyTcpOnMobile = getBooleanPreference("KEY_USE_ONLY_TCP_ON_MOBILE", true);
        inputDenoiserEnabled = getBooleanPreference("KEY_INPUT_DENOISER_ENABLED", false);
        outputDenoiserEnabled = getBooleanPreference("KEY_OUTPUT_DENOISER_ENABLED", false);
        inputLpfEnabled = getBooleanPreference("KEY_INPUT_LPF_ENABLED", false);
        outputLpfEnabled = getBooleanPreference("KEY_OUTPUT_LPF_ENABLED", false);
        outputSpeakerAutoOffEnabled = getBooleanPreference("KEY_OUTPUT_SPEAKER_AUTO_OFF_ENABLED", true);
        micToSpeakerEnabled = getBooleanPreference("KEY_MIC_TO_SPEAKER_ENABLED", false);
        networkLogging = getBooleanPreference("KEY_NETWORK_LOGGING", false);
        developmentLogging = getBooleanPreference("KEY_DEVELOPMENT_LOGGING", false);
        useMulticast = getBooleanPreference("KEY_USE_MULTICAST", false);
        pushToken = getStringPreference("KEY_PUSH_TOKEN", "");

        int pMode = getIntPreference(0, "KEY_PTT_MODE");
        pttMode = null;
        for (PttMode m : PttMode.values()) {
            if (m.ordinal() == pMode) {
                pttMode = m;
                break;
            }
        }

        int cameramode = getIntPreference(0, "KEY_VIDEO_PTT_CAMERA_TYPE");
        videoPttCameraType = null;
        for (CameraFacing m : CameraFacing.values()) {
            if (m.ordinal() == cameramode) {
                videoPttCameraType = m;
                break;
            }
        }

        int sharecameramode = getIntPreference(1, "KEY_VIDEO_SHARE_CAMERA_TYPE");
        videoShareCameraType = null;
        for (CameraFacing m : CameraFacing.values()) {
            if (m.ordinal() == sharecameramode) {
                videoShareCameraType = m;
                break;
            }
        }

        chatDeletionCycle = getIntPreference(0, "KEY_CHAT_DELETION_CYCLE");
        pttDeletionCycle = getIntPreference(0, "KEY_PTT_DELETION_CYCLE");
        chatAlarmTime = getIntPreference(0, "KEY_CHAT_ALARM_TIME");
        pttAlarmTime = getIntPreference(0, "KEY_PTT_ALARM_TIME");

        sunday = getBooleanPreference("KEY_SUNDAY", true);
        monday = getBooleanPreference("KEY_MONDAY", true);
        tuesday = getBooleanPreference("KEY_TUESDAY", true);
        wednesday = getBooleanPreference("KEY_WEDNESDAY", true);
        thursday = getBooleanPreference("KEY_THURSDAY", true);
        friday = getBooleanPreference("KEY_FRIDAY", true);
        saturday = getBooleanPreference("KEY_SATURDAY", true);
        showLocationPopup = getBooleanPreference("KEY_SHOW_LOCATION_POPUP", false);

        showUpgradePopup = getBooleanPreference("KEY_SHOW_UPGRAGE_POPUP", true);
        fixVerticalMode = getBooleanPreference("KEY_FIX_VERTICAL_MODE", true);

        myFriendsIds = new HashSet();
        // getStringSet returns a set that belongs to SharedPreferences and must not be modified.
        // The elements are therefore copied into a new HashSet that the app can change freely.
        Set<String> friendsIds = context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE)
                .getStringSet(myId + "KEY_MY_FRIENDS_IDS", new HashSet());
        if (friendsIds != null) {
            myFriendsIds = new HashSet<>();
            ((HashSet) myFriendsIds).addAll(friendsIds);
        }
        // Free-form strings with "" as fallback. savedSlotInfo is consulted only while restoreSlot
        // is set.
        awakeChannelUserData = getStringPreference("KEY_AWAKE_CHANNEL_USER_DATA", "");
        userSettingPassword = getStringPreference("KEY_USER_SETTING_PASSWORD", "");
        savedSlotInfo = getStringPreference("KEY_SAVED_SLOT_INFO", "");
        bluetoothBatterySaveMode = getBooleanPreference("KEY_BLUETOOTH_BATTERY_SAVE_MODE", false);

        // Two more raw button values with -1 as the not-set fallback, like the custom button
        // values above.
        videoShareButtonValue = getIntPreference(-1, "KEY_VIDEO_SHARE_BUTTON_VALUE");
        lastPttPlayButtonValue = getIntPreference(-1, "KEY_LAST_PTT_PLAY_BUTTON_VALUE");

        int ptrPlayMode = getIntPreference(0, "KEY_LAST_PTT_PLAY_BUTTON_TYPE");
        lastPttPlayButtonType = null;
        for (SideButtonMode m : SideButtonMode.values()) {
            if (m.ordinal() == ptrPlayMode) {
                lastPttPlayButtonType = m;
                break;
            }
        }

        useLastPttPlayButtonWhenMediaPlaying = getBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_MEDIA_PLAYING", false);
        useLastPttPlayButtonWhenScreenOff = getBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_SCREEN_OFF", false);
        useLastPttPlayButtonWhenMediaPlayingCustomButton = getBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_MEDIA_PLAYING_CUSTOM_BUTTON", false);
        useLastPttPlayButtonWhenScreenOffCustomButton = getBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_SCREEN_OFF_CUSTOM_BUTTON", false);

        useScreenOffVideoShare = getBooleanPreference("KEY_USE_SCREEN_OFF_VIDEOSHARE", false);
        useTouchScreen = getBooleanPreference("KEY_USE_TOUCH_SCREEN", true);

        isFloatingPtt = getBooleanPreference("KEY_IS_FLOATING_PTT", false);
        isMagnetic = getBooleanPreference("KEY_IS_MAGNETIC", false);
        isNotificationPtt = getBooleanPreference("KEY_IS_NOTIFICATION_PTT", true);
        isDisableScreenPtt = getBooleanPreference("KEY_IS_DISABLE_SCREEN_PTT", false);
        readAlertMessage = getBooleanPreference("KEY_READ_ALERT_MESSAGE", false);
        isUseInterception = getBooleanPreference("KEY_IS_USE_INTERCEPTION", false);
        isUseSosLongKey = getBooleanPreference("KEY_IS_USE_SOS_LONG_KEY", false);
        showChannelJoin = getBooleanPreference("KEY_SHOW_CHANNEL_JOIN", false);
        activateScreenOnLockScreen = getBooleanPreference("KEY_ACTIVATE_SCREEN_ON_LOCK_SCREEN", false);
        showSpeakerPhoneIcon = getBooleanPreference("KEY_SHOW_SPEAKER_PHONE_ICON", false);
        isBeaconSupport = getBooleanPreference("KEY_IS_BEACON_SUPPORT", false);
        isWifiApSupport = getBooleanPreference("KEY_IS_WIFI_AP_SUPPORT", false);
        isExternalDeviceSupport = getBooleanPreference("KEY_IS_EXTERNAL_DEVICE_SUPPORT", false);
        // The default depends on the running package name. It is true only under exactly
        // "com.lorletra.proptt" and false for every other package. A stored value wins in both cases.
        if(context.getPackageName().equals("com.lorletra.proptt")) {
            isSkipConnectedChannel = getBooleanPreference("KEY_IS_SKIP_CONNECTED_CHANNEL", true);
        } else {
            isSkipConnectedChannel = getBooleanPreference("KEY_IS_SKIP_CONNECTED_CHANNEL", false);
        }

        // Position values stored as ints, 0 when never stored. The shown code sets them only here
        // and in getInstance.
        floatingX = getIntPreference(0, "KEY_IS_FLOATING_X");
        floatingY = getIntPreference(0, "KEY_IS_FLOATING_Y");
        useEarphoneWhenScreenOff = getBooleanPreference("KEY_USE_EARPHONE_WHEN_SCREEN_OFF", false);

        // Earphone button mode is stored as an ordinal like the other enums. With nothing stored
        // it is the first constant of EarphoneButtonMode.
        int type = getIntPreference(0, "KEY_USE_EARPHONE_VALUE");
        useEarphoneType = null;
        for (EarphoneButtonMode m : EarphoneButtonMode.values()) {
            if (m.ordinal() == type) {
                useEarphoneType = m;
                break;
            }
        }

        notBluetoothHeadset = getBooleanPreference("KEY_NOT_BLUETOOTH_HEADSET", false);
        notBluetoothPttButton = getBooleanPreference("KEY_NOT_BLUETOOTH_PTTBUTTON", false);

        forceObtainEarphoneMediaButton = getBooleanPreference("KEY_FORCE_OBTAIN_EARPHONE_MEDIA_BUTTON", false);

        getBooleanPreference("KEY_USE_SPECIFY_PREVIOUS_CHANNEL_BUTTON", false);
        getBooleanPreference("KEY_USE_SPECIFY_NEXT_CHANNEL_BUTTON", false);
        logoId = getIntPreference(0, "KEY_LOGOID");

        // The logo is kept as Base64 text. Base64.decode throws IllegalArgumentException on
        // malformed input, and that would end loadAllPreferences here, before lastUploadPercent is
        // read.
        String logodata = getStringPreference("KEY_LOGODATA", "");
        if (logodata != null) {
            byte[] bytes = Base64.decode(logodata, Base64.DEFAULT);
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        // Last value read. It comes after the logo step, so an exception there leaves this field
        // at its earlier value.
        lastUploadPercent = getIntPreference(0, "KEY_LAST_UPLOAD_PERCENT");
    }

    /**
     * Persists under the current user's prefix. This is the same key that
     * getProvisionServerUriForUser(myId) reads.
     */
    public void setProvisionServerUri(String provisionServerUri) {
        LogUtil.appendAndLog(new StringBuilder("setProvisionServerURI => provisionServerURI : ").append(provisionServerUri).append(" myID : "), myId, "PTTPreferences");
        this.provisionServerUri = provisionServerUri;
        putStringPreference("KEY_PROVISION_SERVER_URI", provisionServerUri);
    }

    /**
     * Keys the value by the given userId instead of myId, so it can be written for an account
     * before that account becomes current. For "u2", the key is "u2KEY_PROVISION_SERVER_URI". The
     * in-memory field is still overwritten, whatever the user.
     */
    public void setProvisionServerUriForUser(String userId, String provisionServerUri) {
        DLog.log("PTTPreferences", "setProvisionServerURI => provisionServerURI : " + provisionServerUri + " userID : " + userId);
        this.provisionServerUri = provisionServerUri;
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE).edit();
        editor.putString(userId + "KEY_PROVISION_SERVER_URI", provisionServerUri);
        editor.commit();
    }

    /**
     * Returns "" when nothing was stored for that user. A null userId throws NullPointerException
     * at concat.
     */
    public String getProvisionServerUriForUser(String userId) {
        return context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE)
                .getString(userId.concat("KEY_PROVISION_SERVER_URI"), "");
    }

    /**
     * Reads storage on every call; no field caches it. It returns true for an account that never
     * stored a choice.
     */
    public boolean isAutoLogin() {
        LogUtil.appendAndLog(new StringBuilder("isAutoLogin=> myID : "), myId, "PTTPreferences");
        return getBooleanPreference("KEY_AUTO_LOGIN", true);
    }

    /** The push token this device registered (KEY_PUSH_TOKEN); a logout clears it. */
    public void setAuthToken(String token) {
        pushToken = token;
        putStringPreference("KEY_PUSH_TOKEN", token);
    }

    /**
     * Persists the slot string. It is read back into savedSlotInfo by loadAllPreferences.
     */
    public void setSavedSlotInfo(String savedSlotInfo) {
        this.savedSlotInfo = savedSlotInfo;
        putStringPreference("KEY_SAVED_SLOT_INFO", savedSlotInfo);
    }

    /**
     * In memory only, so it is false again after a restart until the button reports its state.
     */
    public void setButtonConnected(boolean buttonConnected) {
        this.buttonConnected = buttonConnected;
    }

    /**
     * Storage only. isAutoLogin reads the key back directly, so no field has to stay in step.
     */
    public void setAutoLogin(boolean autoLogin) {
        putBooleanPreference("KEY_AUTO_LOGIN", autoLogin);
    }

    /**
     * Like isAutoLogin, this reads storage on each call and falls back to true.
     */
    public boolean isSaveId() {
        LogUtil.appendAndLog(new StringBuilder("isSaveID=> myID : "), myId, "PTTPreferences");
        return getBooleanPreference("KEY_SAVE_ID", true);
    }

    public void setSaveId(boolean saveId) {
        putBooleanPreference("KEY_SAVE_ID", saveId);
    }

    public void setGoToLogin(boolean goToLogin) {
        this.goToLogin = goToLogin;
        putBooleanPreference("KEY_GO_TO_LOGIN", goToLogin);
    }

    public void setUseDisconnectionSound(boolean useDisconnectionSound) {
        this.useDisconnectionSound = useDisconnectionSound;
        putBooleanPreference("KEY_USE_DISCONNECTION_SOUND", useDisconnectionSound);
    }

    public void setSendsIvoiceVideoPtt(boolean sendsIvoiceVideoPtt) {
        this.sendsIvoiceVideoPtt = sendsIvoiceVideoPtt;
        putBooleanPreference("KEY_SENDS_IVOICE_VIDEO_PTT", sendsIvoiceVideoPtt);
    }

    public void setEndIvoiceVideoPtt(boolean endIvoiceVideoPtt) {
        this.endIvoiceVideoPtt = endIvoiceVideoPtt;
        putBooleanPreference("KEY_END_IVOICE_VIDEO_PTT", endIvoiceVideoPtt);
    }

    public void setUsePttReceiveLockSound(boolean usePttReceiveLockSound) {
        this.usePttReceiveLockSound = usePttReceiveLockSound;
        putBooleanPreference("KEY_USE_PTT_RECEIVE_LOCK_SOUND", usePttReceiveLockSound);
    }

    public void setUseSosSoundSetting(boolean useSosSoundSetting) {
        this.useSosSoundSetting = useSosSoundSetting;
        putBooleanPreference("KEY_USE_SOS_SOUND_SETTING", useSosSoundSetting);
    }

    public void setUseSosSendSoundSetting(boolean useSosSendSoundSetting) {
        this.useSosSendSoundSetting = useSosSendSoundSetting;
        putBooleanPreference("KEY_USE_SOS_SEND_SOUND_SETTING", useSosSendSoundSetting);
    }

    public void setUseAlertSoundSetting(boolean useAlertSoundSetting) {
        this.useAlertSoundSetting = useAlertSoundSetting;
        putBooleanPreference("KEY_USE_ALERT_SOUND_SETTING", useAlertSoundSetting);
    }

    public void setSearchableMyInfo(boolean searchableMyInfo) {
        this.searchableMyInfo = searchableMyInfo;
        putBooleanPreference("KEY_SEARCHABLE_MYINFO", searchableMyInfo);
    }

    /**
     * Storage only. The key is read during loadAllPreferences, but no field holds it.
     */
    public void setNotReceiveRequestConnect(boolean b) {
        putBooleanPreference("KEY_NOT_RECEIVE_REQUEST_CONNECT", b);
    }

    public void setNotReceiveRequestFriends(boolean notReceiveRequestFriends) {
        this.notReceiveRequestFriends = notReceiveRequestFriends;
        putBooleanPreference("KEY_NOT_RECEIVE_REQUEST_FRIENDS", notReceiveRequestFriends);
    }

    public void setNotReceiveInviteMeToChannel(boolean notReceiveInviteMeToChannel) {
        this.notReceiveInviteMeToChannel = notReceiveInviteMeToChannel;
        putBooleanPreference("KEY_NOT_RECEIVE_INVITE_ME_TO_CHANNEL", notReceiveInviteMeToChannel);
    }

    public void setNotReceiveSubscribeChannel(boolean notReceiveSubscribeChannel) {
        this.notReceiveSubscribeChannel = notReceiveSubscribeChannel;
        putBooleanPreference("KEY_NOT_RECEIVE_SUBSCRIBE_CHANNEL", notReceiveSubscribeChannel);
    }

    // Cleared by the login screen's exit just before it stops PTTService.
    public boolean serviceRunning;

    public void setServiceRunning(boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
    }

    public void setSendLocation(boolean sendLocation) {
        this.sendLocation = sendLocation;
        putBooleanPreference("KEY_SEND_LOCATION", sendLocation);
    }

    /**
     * Enum setters like this one store ordinal(), so the argument must not be null. With null, the
     * field is already assigned when ordinal() throws NullPointerException, and nothing is
     * written.
     */
    public void setPushButtonType(PttMode2 pushButtonType) {
        this.pushButtonType = pushButtonType;
        putIntPreference(pushButtonType.ordinal(), "KEY_PUSH_BUTTON_TYPE");
    }

    public void setBluetoothButtonType(PttDeviceType bluetoothButtonType) {
        this.bluetoothButtonType = bluetoothButtonType;
        putIntPreference(bluetoothButtonType.ordinal(), "KEY_BLUETOOTH_BUTTON_TYPE");
    }

    public void setExternalButtonType(KeyMode externalButtonType) {
        this.externalButtonType = externalButtonType;
        putIntPreference(externalButtonType.ordinal(), "KEY_EXTERNAL_BUTTON_TYPE");
    }

    public void setSosExternalButtonType(TargetMode sosExternalButtonType) {
        this.sosExternalButtonType = sosExternalButtonType;
        putIntPreference(sosExternalButtonType.ordinal(), "KEY_SOS_EXTERNAL_BUTTON_TYPE");
    }

    public void setPreviousChannelButtonType(TargetMode previousChannelButtonType) {
        this.previousChannelButtonType = previousChannelButtonType;
        putIntPreference(previousChannelButtonType.ordinal(), "KEY_PREVIOUS_CHANNEL_BUTTON_TYPE");
    }

    public void setNextChannelButtonType(TargetMode nextChannelButtonType) {
        this.nextChannelButtonType = nextChannelButtonType;
        putIntPreference(nextChannelButtonType.ordinal(), "KEY_NEXT_CHANNEL_BUTTON_TYPE");
    }

    public void setChangeChannelButtonType(ChangeChannelButtonType changeChannelButtonType) {
        this.changeChannelButtonType = changeChannelButtonType;
        putIntPreference(changeChannelButtonType.ordinal(), "KEY_CHANGE_CHANNEL_BUTTON_TYPE");
    }

    /**
     * The field is assigned first and its ordinal read back. A null mode therefore leaves playMode
     * null and throws before the commit.
     */
    public void setPlayMode(AudioCodecType mode) {
        playMode = mode;
        putIntPreference(playMode.ordinal(), "KEY_PLAY_MODE");
    }

    public void setMicMode(AudioCodec mode) {
        micMode = mode;
        putIntPreference(micMode.ordinal(), "KEY_MIC_MODE");
    }

    /**
     * Int settings are stored exactly as given. The -1 not-set marker is just another value, and
     * no range is checked.
     */
    public void setCustomButtonValue(int customButtonValue) {
        this.customButtonValue = customButtonValue;
        putIntPreference(customButtonValue, "CUSTOM_BUTTON_VALUE");
    }

    public void setCustomChannelPreviousButtonValue(int customChannelPreviousButtonValue) {
        this.customChannelPreviousButtonValue = customChannelPreviousButtonValue;
        putIntPreference(customChannelPreviousButtonValue, "CUSTOM_CHANNEL_PREVIOUS_BUTTON_VALUE");
    }

    public void setCustomChannelNextButtonValue(int customChannelNextButtonValue) {
        this.customChannelNextButtonValue = customChannelNextButtonValue;
        putIntPreference(customChannelNextButtonValue, "CUSTOM_CHANNEL_NEXT_BUTTON_VALUE");
    }

    public void setCustomSosButtonValue(int customSosButtonValue) {
        this.customSosButtonValue = customSosButtonValue;
        putIntPreference(customSosButtonValue, "CUSTOM_SOS_BUTTON_VALUE");
    }

    public void setUseH265(boolean useH265) {
        this.useH265 = useH265;
        putBooleanPreference("KEY_USE_H265", useH265);
    }

    public void setUseUploadH265(boolean useUploadH265) {
        this.useUploadH265 = useUploadH265;
        putBooleanPreference("KEY_USE_UPLOAD_H265", useUploadH265);
    }

    /**
     * Uses the VideoQuality enum, as setVideoQuality does, but writes KEY_AUDIO_QUALITY. The two
     * settings share the enum, not the key.
     */
    public void setAudioQuality(VideoQuality audioQuality) {
        this.audioQuality = audioQuality;
        putIntPreference(audioQuality.ordinal(), "KEY_AUDIO_QUALITY");
    }

    public void setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
        putIntPreference(videoQuality.ordinal(), "KEY_VIDEO_QUALITY");
    }

    public void setVideoShareQuality(VideoQuality2 videoShareQuality) {
        this.videoShareQuality = videoShareQuality;
        putIntPreference(videoShareQuality.ordinal(), "KEY_VIDEO_SHARE_QUALITY");
    }

    public void setUploadVideoQuality(QualityLevel uploadVideoQuality) {
        this.uploadVideoQuality = uploadVideoQuality;
        putIntPreference(uploadVideoQuality.ordinal(), "KEY_UPLOADVIDEO_QUALITY");
    }

    public void setLocationSensitivity(Priority locationSensitivity) {
        this.locationSensitivity = locationSensitivity;
        putIntPreference(locationSensitivity.ordinal(), "KEY_LOCATION_SENSITIVITY");
    }

    public void setLocationTransferCycle(LocationInterval locationTransferCycle) {
        this.locationTransferCycle = locationTransferCycle;
        putIntPreference(locationTransferCycle.ordinal(), "KEY_LOCATION_TRANSFER_CYCLE");
    }

    public void setManMovement(boolean manMovement) {
        this.manMovement = manMovement;
        putBooleanPreference("KEY_MAN_MOVEMENT", manMovement);
    }

    public void setEmergencyDetectionStartNow(boolean emergencyDetectionStartNow) {
        this.emergencyDetectionStartNow = emergencyDetectionStartNow;
        putBooleanPreference("KEY_EMERGENCY_DETECTION_START_NOW", emergencyDetectionStartNow);
    }

    public void setEmergencyDetectionReservedStart(boolean emergencyDetectionReservedStart) {
        this.emergencyDetectionReservedStart = emergencyDetectionReservedStart;
        putBooleanPreference("KEY_EMERGENCY_DETECTION_RESERVED_START", emergencyDetectionReservedStart);
    }

    public void setEmergencyDetectionNfc(boolean emergencyDetectionNfc) {
        this.emergencyDetectionNfc = emergencyDetectionNfc;
        putBooleanPreference("KEY_EMERGENCY_DETECTION_NFC", emergencyDetectionNfc);
    }

    public void setActiveNfc(boolean activeNfc) {
        this.activeNfc = activeNfc;
        putBooleanPreference("KEY_ACTIVE_NFC", activeNfc);
    }

    /**
     * Stored as given. A null string removes the key, since putString with null acts as remove,
     * and the next load then falls back to "512".
     */
    public void setBiterate(String biterate) {
        this.biterate = biterate;
        putStringPreference("KEY_BITERATE", biterate);
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
        putStringPreference("KEY_FRAME_RATE", frameRate);
    }

    public void setKeyFrameRate(String keyFrameRate) {
        this.keyFrameRate = keyFrameRate;
        putStringPreference("KEY_KEY_FRAME_RATE", keyFrameRate);
    }

    public void setBluetoothButtonName(String bluetoothButtonName) {
        this.bluetoothButtonName = bluetoothButtonName;
        putStringPreference("KEY_BLUETOOTH_BUTTON_NAME", bluetoothButtonName);
    }

    public void setBluetoothButtonId(String bluetoothButtonId) {
        this.bluetoothButtonId = bluetoothButtonId;
        putStringPreference("KEY_BLUETOOTH_BUTTON_ID", bluetoothButtonId);
    }

    public void setLmValue(String lmValue) {
        this.lmValue = lmValue;
        putStringPreference("KEY_LM_VALUE", lmValue);
    }

    public void setVideoShareAutoRecording(boolean videoShareAutoRecording) {
        this.videoShareAutoRecording = videoShareAutoRecording;
        putBooleanPreference("KEY_VIDEO_SHARE_AUTO_RECORDING", videoShareAutoRecording);
    }

    /**
     * Logs the new value before persisting it, so the log shows each change, including when the
     * same value is written again.
     */
    public void setForceAppExit(boolean forceAppExit) {
        DLog.log("PTTPreferences", "setForceAppExit on: " + forceAppExit);
        this.forceAppExit = forceAppExit;
        putBooleanPreference("KEY_FORCE_APP_EXIT", forceAppExit);
    }

    public void setNotReceiveOnlyVoice(boolean notReceiveOnlyVoice) {
        this.notReceiveOnlyVoice = notReceiveOnlyVoice;
        putBooleanPreference("KEY_NOT_RECEIVE_ONLY_VOICE", notReceiveOnlyVoice);
    }

    public void setSavePttHistory(boolean savePttHistory) {
        this.savePttHistory = savePttHistory;
        putBooleanPreference("KEY_SAVE_PTT_HISTORY", savePttHistory);
    }

    public void setSaveSendingPttHistory(boolean saveSendingPttHistory) {
        this.saveSendingPttHistory = saveSendingPttHistory;
        putBooleanPreference("KEY_SAVE_SENDING_PTT_HISTORY", saveSendingPttHistory);
    }

    /**
     * Deletion selections are strings. When the key was never written, loadAllPreferences falls
     * back to "0".
     */
    public void setChatSelectDeletion(String type) {
        this.chatSelectDeletion = type;
        putStringPreference("KEY_CHAT_SELECT_DELETION", type);
    }

    public void setPttSelectDeletion(String type) {
        this.pttSelectDeletion = type;
        putStringPreference("KEY_PTT_SELECT_DELETION", type);
    }

    /**
     * Writes with putLong directly under the myId prefix. loadAllPreferences reads the key back
     * with getLong, so the stored type must stay long.
     */
    public void setFileLimitSize(long size) {
        fileLimitSize = size;

        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE).edit();
        editor.putLong(myId + "KEY_FILE_LIMIT_SIZE", size);
        editor.commit();
    }

    public void setAppRestartAfterReboot(boolean appRestartAfterReboot) {
        this.appRestartAfterReboot = appRestartAfterReboot;
        putBooleanPreference("KEY_APP_RESTART_AFTER_REBOOT", appRestartAfterReboot);
    }

    public void setScreenLockWhenPushToTalk(boolean screenLockWhenPushToTalk) {
        this.screenLockWhenPushToTalk = screenLockWhenPushToTalk;
        putBooleanPreference("KEY_SCREEN_LOCK_WHEN_PUSH_TO_TALK", screenLockWhenPushToTalk);
    }

    public void setFastRetry(boolean fastRetry) {
        this.fastRetry = fastRetry;
        putBooleanPreference("KEY_FAST_RETRY", fastRetry);
    }

    public void setKioskMode(boolean kioskMode) {
        this.kioskMode = kioskMode;
        putBooleanPreference("KEY_KIOSK_MODE", kioskMode);
    }

    public void setUseOnlyTcpOnWifi(boolean useOnlyTcpOnWifi) {
        this.useOnlyTcpOnWifi = useOnlyTcpOnWifi;
        putBooleanPreference("KEY_USE_ONLY_TCP_ON_WIFI", useOnlyTcpOnWifi);
    }

    public void setUseOnlyTcpOnMobile(boolean useOnlyTcpOnMobile) {
        this.useOnlyTcpOnMobile = useOnlyTcpOnMobile;
        putBooleanPreference("KEY_USE_ONLY_TCP_ON_MOBILE", useOnlyTcpOnMobile);
    }

    public void setInputDenoiserEnabled(boolean inputDenoiserEnabled) {
        this.inputDenoiserEnabled = inputDenoiserEnabled;
        putBooleanPreference("KEY_INPUT_DENOISER_ENABLED", inputDenoiserEnabled);
    }

    public void setOutputDenoiserEnabled(boolean outputDenoiserEnabled) {
        this.outputDenoiserEnabled = outputDenoiserEnabled;
        putBooleanPreference("KEY_OUTPUT_DENOISER_ENABLED", outputDenoiserEnabled);
    }

    public void setInputLpfEnabled(boolean inputLpfEnabled) {
        this.inputLpfEnabled = inputLpfEnabled;
        putBooleanPreference("KEY_INPUT_LPF_ENABLED", inputLpfEnabled);
    }

    public void setOutputLpfEnabled(boolean outputLpfEnabled) {
        this.outputLpfEnabled = outputLpfEnabled;
        putBooleanPreference("KEY_OUTPUT_LPF_ENABLED", outputLpfEnabled);
    }

    public void setOutputSpeakerAutoOffEnabled(boolean outputSpeakerAutoOffEnabled) {
        this.outputSpeakerAutoOffEnabled = outputSpeakerAutoOffEnabled;
        putBooleanPreference("KEY_OUTPUT_SPEAKER_AUTO_OFF_ENABLED", outputSpeakerAutoOffEnabled);
    }

    public void setMicToSpeakerEnabled(boolean micToSpeakerEnabled) {
        this.micToSpeakerEnabled = micToSpeakerEnabled;
        putBooleanPreference("KEY_MIC_TO_SPEAKER_ENABLED", micToSpeakerEnabled);
    }

    public void setNetworkLogging(boolean networkLogging) {
        this.networkLogging = networkLogging;
        putBooleanPreference("KEY_NETWORK_LOGGING", networkLogging);
    }

    public void setUseMulticast(boolean useMulticast) {
        this.useMulticast = useMulticast;
        putBooleanPreference("KEY_USE_MULTICAST", useMulticast);
    }

    /**
     * Stores the camera's ordinal under KEY_VIDEO_PTT_CAMERA_TYPE. A null argument throws at
     * ordinal() after the field is set.
     */
    public void setVideoPttCameraType(CameraFacing cameraType) {
        videoPttCameraType = cameraType;
        putIntPreference(videoPttCameraType.ordinal(), "KEY_VIDEO_PTT_CAMERA_TYPE");
    }

    /**
     * Cycle and alarm values are plain ints, 0 when never set. Their units are left to the code
     * that uses them.
     */
    public void setChatDeletionCycle(int chatDeletionCycle) {
        this.chatDeletionCycle = chatDeletionCycle;
        putIntPreference(chatDeletionCycle, "KEY_CHAT_DELETION_CYCLE");
    }

    public void setPttDeletionCycle(int pttDeletionCycle) {
        this.pttDeletionCycle = pttDeletionCycle;
        putIntPreference(pttDeletionCycle, "KEY_PTT_DELETION_CYCLE");
    }

    public void setChatAlarmTime(int chatAlarmTime) {
        this.chatAlarmTime = chatAlarmTime;
        putIntPreference(chatAlarmTime, "KEY_CHAT_ALARM_TIME");
    }

    public void setPttAlarmTime(int pttAlarmTime) {
        this.pttAlarmTime = pttAlarmTime;
        putIntPreference(pttAlarmTime, "KEY_PTT_ALARM_TIME");
    }

    public void setFixVerticalMode(boolean fixVerticalMode) {
        this.fixVerticalMode = fixVerticalMode;
        putBooleanPreference("KEY_FIX_VERTICAL_MODE", fixVerticalMode);
    }

    /**
     * Reads storage on each call and logs the value. It returns 0 if no notice ID was ever stored
     * for this user.
     */
    public int getLatestNoticeId() {
        int id = getIntPreference(0, "KEY_LATEST_NOTICE_ID");
        LogUtil.logWithValue(id, "getLatestNoticeID ; ", "PTTPreferences");
        return id;
    }

    /**
     * Storage only; no field or getter for this flag appears here.
     */
    public void setWaitingForEmailVerification(boolean b) {
        putBooleanPreference("KEY_WAITING_FOR_EMAIL_VERIFICATION", b);
    }

    /**
     * One key per channel: channel 12 reads myId + "KEY_CH_AMP12". It returns 0 for a channel that
     * was never stored.
     */
    public int getChannelAmp(int channelId) {
        return getIntPreference(0, "KEY_CH_AMP" + channelId);
    }

    // The amp of the channel last loaded, read by callers right after loadChannelAmp.
    public void loadChannelAmp(int channelId) {
        channelAmp = getChannelAmp(channelId);
    }

    /**
     * Maps 1 to stored 100, 2 to 200, and every other value to 300. For example,
     * setUvcImageFormat(5) keeps 5 in memory but stores 300, so the next loadAllPreferences sets
     * the field to 3.
     */
    public void setUvcImageFormat(int uvcImageFormat) {
        this.uvcImageFormat = uvcImageFormat;
        if (uvcImageFormat == 1) {
            putIntPreference(100, "KEY_UVC_IMAGEFORMAT");
        } else if (uvcImageFormat == 2) {
            putIntPreference(200, "KEY_UVC_IMAGEFORMAT");
        } else {
            putIntPreference(300, "KEY_UVC_IMAGEFORMAT");
        }
    }

    /**
     * 1 is stored as 100 and every other value as 200. After a reload the field is therefore
     * always 1 or 2, even if a different number was passed.
     */
    public void setUvcResolution(int uvcResolution) {
        this.uvcResolution = uvcResolution;
        if (uvcResolution == 1) {
            putIntPreference(100, "KEY_UVC_RESOLUTION");
        } else {
            putIntPreference(200, "KEY_UVC_RESOLUTION");
        }
    }

    /**
     * The field keeps the caller's Set object itself, while storage gets it under myId +
     * "KEY_MY_FRIENDS_IDS". On the next loadAllPreferences the field becomes a new HashSet built
     * from storage.
     */
    public void setMyFriendsIds(Set set) {
        myFriendsIds = set;
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE).edit();
        editor.putStringSet(myId + "KEY_MY_FRIENDS_IDS", set);
        editor.commit();
    }

    public void setAwakeChannelUserData(String awakeChannelUserData) {
        this.awakeChannelUserData = awakeChannelUserData;
        putStringPreference("KEY_AWAKE_CHANNEL_USER_DATA", awakeChannelUserData);
    }

    public void setDevelopmentLogging(boolean developmentLogging) {
        this.developmentLogging = developmentLogging;
        putBooleanPreference("KEY_DEVELOPMENT_LOGGING", developmentLogging);
    }

    public void setVideoShareButtonValue(int buttonValue) {
        videoShareButtonValue = buttonValue;
        putIntPreference(buttonValue, "KEY_VIDEO_SHARE_BUTTON_VALUE");
    }

    public void setLastPttPlayButtonValue(int buttonValue) {
        lastPttPlayButtonValue = buttonValue;
        putIntPreference(buttonValue, "KEY_LAST_PTT_PLAY_BUTTON_VALUE");
    }

    /**
     * The field is assigned and then its ordinal read back, so the argument must not be null.
     */
    public void setLastPttPlayButtonType(SideButtonMode type) {
        this.lastPttPlayButtonType = type;
        putIntPreference(lastPttPlayButtonType.ordinal(), "KEY_LAST_PTT_PLAY_BUTTON_TYPE");
    }

    public void setUseLastPttPlayButtonWhenMediaPlayingCustomButton(boolean use) {
        this.useLastPttPlayButtonWhenMediaPlayingCustomButton = use;
        putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_MEDIA_PLAYING_CUSTOM_BUTTON", use);
    }

    public void setIsMagnetic(boolean use) {
        this.isMagnetic = use;
        putBooleanPreference("KEY_IS_MAGNETIC", use);
    }

    public void setIsUseInterception(boolean use) {
        this.isUseInterception = use;
        putBooleanPreference("KEY_IS_USE_INTERCEPTION", use);
    }

    public void setIsSkipConnectedChannel(boolean use) {
        this.isSkipConnectedChannel = use;
        putBooleanPreference("KEY_IS_SKIP_CONNECTED_CHANNEL", use);
    }

    public void setActivateScreenOnLockScreen(boolean use) {
        this.activateScreenOnLockScreen = use;
        putBooleanPreference("KEY_ACTIVATE_SCREEN_ON_LOCK_SCREEN", use);
    }

    public void setIsBeaconSupport(boolean use) {
        this.isBeaconSupport = use;
        putBooleanPreference("KEY_IS_BEACON_SUPPORT", use);
    }

    public void setIsWifiApSupport(boolean use) {
        this.isWifiApSupport = use;
        putBooleanPreference("KEY_IS_WIFI_AP_SUPPORT", use);
    }

    /**
     * Stores the earphone mode's ordinal. loadAllPreferences maps it back through
     * EarphoneButtonMode.values().
     */
    public void setUseEarphoneType(EarphoneButtonMode type) {
        this.useEarphoneType = type;
        putIntPreference(type.ordinal(), "KEY_USE_EARPHONE_VALUE");
    }

    public void setNotBluetoothPttButton(boolean use) {
        this.notBluetoothPttButton = use;
        putBooleanPreference("KEY_NOT_BLUETOOTH_PTTBUTTON", use);
    }

    public void setEmbeddedRotationType(int type) {
        this.embeddedRotationType = type;
        putIntPreference(type, "KEY_EMBEDDED_ROTATION_TYPE");
    }

    public void setAndroidRotationType(int type) {
        this.androidRotationType = type;
        putIntPreference(type, "KEY_ANDROID_ROTATION_TYPE");
    }

    public void setVoxType(VoxMode type) {
        voxType = type;
        putIntPreference(voxType.ordinal(), "KEY_VOX_TYPE");
    }

    public void setCustomPttButtonDetectionType(int customButtonType) {
        customPttButtonDetectionType = customButtonType;
        putIntPreference(customPttButtonDetectionType, "KEY_CUSTOM_PTT_BUTTON_DETECTION_TYPE");
    }

    /**
     * The key has four parts: myId (added by the helper), the part of myId after '@', the server
     * URI, and the key name. For myId "u1@site" and URI "srv", it reads
     * "u1@sitesitesrvKEY_LAST_OTA_CUSTOM_ID". Returns 0 when nothing is stored.
     */
    public int getLastOtaCustomId(String provisionServerUri) {
        DLog.log("PTTPreferences", "getLastOTACustomID provisionServerURI : ".concat(provisionServerUri));
        // Part of the user ID after '@', used to scope the key
        String kioskId = null;
        // With a null or blank myId the substring step is skipped. kioskId stays null, and string
        // concatenation then puts the text "null" into the key.
        if (myId != null && !myId.trim().equals("")) {
            // indexOf gives -1 when there is no '@', so idx becomes 0 and the whole ID is used.
            // "u1" gives "u1", while "u1@site" gives "site".
            int idx = myId.indexOf("@") + 1;
            kioskId = myId.substring(idx);
        }
        return getIntPreference(0, kioskId + provisionServerUri + "KEY_LAST_OTA_CUSTOM_ID");
    }

    /**
     * Must build exactly the key getLastOtaCustomId builds for the same URI. Otherwise the stored
     * ID can never be read back.
     */
    public void setLastOtaCustomId(int customID, String provisionServerUri) {
        DLog.log("PTTPreferences", "setLastOTACustomID provisionServerURI : ".concat(provisionServerUri));
        String kioskId = null;
        if (myId != null && !myId.trim().equals("")) {
            int idx = myId.indexOf("@") + 1;
            kioskId = myId.substring(idx);
        }
        putIntPreference(customID, kioskId + provisionServerUri + "KEY_LAST_OTA_CUSTOM_ID");
    }

    /**
     * myId appears twice in this key, once here and once from the helper. For "u1@site" it reads
     * "u1@siteu1@sitesiteKEY_LAST_OTA_CUSTOM_CONTENT". The setter below builds the same key.
     */
    public String getLastOtaCustomContent() {
        String kioskId = null;
        if (myId != null && !myId.trim().equals("")) {
            int idx = myId.indexOf("@") + 1;
            kioskId = myId.substring(idx);
        }
        return getStringPreference(myId + kioskId + "KEY_LAST_OTA_CUSTOM_CONTENT", "");
    }

    /**
     * Pairs with getLastOtaCustomContent. Both concatenate myId and kioskId before the helper adds
     * myId again, so they stay in step.
     */
    public void setLastOtaCustomContent(String content) {
        String kioskId = null;
        if (myId != null && !myId.trim().equals("")) {
            int idx = myId.indexOf("@") + 1;
            kioskId = myId.substring(idx);
        }
        putStringPreference(myId + kioskId + "KEY_LAST_OTA_CUSTOM_CONTENT", content);
    }

    /**
     * Keyed by customName instead of a server URI, but otherwise composed like the OTA ID. Returns
     * 0 when nothing is stored.
     */
    public int getLastDeviceCustomId(String customName) {
        String kioskId = null;
        if (myId != null && !myId.trim().equals("")) {
            int idx = myId.indexOf("@") + 1;
            kioskId = myId.substring(idx);
        }
        return getIntPreference(0, kioskId + customName + "KEY_LAST_DEVICE_CUSTOM_ID");
    }

    /**
     * Builds the same key as getLastDeviceCustomId for the same customName, so a value written
     * here is read back there.
     */
    public void setLastDeviceCustomId(int customID, String customName) {
        String kioskId = null;
        if (myId != null && !myId.trim().equals("")) {
            int idx = myId.indexOf("@") + 1;
            kioskId = myId.substring(idx);
        }
        putIntPreference(customID, kioskId + customName + "KEY_LAST_DEVICE_CUSTOM_ID");
    }

    /**
     * Uses the doubled myId layout, like getLastOtaCustomContent, with the device-content key
     * name.
     */
    public String getLastDeviceCustomContent() {
        String kioskId = null;
        if (myId != null && !myId.trim().equals("")) {
            int idx = myId.indexOf("@") + 1;
            kioskId = myId.substring(idx);
        }
        return getStringPreference(myId + kioskId + "KEY_LAST_DEVICE_CUSTOM_CONTENT", "");
    }

    public void setLastDeviceCustomContent(String content) {
        String kioskId = null;
        if (myId != null && !myId.trim().equals("")) {
            int idx = myId.indexOf("@") + 1;
            kioskId = myId.substring(idx);
        }
        putStringPreference(myId + kioskId + "KEY_LAST_DEVICE_CUSTOM_CONTENT", content);
    }

    /**
     * Passing null to putString removes the key, which clears the saved status of that slot. Types
     * 0 to 3 map to slots A, B, C and ONE_1. Any other type is logged and nothing is changed.
     */
    public void setEmptySlotStatus(int type) {
        LogUtil.logWithValue(type, "setEmptySlotStatus <===================== slotType : ", "PTTPreferences");
        switch (type) {
            case 0:
                putStringPreference("KEY_SLOT_TYPE_A_STATUS_SAVE", null);
                break;
            case 1:
                putStringPreference("KEY_SLOT_TYPE_B_STATUS_SAVE", null);
                break;
            case 2:
                putStringPreference("KEY_SLOT_TYPE_C_STATUS_SAVE", null);
                break;
            case 3:
                putStringPreference("KEY_SLOT_TYPE_ONE_1_STATUS_SAVE", null);
                break;
        }
    }

    /**
     * Saves the slot status as comma-separated text in the order
     * type,state,canner,underline,circle,longBlink. For example, (1, 2, true, false, false, true)
     * stores "1,2,true,false,false,true" under KEY_SLOT_TYPE_B_STATUS_SAVE. A type outside 0 to 3
     * builds the text but stores nothing.
     */
    public void setSlotStatus(int type, int state, boolean canner, boolean underline, boolean circle, boolean longBlink) {

        String slotStatus = Integer.toString(type) + "," + Integer.toString(state) + ","
                + String.valueOf(canner) + "," + String.valueOf(underline)
                + "," + String.valueOf(circle) + "," + String.valueOf(longBlink);

        switch (type) {
            case 0:
                putStringPreference("KEY_SLOT_TYPE_A_STATUS_SAVE", slotStatus);
                break;
            case 1:
                putStringPreference("KEY_SLOT_TYPE_B_STATUS_SAVE", slotStatus);
                break;
            case 2:
                putStringPreference("KEY_SLOT_TYPE_C_STATUS_SAVE", slotStatus);
                break;
            case 3:
                putStringPreference("KEY_SLOT_TYPE_ONE_1_STATUS_SAVE", slotStatus);
                break;
        }
    }

    /**
     * The slot type is stored as a string, not an int, so it has to be read back with
     * getStringPreference.
     */
    public void setSelectedSlotType(int type) {
        putStringPreference("KEY_SELECTED_SLOT_TYPE", Integer.toString(type));
    }

    /**
     * Only ever writes true; this class has no way to reset the flag.
     */
    public void setSendLocationOffExperience() {
        putBooleanPreference("KEY_SEND_LOCATION_OFF_EXPERIENCE", Boolean.TRUE);
    }

    /**
     * Returns the stored string as is, or the built-in default when none was stored for this user.
     */
    public String getVas() {
        return getStringPreference("KEY_VAS", "111111");
    }

    public void setVas(String vas) {
        putStringPreference("KEY_VAS", vas);
    }

    /**
     * Each helper opens "ProPTTPreferences" and prefixes the key with myId. For myId "u1@site",
     * key "KEY_KIOSK_MODE" becomes "u1@siteKEY_KIOSK_MODE". If myId were null, concatenation would
     * produce the prefix "null".
     */
    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE).getBoolean(myId + "" + key, defaultValue);
    }

    /**
     * The Boolean is unboxed when it is passed to putBoolean, so null throws NullPointerException.
     * commit writes synchronously, so the value is on disk when the call returns.
     */
    public void putBooleanPreference(String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean(myId + "" + key, value);
        editor.commit();
    }

    /**
     * The argument order is (default, key), the reverse of the boolean and string helpers, so a
     * swapped call will not compile only when the types differ. A key holding another type makes
     * getInt throw ClassCastException.
     */
    public int getIntPreference(int defaultValue, String key) {
        return context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE).getInt(myId + "" + key, defaultValue);
    }

    /**
     * The argument order is (value, key), the reverse of the boolean and string writers. Like
     * them, it commits synchronously under the myId prefix.
     */
    public void putIntPreference(int v, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE).edit();
        editor.putInt(myId + "" + key, v);
        editor.commit();
    }

    /**
     * Returns the default only when the prefixed key is absent, so a value of "" that was actually
     * stored is returned as "".
     */
    public String getStringPreference(String key, String defaultValue) {
        return context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE).getString(myId + "" + key, defaultValue);
    }

    /**
     * A null value removes the prefixed key instead of storing null. setEmptySlotStatus relies on
     * this.
     */
    public void putStringPreference(String key, String v) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPreferences", Context.MODE_PRIVATE).edit();
        editor.putString(myId + "" + key, v);
        editor.commit();
    }
}
