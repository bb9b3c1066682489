/*
 * Handles the date navigation buttons of a video upload list: mode 0 closes the screen, mode 1
 * steps one date back and any other mode steps one date forward. After each step, both buttons and
 * the matching hasPrevDate and hasNextDate flags are recomputed from the activity's current index.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.VideoUploadListActivity;

public final class DateNavClickListener implements View.OnClickListener {
    public final int mode;
    public final VideoUploadListActivity activity;
    public DateNavClickListener(VideoUploadListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                LogUtil.appendAndLog(new StringBuilder("test-------------------------------btnPrevDate currentDateIdx : "), activity.currentDateIndex, activity.logTag);

                // The flags use currentDateIndex as read after changeDate; with three dates, going
                // back from 1 to 0 disables previous and enables next, since 0 is below 2.
                activity.changeDate(activity.currentDateIndex - 1);
                if(activity.currentDateIndex == 0) {
                    activity.prevDateButton.setEnabled(false);
                    activity.hasPrevDate = false;
                } else{
                    activity.prevDateButton.setEnabled(true);
                    activity.hasPrevDate = true;
                }
                if(activity.currentDateIndex < activity.dateStrings.size() -1 ) {
                    activity.nextDateButton.setEnabled(true);
                    activity.hasNextDate = true;
                }else{
                    activity.nextDateButton.setEnabled(false);
                    activity.hasNextDate = false;
                }
                break;
            }
            default: {
                // Mirrors the back case: an index at the last position disables next and any index
                // other than 0 enables previous; with three dates, going from 1 to 2 disables
                // next.
                activity.changeDate(activity.currentDateIndex + 1);

                if(activity.currentDateIndex == activity.dateStrings.size() -1 ) {
                    activity.nextDateButton.setEnabled(false);
                    activity.hasNextDate = false;
                }else{
                    activity.nextDateButton.setEnabled(true);
                    activity.hasNextDate = true;
                }
                if(activity.currentDateIndex != 0) {
                    activity.prevDateButton.setEnabled(true);
                    activity.hasPrevDate = true;
                }else{
                    activity.prevDateButton.setEnabled(false);
                    activity.hasPrevDate = false;
                }
                break;
            }
        }
    }
}
