/*
 * Receives legacy Bluetooth LE scan results, logs each one and forwards the signal strength, the
 * wall-clock time of receipt, the device and the raw record to the scanner controller's listener.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class JellyBeanBleScanCallback implements BluetoothAdapter.LeScanCallback {
    public final JellyBeanLeScanner scanner;

    public JellyBeanBleScanCallback(JellyBeanLeScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        BeaconLog.d("CycledLeScannerForJellyBeanMr2", "got record");
        ScanController controller = this.scanner.controller;
        // The timestamp is taken when the callback runs, not from the scan itself.
        long currentTimeMillis = System.currentTimeMillis();
        ((ScanResultListener) controller.listener).onScanResult(rssi, currentTimeMillis, bluetoothDevice, scanRecord);
    }
}
