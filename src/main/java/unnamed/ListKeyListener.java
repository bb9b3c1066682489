package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lorletra.proptt.embedded.ui.UserModeSettingActivity;

/**
 * D-pad on the embedded colour list: the centre/enter key picks the highlighted row as a tap
 * would (the list's item click, SettingsClickListener4 type 1).
 */
public final class ListKeyListener implements View.OnKeyListener {
    public final UserModeSettingActivity activity;
    public final ListView listView;

    public ListKeyListener(UserModeSettingActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            int position = listView.getSelectedItemPosition();
            if (position >= 0) {
                listView.performItemClick(listView.getSelectedView(), position, position);
                return true;
            }
        }
        return false;
    }
}
