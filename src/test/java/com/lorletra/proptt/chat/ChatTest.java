/*
 * Runs the embedded chat screen against a running server and a second client, using
 * TwoUsersTestBase's login, slot and member helpers. Most tests log the app's user into channel
 * 101, open the chat with openChat and drive its controls. They then await the other member's
 * received messages or notifications, or read rows back through the chat adapter. Pickers and the
 * upload service are not run by the framework, so the tests take each started intent and feed back
 * a result or start the service themselves. Two tests need no login: one builds the map screen
 * directly, and one seeds an older chat database and reopens it.
 */
package com.lorletra.proptt.chat;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.SendLocationActivity;
import com.lorletra.proptt.ui.MapActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LinkSpan;
import unnamed.ProPttChannelController;

/** The embedded chat of channel 101: bob is the app's user, alice a member on her own client. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends TwoUsersTestBase {

    /**
     * Builds and resumes the chat for the channel id passed in the channelID extra, then waits
     * until its input field and adapter exist.
     */
    private ChatActivity openChat(int channelId) throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("channelID", channelId)).setup().get();
        await("conversation page", () -> chat.messageInput != null && chat.chatAdapter != null);
        // what the login started (the channel list, the service's own commands) is not the chat's
        while (shadowOf(chat).getNextStartedActivityForResult() != null) { }
        // Each call pops one queued intent, so these empty loops run until both queues are empty
        // and later lookups see only what the test caused.
        while (shadowOf(app).getNextStartedService() != null) { }
        return chat;
    }

    /**
     * Renders each adapter position into a fresh view and joins its texts with "|", one string per
     * row, so tests can match on sender and content; texts comes from the base class.
     */
    static List<String> rows(ChatActivity chat) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            rows.add(String.join("|", texts(chat.chatAdapter.getView(i, null, chat.chatListView))));
        }
        return rows;
    }

    @Test
    public void aTypedMessageReachesTheOtherUserAndTheReplyShows() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        ChatActivity chat = openChat(101);

        // Non-blank text enables the send button, and a send clears the input once the message has
        // gone out.
        chat.messageInput.setText("hello alice");
        assertTrue(chat.sendButton.isEnabled());
        chat.sendButton.performClick();
        await("alice got it", () -> alice.messages.contains("hello alice"));
        assertEquals("", chat.messageInput.getText().toString());
        assertTrue(rows(chat).toString(), rows(chat).stream().anyMatch(r -> r.contains("hello alice")));

        // The reply travels the other way, from the member's client into the app's chat list.
        alice.channels.get(101).sendPublicMessage("hi bob");
        await("bob's chat shows the reply", () -> rows(chat).stream().anyMatch(r -> r.contains("hi bob")));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        ChatActivity chat = openChat(101);
        // Row count taken before, which Enter on whitespace must leave unchanged.
        int before = chat.chatAdapter.getCount();

        chat.messageInput.setText("   ");
        assertFalse(chat.sendButton.isEnabled());
        // Enter on blank text is swallowed without sending
        chat.messageInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Runs anything the key event posted before the rows are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, chat.chatAdapter.getCount());
    }

    @Test
    public void aPickedPhotoIsSharedToTheChannel() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        ChatActivity chat = openChat(101);
        // A real 64x48 JPEG in app storage, so the chat has a decodable picture to send.
        File picture = new File(app.getExternalFilesDir(null), "beach.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        chat.primaryButtonLayout.performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // The picker result carries the image as ClipData, the form a multi-select gallery
        // returns, with a URI from the app's file provider.
        picked.setClipData(ClipData.newRawUri("", documentUri(picture)));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);

        await("photo row", () -> rows(chat).size() > 0 && chat.chatAdapter.getCount() > 0);
        // the photo goes out in chunks as the channel's custom messages (one here); alice sends back what she got
        await("alice gets the photo", () -> alice.notifications.stream().anyMatch(n -> n.startsWith("161 ")));
        // Each notification of type 161 has a JSON body after its four-character prefix "161 ".
        // Its Message field is Base64 and decodes to one chunk, which the member resends so the
        // app receives the picture as incoming.
        for (String n : alice.notifications) {
            if (n.startsWith("161 ")) {
                byte[] chunk = android.util.Base64.decode(new org.json.JSONObject(n.substring(4)).getString("Message"), 0);
                alice.channels.get(101).sendPubliceCustomMessage(chunk, chunk.length);
            }
        }
        // bob's app rebuilds it: a received picture row from Alice with its stored file
        await("bob's chat shows alice's photo", () -> rows(chat).stream().anyMatch(r -> r.contains("| Alice|") && r.endsWith(" KB")));
        // The received picture is stored with cell type 10 under the sender's id, and its
        // KEY_IMAGE path must name a non-empty file.
        try (android.database.Cursor row = channel(101).chatDb.getReadableDatabase().rawQuery(
                "SELECT KEY_IMAGE FROM chat WHERE KEY_CELL_TYPE = 10 AND KEY_USERID = ?", new String[]{"alice@standin.test"})) {
            assertTrue(row.moveToFirst());
            assertTrue(new File(row.getString(0)).length() > 0);
        }
    }

    @Test
    public void aSentLocationOpensOnTheMap() throws Exception {
        login("bob@standin.test", "bob123", 101);
        ProPttChannelController channel = openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        ChatActivity chat = openChat(101);
        // The channel's status text is set in the same latitude|longitude form that the map extra
        // uses below.
        channel.statusText = "37.5|127.0";

        // the location button opens the place picker over a blurred chat
        chat.attachButtonLayout.performClick();
        await("place picker", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(SendLocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The place picker is started with request code 1, and its result is returned through that
        // same recorded intent.
        assertEquals(1, pick.requestCode);
        // mapService is set before the picker is built, so the picker sets up with it.
        unnamed.AppSettings.getInstance(app).mapService = 20;
        SendLocationActivity picker = Robolectric.buildActivity(SendLocationActivity.class, pick.intent).setup().get();
        // A confirmed tap picks the point, and the send button then finishes the picker with
        // latitude, longitude and placeType OTHER.
        picker.singleTapConfirmedHelper(new GeoPoint(37.5, 127.0));
        picker.findViewById(R.id.send_location_button).performClick();
        assertTrue(picker.isFinishing());
        Intent place = shadowOf(picker).getResultIntent();
        assertEquals(37.5, place.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("OTHER", place.getStringExtra("placeType"));

        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, place);
        // The outgoing text embeds the place as "{10," followed by latitude:longitude, so 37.5 and
        // 127.0 give "{10,37.5:127.0".
        await("alice got the place", () -> alice.messages.stream().anyMatch(m -> m.contains("{10,37.5:127.0")));

        // the same message from alice shows bob a place link that opens the map there
        String sent = alice.messages.stream().filter(m -> m.contains("{10,")).findFirst().get();
        // Echoing that exact text from the member makes the app show it as a received message
        // carrying a place link.
        alice.channels.get(101).sendPublicMessage(sent);
        await("place link", () -> link(chat) != null);
        TextView text = link(chat);
        // Drains earlier started activities so the next one recorded is the map the link opens.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        ((LinkSpan[]) ((Spanned) text.getText()).getSpans(0, text.length(), LinkSpan.class))[0].onClick(text);
        await("map", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("37.5|127.0", map.getStringExtra("location"));
        // Setting up the map from that intent checks that it opens with the extra.
        Robolectric.buildActivity(MapActivity.class, map).setup();
    }

    @Test
    public void aPlaceSouthAndWestShowsPlainDegreesWithItsHemispheres() {
        // As a place link opens the map, for a place south of the equator and west of Greenwich.
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                new Intent(app, MapActivity.class).putExtra("location", "-33.5|-70.25")).setup().get();
        // Shown as degrees, minutes and seconds with hemisphere letters in place of signs: -33.5
        // gives 33°30'0.0"S (0.5° is 30 minutes) and -70.25 gives 70°15'0.0"W (0.25° is 15
        // minutes), separated by five spaces.
        assertEquals("33\u00b030'0.0\"S     70\u00b015'0.0\"W", map.locationText2.getText().toString());
    }

    @Test
    public void aPickedFileIsSharedToTheChannel() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        ChatActivity chat = openChat(101);
        // Fifteen ASCII bytes are written, so the upload intent must report a FileSize of 15.
        File file = new File(app.getExternalFilesDir(null), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("stand-in report".getBytes());
        }

        chat.locationButtonLayout.performClick();
        Intent documents = shadowOf(chat).getNextStartedActivityForResult().intent;
        // This control opens the documents picker with ACTION_OPEN_DOCUMENT, whose result is a
        // single data URI rather than ClipData.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, documents.getAction());
        shadowOf(chat).receiveResult(documents, Activity.RESULT_OK, new Intent().setData(documentUri(file)));

        // The chat hands the upload to a service by action; the test then starts that service
        // itself with the recorded intent, flags 0 and start id 2.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals("action.file.upload", upload.getAction());
        assertEquals(15L, upload.getLongExtra("FileSize", 0));
        Robolectric.buildService(com.lorletra.proptt.embedded.service.PTTService.class, upload).create().startCommand(0, 2);
        await("alice is offered the file", () -> alice.notifications.stream().anyMatch(n -> n.contains("report.txt")));
    }

    @Test
    public void theChatHistoryOfAnOlderVersionOutlivesTheUpdate() throws Exception {
        // the store as version 6 left it (no file columns yet), one message in it
        android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("chat.db2", 0, null);
        old.execSQL("CREATE TABLE chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, KEY_SERVER_ADDRESS TEXT, KEY_ACCOUNT TEXT,"
                + " KEY_CHANNEL_ID INTEGER, KEY_CELL_TYPE INTEGER, KEY_READ INTEGER, KEY_USERID TEXT, KEY_USERNAME TEXT, KEY_DATE TEXT,"
                + " KEY_MESSAGE TEXT, KEY_IMAGE TEXT, KEY_PICTURESTATE INTEGER, KEY_FILESIZE INTEGER, KEY_IMAGE_POSITION INTEGER,"
                + " KEY_CHANNEL_TYPE INTEGER, KEY_CHATROOM_ID TEXT, KEY_CHATROOM_NAME TEXT, KEY_LOCATION TEXT)");
        old.execSQL("INSERT INTO chat (KEY_ACCOUNT, KEY_MESSAGE) VALUES ('bob@standin.test', 'before the update')");
        // The stored user version is what SQLiteOpenHelper compares with its own version when it
        // decides whether to upgrade.
        old.setVersion(6);
        old.close();
        // Drops the cached store instance so that getInstance opens the file afresh.
        com.lorletra.proptt.TestDevice.clearSingletons(unnamed.ChatDatabase.class);
        // Selecting KEY_FILE_STATUS fails unless the reopened store has that column, and the old
        // message must still be there.
        android.database.Cursor kept = unnamed.ChatDatabase.getInstance(app).queryChat("SELECT KEY_MESSAGE, KEY_FILE_STATUS FROM chat");
        assertTrue(kept.moveToFirst());
        assertEquals("before the update", kept.getString(0));
        kept.close();
    }

    /** As a system picker hands files on: a content URI of the app's file provider (its path cache outlives a test's device). */
    private Uri documentUri(File file) throws Exception {
        // FileProvider keeps a static cache of path strategies keyed by authority; clearing it
        // through reflection makes getUriForFile read this test's app paths again.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        return androidx.core.content.FileProvider.getUriForFile(app, "com.lorletra.proptt.embedded.fileprovider", file);
    }

    /**
     * Scans rows from newest to oldest and returns the first received-message text that carries a
     * LinkSpan, or null while no row has one yet.
     */
    private static TextView link(ChatActivity chat) {
        for (int i = chat.chatAdapter.getCount() - 1; i >= 0; i--) {
            View row = chat.chatAdapter.getView(i, null, chat.chatListView);
            TextView text = row.findViewById(R.id.text_receiver_message);
            if (text != null && text.getText() instanceof Spanned
                    && ((Spanned) text.getText()).getSpans(0, text.length(), LinkSpan.class).length > 0) {
                return text;
            }
        }
        return null;
    }
}
