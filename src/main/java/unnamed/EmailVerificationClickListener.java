/*
 * Handles clicks on the email verification screen, with kind, fixed at construction, choosing the
 * action: close the activity's current dialog, finish the activity, check the confirm password and
 * send the verification request, reset the screen to its retry state, or fetch the profile. All
 * kinds work on the one activity passed in, so kinds 0 and 3 share the dialog it holds in
 * activity.dialog.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

public final class EmailVerificationClickListener implements View.OnClickListener {
    public final int kind;
    public final EmailVerificationActivity activity;

    public EmailVerificationClickListener(EmailVerificationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                activity.finish();
                break;
            case 3:
                // The request goes out for a passwordless user, or when the SHA-512 of the typed
                // confirm text equals the string in activity.email; otherwise an error dialog is
                // shown.
                if (activity.user.passwordless || com.lorletra.propttsdk.utils.Util.sha512(activity.confirmPassword.getText().toString()).equals(activity.email)) {
                    activity.showProgressDialog();
                    RootActivity.appLogger.sendEmailVerification(activity.user.title, activity.email, new ResponseHandler(this, 3));
                    break;
                } else {
                    EmailVerificationActivity context = activity;
                    View view = context.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
                    // The dialog's OK button gets a kind 0 listener on the same activity, which
                    // dismisses whatever activity.dialog holds when it is tapped.
                    view.findViewById(R.id.txt_ok).setOnClickListener(new EmailVerificationClickListener(context, 0));
                    ((TextView) view.findViewById(R.id.dialog_title)).setText(context.getString(R.string.PasswordWrong));
                    ((TextView) view.findViewById(R.id.fail_to_check_id2)).setText(null);
                    ((TextView) view.findViewById(R.id.fail_to_check_id)).setText(context.getString(R.string.CurrentPasswordWrong));
                    // The earlier dialog is dismissed before its reference in activity.dialog is
                    // overwritten, so it is not left showing without a handle.
                    if (context.dialog != null) {
                        context.dialog.dismiss();
                    }
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    AlertDialog.Builder params1 = builder1;
                    params1.setView(view);
                    context.dialog = builder1.show();
                    break;
                }
            case 4:
                activity.tryVerificationLayout.setVisibility(View.VISIBLE);
                activity.waitingLayout.setVisibility(View.GONE);
                activity.confirmPassword.setText(null);
                // The verify button is re-enabled here only for passwordless users; others must
                // type a password again.
                if (activity.user.passwordless) {
                    activity.verifyButton.setEnabled(true);
                }
                RootActivity.appConfig2.setWaitingForEmailVerification(false);
                break;
            default:
                RootActivity.buddyStore.getProfile(RootActivity.appState.userAccount.title);
                activity.showProgressDialog();
                break;
        }
    }
}
