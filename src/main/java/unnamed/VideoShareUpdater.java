package unnamed;

import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;

/**
 * The video share screen's updates on the UI thread, by kind: 0, 1 and 15 (login, call status,
 * reconnect) show the foreground channel's locker; 2 and 3 (the shared video was dropped) and 4,
 * 13 and 14 (player stopped, channel closed, disconnected) return to the play state; 5 to 9 and 16
 * refresh the joined count; 10 is this sender's share running, 11 the played video running and
 * 12 the screen back at the share start.
 */
public final class VideoShareUpdater implements Runnable {
    public final VideoShareActivity activity;
    public final int kind;

    public VideoShareUpdater(VideoShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VideoShareActivity activity = this.activity;
        switch (this.kind) {
            case 0:
            case 1:
            case 15:
                if (activity.foregroundChannel != null) {
                    activity.showLockerInfo(activity.foregroundChannel);
                }
                return;
            case 2:
            case 3:
                Toast.makeText(activity, activity.getString(R.string.EndedVideoSharing), Toast.LENGTH_SHORT).show();
            case 4:
            case 13:
            case 14:
                // The play view hides and the play button starts the next play.
                activity.playView.setVisibility(View.GONE);
                activity.playButton.setImageResource(R.drawable.video_play_n);
                activity.recordButton.setEnabled(false);
                activity.shareState = 103;
                return;
            case 10:
                activity.playButton.setImageResource(R.drawable.video_share_stop_n);
                activity.senderNameView.setText(activity.videoChannel.channel.getOwnerName());
                // The screen is kept on while this device shares.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return;
            case 11:
                activity.playView.setVisibility(View.VISIBLE);
                activity.playButton.setImageResource(R.drawable.video_stop_n);
                activity.recordButton.setEnabled(true);
                activity.shareState = 104;
                activity.senderNameView.setText(activity.videoChannel.channel.getOwnerName());
                return;
            case 12:
                activity.playButton.setImageResource(R.drawable.video_share_start_n);
                activity.playButton.setEnabled(true);
                activity.senderNameView.setText("");
                return;
            default:
                // Users(n) with n joined, or the bare label when nobody has joined.
                VideoChannelController channel = activity.videoChannel;
                int count = channel != null ? channel.parameters.size() : 0;
                activity.joinedCountView.setText(count > 0 ? activity.getString(R.string.Users) + "(" + count + ")" : activity.getString(R.string.Users));
                activity.usersCountView.setText(count > 0 ? "" + count : "");
                return;
        }
    }
}
