package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorletra.proptt.embedded.ui.VideoShareActivity;

/**
 * The video share screen's handlers. Kind 0 (stopHandler) stops the USB camera preview before the
 * preview is rebuilt; kind 1 (resumeHandler) refreshes the screen once the built-in preview is set.
 */
public final class ActivityHandler extends Handler {
    public final VideoShareActivity activity;
    public final int kind;

    public ActivityHandler(VideoShareActivity activity, int kind) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.kind == 0) {
            if (EmBaseActivity.usbManager != null) {
                EmBaseActivity.usbManager.releaseCamera();
            }
            return;
        }
        this.activity.refreshUi();
    }
}
