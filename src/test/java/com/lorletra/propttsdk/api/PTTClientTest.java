/*
 * Runs PTTClient end to end against one StandInServer on loopback, started once and shared by
 * every test in the class. Each SDK callback becomes one text line on an Events queue. await()
 * pumps the Robolectric main looper and matches those lines by prefix. Two-client tests give the
 * second client its own context so that each gets its own controller. Other tests reach into
 * AudioRenderer, FileHistoryManager, NetworkController and AppContext2 to check playback, file
 * sharing, framing, sequence wrapping and response routing directly.
 */
package com.lorletra.propttsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.lorletra.proptt.MemberEvents;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.events.FileChannelEvent;
import com.lorletra.propttsdk.events.IAudioManagerEvent;
import com.lorletra.propttsdk.media.player.AudioPlayer;
import com.lorletra.propttsdk.media.player.OnAudioPlayDelegate;
import com.lorletra.propttsdk.utils.Util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

/** The SDK's jobs through PTTClient, against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PTTClientTest {
    /**
     * Static and shared by every test, so whatever the server keeps from one test is still there
     * in the next.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The seed supplies the accounts and channels the tests rely on, such as users alice, bob
        // and carol and channels 101 and 102.
        server = StandInServer.start("127.0.0.1", 0, 0, 0, "stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Every event of a client and of its channels, as one line each. */
    static final class Events extends MemberEvents implements FileChannelEvent {
        /**
         * Unbounded, and filled from whichever thread the SDK calls back on. await() is its only
         * reader, so lines are seen in arrival order.
         */
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        /**
         * Set by onChannelOpened and read by join() right after "opened" is awaited.
         */
        PTTChannel channel;

        public void onProvisioned(String provision) { lines.add("provisioned"); }
        public void onConnected(String response) { lines.add("connected"); }
        public void onDisconnected(int reason) { lines.add("disconnected " + reason); }
        public void onError(int errorCode, String message) { lines.add("error " + errorCode); }
        /**
         * Tests match this layout by prefix, e.g. "response 23 false" for a successful channel
         * list.
         */
        public void onResponse(int command, int sequence, boolean failed, String response) { lines.add("response " + command + " " + failed + " " + response); }
        public void onNotification(int command, String notification) { lines.add("notification " + command + " " + notification); }
        /**
         * The field is written before the line is queued, so once await() returns "opened ..." the
         * channel is already set.
         */
        public void onChannelOpened(PTTChannel opened) { channel = opened; lines.add("opened " + opened.getChannelID()); }
        public void onPTTChannelStatusChanged(PTTChannel ch, int status) { lines.add("status " + status); }
        public void onPTTChannelLockStateChanged(PTTChannel ch, int lockType, int state, String lockerID, String lockerName) { lines.add("lock " + state + " " + lockerID); }
        public void onPTTChannelMessage(PTTChannel ch, int msgID, String senderID, String senderName, String receiverID, String message) { lines.add("message " + senderID + " " + message); }
        public void onPTTChannelResponse(PTTChannel ch, int command, int sequence, boolean failed, String response) { lines.add("channel " + command + " " + failed + " " + response); }
        public void onPTTChannelError(PTTChannel ch, int errorCode, String message) { lines.add("channel error " + errorCode); }
        public void onFileChannelCreated(FileChannel ch, int fileChannelID) { lines.add("file created " + fileChannelID); }
        public void onFileChannelStreamStarted(FileChannel ch) { }
        public void onFileChannelStreamStopped(FileChannel ch) { lines.add("file stopped"); }
        public void onFileChannelStreamCompleted(FileChannel ch) { lines.add("file completed"); }
        /**
         * Per-chunk data and stream start add no line, so await("file ") only sees created,
         * stopped, completed and error lines.
         */
        public void onFileChannelBulkDataCaptured(FileChannel ch, byte[] data, long offset, long length) { }
        public void onFileChannelBulkDataReceived(FileChannel ch, byte[] data, long offset, long length) { }
        public void onFileChannelError(FileChannel ch, int errorCode, String message) { lines.add("file error " + errorCode + " " + message); }

        /** Waits (running the main looper) for the first line starting with prefix; earlier lines are dropped. */
        String await(String prefix) throws InterruptedException {
            // Waits ten seconds at most. Each pass idles the looper and then polls for 20 ms, so
            // events are checked about every 20 ms.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                // Robolectric runs tasks posted to the main looper only when the test idles it.
                // Without this, callbacks delivered on the main thread would never arrive.
                shadowOf(Looper.getMainLooper()).idle();
                String line = lines.poll(20, TimeUnit.MILLISECONDS);
                // Lines that do not match are dropped for good. A test must therefore await events
                // in arrival order, because awaiting a later one first discards the earlier one.
                if (line != null && line.startsWith(prefix)) return line;
            }
            throw new AssertionError("no event " + prefix);
        }
    }

    /** A context of its own, so that a second client gets its own controller in this process. */
    private static Context secondContext() {
        // Returning the wrapper itself from getApplicationContext() means code that resolves its
        // controller from the application context sees a context other than the application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
    }

    /**
     * connect() returns before any outcome. The result arrives later as a "connected" or
     * "disconnected <reason>" line on the returned Events.
     */
    private static Events login(PTTClient client, String user, String password) throws Exception {
        Events events = new Events();
        client.setTCPOnlyEnabled(true);
        // The password is sent as its SHA-512 hash, and the HTTP port comes from the running
        // server.
        client.connect("127.0.0.1", server.httpPort(), false, user, Util.sha512(password), "", "", 0, 0, 0, "", events);
        return events;
    }

    /**
     * The steps run in order: channel list, then open 101, then join. The first status line after
     * join must be 30.
     */
    private static PTTChannel join(PTTClient client, Events events) throws Exception {
        client.getChannels();
        events.await("response 23 false");
        client.openPTTChannel(101, events);
        events.await("opened 101");
        events.channel.join();
        assertEquals("status 30", events.await("status"));
        return events.channel;
    }

    @Test
    public void logsInAndGetsTheChannelList() throws Exception {
        PTTClient client = new PTTClient(RuntimeEnvironment.getApplication());
        Events events = login(client, "carol@standin.test", "carol123");
        events.await("connected");
        client.getChannels();
        String channels = events.await("response 23 false");
        // The whole response is the assertion message, so a failure shows what the server listed.
        assertTrue(channels, channels.contains("\"ChannelID\":101") && channels.contains("\"ChannelID\":102"));
        client.openPTTChannel(101, events);
        events.await("opened 101");
        events.channel.join();
        assertEquals("status 30", events.await("status"));
        // Here a requested disconnect is reported as reason 6, while the refused login below gets
        // 5.
        client.disconnect(false);
        assertEquals("disconnected 6", events.await("disconnected"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Events events = login(new PTTClient(secondContext()), "dave@standin.test", "wrong");
        assertEquals("disconnected 5", events.await("disconnected"));
    }

    @Test
    public void floorAudioAndChatReachTheOtherClient() throws Exception {
        // Both permissions are granted on the shared application before either client is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        PTTClient alice = new PTTClient(RuntimeEnvironment.getApplication());
        PTTClient bob = new PTTClient(secondContext());
        Events aliceEvents = login(alice, "alice@standin.test", "alice123");
        Events bobEvents = login(bob, "bob@standin.test", "bob123");
        aliceEvents.await("connected");
        bobEvents.await("connected");
        // Both clients must be in channel 101 before Alice locks it, so that Bob receives the lock
        // notice and the audio.
        PTTChannel aliceChannel = join(alice, aliceEvents);
        join(bob, bobEvents);

        // Alice talks from a source of her own: 20 ms frames of a 16 kHz tone.
        aliceChannel.setAudioManager(new IAudioManager() {
            IAudioManagerEvent handler;
            // volatile so that the worker thread sees stop() clear it.
            volatile boolean running;

            public int configure(int sampleRate, int channelCount, int bitsPerSample) { return 0; }
            public int setEventHandler(IAudioManagerEvent event) { handler = event; return 0; }
            public int start() {
                running = true;
                new Thread(() -> {
                    // 640 bytes are 320 16-bit samples, which is 20 ms at 16 kHz mono. Only the
                    // high byte of each sample is set, with amplitude 40, and i/8.0 advances 0.25
                    // rad per sample.
                    byte[] frame = new byte[640];
                    for (int i = 0; i < frame.length; i += 2) frame[i + 1] = (byte) (40 * Math.sin(i / 8.0));
                    // At most 200 frames, about four seconds, stamped t*20 ms, and fewer if stop()
                    // runs first.
                    for (long t = 0; running && t < 200; t++) {
                        // Each frame is cloned so that a handler keeping the buffer never sees it
                        // overwritten.
                        handler.onRead(this, frame.clone(), frame.length, t * 20);
                        try { Thread.sleep(20); } catch (InterruptedException e) { return; }
                    }
                }).start();
                return 0;
            }
            public int stop() { running = false; return 0; }
        });
        aliceChannel.lockNormalChannel();
        // Alice's own lock shows state 3 and Bob sees state 4, both naming Alice as locker.
        assertEquals("lock 3 alice@standin.test", aliceEvents.await("lock"));
        assertEquals("lock 4 alice@standin.test", bobEvents.await("lock"));
        // Bob's player for the channel hands each decoded frame it mixes to its delegate.
        AudioPlayer player = (AudioPlayer) unnamed.AudioRenderer.instance.players.keySet().iterator().next();
        final OnAudioPlayDelegate mediaController = player.getDelegate();
        final int[] played = {0};
        // The wrapper forwards both calls to the original delegate, so playback carries on while
        // frames are counted.
        player.setDelegate(new OnAudioPlayDelegate() {
            public void onAudioDelayedStop(int channelID) { mediaController.onAudioDelayedStop(channelID); }
            public void onAudioPlayed(int codec, int channelID, QueueElement qe) {
                // A frame counts once if any byte is non-zero, so silent frames are never counted.
                for (int i = 0; i < qe.bufferLen; i++) if (qe.buffer[i] != 0) { played[0]++; break; }
                mediaController.onAudioPlayed(codec, channelID, qe);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Stops after five non-silent frames or ten seconds, idling the looper so that main-thread
        // playback work runs.
        while (played[0] < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("bob plays alice's audio", played[0] >= 5);

        aliceChannel.unlockNormalChannel();
        // The "lock 0" prefix skips any other lock lines still queued for Bob.
        assertEquals("lock 0 alice@standin.test", bobEvents.await("lock 0"));

        aliceChannel.sendPublicMessage("hello bob");
        assertEquals("message alice@standin.test hello bob", bobEvents.await("message"));
        alice.disconnect(false);
        bob.disconnect(false);
    }

    @Test
    public void fileSharedOnAChannelReachesTheOtherClient() throws Exception {
        // The SDK's file-share table is a process singleton; a new test process (Application) needs its own.
        java.lang.reflect.Field table = com.lorletra.propttsdk.core.FileHistoryManager.class.getDeclaredField("instance");
        table.setAccessible(true);
        table.set(null, null);
        PTTClient alice = new PTTClient(RuntimeEnvironment.getApplication());
        PTTClient bob = new PTTClient(secondContext());
        Events aliceEvents = login(alice, "alice@standin.test", "alice123");
        Events bobEvents = login(bob, "bob@standin.test", "bob123");
        aliceEvents.await("connected");
        bobEvents.await("connected");
        PTTChannel aliceChannel = join(alice, aliceEvents);
        join(bob, bobEvents);

        // Both directories sit in this test's application cache. "out" holds the source file and
        // "in" receives the copy.
        java.io.File out = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "out");
        java.io.File in = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "in");
        out.mkdirs();
        in.mkdirs();
        byte[] content = new byte[150000];
        // Seed 7 makes the 150000 bytes the same on every run.
        new java.util.Random(7).nextBytes(content);
        java.nio.file.Files.write(new java.io.File(out, "photo.jpg").toPath(), content);
        FileChannel sender = alice.openFileSenderChannel(aliceEvents);
        // FilePath names the directory and FileName the file inside it.
        sender.createChannel(new JSONObject().put("FileID", 1).put("FileName", "photo.jpg").put("FilePath", out.getPath()).toString());
        // "file created " is 13 characters, so substring(13) leaves the numeric ID.
        int fileChannelID = Integer.parseInt(aliceEvents.await("file created").substring(13));
        // Bob learns of the share through a channel response with command 133, whose JSON carries
        // the FileChannelID he must open.
        aliceChannel.shareFile(fileChannelID, "photo.jpg", content.length);
        String shared = bobEvents.await("channel 133 false");
        // The JSON starts at the first '{' after the "channel 133 false " prefix.
        JSONObject share = new JSONObject(shared.substring(shared.indexOf('{')));
        // Both clients share this process's file-share table, which the sender clears once its
        // upload is done: the receiver reads its row first.
        FileChannel receiver = bob.openFileReceiverChannel(share.getInt("FileChannelID"), "photo.jpg", in.getPath(), content.length, bobEvents);
        sender.startStream();
        receiver.startStream();
        // The first "file " line on Bob's side must be the completion, so a stop or an error fails
        // here at once instead of timing out.
        assertEquals("file completed", bobEvents.await("file "));
        assertTrue(java.util.Arrays.equals(content, java.nio.file.Files.readAllBytes(new java.io.File(in, "photo.jpg").toPath())));
        alice.disconnect(false);
        bob.disconnect(false);
    }

    @Test
    public void photoOfMoreThanTwoChunksReachesTheServer() throws Exception {
        PTTClient client = new PTTClient(RuntimeEnvironment.getApplication());
        Events events = login(client, "carol@standin.test", "carol123");
        events.await("connected");
        // Sent in chunks of at most 65535 bytes; the server answers once it has read the last one.
        byte[] photo = new byte[140000];
        new java.util.Random(3).nextBytes(photo);
        client.updatePhoto("carol@standin.test", 2, photo.length, photo);
        // The expected body is exactly {}.
        assertEquals("response 35 false {}", events.await("response 35"));
        client.disconnect(false);
    }

    @Test
    public void framingAndSequenceRules() throws Exception {
        // A request: [0x11][0][len16] [cmd][0][seq16] + JSON, len counting the 4 command bytes too.
        int seq = unnamed.NetworkController.seq;
        byte[] packet = unnamed.NetworkController.buildCommandPacket((byte) 0x17, "{}".getBytes());
        assertEquals(0x11, packet[0]);
        // 6 = 4 command bytes + the 2 bytes of "{}".
        assertEquals(6, ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF));
        assertEquals(0x17, packet[4]);
        assertEquals(seq, ((packet[6] & 0xFF) << 8) | (packet[7] & 0xFF));
        // The sequence is 16 bits and wraps to 0 after 65535.
        unnamed.NetworkController.seq = 65535;
        byte[] last = unnamed.NetworkController.buildHeader((byte) 0x11, 4, (byte) 0x91);
        assertEquals(0xFFFF, ((last[6] & 0xFF) << 8) | (last[7] & 0xFF));
        assertEquals(0, unnamed.NetworkController.seq);
        // A response with status 'F' is a failure; a channel-less one goes to the client event.
        Events events = new Events();
        unnamed.AppContext2 controller = unnamed.AppContext2.getInstance(RuntimeEnvironment.getApplication());
        // Replacing the listener routes forwarded responses to this Events queue.
        controller.eventListener = events;
        controller.forwardCall((byte) 0x21, 0x4A, false, "{\"ResponseCode\":404}".getBytes(), true, 7, controller.network.controlClient, false);
        // 0x4A is 74. The line shows the response flagged as failed, with the body passed through
        // unchanged.
        assertEquals("response 74 true {\"ResponseCode\":404}", events.await("response"));
        // Provisioning answers map to disconnect reasons: 403 -> 4, 412 -> 7, 503 -> 9, 404 -> 0.
        unnamed.HttpResponseHandler provision = new unnamed.HttpResponseHandler(controller, 3);
        int[][] reasons = {{403, 4}, {412, 7}, {503, 9}, {404, 0}};
        for (int[] reason : reasons) {
            // Each code needs its own disconnected line, because await() discards any line it does
            // not return.
            provision.onResponse(false, reason[0], "{}", "http://127.0.0.1");
            assertEquals("disconnected " + reason[1], events.await("disconnected"));
        }
        // A server notification of a duplicate login drops the session with its reason.
        JSONObject duplicate = new JSONObject().put("Reason", 2);
        controller.forwardCall((byte) 0x51, 0x16, true, duplicate.toString().getBytes(), true, 0, controller.network.controlClient, false);
        assertNotNull(controller.network.controlClient);
        // The session object remains, and the duplicate notice's Reason 2 is recorded as its
        // lastErrorCode.
        assertEquals(2, controller.network.controlClient.lastErrorCode);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aDetailedFrameAtLowQualityTurnsIntoAWholeGrayJpeg() {
        // A detailed 320x240 camera frame at quality 25, which the MJPEG encoders send as gray.
        int[] pixels = new int[320 * 240];
        java.util.Random random = new java.util.Random(1);
        // Random colours with alpha forced to 0xFF give an opaque, noisy frame that is hard to
        // compress.
        for (int i = 0; i < pixels.length; i++) pixels[i] = random.nextInt() | 0xFF000000;
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(pixels, 320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 25, jpeg);
        byte[] gray = new com.lorletra.propttsdk.media.tools.jpeg.TurboJpeg().toGrayScaleJpeg(jpeg.toByteArray());
        // A whole JPEG ends with its end-of-image marker.
        assertEquals((byte) 0xFF, gray[gray.length - 2]);
        assertEquals((byte) 0xD9, gray[gray.length - 1]);
    }

    @Test
    public void aVoiceFrameAtTheEndOfAControlReadKeepsTheSession() throws Exception {
        Events events = new Events();
        unnamed.AppContext2 controller = unnamed.AppContext2.getInstance(RuntimeEnvironment.getApplication());
        controller.eventListener = events;
        unnamed.NetworkController network = controller.network;
        // A fresh buffer with limit 0 starts empty, so no bytes from another test are parsed
        // first.
        network.controlBuffer = java.nio.ByteBuffer.allocate(204800);
        network.controlBuffer.limit(0);
        // A binary voice frame (0x72) ends one read; the next read brings a failed answer, seq 7.
        network.onDataReceived(8, network.controlClient, new byte[]{0x72, 0, 0, 4, 1, 2, 3, 4});
        byte[] json = "{\"ResponseCode\":404}".getBytes();
        byte[] answer = new byte[8 + json.length];
        // The JSON is 20 bytes, so the length byte is 24 and the high byte is 0. Next come command
        // 0x4A and status 'F', then sequence 7 in bytes 6–7.
        System.arraycopy(new byte[]{0x21, 0, 0, (byte) (json.length + 4), 0x4A, 'F', 0, 7}, 0, answer, 0, 8);
        System.arraycopy(json, 0, answer, 8, json.length);
        network.onDataReceived(answer.length, network.controlClient, answer);
        // If the voice frame had left stray bytes, this answer would be misparsed and no response
        // line would appear.
        assertEquals("response 74 true {\"ResponseCode\":404}", events.await("response"));
    }

    @Test
    public void voiceInTheSecondHalfOfAFrameIsDetected() {
        // 20 ms at 16 kHz: silence, then a loud tone through the second 10 ms.
        byte[] frame = new byte[640];
        // Bytes 320–639 are the second 10 ms. Their high bytes alternate +100 and −100 every two
        // samples, a square wave of period four samples, while the first half stays zero.
        for (int i = 320; i < 640; i += 2) frame[i + 1] = (byte) (i % 8 < 4 ? 100 : -100);
        assertEquals(1, new com.lorletra.propttsdk.media.dsp.VoiceDetector().detectVoice(frame, frame.length));
    }
}
