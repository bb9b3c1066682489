package com.lorletra.proptt.chat;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

/** Files in the embedded chat of channel 101: bob is the app's user, alice a member on her own client. */
@RunWith(RobolectricTestRunner.class)
public class FileShareTest extends TwoUsersTestBase {

    private ChatActivity openChat() throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("channelID", 101)).setup().get();
        await("conversation page", () -> chat.messageInput != null && chat.chatAdapter != null);
        while (shadowOf(app).getNextStartedService() != null) { }
        return chat;
    }

    /** The chat's row that shows the text, as the list draws it (a second after the last tap: the rows take one tap a 600 ms). */
    private static View row(ChatActivity chat, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = chat.chatAdapter.getCount() - 1; i >= 0; i--) {
            View row = chat.chatAdapter.getView(i, null, chat.chatListView);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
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

    @Test
    public void aFileAliceSharesShowsAsARowWhoseTapDownloadsIt() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        ChatActivity chat = openChat();
        byte[] content = new byte[150000];
        new Random(5).nextBytes(content);
        File out = new File(app.getCacheDir(), "alice");
        out.mkdirs();
        Files.write(new File(out, "plan.bin").toPath(), content);
        int[] created = new int[1];
        FileChannel sender = alice.client.openFileSenderChannel(new FileChannelEvent() {
            public void onFileChannelCreated(FileChannel channel, int fileChannelID) { created[0] = fileChannelID; }
            public void onFileChannelStreamStarted(FileChannel channel) { }
            public void onFileChannelStreamStopped(FileChannel channel) { }
            public void onFileChannelStreamCompleted(FileChannel channel) { }
            public void onFileChannelBulkDataCaptured(FileChannel channel, byte[] data, long offset, long length) { }
            public void onFileChannelBulkDataReceived(FileChannel channel, byte[] data, long offset, long length) { }
            public void onFileChannelError(FileChannel channel, int errorCode, String message) { }
        });
        sender.createChannel(new JSONObject().put("FileName", "plan.bin").put("FilePath", out.getPath()).toString());
        await("alice's file channel", () -> created[0] != 0);
        alice.channels.get(101).shareFile(created[0], "plan.bin", content.length);

        await("the file's row", () -> row(chat, "plan.bin") != null);
        row(chat, "plan.bin").performClick();
        toService("action.file.download");
        sender.startStream();
        File received = new File(app.getExternalFilesDir(null), "FileDownload/plan.bin");
        await("downloaded", () -> received.length() == content.length);
        assertArrayEquals(content, Files.readAllBytes(received.toPath()));
        // done, the row's icon opens the file
        row(chat, "plan.bin").findViewById(R.id.image).performClick();
        assertEquals(received.getPath(), toService("action.file.view").getStringExtra("FilePath"));
    }

    @Test
    public void aFileBobSendsFromThePhoneChatShowsAsHisRow() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        com.lorletra.proptt.ui.ChatActivity chat = Robolectric.buildActivity(com.lorletra.proptt.ui.ChatActivity.class,
                new Intent(app, com.lorletra.proptt.ui.ChatActivity.class).putExtra("channelID", 101)).setup().get();
        await("conversation page", () -> chat.chatAdapter != null);
        File file = new File(app.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "stand-in notes".getBytes());

        chat.imageIconLayout.performClick();
        Intent documents = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, documents.getAction());
        shadowOf(chat).receiveResult(documents, android.app.Activity.RESULT_OK, new Intent().setData(
                androidx.core.content.FileProvider.getUriForFile(app, "com.lorletra.proptt.embedded.fileprovider", file)));
        toService("action.file.upload");
        await("alice is offered the file", () -> alice.notifications.stream().anyMatch(n -> n.contains("notes.txt")));
        await("bob's row", () -> {
            for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
                View row = chat.chatAdapter.getView(i, null, chat.messageListView);
                if (texts(row).contains("notes.txt") && row.findViewById(R.id.img_sender_profile) != null) {
                    return true;
                }
            }
            return false;
        });
    }
}
