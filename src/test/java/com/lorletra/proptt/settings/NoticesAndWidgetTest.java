/*
 * Signs the test account in through the embedded PTT service against the local server that the
 * class rule runs. It then checks screens that depend on that session: the server's notices, the
 * open-source list reached from the about screen, and a home-screen widget bound to the first
 * slot. signIn waits until channel 101 appears, so each test starts after the service has received
 * the account's channels.
 */
package com.lorletra.proptt.settings;

import static com.lorletra.proptt.TestDevice.await;
import static com.lorletra.proptt.settings.Screens.idle;
import static com.lorletra.proptt.settings.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.AboutProPTTActivity;
import com.lorletra.proptt.embedded.ui.NoticesActivity;
import com.lorletra.proptt.embedded.ui.OpenSourceActivity;
import com.lorletra.proptt.ui.WidgetConfigureActivity;
import com.lorletra.proptt.ui.WidgetSlotActivity;
import com.lorletra.propttsdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.LockStateReceiver;
import unnamed.ProPttChannelController;
import unnamed.PttRepository;
import unnamed.SettingItem;

/**
 * Against the stand-in server (127.0.0.1:8088, stubs/server/seed.json), signed in as alice: the
 * server's notices reach the notices screen, the about screen lists the open-source libraries, and a
 * home-screen widget placed and pointed at the first slot shows the channel talking there.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesAndWidgetTest {
    private Application app;
    private PttRepository repository;

    /**
     * Started once for the whole class and shared by all tests. Each signIn starts a new service
     * against it.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    /** alice logs in through the embedded PTT service, as the login screen starts it. */
    @Before
    public void signIn() throws Exception {
        app = Screens.freshApp();
        repository = PttRepository.getInstance(app);
        // The server address preference and the SSL switch are set before startCommand below, so
        // the service starts with them in place.
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
        repository.userAccount.title = "alice@standin.test";
        repository.userAccount.displayName = Util.sha512("alice123");
        // The plain password is kept alongside the digest in displayName. Both are in place before
        // the service starts.
        repository.userAccount.plainPassword = "alice123";
        // create() followed by startCommand with flags 0 and start id 1 runs the service's start
        // path directly.
        Robolectric.buildService(com.lorletra.proptt.embedded.service.PTTService.class).create().startCommand(0, 1);
        await("channel 101", () -> repository.oneToOneChannels.get(101) != null);
    }

    @Test
    public void noticesComeFromTheServer() throws Exception {
        NoticesActivity notices = Robolectric.buildActivity(NoticesActivity.class).setup().get();
        // Notices arrive asynchronously, so the list size is polled with await. The titles are
        // then compared as sets because their order is not asserted.
        await("notices", () -> notices.notices.size() == 2);
        List<String> titles = new ArrayList<>();
        for (Object notice : notices.notices) {
            titles.add(((SettingItem) notice).title);
        }
        assertEquals(new java.util.HashSet<>(List.of("Welcome", "Maintenance")), new java.util.HashSet<>(titles));
        assertEquals(2, notices.expandableList.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void placedWidgetShowsTheForegroundChannel() throws Exception {
        // The channel is made foreground and put in slot 0 before the widget exists, so the slot
        // picker's first row holds this channel.
        ProPttChannelController channel = (ProPttChannelController) repository.oneToOneChannels.get(101);
        channel.setForeground(true);
        repository.setForegroundChannel(channel);
        repository.putChannel(0, channel);

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // createWidget binds a new widget id to the receiver and layout in the shadow manager. The
        // configure screen given that id must answer -1, which is RESULT_OK.
        int widgetId = widgets.createWidget(LockStateReceiver.class, R.layout.widget_slot);
        WidgetConfigureActivity configure = Robolectric.buildActivity(WidgetConfigureActivity.class,
                new Intent().putExtra("appWidgetId", widgetId)).setup().get();
        assertEquals(-1, shadowOf(configure).getResultCode());

        // A tap on the widget opens the slot picker; the first slot is chosen and confirmed.
        WidgetSlotActivity slots = Robolectric.buildActivity(WidgetSlotActivity.class,
                new Intent().putExtra("widgetID", widgetId)).setup().get();
        tapRow(slots.listView, 0);
        slots.okText.performClick();
        // Lets the widget update posted by the OK click run before the widget's view is read.
        idle();

        TextView shown = widgets.getViewFor(widgetId).findViewById(R.id.widget_channel);
        assertEquals(channel.getChannelDisplayName(), shown.getText().toString());
    }

    @Test
    public void aboutListsTheOpenSourceLibraries() throws Exception {
        // The about screen shows the versions the server sent at sign-in.
        AboutProPTTActivity about = Screens.open(AboutProPTTActivity.class);
        // Row 4: open-source notices.
        tapRow(about.listView, 4);
        OpenSourceActivity licences = Screens.next(about, OpenSourceActivity.class);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < licences.listView.getAdapter().getCount(); i++) {
            shown.add(String.valueOf(licences.listView.getAdapter().getItem(i)));
        }
        // The whole list is used as the failure message, so a miss shows what was listed. Only the
        // prefix is matched, so anything after it, such as a version, is not checked.
        assertTrue(shown.toString(), shown.stream().anyMatch(line -> line.startsWith("org.altbeacon:android-beacon-library")));
    }
}
