package unnamed;

import android.view.View;

/**
 * The delete button of a received file that failed to download: asks before the row goes
 * (DeleteTouchListener2, kind 0).
 */
public final class TileLike implements View.OnClickListener {
    public final DeleteTouchListener2 touch;
    public final String fileName;
    public final String filePath;

    public TileLike(ChatCursorAdapter adapter, long messageId, String fileName, String filePath, int position) {
        this.touch = new DeleteTouchListener2(adapter, messageId, 0, position, 0);
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View view) {
        touch.onTouch(view, null);
    }
}
