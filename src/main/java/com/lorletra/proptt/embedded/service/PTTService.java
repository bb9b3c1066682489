package com.lorletra.proptt.embedded.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import unnamed.NotificationHelper2;
import unnamed.EmPTTServiceTask;
import unnamed.PhoneStateReceiver;
import unnamed.PttNotificationManager;
import unnamed.PttTask;
import unnamed.PttTimerHandler;
import unnamed.ServiceLauncher;
import unnamed.SoundPlayer;
import unnamed.ThemeMode;

/**
 * The embedded build's engine: the shared PTTService with the embedded notifications
 * (NotificationHelper2 opens MainActivity), the "em" alarm actions (EmPTTServiceTask), the
 * dark-mode and emergency schedule and the man-down stages of PttTimerHandler, and its own
 * receiver for network, USB and Wi-Fi scan broadcasts (PhoneStateReceiver).
 */
public class PTTService extends com.lorletra.proptt.service.PTTService {
    public SoundPlayer alertPlayer;
    public PttTimerHandler timerHandler;
    public PttTimerHandler manDownWarningHandler;
    public PttTimerHandler manDownAlarmHandler;
    public long lastMotionTime;
    public long manDownTimeout = 60;

    @Override
    public void onCreate() {
        timerHandler = new PttTimerHandler(this, 0);
        manDownWarningHandler = new PttTimerHandler(this, 1);
        manDownAlarmHandler = new PttTimerHandler(this, 2);
        super.onCreate();
        // This build's sounds take the paths that play through the service itself (SoundPlayer mode 0).
        alertPlayer = new SoundPlayer(0);
        alertPlayer.context = this;
        alertPlayer.settings = repository;
        alertPlayer.soundHelper = settings2;
        alertPlayer.audioManager = audioManager;
        SoundPlayer.primaryInstance = alertPlayer;
        feedback = alertPlayer;
        pttCallback = alertPlayer;
        // The man-down stages are this build's handlers; the shared countdown posts to them.
        stage15Handler = manDownWarningHandler;
        stage5Handler = manDownAlarmHandler;
        timeoutHandler = new PttTimerHandler(this, 3);
        phoneStateReceiver = new PhoneStateReceiver(this, 0);
        IntentFilter deviceFilter = new IntentFilter();
        for (String action : DEVICE_ACTIONS) {
            deviceFilter.addAction(action);
        }
        deviceFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        ServiceLauncher.registerPttServiceReceiver(this, phoneStateReceiver, deviceFilter);
        timerHandler.sendEmptyMessage(0);
        timerHandler.sendEmptyMessage(1);
    }

    @Override
    public PttNotificationManager createNotificationManager() {
        return NotificationHelper2.getInstance2(this);
    }

    /** Network, USB and Wi-Fi scan broadcasts go to PhoneStateReceiver here, the rest to the dispatcher. */
    @Override
    public void registerReceivers() {
        ServiceLauncher.registerPttServiceBroadcastReceiver(this, dispatcher, keyFilter());
    }

    @Override
    public void handleAction(String action, Intent intent) {
        switch (action) {
            case "em.action.ptt.deletion":
                new PttTask(this, settings2.pttDeletionCycle, 2).run();
                scheduleLocationSend();
                break;
            case "em.action.chat.deletion":
                new PttTask(this, settings2.chatDeletionCycle, 1).run();
                break;
            case "em.action.location.sending":
                new EmPTTServiceTask(this, 0).run();
                break;
            case "com.lorletra.proptt.service.PTTService.EmergencyStartSet":
            case "com.lorletra.proptt.service.PTTService.EmergencyExceptionStartSet":
                timerHandler.sendEmptyMessage(2);
                break;
            case "com.lorletra.proptt.service.PTTService.EmergencyEndSet":
            case "com.lorletra.proptt.service.PTTService.EmergencyExceptionEndSet":
                timerHandler.sendEmptyMessage(3);
                break;
            default:
                super.handleAction(action, intent);
        }
    }

    /** The dark-mode schedule: start and end set the theme for now and re-arm; cancel stops it. */
    @Override
    public void applyTheme(String action) {
        if (action.endsWith("DarkModeCancel")) {
            timerHandler.removeMessages(0);
            timerHandler.removeMessages(1);
            applyLightTheme();
        } else {
            timerHandler.sendEmptyMessage(action.endsWith("DarkModeStartSet") ? 0 : 1);
        }
    }

    public final void applyDarkTheme() {
        setTheme(ThemeMode.DarkTheme);
    }

    public final void applyLightTheme() {
        setTheme(ThemeMode.LightTheme);
    }

    /** Stores the theme; each open screen takes it when it next comes to the front (EmBaseActivity.onResume). */
    public final void setTheme(ThemeMode mode) {
        repository.setTheme(mode);
    }

    /** Re-arms the PTT history purge (9002) and the next location report (9003). */
    public final void scheduleLocationSend() {
        new EmPTTServiceTask(this, 2).run();
    }

    @Override
    public final void reserveLocationSending() {
        scheduleLocationSend();
    }

    @Override
    public void startManDown() {
        super.startManDown();
        manDownTimeout = latencyIntervalSec;
    }

    @Override
    public void onMotion() {
        super.onMotion();
        lastMotionTime = lastActivityTime;
    }

    public final void stopManDownTimer() {
        stopEmergencyAlarms();
    }

    public final void stopManMovementTimer() {
        handler.removeCallbacks(manDownPopupTask);
    }
}
