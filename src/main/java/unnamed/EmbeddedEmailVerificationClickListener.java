/*
 * Each kind works on the single EmailVerificationActivity it was built with. Kind 3 either starts
 * the verification mail request or shows a password error dialog. For the request it hands itself
 * to a ResponseHandler of kind 4, which receives the answer. The activity's progressDialog field
 * holds both the progress dialog and that error dialog, so kind 0 dismisses whichever one is open.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

/**
 * The embedded twin of EmailVerificationClickListener: 0 closes the password error dialog, 1 and 2
 * close the screen, 3 asks for the verification mail, 4 goes back to the try layout, and any other
 * value reloads the own profile to see whether the address is verified.
 */
public final class EmbeddedEmailVerificationClickListener implements View.OnClickListener {
    public final int kind;
    public final EmailVerificationActivity activity;

    public EmbeddedEmailVerificationClickListener(EmailVerificationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EmailVerificationActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The dialog is dismissed but the field is not nulled, so it keeps pointing at the
                // closed dialog until another replaces it.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
            case 1:
            case 2:
                activity.finish();
                break;
            case 3:
                // The typed password must hash to the stored one, unless the account has none.
                if (activity.userInfo.passwordless || com.lorletra.propttsdk.utils.Util.sha512(activity.confirmPasswordField.getText().toString()).equals(activity.currentEmail)) {
                    activity.showProgressDialog();
                    // The request carries userInfo.title and currentEmail. Its answer goes to
                    // ResponseHandler kind 4, with this listener as owner.
                    RootActivity.appLogger.sendEmailVerification(activity.userInfo.title, activity.currentEmail, new ResponseHandler(this, 4));
                    break;
                }
                View view = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
                // The OK button gets a new listener of kind 0, which closes this dialog through
                // the progressDialog field.
                view.findViewById(R.id.txt_ok).setOnClickListener(new EmbeddedEmailVerificationClickListener(activity, 0));
                ((TextView) view.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.PasswordWrong));
                ((TextView) view.findViewById(R.id.fail_to_check_id2)).setText(null);
                ((TextView) view.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.CurrentPasswordWrong));
                // Any open dialog, progress or error, is closed before the field is reassigned.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                activity.progressDialog = builder.show();
                break;
            case 4:
                // Returns to the try layout with an empty password field. For a passwordless
                // account the button is enabled at once, because kind 3 skips the password check
                // for it.
                activity.tryVerificationLayout.setVisibility(View.VISIBLE);
                activity.waitingForVerificationLayout.setVisibility(View.GONE);
                activity.confirmPasswordField.setText(null);
                if (activity.userInfo.passwordless) {
                    activity.verificationButton.setEnabled(true);
                }
                // Clears the stored waiting-for-verification flag, so the waiting state is not
                // kept.
                RootActivity.appConfig2.setWaitingForEmailVerification(false);
                break;
            default:
                // The profile request goes out before the progress dialog shows. Nothing in this
                // listener handles the answer or closes that dialog.
                RootActivity.buddyStore.getProfile(activity.userInfo.title);
                activity.showProgressDialog();
                break;
        }
    }
}
