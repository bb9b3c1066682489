package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.embedded.ui.ChangeLockAccountPasswordActivity;

/**
 * The embedded lock password screen's fields, as PasswordTextWatcher3 watches the phone screen's:
 * mode 0 the new password (pwMatched: at least 4 characters), mode 1 the confirmation
 * (pwChangeResult: equal to the new password). The confirm button is enabled once both hold.
 */
public final class LockAccountTextWatcher implements TextWatcher {
    public final ChangeLockAccountPasswordActivity activity;
    public final int mode;

    public LockAccountTextWatcher(ChangeLockAccountPasswordActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        ChangeLockAccountPasswordActivity activity = this.activity;
        if (this.mode == 0) {
            activity.pwMatched = text.length() >= 4;
            activity.pwChangeResult = activity.confirmPasswordField.getText().toString().equals(text.toString());
        } else {
            activity.pwChangeResult = text.toString().equals(activity.newPasswordField.getText().toString());
        }
        activity.confirmButton.setEnabled(activity.pwMatched && activity.pwChangeResult);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
