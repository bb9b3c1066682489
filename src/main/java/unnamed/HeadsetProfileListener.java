/*
 * Receives the headset profile proxy for a BluetoothController passed in as target and keeps its
 * fields in step. On connection it stores the proxy in bluetoothHeadset, takes the first connected
 * device into connectedHeadset and calls the host's notifyBluetoothStatus; kind 1 also turns on
 * SCO routing. On disconnection it stops voice recognition on the stored device and notifies the
 * host, with kind 1 first switching SCO routing off. Every branch first checks the
 * BLUETOOTH_CONNECT grant on API 31 and above and returns silently when it is missing.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * The headset profile proxy listener of the BluetoothController: kind 0 watches the headset for
 * the accessory status, kind 1 switches SCO routing on for a connected headset.
 */
public final class HeadsetProfileListener implements BluetoothProfile.ServiceListener {
    /**
     * Chooses the branch in both callbacks; any value other than 0 or 1 matches no case, so the
     * callbacks then do nothing.
     */
    public final int kind;
    /**
     * Cast to BluetoothController in every branch, so a listener built with another type fails
     * with ClassCastException when a callback runs.
     */
    public final Object target;

    public HeadsetProfileListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(int profileId, BluetoothProfile bluetoothProfile) {
        switch (this.kind) {
            case 0:
                BluetoothController bluetoothController = (BluetoothController) this.target;
                // On API 31 and above, a missing BLUETOOTH_CONNECT grant drops the proxy, so
                // bluetoothHeadset stays unset and the host is not notified.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && 0 != ContextCompat.checkSelfPermission(bluetoothController.context, "android.permission.BLUETOOTH_CONNECT")) {
                    return;
                }
                // profileId is not checked; the proxy is cast to BluetoothHeadset directly, so
                // this listener only fits the headset profile.
                BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) bluetoothProfile;
                bluetoothController.bluetoothHeadset = bluetoothHeadset;
                DLog.log("BluetoothController", "mHeadsetProfileReadyListener Profile listener onServiceConnected");
                // Reads back the field just written; the null check covers a null proxy being
                // passed in.
                BluetoothHeadset headset = bluetoothController.bluetoothHeadset;
                if (headset != null) {
                    List<BluetoothDevice> connectedDevices = headset.getConnectedDevices();
                    // Only the first connected device is used. With none connected,
                    // connectedHeadset keeps its old value and no status notification goes out.
                    if (connectedDevices.size() > 0) {
                        bluetoothController.connectedHeadset = connectedDevices.get(0);
                        bluetoothController.connectedHeadset.getName();
                        BluetoothHeadset currentHeadset = bluetoothController.bluetoothHeadset;
                        // Only logged; the host is notified whether or not audio is already
                        // connected.
                        if (currentHeadset != null && currentHeadset.isAudioConnected(bluetoothController.connectedHeadset)) {
                            DLog.log("BluetoothController", "Profile listener audio already connected");
                        }
                        // With no host set, the stored proxy and device are the only result of
                        // this callback.
                        ProPttClient bluetoothHost = bluetoothController.bluetoothHost;
                        if (bluetoothHost != null) {
                            bluetoothHost.notifyBluetoothStatus();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                BluetoothController controller = (BluetoothController) this.target;
                // Taken before the permission check, though nothing uses it if the check returns
                // early.
                AudioManager audioManager = controller.audioManager;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && 0 != ContextCompat.checkSelfPermission(controller.context, "android.permission.BLUETOOTH_CONNECT")) {
                    return;
                }
                controller.bluetoothHeadset = (BluetoothHeadset) bluetoothProfile;
                DLog.log("BluetoothController", "mHeadsetProfileListener Profile listener onServiceConnected");
                // getConnectedDevices gives the devices currently connected through the proxy; an
                // empty list ends the callback with no device stored and nothing notified.
                List<BluetoothDevice> headsetDevices = controller.bluetoothHeadset.getConnectedDevices();
                // Same device choice as kind 0, but this path also routes audio over SCO.
                if (headsetDevices.size() > 0) {
                    controller.connectedHeadset = headsetDevices.get(0);
                    String name = controller.connectedHeadset.getName();
                    // SCO routing is switched on for every headset, but the device named
                    // "PLT_Legend" never gets startBluetoothSco, so scoOn stays unchanged for it.
                    audioManager.setBluetoothScoOn(true);
                    DLog.log("BluetoothController", "startBluetoothSco start name : " + name);
                    if (!name.equals("PLT_Legend")) {
                        // scoOn is only set true here; neither callback ever sets it back to
                        // false.
                        controller.scoOn = true;
                        audioManager.startBluetoothSco();
                    }
                    // As in kind 0, an audio connection that is already up is only logged.
                    if (controller.bluetoothHeadset.isAudioConnected(controller.connectedHeadset)) {
                        DLog.log("BluetoothController", "Profile listener audio already connected");
                    }
                    ProPttClient host = controller.bluetoothHost;
                    if (host != null) {
                        host.notifyBluetoothStatus();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(int profileId) {
        // Unlike onServiceConnected, neither branch writes bluetoothHeadset or connectedHeadset,
        // so they keep the last proxy and device.
        switch (this.kind) {
            case 0:
                BluetoothController bluetoothController = (BluetoothController) this.target;
                // The permission gate comes before the log line, so a missing grant leaves no
                // trace in the log.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (0 != ContextCompat.checkSelfPermission(bluetoothController.context, "android.permission.BLUETOOTH_CONNECT")) {
                        return;
                    }
                }
                DLog.log("BluetoothController", "mHeadsetProfileReadyListener Profile listener onServiceDisconnected");
                BluetoothHeadset bluetoothHeadset = bluetoothController.bluetoothHeadset;
                BluetoothDevice bluetoothDevice;
                // Voice recognition is stopped only when both a proxy and a device were stored by
                // an earlier connection.
                if (bluetoothHeadset != null && (bluetoothDevice = bluetoothController.connectedHeadset) != null) {
                    bluetoothHeadset.stopVoiceRecognition(bluetoothDevice);
                }
                // The host is told of the change even when no device was ever stored.
                ProPttClient bluetoothHost = bluetoothController.bluetoothHost;
                if (bluetoothHost != null) {
                    bluetoothHost.notifyBluetoothStatus();
                    return;
                }
                return;
            case 1:
                BluetoothController controller = (BluetoothController) this.target;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (0 != ContextCompat.checkSelfPermission(controller.context, "android.permission.BLUETOOTH_CONNECT")) {
                        return;
                    }
                }
                // SCO routing is turned off only after the permission check passes, so on API 31+
                // without BLUETOOTH_CONNECT it stays on.
                controller.audioManager.setBluetoothScoOn(false);
                DLog.log("BluetoothController", "mHeadsetProfileListener Profile listener onServiceDisconnected");
                // Same teardown as kind 0, done after SCO routing is switched off.
                BluetoothHeadset headset = controller.bluetoothHeadset;
                BluetoothDevice device;
                if (headset != null && (device = controller.connectedHeadset) != null) {
                    headset.stopVoiceRecognition(device);
                }
                ProPttClient host = controller.bluetoothHost;
                if (host != null) {
                    host.notifyBluetoothStatus();
                    return;
                }
                return;
        }
    }
}
