/*
 * Covers every way to start a one-to-one PTT: member details, organisation trees, PTT history, the
 * PTT screen's reconnect link, and that channel's chat. Each start is tapped as the user would tap
 * it. joins then finds the partner's invitation, checks the channel is type "1" and in the
 * foreground, and has the partner accept it and join. hears or talks makes the caller take the
 * floor and waits until the partner's lock state reads 4. reused then checks that a second tap
 * starts the PTT screen again with the same foreground channel. started and bobTalksToAlice
 * support the home and history paths.
 */
package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.OrganizeActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.ui.RootActivity;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HomeActivity;
import unnamed.ProPttChannelController;
import unnamed.PttDatabase;
import unnamed.Record;
import unnamed.TreeNode3;

/**
 * A one-to-one PTT from each of its starts: the channel is made, the user invited; once he takes the
 * invitation and joins he hears the caller, and a second call to him reuses the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class OneToOnePttTest extends TwoUsersTestBase {

    @Test
    public void memberRowsCallButtonReachesTheMemberAndThePttScreenShowsTheChannelName() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ChannelDetailActivity detail = openDetails();
        tap(callButtonOf(detail, "bob@standin.test"));
        MainActivity main = GettingIn.next(detail, MainActivity.class);
        ProPttChannelController channel = joins(bob);
        hears(bob, main);
        // the name of the channel shows, and a tap on it opens the channel's details
        assertTrue(main.channelNameText.isShown());
        // The one-to-one channel's name on the PTT screen is the partner's display name.
        assertEquals("Bob", main.channelNameText.getText().toString());
        main.channelNameText.performClick();
        // A tap on the name opens the embedded details for this channel, whose channelId2 is the
        // channel's id.
        assertEquals(channel.getChannelId(), GettingIn.next(main, ChannelDetailActivity.class).channelId2);

        // The same row's call button, tapped again, must not create a second channel.
        tap(callButtonOf(detail, "bob@standin.test"));
        reused(detail, MainActivity.class, channel);
    }

    @Test
    public void organisationTreesPttReachesTheUserWhoShowsOnline() throws Exception {
        Member dave = other("dave@standin.test", "dave123");
        login("alice@standin.test", "alice123", 101);
        // The tree is built only after the group at index 1 lists the partner as a user.
        await("the organisation's users", () -> repository.groupIndexArray.get(1) != null
                && ((TreeNode3) repository.groupIndexArray.get(1)).users.containsKey("dave@standin.test"));
        OrganizeActivity organize = Robolectric.buildActivity(OrganizeActivity.class).setup().get();
        // The organisation view wraps the ListView twice, so two listView fields are followed to
        // reach the one holding rows.
        ListView tree = organize.adapter.listView.listView;
        tree.performItemClick(null, 0, 0);
        ViewGroup row = treeRow(tree, "dave@standin.test");
        // Child 0 of a tree row is the presence icon. Its drawable must come from presence_online
        // before child 2, the PTT control, is tapped.
        assertEquals(R.drawable.presence_online, shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
        tap(row.getChildAt(2));
        MainActivity main = GettingIn.next(organize, MainActivity.class);
        ProPttChannelController channel = joins(dave);
        hears(dave, main);

        tap(treeRow(tree, "dave@standin.test").getChildAt(2));
        reused(organize, MainActivity.class, channel);
    }

    @Test
    public void phoneDrawersTreePttReachesTheUserFromThePhoneHome() throws Exception {
        Member dave = other("dave@standin.test", "dave123");
        HomeActivity home = GettingIn.phoneLogin(app, "alice", "alice123");
        // Pressed before the drawer's tree is read, which is then polled until it has rows.
        home.leftDrawer.recommendButton.performClick();
        ListView tree = home.leftDrawer.orgTree.listView.listView;
        await("the organisation", () -> tree.getAdapter().getCount() > 0);
        tree.performItemClick(null, 0, 0);
        ViewGroup row = treeRow(tree, "dave@standin.test");
        assertEquals(R.drawable.presence_online, shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
        tap(row.getChildAt(2));
        ProPttChannelController channel = joins(dave);
        // On the phone, the new channel goes to a restarted HomeActivity through the
        // ChangeChannelID extra. The default of -1 would fail the comparison.
        assertEquals(channel.getChannelId(), started(home, HomeActivity.class).getIntExtra("ChangeChannelID", -1));
        // The phone home has no lockLayout, so the caller talks through the PTT key path on the
        // foreground channel.
        talks(dave);

        tap(treeRow(tree, "dave@standin.test").getChildAt(2));
        reused(home, HomeActivity.class, channel);
        // On the phone path, the second call restarts the home without finishing the current one.
        assertFalse(home.isFinishing());
    }

    @Test
    public void historysCallButtonReachesTheTalker() throws Exception {
        Member bob = bobTalksToAlice();
        PTTHistoryActivity history = Robolectric.buildActivity(PTTHistoryActivity.class, new Intent(app, PTTHistoryActivity.class)).setup().get();
        ListView talks = history.pttListView;
        await("bob's talk listed", () -> talks.getAdapter().getCount() > 0);
        // Row 0 is the only talk expected in the history, the partner's, and its call button is
        // taken from a fresh view.
        tap(talks.getAdapter().getView(0, null, talks).findViewById(R.id.btn_call));
        MainActivity main = GettingIn.next(history, MainActivity.class);
        ProPttChannelController channel = joins(bob);
        hears(bob, main);

        tap(talks.getAdapter().getView(0, null, talks).findViewById(R.id.btn_call));
        reused(history, MainActivity.class, channel);
    }

    @Test
    public void phoneHistorysCallButtonReachesTheTalkerFromThePhoneHome() throws Exception {
        Member bob = bobTalksToAlice();
        com.lorletra.proptt.ui.PTTHistoryActivity history = Robolectric.buildActivity(com.lorletra.proptt.ui.PTTHistoryActivity.class,
                new Intent(app, com.lorletra.proptt.ui.PTTHistoryActivity.class)).setup().get();
        ListView talks = history.historyListView;
        await("bob's talk listed", () -> talks.getAdapter().getCount() > 0);
        tap(talks.getAdapter().getView(0, null, talks).findViewById(R.id.img_call));
        // Started intents are read until HomeActivity's appears, so reused below sees only the
        // second call's intent.
        started(history, HomeActivity.class);
        ProPttChannelController channel = joins(bob);
        talks(bob);

        tap(talks.getAdapter().getView(0, null, talks).findViewById(R.id.img_call));
        reused(history, HomeActivity.class, channel);
    }

    @Test
    public void pttScreensReconnectLinkInvitesThePartnerToANewChannel() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ChannelDetailActivity detail = openDetails();
        tap(callButtonOf(detail, "bob@standin.test"));
        MainActivity main = GettingIn.next(detail, MainActivity.class);
        ProPttChannelController first = joins(bob);

        // Cleared so joins can match only the invitation the reconnect sends, not the first one.
        bob.notifications.clear();
        main.findViewById(R.id.text_reconnect).performClick();
        MainActivity again = GettingIn.next(main, MainActivity.class);
        // Reference inequality: the reconnect must produce a different controller object from the
        // first channel.
        assertTrue(joins(bob) != first);
        hears(bob, again);
    }

    /** A tap on a control the user sees. */
    @Test
    public void aMessageTypedInTheOneToOneChannelsChatReachesThePartner() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        tap(callButtonOf(openDetails(), "bob@standin.test"));
        ProPttChannelController channel = joins(bob);
        com.lorletra.proptt.embedded.ui.ChatActivity chat = Robolectric.buildActivity(com.lorletra.proptt.embedded.ui.ChatActivity.class,
                new Intent(app, com.lorletra.proptt.embedded.ui.ChatActivity.class).putExtra("channelID", channel.getChannelId())).setup().get();
        await("conversation page", () -> chat.messageInput != null);
        chat.messageInput.setText("hi bob");
        chat.sendButton.performClick();
        await("bob got it", () -> bob.messages.contains("hi bob"));
    }

    private static void tap(View control) {
        // The click counts only if the control is visible and enabled, because performClick would
        // also fire on a hidden or disabled view.
        assertTrue(control.getVisibility() == View.VISIBLE && control.isEnabled());
        control.performClick();
    }

    /**
     * The embedded details of Operations (101), as the PTT screen's channel name opens them, with its
     * members listed, in touch mode, as the user's taps leave the screen.
     */
    private ChannelDetailActivity openDetails() throws Exception {
        await("members", () -> channel(101).channelUsers.size() == 3);
        // Touch mode is set before the screen is built, so it starts in the mode that real taps
        // leave it in.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent(app, ChannelDetailActivity.class).putExtra("ChannelID", 101)).setup().get();
    }

    /** The call button of a member's row, as the list draws it. */
    private static View callButtonOf(ChannelDetailActivity detail, String user) {
        // Finds the member's row by its Record title and returns that row's call button from a
        // freshly drawn view. An AssertionError is thrown if the member is not listed.
        for (int i = 0; i < detail.userAdapter.getCount(); i++) {
            if (((Record) detail.userAdapter.users.get(i)).title.equals(user)) {
                return detail.userAdapter.getView(i, null, detail.userList).findViewById(R.id.img_call);
            }
        }
        throw new AssertionError(user + " not listed");
    }

    /** A user's row of an organisation tree: presence, name, PTT. */
    private static ViewGroup treeRow(ListView tree, String user) throws Exception {
        // A one-element array lets the polling lambda return the row. Rows are matched through the
        // Record in their tag, and the last match is kept.
        ViewGroup[] row = new ViewGroup[1];
        await(user + " in the tree", () -> {
            for (int i = 0; i < tree.getAdapter().getCount(); i++) {
                View view = tree.getAdapter().getView(i, null, tree);
                if (view.getTag() instanceof Record && ((Record) view.getTag()).title.equals(user)) {
                    row[0] = (ViewGroup) view;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The user takes the invitation to the new one-to-one channel and joins it; it is the caller's foreground channel. */
    private ProPttChannelController joins(Member user) throws Exception {
        int[] id = {-1};
        // Captures the digits after "ChannelID":, so {"ChannelID":205,...} yields 205.
        Pattern channelId = Pattern.compile("\"ChannelID\":(\\d+)");
        await("the invitation", () -> {
            for (String notification : user.notifications) {
                Matcher found = channelId.matcher(notification);
                // The prefix 0x51 + " " is "81 ". Only notices that also carry InviterID count,
                // and the last one that matches sets the id.
                if (notification.startsWith(0x51 + " ") && notification.contains("InviterID") && found.find()) {
                    id[0] = Integer.parseInt(found.group(1));
                }
            }
            return id[0] != -1;
        });
        ProPttChannelController channel = channel(id[0]);
        // A one-to-one channel reports type "1", and the caller's repository makes it the
        // foreground channel.
        assertEquals("1", channel.getType());
        assertSame(channel, repository.foregroundChannel);
        user.client.getChannels(); // the list opens each channel, the invited one too
        await("the channel opened", () -> user.channels.containsKey(id[0]));
        // Accepts the invitation and then joins. The wait ends when the client has joined and the
        // caller's channel allows two users.
        user.channels.get(id[0]).acceptInvite("alice@standin.test");
        user.channels.get(id[0]).join();
        await("both joined", () -> user.joined.contains(id[0]) && channel.allowedUserIds.size() == 2);
        return channel;
    }

    /** The caller holds the middle of the PTT screen's talk area: the user hears him. */
    private static void hears(Member user, MainActivity main) throws Exception {
        // Waits until the talk area is enabled, then presses its centre. Down and up share one
        // timestamp, and the up is sent only after the partner hears.
        await("the screen's floor open", () -> main.lockLayout.isEnabled());
        long now = SystemClock.uptimeMillis();
        float x = main.lockLayout.getWidth() / 2f, y = main.lockLayout.getHeight() / 2f;
        main.lockLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        await("the user hears the caller", () -> user.lockState == 4);
        main.lockLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The caller presses the PTT key on the phone, which talks on the foreground channel: the user hears him. */
    private void talks(Member user) throws Exception {
        // Press and release both use 5 and the same foreground channel, so the floor taken here is
        // the one given back.
        RootActivity.handleChannelPressDown(repository.lockMediaProfile, repository.foregroundChannel, 5);
        await("the user hears the caller", () -> user.lockState == 4);
        RootActivity.handleChannelPressUp(5, repository.foregroundChannel);
    }

    /** A second call opens the PTT screen at once on the same channel, made no new one. */
    private void reused(Activity from, Class<? extends Activity> screen, ProPttChannelController channel) {
        // Reads only the next started intent without polling: the second call must start its
        // screen at once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertSame(channel, repository.foregroundChannel);
    }

    /** The intent of the screen the activity started. */
    private static Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent[] started = new Intent[1];
        // Polls the started intents, discarding any that are not the wanted screen, until the
        // wanted one appears.
        await(screen.getSimpleName(), () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Bob talks to alice on Operations (101), so his talk is in alice's PTT history. */
    private Member bobTalksToAlice() throws Exception {
        // The PTT database singleton is cleared, and the microphone switched to real-time, before
        // any member logs in.
        com.lorletra.proptt.TestDevice.clearSingletons(PttDatabase.class);
        com.lorletra.proptt.TestDevice.realTimeMicrophone();
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController operations = openOnSlot(0, 101);
        bob.channels.get(101).lockNormalChannel();
        // Waits until the partner's talk shows as locked status 4 on the caller's side and the
        // recorded file is longer than 8 bytes.
        await("alice hears bob", () -> operations.getNormalLockStatus() == 4 && new File(operations.primaryQueue.path).length() > 8);
        bob.channels.get(101).unlockNormalChannel();
        await("floor released", () -> operations.getNormalLockStatus() == 0);
        // Resets the partner's lock state so a later hears or talks waits for a new 4, not the one
        // from this talk.
        bob.lockState = 0;
        return bob;
    }
}
