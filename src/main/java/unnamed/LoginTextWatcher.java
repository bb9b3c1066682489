package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.ui.LoginActivity;

/**
 * The phone login screen's fields: kind 0 the id, 1 the domain, 2 the password. Each sets its
 * filledFlags entry, and the login button is enabled only while all three are filled.
 */
public final class LoginTextWatcher implements TextWatcher {
    public final int kind;
    public final LoginActivity activity;

    public LoginTextWatcher(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        int[] flags = activity.filledFlags;
        flags[kind] = sequence.length() > 0 ? 1 : 0;
        activity.loginButton.setEnabled((flags[0] & flags[1] & flags[2]) != 0);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
