package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorletra.proptt.ui.ChangeLockAccountPasswordActivity;

/**
 * Mode 0 watches the new-password field. Any other mode watches the field whose text is compared
 * against newPassword. Both watchers share passwordMatched and passwordValid on the activity to
 * decide whether the change button is enabled.
 */
public final class PasswordTextWatcher3 implements TextWatcher {
    public final ChangeLockAccountPasswordActivity activity;
    public final int mode;

    public PasswordTextWatcher3(ChangeLockAccountPasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void handleBeforeChange(int start, int count, int after, CharSequence hint) {
    }

    private final void handleChange(int start, int count, int after, CharSequence hint) {
    }

    private final void validateNewPassword(Editable editable) {
    }

    private final void validateConfirmPassword(Editable editable) {
    }

    /**
     * Only onTextChanged acts; the other two callbacks do nothing.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        int i = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence hint, int start, int count, int after) {
        int i = mode;
    }

    @Override
    public final void onTextChanged(CharSequence hint, int start, int before, int count) {
        int i = mode;
        ChangeLockAccountPasswordActivity activity = this.activity;
        switch (i) {
            default:
                // passwordMatched is a Boolean, so unboxing it throws if it is still null. The
                // button is enabled only when passwordMatched is true and this text equals
                // newPassword. passwordValid is recomputed after
                // that, for the mode-0 watcher to read.
                Boolean isMatched = activity.passwordMatched;
                View changeButton = activity.changeButton;
                if (isMatched && hint.toString().equals(activity.newPassword.getText().toString())) {
                    changeButton.setEnabled(true);
                } else {
                    changeButton.setEnabled(false);
                }
                if (hint.toString().equals(activity.newPassword.getText().toString())) {
                    activity.passwordValid = true;
                } else {
                    activity.passwordValid = false;
                }
                break;

            case 0:
                // An empty text, or one under 4 characters, disables the button. For example "abc"
                // disables it, while "abcd" enables it only if the confirmation equals it.
                activity.passwordValid = hint.toString().equals(activity.confirmPassword.getText().toString());
                if (hint.length() > 0) {
                    if (hint.length() >= 4) {
                        activity.passwordMatched = true;
                        activity.changeButton.setEnabled(activity.passwordValid);
                    } else {
                        activity.passwordMatched = false;
                        activity.changeButton.setEnabled(false);
                    }
                } else {
                    activity.passwordMatched = false;
                    activity.changeButton.setEnabled(false);
                }
                break;
        }
    }
}
