/*
 * Click handler that toggles whether the confirm-password field shows its text, using the given
 * view's selected state as the toggle. Both branches of the switch do the same work on
 * confirmPasswordField, whatever the type.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.ui.EmailVerificationActivity;

public final class PasswordVisibilityListener implements View.OnClickListener {
	public final int type;
	public final EmailVerificationActivity activity;
	public final View view;

	public PasswordVisibilityListener(EmailVerificationActivity activity, View view, int type) {
		this.type = type;
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(View clicked) {
		switch (this.type) {
			case 0: {
				EmailVerificationActivity host = this.activity;
				// The old state decides the new one: an unselected view becomes selected and the
				// text is shown.
				boolean selected = this.view.isSelected();
				boolean newSelected;
				if (selected) {
					newSelected = false;
				} else {
					newSelected = true;
				}

				this.view.setSelected(newSelected);
				TextView passwordField = host.confirmPasswordField;
				if (!selected) {
					// 145 is the text class with the visible-password variation; 129 below is the
					// text class with the password variation, which masks the text.
					passwordField.setInputType(145);
				} else {
					passwordField.setInputType(129);
				}

				// Refreshes the field after its input type changes.
				TextSizeUtil.refreshField(host.confirmPasswordField);
				break;
			}
			default: {
				EmailVerificationActivity host = this.activity;
				boolean selected = this.view.isSelected();
				boolean newSelected;
				if (selected) {
					newSelected = false;
				} else {
					newSelected = true;
				}

				this.view.setSelected(newSelected);
				TextView passwordField = host.confirmPasswordField;
				if (!selected) {
					passwordField.setInputType(145);
				} else {
					passwordField.setInputType(129);
				}

				TextSizeUtil.refreshField(host.confirmPasswordField);
			}
		}

	}
}
