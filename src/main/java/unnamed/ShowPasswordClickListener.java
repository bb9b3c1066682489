package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.ChangeBlockedPasswordActivity;

/**
 * The phone build's twin of PasswordVisibilityToggle: mode 0 is the show-password button, 1 its
 * row; both show or hide the three password fields together.
 */
public final class ShowPasswordClickListener implements View.OnClickListener {
    public final int mode;
    public final ChangeBlockedPasswordActivity activity;
    public final View toggleView;

    public ShowPasswordClickListener(ChangeBlockedPasswordActivity activity, View toggleView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.toggleView = toggleView;
    }

    @Override
    public final void onClick(View view) {
        // Selected means the text was visible, so a click on a selected toggle hides it again.
        boolean visible = this.toggleView.isSelected();
        this.toggleView.setSelected(!visible);
        // 129 is text with the password variation, 145 text with the visible-password variation.
        int inputType = visible ? 129 : 145;
        this.activity.currentPassword.setInputType(inputType);
        this.activity.newPassword.setInputType(inputType);
        this.activity.confirmPassword.setInputType(inputType);
        TextSizeUtil.refreshInput(this.activity.currentPassword);
        TextSizeUtil.refreshInput(this.activity.newPassword);
        TextSizeUtil.refreshInput(this.activity.confirmPassword);
    }
}
