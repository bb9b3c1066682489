/*
 * Runs one of fifteen numbered UI updates, or a default play-button action, on a
 * VideoShareActivity, chosen by the action code fixed at construction. Every branch reads and
 * writes the activity's views, buttonState and channel fields directly. Case 0 does not change the
 * UI itself: it posts an ActionRunnable with code 8 to the UI thread. Cases 0 to 2 print and
 * swallow any exception, and the other branches let exceptions propagate.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class VideoShareRunnable implements Runnable {
    /**
     * Selects the branch of run(). Codes outside 0 to 14 fall to the default play-button handling.
     */
    public final int action;
    public final VideoShareActivity activity;

    public VideoShareRunnable(VideoShareActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.action;
        VideoShareActivity videoShareActivity = this.activity;
        switch (i) {
            case 0:
                try {
                    // Posts only when a foreground channel exists. With none, nothing happens.
                    if (videoShareActivity.foregroundChannel != null) {
                        videoShareActivity.runOnUiThread(new ActionRunnable(this, 8));
                    }
                    return;
                } catch (Exception exc) {
                    exc.printStackTrace();
                    return;
                }
            case 1:
                try {
                    // Refreshes users first, then shows lock info only when the channel's type
                    // string is exactly "1". Any exception, such as one from a null
                    // currentActivity or channel, is printed and dropped.
                    videoShareActivity.refreshUsersIfVisible();
                    if (videoShareActivity.currentActivity.foregroundChannel.getType().equals("1")) {
                        videoShareActivity.showLockInfo(videoShareActivity.currentActivity.foregroundChannel);
                    }
                    return;
                } catch (Exception exc2) {
                    exc2.printStackTrace();
                    return;
                }
            case 2:
                try {
                    // Does the same work as case 1, but checks currentActivity and its foreground
                    // channel for null first and returns quietly if either is missing.
                    VideoShareActivity videoShareActivity2 = videoShareActivity.currentActivity;
                    if (videoShareActivity2 != null) {
                        if (videoShareActivity2.foregroundChannel != null) {
                            videoShareActivity.refreshUsersIfVisible();
                            if (videoShareActivity.currentActivity.foregroundChannel.getType().equals("1")) {
                                videoShareActivity.showLockInfo(videoShareActivity.currentActivity.foregroundChannel);
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception exc3) {
                    exc3.printStackTrace();
                    return;
                }
            case 3:
                videoShareActivity.refreshUsersIfVisible();
                return;
            case 4:
                // Switches to the ended state: the player is hidden, the termination view is shown
                // and buttonState becomes 103, which the default branch ignores. Case 6 does
                // exactly the same.
                videoShareActivity.videoPlayView.setVisibility(View.GONE);
                videoShareActivity.terminationView.setVisibility(View.VISIBLE);
                videoShareActivity.playIcon.setImageResource(R.drawable.video_play_n);
                videoShareActivity.buttonState = 103;
                Toast.makeText(videoShareActivity, videoShareActivity.getString(R.string.EndedVideoSharing), Toast.LENGTH_SHORT).show();
                return;
            case 5:
                videoShareActivity.refreshUsersIfVisible();
                return;
            case 6:
                videoShareActivity.videoPlayView.setVisibility(View.GONE);
                videoShareActivity.terminationView.setVisibility(View.VISIBLE);
                videoShareActivity.playIcon.setImageResource(R.drawable.video_play_n);
                videoShareActivity.buttonState = 103;
                Toast.makeText(videoShareActivity, videoShareActivity.getString(R.string.EndedVideoSharing), Toast.LENGTH_SHORT).show();
                return;
            case 7:
                videoShareActivity.refreshUsersIfVisible();
                return;
            // Cases 8 and 9 both only reset playback.
            case 8:
                videoShareActivity.resetPlayback();
                return;
            case 9:
                videoShareActivity.resetPlayback();
                return;
            case 10:
                // Sharing has started: the live icon turns on, the play icon becomes the stop
                // control, the list button is hidden, the button is disabled and the owner name
                // comes from the video channel.
                videoShareActivity.liveIcon.setImageResource(R.drawable.video_live_on);
                videoShareActivity.playIcon.setImageResource(R.drawable.video_share_stop_n);
                videoShareActivity.videoListButton.setVisibility(View.GONE);
                videoShareActivity.button.setEnabled(false);
                videoShareActivity.terminationView.setVisibility(View.GONE);
                videoShareActivity.extraView.setVisibility(View.GONE);
                videoShareActivity.ownerText.setText(videoShareActivity.videoChannel.channel.getOwnerName());
                videoShareActivity.channelTypeIcon.setVisibility(View.VISIBLE);
                videoShareActivity.previewSurface.setVisibility(View.VISIBLE);
                // Maps lockLevel to a channel icon: 0 to window_ch_a, 1 to window_ch_b, 2 to
                // window_ch_c and 3 to window_ch_one. Any other level leaves the icon visible with
                // whatever image it already had.
                int i522 = videoShareActivity.foregroundChannel.lockLevel;
                if (i522 != 0) {
                    if (i522 != 1) {
                        if (i522 != 2) {
                            if (i522 == 3) {
                                videoShareActivity.channelTypeIcon.setVisibility(View.VISIBLE);
                                videoShareActivity.channelTypeIcon.setImageResource(R.drawable.window_ch_one);
                            }
                        } else {
                            videoShareActivity.channelTypeIcon.setVisibility(View.VISIBLE);
                            videoShareActivity.channelTypeIcon.setImageResource(R.drawable.window_ch_c);
                        }
                    } else {
                        videoShareActivity.channelTypeIcon.setVisibility(View.VISIBLE);
                        videoShareActivity.channelTypeIcon.setImageResource(R.drawable.window_ch_b);
                    }
                } else {
                    videoShareActivity.channelTypeIcon.setVisibility(View.VISIBLE);
                    videoShareActivity.channelTypeIcon.setImageResource(R.drawable.window_ch_a);
                }
                videoShareActivity.refreshUsersIfVisible();
                // FLAG_KEEP_SCREEN_ON is added only while keepScreenOn is false. Nothing in
                // this class clears it.
                if (!RootActivity.appState.keepScreenOn) {
                    videoShareActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                return;
            case 11:
                // A started channel is playing. buttonState becomes 104, so the next
                // default-branch run stops the stream.
                videoShareActivity.videoPlayView.setVisibility(View.VISIBLE);
                videoShareActivity.terminationView.setVisibility(View.GONE);
                videoShareActivity.playIcon.setImageResource(R.drawable.video_stop_n);
                videoShareActivity.liveIcon.setImageResource(R.drawable.video_live_on);
                videoShareActivity.buttonState = 104;
                DLog.log(videoShareActivity.logTag, "buttonStatus : STOP_VIDEO  (onVideoChannelStarted)");
                videoShareActivity.ownerText.setText(videoShareActivity.videoChannel.channel.getOwnerName());
                videoShareActivity.showLockedChannelSlot(videoShareActivity.foregroundChannel);
                videoShareActivity.findViewById(R.id.surface_preview).setVisibility(View.GONE);
                videoShareActivity.lockerNameText.setText("");
                videoShareActivity.refreshUsersIfVisible();
                // Recording is enabled when the auto-recording policy is null or exactly "1". Any
                // other value leaves recordIcon's enabled state untouched.
                String str = RootActivity.appContextHolder.autoRecordingPolicy;
                if (str == null || str.equals("1")) {
                    videoShareActivity.recordIcon.setEnabled(true);
                }
                return;
            case 12:
                // Shows an OK-only dialog whose message joins two strings with a newline. Its
                // listener is a DeleteConfirmListener with code 22 bound to this runnable.
                videoShareActivity.showInfoDialog(null, videoShareActivity.getString(R.string.VideoChannelDeleted1) + "\n" + videoShareActivity.getString(R.string.VideoChannelDeleted2), videoShareActivity.getString(R.string.OK), new DeleteConfirmListener(this, 22));
                return;
            case 13:
                // Locking is removed: the lock icon is disabled, playback is reset and lock info
                // is shown. The user list and user map are cleared together, and the adapter is
                // notified so the list view matches the emptied data.
                videoShareActivity.lockIcon.setImageResource(R.drawable.video_lock_disable);
                videoShareActivity.lockIcon.setEnabled(false);
                videoShareActivity.resetPlayback();
                videoShareActivity.showLockInfo(videoShareActivity.foregroundChannel);
                videoShareActivity.userList.clear();
                videoShareActivity.userMap.clear();
                videoShareActivity.userAdapter.notifyDataSetChanged();
                return;
            case 14:
                // Re-enables the lock control that case 13 disabled.
                videoShareActivity.lockIcon.setImageResource(R.drawable.video_lock_un);
                videoShareActivity.lockIcon.setEnabled(true);
                return;
            default:
                VideoShareActivity videoShareActivity2 = this.activity;
                // Only buttonState 101 and 104 act here. With 103 or any other state the click
                // returns without effect.
                int i6 = videoShareActivity2.buttonState;
                if (i6 == 101) {
                    PttRepository appState = RootActivity.appState;
                    // Network checks apply only outside oneToOneMode. In oneToOneMode the flow
                    // goes straight to the SOS description check.
                    if (!appState.oneToOneMode) {
                        boolean is2GNetwork = RootActivity.is2GNetwork(videoShareActivity2);
                        boolean is3GNetwork = RootActivity.is3GNetwork(videoShareActivity2);
                        // Leaving this block shows the confirmation dialog before sharing
                        askFirst:
                        {
                            // On 2G the dialog is always shown. For example, on 3G with
                            // QUALITY_HIGH the labelled break jumps to the dialog, while on 3G
                            // with a lower quality, or on neither 2G nor 3G, sharing proceeds
                            // below.
                            if (!is2GNetwork) {
                                if (is3GNetwork) {
                                    VideoQuality quality = RootActivity.appConfig2.videoQuality;
                                    if (quality == VideoQuality.QUALITY_HIGH || quality == VideoQuality.QUALITY_HIGHEST) {
                                        break askFirst;
                                    }
                                }
                                // While SOS is active a description is required. An empty one
                                // opens the description dialog instead of creating the channel.
                                if (RootActivity.appState.sosActive && videoShareActivity2.lastVideoDescription.isEmpty()) {
                                    videoShareActivity2.showVideoDescriptionDialog(true);
                                    return;
                                }
                                // The audio session is started before the channel is created with
                                // the last description.
                                videoShareActivity2.startAudioSession();
                                videoShareActivity2.videoChannel.createChannel(videoShareActivity2.lastVideoDescription);
                                return;
                            }
                        }
                        // The OK listener of this confirmation dialog is a DeleteConfirmListener
                        // with code 24.
                        videoShareActivity2.showOkCancelDialog(videoShareActivity2.getString(R.string.VideoShareDescription), "", videoShareActivity2.getString(R.string.OK), videoShareActivity2.getString(R.string.Cancel), new DeleteConfirmListener(this, 24), null);
                        return;
                    } else if (appState.sosActive && videoShareActivity2.lastVideoDescription.isEmpty()) {
                        videoShareActivity2.showVideoDescriptionDialog(true);
                        return;
                    } else {
                        videoShareActivity2.startAudioSession();
                        videoShareActivity2.videoChannel.createChannel(videoShareActivity2.lastVideoDescription);
                        return;
                    }
                } else if (i6 == 104) {
                    // playRequested is set before performClick. performClick runs the play icon's
                    // click listener synchronously on this thread, so that listener already sees
                    // the flag as true.
                    videoShareActivity2.playRequested = true;
                    videoShareActivity2.videoChannel.stopStream();
                    videoShareActivity2.playIcon.performClick();
                    return;
                } else {
                    return;
                }
        }
    }
}
