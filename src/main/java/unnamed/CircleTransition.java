package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;

/**
 * Taps on the embedded PTT history's lists. Kind 0 (the rooms) shows that room's records; kind 1
 * (the records) plays the tapped one.
 */
public final class CircleTransition implements AdapterView.OnItemClickListener {
    public final HistoryPagerAdapter adapter;
    public final int kind;

    public CircleTransition(HistoryPagerAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        PTTHistoryActivity activity = adapter.activity;
        if (kind == 0) {
            Object room = activity.roomListAdapter.items.get(position);
            activity.currentSource = room;
            activity.reloadPTTHistory(-2, room);
            activity.showPTTList(false);
        } else {
            activity.startPttPlayback(position);
        }
    }
}
