/*
 * Renders the main screens and dialogs off-screen with native graphics and checks them for
 * legibility. unreadable lays a root view out at 720 by 1280 and draws it into a bitmap. It saves
 * that bitmap as a PNG, then walks the visible view tree through collect. collect reports buttons
 * with empty text and texts whose contrast with the pixel beside them is under 2; contrast,
 * luminance and linear compute that ratio from the colour channels. centre samples the middle
 * pixel of a view, alone or within its list row, to compare chosen and unchosen states. tap sends
 * a down and an up touch at a view's middle through the window. Tests sign in through the two-user
 * base class where a screen needs channels or members.
 */
package com.lorletra.proptt.ui;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.lorletra.proptt.channels.TwoUsersTestBase;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.MyProfileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings;
import unnamed.BuddyDialog;
import unnamed.HomeActivity;
import unnamed.Record;

/**
 * The screens a user sees first, drawn as the device draws them (target/screenshots/*.png): every
 * text shown stands out from what lies behind it, every button shown carries a word, a view the code
 * shows on a condition starts hidden, and a chosen row or the current page looks unlike the others.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadableScreensTest extends TwoUsersTestBase {

    @Test
    public void everyTextOfTheMainScreensReads() throws Exception {
        // Bob is in channels 101 and 102, which is why the channel list below waits for exactly
        // two rows.
        login("bob@standin.test", "bob123", 101, 102);
        // Findings from every screen are pooled and asserted once at the end, so a single run
        // lists all of them.
        List<String> unreadable = new ArrayList<>();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        unreadable.addAll(unreadable(login, "login"));
        ChannelList list = Robolectric.buildActivity(ChannelList.class).setup().get();
        // The rows arrive after setup returns; drawing sooner would check an empty list.
        await("channel rows", () -> list.adapter.getCount() == 2);
        unreadable.addAll(unreadable(list, "channel-list"));
        com.lorletra.proptt.embedded.ui.SettingActivity settings =
                Robolectric.buildActivity(com.lorletra.proptt.embedded.ui.SettingActivity.class).setup().get();
        unreadable.addAll(unreadable(settings, "settings"));
        unreadable.addAll(unreadable(Robolectric.buildActivity(MyProfileActivity.class,
                new Intent().putExtra("fromSetting", 1)).setup().get(), "my-info"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("channelID", 101)).setup().get();
        // The chat page sets its input and adapter after setup returns, so both are awaited before
        // drawing.
        await("conversation page", () -> chat.messageInput != null && chat.chatAdapter != null);
        unreadable.addAll(unreadable(chat, "chat"));
        unreadable.addAll(unreadable(Robolectric.buildActivity(HomeActivity.class).setup().get(), "phone-home"));
        SettingActivity phoneSettings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        unreadable.addAll(unreadable(phoneSettings, "phone-settings"));
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent(app, ChannelDetailActivity.class).putExtra("ChannelID", 101)).setup().get();
        unreadable.addAll(unreadable(detail, "phone-channel-details"));
        unreadable.addAll(unreadable(Robolectric.buildActivity(TutorialActivity.class).setup().get(), "phone-tutorial"));
        unreadable.addAll(unreadable(Robolectric.buildActivity(ChannelSearchActivity.class).setup().get(), "phone-channel-search"));
        // The failure message is the pooled findings, one per line.
        assertTrue(String.join("\n", unreadable), unreadable.isEmpty());

        // the captcha block shows only when the server asks for one, a member's channel offers only its withdraw bar
        assertEquals(View.GONE, login.findViewById(R.id.captcha_layout).getVisibility());
        // Bob is a member of 101, so only the withdraw bar is shown; the host, join, invited,
        // one-to-one and subscription bars must stay hidden.
        assertEquals(View.VISIBLE, detail.withdrawBottomLayout.getVisibility());
        for (View bar : new View[]{detail.hostBottomLayout, detail.joinBottomLayout, detail.invitedBottomLayout,
                detail.oneToOneBottomLayout, detail.subscriptionBottomLayout}) {
            assertEquals(View.GONE, bar.getVisibility());
        }
        // the upload (and phone video share) rows carry their titles on a connected private server
        assertEquals("[" + app.getString(R.string.UploadSettings) + "]",
                texts(settings.settingAdapter.getView(11, null, settings.settingListView)).toString());
        assertEquals("[" + app.getString(R.string.VideoShareSettings) + "]",
                texts(phoneSettings.adapter.getView(13, null, phoneSettings.listView)).toString());
        assertEquals("[" + app.getString(R.string.UploadSettings) + "]",
                texts(phoneSettings.adapter.getView(14, null, phoneSettings.listView)).toString());
    }

    @Test
    public void chosenRowsAndTheCurrentPageStandOut() throws Exception {
        ChatDeletionCycleSettingActivity cycle = Robolectric.buildActivity(ChatDeletionCycleSettingActivity.class).setup().get();
        // Integer rather than int, so a slot never filled stays null; the assertion then fails
        // when every row is chosen or none is.
        Integer chosen = null, other = null;
        for (int i = 0; i < cycle.adapter.getCount(); i++) {
            View row = cycle.adapter.getView(i, null, cycle.listView);
            View radio = row.findViewById(R.id.ptt_setting_radio);
            if (radio.isActivated()) {
                // Each row's radio is sampled as the row draws it; the loop keeps the last chosen
                // and the last unchosen sample.
                chosen = centre(row, radio);
            } else {
                other = centre(row, radio);
            }
        }
        // A chosen radio must draw a different centre colour from an unchosen one.
        assertTrue(chosen + " vs " + other, chosen != null && other != null && !chosen.equals(other));

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The first indicator must differ from the second, while the second and fourth must draw
        // alike.
        assertTrue(centre(tutorial.firstIndicator) != centre(tutorial.secondIndicator));
        assertEquals(centre(tutorial.secondIndicator), centre(tutorial.fourthIndicator));
    }

    @Test
    public void theLoginRefusalThePhotoDialogsAndMyPassShowTheirWords() throws Exception {
        // a dialog is drawn (target/screenshots) but lies in no window here, so where its texts stand is
        // not known: its words are checked, not their contrast
        com.lorletra.proptt.ui.LoginActivity phoneLogin = Robolectric.buildActivity(com.lorletra.proptt.ui.LoginActivity.class).setup().get();
        ((TextView) phoneLogin.findViewById(R.id.id_input)).setText("dave");
        ((TextView) phoneLogin.findViewById(R.id.domain_input)).setText("standin.test");
        ((TextView) phoneLogin.findViewById(R.id.pw_input)).setText("wrong");
        // The wrong password goes through the PTTService the click starts, and the refusal dialog
        // is set later, hence the await.
        phoneLogin.findViewById(R.id.login_button).performClick();
        com.lorletra.proptt.gettingin.GettingIn.startedService(app, com.lorletra.proptt.service.PTTService.class);
        await("the refusal", () -> phoneLogin.currentDialog != null);
        // The result is ignored: a dialog's text positions are unknown here, so only its drawing
        // is saved and its words are checked next.
        unreadable(phoneLogin.currentDialog.getWindow().getDecorView(), "phone-login-refused");
        assertEquals(app.getString(R.string.OK), ((TextView) phoneLogin.currentDialog.findViewById(R.id.txt_ok)).getText().toString());

        // Signing in before My Info opens, so the profile screens have an account to show.
        login("bob@standin.test", "bob123", 101);
        // The embedded My Info screen first, then the phone one; each photo button must open a
        // dialog with the picture word.
        Robolectric.buildActivity(MyProfileActivity.class, new Intent().putExtra("fromSetting", 1)).setup().get().pictureButton.performClick();
        unreadable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "my-info-photo");
        assertEquals("Take a picture", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.take_a_picture)).getText().toString());
        Robolectric.buildActivity(com.lorletra.proptt.ui.MyProfileActivity.class, new Intent().putExtra("fromSetting", 1)).setup().get()
                .pictureButton.performClick();
        unreadable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "phone-my-info-photo");
        assertEquals("Take a picture", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.take_a_picture)).getText().toString());

        MyPassActivity myPass = Robolectric.buildActivity(MyPassActivity.class).setup().get();
        // The My Pass screen lies in an activity window, so unlike the dialogs its contrast is
        // judged.
        List<String> unreadable = unreadable(myPass, "phone-my-pass");
        assertTrue(String.join("\n", unreadable), unreadable.isEmpty());
        assertEquals(View.VISIBLE, myPass.commentText.getVisibility());
        // Compared with the literal word, so a comment text still showing that word fails.
        assertNotEquals("Comment", myPass.commentText.getText().toString());
    }

    @Test
    public void channelDetailTabsShowTheirOwnListAndMemberCardsTheirOwnRowsWithWords() throws Exception {
        login("bob@standin.test", "bob123", 101, 102);
        // The details screen reads the members as it opens, so all three of 101's members are
        // awaited first.
        await("101's members", () -> channel(101).channelUsers.size() == 3);
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent(app, ChannelDetailActivity.class).putExtra("ChannelID", 101)).setup().get();
        // isShown also checks every ancestor, so a list inside a hidden tab reports false.
        assertTrue(detail.detailList.isShown() && !detail.usersList.isShown());
        // The right button switches to the users tab; the two lists must swap.
        detail.rightButton.performClick();
        assertTrue(detail.usersList.isShown() && !detail.detailList.isShown());
        List<String> unreadable = new ArrayList<>(unreadable(detail, "phone-channel-users"));

        // a member's card from the users tab: no invite to the channel, no one-to-one PTT, each row with its word
        int alice = 0;
        while (!((Record) detail.memberAdapter.items.get(alice)).title.equals("alice@standin.test")) alice++;
        // Alice's position is found by scanning the member titles; the click passes no row view
        // and id 0, so the position alone picks her.
        detail.usersList.performItemClick(null, alice, 0);
        Dialog card = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the card's window lays it out
        unreadable.addAll(unreadable(card.getWindow().getDecorView(), "phone-member-card"));
        // From the users tab, the invite and one-to-one rows are hidden and the remove row is
        // shown.
        assertEquals(View.GONE, card.findViewById(R.id.layout_invite_to_current_channel).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.txt_invite_to_1_1_ptt).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_remove).getVisibility());
        assertEquals(app.getString(R.string.AwakeUser), ((TextView) card.findViewById(R.id.awake_user)).getText().toString());
        // the card of someone outside its channel (alice is not in 102) offers the invite, with its word
        Dialog outside = new BuddyDialog(detail, (Record) repository.channelSpeakers.get("alice@standin.test"), 3, channel(102), false, null);
        // Built directly with channel 102, which alice is not in; it is shown and then laid out by
        // idling the main looper.
        outside.show();
        shadowOf(Looper.getMainLooper()).idle();
        unreadable.addAll(unreadable(outside.getWindow().getDecorView(), "phone-invite-card"));
        View invite = outside.findViewById(R.id.layout_invite_to_current_channel);
        assertEquals(View.VISIBLE, invite.getVisibility());
        // The invite row's only text must be the Invite word.
        assertEquals(List.of(app.getString(R.string.Invite)), texts(invite));

        // the embedded details' member card shows no row that only the other cards set up
        com.lorletra.proptt.embedded.ui.ChannelDetailActivity embedded = Robolectric.buildActivity(com.lorletra.proptt.embedded.ui.ChannelDetailActivity.class,
                new Intent(app, com.lorletra.proptt.embedded.ui.ChannelDetailActivity.class).putExtra("ChannelID", 101)).setup().get();
        // Position 0 picks any member; only rows hidden on every embedded card are checked.
        embedded.userList.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        unreadable.addAll(unreadable(embedded.dialog.getWindow().getDecorView(), "member-card"));
        assertEquals(View.GONE, embedded.dialog.findViewById(R.id.layout_remove).getVisibility());
        assertEquals(View.GONE, embedded.dialog.findViewById(R.id.layout_make_call).getVisibility());
        // The pooled findings from the users tab and all three cards fail together.
        assertTrue(String.join("\n", unreadable), unreadable.isEmpty());
    }

    @Test
    public void thePttScreensTopAndTheFullMapsControlsRead() throws Exception {
        // Location permissions are granted before any screen of this test opens.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        login("bob@standin.test", "bob123", 101);
        // Channel 101 goes on slot 0 before MainActivity opens for it.
        openOnSlot(0, 101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup().get();
        unreadable(main, "ptt-screen");
        // the title carries the channel's number as the app shows one; the reconnect link shows only with
        // the one-to-one disconnected layout, hidden on a joined channel
        assertEquals("[010-5550-0101] Operations", main.channelNameText.getText().toString());
        // The reconnect link lies inside the one-to-one disconnected layout, so hiding that layout
        // hides the link.
        assertEquals(main.oneToOneDisconnectedLayout, main.findViewById(R.id.text_reconnect).getParent());
        assertEquals(View.GONE, main.oneToOneDisconnectedLayout.getVisibility());
        // a one-to-one channel that carol makes and invites bob to, not joined on his screen: the link shows
        Member carol = other("carol@standin.test", "carol123");
        carol.client.createPTTChannel(new JSONObject().put("ChannelName", "Bob").put("ChannelType", "1").toString());
        // Carol's channel list is requested again so the new channel shows up among her channels.
        carol.client.getChannels();
        await("carol's one-to-one", () -> carol.channels.values().stream().anyMatch(c -> "Bob".equals(c.getChannelName())));
        // The channel is picked out by its name; its id comes back from the server.
        int oneToOne = carol.channels.values().stream().filter(c -> "Bob".equals(c.getChannelName())).findFirst().get().getChannelID();
        carol.channels.get(oneToOne).invite("bob@standin.test");
        // channel(id) stays null on bob's side until the invite reaches him.
        await("bob invited", () -> channel(oneToOne) != null);
        // Placed on slot 0 and made the foreground channel before showForegroundChannelInfo
        // redraws the top for it.
        repository.putChannel(0, channel(oneToOne));
        repository.setForegroundChannel(channel(oneToOne));
        main.showForegroundChannelInfo(channel(oneToOne));
        assertTrue(main.findViewById(R.id.text_reconnect).isShown());

        AppSettings.getInstance(app).mapService = 20;
        FullMapActivity map = Robolectric.buildActivity(FullMapActivity.class).setup().get();
        // The map screen's texts must all read before its controls are tried.
        List<String> unreadable = unreadable(map, "full-map");
        assertTrue(String.join("\n", unreadable), unreadable.isEmpty());
        // each control is told by its word, and a finger on it reaches it
        assertEquals(List.of(app.getString(R.string.AutoScale)), texts(map.autoScaleLayout));
        assertEquals(List.of(app.getString(R.string.ExceptMe)), texts(map.exceptMeLayout));
        assertEquals(List.of(app.getString(R.string.Refresh)), texts(map.refreshLayout));
        // The selections are captured first so each tap is checked as a toggle, not as a fixed
        // state.
        boolean autoScale = map.autoScaleCheckBox.isSelected(), exceptMe = map.exceptMeCheckBox.isSelected();
        tap(map, map.autoScaleLayout);
        assertEquals(!autoScale, map.autoScaleCheckBox.isSelected());
        tap(map, map.exceptMeLayout);
        assertEquals(!exceptMe, map.exceptMeCheckBox.isSelected());
        // The refresh restarts by replacing its Animation, so comparing object references detects
        // the restart.
        Animation turning = map.refreshIcon.getAnimation();
        tap(map, map.refreshIcon);
        assertTrue("the refresh starts again", map.refreshIcon.getAnimation() != turning);
    }

    /** A finger's tap on the middle of the view as the screen was last drawn. */
    private static void tap(Activity screen, View view) {
        int[] at = new int[2];
        // Window coordinates, the frame that dispatchTouchEvent on the decor view expects.
        view.getLocationInWindow(at);
        // A view never laid out has zero size, so its middle would be its corner and the tap would
        // miss.
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // Example: a view at (100, 300) sized 200 by 60 is tapped at (200.0, 330.0).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = screen.getWindow().getDecorView();
        // Down and up at one point, 50 ms apart, make a click rather than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click that the up event posts runs before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour at the middle of the view as it draws itself. */
    private static int centre(View view) {
        // Forced to 80 by 80 so the sampled pixel (40, 40) is the middle of every view compared,
        // whatever its own size.
        view.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 80, 80);
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(40, 40);
    }

    /** The colour at the middle of the view as the list row it lies in draws it (nothing of it, if the row hides it). */
    private static int centre(View row, View view) {
        // Width fixed at 720 like the screens; the height is left to the row's own measure.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
        // The bitmap is exactly as tall as the laid-out row.
        Bitmap bitmap = Bitmap.createBitmap(720, row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        Rect at = new Rect();
        view.getDrawingRect(at);
        ((ViewGroup) row).offsetDescendantRectToMyCoords(view, at);
        // If the row hides the view, this pixel is whatever the row drew there instead.
        return bitmap.getPixel(at.centerX(), at.centerY());
    }

    /**
     * Draws the screen into target/screenshots/name.png; the texts whose colour is too near the pixel behind
     * them, and the buttons without a word.
     */
    static List<String> unreadable(Activity screen, String name) throws Exception {
        // The decor view covers the whole window, including its background.
        return unreadable(screen.getWindow().getDecorView(), name);
    }

    static List<String> unreadable(View root, String name) throws Exception {
        // A fixed 720 by 1280 layout keeps screenshots and text positions comparable across
        // screens and runs.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots when absent; the result is ignored, because the directory may
        // already exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument does not change the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> found = new ArrayList<>();
        // The same bitmap serves for every pixel check, so each text is judged against what was
        // actually drawn behind it.
        collect(root, bitmap, name, found);
        return found;
    }

    private static void collect(View view, Bitmap bitmap, String name, List<String> found) {
        // Returning here skips the whole subtree, so children of a hidden or gone view are never
        // reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so a button with text is judged for contrast below as well.
        if (view instanceof Button && ((Button) view).getText().length() == 0) {
            found.add(name + ": a button without a word " + view);
        }
        // Views with no text, or two pixels or less across or high, are not sampled.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getWidth() > 2 && view.getHeight() > 2) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // beside where the text starts, inside the view's own background (a button's lies within its insets)
            int x = at[0] + Math.max(1, view.getPaddingLeft() - 3), y = at[1] + view.getHeight() / 2;
            // Example: a text at (40, 200), left padding 24 and height 48, is sampled at (61,
            // 224); with padding 0 the offset is max(1, -3) = 1. Points off the bitmap are
            // skipped.
            if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
                int behind = bitmap.getPixel(x, y);
                // The colour for the view's present state, so a disabled or pressed colour is what
                // gets judged.
                int text = ((TextView) view).getCurrentTextColor();
                // Ratios below 2 are reported; both colours go into the message in hex, alpha
                // included.
                if (contrast(text, behind) < 2) {
                    found.add(name + ": \"" + ((TextView) view).getText() + "\" " + Integer.toHexString(text) + " on " + Integer.toHexString(behind));
                }
            }
        }
        // Depth-first: children are checked in drawing-list order after their parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), bitmap, name, found);
            }
        }
    }

    /**
     * Lighter over darker luminance, each plus 0.05: black on white gives (1 + 0.05) / (0 + 0.05)
     * = 21, and equal colours give 1; the order of a and b does not matter.
     */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        // Green weighs most, then red, then blue; alpha is ignored, so a translucent text colour
        // is judged as if opaque.
        return 0.2126 * linear(Color.red(c)) + 0.7152 * linear(Color.green(c)) + 0.0722 * linear(Color.blue(c));
    }

    private static double linear(int v) {
        double s = v / 255.0;
        // Maps an 8-bit channel to linear light: 0 gives 0, 255 gives 1, and 10 gives 10/255 =
        // 0.0392, which is at or below 0.03928, so the straight segment gives about 0.0030.
        return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
    }
}
