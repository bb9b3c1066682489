package com.lorletra.proptt.gettingin;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.SelectCountryActivity;
import com.lorletra.proptt.ui.SignupActivity;
import com.lorletra.propttsdk.utils.Util;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.HomeActivity;
import unnamed.PttRepository;

/**
 * Signing up from the (store layout of the) phone login screen, against the stand-in named by the
 * app's setting file (ProPTT2.ini ServerAddress, read at the start by the login screen).
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private Application app;

    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    @Before
    public void freshApp() throws Exception {
        app = GettingIn.freshApp();
        // Plain HTTP: the stand-in listens on 8088 (the secure-login row of the server setting).
        PttRepository.getInstance(app).setUseSsl(false);
        try (FileWriter ini = new FileWriter(new File(app.getExternalFilesDir(null), "ProPTT2.ini"))) {
            ini.write("ServerAddress=127.0.0.1\n");
        }
        // Installed from the store: the phone login screen then offers sign-up and account recovery.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        Robolectric.buildActivity(com.lorletra.proptt.embedded.ui.LoginActivity.class).setup().get().finish();
    }

    private SignupActivity openSignup() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signup_button).performClick();
        SignupActivity signup = GettingIn.next(login, SignupActivity.class);
        // The country list comes from the server (findNation) and fills the country button.
        await("the country list", () -> signup.countryName != null);
        return signup;
    }

    private static void fill(SignupActivity signup, String id, String password, String confirmation) throws Exception {
        ((EditText) signup.findViewById(R.id.signup_id_input)).setText(id);
        signup.findViewById(R.id.id_check_button).performClick();
        await("the ID check", () -> signup.validationResults[0] == 1);
        signup.passwordInput.setText(password);
        signup.confirmPasswordInput.setText(confirmation);
        signup.nameInput.setText("Grace");
        signup.emailInput.setText("grace@standin.test");
    }

    @Test
    public void newUserSignsUpLandsHomeThenLogsInAgain() throws Exception {
        SignupActivity signup = openSignup();
        signup.countryText.performClick();
        SelectCountryActivity countries = GettingIn.next(signup, SelectCountryActivity.class);
        assertTrue(countries.countryList.getAdapter().getCount() > 0);
        countries.finish();

        fill(signup, "grace", "grace1234", "grace1234");
        assertTrue(signup.signupButton.isEnabled());
        signup.signupButton.performClick();
        // Created at the stand-in, the new user is logged in by the PTT service and lands home.
        PTTService service = GettingIn.startedService(app, PTTService.class);
        HomeActivity home = GettingIn.next(signup, HomeActivity.class);
        assertTrue(home.getIntent().getBooleanExtra("IsReady", false));
        assertEquals("grace@ptt.local", PttRepository.getInstance(app).getStringPref("KEY_USERID", ""));
        SharedPreferences prefs = app.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE);
        assertEquals(Util.sha512("grace1234"), prefs.getString("KEY_USER_PASSWORD", ""));
        assertFalse(prefs.getAll().containsValue("grace1234"));

        // Later, that session over (the SDK keeps one session up at a time), the user logs in with
        // the same ID and password on the login screen.
        service.onStartCommand(new Intent("action.stop.service"), 0, 9);
        app = GettingIn.freshApp();
        com.lorletra.proptt.embedded.ui.LoginActivity login = Robolectric.buildActivity(com.lorletra.proptt.embedded.ui.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText("grace@ptt.local");
        ((EditText) login.findViewById(R.id.pw_input)).setText("grace1234");
        login.findViewById(R.id.login_button).performClick();
        GettingIn.startedService(app, com.lorletra.proptt.embedded.service.PTTService.class);
        GettingIn.next(login, ChannelList.class);
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void anIdWithACapitalISignsUpAsShownOnATurkishDevice() throws Exception {
        SignupActivity signup = openSignup();
        fill(signup, "Ivan", "tulip9876", "tulip9876");
        signup.signupButton.performClick();
        GettingIn.startedService(app, PTTService.class);
        GettingIn.next(signup, HomeActivity.class);
        assertEquals("ivan@ptt.local", PttRepository.getInstance(app).getStringPref("KEY_USERID", ""));
    }

    @Test
    public void shortPasswordShowsTheLengthRule() throws Exception {
        SignupActivity signup = openSignup();
        fill(signup, "heidi", "short", "short");
        signup.signupButton.performClick();
        assertEquals(signup.getString(R.string.PasswordWrongLength),
                ((TextView) signup.dialog.findViewById(R.id.fail_to_check_id)).getText().toString());
    }
}
