/*
 * Toggles whether the delete-account screen's password field shows its text. Each click flips the
 * selected state of the toggle view, sets the field's input type from the state before the flip,
 * then moves the cursor to the end. Both mode branches do the same work.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.ui.DeleteAccountActivity;

public final class PasswordVisibilityToggleListener2 implements View.OnClickListener {

    public final int mode;

    public final DeleteAccountActivity activity;

    public final View toggleView;

    public PasswordVisibilityToggleListener2(DeleteAccountActivity deleteAccountActivity, View view, int mode) {
        this.mode = mode;
        this.activity = deleteAccountActivity;
        this.toggleView = view;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        DeleteAccountActivity deleteAccountActivity = this.activity;
        View toggle = this.toggleView;
        // Input type 129 hides the password, 145 shows it as plain text.
        switch (mode) {
            case 0:
                // The old state decides the new type: an unselected toggle becomes selected and
                // reveals the text, and a selected one becomes unselected and hides it.
                boolean wasSelected = toggle.isSelected();
                toggle.setSelected(!wasSelected);
                TextView textView = deleteAccountActivity.passwordInput;
                if (wasSelected) {
                    textView.setInputType(129);
                    break;
                } else {
                    textView.setInputType(145);
                    break;
                }
            default:
                boolean wasSelected2 = toggle.isSelected();
                toggle.setSelected(!wasSelected2);
                TextView textView2 = deleteAccountActivity.passwordInput;
                if (wasSelected2) {
                    textView2.setInputType(129);
                    break;
                } else {
                    textView2.setInputType(145);
                    break;
                }
        }
        // Runs after either branch, once the input type has changed.
        TextSizeUtil.moveCursorToEnd(deleteAccountActivity.passwordInput);
    }
}
