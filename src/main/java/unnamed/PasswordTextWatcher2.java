/*
 * Keeps the save button of ChangePasswordActivity in step with two flags while the user types.
 * Mode 0 checks the current password, mode 1 compares the new password with the confirmation, and
 * other modes compare the confirmation with the new password. Each case sets currentPasswordOk or
 * matchOk, enables save only when both flags are true, and disables it on any failed check. Only
 * onTextChanged does any work; the other callbacks and the private helpers have empty bodies.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.embedded.ui.ChangePasswordActivity;

public final class PasswordTextWatcher2 implements TextWatcher{

    public final int mode;
    public final ChangePasswordActivity activity;

    public PasswordTextWatcher2(ChangePasswordActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    private final void onAfterChangeC(Editable e){}
    private final void onBeforeChangeC(int i, int j, int k, CharSequence charsequence){}

    @Override
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode){

        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count){
        switch(mode){
            default:
                // Compares the confirmation text with the new password field. Two empty fields
                // do not count as matching.
                if(s.length()>0 && s.toString().equals(activity.newPasswordField.getText().toString())){
                    activity.matchOk = true;
                    if(activity.currentPasswordOk){
                        activity.saveButton.setEnabled(true);
                    }
                }else{
                    activity.matchOk = false;
                    activity.saveButton.setEnabled(false);
                }
                return;
            case 1:
                // Empty new-password text clears matchOk and disables the save button.
                if(s.length()>0){
                    // Typing in the new field re-runs the comparison, so editing it after a match
                    // clears matchOk again.
                    if(s.toString().equals(activity.confirmPasswordField.getText().toString())){
                        activity.matchOk = true;
                        if(activity.currentPasswordOk && activity.matchOk){
                            activity.saveButton.setEnabled(true);
                        }
                    }else{
                        activity.matchOk = false;
                        activity.saveButton.setEnabled(false);
                    }
                }else{
                    activity.matchOk = false;
                    activity.saveButton.setEnabled(false);
                }
                return;
            case 0:
                // Compares the SHA-512 result of the current-password field's text with
                // activity.sessionToken. A match therefore needs sessionToken in the same form
                // that Util.sha512 returns.
                if(activity.sessionToken.equals(com.lorletra.propttsdk.utils.Util.sha512(activity.currentPasswordField.getText().toString()))){

                    activity.currentPasswordOk = true;
                    // Save is enabled only if the new password already matches its confirmation;
                    // otherwise the button is left as it was.
                    if(activity.matchOk){
                        activity.saveButton.setEnabled(true);
                    }
                    return;
                }else{
                    activity.currentPasswordOk = false;
                    activity.saveButton.setEnabled(false);
                    return;
                }
        }
    }

    private final void onBeforeChangeA(int i, int j, int k, CharSequence charsequence){}
    private final void onBeforeChangeB(int i, int j, int k, CharSequence charsequence){}
    private final void onAfterChangeA(Editable e){}
    private final void onAfterChangeB(Editable e){}
}
