/*
 * Runs when an alert sound's MediaPlayer finishes. It schedules a TimerTaskRunner 80 ms later,
 * frees the player, may ask a PTT service to read the alert aloud, and may turn the speakerphone
 * off. Kinds 0 and 1 target the PTTService imported at the top and log the speaker decision. Any
 * other kind targets the embedded PTTService, without the log. The runner code differs per kind: 0
 * uses 2, 1 uses 3, and others use 1. target must be a SoundPlayer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Timer;

public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Fixed at construction and selects the branch onCompletion runs.
     */
    public final int kind;
    public final Object target;
    public final int alertType;
    /**
     * Its autoReconnect flag is one of the four conditions for turning the speakerphone off.
     */
    public final AudioRouter state;

    public SoundCompletionListener(Object target, int alertType, AudioRouter state, int kind) {
        this.kind = kind;
        this.target = target;
        this.alertType = alertType;
        this.state = state;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int kind = this.kind;
        AudioRouter state = this.state;
        Object target = this.target;
        int alertType = this.alertType;
        switch (kind) {
            case 1: {
                SoundPlayer soundPlayer = (SoundPlayer) target;
                try {
                    // Each completion makes a new Timer with its own thread. The runner is
                    // scheduled before stop and release, and runs 80 ms later on that thread.
                    new Timer().schedule(new TimerTaskRunner(this, 3), 80L);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    // Clearing the field stops the SoundPlayer from holding a released player,
                    // which cannot be used again.
                    soundPlayer.mediaPlayer = null;
                    Context context = soundPlayer.context;
                    PttRepository repository = soundPlayer.settings;
                    AppSettings prefs = soundPlayer.soundHelper;
                    // Text-to-speech starts only when both alert settings are on and alertType has
                    // flag 8. For example, an alertType with only flag 1 skips it.
                    if (prefs.useAlertSoundSetting && prefs.readAlertMessage) {
                        if (TextSizeUtil.hasFlag(alertType, 8)) {
                            Intent intent = new Intent(context, PTTService.class);
                            intent.setAction("action.alert.tts");
                            // From API 26 the service is started through startForegroundService,
                            // and only that path sets repository.talking; below API 26, talking is
                            // left unchanged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(context, intent);
                                repository.talking = true;
                            } else {
                                context.startService(intent);
                            }
                        }
                    }
                    StringBuilder sb = new StringBuilder("setOnCompletionListener type : ");
                    sb.append(MiscUtils.soundTypeName(alertType));
                    sb.append(" preferences.getOutputSpeakerAutoOffEnabled() : ");
                    sb.append(prefs.outputSpeakerAutoOffEnabled);
                    sb.append(" repository.isLockedByRemote() : ");
                    sb.append(repository.micOn);
                    DLog.log("PTTSound", sb.toString());
                    // The speakerphone goes off only when alertType has flag 1, auto-off is
                    // enabled, micOn is false and state.autoReconnect is true. If any one fails,
                    // it is left as it is.
                    if (TextSizeUtil.hasFlag(alertType, 1) && prefs.outputSpeakerAutoOffEnabled && !repository.micOn && state.autoReconnect) {
                        soundPlayer.audioManager.setSpeakerphoneOn(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 0: {
                SoundPlayer soundPlayer = (SoundPlayer) target;
                try {
                    DLog.log("PTTSound", "playMediaPlayer onCompletion");
                    // Same flow as kind 1, except the runner gets code 2 and an extra line is
                    // logged first.
                    new Timer().schedule(new TimerTaskRunner(this, 2), 80L);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    soundPlayer.mediaPlayer = null;
                    Context context = soundPlayer.context;
                    PttRepository repository = soundPlayer.settings;
                    AppSettings prefs = soundPlayer.soundHelper;
                    if (prefs.useAlertSoundSetting && prefs.readAlertMessage) {
                        if (TextSizeUtil.hasFlag(alertType, 8)) {
                            Intent intent = new Intent(context, PTTService.class);
                            intent.setAction("action.alert.tts");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(context, intent);
                                repository.talking = true;
                            } else {
                                context.startService(intent);
                            }
                        }
                    }
                    StringBuilder sb = new StringBuilder("setOnCompletionListener type : ");
                    sb.append(MiscUtils.soundTypeName(alertType));
                    sb.append(" preferences.getOutputSpeakerAutoOffEnabled() : ");
                    sb.append(prefs.outputSpeakerAutoOffEnabled);
                    sb.append(" repository.isLockedByRemote() : ");
                    sb.append(repository.micOn);
                    DLog.log("PTTSound", sb.toString());
                    if (TextSizeUtil.hasFlag(alertType, 1) && prefs.outputSpeakerAutoOffEnabled && !repository.micOn && state.autoReconnect) {
                        soundPlayer.audioManager.setSpeakerphoneOn(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                SoundPlayer soundPlayer = (SoundPlayer) target;
                try {
                    new Timer().schedule(new TimerTaskRunner(this, 1), 80L);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    soundPlayer.mediaPlayer = null;
                    PttRepository repository = soundPlayer.settings;
                    // context must be the embedded PTTService, or the cast throws before any
                    // text-to-speech decision and the catch ends the handler.
                    com.lorletra.proptt.embedded.service.PTTService context = (com.lorletra.proptt.embedded.service.PTTService) soundPlayer.context;
                    AppSettings prefs = soundPlayer.soundHelper;
                    if (prefs.useAlertSoundSetting && prefs.readAlertMessage) {
                        if (TextSizeUtil.hasFlag(alertType, 8)) {
                            Intent intent = new Intent(context, com.lorletra.proptt.embedded.service.PTTService.class);
                            intent.setAction("action.alert.tts");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Goes through CompatUtils rather than ServiceLauncher; as in the
                                // other branches, only the API 26 path sets talking.
                                CompatUtils.startPttServiceForeground(context, intent);
                                repository.talking = true;
                            } else {
                                context.startService(intent);
                            }
                        }
                    }
                    // Same four-part speaker condition as the other branches, without the log
                    // line.
                    if (TextSizeUtil.hasFlag(alertType, 1) && prefs.outputSpeakerAutoOffEnabled && !repository.micOn && state.autoReconnect) {
                        soundPlayer.audioManager.setSpeakerphoneOn(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
