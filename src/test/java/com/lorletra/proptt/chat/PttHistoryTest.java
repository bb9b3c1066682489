package com.lorletra.proptt.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ProPttChannelController;
import unnamed.PttContainer2;
import unnamed.PttRepository;

/** A talk on a channel is kept in the PTT history when the floor is released. */
@RunWith(RobolectricTestRunner.class)
public class PttHistoryTest extends TwoUsersTestBase {

    @Test
    public void aTalkIsListedInTheTalkersHistory() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup().get();
        long now = SystemClock.uptimeMillis();
        main.lockLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        await("bob hears alice", () -> bob.lockState == 4);
        await("alice's frames kept", () -> new File(channel.primaryQueue.path).length() > 8);
        main.lockLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        await("floor released", () -> channel.getNormalLockStatus() == 0 && bob.lockState == 0);

        // as the history key opens it: no extras
        PTTHistoryActivity history = Robolectric.buildActivity(PTTHistoryActivity.class,
                new Intent(app, PTTHistoryActivity.class)).setup().get();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < history.pttListView.getAdapter().getCount(); i++) {
            rows.addAll(texts(history.pttListView.getAdapter().getView(i, null, history.pttListView)));
        }
        assertTrue(rows.toString(), rows.stream().anyMatch(text -> text.endsWith("Alice")));
        // the talk's file holds frames before its header: the header's offset (preamble bytes 4-7) is past byte 8
        boolean framesKept = false;
        for (File talk : new File(PttRepository.instance.getHistoryPath()).listFiles()) {
            try (RandomAccessFile file = new RandomAccessFile(talk, "r")) {
                byte[] preamble = new byte[8];
                file.readFully(preamble);
                framesKept |= PttContainer2.bytesToInt(4, preamble) > 8;
            }
        }
        assertTrue("no frames in the talk's file", framesKept);
    }
}
