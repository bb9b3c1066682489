/*
 * Starts a press timer for a chat cell: on touch-down it records the cell's tag on the adapter and
 * schedules message 100 on the adapter's handler one second after the press began; on release or
 * cancel it removes that message. Receiver cells (type 0) and all other types take the same steps
 * and differ only in the log text. What message 100 does is left to the handler's owner, which
 * reads the recorded chatKey.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.lorletra.propttsdk.utils.DLog;

public final class CellTouchListener implements View.OnTouchListener {
    public final String cellTag;
    public final ChatCursorAdapter adapter;
    public final int cellType;

    public CellTouchListener(ChatCursorAdapter adapter, String cellTag, int cellType) {
        this.cellType = cellType;
        this.adapter = adapter;
        this.cellTag = cellTag;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled;
        ChatCursorAdapter target;
        Handler uiHandler;
        StringBuilder msg;
        // Type 0 is the receiver cell; every other value is handled as a sender cell.
        switch (this.cellType) {
            case 0:
                uiHandler = this.adapter.uiHandler;
                msg = new StringBuilder();
                DLog.log("ChatCursorAdapter"
                        , msg.append("CELL_RECEIVER event.getAction() : ")
                                .append(event.getAction())
                                .append("<<<<<<<<<<<<<<<<<<<<")
                                .toString());

                switch (event.getAction()) {
                    // ACTION_DOWN: returning true keeps the following move, up and cancel events
                    // coming to this listener.
                    case 0:
                        target = this.adapter;
                        String receiverTag = this.cellTag;
                        // The tag is stored before scheduling, so the delayed message sees this
                        // cell's key.
                        target.chatKey = receiverTag;
                        // Down time and the handler's schedule share the uptime clock, so a press
                        // at uptime 5000 ms fires message 100 at 6000 ms unless it is removed
                        // first.
                        uiHandler.sendEmptyMessageAtTime(100, event.getDownTime() + 1000L);
                        handled = true;
                        break;
                    // ACTION_UP and ACTION_CANCEL fall through into default after removing the
                    // pending message, so they also return false.
                    case 1:
                    case 3:
                        uiHandler.removeMessages(100);
                    default:
                        handled = false;
                }
                break;
            default:

                uiHandler = this.adapter.uiHandler;
                msg = new StringBuilder();
                DLog.log("ChatCursorAdapter"
                        , msg.append("CELL_SENDER event.getAction() : ")
                                .append(event.getAction())
                                .append("<<<<<<<<<<<<<<<<<<<<")
                                .toString());

                switch (event.getAction()) {
                    case 0:
                        target = this.adapter;
                        String senderTag = this.cellTag;
                        target.chatKey = senderTag;
                        uiHandler.sendEmptyMessageAtTime(100, event.getDownTime() + 1000L);
                        handled = true;
                        break;
                    case 1:
                    case 3:
                        uiHandler.removeMessages(100);
                    default:
                        handled = false;
                }
                break;
        }

        return handled;
    }
}
