/*
 * Checks the password fields of ChangeBlockedPasswordActivity when they lose focus, with the check
 * chosen by mode. Mode 0 watches the current-password field and calls the activity's error dialog
 * when the field holds text that is not marked correct. Other modes watch the new-password field.
 * When it holds text whose combination is not marked valid, they build a custom dialog with a
 * wrong-password title and a combination message.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity;
import androidx.appcompat.app.AlertDialog;

public final class PasswordFocusListener implements View.OnFocusChangeListener{

    public final int mode;
    public final ChangeBlockedPasswordActivity activity;

    public PasswordFocusListener(ChangeBlockedPasswordActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus){
        switch(this.mode){
            default:
                Boolean b = activity.passwordComboValid;
                // Nothing happens while the field keeps focus, while it is empty, or while
                // passwordComboValid is true.
                if(!hasFocus && activity.newPasswordInput.getText().toString().length()>0 && !b){
                    View view = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
                    // The dialog's OK button is wired to a BlockedPasswordClickListener in mode 1.
                    view.findViewById(R.id.txt_ok).setOnClickListener(new BlockedPasswordClickListener(activity, 1));
                    ((TextView)view.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.PasswordWrong));
                    ((TextView)view.findViewById(R.id.fail_to_check_id2)).setText(null);
                    if(!b){
                        ((TextView)view.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.PasswordWrongComibnation));
                    } else if(!activity.passwordsMatch){
                        ((TextView)view.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.PasswordNotMatched));
                    }
                    AlertDialog dlg = activity.dialog;
                    // Dismissing the earlier dialog first keeps at most one on screen.
                    // activity.dialog then holds the new one, so the next check can close it.
                    if(dlg != null) dlg.dismiss();
                    // The locale font is applied to the inflated view before the builder shows it.
                    activity.applyFontForLocale(activity.getApplicationContext(), view);
                    AlertDialog.Builder bld = new AlertDialog.Builder(activity);
                    bld.setView(view);
                    activity.dialog = bld.show();
                }
                break;
            case 0:
                if(!hasFocus && activity.currentPasswordInput.getText().toString().length()>0 && activity.currentPasswordCorrect == false){
                    activity.showPasswordErrorDialog();
                }
                break;
        }
    }


}
