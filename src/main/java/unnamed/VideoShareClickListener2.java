/*
 * Click handler whose index picks one of three actions on a video share screen. Index 0 tears
 * sharing down: it stops the stream, closes the channel through the static buddyStore, clears the
 * activity's sharing flags and detaches the channel's share manager. Index 1 and every other index
 * start the audio session and create a channel with the last description. Index 1 first opens the
 * description dialog instead when an SOS is active and no description is set.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;
import androidx.appcompat.app.AlertDialog;

public final class VideoShareClickListener2 implements View.OnClickListener {
    public final VideoShareActivity activity;
    public final int index;
    public final VideoChannelController controller;

    public VideoShareClickListener2(VideoShareActivity activity, VideoChannelController controller, int index) {
        this.activity = activity;
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.index;
        VideoChannelController controller = this.controller;
        VideoShareActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.dismissPopup();
                controller.stopStream();
                RootActivity.buddyStore.closeVideoChannel(controller.channel);
                activity.isSharingFlag = false;
                activity.channelOpened = false;
                // The status refresh is posted with VideoShareRunnable code 1 while the flags
                // above are already cleared, so it sees the stopped state.
                activity.runOnUiThread(new VideoShareRunnable(activity, 1));
                activity.refreshUsersIfVisible();
                controller.started = false;
                controller.channel.setVideoShareManager(null);
                return;
            case 1:
                // In SOS with no description yet, the description dialog opens and no
                // channel is created.
                if (RootActivity.appState.sosActive && activity.lastVideoDescription.isEmpty()) {
                    activity.showVideoDescriptionDialog(true);
                    return;
                }
                activity.startAudioSession();
                controller.createChannel(activity.lastVideoDescription);
                AlertDialog popupDialog = activity.connectionHelper;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                    // Clearing the field after dismiss means a later click finds null and skips
                    // the dismiss.
                    activity.connectionHelper = null;
                    return;
                }
                return;
            // Same as index 1, but without the SOS description check.
            default:
                activity.startAudioSession();
                controller.createChannel(activity.lastVideoDescription);
                AlertDialog popupDialog2 = activity.connectionHelper;
                if (popupDialog2 != null) {
                    popupDialog2.dismiss();
                    activity.connectionHelper = null;
                    return;
                }
                return;
        }
    }
}
