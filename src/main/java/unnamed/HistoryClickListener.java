/*
 * Routes clicks on a PTTHistoryActivity's views to one of five actions chosen by the action value.
 * They close the extra dialog, toggle the list, open the more dialog, finish the activity, or open
 * the entry described by the clicked view's tag.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;

import java.util.Map;
import androidx.appcompat.app.AlertDialog;

public final class HistoryClickListener implements View.OnClickListener {
    public final int action;
    public final PTTHistoryActivity activity;

    public HistoryClickListener(PTTHistoryActivity pTTHistoryActivity, int i) {
        this.action = i;
        this.activity = pTTHistoryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        PTTHistoryActivity pTTHistoryActivity = this.activity;
        switch (i) {
            case 0:
                AlertDialog popupDialog = pTTHistoryActivity.extraDialog;
                // Dismissing also clears the field, so a second click finds null and does nothing.
                if (popupDialog != null) {
                    popupDialog.dismiss();
                    pTTHistoryActivity.extraDialog = null;
                    return;
                }
                return;
            case 1:
                // When the list is showing, a fresh adapter with no data replaces the old one and
                // all history is reloaded with -1 before the list is hidden. Otherwise the list is
                // simply shown.
                if (pTTHistoryActivity.showingList) {
                    pTTHistoryActivity.historyAdapter = new PttHistoryAdapter(pTTHistoryActivity, null, null);
                    pTTHistoryActivity.pttListView.setAdapter(pTTHistoryActivity.historyAdapter);
                    pTTHistoryActivity.reloadAllPTTHistory(-1);
                    pTTHistoryActivity.showPTTList(false);
                    return;
                }
                pTTHistoryActivity.showPTTList(true);
                return;
            case 2:
                if (!pTTHistoryActivity.showingList) {
                    // This button acts only while the list is hidden. Playback is stopped first
                    // when the player state matches 3.
                    if (TextSizeUtil.isState(pTTHistoryActivity.playerController.playerState, 3)) {
                        pTTHistoryActivity.playerController.stop();
                    }
                    pTTHistoryActivity.showMoreDialog();
                    return;
                }
                return;
            case 3:
                pTTHistoryActivity.finish();
                return;
            default:
                // A view handled by the default branch is expected to carry a Map tag, and without
                // one the click does nothing. A missing userName or location becomes an empty
                // string before the task is built.
                Map map = (Map) view.getTag();
                if (map != null) {
                    String str = (String) map.get("userName");
                    String str2 = (String) map.get("location");
                    DateComparator dateComparator = PTTHistoryActivity.historyComparator;
                    BackgroundBlur.getInstance().blurInBackground(pTTHistoryActivity, new PendingStateTask(pTTHistoryActivity, str == null ? "" : str, str2 == null ? "" : str2, 22, false));
                    return;
                }
                return;
        }
    }
}
