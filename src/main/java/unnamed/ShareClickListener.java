/*
 * Handles clicks on a video share screen, reached through the host listener's activity field.
 * Every mode stops the video and then finishes that activity.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.VideoShareActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final VideoShareClickListener3 host;
    public final int mode;

    public ShareClickListener(VideoShareClickListener3 videoShareClickListener3, int mode) {
        this.mode = mode;
        this.host = videoShareClickListener3;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VideoShareActivity activity = this.host.activity;
                activity.stopVideo();
                activity.finish();
                return;
            // Any non-zero mode also calls setForeground(false) on the activity's video channel
            // controller, when one is set, before finishing.
            default:
                VideoShareActivity activity2 = this.host.activity;
                activity2.stopVideo();
                VideoChannelController videoChannelController = activity2.videoChannel;
                if (videoChannelController != null) {
                    videoChannelController.setForeground(false);
                }
                activity2.finish();
                return;
        }
    }
}
