/*
 * Handles the three buttons of the lock-confirmation screen, chosen by action. 0 cancels with
 * RESULT_CANCELED. 1 checks the typed password and opens PTTOptionLockActivity on a match, or
 * shows the wrong-password dialog. Any other value dismisses that dialog if it exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.PTTOptionLockActivity;
import com.lorletra.proptt.ui.PTTOptionLockConfirmationActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

public final class LockConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final PTTOptionLockConfirmationActivity activity;

    public LockConfirmClickListener(PTTOptionLockConfirmationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PTTOptionLockConfirmationActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            case 1:
                // With account-password locking, a passwordless account skips the check, and a
                // null flag counts as not passwordless. Otherwise the Util.sha512 digest of the
                // input must equal the activity's lockPassword.
                if (RootActivity.appConfig2.lockPasswordType.equals(LockPasswordType.ACCOUNT_PASSWORD)) {
                    if (!Boolean.TRUE.equals(activity.accountInfo.passwordless) && !com.lorletra.propttsdk.utils.Util.sha512(activity.confirmPasswordInput.getText().toString()).equals(activity.lockPassword)) {
                        activity.showWrongPasswordDialog();
                        return;
                    } else {
                        activity.finish();
                        activity.startActivity(new Intent(activity.getApplicationContext(), PTTOptionLockActivity.class));
                        return;
                    }
                }
                // Any other lock type compares the same digest against userSettingPassword from
                // the app config.
                if (com.lorletra.propttsdk.utils.Util.sha512(activity.confirmPasswordInput.getText().toString()).equals(RootActivity.appConfig2.userSettingPassword)) {
                    activity.finish();
                    activity.startActivity(new Intent(activity.getApplicationContext(), PTTOptionLockActivity.class));
                    return;
                } else {
                    activity.showWrongPasswordDialog();
                    return;
                }
            default:
                // The dialog may not have been created yet, hence the null check.
                AlertDialog popupDialog = activity.wrongPasswordDialog;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                    return;
                }
                return;
        }
    }
}
