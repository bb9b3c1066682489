/*
 * Timer task whose kind picks one of three jobs for a channel controller: kind 0 ends a lock
 * timeout by disconnecting the client, kind 1 finishes a delayed unlock, and any other kind runs
 * one tick of the lock-state poll. Each job reads and writes the controller's fields, including
 * its timer references, so a finished job clears the reference of the timer it belongs to. The
 * poll tick counts the talk timeout down by one, broadcasts the lock state, and unlocks the
 * channel once the count reaches zero.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.api.PTTChannel;

import java.util.Timer;
import java.util.TimerTask;

public final class ChannelTimerTask extends TimerTask {
    public final int kind;
    public final ProPttChannelController owner;

    public ChannelTimerTask(int kind, ProPttChannelController owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // 타이머 만료 시 클라이언트 연결 해제
                ProPttChannelController controller = this.owner;
                PTTChannel channel = controller.channel;
                // Without a channel or an attached service nothing is disconnected, but the
                // timeout timer reference is still cleared below.
                if (channel != null) {
                    PTTService pttService = controller.attachedService;
                    if (pttService != null) {
                        channel.getChannelID();
                        AudioRouter client = pttService.pttClient;
                        // The flag is set before disconnect(false) runs, so the disconnect already
                        // sees it true.
                        client.authenticated = true;
                        client.disconnect(false);
                    }
                }
                // Cleared on every run of this kind, whether or not a disconnect happened.
                controller.lockTimeoutTimer = null;
                break;
            case 1:
                controller = this.owner;
                AudioRouter instance3 = AudioRouter.getInstance3(controller.service);
                // Speakerphone goes back on only when auto speaker-off is enabled in settings and
                // the router's autoReconnect flag is set; the same check repeats when the poll
                // reaches zero.
                if (controller.settings.outputSpeakerAutoOffEnabled && instance3.autoReconnect) {
                    instance3.setSpeakerPhone(true);
                }
                controller.unlockDelayed();
                // The delay timer is cancelled from within its own task, so it schedules nothing
                // further, and the reference is then nulled.
                Timer timer = controller.unlockDelayTimer;
                if (timer != null) {
                    timer.cancel();
                }
                controller.unlockDelayTimer = null;
                break;
            default:
                // Lock 상태를 polling하는 timer
                controller = this.owner;
                channel = controller.channel;
                // A tick with no channel does nothing and leaves every counter unchanged.
                if (channel == null) {
                    break;
                }
                // Any exception in the tick is caught and printed; an uncaught one would end the
                // java.util.Timer thread and stop all later ticks.
                try {
                    ((AudioManager) controller.service.getSystemService(Context.AUDIO_SERVICE)).getMode();
                    ProPttChannelController targetChannel;
                    Intent notifyIntent = new Intent(controller.service, LockStateReceiver.class);
                    // The talk timeout drops by one on every tick and may go below zero; only the
                    // check further down acts on it.
                    controller.totSeconds--;
                    // The lock delay counts down only while positive and is mirrored into
                    // lockCountdown; for example 3 becomes 2 and goes out as emergencyTOT 2, while
                    // at 0 the extra is left off.
                    if (controller.lockDelaySeconds > 0) {
                        int lockDelay = controller.lockDelaySeconds - 1;
                        controller.lockDelaySeconds = lockDelay;
                        controller.lockCountdown = lockDelay;
                        notifyIntent.putExtra("emergencyTOT", lockDelay);
                    }
                    AppSettings pttPreferences = controller.settings;
                    // With the floating PTT window, the remaining timeout also goes to the app's
                    // own package in a separate ACTION_PROCESS broadcast.
                    if (pttPreferences.isFloatingPtt) {
                        PTTService pttService = controller.service;
                        Intent processUiAction = new Intent("com.lorletra.proptt.ACTION_PROCESS");
                        processUiAction.setPackage(controller.service.getPackageName());
                        processUiAction.putExtra("tot", controller.totSeconds);
                        controller.service.sendBroadcast(processUiAction);
                    }
                    PttRepository pttRepository = controller.repository;
                    // The controller stored under this channel ID in the repository's one-to-one
                    // map decides the broadcast; if there is none, polling ends instead.
                    targetChannel = (ProPttChannelController) pttRepository.oneToOneChannels.get(channel.getChannelID());
                    if (targetChannel != null) {
                        // A pending lock request is reported as state 2 and overrides the normal
                        // lock status.
                        if (!targetChannel.isLockRequested) {
                            notifyIntent.putExtra("LOCK_STATE", controller.getNormalLockStatus());
                        } else {
                            notifyIntent.putExtra("LOCK_STATE", 2);
                        }
                        notifyIntent.putExtra("MASTER_LOCK_STATE", channel.getMasterLockStatus());
                        notifyIntent.putExtra("TOT", controller.totSeconds);
                        notifyIntent.putExtra("channelID", channel.getChannelID());
                        // Channels of type "1" always report slot type 3; others report the stored
                        // controller's lock level.
                        notifyIntent.putExtra("slotType", channel.getType().equals("1") ? 3 : targetChannel.lockLevel);
                        notifyIntent.setAction("action.Lock");
                        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        controller.service.sendBroadcast(notifyIntent);
                    } else {
                        // Polling stops here, but the rest of this tick, including the listener
                        // update and the zero check, still runs.
                        controller.stopPolling();
                        // The first commit also cleared two more flags here (headsetOn, darkScreen);
                        // no class of the tree holds or sets them, so only micOn is reset.
                        pttRepository.micOn = false;
                    }
                    ChannelStateListener channelStateListener = controller.stateListener;
                    if (channelStateListener != null) {
                        channelStateListener.onFloatWindowUpdate(channel.getChannelID(), controller.totSeconds);
                    }
                    // At zero or below the channel is unlocked and this poll timer is cancelled,
                    // so the unlock runs once per timer.
                    int remainingTot = controller.totSeconds;
                    if (remainingTot <= 0 && remainingTot <= 0) {
                        // Only lock type 4 marks totUnlocked when the timeout runs out.
                        if (controller.lockType == 4) {
                            controller.totUnlocked = true;
                        }
                        instance3 = AudioRouter.getInstance3(controller.service);
                        if (controller.settings.outputSpeakerAutoOffEnabled && instance3.autoReconnect) {
                            instance3.setSpeakerPhone(true);
                        }
                        channel.unlockNormalChannel();
                        // The lock type resets to -1 unless a lock request is pending, in which
                        // case the current type is kept.
                        if (!controller.isLockRequested) {
                            controller.setLockType(-1);
                        }
                        Timer timer1 = controller.pollTimer;
                        if (timer1 != null) {
                            timer1.cancel();
                            controller.pollTimer = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
