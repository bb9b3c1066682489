package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;

/**
 * The OK button of a question the phone and embedded screens ask. Kind 17: removing a member from
 * the channel of a user card was confirmed; 22: the shared video channel is gone, the share screen
 * closes; 24: sharing on a slow network was confirmed, it starts; 27 (embedded) and 28 (phone):
 * leaving the video upload screen while recording was confirmed, the recording ends (the service
 * is told) and the screen closes.
 */
public final class DeleteConfirmListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public DeleteConfirmListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 17: {
                ChatMenuClickListener listener = (ChatMenuClickListener) owner;
                ((RootActivity) listener.menu.context).dismissPopup();
                ProPttChannelController channel = listener.menu.channel;
                if (channel != null && channel.channel != null) {
                    channel.channel.unsubscribe(listener.roomId);
                }
                listener.menu.dismiss();
                return;
            }
            case 22: {
                VideoShareActivity activity = ((VideoShareRunnable) owner).activity;
                activity.dismissPopup();
                activity.finish();
                return;
            }
            case 24: {
                VideoShareActivity activity = ((VideoShareRunnable) owner).activity;
                activity.dismissPopup();
                activity.startAudioSession();
                activity.videoChannel.createChannel(activity.lastVideoDescription);
                return;
            }
            case 27: {
                com.lorletra.proptt.embedded.ui.VideoUploadActivity activity = ((VideoUploadClickListener) owner).activity;
                activity.dismissPopup();
                activity.finishRecording(true);
                activity.finish();
                return;
            }
            default: {
                com.lorletra.proptt.ui.VideoUploadActivity activity = ((ClickHandler) owner).activity;
                activity.dismissPopup();
                activity.stopVideoRecording(true);
                activity.finish();
            }
        }
    }
}
