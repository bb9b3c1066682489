/*
 * Checks that a channel leaves the app when its user withdraws from it, when its owner deletes it,
 * or when a one-to-one PTT is closed from its screen. Details screens are reached through the
 * phone home's channel drawer with openDetail, and each action is confirmed in the details
 * screen's dialog. Another member's notifications show what the server sent. The tests then poll
 * until the repository no longer holds the channel and the drawer or chat shows the result.
 */
package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.RightDrawerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AudioRouter;
import unnamed.HomeActivity;
import unnamed.ProPttChannelController;

/** A channel its user withdraws from, deletes or closes is gone from the app's lists and, where the owner leaves, from the server. */
@RunWith(RobolectricTestRunner.class)
public class LeavingChannelsTest extends TwoUsersTestBase {

    /** A tap on the channel's row in the home's channel drawer opens its details. */
    private ChannelDetailActivity openDetail(HomeActivity home, int id) throws Exception {
        RightDrawerView drawer = home.rightDrawer;
        // The drawer's adapter must hold the very controller object channel(id) returns. Its index
        // in that list is then used as the tapped position.
        await("channel " + id + " in the drawer", () -> drawer.mListAdapter.channels.contains(channel(id)));
        drawer.mListView.performItemClick(null, drawer.mListAdapter.channels.indexOf(channel(id)), 0);
        // Takes the details screen that the drawer tap started.
        return GettingIn.next(home, ChannelDetailActivity.class);
    }

    @Test
    public void aWithdrawnChannelLeavesTheDrawer() throws Exception {
        HomeActivity home = GettingIn.phoneLogin(app, "carol", "carol123");
        await("member of 102", () -> channel(102) != null && channel(102).getStatus() == 30);
        // The controller is kept before withdrawing, because channel(102) returns null afterwards.
        ProPttChannelController field = channel(102);
        ChannelDetailActivity detail = openDetail(home, 102);
        detail.withdrawButton.performClick();
        // Pressing the dialog's txt_buy view is what the test expects to confirm the withdrawal.
        detail.currentDialog.findViewById(R.id.txt_buy).performClick();
        assertTrue(detail.isFinishing());
        await("102 no longer held", () -> channel(102) == null);
        // the drawer's list takes the change and is laid out again on the UI thread
        await("the drawer without 102", () -> !home.rightDrawer.mListAdapter.channels.contains(field)
                && !home.rightDrawer.mListView.isLayoutRequested());
    }

    @Test
    public void theOwnersDeleteOfAFreeChannelRemovesItForOwnerAndMember() throws Exception {
        HomeActivity home = GettingIn.phoneLogin(app, "dave", "dave123");
        // The owner creates a channel of type "F". The test name calls it a free channel.
        AudioRouter.getInstance3(app).createPTTChannel(new JSONObject().put("ChannelName", "Reef").put("ChannelType", "F").toString());
        // A one-element array so the lambda can store the id it finds. It stays -1 until a channel
        // named Reef appears.
        int[] reef = {-1};
        await("Reef made", () -> {
            for (int i = 0; i < repository.oneToOneChannels.size(); i++) {
                if ("Reef".equals(((ProPttChannelController) repository.oneToOneChannels.valueAt(i)).getChannelDisplayName())) {
                    reef[0] = repository.oneToOneChannels.keyAt(i);
                }
            }
            return reef[0] != -1;
        });
        Member bob = other("bob@standin.test", "bob123");
        // Subscribing alone is not enough: the channel list is fetched again so the member's
        // client opens Reef.
        bob.client.subscribePTTChannel(reef[0]);
        bob.client.getChannels();
        await("bob in Reef", () -> bob.channels.containsKey(reef[0]));

        ProPttChannelController held = channel(reef[0]);
        ChannelDetailActivity detail = openDetail(home, reef[0]);
        detail.deleteButton.performClick();
        detail.currentDialog.findViewById(R.id.txt_buy).performClick();
        // 0x43 + " " gives the prefix "67 ". The notice must name Reef's id.
        await("bob told", () -> bob.notifications.stream().anyMatch(n -> n.startsWith(0x43 + " ") && n.contains("\"ChannelID\":" + reef[0])));
        await("Reef no longer held", () -> channel(reef[0]) == null);
        await("the drawer without Reef", () -> !home.rightDrawer.mListAdapter.channels.contains(held));
    }

    /** Bob's picture on his message in the chat, then "Invite to 1 1 ptt": the new one-to-one channel that Bob is invited to. */
    private int inviteToOneToOnePtt(ChatActivity chat, Member bob) throws Exception {
        // The count is taken first, so skip(asked) ignores invitations from earlier calls and the
        // second call finds only its own.
        int asked = bob.notifications.size();
        rowShowing(chat, "over").findViewById(R.id.img_receiver_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_invite_to_1_1_ptt).performClick();
        await("bob invited", () -> bob.notifications.stream().skip(asked).anyMatch(n -> n.startsWith(0x51 + " ")));
        String invitation = bob.notifications.stream().skip(asked).filter(n -> n.startsWith(0x51 + " ")).findFirst().get();
        // The text after the first space is parsed as JSON, so "81 {\"ChannelID\":205}" yields
        // 205.
        int id = new JSONObject(invitation.substring(invitation.indexOf(' ') + 1)).getInt("ChannelID");
        await("the one-to-one channel held", () -> channel(id) != null);
        return id;
    }

    @Test
    public void aOneToOnePttClosedFromItsScreenIsGoneAndANewOneOpens() throws Exception {
        login("alice@standin.test", "alice123", 101);
        openOnSlot(3, 101);
        Member bob = other("bob@standin.test", "bob123", 101);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("channelID", 101)).setup().get();
        await("conversation page", () -> chat.messageInput != null && chat.chatAdapter != null);
        // Drains every intent the chat has started so far, so GettingIn.next later finds the PTT
        // screen the invitation opens.
        while (shadowOf(chat).getNextStartedActivity() != null) { }
        bob.channels.get(101).sendPublicMessage("over");
        await("bob's message", () -> rowShowing(chat, "over") != null);

        int first = inviteToOneToOnePtt(chat, bob);
        MainActivity ptt = GettingIn.next(chat, MainActivity.class);
        bob.client.getChannels();
        await("bob holds the invitation", () -> bob.channels.containsKey(first));
        bob.channels.get(first).acceptInvite("alice@standin.test");
        // Membership is read from the member's Record in the channel's user map. Its channelId
        // field must read 30, the same value the other tests await as a member's status.
        await("bob a member", () -> channel(first).channelUsers.containsKey("bob@standin.test")
                && ((unnamed.Record) channel(first).channelUsers.get("bob@standin.test")).channelId == 30);

        // The connect button on this one-to-one screen closes the channel, and the screen finishes
        // right away.
        ptt.connectButton.performClick();
        assertTrue(ptt.isFinishing());
        await("bob told", () -> bob.notifications.stream().anyMatch(n -> n.startsWith(0x43 + " ") && n.contains("\"ChannelID\":" + first)));
        await("the one-to-one channel no longer held", () -> channel(first) == null);
        // No one-to-one channel is left registered for the partner's address.
        assertFalse(repository.clientChannels.containsKey("bob@standin.test"));

        // Inviting again after the close must make a new channel, so its id differs from the
        // first.
        assertNotEquals(first, inviteToOneToOnePtt(chat, bob));
    }

    /** The chat's row that shows the text, or null. */
    private static View rowShowing(ChatActivity chat, String text) {
        // Returns the first row whose texts contain the given text, building each row fresh.
        // Returns null if no row matches.
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            View cell = chat.chatAdapter.getView(i, null, chat.chatListView);
            if (texts(cell).stream().anyMatch(t -> t.contains(text))) return cell;
        }
        return null;
    }
}
