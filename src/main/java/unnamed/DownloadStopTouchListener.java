package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.propttsdk.api.FileChannel;

/**
 * Touch on the stop button of a file the embedded chat is downloading: does what a click does
 * (RefreshClickListener: the row turns to the retry state and the transfer stops).
 */
public final class DownloadStopTouchListener implements View.OnTouchListener {
    public final RefreshClickListener click;

    public DownloadStopTouchListener(long messageId, ChatCursorAdapter adapter, FileChannel transfer, ImageView actionView, ImageView cancelView) {
        this.click = new RefreshClickListener(messageId, adapter, transfer, actionView, cancelView);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        click.onClick(v);
        return false;
    }
}
