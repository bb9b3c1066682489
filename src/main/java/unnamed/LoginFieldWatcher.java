/*
 * Keeps the login button in step with two text fields. Each watcher marks its own field as filled
 * (1) or empty (0) in the activity's shared fieldFilledFlags array, and the button is enabled only
 * once both flags are 1. Two instances with different modes share that array, so each must be
 * attached to a different field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.embedded.ui.LoginActivity;

public final class LoginFieldWatcher implements TextWatcher {

    public final LoginActivity syncTask;

    // 0 watches the second field, any other value the first
    public final int mode;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, final int start, final int before, final int count) {
        final int mode = this.mode;
        final LoginActivity activity = this.syncTask;
        switch (mode) {
            case 0: {
                final int length = sequence.length();
                final LoginActivity loginActivity = activity;
                final int[] fieldFilledFlags = loginActivity.fieldFilledFlags;
                // Filled: the button is enabled only if the other field is already filled, so
                // flags {1,0} become {1,1} and the button turns on, while {0,0} becomes {0,1} and
                // the button is left as it was.
                if (length > 0) {
                    fieldFilledFlags[1] = 1;
                    if (loginActivity.fieldFilledFlags[0] == 1) {
                        loginActivity.loginButton.setEnabled(true);
                    }
                }
                else {
                    // Empty: clearing either field disables the button at once, whatever the other
                    // flag holds.
                    fieldFilledFlags[1] = 0;
                    loginActivity.loginButton.setEnabled(false);
                }
                return;
            }
            default: {
                final int length2 = sequence.length();
                final LoginActivity loginActivity2 = activity;
                final int[] fieldFilledFlags2 = loginActivity2.fieldFilledFlags;
                // Mirror of mode 0 with the indices swapped: this branch writes index 0 and checks
                // index 1.
                if (length2 > 0) {
                    fieldFilledFlags2[0] = 1;
                    if (loginActivity2.fieldFilledFlags[1] == 1) {
                        loginActivity2.loginButton.setEnabled(true);
                    }
                }
                else {
                    fieldFilledFlags2[0] = 0;
                    loginActivity2.loginButton.setEnabled(false);
                }
                return;
            }
        }
    }

    public LoginFieldWatcher(final LoginActivity loginActivity, final int n) {
        this.mode = n;
        this.syncTask = loginActivity;
    }
}
