package com.lorletra.proptt.chat;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HomeActivity;

/** The phone build's one-to-one room: bob logs in on the phone login screen, alice writes him from her client. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOneToOneChatTest extends TwoUsersTestBase {

    private static List<String> rows(ChatActivity chat) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            rows.add(String.join("|", texts(chat.chatAdapter.getView(i, null, chat.messageListView))));
        }
        return rows;
    }

    @Test
    public void aMessageFromAliceOpensHerRoomFromTheNotificationAndBobAnswers() throws Exception {
        HomeActivity home = GettingIn.phoneLogin(app, "bob", "bob123");
        await("bob's channels", () -> channel(101) != null);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        await("alice among the members", () -> repository.channelSpeakers.containsKey("alice@standin.test"));

        alice.client.sendPrivateMessage("bob@standin.test", "are you there?");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("the message's notification", () -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Alice".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
        Notification shown = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "Alice".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))).findFirst().get();
        // alice's room notice; tapped, it brings the home forward, which opens the room
        home.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("alice@standin.test", open.getStringExtra("chatRoomID"));
        ChatActivity room = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        await("the room shows alice's message", () -> room.chatAdapter != null && rows(room).stream().anyMatch(r -> r.contains("are you there?")));

        room.messageEdit.setText("yes");
        assertTrue(room.sendButton.isEnabled());
        room.sendButton.performClick();
        await("alice got the answer", () -> OneToOneChatTest.privateMessages(alice).contains("yes"));
    }
}
