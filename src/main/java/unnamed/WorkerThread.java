/*
 * Talks to a USB serial button over raw USB transfers. A mode 1 instance opens the device, claims
 * a CDC data interface with bulk in and out endpoints, sets the line coding, registers itself as
 * serial.writer and loops on bulk reads. The mode 26 instance in serial.readTask parses those
 * bytes. That parser is a byte-by-byte state machine whose state persists across chunks, so a
 * frame may arrive split over several reads. close stops the loop and shares connectionLock with
 * the read, so the connection is not closed in the middle of a transfer.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP.LCPBase;
import com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP.LCP__BUTTON_EVENT;
import com.lorletra.propttsdk.events.PTTClientEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The USB button's serial link (a CDC-ACM virtual COM port, VID 0x0483 / PID 0x5740) without a
 * serial library. Mode 1 is the connect thread: it opens the device, claims its data interface,
 * sets 115200 8N1 and reads until stopRequested; mode 26 is the read callback that cuts the byte
 * stream into BNP frames (0xFE 0xFA, then a little-endian length) and reports the SOS button.
 */
public final class WorkerThread extends Thread {
    public final UsbSerialDevice serial;
    public final int mode;
    /**
     * Volatile because close sets it from another thread while run polls it.
     */
    public volatile boolean stopRequested;
    private UsbInterface dataInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    /**
     * Bytes of the current frame after the 0xFE 0xFA header; the header itself is not stored.
     */
    private final ArrayList<Byte> frame = new ArrayList<>();
    private final Object connectionLock = new Object();
    /**
     * Parser state: header bytes seen, header complete, and length known.
     */
    private boolean stxSeen, start, readData;
    /**
     * pointer counts the first four frame bytes, counter counts bytes after them, and msgLength
     * comes from bytes 2 and 3.
     */
    private int pointer, counter, msgLength;

    public WorkerThread(UsbSerialDevice serial, int mode) {
        this.serial = serial;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only mode 1 owns the connection; if open fails, the thread ends without reporting a
        // status.
        if (mode != 1 || !open()) return;
        serial.connected = true;
        serial.writer = this;
        notifyStatus(1);
        // Reads up to 16 KB per transfer.
        byte[] buffer = new byte[16384];
        while (!stopRequested && !isInterrupted()) {
            int read;
            synchronized (connectionLock) {
                UsbDeviceConnection connection = serial.deviceConnection;
                if (stopRequested || connection == null) break;
                // A 200 ms timeout returns zero or a negative count when nothing arrives, and the
                // loop then checks stopRequested again.
                read = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 200);
            }
            if (read > 0) {
                // Only the bytes actually read are copied and handed to the mode 26 parser.
                serial.readLength += read;
                ((WorkerThread) serial.readTask).onReceivedData(Arrays.copyOf(buffer, read));
            }
        }
    }

    /**
     * Returns false without touching serial.deviceConnection when the device cannot be opened or
     * has no usable data interface.
     */
    private boolean open() {
        UsbManager manager = (UsbManager) serial.primaryLink.usbManager;
        UsbDeviceConnection connection = manager.openDevice(serial.device);
        if (connection == null) return false;
        // Takes the first CDC data interface that has both a bulk IN and a bulk OUT endpoint.
        for (int i = 0; i < serial.device.getInterfaceCount() && dataInterface == null; i++) {
            UsbInterface candidate = serial.device.getInterface(i);
            if (candidate.getInterfaceClass() != UsbConstants.USB_CLASS_CDC_DATA) continue;
            for (int e = 0; e < candidate.getEndpointCount(); e++) {
                UsbEndpoint endpoint = candidate.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) inEndpoint = endpoint;
                else outEndpoint = endpoint;
            }
            if (inEndpoint != null && outEndpoint != null) dataInterface = candidate;
        }
        // A failed claim closes the connection, so nothing stays open.
        if (dataInterface == null || !connection.claimInterface(dataInterface, true)) {
            connection.close();
            return false;
        }
        // SET_LINE_CODING 115200 baud, 1 stop bit, no parity, 8 data bits; SET_CONTROL_LINE_STATE DTR|RTS.
        connection.controlTransfer(0x21, 0x20, 0, 0, new byte[]{0x00, (byte) 0xC2, 0x01, 0x00, 0, 0, 8}, 7, 1000);
        connection.controlTransfer(0x21, 0x22, 0x03, 0, null, 0, 1000);
        // Published last, so run and write see a connection only once it is fully set up.
        serial.deviceConnection = connection;
        return true;
    }

    /** Writes to the device; what does not go out within a second is dropped. */
    public void write(byte[] data) {
        if (serial.deviceConnection != null && outEndpoint != null) {
            // A failed transfer returns a negative count, which is counted as zero bytes written.
            serial.writeLength += Math.max(0, serial.deviceConnection.bulkTransfer(outEndpoint, data, data.length, 1000));
        }
    }

    public void close() {
        // Set before taking the lock, so the read loop stops at its next check even while a
        // transfer is running.
        stopRequested = true;
        synchronized (connectionLock) {
            UsbDeviceConnection connection = serial.deviceConnection;
            if (connection != null) {
                if (dataInterface != null) connection.releaseInterface(dataInterface);
                connection.close();
                // Nulled under the lock; the read loop then sees null and exits.
                serial.deviceConnection = null;
            }
        }
    }

    /** Mode 26: one chunk of the byte stream; a complete frame goes to LCPBase.getProtocol. */
    public void onReceivedData(byte[] data) {
        // Example: after 0xFE 0xFA, the bytes a b 0x05 0x00 give msgLength 5. The frame completes
        // when counter reaches 6, so the frame holds 10 bytes.
        for (byte b : data) {
            if (!start) {
                if (!stxSeen) {
                    // A byte other than 0xFA after 0xFE resets the header search.
                    stxSeen = b == (byte) 0xFE;
                } else if (b == (byte) 0xFA) {
                    start = true;
                } else {
                    stxSeen = false;
                }
                continue;
            }
            frame.add(b);
            if (!readData) {
                if (++pointer == 4) {
                    // The little-endian length is read as a signed short from frame bytes 2 and 3.
                    msgLength = ByteBuffer.wrap(new byte[]{frame.get(2), frame.get(3)}).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    readData = true;
                }
            } else if (msgLength < ++counter) {
                byte[] bytes = new byte[frame.size()];
                for (int i = 0; i < bytes.length; i++) bytes[i] = frame.get(i);
                LCPBase lcpBase = LCPBase.getProtocol(bytes, (short) msgLength);
                // Only a successfully parsed button event for the SOS button raises onSOS; other
                // frames are dropped.
                if (lcpBase instanceof LCP__BUTTON_EVENT && lcpBase.errorCode == LCPBase.ErrorCode.SUCCESS
                        && ((LCP__BUTTON_EVENT) lcpBase).button == LCPBase.Button.SOS) {
                    PTTClientEvent event = client() == null ? null : client().eventListener;
                    if (event != null) event.onSOS();
                }
                frame.clear();
                // Resets all parser state so the next byte starts a new header search.
                stxSeen = start = readData = false;
                counter = pointer = msgLength = 0;
            }
        }
    }

    /**
     * Returns null when there is no primaryLink or it has no context; callers then skip the event.
     */
    private AppContext2 client() {
        AudioEncoder owner = serial.primaryLink;
        return owner == null || owner.context == null ? null : AppContext2.getInstance((Context) owner.context);
    }

    /**
     * Called with 1 by run once the device has opened.
     */
    private void notifyStatus(int status) {
        AppContext2 client = client();
        if (client != null && client.eventListener != null) client.eventListener.OnUSBDeviceStatusChanged(status);
    }
}
