/*
 * Drives the embedded and phone login screens against a local server whose test account has a
 * blocked password, and checks that a refused login leads to the forced password-change screen.
 * The before-method points the repository at the loopback server over plain HTTP before any screen
 * is built. Each test then types the credentials and clicks Login. GettingIn.startedService hands
 * the queued service start to a built PTTService, because Robolectric does not run it by itself.
 * GettingIn.next waits for the screen the previous activity launched and builds it from that
 * intent.
 */
package com.lorletra.proptt.gettingin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import unnamed.PttRepository;

/**
 * A blocked password (the stand-in's frank@standin.test) refuses the login with a password token
 * that marks it blocked; the app opens the forced password change, and the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedPasswordTest {
    private Application app;

    /** A fresh stand-in each time: the change below unblocks frank. */
    @Rule
    public final ExternalResource server = TestDevice.standInServer();

    @Before
    public void start() throws Exception {
        // freshApp clears the app's singletons and grants the audio and phone-state permissions,
        // so the repository fetched next is bound to this test's context.
        app = GettingIn.freshApp();
        PttRepository repository = PttRepository.getInstance(app);
        // Address and SSL flag are set before any login screen exists, so each login in these
        // tests goes to the loopback server over plain HTTP.
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
    }

    @Test
    public void blockedPasswordIsChangedThenTheNewOneLogsIn() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText("frank@standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("frank123");
        // The click only queues a start of PTTService; nothing handles it until startedService
        // below builds the service with that intent.
        login.findViewById(R.id.login_button).performClick();
        // The service is kept so that the second login's start reaches the same running instance
        // through restarted.
        PTTService service = GettingIn.startedService(app, PTTService.class);
        // The change screen is opened from the intent that the refused login made the login screen
        // launch.
        ChangeBlockedPasswordActivity change = GettingIn.next(login, ChangeBlockedPasswordActivity.class);

        change.currentPasswordInput.setText("frank123");
        change.newPasswordInput.setText("blue5678");
        change.confirmPasswordInput.setText("blue5678");
        // With the current password and a matching new and confirm password typed, the save button
        // must already be on.
        assertTrue(change.saveButton.isEnabled());
        change.saveButton.performClick();
        // A successful change returns to the login screen, and the PasswordReset extra marks that
        // return.
        LoginActivity again = GettingIn.next(change, LoginActivity.class);
        assertTrue(again.getIntent().getBooleanExtra("PasswordReset", false));

        ((EditText) again.findViewById(R.id.id_input)).setText("frank@standin.test");
        ((EditText) again.findViewById(R.id.pw_input)).setText("blue5678");
        again.findViewById(R.id.login_button).performClick();
        // The new login's start intents are delivered to the running service, as the system would,
        // rather than to a second instance.
        GettingIn.restarted(app, service);
        // Reaching the channel list shows that the server accepted the new password.
        GettingIn.next(again, ChannelList.class);
    }

    @Test
    public void aChangeThatReachesNoServerShowsItsFailureOnce() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText("frank@standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("frank123");
        login.findViewById(R.id.login_button).performClick();
        // Only the first start is delivered; no second login follows, so the service reference is
        // dropped.
        GettingIn.startedService(app, PTTService.class);
        ChangeBlockedPasswordActivity change = GettingIn.next(login, ChangeBlockedPasswordActivity.class);

        // Nothing listens on 127.0.0.2 (the stand-in binds 127.0.0.1 only).
        PttRepository.getInstance(app).putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.2");
        // The address changes after the login has reached the server, so only the save request
        // below is aimed at the unreachable host.
        change.currentPasswordInput.setText("frank123");
        change.newPasswordInput.setText("blue5678");
        change.confirmPasswordInput.setText("blue5678");
        change.saveButton.performClick();
        // The request's task runs on the serial executor: a task queued after it ends after it.
        CountDownLatch ended = new CountDownLatch(1);
        // The latch reaches zero only when the executor gets to this runnable, which is after the
        // request's task has finished, failure included.
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        TestDevice.await("the request's end", () -> ended.getCount() == 0);
        // Idling the main looper runs the UI work the finished task posted, so its failure dialog
        // is on screen before the dialogs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        String failed = change.getString(R.string.UpdateFailed);
        // Counts shown dialogs whose message view holds the update-failed text; a count of exactly
        // 1 means the failure was not shown twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.fail_to_check_id) != null
                && failed.equals(((TextView) d.findViewById(R.id.fail_to_check_id)).getText().toString())).count());
        // The activity's own dialog field must refer to a dialog that is still showing.
        assertTrue(change.dialog.isShowing());
    }

    @Test
    public void aNewPasswordThePolicyTakesShowsNoErrorWhenTheFocusMovesOn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText("frank@standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("frank123");
        login.findViewById(R.id.login_button).performClick();
        GettingIn.startedService(app, PTTService.class);
        ChangeBlockedPasswordActivity change = GettingIn.next(login, ChangeBlockedPasswordActivity.class);

        // the policy (minimum 4 letters) is checked on save; leaving the field shows no combination error
        change.currentPasswordInput.setText("frank123");
        // Focus goes into the new-password field and then leaves it for the confirm field, which
        // is when a per-field check would react.
        change.newPasswordInput.requestFocus();
        change.newPasswordInput.setText("blue5678");
        change.confirmPasswordInput.requestFocus();
        // A null dialog means none was ever made; either way no error is on screen after the focus
        // moved on.
        assertTrue(change.dialog == null || !change.dialog.isShowing());
    }

    @Test
    public void phoneScreenChecksCurrentPasswordAndPolicy() throws Exception {
        // The phone build's login screen takes the id and the domain in separate fields instead of
        // one combined id.
        com.lorletra.proptt.ui.LoginActivity login = Robolectric.buildActivity(com.lorletra.proptt.ui.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText("frank");
        ((EditText) login.findViewById(R.id.domain_input)).setText("standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("frank123");
        login.findViewById(R.id.login_button).performClick();
        // The phone service is a different class from the embedded one, and startedService matches
        // queued starts by class name.
        GettingIn.startedService(app, com.lorletra.proptt.service.PTTService.class);
        com.lorletra.proptt.ui.ChangeBlockedPasswordActivity change =
                GettingIn.next(login, com.lorletra.proptt.ui.ChangeBlockedPasswordActivity.class);

        // A wrong current password keeps the change button off.
        change.currentPassword.setText("wrong");
        // The two-letter new password does not by itself keep the button off, as the assertion
        // after the right current password shows.
        change.newPassword.setText("ab");
        change.confirmPassword.setText("ab");
        assertFalse(change.changeButton.isEnabled());
        // The right one turns it on; the policy (minimum 4 letters, from the token) then refuses "ab".
        change.currentPassword.setText("frank123");
        assertTrue(change.changeButton.isEnabled());
        change.changeButton.performClick();
        // The expected text is the NotEnoughLetters string followed by the minimum in parentheses;
        // with a minimum of 4 it ends in " (4)".
        assertEquals(change.getString(R.string.NotEnoughLetters) + " (4)",
                ((TextView) change.dialog.findViewById(R.id.fail_to_check_id)).getText().toString());
    }
}
