/*
 * Routes taps on settings list rows to the right handler for one of several settings screens. The
 * choice is fixed at construction by pageType. Each branch casts the stored activity to the screen
 * type that page expects. It then rewrites SettingItem.state so that one row in a radio group
 * holds 1 and its siblings hold 0, and pushes the choice into the shared static objects on
 * RootActivity (appConfig2, appState, buddyStore, appContextHolder). It ends by calling
 * notifyDataSetChanged on that screen's adapter so the rows redraw from the new states. Pages 0 to
 * 6 are handled inline, pages 7 to 9 go to private helpers, and any other value is treated as the
 * widget slot screen. Many changes are refused while a policy lock string is non-blank.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.UVCCameraSettingActivity;
import com.lorletra.proptt.embedded.ui.UploadSettingActivity;
import com.lorletra.proptt.embedded.ui.UserModeSettingActivity;
import com.lorletra.proptt.embedded.ui.VideoShareSettingActivity;
import com.lorletra.proptt.embedded.ui.VoicePTTActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoPTTActivity;
import com.lorletra.proptt.ui.VideoQualitySettingActivity;
import com.lorletra.proptt.ui.WidgetSlotActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

/**
 * One instance serves one screen. The pageType and activity passed in must agree, because every
 * branch casts the activity to a specific screen class and would throw ClassCastException on a
 * mismatch.
 */
public final class SettingsClickListener4 implements AdapterView.OnItemClickListener {
   /**
    * Selects which screen's row layout the tap positions are read against. Values 0 to 9 each have
    * their own branch; any other value uses the widget slot handling.
    */
   public final int pageType;
   /**
    * The screen whose item list, adapter and dialog fields are read and written on every tap. It
    * is kept for the listener's lifetime and cast again on each call.
    */
   public final Activity activity;

   /**
    * Pairs a screen with its page type. For example, type 4 must be given a
    * VideoQualitySettingActivity and type 9 an embedded VoicePTTActivity.
    */
   public SettingsClickListener4(Activity activity, int type) {
      this.pageType = type;
      this.activity = activity;
   }

   /**
    * Handles page type 7. Rows 3 to 8 are the share quality radio group, 9 toggles the share
    * button value, 11 toggles hardware acceleration, 13 toggles auto recording, 14 opens the
    * storage limit dialog, 16 asks to delete videos and 19 opens UVC camera settings. Refused
    * changes use break rather than return, so the adapter refresh at the end runs for every
    * position.
    */
   private final void onVideoShareItemClick(AdapterView adapterView, View view, int position, long id) {
      VideoShareSettingActivity activity = (VideoShareSettingActivity) this.activity;
      switch (position) {
         case 3: {
            // Quality changes are ignored while the policy locks the video share quality.
            String locked = RootActivity.appContextHolder.videoShareQualityLock;
            // The lock counts only when it holds non-whitespace text. A null value or one that
            // trims to nothing lets the change go through.
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.settingItems.get(3)).state = 1;
            ((SettingItem) activity.settingItems.get(4)).state = 0;
            ((SettingItem) activity.settingItems.get(5)).state = 0;
            ((SettingItem) activity.settingItems.get(6)).state = 0;
            ((SettingItem) activity.settingItems.get(7)).state = 0;
            ((SettingItem) activity.settingItems.get(8)).state = 0;
            // The new quality is stored before the default-reset and lock sound calls run, so
            // those two calls run after the new value is in place. Row 3 maps to QUALITY_FULL_HD,
            // the top of the group.
            RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_FULL_HD);
            RootActivity.appContextHolder.setVideoShareQualityDefault();
            RootActivity.appState.updateLockSoundType();
            break;
         }
         // Same guard and six-row reset as row 3. Row 4 marks itself and stores QUALITY_HIGHEST.
         case 4: {
            String locked = RootActivity.appContextHolder.videoShareQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.settingItems.get(3)).state = 0;
            ((SettingItem) activity.settingItems.get(4)).state = 1;
            ((SettingItem) activity.settingItems.get(5)).state = 0;
            ((SettingItem) activity.settingItems.get(6)).state = 0;
            ((SettingItem) activity.settingItems.get(7)).state = 0;
            ((SettingItem) activity.settingItems.get(8)).state = 0;
            // The store, default-reset and lock sound update run in the same order as in every
            // other quality row of this group.
            RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_HIGHEST);
            RootActivity.appContextHolder.setVideoShareQualityDefault();
            RootActivity.appState.updateLockSoundType();
            break;
         }
         // Row 5 marks itself and stores QUALITY_HIGH after the same lock check.
         case 5: {
            String locked = RootActivity.appContextHolder.videoShareQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.settingItems.get(3)).state = 0;
            ((SettingItem) activity.settingItems.get(4)).state = 0;
            ((SettingItem) activity.settingItems.get(5)).state = 1;
            ((SettingItem) activity.settingItems.get(6)).state = 0;
            ((SettingItem) activity.settingItems.get(7)).state = 0;
            ((SettingItem) activity.settingItems.get(8)).state = 0;
            RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_HIGH);
            RootActivity.appContextHolder.setVideoShareQualityDefault();
            RootActivity.appState.updateLockSoundType();
            break;
         }
         // Row 6 marks itself and stores QUALITY_MEDIUM after the same lock check.
         case 6: {
            String locked = RootActivity.appContextHolder.videoShareQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.settingItems.get(3)).state = 0;
            ((SettingItem) activity.settingItems.get(4)).state = 0;
            ((SettingItem) activity.settingItems.get(5)).state = 0;
            ((SettingItem) activity.settingItems.get(6)).state = 1;
            ((SettingItem) activity.settingItems.get(7)).state = 0;
            ((SettingItem) activity.settingItems.get(8)).state = 0;
            RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_MEDIUM);
            RootActivity.appContextHolder.setVideoShareQualityDefault();
            RootActivity.appState.updateLockSoundType();
            break;
         }
         // Row 7 marks itself and stores QUALITY_LOW after the same lock check.
         case 7: {
            String locked = RootActivity.appContextHolder.videoShareQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.settingItems.get(3)).state = 0;
            ((SettingItem) activity.settingItems.get(4)).state = 0;
            ((SettingItem) activity.settingItems.get(5)).state = 0;
            ((SettingItem) activity.settingItems.get(6)).state = 0;
            ((SettingItem) activity.settingItems.get(7)).state = 1;
            ((SettingItem) activity.settingItems.get(8)).state = 0;
            RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_LOW);
            RootActivity.appContextHolder.setVideoShareQualityDefault();
            RootActivity.appState.updateLockSoundType();
            break;
         }
         // Row 8 is the last row of the group. It stores DIRECT_SETTING instead of a fixed quality
         // level.
         case 8: {
            String locked = RootActivity.appContextHolder.videoShareQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.settingItems.get(3)).state = 0;
            ((SettingItem) activity.settingItems.get(4)).state = 0;
            ((SettingItem) activity.settingItems.get(5)).state = 0;
            ((SettingItem) activity.settingItems.get(6)).state = 0;
            ((SettingItem) activity.settingItems.get(7)).state = 0;
            ((SettingItem) activity.settingItems.get(8)).state = 1;
            RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.DIRECT_SETTING);
            RootActivity.appContextHolder.setVideoShareQualityDefault();
            RootActivity.appState.updateLockSoundType();
            break;
         }
         case 9: {
            // This toggle is governed by the appConfig keycode, not by a policy string. Any
            // non-blank keycode leaves the switch and the stored value unchanged.
            String lockedButton = RootActivity.appConfig.videoShareKeycode;
            if (lockedButton != null && !lockedButton.trim().equals("")) {
               break;
            }
            View autoTransferSwitch = view.findViewById(R.id.img_switch);
            // The switch's current activation decides the direction. An active switch is turned
            // off and stores -1; an inactive one is turned on and stores -2.
            if (autoTransferSwitch.isActivated()) {
               autoTransferSwitch.setActivated(false);
               RootActivity.appConfig2.setVideoShareButtonValue(-1);
               break;
            }
            autoTransferSwitch.setActivated(true);
            RootActivity.appConfig2.setVideoShareButtonValue(-2);
            break;
         }
         case 11: {
            // Flips the switch from its current on-screen state rather than from the stored
            // setting, so the view and the setting move together on each tap.
            View switchView = view.findViewById(R.id.location_switch_button);
            if (switchView.isActivated()) {
               switchView.setActivated(false);
               AppSettings settings = RootActivity.appConfig2;
               // The setting is held in two places: the settings field and the stored preference.
               // Both are written together so neither drifts.
               settings.hardwareAcceleration = false;
               settings.putBooleanPreference("KEY_HARDWARE_ACCELERATION", Boolean.FALSE);
            } else {
               switchView.setActivated(true);
               AppSettings settings = RootActivity.appConfig2;
               settings.hardwareAcceleration = true;
               settings.putBooleanPreference("KEY_HARDWARE_ACCELERATION", Boolean.TRUE);
            }
            // Logs the settings copy, which the video share pages read to show the switch.
            LogHelper.logValue(new StringBuilder("hardwareAcceleration : "), RootActivity.appConfig2.hardwareAcceleration, "");
            break;
         }
         case 13: {
            // This check differs from the quality locks. Null permits the toggle, the exact string
            // "1" permits it, and any other non-null value blocks it; for example "0", or even "",
            // leaves auto recording untouched.
            String autoRecordingFlag = RootActivity.appContextHolder.autoRecordingPolicy;
            if (autoRecordingFlag != null && !autoRecordingFlag.equals("1")) {
               break;
            }
            View switchView = view.findViewById(R.id.location_switch_button);
            if (switchView.isActivated()) {
               switchView.setActivated(false);
               // The new auto recording value goes through the settings setter in both directions.
               // The log line below then reads it back from the same object.
               RootActivity.appConfig2.setVideoShareAutoRecording(false);
            } else {
               switchView.setActivated(true);
               RootActivity.appConfig2.setVideoShareAutoRecording(true);
            }
            LogHelper.logValue(new StringBuilder("videoShareAutoRecording : "), RootActivity.appConfig2.videoShareAutoRecording, "");
            break;
         }
         case 14: {
            // Builds a fresh dialog on each tap. The builder is kept in settingsHelper and the
            // shown dialog in settingsHolder.
            activity.settingsHelper = new AlertDialog.Builder(activity);
            View dialogView = activity.getLayoutInflater().inflate(R.layout.em_custom_storage_capacity_dialog, null, false);
            ((TextView) dialogView.findViewById(R.id.setting_storage))
                    .setText(activity.getString(R.string.StorageCapacityLimit));
            ((TextView) dialogView.findViewById(R.id.txt_comment)).setText(activity.getString(R.string.YouCanSetStorage));
            EditText input = (EditText) dialogView.findViewById(R.id.storage_capacity_input);
            TextView save = (TextView) dialogView.findViewById(R.id.storage_capacity_save);
            ((TextView) dialogView.findViewById(R.id.remainder_size)).setText("2132017268: " + (activity.availableMegabytes - 500L) + "MB");
            // Prefills the field with the current capacity limit. Because append is used on an
            // empty field, the text becomes that number alone, e.g. 1024 gives "1024".
            input.append(Integer.toString(RootActivity.appConfig2.capacityLimitSize));
            TextView cancel = (TextView) dialogView.findViewById(R.id.storage_capacity_cancel);
            // The editor action, text watcher and save click each get the same input field, so the
            // keyboard action and the save button both work on what the user typed.
            input.setOnEditorActionListener(new EditorActionListener(activity, input, 7));
            // The watcher is wired to the save button, so its state follows edits to the field.
            input.addTextChangedListener(new EnableOnTextChange(save, 0));
            save.setOnClickListener(new ButtonClickListener(18, activity, input));
            // The cancel view was looked up into a local above, but the listener is attached
            // through a second findViewById on the same id.
            dialogView.findViewById(R.id.storage_capacity_cancel).setOnClickListener(new CancelClickListener(activity, 1));
            activity.applyFontForLocale(activity.getApplicationContext(), dialogView);
            activity.settingsHelper.setView(dialogView);
            // Dismisses any dialog still held from an earlier tap before showing the new one.
            // Without this step, repeated taps would stack several storage dialogs.
            AlertDialog dialog = activity.settingsHolder;
            if (dialog != null) {
               dialog.dismiss();
            }
            activity.settingsHolder = activity.settingsHelper.show();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            break;
         }
         case 16:
            // Only the OK button gets a listener. The deletion work itself lives in
            // SettingClickListener, created with this listener and code 26; cancel passes null.
            activity.showOkCancelDialog(activity.getString(R.string.WantToDeleteVideos), null, activity.getString(R.string.OK),
                    activity.getString(R.string.Cancel), new SettingClickListener(this, 26), null);
            break;
         case 19:
            // Opens the UVC camera settings screen from the embedded package, leaving this screen
            // underneath.
            activity.startActivity(new Intent(activity, UVCCameraSettingActivity.class));
            break;
         default:
            break;
      }
      // Runs for every position, including refused or unhandled ones, so the list always redraws
      // from the current item states.
      activity.adapter.notifyDataSetChanged();
   }

   /**
    * Handles page type 9 on the embedded VoicePTTActivity. Rows 1 and 2 pick voice or video PTT, 3
    * picks the camera, 5 to 11 set audio quality, 13 to 15 set video quality, 17 flips a VAS flag
    * and 25 toggles the speaker. Two early returns while busy skip the final adapter refresh.
    */
   private final void onVoicePttItemClick(AdapterView adapterView, View view, int position, long id) {
      VoicePTTActivity activity = (VoicePTTActivity) this.activity;
      switch (position) {
         case 1: {
            // Mode changes are refused while appState reports busy. The return also skips
            // notifyDataSetChanged, so the rows keep their previous look.
            if (RootActivity.appState.busy) {
               return;
            }
            ((SettingItem) activity.items.get(1)).state = 1;
            ((SettingItem) activity.items.get(2)).state = 0;
            AppSettings settings = RootActivity.appConfig2;
            // Voice mode is saved as preference value 0 and mirrored in the pttMode field. The
            // repository then drops the video profile and recomputes its media profile so the new
            // mode takes effect.
            settings.putIntPreference(0, "KEY_PTT_MODE");
            settings.pttMode = PttMode.VOICE_PTT;
            PttRepository repository = RootActivity.appState;
            repository.useVideoProfile = false;
            repository.updateLockMediaProfile();
            break;
         }
         case 2: {
            String videoPttFlag = RootActivity.appContextHolder.videoPttPolicy;
            // Video PTT is offered only when the policy is null or exactly "1". Any other policy
            // value makes the tap do nothing apart from the refresh at the end.
            if (videoPttFlag == null || videoPttFlag.equals("1")) {
               PttRepository repository = RootActivity.appState;
               // When video share is not allowed, a short toast explains why, and the mode and
               // rows stay unchanged.
               if (!RootActivity.appContextHolder.videoShareAllowed) {
                  Toast.makeText(activity.getApplicationContext(), R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
               } else {
                  if (repository.busy) {
                     return;
                  }
                  ((SettingItem) activity.items.get(1)).state = 0;
                  ((SettingItem) activity.items.get(2)).state = 1;
                  AppSettings settings = RootActivity.appConfig2;
                  // Mirrors row 1 with preference value 1 and VIDEO_PTT. useVideoProfile is set to
                  // true before the media profile is recomputed.
                  settings.putIntPreference(1, "KEY_PTT_MODE");
                  settings.pttMode = PttMode.VIDEO_PTT;
                  // Flips the tapped row's radio from whatever activation it has now, instead of
                  // forcing it on.
                  View radio = view.findViewById(R.id.ptt_setting_radio);
                  if (radio.isActivated()) {
                     radio.setActivated(false);
                  } else {
                     radio.setActivated(true);
                  }
                  PttRepository currentRepository = RootActivity.appState;
                  currentRepository.useVideoProfile = true;
                  currentRepository.updateLockMediaProfile();
               }
            }
            break;
         }
         case 3: {
            if (!RootActivity.appContextHolder.videoShareAllowed) {
               Toast.makeText(activity.getApplicationContext(), R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
            } else {
               // The picker opens only when the comma-separated camera list has more than one
               // entry and mentions CAMERA_FACING_FRONT. For example,
               // "CAMERA_FACING_BACK,CAMERA_FACING_FRONT" splits into two parts and qualifies,
               // while a single-camera list opens nothing.
               String cameraList = RootActivity.buddyStore.getCameraList();
               if (cameraList.split(",").length > 1 && cameraList.contains("CAMERA_FACING_FRONT")) {
                  // On this screen settingsHolder holds the builder and voiceHolder the shown
                  // dialog, the reverse of the naming used on the video share screen above.
                  activity.settingsHolder = new AlertDialog.Builder(activity);
                  View dialogView = activity.getLayoutInflater().inflate(R.layout.em_camera_custom_dialog, null, false);
                  ImageView frontRadio = (ImageView) dialogView.findViewById(R.id.ptt_setting_radio);
                  ImageView backRadio = (ImageView) dialogView.findViewById(R.id.ptt_setting_radio2);
                  View frontLayout = (RelativeLayout) dialogView.findViewById(R.id.radioLayout);
                  View backLayout = (RelativeLayout) dialogView.findViewById(R.id.radioLayout2);
                  TextView cancelDialog = (TextView) dialogView.findViewById(R.id.txt_cancel_button);
                  // Ordinal 0 preselects the front radio and ordinal 1 the back radio, setting
                  // cameraName to match. Any other ordinal leaves both radios unselected and
                  // cameraName as it was.
                  int ordinal = RootActivity.appConfig2.videoPttCameraType.ordinal();
                  if (ordinal != 0) {
                     if (ordinal == 1) {
                        activity.cameraName = activity.getString(R.string.BacksideCamera);
                        frontRadio.setSelected(false);
                        backRadio.setSelected(true);
                     }
                  } else {
                     activity.cameraName = activity.getString(R.string.FrontCamera);
                     frontRadio.setSelected(true);
                     backRadio.setSelected(false);
                  }
                  // Both listeners get both radios, so a tap on either layout can move the
                  // selection from one radio to the other. The front layout is created with 0 and
                  // the back layout with 1.
                  frontLayout.setOnClickListener(new CameraSwitchListener(activity, frontRadio, backRadio, 0));
                  backLayout.setOnClickListener(new CameraSwitchListener(activity, frontRadio, backRadio, 1));
                  dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new VoiceClickListener(activity, 1));
                  activity.applyFontForLocale(activity.getApplicationContext(), dialogView);
                  activity.settingsHolder.setView(dialogView);
                  // Closes a camera dialog left open from an earlier tap before showing the new
                  // one, so only one is on screen.
                  AlertDialog voiceHolder = activity.voiceHolder;
                  if (voiceHolder != null) {
                     voiceHolder.dismiss();
                  }
                  activity.voiceHolder = activity.settingsHolder.show();
               }
            }
            break;
         }
         case 5: {
            // Audio quality has two independent locks: the appConfig audio quality value and the
            // policy audioQualityLock. A non-blank value in either one refuses the change.
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(5)).state = 1;
            ((SettingItem) activity.items.get(6)).state = 0;
            ((SettingItem) activity.items.get(7)).state = 0;
            ((SettingItem) activity.items.get(8)).state = 0;
            ((SettingItem) activity.items.get(9)).state = 0;
            ((SettingItem) activity.items.get(10)).state = 0;
            ((SettingItem) activity.items.get(11)).state = 0;
            // Rows 5 to 11 map in order to FULL_HD, HD, HIGHEST, HIGH, MEDIUM, LOW and MICRO_NB.
            // The media profile is recomputed after the store, and HD audio is switched on only
            // for rows 5 and 6.
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_FULL_HD);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(true);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            // The title's activation is copied from the radio's new state, so the text highlight
            // follows the radio after the flip.
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 6: {
            // Row 6 uses the same two-lock check. It stores QUALITY_HD and keeps HD audio enabled.
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(5)).state = 0;
            ((SettingItem) activity.items.get(6)).state = 1;
            ((SettingItem) activity.items.get(7)).state = 0;
            ((SettingItem) activity.items.get(8)).state = 0;
            ((SettingItem) activity.items.get(9)).state = 0;
            ((SettingItem) activity.items.get(10)).state = 0;
            ((SettingItem) activity.items.get(11)).state = 0;
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_HD);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(true);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 7: {
            // Row 7 stores QUALITY_HIGHEST. It is the first row of the group that turns HD audio
            // off, even though HIGHEST is the name it is given.
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(5)).state = 0;
            ((SettingItem) activity.items.get(6)).state = 0;
            ((SettingItem) activity.items.get(7)).state = 1;
            ((SettingItem) activity.items.get(8)).state = 0;
            ((SettingItem) activity.items.get(9)).state = 0;
            ((SettingItem) activity.items.get(10)).state = 0;
            ((SettingItem) activity.items.get(11)).state = 0;
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_HIGHEST);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 8: {
            // Row 8 stores QUALITY_HIGH with HD audio off.
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(5)).state = 0;
            ((SettingItem) activity.items.get(6)).state = 0;
            ((SettingItem) activity.items.get(7)).state = 0;
            ((SettingItem) activity.items.get(8)).state = 1;
            ((SettingItem) activity.items.get(9)).state = 0;
            ((SettingItem) activity.items.get(10)).state = 0;
            ((SettingItem) activity.items.get(11)).state = 0;
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_HIGH);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 9: {
            // Row 9 stores QUALITY_MEDIUM with HD audio off.
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(5)).state = 0;
            ((SettingItem) activity.items.get(6)).state = 0;
            ((SettingItem) activity.items.get(7)).state = 0;
            ((SettingItem) activity.items.get(8)).state = 0;
            ((SettingItem) activity.items.get(9)).state = 1;
            ((SettingItem) activity.items.get(10)).state = 0;
            ((SettingItem) activity.items.get(11)).state = 0;
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_MEDIUM);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 10: {
            // Row 10 stores QUALITY_LOW with HD audio off.
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(5)).state = 0;
            ((SettingItem) activity.items.get(6)).state = 0;
            ((SettingItem) activity.items.get(7)).state = 0;
            ((SettingItem) activity.items.get(8)).state = 0;
            ((SettingItem) activity.items.get(9)).state = 0;
            ((SettingItem) activity.items.get(10)).state = 1;
            ((SettingItem) activity.items.get(11)).state = 0;
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_LOW);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 11: {
            // Row 11 is the last audio row. It stores QUALITY_MICRO_NB with HD audio off.
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(5)).state = 0;
            ((SettingItem) activity.items.get(6)).state = 0;
            ((SettingItem) activity.items.get(7)).state = 0;
            ((SettingItem) activity.items.get(8)).state = 0;
            ((SettingItem) activity.items.get(9)).state = 0;
            ((SettingItem) activity.items.get(10)).state = 0;
            ((SettingItem) activity.items.get(11)).state = 1;
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_MICRO_NB);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 13: {
            // Video quality has its own policy lock, separate from the audio locks. Rows 13, 14
            // and 15 map to HIGH, MEDIUM and LOW.
            String locked = RootActivity.appContextHolder.videoQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(13)).state = 1;
            ((SettingItem) activity.items.get(14)).state = 0;
            ((SettingItem) activity.items.get(15)).state = 0;
            // The store and media profile refresh happen before the row view is flipped, so a
            // view-lookup failure would not undo the setting.
            RootActivity.appConfig2.setVideoQuality(VideoQuality.QUALITY_HIGH);
            RootActivity.appState.updateLockMediaProfile();
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 14: {
            // Row 14 clears rows 13 and 15 and stores QUALITY_MEDIUM.
            String locked = RootActivity.appContextHolder.videoQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(13)).state = 0;
            ((SettingItem) activity.items.get(14)).state = 1;
            ((SettingItem) activity.items.get(15)).state = 0;
            RootActivity.appConfig2.setVideoQuality(VideoQuality.QUALITY_MEDIUM);
            RootActivity.appState.updateLockMediaProfile();
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 15: {
            // Row 15 clears rows 13 and 14 and stores QUALITY_LOW.
            String locked = RootActivity.appContextHolder.videoQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            ((SettingItem) activity.items.get(13)).state = 0;
            ((SettingItem) activity.items.get(14)).state = 0;
            ((SettingItem) activity.items.get(15)).state = 1;
            RootActivity.appConfig2.setVideoQuality(VideoQuality.QUALITY_LOW);
            RootActivity.appState.updateLockMediaProfile();
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 17: {
            // Reloads pttFlags before editing, so the change applies to the current flags rather
            // than to a stale copy. The array needs at least five characters because index 4 is
            // written.
            activity.loadVasFlags();
            View switchView = view.findViewById(R.id.location_switch_button);
            boolean activated = switchView.isActivated();
            char[] flags = activity.pttFlags;
            // An active switch sets the fifth flag to '1' and turns the switch off; an inactive
            // switch sets it to '0' and turns the switch on. For example, "00000" with the switch
            // active becomes "00001".
            if (activated) {
               flags[4] = '1';
               switchView.setActivated(false);
            } else {
               flags[4] = '0';
               switchView.setActivated(true);
            }
            char[] currentFlags = activity.pttFlags;
            // The whole flag array becomes the VAS string. It is saved to the settings and then
            // sent as a one-key JSON profile update, e.g. {"VAS":"00001"}.
            String vas = new String(currentFlags, 0, currentFlags.length);
            DLog.log("VideoPTTActivity", "VAS : ".concat(vas));
            RootActivity.appConfig2.setVas(vas);
            JSONObject object = new JSONObject();
            try {
               object.put("VAS", vas);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            RootActivity.buddyStore.updateProfile(object.toString());
            // The receive-only-voice setting is taken from the switch's selected state, which this
            // branch never changes; it only changes the activated state.
            RootActivity.appConfig2.setNotReceiveOnlyVoice(switchView.isSelected());
            break;
         }
         case 25: {
            // The preference defaults to true when unset and is stored negated, so the first tap
            // on a fresh install turns the speaker preference off.
            boolean speakerOn = RootActivity.appState.getBooleanPref("KEY_SPEAKER", true);
            RootActivity.appState.putBooleanPref("KEY_SPEAKER", !speakerOn);
            DLog.log(activity.TAG,
                    "onKeyUp listView.getSelectedItemPosition2() : " + activity.listView.getSelectedItemPosition());
            // If the speaker was on, it is turned off. If it was off, it stays off only while a
            // wired headset is plugged in on a model other than SP9820A; otherwise it is turned
            // on.
            if (speakerOn) {
               RootActivity.buddyStore.setSpeakerPhone(false);
            } else if ((RootActivity.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()
                    && !Build.MODEL.equals("SP9820A")) {
               RootActivity.buddyStore.setSpeakerPhone(false);
            } else {
               RootActivity.buddyStore.setSpeakerPhone(true);
            }
            break;
         }
         default:
            break;
      }
      activity.adapter.notifyDataSetChanged();
   }

   /**
    * Handles page type 8 on the non-embedded VoicePTTActivity. Rows 1 to 7 set audio quality, 9
    * toggles VOX and 17 toggles Bluetooth battery saving. This screen's list is typed, so no
    * SettingItem casts are needed.
    */
   private final void onAudioItemClick(AdapterView adapterView, View view, int position, long id) {
      com.lorletra.proptt.ui.VoicePTTActivity activity = (com.lorletra.proptt.ui.VoicePTTActivity) this.activity;
      switch (position) {
         case 1: {
            // Uses the same two audio locks as the embedded voice screen. A non-blank value in
            // either one leaves the seven rows untouched.
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            activity.settingItems.get(1).state = 1;
            activity.settingItems.get(2).state = 0;
            activity.settingItems.get(3).state = 0;
            activity.settingItems.get(4).state = 0;
            activity.settingItems.get(5).state = 0;
            activity.settingItems.get(6).state = 0;
            activity.settingItems.get(7).state = 0;
            // Rows 1 to 7 map in order to FULL_HD, HD, HIGHEST, HIGH, MEDIUM, LOW and MICRO_NB. HD
            // audio is on only for rows 1 and 2.
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_FULL_HD);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(true);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 2: {
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            activity.settingItems.get(1).state = 0;
            activity.settingItems.get(2).state = 1;
            activity.settingItems.get(3).state = 0;
            activity.settingItems.get(4).state = 0;
            activity.settingItems.get(5).state = 0;
            activity.settingItems.get(6).state = 0;
            activity.settingItems.get(7).state = 0;
            // Row 2 stores QUALITY_HD and keeps HD audio on, like row 1.
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_HD);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(true);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 3: {
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            activity.settingItems.get(1).state = 0;
            activity.settingItems.get(2).state = 0;
            activity.settingItems.get(3).state = 1;
            activity.settingItems.get(4).state = 0;
            activity.settingItems.get(5).state = 0;
            activity.settingItems.get(6).state = 0;
            activity.settingItems.get(7).state = 0;
            // From row 3 on, HD audio is turned off; row 3 stores QUALITY_HIGHEST.
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_HIGHEST);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 4: {
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            activity.settingItems.get(1).state = 0;
            activity.settingItems.get(2).state = 0;
            activity.settingItems.get(3).state = 0;
            activity.settingItems.get(4).state = 1;
            activity.settingItems.get(5).state = 0;
            activity.settingItems.get(6).state = 0;
            activity.settingItems.get(7).state = 0;
            // Row 4 stores QUALITY_HIGH with HD audio off.
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_HIGH);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 5: {
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            activity.settingItems.get(1).state = 0;
            activity.settingItems.get(2).state = 0;
            activity.settingItems.get(3).state = 0;
            activity.settingItems.get(4).state = 0;
            activity.settingItems.get(5).state = 1;
            activity.settingItems.get(6).state = 0;
            activity.settingItems.get(7).state = 0;
            // Row 5 stores QUALITY_MEDIUM with HD audio off.
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_MEDIUM);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 6: {
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            activity.settingItems.get(1).state = 0;
            activity.settingItems.get(2).state = 0;
            activity.settingItems.get(3).state = 0;
            activity.settingItems.get(4).state = 0;
            activity.settingItems.get(5).state = 0;
            activity.settingItems.get(6).state = 1;
            activity.settingItems.get(7).state = 0;
            // Row 6 stores QUALITY_LOW with HD audio off.
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_LOW);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 7: {
            String serverLocked = RootActivity.appConfig.audioQuality;
            if (serverLocked != null && !serverLocked.trim().equals("")) {
               break;
            }
            String locked = RootActivity.appContextHolder.audioQualityLock;
            if (locked != null && !locked.trim().equals("")) {
               break;
            }
            activity.settingItems.get(1).state = 0;
            activity.settingItems.get(2).state = 0;
            activity.settingItems.get(3).state = 0;
            activity.settingItems.get(4).state = 0;
            activity.settingItems.get(5).state = 0;
            activity.settingItems.get(6).state = 0;
            activity.settingItems.get(7).state = 1;
            // Row 7 stores QUALITY_MICRO_NB with HD audio off.
            RootActivity.appConfig2.setAudioQuality(VideoQuality.QUALITY_MICRO_NB);
            RootActivity.appState.updateLockMediaProfile();
            RootActivity.buddyStore.setHDAudioEnabled(false);
            View radio = view.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
               radio.setActivated(false);
            } else {
               radio.setActivated(true);
            }
            View title = view.findViewById(R.id.ptt_setting_title);
            if (radio.isActivated()) {
               title.setActivated(true);
               break;
            }
            title.setActivated(false);
            break;
         }
         case 9: {
            // The VOX row carries its own sub-layouts. All four are looked up before the branch,
            // because the on path changes several of them at once.
            View switchView = view.findViewById(R.id.vox_switch_button);
            View voxSenseLayout = view.findViewById( R.id.vox_sense_setting_layout);
            View autoLayout = view.findViewById( R.id.auto_setting_layout);
            View directLayout = view.findViewById( R.id.direct_setting_layout);
            View directDetailLayout = view.findViewById( R.id.direct_setting_detail_layout);
            if (switchView.isActivated()) {
               switchView.setActivated(false);
               // Turning VOX off stores VOX_OFF, hides the sensitivity area and disables VOX at
               // once, whatever the channel state.
               RootActivity.appConfig2.setVoxType(VoxMode.VOX_OFF);
               voxSenseLayout.setVisibility(View.GONE);
               RootActivity.buddyStore.setVoxEnabled(false);
            } else {
               switchView.setActivated(true);
               // Turning VOX on always starts in VOX_AUTO, showing the auto option as active and
               // hiding the direct detail area.
               RootActivity.appConfig2.setVoxType(VoxMode.VOX_AUTO);
               voxSenseLayout.setVisibility(View.VISIBLE);
               directDetailLayout.setVisibility(View.GONE);
               autoLayout.setActivated(true);
               directLayout.setActivated(false);
               // VOX is enabled right away only when a foreground channel exists and reports
               // connected. Otherwise only the stored VOX type changes at this point.
               ProPttChannelController session = RootActivity.appState.foregroundChannel;
               if (session != null && session.connected) {
                  RootActivity.buddyStore.setVoxEnabled(true);
               }
            }
            break;
         }
         case 17: {
            View switchView = view.findViewById(R.id.vox_switch_button);
            if (switchView.isActivated()) {
               switchView.setActivated(false);
               AppSettings settings = RootActivity.appConfig2;
               // Battery saving on stores true in both places and sets Bluetooth mode 10; off
               // stores false and sets mode 0.
               settings.bluetoothBatterySaveMode = false;
               settings.putBooleanPreference("KEY_BLUETOOTH_BATTERY_SAVE_MODE", Boolean.FALSE);
               RootActivity.buddyStore.setBluetoothMode(0);
            } else {
               switchView.setActivated(true);
               AppSettings settings = RootActivity.appConfig2;
               settings.bluetoothBatterySaveMode = true;
               settings.putBooleanPreference("KEY_BLUETOOTH_BATTERY_SAVE_MODE", Boolean.TRUE);
               RootActivity.buddyStore.setBluetoothMode(10);
            }
            break;
         }
         default:
            break;
      }
      activity.adapter.notifyDataSetChanged();
   }

   /**
    * Resolves the three VideoQuality constants once up front for pages 2 and 3. Each branch
    * returns, so only one screen is touched per tap.
    */
   @Override
   public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
      int pageType = this.pageType;
      VideoQuality HIGH = VideoQuality.QUALITY_HIGH;
      VideoQuality MEDIUM = VideoQuality.QUALITY_MEDIUM;
      VideoQuality LOW = VideoQuality.QUALITY_LOW;
      Activity target = this.activity;
      switch (pageType) {
         case 0: {
            UploadSettingActivity activity = (UploadSettingActivity) target;
            // Only rows 2, 3 and 4 form the upload quality group. Taps elsewhere just refresh the
            // list.
            if (position == 2 || position == 3 || position == 4) {
               ((SettingItem) activity.uploadItems.get(2)).state = 0;
               ((SettingItem) activity.uploadItems.get(3)).state = 0;
               ((SettingItem) activity.uploadItems.get(4)).state = 0;
               ((SettingItem) activity.uploadItems.get(position)).state = 1;
               // Row 2 maps to HIGH, row 3 to MEDIUM and row 4 to LOW. These use the separate
               // QualityLevel enum rather than the VideoQuality locals above.
               if (position == 2) {
                  RootActivity.appConfig2.setUploadVideoQuality(QualityLevel.QUALITY_HIGH);
               } else if (position == 3) {
                  RootActivity.appConfig2.setUploadVideoQuality(QualityLevel.QUALITY_MEDIUM);
               } else {
                  RootActivity.appConfig2.setUploadVideoQuality(QualityLevel.QUALITY_LOW);
               }
            }

            activity.uploadAdapter.notifyDataSetChanged();
            return;
         }
         case 1: {
            UserModeSettingActivity activity = (UserModeSettingActivity) target;
            // Checked before the indices are updated. The save button is enabled when the tapped
            // row differs from both current selections; for example, with normalColorIndex 3,
            // tapping row 3 again leaves the button as it was. Any other row, including one
            // outside both groups, enables it.
            if (position != activity.normalColorIndex && position != activity.oneToOneColorIndex) {
               activity.findViewById(R.id.save_button).setEnabled(true);
            }
            switch (position) {
               // Rows 1 to 7 form the normal color group and rows 9 to 15 the one-to-one color
               // group. Each pick records its row index and marks only that row within its own
               // group, leaving the other group as it was.
               case 1:
                  activity.normalColorIndex = position;
                  ((SettingItem) activity.itemList.get(1)).state = 1;
                  ((SettingItem) activity.itemList.get(2)).state = 0;
                  ((SettingItem) activity.itemList.get(3)).state = 0;
                  ((SettingItem) activity.itemList.get(4)).state = 0;
                  ((SettingItem) activity.itemList.get(5)).state = 0;
                  ((SettingItem) activity.itemList.get(6)).state = 0;
                  ((SettingItem) activity.itemList.get(7)).state = 0;
                  break;
               case 2:
                  activity.normalColorIndex = position;
                  ((SettingItem) activity.itemList.get(1)).state = 0;
                  ((SettingItem) activity.itemList.get(2)).state = 1;
                  ((SettingItem) activity.itemList.get(3)).state = 0;
                  ((SettingItem) activity.itemList.get(4)).state = 0;
                  ((SettingItem) activity.itemList.get(5)).state = 0;
                  ((SettingItem) activity.itemList.get(6)).state = 0;
                  ((SettingItem) activity.itemList.get(7)).state = 0;
                  break;
               case 3:
                  activity.normalColorIndex = position;
                  ((SettingItem) activity.itemList.get(1)).state = 0;
                  ((SettingItem) activity.itemList.get(2)).state = 0;
                  ((SettingItem) activity.itemList.get(3)).state = 1;
                  ((SettingItem) activity.itemList.get(4)).state = 0;
                  ((SettingItem) activity.itemList.get(5)).state = 0;
                  ((SettingItem) activity.itemList.get(6)).state = 0;
                  ((SettingItem) activity.itemList.get(7)).state = 0;
                  break;
               case 4:
                  activity.normalColorIndex = position;
                  ((SettingItem) activity.itemList.get(1)).state = 0;
                  ((SettingItem) activity.itemList.get(2)).state = 0;
                  ((SettingItem) activity.itemList.get(3)).state = 0;
                  ((SettingItem) activity.itemList.get(4)).state = 1;
                  ((SettingItem) activity.itemList.get(5)).state = 0;
                  ((SettingItem) activity.itemList.get(6)).state = 0;
                  ((SettingItem) activity.itemList.get(7)).state = 0;
                  break;
               case 5:
                  activity.normalColorIndex = position;
                  ((SettingItem) activity.itemList.get(1)).state = 0;
                  ((SettingItem) activity.itemList.get(2)).state = 0;
                  ((SettingItem) activity.itemList.get(3)).state = 0;
                  ((SettingItem) activity.itemList.get(4)).state = 0;
                  ((SettingItem) activity.itemList.get(5)).state = 1;
                  ((SettingItem) activity.itemList.get(6)).state = 0;
                  ((SettingItem) activity.itemList.get(7)).state = 0;
                  break;
               case 6:
                  activity.normalColorIndex = position;
                  ((SettingItem) activity.itemList.get(1)).state = 0;
                  ((SettingItem) activity.itemList.get(2)).state = 0;
                  ((SettingItem) activity.itemList.get(3)).state = 0;
                  ((SettingItem) activity.itemList.get(4)).state = 0;
                  ((SettingItem) activity.itemList.get(5)).state = 0;
                  ((SettingItem) activity.itemList.get(6)).state = 1;
                  ((SettingItem) activity.itemList.get(7)).state = 0;
                  break;
               case 7:
                  activity.normalColorIndex = position;
                  ((SettingItem) activity.itemList.get(1)).state = 0;
                  ((SettingItem) activity.itemList.get(2)).state = 0;
                  ((SettingItem) activity.itemList.get(3)).state = 0;
                  ((SettingItem) activity.itemList.get(4)).state = 0;
                  ((SettingItem) activity.itemList.get(5)).state = 0;
                  ((SettingItem) activity.itemList.get(6)).state = 0;
                  ((SettingItem) activity.itemList.get(7)).state = 1;
                  break;
               // Row 9 starts the one-to-one group. Its rows 9 to 15 are reset independently of
               // rows 1 to 7.
               case 9:
                  activity.oneToOneColorIndex = position;
                  ((SettingItem) activity.itemList.get(9)).state = 1;
                  ((SettingItem) activity.itemList.get(10)).state = 0;
                  ((SettingItem) activity.itemList.get(11)).state = 0;
                  ((SettingItem) activity.itemList.get(12)).state = 0;
                  ((SettingItem) activity.itemList.get(13)).state = 0;
                  ((SettingItem) activity.itemList.get(14)).state = 0;
                  ((SettingItem) activity.itemList.get(15)).state = 0;
                  break;
               case 10:
                  activity.oneToOneColorIndex = position;
                  ((SettingItem) activity.itemList.get(9)).state = 0;
                  ((SettingItem) activity.itemList.get(10)).state = 1;
                  ((SettingItem) activity.itemList.get(11)).state = 0;
                  ((SettingItem) activity.itemList.get(12)).state = 0;
                  ((SettingItem) activity.itemList.get(13)).state = 0;
                  ((SettingItem) activity.itemList.get(14)).state = 0;
                  ((SettingItem) activity.itemList.get(15)).state = 0;
                  break;
               case 11:
                  activity.oneToOneColorIndex = position;
                  ((SettingItem) activity.itemList.get(9)).state = 0;
                  ((SettingItem) activity.itemList.get(10)).state = 0;
                  ((SettingItem) activity.itemList.get(11)).state = 1;
                  ((SettingItem) activity.itemList.get(12)).state = 0;
                  ((SettingItem) activity.itemList.get(13)).state = 0;
                  ((SettingItem) activity.itemList.get(14)).state = 0;
                  ((SettingItem) activity.itemList.get(15)).state = 0;
                  break;
               case 12:
                  activity.oneToOneColorIndex = position;
                  ((SettingItem) activity.itemList.get(9)).state = 0;
                  ((SettingItem) activity.itemList.get(10)).state = 0;
                  ((SettingItem) activity.itemList.get(11)).state = 0;
                  ((SettingItem) activity.itemList.get(12)).state = 1;
                  ((SettingItem) activity.itemList.get(13)).state = 0;
                  ((SettingItem) activity.itemList.get(14)).state = 0;
                  ((SettingItem) activity.itemList.get(15)).state = 0;
                  break;
               case 13:
                  activity.oneToOneColorIndex = position;
                  ((SettingItem) activity.itemList.get(9)).state = 0;
                  ((SettingItem) activity.itemList.get(10)).state = 0;
                  ((SettingItem) activity.itemList.get(11)).state = 0;
                  ((SettingItem) activity.itemList.get(12)).state = 0;
                  ((SettingItem) activity.itemList.get(13)).state = 1;
                  ((SettingItem) activity.itemList.get(14)).state = 0;
                  ((SettingItem) activity.itemList.get(15)).state = 0;
                  break;
               case 14:
                  activity.oneToOneColorIndex = position;
                  ((SettingItem) activity.itemList.get(9)).state = 0;
                  ((SettingItem) activity.itemList.get(10)).state = 0;
                  ((SettingItem) activity.itemList.get(11)).state = 0;
                  ((SettingItem) activity.itemList.get(12)).state = 0;
                  ((SettingItem) activity.itemList.get(13)).state = 0;
                  ((SettingItem) activity.itemList.get(14)).state = 1;
                  ((SettingItem) activity.itemList.get(15)).state = 0;
                  break;
               case 15:
                  activity.oneToOneColorIndex = position;
                  ((SettingItem) activity.itemList.get(9)).state = 0;
                  ((SettingItem) activity.itemList.get(10)).state = 0;
                  ((SettingItem) activity.itemList.get(11)).state = 0;
                  ((SettingItem) activity.itemList.get(12)).state = 0;
                  ((SettingItem) activity.itemList.get(13)).state = 0;
                  ((SettingItem) activity.itemList.get(14)).state = 0;
                  ((SettingItem) activity.itemList.get(15)).state = 1;
                  break;
               default:
                  break;
            }
            // The adapter refresh runs for every tap, including rows 0 and 8 and any others
            // outside both groups.
            activity.adapter.notifyDataSetChanged();
            return;
         }
         case 2: {
            VideoPTTActivity activity = (VideoPTTActivity) target;
            // Page 2 is the non-embedded video PTT screen. Rows 1 to 3 pick HIGH, MEDIUM or LOW
            // unless the video quality lock is non-blank, and row 5 flips a VAS flag.
            if (position == 1) {
               String locked = RootActivity.appContextHolder.videoQualityLock;
               if (locked == null || locked.trim().equals("")) {
                  ((SettingItem) activity.items.get(1)).state = 1;
                  ((SettingItem) activity.items.get(2)).state = 0;
                  ((SettingItem) activity.items.get(3)).state = 0;
                  // The stored quality comes from the locals resolved at the top of onItemClick.
                  RootActivity.appConfig2.setVideoQuality(HIGH);
                  RootActivity.appState.updateLockMediaProfile();
                  View radio = view.findViewById(R.id.ptt_setting_radio);
                  if (radio.isActivated()) {
                     radio.setActivated(false);
                  } else {
                     radio.setActivated(true);
                  }
                  View title = view.findViewById(R.id.ptt_setting_title);
                  if (radio.isActivated()) {
                     title.setActivated(true);
                  } else {
                     title.setActivated(false);
                  }
               }
            } else if (position == 2) {
               String locked = RootActivity.appContextHolder.videoQualityLock;
               if (locked == null || locked.trim().equals("")) {
                  ((SettingItem) activity.items.get(1)).state = 0;
                  ((SettingItem) activity.items.get(2)).state = 1;
                  ((SettingItem) activity.items.get(3)).state = 0;
                  RootActivity.appConfig2.setVideoQuality(MEDIUM);
                  RootActivity.appState.updateLockMediaProfile();
                  View radio = view.findViewById(R.id.ptt_setting_radio);
                  if (radio.isActivated()) {
                     radio.setActivated(false);
                  } else {
                     radio.setActivated(true);
                  }
                  View title = view.findViewById(R.id.ptt_setting_title);
                  if (radio.isActivated()) {
                     title.setActivated(true);
                  } else {
                     title.setActivated(false);
                  }
               }
            } else if (position == 3) {
               String locked = RootActivity.appContextHolder.videoQualityLock;
               if (locked == null || locked.trim().equals("")) {
                  ((SettingItem) activity.items.get(1)).state = 0;
                  ((SettingItem) activity.items.get(2)).state = 0;
                  ((SettingItem) activity.items.get(3)).state = 1;
                  RootActivity.appConfig2.setVideoQuality(LOW);
                  RootActivity.appState.updateLockMediaProfile();
                  View radio = view.findViewById(R.id.ptt_setting_radio);
                  if (radio.isActivated()) {
                     radio.setActivated(false);
                  } else {
                     radio.setActivated(true);
                  }
                  View title = view.findViewById(R.id.ptt_setting_title);
                  if (radio.isActivated()) {
                     title.setActivated(true);
                  } else {
                     title.setActivated(false);
                  }
               }
            } else if (position == 5) {
               // Same VAS update as on the voice screen, but it works on codeChars. Index 4
               // becomes '1' when an active switch is turned off and '0' when an inactive one is
               // turned on.
               activity.loadVasFlags();
               View switchView = view.findViewById(R.id.location_switch_button);
               boolean activated = switchView.isActivated();
               char[] flags = activity.codeChars;
               if (activated) {
                  flags[4] = '1';
                  switchView.setActivated(false);
               } else {
                  flags[4] = '0';
                  switchView.setActivated(true);
               }
               char[] currentFlags = activity.codeChars;
               String vas = new String(currentFlags, 0, currentFlags.length);
               DLog.log("VideoPTTActivity", "VAS : ".concat(vas));
               // The new string is saved locally before it is sent out as {"VAS": value} in the
               // profile update.
               RootActivity.appConfig2.setVas(vas);
               JSONObject object = new JSONObject();
               try {
                  object.put("VAS", vas);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               RootActivity.buddyStore.updateProfile(object.toString());
               RootActivity.appConfig2.setNotReceiveOnlyVoice(switchView.isSelected());
            }
            activity.adapter.notifyDataSetChanged();
            return;
         }
         case 3: {
            com.lorletra.proptt.embedded.ui.VideoPTTActivity activity = (com.lorletra.proptt.embedded.ui.VideoPTTActivity) target;
            // Page 3 is the embedded video PTT screen with the same rows as page 2. A quality
            // change is also refused while appState is busy.
            if (position == 1) {
               String locked = RootActivity.appContextHolder.videoQualityLock;
               if (locked == null || locked.trim().equals("")) {
                  // Returning here also skips the adapter refresh. The rows keep their old states,
                  // and nothing is stored or recomputed.
                  if (RootActivity.appState.busy) {
                     return;
                  }
                  ((SettingItem) activity.itemList.get(1)).state = 1;
                  ((SettingItem) activity.itemList.get(2)).state = 0;
                  ((SettingItem) activity.itemList.get(3)).state = 0;
                  RootActivity.appConfig2.setVideoQuality(HIGH);
                  RootActivity.appState.updateLockMediaProfile();
                  View radio = view.findViewById(R.id.ptt_setting_radio);
                  if (radio.isActivated()) {
                     radio.setActivated(false);
                  } else {
                     radio.setActivated(true);
                  }
                  View title = view.findViewById(R.id.ptt_setting_title);
                  if (radio.isActivated()) {
                     title.setActivated(true);
                  } else {
                     title.setActivated(false);
                  }
               }
            } else if (position == 2) {
               String locked = RootActivity.appContextHolder.videoQualityLock;
               if (locked == null || locked.trim().equals("")) {
                  if (RootActivity.appState.busy) {
                     return;
                  }
                  ((SettingItem) activity.itemList.get(1)).state = 0;
                  ((SettingItem) activity.itemList.get(2)).state = 1;
                  ((SettingItem) activity.itemList.get(3)).state = 0;
                  RootActivity.appConfig2.setVideoQuality(MEDIUM);
                  RootActivity.appState.updateLockMediaProfile();
                  View radio = view.findViewById(R.id.ptt_setting_radio);
                  if (radio.isActivated()) {
                     radio.setActivated(false);
                  } else {
                     radio.setActivated(true);
                  }
                  View title = view.findViewById(R.id.ptt_setting_title);
                  if (radio.isActivated()) {
                     title.setActivated(true);
                  } else {
                     title.setActivated(false);
                  }
               }
            } else if (position == 3) {
               String locked = RootActivity.appContextHolder.videoQualityLock;
               if (locked == null || locked.trim().equals("")) {
                  if (RootActivity.appState.busy) {
                     return;
                  }
                  ((SettingItem) activity.itemList.get(1)).state = 0;
                  ((SettingItem) activity.itemList.get(2)).state = 0;
                  ((SettingItem) activity.itemList.get(3)).state = 1;
                  RootActivity.appConfig2.setVideoQuality(LOW);
                  RootActivity.appState.updateLockMediaProfile();
                  View radio = view.findViewById(R.id.ptt_setting_radio);
                  if (radio.isActivated()) {
                     radio.setActivated(false);
                  } else {
                     radio.setActivated(true);
                  }
                  View title = view.findViewById(R.id.ptt_setting_title);
                  if (radio.isActivated()) {
                     title.setActivated(true);
                  } else {
                     title.setActivated(false);
                  }
               }
            } else if (position == 5) {
               activity.loadVasFlags();
               View switchView = view.findViewById(R.id.location_switch_button);
               boolean activated = switchView.isActivated();
               // The VAS flags on this screen live in qualityCode; loadVasFlags refreshes them
               // before index 4 is written.
               char[] flags = activity.qualityCode;
               if (activated) {
                  flags[4] = '1';
                  switchView.setActivated(false);
               } else {
                  flags[4] = '0';
                  switchView.setActivated(true);
               }
               char[] currentFlags = activity.qualityCode;
               String vas = new String(currentFlags, 0, currentFlags.length);
               DLog.log("VideoPTTActivity", "VAS : ".concat(vas));
               RootActivity.appConfig2.setVas(vas);
               JSONObject jsonObject = new JSONObject();
               try {
                  jsonObject.put("VAS", vas);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               RootActivity.buddyStore.updateProfile(jsonObject.toString());
               RootActivity.appConfig2.setNotReceiveOnlyVoice(switchView.isSelected());
            }
            activity.adapter.notifyDataSetChanged();
            return;
         }
         case 4: {
            VideoQualitySettingActivity activity = (VideoQualitySettingActivity) target;
            // Rows 2 through itemCount inclusive are the preview sizes. For example, with
            // itemCount 4, rows 2, 3 and 4 qualify, and tapping row 3 selects previewSizes.get(1).
            // Other rows return without a refresh.
            if (position > 1 && position <= activity.itemCount) {
               int index = 2;
               ArrayList items;
               // Clears every size row from index 2 up to itemCount before the tapped row is
               // marked. items is assigned on each pass, so it is set even when the loop stops at
               // once.
               while (true) {
                  int itemCount = activity.itemCount;
                  items = activity.items;
                  if (index > itemCount) {
                     break;
                  }
                  ((SettingItem) items.get(index)).state = 0;
                  index++;
               }
               ((SettingItem) items.get(position)).state = 1;
               // Sizes are stored from index 0 while the rows start at 2, hence the offset of two.
               activity.previewSize = activity.previewSizes.get(position - 2);
               activity.adapter.notifyDataSetChanged();
               // Enabling save is the last step, so a size is chosen before the button can commit
               // it.
               activity.saveButton.setEnabled(true);
               return;
            }
            return;
         }
         case 5: {
            com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity activity = (com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity) target;
            // Same size picker for the embedded screen. It uses itemList and sizeList and casts
            // the chosen entry to Camera.Size.
            if (position > 1 && position <= activity.itemCount) {
               int index = 2;
               ArrayList items;
               while (true) {
                  int itemCount = activity.itemCount;
                  items = activity.itemList;
                  if (index > itemCount) {
                     break;
                  }
                  ((SettingItem) items.get(index)).state = 0;
                  index++;
               }
               ((SettingItem) items.get(position)).state = 1;
               // Row position minus two indexes sizeList the same way as previewSizes on page 4;
               // e.g. row 2 picks the first size.
               activity.currentSize = (Camera.Size) activity.sizeList.get(position - 2);
               activity.adapter.notifyDataSetChanged();
               activity.saveButton.setEnabled(true);
               return;
            }
            return;
         }
         case 6: {
            // Page 6 is the non-embedded video share screen. It matches page 7's handling with
            // every row one lower in the list: quality 4 to 9, button 10, acceleration 12, auto
            // recording 14, storage 15, delete 17 and camera 20.
            com.lorletra.proptt.ui.VideoShareSettingActivity activity = (com.lorletra.proptt.ui.VideoShareSettingActivity) target;
            switch (position) {
               case 4: {
                  String locked = RootActivity.appContextHolder.videoShareQualityLock;
                  if (locked != null && !locked.trim().equals("")) {
                     break;
                  }
                  ((SettingItem) activity.settingItems.get(4)).state = 1;
                  ((SettingItem) activity.settingItems.get(5)).state = 0;
                  ((SettingItem) activity.settingItems.get(6)).state = 0;
                  ((SettingItem) activity.settingItems.get(7)).state = 0;
                  ((SettingItem) activity.settingItems.get(8)).state = 0;
                  ((SettingItem) activity.settingItems.get(9)).state = 0;
                  // Row 4 maps to FULL_HD. The following rows map to HIGHEST, HIGH, MEDIUM, LOW
                  // and DIRECT_SETTING, each followed by the default-reset and lock sound update.
                  RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_FULL_HD);
                  RootActivity.appContextHolder.setVideoShareQualityDefault();
                  RootActivity.appState.updateLockSoundType();
                  break;
               }
               case 5: {
                  String locked = RootActivity.appContextHolder.videoShareQualityLock;
                  if (locked != null && !locked.trim().equals("")) {
                     break;
                  }
                  ((SettingItem) activity.settingItems.get(4)).state = 0;
                  ((SettingItem) activity.settingItems.get(5)).state = 1;
                  ((SettingItem) activity.settingItems.get(6)).state = 0;
                  ((SettingItem) activity.settingItems.get(7)).state = 0;
                  ((SettingItem) activity.settingItems.get(8)).state = 0;
                  ((SettingItem) activity.settingItems.get(9)).state = 0;
                  RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_HIGHEST);
                  RootActivity.appContextHolder.setVideoShareQualityDefault();
                  RootActivity.appState.updateLockSoundType();
                  break;
               }
               case 6: {
                  String locked = RootActivity.appContextHolder.videoShareQualityLock;
                  if (locked != null && !locked.trim().equals("")) {
                     break;
                  }
                  ((SettingItem) activity.settingItems.get(4)).state = 0;
                  ((SettingItem) activity.settingItems.get(5)).state = 0;
                  ((SettingItem) activity.settingItems.get(6)).state = 1;
                  ((SettingItem) activity.settingItems.get(7)).state = 0;
                  ((SettingItem) activity.settingItems.get(8)).state = 0;
                  ((SettingItem) activity.settingItems.get(9)).state = 0;
                  RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_HIGH);
                  RootActivity.appContextHolder.setVideoShareQualityDefault();
                  RootActivity.appState.updateLockSoundType();
                  break;
               }
               case 7: {
                  String locked = RootActivity.appContextHolder.videoShareQualityLock;
                  if (locked != null && !locked.trim().equals("")) {
                     break;
                  }
                  ((SettingItem) activity.settingItems.get(4)).state = 0;
                  ((SettingItem) activity.settingItems.get(5)).state = 0;
                  ((SettingItem) activity.settingItems.get(6)).state = 0;
                  ((SettingItem) activity.settingItems.get(7)).state = 1;
                  ((SettingItem) activity.settingItems.get(8)).state = 0;
                  ((SettingItem) activity.settingItems.get(9)).state = 0;
                  RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_MEDIUM);
                  RootActivity.appContextHolder.setVideoShareQualityDefault();
                  RootActivity.appState.updateLockSoundType();
                  break;
               }
               case 8: {
                  String locked = RootActivity.appContextHolder.videoShareQualityLock;
                  if (locked != null && !locked.trim().equals("")) {
                     break;
                  }
                  ((SettingItem) activity.settingItems.get(4)).state = 0;
                  ((SettingItem) activity.settingItems.get(5)).state = 0;
                  ((SettingItem) activity.settingItems.get(6)).state = 0;
                  ((SettingItem) activity.settingItems.get(7)).state = 0;
                  ((SettingItem) activity.settingItems.get(8)).state = 1;
                  ((SettingItem) activity.settingItems.get(9)).state = 0;
                  RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.QUALITY_LOW);
                  RootActivity.appContextHolder.setVideoShareQualityDefault();
                  RootActivity.appState.updateLockSoundType();
                  break;
               }
               case 9: {
                  String locked = RootActivity.appContextHolder.videoShareQualityLock;
                  if (locked != null && !locked.trim().equals("")) {
                     break;
                  }
                  ((SettingItem) activity.settingItems.get(4)).state = 0;
                  ((SettingItem) activity.settingItems.get(5)).state = 0;
                  ((SettingItem) activity.settingItems.get(6)).state = 0;
                  ((SettingItem) activity.settingItems.get(7)).state = 0;
                  ((SettingItem) activity.settingItems.get(8)).state = 0;
                  ((SettingItem) activity.settingItems.get(9)).state = 1;
                  RootActivity.appConfig2.setVideoShareQuality(VideoQuality2.DIRECT_SETTING);
                  RootActivity.appContextHolder.setVideoShareQualityDefault();
                  RootActivity.appState.updateLockSoundType();
                  break;
               }
               case 10: {
                  // Blocked whenever the appConfig keycode holds text. Otherwise the switch flips,
                  // storing -1 when turning off and -2 when turning on.
                  String lockedButton = RootActivity.appConfig.videoShareKeycode;
                  if (lockedButton != null && !lockedButton.trim().equals("")) {
                     break;
                  }
                  View autoTransferSwitch = view.findViewById(R.id.img_switch);
                  if (autoTransferSwitch.isActivated()) {
                     autoTransferSwitch.setActivated(false);
                     RootActivity.appConfig2.setVideoShareButtonValue(-1);
                     break;
                  }
                  autoTransferSwitch.setActivated(true);
                  RootActivity.appConfig2.setVideoShareButtonValue(-2);
                  break;
               }
               case 12: {
                  View switchView = view.findViewById(R.id.location_switch_button);
                  if (switchView.isActivated()) {
                     switchView.setActivated(false);
                     AppSettings settings = RootActivity.appConfig2;
                     // The setting is held in two places, and both are written together so neither
                     // drifts.
                     settings.hardwareAcceleration = false;
                     settings.putBooleanPreference("KEY_HARDWARE_ACCELERATION", Boolean.FALSE);
                  } else {
                     switchView.setActivated(true);
                     AppSettings settings = RootActivity.appConfig2;
                     settings.hardwareAcceleration = true;
                     settings.putBooleanPreference("KEY_HARDWARE_ACCELERATION", Boolean.TRUE);
                  }
                  LogHelper.logValue(new StringBuilder("hardwareAcceleration : "), RootActivity.appConfig2.hardwareAcceleration, "");
                  break;
               }
               case 14: {
                  // A null policy or exactly "1" allows the toggle; any other value, "" included,
                  // leaves auto recording as it is.
                  String autoRecordingFlag = RootActivity.appContextHolder.autoRecordingPolicy;
                  if (autoRecordingFlag != null && !autoRecordingFlag.equals("1")) {
                     break;
                  }
                  View switchView = view.findViewById(R.id.location_switch_button);
                  if (switchView.isActivated()) {
                     switchView.setActivated(false);
                     RootActivity.appConfig2.setVideoShareAutoRecording(false);
                  } else {
                     switchView.setActivated(true);
                     RootActivity.appConfig2.setVideoShareAutoRecording(true);
                  }
                  LogHelper.logValue(new StringBuilder("videoShareAutoRecording : "), RootActivity.appConfig2.videoShareAutoRecording, "");
                  break;
               }
               case 15: {
                  // Here videoHelper holds the builder and storageHelper the shown dialog. This
                  // uses the non-embedded dialog layout and editor code 6.
                  activity.videoHelper = new AlertDialog.Builder(activity);
                  View dialogView = activity.getLayoutInflater()
                          .inflate(R.layout.custom_storage_capacity_dialog, null, false);
                  ((TextView) dialogView.findViewById(R.id.setting_storage))
                          .setText(activity.getString(R.string.StorageCapacityLimit));
                  ((TextView) dialogView.findViewById(R.id.txt_comment))
                          .setText(activity.getString(R.string.YouCanSetStorage));
                  EditText input = (EditText) dialogView.findViewById(R.id.storage_capacity_input);
                  TextView save = (TextView) dialogView.findViewById(R.id.storage_capacity_save);
                  ((TextView) dialogView.findViewById(R.id.remainder_size))
                          .setText("사용 가능 저장공간: " + (activity.megAvailable - 500L) + "MB");
                  input.append(Integer.toString(RootActivity.appConfig2.capacityLimitSize));
                  input.setOnEditorActionListener(new EditorActionListener(activity, input, 6));
                  input.addTextChangedListener(new EnableOnTextChange(save, 0));
                  // The save click gets code 17 and the shared input field; cancel goes to
                  // BackClickListener2.
                  save.setOnClickListener(new ButtonClickListener(17, activity, input));
                  dialogView.findViewById(R.id.storage_capacity_cancel)
                          .setOnClickListener(new BackClickListener2(activity, 1));
                  activity.videoHelper.setView(dialogView);
                  // An earlier storage dialog is dismissed first, so repeated taps leave one
                  // dialog showing.
                  AlertDialog dialog = activity.storageHelper;
                  if (dialog != null) {
                     dialog.dismiss();
                  }
                  activity.storageHelper = activity.videoHelper.show();
                  ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                  break;
               }
               case 17:
                  // Same delete confirmation as on page 7, but the OK handler is created with code
                  // 25 instead of 26.
                  activity.showOkCancelDialog(activity.getString(R.string.WantToDeleteVideos), null,
                          activity.getString(R.string.OK), activity.getString(R.string.Cancel),
                          new SettingClickListener(this, 25), null);
                  break;
               case 20:
                  activity.startActivity(new Intent(activity,
                          com.lorletra.proptt.ui.UVCCameraSettingActivity.class));
                  break;
               default:
                  break;
            }
            // This screen refreshes through settingAdapter, and the refresh runs after every
            // position, including refused and unhandled ones.
            activity.settingAdapter.notifyDataSetChanged();
            return;
         }
         case 7:
            onVideoShareItemClick(adapterView, view, position, id);
            return;
         case 8:
            onAudioItemClick(adapterView, view, position, id);
            return;
         case 9:
            onVoicePttItemClick(adapterView, view, position, id);
            return;
         default: {
            // Used for any pageType outside 0 to 9. Taps on disabled row views are ignored without
            // a refresh.
            WidgetSlotActivity activity = (WidgetSlotActivity) target;
            if (view.isEnabled()) {
               // Marks only the tapped row among the first channels.size() items. For example,
               // with 3 channels a tap on row 1 gives states 0, 1, 0, and a tap at row 3 or beyond
               // clears all three. items must hold at least as many entries as channels.
               for (int index = 0; index < activity.channels.size(); index++) {
                  ArrayList slotItems = activity.items;
                  if (index == position) {
                     ((SettingItem) slotItems.get(index)).state = 1;
                  } else {
                     ((SettingItem) slotItems.get(index)).state = 0;
                  }
               }
               activity.adapter.notifyDataSetChanged();
            }
            return;
         }
      }
   }
}
