package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.SettingActivity;

/**
 * Hardware keys on the embedded settings menu (devices driven by a D-pad): kind 0 is the list,
 * where DOWN on the last row moves the focus to the termination button; kind 1 is the
 * termination button, where UP goes back to the list and ENTER presses it.
 */
public final class SettingActivityKeyListener implements View.OnKeyListener {
    public final SettingActivity activity;
    public final int kind;

    public SettingActivityKeyListener(SettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SettingActivity activity = this.activity;
        if (this.kind == 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && activity.settingListView.getSelectedItemPosition() == activity.settingItems.size() - 1) {
                activity.terminationButton.requestFocus();
                return true;
            }
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            activity.settingListView.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.terminationButton.performClick();
            return true;
        }
        return false;
    }
}
