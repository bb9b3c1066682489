/*
 * Handles clicks on the history screen, choosing one behavior by the action code fixed at
 * construction and acting on the given PTTHistoryActivity's fields. Codes 0 and 2 close the
 * progress dialog, 1 deletes the selected day and 3 deletes all history from the page's current
 * source, 4 finishes the activity, and 5 toggles entire mode. Any other code starts a blurred
 * background task built from the clicked view's tag. The two delete codes pick their target by the
 * runtime type of currentPageSource, use the PttDatabase singleton when it is null, and then
 * reload and reset the screen.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.PTTHistoryActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public final class PttHistoryClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 5 goes to the tag-driven default
     * branch.
     */
    public final int action;
    public final PTTHistoryActivity activity;

    public PttHistoryClickListener(PTTHistoryActivity historyActivity, int action) {
        this.action = action;
        this.activity = historyActivity;
    }

    @Override
    public final void onClick(View view) {
        PTTHistoryActivity historyActivity = this.activity;
        switch (this.action) {
            case 0:
                // Dismisses the dialog and nulls the field, so a later click or the cleanup in
                // codes 1 and 3 finds null and does nothing.
                if (historyActivity.progressDialog != null) {
                    historyActivity.progressDialog.dismiss();
                    historyActivity.progressDialog = null;
                    return;
                }
                return;
            case 1:
                Date date = historyActivity.selectedDate;
                try {
                    // currentPageSource is a channel controller, a history store, or null for the
                    // account database; any other type fails the cast and lands in the catch
                    // below.
                    Object obj = historyActivity.currentPageSource;
                    PttDatabase pttDatabase;
                    if (obj != null) {
                        if (obj instanceof ProPttChannelController) {
                            ProPttChannelController channel = (ProPttChannelController) obj;
                            channel.deleteHistoryDay(date);
                            ActiveChannel activeChannel = RootActivity.appState.pendingState;
                            // Drops the app-wide pending state only when it belongs to this
                            // channel, compared by channel id rather than object identity; a
                            // pending state for another channel is kept.
                            if (activeChannel != null && activeChannel.channel.getChannelId() == channel.getChannelId()) {
                                RootActivity.appState.pendingState = null;
                            }
                        } else {
                            ((PttHistoryStore) obj).clearDay(date);
                        }
                        // Reloads from the same source so the shown list reflects the deletion.
                        historyActivity.switchHistorySource(-2, historyActivity.currentPageSource);
                    } else {
                        // A null source means the account database, where only the rows for the
                        // selected day are deleted.
                        pttDatabase = PttDatabase.getInstance(historyActivity);
                        pttDatabase.deleteByDay(date);
                        historyActivity.switchHistorySource(-2, historyActivity.currentPageSource);
                    }
                    // Runs only if the deletion and reload did not throw; an exception skips it
                    // but not the cleanup after the catch.
                    historyActivity.updateBadgeAndToggle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleanup runs whether or not the deletion threw: the dialog is closed, the
                // playback UI reset, and the next and sort buttons disabled.
                if (historyActivity.progressDialog != null) {
                    historyActivity.progressDialog.dismiss();
                    historyActivity.progressDialog = null;
                }
                historyActivity.resetPlayerUi();
                historyActivity.nextButtonView.setEnabled(false);
                historyActivity.sortButtonA.setEnabled(false);
                return;
            case 2:
                // Same as code 0.
                if (historyActivity.progressDialog != null) {
                    historyActivity.progressDialog.dismiss();
                    historyActivity.progressDialog = null;
                    return;
                }
                return;
            case 3:
                Comparator comparator = PTTHistoryActivity.DATE_COMPARATOR;
                try {
                    // Same dispatch as code 1, but each source clears all of its history instead
                    // of one day.
                    Object obj2 = historyActivity.currentPageSource;
                    PttDatabase pttDatabase2;
                    if (obj2 != null) {
                        if (obj2 instanceof ProPttChannelController) {
                            ProPttChannelController channel2 = (ProPttChannelController) obj2;
                            channel2.clearPttHistory();
                            ActiveChannel activeChannel2 = RootActivity.appState.pendingState;
                            if (activeChannel2 != null && activeChannel2.channel.getChannelId() == channel2.getChannelId()) {
                                RootActivity.appState.pendingState = null;
                            }
                        } else {
                            ((PttHistoryStore) obj2).clearHistory();
                        }
                        historyActivity.switchHistorySource(-2, historyActivity.currentPageSource);
                    } else {
                        // With no page source, the database's account data is cleared rather than
                        // a single day.
                        pttDatabase2 = PttDatabase.getInstance(historyActivity);
                        pttDatabase2.clearAccountData();
                        historyActivity.switchHistorySource(-2, historyActivity.currentPageSource);
                    }
                    historyActivity.updateBadgeAndToggle();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (historyActivity.progressDialog != null) {
                    historyActivity.progressDialog.dismiss();
                    historyActivity.progressDialog = null;
                }
                historyActivity.resetPlayerUi();
                historyActivity.nextButtonView.setEnabled(false);
                historyActivity.sortButtonA.setEnabled(false);
                return;
            case 4:
                historyActivity.finish();
                return;
            case 5:
                // Leaving entire mode first reloads the adapter, then clears the flag; entering
                // only sets the flag.
                if (historyActivity.entireMode) {
                    historyActivity.reloadHistoryAdapter(-2);
                    historyActivity.setEntireMode(false);
                    return;
                } else {
                    historyActivity.setEntireMode(true);
                    return;
                }
            default:
                // The tag is read as a Map of strings; a view with no tag does nothing.
                Map map = (Map) view.getTag();
                if (map != null) {
                    String userName = (String) map.get("userName");
                    String location = (String) map.get("location");
                    // A missing userName or location becomes an empty string, so the task never
                    // gets null for either.
                    if (userName == null) {
                        userName = "";
                    }
                    String userNameText = userName;
                    if (location == null) {
                        location = "";
                    }
                    String locationText = location;
                    Comparator comparator2 = PTTHistoryActivity.DATE_COMPARATOR;
                    // Builds a PendingStateTask from the activity, both strings and fixed
                    // arguments, and hands it to the BackgroundBlur singleton to run against the
                    // activity.
                    BackgroundBlur.getInstance().blurInBackground(historyActivity, new PendingStateTask(historyActivity, userNameText, locationText, 21, false));
                    return;
                }
                return;
        }
    }
}
