package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BluetoothPttClient extends BluetoothConnection implements Runnable
{

    public String address;
    public BluetoothSocket socket;
    public OutputStream output;
    public InputStream input;
    public boolean connected2;
    public Runnable listener;
    public BluetoothController controller;
    public BluetoothDevice adapter;
    public Thread readerThread;

    @Override
    public final void connect() {
        // The socket is closed first, then the reader thread is interrupted and joined so it is
        // gone before the reference is cleared.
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
    public final void disconnect() {
        // The frame is written only while output exists and connected2 is set; the inherited
        // connected flag is set regardless.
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
        try {
            if (socket != null) {
                socket.close();
            }
            socket = null;
            // connected2 is cleared even when there was no socket. If close throws, socket and
            // flag keep their old values.
            connected2 = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void sendStopCommand() {
        // The stop and start frames differ only in the fourth byte. Write failures are printed and
        // otherwise dropped.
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
        byte[] data = {0x3C, 0x02, 0x00, 0x03, 0x00, 0x00, 0x3E};
        if (output != null && connected2) {
            try {
                output.write(data);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The SPP connect thread: opens the RFCOMM socket, reports the accessory connected, then reads
     * key frames ('<' ... '>') until the reader thread stops or the stream fails.
     */
    @Override
    public final void run() {
        BluetoothPttClient client = this;
        try {
            (client.socket = client.adapter.createInsecureRfcommSocketToServiceRecord(BluetoothController.SPP_UUID)).connect();
            client.output = client.socket.getOutputStream();
        } catch (IOException iOException) {
            iOException.printStackTrace();
            LogHelper.logAppended(new StringBuilder("connectToDevice fail device name : "), client.address, "BluetoothAccessory");
            try {
                BluetoothSocket socket = client.socket;
                if (socket != null) {
                    socket.close();
                }
                client.socket = null;
            } catch (IOException closeException) {
            }
            if (client.controller != null) {
                client.closeSocket();
            }
            return;
        }
        BluetoothController connectedController = client.controller;
        if (connectedController != null) {
            connectedController.onAccessoryConnected(client);
        }
        try {
            BluetoothSocket socket = client.socket;
            if (socket != null) {
                client.input = socket.getInputStream();
            }
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
        byte[] buffer = new byte[128];
        while (true) {
            Thread readerThread = client.readerThread;
            if (readerThread == null || readerThread.isInterrupted()) {
                break;
            }
            try {
                int read = client.input.read(buffer);
                if (read <= 0) {
                    break;
                }
                byte first = buffer[0];
                if (first == 60) {
                    BluetoothController controller = client.controller;
                    if (buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 2 && controller != null) {
                        controller.onAccessoryLocked(client);
                    }
                    if (buffer[1] == 2 && buffer[2] == 0 && buffer[3] == 7 && controller != null) {
                        controller.onAccessoryUnlocked(client);
                    }
                    if (buffer[1] == 2 && buffer[2] == 0 && buffer[3] == 9) {
                        client.connected2 = true;
                        if (client.connected) {
                            client.sendStartCommand();
                            continue;
                        }
                        client.sendStopCommand();
                    }
                    continue;
                }
                if (read == 7 && new String(buffer, 0, 7).equals("+PTTE=R") && client.controller != null) {
                    client.controller.notifySos();
                }
            } catch (IOException iOException) {
                break;
            }
        }
        if (client.controller != null) {
            client.closeSocket();
            client.controller.onAccessoryDisconnected(client);
        }
    }
}
