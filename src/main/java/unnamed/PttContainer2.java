/*
 * Reads and writes a single-file container through RandomAccessFile. Writing goes open, then
 * writePacket for each packet starting at offset 8, then writeHeader, which appends the JSON
 * header and patches the preamble at offset 0. Reading goes open, then readHeader, which loads the
 * JSON into header and seeks back to offset 8 so packets can be read in order; rewind returns
 * there later. A failure while reading or writing the header closes the file.
 */
package unnamed;

import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.URLDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PttContainer2 {
    /**
     * Parsed or to-be-written header; close and parseHeader each replace it with a fresh instance.
     */
    public PttContainer header = new PttContainer(this);
    /**
     * Byte position of the length-prefixed JSON header, taken from bytes 4 to 7 of the preamble.
     */
    public int headerOffset = 0;
    public boolean opened = false;
    public PttPlayer player;
    public RandomAccessFile file = null;
    public String path = "";
    private boolean headerParsed = false;

    // Reads a big-endian int from four bytes starting at startIndex
    public static int bytesToInt(int startIndex, byte[] src) {
        int b0 = (src[startIndex] & 0xFF) << 24;
        int b1 = (src[startIndex + 1] & 0xFF) << 16;
        int b2 = (src[startIndex + 2] & 0xFF) << 8;
        int b3 = src[startIndex + 3] & 0xFF;
        return b0 + b1 + b2 + b3;
    }

    /**
     * Creates the directory and any missing parents only when the path does not exist; the result
     * of mkdirs is ignored.
     */
    public static void mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Big-endian inverse of bytesToInt: 258 becomes {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int val) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) (val >>> 24 & 0xFF);
        buffer[1] = (byte) (val >>> 16 & 0xFF);
        buffer[2] = (byte) (val >>> 8 & 0xFF);
        buffer[3] = (byte) (val & 0xFF);
        return buffer;
    }

    /**
     * Errors while closing are only printed. The header is reset and opened is cleared either way,
     * while file and path keep their old values.
     */
    public final void close() {
        DLog.log("PTTContainer", "close");
        try {
            if (this.file != null) {
                this.file.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        header = new PttContainer(this);
        this.opened = false;
    }

    /**
     * If RandomAccessFile cannot be created, false is returned and the previous file and path stay
     * as they were.
     */
    public final boolean open(String path, String mode) {
        try {
            DLog.log("PTTContainer", "open path : " + path);
            this.file = new RandomAccessFile(path, mode);
            this.path = path;
            this.opened = true;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final void parseHeader(String body) {
        // Resetting both first means a failed parse leaves an empty header and headerParsed false,
        // which readHeader turns into an error.
        header = new PttContainer(this);
        headerParsed = false;
        try {
            DLog.log("PTTContainer", "parseHeaderJson json : " + body);
            JSONObject json = new JSONObject(body);
            // Each getInt or getString throws on a missing key and aborts the whole parse; only
            // CodecInfo, Meta and the per-type fields are optional.
            header.channelConfig = json.getInt("TrackCount");
            header.encodingPcmBitConfig = json.getInt("Duration");
            header.audioTrack = json.getString("CreateTime");
            header.playerThread = json.getString("LockerName");
            header.buffer = json.getString("ChannelName");
            JSONArray infoArray = json.getJSONArray("TrackInfo");
            int infoLength = infoArray.length();
            for (int i = 0; i < infoLength; i++) {
                TrackInfo info = new TrackInfo();
                JSONObject item = (JSONObject) infoArray.get(i);
                info.trackType = item.getInt("TrackType");
                info.timescale = item.getInt("Timescale");
                info.codec = item.getInt("Codec");
                if (item.has("CodecInfo")) {
                    info.codecInfo = item.getString("CodecInfo");
                }
                if (item.has("Meta")) {
                    info.meta = URLDecoder.decode(item.getString("Meta"));
                }
                // Type 0 reads ChannelCount and BitPerSample, type 1 reads Width, Height and
                // Degree, and any other type keeps only the common fields.
                switch (info.trackType) {
                    case 0:
                        if (item.has("ChannelCount")) {
                            info.channelCount = item.getInt("ChannelCount");
                        }
                        if (item.has("BitPerSample")) {
                            info.bitPerSample = item.getInt("BitPerSample");
                            break;
                        }
                        break;
                    case 1:
                        if (item.has("Width")) {
                            info.width = item.getInt("Width");
                        }
                        if (item.has("Height")) {
                            info.height = item.getInt("Height");
                        }
                        if (item.has("Degree")) {
                            info.degree = item.getInt("Degree");
                            break;
                        }
                        break;
                }
                ((ArrayList) header.runnable).add(info);
            }
            headerParsed = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // File layout: 8-byte preamble whose last four bytes hold the header offset,
    // then packets, then a 4-byte length followed by the JSON header
    public final void readHeader() {
        // Without an open file nothing is read and headerParsed keeps its old value.
        if (this.file == null) {
            return;
        }
        byte[] headerRaw = new byte[8];
        try {
            this.file.seek(0);
            // A short read here or of the size field returns silently, without parsing or
            // repositioning.
            if (this.file.read(headerRaw, 0, 8) == 8) {
                this.headerOffset = bytesToInt(4, headerRaw);
                this.file.seek(this.headerOffset);
                byte[] sizeBytes = new byte[4];
                if (this.file.read(sizeBytes) == 4) {
                    int size = bytesToInt(0, sizeBytes);
                    // The size must fit in the bytes after the size field: with a 100-byte file
                    // and the pointer at 24, sizes above 76 are rejected, as are negative ones.
                    if (size < 0 || size > this.file.length() - this.file.getFilePointer()) {
                        throw new IOException("invalid header size : " + size);
                    }
                    byte[] jsonBytes = new byte[size];
                    this.file.read(jsonBytes);
                    DLog.log("PTTContainer", "headerSize : " + size);
                    // Decoded with the platform default charset.
                    String jsonString = new String(jsonBytes);
                    parseHeader(jsonString);
                    if (!headerParsed) {
                        throw new IOException("invalid header json");
                    }
                    // Moves to the first packet, just past the 8-byte preamble.
                    this.file.seek(8);
                    if (this.player != null) {
                        DLog.log("PTTPlayer", "PTTContainer onHeader : " + jsonString);
                        PttPlayer player = this.player;
                        // With a player attached, a newly loaded header clears its pending seek
                        // and drops its queued render items.
                        player.seekPending = false;
                        player.renderQueue.clear();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any I/O or parse failure closes the container, so opened is false afterwards.
            close();
            if (this.player != null) {
                DLog.log("PTTPlayer", "PTTContainer onError");
            }
        }
    }

    /**
     * Failures to seek are only printed.
     */
    public final void rewind() {
        if (this.file != null) {
            try {
                this.file.seek(8L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Appends at the current file pointer. Only the low 8 bits of trackIndex are kept, and size
     * must not exceed data2.length, or the write throws and the error is only printed.
     */
    public final void writePacket(int trackIndex, byte[] data2, int size, int timeStamp) {
        if (this.file != null) {
            // 12-byte packet header: track index, 3 padding bytes, big-endian size, big-endian timestamp
            byte[] bytes = {
                    (byte) trackIndex,
                    0,
                    0,
                    0,
                    (byte) (size >> 24 & 0xFF),
                    (byte) (size >> 16 & 0xFF),
                    (byte) (size >> 8 & 0xFF),
                    (byte) (size & 0xFF),
                    (byte) (timeStamp >> 24 & 0xFF),
                    (byte) (timeStamp >> 16 & 0xFF),
                    (byte) (timeStamp >> 8 & 0xFF),
                    (byte) (timeStamp & 0xFF)

            };
            try {
                ByteBuffer buffer = ByteBuffer.allocate(bytes.length + data2.length);
                buffer.put(bytes);
                buffer.put(data2);
                buffer.flip();
                // Writes the 12-byte header plus the first size bytes of data2; for size 100 that
                // is 112 bytes.
                this.file.write(buffer.array(), 0, bytes.length + size);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Appends the length-prefixed header at the current pointer, then seeks to 0 and writes the
     * preamble. Packets must therefore start at offset 8, and the pointer is left at 8 afterwards.
     */
    public final void writeHeader() {
        DLog.log("PTTContainer", "writeHeader");
        if (this.file != null) {
            try {
                // The header text comes from header.toString() and is encoded with the default
                // charset.
                byte[] headerBytes = this.header.toString().getBytes();

                int headerSize = headerBytes.length;
                // The offset is stored as a 32-bit int, so the header must start below 2^31 bytes.
                int headerOffset = (int) this.file.getFilePointer();
                byte[] headerSizeBytes = intToBytes(headerSize);

                ByteBuffer buffer = ByteBuffer.allocate(headerSizeBytes.length + headerBytes.length);
                buffer.put(headerSizeBytes);
                buffer.put(headerBytes);
                buffer.flip();
                this.file.write(buffer.array(), 0, buffer.limit());

                buffer = ByteBuffer.allocate(8);
                // The first four preamble bytes are fixed values; readHeader reads only bytes 4 to
                // 7.
                buffer.put(new byte[]{1, 1, 0, 0});
                buffer.put(intToBytes(headerOffset));
                buffer.flip();

                this.file.seek(0);
                this.file.write(buffer.array(), 0, 8);

            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed write closes the container, just as a failed read does.
                close();
                if (this.player != null) {
                    DLog.log("PTTPlayer", "PTTContainer onError");
                }
            }
        }
    }
}
