package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.VideoShareActivity;

/**
 * OK of the video share screen's exit question (terminate area and button): kind 0 was asked
 * while sending, kind 1 while playing, whose stream stops first. The channel is released and the
 * screen finishes.
 */
public final class ExitConfirmListener implements View.OnClickListener {
    public final VideoShareClickListener3 owner;
    public final int kind;

    public ExitConfirmListener(VideoShareClickListener3 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        VideoShareActivity activity = this.owner.activity;
        activity.dismissPopup();
        if (this.kind == 1 && activity.videoChannel != null) {
            activity.videoChannel.stopStream();
        }
        activity.releaseChannel();
        activity.finish();
    }
}
