package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Touch on a downloaded file of a chat: does what a click does, ChatClickListener kind 3 for the
 * embedded chat and kind 2 for the phone chat (both open the file).
 */
public final class FileTouchListener implements View.OnTouchListener {
    public final BaseAdapter adapter;
    public final String fileName;
    public final String filePath;
    public final int kind;

    public FileTouchListener(ChatCursorAdapter adapter, String fileName, String filePath, int kind) {
        this.adapter = adapter;
        this.fileName = fileName;
        this.filePath = filePath;
        this.kind = kind;
    }

    public FileTouchListener(ChatAdapter adapter, String fileName, String filePath, int kind) {
        this.adapter = adapter;
        this.fileName = fileName;
        this.filePath = filePath;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The phone chat's kind 2 checks the adapter's interval itself.
        if (adapter instanceof ChatAdapter) {
            new ChatClickListener(adapter, fileName, filePath, 2).onClick(v);
        } else if (((ChatCursorAdapter) adapter).isIntervalElapsed()) {
            new ChatClickListener(adapter, fileName, filePath, 3).onClick(v);
        }
        return false;
    }
}
