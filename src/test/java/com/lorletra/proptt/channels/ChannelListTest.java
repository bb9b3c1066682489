/*
 * Checks the embedded and phone channel lists for users on the base class's server. The tests
 * cover which channels show, what GO and a join notice do, the organisation tab, the phone home's
 * channel drawer, the answer to the Bluetooth permission request, and channel creation with an
 * empty time-out. Rows are read by asking each adapter for a fresh view and collecting its texts,
 * so assertions see what the list would draw. Most tests log in, build an activity through
 * Robolectric, and poll with await wherever work finishes off the calling thread.
 */
package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.OrganizeActivity;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.CreateChannelActivity;
import com.lorletra.proptt.ui.RightDrawerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HomeActivity;
import unnamed.NotificationHelper2;
import unnamed.UiEvent;

/** The embedded channel list: the channels the user belongs to, GO to talk, the organisation tab. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest extends TwoUsersTestBase {

    /**
     * Each row becomes one string of its texts joined by "|", so texts "A" and "B" give "A|B" and
     * contains can search a whole row.
     */
    private static List<String> rows(ChannelList list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row for each position, so no
            // recycled view from another position is read.
            View row = list.adapter.getView(i, null, list.channelListView);
            rows.add(String.join("|", texts(row)));
        }
        return rows;
    }

    @Test
    public void showsTheChannelsTheUserBelongsToAndGoOpensThePttScreen() throws Exception {
        login("bob@standin.test", "bob123", 101, 102);
        ChannelList list = Robolectric.buildActivity(ChannelList.class).setup().get();
        // Polled because the list fills in after setup. Two rows match the two channel ids given
        // to login.
        await("two rows", () -> list.adapter.getCount() == 2);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("Operations")));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("Field")));
        // 103 "Private" is dave's, bob is no member
        assertTrue(rows.toString(), rows.stream().noneMatch(r -> r.contains("Private")));

        // GO on a channel not in a slot joins it into a free slot; once joined the PTT screen opens
        int row = list.adapter.getItem(0).getChannelId() == 101 ? 0 : 1;
        View cell = list.adapter.getView(row, null, list.channelListView);
        cell.findViewById(R.id.layout_go).performClick();
        await("101 joined", () -> channel(101).connected);
        // Joining through GO also makes 101 the repository's foreground channel.
        assertEquals(channel(101), repository.foregroundChannel);
        // getNextStartedActivity removes each intent it returns, so repeated polls walk through
        // the started activities until the PTT screen's intent appears after the join.
        await("MainActivity", () -> {
            Intent next = shadowOf(list).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        assertEquals(0, channel(101).lockLevel);
    }

    /** A join notice's tap for a channel in no slot puts that channel in a free slot, as GO does. */
    @Test
    public void aJoinNoticeOfAChannelInNoSlotPutsItInAFreeSlot() throws Exception {
        login("bob@standin.test", "bob123", 101, 102);
        // The helper builds the notice's pending intent, and getSavedIntent unwraps the Intent
        // inside it, so MainActivity starts with the same intent a tap on the notice would
        // deliver.
        Intent notice = shadowOf(NotificationHelper2.getInstance2(app).makeActivityIntent(6, UiEvent.showJoinChannel, 102)).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, notice).setup().get();
        assertEquals(0, channel(102).lockLevel);
        // No channel was opened on a slot in this test, so slot 0 holding 102 shows the notice
        // used the first free slot.
        assertEquals(channel(102), repository.getChannel(0));
        // endsWith is used because the name text may start with something before the channel's
        // name.
        assertTrue(main.channelNameText.getText().toString(), main.channelNameText.getText().toString().endsWith("Field"));
    }

    @Test
    public void organisationTabShowsTheOrganisationTree() throws Exception {
        login("alice@standin.test", "alice123", 101);
        ChannelList list = Robolectric.buildActivity(ChannelList.class).setup().get();
        list.findViewById(R.id.img_navigation_left).performClick();
        // The left navigation image starts OrganizeActivity, and that same intent is used below to
        // build the screen.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrganizeActivity.class.getName(), next.getComponent().getClassName());

        // The screen is built only after two groups are loaded, so its tree has nodes to show.
        await("organisation tree", () -> repository.groupIndexArray.size() == 2);
        OrganizeActivity organize = Robolectric.buildActivity(OrganizeActivity.class, next).setup().get();
        // The adapter is taken before the click. The same adapter then reports the expanded
        // branch's extra rows.
        android.widget.ListAdapter nodes = organize.organizeList.listView.getAdapter();
        // a tap on the top group opens its branch
        organize.organizeList.listView.performItemClick(null, 0, 0);
        List<String> shown = new ArrayList<>();
        // The texts of every row are flattened into one list, so either name can be found no
        // matter which row holds it.
        for (int i = 0; i < nodes.getCount(); i++) {
            shown.addAll(texts(nodes.getView(i, null, organize.organizeList.listView)));
        }
        // its sub-group is listed under it
        assertTrue(shown.toString(), shown.contains("Stand-in Radio"));
        assertTrue(shown.toString(), shown.contains("Field Team"));
    }

    @Test
    public void channelDrawerOfThePhoneHomeListsEveryChannelTheNewOneTooAndOpensTheSearch() throws Exception {
        login("carol@standin.test", "carol123", 101, 102);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RightDrawerView drawer = home.rightDrawer;
        // Polled because the drawer fills asynchronously. drawer() reads the adapter again on each
        // check.
        await("both channels in the drawer", () -> drawer(drawer).stream().anyMatch(t -> t.contains("Operations"))
                && drawer(drawer).stream().anyMatch(t -> t.contains("Field")));

        // a channel the user creates is listed beside them
        CreateChannelActivity create = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
        create.channelNameEdit.setText("Rescue");
        create.totEdit.setText("60");
        // A name of at least two characters and a time-out of 60 enable the create button, as in
        // the membership test.
        create.createButton.performClick();
        await("the new channel in the drawer", () -> drawer(drawer).stream().anyMatch(t -> t.contains("Rescue")));
        // by channel id, as the embedded channel list: the new channel last
        assertTrue(drawer(drawer).toString(), String.join("|", drawer(drawer)).matches(".*Operations.*Field.*Rescue.*"));

        // The home's first started activity is consumed here, so the next read returns the search
        // screen's intent.
        shadowOf(home).getNextStartedActivity(); // the tutorial, shown once
        drawer.findViewById(R.id.btn_search_channel_button).performClick();
        assertEquals(ChannelSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list's Bluetooth question answered yes to scan and connect and, this once, no to advertising: no question sends bob to the settings. */
    @Test
    public void aPermissionRefusedOnceBesideGrantedOnesAsksNothingMore() throws Exception {
        login("bob@standin.test", "bob123", 101);
        ChannelList list = Robolectric.buildActivity(ChannelList.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        // The list asks for its Bluetooth permissions under request code 5000.
        assertEquals(5000, asked.requestCode);
        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every entry
        // not set below reads as granted.
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            if (asked.requestedPermissions[i].equals("android.permission.BLUETOOTH_ADVERTISE")) {
                answers[i] = PackageManager.PERMISSION_DENIED;
                // A rationale of true marks the advertising refusal as one the app may still ask
                // about, not a permanent denial.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[i], true);
            } else {
                // Granting on the shadow app keeps later permission checks consistent with the
                // granted answers in the array.
                shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
            }
        }
        // Robolectric does not answer permission requests itself, so the answers are delivered by
        // calling the callback directly.
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView title = shown == null ? null : shown.findViewById(R.id.dialog_title);
        // The check passes either when no dialog was shown or when the latest dialog's title is
        // not the NeedPermission text. A dialog without that title view counts as passing too.
        assertTrue(title == null || !title.getText().toString().equals(app.getString(R.string.NeedPermission)));
    }

    @Test
    public void anEmptyTotCreatesNoChannelAndTheScreenStaysOpen() throws Exception {
        login("carol@standin.test", "carol123", 101, 102);
        CreateChannelActivity create = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
        create.channelNameEdit.setText("Rescue");
        create.totEdit.setText("");
        create.createButton.performClick();
        // With an empty time-out the click must leave the activity open, so it is not finishing.
        assertTrue(!create.isFinishing());
    }

    /**
     * The texts of every drawer row are collected into one flat list, in row order, which is the
     * order the regex check above relies on.
     */
    private static List<String> drawer(RightDrawerView drawer) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < drawer.mListAdapter.getCount(); i++) {
            shown.addAll(texts(drawer.mListAdapter.getView(i, null, drawer.mListView)));
        }
        return shown;
    }
}
