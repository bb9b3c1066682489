/*
 * Handles three click actions of a lock-password screen, chosen by the int given at construction.
 * Action 0 closes the screen, 1 checks the typed password, and any other value dismisses the
 * screen's stored dialog. The check compares the SHA-512 hash of the confirm field with the stored
 * setting password. A match shows a confirmation whose OK goes to an ActivityActionListener built
 * with this listener. A mismatch builds a custom wrong-password dialog whose OK button is another
 * instance of this class with action 2.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChangeLockUserPasswordActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

public final class LockPasswordClickListener implements View.OnClickListener {

    public final int type;
    public final ChangeLockUserPasswordActivity activity;

    public LockPasswordClickListener(ChangeLockUserPasswordActivity newVal, int type) {
        this.type = type;
        this.activity = newVal;
    }

    @Override
    public void onClick(View it) {
        switch (this.type) {
            case 0:
                activity.finish();
                break;
            case 1:
                // The comparison is between hash strings, so the stored userSettingPassword must
                // hold a hash in the same form as sha512 returns.
                if (com.lorletra.propttsdk.utils.Util.sha512(this.activity.confirmPasswordField.getText().toString()).equals(RootActivity.appConfig2.userSettingPassword)) {
                    this.activity.showOkDialog(this.activity.getString(R.string.ChangeLockPasswordDescription2), this.activity.getString(R.string.OK), new ActivityActionListener(this, 13));
                } else {
                    View dialog_custom_view = this.activity.getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
                    dialog_custom_view.findViewById(R.id.txt_ok).setOnClickListener(new LockPasswordClickListener(this.activity, 2));
                    ((TextView) dialog_custom_view.findViewById(R.id.dialog_title)).setText(this.activity.getString(R.string.PasswordWrong));
                    ((TextView) dialog_custom_view.findViewById(R.id.fail_to_check_id2)).setText((CharSequence) null);
                    ((TextView) dialog_custom_view.findViewById(R.id.fail_to_check_id)).setText(this.activity.getString(R.string.CurrentPasswordWrong));
                    // A dialog still stored is dismissed before the new one takes its place.
                    if (this.activity.loadingDialog != null) {
                        this.activity.loadingDialog.dismiss();
                    }
                    ChangeLockUserPasswordActivity changeLockUserPasswordActivity = this.activity;
                    Context applicationContext = changeLockUserPasswordActivity.getApplicationContext();

                    // Locale fonts are applied to the view before it is handed to the builder.
                    changeLockUserPasswordActivity.applyFontForLocale(applicationContext, dialog_custom_view);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                    dialogBuilder.setView(dialog_custom_view);
                    ChangeLockUserPasswordActivity changeLockUserPasswordActivity2 = this.activity;
                    AlertDialog popupDialog = dialogBuilder.show();

                    // Storing the shown dialog lets the OK button's action 2 dismiss it later.
                    changeLockUserPasswordActivity2.loadingDialog = popupDialog;
                }
                break;
            default:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    break;
                }
                break;
        }
    }
}
