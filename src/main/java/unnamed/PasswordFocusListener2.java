/*
 * Warns on the change-password screen when a password field loses focus while holding invalid
 * input. Mode 0 watches the current-password field and delegates to the activity's
 * showPasswordWrongDialog. Any other mode watches the new-password field and builds an OK dialog
 * itself, keeping it in the activity's loadingDialog.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChangePasswordActivity;
import androidx.appcompat.app.AlertDialog;

public final class PasswordFocusListener2 implements View.OnFocusChangeListener {

    public final ChangePasswordActivity activity;
    public final int mode;

    public PasswordFocusListener2(ChangePasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int i = this.mode;
        ChangePasswordActivity activity = this.activity;
        switch (i) {
            case 0:
                // A warning needs all three: focus has left, the field is not empty, and the
                // activity has not marked the current password as correct.
                if (!hasFocus && activity.currentPasswordField.getText().toString().length() > 0 && !activity.currentPasswordOk) {
                    activity.showPasswordWrongDialog();
                }
                return;
            default: {
                Boolean combinationOk = activity.combinationOk;
                // An empty new-password field never warns, whatever combinationOk holds.
                if (!hasFocus && activity.newPasswordField.getText().toString().length() > 0 && !combinationOk) {
                    View dialog = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
                    // Pressing OK is handled by ChangePasswordClickListener in mode 1.
                    dialog.findViewById(R.id.txt_ok).setOnClickListener(new ChangePasswordClickListener(activity, 1));
                    ((TextView) dialog.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.PasswordWrong));
                    ((TextView) dialog.findViewById(R.id.fail_to_check_id2)).setText(null);
                    if (!combinationOk) {
                        ((TextView) dialog.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.PasswordWrongComibnation));
                    } else if (!activity.matchOk) {
                        ((TextView) dialog.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.PasswordNotMatched));
                    }
                    // Any dialog already held in loadingDialog is dismissed first, and the new one
                    // is stored there, so the field always refers to the latest dialog.
                    AlertDialog alertDialog2 = activity.loadingDialog;
                    if (alertDialog2 != null) {
                        alertDialog2.dismiss();
                    }
                    activity.applyFontForLocale(activity.getApplicationContext(), dialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(dialog);
                    activity.loadingDialog = builder.show();
                }
                return;
            }
        }
    }
}
