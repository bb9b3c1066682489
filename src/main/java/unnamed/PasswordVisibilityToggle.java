/*
 * Flips the selected state of a toggle view on each click and switches all three password fields
 * of the change-password screen between hidden and visible text together. The state before the
 * flip picks the new type, so a selected toggle goes with visible text as long as the toggle and
 * fields start in step. Each field is then passed to TextSizeUtil.refreshInput. Both mode branches
 * run the same steps.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity;

public final class PasswordVisibilityToggle implements View.OnClickListener {
    /**
     * Picks a branch in onClick, but neither value changes what a click does.
     */
    public final int mode;
    public final ChangeBlockedPasswordActivity activity;
    public final View toggleView;

    public PasswordVisibilityToggle(ChangeBlockedPasswordActivity changeBlockedPasswordActivity, View view, int i) {
        this.mode = i;
        this.activity = changeBlockedPasswordActivity;
        this.toggleView = view;
    }

    // Input type 129 hides the password text, 145 shows it.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Read before the flip: true means the fields show their text now and are about to
                // be hidden.
                boolean zIsSelected = this.toggleView.isSelected();
                this.toggleView.setSelected(!zIsSelected);
                if (zIsSelected) {
                    this.activity.currentPasswordInput.setInputType(129);
                    this.activity.newPasswordInput.setInputType(129);
                    this.activity.confirmPasswordInput.setInputType(129);
                } else {
                    this.activity.currentPasswordInput.setInputType(145);
                    this.activity.newPasswordInput.setInputType(145);
                    this.activity.confirmPasswordInput.setInputType(145);
                }
                // The refresh runs only after all three input types are set.
                TextSizeUtil.refreshInput(this.activity.currentPasswordInput);
                TextSizeUtil.refreshInput(this.activity.newPasswordInput);
                TextSizeUtil.refreshInput(this.activity.confirmPasswordInput);
                break;
            default:
                // Same steps as mode 0, so the toggle and the three fields stay in step whichever
                // branch runs.
                boolean zIsSelected2 = this.toggleView.isSelected();
                this.toggleView.setSelected(!zIsSelected2);
                if (zIsSelected2) {
                    this.activity.currentPasswordInput.setInputType(129);
                    this.activity.newPasswordInput.setInputType(129);
                    this.activity.confirmPasswordInput.setInputType(129);
                } else {
                    this.activity.currentPasswordInput.setInputType(145);
                    this.activity.newPasswordInput.setInputType(145);
                    this.activity.confirmPasswordInput.setInputType(145);
                }
                TextSizeUtil.refreshInput(this.activity.currentPasswordInput);
                TextSizeUtil.refreshInput(this.activity.newPasswordInput);
                TextSizeUtil.refreshInput(this.activity.confirmPasswordInput);
                break;
        }
    }
}
