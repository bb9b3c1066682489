package unnamed;

import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;

/**
 * Player events of the embedded PTT history on the UI thread: kind 0 the record finished playing,
 * 1 the player was reset. Either way no record is playing any more: the highlight goes, the list
 * is drawn again and the more button and header come back.
 */
public final class HistoryUiRunnable implements Runnable {
    public final PTTHistoryActivity activity;
    public final int kind;

    public HistoryUiRunnable(PTTHistoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            activity.selectedIndex = -1;
            activity.refreshPTTHistory(activity.currentSource);
            activity.setMoreButtonEnabled(true);
            activity.updateHeaderState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
