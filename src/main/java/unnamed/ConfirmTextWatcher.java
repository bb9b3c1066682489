/*
 * Enables or disables a confirm view as the user types into an edit text by comparing the field's
 * whole text with the activity's emptyText string on each change. Only onTextChanged acts; the
 * other callbacks and the private helpers have empty bodies.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class ConfirmTextWatcher implements TextWatcher {
    /**
     * Selects which emptyText field is read: 0 reads it through a VideoShareActivity cast, and any
     * other value reads RootActivity's own field.
     */
    public final int mode;
    public final RootActivity activity;
    public final EditText editText;
    public final TextView confirmView;

    public ConfirmTextWatcher(RootActivity rootActivity, EditText editText, TextView textView, int i) {
        this.mode = i;
        this.activity = rootActivity;
        this.editText = editText;
        this.confirmView = textView;
    }

    private final void notifyAfterEdit(Editable editable) {
    }

    private final void notifyAfterEditAlt(Editable editable) {
    }

    private final void notifyTextEdit(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void notifyTextEditAlt(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                // Mode 0 requires the activity to be a VideoShareActivity, or the cast throws
                // ClassCastException; the confirm view is enabled just when the text differs from
                // that string.
                if (!this.editText.getText().toString().equals(((VideoShareActivity) this.activity).emptyText)) {
                    this.confirmView.setEnabled(true);
                    return;
                } else {
                    this.confirmView.setEnabled(false);
                    return;
                }
            default:
                if (!this.editText.getText().toString().equals(this.activity.emptyText)) {
                    this.confirmView.setEnabled(true);
                    return;
                } else {
                    this.confirmView.setEnabled(false);
                    return;
                }
        }
    }
}
