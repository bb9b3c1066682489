/*
 * Handles the time picked for dark mode: mode 0 sets the start time and any other mode the end
 * time. Each turns the hour and minute into a timestamp near today, stores it in the shared app
 * state and preferences, and shows it in a settings list row. It then starts the service with an
 * action naming the change.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.widget.TimePicker;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ScreenSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.Calendar;
import java.util.Date;

public final class ToggleListener implements TimePickerDialog.OnTimeSetListener {
    public final ScreenSettingActivity screen;
    public final int mode;

    public ToggleListener(ScreenSettingActivity screen, int idx) {
        this.mode = idx;
        this.screen = screen;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        Calendar cal;
        PttRepository appState;
        long timeInMillis;
        switch (mode){
            case 0:
                try {
                    cal = Calendar.getInstance();
                    cal.setTime(new Date());
                    // A start in the afternoon or evening picked during the morning is taken as
                    // yesterday's, so at 09:00, picking 22:30 gives yesterday 22:30.
                    if (hour >= 12 && cal.get(Calendar.AM_PM) == Calendar.AM) {
                        cal.add(Calendar.DATE, -1);
                    }
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                    cal.set(Calendar.SECOND, 0);
                    appState = RootActivity.appState;
                    timeInMillis = cal.getTimeInMillis();
                    appState.darkModeStartTime = timeInMillis;
                    Calendar.getInstance().setTimeInMillis(timeInMillis);
                    appState.putLongPref("KEY_SCREEN_DARK_MODE_START_TIME", timeInMillis);
                    String timeString = screen.timeFormat.format(cal.getTime());
                    // Row 5 of the settings list holds the start time, and the end time goes to
                    // row 6.
                    screen.items.set(5, new SettingItem(screen.resources.getString(R.string.StartTime), timeString));
                    screen.adapter.notifyDataSetChanged();

                    screen.startPttService("com.lorletra.proptt.service.PTTService.DarkModeStartSet");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                try {
                    cal = Calendar.getInstance();
                    cal.setTime(new Date());
                    // An end time in the morning picked during the afternoon or evening is taken
                    // as tomorrow's, so at 20:00, picking 06:00 gives tomorrow 06:00.
                    if (hour < 12 && cal.get(Calendar.AM_PM) == Calendar.PM) {
                        cal.add(Calendar.DATE, 1);
                    }
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                    cal.set(Calendar.SECOND, 0);
                    appState = RootActivity.appState;
                    timeInMillis = cal.getTimeInMillis();
                    appState.darkModeEndTime = timeInMillis;
                    Calendar.getInstance().setTimeInMillis(timeInMillis);
                    appState.putLongPref("KEY_SCREEN_DARK_MODE_END_TIME", timeInMillis);
                    String timeString = screen.timeFormat.format(cal.getTime());
                    screen.items.set(6, new SettingItem(screen.resources.getString(R.string.EndTime), timeString));
                    screen.adapter.notifyDataSetChanged();

                    screen.startPttService("com.lorletra.proptt.service.PTTService.DarkModeEndSet");
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
