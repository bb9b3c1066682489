package com.lorletra.proptt.wearable;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.service.WearableListener;
import com.lorletra.proptt.wearable.core.ProPTTClient;
import com.lorletra.proptt.wearable.data.PTTRepository;
import com.lorletra.proptt.wearable.service.WearableService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ChatListenerManager;
import unnamed.CrashHandler;
import unnamed.ProPttChannelController;

/**
 * The watch and the phone app, logged in to the stand-in server, in one process: the watch's requests go through
 * the Wear data layer stand-in to the phone's WearableListener, which answers from the phone's channels.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLinkedWatchTest extends TwoUsersTestBase {
    private ServiceController<WearableListener> phone;
    private ServiceController<WearableService> watch;
    private PTTRepository watchRepository;

    @Test
    public void theWatchsScreenShowsThePhonesChannelAndItsTalkButtonTakesTheFloorThroughThePhone() throws Exception {
        // a phone's user has let the app read the call state (the SDK checks it before each lock request)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);

        ProPTTClient client = startWatch();
        com.lorletra.proptt.wearable.ui.MainActivity screen = openWatchScreen();
        await("the watch shows the phone's channel", () -> screen.findViewById(R.id.channel_name) != null
                && ((TextView) screen.findViewById(R.id.channel_name)).getText().toString().contains(channel.getChannelDisplayName()));

        // hold the talk button: the phone takes the floor, the other member hears Alice
        View talk = screen.findViewById(R.id.btn_cover_lock);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        await("alice holds the floor", () -> channel.getNormalLockStatus() == 3);
        await("bob sees alice talking", () -> bob.lockState == 4);
        // the watch asks again for the slots, as it does on connecting
        client.requestSlotList();
        await("the watch shows the floor held", () -> watchRepository.getChannels().get(101).getLockState() == 3);

        // its release gives the floor back
        screen.findViewById(R.id.btn_cover_lock).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        await("floor released", () -> channel.getNormalLockStatus() == 0 && bob.lockState == 0);
    }

    @Test
    public void thePhonesScreenFollowsTheSlotThatTheWatchPicks() throws Exception {
        login("bob@standin.test", "bob123", 101, 102);
        openOnSlot(1, 102);
        openOnSlot(0, 101);
        ProPTTClient client = startWatch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup().get();

        client.changeSlot(1);
        await("the phone's screen shows slot 1", () -> repository.foregroundChannel.getChannelId() == 102);
        assertTrue(main.channelNameText.getText().toString().contains("Field"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWatchsScreenShowsTheChannelsChatAndMyProfileFromThePhone() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        openOnSlot(0, 101);
        // what the app's CrashHandler would be handed (it ends the process with System.exit(2)) is kept here instead
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        bob.channels.get(101).sendPublicMessage("before the watch");
        await("bob's message and alice's profile on the phone",
                () -> "before the watch".equals(repository.lastMessageText) && !repository.userAccount.userName.isEmpty());
        startWatch();
        com.lorletra.proptt.wearable.ui.MainActivity screen = openWatchScreen();

        // the chat page lists the channel's last messages (ChatCursorAdapter), then a new one as the phone gets it
        ListView chat = screen.findViewById(android.R.id.list);
        await("the channel's last message on the watch", () -> rows(chat).contains(Arrays.asList("Bob", "before the watch")));
        bob.channels.get(101).sendPublicMessage("hello watch");
        bob.channels.get(101).sendPublicMessage("bye watch");
        await("bob's new messages on the watch", () -> {
            // what the phone's service starts: WearableListener, which puts the message for the watch
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (WearableListener.class.getName().equals(next.getComponent().getClassName())) phone.withIntent(next).startCommand(0, 1);
            }
            return rows(chat).contains(Arrays.asList("Bob", "hello watch")) && rows(chat).contains(Arrays.asList("Bob", "bye watch"));
        });
        assertEquals("the phone app still runs", Arrays.asList(), crashes);

        // the profile page shows my name and presence as the phone reports them
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.dialog_user_name)).getText().toString());
        assertEquals(screen.getString(R.string.Online), ((TextView) screen.findViewById(R.id.dialog_presence_text)).getText().toString());
    }

    /** The watch's screen in a context of its own, with its resources (package 0x7e) beside the phone app's. */
    private com.lorletra.proptt.wearable.ui.MainActivity openWatchScreen() {
        app.getApplicationInfo().sharedLibraryFiles = new String[]{WearableTestRunner.config().getProperty("android_resource_apk")};
        System.setProperty("robolectric.createActivityContexts", "true");
        try {
            return Robolectric.buildActivity(com.lorletra.proptt.wearable.ui.MainActivity.class).setup().get();
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /**
     * A fresh watch (its core's singletons keep the context they were made with) linked to the phone, whose screens
     * made from here on are the phone's only ChatListeners.
     */
    private ProPTTClient startWatch() throws Exception {
        for (Class<?> c : new Class<?>[]{ProPTTClient.class, PTTRepository.class, ChatListenerManager.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // what Play services starts on both sides when the watch app comes up
        phone = Robolectric.buildService(WearableListener.class).create();
        watch = Robolectric.buildService(WearableService.class).create();
        watchRepository = PTTRepository.getInstance(watch.get());
        return ProPTTClient.getInstance(watch.get());
    }

    @After
    public void stopWatch() {
        if (watch != null) watch.destroy();
        if (phone != null) phone.destroy();
    }
}
