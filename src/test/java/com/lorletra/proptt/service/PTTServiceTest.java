package com.lorletra.proptt.service;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletra.proptt.MemberEvents;
import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.ManDownPopupActivity;
import com.lorletra.proptt.embedded.ui.SOSActivity;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.utils.Util;

import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.server.StandInServer;
import unnamed.AppSettings;
import unnamed.LocationInterval;
import unnamed.ProPttChannelController;
import unnamed.PttRepository;

/** The embedded PTTService's jobs against the stand-in server, which the app reaches at 127.0.0.1:8088. */
@RunWith(RobolectricTestRunner.class)
public class PTTServiceTest {
    /**
     * Rebuilt by freshApp before each test; every lookup in the test goes through this instance.
     */
    private Application app;
    private PttRepository repository;

    /**
     * The server is shared by the whole class; the retry test replaces TestDevice.server with a
     * restarted one, and later tests reach the server through that field.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    /** Every test starts from a fresh app: the app's singletons keep the context they were made with. */
    @Before
    public void freshApp() throws Exception {
        app = TestDevice.freshApp();
        // The two permissions are granted before any service is built, so the service finds them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        repository = PttRepository.getInstance(app);
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
    }

    /** The embedded service started as the login screen starts it, with the account the screen fills in. */
    private com.lorletra.proptt.embedded.service.PTTService login(String user, String password) throws Exception {
        // These match what the login screen fills in: title is the ID, displayName carries the
        // SHA-512 of the password, and the plain password is kept too.
        repository.userAccount.title = user;
        repository.userAccount.displayName = Util.sha512(password);
        repository.userAccount.plainPassword = password;
        // create() followed by startCommand(0, 1) runs onStartCommand with flags 0 and startId 1.
        com.lorletra.proptt.embedded.service.PTTService service =
                Robolectric.buildService(com.lorletra.proptt.embedded.service.PTTService.class).create().startCommand(0, 1).get();
        // The channel list has arrived once channel(101) stops returning null; only then can 101
        // be joined.
        await("channel list", () -> channel(101) != null);
        channel(101).join();
        // Join is asked for explicitly, and the helper returns only after the controller reports
        // connected.
        await("channel 101 joined", () -> channel(101).connected);
        return service;
    }

    /**
     * Looks the controller up by channel ID and returns null before the list arrives; the cast
     * assumes the repository holds ProPttChannelController entries.
     */
    private ProPttChannelController channel(int id) {
        return (ProPttChannelController) repository.oneToOneChannels.get(id);
    }

    /** Another member on its own client (and SDK controller), joined to channel 101. */
    private PTTChannel otherMemberOn101(String user, String password) throws Exception {
        // A call to getApplicationContext on this wrapper returns the wrapper itself, not the
        // shared Application.
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        PTTClient client = new PTTClient(context);
        // The anonymous listener can only write to effectively final holders: opened keeps the
        // channel, state[0] records connected and state[1] records joined.
        final PTTChannel[] opened = new PTTChannel[1];
        final boolean[] state = new boolean[2];
        MemberEvents member = new MemberEvents() {
            public void onConnected(String response) { state[0] = true; }
            public void onResponse(int command, int sequence, boolean failed, String response) {
                // A response with command 0x17 opens channel 101 with this same listener; the
                // getChannels call below is what leads to it.
                if (command == 0x17) client.openPTTChannel(101, this);
            }
            public void onChannelOpened(PTTChannel channel) { opened[0] = channel; channel.join(); }
            // Joined is true only while the status is 30; any later status clears it again.
            public void onPTTChannelStatusChanged(PTTChannel channel, int status) { state[1] = status == 30; }
        };
        client.setTCPOnlyEnabled(true);
        // Connects to the current server's HTTP port with the password hashed as the app hashes
        // it; member receives every callback.
        client.connect("127.0.0.1", TestDevice.server.httpPort(), false, user, Util.sha512(password), "", "", 0, 0, 0, "", member);
        await(user + " connected", () -> state[0]);
        client.getChannels();
        // The steps run in this order: connected, then getChannels, then the 0x17 response, then
        // the channel opens and joins, then status 30.
        await(user + " joined", () -> state[1]);
        return opened[0];
    }

    @Test
    public void loginThroughServiceFillsChannelListAndTellsLoginScreen() throws Exception {
        // Carol's own setting, kept under her account's key prefix (the login reads her settings again).
        AppSettings.getInstance(app).myId = "carol@standin.test";
        AppSettings.getInstance(app).setLocationTransferCycle(LocationInterval.Thirty);
        // The login screen is built after the setting above, so the login reads it along with the
        // rest of Carol's settings.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText("carol@standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("carol123");
        login.findViewById(R.id.login_button).performClick();
        // The login screen first stops any retry and running service; the login start has no action.
        Intent start = shadowOf(app).getNextStartedService();
        while (start.getAction() != null) start = shadowOf(app).getNextStartedService();
        // The start with no action is checked to target the embedded service before it is built
        // with that same intent.
        assertEquals(com.lorletra.proptt.embedded.service.PTTService.class.getName(), start.getComponent().getClassName());
        com.lorletra.proptt.embedded.service.PTTService service =
                Robolectric.buildService(com.lorletra.proptt.embedded.service.PTTService.class, start).create().startCommand(0, 1).get();

        await("channels 101 and 102", () -> channel(101) != null && channel(102) != null);
        // peek leaves the intent in place, so the get on the next line still returns the
        // ChannelList start.
        await("ChannelList", () -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ChannelList.class.getName());
        });
        assertTrue(shadowOf(login).getNextStartedActivity().getBooleanExtra("IsReady", false));
        // The next location report is an alarm (request code 9003) that fires into the service, which
        // sends the location and arms the next one.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Started services are cleared so that the start from sending the alarm is the next one
        // recorded.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        shadowOf(app).clearStartedServices();
        alarm.operation.send();
        Intent fired = shadowOf(app).getNextStartedService();
        assertEquals("em.action.location.sending", fired.getAction());
        assertEquals(service.getClass().getName(), fired.getComponent().getClassName());
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        service.onStartCommand(fired, 0, 2);
        assertEquals("em.action.location.sending", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void floorTakenByAnotherMemberShowsInChannelStateAndNotification() throws Exception {
        login("alice@standin.test", "alice123");
        // Bob joins 101 on his own client and locks the floor, which the server reports to Alice's
        // service.
        otherMemberOn101("bob@standin.test", "bob123").lockNormalChannel();

        // The SDK's threads tell the service; it takes the locker, then the state, then posts the notification.
        await("floor locked by bob", () -> channel(101).getNormalLockStatus() == 4 && repository.pendingState != null);
        // The channel shows Bob's ID, while the pending state carries his display name from the
        // seed data.
        assertEquals("bob@standin.test", channel(101).displayText);
        assertEquals("Bob", repository.pendingState.pttUserName);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("notification", () -> {
            // Notification 9999's RemoteViews is inflated into a throwaway FrameLayout so its text
            // view can be read.
            View shown = shadowOf(notifications).getNotification(9999).contentView.apply(app, new FrameLayout(app));
            return ((TextView) shown.findViewById(R.id.content)).getText().toString().contains("[Bob]");
        });
    }

    @Test
    public void sosFromAnotherMemberOpensSosScreen() throws Exception {
        login("alice@standin.test", "alice123");
        // The SOS function reaches Alice's service, which opens SOSActivity with the channel and
        // sender as extras.
        otherMemberOn101("bob@standin.test", "bob123").callFunction("SOS", "");

        await("SOSActivity", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(SOSActivity.class.getName());
        });
        Intent sos = shadowOf(app).getNextStartedActivity();
        assertEquals(101, sos.getIntExtra("channelID", 0));
        assertEquals("Bob", sos.getStringExtra("senderName"));
    }

    @Test
    public void manDownTimeoutOpensPopup() throws Exception {
        // Set before the service starts; the assertion on manDownTimeout shows that the service
        // takes this value.
        AppSettings.getInstance(app).emergencyCheckTime = 30;
        com.lorletra.proptt.embedded.service.PTTService service =
                Robolectric.buildService(com.lorletra.proptt.embedded.service.PTTService.class,
                        new Intent("action.start.man.down")).create().startCommand(0, 1).get();
        // At 20 seconds, short of the 30-second check time, no popup has opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        // A further 11 seconds brings the total to 31, past 30, so the popup must have started by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(ManDownPopupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, service.manDownTimeout);
    }

    @Test
    public void retryConnectReconnectsAfterServerDropsConnection() throws Exception {
        com.lorletra.proptt.embedded.service.PTTService service = login("carol@standin.test", "carol123");
        TestDevice.server.stop();
        // The service notices the stopped server on its own and clears repository.connected.
        await("disconnected", () -> !repository.connected);

        // Back on its HTTP port (the app's server setting); provisioning hands out the new TCP and UDP ports.
        TestDevice.server = StandInServer.start("127.0.0.1", 8088, 0, 0, "stubs/server/seed.json");
        // Delivered by hand with startId 2, as the shadow does not run started services.
        service.onStartCommand(new Intent("action.retry.connect"), 0, 2);
        await("reconnected", () -> repository.connected);
    }
}
