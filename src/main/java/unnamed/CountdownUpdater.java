/*
 * Runnable that applies one update to the video-sharing screen, with kind choosing the update.
 * Kind 0 shows value as total time when the foreground channel matches channelId. Kind 1 posts a
 * follow-up action to the UI thread when the video channel matches. Any other kind treats
 * channelId as a rotation angle in degrees and value as a byte count. It rotates and resizes the
 * playback view to the display, then turns bytes over elapsed time into a Kbps label, using two
 * timestamps kept on the activity between runs.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;

public final class CountdownUpdater implements Runnable {

    public final int kind;

    public final VideoShareActivity activity;

    public final int channelId;

    public final int value;

    public CountdownUpdater(VideoShareActivity videoShareActivity, int channelId, int value, int kind) {
        this.kind = kind;
        this.activity = videoShareActivity;
        this.channelId = channelId;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        int channelId = this.channelId;
        VideoShareActivity videoShareActivity = this.activity;
        switch (kind) {
            case 0:
                ProPttChannelController channel = videoShareActivity.foregroundChannel;
                // Updates for a channel that is no longer in the foreground are dropped.
                if (channel != null && channel.getChannelId() == channelId) {
                    videoShareActivity.totalTimeText.setText(String.valueOf(value));
                    break;
                }
                break;
            case 1:
                try {
                    VideoChannelController controller = videoShareActivity.videoChannel;
                    if (controller != null && controller.channel.getChannelID() == channelId) {
                        // ActionRunnable receives this runnable and code 10. Any exception from
                        // the lookup or the post is caught and not rethrown.
                        videoShareActivity.runOnUiThread(new ActionRunnable(this, 10));
                    }
                } catch (Exception exception) {
                    exception.getStackTrace();
                    UsbCameraController usbCameraController = RootActivity.usbCameraController;
                    exception.getMessage();
                    usbCameraController.getClass();
                }
                break;
            default:
                // In sharing mode the rotation is channelId − 90 when rotationOffset is 90,
                // otherwise channelId + 90, the same for every angle. Example: 270 with offset 90
                // gives 180.
                if (videoShareActivity.isSharingFlag) {
                    if (channelId == 90 || channelId == 270) {
                        if (videoShareActivity.rotationOffset == 90) {
                            videoShareActivity.videoPlayView.setRotation((float) (channelId - 90));
                        } else {
                            videoShareActivity.videoPlayView.setRotation((float) (channelId + 90));
                        }
                    } else if (videoShareActivity.rotationOffset == 90) {
                        videoShareActivity.videoPlayView.setRotation((float) (channelId - 90));
                    } else {
                        videoShareActivity.videoPlayView.setRotation((float) (channelId + 90));
                    }
                } else if (channelId >= 270) {
                    if (videoShareActivity.rotationOffset == 0 || videoShareActivity.rotationOffset == -1) {
                        videoShareActivity.videoPlayView.setRotation((float) channelId);
                    } else {
                        videoShareActivity.videoPlayView.setRotation((float) (channelId - 180));
                    }
                } else if (videoShareActivity.rotationOffset == 0 || videoShareActivity.rotationOffset == -1) {
                    videoShareActivity.videoPlayView.setRotation((float) channelId);
                } else {
                    videoShareActivity.videoPlayView.setRotation((float) (channelId + 180));
                }
                DisplayMetrics displayMetrics = new DisplayMetrics();
                videoShareActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                // The layout size is either the full display or its width and height swapped. It
                // is swapped in sharing mode for angles other than 90 and 270, and outside sharing
                // mode for 90 and 270.
                if (videoShareActivity.isSharingFlag) {
                    if (channelId == 90 || channelId == 270) {
                        ViewGroup.LayoutParams layoutParams = videoShareActivity.videoPlayView.getLayoutParams();
                        layoutParams.width = widthPixels;
                        layoutParams.height = heightPixels;
                        videoShareActivity.videoPlayView.setX(0.0F);
                        videoShareActivity.videoPlayView.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = videoShareActivity.videoPlayView.getLayoutParams();
                        layoutParams.width = heightPixels;
                        layoutParams.height = widthPixels;
                        videoShareActivity.videoPlayView.setLayoutParams(layoutParams);
                        // Centers the swapped box, since w − ((w−h)/2 + h) = (w−h)/2. Example: a
                        // 1080×1920 display gives x = −420, so the 1920-wide box overhangs both
                        // sides by 420.
                        videoShareActivity.videoPlayView.setX(widthPixels - ((widthPixels - heightPixels) / 2.0F + heightPixels));
                    }
                } else if (channelId != 90 && channelId != 270) {
                    ViewGroup.LayoutParams layoutParams = videoShareActivity.videoPlayView.getLayoutParams();
                    layoutParams.width = widthPixels;
                    layoutParams.height = heightPixels;
                    videoShareActivity.videoPlayView.setX(0.0F);
                    videoShareActivity.videoPlayView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = videoShareActivity.videoPlayView.getLayoutParams();
                    layoutParams.width = heightPixels;
                    layoutParams.height = widthPixels;
                    videoShareActivity.videoPlayView.setLayoutParams(layoutParams);
                    videoShareActivity.videoPlayView.setX(widthPixels - ((widthPixels - heightPixels) / 2.0F + heightPixels));
                }

                // The first run seeds both timestamps, so elapsed is 0 and no rate is shown yet.
                if (videoShareActivity.lastTapTime == 0L) {
                    videoShareActivity.lastTapTime = System.currentTimeMillis();
                    videoShareActivity.previousTapTime = System.currentTimeMillis();
                }

                long now = System.currentTimeMillis();
                // lastTapTime marks the previous run and starts the rate window. previousTapTime
                // marks when the label was last updated, which limits updates to one per second.
                long elapsed = now - videoShareActivity.lastTapTime;
                long sinceDisplayed = now - videoShareActivity.previousTapTime;
                // A gap over 5 s only restarts the window, so a stale interval never produces a
                // rate.
                if (elapsed > 5000L) {
                    videoShareActivity.lastTapTime = now;
                } else {
                    float kbps = 0.0F;
                    if (elapsed > 0L && sinceDisplayed >= 1000L) {
                        // Bitrate in Kbps, increased by 10%
                        kbps = (float) value * 8.0F / 1024.0F / (float) elapsed * 1000.0F;
                        kbps = kbps * 110.0F / 100.0F;
                        int roundedKbps = (int) kbps;
                        if (roundedKbps > 0) {
                            TextView textView = videoShareActivity.bpsText;

                            try {
                                // The color threshold tests the raised value, so 110 in the
                                // example above picks the second color.
                                if (kbps < 100.0F) {
                                    textView.setTextColor(videoShareActivity.getResources().getColor(R.color.video_bps_color));
                                } else {
                                    textView.setTextColor(videoShareActivity.getResources().getColor(R.color.lock_text));
                                }

                                videoShareActivity.bpsText.setText(roundedKbps + " Kbps");
                                // Stamped only after a label is set, so a zero or failed result is
                                // retried on the next run.
                                videoShareActivity.previousTapTime = now;
                            } catch (Exception exception) {
                                exception.getStackTrace();
                            }
                        }
                    }

                    // Every run within 5 s moves the window start, so the next rate covers only
                    // the bytes reported for that interval.
                    videoShareActivity.lastTapTime = now;
                }
        }

    }
}
