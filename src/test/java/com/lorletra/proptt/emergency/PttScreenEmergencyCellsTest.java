/*
 * Checks alice's PTT screen for Operations, channel 101: bob sends two SOSes and then an alert,
 * and each reaches MainActivity either through its screen's Look, delivered as a new intent, or
 * through its Close while the PTT screen is paused and then resumed. After each, the test checks
 * the SOS or alert layout, the badges, and the unread rows in the chat table. TwoUsersTestBase
 * supplies app, login, other, openOnSlot and Member. The started helper collects the intents that
 * the app started for one screen, and unread counts unread chat rows of one cell type.
 */
package com.lorletra.proptt.emergency;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.AlertActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.SOSActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChatDatabase;

/** The PTT screen of Operations (alice's app): bob's SOSes and alert show their cells there, and each close marks them read. */
@RunWith(RobolectricTestRunner.class)
public class PttScreenEmergencyCellsTest extends TwoUsersTestBase {

    @Test
    public void twoSosesAndAnAlertShowTheirCellsAndTheirClosesMarkThemRead() throws Exception {
        // Bob is set up on channel 101 before alice logs in.
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        openOnSlot(0, 101);
        // The controller is kept so that the same MainActivity instance can take newIntent, pause
        // and resume.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup();
        MainActivity main = screen.get();

        bob.channels.get(101).callFunction("SOS", "");
        bob.channels.get(101).callFunction("SOS", "");
        // Waits for both SOS starts and returns the second one.
        Intent sos = started(SOSActivity.class, 2);
        // the SOS screen's Look shows the channel on the PTT screen
        SOSActivity sosScreen = Robolectric.buildActivity(SOSActivity.class, sos).setup().get();
        sosScreen.lookButton.performClick();
        // The Look intent goes to the existing PTT screen through newIntent instead of to a newly
        // built activity.
        screen.newIntent(shadowOf(sosScreen).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.sosLayout.getVisibility());
        assertEquals("Bob", main.dialogContent.getText().toString());
        TextView badge = main.findViewById(R.id.sos_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts both SOSes, while the dialog shows a single sender name.
        assertEquals("2", badge.getText().toString());
        main.sosCloseButton.performClick();
        assertEquals(View.GONE, main.sosLayout.getVisibility());
        // 13 is the SOS cell type. Closing the layout marks both SOS rows read.
        assertEquals(0, unread(13));

        bob.channels.get(101).callFunction("ALERT", "Evacuate now");
        AlertActivity alertScreen = Robolectric.buildActivity(AlertActivity.class, started(AlertActivity.class, 1)).setup().get();
        alertScreen.lookButton.performClick();
        screen.newIntent(shadowOf(alertScreen).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.alertLayout.getVisibility());
        assertEquals(1, main.pager.getAdapter().getCount());
        // The page is instantiated into a throwaway FrameLayout so that its views can be read
        // outside the real pager.
        View page = (View) main.pager.getAdapter().instantiateItem(new FrameLayout(main), 0);
        assertEquals("Evacuate now", ((TextView) page.findViewById(R.id.text_sender_message)).getText().toString());
        // The alert row stays unread while its layout is open; only the close marks it read.
        assertEquals(1, unread(14));
        main.alertCloseButton.performClick();
        assertEquals(View.GONE, main.alertLayout.getVisibility());
        assertEquals(0, unread(14));
    }

    @Test
    public void anSosAndAnAlertArrivingOnTheOpenScreenShowTheirCellsAfterTheirScreensClose() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        openOnSlot(0, 101);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup();
        MainActivity main = screen.get();

        bob.channels.get(101).callFunction("SOS", "");
        bob.channels.get(101).callFunction("SOS", "");
        // the SOS screen covers the PTT screen; its Close goes back to it
        SOSActivity sosScreen = Robolectric.buildActivity(SOSActivity.class, started(SOSActivity.class, 2)).setup().get();
        // The PTT screen is paused before the close and resumed after it, as if the SOS screen had
        // covered it; the cells are expected to show on resume.
        screen.pause();
        sosScreen.closeButton.performClick();
        screen.resume();
        assertEquals(View.VISIBLE, main.sosLayout.getVisibility());
        assertEquals("Bob", main.dialogContent.getText().toString());
        TextView badge = main.findViewById(R.id.sos_badge);
        assertEquals("2", badge.getText().toString());
        main.sosCloseButton.performClick();
        assertEquals(View.GONE, main.sosLayout.getVisibility());
        assertEquals(0, unread(13));
        // the chat badge counted the two SOSes and follows their read marks
        assertEquals(View.GONE, main.chatBadge.getVisibility());

        bob.channels.get(101).callFunction("ALERT", "Evacuate now");
        AlertActivity alertScreen = Robolectric.buildActivity(AlertActivity.class, started(AlertActivity.class, 1)).setup().get();
        screen.pause();
        alertScreen.closeButton.performClick();
        screen.resume();
        assertEquals(View.VISIBLE, main.alertLayout.getVisibility());
        View page = (View) main.pager.getAdapter().instantiateItem(new FrameLayout(main), 0);
        assertEquals("Evacuate now", ((TextView) page.findViewById(R.id.text_sender_message)).getText().toString());
    }

    /** The last of the given number of starts of that screen. */
    private Intent started(Class<?> screen, int count) throws InterruptedException {
        // found sits outside the lambda, so matches gathered over several polls of await are kept.
        // Each poll takes every started intent off the queue and drops those for other screens.
        List<Intent> found = new ArrayList<>();
        await(count + " " + screen.getSimpleName(), () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found.add(next);
            }
            // The check needs exactly count matches. If more arrive, the size passes count and the
            // wait never ends with true.
            return found.size() == count;
        });
        return found.get(count - 1);
    }

    /** Operations' unread chat rows of a cell type (13 SOS, 14 alert). */
    private int unread(int cellType) {
        // The channel id and the read flag are compared as text, and the cell type is bound as a
        // string argument. try-with-resources closes the cursor.
        try (Cursor cursor = ChatDatabase.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT count(*) FROM chat WHERE KEY_CHANNEL_ID = '101' AND KEY_READ = '0' AND KEY_CELL_TYPE = ?", new String[]{String.valueOf(cellType)})) {
            // A count(*) query always returns one row, so moveToFirst has a row to move to.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
