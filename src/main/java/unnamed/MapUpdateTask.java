package unnamed;

import com.lorletra.proptt.ui.FullMapActivity;

/**
 * Redraws the own marker of the full map screen: kind 0 after a mic status change (the lock
 * status decides its size), kind 1 after the own location changed.
 */
public final class MapUpdateTask implements Runnable {
    public final FullMapActivity activity;
    public final int kind;

    public MapUpdateTask(FullMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.activity.updateMyMarker();
    }
}
