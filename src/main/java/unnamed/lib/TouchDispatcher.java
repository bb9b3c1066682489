package unnamed.lib;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import unnamed.*;

/**
 * The library branch that R8 merged into unnamed.TouchDispatcher (kind 19: appcompat's list popup
 * touch interceptor), split off unchanged from the first commit's file: it uses library internals
 * that have no public counterpart and nothing in the app builds it, so it stays out of the build
 * (README). The app kinds are in unnamed.TouchDispatcher.
 */
final class TouchDispatcher {
    int kind;
    Object target;

    boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            // A press held on the popup for 250 ms runs dismissTask. Lifting earlier removes it
            // from the handler, so a short tap does not trigger it.
            case 19: {
                PopupTouchHolder popupTouchHolder = (PopupTouchHolder) target;
                PopupDismissTask dismissTask = popupTouchHolder.dismissTask;
                Handler handler = popupTouchHolder.handler;
                PopupWindow ppw = popupTouchHolder.popupWindow;
                int action;
                int x, y;

                action = event.getAction();
                x = (int) event.getX();
                y = (int) event.getY();

                // x and y are relative to the touched view and must fall in 0 to width minus 1 and
                // 0 to height minus 1 of the popup. A down outside, or with no popup showing,
                // schedules nothing.
                if ((action == MotionEvent.ACTION_DOWN)
                    && (ppw != null)
                    && (ppw.isShowing())
                    && ((x >= 0) && (x < ppw.getWidth()))
                    && ((y >= 0) && (y < ppw.getHeight()))) {
                    handler.postDelayed(dismissTask, 250L);
                    return false;
                }

                if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(dismissTask);
                }
                return false;
            }
            default:
                return false;
        }
    }
}
