package com.lorletra.proptt.chat;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ProPttChannelController;
import unnamed.PttDatabase;

/** A talk on a channel is kept in the PTT history of its talker and its listeners when the floor is released, and plays back. */
@RunWith(RobolectricTestRunner.class)
public class PttHistoryTest extends TwoUsersTestBase {

    /** The history lists this test's talks only; the microphone gives its 16 kHz frames in real time, as a phone's does. */
    @Before
    public void freshHistory() throws Exception {
        com.lorletra.proptt.TestDevice.clearSingletons(PttDatabase.class);
        com.lorletra.proptt.TestDevice.realTimeMicrophone();
    }

    @Test
    public void aTalkIsListedInTheTalkersHistoryAndPlaysBack() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup().get();
        long now = SystemClock.uptimeMillis();
        main.lockLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        await("bob hears alice", () -> bob.lockState == 4);
        await("alice's frames kept", () -> new File(channel.primaryQueue.path).length() > 8);
        Thread.sleep(1500); // a talk that plays back for a while
        main.lockLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        await("floor released", () -> channel.getNormalLockStatus() == 0 && bob.lockState == 0);

        PTTHistoryActivity history = openHistory();
        await("alice's talk listed", () -> rows(history).stream().anyMatch(text -> text.endsWith("Alice")));
        // a tap on the talk plays it: the row's bar moves as the player plays the file's frames
        history.pttListView.performItemClick(history.pttListView.getChildAt(0), 0, 0);
        await("the talk plays", () -> ((ProgressBar) history.pttListView.getChildAt(0)
                .findViewById(R.id.progress_bar_ptt_history)).getProgress() > 0);
        // at its end the row shows the talker's name again in place of the play bar
        await("the talk played to its end", () -> rows(history).stream().anyMatch(text -> text.endsWith("Alice")));
    }

    @Test
    public void aTalkOfAnotherMemberIsListedInTheListenersHistory() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        bob.channels.get(101).lockNormalChannel();
        await("alice hears bob", () -> channel.getNormalLockStatus() == 4 && new File(channel.primaryQueue.path).length() > 8);
        bob.channels.get(101).unlockNormalChannel();
        await("floor released", () -> channel.getNormalLockStatus() == 0);

        PTTHistoryActivity history = openHistory();
        await("bob's talk listed", () -> rows(history).stream().anyMatch(text -> text.endsWith("Bob")));
        // the talk's file holds the frames alice's app received before its header: the header's offset (preamble bytes 4-7) is past byte 8
        try (RandomAccessFile talk = new RandomAccessFile(channel.primaryQueue.path, "r")) {
            talk.readInt();
            assertTrue("no frames in the talk's file", talk.readInt() > 8);
        }
    }

    @Test
    public void aTalkWhoseFileIsGoneDoesNotPlayAfterATalkPlayed() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        bob.channels.get(101).lockNormalChannel();
        await("alice hears bob", () -> channel.getNormalLockStatus() == 4 && new File(channel.primaryQueue.path).length() > 8);
        Thread.sleep(1000); // a talk that plays back for a while
        bob.channels.get(101).unlockNormalChannel();
        await("floor released", () -> channel.getNormalLockStatus() == 0);
        String talk = channel.primaryQueue.path;

        PTTHistoryActivity history = openHistory();
        await("bob's talk listed", () -> rows(history).stream().anyMatch(text -> text.endsWith("Bob")));
        history.pttListView.performItemClick(history.pttListView.getChildAt(0), 0, 0);
        await("the talk plays", () -> history.playerController.playerState == 3);
        // its file is gone (deleted with its day); a tap on its row again plays nothing
        assertTrue(new File(talk).delete());
        history.pttListView.performItemClick(history.pttListView.getChildAt(0), 0, 0);
        Thread.sleep(500);
        assertEquals("nothing plays", 1, history.playerController.playerState);
    }

    @Test
    public void aTalkOfAUserNoLongerAmongTheKnownMembersIsListedWithItsName() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        bob.channels.get(101).lockNormalChannel();
        await("alice hears bob", () -> channel.getNormalLockStatus() == 4);
        bob.channels.get(101).unlockNormalChannel();
        await("floor released", () -> channel.getNormalLockStatus() == 0);
        // as once bob has left the app's channels and the app has started again
        repository.channelSpeakers.remove("bob@standin.test");

        PTTHistoryActivity history = openHistory();
        await("bob's talk listed", () -> rows(history).stream().anyMatch(text -> text.endsWith("Bob")));
    }

    @Test
    public void markAllDayHidesTheUnreadBadge() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        bob.channels.get(101).lockNormalChannel();
        await("alice hears bob", () -> channel.getNormalLockStatus() == 4);
        bob.channels.get(101).unlockNormalChannel();
        await("floor released", () -> channel.getNormalLockStatus() == 0);

        PTTHistoryActivity history = openHistory();
        await("bob's talk listed", () -> rows(history).stream().anyMatch(text -> text.endsWith("Bob")));
        assertEquals("1", history.badgeCountText.getText().toString());
        history.moreButton.performClick();
        ListView more = history.moreDialog.findViewById(R.id.more_list);
        more.performItemClick(null, 0, 0);
        assertEquals(android.view.View.INVISIBLE, history.badgeCountText.getVisibility());
    }

    @Test
    public void talksOnTwoChannelsAreListedByChannelNewestFirstAndOneOfThemPlaysBack() throws Exception {
        talksOnOperationsAndField();
        PTTHistoryActivity history = openHistory();
        // the rooms, the channel with the latest talk first
        await("both channels listed", () -> history.roomListAdapter.getCount() == 2);
        assertTrue(texts(history.roomListAdapter.getView(0, null, history.secondaryList)).stream().anyMatch(text -> text.endsWith("]Field")));
        assertTrue(texts(history.roomListAdapter.getView(1, null, history.secondaryList)).stream().anyMatch(text -> text.endsWith("]Operations")));
        // a tap on Operations lists its talk; a tap on the talk plays it
        history.secondaryList.performItemClick(null, 1, 0);
        await("carol's talk on Operations listed", () -> rows(history).stream().anyMatch(text -> text.endsWith("Carol")));
        // the picked channel's own list is laid out on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        int talk = 0;
        while (!texts(history.pttListView.getAdapter().getView(talk, null, history.pttListView)).stream().anyMatch(text -> text.endsWith("Carol"))) {
            talk++;
        }
        final int row = talk;
        history.pttListView.performItemClick(history.pttListView.getChildAt(row), row, 0);
        await("the talk plays", () -> ((ProgressBar) history.pttListView.getChildAt(row)
                .findViewById(R.id.progress_bar_ptt_history)).getProgress() > 0);
    }

    @Test
    public void thePhoneHistoryListsTheTalksOfBothChannelsAndPlaysOneBack() throws Exception {
        talksOnOperationsAndField();
        // left at once, before its pages are laid out
        Robolectric.buildActivity(com.lorletra.proptt.ui.PTTHistoryActivity.class,
                new Intent(app, com.lorletra.proptt.ui.PTTHistoryActivity.class)).create().start().resume().pause().stop().destroy();
        // as the history key opens it from any screen
        com.lorletra.proptt.ui.PTTHistoryActivity history = Robolectric.buildActivity(com.lorletra.proptt.ui.PTTHistoryActivity.class,
                new Intent(app, com.lorletra.proptt.ui.PTTHistoryActivity.class)).setup().get();
        await("both channels listed", () -> history.pttListAdapter.getCount() == 2);
        List<String> talks = new ArrayList<>();
        for (int i = 0; i < history.historyAdapter.getCount(); i++) {
            talks.add(String.join("|", texts(history.historyAdapter.getView(i, null, history.historyListView))));
        }
        assertTrue(talks.toString(), talks.stream().anyMatch(row -> row.contains("Operations") && row.contains("Carol")));
        assertTrue(talks.toString(), talks.stream().anyMatch(row -> row.contains("Field") && row.contains("Carol")));
        int last = talks.size() - 1;
        while (!talks.get(last).contains("Carol")) {
            last--;
        }
        history.historyListView.performItemClick(null, last, 0);
        // the played time counts up as the player plays; the screen's updates are run one by one, as the player posts them while it plays
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (history.totalTimeText.getText().toString().equals("00:00")) {
            assertTrue("the talk plays", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
        }
    }

    /** Bob's app is in Operations (101) and Field (102); carol, whose heartbeats put her at 37.5:127.0, talks on Operations, then on Field. */
    private void talksOnOperationsAndField() throws Exception {
        Member carol = other("carol@standin.test", "carol123", 101, 102);
        carol.client.setLocationManager(new com.lorletra.propttsdk.api.ILocationManager() {
            public int getLMType() { return 30; }
            public String getLMValue() { return "37.5:127.0"; }
            public String getLMLatitude() { return ""; }
            public String getLMLongitude() { return ""; }
        });
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        carol.client.setUseLocation(true);
        carol.client.sendLocationToServer();
        login("bob@standin.test", "bob123", 101, 102);
        for (ProPttChannelController channel : new ProPttChannelController[] {openOnSlot(0, 101), openOnSlot(1, 102)}) {
            carol.channels.get(channel.getChannelId()).lockNormalChannel();
            await("bob hears carol", () -> channel.getNormalLockStatus() == 4 && new File(channel.primaryQueue.path).length() > 8);
            Thread.sleep(2000); // talks that play back for a while, and a second apart
            carol.channels.get(channel.getChannelId()).unlockNormalChannel();
            await("floor released", () -> channel.getNormalLockStatus() == 0);
        }
    }

    @Test
    public void aPickedChannelListsOnlyItsTalksAndATalksPlaceOpensTheMap() throws Exception {
        talksOnOperationsAndField();
        PTTHistoryActivity history = openHistory();
        await("both channels listed", () -> history.roomListAdapter.getCount() == 2);
        await("both talks listed", () -> rows(history).stream().filter(text -> text.endsWith("Carol")).count() == 2);
        // Field, the first room: its one talk
        history.secondaryList.performItemClick(null, 0, 0);
        await("Field's talk only", () -> rows(history).stream().filter(text -> text.endsWith("Carol")).count() == 1);
        int talk = 0;
        while (!texts(history.pttListView.getAdapter().getView(talk, null, history.pttListView)).stream().anyMatch(text -> text.endsWith("Carol"))) {
            talk++;
        }
        android.view.View place = history.pttListView.getAdapter().getView(talk, null, history.pttListView).findViewById(R.id.btn_location);
        assertEquals(android.view.View.VISIBLE, place.getVisibility());
        place.performClick();
        Intent[] map = new Intent[1];
        await("the map", () -> (map[0] = shadowOf(history).getNextStartedActivity()) != null
                && map[0].getComponent().getClassName().equals(com.lorletra.proptt.ui.MapActivity.class.getName()));
        assertEquals("37.5|127.0", map[0].getStringExtra("location"));
    }

    /** As the history key opens it: no extras. */
    private PTTHistoryActivity openHistory() {
        return Robolectric.buildActivity(PTTHistoryActivity.class, new Intent(app, PTTHistoryActivity.class)).setup().get();
    }

    private static List<String> rows(PTTHistoryActivity history) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < history.pttListView.getAdapter().getCount(); i++) {
            rows.addAll(texts(history.pttListView.getAdapter().getView(i, null, history.pttListView)));
        }
        return rows;
    }
}
