package com.lorletra.proptt.chat;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.propttsdk.api.FileChannel;
import com.lorletra.propttsdk.events.FileChannelEvent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChatAdapter;

/** Files in the chats of channel 101: bob is the app's user, alice a member on her own client. */
@RunWith(RobolectricTestRunner.class)
public class FileShareTest extends TwoUsersTestBase {

    private ChatActivity openChat() throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("channelID", 101)).setup().get();
        await("conversation page", () -> chat.messageInput != null && chat.chatAdapter != null);
        while (shadowOf(app).getNextStartedService() != null) { }
        return chat;
    }

    /** The phone chat of 101, as the embedded one. */
    private com.lorletra.proptt.ui.ChatActivity openPhoneChat() throws Exception {
        com.lorletra.proptt.ui.ChatActivity chat = Robolectric.buildActivity(com.lorletra.proptt.ui.ChatActivity.class,
                new Intent(app, com.lorletra.proptt.ui.ChatActivity.class).putExtra("channelID", 101)).setup().get();
        await("conversation page", () -> chat.chatAdapter != null);
        return chat;
    }

    /** The chat's row that shows the text, as the list draws it (a second after the last tap: the rows take one tap a 600 ms). */
    private static View row(Adapter rows, ViewGroup list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = rows.getCount() - 1; i >= 0; i--) {
            View row = rows.getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The texts of the row the list shows for the text, and its icon (the drawable's resource id), as the screen draws them. */
    private static java.util.List<String> shown(android.widget.ListView list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.List<String> texts = texts(list.getChildAt(i));
            if (texts.contains(text)) {
                texts.add("icon " + shadowOf(((android.widget.ImageView) list.getChildAt(i).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
                return texts;
            }
        }
        return java.util.Collections.emptyList();
    }

    /** The running service takes the intent the screen started it with (past the app's own, such as the chat purge). */
    private Intent toService(String action) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!action.equals(intent.getAction()));
        channel(101).attachedService.onStartCommand(intent, 0, 2);
        return intent;
    }

    /** A member's end of a file channel: the id the server gave it and the bytes it received. */
    private static class Transfer implements FileChannelEvent {
        volatile int created;
        volatile long received;
        public void onFileChannelCreated(FileChannel channel, int fileChannelID) { created = fileChannelID; }
        public void onFileChannelStreamStarted(FileChannel channel) { }
        public void onFileChannelStreamStopped(FileChannel channel) { }
        public void onFileChannelStreamCompleted(FileChannel channel) { }
        public void onFileChannelBulkDataCaptured(FileChannel channel, byte[] data, long offset, long length) { }
        public void onFileChannelBulkDataReceived(FileChannel channel, byte[] data, long offset, long length) {
            received += data == null ? 0 : length;
        }
        public void onFileChannelError(FileChannel channel, int errorCode, String message) { }
    }

    /** Alice shares plan.bin in 101; its data goes up when the returned sender starts its stream. */
    private FileChannel share(Member alice, byte[] content) throws Exception {
        File out = new File(app.getCacheDir(), "alice");
        out.mkdirs();
        Files.write(new File(out, "plan.bin").toPath(), content);
        Transfer events = new Transfer();
        FileChannel sender = alice.client.openFileSenderChannel(events);
        sender.createChannel(new JSONObject().put("FileName", "plan.bin").put("FilePath", out.getPath()).toString());
        await("alice's file channel", () -> events.created != 0);
        alice.channels.get(101).shareFile(events.created, "plan.bin", content.length);
        return sender;
    }

    @Test
    public void aFileAliceSharesShowsAsARowWhoseTapDownloadsIt() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        ChatActivity chat = openChat();
        byte[] content = new byte[150000];
        new Random(5).nextBytes(content);
        FileChannel sender = share(alice, content);

        await("the file's row", () -> row(chat.chatAdapter, chat.chatListView, "plan.bin") != null);
        row(chat.chatAdapter, chat.chatListView, "plan.bin").performClick();
        toService("action.file.download");
        sender.startStream();
        File received = new File(app.getExternalFilesDir(null), "FileDownload/plan.bin");
        await("downloaded", () -> received.length() == content.length);
        assertArrayEquals(content, Files.readAllBytes(received.toPath()));
        // done, the row's icon opens the file
        row(chat.chatAdapter, chat.chatListView, "plan.bin").findViewById(R.id.image).performClick();
        assertEquals(received.getPath(), toService("action.file.view").getStringExtra("FilePath"));
    }

    /** Bob attaches the file in the phone chat as the documents picker hands it back; the service sends it. */
    private void attach(com.lorletra.proptt.ui.ChatActivity chat, File file) {
        chat.imageIconLayout.performClick();
        Intent documents = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, documents.getAction());
        shadowOf(chat).receiveResult(documents, android.app.Activity.RESULT_OK, new Intent().setData(
                androidx.core.content.FileProvider.getUriForFile(app, "com.lorletra.proptt.embedded.fileprovider", file)));
        toService("action.file.upload");
    }

    /**
     * A download that waits for data is stopped, in the phone chat and then the embedded one: the retry icon's touch asks, Retry
     * fetches it; the phone chat's row counts what has come while alice's file is partly up, and shows the file when it is all in.
     */
    @Test
    public void theRetryIconOfAStoppedDownloadAsksAndRetriesInBothChats() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        byte[] content = new byte[150000];
        new Random(7).nextBytes(content);
        FileChannel sender = share(alice, content);
        com.lorletra.proptt.ui.ChatActivity phone = openPhoneChat();
        await("the file's row", () -> row(phone.chatAdapter, phone.messageListView, "plan.bin") != null);
        row(phone.chatAdapter, phone.messageListView, "plan.bin").findViewById(R.id.image).performClick();
        toService("action.file.download");
        ChatActivity embedded = openChat();
        Adapter[] rows = {phone.chatAdapter, embedded.chatAdapter};
        ViewGroup[] lists = {phone.messageListView, embedded.chatListView};
        for (int i = 0; i < 2; i++) {
            row(rows[i], lists[i], "plan.bin").findViewById(R.id.image).performClick(); // the stop
            row(rows[i], lists[i], "plan.bin").findViewById(R.id.image).dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            Dialog question = ShadowDialog.getLatestDialog();
            assertEquals("Retry download", ((TextView) question.findViewById(R.id.dialog_title)).getText().toString());
            question.findViewById(R.id.txt_delete_button).performClick();
            assertFalse(question.isShowing());
            toService("action.file.download");
        }
        File plan = new File(app.getCacheDir(), "alice/plan.bin");
        Files.write(plan.toPath(), java.util.Arrays.copyOf(content, 140000)); // alice's sending stops there
        sender.startStream();
        await("the phone row counts what came", () -> shown(phone.messageListView, "plan.bin").contains("Downloading : " + ChatAdapter.formatBytes(140000) + "/" + ChatAdapter.formatBytes(150000)));
        Files.write(plan.toPath(), content);
        sender.startStream();
        File received = new File(app.getExternalFilesDir(null), "FileDownload/plan.bin");
        await("downloaded", () -> received.length() == content.length);
        assertArrayEquals(content, Files.readAllBytes(received.toPath()));
        await("the phone row shows the file", () -> shown(phone.messageListView, "plan.bin").contains("icon " + R.drawable.icon_file));
    }

    /**
     * Bob stops his 32 MB upload on a stalled line: it ends there, his row counts what went up, and
     * the stand-in holds that much and no more (alice fetches what it holds).
     */
    @Test
    public void theStopOfAnUploadEndsItWhereItsRowCounts() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        com.lorletra.proptt.ui.ChatActivity chat = openPhoneChat();
        File file = new File(app.getCacheDir(), "big.bin");
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(file, "rw")) {
            big.setLength(32 << 20);
        }
        // a stalled line: once the first bytes are out, the stand-in takes nothing in while this holds it, so bob's sending waits
        Thread stall = new Thread(() -> {
            try {
                while (repository.userCache.isEmpty()) {
                    Thread.sleep(1);
                }
                synchronized (TestDevice.server) {
                    Thread.sleep(1500);
                }
            } catch (InterruptedException e) {
            }
        });
        stall.start();
        attach(chat, file);
        await("uploading", () -> !repository.userCache.isEmpty());
        // the stop (it waits for the chunk on the line): the row shows what went up
        row(chat.chatAdapter, chat.messageListView, "big.bin").findViewById(R.id.image).performClick();
        long sent = (Long) repository.userCache.values().iterator().next();
        assertTrue(sent < file.length());
        assertTrue(texts(row(chat.chatAdapter, chat.messageListView, "big.bin")).contains(ChatAdapter.formatBytes(sent) + "/32.0MB"));
        assertTrue(repository.uploadMap.isEmpty());

        await("alice is offered the file", () -> alice.notifications.stream().anyMatch(n -> n.contains("big.bin")));
        String notice = alice.notifications.stream().filter(n -> n.contains("big.bin")).findFirst().get();
        Transfer fetched = new Transfer();
        alice.client.openFileReceiverChannel(new JSONObject(notice.substring(4)).getInt("FileChannelID"), "big.bin",
                app.getCacheDir() + "/alice", file.length(), fetched).startStream();
        await("alice has what the stand-in holds", () -> fetched.received == sent);
        Thread.sleep(1000);
        assertEquals(sent, fetched.received);
    }

    @Test
    public void aFileBobSendsFromThePhoneChatShowsAsHisRow() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        com.lorletra.proptt.ui.ChatActivity chat = openPhoneChat();
        File file = new File(app.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "stand-in notes".getBytes());
        attach(chat, file);
        await("alice is offered the file", () -> alice.notifications.stream().anyMatch(n -> n.contains("notes.txt")));
        // his row (his picture) shows the file sent, in the phone chat and in the embedded one
        await("bob's row done", () -> shown(chat.messageListView, "notes.txt").contains("icon " + R.drawable.icon_ok));
        assertTrue(row(chat.chatAdapter, chat.messageListView, "notes.txt").findViewById(R.id.img_sender_profile) != null);
        ChatActivity embedded = openChat();
        assertTrue(texts(row(embedded.chatAdapter, embedded.chatListView, "notes.txt")).contains("14B"));
    }
}
