package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad moves inside an embedded server setting row (SettingListAdapter3 mode 2), where the list
 * would otherwise take the key: 0 and 2 are the address fields of rows 0 and 1, down goes to the
 * row's test button; 1 and 3 are the test buttons, up goes back to the field.
 */
public final class ServerKeyListener implements View.OnKeyListener {
    public final int kind;

    public ServerKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 19 and 20 are KEYCODE_DPAD_UP and KEYCODE_DPAD_DOWN.
        int wanted = (this.kind == 0 || this.kind == 2) ? 20 : 19;
        if (keyCode != wanted) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View next = view.focusSearch(keyCode == 20 ? View.FOCUS_DOWN : View.FOCUS_UP);
            if (next != null) {
                next.requestFocus();
            }
        }
        return true;
    }
}
