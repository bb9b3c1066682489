/*
 * Handles any message with one action fixed at construction: kind 0 refreshes the adapter's views,
 * and every other kind scrolls the location settings list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

public final class AdapterHandler extends Handler {
    public final int kind;
    public final SettingsListAdapter holder;

    public AdapterHandler(SettingsListAdapter holder, int kind) {
        super();
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0:
                holder.notifyDataSetChanged();
                return;
            // Targets the last item; with an empty item list the position passed is -1.
            default:
                ((com.lorletra.proptt.embedded.ui.LocationSettingActivity) holder.activity).settingsListView.smoothScrollToPosition(holder.items.size() - 1);
        }
    }
}
