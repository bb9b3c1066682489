package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

/**
 * The "button detection" area of the embedded PushToTalk settings list (SettingsAdapter view type 4):
 * kind 0 is the PTT key row (position 15), kind 1 the SOS key row (position 27). A tap starts detection
 * for that button (custom PTT button detection type 0 or 1), or stops it (-1) when it is already running;
 * the key pressed next is then taken by PushToTalkActivity.handleKeyAssignment.
 */
public final class RowClickListener implements View.OnClickListener {
    public final SettingsAdapter adapter;
    public final int kind;

    public RowClickListener(SettingsAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        AppSettings settings = RootActivity.appConfig2;
        if (settings.customPttButtonDetectionType == kind) {
            settings.setCustomPttButtonDetectionType(-1);
        } else {
            settings.setCustomPttButtonDetectionType(kind);
        }
        adapter.notifyDataSetChanged();
    }
}
