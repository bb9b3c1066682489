package unnamed;

import android.util.Log;

/**
 * A BleConnectionManager step its GATT callbacks post: kind 1 (headset firmware older than 2.x)
 * ends the connection attempt as failed; 0 (GATT disconnected) is logged.
 */
public final class GattStateRunnable implements Runnable {
    public final GattCallbackRouter router;
    public final int kind;

    public GattStateRunnable(GattCallbackRouter router, int kind) {
        this.router = router;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BleConnectionManager manager = (BleConnectionManager) this.router.target;
        if (this.kind == 0) {
            Log.d("xa", "GATT disconnected, state " + manager.connectionState);
            return;
        }
        new ScanTimeoutTask(manager, 5, (byte) 0).run();
    }
}
