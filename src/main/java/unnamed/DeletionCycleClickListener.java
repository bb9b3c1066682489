/*
 * Handles the buttons of the deletion-cycle settings screen. Action values 0 and 1 close the
 * screen without saving. Any other value saves the screen's selectedCycle and closes it with a
 * result. Saving writes the cycle to appConfig2, then either cancels the activity's deletion alarm
 * and clears the stored alarm time or asks the activity to schedule a new cycle. It then records
 * the selection string and a KEY_PTT_DELETION_CYCLE flag before handing the action bar title back
 * to the caller.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.PTTDeletionCycleSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class DeletionCycleClickListener implements View.OnClickListener {

    /**
     * Set by whoever builds the listener; only 0 and 1 are treated specially, and every other
     * value means save.
     */
    public final int action;

    public final PTTDeletionCycleSettingActivity activity;

    public DeletionCycleClickListener(PTTDeletionCycleSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PTTDeletionCycleSettingActivity pTTDeletionCycleSettingActivity = this.activity;
        switch (action) {
            case 0:
                pTTDeletionCycleSettingActivity.finish();
                break;
            case 1:
                pTTDeletionCycleSettingActivity.finish();
                break;
            default:
                int defaultValue = PTTDeletionCycleSettingActivity.defaultValue;
                // Stored before the alarm work below, so the config holds the new cycle whichever
                // branch runs.
                RootActivity.appConfig2.setPttDeletionCycle(pTTDeletionCycleSettingActivity.selectedCycle);
                Intent intent = new Intent();
                // Maps selectedCycle to the value passed to setDeletionCycle, for example 4 gives
                // 6 and 10 gives 168. Values 0 and 12 through 16 cancel the alarm and zero the
                // stored alarm time. Any other value, such as 1 or 11, touches no alarm but is
                // still saved below.
                switch (pTTDeletionCycleSettingActivity.selectedCycle) {
                    case 0:
                        pTTDeletionCycleSettingActivity.cancelDeletionAlarm();
                        RootActivity.appConfig2.setPttAlarmTime(0);
                        break;
                    case 2:
                        pTTDeletionCycleSettingActivity.setDeletionCycle(1);
                        break;
                    case 3:
                        pTTDeletionCycleSettingActivity.setDeletionCycle(2);
                        break;
                    case 4:
                        pTTDeletionCycleSettingActivity.setDeletionCycle(6);
                        break;
                    case 5:
                        pTTDeletionCycleSettingActivity.setDeletionCycle(12);
                        break;
                    case 6:
                        pTTDeletionCycleSettingActivity.setDeletionCycle(24);
                        break;
                    case 7:
                        pTTDeletionCycleSettingActivity.setDeletionCycle(48);
                        break;
                    case 8:
                        pTTDeletionCycleSettingActivity.setDeletionCycle(72);
                        break;
                    case 9:
                        pTTDeletionCycleSettingActivity.setDeletionCycle(120);
                        break;
                    case 10:
                        pTTDeletionCycleSettingActivity.setDeletionCycle(168);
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
                // Saved as its decimal string, so cycle 7 is stored as "7".
                RootActivity.appConfig2.setPttSelectDeletion(Integer.toString(pTTDeletionCycleSettingActivity.selectedCycle));
                RootActivity.appContextHolder.setFlag("KEY_PTT_DELETION_CYCLE", Boolean.TRUE);
                // The caller receives the action bar title text under PTTDeletionCycle, not the
                // numeric cycle.
                intent.putExtra("PTTDeletionCycle", pTTDeletionCycleSettingActivity.actionBarTitle.getText().toString());
                // -1 is Activity.RESULT_OK, and the result has to be set before finish for the
                // caller to receive it.
                pTTDeletionCycleSettingActivity.setResult(-1, intent);
                pTTDeletionCycleSettingActivity.finish();
                break;
        }
    }
}
