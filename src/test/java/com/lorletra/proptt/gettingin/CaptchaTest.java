/*
 * Shows that repeated wrong passwords for one account make the server demand a captcha, on both
 * the embedded and the phone login screens, and that the screen then refuses a wrong captcha and
 * accepts the right one. The attempt helper types the input and clicks Login. When no new dialog
 * appeared at once, it delivers the queued service start: the first time by creating the service,
 * later by restarting the instance kept in the service field. It then waits until the screen's
 * current dialog changes and returns that dialog's title.
 */
package com.lorletra.proptt.gettingin;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.Service;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.LoginActivity;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HomeActivity;
import unnamed.PttRepository;

/** Repeated wrong passwords for an id: the stand-in asks for a captcha, which the login screen then checks before logging in. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    private Application app;
    /**
     * Null until the first login reaches the service; attempt creates it once and redelivers later
     * starts to the same instance.
     */
    private Service service;

    /** A fresh stand-in each time: it counts the wrong passwords per id. */
    @Rule
    public final ExternalResource server = TestDevice.standInServer();

    @Before
    public void start() throws Exception {
        app = GettingIn.freshApp();
        PttRepository repository = PttRepository.getInstance(app);
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
    }

    /**
     * The password (and the captcha, when given) typed and Login tapped; a login the screen starts goes
     * to the service, as the system hands it; the title of the dialog that answers.
     */
    private String attempt(Activity login, Supplier<Dialog> dialog, Class<? extends Service> serviceClass,
            String password, String captcha) throws InterruptedException {
        // The old dialog is kept so the wait can detect the answer by identity, even when its
        // title equals the previous one.
        Dialog before = dialog.get();
        ((TextView) login.findViewById(R.id.pw_input)).setText(password);
        if (captcha != null) {
            ((TextView) login.findViewById(R.id.captcha_txt)).setText(captcha);
        }
        login.findViewById(R.id.login_button).performClick();
        // A new dialog right after the click means the screen answered without a login, so no
        // service start is delivered.
        if (dialog.get() == before) {
            if (service == null) {
                service = GettingIn.startedService(app, serviceClass);
            } else {
                GettingIn.restarted(app, service);
            }
            await("the answer", () -> dialog.get() != before);
        }
        return ((TextView) dialog.get().findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void embeddedLoginAsksForTheCaptchaThenLogsInWithTheRightOne() throws Exception {
        LoginActivity login = GettingIn.loginScreen(app);
        ((TextView) login.findViewById(R.id.id_input)).setText("dave@standin.test");
        // The screen's currentDialog is read on every call because the screen replaces it with
        // each answer.
        Supplier<Dialog> dialog = () -> login.currentDialog;
        // Attempts 1 to 4, four in all, each get the plain wrong-id-or-password title, and the
        // captcha row stays hidden.
        for (int i = 1; i < 5; i++) {
            assertEquals(login.getString(R.string.CheckIDorPassword), attempt(login, dialog, PTTService.class, "wrong", null));
        }
        assertEquals(View.GONE, login.captchaLayout.getVisibility());
        // The fifth wrong password is answered with the captcha demand, which also makes the
        // captcha row visible.
        assertEquals(login.getString(R.string.CaptchaRequired), attempt(login, dialog, PTTService.class, "wrong", null));
        assertEquals(View.VISIBLE, login.captchaLayout.getVisibility());

        // With the right password but a wrong captcha, the screen refuses the login with the
        // captcha description as the title.
        assertEquals(login.getString(R.string.CaptchaDescription2), attempt(login, dialog, PTTService.class, "dave123", "nope"));
        ((TextView) login.findViewById(R.id.captcha_txt)).setText(login.serverHelper.text);
        login.findViewById(R.id.login_button).performClick();
        // The right password and captcha start another login, and its start goes to the same
        // service instance.
        GettingIn.restarted(app, service);
        GettingIn.next(login, ChannelList.class);
    }

    @Test
    public void phoneLoginAsksForTheCaptchaThenLogsInWithTheRightOne() throws Exception {
        com.lorletra.proptt.ui.LoginActivity login = Robolectric.buildActivity(com.lorletra.proptt.ui.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.id_input)).setText("dave");
        ((TextView) login.findViewById(R.id.domain_input)).setText("standin.test");
        Supplier<Dialog> dialog = () -> login.currentDialog;
        for (int i = 1; i < 5; i++) {
            // The same four failures as on the embedded screen, with their titles not checked.
            attempt(login, dialog, com.lorletra.proptt.service.PTTService.class, "wrong", null);
        }
        assertEquals(login.getString(R.string.CaptchaRequired),
                attempt(login, dialog, com.lorletra.proptt.service.PTTService.class, "wrong", null));
        assertEquals(View.VISIBLE, login.captchaLayout.getVisibility());

        assertEquals(login.getString(R.string.CaptchaDescription2),
                attempt(login, dialog, com.lorletra.proptt.service.PTTService.class, "dave123", "nope"));
        ((TextView) login.findViewById(R.id.captcha_txt)).setText(login.captchaHelper.text);
        login.findViewById(R.id.login_button).performClick();
        GettingIn.restarted(app, service);
        // On the phone build a successful login opens HomeActivity instead of the channel list.
        GettingIn.next(login, HomeActivity.class);
    }
}
