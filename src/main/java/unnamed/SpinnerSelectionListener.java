/*
 * Uses a spinner as a pick list that fills an EditText. Choosing any entry other than position 0
 * copies the entry's text up to its first colon, trimmed, into the field. The spinner then resets
 * to 0, so position 0 works as a resting placeholder. With kind 0, the adapter view's first child
 * is also recolored on every selection; other kinds skip this.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Spinner spinner;
    public final EditText editText;

    public SpinnerSelectionListener(Spinner spinner, EditText editText, int kind) {
        this.kind = kind;
        this.spinner = spinner;
        this.editText = editText;
    }

    private final void onNothingSelectedColored(AdapterView parent) {}

    private final void onNothingSelectedPlain(AdapterView parent) {}

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                ((TextView) parent.getChildAt(0)).setTextColor(-16777216);
                // Position 0 is the placeholder, and it is reached again by the setSelection(0)
                // reset, so it must not copy text.
                if (position != 0) {
                    String text = this.spinner.getSelectedItem().toString();
                    int index = text.indexOf(":");
                    // Example: "ch1 : main" gives "ch1". An entry that starts with a colon or has
                    // none is used whole after trimming.
                    if (index > 0) {
                        text = text.substring(0, index);
                    }
                    this.editText.setText(text.trim());
                    // Resetting to the placeholder lets the same entry be chosen again later and
                    // still produce a selection callback.
                    this.spinner.setSelection(0);
                    return;
                }
                return;
            }
            default: {
                if (position != 0) {
                    String text = this.spinner.getSelectedItem().toString();
                    int index = text.indexOf(":");
                    if (index > 0) {
                        text = text.substring(0, index);
                    }
                    this.editText.setText(text.trim());
                    this.spinner.setSelection(0);
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Both kinds ignore the case where the selection is cleared.
        switch (this.kind) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }
}
