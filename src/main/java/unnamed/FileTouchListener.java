package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on a downloaded file of the embedded chat: does what a click does (ChatClickListener kind 3
 * opens the file).
 */
public final class FileTouchListener implements View.OnTouchListener {
    public final ChatCursorAdapter adapter;
    public final String fileName;
    public final String filePath;
    public final int kind;

    public FileTouchListener(ChatCursorAdapter adapter, String fileName, String filePath, int kind) {
        this.adapter = adapter;
        this.fileName = fileName;
        this.filePath = filePath;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && adapter.isIntervalElapsed()) {
            new ChatClickListener(adapter, fileName, filePath, 3).onClick(v);
        }
        return false;
    }
}
