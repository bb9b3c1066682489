/*
 * A click handler for the pass screen whose action depends on the mode given at construction. Mode
 * 1 closes the activity, and mode 3 opens an email screen and then dismisses the activity's
 * progressDialog. Every other mode only dismisses that dialog, if one is stored. It reads the
 * activity's public progressDialog and accountInfo fields directly.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.ChangeEmailActivity;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import androidx.appcompat.app.AlertDialog;

public final class ProPttPassClickListener implements View.OnClickListener {
    public final int mode;
    public final ProPTTPassActivity activity;

    public ProPttPassClickListener(ProPTTPassActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ProPTTPassActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                AlertDialog dialog = activity.progressDialog;
                // With no dialog stored, the click has no further effect.
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 1:
                // Mode 1 finishes the activity and does not touch progressDialog.
                activity.finish();
                return;
            case 2: {
                AlertDialog dialog = activity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 3: {
                // With no email on the account (null or empty), ChangeEmailActivity opens with
                // request code 4003; otherwise EmailVerificationActivity opens with 4002. The code
                // comes back in the activity's result callback and tells the two results apart.
                // accountInfo must be non-null here.
                if (activity.accountInfo.email == null || activity.accountInfo.email.equals("")) {
                    activity.startActivityForResult(new Intent(activity, ChangeEmailActivity.class), 4003);
                    // The dialog is dismissed only after the next screen has been requested, and
                    // this happens in both branches.
                    AlertDialog dialog = activity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                activity.startActivityForResult(new Intent(activity, EmailVerificationActivity.class), 4002);
                AlertDialog dialog = activity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 4: {
                AlertDialog dialog = activity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                AlertDialog dialog = activity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
        }
    }
}
