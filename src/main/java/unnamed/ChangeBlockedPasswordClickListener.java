/*
 * Handles clicks on the blocked-password change screen, and the mode fixed at construction picks
 * the action. Modes 0 to 2 close the activity's open dialog. Mode 3 hides the keyboard and opens
 * the login screen in a new task. Any other mode checks the new password against the account title
 * and a stored password token. Rule failures become a localized message kept on the activity. Only
 * when the current password, the confirmation match and the rule check all pass are both passwords
 * hashed and sent as an update request.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChangeBlockedPasswordActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class ChangeBlockedPasswordClickListener implements View.OnClickListener {
    public final int mode;
    public final ChangeBlockedPasswordActivity activity;

    public ChangeBlockedPasswordClickListener(ChangeBlockedPasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ChangeBlockedPasswordActivity activity = this.activity;
        switch (mode) {
            // Cases 0, 1 and 2 behave the same way: each dismisses the activity's dialog if one
            // exists.
            case 0 -> {
                Dialog dlg = activity.dialog;
                if (dlg != null) {
                    dlg.dismiss();
                }

            }
            case 1 -> {
                Dialog dlg = activity.dialog;
                if (dlg != null) {
                    dlg.dismiss();
                }

            }
            case 2 -> {
                Dialog dlg = activity.dialog;
                if (dlg != null) {
                    dlg.dismiss();
                }

            }
            case 3 -> {
                // The soft keyboard is hidden through the action bar's window token before the
                // login screen is started.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.actionBar.getWindowToken(), 0);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            default -> {
                // validatePassword reports an error code, where 0 means the password passed, plus
                // an optional detail object used for the message suffix.
                PasswordCheckResult validationResult = CallableRunner.validatePassword(activity.newPassword.getText().toString(),
                        activity.account.title, RootActivity.buddyStore.getPasswordToken());
                if (validationResult.errorCode != 0) {
                    activity.passwordChecked = false;
                    String detail = (String) validationResult.detail;
                    // detailSuffix stays empty for a null or empty detail. Otherwise it is built
                    // from " (", the detail and ")", so a detail of 8 adds " (8)" after the
                    // message.
                    String detailSuffix = "";
                    if (detail != null && !detail.equals("")) {
                        detailSuffix = TextSizeUtil.appendAndBuild(new StringBuilder(" ("), (String) validationResult.detail, ")");
                    }
                    // Each listed code maps to its own string resource with the suffix added.
                    // Codes 7 to 9, 13 to 19 and any other unlisted value fall back to a fixed
                    // English "Invalid password" text.
                    switch (validationResult.errorCode) {
                        case 1 -> activity.pendingPassword2 = activity.getString(R.string.NotEnoughLetters) + detailSuffix;
                        case 2 -> activity.pendingPassword2 = activity.getString(R.string.NotEnoughUppercaseLetters) + detailSuffix;
                        case 3 -> activity.pendingPassword2 = activity.getString(R.string.NotEnoughLowercaseLetters) + detailSuffix;
                        case 4 -> activity.pendingPassword2 = activity.getString(R.string.NotEnoughEnglishLetters) + detailSuffix;
                        case 5 -> activity.pendingPassword2 = activity.getString(R.string.NotEnoughNumericCharacters) + detailSuffix;
                        case 6 -> activity.pendingPassword2 = activity.getString(R.string.NotEnoughSpecialCharacters) + detailSuffix;
                        case 10 -> activity.pendingPassword2 = activity.getString(R.string.ManyConsecutiveCharacters) + detailSuffix;
                        case 11 -> activity.pendingPassword2 = activity.getString(R.string.ConsecutiveKeyboardCharacters) + detailSuffix;
                        case 12 -> activity.pendingPassword2 = activity.getString(R.string.ConsecutiveSameLetter) + detailSuffix;
                        case 20 -> activity.pendingPassword2 = activity.getString(R.string.CannotUsedID) + detailSuffix;
                        case 21 -> activity.pendingPassword2 = activity.getString(R.string.CannotPasswordinPassword) + detailSuffix;
                        case 22 -> activity.pendingPassword2 = activity.getString(R.string.ExceededLetters) + detailSuffix;
                        default -> activity.pendingPassword2 = "Invalid password " + detailSuffix;
                    }
                } else {
                    // passwordChecked is rewritten on every submit, so a later valid entry clears
                    // an earlier failure.
                    activity.passwordChecked = true;
                }

                // A failed rule check takes priority, and its specific message is shown even if
                // the current password or confirmation also failed. When only those two flags
                // fail, the generic password error dialog is shown instead.
                if (!activity.currentPasswordValid || !activity.passwordMatched || !activity.passwordChecked) {
                    if (!activity.passwordChecked) {
                        activity.showOkDialog(activity.getString(R.string.PasswordWrong), activity.pendingPassword2);
                    } else {
                        activity.showPasswordErrorDialog();
                    }
                } else {
                    try {
                        // If the progress dialog or hashing throws, the exception is printed and
                        // no change request is sent.
                        activity.showProgressDialog();
                        // Only hashed values of both passwords reach updatePassword. The answer
                        // comes back through ResponseHandler with this listener and mode 0.
                        String hashedCurrent = com.lorletra.propttsdk.utils.Util.sha512(activity.currentPassword.getText().toString());
                        String hashedNew = com.lorletra.propttsdk.utils.Util.sha512(activity.newPassword.getText().toString());
                        RootActivity.appLogger.updatePassword(activity.account.title, hashedCurrent, hashedNew,
                                new ResponseHandler(this, 0));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }
}
