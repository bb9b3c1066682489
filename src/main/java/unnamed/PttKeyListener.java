/*
 * Receives hardware key events from HardKeyManager for a PTTService. It turns alarm and PTT key
 * events into channel actions only while repository.appInForeground is false. The record, video
 * and shutter keys are only logged. An alarm key release sends SOS on the foreground channel when
 * alertOn is set. PTT key events are routed by settings2.pushButtonType and
 * repository.vibrateEnabled to RootActivity's press-down, press-up or toggle handlers on the
 * foreground channel, always with 5 as the fixed argument.
 */
package unnamed;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;
import com.zenlezo.autosdk.hardkey.HardKeyManager;

public final class PttKeyListener implements HardKeyManager.HardKeyListener {
    public final PTTService service;

    public PttKeyListener(PTTService service) {
        this.service = service;
    }

    @Override
    public final void onAlarmInputKeyEvent(boolean longPress, boolean down) {
        DLog.log("PTTService", "onAlarmInputKeyEvent longPress : " + longPress + " down : " + down);

        // SOS is sent on key release, and only when the app is not in the foreground, a foreground channel
        // exists and alertOn is set.
        if (!down) {
            PttRepository settings = service.repository;
            if (!settings.appInForeground) {
                ProPttChannelController channel = settings.foregroundChannel;
                if (channel != null && settings.alertOn) {
                    channel.sendSos();
                }
            }
        }
    }

    @Override
    public final void onPTTInputKeyEvent(boolean longPress, boolean down) {
        DLog.log("PTTService", "onPTTInputKeyEvent longPress : " + longPress + " down : " + down);
        // Only PRESS_AND_HOLD and TOGGLE trigger actions; any other pushButtonType makes the PTT
        // key do nothing beyond logging.
        PttMode2 pressMode = PttMode2.PRESS_AND_HOLD;

        // A short press-down starts talking only in press-and-hold mode with vibrateEnabled off. A
        // long-press down event fails this test and also the release test below, so it is ignored.
        if (!longPress && down) {
            PttRepository settings = service.repository;
            if (!settings.appInForeground) {
                PttMode2 currentMode = service.settings2.pushButtonType;
                if (currentMode == pressMode) {
                    if (!settings.vibrateEnabled) {
                        RootActivity.handleChannelPressDown(settings.lockMediaProfile, settings.foregroundChannel, 5);
                    }
                }
            }
        } else if (!down) {
            // Every release, long or short, reaches this branch.
            PttRepository settings = service.repository;
            if (!settings.appInForeground) {
                PttMode2 currentMode = service.settings2.pushButtonType;
                if (currentMode == pressMode) {
                    // Press-and-hold with vibrateEnabled off pairs this release with the
                    // press-down above. With it on, the down event does nothing and the release
                    // toggles, so each full press toggles once.
                    if (!settings.vibrateEnabled) {
                        RootActivity.handleChannelPressUp(5, settings.foregroundChannel);
                    } else {
                        RootActivity.handleChannelToggle(settings.lockMediaProfile, settings.foregroundChannel, 5);
                    }
                } else {
                    // TOGGLE mode acts only on release, never on the down event.
                    if (currentMode == PttMode2.TOGGLE) {
                        RootActivity.handleChannelToggle(settings.lockMediaProfile, settings.foregroundChannel, 5);
                    }
                }
            }
        }
    }

    @Override
    public final void onRecordAudioInputKeyEvent(boolean longPress, boolean down) {
        DLog.log("PTTService", "onRecordAudioInputKeyEvent longPress : " + longPress + " down : " + down);
    }

    @Override
    public final void onRecordVideoInputKeyEvent(boolean longPress, boolean down) {
        DLog.log("PTTService", "onRecordVideoInputKeyEvent longPress : " + longPress + " down : " + down);
    }

    @Override
    public final void onShutterInputKeyEvent(boolean longPress, boolean down) {
        DLog.log("PTTService", "onShutterInputKeyEvent longPress : " + longPress + " down : " + down);
    }
}
