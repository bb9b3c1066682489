/*
 * Runs end-to-end video share scenarios between the app under test (alice, driven through
 * StandInApp) and a second PTTClient (bob), against a server set up per test. All of bob's
 * callbacks go to one dynamic proxy that reacts to his login and channel events and records what
 * he hears in the heard map, which the tests poll with TestDevice.await. The setup logs both in,
 * joins bob to channel 101 and makes 101 alice's foreground channel. Each test then drives a share
 * screen, either the embedded or the phone VideoShareActivity, and waits for its shareState or
 * buttonState to reach a step while bob announces or plays shares.
 */
package com.lorletra.proptt.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.profile.StandInApp;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.api.VideoChannel;
import com.lorletra.propttsdk.events.PTTChannelEvent;
import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.events.VideoChannelEvent;
import com.lorletra.propttsdk.utils.URLDecoder;
import com.lorletra.propttsdk.utils.Util;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContext2;
import unnamed.ProPttChannelController;
import unnamed.TcpClient;
import unnamed.VideoChannelController;

/** Live video share on channel 101 between the app (alice) and bob on a plain SDK client, both ways. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {
    /**
     * Alice's app, logged in by the setup before each test.
     */
    StandInApp a;
    PTTClient bob;
    /**
     * The single proxy implementing bob's client, channel and video-channel event interfaces,
     * passed wherever bob's SDK calls take a listener.
     */
    Object bobEvents;
    /** bob's events by name (with their last argument), his channel and the SHARE_VIDEO notice he got. */
    final Map<String, Object> heard = new ConcurrentHashMap<>();

    /** A server a test, so a share one test leaves running reaches no other. */
    @Rule
    public final ExternalResource server = TestDevice.standInServer();

    @Before
    public void aliceAndBobOn101() throws Exception {
        a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        // The wrapper returns itself from getApplicationContext, so bob's client gets this wrapper
        // as its context rather than alice's Application object.
        Context context = new ContextWrapper(a.app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        bob = new PTTClient(context);
        bobEvents = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PTTClientEvent.class, PTTChannelEvent.class, VideoChannelEvent.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    // Object methods on the proxy: equals is identity, hashCode a constant and
                    // toString returns "bob", so the proxy behaves in hash collections and logs.
                    if (method.getDeclaringClass() == Object.class) return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? 7 : "bob";
                    // On the response with code 0x17 bob opens channel 101 with the proxy as its
                    // listener; the opening then triggers the join below, and a joined status
                    // stores the channel under "channel".
                    if (name.equals("onResponse") && (int) args[0] == 0x17) bob.openPTTChannel(101, (PTTChannelEvent) proxy);
                    if (name.equals("onChannelOpened")) ((PTTChannel) args[0]).join();
                    if (name.equals("onPTTChannelStatusChanged") && ((PTTChannel) args[0]).isJoined()) heard.put("channel", args[0]);
                    // Channel responses carry their payload in the fifth argument; code 0x81 is
                    // kept as the share notice and 0x82 as its withdrawal.
                    if (name.equals("onPTTChannelResponse") && (int) args[1] == 0x81) heard.put("shared", args[4]);
                    if (name.equals("onPTTChannelResponse") && (int) args[1] == 0x82) heard.put("unshared", args[4]);
                    // Other events are keyed by method name with their last argument, so
                    // onVideoChannelJoined stores the id that bobJoinsTheShareAliceStarts checks.
                    if (name.equals("onConnected") || name.startsWith("onVideoChannel")) heard.put(name, args[args.length - 1]);
                    return null;
                });
        bob.setTCPOnlyEnabled(true);
        bob.setAppVersion("5.0.0");
        // Bob connects over TCP only to the server's HTTP port, with a SHA-512 of his password.
        bob.connect("127.0.0.1", TestDevice.server.httpPort(), false, "bob@standin.test", Util.sha512("bob123"), "", "", 0, 0, 0, "",
                (PTTClientEvent) bobEvents);
        // Each wait gates the next step: channels are fetched only once bob is connected, and
        // alice's foreground channel is set only after bob is in 101, so shares sent later reach
        // him.
        TestDevice.await("bob connected", () -> heard.containsKey("onConnected"));
        bob.getChannels();
        TestDevice.await("bob joined 101", () -> heard.containsKey("channel"));
        shadowOf(a.app).grantPermissions(Manifest.permission.CAMERA);
        // Channel 101 becomes alice's foreground channel, so the shares she starts go to 101.
        a.repository.setForegroundChannel((ProPttChannelController) a.repository.oneToOneChannels.get(101));
    }

    @Test
    public void bobJoinsTheShareAliceStarts() throws Exception {
        // Alice opens the share screen as EmBaseActivity.openVideoShare does and taps play.
        VideoShareActivity screen = Robolectric.buildActivity(VideoShareActivity.class,
                new Intent(a.app, VideoShareActivity.class).putExtra("Sender", true)).setup().get();
        // Tapping play with Sender set starts a share; the notice bob hears is JSON naming the
        // channel, the sharer and the video channel id.
        screen.findViewById(R.id.img_video_play).performClick();

        TestDevice.await("the share reaches bob", () -> heard.containsKey("shared"));
        JSONObject share = new JSONObject((String) heard.get("shared"));
        assertEquals(101, share.getInt("ChannelID"));
        assertEquals("alice@standin.test", share.getString("SharerID"));
        // shareState 102 marks an active share, where the next tap unshares.
        TestDevice.await("sharing: the next tap unshares", () -> screen.shareState == 102);

        // Bob opens a player on the announced VideoChannelID; its joined event's last argument is
        // his own id.
        bob.openVideoPlayerChannel(share.getInt("VideoChannelID"), (VideoChannelEvent) bobEvents).startStream();
        TestDevice.await("bob plays alice's share", () -> heard.containsKey("onVideoChannelJoined"));
        assertEquals("bob@standin.test", heard.get("onVideoChannelJoined"));
    }

    @Test
    public void aliceSharesFromTheVideoListWithHerDescriptionAndStops() throws Exception {
        // Alice's channel list: its video button opens the video list, whose Share opens the share screen.
        Robolectric.buildActivity(LoginActivity.class).setup(); // the screen she came from
        // The channel list's video button shows a dialog with Upload and StartVideoSharing
        // buttons; Share starts the share screen, whose intent a.nextStarted hands over for
        // Robolectric to build.
        ChannelList channels = Robolectric.buildActivity(ChannelList.class).setup().get();
        channels.findViewById(R.id.btn_send_video).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals(channels.getString(R.string.Upload), ((Button) list.findViewById(R.id.btn_start_video_upload)).getText().toString());
        Button share = list.findViewById(R.id.btn_start_video_sharing);
        assertEquals(channels.getString(R.string.StartVideoSharing), share.getText().toString());
        share.performClick();
        VideoShareActivity screen = Robolectric.buildActivity(VideoShareActivity.class, a.nextStarted(channels, VideoShareActivity.class)).setup().get();

        // She types a description, saves it and taps play: bob gets the share with it.
        screen.descriptionButton.performClick();
        // The description dialog reuses the storage-capacity input and save ids.
        Dialog description = ShadowDialog.getLatestDialog();
        ((EditText) description.findViewById(R.id.storage_capacity_input)).setText("North gate");
        description.findViewById(R.id.storage_capacity_save).performClick();
        screen.playButton.performClick();
        TestDevice.await("the share reaches bob", () -> heard.containsKey("shared"));
        // The description arrives URL-encoded in the notice, so it is decoded before comparing.
        assertEquals("North gate", URLDecoder.decode(new JSONObject((String) heard.get("shared")).getString("VideoChannelDescription")));
        TestDevice.await("sharing", () -> screen.shareState == 102);

        // She taps stop: bob hears the share withdrawn, and her screen starts a new share on the next tap.
        screen.playButton.performClick();
        TestDevice.await("bob hears the share withdrawn", () -> heard.containsKey("unshared"));
        TestDevice.await("back at the share start", () -> screen.shareState == 101);
        // After stopping, the state returns to 101, the share start; the old notice is removed so
        // the next wait passes only on a fresh share.
        heard.remove("shared");
        screen.playButton.performClick();
        TestDevice.await("her next share reaches bob", () -> heard.containsKey("shared") && screen.shareState == 102);
    }

    @Test
    public void alicePlaysTheShareBobStarts() throws Exception {
        VideoChannel announcer = bobSharesOn101();

        // The share shows in alice's video list; she opens it as ListItemClickListener does.
        TestDevice.await("alice's app holds bob's share", () -> a.repository.alertChannels.get(announcer.getChannelID()) != null);
        // Bob's share is held under its video channel id in alertChannels and under channel 101 in
        // dataChannels, as the same controller.
        VideoChannelController player = (VideoChannelController) a.repository.alertChannels.get(announcer.getChannelID());
        assertSame(player, a.repository.dataChannels.get(101));
        VideoShareActivity screen = Robolectric.buildActivity(VideoShareActivity.class,
                new Intent(a.app, VideoShareActivity.class).putExtra("VideoChannelID", announcer.getChannelID())).setup().get();
        // The screen opened with that VideoChannelID binds to that controller; its users count
        // reads Users(1) once alice joins, and her id then appears in the controller's parameters.
        assertSame(player, screen.videoChannel);
        String joined = screen.getString(R.string.Users) + "(1)";
        TestDevice.await("alice joined bob's share", () -> screen.joinedCountView.getText().toString().equals(joined));
        assertTrue(player.parameters.containsKey("alice@standin.test"));
        assertEquals("Bob", screen.senderNameView.getText().toString());

        // The share's stream reaches her: the screen plays (record on), and its description reads bob's.
        TestDevice.await("alice plays bob's share", () -> screen.shareState == 104);
        // State 104 means playing, and recording is enabled there.
        assertTrue(screen.recordButton.isEnabled());
        screen.descriptionButton.performClick();
        // Idling the main looper lets the description dialog show and fill in before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("North gate", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fail_to_check_id)).getText().toString());

        // She stops it and plays it again: she joins the share anew, though the stopped session's socket closes only then.
        AppContext2 sdk = AppContext2.getInstance(a.app);
        // The session's TcpClient, found by the player's channel id, and its receive thread are
        // captured before stopping so they can be checked after the replay.
        TcpClient stopped = sdk.tcpClients.get(player.channel.getChannelID());
        Thread reader = stopped.receiveThread;
        synchronized (stopped) { // its close (disconnectInternal) waits here
            screen.playButton.performClick();
            TestDevice.await("stopped", () -> screen.shareState == 103 && player.parameters.isEmpty());
            // While the client's monitor is held its close cannot finish, so this second tap must
            // start a new session while the old one is still open; the wait passes once
            // shareVideoClients maps the old errorMessage key to another client.
            screen.playButton.performClick();
            TestDevice.await("a new session", () -> sdk.network.shareVideoClients.get(stopped.errorMessage) != stopped);
        }
        // Leaving the lock lets the old reader finish; joining it for up to 15 seconds ensures its
        // close is reported before the final check.
        reader.join(15000); // the stopped session has told that it closed
        TestDevice.await("playing again", () -> screen.shareState == 104 && player.parameters.containsKey("alice@standin.test"));
    }

    /** The video share key opens the screen with no share's id (PTTService.startVideoShare): it plays the share on her channel. */
    @Test
    public void theVideoShareKeyPlaysTheShareOnHerChannel() throws Exception {
        bobSharesOn101();
        TestDevice.await("alice's app holds bob's share", () -> a.repository.dataChannels.get(101) != null);
        // startVideoShare starts the screen with no share id, and the screen binds to the
        // controller held for channel 101.
        a.service.startVideoShare();
        VideoShareActivity screen = Robolectric.buildActivity(VideoShareActivity.class, a.nextStarted(null, VideoShareActivity.class)).setup().get();
        assertSame(a.repository.dataChannels.get(101), screen.videoChannel);
        TestDevice.await("alice plays bob's share", () -> screen.shareState == 104);
    }

    @Test
    public void thePhoneScreenJoinsAndPlaysTheShareBobStarts() throws Exception {
        VideoChannel announcer = bobSharesOn101();
        TestDevice.await("alice's app holds bob's share", () -> a.repository.alertChannels.get(announcer.getChannelID()) != null);

        // alice talks on another channel (102) meanwhile
        a.service.pttClient.subscribePTTChannel(102);
        a.service.pttClient.getChannels();
        TestDevice.await("alice in 102", () -> a.repository.oneToOneChannels.get(102) != null);
        a.repository.setForegroundChannel((ProPttChannelController) a.repository.oneToOneChannels.get(102));

        // the phone share screen opened for the share, as the video list opens one (its VideoChannelID)
        com.lorletra.proptt.ui.VideoShareActivity screen = Robolectric.buildActivity(com.lorletra.proptt.ui.VideoShareActivity.class,
                new Intent(a.app, com.lorletra.proptt.ui.VideoShareActivity.class).putExtra("VideoChannelID", announcer.getChannelID())).setup().get();
        // The phone screen's buttonState uses the same codes as shareState: 104 while playing, 103
        // when stopped.
        assertSame(a.repository.alertChannels.get(announcer.getChannelID()), screen.videoChannel);
        String joined = screen.getString(R.string.Users) + "(1)";
        TestDevice.await("alice joined bob's share", () -> screen.joinedCountText.getText().toString().equals(joined));
        assertTrue(((VideoChannelController) a.repository.alertChannels.get(announcer.getChannelID())).parameters.containsKey("alice@standin.test"));
        TestDevice.await("alice plays bob's share", () -> screen.buttonState == 104);

        // she stops it: its description control shows for bob's described share, and she plays it again
        screen.playIcon.performClick();
        TestDevice.await("stopped", () -> screen.buttonState == 103);
        // The description control is visible once stopped, because bob's share carries a
        // description.
        assertEquals(View.VISIBLE, screen.descriptionIcon.getVisibility());
        screen.playIcon.performClick();
        TestDevice.await("playing again", () -> screen.buttonState == 104);
    }

    @Test
    public void onA2GLineThePhoneScreensPlayAsksFirstAndItsOkSharesAndCloses() throws Exception {
        // With GPRS the line counts as 2G, so play first shows the VideoShareDescription dialog,
        // and its txt_delete_button confirms, closes it and starts the share.
        shadowOf((TelephonyManager) a.app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
        com.lorletra.proptt.ui.VideoShareActivity screen = Robolectric.buildActivity(com.lorletra.proptt.ui.VideoShareActivity.class,
                new Intent(a.app, com.lorletra.proptt.ui.VideoShareActivity.class).putExtra("Sender", true)).setup().get();
        TestDevice.await("ready to share", () -> screen.buttonState == 101);
        screen.playIcon.performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.VideoShareDescription), ((TextView) question.findViewById(R.id.dialog_title)).getText().toString());
        question.findViewById(R.id.txt_delete_button).performClick();
        assertFalse(question.isShowing());
        TestDevice.await("the share reaches bob", () -> heard.containsKey("shared"));

        // she stops it: back at the share start, its description control shown, and her next tap asks again
        TestDevice.await("sharing", () -> screen.buttonState == 102);
        screen.playIcon.performClick();
        // Stopping is detected by the StoppedVideoPlay toast rather than by a state value.
        TestDevice.await("stopped", () -> screen.getString(R.string.StoppedVideoPlay).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.descriptionIcon.getVisibility());
        screen.playIcon.performClick();
        // A different dialog that is showing proves the next tap asks again instead of reusing the
        // first.
        assertTrue(ShadowDialog.getLatestDialog() != question && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePhoneScreenOpenedForAShareThatEndedOffersPlay() throws Exception {
        // no share under the id the video list named, and none on channel 101
        com.lorletra.proptt.ui.VideoShareActivity screen = Robolectric.buildActivity(com.lorletra.proptt.ui.VideoShareActivity.class,
                new Intent(a.app, com.lorletra.proptt.ui.VideoShareActivity.class).putExtra("VideoChannelID", 999)).setup().get();
        assertEquals(103, screen.buttonState); // PLAY_VIDEO
    }

    /** Bob starts a live video share, described "North gate", and shares it on channel 101. */
    private VideoChannel bobSharesOn101() throws Exception {
        // The announcer previews, is created with its description and is waited on until
        // onVideoChannelCreated before it streams; only then is its id shared on bob's joined
        // channel 101.
        VideoChannel announcer = bob.openVideoAnnouncerChannel((VideoChannelEvent) bobEvents);
        announcer.startPreview();
        announcer.createChannel("{\"ChannelName\":\"\",\"ChannelDescription\":\"North gate\"}");
        TestDevice.await("bob's share created", () -> heard.containsKey("onVideoChannelCreated"));
        announcer.startStream();
        ((PTTChannel) heard.get("channel")).shareVideo(announcer.getChannelID());
        return announcer;
    }
}
