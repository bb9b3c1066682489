/*
 * Serves one of four timer roles, chosen by the constructor's mode. Mode 0 handles time-of-day
 * schedules. For message codes 0 and 1 it switches the service between light and dark theme inside
 * a stored window. For codes 2 and 3 it starts or stops accelerometer monitoring inside an
 * emergency window, which weekday flags and an exception window can override. Each such message
 * then reposts itself with the same code at the next boundary. Modes 1, 2 and the rest compare
 * seconds since the service's lastMotionTime with manDownTimeout and raise a warning sound, an
 * alarm sound, or a final tone or vibration.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Calendar;

/**
 * All state lives in the PTTService: repository times and theme, settings2 flags, the sensor
 * manager, lastMotionTime and manDownTimeout. This handler only reads and updates them.
 */
public final class PttTimerHandler extends Handler {

    /** 실제 핸들러 역할을 구분한다. */
    public final int mode;
    /**
     * Shared with every handler built for the same service, so theme and sensor changes made here
     * are seen by the service's other handlers.
     */
    public final PTTService service;

    public PttTimerHandler(PTTService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    // ── 메시지 처리 ──────────────────────────────────────────────────────────

    private final void handleTimerMessage(Message message) {
        // Codes 0 and 1 share the dark-mode window and differ only in which boundary they
        // reschedule for. Codes 2 and 3 do the same for the emergency window. Any other code does
        // nothing and is not rescheduled.
        int what = message.what;
        ThemeMode darkTheme = ThemeMode.DarkTheme;
        ThemeMode lightTheme = ThemeMode.LightTheme;
        PTTService service = this.service;
        if (what == 0) {
            try {
                // Only the hour and minute of the stored times are used; their date part is
                // dropped by copying those two fields onto calendars set to now.
                long now = System.currentTimeMillis();
                Calendar startTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                Calendar nextTrigger = Calendar.getInstance();
                Calendar startToday = Calendar.getInstance();
                Calendar endToday = Calendar.getInstance();
                nextTrigger.setTimeInMillis(now);
                startToday.setTimeInMillis(now);
                endToday.setTimeInMillis(now);
                TextToSpeech textToSpeech = PTTService.textToSpeech;
                startTime.setTimeInMillis(service.repository.darkModeStartTime);
                endTime.setTimeInMillis(service.repository.darkModeEndTime);
                // Seconds are set to 0. Milliseconds keep the
                // value from now, so the trigger lands less than a second after the minute.
                nextTrigger.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
                nextTrigger.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
                nextTrigger.set(Calendar.SECOND, 0);
                startToday.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
                startToday.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
                startToday.set(Calendar.SECOND, 0);
                endToday.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                endToday.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                endToday.set(Calendar.SECOND, 0);
                // A start already reached today moves to tomorrow,
                // which keeps diff positive. At 23:00 with a 22:00 start, the next trigger is
                // 22:00 tomorrow, diff 23 hours.
                if (nextTrigger.getTimeInMillis() <= now) {
                    // Because only one day is added, the trigger always lands within the next 24
                    // hours of the stored hour and minute.
                    nextTrigger.add(Calendar.DAY_OF_MONTH, 1);
                }
                // 자정을 넘기는 구간까지 포함해 현재 시각이 다크 모드 구간 안에 있는지 확인한다.
                if (now < endToday.getTimeInMillis() && now >= startToday.getTimeInMillis()
                        || now < endToday.getTimeInMillis() && now < startToday.getTimeInMillis()
                        && startToday.getTimeInMillis() > endToday.getTimeInMillis()
                        || now > endToday.getTimeInMillis() && now >= startToday.getTimeInMillis()
                        && startToday.getTimeInMillis() > endToday.getTimeInMillis()) {
                    // Worked example with a 22:00–06:00 window. At 23:00, now is past today's
                    // 06:00 end and at or after the 22:00 start, and start > end, so the third
                    // clause holds. At 03:00, now is before both, so the second clause holds. At
                    // 12:00 no clause holds. If start equals end, no clause can hold, so the
                    // window is always treated as closed.
                    if (service.repository.themeMode == lightTheme) {
                        // The theme only changes when it differs from what the window asks for, so
                        // a repeated trigger inside the window is a no-op.
                        service.applyDarkTheme();
                    }
                } else if (service.repository.themeMode == darkTheme) {
                    service.applyLightTheme();
                }
                // Example: at 21:30 with a 22:00 start, diff is 30 minutes plus the millisecond
                // carry-over described above.
                long diff = nextTrigger.getTimeInMillis() - now;
                // Any pending message with this code is dropped first, so at most one trigger per
                // code is queued no matter how often this runs.
                removeMessages(0);
                if (diff > 0L) {
                    sendEmptyMessageDelayed(0, diff);
                }
                DLog.log("PTTService", "ACTION_SCREEN_DARK_MODE_STARTED cal : " + nextTrigger.getTime() + " diff : " + diff);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (what == 1) {
            try {
                long now = System.currentTimeMillis();
                Calendar startTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                Calendar nextTrigger = Calendar.getInstance();
                Calendar startToday = Calendar.getInstance();
                Calendar endToday = Calendar.getInstance();
                nextTrigger.setTimeInMillis(now);
                startToday.setTimeInMillis(now);
                endToday.setTimeInMillis(now);
                TextToSpeech textToSpeech = PTTService.textToSpeech;
                startTime.setTimeInMillis(service.repository.darkModeStartTime);
                endTime.setTimeInMillis(service.repository.darkModeEndTime);
                // Code 1 arms the next trigger at the end time instead of the start. For example,
                // with a 06:00 end at 07:00, the next trigger is 06:00 tomorrow, 23 hours away.
                nextTrigger.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                nextTrigger.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                nextTrigger.set(Calendar.SECOND, 0);
                startToday.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
                startToday.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
                startToday.set(Calendar.SECOND, 0);
                endToday.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                endToday.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                endToday.set(Calendar.SECOND, 0);
                DLog.log("PTTService", "ACTION_SCREEN_DARK_MODE_ENDED darkModeEndTime : " + endToday.getTime() + " darkModeStartTime : " + startToday.getTime());
                if (nextTrigger.getTimeInMillis() <= now) {
                    nextTrigger.add(Calendar.DAY_OF_MONTH, 1);
                }
                // The full window test is repeated here, so a message with either code brings the
                // theme in line with the window, whichever boundary fired.
                if (now < endToday.getTimeInMillis() && now >= startToday.getTimeInMillis()
                        || now < endToday.getTimeInMillis() && now < startToday.getTimeInMillis()
                        && startToday.getTimeInMillis() > endToday.getTimeInMillis()
                        || now > endToday.getTimeInMillis() && now >= startToday.getTimeInMillis()
                        && startToday.getTimeInMillis() > endToday.getTimeInMillis()) {
                    if (service.repository.themeMode == lightTheme) {
                        service.applyDarkTheme();
                    }
                } else if (service.repository.themeMode == darkTheme) {
                    service.applyLightTheme();
                }
                long diff = nextTrigger.getTimeInMillis() - now;
                removeMessages(1);
                if (diff > 0L) {
                    sendEmptyMessageDelayed(1, diff);
                }
                DLog.log("PTTService", "ACTION_SCREEN_DARK_MODE_ENDED cal : " + nextTrigger.getTime() + " diff : " + diff);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (what == 2) {
            try {
                long now = System.currentTimeMillis();
                Calendar startTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                Calendar exceptionStartTime = Calendar.getInstance();
                Calendar exceptionEndTime = Calendar.getInstance();
                Calendar nextTrigger = Calendar.getInstance();
                Calendar startToday = Calendar.getInstance();
                Calendar endToday = Calendar.getInstance();
                Calendar exceptionStartToday = Calendar.getInstance();
                Calendar exceptionEndToday = Calendar.getInstance();
                nextTrigger.setTimeInMillis(now);
                startToday.setTimeInMillis(now);
                endToday.setTimeInMillis(now);
                exceptionStartToday.setTimeInMillis(now);
                exceptionEndToday.setTimeInMillis(now);
                TextToSpeech textToSpeech = PTTService.textToSpeech;
                // The emergency window and its exception window come from the repository's own
                // four time fields, not the dark-mode ones.
                startTime.setTimeInMillis(service.repository.emergencyStartTime);
                endTime.setTimeInMillis(service.repository.emergencyEndTime);
                exceptionStartTime.setTimeInMillis(service.repository.emergencyExceptionStartTime);
                exceptionEndTime.setTimeInMillis(service.repository.emergencyExceptionEndTime);
                nextTrigger.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
                nextTrigger.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
                nextTrigger.set(Calendar.SECOND, 0);
                startToday.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
                startToday.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
                startToday.set(Calendar.SECOND, 0);
                endToday.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                endToday.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                endToday.set(Calendar.SECOND, 0);
                exceptionStartToday.set(Calendar.HOUR_OF_DAY, exceptionStartTime.get(Calendar.HOUR_OF_DAY));
                exceptionStartToday.set(Calendar.MINUTE, exceptionStartTime.get(Calendar.MINUTE));
                exceptionStartToday.set(Calendar.SECOND, 0);
                exceptionEndToday.set(Calendar.HOUR_OF_DAY, exceptionEndTime.get(Calendar.HOUR_OF_DAY));
                exceptionEndToday.set(Calendar.MINUTE, exceptionEndTime.get(Calendar.MINUTE));
                exceptionEndToday.set(Calendar.SECOND, 0);
                if (nextTrigger.getTimeInMillis() <= now) {
                    nextTrigger.add(Calendar.DAY_OF_MONTH, 1);
                }
                if (now < endToday.getTimeInMillis() && now >= startToday.getTimeInMillis()
                        || now < endToday.getTimeInMillis() && now < startToday.getTimeInMillis()
                        && startToday.getTimeInMillis() > endToday.getTimeInMillis()
                        || now > endToday.getTimeInMillis() && now >= startToday.getTimeInMillis()
                        && startToday.getTimeInMillis() > endToday.getTimeInMillis()) {
                    // The day of the week is read
                    // at handling time, so in a window that wraps midnight the hours after
                    // midnight follow the next day's flag.
                    int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    boolean dayEnabled;
                    // dayEnabled is false only when today's weekday flag is off. For example, a
                    // Sunday with settings2.sunday false disables monitoring even inside the
                    // window.
                    if (dayOfWeek == Calendar.SUNDAY && !service.settings2.sunday || dayOfWeek == Calendar.MONDAY && !service.settings2.monday
                            || dayOfWeek == Calendar.TUESDAY && !service.settings2.tuesday || dayOfWeek == Calendar.WEDNESDAY && !service.settings2.wednesday
                            || dayOfWeek == Calendar.THURSDAY && !service.settings2.thursday || dayOfWeek == Calendar.FRIDAY && !service.settings2.friday
                            || dayOfWeek == Calendar.SATURDAY && !service.settings2.saturday) {
                        dayEnabled = false;
                    } else {
                        dayEnabled = true;
                    }
                    AppSettings settings2 = service.settings2;
                    // With the exception option on, an exception window overlapping the current
                    // time stops monitoring even on an enabled day. It uses the same wrap-around
                    // test as the main window.
                    if (settings2.emergencyException) {
                        if (now < exceptionEndToday.getTimeInMillis() && now >= exceptionStartToday.getTimeInMillis()
                                || now < exceptionEndToday.getTimeInMillis() && now < exceptionStartToday.getTimeInMillis()
                                && exceptionStartToday.getTimeInMillis() > exceptionEndToday.getTimeInMillis()
                                || now > exceptionEndToday.getTimeInMillis() && now >= exceptionStartToday.getTimeInMillis()
                                && exceptionStartToday.getTimeInMillis() > exceptionEndToday.getTimeInMillis()) {
                            // Monitoring is stopped by cancelling both motion timers, removing the
                            // service as a sensor listener and clearing repository.registered.
                            service.stopManDownTimer();
                            service.stopManMovementTimer();
                            service.sensorManager.unregisterListener(service);
                            service.repository.registered = false;
                        } else if (dayEnabled) {
                            AppSettings latestSettings = service.settings2;
                            if (latestSettings.manDown || latestSettings.manMovement) {
                                // The sensor manager and accelerometer are fetched again before
                                // registering. Registration happens only when man-down or
                                // man-movement detection is on; with both off and an enabled day,
                                // nothing changes.
                                service.sensorManager = (SensorManager) service.getSystemService("sensor");
                                service.accelerometer = service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                service.sensorManager.registerListener(service, service.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                            }
                        } else {
                            service.stopManDownTimer();
                            service.stopManMovementTimer();
                            service.sensorManager.unregisterListener(service);
                            service.repository.registered = false;
                        }
                    } else if (dayEnabled) {
                        if (settings2.manDown || settings2.manMovement) {
                            service.sensorManager = (SensorManager) service.getSystemService("sensor");
                            service.accelerometer = service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                            service.sensorManager.registerListener(service, service.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                        }
                    } else {
                        service.stopManDownTimer();
                        service.stopManMovementTimer();
                        service.sensorManager.unregisterListener(service);
                        service.repository.registered = false;
                    }
                } else {
                    // Outside the emergency window, monitoring is stopped whatever the day flags
                    // or exception settings say.
                    service.stopManDownTimer();
                    service.stopManMovementTimer();
                    service.sensorManager.unregisterListener(service);
                    service.repository.registered = false;
                }
                long diff = nextTrigger.getTimeInMillis() - now;
                // The code-2 message is rearmed for the next emergency start, using the same
                // single-pending-message rule as the theme timers.
                removeMessages(2);
                if (diff > 0L) {
                    sendEmptyMessageDelayed(2, diff);
                }
                DLog.log("PTTService", "ACTION_EMERGENCY_STARTED cal : " + nextTrigger.getTime() + " diff : " + diff);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (what == 3) {
            try {
                long now = System.currentTimeMillis();
                Calendar startTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                Calendar exceptionStartTime = Calendar.getInstance();
                Calendar exceptionEndTime = Calendar.getInstance();
                Calendar nextTrigger = Calendar.getInstance();
                Calendar startToday = Calendar.getInstance();
                Calendar endToday = Calendar.getInstance();
                Calendar exceptionStartToday = Calendar.getInstance();
                Calendar exceptionEndToday = Calendar.getInstance();
                nextTrigger.setTimeInMillis(now);
                startToday.setTimeInMillis(now);
                endToday.setTimeInMillis(now);
                TextToSpeech textToSpeech = PTTService.textToSpeech;
                startTime.setTimeInMillis(service.repository.emergencyStartTime);
                endTime.setTimeInMillis(service.repository.emergencyEndTime);
                exceptionStartTime.setTimeInMillis(service.repository.emergencyExceptionStartTime);
                exceptionEndTime.setTimeInMillis(service.repository.emergencyExceptionEndTime);
                // Code 3 arms the next trigger at the emergency end time. The on/off decision
                // below gives the same result as code 2, so either boundary brings the sensor
                // state in line with the window.
                nextTrigger.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                nextTrigger.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                nextTrigger.set(Calendar.SECOND, 0);
                startToday.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
                startToday.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
                startToday.set(Calendar.SECOND, 0);
                endToday.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                endToday.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                endToday.set(Calendar.SECOND, 0);
                exceptionStartToday.set(Calendar.HOUR_OF_DAY, exceptionStartTime.get(Calendar.HOUR_OF_DAY));
                exceptionStartToday.set(Calendar.MINUTE, exceptionStartTime.get(Calendar.MINUTE));
                exceptionStartToday.set(Calendar.SECOND, 0);
                exceptionEndToday.set(Calendar.HOUR_OF_DAY, exceptionEndTime.get(Calendar.HOUR_OF_DAY));
                exceptionEndToday.set(Calendar.MINUTE, exceptionEndTime.get(Calendar.MINUTE));
                exceptionEndToday.set(Calendar.SECOND, 0);
                if (nextTrigger.getTimeInMillis() <= now) {
                    nextTrigger.add(Calendar.DAY_OF_MONTH, 1);
                }
                if (now < endToday.getTimeInMillis() && now >= startToday.getTimeInMillis()
                        || now < endToday.getTimeInMillis() && now < startToday.getTimeInMillis()
                        && startToday.getTimeInMillis() > endToday.getTimeInMillis()
                        || now > endToday.getTimeInMillis() && now >= startToday.getTimeInMillis()
                        && startToday.getTimeInMillis() > endToday.getTimeInMillis()) {
                    int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    boolean dayEnabled;
                    if (dayOfWeek == Calendar.SUNDAY && !service.settings2.sunday || dayOfWeek == Calendar.MONDAY && !service.settings2.monday
                            || dayOfWeek == Calendar.TUESDAY && !service.settings2.tuesday || dayOfWeek == Calendar.WEDNESDAY && !service.settings2.wednesday
                            || dayOfWeek == Calendar.THURSDAY && !service.settings2.thursday || dayOfWeek == Calendar.FRIDAY && !service.settings2.friday
                            || dayOfWeek == Calendar.SATURDAY && !service.settings2.saturday) {
                        dayEnabled = false;
                    } else {
                        dayEnabled = true;
                    }
                    AppSettings settings2 = service.settings2;
                    if (settings2.emergencyException) {
                        if (now < exceptionEndToday.getTimeInMillis() && now >= exceptionStartToday.getTimeInMillis()
                                || now < exceptionEndToday.getTimeInMillis() && now < exceptionStartToday.getTimeInMillis()
                                && exceptionStartToday.getTimeInMillis() > exceptionEndToday.getTimeInMillis()
                                || now > exceptionEndToday.getTimeInMillis() && now >= exceptionStartToday.getTimeInMillis()
                                && exceptionStartToday.getTimeInMillis() > exceptionEndToday.getTimeInMillis()) {
                            service.stopManDownTimer();
                            service.stopManMovementTimer();
                            service.sensorManager.unregisterListener(service);
                            service.repository.registered = false;
                        } else if (dayEnabled) {
                            AppSettings latestSettings = service.settings2;
                            if (latestSettings.manDown || latestSettings.manMovement) {
                                service.sensorManager = (SensorManager) service.getSystemService("sensor");
                                service.accelerometer = service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                service.sensorManager.registerListener(service, service.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                            }
                        } else {
                            service.stopManDownTimer();
                            service.stopManMovementTimer();
                            service.sensorManager.unregisterListener(service);
                            service.repository.registered = false;
                        }
                    } else if (dayEnabled && (settings2.manDown || settings2.manMovement)) {
                        service.sensorManager = (SensorManager) service.getSystemService("sensor");
                        service.accelerometer = service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        service.sensorManager.registerListener(service, service.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                    } else if (!dayEnabled) {
                        service.stopManDownTimer();
                        service.stopManMovementTimer();
                        service.sensorManager.unregisterListener(service);
                        service.repository.registered = false;
                    }
                } else {
                    service.stopManDownTimer();
                    service.stopManMovementTimer();
                    service.sensorManager.unregisterListener(service);
                    service.repository.registered = false;
                }
                long diff = nextTrigger.getTimeInMillis() - now;
                // The code-3 message is rearmed for the next emergency end.
                removeMessages(3);
                if (diff > 0L) {
                    sendEmptyMessageDelayed(3, diff);
                }
                DLog.log("PTTService", "ACTION_EMERGENCY_END cal : " + nextTrigger.getTime() + " diff : " + diff);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Mode 0 handles the schedules. In the other modes the message code is ignored, and only
        // the time since last motion decides the action.
        int mode = this.mode;
        PTTService service = this.service;
        switch (mode) {
            case 0:
                handleTimerMessage(message);
                return;
            case 1:
                super.handleMessage(message);
                try {
                    // Times are compared in whole seconds, so lastMotionTime and manDownTimeout
                    // are used as second counts.
                    long nowSeconds = System.currentTimeMillis() / 1000L;
                    DLog.log("PTTService", "mandownHandler");
                    TextToSpeech textToSpeech = PTTService.textToSpeech;
                    long elapsed = nowSeconds - service.lastMotionTime;
                    long timeout = service.manDownTimeout;
                    // Example with a 60-second timeout: the warning plays only while elapsed is 45
                    // to 54 seconds. It then posts code 0 to the service's warning handler 2
                    // seconds later; outside that band nothing is posted.
                    if (elapsed < timeout - 5L && elapsed >= timeout - 15L) {
                        service.alertPlayer.playSound(9);
                        service.manDownWarningHandler.sendEmptyMessageDelayed(0, 2000L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                super.handleMessage(message);
                try {
                    long nowSeconds = System.currentTimeMillis() / 1000L;
                    TextToSpeech textToSpeech = PTTService.textToSpeech;
                    long elapsed = nowSeconds - service.lastMotionTime;
                    long timeout = service.manDownTimeout;
                    // With a 60-second timeout, the alarm sound plays while elapsed is 55 to 59
                    // seconds and posts code 0 to the alarm handler 1 second later.
                    if (elapsed < timeout && elapsed >= timeout - 5L) {
                        service.alertPlayer.playSound(10);
                        service.manDownAlarmHandler.sendEmptyMessageDelayed(0, 1000L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                super.handleMessage(message);
                try {
                    long nowSeconds = System.currentTimeMillis() / 1000L;
                    TextToSpeech textToSpeech = PTTService.textToSpeech;
                    // Once elapsed reaches the timeout, the final alert fires. This branch posts
                    // no follow-up message itself.
                    if (nowSeconds - service.lastMotionTime >= service.manDownTimeout) {
                        // Ringer mode 2 is AudioManager.RINGER_MODE_NORMAL. In that mode tone 11
                        // plays unless the alarm is muted in settings. In silent or vibrate mode
                        // the device vibrates for 3 seconds instead.
                        if (service.audioManager.getRingerMode() == 2) {
                            SoundPlayer alertPlayer = service.alertPlayer;
                            if (!AppSettings.getInstance(alertPlayer.context).alarmMuted) {
                                alertPlayer.playTone(11, true);
                            }
                        } else {
                            ((Vibrator) service.getSystemService("vibrator")).vibrate(3000L);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
