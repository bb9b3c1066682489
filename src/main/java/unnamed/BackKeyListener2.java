/*
 * Dialog key listener that turns a Back key press into a call to its owning activity's
 * dismissPopup.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener2 implements DialogInterface.OnKeyListener {
    public final EmBaseActivity owner;

    public BackKeyListener2(EmBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; returning true consumes it so the dialog does not also run
        // its own Back handling, while every other key returns false and passes through.
        if (keyCode == 4) {
            this.owner.dismissPopup();
            return true;
        }
        return false;
    }
}
