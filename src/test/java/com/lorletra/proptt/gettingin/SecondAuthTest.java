/*
 * Verifies the embedded build's second-factor login against a class-wide local server whose test
 * account needs a token after its password. secondFactorScreen logs in with the password, delivers
 * the queued start to a new PTTService kept in the service field, and opens the SecondAuthActivity
 * the login screen launches. typeTokenAndLogIn types a token, clicks login and hands the resulting
 * start to that same service instance, so it must run after secondFactorScreen. The two tests then
 * check where a right and a wrong token lead.
 */
package com.lorletra.proptt.gettingin;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.SecondAuthActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PttRepository;

/**
 * A user with a second factor (the stand-in's erin@standin.test, token 246810): the password alone
 * is refused with the session key "required", the second-factor screen opens, and the typed token
 * logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondAuthTest {
    private Application app;
    /**
     * Set by secondFactorScreen and read by typeTokenAndLogIn; it must be set before the token is
     * sent.
     */
    private PTTService service;

    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    @Before
    public void freshApp() throws Exception {
        app = GettingIn.freshApp();
        PttRepository repository = PttRepository.getInstance(app);
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
    }

    private SecondAuthActivity secondFactorScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText("erin@standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("erin123");
        login.findViewById(R.id.login_button).performClick();
        service = GettingIn.startedService(app, PTTService.class);
        // The second-factor screen is opened from the intent launched after the server refused the
        // password alone.
        SecondAuthActivity auth = GettingIn.next(login, SecondAuthActivity.class);
        // No token, no login.
        assertFalse(auth.loginButton.isEnabled());
        return auth;
    }

    private void typeTokenAndLogIn(SecondAuthActivity auth, String token) {
        auth.passwordInput.setText(token);
        // Typing a token is enough to turn the button on; whether the token is right is decided
        // after the click.
        assertTrue(auth.loginButton.isEnabled());
        auth.loginButton.performClick();
        // The token login's start goes to the service that handled the password login.
        GettingIn.restarted(app, service);
    }

    @Test
    public void tokenLogsInAndOpensTheChannels() throws Exception {
        SecondAuthActivity auth = secondFactorScreen();
        typeTokenAndLogIn(auth, "246810");
        Intent[] started = new Intent[1];
        // peekNextStartedActivity leaves the intent in the queue; the lambda stores the first one
        // it sees for the checks below.
        await("the channels", () -> (started[0] = shadowOf(auth).peekNextStartedActivity()) != null);
        // erin is a member of Field (102): her channel list opens
        assertEquals(ChannelList.class.getName(), started[0].getComponent().getClassName());
        // The channel list must be launched with IsReady set to true, and the second-factor screen
        // must finish.
        assertTrue(started[0].getBooleanExtra("IsReady", false));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void wrongTokenAsksForTheTokenAgain() throws Exception {
        SecondAuthActivity auth = secondFactorScreen();
        typeTokenAndLogIn(auth, "111111");
        // A wrong token launches no screen; instead, once the server answers, alertDialog2 is
        // shown asking for the token again.
        await("the answer", () -> auth.alertDialog2 != null && auth.alertDialog2.isShowing());
        assertEquals(auth.getString(R.string.Secondauth_imputmsg),
                ((TextView) auth.alertDialog2.findViewById(R.id.dialog_title)).getText().toString());
    }
}
