/*
 * A Runnable that carries one small UI action. Built with a MainActivity, it refreshes the part of
 * the PTT screen that its kind selects. Built with a value and a target, it either sets a
 * MaterialButton's icon size or reports a finished video recording to the PTTService. Which path
 * runs is decided on each run by whether activity is null.
 */
package unnamed;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;
    public final MainActivity activity;

    @Override
    public final void run() {
        if (activity != null) {
            runOnMainActivity();
            return;
        }
        // kind 0 sets a button icon size, 1 reports a finished video recording.
        int i = this.kind;
        int n = this.value;
        Object o = this.target;

        // Only kinds 0 and 1 act on this path; any other kind returns without effect.
        if (i == 0) {
            ((MaterialButton) o).setIconSize(n);

            return;
        }

        if (i == 1) {
            TimerTaskRunner presenter = (TimerTaskRunner) o;
            try
            {
                PTTService pttService = (PTTService) presenter.target;
                // The value is reduced modulo 60 first, so 125 becomes 5 and 59 stays 59; any
                // exception, such as a failed cast of presenter.target, is swallowed.
                pttService.recordVideoDone(n % 60, false);
                return;
            } catch (Exception e) {
                e.getStackTrace();
                return;
            }
        }
    }

    /**
     * The PTT screen's refreshes, posted from its callbacks (the kind names the callback).
     */
    public final void runOnMainActivity() {
        MainActivity activity = this.activity;
        // Read once before the switch and possibly null: the selectSlot branch checks for null,
        // and the other branches pass it on unchanged.
        ProPttChannelController foreground = RootActivity.appState.foregroundChannel;
        switch (kind) {
            case 0:
            case 14:
                activity.updateSetupBadge();
                return;
            case 2:
                // Disconnected: the connect button shows the disconnected state.
                activity.connectButton.setImageResource(R.drawable.main_connect_n);
                activity.showDisabledBackground();
                return;
            case 5:
            case 7:
            case 8:
            case 11:
                // The channels or their members changed: the foreground channel is shown again.
                if (foreground != null) {
                    // The foreground channel's lockLevel is the value handed to selectSlot.
                    activity.selectSlot(foreground.lockLevel);
                }
                activity.updatePttBadge();
                return;
            case 9:
            case 15:
            case 16:
            case 17:
            case 18:
                activity.updateVideoShareBadge();
                return;
            case 10:
                activity.updatePttBadge();
                return;
            case 12:
            case 13:
                activity.updateChatBadge();
                return;
            case 20:
                activity.alertLayout.setVisibility(View.VISIBLE);
                return;
            case 21:
            case 23:
                activity.alertLayout.setVisibility(View.GONE);
                return;
            case 22:
                activity.updateRippleAnimations(foreground);
                return;
            case 24:
                // The periodic status: the network bars follow the measured latency.
                new UiUpdateTask3(activity, RootActivity.buddyStore.getLatency(), 0).run();
                return;
            default:
                // 1, 3, 4, 6 and 19: the connection, microphone or headset changed.
                activity.showForegroundChannelInfo(foreground);
                return;
        }
    }

    /**
     * value and target drive the kind 0 and 1 path; activity stays null, so run never reaches
     * runOnMainActivity.
     */
    public UiActionRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.activity = null;
    }

    /**
     * The activity is also stored as target, and value is 0.
     */
    public UiActionRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
        this.value = 0;
        this.activity = activity;
    }
}
