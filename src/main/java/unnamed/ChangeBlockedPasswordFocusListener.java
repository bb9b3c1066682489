/*
 * Tells the user what is wrong when a field on the blocked-password change screen loses focus. It
 * only reads the flags the activity keeps up to date (currentPasswordValid, combinationValid,
 * passwordMatched) and never changes them. Its one write to the activity is the dialog it shows.
 * Id 0 covers the current password and any other id covers the new password.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChangeBlockedPasswordActivity;
import androidx.appcompat.app.AlertDialog;

public final class ChangeBlockedPasswordFocusListener implements View.OnFocusChangeListener {

    public final int id;
    public final ChangeBlockedPasswordActivity mainActivity;

    public ChangeBlockedPasswordFocusListener(ChangeBlockedPasswordActivity activity, int id) {
        this.id = id;
        this.mainActivity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ChangeBlockedPasswordActivity activity = this.mainActivity;
        switch (this.id) {
            case 0:
                // Gaining focus, or leaving the field empty, shows nothing; an error appears only
                // once the user moves away from a non-empty, invalid entry.
                if (!hasFocus && activity.currentPassword.getText().toString().length() > 0 && !activity.currentPasswordValid) {
                    activity.showPasswordErrorDialog();
                }
                return;
            default: {
                Boolean confirmValid = activity.combinationValid;
                // The text tested here is always newPassword's, whatever view this listener is
                // attached to.
                if (!hasFocus && activity.newPassword.getText().toString().length() > 0 && !confirmValid) {
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
                    // The OK button gets a ChangeBlockedPasswordClickListener with id 1, built on
                    // the same activity.
                    dialogView.findViewById(R.id.txt_ok).setOnClickListener(new ChangeBlockedPasswordClickListener(activity, 1));
                    ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.PasswordWrong));
                    ((TextView) dialogView.findViewById(R.id.fail_to_check_id2)).setText(null);
                    if (!confirmValid) {
                        ((TextView) dialogView.findViewById(R.id.fail_to_check_id))
                                .setText(activity.getString(R.string.PasswordWrongComibnation));
                    } else if (!activity.passwordMatched) {
                        ((TextView) dialogView.findViewById(R.id.fail_to_check_id))
                                .setText(activity.getString(R.string.PasswordNotMatched));
                    }
                    // Any dialog still on screen is dismissed first, and the new one is saved in
                    // activity.dialog, so repeated focus changes do not stack dialogs on top of
                    // each other.
                    AlertDialog dialog = activity.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(dialogView);
                    activity.dialog = builder.show();
                }
                return;
            }
        }
    }
}
