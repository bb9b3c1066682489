/*
 * Reacts to telephony call-state changes for one of two owners, chosen by stateKind: kind 0 treats
 * the context as the PTT service, and any other kind as the root activity. For the service,
 * ringing and off-hook mute each locked channel found in channels, may stop the floating window,
 * cancel the pending speakerphone restore and set repository.callInProgress. Returning to idle
 * plays those channels again under a normal ringer, schedules the speakerphone restore if the
 * speaker state drifted, clears the flag and may restart the floating window. For the activity,
 * ringing and off-hook only unbind the service and stop the floating window.
 */
package unnamed;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;

import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashSet;

public final class CallStateListener2 extends PhoneStateListener {
    public final int stateKind;
    public final ContextWrapper context;

    public CallStateListener2(ContextWrapper contextWrapper, int stateKind) {
        this.stateKind = stateKind;
        this.context = contextWrapper;
    }

    @Override // android.telephony.PhoneStateListener
    public final void onCallStateChanged(int state, String incomingNumber) {
        ContextWrapper context = this.context;
        // The context is cast without a check, so stateKind 0 needs a PTTService and any other
        // value a RootActivity; a mismatch throws ClassCastException at the cast.
        switch (this.stateKind) {
            case 0: {
                PTTService service = (PTTService) context;
                PttServiceTask restorer = service.speakerphoneRestorer;
                Handler handler = service.handler;
                DLog.log(CallStateListener2.class.getSimpleName(),
                        "PTTService onCallStateChanged state=" + state + " incomingNumber=" + incomingNumber);
                if (state == 0) {
                    // Call ended: unmute locked channels when the ringer is in normal mode
                    for (Integer channelId : (HashSet<Integer>) service.lockedChannels) {
                        int intValue = channelId;
                        ProPttChannelController channel = (ProPttChannelController) service.channels.get(intValue);
                        // A channel resumes playback only if it is present, not flagged isMuted,
                        // and the ringer mode is 2 (normal). Each match overwrites
                        // hasActiveChannel, so after the loop it holds the active flag of the last
                        // matching channel the set yields.
                        if (channel != null && !channel.isMuted && service.audioManager.getRingerMode() == 2) {
                            channel.setPlayAudio(true, false);
                            if (channel.active) {
                                service.hasActiveChannel = true;
                                continue;
                            }
                            service.hasActiveChannel = false;
                        }
                    }
                    // If the speakerphone state differs from the saved audio setting, the restore
                    // task is posted 3000 ms out; removing it first leaves only one pending copy.
                    if (service.audioManager.isSpeakerphoneOn() != service.audioSettings.speakerphoneOn) {
                        handler.removeCallbacks(restorer);
                        handler.postDelayed(restorer, 3000L);
                    } else {
                        for (Activity activity : (ArrayList<Activity>) ActivityStack.getInstance().activities) {}
                    }
                    PttRepository pttState = service.repository;
                    pttState.callInProgress = false;
                    // The floating window is restarted only when the app is in the background,
                    // floating PTT is enabled and a foreground channel is set.
                    if (!pttState.appInForeground && service.settings.isFloatingPtt && pttState.foregroundChannel != null) {
                        service.startService(new Intent(service.getApplicationContext(), FloatWindow.class));
                    }
                } else if (state == 1) {
                    // Ringing
                    DLog.log("PTTService",
                            "onCallStateChanged CALL_STATE_RINGING lockedChannels : " + service.lockedChannels);
                    // The floating window is stopped only when floating PTT is on, the app is in
                    // the background and the application context is not a RootActivity.
                    if (!(service.getApplicationContext() instanceof RootActivity) && service.settings.isFloatingPtt
                            && !service.repository.appInForeground) {
                        service.stopService(new Intent(service.getApplicationContext(), FloatWindow.class));
                    }
                    // Any running talk session is stopped and cleared, so later code sees no
                    // session.
                    PttPlayer talkSession = service.talkSession;
                    if (talkSession != null) {
                        talkSession.stop();
                        service.talkSession = null;
                    }
                    // Cancelling the restore task here stops a restore scheduled after an earlier
                    // call from running during this one.
                    handler.removeCallbacks(restorer);
                    // Unlike the idle branch, each locked channel found is muted regardless of
                    // ringer mode; hasActiveChannel again ends with the value for the last channel
                    // visited.
                    for (Integer channelId : (HashSet<Integer>) service.lockedChannels) {
                        int intValue = channelId;
                        ProPttChannelController channel = (ProPttChannelController) service.channels.get(intValue);
                        if (channel != null) {
                            channel.setPlayAudio(false, false);
                            if (channel.active) {
                                service.hasActiveChannel = true;
                                continue;
                            }
                            service.hasActiveChannel = false;
                        }
                    }
                    // Readers of repository.callInProgress see true until the phone returns to
                    // idle.
                    service.repository.callInProgress = true;
                } else if (state == 2) {
                    // Off hook
                    DLog.log("PTTService",
                            "onCallStateChanged CALL_STATE_OFFHOOK lockedChannels : " + service.lockedChannels);
                    // Off-hook repeats the ringing steps, except that the talk session is left
                    // running.
                    if (!(service.getApplicationContext() instanceof RootActivity) && service.settings.isFloatingPtt
                            && !service.repository.appInForeground) {
                        service.stopService(new Intent(service.getApplicationContext(), FloatWindow.class));
                    }
                    handler.removeCallbacks(restorer);
                    for (Integer channelId : (HashSet<Integer>) service.lockedChannels) {
                        int intValue = channelId;
                        ProPttChannelController channel = (ProPttChannelController) service.channels.get(intValue);
                        if (channel != null) {
                            channel.setPlayAudio(false, false);
                            if (channel.active) {
                                service.hasActiveChannel = true;
                                continue;
                            }
                            service.hasActiveChannel = false;
                        }
                    }
                    service.repository.callInProgress = true;
                }
                return;
            }
            default: {
                // Any stateKind other than 0 lands here; the cast sits outside the try, so a wrong
                // context type is not caught.
                RootActivity activity = (RootActivity) context;
                try {
                    if (state == 1) {
                        // Only ringing and off-hook act, and only when floating PTT is on and the
                        // app is in the background; idle does nothing here.
                        if (RootActivity.appConfig2.isFloatingPtt && !RootActivity.appState.appInForeground) {
                            activity.unbindPttService();
                            activity.stopService(new Intent(activity.getApplicationContext(), FloatWindow.class));
                        }
                    } else if (state == 2 && RootActivity.appConfig2.isFloatingPtt && !RootActivity.appState.appInForeground) {
                        activity.unbindPttService();
                        activity.stopService(new Intent(activity.getApplicationContext(), FloatWindow.class));
                    }
                } catch (Exception e) {
                    DLog.log(CallStateListener2.class.getSimpleName(),
                            "RootActivity onCallStateChanged state=" + state + " error: " + e);
                }
                return;
            }
        }
    }
}
