/*
 * Click handler that shows or hides the confirm-password field on an email verification screen.
 * The toggle view's selected flag tracks visibility: a click inverts it, sets the field's input
 * type to match, then reapplies the text style through TextSizeUtil. Mode 0 does this inline and
 * every other mode does it through process, with the same result.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.ui.EmailVerificationActivity;

public final class PasswordVisibilityToggle2 implements View.OnClickListener {
    public final int mode;

    public final EmailVerificationActivity activity;
    public final View toggleView;

    public PasswordVisibilityToggle2(EmailVerificationActivity activity, View toggleView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.toggleView = toggleView;
    }

    private final void process() {
        boolean selected = this.toggleView.isSelected();
        this.toggleView.setSelected(!selected);
        TextView textView = this.activity.confirmPassword;
        // A toggle that was selected is being turned off, so the text is masked. 129 is
        // TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD, and 145 is TYPE_CLASS_TEXT with
        // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
        if (selected) {
            textView.setInputType(129);
        }
        else {
            textView.setInputType(145);
        }
        // The style is reapplied after the input-type change, since setInputType can change the
        // field's typeface.
        TextSizeUtil.applyTextStyle((TextView)this.activity.confirmPassword);
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                boolean selected = this.toggleView.isSelected();
                this.toggleView.setSelected(!selected);
                TextView textView = this.activity.confirmPassword;
                // Same rule as in process: a selected toggle is turned off and masks the text with
                // 129, otherwise the text is shown with 145.
                if (selected) {
                    textView.setInputType(129);
                }
                else {
                    textView.setInputType(145);
                }
                TextSizeUtil.applyTextStyle((TextView)this.activity.confirmPassword);
                return;
            default:
                this.process();
        }
    }
}
