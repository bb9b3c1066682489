package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.ChangePasswordActivity;

/**
 * Focus leaving a password field: mode 0 (current password) shows the wrong-password dialog when
 * something was typed that does not match the account's password; mode 1 (new password) shows it
 * when the combination is not accepted.
 */
public final class ChangePasswordFocusHandler implements View.OnFocusChangeListener {
    public final ChangePasswordActivity activity;
    public final int mode;

    public ChangePasswordFocusHandler(ChangePasswordActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (mode == 0) {
            if (!hasFocus && activity.currentPasswordText.getText().length() > 0 && !activity.currentPasswordValid) {
                activity.showPasswordErrorDialog();
            }
        } else if (!hasFocus && activity.newPasswordText.getText().length() > 0 && !activity.passwordCombinationValid) {
            activity.showPasswordErrorDialog();
        }
    }
}
