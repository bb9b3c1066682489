/*
 * Holds the app's shared push-to-talk state in one lazily built instance that screens and services
 * read and write through public fields. On the first call, getInstance fills the collections,
 * sizes two bitmap caches from the heap, creates the image folders and loads the sound, theme and
 * schedule choices from the private "ProPTTPref" preferences, writing default schedule times back.
 * The setters change a field and the same preference key, so the next getInstance restores the
 * value. Channels sit in slotChannels by slot index, and putChannel keeps AppSettings' slot status
 * in step. The image and audio helpers share a folder layout under the app data dir and the two
 * caches.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.media.MediaBrowserCompat;
import android.util.LruCache;
import android.util.SparseArray;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class PttRepository {
    /**
     * The shared instance. getInstance assigns it only at the end of its setup, so while it is
     * null every getInstance call runs the whole setup.
     */
    public static PttRepository instance;

    /**
     * Activity whose wake lock resetMainActivity releases; it may be null, and that method checks
     * for this before calling it.
     */
    public MainActivity mainActivity;
    public AudioRouter proPttClient;
    /**
     * Server answer that two methods read: getServerType returns 2 when it has "ExpireTime", and
     * hasNewNotifications reads "NewNotificationCount". While it is null neither check can pass.
     */
    public JSONObject serverConfig;
    public String serverUrl;
    /**
     * Account whose title getServerType classifies. getInstance starts it with an empty name,
     * password and email, passwordless off and the current language tag.
     */
    public LocaleSettings userAccount;
    /**
     * Channels by slot key. putChannel, findFreeSlot and getSlotChannels use keys 0 to 2,
     * findChannelByName and getActiveChannels read only key 3, and updateLockMediaProfile pushes
     * its profile to every entry of any key.
     */
    public SparseArray slotChannels;
    public HashMap channelSpeakers;
    /**
     * ActiveChannel per channel object, written by putChannelState and read by getChannelState, so
     * a lookup depends on the channel type's equals and hashCode.
     */
    public HashMap channelStates;
    /**
     * The channel now in front. setForegroundChannel also copies it into one of the two "last"
     * fields below, chosen by its type.
     */
    public ProPttChannelController foregroundChannel;
    /**
     * Last foreground channel not of type "1". Setting the foreground to null clears it, but the
     * one-to-one field below keeps its value.
     */
    public ProPttChannelController lastForegroundChannel;
    public ProPttChannelController lastForegroundOneToOneChannel;
    public ProPttChannelController selectedChannel;
    public ProPttChannelController targetChannel;
    public ConnectivityManager.NetworkCallback networkCallback;
    public ConnectivityManager.NetworkCallback mobileNetworkCallback;
    public HashMap groupInfoMap;
    public HashMap groupMemberMap;
    public SparseArray groupIndexArray;
    public HashMap clientChannels;
    public HashMap talkerMap;
    public HashMap lockChannels;
    /**
     * Joined channels. getTotalCount, getTotalChannelSize and getChatChannels skip type "1"
     * entries when they sum or filter, and clearAll stops polling on each before it empties the
     * array.
     */
    public SparseArray joinedChannels;
    /**
     * hasChannels checks this array or oneToOneChannels, chosen by oneToOneMode. clearAll empties
     * both.
     */
    public SparseArray normalChannels;
    public SparseArray oneToOneChannels;
    public SparseArray favoriteChannels;
    public SparseArray scanChannels;
    /**
     * Values are OneToOneChat rooms; getTotalCount adds their unread counts, so a different value
     * type here would fail the cast there.
     */
    public HashMap chatRooms;
    /**
     * PTT history rooms; getTotalChannelSize adds each room's unread count to the joined channels'
     * PTT unread counts.
     */
    public HashMap<String, PttHistoryStore> pttRooms;
    public HashMap chatMessageMap;
    public SparseArray channelMessages;
    public HashMap downloadMap;
    public HashMap uploadMap;
    public HashMap locationMap;
    public HashMap alarmMap;
    public ArrayList userList;
    public ArrayList groupList;
    public ArrayList memberList;
    public ArrayList contactList;
    public SparseArray channelTalkers;
    public ArrayList noticeList;
    public Context context;
    /**
     * At most four entries, newest first, kept by addRecentText; playListSound plays the entry at
     * the index it is given as a path.
     */
    public ArrayList recentSoundPaths;
    /**
     * Sound path per channel for playChannelSound; a channel with no entry gives it a null path to
     * prepare.
     */
    public HashMap channelSoundPaths;
    /**
     * Profile images by file name. saveImage and loadImage fill it and deleteImage drops entries.
     * Its size comes from the heap limit in getInstance.
     */
    public BitmapCache profileImageCache;
    /**
     * Chat images by file name, filled by saveThumbnail and loadThumbnail. Its size comes from the
     * device memory class in getInstance.
     */
    public BitmapCache chatImageCache;
    public int loginState;
    public int connectionState;
    /**
     * Profile value that updateLockMediaProfile hands to every slot channel. It starts at the
     * value that method picks for audio quality ordinal 4.
     */
    public int lockMediaProfile;
    /**
     * Picks the video rows over the audio rows in updateLockMediaProfile.
     */
    public boolean useVideoProfile;
    public boolean loggedIn;
    public boolean connected;
    public boolean talking;
    public boolean sosMode;
    /**
     * Set by updateLockSoundType from the video share quality; starts at 2, the level it gives
     * ordinal 3. The five fields below are set only for the custom row, ordinal 5, and keep
     * earlier values otherwise.
     */
    public int videoQualityLevel;
    public int videoBitrate;
    public int videoFrameRate;
    public int videoKeyFrameInterval;
    public int videoWidth;
    public int videoHeight;
    public int networkType;
    public int retryCount;
    public int reconnectCount;
    public int batteryLevel;
    public int lastTheme;
    public boolean soundEnabled;
    public boolean vibrateEnabled;
    /**
     * Cleared by both reset and resetMainActivity.
     */
    public boolean proximityArmed;
    public boolean appInForeground;
    public boolean screenOn;
    public boolean recording;
    public boolean playing;
    public boolean sosActive;
    public boolean alertActive;
    public boolean emergencyActive;
    public boolean autoReconnect;
    public boolean bluetoothReady;
    public boolean notificationEnabled;
    public boolean headsetConnected;
    public int unreadNoticeCount;
    public int selectedPosition;
    public long lastTalkTime;
    public boolean loginInProgress;
    public int pendingAlarmCount;
    public boolean keepScreenOn;
    public boolean speakerOn;
    public boolean muted;
    public boolean tutorialShown;
    /**
     * Selects which of the two channel arrays hasChannels checks.
     */
    public boolean oneToOneMode;
    public boolean showChannelList;
    public boolean showTalkerName;
    public boolean floatingButtonShown;
    public boolean useLockSound;
    public boolean useEndSound;
    public boolean locationSharing;
    public boolean videoCallActive;
    public boolean videoShareActive;
    public boolean chatOpen;
    public boolean widgetUpdating;
    public boolean serviceStarted;
    public boolean firstLaunch;
    public boolean permissionRequested;
    public boolean updateChecked;
    public boolean logoutRequested;
    // The reason of the last disconnect (PTTConst.REASON_*, set by PTTService; 0 after a login).
    public int logoutReason;
    public boolean restarting;
    public boolean dndMode;
    public boolean powerSaving;
    /**
     * AppSettings from getInstance. putChannel writes slot status through it, and
     * updateLockMediaProfile and updateLockSoundType read the quality choices from it, none of
     * them checking it for null.
     */
    public AppSettings settings;
    public boolean sosReceived;
    public boolean alertReceived;
    public String lastTalkerName;
    public String lastTalkerId;
    public String lastChannelName;
    public HashSet lockedChannelIds;
    /**
     * Cleared by reset together with currentChannelState and foregroundChannel.
     */
    public Object currentChannelDetail;
    public HashMap pendingRequestMap;
    public Object pendingRequest;
    // The login screens read these when the server refuses a login with reason 7 (captcha).
    public boolean captchaRequired;
    public boolean onlineLoginRequired;
    public String captchaErrorCode;
    /**
     * Single state object for the current channel, separate from the per-channel channelStates
     * map; reset sets it to null.
     */
    public ActiveChannel currentChannelState;
    /**
     * Player that both play methods share; each recreates it if it has become null.
     */
    public PttPlayer soundPlayer;
    /**
     * Custom sound paths and file names. getInstance loads a pair only when the stored type for
     * that sound is its custom value; otherwise the pair stays at the empty strings set there.
     */
    public String customSendPath;
    public String customReceivePath;
    public String customEndPath;
    public String customSosSendPath;
    public String customSosPath;
    public String customAlertPath;
    public String customSendFileName;
    public String customReceiveFileName;
    public String customEndFileName;
    public String customNotifyFileName;
    public String customSosSendFileName;
    public String customSosFileName;
    public String customAlertFileName;
    public String lastMessageText;
    public String lastMessageSender;
    public Object connectionHelper;
    /**
     * getThemeStyle combines this mode with normalChannelColor. getInstance leaves either field
     * null when a stored ordinal matches no constant.
     */
    public ThemeMode themeMode;
    public ThemeColor normalChannelColor;
    public ThemeColor oneToOneChannelColor;
    /**
     * Times in epoch milliseconds, each stored under its own KEY_* name. Zero means not stored;
     * getInstance then computes a default and writes it back.
     */
    public long darkModeStartTime;
    public long darkModeEndTime;
    public long emergencyStartTime;
    public long emergencyEndTime;
    public long emergencyExceptionStartTime;
    public long emergencyExceptionEndTime;
    /**
     * Read from KEY_AUTO_THEME with default 1.
     */
    public int autoTheme;
    /**
     * Byte limit for a folder under picture. When usable space falls below it, saveAudioFile and
     * saveThumbnail lower it to half the free space; neither method raises it again.
     */
    public long maxDiskCacheBytes;
    public boolean cacheCleared;
    public ProPttChannelController pendingChannel;
    public ActiveChannel pendingState;
    // The lock that waits for the microphone: its channel and lock type (ChannelHandler mode 15).
    public ProPttChannelController pendingMicChannel;
    public int micRequestType;
    public boolean micMuted;
    public boolean speakerForcedOn;
    public boolean visible;
    public SparseArray emergencyChannels;
    // Video channels by PTT channel id (VideoChannelController), and those of SOS channels.
    public SparseArray dataChannels;
    public SparseArray sosChannels;
    // The video channel this device shares out (the announcer), read by the video share screens.
    public VideoChannelController mediaSessionHolder;
    // Received video channels (VideoChannelController) by video channel id.
    public SparseArray alertChannels = new SparseArray();
    // The last recording's save result, sent as "RecordResult"; below 0 it could not be saved.
    public int lastErrorCode = -1;
    // Above 0 the sends are locked: capture drops to 16 kHz / 10 fps.
    public int lockSendCount;
    // The server's version ("ServerVersion" of the provisioning answer, set by PTTService).
    public String customReceiveSound;
    // Ini key codes by their ini key (e.g. "CurrentChannelKeycode").
    public HashMap<String, String> groupMap;
    public HashMap messageMap;
    public HashMap customBroadcastActions;
    public ArrayList scanResults;
    public ArrayList knownAccessPoints;
    public String nameSpaceName = "";
    public BleConnectionManager notificationConfig;
    public ProPttChannelController emergencyChannel;
    public int pttTarget;
    public int sosLevel;
    public int sosVolume;
    public int retryDelay;
    public boolean alertOn;
    public boolean recordingSos;
    public boolean restrictVideoShare;
    public boolean started;
    public boolean foregroundStarted;
    public boolean vibrateOnAlert;
    public boolean videoEnabled;
    public boolean loggedOut;
    public boolean wifiLocationActive;
    public boolean callInProgress;
    public boolean registered;
    public boolean ignoreSilentMode;
    public boolean inputLocked;
    public boolean busy;
    public boolean batteryReportRequested;
    // The last ongoing notification (flag 2), as PttNotificationManager.fireNotification stores it
    // for RootActivity.refreshNotification to post again: id, content, badge, intent, ticker,
    // command, channel id (appVersion and retryCount hold the title and flag).
    public int sendVolume;
    public String userName;
    public int dialogState;
    public PendingIntent notificationIntent;
    public boolean sosEnabled;
    public UiEvent profileLink;
    public String deviceId;
    // The embedded PTT screen: the last lock state shown, whether a slot change keeps the old
    // foreground channel joined, the proximity sensor while receiving, UiUpdateTask2's flags.
    public int pendingLockType;
    public boolean keepPreviousChannel;
    public boolean proximityEnabled;
    public boolean showChannelInfoPending;
    public boolean lockOrientation;
    // The "P" channels the account owns (RightDrawerView counts them; creating one stops at 30).
    public int lockVolume;
    public boolean playingSound;
    public boolean mediaButtonRequestWhenAppForeground;
    // The microphone is locked by the remote side.
    public boolean micOn;
    public boolean debug;
    public boolean wifiApSearching;
    public boolean externalDeviceSupported = true;
    // The beacons the service ranged (beaconLists) and those the location list shows (beaconList).
    public ArrayList beaconList = new ArrayList();
    public ArrayList beaconLists = new ArrayList();
    // The buddies and friend requests by UserID (Record: channelId is the relation status).
    public HashMap channelGroupMap = new HashMap();
    // Chat: the attach and photo buttons, the osmdroid tile server ("" = the public one).
    public boolean attachEnabled = true;
    public boolean mediaEnabled = true;
    public String tileServerUrl = "";
    /** Full map screen: fit the camera to all markers; hide the own marker ("except me"). */
    public boolean autoScale;
    public boolean locationPaused;
    public boolean soundOnSend;
    public HashMap settingsMap = new HashMap();
    // File transfer state of chat messages by message id: state (0 ready, 9/10/19 uploading,
    // 20 failed, 30 done), bytes uploaded, bytes downloaded.
    public HashMap messageCache = new HashMap();
    public HashMap userCache = new HashMap();
    public HashMap channelSessions = new HashMap();
    // Recorded videos by record id: upload status (20..90), percent, start time; and the channel
    // a recording is uploaded for.
    public HashMap uploadStatuses = new HashMap();
    public HashMap uploadProgress = new HashMap();
    public HashMap uploadStartTimes = new HashMap();
    public int currentChannelId;
    // Non-null while the app shuts down.
    public Object pendingShutdown;
    public OneToOneChat currentChatRoom;
    public HashSet readMessageIds;
    public ArrayList wifiScanResults;
    public boolean channelLoaded;
    public MediaBrowserCompat uiState;
    public RootActivity rootActivity;
    public int screenWidth;
    public int screenHeight;
    public int densityDpi;
    public int unreadBadgeCount;
    public int unreadAlertCount;
    public String phoneNumber;
    public String imei;
    public String ssaid;
    public Object recordingSession;
    public boolean locationEnabled;
    public boolean gpsRequested;
    public PendingIntent alarmIntent;
    public String pushToken;
    public String appVersion;
    public String lastErrorMessage;
    public int pushRetryCount;
    public boolean pushRegistered;
    public SparseArray widgetChannelIds;
    public SparseArray widgetStates;
    public SparseArray widgetNames;
    public ArrayList pendingUploads;
    /**
     * Sound type values, not stored indexes. Each setter stores TextSizeUtil.ordinalOf(type), and
     * getInstance maps the stored index back with TextSizeUtil.valuesOf.
     */
    public int sendSoundType;
    public int sendOneToOneSoundType;
    public int receiveSoundType;
    public int receiveOneToOneSoundType;
    public int endSoundType;
    public int sosSendSoundType;
    public int sosSoundType;
    public int alertSoundType;

    /**
     * Removes the file at path if it is there. A failed delete is ignored and any exception is
     * only printed, so the caller learns nothing of the outcome.
     */
    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call builds the repository. It sets empty collections and default flags, sizes the
     * two image caches, creates the image folders, sets up the sound player and AppSettings, then
     * overlays the sound, theme and schedule values from preferences. Later calls return the same
     * object and only fill context if it has become null, so another non-null context passed later
     * is ignored.
     */
    public static PttRepository getInstance(Context context) {
        PttRepository repository = instance;
        if (repository == null) {
            repository = new PttRepository();
            repository.serverUrl = "http://pv.server.example:8088";
            LocaleSettings localeSettings = new LocaleSettings();
            localeSettings.displayName = "";
            localeSettings.plainPassword = "";
            localeSettings.email = "";
            localeSettings.passwordless = Boolean.FALSE;
            localeSettings.languageTag = LocaleSettings.currentLanguageTag();
            repository.userAccount = localeSettings;
            repository.slotChannels = new SparseArray<>();
            repository.channelSpeakers = new HashMap<>();
            new HashMap<>();
            repository.channelStates = new HashMap<>();
            new ArrayList<>();
            new HashMap<>();
            new HashMap<>();
            repository.groupInfoMap = new HashMap<>();
            repository.groupMemberMap = new HashMap<>();
            repository.groupIndexArray = new SparseArray<>();
            repository.clientChannels = new HashMap<>();
            repository.talkerMap = new HashMap<>();
            repository.lockChannels = new HashMap<>();
            repository.joinedChannels = new SparseArray<>();
            repository.normalChannels = new SparseArray<>();
            repository.oneToOneChannels = new SparseArray<>();
            repository.favoriteChannels = new SparseArray<>();
            repository.scanChannels = new SparseArray<>();
            repository.chatRooms = new HashMap<>();
            repository.pttRooms = new HashMap<>();
            repository.chatMessageMap = new HashMap<>();
            repository.channelMessages = new SparseArray<>();
            repository.downloadMap = new HashMap<>();
            repository.uploadMap = new HashMap<>();
            repository.locationMap = new HashMap<>();
            repository.alarmMap = new HashMap<>();
            repository.userList = new ArrayList<>();
            repository.groupList = new ArrayList<>();
            repository.memberList = new ArrayList<>();
            repository.contactList = new ArrayList<>();
            repository.channelTalkers = new SparseArray<>();
            repository.noticeList = new ArrayList<>();
            repository.recentSoundPaths = new ArrayList<>();
            repository.channelSoundPaths = new HashMap<>();
            repository.loginState = 0;
            repository.connectionState = 0;
            // lockMediaProfile starts at the audio value for ordinal 4, and videoQualityLevel at
            // 2, until updateLockMediaProfile or updateLockSoundType recompute them from
            // AppSettings.
            repository.lockMediaProfile = 65553;
            repository.useVideoProfile = false;
            repository.loggedIn = false;
            repository.connected = false;
            repository.talking = false;
            repository.sosMode = false;
            repository.videoQualityLevel = 2;
            repository.retryCount = 0;
            repository.reconnectCount = 0;
            repository.lastTheme = com.lorletra.proptt.embedded.R.style.LightTheme;
            repository.soundEnabled = true;
            repository.vibrateEnabled = false;
            repository.proximityArmed = false;
            repository.appInForeground = false;
            repository.screenOn = false;
            repository.recording = false;
            repository.playing = false;
            repository.sosActive = false;
            repository.alertActive = false;
            repository.emergencyActive = false;
            // The SOS keys' alert: on from the start, as nothing in the program turns it off.
            repository.alertOn = true;
            repository.autoReconnect = true;
            repository.bluetoothReady = false;
            repository.notificationEnabled = true;
            repository.headsetConnected = false;
            repository.unreadNoticeCount = 0;
            // -1 marks "no selection" and "never talked" here.
            repository.selectedPosition = -1;
            repository.lastTalkTime = -1L;
            repository.loginInProgress = false;
            repository.pendingAlarmCount = 0;
            repository.keepScreenOn = true;
            repository.muted = false;
            repository.tutorialShown = false;
            repository.oneToOneMode = false;
            repository.showChannelList = true;
            repository.showTalkerName = true;
            repository.floatingButtonShown = false;
            repository.useLockSound = true;
            repository.useEndSound = true;
            repository.locationSharing = false;
            repository.videoCallActive = false;
            repository.videoShareActive = false;
            repository.chatOpen = false;
            repository.widgetUpdating = false;
            repository.serviceStarted = false;
            repository.firstLaunch = true;
            repository.permissionRequested = false;
            repository.updateChecked = false;
            repository.logoutRequested = false;
            repository.restarting = false;
            repository.dndMode = false;
            repository.powerSaving = false;
            repository.sosReceived = false;
            repository.alertReceived = false;
            repository.lastTalkerName = "";
            repository.lastTalkerId = "";
            repository.lastChannelName = "";
            repository.lockedChannelIds = new HashSet<>();
            ThemeColor oneToOneColor = null;
            repository.currentChannelDetail = null;
            repository.pendingRequestMap = new HashMap<>();
            repository.currentChannelState = null;
            // These sound types hold only until the preference reads below. They sit one above the
            // stored default indexes read there: 0 to 1 for send, 1 to 2 for receive, 23 to 24 for
            // end.
            repository.sendSoundType = 1;
            repository.customSendPath = "";
            repository.sendOneToOneSoundType = 1;
            repository.receiveSoundType = 2;
            repository.customReceivePath = "";
            repository.receiveOneToOneSoundType = 2;
            repository.endSoundType = 24;
            repository.customEndPath = "";
            repository.sosSendSoundType = 1;
            repository.customSosSendPath = "";
            repository.sosSoundType = 1;
            repository.customSosPath = "";
            repository.alertSoundType = 2;
            repository.customAlertPath = "";
            repository.customSendFileName = "";
            repository.customReceiveFileName = "";
            repository.customEndFileName = "";
            repository.customNotifyFileName = "";
            repository.customSosSendFileName = "";
            repository.customSosFileName = "";
            repository.customAlertFileName = "";
            repository.lastMessageText = "";
            repository.lastMessageSender = "";
            // Theme and colour defaults; the stored ordinals read below overwrite them, and can
            // leave a field null.
            repository.themeMode = ThemeMode.LightTheme;
            repository.normalChannelColor = ThemeColor.Blue;
            repository.oneToOneChannelColor = ThemeColor.Orange;
            repository.darkModeStartTime = 0L;
            repository.darkModeEndTime = 0L;
            repository.emergencyStartTime = 0L;
            repository.emergencyEndTime = 0L;
            repository.emergencyExceptionStartTime = 0L;
            repository.emergencyExceptionEndTime = 0L;
            repository.autoTheme = 1;
            // Starting cap for each picture subfolder; the save methods may lower it while the app
            // runs.
            repository.maxDiskCacheBytes = 314572800L;
            repository.cacheCleared = false;
            repository.pendingChannel = null;
            repository.currentChatRoom = null;
            repository.readMessageIds = new HashSet<>();
            repository.wifiScanResults = new ArrayList<>();
            repository.channelLoaded = false;
            repository.unreadBadgeCount = 0;
            repository.unreadAlertCount = 0;
            repository.phoneNumber = "";
            repository.imei = "";
            repository.ssaid = "";
            repository.gpsRequested = false;
            repository.pushToken = "";
            repository.appVersion = "";
            repository.lastErrorMessage = "";
            repository.pushRetryCount = 0;
            repository.pushRegistered = false;
            repository.widgetChannelIds = new SparseArray<>();
            repository.widgetStates = new SparseArray<>();
            repository.emergencyChannels = new SparseArray<>();
            repository.dataChannels = new SparseArray<>();
            repository.sosChannels = new SparseArray<>();
            repository.groupMap = new HashMap<>();
            repository.messageMap = new HashMap<>();
            repository.customBroadcastActions = new HashMap<>();
            repository.scanResults = new ArrayList<>();
            repository.knownAccessPoints = new ArrayList<>();
            repository.widgetNames = new SparseArray<>();
            new ArrayList<>();
            repository.pendingUploads = new ArrayList<>();
            // Context is set before the cache sizing and every preference read below, as all of
            // them go through it.
            repository.context = context;
            // Example: with a 512 MiB heap limit maxMemoryKb is 524288 and the profile cache gets
            // 65536; with a memory class of 256 the chat cache gets 256 × 1048576 / 8 = 33554432.
            // The two sizes reach BitmapCache in different units, and the product is int
            // arithmetic that stays positive only for memory classes below 2048.
            int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024L);
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            int profileCacheSize = maxMemoryKb / 8;
            int chatCacheSize = memoryClass * 1048576 / 8;
            repository.profileImageCache = new BitmapCache(profileCacheSize, 0);
            repository.chatImageCache = new BitmapCache(chatCacheSize, 1);
            // On Android 11 (R) and later the folder is in the app's own external files dir plus
            // "/Images/"; before that it is on the shared external storage root under the app's
            // short name. mkdirs creates any missing parents.
            String imagesPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? context.getExternalFilesDir(null).getAbsolutePath() + repository.getImagesDir()
                    : Environment.getExternalStorageDirectory().getAbsolutePath() + repository.getImagesDir();
            File imagesDir = new File(imagesPath);
            if (!imagesDir.exists()) {
                imagesDir.mkdirs();
            }
            // Creates the private "image" folder under the data dir, where saveImage writes and
            // which loadImage, hasCachedImage and deleteImage read; saveImage does not create it
            // itself.
            StringBuilder builder = new StringBuilder().append(context.getApplicationInfo().dataDir);
            String separator = File.separator;
            String imagePath = TextSizeUtil.appendTwo(builder, separator, "image");
            File imageDir = new File(imagePath);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            // Parent of the per-kind folders that saveAudioFile, saveThumbnail and getImagePath
            // build; the "./" segment names the same directory as plain "picture".
            String picturePath = TextSizeUtil.appendThree(new StringBuilder(), context.getApplicationInfo().dataDir, separator, "./picture");
            File pictureDir = new File(picturePath);
            if (!pictureDir.exists()) {
                pictureDir.mkdirs();
            }
            // AppSettings must exist before putChannel or either update method runs, as they use
            // it without a check. The play methods recreate a missing player themselves.
            repository.soundPlayer = new PttPlayer(context);
            repository.settings = AppSettings.getInstance(context);
            // Stored sound indexes map to 1-based sound types; the highest types select a custom file
            int sendIndex = repository.getIntPref(0, "KEY_SEND_LOCK_SOUND");
            // The send sound's custom file loads only when the type is 34; for the other types the
            // path and name stay empty.
            repository.sendSoundType = TextSizeUtil.valuesOf(36)[sendIndex];
            if (repository.sendSoundType == 34) {
                repository.customSendPath = repository.getStringPref("KEY_SEND_LOCK_SOUND_CUSTOM_PATH", "");
                repository.customSendFileName = repository.getStringPref("KEY_SEND_LOCK_SOUND_CUSTOM_FILE_NAME", "");
            }
            // The one-to-one sounds read back only their type. The custom path and file name keys
            // that their setters write are not loaded into any field.
            repository.sendOneToOneSoundType = TextSizeUtil.valuesOf(36)[repository.getIntPref(0, "KEY_SEND_ONE_TO_ONE_LOCK_SOUND")];
            int receiveIndex = repository.getIntPref(1, "KEY_RECEIVE_LOCK_SOUND");
            repository.receiveSoundType = TextSizeUtil.valuesOf(36)[receiveIndex];
            // Receive uses 35 and end uses 36 as their custom types. These, with 34, are the last
            // three entries of the 36-entry table, which getSendSoundName maps to the custom file
            // names.
            if (repository.receiveSoundType == 35) {
                repository.customReceivePath = repository.getStringPref("KEY_RECEIVE_LOCK_SOUND_CUSTOM_PATH", "");
                repository.customReceiveFileName = repository.getStringPref("KEY_RECEIVE_LOCK_SOUND_CUSTOM_FILE_NAME", "");
            }
            repository.receiveOneToOneSoundType = TextSizeUtil.valuesOf(36)[repository.getIntPref(1, "KEY_RECEIVE_ONE_TO_ONE_LOCK_SOUND")];
            int endIndex = repository.getIntPref(23, "KEY_END_LOCK_SOUND");
            repository.endSoundType = TextSizeUtil.valuesOf(36)[endIndex];
            if (repository.endSoundType == 36) {
                repository.customEndPath = repository.getStringPref("KEY_END_LOCK_SOUND_CUSTOM_PATH", "");
                repository.customEndFileName = repository.getStringPref("KEY_END_LOCK_SOUND_CUSTOM_FILE_NAME", "");
            }
            int sosSendIndex = repository.getIntPref(0, "KEY_SOS_SEND_SOUND");
            // SOS send, SOS and alert use the 41-entry table with custom types 39, 40 and 41. The
            // alert index defaults to 1 and the other two to 0.
            repository.sosSendSoundType = TextSizeUtil.valuesOf(41)[sosSendIndex];
            if (repository.sosSendSoundType == 39) {
                repository.customSosSendPath = repository.getStringPref("KEY_SOS_SEND_SOUND_CUSTOM_PATH", "");
                repository.customSosSendFileName = repository.getStringPref("KEY_SOS_SEND_SOUND_CUSTOM_FILE_NAME", "");
            }
            int sosIndex = repository.getIntPref(0, "KEY_SOS_SOUND");
            repository.sosSoundType = TextSizeUtil.valuesOf(41)[sosIndex];
            if (repository.sosSoundType == 40) {
                repository.customSosPath = repository.getStringPref("KEY_SOS_SOUND_CUSTOM_PATH", "");
                repository.customSosFileName = repository.getStringPref("KEY_SOS_SOUND_CUSTOM_FILE_NAME", "");
            }
            int alertIndex = repository.getIntPref(1, "KEY_ALERT_SOUND");
            repository.alertSoundType = TextSizeUtil.valuesOf(41)[alertIndex];
            if (repository.alertSoundType == 41) {
                repository.customAlertPath = repository.getStringPref("KEY_ALERT_SOUND_CUSTOM_PATH", "");
                repository.customAlertFileName = repository.getStringPref("KEY_ALERT_SOUND_CUSTOM_FILE_NAME", "");
            }
            int storedTheme = repository.getIntPref(0, "KEY_THEME");
            ThemeMode[] storedModes = ThemeMode.values();
            for (int i = 0; i < storedModes.length && storedModes[i].ordinal() != storedTheme; i++) {
            }
            // Matches the stored index against every ThemeMode ordinal. A value with no matching
            // constant leaves themeMode null instead of the light default set above.
            int themeIndex = repository.getIntPref(0, "KEY_THEME");
            ThemeMode selectedMode = null;
            for (ThemeMode mode : ThemeMode.values()) {
                if (mode.ordinal() == themeIndex) {
                    selectedMode = mode;
                    break;
                }
            }
            repository.themeMode = selectedMode;
            // lastTheme holds a style resource id itself, not an ordinal; LightTheme is the
            // fallback when nothing is stored.
            repository.lastTheme = repository.getIntPref(com.lorletra.proptt.embedded.R.style.LightTheme, "KEY_LAST_THEME");
            // Colour ordinals default to 0 for normal channels and 1 for one-to-one channels; an
            // unmatched stored ordinal leaves the field null.
            int normalColorIndex = repository.getIntPref(0, "KEY_USER_MODE_NORMAL_CHANNEL");
            ThemeColor normalColor = null;
            for (ThemeColor color : ThemeColor.values()) {
                if (color.ordinal() == normalColorIndex) {
                    normalColor = color;
                    break;
                }
            }
            repository.normalChannelColor = normalColor;
            int oneToOneColorIndex = repository.getIntPref(1, "KEY_USER_MODE_ONE_TO_ONE_CHANNEL");
            for (ThemeColor color : ThemeColor.values()) {
                if (color.ordinal() == oneToOneColorIndex) {
                    oneToOneColor = color;
                    break;
                }
            }
            repository.oneToOneChannelColor = oneToOneColor;
            // Only the stored int is loaded; nothing in this class acts on autoTheme.
            repository.autoTheme = repository.getIntPref(1, "KEY_AUTO_THEME");
            // Default dark start when none is stored: 18:00 of the previous day if now is before
            // noon, else 18:00 today. Example: at 09:30 it stores yesterday 18:00, at 15:00 today
            // 18:00. Seconds are zeroed but the current millisecond field stays, and the result is
            // written back so later launches reuse it.
            repository.darkModeStartTime = repository.getLongPref("KEY_SCREEN_DARK_MODE_START_TIME");
            if (repository.darkModeStartTime == 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                    calendar.add(Calendar.DATE, -1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                repository.darkModeStartTime = timeInMillis;
                Calendar.getInstance().setTimeInMillis(timeInMillis);
                repository.putLongPref("KEY_SCREEN_DARK_MODE_START_TIME", timeInMillis);
            }
            // Default dark end: 07:00 today if now is before noon, else 07:00 tomorrow. Example:
            // at 20:00 it stores the next day 07:00, at 06:00 today 07:00, an hour ahead.
            repository.darkModeEndTime = repository.getLongPref("KEY_SCREEN_DARK_MODE_END_TIME");
            if (repository.darkModeEndTime == 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                    calendar.add(Calendar.DATE, 1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, 7);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                repository.darkModeEndTime = timeInMillis;
                Calendar.getInstance().setTimeInMillis(timeInMillis);
                repository.putLongPref("KEY_SCREEN_DARK_MODE_END_TIME", timeInMillis);
            }
            // Default emergency start is a midnight: the one that began yesterday when set before
            // noon, the one that began today from noon on. Example: at 10:00 it stores yesterday
            // 00:00.
            repository.emergencyStartTime = repository.getLongPref("KEY_EMERGENCY_START_TIME");
            if (repository.emergencyStartTime == 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                    calendar.add(Calendar.DATE, -1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                repository.emergencyStartTime = timeInMillis;
                Calendar.getInstance().setTimeInMillis(timeInMillis);
                repository.putLongPref("KEY_EMERGENCY_START_TIME", timeInMillis);
            }
            // Default emergency end: today 00:00 before noon, tomorrow 00:00 from noon on.
            // Example: at 14:00 the window is today 00:00 to tomorrow 00:00; at 10:00 it is
            // yesterday 00:00 to today 00:00, already past.
            repository.emergencyEndTime = repository.getLongPref("KEY_EMERGENCY_END_TIME");
            if (repository.emergencyEndTime == 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                    calendar.add(Calendar.DATE, 1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                repository.emergencyEndTime = timeInMillis;
                Calendar.getInstance().setTimeInMillis(timeInMillis);
                repository.putLongPref("KEY_EMERGENCY_END_TIME", timeInMillis);
            }
            // The exception window takes its defaults by the same rules as the emergency window,
            // under its own keys.
            repository.emergencyExceptionStartTime = repository.getLongPref("KEY_EMERGENCY_EXCEPTION_START_TIME");
            if (repository.emergencyExceptionStartTime == 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                    calendar.add(Calendar.DATE, -1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                repository.emergencyExceptionStartTime = timeInMillis;
                Calendar.getInstance().setTimeInMillis(timeInMillis);
                repository.putLongPref("KEY_EMERGENCY_EXCEPTION_START_TIME", timeInMillis);
            }
            // Same rule as the emergency end: tomorrow 00:00 from noon on, today 00:00 before
            // noon.
            repository.emergencyExceptionEndTime = repository.getLongPref("KEY_EMERGENCY_EXCEPTION_END_TIME");
            if (repository.emergencyExceptionEndTime == 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                    calendar.add(Calendar.DATE, 1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                repository.emergencyExceptionEndTime = timeInMillis;
                Calendar.getInstance().setTimeInMillis(timeInMillis);
                repository.putLongPref("KEY_EMERGENCY_EXCEPTION_END_TIME", timeInMillis);
            }
            // Published only now, after every preference is read and every default written back.
            instance = repository;
        }
        // Reached on every call, including the first.
        if (repository.context == null) {
            repository.context = context;
        }
        return repository;
    }

    /**
     * Looks only at slot 3 and compares its lock target id to name with equals. An empty slot 3, a
     * mismatch or a null name gives null; slots 0 to 2 are never searched.
     */
    public final ProPttChannelController findChannelByName(String name) {
        ProPttChannelController mainChannel = (ProPttChannelController) slotChannels.get(3);
        if (mainChannel != null && mainChannel.getLockTargetId().equals(name)) {
            return mainChannel;
        }
        return null;
    }

    /**
     * ThemeMode ordinal 0 gives a light style and 1 a dark one, tinted by normalChannelColor:
     * ordinals 1 to 5 pick a coloured variant, 6 gives BlackTheme in both modes, and 0 or anything
     * else gives the plain style. Any other theme ordinal returns LightTheme without looking at
     * the colour. Example: dark mode with colour ordinal 3 gives DarkGreenTheme.
     */
    public final int getThemeStyle() {
        int ordinal = themeMode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                return com.lorletra.proptt.embedded.R.style.LightTheme;
            }
            switch (normalChannelColor.ordinal()) {
                case 1:
                    return com.lorletra.proptt.embedded.R.style.DarkOrangeTheme;
                case 2:
                    return com.lorletra.proptt.embedded.R.style.DarkYellowTheme;
                case 3:
                    return com.lorletra.proptt.embedded.R.style.DarkGreenTheme;
                case 4:
                    return com.lorletra.proptt.embedded.R.style.DarkPurpleTheme;
                case 5:
                    return com.lorletra.proptt.embedded.R.style.DarkPinkTheme;
                case 6:
                    return com.lorletra.proptt.embedded.R.style.BlackTheme;
                default:
                    return com.lorletra.proptt.embedded.R.style.DarkTheme;
            }
        }
        switch (normalChannelColor.ordinal()) {
            case 1:
                return com.lorletra.proptt.embedded.R.style.LightOrangeTheme;
            case 2:
                return com.lorletra.proptt.embedded.R.style.LightYellowTheme;
            case 3:
                return com.lorletra.proptt.embedded.R.style.LightGreenTheme;
            case 4:
                return com.lorletra.proptt.embedded.R.style.LightPurpleTheme;
            case 5:
                return com.lorletra.proptt.embedded.R.style.LightPinkTheme;
            case 6:
                return com.lorletra.proptt.embedded.R.style.BlackTheme;
            default:
                return com.lorletra.proptt.embedded.R.style.LightTheme;
        }
    }

    public final int getLogoutReason() {
        return logoutReason;
    }

    /**
     * Classifies the account title into 0 to 4 in this order: 3 for PTT domains, 0 for no account,
     * a blank or "*" title, 2 when the server config has ExpireTime, 1 for three listed suffixes,
     * 4 for everything else.
     */
    public final int getServerType() {
        LocaleSettings account = this.userAccount;
        if (account != null) {
            // Only a title with exactly one "@" has a domain; "a@b@c" or a bare name leave it
            // null, and then only the suffix checks apply.
            String userId = account.title;
            String[] parts = userId.split("@");
            String domain;
            if (parts.length == 2) {
                domain = parts[1];
            } else {
                domain = null;
            }
            if (!userId.endsWith(".ptt") && (domain == null || !domain.contains(".ptt."))) {
                // A title starting with "*" or blank after trimming gives 0, the same as having no
                // account.
                if (!userId.startsWith("*") && !userId.trim().equals("")) {
                    JSONObject config = this.serverConfig;
                    // An ExpireTime entry outranks the suffix list below, so such an account gives
                    // 2 whatever its domain.
                    if (config != null && config.has("ExpireTime")) {
                        return 2;
                    }
                    // A title ending in any of the three suffixes gives 1; every other title gives
                    // 4.
                    if (!userId.endsWith("voice-main.example") && !userId.endsWith("facebook.com") && !userId.endsWith("voice-alt.example")) {
                        return 4;
                    }
                    return 1;
                }
                return 0;
            }
            return 3;
        }
        return 0;
    }

    /**
     * Widget entries are stored as KEY_WIDGET_ID plus the index, e.g. "KEY_WIDGET_ID2". -1, also
     * the read default, means none and becomes null; any other value is boxed.
     */
    public final Integer getWidgetId(int index) {
        if (getIntPref(-1, "KEY_WIDGET_ID" + index) == -1) {
            return null;
        }
        return getIntPref(-1, "KEY_WIDGET_ID" + index);
    }

    /**
     * Needs a server config: without one it returns false even if the notice database has rows. A
     * positive NewNotificationCount returns true before the database is asked. A missing or
     * non-integer count throws JSONException and gives false.
     */
    public final boolean hasNewNotifications() {
        JSONObject config = this.serverConfig;
        if (config != null) {
            try {
                return config.getInt("NewNotificationCount") > 0 || NoticesDatabaseHelper.getInstance(context).getNoticeCount() > 0;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * In one-to-one mode only one-to-one channels count; otherwise only normal ones.
     */
    public final boolean hasChannels() {
        if (oneToOneMode ? oneToOneChannels.size() > 0 : normalChannels.size() > 0) {
            return true;
        }
        return false;
    }

    /** The one-to-one channels in index order. */
    public final ArrayList getChannelList() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < oneToOneChannels.size(); i++) {
            list.add(oneToOneChannels.valueAt(i));
        }
        return list;
    }

    /**
     * Reports only the Bluetooth status from isBluetoothConnected; the headsetConnected field is
     * never read here.
     */
    public final boolean isHeadsetConnected() {
        return isBluetoothConnected();
    }

    /**
     * Asks the client from AudioRouter.getInstance3 for its status twice and accepts either of the
     * two codes 29 and 20.
     */
    public final boolean isBluetoothConnected() {
        PTTClient client = AudioRouter.getInstance3(context);
        return client.getBluetoothStatus() == 29 || client.getBluetoothStatus() == 20;
    }

    /**
     * True only when the cache has the image and the file dataDir/image/path also exists; a cached
     * bitmap whose file is gone counts as not cached.
     */
    public final boolean hasCachedImage(String path) {
        if ((Bitmap) profileImageCache.get(path) != null) {
            StringBuilder builder = new StringBuilder().append(context.getApplicationInfo().dataDir);
            String separator = File.separator;
            String imagePath = MiscUtils.appendAll(builder, separator, "image", separator, path);
            if (new File(imagePath).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * These flags come from ProPTTPref. All default to false except isUseSsl, which defaults to
     * true, and each has a setter further down that writes the same key.
     */
    public final boolean isStoreVersion() {
        return getBooleanPref("KEY_STORE_VERSION", false);
    }

    public final boolean isUseDeviceLogin() {
        return getBooleanPref("KEY_USE_DEVICE_LOGIN", false);
    }

    public final boolean isUseImei() {
        return getBooleanPref("KEY_USE_IMEI", false);
    }

    public final boolean isUseOnlyMobileNetwork() {
        return getBooleanPref("KEY_USE_ONLY_MOBILE_NETWORK", false);
    }

    public final boolean isUsePhoneNumber() {
        return getBooleanPref("KEY_USE_PHONE_NUMBER", false);
    }

    public final boolean isUseSsaid() {
        return getBooleanPref("KEY_USE_SSAID", false);
    }

    public final boolean isUseSsl() {
        return getBooleanPref("KEY_USE_SSL", true);
    }

    /**
     * Each preference helper opens the private "ProPTTPref" file on every call, so all of them
     * share one store with the setters.
     */
    public final boolean getBooleanPref(String key, boolean defaultValue) {
        return context.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Takes the default before the key, the reverse of the other read helpers; putIntPref uses the
     * same order.
     */
    public final int getIntPref(int defaultValue, String key) {
        return context.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * A missing key reads as 0, which getInstance takes as not stored, so a stored 0 cannot be
     * told apart from no value.
     */
    public final long getLongPref(String key) {
        return context.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public final String getStringPref(String key, String defaultValue) {
        return context.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Synchronized on the repository. It does nothing while channelSoundPaths is empty.
     */
    public final synchronized void playChannelSound(ProPttChannelController channel) {
        if (this.soundPlayer == null) {
            this.soundPlayer = new PttPlayer(context);
        }
        if (channelSoundPaths.size() > 0) {
            String path = (String) channelSoundPaths.get(channel);
            PttPlayer player = this.soundPlayer;
            // Works as a toggle: in player state 3 it only stops; otherwise it prepares the
            // channel's path, null if the channel has no entry, and plays for that channel.
            if (player.playerState == 3) {
                player.stop();
            } else {
                player.prepare(path);
                this.soundPlayer.play(channel);
            }
        }
    }

    /**
     * Plays entry index of recentSoundPaths, or only stops when the player is in state 3. An index
     * at or past the list size does nothing. Unlike playChannelSound it is not synchronized,
     * though both use soundPlayer.
     */
    public final void playListSound(int index) {
        ArrayList list = recentSoundPaths;
        if (this.soundPlayer == null) {
            this.soundPlayer = new PttPlayer(context);
        }
        if (list.size() > index) {
            String path = (String) list.get(index);
            PttPlayer player = this.soundPlayer;
            if (player.playerState == 3) {
                player.stop();
                return;
            }
            player.prepare(path);
            this.soundPlayer.play(null);
        }
    }

    /**
     * Deletes dataDir/image/path if it exists and always drops path from the profile cache, so the
     * next loadImage decodes afresh and falls back to the default picture if the file is gone.
     */
    public final void deleteImage(String path) {
        StringBuilder builder = new StringBuilder().append(context.getApplicationInfo().dataDir);
        String separator = File.separator;
        String imagePath = MiscUtils.concat3(TextSizeUtil.appendTwo(builder, separator, "image"), separator, path);
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        profileImageCache.remove(path);
    }

    /**
     * Only drops the slot entry: unlike putChannel it does not leave or unsubscribe the channel,
     * reset its lock level or update AppSettings' slot status.
     */
    public final void removeChannel(int index) {
        slotChannels.remove(index);
    }

    /**
     * commit writes on the calling thread and its result is ignored; the Boolean is unboxed, so a
     * null value throws.
     */
    public final void putBooleanPref(String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Writes data to dataDir/./picture/dirName/fileName and returns the file's length in bytes. It
     * returns 0 when usable space, after trimming, is below data.length or when the stream cannot
     * be opened. A folder over maxDiskCacheBytes is first trimmed by
     * CommonUtils.removeFilesToFreeSize with data.length.
     */
    public final int saveAudioFile(String fileName, String dirName, byte[] data) {
        StringBuilder builder = new StringBuilder().append(context.getApplicationInfo().dataDir);
        String separator = File.separator;
        String dirPath = TextSizeUtil.appendThree(builder, separator, "./picture/", dirName);
        String filePath = MiscUtils.concat3(dirPath, separator, fileName);
        File targetDir = new File(dirPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        long dirSize = CommonUtils.getDirectorySize(targetDir);
        long limit = maxDiskCacheBytes;
        // Keep the cache within half of the free space when the disk runs low
        if (targetDir.getUsableSpace() < limit) {
            // Example: with 100000000 bytes usable and a larger limit, the limit becomes 50000000
            // and the field keeps that value for later saves.
            limit = (long) (targetDir.getUsableSpace() * 0.5);
            maxDiskCacheBytes = limit;
        }
        if (dirSize > limit) {
            // The folder size was measured before this call and is not measured again; only the
            // free-space check below decides whether the write goes ahead.
            CommonUtils.removeFilesToFreeSize(targetDir, data.length);
        }
        if (targetDir.getUsableSpace() < (long) data.length) {
            return 0;
        }
        File audioFile = new File(filePath);
        FileOutputStream stream = null;
        // If the stream opens but the write throws, the catch does not return: finally closes the
        // stream and the method returns the length of whatever reached the file.
        try {
            stream = new FileOutputStream(audioFile);
            stream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            if (stream == null) {
                return 0;
            }
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A file that cannot be measured leaves size at 0, the same value as the failure returns
        // above.
        int size = 0;
        try {
            size = (int) audioFile.length();
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Value before key, in the same order as getIntPref.
     */
    public final void putIntPref(int value, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Compresses bitmap as JPEG at quality 50 into dataDir/./picture/dirName/fileName and returns
     * the file's length. A null bitmap gives 0. Too little space or a file that cannot be opened
     * also gives 0, but the bitmap is still put in chatImageCache under fileName, so loadThumbnail
     * can return it from memory.
     */
    public final int saveThumbnail(String fileName, Bitmap bitmap, String dirName) {
        int size = 0;
        if (bitmap != null) {
            StringBuilder builder = new StringBuilder().append(context.getApplicationInfo().dataDir);
            String separator = File.separator;
            String dirPath = TextSizeUtil.appendThree(builder, separator, "./picture/", dirName);
            File targetDir = new File(dirPath);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            long dirSize = CommonUtils.getDirectorySize(targetDir);
            long limit = maxDiskCacheBytes;
            // Keep the cache within half of the free space when the disk runs low
            if (targetDir.getUsableSpace() < limit) {
                limit = (long) (targetDir.getUsableSpace() * 0.5);
                maxDiskCacheBytes = limit;
            }
            if (dirSize > limit) {
                // The size passed for trimming and checked against free space is
                // bitmap.getByteCount(), the byte length of the whole bitmap.
                CommonUtils.removeFilesToFreeSize(targetDir, bitmap.getByteCount());
            }
            // When this fails the write is skipped, size stays 0, and control falls through to the
            // cache put below.
            if (targetDir.getUsableSpace() >= bitmap.getByteCount()) {
                DLog.log("PTTRepository", "dirSize : " + dirSize);
                String filePath = TextSizeUtil.appendTwo(new StringBuilder(dirPath), separator, fileName);
                File imageFile = new File(filePath);
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(imageFile);
                    // compress's result is not checked; the returned size comes from the file's
                    // length afterwards.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    chatImageCache.put(fileName, bitmap);
                    return size;
                } finally {
                    if (stream != null) {
                        try {
                            stream.flush();
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    size = (int) imageFile.length();
                } catch (Exception e) {
                }
            }
            chatImageCache.put(fileName, bitmap);
            return size;
        }
        return 0;
    }

    /**
     * getInstance writes its computed default schedule times through this.
     */
    public final void putLongPref(String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Writes bitmap as JPEG at quality 100 to dataDir/image/fileName, with no space check, and
     * puts it in profileImageCache under fileName, also when the file cannot be opened. A null
     * bitmap does nothing. Replacing the cache entry makes loadImage return the new picture
     * instead of one cached earlier.
     */
    public final void saveImage(String fileName, Bitmap bitmap) {
        if (bitmap != null) {
            StringBuilder builder = new StringBuilder().append(context.getApplicationInfo().dataDir);
            String separator = File.separator;
            String filePath = MiscUtils.concat3(TextSizeUtil.appendTwo(builder, separator, "image"), separator, fileName);
            File imageFile = new File(filePath);
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                profileImageCache.put(fileName, bitmap);
                return;
            } finally {
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            profileImageCache.put(fileName, bitmap);
        }
    }

    public final void putStringPref(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Caps the list at four, newest at index 0. Example: with four entries the last is dropped and
     * the new text inserted, leaving four; with three, nothing is dropped and it grows to four.
     */
    public final void addRecentText(String text) {
        ArrayList recentList = recentSoundPaths;
        if (recentList.size() > 3) {
            recentList.remove(recentList.size() - 1);
        }
        recentList.add(0, text);
    }

    /**
     * Updates the three alert fields and persists the type as its table ordinal, plus the path and
     * name. getInstance reloads the path and name only when the stored type is the custom value
     * 41.
     */
    public final void setAlertSound(int alertSoundType, String customAlertPath, String customAlertFileName) {
        this.alertSoundType = alertSoundType;
        this.customAlertPath = customAlertPath;
        this.customAlertFileName = customAlertFileName;
        putIntPref(TextSizeUtil.ordinalOf(alertSoundType), "KEY_ALERT_SOUND");
        putStringPref("KEY_ALERT_SOUND_CUSTOM_PATH", customAlertPath);
        putStringPref("KEY_ALERT_SOUND_CUSTOM_FILE_NAME", customAlertFileName);
    }

    /**
     * Places channel in slot index. It first releases a different channel found there, then frees
     * any slot the new channel held, records the slot in AppSettings, and sets the channel's lock
     * level to the index before storing it.
     */
    public final void putChannel(int index, ProPttChannelController channel) {
        SparseArray slots = this.slotChannels;
        ProPttChannelController original = (ProPttChannelController) slots.get(index);
        // A different channel in the target slot is released: type "S" unsubscribes, other types
        // except "1" leave if connected, and "1" channels stay joined. It then gets lock level -1,
        // and the entry at its lockLevel field is removed.
        if (original != null && channel.getChannelId() != original.getChannelId()) {
            if (original.getType().equals("S")) {
                original.unsubscribe();
            } else if (!original.getType().equals("1") && original.connected) {
                original.leave();
            }
            original.setLockLevel(-1);
            slots.remove(original.lockLevel);
        }
        // A channel already in another slot is moving: that slot is marked empty in AppSettings
        // and removed, so one channel never holds two keys. Example: moving a channel from slot 2
        // to slot 0 empties slot 2 here and in settings.
        int lockLevel = channel.lockLevel;
        if (lockLevel != -1) {
            settings.setEmptySlotStatus(lockLevel);
            slots.remove(channel.lockLevel);
        }
        // SettingsState decides what is stored. forceJoin "true" or autoJoin "false", both
        // trimmed, store the fixed flags true, true, false, true. Otherwise the channel's own
        // connected and lockHeld flags go in the third and sixth places. Null values match neither
        // test.
        SettingsState state = SettingsState.getInstance();
        String forceJoin = state.forceJoin;
        if (forceJoin == null || !forceJoin.trim().equals("true")) {
            String autoJoin = state.autoJoin;
            if (autoJoin == null || !autoJoin.trim().equals("false")) {
                settings.setSlotStatus(index, channel.getChannelId(), channel.connected, false, false, channel.lockHeld);
            } else {
                settings.setSlotStatus(index, channel.getChannelId(), true, true, false, true);
            }
        } else {
            settings.setSlotStatus(index, channel.getChannelId(), true, true, false, true);
        }
        // getSlotChannels keys its result by lockLevel, so the lock level must equal the slot
        // index set here.
        channel.setLockLevel(index);
        slots.put(index, channel);
    }

    /**
     * Same pattern as the other sound setters for the end sound; getInstance reloads its custom
     * path and name only when the stored type is 36.
     */
    public final void setEndSound(int endSoundType, String customEndPath, String customEndFileName) {
        this.endSoundType = endSoundType;
        this.customEndPath = customEndPath;
        this.customEndFileName = customEndFileName;
        putIntPref(TextSizeUtil.ordinalOf(endSoundType), "KEY_END_LOCK_SOUND");
        putStringPref("KEY_END_LOCK_SOUND_CUSTOM_PATH", customEndPath);
        putStringPref("KEY_END_LOCK_SOUND_CUSTOM_FILE_NAME", customEndFileName);
    }

    /**
     * Empties the slot, group, channel, talker and chat collections. It keeps channelStates, the
     * scan channels, the user, group, member and contact lists, the emergency, data and SOS arrays
     * and the foreground fields.
     */
    public final void clearAll() {
        SparseArray channels = this.joinedChannels;
        // Polling is stopped while the joined channels are still reachable through the array,
        // before it is cleared below.
        for (int i = 0; i < channels.size(); i++) {
            ((ProPttChannelController) channels.valueAt(i)).stopPolling();
        }
        slotChannels.clear();
        groupInfoMap.clear();
        groupMemberMap.clear();
        groupIndexArray.clear();
        channels.clear();
        channelTalkers.clear();
        chatMessageMap.clear();
        chatRooms.clear();
        pttRooms.clear();
        clientChannels.clear();
        channelMessages.clear();
        talkerMap.clear();
        lockChannels.clear();
        favoriteChannels.clear();
        normalChannels.clear();
        oneToOneChannels.clear();
    }

    /**
     * The proximity-armed flag is cleared first. With no MainActivity attached, the release call is
     * skipped and only the flag changes.
     */
    public final void resetMainActivity() {
        proximityArmed = false;
        MainActivity activity = this.mainActivity;
        if (activity != null) {
            activity.releaseWakeLock();
        }
    }

    /**
     * Clears the foreground channel, its state and detail, and the proximity, loaded and talking
     * flags. Unlike setForegroundChannel(null) it leaves lastForegroundChannel, and unlike
     * resetMainActivity it releases no wake lock.
     */
    public final void reset() {
        proximityArmed = false;
        foregroundChannel = null;
        currentChannelState = null;
        currentChannelDetail = null;
        channelLoaded = false;
        talking = false;
    }

    /**
     * A channel of type "1" goes to lastForegroundOneToOneChannel and any other type to
     * lastForegroundChannel. A null channel clears only lastForegroundChannel, so the last
     * one-to-one channel survives.
     */
    public final void setForegroundChannel(ProPttChannelController channel) {
        this.foregroundChannel = channel;
        if (channel != null) {
            if (channel.getType().equals("1")) {
                lastForegroundOneToOneChannel = channel;
                DLog.log("PTTRepository", "setForegroundChannel lastForegroundOneToOneChannel : " + lastForegroundOneToOneChannel);
                return;
            }
            lastForegroundChannel = channel;
            return;
        }
        lastForegroundChannel = null;
    }

    public final void putChannelState(ProPttChannelController channel, ActiveChannel state) {
        channelStates.put(channel, state);
    }

    /**
     * Returns a new list holding at most the slot-3 channel; slots 0 to 2 are never included.
     */
    public final ArrayList getActiveChannels() {
        ArrayList channels = new ArrayList<>();
        ProPttChannelController mainChannel = (ProPttChannelController) slotChannels.get(3);
        if (mainChannel != null) {
            channels.add(mainChannel);
        }
        return channels;
    }

    /**
     * Stores the style resource id itself, which getInstance reads back with LightTheme as
     * fallback.
     */
    public final void setLastTheme(int lastTheme) {
        this.lastTheme = lastTheme;
        putIntPref(lastTheme, "KEY_LAST_THEME");
    }

    /**
     * Checks the cache first. On a miss it decodes dataDir/image/path, falls back to the bundled
     * default profile drawable, and caches the result under path either way. A missing file is
     * therefore cached as the default picture until saveImage or deleteImage replaces or drops the
     * entry.
     */
    public final Bitmap loadImage(String path) {
        LruCache cache = profileImageCache;
        Bitmap bitmap = (Bitmap) cache.get(path);
        if (bitmap == null) {
            StringBuilder builder = new StringBuilder().append(context.getApplicationInfo().dataDir);
            String separator = File.separator;
            String imagePath = MiscUtils.appendAll(builder, separator, "image", separator, path);
            if (new File(imagePath).exists()) {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        com.lorletra.proptt.embedded.R.drawable.profile_default);
            }
            cache.put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * Recomputes lockMediaProfile from AppSettings and pushes it to every non-null slot channel,
     * slot 3 included. A video offset outside 0 to 2, or an audio ordinal above 6, keeps the
     * previous value, which is still pushed. Example: audio quality ordinal 2 sets 131090, and
     * every slot channel receives it.
     */
    public final void updateLockMediaProfile() {
        AppSettings settings = this.settings;
        if (useVideoProfile) {
            // The video rows are High, Medium and Low, counted from QUALITY_HIGH.
            int video = settings.videoQuality.ordinal() - VideoQuality.QUALITY_HIGH.ordinal();
            if (video == 0) {
                lockMediaProfile = 288493617;
            } else if (video == 1) {
                lockMediaProfile = 287379505;
            } else if (video == 2) {
                lockMediaProfile = 286330929;
            }
        } else {
            switch (settings.audioQuality.ordinal()) {
                case 0:
                    lockMediaProfile = 458770;
                    break;
                case 1:
                    lockMediaProfile = 262162;
                    break;
                case 2:
                    lockMediaProfile = 131090;
                    break;
                case 3:
                    lockMediaProfile = 131089;
                    break;
                case 4:
                    lockMediaProfile = 65553;
                    break;
                case 5:
                    lockMediaProfile = 65552;
                    break;
                case 6:
                    lockMediaProfile = 65556;
                    break;
                default:
                    break;
            }
        }
        // Logged once per call, after the choice and before the push.
        LogHelper.logWithValue(new StringBuilder("setLockMediaProfile : "), lockMediaProfile, "PTTRepository");
        SparseArray slots = this.slotChannels;
        for (int i = 0; i < slots.size(); i++) {
            ProPttChannelController channel = (ProPttChannelController) slots.valueAt(i);
            if (channel != null) {
                channel.setLockMediaProfile(lockMediaProfile);
            }
        }
    }

    /**
     * Returns the cached chat image or loads a resized one through CommonUtils.resizeBitmap. It
     * always returns a bitmap, falling back to the bundled default chat image.
     */
    public final Bitmap loadThumbnail(String path) {
        LruCache cache = chatImageCache;
        Bitmap bitmap = (Bitmap) cache.get(path);
        if (bitmap == null) {
            Bitmap loaded;
            try {
                // If resizeBitmap throws, the default image is put in the cache under path. A null
                // result also returns the default but leaves the cache empty, so the next call
                // tries the file again.
                loaded = CommonUtils.resizeBitmap(context, path);
            } catch (Exception e) {
                loaded = BitmapFactory.decodeResource(context.getResources(),
                        com.lorletra.proptt.embedded.R.drawable.chat_default_image);
            }
            if (loaded != null) {
                cache.put(path, loaded);
            } else {
                loaded = BitmapFactory.decodeResource(context.getResources(),
                        com.lorletra.proptt.embedded.R.drawable.chat_default_image);
            }
            return loaded;
        }
        return bitmap;
    }

    /**
     * Same pattern for the receive sound; getInstance reloads its custom path and name only when
     * the stored type is 35.
     */
    public final void setReceiveSound(int receiveSoundType, String customReceivePath, String customReceiveFileName) {
        this.receiveSoundType = receiveSoundType;
        this.customReceivePath = customReceivePath;
        this.customReceiveFileName = customReceiveFileName;
        putIntPref(TextSizeUtil.ordinalOf(receiveSoundType), "KEY_RECEIVE_LOCK_SOUND");
        putStringPref("KEY_RECEIVE_LOCK_SOUND_CUSTOM_PATH", customReceivePath);
        putStringPref("KEY_RECEIVE_LOCK_SOUND_CUSTOM_FILE_NAME", customReceiveFileName);
    }

    /**
     * Sums chat unread counts of joined channels not of type "1" with each one-to-one chat room's
     * unread count. Example: two group channels with 3 and 0 unread and one room with 2 give 5.
     */
    public final int getTotalCount() {
        SparseArray channels = this.joinedChannels;
        int total = 0;
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController channel = (ProPttChannelController) channels.valueAt(i);
            if (!channel.getType().equals("1")) {
                total = channel.getChatUnreadCount() + total;
            }
        }
        // The cast requires every chatRooms value to be a OneToOneChat.
        for (OneToOneChat room : (Collection<OneToOneChat>) chatRooms.values()) {
            total += room.getUnreadCount();
        }
        return total;
    }

    /**
     * The joined channels other than type "1" that have chat: a last chat time or unread chat,
     * keyed by channel id.
     */
    public final SparseArray getChatChannels() {
        SparseArray channels = this.joinedChannels;
        SparseArray chatChannels = new SparseArray();
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController channel = (ProPttChannelController) channels.valueAt(i);
            if (!channel.getType().equals("1") && (channel.lastChatTime != null || channel.getChatUnreadCount() > 0)) {
                chatChannels.put(channels.keyAt(i), channel);
            }
        }
        return chatChannels;
    }

    /**
     * Only the type goes into a field. The path and file name go straight to preferences, and
     * getInstance never loads them back.
     */
    public final void setReceiveOneToOneSound(int receiveOneToOneSoundType, String customPath, String customFileName) {
        this.receiveOneToOneSoundType = receiveOneToOneSoundType;
        putIntPref(TextSizeUtil.ordinalOf(receiveOneToOneSoundType), "KEY_RECEIVE_ONE_TO_ONE_LOCK_SOUND");
        putStringPref("KEY_RECEIVE_ONE_TO_ONE_LOCK_SOUND_CUSTOM_PATH", customPath);
        putStringPref("KEY_RECEIVE_ONE_TO_ONE_LOCK_SOUND_CUSTOM_FILE_NAME", customFileName);
    }

    /**
     * Checks slots 0, 1 and 2 in that order and returns the first empty one, or -1 when all three
     * are taken. Slot 3 is never offered. Example: with only slot 1 empty it returns 1.
     */
    public final int findFreeSlot() {
        SparseArray slots = this.slotChannels;
        if ((ProPttChannelController) slots.get(0) == null) {
            return 0;
        }
        if ((ProPttChannelController) slots.get(1) == null) {
            return 1;
        }
        if ((ProPttChannelController) slots.get(2) == null) {
            return 2;
        }
        return -1;
    }

    /**
     * Same pattern for the SOS send sound; getInstance reloads its custom path and name only when
     * the stored type is 39.
     */
    public final void setSosSendSound(int sosSendSoundType, String customSosSendPath, String customSosSendFileName) {
        this.sosSendSoundType = sosSendSoundType;
        this.customSosSendPath = customSosSendPath;
        this.customSosSendFileName = customSosSendFileName;
        putIntPref(TextSizeUtil.ordinalOf(sosSendSoundType), "KEY_SOS_SEND_SOUND");
        putStringPref("KEY_SOS_SEND_SOUND_CUSTOM_PATH", customSosSendPath);
        putStringPref("KEY_SOS_SEND_SOUND_CUSTOM_FILE_NAME", customSosSendFileName);
    }

    /**
     * Builds dataDir, the separator, "./picture/", dir, the separator and path, joined in order;
     * this is the same file saveAudioFile or saveThumbnail writes for that dir and name. Example:
     * dir "chat" and path "a.jpg" give dataDir/./picture/chat/a.jpg.
     */
    public final String getImagePath(String path, String dir) {
        StringBuilder builder = new StringBuilder().append(context.getApplicationInfo().dataDir);
        String separator = File.separator;
        return MiscUtils.concat3(TextSizeUtil.appendThree(builder, separator, "./picture/", dir), separator, path);
    }

    /**
     * Same pattern for the SOS sound; getInstance reloads its custom path and name only when the
     * stored type is 40.
     */
    public final void setSosSound(int sosSoundType, String customSosPath, String customSosFileName) {
        this.sosSoundType = sosSoundType;
        this.customSosPath = customSosPath;
        this.customSosFileName = customSosFileName;
        putIntPref(TextSizeUtil.ordinalOf(sosSoundType), "KEY_SOS_SOUND");
        putStringPref("KEY_SOS_SOUND_CUSTOM_PATH", customSosPath);
        putStringPref("KEY_SOS_SOUND_CUSTOM_FILE_NAME", customSosFileName);
    }

    /**
     * The part getInstance appends to the external base. From Android 11 it is just "/Images/"
     * under the app's own dir; before that the app's short name comes first, so the folder stays
     * apart on shared storage.
     */
    public final String getImagesDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return "/Images/";
        }
        return "/" + context.getString(com.lorletra.proptt.embedded.R.string.app_simple_name) + "/Images/";
    }

    /**
     * Same pattern for the send sound; getInstance reloads its custom path and name only when the
     * stored type is 34.
     */
    public final void setSendSound(int sendSoundType, String customSendPath, String customSendFileName) {
        this.sendSoundType = sendSoundType;
        this.customSendPath = customSendPath;
        this.customSendFileName = customSendFileName;
        putIntPref(TextSizeUtil.ordinalOf(sendSoundType), "KEY_SEND_LOCK_SOUND");
        putStringPref("KEY_SEND_LOCK_SOUND_CUSTOM_PATH", customSendPath);
        putStringPref("KEY_SEND_LOCK_SOUND_CUSTOM_FILE_NAME", customSendFileName);
    }

    /**
     * Like setReceiveOneToOneSound: only the type is kept in a field, and the custom path and name
     * exist only in preferences.
     */
    public final void setSendOneToOneSound(int sendOneToOneSoundType, String customPath, String customFileName) {
        this.sendOneToOneSoundType = sendOneToOneSoundType;
        putIntPref(TextSizeUtil.ordinalOf(sendOneToOneSoundType), "KEY_SEND_ONE_TO_ONE_LOCK_SOUND");
        putStringPref("KEY_SEND_ONE_TO_ONE_LOCK_SOUND_CUSTOM_PATH", customPath);
        putStringPref("KEY_SEND_ONE_TO_ONE_LOCK_SOUND_CUSTOM_FILE_NAME", customFileName);
    }

    /**
     * Null when nothing was stored for this channel object.
     */
    public final ActiveChannel getChannelState(ProPttChannelController channel) {
        return (ActiveChannel) channelStates.get(channel);
    }

    /**
     * Stores the ordinal, so reordering the ThemeMode constants changes which mode a stored value
     * restores.
     */
    public final void setTheme(ThemeMode mode) {
        themeMode = mode;
        putIntPref(mode.ordinal(), "KEY_THEME");
    }

    /**
     * Maps a sound type to its table ordinal and returns a label. 0 and 1 are default send and
     * receive, 23 is default end, and the other ordinals up to 32 are the named sounds. 33 to 35
     * return the custom send, receive and end file names, and any other ordinal returns "".
     */
    public final String getSendSoundName(int soundType) {
        switch (TextSizeUtil.ordinalOf(soundType)) {
            case 0:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_send);
            case 1:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_receive);
            case 2:
                return context.getString(com.lorletra.proptt.embedded.R.string.break_suddenly);
            case 3:
                return context.getString(com.lorletra.proptt.embedded.R.string.break_suddenly_high);
            case 4:
                return context.getString(com.lorletra.proptt.embedded.R.string.break_suddenly_low);
            case 5:
                return context.getString(com.lorletra.proptt.embedded.R.string.copy_that);
            case 6:
                return context.getString(com.lorletra.proptt.embedded.R.string.copy_that_high);
            case 7:
                return context.getString(com.lorletra.proptt.embedded.R.string.copy_that_low);
            case 8:
                return context.getString(com.lorletra.proptt.embedded.R.string.gentle_signal);
            case 9:
                return context.getString(com.lorletra.proptt.embedded.R.string.gentle_signal_high);
            case 10:
                return context.getString(com.lorletra.proptt.embedded.R.string.gentle_signal_low);
            case 11:
                return context.getString(com.lorletra.proptt.embedded.R.string.off_road_radio);
            case 12:
                return context.getString(com.lorletra.proptt.embedded.R.string.off_road_radio_high);
            case 13:
                return context.getString(com.lorletra.proptt.embedded.R.string.off_road_radio_low);
            case 14:
                return context.getString(com.lorletra.proptt.embedded.R.string.police_on_patrol);
            case 15:
                return context.getString(com.lorletra.proptt.embedded.R.string.police_on_patrol_high);
            case 16:
                return context.getString(com.lorletra.proptt.embedded.R.string.police_on_patrol_low);
            case 17:
                return context.getString(com.lorletra.proptt.embedded.R.string.ring_check);
            case 18:
                return context.getString(com.lorletra.proptt.embedded.R.string.ring_check_high);
            case 19:
                return context.getString(com.lorletra.proptt.embedded.R.string.ring_check_low);
            case 20:
                return context.getString(com.lorletra.proptt.embedded.R.string.roger_that);
            case 21:
                return context.getString(com.lorletra.proptt.embedded.R.string.roger_that_high);
            case 22:
                return context.getString(com.lorletra.proptt.embedded.R.string.roger_that_low);
            case 23:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_end);
            case 24:
                return context.getString(com.lorletra.proptt.embedded.R.string.end_signal);
            case 25:
                return context.getString(com.lorletra.proptt.embedded.R.string.end_signal_high);
            case 26:
                return context.getString(com.lorletra.proptt.embedded.R.string.end_signal_low);
            case 27:
                return context.getString(com.lorletra.proptt.embedded.R.string.high_beep);
            case 28:
                return context.getString(com.lorletra.proptt.embedded.R.string.high_beep_high);
            case 29:
                return context.getString(com.lorletra.proptt.embedded.R.string.high_beep_low);
            case 30:
                return context.getString(com.lorletra.proptt.embedded.R.string.mid_beep);
            case 31:
                return context.getString(com.lorletra.proptt.embedded.R.string.mid_beep_high);
            case 32:
                return context.getString(com.lorletra.proptt.embedded.R.string.mid_beep_low);
            case 33:
                return customSendFileName;
            case 34:
                return customReceiveFileName;
            case 35:
                return customEndFileName;
            default:
                return "";
        }
    }

    public final void setUseDeviceLogin(boolean use) {
        putBooleanPref("KEY_USE_DEVICE_LOGIN", use);
    }

    /**
     * Same ordinals as getSendSoundName, but returns URIs that TextSizeUtil.resourceUri builds
     * from the android.resource scheme and a fixed numeric suffix. 33 to 35 return the custom
     * send, receive and end paths as stored, and unknown ordinals give "".
     */
    public final String getSendSoundUri(int soundType) {
        switch (TextSizeUtil.ordinalOf(soundType)) {
            case 0:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951654");
            case 1:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951653");
            case 2:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951617");
            case 3:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951618");
            case 4:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951619");
            case 5:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951623");
            case 6:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951624");
            case 7:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951625");
            case 8:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951629");
            case 9:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951630");
            case 10:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951631");
            case 11:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951641");
            case 12:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951642");
            case 13:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951643");
            case 14:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951644");
            case 15:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951645");
            case 16:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951646");
            case 17:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951655");
            case 18:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951656");
            case 19:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951657");
            case 20:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951658");
            case 21:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951659");
            case 22:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951660");
            case 23:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951650");
            case 24:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951626");
            case 25:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951627");
            case 26:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951628");
            case 27:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951632");
            case 28:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951633");
            case 29:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951634");
            case 30:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951638");
            case 31:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951639");
            case 32:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951640");
            case 33:
                return customSendPath;
            case 34:
                return customReceivePath;
            case 35:
                return customEndPath;
            default:
                return "";
        }
    }

    public final void setUseImei(boolean use) {
        putBooleanPref("KEY_USE_IMEI", use);
    }

    /**
     * Builds a new array from slots 0 to 2, keyed by each channel's lockLevel; putChannel sets
     * that to the slot index, so the keys match the slots. Slot 3 is left out. Example: channels
     * in slots 0 and 2 give two entries with keys 0 and 2.
     */
    public final SparseArray getSlotChannels() {
        SparseArray array = new SparseArray<>();
        SparseArray slots = this.slotChannels;
        ProPttChannelController first = (ProPttChannelController) slots.get(0);
        if (first != null) {
            array.put(first.lockLevel, first);
        }
        ProPttChannelController second = (ProPttChannelController) slots.get(1);
        if (second != null) {
            array.put(second.lockLevel, second);
        }
        ProPttChannelController third = (ProPttChannelController) slots.get(2);
        if (third != null) {
            array.put(third.lockLevel, third);
        }
        return array;
    }

    public final void setUseOnlyMobileNetwork(boolean use) {
        putBooleanPref("KEY_USE_ONLY_MOBILE_NETWORK", use);
    }

    /**
     * Same table as getSendSoundName except that ordinals 0 and 1 use the one-to-one default
     * labels. Ordinals 33 to 35 still return the shared send, receive and end custom file names.
     */
    public final String getReceiveOneToOneSoundName(int soundType) {
        switch (TextSizeUtil.ordinalOf(soundType)) {
            case 0:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_send_one_to_one);
            case 1:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_receive_one_to_one);
            case 2:
                return context.getString(com.lorletra.proptt.embedded.R.string.break_suddenly);
            case 3:
                return context.getString(com.lorletra.proptt.embedded.R.string.break_suddenly_high);
            case 4:
                return context.getString(com.lorletra.proptt.embedded.R.string.break_suddenly_low);
            case 5:
                return context.getString(com.lorletra.proptt.embedded.R.string.copy_that);
            case 6:
                return context.getString(com.lorletra.proptt.embedded.R.string.copy_that_high);
            case 7:
                return context.getString(com.lorletra.proptt.embedded.R.string.copy_that_low);
            case 8:
                return context.getString(com.lorletra.proptt.embedded.R.string.gentle_signal);
            case 9:
                return context.getString(com.lorletra.proptt.embedded.R.string.gentle_signal_high);
            case 10:
                return context.getString(com.lorletra.proptt.embedded.R.string.gentle_signal_low);
            case 11:
                return context.getString(com.lorletra.proptt.embedded.R.string.off_road_radio);
            case 12:
                return context.getString(com.lorletra.proptt.embedded.R.string.off_road_radio_high);
            case 13:
                return context.getString(com.lorletra.proptt.embedded.R.string.off_road_radio_low);
            case 14:
                return context.getString(com.lorletra.proptt.embedded.R.string.police_on_patrol);
            case 15:
                return context.getString(com.lorletra.proptt.embedded.R.string.police_on_patrol_high);
            case 16:
                return context.getString(com.lorletra.proptt.embedded.R.string.police_on_patrol_low);
            case 17:
                return context.getString(com.lorletra.proptt.embedded.R.string.ring_check);
            case 18:
                return context.getString(com.lorletra.proptt.embedded.R.string.ring_check_high);
            case 19:
                return context.getString(com.lorletra.proptt.embedded.R.string.ring_check_low);
            case 20:
                return context.getString(com.lorletra.proptt.embedded.R.string.roger_that);
            case 21:
                return context.getString(com.lorletra.proptt.embedded.R.string.roger_that_high);
            case 22:
                return context.getString(com.lorletra.proptt.embedded.R.string.roger_that_low);
            case 23:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_end);
            case 24:
                return context.getString(com.lorletra.proptt.embedded.R.string.end_signal);
            case 25:
                return context.getString(com.lorletra.proptt.embedded.R.string.end_signal_high);
            case 26:
                return context.getString(com.lorletra.proptt.embedded.R.string.end_signal_low);
            case 27:
                return context.getString(com.lorletra.proptt.embedded.R.string.high_beep);
            case 28:
                return context.getString(com.lorletra.proptt.embedded.R.string.high_beep_high);
            case 29:
                return context.getString(com.lorletra.proptt.embedded.R.string.high_beep_low);
            case 30:
                return context.getString(com.lorletra.proptt.embedded.R.string.mid_beep);
            case 31:
                return context.getString(com.lorletra.proptt.embedded.R.string.mid_beep_high);
            case 32:
                return context.getString(com.lorletra.proptt.embedded.R.string.mid_beep_low);
            case 33:
                return customSendFileName;
            case 34:
                return customReceiveFileName;
            case 35:
                return customEndFileName;
            default:
                return "";
        }
    }

    public final void setUsePhoneNumber(boolean use) {
        putBooleanPref("KEY_USE_PHONE_NUMBER", use);
    }

    /**
     * Same resources as getSendSoundUri from ordinal 2 on; only ordinals 0 and 1 point at
     * different resource ids.
     */
    public final String getReceiveSoundUri(int soundType) {
        switch (TextSizeUtil.ordinalOf(soundType)) {
            case 0:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951652");
            case 1:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951651");
            case 2:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951617");
            case 3:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951618");
            case 4:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951619");
            case 5:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951623");
            case 6:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951624");
            case 7:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951625");
            case 8:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951629");
            case 9:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951630");
            case 10:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951631");
            case 11:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951641");
            case 12:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951642");
            case 13:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951643");
            case 14:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951644");
            case 15:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951645");
            case 16:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951646");
            case 17:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951655");
            case 18:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951656");
            case 19:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951657");
            case 20:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951658");
            case 21:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951659");
            case 22:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951660");
            case 23:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951650");
            case 24:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951626");
            case 25:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951627");
            case 26:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951628");
            case 27:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951632");
            case 28:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951633");
            case 29:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951634");
            case 30:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951638");
            case 31:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951639");
            case 32:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951640");
            case 33:
                return customSendPath;
            case 34:
                return customReceivePath;
            case 35:
                return customEndPath;
            default:
                return "";
        }
    }

    public final void setUseSsaid(boolean use) {
        putBooleanPref("KEY_USE_SSAID", use);
    }

    /**
     * Sums PTT unread counts, not sizes: the joined channels not of type "1" plus each
     * PttHistoryStore room. getTotalCount does the same for chat. Example: channels with 1 and 4
     * unread and a room with 2 give 7.
     */
    public final int getTotalChannelSize() {
        SparseArray channels = this.joinedChannels;
        int total = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (!((ProPttChannelController) channels.valueAt(i)).getType().equals("1")) {
                total = ((ProPttChannelController) channels.valueAt(i)).getPttUnreadCount() + total;
            }
        }
        for (PttHistoryStore room : pttRooms.values()) {
            total += room.getUnreadCount();
        }
        return total;
    }

    public final void setUseSsl(boolean use) {
        putBooleanPref("KEY_USE_SSL", use);
    }

    /**
     * dataDir plus "PTTHistory"; unlike the image and picture folders, getInstance does not create
     * it.
     */
    public final String getHistoryPath() {
        return TextSizeUtil.appendTwo(new StringBuilder().append(context.getApplicationInfo().dataDir), File.separator, "PTTHistory");
    }

    /**
     * Stored as an ordinal with read default 0; getThemeStyle tints the style by this colour.
     */
    public final void setNormalChannelMode(ThemeColor color) {
        normalChannelColor = color;
        putIntPref(color.ordinal(), "KEY_USER_MODE_NORMAL_CHANNEL");
    }

    /**
     * Uses the 41-entry table. Ordinals 0 and 1 are SOS-only resources, 2 to 34 repeat
     * getSendSoundUri's ordinals 0 to 32 shifted by two, and 35 to 40 return the six custom paths.
     * Example: ordinal 4 gives the same resource as send ordinal 2.
     */
    public final String getSosSoundUri(int soundType) {
        switch (TextSizeUtil.ordinalOf(soundType)) {
            case 0:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951662");
            case 1:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951616");
            case 2:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951654");
            case 3:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951653");
            case 4:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951617");
            case 5:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951618");
            case 6:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951619");
            case 7:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951623");
            case 8:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951624");
            case 9:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951625");
            case 10:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951629");
            case 11:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951630");
            case 12:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951631");
            case 13:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951641");
            case 14:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951642");
            case 15:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951643");
            case 16:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951644");
            case 17:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951645");
            case 18:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951646");
            case 19:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951655");
            case 20:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951656");
            case 21:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951657");
            case 22:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951658");
            case 23:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951659");
            case 24:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951660");
            case 25:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951650");
            case 26:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951626");
            case 27:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951627");
            case 28:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951628");
            case 29:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951632");
            case 30:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951633");
            case 31:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951634");
            case 32:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951638");
            case 33:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951639");
            case 34:
                return TextSizeUtil.resourceUri(context, new StringBuilder("android.resource://"), "/2131951640");
            case 35:
                return customSendPath;
            case 36:
                return customReceivePath;
            case 37:
                return customEndPath;
            case 38:
                return customSosSendPath;
            case 39:
                return customSosPath;
            case 40:
                return customAlertPath;
            default:
                return "";
        }
    }

    /**
     * Stored under its own key with read default 1; getThemeStyle does not read this colour.
     */
    public final void setOneToOneChannelMode(ThemeColor color) {
        oneToOneChannelColor = color;
        putIntPref(color.ordinal(), "KEY_USER_MODE_ONE_TO_ONE_CHANNEL");
    }

    /**
     * Labels for the 41-entry SOS and alert table: 0 and 1 are the SOS and alert defaults, 2 to 34
     * repeat getSendSoundName's ordinals 0 to 32, and 35 to 40 return the six custom file names.
     * Example: ordinal 25 gives the default end label.
     */
    public final String getAlertSoundName(int soundType) {
        switch (TextSizeUtil.ordinalOf(soundType)) {
            case 0:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_sos);
            case 1:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_alert);
            case 2:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_send);
            case 3:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_receive);
            case 4:
                return context.getString(com.lorletra.proptt.embedded.R.string.break_suddenly);
            case 5:
                return context.getString(com.lorletra.proptt.embedded.R.string.break_suddenly_high);
            case 6:
                return context.getString(com.lorletra.proptt.embedded.R.string.break_suddenly_low);
            case 7:
                return context.getString(com.lorletra.proptt.embedded.R.string.copy_that);
            case 8:
                return context.getString(com.lorletra.proptt.embedded.R.string.copy_that_high);
            case 9:
                return context.getString(com.lorletra.proptt.embedded.R.string.copy_that_low);
            case 10:
                return context.getString(com.lorletra.proptt.embedded.R.string.gentle_signal);
            case 11:
                return context.getString(com.lorletra.proptt.embedded.R.string.gentle_signal_high);
            case 12:
                return context.getString(com.lorletra.proptt.embedded.R.string.gentle_signal_low);
            case 13:
                return context.getString(com.lorletra.proptt.embedded.R.string.off_road_radio);
            case 14:
                return context.getString(com.lorletra.proptt.embedded.R.string.off_road_radio_high);
            case 15:
                return context.getString(com.lorletra.proptt.embedded.R.string.off_road_radio_low);
            case 16:
                return context.getString(com.lorletra.proptt.embedded.R.string.police_on_patrol);
            case 17:
                return context.getString(com.lorletra.proptt.embedded.R.string.police_on_patrol_high);
            case 18:
                return context.getString(com.lorletra.proptt.embedded.R.string.police_on_patrol_low);
            case 19:
                return context.getString(com.lorletra.proptt.embedded.R.string.ring_check);
            case 20:
                return context.getString(com.lorletra.proptt.embedded.R.string.ring_check_high);
            case 21:
                return context.getString(com.lorletra.proptt.embedded.R.string.ring_check_low);
            case 22:
                return context.getString(com.lorletra.proptt.embedded.R.string.roger_that);
            case 23:
                return context.getString(com.lorletra.proptt.embedded.R.string.roger_that_high);
            case 24:
                return context.getString(com.lorletra.proptt.embedded.R.string.roger_that_low);
            case 25:
                return context.getString(com.lorletra.proptt.embedded.R.string.default_end);
            case 26:
                return context.getString(com.lorletra.proptt.embedded.R.string.end_signal);
            case 27:
                return context.getString(com.lorletra.proptt.embedded.R.string.end_signal_high);
            case 28:
                return context.getString(com.lorletra.proptt.embedded.R.string.end_signal_low);
            case 29:
                return context.getString(com.lorletra.proptt.embedded.R.string.high_beep);
            case 30:
                return context.getString(com.lorletra.proptt.embedded.R.string.high_beep_high);
            case 31:
                return context.getString(com.lorletra.proptt.embedded.R.string.high_beep_low);
            case 32:
                return context.getString(com.lorletra.proptt.embedded.R.string.mid_beep);
            case 33:
                return context.getString(com.lorletra.proptt.embedded.R.string.mid_beep_high);
            case 34:
                return context.getString(com.lorletra.proptt.embedded.R.string.mid_beep_low);
            case 35:
                return customSendFileName;
            case 36:
                return customReceiveFileName;
            case 37:
                return customEndFileName;
            case 38:
                return customSosSendFileName;
            case 39:
                return customSosFileName;
            case 40:
                return customAlertFileName;
            default:
                return "";
        }
    }

    /**
     * Sets videoQualityLevel from the video share quality ordinal, so the five custom video fields
     * hold their last values unless ordinal 5 is chosen; unknown ordinals change nothing. Example
     * mapping: 0 gives 5, and 1 to 5 give 0 to 4.
     */
    public final void updateLockSoundType() {
        AppSettings settings = this.settings;
        switch (settings.videoShareQuality.ordinal()) {
            case 0:
                videoQualityLevel = 5;
                return;
            case 1:
                videoQualityLevel = 0;
                return;
            case 2:
                videoQualityLevel = 1;
                return;
            case 3:
                videoQualityLevel = 2;
                return;
            case 4:
                videoQualityLevel = 3;
                return;
            case 5:
                videoQualityLevel = 4;
                // For the custom row the four strings must be numeric; any other text throws
                // NumberFormatException partway, leaving the fields already parsed changed. A
                // resolution such as "1280,720" gives width 1280 and height 720, and a value
                // without a comma throws at the height.
                videoBitrate = Integer.parseInt(settings.biterate);
                videoFrameRate = Integer.parseInt(settings.frameRate);
                videoKeyFrameInterval = Integer.parseInt(settings.keyFrameRate);
                // resolution is stored as "width,height"
                videoWidth = Integer.parseInt(settings.resolution.split(",")[0]);
                videoHeight = Integer.parseInt(settings.resolution.split(",")[1]);
                return;
            default:
                return;
        }
    }

    /**
     * Works for any slot key, including 3; null when the slot is empty.
     */
    public final ProPttChannelController getChannel(int index) {
        return (ProPttChannelController) slotChannels.get(index);
    }
}
