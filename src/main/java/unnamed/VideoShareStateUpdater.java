package unnamed;

import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;
import com.lorletra.propttsdk.utils.DLog;

/**
 * kind 0 resets the screen to the share-start state. Any other kind resets it to the play state
 * after the channel stream stops.
 */
public final class VideoShareStateUpdater implements Runnable {
    public final int kind;
    public final VideoChannelTask presenter;

    public VideoShareStateUpdater(VideoChannelTask videoChannelTask, int i) {
        this.kind = i;
        this.presenter = videoChannelTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        VideoChannelTask videoChannelTask = this.presenter;
        switch (kind) {
            case 0:
                VideoShareActivity shareActivity = videoChannelTask.activity;
                shareActivity.liveIcon.setImageResource(R.drawable.video_live_off);
                shareActivity.statusText.setText((CharSequence) null);
                // 4 is INVISIBLE, which keeps the badge's layout space, and 8 is GONE.
                shareActivity.liveBadge.setVisibility(4);
                shareActivity.hintView.setVisibility(8);
                shareActivity.channelText.setText("");
                shareActivity.playButton.setImageResource(R.drawable.video_share_start_n);
                shareActivity.infoView.setVisibility(0);
                shareActivity.listPanel.setVisibility(0);
                shareActivity.shareButton.setEnabled(true);
                shareActivity.elapsedText.setText("00:00:00");
                // Read as milliseconds. Only a positive value updates totalTimeText; otherwise it
                // keeps its previous text.
                int totalTime = RootActivity.appContextHolder.displayWidth;
                if (totalTime > 0) {
                    // totalTime / 1000 is integer division, giving whole seconds rounded down. For
                    // example, 3725999 gives 3725, shown as 01:02:05. Hours are not limited to two
                    // digits.
                    int ceil = (int) Math.ceil(totalTime / 1000);
                    TextView totalTimeText = shareActivity.totalTimeText;
                    totalTimeText.setText(String.format("%02d:%02d:%02d", Integer.valueOf((ceil / 60) / 60), Integer.valueOf((ceil / 60) % 60), Integer.valueOf(ceil % 60)));
                    shareActivity.totalTimeText.setTextColor(shareActivity.getResources().getColor(R.color.white));
                }
                shareActivity.shareUsers.clear();
                shareActivity.shareUserIds.clear();
                shareActivity.userAdapter.notifyDataSetChanged();
                if (shareActivity.shareUsers.size() > 0) {
                    shareActivity.usersLabel.setText(shareActivity.getString(R.string.Users) + "(" + shareActivity.shareUsers.size() + ")");
                    shareActivity.usersCountText.setText("" + shareActivity.shareUsers.size());
                    shareActivity.usersCountText.setVisibility(0);
                } else {
                    shareActivity.usersLabel.setText(shareActivity.getString(R.string.Users));
                    shareActivity.usersCountText.setText("");
                    shareActivity.usersCountText.setVisibility(8);
                }
                shareActivity.updateControls();
                Toast.makeText(shareActivity.getApplicationContext(), shareActivity.getString(R.string.StoppedVideoPlay), 0).show();
                shareActivity.applyStatus(shareActivity.lastStatus);
                // 128 is FLAG_KEEP_SCREEN_ON. It is cleared only when the keepScreenOn setting is
                // off.
                if (!RootActivity.appConfig2.keepScreenOn) {
                    shareActivity.getWindow().clearFlags(128);
                    return;
                }
                return;
            default:
                VideoShareActivity videoShareActivity = videoChannelTask.activity;
                videoShareActivity.recordButton.setImageResource(R.drawable.selector_btn_rec);
                videoShareActivity.recordButton.setEnabled(false);
                videoShareActivity.liveIcon.setImageResource(R.drawable.video_live_off);
                videoShareActivity.playButton.setImageResource(R.drawable.video_play_n);
                videoShareActivity.previewView.setVisibility(8);
                videoShareActivity.stopView.setVisibility(0);
                videoShareActivity.statusText.setText((CharSequence) null);
                videoShareActivity.liveBadge.setVisibility(4);
                videoShareActivity.hintView.setVisibility(8);
                videoShareActivity.channelText.setText("");
                // The info view is shown only when the channel description is non-null and
                // non-empty.
                if (videoChannelTask.event.channel.getChannelDescription() == null || videoChannelTask.event.channel.getChannelDescription().equals("")) {
                    videoShareActivity.infoView.setVisibility(8);
                } else {
                    videoShareActivity.infoView.setVisibility(0);
                }
                // The log line below names status 103 as PLAY_VIDEO.
                videoShareActivity.buttonStatus = 103;
                videoShareActivity.elapsedText.setText("00:00:00");
                DLog.log(videoShareActivity.logTag, "buttonStatus : PLAY_VIDEO (onVideoChannelStopped)");
                videoShareActivity.shareUsers.clear();
                videoShareActivity.shareUserIds.clear();
                videoShareActivity.userAdapter.notifyDataSetChanged();
                if (videoShareActivity.shareUsers.size() > 0) {
                    videoShareActivity.usersLabel.setText(videoShareActivity.getString(R.string.Users) + "(" + videoShareActivity.shareUsers.size() + ")");
                    videoShareActivity.usersCountText.setText("" + videoShareActivity.shareUsers.size());
                    videoShareActivity.usersCountText.setVisibility(0);
                } else {
                    videoShareActivity.usersLabel.setText(videoShareActivity.getString(R.string.Users));
                    videoShareActivity.usersCountText.setText("");
                    videoShareActivity.usersCountText.setVisibility(8);
                }
                DLog.log(videoShareActivity.logTag, "onVideoChannelStreamStopped videoShareUserList : " + videoShareActivity.shareUsers);
                videoShareActivity.updateControls();
                // Disabled again after updateControls so the record button stays off whatever
                // updateControls set.
                videoShareActivity.recordButton.setEnabled(false);
                // The toast shows only when toastShown is set. Clearing the flag keeps later stops
                // silent until it is set again.
                if (videoShareActivity.toastShown) {
                    Toast.makeText(videoShareActivity.getApplicationContext(), videoShareActivity.getString(R.string.StoppedVideoPlay), 0).show();
                    videoShareActivity.toastShown = false;
                }
                // Reapplies the saved status after the reset above.
                videoShareActivity.applyStatus(videoShareActivity.lastStatus);
                return;
        }
    }
}
