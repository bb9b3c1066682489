package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.VideoShareActivity;

/**
 * OK button of the video channel error dialogs on the shared VideoShareActivity, the twin of
 * VideoShareClickListener for the embedded screen: dismisses the popup, and whether video also
 * stops depends on type and, for types 0 and 1, on the channel type.
 */
public final class FullVideoShareClickListener implements View.OnClickListener {

    public final int type;
    public final DispatchRunnable holder;

    public FullVideoShareClickListener(DispatchRunnable holder, int type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        VideoShareActivity activity = (VideoShareActivity) this.holder.payload;
        VideoChannelController controller = (VideoChannelController) this.holder.target;
        activity.dismissPopup();
        switch (this.type) {
            case 0:
            case 1:
                // Video stops only when a controller exists and its channel type is 2.
                if (controller != null && controller.channel.getChannelType() == 2)
                    activity.stopCurrentVideo();
                return;
            case 2:
                return;
            default:
                activity.stopCurrentVideo();
                return;
        }
    }
}
