package unnamed;

import android.view.View;

/**
 * The delete button of a file row of the embedded chat: asks before the row goes, as a touch does
 * (DeleteTouchListener2 of the same kind).
 */
public final class ListHolder2 implements View.OnClickListener {
    public final DeleteTouchListener2 touch;

    public ListHolder2(ChatCursorAdapter adapter, long messageId, int channelId, int position, int kind) {
        this.touch = new DeleteTouchListener2(adapter, messageId, channelId, position, kind);
    }

    @Override
    public final void onClick(View view) {
        touch.onTouch(view, null);
    }
}
