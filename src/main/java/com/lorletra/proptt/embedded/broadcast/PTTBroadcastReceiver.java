/*
 * Routes broadcasts from hardware PTT keys, channel knobs, SOS buttons, media buttons, Bluetooth
 * links, wearable replies and push registration into the PTT layer. onReceive loads the shared
 * PttRepository and AppSettings singletons into fields, then picks one branch by matching the
 * intent action against fixed strings, some also gated by Build.MODEL or by int extras. Key
 * branches call RootActivity's static press, release and toggle handlers or the foreground
 * channel's sendSos directly, while forwarding branches copy data into a PTTService intent. Except
 * for push registration, which returns early, every branch ends by starting PTTService with the
 * received action, as a foreground service from Android O on.
 */
package com.lorletra.proptt.embedded.broadcast;

import android.app.RemoteInput;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.ActiveChannel;
import unnamed.ProPttChannelController;
import unnamed.ProPttClient;
import unnamed.AudioRouter;
import unnamed.PttRepository;
import unnamed.PttMode2;
import unnamed.ServiceLauncher;

public class PTTBroadcastReceiver extends BroadcastReceiver {

    /**
     * Reassigned on every onReceive call, so it reflects the repository singleton for the latest
     * context rather than holding state between broadcasts.
     */
    public PttRepository repository;
    public AppSettings settings;

    /**
     * Gate for the PTT press and release branches: below Android R (API 30) it always allows
     * handling; from R on, it allows it only while ActivityStack reports the app foreground or
     * resumed.
     */
    public static boolean isKeyHandlingAllowed() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
                (ActivityStack.getInstance().foreground || ActivityStack.getInstance().resumed);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The singletons are fetched before any branching, so every branch below, including the
        // SOS and channel-change ones, reads the same repository and settings instances.
        repository = PttRepository.getInstance(context);
        settings = AppSettings.getInstance(context);
        AudioRouter.getInstance3(context);

        // Both extras default to -1, so an intent without them matches neither the action == 0
        // press test nor the action == 1 release test on the key-accessibility broadcast.
        int action = intent.getIntExtra("action", -1);
        int keycode = intent.getIntExtra("keycode", -1);

        String receiveAction = intent.getAction();
        Bundle extras = intent.getExtras();
        DLog.log("PTTBroadcastReceiver", "onReceive action : " + receiveAction);

        // Built up front and filled in by some branches; most key branches leave it with just the
        // action, and it is started after the chain.
        Intent serviceIntent = new Intent(context, PTTService.class);
        // PTTService receives the same action string as the broadcast, so it can dispatch on the
        // original action.
        serviceIntent.setAction(receiveAction);

        if (receiveAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
            // Media button broadcasts forward only the KeyEvent extra, not the rest of the
            // intent's extras.
            serviceIntent.putExtra(Intent.EXTRA_KEY_EVENT, (Parcelable) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
        } else if (receiveAction.equals("com.google.android.c2dm.intent.REGISTRATION")) {
            // Every extra is logged with its value and runtime class; only a key equal to
            // registration_id, ignoring case, is acted on.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                String logString = key + " : " + value.toString() + " (" + value.getClass().getName() + ")";
                DLog.log("GcmBroadcastReceiver.java | onReceive", "|" + logString + "|");
                if (key.equalsIgnoreCase("registration_id")) {
                    String messageData = extras.getString(key);

                    // This local shadows the settings field but refers to the same singleton; the
                    // token is kept both in memory and in the preference store under
                    // KEY_PUSH_TOKEN.
                    AppSettings settings = AppSettings.getInstance(context);
                    settings.pushToken = messageData;
                    settings.putStringPreference("KEY_PUSH_TOKEN", messageData);

                    // The token is re-broadcast under the registrationComplete action so listeners
                    // inside the app can pick it up.
                    Intent intent2 = new Intent("registrationComplete");
                    intent2.putExtra("token", messageData);
                    ProPttClient.getAppInstance(context).sendBroadcast(intent2);
                }
            }
            // The only early exit: push registration never starts PTTService.
            return;
        } else if (receiveAction.equals(BluetoothDevice.ACTION_ACL_CONNECTED)
                || receiveAction.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            // Bluetooth ACL connect and disconnect copy all extras from the broadcast, so the
            // service gets whatever device data the system attached.
            serviceIntent.putExtras(intent);
        } else if (receiveAction.equals("com.lorletra.proptt.ACTION_WEARABLE")) {
            DLog.log("PTTBroadcastReceiver", "ACTION_WEARABLE : ");
            // The wearable reply text is read from the RemoteInput results, converted to a String
            // and written back into the intent's own extras under the same key before all of them
            // are forwarded.
            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
            Bundle intentExtras = intent.getExtras();

            intentExtras.putString("com.lorletra.proptt.EXTRA_REPLY",
                    remoteInput.getCharSequence("com.lorletra.proptt.EXTRA_REPLY").toString());
            serviceIntent.putExtras(intentExtras);
        } else if ((receiveAction.equals("android.intent.action.PTT.down") && Build.MODEL.equals("TELO_TE580"))
                || receiveAction.equals("com.zello.ptt.down")
                || receiveAction.equals("unipro.hotkey.ptt.down")
                || receiveAction.equals("com.sonim.intent.action.PTT_KEY_DOWN")
                || receiveAction.equals("com.ntdj.ptt_down")
                || receiveAction.equals("com.cybertel.android.keyevent.KEY_PTT_PRESS")
                || receiveAction.equals("android.intent.action.pocptt.down")
                || (receiveAction.equals("com.meigsmart.meigkeyaccessibility.onkeyevent") && action == 0
                && RootActivity.isPttKey(keycode))) {
            // Press branch: the TE580-specific action only counts when Build.MODEL matches, and
            // the key-accessibility action needs action 0 plus a keycode accepted by
            // RootActivity.isPttKey.
            DLog.log("PTTBroadcastReceiver", "repository.isAppForeground() : " + repository.appInForeground);
            if (isKeyHandlingAllowed()) {
                // A press only starts transmission in press-and-hold mode with vibrateEnabled
                // false and the app in background; in toggle mode the press is ignored and the
                // release does the work.
                if (!repository.appInForeground && settings.pushButtonType == PttMode2.PRESS_AND_HOLD
                        && !repository.vibrateEnabled) {
                    // The 5 passed here is the same constant passed to every press, release and
                    // toggle call in this receiver.
                    RootActivity.handleChannelPressDown(repository.lockMediaProfile, repository.foregroundChannel, 5);
                }
            }
        } else if ((receiveAction.equals("android.intent.action.PTT.up") && Build.MODEL.equals("TELO_TE580"))
                || receiveAction.equals("com.zello.ptt.up")
                || receiveAction.equals("unipro.hotkey.ptt.up")
                || receiveAction.equals("com.sonim.intent.action.PTT_KEY_UP")
                || receiveAction.equals("com.ntdj.ptt_up")
                || receiveAction.equals("com.cybertel.android.keyevent.KEY_PTT_RELEASE")
                || receiveAction.equals("android.intent.action.pocptt.up")
                || (receiveAction.equals("com.meigsmart.meigkeyaccessibility.onkeyevent") && action == 1
                && RootActivity.isPttKey(keycode))) {
            // Release branch mirrors the press branch's action list with up variants and action ==
            // 1 for the accessibility event.
            if (isKeyHandlingAllowed()) {
                if (!repository.appInForeground) {
                    PttMode2 mode = settings.pushButtonType;
                    // Example: press-and-hold with vibrateEnabled false gives down then press-down
                    // and up then press-up; with vibrateEnabled true the down is skipped and the
                    // up toggles; in TOGGLE mode only the up toggles.
                    if (mode == PttMode2.PRESS_AND_HOLD) {
                        if (!repository.vibrateEnabled) {
                            RootActivity.handleChannelPressUp(5, repository.foregroundChannel);
                        } else {
                            RootActivity.handleChannelToggle(repository.lockMediaProfile, repository.foregroundChannel, 5);
                        }
                    } else if (mode == PttMode2.TOGGLE) {
                        RootActivity.handleChannelToggle(repository.lockMediaProfile, repository.foregroundChannel, 5);
                    }
                }
            }
        } else if ((receiveAction.equals("android.intent.action.SOS.up") && Build.MODEL.equals("TELO_TE580"))
                || receiveAction.equals("com.sonim.intent.action.SOS_KEY_UP")
                || receiveAction.equals("com.xigu.soscall.call")
                || receiveAction.equals("unipro.hotkey.sos.up")
                || receiveAction.equals("android.intent.action.SOS_BUTTON")
                || (receiveAction.equals("android.intent.action.FUNC.down") && !Build.MODEL.equals("TELO_TE580"))) {
            // SOS fires only when the app is in background, long-press SOS is not configured, a
            // foreground channel exists, the server type is 3 or 4 and alertOn is set. FUNC.down
            // lands here on any model except TE580.
            if (!repository.appInForeground && !settings.isUseSosLongKey) {
                ProPttChannelController controller = repository.foregroundChannel;

                if (null != controller && (repository.getServerType() == 3 || repository.getServerType() == 4)) {
                    if (repository.alertOn) {
                        controller.sendSos();
                    }
                }
            }
        } else if (receiveAction.equals("android.intent.action.pttDown.down")
                || receiveAction.equals("android.intent.action.knob.left")
                || receiveAction.equals("com.android.action.KEYCODE_FORWARD_NEW")
                || receiveAction.equals("android.intent.action.CHANNELDOWN.up")
                || receiveAction.equals("com.ecom.intent.action.PTT_BUTTON_DOWN")
                || receiveAction.equals("com.ecom.intent.action.MULTI_BUTTON_DOWN")) {
            // Channel stepping is skipped while the app is foreground or a headset is connected;
            // this group sends ChangeChannelType 0, the opposite group sends 1.
            if (!repository.appInForeground && !repository.headsetConnected) {
                // isSkipConnectedChannel selects the service action, action.change.channel or
                // action.not.skip.change.channel; both carry the same direction extra.
                if (settings.isSkipConnectedChannel) {
                    Intent channelChangeIntent = new Intent(context, PTTService.class);
                    channelChangeIntent.setAction("action.change.channel");
                    channelChangeIntent.putExtra("ChangeChannelType", 0);
                    // From Android O the service is started through ServiceLauncher and talking is
                    // set to true; on older versions startService is used and talking is left
                    // unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(context, channelChangeIntent);
                        repository.talking = true;
                    } else
                        context.startService(channelChangeIntent);
                } else {
                    Intent channelChangeIntent = new Intent(context, PTTService.class);
                    channelChangeIntent.setAction("action.not.skip.change.channel");
                    channelChangeIntent.putExtra("ChangeChannelType", 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(context, channelChangeIntent);
                        repository.talking = true;
                    } else
                        context.startService(channelChangeIntent);
                }
            }
        } else if (receiveAction.equals("android.intent.action.pttUp.down")
                || receiveAction.equals("android.intent.action.knob.right")
                || receiveAction.equals("com.android.action.KEYCODE_BACKWARD")
                || receiveAction.equals("android.intent.action.CHANNELUP.up")
                || receiveAction.equals("com.ecom.intent.action.PTT_BUTTON_UP")
                || receiveAction.equals("com.ecom.intent.action.MULTI_BUTTON_UP")) {
            // Same structure as the previous branch, but with ChangeChannelType 1. The generic
            // service start after the chain also runs, so PTTService receives two intents for one
            // broadcast.
            if (!repository.appInForeground && !repository.headsetConnected) {
                if (settings.isSkipConnectedChannel) {
                    Intent channelChangeIntent = new Intent(context, PTTService.class);
                    channelChangeIntent.setAction("action.change.channel");
                    channelChangeIntent.putExtra("ChangeChannelType", 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(context, channelChangeIntent);
                        repository.talking = true;
                    } else
                        context.startService(channelChangeIntent);
                } else {
                    Intent channelChangeIntent = new Intent(context, PTTService.class);
                    channelChangeIntent.setAction("action.not.skip.change.channel");
                    channelChangeIntent.putExtra("ChangeChannelType", 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(context, channelChangeIntent);
                        repository.talking = true;
                    } else
                        context.startService(channelChangeIntent);
                }
            }
        } else if (receiveAction.equals("com.android.extKey.one.up")) {
            // Any exception from the audio manager or channel calls is caught and printed, so the
            // generic service start after the chain still runs.
            try {
                // Unlike the P4 and FUNC variants below, this key does not check whether the app
                // is in the foreground, only the headset.
                if (!repository.headsetConnected) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                    ProPttChannelController controller = repository.foregroundChannel;

                    if (controller != null) {
                        ActiveChannel callState = repository.getChannelState(controller);
                        if (null != callState) {
                            ProPttChannelController pttManager = callState.channel;

                            // 일반 벨소리 모드이면 마지막 기록을 읽음 처리한 뒤 채널을 선택한다
                            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                // getLastRecordId returns -1 when there is nothing to mark;
                                // otherwise the id is passed to markRead as a decimal string.
                                long lastId = pttManager.getLastRecordId();

                                if (lastId != -1)
                                    pttManager.markRead(Long.toString(lastId));
                            }

                            // The channel sound plays whatever the ringer mode is; only marking as
                            // read depends on normal ringer mode.
                            repository.playChannelSound(pttManager);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (receiveAction.equals("android.intent.action.P4.up")) {
            try {
                // Same steps as the extKey branch, but also skipped while the app is foreground.
                if (!repository.appInForeground && !repository.headsetConnected) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                    ProPttChannelController controller = repository.foregroundChannel;

                    if (controller != null) {
                        ActiveChannel callState = repository.getChannelState(controller);
                        if (null != callState) {
                            ProPttChannelController pttManager = callState.channel;

                            // 일반 벨소리 모드이면 마지막 기록을 읽음 처리한 뒤 채널을 선택한다
                            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                long lastId = pttManager.getLastRecordId();

                                if (lastId != -1)
                                    pttManager.markRead(Long.toString(lastId));
                            }

                            repository.playChannelSound(pttManager);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (receiveAction.equals("android.intent.action.FUNC.down") && Build.MODEL.equals("TELO_TE580")) {
            // TE580-only FUNC.down, reached because the SOS branch above excludes that model; the
            // same steps run without a try block.
            if (!repository.appInForeground && !repository.headsetConnected) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                ProPttChannelController controller = repository.foregroundChannel;

                if (controller != null) {
                    ActiveChannel callState = repository.getChannelState(controller);
                    if (null != callState) {
                        ProPttChannelController pttManager = callState.channel;

                        // 일반 벨소리 모드이면 마지막 기록을 읽음 처리한 뒤 채널을 선택한다
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            long lastId = pttManager.getLastRecordId();

                            if (lastId != -1)
                                pttManager.markRead(Long.toString(lastId));
                        }

                        repository.playChannelSound(pttManager);
                    }
                }
            }
        } else if (receiveAction.equals("com.kyocera.intent.action.PTT_BUTTON")) {
            // The KeyEvent extra decides the direction: ACTION_DOWN behaves like the generic press
            // branch and ACTION_UP like the release branch, except that appInForeground is not
            // checked here.
            KeyEvent kEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (kEvent != null && kEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // 키 눌림
                DLog.log("PTTBroadcastReceiver", "bluebird repository.isAppForeground() : " + repository.appInForeground);
                // Down is acted on only in press-and-hold mode with vibrateEnabled false; a null
                // event or any other action does nothing beyond the final service start.
                if (isKeyHandlingAllowed() && settings.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                    if (!repository.vibrateEnabled) {
                        RootActivity.handleChannelPressDown(repository.lockMediaProfile, repository.foregroundChannel, 5);
                    }
                }
            } else if (kEvent != null && kEvent.getAction() == KeyEvent.ACTION_UP && isKeyHandlingAllowed()) {
                // Same mode table as the release branch: press-and-hold releases or toggles
                // depending on vibrateEnabled, and TOGGLE mode always toggles.
                PttMode2 mode = settings.pushButtonType;
                if (mode == PttMode2.PRESS_AND_HOLD) {
                    if (!repository.vibrateEnabled) {
                        RootActivity.handleChannelPressUp(5, repository.foregroundChannel);
                    } else {
                        RootActivity.handleChannelToggle(repository.lockMediaProfile, repository.foregroundChannel, 5);
                    }
                } else if (mode == PttMode2.TOGGLE) {
                    RootActivity.handleChannelToggle(repository.lockMediaProfile, repository.foregroundChannel, 5);
                }
            }
        } else if (receiveAction.equals("com.kyocera.intent.action.SOS_BUTTON")) {
            KeyEvent kSOSkEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // SOS fires on the key's ACTION_UP; unlike the generic SOS branch this one does not
            // check whether the app is in the foreground.
            if (kSOSkEvent != null && kSOSkEvent.getAction() == KeyEvent.ACTION_UP && !settings.isUseSosLongKey) {
                ProPttChannelController controller = repository.foregroundChannel;

                if (null != controller && (repository.getServerType() == 3 || repository.getServerType() == 4)) {
                    if (repository.alertOn) {
                        controller.sendSos();
                    }
                }
            }
        } else if (receiveAction.equals("com.samsung.android.knox.intent.action.HARD_KEY_REPORT")) {
            intent.getExtras();
            // Both values default to -1 when absent, so a report missing either extra matches none
            // of the three cases below.
            int key_code = intent.getIntExtra("com.samsung.android.knox.intent.extra.KEY_CODE", -1);
            int key_type = intent.getIntExtra("com.samsung.android.knox.intent.extra.KEY_REPORT_TYPE", -1);
            // Report type 1 with key code 1015 is handled as a PTT press and type 2 with the same
            // code as a release; type 2 with code 1079 triggers SOS.
            if (key_code == 1015 && key_type == 1) {
                // 키 눌림
                if (isKeyHandlingAllowed() && settings.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                    if (!repository.vibrateEnabled) {
                        RootActivity.handleChannelPressDown(repository.lockMediaProfile, repository.foregroundChannel, 5);
                    }
                }
            } else if (key_code == 1015 && key_type == 2) {
                if (isKeyHandlingAllowed()) {
                    PttMode2 mode = settings.pushButtonType;
                    if (mode == PttMode2.PRESS_AND_HOLD) {
                        if (!repository.vibrateEnabled) {
                            RootActivity.handleChannelPressUp(5, repository.foregroundChannel);
                        } else {
                            RootActivity.handleChannelToggle(repository.lockMediaProfile, repository.foregroundChannel, 5);
                        }
                    } else if (mode == PttMode2.TOGGLE) {
                        RootActivity.handleChannelToggle(repository.lockMediaProfile, repository.foregroundChannel, 5);
                    }
                }
            } else if (key_code == 1079 && key_type == 2 && !settings.isUseSosLongKey) {
                // SOS
                ProPttChannelController controller = repository.foregroundChannel;
                // Same SOS gate as the other SOS branches: server type 3 or 4 and alertOn set,
                // with no foreground check.
                if (null != controller && (repository.getServerType() == 3 || repository.getServerType() == 4)) {
                    if (repository.alertOn) {
                        controller.sendSos();
                    }
                }
            }
        } else {
            // Unrecognized actions copy every extra into the service intent and let PTTService
            // decide what to do.
            serviceIntent.putExtras(intent);
        }

        // Reached by every branch except push registration, so each key event also starts or
        // refreshes PTTService with the original action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundService(context, serviceIntent);
            // talking is set to true only on the foreground-service path, whichever branch ran.
            repository.talking = true;
        } else {
            context.startService(serviceIntent);
        }
    }
}
