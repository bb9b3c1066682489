package unnamed;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * The remaining talk time (TOT, seconds) of a channel, shown on the PTT screen while this user
 * holds the floor of the foreground channel (kind 2).
 */
public final class UiUpdateTask4 implements Runnable {
    public final MainActivity activity;
    public final int channelId;
    public final int seconds;
    public final int kind;

    public UiUpdateTask4(MainActivity activity, int channelId, int seconds, int kind) {
        this.activity = activity;
        this.channelId = channelId;
        this.seconds = seconds;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProPttChannelController foreground = RootActivity.appState.foregroundChannel;
        if (foreground != null && foreground.getChannelId() == channelId && foreground.getNormalLockStatus() == 3) {
            activity.sendLockText.setText(String.valueOf(seconds));
        }
    }
}
