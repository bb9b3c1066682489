package unnamed;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.FloatWindow;

/**
 * Float window updates posted to the UI thread: kind 0 makes the floating PTT button usable again
 * once the disable view is gone, kind 1 disables it after a disconnect.
 */
public final class FloatWindowRunnable implements Runnable {
    public final int kind;
    public final FloatWindow window;

    public FloatWindowRunnable(FloatWindow window, int kind) {
        this.kind = kind;
        this.window = window;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            window.disableFloatingButton();
        } else if (FloatWindow.floatImage != null && window.floatView != null) {
            FloatWindow.floatImage.setImageResource(R.drawable.floating_un);
            FloatWindow.floatImage.setTag(R.drawable.floating_un);
            FloatWindow.floatImage.setEnabled(true);
        }
    }
}
