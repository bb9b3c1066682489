/*
 * Handles clicks for the video-upload screen with one listener class whose actionId picks the
 * branch, so each control gets its own instance. Every branch reads and writes fields on the
 * shared VideoUploadActivity. recordingMode is 101 before recording and 102 during it, recordState
 * is a zoom step from 0 to 4, and isRecordingDone is used as the torch-on flag. Recording start
 * and stop are sent to PTTService as intent actions. Zoom, torch and camera facing go through the
 * CameraManager singleton, and the matching button icons and enabled states are updated in the
 * same branch.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoUploadActivity;
import com.lorletra.proptt.ui.VideoUploadListActivity;
import com.lorletra.propttsdk.utils.DLog;
import androidx.core.app.ActivityCompat;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 toggles recording, 1 bar visibility, 2 upload list, 3 exit,
     * 4 function panel, 5 zoom in, 6 zoom out, 7 zoom reset, 8 torch, and any other value switches
     * camera.
     */
    public final int actionId;
    public final VideoUploadActivity activity;

    public ClickHandler(VideoUploadActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoUploadActivity videoUploadActivity = this.activity;
        switch (this.actionId) {
            case 0: {
                String[] permissions = videoUploadActivity.cameraPermissions;
                String tag = videoUploadActivity.logTag;
                DLog.log(tag, "imgVideoPlay onClick");
                // Mode 101 starts recording and 102 stops it; any other value makes the click do
                // nothing beyond the log line.
                int mode = videoUploadActivity.recordingMode;
                if (mode != 101) {
                    if (mode == 102) {
                        DLog.log(tag, "RECORDING_VIDEO");
                        // Stopping sets the mode back to 101 first and re-enables the list and
                        // camera-switch controls that the start branch disabled; the elapsed-time
                        // text resets to zero.
                        videoUploadActivity.recordingMode = 101;
                        videoUploadActivity.playImage.setImageResource(R.drawable.video_share_start_n);
                        videoUploadActivity.videoListImage.setImageResource(R.drawable.top_list_n);
                        videoUploadActivity.videoListImage.setEnabled(true);
                        videoUploadActivity.switchCameraButton.setEnabled(true);
                        videoUploadActivity.playTimeText.setText("00:00:00");
                        int duration = RootActivity.appContextHolder.maxRecordTimeMs;
                        // The total time is shown only for a positive limit; at zero or below the
                        // old total text stays. Example: 90500 ms rounds up to 91 s, which is 1
                        // minute and 0 hours, so the text reads 00:01:31.
                        if (duration > 0) {
                            int totalSeconds = (int) Math.ceil(duration / 1000.0);
                            int totalMinutes = totalSeconds / 60;
                            int hours = totalMinutes / 60;
                            String format = String.format("%02d:%02d:%02d", new Object[]{hours, totalMinutes % 60, totalSeconds % 60});
                            videoUploadActivity.totalTimeText.setText(format);
                            videoUploadActivity.totalTimeText.setTextColor(videoUploadActivity.getResources().getColor(R.color.white));
                        }
                        // The stop request is sent to PTTService as an intent with the
                        // action.record.video.done action.
                        Intent intent = new Intent(videoUploadActivity.getApplicationContext(), PTTService.class);
                        intent.setAction("action.record.video.done");
                        DLog.log(tag, "ACTION_RECORD_VIDEO_DONE");
                        // On API 26 and above the service starts through the foreground helper,
                        // and only that path sets appState.talking. Older releases use a
                        // plain startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startUiVideoUploadForeground(videoUploadActivity, intent);
                            RootActivity.appState.talking = true;
                        } else {
                            videoUploadActivity.startService(intent);
                        }
                    }
                } else {
                    // The mode becomes 102 and the list, camera-switch and comment views change
                    // before the permission and overlay checks below, whichever of them then runs.
                    videoUploadActivity.recordingMode = 102;
                    videoUploadActivity.videoCommentText.setVisibility(View.GONE);
                    videoUploadActivity.playImage.setImageResource(R.drawable.video_stop_n);
                    videoUploadActivity.videoListImage.setImageResource(R.drawable.top_list_d);
                    videoUploadActivity.videoListImage.setEnabled(false);
                    videoUploadActivity.switchCameraButton.setEnabled(false);
                    DLog.log(tag, "READY_VIDEO");
                    // Missing camera permissions are requested with code 1000, and no service
                    // intent is sent on this click.
                    if (!RootActivity.hasPermissions(videoUploadActivity, permissions)) {
                        DLog.log(tag, "ActivityCompat.requestPermissions");
                        ActivityCompat.requestPermissions(videoUploadActivity, permissions, 1000);
                    } else if (!Settings.canDrawOverlays(videoUploadActivity.getApplicationContext())) {
                        DLog.log(tag, "!Settings.canDrawOverlays(getApplicationContext()");
                        videoUploadActivity.showFloatingRequiredDialog();
                    } else {
                        // PTTService is sent action.record.video only when both the permission and
                        // overlay checks pass.
                        Intent intent2 = new Intent(videoUploadActivity.getApplicationContext(), PTTService.class);
                        intent2.setAction("action.record.video");
                        DLog.log(tag, "ACTION_RECORD_VIDEO");
                        // This uses the same API split as the stop path, so
                        // appState.talking is set only on API 26 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startUiVideoUploadForeground(videoUploadActivity, intent2);
                            RootActivity.appState.talking = true;
                        } else {
                            videoUploadActivity.startService(intent2);
                        }
                    }
                }
                return;
            }
            case 1:
                // The bar and bottom-right layout are shown and hidden together, keyed on the
                // bar's visibility; the icon then shows what the next click will do.
                if (videoUploadActivity.videoBarLayout.getVisibility() == View.VISIBLE) {
                    videoUploadActivity.videoBarLayout.setVisibility(View.GONE);
                    videoUploadActivity.bottomRightLayout.setVisibility(View.GONE);
                    videoUploadActivity.videoUiImage.setImageResource(R.drawable.video_ui_show_n);
                    return;
                }
                videoUploadActivity.videoBarLayout.setVisibility(View.VISIBLE);
                videoUploadActivity.bottomRightLayout.setVisibility(View.VISIBLE);
                videoUploadActivity.videoUiImage.setImageResource(R.drawable.video_ui_hide_n);
                return;
            case 2:
                // Opens the upload list without finishing this screen.
                videoUploadActivity.startActivity(new Intent(videoUploadActivity, VideoUploadListActivity.class));
                return;
            case 3:
                // While recording (mode 102), exit needs confirmation through a dialog whose
                // listener is built around this handler with code 28. Otherwise recording is
                // stopped and the screen finishes at once.
                if (videoUploadActivity.recordingMode == 102) {
                    videoUploadActivity.showOkCancelDialog(videoUploadActivity.getString(R.string.AskExitTransmitVideo1) + "\n" + videoUploadActivity.getString(R.string.AskExitTransmitVideo2), null, videoUploadActivity.getString(R.string.OK), videoUploadActivity.getString(R.string.Cancel), new DeleteConfirmListener(this, 28), null);
                    return;
                }
                videoUploadActivity.stopVideoRecording(true);
                videoUploadActivity.finish();
                return;
            case 4:
                // A hidden function panel is not shown here directly: the left-slide animation
                // starts on the function icon, and the listener built with code 1 receives its
                // callbacks. setFillAfter keeps each animation's end state after it finishes.
                if (videoUploadActivity.functionLayout.getVisibility() == View.GONE) {
                    Animation loadAnimation = AnimationUtils.loadAnimation(videoUploadActivity, R.anim.camera_left);
                    loadAnimation.setFillAfter(true);
                    loadAnimation.setAnimationListener(new AnimationListener(this, 1));
                    videoUploadActivity.videoFunctionImage.startAnimation(loadAnimation);
                    return;
                }
                // Closing plays the arrow animation and hides the panel immediately.
                Animation loadAnimation2 = AnimationUtils.loadAnimation(videoUploadActivity, R.anim.arrow_up);
                loadAnimation2.setFillAfter(true);
                videoUploadActivity.videoFunctionImage.startAnimation(loadAnimation2);
                videoUploadActivity.videoFunctionImage.setImageResource(R.drawable.video_function_n);
                videoUploadActivity.functionLayout.setVisibility(View.GONE);
                return;
            case 5: {
                int zoom = videoUploadActivity.recordState;
                // Zoom steps stay within 0..4, so at 4 a zoom-in click does nothing. Example: step
                // 3 becomes 4 and setZoom(4) is called.
                if (zoom < 4) {
                    videoUploadActivity.recordState = zoom + 1;
                    CameraManager.getInstance(videoUploadActivity).setZoom(videoUploadActivity.recordState);
                    return;
                }
                return;
            }
            case 6: {
                int zoom = videoUploadActivity.recordState;
                // At step 0 a zoom-out click does nothing; otherwise the step drops by one before
                // setZoom.
                if (zoom > 0) {
                    videoUploadActivity.recordState = zoom - 1;
                    CameraManager.getInstance(videoUploadActivity).setZoom(videoUploadActivity.recordState);
                    return;
                }
                return;
            }
            case 7:
                // Resets the zoom step to 0 so later zoom clicks count from the start.
                videoUploadActivity.recordState = 0;
                CameraManager.getInstance(videoUploadActivity).setZoom(videoUploadActivity.recordState);
                return;
            case 8:
                // isRecordingDone serves as the torch-on flag here, and the icon shows the
                // opposite state, offering the next action.
                if (videoUploadActivity.isRecordingDone) {
                    CameraManager.getInstance(videoUploadActivity).setTorch(false);
                    videoUploadActivity.isRecordingDone = false;
                    videoUploadActivity.flashButton.setImageResource(R.drawable.video_flash_on_n);
                    return;
                }
                CameraManager.getInstance(videoUploadActivity).setTorch(true);
                videoUploadActivity.isRecordingDone = true;
                videoUploadActivity.flashButton.setImageResource(R.drawable.video_flash_off_n);
                return;
            default:
                // Any other actionId switches cameras. The torch is turned off and zoom set back
                // to 0 first, so the flag and the step match the new camera's starting state.
                CameraManager.getInstance(videoUploadActivity).setTorch(false);
                videoUploadActivity.isRecordingDone = false;
                videoUploadActivity.flashButton.setImageResource(R.drawable.video_flash_on_n);
                videoUploadActivity.recordState = 0;
                CameraManager.getInstance(videoUploadActivity).setZoom(videoUploadActivity.recordState);
                // Facing 0 switches to 1 and enables the flash and zoom buttons; otherwise the
                // camera switches to 0 and those buttons are disabled with their _d images, and
                // the torch flag is cleared again.
                if (CameraManager.getInstance(videoUploadActivity).cameraFacing == 0) {
                    CameraManager.getInstance(videoUploadActivity).switchCamera(1);
                    videoUploadActivity.switchCameraButton.setImageResource(R.drawable.selector_video_camera_front);
                    videoUploadActivity.flashButton.setEnabled(true);
                    videoUploadActivity.flashButton.setImageResource(R.drawable.video_flash_on_n);
                    videoUploadActivity.zoomDefaultButton.setEnabled(true);
                    videoUploadActivity.zoomDefaultButton.setImageResource(R.drawable.video_zoom_default_n);
                    videoUploadActivity.zoomInButton.setEnabled(true);
                    videoUploadActivity.zoomInButton.setImageResource(R.drawable.video_zoom_in_n);
                    videoUploadActivity.zoomOutButton.setEnabled(true);
                    videoUploadActivity.zoomOutButton.setImageResource(R.drawable.video_zoom_out_n);
                    return;
                }
                CameraManager.getInstance(videoUploadActivity).switchCamera(0);
                videoUploadActivity.switchCameraButton.setImageResource(R.drawable.selector_video_camera_back);
                videoUploadActivity.flashButton.setEnabled(false);
                videoUploadActivity.flashButton.setImageResource(R.drawable.video_flash_on_d);
                videoUploadActivity.isRecordingDone = false;
                videoUploadActivity.zoomDefaultButton.setEnabled(false);
                videoUploadActivity.zoomDefaultButton.setImageResource(R.drawable.video_zoom_default_d);
                videoUploadActivity.zoomInButton.setEnabled(false);
                videoUploadActivity.zoomInButton.setImageResource(R.drawable.video_zoom_in_d);
                videoUploadActivity.zoomOutButton.setEnabled(false);
                videoUploadActivity.zoomOutButton.setImageResource(R.drawable.video_zoom_out_d);
                return;
        }
    }
}
