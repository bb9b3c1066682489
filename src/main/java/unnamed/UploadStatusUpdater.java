/*
 * Reports the outcome of an upload on the activity's status text, after hiding the progress
 * indicator. A mode of 0 writes a green success line. Any other mode writes a red failure line and
 * re-enables the second view. The text starts with the file kind taken from fileType and ends with
 * the file name. It changes views directly, so it has to run on the UI thread.
 */
package unnamed;

import com.lorletra.proptt.embedded.R;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoUploadActivity;

public final class UploadStatusUpdater implements Runnable {
    public final int mode;
    public final RootActivity activity;
    public final int fileType;
    public final String fileName;

    public UploadStatusUpdater(RootActivity videoUploadActivity, int fileType, String fileName, int mode) {
        this.mode = mode;
        this.activity = videoUploadActivity;
        this.fileType = fileType;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String fileName = this.fileName;
        int fileType = this.fileType;
        RootActivity videoUploadActivity = this.activity;
        // The phone and the embedded VideoUploadActivity show the result in the same two views.
        TextView lockerNameText;
        View switchCameraButton;
        // Any RootActivity that is not the phone VideoUploadActivity is cast to the embedded one,
        // so only these two activity types can be passed in.
        if (videoUploadActivity instanceof VideoUploadActivity) {
            lockerNameText = ((VideoUploadActivity) videoUploadActivity).lockerNameText;
            switchCameraButton = ((VideoUploadActivity) videoUploadActivity).switchCameraButton;
        } else {
            lockerNameText = ((com.lorletra.proptt.embedded.ui.VideoUploadActivity) videoUploadActivity).lockerNameText;
            switchCameraButton = ((com.lorletra.proptt.embedded.ui.VideoUploadActivity) videoUploadActivity).switchCameraButton;
        }
        // Only 0 counts as success; every other mode, negative values included, takes the failure
        // branch.
        switch (mode) {
            case 0: {
                videoUploadActivity.hideProgress();
                String typeName;
                // fileType 10 maps to Video and 20 to Audio; every other value, including 0, is
                // shown as Picture.
                if (fileType == 10) {
                    typeName = videoUploadActivity.getString(R.string.Video);
                } else if (fileType == 20) {
                    typeName = videoUploadActivity.getString(R.string.Audio);
                } else {
                    typeName = videoUploadActivity.getString(R.string.Picture);
                }
                // For example, type 20 and file clip.m4a give the Audio string, a space, the
                // UploadSuccess string, then " - clip.m4a".
                String message = typeName + " " + videoUploadActivity.getString(R.string.UploadSuccess) + " - " + fileName;
                lockerNameText.setText(message);
                lockerNameText.setTextColor(videoUploadActivity.getResources().getColor(android.R.color.holo_green_dark));
                return;
            }
            default: {
                videoUploadActivity.hideProgress();
                String typeName;
                if (fileType == 10) {
                    typeName = videoUploadActivity.getString(R.string.Video);
                } else if (fileType == 20) {
                    typeName = videoUploadActivity.getString(R.string.Audio);
                } else {
                    typeName = videoUploadActivity.getString(R.string.Picture);
                }
                String message = typeName + " " + videoUploadActivity.getString(R.string.UploadFailed) + " - " + fileName;
                lockerNameText.setText(message);
                lockerNameText.setTextColor(videoUploadActivity.getResources().getColor(android.R.color.holo_red_dark));
                // Only the failure branch re-enables this view; on success its enabled state stays
                // as it was.
                switchCameraButton.setEnabled(true);
                return;
            }
        }
    }
}
