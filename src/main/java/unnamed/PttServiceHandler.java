/*
 * Runs the timed and event-driven jobs of a PTTService on one Handler, and the fixed type passed
 * at construction picks the job: a Wi-Fi scan, registering a call-state listener, three inactivity
 * warning stages, the daily emergency schedule, or an alarm tone that posts itself onward. Every
 * branch reads and changes fields of the shared service on the looper of the thread that built the
 * handler. The inactivity stages compare whole seconds since the service's lastActivityTime with
 * latencyIntervalSec, and hand control to other service handlers after short delays. The emergency
 * role (type 5) takes message 0 at the window start and message 1 at the window end. Each message
 * recomputes whether the window, the exception period and the weekday allow monitoring, then
 * starts or tears down accelerometer and battery monitoring and queues itself for its next
 * boundary.
 */
package unnamed;

import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Calendar;

/**
 * The msg.what value matters only to the emergency role; every other type ignores it and runs its
 * branch for any message.
 */
public final class PttServiceHandler extends Handler {
    /**
     * Selects the branch in handleMessage: 0 Wi-Fi scan, 1 call-state listener, 2 to 4 inactivity
     * stages, 5 emergency schedule, and any other value the alarm tone.
     */
    public final int type;
    public final PTTService service;

    public PttServiceHandler(PTTService service2, int type2) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so
        // construction must happen on a thread that has one, and all messages are handled there.
        super();
        this.type = type2;
        this.service = service2;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.type) {
            case 0:
                // All three conditions must hold or the message is dropped; nothing is rescheduled
                // here, so a later scan needs a new message.
                if (this.service.wifiManager != null && this.service.repository.proximityArmed && this.service.settings2.isWifiApSupport) {
                    this.service.wifiManager.startScan();
                    return;
                }
                return;
            case 1:
                super.handleMessage(msg);
                try {
                    // Each message registers a new CallStateListener2; any exception from the
                    // registration is swallowed and no retry is queued.
                    this.service.telephonyManager.listen(new CallStateListener2(this.service, 0), PhoneStateListener.LISTEN_CALL_STATE);
                    return;
                } catch (Exception ex) {
                    ex.getStackTrace();
                    return;
                }
            case 2:
                super.handleMessage(msg);
                try {
                    // Wall-clock time is divided to whole seconds, so lastActivityTime must be
                    // stored in epoch seconds for diff to mean anything. With latencyIntervalSec
                    // 60 this stage plays sound 9 only when 45 <= diff < 55, then posts to
                    // stage15Handler 2 s later.
                    long diff = (System.currentTimeMillis() / 1000) - this.service.lastActivityTime;
                    if (diff < this.service.latencyIntervalSec - 5 && diff >= this.service.latencyIntervalSec - 15) {
                        this.service.feedback.playSound(9);
                        this.service.stage15Handler.sendEmptyMessageDelayed(0, 2000);
                        return;
                    }
                    // Outside that band, for example after fresh activity reset lastActivityTime,
                    // the chain stops here with nothing queued.
                    return;
                } catch (Exception ex2) {
                    ex2.getStackTrace();
                    return;
                }
            case 3:
                super.handleMessage(msg);
                try {
                    long diff2 = (System.currentTimeMillis() / 1000) - this.service.lastActivityTime;
                    // With latencyIntervalSec 60 this stage acts only when 55 <= diff < 60, plays
                    // sound 10 and posts to stage5Handler 1 s later.
                    if (diff2 < this.service.latencyIntervalSec && diff2 >= this.service.latencyIntervalSec - 5) {
                        this.service.feedback.playSound(10);
                        this.service.stage5Handler.sendEmptyMessageDelayed(0, 1000);
                        return;
                    }
                    return;
                } catch (Exception ex3) {
                    ex3.getStackTrace();
                    return;
                }
            case 4:
                super.handleMessage(msg);
                try {
                    // Final stage: acts only once diff has reached the full interval, for example
                    // diff 61 with an interval of 60, and queues nothing further.
                    if ((System.currentTimeMillis() / 1000) - this.service.lastActivityTime >= this.service.latencyIntervalSec) {
                        // Ringer mode 2 is AudioManager.RINGER_MODE_NORMAL; in that mode tone 11
                        // plays unless silentMode is set, in which case nothing happens at all.
                        if (this.service.audioManager.getRingerMode() == 2) {
                            if (!AppSettings.getInstance(this.service.feedback.context).silentMode) {
                                this.service.feedback.playTone(11, true);
                            }
                            return;
                        } else {
                            ((Vibrator) this.service.getSystemService("vibrator")).vibrate(3000);
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception ex4) {
                    ex4.getStackTrace();
                    return;
                }
            case 5:
                // Type 5 dispatches on msg.what: 0 for the window-start boundary and 1 for the
                // window-end boundary.
                handleEmergency(msg);
                return;
            default:
                try {
                    // emergencyActive is set before the tone so the flag holds even if playTone
                    // throws, since the inner catch keeps that failure local.
                    if (this.service.pttCallback != null) {
                        try {
                            this.service.repository.emergencyActive = true;
                            this.service.pttCallback.playTone(11, true);
                        } catch (Exception ex5) {
                            ex5.getStackTrace();
                        }
                    }
                    // The 3-second repost to soundHandler happens whether or not pttCallback is
                    // null or its call failed.
                    this.service.soundHandler.sendEmptyMessageDelayed(0, 3000);
                    return;
                } catch (Exception ex6) {
                    ex6.getStackTrace();
                    return;
                }
        }
    }

    /**
     * Both message kinds decide afresh from the current moment and the stored settings, so the
     * same time gives the same start or stop decision; they differ only in the boundary they
     * reschedule to and, outside the window, in whether alarms are stopped.
     */
    private final void handleEmergency(Message msg) {
        PTTService service = this.service;
        // The receiver is read once and may be null; every unregister below checks for null first.
        ServiceBroadcastReceiver pttServiceReceiver = service.receiver;
        // An exception anywhere in here is swallowed after processing has stopped early, so the
        // reschedule at the end of the branch is skipped and no further message of that kind is
        // queued.
        try {
            switch (msg.what) {
                case 0:
                    long now = System.currentTimeMillis();
                    Calendar startTimeCal = Calendar.getInstance();
                    Calendar endTimeCal = Calendar.getInstance();
                    Calendar exceptionStartTimeCal = Calendar.getInstance();
                    Calendar exceptionEndTimeCal = Calendar.getInstance();
                    Calendar cal = Calendar.getInstance();
                    Calendar windowStartCal = Calendar.getInstance();
                    Calendar windowEndCal = Calendar.getInstance();
                    Calendar exceptionStartCal = Calendar.getInstance();
                    Calendar exceptionEndCal = Calendar.getInstance();
                    // Only hour and minute come from the stored times, and their dates are
                    // ignored. Seconds are set to 0, so every
                    // boundary is today at HH:MM:00, keeping the millisecond part of now.
                    cal.setTimeInMillis(now);
                    windowStartCal.setTimeInMillis(now);
                    windowEndCal.setTimeInMillis(now);
                    exceptionStartCal.setTimeInMillis(now);
                    exceptionEndCal.setTimeInMillis(now);
                    // The stored values are epoch milliseconds; they are read in the default time
                    // zone, so local hour and minute decide.
                    startTimeCal.setTimeInMillis(service.repository.emergencyStartTime);
                    endTimeCal.setTimeInMillis(service.repository.emergencyEndTime);
                    exceptionStartTimeCal.setTimeInMillis(service.repository.emergencyExceptionStartTime);
                    exceptionEndTimeCal.setTimeInMillis(service.repository.emergencyExceptionEndTime);
                    cal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
                    cal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
                    cal.set(Calendar.SECOND, 0);
                    windowStartCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
                    windowStartCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
                    windowStartCal.set(Calendar.SECOND, 0);
                    windowEndCal.set(Calendar.HOUR_OF_DAY, endTimeCal.get(Calendar.HOUR_OF_DAY));
                    windowEndCal.set(Calendar.MINUTE, endTimeCal.get(Calendar.MINUTE));
                    windowEndCal.set(Calendar.SECOND, 0);
                    exceptionStartCal.set(Calendar.HOUR_OF_DAY, exceptionStartTimeCal.get(Calendar.HOUR_OF_DAY));
                    exceptionStartCal.set(Calendar.MINUTE, exceptionStartTimeCal.get(Calendar.MINUTE));
                    exceptionStartCal.set(Calendar.SECOND, 0);
                    exceptionEndCal.set(Calendar.HOUR_OF_DAY, exceptionEndTimeCal.get(Calendar.HOUR_OF_DAY));
                    exceptionEndCal.set(Calendar.MINUTE, exceptionEndTimeCal.get(Calendar.MINUTE));
                    exceptionEndCal.set(Calendar.SECOND, 0);
                    // A start time not strictly after now, including the
                    // current minute, moves to tomorrow. At 22:30 with start 08:00 the next tick
                    // is tomorrow 08:00, so diff is about 9.5 hours.
                    if (cal.getTimeInMillis() <= now) {
                        // cal is the next window start and becomes the delay target for the next
                        // message 0.
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    // Inside the daily window, also when the window wraps past midnight
                    if (now < windowEndCal.getTimeInMillis() && now >= windowStartCal.getTimeInMillis()
                            || now < windowEndCal.getTimeInMillis() && now < windowStartCal.getTimeInMillis()
                            && windowStartCal.getTimeInMillis() > windowEndCal.getTimeInMillis()
                            || now > windowEndCal.getTimeInMillis() && now >= windowStartCal.getTimeInMillis()
                            && windowStartCal.getTimeInMillis() > windowEndCal.getTimeInMillis()) {
                        // The day of the week is read at the current
                        // moment. After midnight in a wrapped window, the new day's flag decides.
                        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        // dayEnabled is false only when today's own flag is off; every other
                        // weekday's flag is ignored.
                        boolean dayEnabled = !(dayOfWeek == Calendar.SUNDAY && !service.settings2.sunday
                                || dayOfWeek == Calendar.MONDAY && !service.settings2.monday
                                || dayOfWeek == Calendar.TUESDAY && !service.settings2.tuesday
                                || dayOfWeek == Calendar.WEDNESDAY && !service.settings2.wednesday
                                || dayOfWeek == Calendar.THURSDAY && !service.settings2.thursday
                                || dayOfWeek == Calendar.FRIDAY && !service.settings2.friday
                                || dayOfWeek == Calendar.SATURDAY && !service.settings2.saturday);
                        // With exceptions enabled, a moment inside the exception period stops
                        // monitoring even on an enabled day.
                        if (service.settings2.emergencyException) {
                            // Same three-clause test as the main window. Window 08:00–20:00 with
                            // exception 12:00–13:00 matches at 12:30 by the first clause. A
                            // wrapped exception 22:00–06:00 matches at 02:00 by the second clause
                            // and at 23:00 by the third. Equal start and end, or now exactly at
                            // the end, match no clause.
                            if (now < exceptionEndCal.getTimeInMillis() && now >= exceptionStartCal.getTimeInMillis()
                                    || now < exceptionEndCal.getTimeInMillis() && now < exceptionStartCal.getTimeInMillis()
                                    && exceptionStartCal.getTimeInMillis() > exceptionEndCal.getTimeInMillis()
                                    || now > exceptionEndCal.getTimeInMillis() && now >= exceptionStartCal.getTimeInMillis()
                                    && exceptionStartCal.getTimeInMillis() > exceptionEndCal.getTimeInMillis()) {
                                // Teardown order matters: running is still read to decide the
                                // unregister before it is cleared at the end of the block.
                                service.stopEmergencyMode();
                                service.stopEmergencyAlarms();
                                service.sensorManager.unregisterListener(service);
                                service.repository.registered = false;
                                // The receiver is registered only on Android O and above, but
                                // running is set on any version, so both checks are needed.
                                // Unregistering a receiver that is not registered throws
                                // IllegalArgumentException, which would fall into the catch and
                                // skip the reschedule.
                                if (service.running && pttServiceReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    service.unregisterReceiver(pttServiceReceiver);
                                }
                                service.running = false;
                            } else if (dayEnabled) {
                                // The SensorManager and the default accelerometer are fetched
                                // again on each pass, and the service itself becomes the listener.
                                if (service.settings2.manDown || service.settings2.manMovement) {
                                    service.sensorManager = (SensorManager) service.getSystemService("sensor");
                                    service.accelerometer = service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                    service.sensorManager.registerListener(service, service.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                                }
                                if (service.settings2.batteryDetection) {
                                    // BATTERY_CHANGED is a sticky broadcast, so a newly registered
                                    // receiver gets the current battery state at once.
                                    IntentFilter batteryfilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        CompatUtils.registerPttReceiver(service, pttServiceReceiver, batteryfilter);
                                    }
                                    // running is set even below O, where no receiver was
                                    // registered; the SDK check at each unregister covers that
                                    // case.
                                    service.running = true;
                                }
                            } else {
                                service.stopEmergencyMode();
                                service.stopEmergencyAlarms();
                                service.sensorManager.unregisterListener(service);
                                service.repository.registered = false;
                                if (service.running && pttServiceReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    service.unregisterReceiver(pttServiceReceiver);
                                }
                                service.running = false;
                            }
                        } else if (dayEnabled) {
                            // Same start path as above, used when exceptions are off.
                            if (service.settings2.manDown || service.settings2.manMovement) {
                                service.sensorManager = (SensorManager) service.getSystemService("sensor");
                                service.accelerometer = service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                service.sensorManager.registerListener(service, service.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                            }
                            if (service.settings2.batteryDetection) {
                                IntentFilter batteryfilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    CompatUtils.registerPttReceiver(service, pttServiceReceiver, batteryfilter);
                                }
                                service.running = true;
                            }
                        } else {
                            // Today's flag is off: same teardown as for the exception period.
                            service.stopEmergencyMode();
                            service.stopEmergencyAlarms();
                            service.sensorManager.unregisterListener(service);
                            service.repository.registered = false;
                            if (service.running && pttServiceReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                service.unregisterReceiver(pttServiceReceiver);
                            }
                            service.running = false;
                        }
                    } else {
                        // Outside the window this branch stops emergency mode but does not call
                        // stopEmergencyAlarms, unlike the matching branch for message 1.
                        service.stopEmergencyMode();
                        service.sensorManager.unregisterListener(service);
                        service.repository.registered = false;
                        if (service.running && pttServiceReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            service.unregisterReceiver(pttServiceReceiver);
                        }
                        service.running = false;
                    }
                    // Since the milliseconds of now are kept, at 07:59:30.250 with start 08:00 cal
                    // is 08:00:00.250 and diff is 30,000 ms.
                    long diff = cal.getTimeInMillis() - now;
                    // Clearing pending what-0 messages first leaves at most one queued, so
                    // repeated triggers do not stack timers.
                    removeMessages(0);
                    // diff is normally positive because cal was moved past now; the guard skips
                    // scheduling rather than posting a zero or negative delay.
                    if (diff > 0) {
                        sendEmptyMessageDelayed(0, diff);
                    }
                    DLog.log("PTTService", "ACTION_EMERGENCY_STARTED cal : " + cal.getTime() + " diff : " + diff);
                    return;
                // The same decision as message 0, but the delay target is the window end, so this
                // runs again at each end boundary.
                case 1:
                    long now2 = System.currentTimeMillis();
                    Calendar startTimeCal2 = Calendar.getInstance();
                    Calendar endTimeCal2 = Calendar.getInstance();
                    Calendar exceptionStartTimeCal2 = Calendar.getInstance();
                    Calendar exceptionEndTimeCal2 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    Calendar windowStartCal2 = Calendar.getInstance();
                    Calendar windowEndCal2 = Calendar.getInstance();
                    Calendar exceptionStartCal2 = Calendar.getInstance();
                    // Unlike message 0, the exception calendars are not reset to now2; getInstance
                    // already gives the current moment, so their date is still today.
                    Calendar exceptionEndCal2 = Calendar.getInstance();
                    cal2.setTimeInMillis(now2);
                    windowStartCal2.setTimeInMillis(now2);
                    windowEndCal2.setTimeInMillis(now2);
                    startTimeCal2.setTimeInMillis(service.repository.emergencyStartTime);
                    endTimeCal2.setTimeInMillis(service.repository.emergencyEndTime);
                    exceptionStartTimeCal2.setTimeInMillis(service.repository.emergencyExceptionStartTime);
                    exceptionEndTimeCal2.setTimeInMillis(service.repository.emergencyExceptionEndTime);
                    // cal2 takes the end time, not the start time.
                    cal2.set(Calendar.HOUR_OF_DAY, endTimeCal2.get(Calendar.HOUR_OF_DAY));
                    cal2.set(Calendar.MINUTE, endTimeCal2.get(Calendar.MINUTE));
                    cal2.set(Calendar.SECOND, 0);
                    windowStartCal2.set(Calendar.HOUR_OF_DAY, startTimeCal2.get(Calendar.HOUR_OF_DAY));
                    windowStartCal2.set(Calendar.MINUTE, startTimeCal2.get(Calendar.MINUTE));
                    windowStartCal2.set(Calendar.SECOND, 0);
                    windowEndCal2.set(Calendar.HOUR_OF_DAY, endTimeCal2.get(Calendar.HOUR_OF_DAY));
                    windowEndCal2.set(Calendar.MINUTE, endTimeCal2.get(Calendar.MINUTE));
                    windowEndCal2.set(Calendar.SECOND, 0);
                    exceptionStartCal2.set(Calendar.HOUR_OF_DAY, exceptionStartTimeCal2.get(Calendar.HOUR_OF_DAY));
                    exceptionStartCal2.set(Calendar.MINUTE, exceptionStartTimeCal2.get(Calendar.MINUTE));
                    exceptionStartCal2.set(Calendar.SECOND, 0);
                    exceptionEndCal2.set(Calendar.HOUR_OF_DAY, exceptionEndTimeCal2.get(Calendar.HOUR_OF_DAY));
                    exceptionEndCal2.set(Calendar.MINUTE, exceptionEndTimeCal2.get(Calendar.MINUTE));
                    exceptionEndCal2.set(Calendar.SECOND, 0);
                    // An end time not after now moves to tomorrow: at 18:00 with end 17:00 the
                    // next message 1 comes tomorrow at 17:00, a diff of 23 hours.
                    if (cal2.getTimeInMillis() <= now2) {
                        cal2.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    // Inside the daily window, also when the window wraps past midnight
                    if (now2 < windowEndCal2.getTimeInMillis() && now2 >= windowStartCal2.getTimeInMillis()
                            || now2 < windowEndCal2.getTimeInMillis() && now2 < windowStartCal2.getTimeInMillis()
                            && windowStartCal2.getTimeInMillis() > windowEndCal2.getTimeInMillis()
                            || now2 > windowEndCal2.getTimeInMillis() && now2 >= windowStartCal2.getTimeInMillis()
                            && windowStartCal2.getTimeInMillis() > windowEndCal2.getTimeInMillis()) {
                        // As for message 0, the weekday is read at this moment.
                        int dayOfWeek2 = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        boolean dayEnabled2 = !(dayOfWeek2 == Calendar.SUNDAY && !service.settings2.sunday
                                || dayOfWeek2 == Calendar.MONDAY && !service.settings2.monday
                                || dayOfWeek2 == Calendar.TUESDAY && !service.settings2.tuesday
                                || dayOfWeek2 == Calendar.WEDNESDAY && !service.settings2.wednesday
                                || dayOfWeek2 == Calendar.THURSDAY && !service.settings2.thursday
                                || dayOfWeek2 == Calendar.FRIDAY && !service.settings2.friday
                                || dayOfWeek2 == Calendar.SATURDAY && !service.settings2.saturday);
                        // Exception handling mirrors message 0 exactly.
                        if (service.settings2.emergencyException) {
                            if (now2 < exceptionEndCal2.getTimeInMillis() && now2 >= exceptionStartCal2.getTimeInMillis()
                                    || now2 < exceptionEndCal2.getTimeInMillis() && now2 < exceptionStartCal2.getTimeInMillis()
                                    && exceptionStartCal2.getTimeInMillis() > exceptionEndCal2.getTimeInMillis()
                                    || now2 > exceptionEndCal2.getTimeInMillis() && now2 >= exceptionStartCal2.getTimeInMillis()
                                    && exceptionStartCal2.getTimeInMillis() > exceptionEndCal2.getTimeInMillis()) {
                                service.stopEmergencyMode();
                                service.stopEmergencyAlarms();
                                service.sensorManager.unregisterListener(service);
                                service.repository.registered = false;
                                if (service.running && pttServiceReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    service.unregisterReceiver(pttServiceReceiver);
                                }
                                service.running = false;
                            } else if (dayEnabled2) {
                                if (service.settings2.manDown || service.settings2.manMovement) {
                                    service.sensorManager = (SensorManager) service.getSystemService("sensor");
                                    service.accelerometer = service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                    service.sensorManager.registerListener(service, service.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                                }
                                if (service.settings2.batteryDetection) {
                                    IntentFilter batteryfilter2 = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        CompatUtils.registerPttReceiver(service, pttServiceReceiver, batteryfilter2);
                                    }
                                    service.running = true;
                                }
                            } else {
                                service.stopEmergencyMode();
                                service.stopEmergencyAlarms();
                                service.sensorManager.unregisterListener(service);
                                service.repository.registered = false;
                                if (service.running && pttServiceReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    service.unregisterReceiver(pttServiceReceiver);
                                }
                                service.running = false;
                            }
                        } else if (dayEnabled2) {
                            // Same start path as above, used when exceptions are off.
                            if (service.settings2.manDown || service.settings2.manMovement) {
                                service.sensorManager = (SensorManager) service.getSystemService("sensor");
                                service.accelerometer = service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                service.sensorManager.registerListener(service, service.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                            }
                            if (service.settings2.batteryDetection) {
                                IntentFilter batteryfilter2 = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    CompatUtils.registerPttReceiver(service, pttServiceReceiver, batteryfilter2);
                                }
                                service.running = true;
                            }
                        } else {
                            // Today's flag is off: same teardown.
                            service.stopEmergencyMode();
                            service.stopEmergencyAlarms();
                            service.sensorManager.unregisterListener(service);
                            service.repository.registered = false;
                            if (service.running && pttServiceReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                service.unregisterReceiver(pttServiceReceiver);
                            }
                            service.running = false;
                        }
                    } else {
                        // Outside the window this branch also stops the alarms.
                        service.stopEmergencyMode();
                        service.stopEmergencyAlarms();
                        service.sensorManager.unregisterListener(service);
                        service.repository.registered = false;
                        if (service.running && pttServiceReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            service.unregisterReceiver(pttServiceReceiver);
                        }
                        service.running = false;
                    }
                    long diff2 = cal2.getTimeInMillis() - now2;
                    // At most one what-1 message stays queued.
                    removeMessages(1);
                    if (diff2 > 0) {
                        sendEmptyMessageDelayed(1, diff2);
                    }
                    DLog.log("PTTService", "ACTION_EMERGENCY_END cal : " + cal2.getTime() + " diff : " + diff2);
                    return;
                // Any other what value does nothing and queues nothing.
                default:
                    return;
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }
}
