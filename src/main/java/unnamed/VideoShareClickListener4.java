/*
 * One click handler serves many controls of a video sharing screen; the integer action given at
 * construction picks the branch that runs on each click. Every branch works only through fields
 * and methods of the owning activity and the static state on RootActivity, so its effects are the
 * activity's panel visibility, icons, camera settings and dialogs. The function, chat and users
 * panels are handled so that opening one hides the others. Action codes 0 to 21 are handled
 * directly; any other code falls through to a second switch on activity.buttonState, which starts,
 * stops, plays or halts the video channel.
 */
package unnamed;

import android.Manifest;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;

/**
 * The class keeps no mutable state of its own, so a new instance can be created freely for each
 * control or dialog button; case 19 does this to build its confirm action.
 */
public final class VideoShareClickListener4 implements View.OnClickListener {
    /**
     * Values 0 to 21 select a case below; any other value reaches the default branch, whose
     * behaviour depends on activity.buttonState at click time rather than on this code.
     */
    public final int action;

    /**
     * Every branch reads or writes this activity's fields, so the listener must only be used while
     * those views and objects exist.
     */
    public final VideoShareActivity activity;


    public VideoShareClickListener4(VideoShareActivity activity, int action) {

        this.action = action;
        this.activity = activity;

    }


    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                // Opening the function panel starts the camera_left animation on its icon, with
                // VideoShareAnimationListener code 0 attached, and hides the chat and users
                // panels; this branch never sets functionLayout visible itself.
                if (activity.functionLayout.getVisibility() == View.GONE) {

                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.camera_left);
                    // setFillAfter keeps the icon in the animation's end position instead of
                    // snapping back when the animation finishes.
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new VideoShareAnimationListener(this, 0));

                    activity.functionIcon.startAnimation(animation);
                    activity.chatLayout.setVisibility(View.GONE);
                    activity.usersLayout.setVisibility(View.GONE);

                } else {

                    // Closing plays arrow_up, restores the normal icon and hides the panel in one
                    // step, with no animation listener.
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.arrow_up);
                    animation.setFillAfter(true);
                    activity.functionIcon.startAnimation(animation);
                    activity.functionIcon.setImageResource(R.drawable.video_function_n);
                    activity.functionLayout.setVisibility(View.GONE);

                }

                break;
            case 1:
                if (activity.chatLayout.getVisibility() == View.GONE) {

                    // The flag is set true when the chat panel opens and false when it closes, so
                    // it follows the chat panel's visibility.
                    RootActivity.appState.loggedIn = true;

                    if (activity.foregroundChannel != null) {

                        // The date marker is saved from chatAlarmTime before a fresh adapter is
                        // built, each time the chat opens.
                        activity.saveDateMarker(RootActivity.appConfig2.chatAlarmTime);
                        // The adapter is built from the chat session when the channel has one,
                        // otherwise from the channel itself; exactly one of the two sources is
                        // passed and the other is null.
                        if (activity.foregroundChannel.chatSession != null) {

                            activity.mediaAdapter = new ChatAdapter(activity, 1, null, activity.foregroundChannel.chatSession, null);

                        } else {

                            activity.mediaAdapter = new ChatAdapter(activity, 1, activity.foregroundChannel, null, null);

                        }

                        HashMap speakers = RootActivity.appState.channelSpeakers;
                        activity.chatList.setAdapter(activity.mediaAdapter);

                        if (activity.mediaAdapter != null) {

                            // Selecting the last position scrolls to the newest message; with 10
                            // messages the selection is position 9.
                            activity.chatList.setSelection(activity.mediaAdapter.getCount() - 1);
                            activity.mediaAdapter.notifyDataSetChanged();

                        }

                    }

                    activity.chatLayout.setVisibility(View.VISIBLE);
                    activity.chatIcon.setImageResource(R.drawable.video_chat_s);
                    if (activity.foregroundChannel != null) {

                        // The channel worker is started only after the panel is visible and only
                        // when a foreground channel exists.
                        activity.foregroundChannel.startWorker();

                    }

                    // Visibility must be read before the next line hides the panel; reading it
                    // afterwards would always give GONE and the arrow would never animate.
                    boolean functionWasOpen = activity.functionLayout.getVisibility() == View.VISIBLE;
                    activity.functionLayout.setVisibility(View.GONE);
                    // Focus goes to the input field so the user can type at once.
                    activity.chatEdit.requestFocus();

                    // The arrow is animated only when the menu was actually
                    // open, so an arrow that is already up does not animate again.
                    if (functionWasOpen) {

                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.arrow_up);
                        animation.setFillAfter(true);
                        activity.functionIcon.startAnimation(animation);

                    }

                    activity.functionIcon.setImageResource(R.drawable.video_function_n);
                    activity.functionLayout.setVisibility(View.GONE);
                    activity.usersLayout.setVisibility(View.GONE);

                } else {

                    // Closing only hides the panel and restores the icon; the adapter and worker
                    // are left as they are.
                    RootActivity.appState.loggedIn = false;
                    activity.chatLayout.setVisibility(View.GONE);
                    activity.chatIcon.setImageResource(R.drawable.video_chat_n);

                }

                break;
            case 2:
                // With no foreground channel the click does nothing, and the typed text stays in
                // the field.
                if (activity.foregroundChannel != null) {

                    // Braces are doubled for the public message and restored for the text send
                    String message = activity.chatEdit.getText().toString();
                    // Worked example: "a{b}" becomes "a{{b}" for sendPublicMessage and then turns
                    // back into "a{b}" before sendText. Text that already holds "{{" also
                    // round-trips: "x{{y" goes to "x{{{{y" and back to "x{{y".
                    if (message.contains("{")) {

                        String doubleBrace = "{{";
                        String singleBrace = "{";
                        message = message.replace(singleBrace, doubleBrace);

                    }

                    activity.foregroundChannel.sendPublicMessage(message);
                    if (message.contains("{{")) {

                        String singleBrace = "{";
                        String doubleBrace = "{{";
                        message = message.replace(doubleBrace, singleBrace);

                    }

                    // The restored text is sent with the local user's id and name, then the input
                    // state is reset and the field emptied, so a second click sends nothing new.
                    activity.foregroundChannel.sendText(2, 1, activity.localUserId, activity.localUserName, message, null);
                    activity.resetInputState();
                    activity.chatEdit.setText("");

                }

                break;
            case 3:
                // The users panel follows the chat toggle pattern: opening it hides the function
                // and chat panels, and the arrow animates only if the function panel was open.
                if (activity.usersLayout.getVisibility() == View.GONE) {

                    activity.usersLayout.setVisibility(View.VISIBLE);
                    activity.usersIcon.setImageResource(R.drawable.video_users_s);

                    if (activity.functionLayout.getVisibility() == View.VISIBLE) {

                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.arrow_up);
                        animation.setFillAfter(true);
                        activity.functionIcon.startAnimation(animation);

                    }

                    activity.functionIcon.setImageResource(R.drawable.video_function_n);
                    activity.functionLayout.setVisibility(View.GONE);
                    activity.chatLayout.setVisibility(View.GONE);

                } else {

                    activity.usersLayout.setVisibility(View.GONE);
                    activity.usersIcon.setImageResource(R.drawable.video_users_n);

                }

                break;
            case 4:
                // Unlike case 3, this only closes the users panel, so repeated clicks leave it
                // closed.
                activity.usersLayout.setVisibility(View.GONE);
                activity.usersIcon.setImageResource(R.drawable.video_users_n);

                break;
            case 5:
                // The soft keyboard is hidden from the chat field's window with no flags (0).
                activity.inputMethodManager.hideSoftInputFromWindow(activity.chatEdit.getWindowToken(), 0);
                // The bottom bar returns only when the top bar is visible,
                // which keeps the bars in step with the UI toggle.
                if (activity.barLayout.getVisibility() == View.VISIBLE) {

                    activity.merLayout.setVisibility(View.VISIBLE);

                }

                break;
            case 6:
                // The Minimize extra is set on resultIntent before finishing; unlike case 16,
                // video resources are not released here.
                activity.resultIntent.putExtra("Minimize", true);
                activity.finish();

                break;
            case 7:
                // Only merLayout is hidden; case 5 brings it back when the top bar is visible.
                activity.merLayout.setVisibility(View.GONE);

                break;
            case 8:
                // On API level 33 (TIRAMISU) and above, recording toggles with no storage
                // permission check.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {

                    activity.toggleRecording();

                } else {
                    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

                    // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result leads
                    // to a request with code 6006 and storagePermissionRequested set to true, and
                    // recording does not toggle on this click.
                    if (ContextCompat.checkSelfPermission(activity, permission) != 0) {

                        activity.storagePermissionRequested = true;
                        String[] permissions = new String[] { permission };
                        ActivityCompat.requestPermissions(activity, permissions, 6006);

                    } else {

                        activity.toggleRecording();

                    }
                }

                break;
            case 9:
                // Channel type 1 opens an editable description, through
                // showVideoDescriptionDialog(false) while SOS is active or through the custom
                // dialog below otherwise. Any other type shows the channel's description
                // read-only. With no video channel, nothing happens.
                if (activity.videoChannel != null) {

                    if (activity.videoChannel.channel.getChannelType() == 1) {

                        if (RootActivity.appState.sosActive) {

                            activity.showVideoDescriptionDialog(false);

                        } else {

                            // Any open popup is closed first, and the new builder is stored on the
                            // activity, where the dialog is later built from it.
                            activity.dismissPopup();
                            activity.dialogBuilder = new AlertDialog.Builder(activity);

                            LayoutInflater inflater = activity.getLayoutInflater();
                            ViewGroup root = null;
                            // With a null root and attachToRoot false, the view is inflated
                            // unattached; setView later hands it to the dialog.
                            View customView = inflater.inflate(R.layout.custom_video_description_dialog, root, false);

                            // The first text view gets the dialog title and the second gets the
                            // description text, both from string resources.
                            TextView messageView = (TextView) customView.findViewById(R.id.setting_storage);
                            String title = activity.getString(R.string.VideoDescriptionTitle);
                            messageView.setText(title);

                            messageView = (TextView) customView.findViewById(R.id.txt_comment);
                            title = activity.getString(R.string.VideoDescription);
                            messageView.setText(title);

                            EditText editText = (EditText) customView.findViewById(R.id.storage_capacity_input);
                            TextView textView = (TextView) customView.findViewById(R.id.storage_capacity_save);

                            Spinner spinner = (Spinner) customView.findViewById(R.id.spinner_ip);
                            ArrayList presets = activity.presets;
                            // When presets exist, a copy made with clone gets a header item, so
                            // activity.presets itself is not changed. Example: presets ["A","B"]
                            // show as ["[ " + PresetList + " ]", "A", "B"], so preset i is at
                            // spinner position i+1 and position 0 is the header. With null or
                            // empty presets, the spinner is hidden.
                            if (presets != null && presets.size() > 0) {
                                ArrayList<String> items = (ArrayList<String>) activity.presets.clone();

                                int index = 0;
                                StringBuilder builder = new StringBuilder();
                                title = "[ ";
                                builder.append(title);

                                title = activity.getString(R.string.PresetList);
                                builder.append(title);

                                title = " ]";
                                builder.append(title);

                                String item = builder.toString();
                                items.add(index, item);

                                // The list becomes a String array, which Java's array covariance
                                // lets the code hold as a CharSequence array for the adapter.
                                CharSequence[] array = items.toArray(new String[items.size()]);

                                ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, array);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(adapter);
                                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(spinner, editText, 1));
                            } else {
                                spinner.setVisibility(View.GONE);
                            }

                            // The field is pre-filled with the last description, so an earlier
                            // entry is shown for editing rather than retyped.
                            editText.setText(activity.lastVideoDescription);
                            editText.setOnEditorActionListener(new EditorActionListener(activity, editText, 5));

                            editText.addTextChangedListener(new ConfirmTextWatcher(activity, editText, textView, 1));

                            textView.setOnClickListener(new MulitClickListener(15, activity, editText));
                            customView.findViewById(R.id.storage_capacity_cancel).setOnClickListener(new RootDialogClickListener(activity, 22));
                            AlertDialog.Builder params = activity.dialogBuilder;
                            params.setView(customView);

                            // Any dialog still open is dismissed before the new one is shown;
                            // show() returns the AlertDialog, which is stored so later code can
                            // dismiss it.
                            if (activity.dialog != null) {

                                activity.dialog.dismiss();

                            }

                            activity.dialog = activity.dialogBuilder.show();
                        }
                    } else {

                        // Other channel types show the description in a single-button info dialog
                        // with no cancel action.
                        activity.showInfoDialog(activity.getString(R.string.VideoDescriptionTitle), activity.videoChannel.channel.getChannelDescription(), activity.getString(R.string.OK), null);

                    }
                }

                break;
            case 10:
                // The speaker toggles only with no wired headset, vibrate off and no Bluetooth
                // connection; otherwise the click is ignored and the icon is unchanged.
                if (!RootActivity.appState.headsetConnected && !RootActivity.appState.vibrateEnabled && !RootActivity.appState.isBluetoothConnected()) {

                    // true ^ x is the negation of x, so this requests the opposite of the current
                    // speaker state.
                    boolean speakerOn = true ^ RootActivity.buddyStore.speakerPhoneOn;
                    RootActivity.buddyStore.setSpeakerPhone(speakerOn);
                    String key = "KEY_SPEAKER";
                    // The state is read back after setSpeakerPhone, so both the saved KEY_SPEAKER
                    // preference and the icon show the value buddyStore actually holds, not just
                    // the one requested.
                    speakerOn = RootActivity.buddyStore.speakerPhoneOn;
                    RootActivity.appState.putBooleanPref(key, speakerOn);

                    if (RootActivity.buddyStore.speakerPhoneOn) {

                        activity.speakerIcon.setImageResource(R.drawable.video_speaker_n);

                    } else {

                        activity.speakerIcon.setImageResource(R.drawable.video_headset_n);

                    }

                }

                break;
            case 11:
                // The flash toggles between on and off, and flashOn and the icon change together
                // with the setCameraFlash call, so the field always matches the last value sent to
                // the camera.
                if (activity.flashOn) {
                    boolean flashOff = false;
                    activity.videoChannel.channel.setCameraFlash(flashOff);
                    activity.flashOn = flashOff;
                    activity.flashIcon.setImageResource(R.drawable.video_flash_on_n);

                } else {

                    boolean flashOn = true;
                    activity.videoChannel.channel.setCameraFlash(flashOn);
                    activity.flashOn = flashOn;
                    activity.flashIcon.setImageResource(R.drawable.video_flash_off_n);

                }

                break;
            case 12:
              // Zoom runs from 0 to 4. The level is raised first and the new value sent: at 3 a
              // click sets 4 and calls setCameraZoom(4), and at 4 the click is ignored.
              if (activity.zoomLevel < 4) {

                  VideoChannelController channelController = activity.videoChannel;
                  activity.zoomLevel = activity.zoomLevel + 1;
                  int level = activity.zoomLevel;

                  channelController.channel.setCameraZoom(level);

                }

                break;
            case 13:
              // The lower bound is 0: at 1 a click sends setCameraZoom(0), and at 0 nothing
              // happens.
              if (activity.zoomLevel > 0) {

                  VideoChannelController channelController = activity.videoChannel;
                  activity.zoomLevel = activity.zoomLevel - 1;
                  int level = activity.zoomLevel;

                  channelController.channel.setCameraZoom(level);

                }

                break;
            case 14:
                // The stored level and the camera are both reset to 0, so later in and out steps
                // start from the bottom of the range.
                activity.zoomLevel = 0;
                activity.videoChannel.channel.setCameraZoom(0);

                break;
            case 15:
                // With a single camera, index 0 is always used, and the UI state comes from
                // whether cameraListRaw names a front-facing camera. With two or more, the code
                // toggles on frontCamera: front moves to cameraIds[0] with the back-camera UI, and
                // back moves to cameraIds[1] with the front-camera UI.
                if (activity.cameraIds.length == 1) {

                    boolean isFrontCameraOnly = activity.cameraListRaw.contains("CAMERA_FACING_FRONT");

                    if (isFrontCameraOnly) {
                        String cameraId = activity.cameraIds[0];
                        activity.videoChannel.setCamera(cameraId);

                        activity.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_front);
                        activity.frontCamera = true;

                        // In the front-camera state, flash and all three zoom controls are
                        // disabled with their disabled drawables, and flashOn is cleared.
                        activity.flashIcon.setEnabled(false);
                        activity.flashIcon.setImageResource(R.drawable.video_flash_on_d);
                        activity.flashOn = false;

                        activity.zoomDefaultIcon.setEnabled(false);
                        activity.zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_d);

                        activity.zoomInIcon.setEnabled(false);
                        activity.zoomInIcon.setImageResource(R.drawable.video_zoom_in_d);

                        activity.zoomOutIcon.setEnabled(false);
                        activity.zoomOutIcon.setImageResource(R.drawable.video_zoom_out_d);

                    } else {
                        String cameraId = activity.cameraIds[0];
                        activity.videoChannel.setCamera(cameraId);

                        activity.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_back);
                        activity.frontCamera = false;

                        // In the back-camera state, the flash and zoom controls are enabled again
                        // with their normal drawables.
                        activity.flashIcon.setEnabled(true);
                        activity.flashIcon.setImageResource(R.drawable.video_flash_on_n);

                        activity.zoomDefaultIcon.setEnabled(true);
                        activity.zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_n);

                        activity.zoomInIcon.setEnabled(true);
                        activity.zoomInIcon.setImageResource(R.drawable.video_zoom_in_n);

                        activity.zoomOutIcon.setEnabled(true);
                        activity.zoomOutIcon.setImageResource(R.drawable.video_zoom_out_n);
                    }

                } else if (activity.frontCamera) {

                    String cameraId = activity.cameraIds[0];
                    activity.videoChannel.setCamera(cameraId);

                    activity.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_back);
                    activity.frontCamera = false;

                    activity.flashIcon.setEnabled(true);
                    activity.flashIcon.setImageResource(R.drawable.video_flash_on_n);

                    activity.zoomDefaultIcon.setEnabled(true);
                    activity.zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_n);

                    activity.zoomInIcon.setEnabled(true);
                    activity.zoomInIcon.setImageResource(R.drawable.video_zoom_in_n);

                    activity.zoomOutIcon.setEnabled(true);
                    activity.zoomOutIcon.setImageResource(R.drawable.video_zoom_out_n);

                } else {

                    // Example: with two cameras and frontCamera false, cameraIds[1] is chosen and
                    // frontCamera becomes true, so the next click picks cameraIds[0].
                    String cameraId = activity.cameraIds[1];
                    activity.videoChannel.setCamera(cameraId);

                    activity.switchCameraIcon.setImageResource(R.drawable.selector_video_camera_front);
                    activity.frontCamera = true;

                    activity.flashIcon.setEnabled(false);
                    activity.flashIcon.setImageResource(R.drawable.video_flash_on_d);
                    activity.flashOn = false;

                    activity.zoomDefaultIcon.setEnabled(false);
                    activity.zoomDefaultIcon.setImageResource(R.drawable.video_zoom_default_d);

                    activity.zoomInIcon.setEnabled(false);
                    activity.zoomInIcon.setImageResource(R.drawable.video_zoom_in_d);

                    activity.zoomOutIcon.setEnabled(false);
                    activity.zoomOutIcon.setImageResource(R.drawable.video_zoom_out_d);

                }

                break;
            case 16:
                // Releasing video resources before finish makes this the full exit; case 19 uses
                // action 16 as the OK action of its confirm dialog.
                activity.dismissPopup();
                activity.releaseVideoResources();
                activity.finish();

                break;
            case 17:
                // Cases 17 and 18 only close the current popup.
                activity.dismissPopup();
                break;
            case 18:
                activity.dismissPopup();
                break;
            case 19:

                // In states 102 and 104, exit needs confirmation, and OK runs a new listener with
                // action 16. In every other state, resources are released and the activity
                // finishes at once.
                if (activity.buttonState == 102) {

                    activity.showOkCancelDialog(activity.getString(R.string.AskExitTransmitVideo1) + "\n" + activity.getString(R.string.AskExitTransmitVideo2), null, activity.getString(R.string.OK), activity.getString(R.string.Cancel), new VideoShareClickListener4(activity, 16), null);

                } else if (activity.buttonState == 104) {

                    activity.showOkCancelDialog(activity.getString(R.string.AskExitVideoPlay1) + "\n" + activity.getString(R.string.AskExitVideoPlay2), null, activity.getString(R.string.OK), activity.getString(R.string.Cancel), new VideoShareClickListener4(activity, 16), null);

                } else {
                    activity.releaseVideoResources();
                    activity.finish();
                }

                break;
            case 20:
                activity.dismissPopup();
                // The popup is closed before recording begins.
                activity.beginRecording();
                break;
            case 21:
                // Hiding removes the top bar, merLayout and lefLayout together. Showing restores
                // all three and, if the chat panel is visible, starts a ChatSyncTask on a new
                // thread and the channel worker again.
                if (activity.barLayout.getVisibility() == View.VISIBLE) {

                    activity.barLayout.setVisibility(View.GONE);
                    activity.merLayout.setVisibility(View.GONE);
                    activity.lefLayout.setVisibility(View.GONE);
                    activity.uiIcon.setImageResource(R.drawable.video_ui_show_n);

                } else {

                    activity.barLayout.setVisibility(View.VISIBLE);
                    activity.merLayout.setVisibility(View.VISIBLE);
                    activity.lefLayout.setVisibility(View.VISIBLE);

                    if (activity.chatLayout.getVisibility() == View.VISIBLE) {

                        if (activity.foregroundChannel != null) {

                            Thread syncThread = new Thread(new ChatSyncTask(0, activity.foregroundChannel));
                            syncThread.start();
                            activity.foregroundChannel.startWorker();

                        }
                        activity.chatIcon.setImageResource(R.drawable.video_chat_s);

                    }

                    activity.uiIcon.setImageResource(R.drawable.video_ui_hide_n);

                }
                break;
            default:
                // The default branch acts on the screen's current state: 101 starts a share, 102
                // stops it, 103 starts playback and 104 stops playback.
                switch(activity.buttonState) {
                    case 101:
                        boolean twoGNetwork;
                        boolean need16kTone;
                        // Because && binds tighter than ||, sharing starts directly when the
                        // network is not 2G and either it is not 3G or the quality is neither HIGH
                        // nor HIGHEST. Example: 3G with QUALITY_HIGH shows the confirm dialog,
                        // while 3G with a lower quality starts at once.
                        if (RootActivity.appState.oneToOneMode) {

                             twoGNetwork = RootActivity.is2GNetwork(activity);
                             need16kTone = RootActivity.is3GNetwork(activity);
                            if (!twoGNetwork && (!need16kTone || RootActivity.appConfig2.videoShareQuality != VideoQuality2.QUALITY_HIGH && RootActivity.appConfig2.videoShareQuality != VideoQuality2.QUALITY_HIGHEST)) {

                                // While SOS is active with an empty description, the description
                                // dialog opens instead of a channel being created. Otherwise, the
                                // audio session starts before the channel is created with the last
                                // description.
                                if (RootActivity.appState.sosActive && activity.lastVideoDescription.isEmpty()) {

                                    activity.showVideoDescriptionDialog(true);

                                } else {

                                    activity.startAudioSession();
                                    activity.videoChannel.createChannel(activity.lastVideoDescription);

                                }

                            } else {

                                activity.showOkCancelDialog(activity.getString(R.string.VideoShareDescription), "", activity.getString(R.string.OK), activity.getString(R.string.Cancel), new VideoShareClickListener2(activity, activity.videoChannel, 2), null);

                            }

                        } else {

                            // Outside one-to-one mode, the controller registered under the
                            // foreground channel's id is looked up. If it is a type 2 channel, the
                            // user is asked before switching; otherwise the same network test
                            // runs, with confirm code 1 instead of 2.
                            VideoChannelController videoControllerVar = (VideoChannelController) RootActivity.appState.dataChannels.get(activity.foregroundChannel.getChannelId());
                            if (videoControllerVar != null && videoControllerVar.channel.getChannelType() == 2) {

                                activity.showOkCancelDialog(activity.getString(R.string.AskChangeVideoSharePlay1) + "\n" + activity.getString(R.string.AskChangeVideoSharePlay2), null, activity.getString(R.string.OK), activity.getString(R.string.Cancel), new VideoShareClickListener2(activity, activity.videoChannel, 0), null);

                            } else {

                                boolean twoGNetworkVar = RootActivity.is2GNetwork(activity);

                                need16kTone = RootActivity.is3GNetwork(activity);
                                if (!twoGNetworkVar && (!need16kTone || RootActivity.appConfig2.videoShareQuality != VideoQuality2.QUALITY_HIGH && RootActivity.appConfig2.videoShareQuality != VideoQuality2.QUALITY_HIGHEST)) {

                                    if (RootActivity.appState.sosActive && activity.lastVideoDescription.isEmpty()) {

                                        activity.showVideoDescriptionDialog(true);

                                    } else {

                                        activity.startAudioSession();
                                        activity.videoChannel.createChannel(activity.lastVideoDescription);

                                    }

                                } else {

                                    activity.showOkCancelDialog(activity.getString(R.string.VideoShareDescription), "", activity.getString(R.string.OK), activity.getString(R.string.Cancel), new VideoShareClickListener2(activity, activity.videoChannel, 1), null);

                                }



                            }
                        }
                        break;
                    case 102:
                        // The share is stopped on the foreground channel by the video channel's
                        // id.
                        activity.foregroundChannel.stopVideoShare(activity.videoChannel.channel.getChannelID());
                        break;
                    case 103:
                        if (activity.videoChannel != null) {

                            // The play view is set and the audio session started before
                            // startStream, so both are in place when the stream begins; nothing
                            // happens without a video channel.
                            activity.videoChannel.channel.setPlayView(activity.videoPlayView);
                            activity.startAudioSession();
                            activity.videoChannel.startStream();

                        }
                        break;
                    case 104:
                        // playRequested is set before stopStream runs, so the flag is already true
                        // during the stop.
                        activity.playRequested = true;
                        activity.videoChannel.stopStream();
                        break;
                    default:
                        break;
                }
        }
    }
}
