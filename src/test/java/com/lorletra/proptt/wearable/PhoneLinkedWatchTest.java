package com.lorletra.proptt.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.service.WearableListener;
import com.lorletra.proptt.wearable.core.ProPTTChannel;
import com.lorletra.proptt.wearable.core.ProPTTChatRoom;
import com.lorletra.proptt.wearable.core.ProPTTClient;
import com.lorletra.proptt.wearable.data.PTTRepository;
import com.lorletra.proptt.wearable.service.WearableService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.ChatListenerManager;
import unnamed.ProPttChannelController;

/**
 * The watch's core and the phone app, logged in to the stand-in server, in one process: the watch's requests go
 * through the Wear data layer stand-in to the phone's WearableListener, which answers from the phone's channels.
 * (The phone app's resources are loaded here, so the watch's screens, with their own resources, stay out.)
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLinkedWatchTest extends TwoUsersTestBase {
    private ServiceController<WearableListener> phone;
    private ServiceController<WearableService> watch;
    private PTTRepository watchRepository;

    @Test
    public void theWatchListsThePhonesChannelAndTakesTheFloorThroughThePhone() throws Exception {
        // a phone's user has let the app read the call state (the SDK checks it before each lock request)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);

        ProPTTClient client = startWatch();
        client.requestSlotList();
        await("the watch lists the phone's channel", () -> watchRepository.getChannels().get(101) != null);
        ProPTTChannel slot = watchRepository.getChannels().get(101);
        assertEquals(channel.getChannelDisplayName(), slot.getChannelName());
        assertEquals(0, slot.getLockState());

        // the talk button's press (SlotFragment calls lock): the phone takes the floor, the other member hears Alice
        slot.lock();
        await("alice holds the floor", () -> channel.getNormalLockStatus() == 3);
        await("bob sees alice talking", () -> bob.lockState == 4);
        // the watch asks again for the slots, as it does on connecting
        client.requestSlotList();
        await("the watch shows the floor held", () -> watchRepository.getChannels().get(101).getLockState() == 3);

        // its release gives the floor back
        watchRepository.getChannels().get(101).unlock();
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
    public void theWatchReadsTheChannelsChatAndMyProfileFromThePhone() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        openOnSlot(0, 101);
        bob.channels.get(101).sendPublicMessage("hello watch");
        ProPTTClient client = startWatch();

        // the chat page (MainActivity.showChat) asks for the channel's last messages, ChatCursorAdapter lists them
        ProPTTChatRoom room = client.getChatRoom(0, "101");
        long[] asked = {0};
        await("bob's message on the watch", () -> {
            if (System.currentTimeMillis() - asked[0] > 1000) {
                asked[0] = System.currentTimeMillis();
                client.requestLatestChatContent(room, 20);
            }
            return room.getMessages().stream().anyMatch(m -> "hello watch".equals(m.getContent()) && "Bob".equals(m.getUserName()));
        });

        // the profile page reads my name and presence as the phone reports them
        await("alice's profile on the phone", () -> !repository.userAccount.userName.isEmpty());
        client.requestMyInfo();
        await("my info", () -> watchRepository.getMyName() != null);
        assertEquals("Alice", watchRepository.getMyName());
        assertEquals("PRESENCE_ONLINE", watchRepository.getPresence());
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
