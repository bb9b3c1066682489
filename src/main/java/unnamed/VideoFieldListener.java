package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Back key and IME "done" on the bitrate (index 0), frame rate (1) and key frame (2) fields of the
 * camera-resolution settings list (SettingsAdapter5, both variants): the field loses focus and the soft
 * keyboard closes; the typed value stays in the field until the screen's save button stores it.
 */
public final class VideoFieldListener implements BackPressListener, TextView.OnEditorActionListener {
    public final SettingsAdapter5 adapter;
    public final int index;

    public VideoFieldListener(SettingsAdapter5 adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    private EditText field() {
        switch (index) {
            case 0:
                return adapter.bitrateInput;
            case 1:
                return adapter.frameRateInput;
            default:
                return adapter.keyFrameInput;
        }
    }

    @Override
    public void onBackPressed() {
        EditText field = field();
        if (field != null) {
            field.clearFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE.
        if (actionId != 6) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        v.clearFocus();
        return true;
    }
}
