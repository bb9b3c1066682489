/*
 * Uploads one local file to a media server over a TCP session and resumes from the byte offset the
 * server reports. createChannel reads the file description from JSON and hands the channel to the
 * controller, which calls onTCPConnected. From there a login request leads to a file-metadata
 * request, and the server's reply sets _lastUploadedSize. startStream then runs uploadRunnable on
 * its own thread, which streams chunks until the file end or until _bStop is set. Incoming bytes
 * collect in receivedUploadData and are cut into frames and dispatched from there. An unexpected
 * disconnect within ten minutes of the first drop re-resolves the server over HTTP and reconnects
 * once at a time.
 */
package com.lorletra.propttsdk.core;

import android.content.Context;

import com.lorletra.propttsdk.api.UploadChannel;
import com.lorletra.propttsdk.events.UploadChannelEvent;
import com.lorletra.propttsdk.network.HttpResponseBlock;
import com.lorletra.propttsdk.network.NetworkController;
import com.lorletra.propttsdk.network.tcp.TCPClient;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;

public class CoreUploadChannel extends UploadChannel implements TCPClient.PTTSocketDelegate {
    private final String TAG = getClass().getSimpleName();

    /**
     * Reused scratch arrays: basic_header takes each frame's 4-byte header, and response_header
     * takes the extra 4 bytes that follow it in 0x21 and 0x51 frames.
     */
    private byte[]                          basic_header = new byte[4];
    private byte[]                          response_header = new byte[4];
    private byte[]                          notification_header = new byte[4];

    protected String                        ip;
    protected int                           port;
    protected boolean                       useSSL;
    protected String                        otp;
    protected String                        uotp;
    protected String                        protocol;
    TCPClient                               tcpClient = null;

    /**
     * _isConnected gates startStream, _isStopping makes stopStream run once and turns a disconnect
     * into an error instead of a reconnect, _isRestarted keeps a second reconnect thread from
     * starting, and _isComplete blocks reconnects and errors once the server reports the upload as
     * finished.
     */
    boolean      _isConnected = false;
    boolean      _isStopping = false;
    boolean      _isRestarted = false;
    boolean      _isComplete = false;
    /**
     * Volatile because uploadRunnable polls it on the send thread while other threads set it to
     * end the loop.
     */
    volatile boolean _bStop = false;
    Thread       sendThread = null;
    Thread       reconnectThread = null;

    /**
     * Time of the first disconnect since the last successful connect, or 0 if there has been none;
     * RECONNECT_TIEMOUT is 1000 * 60 * 10 = 600000 ms, the window in which reconnects are still
     * tried.
     */
    long         lastReconnectCheckTime = 0L;
    private final long                      RECONNECT_TIEMOUT = (1000 * 60 * 10);

    int          bulkCount = 0;
    /**
     * Receive accumulator whose limit marks the end of the buffered bytes and whose position is
     * kept at 0 between calls.
     */
    ByteBuffer   receivedUploadData = null;

    protected long                          _lastUploadedSize = 0;
    protected RandomAccessFile              file = null;

    public CoreUploadChannel(Context context) {
        super(context);
        // 65 KiB, which is 66560 bytes, leaves room for one whole frame, since the 16-bit length
        // field allows a body of at most 65535 bytes plus a 4-byte header.
        receivedUploadData = ByteBuffer.allocate(1024 * 65);
        // A limit of 0 marks the buffer as empty; parseTCPMediaControlPacket appends after the
        // limit.
        receivedUploadData.limit(0);
        receivedUploadData.position(0);
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getIp() {
        return ip;
    }

    public void setPort(int port) {
        this.port = port;
    }
    public int getPort() {
        return port;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }
    public boolean isUseSSL() {
        return useSSL;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
    public String getOtp() {
        return otp;
    }

    public void setUotp(String uotp) {
        this.uotp = uotp;
    }
    public String getUotp() {
        return uotp;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    public String getProtocol() {
        return protocol;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setEvent(UploadChannelEvent event) {
        this.event = event;
    }

    public void setLastUploadedSize(long _lastUploadedSize) {
        this._lastUploadedSize = _lastUploadedSize;
    }
    public long getLastUploadedSize() {
        return _lastUploadedSize;
    }

    public TCPClient getTCPClient() {
        return tcpClient;
    }

    /**
     * Keys missing from params keep their current values. Returns 0 on a JSON error or when
     * filePath/fileName does not exist, and in both cases the controller is never contacted.
     * Otherwise fileSize is taken from the file on disk, not from the JSON, and the controller's
     * result is returned.
     */
    @Override
    public int createChannel(String params) {
        int nResult = 0;
        _isStopping = false;
        LogHelper.appendAndLog(new StringBuilder("createChannel _isStopping : " + _isStopping + " FChannel nID : "), nID, TAG);
        try {
            JSONObject jsonInputObj = new JSONObject(params);
            if( jsonInputObj.has("PTTChannelID") ) {
                this.pttChannelID = jsonInputObj.getInt("PTTChannelID");
            }
            if( jsonInputObj.has("FileID") ) {
                this.fileID = jsonInputObj.getInt("FileID");
            }
            if( jsonInputObj.has("FileType") ) {
                this.fileType = jsonInputObj.getInt("FileType");
            }
            if( jsonInputObj.has("FileIndex") ) {
                this.fileIndex = jsonInputObj.getInt("FileIndex");
            }
            if( jsonInputObj.has("FileName") ) {
                this.fileName = jsonInputObj.getString("FileName");
            }
            if( jsonInputObj.has("FilePath") ) {
                this.setFilePath(jsonInputObj.getString("FilePath"));
            }
            if( jsonInputObj.has("PlayTime") ) {
                this.playTime = jsonInputObj.getInt("PlayTime");
            }
            if( jsonInputObj.has("Latitude") ) {
                this.latitude = jsonInputObj.getDouble("Latitude");
            }
            if( jsonInputObj.has("Longitude") ) {
                this.longitude = jsonInputObj.getDouble("Longitude");
            }
            if( jsonInputObj.has("StartDate") ) {
                this.startDate = jsonInputObj.getString("StartDate");
            }
            if( jsonInputObj.has("CreateDate") ) {
                this.createDate = jsonInputObj.getString("CreateDate");
            }

            // check file exist
            File file = new File(filePath + File.separator + fileName);
            if( file.exists() ) {
                fileSize = file.length();
            } else {
                return 0;
            }

            // Restarts the reconnect window, so a fresh channel gets a full ten minutes after its
            // first drop.
            lastReconnectCheckTime = 0L;
            nResult = controller.createUploadChannel(this, params);
        } catch( JSONException e ) {
            e.printStackTrace();
        }
        return nResult;
    }

    /**
     * Returns -2 when no TCP session is up and 0 otherwise. Any running send thread is stopped and
     * joined first, so only one thread ever reads the file. The started event fires even when
     * nothing is left to send; a thread starts only when fileSize exceeds _lastUploadedSize.
     */
    @Override
    public int startStream() {
        int result = 0;
        _isStopping = false;
        LogHelper.appendAndLog(new StringBuilder("startStream _isStopping : " + _isStopping + " FChannel nID : "), nID, TAG);
        // Drops any partial frame left over from an earlier session, so old bytes are not parsed
        // as a new header.
        receivedUploadData.limit(0);
        receivedUploadData.position(0);
        try {
            DLog.log(TAG, "startStream _isConnected : " + _isConnected);
            if( !_isConnected ) return -2;

            _bStop = true;
            if( sendThread != null && sendThread.isAlive() ) {
                sendThread.join();
                sendThread = null;
            }

            DLog.log(TAG, "startStream fileSize : " + fileSize + ", _lastUploadedSize : " + _lastUploadedSize);

            if( event != null ) {
                event.onUploadChannelStreamStarted(this);
            }

            if( fileSize > _lastUploadedSize ) {
                _bStop = false;
                sendThread = new Thread( uploadRunnable );
                sendThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs once until the next createChannel or startStream clears _isStopping. When no send
     * thread is alive, the stopped event is raised here, because it would otherwise come only from
     * the end of uploadRunnable. The thread is joined before the socket closes, so the last chunk
     * is sent before the disconnect.
     */
    @Override
    public int stopStream() {
        int nResult = 0;
        if( _isStopping ) return nResult;

        _isStopping = true;
        try {
            _bStop = true;
            if( sendThread != null && sendThread.isAlive() ) {
                sendThread.join();
            } else {
                if( event != null ) {
                    event.onUploadChannelStreamStopped(this);
                }
            }
            if( tcpClient != null ) {
                tcpClient.disconnect();
            }

            if( file != null ) {
                file.close();
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return nResult;
    }

    /**
     * Marks the channel connected, resets the reconnect window, and sends the login request under
     * header type 0x15 with user ID, both OTPs, OS and app. The server's reply arrives as response
     * description 0x15 in parsePTTResponseMessage, which then sends the file metadata.
     */
    @Override
    public void onTCPConnected(TCPClient client) {
        DLog.log(TAG, "onTCPConnected Upload");
        tcpClient = client;
        _isConnected = true;
        lastReconnectCheckTime = 0L;
        bulkCount = 0;
        try {
            JSONObject jsonInputObj = new JSONObject();
            jsonInputObj.put("UserID", controller.getMyID());
            jsonInputObj.put("U-OTP", uotp);
            jsonInputObj.put("OTP", otp);
            jsonInputObj.put("OS", controller.getOS());
            jsonInputObj.put("App", controller.getApp());
            byte[] request = NetworkController.makeRequesterHeader((byte) 0x15, jsonInputObj.toString().getBytes());
            int nRet = client.appendPacket(request);

            PTTController.getInstance().writeLog("PRT", "CoreFileChannel,onTCPConnected,CONNECT2_REQ:FS,"+nRet);
        } catch (Exception e1) {
            e1.printStackTrace();
            PTTController.getInstance().writeLog("PRT", "CoreFileChannel,onTCPConnected,"+e1.getMessage()+",");
        }
    }

    /**
     * While stopping, any disconnect is reported as error 41000. Otherwise a reconnect is tried
     * when the drop falls within RECONNECT_TIEMOUT of the first one, for example a first drop at
     * t=0 and another at t=300000 ms both reconnect, but one at t=700000 ms gives the error. The
     * send thread is always joined first so it cannot write to the dead client.
     */
    @Override
    public void onTCPDisConnected(TCPClient client, boolean b) {
        LogHelper.appendAndLog(new StringBuilder("onTCPDisConnected Upload _isStopping : " + _isStopping + " TID : " + Thread.currentThread().getId() + " FChannel nID : "), nID, TAG);
        _isConnected = false;
        if( _isStopping ) {
            try {
                if( event != null ) {
                    event.onUploadChannelError(this, 41000, "FileChannel has disconnected.");
                }
            } catch( Exception e ) {
                e.printStackTrace();
            }
        } else {
            try {
                boolean useReconnect = false;
                if( lastReconnectCheckTime == 0L ) {
                    lastReconnectCheckTime = System.currentTimeMillis();
                    useReconnect = true;
                } else if( System.currentTimeMillis() - lastReconnectCheckTime <= RECONNECT_TIEMOUT ) {
                    useReconnect = true;
                }

                _bStop = true;
                if( sendThread != null ) {
                    sendThread.join();
                }

                // _isComplete wins over everything, so a disconnect after the server reports
                // completion stays silent; _isRestarted lets only one reconnectRunnable be in
                // flight.
                if( !_isComplete && useReconnect && !_isRestarted ) {
                    _isRestarted = true;
                    reconnectThread = new Thread( reconnectRunnable );
                    reconnectThread.start();
                } else {
                    if( !_isComplete ) {
                        try {
                            if( event != null ) {
                                event.onUploadChannelError(this, 41000, "FileChannel has disconnected.");
                            }
                        } catch( Exception e ) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reopens the file, then posts RESOLVE_VIDEO_REQ with the current IP and port and connects to
     * the address in the reply. A successful connect comes back through onTCPConnected, which
     * repeats the login and the metadata exchange, so the resume offset is fetched again.
     * _isRestarted is cleared when this runnable ends, which may come before the HTTP response
     * arrives.
     */
    Runnable reconnectRunnable = new Runnable() {
        public void run() {
            DLog.log(TAG, "reconnectRunnable start");
            try {
                // Empties the receive buffer so a half-read frame from the dropped socket cannot
                // join bytes from the new one.
                receivedUploadData.limit(0);
                receivedUploadData.position(0);
                if( file != null ) {
                    file.close();
                }
                file = new RandomAccessFile(filePath + File.separator + fileName, "rw");

                JSONObject subCmd = new JSONObject();
                subCmd.put("IP", ip);
                subCmd.put("Port", port);
                controller.getNetworkController().requestCommandByHTTP(false, "RESOLVE_VIDEO_REQ", subCmd, new HttpResponseBlock() {
                    @Override
                    public void onResponse(boolean error, int statusCode, String message, String data) {
                        if( !error && statusCode == 200 ) {
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                ip = jsonObject.getString("IP");
                                port = jsonObject.getInt("Port");
                                // UseSSL defaults to false when the reply leaves it out, while OTP
                                // keeps its old value when absent.
                                useSSL = false;
                                if( jsonObject.has("UseSSL") ) {
                                    useSSL = jsonObject.getBoolean("UseSSL");
                                }
                                if( jsonObject.has("OTP") ) {
                                    otp = jsonObject.getString("OTP");
                                }
                                tcpClient = controller.getNetworkController().tcpMediaSessionConnect("US", ip, port, useSSL, otp, 10, CoreUploadChannel.this);
                                if( tcpClient != null ) {
                                    tcpClient.setChannelID(nID);
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                                if( event != null ) {
                                    event.onUploadChannelError(CoreUploadChannel.this, 41000, "FileChannel has disconnected.");
                                }
                            }
                        } else {
                            if( event != null ) {
                                event.onUploadChannelError(CoreUploadChannel.this, 41000, "FileChannel has disconnected.");
                            }
                        }
                    }
                });

            } catch( Exception e ) {
                LogHelper.logException(e, new StringBuilder("reconnectRunnable e="), TAG);
            }
            DLog.log(TAG, "reconnectRunnable end");
            _isRestarted = false;
        }
    };

    @Override
    public void onTCPError(TCPClient client, int i, String s) {
    }

    @Override
    public void onTCPDataReceived(TCPClient client, byte[] data, int data_len) {
        parseTCPMediaControlPacket(receivedUploadData, data, data_len, client);
    }

    /**
     * Appends the new bytes after the buffered ones, then takes complete frames from the front.
     * Bytes 2 and 3 of the header give the body length in big-endian order, so [0x21, x, 0x01,
     * 0x10] means a 272-byte body. A partial frame stays buffered: position goes back to 0 and the
     * loop exits until more data arrives.
     */
    private void parseTCPMediaControlPacket(ByteBuffer receivedData, byte[] buf, int read, TCPClient client) {
        // Locked on this channel, since the shared buffer must not be changed by two receive
        // callbacks at once.
        synchronized( this ) {
            int totalSize = receivedData.limit();
            // Position is 0 here between calls, so the limit grows by exactly read bytes; the put
            // then fills the gap that starts at the old limit.
            receivedData.limit(receivedData.limit() + receivedData.position() + read);
            receivedData.position(totalSize);
            receivedData.put(buf, 0, read);
            totalSize = receivedData.limit();

            receivedData.position(0);
            boolean isPacketCollect = false;
            while( totalSize >= 4 ) {
                receivedData.get(basic_header);
                byte message_type = basic_header[0];
                byte message_desc;
                int body_length = (int) (basic_header[3] & 0xFF);
                body_length |= (int) ((basic_header[2] & 0xFF) << 8);

                int frame_length = 4 + body_length;
                if( message_type == 0x21 || message_type == 0x51 ) {
                    // These types always carry a 4-byte response header, so the frame is at least
                    // 8 bytes even when body_length says less.
                    frame_length = 4 + Math.max(body_length, 4);
                }

                if( totalSize >= frame_length ) {
                    byte[] body = null;
                    int read_length = 0;
                    if( message_type == 0x21 ) {
                        receivedData.get(response_header);
                        message_desc = response_header[0];
                        byte message_seq = response_header[1];
                        // Any sequence byte other than 0x46 marks the message as final; 0x46
                        // leaves the decision to the response code in parsePTTResponseMessage.
                        isPacketCollect = (message_seq != 0x46 ? true : false);

                        // The 4-byte response header counts toward body_length, so the JSON part
                        // is body_length - 4 bytes; a body_length of 0 gives no body at all, and a
                        // value below 4 gives an empty one.
                        read_length = (body_length == 0 ? 0 : Math.max(body_length - 4, 0));
                        if( body_length != 0 ) {
                            body = new byte[read_length];
                            receivedData.get(body);
                        }
                        // compact moves the unread bytes to index 0 and flip sets the limit to
                        // their count with position 0, which restores the empty-prefix layout the
                        // append step expects.
                        receivedData.compact();
                        receivedData.flip();
                        totalSize = receivedData.limit();
                        onPTTMessages(message_type, message_desc, isPacketCollect, body, client);
                    } else if( message_type == 0x51 ) {
                        receivedData.get(response_header);
                        message_desc = response_header[0];
                        read_length = (body_length == 0 ? 0 : Math.max(body_length - 4, 0));
                        if( body_length != 0 ) {
                            body = new byte[read_length];
                            receivedData.get(body);
                        }
                        receivedData.compact();
                        receivedData.flip();
                        totalSize = receivedData.limit();
                        // 0x92 notifications are consumed without being dispatched
                        if (message_desc != (byte) 0x92) {
                            onPTTMessages(message_type, message_desc, true, body, client);
                        }
                    } else if( message_type == (byte) 0xC2 ) {
                        // 0xC2 frames are passed on before compacting; onPTTMessages has no case
                        // for them and only logs the type.
                        body = new byte[body_length];
                        receivedData.get(body);
                        onPTTMessages(message_type, 0, true, body, client);
                        receivedData.compact();
                        receivedData.flip();
                        totalSize = receivedData.limit();
                    } else {
                        // Unknown frame types are read and dropped, so one unknown frame does not
                        // stall parsing of later ones.
                        body = new byte[body_length];
                        receivedData.get(body);

                        receivedData.compact();
                        receivedData.flip();
                        totalSize = receivedData.limit();
                    }
                } else {
                    receivedData.position(0);
                    break;
                }
            }
        }
    }

    /**
     * Sends both 0x1 and 0x21 responses to parsePTTResponseMessage and 0x51 to
     * parsePTTNotificationMessage, and only logs anything else.
     */
    public void onPTTMessages(int message_type, int message_desc, boolean isFinalMessage, byte[] body, TCPClient client) {
        switch( message_type ) {
            case 0x1:
            case 0x21:
                parsePTTResponseMessage( message_desc, isFinalMessage, body, client );
                break;
            case 0x51:
                parsePTTNotificationMessage( message_desc, body, client );
                break;
            default:
                LogHelper.logValue(message_type, "message can not parsable contentType : ", TAG);
                break;
        }
    }

    /**
     * A non-final message is used only to check its ResponseCode. 204 or 401 promotes it to final,
     * and 401 also drops the TCP session; any other code returns early. parsedJson is set only
     * when the message was final on arrival or had no body, so a promoted message reaches the
     * switch with parsedJson null.
     */
    private void parsePTTResponseMessage(int message_description, boolean isFinalMessage, byte[] body, TCPClient client) {
        try {
            JSONObject responseJson = null, parsedJson = null;
            if( body != null && body.length > 0 ) {
                responseJson = new JSONObject(new String(body));
            }
            if( responseJson != null && !isFinalMessage ) {
                if( responseJson.getInt("ResponseCode") == 204 ) {
                    isFinalMessage = true;
                } else if( responseJson.getInt("ResponseCode") == 401 ) {
                    isFinalMessage = true;
                    if( tcpClient != null ) {
                        tcpClient.disconnect();
                    }
                }
            } else {
                parsedJson = responseJson;
            }

            if( !isFinalMessage ) {
                return;
            }

            // message_desc comes in as a sign-extended byte, so descriptions of 0x80 and above
            // need the (byte) cast in their case labels; a plain 0xF5 (245) would never match -11.
            switch( message_description ) {
                case 0x15:
                {
                    PTTController.getInstance().writeLog("PRT", "CoreFileChannel,parsePTTResponseMessage,CONNECT2_RES,");

                    // Metadata sent after login, with coordinates as strings and TotalSize as the
                    // on-disk length. Its 0xF5 reply carries the offset the server already holds.
                    JSONObject subCmd = new JSONObject();
                    try {
                        subCmd.put("Type", fileType);
                        subCmd.put("ChannelID", pttChannelID);
                        subCmd.put("UserDBID", controller.getMyDBID() );
                        subCmd.put("StartDate", startDate);
                        subCmd.put("Index", fileIndex);
                        subCmd.put("FileID", fileID);
                        subCmd.put("PlayTime", playTime);
                        subCmd.put("TotalSize", fileSize);
                        subCmd.put("CreateDate", createDate);
                        subCmd.put("FileName", fileName);
                        subCmd.put("Latitude", String.valueOf(latitude));
                        subCmd.put("Longitude", String.valueOf(longitude));
                    }catch( JSONException e ) {
                        e.printStackTrace();
                    }
                    if( client != null ) {
                        controller.getNetworkController().requestCommandByTCPVideoShare(client, (byte) 0xF5, subCmd);
                    }
                    break;
                }
                case (byte)0xF5:
                {
                    DLog.log(TAG, "UPLOADONLY_RES parsedJson : " + parsedJson);
                    if ( parsedJson == null ) {
                        break;
                    }
                    // The stored offset is clamped at 0, so a negative value restarts from the
                    // beginning, but the event still receives the raw value.
                    long uploaded = parsedJson.getLong("Uploaded");
                    _lastUploadedSize = uploaded;
                    if (_lastUploadedSize < 0) {
                        _lastUploadedSize = 0;
                    }
                    try {
                        if (event != null) {
                            event.onUploadChannelCreated(this, nID, uploaded);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default :
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0x92 is dropped before parsing, and the frame parser filters it out too. A null body is
     * parsed as an empty string, which throws a JSONException that is caught here.
     */
    private void parsePTTNotificationMessage(int message_description, byte[] body, TCPClient client) {
        if( message_description == (byte) 0x92 ) {
            return;
        }
        try {
            JSONObject responseJson = new JSONObject(new String(body != null ? body : new byte[0]));
            switch( message_description ) {
                case (byte)0xF5:
                {
                    DLog.log(TAG, "UPLOADONLY_NOT : " + responseJson.toString());
                    try {
                        // Set before disconnecting, so the onTCPDisConnected that may follow
                        // neither reconnects nor reports an error.
                        _isComplete = true;

                        if( event != null ) {
                            event.onUploadChannelStreamCompleted(this);
                        }

                        if( tcpClient != null ) {
                            tcpClient.disconnect();
                        }
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    break;
                }
                case (byte) 0xF6:
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on sendThread. It resumes at _lastUploadedSize and sends chunks of 64 KiB - 48 = 65488
     * bytes, optionally throttled, until the end of the file or until _bStop is set. It raises the
     * stopped event on a normal exit and error 41000 with the exception message on failure.
     */
    Runnable uploadRunnable = new Runnable() {
        public void run() {
            try {
                if( file != null ) {
                    file.close();
                }
                file = new RandomAccessFile(filePath + File.separator + fileName, "rw");
                // The initial event passes null data with the resume offset as its length, so a
                // listener can count bytes already on the server as sent.
                if( _lastUploadedSize > 0 ) {
                    file.seek(_lastUploadedSize);
                    if( event != null ) {
                        event.onUploadChannelBulkDataCaptured(CoreUploadChannel.this, null, 0, _lastUploadedSize);
                    }
                }

                long fileUploadTime = System.currentTimeMillis();
                // The limit is multiplied by 1024 * 1024 and then used as bits per second in the
                // pacing below; 0 or less turns pacing off.
                long uploadBandwidthLimits = ((long)controller.getUploadBandWidthLimitation()) * (1024 * 1024);
                byte[] dataToUpload = new byte[(1024 * 64) - 48];
                long totalFileUploadSize = 0;
                while( !_bStop ) {
                    if( fileSize <= _lastUploadedSize ) {
                        break;
                    }
                    int readCount = file.read(dataToUpload, 0, dataToUpload.length);
                    if( readCount <= 0 ) {
                        break;
                    }
                    // Only the chunk that lands exactly on fileSize is typed 0x9. For example, a
                    // 100000-byte file sends 65488 bytes as 0x1 and then 34512 bytes as 0x9. If
                    // the file is shorter than fileSize, the read returns 0 and the loop ends
                    // without a 0x9.
                    int packetType = 0x1;
                    if( fileSize == _lastUploadedSize + readCount ) {
                        packetType = 0x9;
                    }
                    if( event != null ) {
                        event.onUploadChannelBulkDataCaptured(CoreUploadChannel.this, dataToUpload, 0, readCount);
                    }
                    controller.getNetworkController().sendFile(packetType, dataToUpload, readCount, getTCPClient());
                    // Advanced after sending, so a stop in the middle of the loop leaves the
                    // offset at the last chunk handed to sendFile.
                    _lastUploadedSize += readCount;

                    if( packetType == 0x9 ) {
                        break;
                    }
                    if( uploadBandwidthLimits > 0 ) {
                        totalFileUploadSize += readCount;
                        // Target elapsed time is bytes * 8 / limit seconds. With a limit of 1
                        // (1048576), 65488 bytes gives 499 ms; if 100 ms have passed, the thread
                        // sleeps 399 ms. Gaps of 10 ms or less are skipped.
                        long totalUploadTime = (long) (((float)totalFileUploadSize * 8 / uploadBandwidthLimits) * 1000);
                        long gapUploadTime = totalUploadTime - ((long) (System.currentTimeMillis() - fileUploadTime));
                        if( gapUploadTime > 10 ) {
                            Thread.sleep(gapUploadTime);
                        }
                    }
                }
                // Closed and cleared, so stopStream and later runs do not close the same handle
                // twice.
                file.close();
                file = null;

                if( event != null ) {
                    event.onUploadChannelStreamStopped(CoreUploadChannel.this);
                }
            } catch( Exception e ) {
                if( event != null ) {
                    event.onUploadChannelError(CoreUploadChannel.this, 41000, e.getMessage());
                }
                LogHelper.logException(e, new StringBuilder("uploadRunnable e="), TAG);
            }
        }
    };
}
