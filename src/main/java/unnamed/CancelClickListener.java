package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.content.Context;

/**
 * Cancel button of the number-input dialogs (R8-merged, kind selects the dialog):
 * 1 = embedded VideoShareSettingActivity storage-limit dialog (target is the activity),
 * 2 = ui EmergencySettingActivity check-time dialog, 3 = embedded EmergencySettingActivity check-time dialog
 * (target is the ListItemClickListener whose host is the screen).
 * Closes the dialog without saving and hides the soft keyboard the dialog forced open.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public CancelClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog;
        switch (kind) {
            case 1:
                dialog = ((com.lorletra.proptt.embedded.ui.VideoShareSettingActivity) target).settingsHolder;
                break;
            case 2:
                dialog = ((com.lorletra.proptt.ui.EmergencySettingActivity) ((ListItemClickListener) target).host).dialog;
                break;
            case 3:
                dialog = ((com.lorletra.proptt.embedded.ui.EmergencySettingActivity) ((ListItemClickListener) target).host).dialog;
                break;
            default:
                return;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
