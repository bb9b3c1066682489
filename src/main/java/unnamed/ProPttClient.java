/*
 * Holds four untyped fields whose meaning depends on which factory or constructor built the
 * instance, so each method casts them to the types its own role needs and only works on an
 * instance built for that role. The service instance wires a BluetoothController and a shared
 * AudioEncoder back to itself and keeps the system AudioManager. The server instance keeps a
 * provisioning base URL and a PttRepository; its request methods build a JSON body, store the
 * listener in callback, and hand both to a ChannelRequest or HttpAsyncTask. Other instances write
 * size-capped debug logs, manage SharedPreferences keys, dispatch local broadcasts or order a
 * dependency graph.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.usb.UsbManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.utils.DLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class ProPttClient {

    /**
     * Cached by getServiceInstance; set only after all wiring is done.
     */
    public static ProPttClient serviceInstance;
    /**
     * Cached by getPrimaryInstance, which builds it with kind 0 and so gets the logging layout.
     */
    public static ProPttClient defaultInstance;
    /**
     * Created once under instanceLock by getAppInstance.
     */
    public static ProPttClient appInstance;
    public static final Object instanceLock = new Object();
    /**
     * Cached by getServerInstance.
     */
    public static ProPttClient serverInstance;

    /**
     * Role-dependent slots: for example, serverAddress is the base URL string on the server
     * instance, the BluetoothController on the service instance, the receiver map on the app
     * instance, the log tag on the default instance, and SharedPreferences for the key methods.
     */
    public Object serverAddress;
    public Object context;
    public Object callback;
    public Object audioManager;

    /**
     * APIインスタンス取得
     */
    public static ProPttClient getPrimaryInstance(Context context) {
        // Checked without a lock, so two threads racing here can each build an instance; the last
        // assignment wins.
        if (defaultInstance == null) {
            defaultInstance = new ProPttClient(context, 0);
        }
        return defaultInstance;
    }

    public static ProPttClient getAppInstance(Context context) {
        ProPttClient instance;
        // The lock makes concurrent first calls share one instance, and using the application
        // context keeps the instance from holding on to a shorter-lived context.
        synchronized (instanceLock) {
            instance = appInstance;
            if (null == instance) {
                instance = new ProPttClient(context.getApplicationContext(), 1);
                appInstance = instance;
            }
        }
        return instance;
    }

    public static ProPttClient getServiceInstance(Context context) {
        // Sets back-references on the BluetoothController and the AudioEncoder to this instance,
        // so both point at the same client that getServiceInstance returns.
        ProPttClient instance = serviceInstance;
        if (instance == null) {
            instance = new ProPttClient();
            instance.serverAddress = null;
            instance.context = null;
            new SparseArray<>();
            BluetoothController bluetoothController = BluetoothController.getInstance(context);
            instance.serverAddress = bluetoothController;
            bluetoothController.bluetoothHost = instance;
            AudioEncoder audioEncoder = AudioEncoder.instance;
            // Reuses the encoder singleton if one exists; a new one is created and published only
            // when a context is given.
            if (audioEncoder == null && context != null) {
                audioEncoder = new AudioEncoder(2);
                audioEncoder.attachedDevice = null;
                audioEncoder.usbManager = null;
                audioEncoder.connectionState = 0;
                audioEncoder.context = context;
                SdkPreferences.getInstance(context);
                audioEncoder.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                AudioEncoder.instance = audioEncoder;
            }
            // Here context holds the encoder and audioManager holds the system AudioManager that
            // hasBluetoothAudioOutput casts.
            instance.context = audioEncoder;
            audioEncoder.proPttExtClient = instance;
            instance.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            serviceInstance = instance;
        }
        return instance;
    }


    public static ProPttClient getServerInstance(Context context) {
        ProPttClient instance = serverInstance;
        if (instance == null) {
            // serverAddress becomes the default base URL, with https on port 8080 when the
            // repository reports SSL and http on 8088 otherwise; audioManager holds the
            // PttRepository that the URL methods cast.
            instance = new ProPttClient();
            instance.serverAddress = "";
            instance.context = context;
            PttRepository repository = PttRepository.getInstance(context);
            instance.audioManager = repository;
            AppSettings.getInstance(context);
            if (repository.isUseSsl()) {
                instance.serverAddress = "https://pv.voice-two.example:8080";
            } else {
                instance.serverAddress = "http://pv.voice-two.example:8088";
            }
            serverInstance = instance;
        }
        return instance;
    }

    public static ProPttClient createWithContext(Context context) {
        // Only context is set; the other three fields stay null until something assigns them.
        ProPttClient client = new ProPttClient();
        client.context = context;
        return client;
    }

    /**
     * プロビジョニングサーバーのURIを設定
     */
    public void setProvisionServerUri(String uri) {
        // キーセッティングをチェック
        boolean autoServerSetting = PttRepository.getInstance((Context) context).getBooleanPref("KEY_SERVER_SETTING_AUTO", true);
        // Needs an instance from getServerInstance, because audioManager must be a PttRepository.
        PttRepository repo = (PttRepository) audioManager;
        String preFix = "http://";
        int port = 8088;
        if (autoServerSetting ? repo.isUseSsl() : repo.isUseSsl()) {
            preFix = "https://";
            port = 8080;
        }

        // The result is the scheme prefix, the given host, a colon and the port, for example
        // https, the host and 8080 when SSL is on.
        String address = new StringBuilder(preFix).append(uri).append(":").append(port).toString();
        serverAddress = address;
        DLog.log("ProPTTExtClient", "setProvisionServerURI() => ProvisionServerURI : ".concat(address));

        // Also persisted through the repository settings, so the value is kept beyond this
        // instance's serverAddress field.
        repo.settings.setProvisionServerUri((String) serverAddress);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Locks the receiver map itself, the same monitor sendBroadcast holds, so these two calls
        // do not interleave.
        synchronized ((HashMap) serverAddress) {
            // A receiver with no entry, or one with an empty list, makes the call return without
            // further work.
            ArrayList filters = (ArrayList) ((HashMap) serverAddress).remove(receiver);
            if (filters != null) {
                int last = filters.size() - 1;
                if (last < 0) {
                    return;
                }
                if (filters.get(last) == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

    public void sendBroadcast(Intent intent) {
        synchronized ((HashMap) serverAddress) {
            intent.getAction();
            // The MIME type is resolved through the content resolver; it is only used in the
            // verbose log line below.
            final String resolvedType = intent.resolveTypeIfNeeded(
                    ((Context) context).getContentResolver());
            intent.getData();
            final String scheme = intent.getScheme();
            intent.getCategories();

            // Verbose logging happens only when the sender set FLAG_DEBUG_LOG_RESOLUTION on the
            // intent.
            final boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + resolvedType + " scheme " + scheme
                        + " of intent " + intent);
            }

            // The callback map is keyed by action string; an action with no entry, or an empty
            // list, leaves the broadcast undelivered.
            ArrayList entries = (ArrayList) ((HashMap) callback).get(intent.getAction());
            if (entries != null) {
                if (debug) Log.v("LocalBroadcastManager", "Action list: " + entries);

                if (entries.size() > 0) {
                    if (entries.get(0) != null) {
                        throw new ClassCastException();
                    }
                    if (debug) {
                        throw null;
                    }
                    throw null;
                }
            }
        }
    }

    public ProPttClient(Context context, int kind) {
        // Kind 1 sets up the local-broadcast layout: a receiver map, an action map, a pending list
        // and a MessageDispatcher on the main looper. Any other kind gives the logging layout,
        // with the simple class name as log tag and AppSettings in callback.
        switch (kind) {
            case 1:
                serverAddress = new HashMap<>();
                callback = new HashMap<>();
                audioManager = new ArrayList<>();
                this.context = context;
                new MessageDispatcher(this, context.getMainLooper(), 9);
                return;
            default:
                serverAddress = ProPttClient.class.getSimpleName();
                this.context = context;
                callback = AppSettings.getInstance(context);
                return;
        }
    }

    /*
     * 国情報の検索
     */
    public void findNation(String language, String carrier, String mcc, CapacityChecks cl) {
        // Language is always sent, Carrier only when non-empty and Nation only when mcc is
        // non-null and non-empty. A null carrier throws inside the try and is caught, so only
        // Language ends up in the body.
        JSONObject param = new JSONObject();
        try {
            param.put("Language", language);
            if (carrier.length() > 0) {
                param.put("Carrier", carrier);
            }

            if (mcc != null && mcc.length() > 0) {
                param.put("Nation", mcc);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each request overwrites callback, so on one instance with overlapping requests only the
        // last listener is stored.
        callback = cl;
        ChannelRequest httpTask = new ChannelRequest(this, 4);
        // Uses getDevServerBaseUrl, so a direct-input address is used only when it names the dev
        // domain.
        httpTask.url = getDevServerBaseUrl().concat("/pv/findNation");
        httpTask.body = param;
        httpTask.sendRequest();
    }

    /*
     * ID検索
     */
    public void findMyId(String userName, String email, String mcc, CapacityChecks cl) {
        JSONObject param = new JSONObject();
        try {
            // The user name is URL-encoded as UTF-8 before it goes into the JSON; email is sent as
            // given.
            param.put("UserName", URLEncoder.encode(userName, "UTF-8"));
            param.put("Email", email);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = cl;
        ChannelRequest httpTask = new ChannelRequest(this, 8);

        // mcc does not go into the body; it is spliced into the host name instead. A direct-input
        // address containing "dev-pv" selects the dev host family, and anything else, including no
        // address, selects production. Both use https on 8080, whatever the SSL setting.
        String serverAdd = ((PttRepository) audioManager).getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        if (serverAdd.length() > 0) {
            if (serverAdd.contains("dev-pv")) {
                httpTask.url = LogUtil.concat3("https://dev-pv", mcc, ".voice-one.example:8080/pv/findMyID");
            } else {
                httpTask.url = LogUtil.concat3("https://pv", mcc, ".voice-two.example:8080/pv/findMyID");
            }
        } else {
            httpTask.url = LogUtil.concat3("https://pv", mcc, ".voice-two.example:8080/pv/findMyID");
        }

        httpTask.body = param;
        httpTask.sendRequest();
    }

    /*
     * パスワードリセット
     */
    public void resetPassword(String userId, String userName, String email, String mcc, CapacityChecks cl) {
        JSONObject param = new JSONObject();
        try {
            param.put("UserID", userId);
            param.put("UserName", URLEncoder.encode(userName, "UTF-8"));
            param.put("Email", email);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = cl;
        // Same host selection as findMyId, with request kind 9 and the reset endpoint.
        ChannelRequest httpTask = new ChannelRequest(this, 9);

        String serverAdd = ((PttRepository) audioManager).getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        if (serverAdd.length() > 0) {
            if (serverAdd.contains("dev-pv")) {
                httpTask.url = LogUtil.concat3("https://dev-pv", mcc, ".voice-one.example:8080/pv/resetMyPassword");
            } else {
                httpTask.url = LogUtil.concat3("https://pv", mcc, ".voice-two.example:8080/pv/resetMyPassword");
            }
        } else {
            httpTask.url = LogUtil.concat3("https://pv", mcc, ".voice-two.example:8080/pv/resetMyPassword");
        }

        httpTask.body = param;
        httpTask.sendRequest();
    }

    public void getPayments(String userId, String password, int period, CapacityChecks cl) {
        // Period is sent as an integer; the request goes out as kind 3.
        JSONObject param = new JSONObject();
        try {
            param.put("UserID", userId);
            param.put("Password", password);
            param.put("Period", period);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = cl;
        ChannelRequest httpTask = new ChannelRequest(this, 3);
        httpTask.url = getDevServerBaseUrl().concat("/pv/getPayments");
        httpTask.body = param;
        httpTask.sendRequest();
    }

    public void reservePayment(String userId, String password, int length, CapacityChecks cl) {
        JSONObject param = new JSONObject();
        // The license key depends on the package name, with a separate key for the embedded
        // package; the length argument is sent as Type.
        String licenseKey = "YOUR_LICENSE_KEY";
        String packageName = ((Context) context).getPackageName();
        if (packageName.equals("com.lorletra.proptt.embedded")) {
            licenseKey = "YOUR_EMBEDDED_LICENSE_KEY";
        }

        try {
            param.put("UserID", userId);
            param.put("Password", password);
            param.put("LicenseKey", licenseKey);
            param.put("Type", length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = cl;
        ChannelRequest httpTask = new ChannelRequest(this, 0);
        httpTask.url = getDevServerBaseUrl().concat("/pv/reservePayment");
        httpTask.body = param;
        httpTask.sendRequest();
    }

    public void processReservation(String userId, String password, String reservationCode, CapacityChecks cl) {
        JSONObject param = new JSONObject();
        try {
            param.put("UserID", userId);
            param.put("Password", password);
            param.put("ReservationCode", reservationCode);
            // Type "R" selects processing on the shared processPayment endpoint; cancelPayment
            // uses the same endpoint with Type "C".
            param.put("Type", "R");
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = cl;
        ChannelRequest httpTask = new ChannelRequest(this, 1);

        httpTask.url = getDevServerBaseUrl().concat("/pv/processPayment");
        httpTask.body = param;
        httpTask.sendRequest();
    }

    public void cancelPayment(String userId, String password, String reservationCode, String paymentId, CapacityChecks cl) {
        JSONObject param = new JSONObject();

        try {
            param.put("UserID", userId);
            param.put("Password", password);
            param.put("ReservationCode", reservationCode);
            param.put("Type", "C");
            // PaymentID is sent only on cancellation; the request goes out as kind 2.
            param.put("PaymentID", paymentId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = cl;
        ChannelRequest httpTask = new ChannelRequest(this, 2);
        httpTask.url = getDevServerBaseUrl().concat("/pv/processPayment");
        httpTask.body = param;
        httpTask.sendRequest();
    }

    /*
     * パスワード更新
     */
    public void updatePassword(String userId, String currPassword, String newPassword, CapacityChecks cl) {
        JSONObject param = new JSONObject();

        try {
            param.put("UserID", userId);
            param.put("CurrPassword", currPassword);
            param.put("NewPassword", newPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = cl;
        ChannelRequest httpTask = new ChannelRequest(this, 10);
        // Unlike the other requests, this uses getServerBaseUrl, which accepts any direct-input
        // address, and it is sent by executing an HttpAsyncTask rather than by sendRequest.
        httpTask.url = getServerBaseUrl().concat("/pv/updatePassword");
        httpTask.body = param;

        Context appContext = (Context) context;
        new HttpAsyncTask(this, httpTask, appContext).execute(new Void[0]);
    }

    /*
     * EMail認証信号送信
     */
    public void sendEmailVerification(String userId, String password, CapacityChecks cl) {
        JSONObject param = new JSONObject();
        try {
            param.put("UserID", userId);
            param.put("Password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = cl;
        // Sent as kind 11 to the base URL from getDevServerBaseUrl.
        ChannelRequest httpTask = new ChannelRequest(this, 11);
        httpTask.url = getDevServerBaseUrl().concat("/pv/sendEmailVerification");
        httpTask.body = param;
        httpTask.sendRequest();
    }

    public String getServerBaseUrl() {

        // The preference is read through the repository singleton for context, while the SSL flag
        // comes from the repository held in audioManager; both must be present.
        String serverAdd = PttRepository.getInstance((Context) context).getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        PttRepository repository = (PttRepository) audioManager;

        int port = repository.isUseSsl() ? 8080 : 8088;
        String preFix = repository.isUseSsl() ? "https://" : "http://";
        String serverDomain;

        // Any non-empty direct-input address overrides the default. For example, an address abc
        // with SSL off gives http, abc and port 8088; otherwise the stored serverAddress string is
        // returned.
        if (serverAdd.length() > 0) {
            serverDomain = new StringBuilder(preFix).append(serverAdd).append(":").append(port).toString();
        } else {
            serverDomain = (String) serverAddress;
        }

        return serverDomain;
    }

    public String getDevServerBaseUrl() {

        String serverAdd = PttRepository.getInstance((Context) context).getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        PttRepository repository = (PttRepository) audioManager;

        int port = repository.isUseSsl() ? 8080 : 8088;
        String preFix = repository.isUseSsl() ? "https://" : "http://";
        String serverDomain;

        // The override applies only when the address contains the dev domain; other direct
        // addresses fall back to the stored base URL.
        if (serverAdd.length() > 0 && serverAdd.contains("dev-pv.voice-one.example")) {
            serverDomain = new StringBuilder(preFix).append(serverAdd).append(":").append(port).toString();
        } else {
            serverDomain = (String) serverAddress;
        }

        return serverDomain;
    }

    public String getDefaultServerBaseUrl() {
        // Ignores serverAddress and returns one of four fixed base URLs, chosen by dev-domain
        // match and the SSL flag.
        PttRepository repository = (PttRepository) audioManager;
        String serverAdd = PttRepository.getInstance((Context) context).getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        if (serverAdd.length() > 0 && serverAdd.contains("dev-pv.voice-one.example")) {
            if (repository.isUseSsl()) {
                return "https://dev-pv.voice-one.example:8080";
            }
            return "http://dev-pv.voice-one.example:8088";
        }
        if (repository.isUseSsl()) {
            return "https://pv.voice-two.example:8080";
        }
        return "http://pv.voice-two.example:8088";
    }

    /**
     * 有線またはUSBヘッドセットが出力として接続されているか
     */
    public boolean hasBluetoothAudioOutput() {
        // Despite the method name, this matches only USB headsets, wired headsets and wired
        // headphones; Bluetooth output types return false. It needs the service instance, whose
        // audioManager is the system AudioManager.
        AudioDeviceInfo[] devices = ((AudioManager) audioManager).getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo dev : devices) {
            switch (dev.getType()) {
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    return true;
            }
        }
        return false;
    }

    public void notifyBluetoothStatus() {
        // callback must be an AppContext2; the current status is read from the BluetoothController
        // that its client holds in serverAddress.
        AppContext2 state = (AppContext2) callback;
        if (state != null) {
            int status = ((BluetoothController) state.pttClient.serverAddress).getBluetoothStatus();
            // The listener is told only when the status differs from the cached one. The cache is
            // updated before the call, so a listener that throws is not called again for the same
            // status.
            if (status != state.bluetoothStatus) {
                state.bluetoothStatus = status;
                try {
                    PTTClientEvent clientEvent = state.eventListener;
                    if (clientEvent != null) {
                        clientEvent.onBluetoothStatusChanged(status);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void scanMediaFile(String fileName) {
        // The scanner connection and its MediaScanListener are built on first use and kept in
        // callback and audioManager.
        MediaScannerConnection mediaScanConn = (MediaScannerConnection) callback;
        if (mediaScanConn == null) {
            audioManager = new MediaScanListener(this);
            mediaScanConn = new MediaScannerConnection((Context) context, (MediaScanListener) audioManager);
            callback = mediaScanConn;
        }

        // The file name is parked in serverAddress before connecting, so a later call replaces it
        // even if an earlier scan has not finished.
        serverAddress = fileName;
        mediaScanConn.connect();
    }

    /*
     * デバッグログライトをファイルに書き込み
     */
    public void writeDebugLog(String key, String log) {
        try {
            // From Android R the log directory is the app's external cache, and before R it is
            // shared storage; free space is measured on the same volume.
            int sdkInt = Build.VERSION.SDK_INT;
            StatFs stat;
            if (sdkInt >= Build.VERSION_CODES.R) {
                stat = new StatFs(((Context) context).getExternalCacheDir().getAbsolutePath());
            } else {
                stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            }
            long availableBlocks = stat.getFreeBlocks();
            // For example, 2,560 free blocks × 4,096 bytes is 10,485,760 bytes, which is 10 MB and
            // just passes the 10 MB threshold.
            long megAvailable = availableBlocks * stat.getBlockSize() / 1024L / 1024L;

            // ストレージが一定以下しかないとデバッグログを取らない
            // ログタイプによってログを取るかの別を行う
            if (megAvailable >= 10L && (key.equals("SYS")
                    || ((AppSettings) callback).networkLogging && (key.equals("NET") || key.equals("PRT"))
                    || ((AppSettings) callback).developmentLogging && (key.equals("USR") || key.equals("APP")))) {
                // SYS is always written, NET and PRT only with network logging, and USR and APP
                // only with development logging; any other key is dropped. callback must be
                // AppSettings, as in the default layout.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                // Each line has the form date,key,message followed by a newline, with the date at
                // millisecond precision.
                String date = sdf.format(Long.valueOf(System.currentTimeMillis()));

                String dirPath;
                if (sdkInt >= Build.VERSION_CODES.R) {
                    dirPath = ((Context) context).getExternalCacheDir().getAbsolutePath() + "/ProPTT2/";
                } else {
                    dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/ProPTT2/";
                }

                File rootDir = new File(dirPath);
                if (!rootDir.exists()) {
                    try {
                        rootDir.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String writeFilePath;
                // The embedded package writes to its own file name, so the two builds never share
                // a log file.
                if (((Context) context).getPackageName().equals("com.lorletra.proptt.embedded")) {
                    writeFilePath = dirPath.concat("embdebug_log.txt");
                } else {
                    writeFilePath = dirPath.concat("debug_log.txt");
                }

                File writeFile = new File(writeFilePath);
                if (writeFile.exists() == false) {
                    try {
                        writeFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (writeFile.exists()) {
                    try {
                        // At 10,485,760 bytes the integer division gives 10 and the file is
                        // truncated first; at 10,485,759 it gives 9 and the line is appended.
                        if (writeFile.length() > 0L && writeFile.length() / 1048576L >= 10L) {
                            // サイズが10MB以上ならログファイルを空にする
                            clearDebugLog();
                        }
                            // 指定したファイルにテキストを書き込み
                            synchronized (this) {
                                try {
                                    Writer writer = new BufferedWriter(new FileWriter(writeFilePath, true));
                                    audioManager = writer;
                                    writer.write(date + "," + key + "," + log + "\n");
                                    ((BufferedWriter) audioManager).flush();
                                } catch (Exception e) {
                                    // serverAddress is read as the log tag here, which holds in
                                    // the default layout.
                                    DLog.log((String) serverAddress, "log write=====================" + e.getMessage());
                                }
                                ((BufferedWriter) audioManager).close();
                            }
                    } catch (FileNotFoundException e) {
                        DLog.log((String) serverAddress, "log write2=====================" + e.getMessage());
                    } catch (IOException e) {
                        DLog.log((String) serverAddress, "log write3=====================" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure ends here, for example getExternalCacheDir returning null when
            // external storage is unavailable.
            e.getStackTrace();
            String tag = (String) serverAddress;
            LogHelper.logError(e, new StringBuilder("log write4====================="), tag);
        }
    }

    // The same debug log under the names some callers use (as AppContext2.log/writeLog do for the SDK's logger).
    public void log(String key, String log) { writeDebugLog(key, log); }

    public void writeLog(String key, String log) { writeDebugLog(key, log); }

    /**
     * Resolves the same directory and file name as writeDebugLog, so both always touch the same
     * file.
     */
    public void clearDebugLog() {
        String dirPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dirPath = ((Context) context).getExternalCacheDir().getAbsolutePath() + "/ProPTT2/";
        } else {
            dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/ProPTT2/";
        }

        File rootPathDir = new File(dirPath);
        if (!rootPathDir.exists()) {
            try {
                rootPathDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String deleteFilePath;
        if (((Context) context).getPackageName().equals("com.lorletra.proptt.embedded")) {
            deleteFilePath = dirPath.concat("embdebug_log.txt");
        } else {
            deleteFilePath = dirPath.concat("debug_log.txt");
        }

        File deleteFile = new File(deleteFilePath);
        // A missing file is created empty; an existing one is opened with append set to false and
        // closed at once, which truncates it to zero bytes.
        if (deleteFile.exists() == false) {
            try {
                deleteFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // 追記なしで開き直してファイルを空にする
                synchronized (this) {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(deleteFilePath, false));
                    audioManager = writer;
                    writer.close();
                }
            } catch (IOException e1) {
                // 失敗しても無視する
            }
        }
    }

    /**
     * Same as scanMediaFile.
     */
    public void scanFile(String fileName) { scanMediaFile(fileName); }

    public void runInBackground(String url, boolean isPost, CapacityChecks ck) {
        // Starts a new unpooled thread for each call; ConnectTask receives this instance along
        // with the URL, method flag and listener.
        new Thread(new ConnectTask(this, url, isPost, ck)).start();
    }

    /**
     * App Instance IDの保存.
     */
    public synchronized void storeTimedValue(String subtype, String from, String scope, String id, String appVersion) {
        // serverAddress must be SharedPreferences. The token, its timestamp and appVersion are
        // saved in one synchronous commit, and the method shares this instance's lock with
        // removeKeysWithPrefix and clearInstanceId.
        String key = buildTokenKey(subtype, from, scope);
        String timestampKey = buildTimestampKey(subtype, from, scope);

        SharedPreferences.Editor editor = ((SharedPreferences) serverAddress).edit();
        editor.putString(key, id);
        editor.putLong(timestampKey, System.currentTimeMillis());
        editor.putString("appVersion", appVersion);
        editor.commit();
    }

    /**
     * App Instance IDのTokenキー生成.
     */
    public static String buildTokenKey(String subtype, String from, String scope) {
        // The offset 4 is the length of the two separators "|T|" and "|", so the builder is sized
        // up front; subtype a, from b and scope c give a|T|b|c.
        int length = MiscUtils.lengthWithOffset(MiscUtils.lengthWithOffset(4, subtype), from);
        int capacity = scope.length() + length;
        return new StringBuilder(capacity)
                .append(subtype)
                .append("|T|")
                .append(from)
                .append("|")
                .append(scope)
                .toString();
    }

    /**
     * App Instance IDのタイムスタンプキー生成.
     */
    public static String buildTimestampKey(String subtype, String from, String scope) {
        // The offset 14 is the length of "|T-timestamp|" plus "|"; the same inputs give
        // a|T-timestamp|b|c.
        int length = MiscUtils.lengthWithOffset(MiscUtils.lengthWithOffset(14, subtype), from);
        int capacity = scope.length() + length;
        return new StringBuilder(capacity)
                .append(subtype)
                .append("|T-timestamp|")
                .append(from)
                .append("|")
                .append(scope)
                .toString();
    }

    public static String buildSubtypeKey(String subtype, String name) {
        // The offset 3 is the length of "|S|"; subtype a and name n give a|S|n.
        int length = MiscUtils.lengthWithOffset(3, subtype);
        int capacity = name.length() + length;
        return new StringBuilder(capacity).append(subtype).append("|S|").append(name).toString();
    }

    /**
     * 指定プレフィックスで始まるキーを削除.
     */
    public synchronized void removeKeysWithPrefix(String prefix) {
        // All removals are gathered on one editor while iterating the getAll map and committed
        // once; an empty prefix removes every key.
        SharedPreferences.Editor editor = ((SharedPreferences) serverAddress).edit();
        for (String key : ((SharedPreferences) serverAddress).getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * App Instance IDの削除.
     */
    public synchronized void clearInstanceId() {
        ((SimpleArrayMap) audioManager).clear();
        Context appContext = (Context) context;
        // Falls back to the regular files directory when there is no no-backup directory. Matching
        // files are deleted there, then the whole preferences file is cleared.
        File noBackupDir = appContext.getNoBackupFilesDir();
        if (noBackupDir == null || !noBackupDir.isDirectory()) {
            Log.w("InstanceID", "noBackupFilesDir doesn't exist, using regular files directory instead");
            noBackupDir = appContext.getFilesDir();
        }
        for (File child : noBackupDir.listFiles()) {
            if (child.getName().startsWith("com.google.InstanceId")) {
                child.delete();
            }
        }
        ((SharedPreferences) serverAddress).edit().clear().commit();
    }

    /**
     * 依存関係を深さ優先でたどり、依存先から順に結果へ追加する（循環があれば失敗）.
     */
    public void visitDependencies(Object node, ArrayList result, HashSet visiting) {
        // Depth-first topological order, where context must be a SimpleArrayMap from node to an
        // ArrayList of dependencies. Nodes already in result are skipped, and visiting holds the
        // current path. For edges a→b and b→c, the result becomes [c, b, a]; adding c→a makes a
        // reappear on the path, which throws.
        if (result.contains(node)) {
            return;
        }
        if (!visiting.contains(node)) {
            visiting.add(node);
            ArrayList edges = (ArrayList) ((SimpleArrayMap) context).get(node);
            if (edges != null) {
                int size = edges.size();
                for (int i = 0; i < size; i++) {
                    visitDependencies(edges.get(i), result, visiting);
                }
            }
            visiting.remove(node);
            result.add(node);
            return;
        }
        throw new RuntimeException("This graph contains cyclic dependencies");
    }

    public ProPttClient(int kind) {
        // Kind 8 gives ArrayMap, SparseArray, LongSparseArray and ArrayMap. Any other kind gives a
        // pool of 10, a SimpleArrayMap graph, a list and a set, which is the graph layout
        // visitDependencies expects.
        switch (kind) {
            case 8:
                serverAddress = new ArrayMap();
                context = new SparseArray<>();
                callback = new LongSparseArray();
                audioManager = new ArrayMap();
                return;
            default:
                serverAddress = new Pools.SimplePool(10);
                context = new SimpleArrayMap();
                callback = new ArrayList<>();
                audioManager = new HashSet<>();
                return;
        }
    }

    /**
     * Stores the four values in field order with no checks or casts.
     */
    public ProPttClient(Object first, Object second, Object third, Object fourth) {
        serverAddress = first;
        context = second;
        callback = third;
        audioManager = fourth;
    }

    /**
     * All fields stay null; the factories fill in whatever their role needs.
     */
    public ProPttClient() {}
}
