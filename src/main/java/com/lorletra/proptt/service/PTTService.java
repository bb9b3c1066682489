package com.lorletra.proptt.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.content.ComponentName;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.wearable.data.Messages;
import com.lorletra.propttsdk.api.Group;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.events.FileChannelEvent;
import com.lorletra.propttsdk.events.GroupEvent;
import com.lorletra.propttsdk.events.UploadChannelEvent;
import com.lorletra.propttsdk.events.PTTChannelEvent;
import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.utils.DLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;

import javax.net.ssl.SSLContext;

import unnamed.ActiveChannel;
import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.AsyncWorker;
import unnamed.AudioRouter;
import unnamed.CallStateListener2;
import unnamed.ChatDatabase;
import unnamed.LocaleSettings;
import unnamed.LocationData;
import unnamed.PhoneStateReceiver;
import unnamed.ProPttChannelController;
import unnamed.ProPttClient;
import unnamed.ProcessNetworkCallback;
import unnamed.PttContainer;
import unnamed.PttContainer2;
import unnamed.PttDatabase;
import unnamed.PttNotificationManager;
import unnamed.PttPlayer;
import unnamed.PttRepository;
import unnamed.PttServiceHandler;
import unnamed.PttServiceTask;
import unnamed.PttTask;
import unnamed.RecordDatabase;
import unnamed.RemoteCallTask;
import unnamed.ServiceBroadcastReceiver;
import unnamed.ServiceHolder;
import unnamed.ServiceLauncher;
import unnamed.SettingsState;
import unnamed.SoundPlayer;
import unnamed.TimerTaskRunner;
import unnamed.UploadTask;
import unnamed.UploadManager;
import unnamed.VideoChannelController;

/**
 * The app's engine. It logs in through the SDK client, keeps the connection, turns the SDK's
 * client and channel events into channel state, notifications, sounds and speech, and runs
 * recording, location sending, emergency detection (SOS, man-down, battery) and key handling.
 * Every screen and helper reaches it by an intent action (onStartCommand) or through the
 * statics; the embedded build's service extends this one.
 */
public class PTTService extends Service implements PTTClientEvent, PTTChannelEvent, GroupEvent, FileChannelEvent, UploadChannelEvent, SensorEventListener, TextToSpeech.OnInitListener {
    public static final String TAG = "PTTService";
    public static boolean provisioned;
    public static SSLContext sslContext;
    public static String loginIntentAction;
    public static String notificationChannelId = "ProPTT2";
    public static View overlayView;
    public static TextToSpeech textToSpeech;

    public PttRepository repository;
    public AppSettings settings2;
    public AppSettings settings;
    public AppSettings appSettings;
    public SettingsState settings3;
    public SettingsState preferences;
    public AudioRouter pttClient;
    public ProPttClient logger;
    public ProPttClient eventLogger;
    public PttNotificationManager notificationManager;
    public SoundPlayer feedback;
    public ChatDatabase audioFocus;
    public PttDatabase activeGroup;
    public LocationData locationData = new LocationData(0);

    public AudioManager audioManager;
    public WifiManager wifiManager;
    public TelephonyManager telephonyManager;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public AlarmManager alarmManager;
    public PttContainer alarmScheduler;
    public PowerManager.WakeLock wakeLock;
    public PowerManager.WakeLock cpuWakeLock;
    public ConnectivityManager connMgr;
    public ProcessNetworkCallback mobileNetworkCallback;
    public ProcessNetworkCallback wifiNetworkCallback;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public PttServiceHandler soundHandler;
    public Handler stage15Handler;
    public Handler stage5Handler;
    public Handler timeoutHandler;
    public PttServiceHandler wifiScanHandler;
    public PttServiceHandler emergencyHandler;
    public PttServiceHandler callStateHandler;
    public ServiceBroadcastReceiver dispatcher;
    public ServiceBroadcastReceiver receiver;
    public PhoneStateReceiver phoneStateReceiver;
    public SoundPlayer pttCallback;
    public MediaBrowserCompat musicServiceConnection;
    public MediaControllerCompat mediaController;
    public final PttServiceTask retryRunnable = new PttServiceTask(this, 2);
    public final PttServiceTask locationRunnable = new PttServiceTask(this, 11);

    public SparseArray channels;
    public final HashSet lockedChannels = new HashSet();
    public final ArrayList pendingLocks = new ArrayList();
    public final HashMap openedChannels = new HashMap();
    /** The invitations (0x51) whose channel the channel list has not opened yet, by ChannelID. */
    public final HashMap invitations = new HashMap();
    public ProPttChannelController activeChannel;

    public AudioSettingsHolder audioSettings = new AudioSettingsHolder();
    public PttServiceTask speakerphoneRestorer;
    public PttPlayer talkSession;
    public boolean hasActiveChannel;
    public boolean headsetConnected;

    public String userId = "";
    public long lastActiveTime;
    public long lastActivityTime;
    public long latencyIntervalSec = 60;
    public boolean running;
    public boolean foreground;
    public boolean beaconRanging;
    public int recordCount;
    public long recordTickTime;
    public Timer recordTimer;
    public String fileExtension = ".pcm";
    public int createdChannelId = -1;
    public final Comparator scanResultComparator = new ScanResultComparator();

    /** Sorts Wi-Fi scan results strongest first. */
    public static final class ScanResultComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            return ((ScanResult) second).level - ((ScanResult) first).level;
        }
    }

    /** The speakerphone state the user chose, restored after a phone call. */
    public static final class AudioSettingsHolder {
        public boolean speakerphoneOn = true;
    }

    /** The RootActivity instances alive now, oldest first. */
    public static ArrayList getActivities() {
        return ActivityStack.getInstance().activities;
    }

    public static ArrayList getActivityList() {
        return getActivities();
    }

    public static ArrayList getRootActivities() {
        return getActivities();
    }

    /**
     * The first input device of the first listed type that is attached (22 USB headset, 3 wired
     * headset, 4 wired headphones, 7 Bluetooth SCO ...), or null.
     */
    public static AudioDeviceInfo findInputDevice(AudioManager audioManager, int... types) {
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        for (int type : types) {
            for (AudioDeviceInfo device : devices) {
                if (device.getType() == type) {
                    return device;
                }
            }
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceHolder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DLog.log(TAG, "onCreate " + getClass().getName());
        repository = PttRepository.getInstance(this);
        settings2 = AppSettings.getInstance(this);
        settings = settings2;
        appSettings = settings2;
        settings3 = SettingsState.getInstance();
        preferences = settings3;
        pttClient = AudioRouter.getInstance3(this);
        // the client the sound cues route and act through (SoundPlayer, SoundCompletionListener)
        repository.proPttClient = pttClient;
        logger = ProPttClient.getPrimaryInstance(this);
        eventLogger = logger;
        notificationManager = createNotificationManager();
        feedback = SoundPlayer.getInstance(this);
        pttCallback = feedback;
        audioFocus = ChatDatabase.getInstance(this);
        activeGroup = PttDatabase.getInstance(this);
        channels = repository.oneToOneChannels;
        // the user's channels are what the badges, the second-factor login and clearAll count
        repository.joinedChannels = channels;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ProPTT2:screen");
        cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ProPTT2:cpu");
        mobileNetworkCallback = new ProcessNetworkCallback(this, 1);
        wifiNetworkCallback = new ProcessNetworkCallback(this, 0);
        speakerphoneRestorer = new PttServiceTask(this, 3);

        wifiScanHandler = new PttServiceHandler(this, 0);
        callStateHandler = new PttServiceHandler(this, 1);
        stage15Handler = new PttServiceHandler(this, 2);
        stage5Handler = new PttServiceHandler(this, 3);
        timeoutHandler = new PttServiceHandler(this, 4);
        emergencyHandler = new PttServiceHandler(this, 5);
        soundHandler = new PttServiceHandler(this, 6);

        textToSpeech = new TextToSpeech(getApplicationContext(), this);
        // The music service's media session takes the headset's media button while the screen is off.
        musicServiceConnection = new MediaBrowserCompat(this, new ComponentName(this, com.lorletra.proptt.uamp.MusicService.class),
                new RemoteCallTask(this, 0), null);
        if (settings2.useEarphoneWhenScreenOff) {
            musicServiceConnection.connect();
        }

        dispatcher = new ServiceBroadcastReceiver(this, 0);
        receiver = new ServiceBroadcastReceiver(this, 1);
        registerReceivers();
        callStateHandler.sendEmptyMessage(0);
        registerNetworkCallback();
        startForegroundNotification();
    }

    /** The notification manager of this build; the embedded service uses its own. */
    public PttNotificationManager createNotificationManager() {
        return PttNotificationManager.getInstance(this);
    }

    /** The network and USB broadcasts; the embedded service hands them to its PhoneStateReceiver. */
    public static final String[] DEVICE_ACTIONS = {ConnectivityManager.CONNECTIVITY_ACTION,
            UsbManager.ACTION_USB_DEVICE_ATTACHED, UsbManager.ACTION_USB_DEVICE_DETACHED};

    /** The screen, headset, volume, Bluetooth, USB permission and key broadcasts the dispatcher handles. */
    public final IntentFilter keyFilter() {
        IntentFilter filter = new IntentFilter();
        String[] actions = {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT,
                Intent.ACTION_HEADSET_PLUG, "android.media.VOLUME_CHANGED_ACTION", AudioManager.RINGER_MODE_CHANGED_ACTION,
                BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothDevice.ACTION_ACL_DISCONNECTED,
                "com.android.example.USB_PERMISSION", "android.intent.action.proptt2.stopmic.response",
                "android.intent.action.PTT.down", "android.intent.action.PTT.up", "android.intent.action.SOS",
                "android.intent.action.SOS_BUTTON", "android.intent.action.SOS.up", "android.intent.action.SOS.longpress",
                "android.intent.action.CHANNELUP", "android.intent.action.CHANNELUP.up", "android.intent.action.CHANNELDOWN",
                "android.intent.action.CHANNELDOWN.down", "android.intent.action.channel.up", "android.intent.action.channel.down",
                "android.intent.action.channelup.up", "android.intent.action.channeldown.up", "android.intent.action.P2.down",
                "com.caltta.echat.hotkey.ptt.down", "com.caltta.echat.hotkey.ptt.up", "com.caltta.echat.hotkey.sos.up",
                "com.ecom.intent.action.PTT_BUTTON_DOWN", "com.ecom.intent.action.PTT_BUTTON_UP",
                "com.ecom.intent.action.MULTI_BUTTON_DOWN", "com.ecom.intent.action.MULTI_BUTTON_UP",
                "com.ecom.intent.action.SOS_BUTTON_UP", "com.bluebird.android.barcodeservice.KEY_PTT_PRESS",
                "com.bluebird.android.barcodeservice.KEY_PTT_RELEASE", "com.meigsmart.meigkeyaccessibility.onkeyevent",
                "key.intent.action.onkeyevent", "device.common.BROADCAST_KEYEVENT", "com.dfl.a9.camdown", "com.dfl.a9.camup",
                "com.dfl.knob", "com.ruggear.intent.action.PTT.CHANNEL.next", "com.ruggear.intent.action.PTT.CHANNEL.prev",
                "com.ruggear.intent.action.SOS", "com.talkpod.channel.left", "com.talkpod.channel.right", "com.talkpod.sos.up",
                settings3.pttBroadcastDown, settings3.pttBroadcastUp, settings3.sosBroadcast, settings3.functionBroadcast,
                settings3.nextChannelBroadcast, settings3.prevChannelBroadcast, settings3.playBroadcast,
                settings3.currentChannelBroadcast, settings3.videoShareBroadcast, settings3.pttHistoryBroadcast};
        for (String action : actions) {
            if (action != null && !filter.hasAction(action)) {
                filter.addAction(action);
            }
        }
        // The broadcast names the server gives this device come on top.
        HashMap customActions = repository.customBroadcastActions;
        for (Object action : customActions.values()) {
            if (action != null && !filter.hasAction((String) action)) {
                filter.addAction((String) action);
            }
        }
        return filter;
    }

    public void registerReceivers() {
        IntentFilter filter = keyFilter();
        for (String action : DEVICE_ACTIONS) {
            filter.addAction(action);
        }
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        ServiceLauncher.registerLegacyPttServiceReceiver(this, dispatcher, filter);
    }

    /** Every start goes through the foreground path, so the ongoing notification is posted first. */
    public void startForegroundNotification() {
        if (foreground) {
            return;
        }
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(notificationChannelId, getString(R.string.TopBarWidget), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, notificationChannelId)
                    .setSmallIcon(R.drawable.proptt_noti)
                    .setContentTitle(getString(net.zetetic.database.R.string.app_name))
                    .setOngoing(true)
                    .build();
            startForeground(9999, notification);
            foreground = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        repository.talking = false;
        String action = intent != null ? intent.getAction() : null;
        DLog.log(TAG, "onStartCommand action : " + action);
        if (action == null) {
            // A plain start (login screen, auto login, sticky restart) logs in unless connected.
            if (!repository.connected && !pttClient.connected) {
                handler.removeCallbacks(retryRunnable);
                handler.post(retryRunnable);
            }
            return START_STICKY;
        }
        try {
            handleAction(action, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /** Runs one intent action; the embedded service adds its own before calling this. */
    public void handleAction(String action, Intent intent) {
        switch (action) {
            case "action.retry.connect":
                handler.removeCallbacks(retryRunnable);
                handler.post(retryRunnable);
                break;
            case "action.stop.retry.connect":
                handler.removeCallbacks(retryRunnable);
                break;
            case "action.stop.service":
                stopPttService();
                break;
            case "action.alert.tts":
                speakText2(repository.lastMessageText);
                break;
            case "action.start.tts":
                speakChannelName(intent.getStringExtra("ChannelNum"));
                break;
            case "action.start.noti":
            case "action.start.oreo_noti":
            case "action.em.start.noti":
            case "action.em.start.oreo_noti":
                postNotification(intent);
                break;
            case "action.noti.Lock":
            case "action.em.noti.Lock":
                toggleForegroundLock();
                break;
            case "action.lastPTT":
                replayLastPtt(intent.getIntExtra("channelID", -1));
                break;
            case "action.change.channel":
                new PttTask(this, intent.getIntExtra("ChangeChannelType", 1), 3).run();
                break;
            case "action.not.skip.change.channel":
                new PttTask(this, intent.getIntExtra("ChangeChannelType", 1), 4).run();
                break;
            case "action.chat.deletion":
                new PttTask(this, settings2.chatDeletionCycle, 1).run();
                break;
            case "action.ptt.deletion":
                new PttTask(this, settings2.pttDeletionCycle, 2).run();
                reserveLocationSending();
                break;
            case "action.location.sending":
                locationRunnable.run();
                break;
            case "action.file.upload":
            case "action.file.download":
            case "action.file.view":
            case "action.create.file":
                handleFileAction(action, intent);
                break;
            case "action.record.video":
                handler.post(new PttServiceTask(this, 10));
                break;
            case "action.record.video.done":
                recordVideoDone(0, false);
                break;
            case "action.remove.bigin.overlay":
                removeOverlay();
                break;
            case "action.force.obtain.media.button":
                resetState();
                break;
            case "action.search.beacon":
                startBeaconRanging();
                break;
            case "action.stop.beacon":
                beaconRanging = false;
                break;
            case "action.search.wifi.ap":
                repository.wifiLocationActive = true;
                wifiScanHandler.sendEmptyMessage(0);
                break;
            case "action.stop.wifi.ap":
                repository.wifiLocationActive = false;
                wifiScanHandler.removeMessages(0);
                break;
            case "action.restart.siren":
                soundHandler.removeMessages(0);
                soundHandler.sendEmptyMessage(0);
                break;
            case "action.start.battery.detection":
                registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                running = true;
                break;
            case "action.stop.battery.detection":
                if (running) {
                    unregisterReceiver(receiver);
                }
                running = false;
                break;
            case "action.start.man.down":
                startManDown();
                break;
            case "action.stop.man.down":
                stopEmergencyMode();
                stopEmergencyAlarms();
                break;
            case "com.lorletra.proptt.ACTION_INIT_MAN_DOWN":
                onMotion();
                break;
            case "com.lorletra.proptt.ACTION_MAN_DOWN_POPUP":
                showManDownPopup();
                break;
            case "com.lorletra.proptt.service.PTTService.EmergencyStartSet":
            case "com.lorletra.proptt.service.PTTService.EmergencyExceptionStartSet":
                emergencyHandler.sendEmptyMessage(0);
                break;
            case "com.lorletra.proptt.service.PTTService.EmergencyEndSet":
            case "com.lorletra.proptt.service.PTTService.EmergencyExceptionEndSet":
                emergencyHandler.sendEmptyMessage(1);
                break;
            case "com.lorletra.proptt.service.PTTService.DarkModeStartSet":
            case "com.lorletra.proptt.service.PTTService.DarkModeEndSet":
            case "com.lorletra.proptt.service.PTTService.DarkModeCancel":
                applyTheme(action);
                break;
            case "com.lorletra.proptt.ACTION_WEARABLE":
                replyFromNotification(intent);
                break;
            default:
                // Key, media button and Bluetooth intents that PTTBroadcastReceiver and the media
                // session forward take the dispatcher's path, as if they were broadcast here.
                localBroadcast(intent);
                break;
        }
    }

    /** A reply picked on the notification (or a watch): it goes to the notification's channel as a chat message. */
    public final void replyFromNotification(Intent intent) {
        String reply = intent.getStringExtra("com.lorletra.proptt.EXTRA_REPLY");
        String channelID = intent.getStringExtra("com.lorletra.proptt.EXTRA_CHANNELID");
        if (reply == null || channelID == null || channelID.trim().equals("")) {
            return;
        }
        ProPttChannelController channel = (ProPttChannelController) channels.get(Integer.parseInt(channelID.trim()));
        if (channel != null) {
            channel.sendText(2, 1, userId, repository.userAccount.title, reply, null);
            channel.sendPublicMessage(reply);
        }
    }

    public final void localBroadcast(Intent intent) {
        dispatcher.onReceive(this, intent);
    }

    /** The ui build keeps its theme; the embedded service switches it on the dark-mode schedule. */
    public void applyTheme(String action) {
    }

    // ---------------------------------------------------------------- connection

    /**
     * Logs in through the SDK with the account the login screen filled in (user id, hashed and
     * plain password), or else the stored one, at the app's provisioning server setting.
     */
    public void connectToServer(LocaleSettings account) {
        if (account.title == null || account.title.trim().equals("")) {
            account.title = repository.getStringPref("KEY_USERID", "");
            account.displayName = repository.getStringPref("KEY_USER_PASSWORD", "");
            account.plainPassword = repository.getStringPref("KEY_USER_PLAIN_PASSWORD", "");
        }
        if (account.title.trim().equals("")) {
            DLog.log(TAG, "connectToServer no account");
            return;
        }
        userId = account.title;
        String server = settings2.getProvisionServerUriForUser(account.title);
        if (server == null || server.trim().equals("")) {
            server = ProPttClient.getServerInstance(this).getServerBaseUrl();
        }
        repository.serverUrl = server;
        Uri uri = Uri.parse(server);
        int port = uri.getPort() > 0 ? uri.getPort() : (server.startsWith("https") ? 8080 : 8088);
        String host = uri.getHost() != null ? uri.getHost() : server;
        eventLogger.writeDebugLog("SYS", "PTTService,connectToServer," + host + ":" + port + "," + account.title);
        repository.loginInProgress = true;
        pttClient.autoReconnect = true;
        pttClient.disconnecting = false;
        pttClient.connectToServer(host, port, account.title, account.displayName, account.plainPassword, 0, 0, 0, "", this);
    }

    public final void registerNetworkCallback() {
        try {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            connMgr.requestNetwork(request, mobileNetworkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reRegisterNetworkCallback() {
        try {
            if (repository.mobileNetworkCallback != null) {
                connMgr.unregisterNetworkCallback(repository.mobileNetworkCallback);
                repository.mobileNetworkCallback = null;
            }
            connMgr.bindProcessToNetwork(null);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI).build();
            connMgr.requestNetwork(request, wifiNetworkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopPttService() {
        handler.removeCallbacks(retryRunnable);
        pttClient.autoReconnect = false;
        if (pttClient.connected) {
            pttClient.disconnectClient();
        }
        stopEmergencyMode();
        stopEmergencyAlarms();
        notificationManager.cancelAll();
        stopForeground(true);
        foreground = false;
        stopSelf();
    }

    // ---------------------------------------------------------------- SDK client events

    @Override
    public void onProvisioned(String provision) {
        provisioned = true;
        try {
            JSONObject config = new JSONObject(provision);
            repository.serverConfig = config;
            repository.customReceiveSound = config.optString("ServerVersion", "");
            // The account type gates what the account may do with pass ("P") channels.
            repository.userAccount.accountType = config.optInt("UserType", repository.userAccount.accountType);
            repository.userAccount.email = config.optString("UserEmail", "");
            if (config.has("LogoURL") && config.getString("LogoURL").length() > 0) {
                new AsyncWorker(this, 1).execute(config.getString("LogoURL"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(String response) {
        DLog.log(TAG, "onConnected " + response);
        eventLogger.writeDebugLog("SYS", "PTTService,onConnected,,");
        handler.removeCallbacks(retryRunnable);
        pttClient.connected = true;
        // logged in, until a logout or a reconnect clears it (the PTT history's call buttons act on it)
        pttClient.logEnabled = true;
        repository.connected = true;
        repository.loggedIn = true;
        repository.loginInProgress = false;
        repository.connectionState = 1;
        // This device's video share channel (the announcer) that the share screens read.
        repository.mediaSessionHolder = new VideoChannelController(this, pttClient.openVideoAnnouncerChannel(null));
        repository.logoutReason = 0;
        // the app runs again (the login screen set forceAppExit), as the watch asks (WearableListener)
        settings2.setForceAppExit(false);
        pttClient.getProfile(userId);
        pttClient.getChannels();
        pttClient.getBuddies(0);
        // The buddy groups; each is opened when BUDDY_GROUPS answers (onResponse 0x31).
        pttClient.getGroups();
        pttClient.getOrganizations();
        notificationManager.showServerConnected(0);
        reserveLocationSending();
        handler.post(new UploadTask(this, 3));
        // the screens close their connection-lost overlay
        handler.post(() -> {
            ArrayList activities = getActivities();
            for (int i = 0; i < activities.size(); i++) {
                ((RootActivity) activities.get(i)).hideDisableView(response);
            }
        });
    }

    /** The channels joined when the connection was lost: joined again when the channel list comes back (onChannelOpened). */
    public final HashSet rejoinChannels = new HashSet();

    @Override
    public void onDisconnected(final int reason) {
        DLog.log(TAG, "onDisconnected reason : " + reason);
        eventLogger.writeDebugLog("SYS", "PTTService,onDisconnected," + reason + ",");
        pttClient.connected = false;
        repository.connected = false;
        repository.loginInProgress = false;
        repository.connectionState = 0;
        repository.logoutReason = reason;
        final boolean byUser = reason == 6 || pttClient.disconnecting;
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController channel = (ProPttChannelController) channels.valueAt(i);
            if (channel.connected && !byUser) {
                rejoinChannels.add(channel.getChannelId());
            }
            channel.connected = false;
        }
        if (!byUser) {
            notificationManager.showServerDisconnected(0);
        }
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onDisconnected(reason, !byUser);
        }
        // Only a lost network retries by itself; a refused login, a duplicate login or a logout
        // waits for the user (or action.retry.connect).
        if (reason == 0 && pttClient.autoReconnect && !byUser) {
            handler.removeCallbacks(retryRunnable);
            handler.postDelayed(retryRunnable, settings2.fastRetry ? 1000 : 5000);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        DLog.log(TAG, "onError " + errorCode + " " + message);
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onError(errorCode, message);
        }
    }

    @Override
    public void onResponse(int command, int sequence, boolean failed, String response) {
        DLog.log(TAG, "onResponse " + command + " failed : " + failed);
        try {
            switch (command) {
                case 0x17:
                    if (!failed) {
                        openChannels(new JSONObject(response));
                    }
                    return;
                case 0x21:
                case 0x22:
                case 0x24: {
                    // The own profile after login or an update, and profile searches (AddFriendActivity).
                    JSONObject profile = new JSONObject(response);
                    if (!failed && command != 0x24 && profile.optString("UserID").equals(userId)) {
                        // The account the profile screens show.
                        repository.userAccount.userName = profile.optString("UserName");
                        repository.userAccount.statusMessage = profile.optString("StatusText");
                        repository.userAccount.email = profile.optString("Email", repository.userAccount.email);
                        repository.userAccount.version = presenceType(profile.optInt("Status"));
                        // The notification rows' flags as the profile keeps them (VAS, NotificationSettingActivity):
                        // 1 invitations, 2 subscribe requests, 3 friend requests; '0' posts no notice.
                        String vas = profile.optString("VAS") + "111111";
                        settings2.setNotReceiveInviteMeToChannel(vas.charAt(1) != '0');
                        settings2.setNotReceiveSubscribeChannel(vas.charAt(2) != '0');
                        settings2.setNotReceiveRequestFriends(vas.charAt(3) != '0');
                    }
                    if (!failed && (command == 0x24 || profile.optString("UserID").equals(userId))) {
                        ArrayList activities = getActivities();
                        for (int i = 0; i < activities.size(); i++) {
                            ((RootActivity) activities.get(i)).showMessage(response);
                        }
                    }
                    return;
                }
                case 0x4A: {
                    ArrayList activities = getActivities();
                    for (int i = 0; i < activities.size(); i++) {
                        ((RootActivity) activities.get(i)).onMessage(response);
                    }
                    return;
                }
                case 0x2A: {
                    if (!failed) {
                        repository.userAccount.version = presenceType(new JSONObject(response).optInt("Status"));
                    }
                    // On the main thread, after the screen has kept the request's sequence (ConnectionStatusActivity).
                    handler.post(() -> {
                        ArrayList activities = getActivities();
                        for (int i = 0; i < activities.size(); i++) {
                            ((RootActivity) activities.get(i)).onStatusChanged(sequence, failed ? 1 : 0, response);
                        }
                    });
                    return;
                }
                case 0x38:
                case 0x3B: {
                    if (!failed) {
                        updateOrganizations(command, new JSONObject(response));
                    }
                    ArrayList activities = getActivities();
                    for (int i = 0; i < activities.size(); i++) {
                        ((RootActivity) activities.get(i)).onNotice(response);
                    }
                    return;
                }
                case 0xB1: {
                    ArrayList activities = getActivities();
                    for (int i = 0; i < activities.size(); i++) {
                        ((RootActivity) activities.get(i)).onNotice(response);
                    }
                    return;
                }
                case 0x45:
                    // My subscription to a channel I don't hold (asked, or at once): the list must hold it.
                    if (!failed) {
                        pttClient.getChannels();
                    }
                    return;
                case 0x41:
                    // The creator is subscribed: the list must show the new channel.
                    if (!failed) {
                        createdChannelId = new JSONObject(response).optInt("ChannelID", -1);
                        pttClient.getChannels();
                    }
                    return;
                case 0x31: {
                    JSONArray groups = new JSONObject(response).optJSONArray("Group");
                    for (int i = 0; !failed && groups != null && i < groups.length(); i++) {
                        pttClient.openGroup(groups.getJSONObject(i).getInt("GroupID"), this);
                    }
                    return;
                }
                case 0x33:
                case 0x35:
                case 0x36:
                case 0x37:
                    updateBuddies(command, new JSONObject(response), failed);
                    return;
                default:
                    ArrayList activities = getActivities();
                    for (int i = 0; i < activities.size(); i++) {
                        ((RootActivity) activities.get(i)).onServerEvent(command, response);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel list: every channel is opened, so that a controller stands for it in the repository; one that the
     * list no longer holds (left, withdrawn, deleted, a closed one-to-one PTT) is closed through the client and dropped.
     */
    public void openChannels(JSONObject list) throws Exception {
        JSONArray array = list.optJSONArray("Channel");
        HashSet listed = new HashSet();
        for (int i = 0; array != null && i < array.length(); i++) {
            listed.add(array.getJSONObject(i).getInt("ChannelID"));
            pttClient.openPTTChannel(array.getJSONObject(i).getInt("ChannelID"), this);
        }
        for (int i = channels.size() - 1; i >= 0; i--) {
            ProPttChannelController controller = (ProPttChannelController) channels.valueAt(i);
            if (!listed.contains(channels.keyAt(i))) {
                if (controller.channel != null) {
                    pttClient.closePTTChannel(controller.channel);
                }
                channels.removeAt(i);
            }
        }
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onChannelListChanged();
        }
    }

    /**
     * A channel's members: each user becomes a Record (title id, subtitle name, channelId the
     * MemberStatus 10 invited / 20 asked to subscribe / 30 member, description the status text, version the user's presence); the joined ones
     * are allowed to talk, the invited and the asking ones wait (invitedUserIds, otherUserIds). Each is also kept by id in the repository's
     * channelSpeakers, where screens look up a talker or an invited user (PTT history, maps, invitations).
     * The screens then rebuild their member lists.
     */
    public final void fillMembers(ProPttChannelController controller, JSONObject members) throws Exception {
        JSONArray users = members.optJSONArray("User");
        controller.channelUsers.clear();
        controller.allowedUserIds.clear();
        controller.invitedUserIds.clear();
        controller.otherUserIds.clear();
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            String id = user.getString("UserID");
            unnamed.Record record = new unnamed.Record(id, user.optString("UserName"));
            record.channelId = user.optInt("MemberStatus");
            record.description = user.optString("StatusText");
            record.version = presenceType(user.optInt("Status"));
            controller.channelUsers.put(id, record);
            repository.channelSpeakers.put(id, record);
            if (user.optBoolean("IsJoined")) {
                controller.allowedUserIds.add(id);
            }
            if (record.channelId == 10) {
                controller.invitedUserIds.add(id);
            }
            if (record.channelId == 20) {
                controller.otherUserIds.add(id);
            }
        }
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onChannelChanged(controller);
        }
    }

    /**
     * The buddy list in repository.channelGroupMap, by user id: 30 a buddy (the BUDDIES answer or
     * an accepted request), 20 a request to me (ADD_BUDDY notification), 10 my request (my ADD_BUDDY
     * answer); a denied or withdrawn request, or a deleted buddy, goes away (my ACCEPT/DENY and DELETE_BUDDY
     * answers, the DELETE_BUDDY notification). command is the answer's, or 0x51xx for a notification.
     */
    public final void updateBuddies(int command, JSONObject json, boolean failed) throws Exception {
        HashMap buddies = repository.channelGroupMap;
        if (command == 0x33) {
            JSONArray users = json.optJSONArray("User");
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                unnamed.Record record = new unnamed.Record(user.getString("UserID"), user.optString("UserName"));
                record.channelId = 30;
                record.description = user.optString("StatusText");
                buddies.put(record.title, record);
            }
        } else if (command == 0x35 && !failed) {
            String id = json.optString("BuddyID");
            unnamed.Record record = new unnamed.Record(id, json.optString("BuddyName", id));
            record.channelId = 10;
            buddies.put(id, record);
        } else if (command == (0x51 << 8 | 0x35)) {
            unnamed.Record record = new unnamed.Record(json.optString("SubscriberID"), json.optString("SubscriberName"));
            record.channelId = 20;
            buddies.put(record.title, record);
        } else if (command == (0x51 << 8 | 0x36)) {
            String id = json.optString("BuddyID");
            if (json.optString("Response").equals("accept")) {
                unnamed.Record record = buddies.containsKey(id) ? (unnamed.Record) buddies.get(id) : new unnamed.Record(id, json.optString("BuddyName", id));
                record.channelId = 30;
                buddies.put(id, record);
            } else {
                buddies.remove(id);
            }
        } else if (command == 0x36 && !failed) {
            unnamed.Record record = (unnamed.Record) buddies.remove(json.optString("SubscriberID"));
            if (record != null && json.optString("Response").equals("accept")) {
                record.channelId = 30;
                buddies.put(record.title, record);
            }
        } else if ((command & 0xFF) == 0x37 && !failed) {
            buddies.remove(json.optString("BuddyID"));
        }
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onServerEvent(command & 0xFF, json.toString());
        }
    }

    @Override
    public void onNotification(int command, String notification) {
        DLog.log(TAG, "onNotification " + command);
        try {
            JSONObject json = new JSONObject(notification);
            switch (command) {
                case 0x51:
                    // its notice shows once the channel list opens the channel (onChannelOpened)
                    invitations.put(json.optInt("ChannelID"), json);
                    pttClient.getChannels();
                    return;
                case 0x72: {
                    // a one-to-one message goes into the sender's room (made with the first one)
                    String senderID = json.optString("SenderID");
                    unnamed.OneToOneChat room = (unnamed.OneToOneChat) repository.chatRooms.get(senderID);
                    if (room == null) {
                        room = new unnamed.OneToOneChat(getApplicationContext(), senderID, json.optString("SenderName"));
                        repository.chatRooms.put(senderID, room);
                    }
                    String message = new String(Base64.decode(json.optString("Message"), Base64.NO_WRAP), "UTF-8");
                    room.addMessage(3, 0, senderID, json.optString("SenderName"), message, null, "", 0, 0);
                    if (settings2.notReceiveChat) {
                        notificationManager.showSecretChatMessage(json.optString("SenderName"), message, room);
                    }
                    ArrayList activities = getActivities();
                    for (int i = 0; i < activities.size(); i++) {
                        ((RootActivity) activities.get(i)).onStreamStarted(room);
                    }
                    return;
                }
                case 0xA2:
                    notificationManager.createAlertNotification(json.optString("SenderName") + " : "
                            + new String(Base64.decode(json.optString("Message"), Base64.NO_WRAP), "UTF-8"));
                    return;
                case 0x1F:
                case 0x1E:
                    feedback.playSound(4);
                    notificationManager.createAlertNotification(json.optString("SenderName"));
                    return;
                case 0x37:
                case 0x35:
                case 0x36:
                    if (command == 0x35 && settings2.notReceiveRequestFriends) {
                        notificationManager.showRequestFriends(json.optString("SubscriberName"));
                    }
                    updateBuddies(0x51 << 8 | command, json, false);
                    return;
                case 0x53:
                    pttClient.getChannels();
                    return;
                default:
                    ArrayList activities = getActivities();
                    for (int i = 0; i < activities.size(); i++) {
                        ((RootActivity) activities.get(i)).onServerEvent(command, notification);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChannelOpened(PTTChannel channel) {
        int channelID = channel.getChannelID();
        ProPttChannelController controller = (ProPttChannelController) channels.get(channelID);
        if (controller == null || controller.channel != channel) {
            controller = new ProPttChannelController(this, channel);
            controller.attachedService = this;
            channels.put(channelID, controller);
        }
        controller.connected = channel.isJoined();
        JSONObject invitation = (JSONObject) invitations.remove(channelID);
        if (invitation != null) {
            // Accept and Deny on the channel's details answer the inviter (ChannelDetailClickListener)
            controller.draftText = invitation.optString("InviterID");
            if (settings2.notReceiveInviteMeToChannel) {
                notificationManager.showInviteChannel(controller, invitation.optString("InviterName"));
            }
        }
        if (rejoinChannels.remove(channelID)) {
            controller.join();
        }
        pttClient.getMembers(channelID);
        if (channelID == createdChannelId && pttClient.channelListener != null) {
            pttClient.channelListener.onChannelCreated(channelID);
            pttClient.channelListener = null;
            createdChannelId = -1;
        }
    }

    /** The buddy list's group; AddFriendActivity adds, accepts and denies buddies through it. */
    @Override
    public void onGroupOpened(Group group) {
        if (group.getGroupID() == 0) {
            pttClient.buddyManager = group;
        }
    }

    @Override
    public void onGroupResponse(Group group, int command, int sequence, boolean failed, String response) {
        try {
            updateBuddies(sequence == -1 ? 0x51 << 8 | command : command, new JSONObject(response), failed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyLocationChanged(Location location) {
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onLocationChanged(location);
        }
    }

    @Override
    public void onBluetoothStatusChanged(int status) {
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onSpeakerStateChanged(status);
        }
    }

    @Override
    public void onNextChannel() {
        new PttTask(this, 1, settings2.isSkipConnectedChannel ? 3 : 4).run();
    }

    @Override
    public void onPreviousChannel() {
        new PttTask(this, 0, settings2.isSkipConnectedChannel ? 3 : 4).run();
    }

    @Override
    public void onSOS() {
        ProPttChannelController channel = repository.foregroundChannel;
        if (channel != null) {
            channel.sendSos();
        }
    }

    @Override
    public void OnUSBDeviceStatusChanged(int status) {
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onMicStatus(status);
        }
    }

    // ---------------------------------------------------------------- SDK channel events

    @Override
    public void onPTTChannelStatusChanged(PTTChannel channel, int status) {
        ProPttChannelController controller = (ProPttChannelController) channels.get(channel.getChannelID());
        if (controller == null) {
            return;
        }
        boolean joined = channel.isJoined();
        if (joined && !controller.connected) {
            controller.connected = true;
            if (controller == repository.foregroundChannel) {
                notificationManager.showCurrentChannel(controller);
            }
            // The screens' "joined" hook.
            ArrayList activities = getActivities();
            for (int i = 0; i < activities.size(); i++) {
                ((RootActivity) activities.get(i)).updateFloatWindow(status, controller, null);
            }
        } else if (!joined && controller.connected) {
            controller.connected = false;
        }
        notifyChannelState(status, controller, null);
    }

    /**
     * The floor of a channel: the controller and the repository take the new state, the locker is
     * shown in the ongoing notification and the screens, and the matching tone plays.
     */
    @Override
    public void onPTTChannelLockStateChanged(PTTChannel channel, int lockType, int state, String lockerID, String lockerName) {
        ProPttChannelController controller = (ProPttChannelController) channels.get(channel.getChannelID());
        if (controller == null) {
            return;
        }
        DLog.log(TAG, "onPTTChannelLockStateChanged " + channel.getChannelID() + " state : " + state + " locker : " + lockerName);
        if (state == 4) {
            controller.displayText = lockerID;
            controller.currentUserId = lockerID;
            controller.lockerName = lockerName;
            lockedChannels.add(channel.getChannelID());
            hasActiveChannel = true;
            ActiveChannel active = new ActiveChannel();
            active.channel = controller;
            active.pttUserName = lockerName;
            repository.pendingState = active;
            repository.putChannelState(controller, active);
            repository.lastTalkerName = lockerName;
            repository.lastTalkerId = lockerID;
            if (settings2.notReceiveVoiceVideo) {
                notificationManager.showVoicePtt(controller, lockerName);
            }
            if (settings2.usePttReceiveLockSound) {
                feedback.playSound(2);
            }
        } else if (state == 3) {
            controller.displayText = lockerID;
            if (settings2.sendsIvoiceVideoPtt) {
                feedback.playSound(1);
            }
        } else if (state == 0) {
            lockedChannels.remove(channel.getChannelID());
            hasActiveChannel = !lockedChannels.isEmpty();
            controller.displayText = "";
            if (settings2.useDisconnectionSound) {
                feedback.playSound(3);
            }
            notificationManager.showCurrentChannel(controller);
        }
        // While someone holds the floor, the controller's poll counts the TOT down for the widget and
        // the floating button (ChannelTimerTask).
        if (state == 3 || state == 4) {
            controller.totSeconds = channel.getTOT();
            controller.startPolling();
        } else if (state == 0) {
            controller.stopPolling();
            // The widgets draw the free floor and drop the TOT.
            sendBroadcast(new Intent(this, unnamed.LockStateReceiver.class).setAction("action.update"));
        }
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onChannelStateChanged(controller, lockType, lockerName, channel.getTOT(), lockerID, "");
        }
    }

    @Override
    public void onPTTChannelMessage(PTTChannel channel, int msgID, String senderID, String senderName, String receiverID, String message) {
        ProPttChannelController controller = (ProPttChannelController) channels.get(channel.getChannelID());
        if (controller == null || senderID.equals(userId)) {
            return;
        }
        // A place sent from the chat ends "({10,<lat>:<lng>[:<address>],<lat/lng text>})"; the row keeps
        // it as "<address or text>/<lat>|<lng>", which the chat cell links to the map.
        String location = null;
        int place = message.lastIndexOf("({10,");
        if (place >= 0 && message.endsWith("})")) {
            String[] parts = message.substring(place + 5, message.length() - 2).split(",", 2);
            String[] coordinates = parts[0].split(":", 3);
            if (coordinates.length >= 2) {
                String label = coordinates.length == 3 ? coordinates[2] : parts.length > 1 ? parts[1] : "";
                location = label + "/" + coordinates[0] + "|" + coordinates[1];
            }
        }
        controller.insertChatMessage(3, 0, senderID, senderName, message, location, "", 0, 0);
        repository.lastMessageText = message;
        repository.lastMessageSender = senderName;
        // the watch's chat page shows it too (WearableListener puts it as a data item)
        try {
            startService(new Intent(this, WearableListener.class).setAction("ActionData")
                    .putExtra("path", Messages.EventType.onChatMessageReceived.toString())
                    .putExtra("jsonMessage", new JSONObject().put("messageType", 0).put("chatRoomID", Integer.toString(channel.getChannelID()))
                            .put("senderID", senderID).put("senderName", senderName).put("message", message).toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (settings2.notReceiveChat) {
            notificationManager.showChatMessage(controller, senderName, message);
        }
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onChannelMessage(controller, message);
        }
    }

    /**
     * Responses and notifications about one channel: a function call named SOS from another
     * member opens the SOS screen; membership changes refresh the channel list.
     */
    @Override
    public void onPTTChannelResponse(PTTChannel channel, int command, int sequence, boolean failed, String response) {
        ProPttChannelController controller = (ProPttChannelController) channels.get(channel.getChannelID());
        if (controller == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (sequence != -1 && (command == 0x45 || command == 0x48)) {
                // My (cancelled) subscription's answer: the join that the details' Join prepared (lockHeld) happens,
                // and the list takes the channel's new status.
                if (command == 0x45 && !failed && controller.lockHeld && !controller.connected) {
                    controller.join();
                }
                pttClient.getChannels();
                return;
            }
            switch (command) {
                case 0x81:
                case 0x82:
                    if (sequence == -1) {
                        showVideoShare(controller, command == 0x81, json.optInt("VideoChannelID"));
                    }
                    return;
                case 0x7F:
                    if (sequence == -1 && json.optString("FunctionName").equals("SOS")) {
                        showSos(controller, json);
                    } else if (sequence == -1) {
                        showAlert(controller, json);
                    }
                    return;
                case 0x1C:
                    if (json.optBoolean("IsJoined") && settings2.notReceiveJoinChannel) {
                        notificationManager.showJoinChannel(controller, json.optString("UserName"));
                    }
                    notifyChannelState(-1, controller, json.optString("UserName"));
                    pttClient.getMembers(channel.getChannelID());
                    return;
                case 0x18:
                    if (!failed) {
                        fillMembers(controller, json);
                    }
                    return;
                case 0x46:
                case 0x51:
                case 0x53:
                    pttClient.getMembers(channel.getChannelID());
                    if (command == 0x53) {
                        pttClient.getChannels();
                    }
                    return;
                case 0x42:
                case 0x43:
                case 0x47:
                case 0x54:
                    if (command == 0x43) {
                        notificationManager.showDeleteChannel(controller, controller.getOwnerName());
                    }
                    if (command == 0x47) {
                        pttClient.getMembers(channel.getChannelID());
                    }
                    pttClient.getChannels();
                    return;
                case 0x45:
                    if (settings2.notReceiveSubscribeChannel) {
                        notificationManager.showSubscribeChannel(controller, json.optString("SubscriberName"));
                    }
                    pttClient.getMembers(channel.getChannelID());
                    return;
                case 0xA1:
                    if (sequence == -1) {
                        receivePhotoChunk(controller, json);
                    }
                    return;
                case 0x61:
                    // the floor's holder, where the floor notice puts it: its talk keeps the place (stopPolling)
                    controller.talkerLocation = json.has("Latitude") ? json.optString("Latitude") + "|" + json.optString("Longitude") : "";
                    return;
                case 0x85:
                    if (sequence == -1) {
                        // A member's shared file: a received file row (cell 16), downloaded into the FileDownload folder.
                        String name = java.net.URLDecoder.decode(json.optString("FileName"), "UTF-8");
                        controller.insertFileRecord(16, 0, json.optString("SharerID"), json.optString("SharerName"), name,
                                json.optInt("FileChannelID"), name, getExternalFilesDir(null) + "/FileDownload", json.optLong("FileSize"));
                    }
                    return;
                case 0xE1: {
                    // the members' locations (CHANNEL_LOCATIONS) for the map screens
                    ArrayList activities = getActivities();
                    for (int i = 0; !failed && i < activities.size(); i++) {
                        if (activities.get(i) instanceof unnamed.ChannelListener2) {
                            ((unnamed.ChannelListener2) activities.get(i)).onLocationsReceived(controller, response);
                        }
                    }
                    return;
                }
                default:
                    ArrayList activities = getActivities();
                    for (int i = 0; i < activities.size(); i++) {
                        ((RootActivity) activities.get(i)).onServerEvent(command, response);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A chunk of a photo that a member sends (PhotoSendTask): a 12-byte header (the sender's sequence, the chunk count,
     * the chunk's number from 1), then its JPEG bytes. The chunk that completes the photo stores it as a received
     * picture row (cell type 10) of the channel's chat.
     */
    public final void receivePhotoChunk(ProPttChannelController controller, JSONObject json) {
        byte[] data = Base64.decode(json.optString("Message"), Base64.NO_WRAP);
        String msgId = json.optString("SenderID") + "/" + PttContainer2.bytesToInt(0, data);
        byte[] photo = controller.combinePhotoChunk(msgId, PttContainer2.bytesToInt(8, data) - 1,
                PttContainer2.bytesToInt(4, data) - 1, Arrays.copyOfRange(data, 12, data.length));
        if (photo == null) {
            return;
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        String dir = Integer.toString(controller.getChannelId());
        int fileSize = repository.saveThumbnail(fileName, BitmapFactory.decodeByteArray(photo, 0, photo.length), dir);
        controller.insertChatMessage(10, 0, json.optString("SenderID"), json.optString("SenderName"), "", null,
                repository.getImagePath(fileName, dir), fileSize, 1);
    }

    /**
     * A member shares (or stops sharing) video on the channel: its player (type 2) stands in the repository by channel
     * and by video channel, for the video list and the share screen, and the screens are told.
     */
    public final void showVideoShare(ProPttChannelController controller, boolean shared, int videoChannelID) {
        VideoChannelController player = (VideoChannelController) repository.alertChannels.get(videoChannelID);
        if (shared) {
            player = new VideoChannelController(this, pttClient.openVideoPlayerChannel(videoChannelID, null));
            player.recordTask = controller;
            repository.dataChannels.put(controller.getChannelId(), player);
            repository.alertChannels.put(videoChannelID, player);
        } else if (player != null) {
            repository.dataChannels.remove(controller.getChannelId());
            repository.alertChannels.remove(videoChannelID);
            pttClient.closeVideoChannel(player.channel);
        } else {
            return;
        }
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            if (shared) {
                ((RootActivity) activities.get(i)).onVideoChannelAdded(player);
            } else {
                ((RootActivity) activities.get(i)).onVideoChannelRemoved(player);
            }
        }
    }

    @Override
    public void onPTTChannelError(PTTChannel channel, int errorCode, String message) {
        ProPttChannelController controller = (ProPttChannelController) channels.get(channel.getChannelID());
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onError(errorCode, controller, message);
        }
    }

    /** The channel's function called by another member: the alert screen shows its parameter, or its name. */
    public void showAlert(ProPttChannelController controller, JSONObject json) {
        String param = json.optString("FunctionParam1");
        String message = param.length() > 0 ? param : json.optString("FunctionName");
        // Kept on the channel: the PTT screen's alert pages (historyList, noticeMessage) and an unread alert row (type 14).
        controller.historyList.add(message);
        controller.noticeMessage = message;
        controller.insertChatMessage(14, 0, json.optString("SenderID"), json.optString("SenderName"), message, null, "", 0, 0);
        // An open PTT screen shows the alert cell (MainActivity.onMessageReceived).
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onMessageReceived(controller, message);
        }
        // Each build opens its own screen: the embedded service is the embedded subclass.
        Class screen = this instanceof com.lorletra.proptt.embedded.service.PTTService
                ? com.lorletra.proptt.embedded.ui.AlertActivity.class : com.lorletra.proptt.ui.AlertActivity.class;
        Intent intent = new Intent(this, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("channelID", controller.getChannelId());
        intent.putExtra("message", message);
        startActivity(intent);
    }

    /** The presence type the profile screens read (TextSizeUtil.ordinal): online 3, busy 2, else 1. */
    public static int presenceType(int status) {
        return status == 1 ? 3 : status == 2 ? 2 : 1;
    }

    /**
     * The organisation tree in repository.groupIndexArray: ORGANIZATIONS gives the nodes (a level
     * below its parent), then the users of each top group are asked for; an organisation's users
     * answer puts its users (Record: id, name, version = presence) into their nodes.
     */
    public final void updateOrganizations(int command, JSONObject json) throws Exception {
        SparseArray tree = repository.groupIndexArray;
        if (command == 0x38) {
            JSONArray list = json.optJSONArray("Organization");
            tree.clear();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                unnamed.TreeNode3 node = new unnamed.TreeNode3();
                node.id = item.getInt("OrganizationID");
                node.name = item.optString("Name");
                node.parentId = item.optInt("ParentID");
                tree.put(node.id, node);
            }
            for (int i = 0; i < tree.size(); i++) {
                unnamed.TreeNode3 node = (unnamed.TreeNode3) tree.valueAt(i);
                unnamed.TreeNode3 parent = (unnamed.TreeNode3) tree.get(node.parentId);
                if (parent != null) {
                    parent.children.add(node);
                } else {
                    pttClient.getChildOrganizationsUsers(node.id);
                }
            }
            for (int i = 0; i < tree.size(); i++) {
                unnamed.TreeNode3 node = (unnamed.TreeNode3) tree.valueAt(i);
                for (unnamed.TreeNode3 up = (unnamed.TreeNode3) tree.get(node.parentId); up != null; up = (unnamed.TreeNode3) tree.get(up.parentId)) {
                    node.level++;
                }
            }
        } else {
            JSONArray users = json.optJSONArray("User");
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                unnamed.TreeNode3 node = (unnamed.TreeNode3) tree.get(user.optInt("OrganizationID", json.optInt("OrganizationID")));
                if (node != null) {
                    unnamed.Record record = new unnamed.Record(user.getString("UserID"), user.optString("UserName"));
                    record.version = presenceType(user.optInt("Status"));
                    node.users.put(record.title, record);
                }
            }
        }
    }

    /** An SOS from another member: its place is kept on the channel, the siren plays and the SOS screen opens. */
    public void showSos(ProPttChannelController controller, JSONObject json) {
        String senderName = json.optString("SenderName");
        controller.sosActive = true;
        if (json.has("Latitude") && json.has("Longitude")) {
            controller.recordingPath = json.optString("Latitude") + "|" + json.optString("Longitude");
        }
        repository.sosReceived = true;
        // The SOS text the PTT screen's SOS cell shows (MainActivity.updateForegroundChannelStatus).
        controller.lockMessage = senderName;
        // An unread SOS cell (type 13) in the channel's chat, which MainActivity counts for its badge.
        controller.insertChatMessage(13, 0, json.optString("SenderID"), senderName, getString(R.string.Emergency), controller.recordingPath, "", 0, 0);
        if (settings2.useSosSoundSetting) {
            feedback.playTone(5, false);
        }
        // An open PTT screen shows the SOS cell (MainActivity.onGroupEvent, another user's event).
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onGroupEvent(0x7F, controller, json.optString("SenderID"), senderName, getString(R.string.Emergency));
        }
        Class screen = this instanceof com.lorletra.proptt.embedded.service.PTTService
                ? com.lorletra.proptt.embedded.ui.SOSActivity.class : com.lorletra.proptt.ui.SOSActivity.class;
        Intent intent = new Intent(this, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("channelID", controller.getChannelId());
        intent.putExtra("senderName", senderName);
        startActivity(intent);
    }

    // ---------------------------------------------------------------- channel state

    /** Tells every screen that a channel's state changed (status, member, selection). */
    public final void notifyChannelState(int state, ProPttChannelController channel, String value) {
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).notifyFloatWindowStatus(state, channel, value);
        }
    }

    /** A status-bar notice for a channel event (a voice message saved, a member's message). */
    public final void forwardChannelStatus(ProPttChannelController channel, String user, String message) {
        notificationManager.showChatMessage(channel, user, message);
    }

    /** Releases whatever floor this client holds on the channel, normal or master. */
    public final void forceUnlockChannel(PTTChannel channel, String displayText) {
        if (channel == null) {
            return;
        }
        if (channel.isNormalLockedByMe() || channel.isNormalLockRequestedByMe()) {
            channel.unlockNormalChannel();
        }
        if (channel.isMasterLockedByMe() || channel.isMasterLockRequestedByMe()) {
            channel.unlockMasterChannel();
        }
        DLog.log(TAG, "forceUnlockChannel " + channel.getChannelID() + " " + displayText);
    }

    /** Sends every screen and the widget the foreground channel's lock state again. */
    public final void refreshLockState() {
        ProPttChannelController channel = repository.foregroundChannel;
        Intent intent = new Intent(this, unnamed.LockStateReceiver.class);
        intent.setAction("action.update");
        sendBroadcast(intent);
        if (channel != null) {
            notifyChannelState(-1, channel, null);
            notificationManager.showCurrentChannel(channel);
        }
    }

    /** Hands the audio settings that the screens change on to the SDK client. */
    public final void syncConfigToController() {
        pttClient.setMicAmplification(settings2.micAmp);
        pttClient.setInputDenoiserEnabled(settings2.inputDenoiserEnabled);
        pttClient.setOutputDenoiserEnabled(settings2.outputDenoiserEnabled);
        pttClient.setInputLPFEnabled(settings2.inputLpfEnabled);
        pttClient.setOutputLPFEnabled(settings2.outputLpfEnabled);
        pttClient.setMicToSpeakerEnabled(settings2.micToSpeakerEnabled);
        pttClient.setMulticastEnabled(settings2.useMulticast);
    }

    /** The notification's lock button: takes the floor of the foreground channel, or gives it back. */
    public final void toggleForegroundLock() {
        ProPttChannelController channel = repository.foregroundChannel;
        if (channel == null || !channel.connected) {
            return;
        }
        if (channel.getNormalLockStatus() == 3 || channel.getNormalLockStatus() == 2) {
            channel.sendUnlock();
        } else {
            channel.requestTalk(5);
        }
    }

    /** The notification's replay button: plays the last PTT message of the channel, or stops it. */
    public final void replayLastPtt(int channelID) {
        ProPttChannelController channel = (ProPttChannelController) channels.get(channelID);
        if (channel == null) {
            channel = repository.foregroundChannel;
        }
        if (channel != null) {
            repository.playChannelSound(channel);
        }
    }

    /** Builds and posts the notification that PttNotificationManager handed over by extras. */
    public final void postNotification(Intent intent) {
        int id = intent.getIntExtra("id", 9999);
        repository.retryDelay = intent.getIntExtra("lastPTTState", repository.retryDelay);
        String command = intent.getStringExtra("command");
        if (command == null || command.equals("")) {
            return;
        }
        Notification notification = notificationManager.makeOreoNotification(id, intent.getStringExtra("title"),
                intent.getStringExtra("content"), intent.getIntExtra("badge", 0), intent.getIntExtra("flag", 0),
                intent.getBooleanExtra("isTicker", false), command, intent.getStringExtra("channelID"));
        if (notification == null) {
            return;
        }
        if (id == 9999) {
            startForeground(id, notification);
        } else {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        }
    }

    public final void removeOverlay() {
        if (overlayView != null) {
            try {
                ((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            overlayView = null;
        }
    }

    // ---------------------------------------------------------------- speech

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
            textToSpeech.setLanguage(Locale.getDefault());
        }
    }

    /** Reads out the name of the channel with this number, e.g. after a knob or key moved the foreground channel. */
    public final void speakChannelName(String channelNo) {
        if (channelNo == null) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController channel = (ProPttChannelController) channels.valueAt(i);
            if (channelNo.equals(channel.getChannelNo())) {
                speakText2(channel.getChannelDisplayName());
                return;
            }
        }
        speakText2(channelNo);
    }

    public final void speakText2(String text) {
        if (textToSpeech != null && text != null && !text.equals("")) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, TAG);
        }
    }

    // ---------------------------------------------------------------- emergency

    /** Man-down: the accelerometer watches for motion and the warning stages count down from the last one. */
    public void startManDown() {
        latencyIntervalSec = settings2.emergencyCheckTime > 0 ? settings2.emergencyCheckTime : 60;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        repository.registered = true;
        onMotion();
    }

    /** Motion or a touch: the countdown starts again from now. */
    public void onMotion() {
        lastActivityTime = System.currentTimeMillis() / 1000;
        stopEmergencyAlarms();
        if (repository.registered) {
            stage15Handler.sendEmptyMessageDelayed(0, Math.max(0, latencyIntervalSec - 15) * 1000);
            stage5Handler.sendEmptyMessageDelayed(0, Math.max(0, latencyIntervalSec - 5) * 1000);
            timeoutHandler.sendEmptyMessageDelayed(0, latencyIntervalSec * 1000);
            handler.postDelayed(manDownPopupTask, latencyIntervalSec * 1000);
        }
    }

    /** At the timeout the man-down popup opens; motion in between removes this task (onMotion). */
    public final Runnable manDownPopupTask = new Runnable() {
        @Override
        public void run() {
            showManDownPopup();
        }
    };

    public void showManDownPopup() {
        Class screen = getPackageName().equals("com.lorletra.proptt.embedded")
                ? com.lorletra.proptt.embedded.ui.ManDownPopupActivity.class : com.lorletra.proptt.ui.ManDownPopupActivity.class;
        Intent intent = new Intent(this, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** Stops the countdown stages, the timeout and the siren loop. */
    public void stopEmergencyAlarms() {
        stage15Handler.removeMessages(0);
        stage5Handler.removeMessages(0);
        timeoutHandler.removeMessages(0);
        soundHandler.removeMessages(0);
        handler.removeCallbacks(manDownPopupTask);
    }

    /** Ends man-down detection: the sensor listener goes and the cancel notice is shown. */
    public void stopEmergencyMode() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (repository.registered) {
            notificationManager.showEmergencyCancel(repository.foregroundChannel);
        }
        repository.registered = false;
        repository.emergencyActive = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        // Anything beyond sensor noise counts as the user moving.
        if (Math.abs(acceleration) > 1.5) {
            onMotion();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // ---------------------------------------------------------------- location

    /** Schedules the next location report (alarm 9003) and the next PTT history purge (9002). */
    public void reserveLocationSending() {
        new PttServiceTask(this, 5).run();
    }

    // ---------------------------------------------------------------- keys and devices

    /**
     * The name of the ini broadcast setting ("PTTBroadcastDown", "SOSBroadcast", ...) that this
     * broadcast action is configured for, or "". One action set for both PTT settings counts as
     * down or up by the key action.
     */
    public final String getBroadcastAction(int actionKey, int keyCode, String action) {
        SettingsState ini = settings3;
        if (action.equals(ini.pttBroadcastDown) && action.equals(ini.pttBroadcastUp)) {
            return actionKey == KeyEvent.ACTION_UP ? "PTTBroadcastUp" : "PTTBroadcastDown";
        }
        String[] names = {"PTTBroadcastDown", "PTTBroadcastUp", "SOSBroadcast", "FunctionBroadcast", "NextChannelBroadcast",
                "PrevChannelBroadcast", "PlayBroadcast", "CurrentChannelBroadcast", "VideoShareBroadcast", "PTTHistoryBroadcast"};
        String[] actions = {ini.pttBroadcastDown, ini.pttBroadcastUp, ini.sosBroadcast, ini.functionBroadcast, ini.nextChannelBroadcast,
                ini.prevChannelBroadcast, ini.playBroadcast, ini.currentChannelBroadcast, ini.videoShareBroadcast, ini.pttHistoryBroadcast};
        for (int i = 0; i < names.length; i++) {
            if (action.equals(actions[i])) {
                return names[i];
            }
        }
        return "";
    }

    /**
     * The broadcast setting whose ini key code ("PTTKeycode", ...) this broadcast's key event
     * carries, or "": the PTT key gives down or up by the key action, the others act on release.
     */
    public final String matchBroadcastKey(int actionKey, int keyCode, String action) {
        SettingsState ini = settings3;
        String key = String.valueOf(keyCode);
        if (key.equals(ini.pttKeycode)) {
            return actionKey == KeyEvent.ACTION_UP ? "PTTBroadcastUp" : "PTTBroadcastDown";
        }
        if (actionKey != KeyEvent.ACTION_UP) {
            return "";
        }
        String[] names = {"SOSBroadcast", "FunctionBroadcast", "NextChannelBroadcast", "PrevChannelBroadcast", "PlayBroadcast",
                "CurrentChannelBroadcast", "VideoShareBroadcast"};
        String[] keys = {ini.sosKeycode, ini.functionKeycode, ini.nextChannelKeycode, ini.prevChannelKeycode, ini.playKeycode,
                ini.currentChannelKeycode, ini.videoShareKeycode};
        for (int i = 0; i < names.length; i++) {
            if (key.equals(keys[i])) {
                return names[i];
            }
        }
        return "";
    }

    /** A Bluetooth device came or went: the SDK client re-checks its PTT button and headset. */
    public final void handleBluetoothIntent(Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            pttClient.enableBluetooth(pttClient.getBluetoothButtonType());
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            pttClient.disableBluetooth(0);
        }
        refreshLockState();
    }

    /** The screen went off with the screen-off action set: the foreground channel is announced. */
    public final void handleScreenOffAction() {
        ProPttChannelController channel = repository.foregroundChannel;
        if (channel != null) {
            speakChannelName(channel.getChannelNo());
        }
    }

    /** Keeps the saved voice volume in step with the volume keys. */
    public final void handleVolumeChange(Bundle extras) {
        if (extras == null) {
            return;
        }
        int stream = extras.getInt("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
        int volume = extras.getInt("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
        if (volume < 0) {
            return;
        }
        if (stream == AudioManager.STREAM_VOICE_CALL) {
            settings2.voipVolume = volume;
        } else if (stream == AudioManager.STREAM_MUSIC) {
            settings2.mp3Volume = volume;
        }
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onVolumeLevel(volume);
        }
    }

    /** A silent or vibrating ringer mutes the channels that were playing; normal unmutes them. */
    public final void onRingerModeChanged() {
        boolean mute = audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL && !repository.ignoreSilentMode;
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController channel = (ProPttChannelController) channels.valueAt(i);
            channel.setPlayAudio(!mute, false);
        }
    }

    public final ArrayList getUsbDevices() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        return new ArrayList(usbManager.getDeviceList().values());
    }

    public final void onBlueParrottConnectFailure() {
        pttClient.disableBluetooth(0);
        notificationManager.createAlertNotification(getString(R.string.BluetoothConnectSetting));
    }

    public final void startBeaconRanging() {
        beaconRanging = true;
        Intent intent = new Intent("beacon");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public final void startVideoShare() {
        Class screen = getPackageName().equals("com.lorletra.proptt.embedded")
                ? com.lorletra.proptt.embedded.ui.VideoShareActivity.class : com.lorletra.proptt.ui.VideoShareActivity.class;
        Intent intent = new Intent(this, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isAutoStart", true);
        startActivity(intent);
    }

    // ---------------------------------------------------------------- media session

    /** Connected to the music service: its session is the one this service plays through. */
    public final void updatePlaybackState(MediaSessionCompat.Token token) throws android.os.RemoteException {
        mediaController = new MediaControllerCompat(this, token);
    }

    /**
     * Makes the music service's session the playing one again, so the media buttons come to it;
     * the play this causes is not a button press (MusicService.handleMediaButton).
     */
    public final void resetState() {
        if (mediaController == null) {
            if (!musicServiceConnection.isConnected()) {
                musicServiceConnection.connect();
            }
            return;
        }
        repository.mediaButtonRequestWhenAppForeground = true;
        mediaController.getTransportControls().play();
    }

    // ---------------------------------------------------------------- files

    /** The chat file transfers running, by their SDK file channel: the action's intent (its extras). */
    public final HashMap fileTransfers = new HashMap();

    /**
     * Chat file actions: upload shares the file on the channel through a file sender channel,
     * download fetches a shared file through a receiver channel, view opens a file in another app,
     * and create.file starts the debug log file (the log settings turn it on).
     */
    public final void handleFileAction(String action, Intent intent) {
        switch (action) {
            case "action.file.upload": {
                java.io.File file = new java.io.File(intent.getStringExtra("FilePath"));
                ProPttChannelController channel = (ProPttChannelController) channels.get(intent.getIntExtra("ChannelID", -1));
                if (channel != null && !intent.hasExtra("MessageID")) {
                    // A new upload is its sender's file row (cell 15); a retry names its row.
                    intent.putExtra("MessageID", (Long) channel.insertFileRecord(15, 1, userId, repository.userAccount.subtitle, file.getName(),
                            0, file.getName(), file.getParent(), file.length()).first);
                }
                repository.messageCache.put(intent.getLongExtra("MessageID", 0), 9);
                com.lorletra.propttsdk.api.FileChannel sender = pttClient.openFileSenderChannel(this);
                sender.setFilePath(file.getParent());
                sender.setFileName(file.getName());
                fileTransfers.put(sender, intent);
                // the chats' stops look the running transfer up by its row
                repository.uploadMap.put(intent.getLongExtra("MessageID", 0), sender);
                try {
                    sender.createChannel(new JSONObject().put("FileName", file.getName()).put("FilePath", file.getParent()).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            case "action.file.download": {
                com.lorletra.propttsdk.api.FileChannel receiver = pttClient.openFileReceiverChannel(intent.getIntExtra("FileChannelId", 0),
                        intent.getStringExtra("FileName"), intent.getStringExtra("FilePath"), intent.getLongExtra("FileSize", 0), this);
                fileTransfers.put(receiver, intent);
                // the phone chat's stop looks it up by its row, the embedded chat's by its file channel
                repository.uploadMap.put(intent.getLongExtra("MessageID", 0), receiver);
                repository.downloadMap.put(intent.getIntExtra("FileChannelId", 0), receiver);
                receiver.startStream();
                return;
            }
            case "action.file.view": {
                java.io.File file = new java.io.File(intent.getStringExtra("FilePath"));
                Uri uri = androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        android.webkit.MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                Intent view = new Intent(Intent.ACTION_VIEW);
                view.setDataAndType(uri, type != null ? type : "*/*");
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(view);
                return;
            }
            default:
                eventLogger.writeDebugLog("SYS", "PTTService,createFile," + getPackageName() + ",");
        }
    }

    /** The channel a transfer belongs to (ChannelID extra), or null. */
    public final ProPttChannelController transferChannel(com.lorletra.propttsdk.api.FileChannel fileChannel) {
        Intent intent = (Intent) fileTransfers.get(fileChannel);
        return intent == null ? null : (ProPttChannelController) channels.get(intent.getIntExtra("ChannelID", -1));
    }

    /** A transfer is over: it leaves fileTransfers (its intent is returned) and the maps the chats' stops look in. */
    public final Intent endTransfer(com.lorletra.propttsdk.api.FileChannel fileChannel) {
        repository.uploadMap.values().remove(fileChannel);
        repository.downloadMap.values().remove(fileChannel);
        return (Intent) fileTransfers.remove(fileChannel);
    }

    /** The file server gave the upload its id: it is shared on the channel and the data goes out. */
    @Override
    public void onFileChannelCreated(com.lorletra.propttsdk.api.FileChannel fileChannel, int fileChannelID) {
        ProPttChannelController channel = transferChannel(fileChannel);
        if (channel != null) {
            java.io.File file = new java.io.File(fileChannel.getFilePath(), fileChannel.getFileName());
            try {
                channel.channel.shareFile(fileChannelID, java.net.URLEncoder.encode(fileChannel.getFileName(), "UTF-8"), file.length());
            } catch (java.io.UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        fileChannel.startStream();
    }

    @Override
    public void onFileChannelStreamStarted(com.lorletra.propttsdk.api.FileChannel fileChannel) {
    }

    @Override
    public void onFileChannelStreamStopped(com.lorletra.propttsdk.api.FileChannel fileChannel) {
        // an upload that sent the whole file ends when the server says it holds it (onFileChannelStreamCompleted)
        if (fileChannel.getChannelType() == 1 && ((unnamed.CoreFileChannel) fileChannel).uploadedBytes >= fileChannel.getFileSize()) {
            return;
        }
        endTransfer(fileChannel);
        pttClient.closeFileChannel(fileChannel);
    }

    /** A transfer is done: the screens get the result for its message, and the file channel closes. */
    @Override
    public void onFileChannelStreamCompleted(com.lorletra.propttsdk.api.FileChannel fileChannel) {
        ProPttChannelController channel = transferChannel(fileChannel);
        Intent intent = endTransfer(fileChannel);
        String key = intent == null ? "" : String.valueOf(intent.getLongExtra("MessageID", fileChannel.getChannelID()));
        if (intent != null) {
            repository.messageCache.put(intent.getLongExtra("MessageID", 0), 30);
        }
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onResult(channel, key);
            if (channel != null && activities.get(i) instanceof unnamed.ChatEventListener) {
                ((unnamed.ChatEventListener) activities.get(i)).onFileUploadCompleted(new unnamed.ChatFile(channel.channel));
            }
        }
        pttClient.closeFileChannel(fileChannel);
    }

    @Override
    public void onFileChannelBulkDataCaptured(com.lorletra.propttsdk.api.FileChannel fileChannel, byte[] data, long offset, long length) {
        // a chunk (offset into data) about to go after those sent, or (no data) the bytes sent before a resume
        fileProgress(fileChannel, data == null ? length : ((unnamed.CoreFileChannel) fileChannel).uploadedBytes + length);
    }

    @Override
    public void onFileChannelBulkDataReceived(com.lorletra.propttsdk.api.FileChannel fileChannel, byte[] data, long offset, long length) {
        // a chunk (offset into data) already counted in the bytes received, or (no data) the bytes received before a resume
        fileProgress(fileChannel, data == null ? length : ((unnamed.CoreFileChannel) fileChannel).downloadedBytes);
    }

    /** The screens show a transfer's progress in percent of the file. */
    public final void fileProgress(com.lorletra.propttsdk.api.FileChannel fileChannel, long done) {
        Intent intent = (Intent) fileTransfers.get(fileChannel);
        if (intent != null) {
            // the bytes the row shows: sent ones in userCache, received ones in channelSessions
            (intent.getAction().equals("action.file.upload") ? repository.userCache : repository.channelSessions).put(intent.getLongExtra("MessageID", 0), done);
        }
        long size = intent == null ? 0 : intent.getLongExtra("FileSize", fileChannel.getFileSize());
        int percent = size > 0 ? (int) Math.min(100, done * 100 / size) : 0;
        String key = intent == null ? "" : String.valueOf(intent.getLongExtra("MessageID", fileChannel.getChannelID()));
        ProPttChannelController channel = transferChannel(fileChannel);
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onProgress(percent, channel, key);
            // the phone chat redraws its file rows on the chat's file events
            if (channel != null && activities.get(i) instanceof unnamed.ChatEventListener) {
                ((unnamed.ChatEventListener) activities.get(i)).onFileUploadStarted(new unnamed.ChatFile(channel.channel));
            }
        }
    }

    @Override
    public void onFileChannelError(com.lorletra.propttsdk.api.FileChannel fileChannel, int errorCode, String message) {
        ProPttChannelController channel = transferChannel(fileChannel);
        endTransfer(fileChannel);
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onError(errorCode, channel, message);
        }
        pttClient.closeFileChannel(fileChannel);
    }

    // ---------------------------------------------------------------- recording

    public String recordPath;
    public boolean recording;
    public long videoRecordStart;
    public String videoFile;
    public MediaRecorder videoRecorder;
    public Camera camera;
    public com.lorletra.propttsdk.api.UploadChannel upload;
    public String uploadPath;
    public int uploadRecordId;

    /** Starts keeping the channel audio as files under path, in the given format. */
    public final void startRecording(String path, int format, boolean export, boolean video) {
        new java.io.File(path).mkdirs();
        fileExtension = format == 1 ? ".wav" : ".pcm";
        recording = true;
        recordPath = path;
        lastActiveTime = System.currentTimeMillis();
        DLog.log(TAG, "startRecording " + path + " export : " + export + " video : " + video);
    }

    /** The video recording screen's start: one-minute segments (TimerTaskRunner) until recordVideoDone. */
    public final void beginVideoRecording() {
        recordCount = 0;
        recordTickTime = System.currentTimeMillis();
        recordVideo(false);
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTaskRunner(this, 0), 1000, 1000);
        handler.post(new PttServiceTask(this, 7));
    }

    /** Starts a segment: the camera records into a new file of the history folder's video folder. */
    public final void recordVideo(boolean next) {
        try {
            java.io.File dir = new java.io.File(repository.getHistoryPath(), "video");
            dir.mkdirs();
            videoRecordStart = System.currentTimeMillis();
            videoFile = new java.io.File(dir, videoRecordStart + ".mp4").getAbsolutePath();
            camera = Camera.open();
            camera.unlock();
            videoRecorder = new MediaRecorder();
            videoRecorder.setCamera(camera);
            videoRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            videoRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            videoRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            videoRecorder.setOutputFile(videoFile);
            videoRecorder.prepare();
            videoRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the current segment (seconds long): it goes into the record table as a video ready to
     * upload (TYPE 10, STATUS 20) and the upload starts; next keeps recording.
     */
    public final void recordVideoDone(int seconds, boolean next) {
        try {
            if (videoRecorder != null) {
                try {
                    videoRecorder.stop();
                } finally {
                    videoRecorder.release();
                    camera.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoRecorder = null;
        if (videoFile != null) {
            // The record table keeps its dates as yyyyMMddHHmmss in GMT (VideoUploadListAdapter's date bounds and getDateString).
            java.text.SimpleDateFormat gmt = new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            gmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
            String now = gmt.format(new java.util.Date());
            android.content.ContentValues row = new android.content.ContentValues();
            row.put("KEY_SERVER_ADDRESS", repository.serverUrl);
            row.put("KEY_ACCOUNT", repository.userAccount.title);
            row.put("TYPE", 10);
            row.put("STATUS", 20);
            row.put("FILE_PATH", videoFile);
            row.put("PLAY_TIME", seconds > 0 ? seconds : (int) ((System.currentTimeMillis() - videoRecordStart) / 1000));
            row.put("FILE_SIZE", new java.io.File(videoFile).length());
            row.put("START_DATE", now);
            row.put("CREATE_DATE", now);
            row.put("CHANNEL_ID", repository.foregroundChannel != null ? repository.foregroundChannel.getChannelId() : 0);
            RecordDatabase.getInstance(this).getWritableDatabase().insert("record", null, row);
            videoFile = null;
        }
        if (!next && recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
            handler.post(new PttServiceTask(this, 8));
        }
        handler.post(new UploadTask(this, 2));
    }

    /** Uploads the next recording waiting in the record table (STATUS 20) through an SDK upload channel. */
    public final void uploadPendingRecords() {
        if (!repository.connected || upload != null) {
            return;
        }
        android.database.Cursor cursor = RecordDatabase.getInstance(this).getReadableDatabase().rawQuery(
                "SELECT _id, FILE_PATH, PLAY_TIME FROM record WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND STATUS = 20",
                new String[]{repository.userAccount.title, repository.serverUrl});
        if (cursor.moveToFirst()) {
            java.io.File file = new java.io.File(cursor.getString(1));
            uploadPath = file.getAbsolutePath();
            uploadRecordId = cursor.getInt(0);
            // The upload list reads the live state of the row from these (VideoUploadListAdapter).
            repository.uploadStatuses.put(uploadRecordId, 30);
            repository.uploadProgress.put(uploadRecordId, 0);
            repository.uploadStartTimes.put(uploadRecordId, System.currentTimeMillis());
            UploadManager.getInstance(this).progress = 0;
            upload = pttClient.openUploadChannel(this);
            upload.setFileType(10);
            upload.setPlayTime(cursor.getInt(2));
            upload.setFilePath(file.getParent());
            upload.setFileName(file.getName());
            RecordDatabase.getInstance(this).updateStatus(30, uploadPath);
            // createChannel reads its file from a JSON argument (UploadFileChannel.createChannel).
            upload.createChannel("{\"FileName\":" + JSONObject.quote(file.getName()) + ",\"FilePath\":" + JSONObject.quote(file.getParent()) + "}");
        }
        cursor.close();
    }

    @Override
    public void onUploadChannelCreated(com.lorletra.propttsdk.api.UploadChannel channel, int uploadChannelID, long uploaded) {
        if (uploadCancelled()) {
            new Thread(channel::stopStream).start();
        } else {
            channel.startStream();
        }
    }

    /** A row cancelled on the upload list (ActionClickListener5 puts STATUS 90): its upload stops and stays cancelled. */
    public final boolean uploadCancelled() {
        return Integer.valueOf(90).equals(repository.uploadStatuses.get(uploadRecordId));
    }

    @Override
    public void onUploadChannelStreamStarted(com.lorletra.propttsdk.api.UploadChannel channel) {
    }

    @Override
    public void onUploadChannelStreamStopped(com.lorletra.propttsdk.api.UploadChannel channel) {
        if (uploadCancelled()) {
            pttClient.closeUploadChannel(channel);
        }
        upload = null;
    }

    /** Uploaded (STATUS 40): the screens are told, and the next waiting recording follows. */
    @Override
    public void onUploadChannelStreamCompleted(com.lorletra.propttsdk.api.UploadChannel channel) {
        RecordDatabase.getInstance(this).updateStatus(40, uploadPath);
        repository.uploadStatuses.put(uploadRecordId, 40);
        repository.uploadProgress.put(uploadRecordId, 100);
        UploadManager.getInstance(this).progress = -1;
        pttClient.closeUploadChannel(channel);
        upload = null;
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onPhoneStateChanged(channel.getFileType(), channel.getFileName());
        }
        handler.post(new UploadTask(this, 0));
    }

    /** A piece of the file went out: the percent sent is the row's progress. */
    @Override
    public void onUploadChannelBulkDataCaptured(com.lorletra.propttsdk.api.UploadChannel channel, byte[] data, long offset, long length) {
        if (uploadCancelled()) {
            new Thread(channel::stopStream).start();
            return;
        }
        long size = uploadPath != null ? new java.io.File(uploadPath).length() : 0;
        if (size > 0) {
            int percent = (int) Math.min(100, (offset + length) * 100 / size);
            repository.uploadProgress.put(uploadRecordId, percent);
            UploadManager.getInstance(this).progress = percent;
        }
    }

    /** A failed upload (STATUS 80) waits for the list screen's retry. */
    @Override
    public void onUploadChannelError(com.lorletra.propttsdk.api.UploadChannel channel, int errorCode, String message) {
        if (uploadCancelled()) {
            upload = null;
            return;
        }
        RecordDatabase.getInstance(this).updateStatus(80, uploadPath);
        RecordDatabase.getInstance(this).updateField(uploadPath, "ERROR_MESSAGE", message);
        repository.uploadStatuses.put(uploadRecordId, 80);
        UploadManager.getInstance(this).progress = -1;
        pttClient.closeUploadChannel(channel);
        upload = null;
        ArrayList activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onServerEvent(channel.getFileType(), channel.getFileName());
        }
    }

    @Override
    public void onDestroy() {
        DLog.log(TAG, "onDestroy");
        handler.removeCallbacksAndMessages(null);
        stopEmergencyAlarms();
        sensorManager.unregisterListener(this);
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (videoRecorder != null) {
            videoRecorder.release();
            camera.release();
            videoRecorder = null;
        }
        try {
            if (repository.mobileNetworkCallback == mobileNetworkCallback) {
                repository.mobileNetworkCallback = null;
            }
            connMgr.unregisterNetworkCallback(mobileNetworkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(dispatcher);
            if (running) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        musicServiceConnection.disconnect();
        super.onDestroy();
    }
}
