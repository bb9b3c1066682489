/*
 * Turns incoming broadcasts into actions on a shared PTTService. A receiver built with mode 0
 * handles screen, ringer, headset, volume, Bluetooth, connectivity, USB, Wi-Fi scan and
 * hardware-key broadcasts. Any other mode handles battery updates and reports the level to the
 * foreground channel. Key broadcasts are tested in a fixed order: PTT press, PTT release,
 * function, SOS, previous channel, next channel, then play, current channel, video share, history,
 * Wi-Fi scan, knob and microphone reply, so an action matching an earlier group is handled there
 * and never reaches a later test. Handlers read and change the service's repository, settings and
 * locks, start service intents or call the foreground channel controller.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.broadcast.PTTBroadcastReceiver;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.PTTHistoryActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no state of its own beyond its mode and service, so every effect of a broadcast lands in
 * the service's fields or in calls the service and its controllers make.
 */
public final class ServiceBroadcastReceiver extends BroadcastReceiver {
   // 0 handles the local broadcasts, any other value the battery broadcast
   public final int mode;
   /**
    * Both handlers read this service's repository, settings, preferences, client, player and wake
    * locks and change several of them, so the flags set here, such as screenOn, talking or
    * pendingMicChannel, are the service's own state.
    */
   public final PTTService service;

   /**
    * The mode is fixed for the life of the receiver; onReceive sends 0 to the local handler and
    * every other value, whatever it is, to the battery branch.
    */
   public ServiceBroadcastReceiver(PTTService service, int mode) {
      this.mode = mode;
      this.service = service;
   }

   // Maps system, hardware key and vendor broadcasts to PTT, function, SOS and channel actions
   private final void handleLocalBroadcast(Context context, Intent intent) {
      // A null intent is ignored. Past the system actions, the body is a chain of nested negative
      // tests: each test lets control move inward while the broadcast is not its group, and when
      // it is, control falls out of that block to the handler written right after it. So the code
      // after a block belongs to the test that opens it; the PTT-press handler at the very end
      // runs only when one of the two press tests detects a press.
      if (intent != null) {
         String action = intent.getAction();
         String model = Build.MODEL;
         KeyEvent keyEvent;
         // On the one model tested here the key event travels under its own extra name; on every
         // other device it is read from the standard Intent.EXTRA_KEY_EVENT key, and either lookup
         // may return null.
         if (model.equals("PM85")) {
            keyEvent = (KeyEvent) intent.getParcelableExtra("EXTRA_KEYEVENT");
         } else {
            keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
         }

         // Broadcasts without a KeyEvent may carry the key as plain int extras, with -1 meaning
         // absent. A KeyEvent overrides both, so actionKey then holds KeyEvent.ACTION_DOWN (0) or
         // ACTION_UP (1), which is what the onkeyevent tests below compare against.
         int actionKey = intent.getIntExtra("action", -1);
         int keyCode = intent.getIntExtra("keycode", -1);
         if (keyEvent != null) {
            actionKey = keyEvent.getAction();
            keyCode = keyEvent.getKeyCode();
         }

         this.service.eventLogger.writeDebugLog("APP", "PTTService,localBroadcastReceiver,action:" + action + " actionKey=" + actionKey + " keycode:" + keyCode);
         DLog.log("PTTService", "11 actionKey : " + actionKey + " keycode : " + keyCode);
         // Both names come from the service for the same action, key action and key code and are
         // compared below against fixed group names such as PTTBroadcastDown or SOSBroadcast;
         // equals is called on them, so neither may be null. customActions maps those same group
         // names to action strings, so a broadcast also matches a group when its action equals the
         // string stored under that group's name.
         String broadcastName = this.service.getBroadcastAction(actionKey, keyCode, action);
         String matchedName = this.service.matchBroadcastKey(actionKey, keyCode, action);
         HashMap customActions = this.service.repository.customBroadcastActions;
         DLog.log("PTTService", "localBroadcastReceiver11 action : " + action);
         // The service is told first, then the activity that TextSizeUtil.getFromEnd picks from
         // the list with 1. With an empty list nothing more happens and control runs on to the end
         // of the method.
         if (action.equals("android.media.RINGER_MODE_CHANGED")) {
            this.service.onRingerModeChanged();
            ArrayList activities = PTTService.getActivities();
            if (activities.size() > 0) {
               ((RootActivity) TextSizeUtil.getFromEnd(activities, 1)).onRingerModeChanged();
               return;
            }
         } else {
            boolean screenOff = action.equals("android.intent.action.SCREEN_OFF");
            // One counter serves both the video-channel loop and the activity loop; only one of
            // those branches runs per broadcast, so each loop starts from 0.
            int index = 0;
            if (screenOff) {
               DLog.log("PTTService", "localBroadcastReceiver screen off");
               this.service.eventLogger.writeDebugLog("APP", "PTTService,ACTION_SCREEN_OFF,,");
               // screenOn is read again by the video-share handler, which takes the wake lock only
               // while this flag is false.
               this.service.repository.screenOn = false;
               // The CPU lock taken here is released by the SCREEN_ON branch, which checks isHeld
               // first, because the lock is only acquired while keepCpuAwake is set.
               if (this.service.settings2.keepCpuAwake) {
                  this.service.cpuWakeLock.acquire();
               }

               AppSettings settings = this.service.settings2;
               // A sound loop starts only when screen-off or background sound is enabled and no
               // music is playing. Any player still running is stopped before the new one replaces
               // it, so two never overlap. The client's play mode picks the start argument: 20
               // starts it with 3, any other mode with 0.
               if ((settings.screenOffSound || settings.backgroundSound) && !this.service.audioManager.isMusicActive()) {
                  PttContainer player = this.service.alarmScheduler;
                  if (player != null) {
                     player.stop();
                  }

                  this.service.alarmScheduler = new PttContainer();
                  int playMode = this.service.pttClient.getPlayMode();
                  PttContainer newPlayer = this.service.alarmScheduler;
                  if (playMode == 20) {
                     newPlayer.start(3);
                  } else {
                     newPlayer.start(0);
                  }
               }

               // Unless screen-off video sharing is allowed, each data channel with video sharing
               // on, channel type 1 and owned by this user has its video channel closed and its
               // stream stopped. The work is skipped while there is no foreground channel, even
               // though the closed channel is the loop's own, not the foreground one.
               SparseArray videoChannels = this.service.repository.dataChannels;
               for (; index < videoChannels.size(); index++) {
                  VideoChannelController videoChannel = (VideoChannelController) videoChannels.valueAt(index);
                  if (!this.service.settings2.useScreenOffVideoShare && videoChannel.videoShareEnable && videoChannel.channel.getChannelType() == 1 && videoChannel.channel.getOwnerID().equals(this.service.userId)) {
                     ProPttChannelController current = this.service.repository.foregroundChannel;
                     if (current != null) {
                        this.service.pttClient.closeVideoChannel(videoChannel.channel);
                        videoChannel.stopStream();
                     }
                  }
               }

               PttRepository repository = this.service.repository;
               // All of these must hold for the screen-off action; when any fails the method
               // simply ends, since nothing follows this branch. A foreground lock status of 3
               // also blocks the action.
               if (!repository.callInProgress && !repository.inputLocked && this.service.settings2.screenOffAction && repository.connected && repository.foregroundChannel != null && repository.foregroundChannel.getNormalLockStatus() != 3) {
                  this.service.handleScreenOffAction();
                  return;
               }
            } else if (action.equals("android.intent.action.SCREEN_ON")) {
               // Undoes screen-off: the sound loop is stopped and dropped so the next screen-off
               // starts a fresh one, screenOn turns true again, and the CPU lock from screen-off
               // and the wake lock that a video share takes while the screen is off are released.
               // isHeld guards each release, since either lock may never have been acquired.
               DLog.log("PTTService", "localBroadcastReceiver screen on~!");
               if (this.service.alarmScheduler != null) {
                  this.service.alarmScheduler.stop();
                  this.service.alarmScheduler = null;
               }

               this.service.repository.screenOn = true;
               if (this.service.cpuWakeLock.isHeld()) {
                  this.service.cpuWakeLock.release();
               }

               if (this.service.wakeLock.isHeld()) {
                  this.service.wakeLock.release();
                  return;
               }
            } else {
               // Unlocking the device also ends the screen-off sound loop; the userPresent flag is
               // set on the shared ActivityStack instance and nothing else is done.
               if (action.equals("android.intent.action.USER_PRESENT")) {
                  if (this.service.alarmScheduler != null) {
                     this.service.alarmScheduler.stop();
                     this.service.alarmScheduler = null;
                  }

                  ActivityStack.getInstance().userPresent = true;
                  return;
               }

               if (action.equals("android.intent.action.HEADSET_PLUG")) {
                  DLog.log("PTTService", "localBroadcastReceiver ACTION_HEADSET_PLUG");
                  // A state above 0 counts as plugged; 0 or a missing extra counts as unplugged.
                  // With Bluetooth connected the audio route is left alone in both cases, though
                  // the flag is still stored and sent to the activities.
                  this.service.headsetConnected = intent.getIntExtra("state", 0) > 0;
                  if (this.service.headsetConnected) {
                     DLog.log("PTTService", "localBroadcastReceiver Earphone is plugged~!");
                     if (!this.service.repository.isBluetoothConnected()) {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        this.service.pttClient.setSpeakerPhone(false);
                        // The device comes from findInputDevice for types 22, 3 and 4. On Android
                        // 12 (S) and later it is first offered to setCommunicationDevice, and only
                        // when that returns false does the code fall back to setSpeakerphoneOn, as
                        // older versions always do: a device of type 2 turns the speakerphone on,
                        // any other type turns it off. With no device found the route stays at the
                        // client's speaker-off setting.
                        AudioDeviceInfo device = PTTService.findInputDevice(audioManager, 22, 3, 4);
                        if (device != null) {
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                              if (!audioManager.setCommunicationDevice(device)) {
                                 if (device.getType() == 2) {
                                    audioManager.setSpeakerphoneOn(true);
                                 } else {
                                    audioManager.setSpeakerphoneOn(false);
                                 }
                              }
                           } else if (device.getType() == 2) {
                              audioManager.setSpeakerphoneOn(true);
                           } else {
                              audioManager.setSpeakerphoneOn(false);
                           }
                        }
                     }
                  } else {
                     DLog.log("PTTService", "localBroadcastReceiver Earphone is unplugged~!");
                     // Unplugging restores the saved KEY_SPEAKER preference, which defaults to
                     // true when it was never stored.
                     boolean speakerOn = this.service.repository.getBooleanPref("KEY_SPEAKER", true);
                     if (!this.service.repository.isBluetoothConnected()) {
                        this.service.pttClient.setSpeakerPhone(speakerOn);
                     }

                     ProPttChannelController current = this.service.repository.foregroundChannel;
                     if (current != null && current.getNormalLockStatus() == 4) {
                        // The received talk restarts on the speaker route.
                        current.setPlayAudio(true, false);
                     }
                  }

                  // The new state is copied into the repository and pushed to every listed
                  // activity after both branches, so all of them see the same value whether the
                  // headset was plugged or unplugged.
                  this.service.repository.headsetConnected = this.service.headsetConnected;
                  ArrayList activities = PTTService.getActivities();
                  for (; index < activities.size(); index++) {
                     ((RootActivity) activities.get(index)).onStateChanged(this.service.headsetConnected);
                  }
               } else {
                  if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                     // The whole extras bundle is handed over, which may be null if the broadcast
                     // carried none.
                     this.service.handleVolumeChange(intent.getExtras());
                     return;
                  }

                  // Both ACL actions skip this block and reach the service's Bluetooth handler in
                  // the final else; every other action continues through the checks below.
                  if (!action.equals("android.bluetooth.device.action.ACL_CONNECTED") && !action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                     // Connectivity and USB follow-up work runs on a new thread through
                     // UsbServiceTask, with code 0 here, 1 for an attached device that already has
                     // permission and 2 for a detached device.
                     if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                        (new Thread(new UsbServiceTask(this, 0))).start();
                        return;
                     }

                     // This is the action placed in the PendingIntent built for attached devices,
                     // so the permission reply arrives here and the client connects the device
                     // with an empty string argument.
                     if (action.equals("com.android.example.USB_PERMISSION")) {
                        this.service.pttClient.connectUSBDevice("");
                        return;
                     }

                     if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                        // Attachment is acted on only when the client's USB status is 0 and the
                        // button type is SMARTSEE; otherwise the broadcast is ignored. Only the
                        // first device from getUsbDevices is looked at, and an empty list leaves
                        // only the device type set. Without permission, a request is made and work
                        // resumes when the reply broadcast arrives; with permission, the attach
                        // task starts at once.
                        if (this.service.pttClient.getUSBDeviceStatus() == 0) {
                           if (this.service.settings2.usbDeviceButtonType == BnpSmartSeeMode.SMARTSEE) {
                              this.service.pttClient.setUSBDeviceType(1);
                              // Android 12 and later require every PendingIntent to state its
                              // mutability, so FLAG_IMMUTABLE is given; the intent only needs to
                              // carry the fixed permission action.
                              PendingIntent permissionIntent = PendingIntent.getBroadcast(this.service.getApplicationContext(), 0, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
                              UsbManager usbManager = (UsbManager) this.service.getSystemService(Context.USB_SERVICE);
                              if (this.service.getUsbDevices().size() > 0) {
                                 UsbDevice usbDevice = (UsbDevice) this.service.getUsbDevices().get(0);
                                 if (usbDevice != null) {
                                    if (!usbManager.hasPermission(usbDevice)) {
                                       usbManager.requestPermission((UsbDevice) this.service.getUsbDevices().get(0), permissionIntent);
                                       return;
                                    }

                                    (new Thread(new UsbServiceTask(this, 1))).start();
                                    return;
                                 }
                              }
                           }
                        }
                     } else if (action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                        // Detachment is handled only for the SMARTSEE button type: the client is
                        // reset to device type 0 before the detach task starts, and any other type
                        // ignores the broadcast.
                        if (this.service.settings2.usbDeviceButtonType == BnpSmartSeeMode.SMARTSEE) {
                           this.service.pttClient.setUSBDeviceType(0);
                           (new Thread(new UsbServiceTask(this, 2))).start();
                           return;
                        }
                     } else {
                        // First group, PTT press: a KeyEvent with ACTION_DOWN and a PTT key code,
                        // one of two fixed down actions, or the common key-event action with
                        // ACTION_DOWN. The test is negated, so anything else moves inward while a
                        // press leaves this block and reaches the press handler at the end.
                        if ((keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || !RootActivity.isPttKey(keyEvent.getKeyCode()))
                              && !action.equals("android.intent.action.PTT.down")
                              && !action.equals("com.caltta.echat.hotkey.ptt.down")
                              && (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || !action.equals("device.common.BROADCAST_KEYEVENT"))) {
                           String pttDownAction = this.service.preferences.pttBroadcastDown;
                           // The other press forms: the configured down action, either onkeyevent
                           // action with actionKey 0 and a PTT key code, the camdown action on
                           // every model except the one excluded, the resolved, matched or custom
                           // PTTBroadcastDown name, and three more fixed down actions. A match
                           // here also skips straight to the press handler, past the release
                           // handler inside this block.
                           if ((pttDownAction == null || !pttDownAction.equals(action))
                                 && (!action.equals("com.meigsmart.meigkeyaccessibility.onkeyevent") || actionKey != 0 || !RootActivity.isPttKey(keyCode))
                                 && (!action.equals("key.intent.action.onkeyevent") || actionKey != 0 || !RootActivity.isPttKey(keyCode))
                                 && (model.equals("N59A") || !action.equals("com.dfl.a9.camdown"))
                                 && !broadcastName.equals("PTTBroadcastDown")
                                 && (!customActions.containsKey("PTTBroadcastDown") || !((String) customActions.get("PTTBroadcastDown")).equals(action))
                                 && !matchedName.equals("PTTBroadcastDown")
                                 && !action.equals("com.ecom.intent.action.PTT_BUTTON_DOWN")
                                 && !action.equals("com.ecom.intent.action.MULTI_BUTTON_DOWN")
                                 && !action.equals("com.bluebird.android.barcodeservice.KEY_PTT_PRESS")) {
                              // Second group, PTT release, mirrors the press tests with ACTION_UP;
                              // a release detected here or in the next test falls out to the
                              // release handler below.
                              if ((keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP || !RootActivity.isPttKey(keyEvent.getKeyCode()))
                                    && !action.equals("android.intent.action.PTT.up")
                                    && !action.equals("com.caltta.echat.hotkey.ptt.up")
                                    && (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP || !action.equals("device.common.BROADCAST_KEYEVENT"))) {
                                 String pttUpAction = this.service.preferences.pttBroadcastUp;
                                 // Release forms read from settings and names: the configured up
                                 // action, either onkeyevent action with actionKey 1 and a PTT key
                                 // code, the camup action except on one model, the PTTBroadcastUp
                                 // name in any of its three sources, and three fixed up actions.
                                 if ((pttUpAction == null || !pttUpAction.equals(action))
                                       && (!action.equals("com.meigsmart.meigkeyaccessibility.onkeyevent") || actionKey != 1 || !RootActivity.isPttKey(keyCode))
                                       && (!action.equals("key.intent.action.onkeyevent") || actionKey != 1 || !RootActivity.isPttKey(keyCode))
                                       && (model.equals("N59A") || !action.equals("com.dfl.a9.camup"))
                                       && !broadcastName.equals("PTTBroadcastUp")
                                       && (!customActions.containsKey("PTTBroadcastUp") || !((String) customActions.get("PTTBroadcastUp")).equals(action))
                                       && !matchedName.equals("PTTBroadcastUp")
                                       && !action.equals("com.ecom.intent.action.PTT_BUTTON_UP")
                                       && !action.equals("com.ecom.intent.action.MULTI_BUTTON_UP")
                                       && !action.equals("com.bluebird.android.barcodeservice.KEY_PTT_RELEASE")) {
                                    // Function group: only a key-up event with a function key code
                                    // counts, so pressing the key does nothing and releasing it
                                    // triggers the function handler.
                                    if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP || !RootActivity.isFuncKey(keyEvent.getKeyCode())) {
                                       String functionAction = this.service.preferences.functionBroadcast;
                                       // The configured function action or the FunctionBroadcast
                                       // name from the service or the custom map also selects the
                                       // function handler.
                                       if ((functionAction == null || !functionAction.equals(action))
                                             && !broadcastName.equals("FunctionBroadcast")
                                             && (!customActions.containsKey("FunctionBroadcast") || !((String) customActions.get("FunctionBroadcast")).equals(action))
                                             && !matchedName.equals("FunctionBroadcast")) {
                                          // SOS group: a key-up event with an SOS key code or any
                                          // of the fixed SOS actions sends control out to the SOS
                                          // handler.
                                          if ((keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP || !RootActivity.isSosKey(keyEvent.getKeyCode()))
                                                && !action.equals("android.intent.action.SOS")
                                                && !action.equals("android.intent.action.SOS_BUTTON")
                                                && !action.equals("android.intent.action.SOS.up")
                                                && !action.equals("android.intent.action.SOS.longpress")
                                                && !action.equals("com.talkpod.sos.up")
                                                && !action.equals("com.ruggear.intent.action.SOS")
                                                && !action.equals("com.caltta.echat.hotkey.sos.up")) {
                                             String sosAction = this.service.preferences.sosBroadcast;
                                             // Configured, resolved, matched and custom
                                             // SOSBroadcast actions, either onkeyevent action with
                                             // actionKey 1 and an SOS key code, and one more fixed
                                             // button-up action also count as SOS.
                                             if ((sosAction == null || !sosAction.equals(action))
                                                   && !broadcastName.equals("SOSBroadcast")
                                                   && (!customActions.containsKey("SOSBroadcast") || !((String) customActions.get("SOSBroadcast")).equals(action))
                                                   && !matchedName.equals("SOSBroadcast")
                                                   && (!action.equals("com.meigsmart.meigkeyaccessibility.onkeyevent") || actionKey != 1 || !RootActivity.isSosKey(keyCode))
                                                   && (!action.equals("key.intent.action.onkeyevent") || actionKey != 1 || !RootActivity.isSosKey(keyCode))
                                                   && !action.equals("com.ecom.intent.action.SOS_BUTTON_UP")) {
                                                // Previous-channel group: a key-up event with a
                                                // channel-up key code, fixed channel-up actions or
                                                // the PrevChannelBroadcast name; a match here or in
                                                // the configured-action test below reaches the
                                                // handler that sends ChangeChannelType 0.
                                                if ((keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP || !RootActivity.isChannelUpKey(keyEvent.getKeyCode()))
                                                      && !action.equals("com.ruggear.intent.action.PTT.CHANNEL.prev")
                                                      && !action.equals("android.intent.action.channelup.up")
                                                      && !action.equals("android.intent.action.CHANNELUP.up")
                                                      && !action.equals("android.intent.action.channel.up")
                                                      && !action.equals("android.intent.action.CHANNELUP")
                                                      && !action.equals("com.talkpod.channel.left")
                                                      && !broadcastName.equals("PrevChannelBroadcast")
                                                      && (!customActions.containsKey("PrevChannelBroadcast") || !((String) customActions.get("PrevChannelBroadcast")).equals(action))
                                                      && !matchedName.equals("PrevChannelBroadcast")) {
                                                   String prevChannelAction = this.service.preferences.prevChannelBroadcast;
                                                   if (prevChannelAction == null || !prevChannelAction.equals(action)) {
                                                      // Next-channel group: a key-up event with a
                                                      // channel-down key code, the fixed channel-down
                                                      // actions or the NextChannelBroadcast name; a match
                                                      // here or in the configured test below reaches the
                                                      // handler that sends ChangeChannelType 1.
                                                      if ((keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP || !RootActivity.isChannelDownKey(keyEvent.getKeyCode()))
                                                            && !action.equals("com.ruggear.intent.action.PTT.CHANNEL.next")
                                                            && !action.equals("android.intent.action.channeldown.up")
                                                            && !action.equals("android.intent.action.CHANNELDOWN.down")
                                                            && !action.equals("android.intent.action.channel.down")
                                                            && !action.equals("android.intent.action.CHANNELDOWN")
                                                            && !action.equals("com.talkpod.channel.right")
                                                            && !broadcastName.equals("NextChannelBroadcast")
                                                            && (!customActions.containsKey("NextChannelBroadcast") || !((String) customActions.get("NextChannelBroadcast")).equals(action))
                                                            && !matchedName.equals("NextChannelBroadcast")) {
                                                         String nextChannelAction = this.service.preferences.nextChannelBroadcast;
                                                         if (nextChannelAction == null || !nextChannelAction.equals(action)) {
                                                            // From here on the tests are positive, and each
                                                            // returns whether or not its work ran, so a matched
                                                            // action never reaches a later check. P2.down counts
                                                            // as a play broadcast too.
                                                            String playAction = this.service.preferences.playBroadcast;
                                                            if (playAction != null && playAction.equals(action)
                                                                  || action.equals("android.intent.action.P2.down")
                                                                  || broadcastName.equals("PlayBroadcast")
                                                                  || customActions.containsKey("PlayBroadcast") && ((String) customActions.get("PlayBroadcast")).equals(action)
                                                                  || matchedName.equals("PlayBroadcast")) {
                                                               PttRepository repository = this.service.repository;
                                                               // Play needs unlocked input, an idle repository, a
                                                               // foreground channel and a state entry for it; when
                                                               // any is missing the broadcast is dropped without
                                                               // effect.
                                                               if (!repository.inputLocked && !repository.busy) {
                                                                  AudioManager audioManager = (AudioManager) this.service.getSystemService(Context.AUDIO_SERVICE);
                                                                  PttRepository currentRepository = this.service.repository;
                                                                  ProPttChannelController current = currentRepository.foregroundChannel;
                                                                  if (current != null) {
                                                                     ActiveChannel callState = currentRepository.getChannelState(current);
                                                                     if (callState != null) {
                                                                        ProPttChannelController channel = callState.channel;
                                                                        // Ringer mode 2 is AudioManager.RINGER_MODE_NORMAL;
                                                                        // only then is the channel's last record marked
                                                                        // read, and a record id of -1 means there is none to
                                                                        // mark.
                                                                        if (audioManager.getRingerMode() == 2) {
                                                                           long messageId = channel.getLastRecordId();
                                                                           if (messageId != -1L) {
                                                                              channel.markRead(Long.toString(messageId));
                                                                           }
                                                                        }

                                                                        // The sound is played before the controller sync, so
                                                                        // the sync sees the state after playback was
                                                                        // requested.
                                                                        this.service.repository.playChannelSound(channel);
                                                                        this.service.syncConfigToController();
                                                                        return;
                                                                     }

                                                                     return;
                                                                  }
                                                               }

                                                               return;
                                                            }

                                                            String currentChannelAction = this.service.preferences.currentChannelBroadcast;
                                                            // The current channel is announced by sending
                                                            // action.start.tts with the foreground channel's own
                                                            // number to the service; talking is set to true only
                                                            // on the Android 8 (O) and later path that uses
                                                            // ServiceLauncher.
                                                            if (currentChannelAction != null && currentChannelAction.equals(action)
                                                                  || broadcastName.equals("CurrentChannelBroadcast")
                                                                  || customActions.containsKey("CurrentChannelBroadcast") && ((String) customActions.get("CurrentChannelBroadcast")).equals(action)
                                                                  || matchedName.equals("CurrentChannelBroadcast")) {
                                                               PttRepository repository = this.service.repository;
                                                               if (!repository.inputLocked && !repository.busy) {
                                                                  ProPttChannelController current = repository.foregroundChannel;
                                                                  if (current != null) {
                                                                     Intent ttsIntent = new Intent(this.service.getApplicationContext(), PTTService.class);
                                                                     ttsIntent.setAction("action.start.tts");
                                                                     ttsIntent.putExtra("ChannelNum", String.valueOf(current.getChannelNo()));
                                                                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                        ServiceLauncher.startForegroundLegacyPttService(this.service, ttsIntent);
                                                                        this.service.repository.talking = true;
                                                                        return;
                                                                     }

                                                                     this.service.startService(ttsIntent);
                                                                     return;
                                                                  }
                                                               }

                                                               return;
                                                            }

                                                            String videoShareAction = this.service.preferences.videoShareBroadcast;
                                                            if (videoShareAction != null && videoShareAction.equals(action)
                                                                  || broadcastName.equals("VideoShareBroadcast")
                                                                  || customActions.containsKey("VideoShareBroadcast") && ((String) customActions.get("VideoShareBroadcast")).equals(action)
                                                                  || matchedName.equals("VideoShareBroadcast")) {
                                                               PttRepository repository = this.service.repository;
                                                               boolean locked = repository.inputLocked;
                                                               if (!locked && !repository.busy) {
                                                                  // With the screen off the wake lock is acquired
                                                                  // before the share starts; the SCREEN_ON branch
                                                                  // releases it later if it is still held.
                                                                  if (!repository.screenOn) {
                                                                     this.service.wakeLock.acquire();
                                                                     this.service.startVideoShare();
                                                                     return;
                                                                  }

                                                                  if (!locked) {
                                                                     this.service.startVideoShare();
                                                                     return;
                                                                  }
                                                               }

                                                               return;
                                                            }

                                                            String historyAction = this.service.preferences.pttHistoryBroadcast;
                                                            if (historyAction != null && historyAction.equals(action)
                                                                  || broadcastName.equals("PTTHistoryBroadcast")
                                                                  || customActions.containsKey("PTTHistoryBroadcast") && ((String) customActions.get("PTTHistoryBroadcast")).equals(action)
                                                                  || matchedName.equals("PTTHistoryBroadcast")) {
                                                               try {
                                                                  PttRepository repository = this.service.repository;
                                                                  if (!repository.inputLocked && !repository.busy) {
                                                                     Intent historyIntent = new Intent(context, PTTHistoryActivity.class);
                                                                     // The receiver's context is not an activity, so
                                                                     // FLAG_ACTIVITY_NEW_TASK is required; startActivity
                                                                     // throws without it, and any failure here is caught
                                                                     // and printed.
                                                                     historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                     context.startActivity(historyIntent);
                                                                     return;
                                                                  }

                                                                  return;
                                                               } catch (Exception e) {
                                                                  e.printStackTrace();
                                                                  return;
                                                               }
                                                            }

                                                            if (action.equals("android.net.wifi.SCAN_RESULTS")) {
                                                               // Scan results are used only while Wi-Fi location is
                                                               // active and both external-device and access-point
                                                               // support are on; otherwise the broadcast is
                                                               // dropped.
                                                               if (this.service.repository.wifiLocationActive) {
                                                                  AppSettings settings = this.service.settings2;
                                                                  if (settings.isExternalDeviceSupport && settings.isWifiApSupport) {
                                                                     // The fresh scan replaces scanResults. Each known
                                                                     // access point whose BSSID does not occur in the
                                                                     // text of the fresh list is then appended to it, so
                                                                     // a point missed by one scan is kept. The merged
                                                                     // list, sorted by the service comparator, becomes
                                                                     // the new known list.
                                                                     List scanResults = this.service.wifiManager.getScanResults();
                                                                     this.service.repository.scanResults.clear();
                                                                     this.service.repository.scanResults.addAll(scanResults);

                                                                     for (int j = 0; j < this.service.repository.knownAccessPoints.size(); j++) {
                                                                        if (!scanResults.toString().contains(((ScanResult) this.service.repository.knownAccessPoints.get(j)).BSSID)) {
                                                                           scanResults.add((ScanResult) this.service.repository.knownAccessPoints.get(j));
                                                                        }
                                                                     }

                                                                     Collections.sort(scanResults, this.service.scanResultComparator);
                                                                     this.service.repository.knownAccessPoints.clear();
                                                                     this.service.repository.knownAccessPoints.addAll(scanResults);
                                                                     if (scanResults != null && scanResults.size() > 0) {
                                                                        // At most the first four entries in sorted order are
                                                                        // joined as BSSID-level pairs separated by commas.
                                                                        // With BSSIDs b1 and b2 at levels -50 and -67 the
                                                                        // value is b1--50,b2--67, the double dash coming
                                                                        // from the negative level.
                                                                        String apValue = "";
                                                                        int count = 0;
                                                                        for (ScanResult result : (List<ScanResult>) scanResults) {
                                                                           if (count < 4) {
                                                                              if (count > 0) {
                                                                                 apValue = apValue.concat(",");
                                                                              }

                                                                              apValue = apValue + result.BSSID + "-" + result.level;
                                                                              DLog.log("PTTService", "wifiAP.BSSID : " + result.BSSID + " wifiAP.level : " + result.level);
                                                                              count++;
                                                                           }
                                                                        }

                                                                        LocationData location = this.service.locationData;
                                                                        // Type 20 is set together with the joined text, and
                                                                        // the shared location object is passed to the client
                                                                        // as it stands.
                                                                        location.type = 20;
                                                                        location.value = apValue;
                                                                        DLog.log("PTTService", "wifiAPValue : ".concat(apValue));
                                                                        this.service.pttClient.setLocationManager(this.service.locationData);
                                                                     }

                                                                     // The wifiAP broadcast is limited to this app's
                                                                     // package. Any queued message 0 is removed before a
                                                                     // new one is posted for 5000 ms later, so at most
                                                                     // one delayed scan message waits at a time.
                                                                     Intent wifiIntent = new Intent("wifiAP");
                                                                     wifiIntent.setPackage(this.service.getPackageName());
                                                                     this.service.sendBroadcast(wifiIntent);
                                                                     this.service.wifiScanHandler.removeMessages(0);
                                                                     this.service.wifiScanHandler.sendEmptyMessageDelayed(0, 5000L);
                                                                     return;
                                                                  }
                                                               }

                                                               return;
                                                            }

                                                            if (action.equals("com.dfl.knob")) {
                                                               try {
                                                                  // The knob work is synchronized on this receiver, so
                                                                  // two knob broadcasts handled by the same instance
                                                                  // cannot change the foreground channel at the same
                                                                  // time. A missing or zero frequencyNum does nothing.
                                                                  synchronized (this) {
                                                                     int channelNum = intent.getIntExtra("frequencyNum", 0);
                                                                     SparseArray channels = this.service.repository.oneToOneChannels;
                                                                     DLog.log("PTTService", "com.dfl.knob channelNum : " + channelNum);
                                                                     knobSelection: {
                                                                        if (channelNum > 0) {
                                                                           // When the Response mapping is available, the knob
                                                                           // number is turned into a channel number through
                                                                           // channelMap, and the first one-to-one channel not
                                                                           // of type "1" with that number is selected.
                                                                           if (Response.getInstance(context).available) {
                                                                              String channelNumber = (String) ((SparseArray) Response.getInstance(context).channelMap).get(channelNum);
                                                                              for (int j = 0; j < channels.size(); j++) {
                                                                                 ProPttChannelController channel = (ProPttChannelController) channels.valueAt(j);
                                                                                 if (!channel.getType().equals("1") && channel.getChannelNo().equals(channelNumber)) {
                                                                                    // Selection marks the lock as held, puts the channel
                                                                                    // in slot 0, brings it to the foreground, notifies
                                                                                    // listeners, asks the service to announce the knob
                                                                                    // number (not the channel's own number) and resets
                                                                                    // the selected slot type to 0.
                                                                                    channel.lockHeld = true;
                                                                                    this.service.repository.putChannel(0, channel);
                                                                                    channel.setForeground(true);
                                                                                    this.service.repository.setForegroundChannel(channel);
                                                                                    this.service.notifyChannelState(-1, channel, null);
                                                                                    Intent ttsIntent = new Intent(context, PTTService.class);
                                                                                    ttsIntent.setAction("action.start.tts");
                                                                                    ttsIntent.putExtra("ChannelNum", String.valueOf(channelNum));
                                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                                       ServiceLauncher.startForegroundService(context, ttsIntent);
                                                                                       this.service.repository.talking = true;
                                                                                    } else {
                                                                                       context.startService(ttsIntent);
                                                                                    }

                                                                                    this.service.settings2.setSelectedSlotType(0);
                                                                                    break knobSelection;
                                                                                 }
                                                                              }

                                                                              // When no channel matched, a foreground channel that
                                                                              // is not of type "1" is force-unlocked, taken out of
                                                                              // the foreground and cleared in the repository, and
                                                                              // its slot status is reset, so a number with no
                                                                              // channel leaves none active.
                                                                              ProPttChannelController current = this.service.repository.foregroundChannel;
                                                                              if (current != null && !current.getType().equals("1") && current.isChannelForeground()) {
                                                                                 this.service.forceUnlockChannel(current.channel, current.displayText);
                                                                                 current.setForeground(false);
                                                                                 this.service.repository.setForegroundChannel(null);
                                                                                 this.service.refreshLockState();
                                                                                 this.service.settings2.setSlotStatus(current.lockLevel, current.getChannelId(), false, false, false, false);
                                                                              }
                                                                           } else if (channelNum <= channels.size()) {
                                                                              // Without the mapping the knob number is a 1-based
                                                                              // position: 3 picks valueAt(2), the third entry in
                                                                              // key order. Numbers above the list size are
                                                                              // ignored, and so are channels of type "1".
                                                                              ProPttChannelController channel = (ProPttChannelController) channels.valueAt(channelNum - 1);
                                                                              if (!channel.getType().equals("1")) {
                                                                                 channel.lockHeld = true;
                                                                                 this.service.repository.putChannel(0, channel);
                                                                                 channel.setForeground(true);
                                                                                 this.service.repository.setForegroundChannel(channel);
                                                                                 this.service.notifyChannelState(-1, channel, null);
                                                                                 Intent ttsIntent = new Intent(context, PTTService.class);
                                                                                 ttsIntent.setAction("action.start.tts");
                                                                                 ttsIntent.putExtra("ChannelNum", String.valueOf(channelNum));
                                                                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                                    ServiceLauncher.startForegroundService(context, ttsIntent);
                                                                                    this.service.repository.talking = true;
                                                                                 } else {
                                                                                    context.startService(ttsIntent);
                                                                                 }

                                                                                 this.service.settings2.setSelectedSlotType(0);
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }

                                                                  return;
                                                               } catch (Exception e) {
                                                                  e.printStackTrace();
                                                                  return;
                                                               }
                                                            }

                                                            if (action.equals("android.intent.action.proptt2.stopmic.response")) {
                                                               try {
                                                                  // Only a reply saying the microphone is in use acts,
                                                                  // and only when a channel is waiting for it;
                                                                  // otherwise the pending channel stays as it is.
                                                                  boolean usingMic = intent.getBooleanExtra("isUsingMic", false);
                                                                  DLog.log("PTTService", "isUsingMic : " + usingMic);
                                                                  if (usingMic) {
                                                                     ProPttChannelController micChannel = this.service.repository.pendingMicChannel;
                                                                     DLog.log("PTTService", "isUsingMic channel : " + micChannel);
                                                                     if (micChannel != null) {
                                                                        // Message 0 is cancelled on the channel's retry
                                                                        // handler before the lock attempt with the stored
                                                                        // request type, and the pending channel is cleared
                                                                        // afterwards so a second reply does nothing.
                                                                        micChannel.retryHandler.removeMessages(0);
                                                                        PttRepository repository = this.service.repository;
                                                                        micChannel.tryLock(repository.micRequestType, false);
                                                                        this.service.repository.pendingMicChannel = null;
                                                                        return;
                                                                     }
                                                                  }

                                                                  return;
                                                               } catch (Exception e) {
                                                                  e.printStackTrace();
                                                                  // The pending channel is also cleared after a
                                                                  // failure, so a broken reply cannot leave it stuck.
                                                                  this.service.repository.pendingMicChannel = null;
                                                                  return;
                                                               }
                                                            }

                                                            return;
                                                         }
                                                      }

                                                      PttRepository repository = this.service.repository;
                                                      // Changing channel needs unlocked input, an idle
                                                      // repository and, when running under the one package
                                                      // name compared here, a channel found for
                                                      // RootActivity.currentChannelKey.
                                                      // isSkipConnectedChannel picks action.change.channel
                                                      // or action.not.skip.change.channel;
                                                      // ChangeChannelType is 1 here and 0 in the
                                                      // previous-channel handler, and talking turns true
                                                      // only on the O path.
                                                      if (!repository.inputLocked && !repository.busy && (!this.service.getPackageName().equals("com.lorletra.proptt") || this.service.repository.findChannelByName(RootActivity.currentChannelKey) != null)) {
                                                         if (this.service.settings2.isSkipConnectedChannel) {
                                                            Intent changeIntent = new Intent(this.service.getApplicationContext(), PTTService.class);
                                                            changeIntent.setAction("action.change.channel");
                                                            changeIntent.putExtra("ChangeChannelType", 1);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                               ServiceLauncher.startForegroundLegacyPttService(this.service, changeIntent);
                                                               this.service.repository.talking = true;
                                                               return;
                                                            }

                                                            this.service.startService(changeIntent);
                                                            return;
                                                         }

                                                         Intent changeIntent = new Intent(this.service.getApplicationContext(), PTTService.class);
                                                         changeIntent.setAction("action.not.skip.change.channel");
                                                         changeIntent.putExtra("ChangeChannelType", 1);
                                                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                            ServiceLauncher.startForegroundLegacyPttService(this.service, changeIntent);
                                                            this.service.repository.talking = true;
                                                            return;
                                                         }

                                                         this.service.startService(changeIntent);
                                                         return;
                                                      }

                                                      return;
                                                   }
                                                }

                                                PttRepository repository = this.service.repository;
                                                // Same rules as the next-channel handler, with
                                                // ChangeChannelType 0.
                                                if (!repository.inputLocked && !repository.busy && (!this.service.getPackageName().equals("com.lorletra.proptt") || this.service.repository.findChannelByName(RootActivity.currentChannelKey) != null)) {
                                                   if (this.service.settings2.isSkipConnectedChannel) {
                                                      Intent changeIntent = new Intent(this.service.getApplicationContext(), PTTService.class);
                                                      changeIntent.setAction("action.change.channel");
                                                      changeIntent.putExtra("ChangeChannelType", 0);
                                                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                         ServiceLauncher.startForegroundLegacyPttService(this.service, changeIntent);
                                                         this.service.repository.talking = true;
                                                         return;
                                                      }

                                                      this.service.startService(changeIntent);
                                                      return;
                                                   }

                                                   Intent changeIntent = new Intent(this.service.getApplicationContext(), PTTService.class);
                                                   changeIntent.setAction("action.not.skip.change.channel");
                                                   changeIntent.putExtra("ChangeChannelType", 0);
                                                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                      ServiceLauncher.startForegroundLegacyPttService(this.service, changeIntent);
                                                      this.service.repository.talking = true;
                                                      return;
                                                   }

                                                   this.service.startService(changeIntent);
                                                   return;
                                                }

                                                return;
                                             }
                                          }

                                          // SOS key
                                          if (this.service.repository.inputLocked && !model.equals("SM-G766N") && !model.equals("PNC460") && !model.equals("PNC550") && !model.equals("PNC560") && !model.equals("HYT-P60") && !model.equals("HYT-P50")) {
                                             if (!model.equals("CM17XA") && !model.equals("CS22XA") && !model.equals("CS45XA")) {
                                                return;
                                             }

                                             PttRepository repository = this.service.repository;
                                             ProPttChannelController current = repository.foregroundChannel;
                                             if (current != null && repository.alertOn) {
                                                current.sendSos();
                                                return;
                                             }

                                             return;
                                          }

                                          // On the two models named here, an onkeyevent SOS
                                          // broadcast is ignored.
                                          if (action.equals("key.intent.action.onkeyevent") && (model.equals("PNC360S") || model.equals("RPC 360s"))) {
                                             return;
                                          }

                                          PttRepository repository = this.service.repository;
                                          ProPttChannelController current = repository.foregroundChannel;
                                          // An SOS is sent only when there is a foreground channel
                                          // and alertOn is set in the repository.
                                          if (current != null && repository.alertOn) {
                                             current.sendSos();
                                             return;
                                          }

                                          return;
                                       }
                                    }

                                    // Function key
                                    if (!this.service.repository.inputLocked && (!action.equals("key.intent.action.onkeyevent") || !model.equals("PNC360S") && !model.equals("RPC 360s"))) {
                                       ProPttChannelController current = this.service.repository.foregroundChannel;
                                       // The foreground channel must define a non-empty function.
                                       // A function of SOS sends an SOS whatever functionKeyMode
                                       // says; otherwise the default function runs only when the
                                       // mode is null or "1", and any other mode ignores the key.
                                       if (current != null && current.channel.getFunction() != null && current.channel.getFunction().length() != 0) {
                                          if (current.channel.getFunction().equals("SOS")) {
                                             current.sendSos();
                                             return;
                                          }

                                          String functionKeyMode = this.service.settings3.functionKeyMode;
                                          if (functionKeyMode != null && !functionKeyMode.equals("1")) {
                                             return;
                                          }

                                          current.callDefaultFunction();
                                          return;
                                       }
                                    }

                                    return;
                                 }
                              }

                              // PTT key released
                              if (PTTBroadcastReceiver.isKeyHandlingAllowed() && (!this.service.repository.inputLocked || model.equals("SM-G766N") || model.equals("PNC460") || model.equals("PNC550") || model.equals("PNC560") || model.equals("HYT-P60") || model.equals("HYT-P50"))) {
                                 PttMode2 pttMode = this.service.settings2.pushButtonType;
                                 if (pttMode == PttMode2.PRESS_AND_HOLD) {
                                    PttRepository repository = this.service.repository;
                                    if (!repository.headsetConnected) {
                                       RootActivity.handleChannelPressUp(5, repository.foregroundChannel);
                                       return;
                                    }

                                    RootActivity.handleChannelToggle(repository.pttTarget, repository.foregroundChannel, 5);
                                    return;
                                 }

                                 if (pttMode == PttMode2.TOGGLE) {
                                    PttRepository repository = this.service.repository;
                                    RootActivity.handleChannelToggle(repository.pttTarget, repository.foregroundChannel, 5);
                                    return;
                                 }
                              }

                              return;
                           }
                        }

                        // PTT key pressed
                        if (PTTBroadcastReceiver.isKeyHandlingAllowed() && (!this.service.repository.inputLocked || model.equals("SM-G766N") || model.equals("PNC460") || model.equals("PNC550") || model.equals("PNC560") || model.equals("HYT-P60") || model.equals("HYT-P50"))) {
                           if (this.service.settings2.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                              PttRepository repository = this.service.repository;
                              if (!repository.headsetConnected) {
                                 RootActivity.handleChannelPressDown(repository.pttTarget, repository.foregroundChannel, 5);
                                 return;
                              }
                           }
                        }
                     }
                  } else {
                     // Both ACL connect and disconnect broadcasts are passed to the service
                     // unchanged.
                     this.service.handleBluetoothIntent(intent);
                  }
               }
            }
         }
      }
   }

   /**
    * Mode 0 sends the broadcast to handleLocalBroadcast; every other mode runs the battery branch
    * below, where key events are only logged.
    */
   @Override
   public final void onReceive(Context context, Intent intent) {
      switch (this.mode) {
         case 0:
            this.handleLocalBroadcast(context, intent);
            return;
         default:
            if (intent != null) {
               String action = intent.getAction();
               KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
               if (keyEvent != null) {
                  DLog.log("PTTService", "dynamicBroadcastReceiver keyEvent.getAction() : " + keyEvent.getAction());
               }

               DLog.log("PTTService", "dynamicBroadcastReceiver action : " + action);
               if (action.equals("android.intent.action.BATTERY_CHANGED")) {
                  PTTService pttService = this.service;
                  AppSettings settings = pttService.settings2;
                  // A report is considered when at least one of the three reasons is set, battery
                  // detection is on and the device runs Android 8 (O) or later.
                  if ((settings.batteryAlertToChannel || pttService.repository.batteryReportRequested || settings.batteryAlertAlways) && settings.batteryDetection && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     // The level is read from the intent that CompatUtils.registerExportedReceiver
                     // returns for a battery filter, not from the received intent.
                     Intent batteryStatus = CompatUtils.registerExportedReceiver(context, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                     // The level is the fraction of scale as a whole percent: level 3 on scale 4
                     // gives 0.75 × 100 = 75, and the int cast drops any fraction.
                     int level = (int) ((float) batteryStatus.getIntExtra("level", -1) / batteryStatus.getIntExtra("scale", -1) * 100.0F);
                     if (level <= 100) {
                        PttRepository repository = pttService.repository;
                        // Only a changed level is reported. The stored level is updated only when
                        // a message goes out, so with no foreground channel the next reading is
                        // still compared with the last reported one.
                        if (repository.batteryLevel != level) {
                           ProPttChannelController current = repository.foregroundChannel;
                           if (current != null) {
                              // The message starts with a fixed formatting prefix, then the
                              // account title in parentheses, the localized detection text and the
                              // percent. It is sent both as a text with arguments 2 and 1 and as a
                              // public message.
                              String message = "{20,#FFFF00,} (" + pttService.repository.userAccount.title + ") "
                                    + pttService.getString(R.string.BatteryDetectionMessage) + " "
                                    + Integer.toString(level) + "%";
                              current.sendText(2, 1, pttService.userId, pttService.repository.userAccount.title, message, null);
                              current.sendPublicMessage(message);
                              pttService.repository.batteryLevel = level;
                              System.currentTimeMillis();
                           }
                        }
                     }
                  }
               }
            }

            return;
      }
   }
}
