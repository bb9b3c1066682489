/*
 * Uploads one file over a TCP connection. createChannel reads the file description from JSON and
 * asks the controller to open the channel. onConnected then sends command 21; its reply triggers a
 * command -11 request describing the file, and the -11 reply gives the byte count already
 * uploaded. startStream runs streamTask on a worker thread while bytes remain, and a type 81
 * command -11 notice marks the stream complete and drops the link. onDataReceived reassembles
 * framed replies in receiveBuffer under the object lock, and onDisconnected either reports an
 * error or starts reconnectTask.
 */
package unnamed;

import android.content.Context;

import com.lorletra.propttsdk.api.UploadChannel;
import com.lorletra.propttsdk.events.UploadChannelEvent;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadFileChannel extends UploadChannel implements ChannelEventSink {
    public String ownerIdentifier;
    /**
     * Both values are sent as U-OTP and OTP in the command 21 connect request.
     */
    public String uploadOtp;
    public String otp;
    public boolean stopped;
    public final String logTag = UploadFileChannel.class.getSimpleName();
    public int mode;
    /**
     * These scratch arrays are reused for every frame's 4-byte header and for the 4-byte
     * sub-header of type 33 and 81 frames; they are touched only while onDataReceived holds the
     * object lock.
     */
    public final byte[] headerBuffer = new byte[4];
    public final byte[] subHeaderBuffer = new byte[4];
    public TcpClient tcpConnection = null;
    public boolean connected = false;
    /**
     * Set by stopStream and cleared by createChannel and startStream; while it is set, a
     * disconnect is reported as an error instead of being retried.
     */
    public boolean stopping = false;
    /**
     * Set when a reconnect thread is started; while it is set, a further disconnect is reported as
     * an error rather than starting another thread.
     */
    public boolean reconnecting = false;
    /**
     * Set by the type 81 completion notice so that the disconnect which follows ends quietly.
     */
    public boolean streamCompleted = false;
    /**
     * Set true before any join of the worker thread and cleared only right before a new worker is
     * started; it is also left true when startStream finds nothing left to send.
     */
    public volatile boolean uploadPending = false;
    public Thread workerThread = null;
    /**
     * A value of 0 means no disconnect has happened since the last connect or createChannel;
     * otherwise it holds the wall-clock time of the first such disconnect, which opens the
     * 10-minute retry window.
     */
    public long lastConnectTime = 0;
    /**
     * Holds unparsed bytes between calls with position 0 and limit equal to the byte count, a
     * state onDataReceived relies on.
     */
    public ByteBuffer receiveBuffer = null;
    /**
     * The offset the server reports as already stored, clamped to at least 0; startStream starts
     * no worker while it is not below fileSize.
     */
    public long lastUploadedSize = 0;
    public RandomAccessFile fileAccess = null;
    /**
     * Selector 0 is started on a new thread by onDisconnected for a retry; selector 1 is the
     * upload worker started by startStream.
     */
    public final UploadChannelRunnable reconnectTask = new UploadChannelRunnable(this, 0);
    public final UploadChannelRunnable streamTask = new UploadChannelRunnable(this, 1);

    public UploadFileChannel(Context context) {
        super(context);
        // The initial capacity is 65536 + 1024 = 66560 bytes; onDataReceived replaces the buffer
        // with a larger one when incoming data would not fit.
        ByteBuffer byteBufferAllocate = ByteBuffer.allocate(65536 + 1024);
        this.receiveBuffer = byteBufferAllocate;
        // Limit and position 0 mark the buffer as empty, the state onDataReceived expects.
        byteBufferAllocate.limit(0);
        this.receiveBuffer.position(0);
    }

    /**
     * These static accessors expose the inherited filePath, fileName, fileSize, event, controller
     * and nID fields; several of them return the same field under different names.
     */
    public static String getFilePath3(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.filePath;
    }

    public static String getFileName3(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.fileName;
    }

    public static long getFileSize3(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.fileSize;
    }

    public static long getFileSizeCopy(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.fileSize;
    }

    public static UploadChannelEvent getEventRef(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.event;
    }

    public static UploadChannelEvent getEventHolder(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.event;
    }

    public static AppContext2 getController(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.controller;
    }

    public static UploadChannelEvent getEventSource(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.event;
    }

    public static UploadChannelEvent getEventSink(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.event;
    }

    public static UploadChannelEvent getEventTarget(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.event;
    }

    public static UploadChannelEvent getEventOwner(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.event;
    }

    public static AppContext2 getControllerHolder(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.controller;
    }

    public static int getChannelId(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.nID;
    }

    public static AppContext2 getControllerInstance(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.controller;
    }

    public static String getFilePathCopy(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.filePath;
    }

    public static String getFileNameCopy(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.fileName;
    }

    public static UploadChannelEvent getEventCallback(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.event;
    }

    public static UploadChannelEvent getEventListener(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.event;
    }

    public static AppContext2 getControllerOwner(UploadFileChannel uploadFileChannel) {
        return uploadFileChannel.controller;
    }

    /**
     * Stores the link and marks it connected, then sends the command 21 connect request;
     * parseMessage handles the reply and follows it with the file description.
     */
    @Override
    public final void onConnected(TcpClient tcpClient) {
        DLog.log(this.logTag, "onTCPConnected Upload");
        this.tcpConnection = tcpClient;
        this.connected = true;
        // A successful connect closes the retry window, so the next disconnect starts a fresh
        // 10-minute window.
        this.lastConnectTime = 0L;
        try {
            JSONObject request = new JSONObject();
            request.put("UserID", this.controller.userId);
            request.put("U-OTP", this.uploadOtp);
            request.put("OTP", this.otp);
            request.put("OS", AppContext2.getOsName());
            request.put("App", this.controller.getAppName());
            // The JSON text is encoded with the platform default charset.
            tcpClient.enqueuePacket(NetworkController.buildCommandPacket((byte) 21, request.toString().getBytes()));
            AppContext2.logger.log("PRT", "CoreFileChannel,onTCPConnected,CONNECT2_REQ:FS,0");
        } catch (Exception e) {
            e.printStackTrace();
            AppContext2.logger.log("PRT", "CoreFileChannel,onTCPConnected," + e.getMessage() + ",");
        }
    }

    /**
     * Appends length bytes of data to receiveBuffer and handles every complete frame, holding the
     * object lock throughout.
     */
    @Override
    public final void onDataReceived(int length, TcpClient tcpClient, byte[] data) {
        byte[] payload;
        ByteBuffer buffer = this.receiveBuffer;
        synchronized (this) {
            int oldLimit = buffer.limit();
            // Position is 0 on entry, so newLimit is the buffered count plus the new bytes; for
            // example, 6 buffered and 10 received give 16.
            int newLimit = oldLimit + buffer.position() + length;
            // Growth allocates exactly the needed size and copies the buffered bytes from the
            // backing array, which starts at offset 0.
            if (newLimit > buffer.capacity()) {
                ByteBuffer grown = ByteBuffer.allocate(newLimit);
                grown.put(buffer.array(), 0, oldLimit);
                buffer = grown;
                this.receiveBuffer = grown;
            }
            buffer.limit(newLimit);
            // Writing starts after the old data, and reading then restarts at 0.
            buffer.position(oldLimit);
            buffer.put(data, 0, length);
            int available = buffer.limit();
            buffer.position(0);
            while (available >= 4) {
                // 4-byte header: message type in byte 0, body length in bytes 2 and 3
                buffer.get(this.headerBuffer);
                byte[] header = this.headerBuffer;
                byte type = header[0];
                // The length is big-endian and unsigned, so it ranges from 0 to 65535, and byte 1
                // is ignored; for example, bytes 1 and 44 give 1 * 256 + 44 = 300.
                int bodyLength = ((header[2] & 255) << 8) | (header[3] & 255);
                // Incomplete frame: rewinding to 0 leaves the header unconsumed and the bytes
                // buffered until more data arrives. A type 33 or 81 header of length 0 is followed
                // by its 4-byte sub-header, which the length does not count.
                if (available < bodyLength + 4 || bodyLength == 0 && (type == 33 || type == 81) && available < 8) {
                    buffer.position(0);
                    return;
                }
                // A type 33 or 81 body shorter than its sub-header is discarded unparsed.
                if ((type == 33 || type == 81) && bodyLength > 0 && bodyLength < 4) {
                    buffer.get(new byte[bodyLength]);
                    // compact followed by flip moves the unread bytes to index 0 and sets limit to
                    // their count, restoring the between-calls state; every branch does this.
                    buffer.compact();
                    buffer.flip();
                    available = buffer.limit();
                } else if (type == 33) {
                    buffer.get(this.subHeaderBuffer);
                    byte[] subHeader = this.subHeaderBuffer;
                    byte command = subHeader[0];
                    byte status = subHeader[1];
                    byte thirdByte = subHeader[2];
                    byte fourthByte = subHeader[3];
                    // Status byte 70 marks a failed response; any other value counts as success.
                    boolean success = status != 70;
                    if (bodyLength == 0) {
                        payload = null;
                    } else {
                        // The length covers the sub-header, so a length of 10 leaves a 6-byte JSON
                        // payload inside a 14-byte frame.
                        byte[] body = new byte[bodyLength - 4];
                        buffer.get(body);
                        payload = body;
                    }
                    buffer.compact();
                    buffer.flip();
                    available = buffer.limit();
                    // The buffer is compacted before dispatch, and dispatch still runs under the
                    // object lock.
                    parseMessage(type, command, success, payload, tcpClient);
                } else if (type == 81) {
                    buffer.get(this.subHeaderBuffer);
                    byte command = this.subHeaderBuffer[0];
                    if (bodyLength == 0) {
                        payload = null;
                    } else {
                        payload = new byte[bodyLength - 4];
                        buffer.get(payload);
                    }
                    buffer.compact();
                    buffer.flip();
                    available = buffer.limit();
                    // Command -110 notices are consumed without dispatch.
                    if (command != -110) {
                        parseMessage(type, command, true, payload, tcpClient);
                    }
                } else if (type == -62) {
                    // Type -62 frames have no sub-header, so the whole body is passed on with
                    // command 0; parseMessage has no branch for this type and only logs it.
                    byte[] body = new byte[bodyLength];
                    buffer.get(body);
                    parseMessage(type, 0, true, body, tcpClient);
                    buffer.compact();
                    buffer.flip();
                    available = buffer.limit();
                } else {
                    // A frame of any other type is skipped by its length.
                    buffer.get(new byte[bodyLength]);
                    buffer.compact();
                    buffer.flip();
                    available = buffer.limit();
                }
            }
        }
    }

    /**
     * Reports an error when stopping; otherwise it joins the worker, then ends quietly after
     * completion, retries on a new thread within the window, or reports error 41000.
     */
    @Override
    public final void onDisconnected(TcpClient tcpClient, boolean closed) {
        LogUtil.logBuilder(new StringBuilder("onTCPDisConnected Upload _isStopping : ").append(this.stopping).append(" TID : ").append(Thread.currentThread().getId()).append(" FChannel nID : "), this.nID, this.logTag);
        this.connected = false;
        // A disconnect during stopStream is still reported through onUploadChannelError with code
        // 41000.
        if (this.stopping) {
            try {
                UploadChannelEvent uploadChannelEvent = this.event;
                if (uploadChannelEvent != null) {
                    uploadChannelEvent.onUploadChannelError(this, 41000, "FileChannel has disconnected.");
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        boolean withinRetryWindow = false;
        try {
            // The first disconnect after a connect opens the window, and later ones retry only
            // within 600000 ms (10 minutes) of it; for example, a disconnect 601000 ms after the
            // first is reported as an error.
            if (this.lastConnectTime == 0) {
                this.lastConnectTime = System.currentTimeMillis();
                withinRetryWindow = true;
            } else if (System.currentTimeMillis() - this.lastConnectTime <= 600000) {
                withinRetryWindow = true;
            }
            this.uploadPending = true;
            Thread thread = this.workerThread;
            if (thread != null) {
                // The join blocks this callback thread until the upload worker has ended; the
                // thread reference is kept.
                thread.join();
            }
            // A completed stream ends silently; outside the window, or with a retry already
            // marked, the error is reported instead of starting another thread.
            if (this.streamCompleted || !withinRetryWindow || this.reconnecting) {
                if (this.streamCompleted) {
                    return;
                }
                UploadChannelEvent uploadChannelEvent = this.event;
                if (uploadChannelEvent != null) {
                    uploadChannelEvent.onUploadChannelError(this, 41000, "FileChannel has disconnected.");
                    return;
                }
                return;
            }
            // The flag is marked before starting so that a disconnect arriving meanwhile takes the
            // error path above and does not start a second reconnect thread.
            this.reconnecting = true;
            new Thread(this.reconnectTask).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file description from JSON, and absent keys keep their previous values. Returns
     * the controller's result when the file exists, otherwise 0; malformed JSON also returns 0.
     */
    @Override
    public final int createChannel(String params) {
        this.stopping = false;
        LogUtil.logBuilder(new StringBuilder("createChannel _isStopping : ").append(this.stopping).append(" FChannel nID : "), this.nID, this.logTag);
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("PTTChannelID")) {
                this.pttChannelID = json.getInt("PTTChannelID");
            }
            if (json.has("FileID")) {
                this.fileID = json.getInt("FileID");
            }
            if (json.has("FileType")) {
                this.fileType = json.getInt("FileType");
            }
            if (json.has("FileIndex")) {
                this.fileIndex = json.getInt("FileIndex");
            }
            if (json.has("FileName")) {
                this.fileName = json.getString("FileName");
            }
            if (json.has("FilePath")) {
                setFilePath(json.getString("FilePath"));
            }
            if (json.has("PlayTime")) {
                this.playTime = json.getInt("PlayTime");
            }
            if (json.has("Latitude")) {
                this.latitude = json.getDouble("Latitude");
            }
            if (json.has("Longitude")) {
                this.longitude = json.getDouble("Longitude");
            }
            if (json.has("StartDate")) {
                this.startDate = json.getString("StartDate");
            }
            if (json.has("CreateDate")) {
                this.createDate = json.getString("CreateDate");
            }
            // The file is looked up as filePath, then the platform separator, then fileName.
            File file = new File(this.filePath + File.separator + this.fileName);
            if (file.exists()) {
                // The size is read once here and sent as TotalSize; startStream also uses it to
                // decide whether anything is left to send.
                this.fileSize = file.length();
                // Clears any retry window left over from an earlier connection.
                this.lastConnectTime = 0L;
                return this.controller.openUploadChannel(this);
            }
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Handles one dispatched message: content types 1 and 33 are responses, 81 is a notice, and
     * anything else is only logged.
     */
    public final void parseMessage(int contentType, int command, boolean success, byte[] payload, TcpClient tcpClient) {
        String tag = this.logTag;
        try {
            if (contentType == 1 || contentType == 33) {
                JSONObject json = null;
                JSONObject received = null;
                if (payload != null && payload.length > 0) {
                    received = new JSONObject(new String(payload));
                }
                // On a failed response, ResponseCode 204 and 401 are treated as success but leave
                // json null, and 401 also drops the link; any other code keeps the failure, so
                // nothing further runs.
                if (received != null && !success) {
                    // A failed response without ResponseCode throws here, and the exception is
                    // only logged by the outer catch.
                    int responseCode = received.getInt("ResponseCode");
                    if (responseCode == 204) {
                        success = true;
                    } else if (responseCode == 401) {
                        TcpClient connection = this.tcpConnection;
                        if (connection != null) {
                            connection.disconnect(false, true);
                        }
                        success = true;
                    } else {
                        json = received;
                    }
                } else {
                    json = received;
                }
                if (!success) {
                    return;
                }
                // Only commands 21 and -11 are acted on.
                if (command != -11) {
                    if (command != 21) {
                        return;
                    }
                    AppContext2.logger.log("PRT", "CoreFileChannel,parsePTTResponseMessage,CONNECT2_RES,");
                    // This is the file description sent as command -11; a JSONException while
                    // filling it still sends whatever keys were already set.
                    JSONObject request = new JSONObject();
                    try {
                        request.put("Type", this.fileType);
                        request.put("ChannelID", this.pttChannelID);
                        request.put("UserDBID", this.controller.userDbId);
                        request.put("StartDate", this.startDate);
                        request.put("Index", this.fileIndex);
                        request.put("FileID", this.fileID);
                        request.put("PlayTime", this.playTime);
                        request.put("TotalSize", this.fileSize);
                        request.put("CreateDate", this.createDate);
                        request.put("FileName", this.fileName);
                        // Coordinates are sent as strings, unlike the other numeric fields.
                        request.put("Latitude", String.valueOf(this.latitude));
                        request.put("Longitude", String.valueOf(this.longitude));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Nothing is sent without a link.
                    if (tcpClient != null) {
                        this.controller.network.requestShareCommand(tcpClient, (byte) -11, request);
                        return;
                    }
                    return;
                }
                DLog.log(tag, "UPLOADONLY_RES parsedJson : " + json);
                if (json == null) {
                    return;
                }
                // getLong throws when Uploaded is absent, and the outer catch only logs it.
                long uploaded = json.getLong("Uploaded");
                this.lastUploadedSize = uploaded;
                // A negative offset is stored as 0, but the event still receives the reported
                // value, for example -1.
                if (uploaded < 0) {
                    this.lastUploadedSize = 0L;
                }
                try {
                    UploadChannelEvent uploadChannelEvent = this.event;
                    if (uploadChannelEvent != null) {
                        uploadChannelEvent.onUploadChannelCreated(this, this.nID, uploaded);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (contentType == 81) {
                // Notices need a payload, and command -110 is ignored.
                if (command == -110 || payload == null) {
                    return;
                }
                // The payload is parsed before the command check, so malformed JSON is logged even
                // for commands that would otherwise be ignored.
                JSONObject notification = new JSONObject(new String(payload));
                if (command != -11) {
                    return;
                }
                DLog.log(tag, "UPLOADONLY_NOT : " + notification.toString());
                // Set before disconnecting so that onDisconnected ends quietly instead of
                // retrying.
                this.streamCompleted = true;
                try {
                    UploadChannelEvent uploadChannelEvent = this.event;
                    if (uploadChannelEvent != null) {
                        uploadChannelEvent.onUploadChannelStreamCompleted(this);
                    }
                    TcpClient connection = this.tcpConnection;
                    if (connection != null) {
                        connection.disconnect(false, true);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            LogUtil.logMessage(contentType, "message can not parsable contentType : ", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setEvent(UploadChannelEvent uploadChannelEvent) {
        this.event = uploadChannelEvent;
    }

    public final void setOwnerId(String ownerId) {
        this.ownerID = ownerId;
    }

    public final void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Starts uploading on the current connection; it returns -2 when not connected and 0
     * otherwise, including when an exception occurs.
     */
    @Override
    public final int startStream() {
        this.stopping = false;
        LogUtil.logBuilder(new StringBuilder("startStream _isStopping : ").append(this.stopping).append(" FChannel nID : "), this.nID, this.logTag);
        ByteBuffer buffer = this.receiveBuffer;
        // Empties the receive buffer, dropping any partly received frame.
        buffer.limit(0);
        buffer.position(0);
        try {
            DLog.log(this.logTag, "startStream _isConnected : " + this.connected);
            if (!this.connected) {
                return -2;
            }
            this.uploadPending = true;
            Thread thread = this.workerThread;
            // Waits for any live worker to finish, so this method never starts a second worker
            // beside a live one.
            if (thread != null && thread.isAlive()) {
                this.workerThread.join();
                this.workerThread = null;
            }
            DLog.log(this.logTag, "startStream fileSize : " + this.fileSize + ", _lastUploadedSize : " + this.lastUploadedSize);
            UploadChannelEvent uploadChannelEvent = this.event;
            if (uploadChannelEvent != null) {
                // The started event fires even when nothing is left to send.
                uploadChannelEvent.onUploadChannelStreamStarted(this);
            }
            // No worker is started when the server already holds at least fileSize bytes, for
            // example 5000 of 5000.
            if (this.fileSize <= this.lastUploadedSize) {
                return 0;
            }
            this.uploadPending = false;
            Thread worker = new Thread(this.streamTask);
            this.workerThread = worker;
            worker.start();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The body runs once until the next createChannel or startStream clears stopping; later calls
     * just return 0.
     */
    @Override
    public final int stopStream() {
        if (!this.stopping) {
            this.stopping = true;
            try {
                this.uploadPending = true;
                Thread thread = this.workerThread;
                // StreamStopped fires here only when no worker is alive; with a live worker, this
                // call waits for it instead.
                if (thread != null && thread.isAlive()) {
                    this.workerThread.join();
                } else {
                    UploadChannelEvent uploadChannelEvent = this.event;
                    if (uploadChannelEvent != null) {
                        uploadChannelEvent.onUploadChannelStreamStopped(this);
                    }
                }
                TcpClient connection = this.tcpConnection;
                if (connection != null) {
                    // stopping is already set, so if this disconnect reaches onDisconnected it is
                    // reported as error 41000 rather than retried.
                    connection.disconnect(false, true);
                }
                RandomAccessFile randomAccessFile = this.fileAccess;
                if (randomAccessFile != null) {
                    // The file handle is closed last, after any live worker has been joined.
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
