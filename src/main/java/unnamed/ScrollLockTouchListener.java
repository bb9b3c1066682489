/*
 * Touch listener that, in both modes, tells the owner's pager not to intercept the current touch
 * stream, so the touched child keeps the gesture.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollLockTouchListener implements View.OnTouchListener {
    public final HistoryPagerAdapter owner;
    public final int mode;
    public ScrollLockTouchListener(HistoryPagerAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                owner.activity.pager.requestDisallowInterceptTouchEvent(true);
                break;
            }
            default:{
                owner.activity.pager.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false leaves the event unconsumed for the view's own handling.
        return false;
    }
}
