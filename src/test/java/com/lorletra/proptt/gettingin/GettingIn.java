package com.lorletra.proptt.gettingin;

import static com.lorletra.proptt.TestDevice.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import org.robolectric.Robolectric;

/** What the getting-in tests share: a fresh app with the permissions its user gives, the next screen. */
public final class GettingIn {
    private GettingIn() {
    }

    /** The app's singletons keep the context they were made with, so each test clears them. */
    public static Application freshApp() throws Exception {
        Application app = com.lorletra.proptt.TestDevice.freshApp();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        return app;
    }

    /** Waits for the activity to start the given screen and opens it with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(screen.getSimpleName(), () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /**
     * The user logs in on the phone login screen (id, domain, password typed; the server from the
     * app's setting file); the PTT service it starts logs in and the phone home opens.
     */
    public static unnamed.HomeActivity phoneLogin(Application app, String user, String password) throws Exception {
        try (java.io.FileWriter ini = new java.io.FileWriter(new java.io.File(app.getExternalFilesDir(null), "ProPTT2.ini"))) {
            ini.write("ServerAddress=127.0.0.1\n");
        }
        com.lorletra.proptt.ui.LoginActivity login = Robolectric.buildActivity(com.lorletra.proptt.ui.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.id_input)).setText(user);
        ((TextView) login.findViewById(R.id.domain_input)).setText("standin.test");
        ((TextView) login.findViewById(R.id.pw_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        com.lorletra.proptt.service.PTTService service = startedService(app, com.lorletra.proptt.service.PTTService.class);
        Intent bind = new Intent(app, com.lorletra.proptt.service.PTTService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        unnamed.HomeActivity home = next(login, unnamed.HomeActivity.class);
        await("channels", () -> unnamed.PttRepository.getInstance(app).oneToOneChannels.size() > 0);
        return home;
    }

    /** The service the screen started, created and handed each start so far in order, as the system would. */
    public static <T extends android.app.Service> T startedService(Application app, Class<T> service) throws InterruptedException {
        await(service.getSimpleName() + "'s start", () -> pending(app, service) != null);
        T started = Robolectric.buildService(service, startIntent(app, service)).create().startCommand(0, 1).get();
        for (int id = 2; pending(app, service) != null; id++) {
            started.onStartCommand(startIntent(app, service), 0, id);
        }
        return started;
    }

    private static Intent pending(Application app, Class<?> service) {
        Intent intent = shadowOf(app).peekNextStartedService();
        while (intent != null && !intent.getComponent().getClassName().equals(service.getName())) {
            shadowOf(app).getNextStartedService();
            intent = shadowOf(app).peekNextStartedService();
        }
        return intent;
    }

    /** A running service started again (a new login), as the system hands it each new start. */
    static void restarted(Application app, android.app.Service service) {
        for (int id = 10; pending(app, service.getClass()) != null; id++) {
            service.onStartCommand(startIntent(app, service.getClass()), 0, id);
        }
    }

    private static Intent startIntent(Application app, Class<?> service) {
        Intent intent = shadowOf(app).getNextStartedService();
        while (intent != null && !intent.getComponent().getClassName().equals(service.getName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        if (intent == null) {
            throw new AssertionError(service.getSimpleName() + " was not started");
        }
        return intent;
    }

    /**
     * The embedded login screen as the launcher's IntroActivity opens it (the intro sets the theme of
     * the hour first, which a service started later would otherwise switch under the login screen).
     */
    public static com.lorletra.proptt.embedded.ui.LoginActivity loginScreen(Application app) throws InterruptedException {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS", "android.permission.READ_PHONE_NUMBERS",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");
        org.robolectric.android.controller.ActivityController<com.lorletra.proptt.embedded.ui.IntroActivity> intro =
                Robolectric.buildActivity(com.lorletra.proptt.embedded.ui.IntroActivity.class).setup();
        com.lorletra.proptt.embedded.ui.LoginActivity login = next(intro.get(), com.lorletra.proptt.embedded.ui.LoginActivity.class);
        intro.pause().stop().destroy(); // finished, it ends as the system ends it
        return login;
    }

    /** The title and first message line of a one-button dialog (custom_ok_dialog and its twins). */
    static String dialogText(View dialogView) {
        return ((TextView) dialogView.findViewById(R.id.dialog_title)).getText() + " / "
                + ((TextView) dialogView.findViewById(R.id.fail_to_check_id)).getText();
    }
}
