/*
 * Runs a paired Bluetooth serial button through the app's real screens under Robolectric.
 * pairButton sets up the shadow adapter and a bonded device, broadcasts an ACL connect, and waits
 * until the controller lists an accessory. The tests then use that client's socket and reader
 * thread. press writes key frames into the socket's input feeder, so the app's reader thread
 * receives them as if the button had sent them. Each test then checks the effect on the channel
 * lock, on another member's notifications, or on the link itself.
 */
package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.KeyEvent;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.ui.MainActivity;

import java.io.OutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BluetoothController;
import unnamed.BluetoothPttClient;
import unnamed.ProPttChannelController;

/** A paired Bluetooth PTT button (SPP): its key frames take and give back the floor, its SOS key sends an SOS to the channel; the star key that turns Bluetooth off closes its link. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothButtonTest extends TwoUsersTestBase {

    @Test
    public void buttonPressTakesTheFloorReleaseFreesItAndSosKeySendsSos() throws Exception {
        // Runs before any Bluetooth object is made, so the getInstance call in pairButton comes
        // after this reset.
        TestDevice.clearSingletons(BluetoothController.class);
        // Granted before the activity is set up and before the connect broadcast, both of which
        // run app code that may check these permissions.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup();
        BluetoothPttClient link = pairButton();
        // The feeder is the write side of the socket's input stream, so bytes written here are
        // what the app's reader thread reads.
        OutputStream keys = shadowOf(link.socket).getInputStreamFeeder();

        // This frame and the one below differ only in their third and fifth bytes. The test relies
        // on their effect (taking the floor, then giving it back), not on their layout.
        press(keys, 0x02, 0x42, 0x30, 0x03, 0x71);
        await("alice holds the floor", () -> channel.getNormalLockStatus() == 3);
        await("bob sees alice talking", () -> bob.lockState == 4);
        assertEquals("Alice", bob.lockerName);

        press(keys, 0x02, 0x42, 0x31, 0x03, 0x72);
        await("the floor is free", () -> channel.getNormalLockStatus() == 0);

        // This key arrives as text rather than as a framed byte sequence, and getBytes turns it
        // into its plain character bytes.
        press(keys, "+PTTE=R".getBytes());
        await("bob gets alice's SOS", () -> bob.notifications.stream().anyMatch(n -> n.startsWith("127 ") && n.contains("SOS")));
        // Stops the button's reader thread so it does not keep running after this test.
        link.readerThread.interrupt();
    }

    @Test
    public void starKeyTurnsBluetoothOffAndClosesTheButtonLink() throws Exception {
        TestDevice.clearSingletons(BluetoothController.class);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        login("alice@standin.test", "alice123", 101);
        openOnSlot(0, 101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup().get();
        BluetoothPttClient link = pairButton();
        // The thread and socket are captured before the key press, because the controller may drop
        // the client once the link closes.
        Thread reader = link.readerThread;
        BluetoothSocket socket = link.socket;

        // A down event and then an up event, as a real key press would dispatch them through the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_STAR));
        // Both must hold: the socket reports it is disconnected and the reader thread has ended.
        await("the button's serial link is closed", () -> !socket.isConnected() && !reader.isAlive());
    }

    /** The button is paired; the phone sees it connect and opens its serial link. */
    private BluetoothPttClient pairButton() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice button = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(button).setName("PTT Button");
        shadowOf(button).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(button).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(button).setUuids(new ParcelUuid[]{new ParcelUuid(BluetoothController.SPP_UUID)});
        // BluetoothClass has no public constructor, so ReflectionHelpers calls the hidden int
        // constructor with the audio/video major class.
        shadowOf(button).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.Major.AUDIO_VIDEO)));
        // The bonded set has exactly one device, so the controller can find only this button.
        shadowOf(adapter).setBondedDevices(Collections.singleton(button));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, button));
        // Robolectric delivers the broadcast only when the main looper runs, so idling here lets
        // the receiver handle the ACL connect.
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothController controller = BluetoothController.getInstance(app);
        // The connect finishes asynchronously, so the map is polled until it holds an entry.
        await("the button connects", () -> !controller.accessories.isEmpty());
        // With one device bonded, the first accessory is the button. The cast expects the
        // controller to have made a BluetoothPttClient for it.
        return (BluetoothPttClient) controller.accessories.values().iterator().next();
    }

    /** One key frame from the button, written whole. */
    private static void press(OutputStream keys, int... frame) throws Exception {
        // Taking ints lets frames be written as hex literals. The (byte) cast keeps the low 8
        // bits, so 0x71 becomes 113.
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        press(keys, bytes);
    }

    private static void press(OutputStream keys, byte[] frame) throws Exception {
        keys.write(frame);
        keys.flush();
        // The pause gives the reader thread time to handle this frame before the next write, so
        // consecutive frames are not read together.
        Thread.sleep(300);
    }
}
