/*
 * Touch listener that, on each finger lift, toggles the owner's dropdown and records the lift
 * time; it never consumes the event.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class ButtonTouchListener implements View.OnTouchListener {
    public final qy owner;

    public ButtonTouchListener(qy owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 1) {
            long pressedTime = SystemClock.uptimeMillis() - this.owner.lastTouchTime;
            // A lift more than 300 ms after the previous one, or with the clock apparently running
            // backwards, clears touchInProgress before the toggle.
            if (pressedTime < 0 || pressedTime > 300) {
                this.owner.touchInProgress = false;
            }
            this.owner.toggleDropdown();
            this.owner.touchInProgress = true;
            this.owner.lastTouchTime = SystemClock.uptimeMillis();
        }
        return false;
    }
}
