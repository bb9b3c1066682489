/*
 * Runs one file transfer over a framed TCP session: channelType 1 uploads a local file, and other
 * types download into a ".part" file that is renamed when the last bulk packet arrives. The server
 * address comes from an HTTP RESOLVE_VIDEO_REQ. The TCP client then calls onTCPConnected, which
 * sends a 0x15 connect request; the reply leads to a 0xF1 create request for uploads or a 0xF3
 * progress request for downloads. Received bytes build up in receivedFileShareData,
 * parseTCPMediaControlPacket splits them into packets, and onPTTMessages hands each one to the
 * response, notification or bulk-data handler. Upload chunks go out from a worker thread, while
 * download chunks are written to the shared RandomAccessFile. The flags _isComplete, _isStopping
 * and _isRestarted, plus a 10-minute window, decide whether a disconnect starts a reconnect or
 * reports error 41000.
 */
package com.lorletra.propttsdk.core;

import android.content.Context;

import com.lorletra.propttsdk.api.FileChannel;
import com.lorletra.propttsdk.events.FileChannelEvent;
import com.lorletra.propttsdk.network.HttpResponseBlock;
import com.lorletra.propttsdk.network.NetworkController;
import com.lorletra.propttsdk.network.tcp.TCPClient;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;

/**
 * Acts as the TCPClient delegate, so every connect, disconnect and received chunk for this channel
 * arrives through the on* callbacks below; channelType 1 selects the upload path in each method
 * and any other value selects the download path.
 */
public class CoreFileChannel extends FileChannel implements TCPClient.PTTSocketDelegate{


    private final String TAG = this.getClass().getSimpleName();

    //  <<<<<<<<<<<<<<<<<<<< Header Info >>>>>>>>>>>>>>>>>>>>
//    Basic header
//    [0] = content type ==> 0x21, 0x51, 0xC2
//    [2] = length high bytes (bytes >> 8) & 0xff
//    [3] = length low bytes bytes & 0xff

    private byte [] basic_header = new byte[4];

    //  Response Header
    private byte [] response_header = new byte[4];

    //  Notification Header
    private byte [] notification_header = new byte [4];

    /**
     * Current connection; set by onTCPConnected and by each resolve callback, and read for every
     * sent chunk and progress report through getTCPClient.
     */
    TCPClient tcpClient = null;

    /**
     * ip, port and useSSL start from the setters or updateChannelInfo and are overwritten by every
     * successful RESOLVE_VIDEO_REQ response.
     */
    protected String ip;
    protected int port;
    protected boolean useSSL;
    /**
     * Sent as "OTP" in the 0x15 connect request; startStream clears it when the resolve response
     * has no OTP, while a reconnect keeps the previous value.
     */
    protected String otp;

    /**
     * Set by onTCPConnected and cleared by onTCPDisconnected; the upload path of startStream
     * returns -2 while it is false.
     */
    boolean _isConnected = false;
    /**
     * Makes the first qualifying 0xF3 response of a download fire the started and progress events
     * only once.
     */
    boolean _isStartCalled = false;
    /**
     * Set by stopStream and cleared by startStream and createChannel; while true, a disconnect
     * reports error 41000 instead of reconnecting, and stopStream returns at once.
     */
    boolean _isStopping = false;
    /**
     * True from the moment a reconnect thread is launched until reconnectRunnable has issued its
     * resolve request, so a second disconnect in that time does not start another reconnect.
     */
    boolean _isRestarted = false;
    /**
     * Set when the final bulk packet is saved or the server's upload-complete notification
     * arrives; afterwards a disconnect neither reconnects nor reports an error.
     */
    boolean _isComplete = false;
    /**
     * Polled by the upload loop before each chunk; setting it and joining sendThread stops the
     * upload after the chunk in progress.
     */
    volatile boolean _bStop = false;


    Thread sendThread = null;
    Thread reconnectThread = null;
    /**
     * Start of the current reconnect window in milliseconds; 0 means no window is open, and the
     * next disconnect opens one.
     */
    long lastReconnectCheckTime = 0;

    /**
     * 1000 * 60 * 10 = 600,000 ms; a disconnect is allowed to reconnect only if no more than this
     * much time has passed since the window opened.
     */
    private final long RECONNECT_TIEMOUT = 1000*60*10; // 10분


    protected String protocol;
    /**
     * Sent as "F-OTP" in the connect request and saved in the file-share history so
     * updateChannelInfo can restore it.
     */
    protected String fotp;

    /**
     * The receive buffer holds up to 1,024,000 pending bytes. Between calls its position is kept
     * at 0 and its limit equals the number of unparsed bytes, so limit 0 means the buffer is
     * empty.
     */
    public CoreFileChannel(Context context) {
        super(context);
        receivedFileShareData = ByteBuffer.allocate(1024000);
        receivedFileShareData.limit( 0 );
        receivedFileShareData.position(0);
    }

    public String getFotp() {
        return fotp;
    }

    public String getIp() {
        return ip;
    }

    public long getLastDownLoadedSize() {
        return _lastDownLoadedSize;
    }

    public long getLastUploadedSize() {
        return _lastUploadedSize;
    }

    public String getOtp() {
        return otp;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * uploadRunnable and the progress report call this for every send, so they always use the
     * latest client assigned by a connect or resolve.
     */
    public TCPClient getTCPClient() {
        return tcpClient;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    /**
     * rspType comes from a sign-extended byte, so content type 0xC2 arrives as -62; the (byte)
     * cast on that case makes it match, while 0x21 and 0x51 are positive and need no cast.
     */
    public void onPTTMessages(int rspType, int reqType, boolean isFailed, byte [] message, TCPClient sender) {
        switch (rspType) {
            case 0x01:
            case 0x21:
                parsePTTResponseMessage(reqType, isFailed, message, sender);
                break;
            case 0x51:
                parsePTTNotificationMessage(reqType, message, sender);
                break;
            case (byte) 0xC2:
                parseBulkBinary(message);
                break;
            default:
                LogHelper.log(rspType, "message can not parsable contentType : ", TAG);
                break;
        }
    }

    @Override
    public void onTCPConnected(TCPClient client) {

        // Resetting bulkCount restarts the every-10-packets progress count for the new connection,
        // and clearing lastReconnectCheckTime opens a fresh reconnect window for the next
        // disconnect.
        tcpClient = client;
        _isConnected = true;
        lastReconnectCheckTime = 0;
        bulkCount = 0;

        try {
            JSONObject request = new JSONObject();
            request.put("UserID", controller.getMyID() );
            request.put("F-OTP", fotp);
            request.put("OTP", otp);
            request.put("OS", controller.getOS());
            request.put("App", controller.getApp());

            // The 0x15 connect request carries the user, both OTPs, OS and app; its response is
            // handled in parsePTTResponseMessage case 0x15. Failures here are only logged, and no
            // event is fired.
            int SendSize = client.appendPacket(NetworkController.makeRequesterHeader((byte) 0x15, request.toString().getBytes() ));
            PTTController.getInstance().writeLog("PRT", "CoreFileChannel,onTCPConnected,CONNECT2_REQ:FS," + SendSize );
        }catch (Exception e) {
            e.printStackTrace();

            PTTController.getInstance().writeLog("PRT", "CoreFileChannel,onTCPConnected," + e.getMessage() + "," );
        }
    }

    @Override
    public void onTCPDataReceived(TCPClient client, byte [] data, int size) {
        // One read may hold part of a packet or several packets, so the data is appended to the
        // shared buffer and parsed there.
        parseTCPMediaControlPacket ( receivedFileShareData, data, size, client);
    }

    @Override
    public void onTCPDisConnected(TCPClient client, boolean isCloseByRemote) {

        _isConnected = false;

        // A disconnect caused by stopStream is still reported to the listener as error 41000, and
        // no reconnect is attempted.
        if ( _isStopping ) {

            try {
                if ( event != null ) event.onFileChannelError(this, 41000, "FileChannel has disconnected.");
            }catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            try {

                boolean _isCheckReconnect = false;
                // Example: the first disconnect at time t opens the window. Another disconnect at
                // t+5 min gives 300,000 ≤ 600,000 and may reconnect; one at t+11 min gives 660,000
                // > 600,000 and reports an error instead. Only a connect, startStream or
                // createChannel resets the window.
                if ( lastReconnectCheckTime == 0 ) {
                    lastReconnectCheckTime = System.currentTimeMillis();
                    _isCheckReconnect = true;
                } else {
                    long reconnectTime = System.currentTimeMillis() - lastReconnectCheckTime;
                    _isCheckReconnect = reconnectTime > RECONNECT_TIEMOUT ? false : true;
                }

                if ( channelType == 1 ) {


                    // Stops the upload worker and waits for its current chunk to finish before
                    // deciding on a reconnect; when the worker's loop ends, the worker itself
                    // fires onFileChannelStreamStopped.
                    _bStop = true;
                    if ( sendThread != null ) sendThread.join();

                    // A reconnect needs three things: the transfer is unfinished, the disconnect
                    // is inside the window, and no reconnect is already running. Otherwise an
                    // unfinished transfer reports 41000, and a finished one stays silent.
                    if (
                            !_isComplete &&
                            _isCheckReconnect &&
                            !_isRestarted) {
                        _isRestarted = true;
                        reconnectThread = new Thread(reconnectRunnable);
                        reconnectThread.start();
                    } else {

                        if ( !_isComplete ) {
                            try {
                                if ( event != null ) event.onFileChannelError(this, 41000, "FileChannel has disconnected.");
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {

                    // Closes the .part file so reconnectRunnable can reopen it and continue
                    // writing from its current length.
                    if ( file != null ) file.close();
                    file = null;

                    if (
                            !_isComplete &&
                                    _isCheckReconnect &&
                                    !_isRestarted) {
                        _isRestarted = true;
                        reconnectThread = new Thread(reconnectRunnable);
                        reconnectThread.start();
                    } else {

                        if ( !_isComplete ) {
                            try {
                                if ( event != null ) event.onFileChannelError(this, 41000, "FileChannel has disconnected.");
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {



            try {
                // Drops pending bytes, because a partial packet from the old connection cannot be
                // completed on the new one.
                receivedFileShareData.limit( 0 );
                receivedFileShareData.position(0);

                if ( file != null ) file.close();
                file = null;

                if ( channelType == 1 ) {
                    // The upload source is reopened here, and uploadRunnable later reopens it
                    // again and seeks to _lastUploadedSize.
                    file = new RandomAccessFile( filePath + File.separator + fileName, "rw" );
                } else {
                    file = new RandomAccessFile( filePath + File.separator + fileName + ".part", "rw" );
                    // The .part length is the amount already downloaded. Example: 300,000 bytes on
                    // disk means the file seeks to 300,000, and the 0xF3 request sent after
                    // connecting reports Downloaded 300,000.
                    _lastDownLoadedSize = file.length();
                    if ( _lastDownLoadedSize > 0 ) {
                        file.seek(_lastDownLoadedSize);
                    }
                }

                JSONObject queryMap = new JSONObject();
                queryMap.put("IP", ip);
                queryMap.put("Port", port);


                // Asks the HTTP service for the current server address for this ip and port before
                // reconnecting over TCP.
                controller.getNetworkController().requestCommandByHTTP(false, "RESOLVE_VIDEO_REQ", queryMap, new HttpResponseBlock() {
                    @Override
                    public void onResponse(boolean isFailed, int code, String responseBody, String errorBody) {

                        try {

                            if ( !isFailed && code == 200 ) {
                                JSONObject responseJSON = new JSONObject(responseBody);

                                ip = responseJSON.getString("IP");
                                port = responseJSON.getInt("Port");
                                // UseSSL defaults to false when the response lacks it, and OTP
                                // keeps its previous value when absent.
                                useSSL = false;
                                if (responseJSON.has("UseSSL"))
                                    useSSL = responseJSON.getBoolean("UseSSL");

                                if ( responseJSON.has("OTP") ) {
                                    otp = responseJSON.getString("OTP");
                                }
                                tcpClient = controller.getNetworkController().tcpMediaSessionConnect("FS",ip, port, useSSL, otp, 10, CoreFileChannel.this);

                                if ( tcpClient != null ) tcpClient.setChannelID(channelID);

                            } else if ( event != null ) {
                                // A failed or non-200 resolve ends the reconnect with error 41000;
                                // a parse failure in the callback does the same.
                                event.onFileChannelError(CoreFileChannel.this, 41000, "FileChannel has disconnected.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if ( event != null ) event.onFileChannelError(CoreFileChannel.this, 41000, "FileChannel has disconnected.");
                        }

                    }
                });

            } catch (Exception e) {

            }

            // Cleared once requestCommandByHTTP returns, which may be before its callback has
            // connected; exceptions thrown before the request is sent are dropped without an
            // event.
            _isRestarted = false;

        }
    };

    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {

            try {

                if ( file != null ) file.close();
                file = new RandomAccessFile( filePath + File.separator + fileName, "rw" );

                // When resuming, the file seeks to the sent offset, and a captured event with null
                // data and length _lastUploadedSize reports the progress already made.
                if ( _lastUploadedSize > 0 ) {
                    file.seek(_lastUploadedSize);

                    if ( event != null ) {
                        event.onFileChannelBulkDataCaptured(CoreFileChannel.this, null, 0, _lastUploadedSize);
                    }
                }

                byte [] dataBytes = new byte[65488];

                // The loop ends when a stop is requested, when all fileSize bytes are sent, or
                // when a read returns no data.
                while ( !_bStop && fileSize > _lastUploadedSize) {

                    int readByte = file.read(dataBytes, 0, dataBytes.length);

                    if ( readByte <= 0 ) break;

                    // The last chunk is tagged 0x09 and the others 0x01. Example: fileSize 100,000
                    // from offset 0 sends 65,488 bytes as 0x01, then 34,512 bytes as 0x09 (total
                    // 100,000), and the loop stops. The 0x09 tag is the same end marker
                    // parseBulkBinary checks on the download side.
                    byte packetType = fileSize == (_lastUploadedSize + readByte) ? (byte)0x09 : (byte)0x01;

                    if ( event != null ) {
                        event.onFileChannelBulkDataCaptured(CoreFileChannel.this, dataBytes, 0, readByte);
                    }

                    controller.getNetworkController().sendFile(packetType, dataBytes, readByte, getTCPClient());
                    // The offset advances after each chunk is handed to sendFile, so a later
                    // resume starts at the next unsent byte.
                    _lastUploadedSize += readByte;

                    if ( packetType == (byte)0x09 ) break;
                }

                // onFileChannelStreamStopped fires whether the loop finished or was stopped; a
                // read or seek exception reports 41000 with its message instead.
                file.close();
                file = null;

                if ( event != null ) event.onFileChannelStreamStopped(CoreFileChannel.this);

            }catch (Exception e) {
                if ( event != null ) event.onFileChannelError(CoreFileChannel.this, 41000, e.getMessage());
            }

        }
    };

    @Override
    public void onTCPError(TCPClient client, int errorCode, String message) {

    }

    public void setChannelID(int nChannelID) {
        channelID = nChannelID;
    }

    public void setChannelType(int nChannelType) {
        channelType = nChannelType;
    }

    public void setEvent(FileChannelEvent event) {
        this.event = event;
    }

    /**
     * Upper bound of the upload loop; createChannel replaces it with the local file's length.
     */
    public void setFileSize(long size) {
        this.fileSize = size;
    }

    public void setFotp(String fotp) {
        this.fotp = fotp;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * startStream and reconnects overwrite this with the .part file length.
     */
    public void setLastDownLoadedSize(long size) {
        this._lastDownLoadedSize = size;
    }

    /**
     * Upload resume offset; the 0xF1 response overwrites it with the server's Uploaded value.
     */
    public void setLastUploadedSize(long size) {
        this._lastUploadedSize = size;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    @Override
    public int startStream() {

        // Clearing _isStopping turns reconnects back on, and resetting the buffer drops any bytes
        // left from an earlier session.
        _isStopping = false;
        receivedFileShareData.limit( 0 );
        receivedFileShareData.position(0);

        if ( channelType == 1 ) {
            try {

                // Uploads need an open connection and a channel ID, which the 0xF1 response
                // supplies; otherwise -2 is returned.
                if ( !_isConnected || channelID == 0) return -2;

                // Any earlier upload worker is stopped and joined first, so at most one upload
                // thread runs from here.
                _bStop = true;
                if ( sendThread != null && sendThread.isAlive() ) {
                    sendThread.join();
                    sendThread = null;
                }



                if  ( event != null ) event.onFileChannelStreamStarted(this);

                // onFileChannelStreamStarted fires even when nothing is left to send; a worker is
                // created only when fileSize exceeds the uploaded offset.
                if ( fileSize > _lastUploadedSize) {
                    _bStop = false;
                    sendThread = new Thread(uploadRunnable);
                    sendThread.start();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A download always starts on a fresh connection, made in the resolve callback
                // below.
                if ( tcpClient != null ) {
                    tcpClient.disconnect();
                    tcpClient = null;
                }

                if ( event != null ) event.onFileChannelStreamStarted(this);

                if ( file != null ) file.close();

                File fileDir = new File( filePath );
                try {
                    // A mkdirs failure is ignored here; if the folder is missing, opening the
                    // .part file throws and the outer catch only logs it.
                    if ( !fileDir.exists() ) fileDir.mkdirs();
                }catch (Exception e) {

                }

                file = new RandomAccessFile( filePath + File.separator + fileName + ".part", "rw" );
                _lastDownLoadedSize = file.length();
                // Resumes at the end of any existing .part file, so restarting a download keeps
                // the bytes already received.
                if ( _lastDownLoadedSize > 0 ) file.seek(_lastDownLoadedSize);

                lastReconnectCheckTime = 0;

                {
                    JSONObject queryMap = new JSONObject();
                    queryMap.put("IP", ip);
                    queryMap.put("Port", port);

                    controller.getNetworkController().requestCommandByHTTP(false, "RESOLVE_VIDEO_REQ", queryMap, new HttpResponseBlock() {
                    @Override
                    public void onResponse(boolean isFailed, int code, String responseBody, String errorBody) {

                        try {

                            if ( !isFailed && code == 200 ) {
                                JSONObject responseJSON = new JSONObject(responseBody);

                                ip = responseJSON.getString("IP");
                                port = responseJSON.getInt("Port");
                                useSSL = false;
                                if (responseJSON.has("UseSSL"))
                                    useSSL = responseJSON.getBoolean("UseSSL");

                                // Unlike the reconnect path, a response without OTP leaves otp
                                // empty rather than keeping the old token.
                                otp = "";
                                if ( responseJSON.has("OTP") ) {
                                    otp = responseJSON.getString("OTP");
                                } else {
                                    DLog.log(TAG, "startStream OTPToken : No OTP $$$$$$$$$$$$$$$$$$$ <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                                }
                                tcpClient = controller.getNetworkController().tcpMediaSessionConnect("FS",ip, port, useSSL, otp, 10, CoreFileChannel.this);

                                if ( tcpClient != null ) tcpClient.setChannelID(channelID);

                            }

                        } catch (Exception e) {
                            // A failed or non-200 resolve here only logs and fires no error event.
                            e.printStackTrace();
                        }

                    }
                });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every path returns 0, except the early -2 for an upload without a connection or channel
        // ID.
        return 0;
    }

    @Override
    public int stopStream() {

        // Repeated calls do nothing until startStream or createChannel clears _isStopping.
        if ( _isStopping == true ) return 0;
        _isStopping = true;

        if ( channelType == 1 ) {
            try {
                _bStop = true;

                // A running worker fires onFileChannelStreamStopped itself when its loop ends, so
                // the event is fired here only when no worker is alive.
                if ( sendThread != null && sendThread.isAlive() ) {
                    sendThread.join();
                } else {
                    if  ( event != null ) event.onFileChannelStreamStopped(this);
                }

                // The disconnect happens with _isStopping set, so onTCPDisconnected reports 41000
                // instead of reconnecting.
                if ( tcpClient != null ) tcpClient.disconnect();
                if ( file != null ) file.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {

                if  ( event != null ) event.onFileChannelStreamStopped(this);

                if ( tcpClient != null ) tcpClient.disconnect();
                if ( file != null ) file.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Number of 0xC2 packets since the last connect, including empty ones; it spaces out download
     * progress reports and marks whether any bulk data has arrived.
     */
    int bulkCount = 0;
    ByteBuffer receivedFileShareData = null;

    protected long _lastUploadedSize = 0;
    protected long _lastDownLoadedSize = 0;

    /**
     * The source file for uploads or the .part file for downloads; the upload thread, TCP
     * callbacks and reconnectRunnable all open and close it.
     */
    protected RandomAccessFile file = null;

    /**
     * A bulk message carries a 4-byte prefix: byte [2] is state, byte [3] is the end marker, and
     * the data starts at offset 4. Example: a 1,004-byte message writes 1,000 bytes at the file's
     * current position.
     */
    private void parseBulkBinary(byte [] responseMessageBytes) {

        try {

            if (responseMessageBytes != null) {

                int state = responseMessageBytes[2];
                int eof = ((int)responseMessageBytes[3] & 0xff);
                int len = responseMessageBytes.length-4;

                bulkCount++;

                if ( len > 0 ) {

                    try {
                        if ( file != null ) file.write(responseMessageBytes, 4, len);
                        // Adds the received length to the download count that is later reported as
                        // Downloaded and used when resuming.
                        _lastDownLoadedSize += len;

                        if ( event != null ) event.onFileChannelBulkDataReceived(this, responseMessageBytes, 4, len);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                // 0x09 marks the last packet: the .part file is closed and renamed to the final
                // name, and the transfer is marked complete.
                if ( eof == 0x09 ) {

                    try {
                        if (file != null) file.close();
                        file = null;

                        File finalFile = new File( filePath + File.separator + fileName);
                        // An existing file with the final name is deleted first so the rename can
                        // take that name.
                        if ( finalFile.exists() ) finalFile.delete();

                        File chunkedFile = new File( filePath + File.separator + fileName + ".part");

                        try {
                            boolean isSuccess = chunkedFile.renameTo( finalFile );
                        }catch (Exception e) {
                            e.printStackTrace();
                            // Used only when renameTo throws: it tries the names "(0) name"
                            // through "(255) name" and takes the first one that does not exist.
                            for ( int i = 0; i < 256; i++ ) {
                                finalFile = new File( filePath + File.separator + "(" + i +") " + fileName );
                                if ( !finalFile.exists() ) {
                                    chunkedFile.renameTo( finalFile );
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    try {
                        // Set before the event so any disconnect afterwards is neither reconnected
                        // nor reported.
                        _isComplete = true;
                        if ( event != null ) event.onFileChannelStreamCompleted(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The finished transfer is removed from the resumable history by its channel
                    // ID.
                    FileHistoryManager.getInstance(context).removeFileShareItem(channelID);
                } else {

                    // Sends a 0xF3 progress report on every tenth packet since connecting, for
                    // example packets 10, 20 and 30, with the current Downloaded count.
                    if ( (bulkCount % 10) == 0 ) {

                        JSONObject bulkInfo = new JSONObject();
                        try {
                            bulkInfo.put("VideoChannelID", channelID);
                            bulkInfo.put("Downloaded", _lastDownLoadedSize );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        controller.getNetworkController().requestCommandByTCPVideoShare(getTCPClient(), (byte)0xF3, bulkInfo);

                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseTCPMediaControlPacket(ByteBuffer receivedFileShareData, byte [] receivedData, int readed, TCPClient mTCPClient) {

        // Holds the instance lock, so data arriving on different callbacks cannot interleave in
        // the buffer or the reused header arrays.
        synchronized (this) {
            int currentLimit = receivedFileShareData.limit();
            // Because position is 0 between calls, the new limit is the pending count plus readed.
            // Example: 6 pending bytes and 1,000 new bytes give limit 1,006, with the new bytes
            // written at indexes 6 through 1,005.
            receivedFileShareData.limit( receivedFileShareData.limit() + receivedFileShareData.position() + readed);
            receivedFileShareData.position(currentLimit);
            receivedFileShareData.put(receivedData, 0, readed);
            int newLimit = receivedFileShareData.limit();

            receivedFileShareData.position( 0 );

            while (true) {

                // At least 4 bytes are needed to read the basic header.
                if (newLimit < 4) break; // 읽을 헤더가 없다

                receivedFileShareData.get(basic_header); //첫헤더 i = 4byte까지만 읽어들임

                int rspType = basic_header[0];
                // The length is a big-endian 16-bit value from bytes [2] and [3]. Example: 0x01
                // 0x00 gives 256, so the largest packet is 65,539 bytes, well below the buffer's
                // capacity.
                int length = ( ((int)basic_header[2] & 0xff) << 8 | ((int)basic_header[3] & 0xff));

                if (newLimit < length + 4) { // wait until the rest of the packet arrives (reset position)
                    // Rewinds so the same header is read again once more bytes arrive.
                    receivedFileShareData.position(0);
                    break;
                }

                // For 0x21 and 0x51 the length includes a 4-byte response header, so a length of 1
                // to 3 cannot hold one and the packet is dropped.
                boolean hasResponseHeader = (rspType == 0x21 || rspType == 0x51);
                if (hasResponseHeader && length > 0 && length < 4) {
                    receivedFileShareData.get(new byte[length] );
                    receivedFileShareData.compact();
                    receivedFileShareData.flip();
                    newLimit = receivedFileShareData.limit();
                    continue;
                }
                // A zero-length response still has its 4-byte response header after the basic
                // header, so it needs 8 bytes; the length check above only ensured 4.
                if (hasResponseHeader && length == 0 && newLimit < 8) {
                    receivedFileShareData.position(0);
                    break;
                }

                byte[] remainMsgBytes = null;
                if (rspType == 0x21) {

                    // Response header byte [0] is the request type, and byte [1] must be 0x46 for
                    // success. The body is length minus 4 bytes, so a length of 20 gives a 16-byte
                    // JSON body.
                    receivedFileShareData.get(response_header); // read this packet's response header
                    boolean isFailed = false;
                    if ( response_header[1] != 0x46 ) isFailed = true;
                    if ( length != 0 ) {
                        remainMsgBytes = new byte[length-4];
                        receivedFileShareData.get(remainMsgBytes);
                    }
                    // compact then flip moves the leftover bytes to index 0 and sets the limit to
                    // their count with position 0, keeping the buffer invariant for the next
                    // packet and the next call.
                    receivedFileShareData.compact();
                    receivedFileShareData.flip();

                    newLimit = receivedFileShareData.limit();
                    onPTTMessages(rspType, response_header[0], isFailed, remainMsgBytes, mTCPClient);

                } else if (rspType == 0x51) {

                    receivedFileShareData.get(response_header);
                    if ( length != 0 ) {
                        remainMsgBytes = new byte[length-4];
                        receivedFileShareData.get(remainMsgBytes);
                    }
                    receivedFileShareData.compact();
                    receivedFileShareData.flip();
                    newLimit = receivedFileShareData.limit();

                    // Notifications of type 0x92 are discarded; all others go to the notification
                    // parser.
                    if (response_header[0] != (byte)0x92 ) {
                        onPTTMessages(rspType, response_header[0], true, remainMsgBytes, mTCPClient);
                    }

                } else if (rspType == (byte)0xC2) {

                    // The whole bulk payload, including its own 4-byte prefix, is copied out and
                    // handled before the buffer is compacted.
                    remainMsgBytes = new byte[length];
                    receivedFileShareData.get(remainMsgBytes);
                    onPTTMessages(rspType, 0, true, remainMsgBytes, mTCPClient);

                    receivedFileShareData.compact();
                    receivedFileShareData.flip();
                    newLimit = receivedFileShareData.limit();

                } else {
                    // Packets of unknown type are skipped by their length, so parsing stays
                    // aligned on the next header.
                    receivedFileShareData.get(new byte[length] );
                    receivedFileShareData.compact();
                    receivedFileShareData.flip();
                    newLimit = receivedFileShareData.limit();
                }

            }
        }
    }

    private void parsePTTResponseMessage(int reqType, boolean isFailed, byte [] responseMessageBytes, TCPClient sender) {
        try {
            JSONObject responseJSON = null;

            if (responseMessageBytes != null && responseMessageBytes.length > 0) {
                // The body is decoded with the platform default charset.
                responseJSON = new JSONObject(new String (responseMessageBytes));
            }

            // For a response not flagged failed, ResponseCode 204 or 401 turns it into a failure
            // and drops the JSON, and 401 also disconnects. Any other code drops the JSON and
            // leaves isFailed false.
            if ( responseJSON != null && !isFailed) {
                if ( responseJSON.getInt("ResponseCode") == 204 ) {
                    isFailed = true;
                    responseJSON = null;
                } else if ( responseJSON.getInt("ResponseCode") == 401 ) {

                    if ( tcpClient != null ) {
                        tcpClient.disconnect();
                    }
                    isFailed = true;
                    responseJSON = null;
                }else {
                    responseJSON = null;
                }
            }

            // Processing continues only when isFailed is true: either response-header byte [1] was
            // not 0x46, or ResponseCode was 204 or 401.
            if ( !isFailed ) return;

            switch (reqType) {
                // The connect reply. Uploads next ask the server to create or resume the channel
                // with 0xF1; downloads report their channel and resume offset with 0xF3.
                case 0x15:
                    PTTController.getInstance().writeLog("PRT", "CoreFileChannel,parsePTTResponseMessage,CONNECT2_RES," );
                    if ( channelType == 1 ) {
                        JSONObject createRequest = new JSONObject();
                        try {
                            String startDate = "";

                            // StartDate and CreateDate are the current UTC time as 17 digits in
                            // the form yyyyMMddHHmmssSSS.
                            DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                            startDate = simpleDateFormat.format(new Date() );

                            createRequest.put("Type", 90 );
                            createRequest.put("ChannelID", 0 );
                            createRequest.put("UserDBID", controller.getMyDBID() );
                            createRequest.put("StartDate", startDate );
                            createRequest.put("Index", 0 );
                            createRequest.put("FileID", fileID );
                            createRequest.put("PlayTime", 0 );
                            createRequest.put("TotalSize", fileSize );
                            createRequest.put("CreateDate", startDate );
                            createRequest.put("FileName", fileName );

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ( sender != null ) {
                            controller.getNetworkController().requestCommandByTCPVideoShare(sender, (byte)0xF1, createRequest);
                        }
                    } else {

                        JSONObject request = new JSONObject();
                        try {
                            request.put("VideoChannelID", channelID );
                            request.put("Downloaded", _lastDownLoadedSize );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ( sender != null ) {
                            controller.getNetworkController().requestCommandByTCPVideoShare(sender, (byte)0xF3, request);
                        }

                    }

                    break;
                case (byte) 0xF1: {
                    // Needs the body JSON, which is present only when isFailed came from the
                    // response header rather than from ResponseCode.
                    if ( responseJSON == null) return;

                    // getLong throws if Uploaded is missing, which ends the handler through the
                    // JSONException catch; a negative value is clamped to 0.
                    long uploaded = responseJSON.getLong("Uploaded");

                    int oldChannelID = channelID;
                    if (responseJSON.has("VideoChannelID")) {
                        channelID = responseJSON.getInt("VideoChannelID");
                    }

                    _lastUploadedSize = uploaded;
                    if ( _lastUploadedSize < 0 ) _lastUploadedSize = 0;

                    if (channelType == 1) {

                        controller.moveToFileChannels(nID, this);

                        // The saved entry uses the same keys that updateChannelInfo reads back, so
                        // an interrupted upload can be resumed later from the history.
                        JSONObject metaInfo = new JSONObject();
                        metaInfo.put("serverIP", ip);
                        metaInfo.put("serverPort", port);
                        metaInfo.put("useSSL", useSSL);
                        metaInfo.put("fotp", fotp);

                        FileHistoryManager.getInstance(context).addFileShareItem(channelID, metaInfo);
                        // If the ID is unchanged, the existing channel resumes at once from the
                        // server's offset. A new ID fires onFileChannelCreated instead, and the
                        // upload then waits for startStream.
                        if ( oldChannelID == channelID ) {
                            _bStop = false;
                            sendThread = new Thread(uploadRunnable);
                            sendThread.start();
                        } else {
                            try {
                                if ( this.event != null ) {
                                    this.event.onFileChannelCreated(this, channelID);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                break;
                case (byte) 0xF3: {
                    if ( responseJSON == null) return;

                    if ( responseJSON.has("VideoChannelID") ) {
                        int recvChannelID = responseJSON.getInt("VideoChannelID");
                        // On a download, the first 0xF3 reply before any bulk packet fires the
                        // started event and a progress event with null data and length
                        // _lastDownLoadedSize.
                        if ( bulkCount == 0 && channelType == 2 && !_isStartCalled ) {
                            _isStartCalled = true;
                            if  ( event != null ) event.onFileChannelStreamStarted(this);
                            if  ( event != null ) event.onFileChannelBulkDataReceived(this, null, 0, _lastDownLoadedSize);
                        }
                    }
                }
                break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parsePTTNotificationMessage(int reqType, byte [] responseMessageBytes, TCPClient sender) {

        // Heartbeat-style 0x92 notifications are ignored before any parsing.
        if ( reqType == (byte)0x92 ) return;

        JSONObject responseJSON = null;
        try {

            // A null body becomes an empty string, which JSONObject rejects, so the catch is taken
            // and the switch is skipped.
            responseJSON = new JSONObject(new String (responseMessageBytes != null ? responseMessageBytes : new byte[0]));

            switch (reqType) {
                case (byte) 0xF1: {
                    // The server reports that the upload is finished: the transfer is marked
                    // complete before disconnecting, so the resulting disconnect neither
                    // reconnects nor reports an error unless a stop is in progress.
                    if ( channelType == 1 ) {
                        try {
                            _isComplete = true;
                            FileHistoryManager.getInstance(context).removeFileShareItem(channelID);
                            if ( event != null ) event.onFileChannelStreamCompleted(this);
                            if ( tcpClient != null ) tcpClient.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Restores connection details from a saved history entry; missing keys keep their current
     * values, and a type error stops at that key with the earlier keys already applied.
     */
    public void updateChannelInfo(JSONObject chInfo) {

        if ( chInfo != null ) {
            try {
                if ( chInfo.has("serverIP") ) ip = chInfo.getString("serverIP");
                if ( chInfo.has("serverPort") ) port = chInfo.getInt("serverPort");
                if ( chInfo.has("useSSL") ) useSSL = chInfo.getBoolean("useSSL");
                if ( chInfo.has("fotp") ) fotp = chInfo.getString("fotp");
                if ( chInfo.has("Protocol") ) protocol = chInfo.getString("Protocol");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int createChannel(String property) {
        // Uploads only: FileID, FileName and FilePath are read from the property JSON, and
        // fileSize is set from the local file. A missing file, a non-upload type or bad JSON
        // returns 0 without calling the controller.
        _isStopping = false;
        if ( channelType == 1 ) {
            try {
                JSONObject metaInfo = new JSONObject( property );
                if ( metaInfo.has("FileID") ) fileID = metaInfo.getInt("FileID");
                if ( metaInfo.has("FileName") ) fileName = metaInfo.getString("FileName");
                if ( metaInfo.has("FilePath") ) setFilePath(metaInfo.getString("FilePath"));
                // This local File shadows the RandomAccessFile field of the same name, which is
                // left untouched.
                File file = new File( filePath + File.separator + fileName );
                if ( file.exists() ) {
                    fileSize = file.length();
                } else {
                    return 0;
                }
                lastReconnectCheckTime = 0;
                // Opens a fresh reconnect window and returns whatever the controller's
                // createFileChannel returns.
                return controller.createFileChannel(this, property);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
