/*
 * Sits between the sockets (NetworkController), the media engine and the app's listeners.
 * connectInternal starts a provisioning HTTP request; CONNECT's answer (onLoginResponse) opens the
 * media TCP and UDP clients and starts SessionMonitor, which reposts the heartbeat runnable on the
 * main-thread handler. Incoming packets reach forwardCall, which updates the channel, group and
 * video maps and then hands each message to the channel's PTTChannelEvent or, when no channel
 * matches, to the client-level PTTClientEvent. Floor ownership is kept in lockedChannelIds, which
 * sendEncoded reads to route each encoded frame and stopSending empties to stop capture. Many
 * fields are aliases of one object, so a change made through one name shows through all of them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.SparseArray;

import com.lorletra.propttsdk.api.ICryptManager;
import com.lorletra.propttsdk.api.ILocationManager;
import com.lorletra.propttsdk.api.IVideoShareManager;
import com.lorletra.propttsdk.core.PTTControllerService;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.events.PTTChannelEvent;
import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's central controller: one per application context (a context whose application context is
 * itself gets its own, so two clients can live in one process). It holds the session state and the
 * channel maps, connects (provisioning over HTTP, then the control socket, then media login), keeps
 * the heartbeat, and turns every response and notification from the server (forwardCall) into the
 * events of PTTClient, PTTChannel, VideoChannel, FileChannel, UploadChannel and Group. The wire
 * contract it follows is stubs/README.md, "Protocol".
 */
public class AppContext2 implements MediaController.MediaEventListener {
    /**
     * Both are set once, to the first controller getInstance creates, and are never replaced;
     * getInstance() with no argument returns that first controller even after others exist.
     */
    public static AppContext2 instance;
    public static AppContext2 sharedInstance;
    public static final Logger logger = new Logger();
    public static final Logger netLogger = logger;
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /**
     * Keyed by application context, or by the given context when it has none; every access runs
     * under the class lock, either through the static synchronized getInstance or through the
     * explicit block in onMediaEncoded.
     */
    private static final HashMap<Context, AppContext2> instances = new HashMap<>();

    /** The SDK log, "category,message" lines through DLog. */
    public static final class Logger {
        /**
         * The tag is fixed, so the category only reaches the text: log("NET", "x") writes "NET,x"
         * under the same tag as every other category.
         */
        public void log(String category, String message) { DLog.log("PTTController", category + "," + message); }

        public void write(String category, String message) { log(category, message); }
    }

    public final Context context;
    /**
     * network, networkController, commandClient and connectionFactory are one NetworkController,
     * assigned in a single chained statement; mediaEngine/mediaController and
     * pttClient/audioRouter are paired the same way.
     */
    public final NetworkController network;
    public final NetworkController networkController;
    public final NetworkController commandClient;
    public final NetworkController connectionFactory;
    public final MediaController mediaEngine;
    public final MediaController mediaController;
    public final SdkPreferences preferences;
    /**
     * The bluetooth methods and onBroadcastReceived cast this client's serverAddress field to
     * BluetoothController, so that field must hold one before they run.
     */
    public final ProPttClient pttClient;
    public final ProPttClient audioRouter;
    /**
     * Bound to the main looper, so each heartbeat run, and its reposting of itself, happens on the
     * main thread, one run at a time.
     */
    public final Handler handler;
    public final TelephonyManager telephonyManager;
    public Intent serviceIntent;
    public final SessionMonitor sessionMonitor = new SessionMonitor();
    public LocationTracker locationTracker;
    public ILocationManager locationManager;
    public ICryptManager cryptManager;
    public IVideoShareManager videoShareManager;
    public CallStateListener callStateListener;
    public PTTClientEvent eventListener;
    public String tag = "PTTController";
    public String logTag = "PTTController";

    /**
     * The strings start as "" rather than null, so isEmpty checks and JSON puts work before
     * connectInternal and the login answer fill them.
     */
    public String userId = "";
    public String userName = "";
    public int userDbId;
    public String accountName = "";
    public String password = "";
    public String plainPassword = "";
    public String authKey = "";
    public String authToken = "";
    public String passwordToken = "";
    public String sessionKey = "";
    public String initKey = "";
    public String appVersion = "";
    public String language = "";
    public String pushToken = "";
    public String randKey = "";
    public String mediaOtp = "";
    public String cryptoType;
    public String serverVersion = "";
    public String responseBody;
    public String clientType = "";
    public int events;

    /**
     * Taken from ChangeNumber in storeChannels and reset to 0 by clearSessionData.
     */
    public int channelChangeNumber;
    public int organizationChangeNumber;
    public int userCacheVersion;
    public int groupCacheVersion;
    public int contactCacheVersion;

    /**
     * Keyed by ChannelID, and channels is the same array. This class never inserts into it:
     * storeChannels and the lock handlers only act on channels already present, so a channel
     * missing here gets its info stored in channelInfos but no events.
     */
    public final SparseArray<ChannelData> pttChannels = new SparseArray<>();
    public final SparseArray<ChannelData> channels = pttChannels;
    public final SparseArray channelInfos = new SparseArray();
    public final SparseArray channelMemberLists = new SparseArray();
    public final SparseArray channelStates = new SparseArray();
    public final SparseArray<MutableGroup> groups = new SparseArray<>();
    public final SparseArray groupInfos = new SparseArray();
    /**
     * videoChannels and channelConfigs are this same array; onMediaLogin puts a channel here under
     * its ChannelID once its session login succeeds.
     */
    public final SparseArray<VideoChannelConfig> videoPlayerChannels = new SparseArray<>();
    public final SparseArray videoChannelConfigs = new SparseArray();
    // The open video channels by VideoChannelID (players and, once created, the announcer).
    public final SparseArray videoChannels = videoPlayerChannels;
    public final SparseArray<VideoChannelConfig> channelConfigs = videoPlayerChannels;
    public final HashMap videoConnections = new HashMap();
    // The announcer (openVideoAnnouncerChannel).
    public VideoChannelConfig videoChannelConfig;
    public final HashMap fileSenderChannels = new HashMap();
    public final SparseArray fileReceiverChannels = new SparseArray();
    public final SparseArray fileChannelsById = new SparseArray();
    public final SparseArray fileChannels = fileChannelsById;
    /**
     * Keyed by the channel's getID(), filled by registerFileChannel before its allocation request
     * goes out.
     */
    public final HashMap pendingFileChannels = new HashMap();
    public final HashSet openStreamKeys = new HashSet();
    public final HashSet pendingStreamKeys = new HashSet();
    public final HashSet voxChannelIDs = new HashSet();
    public final HashSet bluetoothChannelIDs = new HashSet();
    public final HashSet useBluetoothChannels = bluetoothChannelIDs;
    /**
     * Each entry is channelID*10 + lockType, for example channel 7 with lockType 1 is 71, decoded
     * by sendEncoded with /10 and %10, so a lockType from 0 to 9 keeps keys distinct. Every access
     * synchronizes on the set itself, because the receive path adds and removes while sendEncoded
     * copies it.
     */
    public final HashSet lockedChannelIds = new HashSet();
    public final SparseArray sharedChannelIds = new SparseArray();
    public final HashMap requestIds = new HashMap();
    /**
     * streamParams is this map. Keyed by a video-share client's errorMessage string:
     * onMediaChannelConnected reads its OTP and tokens, and onMediaLogin removes it so a session
     * is handled once.
     */
    public final HashMap pendingCommands = new HashMap();
    public final HashMap streamParams = pendingCommands;
    /**
     * tcpClients and videoConnections both map a VideoChannelID to its share client;
     * videoShareClients maps the other way, client to channel, which onVideo and
     * onMediaChannelDisconnected use for routing.
     */
    public final SparseArray<TcpClient> tcpClients = new SparseArray<>();
    public final HashMap videoShareClients = new HashMap();
    public final SparseArray videoConfigs = new SparseArray();

    public boolean creatingVideoChannel;
    public boolean previewing;
    public boolean streamReady;
    public Integer streamChannelId;
    public int previewWidth;
    public int previewHeight;
    public int orientation;
    // The provisioning answer's RequiredLocation: heartbeats, lock requests and function calls carry the location.
    public boolean locationEnabled;
    public boolean useLocation;
    public int locationSensitivity;
    public boolean autoLocationSending;
    public boolean multicastEnabled;
    public boolean tcpOnlyEnabled;
    public boolean loggingEnabled;
    public float uploadBandwidthLimit;
    public int bluetoothMode;
    public int bluetoothStatus;
    public Object bluetoothHolder;
    public boolean phoneStateListening;
    public boolean listenerRegistered;
    /**
     * The media profile of a granted master lock (lockType not 0) when the LOCK_CHANNEL answer
     * carries no MediaProfileID.
     */
    public int masterLockMediaProfile = 65553;

    /**
     * The base of every time this controller sends: HeartbitTime and packet timestamps are
     * milliseconds since this object was built.
     */
    public long startTime = System.currentTimeMillis();
    public long lastHeartbeatTime;
    /**
     * lastLatency is written under latencyLock by the HEARTBIT answer; read it under the same
     * lock.
     */
    public long lastLatency;
    public final Object latencyLock = new Object();
    /**
     * In seconds; replaced by the login answer's HeartbitInterval, which also defaults to 30.
     */
    public int heartbitInterval = 30;
    /**
     * Grows by one per sendEncoded call, not per packet, so every channel sent in one call shares
     * the same counter value.
     */
    public int frameCounter;

    public AppContext2(Context context) {
        this.context = context;
        this.network = this.networkController = this.commandClient = this.connectionFactory = new NetworkController(context, this);
        this.mediaEngine = this.mediaController = MediaController.getInstance(context);
        this.preferences = SdkPreferences.getInstance(context);
        this.pttClient = this.audioRouter = ProPttClient.getServiceInstance(context);
        // Makes this controller the receiver of the ProPttClient's callbacks.
        this.pttClient.callback = this;
        this.handler = new Handler(Looper.getMainLooper());
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.serviceIntent = new Intent(context, PTTControllerService.class);
        this.language = Locale.getDefault().getLanguage();
        this.locationTracker = new LocationTracker(context);
        // The file-share table is opened here, once, before any session thread can reach it.
        com.lorletra.propttsdk.core.FileHistoryManager.getInstance(context);
    }

    /**
     * The controller of this context: one per application context, created on first use. The first
     * one created is also instance/sharedInstance, which the lower layers log through.
     */
    public static synchronized AppContext2 getInstance(Context context) {
        // Looks up the given context first, then its application context. Traced: an activity A →
        // get(A) is null → app = A's application context → get(app) is null → a controller is
        // built and stored under app. The next call with A misses get(A) again but finds get(app).
        // A null context returns null.
        AppContext2 controller = instances.get(context);
        if (controller == null && context != null) {
            Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
            controller = instances.get(app);
            if (controller == null) {
                controller = new AppContext2(app);
                instances.put(app, controller);
                // Only the first controller becomes the engine's delegate; later controllers still
                // get frames through onMediaEncoded's loop over every instance.
                if (instance == null) {
                    instance = sharedInstance = controller;
                    // The media engine is one per process: its delegate is the first controller,
                    // which hands encoded frames to every controller (onMediaEncoded).
                    controller.mediaEngine.setDelegate(controller);
                }
            }
        }
        return controller;
    }

    public static AppContext2 getInstance() {
        return instance;
    }

    /**
     * "Android " followed by the device's release string.
     */
    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** A copy of first with every key of second put over it. */
    public static JSONObject mergeJson(JSONObject first, JSONObject second) {
        // Later values win: first {a:1,b:2} and second {b:3} give {a:1,b:3}. A null argument is
        // skipped, two nulls give an empty object, and a JSONException returns whatever was merged
        // so far.
        JSONObject merged = new JSONObject();
        try {
            for (JSONObject from : new JSONObject[]{first, second}) {
                if (from == null) continue;
                Iterator<String> keys = from.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    merged.put(key, from.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return merged;
    }

    public void log(String category, String message) { logger.log(category, message); }

    public void writeLog(String category, String message) { logger.log(category, message); }

    public void addLog(String category, String message) { logger.log(category, message); }

    /**
     * The package name alone while appVersion is empty, otherwise the package name, "/" and
     * appVersion.
     */
    public String getAppName() {
        return context.getPackageName() + (appVersion.isEmpty() ? "" : "/" + appVersion);
    }

    /**
     * Provisioning first: POST to server (+ /pv/provisionUser) with the account; the answer
     * (HttpResponseHandler) opens the control socket, whose connect sends CONNECT
     * (NetworkController.onConnected). Returns 0, or -1 while a session is up.
     */
    public int connectInternal(String server, String address, String account, String password, String organization,
                               int timeout, int retry, int events, PTTClientEvent event, String clientType) {
        // A live control socket refuses a second connect before any field is touched, so the
        // running session keeps its credentials and listener.
        if (network.controlClient.isSocketConnected()) {
            return -1;
        }
        // The app's login path (AudioRouter.connectToServer) hands the SHA-512 of the password in
        // `account` and the typed password, or "" over http or for an account a login stored, in `password`.
        this.eventListener = event;
        this.userId = address;
        this.accountName = address;
        this.password = account;
        this.plainPassword = password == null ? "" : password;
        this.clientType = clientType == null ? "" : clientType;
        this.events = events;
        // The app hands its second-factor key (token, IMEI, phone number, SSAID) as organization.
        this.authKey = organization == null ? "" : organization;
        // The closing flags a previous session's end may have left set are cleared, and
        // lastErrorCode set to -1, before anything opens.
        network.serverBaseUrl = server;
        network.controlClient.closing = false;
        network.controlClient.lastErrorCode = -1;
        network.audioMediaClient.closing = false;
        network.videoMediaClient.closing = false;
        // A zero or negative timeout keeps the clients' current setting.
        if (timeout > 0) {
            network.setAllClientIds(timeout);
        }
        // PlainPassword and AuthKey only go out when non-empty; Organization always goes, as ""
        // when null.
        JSONObject request = new JSONObject();
        try {
            request.put("UserID", address);
            request.put("Password", account);
            if (plainPassword != null && !plainPassword.isEmpty()) request.put("PlainPassword", plainPassword);
            if (authKey != null && !authKey.isEmpty()) request.put("AuthKey", authKey);
            request.put("Language", language);
            request.put("Nation", Locale.getDefault().getCountry());
            request.put("Organization", organization == null ? "" : organization);
            request.put("ClientType", this.clientType);
            request.put("OS", getOsName());
            request.put("App", getAppName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log("NET", "Controller,connect," + server + "," + address);
        // The first argument is true exactly when the address starts with "*". The method returns
        // 0 at once; success or failure comes later through HttpResponseHandler kind 3.
        network.requestByHttp(address.startsWith("*"), "PROVISION_REQ", request, new HttpResponseHandler(this, 3));
        return 0;
    }

    /** ALLOC_VIDEO_REQ for a file sender: the answer (VideoAllocResponseHandler mode 1) opens its "FS" session. */
    public int registerFileChannel(CoreFileChannel channel) {
        pendingFileChannels.put(channel.getID(), channel);
        return allocateSideSession(channel, 1);
    }

    /** ALLOC_VIDEO_REQ for an upload: the answer (mode 2) opens its "US" session. */
    public int openUploadChannel(UploadFileChannel channel) {
        return allocateSideSession(channel, 2);
    }

    /**
     * Reserves the next NetworkController.requestSequence value and returns it. The number is not
     * passed to requestByHttp: the answer finds its channel and mode through the handler object.
     */
    private int allocateSideSession(Object channel, int mode) {
        JSONObject params = new JSONObject();
        try {
            params.put("UserID", userId);
            params.put("Password", password);
            if (plainPassword != null && !plainPassword.isEmpty()) params.put("PlainPassword", plainPassword);
            params.put("Language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int seq = NetworkController.requestSequence++;
        network.requestByHttp(false, "ALLOC_VIDEO_REQ", params, new VideoAllocResponseHandler(this, channel, mode));
        return seq;
    }

    /** Group infos come with BUDDY_GROUPS; this asks for them. */
    public int loadGroups() {
        // The answer (case 0x31 in onResponse) stores each entry of its Group array in groupInfos
        // under GroupID.
        return network.requestControlCommand((byte) 0x31, null);
    }

    /** LOCK_CHANNEL {ChannelID, MediaProfileID, LockType, Latitude?, Longitude?}. */
    public int requestLock(int channelID, int mediaProfileID, int lockType, boolean sendLocation, boolean ignoreCall) {
        // Latitude and Longitude go as strings, and only when sendLocation is set and a last known
        // location exists. On success nothing changes locally here: the state moves when the 0x61
        // answer arrives.
        JSONObject request = new JSONObject();
        try {
            request.put("ChannelID", channelID);
            request.put("MediaProfileID", mediaProfileID);
            request.put("LockType", lockType);
            if (sendLocation && locationTracker != null) {
                android.location.Location location = locationTracker.getLastKnownLocation();
                if (location != null) {
                    request.put("Latitude", String.valueOf(location.getLatitude()));
                    request.put("Longitude", String.valueOf(location.getLongitude()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A negative sequence means the command did not go out; the state returns to 0 with no
        // holder so the channel does not wait for an answer. An unknown channel gives null, which
        // setLockState ignores.
        int seq = network.requestControlCommand((byte) 0x61, request);
        if (seq < 0) {
            setLockState(pttChannels.get(channelID), lockType, 0, "", "");
        }
        return seq;
    }

    /** UNLOCK_CHANNEL {ChannelID, LockType}; the capture stops at once, the state goes to 1 until the answer. */
    public int requestUnlock(ChannelData channel, int lockType) {
        // Traced: holding the floor (state 3) becomes 1 until the 0x62 answer sets 0; a state of 2
        // goes straight to 0.
        JSONObject request = new JSONObject();
        try {
            request.put("ChannelID", channel.getChannelID());
            request.put("LockType", lockType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Removing the channel's key first means sendEncoded sends it no more frames, and capture
        // stops if this was the last floor held.
        stopSending(channel.getChannelID(), lockType);
        int state = lockType == 0 ? channel.getNormalLockState() : channel.getMasterLockState();
        // The local state is set before sending: the answer may come back on the receive thread before this returns.
        setLockState(channel, lockType, state == 2 ? 0 : 1, channel.lockHolder, "");
        int seq = network.requestControlCommand((byte) 0x62, request);
        // When the send failed and the state was moved to 1, it is put back to 0, since no answer
        // will come.
        if (seq < 0 && state != 2) setLockState(channel, lockType, 0, channel.lockHolder, "");
        return seq;
    }

    /** Frees the floor state of a channel locally (leave): stops sending or playing its media. */
    public void releaseLock(int channelID, int lockType, String lockHolder) {
        // Unlike requestUnlock, nothing is sent to the server. The player stops as well as the
        // capture, and the lock event fires only when the state was not already 0, so a repeated
        // release adds no event.
        ChannelData channel = pttChannels.get(channelID);
        stopSending(channelID, lockType);
        mediaEngine.stopAudioPlayer(channelID, lockType);
        if (channel != null) {
            int state = lockType == 0 ? channel.getNormalLockState() : channel.getMasterLockState();
            if (state != 0) {
                setLockState(channel, lockType, 0, lockHolder, "");
            }
        }
    }

    public int enableBluetooth(int type) {
        // type is recorded as bluetoothMode before the paired devices are connected.
        bluetoothMode = type;
        ((BluetoothController) pttClient.serverAddress).connectPairedDevices();
        return 0;
    }

    public int disableBluetooth(int type) {
        ((BluetoothController) pttClient.serverAddress).disconnectAll();
        return 0;
    }

    public VideoConfig getAvailableVideoConfig(int quality) {
        // One VideoConfig per quality: the first call builds and caches it, and later calls return
        // that same object.
        VideoConfig config = (VideoConfig) videoConfigs.get(quality);
        if (config == null) {
            config = new VideoConfig();
            config.setQuality(quality);
            videoConfigs.put(quality, config);
        }
        return config;
    }

    /** Forgets everything the last session told: channel, group and video infos and lock states. */
    public void clearSessionData() {
        // The ChannelData objects stay in pttChannels; only their lock and join state is reset.
        // The setters are used directly, so no lock events or media engine calls happen, and the
        // capturer is left running (stopSessionTimers stops it). groups, video players and
        // sessions are not cleared.
        for (int i = 0; i < pttChannels.size(); i++) {
            ChannelData channel = pttChannels.valueAt(i);
            channel.setNormalLockState(0);
            channel.setMasterLockState(0);
            channel.setJoined(false);
        }
        channelInfos.clear();
        channelMemberLists.clear();
        channelStates.clear();
        groupInfos.clear();
        videoChannelConfigs.clear();
        // The same lock sendEncoded and stopSending use on this set.
        synchronized (lockedChannelIds) {
            lockedChannelIds.clear();
        }
        openStreamKeys.clear();
        pendingStreamKeys.clear();
        channelChangeNumber = 0;
        organizationChangeNumber = 0;
    }

    public void stopSessionTimers() {
        // Removes the pending heartbeat so the chain ends now instead of at its next run.
        handler.removeCallbacks(heartbeat);
        mediaEngine.stopAudioCapturer();
    }

    /** The heartbeat: HEARTBIT {HeartbitTime} every HeartbitInterval seconds while connected. */
    public final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // With the control socket down the runnable returns without reposting, so the chain
            // ends until SessionMonitor.start posts it again.
            if (!network.controlClient.isSocketConnected()) return;
            JSONObject request = new JSONObject();
            try {
                // The 0x91 answer echoes this value, which makes the latency a difference of two
                // readings of one clock.
                request.put("HeartbitTime", System.currentTimeMillis() - startTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lastHeartbeatTime = System.currentTimeMillis();
            network.requestControlCommand((byte) 0x91, request);
            // For example an interval of 30 reposts after 30000 ms.
            handler.postDelayed(this, heartbitInterval * 1000L);
        }
    };

    /** Watches the session: started at login, stopped when the control socket drops. */
    public final class SessionMonitor {
        public boolean running;

        public void start() {
            running = true;
            // Removing before posting keeps a second start from running two heartbeat chains; the
            // first heartbeat comes one full interval after start, not at once.
            handler.removeCallbacks(heartbeat);
            handler.postDelayed(heartbeat, heartbitInterval * 1000L);
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(heartbeat);
        }
    }

    /** Bluetooth and audio broadcasts (PTTControllerService): SCO state and the accessory status. */
    public void onBroadcastReceived(Intent intent) {
        log("SYS", "Controller,onBroadcastReceived," + intent.getAction());
        BluetoothController bluetooth = (BluetoothController) pttClient.serverAddress;
        // scoOn only changes on the SCO audio-state action, but notifyBluetoothStatus runs for
        // every broadcast received.
        if (android.media.AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
            bluetooth.scoOn = intent.getIntExtra(android.media.AudioManager.EXTRA_SCO_AUDIO_STATE, 0) == android.media.AudioManager.SCO_AUDIO_STATE_CONNECTED;
        }
        pttClient.notifyBluetoothStatus();
    }

    /** The network went away (PTTControllerService only calls this then): the session ends with reason 0. */
    public void onConnectivityChanged(Intent intent) {
        // Reason 0, and only while the control socket is up, so repeated broadcasts after the drop
        // do nothing more.
        log("SYS", "Controller,onConnectivityChanged," + NetworkController.isNetworkAvailable(context));
        if (network.controlClient.isSocketConnected()) {
            network.disconnectAll(0);
        }
    }

    /** A media or video-share socket is up: log in on it with CONNECT2. */
    public void onMediaChannelConnected(String type, TcpClient client) {
        // CONNECT2 goes out as command 0x15; since the client is not the control socket, its
        // answer goes to onMediaLogin.
        JSONObject request = new JSONObject();
        try {
            request.put("UserID", userId);
            request.put("OS", getOsName());
            request.put("App", getAppName());
            if (type.equals("VS")) {
                // The client's errorMessage string is the key of the parameters
                // VideoAllocResponseHandler left in pendingCommands.
                JSONObject params = (JSONObject) pendingCommands.get(client.errorMessage);
                // Without parameters or an OTP in them, the key string itself is sent as V-OTP.
                request.put("V-OTP", params != null && params.has("OTP") ? params.getString("OTP") : client.errorMessage);
                if (params != null) {
                    if (params.has("SMToken")) request.put("SMToken", params.getString("SMToken"));
                    if (params.has("CMToken")) request.put("SMToken", params.getString("CMToken"));
                    if (params.has("MediaProfileID")) request.put("MediaProfileID", params.getInt("MediaProfileID"));
                }
                network.requestShareCommand(client, (byte) 0x15, request);
            } else {
                // Audio and file sessions log in with the M-OTP from the CONNECT answer.
                request.put("M-OTP", mediaOtp);
                network.requestShareCommand(client, (byte) 0x15, request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onMediaChannelDisconnected(String type, TcpClient client) {
        log("NET", "Controller,onMediaChannelDisconnected," + type);
        // Only video-share sessions report a leave, with reason 0, and their client mapping is
        // removed; other session types are only logged.
        if (type.equals("VS")) {
            VideoChannelConfig channel = (VideoChannelConfig) videoShareClients.remove(client);
            if (channel != null && channel.getEvent() != null) {
                channel.getEvent().onVideoChannelLeaved(channel, userId, 0);
            }
        }
    }

    // ------------------------------------------------------------------ incoming
    /**
     * The dispatcher. type: 0x21 response, 0x51 notification, 0x72/0x74 audio, 0x92 video, 0x01/0x11
     * a multipart part (payload null = its end); cmd the command byte (or the multipart's command);
     * ok false for status 'F'; seq the request's sequence.
     */
    public void forwardCall(byte type, int cmd, boolean ok, byte[] payload, boolean last, int seq, TcpClient client, boolean udp) {
        // Masking makes the command 0 to 255 whatever the sign of the byte.
        int command = cmd & 0xFF;
        try {
            switch (type) {
                case 0x21:
                    onResponse(command, ok, payload == null ? "{}" : new String(payload, "UTF-8"), seq, client);
                    break;
                case 0x51:
                    onNotification(command, payload == null ? "{}" : new String(payload, "UTF-8"));
                    break;
                case 0x72:
                case 0x74:
                    onAudio(type, payload);
                    break;
                // The cast is needed because 0x92 does not fit a byte constant; it matches the
                // byte value -110.
                case (byte) 0x92:
                    onVideo(payload, client);
                    break;
                case 0x01:
                    // A part with a payload only stores it; the part with a null payload delivers
                    // the latest stored JSON as a response. The image bytes are kept in
                    // multipartImage and are not passed to onResponse.
                    if (payload != null) multipartJson = new String(payload, "UTF-8");
                    else onResponse(command, ok, multipartJson == null ? "{}" : multipartJson, seq, client);
                    break;
                case 0x11:
                    if (payload != null) multipartImage = payload;
                    else onResponse(command, ok, multipartJson == null ? "{}" : multipartJson, seq, client);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, from a bad body or from a listener, ends this packet's handling only,
            // after being logged with its type and command.
            e.printStackTrace();
            log("NET", "Controller,forwardCall," + type + "," + command + "," + e);
        }
    }

    public String multipartJson;
    public byte[] multipartImage;

    private ChannelData channelOf(JSONObject json) {
        // Null when the body has no ChannelID or the ID is not in pttChannels; handlers then fall
        // through to the client-level listener.
        return json.has("ChannelID") ? pttChannels.get(json.optInt("ChannelID")) : null;
    }

    private void onResponse(int command, boolean ok, String body, int seq, TcpClient client) throws JSONException {
        // A body that is not a JSON object parses as an empty object, so the opt calls below get
        // their defaults.
        JSONObject json = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
        log("NET", "Controller,response," + command + "," + ok + "," + seq);
        // 0x15 on any client other than the control socket is a media or share session's login
        // answer.
        if (client != network.controlClient && command == 0x15) {
            onMediaLogin(ok, json, client);
            return;
        }
        ChannelData channel = channelOf(json);
        switch (command) {
            case 0x11:
                // Cases that return here (login, logout, heartbeat and the handled channel cases)
                // are never forwarded to the listeners at the end.
                onLoginResponse(ok, json, body);
                return;
            case 0x12:
                // The logout's answer: sending it marked the control socket closing; disconnectAll closes it and reports reason 6.
                network.controlClient.closing = false;
                network.disconnectAll(6);
                return;
            case 0x91:
                // Traced: a heartbeat sent 5000 ms after startTime whose answer arrives at 5120 ms
                // gives a latency of 120.
                synchronized (latencyLock) {
                    lastLatency = System.currentTimeMillis() - startTime - json.optLong("HeartbitTime");
                }
                return;
            case 0x17:
            case 0x4B:
                // Both commands store channel info, but only when ok; the answer is then forwarded
                // either way.
                if (ok) storeChannels(json);
                break;
            case 0x31:
                JSONArray groupList = json.optJSONArray("Group");
                for (int i = 0; groupList != null && i < groupList.length(); i++) {
                    groupInfos.put(groupList.getJSONObject(i).getInt("GroupID"), groupList.getJSONObject(i));
                }
                break;
            case 0x1A:
                if (channel != null && ok) {
                    channel.applyJson(json);
                    channel.setJoined(true);
                    // A channel joined while someone already talks is set to state 4 through the
                    // setter, so only the status event below fires, not a lock event.
                    if (json.has("LockerID")) {
                        channel.lockHolder = json.getString("LockerID");
                        channel.setNormalLockState(4);
                    }
                    channelEvent(channel).onPTTChannelStatusChanged(channel, channel.getStatus());
                    return;
                }
                break;
            case 0x1B:
                if (channel != null && ok) {
                    channel.setJoined(false);
                    channelEvent(channel).onPTTChannelStatusChanged(channel, channel.getStatus());
                    return;
                }
                break;
            case 0x61:
                if (channel != null) {
                    // Without LockType in the answer it is taken as 1 when the master lock state
                    // is 2, otherwise 0.
                    int lockType = json.optInt("LockType", channel.getMasterLockState() == 2 ? 1 : 0);
                    if (ok) {
                        // The key added here is what makes sendEncoded start sending this
                        // channel's frames.
                        synchronized (lockedChannelIds) {
                            lockedChannelIds.add(channel.getChannelID() * 10 + lockType);
                        }
                        // The answer's profile wins; otherwise the channel's own profile for a
                        // normal lock or masterLockMediaProfile for a master lock.
                        int profile = json.optInt("MediaProfileID", lockType == 0 ? channel.getLockMediaProfile() : masterLockMediaProfile);
                        setLockState(channel, lockType, 3, userId, userName);
                        // Capture uses bluetooth only for channels listed in bluetoothChannelIDs.
                        mediaEngine.startAudioCapturer(profile, false, bluetoothChannelIDs.contains(channel.getChannelID()), 0);
                    } else if (json.has("LockerID")) {
                        // A refusal naming a LockerID means another user holds the floor (state
                        // 4); without it the state goes back to 0.
                        setLockState(channel, lockType, 4, json.getString("LockerID"), json.optString("LockerName"));
                    } else {
                        setLockState(channel, lockType, 0, "", "");
                    }
                    // A granted lock sends no further event; a refusal reports the response code
                    // and the raw body.
                    if (!ok) channelEvent(channel).onPTTChannelError(channel, json.optInt("ResponseCode"), body);
                    return;
                }
                break;
            case 0x62:
                if (channel != null) {
                    // The state goes to 0 whether the answer is ok or not.
                    int lockType = json.optInt("LockType");
                    stopSending(channel.getChannelID(), lockType);
                    setLockState(channel, lockType, 0, "", "");
                    return;
                }
                break;
            case 0x82:
                // This device's share withdrawn: its stream ends.
                if (ok && videoChannelConfig != null && videoChannelConfig.getChannelID() == json.optInt("VideoChannelID")) {
                    videoChannelConfig.stopStream();
                }
                break;
            default:
                break;
        }
        if (channel != null && channel.getEvent() != null) {
            // failed is the inverse of ok; with no channel event the client listener gets the same
            // data.
            channel.getEvent().onPTTChannelResponse(channel, command, seq, !ok, body);
        } else if (eventListener != null) {
            eventListener.onResponse(command, seq, !ok, body);
        }
    }

    private void storeChannels(JSONObject json) throws JSONException {
        // Takes either a Channel array or a body that is itself one channel, as a one-item list.
        if (json.has("ChangeNumber")) channelChangeNumber = json.getInt("ChangeNumber");
        JSONArray list = json.optJSONArray("Channel");
        if (list == null && json.has("ChannelID")) list = new JSONArray().put(json);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject info = list.getJSONObject(i);
            int channelID = info.getInt("ChannelID");
            channelInfos.put(channelID, info);
            ChannelData channel = pttChannels.get(channelID);
            // Info is kept for every ID, but only channels already in pttChannels are updated.
            if (channel != null) channel.applyJson(info);
        }
    }

    /** CONNECT's answer: the media address and M-OTP; then the media socket, UDP and the heartbeat. */
    private void onLoginResponse(boolean ok, JSONObject json, String body) throws JSONException {
        // A refused login ends every connection with reason 4.
        if (!ok) {
            network.disconnectAll(4);
            return;
        }
        if (json.has("UserName")) userName = json.getString("UserName");
        if (json.has("UserDBID")) userDbId = json.getInt("UserDBID");
        mediaOtp = json.optString("M-OTP");
        heartbitInterval = json.optInt("HeartbitInterval", 30);
        // Without MediaIP the media sockets use the control socket's host.
        String mediaIp = json.optString("MediaIP", network.controlClient.host);
        if (json.has("MediaPort")) {
            // The media TCP socket opens only when MediaPort is given; UDP is added only with
            // MediaUDPPort and while TCP-only mode is off.
            network.createClient("A", mediaIp, json.getInt("MediaPort"), json.optBoolean("MediaUseSSL"), "A", 0, null);
        }
        if (json.has("MediaUDPPort") && !tcpOnlyEnabled) {
            network.connectUdp(json.getInt("MediaUDPPort"), "A", mediaIp, "A");
        }
        // The heartbeat starts before the app hears onConnected, which gets the raw login body.
        sessionMonitor.start();
        if (eventListener != null) {
            eventListener.onConnected(body);
        }
    }

    private void onMediaLogin(boolean ok, JSONObject json, TcpClient client) {
        log("NET", "Controller,mediaLogin," + ok + "," + client.errorMessage);
        // Only a failed login on the audio media socket ends the session; failures on other
        // sessions are only logged.
        if (!ok && client == network.audioMediaClient) {
            network.disconnectAll(4);
        } else if (ok && videoShareClients.get(client) == null && pendingCommands.get(client.errorMessage) != null) {
            // The announcer's session was opened for "createVideoChannel"; a player's carries its
            // channel ID in retryCount (VideoAllocResponseHandler).
            JSONObject params = (JSONObject) pendingCommands.remove(client.errorMessage);
            // Removing the parameters makes this branch run once per session; a client already
            // mapped in videoShareClients is skipped as well.
            boolean announcer = "createVideoChannel".equals(params.optString("commandString"));
            // For a player, the client's retryCount is taken as the channel ID to look up.
            VideoChannelConfig channel = announcer ? videoChannelConfig : videoPlayerChannels.get(client.retryCount);
            if (channel != null && json.has("VideoChannelID")) {
                // The client goes into three maps: videoShareClients routes its video frames in
                // onVideo, and tcpClients and videoConnections find it by VideoChannelID.
                videoShareClients.put(client, channel);
                tcpClients.put(json.optInt("VideoChannelID"), client);
                videoConnections.put(json.optInt("VideoChannelID"), client);
                channel.parseJson(json);
                // The session runs: VideoChannel.stopStream ends it and reports it ended only while this is set.
                channel.retryCount = 1;
                // Stored under its ID after parseJson, so the ID the login answer gave is the key.
                videoPlayerChannels.put(channel.getChannelID(), channel);
                if (announcer) {
                    // The description given to createChannel, which shareVideo sends to the channel; the next share may be created.
                    channel.setChannelDescription(params.optString("ChannelDescription"));
                    creatingVideoChannel = false;
                }
                if (channel.getEvent() != null && announcer) {
                    channel.getEvent().onVideoChannelCreated(channel, json.optInt("VideoChannelID"));
                } else if (channel.getEvent() != null) {
                    channel.getEvent().onVideoChannelJoined(channel, userId);
                    // The player's session carries the share's stream from here on.
                    channel.started = true;
                    channel.getEvent().onVideoChannelStreamStarted(channel);
                }
            }
        }
    }

    private void onNotification(int command, String body) throws JSONException {
        // Like onResponse, a body that is not a JSON object is treated as an empty one.
        JSONObject json = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
        log("NET", "Controller,notification," + command);
        ChannelData channel = channelOf(json);
        switch (command) {
            case 0x16:
                // The server ended the session; its Reason is passed on, 2 when absent.
                network.disconnectAll(json.optInt("Reason", 2));
                return;
            case 0x61:
                if (channel != null) {
                    int lockType = json.optInt("LockType");
                    // Another user took the floor: the player starts with the notice's profile, or
                    // the channel's own lock profile without one, before the state becomes 4.
                    mediaEngine.startAudioPlayer(channel.getChannelID(), lockType, json.optInt("MediaProfileID", channel.getLockMediaProfile()));
                    setLockState(channel, lockType, 4, json.optString("LockerID"), json.optString("LockerName"));
                    // and the notice itself, which tells where the holder is
                    break;
                }
                break;
            case 0x62:
                if (channel != null) {
                    // Ending the floor stops both this device's sending and the player, and sets
                    // state 0 with the notice's holder fields.
                    int lockType = json.optInt("LockType");
                    stopSending(channel.getChannelID(), lockType);
                    mediaEngine.stopAudioPlayer(channel.getChannelID(), lockType);
                    setLockState(channel, lockType, 0, json.optString("LockerID"), json.optString("LockerName"));
                    return;
                }
                break;
            case 0x81:
                // A shared video: openVideoPlayerChannel builds its player from this.
                videoChannelConfigs.put(json.optInt("VideoChannelID"), json);
                break;
            case 0x82:
                videoChannelConfigs.remove(json.optInt("VideoChannelID"));
                break;
            case 0x85:
                // A shared file: openFileReceiverChannel reads its side session from this row.
                JSONObject share = new JSONObject().put("serverIP", json.optString("IP")).put("serverPort", json.optInt("Port"))
                        .put("useSSL", json.optBoolean("UseSSL")).put("fotp", json.optString("CMToken"));
                // The row is keyed by FileChannelID.
                com.lorletra.propttsdk.core.FileHistoryManager.getInstance(context).addFileShareItem(json.optInt("FileChannelID"), share);
                break;
            case 0xA1:
                // A custom message (a photo's chunk) is bytes, not chat text: the channel gets it as a
                // notification, its plain bytes in Message.
                json.put("Message", Base64.encodeToString(messageBytes(json), Base64.NO_WRAP));
                // The forwarded body is rebuilt, so listeners see plain Base64 in Message even
                // when the server sent EncryptedMessage.
                body = json.toString();
                break;
            case 0x71:
                if (channel != null && channel.getEvent() != null) {
                    // Chat text goes out only through onPTTChannelMessage; without a channel event
                    // it is forwarded as a plain notification.
                    channel.getEvent().onPTTChannelMessage(channel, json.optInt("MsgID"), json.optString("SenderID"),
                            json.optString("SenderName"), json.optString("ReceiverID"), messageText(json));
                    return;
                }
                break;
            default:
                break;
        }
        if (channel != null && channel.getEvent() != null) {
            // Notifications reach listeners with sequence -1 and failed false.
            channel.getEvent().onPTTChannelResponse(channel, command, -1, false, body);
        } else if (eventListener != null) {
            eventListener.onNotification(command, body);
        }
    }

    /** Message is Base64 of UTF-8; EncryptedMessage (+PadCount) goes through the crypt manager. */
    public String messageText(JSONObject json) {
        // Any failure in decoding or decrypting falls back to the raw Message string.
        try {
            return new String(messageBytes(json), "UTF-8");
        } catch (Exception e) {
            return json.optString("Message");
        }
    }

    public byte[] messageBytes(JSONObject json) {
        // Without a crypt manager EncryptedMessage is ignored and Message is decoded; a missing
        // Message gives an empty array.
        if (json.has("EncryptedMessage") && cryptManager != null) {
            byte[] data = Base64.decode(json.optString("EncryptedMessage"), Base64.NO_WRAP);
            byte[] plain = cryptManager.decryptOther(ICryptManager.CryptoType.CHAT, data, 0, data.length);
            // PadCount bytes come off the end of the decrypted data: 48 bytes with PadCount 5
            // leave 43.
            return java.util.Arrays.copyOf(plain, plain.length - json.optInt("PadCount"));
        }
        return Base64.decode(json.optString("Message"), Base64.NO_WRAP);
    }

    /** 0x72: 16-byte media header (codec, 0, sys, timestamp32, channel32, connector, lockType, counter, service) + frame. */
    private void onAudio(byte type, byte[] payload) {
        if (payload == null) return;
        int channelID, lockType = 0, offset;
        long timestamp;
        // 0x72 carries its own channel and lock type in the header; 0x74 only carries a timestamp.
        if (type == 0x72) {
            if (payload.length < 16) return;
            // Bytes 4 to 7 are a big-endian unsigned time; 0xFFL keeps the top byte from going
            // negative.
            timestamp = ((payload[4] & 0xFFL) << 24) | ((payload[5] & 0xFF) << 16) | ((payload[6] & 0xFF) << 8) | (payload[7] & 0xFF);
            // Bytes 8 to 11 big-endian: 00 00 01 02 gives channel 258.
            channelID = ((payload[8] & 0xFF) << 24) | ((payload[9] & 0xFF) << 16) | ((payload[10] & 0xFF) << 8) | (payload[11] & 0xFF);
            lockType = payload[13];
            offset = 16;
        } else {
            if (payload.length < 5) return;
            timestamp = ((payload[0] & 0xFFL) << 24) | ((payload[1] & 0xFF) << 16) | ((payload[2] & 0xFF) << 8) | (payload[3] & 0xFF);
            channelID = -1;
            // For 0x74 the channel is the last one in pttChannels with either lock state at 4, or
            // -1 when none is, and lockType stays 0.
            for (int i = 0; i < pttChannels.size(); i++) {
                ChannelData channel = pttChannels.valueAt(i);
                if (channel.getNormalLockState() == 4 || channel.getMasterLockState() == 4) channelID = channel.getChannelID();
            }
            offset = 5;
        }
        // The frame is copied past the header: 16 bytes for 0x72, 5 for 0x74.
        byte[] frame = new byte[payload.length - offset];
        System.arraycopy(payload, offset, frame, 0, frame.length);
        // Decryption runs only while the crypt manager is initialized and supports PTT; otherwise
        // the frame passes as received.
        if (cryptManager != null && cryptManager.isCMInitialized() == 1 && cryptManager.canSupportPTT()) {
            frame = cryptManager.decryptPTT(channelID, lockType, frame, 0, frame.length);
        }
        QueueElement qe = new QueueElement();
        qe.buffer = frame;
        qe.bufferLen = frame.length;
        qe.timeStamp = timestamp;
        qe.dataType = 0;
        // Recorded before playback, with the same decrypted frame.
        recordFrame(channelID, qe);
        mediaEngine.playPTT(channelID, lockType, qe);
    }

    private void onVideo(byte[] payload, TcpClient client) {
        // Shorter payloads than the 16-byte header are dropped.
        if (payload == null || payload.length < 16) return;
        byte[] frame = new byte[payload.length - 16];
        System.arraycopy(payload, 16, frame, 0, frame.length);
        QueueElement qe = new QueueElement();
        qe.buffer = frame;
        qe.bufferLen = frame.length;
        qe.dataType = 1;
        // A frame from a video-share session plays on that share's channel; any other is treated
        // as PTT media, with the channel from bytes 8 to 11 and lock type from byte 13.
        VideoChannelConfig channel = (VideoChannelConfig) videoShareClients.get(client);
        if (channel != null) {
            mediaEngine.playVideoSharePacket(channel.getChannelID(), qe);
        } else {
            int channelID = ((payload[8] & 0xFF) << 24) | ((payload[9] & 0xFF) << 16) | ((payload[10] & 0xFF) << 8) | (payload[11] & 0xFF);
            mediaEngine.playPTT(channelID, payload[13], qe);
        }
    }

    /** Sets a lock state, tells the media engine and the channel's event. */
    public void setLockState(ChannelData channel, int lockType, int state, String lockerID, String lockerName) {
        // A null channel is ignored, which lets callers pass pttChannels.get results without a
        // check.
        if (channel == null) return;
        if (lockType == 0) channel.setNormalLockState(state);
        else channel.setMasterLockState(state);
        // The holder is overwritten on every change, even with "" on release.
        channel.lockHolder = lockerID;
        mediaEngine.setLockState(channel.getChannelID(), state);
        PTTChannelEvent event = channel.getEvent();
        if (event != null) {
            // A listener's exception is caught here, after the state and the media engine are
            // already updated.
            try {
                event.onPTTChannelLockStateChanged(channel, lockType, state, lockerID, lockerName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopSending(int channelID, int lockType) {
        boolean stop;
        synchronized (lockedChannelIds) {
            // Capture stops only when the key was present and no other floor is held. Keys {71,
            // 30}: stopSending(7, 1) leaves {30}, so capture goes on for channel 3.
            stop = lockedChannelIds.remove(channelID * 10 + lockType) && lockedChannelIds.isEmpty();
        }
        if (stop) {
            mediaEngine.stopAudioCapturer();
        }
    }

    private PTTChannelEvent channelEvent(ChannelData channel) {
        // A channel without an event gets a no-op listener, so callers need no null check.
        PTTChannelEvent event = channel.getEvent();
        return event != null ? event : NO_CHANNEL_EVENT;
    }

    private static final PTTChannelEvent NO_CHANNEL_EVENT = new PTTChannelEvent() {
        public void onPTTChannelStatusChanged(com.lorletra.propttsdk.api.PTTChannel channel, int status) {}
        public void onPTTChannelLockStateChanged(com.lorletra.propttsdk.api.PTTChannel channel, int lockType, int state, String lockerID, String lockerName) {}
        public void onPTTChannelMessage(com.lorletra.propttsdk.api.PTTChannel channel, int msgID, String senderID, String senderName, String receiverID, String message) {}
        public void onPTTChannelResponse(com.lorletra.propttsdk.api.PTTChannel channel, int command, int sequence, boolean failed, String response) {}
        public void onPTTChannelError(com.lorletra.propttsdk.api.PTTChannel channel, int errorCode, String message) {}
    };

    // ------------------------------------------------------------------ outgoing media
    @Override
    public void onAudioCaptured(QueueElement qe) {
        mediaEngine.encodeAudioPTT(qe);
    }

    @Override
    public void onVideoCaptured(QueueElement qe) {
        mediaEngine.encodeVideoPTT(qe);
    }

    @Override
    public void onMediaEncoded(int codec, QueueElement qe) {
        AppContext2[] controllers;
        // The list is copied under the class lock and the sends run outside it, so a controller
        // created meanwhile cannot disturb the loop.
        synchronized (AppContext2.class) {
            controllers = instances.values().toArray(new AppContext2[0]);
        }
        for (AppContext2 controller : controllers) {
            controller.sendEncoded(codec, qe);
        }
    }

    /**
     * A sent or received PTT frame goes into the talk's history file of the app's channel of this controller
     * (ProPttChannelController.startPolling), stamped in its track's samples at its end: each frame holds 20 ms (AudioCapturer),
     * and the talk lasts till its last frame.
     */
    private void recordFrame(int channelID, QueueElement qe) {
        // Matches by object: the slot's channel must be this controller's ChannelData for the ID,
        // and the first match ends the search.
        SparseArray slots = PttRepository.instance != null ? PttRepository.instance.slotChannels : null;
        for (int i = 0; slots != null && i < slots.size(); i++) {
            ProPttChannelController channel = (ProPttChannelController) slots.valueAt(i);
            if (channel != null && channel.channel == pttChannels.get(channelID) && channel.primaryQueue.opened) {
                // the talk's end (stopPolling) writes the header and closes the file under the same lock
                synchronized (channel.primaryQueue) {
                    // Checked again under the lock, since the file may close between the first
                    // check and getting the lock.
                    if (channel.primaryQueue.opened) {
                        ArrayList tracks = (ArrayList) channel.primaryQueue.header.runnable;
                        // The first track's timescale; with no tracks the rate is 0 and every
                        // stamp is 0.
                        int rate = tracks.isEmpty() ? 0 : ((TrackInfo) tracks.get(0)).timescale;
                        // Each frame adds 20 ms to the running total kept in the header's
                        // encodingPcmBitConfig.
                        int time = channel.primaryQueue.header.encodingPcmBitConfig += 20;
                        // Traced: a timescale of 8000 and the third frame (time 60) give
                        // 60*8000/1000 = 480. The long cast keeps time*rate from overflowing an
                        // int.
                        channel.primaryQueue.writePacket(0, qe.buffer, qe.bufferLen, (int) ((long) time * rate / 1000));
                    }
                }
                return;
            }
        }
    }

    /** An encoded frame goes to every channel whose floor is mine: 0x74 for codec2 (20), else 0x72 (0x92 video). */
    private void sendEncoded(int codec, QueueElement qe) {
        frameCounter++;
        // Milliseconds since startTime, cut to an int; the same value stamps every packet of this
        // call.
        int timestamp = (int) (System.currentTimeMillis() - startTime);
        Object[] keys;
        // A copy is taken so the network sends happen outside the lock.
        synchronized (lockedChannelIds) {
            keys = lockedChannelIds.toArray();
        }
        for (Object key : keys) {
            // Decodes the channelID*10 + lockType key: 71 gives channel 7, lockType 1.
            int channelID = (Integer) key / 10, lockType = (Integer) key % 10;
            recordFrame(channelID, qe);
            byte[] frame = qe.buffer;
            int length = qe.bufferLen;
            // Encryption is per channel and lock type, so each channel may get different bytes
            // from the same frame.
            if (cryptManager != null && cryptManager.isCMInitialized() == 1 && cryptManager.canSupportPTT()) {
                frame = cryptManager.encryptPTT(channelID, lockType, frame, 0, length);
                length = frame.length;
            }
            byte[] packet;
            // Codec 20 gets a 9-byte header; byte 1 stays 0.
            if (codec == 20) {
                packet = new byte[9 + length];
                packet[0] = 0x74;
                // Bytes 2 and 3 hold the frame length plus 5: a 6-byte frame gives 00 0B and a
                // 15-byte packet.
                packet[2] = (byte) ((length + 5) >> 8);
                packet[3] = (byte) (length + 5);
                packet[4] = (byte) (timestamp >> 24);
                packet[5] = (byte) (timestamp >> 16);
                packet[6] = (byte) (timestamp >> 8);
                packet[7] = (byte) timestamp;
                // The channel's low four bits fill the high nibble and the counter's low four bits
                // the low nibble: channel 3 with counter 18 gives 0x32.
                packet[8] = (byte) (((channelID << 4) & 0xF0) | (frameCounter & 0xF));
                System.arraycopy(frame, 0, packet, 9, length);
            } else {
                // Codecs above 255 are video and go as 0x92; the rest are audio as 0x72.
                byte kind = codec > 0xFF ? (byte) 0x92 : (byte) 0x72;
                packet = NetworkController.buildPacket(kind, (short) codec, timestamp, (byte) 0, (byte) lockType, channelID, (short) frameCounter, (byte) 0, frame, length, 0);
            }
            // UDP is used when allowed and connected, otherwise the media TCP socket; with neither
            // the packet is dropped.
            if (!tcpOnlyEnabled && network.connected && network.audioUdpClient.connected) {
                network.audioUdpClient.enqueue(packet);
            } else if (network.audioMediaClient.isSocketConnected()) {
                network.audioMediaClient.enqueuePacket(packet);
            }
        }
    }

    @Override
    public void onMediaPlayed(int codec, int channelID, QueueElement qe) {
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // Engine errors reach the app only when a client listener is set.
        if (eventListener != null) eventListener.onError(errCode, errMsg);
    }

    /** Voice detected: the VOX channels (PTTChannel.setUseVox) that are joined and free take the floor. */
    @Override
    public void onVoxLock() {
        // The IDs are copied first; only joined channels whose normal lock state is 0 ask for the
        // floor.
        for (Object id : voxChannelIDs.toArray()) {
            ChannelData channel = pttChannels.get((Integer) id);
            if (channel != null && channel.isJoined2() && channel.getNormalLockState() == 0) {
                channel.lockNormalChannel();
            }
        }
    }

    /** Silence again: the VOX channels release the floor they hold. */
    @Override
    public void onVoxUnLock() {
        for (Object id : voxChannelIDs.toArray()) {
            ChannelData channel = pttChannels.get((Integer) id);
            // States 3 and 2 are both released, so a request still in progress is withdrawn too.
            if (channel != null && (channel.getNormalLockState() == 3 || channel.getNormalLockState() == 2)) {
                channel.unlockNormalChannel();
            }
        }
    }
}
