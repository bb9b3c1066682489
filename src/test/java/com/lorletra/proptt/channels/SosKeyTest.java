package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorletra.proptt.embedded.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The device's SOS key, pressed while the app is in the background, sends an SOS to the foreground channel. */
@RunWith(RobolectricTestRunner.class)
public class SosKeyTest extends TwoUsersTestBase {

    @Test
    public void sosKeyInTheBackgroundReachesTheChannel() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        openOnSlot(0, 101);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup();
        // the user goes home: the app is in the background
        screen.pause().stop();

        app.sendBroadcast(new Intent("android.intent.action.SOS_BUTTON"));
        shadowOf(Looper.getMainLooper()).idle();
        await("bob gets alice's SOS", () -> bob.notifications.stream().anyMatch(n -> n.startsWith("127 ") && n.contains("SOS")));
    }
}
