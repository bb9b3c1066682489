/*
 * Runnable that starts or stops a Bluetooth LE scan on the given adapter with the given callback,
 * packaging the call for whichever thread or handler runs it.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

public final class LeScanTask implements Runnable {
    public final int action;
    public final BluetoothAdapter adapter;
    public final BluetoothAdapter.LeScanCallback callback;

    public LeScanTask(final BluetoothAdapter adapter, final BluetoothAdapter.LeScanCallback callback, final int action) {
        this.action = action;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Action 0 starts the scan and every other value stops it; each platform call is wrapped
        // so an exception is logged instead of escaping run() into the executing thread.
        switch (this.action) {
            case 0:
                try {
                    this.adapter.startLeScan(this.callback);
                } catch (Exception err) {
                    AppLog.errorWithCause(err, "CycledLeScannerForJellyBeanMr2", "Internal Android exception in startLeScan()");
                }
                break;
            default:
                try {
                    this.adapter.stopLeScan(this.callback);
                } catch (Exception err2) {
                    AppLog.errorWithCause(err2, "CycledLeScannerForJellyBeanMr2", "Internal Android exception in stopLeScan()");
                }
                break;
        }
    }
}
