package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.ui.ChangeBlockedPasswordActivity;
import com.lorletra.propttsdk.utils.Util;

/**
 * The phone build's twin of PasswordTextWatcher. index picks the field: 0 the current password, 1
 * the new password, any other value the confirmation. The change button is enabled only while the
 * current password is right and the two new entries match.
 */
public final class ChangeBlockedPasswordTextWatcher implements TextWatcher {
    public final int index;
    public final ChangeBlockedPasswordActivity activity;

    public ChangeBlockedPasswordTextWatcher(ChangeBlockedPasswordActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ChangeBlockedPasswordActivity activity = this.activity;
        switch (this.index) {
            case 0:
                // The typed password is hashed and compared with the stored hash of the account.
                activity.currentPasswordValid = activity.password.equals(Util.sha512(charSequence.toString()));
                break;
            case 1:
                // Empty new-password text never counts as a match.
                if (charSequence.length() == 0) {
                    activity.passwordMatched = false;
                    break;
                }
                activity.passwordMatched = charSequence.toString().equals(activity.confirmPassword.getText().toString());
                break;
            default:
                // Two empty entries do not count as matching.
                activity.passwordMatched = charSequence.length() > 0 && charSequence.toString().equals(activity.newPassword.getText().toString());
                break;
        }
        activity.changeButton.setEnabled(activity.currentPasswordValid && activity.passwordMatched);
    }
}
