/*
 * Handles the buttons of the embedded e-mail change screen, which all share the screen's single
 * dialog field. A wrong password replaces whatever dialog is open with an OK dialog. That dialog's
 * button is another instance of this class with kind 2, which dismisses the dialog and clears the
 * field.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChangeEmailActivity;
import com.lorletra.proptt.ui.RootActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

/**
 * The embedded e-mail screen's buttons: 0 back, 1 change (the typed password must hash to the
 * account's unless the account asks for none; the new address goes out as a profile update, whose
 * answer the screen gets in showMessage), 2 closes the wrong-password dialog.
 */
public final class EmailClickListener implements View.OnClickListener {
    public final ChangeEmailActivity activity;
    public final int kind;

    public EmailClickListener(ChangeEmailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                String typed = activity.confirmPasswordInput.getText().toString();
                // Passwordless sessions skip the check. Otherwise the Util.sha512 value of the
                // typed text must equal activity.accountName under String.equals, so any
                // difference in letters or case counts as wrong.
                if (!activity.session.passwordless && !com.lorletra.propttsdk.utils.Util.sha512(typed).equals(activity.accountName)) {
                    View dialogLayout = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
                    dialogLayout.findViewById(R.id.txt_ok).setOnClickListener(new EmailClickListener(activity, 2));
                    ((TextView) dialogLayout.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.PasswordWrong));
                    ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.CurrentPasswordWrong));
                    ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id2)).setText(null);
                    // The old dialog is closed before the field is overwritten, so no open dialog
                    // is left without a reference.
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }
                    activity.applyFontForLocale(activity.getApplicationContext(), dialogLayout);
                    activity.dialog = new AlertDialog.Builder(activity).setView(dialogLayout).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("Email", activity.newEmailInput.getText().toString().trim());
                    // The progress dialog is shown before the request goes out, and nothing in
                    // this listener closes it.
                    activity.showProgressDialog();
                    RootActivity.buddyStore.updateProfile(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                // Nulling the field after dismissing keeps a later dismiss from acting on a closed
                // dialog.
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    activity.dialog = null;
                }
                return;
        }
    }
}
