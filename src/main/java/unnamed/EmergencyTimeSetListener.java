/*
 * Applies a time picked on the emergency settings screen, with kind choosing the target: 0 for
 * start, 1 for end, 2 for exception start, and any other value for exception end. Each branch
 * resets the matching activity calendar to now and may shift its day, so start times fall in the
 * past and end times in the future. It then sets the picked hour and minute and zeroes the
 * seconds. The result goes to RootActivity.appState and its long preferences and into a fixed slot
 * of settingItems. It is passed to updateEmergencySchedule only while reserved detection is on,
 * and announced to the PTT service with a branch-specific action.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.EmergencySettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.Calendar;
import java.util.Date;

public final class EmergencyTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int kind;
    /**
     * The screen whose four calendars, setting rows, adapter and service starter the branches
     * update.
     */
    public final EmergencySettingActivity activity;

    public EmergencyTimeSetListener(EmergencySettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        EmergencySettingActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                try {
                    // Starting from the current date and time puts the picked time on today unless
                    // the day shift below applies.
                    activity.settingStartCalendar.setTime(new Date());

                    // Example: picking 22:30 at 09:00 (AM) moves the start to yesterday at 22:30,
                    // keeping an evening start in the past. Picking 22:30 at 15:00 (PM), or any
                    // time before noon, stays on today.
                    if (hourOfDay >= 12) {
                        if (activity.settingStartCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                            activity.settingStartCalendar.add(Calendar.DATE, -1);
                        }
                    }

                    activity.settingStartCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    activity.settingStartCalendar.set(Calendar.MINUTE, minute);
                    // Only SECOND is cleared, and MILLISECOND keeps the value copied from now, so
                    // the stored millis can carry a sub-second remainder.
                    activity.settingStartCalendar.set(Calendar.SECOND, 0);

                    PttRepository settings = RootActivity.appState;
                    long startTimeInMillis = activity.settingStartCalendar.getTimeInMillis();
                    // The in-memory field on the shared app state is updated first, and
                    // putLongPref then persists the same value under this branch's key.
                    settings.emergencyStartTime = startTimeInMillis;

                    Calendar currentTime = Calendar.getInstance();
                    currentTime.setTimeInMillis(startTimeInMillis);

                    settings.putLongPref("KEY_EMERGENCY_START_TIME", startTimeInMillis);

                    String formattedTime = activity.timeFormat.format(activity.settingStartCalendar.getTime());
                    // Slot 5 is the start-time row, and the notifyDataSetChanged call below makes
                    // the list redraw with the new text.
                    activity.settingItems.set(5, new SettingItem(activity.resources.getString(R.string.StartTime), formattedTime));

                    // The emergency state is recomputed only while
                    // RootActivity.appConfig2.emergencyDetectionReservedStart is set.
                    if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        activity.updateEmergencySchedule();
                    }

                    activity.settingAdapter.notifyDataSetChanged();
                    // The action string tells the service which of the four times changed.
                    activity.startPttService("com.lorletra.proptt.service.PTTService.EmergencyStartSet");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                try {
                    activity.settingEndCalendar.setTime(new Date());

                    // Mirror rule for end times. Picking 07:00 at 20:00 (PM) moves the end to
                    // tomorrow at 07:00, after an evening start. A pick at or after noon never
                    // shifts.
                    if (hourOfDay < 12) {
                        if (activity.settingEndCalendar.get(Calendar.AM_PM) == Calendar.PM) {
                            activity.settingEndCalendar.add(Calendar.DATE, 1);
                        }
                    }

                    activity.settingEndCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    activity.settingEndCalendar.set(Calendar.MINUTE, minute);
                    activity.settingEndCalendar.set(Calendar.SECOND, 0);

                    PttRepository settings = RootActivity.appState;
                    long endTimeInMillis = activity.settingEndCalendar.getTimeInMillis();
                    settings.emergencyEndTime = endTimeInMillis;

                    Calendar currentTime = Calendar.getInstance();
                    currentTime.setTimeInMillis(endTimeInMillis);

                    settings.putLongPref("KEY_EMERGENCY_END_TIME", endTimeInMillis);

                    String formattedTime = activity.timeFormat.format(activity.settingEndCalendar.getTime());
                    // Slot 6 is the end-time row.
                    activity.settingItems.set(6, new SettingItem(activity.resources.getString(R.string.EndTime), formattedTime));

                    if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        activity.updateEmergencySchedule();
                    }

                    activity.settingAdapter.notifyDataSetChanged();
                    // Distinct action from the start branch, so the service can tell which bound
                    // moved.
                    activity.startPttService("com.lorletra.proptt.service.PTTService.EmergencyEndSet");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    activity.settingExceptionStartCalendar.setTime(new Date());

                    // Same past-leaning shift as the start time, applied to the exception window's
                    // start.
                    if (hourOfDay >= 12) {
                        if (activity.settingExceptionStartCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                            activity.settingExceptionStartCalendar.add(Calendar.DATE, -1);
                        }
                    }

                    activity.settingExceptionStartCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    activity.settingExceptionStartCalendar.set(Calendar.MINUTE, minute);
                    activity.settingExceptionStartCalendar.set(Calendar.SECOND, 0);

                    PttRepository settings = RootActivity.appState;
                    long exceptionStartTimeInMillis = activity.settingExceptionStartCalendar.getTimeInMillis();
                    settings.emergencyExceptionStartTime = exceptionStartTimeInMillis;

                    Calendar currentTime = Calendar.getInstance();
                    currentTime.setTimeInMillis(exceptionStartTimeInMillis);

                    settings.putLongPref("KEY_EMERGENCY_EXCEPTION_START_TIME", exceptionStartTimeInMillis);

                    String formattedTime = activity.timeFormat.format(activity.settingExceptionStartCalendar.getTime());
                    // Slot 8 is the exception-start row; this listener never writes slot 7.
                    activity.settingItems.set(8, new SettingItem(activity.resources.getString(R.string.ExceptionStartTime), formattedTime));

                    if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        activity.updateEmergencySchedule();
                    }

                    activity.settingAdapter.notifyDataSetChanged();
                    activity.startPttService("com.lorletra.proptt.service.PTTService.EmergencyExceptionStartSet");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Every kind other than 0, 1 or 2 lands here and sets the exception end time.
            default: {
                try {
                    activity.settingExceptionEndCalendar.setTime(new Date());

                    // Same future-leaning shift as the end time: a morning pick made in the
                    // afternoon or evening moves to tomorrow.
                    if (hourOfDay < 12) {
                        if (activity.settingExceptionEndCalendar.get(Calendar.AM_PM) == Calendar.PM) {
                            activity.settingExceptionEndCalendar.add(Calendar.DATE, 1);
                        }
                    }

                    activity.settingExceptionEndCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    activity.settingExceptionEndCalendar.set(Calendar.MINUTE, minute);
                    activity.settingExceptionEndCalendar.set(Calendar.SECOND, 0);

                    PttRepository settings = RootActivity.appState;
                    long exceptionEndTimeInMillis = activity.settingExceptionEndCalendar.getTimeInMillis();
                    settings.emergencyExceptionEndTime = exceptionEndTimeInMillis;

                    Calendar currentTime = Calendar.getInstance();
                    currentTime.setTimeInMillis(exceptionEndTimeInMillis);

                    settings.putLongPref("KEY_EMERGENCY_EXCEPTION_END_TIME", exceptionEndTimeInMillis);

                    String formattedTime = activity.timeFormat.format(activity.settingExceptionEndCalendar.getTime());
                    // Slot 9 is the exception-end row.
                    activity.settingItems.set(9, new SettingItem(activity.resources.getString(R.string.ExceptionEndTime), formattedTime));

                    if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        activity.updateEmergencySchedule();
                    }

                    activity.settingAdapter.notifyDataSetChanged();
                    activity.startPttService("com.lorletra.proptt.service.PTTService.EmergencyExceptionEndSet");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
