/*
 * Acts as the single entry point for push-to-talk accessories. One shared instance owns the
 * Bluetooth and USB device controllers and registers itself as the event listener of each. It
 * relays their callbacks to one application-supplied AccessoryControllerEvent. Commands flow the
 * other way: each public method delegates to the matching controller, and channel lock and unlock
 * go to both. Events that arrive while no listener is set are dropped, so callers should call
 * setEvent right after getInstance. Wired and USB headset detection is answered from the system
 * AudioManager, not from either controller.
 */
package com.lorletra.propttsdk.accessory;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.util.SparseArray;

import com.lorletra.propttsdk.accessory.bluetooth.BluetoothAccessory;
import com.lorletra.propttsdk.accessory.bluetooth.BluetoothController;
import com.lorletra.propttsdk.accessory.usbdevice.USBDeviceAccessory;
import com.lorletra.propttsdk.accessory.usbdevice.USBDeviceController;
import com.lorletra.propttsdk.core.PTTController;

import java.util.Map;

/**
 * 调用接口
 *
 */
public class AccessoryController implements
        BluetoothController.BluetoothControllerEvent,
        USBDeviceController.USBDeviceControllerEvent {
    private static AccessoryController instance = null;
    private BluetoothController bluetoothController = null;
    private USBDeviceController usbdeviceController = null;

    private AudioManager am;
    private SparseArray<BluetoothAccessory> bluetootAccessories = new SparseArray<>();
    private Context context;

    /**
     * Listener contract for application code: each method mirrors one Bluetooth or USB controller
     * callback, plus a parameterless notice when the Bluetooth SCO audio link changes state.
     */
    public interface AccessoryControllerEvent {
        void onBluetoothConnected(BluetoothAccessory accessory);

        void onBluetoothDisconnected(BluetoothAccessory accessory);

        void onBluetoothPreviousChannel(BluetoothAccessory accessory);

        void onBluetoothNextChannel(BluetoothAccessory accessory);

        void onBluetoothSOS(BluetoothAccessory accessory);

        void onBluetoothLocked(BluetoothAccessory accessory);

        void onBluetoothUnLocked(BluetoothAccessory accessory);

        void onUSBDeviceConnected(USBDeviceAccessory accessory);

        void onUSBDeviceDisconnected(USBDeviceAccessory accessory);

        void onUSBDeviceSOS(USBDeviceAccessory accessory);

        void onUSBDeviceLocked(USBDeviceAccessory accessory);

        void onUSBDeviceUnLocked(USBDeviceAccessory accessory);

        void onBluetoothScoStateChanged();
    }

    /**
     * Single listener slot: setting a new one replaces the old, and null stops all forwarding.
     */
    private AccessoryControllerEvent event;

    /**
     * Private, so the object is only created through getInstance.
     */
    private AccessoryController(Context context) {
        // Both sub-controllers are obtained as shared instances and pointed back at this object,
        // so their events reach the forwarding methods below.
        bluetoothController = BluetoothController.getInstance(context);
        bluetoothController.setEvent(this);
        usbdeviceController = USBDeviceController.getInstance(context);
        usbdeviceController.setEvent(this);
        // Kept for isHeadsetConnected, which reads the current output devices from it.
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the context
     * passed on later calls is not used.
     */
    public static AccessoryController getInstance(Context context) {
        if (instance == null) {
            instance = new AccessoryController(context);
        }
        return instance;
    }


    /**
     * Each override below forwards the accessory unchanged when a listener is set and otherwise
     * discards the event.
     */
    @Override
    public void onBluetoothConnected(BluetoothAccessory accessory) {
        if (event != null) {
            event.onBluetoothConnected(accessory);
        }
    }

    /**
     * The controller's onBluetoothDisConnected callback is mapped here to the listener's
     * onBluetoothDisconnected.
     */
    @Override
    public void onBluetoothDisConnected(BluetoothAccessory accessory) {
        if (event != null) {
            event.onBluetoothDisconnected(accessory);
        }
    }

    @Override
    public void onBluetoothPreviousChannel(BluetoothAccessory accessory) {
        if (event != null) {
            event.onBluetoothPreviousChannel(accessory);
        }
    }

    @Override
    public void onBluetoothNextChannel(BluetoothAccessory accessory) {
        if (event != null) {
            event.onBluetoothNextChannel(accessory);
        }
    }

    @Override
    public void onBluetoothSOS(BluetoothAccessory accessory) {
        if (event != null) {
            event.onBluetoothSOS(accessory);
        }
    }

    @Override
    public void onBluetoothLocked(BluetoothAccessory accessory) {
        if (event != null) {
            event.onBluetoothLocked(accessory);
        }
    }

    @Override
    public void onBluetoothUnLocked(BluetoothAccessory accessory) {
        if (event != null) {
            event.onBluetoothUnLocked(accessory);
        }
    }

    @Override
    public void onBluetoothScoStateChanged() {
        if (event != null) {
            event.onBluetoothScoStateChanged();
        }
    }

    @Override
    public void onUSBDeviceConnected(USBDeviceAccessory accessory) {
        // Logs the current listener before forwarding, so a USB connect that arrives with no
        // listener registered shows null in the log.
        PTTController.getInstance().writeLog("PRT", "AccessoryController,onUSBDeviceConnected,event" + event);
        if (event != null) {
            event.onUSBDeviceConnected(accessory);
        }
    }

    @Override
    public void onUSBDeviceDisconnected(USBDeviceAccessory accessory) {
        if (event != null) {
            event.onUSBDeviceDisconnected(accessory);
        }
    }

    @Override
    public void onUSBDeviceSOS(USBDeviceAccessory accessory) {
        if (event != null) {
            event.onUSBDeviceSOS(accessory);
        }
    }

    @Override
    public void onUSBDeviceLocked(USBDeviceAccessory accessory) {
        if (event != null) {
            event.onUSBDeviceLocked(accessory);
        }
    }

    @Override
    public void onUSBDeviceUnLocked(USBDeviceAccessory accessory) {
        if (event != null) {
            event.onUSBDeviceUnLocked(accessory);
        }
    }

    /**
     * Applies the same channel lock to the Bluetooth side first, then the USB side; neither
     * controller's outcome is passed back to the caller.
     */
    public void lockChannel(int channel) {
        bluetoothController.lockChannel(channel);
        usbdeviceController.lockChannel(channel);
    }

    /**
     * Releases the lock on both sides, in the same order as lockChannel.
     */
    public void unlockChannel() {
        bluetoothController.unlockChannel();
        usbdeviceController.unlockChannel();
    }

    public AccessoryControllerEvent getEvent() {
        return event;
    }

    public void setEvent(AccessoryControllerEvent event) {
        this.event = event;
    }

    /**
     * USB
     */
    public void connectUSBDevice(String deviceName) {
        usbdeviceController.connectUSBDevice(deviceName);
    }

    public void disconnectUSBDevice() {
        usbdeviceController.disconnectUSBDevice();
    }

    public int getUSBDeviceStatus() {
        return usbdeviceController.getUSBDeviceStatus();
    }

    public int getUSBDeviceType() {
        return usbdeviceController.getUSBDeviceType();
    }

    public void setUSBDeviceType(int usbDeviceType) {
        usbdeviceController.setUSBDeviceType(usbDeviceType);
    }

    /**
     * Bluetooth
     */
    public boolean isBluetoothEnabled() {
        // A missing adapter is reported as disabled instead of being dereferenced.
        if (bluetoothController.getmBluetoothAdapter() != null)
            return bluetoothController.getmBluetoothAdapter().isEnabled();
        else
            return false;
    }

    // Only device types 20, 23 and 29 are accepted; anything else returns -1
    public int enableBluetoothAccessory(int deviceType) {
        if (deviceType != 20 && deviceType != 23 && deviceType != 29) {
            return -1;
        }
        return bluetoothController.enableBluetooth(deviceType);
    }

    /**
     * Accepts the same device types as enableBluetoothAccessory and returns -1 for any other value
     * without calling the controller.
     */
    public int disableBluetoothAccessory(int deviceType) {
        if (deviceType != 20 && deviceType != 23 && deviceType != 29) {
            return -1;
        }
        return bluetoothController.disableBluetooth(deviceType);
    }

    public void getBluetoothHeadsetInstance() {
        bluetoothController.getHeadsetInstacne();
    }

    /**
     * Only wired headphones, wired headsets and USB headsets among the current outputs count, so a
     * Bluetooth headset alone leaves this false. Returns on the first match, and false when no
     * output device is listed.
     */
    public boolean isHeadsetConnected() {
        AudioDeviceInfo[] audioDeviceInfoArray = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArray) {
            int type = audioDeviceInfo.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
        }
        return false;
    }

    /**
     * The push-to-talk button type is held by the Bluetooth controller; this getter and its setter
     * read and write it there.
     */
    public int getPushTotalkButtonType() {
        return bluetoothController.getButtonType();
    }

    public void setPushTotalkButtonType(int type) {
        bluetoothController.setButtonType(type);
    }

    public String getBluetoothButtonID() {
        return bluetoothController.getBluetoothButtonID();
    }

    public void setBluetoothButtonID(String buttonID) {
        bluetoothController.setBluetoothButtonID(buttonID);
    }

    public int getBluetoothButtonType() {
        return bluetoothController.getBluetoothButtonType();
    }

    public void setBluetoothButtonType(int type) {
        bluetoothController.setBluetoothButtonType(type);
    }

    public String getBluetoothButtonName() {
        return bluetoothController.getBluetoothButtonName();
    }

    public void setBluetoothButtonName(String name) {
        bluetoothController.setBluetoothButtonName(name);
    }

    public boolean isScoOn() {
        return bluetoothController.isScoOn();
    }

    public int getBluetoothStatus() {
        return bluetoothController.getBluetoothStatus();
    }

    public void setBluetoothDisconnectedByUser(boolean disconnectedByUser) {
        bluetoothController.setBluetoothDisconnectedByUser(disconnectedByUser);
    }

    /**
     * Passes through whatever status code the Bluetooth controller produces for the requested
     * mode.
     */
    public int setBluetoothMode(int mode) {
        return bluetoothController.setBluetoothMode(mode);
    }

    /**
     * Returns the controller's map directly rather than building a new collection here.
     */
    public Map<String, BluetoothAccessory> getConnectedBluetoothDevices() {
        return bluetoothController.getBluetoothDevices();
    }
}
