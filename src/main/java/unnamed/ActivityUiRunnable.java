/*
 * Carries out one of three UI updates on an activity, chosen by action. For 0 it checks the video
 * channel against an id and posts a follow-up runnable to the UI thread. For 1 it rotates and
 * resizes the video play view and refreshes the bitrate label. For any other value it refreshes
 * the lock countdown and the counters on the main screen. The constructor only stores its
 * arguments, and run casts the activity to the type its branch needs, so action and activity type
 * must match.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class ActivityUiRunnable implements Runnable {
    /**
     * Actions 0 and 1 need a VideoShareActivity and any other value needs a MainActivity; a
     * mismatch throws ClassCastException in run.
     */
    public final int action;
    public final EmBaseActivity activity;
    /**
     * Holds the channel id for action 0 and the default branch, and the frame rotation in degrees
     * for action 1.
     */
    public final int value;
    /**
     * Holds the byte count used for the bitrate in action 1, and the total shown on the main
     * screen in the default branch.
     */
    public final int count;

    public ActivityUiRunnable(EmBaseActivity emBaseActivity, int value, int count, int action) {
        this.action = action;
        this.activity = emBaseActivity;
        this.value = value;
        this.count = count;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                int channelId = this.value;
                VideoShareActivity videoShareActivity = (VideoShareActivity) this.activity;
                VideoChannelController videoChannelController = videoShareActivity.videoChannel;
                // A null controller or a different channel id ends the run with no effect.
                if (videoChannelController != null && videoChannelController.channel.getChannelID() == channelId) {
                    videoShareActivity.runOnUiThread(new ActionRunnable(this, 9));
                    break;
                }
                break;
            }
            case 1: {
                int rotation = this.value;
                int byteCount = this.count;
                VideoShareActivity videoShareActivity2 = (VideoShareActivity) this.activity;
                boolean releasing = videoShareActivity2.isReleasing;
                int screenRotation = videoShareActivity2.screenRotation;
                // With isReleasing set, the view turns by rotation minus 90 when screenRotation is
                // 90 and by rotation plus 90 otherwise. Without it, the view turns by rotation
                // itself when screenRotation is 0 or -1, and otherwise 180 degrees further. For
                // example, with screenRotation 90 and isReleasing false, rotation 90 becomes 270
                // and rotation 270 becomes 90.
                if (releasing) {
                    if (rotation != 90 && rotation != 270) {
                        if (screenRotation == 90) {
                            videoShareActivity2.playView.setRotation(rotation - 90);
                        } else {
                            videoShareActivity2.playView.setRotation(rotation + 90);
                        }
                    } else if (screenRotation == 90) {
                        videoShareActivity2.playView.setRotation(rotation - 90);
                    } else {
                        videoShareActivity2.playView.setRotation(rotation + 90);
                    }
                } else if (rotation >= 270) {
                    if (screenRotation == 0 || screenRotation == -1) {
                        videoShareActivity2.playView.setRotation(rotation);
                    } else {
                        videoShareActivity2.playView.setRotation(rotation - 180);
                    }
                } else if (screenRotation == 0 || screenRotation == -1) {
                    videoShareActivity2.playView.setRotation(rotation);
                } else {
                    videoShareActivity2.playView.setRotation(rotation + 180);
                }
                DisplayMetrics displayMetrics = new DisplayMetrics();
                videoShareActivity2.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                // When the view is a quarter turn off the screen, width and height are swapped and
                // x is set to half their difference, which keeps the view's centre on the screen's
                // centre. With a 1080 by 1920 pixel screen, x is 1080 - (-420 + 1920) = -420.
                if (videoShareActivity2.isReleasing) {
                    if (rotation != 90 && rotation != 270) {
                        ViewGroup.LayoutParams layoutParams = videoShareActivity2.playView.getLayoutParams();
                        layoutParams.width = heightPixels;
                        layoutParams.height = widthPixels;
                        videoShareActivity2.playView.setLayoutParams(layoutParams);
                        videoShareActivity2.playView.setX(widthPixels - ((widthPixels - heightPixels) / 2.0f + heightPixels));
                    } else {
                        ViewGroup.LayoutParams layoutParams2 = videoShareActivity2.playView.getLayoutParams();
                        layoutParams2.width = widthPixels;
                        layoutParams2.height = heightPixels;
                        videoShareActivity2.playView.setX(0.0f);
                        videoShareActivity2.playView.setLayoutParams(layoutParams2);
                    }
                } else if (rotation == 90 || rotation == 270) {
                    ViewGroup.LayoutParams layoutParams3 = videoShareActivity2.playView.getLayoutParams();
                    layoutParams3.width = heightPixels;
                    layoutParams3.height = widthPixels;
                    videoShareActivity2.playView.setLayoutParams(layoutParams3);
                    videoShareActivity2.playView.setX(widthPixels - ((widthPixels - heightPixels) / 2.0f + heightPixels));
                } else {
                    ViewGroup.LayoutParams layoutParams4 = videoShareActivity2.playView.getLayoutParams();
                    layoutParams4.width = widthPixels;
                    layoutParams4.height = heightPixels;
                    videoShareActivity2.playView.setX(0.0f);
                    videoShareActivity2.playView.setLayoutParams(layoutParams4);
                }
                // The first call seeds both timestamps with the current time, so it measures zero
                // elapsed time and shows no rate.
                if (videoShareActivity2.startTime == 0) {
                    videoShareActivity2.startTime = System.currentTimeMillis();
                    videoShareActivity2.endTime = System.currentTimeMillis();
                }
                long now = System.currentTimeMillis();
                long sinceStart = now - videoShareActivity2.startTime;
                long sinceUpdate = now - videoShareActivity2.endTime;
                // Because startTime is reset to now at the end of every call, sinceStart is the
                // gap since the previous call. A gap over 5 seconds shows nothing, and the label
                // changes at most once per second, measured by sinceUpdate against endTime.
                if (sinceStart > 5000) {
                    videoShareActivity2.startTime = now;
                } else if (sinceStart > 0 && sinceUpdate >= 1000) {
                    // bytes over the elapsed time as kbit/s, plus 10 percent
                    float rate = ((((((float) byteCount) * 8.0f) / 1024.0f) / ((float) sinceStart)) * 1000.0f) * 110.0f / 100.0f;
                    // Truncation means a rate under 1 Kbps gives 0, which leaves both the label
                    // and endTime unchanged.
                    int kbps = (int) rate;
                    if (kbps > 0) {
                        TextView textView = videoShareActivity2.bpsView;
                        try {
                            // For example, 12800 bytes over 1000 ms is 12800 * 8 / 1024 = 100
                            // kbit, or 100 kbit/s. Adding 10 percent gives 110, shown as "110
                            // Kbps" in the lock_text colour because 110 is not below 100.
                            if (rate < 100.0f) {
                                textView.setTextColor(videoShareActivity2.getResources().getColor(R.color.video_bps_color));
                            } else {
                                textView.setTextColor(videoShareActivity2.getResources().getColor(R.color.lock_text));
                            }
                            videoShareActivity2.bpsView.setText(kbps + " Kbps");
                            videoShareActivity2.endTime = now;
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }
                videoShareActivity2.startTime = now;
                break;
            }
            default: {
                int channelId = this.value;
                int total = this.count;
                MainActivity mainActivity = (MainActivity) this.activity;
                boolean permissionRequested = MainActivity.locationPermissionRequested;
                ProPttChannelController channel = RootActivity.appState.foregroundChannel;
                // Runs only when the foreground channel is the one this update names; otherwise
                // nothing changes.
                if (channel != null && channel.getChannelId() == channelId) {
                    ActiveChannel activeChannel = RootActivity.appState.pendingState;
                    // isHasRead means the pending speaker's flags exceed this account's flags, and
                    // lowerLevel means they are below them.
                    boolean isHasRead = false;
                    boolean lowerLevel = false;
                    // Equal levels, or an empty userId, leave both flags false. A non-empty userId
                    // must be present in channelSpeakers.
                    if (activeChannel != null) {
                        String userId = activeChannel.key;
                        if (!userId.equals("")) {
                            int otherLevel = ((Record) RootActivity.appState.channelSpeakers.get(userId)).flags;
                            int ownLevel = RootActivity.appState.userAccount.flags;
                            if (otherLevel < ownLevel) {
                                lowerLevel = true;
                            } else if (otherLevel > ownLevel) {
                                isHasRead = true;
                            }
                        }
                    }
                    // The countdown shows only while the lock timeout is active, on a channel
                    // whose type is not "1", with interception enabled. In addition, this account
                    // must own the channel, be in lockedUsers with no higher-level pending
                    // speaker, or outrank that speaker.
                    if (channel.lockTimeoutActive && (RootActivity.appState.userAccount.title.equals(channel.getOwnerId()) || (channel.lockedUsers.containsKey(RootActivity.appState.userAccount.title) && !isHasRead) || lowerLevel) && !channel.getType().equals("1") && RootActivity.appConfig2.isUseInterception) {
                        int countdown = channel.lockCountdown;
                        mainActivity.sendLockText.setText(mainActivity.getResources().getString(R.string.Interrupting) + String.valueOf(countdown));
                    }
                    // accountId4 is refreshed from the account before it is compared with the
                    // channel's displayText.
                    mainActivity.accountId4 = RootActivity.appState.userAccount.title;
                    mainActivity.totalCountText.setText(String.valueOf(total));
                    // When displayText is this account, sendLockText shows the total in place of
                    // any countdown set above, and received_text is hidden.
                    if (channel.displayText.equals(mainActivity.accountId4)) {
                        mainActivity.sendLockText.setVisibility(View.VISIBLE);
                        mainActivity.sendLockText.setText(String.valueOf(total));
                        mainActivity.received_text.setVisibility(View.GONE);
                    }
                }
                return;
            }
        }
    }
}
