package com.lorletra.proptt.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.VideoUploadActivity;
import com.lorletra.proptt.embedded.ui.VideoUploadListActivity;
import com.lorletra.proptt.profile.StandInApp;

import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import unnamed.RecordDatabase;

/** Record a video on the upload screen: it is uploaded to the stand-in and lands in the upload list. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    /** The next service intent the app started with that action (the earlier ones are the login's). */
    private static Intent started(StandInApp a, String action) {
        Intent intent;
        do {
            intent = shadowOf(a.app).getNextStartedService();
        } while (!action.equals(intent.getAction()));
        return intent;
    }

    @Test
    public void aRecordedVideoIsUploadedAndListed() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        shadowOf(a.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        VideoUploadActivity screen = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();

        // Tap record: the screen asks the service to record (the system hands the service its intent).
        screen.findViewById(R.id.img_video_play).performClick();
        a.service.onStartCommand(started(a, "action.record.video"), 0, 2);
        TestDevice.await("recording", () -> a.service.videoFile != null);
        // What the camera wrote (the device's camera is no part of the host).
        try (FileOutputStream out = new FileOutputStream(a.service.videoFile)) {
            out.write(new byte[100000]);
        }

        // Tap stop: the recording goes into the record table and up to the stand-in.
        screen.findViewById(R.id.img_video_play).performClick();
        a.service.onStartCommand(started(a, "action.record.video.done"), 0, 3);
        TestDevice.await("uploaded", () -> {
            Cursor c = RecordDatabase.getInstance(a.app).getReadableDatabase().rawQuery("SELECT STATUS FROM record", null);
            boolean uploaded = c.moveToFirst() && c.getInt(0) == 40;
            c.close();
            return uploaded;
        });

        // The list button opens the upload list.
        screen.findViewById(R.id.img_video_list).performClick();
        VideoUploadListActivity list = Robolectric.buildActivity(VideoUploadListActivity.class,
                a.nextStarted(screen, VideoUploadListActivity.class)).setup().get();
        assertEquals(1, list.historyAdapter.count);
    }
}
