/*
 * Drives the embedded build's profile screens against a server shared by the class, and each test
 * first logs a seeded account in through a StandInApp. openProfile waits for the account's own
 * profile to load before building My info. tapRow and shownValue reach that screen's list rows,
 * whose header shifts adapter positions by one, and tapSwitch toggles a switch row and reads its
 * redrawn state. Screens started for a result are built from the recorded intent, and their result
 * is handed back to the profile by hand, which is what applies it. Effects are checked in the
 * repository, in preferences, through a second member's session, or through a fresh login.
 */
package com.lorletra.proptt.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChangeEmailActivity;
import com.lorletra.proptt.embedded.ui.ChangePasswordActivity;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.ConnectionStatusActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.MyProfileActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.embedded.ui.StatusMessageActivity;
import com.lorletra.proptt.embedded.ui.UserNameActivity;
import com.lorletra.propttsdk.utils.Util;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The profile screens of the embedded build, from the profile's own rows, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    private static MyProfileActivity openProfile(StandInApp a, String name) throws Exception {
        // Without this wait, the screen could be built from the userAccount values held before the
        // server's profile arrived.
        TestDevice.await("own profile", () -> a.repository.userAccount.userName.equals(name));
        return Robolectric.buildActivity(MyProfileActivity.class, new Intent().putExtra("fromSetting", 1)).setup().get();
    }

    /** Taps a profile row; the list's header counts as position 0. */
    private static ShadowActivity.IntentForResult tapRow(MyProfileActivity profile, int position) {
        // For example, tapRow(profile, 2) clicks the user name row and returns the request for the
        // name screen, whose UserName extra carries the current name; the caller must build that
        // screen and forward its result.
        ListView list = profile.profileList;
        list.performItemClick(null, position, position);
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    /** The text a profile row shows as its value (the list's header counts as position 0). */
    private static String shownValue(MyProfileActivity profile, int item) {
        ListView list = profile.profileList;
        // Adds one to skip the header, so shownValue(profile, 4) draws adapter position 5: the row
        // that tapRow(profile, 5) taps, whose subtitle is items.get(4).
        android.view.View row = list.getAdapter().getView(item + 1, null, list);
        TextView value = row.findViewById(R.id.selected_language);
        // Rows use one of two layouts, so the value is read from selected_language where that view
        // exists and from general_setting_explain otherwise.
        return (value != null ? value : (TextView) row.findViewById(R.id.general_setting_explain)).getText().toString();
    }

    @Test
    public void myInfoRowsShowTheAccountsValues() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        TestDevice.await("own profile", () -> a.repository.userAccount.userName.equals("Alice"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Settings row 0 starts My info, and the screen is built from the intent settings started,
        // with whatever extras it put there.
        settings.settingListView.performItemClick(null, 0, 0);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Rows 1, 4, 5 and 7: user name, presence, language and id.
        assertEquals("Alice", shownValue(profile, 1));
        assertEquals(profile.getString(R.string.Online), shownValue(profile, 4));
        assertEquals("English", shownValue(profile, 5));
        assertEquals("alice@standin.test", shownValue(profile, 7));
    }

    @Test
    public void logoutFromMyInfoLandsOnTheLoginScreen() throws Exception {
        StandInApp a = new StandInApp();
        a.login("bob@standin.test", "bob123");
        // My info opened from the settings list's first row; the settings screen stays below it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.settingListView.performItemClick(null, 0, 0);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        profile.loginButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_button).performClick();
        // Logout ends with the repository disconnected; only after that is the intent for the
        // login screen taken and that screen built, and its login button must be visible.
        TestDevice.await("logged out", () -> !a.repository.connected);
        TestDevice.await("main looper", () -> true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, a.nextStarted(profile, LoginActivity.class)).setup().get();
        assertTrue(login.findViewById(R.id.login_button).isShown());
    }

    @Test
    public void newNameAndStatusShowInAnotherMembersList() throws Exception {
        StandInApp a = new StandInApp();
        a.login("carol@standin.test", "carol123");
        MyProfileActivity profile = openProfile(a, "Carol");

        ShadowActivity.IntentForResult nameRequest = tapRow(profile, 2);
        assertEquals("Carol", nameRequest.intent.getStringExtra("UserName"));
        UserNameActivity name = Robolectric.buildActivity(UserNameActivity.class, nameRequest.intent).setup().get();
        // An empty name disables saving. With a name set, saving finishes the screen with
        // RESULT_OK, and the repository holds the new name once the profile gets that result.
        name.nameInput.setText("");
        assertFalse("an empty name cannot be saved", name.saveButton.isEnabled());
        name.nameInput.setText("Carol Field");
        name.saveButton.performClick();
        TestDevice.await("name saved", name::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        shadowOf(profile).receiveResult(nameRequest.intent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("Carol Field", a.repository.userAccount.userName);

        ShadowActivity.IntentForResult statusRequest = tapRow(profile, 4);
        StatusMessageActivity status = Robolectric.buildActivity(StatusMessageActivity.class, statusRequest.intent).setup().get();
        // Position 4 opens the status message screen, and its result, forwarded the same way, sets
        // userAccount.statusMessage.
        status.inputEdit.setText("On duty");
        status.saveButton.performClick();
        TestDevice.await("status saved", status::isFinishing);
        shadowOf(profile).receiveResult(statusRequest.intent, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        assertEquals("On duty", a.repository.userAccount.statusMessage);

        // Another member's list must show both new values, which proves they reached the server.
        String members = a.member("bob@standin.test", "bob123").membersOf101();
        assertTrue(members, members.contains("Carol Field") && members.contains("On duty"));
    }

    @Test
    public void presenceBusyIsSavedAndShown() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        MyProfileActivity profile = openProfile(a, "Alice");

        ShadowActivity.IntentForResult request = tapRow(profile, 5);
        ConnectionStatusActivity presence = Robolectric.buildActivity(ConnectionStatusActivity.class, request.intent).setup().get();
        // The busy choice is made by delivering a raw ACTION_DOWN touch at (1, 1) to its button
        // instead of a click; the saved result then carries 2 under ConnectionStatus.
        presence.busyButton.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        presence.saveButton.performClick();
        TestDevice.await("presence saved", presence::isFinishing);
        assertEquals(2, shadowOf(presence).getResultIntent().getIntExtra("ConnectionStatus", 0));
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(presence).getResultIntent());
        // After the result, the presence row's subtitle reads Busy; items index 4 is the row
        // tapped at position 5, because the header takes position 0.
        assertEquals(profile.getString(R.string.Busy), ((unnamed.SettingItem) profile.items.get(4)).subtitle);
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        MyProfileActivity profile = openProfile(a, "Alice");
        // Position 9 opens password change with a plain start, so the screen is built from
        // getNextStartedActivity.
        profile.profileList.performItemClick(null, 9, 9);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        change.currentPasswordField.setText("alice999");
        change.newPasswordField.setText("Night0wl7");
        change.confirmPasswordField.setText("Night0wl7");
        // With a wrong current password, save stays disabled. The current password is checked when
        // its field loses focus, so the test calls the focus listener with hasFocus false to run
        // that check and expects the CurrentPasswordWrong dialog.
        assertFalse(change.saveButton.isEnabled());
        change.currentPasswordField.getOnFocusChangeListener().onFocusChange(change.currentPasswordField, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(change.getString(R.string.CurrentPasswordWrong), ((TextView) dialog.findViewById(R.id.fail_to_check_id)).getText().toString());
        // displayName still holds the old password's hash, so nothing was changed.
        assertEquals(Util.sha512("alice123"), a.repository.userAccount.displayName);
    }

    @Test
    public void changedPasswordLogsInAfterLogout() throws Exception {
        StandInApp a = new StandInApp();
        a.login("dave@standin.test", "dave123");
        MyProfileActivity profile = openProfile(a, "Dave");
        profile.profileList.performItemClick(null, 9, 9);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        change.currentPasswordField.setText("dave123");
        change.newPasswordField.setText("Night0wl7");
        change.confirmPasswordField.setText("Night0wl7");
        // With the right current password and a matching new pair, the button is enabled.
        assertTrue(change.saveButton.isEnabled());
        change.saveButton.performClick();
        // The change is done once displayName holds the new password's hash; the preferences must
        // then hold that hash, and no preference may hold the plain password.
        TestDevice.await("password changed", () -> Util.sha512("Night0wl7").equals(a.repository.userAccount.displayName));
        assertEquals(change.getString(R.string.PasswordChangedMessage),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fail_to_check_id)).getText().toString());
        // The preferences keep the new password's hash only.
        android.content.SharedPreferences prefs = a.app.getSharedPreferences("ProPTTPref", android.content.Context.MODE_PRIVATE);
        TestDevice.await("hash stored", () -> Util.sha512("Night0wl7").equals(prefs.getString("KEY_USER_PASSWORD", "")));
        assertFalse(prefs.getAll().containsValue("Night0wl7"));

        // Log out from the profile (the confirmation's logout button), then log in with the new password.
        profile.loginButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_button).performClick();
        // The login screen is built only after the disconnect, from the intent the profile started
        // for it.
        TestDevice.await("logged out", () -> !a.repository.connected);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                a.nextStarted(profile, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText("dave@standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("Night0wl7");
        login.findViewById(R.id.login_button).performClick();
        // Takes started services off the queue until it reaches one for PTTService with no action,
        // the plain start the login makes; services started with an action or for other classes
        // are skipped.
        Intent start = shadowOf(a.app).getNextStartedService();
        while (!PTTService.class.getName().equals(start.getComponent().getClassName()) || start.getAction() != null) {
            start = shadowOf(a.app).getNextStartedService();
        }
        // Robolectric records a service start without running it, so the service is created and
        // started by hand; the channel list must then open, which proves the new password was
        // accepted.
        Robolectric.buildService(PTTService.class, start).create().startCommand(0, 1);
        a.nextStarted(login, ChannelList.class);
    }

    @Test
    public void newPhotoFromTheGalleryReachesTheServer() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        MyProfileActivity profile = openProfile(a, "Alice");
        profile.pictureButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_call).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The gallery hands back a picture; the crop app (here: none) keeps it as it is.
        java.io.File picture = new java.io.File(a.app.getCacheDir(), "picked.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A null crop result keeps the picture as picked, and the repository must then hold a
        // cached image under the account's own user ID.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(a.repository.hasCachedImage("alice@standin.test"));

        // A second member fetches the photo from the server; photoFailed stays null until the
        // answer arrives, and false means the photo was found.
        StandInApp.Member bob = a.member("bob@standin.test", "bob123");
        bob.client.getBuddyPhoto("alice@standin.test");
        TestDevice.await("alice's photo", () -> bob.photoFailed != null);
        assertFalse("the server holds the new photo", bob.photoFailed);
    }

    @Test
    public void emailChangeNeedsThePasswordAndReachesTheServer() throws Exception {
        StandInApp a = new StandInApp();
        a.login("bob@standin.test", "bob123");
        MyProfileActivity profile = openProfile(a, "Bob");
        ShadowActivity.IntentForResult request = tapRow(profile, 12);
        ChangeEmailActivity email = Robolectric.buildActivity(ChangeEmailActivity.class, request.intent).setup().get();

        email.newEmailInput.setText("bob@field.test");
        email.confirmPasswordInput.setText("wrong");
        // A wrong password must be answered with a dialog titled PasswordWrong.
        email.changeButton.performClick();
        assertEquals(email.getString(R.string.PasswordWrong),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());

        email.confirmPasswordInput.setText("bob123");
        email.changeButton.performClick();
        // With the right password, userAccount.email takes the new address, and the
        // AlertChangedEmail message must show.
        TestDevice.await("new e-mail", () -> "bob@field.test".equals(a.repository.userAccount.email));
        TestDevice.await("changed message", () -> { // the latest dialog may still be another one (no message view)
            // A dialog without a fail_to_check_id view gives null here, which counts as not yet.
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.fail_to_check_id);
            return message != null && email.getString(R.string.AlertChangedEmail).equals(message.getText().toString());
        });
    }

    /** Taps a switch row and tells whether the row, drawn again, shows its switch on. */
    private static boolean tapSwitch(ListView list, int position) {
        // A freshly drawn row is passed as the clicked view. The row is then drawn again, because
        // the switch state is read from a new view, whose activated flag tells whether it is on.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.auto_login_switch_button).isActivated();
    }

    @Test
    public void saveIdAndAutoLoginRowsChangeTheValuesTheyShow() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        unnamed.AppSettings settings = unnamed.AppSettings.getInstance(a.app);
        // Set to false first, so the last check on each list shows that neither switch turns the
        // restart-after-reboot setting on.
        settings.setAppRestartAfterReboot(false);

        // the phone's Account: row 2 Save ID, row 3 Auto login
        ListView account = Robolectric.buildActivity(com.lorletra.proptt.ui.AccountActivity.class).setup().get().listView;
        // Tapping Save ID turns it off, and auto login goes off with it; tapping Auto login turns
        // it on and turns Save ID back on.
        assertFalse(tapSwitch(account, 2));
        assertFalse(settings.isSaveId());
        assertFalse("no auto login without a saved id", settings.isAutoLogin());
        assertTrue(tapSwitch(account, 3));
        assertTrue(settings.isAutoLogin());
        assertTrue("auto login saves the id", settings.isSaveId());
        assertFalse(settings.appRestartAfterReboot);

        // the embedded My Info: rows 10 and 11 (its header is position 0)
        ListView myInfo = openProfile(a, "Alice").profileList;
        // The embedded My info follows the same rules as the phone account list, through rows 10
        // and 11.
        assertFalse(tapSwitch(myInfo, 10));
        assertFalse(settings.isSaveId());
        assertFalse(settings.isAutoLogin());
        assertTrue(tapSwitch(myInfo, 11));
        assertTrue(settings.isAutoLogin());
        assertTrue(settings.isSaveId());
        assertFalse(settings.appRestartAfterReboot);
    }
}
