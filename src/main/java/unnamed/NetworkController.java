/*
 * Manages a client's connections to a server: one TCP control socket, TCP and UDP media channels
 * for audio and video, per-id shared-video, file and user TCP sockets, and multicast receivers.
 * Outgoing requests are framed with an 8-byte header carrying a 16-bit length and a static
 * sequence number. Each request method reads that number before building the header, so the number
 * it returns is the one written on the wire and the key used in pendingCallbacks. Incoming TCP
 * bytes arrive through onDataReceived, are accumulated in per-socket ByteBuffers and cut into
 * packets for the session's forwardCall, while UDP datagrams go through handleUdpPacket one at a
 * time. onConnected on the control socket sends the login request, and disconnectAll together with
 * onDisconnected tears the session down.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkController implements ChannelEventSink {
    /**
     * Source for the 32-character RandKey built in onConnected.
     */
    private static final SecureRandom KEY_RANDOM = new SecureRandom();
    /**
     * Packet number of the last type 33 or 81 datagram handled by handleUdpPacket; a datagram that
     * repeats it is dropped.
     */
    public int lastSeq;
    /**
     * Shared by every socket and instance: buildHeader writes its low 16 bits into bytes 6 and 7
     * of each header and then advances it, wrapping from 65535 back to 0.
     */
    public static int seq = 0;
    /** The id of the next HTTP request (ALLOC_VIDEO_REQ), kept apart from the socket sequence. */
    public static int requestSequence = 0;
    /**
     * Static, so one Wi-Fi lock serves all instances; it is created and acquired on the first
     * connectMulticast and set to null by releaseMulticastLocks.
     */
    public static WifiManager.WifiLock wifiLock;
    /**
     * Reference-counted multicast lock, acquired together with wifiLock and released with it.
     */
    public static WifiManager.MulticastLock multicastLock;
    public TcpClient videoMediaClient;
    /**
     * Fixed media clients, created once in the constructor and reused by createClient for the "A"
     * and "V" identifiers.
     */
    public TcpClient audioMediaClient;
    /**
     * Carries login and control requests; onConnected and onDataReceived treat it apart from the
     * media sockets, and its lastErrorCode decides in onDisconnected whether the session is torn
     * down.
     */
    public TcpClient controlClient;
    /**
     * Receive buffer for each shared-video TcpClient, keyed by the client object itself;
     * onConnected fills it, and onDisconnected and disconnectAll empty it.
     */
    public HashMap shareBuffers;
    /**
     * Between reads, the unread control bytes always sit from position 0 up to the limit; a new
     * 204800-byte buffer is allocated on each control connect.
     */
    public ByteBuffer controlBuffer;
    public ByteBuffer videoBuffer;
    /**
     * Shared-video clients keyed by the id string passed to createClient; that id is also stored
     * in each client's errorMessage and is used to look the client up again.
     */
    public HashMap shareVideoClients;
    public UdpClient videoUdpClient;
    /**
     * 102400-byte receive buffers, recreated empty each time their TCP media client connects.
     */
    public ByteBuffer audioBuffer;
    public UdpClient audioUdpClient;
    public Context context;
    /**
     * Cleared by connectServer and by disconnectAudioUdp.
     */
    public boolean connected;
    /**
     * True from a zero-length control header until the zero-length part that ends the media frame;
     * it survives across reads, so a frame split over several onDataReceived calls resumes where
     * it stopped.
     */
    public boolean inMediaFrame;
    /**
     * File and user share clients are given a caller-supplied sink as listener, so their received
     * data does not pass through onDataReceived here.
     */
    public HashMap fileShareClients;
    public HashMap userShareClients;
    /**
     * Multicast receivers keyed by Integer port; each connectMulticast adds two entries, port and
     * port + 1.
     */
    public HashMap multicastClients;
    /**
     * 4-byte scratch arrays reused on every read: a frame-part header goes into mediaFrame, a
     * packet header into headerBuffer, and the four extra bytes of types 33 and 81 and of a frame
     * opener into payloadBuffer.
     */
    public byte[] mediaFrame;
    public byte[] headerBuffer;
    public byte[] payloadBuffer;
    /**
     * Prefix of every URL built by requestByHttp, and one of the three values saved as the last
     * login; it starts empty.
     */
    public String serverBaseUrl;
    /**
     * Replaced on every recognised requestByHttp token, so it refers only to the most recent
     * request.
     */
    public EventCallbackBase httpClient;
    /**
     * Receives every parsed packet through forwardCall, as well as the media-channel connect and
     * disconnect reports.
     */
    public AppContext2 session;
    /**
     * Maps the sequence number returned by each request method to the JSON it sent, or to null
     * when the body was empty.
     */
    public HashMap pendingCallbacks;
    /**
     * Type byte and 16-bit value read from a frame opener; they are repeated in every forwardCall
     * for that frame's parts.
     */
    public byte mediaType;
    public int mediaValue;

    /**
     * Wires all three TCP clients and both UDP clients to report to this controller. The TCP
     * clients start without SSL until connectServer or createClient sets useSsl. Receive buffers
     * are allocated in onConnected rather than here, so a socket's data can only be parsed after
     * that socket has connected.
     */
    public NetworkController(Context context, AppContext2 session) {
        this.context = context;
        this.session = session;
        this.controlClient = new TcpClient();
        this.audioMediaClient = new TcpClient();
        this.videoMediaClient = new TcpClient();
        this.controlClient.listener = this.audioMediaClient.listener = this.videoMediaClient.listener = this;
        this.controlClient.useSsl = false;
        this.audioMediaClient.useSsl = this.videoMediaClient.useSsl = false;
        this.audioUdpClient = new UdpClient("A");
        this.videoUdpClient = new UdpClient("V");
        this.audioUdpClient.listener = this.videoUdpClient.listener = this;
        this.shareBuffers = new HashMap();
        this.shareVideoClients = new HashMap();
        this.fileShareClients = new HashMap();
        this.userShareClients = new HashMap();
        this.multicastClients = new HashMap();
        this.pendingCallbacks = new HashMap();
        this.headerBuffer = new byte[4];
        this.payloadBuffer = new byte[4];
        this.mediaFrame = new byte[4];
        this.serverBaseUrl = "";
    }

    /** The channel requests (PTTChannel) go out on the control socket like the client's. */
    public final int sendFrame(byte command, JSONObject jsonObject) {
        // Returns the request's sequence number, or -1 when the control socket is not connected.
        return requestControlCommand(command, jsonObject);
    }

    /**
     * Frames a command with opcode 17 and an optional payload. The length field counts the four
     * header bytes after the length plus the payload, so a 10-byte payload gives length 14 and an
     * 18-byte packet. A null or empty payload gives a bare 8-byte header with length 4. Each call
     * consumes one sequence number through buildHeader.
     */
    public static byte[] buildCommandPacket(byte command, byte[] payload) {
        ByteBuffer packet;
        if (payload == null || payload.length <= 0) {
            packet = ByteBuffer.allocate(8);
            packet.position(0);
            packet.put(buildHeader((byte) 17, 4, command));
            packet.position(0);
        } else {
            int m = payload.length;
            packet = ByteBuffer.allocate(8 + m);
            packet.position(0);
            packet.put(buildHeader((byte)17, (short)(m + 4), command));
            packet.put(payload);
            packet.position(0);
        }
        return packet.array();
    }
    /**
     * Type 0 empties the client's send queue under its queueLock before starting a new
     * TcpClientTask thread, so packets queued for an earlier connection are not sent on the new
     * one. Type 1 only calls checkConnectionAsync, and any other type does nothing.
     */
    public static void runClientTask(int type, TcpClient client) {
        if (type == 0) {
            synchronized (client.queueLock) {
                client.sendQueue.clear();
            }
            new Thread(new TcpClientTask(3, client)).start();
        } else if (type == 1) {
            client.checkConnectionAsync();
        }
    }
    /**
     * Queues a JSON request with opcode 17 on the control socket and returns its sequence number.
     * When the socket is down it returns -1 without queuing or recording anything. A null JSON
     * gives an empty body and a length of 4.
     */
    public final int requestControlCommand(byte command, JSONObject jsonObject) {
        TcpClient client = this.controlClient;
        if (!client.isSocketConnected()) {
            AppContext2.sharedInstance.writeLog("NET", "Controller,requestCommandByTCP,command:" + command + ",_tcpControlClient.disconnected");
            return -1;
        }
        if (jsonObject != null) {
            this.pendingCallbacks.put(seq, jsonObject);
        } else {
            this.pendingCallbacks.put(seq, null);
        }
        String str = "";
        if (jsonObject != null)
            str = jsonObject.toString();
        // seq is read before buildHeader advances it: with seq at 41, the header carries 41, this
        // method returns 41, pendingCallbacks holds 41, and seq becomes 42.
        int curentSeq = seq;
        // The length uses the encoded byte count rather than the string length, so a body with
        // multi-byte characters is framed with its true size.
        ByteBuffer packet = ByteBuffer.allocate(8 + str.getBytes().length);
        packet.position(0);
        packet.put(buildHeader((byte)17, (short)(4 + str.getBytes().length), command));
        packet.put(str.getBytes());
        client.enqueuePacket(packet.array());
        // Command 18 marks the client as closing right after queuing; a later disconnectAll then
        // neither stores a reason nor re-checks this client.
        if (command == 18)
            client.closing = true;
        return curentSeq;
    }
    /**
     * Uses the same framing as requestControlCommand but on the audio socket; jsonObject must not
     * be null, because its toString is called directly.
     */
    public final int requestAudioCommand(byte command, JSONObject jsonObject) {
        TcpClient client = this.audioMediaClient;
        if (!client.isSocketConnected()) {
            AppContext2.sharedInstance.writeLog("NET", "Controller,requestCommandByTCPAudio,command:" + command + ",_tcpAudioMediaClient.disconnected");
            return -1;
        }
        this.pendingCallbacks.put(seq, jsonObject);
        String str = jsonObject.toString();
        int curentSeq = seq;
        ByteBuffer packet = ByteBuffer.allocate(8 + str.getBytes().length);
        packet.position(0);
        packet.put(buildHeader((byte)17, (short)(4 + str.getBytes().length), command));
        packet.put(str.getBytes());
        client.enqueuePacket(packet.array());
        return curentSeq;
    }

    /**
     * Sends on the audio UDP client and is gated on that client's connected flag instead of a
     * socket check; a null JSON gives a header-only packet.
     */
    public final int requestUdpCommand(byte command, JSONObject jsonObject) {
        if (!this.audioUdpClient.connected)
            return -1;
        if (jsonObject != null) {
            this.pendingCallbacks.put(seq, jsonObject);
        } else {
            this.pendingCallbacks.put(seq, null);
        }
        String str = "";
        if (jsonObject != null)
            str = jsonObject.toString();
        int curentSeq = seq;
        ByteBuffer packet = ByteBuffer.allocate(8 + str.getBytes().length);
        packet.position(0);
        packet.put(buildHeader((byte)17, (short)(4 + str.getBytes().length), command));
        packet.put(str.getBytes());
        // UDP may drop packets, so the command goes out twice
        this.audioUdpClient.enqueue(packet.array());
        // Both copies come from one buildHeader call, so they carry the same sequence number.
        this.audioUdpClient.enqueue(packet.array());
        return curentSeq;
    }

    /**
     * Always sends command 21 on the video socket; jsonObject must not be null.
     */
    public final int requestVideoCommand(JSONObject jsonObject) {
        TcpClient client = this.videoMediaClient;
        if (!client.isSocketConnected()) {
            AppContext2.sharedInstance.writeLog("NET", "Controller,requestCommandByTCPVideo,command:21,_tcpVideoMediaClient.disconnected");
            return -1;
        }
        this.pendingCallbacks.put(seq, jsonObject);
        String str = jsonObject.toString();
        int curentSeq = seq;
        ByteBuffer packet = ByteBuffer.allocate(8 + str.getBytes().length);
        packet.position(0);
        packet.put(buildHeader((byte)17, (short)(4 + str.getBytes().length), (byte)21));
        packet.put(str.getBytes());
        client.enqueuePacket(packet.array());
        return curentSeq;
    }

    /**
     * Uses the same framing on a caller-chosen socket, such as a client returned by createClient;
     * jsonObject must not be null.
     */
    public final int requestShareCommand(TcpClient client, byte command, JSONObject jsonObject) {
        if (!client.isSocketConnected()) {
            AppContext2.sharedInstance.writeLog("NET", "Controller,requestCommandByTCPVideoShare,command:" + command + ",client.disconnected");
            return -1;
        }
        this.pendingCallbacks.put(seq, jsonObject);
        String str = jsonObject.toString();
        int curentSeq = seq;
        ByteBuffer packet = ByteBuffer.allocate(8 + str.getBytes().length);
        packet.position(0);
        packet.put(buildHeader((byte)17, (short)(4 + str.getBytes().length), command));
        packet.put(str.getBytes());
        client.enqueuePacket(packet.array());
        return curentSeq;
    }

    /**
     * Builds the 4-byte chunk header used by requestPhotoImage: 17, 0 and a big-endian 16-bit
     * length. For example, 65535 gives 17, 0, 0xFF, 0xFF, and 0 gives the end marker. Lengths
     * above 65535 keep only their low 16 bits.
     */
    public static byte[] buildLengthHeader(int length) {
        return new byte[]{17, 0, (byte) (length >> 8 & 0xFF), (byte) (length & 0xFF)};
    }
    /**
     * Sends an image on the control socket as an 8-byte header (opcode 25, length 0, command 35),
     * then length-prefixed chunks, then a zero-length end marker. A null image sends only a header
     * with opcode 17 and command 35. Nothing is stored in pendingCallbacks, and the returned
     * number is the one the header is built with.
     */
    public final int requestPhotoImage(byte[] photoImage) {
        TcpClient client = this.controlClient;
        if (!client.isSocketConnected()) {
            AppContext2.sharedInstance.writeLog("NET", "Controller,requestPhotoImageByTCP,,_tcpControlClient.disconnected");
            return -1;
        }
        int curentSeq = seq;
        if (photoImage == null) {
            client.enqueuePacket(buildHeader((byte) 17, 4, (byte) 35));
            return curentSeq;
        }
        // Holds the 8-byte header, a 4-byte chunk header and a full 65535-byte chunk at once.
        ByteBuffer dataBuf = ByteBuffer.allocate(65535 * 2);
        dataBuf.position(0);
        dataBuf.put(buildHeader((byte)25, (short)0, (byte)35));
        int dataLen = photoImage.length;
        byte[] tmpBuf = new byte[65535];
        ByteBuffer jpegBuf = ByteBuffer.wrap(photoImage);
        jpegBuf.position(0);
        // The image is sent in chunks of at most 65535 bytes, each with its own length header
        while (dataLen > 0) {
            // Example: a 100000-byte image first takes the else branch and sends the header plus
            // 65535 bytes, leaving 34465. This branch then sends those 34465 bytes behind their
            // own length header, and the loop ends.
            if (dataLen <= 65535) {
                byte[] lenBuf = buildLengthHeader(dataLen);
                byte[] tmpBuf2 = new byte[dataLen];
                dataBuf.put(lenBuf);
                jpegBuf.get(tmpBuf2, 0, dataLen);
                dataBuf.put(tmpBuf2);
                int bufLen = dataBuf.position();
                byte[] sendData = new byte[bufLen];
                dataBuf.position(0);
                dataBuf.get(sendData, 0, bufLen);
                client.enqueuePacket(sendData);
                dataLen = 0;
            } else {
                dataBuf.put(buildLengthHeader(65535));
                jpegBuf.get(tmpBuf, 0, 65535);
                dataBuf.put(tmpBuf);
                int bufLen = dataBuf.position();
                byte[] sendData = new byte[bufLen];
                dataBuf.position(0);
                dataBuf.get(sendData, 0, bufLen);
                client.enqueuePacket(sendData);
                dataLen -= 65535;
                // compact followed by clear leaves the position at 0, so only the first piece
                // carries the 8-byte header and every later piece starts with its chunk header.
                dataBuf.compact();
                dataBuf.clear();
            }
        }
        // A zero-length chunk ends the image
        client.enqueuePacket(buildLengthHeader(0));
        return curentSeq;
    }

    /**
     * Points the control client at the given host and port, marks the controller not connected,
     * and starts a fresh connection thread with an emptied queue. The "host:port" text goes into
     * the client's errorMessage field. The login request follows in onConnected once the socket is
     * up.
     */
    public final void connectServer(String paramString, int paramInt, boolean useSsl) {

        TcpClient _tcpControlClient = this.controlClient;
        _tcpControlClient.host = paramString;
        _tcpControlClient.port = paramInt;
        _tcpControlClient.useSsl = useSsl;
        this.connected = false;
        TcpClient tcpControlClient = this.controlClient;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(paramString);
        stringBuilder.append(":");
        stringBuilder.append(paramInt);
        tcpControlClient.errorMessage = stringBuilder.toString();
        AppContext2.sharedInstance.writeLog("SYS", "Controller,serverSessionConnect," + paramString + "," + paramInt);
        runClientTask(0, this.controlClient);
    }
    /**
     * Tears down every connection. For the three main TCP clients, the closing flag makes a second
     * call a no-op, and only the control client records reason in lastErrorCode, which
     * onDisconnected later passes to the event listener. Each UDP client is disconnected only when
     * its TCP partner was not already closing. Share clients are checked asynchronously and their
     * maps emptied, and all multicast receivers are disconnected before the locks are released.
     */
    public final void disconnectAll(int reason) {
        TcpClient _tcpControlClient;
        TcpClient _tcpAudioMediaClient;
        TcpClient _tcpVideoMediaClient;
        Iterator<TcpClient> ie;
        Iterator<TcpClient> iv;
        Iterator<TcpClient> iu;
        Iterator<MulticastClient> im;
        LogUtil.logValue(reason, "disconnect start reason : ", "NetworkController");
        _tcpControlClient = this.controlClient;
        if (!_tcpControlClient.closing) {
            _tcpControlClient.closing = true;
            _tcpControlClient.lastErrorCode = reason;
            _tcpControlClient.checkConnectionAsync();
        }
        _tcpAudioMediaClient = this.audioMediaClient;
        if (!_tcpAudioMediaClient.closing) {
            _tcpAudioMediaClient.closing = true;
            _tcpAudioMediaClient.checkConnectionAsync();
            this.audioUdpClient.disconnect();
        }
        _tcpVideoMediaClient = this.videoMediaClient;
        if (!_tcpVideoMediaClient.closing) {
            _tcpVideoMediaClient.closing = true;
            _tcpVideoMediaClient.checkConnectionAsync();
            this.videoUdpClient.disconnect();
        }

        if (this.shareVideoClients != null) {
            iv = this.shareVideoClients.values().iterator();
            while (iv.hasNext()) {
                TcpClient current = iv.next();
                current.checkConnectionAsync();
            }
            // Because both maps are emptied here, a later onDisconnected for these clients finds
            // no map entry under their id, so no VS disconnect is reported for them.
            this.shareVideoClients.clear();
            this.shareBuffers.clear();
        }

        if (this.fileShareClients != null) {
            ie = this.fileShareClients.values().iterator();
            while (ie.hasNext()) {
                TcpClient current = ie.next();
                current.checkConnectionAsync();
            }
            this.fileShareClients.clear();
        }

        if (this.userShareClients != null) {
            iu = this.userShareClients.values().iterator();
            while (iu.hasNext()) {
                TcpClient current = iu.next();
                current.checkConnectionAsync();
            }
            this.userShareClients.clear();
        }

        if (this.multicastClients != null) {
            im = this.multicastClients.values().iterator();
            while (im.hasNext()) {
                MulticastClient current = im.next();
                current.disconnect();
            }
            this.multicastClients.clear();
        }
        releaseMulticastLocks();

    }
    /**
     * Logs the token, base URL and network state, then sends one of three HTTP requests using the
     * control client's CA certificate. The path is chosen by the token and by forDeviceUser.
     * Responses go to env through an EventForwarder whose second argument differs per token. Any
     * other token is only logged.
     */
    public final void requestByHttp(boolean forDeviceUser, String token, JSONObject json, CacheEnv env) {
        TcpClient _tcpControlClient = this.controlClient;
        AppContext2 applicationContext2 = AppContext2.getInstance(this.context);
        StringBuilder _httpRequest = new StringBuilder();
        _httpRequest.append("Controller,requestCommandByHTTP,");
        _httpRequest.append(token);
        _httpRequest.append(",");
        _httpRequest.append(serverBaseUrl);
        _httpRequest.append(",isNetworkAvailable:");
        _httpRequest.append(isNetworkAvailable(this.context));
        applicationContext2.writeLog("SYS", _httpRequest.toString());
        if (token.equals("PROVISION_REQ")) {
            this.httpClient = new EventForwarder(env, 0);
            EventCallbackBase ecb = this.httpClient;
            StringBuilder _sb = new StringBuilder();
            _sb.append(serverBaseUrl);
            _sb.append(forDeviceUser ? "/pv/provisionDeviceUser" : "/pv/provisionUser");
            ecb.urlRequest = _sb.toString();
            ecb.requestBody = json;
            // Only the provisioning request catches an exception from execute and reports it to
            // env as onResponse(true, -1, message, null); the two video-server requests let the
            // exception reach the caller.
            try {
                ecb.execute(_tcpControlClient.caCertificate);
            } catch (Exception exception) {
                AppContext2 appContext2 = AppContext2.getInstance(this.context);
                StringBuilder _heat = new StringBuilder();
                _heat.append("Controller,requestCommandByHTTP,");
                _heat.append(token);
                _heat.append(",e:");
                _heat.append(exception.getMessage());
                appContext2.writeLog("SYS", _heat.toString());
                env.onResponse(true, -1, exception.getMessage(), null);
            }
        } else if (token.equals("ALLOC_VIDEO_REQ")) {
            this.httpClient = new EventForwarder(env, 1);
            EventCallbackBase _httpClient = this.httpClient;
            StringBuilder str = new StringBuilder();
            str.append(serverBaseUrl);
            str.append((forDeviceUser ? "/pv/getVideoServerForDeviceUser" : "/pv/getVideoServer"));
            _httpClient.urlRequest = str.toString();
            _httpClient.requestBody = json;
            _httpClient.execute(_tcpControlClient.caCertificate);
        } else if (token.equals("RESOLVE_VIDEO_REQ")) {
            this.httpClient = new EventForwarder(env, 2);
            EventCallbackBase _httpClient = this.httpClient;
            // This path has no device-user variant, so forDeviceUser has no effect here.
            _httpClient.urlRequest = serverBaseUrl + "/pv/resolveVideoServer";
            _httpClient.requestBody = json;
            _httpClient.execute(_tcpControlClient.caCertificate);
        }
    }

    /**
     * Configures and connects a TCP client by identifier. "A" and "V" reuse the fixed media
     * clients, while "VS", "FS" and "US" each create a new client stored under clientId in their
     * map, replacing any earlier entry with that id. VS clients report to this controller so their
     * data is parsed here; FS and US clients report to sink. clientId goes into errorMessage,
     * which the VS lookups rely on. An unknown identifier returns null and connects nothing.
     */
    public final TcpClient createClient(String identifier, String host, int port, boolean useSsl, String clientId, int timeout, ChannelEventSink sink) {

        TcpClient _tcpVideoMediaClient = this.videoMediaClient;
        TcpClient _tcpAudioMediaClient = this.audioMediaClient;
        if (identifier.equals("A")) {
            _tcpAudioMediaClient.host = host;
            _tcpAudioMediaClient.port = port;
            _tcpAudioMediaClient.useSsl = useSsl;
            _tcpAudioMediaClient.setReadTimeout(timeout);
            _tcpAudioMediaClient.errorMessage = clientId;
            runClientTask(0, _tcpAudioMediaClient);
            return _tcpAudioMediaClient;
        } else if (identifier.equals("V")) {
            _tcpVideoMediaClient.host = host;
            _tcpVideoMediaClient.port = port;
            _tcpVideoMediaClient.useSsl = useSsl;
            _tcpVideoMediaClient.setReadTimeout(timeout);
            _tcpVideoMediaClient.errorMessage = clientId;
            runClientTask(0, _tcpVideoMediaClient);
            return _tcpVideoMediaClient;
        } else if (identifier.equals("VS")) {
            TcpClient h = new TcpClient();
            h.listener = this;
            h.host = host;
            h.port = port;
            h.useSsl = useSsl;
            h.setReadTimeout(timeout);
            h.errorMessage = clientId;
            this.shareVideoClients.put(clientId, h);
            runClientTask(0, h);
            return h;
        } else if (identifier.equals("FS")) {
            TcpClient h = new TcpClient();
            h.listener = sink;
            h.host = host;
            h.port = port;
            h.useSsl = useSsl;
            h.setReadTimeout(timeout);
            h.errorMessage = clientId;
            this.fileShareClients.put(clientId, h);
            runClientTask(0, h);
            return h;
        } else if (identifier.equals("US")) {
            TcpClient h = new TcpClient();
            h.listener = sink;
            h.host = host;
            h.port = port;
            h.useSsl = useSsl;
            h.setReadTimeout(timeout);
            h.errorMessage = clientId;
            this.userShareClients.put(clientId, h);
            runClientTask(0, h);
            return h;
        }
        return null;
    }

    /**
     * Closes only the audio UDP client; the video UDP client and all TCP clients are left as they
     * are.
     */
    public final void disconnectAudioUdp() {
        this.audioUdpClient.disconnect();
        this.connected = false;
    }

    /**
     * Applies one read timeout to the control, audio and video clients and to every client in the
     * three share maps; UDP and multicast clients are not touched.
     */
    public final void setAllClientIds(int timeout) {
        TcpClient _tcpControlClient = this.controlClient;
        TcpClient _tcpAudioMediaClient = this.audioMediaClient;
        TcpClient _tcpVideoMediaClient = this.videoMediaClient;
        HashMap _tcpVideoShareClientMap = this.shareVideoClients;
        HashMap _tcpFileShareClientMap = this.fileShareClients;
        HashMap _tcpUserShareClientMap = this.userShareClients;
        Iterator<TcpClient> ie, iu, iv;
        _tcpControlClient.setReadTimeout(timeout);
        _tcpAudioMediaClient.setReadTimeout(timeout);
        _tcpVideoMediaClient.setReadTimeout(timeout);
        if(_tcpVideoShareClientMap != null) {
            ie = _tcpVideoShareClientMap.values().iterator();
            while (ie.hasNext()) {
                TcpClient tcpClient = ie.next();
                tcpClient.setReadTimeout(timeout);
            }
        }
        if(_tcpFileShareClientMap != null) {
            iv = _tcpFileShareClientMap.values().iterator();
            while (iv.hasNext()) {
                TcpClient tcpClient = iv.next();
                tcpClient.setReadTimeout(timeout);
            }
        }
        if(_tcpUserShareClientMap != null) {
            iu = _tcpUserShareClientMap.values().iterator();
            while (iu.hasNext()) {
                TcpClient tcpClient = iu.next();
                tcpClient.setReadTimeout(timeout);
            }
        }
    }
    /**
     * Sets the port, host and errorMessage of the audio ("A") or video ("V") UDP client and starts
     * it; any other id is ignored.
     */
    public final void connectUdp(int paramInt1, String clientId, String host, String errorMessage) {
        if (clientId.equals("A")) {
            UdpClient uc = this.audioUdpClient;
            uc.host = host;
            uc.port = paramInt1;
            uc.errorMessage = errorMessage;
            startUdpClient(uc);
        } else if (clientId.equals("V")) {
            UdpClient uc = this.videoUdpClient;
            uc.host = host;
            uc.port = paramInt1;
            uc.errorMessage = errorMessage;
            startUdpClient(uc);
        }
    }
    /**
     * Empties the send queue under the client's lock before starting the UdpClientRunnable thread,
     * so nothing queued before the restart is sent.
     */
    public static void startUdpClient(UdpClient client) {
        DLog.log("UDPClient", "UDPClient connect");
        synchronized (client.lock) {
            client.sendQueue.clear();
        }
        new Thread(new UdpClientRunnable(client, 2)).start();
    }

    /**
     * Writes an 8-byte header directly to the output stream on the calling thread, bypassing the
     * send queue: first byte -62 (0xC2), a length of data length + 4, and command in the last
     * byte, followed by the first length bytes of data. For example, 12 data bytes give length 16
     * and a 20-byte write. A disconnected client makes this a no-op, and a write failure is
     * printed and swallowed without updating lastSendTime.
     */
    public static void sendPacket(int command, byte[] data, int length, TcpClient client) {
        StringBuilder sb;
        if (!client.isSocketConnected()) {
            return;
        }
        int packetLen = length + 4;
        byte[] header = {-62, 0, (byte) ((packetLen >> 8) & 255), (byte) (packetLen & 255), 0, 0, 0, (byte) command};
        ByteBuffer buf = ByteBuffer.allocate(length + 8);
        buf.position(0);
        buf.put(header, 0, 8);
        buf.put(data, 0, length);
        byte[] packet = buf.array();
        try {
            client.outputStream.write(packet);
            client.outputStream.flush();
            client.lastSendTime = System.currentTimeMillis();
            sb = new StringBuilder();
            int packetCount = client.connectionId;
            sb.append("sendPacket,_dos.write,");
            sb.append(packetCount);
            sb.append(",");
            sb.append(packet.length);
            AppContext2.sharedInstance.writeLog("NET", sb.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Joins the channelId group on two ports, port and port + 1, each with its own MulticastClient
     * thread reporting to this controller; with port 5000 the map gains 5000 and 5001. The Wi-Fi
     * and multicast locks are created and acquired only while wifiLock is null, so later channels
     * reuse the locks already held. Without a WifiManager, the clients start without any locks.
     */
    public final void connectMulticast(int port, String channelId) {
        HashMap map = this.multicastClients;
        Context context = this.context;
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                NetworkController.wifiLock = wifiManager.createWifiLock(3, "NetworkController");
                NetworkController.multicastLock = wifiManager.createMulticastLock("NetworkController");
                multicastLock.setReferenceCounted(true);
                wifiLock.acquire();
                multicastLock.acquire();
            }
        }
        MulticastClient vdc = new MulticastClient();
        vdc.listener = this;
        vdc.groupAddress = channelId;
        vdc.port = port;
        DLog.log("MulticastClient", "MulticastClient connect");
        new Thread(new MulticastClientRunnable(vdc, 1)).start();
        map.put(port, vdc);
        MulticastClient adc = new MulticastClient();
        adc.listener = this;
        adc.groupAddress = channelId;
        adc.port = port;
        adc.port++;
        DLog.log("MulticastClient", "MulticastClient connect");
        new Thread(new MulticastClientRunnable(adc, 1)).start();
        map.put(adc.port, adc);
    }

    /**
     * Disconnects and drops the channel's receivers at port and port + 1, skipping either one if
     * absent. The Wi-Fi locks are released only once no multicast receiver remains.
     */
    public final void removeMulticast(int port) {
        HashMap map = this.multicastClients;
        MulticastClient mc = (MulticastClient) map.get(port);
        if (mc != null) {
            mc.disconnect();
            map.remove(port);
        }
        mc = (MulticastClient) map.get(port + 1);
        if (mc != null) {
            mc.disconnect();
            map.remove(port + 1);
        }
        if (map.isEmpty()) {
            releaseMulticastLocks();
        }
    }

    /**
     * Releases each lock only if it is held, then sets both fields to null so the next
     * connectMulticast creates and acquires new ones; with no locks present it does nothing.
     */
    private static void releaseMulticastLocks() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        multicastLock = null;
        wifiLock = null;
    }

    /**
     * Returns false when there is no connectivity service, no active network, or no capabilities
     * for that network. Otherwise it returns true unless the active NetworkInfo exists and is not
     * CONNECTED. requestByHttp only logs the result.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        Network network = connMgr.getActiveNetwork();
        if (network == null) {
            return false;
        } else {
            NetworkCapabilities nwc = connMgr.getNetworkCapabilities(network);
            if (nwc == null) {
                return false;
            } else {
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                return info == null || info.getState() == NetworkInfo.State.CONNECTED;
            }
        }
    }

    /**
     * Builds the 8-byte request header: opcode, 0, big-endian 16-bit length, command, 0, then the
     * low 16 bits of seq, after which seq is advanced. For example, with seq at 65535 the header
     * carries 0xFF 0xFF and seq wraps to 0. Callers read seq before this call to know the number
     * written.
     */
    public static byte[] buildHeader(byte opcode, int length, byte command) {
        byte[] array = {opcode, 0, (byte) ((length >> 8) & 255), (byte) (length & 255), command, 0, (byte) ((seq >> 8) & 255), (byte) (seq & 255)};
        if (++seq > 65535)
            seq = 0;
        return array;
    }

    /**
     * Builds a 20-byte header followed by the first length bytes of payload. The header holds:
     * type, 0, packetLen (16 + length, i.e. the bytes after the first four), v1 as two bytes, 0,
     * the low byte of the seq argument, v2 and result as four big-endian bytes each, command,
     * status, the low byte of session_id, and channel_id. With length 100, the field holds 116 and
     * the array is 120 bytes. It uses the seq parameter, not the static counter, so no sequence
     * number is consumed.
     */
    public static byte[] buildPacket(byte type, short v1, int v2, byte command, byte status, int result, short session_id, byte channel_id, byte[] payload, int length, int seq) {
        int packetLen = 16 + length;
        byte[] packetHeader = {type, 0, (byte) ((packetLen >> 8) & 255), (byte) (packetLen & 255), (byte) ((v1 >> 8) & 255), (byte) (v1 & 255), 0,  (byte) seq, (byte) ((v2 >> 24) & 255), (byte) ((v2 >> 16) & 255), (byte) ((v2 >> 8) & 255), (byte) (v2 & 255), (byte) ((result >> 24) & 255), (byte) ((result >> 16) & 255), (byte) ((result >> 8) & 255), (byte) (result & 255), command, status, (byte) session_id, channel_id};
        ByteBuffer buf = ByteBuffer.allocate(length + 20);
        buf.position(0);
        buf.put(packetHeader, 0, 20);
        buf.put(payload, 0, length);
        buf.position(0);
        return buf.array();
    }

    /**
     * (byte) 146 is -110, a type that both parsers forward; the packet is queued with sequence
     * byte 0 and nothing is recorded in pendingCallbacks.
     */
    public static void sendTcpPacket(short v1, int v2, byte command, byte status, int result, short session_id, byte channel_id, byte[] payload, int length, TcpClient client) {
        if (!client.isSocketConnected()) {
            return;
        }
        byte[] packet = buildPacket((byte) 146, v1, v2, command, status, result, session_id, channel_id, payload, length, 0);
        client.enqueuePacket(packet);
    }

    /**
     * Runs when a TCP client connects. The audio, video and shared-video clients get a fresh empty
     * receive buffer and are reported to the session. Any other client is handled as the control
     * socket: the session's service is started, its handler signalled, and the app version checked
     * against the server response; unless an update is required, the login request is sent with
     * command 17. Every path resets inMediaFrame.
     */
    @Override
    public final void onConnected(TcpClient client) {
        if (client == this.audioMediaClient) {
            this.inMediaFrame = false;
            this.audioBuffer = ByteBuffer.allocate(102400);
            // A limit and position of 0 mark the buffer as empty; the parsers append after the
            // limit and read from position 0.
            this.audioBuffer.limit(0);
            this.audioBuffer.position(0);
            this.session.onMediaChannelConnected("A", client);
            return;
        }
        if (client == this.videoMediaClient) {
            this.inMediaFrame = false;
            this.videoBuffer = ByteBuffer.allocate(102400);
            this.videoBuffer.limit(0);
            this.videoBuffer.position(0);
            this.session.onMediaChannelConnected("V", client);
            return;
        }
        // Shared-video clients are found by the id kept in errorMessage, and each gets its own
        // 1024000-byte buffer keyed by the client object.
        if (this.shareVideoClients.get(client.errorMessage) != null) {
            this.inMediaFrame = false;
            ByteBuffer buffer = ByteBuffer.allocate(1024000);
            buffer.limit(0);
            buffer.position(0);
            this.shareBuffers.put(client, buffer);
            this.session.onMediaChannelConnected("VS", client);
            return;
        }
        // Any client that is not audio, video or a listed shared-video client is taken to be the
        // control socket.
        this.inMediaFrame = false;
        this.controlBuffer = ByteBuffer.allocate(204800);
        this.controlBuffer.limit(0);
        this.controlBuffer.position(0);
        AppContext2 appSession = this.session;
        NetworkController controller = appSession.networkController;
        Context appContext = appSession.context;
        SdkPreferences preferences = appSession.preferences;
        DLog.log(appSession.tag, "onServerSessionConnected");
        Intent serviceIntent = appSession.serviceIntent;
        // From Android O onward, a service must be started with startForegroundService; earlier
        // versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(serviceIntent);
        } else {
            appContext.startService(serviceIntent);
        }
        appSession.handler.sendEmptyMessage(0);
        try {
            // Parses appSession.responseBody; a missing OTP or NationCode key ends the method in
            // the JSONException handler without sending a login.
            JSONObject response = new JSONObject(appSession.responseBody);
            // 1: up to date, 2: update recommended, 3: update required
            int versionCheck;
            try {
                String versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                String minVersion = response.getString("MinAppVersion");
                String recommendVersion;
                if (response.has("RecommendAppVersion")) {
                    recommendVersion = response.getString("RecommendAppVersion");
                } else {
                    recommendVersion = null;
                }
                // A positive comparison of MinAppVersion against the installed version selects 3,
                // and a negative comparison of the installed version against RecommendAppVersion
                // selects 2. Any exception, such as a missing MinAppVersion, falls back to 1.
                if (Util.compareVersions(minVersion, versionName) > 0) {
                    versionCheck = 3;
                } else if (recommendVersion != null && Util.compareVersions(versionName, recommendVersion) < 0) {
                    versionCheck = 2;
                } else {
                    versionCheck = 1;
                }
            } catch (Exception e) {
                versionCheck = 1;
            }
            if (versionCheck == 3) {
                // Requiring an update ends the login here; disconnectAll(3) stores 3 as the
                // control client's lastErrorCode, which onDisconnected hands to the listener.
                controller.disconnectAll(3);
                return;
            }
            String otp = response.getString("OTP");
            String nationCode = response.getString("NationCode");
            String model = Build.MODEL;
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            // Simplified Chinese locales map to zh-Hans-CN and Taiwan maps to zh-Hant-TW; any
            // other locale sends its bare language code.
            if (!locale.equals(Locale.CHINA) && !locale.equals(Locale.CHINESE)) {
                if (locale.equals(Locale.TAIWAN)) {
                    language = "zh-Hant-TW";
                }
            } else {
                language = "zh-Hans-CN";
            }
            if (response.has("CryptoType")) {
                appSession.cryptoType = response.getString("CryptoType");
            }
            JSONObject request = new JSONObject();
            request.put("UserID", appSession.userId);
            // Only user ids starting with "*" also send UserName.
            if (appSession.userId.startsWith("*")) {
                request.put("UserName", appSession.userName);
            }
            String lastUserId = preferences.getString("sdk_last_loginned_userID", null);
            int lastUserDbId = preferences.context.getSharedPreferences("ProPTTSDKPref", Context.MODE_PRIVATE).getInt("sdk_last_loginned_userDBID", 0);
            String lastServerAddress = preferences.getString("sdk_last_loginned_serverAddress", null);
            String userId = appSession.userId;
            // The first login on a device simply stores the user id, user DB id and server URL;
            // later logins compare all three.
            if (lastUserId != null) {
                // A different user or server than last time: drop the stored session data
                if (!(userId.equals(lastUserId) && appSession.userDbId == lastUserDbId && lastServerAddress.equals(controller.serverBaseUrl))) {
                    appSession.clearSessionData();
                    // The three cache versions are reset to 0 along with the cleared data, then
                    // the new values are saved so the next login compares against them.
                    appSession.userCacheVersion = 0;
                    appSession.groupCacheVersion = 0;
                    appSession.contactCacheVersion = 0;
                    preferences.putString("sdk_last_loginned_userID", appSession.userId);
                    preferences.putInt(appSession.userDbId, "sdk_last_loginned_userDBID");
                    preferences.putString("sdk_last_loginned_serverAddress", controller.serverBaseUrl);
                }
            } else {
                preferences.putString("sdk_last_loginned_userID", userId);
                preferences.putInt(appSession.userDbId, "sdk_last_loginned_userDBID");
                preferences.putString("sdk_last_loginned_serverAddress", controller.serverBaseUrl);
            }
            request.put("OTP", otp);
            request.put("OS", AppContext2.getOsName());
            request.put("App", appSession.getAppName());
            request.put("Device", model);
            String pushToken = appSession.pushToken;
            if (pushToken != null && pushToken.length() != 0) {
                request.put("PushToken", appSession.pushToken);
            }
            request.put("Language", language);
            request.put("NationCode", nationCode);
            StringBuilder builder = new StringBuilder(32);
            // Draws 32 characters uniformly from the 62 letters and digits, using the SecureRandom
            // instance.
            for (int i = 0; i < 32; i++) {
                builder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                        .charAt(KEY_RANDOM.nextInt(62)));
            }
            // The random key is sent hex encoded
            byte[] bytes = builder.toString().getBytes();
            // Each byte becomes two characters from AppContext2.HEX_DIGITS, high nibble first. For
            // example, 'A' (0x41) takes digits[4] then digits[1], so the 32-character key becomes
            // 64 characters.
            char[] hex = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                byte value = bytes[i];
                char[] digits = AppContext2.HEX_DIGITS;
                hex[i * 2] = digits[(value & 0xff) >>> 4];
                hex[i * 2 + 1] = digits[value & 0xf];
            }
            // The hex string is stored in appSession.randKey and placed in the request in the same
            // step.
            request.put("RandKey", appSession.randKey = new String(hex));
            // The login goes out with command 17 on the control socket, and its response arrives
            // through onDataReceived.
            controller.requestControlCommand((byte) 17, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends length bytes of b to buffer and forwards every complete packet to the session,
     * leaving any partial packet at the start for the next call; it runs under this controller's
     * lock. Each packet starts with a type byte, one more byte, and a big-endian size counting the
     * bytes after those four. Types 33 and 81 carry four more bytes (sub-type, status, 16-bit
     * packet number) inside size. Types 114, -110, 116 and -62 pass the remaining size bytes
     * whole, and other types are skipped.
     */
    public final synchronized void parsePackets(ByteBuffer buffer, byte[] b, int length, TcpClient client) {
        int oldLimit = buffer.limit();
        // Between calls the unread bytes lie from 0 to the limit with position 0, so the new limit
        // is the old one plus length and new data is written from the old limit. For example, with
        // 3 bytes left and 10 received, the limit becomes 13.
        buffer.limit(buffer.limit() + buffer.position() + length);
        buffer.position(oldLimit);
        buffer.put(b, 0, length);
        int limit = buffer.limit();
        buffer.position(0);
        while (limit >= 4) {
            buffer.get(this.headerBuffer);
            byte type = this.headerBuffer[0];
            int size = (this.headerBuffer[2] & 0xff) << 8 | this.headerBuffer[3] & 0xff;
            // A packet needs 4 + size bytes. With limit 10 and size 8, this returns with the
            // position reset to 0, so the same header is read again when more data arrives.
            if (limit < size + 4) {
                // Incomplete packet: wait for more data
                buffer.position(0);
                return;
            }
            if (type == 33) {
                buffer.get(this.payloadBuffer);
                byte[] payload = null;
                byte subType = this.payloadBuffer[0];
                int packetNo = (this.payloadBuffer[2] & 0xff) << 8 | this.payloadBuffer[3] & 0xff;
                // A status byte of 70 marks the packet as not accepted; any other value passes
                // true.
                boolean accepted = this.payloadBuffer[1] != 70;
                if (size != 0) {
                    size -= 4;
                    payload = new byte[size];
                    buffer.get(payload);
                }
                // compact moves the unread tail to index 0 and flip sets the limit to its length,
                // restoring the rule that unread bytes span 0 to the limit. For example, with 20
                // bytes held and a 12-byte packet consumed, 8 remain at 0..8.
                buffer.compact();
                buffer.flip();
                limit = buffer.limit();
                this.session.forwardCall(type, subType, accepted, payload, true, packetNo, client, false);
            } else if (type == 81) {
                buffer.get(this.payloadBuffer);
                byte subType = this.payloadBuffer[0];
                int packetNo = (this.payloadBuffer[2] & 0xff) << 8 | this.payloadBuffer[3] & 0xff;
                byte[] payload = null;
                if (size != 0) {
                    size -= 4;
                    payload = new byte[size];
                    buffer.get(payload);
                }
                buffer.compact();
                buffer.flip();
                limit = buffer.limit();
                // Sub-type -110 is consumed but not forwarded.
                if (subType != -110) {
                    this.session.forwardCall(type, subType, true, payload, true, packetNo, client, false);
                }
            } else if (type != 114 && type != -110 && type != 116) {
                if (type == -62) {
                    byte[] data = new byte[size];
                    buffer.get(data);
                    this.session.forwardCall(type, 0, true, data, true, 0, client, false);
                    buffer.compact();
                    buffer.flip();
                    limit = buffer.limit();
                } else {
                    // Unknown packet: skip its payload
                    buffer.get(new byte[size]);
                    buffer.compact();
                    buffer.flip();
                    limit = buffer.limit();
                }
            } else {
                byte[] data = new byte[size];
                buffer.get(data);
                this.session.forwardCall(type, 0, true, data, true, 0, client, false);
                buffer.compact();
                buffer.flip();
                limit = buffer.limit();
            }
        }
    }

    /**
     * Handles one whole datagram, so unlike the TCP parsers it keeps no buffer and reads the size
     * straight from bytes 2 and 3. Types 33 and 81 take the sub-type from byte 4, the packet
     * number from bytes 6 and 7, and a payload of size - 4 bytes from byte 8. Types 114, -110 and
     * 116 pass size bytes from byte 4, and any other type is ignored. Calls pass true as the last
     * forwardCall argument, where the TCP parsers pass false.
     */
    public final synchronized void handleUdpPacket(byte[] b, TcpClient client) {
        if (b[0] == 33) {
            byte type = b[4];
            int packetNo = ((b[6] & 255) << 8) | (b[7] & 255);
            // Skip a packet already seen
            if (this.lastSeq != packetNo) {
                // Only the immediately preceding packet number is compared, and lastSeq is shared
                // by types 33 and 81, so a repeat that arrives after a different packet is handled
                // again.
                this.lastSeq = packetNo;
                int size = ((b[2] & 255) << 8) | (b[3] & 255);
                byte[] payload;
                if (size == 0) {
                    payload = null;
                } else {
                    payload = new byte[size - 4];
                    System.arraycopy(b, 8, payload, 0, size - 4);
                }
                AppContext2 appSession = this.session;
                appSession.forwardCall(b[0], type, true, payload, true, packetNo, client, true);
            }
        } else  if (b[0] == 81) {
            byte type = b[4];
            int packetNo = ((b[6] & 255) << 8) | (b[7] & 255);
            if (this.lastSeq != packetNo) {
                this.lastSeq = packetNo;
                int size = ((b[2] & 255) << 8) | (b[3] & 255);
                byte[] payload;
                if (size == 0) {
                    payload = null;
                } else {
                    payload = new byte[size - 4];
                    System.arraycopy(b, 8, payload, 0, size - 4);
                }
                // As in parsePackets, sub-type -110 is consumed without being forwarded.
                if (type != -110) {
                    AppContext2 appSession = this.session;
                    appSession.forwardCall(b[0], type, true, payload, true, packetNo, client, true);
                }
            }
        } else if (b[0] != 114) {
            if (b[0] != -110) {
                if (b[0] == 116) {
                    int size = ((b[2] & 255) << 8) | (b[3] & 255);
                    byte[] data = new byte[size];
                    System.arraycopy(b, 4, data, 0, size);
                    AppContext2 appSession = this.session;
                    appSession.forwardCall(b[0], (byte) 0, true, data, true, 0, client, true);
                }
            } else {
                int size = ((b[2] & 255) << 8) | (b[3] & 255);
                byte[] data = new byte[size];
                System.arraycopy(b, 4, data, 0, size);
                AppContext2 appSession = this.session;
                appSession.forwardCall(b[0], (byte) 0, true, data, true, 0, client, true);
            }
        } else {
            int size = ((b[2] & 255) << 8) | (b[3] & 255);
            byte[] data = new byte[size];
            System.arraycopy(b, 4, data, 0, size);
            AppContext2 appSession = this.session;
            appSession.forwardCall(b[0], (byte) 0, true, data, true, 0, client, true);
        }
    }
    /**
     * Routes received bytes by client. Control data is parsed inline here; audio and video data go
     * to parsePackets with their own buffers, and shared-video data goes to parsePackets with the
     * buffer kept for that client. Data from any other client is dropped. The control stream mixes
     * ordinary packets with media frames: a header of size 0 opens a frame, the next four bytes
     * give mediaType and mediaValue, and parts follow until a part of size 0 ends the frame.
     */
    @Override
    public final void onDataReceived(int length, TcpClient client, byte[] b) {
        byte[] headerBuffer = this.headerBuffer;
        byte[] mediaFrame = this.mediaFrame;
        byte[] payloadBuffer = this.payloadBuffer;
        if (client == this.controlClient) {    // ControlChannel
            ByteBuffer byteBuffer = this.controlBuffer;
            // New bytes are appended after the unread ones and reading restarts at 0. Because of
            // this, returning mid-packet with the position past a header is harmless: the next
            // call reads that header again.
            byteBuffer.position(byteBuffer.limit());
            byteBuffer.limit(byteBuffer.limit() + length);
            byteBuffer.put(b, 0, length);
            int limit = byteBuffer.limit();
            byteBuffer.position(0);
            while (limit >= 4) {
                // A frame left open by an earlier call resumes here. Parts of type 1 and 17 are
                // forwarded with false as the fifth argument plus mediaType and mediaValue, other
                // parts are skipped, and the end marker is forwarded with a null payload and true.
                if (this.inMediaFrame) {
                    // Inside a media frame: read parts until the zero-length end marker
                    while (limit >= 4) {
                        byteBuffer.get(mediaFrame);
                        byte type = mediaFrame[0];
                        int size = (mediaFrame[2] & 0xff) << 8 | mediaFrame[3] & 0xff;
                        if (size == 0) {
                            this.inMediaFrame = false;
                            byteBuffer.compact();
                            byteBuffer.flip();
                            AppContext2 appSession = this.session;
                            if (appSession != null) {
                                appSession.forwardCall(type, this.mediaType, true, null, true, this.mediaValue, client, false);
                            }
                            return;
                        }
                        if (size + 4 > limit) {
                            return;
                        }
                        if (type != 1 && type != 17) {
                            byteBuffer.position(byteBuffer.position() + size);
                            byteBuffer.compact();
                            byteBuffer.flip();
                            limit = byteBuffer.limit();
                            continue;
                        }
                        byte[] payload = new byte[size];
                        byteBuffer.get(payload);
                        byteBuffer.compact();
                        byteBuffer.flip();
                        limit = byteBuffer.limit();
                        AppContext2 appSession = this.session;
                        if (appSession != null) {
                            appSession.forwardCall(type, this.mediaType, true, payload, false, this.mediaValue, client, false);
                        }
                    }
                    return;
                }
                byteBuffer.get(headerBuffer);
                byte type = headerBuffer[0];
                int size = (headerBuffer[2] & 0xff) << 8 | headerBuffer[3] & 0xff;
                // Fewer than size + 4 bytes means the packet is incomplete, so the data stays for
                // the next read.
                if (size + 4 > limit) {
                    return;
                }
                if (size == 0) {
                    // A zero-length header opens a media frame
                    byteBuffer.get(payloadBuffer);
                    this.mediaType = payloadBuffer[0];
                    this.mediaValue = (payloadBuffer[2] & 0xff) << 8 | payloadBuffer[3] & 0xff;
                    this.inMediaFrame = true;
                    byteBuffer.compact();
                    byteBuffer.flip();
                    limit = byteBuffer.limit();
                    // Set when a part is cut short, so the method waits for more data instead of
                    // reading the rest of the buffer as ordinary packets while inMediaFrame is
                    // still true.
                    boolean incomplete = false;
                    while (limit >= 4) {
                        byteBuffer.get(mediaFrame);
                        byte frameType = mediaFrame[0];
                        int frameSize = (mediaFrame[2] & 0xff) << 8 | mediaFrame[3] & 0xff;
                        if (frameSize == 0) {
                            this.inMediaFrame = false;
                            byteBuffer.compact();
                            byteBuffer.flip();
                            limit = byteBuffer.limit();
                            AppContext2 appSession = this.session;
                            if (appSession != null) {
                                appSession.forwardCall(frameType, this.mediaType, true, null, true, this.mediaValue, client, false);
                            }
                            // After the end marker, the outer loop carries on with ordinary
                            // packets in the same read.
                            break;
                        }
                        if (frameSize + 4 > limit) {
                            incomplete = true;
                            break;
                        }
                        if (frameType != 1 && frameType != 17) {
                            byteBuffer.position(byteBuffer.position() + frameSize);
                            byteBuffer.compact();
                            byteBuffer.flip();
                            limit = byteBuffer.limit();
                            continue;
                        }
                        byte[] payload = new byte[frameSize];
                        byteBuffer.get(payload);
                        byteBuffer.compact();
                        byteBuffer.flip();
                        limit = byteBuffer.limit();
                        AppContext2 appSession = this.session;
                        if (appSession != null) {
                            appSession.forwardCall(frameType, this.mediaType, true, payload, false, this.mediaValue, client, false);
                        }
                    }
                    if (incomplete) {
                        return;
                    }
                    continue;
                }
                boolean accepted = true;
                if (type == 33) {
                    byteBuffer.get(payloadBuffer);
                    byte[] payload = null;
                    byte subType = payloadBuffer[0];
                    byte status = payloadBuffer[1];
                    int packetNo = (payloadBuffer[2] & 0xff) << 8 | payloadBuffer[3] & 0xff;
                    // A status byte of 70 forwards the packet with accepted set to false.
                    if (status == 70) {
                        accepted = false;
                    }
                    if (size != 0) {
                        size -= 4;
                        payload = new byte[size];
                        byteBuffer.get(payload);
                    }
                    byteBuffer.compact();
                    byteBuffer.flip();
                    limit = byteBuffer.limit();
                    this.session.forwardCall(type, subType, accepted, payload, true, packetNo, client, false);
                    continue;
                }
                byte[] payload = null;
                if (type == 81) {
                    byteBuffer.get(payloadBuffer);
                    byte subType = payloadBuffer[0];
                    int packetNo = (payloadBuffer[2] & 0xff) << 8 | payloadBuffer[3] & 0xff;
                    if (size != 0) {
                        size -= 4;
                        payload = new byte[size];
                        byteBuffer.get(payload);
                    }
                    byteBuffer.compact();
                    byteBuffer.flip();
                    limit = byteBuffer.limit();
                    // Unlike parsePackets, this forwards every sub-type of 81, including -110.
                    this.session.forwardCall(type, subType, true, payload, true, packetNo, client, false);
                    continue;
                }
                // Types 114 and 116 carry no extra four bytes, so their whole size is the payload;
                // a size of 0 forwards null.
                if (type == 114) {
                    if (size != 0) {
                        payload = new byte[size];
                        byteBuffer.get(payload);
                    }
                    byteBuffer.compact();
                    byteBuffer.flip();
                    limit = byteBuffer.limit();
                    this.session.forwardCall(type, 0, true, payload, true, 0, client, false);
                    continue;
                }
                if (type == 116) {
                    if (size != 0) {
                        payload = new byte[size];
                        byteBuffer.get(payload);
                    }
                    byteBuffer.compact();
                    byteBuffer.flip();
                    limit = byteBuffer.limit();
                    this.session.forwardCall(type, 0, true, payload, true, 0, client, false);
                } else {
                    // Unknown packet: skip its payload
                    byteBuffer.position(byteBuffer.position() + size);
                    byteBuffer.compact();
                    byteBuffer.flip();
                    limit = byteBuffer.limit();
                }
            }
            return;
        }
        if (client == this.audioMediaClient) {
            parsePackets(this.audioBuffer, b, length, client);
            return;
        }
        if (client == this.videoMediaClient) {
            parsePackets(this.videoBuffer, b, length, client);
            return;
        }
        // Shared-video clients are recognised by their id in errorMessage and use the buffer that
        // onConnected stored under the client object.
        if (this.shareVideoClients.get(client.errorMessage) != null) {
            parsePackets((ByteBuffer) this.shareBuffers.get(client), b, length, client);
        }
    }

    /**
     * Handles a closed TCP client. Audio and video closures are reported to the session, and a
     * shared-video client is reported and removed only while it is still the entry under its id. A
     * control-socket closure tears the session down when it was an error or carried a reason other
     * than -1; a clean closure with reason -1 changes nothing here. The receive buffer of any
     * non-media client is dropped from shareBuffers.
     */
    @Override
    public final void onDisconnected(TcpClient client, boolean isError) {
        HashMap shareVideoClients = this.shareVideoClients;
        if (client == this.audioMediaClient) {
            this.session.onMediaChannelDisconnected("A", client);
            return;
        }
        if (client == this.videoMediaClient) {
            this.session.onMediaChannelDisconnected("V", client);
            return;
        }
        this.shareBuffers.remove(client);
        // Only the token's current session: a replay's new one may already stand under it.
        if (shareVideoClients.get(client.errorMessage) == client) {
            this.session.onMediaChannelDisconnected("VS", client);
            shareVideoClients.remove(client.errorMessage);
            return;
        }
        if (this.controlClient == client) {
            AppContext2 appSession = this.session;
            String tag = appSession.tag;
            LogUtil.appendAndLog(new StringBuilder("onServerSessionDisConnected isError : ").append(isError).append(" reason : "), client.lastErrorCode, tag);
            // Stops the session timers and monitor and clears session data, then passes
            // lastErrorCode to the listener; an exception thrown by the listener is printed and
            // not passed on.
            if (isError || client.lastErrorCode != -1) {
                appSession.stopSessionTimers();
                appSession.sessionMonitor.stop();
                appSession.clearSessionData();
                try {
                    PTTClientEvent listener = appSession.eventListener;
                    if (listener != null) {
                        listener.onDisconnected(client.lastErrorCode);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the audio UDP channel sends a request on connect: command 21 carrying UserID, the media
     * OTP, OS and App, which requestUdpCommand sends twice. A video UDP connection is only logged.
     */
    public final void onUdpConnected(UdpClient client) {
        DLog.log("NetworkController", "onUDPConnected ========================> ");
        AppContext2 appSession = this.session;
        String channelType = client.clientId;
        if (channelType.equals("A")) {
            try {
                JSONObject request = new JSONObject();
                request.put("UserID", appSession.userId);
                request.put("M-OTP", appSession.mediaOtp);
                request.put("OS", AppContext2.getOsName());
                request.put("App", appSession.getAppName());
                appSession.networkController.requestUdpCommand((byte) 21, request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
