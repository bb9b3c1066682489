package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

/**
 * The button of a video waiting to upload (status 40) in the upload list: asks whether the video
 * is to stay un-uploaded; yes (ActionClickListener5 kind 1) marks it 90 and hides the button, no
 * (kind 0) only closes the question. The dialog is kept in the activity's connectionHelper.
 */
public final class UploadButtonClickListener implements View.OnClickListener {
    public final VideoUploadListAdapter adapter;
    public final int status;
    public final String userId;
    public final int key;
    public final LinearLayout statusView;

    public UploadButtonClickListener(VideoUploadListAdapter adapter, int status, String path, int recordId, LinearLayout buttonLayout) {
        this.adapter = adapter;
        this.status = status;
        this.userId = path;
        this.key = recordId;
        this.statusView = buttonLayout;
    }

    @Override
    public final void onClick(View view) {
        RootActivity activity = (RootActivity) adapter.context;
        if (!adapter.canRefresh()) {
            return;
        }
        View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null);
        String name = userId.substring(userId.lastIndexOf("/") + 1);
        ((TextView) dialogView.findViewById(R.id.dialog_title)).setText("'" + name + "'\n" + activity.getString(R.string.AskUnUpload));
        ((TextView) dialogView.findViewById(R.id.txt_delete_button)).setText(activity.getString(R.string.Yes));
        ((TextView) dialogView.findViewById(R.id.txt_cancel_button)).setText(activity.getString(R.string.No));
        dialogView.findViewById(R.id.txt_delete_button).setOnClickListener(new ActionClickListener5(this, 1));
        dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new ActionClickListener5(this, 0));
        activity.connectionHelper = new AlertDialog.Builder(activity).setView(dialogView).show();
    }
}
