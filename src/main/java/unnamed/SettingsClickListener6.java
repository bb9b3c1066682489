/*
 * Click handler for a settings activity: type 0 closes the activity, and any other type toggles
 * the soft keyboard and dismisses the settings dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.embedded.ui.VideoShareSettingActivity;
import androidx.appcompat.app.AlertDialog;

public final class SettingsClickListener6 implements View.OnClickListener {
    public final int type;
    public final VideoShareSettingActivity activity;

    public SettingsClickListener6(VideoShareSettingActivity videoShareSettingActivity, int type) {
        this.type = type;
        this.activity = videoShareSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        VideoShareSettingActivity videoShareSettingActivity = this.activity;
        switch (type) {
            case 0:
                videoShareSettingActivity.finish();
                break;
            default:
                ((InputMethodManager) videoShareSettingActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                AlertDialog dialog = videoShareSettingActivity.settingsHolder;
                // The dialog is dismissed only when it is present; the field itself stays set.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }
}
