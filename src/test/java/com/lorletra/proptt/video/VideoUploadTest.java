package com.lorletra.proptt.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.VideoUploadActivity;
import com.lorletra.proptt.embedded.ui.VideoUploadListActivity;
import com.lorletra.proptt.profile.StandInApp;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.RecordDatabase;

/** Record a video on the upload screen: it is uploaded to the stand-in and lands in the upload list. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    /** Each test's app has its own record table (the table keeps the context it was opened with). */
    @Before
    public void freshRecords() throws Exception {
        TestDevice.clearSingletons(RecordDatabase.class);
    }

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

    /** The row of an uploading clip: its close cancels the upload (which then stops), and a tap plays the clip. */
    @Test
    public void anUploadingRowCancelsItsUploadAndPlaysItsClip() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        shadowOf(a.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        // a slow line (1 Mbit/s): the 2 MB clip takes seconds to go up
        a.service.pttClient.setUploadBandWidthLimitation(1);
        VideoUploadActivity screen = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        screen.findViewById(R.id.img_video_play).performClick();
        a.service.onStartCommand(started(a, "action.record.video"), 0, 2);
        TestDevice.await("recording", () -> a.service.videoFile != null);
        try (FileOutputStream out = new FileOutputStream(a.service.videoFile)) {
            out.write(new byte[2000000]);
        }
        screen.findViewById(R.id.img_video_play).performClick();
        a.service.onStartCommand(started(a, "action.record.video.done"), 0, 3);
        TestDevice.await("uploading", () -> Integer.valueOf(30).equals(a.repository.uploadStatuses.get(a.service.uploadRecordId)));

        screen.findViewById(R.id.img_video_list).performClick();
        VideoUploadListActivity list = Robolectric.buildActivity(VideoUploadListActivity.class,
                a.nextStarted(screen, VideoUploadListActivity.class)).setup().get();
        View row = list.historyAdapter.getView(0, null, list.historyList);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.findViewById(R.id.img_close).performClick();
        list.connectionHelper.findViewById(R.id.txt_delete_button).performClick();
        TestDevice.await("the upload stopped", () -> a.service.upload == null);
        Cursor c = RecordDatabase.getInstance(a.app).getReadableDatabase().rawQuery("SELECT STATUS FROM record", null);
        c.moveToFirst();
        assertEquals(90, c.getInt(0));
        c.close();

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("com.lorletra.proptt.fileprovider", play.getData().getAuthority());
    }

    /** Two days of clips: previous goes to the older day, and next comes back to the newer one. */
    @Test
    public void theUploadListStepsBackAndForthBetweenDays() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        for (String date : new String[]{"20240101100000", "20240102100000"}) {
            android.content.ContentValues row = new android.content.ContentValues();
            row.put("KEY_SERVER_ADDRESS", a.repository.serverUrl);
            row.put("KEY_ACCOUNT", a.repository.userAccount.title);
            row.put("TYPE", 10);
            row.put("STATUS", 40);
            row.put("FILE_PATH", "/clip" + date + ".mp4");
            row.put("START_DATE", date);
            row.put("CREATE_DATE", date);
            RecordDatabase.getInstance(a.app).getWritableDatabase().insert("record", null, row);
        }
        VideoUploadListActivity list = Robolectric.buildActivity(VideoUploadListActivity.class).setup().get();
        assertEquals("2024.01.02", list.dateText.getText().toString());
        assertEquals(false, list.nextDateButton.isEnabled());

        list.prevDateButton.performClick();
        assertEquals("2024.01.01", list.dateText.getText().toString());
        assertEquals(false, list.prevDateButton.isEnabled());
        assertEquals(true, list.nextDateButton.isEnabled());
        list.nextDateButton.performClick();
        assertEquals("2024.01.02", list.dateText.getText().toString());
        assertEquals(true, list.prevDateButton.isEnabled());
    }
}
