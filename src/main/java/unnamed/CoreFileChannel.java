/*
 * Implements a file-transfer channel over a TCP connection: onDataReceived buffers incoming bytes
 * and splits them into packets, and parseMessage handles command responses, notifications and file
 * data blocks. Channel type 1 works from an existing local file, tracks the byte count the server
 * reports as uploaded and runs streamWorker on a separate thread; other types append incoming data
 * blocks to a ".part" file that is renamed when the last block arrives. onConnected sends the
 * connect request (command 21), whose response drives the next step. onDisconnected either starts
 * reconnectWorker inside a ten-minute window or reports error 41000. The receive buffer is guarded
 * by the lock on this, which startStream also takes.
 */
package unnamed;

import com.lorletra.propttsdk.core.FileHistoryManager;

import android.content.Context;
import android.util.SparseArray;

import com.lorletra.propttsdk.api.FileChannel;
import com.lorletra.propttsdk.events.FileChannelEvent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoreFileChannel extends FileChannel implements ChannelEventSink {
    /**
     * Port paired with serverIp; both go into the file-history entry saved for type-1 channels and
     * into the RESOLVE_VIDEO_REQ request.
     */
    public int port;
    /**
     * Set when a reconnect thread is started; nothing in this class clears it, so a later
     * disconnect while it is still set reports error 41000 instead of starting a second reconnect.
     */
    public boolean reconnectScheduled = false;
    public String serverIp;
    public final String tag = CoreFileChannel.class.getSimpleName();
    /**
     * Scratch arrays reused for every packet: the 4-byte packet header and, for content types 33
     * and 81, the 4 extra bytes that start the body.
     */
    public final byte[] headerBuffer = new byte[4];
    public final byte[] extraBuffer = new byte[4];
    public TcpClient connection = null;
    public boolean connected = false;
    public boolean streamStarted = false;
    /**
     * Set by stopStream and cleared by createChannel and startStream; while it is set,
     * onDisconnected reports the disconnect as an error and never reconnects.
     */
    public volatile boolean stopRequested = false;
    /**
     * Set once the transfer finishes (last data block, or a -15 notification on a type-1 channel);
     * after that a disconnect is silent and no reconnect is attempted.
     */
    public boolean streamCompleted = false;
    /**
     * Set to true before the worker thread is joined, and to false just before a new worker
     * starts.
     */
    public boolean stopping = false;
    public Thread worker = null;
    /**
     * Time in milliseconds of the first disconnect in the current retry window; 0 means none has
     * been recorded.
     */
    public long startTime = 0;
    /**
     * Counts data blocks (content type -62) since the last connect; it drives the progress report
     * every 10th block, and while it is still 0 the -13 response may signal the stream start.
     */
    public int messageCount = 0;
    /**
     * Holds received bytes not yet parsed; between calls position is 0 and limit is the number of
     * pending bytes, so limit serves as the fill level.
     */
    public ByteBuffer buffer = null;
    /**
     * Byte count the server reports in the -15 response, clamped to at least 0; startStream starts
     * a worker only while fileSize exceeds it.
     */
    public long uploadedBytes = 0;
    /**
     * Bytes held in the .part file: seeded from its length in startStream, then grown by each data
     * block and reported to the server.
     */
    public long downloadedBytes = 0;
    /**
     * Open .part file that receives data blocks, or null when none is open.
     */
    public RandomAccessFile file = null;
    public String fotp;
    public String otp;
    public boolean useSsl;
    /**
     * Runnable started on a new thread to reconnect after a disconnect; streamWorker below is the
     * runnable used as the worker thread for a type-1 transfer.
     */
    public final VideoDownloadTask reconnectWorker = new VideoDownloadTask(this, 0);
    public final VideoDownloadTask streamWorker = new VideoDownloadTask(this, 1);
    public String ownerInfo;

    public static AppContext2 getController(CoreFileChannel channel) {
        return channel.controller;
    }

    public static AppContext2 getControllerRef(CoreFileChannel channel) {
        return channel.controller;
    }

    public static int getChannelId(CoreFileChannel channel) {
        return channel.channelID;
    }

    public static int getChannelIdRef(CoreFileChannel channel) {
        return channel.channelID;
    }

    public CoreFileChannel(Context context) {
        super(context);
        // Starts with a 1,024,000-byte buffer set to empty (limit and position 0), the state
        // onDataReceived expects between calls; the buffer grows only when a chunk would not fit.
        ByteBuffer byteBufferAllocate = ByteBuffer.allocate(1024000);
        this.buffer = byteBufferAllocate;
        byteBufferAllocate.limit(0);
        byteBufferAllocate.position(0);
    }

    /**
     * Appends the chunk to the pending bytes and parses as many whole packets as are present; a
     * partial packet stays in the buffer for the next call.
     */
    @Override
    public final void onDataReceived(int length, TcpClient session, byte[] data) {
        ByteBuffer byteBuffer = this.buffer;
        synchronized (this) {
            int oldLimit = byteBuffer.limit();
            // Position is 0 on entry, so required is pending bytes plus new bytes. Example: 10
            // bytes pending and a 1,500-byte chunk give 1,510; only if that exceeds capacity is a
            // buffer of exactly that size allocated and the pending bytes copied into it.
            int required = oldLimit + byteBuffer.position() + length;
            if (required > byteBuffer.capacity()) {
                ByteBuffer grown = ByteBuffer.allocate(required);
                byteBuffer.position(0);
                grown.put(byteBuffer);
                grown.flip();
                byteBuffer = grown;
                this.buffer = grown;
            }
            // Opens the limit to cover the new bytes and writes them straight after the pending
            // ones.
            byteBuffer.limit(required);
            byteBuffer.position(oldLimit);
            byteBuffer.put(data, 0, length);
            int available = byteBuffer.limit();
            byteBuffer.position(0);
            // Each packet: 4-byte header (content type, -, 16-bit body length) followed by the body.
            while (available >= 4) {
                byteBuffer.get(this.headerBuffer);
                byte contentType = this.headerBuffer[0];
                // Example: header bytes 2 and 3 of 0x01 and 0x2C give a body length of 300; byte 1
                // is not read.
                int bodyLength = ((this.headerBuffer[2] & 255) << 8) | (this.headerBuffer[3] & 255);
                // Types 33 and 81 begin their body with 4 extra bytes whose first byte is the
                // command; these bytes are read even when the length is 0.
                boolean hasExtra = contentType == 33 || contentType == 81;
                // Example: a type-33 packet with length 0 needs 8 buffered bytes, and one with
                // length 300 needs 304. If they are not all here, rewinding lets the header be
                // read again on the next call, and limit still marks every pending byte.
                if (available < (hasExtra ? Math.max(bodyLength, 4) : bodyLength) + 4) {
                    byteBuffer.position(0);
                    return;
                }
                // A type-33 or type-81 packet with a length of 1 to 3 cannot hold the extra bytes,
                // so it falls through to the discard branch below.
                boolean validExtra = hasExtra && (bodyLength == 0 || bodyLength >= 4);
                if (contentType == 33 && validExtra) {
                    byteBuffer.get(this.extraBuffer);
                    byte command = this.extraBuffer[0];
                    // Any status byte other than 70 counts as success.
                    boolean isOK = this.extraBuffer[1] != 70;
                    byte[] body = null;
                    if (bodyLength != 0) {
                        // The length includes the 4 extra bytes, so the JSON body is 4 bytes
                        // shorter. Example: length 10 yields a 6-byte body; with length 0 only the
                        // extra bytes are consumed and body stays null.
                        bodyLength -= 4;
                        body = new byte[bodyLength];
                        byteBuffer.get(body);
                    }
                    // compact moves the unread bytes to the front and flip sets limit to their
                    // count with position 0, restoring the between-calls state before parseMessage
                    // runs.
                    byteBuffer.compact();
                    byteBuffer.flip();
                    available = byteBuffer.limit();
                    parseMessage(contentType, command, isOK, body, session);
                } else if (contentType == 81 && validExtra) {
                    byteBuffer.get(this.extraBuffer);
                    byte command = this.extraBuffer[0];
                    byte[] body = null;
                    if (bodyLength != 0) {
                        bodyLength -= 4;
                        body = new byte[bodyLength];
                        byteBuffer.get(body);
                    }
                    byteBuffer.compact();
                    byteBuffer.flip();
                    available = byteBuffer.limit();
                    // Command -110 is consumed but never passed on.
                    if (command != -110) {
                        parseMessage(contentType, command, true, body, session);
                    }
                } else if (contentType == -62) {
                    // Data block: unlike the other branches, parseMessage runs here before the
                    // consumed bytes are compacted away.
                    byte[] body = new byte[bodyLength];
                    byteBuffer.get(body);
                    parseMessage(contentType, 0, true, body, session);
                    byteBuffer.compact();
                    byteBuffer.flip();
                    available = byteBuffer.limit();
                } else {
                    // Any other content type, or a 33/81 packet with an unusable length, is
                    // skipped by reading and discarding its body.
                    byteBuffer.get(new byte[bodyLength]);
                    byteBuffer.compact();
                    byteBuffer.flip();
                    available = byteBuffer.limit();
                }
            }
        }
    }

    /**
     * Dispatches one packet. Content type -62 is a file data block, 81 is a notification, and 1
     * and 33 are command responses; every other type is logged and dropped.
     */
    public final void parseMessage(int contentType, int command, boolean isOK, byte[] body, TcpClient session) {
        JSONObject response = null;
        if (contentType == -62) {
            if (body != null) {
                try {
                    byte reserved = body[2];
                    // The first 4 body bytes are a block header: byte 3 is the flag and file data
                    // starts at offset 4, so a 1,028-byte body carries 1,024 data bytes.
                    int packetFlag = body[3] & 255;
                    int length = body.length - 4;
                    // Counted even for blocks that carry no data bytes.
                    this.messageCount++;
                    if (length > 0) {
                        try {
                            RandomAccessFile randomAccessFile = this.file;
                            if (randomAccessFile != null) {
                                // Writes at the current file pointer, which startStream placed at
                                // the end of any existing part file.
                                randomAccessFile.write(body, 4, length);
                            }
                            this.downloadedBytes += (long) length;
                            FileChannelEvent fileChannelEvent = this.event;
                            if (fileChannelEvent != null) {
                                // The listener gets the whole body with offset 4 and the data
                                // length, not the data bytes alone.
                                fileChannelEvent.onFileChannelBulkDataReceived(this, body, 4L, (long) length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Flag 9 marks the last block: move the ".part" file to its final name.
                    if (packetFlag == 9) {
                        try {
                            RandomAccessFile randomAccessFile2 = this.file;
                            if (randomAccessFile2 != null) {
                                randomAccessFile2.close();
                            }
                            this.file = null;
                            // Any file already under the final name is deleted before the rename.
                            File file = new File(this.filePath + File.separator + this.fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                            File partFile = new File(this.filePath + File.separator + this.fileName + ".part");
                            try {
                                if (!partFile.renameTo(file)) {
                                    throw new IOException("rename failed");
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                // If the rename fails, tries "(0) name" through "(255) name" and
                                // attempts a rename to the first one that does not exist; if all
                                // 256 exist, the part file keeps its name.
                                for (int i = 0; i < 256; i++) {
                                    File file2 = new File(this.filePath + File.separator + "(" + i + ") " + this.fileName);
                                    if (!file2.exists()) {
                                        partFile.renameTo(file2);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        try {
                            // Completion is signalled and the history entry removed even if
                            // closing or renaming failed, because those errors are caught above.
                            this.streamCompleted = true;
                            FileChannelEvent fileChannelEvent2 = this.event;
                            if (fileChannelEvent2 != null) {
                                fileChannelEvent2.onFileChannelStreamCompleted(this);
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        FileHistoryManager.getInstance(this.context).removeFileShareItem(this.channelID);
                        return;
                    }
                    // After every 10th data block (count 10, 20, ...), the byte total is sent as
                    // command -13 on the stored connection; the final block has already returned
                    // before this check.
                    if (this.messageCount % 10 == 0) {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("VideoChannelID", this.channelID);
                            jSONObject.put("Downloaded", this.downloadedBytes);
                        } catch (JSONException e5) {
                            e5.printStackTrace();
                        }
                        this.controller.commandClient.requestShareCommand(this.connection, (byte) -13, jSONObject);
                        return;
                    }
                    return;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    return;
                }
            }
            return;
        }
        if (contentType != 1 && contentType != 33) {
            if (contentType != 81) {
                LogUtil.logWithValue(contentType, "message can not parsable contentType : ", this.tag);
                return;
            }
            // The notification body must parse as JSON; the parsed value itself is not used, and a
            // parse error ends handling.
            if (command != -110 && body != null) {
                try {
                    new JSONObject(new String(body));
                    // On a type-1 channel, command -15 here marks the transfer complete: the
                    // history entry is removed, the listener is told, and checkConnectionAsync is
                    // called on the connection.
                    if (command == -15 && this.channelType == 1) {
                        try {
                            this.streamCompleted = true;
                            FileHistoryManager.getInstance(this.context).removeFileShareItem(this.channelID);
                            FileChannelEvent fileChannelEvent3 = this.event;
                            if (fileChannelEvent3 != null) {
                                fileChannelEvent3.onFileChannelStreamCompleted(this);
                            }
                            TcpClient tcpClient = this.connection;
                            if (tcpClient != null) {
                                tcpClient.checkConnectionAsync();
                            }
                            return;
                        } catch (Exception e7) {
                            e7.printStackTrace();
                            return;
                        }
                    }
                    return;
                } catch (JSONException e8) {
                    e8.printStackTrace();
                    return;
                }
            }
            return;
        }
        int createdChannelId;
        try {
            // A missing or empty body gives a null message.
            JSONObject message = (body == null || body.length <= 0) ? null : new JSONObject(new String(body));
            // For a failed response, code 204 counts as success, and 401 calls
            // checkConnectionAsync and also counts as success. In both cases response stays null,
            // so only command 21 still acts; any other code returns at the isOK check.
            if (message != null && !isOK) {
                if (message.getInt("ResponseCode") == 204) {
                    isOK = true;
                } else if (message.getInt("ResponseCode") == 401) {
                    TcpClient tcpClient2 = this.connection;
                    if (tcpClient2 != null) {
                        tcpClient2.checkConnectionAsync();
                    }
                    isOK = true;
                } else {
                    response = message;
                }
            } else {
                response = message;
            }
            if (!isOK) {
                return;
            }
            if (command != -15) {
                if (command == -13) {
                    // Response to command -13: on a type-2 channel before any data block, reports
                    // the stream start once, then tells the listener, with null data, how many
                    // bytes the part file already holds.
                    if (response != null && response.has("VideoChannelID")) {
                        response.getInt("VideoChannelID");
                        if (this.messageCount == 0 && this.channelType == 2 && !this.streamStarted) {
                            this.streamStarted = true;
                            FileChannelEvent fileChannelEvent4 = this.event;
                            if (fileChannelEvent4 != null) {
                                fileChannelEvent4.onFileChannelStreamStarted(this);
                                this.event.onFileChannelBulkDataReceived(this, null, 0L, this.downloadedBytes);
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                if (command != 21) {
                    return;
                }
                // Command 21 answers the connect request sent in onConnected, and the reply goes
                // out on the session that delivered it.
                AppContext2.logger.log("PRT", "CoreFileChannel,parsePTTResponseMessage,CONNECT2_RES,");
                // Type 1 announces the file with command -15: FileID, FileName, TotalSize, and
                // both dates set to the current UTC time in yyyyMMddHHmmssSSS form.
                if (this.channelType == 1) {
                    JSONObject jSONObject3 = new JSONObject();
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                        String str = simpleDateFormat.format(new Date());
                        jSONObject3.put("Type", 90);
                        jSONObject3.put("ChannelID", 0);
                        jSONObject3.put("UserDBID", this.controller.userDbId);
                        jSONObject3.put("StartDate", str);
                        jSONObject3.put("Index", 0);
                        jSONObject3.put("FileID", this.fileID);
                        jSONObject3.put("PlayTime", 0);
                        jSONObject3.put("TotalSize", this.fileSize);
                        jSONObject3.put("CreateDate", str);
                        jSONObject3.put("FileName", this.fileName);
                    } catch (JSONException e9) {
                        e9.printStackTrace();
                    }
                    if (session != null) {
                        this.controller.commandClient.requestShareCommand(session, (byte) -15, jSONObject3);
                    }
                    return;
                }
                // Other types send command -13 with the bytes already downloaded, using the same
                // fields as the periodic progress report.
                JSONObject jSONObject4 = new JSONObject();
                try {
                    jSONObject4.put("VideoChannelID", this.channelID);
                    jSONObject4.put("Downloaded", this.downloadedBytes);
                } catch (JSONException e10) {
                    e10.printStackTrace();
                }
                if (session != null) {
                    this.controller.commandClient.requestShareCommand(session, (byte) -13, jSONObject4);
                }
                return;
            }
            if (response == null) {
                return;
            }
            // Command -15 response: a missing Uploaded key throws a JSONException, which ends
            // handling.
            long uploaded = response.getLong("Uploaded");
            // The server may assign a new channel ID, so the old one is kept for the comparison
            // below.
            int previousChannelId = this.channelID;
            if (response.has("VideoChannelID")) {
                this.channelID = response.getInt("VideoChannelID");
            }
            this.uploadedBytes = uploaded;
            // A negative Uploaded value is treated as 0.
            if (uploaded < 0) {
                this.uploadedBytes = 0L;
            }
            // Only type-1 channels register themselves and save their connection details.
            if (this.channelType != 1) {
                return;
            }
            AppContext2 appContext2 = this.controller;
            int nId = this.nID;
            SparseArray channels = appContext2.fileChannelsById;
            HashMap pendingChannels = appContext2.pendingFileChannels;
            // Move this channel from the pending map to the map keyed by channel ID.
            if (pendingChannels.get(nId) != null) {
                pendingChannels.remove(Integer.valueOf(nId));
                channels.put(getChannelID(), this);
            } else if (channels.get(getChannelID()) == null) {
                channels.put(getChannelID(), this);
            }
            // Saves the server address, port, SSL flag and F-OTP under the channel ID in the file
            // history; the completion paths remove this entry.
            JSONObject jSONObject5 = new JSONObject();
            jSONObject5.put("serverIP", this.serverIp);
            jSONObject5.put("serverPort", this.port);
            jSONObject5.put("useSSL", this.useSsl);
            jSONObject5.put("fotp", this.fotp);
            FileHistoryManager.getInstance(this.context).addFileShareItem(this.channelID, jSONObject5);
            createdChannelId = this.channelID;
            // An unchanged ID starts streaming at once on a new worker thread and skips the
            // created event. A changed ID starts no worker and reports onFileChannelCreated with
            // the new ID; for example, a previous ID of 0 and a server ID of 57 report 57.
            if (previousChannelId == createdChannelId) {
                this.stopping = false;
                Thread thread = new Thread(this.streamWorker);
                this.worker = thread;
                thread.start();
                return;
            }
        } catch (JSONException e13) {
            e13.printStackTrace();
            return;
        }
        try {
            FileChannelEvent fileChannelEvent5 = this.event;
            if (fileChannelEvent5 != null) {
                fileChannelEvent5.onFileChannelCreated(this, createdChannelId);
            }
        } catch (Exception e12) {
            e12.printStackTrace();
        }
    }

    /**
     * Stores the connection, resets the retry window and block counter, and sends command 21 with
     * the user ID, the F-OTP and OTP values, the OS and the app name; parseMessage handles the
     * response.
     */
    @Override
    public final void onConnected(TcpClient connection) {
        this.connection = connection;
        this.connected = true;
        // Clearing startTime means each successful connect starts a new ten-minute retry window.
        this.startTime = 0;
        this.messageCount = 0;
        try {
            JSONObject connectRequest = new JSONObject();
            connectRequest.put("UserID", this.controller.userId);
            connectRequest.put("F-OTP", this.fotp);
            connectRequest.put("OTP", this.otp);
            connectRequest.put("OS", AppContext2.getOsName());
            connectRequest.put("App", this.controller.getAppName());
            connection.enqueuePacket(NetworkController.buildCommandPacket((byte) 21, connectRequest.toString().getBytes()));
            AppContext2.logger.log("PRT", "CoreFileChannel,onTCPConnected,CONNECT2_REQ:FS,0");
        } catch (Exception e) {
            e.printStackTrace();
            AppContext2.logger.log("PRT", "CoreFileChannel,onTCPConnected," + e.getMessage() + ",");
        }
    }

    /**
     * After stopStream, the disconnect is reported as error 41000 with no retry. Otherwise a retry
     * is allowed inside the window, and no further reconnect thread is started while
     * reconnectScheduled is set; a completed transfer ends silently.
     */
    @Override
    public final void onDisconnected(TcpClient connection, boolean isError) {
        this.connected = false;
        boolean shouldRetry = false;
        if (this.stopRequested) {
            try {
                FileChannelEvent fileChannelEvent = this.event;
                if (fileChannelEvent != null) {
                    fileChannelEvent.onFileChannelError(this, 41000, "FileChannel has disconnected.");
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            long time = this.startTime;
            // Reconnect only within 10 minutes of the first disconnect.
            if (time == 0) {
                this.startTime = System.currentTimeMillis();
                shouldRetry = true;
            } else if (System.currentTimeMillis() - time <= 600000) {
                shouldRetry = true;
            }
            int i = this.channelType;
            Runnable runnable = this.reconnectWorker;
            // Type 1 first sets stopping and waits for the worker thread to end, so this callback
            // blocks until it does.
            if (i == 1) {
                this.stopping = true;
                Thread thread = this.worker;
                if (thread != null) {
                    thread.join();
                }
                // Completed: nothing to report. Outside the window, or with a reconnect already
                // scheduled: error 41000. Otherwise the reconnect is marked and reconnectWorker
                // runs on a new thread.
                if (this.streamCompleted || !shouldRetry || this.reconnectScheduled) {
                    if (this.streamCompleted) {
                        return;
                    }
                    try {
                        FileChannelEvent fileChannelEvent2 = this.event;
                        if (fileChannelEvent2 != null) {
                            fileChannelEvent2.onFileChannelError(this, 41000, "FileChannel has disconnected.");
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                this.reconnectScheduled = true;
                new Thread(runnable).start();
                return;
            }
            RandomAccessFile randomAccessFile = this.file;
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            this.file = null;
            // Same decision as for type 1, made after the part file has been closed.
            if (this.streamCompleted || !shouldRetry || this.reconnectScheduled) {
                if (this.streamCompleted) {
                    return;
                }
                try {
                    FileChannelEvent fileChannelEvent3 = this.event;
                    if (fileChannelEvent3 != null) {
                        fileChannelEvent3.onFileChannelError(this, 41000, "FileChannel has disconnected.");
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            }
            this.reconnectScheduled = true;
            new Thread(runnable).start();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Only type-1 channels are created here. FileID, FileName and FilePath are read from the JSON
     * argument when present, and the controller registers the channel, returning its result, only
     * if the named file exists. Other types, a missing file or invalid JSON return 0.
     */
    @Override
    public final int createChannel(String args) {
        // Clearing stopRequested lets disconnects trigger reconnects again after an earlier
        // stopStream.
        this.stopRequested = false;
        if (this.channelType != 1) {
            return 0;
        }
        try {
            JSONObject jSONObject = new JSONObject(args);
            if (jSONObject.has("FileID")) {
                this.fileID = jSONObject.getInt("FileID");
            }
            if (jSONObject.has("FileName")) {
                this.fileName = jSONObject.getString("FileName");
            }
            if (jSONObject.has("FilePath")) {
                setFilePath(jSONObject.getString("FilePath"));
            }
            File file = new File(this.filePath + File.separator + this.fileName);
            if (file.exists()) {
                // The file's current length becomes fileSize, which is sent as TotalSize and
                // decides whether startStream starts a worker.
                this.fileSize = file.length();
                this.startTime = 0L;
                return this.controller.registerFileChannel(this);
            }
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setEvent(FileChannelEvent event) {
        this.event = event;
    }

    public final void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public final void setOwnerId(String ownerId) {
        this.ownerID = ownerId;
    }

    public final void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public final void setChannelId(int channelId) {
        this.channelID = channelId;
    }

    /**
     * For types other than 1, prepares a resumable download and asks over HTTP for the video
     * endpoint, always returning 0. For type 1, returns -2 unless the channel is connected with a
     * nonzero channel ID, joins any live worker, and starts a new one only while bytes remain to
     * upload.
     */
    @Override
    public final int startStream() {
        this.stopRequested = false;
        // Drops any unparsed bytes under the same lock that onDataReceived holds while parsing.
        synchronized (this) {
            this.buffer.limit(0);
            this.buffer.position(0);
        }
        if (this.channelType != 1) {
            try {
                TcpClient tcpClient = this.connection;
                if (tcpClient != null) {
                    // An existing connection is passed to checkConnectionAsync and its reference
                    // dropped.
                    tcpClient.checkConnectionAsync();
                    this.connection = null;
                }
                FileChannelEvent fileChannelEvent = this.event;
                if (fileChannelEvent != null) {
                    fileChannelEvent.onFileChannelStreamStarted(this);
                }
                RandomAccessFile randomAccessFile = this.file;
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                File file = new File(this.filePath);
                try {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } catch (Exception unused) {
                }
                // Data goes to "<name>.part" in filePath, which is created with its directories if
                // missing; parseMessage renames it when the last block arrives.
                this.file = new RandomAccessFile(this.filePath + File.separator + this.fileName + ".part", "rw");
                long length = this.file.length();
                // Example: a 4,096-byte part file left by an earlier attempt sets downloadedBytes
                // to 4,096, and the next block is written at offset 4,096.
                this.downloadedBytes = length;
                // Resume the download after the part already on disk.
                if (length > 0) {
                    this.file.seek(length);
                }
                this.startTime = 0L;
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("IP", this.serverIp);
                jSONObject.put("Port", this.port);
                // The reply goes to an HttpResponseHandler bound to this channel.
                this.controller.commandClient.requestByHttp(false, "RESOLVE_VIDEO_REQ", jSONObject, new HttpResponseHandler(this, 0));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            return 0;
        }
        try {
            if (!this.connected || this.channelID == 0) {
                return -2;
            }
            // Sets stopping and joins a live worker before a fresh one may be started.
            this.stopping = true;
            Thread thread = this.worker;
            if (thread != null && thread.isAlive()) {
                this.worker.join();
                this.worker = null;
            }
            FileChannelEvent fileChannelEvent2 = this.event;
            if (fileChannelEvent2 != null) {
                fileChannelEvent2.onFileChannelStreamStarted(this);
            }
            // When uploadedBytes already reaches fileSize, the started event still fires but no
            // worker runs. Example: fileSize 10,000 with 10,000 uploaded starts nothing, while
            // 6,000 uploaded starts a worker.
            if (this.fileSize > this.uploadedBytes) {
                this.stopping = false;
                Thread thread2 = new Thread(this.streamWorker);
                this.worker = thread2;
                thread2.start();
                return 0;
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        return 0;
    }

    /**
     * Only the first call after a start acts; later calls return 0 at once. Setting stopRequested
     * first makes any later disconnect report error 41000 without a reconnect.
     */
    @Override
    public final int stopStream() {
        if (!this.stopRequested) {
            this.stopRequested = true;
            if (this.channelType == 1) {
                try {
                    this.stopping = true;
                    Thread thread = this.worker;
                    // When a live worker is joined, no stopped event is raised here; the event is
                    // raised only when no worker thread is running.
                    if (thread != null && thread.isAlive()) {
                        this.worker.join();
                    } else {
                        FileChannelEvent fileChannelEvent = this.event;
                        if (fileChannelEvent != null) {
                            fileChannelEvent.onFileChannelStreamStopped(this);
                        }
                    }
                    TcpClient tcpClient = this.connection;
                    if (tcpClient != null) {
                        tcpClient.checkConnectionAsync();
                    }
                    RandomAccessFile randomAccessFile = this.file;
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FileChannelEvent fileChannelEvent2 = this.event;
                    if (fileChannelEvent2 != null) {
                        fileChannelEvent2.onFileChannelStreamStopped(this);
                    }
                    TcpClient tcpClient2 = this.connection;
                    if (tcpClient2 != null) {
                        tcpClient2.checkConnectionAsync();
                    }
                    RandomAccessFile randomAccessFile2 = this.file;
                    if (randomAccessFile2 != null) {
                        randomAccessFile2.close();
                        return 0;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return 0;
    }
}
