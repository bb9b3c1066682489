/*
 * Exercises the embedded login screen against one local server shared by the whole class. The
 * tests cover refusal of a wrong password, the same refusal when the theme switches to dark
 * mid-login, rejection of a blank id before any login starts, and which form of the password a
 * successful login stores. Each test resets the app, points the repository at the loopback server
 * over plain HTTP and builds a new LoginActivity. logIn fills both fields and clicks Login. Tests
 * that expect a server round trip then hand the queued start to PTTService with
 * GettingIn.startedService.
 */
package com.lorletra.proptt.gettingin;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.propttsdk.utils.Util;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityStack;
import unnamed.PttRepository;
import unnamed.ThemeMode;

/**
 * The login screen's refusals (a password the stand-in does not hold, an id of blanks), and what a
 * login keeps in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;
    private LoginActivity login;

    /**
     * The server is started once for the class; none of these tests changes an account.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    @Before
    public void openLogin() throws Exception {
        app = GettingIn.freshApp();
        PttRepository repository = PttRepository.getInstance(app);
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String id, String password) {
        ((EditText) login.findViewById(R.id.id_input)).setText(id);
        ((EditText) login.findViewById(R.id.pw_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    private String dialogTitle() {
        // The screen's currentDialog must be non-null when this is called.
        return ((TextView) login.currentDialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void wrongPasswordShowsTheFailureDialog() throws Exception {
        logIn("dave@standin.test", "wrong");
        GettingIn.startedService(app, PTTService.class);
        // The dialog comes only after the service's answer, so the test waits for it.
        await("the failure dialog", () -> login.currentDialog != null);
        assertEquals(login.getString(R.string.CheckIDorPassword), dialogTitle());
    }

    @Test
    public void wrongPasswordInTheDarkModeWindowShowsTheFailureDialog() throws Exception {
        // The login screen opened in the light theme; the dark-mode window began since, so the service
        // that the login starts switches the theme.
        PttRepository repository = PttRepository.getInstance(app);
        // The dark-mode window runs from 3600000 ms (one hour) before now to one hour after, so
        // the current time falls inside it.
        repository.darkModeStartTime = System.currentTimeMillis() - 3600000L;
        repository.darkModeEndTime = System.currentTimeMillis() + 3600000L;
        logIn("dave@standin.test", "wrong");
        GettingIn.startedService(app, PTTService.class);
        // The dialog is read off the login screen shown now, whichever instance that is.
        await("the failure dialog", () -> ((LoginActivity) ActivityStack.getInstance().getTopActivity()).currentDialog != null);
        assertEquals(ThemeMode.DarkTheme, repository.themeMode);
        // login is reassigned so that dialogTitle reads from the visible instance.
        login = (LoginActivity) ActivityStack.getInstance().getTopActivity();
        assertEquals(login.getString(R.string.CheckIDorPassword), dialogTitle());
    }

    @Test
    public void blankIdShowsTheIdErrorAndStartsNoLogin() {
        // An id of spaces is refused on the screen itself, with the id error as the title.
        logIn("   ", "dave123");
        assertEquals(login.getString(R.string.IDErrorMessage), dialogTitle());
        // startLogin, which starts the service, puts up the spinner.
        assertNull(login.progressDialog);
    }

    @Test
    public void loginKeepsTheHashButNotThePasswordInThePreferences() throws Exception {
        logIn("dave@standin.test", "dave123");
        PTTService service = GettingIn.startedService(app, PTTService.class);
        GettingIn.next(login, ChannelList.class);
        SharedPreferences prefs = app.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE);
        // The stored value must equal Util.sha512 of the typed password.
        assertEquals(Util.sha512("dave123"), prefs.getString("KEY_USER_PASSWORD", ""));
        // No preference value at all may equal the plain password.
        assertFalse(prefs.getAll().containsValue("dave123"));
        // Sends the stop action to the service so that it stops after the test.
        service.onStartCommand(new Intent("action.stop.service"), 0, 9);
    }
}
