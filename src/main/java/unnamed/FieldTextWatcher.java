package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.ui.FindMyAccountActivity;

/**
 * The input fields of the account recovery screen: 0 name and 1 e-mail of the ID tab, 2 ID, 3
 * domain, 4 name and 5 e-mail of the password tab. Each tab's button is enabled only while all of
 * its fields hold text.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final FindMyAccountActivity activity;
    public final int field;

    public FieldTextWatcher(FindMyAccountActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int[] states = activity.fieldStates;
        states[field] = editable.length() > 0 ? 1 : 0;
        activity.findIdButton.setEnabled(states[0] == 1 && states[1] == 1);
        activity.findPwButton.setEnabled(states[2] == 1 && states[3] == 1 && states[4] == 1 && states[5] == 1);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
