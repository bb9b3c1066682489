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
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.lorletra.proptt.service.PTTInstanceIDListenerService;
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

public final class ProPttClient implements ActionModeCallback , InternalListener {

    public static ProPttClient serviceInstance;
    public static ProPttClient defaultInstance;
    public static ProPttClient appInstance;
    public static final Object instanceLock = new Object();
    public static ProPttClient serverInstance;

    public Object serverAddress;
    public Object context;
    public Object callback;
    public Object audioManager;

    /**
     * APIインスタンス取得
     */
    public static ProPttClient getPrimaryInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new ProPttClient(context, 0);
        }
        return defaultInstance;
    }

    public static ProPttClient getAppInstance(Context context) {
        ProPttClient instance;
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
        ProPttClient instance = serviceInstance;
        if (instance == null) {
            instance = new ProPttClient();
            instance.serverAddress = null;
            instance.context = null;
            new SparseArray<>();
            BluetoothController bluetoothController = BluetoothController.getInstance(context);
            instance.serverAddress = bluetoothController;
            bluetoothController.proPttExtClient = instance;
            AudioEncoder audioEncoder = AudioEncoder.instance;
            if (audioEncoder == null && context != null) {
                audioEncoder = new AudioEncoder(2);
                audioEncoder.attachedDevice = null;
                audioEncoder.usbManager = null;
                audioEncoder.connectionState = 0;
                audioEncoder.context = context;
                UsbSupport.initialize(context);
                audioEncoder.usbManager = (UsbManager) context.getSystemService("usb");
                AudioEncoder.instance = audioEncoder;
            }
            instance.context = audioEncoder;
            audioEncoder.proPttExtClient = instance;
            instance.audioManager = (AudioManager) context.getSystemService("audio");
            serviceInstance = instance;
        }
        return instance;
    }

    public static ProPttClient getServerInstance(Context context) {
        ProPttClient instance = serverInstance;
        if (instance == null) {
            instance = new ProPttClient();
            instance.serverAddress = "";
            instance.context = context;
            PttRepository repository = PttRepository.getInstance(context);
            instance.audioManager = repository;
            AppSettings.getInstance(context);
            if (repository.useHttps()) {
                instance.serverAddress = "https://pv.voice-two.example:8080";
            } else {
                instance.serverAddress = "http://pv.voice-two.example:8088";
            }
            serverInstance = instance;
        }
        return instance;
    }

    public static ProPttClient create(Context context) {
        ProPttClient client = new ProPttClient();
        client.context = context;
        return client;
    }

    public void lockChannel(int lockState) {
        BluetoothController bluetoothController = (BluetoothController) serverAddress;
        LogFormat.appendAndLog(new StringBuilder("BluetoothController lockChannel lockState : ").append(lockState)
                .append(" bluetoothMode : ").append(bluetoothController.bluetoothMode).append(" bluetoothType : "),
                bluetoothController.bluetoothType, "BluetoothController");
        if (bluetoothController.active) {
            if (bluetoothController.bluetoothMode == 10 && (lockState == 3 || lockState == 4)) {
                int bluetoothType = bluetoothController.bluetoothType;
                if (bluetoothType == 20 || bluetoothType == 29) {
                    bluetoothController.onChannelLocked();
                }
            }
            for (Iterator iterator = new HashSet<>(bluetoothController.peers.values()).iterator(); iterator.hasNext();) {
                BluetoothPeer peer = (BluetoothPeer) iterator.next();
                peer.lockChannel();
            }
        }
    }

    public void unlockChannel() {
        BluetoothController bluetoothController = (BluetoothController) serverAddress;
        LogFormat.appendAndLog(new StringBuilder("BluetoothController  unlockChannel bluetoothMode : ")
                .append(bluetoothController.bluetoothMode).append(" bluetoothType : "),
                bluetoothController.bluetoothType, "BluetoothController");
        if (bluetoothController.active) {
            if (bluetoothController.bluetoothMode == 10) {
                int bluetoothType = bluetoothController.bluetoothType;
                if (bluetoothType == 20 || bluetoothType == 29) {
                    bluetoothController.onChannelUnlocked();
                }
            }
            for (Iterator iterator = new HashSet<>(bluetoothController.peers.values()).iterator(); iterator.hasNext();) {
                BluetoothPeer peer = (BluetoothPeer) iterator.next();
                peer.unlockChannel();
            }
        }
    }

    public void checkBluetoothStatus() {
        ExtClientState state = (ExtClientState) callback;
        if (state != null) {
            int status = ((BluetoothController) state.extClient.serverAddress).getBluetoothStatus();
            if (status != state.bluetoothStatus) {
                state.bluetoothStatus = status;
                try {
                    PTTClientEvent clientEvent = state.clientEvent;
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

    /**
     * プロビジョニングサーバーのURIを設定
     */
    public void setProvisionServerUri(String uri) {
        // キーセッティングをチェック
        boolean autoServerSetting = PttRepository.getInstance((Context) context).getBoolean("KEY_SERVER_SETTING_AUTO", true);
        PttRepository repo = (PttRepository) audioManager;
        String preFix = "http://";
        int port = 8088;
        if (autoServerSetting ? repo.useHttps() : repo.useHttps()) {
            preFix = "https://";
            port = 8080;
        }

        String address = new StringBuilder(preFix).append(uri).append(":").append(port).toString();
        serverAddress = address;
        DLog.log("ProPTTExtClient", "setProvisionServerURI() => ProvisionServerURI : ".concat(address));

        repo.provisionServerUri = (String) serverAddress;
        repo.preferenceStore.saveProvisionServerUri(repo.provisionServerUri);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized ((HashMap) serverAddress) {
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
            final String resolvedType = intent.resolveTypeIfNeeded(
                    ((Context) context).getContentResolver());
            intent.getData();
            final String scheme = intent.getScheme();
            intent.getCategories();

            final boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + resolvedType + " scheme " + scheme
                        + " of intent " + intent);
            }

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

    /**
     * ViewPager2のページ送りアクセシビリティアクションを更新
     */
    public void updatePageAccessibilityActions() {
        PageScrollCommand previousCommand = (PageScrollCommand) this.context;
        PageScrollCommand nextCommand = (PageScrollCommand) this.serverAddress;
        ViewPager2 viewPager = (ViewPager2) audioManager;
        int previousActionId = android.R.id.accessibilityActionPageLeft;
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageLeft);
        int rtl = 0;
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageRight);
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageUp);
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageDown);
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        if (viewPager.getAdapter() != null) {
            int itemCount = viewPager.getAdapter().getItemCount();
            if (itemCount != 0 && viewPager.mUserInputEnabled) {
                if (viewPager.getOrientation() == 0) {
                    if (viewPager.mLayoutManager.getLayoutDirection() == 1) {
                        rtl = 1;
                    }
                    int nextActionId = rtl != 0 ? android.R.id.accessibilityActionPageLeft
                            : android.R.id.accessibilityActionPageRight;
                    if (rtl != 0) {
                        previousActionId = android.R.id.accessibilityActionPageRight;
                    }
                    if (viewPager.mCurrentItem < itemCount - 1) {
                        ViewAccessibility.replaceAction(viewPager, new AccessibilityActionEntry(nextActionId, (String) null), nextCommand);
                    }
                    if (viewPager.mCurrentItem > 0) {
                        ViewAccessibility.replaceAction(viewPager, new AccessibilityActionEntry(previousActionId, (String) null), previousCommand);
                        return;
                    }
                } else {
                    if (viewPager.mCurrentItem < itemCount - 1) {
                        ViewAccessibility.replaceAction(viewPager,
                                new AccessibilityActionEntry(android.R.id.accessibilityActionPageDown, (String) null), nextCommand);
                    }
                    if (viewPager.mCurrentItem > 0) {
                        ViewAccessibility.replaceAction(viewPager,
                                new AccessibilityActionEntry(android.R.id.accessibilityActionPageUp, (String) null), previousCommand);
                    }
                }
            }
        }
    }

    public ProPttClient(Context context, int kind) {
        switch (kind) {
            case 1:
                serverAddress = new HashMap<>();
                callback = new HashMap<>();
                audioManager = new ArrayList<>();
                this.context = context;
                new MainThreadHandler(this, context.getMainLooper(), 9);
                return;
            case 14:
                {
                    KeyStoreHelper keyStoreHelper = new KeyStoreHelper(29);
                    audioManager = new SmallArrayMap(0);
                    this.context = context;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                    serverAddress = sharedPreferences;
                    callback = keyStoreHelper;
                    File noBackupFilesDir = context.getNoBackupFilesDir();
                    File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
                    if (!file.exists()) {
                        try {
                            if (file.createNewFile() && !sharedPreferences.getAll().isEmpty()) {
                                Log.i("InstanceID/Store", "App restored, clearing state");
                                PTTInstanceIDListenerService.resetInstanceId(context, this);
                            }
                        } catch (IOException e) {
                            if (Log.isLoggable("InstanceID/Store", 3)) {
                                String message = String.valueOf(e.getMessage());
                                Log.d("InstanceID/Store",
                                        message.length() != 0 ? "Error creating file in no backup dir: ".concat(message)
                                        : new String("Error creating file in no backup dir: "));
                            }
                        }
                    }
                    return;
                }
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

        callback = cl;
        ChannelRequest httpTask = new ChannelRequest(this, 4);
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
            param.put("UserName", URLEncoder.encode(userName, "UTF-8"));
            param.put("Email", email);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = cl;
        ChannelRequest httpTask = new ChannelRequest(this, 8);

        String serverAdd = ((PttRepository) audioManager).getString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        if (serverAdd.length() > 0) {
            if (serverAdd.contains("dev-pv")) {
                httpTask.url = TextHelper.concat("https://dev-pv", mcc, ".voice-one.example:8080/pv/findMyID");
            } else {
                httpTask.url = TextHelper.concat("https://pv", mcc, ".voice-two.example:8080/pv/findMyID");
            }
        } else {
            httpTask.url = TextHelper.concat("https://pv", mcc, ".voice-two.example:8080/pv/findMyID");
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
        ChannelRequest httpTask = new ChannelRequest(this, 9);

        String serverAdd = ((PttRepository) audioManager).getString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        if (serverAdd.length() > 0) {
            if (serverAdd.contains("dev-pv")) {
                httpTask.url = TextHelper.concat("https://dev-pv", mcc, ".voice-one.example:8080/pv/resetMyPassword");
            } else {
                httpTask.url = TextHelper.concat("https://pv", mcc, ".voice-two.example:8080/pv/resetMyPassword");
            }
        } else {
            httpTask.url = TextHelper.concat("https://pv", mcc, ".voice-two.example:8080/pv/resetMyPassword");
        }

        httpTask.body = param;
        httpTask.sendRequest();
    }

    public void getPayments(String userId, String password, int period, CapacityChecks cl) {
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

    public void processReservation(String userId, String password, String reservationCode, PaymentCallback cl) {
        JSONObject param = new JSONObject();
        try {
            param.put("UserID", userId);
            param.put("Password", password);
            param.put("ReservationCode", reservationCode);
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

    public void cancelPayment(String userId, String password, String reservationCode, String paymentId, PaymentCallback cl) {
        JSONObject param = new JSONObject();

        try {
            param.put("UserID", userId);
            param.put("Password", password);
            param.put("ReservationCode", reservationCode);
            param.put("Type", "C");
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
        ChannelRequest httpTask = new ChannelRequest(this, 11);
        httpTask.url = getDevServerBaseUrl().concat("/pv/sendEmailVerification");
        httpTask.body = param;
        httpTask.sendRequest();
    }

    public String getServerBaseUrl() {

        String serverAdd = PttRepository.getInstance((Context) context).getString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        PttRepository repository = (PttRepository) audioManager;

        int port = repository.useHttps() ? 8080 : 8088;
        String preFix = repository.useHttps() ? "https://" : "http://";
        String serverDomain;

        if (serverAdd.length() > 0) {
            serverDomain = new StringBuilder(preFix).append(serverAdd).append(":").append(port).toString();
        } else {
            serverDomain = (String) serverAddress;
        }

        return serverDomain;
    }

    public String getDevServerBaseUrl() {

        String serverAdd = PttRepository.getInstance((Context) context).getString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        PttRepository repository = (PttRepository) audioManager;

        int port = repository.useHttps() ? 8080 : 8088;
        String preFix = repository.useHttps() ? "https://" : "http://";
        String serverDomain;

        if (serverAdd.length() > 0 && serverAdd.contains("dev-pv.voice-one.example")) {
            serverDomain = new StringBuilder(preFix).append(serverAdd).append(":").append(port).toString();
        } else {
            serverDomain = (String) serverAddress;
        }

        return serverDomain;
    }

    public String getDefaultServerBaseUrl() {
        PttRepository repository = (PttRepository) audioManager;
        String serverAdd = PttRepository.getInstance((Context) context).getString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
        if (serverAdd.length() > 0 && serverAdd.contains("dev-pv.voice-one.example")) {
            if (repository.useHttps()) {
                return "https://dev-pv.voice-one.example:8080";
            }
            return "http://dev-pv.voice-one.example:8088";
        }
        if (repository.useHttps()) {
            return "https://pv.voice-two.example:8080";
        }
        return "http://pv.voice-two.example:8088";
    }

    /**
     * 有線またはUSBヘッドセットが出力として接続されているか
     */
    public boolean hasBluetoothAudioOutput() {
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

    public void scanMediaFile(String fileName) {
        MediaScannerConnection mediaScanConn = (MediaScannerConnection) callback;
        if (mediaScanConn == null) {
            audioManager = new MediaScanListener(this);
            mediaScanConn = new MediaScannerConnection((Context) context, (MediaScanListener) audioManager);
            callback = mediaScanConn;
        }

        serverAddress = fileName;
        mediaScanConn.connect();
    }

    /**
     * ActionModeのコールバックをラップする処理を実装.
     */
    @Override
    public boolean onCreateActionMode(ActionModeHandle mode, ActionMenu builder) {
        ActionMode.Callback wrapped = (ActionMode.Callback) serverAddress;
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        IndexedValueMap menus = (IndexedValueMap) audioManager;
        Menu menu = (Menu) menus.get(builder);
        if (menu == null) {
            menu = new WrappedMenu((Context) context, builder);
            menus.put(builder, menu);
        }
        return wrapped.onCreateActionMode(wrapper, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionModeHandle mode, Menu menu) {
        ActionMode.Callback wrapped = (ActionMode.Callback) serverAddress;
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        IndexedValueMap menus = (IndexedValueMap) audioManager;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new WrappedMenu((Context) context, (ActionMenu) menu);
            menus.put(menu, wrappedMenu);
        }
        return wrapped.onPrepareActionMode(wrapper, wrappedMenu);
    }

    @Override
    public boolean onActionItemClicked(ActionModeHandle mode, MenuItem item) {
        return ((ActionMode.Callback) serverAddress).onActionItemClicked(
                getActionModeWrapper(mode), new MenuItemHolder((Context) context, (MenuItemWrapper) item));
    }

    @Override
    public void onDestroyActionMode(ActionModeHandle mode) {
        ((ActionMode.Callback) serverAddress).onDestroyActionMode(
                getActionModeWrapper(mode));
    }

    public ActionModeWrapper getActionModeWrapper(ActionModeHandle mode) {
        ArrayList actionModes = (ArrayList) callback;
        int size = actionModes.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) actionModes.get(i);
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }

        ActionModeWrapper wrapper = new ActionModeWrapper((Context) context, mode);
        actionModes.add(wrapper);
        return wrapper;
    }

    /*
     * デバッグログライトをファイルに書き込み
     */
    public void writeDebugLog(String key, String log) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            StatFs stat;
            if (sdkInt >= 30) {
                stat = new StatFs(((Context) context).getExternalCacheDir().getAbsolutePath());
            } else {
                stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            }
            long availableBlocks = stat.getFreeBlocks();
            long megAvailable = availableBlocks * stat.getBlockSize() / 1024L / 1024L;

            // ストレージが一定以下しかないとデバッグログを取らない
            // ログタイプによってログを取るかの別を行う
            if (megAvailable >= 10L && (key.equals("SYS")
                    || ((AppSettings) callback).networkLogEnabled && (key.equals("NET") || key.equals("PRT"))
                    || ((AppSettings) callback).userLogEnabled && (key.equals("USR") || key.equals("APP")))) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                String date = sdf.format(Long.valueOf(System.currentTimeMillis()));

                String dirPath;
                if (sdkInt >= 30) {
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
                        if (writeFile.length() > 0L && writeFile.length() / 1048576L >= 10L) {
                            // サイズが10MB以上ならログファイルを空にする
                            clearDebugLog();
                        } else {
                            // 指定したファイルにテキストを書き込み
                            synchronized (this) {
                                try {
                                    Writer writer = new BufferedWriter(new FileWriter(writeFilePath, true));
                                    audioManager = writer;
                                    writer.write(date + "," + key + "," + log + "\n");
                                    ((BufferedWriter) audioManager).flush();
                                } catch (Exception e) {
                                    DLog.log((String) serverAddress, "log write=====================" + e.getMessage());
                                }
                                ((BufferedWriter) audioManager).close();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        DLog.log((String) serverAddress, "log write2=====================" + e.getMessage());
                    } catch (IOException e) {
                        DLog.log((String) serverAddress, "log write3=====================" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
            String tag = (String) serverAddress;
            TextHelper.logError(e, new StringBuilder("log write4====================="), tag);
        }
    }

    public void clearDebugLog() {
        String dirPath;
        if (Build.VERSION.SDK_INT >= 30) {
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

    public void runInBackground(String url, boolean isPost, CapacityChecks ck) {
        new Thread(new ConnectTask(this, url, isPost, ck)).start();
    }

    /**
     * App Instance IDの保存.
     */
    public synchronized void storeTimedValue(String subtype, String from, String scope, String id, String appVersion) {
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
        int length = TextHelper.addLength(TextHelper.addLength(4, subtype), from);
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
        int length = TextHelper.addLength(TextHelper.addLength(14, subtype), from);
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
        int length = TextHelper.addLength(3, subtype);
        int capacity = name.length() + length;
        return new StringBuilder(capacity).append(subtype).append("|S|").append(name).toString();
    }

    /**
     * 指定プレフィックスで始まるキーを削除.
     */
    public synchronized void removeKeysWithPrefix(String prefix) {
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
        ((SmallArrayMap) audioManager).clear();
        Context appContext = (Context) context;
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

    @Override
    public Object get() {
        Executor executor = (Executor) ((InternalListener) serverAddress).get();
        ProvidedComponent first = (ProvidedComponent) ((InternalListener) context).get();
        ValueProvider provider = (ValueProvider) ((ValueProvider) callback).get();
        ProvidedComponent second = (ProvidedComponent) ((InternalListener) audioManager).get();
        return new ProPttClient(executor, first, provider, second);
    }

    /**
     * 依存関係を深さ優先でたどり、依存先から順に結果へ追加する（循環があれば失敗）.
     */
    public void visitDependencies(Object node, ArrayList result, HashSet visiting) {
        if (result.contains(node)) {
            return;
        }
        if (!visiting.contains(node)) {
            visiting.add(node);
            ArrayList edges = (ArrayList) ((IndexedValueMap) context).get(node);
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
        RuntimeErrors.fail("This graph contains cyclic dependencies");
    }

    /**
     * キーに対応するモデルを取得し、型が合わなければファクトリで生成して保存する.
     */
    public ManagedModel getViewModel(KotlinClassRef modelClass, String key) {
        ManagedModel viewModel;
        synchronized ((ExtrasKey) audioManager) {
            ModelStore store = (ModelStore) this.serverAddress;
            viewModel = (ManagedModel) store.models.get(key);
            Class javaClass = modelClass.jClass;
            Map arities = KotlinClassRef.FUNCTION_ARITIES;
            Number arity = (Integer) arities.get(javaClass);
            if (arity != null ? ModelSupport.isFunctionWithArity(arity.intValue(), viewModel)
                    : (javaClass.isPrimitive() ? CapacityChecks.toObjectType(ClassMapping.toKotlinClass(javaClass)) : javaClass).isInstance(viewModel)) {
                ModelFactory factory = (ModelFactory) this.context;
                if (factory instanceof StateRestoringFactory) {
                    StateRestoringFactory stateFactory = (StateRestoringFactory) factory;
                    LifecycleRef lifecycle = stateFactory.lifecycle;
                    if (lifecycle != null) {
                        StateRegistryRef registry = stateFactory.registry;
                        ModelSupport.attachStateIfNeeded(viewModel, registry, lifecycle);
                    }
                }
            } else {
                Extras extras = new MutableExtras((Extras) this.callback);
                ExtrasKey modelKey = ModelExtrasKeys.MODEL_KEY;
                extras.values.put(modelKey, key);
                ModelFactory factory = (ModelFactory) this.context;
                try {
                    viewModel = factory.create(modelClass, extras);
                } catch (AbstractMethodError e) {
                    try {
                        viewModel = factory.create(CapacityChecks.toJavaClass(modelClass), extras);
                    } catch (AbstractMethodError e1) {
                        viewModel = factory.create(CapacityChecks.toJavaClass(modelClass));
                    }
                }
                ModelStore modelStore = (ModelStore) this.serverAddress;
                ManagedModel previous = (ManagedModel) modelStore.models.put(key, viewModel);
                if (previous != null) {
                    previous.clear$lifecycle_viewmodel();
                }
            }
        }
        return viewModel;
    }

    /**
     * メタデータリストから各エントリのIDとコードポイントを登録する.
     */
    public ProPttClient(Typeface typeface, PlaceholderView metadataList) {
        audioManager = typeface;
        this.serverAddress = metadataList;
        this.callback = new GlyphTreeNode(1024);
        int listOffset = metadataList.fieldOffset(6);
        int listSize;
        if (listOffset != 0) {
            int vectorPos = listOffset + metadataList.bufferPosition;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorPos) + vectorPos;
            listSize = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            listSize = 0;
        }
        this.context = new char[listSize * 2];
        int entryOffset = metadataList.fieldOffset(6);
        int entryCount;
        if (entryOffset != 0) {
            int vectorPos = entryOffset + metadataList.bufferPosition;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorPos) + vectorPos;
            entryCount = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            entryCount = 0;
        }
        for (int index = 0; index < entryCount; index++) {
            GlyphEntry entry = new GlyphEntry(this, index);
            GlyphMetadata metadata = entry.getMetadata();
            int idOffset = metadata.fieldOffset(4);
            Character.toChars(idOffset != 0 ? ((ByteBuffer) metadata.buffer).getInt(idOffset + metadata.bufferPosition) : 0,
                    (char[]) this.context, index * 2);
            GlyphMetadata lengthMetadata = entry.getMetadata();
            int codepointsOffset = lengthMetadata.fieldOffset(16);
            int codepointCount;
            if (codepointsOffset != 0) {
                int vectorPos = codepointsOffset + lengthMetadata.bufferPosition;
                int vectorStart = ((ByteBuffer) lengthMetadata.buffer).getInt(vectorPos) + vectorPos;
                codepointCount = ((ByteBuffer) lengthMetadata.buffer).getInt(vectorStart);
            } else {
                codepointCount = 0;
            }
            ArgumentChecks.checkArgument(codepointCount > 0, "invalid metadata codepoint length");
            GlyphTreeNode root = (GlyphTreeNode) this.callback;
            GlyphMetadata endMetadata = entry.getMetadata();
            int endOffset = endMetadata.fieldOffset(16);
            int endCount;
            if (endOffset != 0) {
                int vectorPos = endOffset + endMetadata.bufferPosition;
                int vectorStart = ((ByteBuffer) endMetadata.buffer).getInt(vectorPos) + vectorPos;
                endCount = ((ByteBuffer) endMetadata.buffer).getInt(vectorStart);
            } else {
                endCount = 0;
            }
            root.insert(entry, 0, endCount - 1);
        }
    }

    public ProPttClient(ModelStore store, ModelFactory factory, Extras defaultExtras) {
        this.serverAddress = store;
        this.context = factory;
        this.callback = defaultExtras;
        audioManager = new ExtrasKey(21);
    }

    public ProPttClient(int kind) {
        switch (kind) {
            case 8:
                serverAddress = new SmallArrayMap(0);
                context = new SparseArray<>();
                callback = new KeyedItemList();
                audioManager = new SmallArrayMap(0);
                return;
            default:
                serverAddress = new ObjectPool(10);
                context = new IndexedValueMap(0);
                callback = new ArrayList<>();
                audioManager = new HashSet<>();
                return;
        }
    }

    public ProPttClient(Object first, Object second, Object third, Object fourth) {
        serverAddress = first;
        context = second;
        callback = third;
        audioManager = fourth;
    }

    public ProPttClient() {}
}
