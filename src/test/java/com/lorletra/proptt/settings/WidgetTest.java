package com.lorletra.proptt.settings;

import static com.lorletra.proptt.TestDevice.await;
import static com.lorletra.proptt.settings.Screens.idle;
import static com.lorletra.proptt.settings.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.WidgetConfigureActivity;
import com.lorletra.proptt.ui.WidgetSlotActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.LockStateReceiver;
import unnamed.ProPttChannelController;
import unnamed.PttDatabase;

/** The home-screen widget on alice's slot C (Operations) while bob talks there: its picker, its floor state, its last-PTT icon. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends TwoUsersTestBase {

    @Test
    public void thePickerNamesTheChannelAndTheWidgetShowsTheFloorFreedAndReplaysTheLastTalk() throws Exception {
        // the talk is kept in this test's history; the microphone gives its frames in real time
        TestDevice.clearSingletons(PttDatabase.class);
        TestDevice.realTimeMicrophone();
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        // slot C: the slot that other tests' channels, whose floor polls may outlive them, never take
        ProPttChannelController channel = openOnSlot(2, 101);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(LockStateReceiver.class, R.layout.widget_slot);
        Robolectric.buildActivity(WidgetConfigureActivity.class, new Intent().putExtra("appWidgetId", widgetId)).setup();

        // a tap on the widget opens the picker: slot C names its channel; it is chosen and confirmed
        WidgetSlotActivity slots = Robolectric.buildActivity(WidgetSlotActivity.class,
                new Intent().putExtra("widgetID", widgetId)).setup().get();
        View row = slots.listView.getAdapter().getView(2, null, slots.listView);
        assertEquals("Operations", ((TextView) row.findViewById(R.id.slot_text)).getText().toString());
        tapRow(slots.listView, 2);
        slots.okText.performClick();
        idle();
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Operations", ((TextView) widget.findViewById(R.id.widget_channel)).getText().toString());

        bob.channels.get(101).lockNormalChannel();
        await("the widget shows bob's floor", () -> image(widget, R.id.widget_lock) == R.drawable.video_lock_by_other
                && new File(channel.primaryQueue.path).length() > 8);
        Thread.sleep(1500); // a talk that plays back for a while
        bob.channels.get(101).unlockNormalChannel();
        await("the widget shows the floor free", () -> image(widget, R.id.widget_lock) == R.drawable.video_lock_un
                && ((TextView) widget.findViewById(R.id.widget_tot)).getText().length() == 0);

        // its last-PTT icon has the service replay the talk, which the icon then shows playing; a second tap stops it
        tapLastPtt(widget, channel);
        await("the talk plays on the widget", () -> image(widget, R.id.widget_last_ptt) == R.drawable.noti_stop);
        tapLastPtt(widget, channel);
        await("the talk stopped on the widget", () -> image(widget, R.id.widget_last_ptt) == R.drawable.play_n);
    }

    /** A tap on the widget's last-PTT icon: its intent reaches the running service. */
    private void tapLastPtt(View widget, ProPttChannelController channel) {
        widget.findViewById(R.id.widget_last_ptt).performClick();
        Intent replay = shadowOf(app).getNextStartedService();
        while (!"action.lastPTT".equals(replay.getAction())) replay = shadowOf(app).getNextStartedService();
        channel.service.onStartCommand(replay, 0, 2);
    }

    private static int image(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
