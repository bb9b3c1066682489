/*
 * Base type for one Bluetooth push-to-talk accessory. Subclasses supply connect, disconnect, lock
 * and unlock for their own link. This class holds the shared state: owning controller, device,
 * profile and lock flag. It also holds the BluetoothButtonEvent listener through which button
 * presses and connection changes are reported.
 */
package com.lorletra.propttsdk.accessory.bluetooth;

import android.bluetooth.BluetoothDevice;

public abstract class BluetoothAccessory {
    protected static final String TAG = "BluetoothAccessory";
    /**
     * These constants name the link type; the profile field starts at 0, which equals
     * BLUETOOTH_PROFILE_HSP until a subclass assigns another value.
     */
    public static final int BLUETOOTH_PROFILE_HSP = 0;
    public static final int BLUETOOTH_PROFILE_SPP = 1;
    public static final int BLUETOOTH_PROFILE_BLE = 2;
    protected BluetoothController controller;
    protected BluetoothButtonEvent event;
    protected BluetoothDevice device;
    protected int profile = 0;
    protected boolean isLocked = false;

    abstract public boolean disconnect();

    abstract public boolean connect();

    abstract public BluetoothDevice getDevice();

    abstract public boolean lock(int channel);

    abstract public boolean unlock();

    public BluetoothButtonEvent getEvent() {
        return event;
    }

    public void setEvent(BluetoothButtonEvent event) {
        this.event = event;
    }

    public int getProfile() {
        return profile;
    }

    /**
     * Per-accessory listener with one method for each connection change or button action, each
     * receiving the accessory that raised it.
     */
    public interface BluetoothButtonEvent {
        void onBluetoothButtonConnected(BluetoothAccessory accessory);

        void onBluetoothButtonDisconnected(BluetoothAccessory accessory);

        void onBluetoothButtonPreviousChannel(BluetoothAccessory accessory);

        void onBluetoothButtonNextChannel(BluetoothAccessory accessory);

        void onBluetoothButtonSOS(BluetoothAccessory accessory);

        void onBluetoothButtonLocked(BluetoothAccessory accessory);

        void onBluetoothButtonUnLocked(BluetoothAccessory accessory);
    }


}
