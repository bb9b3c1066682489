/*
 * Exercises the phone channel detail screen under Robolectric, with one member logged in on the
 * app and another acting through its own client. Two helpers set up most tests. made creates a
 * channel on a member's client and waits until that client's channel map holds it. searched walks
 * the home's right drawer through channel search to the details of the single match. Each test
 * then clicks buttons, rows and dialogs, and polls with await for state that arrives later: the
 * app's channel from channel(id), or the notification strings the other member's client has
 * collected.
 */
package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.lorletra.proptt.MemberEvents;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.InvitedWaitingListActivity;
import com.lorletra.proptt.ui.RightDrawerView;
import com.lorletra.propttsdk.api.PTTChannel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AudioRouter;
import unnamed.HomeActivity;
import unnamed.Record;

/** The phone channel details as their user runs them: asking to subscribe and cancelling, joining a slot channel, the questions, the owner's invite row. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChannelDetailTest extends TwoUsersTestBase {

    /** A channel the member makes on its own client; its client holds it once the list answers. */
    private static PTTChannel made(Member owner, String name, String type, String code) throws Exception {
        // putOpt adds InvitationCode only when code is non-null, so the slot channel made with a
        // null code is sent without that key.
        owner.client.createPTTChannel(new JSONObject().put("ChannelName", name).put("ChannelType", type).putOpt("InvitationCode", code).toString());
        // The channel is looked up below by name in owner.channels, not from the create call, so
        // the list is fetched to give the wait something to find.
        owner.client.getChannels();
        await(name + " made", () -> owner.channels.values().stream().anyMatch(c -> name.equals(c.getChannelName())));
        // get() cannot fail here because the await just proved a match; if two channels share the
        // name, the first one the map's stream yields is returned.
        return owner.channels.values().stream().filter(c -> name.equals(c.getChannelName())).findFirst().get();
    }

    /** The channel search of the home's channel drawer finds the one channel of that name, whose row opens its details. */
    private static ChannelDetailActivity searched(HomeActivity home, String name) throws Exception {
        home.rightDrawer.findViewById(R.id.btn_search_channel_button).performClick();
        ChannelSearchActivity search = GettingIn.next(home, ChannelSearchActivity.class);
        search.searchInput.setText(name);
        search.searchButton.performClick();
        // The search must give exactly one row; a name matching several channels makes this wait
        // time out.
        await("one result", () -> search.channelAdapter.getCount() == 1);
        // A real row view is built from the adapter and passed to the click, and the adapter's
        // position 0 is the single result.
        search.resultList.performItemClick(search.channelAdapter.getView(0, null, search.resultList), 0, 0);
        return GettingIn.next(search, ChannelDetailActivity.class);
    }

    @Test
    public void aSubscriptionRequestIsHeldAsAskedAndItsCancelReachesTheOwner() throws Exception {
        Member dave = other("dave@standin.test", "dave123");
        int lagoon = made(dave, "Lagoon", "F", "4242").getChannelID();
        HomeActivity home = GettingIn.phoneLogin(app, "carol", "carol123");
        searched(home, "Lagoon").subscriptionButton.performClick();
        // 0x45 + " " is integer arithmetic followed by concatenation, giving "69 ", so this
        // matches notifications whose text starts with that number and mentions Carol's id.
        await("dave asked", () -> dave.notifications.stream().anyMatch(n -> n.startsWith(0x45 + " ") && n.contains("carol@standin.test")));
        // The null check comes first because the app may not hold the channel yet; the status must
        // then reach 20 exactly.
        await("Lagoon held as asked", () -> channel(lagoon) != null && channel(lagoon).getStatus() == 20);

        // A fresh search opens new details, whose subscription button now reflects the held
        // channel and so offers to cancel.
        ChannelDetailActivity detail = searched(home, "Lagoon");
        assertEquals(app.getString(R.string.CancelSubscription), detail.subscriptionButton.getText().toString());
        detail.subscriptionButton.performClick();
        // Cancelling removes the channel from the app's map entirely, rather than changing its
        // status.
        await("Lagoon no longer held", () -> channel(lagoon) == null);
        // the owner's waiting list, as the owner's client asks for it
        List<String> members = new CopyOnWriteArrayList<>();
        // The channel is opened with this listener before getMembers is sent, so the members
        // answer has a callback to arrive at; only responses with command 0x18 are kept.
        dave.client.openPTTChannel(lagoon, new MemberEvents() {
            public void onConnected(String response) { }
            public void onResponse(int command, int sequence, boolean failed, String response) { }
            public void onChannelOpened(PTTChannel channel) { }
            public void onPTTChannelStatusChanged(PTTChannel channel, int status) { }
            public void onPTTChannelResponse(PTTChannel channel, int command, int sequence, boolean failed, String response) {
                if (command == 0x18) members.add(response);
            }
        });
        dave.client.getMembers(lagoon);
        await("Lagoon's members", () -> !members.isEmpty());
        // The response text doubles as the failure message, so a failing run shows the member list
        // the owner received.
        assertFalse(members.get(0), members.get(0).contains("carol@standin.test"));
    }

    @Test
    public void theOwnerSeesTheInviteRowAndThroughItAMembersRequest() throws Exception {
        HomeActivity home = GettingIn.phoneLogin(app, "dave", "dave123");
        // Channel 103 is not created here; the test waits for the logged-in owner's app to hold
        // it.
        await("103 held", () -> channel(103) != null);
        other("bob@standin.test", "bob123").client.subscribePTTChannel(103);
        // Bob's subscription counts once his id appears in the app's otherUserIds for 103.
        await("bob waiting", () -> channel(103).otherUserIds.contains("bob@standin.test"));
        RightDrawerView drawer = home.rightDrawer;
        await("103 in the drawer", () -> drawer.mListAdapter.channels.contains(channel(103)));
        // A null view is enough for performItemClick; the position comes from the drawer adapter's
        // own channel list.
        drawer.mListView.performItemClick(null, drawer.mListAdapter.channels.indexOf(channel(103)), 0);
        ChannelDetailActivity detail = GettingIn.next(home, ChannelDetailActivity.class);
        // Six info rows, the last one (index 5) being the invite row checked below.
        assertEquals(6, detail.infoAdapter.getCount());
        View row = detail.infoAdapter.getView(5, null, detail.detailList);
        // With no invitations and only Bob asking, the row reads 0 inviting and 1 waiting.
        assertEquals(List.of("Inviting", "0", "Waiting", "1", "Invite"), texts(row));
        // Each half of the invite row opens the waiting-list screen on its own tab; GettingIn.next
        // is called once per click to take the activity that click started.
        row.findViewById(R.id.layout_inviting).performClick();
        assertTrue(GettingIn.next(detail, InvitedWaitingListActivity.class).invitingTabButton.isSelected());
        row.findViewById(R.id.layout_waiting).performClick();
        InvitedWaitingListActivity waiting = GettingIn.next(detail, InvitedWaitingListActivity.class);
        assertTrue(waiting.waitingTabButton.isSelected());
        // Bob's request is the only one, so he is row 0 of the waiting tab.
        assertTrue(texts(waiting.waitingAdapter.getView(0, null, waiting.waitingListView)).contains("Bob"));
    }

    @Test
    public void joinOnASlotChannelJoinsAndTheOtherMembersSeeIt() throws Exception {
        Member dave = other("dave@standin.test", "dave123");
        // A slot channel ("S") with no invitation code; Dave joins it before Alice arrives, so he
        // is there to be told of her join.
        PTTChannel dock = made(dave, "Dock", "S", null);
        dock.join();
        await("dave joined", () -> dave.joined.contains(dock.getChannelID()));
        HomeActivity home = GettingIn.phoneLogin(app, "alice", "alice123");
        // Alice subscribes through the AudioRouter instance rather than the UI, then the test
        // waits for the app to hold the channel with status 30.
        AudioRouter.getInstance3(app).subscribePTTChannel(dock.getChannelID());
        await("Dock held", () -> channel(dock.getChannelID()) != null && channel(dock.getChannelID()).getStatus() == 30);

        ChannelDetailActivity detail = searched(home, "Dock");
        assertEquals(View.VISIBLE, detail.joinBottomLayout.getVisibility());
        detail.joinButton.performClick();
        // Joining finishes the detail screen straight away, before the join itself is confirmed.
        assertTrue(detail.isFinishing());
        await("Dock joined", () -> channel(dock.getChannelID()).connected);
        // 0x1C + " " gives "28 "; the notification must carry Alice's id and an IsJoined value of
        // true.
        await("dave sees alice join", () -> dave.notifications.stream().anyMatch(n -> n.startsWith(0x1C + " ")
                && n.contains("alice@standin.test") && n.contains("\"IsJoined\":true")));
    }

    @Test
    public void theQuestionsOfTheDetailsAndTheMemberCardCloseOnCancelAndConfirm() throws Exception {
        HomeActivity home = GettingIn.phoneLogin(app, "bob", "bob123");
        repository.userAccount.accountType = 2; // 102 is a paid ("P") channel
        // Waiting for all three members keeps Carol's row present in the member list opened below.
        await("102's members", () -> channel(102) != null && channel(102).channelUsers.size() == 3);
        RightDrawerView drawer = home.rightDrawer;
        await("102 in the drawer", () -> drawer.mListAdapter.channels.contains(channel(102)));
        drawer.mListView.performItemClick(null, drawer.mListAdapter.channels.indexOf(channel(102)), 0);
        ChannelDetailActivity detail = GettingIn.next(home, ChannelDetailActivity.class);
        // Leave and delete each open a question in detail.currentDialog; cancelling must close it
        // without acting, checked for both buttons in turn.
        for (View button : new View[]{detail.leaveButton, detail.deleteButton}) {
            button.performClick();
            assertTrue(detail.currentDialog.isShowing());
            detail.currentDialog.findViewById(R.id.txt_cancel).performClick();
            assertFalse(detail.currentDialog.isShowing());
        }

        detail.rightButton.performClick();
        int row = 0;
        while (!((Record) detail.memberAdapter.items.get(row)).title.equals("carol@standin.test")) row++;
        detail.usersList.performItemClick(null, row, 0);
        // The member card is the latest dialog shown; after the remove click, the latest becomes
        // the question.
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.remove_from_channel).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.txt_cancel_button).performClick();
        // Cancel closes only the question, leaving the card open for a second try.
        assertFalse(question.isShowing());
        assertTrue(card.isShowing());
        card.findViewById(R.id.remove_from_channel).performClick();
        question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.txt_delete_button).performClick();
        assertFalse(question.isShowing());
        // Confirming is checked by Carol's id leaving channelUsers, not by the dialog closing.
        await("carol removed", () -> !channel(102).channelUsers.containsKey("carol@standin.test"));
    }
}
