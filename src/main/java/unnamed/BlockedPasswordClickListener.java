/*
 * Handles the clicks of a password-change screen. The int given at construction chooses the
 * action: dismiss the screen's current dialog, hide the keyboard and open the login screen, or
 * validate and submit a new password. The submit path runs the new password through
 * CallableRunner.validatePassword. Any nonzero error code becomes a localized message in the
 * activity's pendingValue, and the result also sets the activity's isSubmitting flag. Only when
 * that flag, currentPasswordCorrect and passwordsMatch are all true are both passwords hashed with
 * SHA-512 and sent to updatePassword, whose reply goes to a ResponseHandler built with this
 * listener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class BlockedPasswordClickListener implements View.OnClickListener {

    /**
     * Selects the action in onClick: 0, 1 and 2 dismiss the dialog, 3 goes to the login screen,
     * and any other value validates and submits.
     */
    public final int type;
    /**
     * Screen whose fields, flags and dialog each click reads and writes; beyond these two fields
     * the listener keeps no state of its own.
     */
    public final ChangeBlockedPasswordActivity activity;

    public BlockedPasswordClickListener(ChangeBlockedPasswordActivity newVal, int type) {
        this.type = type;
        this.activity = newVal;
    }

    @Override
    public void onClick(View it) {
        switch (this.type) {
            case 0:
                // With no dialog stored, the click does nothing.
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                    break;
                }
                break;
            case 1:
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                    break;
                }
                break;
            case 2:
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                    break;
                }
                break;
            case 3:
                // The action bar's window token tells the input manager which window's soft
                // keyboard to hide.
                InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(this.activity.actionBar.getWindowToken(), 0);
                Intent intent = new Intent(this.activity, LoginActivity.class);
                // The login screen is started with FLAG_ACTIVITY_NEW_TASK; this listener does not
                // finish the current screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
                break;
            default:

                // Validation takes the typed new password, the session title and the stored
                // password token; only errorCode and detail of the result are used below.
                PasswordCheckResult result = CallableRunner.validatePassword(this.activity.newPasswordInput.getText().toString(), this.activity.session.title, RootActivity.buddyStore.getPasswordToken());

                // Zero means the password passed; any other code clears isSubmitting and builds
                // the text the failure dialog will show.
                if (result.errorCode != 0) {
                    this.activity.isSubmitting = false;

                    String detail;
                    // A null or empty detail adds nothing; otherwise it is wrapped with a leading
                    // space, so detail "abc" becomes " (abc)" after the message.
                    if (result.detail != null && !result.detail.equals("")) {
                        detail = TextSizeUtil.appendToString(new StringBuilder(" ("), (String) result.detail, ")");
                    } else {
                        detail = "";
                    }

                    // Codes 1–6, 10–12 and 20–22 each map to a localized string. Any other code
                    // falls back to fixed English text: code 7 with detail "x" gives "Invalid
                    // password  (x)", with two spaces, because the fallback adds its own space
                    // before the already spaced detail.
                    switch (result.errorCode) {
                        case 1:
                            this.activity.pendingValue = this.activity.getString(R.string.NotEnoughLetters) + detail;
                            break;
                        case 2:
                            this.activity.pendingValue = this.activity.getString(R.string.NotEnoughUppercaseLetters) + detail;
                            break;
                        case 3:
                            this.activity.pendingValue = this.activity.getString(R.string.NotEnoughLowercaseLetters) + detail;
                            break;
                        case 4:
                            this.activity.pendingValue = this.activity.getString(R.string.NotEnoughEnglishLetters) + detail;
                            break;
                        case 5:
                            this.activity.pendingValue = this.activity.getString(R.string.NotEnoughNumericCharacters) + detail;
                            break;
                        case 6:
                            this.activity.pendingValue = this.activity.getString(R.string.NotEnoughSpecialCharacters) + detail;
                            break;
                        case 10:
                            this.activity.pendingValue = this.activity.getString(R.string.ManyConsecutiveCharacters) + detail;
                            break;
                        case 11:
                            this.activity.pendingValue = this.activity.getString(R.string.ConsecutiveKeyboardCharacters) + detail;
                            break;
                        case 12:
                            this.activity.pendingValue = this.activity.getString(R.string.ConsecutiveSameLetter) + detail;
                            break;
                        case 20:
                            this.activity.pendingValue = this.activity.getString(R.string.CannotUsedID) + detail;
                            break;
                        case 21:
                            this.activity.pendingValue = this.activity.getString(R.string.CannotPasswordinPassword) + detail;
                            break;
                        case 22:
                            this.activity.pendingValue = this.activity.getString(R.string.ExceededLetters) + detail;
                            break;
                        default:
                            this.activity.pendingValue = "Invalid password " + detail;
                    }
                } else {
                    this.activity.isSubmitting = true;
                }

                // Submission needs all three flags. currentPasswordCorrect and passwordsMatch are
                // set elsewhere on the activity; isSubmitting was just set by the check above.
                if (this.activity.currentPasswordCorrect && this.activity.passwordsMatch && this.activity.isSubmitting) {
                    try {
                        // The progress dialog is shown before the request; the return after the
                        // call skips the dialogs below.
                        this.activity.showProgressDialog();
                        // Both the old and new passwords are sent as SHA-512 hashes, not as typed
                        // text.
                        String oldPass = com.lorletra.propttsdk.utils.Util.sha512(this.activity.currentPasswordInput.getText().toString());
                        String newPass = com.lorletra.propttsdk.utils.Util.sha512(this.activity.newPasswordInput.getText().toString());
                        RootActivity.appLogger.updatePassword(this.activity.session.title, oldPass, newPass, new ResponseHandler(this, 1));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!this.activity.isSubmitting) {
                    // A failed validation shows the message built above under the wrong-password
                    // title.
                    this.activity.showOkDialog(this.activity.getString(R.string.PasswordWrong), this.activity.pendingValue);
                } else {
                    // Reached when validation passed but the current password is not correct or
                    // the two new entries differ; the activity chooses that message.
                    this.activity.showPasswordErrorDialog();
                }

                return;
        }

    }
}
