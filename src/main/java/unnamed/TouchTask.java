package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorletra.propttsdk.api.FileChannel;

/**
 * Touch on the stop button of an uploading file row: does what a click does (StatusClickListener).
 */
public final class TouchTask implements View.OnTouchListener {
    public final StatusClickListener click;

    public TouchTask(ChatCursorAdapter adapter, long messageId, FileChannel transfer, int kind) {
        this.click = new StatusClickListener(adapter, messageId, transfer, kind);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        click.onClick(v);
        return false;
    }
}
