/*
 * Handles clicks on the PTT deletion cycle setting screen. Codes 0 and 1 just close the screen,
 * and any other code saves the choice. Saving stores the selected index, turns it into an alarm
 * schedule or a cancellation, records the choice as a string and sets a changed flag. It then
 * returns the shown status text as a result extra and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.PTTDeletionCycleSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class PTTDeletionCycleClickListener implements View.OnClickListener {
    /**
     * 0 and 1 close without saving; any other value saves `selectedIndex`.
     */
    public final int action;
    public final PTTDeletionCycleSettingActivity activity;

    public PTTDeletionCycleClickListener(PTTDeletionCycleSettingActivity pTTDeletionCycleSettingActivity, int i) {
        this.action = i;
        this.activity = pTTDeletionCycleSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        PTTDeletionCycleSettingActivity pTTDeletionCycleSettingActivity = this.activity;
        switch (i) {
            case 0:
                pTTDeletionCycleSettingActivity.finish();
                return;
            case 1:
                pTTDeletionCycleSettingActivity.finish();
                return;
            default:
                // The raw index is saved before the alarm switch, whatever its value.
                RootActivity.appConfig2.setPttDeletionCycle(pTTDeletionCycleSettingActivity.selectedIndex);
                Intent intent = new Intent();
                // Indices 2 to 10 schedule with the values 1, 2, 6, 12, 24, 48, 72, 120 and 168 in
                // order; index 4, for example, calls `scheduleDeletionAlarm(6)`. Indices 0 and 12
                // to 16 cancel the alarm and reset the alarm time to 0. Index 1, index 11 and any
                // other value leave the existing alarm and alarm time unchanged.
                switch (pTTDeletionCycleSettingActivity.selectedIndex) {
                    case 0:
                        pTTDeletionCycleSettingActivity.cancelDeletionAlarm();
                        RootActivity.appConfig2.setPttAlarmTime(0);
                        break;
                    case 2:
                        pTTDeletionCycleSettingActivity.scheduleDeletionAlarm(1);
                        break;
                    case 3:
                        pTTDeletionCycleSettingActivity.scheduleDeletionAlarm(2);
                        break;
                    case 4:
                        pTTDeletionCycleSettingActivity.scheduleDeletionAlarm(6);
                        break;
                    case 5:
                        pTTDeletionCycleSettingActivity.scheduleDeletionAlarm(12);
                        break;
                    case 6:
                        pTTDeletionCycleSettingActivity.scheduleDeletionAlarm(24);
                        break;
                    case 7:
                        pTTDeletionCycleSettingActivity.scheduleDeletionAlarm(48);
                        break;
                    case 8:
                        pTTDeletionCycleSettingActivity.scheduleDeletionAlarm(72);
                        break;
                    case 9:
                        pTTDeletionCycleSettingActivity.scheduleDeletionAlarm(120);
                        break;
                    case 10:
                        pTTDeletionCycleSettingActivity.scheduleDeletionAlarm(168);
                        break;
                    case 12:
                        pTTDeletionCycleSettingActivity.cancelDeletionAlarm();
                        RootActivity.appConfig2.setPttAlarmTime(0);
                        break;
                    case 13:
                        pTTDeletionCycleSettingActivity.cancelDeletionAlarm();
                        RootActivity.appConfig2.setPttAlarmTime(0);
                        break;
                    case 14:
                        pTTDeletionCycleSettingActivity.cancelDeletionAlarm();
                        RootActivity.appConfig2.setPttAlarmTime(0);
                        break;
                    case 15:
                        pTTDeletionCycleSettingActivity.cancelDeletionAlarm();
                        RootActivity.appConfig2.setPttAlarmTime(0);
                        break;
                    case 16:
                        pTTDeletionCycleSettingActivity.cancelDeletionAlarm();
                        RootActivity.appConfig2.setPttAlarmTime(0);
                        break;
                    default:
                        break;
                }
                // Stored again as a decimal string, so index 4 becomes "4".
                RootActivity.appConfig2.setPttSelectDeletion(Integer.toString(pTTDeletionCycleSettingActivity.selectedIndex));
                RootActivity.appContextHolder.setFlag("KEY_PTT_DELETION_CYCLE", Boolean.TRUE);
                // The extra carries the status text currently on screen, not the index.
                intent.putExtra("PTTDeletionCycle", pTTDeletionCycleSettingActivity.statusText.getText().toString());
                // The caller gets `RESULT_OK` and this intent only on the save path; codes 0 and 1
                // finish without setting a result.
                pTTDeletionCycleSettingActivity.setResult(Activity.RESULT_OK, intent);
                pTTDeletionCycleSettingActivity.finish();
                return;
        }
    }
}
