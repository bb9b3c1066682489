package unnamed;

import com.lorletra.proptt.service.FloatWindow;

/**
 * Shows a value of the foreground channel (kind 2: the float window payload, as text) on the
 * float window's label.
 */
public final class FloatWindowUpdateRunnable implements Runnable {
    public final int kind;
    public final FloatWindow window;
    public final String text;
    public final ProPttChannelController channel;

    public FloatWindowUpdateRunnable(FloatWindow window, String text, ProPttChannelController channel, int kind) {
        this.kind = kind;
        this.window = window;
        this.text = text;
        this.channel = channel;
    }

    @Override
    public final void run() {
        if (window.floatText != null && channel != null) {
            window.floatText.setText(text);
        }
    }
}
