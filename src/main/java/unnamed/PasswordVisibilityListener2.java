/*
 * Switches how the password and confirmation fields of a sign-up screen are displayed when a
 * control is clicked. The toggle view's selected state records the current mode. Each click flips
 * that state and sets both fields to one of two input types, chosen by the state before the click.
 * It then moves the cursors. Both action codes run identical steps.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.SignupActivity;

public final class PasswordVisibilityListener2 implements View.OnClickListener {

    public final int type;
    public final SignupActivity activity;
    /**
     * The view whose selected flag holds the mode; onClick ignores its own argument and uses this
     * view.
     */
    public final View view;

    public PasswordVisibilityListener2(SignupActivity newVal, View newVal2, int type) {
        this.type = type;
        this.activity = newVal;
        this.view = newVal2;
    }


    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                boolean isSelected = this.view.isSelected();
                this.view.setSelected(!isSelected);
                // isSelected is the state before the flip: a selected toggle becomes unselected
                // and both fields get 0x81, while an unselected one becomes selected and gets
                // 0x91.
                if (isSelected) {
                    this.activity.passwordInput.setInputType(0x81);
                    this.activity.confirmPasswordInput.setInputType(0x81);
                } else {
                    this.activity.passwordInput.setInputType(0x91);
                    this.activity.confirmPasswordInput.setInputType(0x91);
                }
                try {
                    // Cursors move only when the password is at least as long as the confirmation,
                    // and both go to the confirmation's length, which fits in either field. For
                    // example, lengths 8 and 5 put both cursors at 5.
                    if (this.activity.passwordInput.getText().length() >= this.activity.confirmPasswordInput.getText().length()) {
                        this.activity.passwordInput.setSelection(this.activity.confirmPasswordInput.getText().length());
                        this.activity.confirmPasswordInput.setSelection(this.activity.confirmPasswordInput.getText().length());
                    }
                    return;
                } catch (Exception e) {
                    e.getStackTrace();
                    return;
                }
            default:
                boolean isSelected1 = this.view.isSelected();
                this.view.setSelected(!isSelected1);
                if (isSelected1) {
                    this.activity.passwordInput.setInputType(0x81);
                    this.activity.confirmPasswordInput.setInputType(0x81);
                } else {
                    this.activity.passwordInput.setInputType(0x91);
                    this.activity.confirmPasswordInput.setInputType(0x91);
                }
                try {
                    if (this.activity.passwordInput.getText().length() >= this.activity.confirmPasswordInput.getText().length()) {
                        this.activity.passwordInput.setSelection(this.activity.confirmPasswordInput.getText().length());
                        this.activity.confirmPasswordInput.setSelection(this.activity.confirmPasswordInput.getText().length());
                    }
                    return;
                } catch (Exception e) {
                    e.getStackTrace();
                    return;
                }
        }
    }
}
