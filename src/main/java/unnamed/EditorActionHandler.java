/*
 * Editor-action listener for the width and height text inputs held by a SettingsAdapter2. The
 * actionId chosen at construction selects the input: 0 means widthInput and any other value means
 * heightInput. On the Done action it hides the soft keyboard and clears the input's focus.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lorletra.proptt.embedded.ui.UVCCameraSettingActivity;

//
// 输入文本框，实现软键盘的“完成”键功能
//
public final class EditorActionHandler 
implements TextView.OnEditorActionListener {
    public final SettingsAdapter2 owner;
    /**
     * Chooses which input this listener serves, fixed when the listener is created.
     */
    public final int actionId;

    public EditorActionHandler(SettingsAdapter2 settingsAdapter, int actionId) {
        this.actionId = actionId;
        this.owner = settingsAdapter;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        boolean bl = true;
        switch (this.actionId) {
            default: {
                // 6 is EditorInfo.IME_ACTION_DONE. Returning true marks the event as consumed,
                // while false lets the default editor handling run.
                if (n == 6) {
                    // rootActivity must be a UVCCameraSettingActivity, or this cast throws
                    // ClassCastException.
                    InputMethodManager inputMethodManager = (InputMethodManager)((UVCCameraSettingActivity)this.owner.rootActivity).getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The window token is taken from the same input whose focus is cleared, so the
                    // keyboard is dismissed from that field's window.
                    inputMethodManager.hideSoftInputFromWindow(this.owner.heightInput.getWindowToken(), 0);
                    this.owner.heightInput.clearFocus();
                    return bl;
                }
                bl = false;
                return bl;
            }
            case 0: {
                if (n == 6) {
                    InputMethodManager inputMethodManager = (InputMethodManager)((UVCCameraSettingActivity)this.owner.rootActivity).getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(this.owner.widthInput.getWindowToken(), 0);
                    this.owner.widthInput.clearFocus();
                    return bl;
                }
                bl = false;
                return bl;
            }
        }
    }
}
