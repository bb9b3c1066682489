/*
 * Runs a full-screen, landscape video recording screen for the foreground channel. onCreate binds
 * the views, labels the channel, shows the configured maximum recording time as HH:MM:SS, and
 * hands each button and the preview surface to a listener object built with this activity and an
 * index. recordState is 102 while recording and 101 otherwise; finishRecording moves it back to
 * 101, resets the controls and, when asked, notifies PTTService. Server, phone-state, volume and
 * duration callbacks are each wrapped in a task and posted through runOnUiThread.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.HashMap;

import unnamed.CompatUtils;
import unnamed.UploadStatusUpdater;
import unnamed.VideoUploadClickListener;
import unnamed.UiUpdateTask3;
import unnamed.EventDispatchTask;
import unnamed.EmBaseActivity;
import unnamed.SurfaceCallback;
import unnamed.ProPttChannelController;

public class VideoUploadActivity extends EmBaseActivity {
    public static final int defaultIndex = 0;
    public View terminationView;
    public ImageView videoListButton;
    public ImageView playButton;
    public ImageView flashButton;
    public ImageView switchCameraButton;
    public SurfaceView previewSurface;
    public TextView lockerNameText;
    public TextView commentText;
    public boolean isRecording = false;
    /**
     * Registered with RESULT_OK at the start of onCreate. Because the field is final, the same
     * Intent object stays the returned result unless setResult is called again.
     */
    public final Intent resultIntent = new Intent();
    public TextView playTimeText;
    public TextView totalTimeText;
    public TextView videoTotalText;
    /**
     * Starts at 101; finishRecording acts only on 102 and sets it back to 101.
     */
    public int recordState = 101;
    public SurfaceCallback surfaceCallback;




    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, this.resultIntent);
        // FLAG_FULLSCREEN hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.em_activity_video_upload);
        RootActivity.setEdgeToEdge(this, false);

        this.lockerNameText = this.findViewById(R.id.txt_locker_name);
        this.videoListButton = this.findViewById(R.id.img_video_list);
        this.terminationView = this.findViewById(R.id.view_video_termination);
        this.commentText = this.findViewById(R.id.txt_video_comment);
        this.playTimeText = this.findViewById(R.id.txt_play_time);
        this.totalTimeText = this.findViewById(R.id.txt_tot_time);
        this.videoTotalText = this.findViewById(R.id.txt_video_tot);
        this.playButton = this.findViewById(R.id.img_video_play);
        this.previewSurface = this.findViewById(R.id.surface_preview);
        this.flashButton = this.findViewById(R.id.img_flash);
        this.switchCameraButton = this.findViewById(R.id.img_switch_camera);
        // The label and currentChannelId are set only when a foreground channel exists; otherwise
        // the label keeps its layout text.
        ProPttChannelController chInfo = RootActivity.appState.foregroundChannel;
        if (chInfo != null) {
            String text = this.getString(R.string.Upload);
            HashMap map = RootActivity.appState.messageMap;
            // An entry under M32 in appState.messageMap replaces the Upload string resource as the
            // label prefix.
            if (map != null && map.containsKey("M32")) {
                text = (String)map.get("M32");
            }

            this.lockerNameText.setText(text + " " + chInfo.getChannelDisplayName());
            RootActivity.appState.currentChannelId = chInfo.getChannelId();
        }

        int max_time_ms = RootActivity.appContextHolder.maxRecordTimeMs;
        // A zero or negative maximum hides both total-time views.
        if (max_time_ms <= 0) {
            this.totalTimeText.setVisibility(View.GONE);
            this.videoTotalText.setVisibility(View.GONE);
        } else {
            this.totalTimeText.setVisibility(View.VISIBLE);
            this.videoTotalText.setVisibility(View.VISIBLE);
            this.totalTimeText.setTextColor(this.getResources().getColor(R.color.white));
            // The division is done in floating point, so Math.ceil rounds any fraction up: 90,500 ms
            // gives 91 s.
            max_time_ms = (int)Math.ceil(max_time_ms / 1000.0);
            // Worked example: 3725 s gives 3725 / 3600 = 1 hour, 3725 / 60 % 60 = 2 minutes and
            // 3725 % 60 = 5 seconds, shown as 01:02:05.
            int max_hours = max_time_ms / 60 / 60;
            int max_mins = max_time_ms / 60 % 60;
            int max_secs = max_time_ms % 60 % 60;
            this.totalTimeText.setText(String.format("%02d:%02d:%02d", max_hours, max_mins, max_secs));
        }


        // Each VideoUploadClickListener gets this activity and a distinct index: 0 list, 1
        // termination, 2 flash, 3 switch camera, 4 play.
        this.videoListButton.setOnClickListener( new VideoUploadClickListener(this, 0) );
        this.terminationView.setOnClickListener( new VideoUploadClickListener(this, 1) );
        this.flashButton.setOnClickListener( new VideoUploadClickListener(this, 2) );
        this.switchCameraButton.setOnClickListener( new VideoUploadClickListener(this, 3) );
        this.playButton.setOnClickListener( new VideoUploadClickListener(this, 4) );

        // Registering on the holder makes the preview surface's create, change and destroy events
        // reach SurfaceCallback.
        this.surfaceCallback = new SurfaceCallback( this, 4 );
        this.previewSurface.getHolder().addCallback(this.surfaceCallback);
    }

    /**
     * The base handling runs first, then the termination view's click listener (index 1) is
     * invoked directly.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        this.terminationView.callOnClick();
    }

    /**
     * finishRecording(true) sends record-done for a recording still active at destruction; when
     * not recording it does nothing.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        DLog.log( this.logTag, "onDestroy");
        this.finishRecording(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        DLog.log( this.logTag, "onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        DLog.log( this.logTag, "onResume");
        // Landscape is re-applied on every resume.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Stops an active recording: it resets the buttons and play time and restores the total-time
     * label. With sendRecordDone true it also sends the record-done action to PTTService. It does nothing
     * unless recordState is 102.
     */
    public final void finishRecording(boolean sendRecordDone) {
        String TAG = this.logTag;
        if (this.recordState == 102) {
            DLog.log(TAG, "RECORDING_VIDEO" );

            this.recordState = 101;
            this.playButton.setImageResource(R.drawable.video_share_start_n);
            this.videoListButton.setImageResource(R.drawable.top_list_n);
            this.videoListButton.setEnabled(true);
            this.playTimeText.setText("00:00:00");

            // Restores the total-time label with the same ceiling-to-seconds and HH:MM:SS
            // formatting as onCreate.
            int max_time_ms = RootActivity.appContextHolder.maxRecordTimeMs;
            if (max_time_ms > 0) {
                max_time_ms = (int)Math.ceil(max_time_ms / 1000.0);
                int max_hours = max_time_ms / 60 / 60;
                int max_mins = max_time_ms / 60 % 60;
                int max_secs = max_time_ms % 60 % 60;
                this.totalTimeText.setText(String.format("%02d:%02d:%02d", max_hours, max_mins, max_secs));
                this.totalTimeText.setTextColor(this.getResources().getColor(R.color.white));
            }

            if (sendRecordDone) {
                Intent finishIntent = new Intent(this.getApplicationContext(), PTTService.class);
                finishIntent.setAction("action.record.video.done");
                DLog.log( TAG, "ACTION_RECORD_VIDEO_DONE");
                // On Android 8 and later the intent goes through
                // CompatUtils.startVideoUploadForeground and appState.talking is set to true.
                // Older versions call startService and leave talking unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatUtils.startVideoUploadForeground(this, finishIntent);
                    RootActivity.appState.talking = true;
                } else {
                    this.startService(finishIntent);
                }
            }
        }

    }



    /**
     * Server events and phone-state changes both use UploadStatusUpdater and differ only in its
     * last argument, 1 here and 0 for phone state.
     */
    @Override
    public final void onServerEvent(int kind, String text) {
        runOnUiThread(new UploadStatusUpdater(this, kind, text, 1));
    }
    @Override
    public final void onVolumeLevel(int i) {
        runOnUiThread(new EventDispatchTask(i, 20, this));
    }

    @Override
    public final void onPhoneStateChanged(int kind, String text) {
        runOnUiThread(new UploadStatusUpdater(this, kind, text, 0));
    }

    /**
     * The new duration in milliseconds is handed to UiUpdateTask3 with index 2 and applied on the
     * UI thread.
     */
    @Override
    public final void onDurationChanged(long ms) {
        runOnUiThread(new UiUpdateTask3(this, ms, 2));
    }
}
