/*
 * Tests the phone build's chat screens, with bob logged in on the phone login screen and carol on
 * her own client. Private and channel messages from carol raise notifications. Delivering a
 * notification's saved intent to `HomeActivity.onNewIntent` stands in for a tap, which leads to
 * carol's room or channel 101's chat. The third test answers OK to the trash and leave questions
 * and checks that the history is cleared and the room removed. `rows` turns each chat row into one
 * string, so the checks match text anywhere in a row.
 */
package com.lorletra.proptt.chat;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HomeActivity;

/** The phone build's one-to-one room and a channel's chat notice: bob logs in on the phone login screen, carol writes him from her client. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOneToOneChatTest extends TwoUsersTestBase {

    /**
     * Joins all texts of each row with "|", giving one string per row.
     */
    private static List<String> rows(ChatActivity chat) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            rows.add(String.join("|", texts(chat.chatAdapter.getView(i, null, chat.messageListView))));
        }
        return rows;
    }

    @Test
    public void aMessageFromCarolOpensHerRoomFromTheNotificationAndBobAnswers() throws Exception {
        // carol, a member of 101 and 102 as bob is, joined 101 only before bob's login
        Member carol = other("carol@standin.test", "carol123", 101);
        HomeActivity home = GettingIn.phoneLogin(app, "bob", "bob123");
        // `channel` is null-checked because the phone login returns before the channels are
        // loaded.
        await("both member lists", () -> channel(101) != null && channel(101).channelUsers.containsKey("carol@standin.test")
                && channel(102) != null && channel(102).channelUsers.containsKey("carol@standin.test"));
        openOnSlot(3, 101);

        carol.client.sendPrivateMessage("bob@standin.test", "are you there?");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // `String.valueOf` turns a missing title into "null", so notifications without a title do
        // not throw.
        await("the message's notification", () -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Carol".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
        Notification shown = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "Carol".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))).findFirst().get();
        // carol's room notice; tapped, it brings the home forward, which opens the room
        home.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
        // Home answers the intent by starting the room, whose ID must be carol's address.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("carol@standin.test", open.getStringExtra("chatRoomID"));
        ChatActivity room = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        await("the room shows carol's message", () -> room.chatAdapter != null && rows(room).stream().anyMatch(r -> r.contains("are you there?")));

        room.messageEdit.setText("yes");
        assertTrue(room.sendButton.isEnabled());
        room.sendButton.performClick();
        // Reuses the embedded test's decoder of carol's private messages.
        await("carol got the answer", () -> OneToOneChatTest.privateMessages(carol).contains("yes"));
    }

    @Test
    public void aChannelMessageNoticeOpensTheChannelsChat() throws Exception {
        Member carol = other("carol@standin.test", "carol123", 101);
        HomeActivity home = GettingIn.phoneLogin(app, "bob", "bob123");
        await("101's members", () -> channel(101) != null && channel(101).channelUsers.containsKey("carol@standin.test"));

        carol.channels.get(101).sendPublicMessage("Tide turns at noon");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("the message's notification", () -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).endsWith("Operations")));
        Notification shown = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).endsWith("Operations")).findFirst().get();
        home.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
        // The chat is the `ChatActivity` that home started for the notice.
        ChatActivity chat = GettingIn.next(home, ChatActivity.class);
        await("the chat shows carol's message", () -> chat.chatAdapter != null && rows(chat).stream().anyMatch(r -> r.contains("Tide turns at noon")));
    }

    /** The question on screen is answered OK and closes. */
    private static void answerOk() {
        Dialog question = ShadowDialog.getLatestDialog();
        // The question's OK is the view `txt_delete_button`, and the dialog must close once it is
        // pressed.
        question.findViewById(R.id.txt_delete_button).performClick();
        assertFalse(question.isShowing());
    }

    @Test
    public void bobEmptiesTheChannelsChatAndLeavesCarolsRoomAndEachQuestionCloses() throws Exception {
        Member carol = other("carol@standin.test", "carol123", 101);
        login("bob@standin.test", "bob123", 101);
        carol.channels.get(101).sendPublicMessage("Tide turns at noon");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("channelID", 101)).setup().get();
        await("the chat shows carol's message", () -> chat.chatAdapter != null && rows(chat).stream().anyMatch(r -> r.contains("Tide turns at noon")));
        // the trash: Delete all chat history
        chat.channelButton.performClick();
        answerOk();
        assertFalse(rows(chat).stream().anyMatch(r -> r.contains("Tide turns at noon")));

        carol.client.sendPrivateMessage("bob@standin.test", "are you there?");
        await("carol's room", () -> repository.chatRooms.containsKey("carol@standin.test"));
        ChatActivity room = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("chatRoomID", "carol@standin.test")).setup().get();
        await("the room shows carol's message", () -> room.chatAdapter != null && rows(room).stream().anyMatch(r -> r.contains("are you there?")));
        // the room's leave
        room.chatRoomButton.performClick();
        answerOk();
        // Leaving drops carol's room from the repository.
        assertFalse(repository.chatRooms.containsKey("carol@standin.test"));
    }
}
