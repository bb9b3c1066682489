/*
 * Each row tap first dismisses whatever dialog progressDialog holds, then acts on the position.
 * Row 3 stores its confirmation dialog in that same field, so afterwards progressDialog refers to
 * the confirmation and no longer to the menu. Row 2 picks where to record the read marks from the
 * page's current source.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.PTTHistoryActivity;

/**
 * Rows of the phone PTT history's "more" menu (MoreMenuAdapter, opened by
 * PTTHistoryPagerClickListener kind 2). The menu closes on any row; row 1 plays the day's records
 * one after another, row 2 marks them read (greyed out when unreadCount is 0), row 3 asks before
 * deleting them (PttHistoryClickListener 0 cancels, 1 deletes); rows 0 and 4 only close it.
 */
public final class MoreItemClickListener implements AdapterView.OnItemClickListener {
    public final PTTHistoryActivity activity;
    /**
     * The count is fixed when the listener is built, so row 2 checks that value and does not
     * recount at click time.
     */
    public final int unreadCount;

    public MoreItemClickListener(PTTHistoryActivity activity, int unreadCount) {
        this.activity = activity;
        this.unreadCount = unreadCount;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PTTHistoryActivity activity = this.activity;
        // The dismissal comes before the switch, so the menu also closes for rows 0 and 4 and on
        // row 2's early return.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        switch (position) {
            case 1:
                // Both flags are set before playItemAt(0) starts at the first record.
                activity.isNexting = true;
                activity.keepPosition = false;
                activity.playItemAt(0);
                return;
            case 2:
                if (unreadCount == 0) {
                    return;
                }
                // A channel controller marks up to selectedDate, and any other non-null source
                // must be a PttHistoryStore, which marks that day. A null source marks every
                // record in the database as read.
                Object source = activity.currentPageSource;
                if (source instanceof ProPttChannelController) {
                    ((ProPttChannelController) source).markReadUntil(activity.selectedDate);
                } else if (source != null) {
                    ((PttHistoryStore) source).markDayRead(activity.selectedDate);
                } else {
                    PttDatabase.getInstance(activity).markAllRead();
                }
                // These calls run only after the marks are written, so the page and badge are
                // rebuilt from the updated state.
                activity.switchHistorySource(-1, source);
                activity.updateBadgeAndToggle();
                return;
            case 3:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The view is inflated with no parent and not attached, because the dialog builder
                // takes it through setView.
                View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null, false);
                ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(R.string.DeleteAllHistoryOneDay);
                dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new PttHistoryClickListener(activity, 0));
                dialogView.findViewById(R.id.txt_delete_button).setOnClickListener(new PttHistoryClickListener(activity, 1));
                builder.setView(dialogView);
                // show() returns the dialog it displays, which is kept in the field that the top
                // of this method dismisses.
                activity.progressDialog = builder.show();
                return;
            default:
                return;
        }
    }
}
