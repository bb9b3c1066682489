/*
 * Connects an Android client to a server over one TCP control connection plus TCP, UDP and
 * multicast media connections. It frames outgoing requests and media, and rebuilds incoming byte
 * streams into messages. Each request takes a 16-bit sequence number from a static counter and is
 * recorded in a shared sequence map before its framed bytes are queued on the chosen client.
 * Incoming bytes arrive through the socket delegate callbacks, are appended to a per-connection
 * buffer, and are split into frames by a 4-byte header whose last two bytes give the body length;
 * each frame goes to one NetworkControllerDelegate through onPTTMessages. Connect, disconnect and
 * error events are routed by comparing the reporting client with the fixed clients or by looking
 * it up in the identifier maps. setDelegate has to run before any connection reports, because many
 * callbacks use the delegate without a null check.
 */
package com.lorletra.propttsdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lorletra.propttsdk.core.PTTController;
import com.lorletra.propttsdk.network.http.HTTPClient;
import com.lorletra.propttsdk.network.tcp.TCPClient;
import com.lorletra.propttsdk.network.udp.MulticastClient;
import com.lorletra.propttsdk.network.udp.UDPClient;
import com.lorletra.propttsdk.utils.DLog;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.LogHelper;

/**
 * Acts as the socket delegate for every client it creates except FS and US clients, which take the
 * caller's delegate. Control, audio, video, video-share, UDP and multicast traffic therefore all
 * enter through the callbacks below.
 */
public class NetworkController implements TCPClient.PTTSocketDelegate, UDPClient.PTTSocketDelegate, MulticastClient.PTTSocketDelegate {

    /**
     * Receives all parsed traffic and session events. In onPTTMessages the frame-type byte and the
     * subcommand are widened to int with sign extension. For example, 0x21 arrives as 33 but
     * BULK_BIN 0xc2 arrives as -62, so compare against the byte constants rather than positive hex
     * ints. isWhole is false only for the individual parts of a multipart series, and isUDP is
     * true only for frames parsed from datagrams.
     */
    public interface NetworkControllerDelegate {
        void onServerSessionConnected(TCPClient client);
        void onServerSessionDisConnected(TCPClient client, boolean requestedDisconnect);
        void onPTTServerError(int ex, String message, TCPClient client);
        void onPTTMessages(int requestCommand, int responseCommand, boolean isReqSuccess, byte[] message, boolean isWhole, int sequence, TCPClient client, boolean isUDP);
        void onTCPMediaSessionConnected(String mediaType, TCPClient client);
        void onTCPMediaSessionDisConnected(String mediaType, TCPClient client);
        void onUDPMediaSessionConnected(String mediaType, UDPClient client);
        void onUDPMediaSessionDisConnected(String mediaType, TCPClient client);
    }

    private Context context;
    private NetworkControllerDelegate delegate;

    /**
     * Fixed control connection, created once in the constructor and retargeted by
     * serverSessionConnect. Identity comparison with this field is what selects the control parser
     * in onTCPDataReceived.
     */
    TCPClient _tcpControlClient;
    TCPClient _tcpAudioMediaClient;
    TCPClient _tcpVideoMediaClient;
    /**
     * UDP audio carries requests and PTT audio only while it is connected and _activeUDP is set.
     * The UDP video client is only connected and disconnected in this class.
     */
    UDPClient _udpAudioMediaClient;
    UDPClient _udpVideoMediaClient;

    /**
     * Multicast clients keyed by port. Each multicastMediaSessionConnect call adds two entries,
     * one for the base port and one for base port plus one.
     */
    Map<Integer, MulticastClient> _multicastPosrts = new HashMap<Integer, MulticastClient>();
    /**
     * Set by the first datagram in onUDPDataReceived and cleared by serverSessionConnect and
     * disableUDP. Together with the UDP connection state, it decides whether audio requests and
     * PTT audio go over UDP or TCP.
     */
    boolean _activeUDP = false;
    /**
     * Static, so the locks are shared by all instances. A non-null wifiLock means the locks were
     * created and acquired; releaseMulticastLocks sets both back to null.
     */
    static WifiManager.WifiLock wifiLock;
    static WifiManager.MulticastLock multicastLock;

    /**
     * Video-share clients keyed by the identifier given to tcpMediaSessionConnect; membership here
     * is how the callbacks recognise a video-share client. The file-share and upload maps are used
     * only for timeouts and disconnect.
     */
    Map<String, TCPClient> _tcpVideoShareClients = new HashMap<String, TCPClient>();
    Map<String, TCPClient> _tcpFileShareClients = new HashMap<String, TCPClient>();
    Map<String, TCPClient> _tcpUploadClients = new HashMap<String, TCPClient>();

    /**
     * Reassembly buffers, each created empty in onTCPConnected. Between calls, the unconsumed
     * bytes of a partial frame sit in [0, limit), because every consumed frame is compacted away.
     */
    private ByteBuffer _receivedData;
    private ByteBuffer _receivedAudioData;
    private ByteBuffer _receivedVideoData;
    /**
     * Per-client buffers for video-share streams, keyed by the client object rather than its
     * identifier. Entries are added in onTCPConnected and removed in onTCPDisConnected or
     * disconnect().
     */
    private Map<TCPClient, ByteBuffer> _receivedVideoShareDatas = new HashMap<TCPClient, ByteBuffer>();

    /**
     * Multipart state of the control stream. While the flag is true, the next chunk resumes at the
     * sub-part loop. The stored command and seq come from the response header that opened the
     * series and are attached to every part callback.
     */
    private boolean _isParsingMultiparts = false;
    private byte _lastMultiPartCommand;
    private int _lastMultiPartSeq;

    /**
     * Scratch arrays reused by every parse. Each header read overwrites them, so their contents
     * are valid only until the next frame is read.
     */
    private byte[] basic_header = new byte[4];
    private byte[] response_header = new byte[4];
    private byte[] notification_header = new byte[4];
    private byte[] multipart_header = new byte[4];
    private String provisionServerUri = "http://provision.example:8088";
    /**
     * Holds the most recent HTTP client. Each requestCommandByHTTP call replaces it, so cancelHTTP
     * reaches only the latest request.
     */
    HTTPClient _httpClient;

    ///////////////////////////////////////////////////////////////////////////

    public NetworkController(Context context) {

        this.context = context;
        // Fixed clients are created once here and reused across reconnects. All of them report to
        // this controller.
        _tcpControlClient = new TCPClient(context);
        _tcpControlClient.setDelegate(this);

        _tcpAudioMediaClient = new TCPClient(context);
        // tcpMediaSessionConnect later overwrites useSSL with its own argument, so this default
        // holds only until the first media connect.
        _tcpAudioMediaClient.useSSL = false; // media no use ssl
        _tcpAudioMediaClient.setDelegate(this);

        _tcpVideoMediaClient = new TCPClient(context);
        _tcpVideoMediaClient.useSSL = false; // media no use ssl
        _tcpVideoMediaClient.setDelegate(this);

        // UDP clients are built here but not connected; udpMediaSessionConnect supplies the
        // address and port and connects them.
        _udpAudioMediaClient = new UDPClient(context, "A");
        _udpAudioMediaClient.setDelegate(this);

        _udpVideoMediaClient = new UDPClient(context, "B");
        _udpVideoMediaClient.setDelegate(this);

    }

    /**
     * Returns false when there is no ConnectivityManager, no active network, or the active network
     * has no capabilities. Otherwise the NetworkInfo state decides, and a null NetworkInfo counts
     * as available. The method is static so it can be called without a controller;
     * requestCommandByHTTP writes its result to the log.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        Network n = cm.getActiveNetwork();
        if (n != null) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(n);
            if (nc == null) return false;
        } else {
            return false;
        }
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        return nInfo == null || nInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    static final String TAG = "NetworkController";
    /**
     * Private codes understood only by sendMessage. They are not protocol command bytes.
     */
    private final int CONNECT = 0;
    private final int DISCONNECT = 1;

    /**
     * Next sequence number to write, shared by every request method and every instance.
     * requesterHeader writes it, then advances it, wrapping from 0xFFFF to 0.
     */
    public static int seq = 0;

    /**
     * Subcommand bytes. The REQ, RES and NOT of one operation share a value because the frame-type
     * byte (REQUEST_JSON, RESPONSE_JSON or NOTIFICATION_JSON) gives the direction. Values can
     * coincide with frame-type bytes: KEEP_ALIVE_NOT and VIDEO_BIN are both 0x92. The meaning
     * therefore depends on which byte of the frame is compared.
     */
    public static final byte HEARTBIT_REQ 	                    = (byte)0x91;
    public static final byte HEARTBIT_RES 	                    = (byte)0x91;
    public static final byte KEEP_ALIVE_NOT                     = (byte)0x92;
    public static final byte CONNECT_REQ 			            = (byte)0x11;
    public static final byte CONNECT_RES 			            = (byte)0x11;
    public static final byte DISCONNECT_REQ 		            = (byte)0x12;
    public static final byte DISCONNECT_RES 		            = (byte)0x12;
    public static final byte SETUP_REQ 			                = (byte)0x13;
    public static final byte SETUP_RES 			                = (byte)0x13;
    public static final byte CONNECT2_REQ 			            = (byte)0x15;
    public static final byte CONNECT2_RES 			            = (byte)0x15;
    public static final byte CONNECT2_NOT			            = (byte)0x15;
    public static final byte DISCONNECT2_NOT		            = (byte)0x16;
    public static final byte CHANNELS_REQ 			            = (byte)0x17;
    public static final byte CHANNELS_RES 			            = (byte)0x17;
    public static final byte MEMBERS_REQ 			            = (byte)0x18;
    public static final byte MEMBERS_RES 			            = (byte)0x18;
    public static final byte READY_REQ 			                = (byte)0x1A;
    public static final byte READY_RES 			                = (byte)0x1A;
    public static final byte READY_NOT 			                = (byte)0x1A;
    public static final byte UNREADY_REQ 			            = (byte)0x1B;
    public static final byte UNREADY_RES 			            = (byte)0x1B;
    public static final byte UNREADY_NOT 			            = (byte)0x1B;
    public static final byte READYUNREADY_NOT		            = (byte)0x1C;
    public static final byte AWAKE_CHANNEL_USER_REQ 	        = (byte)0x1E;
    public static final byte AWAKE_CHANNEL_USER_RES 	        = (byte)0x1E;
    public static final byte AWAKE_CHANNEL_USER_NOT 	        = (byte)0x1E;
    public static final byte AWAKE_USER_REQ 			        = (byte)0x1F;
    public static final byte AWAKE_USER_RES 			        = (byte)0x1F;
    public static final byte PROFILE_REQ 			            = (byte)0x21;
    public static final byte PROFILE_RES 			            = (byte)0x21;
    public static final byte UPDATE_PROFILE_REQ 		        = (byte)0x22;
    public static final byte UPDATE_PROFILE_RES 		        = (byte)0x22;
    public static final byte UPDATE_PROFILE_NOT 		        = (byte)0x22;
    public static final byte UPDATE_PHOTO_REQ 			        = (byte)0x23;
    public static final byte UPDATE_PHOTO_RES 			        = (byte)0x23;
    public static final byte SEARCH_PROFILE_REQ 		        = (byte)0x24;
    public static final byte SEARCH_PROFILE_RES 		        = (byte)0x24;

    public static final byte UPDATE_PRESENCE_REQ                = (byte)0x2A;
    public static final byte UPDATE_PRESENCE_RES                = (byte)0x2A;
    public static final byte UPDATE_PRESENCE_NOT                = (byte)0x2A;
    public static final byte BUDDY_GROUPS_REQ                   = (byte)0x31;
    public static final byte BUDDY_GROUPS_RES                   = (byte)0x31;
    public static final byte BUDDIES_REQ                        = (byte)0x33;
    public static final byte BUDDIES_RES                        = (byte)0x33;
    public static final byte BUDDY_PHOTO_REQ                    = (byte)0x34;
    public static final byte BUDDY_PHOTO_RES                    = (byte)0x34;
    public static final byte ADD_BUDDY_REQ                      = (byte)0x35;
    public static final byte ADD_BUDDY_RES                      = (byte)0x35;
    public static final byte ADD_BUDDY_NOT                      = (byte)0x35;

    public static final byte ADDED_BUDDY_REQ                    = (byte)0x36;
    public static final byte ADDED_BUDDY_RES                    = (byte)0x36;
    public static final byte ADDED_BUDDY_NOT                    = (byte)0x36;
    public static final byte DELETE_BUDDY_REQ                   = (byte)0x37;
    public static final byte DELETE_BUDDY_RES                   = (byte)0x37;

    public static final byte CHILDORGANIZATIONSUSERS_REQ        = (byte)0x3B;
    public static final byte CHILDORGANIZATIONSUSERS_RES        = (byte)0x3B;

    public static final byte ORGANIZATIONS_REQ                  = (byte)0x38;
    public static final byte ORGANIZATIONS_RES                  = (byte)0x38;
    public static final byte USERS_REQ                          = (byte)0x3A;
    public static final byte USERS_RES                          = (byte)0x3A;

    public static final byte SUBSCRIBE_CHANNEL_REQ              = (byte)0x45;
    public static final byte SUBSCRIBE_CHANNEL_RES              = (byte)0x45;
    public static final byte SUBSCRIBE_CHANNEL_NOT              = (byte)0x45;
    public static final byte SUBSCRIBED_CHANNEL_REQ             = (byte)0x46;
    public static final byte SUBSCRIBED_CHANNEL_RES             = (byte)0x46;
    public static final byte SUBSCRIBED_CHANNEL_NOT             = (byte)0x46;
    public static final byte UNSUBSCRIBE_CHANNEL_REQ            = (byte)0x47;
    public static final byte UNSUBSCRIBE_CHANNEL_RES            = (byte)0x47;
    public static final byte UNSUBSCRIBE_CHANNEL_NOT            = (byte)0x47;
    public static final byte CANCEL_SUBSCRIBE_CHANNEL_REQ       = (byte)0x48;
    public static final byte CANCEL_SUBSCRIBE_CHANNEL_RES       = (byte)0x48;
    public static final byte CANCEL_SUBSCRIBE_CHANNEL_NOT       = (byte)0x48;
    public static final byte CHANNEL_INFO_REQ                   = (byte)0x4B;
    public static final byte CHANNEL_INFO_RES                   = (byte)0x4B;
    public static final byte SEARCH_CHANNEL_REQ                 = (byte)0x4A;
    public static final byte SEARCH_CHANNEL_RES                 = (byte)0x4A;
    public static final byte INVITE_USER_REQ                    = (byte)0x51;
    public static final byte INVITE_USER_RES                    = (byte)0x51;
    public static final byte INVITE_USER_NOT                    = (byte)0x51;
    public static final byte INVITED_USER_REQ                   = (byte)0x53;
    public static final byte INVITED_USER_RES                   = (byte)0x53;
    public static final byte INVITED_USER_NOT                   = (byte)0x53;
    public static final byte RING_USER_REQ                      = (byte)0x52;
    public static final byte RING_USER_RES                      = (byte)0x52;
    public static final byte RING_USER_NOT                      = (byte)0x52;
    public static final byte ACK_INVITE_USER_REQ                = (byte)0x55;
    public static final byte ACK_INVITE_USER_RES                = (byte)0x55;
    public static final byte ACK_INVITE_USER_NOT                = (byte)0x55;
    public static final byte CANCEL_INVITE_USER_REQ             = (byte)0x54;
    public static final byte CANCEL_INVITE_USER_RES             = (byte)0x54;
    public static final byte CANCEL_INVITE_USER_NOT             = (byte)0x54;
    public static final byte SEND_EXTERNAL_MESSAGE_TO_RELAY_REQ = (byte)0xA6;
    public static final byte SEND_EXTERNAL_MESSAGE_TO_RELAY_RES = (byte)0xA6;
    public static final byte EXTERNAL_MESSAGE_TO_USER_NOT       = (byte)0xA8;
    public static final byte EXTERNAL_MESSAGE_TO_CHANNEL_NOT    = (byte)0xA7;
    public static final byte EXTERNAL_MESSAGE_TO_CUSTOMER_NOT   = (byte)0xA9;

    public static final byte SHARE_VIDEO_REQ                    = (byte)0x81;
    public static final byte SHARE_VIDEO_RES                    = (byte)0x81;
    public static final byte SHARE_VIDEO_NOT                    = (byte)0x81;
    public static final byte UNSHARE_VIDEO_REQ                  = (byte)0x82;
    public static final byte UNSHARE_VIDEO_RES                  = (byte)0x82;
    public static final byte UNSHARE_VIDEO_NOT                  = (byte)0x82;
    public static final byte SHARE_FILE_REQ                     = (byte)0x85;
    public static final byte SHARE_FILE_RES                     = (byte)0x85;
    public static final byte SHARE_FILE_NOT                     = (byte)0x85;
    public static final byte UNSHARE_FILE_REQ                   = (byte)0x86;
    public static final byte UNSHARE_FILE_RES                   = (byte)0x86;
    public static final byte UNSHARE_FILE_NOT                   = (byte)0x86;
    public static final byte SYSCOMMAND_NOT                     = (byte)0x94;
    public static final byte UPLOAD_REQ                         = (byte)0xF1;
    public static final byte UPLOAD_RES                         = (byte)0xF1;
    public static final byte UPLOAD_NOT                         = (byte)0xF1;
    public static final byte DOWNLOAD_REQ                       = (byte)0xF3;
    public static final byte DOWNLOAD_RES                       = (byte)0xF3;
    public static final byte DOWNLOAD_NOT                       = (byte)0xF3;
    public static final byte UPLOADONLY_REQ                     = (byte)0xF5;
    public static final byte UPLOADONLY_RES                     = (byte)0xF5;
    public static final byte UPLOADONLY_NOT                     = (byte)0xF5;
    /**
     * Frame-type bytes at offset 0 of a frame. REQUEST_JSON is also the type byte written into
     * outgoing multipart sub-part headers.
     */
    public static final byte REQUEST_JSON                       = (byte)0x11;
    public static final byte RESPONSE_JSON                      = (byte)0x21;
    public static final byte NOTIFICATION_JSON                  = (byte)0x51;

    public static final byte CREATE_CHANNEL_REQ                 = (byte)0x41;
    public static final byte CREATE_CHANNEL_RES                 = (byte)0x41;
    public static final byte CREATE_CHANNEL_NOT                 = (byte)0x41;
    public static final byte UPDATE_CHANNEL_REQ                 = (byte)0x42;
    public static final byte UPDATE_CHANNEL_RES                 = (byte)0x42;
    public static final byte UPDATE_CHANNEL_NOT                 = (byte)0x42;
    public static final byte DELETE_CHANNEL_REQ                 = (byte)0x43;
    public static final byte DELETE_CHANNEL_RES                 = (byte)0x43;
    public static final byte DELETE_CHANNEL_NOT                 = (byte)0x43;
    public static final byte LOCK_CHANNEL_REQ                   = (byte)0x61;
    public static final byte LOCK_CHANNEL_RES                   = (byte)0x61;
    public static final byte LOCK_CHANNEL_NOT                   = (byte)0x61;
    public static final byte UNLOCK_CHANNEL_REQ	                = (byte)0x62;
    public static final byte UNLOCK_CHANNEL_RES	                = (byte)0x62;
    public static final byte UNLOCK_CHANNEL_NOT	                = (byte)0x62;
    public static final byte CALL_FUNC_TO_CHANNEL_REQ	        = (byte)0x7f;
    public static final byte CALL_FUNC_TO_CHANNEL_RES	        = (byte)0x7f;
    public static final byte CALL_FUNC_TO_CHANNEL_NOT	        = (byte)0x7f;
    public static final byte SEND_MESSAGE_TO_CHANNEL_REQ	    = (byte)0x71;
    public static final byte SEND_MESSAGE_TO_CHANNEL_RES	    = (byte)0x71;
    public static final byte SEND_MESSAGE_TO_CHANNEL_NOT	    = (byte)0x71;
    public static final byte SEND_ALERT_TO_CHANNEL_REQ	        = (byte)0x7c;
    public static final byte SEND_ALERT_TO_CHANNEL_RES	        = (byte)0x7c;
    public static final byte SEND_ALERT_TO_CHANNEL_NOT	        = (byte)0x7c;
    public static final byte ACK_ALERT_TO_CHANNEL_REQ	        = (byte)0x7d;
    public static final byte ACK_ALERT_TO_CHANNEL_RES	        = (byte)0x7d;
    public static final byte ACK_ALERT_TO_CHANNEL_NOT	        = (byte) 0x7d;

    public static final byte SEND_ALERT_TO_CUSTOMER_REQ	        = (byte)0x7a;
    public static final byte SEND_ALERT_TO_CUSTOMER_RES	        = (byte)0x7a;
    public static final byte SEND_ALERT_TO_CUSTOMER_NOT	        = (byte)0x7a;
    public static final byte ACK_ALERT_TO_CUSTOMER_REQ	        = (byte)0x7b;
    public static final byte ACK_ALERT_TO_CUSTOMER_RES	        = (byte)0x7b;
    public static final byte ACK_ALERT_TO_CUSTOMER_NOT	        = (byte)0x7b;

    public static final byte SEND_ALERT_TO_USER_REQ	            = (byte)0x79;
    public static final byte SEND_ALERT_TO_USER_RES	            = (byte)0x79;
    public static final byte SEND_ALERT_TO_USER_NOT	            = (byte)0x79;
    public static final byte ACK_MESSAGE_TO_USER_REQ	        = (byte)0x73;
    public static final byte ACK_MESSAGE_TO_USER_RES	        = (byte)0x73;
    public static final byte ACK_MESSAGE_TO_USER_NOT	        = (byte)0x73;
    public static final byte SEND_MESSAGE_TO_USER_REQ	        = (byte)0x72;
    public static final byte SEND_MESSAGE_TO_USER_RES	        = (byte)0x72;
    public static final byte SEND_MESSAGE_TO_USER_NOT	        = (byte)0x72;

    //Custom Command
    public static final byte SEND_CUSTOM_MESSAGE_TO_CHANNEL_REQ	= (byte)0xa1;
    public static final byte SEND_CUSTOM_MESSAGE_TO_CHANNEL_RES	= (byte)0xa1;
    public static final byte SEND_CUSTOM_MESSAGE_TO_CHANNEL_NOT	= (byte)0xa1;
    public static final byte ACK_CUSTOM_MESSAGE_TO_USER_REQ	    = (byte)0xa3;
    public static final byte ACK_CUSTOM_MESSAGE_TO_USER_RES	    = (byte)0xa3;
    public static final byte ACK_CUSTOM_MESSAGE_TO_USER_NOT	    = (byte)0xa3;
    public static final byte SEND_CUSTOM_MESSAGE_TO_USER_REQ	= (byte)0xa2;
    public static final byte SEND_CUSTOM_MESSAGE_TO_USER_RES	= (byte)0xa2;
    public static final byte SEND_CUSTOM_MESSAGE_TO_USER_NOT	= (byte)0xa2;
    /**
     * QOS_BIN has the same value, 0xa2, as the SEND_CUSTOM_MESSAGE_TO_USER bytes, so only its
     * position in the frame tells them apart.
     */
    public static final byte QOS_BIN                            = (byte)0xa2;

    public static final byte PRESET_REQ                         = (byte)0xb2;
    public static final byte PRESET_RES                         = (byte)0xb2;
    public static final byte NOTICES_REQ                        = (byte)0xb1;
    public static final byte NOTICES_RES                        = (byte)0xb1;
    public static final byte CHANNEL_LOCATIONS_REQ              = (byte)0xe1;
    public static final byte CHANNEL_LOCATIONS_RES              = (byte)0xe1;

    public static final byte UPDATE_PROVISION_REQ               = (byte)0x25;
    public static final byte UPDATE_PROVISION_RES               = (byte)0x25;
    public static final byte UPDATE_PROVISION_NOT               = (byte)0x25;

    public static final byte SEND_EXTERNAL_MESSAGE_TO_PTT_REQ   = (byte)0XA5;
    public static final byte SEND_EXTERNAL_MESSAGE_TO_PTT_RES   = (byte)0XA5;


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static final byte BULK_BIN = (byte)0xc2;
    /**
     * Binary frame types at offset 0, together with BULK_BIN above. The parsers deliver their
     * whole body as the message, with subcommand 0 and seq 0.
     */
    public static final byte VIDEO_BIN = (byte)0x92;
    public static final byte PTT_BIN = (byte)0x72;
    /**
     * CODEC2_BIN frames use the 9-byte header from makeCodec2Header instead of the 20-byte media
     * header.
     */
    public static final byte CODEC2_BIN = (byte)0x74;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // HTTP commands
    public static final String RESOLVE_VIDEO_REQ = "RESOLVE_VIDEO_REQ";
    /**
     * HTTP command names, matched with equals in requestCommandByHTTP. Any other string sends
     * nothing.
     */
    public static final String ALLOC_VIDEO_REQ = "ALLOC_VIDEO_REQ";
    public static final String PROVISION_REQ = "PROVISION_REQ";

    /**
     * REQUEST_MULTIPART is the type byte of the photo-upload header. Incoming multipart series are
     * detected by a zero body length, not by RESPONSE_MULTIPART. Of the sub-part types, only
     * MULTIPART_IMAGE and MULTIPART_JSON are delivered.
     */
    public static final byte    REQUEST_MULTIPART                           = (byte)0x19;
    public static final byte    RESPONSE_MULTIPART                          = (byte)0x29;
    public static final byte    MULTIPART_IMAGE                             = (byte)0x11;
    public static final byte    MULTIPART_JSON                              = (byte)0x01;


    // Error
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * Error numbers, most of them sharing number and name with the standard HTTP status codes.
     * onTCPError in this class compares against -3 rather than these values.
     */
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int PAYMENT_REQUIRED = 402;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int PRECONDITION_FAILD = 412;
    public static final int PRECONDITION_REQUIRED = 428;
    public static final int UPGRADE_REQUIRED = 426;
    public static final int LOCKED = 423;
    public static final int CHANNEL_NOT_FOUND = 481;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int GATEWAY_TIMEOUT = 504;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int BANDWIDTH_LIMIT_EXCEEDED = 509;

    /**
     * Builds an 8-byte request header followed by the payload. The length field counts the payload
     * plus the four header bytes after the length field. Example: a 10-byte payload gives an
     * 18-byte array with length bytes 0x00 0x0E (14). A null or empty payload gives an 8-byte
     * packet with length 4. Either way, one sequence number is consumed through requesterHeader.
     */
    public static byte[] makeRequesterHeader(byte command, byte[] payload) {
        final byte version = REQUEST_JSON;
        int length;
        byte[] header;
        ByteBuffer packet;

        // Only the low 16 bits of length+4 are written, so the field can describe at most 65531
        // payload bytes.
        if (payload != null && payload.length > 0) {
            length = payload.length;
            packet = ByteBuffer.allocate(length + 8);
            packet.position(0);
            header = requesterHeader(version, length + 4, command);
            packet.put(header);
            packet.put(payload);
            packet.position(0);

        } else {
            packet = ByteBuffer.allocate(8);
            packet.position(0);
            header = requesterHeader(version, 4, command);
            packet.put(header);
            packet.position(0);
        }
        return packet.array();
    }

    /**
     * Writes the current seq big-endian into bytes 6 and 7, then advances the counter. Example:
     * seq 0x0102 gives bytes 0x01 0x02 and leaves seq at 0x0103; seq 0xFFFF gives 0xFF 0xFF and
     * wraps to 0. A caller that needs this header's seq must read seq before calling, as the
     * request methods do with currentSeq.
     */
    private static byte[] requesterHeader(byte version, int length, byte command) {
        int curr = seq;
        byte[] header = new byte[8];
        header[0] = version;
        header[1] = 0x00;
        header[2] = (byte)((length >> 8) & 0xFF);
        header[3] = (byte)(length & 0xFF);
        header[4] = command;
        header[5] = 0x00; //Reserved field
        header[6] = (byte)((curr >> 8) & 0xFF);
        header[7] = (byte)(curr & 0xFF);

        seq = curr + 1;
        if(seq > 0xFFFF){
            seq = 0;
        }
        return header;
    }

    /**
     * Builds a 4-byte sub-part header whose length counts only the body, unlike requesterHeader,
     * which adds 4. A length of 0 marks the end of a multipart series.
     */
    private byte[] multipartHeader(byte version, int length) {
        byte[] header = new byte[4];
        header[0] = version;
        header[1] = 0x00;
        header[2] = (byte)((length >> 8) & 0xFF);
        header[3] = (byte)(length & 0xFF);

        return header;
    }

    /**
     * Lays out a 20-byte media header. Bytes 2–3 hold size+16, the header bytes after the first
     * four plus the body; bodyLength is a separate field at bytes 4–5; syscommand sits at byte 7.
     * Timestamp and callID follow big-endian at bytes 8–15, then connector, voip, the low byte of
     * triID and the service class. Example: size 160 gives length bytes 0x00 0xB0 (176) and a
     * 180-byte array. body must hold at least size bytes, or ByteBuffer.put throws
     * IndexOutOfBoundsException.
     */
    private byte[] makeMediaHeader(byte version,
                                   short bodyLength,
                                   int timeStamp,
                                   byte connectorID,
                                   byte voipID,
                                   int callID,
                                   short triID,
                                   byte serviceClassID,
                                   byte[] body,
                                   int size,
                                   int syscommand) {
        byte[] header = new byte[20];
        header[0] = version;
        header[1] = (byte)0x00; // Reserved
        // Addition binds tighter than the shift, so this is (size+16) >> 8, the same as the line
        // below uses.
        header[2] = (byte)((size+16 >> 8) & 0xFF);
        header[3] = (byte)((size+16) & 0xFF);
        header[4] = (byte)((bodyLength >> 8) & 0xFF);
        header[5] = (byte)(bodyLength & 0xFF);
        header[6] = (byte)0x00; // Reserved
        header[7] = (byte)syscommand;
        header[8] = (byte)((timeStamp >> 24) & 0xFF);
        header[9] = (byte)((timeStamp >> 16) & 0xFF);
        header[10] = (byte)((timeStamp >> 8) & 0xFF);
        header[11] = (byte)(timeStamp & 0xFF);
        header[12] = (byte)((callID >> 24) & 0xFF);
        header[13] = (byte)((callID >> 16) & 0xFF);
        header[14] = (byte)((callID >> 8) & 0xFF);
        header[15] = (byte)(callID & 0xFF);
        header[16] = (byte) connectorID;
        header[17] = voipID;
        header[18] = (byte) triID;
        header[19] = (byte) serviceClassID;

        ByteBuffer mediaHeader = ByteBuffer.allocate(20+ size);
        mediaHeader.position(0);
        mediaHeader.put(header,0,20);
        mediaHeader.put(body,0,size);
        mediaHeader.position(0);

        return mediaHeader.array();
    }

    /**
     * Builds an 8-byte bulk header with length size+4. Bytes 4–6 are zero and only the low byte of
     * callId is kept, at byte 7. Example: size 1000 gives 0x03 0xEC and a 1008-byte array, and
     * callId 0x1FF is written as 0xFF.
     */
    private byte[] makeBulkHeader(byte type, int callId, byte[] body, int size) {
        byte[] header = new byte[8];
        header[0] = type;
        header[1] = (byte)0x00; // Reserved
        header[2] = (byte)(((size + 4) >> 8) & 0xFF);
        header[3] = (byte)((size + 4) & 0xFF);
        header[4] = (byte)0; // Reserved
        header[5] = (byte)0;
        header[6] = (byte)0;
        header[7] = (byte)callId;

        ByteBuffer bulkHeader = ByteBuffer.allocate(8+ size);
        bulkHeader.position(0);
        bulkHeader.put(header,0,8);
        bulkHeader.put(body,0,size);

        return bulkHeader.array();
    }

    /**
     * Builds a 9-byte header with length size+5 (four timestamp bytes plus one packed byte). Byte
     * 8 puts the low nibble of callId in the high half and the low nibble of serviceId in the low
     * half. Example: callId 3 with serviceId 2 gives 0x32, and callId 0x13 also gives high nibble
     * 3.
     */
    private byte[] makeCodec2Header(int timeStamp, int callId, short serviceId, byte[] body, int size) {
        byte[] header = new byte[9];
        header[0] = CODEC2_BIN;
        header[1] = (byte)0x00; // Reserved
        header[2] = (byte)(((size + 5) >> 8) & 0xFF);
        header[3] = (byte)((size + 5) & 0xFF);
        header[4] = (byte)((timeStamp >> 24) & 0xFF);
        header[5] = (byte)((timeStamp >> 16) & 0xFF);
        header[6] = (byte)((timeStamp >> 8) & 0xFF);
        header[7] = (byte)(timeStamp & 0xFF);
        header[8] = (byte)(((callId << 4) & 0xF0) | (serviceId & 0xF));

        ByteBuffer codec2Header = ByteBuffer.allocate(9+ size);
        codec2Header.position(0);
        codec2Header.put(header,0,9);
        codec2Header.put(body,0,size);
        codec2Header.position(0);

        return codec2Header.array();
    }

    /**
     * Appends a chunk to the connection's buffer and delivers every complete frame, leaving any
     * partial frame at index 0 for the next call. The method is synchronized on the controller, so
     * audio, video and video-share parsing never interleave, and the delegate runs while that lock
     * is held.
     */
    private synchronized void parseTCPMediaControlPacket(ByteBuffer data, byte[] packet, int length, TCPClient client) {
        byte cmd;
        int dataLength;
        byte subCmd;
        boolean status;

        // Appending relies on position being 0 between calls: the new limit is the old limit plus
        // length, and writing starts at the old limit. Example: 6 buffered bytes plus an 8-byte
        // chunk give limit 14, with the chunk written to 6..13. A limit beyond capacity (100 KiB
        // for audio and video, 1024*1000 bytes for video share) makes limit() throw
        // IllegalArgumentException.
        int saveLimit = data.limit();
        data.limit(data.limit() + data.position() + length);
        data.position(saveLimit);
        data.put(packet, 0, length);

        int receivedLength = data.limit();
        data.position(0);

        // Each frame header is type, reserved, then a 2-byte big-endian body length. Example: 0x21
        // 0x00 0x00 0x0A says 10 body bytes follow.
        while (receivedLength >= 4) {
            data.get(basic_header);
            cmd = basic_header[0];
            dataLength = ((((int)(basic_header[2] & 0xFF))<<8) + (basic_header[3] & 0xFF));

            // The frame is incomplete, so rewind and let the next chunk reread the header. The
            // partial bytes already start at index 0 because earlier frames were compacted away.
            if (receivedLength < dataLength + 4) {
                data.position(0);
                break;
            }

            // In a response, the first four body bytes are subcommand, status byte and 2-byte seq;
            // the rest is the message. status is false only when the status byte is 0x46, and a
            // zero body length gives a null message.
            if (cmd == (byte)0x21) { // RESPONSE_JSON
                data.get(response_header);
                subCmd = response_header[0];
                status = response_header[1] != (byte)0x46;
                int seq = ((((int)(response_header[2] & 0xFF))<<8) + (response_header[3] & 0xFF));

                byte[] message = null;
                if (dataLength != 0)  {
                    message = new byte[dataLength-4];
                    data.get(message);
                }

                // compact moves the unread bytes to the start and flip makes [0, remaining)
                // readable from position 0. The next header therefore always sits at index 0, and
                // receivedLength equals the bytes left.
                data.compact();
                data.flip();

                receivedLength=data.limit();

                delegate.onPTTMessages((int) cmd, (int) subCmd, status, message, true, seq, client, false);

            } else if (cmd == (byte)0x51) { // NOTIFICATION_JSON
                data.get(response_header);
                subCmd = response_header[0];

                byte[] message = null;
                if (dataLength != 0) {
                    message = new byte[dataLength-4];
                    data.get(message);
                }

                data.compact();
                data.flip();

                receivedLength=data.limit();

                // Notifications whose subcommand is VIDEO_BIN are consumed but never delivered.
                if (subCmd != VIDEO_BIN) {
                    delegate.onPTTMessages((int) cmd, (int) subCmd, true, message, true, seq, client, false);
                }
            } else if (cmd == PTT_BIN || cmd == VIDEO_BIN || cmd == CODEC2_BIN) { // binary data
                // Binary frames have no sub-header, so the whole body is the message and
                // subcommand and seq are sent as 0.
                byte[] message = new byte[dataLength];
                data.get(message);

                delegate.onPTTMessages((int)cmd, 0, true, message, true, 0, client, false);

                data.compact();
                data.flip();

                receivedLength=data.limit();
            } else if (cmd == BULK_BIN) {
                byte[] message = new byte[dataLength];
                data.get(message);

                delegate.onPTTMessages((int) cmd, 0, true, message, true, 0, client, false);

                data.compact();
                data.flip();

                receivedLength=data.limit();
            } else {
                // Frames of any other type are consumed and dropped so that parsing continues with
                // the next frame.
                byte[] message = new byte[dataLength];
                data.get(message);

                data.compact();
                data.flip();

                receivedLength=data.limit();
            }
        }
    }

    /**
     * Each datagram holds exactly one frame, so nothing is buffered. Datagrams shorter than 4
     * bytes, longer than the array, or shorter than their header claims are dropped. Only
     * RESPONSE_JSON, NOTIFICATION_JSON and the three media binary types are handled; BULK_BIN and
     * everything else is ignored. Every delivery is flagged isUDP, and responses here always
     * report status true.
     */
    private synchronized void parseUDPMediaControlPacket(byte[] data, int length, TCPClient client) {
        if (data == null || length < 4 || length > data.length) {
            return;
        }
        byte cmd = data[0];
        int dataLength = ((((int)(data[2] & 0xFF))<<8) + (data[3] & 0xFF));

        if (dataLength + 4 > length) {
            return;
        }

        if (cmd == RESPONSE_JSON) {
            // JSON frames need 8 bytes for the sub-header. A body length of 1–3 is rejected
            // because the message length, dataLength-4, would be negative.
            if (length < 8 || (dataLength != 0 && dataLength < 4)) {
                return;
            }
            byte subCmd = data[4];
            int seq = ((((int)(data[6] & 0xFF))<<8) + (data[7] & 0xFF));
            // Drops a JSON frame that repeats the seq of the previous JSON frame from any UDP or
            // multicast source. Only the immediately preceding seq is remembered, so a repeat
            // separated by another seq gets through.
            if (lastUDPSeq == seq) {
                return;
            } else {
                lastUDPSeq = seq;
            }

            byte[] message = null;
            if (dataLength != 0)  {
                // Example: a 20-byte datagram with dataLength 16 yields a 12-byte message copied
                // from offset 8.
                message = new byte[dataLength-4];
                System.arraycopy(data, 8, message, 0, message.length);
            }

            delegate.onPTTMessages((int) cmd, (int) subCmd, true, message, true, seq, client, true);

        } else if (cmd == NOTIFICATION_JSON) { // NOTIFICATION_JSON
            if (length < 8 || (dataLength != 0 && dataLength < 4)) {
                return;
            }
            byte subCmd = data[4];
            int seq = ((((int)(data[6] & 0xFF))<<8) + (data[7] & 0xFF));
            if (lastUDPSeq == seq) {
                return;
            } else {
                lastUDPSeq = seq;
            }

            byte[] message = null;
            if (dataLength != 0) {
                message = new byte[dataLength-4];
                System.arraycopy(data, 8, message, 0, message.length);
            }

            if (subCmd != VIDEO_BIN) {
                delegate.onPTTMessages((int) cmd, (int) subCmd, true, message, true, seq, client, true);
            }

        } else if (cmd == PTT_BIN || cmd == VIDEO_BIN || cmd == CODEC2_BIN) { // binary data
            // A binary body starts right after the 4-byte header and is copied whole.
            byte[] message = new byte[dataLength];
            System.arraycopy(data, 4, message, 0, message.length);

            delegate.onPTTMessages((int) cmd, 0, true, message, true, 0, client, true);
        }
    }

    /**
     * Turns CONNECT and DISCONNECT into calls on the client and ignores other codes. It returns 0
     * in every case, which is why serverSessionConnect always reports true.
     */
    private int sendMessage(int message, TCPClient client) {
        switch (message) {
            case CONNECT:
                client.connect();
                break;
            case DISCONNECT:
                client.disconnect();
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * UDP counterpart of the overload above, with the same mapping and the same constant result of
     * 0.
     */
    private int sendMessage(int message, UDPClient client) {
        switch (message) {
            case CONNECT:
                client.connect();
                break;
            case DISCONNECT:
                client.disconnect();
                break;
            default:
                break;
        }
        return 0;
    }

    public void cancelHTTP() {

        if (_httpClient != null) {
            _httpClient.cancel();
        }
    }

    /**
     * After this, requestCommandByAudio and sendAudioPTT use TCP until the next datagram reaches
     * onUDPDataReceived and sets _activeUDP again.
     */
    public void disableUDP() {
        _udpAudioMediaClient.disconnect();
        _activeUDP = false;
    }

    /**
     * Each fixed TCP client is sent DISCONNECT only if it is not already flagged as requested, so
     * repeated calls do not reissue it. The UDP audio and video clients are disconnected under
     * their TCP client's guard. The reason is stored on the control client only. All dynamic
     * clients and multicast clients are then disconnected, their maps cleared and the locks
     * released. Always returns 0.
     */
    public int disconnect(int reason) {
        LogHelper.p(reason, "disconnect start reason : ", TAG);

        if (!_tcpControlClient.isRequestedDisconnect()) {
            // requestCommandByTCP sets this same flag when it sends DISCONNECT_REQ, in which case
            // this block skips a second DISCONNECT.
            _tcpControlClient.setIsRequestedDisconnect(true);
            _tcpControlClient.setReason(reason);
            sendMessage(DISCONNECT, _tcpControlClient);
        }

        if (!_tcpAudioMediaClient.isRequestedDisconnect()) {
            _tcpAudioMediaClient.setIsRequestedDisconnect(true);
            sendMessage(DISCONNECT, _tcpAudioMediaClient);
            _udpAudioMediaClient.disconnect();
        }

        if (!_tcpVideoMediaClient.isRequestedDisconnect()) {
            _tcpVideoMediaClient.setIsRequestedDisconnect(true);
            sendMessage(DISCONNECT, _tcpVideoMediaClient);
            _udpVideoMediaClient.disconnect();
        }
        if (_tcpVideoShareClients != null) {
            for (TCPClient value : _tcpVideoShareClients.values()) {
                sendMessage(DISCONNECT, value);
            }
            // Once the map is cleared, a later onTCPDisConnected from one of these clients no
            // longer matches the video-share branch.
            _tcpVideoShareClients.clear();
            _receivedVideoShareDatas.clear();
        }

        if (_tcpFileShareClients != null) {
            for (TCPClient value : _tcpFileShareClients.values()) {
                sendMessage(DISCONNECT, value);
            }
            _tcpFileShareClients.clear();
        }

        if (_tcpUploadClients != null) {
            for (TCPClient value : _tcpUploadClients.values()) {
                sendMessage(DISCONNECT, value);
            }
            _tcpUploadClients.clear();
        }

        if (_multicastPosrts != null) {
            for (MulticastClient value : _multicastPosrts.values()) {
                value.disconnect();
            }
            _multicastPosrts.clear();
        }
        // Locks are released only after every multicast client has been closed and the map
        // emptied.
        releaseMulticastLocks();

        return 0;
    }

    /**
     * Only asks the client to disconnect. Its map and buffer entries are removed when
     * onTCPDisConnected reports the disconnect. A null client is ignored, and the result is always
     * 0.
     */
    public int disconnectVideoShare(TCPClient client) {
        if (client != null) {
            sendMessage(DISCONNECT, client);
        }
        return 0;
    }

    public String getProvisionServerUri() {
        return provisionServerUri;
    }

    /**
     * The certificate is stored on the control client; requestCommandByHTTP passes it on to
     * HTTPClient.execute.
     */
    public String getRootCACertificate() {
        return _tcpControlClient.getRootCACertificate();
    }

    /**
     * Every request method stores its JSON, or null, under the seq written into that request's
     * header. This class never removes entries, so a key reused after the counter wraps replaces
     * the older entry. The getter returns the live map, not a copy.
     */
    private Map<Integer, JSONObject> _sequneceMap = new HashMap<Integer, JSONObject>();
    public Map<Integer, JSONObject> getSequneceMap() {
        return _sequneceMap;
    }

    /**
     * Reflects only the control connection, not the media connections.
     */
    public boolean isServerSessionConnected() {
        return _tcpControlClient.isConnected();
    }

    /**
     * The first time it runs (while wifiLock is null), it acquires a high-performance Wi-Fi lock
     * and a multicast lock. It then opens two clients, on port and port+1: port 5004, for example,
     * opens 5004 and 5005. If no WifiManager is available, no locks are taken but the clients are
     * still opened. Always returns true.
     */
    public boolean multicastMediaSessionConnect(String address, int port) {

        if (wifiLock == null) {
            WifiManager wm = (WifiManager)
                    context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "NetworkController");
                multicastLock = wm.createMulticastLock(TAG);
                // The lock is reference-counted with a single acquire per creation, which the
                // single release in releaseMulticastLocks balances.
                multicastLock.setReferenceCounted(true);

                wifiLock.acquire();
                multicastLock.acquire();
            }
        }

        MulticastClient multicast = new MulticastClient(context);
        multicast.setDelegate(this);
        multicast.address = address;
        multicast.port = port;
        multicast.connect();
        _multicastPosrts.put(port, multicast);


        MulticastClient multicast2 = new MulticastClient(context);
        multicast2.setDelegate(this);
        multicast2.address = address;
        multicast2.port = port + 1;
        multicast2.connect();
        _multicastPosrts.put(port + 1, multicast2);

        return true;
    }

    public boolean multicastMediaSessionDisconnect(int port) {

        // Takes the same base port used to connect and removes both port and port+1. Locks are
        // released once no multicast client remains. Returns true even when nothing matched.
        MulticastClient multicast = _multicastPosrts.get(port);
        if (multicast != null) {
            multicast.disconnect();
            _multicastPosrts.remove(port);
        }

        MulticastClient multicast2 = _multicastPosrts.get(port + 1);
        if (multicast2 != null) {
            multicast2.disconnect();
            _multicastPosrts.remove(port + 1);
        }

        if (_multicastPosrts.isEmpty()) {
            releaseMulticastLocks();
        }

        return true;
    }

    /**
     * The isHeld checks stop the code from releasing a lock that is not held. Setting the fields
     * to null lets the next multicastMediaSessionConnect create and acquire fresh locks.
     */
    private void releaseMulticastLocks() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        multicastLock = null;
        wifiLock = null;
    }


    ///////////////////////////////////// multicast delegate /////////////////////////////////////

    @Override
    public void onMulticastConnected(MulticastClient client) {
        DLog.log(TAG, "onMulticastConnected ========================> ");
    }

    @Override
    public void onMulticastDataReceived(MulticastClient client, byte[] packet, int length) {
        // Multicast datagrams go through the same parser as unicast UDP, are attributed to the
        // audio TCP client, and share lastUDPSeq with the UDP path.
        parseUDPMediaControlPacket(packet, length, _tcpAudioMediaClient);
    }

    /**
     * Multicast errors and disconnects are not passed on to the delegate.
     */
    @Override
    public void onMulticastError(MulticastClient client, int ex, String message) {

    }

    @Override
    public void onMulticastDisConnected(MulticastClient client, boolean requestedDisconnect) {

    }

    ///////////////////////////////////// TCP delegate /////////////////////////////////////


    @Override
    public void onTCPConnected(TCPClient client) {

        // Each connection gets a fresh empty buffer (limit 0, position 0), which is the starting
        // state the parsers need for appending. _isParsingMultiparts is reset on every connection,
        // although only the control parser uses it.
        if (client == _tcpAudioMediaClient) {

            _isParsingMultiparts = false;
            _receivedAudioData = ByteBuffer.allocate(1024*100);
            _receivedAudioData.limit(0);
            _receivedAudioData.position(0);

            delegate.onTCPMediaSessionConnected("A", client);

        } else if (client == _tcpVideoMediaClient) {

            _isParsingMultiparts = false;
            _receivedVideoData = ByteBuffer.allocate(1024*100);
            _receivedVideoData.limit(0);
            _receivedVideoData.position(0);

            delegate.onTCPMediaSessionConnected("V", client);

        } else if (_tcpVideoShareClients.get(client.getIdentifier()) != null) {
            _isParsingMultiparts = false;
            ByteBuffer _receivedVideoShareData = ByteBuffer.allocate(1024*1000);
            _receivedVideoShareData.limit(0);
            _receivedVideoShareData.position(0);
            _receivedVideoShareDatas.put(client, _receivedVideoShareData);
            delegate.onTCPMediaSessionConnected("VS", client);

        } else {
            // Any other client reaching this point is the control client, since FS and US clients
            // report to the caller's delegate instead. The control buffer holds 200 KiB.
            _isParsingMultiparts = false;
            _receivedData = ByteBuffer.allocate(1024*200);
            _receivedData.limit(0);
            _receivedData.position(0);

            delegate.onServerSessionConnected(client);
        }
    }

    @Override
    public void onTCPDataReceived(TCPClient client, byte[] packet, int length) {

        // The control stream is parsed inline, with multipart support. Media streams go to
        // parseTCPMediaControlPacket with their own buffers, and data from unrecognised clients is
        // ignored.
        if (client == _tcpControlClient) {
            byte cmd;
            int responsSeq;
            boolean status;
            int dataLength;
            int _responseLenth;
            byte multiCmd;



            // Position is set to the old limit explicitly, so appending works whatever position an
            // earlier early return left behind. A new limit past the 200 KiB capacity throws
            // IllegalArgumentException.
            _receivedData.position(_receivedData.limit());
            _receivedData.limit(_receivedData.limit() + length);
            _receivedData.put(packet, 0, length);

            _responseLenth = _receivedData.limit();
            // Parsing always restarts at index 0, because every consumed frame was compacted away
            // and the unread bytes begin there.
            _receivedData.position(0);

            while (_responseLenth >= 4) {
                // cmd, reserved, length(2bytes)
                if (_isParsingMultiparts) {

                    while(_responseLenth >= 4) {
                        _receivedData.get(multipart_header);
                        multiCmd = multipart_header[0];
                        dataLength = ((((int)(multipart_header[2] & 0xFF))<<8) + (multipart_header[3] & 0xFF));

                        // A zero-length sub-part ends the series. It triggers a final callback
                        // with a null message and isWhole true, carrying the stored command and
                        // seq; the first argument is the end marker's type byte.
                        if (dataLength == 0) {
                            _isParsingMultiparts = false;
                            _receivedData.compact();
                            _receivedData.flip();
                            _responseLenth=_receivedData.limit();

                            if (delegate != null) {
                                delegate.onPTTMessages(multiCmd, _lastMultiPartCommand, true, null, true, _lastMultiPartSeq, client, false);
                            }

                            break;
                        }

                        // The sub-part is incomplete, so return with the flag still set. The next
                        // chunk restarts at index 0, where this sub-header still sits because
                        // earlier parts were compacted away.
                        if ((dataLength+4) > _responseLenth) {
                            // 데이터 패킷이 조금 남는데 우선 기다린다. 나머지 패킷이 들어오도록 한다.
                            return;
                        }

                        // JSON and image parts are delivered one at a time with isWhole false; the
                        // delegate joins them using the stored seq.
                        if (multiCmd == MULTIPART_JSON || multiCmd == MULTIPART_IMAGE) {
                            byte[] message = new byte[dataLength];
                            _receivedData.get(message);

                            _receivedData.compact();
                            _receivedData.flip();

                            _responseLenth=_receivedData.limit();

                            if (delegate != null) {
                                delegate.onPTTMessages(multiCmd, _lastMultiPartCommand, true, message, false, _lastMultiPartSeq, client, false);
                            }
                        }
                    } // end while

                    return;
                } // end if

                // Frame header: type, reserved, and a 2-byte big-endian body length.
                _receivedData.get(basic_header);

                cmd = basic_header[0];
                dataLength = ((((int)(basic_header[2] & 0xFF))<<8) + (basic_header[3] & 0xFF));

                if ((dataLength+4) > _responseLenth) {
                    // 데이터 패킷이 조금 남는데 우선 기다린다. 나머지 패킷이 들어오도록 한다.
                    return;
                }

                // A zero body length opens a multipart series whatever the type byte; the next
                // four bytes give subcommand, status and seq, which are kept for all parts.
                // Example: 0x29 00 00 00, then 0x21 00 00 07, then 0x01 00 00 03 plus 3 bytes,
                // then 0x01 00 00 00. This yields a 3-byte part callback with isWhole false, then
                // a null-message callback with isWhole true, both with subcommand 0x21 and seq 7.
                if (dataLength == 0) {
                    //multipart기 공통부분이 있기때문에 처리 한다다.
                    _receivedData.get(response_header);

                    multiCmd = response_header[0];
                    status = response_header[1] != (byte)0x46;
                    responsSeq = ((((int)(response_header[2] & 0xFF))<<8) + (response_header[3] & 0xFF));

                    _lastMultiPartCommand = multiCmd;
                    _lastMultiPartSeq = responsSeq;
                    _isParsingMultiparts = true;

                    _receivedData.compact();
                    _receivedData.flip();
                    _responseLenth=_receivedData.limit();

                    // Same loop as the resume branch. If the buffer runs out mid-series, the flag
                    // stays true and the next chunk resumes there.
                    while(_responseLenth >= 4) {
                        _receivedData.get(multipart_header);
                        multiCmd = multipart_header[0];
                        dataLength = ((((int)(multipart_header[2] & 0xFF))<<8) + (multipart_header[3] & 0xFF));

                        if (dataLength == 0) {
                            _isParsingMultiparts = false;
                            _receivedData.compact();
                            _receivedData.flip();
                            _responseLenth=_receivedData.limit();

                            if (delegate != null) {
                                delegate.onPTTMessages(multiCmd, _lastMultiPartCommand, true, null, true, _lastMultiPartSeq, client, false);
                            }

                            break;
                        }

                        if ((dataLength+4) > _responseLenth) {
                            // 데이터 패킷이 조금 남는데 우선 기다린다. 나머지 패킷이 들어오도록 한다.
                            return;
                        }

                        if (multiCmd == MULTIPART_JSON || multiCmd == MULTIPART_IMAGE) {
                            byte[] message = new byte[dataLength];
                            _receivedData.get(message);

                            _receivedData.compact();
                            _receivedData.flip();

                            _responseLenth=_receivedData.limit();
                            if (delegate != null) {
                                delegate.onPTTMessages(multiCmd, _lastMultiPartCommand, true, message, false, _lastMultiPartSeq, client, false);
                            }
                        }
                    }
                } else if (cmd == RESPONSE_JSON) {
                    // status is false only when the status byte is 0x46, and the message is the
                    // body minus its 4-byte sub-header. Example: 0x21 00 00 0A, then 0x11 00 00
                    // 05, then 6 bytes, gives subcommand 0x11, seq 5 and a 6-byte message. That
                    // seq is the key the request stored in the sequence map.
                    _receivedData.get(response_header);

                    multiCmd = response_header[0];
                    status = response_header[1] != (byte)0x46;
                    responsSeq = ((((int)(response_header[2] & 0xFF))<<8) + (response_header[3] & 0xFF));

                    byte[] message = null;
                    if (dataLength != 0) {
                        message = new byte[dataLength-4];
                        _receivedData.get(message);
                    }

                    _receivedData.compact();
                    _receivedData.flip();
                    _responseLenth=_receivedData.limit();

                    delegate.onPTTMessages(cmd, multiCmd, status, message, true, responsSeq, client, false);

                } else if (cmd == NOTIFICATION_JSON) {
                    // Notifications always report status true.
                    _receivedData.get(response_header);
                    multiCmd = response_header[0];

                    byte[] message = null;
                    if (dataLength != 0) {
                        message = new byte[dataLength - 4];
                        _receivedData.get(message);
                    }

                    _receivedData.compact();
                    _receivedData.flip();

                    _responseLenth=_receivedData.limit();

                    // Reading seq after compaction is still correct, because compact does not
                    // touch the separate scratch array.
                    responsSeq = ((((int)(response_header[2] & 0xFF))<<8) + (response_header[3] & 0xFF));
                    delegate.onPTTMessages(cmd, multiCmd, true, message, true, responsSeq, client, false);

                }  else if (cmd == PTT_BIN) {
                    // PTT_BIN and CODEC2_BIN bodies are delivered whole, and an empty body gives a
                    // null message. VIDEO_BIN and BULK_BIN have no branch on the control path.
                    byte[] message = null;
                    if (dataLength != 0) {
                        message = new byte[dataLength];
                        _receivedData.get(message);
                    }

                    _receivedData.compact();
                    _receivedData.flip();
                    _responseLenth=_receivedData.limit();

                    delegate.onPTTMessages(cmd, 0, true, message, true, 0, client, false);

                }  else if (cmd == CODEC2_BIN) {
                    byte[] message = null;
                    if (dataLength != 0) {
                        message = new byte[dataLength];
                        _receivedData.get(message);
                    }

                    _receivedData.compact();
                    _receivedData.flip();
                    _responseLenth=_receivedData.limit();

                    delegate.onPTTMessages(cmd, 0, true, message, true, 0, client, false);
                }
            }
        } else if (client == _tcpAudioMediaClient) {
            // Audio and video media each parse into their own buffer, so partial frames from the
            // two streams never mix.
            parseTCPMediaControlPacket(_receivedAudioData, packet, length, client);
        } else if (client == _tcpVideoMediaClient) {
            parseTCPMediaControlPacket(_receivedVideoData, packet, length, client);
        }

        else if (_tcpVideoShareClients.get(client.getIdentifier()) != null) {
            // The buffer is looked up by client object, while membership was checked by
            // identifier.
            ByteBuffer receivedVideoShareData = _receivedVideoShareDatas.get(client);
            parseTCPMediaControlPacket(receivedVideoShareData, packet, length, client);
        }
    }

    @Override
    public void onTCPDisConnected(TCPClient client, boolean requestedDisconnect) {
        // FS and US clients never reach this method. Removing the video-share entries here frees
        // the identifier for a new connection.
        if (client == _tcpAudioMediaClient) {
            delegate.onTCPMediaSessionDisConnected("A", client);
        } else if (client == _tcpVideoMediaClient) {
            delegate.onTCPMediaSessionDisConnected("V", client);
        } else if (_tcpVideoShareClients.get(client.getIdentifier()) != null) {
            delegate.onTCPMediaSessionDisConnected("VS", client);
            _tcpVideoShareClients.remove(client.getIdentifier());
            _receivedVideoShareDatas.remove(client);
        } else if (_tcpControlClient == client) {
            delegate.onServerSessionDisConnected(client, requestedDisconnect);
        }
    }

    @Override
    public void onTCPError(TCPClient client, int ex, String message) {
        // Control-connection errors are always forwarded. Media and video-share errors are
        // forwarded only for code -3 and dropped otherwise.
        if (client == _tcpControlClient) {
            delegate.onPTTServerError(ex, message, client);
        } else if (client == _tcpAudioMediaClient || client == _tcpVideoMediaClient || _tcpVideoShareClients.get(client.getIdentifier()) != null) {
            if (ex == -3) {
                delegate.onPTTServerError(ex, message, client);
            }
        }
    }

    ///////////////////////////////////// UDP delegate /////////////////////////////////////

    @Override
    public void onUDPConnected(UDPClient client) {

        DLog.log(TAG, "onUDPConnected ========================> ");
        // Forwards whatever media type the UDP client reports, together with the client.
        delegate.onUDPMediaSessionConnected(client.getMediaType(), client);
    }

    /**
     * Seq of the last JSON frame seen from any datagram source; starts at 0.
     */
    int lastUDPSeq = 0;
    @Override
    public void onUDPDataReceived(UDPClient client, byte[] packet, int length) {

        // The first datagram from any UDP client switches audio to UDP. Every datagram is parsed
        // with the audio TCP client as the reported source.
        if (!_activeUDP) {
            _activeUDP = true;
        }

        parseUDPMediaControlPacket(packet, length, _tcpAudioMediaClient);
    }

    /**
     * UDP errors and disconnects are not passed on to the delegate.
     */
    @Override
    public void onUDPError(UDPClient client, int ex, String message) {

    }

    @Override
    public void onUDPDisConnected(UDPClient client, boolean requestedDisconnect) {

    }

    ///////////////////////////////////////////////////////////////////////////


    public int requestCommandByAudio(byte cmd, JSONObject json) {

        // Uses UDP only when the UDP audio client is connected and has received data since the
        // last reset; otherwise TCP audio. Returns the request's seq, or -1 when the chosen client
        // is not connected.
        if (_udpAudioMediaClient.isConnected() && _activeUDP) {
            return requestCommandByUDPAudio(cmd, json);
        } else {
            return requestCommandByTCPAudio(cmd, json);
        }
    }

    /**
     * Builds a fresh HTTPClient that forwards its result to handler, then POSTs json to a path
     * under provisionServerUri chosen by command and isDeviceUser. Only the PROVISION_REQ branch
     * catches exceptions from execute; it reports them to handler with code -1 and the exception's
     * message, while the other branches let exceptions propagate. An unrecognised command sends
     * nothing and never calls handler. Always returns 0.
     */
    public int requestCommandByHTTP(boolean isDeviceUser, String httpCommand, JSONObject json, final HttpResponseBlock handler) {

        PTTController.getInstance(context).writeLog("SYS", "Controller,requestCommandByHTTP," + httpCommand + "," +
                provisionServerUri + ",isNetworkAvailable:" + isNetworkAvailable(context));

        if (httpCommand.equals(PROVISION_REQ)) {
            _httpClient = new HTTPClient() {
                @Override
                public void onResponse(boolean success, int ex, String message, String responseString) {
                    handler.onResponse(success, ex, message, responseString);
                }
            };
            _httpClient.urlRequest = provisionServerUri + (isDeviceUser ? "/pv/provisionDeviceUser" : "/pv/provisionUser");
            _httpClient.method = "POST";
            _httpClient.body = json;

            try {
                _httpClient.execute(getRootCACertificate(),context);
            } catch (Exception ex) {
                PTTController.getInstance(context).writeLog("SYS", "Controller,requestCommandByHTTP," + httpCommand + ",e:"
                        + ex.getMessage());
                handler.onResponse(true, -1, ex.getMessage(), null);
            }
        } else if (httpCommand.equals(ALLOC_VIDEO_REQ)) {
            _httpClient = new HTTPClient() {
                @Override
                public void onResponse(boolean success, int ex, String message, String responseString) {
                    handler.onResponse(success, ex, message, responseString);
                }
            };
            _httpClient.urlRequest = provisionServerUri + (isDeviceUser ? "/pv/getVideoServerForDeviceUser" : "/pv/getVideoServer");
            _httpClient.method = "POST";
            _httpClient.body = json;

            _httpClient.execute(getRootCACertificate(),context);
        } else if (httpCommand.equals(RESOLVE_VIDEO_REQ)) {
            _httpClient = new HTTPClient() {
                @Override
                public void onResponse(boolean success, int ex, String message, String responseString) {
                    handler.onResponse(success, ex, message, responseString);
                }
            };
            _httpClient.urlRequest = provisionServerUri + "/pv/resolveVideoServer";
            _httpClient.method = "POST";
            _httpClient.body = json;

            _httpClient.execute(getRootCACertificate(),context);
        }

        return 0;
    }

    public int requestCommandByTCP(byte cmd, JSONObject json) {

        // When the control connection is down, this returns -1 without consuming a seq or
        // recording anything.
        if (!_tcpControlClient.isConnected()) {
            PTTController.getInstance().writeLog("NET", "Controller,requestCommandByTCP,command:" +(int)cmd + ",_tcpControlClient.disconnected");
            return -1;
        }

        // The JSON is recorded before makeRequesterHeader advances the counter, so the map key,
        // the seq in the header and the returned value are all the same number.
        if (json != null) {
            _sequneceMap.put(seq, json);
        } else {
            _sequneceMap.put(seq, null);
        }

        String requestString = "";
        if (json != null) {
            requestString = json.toString();
        }

        int currentSeq = seq;
        // getBytes uses the platform default charset, which is UTF-8 on Android. The encoded body
        // must fit the 16-bit length field (65531 bytes).
        byte[] packet = makeRequesterHeader(cmd, requestString.getBytes());
        _tcpControlClient.appendPacket(packet);

        // Sets the same requested-disconnect flag that disconnect() checks, so a later
        // disconnect() skips sending DISCONNECT to the control client again.
        if(cmd == DISCONNECT_REQ) {
            _tcpControlClient.setIsRequestedDisconnect(true);
        }
        return currentSeq;
    }

    /**
     * Same steps as requestCommandByTCP, on the audio media connection. All request methods share
     * one counter and one map, so seqs are distinct across connections until the counter wraps.
     */
    public int requestCommandByTCPAudio(byte cmd, JSONObject json) {

        if (!_tcpAudioMediaClient.isConnected()) {
            PTTController.getInstance().writeLog("NET", "Controller,requestCommandByTCPAudio,command:" +(int)cmd + ",_tcpAudioMediaClient.disconnected");

            return -1;
        }

        if (json != null) {
            _sequneceMap.put(seq, json);

        } else {
            _sequneceMap.put(seq, null);
        }

        String requestString = "";
        if (json != null) {
            requestString = json.toString();

        }
        int currentSeq = seq;
        byte[] packet = makeRequesterHeader(cmd, requestString.getBytes());

        _tcpAudioMediaClient.appendPacket(packet);

        return currentSeq;
    }

    /**
     * Same steps as requestCommandByTCP, on the video media connection.
     */
    public int requestCommandByTCPVideo(byte cmd, JSONObject json) {

        if (!_tcpVideoMediaClient.isConnected()) {
            PTTController.getInstance().writeLog("NET", "Controller,requestCommandByTCPVideo,command:" +(int)cmd + ",_tcpVideoMediaClient.disconnected");
            return -1;
        }

        if (json != null) {
            _sequneceMap.put(seq, json);
        } else {
            _sequneceMap.put(seq, null);
        }

        String requestString = "";
        if (json != null) {
            requestString = json.toString();
        }

        int currentSeq = seq;
        byte[] packet = makeRequesterHeader(cmd, requestString.getBytes());
        _tcpVideoMediaClient.appendPacket(packet);

        return currentSeq;
    }

    /**
     * The caller supplies the video-share client. It must not be null, because isConnected is
     * called on it straight away.
     */
    public int requestCommandByTCPVideoShare(TCPClient tcpVideoShareClient, byte cmd, JSONObject json) {

        if (!tcpVideoShareClient.isConnected()) {
            PTTController.getInstance().writeLog("NET", "Controller,requestCommandByTCPVideoShare,command:" +(int)cmd + ",client.disconnected");
            return -1;
        }

        if (json != null) {
            _sequneceMap.put(seq, json);
        } else {
            _sequneceMap.put(seq, null);
        }

        String requestString = "";
        if (json != null) {
            requestString = json.toString();
        }
        int currentSeq = seq;
        byte[] packet = makeRequesterHeader(cmd, requestString.getBytes());
        tcpVideoShareClient.appendPacket(packet);

        return currentSeq;
    }

    /**
     * Sends two identical datagrams. seq is reset to currentSeq between the two builds, so both
     * carry the same seq and the counter ends one past it, just as after a single request.
     */
    public int requestCommandByUDPAudio(byte cmd, JSONObject json) {

        if (!_udpAudioMediaClient.isConnected()) {
            return -1;
        }

        if (json != null) {
            _sequneceMap.put(seq, json);

        } else {
            _sequneceMap.put(seq, null);
        }

        String requestString = "";

        if (json != null) {
            requestString = json.toString();
        }

        int currentSeq = seq;
        byte[] packet = makeRequesterHeader(cmd, requestString.getBytes());
        _udpAudioMediaClient.appendPacket(packet);
        seq = currentSeq;
        packet = makeRequesterHeader(cmd, requestString.getBytes());
        _udpAudioMediaClient.appendPacket(packet);

        return currentSeq;
    }

    /**
     * With null data, this sends an 8-byte header-only request with length 4. Otherwise it sends a
     * multipart series: an 8-byte REQUEST_MULTIPART header with length 0, parts of up to 0xFFFF
     * bytes each behind a 4-byte sub-header, then a zero-length end marker. Returns the header's
     * seq but records nothing in the sequence map.
     */
    public int requestPhotoImageByTCP(byte[] jpegData) {

        if (!_tcpControlClient.isConnected()) {
            PTTController.getInstance().writeLog("NET", "Controller,requestPhotoImageByTCP,"  + ",_tcpControlClient.disconnected");
            return -1;
        }

        int currentSeq = seq;
        if (jpegData == null) {
            byte[] header = requesterHeader(REQUEST_JSON, 4, UPDATE_PHOTO_REQ);
            _tcpControlClient.appendPacket(header);
        } else {
            int mtu = 0xFFFF;
            // Twice the part size leaves room for the 8-byte header, the 4-byte sub-header and a
            // full part (65547 bytes).
            ByteBuffer packet = ByteBuffer.allocate(mtu*2);
            packet.position(0);
            byte[] header = requesterHeader(REQUEST_MULTIPART, 0, UPDATE_PHOTO_REQ);
            packet.put(header);

            int length = jpegData.length;
            byte[] message = new byte[mtu];
            byte[] subHeader;
            ByteBuffer src =  ByteBuffer.wrap(jpegData);
            src.position(0);

            // Example: a 100000-byte JPEG gives a first packet of 8+4+65535 = 65547 bytes, a
            // second of 4+34465 = 34469 bytes, then the 4-byte end marker. The sub-part type byte
            // is REQUEST_JSON, 0x11, the same value as MULTIPART_IMAGE.
            while (length > 0) {
                if (length > mtu) {
                    subHeader = multipartHeader(REQUEST_JSON, mtu);
                    packet.put(subHeader);
                    src.get(message, 0, mtu);
                    packet.put(message);

                    byte[] arrayPacket = new byte[packet.position()];
                    packet.position(0);
                    packet.get(arrayPacket,0,arrayPacket.length);
                    _tcpControlClient.appendPacket(arrayPacket);

                    length = length - mtu;
                    // clear resets position, so later parts carry only their own sub-header and
                    // the request header is sent once.
                    packet.clear();
                } else {
                    subHeader = multipartHeader(REQUEST_JSON, length);
                    packet.put(subHeader);
                    message = new byte[length];
                    src.get(message, 0, length);
                    packet.put(message);

                    byte[] arrayPacket = new byte[packet.position()];
                    packet.position(0);
                    packet.get(arrayPacket,0,arrayPacket.length);
                    _tcpControlClient.appendPacket(arrayPacket);
                    length = 0;
                }
            }

            // The zero-length sub-header ends the series; the receive side uses the same rule.
            byte[] endOfFile = multipartHeader(REQUEST_JSON, 0x0);
            _tcpControlClient.appendPacket(endOfFile);
        }
        return currentSeq;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    /* VIDEO, PTT */

    public int sendAudioPTT(short bodyLength,
                            int timeStamp,
                            int voipID,
                            int callID,
                            short triID,
                            byte[] body,
                            int size,
                            int serviceId) {

        // A bodyLength of 20 selects the compact codec2 framing, which keeps only the low nibbles
        // of callID and serviceId and drops voipID and triID. Any other bodyLength gets the
        // 20-byte PTT_BIN header with connector and service class 0. UDP or TCP is chosen as in
        // requestCommandByAudio. -1 comes back only when TCP is chosen and the audio TCP client is
        // down; otherwise the result is appendPacket's.
        byte[] payload;
        if (bodyLength == 20) {
            payload = makeCodec2Header(timeStamp, callID, (short) serviceId, body, size);
        } else {
            payload = makeMediaHeader(PTT_BIN, bodyLength, timeStamp,
                    (byte) 0x0, (byte) voipID, callID, triID, (byte) 0x0, body, size, 0x0);
        }

        if (_udpAudioMediaClient.isConnected() && _activeUDP) {
            return _udpAudioMediaClient.appendPacket(payload);
        } else {
            if (!_tcpAudioMediaClient.isConnected()) {
                return -1;
            }

            return _tcpAudioMediaClient.appendPacket(payload);
        }
    }

    /**
     * Sends BULK_BIN frames through sendPacketDirect rather than the appendPacket used elsewhere.
     * Only the low byte of callID reaches the header.
     */
    public int sendFile(int callID, byte[] body, int size, TCPClient client) {

        if (!client.isConnected()) {
            return -1;
        }

        byte[] payload = makeBulkHeader(BULK_BIN, callID, body, size);

        return client.sendPacketDirect(payload);
    }

    /**
     * Frames video as VIDEO_BIN on the caller's client, passing connector and service class
     * through. Returns -1 when that client is not connected.
     */
    public int sendVideo(short bodyLength,
                         int timeStamp,
                         byte connectorID,
                         byte voipID,
                         int callID,
                         short triID,
                         byte serviceClassID,
                         byte[] body,
                         int size,
                         TCPClient client) {

        if (!client.isConnected()) {
            return -1;
        }

        byte[] payload = makeMediaHeader(VIDEO_BIN, bodyLength, timeStamp,
                connectorID, voipID, callID, triID, serviceClassID, body, size, 0x0);

        return client.appendPacket(payload);
    }

    /**
     * Frames PTT_BIN on the video media connection, with no codec2 variant and no UDP path.
     */
    public int sendVideoPTT(short bodyLength,
                            int timeStamp,
                            byte voipID,
                            int callID,
                            short triID,
                            byte[] body,
                            int size) {

        if (!_tcpVideoMediaClient.isConnected()) {
            return -1;
        }

        byte[] payload = makeMediaHeader(PTT_BIN, bodyLength, timeStamp, (byte)0,
                voipID, callID, triID, (byte)0, body, size, 0x0);

        return _tcpVideoMediaClient.appendPacket(payload);
    }

    ///////////////////////////////////////////////////////////////////////////

    public boolean serverSessionConnect(String address, int port, boolean useSSL) {

        // The identifier is the address and port joined by a colon. _activeUDP is reset so audio
        // uses TCP until datagrams arrive again. The result is always true, because sendMessage
        // returns 0; success or failure shows up later through onTCPConnected or onTCPError.
        _tcpControlClient.address = address;
        _tcpControlClient.port = port;
        _tcpControlClient.useSSL = useSSL;
        String identifier = address + ":" + port;
        _tcpControlClient.setIdentifier(identifier);

        _activeUDP = false;

        PTTController.getInstance().writeLog("SYS", "Controller,serverSessionConnect,"  + address + "," + port);

        return sendMessage(CONNECT, _tcpControlClient) == 0;
    }

    /**
     * Set this before connecting, since many callbacks call the delegate without checking for
     * null.
     */
    public void setDelegate(NetworkControllerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setProvisionServerUri(String url) {
        provisionServerUri = url;
    }

    /**
     * Reaches only clients that already exist. Video-share, file-share and upload clients created
     * later take the timeout argument of tcpMediaSessionConnect, and UDP and multicast clients are
     * unaffected.
     */
    public void setReadTimeOut(int timeout) {
        _tcpControlClient.setReadTimeout(timeout);
        _tcpAudioMediaClient.setReadTimeout(timeout);
        _tcpVideoMediaClient.setReadTimeout(timeout);

        if (_tcpVideoShareClients != null) {
            for (TCPClient value : _tcpVideoShareClients.values()) {
                value.setReadTimeout(timeout);
            }
        }

        if (_tcpFileShareClients != null) {
            for (TCPClient value : _tcpFileShareClients.values()) {
                value.setReadTimeout(timeout);
            }
        }
        if (_tcpUploadClients != null) {
            for (TCPClient value : _tcpUploadClients.values()) {
                value.setReadTimeout(timeout);
            }
        }
    }

    /**
     * Only the control client and the HTTP requests use this certificate; the media clients never
     * receive it.
     */
    public void setRootCACertificate(String cert) {
        _tcpControlClient.setRootCACertificate(cert);
    }

    /**
     * "A" and "V" retarget and reuse the fixed clients, overriding their SSL default. "VS" creates
     * a client that reports to this controller and registers it by identifier before connecting,
     * so its callbacks can find it. "FS" and "US" clients report to the given delegate; here they
     * are tracked only for timeouts and disconnect. Reusing an identifier replaces the earlier map
     * entry, and an unknown type returns null without connecting anything.
     */
    public TCPClient tcpMediaSessionConnect(String mediaType, String address, int port, boolean useSSL, String identifier, int timeout, TCPClient.PTTSocketDelegate delegate) {
        if (mediaType.equals("A")) {
            _tcpAudioMediaClient.address = address;
            _tcpAudioMediaClient.port = port;
            _tcpAudioMediaClient.useSSL = useSSL;
            _tcpAudioMediaClient.setReadTimeout(timeout);
            _tcpAudioMediaClient.setIdentifier(identifier);
            sendMessage(CONNECT, _tcpAudioMediaClient);
            return _tcpAudioMediaClient;
        } else if (mediaType.equals("V")) {
            _tcpVideoMediaClient.address = address;
            _tcpVideoMediaClient.port = port;
            _tcpVideoMediaClient.useSSL = useSSL;
            _tcpVideoMediaClient.setReadTimeout(timeout);
            _tcpVideoMediaClient.setIdentifier(identifier);
            sendMessage(CONNECT, _tcpVideoMediaClient);
            return _tcpVideoMediaClient;
        } else if (mediaType.equals("VS")) {
            TCPClient client = new TCPClient(context);
            client.setDelegate(this);
            client.address = address;
            client.port = port;
            client.useSSL = useSSL;
            client.setReadTimeout(timeout);
            client.setIdentifier(identifier);
            _tcpVideoShareClients.put(identifier, client);
            sendMessage(CONNECT, client);
            return client;
        } else if (mediaType.equals("FS")) {
            TCPClient client = new TCPClient(context);
            client.setDelegate(delegate);
            client.address = address;
            client.port = port;
            client.useSSL = useSSL;
            client.setReadTimeout(timeout);
            client.setIdentifier(identifier);
            _tcpFileShareClients.put(identifier, client);
            sendMessage(CONNECT, client);
            return client;
        } else if (mediaType.equals("US")) {
            TCPClient client = new TCPClient(context);
            client.setDelegate(delegate);
            client.address = address;
            client.port = port;
            client.useSSL = useSSL;
            client.setReadTimeout(timeout);
            client.setIdentifier(identifier);
            _tcpUploadClients.put(identifier, client);
            sendMessage(CONNECT, client);
            return client;
        }

        return null;
    }

    /**
     * Retargets and connects the fixed UDP client for "A" or "V"; any other type returns null.
     * Connecting does not set _activeUDP, which waits for the first datagram.
     */
    public UDPClient udpMediaSessionConnect(String mediaType, String address, int port, String identifier) {
        if (mediaType.equals("A")) {
            _udpAudioMediaClient.address = address;
            _udpAudioMediaClient.port = port;
            _udpAudioMediaClient.setIdentifier(identifier);
            sendMessage(CONNECT, _udpAudioMediaClient);
            return _udpAudioMediaClient;
        } else if (mediaType.equals("V")) {
            _udpVideoMediaClient.address = address;
            _udpVideoMediaClient.port = port;
            _udpVideoMediaClient.setIdentifier(identifier);
            sendMessage(CONNECT, _udpVideoMediaClient);
            return _udpVideoMediaClient;
        }
        return null;
    }
}
