package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.ChatDeletionCycleSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Buttons of the chat deletion cycle screens (phone and embedded): 0 and 1 close the screen, 2
 * saves the marked row, as PTTDeletionCycleClickListener does for PTT records: rows 2-10 are
 * 1, 2, 6, 12 hours and 1, 2, 3, 5, 7 days and set the deletion alarm of the PTT service
 * (request 9001) ten minutes ahead; rows 0 and 12-16 (off, or a number of messages) cancel it.
 * The result carries the chosen row's text as "ChatDeletionCycle".
 */
public final class DeletionClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int action;

    public DeletionClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        if (this.action != 2) {
            activity.finish();
            return;
        }
        boolean embedded = activity instanceof com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity;
        int selected;
        String title;
        Intent intent;
        if (embedded) {
            com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity screen = (com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity) activity;
            selected = screen.selectedPosition;
            title = ((SettingItem) screen.items.get(selected)).title;
            screen.cancelDeletionAlarm();
            intent = new Intent(activity, com.lorletra.proptt.embedded.service.PTTService.class);
            intent.setAction("em.action.chat.deletion");
        } else {
            ChatDeletionCycleSettingActivity screen = (ChatDeletionCycleSettingActivity) activity;
            selected = screen.selectedCycle;
            title = ((SettingItem) screen.items.get(selected)).title;
            screen.cancelChatDeletion();
            intent = new Intent(activity, com.lorletra.proptt.service.PTTService.class);
            intent.setAction("action.chat.deletion");
        }
        AppSettings settings = RootActivity.appConfig2;
        settings.setChatDeletionCycle(selected);
        settings.setChatSelectDeletion(Integer.toString(selected));
        int[] hours = {0, 0, 1, 2, 6, 12, 24, 48, 72, 120, 168};
        if (selected >= 2 && selected <= 10) {
            settings.setChatAlarmTime(hours[selected]);
            PendingIntent pendingIntent = PendingIntent.getService(activity, 9001, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + 600000L, pendingIntent);
        } else {
            settings.setChatAlarmTime(0);
        }
        Intent result = new Intent();
        result.putExtra("ChatDeletionCycle", title);
        activity.setResult(-1, result);
        activity.finish();
    }
}
