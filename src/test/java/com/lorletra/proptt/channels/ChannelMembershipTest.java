/*
 * Checks channel membership end to end between the logged-in user and other members. The scenarios
 * are: creating a channel and finding it by number, inviting a friend (first refused for an unpaid
 * account, then sent), accepting an invitation so the channel joins the list, and the member list
 * on the channel details. The logged-in app's repository is read directly for channels and
 * friends. Each other member's side is seen through its notifications and channel map, and await
 * polls while server round trips finish.
 */
package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.CreateChannelActivity;
import com.lorletra.proptt.ui.InviteActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelUsersAdapter;
import unnamed.ChannelWrapper;
import unnamed.ProPttChannelController;

/** Channels and their members: create, search, invite, accept an invitation, the member list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMembershipTest extends TwoUsersTestBase {

    /**
     * Scans the repository's channel map in index order and returns the first controller whose
     * display name equals the given name, or null when none does.
     */
    private ProPttChannelController named(String name) {
        for (int i = 0; i < repository.oneToOneChannels.size(); i++) {
            ProPttChannelController channel = (ProPttChannelController) repository.oneToOneChannels.valueAt(i);
            if (name.equals(channel.getChannelDisplayName())) return channel;
        }
        return null;
    }

    @Test
    public void createdChannelIsFoundBySearchAndItsInvitationReachesTheFriend() throws Exception {
        Member bob = other("bob@standin.test", "bob123");
        login("alice@standin.test", "alice123", 101);

        CreateChannelActivity create = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
        create.channelNameEdit.setText("R");
        // a name needs two characters
        assertFalse(create.createButton.isEnabled());
        create.channelNameEdit.setText("Rescue");
        create.totEdit.setText("60");
        assertTrue(create.createButton.isEnabled());
        create.createButton.performClick();
        // The screen finishes as soon as it is clicked, before the new channel arrives from the
        // server, so the list is polled next.
        assertTrue(create.isFinishing());
        await("the new channel in the list", () -> named("Rescue") != null);
        ProPttChannelController rescue = named("Rescue");

        ChannelSearchActivity search = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        // The search uses the channel's number, not its name, and is expected to return exactly
        // this one channel.
        search.searchInput.setText(rescue.getChannelNo());
        search.searchButton.performClick();
        await("one result", () -> search.channelAdapter.getCount() == 1);
        View row = search.channelAdapter.getView(0, null, search.resultList);
        assertTrue(texts(row).toString(), texts(row).contains("Rescue"));
        search.resultList.performItemClick(row, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The details screen receives the channel as JSON in the "data" extra, and its ChannelID
        // must be the new channel's id.
        assertEquals(rescue.getChannelId(), new JSONObject(detail.getStringExtra("data")).getInt("ChannelID"));

        // The invite screen lists friends from channelGroupMap, so the test waits until the friend
        // is there before building it.
        await("friends", () -> repository.channelGroupMap.containsKey("bob@standin.test"));
        Intent intent = new Intent(app, InviteActivity.class).putExtra("From", "ChannelDetail")
                .putExtra("ChannelID", rescue.getChannelId());
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        int bobRow = -1;
        // The last row whose title is the friend's address is kept. If no row matches, bobRow
        // stays -1.
        for (int i = 0; i < invite.inviteAdapter.getCount(); i++) {
            if (((ChannelWrapper) invite.inviteAdapter.getItem(i)).channel.title.equals("bob@standin.test")) bobRow = i;
        }
        invite.inviteListView.performItemClick(null, bobRow, 0);
        assertTrue(invite.inviteButton.isEnabled());

        // inviting to a paid ("P") channel needs a paid account: an unpaid one gets the payment offer
        invite.inviteButton.performClick();
        // A showing progress dialog and no notification for the friend mean the invitation was
        // held back.
        assertTrue(invite.progressDialog.isShowing());
        assertTrue(bob.notifications.isEmpty());

        invite.progressDialog.dismiss();
        // The second press is made with accountType set to 2, after which the invitation is
        // expected to reach the friend.
        repository.userAccount.accountType = 2;
        invite.inviteButton.performClick();
        // 0x51 + " " concatenates an int, so the prefix is "81 ". The notice must also carry the
        // new channel's id.
        await("bob invited", () -> bob.notifications.stream().anyMatch(n -> n.startsWith(0x51 + " ")
                && n.contains("\"ChannelID\":" + rescue.getChannelId())));
    }

    @Test
    public void acceptedInvitationPutsTheChannelInTheList() throws Exception {
        login("bob@standin.test", "bob123", 101, 102);
        repository.userAccount.accountType = 2; // 103 is a paid ("P") channel
        Member dave = other("dave@standin.test", "dave123", 103);
        dave.channels.get(103).invite("bob@standin.test");
        // The awaited status 10 is reached before the invitation is accepted, and status 30 is
        // awaited after it.
        await("invitation", () -> channel(103) != null && channel(103).getStatus() == 10);

        Intent intent = new Intent(app, ChannelDetailActivity.class).putExtra("ChannelID", 103);
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, detail.invitedBottomLayout.getVisibility());
        // The guide text starts with the inviter's display name.
        assertTrue(detail.guideText.getText().toString().startsWith("Dave"));
        detail.acceptButton.performClick();
        assertTrue(detail.isFinishing());
        await("member of 103", () -> channel(103).getStatus() == 30);

        // the list is rebuilt when it opens; other tests of the class may have invited bob to more channels
        ChannelList list = Robolectric.buildActivity(ChannelList.class).setup().get();
        List<String> row = new ArrayList<>();
        // The list is polled until row 103 appears. Only the poll that finds it adds texts, so row
        // holds that one row's texts.
        await("103 listed", () -> {
            for (int i = 0; i < list.adapter.getCount(); i++) {
                if (list.adapter.getItem(i).getChannelId() == 103) row.addAll(texts(list.adapter.getView(i, null, list.channelListView)));
            }
            return !row.isEmpty();
        });
        assertTrue(row.toString(), row.stream().anyMatch(r -> r.contains("Private")));
        // Once accepted, the row no longer shows the invited-to-channel label.
        assertFalse(row.toString(), row.stream().anyMatch(r -> r.contains(list.getString(R.string.InvitedToChannel))));
    }

    @Test
    public void channelDetailsListTheMembers() throws Exception {
        login("alice@standin.test", "alice123", 101);
        // The details are built only after all three members are loaded, so the adapter lists each
        // of them.
        await("members", () -> channel(101).channelUsers.size() == 3);
        // The fully qualified name picks the embedded details screen, because the simple name is
        // not imported in this file.
        Intent intent = new Intent(app, com.lorletra.proptt.embedded.ui.ChannelDetailActivity.class).putExtra("ChannelID", 101);
        com.lorletra.proptt.embedded.ui.ChannelDetailActivity detail =
                Robolectric.buildActivity(com.lorletra.proptt.embedded.ui.ChannelDetailActivity.class, intent).setup().get();
        ChannelUsersAdapter users = detail.userAdapter;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < users.getCount(); i++) {
            // With no parent, each row is inflated alone and only its user-id text is read.
            View row = users.getView(i, null, null);
            names.add(((TextView) row.findViewById(R.id.text_user_id)).getText().toString());
        }
        // the owner first, then the others
        assertEquals("Alice", names.get(0));
        assertEquals(3, names.size());
        assertTrue(names.toString(), names.contains("Bob") && names.contains("Carol"));
    }
}
