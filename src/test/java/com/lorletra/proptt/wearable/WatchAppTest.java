package com.lorletra.proptt.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.lorletra.proptt.wearable.data.ChatItem;
import com.lorletra.proptt.wearable.service.WearableService;
import com.lorletra.proptt.wearable.ui.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The watch app started from its launcher, talking over the Wear data layer stand-in with a phone that answers in
 * the phone's WearableListener formats (this test plays that phone).
 */
@RunWith(WearableTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchAppTest implements MessageClient.OnMessageReceivedListener {

    /**
     * Messages from the watch in arrival order, each as its path, a space and its UTF-8 payload;
     * tests compare against the whole list or check that one entry is in it.
     */
    private final List<String> received = new ArrayList<>();
    private Application app;
    private ActivityController<MainActivity> activityController;
    private ServiceController<WearableService> serviceController;
    private MainActivity activity;

    /**
     * The listener goes in first, so the AppIsRunning message the watch sends on setup is logged;
     * the service is then built from the intent the activity started, as the system would do.
     */
    @Before
    public void startWatch() {
        app = RuntimeEnvironment.getApplication();
        Wearable.getMessageClient(app).addListener(this);
        activityController = Robolectric.buildActivity(MainActivity.class).setup();
        activity = activityController.get();
        Intent started = shadowOf(app).getNextStartedService();
        serviceController = Robolectric.buildService(WearableService.class, started).create();
        // Runs whatever the activity and service posted while starting, so each test begins with
        // the watch's opening requests already sent.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Tears down in reverse order of startWatch and unregisters the listener, so a later test's
     * watch does not report to this instance.
     */
    @After
    public void stopWatch() {
        serviceController.destroy();
        activityController.destroy();
        Wearable.getMessageClient(app).removeListener(this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        received.add(messageEvent.getPath() + " " + new String(messageEvent.getData()));
    }

    /**
     * The target node name is passed as "watch"; the looper is idled so the watch has handled the
     * message before the caller asserts on the screen.
     */
    private void phoneSends(String path, String json) {
        Wearable.getMessageClient(app).sendMessage("watch", path, json.getBytes());
        ShadowLooper.idleMainLooper();
    }

    /**
     * What the watch shows: printed, and drawn to target/screenshots/NAME (the README's start of the watch app).
     */
    private void screenshot(String name) throws Exception {
        // The decor view must already be laid out, since its width and height set the bitmap size;
        // a zero size would make createBitmap throw.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("watch shows: channel " + text(R.id.channel_name) + ", users " + text(R.id.text_main_users)
                + ", profile " + text(R.id.dialog_user_name) + " (" + text(R.id.dialog_presence_text) + "); screenshot "
                + file.getAbsolutePath());
    }

    /**
     * Throws if the id is not on screen or is not a TextView, which fails the test.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutThePhoneAppTheWatchAsksToOpenIt() {
        // Right after start the watch has sent only its query about whether the phone app runs.
        assertEquals("[AppIsRunning {}]", received.toString());
        phoneSends("onAppIsRunning", "{\"appIsRunning\":false}");
        assertEquals(activity.getString(R.string.MessageLaunchApp), text(R.id.text_content));
        activity.findViewById(R.id.btn_action).performClick();
        ShadowLooper.idleMainLooper();
        // Only the last message is checked, because the button's request is appended after the
        // earlier ones.
        assertEquals("OpenPhone {}", received.get(received.size() - 1));
    }

    @Test
    public void showsTheChannelTalksReadsTheChatAndShowsTheProfile() throws Exception {
        phoneSends("onAppIsRunning", "{\"appIsRunning\":true}");
        phoneSends("onServerConnected", "{}");
        // Once the phone app runs and the server is connected, the watch asks in turn for the
        // connection state, the user's info and the slot list.
        assertEquals("[AppIsRunning {}, ConnectState {}, MyInfo {}, SlotList {}]", received.toString());
        phoneSends("onMyInfo", "{\"userID\":\"alice\",\"userName\":\"Alice\",\"presence\":\"PRESENCE_BUSY\"}");
        String slot = "{\"channelID\":7,\"channelName\":\"Alpha\",\"channelNo\":\"1\",\"foreground\":true,\"connected\":true,"
                + "\"slotType\":0,\"joinedUserCount\":2,\"tot\":60,\"presentTot\":60,\"lockState\":%d,\"masterlockState\":0,"
                + "\"isVideoShare\":false,\"channelID11\":\"\",\"receiverUsers\":{},\"lastLockerName\":\"\","
                + "\"lastMasterLockerName\":\"\",\"lockIndex\":0}";
        // The slot template takes lockState as its one format argument: 0 here for a free floor, 3
        // later for a floor held by this user.
        phoneSends("onSlotList", "{\"channel\":[" + String.format(slot, 0) + "]}");

        // The name line joins channelNo and channelName as "[1] Alpha", and the user count comes
        // from joinedUserCount.
        assertEquals("[1] Alpha", text(R.id.channel_name));
        assertEquals("2", text(R.id.text_main_users));
        assertEquals("Alice", text(R.id.dialog_user_name));
        assertEquals(activity.getString(R.string.Busy), text(R.id.dialog_presence_text));
        screenshot("watch.png");

        // hold the talk button: the phone is asked to take the floor, and to give it back on release
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = activity.findViewById(R.id.btn_cover_lock);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(received.contains("Lock {\"channelID\":7}"));
        phoneSends("onSlotList", "{\"channel\":[" + String.format(slot, 3) + "]}");
        ImageButton lockButton = activity.findViewById(R.id.btn_cover_lock);
        // Drawables are compared by constant state, since getDrawable returns a new object each
        // time and two equal images would not match by reference.
        assertEquals(activity.getDrawable(R.drawable.wear_lock_by_me).getConstantState(), lockButton.getDrawable().getConstantState());
        lockButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(received.contains("UnLock {\"channelID\":7}"));

        // the channel's chat: the phone answers with its last messages as data items, in any order
        assertTrue(received.contains("LatestChatContent {\"chatRoomType\":0,\"chatRoomID\":\"7\",\"count\":20}"));
        // The newer item, /PathMessage1, arrives first, yet it is read back at row 1, so the list
        // does not keep arrival order.
        putMessage("/PathMessage1", "bob", "Bob", "second");
        putMessage("/PathMessage0", "alice", "Alice", "first");
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.text_receiver_name_and_date)).getText().toString());
        assertEquals("second", ((TextView) row.findViewById(R.id.text_receiver_message)).getText().toString());

        // a new image message comes as /PathImage<time> with its picture as an asset
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 PNG, so the width read back later proves the asset's bytes were decoded.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The current time in the path gives the item a path no earlier item has.
        PutDataMapRequest request = PutDataMapRequest.create("/PathImage" + System.currentTimeMillis());
        request.getDataMap().putString("chatRoomID", "7");
        request.getDataMap().putString("senderID", "bob");
        request.getDataMap().putString("senderName", "Bob");
        request.getDataMap().putInt("messageType", 1);
        request.getDataMap().putAsset("image", Asset.createFromBytes(png.toByteArray()));
        put(request);
        assertEquals(3, list.getAdapter().getCount());
        // For an image message the chat item's content is the Asset itself, not text.
        final Asset image = (Asset) ((ChatItem) list.getAdapter().getItem(2)).getContent();
        final Bitmap[] loaded = new Bitmap[1];
        // The bitmap is loaded on its own thread and handed back through a one-slot array, since
        // the anonymous class can only capture final variables; join waits for it before the
        // check.
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                loaded[0] = WearableService.loadBitmapFromAsset(image);
            }
        });
        loader.start();
        loader.join();
        assertEquals(3, loaded[0].getWidth());
    }

    /**
     * chatRoomID "7" matches channelID 7 of the slot, and messageType 0 marks a text message that
     * carries its body under "message".
     */
    private void putMessage(String path, String senderID, String senderName, String message) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        request.getDataMap().putString("chatRoomID", "7");
        request.getDataMap().putString("senderID", senderID);
        request.getDataMap().putString("senderName", senderName);
        request.getDataMap().putInt("messageType", 0);
        request.getDataMap().putString("message", message);
        put(request);
    }

    /**
     * The looper is idled so the watch's data listener has added the item to the chat list before
     * the caller counts its rows.
     */
    private void put(PutDataMapRequest request) {
        Wearable.getDataClient(app).putDataItem(request.asPutDataRequest());
        ShadowLooper.idleMainLooper();
    }
}
