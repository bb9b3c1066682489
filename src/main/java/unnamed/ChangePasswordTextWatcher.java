/*
 * Keeps the change-password screen's validity flags and change button in step with typing. Each
 * text field gets its own watcher, and every keystroke reruns that field's check from
 * onTextChanged, which sees the text after the change. The other two TextWatcher callbacks do
 * nothing. The flags currentPasswordValid and isPasswordMatched live in the activity and are
 * shared by all three watchers, so each check reads the flag the others last wrote.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.ui.ChangePasswordActivity;

/**
 * Id 0 watches the current password, 1 the new password, and any other id the confirmation. The
 * change button is enabled only when currentPasswordValid and isPasswordMatched are both
 * true.
 */
public final class ChangePasswordTextWatcher implements TextWatcher {

    public final int id;
    public final ChangePasswordActivity mainActivity;

    public ChangePasswordTextWatcher(ChangePasswordActivity activity, int id) {
        this.id = id;
        this.mainActivity = activity;
    }

    private final void notifyBeforeEdit(int typeId, int before, int count, CharSequence text) {}

    private final void notifyAfterEdit(Editable editable) {}

    private final void notifyBeforeChanged(int start, int before, int count, CharSequence text) {}

    private final void notifyAfterChanged(Editable editable) {}

    private final void notifyBeforeInput(int start, int before, int count, CharSequence text) {}

    private final void notifyAfterInput(Editable editable) {}

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        ChangePasswordActivity activity = this.mainActivity;
        switch (this.id) {
            case 0:
                // The typed current password is read from the activity's field rather than from
                // the text argument, hashed with Util.sha512 and compared with
                // userInfo.displayName. A mismatch disables the button at once; a match enables it
                // only if the new and confirmation texts already agree.
                if (activity.userInfo.displayName.equals(com.lorletra.propttsdk.utils.Util.sha512(activity.currentPasswordText.getText().toString()))) {
                    activity.currentPasswordValid = Boolean.TRUE;
                    if (activity.isPasswordMatched) {
                        activity.changeButton.setEnabled(true);
                    }
                } else {
                    activity.currentPasswordValid = Boolean.FALSE;
                    activity.changeButton.setEnabled(false);
                }
                return;
            case 1:
                // Only non-empty text is compared; clearing the new password clears the match
                // flag and disables the button.
                if (text.length() > 0) {
                    // Example: with the new and confirmation fields both "abc", the match flag is
                    // set; typing a further "d" into the new field makes "abcd" differ and
                    // disables the button until the confirmation catches up.
                    if (text.toString().equals(activity.confirmPasswordText.getText().toString())) {
                        activity.isPasswordMatched = Boolean.TRUE;
                        if (activity.currentPasswordValid && activity.isPasswordMatched) {
                            activity.changeButton.setEnabled(true);
                        }
                    } else {
                        activity.isPasswordMatched = Boolean.FALSE;
                        activity.changeButton.setEnabled(false);
                    }
                } else {
                    activity.isPasswordMatched = Boolean.FALSE;
                    activity.changeButton.setEnabled(false);
                }
                return;
            default:
                // An empty confirmation never counts as matching, not even an empty new password.
                if (text.length() > 0 && text.toString().equals(activity.newPasswordText.getText().toString())) {
                    activity.isPasswordMatched = Boolean.TRUE;
                    if (activity.currentPasswordValid) {
                        activity.changeButton.setEnabled(true);
                    }
                } else {
                    activity.isPasswordMatched = Boolean.FALSE;
                    activity.changeButton.setEnabled(false);
                }
                return;
        }
    }
}
