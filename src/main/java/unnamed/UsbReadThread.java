/*
 * Runs a read loop over a USB connection: each completed bulk IN request has its bytes copied out
 * of the connection's shared buffer under its lock, the buffer is cleared and the request is
 * queued again. For a UsbControlDevice connection a non-empty reply clears the control device's
 * claimed flag, and two header bytes are removed from every 64-byte segment before parsing. The
 * bytes then feed a frame parser whose flags and counters live on the UsbSerialDevice held by
 * context, with frame bytes collected in frameBuffer. A complete, checksum-valid button frame
 * naming SOS is reported through the client's PTTClientEvent.
 */
package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import com.lorletra.propttsdk.events.PTTClientEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UsbReadThread extends Thread {
    /**
     * Supplies the UsbSerialDevice holding the parser state; while it is null, received bytes are
     * copied out and discarded without parsing.
     */
    public FileShareStore context;

    /**
     * Queued again after every bulk IN completion; if it is still null at that point, the re-queue
     * throws a NullPointerException.
     */
    public UsbRequest request;

    /**
     * Its deviceConnection is waited on, and its bounds object is both the lock and the holder of
     * the read buffer.
     */
    public final UsbConnection connection;

    /**
     * Used only when connection is a UsbControlDevice, to reach the control device through its
     * host.
     */
    public final UsbConnection peer;

    /**
     * Checked once per loop turn, so clearing it stops the thread only after the current
     * requestWait returns.
     */
    public final AtomicBoolean running;

    /**
     * Kept across reads so a frame split over several USB transfers is still assembled; being
     * private, only run touches it here.
     */
    private final ArrayList<Byte> frameBuffer = new ArrayList<>();

    /**
     * Starts with running set, so run loops until another thread clears it.
     */
    public UsbReadThread(UsbConnection connection, UsbConnection peer) {
        super();
        this.connection = connection;
        this.peer = peer;
        this.running = new AtomicBoolean(true);
    }

    @Override
    public final void run() {
        while (running.get()) {
            UsbRequest tx;
            // Blocks until some queued request on the device connection completes; the result can
            // belong to another endpoint or be null.
            UsbRequest rx = connection.deviceConnection.requestWait();

            // Only bulk IN completions are handled; anything else, null included, goes straight
            // back to waiting without re-queuing the read.
            if (rx != null && rx.getEndpoint().getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                    && rx.getEndpoint().getDirection() == UsbConstants.USB_DIR_IN) {
                int length;
                byte[] array;

                // The buffer position gives the number of bytes received; position is reset to 0
                // so the bulk get copies exactly those bytes, all under the lock that also guards
                // the clear and re-queue.
                synchronized (connection.bounds) {
                    length = connection.bounds.buffer.position();
                    array = new byte[length];

                    connection.bounds.buffer.position(0);
                    connection.bounds.buffer.get(array, 0, length);
                }

                if (connection instanceof UsbControlDevice) {
                    // The control device is reached through the peer's host buffer field; a
                    // non-empty reply clears its claimed flag.
                    UsbControlDevice controlDevice = (UsbControlDevice) ((UsbControlDevice) peer).host.buffer;

                    if (length != 0) {
                        byte commandId = array[0]; // first byte describe as command id

                        if (controlDevice.claimed) {
                            controlDevice.claimed = false;
                        }
                    }

                    // clean up write
                    synchronized (connection.bounds) {
                        // Clearing resets position to 0 so the next transfer's byte count starts
                        // from zero again; the bytes needed are already in array.
                        connection.bounds.buffer.clear();
                    }

                    // Replies of two bytes or fewer carry nothing past the header and are dropped
                    // on this path.
                    if (length > 2) {
                        byte array2[];

                        if (length > 64) {
                            // Counts 64-byte segments: 130 bytes gives segments starting at 0, 64
                            // and 128, so segmentCount is 3 and array2 holds 130 - 3 * 2 = 124
                            // bytes.
                            int segmentCount = 1;

                            for (int i = 64; i < length; i += 64) {
                                segmentCount++;
                            }

                            array2 = new byte[length - segmentCount * 2];

                            int dstIndex = 0;

                            for (int srcIndex = 0; srcIndex <= length - 1; srcIndex++) {
                                // data[0], data[1]
                                if (srcIndex == 0 || srcIndex == 1) {
                                    continue;
                                }

                                // skip the two header bytes at the start of each further 64-byte segment
                                if (srcIndex % 64 == 0 && srcIndex >= 64) {
                                    // Advancing by one here and once more in the loop update skips
                                    // both header bytes; for 130 bytes, indexes 2..63 and 66..127
                                    // are copied, 62 each, filling all 124 slots.
                                    srcIndex = srcIndex + 1;
                                    continue;
                                }

                                array2[dstIndex++] = array[srcIndex];
                            }
                        }
                        else {
                            // Within a single 64-byte segment only the first two bytes are header,
                            // so the rest is copied directly.
                            array2 = Arrays.copyOfRange(array, 2, length);
                        }

                        if (context != null) {
                            byte[] data = array2;

                            // The parser's flags and counters are fields of this UsbSerialDevice,
                            // so parse progress survives between reads.
                            UsbSerialDevice callback = ((UsbSerialDevice) context.target);

                            // Hex dump of the payload, logged once after the whole chunk has been
                            // parsed.
                            StringBuilder build = new StringBuilder();

                            for (int i = 0; i < data.length; i++) {
                                String byteHex = String.format("0x%02X", data[i]).concat("    ");
                                build.append(byteHex);
                            }

                            // Holds the frame bytes that follow the 0xFE 0xFA pair, starting with
                            // four header bytes. It is kept across reads, like the parse flags on
                            // callback.
                            ArrayList<Byte> buffer = frameBuffer;

                            AppContext2.logger.log("PRT", "USBDeviceSerial," + "onReceivedData," + "data.length," + data.length);

                            // Byte-by-byte state machine: ready means 0xFE was seen, active means
                            // the pair 0xFE 0xFA was seen and frame bytes are now being collected.
                            for (int i = 0; i < data.length; i++) {
                                AppContext2.logger.log("PRT", "USBDeviceSerial," + "onReceivedData," + "start," + callback.active);

                                if (!callback.active) {
                                    if (!callback.ready) {
                                        if (data[i] == (byte) 0xfe) { // response packet start byte
                                            callback.ready = true;
                                        }
                                        else {
                                            // Any byte other than 0xFE keeps the parser hunting
                                            // for a frame start.
                                            callback.ready = false;
                                            callback.active = false;
                                        }
                                    }
                                    else {
                                        if (!callback.active) {
                                            if (data[i] == (byte) 0xfa) { // second start byte
                                                callback.active = true;
                                            }
                                            else {
                                                // 0xFE not followed by 0xFA resets the search, and
                                                // the failing byte is not retried as a new 0xFE.
                                                callback.ready = false;
                                                callback.active = false;
                                            }
                                        }
                                    }
                                }
                                else {
                                    // Every byte after the start pair is collected, including the
                                    // four header bytes whose third and fourth hold the data size.
                                    buffer.add(data[i]);

                                    if (callback.paused) {
                                        // vendorId counts bytes after the header; the frame ends
                                        // when it passes the data size, that is after data size
                                        // plus one bytes, the last being the checksum. For data
                                        // size 3 that is 4 bytes, giving an 8-byte buffer.
                                        if (callback.retryCount < ++callback.vendorId) {
                                            Byte[] array3 = buffer.toArray(new Byte[buffer.size()]);

                                            byte primitive[] = new byte[array3.length];
                                            for (int y = 0; y < array3.length; y++) {
                                                primitive[y] = array3[y];
                                            }

                                            for (int y = 0; y < primitive.length; y++) {
                                                String h = String.format("%02X", primitive[y]);
                                            }

                                            // A frame is accepted only if this size is at least 2
                                            // and the buffer holds 4 header bytes, the data and
                                            // one checksum byte; size 3 needs 3 + 4 = 7 bytes
                                            // before the checksum.
                                            short datasize = (short) callback.retryCount;
                                            ProtocolPacket packet = new ProtocolPacket();
                                            {
                                                // Status 2 stays when the size test fails; 3 means
                                                // checksum mismatch, 5 an unknown module, 4 an
                                                // unknown command in module 2, and 1 a parsed button
                                                // frame.
                                                packet.status = 2;
                                                if (datasize >= 2 && primitive.length - 1 == datasize + 4) {
                                                    byte xor = 0;
                                                    // The checksum is the XOR of every byte before it,
                                                    // header included.
                                                    for (int z = 0; z < primitive.length - 1; z++) {
                                                        xor = (byte) (xor ^ primitive[z]);
                                                    }

                                                    byte checksum = primitive[primitive.length - 1];

                                                    if (checksum == xor) {
                                                        // Bytes 4 and 5, the first two after the header,
                                                        // select module and command.
                                                        byte module = primitive[4];
                                                        byte command = primitive[5];

                                                        packet.module = module;
                                                        packet.command = command;

                                                        AppContext2.logger.log("PRT", "USBDeviceSerial," + "getProtocol," + "mod," + module);

                                                        switch (module) {
                                                            case 2:
                                                                AppContext2.logger.log("PRT", "USBDeviceSerial," + "getProtocol," + "cmd," + command);

                                                                switch (command) {
                                                                    case (byte) 0x82:
                                                                        // Module 2 command 0x82 replaces the generic packet
                                                                        // with a ButtonPacket; module, command and status
                                                                        // are set again on it below.
                                                                        packet = new ButtonPacket();

                                                                        // set sequence
                                                                        {
                                                                            packet.head1 = 64;
                                                                            // The static sequence wraps from 255 to 0 and is
                                                                            // then incremented, so values run 1 to 255; it
                                                                            // advances for every button frame even though head2
                                                                            // is replaced below.
                                                                            if (ProtocolPacket.sequence == 255) {
                                                                                ProtocolPacket.sequence = 0;
                                                                            }
                                                                            ProtocolPacket.sequence++;
                                                                            packet.head2 = ProtocolPacket.sequence;
                                                                        }

                                                                        packet.payload = new byte[1];

                                                                        // set default values
                                                                        {
                                                                            packet.module = 2;
                                                                            packet.command = (byte) 0x82;
                                                                            packet.status = 1;
                                                                            packet.length = datasize;
                                                                            // Payload length is data size minus the module and
                                                                            // command bytes; data size 2 gives an empty payload
                                                                            // and no button byte is read.
                                                                            packet.payload = new byte[packet.length - 2];

                                                                            // The frame's own first two header bytes replace the
                                                                            // sequence values set above.
                                                                            packet.head1 = primitive[0];
                                                                            packet.head2 = primitive[1];
                                                                        }

                                                                        if (packet.length - 2 > 0) {
                                                                            // Byte 6, the first payload byte, gives the button:
                                                                            // codes 1 and 3 to 7 map to themselves, 0x08 maps to
                                                                            // 2, and any other code leaves the field as
                                                                            // constructed.
                                                                            switch (primitive[6]) {
                                                                                case (byte) 0x01:
                                                                                    ((ButtonPacket) packet).button = 1;
                                                                                    break;
                                                                                case (byte) 0x03:
                                                                                    ((ButtonPacket) packet).button = 3;
                                                                                    break;
                                                                                case (byte) 0x04:
                                                                                    ((ButtonPacket) packet).button = 4;
                                                                                    break;
                                                                                case (byte) 0x05:
                                                                                    ((ButtonPacket) packet).button = 5;
                                                                                    break;
                                                                                case (byte) 0x06:
                                                                                    ((ButtonPacket) packet).button = 6;
                                                                                    break;
                                                                                case (byte) 0x07:
                                                                                    ((ButtonPacket) packet).button = 7;
                                                                                    break;
                                                                                case (byte) 0x08:
                                                                                    ((ButtonPacket) packet).button = 2;
                                                                                    break;
                                                                            }

                                                                            Log.d("lsc", "ret.button " + primitive[6] + ", " + LogUtil.describeButton(((ButtonPacket) packet).button));
                                                                        }

                                                                        break;
                                                                    default:
                                                                        packet.status = 4;
                                                                        break;
                                                                }
                                                                break;
                                                            default:
                                                                packet.status = 5;
                                                                break;
                                                        }
                                                    }
                                                    else {
                                                        packet.status = 3;
                                                    }
                                                }
                                            }

                                            // Only a fully parsed button frame with a non-zero
                                            // button that LogUtil.buttonName calls SOS goes on;
                                            // each link to the client event is null-checked first.
                                            if (packet.status == 1) {
                                                if (packet instanceof ButtonPacket) {
                                                    if (((ButtonPacket) packet).button != 0) {
                                                        if (LogUtil.buttonName(((ButtonPacket) packet).button).equals("SOS")) {
                                                            if (callback.primaryLink != null) {
                                                                if (callback.primaryLink.client != null) {
                                                                    if (((ProPttClient) callback.primaryLink.client).callback != null) {
                                                                        AppContext2.logger.log("PRT", "PTTController," + "onUSBDeviceSOS," + "accessory" + callback);

                                                                        // Exceptions from the onSOS handler are printed and
                                                                        // swallowed, so the read loop keeps running.
                                                                        try {
                                                                            PTTClientEvent clientEvent = ((AppContext2) ((ProPttClient) callback.primaryLink.client).callback).clientEvent;
                                                                            if (clientEvent != null)
                                                                                clientEvent.onSOS();
                                                                        }
                                                                        catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            {
                                                // After every completed frame, valid or not, the
                                                // buffer and all parser state are reset so the next
                                                // byte starts a new search for 0xFE.
                                                buffer.clear();
                                                callback.ready = false;
                                                callback.active = false;
                                                callback.vendorId = 0;
                                                callback.productId = 0;
                                                callback.retryCount = 0;
                                                callback.paused = false;
                                            }
                                        }
                                    }
                                    else if (++callback.productId == 4) {
                                        // productId counts the first bytes after the start pair;
                                        // on the fourth, buffer indexes 2 and 3 are read
                                        // little-endian as the data size, so 0x03 0x00 gives 3.
                                        ByteBuffer bb = ByteBuffer.allocate(2);
                                        bb.order(ByteOrder.LITTLE_ENDIAN);
                                        byte vData[] = new byte[]{buffer.get(2), buffer.get(3)};
                                        bb.put(vData);
                                        short value = bb.getShort(0); // data size
                                        // Once paused is set, later bytes go to the frame-end
                                        // count instead. A size whose high byte has its top bit
                                        // set reads as negative, so the next byte ends the frame,
                                        // which then fails the size test with status 2.
                                        callback.retryCount = value;
                                        callback.paused = true;
                                    }
                                }
                            }

                            // The dump covers the whole stripped chunk, even when a frame ended
                            // part-way through it.
                            AppContext2.logger.log("PRT", "USBDeviceSerial," + "onReceivedData," + "builder.toString," + build.toString());
                        }
                    }
                }
                else {
                    // clean up write
                    synchronized (connection.bounds) {
                        // On other connections the whole transfer is parsed as received: no header
                        // bytes are removed, and even transfers of two bytes or fewer reach the
                        // parser.
                        connection.bounds.buffer.clear();
                    }

                    if (context != null) {
                        byte[] data = array;

                        // Same parser state as the control path, and both paths share this
                        // thread's frameBuffer, so a frame can continue across transfers.
                        UsbSerialDevice callback = ((UsbSerialDevice) context.target);

                        StringBuilder build = new StringBuilder();

                        for (int i = 0; i < data.length; i++) {
                            String byteHex = String.format("0x%02X", data[i]).concat("    ");
                            build.append(byteHex);
                        }

                        ArrayList<Byte> buffer = frameBuffer;

                        AppContext2.logger.log("PRT", "USBDeviceSerial," + "onReceivedData," + "data.length," + data.length);

                        // Same start-pair detection, collection, size read and checksum test as
                        // the control path, applied to the raw bytes.
                        for (int i = 0; i < data.length; i++) {
                            AppContext2.logger.log("PRT", "USBDeviceSerial," + "onReceivedData," + "start," + callback.active);

                            if (!callback.active) {
                                if (!callback.ready) {
                                    if (data[i] == (byte) 0xfe) { // response packet start byte
                                        callback.ready = true;
                                    }
                                    else {
                                        callback.ready = false;
                                        callback.active = false;
                                    }
                                }
                                else {
                                    if (!callback.active) {
                                        if (data[i] == (byte) 0xfa) { // second start byte
                                            callback.active = true;
                                        }
                                        else {
                                            callback.ready = false;
                                            callback.active = false;
                                        }
                                    }
                                }
                            }
                            else {
                                buffer.add(data[i]);

                                if (callback.paused) {
                                    // The frame is complete after data size plus one bytes past
                                    // the header; the checksum is the last of them.
                                    if (callback.retryCount < ++callback.vendorId) {
                                        Byte[] array3 = buffer.toArray(new Byte[buffer.size()]);

                                        byte primitive[] = new byte[array3.length];
                                        for (int y = 0; y < array3.length; y++) {
                                            primitive[y] = array3[y];
                                        }

                                        for (int y = 0; y < primitive.length; y++) {
                                            String h = String.format("%02X", primitive[y]);
                                        }

                                        short datasize = (short) callback.retryCount;
                                        ProtocolPacket packet = new ProtocolPacket();
                                        {
                                            packet.status = 2;
                                            // With data size 5 the buffer must hold 10 bytes: 4
                                            // header, 5 data and the checksum.
                                            if (datasize >= 2 && primitive.length - 1 == datasize + 4) {
                                                byte xor = 0;
                                                for (int z = 0; z < primitive.length - 1; z++) {
                                                    xor = (byte) (xor ^ primitive[z]);
                                                }

                                                byte checksum = primitive[primitive.length - 1];

                                                if (checksum == xor) {
                                                    byte module = primitive[4];
                                                    byte command = primitive[5];

                                                    packet.module = module;
                                                    packet.command = command;

                                                    AppContext2.logger.log("PRT", "USBDeviceSerial," + "getProtocol," + "mod," + module);

                                                    switch (module) {
                                                        case 2:
                                                            AppContext2.logger.log("PRT", "USBDeviceSerial," + "getProtocol," + "cmd," + command);

                                                            switch (command) {
                                                                case (byte) 0x82:
                                                                    // Button frames here advance the same static
                                                                    // ProtocolPacket.sequence as the control path.
                                                                    packet = new ButtonPacket();

                                                                    // set sequence
                                                                    {
                                                                        packet.head1 = 64;
                                                                        if (ProtocolPacket.sequence == 255) {
                                                                            ProtocolPacket.sequence = 0;
                                                                        }
                                                                        ProtocolPacket.sequence++;
                                                                        packet.head2 = ProtocolPacket.sequence;
                                                                    }

                                                                    packet.payload = new byte[1];

                                                                    // set default values
                                                                    {
                                                                        packet.module = 2;
                                                                        packet.command = (byte) 0x82;
                                                                        packet.status = 1;
                                                                        packet.length = datasize;
                                                                        // The length test requires data size of at least 2,
                                                                        // so this array size is never negative.
                                                                        packet.payload = new byte[packet.length - 2];

                                                                        packet.head1 = primitive[0];
                                                                        packet.head2 = primitive[1];
                                                                    }

                                                                    if (packet.length - 2 > 0) {
                                                                        switch (primitive[6]) {
                                                                            case (byte) 0x01:
                                                                                ((ButtonPacket) packet).button = 1;
                                                                                break;
                                                                            case (byte) 0x03:
                                                                                ((ButtonPacket) packet).button = 3;
                                                                                break;
                                                                            case (byte) 0x04:
                                                                                ((ButtonPacket) packet).button = 4;
                                                                                break;
                                                                            case (byte) 0x05:
                                                                                ((ButtonPacket) packet).button = 5;
                                                                                break;
                                                                            case (byte) 0x06:
                                                                                ((ButtonPacket) packet).button = 6;
                                                                                break;
                                                                            case (byte) 0x07:
                                                                                ((ButtonPacket) packet).button = 7;
                                                                                break;
                                                                            // 0x08 is the one code that maps to a different
                                                                            // number, 2; code 0x02 is not listed and leaves the
                                                                            // field unchanged.
                                                                            case (byte) 0x08:
                                                                                ((ButtonPacket) packet).button = 2;
                                                                                break;
                                                                        }

                                                                        Log.d("lsc", "ret.button " + primitive[6] + ", " + LogUtil.describeButton(((ButtonPacket) packet).button));
                                                                    }

                                                                    break;
                                                                default:
                                                                    packet.status = 4;
                                                                    break;
                                                            }
                                                            break;
                                                        default:
                                                            packet.status = 5;
                                                            break;
                                                    }
                                                }
                                                else {
                                                    packet.status = 3;
                                                }
                                            }
                                        }

                                        // SOS reporting needs primaryLink, its client and that
                                        // client's callback all non-null; if any is missing,
                                        // nothing is reported.
                                        if (packet.status == 1) {
                                            if (packet instanceof ButtonPacket) {
                                                if (((ButtonPacket) packet).button != 0) {
                                                    if (LogUtil.buttonName(((ButtonPacket) packet).button).equals("SOS")) {
                                                        if (callback.primaryLink != null) {
                                                            if (callback.primaryLink.client != null) {
                                                                if (((ProPttClient) callback.primaryLink.client).callback != null) {
                                                                    AppContext2.logger.log("PRT", "PTTController," + "onUSBDeviceSOS," + "accessory" + callback);

                                                                    try {
                                                                        PTTClientEvent clientEvent = ((AppContext2) ((ProPttClient) callback.primaryLink.client).callback).clientEvent;
                                                                        if (clientEvent != null)
                                                                            clientEvent.onSOS();
                                                                    }
                                                                    catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        {
                                            // Same reset as the control path, so either path can
                                            // start the next frame from the 0xFE search.
                                            buffer.clear();
                                            callback.ready = false;
                                            callback.active = false;
                                            callback.vendorId = 0;
                                            callback.productId = 0;
                                            callback.retryCount = 0;
                                            callback.paused = false;
                                        }
                                    }
                                }
                                else if (++callback.productId == 4) {
                                    // Buffer index 2 is the low byte and index 3 the high byte:
                                    // 0x10 0x01 gives 0x0110, that is 272.
                                    ByteBuffer bb = ByteBuffer.allocate(2);
                                    bb.order(ByteOrder.LITTLE_ENDIAN);
                                    byte vData[] = new byte[]{buffer.get(2), buffer.get(3)};
                                    bb.put(vData);
                                    short value = bb.getShort(0); // data size
                                    callback.retryCount = value;
                                    callback.paused = true;
                                }
                            }
                        }

                        // Logged after parsing, so this line follows any SOS handling triggered by
                        // this transfer.
                        AppContext2.logger.log("PRT", "USBDeviceSerial," + "onReceivedData," + "builder.toString," + build.toString());
                    }
                }

                // queue the request again for the next read
                tx = request;
                ByteBuffer readBuffer;
                // The buffer reference is taken under the same lock used for the copy and clear
                // above.
                synchronized (connection.bounds) {
                    readBuffer = connection.bounds.buffer;
                }
                // Re-queues the request on the cleared buffer with a 16384-byte limit; this only
                // happens after a bulk IN completion, so the next requestWait can see this
                // transfer finish.
                tx.queue(readBuffer, 16384);
            }
        }
    }

}
