package com.lorletra.proptt.embedded;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.IntroActivity;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.propttsdk.utils.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings;
import unnamed.PttRepository;

/**
 * The auto-login start: with the account that a login stored (id, password hash, auto-login on),
 * the launcher's IntroActivity starts the service, which logs in to the stand-in, and the intro
 * opens ChannelList without the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    @Rule
    public final ExternalResource server = TestDevice.standInServer();

    @Test
    public void storedAccountGoesFromTheLauncherToChannelList() throws Exception {
        Application app = GettingIn.freshApp();
        PttRepository repository = PttRepository.getInstance(app);
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
        // What the login screen stores once the server accepts the login.
        repository.putStringPref("KEY_USERID", "dave@standin.test");
        repository.putStringPref("KEY_USER_PASSWORD", Util.sha512("dave123"));
        repository.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
        AppSettings.getInstance(app).setAutoLogin(true);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, launch);
        shadowOf(app).grantPermissions(controller.get().notificationPermissions);
        IntroActivity intro = controller.setup().get();
        GettingIn.startedService(app, PTTService.class);
        // The first screen that the intro starts is the channel list, not the login screen.
        TestDevice.await("the next screen", () -> shadowOf(intro).peekNextStartedActivity() != null);
        assertEquals(ChannelList.class.getName(), shadowOf(intro).peekNextStartedActivity().getComponent().getClassName());
        GettingIn.next(intro, ChannelList.class);
    }
}
