/*
 * Dialog key listener that consumes the Back key and passes every other key on. Returning true
 * from onKey tells the dialog the event is handled, so its own Back handling, such as dismissing,
 * does not run.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Chooses the switch branch in onKey. Every branch, including default, applies the same
     * Back-key test, so this value does not change the outcome.
     */
    public final int type;

    public BackKeyListener(int n) {
        this.type = n;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        // For example, type 3 with KEYCODE_BACK returns true, while type 3 with any other key code
        // breaks out and returns false. Type 99 takes the default branch with the same result.
        switch (this.type) {
            case 0: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                break;
            }
            case 1: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                break;
            }
            case 2: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                break;
            }
            case 3: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                break;
            }
            case 4: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                break;
            }
            case 5: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                break;
            }
            case 6: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                break;
            }
            case 7: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                break;
            }
            case 8: {
                if (keyCode != KeyEvent.KEYCODE_BACK) break;
                return true;
            }
            default: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
            }
        }
        // Reached for any key other than Back, which leaves the event to the dialog's normal
        // handling.
        return false;
    }
}
