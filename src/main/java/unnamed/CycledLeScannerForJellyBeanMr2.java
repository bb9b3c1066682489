/*
 * Drives Bluetooth LE scanning by posting scan tasks to a dedicated scan handler, all sharing one
 * callback that is created on first use. `startScan` posts the task in mode 0, while `stopScan`
 * and `finishScanCycle` post it in mode 1. Only `finishScanCycle` also sets `scanningPaused`, and
 * it does so even when no adapter is available. `waitForNextScanCycle` handles the wait before the
 * next scan: it re-checks on the main handler in steps of at most one second and sets a wake-up
 * alarm in background mode.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

public final class CycledLeScannerForJellyBeanMr2 extends ScanController {
    /**
     * Created lazily by whichever of the three scan methods runs first, then reused, so every
     * posted task gets the same callback instance.
     */
    public JellyBeanBleScanCallback scanCallback;

    @Override
    public final boolean waitForNextScanCycle() {
        // Time left until the next scheduled start; for example, a start at 10000 with the clock
        // at 9200 gives 800 ms.
        long millis = this.nextScanStartTime - SystemClock.elapsedRealtime();
        // A start time that has already passed returns false, telling the caller it may begin the
        // scan now.
        if (millis <= 0) {
            return false;
        }
        AppLog.debug("CycledLeScannerForJellyBeanMr2", "Waiting to start next Bluetooth scan for another %s milliseconds", Long.valueOf(millis));
        if (this.backgroundMode) {
            setWakeUpAlarm();
        }
        // Check again after at most one second instead of waiting the whole remaining time.
        this.handler.postDelayed(new TaskRunnable2(this, 16), millis > 1000 ? 1000L : millis);
        return true;
    }

    @Override
    public final void finishScanCycle() {
        BluetoothAdapter b = getBluetoothAdapter();
        if (b != null) {
            if (this.scanCallback == null) {
                this.scanCallback = new JellyBeanBleScanCallback(this);
            }
            final JellyBeanBleScanCallback jellyBeanBleScanCallback = this.scanCallback;
            Handler handler = this.scanHandler;
            // Dropping every pending task first means only this newest request runs, so an older
            // queued start or stop cannot run after it.
            handler.removeCallbacksAndMessages(null);
            handler.post(new LeScanTask(b, jellyBeanBleScanCallback, 1));
        }
        // Set whether or not an adapter was found.
        this.scanningPaused = true;
    }

    @Override
    public final void startScan() {
        BluetoothAdapter b = getBluetoothAdapter();
        if (b == null) {
            return;
        }
        if (this.scanCallback == null) {
            this.scanCallback = new JellyBeanBleScanCallback(this);
        }
        final JellyBeanBleScanCallback jellyBeanBleScanCallback = this.scanCallback;
        Handler handler = this.scanHandler;
        handler.removeCallbacksAndMessages(null);
        // Same sequence as the other two methods, but with mode 0.
        handler.post(new LeScanTask(b, jellyBeanBleScanCallback, 0));
    }

    @Override
    public final void stopScan() {
        BluetoothAdapter b = getBluetoothAdapter();
        if (b == null) {
            return;
        }
        if (this.scanCallback == null) {
            this.scanCallback = new JellyBeanBleScanCallback(this);
        }
        final JellyBeanBleScanCallback jellyBeanBleScanCallback = this.scanCallback;
        Handler handler = this.scanHandler;
        handler.removeCallbacksAndMessages(null);
        handler.post(new LeScanTask(b, jellyBeanBleScanCallback, 1));
    }

    public CycledLeScannerForJellyBeanMr2(Context context, FileShareStore fileShareStore) {
        super(context, fileShareStore);
    }
}
