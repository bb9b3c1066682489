package com.lorletra.proptt.profile;

import static com.lorletra.proptt.TestDevice.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.MemberEvents;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.utils.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ProPttChannelController;
import unnamed.ProPttClient;
import unnamed.PttRepository;

/**
 * The app (embedded PTTService) logged in to the stand-in server at 127.0.0.1:8088, which the
 * app's server setting points at, and other members on plain SDK clients.
 */
public final class StandInApp {
    public final Application app = RuntimeEnvironment.getApplication();
    public PttRepository repository;
    public PTTService service;

    /** A fresh app: the app's singletons keep the context they were made with. */
    public StandInApp() throws Exception {
        com.lorletra.proptt.TestDevice.freshApp();
        repository = PttRepository.getInstance(app);
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
        // The ini file's ServerAddress, as RootActivity.loadIniSettings applies it to the provisioning client.
        ProPttClient.getServerInstance(app).setProvisionServerUri("127.0.0.1");
    }

    /** The service started as the login screen starts it, with the account the screen fills in, joined to its first channel. */
    public PTTService login(String user, String password) throws Exception {
        repository.userAccount.title = user;
        repository.userAccount.displayName = Util.sha512(password);
        repository.userAccount.plainPassword = password;
        service = Robolectric.buildService(PTTService.class).create().startCommand(0, 1).get();
        await("channel list", () -> repository.oneToOneChannels.size() > 0);
        ProPttChannelController first = (ProPttChannelController) repository.oneToOneChannels.valueAt(0);
        first.join();
        await("first channel joined", () -> first.connected);
        return service;
    }

    /** The intent of the next screen of that class the app (or the given activity) starts. */
    public Intent nextStarted(Activity from, Class<?> screen) throws InterruptedException {
        final Intent[] next = new Intent[1];
        await(screen.getSimpleName(), () -> {
            next[0] = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName());
        });
        return next[0];
    }

    /** Another member on its own SDK client and controller, joined to channel 101; its answers are kept. */
    public Member member(String user, String password) throws Exception {
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        Member member = new Member(new PTTClient(context));
        member.client.setTCPOnlyEnabled(true);
        member.client.connect("127.0.0.1", TestDevice.server.httpPort(), false, user, Util.sha512(password), "", "", 0, 0, 0, "", member);
        await(user + " connected", () -> member.connected);
        member.client.getChannels();
        await(user + " joined", () -> member.joined);
        return member;
    }

    /** A member's client events; it keeps the last MEMBERS answer. */
    public static final class Member extends MemberEvents {
        public final PTTClient client;
        public PTTChannel channel;
        public volatile boolean connected, joined;
        public volatile String members;
        public volatile Boolean photoFailed;

        Member(PTTClient client) {
            this.client = client;
        }

        public void onConnected(String response) { connected = true; }
        public void onResponse(int command, int sequence, boolean failed, String response) {
            if (command == 0x17) client.openPTTChannel(101, this);
            if (command == 0x18) members = response;
            if (command == 0x34) photoFailed = failed;
        }
        public void onChannelOpened(PTTChannel opened) { channel = opened; opened.join(); }
        public void onPTTChannelStatusChanged(PTTChannel ch, int status) { joined = status == 30; }
        public void onPTTChannelResponse(PTTChannel ch, int command, int sequence, boolean failed, String response) {
            if (command == 0x18) members = response;
        }

        /** The member list of channel 101 as the server gives it now. */
        public String membersOf101() throws InterruptedException {
            members = null;
            client.getMembers(101);
            await("members of 101", () -> members != null);
            return members;
        }
    }
}
