package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChangePasswordActivity;
import com.lorletra.proptt.ui.RootActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

/**
 * The password screen's buttons. Modes 0 to 2 close the message dialog, 3 closes the screen, and
 * any other mode checks the new password against the policy of the password token and, when the
 * current password and the confirmation were accepted too, sends its hash as a profile update.
 */
public final class ChangePasswordClickHandler implements View.OnClickListener {
    public final ChangePasswordActivity activity;
    public final int mode;

    public ChangePasswordClickHandler(ChangePasswordActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                return;
            case 3:
                activity.finish();
                return;
            default:
                String newPassword = activity.newPasswordText.getText().toString();
                PasswordCheckResult res = CallableRunner.validatePassword(newPassword, activity.userInfo.title, activity.passwordToken);
                activity.passwordLengthValid = res.errorCode == 0;
                if (!activity.passwordLengthValid) {
                    String extra = res.detail != null && !res.detail.equals("") ? " (" + res.detail + ")" : "";
                    activity.pendingMessage = activity.getString(policyMessage(res.errorCode)) + extra;
                    View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
                    dialogLayout.findViewById(R.id.txt_ok).setOnClickListener(new ChangePasswordClickHandler(activity, 2));
                    ((TextView) dialogLayout.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.PasswordWrong));
                    ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id2)).setText(null);
                    ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id)).setText(activity.pendingMessage);
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }
                    activity.dialog = new AlertDialog.Builder(activity).setView(dialogLayout).show();
                } else if (activity.currentPasswordValid && activity.isPasswordMatched) {
                    try {
                        activity.showProgressDialog();
                        JSONObject json = new JSONObject();
                        json.put("Password", com.lorletra.propttsdk.utils.Util.sha512(newPassword));
                        RootActivity.buddyStore.updateProfile(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.showPasswordErrorDialog();
                }
                return;
        }
    }

    /** The message of a password-policy code (CallableRunner.validatePassword). */
    public static int policyMessage(int code) {
        switch (code) {
            case 1: return R.string.NotEnoughLetters;
            case 2: return R.string.NotEnoughUppercaseLetters;
            case 3: return R.string.NotEnoughLowercaseLetters;
            case 4: return R.string.NotEnoughEnglishLetters;
            case 5: return R.string.NotEnoughNumericCharacters;
            case 6: return R.string.NotEnoughSpecialCharacters;
            case 20: return R.string.CannotUsedID;
            case 22: return R.string.ExceededLetters;
            default: return R.string.PasswordWrongComibnation;
        }
    }
}
