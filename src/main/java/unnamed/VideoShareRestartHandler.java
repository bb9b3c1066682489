package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorletra.proptt.ui.RootActivity;

/**
 * Restarts the phone build's video share screen after it finished itself to switch channel or
 * camera: the hardware command (120 front, 121 rear, 122 external camera) is handed again to the
 * screen now on top, for the channel in RootActivity.currentChannelIndex.
 */
public final class VideoShareRestartHandler extends Handler {
    public final int command;

    public VideoShareRestartHandler(int command) {
        super(Looper.getMainLooper());
        this.command = command;
    }

    @Override
    public final void handleMessage(Message msg) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top instanceof RootActivity) {
            ((RootActivity) top).handleHardwareKey(this.command, String.valueOf(RootActivity.currentChannelIndex), null);
        }
    }
}
