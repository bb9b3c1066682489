package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.GeneralSettingActivity;
import com.lorletra.proptt.ui.NotificationSettingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings;
import unnamed.HomeActivity;
import unnamed.Record;

/** Notices of requests from other users on the phone: an invitation, a subscribe request (also on the embedded PTT screen), and the notification rows that silence them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNoticesTest extends TwoUsersTestBase {

    /** The notice's text as its view shows it: "title / content". */
    private String shown(Notification notice) {
        View view = notice.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.title)).getText() + " / " + ((TextView) view.findViewById(R.id.content)).getText();
    }

    private List<Notification> notices() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notice whose content ends with the given text, once it is posted. */
    private Notification notice(String content) throws Exception {
        await("the notice " + content, () -> notices().stream().anyMatch(n -> shown(n).endsWith(content)));
        return notices().stream().filter(n -> shown(n).endsWith(content)).findFirst().get();
    }

    /** The texts the list's rows show, as the list would draw them. */
    private static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return shown;
    }

    /** A tap on a list row: the adapter draws the row and the list hands it to its item-click listener. */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void anInvitationPostsItsNoticeWhoseDetailsAcceptAndTellTheInviter() throws Exception {
        Member alice = other("alice@standin.test", "alice123", 101);
        HomeActivity home = GettingIn.phoneLogin(app, "dave", "dave123");
        repository.userAccount.accountType = 2; // 101 is a paid ("P") channel
        alice.channels.get(101).invite("dave@standin.test");
        String invited = "[Alice] " + app.getString(R.string.InvitedToChannel);
        await("the invitation's notice", () -> notices().stream().anyMatch(n -> shown(n).endsWith("Operations / " + invited)));
        Notification notice = notices().stream().filter(n -> shown(n).endsWith(invited)).findFirst().get();
        home.onNewIntent(shadowOf(notice.contentIntent).getSavedIntent());
        ChannelDetailActivity detail = GettingIn.next(home, ChannelDetailActivity.class);
        assertEquals(View.VISIBLE, detail.invitedBottomLayout.getVisibility());
        detail.acceptButton.performClick();
        await("alice told", () -> alice.notifications.stream().anyMatch(n -> n.startsWith(0x53 + " ")
                && n.contains("\"InvitedUserID\":\"dave@standin.test\"") && n.contains("\"ResponseCode\":\"200\"")));
        await("member of 101", () -> channel(101).getStatus() == 30);
    }

    @Test
    public void aSubscribeRequestsNoticeOpensTheChannelsDetailsWhereTheOwnerSeesTheRequest() throws Exception {
        Member bob = other("bob@standin.test", "bob123");
        HomeActivity home = GettingIn.phoneLogin(app, "dave", "dave123");
        bob.client.subscribePTTChannel(103);
        home.onNewIntent(shadowOf(notice("[Bob] " + app.getString(R.string.RequestSubscriptionMessage)).contentIntent).getSavedIntent());
        ChannelDetailActivity detail = GettingIn.next(home, ChannelDetailActivity.class);
        detail.rightButton.performClick();
        assertTrue(rows(detail.usersList).contains("Bob"));
    }

    @Test
    public void aSubscribeRequestsNoticeOpensTheChannelsDetailsFromTheEmbeddedPttScreen() throws Exception {
        Member bob = other("bob@standin.test", "bob123");
        login("dave@standin.test", "dave123", 103);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        bob.client.subscribePTTChannel(103);
        screen.newIntent(shadowOf(notice("[Bob] " + app.getString(R.string.RequestSubscriptionMessage)).contentIntent).getSavedIntent());
        com.lorletra.proptt.embedded.ui.ChannelDetailActivity detail = GettingIn.next(screen.get(), com.lorletra.proptt.embedded.ui.ChannelDetailActivity.class);
        assertTrue(rows(detail.userList).contains("Bob"));
    }

    @Test
    public void silencedRowsPostNoNoticeWhileTheRequestsArrive() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 102);
        HomeActivity home = GettingIn.phoneLogin(app, "dave", "dave123");
        GeneralSettingActivity general = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        tapRow(general.settingsListView, 1);
        NotificationSettingActivity settings = GettingIn.next(general, NotificationSettingActivity.class);
        // subscribe requests, friend requests, invitations: the subscribe row's tap sets its flag at
        // once, and each profile answer sets all three from the VAS it carries, so that row goes
        // first; tapped last, an earlier row's answer set it again after the tap, and the await
        // could pass between the answer's invitation and subscribe flags
        for (int row : new int[]{11, 9, 10}) {
            tapRow(settings.listView, row);
        }
        AppSettings flags = AppSettings.getInstance(app);
        await("the profile's flags", () -> !flags.notReceiveRequestFriends && !flags.notReceiveInviteMeToChannel
                && !flags.notReceiveSubscribeChannel);

        bob.channels.get(102).invite("dave@standin.test");
        bob.client.subscribePTTChannel(103);
        bob.client.getGroups();
        await("bob's buddy group", () -> {
            try {
                return bob.client.openGroup(0, null) == 0;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        bob.group.addBuddy("dave@standin.test");
        await("the invitation", () -> channel(102) != null && "bob@standin.test".equals(channel(102).draftText));
        await("the subscribe request", () -> channel(103) != null && channel(103).otherUserIds.contains("bob@standin.test"));
        await("the friend request", () -> repository.channelGroupMap.get("bob@standin.test") != null
                && ((Record) repository.channelGroupMap.get("bob@standin.test")).channelId == 20);
        List<String> shown = notices().stream().map(this::shown).collect(Collectors.toList());
        assertTrue(shown.toString(), shown.stream().noneMatch(n -> n.contains("[Bob]")));
    }
}
