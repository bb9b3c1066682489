/*
 * Handles the profile-proxy callback for a BleConnectionManager. For the headset profile (id 1) it
 * takes the first connected device and rejects models on a fixed name list as needing new
 * firmware. Otherwise it connects over GATT at once if the device is already GATT-connected, or
 * starts a filtered low-latency LE scan guarded by a 7-second timeout. Progress goes through the
 * manager's setState and postStateChange, and user-facing outcomes are posted to the manager's
 * callbackHandler as DelayedAction codes. onServiceConnected closes the proxy on each of its exit
 * paths, and a disconnect resets the state to 0 and posts code 0.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * Profile proxy listener of a BleConnectionManager. The BluetoothController's headset listeners
 * are HeadsetProfileListener.
 */
public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    /**
     * Both callbacks switch only to default, so every kind value takes the same path.
     */
    public final int kind;
    public final Object target;

    public BluetoothProfileListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onServiceConnected(int profileId, BluetoothProfile bluetoothProfile) {
        switch (this.kind) {
            default:
                BleConnectionManager bleConnectionManager = (BleConnectionManager) this.target;
                ScanTimeoutTask scanTimeoutTask = bleConnectionManager.timeoutRunnable;
                Handler handler = bleConnectionManager.handler;
                Handler callbackHandler = bleConnectionManager.callbackHandler;
                // Cleared first so that when no headset is found, no device from an earlier
                // attempt remains.
                bleConnectionManager.device = null;
                Iterator<BluetoothDevice> it = bluetoothProfile.getConnectedDevices().iterator();
                while (true) {
                    // Reached when the list is empty or no device was handled, for example when
                    // profileId is not 1. It resets the state to 0 and posts code 1.
                    if (!it.hasNext()) {
                        bleConnectionManager.setState(0);
                        callbackHandler.post(new DelayedAction(this, 1));
                        break;
                    }
                    BluetoothDevice connectedDevice = it.next();
                    // Only the headset profile (id 1) is acted on. For any other profile, every
                    // device is skipped and the loop ends in the not-found branch.
                    if (profileId != 1) {
                        continue;
                    }
                    // Only the first connected device is handled, because both branches below end
                    // with the break after them.
                    bleConnectionManager.postStateChange(2);
                    bleConnectionManager.device = connectedDevice;
                    // The list is rebuilt on each pass and matched exactly on the device name. A
                    // name that differs in case or spacing, or a null name, takes the connect
                    // path.
                    ArrayList outdatedHeadsets = new ArrayList();
                    outdatedHeadsets.add("Vxi Redline");
                    outdatedHeadsets.add("Redline");
                    outdatedHeadsets.add("VXi B350-XT ver. 1.0");
                    outdatedHeadsets.add("VXi B350-XT ver. X801p");
                    outdatedHeadsets.add("VXi B350-XT ver. 2.0");
                    outdatedHeadsets.add("VXi B350-XT ver. 2.1");
                    outdatedHeadsets.add("VXi B350-XT ver. 2.2");
                    outdatedHeadsets.add("B350v23");
                    outdatedHeadsets.add("B350v24");
                    outdatedHeadsets.add("B350v25");
                    outdatedHeadsets.add("B350v26");
                    outdatedHeadsets.add("B350v27");
                    outdatedHeadsets.add("B350v28");
                    outdatedHeadsets.add("B350v29");
                    if (outdatedHeadsets.contains(bleConnectionManager.device.getName())) {
                        Log.d("xa", "Headset needs new firmware");
                        bleConnectionManager.setState(0);
                        callbackHandler.post(new DelayedAction(this, 2));
                    } else {
                        BluetoothDevice targetDevice = bleConnectionManager.device;
                        // If the manager is null, the already-connected check is skipped and the
                        // code goes straight to scanning.
                        BluetoothManager bluetoothManager = (BluetoothManager) bleConnectionManager.service.getSystemService(Context.BLUETOOTH_SERVICE);
                        if (bluetoothManager != null) {
                            // 7 is the GATT profile id, so this lists devices that already have a
                            // GATT link.
                            List<BluetoothDevice> gattDevices = bluetoothManager.getConnectedDevices(7);
                            Log.d("xa", "Devices found " + gattDevices.size());
                            for (int index = 0; index < gattDevices.size(); index++) {
                                // Matches by hardware address, not by name.
                                if (gattDevices.get(index).getAddress().equals(targetDevice.getAddress())) {
                                    Log.d("xa", "Connecting to already connected device  " + gattDevices.get(index).getName());
                                    // The pending scan timeout is cancelled before connecting so
                                    // it cannot fire on a connection that is already underway.
                                    handler.removeCallbacks(scanTimeoutTask);
                                    bleConnectionManager.bleConnect(gattDevices.get(index));
                                    bleConnectionManager.postStateChange(3);
                                    // Closed here because this return skips the shared
                                    // closeProfileProxy at the end of the method.
                                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profileId, bluetoothProfile);
                                    return;
                                }
                            }
                        } else {
                            Log.d("xa", "bm is NULL !");
                        }
                        // State 4 marks scanning. stopScan runs first so an earlier scan does not
                        // run at the same time as the new one.
                        bleConnectionManager.postStateChange(4);
                        bleConnectionManager.stopScan();
                        // The timeout task runs on the manager's handler after 7000 ms unless
                        // something removes it first.
                        handler.postDelayed(scanTimeoutTask, 7000L);
                        bleConnectionManager.scanning = true;
                        ScanSettings.Builder builder = new ScanSettings.Builder();
                        // Mode 2 is the low-latency scan mode.
                        builder.setScanMode(2);
                        ScanSettings settings = builder.build();
                        ArrayList<ScanFilter> filters = new ArrayList<>();
                        Log.d("xa", "creating filter for device " + bleConnectionManager.device.getAddress());
                        // The address filter means scanCallback only reports the headset found
                        // above.
                        filters.add(new ScanFilter.Builder().setDeviceAddress(bleConnectionManager.device.getAddress()).build());
                        bleConnectionManager.scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                        Log.d("xa", "starting scan");
                        bleConnectionManager.scanner.startScan(filters, settings, bleConnectionManager.scanCallback);
                    }
                    break;
                }
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profileId, bluetoothProfile);
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(int profileId) {
        switch (this.kind) {
            default:
                BleConnectionManager bleConnectionManager = (BleConnectionManager) this.target;
                // Resets the state and posts code 0 so the callback handler can report the lost
                // proxy service.
                bleConnectionManager.setState(0);
                bleConnectionManager.callbackHandler.post(new DelayedAction(this, 0));
                return;
        }
    }

}
