/*
 * Runs the phone home's screens under Robolectric: the friends and channel drawers, channel
 * editing and search, friend requests, the tutorial and the stored login. Each test logs a member
 * in through GettingIn.phoneLogin and drives views by clicks and text, while other members act
 * through their own clients obtained from other(...). Because state such as buddies and requests
 * can survive between tests, some tests first reset it. openDetail and rows are shared by several
 * tests: openDetail reaches a channel's details through the right drawer, and rows flattens a
 * list's drawn texts for contains checks. buddyGroup waits until a member's buddy group is open
 * and returns it.
 */
package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.ui.AddFriendActivity;
import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.EditChannelActivity;
import com.lorletra.proptt.ui.InvitedWaitingListActivity;
import com.lorletra.proptt.ui.LeftDrawerView;
import com.lorletra.proptt.ui.RightDrawerView;
import com.lorletra.proptt.ui.TutorialActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HomeActivity;

/** The phone home's jobs, as its user runs them: phone login screen, then the home and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeTest extends TwoUsersTestBase {

    private HomeActivity phoneLogin(String user, String password) throws Exception {
        return GettingIn.phoneLogin(app, user, password);
    }

    /** A tap on the channel's row in the home's channel drawer opens its details. */
    private ChannelDetailActivity openDetail(HomeActivity home, int id) throws Exception {
        await("channel " + id, () -> channel(id) != null);
        // The drawer is told the list changed once the channel exists, so its adapter can pick the
        // channel up before the row is clicked.
        home.onChannelListChanged();
        RightDrawerView drawer = home.rightDrawer;
        await("channel " + id + " in the drawer", () -> drawer.mListAdapter.channels.contains(channel(id)));
        drawer.mListView.performItemClick(null, drawer.mListAdapter.channels.indexOf(channel(id)), 0);
        return GettingIn.next(home, ChannelDetailActivity.class);
    }

    /** The texts of every row of a list, as the list would draw them. */
    private static List<String> rows(ListView list) {
        // Each row is built fresh with a null convertView and its texts appended in row order;
        // rows [Bob] and [Carol, 2] give [Bob, Carol, 2], so contains checks span the whole list.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return shown;
    }

    @Test
    public void friendsDrawerListsTheBuddiesAndTheOrganisationAndItsSearchFindsABuddy() throws Exception {
        HomeActivity home = phoneLogin("alice", "alice123");
        LeftDrawerView drawer = home.leftDrawer;
        ListView friends = drawer.firstPage.findViewById(R.id.expandable_my_friends);
        // Buddies arrive after login, so the list is polled until both show.
        await("the buddies", () -> rows(friends).containsAll(List.of("Bob", "Carol")));

        drawer.recommendButton.performClick();
        ListView tree = drawer.orgTree.listView.listView;
        await("the organisation", () -> rows(tree).contains("Stand-in Radio"));
        // Clicking the top node of the organisation tree expands it, which is what brings its team
        // and member rows into the list.
        tree.performItemClick(null, 0, 0);
        List<String> shown = rows(tree);
        assertTrue(shown.toString(), shown.contains("Field Team") && shown.contains("Dave"));

        // Typing alone switches the drawer to orgMemberList; no search button is pressed.
        drawer.searchOrgEdit.setText("bob");
        assertEquals(View.VISIBLE, drawer.orgMemberList.getVisibility());
        shown = rows(drawer.orgMemberList);
        // "bob" must match Bob and not Carol, proving the list is filtered rather than full.
        assertTrue(shown.toString(), shown.contains("Bob") && !shown.contains("Carol"));
    }

    @Test
    public void ownerEditsTheChannelDescriptionAndTheMembersGetIt() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        HomeActivity home = phoneLogin("alice", "alice123");
        repository.userAccount.accountType = 2; // 101 is a paid ("P") channel
        ChannelDetailActivity detail = openDetail(home, 101);
        detail.editButton.performClick();
        EditChannelActivity edit = GettingIn.next(detail, EditChannelActivity.class);
        edit.descriptionInput.setText("Standby");
        edit.saveButton.performClick();
        assertTrue(edit.isFinishing());
        // 0x42 + " " gives "66 "; Bob's notification must carry the new description.
        await("bob told", () -> bob.notifications.stream().anyMatch(n -> n.startsWith(0x42 + " ") && n.contains("\"Description\":\"Standby\"")));
    }

    @Test
    public void anEmptyTotKeepsTheChannelsTotAndTheRestIsSaved() throws Exception {
        HomeActivity home = phoneLogin("alice", "alice123");
        repository.userAccount.accountType = 2; // 101 is a paid ("P") channel
        ChannelDetailActivity detail = openDetail(home, 101);
        detail.editButton.performClick();
        EditChannelActivity edit = GettingIn.next(detail, EditChannelActivity.class);
        // An empty tot field is saved without an error, and the channel keeps 60 seconds.
        edit.totEdit.setText("");
        edit.saveButton.performClick();
        assertTrue(edit.isFinishing());
        assertEquals(60, edit.channel.totSeconds);
    }

    @Test
    public void channelSearchFindsAChannelByItsDescriptionAndShowsItReadable() throws Exception {
        HomeActivity home = phoneLogin("bob", "bob123");
        home.rightDrawer.findViewById(R.id.btn_search_channel_button).performClick();
        ChannelSearchActivity search = GettingIn.next(home, ChannelSearchActivity.class);
        // The term matches the channel's description rather than its name, and exactly one channel
        // must match.
        search.searchInput.setText("invitation");
        search.searchButton.performClick();
        await("one result", () -> search.channelAdapter.getCount() == 1);
        View row = search.channelAdapter.getView(0, null, search.resultList);
        // The row shows the channel name and the owner's display name followed by the owner's id
        // in parentheses.
        assertEquals(List.of("Private Net", "Dave(dave@standin.test)"), texts(row));
        search.resultList.performItemClick(row, 0, 0);
        ChannelDetailActivity detail = GettingIn.next(search, ChannelDetailActivity.class);
        List<String> shown = rows(detail.detailList);
        assertTrue(shown.toString(), shown.contains("Private Net") && shown.contains("By invitation"));
    }

    @Test
    public void friendFoundBySearchGetsTheRequestAndOnAcceptanceIsABuddy() throws Exception {
        Member carol = other("carol@standin.test", "carol123");
        HomeActivity home = phoneLogin("dave", "dave123");
        home.leftDrawer.addFriendsButton.performClick();
        AddFriendActivity add = GettingIn.next(home, AddFriendActivity.class);
        add.searchInput.setText("carol");
        add.searchButton.performClick();
        await("one user found", () -> add.searchResultAdapter.getCount() == 1);
        View row = add.searchResultAdapter.getView(0, null, add.userSearchListView);
        assertTrue(texts(row).toString(), texts(row).contains("Carol"));
        row.findViewById(R.id.img_add_friend_button).performClick();
        // The request counts once Carol's client gets a notification naming Dave's id as
        // SubscriberID.
        await("carol asked", () -> carol.notifications.stream().anyMatch(n -> n.contains("\"SubscriberID\":\"dave@standin.test\"")));

        carol.client.getGroups();
        await("carol's buddy group", () -> {
            try {
                // openGroup can throw NullPointerException until the groups answer has arrived, so
                // that case counts as not yet and the poll retries until it returns 0.
                return carol.client.openGroup(0, null) == 0;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        // Carol accepting on her client is what makes her appear in Dave's friends list.
        carol.group.acceptBuddy("dave@standin.test", true);
        ListView friends = home.leftDrawer.firstPage.findViewById(R.id.expandable_my_friends);
        await("carol listed among the friends", () -> rows(friends).contains("Carol"));
    }

    @Test
    public void ownerAcceptsAJoinRequestFromTheWaitingTab() throws Exception {
        Member bob = other("bob@standin.test", "bob123");
        Member carol = other("carol@standin.test", "carol123");
        HomeActivity home = phoneLogin("dave", "dave123");
        repository.userAccount.accountType = 2; // 103 is a paid ("P") channel
        bob.client.subscribePTTChannel(103);
        carol.client.subscribePTTChannel(103);
        // Both requests must reach the app before the details open, or the waiting list would show
        // fewer rows.
        await("two asking", () -> channel(103) != null && channel(103).otherUserIds.size() == 2);

        ChannelDetailActivity detail = openDetail(home, 103);
        View waiting = null;
        // Info rows are scanned from 0 until one contains the waiting layout.
        for (int i = 0; waiting == null; i++) {
            waiting = detail.infoAdapter.getView(i, null, detail.detailList).findViewById(R.id.layout_waiting);
        }
        waiting.performClick();
        InvitedWaitingListActivity list = GettingIn.next(detail, InvitedWaitingListActivity.class);
        List<String> shown = rows(list.waitingListView);
        assertTrue(shown.toString(), shown.contains("Bob") && shown.contains("Carol"));
        // Row order is not fixed, so Bob's row is chosen by comparing positions in the flattened
        // texts: Bob before Carol means row 0, otherwise row 1.
        list.waitingListView.performItemClick(null, shown.indexOf("Bob") < shown.indexOf("Carol") ? 0 : 1, 0);
        list.acceptButton.performClick();
        assertTrue(list.isFinishing());
        await("bob accepted", () -> bob.notifications.stream().anyMatch(n -> n.contains("\"Response\":\"accept\"")));
        // Carol has no Response at all by the time Bob's acceptance arrived, so accepting one
        // request answers only that one.
        assertTrue(carol.notifications.stream().noneMatch(n -> n.contains("\"Response\"")));
    }

    @Test
    public void homeOpensTheTutorialOnce() throws Exception {
        HomeActivity home = phoneLogin("carol", "carol123");
        TutorialActivity tutorial = GettingIn.next(home, TutorialActivity.class);
        assertEquals(4, tutorial.pager.getAdapter().getCount());
        // A second, freshly built home starts no activity, so the tutorial shown above is not
        // shown again.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void channelRowOfAnotherOwnersChannelShowsNoWaitingCount() throws Exception {
        phoneLogin("bob", "bob123");
        await("channel 101", () -> channel(101) != null);
        ChannelList list = Robolectric.buildActivity(ChannelList.class).setup().get();
        await("101 listed", () -> list.adapter.getCount() > 0);
        // Every row for channel 101 is checked; Bob is logged in here and his row for it must hide
        // the waiting count.
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (list.adapter.getItem(i).getChannelId() == 101) {
                View row = list.adapter.getView(i, null, list.channelListView);
                assertEquals(View.GONE, row.findViewById(R.id.text_waiting_count).getVisibility());
            }
        }
    }

    /** The member's buddy list group, opened on its own client. */
    private static com.lorletra.propttsdk.api.Group buddyGroup(Member member) throws Exception {
        member.client.getGroups();
        await("the buddy group", () -> {
            try {
                // Besides the open succeeding, member.group must be set, since the caller uses it
                // straight away.
                return member.client.openGroup(0, null) == 0 && member.group != null;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        return member.group;
    }

    @Test
    public void answeredAndWithdrawnFriendRequestsLeaveTheRequestsTabAndTheAcceptedFriendIsListed() throws Exception {
        Member alice = other("alice@standin.test", "alice123");
        Member carol = other("carol@standin.test", "carol123");
        Member bob = other("bob@standin.test", "bob123");
        HomeActivity home = phoneLogin("dave", "dave123");
        // Alice asks Dave. Carol's old buddy link is removed and asked again so a request from her
        // is pending however earlier tests left it.
        buddyGroup(alice).addBuddy("dave@standin.test");
        buddyGroup(carol).deleteBuddy("dave@standin.test"); // buddies if the search test ran first: the server lives for the class
        carol.group.addBuddy("dave@standin.test");
        home.leftDrawer.addFriendsButton.performClick();
        AddFriendActivity add = GettingIn.next(home, AddFriendActivity.class);
        add.searchInput.setText("bob");
        add.searchButton.performClick();
        await("bob found", () -> add.searchResultAdapter.getCount() == 1);
        // Dave asks Bob, giving the one outgoing request.
        add.searchResultAdapter.getView(0, null, add.userSearchListView).findViewById(R.id.img_add_friend_button).performClick();
        await("two received, one sent", () -> {
            // The requests tab is clicked on each poll so both request lists are read again.
            add.requestsTab.performClick();
            return add.incomingRequests.size() == 2 && add.outgoingRequests.size() == 1;
        });

        // Child (0,0) is always the first pending request; each answer removes its row, so the
        // same position reaches Alice, then Carol, then Dave's own request to Bob.
        add.friendRequestAdapter.getChildView(0, 0, false, null, add.requestListView).findViewById(R.id.img_ok_button).performClick(); // Alice
        add.friendRequestAdapter.getChildView(0, 0, false, null, add.requestListView).findViewById(R.id.img_x_button).performClick(); // Carol
        add.friendRequestAdapter.getChildView(0, 0, false, null, add.requestListView).findViewById(R.id.btn_undo).performClick(); // Bob
        // 0x36 + " " gives "54 " and 0x37 + " " gives "55 "; accept and deny share the first
        // prefix, withdrawal uses the second.
        await("alice accepted", () -> alice.notifications.stream().anyMatch(n -> n.startsWith(0x36 + " ") && n.contains("accept")));
        await("carol denied", () -> carol.notifications.stream().anyMatch(n -> n.startsWith(0x36 + " ") && n.contains("Deny")));
        await("bob's request withdrawn", () -> bob.notifications.stream().anyMatch(n -> n.startsWith(0x37 + " ") && n.contains("dave@standin.test")));

        ListView friends = home.leftDrawer.firstPage.findViewById(R.id.expandable_my_friends);
        await("alice listed among the friends", () -> rows(friends).contains("Alice"));
        add.requestsTab.performClick();
        // With all three requests gone, the tab shows its empty view.
        assertEquals(View.VISIBLE, add.requestLayout.findViewById(R.id.request_empty).getVisibility());

        carol.group.addBuddy("dave@standin.test");
        await("carol asks again", () -> {
            add.requestsTab.performClick();
            return add.incomingRequests.size() == 1;
        });
        // Deleting the buddy on Carol's side withdraws her new request, which must then leave
        // Dave's incoming list.
        carol.group.deleteBuddy("dave@standin.test");
        await("carol's request withdrawn", () -> {
            add.requestsTab.performClick();
            return add.incomingRequests.isEmpty();
        });
    }

    @Test
    public void aSecondSearchOverShownResultsLaysOutItsList() throws Exception {
        HomeActivity home = phoneLogin("dave", "dave123");
        home.leftDrawer.addFriendsButton.performClick();
        AddFriendActivity add = GettingIn.next(home, AddFriendActivity.class);
        add.searchInput.setText("frank");
        add.searchButton.performClick();
        await("frank found", () -> add.searchResultAdapter.getCount() == 1);
        // The second search is sent while the first results are still shown.
        add.searchButton.performClick();
        // The list is laid out anew (the keyboard closing resizes it) before the answer comes.
        add.userSearchListView.layout(0, 0, 720, 900);
        // The answer must still fill the list after the layout pass that came between the click
        // and the reply.
        await("frank found again", () -> add.searchResultAdapter.getCount() == 1);
    }

    @Test
    public void phoneLoginKeepsTheHashButNotThePasswordInThePreferences() throws Exception {
        phoneLogin("bob", "bob123");
        android.content.SharedPreferences prefs = app.getSharedPreferences("ProPTTPref", android.content.Context.MODE_PRIVATE);
        // The stored password is the SHA-512 of the plain one, and the second check makes sure no
        // preference holds the plain text.
        assertEquals(com.lorletra.propttsdk.utils.Util.sha512("bob123"), prefs.getString("KEY_USER_PASSWORD", ""));
        assertFalse(prefs.getAll().containsValue("bob123"));
    }
}
