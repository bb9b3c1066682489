/*
 * Logs in on the phone build, opens My info from the home screen's drawer, and sets a new profile
 * photo. It does so by answering the gallery and crop requests the screen starts, the way those
 * two apps would. The picked picture is put into the MediaStore, and the cropped one is written to
 * the output the crop request names. Success is judged by a second member fetching the photo from
 * the server.
 */
package com.lorletra.proptt.profile;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.ui.MyProfileActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HomeActivity;

/** The phone build's My info: a photo picked from the gallery and cropped reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneProfilePhotoTest {

    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    @Test
    public void photoPickedFromTheGalleryReachesAnotherMember() throws Exception {
        StandInApp a = new StandInApp();
        // Both permissions are granted before the phone login, so the login runs with them already
        // held.
        shadowOf(a.app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE");
        HomeActivity home = GettingIn.phoneLogin(a.app, "alice", "alice123");

        // My info from the friends drawer's profile header
        home.leftDrawer.findViewById(R.id.layout_profile_info).performClick();
        // The drawer's profile header must start MyProfileActivity; the screen is built from that
        // intent, and its controller is kept to move the screen through its lifecycle.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class, opened).setup();
        MyProfileActivity profile = screen.get();
        profile.pictureButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_call).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The gallery answers with a picture of the MediaStore.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Makes a 64 by 64 picture of one colour and stores it as a PNG under a MediaStore URI,
        // which the gallery's answer then carries.
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentResolver resolver = a.app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(picked)) {
            out.write(png.toByteArray());
        }
        // Pauses and stops the screen, then restarts it, delivers the result and resumes it, which
        // is the order Android follows when returning to an activity that started another for a
        // result.
        screen.pause().stop();
        screen.restart();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        screen.resume();

        // The crop app writes the cropped picture to the output it is given.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request names the URI to write to; the test writes a 32 by 32 JPEG there as a
        // crop app would, so the empty result intent that follows needs no data.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = resolver.openOutputStream(output)) {
            Bitmap.createScaledBitmap(bitmap, 32, 32, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.pause().stop();
        screen.restart();
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        screen.resume();

        // photoFailed stays null until the fetch answers, and false means the server returned the
        // photo.
        StandInApp.Member bob = a.member("bob@standin.test", "bob123");
        bob.client.getBuddyPhoto("alice@standin.test");
        await("alice's photo", () -> bob.photoFailed != null);
        assertFalse("the server holds the new photo", bob.photoFailed);
    }
}
