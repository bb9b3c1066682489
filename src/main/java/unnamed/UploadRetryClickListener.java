/*
 * Holds the file details and views that the retry dialog's button listeners need. A click shows an
 * OK/Cancel retry dialog, but only while the adapter reports that its interval has elapsed; other
 * clicks are ignored. Each button gets a listener built from this object, with index 0 for the
 * Retry button and 1 for the Cancel button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.util.CustomProgress;

/**
 * Confirmation dialog before retrying an upload. Mode 0 wires both dialog buttons to UploadClickListener;
 * any other mode uses FileUploadClickListener5.
 */
public final class UploadRetryClickListener implements View.OnClickListener {
    public final int mode;
    public final ChatCursorAdapter adapter;
    public final String fileName;
    public final String filePath;
    public final ImageView thumbnailView;
    public final ImageView previewView;
    public final CustomProgress progress;
    /**
     * Passed on to the button listeners through this object along with the file size. It is not
     * read by onClick itself.
     */
    public final long messageId;
    public final long fileSize;

    public UploadRetryClickListener(ChatCursorAdapter adapter, String fileName, String filePath,
                                    ImageView thumbnailView, ImageView previewView, CustomProgress progress,
                                    long messageId, long fileSize, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.fileName = fileName;
        this.filePath = filePath;
        this.thumbnailView = thumbnailView;
        this.previewView = previewView;
        this.progress = progress;
        this.messageId = messageId;
        this.fileSize = fileSize;
    }

    @Override
    public final void onClick(View view) {
        int i = mode;
        ChatCursorAdapter holder = adapter;
        switch (i) {
            case 0:
                // The adapter's context must be a RootActivity, because it is cast to one to show
                // the dialog.
                Context context = holder.context;
                // When the interval has not elapsed, the click does nothing and no dialog is
                // shown.
                if (holder.isIntervalElapsed()) {
                    ((RootActivity) context).showOkCancelDialog(context.getString(R.string.RetryUpload), "", context.getString(R.string.Retry), context.getString(R.string.Cancel), new UploadClickListener(this, 0), new UploadClickListener(this, 1));
                    break;
                }
                break;
            default:
                Context context2 = holder.context;
                if (holder.isIntervalElapsed()) {
                    ((RootActivity) context2).showOkCancelDialog(context2.getString(R.string.RetryUpload), "", context2.getString(R.string.Retry), context2.getString(R.string.Cancel), new FileUploadClickListener5(this, 0), new FileUploadClickListener5(this, 1));
                    break;
                }
                break;
        }
    }
}
