/*
 * Checks what happens to photos the app's user sends while the server is stopped: their stored
 * rows, the retry and delete controls, and sending once the channel reconnects. Rows are read in
 * two ways. photoStates reads KEY_PICTURESTATE of cell-type 9 rows straight from the chat database
 * as a string of digits. photoRows renders adapter rows that have a retry view. A failed send is
 * asserted as state 2, and a send that reached the other member as state 1.
 */
package com.lorletra.proptt.chat;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Photos bob sends in the embedded (and the phone) chat of channel 101 while the server is gone. */
@RunWith(RobolectricTestRunner.class)
public class FailedPhotoTest extends TwoUsersTestBase {

    /** The chat store holds this test's rows only (the store keeps the context it was opened with). */
    @Before
    public void freshChat() throws Exception {
        TestDevice.clearSingletons(unnamed.ChatDatabase.class);
    }

    /**
     * Opens the embedded chat of channel 101 and drains any result starts queued before the test
     * acts.
     */
    private ChatActivity openChat() throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("channelID", 101)).setup().get();
        await("conversation page", () -> chat.messageInput != null && chat.chatAdapter != null);
        while (shadowOf(chat).getNextStartedActivityForResult() != null) { }
        return chat;
    }

    /** Bob picks a picture for the chat through its control, as the gallery hands it back. */
    private void sendPhoto(Activity chat, View control, String name) throws Exception {
        // Writes a fresh 64x48 JPEG under the caller's name, so two sends use two distinct files.
        File picture = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The control starts the gallery for result, and the picture comes back as ClipData
        // holding one file-provider URI.
        control.performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", androidx.core.content.FileProvider.getUriForFile(app,
                "com.lorletra.proptt.embedded.fileprovider", picture)));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);
    }

    /** The stored picture states of bob's photo rows (cell 9), oldest first. */
    private String photoStates() {
        StringBuilder states = new StringBuilder();
        // Ordered by _id so the digits run oldest first; two failed photos read "22", and no photo
        // rows read as an empty string.
        try (Cursor c = channel(101).chatDb.getReadableDatabase().rawQuery(
                "SELECT KEY_PICTURESTATE FROM chat WHERE KEY_CELL_TYPE = 9 ORDER BY _id", null)) {
            while (c.moveToNext()) {
                states.append(c.getInt(0));
            }
        }
        return states.toString();
    }

    /** The chat's photo rows (cell 9) as the list draws them now. */
    private static java.util.List<View> photoRows(ChatActivity chat) {
        // Lets a second of posted UI work run so the adapter reflects the latest store changes
        // before the rows are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            View row = chat.chatAdapter.getView(i, null, chat.chatListView);
            // Only photo rows have a retry view, so all other rows are skipped.
            if (row != null && row.findViewById(R.id.retry) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void failedPhotosStayFailedDeleteAndSendOnceTheChannelIsBack() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        ChatActivity chat = openChat();
        // The server is stopped and the test waits until the repository reports disconnected, so
        // the next send fails.
        TestDevice.server.stop();
        await("the server is gone", () -> !repository.connected);
        sendPhoto(chat, chat.primaryButtonLayout, "one.jpg");
        // Each send is awaited before the next, so the states grow from "2" to "22".
        await("the first failed", () -> photoStates().equals("2"));
        sendPhoto(chat, chat.primaryButtonLayout, "two.jpg");
        await("both failed", () -> photoStates().equals("22"));

        // reopened, both show failed; the first one's delete takes it off the screen and the store
        ChatActivity again = openChat();
        assertEquals(2, photoRows(again).size());
        assertEquals(View.VISIBLE, photoRows(again).get(0).findViewById(R.id.fail).getVisibility());
        // Deleting the first, older row removes it from the list and from the store, and the other
        // row stays failed as "2".
        photoRows(again).get(0).findViewById(R.id.delete).performClick();
        assertEquals(1, photoRows(again).size());
        assertEquals("2", photoStates());

        // the server is back: the app logs in again and is back in its channel, so the retry sends
        TestDevice.server = StandInServer.start("127.0.0.1", 8088, 0, 0, "stubs/server/seed.json");
        Member alice = other("alice@standin.test", "alice123", 101);
        // Idling the looper on each poll lets the app's reconnect and channel rejoin run until
        // channel 101 is connected again.
        await("back in 101", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return channel(101).connected;
        });
        // Retry on the remaining row resends it: the member gets a 161 notification, the state
        // becomes 1 and the fail mark is hidden.
        photoRows(again).get(0).findViewById(R.id.retry).performClick();
        await("alice gets the photo", () -> alice.notifications.stream().anyMatch(n -> n.startsWith("161 ")));
        await("sent", () -> photoStates().equals("1"));
        assertEquals(View.GONE, photoRows(again).get(0).findViewById(R.id.fail).getVisibility());
    }

    @Test
    public void aPictureThatCannotBeReadDoesNotHoldBackTheNextOne() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        ChatActivity chat = openChat();
        // gone.jpg is never written, so its URI cannot be read; good.jpg is a real picture.
        File gone = new File(app.getExternalFilesDir(null), "gone.jpg");
        File good = new File(app.getExternalFilesDir(null), "good.jpg");
        try (FileOutputStream out = new FileOutputStream(good)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.primaryButtonLayout.performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", androidx.core.content.FileProvider.getUriForFile(app, "com.lorletra.proptt.embedded.fileprovider", gone));
        // Two items in one ClipData, the unreadable one first. The readable one must still be
        // stored and sent as the only photo row, with state "1".
        clip.addItem(new ClipData.Item(androidx.core.content.FileProvider.getUriForFile(app, "com.lorletra.proptt.embedded.fileprovider", good)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);
        await("the readable one is sent", () -> photoStates().equals("1"));
    }

    @Test
    public void aFailedPhotoOfThePhoneChatRetriedAfterItIsReopenedShowsSent() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        // The phone chat is a separate activity class, with its own image control and
        // messageListView.
        Intent open = new Intent(app, com.lorletra.proptt.ui.ChatActivity.class).putExtra("channelID", 101);
        com.lorletra.proptt.ui.ChatActivity chat = Robolectric.buildActivity(com.lorletra.proptt.ui.ChatActivity.class, open).setup().get();
        await("conversation page", () -> chat.chatAdapter != null);
        TestDevice.server.stop();
        await("the server is gone", () -> !repository.connected);
        sendPhoto(chat, chat.imageLayout, "one.jpg");
        await("failed", () -> photoStates().equals("2"));

        // reopened, the photo is a stored row; the server is back and its retry sends it
        com.lorletra.proptt.ui.ChatActivity again = Robolectric.buildActivity(com.lorletra.proptt.ui.ChatActivity.class, open).setup().get();
        await("conversation page", () -> again.chatAdapter != null && again.chatAdapter.getCount() > 0);
        TestDevice.server = StandInServer.start("127.0.0.1", 8088, 0, 0, "stubs/server/seed.json");
        Member alice = other("alice@standin.test", "alice123", 101);
        await("back in 101", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return channel(101).connected;
        });
        // The newest row is the photo's, and its retry view resends it.
        View row = again.chatAdapter.getView(again.chatAdapter.getCount() - 1, null, again.messageListView);
        row.findViewById(R.id.retry).performClick();
        await("alice gets the photo", () -> alice.notifications.stream().anyMatch(n -> n.startsWith("161 ")));
        await("sent", () -> photoStates().equals("1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rendered again after the store changed, because the earlier view was drawn from the old
        // state.
        row = again.chatAdapter.getView(again.chatAdapter.getCount() - 1, null, again.messageListView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row.findViewById(R.id.fail).getVisibility());
    }
}
