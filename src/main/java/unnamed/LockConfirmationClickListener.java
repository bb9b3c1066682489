/*
 * Handles three button roles on the lock-confirmation screen, chosen by the action code given at
 * construction. Code 0 cancels the screen. Code 1 checks the typed password and, on a match,
 * replaces this screen with PTTOptionLockActivity. Any other code closes the wrong-password
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.PTTOptionLockActivity;
import com.lorletra.proptt.embedded.ui.PTTOptionLockConfirmationActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Click listener for PTTOptionLockConfirmationActivity buttons.
 */
public final class LockConfirmationClickListener implements View.OnClickListener {
    /**
     * Set once per listener, so each button needs its own instance with its own code.
     */
    public final int action;
    public final PTTOptionLockConfirmationActivity activity;

    public LockConfirmationClickListener(PTTOptionLockConfirmationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // RESULT_CANCELED tells the starting activity that nothing was confirmed.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case 1:
                // In account-password mode the check passes when userInfo.passwordless is TRUE, or
                // when the SHA-512 of the typed text equals activity.email. Boolean.TRUE.equals
                // treats a null passwordless as false. In any other mode the typed hash is
                // compared with userSettingPassword.
                if (RootActivity.appConfig2.lockPasswordType.equals(LockPasswordType.ACCOUNT_PASSWORD)) {
                    if (Boolean.TRUE.equals(activity.userInfo.passwordless) || com.lorletra.propttsdk.utils.Util.sha512(
                        activity.confirmPasswordInput.getText().toString()).equals(activity.email)) {
                        // finish() only schedules the close, so startActivity still runs with this
                        // activity and the lock screen replaces it rather than stacking on it.
                        activity.finish();
                        activity.startActivity(new Intent(activity.getApplicationContext(),
                            PTTOptionLockActivity.class));
                    } else {
                        activity.showWrongPasswordDialog();
                    }
                } else if (com.lorletra.propttsdk.utils.Util.sha512(
                        activity.confirmPasswordInput.getText().toString()).equals(
                        RootActivity.appConfig2.userSettingPassword)) {
                    activity.finish();
                    activity.startActivity(new Intent(activity.getApplicationContext(),
                        PTTOptionLockActivity.class));
                } else {
                    activity.showWrongPasswordDialog();
                }
                break;
            default:
                // The null check covers a click that comes before any wrong-password dialog has
                // been shown.
                if (activity.wrongPasswordDialog != null) {
                    activity.wrongPasswordDialog.dismiss();
                }
                break;
        }
    }
}
