/*
 * Drives a real first login, changes one general-settings switch, then launches the app again from
 * the launcher intent. It checks that the switch kept its new value both in AppSettings and on the
 * rebuilt settings row. launch() models each process start: it resets the app's singletons through
 * Screens.freshApp, puts the direct server address and SSL-off choice into the repository, and
 * grants the intro's notification permissions before the activity is set up. The stored
 * preferences outlive freshApp, so the second launch can only see the flip through what the first
 * session stored.
 */
package com.lorletra.proptt.settings;

import static com.lorletra.proptt.settings.Screens.next;
import static com.lorletra.proptt.settings.Screens.open;
import static com.lorletra.proptt.settings.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.GeneralSettingActivity;
import com.lorletra.proptt.embedded.ui.IntroActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.gettingin.GettingIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings;
import unnamed.PttRepository;

/** A new user's settings: changed after the first login, they are in force when the app is started again from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAfterLoginTest {

    /**
     * As a ClassRule it is set up once before the first test of the class and torn down after the
     * last.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    /** The launcher's start of a fresh process (the app's singletons made again; its stored preferences stay). */
    private static IntroActivity launch() throws Exception {
        Application app = Screens.freshApp();
        // Written into the freshly made repository before IntroActivity exists, so the intro
        // starts with the direct address and plain connections already set.
        PttRepository.getInstance(app).putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        PttRepository.getInstance(app).setUseSsl(false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, launcher);
        // controller.get() only constructs the activity; its permission list is granted before
        // setup() drives it through onCreate to onResume.
        shadowOf(app).grantPermissions(controller.get().notificationPermissions);
        return controller.setup().get();
    }

    @Test
    public void generalSwitchChangedAfterTheFirstLoginIsKeptAcrossRestart() throws Exception {
        // The launched intro is expected to start LoginActivity next.
        LoginActivity login = GettingIn.next(launch(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.id_input)).setText("dave@standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("dave123");
        // The click is expected to start PTTService and then ChannelList, which marks the first
        // login as done before the settings are touched.
        login.findViewById(R.id.login_button).performClick();
        GettingIn.startedService(login.getApplication(), PTTService.class);
        GettingIn.next(login, ChannelList.class);

        // Opened directly; with an account signed in, row 1 of its list leads to
        // GeneralSettingActivity.
        SettingActivity settings = open(SettingActivity.class);
        tapRow(settings.settingListView, 1);
        GeneralSettingActivity general = next(settings, GeneralSettingActivity.class);
        // Read before the tap so the test holds whatever default the new account has; both
        // assertions below expect its negation.
        boolean before = AppSettings.getInstance(general).useDisconnectionSound;
        // Row 5: play a sound when the connection drops.
        tapRow(general.listView, 5);

        // The second launch makes the singletons again, so the value read below can only come from
        // stored preferences.
        IntroActivity again = launch();
        assertEquals(!before, AppSettings.getInstance(again).useDisconnectionSound);
        GeneralSettingActivity shown = open(GeneralSettingActivity.class);
        // The row is rebuilt from the adapter with no recycled view; its switch must show the
        // flipped value.
        assertEquals(!before, shown.adapter.getView(5, null, shown.listView).findViewById(R.id.location_switch_button).isActivated());
    }
}
