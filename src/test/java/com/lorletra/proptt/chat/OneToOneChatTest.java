/*
 * Tests one-to-one rooms in the embedded build, with bob logged in on the app and carol on her own
 * client. The first test opens a room from carol's picture in channel 101's chat, sends two
 * messages and waits for her reply in the room. The second test sends a picture too large for one
 * chunk and checks the chunk headers carol receives. The two static helpers decode what carol's
 * client recorded in `notifications`; `privateMessages` is also used by the phone build's test.
 */
package com.lorletra.proptt.chat;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PttContainer2;

/** A one-to-one room opened from a member's picture in the channel chat: bob is the app's user, carol on her own client. */
@RunWith(RobolectricTestRunner.class)
public class OneToOneChatTest extends TwoUsersTestBase {

    /** The private messages a member's client got (0x51/0x72), decoded. */
    static List<String> privateMessages(Member member) {
        // Keeps only notifications starting with the four-character prefix "114 ". `substring(4)`
        // drops that prefix, so the rest must parse as JSON whose "Message" field is Base64
        // without line wraps.
        return member.notifications.stream().filter(n -> n.startsWith("114 ")).map(n -> {
            try {
                return new String(Base64.decode(new JSONObject(n.substring(4)).getString("Message"), Base64.NO_WRAP), "UTF-8");
            } catch (Exception e) {
                // A malformed notification fails the test here rather than being skipped.
                throw new AssertionError(e);
            }
        }).collect(Collectors.toList());
    }

    @Test
    public void aRoomOpenedFromAMembersPictureSendsAndShowsTheReply() throws Exception {
        // carol, a member of 101 and 102 as bob is, joined 101 only before bob's login
        Member carol = other("carol@standin.test", "carol123", 101);
        login("bob@standin.test", "bob123", 101, 102);
        // Both member lists must show carol, even though she had joined only 101 before bob logged
        // in.
        await("both member lists", () -> channel(101).channelUsers.containsKey("carol@standin.test")
                && channel(102).channelUsers.containsKey("carol@standin.test"));
        openOnSlot(3, 101);
        ChatActivity channelChat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("channelID", 101)).setup().get();
        // The activity loads its conversation asynchronously, so the adapter is polled rather than
        // read at once.
        await("conversation page", () -> channelChat.chatAdapter != null);
        carol.channels.get(101).sendPublicMessage("hi all");
        await("carol's row", () -> ChatTest.rows(channelChat).stream().anyMatch(r -> r.contains("hi all")));

        // carol's picture on her row opens her card, whose one-to-one chat opens the room
        int row = ChatTest.rows(channelChat).size() - 1;
        // `getView` with a null convert view builds a fresh row, so the click reaches a new copy
        // of carol's row and opens her card as a dialog.
        channelChat.chatAdapter.getView(row, null, channelChat.chatListView).findViewById(R.id.img_receiver_profile).performClick();
        View oneToOne = ShadowDialog.getLatestDialog().findViewById(R.id.text_one_to_one_chat);
        assertTrue(oneToOne.isEnabled());
        // Drains activities started earlier, so the next `getNextStartedActivity` returns the one
        // started by the one-to-one click.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        oneToOne.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The room is identified by carol's email address.
        assertEquals("carol@standin.test", open.getStringExtra("chatRoomID"));
        ChatActivity room = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        await("room page", () -> room.currentChatRoom != null && room.chatAdapter != null);

        // Sends the two texts one after another through the send button, with the button enabled
        // each time text is present.
        for (String text : new String[]{"first", "second"}) {
            room.messageInput.setText(text);
            assertTrue(room.sendButton.isEnabled());
            room.sendButton.performClick();
        }
        // `containsAll` checks that both arrived but not their order.
        await("carol got both", () -> privateMessages(carol).containsAll(List.of("first", "second")));
        carol.client.sendPrivateMessage("bob@standin.test", "hello bob");
        await("bob's room shows the reply", () -> ChatTest.rows(room).stream().anyMatch(r -> r.contains("hello bob")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoLargerThanAChunkReachesCarolInNumberedChunks() throws Exception {
        Member carol = other("carol@standin.test", "carol123", 101);
        login("bob@standin.test", "bob123", 101);
        carol.client.sendPrivateMessage("bob@standin.test", "send the chart");
        // Carol's incoming message creates her room in the repository, so the room exists before
        // it is opened by `chatRoomID`.
        await("carol's room", () -> repository.chatRooms.containsKey("carol@standin.test"));
        ChatActivity room = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chatRoomID", "carol@standin.test")).setup().get();
        await("room page", () -> room.currentChatRoom != null && room.chatAdapter != null);
        // Drains pending results, so the picker started by the button below is the one read.
        while (shadowOf(room).getNextStartedActivityForResult() != null) { }

        // a grainy picture: its JPEG is larger than one 32767-byte chunk
        int[] pixels = new int[400 * 300];
        Random grain = new Random(7);
        // Every pixel is opaque (alpha byte 0xFF) with random colour bits, and the fixed seed
        // repeats the same noise on every run. The noise compresses poorly, so its 400 × 300 JPEG
        // exceeds one chunk.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | grain.nextInt(0x1000000);
        File picture = new File(app.getExternalFilesDir(null), "chart.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        room.primaryButtonLayout.performClick();
        Intent picker = shadowOf(room).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // `getUriForFile` throws if no provider is declared for this authority, so the string has
        // to be the app's provider authority. The clip label is left empty.
        picked.setClipData(ClipData.newRawUri("", FileProvider.getUriForFile(app, "com.lorletra.proptt.embedded.fileprovider", picture)));
        // Hands the picked clip back to the room as the picker's OK result, which starts the send.
        shadowOf(room).receiveResult(picker, Activity.RESULT_OK, picked);

        // each chunk's header: the photo's sequence, the chunk count, the chunk's number from 1
        await("carol got every chunk", () -> photoChunks(carol).size() > 1
                && photoChunks(carol).size() == PttContainer2.bytesToInt(4, photoChunks(carol).get(0)));
        List<byte[]> chunks = photoChunks(carol);
        for (int i = 0; i < chunks.size(); i++) {
            // The value at offset 8 must run 1, 2, 3 … in arrival order.
            assertEquals(i + 1, PttContainer2.bytesToInt(8, chunks.get(i)));
        }
    }

    /** The photo chunks a member's client got (0xA2), decoded. */
    private static List<byte[]> photoChunks(Member member) {
        return member.notifications.stream().filter(n -> n.startsWith("162 ")).map(n -> {
            try {
                return Base64.decode(new JSONObject(n.substring(4)).getString("Message"), Base64.NO_WRAP);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).collect(Collectors.toList());
    }
}
