/*
 * Exercises the emergency screens of two UI sets, the embedded ui package and
 * com.lorletra.proptt.ui, against one server rule shared by every test in the class. Most tests
 * log alice into a StandInApp, have another member call SOS or ALERT, take the activity intent
 * that alice's app started, and build that screen from it to check its texts and buttons. The
 * man-down tests start PTTService by hand with action intents and move the main looper's clock
 * forward until the popup is due. The channel and nextService helpers read the repository's
 * channel map and drain the queue of started services.
 */
package com.lorletra.proptt.emergency;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.AlertActivity;
import com.lorletra.proptt.embedded.ui.EmergencyDetectionActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.ManDownPopupActivity;
import com.lorletra.proptt.embedded.ui.SOSActivity;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.profile.StandInApp;
import com.lorletra.proptt.ui.RightDrawerView;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;
import unnamed.HomeActivity;
import unnamed.ProPttChannelController;

/** Emergencies as a user meets them: another member's SOS and alert, the man-down popup and the detection screen. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyScreensTest {

    /**
     * As a ClassRule, the ExternalResource starts before the first test of the class and stops
     * after the last one, so every test shares one server and its state.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    @Test
    public void sosFromAnotherMemberOpensSosScreenWithHisName() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        // Bob's own channel calls SOS with an empty argument. Alice's app is expected to react by
        // starting SOSActivity.
        a.member("bob@standin.test", "bob123").channel.callFunction("SOS", "");

        Intent intent = a.nextStarted(null, SOSActivity.class);
        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class, intent).setup().get();
        // The content line puts the channel's display name and the sender's name, joined by " - ",
        // inside square brackets.
        assertEquals("[" + channel(a, 101).getChannelDisplayName() + " - Bob]", sos.contentView.getText().toString());

        // "Look" shows the SOS channel on the PTT screen.
        sos.lookButton.performClick();
        // getNextStartedActivity pops the intent that the Look click started.
        Intent look = shadowOf(sos).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), look.getComponent().getClassName());
        // The default of 0 makes a missing channelID extra fail the assert instead of passing by
        // chance.
        assertEquals(101, look.getIntExtra("channelID", 0));
        assertTrue(sos.isFinishing());

        // The SOS place "lat|lng" shows cut toward zero; a malformed one gives no place line.
        ProPttChannelController channel = channel(a, 101);
        // recordingPath carries the SOS place as "lat|lng". Here -33.9 is cut toward zero to 33
        // and marked S because it is negative, and 151.2 is cut to 151 and marked E, which gives
        // "(33S 151E)".
        channel.recordingPath = "-33.9|151.2";
        assertEquals("(33S 151E)", SOSActivity.formatCoordinates(channel).toString());
        // Three parts instead of two make formatCoordinates return null.
        channel.recordingPath = "1|2|3";
        assertNull(SOSActivity.formatCoordinates(channel));
    }

    @Test
    public void alertFromAnotherMemberOpensAlertScreenWithItsMessage() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        a.member("bob@standin.test", "bob123").channel.callFunction("ALERT", "Evacuate now");

        Intent intent = a.nextStarted(null, AlertActivity.class);
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
        assertEquals("[" + channel(a, 101).getChannelDisplayName() + "] " + alert.getString(R.string.Notification),
                alert.titleText.getText().toString());
        assertEquals("Evacuate now", alert.contentText.getText().toString());
        alert.closeButton.performClick();
        assertTrue(alert.isFinishing());
    }

    @Test
    public void manDownPopupKeepGoesOnAndOffStopsDetection() throws Exception {
        StandInApp a = new StandInApp();
        // The test later advances the clock 31 s and expects the popup, so this check time counts
        // seconds.
        AppSettings.getInstance(a.app).emergencyCheckTime = 30;
        // The service is created and then given the start command with flags 0 and startId 1. Its
        // intent carries the man-down start action.
        PTTService service = Robolectric.buildService(PTTService.class, new Intent("action.start.man.down")).create().startCommand(0, 1).get();
        // idleFor moves Robolectric's main looper clock 31 s ahead and runs every task due by
        // then, which includes the one due at 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Intent intent = a.nextStarted(null, ManDownPopupActivity.class);

        ManDownPopupActivity keep = Robolectric.buildActivity(ManDownPopupActivity.class, intent).setup().get();
        keep.keepButton.performClick();
        assertTrue(keep.isFinishing());
        // Keep only finishes the popup; the repository's registered flag stays true.
        assertTrue("detection goes on", a.repository.registered);

        // A second popup is built from the same intent so that the Off path starts from the same
        // state that Keep did.
        ManDownPopupActivity off = Robolectric.buildActivity(ManDownPopupActivity.class, intent).setup().get();
        off.offButton.performClick();
        assertTrue(off.isFinishing());
        Intent stop = nextService(a, "action.stop.man.down");
        assertEquals(PTTService.class.getName(), stop.getComponent().getClassName());
        // Robolectric only records the intent that the Off click started, so the test hands it to
        // the built service itself, with startId 2.
        service.onStartCommand(stop, 0, 2);
        assertFalse("detection stopped", a.repository.registered);
    }

    @Test
    public void touchOnDetectionScreenRestartsTheCountdown() throws Exception {
        StandInApp a = new StandInApp();
        AppSettings.getInstance(a.app).emergencyCheckTime = 30;
        PTTService service = Robolectric.buildService(PTTService.class, new Intent("action.start.man.down")).create().startCommand(0, 1).get();
        // 20 s is still inside the 30 s check time, so the popup has not opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        EmergencyDetectionActivity detection = Robolectric.buildActivity(EmergencyDetectionActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) with the current uptime as both its down time and its
        // event time.
        detection.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The touch makes the activity start the service with the init action; the test delivers
        // that intent to the service by hand.
        service.onStartCommand(nextService(a, "com.lorletra.proptt.ACTION_INIT_MAN_DOWN"), 0, 2);

        // The popup would have opened 30 s after the start; the touch moved that to 30 s after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // At 35 s after the start, which is past the old 30 s deadline, nothing has started. The
        // touch at 20 s moved the deadline to 50 s. peekNextStartedActivity leaves the queue as it
        // is.
        assertNull(shadowOf(a.app).peekNextStartedActivity());
        // 16 s more brings the clock to 51 s, just past the new deadline, so the popup starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        a.nextStarted(null, ManDownPopupActivity.class);
    }

    /** The phone screens: the same extras, "look" shows the channel on the home screen, "off" asks the phone service. */
    @Test
    public void phoneScreensOpenWithTheServiceExtras() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        // One intent carries all three extras, and both the SOS screen and the alert screen are
        // built from it.
        Intent extras = new Intent().putExtra("channelID", 101).putExtra("senderName", "Bob").putExtra("message", "Evacuate now");

        // Fully qualified, because the embedded ui classes with the same simple names are the ones
        // imported.
        com.lorletra.proptt.ui.SOSActivity sos = Robolectric.buildActivity(com.lorletra.proptt.ui.SOSActivity.class, extras).setup().get();
        assertEquals("[" + channel(a, 101).getChannelDisplayName() + " - Bob]", sos.content.getText().toString());
        sos.lookButton.performClick();
        Intent home = shadowOf(sos).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home screen reads the channel from a ChangeChannelID extra, not from the channelID
        // extra that the embedded MainActivity uses.
        assertEquals(101, home.getIntExtra("ChangeChannelID", 0));
        // Look also makes the SOS channel's controller the repository's foreground channel.
        assertEquals(channel(a, 101), a.repository.foregroundChannel);

        com.lorletra.proptt.ui.AlertActivity alert = Robolectric.buildActivity(com.lorletra.proptt.ui.AlertActivity.class, extras).setup().get();
        assertEquals("Evacuate now", alert.contentView.getText().toString());

        // The popup is built without any extras; Off still starts the phone's service.
        com.lorletra.proptt.ui.ManDownPopupActivity popup = Robolectric.buildActivity(com.lorletra.proptt.ui.ManDownPopupActivity.class).setup().get();
        popup.offButton.performClick();
        // The phone's Off starts com.lorletra.proptt.service.PTTService, a different class from
        // the embedded PTTService used above.
        assertEquals(com.lorletra.proptt.service.PTTService.class.getName(),
                nextService(a, "action.stop.man.down").getComponent().getClassName());
    }

    /** Logged in on the phone and gone into Operations from the channel drawer, the user gets another member's SOS and alert on the phone's own screens. */
    @Test
    public void onThePhoneAMembersSosAndAlertOpenThePhoneScreens() throws Exception {
        StandInApp a = new StandInApp();
        shadowOf(a.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = GettingIn.phoneLogin(a.app, "alice", "alice123");
        a.repository.userAccount.accountType = 2; // 101 is a paid ("P") channel
        // This is called again after the account type changes so that the drawer list is rebuilt
        // with the paid channel.
        home.onChannelListChanged();
        RightDrawerView drawer = home.rightDrawer;
        // await polls until the drawer's adapter holds the channel 101 controller; the list does
        // not fill at once.
        await("Operations in the drawer", () -> drawer.mListAdapter.channels.contains(channel(a, 101)));
        int row = drawer.mListAdapter.channels.indexOf(channel(a, 101));
        // getView builds the row for that position, and the click on its layout_go view is what
        // joins the channel.
        drawer.mListAdapter.getView(row, null, drawer.mListView).findViewById(R.id.layout_go).performClick();
        await("Operations joined", () -> channel(a, 101).connected);

        StandInApp.Member bob = a.member("bob@standin.test", "bob123");
        bob.channel.callFunction("SOS", "");
        Intent sos = a.nextStarted(null, com.lorletra.proptt.ui.SOSActivity.class);
        assertEquals("[" + channel(a, 101).getChannelDisplayName() + " - Bob]", Robolectric.buildActivity(
                com.lorletra.proptt.ui.SOSActivity.class, sos).setup().get().content.getText().toString());
        bob.channel.callFunction("ALERT", "Evacuate now");
        Intent alert = a.nextStarted(null, com.lorletra.proptt.ui.AlertActivity.class);
        assertEquals("Evacuate now", Robolectric.buildActivity(
                com.lorletra.proptt.ui.AlertActivity.class, alert).setup().get().contentView.getText().toString());
    }

    /**
     * Looks the controller up in oneToOneChannels by channel id and casts it. An id that is absent
     * gives null, which fails in the callers.
     */
    private static ProPttChannelController channel(StandInApp a, int id) {
        return (ProPttChannelController) a.repository.oneToOneChannels.get(id);
    }

    /**
     * Drains the started-service queue from the front and drops each intent whose action does not
     * match, so a later call cannot see those. An empty queue before a match throws
     * AssertionError.
     */
    private static Intent nextService(StandInApp a, String action) {
        for (Intent next; (next = shadowOf(a.app).getNextStartedService()) != null; ) {
            if (action.equals(next.getAction())) return next;
        }
        throw new AssertionError("no service intent " + action);
    }
}
