/*
 * Drives a push-to-talk Bluetooth accessory over an RFCOMM serial socket. connect starts a worker
 * thread that runs the runnable. The runnable opens the socket, reports the connection through the
 * event listener, then blocks reading frames and turns recognised frames into lock, unlock, SOS or
 * channel callbacks, sometimes writing a reply. lock and unlock record isLocked and push a state
 * notice to the device, but only once the device has sent its 0x09 request. disconnect, and
 * connect when replacing an older thread, closes the socket before interrupting and joining the
 * thread, so that the blocking read fails and the loop can end.
 */
package com.lorletra.propttsdk.accessory.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.lorletra.propttsdk.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import unnamed.LogHelper;

public class BluetoothSPP extends BluetoothAccessory {

    public static final String SPP_SCP960 = "";
    public static final String SPP_SCP860 = "";
    public static final String SPP_SHP_612 = "";
    public static final String SPP_BCP910P = "";
    public static final String SPP_BCP910H = "";
    private BluetoothSocket mmSocket;

    private final Set<String> availableSPPDevices = new HashSet<>();
    private String deviceName;

    /**
     * Set true only after connectToDevice has both connected the socket and obtained its output
     * stream; cleared on a failed attempt and by disconnectDevice.
     */
    private boolean isConnected = false;

    private InputStream mmInStream = null;
    private OutputStream mmOutStream = null;

    /**
     * Gates sendNotifyRX and sendNotifyPTTIdle: it starts false, is set by the device's 0x09
     * frame, and is reset by disconnectDevice, so every new connection waits for that frame again.
     */
    private boolean isNeedSendData = false;
    /**
     * Worker running the runnable; the read loop checks this field to decide whether to keep
     * going, and connect or disconnect set it to null only after join returns.
     */
    private Thread thread = null;
    private static final int BT_LOCK = 0;
    private static final int BT_UNLOCK = 1;


    /**
     * Worker body: connect, report, read frames until an IOException or interruption, then clean
     * up and report the disconnection.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (connectToDevice()) {
                if (event != null) {
                    event.onBluetoothButtonConnected(BluetoothSPP.this);
                }
            } else {
                // A failed connection returns without onBluetoothButtonDisconnected, so listeners
                // see neither a connected nor a disconnected callback for that attempt.
                if (event != null) {
                    disconnectDevice();
                }
                return;
            }

            try {
                if (mmSocket != null) {
                    mmInStream = mmSocket.getInputStream();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // One buffer serves every read, and frames are told apart by the byte count of a
            // single read, so each frame must arrive in one read call.
            byte[] buffer = new byte[128];

            while (true) {
                // Interruption alone does not unblock read(); the loop also ends when
                // disconnectDevice closes the socket and read throws.
                if (thread == null || thread.isInterrupted()) {
                    break;
                }
                try {
                    int numRead = mmInStream.read(buffer);
                    Util.dump(buffer, 0, numRead);

                    // Frames that start with 0x3C are checked first, whatever their length; bytes
                    // 1 to 3 select the command.
                    if (buffer[0] == 0x3C) {
                        if (buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 0x01) {
                            final byte[] bCMD_PTT_ACK = {};
                            mmOutStream.write(bCMD_PTT_ACK);
                        }

                        // Command 0/0/2 is acknowledged and reported as a lock, while 0/0/1 and
                        // 0/0/6 only get the acknowledgement.
                        if (buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 0x02) {
                            final byte[] bCMD_PTT_ACK = {};
                            mmOutStream.write(bCMD_PTT_ACK);
                            if (event != null) {
                                event.onBluetoothButtonLocked(BluetoothSPP.this);
                            }
                        }
                        if (buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 0x06) {
                            final byte[] bCMD_PTT_ACK = {};
                            mmOutStream.write(bCMD_PTT_ACK);
                        }
                        if (buffer[1] == 0x02 && buffer[2] == 0x00 && buffer[3] == 0x07) {
                            if (event != null) {
                                event.onBluetoothButtonUnLocked(BluetoothSPP.this);
                            }
                        }
                        // Command 2/0/9 enables state notices and immediately answers with the
                        // current state: sendNotifyRX when locked, sendNotifyPTTIdle otherwise.
                        if (buffer[1] == 0x02 && buffer[2] == 0x00 && buffer[3] == 0x09) {
                            isNeedSendData = true;

                            if (isLocked) {
                                sendNotifyRX();
                            } else {
                                sendNotifyPTTIdle();
                            }
                        }

                    } else if(numRead == 6){
                        String tmp = new String(buffer, 0, 6);
                        // Button type 0 maps separate frames to lock and unlock. Any other type
                        // treats one frame as a toggle that fires the opposite of the current
                        // isLocked.
                        if(controller.getButtonType() == 0) {
                            if (tmp.equals("")) {
                                if (event != null) {
                                    event.onBluetoothButtonLocked(BluetoothSPP.this);
                                }
                            } else if (tmp.equals("")) {
                                if (event != null) {
                                    event.onBluetoothButtonUnLocked(BluetoothSPP.this);
                                }
                            } else if (tmp.equals("")) {
                                if (event != null) {
                                    event.onBluetoothButtonSOS(BluetoothSPP.this);
                                }
                            }
                        }else {
                            // Toggle mode: if isLocked is true this reports unlock, otherwise
                            // lock; isLocked itself changes only when lock or unlock is called.
                            if(tmp.equals("")) {
                                if (isLocked) {
                                    if (event != null) {
                                        event.onBluetoothButtonUnLocked(BluetoothSPP.this);
                                    }
                                } else {
                                    if (event != null) {
                                        event.onBluetoothButtonLocked(BluetoothSPP.this);
                                    }
                                }
                            }
                        }
                    } else if (numRead == 5) {
                        if (controller.getButtonType() == 0) {
                            // Five-byte frames: bytes 0x02 0x42 0x30 0x03 0x71 mean lock in type 0
                            // mode. The same frame with 0x31 and 0x72 means unlock, and in toggle
                            // mode that second frame is the toggle.
                            if (buffer[0] == 0x02 && buffer[1] == 0x42 && buffer[2] == 0x30 && buffer[3] == 0x03 && buffer[4] == 0x71) {
                                if (event != null) {
                                    event.onBluetoothButtonLocked(BluetoothSPP.this);
                                }
                            } else if (buffer[0] == 0x02 && buffer[1] == 0x42 && buffer[2] == 0x31 && buffer[3] == 0x03 && buffer[4] == 0x72) {
                                if (event != null) {
                                    event.onBluetoothButtonUnLocked(BluetoothSPP.this);
                                }
                            }
                        }else {
                            if (buffer[0] == 0x02 && buffer[1] == 0x42 && buffer[2] == 0x31 && buffer[3] == 0x03 && buffer[4] == 0x72) {
                                if (isLocked) {
                                    if (event != null) {
                                        event.onBluetoothButtonUnLocked(BluetoothSPP.this);
                                    }
                                } else {
                                    if (event != null) {
                                        event.onBluetoothButtonLocked(BluetoothSPP.this);
                                    }
                                }
                            }

                        }
                    } else if(numRead == 7){
                        // Java bytes are signed, so -51 and -1 match the wire bytes 0xCD and 0xFF.
                        // Byte 5 carries the state: in type 0 mode 0x01 locks and 0x00 unlocks,
                        // while in toggle mode only 0x00 toggles.
                        if(buffer[0] == 0x01 && buffer[1] == -51 && buffer[2] == -1 && buffer[3] == -51 && buffer[4] == 0x01){
                            if (controller.getButtonType() == 0) {
                                if (buffer[5] == 0x01) {
                                    if (event != null) {
                                        event.onBluetoothButtonLocked(BluetoothSPP.this);
                                    }
                                } else if (buffer[5] == 0x00) {
                                    if (event != null) {
                                        event.onBluetoothButtonUnLocked(BluetoothSPP.this);
                                    }
                                }
                            }else{
                                if (buffer[5] == 0x00) {
                                    if (isLocked) {
                                        if (event != null) {
                                            event.onBluetoothButtonUnLocked(BluetoothSPP.this);
                                        }
                                    } else {
                                        if (event != null) {
                                            event.onBluetoothButtonLocked(BluetoothSPP.this);
                                        }
                                    }
                                }
                            }
                        } else {
                            String tmp = new String(buffer, 0, 7);
                            if(tmp.equals("")){
                                if(isLocked){
                                    if(event != null){
                                        event.onBluetoothButtonUnLocked(BluetoothSPP.this);
                                    }
                                }else{
                                    if(event != null){
                                        event.onBluetoothButtonLocked(BluetoothSPP.this);
                                    }
                                }
                            } else if(tmp.equals("+PTTE=R")) {
                                // The seven-character text "+PTTE=R" is reported as SOS regardless
                                // of button type.
                                if (event != null) {
                                    event.onBluetoothButtonSOS(BluetoothSPP.this);
                                }
                            }
                        }
                    }else if(numRead == 8){
                        // Eight-character text frames select the previous or next channel and are
                        // handled the same in both button modes.
                        String tmp = new String(buffer, 0, 8);
                        if(tmp.equals("")){
                            if(event != null){
                                event.onBluetoothButtonPreviousChannel(BluetoothSPP.this);
                            }
                        } else if(tmp.equals("")){
                            if(event != null){
                                event.onBluetoothButtonNextChannel(BluetoothSPP.this);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Any read failure ends the loop, including the one caused by disconnectDevice
                    // closing the socket from another thread.
                    break;
                }
            }

            // Cleanup and the disconnected callback happen only when a listener is set; otherwise
            // the socket is left as the loop found it.
            if (event != null) {
                disconnectDevice();
                event.onBluetoothButtonDisconnected(BluetoothSPP.this);
            }
        }
    };

    /**
     * Stores the device and controller; the device name falls back to an empty string when the
     * device or its name is null, and is used only in log messages.
     */
    public BluetoothSPP(Context context, BluetoothController controller, final BluetoothDevice device) {
        super();
        this.device = device;
        deviceName = device != null ? device.getName() : "";
        if (deviceName == null) {
            deviceName = "";
        }
        this.controller = controller;
        this.profile = 1;
    }

    /**
     * 連線至藍芽裝置
     *
     * @return 是否正確連線至裝置
     * @see #disconnectDevice()
     */
    private boolean connectToDevice() {
        try {
            // Opens an insecure RFCOMM socket for the controller's SPP service UUID; connect()
            // blocks until the link is up or throws IOException.
            mmSocket = device.createInsecureRfcommSocketToServiceRecord(BluetoothController.SPP);
            mmSocket.connect();
            mmOutStream = mmSocket.getOutputStream();
            isConnected = true;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.logAppended(new StringBuilder("connectToDevice fail device name : "), deviceName, "BluetoothAccessory");
            try {
                if (mmSocket != null) {
                    mmSocket.close();
                }
                // Clears the socket so that later disconnectDevice calls skip the close and the
                // read setup skips getInputStream.
                mmSocket = null;
                isConnected = false;
            } catch (IOException e2) {
                //do nothing
            }
            return false;
        }
    }

    /**
     * 與藍芽裝置中斷連線
     *
     * @see #connectToDevice()
     */
    private void disconnectDevice() {
        // Closes the socket, which also makes a blocked read on the worker thread throw and end
        // the loop, then clears the connection state.
        try {
            if (mmSocket != null) {
                mmSocket.close();
            }
            isConnected = false;
            mmSocket = null;
            // Resetting this makes the next connection wait for a fresh 0x09 request before any
            // state notices are written.
            isNeedSendData = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotifyPTTIdle() {
        final byte[] bCMD_PTT_NOTIFY_RX = {};
        // Writes nothing until the device has sent its 0x09 request; write errors are only printed
        // and never reported to the caller.
        if (mmOutStream != null && isNeedSendData) {
            try {
                mmOutStream.write(bCMD_PTT_NOTIFY_RX);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendNotifyRX() {
        final byte[] bCMD_PTT_NOTIFY_IDLE = {};
        // Same gating as sendNotifyPTTIdle: skipped until isNeedSendData is set, and write
        // failures are swallowed.
        if (mmOutStream != null && isNeedSendData) {
            try {
                mmOutStream.write(bCMD_PTT_NOTIFY_IDLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean connect() {
        LogHelper.logAppended(new StringBuilder("BluetoothSPP connect device : name "), deviceName, "BluetoothAccessory");

        // A previous worker is stopped first: closing the socket unblocks its read so that join
        // can return, and only then is the field replaced.
        if (thread != null) {
            disconnectDevice();
            thread.interrupt();
            try {
                thread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            thread = null;
        }

        thread = new Thread(runnable, "BluetoothSPP Thread");
        thread.start();

        // Always returns true because connecting happens asynchronously; the outcome arrives as
        // onBluetoothButtonConnected or, after a later drop, onBluetoothButtonDisconnected.
        return true;
    }

    @Override
    public boolean disconnect() {

        // The socket is closed before interrupting so that the worker's blocking read throws and
        // join does not wait forever.
        disconnectDevice();

        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            thread = null;
        }

        return true;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public boolean lock(int id) {
        // Records the state used by toggle-mode frames and the 0x09 reply, then notifies the
        // device if notices are enabled; the id argument is not read here.
        isLocked = true;
        sendNotifyRX();
        return true;
    }

    @Override
    public boolean unlock() {
        // Clears the state used by toggle-mode frames and sends the idle notice under the same
        // isNeedSendData gate.
        isLocked = false;
        sendNotifyPTTIdle();
        return true;
    }
}
