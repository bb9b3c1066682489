package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity;

/**
 * D-pad on the embedded camera resolution list: the centre/enter key picks the highlighted row as
 * a tap would; the soft-left key saves (the save button), when it is enabled.
 */
public final class SettingKeyListener implements View.OnKeyListener {
    public final VideoQualitySettingActivity activity;
    public final int kind;

    public SettingKeyListener(VideoQualitySettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        ListView listView = (ListView) view;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            int position = listView.getSelectedItemPosition();
            if (position >= 0) {
                listView.performItemClick(listView.getSelectedView(), position, position);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT && this.activity.saveButton.isEnabled()) {
            this.activity.saveButton.performClick();
            return true;
        }
        return false;
    }
}
