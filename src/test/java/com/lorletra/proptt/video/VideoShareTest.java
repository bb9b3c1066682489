package com.lorletra.proptt.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.profile.StandInApp;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.api.VideoChannel;
import com.lorletra.propttsdk.events.PTTChannelEvent;
import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.events.VideoChannelEvent;
import com.lorletra.propttsdk.utils.Util;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ProPttChannelController;
import unnamed.VideoChannelController;

/** Live video share on channel 101 between the app (alice) and bob on a plain SDK client, both ways. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {
    StandInApp a;
    PTTClient bob;
    Object bobEvents;
    /** bob's events by name (with their last argument), his channel and the SHARE_VIDEO notice he got. */
    final Map<String, Object> heard = new ConcurrentHashMap<>();

    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    @Before
    public void aliceAndBobOn101() throws Exception {
        a = new StandInApp();
        a.login("alice@standin.test", "alice123");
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
                    if (method.getDeclaringClass() == Object.class) return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? 7 : "bob";
                    if (name.equals("onResponse") && (int) args[0] == 0x17) bob.openPTTChannel(101, (PTTChannelEvent) proxy);
                    if (name.equals("onChannelOpened")) ((PTTChannel) args[0]).join();
                    if (name.equals("onPTTChannelStatusChanged") && ((PTTChannel) args[0]).isJoined()) heard.put("channel", args[0]);
                    if (name.equals("onPTTChannelResponse") && (int) args[1] == 0x81) heard.put("shared", args[4]);
                    if (name.equals("onConnected") || name.startsWith("onVideoChannel")) heard.put(name, args[args.length - 1]);
                    return null;
                });
        bob.setTCPOnlyEnabled(true);
        bob.setAppVersion("5.0.0");
        bob.connect("127.0.0.1", TestDevice.server.httpPort(), false, "bob@standin.test", Util.sha512("bob123"), "", "", 0, 0, 0, "",
                (PTTClientEvent) bobEvents);
        TestDevice.await("bob connected", () -> heard.containsKey("onConnected"));
        bob.getChannels();
        TestDevice.await("bob joined 101", () -> heard.containsKey("channel"));
        shadowOf(a.app).grantPermissions(Manifest.permission.CAMERA);
        a.repository.setForegroundChannel((ProPttChannelController) a.repository.oneToOneChannels.get(101));
    }

    @Test
    public void bobJoinsTheShareAliceStarts() throws Exception {
        // Alice opens the share screen as EmBaseActivity.openVideoShare does and taps play.
        VideoShareActivity screen = Robolectric.buildActivity(VideoShareActivity.class,
                new Intent(a.app, VideoShareActivity.class).putExtra("Sender", true)).setup().get();
        screen.findViewById(R.id.img_video_play).performClick();

        TestDevice.await("the share reaches bob", () -> heard.containsKey("shared"));
        JSONObject share = new JSONObject((String) heard.get("shared"));
        assertEquals(101, share.getInt("ChannelID"));
        assertEquals("alice@standin.test", share.getString("SharerID"));
        TestDevice.await("sharing: the next tap unshares", () -> screen.shareState == 102);

        bob.openVideoPlayerChannel(share.getInt("VideoChannelID"), (VideoChannelEvent) bobEvents).startStream();
        TestDevice.await("bob plays alice's share", () -> heard.containsKey("onVideoChannelJoined"));
        assertEquals("bob@standin.test", heard.get("onVideoChannelJoined"));
    }

    @Test
    public void alicePlaysTheShareBobStarts() throws Exception {
        VideoChannel announcer = bobSharesOn101();

        // The share shows in alice's video list; she opens it as ListItemClickListener does.
        TestDevice.await("alice's app holds bob's share", () -> a.repository.alertChannels.get(announcer.getChannelID()) != null);
        VideoChannelController player = (VideoChannelController) a.repository.alertChannels.get(announcer.getChannelID());
        assertSame(player, a.repository.dataChannels.get(101));
        VideoShareActivity screen = Robolectric.buildActivity(VideoShareActivity.class,
                new Intent(a.app, VideoShareActivity.class).putExtra("VideoChannelID", announcer.getChannelID())).setup().get();
        assertSame(player, screen.videoChannel);
        String joined = screen.getString(R.string.Users) + "(1)";
        TestDevice.await("alice joined bob's share", () -> screen.joinedCountView.getText().toString().equals(joined));
        assertTrue(player.parameters.containsKey("alice@standin.test"));
        assertEquals("Bob", screen.senderNameView.getText().toString());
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
        assertSame(a.repository.alertChannels.get(announcer.getChannelID()), screen.videoChannel);
        String joined = screen.getString(R.string.Users) + "(1)";
        TestDevice.await("alice joined bob's share", () -> screen.joinedCountText.getText().toString().equals(joined));
        assertTrue(((VideoChannelController) a.repository.alertChannels.get(announcer.getChannelID())).parameters.containsKey("alice@standin.test"));
    }

    /** Bob starts a live video share and shares it on channel 101. */
    private VideoChannel bobSharesOn101() throws Exception {
        VideoChannel announcer = bob.openVideoAnnouncerChannel((VideoChannelEvent) bobEvents);
        announcer.startPreview();
        announcer.createChannel("{\"ChannelName\":\"\",\"ChannelDescription\":\"\"}");
        TestDevice.await("bob's share created", () -> heard.containsKey("onVideoChannelCreated"));
        announcer.startStream();
        ((PTTChannel) heard.get("channel")).shareVideo(announcer.getChannelID());
        return announcer;
    }
}
