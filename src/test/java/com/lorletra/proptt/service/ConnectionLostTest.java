package com.lorletra.proptt.service;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.Util;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import unnamed.DisableDialogFragment;
import unnamed.PttRepository;
import unnamed.ServiceHolder;

/** The connection-lost overlay: the server stops while the user is logged in; Retry logs in again once it is back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLostTest {
    /**
     * Replaced before each test by GettingIn.freshApp; the repository below is fetched from this
     * instance so it is bound to the new app.
     */
    private Application app;
    private PttRepository repository;

    /**
     * One server for the whole class; serverLost swaps TestDevice.server for a new instance, so
     * later tests talk to the restarted one.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    @Before
    public void freshApp() throws Exception {
        app = GettingIn.freshApp();
        repository = PttRepository.getInstance(app);
        // Points the app at the loopback server over a plain connection before anything logs in.
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
    }

    /** The server stops and the screen's overlay shows; the server comes back on its port. */
    private DisableDialogFragment serverLost(RootActivity screen) throws Exception {
        // Stopping the server is what makes the logged-in screen open its overlay; a non-null
        // retryButton means the overlay's view exists and can be clicked.
        TestDevice.server.stop();
        await("the overlay", () -> screen.dialogFragment != null && screen.dialogFragment.retryButton != null);
        // Restarted on HTTP port 8088, the port the app's server setting reaches, so the retry can
        // find it.
        TestDevice.server = StandInServer.start("127.0.0.1", 8088, 0, 0, "stubs/server/seed.json");
        // The overlay captured while the server was down; callers later check that this same
        // instance is no longer added.
        return screen.dialogFragment;
    }

    /** The overlay's Retry; the service gets the start it asks for, as the system hands it. */
    private void retry(DisableDialogFragment overlay, Service service) {
        // Clicking Retry can record several service starts, so the loop below skips them until it
        // reaches the retry-connect start.
        overlay.retryButton.performClick();
        Intent start = shadowOf(app).getNextStartedService();
        while (!"action.retry.connect".equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        // The shadow only records the start, so it is delivered to the service by hand, with flags
        // 0 and startId 5.
        service.onStartCommand(start, 0, 5);
    }

    @Test
    public void embeddedRetryClosesTheOverlayOnceLoggedInAgain() throws Exception {
        // the login screen is the current screen when the channel list opens
        Robolectric.buildActivity(com.lorletra.proptt.embedded.ui.LoginActivity.class).setup();
        // Fills the account the way the embedded login screen does: the ID as title, the SHA-512
        // of the password as displayName, and the plain password.
        repository.userAccount.title = "carol@standin.test";
        repository.userAccount.displayName = Util.sha512("carol123");
        repository.userAccount.plainPassword = "carol123";
        Service service = Robolectric.buildService(com.lorletra.proptt.embedded.service.PTTService.class).create().startCommand(0, 1).get();
        await("logged in", () -> repository.connected);
        // The channel list is opened only after login, so it is the screen that reacts when the
        // server is lost.
        ChannelList list = Robolectric.buildActivity(ChannelList.class).setup().get();

        DisableDialogFragment overlay = serverLost(list);
        retry(overlay, service);
        await("logged in again", () -> repository.connected);
        // Both conditions are needed: the activity has let go of its reference, and the fragment
        // has been removed from the manager.
        await("the overlay closed", () -> list.dialogFragment == null && !overlay.isAdded());
    }

    @Test
    public void phoneRetryClosesTheOverlayAndGoToLoginOpensTheLogin() throws Exception {
        // The phone flavour logs in through GettingIn and returns the home screen, which hosts the
        // overlay.
        RootActivity home = GettingIn.phoneLogin(app, "carol", "carol123");
        Service[] service = new Service[1];
        // Binding hands back the service the phone login already started; the binder is a
        // ServiceHolder that exposes that instance.
        app.bindService(new Intent(app, com.lorletra.proptt.service.PTTService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((ServiceHolder) binder).service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        await("the service", () -> service[0] != null);

        DisableDialogFragment overlay = serverLost(home);
        retry(overlay, service[0]);
        await("logged in again", () -> repository.connected);
        await("the overlay closed", () -> home.dialogFragment == null && !overlay.isAdded());

        // A second loss on the same screen, this time taking the go-to-login path instead of
        // Retry.
        serverLost(home).goToLoginText.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
