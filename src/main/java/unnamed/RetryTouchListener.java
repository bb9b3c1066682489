/*
 * Touch handler for a file row that offers to retry its download; it holds the row's views,
 * progress indicator and file details for the dialog listeners it creates. On touch it asks the
 * owning adapter whether a tap is allowed now and, if so, shows an OK/Cancel dialog through
 * RootActivity whose buttons get listener variants 0 and 1 bound to this object. It always returns
 * false, so the touch is never consumed.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.util.CustomProgress;

public final class RetryTouchListener implements View.OnTouchListener {
    public final int mode;
    public final BaseAdapter adapter;
    public final ImageView iconView;
    public final ImageView statusView;
    public final CustomProgress progress;
    public final long startTime;
    public final String fileName;
    public final String filePath;
    public final long fileSize;
    public final int index;

    /**
     * Every argument is only stored; mode decides which adapter class onTouch casts to, so it must
     * match the adapter passed in.
     */
    public RetryTouchListener(BaseAdapter baseAdapter, ImageView imageView, ImageView imageView2, CustomProgress customProgress, long startTime, String fileName, String filePath, long fileSize, int index, int mode) {
        this.mode = mode;
        this.adapter = baseAdapter;
        this.iconView = imageView;
        this.statusView = imageView2;
        this.progress = customProgress;
        this.startTime = startTime;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.index = index;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Mode 0 is the phone chat's row (ChatAdapter, FileDownloadClickListener3 starts the
        // download) and any other mode the embedded chat's (ChatCursorAdapter, DownloadClickListener).
        switch (this.mode) {
            case 0: {
                ChatAdapter chatAdapter = (ChatAdapter) this.adapter;
                Context context = chatAdapter.activity;
                // The adapter's context must be a RootActivity or the cast throws; when
                // isTapAllowed is false the touch does nothing.
                if (chatAdapter.isTapAllowed()) {
                    ((RootActivity) context).showOkCancelDialog(context.getString(R.string.RetryDownload), "", context.getString(R.string.Retry), context.getString(R.string.Cancel), new FileDownloadClickListener3(this, 0), new FileDownloadClickListener3(this, 1));
                }
                return false;
            }
            default: {
                ChatCursorAdapter historyAdapter = (ChatCursorAdapter) this.adapter;
                Context localActivity = historyAdapter.context;
                // isIntervalElapsed gates the dialog in the same way; when it returns false no
                // dialog opens.
                if (historyAdapter.isIntervalElapsed()) {
                    RootActivity rootActivity = (RootActivity) localActivity;
                    String playing = localActivity.getString(R.string.RetryDownload);
                    String retrySel = localActivity.getString(R.string.Retry);
                    String cancelSel = localActivity.getString(R.string.Cancel);
                    rootActivity.showOkCancelDialog(playing, "", retrySel, cancelSel, new DownloadClickListener(this, 0), new DownloadClickListener(this, 1));
                }
                return false;
            }
        }
    }
}
