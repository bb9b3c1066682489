/*
 * Click handler for a failed upload row that asks the user to confirm a retry. It holds the file
 * name, path, preview and stop views, progress bar, and message and channel ids for the dialog's
 * listeners, each of which receives this object. Both actions show the same Retry/Cancel dialog.
 * Action 0 wires FileUploadClickListener2 and any other action wires FileUploadClickListener4.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.util.CustomProgress;

public final class RetryUploadClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final String fileName;
    public final String filePath;
    public final ImageView previewView;
    public final ImageView stopView;
    public final CustomProgress progressBar;
    public final long messageId;
    public final long channelId;
    public final int action;

    public RetryUploadClickListener(ChatAdapter adapter, String fileName, String str, ImageView iv, ImageView iv2, CustomProgress cp, long messageId, long channelId, int type) {
        this.action = type;
        this.adapter = adapter;
        this.fileName = fileName;
        this.filePath = str;
        this.previewView = iv;
        this.stopView = iv2;
        this.progressBar = cp;
        this.messageId = messageId;
        this.channelId = channelId;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                Context activity = this.adapter.activity;
                // When the adapter's isTapAllowed returns false, the tap is ignored and no dialog
                // appears; the same check guards both branches.
                if (this.adapter.isTapAllowed()) {
                    ((RootActivity) activity).showOkCancelDialog(activity.getString(R.string.RetryUpload), "", activity.getString(R.string.Retry), activity.getString(R.string.Cancel), new FileUploadClickListener2(this, 0), new FileUploadClickListener2(this, 1));
                    return;
                }
                return;
            default:
                Context activity2 = this.adapter.activity;
                if (this.adapter.isTapAllowed()) {
                    ((RootActivity) activity2).showOkCancelDialog(activity2.getString(R.string.RetryUpload), "", activity2.getString(R.string.Retry), activity2.getString(R.string.Cancel), new FileUploadClickListener4(this, 0), new FileUploadClickListener4(this, 1));
                    return;
                }
                return;
        }
    }
}
