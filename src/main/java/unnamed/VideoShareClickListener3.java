/*
 * One click listener class serves many buttons of the video share activity, and action chooses the
 * behaviour. The actions close dialogs and panels, hide the keyboard, toggle recording, the flash
 * and the camera, show the video description, leave the screen, and start, stop or share video
 * according to shareState; any unlisted action sends the chat input as a message. Each branch
 * reads and writes fields of the activity directly, so the activity must have set those views and
 * that state before a click arrives.
 */
package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.media.view.VideoView;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;

public final class VideoShareClickListener3 implements View.OnClickListener {
    public final int action;
    public final VideoShareActivity activity;

    public VideoShareClickListener3(VideoShareActivity videoShareActivity, int action) {
        this.action = action;
        this.activity = videoShareActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoShareActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                // Action 0 only dismisses the dialog stored in confirmDialog, and the field still
                // points at that dialog afterwards.
                Dialog dialog = activity.confirmDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 1:
                activity.usersLayout.setVisibility(View.GONE);
                return;
            case 2:
                // Action 2 passes flag 0 to hideSoftInputFromWindow, which requests hiding with no
                // extra conditions; the chat input's window token identifies the window.
                activity.inputMethodManager.hideSoftInputFromWindow(activity.chatInput.getWindowToken(), 0);
                // The bottom-right controls are only shown again after the keyboard is hidden if the
                // top bar is visible.
                if (activity.barLayout.getVisibility() == View.VISIBLE) {
                    activity.bottomRightLayout.setVisibility(View.VISIBLE);
                }
                return;
            case 3:
                activity.bottomRightLayout.setVisibility(View.GONE);
                return;
            case 4:
                // From TIRAMISU onward, recording toggles without asking for
                // WRITE_EXTERNAL_STORAGE; on older versions it toggles only once that permission
                // is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.toggleRecording();
                } else if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    // storagePermissionRequested records that a request was made, and 6006 is the
                    // request code returned with the permission result; recording is not started
                    // on this path.
                    activity.storagePermissionRequested = true;
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 6006);
                } else {
                    activity.toggleRecording();
                }
                return;
            case 5: {
                // Action 5 shows the channel description. With no videoChannel it does nothing;
                // for channel type 1 it opens an editable description dialog, or
                // showVideoDescriptionDialog2(false) during SOS; for other types it opens a
                // read-only info dialog.
                VideoChannelController session = activity.videoChannel;
                if (session != null) {
                    if (session.channel.getChannelType() == 1) {
                        // sosActive lives in the shared RootActivity.appState, so the same button
                        // gives a different dialog while SOS is on.
                        if (RootActivity.appState.sosActive) {
                            activity.showVideoDescriptionDialog2(false);
                        } else {
                            activity.dismissPopup();
                            activity.dialogBuilder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater()
                                    .inflate(R.layout.em_custom_video_description_dialog, null, false);
                            ((TextView) dialogView.findViewById(R.id.setting_storage))
                                    .setText(activity.getString(R.string.VideoDescriptionTitle));
                            ((TextView) dialogView.findViewById(R.id.txt_comment))
                                    .setText(activity.getString(R.string.VideoDescription));
                            EditText input = (EditText) dialogView.findViewById(R.id.storage_capacity_input);
                            TextView saveButton = (TextView) dialogView.findViewById(R.id.storage_capacity_save);
                            Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner_ip);
                            ArrayList presets = activity.eventLog;
                            // With a null or empty preset list, the spinner is hidden and only the
                            // text input is offered.
                            if (presets != null && presets.size() > 0) {
                                // The presets are cloned so the header entry inserted at index 0
                                // never lands in activity.eventLog. Spinner position 0
                                // is therefore the header, and preset i sits at position i + 1.
                                ArrayList items = (ArrayList) activity.eventLog.clone();
                                // For example, presets ["A", "B"] become [header, "A", "B"], which
                                // gives three spinner entries.
                                items.add(0, "[ " + activity.getString(R.string.PresetList) + " ]");
                                String[] entries = (String[]) items.toArray(new String[items.size()]);
                                ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                                        entries);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(adapter);
                                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(spinner, input, 0));
                            } else {
                                spinner.setVisibility(View.GONE);
                            }
                            // The input starts with emptyText, the same field that action 14
                            // checks before sharing under SOS.
                            input.setText(activity.emptyText);
                            input.setOnEditorActionListener(new EditorActionListener(activity, input, 0));
                            input.addTextChangedListener(new ConfirmTextWatcher(activity, input, saveButton, 0));
                            saveButton.setOnClickListener(new SaveTextClickListener(activity, input, false, 1));
                            // Cancel reuses action 0, which dismisses whatever dialog is in
                            // confirmDialog.
                            dialogView.findViewById(R.id.storage_capacity_cancel)
                                    .setOnClickListener(new VideoShareClickListener3(activity, 0));
                            activity.dialogBuilder.setView(dialogView);
                            // Any previous dialog is dismissed before the new one is stored, so
                            // confirmDialog only ever refers to the dialog on screen.
                            Dialog dialog = activity.confirmDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // show() builds and displays the dialog in one step, and its return
                            // value becomes the confirmDialog that the cancel button's action 0
                            // dismisses.
                            activity.confirmDialog = activity.dialogBuilder.show();
                        }
                    } else {
                        // Other channel types get a read-only dialog showing the channel's own
                        // description and an OK button.
                        activity.showInfoDialog(activity.getString(R.string.VideoDescriptionTitle),
                                activity.videoChannel.channel.getChannelDescription(),
                                activity.getString(R.string.OK), null);
                    }
                }
                return;
            }
            case 6: {
                // Action 6 flips the flash and keeps the channel's flash, the flashOn flag and the
                // button image in step; videoChannel is used without a check, so it must be
                // non-null when this fires.
                boolean flashOn = activity.flashOn;
                VideoChannelController session = activity.videoChannel;
                if (flashOn) {
                    session.channel.setCameraFlash(false);
                    activity.flashOn = false;
                    activity.flashButton.setImageResource(R.drawable.video_flash_on_n);
                } else {
                    session.channel.setCameraFlash(true);
                    activity.flashOn = true;
                    activity.flashButton.setImageResource(R.drawable.video_flash_off_n);
                }
                return;
            }
            case 7: {
                // Action 7 switches the camera. With no cameraIds nothing happens. With one id it
                // selects that camera, disables the switch button and sets the flash according to
                // whether cameraListRaw mentions CAMERA_FACING_FRONT. With more ids it alternates
                // between ids 0 and 1 according to frontCamera.
                String[] cameraIds = activity.cameraIds;
                if (cameraIds != null) {
                    if (cameraIds.length == 1) {
                        // Only one camera: the flip button is disabled either way
                        boolean front = activity.cameraListRaw.contains("CAMERA_FACING_FRONT");
                        VideoChannelController session = activity.videoChannel;
                        if (front) {
                            session.setCamera(activity.cameraIds[0]);
                            activity.flashButton.setEnabled(false);
                            activity.flashButton.setImageResource(R.drawable.video_flash_off_n);
                            activity.switchCameraButton.setBackgroundResource(R.drawable.selector_ctrl_cameraflip_front);
                            activity.switchCameraButton.setEnabled(false);
                        } else {
                            session.setCamera(activity.cameraIds[0]);
                            activity.flashButton.setEnabled(true);
                            activity.flashButton.setImageResource(R.drawable.video_flash_on_n);
                            activity.switchCameraButton.setImageResource(R.drawable.selector_video_camera_back);
                            activity.switchCameraButton.setEnabled(false);
                        }
                    } else {
                        boolean frontCamera = activity.frontCamera;
                        VideoChannelController session = activity.videoChannel;
                        if (frontCamera) {
                            // Index 0 serves as the back camera and index 1 as the front: leaving
                            // front mode selects cameraIds[0] and enables the flash, while
                            // entering it selects cameraIds[1], disables the flash and clears
                            // flashOn. Any ids past the first two are never used.
                            session.setCamera(cameraIds[0]);
                            activity.switchCameraButton.setImageResource(R.drawable.selector_video_camera_back);
                            activity.frontCamera = false;
                            activity.flashButton.setEnabled(true);
                            activity.flashButton.setImageResource(R.drawable.video_flash_on_n);
                        } else {
                            session.setCamera(cameraIds[1]);
                            activity.switchCameraButton.setImageResource(R.drawable.selector_video_camera_front);
                            activity.frontCamera = true;
                            activity.flashButton.setEnabled(false);
                            activity.flashButton.setImageResource(R.drawable.video_flash_on_d);
                            activity.flashOn = false;
                        }
                    }
                }
                return;
            }
            case 8:
                // Action 8 leaves without asking, releasing the channel before finishing, unlike
                // actions 12 and 13, which ask first in states 102 and 104.
                activity.dismissPopup();
                activity.releaseChannel();
                activity.finish();
                return;
            case 9:
                // Actions 9 and 10 only close the popup; action 11 closes it and then starts
                // recording.
                activity.dismissPopup();
                return;
            case 10:
                activity.dismissPopup();
                return;
            case 11:
                activity.dismissPopup();
                activity.startRecording();
                return;
            case 12: {
                // Action 12 asks before leaving in state 102 (the transmit-video question) or
                // state 104 (the video-play question). ExitConfirmListener receives this listener
                // plus 0 or 1, which tells the two cases apart.
                int state = activity.shareState;
                if (state == 102) {
                    activity.showOkCancelDialog(activity.getString(R.string.AskExitTransmitVideo1) + "\n"
                                    + activity.getString(R.string.AskExitTransmitVideo2), null, activity.getString(R.string.OK),
                            activity.getString(R.string.Cancel), new ExitConfirmListener(this, 0), null);
                } else if (state == 104) {
                    activity.showOkCancelDialog(activity.getString(R.string.AskExitVideoPlay1) + "\n"
                                    + activity.getString(R.string.AskExitVideoPlay2),
                            null, activity.getString(R.string.OK), activity.getString(R.string.Cancel),
                            new ExitConfirmListener(this, 1), null);
                } else {
                    // In any other state, such as 101 or 103, the channel is released and the
                    // activity finishes at once.
                    activity.releaseChannel();
                    activity.finish();
                }
                return;
            }
            // This matches action 12: the terminate button asks the same question.
            case 13: {
                int state = activity.shareState;
                if (state == 102) {
                    activity.showOkCancelDialog(activity.getString(R.string.AskExitTransmitVideo1) + "\n"
                                    + activity.getString(R.string.AskExitTransmitVideo2), null, activity.getString(R.string.OK),
                            activity.getString(R.string.Cancel), new ExitConfirmListener(this, 0), null);
                } else if (state == 104) {
                    activity.showOkCancelDialog(activity.getString(R.string.AskExitVideoPlay1) + "\n"
                                    + activity.getString(R.string.AskExitVideoPlay2),
                            null, activity.getString(R.string.OK), activity.getString(R.string.Cancel),
                            new ExitConfirmListener(this, 1), null);
                } else {
                    activity.releaseChannel();
                    activity.finish();
                }
                return;
            }
            case 14: {
                // Action 14 acts according to shareState: 101 starts sharing, 102 unshares the
                // video channel from the foreground channel, 103 attaches the play view and starts
                // the stream, and 104 marks a requested stop and stops the stream; any other state
                // does nothing.
                switch (activity.shareState) {
                    case 101: {
                        PttRepository manager = RootActivity.appState;
                        // In one-to-one mode the check for an existing type-2 channel is skipped,
                        // and control goes to the second copy of the network check below.
                        boolean skipChannelCheck = manager.oneToOneMode;
                        VideoQuality2 highest = VideoQuality2.QUALITY_HIGHEST;
                        VideoQuality2 high = VideoQuality2.QUALITY_HIGH;
                        if (!skipChannelCheck) {
                            // Looks up the foreground channel's id in appState.dataChannels; when
                            // that entry is a type-2 channel, the user is asked to confirm the
                            // change through listener mode 0 instead of sharing at once.
                            VideoChannelController current = (VideoChannelController) manager.dataChannels.get(activity.foregroundChannel.getChannelId());
                            if (current != null && current.channel.getChannelType() == 2) {
                                activity.lockerNameView.setText(activity.videoChannel.channel.getOwnerName());
                                activity.showOkCancelDialog(activity.getString(R.string.AskChangeVideoSharePlay1) + "\n"
                                                + activity.getString(R.string.AskChangeVideoSharePlay2), null,
                                        activity.getString(R.string.OK), activity.getString(R.string.Cancel),
                                        new ConfirmDialogListener(activity, activity.videoChannel, 0), null);
                                break;
                            }
                            boolean roaming = RootActivity.is2GNetwork(activity);
                            boolean mobile = RootActivity.is3GNetwork(activity);
                            // Ask first when sharing could be costly
                            boolean confirm = roaming;
                            // Worked case: the 2G check is false and the 3G check is true, so
                            // quality QUALITY_HIGH sets confirm to true and the OK/Cancel dialog
                            // appears; with any other quality on 3G, sharing proceeds directly.
                            if (!confirm && mobile) {
                                VideoQuality2 quality = RootActivity.appConfig2.videoShareQuality;
                                confirm = quality == high || quality == highest;
                            }
                            if (!confirm) {
                                // Under SOS, an empty description opens the description dialog
                                // (true) first; sharing starts here only when emptyText already
                                // holds text.
                                if (RootActivity.appState.sosActive && activity.emptyText.isEmpty()) {
                                    activity.showVideoDescriptionDialog2(true);
                                    break;
                                }
                                // The audio session is started before createChannel, which
                                // receives the description text.
                                activity.startAudioSession();
                                activity.videoChannel.createChannel(activity.emptyText);
                                break;
                            }
                            activity.showOkCancelDialog(activity.getString(R.string.VideoShareDescription), "",
                                    activity.getString(R.string.OK), activity.getString(R.string.Cancel),
                                    new ConfirmDialogListener(activity, activity.videoChannel, 1), null);
                            break;
                        }
                        // The one-to-one path repeats the same network check but passes mode 2
                        // instead of 1 to ConfirmDialogListener, so the two paths reach the
                        // listener with different modes.
                        boolean roaming = RootActivity.is2GNetwork(activity);
                        boolean mobile = RootActivity.is3GNetwork(activity);
                        boolean confirm = roaming;
                        if (!confirm && mobile) {
                            VideoQuality2 quality = RootActivity.appConfig2.videoShareQuality;
                            confirm = quality == high || quality == highest;
                        }
                        if (!confirm) {
                            if (RootActivity.appState.sosActive && activity.emptyText.isEmpty()) {
                                activity.showVideoDescriptionDialog2(true);
                                break;
                            }
                            activity.startAudioSession();
                            activity.videoChannel.createChannel(activity.emptyText);
                            break;
                        }
                        activity.showOkCancelDialog(activity.getString(R.string.VideoShareDescription), "",
                                activity.getString(R.string.OK), activity.getString(R.string.Cancel),
                                new ConfirmDialogListener(activity, activity.videoChannel, 2), null);
                        break;
                    }
                    case 102:
                        // State 102 removes the video channel's id from the foreground channel's
                        // share and shows the owner name in lockerNameView.
                        activity.foregroundChannel.channel.unshareVideo(activity.videoChannel.channel.getChannelID());
                        activity.lockerNameView.setText(activity.videoChannel.channel.getOwnerName());
                        break;
                    case 103: {
                        VideoChannelController session = activity.videoChannel;
                        // State 103 needs a videoChannel; the play view is attached before the
                        // audio session and the stream start.
                        if (session != null) {
                            VideoView playView = activity.playView;
                            session.channel.setPlayView(playView);
                            activity.startAudioSession();
                            activity.videoChannel.startStream();
                        }
                        break;
                    }
                    case 104:
                        activity.stopRequested = true;
                        // Because stopRequested is set first, the flag is already true when
                        // stopStream begins.
                        activity.videoChannel.stopStream();
                        break;
                    default:
                        break;
                }
                return;
            }
            default:
                // Without a foreground channel nothing is sent and the input keeps its text.
                if (activity.foregroundChannel != null) {
                    // Worked case: input "a{b}" is sent as "a{{b}" through sendPublicMessage,
                    // while sendText gets "a{b}" back for the local copy.
                    String message = activity.chatInput.getText().toString();
                    // Braces are doubled for sending and restored for the local copy
                    if (message.contains("{")) {
                        message = message.replace("{", "{{");
                    }
                    activity.foregroundChannel.sendPublicMessage(message);
                    String shown = message.contains("{{") ? message.replace("{{", "{") : message;
                    activity.foregroundChannel.sendText(2, 1, activity.userId, activity.userName, shown, null);
                    // The input is cleared only after both sends, so if either send throws, the
                    // text stays in the box.
                    activity.chatInput.setText("");
                }
                return;
        }
    }
}
