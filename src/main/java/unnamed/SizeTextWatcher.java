package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The custom-resolution width (which 0) and height (which 1) fields of the USB camera settings list
 * (SettingsAdapter2, both variants): the typed number becomes the adapter's chosen width/height
 * (selectedWidth/selectedHeight, saved by the screen's save button) and the save button is enabled.
 * Text that is not a number keeps the previous value.
 */
public final class SizeTextWatcher implements TextWatcher {
    public final SettingsAdapter2 adapter;
    public final int which;

    public SizeTextWatcher(SettingsAdapter2 adapter, int which) {
        this.adapter = adapter;
        this.which = which;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (which == 0) {
            adapter.widthText = text;
        } else {
            adapter.heightText = text;
        }
        try {
            int value = Integer.parseInt(text);
            if (which == 0) {
                adapter.selectedWidth = value;
            } else {
                adapter.selectedHeight = value;
            }
        } catch (NumberFormatException e) {
            return;
        }
        if (adapter.saveButton != null) {
            adapter.saveButton.setEnabled(true);
        }
    }
}
