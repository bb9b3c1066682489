/*
 * Casts the adapter's context to RootActivity, so the list must be built with one. The dialog
 * appears only when canRefresh returns true. It shows the UploadFailed string, a line break and
 * then the stored error message, with an OK button.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

/**
 * The thumbnail of a video whose upload failed (status 80): shows the server's error message.
 */
public final class FailedUploadClickListener implements View.OnClickListener {
    public final VideoUploadListAdapter adapter;
    public final int recordId;
    public final String errorMessage;
    public final String path;

    public FailedUploadClickListener(VideoUploadListAdapter adapter, int recordId, String errorMessage, String path) {
        this.adapter = adapter;
        this.recordId = recordId;
        this.errorMessage = errorMessage;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        RootActivity activity = (RootActivity) adapter.context;
        if (adapter.canRefresh()) {
            // A null errorMessage prints as the word null after the line break.
            activity.showOkDialog(activity.getString(R.string.UploadFailed) + "\n" + errorMessage, activity.getString(R.string.OK), null);
        }
    }
}
