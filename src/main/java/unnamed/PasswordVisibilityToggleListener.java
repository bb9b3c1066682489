/*
 * Flips a toggle view's selected state and switches the current, new and confirm password fields
 * of the activity together between two input types. Both switch branches do the same work, so the
 * mode value does not change the behaviour.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.ui.ChangePasswordActivity;

public final class PasswordVisibilityToggleListener implements View.OnClickListener {
    public final int mode;
    public final ChangePasswordActivity activity;
    public final View toggleView;

    public PasswordVisibilityToggleListener(ChangePasswordActivity activity, View toggleView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.toggleView = toggleView;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        ChangePasswordActivity activity = this.activity;
        View toggle = this.toggleView;
        switch (mode) {
            default:
                // The state read before flipping picks the type. A toggle that was selected
                // becomes unselected and all three fields get 129. One that was unselected becomes
                // selected and they get 145.
                boolean isHidden = toggle.isSelected();
                toggle.setSelected(!isHidden);
                TextView ff = activity.currentPasswordText;
                if (isHidden) {
                    int r = 129;
                    ff.setInputType(r);
                    activity.newPasswordText.setInputType(r);
                    activity.confirmPasswordText.setInputType(r);
                } else {
                    int r = 145;
                    ff.setInputType(r);
                    activity.newPasswordText.setInputType(r);
                    activity.confirmPasswordText.setInputType(r);
                }

                // Each field is passed to refreshInput after its new input type is set, in the
                // same order.
                TextSizeUtil.refreshInput(activity.currentPasswordText);
                TextSizeUtil.refreshInput(activity.newPasswordText);
                TextSizeUtil.refreshInput(activity.confirmPasswordText);
                break;
            case 0:
                boolean isHidden2 = toggle.isSelected();
                toggle.setSelected(!isHidden2);
                TextView ff2 = activity.currentPasswordText;
                // Same logic as the default branch: the earlier selection state decides between
                // 129 and 145 for all three fields.
                if (isHidden2) {
                    int r2 = 129;
                    ff2.setInputType(r2);
                    activity.newPasswordText.setInputType(r2);
                    activity.confirmPasswordText.setInputType(r2);
                } else {
                    int r2 = 145;
                    ff2.setInputType(r2);
                    activity.newPasswordText.setInputType(r2);
                    activity.confirmPasswordText.setInputType(r2);
                }

                TextSizeUtil.refreshInput(activity.currentPasswordText);
                TextSizeUtil.refreshInput(activity.newPasswordText);
                TextSizeUtil.refreshInput(activity.confirmPasswordText);
        }

    }
}
