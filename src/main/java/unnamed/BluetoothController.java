/*
 * Keeps one shared controller that finds Bluetooth push-to-talk accessories, opens either a
 * classic socket connection or a BLE GATT connection to each, and tracks headset SCO audio state.
 * getInstance builds the singleton and routes LE scan results into handleScanResult.
 * connectPairedDevices walks bonded devices, starts BLE and SPP connections on their own threads,
 * then starts an LE scan for further devices. Connection objects report back through the
 * onAccessory callbacks, which keep the accessories map keyed by "address,name,majorClass" and
 * pass events to the client reached via bluetoothHost.callback. SCO flags feed getBluetoothStatus,
 * and the client is told of the new status whenever it differs from its cached value.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.ParcelUuid;

import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.utils.DLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import androidx.core.content.ContextCompat;

public final class BluetoothController {
    /**
     * Compared by isSppSupported against each service UUID the device reports.
     */
    public static final UUID SPP_UUID;

    static {
        // Other profile UUIDs are parsed but not kept; only the SPP one is used.
        UUID.fromString("0000110B-0000-1000-8000-00805F9B34FB");
        UUID.fromString("0000110A-0000-1000-8000-00805F9B34FB");
        UUID.fromString("0000110D-0000-1000-8000-00805F9B34FB");
        UUID.fromString("00001108-0000-1000-8000-00805F9B34FB");
        UUID.fromString("0000111E-0000-1000-8000-00805F9B34FB");
        UUID.fromString("0000110E-0000-1000-8000-00805F9B34FB");
        UUID.fromString("0000110C-0000-1000-8000-00805F9B34FB");
        UUID.fromString("00001105-0000-1000-8000-00805f9b34fb");
        SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Read only in isScoOn, where it is compared with 20 and 29, two of the codes
     * getBluetoothStatus returns.
     */
    public int bluetoothType;
    /**
     * Starts as MODE_NORMAL; setBluetoothSco enables SCO only while it still holds that value, and
     * isScoOn compares it with 10.
     */
    public int bluetoothMode;
    public int headsetState;
    /**
     * Actual SCO state: stopBluetoothSco calls the audio manager only when this is true, and it
     * clears the flag in every case.
     */
    public boolean scoOn;
    /**
     * Caller's requested SCO state from setBluetoothSco; lets isScoOn report on before scoOn is
     * set and makes onAccessoryConnected re-enable SCO.
     */
    public boolean scoRequested;
    /**
     * Set by onAccessoryConnected, cleared by onAccessoryDisconnected and disconnectAll; combined
     * with SCO state in getBluetoothStatus.
     */
    public boolean accessoryConnected;
    public boolean sppEnabled;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothHeadset bluetoothHeadset;
    public BluetoothDevice connectedHeadset;
    public AudioManager audioManager;
    public ProPttClient bluetoothHost;
    public BluetoothLeScanner leScanner;
    public ScanCallback scanCallback;
    /**
     * Live connections keyed by "address,name,majorClass"; the same key is built in four places
     * and must keep the same format so lookups, puts and removes line up.
     */
    public HashMap accessories;
    /**
     * Both listeners wrap this controller with modes 0 and 1; the first is used at construction
     * and the second by enableSco.
     */
    public HeadsetProfileListener profileListener;
    public HeadsetProfileListener scoProfileListener;
    /**
     * Despite its name it holds the device name of the scan hit now being connected, so repeat
     * scan hits for that name are ignored until it is reset to "".
     */
    public String lastAddress;
    public String deviceName;
    /**
     * An address that handleScanResult accepts on top of its fixed name list; when null only the
     * names count.
     */
    public String deviceKey;
    public int bluetoothButtonType;
    public static BluetoothController instance = null;
    /**
     * Supplies the set of saved device keys that decides which bonded BLE devices
     * connectPairedDevices may connect.
     */
    public SdkPreferences deviceRegistry;
    public Context context;

    /**
     * Returns the existing controller, or builds one on the first call with a non-null context;
     * with a null context and no instance yet it returns null. All fields are filled before
     * instance is assigned, so a returned controller is fully set up.
     */
    public static BluetoothController getInstance(Context context) {
        if (instance == null && context != null) {
            final BluetoothController localInstance = new BluetoothController();
            localInstance.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            localInstance.leScanner = null;
            localInstance.accessories = new HashMap();
            localInstance.bluetoothButtonType = 0;
            localInstance.headsetState = BluetoothHeadset.STATE_DISCONNECTED;
            localInstance.scoOn = false;
            localInstance.scoRequested = false;
            localInstance.accessoryConnected = false;
            localInstance.bluetoothMode = AudioManager.MODE_NORMAL;
            localInstance.sppEnabled = false;
            localInstance.lastAddress = "";
            localInstance.profileListener = new HeadsetProfileListener(localInstance, 0);
            localInstance.scoProfileListener = new HeadsetProfileListener(localInstance, 1);
            localInstance.context = context;
            localInstance.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            localInstance.deviceRegistry = SdkPreferences.getInstance(context);
            // The headset proxy is asked for only when a headset profile is connected and SCO
            // works outside calls; the proxy arrives later through profileListener.
            if (localInstance.isHeadsetConnected() && localInstance.audioManager.isBluetoothScoAvailableOffCall()) {
                localInstance.bluetoothAdapter.getProfileProxy(context.getApplicationContext(), localInstance.profileListener, BluetoothProfile.HEADSET);
            }
            // The callback captures localInstance, not the static field, so it works before
            // instance is assigned.
            localInstance.scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    localInstance.handleScanResult(result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Stops at the first result that leads to a connection.
                    Iterator iterator = results.iterator();
                    // handleScanResult returns true once a connection attempt started, which ends
                    // the loop with the rest of the batch left unchecked.
                    while (iterator.hasNext() && !localInstance.handleScanResult((ScanResult) iterator.next())) {
                    }
                }
            };
            instance = localInstance;
        }
        return instance;
    }

    /**
     * Returns true when any reported UUID equals SPP_UUID; otherwise it falls back to a fixed list
     * of device names, both when the device reports no UUIDs and when none match. A null name
     * gives false.
     */
    public static boolean isSppSupported(BluetoothDevice device) {
        DLog.log("BluetoothController", "isSupportSPPProfile started");
        boolean check2 = false;
        ParcelUuid[] uuids = device.getUuids();
        if (uuids != null) {
            for (int i = 0; i < device.getUuids().length; i++) {
                if (device.getUuids()[i].getUuid().equals(SPP_UUID)) {
                    check2 = true;
                    break;
                }
            }
            DLog.log("BluetoothController", "isSupportSPPProfile isSupportSPP=" + check2);
            if (!check2) {
                String name = device.getName();
                DLog.log("BluetoothController", "isSupportSPPProfile deviceName=" + name);
                // Name check used when UUIDs were reported but none matched SPP_UUID.
                if (name != null && (name.equals("SHP-612") || name.equals("BCP910P") || name.equals("SCP860") || name.equals("SCP960") || name.equals("BCP910H"))) {
                    check2 = true;
                }
            }
            DLog.log("BluetoothController", "isSupportSPPProfile isSupportSPP2=" + check2);
            return check2;
        }
        // Reached only when getUuids returned null, so the name list is the sole test.
        String name2 = device.getName();
        DLog.log("BluetoothController", "isSupportSPPProfile deviceName=" + name2);
        if (name2 != null && (name2.equals("SHP-612") || name2.equals("BCP910P") || name2.equals("SCP860") || name2.equals("SCP960") || name2.equals("BCP910H"))) {
            check2 = true;
        }
        DLog.log("BluetoothController", "isSupportSPPProfile isSupportSPP3=" + check2);
        return check2;
    }

    /**
     * Accepts dual-mode or LE devices with a name whose address equals deviceKey or whose name is
     * on a fixed list, and returns true only if a BLE connection was started or the device is
     * already tracked. Any exception thrown while reading the device gives false.
     */
    public final boolean handleScanResult(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        if (device != null) {
            try {
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    if (device.getName() == null) {
                        return false;
                    }
                    if ((this.deviceKey != null && this.deviceKey.equals(device.getAddress())) ||
                            (device.getName().equals("SHP612") || device.getName().equals("SCP960Plus") || device.getName().equals("NBT912") || device.getName().equals("SHM912")
                                || device.getName().equals("SHM612") || device.getName().equals("Blu-PTT"))) {
                        // Example: the same listed device shows up twice; the first hit stores its
                        // name here and connects, the second returns false while the name is still
                        // stored.
                        if (device.getName().equals(this.lastAddress)) {
                            return false;
                        }
                        this.lastAddress = device.getName();
                        // A null key set skips the saved-device filter, so any accepted scan hit
                        // may connect.
                        if (connectBleDevice(device, null)) {
                            try {
                                // Scanning ends once an attempt starts; onAccessoryDisconnected
                                // starts it again.
                                this.leScanner.stopScan(this.scanCallback);
                            } catch (Exception ex) {
                            }
                            return true;
                        }
                        // Cleared on failure so a later hit for the same device can retry.
                        this.lastAddress = "";
                        return false;
                    }
                }
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns at once without BLUETOOTH_CONNECT on Android 12 and later. Discovery and any running
     * LE scan are stopped before bonded devices are handled, and a fresh LE scan is started
     * afterwards.
     */
    public final void connectPairedDevices() {
        HashMap<String, BluetoothConnection> devices = this.accessories;
        ScanCallback scanCallback = this.scanCallback;
        BluetoothAdapter adapter = this.bluetoothAdapter;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (adapter != null) {
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            try {
                // On the first call leScanner is still null; the resulting NullPointerException is
                // swallowed by the catch.
                this.leScanner.stopScan(scanCallback);
            } catch (Exception e) {
            }
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            if (bondedDevices.size() > 0) {
                // Saved keys are passed to connectBleDevice so bonded BLE devices connect only if
                // the registry holds their key.
                Set<String> connectedBluetoothDevices = this.deviceRegistry.getBluetoothDevices();
                for (BluetoothDevice device : bondedDevices) {
                    String key = String.valueOf(device.getAddress()) + "," + device.getName() + "," + device.getBluetoothClass().getMajorDeviceClass();
                    DLog.log("BluetoothController", "connectPairedDeviceWithSPPAndBLE device.getName() : " + device.getName() + " key : " + key + " device.getBondState() : " + device.getBondState() + " connectedBluetoothDevices : " + connectedBluetoothDevices);
                    // 12 is BluetoothDevice.BOND_BONDED; devices still bonding are skipped.
                    if (12 == device.getBondState()) {
                        DLog.log("BluetoothController", "device type : " + device.getType());
                        // 3 and 2 are DEVICE_TYPE_DUAL and DEVICE_TYPE_LE, so a dual-mode device
                        // can get a BLE attempt here and an SPP attempt just below.
                        if (device.getType() == 3 || device.getType() == 2) {
                            connectBleDevice(device, connectedBluetoothDevices);
                        }
                        boolean isSupportSPP = isSppSupported(device);
                        DLog.log("BluetoothController", "connectPairedDeviceWithSPPAndBLE isSupportSPP : " + isSupportSPP);
                        // The map is filled only in onAccessoryConnected, so a device whose
                        // connection is still in progress is not yet in it and passes this test.
                        if (isSupportSPP && !devices.containsKey(key)) {
                            DLog.log("BluetoothController", "connectPairedDeviceWithSPPAndBLE isNeedToConnect : true bluetoothButtonType : " + this.bluetoothButtonType + " device.getName() : " + device.getName());
                            // The SPP client is set up field by field, with state 1 and this
                            // controller as its controller and listener.
                            BluetoothPttClient sppConnection = new BluetoothPttClient();
                            new HashSet<>();
                            sppConnection.socket = null;
                            sppConnection.output = null;
                            sppConnection.connected2 = false;
                            sppConnection.readerThread = null;
                            sppConnection.listener = new ActionRunnable(sppConnection, 15);
                            sppConnection.device = sppConnection.adapter = device;
                            String name = device.getName();
                            sppConnection.address = name;
                            // A null name becomes "" for both the stored address and the log line.
                            if (name == null) {
                                name = "";
                                sppConnection.address = "";
                            }
                            sppConnection.controller = this;
                            sppConnection.state = 1;
                            sppConnection.primaryListener = this;
                            DLog.log("BluetoothAccessory", "BluetoothSPP connect device : name ".concat(name));
                            // Stop a previous connection thread before starting a new one
                            Thread previousThread = sppConnection.readerThread;
                            if (previousThread != null) {
                                previousThread.interrupt();
                                try {
                                    sppConnection.readerThread.join();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                sppConnection.readerThread = null;
                            }
                            (sppConnection.readerThread = new Thread(sppConnection.listener, "BluetoothSPP Thread")).start();
                        }
                    }
                }
            }
            // The scanner is fetched again each time; when it is null the startScan failure is
            // caught and scanning simply does not run.
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            this.leScanner = scanner;
            try {
                scanner.startScan(scanCallback);
            } catch (Exception e) {
            }
        }
        // Logs the tracked keys even when there is no adapter.
        DLog.log("BluetoothController", "bluetoothDevices : " + devices.keySet());
    }

    /**
     * Returns true if the device is already tracked or a new attempt was started, false without
     * permission or when a non-null key set leaves this device out. True does not mean connected:
     * success arrives later through onAccessoryConnected.
     */
    public final boolean connectBleDevice(BluetoothDevice device, Set<String> connectedBluetoothDevices) {
        Context context = this.context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            String key = String.valueOf(device.getAddress()) + "," + device.getName() + "," + device.getBluetoothClass().getMajorDeviceClass();
            if (this.accessories.containsKey(key)) {
                return true;
            }
            // Null means no filter, as used by the scan path; connectPairedDevices passes the
            // saved keys.
            if (connectedBluetoothDevices == null || connectedBluetoothDevices.contains(key)) {
                BleAccessory connectionV2 = new BleAccessory();
                // Fixed service and characteristic identifiers are set on the accessory before its
                // connection thread starts.
                connectionV2.primaryServiceUuid = UUID.fromString("2320AE58-8394-4652-95F7-0A872AC0958F");
                connectionV2.txCharUuid = UUID.fromString("481DE929-8D4C-4D9E-A574-772A73E63977");
                connectionV2.rxCharUuid = UUID.fromString("89A8591D-BB19-485B-9F59-58492BC33E24");
                connectionV2.notifyCharUuid = UUID.fromString("894C8042-E841-461C-A5C9-5A73D25DB08E");
                connectionV2.writeCharUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
                connectionV2.readCharUuid = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
                connectionV2.descriptorUuid = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
                connectionV2.pttServiceUuid = UUID.fromString("127FACE1-CB21-11E5-93D0-0002A5D5C51B");
                connectionV2.audioCharUuid = UUID.fromString("127FBEEF-CB21-11E5-93D0-0002A5D5C51B");
                connectionV2.controlCharUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
                connectionV2.lockServiceUuid = UUID.fromString("0000FFA0-0000-1000-8000-00805F9B34FB");
                connectionV2.configCharUuid = UUID.fromString("0000FFA8-0000-1000-8000-00805F9B34FB");
                connectionV2.context = null;
                connectionV2.gatt = null;
                connectionV2.service = null;
                connectionV2.writeCharacteristic = null;
                connectionV2.readCharacteristic = null;
                connectionV2.notifyCharacteristic = null;
                connectionV2.indicateCharacteristic = null;
                connectionV2.extraCharacteristic = null;
                connectionV2.gattCallback = new BleGattCallback(connectionV2, 1);
                // Context, device, controller and listener are set after the defaults, before the
                // thread starts.
                connectionV2.context = context;
                connectionV2.device = device;
                connectionV2.controller = this;
                connectionV2.state = 2;
                connectionV2.listener = this;
                DLog.log("BluetoothAccessory", "BluetoothBLE connect");
                // The connect runs on a separate thread, so this method returns right away.
                new Thread(new ActionRunnable(connectionV2, 14), "BluetoothBLE Thread").start();
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the headset proxy through scoProfileListener under the same condition used at
     * construction; nothing here changes scoOn, which stays as is until the listener acts.
     */
    public final void enableSco() {
        DLog.log("BluetoothController", "enableSCO isHeadsetConnected : " + isHeadsetConnected() + " audioManager.isBluetoothScoAvailableOffCall() : " + this.audioManager.isBluetoothScoAvailableOffCall());
        if (isHeadsetConnected() && this.audioManager.isBluetoothScoAvailableOffCall()) {
            this.bluetoothAdapter.getProfileProxy(this.context.getApplicationContext(), this.scoProfileListener, BluetoothProfile.HEADSET);
        }
    }

    /**
     * Passes an accessory next-channel press to the client's event listener while holding the
     * client's lock; an exception from the listener is printed and not passed on.
     */
    public final void notifyNextChannel() {
        ProPttClient bluetoothHost = this.bluetoothHost;
        if (bluetoothHost != null) {
            AppContext2 client = (AppContext2) bluetoothHost.callback;
            if (client != null) {
                synchronized (client) {
                    DLog.log(client.logTag, "onBluetoothNextChannel _useBluetoothChannels : " + client.useBluetoothChannels);
                    try {
                        PTTClientEvent event = client.eventListener;
                        if (event != null) {
                            event.onNextChannel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same path as notifyNextChannel, ending in onPreviousChannel.
     */
    public final void notifyPreviousChannel() {
        ProPttClient bluetoothHost = this.bluetoothHost;
        if (bluetoothHost != null) {
            AppContext2 client = (AppContext2) bluetoothHost.callback;
            if (client != null) {
                synchronized (client) {
                    DLog.log(client.logTag, "onBluetoothPreviousChannel _useBluetoothChannels : " + client.useBluetoothChannels);
                    try {
                        PTTClientEvent event = client.eventListener;
                        if (event != null) {
                            event.onPreviousChannel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same path as notifyNextChannel, ending in onSOS.
     */
    public final void notifySos() {
        ProPttClient bluetoothHost = this.bluetoothHost;
        if (bluetoothHost != null) {
            AppContext2 client = (AppContext2) bluetoothHost.callback;
            if (client != null) {
                synchronized (client) {
                    DLog.log(client.logTag, "onBluetoothSOS _useBluetoothChannels : " + client.useBluetoothChannels);
                    try {
                        PTTClientEvent event = client.eventListener;
                        if (event != null) {
                            event.onSOS();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Maps adapter, SCO and accessory state to one code. Example: adapter on, isScoOn true and
     * accessoryConnected false gives 20; both true gives 29; accessory only gives 23; neither
     * gives 10; adapter off or missing gives 0.
     */
    public final int getBluetoothStatus() {
        if (this.bluetoothAdapter == null || !this.bluetoothAdapter.isEnabled()) {
            return 0;
        }
        // Uses isScoOn, not the raw field, so a pending SCO request can already count as on.
        boolean scoOn = this.isScoOn();
        if (scoOn && this.accessoryConnected) {
            return 29;
        }
        if (scoOn) {
            return 20;
        }
        if (this.accessoryConnected) {
            return 23;
        }
        return 10;
    }

    /**
     * False when there is no adapter or when BLUETOOTH_CONNECT is missing on Android 12 and later;
     * otherwise reflects the adapter's headset profile state.
     */
    public final boolean isHeadsetConnected() {
        if (this.bluetoothAdapter == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                DLog.log("BluetoothController", "isHeadsetConnected Manifest.permission.BLUETOOTH_CONNECT not granted");
                return false;
            }
        }
        return this.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Starts from scoOn and reports true early when SCO was requested, a headset is connected,
     * bluetoothMode is 10 and bluetoothType is 20 or 29. Example: scoOn false, scoRequested true,
     * headset connected, mode 10, type 20 gives true.
     */
    public final boolean isScoOn() {
        boolean result = this.scoOn;
        if (this.scoRequested && !result && this.isHeadsetConnected() && this.bluetoothMode == 10 && (this.bluetoothType == 20 || this.bluetoothType == 29)) {
            result = true;
        }
        DLog.log("BluetoothController", "isScoOnLocal : " + result + " mBluetoothHeadset : " + this.bluetoothHeadset + " mConnectedHeadset : " + this.connectedHeadset + " bluetoothMode : " + this.bluetoothMode + " bluetoothType : " + this.bluetoothType + " mBluetoothHeadset : " + this.bluetoothHeadset);
        return result;
    }

    /**
     * The audio manager and voice recognition are stopped only if SCO was on, but the flag is
     * cleared and the headset proxy closed in every case.
     */
    public final void stopBluetoothSco() {
        if (this.scoOn) {
            DLog.log("BluetoothController", "stopBluetoothSco stop");
            this.audioManager.stopBluetoothSco();
            if (this.bluetoothHeadset != null) {
                this.bluetoothHeadset.stopVoiceRecognition(this.connectedHeadset);
            }
        }
        this.scoOn = false;
        if (this.bluetoothAdapter != null) {
            this.bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, this.bluetoothHeadset);
        }
    }

    public final void disconnectAll() {
        DLog.log("BluetoothController", "disconnectPairedDeviceWithSPPAndBLE");
        // Disconnecting from a copy keeps iteration working if a disconnect leads to
        // onAccessoryDisconnected removing entries from the map.
        Iterator it = new HashSet(this.accessories.values()).iterator();
        while (it.hasNext()) {
            ((BluetoothConnection) it.next()).disconnect();
        }
        try {
            BluetoothLeScanner leScanner = this.leScanner;
            if (leScanner != null) {
                leScanner.stopScan(this.scanCallback);
            }
        } catch (Exception e) {
        }
        // Resets scan and map state; scanning stays stopped after this call.
        this.lastAddress = "";
        this.accessories.clear();
        this.accessoryConnected = false;
    }

    /**
     * Records the connection under its key and clears lastAddress so new scan hits are handled
     * again. SCO is re-enabled for a fixed set of device names if it was requested, scanning
     * stops, and the client is told if the status code changed.
     */
    public final void onAccessoryConnected(BluetoothConnection connection) {
        DLog.log("BluetoothController", "onBluetoothConnected accessory : " + connection.getDevice().getName() + " event : " + this.bluetoothHost);
        this.lastAddress = "";
        BluetoothDevice device = connection.getDevice();
        String key = String.valueOf(device.getAddress()) + "," + device.getName() + "," + device.getBluetoothClass().getMajorDeviceClass();
        this.accessories.put(key, connection);
        // Device names on this list are the only ones that trigger SCO here and its stop in
        // onAccessoryDisconnected.
        if (device.getName().equals("SCP960Plus") || device.getName().equals("SCP960") || device.getName().equals("NBT912") || device.getName().equals("SHM912") || device.getName().equals("SHM612")) {
            if (this.scoRequested) {
                this.enableSco();
            }
        }
        try {
            BluetoothLeScanner leScanner = this.leScanner;
            if (leScanner != null) {
                leScanner.stopScan(this.scanCallback);
            }
        } catch (Exception e) {
        }
        this.accessoryConnected = true;
        ProPttClient bluetoothHost = this.bluetoothHost;
        if (bluetoothHost != null) {
            AppContext2 client = (AppContext2) bluetoothHost.callback;
            if (client != null) {
                // The status is read from the controller held in client.pttClient.serverAddress,
                // not from this directly.
                int status = ((BluetoothController) client.pttClient.serverAddress).getBluetoothStatus();
                // The event fires only on change. Example: cached 10 and now 23 sends 23 once; a
                // second connect that gives 23 again sends nothing.
                if (status != client.bluetoothStatus) {
                    client.bluetoothStatus = status;
                    try {
                        PTTClientEvent event = client.eventListener;
                        if (event != null) {
                            event.onBluetoothStatusChanged(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For each channel id in the client's Bluetooth channel set, unlocks joined channels whose
     * normal lock state is 2 or 3 and whose lockSource is 1, the value onAccessoryLocked writes,
     * under the client's lock.
     */
    public final void onAccessoryUnlocked(BluetoothConnection connection) {
        DLog.log("BluetoothController", "onBluetoothUnLocked accessory : " + connection.getDevice().getName());
        ProPttClient bluetoothHost = this.bluetoothHost;
        if (bluetoothHost != null) {
            AppContext2 client = (AppContext2) bluetoothHost.callback;
            if (client != null) {
                synchronized (client) {
                    DLog.log(client.logTag, "onBluetoothUnLocked _useBluetoothChannels : " + client.useBluetoothChannels);
                    for (Integer channelId : (HashSet<Integer>) client.useBluetoothChannels) {
                        ChannelData channel = client.channels.get(channelId.intValue());
                        DLog.log(client.logTag, "onBluetoothUnLocked channelID : " + channelId + " channel.lockState : " + channel.getNormalLockState());
                        if (channel.isJoined2() && (channel.getNormalLockState() == 3 || channel.getNormalLockState() == 2) && channel.lockSource == 1) {
                            channel.unlockNormalChannel();
                        }
                    }
                }
            }
        }
    }

    /**
     * For each channel id in the client's Bluetooth channel set, locks joined channels that are
     * unlocked (state 0) and allow internal locking, under the client's lock.
     */
    public final void onAccessoryLocked(BluetoothConnection connection) {
        DLog.log("BluetoothController", "onBluetoothLocked accessory : " + connection.getDevice().getName());
        ProPttClient bluetoothHost = this.bluetoothHost;
        if (bluetoothHost != null) {
            AppContext2 client = (AppContext2) bluetoothHost.callback;
            if (client != null) {
                synchronized (client) {
                    DLog.log(client.logTag, "onBluetoothLocked _useBluetoothChannels : " + client.useBluetoothChannels);
                    for (Integer channelId : (HashSet<Integer>) client.useBluetoothChannels) {
                        ChannelData channel = client.channels.get(channelId.intValue());
                        DLog.log(client.logTag, "onBluetoothLocked channelID : " + channelId + " channel.lockState : " + channel.getNormalLockState());
                        if (channel.isJoined2() && channel.getNormalLockState() == 0 && channel.isEnableInternalLock()) {
                            // lockSource is set before locking so onAccessoryUnlocked can tell
                            // these locks apart from others.
                            channel.lockSource = 1;
                            channel.lockNormalChannel();
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the connection by its key, stops SCO for the listed device names, clears the
     * connected flag and tells the client if the status changed. Then it restarts the LE scan so
     * the accessory can be found again.
     */
    public final void onAccessoryDisconnected(BluetoothConnection connection) {
        DLog.log("BluetoothController", "onBluetoothDisconnected accessory : " + connection.getDevice().getName());
        BluetoothDevice device = connection.getDevice();
        String key = String.valueOf(device.getAddress()) + "," + device.getName() + "," + device.getBluetoothClass().getMajorDeviceClass();
        // The key must be built exactly as in onAccessoryConnected, or the entry stays in the map.
        this.accessories.remove(key);
        if (device.getName().equals("SCP960Plus") || device.getName().equals("SCP960") || device.getName().equals("NBT912") || device.getName().equals("SHM912") || device.getName().equals("SHM612")) {
            this.stopBluetoothSco();
        }
        this.accessoryConnected = false;
        ProPttClient bluetoothHost = this.bluetoothHost;
        if (bluetoothHost != null) {
            AppContext2 client = (AppContext2) bluetoothHost.callback;
            if (client != null) {
                int status = ((BluetoothController) client.pttClient.serverAddress).getBluetoothStatus();
                if (status != client.bluetoothStatus) {
                    client.bluetoothStatus = status;
                    try {
                        PTTClientEvent event = client.eventListener;
                        if (event != null) {
                            event.onBluetoothStatusChanged(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Scanning resumes after any disconnect; a failing or missing scanner is ignored by the
        // catch.
        BluetoothAdapter adapter = this.bluetoothAdapter;
        if (adapter != null) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            this.leScanner = scanner;
            try {
                scanner.startScan(this.scanCallback);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the request first, so isScoOn and onAccessoryConnected see it. Turning on only calls
     * enableSco while the mode is MODE_NORMAL; otherwise the request waits. Turning off stops SCO
     * and closes the headset proxy at once.
     */
    public final void setBluetoothSco(boolean on) {
        DLog.log("BluetoothController", "setBluetoothSco enable : " + on);
        this.scoRequested = on;
        if (on) {
            if (this.bluetoothMode == AudioManager.MODE_NORMAL) {
                this.enableSco();
            }
        } else {
            this.stopBluetoothSco();
        }
    }
}
