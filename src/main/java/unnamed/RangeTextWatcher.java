/*
 * Validates a numeric text field on every change. onTextChanged stores the raw text in the adapter
 * field chosen by kind. It enables the owning screen's save button only when the text parses to an
 * int inside that kind's inclusive range. Empty text, text that does not parse, and out-of-range
 * numbers all disable the button, and the before and after hooks do no work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Checks one numeric settings field per instance. kind picks the field and its inclusive range: 0
 * is the overlay (1–2048), 1 is bits per pixel (1–30), and any other value is the key interval
 * (1–10). The button enabled is the screen's save button (both camera-resolution screens).
 */
public final class RangeTextWatcher implements TextWatcher {
    public final int kind;
    public final SettingsAdapter5 holder;

    public RangeTextWatcher(SettingsAdapter5 settingsAdapter5, int i) {
        this.kind = i;
        this.holder = settingsAdapter5;
    }

    private final void handleAfterText(Editable editable) {
    }

    private final void handleEditable(Editable editable) {
    }

    private final void handleValidation(Editable editable) {
    }

    private final void handleBeforeText(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void handleTextChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void handleAfterChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int kind = this.kind;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int kind = this.kind;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0: {
                SettingsAdapter5 adapter = this.holder;
                TextView textView = saveButtonOf(adapter);
                // The raw text is stored before it is checked, so the adapter keeps invalid input
                // too.
                adapter.bitrateText = charSequence.toString();
                // Empty text is rejected before parsing. parseInt would throw on it, which
                // parseOrZero maps to 0, so the result would be the same.
                if (charSequence.length() == 0) {
                    textView.setEnabled(false);
                    return;
                }
                int parseInt = parseOrZero(charSequence.toString());
                // Example: "2048" enables the button, while "2049" or "0" disables it. "-5" parses
                // to -5 and is also rejected.
                if (parseInt < 1 || parseInt > 2048) {
                    textView.setEnabled(false);
                    return;
                } else {
                    textView.setEnabled(true);
                    return;
                }
            }
            case 1: {
                SettingsAdapter5 adapter = this.holder;
                TextView textView = saveButtonOf(adapter);
                adapter.frameRateText = charSequence.toString();
                if (charSequence.length() != 0) {
                    int parseInt = parseOrZero(charSequence.toString());
                    // Same check with an upper bound of 30: "30" enables the button and "31"
                    // disables it.
                    if (parseInt < 1 || parseInt > 30) {
                        textView.setEnabled(false);
                        return;
                    } else {
                        textView.setEnabled(true);
                        return;
                    }
                }
                textView.setEnabled(false);
                return;
            }
            default: {
                SettingsAdapter5 adapter = this.holder;
                TextView textView = saveButtonOf(adapter);
                adapter.keyFrameText = charSequence.toString();
                if (charSequence.length() != 0) {
                    int parseInt = parseOrZero(charSequence.toString());
                    // The upper bound here is 10. Text such as "12345678901" overflows int, so it
                    // parses to 0 and disables the button.
                    if (parseInt < 1 || parseInt > 10) {
                        textView.setEnabled(false);
                        return;
                    } else {
                        textView.setEnabled(true);
                        return;
                    }
                }
                textView.setEnabled(false);
                return;
            }
        }
    }

    /** Parses the text as an int, giving 0 (outside every range) when it is not a valid int. */
    private static int parseOrZero(String s) {
        // parseInt accepts a leading sign, so "+7" parses to 7 and counts as valid.
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The save button of the camera-resolution screen that owns the adapter (ui or embedded). */
    static TextView saveButtonOf(SettingsAdapter5 adapter) {
        // The adapter's activity must be one of the two VideoQualitySettingActivity classes; any
        // other type throws ClassCastException in the final cast.
        if (adapter.activity instanceof com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity) {
            return ((com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity) adapter.activity).saveButton;
        }
        return ((com.lorletra.proptt.ui.VideoQualitySettingActivity) adapter.activity).saveButton;
    }
}
