package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.MemberEvents;
import com.lorletra.propttsdk.api.Group;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import unnamed.ProPttChannelController;
import unnamed.PttRepository;

/**
 * Two users on the stand-in server (127.0.0.1:8088, stubs/server/seed.json): the app's user logs in
 * through the embedded PTTService as the login screen starts it; the other user is a member on its
 * own SDK client.
 */
public abstract class TwoUsersTestBase {
    protected Application app;
    protected PttRepository repository;

    /** A server for each test: the sessions of a test before end with it, and none logs in beside the next test's. */
    @Rule
    public final ExternalResource server = TestDevice.standInServer();

    /** Every test starts from a fresh app: the app's singletons keep the context they were made with. */
    @Before
    public void freshApp() throws Exception {
        app = com.lorletra.proptt.TestDevice.freshApp();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA",
                "android.permission.POST_NOTIFICATIONS", "android.permission.READ_PHONE_STATE");
        repository = PttRepository.getInstance(app);
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
    }

    /** The app's user logs in with the account the login screen fills in; its channel list opens. */
    protected void login(String user, String password, int... channels) throws Exception {
        // the login screen is the current screen when the channel list opens
        Robolectric.buildActivity(com.lorletra.proptt.embedded.ui.LoginActivity.class).setup();
        repository.userAccount.title = user;
        repository.userAccount.displayName = Util.sha512(password);
        repository.userAccount.plainPassword = password;
        Intent start = new Intent(app, com.lorletra.proptt.embedded.service.PTTService.class);
        android.app.Service service = Robolectric.buildService(com.lorletra.proptt.embedded.service.PTTService.class, start)
                .create().startCommand(0, 1).get();
        // the screens that bind the running service get its binder
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start, start.getComponent(), service.onBind(start));
        for (int id : channels) {
            await("channel " + id, () -> channel(id) != null);
        }
    }

    protected ProPttChannelController channel(int id) {
        return (ProPttChannelController) repository.oneToOneChannels.get(id);
    }

    /** As the channel list's GO button does: the channel takes the slot, comes to the front and joins. */
    protected ProPttChannelController openOnSlot(int slot, int id) throws Exception {
        ProPttChannelController channel = channel(id);
        channel.setForeground(true);
        repository.setForegroundChannel(channel);
        repository.putChannel(slot, channel);
        channel.join();
        await("channel " + id + " joined", () -> channel.connected);
        return channel;
    }

    /** Another member on its own client (and SDK controller), joined to the given channels. */
    protected Member other(String user, String password, int... joined) throws Exception {
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        Member member = new Member(new PTTClient(context), joined);
        member.client.setTCPOnlyEnabled(true);
        member.client.connect("127.0.0.1", TestDevice.server.httpPort(), false, user, Util.sha512(password), "", "", 0, 0, 0, "", member);
        await(user + " connected", () -> member.connected);
        member.client.getChannels();
        for (int id : joined) {
            await(user + " joined " + id, () -> member.joined.contains(id));
        }
        return member;
    }

    /** The texts a list row shows, as the list would draw it. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A member's client: opens and joins its channels, and keeps the floor, notifications and chat messages it sees. */
    protected static class Member extends MemberEvents {
        public final PTTClient client;
        public final int[] toJoin;
        public final Map<Integer, PTTChannel> channels = new ConcurrentHashMap<>();
        public final List<Integer> joined = new CopyOnWriteArrayList<>();
        public final List<String> notifications = new CopyOnWriteArrayList<>();
        public final List<String> messages = new CopyOnWriteArrayList<>();
        public volatile boolean connected;
        public volatile int lockState;
        public volatile String lockerName;
        public volatile Group group;

        Member(PTTClient client, int[] toJoin) {
            this.client = client;
            this.toJoin = toJoin;
        }

        public void onConnected(String response) { connected = true; }
        public void onGroupOpened(Group opened) { group = opened; }
        public void onResponse(int command, int sequence, boolean failed, String response) {
            if (command != 0x17) {
                return;
            }
            try {
                JSONArray list = new JSONObject(response).getJSONArray("Channel");
                for (int i = 0; i < list.length(); i++) {
                    client.openPTTChannel(list.getJSONObject(i).getInt("ChannelID"), this);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        public void onChannelOpened(PTTChannel channel) {
            channels.put(channel.getChannelID(), channel);
            for (int id : toJoin) {
                if (id == channel.getChannelID()) channel.join();
            }
        }
        public void onPTTChannelStatusChanged(PTTChannel channel, int status) {
            if (status == 30) joined.add(channel.getChannelID());
        }
        public void onPTTChannelLockStateChanged(PTTChannel ch, int lockType, int state, String lockerID, String lockerName) {
            this.lockerName = lockerName;
            this.lockState = state;
        }
        public void onNotification(int command, String notification) { notifications.add(command + " " + notification); }
        public void onPTTChannelMessage(PTTChannel ch, int msgID, String senderID, String senderName, String receiverID, String message) { messages.add(message); }
        public void onPTTChannelResponse(PTTChannel ch, int command, int sequence, boolean failed, String response) {
            if (sequence == -1) {
                notifications.add(command + " " + response); // the SDK hands channel notifications here
            }
        }
    }
}
