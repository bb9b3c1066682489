package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the delete button of a received file that failed to download: does what a click does
 * (TileLike).
 */
public final class ShareTouchListener implements View.OnTouchListener {
    public final TileLike click;

    public ShareTouchListener(ChatCursorAdapter adapter, long messageId, String fileName, String filePath, int position) {
        this.click = new TileLike(adapter, messageId, fileName, filePath, position);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        click.onClick(v);
        return false;
    }
}
