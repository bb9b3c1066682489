/*
 * Editor-action listener for the account recovery form, bound to one FindMyAccountActivity. Both
 * branches return true, so the editor action is consumed whatever action code or key event
 * arrives.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lorletra.proptt.ui.FindMyAccountActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class FindMyAccountEditorActionListener implements TextView.OnEditorActionListener {
    public final int actionId;
    public final FindMyAccountActivity activity;

    public FindMyAccountEditorActionListener(FindMyAccountActivity findMyAccountActivity, int i) {
        this.actionId = i;
        this.activity = findMyAccountActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.actionId;
        FindMyAccountActivity findMyAccountActivity = this.activity;
        switch (i2) {
            case 0:
                // Sends a find-ID request with the typed name, email and the activity's cloudId;
                // the reply goes to ResponseHandler variant 6.
                RootActivity.appLogger.findMyId(findMyAccountActivity.editUserNameInput.getText().toString(), findMyAccountActivity.editEmailInput.getText().toString(), findMyAccountActivity.cloudId, new ResponseHandler(this, 6));
                return true;
            default:
                // Any actionId other than 0 sends a password reset; the account id is joined with
                // '@' to the typed domain, and the reply goes to ResponseHandler variant 9.
                RootActivity.appLogger.resetPassword(findMyAccountActivity.editIdForPw.getText().toString() + "@" + findMyAccountActivity.editDomainInput.getText().toString(), findMyAccountActivity.editUserNameForPW.getText().toString(), findMyAccountActivity.editEmailForPw.getText().toString(), findMyAccountActivity.cloudId, new ResponseHandler(this, 9));
                return true;
        }
    }
}
