/*
 * Handles the buttons of the lock-password change screen and its dialogs: kind 0 closes the
 * screen, kind 1 validates, and other kinds dismiss the dialog held in activity.dialog. Validation
 * reads flags the activity has already computed. It then either confirms with an OK dialog or
 * shows a custom error dialog whose OK button is a kind 2 instance of this listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChangeLockAccountPasswordActivity;
import androidx.appcompat.app.AlertDialog;

public final class PasswordDialogClickListener implements View.OnClickListener {
    public final ChangeLockAccountPasswordActivity activity;

    public final int kind;

    public PasswordDialogClickListener(ChangeLockAccountPasswordActivity changeLockAccountPasswordActivity, int kind) {
        this.kind = kind;
        this.activity = changeLockAccountPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                // Success needs both passwordMatched and passwordValid. The OK dialog's action
                // goes to ActivityActionListener with code 10.
                if (activity.passwordMatched && activity.passwordValid) {
                    activity.showOkDialog(this.activity.getString(R.string.ChangeLockPasswordDescription), this.activity.getString(R.string.OK), new ActivityActionListener(this, 10));
                    return;
                }
                View inflate = activity.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
                inflate.findViewById(R.id.txt_ok).setOnClickListener(new PasswordDialogClickListener(this.activity, 2));
                ((TextView) inflate.findViewById(R.id.dialog_title)).setText(this.activity.getString(R.string.PasswordWrong));
                ((TextView) inflate.findViewById(R.id.fail_to_check_id2)).setText(null);
                // Only the first failing check sets the message, in this order: passwordMatched,
                // then alwaysValid, then passwordValid. For example, with passwordMatched true and
                // alwaysValid false, the combination message shows even if passwordValid is also
                // false.
                if (!activity.passwordMatched) {
                    ((TextView) inflate.findViewById(R.id.fail_to_check_id)).setText(this.activity.getString(R.string.PasswordWrongFourLength));
                } else if (!activity.alwaysValid) {
                    ((TextView) inflate.findViewById(R.id.fail_to_check_id)).setText(this.activity.getString(R.string.PasswordWrongComibnation));
                } else if (!activity.passwordValid) {
                    ((TextView) inflate.findViewById(R.id.fail_to_check_id)).setText(this.activity.getString(R.string.PasswordNotMatched));
                }
                // Any open dialog is dismissed before the new one replaces it in activity.dialog,
                // which a kind 2 click later dismisses.
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.applyFontForLocale(activity.getApplicationContext(), inflate);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(inflate);
                activity.dialog = builder.show();
                return;
            case 2:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    return;
                }
                return;
            default:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
