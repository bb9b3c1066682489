/*
 * Resets the video share screen's widgets after streaming stops. It is a Runnable so it can be
 * posted to the thread that owns the views. Kind 0 restores the start icon, zeroes the elapsed
 * time, shows the total from the configured limit, clears users, shows a stop toast and may drop
 * the keep-screen-on flag. Any other kind disables recording and hides the preview behind the
 * termination view. It shows channel info only when a description exists and toasts only if
 * playback had been requested.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class VideoShareStateUpdater implements Runnable {
    public final int kind;
    public final VideoChannelTask presenter;

    public VideoShareStateUpdater(VideoChannelTask videoChannelTask, int kind) {
        this.kind = kind;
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
                // A null CharSequence leaves the TextView empty, the same as the empty string used
                // for the channel name.
                shareActivity.lockerNameText.setText((CharSequence) null);
                shareActivity.channelTypeIcon.setVisibility(View.INVISIBLE);
                shareActivity.senderIcon.setVisibility(View.GONE);
                shareActivity.channelNameText.setText("");
                shareActivity.playIcon.setImageResource(R.drawable.video_share_start_n);
                shareActivity.infoView.setVisibility(View.VISIBLE);
                shareActivity.usersLayout.setVisibility(View.VISIBLE);
                shareActivity.playIcon.setEnabled(true);
                shareActivity.playTimeText.setText("00:00:00");
                // The limit is divided by 1000 below, so it is in milliseconds; zero or less
                // leaves totalTimeText unchanged.
                int totalTime = RootActivity.appContextHolder.videoShareTimeLimit;
                if (totalTime > 0) {
                    // Whole seconds rounded up. For example, 3725001 gives 3726, shown as
                    // 01:02:06. Hours are not limited to two digits.
                    int ceil = (int) Math.ceil(totalTime / 1000.0);
                    TextView totalTimeText = shareActivity.totalTimeText;
                    totalTimeText.setText(String.format("%02d:%02d:%02d", Integer.valueOf((ceil / 60) / 60), Integer.valueOf((ceil / 60) % 60), Integer.valueOf(ceil % 60)));
                    shareActivity.totalTimeText.setTextColor(shareActivity.getResources().getColor(R.color.white));
                }
                // The list and map are cleared together and the adapter is notified, so the
                // visible list empties at once.
                shareActivity.userList.clear();
                shareActivity.userMap.clear();
                shareActivity.userAdapter.notifyDataSetChanged();
                // The list was just cleared, so its size is 0 here. The label shows only the Users
                // string, and the badge is emptied and hidden.
                if (shareActivity.userList.size() > 0) {
                    shareActivity.joinedCountText.setText(shareActivity.getString(R.string.Users) + "(" + shareActivity.userList.size() + ")");
                    shareActivity.userCountBadge.setText("" + shareActivity.userList.size());
                    shareActivity.userCountBadge.setVisibility(View.VISIBLE);
                } else {
                    shareActivity.joinedCountText.setText(shareActivity.getString(R.string.Users));
                    shareActivity.userCountBadge.setText("");
                    shareActivity.userCountBadge.setVisibility(View.GONE);
                }
                shareActivity.refreshUsersIfVisible();
                Toast.makeText(shareActivity.getApplicationContext(), shareActivity.getString(R.string.StoppedVideoPlay), Toast.LENGTH_SHORT).show();
                // Redraws lock info for the foreground channel after the lock name was cleared
                // above.
                shareActivity.showLockInfo(shareActivity.foregroundChannel);
                if (!RootActivity.appState.keepScreenOn) {
                    // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON. It is cleared only
                    // when the app state does not ask to keep the screen on.
                    shareActivity.getWindow().clearFlags(128);
                    return;
                }
                return;
            default:
                VideoShareActivity videoShareActivity = videoChannelTask.activity;
                videoShareActivity.recordIcon.setImageResource(R.drawable.selector_btn_rec);
                videoShareActivity.recordIcon.setEnabled(false);
                videoShareActivity.liveIcon.setImageResource(R.drawable.video_live_off);
                videoShareActivity.playIcon.setImageResource(R.drawable.video_play_n);
                // A receiver's previewSurface is null after prepareReceiver.
                if (videoShareActivity.previewSurface != null)
                    videoShareActivity.previewSurface.setVisibility(View.GONE);
                videoShareActivity.terminationView.setVisibility(View.VISIBLE);
                videoShareActivity.lockerNameText.setText((CharSequence) null);
                videoShareActivity.channelTypeIcon.setVisibility(View.INVISIBLE);
                videoShareActivity.senderIcon.setVisibility(View.GONE);
                videoShareActivity.channelNameText.setText("");
                // Null and empty descriptions are treated alike and hide the info view; any other
                // text shows it.
                if (videoChannelTask.event.channel.getChannelDescription() == null || videoChannelTask.event.channel.getChannelDescription().equals("")) {
                    videoShareActivity.infoView.setVisibility(View.GONE);
                } else {
                    videoShareActivity.infoView.setVisibility(View.VISIBLE);
                }
                // Button state 103 is set before the log line, which names it PLAY_VIDEO.
                videoShareActivity.buttonState = 103;
                videoShareActivity.playTimeText.setText("00:00:00");
                DLog.log(videoShareActivity.logTag, "buttonStatus : PLAY_VIDEO (onVideoChannelStopped)");
                videoShareActivity.userList.clear();
                videoShareActivity.userMap.clear();
                videoShareActivity.userAdapter.notifyDataSetChanged();
                if (videoShareActivity.userList.size() > 0) {
                    videoShareActivity.joinedCountText.setText(videoShareActivity.getString(R.string.Users) + "(" + videoShareActivity.userList.size() + ")");
                    videoShareActivity.userCountBadge.setText("" + videoShareActivity.userList.size());
                    videoShareActivity.userCountBadge.setVisibility(View.VISIBLE);
                } else {
                    videoShareActivity.joinedCountText.setText(videoShareActivity.getString(R.string.Users));
                    videoShareActivity.userCountBadge.setText("");
                    videoShareActivity.userCountBadge.setVisibility(View.GONE);
                }
                DLog.log(videoShareActivity.logTag, "onVideoChannelStreamStopped videoShareUserList : " + videoShareActivity.userList);
                videoShareActivity.refreshUsersIfVisible();
                // The record button is disabled a second time after refreshUsersIfVisible, so it
                // ends disabled even if that call changed it.
                videoShareActivity.recordIcon.setEnabled(false);
                // The stop toast appears only when playback had been requested. The flag is then
                // reset, so a later stop without a new request stays silent.
                if (videoShareActivity.playRequested) {
                    Toast.makeText(videoShareActivity.getApplicationContext(), videoShareActivity.getString(R.string.StoppedVideoPlay), Toast.LENGTH_SHORT).show();
                    videoShareActivity.playRequested = false;
                }
                videoShareActivity.showLockInfo(videoShareActivity.foregroundChannel);
                return;
        }
    }
}
