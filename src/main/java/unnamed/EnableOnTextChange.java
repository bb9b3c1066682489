/*
 * TextWatcher that enables or disables one view as the user types: mode 0 for any non-empty text,
 * other modes only for a whole number of 30 or more. In modes 1 and up, beforeTextChanged first
 * applies the same 30 test to the saved emergencyCheckTime. onTextChanged, which the TextWatcher
 * contract calls next, then sets the state again from the new text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lorletra.proptt.embedded.ui.EmergencySettingActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class EnableOnTextChange implements TextWatcher {

	public final int mode;
	public final TextView target;

	public EnableOnTextChange(TextView target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	private final void onEditableUpdated(Editable editable) {
	}

	private final void onEditableChecked(Editable editable) {
	}

	private final void onEditableReset(Editable editable) {
	}

	private final void onRangeChanged(int start, int before, int count, CharSequence s) {
	}

	/**
	 * The whole text must parse as an int, so " 30" fails on the space, "+30" passes, and "-5"
	 * parses but is below 30.
	 */
	private static boolean isAtLeast30(CharSequence s) {
		try {
			return Integer.parseInt(s.toString()) >= 30;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * afterTextChanged changes nothing in any mode.
	 */
	@Override
	public final void afterTextChanged(Editable editable) {
		int mode = this.mode;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
		int mode = this.mode;
		TextView v = target;
		switch (mode) {
			case 0:
				break;
			case 1:
				// The toString and parseInt round trip yields emergencyCheckTime unchanged, so
				// this tests the saved value, not the text.
				if (Integer.parseInt(Integer.toString(RootActivity.appConfig2.emergencyCheckTime)) >= 30) {
					v.setEnabled(true);
					break;
				} else {
					v.setEnabled(false);
					break;
				}
			default:
				int result = EmergencySettingActivity.DEFAULT_VALUE;
				if (Integer.parseInt(Integer.toString(RootActivity.appConfig2.emergencyCheckTime)) >= 30) {
					v.setEnabled(true);
				} else {
					v.setEnabled(false);
				}
				return;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		int mode = this.mode;
		CharSequence charSequence = s;
		TextView v = target;
		switch (mode) {
			case 0:
				// Mode 0 checks only length: a single space enables the view.
				if (charSequence.length() > 0) {
					v.setEnabled(true);
				} else {
					v.setEnabled(false);
				}
				return;
			case 1:
				if (s.length() != 0) {
					// Text that is not a decimal int, such as "3a" or
					// "99999999999", disables. "29" disables and "30" enables.
					if (isAtLeast30(s)) {
						v.setEnabled(true);
						return;
					} else {
						v.setEnabled(false);
						return;
					}
				} else {
					v.setEnabled(false);
					return;
				}
			default:
				if (s.length() != 0) {
					if (isAtLeast30(s)) {
						v.setEnabled(true);
					} else {
						v.setEnabled(false);
					}
					return;
				} else {
					v.setEnabled(false);
					return;
				}
		}
	}
}
