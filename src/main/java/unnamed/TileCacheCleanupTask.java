package unnamed;

import com.lorletra.proptt.ui.RootActivity;

/**
 * Mode selects the job. Modes 0, 1 and 3 do nothing, 4 and 5 disconnect the USB device, 6 and 7
 * connect it. (The merged library jobs, the emoji initialiser and the osmdroid tile-cache trim,
 * had no caller in the app and are left to their libraries.)
 */
public final class TileCacheCleanupTask implements Runnable {
    public final int mode;

    public TileCacheCleanupTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
            case 1:
                return;
            case 3:
                break;
            case 4:
                RootActivity.buddyStore.disconnectUSBDevice();
                break;
            case 5:
                RootActivity.buddyStore.disconnectUSBDevice();
                return;
            case 6:
                RootActivity.buddyStore.connectUSBDevice("");
                return;
            case 7:
                RootActivity.buddyStore.connectUSBDevice("");
                return;
            default:
                return;
        }
    }
}
