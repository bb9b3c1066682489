package unnamed;

import android.util.Log;

/**
 * A step of a BleConnectionManager's connection, posted to its handlers. kind 3 is the 7 s timeout
 * of the running GATT operation, which moves on to the next one; 4 (Bluetooth off) and 5 (no
 * connected headset to set up) tell the waiting handlers the connection failed (TaskRunnable2 kind
 * 5); 0 (setup done), 1 (disconnected), 6 (ready) and the state changes (postStateChange) are
 * logged.
 */
public final class ScanTimeoutTask implements Runnable {
    public final BleConnectionManager connection;
    public final int kind;
    public final int state;

    public ScanTimeoutTask(BleConnectionManager connection, int kind, byte unused) {
        this.connection = connection;
        this.kind = kind;
        this.state = -1;
    }

    public ScanTimeoutTask(BleConnectionManager connection, int state) {
        this.connection = connection;
        this.kind = -1;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                Log.w("xa", "GATT operation timed out, going on with the next one");
                this.connection.handleNextOperation();
                return;
            case 4:
            case 5:
                new TaskRunnable2(this, 5).run();
                return;
            case -1:
                Log.d("xa", "BLE state " + this.state);
                return;
            default:
                Log.d("xa", "BLE step " + this.kind + " connectionState " + this.connection.connectionState);
        }
    }
}
