/*
 * Runs a full-screen landscape camera preview with recording controls. onCreate binds the views
 * and click handlers, shows the channel name and the time limit, and picks the first attached USB
 * camera if none is chosen yet. onResume then attaches a surface callback, either for the USB
 * camera (mode 0) or for the built-in one (mode 1, through prepareSender). recordingMode is the
 * shared state: 102 means a recording is running. stopVideoRecording moves it back to 101 and can
 * tell PTTService the recording is done; onDestroy calls it. Server, phone-state, duration and
 * volume events come in on other threads and are posted to the UI thread.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import unnamed.ProPttChannelController;
import unnamed.ClickHandler;
import unnamed.DialogButtonListener;
import unnamed.EventDispatchTask;
import unnamed.CompatUtils;
import unnamed.UploadStatusUpdater;
import unnamed.UvcCameraController;
import unnamed.UiUpdateTask3;
import unnamed.VideoSurfaceCallback2;

public class VideoUploadActivity extends RootActivity {
    public static final int DEFAULT_MODE;

    /**
     * Built-in camera callback, created with mode 1 in prepareSender. It is kept so it can be
     * removed before a new one is added.
     */
    public VideoSurfaceCallback2 cameraCallback;
    /**
     * USB camera callback, created with mode 0 in onResume. It is kept for the same
     * remove-before-add reason.
     */
    public VideoSurfaceCallback2 usbCameraCallback;

    public boolean isRecordingDone = false;

    public int recordState;

    /**
     * onCreate passes this instance to setResult with RESULT_OK, so the caller sees success even
     * if nothing else sets a result.
     */
    public final Intent resultIntent;

    /**
     * 101 when idle and 102 while recording. stopVideoRecording acts only on 102 and sets it back
     * to 101.
     */
    public int recordingMode;
    public View bottomRightLayout;
    public View functionLayout;
    public ImageView zoomDefaultButton;
    public ImageView speakerImage;
    public ImageView flashButton;
    public TextView channelNameText;
    public TextView lockerNameText;
    public ImageView videoListImage;
    public ImageView videoFunctionImage;
    public ImageView playImage;
    public TextView playTimeText;
    public TextView totalTimeText;
    public SurfaceView previewSurface;
    public ImageView switchCameraButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView videoUiImage;
    public View terminationView;
    public View videoBarLayout;
    public View videoUiView;
    public TextView videoCommentText;

    public TextView videoTotalText;

    static {
        DEFAULT_MODE = 0;
    }

    public VideoUploadActivity() {
        this.resultIntent = new Intent();
        this.recordState = 0;
        this.recordingMode = 101;
    }

    /**
     * Attaches a new built-in camera callback (mode 1) to the preview holder. onResume calls it on
     * each resume and on each USB fallback.
     */
    public final void prepareSender() {
        UvcCameraController.getInstance(this);
        UvcCameraController.log("VideoUploadActivity prepareSender");
        // Removing the previous callback first keeps one built-in callback registered across
        // repeated resumes.
        this.previewSurface.getHolder().removeCallback(this.cameraCallback);
        this.cameraCallback = new VideoSurfaceCallback2(this, 1);
        this.previewSurface.getHolder().addCallback(this.cameraCallback);
        UvcCameraController.getInstance(this);
        UvcCameraController.log("addCallback(callback)");
    }

    /**
     * Does nothing unless recording (mode 102). It resets the mode to 101 first, so a second call,
     * such as the one from onDestroy, is a no-op. notifyService decides whether PTTService
     * receives the record-done action.
     */
    public final void stopVideoRecording(boolean notifyService) {
        String tag = this.logTag;
        try {
            if (this.recordingMode == 102) {
                DLog.log(tag, "RECORDING_VIDEO");
                this.recordingMode = 101;
                this.playImage.setImageResource(R.drawable.video_share_start_n);
                this.videoListImage.setImageResource(R.drawable.top_list_n);
                this.videoListImage.setEnabled(true);
                this.switchCameraButton.setEnabled(true);
                // The elapsed counter goes back to zero.
                this.playTimeText.setText("00:00:00");
                // When a limit is set, the total label shows that limit again in white.
                if (RootActivity.appContextHolder.maxRecordTimeMs > 0) {
                    // A part second rounds up. For example, 3,725,001 ms gives 3726 s, shown as
                    // "01:02:06".
                    int ceil = (int) Math.ceil(RootActivity.appContextHolder.maxRecordTimeMs / 1000.0);
                    // i is whole minutes and i2 whole hours. Hours have no cap, so 100 hours or
                    // more prints three digits.
                    int i = ceil / 60;
                    int i2 = i / 60;
                    this.totalTimeText.setText(String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(i2), Integer.valueOf(i % 60), Integer.valueOf(ceil % 60)}));
                    this.totalTimeText.setTextColor(getResources().getColor(R.color.white));
                }
                if (notifyService) {
                    // An explicit intent to PTTService carrying the done action.
                    Intent intent = new Intent(getApplicationContext(), PTTService.class);
                    intent.setAction("action.record.video.done");
                    DLog.log(tag, "ACTION_RECORD_VIDEO_DONE");
                    // From API 26 a background startService can be refused, so the foreground path
                    // is used. It marks appState.talking and returns, skipping the plain startService
                    // below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatUtils.startUiVideoUploadForeground(this, intent);
                        RootActivity.appState.talking = true;
                        return;
                    }
                    startService(intent);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed. If a view update fails, recordingMode has already gone
            // back to 101, so a later call does nothing.
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // The superclass handles back first, and then the termination view's handler (ClickHandler
        // mode 3) runs as if the view were tapped.
        super.onBackPressed();
        this.terminationView.callOnClick();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The result is set before any view setup, so it is in place however the activity ends.
        setResult(RESULT_OK, this.resultIntent);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_upload);
        RootActivity.setEdgeToEdge(this, false);
        this.videoUiView = findViewById(R.id.view_video_ui);
        this.videoUiImage = (ImageView) findViewById(R.id.img_video_ui);
        this.channelNameText = (TextView) findViewById(R.id.txt_channel_name);
        this.lockerNameText = (TextView) findViewById(R.id.txt_locker_name);
        this.videoListImage = (ImageView) findViewById(R.id.img_video_list);
        this.terminationView = findViewById(R.id.view_video_termination);
        this.videoBarLayout = findViewById(R.id.layout_video_bar);
        this.bottomRightLayout = findViewById(R.id.layout_bottom_right);
        this.videoCommentText = (TextView) findViewById(R.id.txt_video_comment);
        this.playTimeText = (TextView) findViewById(R.id.txt_play_time);
        this.totalTimeText = (TextView) findViewById(R.id.txt_tot_time);
        this.videoTotalText = (TextView) findViewById(R.id.txt_video_tot);
        this.flashButton = (ImageView) findViewById(R.id.img_flash);
        this.zoomInButton = (ImageView) findViewById(R.id.img_zoom_in);
        this.zoomOutButton = (ImageView) findViewById(R.id.img_zoom_out);
        this.zoomDefaultButton = (ImageView) findViewById(R.id.img_zoom_default);
        this.switchCameraButton = (ImageView) findViewById(R.id.img_switch_camera);
        this.speakerImage = (ImageView) findViewById(R.id.img_video_speaker);
        this.videoFunctionImage = (ImageView) findViewById(R.id.img_video_function);
        this.functionLayout = findViewById(R.id.layout_video_function);
        this.playImage = (ImageView) findViewById(R.id.img_video_play);
        this.previewSurface = (SurfaceView) findViewById(R.id.surface_preview);
        // With no foreground channel, the name label keeps its layout text and currentChannelId is
        // left unchanged.
        ProPttChannelController channel = RootActivity.appState.foregroundChannel;
        if (channel != null) {
            this.channelNameText.setText(channel.getChannelDisplayName());
            // The shown channel's id is stored in appState.currentChannelId for later use.
            RootActivity.appState.currentChannelId = channel.getChannelId();
        }
        // A limit of zero or less hides both total labels. For example, 90,500 ms rounds up to 91
        // s and shows "00:01:31".
        int i = RootActivity.appContextHolder.maxRecordTimeMs;
        if (i <= 0) {
            this.totalTimeText.setVisibility(View.GONE);
            this.videoTotalText.setVisibility(View.GONE);
        } else {
            this.totalTimeText.setVisibility(View.VISIBLE);
            this.videoTotalText.setVisibility(View.VISIBLE);
            this.totalTimeText.setTextColor(getResources().getColor(R.color.white));
            int ceil = (int) Math.ceil(i / 1000.0);
            int i2 = ceil / 60;
            int i3 = i2 / 60;
            this.totalTimeText.setText(String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(i3), Integer.valueOf(i2 % 60), Integer.valueOf(ceil % 60)}));
        }

        // A single ClickHandler class serves every control, picked by its int selector (1 to 9
        // here, 0 for the play button).
        this.videoUiView.setOnClickListener(new ClickHandler(this, 1));
        this.videoListImage.setOnClickListener(new ClickHandler(this, 2));
        this.terminationView.setOnClickListener(new ClickHandler(this, 3));
        this.videoFunctionImage.setOnClickListener(new ClickHandler(this, 4));
        this.zoomInButton.setOnClickListener(new ClickHandler(this, 5));
        this.zoomOutButton.setOnClickListener(new ClickHandler(this, 6));
        this.zoomDefaultButton.setOnClickListener(new ClickHandler(this, 7));
        this.flashButton.setOnClickListener(new ClickHandler(this, 8));
        this.switchCameraButton.setOnClickListener(new ClickHandler(this, 9));
        // The speaker button is hidden but still gets a DialogButtonListener.
        this.speakerImage.setVisibility(View.GONE);
        this.speakerImage.setOnClickListener(new DialogButtonListener(5));
        this.playImage.setOnClickListener(new ClickHandler(this, 0));
        try {
            // Select the first attached USB camera when none is selected yet
            if (UvcCameraController.getInstance(this).getDeviceList().size() > 0) {
                if (UvcCameraController.getInstance(this).usbMonitor != null) {
                    UvcCameraController.getInstance(this).usbMonitor.hasPermission(UvcCameraController.getInstance(this).usbDevice);
                }
                if (UvcCameraController.getInstance(this).usbDevice != null) {
                    if (UvcCameraController.getInstance(this).usbMonitor != null) {
                        UvcCameraController.getInstance(this).usbMonitor.hasPermission(UvcCameraController.getInstance(this).usbDevice);
                    }
                } else {
                    // The first listed device is chosen only when none was chosen before. onResume
                    // checks this device's permission later.
                    UvcCameraController.getInstance(this).usbDevice = UvcCameraController.getInstance(this).getDeviceList().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DLog.log(this.logTag, "onDestroy");
        // Runs after super.onDestroy. If a recording is still running, it ends and PTTService is
        // told.
        stopVideoRecording(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        DLog.log(this.logTag, "onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        DLog.log(this.logTag, "onResume");
        // Landscape is reapplied on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Use the USB camera when enabled and permitted, otherwise the built-in camera
        if (RootActivity.appConfig2.useUsbCamera) {
            if (UvcCameraController.getInstance(this).getDeviceList().size() > 0) {
                if (UvcCameraController.getInstance(this).usbDevice != null) {
                    // A null usbMonitor counts as permitted. The USB sender is prepared, and then
                    // the USB callback (mode 0) replaces the old one.
                    if (UvcCameraController.getInstance(this).usbMonitor == null || UvcCameraController.getInstance(this).usbMonitor.hasPermission(UvcCameraController.getInstance(this).usbDevice)) {
                        UvcCameraController.getInstance(this).prepareSender();
                        UvcCameraController.getInstance(this);
                        UvcCameraController.log("VideoUploadActivity prepareUSBSender");
                        this.previewSurface.getHolder().removeCallback(this.usbCameraCallback);
                        this.usbCameraCallback = new VideoSurfaceCallback2(this, 0);
                        this.previewSurface.getHolder().addCallback(this.usbCameraCallback);
                        UvcCameraController.getInstance(this);
                        UvcCameraController.log("addCallback(callback)");
                        return;
                    }
                    // A device is chosen but has no permission: the built-in camera is used, with
                    // no toast.
                    prepareSender();
                    return;
                }
                // Devices are attached but none is chosen: the user sees a toast and the built-in
                // camera is used.
                Toast.makeText(this, R.string.DisconnectedUSBCamera, Toast.LENGTH_SHORT).show();
                prepareSender();
                return;
            }
            // No USB devices are listed: the user sees a toast and the built-in camera is used.
            Toast.makeText(this, R.string.DisconnectedUSBCamera, Toast.LENGTH_SHORT).show();
            prepareSender();
            return;
        }
        prepareSender();
    }

    @Override
    public final void onSessionStart() {
    }

    @Override
    public final void onServerEvent(int i, String str) {
        // Server events and phone-state events both go to UploadStatusUpdater, with variant 1 for
        // server events and 0 for phone state.
        runOnUiThread(new UploadStatusUpdater(this, i, str, 1));
    }

    @Override
    public final void onDurationChanged(long j) {
        // Duration updates are handed to the UI thread with variant 1.
        runOnUiThread(new UiUpdateTask3(this, j, 1));
    }

    @Override
    public final void onVolumeLevel(int i) {
        // Volume levels are dispatched on the UI thread with selector 19.
        runOnUiThread(new EventDispatchTask(i, 19, this));
    }

    @Override
    public final void onPhoneStateChanged(int i, String str) {
        runOnUiThread(new UploadStatusUpdater(this, i, str, 0));
    }
}
