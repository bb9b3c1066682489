/*
 * Handles clicks on VideoUploadActivity controls, with the action code fixed at construction
 * choosing the behaviour: 0 opens the upload list, 1 exits, 2 toggles the torch, 3 switches
 * camera, and any other code starts or stops recording. Recording cycles recordState between 101
 * and 102. Each change of recordState is followed by either an intent to PTTService or an early
 * return for a permission request or the overlay dialog. All state lives on the activity, which
 * the listener changes directly.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.VideoUploadActivity;
import com.lorletra.proptt.embedded.ui.VideoUploadListActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class VideoUploadClickListener implements View.OnClickListener {
    public final int action;
    public final VideoUploadActivity activity;

    public VideoUploadClickListener(VideoUploadActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        VideoUploadActivity videoUploadActivity = this.activity;
        switch (i) {
            case 0:
                videoUploadActivity.startActivity(new Intent(videoUploadActivity, VideoUploadListActivity.class));
                return;
            case 1:
                VideoUploadActivity videoUploadActivity2 = this.activity;
                // While recordState is 102, exiting needs confirmation through a
                // DeleteConfirmListener with code 27. Otherwise recording is finished with true
                // and the activity closes.
                if (videoUploadActivity2.recordState == 102) {
                    videoUploadActivity2.showOkCancelDialog(videoUploadActivity2.getString(R.string.AskExitTransmitVideo1) + "\n" + videoUploadActivity2.getString(R.string.AskExitTransmitVideo2), null, videoUploadActivity2.getString(R.string.OK), videoUploadActivity2.getString(R.string.Cancel), new DeleteConfirmListener(this, 27), null);
                    return;
                }
                videoUploadActivity2.finishRecording(true);
                videoUploadActivity2.finish();
                return;
            case 2:
                // This case reads isRecording as the torch state. When it is set, the torch turns
                // off and the icon offers flash-on; when it is clear, the opposite happens.
                if (videoUploadActivity.isRecording) {
                    CameraManager.getInstance(videoUploadActivity).setTorch(false);
                    videoUploadActivity.isRecording = false;
                    videoUploadActivity.flashButton.setImageResource(R.drawable.video_flash_on_n);
                    return;
                } else {
                    CameraManager.getInstance(videoUploadActivity).setTorch(true);
                    videoUploadActivity.isRecording = true;
                    videoUploadActivity.flashButton.setImageResource(R.drawable.video_flash_off_n);
                    return;
                }
            case 3:
                // The torch is turned off and isRecording cleared before every camera switch, so
                // the flash icon always resets to flash-on.
                CameraManager.getInstance(videoUploadActivity).setTorch(false);
                videoUploadActivity.isRecording = false;
                videoUploadActivity.flashButton.setImageResource(R.drawable.video_flash_on_n);
                // A cameraFacing of 0 switches to 1 and shows the front icon. Any other value
                // switches to 0 and shows the back icon.
                if (CameraManager.getInstance(videoUploadActivity).cameraFacing == 0) {
                    CameraManager.getInstance(videoUploadActivity).switchCamera(1);
                    videoUploadActivity.switchCameraButton.setImageResource(R.drawable.selector_video_camera_front);
                    return;
                } else {
                    CameraManager.getInstance(videoUploadActivity).switchCamera(0);
                    videoUploadActivity.switchCameraButton.setImageResource(R.drawable.selector_video_camera_back);
                    return;
                }
            default:
                VideoUploadActivity videoUploadActivity3 = this.activity;
                String[] strArr = videoUploadActivity3.cameraPermissions;
                String str = videoUploadActivity3.logTag;
                DLog.log(str, "imgVideoPlay onClick");
                int i7 = videoUploadActivity3.recordState;
                // In state 101, a click starts recording.
                if (i7 == 101) {
                    DLog.log(str, "READY_VIDEO");
                    // recordState becomes 102 and the UI changes before the permission checks.
                    // They stay that way even when the method returns early to request permissions
                    // with request code 1000 or to ask for overlay access.
                    videoUploadActivity3.recordState = 102;
                    videoUploadActivity3.commentText.setVisibility(View.GONE);
                    videoUploadActivity3.playButton.setImageResource(R.drawable.video_stop_n);
                    videoUploadActivity3.videoListButton.setImageResource(R.drawable.top_list_d);
                    videoUploadActivity3.videoListButton.setEnabled(false);
                    if (!RootActivity.hasPermissions(videoUploadActivity3, strArr)) {
                        DLog.log(str, "ActivityCompat.requestPermissions");
                        ActivityCompat.requestPermissions(videoUploadActivity3, strArr, 1000);
                        return;
                    } else if (!Settings.canDrawOverlays(videoUploadActivity3.getApplicationContext())) {
                        DLog.log(str, "!Settings.canDrawOverlays(getApplicationContext()");
                        videoUploadActivity3.showFloatingRequiredDialog();
                        return;
                    } else {
                        // Both checks have passed, so PTTService is started with
                        // action.record.video.
                        Intent intent = new Intent(videoUploadActivity3.getApplicationContext(), PTTService.class);
                        intent.setAction("action.record.video");
                        DLog.log(str, "ACTION_RECORD_VIDEO");
                        // From Android O on, the service is started through ServiceLauncher as a
                        // foreground service and appState.talking is set. On older versions
                        // startService is used and talking is left unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(videoUploadActivity3, intent);
                            RootActivity.appState.talking = true;
                            return;
                        }
                        videoUploadActivity3.startService(intent);
                        return;
                    }
                } else if (i7 == 102) {
                    DLog.log(str, "RECORDING_VIDEO");
                    videoUploadActivity3.recordState = 101;
                    videoUploadActivity3.playButton.setImageResource(R.drawable.video_share_start_n);
                    videoUploadActivity3.videoListButton.setImageResource(R.drawable.top_list_n);
                    videoUploadActivity3.videoListButton.setEnabled(true);
                    videoUploadActivity3.playTimeText.setText("00:00:00");
                    // The total time is shown only for a positive limit. For example, 3725500 ms
                    // rounds up to 3726 s, which is 62 minutes and 6 seconds and prints as
                    // 01:02:06.
                    int i16 = RootActivity.appContextHolder.maxRecordTimeMs;
                    if (i16 > 0) {
                        int ceil = (int) Math.ceil(i16 / 1000.0);
                        int i17 = ceil / 60;
                        videoUploadActivity3.totalTimeText.setText(String.format("%02d:%02d:%02d", Integer.valueOf(i17 / 60), Integer.valueOf(i17 % 60), Integer.valueOf(ceil % 60)));
                        videoUploadActivity3.totalTimeText.setTextColor(videoUploadActivity3.getResources().getColor(R.color.white));
                    }
                    // Sends action.record.video.done, using the same version split as the start
                    // path.
                    Intent intent2 = new Intent(videoUploadActivity3.getApplicationContext(), PTTService.class);
                    intent2.setAction("action.record.video.done");
                    DLog.log(str, "ACTION_RECORD_VIDEO_DONE");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(videoUploadActivity3, intent2);
                        RootActivity.appState.talking = true;
                        return;
                    }
                    videoUploadActivity3.startService(intent2);
                    return;
                } else {
                    return;
                }
        }
    }
}
