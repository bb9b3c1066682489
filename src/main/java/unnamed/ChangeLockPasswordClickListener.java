/*
 * Handles clicks on the lock-password change screen, and mode picks the action: 1 checks the
 * confirmation field against the stored password, 0 closes the activity, and any other value
 * dismisses the activity's current dialog. Mode 1 creates a mode-2 listener for its own error
 * dialog, so that dialog's OK button falls into the dismiss branch.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChangeLockUserPasswordActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

public final class ChangeLockPasswordClickListener implements View.OnClickListener
{
    public final int mode;
    public final ChangeLockUserPasswordActivity activity;

    public ChangeLockPasswordClickListener(final ChangeLockUserPasswordActivity activity, final int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 1: {
                // The typed text is hashed with SHA-512 and compared with the stored
                // userSettingPassword, which therefore must hold the hash in the same string form.
                // On a match the success dialog is shown, and ActivityActionListener handles it
                // with code 12.
                if (com.lorletra.propttsdk.utils.Util.sha512(this.activity.confirmPassword.getText().toString()).equals(RootActivity.appConfig2.userSettingPassword)) {
                    final ChangeLockUserPasswordActivity activity = this.activity;
                    activity.showOkDialog(this.activity.getString(R.string.ChangeLockPasswordDescription2), this.activity.getString(R.string.OK), new ActivityActionListener(this, 12));
                    return;
                }
                final View inflate = this.activity.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
                inflate.findViewById(R.id.txt_ok).setOnClickListener(new ChangeLockPasswordClickListener(this.activity, 2));
                ((TextView)inflate.findViewById(R.id.dialog_title)).setText(this.activity.getString(R.string.PasswordWrong));
                ((TextView)inflate.findViewById(R.id.fail_to_check_id2)).setText(null);
                ((TextView)inflate.findViewById(R.id.fail_to_check_id)).setText(this.activity.getString(R.string.CurrentPasswordWrong));
                // The dialog already open is dismissed before the new one is shown, so
                // activity.dialog ends up pointing at the error dialog alone.
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                }
                this.activity.applyFontForLocale(this.activity.getApplicationContext(), inflate);
                final ChangeLockUserPasswordActivity activity2 = this.activity;
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
                alertDialogBuilder.setView(inflate);
                activity2.dialog = alertDialogBuilder.show();
                return;
            }
            case 0: {
                this.activity.finish();
                return;
            }
            default: {
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                }
                return;
            }
        }
    }
}
