/*
 * Bluetooth PTT connection that writes fixed seven-byte start and stop frames to an output stream.
 * connect and close set the inherited connected flag and send the matching frame. disconnect
 * closes the socket and waits for the reader thread to end. Frames are written only while output
 * is set and connected2 is true, and closeSocket clears connected2.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BluetoothPttClient extends BluetoothConnection
{

    public String address;
    public BluetoothSocket socket;
    public OutputStream output;
    public InputStream input;
    public boolean connected2;
    public ActionRunnable listener;
    public BluetoothController controller;
    public BluetoothDevice adapter;
    public Thread readerThread;

    @Override
    public final void disconnect() {
        // The socket is closed first so that a read blocked on its stream can fail and let the
        // reader thread finish before join.
        closeSocket();

        if (readerThread != null) {
            readerThread.interrupt();
            try {
                readerThread.join();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            readerThread = null;
        }
    }

    @Override
    public final void connect() {
        connected = true;
        sendStartCommand();
    }

    @Override
    public final BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public final void close() {
        connected = false;
        sendStopCommand();
    }

    public final void closeSocket() {
        // If close throws, the catch skips both resets, so socket and connected2 keep their old
        // values.
        try {
            if (socket != null) {
                socket.close();
            }
            socket = null;
            connected2 = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void sendStopCommand() {
        byte[] data = {0x3C, 0x02, 0x00, 0x07, 0x00, 0x00, 0x3E};
        if (output != null && connected2) {
            try {
                output.write(data);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void sendStartCommand() {
        // This frame differs from the stop frame only in its fourth byte. Write failures are
        // printed and dropped.
        byte[] data = {0x3C, 0x02, 0x00, 0x03, 0x00, 0x00, 0x3E};
        if (output != null && connected2) {
            try {
                output.write(data);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

}
