/*
 * Validates the three password fields of ChangeBlockedPasswordActivity, with one watcher instance
 * per field chosen by index. Index 0 is the current password, 1 the new password, and any other
 * index the confirmation. Each watcher updates the shared currentPasswordCorrect and
 * passwordsMatch flags on the activity. It enables saveButton only once both flags are true, and
 * disables it as soon as its own check fails. Only onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity;

public final class PasswordTextWatcher implements TextWatcher {
    public final int index;
    public final ChangeBlockedPasswordActivity activity;

    public PasswordTextWatcher(ChangeBlockedPasswordActivity changeBlockedPasswordActivity, int i) {
        this.index = i;
        this.activity = changeBlockedPasswordActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Every index returns at once, both here and before a change.
        switch (this.index) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.index) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.index) {
            case 0:
                ChangeBlockedPasswordActivity changeBlockedPasswordActivity = this.activity;
                // Reads the field's full text instead of charSequence and compares the value
                // Util.sha512 returns for it against the activity's accountName field.
                if (changeBlockedPasswordActivity.accountName.equals(com.lorletra.propttsdk.utils.Util.sha512(changeBlockedPasswordActivity.currentPasswordInput.getText().toString()))) {
                    changeBlockedPasswordActivity.currentPasswordCorrect = true;
                    // A correct current password enables Save only if passwordsMatch is already
                    // true; otherwise the button keeps its state until a match arrives from the
                    // other fields.
                    if (changeBlockedPasswordActivity.passwordsMatch) {
                        changeBlockedPasswordActivity.saveButton.setEnabled(true);
                        return;
                    }
                    return;
                }
                // A wrong entry disables Save at once, whatever the match flag says.
                changeBlockedPasswordActivity.currentPasswordCorrect = false;
                changeBlockedPasswordActivity.saveButton.setEnabled(false);
                return;
            case 1:
                // Empty new-password text clears passwordsMatch and disables Save.
                if (charSequence.length() > 0) {
                    ChangeBlockedPasswordActivity changeBlockedPasswordActivity2 = this.activity;
                    // Compares the new text with the confirm field. New "abc" with confirm "abc"
                    // sets passwordsMatch, while confirm "ab" clears it and disables Save.
                    if (charSequence.toString().equals(changeBlockedPasswordActivity2.confirmPasswordInput.getText().toString())) {
                        changeBlockedPasswordActivity2.passwordsMatch = true;
                        // Save turns on only if the current password was also found correct;
                        // otherwise it stays as it was.
                        if (changeBlockedPasswordActivity2.currentPasswordCorrect && changeBlockedPasswordActivity2.passwordsMatch) {
                            changeBlockedPasswordActivity2.saveButton.setEnabled(true);
                            return;
                        }
                        return;
                    }
                    changeBlockedPasswordActivity2.passwordsMatch = false;
                    changeBlockedPasswordActivity2.saveButton.setEnabled(false);
                    return;
                }
                this.activity.passwordsMatch = false;
                this.activity.saveButton.setEnabled(false);
                return;
            default:
                // Any index other than 0 and 1 acts as the confirm field and is checked against
                // the new-password field.
                ChangeBlockedPasswordActivity changeBlockedPasswordActivity3 = this.activity;
                // Two empty fields do not count as matching.
                if (charSequence.length() > 0 && charSequence.toString().equals(changeBlockedPasswordActivity3.newPasswordInput.getText().toString())) {
                    changeBlockedPasswordActivity3.passwordsMatch = true;
                    // As in the new-password case, a match enables Save only after the current
                    // password check has passed.
                    if (changeBlockedPasswordActivity3.currentPasswordCorrect) {
                        changeBlockedPasswordActivity3.saveButton.setEnabled(true);
                        return;
                    }
                    return;
                }
                changeBlockedPasswordActivity3.passwordsMatch = false;
                changeBlockedPasswordActivity3.saveButton.setEnabled(false);
                return;
        }
    }
}
