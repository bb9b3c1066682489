/*
 * Click listener that flips the toggle view's selected state and switches ChangeEmailActivity's
 * confirmPasswordInput between masked and visible text, then hands that field to
 * TextSizeUtil.refreshInput. The mode value picks a branch, but every mode runs the same steps on
 * the same field.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.ui.ChangeEmailActivity;

public final class PasswordVisibilityToggle3 implements View.OnClickListener {
    public final int mode;
    public final View toggleView;
    public final ChangeEmailActivity changeEmailActivity;

    public PasswordVisibilityToggle3( ChangeEmailActivity activity, View view, int mode ) {
        this.mode = mode;
        changeEmailActivity = activity;
        toggleView = view;
    }

    @Override
    public final void onClick( View view ) {
        switch( mode ) {
            case 0: {
                // result is the state before the flip: a selected view means the text was shown,
                // so it is masked again. For example, false becomes selected and the field
                // switches to TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
                boolean result = toggleView.isSelected();
                toggleView.setSelected(!result);
                TextView input = changeEmailActivity.confirmPasswordInput;
                input.setInputType(result ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                TextSizeUtil.refreshInput(changeEmailActivity.confirmPasswordInput);
                return;
            }
            default: {
                boolean result = toggleView.isSelected();
                toggleView.setSelected(!result);
                TextView input = changeEmailActivity.confirmPasswordInput;
                input.setInputType(result ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                TextSizeUtil.refreshInput(changeEmailActivity.confirmPasswordInput);
            }
        }
    }
}
