/*
 * Receives the hour and minute from a TimePickerDialog and turns them into one of four emergency
 * times on the embedded EmergencySettingActivity: start, end, exception start or exception end,
 * chosen by kind. Each branch resets that time's Calendar to now and moves it a day back or
 * forward when the picked half of the day lies across noon from the current one. It then sets hour
 * and minute with zero seconds and stores the millis in RootActivity.appState and its preference.
 * Finally it rewrites the matching row of the activity's items list, refreshes emergency state
 * when reserved start is on, redraws the list and sends a service action string.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.EmergencySettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * TimePickerDialog에서 시간을 설정하면 종류(kind)에 맞는 비상 설정 시각을 저장합니다.
 */
public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    /**
     * The activity whose calendars, items list, adapter and service action sender every branch
     * uses.
     */
    public final EmergencySettingActivity activity;
    /**
     * 0 is start, 1 end and 2 exception start; any other value is treated as exception end.
     */
    public final int kind;

    public TimePickerListener(EmergencySettingActivity emergencySettingActivity, int kind) {
        this.kind = kind;
        this.activity = emergencySettingActivity;
    }

    /**
     * 설정된 시각을 달력, 설정값, 화면 목록에 반영하고 서비스에 알립니다.
     */
    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Each branch touches only its own calendar, field, preference key and row, but all of
        // them follow the same order of steps.
        switch (this.kind) {
            case 0: { // 비상 시작 시각 수정
                try {
                    EmergencySettingActivity emergencySettingActivity = this.activity;
                    // Starting from now keeps the date as today unless the rule below shifts it.
                    emergencySettingActivity.startCalendar.setTime(new Date()); // 기본 오늘 날짜 부여
                    // For example, picking 22:00 at 09:00 gives 22:00 yesterday.
                    if (hourOfDay >= 12 && emergencySettingActivity.startCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                        emergencySettingActivity.startCalendar.add(Calendar.DATE, -1); // 오전에 오후 시각을 고르면 전날로 설정
                    }
                    emergencySettingActivity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);  // 시 변경 반영
                    emergencySettingActivity.startCalendar.set(Calendar.MINUTE, minute);     // 분 변경 반영
                    emergencySettingActivity.startCalendar.set(Calendar.SECOND, 0);          // 초는 0초로 고정

                    // 설정값 저장
                    PttRepository repository = RootActivity.appState;
                    long timeInMillis = emergencySettingActivity.startCalendar.getTimeInMillis();
                    // The field and the preference receive the same millis, so code reading either
                    // after this call sees the new start.
                    repository.emergencyStartTime = timeInMillis;
                    Calendar.getInstance().setTimeInMillis(timeInMillis);
                    repository.putLongPref("KEY_EMERGENCY_START_TIME", timeInMillis);

                    // 목록의 시작 시각 항목 텍스트 교체
                    String formattedTime = emergencySettingActivity.timeFormat.format(emergencySettingActivity.startCalendar.getTime());
                    // Row 5 must exist in items; an out-of-range index throws and is caught below,
                    // after the time has already been saved.
                    emergencySettingActivity.items.set(5, new SettingItem(emergencySettingActivity.resources.getString(R.string.StartTime), formattedTime));

                    if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        // 예약 시작이 켜져 있으면 상태 갱신
                        emergencySettingActivity.updateEmergencyState();
                    }

                    // 목록 갱신 후 서비스에 알림
                    emergencySettingActivity.settingsAdapter.notifyDataSetChanged();
                    // Sent last, after the list redraw, so the service is notified only when every
                    // earlier step succeeded.
                    emergencySettingActivity.sendServiceAction("com.lorletra.proptt.service.PTTService.EmergencyStartSet");
                } catch (Exception e2) {
                    // Any exception is printed and the listener returns; steps already done, such
                    // as the saved preference, are not rolled back.
                    e2.printStackTrace();
                    return;
                }
                break;
            }

            // End time: picking a morning hour while it is afternoon moves the date to tomorrow,
            // so at 21:00 picking 06:30 gives 06:30 the next day.
            case 1: { // 비상 종료 시각 수정
                try {
                    EmergencySettingActivity emergencySettingActivity = this.activity;
                    emergencySettingActivity.endCalendar.setTime(new Date());
                    // Other cases stay on today: at 14:00 picking 18:00 gives 18:00 today, and at
                    // 09:00 picking 06:00 gives 06:00 today even though that moment has passed.
                    if (hourOfDay < 12 && emergencySettingActivity.endCalendar.get(Calendar.AM_PM) == Calendar.PM) {
                        emergencySettingActivity.endCalendar.add(Calendar.DATE, 1); // 날짜 이월 수정
                    }
                    emergencySettingActivity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    emergencySettingActivity.endCalendar.set(Calendar.MINUTE, minute);
                    emergencySettingActivity.endCalendar.set(Calendar.SECOND, 0);
                    PttRepository repository = RootActivity.appState;
                    long timeInMillis = emergencySettingActivity.endCalendar.getTimeInMillis();
                    // Stored in emergencyEndTime and KEY_EMERGENCY_END_TIME; the start branch uses
                    // its own field and key.
                    repository.emergencyEndTime = timeInMillis;
                    Calendar.getInstance().setTimeInMillis(timeInMillis);
                    repository.putLongPref("KEY_EMERGENCY_END_TIME", timeInMillis);

                    String formattedTime = emergencySettingActivity.timeFormat.format(emergencySettingActivity.endCalendar.getTime());
                    // Replaces row 6 with the EndTime label and the formatted time.
                    emergencySettingActivity.items.set(6, new SettingItem(emergencySettingActivity.resources.getString(R.string.EndTime), formattedTime));

                    if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        emergencySettingActivity.updateEmergencyState();
                    }

                    emergencySettingActivity.settingsAdapter.notifyDataSetChanged();
                    // Notifies the service with the end-time action string.
                    emergencySettingActivity.sendServiceAction("com.lorletra.proptt.service.PTTService.EmergencyEndSet");
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
                break;
            }

            // Exception start uses the same day-back rule as the start time: an afternoon pick
            // made in the morning is dated yesterday.
            case 2: { // 비상 예외 시작 시각 수정
                try {
                    EmergencySettingActivity emergencySettingActivity = this.activity;
                    emergencySettingActivity.exceptionStartCalendar.setTime(new Date());
                    if (hourOfDay >= 12 && emergencySettingActivity.exceptionStartCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                        emergencySettingActivity.exceptionStartCalendar.add(Calendar.DATE, -1);
                    }
                    emergencySettingActivity.exceptionStartCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    emergencySettingActivity.exceptionStartCalendar.set(Calendar.MINUTE, minute);
                    emergencySettingActivity.exceptionStartCalendar.set(Calendar.SECOND, 0);
                    PttRepository repository = RootActivity.appState;
                    // Saved to emergencyExceptionStartTime and KEY_EMERGENCY_EXCEPTION_START_TIME.
                    long timeInMillis = emergencySettingActivity.exceptionStartCalendar.getTimeInMillis();
                    repository.emergencyExceptionStartTime = timeInMillis;
                    Calendar.getInstance().setTimeInMillis(timeInMillis);
                    repository.putLongPref("KEY_EMERGENCY_EXCEPTION_START_TIME", timeInMillis);

                    String formattedTime = emergencySettingActivity.timeFormat.format(emergencySettingActivity.exceptionStartCalendar.getTime());
                    // Row 8 holds the exception start; row 7 is not touched by this listener.
                    emergencySettingActivity.items.set(8, new SettingItem(emergencySettingActivity.resources.getString(R.string.ExceptionStartTime), formattedTime));

                    if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        emergencySettingActivity.updateEmergencyState();
                    }

                    emergencySettingActivity.settingsAdapter.notifyDataSetChanged();
                    emergencySettingActivity.sendServiceAction("com.lorletra.proptt.service.PTTService.EmergencyExceptionStartSet");
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
                break;
            }

            // Exception end, reached for kind 3 and any other unlisted value, follows the end-time
            // rule of moving a morning pick made in the afternoon to tomorrow.
            default: { // 비상 예외 종료 시각 수정
                try {
                    EmergencySettingActivity emergencySettingActivity = this.activity;
                    emergencySettingActivity.exceptionEndCalendar.setTime(new Date());
                    if (hourOfDay < 12 && emergencySettingActivity.exceptionEndCalendar.get(Calendar.AM_PM) == Calendar.PM) {
                        emergencySettingActivity.exceptionEndCalendar.add(Calendar.DATE, 1);
                    }
                    emergencySettingActivity.exceptionEndCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    emergencySettingActivity.exceptionEndCalendar.set(Calendar.MINUTE, minute);
                    emergencySettingActivity.exceptionEndCalendar.set(Calendar.SECOND, 0);
                    PttRepository repository = RootActivity.appState;
                    // Saved to emergencyExceptionEndTime and KEY_EMERGENCY_EXCEPTION_END_TIME.
                    long timeInMillis = emergencySettingActivity.exceptionEndCalendar.getTimeInMillis();
                    repository.emergencyExceptionEndTime = timeInMillis;
                    Calendar.getInstance().setTimeInMillis(timeInMillis);
                    repository.putLongPref("KEY_EMERGENCY_EXCEPTION_END_TIME", timeInMillis);

                    String formattedTime = emergencySettingActivity.timeFormat.format(emergencySettingActivity.exceptionEndCalendar.getTime());
                    // Row 9 gets the ExceptionEndTime label and the formatted time.
                    emergencySettingActivity.items.set(9, new SettingItem(emergencySettingActivity.resources.getString(R.string.ExceptionEndTime), formattedTime));

                    if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        emergencySettingActivity.updateEmergencyState();
                    }

                    emergencySettingActivity.settingsAdapter.notifyDataSetChanged();
                    // Each branch sends its own action; this one is the exception-end action.
                    emergencySettingActivity.sendServiceAction("com.lorletra.proptt.service.PTTService.EmergencyExceptionEndSet");
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                }
                break;
            }
        }
    }
}
