/*
 * Turns Bluetooth LE scan callbacks into actions chosen by an integer mode fixed at construction,
 * with target cast to the class that mode expects. Mode 0 drives a BleConnectionManager toward
 * connecting to its stored device once a result advertises a fixed service UUID. Modes 1 and 2 add
 * newly seen named LE devices to the device list of one of two scan screens. Mode 3 ignores
 * results, while mode 4 tries to connect a BluetoothController to a matching device.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.Log;

import com.lorletra.proptt.ui.BleScanActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class BleScanCallback extends ScanCallback{
    public final int mode;
    public final Object target;
    /**
     * Returns true only when a connection attempt reports success and scanning has been told to
     * stop. A null device, a classic-only type, a missing name, no match, a repeated name, a
     * failed attempt or any exception gives false. A device matches when its address equals the
     * controller's deviceKey or its name is in a fixed list.
     */
    public boolean handleScanResult(ScanResult result) {
        BluetoothController mController = (BluetoothController)target;
        BluetoothDevice device = result.getDevice();
        if(device != null) {
            try {
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    if (device.getName() == null) {
                        return false;
                    }
                    if((mController.deviceKey != null && mController.deviceKey.equals(device.getAddress())) ||
                            (device.getName().equals("SHP612") || device.getName().equals("SCP960Plus") || device.getName().equals("NBT912") || device.getName().equals("SHM912")
                                || device.getName().equals("SHM612") || device.getName().equals("Blu-PTT"))){
                        // lastAddress holds the device name of the attempt in progress, so further
                        // results for the same name are skipped until it is cleared.
                        if(device.getName().equals(mController.lastAddress)){
                            return false;
                        }

                        mController.lastAddress = device.getName();
                        boolean res = BluetoothController.getInstance(null).connectBleDevice(device, null);
                        if(res){
                            try {
                                // Stopping the scan can throw, and that is ignored, so a
                                // successful connection still returns true.
                                mController.leScanner.stopScan(mController.scanCallback);
                            }catch (Exception ex){}
                            return true;
                        }
                        // Clearing the name lets a later result for the same device try again.
                        mController.lastAddress = "";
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
     * Mode 1 fills the list of the BleScanActivity in the ui package, and any other mode fills the
     * one in the embedded.ui package. Both log every device's type, then keep only named dual or
     * LE devices, and only when the screen's bluetoothType is 5.
     */
    public void showScanResult(ScanResult result) {
        switch(mode) {
            case 1:
                BluetoothDevice device = result.getDevice();
                BleScanActivity activity = (BleScanActivity) target;
                List<BluetoothDevice> mScanResults = activity.foundDevices;
                DLog.log(activity.logTag, "=============================>>> device type : " + device.getType());
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {

                    if (device.getName() == null) {
                        return;
                    }
                    if (activity.bluetoothType == 5) {
                        // contains relies on BluetoothDevice equality, so the same device reported
                        // again adds no second row, and the row list and device list grow
                        // together.
                        if (!mScanResults.contains(device)) {
                            activity.devices.add(new SettingItem(device.getName(), ""));
                            mScanResults.add(device);
                        }
                        // The adapter is created and attached for the first shown device and only
                        // notified afterward.
                        if (activity.bleAdapter == null) {
                            activity.bleAdapter = new SettingsAdapter6(activity.getApplicationContext(), activity.devices);
                            activity.bleListView.setAdapter(activity.bleAdapter);
                        } else {
                            activity.bleAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                device = result.getDevice();
                com.lorletra.proptt.embedded.ui.BleScanActivity activity2 = (com.lorletra.proptt.embedded.ui.BleScanActivity) target;
                ArrayList<BluetoothDevice> mScanResults2 = activity2.scanResults;
                DLog.log(activity2.logTag, "=============================>>> device type : " + device.getType());
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {

                    if (device.getName() == null) {
                        return;
                    }
                    if (activity2.bluetoothType == 5) {
                        if (!mScanResults2.contains(device)) {
                            activity2.devices.add(new SettingItem(device.getName(), ""));
                            mScanResults2.add(device);
                        }
                        if (activity2.deviceAdapter == null) {
                            activity2.deviceAdapter = new DeviceListAdapter(activity2.getApplicationContext(), activity2.devices);
                            activity2.bleListView.setAdapter(activity2.deviceAdapter);
                        } else {
                            activity2.deviceAdapter.notifyDataSetChanged();
                        }
                    }
                }
            break;
        }
    }

    public BleScanCallback(Object screen, int startValue) {
        mode = startValue;
        this.target = screen;
    }

    /**
     * Modes 1 to 4 ignore scan failures, while mode 0 and other values pass them to the
     * superclass.
     */
    @Override
    public void onScanFailed(int errorCode) {
        switch(mode){
            case 1:
            case 2:
                break;
            case 3:
                // Mode 3 was the beacon library's cycled scanner; nothing in the app constructs it.
            // Mode 3 falls through to here, so neither mode 3 nor mode 4 reaches the superclass.
            case 4: break;
            default:
                super.onScanFailed(errorCode);
                break;
        }
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        switch(mode){
            case 0: {
                Log.d("xa", "In ScanResult");
                BleConnectionManager client = (BleConnectionManager) target;
                // A result can still arrive after scanning was ordered to stop, and checking the
                // flag keeps it from starting a connection.
                if (!client.scanning) {
                    Log.d("xa", "Scanning race condition - scanning has been ordered to stop, not scanning but still get a result");
                } else {
                    BluetoothDevice device = result.getDevice();
                    ScanRecord scanRecord = result.getScanRecord();
                    if (scanRecord == null) {
                        Log.d("xa", "Scan record is null");
                    } else {
                        List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
                        if (serviceUuids != null) {
                            Log.d("xa", "found services" + serviceUuids.size());
                            for (int i = 0; i < serviceUuids.size(); i++) {
                                // setState(5) runs for any device carrying the service, but only
                                // the device whose address matches the client's stored device gets
                                // connected, after the scan is stopped.
                                if (serviceUuids.get(i).getUuid()
                                        .compareTo(UUID.fromString("95665a00-8704-11e5-960c-0002a5d5c51b")) == 0) {
                                    Log.d("xa", "Found BPService on device  " + device.getName());
                                    client.setState(5);
                                    if (device.getAddress().equals(client.device.getAddress())) {
                                        if (client.scanning) {
                                            client.stopScan();
                                        }
                                        Log.d("xa", "About to bleConnect");
                                        client.bleConnect(device);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1:
                showScanResult(result);
                return;
            case 2:

                showScanResult(result);

                return;
            case 3:
                return;
            default:
                handleScanResult(result);
                return;
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        switch(mode){
            case 1:
            case 2:
                Iterator it2 = results.iterator();
                while(it2.hasNext()){
                    showScanResult((ScanResult) it2.next());
                }
                return;
            case 3:
                return;
            case 4:
                // Stops at the first result that leads to a connection.
                Iterator iterator = results.iterator();
                while(iterator.hasNext() && !this.handleScanResult((ScanResult)iterator.next())) {
                }

                return;
            default:
                super.onBatchScanResults(results);
                break;

        }

    }
}
