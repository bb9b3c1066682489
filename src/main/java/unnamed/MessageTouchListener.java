package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Long press on a text cell of the embedded chat (kind 0 received, 1 sent): a press that lasts a
 * second copies the cell's text (ChatCursorAdapter's handler, message 100); lifting earlier
 * cancels it.
 */
public final class MessageTouchListener implements View.OnTouchListener {
    public final ChatCursorAdapter owner;
    public final String text;
    public final int kind;

    public MessageTouchListener(ChatCursorAdapter owner, String text, int kind) {
        this.owner = owner;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.chatKey = text;
                owner.uiHandler.sendEmptyMessageAtTime(100, 1000L + event.getDownTime());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                owner.uiHandler.removeMessages(100);
                return false;
            default:
                return false;
        }
    }
}
