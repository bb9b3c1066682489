/*
 * Handles a list item click for the PTTHistoryActivity held in the adapter's activity field, with
 * behaviour chosen by kind. Kind 0 takes the clicked entry from the activity's list adapter,
 * records it as the current page source, switches the history source to it and turns entire mode
 * off. Any other kind logs the click, clears keepPosition and plays the item at the clicked
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorletra.proptt.ui.PTTHistoryActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final MainPagerAdapter host;

    public HistoryItemClickListener(MainPagerAdapter mainPagerAdapter, int kind) {
        this.kind = kind;
        this.host = mainPagerAdapter;
    }
    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int clickKind = this.kind;
        MainPagerAdapter mainPagerAdapter = this.host;
        switch (clickKind) {
            case 0: {
                PTTHistoryActivity activity = (PTTHistoryActivity) mainPagerAdapter.activity;
                // The click position indexes the adapter's items list directly, so that list must
                // hold the entries in the order shown.
                Object item = activity.pttListAdapter.items.get(i);
                activity.self.currentPageSource = item;
                activity.switchHistorySource(-2, item);
                activity.setEntireMode(false);
                return;
            }
            default: {
                DLog.log((String) mainPagerAdapter.tag, "listHistory onItemClick");
                PTTHistoryActivity activity = (PTTHistoryActivity) mainPagerAdapter.activity;
                activity.keepPosition = false;
                activity.playItemAt(i);
                return;
            }
        }
    }
}
