/*
 * Click handler for the change-password screen whose work is picked by the mode set at
 * construction. Modes 0 to 2 close the activity's loadingDialog, mode 3 finishes the activity, and
 * any other mode validates the new password. Validation stores its outcome in the activity's
 * changePasswordResult and a message in tempSessionToken. It then either sends the hashed password
 * through the buddy store's updateProfile, shows an error dialog built here, or calls
 * showPasswordWrongDialog. It reads currentPasswordOk and matchOk as the activity left them, and
 * keeps no state of its own beyond the activity and the mode.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChangePasswordActivity;
import com.lorletra.proptt.ui.RootActivity;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

public final class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * Picks the action in onClick; any value outside 0 to 3 runs password validation.
     */
    public final int mode;
    /**
     * Activity whose fields onClick reads and overwrites directly, including loadingDialog,
     * tempSessionToken and changePasswordResult.
     */
    public final ChangePasswordActivity activity;


    public ChangePasswordClickListener(final ChangePasswordActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0, 1 and 2 behave the same: each closes the current loadingDialog if one is open,
        // which is how OK buttons wired with these modes close their dialog.
        switch (this.mode) {
            case 0:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                return;
            case 1:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                return;
            case 2:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                return;
            case 3:
                activity.finish();
                return;
            default:
                // The new password is checked as typed, without trimming, against the account
                // title and the stored password token; errorCode and detail of the result drive
                // the rest of this branch.
                PasswordCheckResult res = CallableRunner.validatePassword(activity.newPasswordField.getText().toString(), activity.userAccount.title, RootActivity.buddyStore.getPasswordToken());
                // A nonzero code means the check failed. changePasswordResult becomes false, and
                // tempSessionToken holds the message shown later.
                if (res.errorCode != 0) {
                    activity.changePasswordResult = Boolean.FALSE;
                    // A non-empty detail is added in parentheses, so detail "8" gives the suffix "
                    // (8)"; a null or empty detail adds nothing.
                    String extra = "";
                    if (res.detail != null && !res.detail.equals("")) {
                        extra = " (" + (String) res.detail + ")";
                    }
                    // Codes 1 to 6, 10 to 12 and 20 to 22 each map to their own string resource
                    // through the nested switches; any other nonzero code, such as 7 or 13, falls
                    // through every default to the fixed "Invalid password" text.
                    switch (res.errorCode) {
                        case 1:
                            activity.tempSessionToken = activity.getString(R.string.NotEnoughLetters) + extra;
                            break;
                        case 2:
                            activity.tempSessionToken = activity.getString(R.string.NotEnoughUppercaseLetters) + extra;
                            break;
                        case 3:
                            activity.tempSessionToken = activity.getString(R.string.NotEnoughLowercaseLetters) + extra;
                            break;
                        case 4:
                            activity.tempSessionToken = activity.getString(R.string.NotEnoughEnglishLetters) + extra;
                            break;
                        case 5:
                            activity.tempSessionToken = activity.getString(R.string.NotEnoughNumericCharacters) + extra;
                            break;
                        case 6:
                            activity.tempSessionToken = activity.getString(R.string.NotEnoughSpecialCharacters) + extra;
                            break;
                        default:
                            switch (res.errorCode) {
                                case 10:
                                    activity.tempSessionToken = activity.getString(R.string.ManyConsecutiveCharacters) + extra;
                                    break;
                                case 11:
                                    activity.tempSessionToken = activity.getString(R.string.ConsecutiveKeyboardCharacters) + extra;
                                    break;
                                case 12:
                                    activity.tempSessionToken = activity.getString(R.string.ConsecutiveSameLetter) + extra;
                                    break;
                                default:
                                    switch (res.errorCode) {
                                        case 20:
                                            activity.tempSessionToken = activity.getString(R.string.CannotUsedID) + extra;
                                            break;
                                        case 21:
                                            activity.tempSessionToken = activity.getString(R.string.CannotPasswordinPassword) + extra;
                                            break;
                                        case 22:
                                            activity.tempSessionToken = activity.getString(R.string.ExceededLetters) + extra;
                                            break;
                                        default:
                                            activity.tempSessionToken = "Invalid password".concat(extra);
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                } else {
                    activity.changePasswordResult = Boolean.TRUE;
                }

                // changePasswordResult is unboxed here, which is safe only because both branches
                // above always assign it before this point.
                if (activity.currentPasswordOk && activity.matchOk && activity.changePasswordResult) {
                    JSONObject json = new JSONObject();

                    try {
                        // Only the SHA-512 hash of the new password goes into the JSON under
                        // "Password", never the plain text.
                        activity.showProgressDialog();
                        json.put("Password", com.lorletra.propttsdk.utils.Util.sha512(activity.newPasswordField.getText().toString()));
                        RootActivity.buddyStore.updateProfile(json.toString());
                    } catch (JSONException e) {
                        // On a JSONException the stack trace is printed and updateProfile is not
                        // called.
                        e.printStackTrace();
                    }
                } else if (!activity.changePasswordResult) {
                    // If the server check failed, the open loading dialog is replaced by one
                    // showing tempSessionToken.
                    View view1 = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
                    // The OK button gets a mode-2 listener, so tapping it dismisses whatever
                    // loadingDialog holds, which is reassigned to this dialog below.
                    view1.findViewById(R.id.txt_ok).setOnClickListener(new ChangePasswordClickListener(activity, 2));
                    ((TextView) view1.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.PasswordWrong));
                    ((TextView) view1.findViewById(R.id.fail_to_check_id2)).setText(null);
                    ((TextView) view1.findViewById(R.id.fail_to_check_id)).setText(activity.tempSessionToken);
                    // The old dialog is dismissed before loadingDialog is overwritten, since its
                    // reference is lost once the new dialog is stored.
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                    }

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setView(view1);
                    activity.loadingDialog = dialogBuilder.show();
                } else {
                    // Reached when validation passed but currentPasswordOk or matchOk is false.
                    activity.showPasswordWrongDialog();
                }
                return;
        }
    }
}
