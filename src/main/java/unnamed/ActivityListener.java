package unnamed;

import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

/**
 * The RootActivity tasks posted by kind: 0 and 1 close the progress dialog when its timeout runs
 * out (waiting and progress), 2 closes the loading dialog, 3 and 4 show the disable view after a
 * disconnect (as StartupCheckTask does for EmBaseActivity), 5 reports a sent buddy request, 6
 * deletes chat rows past the chat deletion cycle, 7 trims the PTT history to its storage size.
 */
public final class ActivityListener implements Runnable {
    public final int kind;
    public final RootActivity activity;

    public ActivityListener(RootActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        RootActivity activity = this.activity;
        try {
            switch (kind) {
                case 0:
                case 1:
                    activity.hideProgress();
                    return;
                case 2:
                    activity.dismissAllDialogs();
                    return;
                case 3:
                    if (!RootActivity.appState.started) {
                        SettingsState config = RootActivity.appConfig;
                        if ((config.showSetting != null && config.showSetting.equals("true"))
                                || (config.showAgain != null && config.showAgain.equals("false"))
                                || !RootActivity.appContextHolder.ready) {
                            activity.showDisableFragment();
                        }
                    }
                    return;
                case 4:
                    if (!RootActivity.appState.started && !RootActivity.appContextHolder.ready) {
                        activity.showDisableFragment();
                    }
                    return;
                case 5:
                    Toast.makeText(activity, R.string.BuddyReqeustMessage1, Toast.LENGTH_SHORT).show();
                    return;
                case 6:
                    activity.saveDateMarker(RootActivity.appConfig2.chatDeletionCycle);
                    return;
                default:
                    activity.pendingTask.trimRecords(String.valueOf(RootActivity.appConfig2.pttHistoryStorageSize));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
