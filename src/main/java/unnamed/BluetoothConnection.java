/*
 * Abstract base for a Bluetooth link: holds two controller listeners, a state number, a connected
 * flag and the device, while subclasses supply connect, disconnect, close and device lookup.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public abstract class BluetoothConnection {
    public BluetoothController primaryListener;
    public BluetoothController secondaryListener;
    public int state = 0;
    public boolean connected = false;
    public BluetoothDevice device;

    public abstract void connect();
    public abstract void disconnect();
    public abstract void close();


    public abstract BluetoothDevice getDevice();
}
