/*
 * Enables a change-e-mail screen's button as its fields fill in, with one watcher per field: mode
 * 0 for the e-mail and any other mode for the password. Each watcher records in the screen's
 * two-slot flag array whether its field is non-empty, and sets the button from both flags and the
 * account's passwordless setting. Each constructor sets exactly one of the two screen fields, and
 * that choice picks the path in onTextChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.ui.ChangeEmailActivity;

public final class EmailTextWatcher implements TextWatcher {
    public final int mode;
    public final ChangeEmailActivity activity;
    public final com.lorletra.proptt.embedded.ui.ChangeEmailActivity emActivity;

    public EmailTextWatcher(ChangeEmailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.emActivity = null;
    }

    /** The embedded screen's fields: sizes is its pair buffer, session its account. */
    public EmailTextWatcher(com.lorletra.proptt.embedded.ui.ChangeEmailActivity activity, int mode) {
        this.mode = mode;
        this.activity = null;
        this.emActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (emActivity != null) {
            // Same rule on the embedded screen: the button needs the e-mail, and the password too
            // unless the account asks for none.
            int[] pair = emActivity.sizes;
            // Slot 0 holds the e-mail flag and slot 1 the password flag. For example, typing into
            // an empty password field after the e-mail was filled gives [1, 1], which enables the
            // button.
            pair[mode == 0 ? 0 : 1] = charSequence.length() > 0 ? 1 : 0;
            emActivity.changeButton.setEnabled(pair[0] == 1 && (pair[1] == 1 || (mode == 0 && emActivity.session.passwordless)));
            return;
        }
        switch (mode) {
            // Unlike the embedded path, a non-empty field here can only enable the button; the
            // button is disabled only when a field is emptied.
            case 0:
                if(charSequence.length()>0) {
                    activity.pairBuffer[0] = 1;
                    if (!activity.account.passwordless) {
                        if(activity.pairBuffer[0]==1 & activity.pairBuffer[1]==1) {
                            activity.changeButton.setEnabled(true);
                        }
                    } else {
                        if(activity.pairBuffer[0]==1) {
                            activity.changeButton.setEnabled(true);
                        }
                    }
                } else {
                    activity.pairBuffer[0] = 0;
                    activity.changeButton.setEnabled(false);
                }
                return;
            default:
                if(charSequence.length()>0) {
                    // The password text is copied onto the screen each time the field is
                    // non-empty.
                    activity.pendingPassword = charSequence.toString();
                    activity.pairBuffer[1] = 1;
                    if(activity.pairBuffer[0]==1) {
                        activity.changeButton.setEnabled(true);
                    }
                } else {
                    activity.pairBuffer[1] = 0;
                    activity.changeButton.setEnabled(false);
                }
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
