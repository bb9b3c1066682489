package unnamed;

import android.util.Log;

/**
 * A BleConnectionManager step its headset profile listener posts: kind 1 (no connected headset)
 * and 2 (a headset that needs new firmware) end the connection attempt as failed; 0 (the
 * profile proxy went away) is logged.
 */
public final class DelayedAction implements Runnable {
    public final BluetoothProfileListener listener;
    public final int kind;

    public DelayedAction(BluetoothProfileListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BleConnectionManager manager = (BleConnectionManager) this.listener.target;
        if (this.kind == 0) {
            Log.d("xa", "headset profile proxy disconnected");
            return;
        }
        new ScanTimeoutTask(manager, 5, (byte) 0).run();
    }
}
