/*
 * Detects a long press on a chat cell through the chat adapter's UI handler. On touch down it
 * stores the cell's text in the adapter's lastText and schedules message 100 for one second after
 * the down time. On up or cancel it removes any pending message 100, so a release within that
 * second stops the message from being delivered. Both id branches do the same work and differ only
 * in the log tag.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.lorletra.propttsdk.utils.DLog;

public final class ChatCellTouchListener implements View.OnTouchListener
{
    /**
     * The id selects the log tag: 0 logs as a receiver cell and any other value logs as a sender
     * cell.
     */
    public ChatCellTouchListener(ChatAdapter chatAdapter, String text, int id)
    {
        _id         = id;
        _chatAdapter = chatAdapter;
        _text        = text;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        final int         id          = _id;
        final String      text        = _text;
        final ChatAdapter chatAdapter = _chatAdapter;

        switch (id)
        {
            // Only ACTION_DOWN returns true here. Up, cancel and any other action (such as move)
            // return false.
            case 0:
            {
                final Handler handler = chatAdapter.uiHandler;

                DLog.log ("ChatAdapter", "CELL_RECEIVER event.getAction() : " + event.getAction() + "<<<<<<<<<<<<<<<<<<<<");

                boolean           flag  = false;

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // long press: message 100 fires one second after touch down unless cancelled
                        chatAdapter.lastText = text;
                        flag      = true;
                        // sendEmptyMessageAtTime takes an absolute uptime, and getDownTime uses
                        // the same clock, so adding 1000 gives a time one second after the press.
                        // For example, a down at 50000 ms makes the message due at 51000 ms.
                        handler.sendEmptyMessageAtTime(100, 1000L + event.getDownTime());
                        return flag;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    {
                        // removeMessages(100) clears every pending message 100 on this handler,
                        // including one scheduled by another cell.
                        handler.removeMessages(100);
                        return flag;
                    }
                }

                return flag;
            }

            // Unlike case 0, this branch breaks out of the switch and returns from one place,
            // which gives the same result.
            default:
            {
                final Handler handler = chatAdapter.uiHandler;

                DLog.log ("ChatAdapter", "CELL_SENDER event.getAction() : " + event.getAction() + "<<<<<<<<<<<<<<<<<<<<");

                boolean           flag  = false;

                int action = event.getAction();

                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        chatAdapter.lastText = text;
                        handler.sendEmptyMessageAtTime(100, 1000L + event.getDownTime());
                        flag = true;
                    }
                    break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeMessages(100);
                    break;
                }

                return flag;
            }
        }
    }

    /**
     * Set once in the constructor. The handler, lastText and the log tag are all reached through
     * these fields on each touch.
     */
    public final ChatAdapter _chatAdapter;
    public final int         _id;
    public final String      _text;
}
