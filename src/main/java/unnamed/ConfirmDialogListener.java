package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * OK of the video share screen's confirmations: mode 0 replaces the channel's running video
 * share, modes 1 and 2 share over a slow network. The dialog closes and the share starts, after
 * the description dialog when SOS needs one and none was entered.
 */
public final class ConfirmDialogListener implements View.OnClickListener {
    public final VideoShareActivity activity;
    public final VideoChannelController mediaSession;
    public final int mode;

    public ConfirmDialogListener(VideoShareActivity activity, VideoChannelController mediaSession, int mode) {
        this.activity = activity;
        this.mediaSession = mediaSession;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissPopup();
        String tag = this.activity.emptyText;
        if (RootActivity.appState.sosActive && (tag == null || tag.isEmpty())) {
            this.activity.showVideoDescriptionDialog2(true);
        } else {
            this.activity.startAudioSession();
            this.mediaSession.createChannel(tag == null ? "" : tag);
        }
    }
}
