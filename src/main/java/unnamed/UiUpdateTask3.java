/*
 * Runnable that updates a screen from a timestamp, with mode choosing the work. Mode 0 sets a
 * MainActivity's network icon from a delay. The other modes refresh a recording screen's elapsed
 * and remaining time, and stop the recording once the limit is reached. The activity field is cast
 * to the type each mode needs, so a mismatched activity throws ClassCastException.
 */
package unnamed;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoUploadActivity;

public final class UiUpdateTask3 implements Runnable {

    /**
     * Mode 0 reads this value as a delay; the other modes read it as a start time in milliseconds,
     * compared with System.currentTimeMillis.
     */
    public final long timestamp;
    public final RootActivity activity;
    public final int mode;

    public UiUpdateTask3(RootActivity activity, long timestamp, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) this.activity;
                long delay = timestamp;
                // A negative delay leaves the icon as it is; a delay of exactly 0 shows the
                // zero-bar icon.
                if (delay < 0)
                    return;

                if (delay == 0) {
                    activity.networkCheckIcon.setImageResource(R.drawable.cellular_0_bar);
                } else if (delay >= 1000) {
                    activity.networkCheckIcon.setImageResource(R.drawable.cellular_1_bar);
                } else if (delay >= 500) {
                    activity.networkCheckIcon.setImageResource(R.drawable.cellular_2_bar);
                } else if (delay >= 200) {
                    activity.networkCheckIcon.setImageResource(R.drawable.cellular_3_bar);
                } else if (delay >= 100) {
                    activity.networkCheckIcon.setImageResource(R.drawable.cellular_4_bar);
                } else {
                    activity.networkCheckIcon.setImageResource(R.drawable.cellular_5_bar);
                }
                break;
            }
            case 1: {
                // Elapsed time is split into hours, minutes and seconds. Hours are not wrapped, so
                // 3,725,000 ms prints 01:02:05.
                long diff = System.currentTimeMillis() - timestamp;
                long second = (diff / 1000) % 60;
                long minute = (diff / (1000 * 60)) % 60;
                long hour = (diff / (1000 * 60 * 60));

                VideoUploadActivity activity1 = (VideoUploadActivity) this.activity;
                activity1.playTimeText.setText(String.format("%02d:%02d:%02d", hour, minute, second));

                // The limit is read from maxRecordTimeMs, in milliseconds. A value of 0 or
                // less turns off the countdown.
                int maxVideoSize = RootActivity.appContextHolder.maxRecordTimeMs;
                if (maxVideoSize > 0) {
                    // Whole seconds left, with each side truncated on its own. For example, a
                    // 60,000 ms limit and 52,500 ms elapsed give 60 - 52 = 8, shown as 00:00:08 in
                    // orange.
                    int leftTime = (int) (maxVideoSize / 1000 - diff / 1000);

                    int total = leftTime;
                    int seconds = total % 60;
                    int minutes = total / 60 % 60;
                    int hours = total / 3600;

                    // Ten seconds or fewer turn the text orange, otherwise it is white; zero or
                    // fewer seconds stop the recording.
                    if (leftTime > 0) {
                        if (leftTime <= 10) {
                            activity1.totalTimeText.setTextColor(activity1.getResources().getColor(R.color.orange_color));
                        } else {
                            activity1.totalTimeText.setTextColor(activity1.getResources().getColor(R.color.white));
                        }
                        activity1.totalTimeText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                    } else { //CANCEL
                        activity1.stopVideoRecording(false);
                    }
                }
                break;
            }
            default: {
                // Same timing and countdown as mode 1, for the embedded recording screen, which
                // ends through finishRecording instead.
                long diff2 = System.currentTimeMillis() - timestamp;
                long second2 = (diff2 / 1000) % 60;
                long minute2 = (diff2 / (1000 * 60)) % 60;
                long hour2 = (diff2 / (1000 * 60 * 60));

                com.lorletra.proptt.embedded.ui.VideoUploadActivity activity2 = (com.lorletra.proptt.embedded.ui.VideoUploadActivity) this.activity;
                activity2.playTimeText.setText(String.format("%02d:%02d:%02d", hour2, minute2, second2));

                int maxVideoSize2 = RootActivity.appContextHolder.maxRecordTimeMs;
                if (maxVideoSize2 > 0) {
                    int leftTime2 = (int) (maxVideoSize2 / 1000 - diff2 / 1000);

                    int total = leftTime2;
                    int seconds = total % 60;
                    int minutes = total / 60 % 60;
                    int hours = total / 3600;

                    if (leftTime2 > 0) {
                        if (leftTime2 <= 10) {
                            activity2.totalTimeText.setTextColor(activity2.getResources().getColor(R.color.orange_color));
                        } else {
                            activity2.totalTimeText.setTextColor(activity2.getResources().getColor(R.color.white));
                        }
                        activity2.totalTimeText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                    } else { //CANCEL
                        activity2.finishRecording(false);
                    }
                }
                break;
            }
        }
    }
}
