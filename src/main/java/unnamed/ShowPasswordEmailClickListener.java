package unnamed;

import android.text.InputType;
import android.view.View;

import com.lorletra.proptt.ui.ChangeEmailActivity;

/**
 * Shows or hides the confirm-password text on the e-mail screen; the button (0) and its row (1)
 * toggle alike. A selected row means the text is visible.
 */
public final class ShowPasswordEmailClickListener implements View.OnClickListener {
    public final ChangeEmailActivity activity;
    public final View toggleView;
    public final int kind;

    public ShowPasswordEmailClickListener(ChangeEmailActivity activity, View toggleView, int kind) {
        this.activity = activity;
        this.toggleView = toggleView;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        boolean shown = toggleView.isSelected();
        toggleView.setSelected(!shown);
        activity.confirmPassword.setInputType(shown ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        TextSizeUtil.refreshInput(activity.confirmPassword);
    }
}
