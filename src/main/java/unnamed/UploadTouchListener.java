package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.util.CustomProgress;

/**
 * Touch on the upload button of a file row of the embedded chat (kind 0 a new upload, 1 a failed
 * one): does what a click does (UploadRetryClickListener of the same kind), so a touch screen and
 * the keys act alike; the adapter's interval keeps the touch and the click that follows from
 * asking twice.
 */
public final class UploadTouchListener implements View.OnTouchListener {
    public final View.OnClickListener click;

    public UploadTouchListener(ChatCursorAdapter adapter, String fileName, String filePath, ImageView cancelView,
                               ImageView actionView, CustomProgress progress, long messageId, long fileSize, int kind) {
        this.click = new UploadRetryClickListener(adapter, fileName, filePath, cancelView, actionView, progress, messageId, fileSize, kind);
    }

    /** The same for a file row of the phone chat, whose click is RetryUploadClickListener. */
    public UploadTouchListener(ChatAdapter adapter, String fileName, String filePath, ImageView cancelView,
                               ImageView actionView, CustomProgress progress, long messageId, long fileSize, int kind) {
        this.click = new RetryUploadClickListener(adapter, fileName, filePath, cancelView, actionView, progress, messageId, fileSize, kind);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        click.onClick(v);
        return false;
    }
}
