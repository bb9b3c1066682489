/*
 * Exposes the SDK's public push-to-talk API as a facade over one AppContext2 object, bound in the
 * constructor, whose fields hold the session, settings and helpers. Most methods read or write a
 * field on it, forward to its media engine, Bluetooth or USB helpers, or build a JSONObject and
 * pass it to NetworkController.requestControlCommand with a one-byte command code, returning that
 * call's result. Channel, group, file and video objects are cached in the controller's keyed
 * collections by the open methods and dropped by the matching close methods, so opens and closes
 * should be paired. In the request builders a JSON error is only printed, and the request is still
 * sent, possibly with a null or partial body.
 */
package com.lorletra.propttsdk.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.os.Build;
import android.util.Base64;
import android.util.SparseArray;

import com.lorletra.propttsdk.core.FileHistoryManager;
import com.lorletra.propttsdk.events.FileChannelEvent;
import com.lorletra.propttsdk.events.GroupEvent;
import com.lorletra.propttsdk.events.PTTChannelEvent;
import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.events.UploadChannelEvent;
import com.lorletra.propttsdk.events.VideoChannelEvent;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Permission;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import unnamed.LogHelper;

import androidx.core.content.ContextCompat;
import unnamed.NetworkController;
import unnamed.ProPttClient;
import unnamed.UsbSerialDevice;
import unnamed.TcpClient;
import unnamed.ChannelData;
import unnamed.CoreFileChannel;
import unnamed.BluetoothController;
import unnamed.LocationTracker;
import unnamed.UploadFileChannel;
import unnamed.VideoChannelConfig;
import unnamed.WorkerThread;
import unnamed.AppContext2;
import unnamed.AudioEncoder;
import unnamed.LogUtil;
import unnamed.MutableGroup;

public class PTTClient
{
    /**
     * Log tag for this class; the methods here log through the controller with the "PRT" category
     * or through LogUtil and DLog with their own tags.
     */
    private static final String TAG = "PTTClient";

    /**
     * Shared state and service hub taken from AppContext2.getInstance in the constructor; every
     * method works through it, and nothing in this class reassigns it afterwards.
     */
    private AppContext2 controller = null;
    /**
     * Protected listener field that this class never assigns; the methods here notify
     * controller.eventListener, and the listener given to connect is handed to connectInternal
     * instead of being stored here.
     */
    protected PTTClientEvent event;

    /**
     * Lazily created instance returned by getInstance; null until the first getInstance call.
     */
    private static PTTClient instance = null;

    /**
     * Binds this facade to the controller that AppContext2.getInstance returns for the given
     * context. The constructor is public, so an object made here is separate from the one
     * getInstance caches.
     */
    public PTTClient(Context context)
    {
        controller = AppContext2.getInstance(context);
    }

    /**
     * Creates the cached instance only on the first call; the context passed on any later call is
     * ignored, so the first caller's context decides which controller is bound.
     */
    public static PTTClient getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PTTClient(context);
        }

        return instance;
    }

    /**
     * Stores the organization string as the controller's initKey and always returns 0; nothing is
     * validated or sent to the server here.
     */
    public int iniailize(String organization)
    {
        controller.initKey = organization;
        return 0;
    }

    /**
     * Stops phone-state listening and the background service, returning 0 in every case, including
     * when neither was registered.
     */
    public int uninitialize() {
        Context context = controller.context;

        // Before release S (API 31) the permission check is skipped; from S onward the listener is
        // detached only when READ_PHONE_STATE is granted, and otherwise phoneStateListening keeps
        // its current value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (controller.callStateListener != null) {
                // Calling listen with an event mask of 0 (TelephonyManager.LISTEN_NONE)
                // unregisters the call-state listener.
                controller.telephonyManager.listen(controller.callStateListener, 0);
            }
            controller.phoneStateListening = false;
        }

        // serviceIntent is cleared after stopService, so a second uninitialize skips this step.
        if (controller.serviceIntent != null) {
            context.stopService(controller.serviceIntent);
            controller.serviceIntent = null;
        }

        return 0;
    }

    /**
     * Takes the flag but does no work and always returns 0.
     */
    public int setActive(boolean triggeredByApp) {
        return 0;
    }

    /**
     * Works out the server URL from the domain after the first '@' in address, then delegates to
     * connectInternal and returns its result unchanged.
     */
    public int connect(boolean ssl, String address, String account,
            String password, String organization, int timeout, int retry, int events, String clientType, PTTClientEvent event)
    {
        String server = "";
        // indexOf gives -1 when there is no '@' and 0 when the address starts with one; both cases
        // skip domain parsing and use the fixed default server.
        int ptt = address.indexOf('@');
        if ( ptt > 0 ) {
            String domain = address.substring(ptt + 1).toLowerCase().trim();

            // A short fixed list of domains, any domain containing ".ptt." after its first
            // character, and any domain ending in ".ptt" all map to the one default server.
            // Example: "a.ptt.net" has ".ptt." at index 1 and matches, while "ptt.net" matches
            // none of the tests.
            if ( domain.equals("facebook.com") ||
                domain.equals("vendorone.example") ||
                domain.equals("vendortwo.example") ||
                (domain.indexOf(".ptt.") >= 1) ||
                domain.endsWith(".ptt") ) {
                server = "https://pv.vendortwo.example:8080";
            } else {
                if (ssl == true) {
                    server = "https://ptt." + domain + ":8080";
                }
                else {
                    server = "http://ptt." + domain + ":8088";
                }
            }
        } else {
            server = "https://pv.vendortwo.example:8080";
        }

        return controller.connectInternal(server, address, account, password, organization, timeout, retry, events, event, clientType);
    }

    public int connect(String server, int port, boolean ssl, String address, String account,
            String password, String organization, int timeout, int retry, int events, String clientType, PTTClientEvent event)
    {
        String serverDest = server + ":" + port;

        // A server string already starting with "http" (which includes "https") is kept as given
        // and ssl is ignored; the port is still appended, so such a string must not carry a port
        // of its own.
        if (!server.startsWith("http"))
        {
            if (ssl == true)
                serverDest = "https://" + serverDest;
            else
                serverDest = "http://" + serverDest;
        }

        return controller.connectInternal(serverDest, address, account, password, organization, timeout, retry, events, event, clientType);
    }

    /**
     * Sends the provision JSON as command 37. A string that fails to parse is printed and the
     * command goes out with a null body.
     */
    public int updateProvision(String provision) {
        JSONObject request = null;

        try {
            request = new JSONObject(provision);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.controller.network.requestControlCommand((byte) 37, request);
    }

    /**
     * With clear set and a user ID not starting with "*", sends logout command 18 over the control
     * socket; otherwise tears down every connection with reason 6. userId must be non-null when
     * clear is true, because startsWith is called on it.
     */
    public int disconnect(boolean clear)
    {
        NetworkController network = controller.network;
        if (clear && !controller.userId.startsWith("*")) {
            controller.log("PRT","Controller,disconnect,logout," + clear);

            // Returns -1 without sending when the control socket is down; when it is up, the
            // result of requestControlCommand is discarded and 0 is returned.
            if (!network.controlClient.isSocketConnected())
                return -1;
            network.requestControlCommand((byte) 18, null);
        } else { // force disconnect
            // Reached both when clear is false and for user IDs starting with "*", so those
            // accounts never send the logout command.
            controller.log("PRT","Controller,disconnect,reason," + 6);
            network.disconnectAll(6);
        }

        return 0;
    }

    public String getCameraList() {
        return this.controller.mediaEngine.getCameraList();
    }

    public int setCamera(String id) {
        return this.controller.mediaEngine.setPTTCamera(id);
    }

    public String getAppVersion() {
        return this.controller.appVersion;
    }

    /**
     * A null version is stored as an empty string, so getAppVersion returns non-null once this
     * setter has run.
     */
    public void setAppVersion(String appVersion) {
        if (appVersion == null) this.controller.appVersion = "";
        else this.controller.appVersion = appVersion;
    }

    public String getPasswordToken() {
        return this.controller.passwordToken;
    }

    public String getSessionKey() {
        return this.controller.sessionKey;
    }

    public String getSDKVersion() {
        return "7.0.2";
    }

    public String getAccountName() {
        return this.controller.accountName;
    }

    /**
     * Backed by the control client's caCertificate field, the same field setRootCACertificate
     * writes.
     */
    public String getRootCACertificate() {
        return this.controller.network.controlClient.caCertificate;
    }

    public void setRootCACertificate(String certificate) {
        this.controller.network.controlClient.caCertificate = certificate;
    }

    /**
     * Installs the crypto manager that the message and location senders consult; while it is null,
     * those senders use plain Base64 or plain coordinate fields.
     */
    public void setCryptManager(ICryptManager cryptManager) {
        this.controller.cryptManager = cryptManager;
    }

    /**
     * Requests one user's profile with command 33. The return value is requestControlCommand's
     * status, not profile data.
     */
    public int getProfile(String userID)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("UserID", userID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 33, request);
    }

    /**
     * Sends the search keyword as command 36; an empty or null keyword is passed through
     * unchecked.
     */
    public int searchProfile(String entry)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("Keyword", entry);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 36, request);
    }

    /**
     * Forwards the caller's profile JSON as command 34; a string that fails to parse sends a null
     * body.
     */
    public int updateProfile(String profile)
    {
        NetworkController network = controller.network;

        JSONObject request = null;
        try {
            request = new JSONObject(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return network.requestControlCommand((byte) 34, request);
    }

    /**
     * The payload is a 4-byte header followed by the first photoLength bytes of photo. The header is
     * the low 8 bits of type, then three zero bytes. Example: type 2 with a 1000-byte photo gives
     * a 1004-byte array. photoLength must not exceed photo.length, or put() throws. A zero length or a
     * null photo sends null instead of an image.
     */
    public int updatePhoto(String userID, int type, int photoLength, byte[] photo)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("photoType", type);
            request.put("photo", photo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ByteBuffer bb = null;
        int rc = 0;

        // The buffer is allocated before the null check, so a photoLength below -4 makes allocate
        // throw even when photo is null.
        bb = ByteBuffer.allocate(4 + photoLength);
        byte[] header = {(byte) type, (byte) (0 & 255), (byte) (0 & 255), (byte) (0 & 255)};
        bb.put(header);

        if (photoLength == 0 || photo == null) {
            rc = network.requestPhotoImage(null);

            return rc;
        }

        bb.put(photo, 0, photoLength);

        // After both puts, position equals 4 + photoLength, so resultArray is sized to exactly the
        // filled bytes.
        int len = bb.position();
        byte[] resultArray = new byte[len];
        ((Buffer) bb).position(0);
        // Reading from index 0 depends on the rewind just above; the cast to Buffer there avoids
        // the covariant ByteBuffer.position(int) overload of newer JDKs, which older Android
        // runtimes lack.
        bb.get(resultArray, 0, len);

        rc = network.requestPhotoImage(resultArray);

        return rc;
    }

    /**
     * Forwards the presence JSON as command 42, sending null when parsing fails.
     */
    public int updatePresence(String presence)
    {
        NetworkController network = controller.network;

        JSONObject request = null;
        try {
            request = new JSONObject(presence);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return network.requestControlCommand((byte) 42, request);
    }

    /**
     * The limit is stored on the controller in the unit the setter receives; nothing here converts
     * or bounds it.
     */
    public float getUploadBandWidthLimitation() {
        return this.controller.uploadBandwidthLimit;
    }

    public void setUploadBandWidthLimitation(float mbps) {
        this.controller.uploadBandwidthLimit = mbps;
    }

    /**
     * Sends the same OrganizationID body as getUsers(int) but with command 59.
     */
    public int getChildOrganizationsUsers(int ID)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("OrganizationID", ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 59, request);
    }

    public int getUsers(int ID)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("OrganizationID", ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 58, request);
    }

    /**
     * Sends the stored channelChangeNumber with command 23; the number is only read here, never
     * updated.
     */
    public int getChannels()
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("ChangeNumber", controller.channelChangeNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return network.requestControlCommand((byte) 23, request);
    }

    /**
     * Asks for a single channel's details with command 75.
     */
    public int getChannelInfo(int channelID)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("ChannelID", channelID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 75, request);
    }

    /**
     * Empty or null arguments are left out of the body, so calling with both empty sends an empty
     * JSON object with command 74.
     */
    public int searchChannel(String word, String code)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            if (word != null && word.length() > 0)
                request.put("Keyword", word);
            if (code != null && code.length() > 0)
                request.put("Code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 74, request);
    }

    /**
     * Sends the stored organizationChangeNumber together with V2required set to true, as command
     * 56.
     */
    public int getOrganizations()
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("ChangeNumber", controller.organizationChangeNumber);
            request.put("V2required", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 56, request);
    }

    /**
     * Sends ChannelID with command 24; the no-argument getMembers sends the same command with a
     * null body.
     */
    public int getMembers(int ID)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("ChannelID", ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return network.requestControlCommand((byte) 24, request);
    }

    /**
     * Delegates to the controller's loadGroups and returns its result; no request is built here.
     */
    public int getGroups()
    {
        return controller.loadGroups();
    }

    /**
     * Sends GroupID with command 51; the no-argument getBuddies uses the same command with a null
     * body.
     */
    public int getBuddies(int groupID)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("GroupID", groupID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 51, request);
    }

    /**
     * Asks for one buddy's photo by user ID with command 52.
     */
    public int getBuddyPhoto(String userID)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("BuddyID", userID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 52, request);
    }

    /**
     * Requests count notices starting from notice id; neither value is range-checked before
     * sending.
     */
    public int getNotices(int id, int count)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("FirstNoticeID", id);
            request.put("Count", count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) -79, request);
    }

    /**
     * Sends a text message to one user with command 114, encrypted when the crypt manager allows
     * it and Base64 text otherwise.
     */
    public int sendPrivateMessage(String userID, String message)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            // MsgID is the current value of the static NetworkController.seq, read here without
            // being advanced.
            request.put("MsgID", NetworkController.seq);
            request.put("ReceiverID", userID);
            ICryptManager cm = this.controller.cryptManager;
            // Encryption is used only when a crypt manager is installed, reports initialized as 1,
            // and supports chat; otherwise the text is sent as Base64 under "Message".
            if (cm != null && cm.isCMInitialized() == 1 && cm.canSupportChat()) {
                // getBytes uses the platform default charset, UTF-8 on Android, so PadCount below
                // counts bytes rather than characters.
                byte[] input = message.getBytes();
                byte[] enc = cm.encryptOther(ICryptManager.CryptoType.CHAT, input, 0, input.length);

                // When encryption yields null, the method returns 0 and nothing is sent.
                if (enc == null) return 0;

                // PadCount is how much encryption grew the payload: a 5-byte message encrypted to
                // 16 bytes gives 11.
                request.put("PadCount", enc.length - input.length);
                request.put("EncryptedMessage", Base64.encodeToString(enc, Base64.NO_WRAP));
            } else {
                request.put("Message", Base64.encodeToString(message.getBytes(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) 114, request);
    }

    /**
     * Only the first length bytes of message are encrypted or encoded, so length must not exceed
     * message.length. Uses the same crypt-manager test and MsgID rule as sendPrivateMessage, but
     * command -94.
     */
    public int sendPrivateCustomMessage(String userID, byte[] message, int length)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("MsgID", NetworkController.seq);
            request.put("ReceiverID", userID);
            ICryptManager cm = this.controller.cryptManager;
            if (cm != null && cm.isCMInitialized() == 1 && cm.canSupportChat()) {
                byte[] enc = cm.encryptOther(ICryptManager.CryptoType.CHAT, message, 0, length);

                if (enc == null) return 0;

                request.put("EncryptedMessage", Base64.encodeToString(enc, Base64.NO_WRAP));
                request.put("PadCount", enc.length - length);
            } else {
                request.put("Message", Base64.encodeToString(message, 0, length, Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) -94, request);
    }

    /**
     * Same encryption, PadCount and MsgID rules as sendPrivateMessage, but with no ReceiverID and
     * command -91.
     */
    public int sendMessageToServerPlugin(String message)
    {
        NetworkController network = controller.network;

        JSONObject request = new JSONObject();
        try {
            request.put("MsgID", NetworkController.seq);
            ICryptManager cm = this.controller.cryptManager;
            if (cm != null && cm.isCMInitialized() == 1 && cm.canSupportChat()) {
                byte[] input = message.getBytes();
                byte[] enc = cm.encryptOther(ICryptManager.CryptoType.CHAT, input, 0, input.length);

                if (enc == null) return 0;

                request.put("PadCount", enc.length - input.length);
                request.put("EncryptedMessage", Base64.encodeToString(enc, Base64.NO_WRAP));
            } else {
                request.put("Message", Base64.encodeToString(message.getBytes(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network.requestControlCommand((byte) -91, request);
    }

    /**
     * Each call creates a new sender channel of type 1, owned by the current user, and registers
     * it in fileSenderChannels under its own ID so closeFileChannel can later remove it.
     */
    public FileChannel openFileSenderChannel(FileChannelEvent event)
    {
        AppContext2 ctrl = controller;
        Context ctx = ctrl.context;

        CoreFileChannel fileChannel = new CoreFileChannel(ctx);

        fileChannel = new CoreFileChannel(ctx);
        fileChannel.setOwnerId(ctrl.userId);
        fileChannel.setOwnerName(ctrl.accountName);
        fileChannel.setChannelType(1);
        fileChannel.setEvent(event);

        ctrl.fileSenderChannels.put(fileChannel.getID(), fileChannel);

        return fileChannel;
    }

    /**
     * Returns the cached receiver channel for channelID when one exists, so fileName, filePath and
     * fileSize take effect only on the first open; the event is replaced on every call.
     */
    public FileChannel openFileReceiverChannel(int channelID, String fileName, String filePath, long fileSize, FileChannelEvent event)
    {
        AppContext2 ctrl = controller;
        Context ctx = ctrl.context;

        CoreFileChannel fileChannel = (CoreFileChannel) ctrl.fileReceiverChannels.get(channelID);
        if (fileChannel == null)
        {
            fileChannel = new CoreFileChannel(ctx);
            fileChannel.setFileName(fileName);
            fileChannel.setFilePath(filePath);
            fileChannel.setFileSize(fileSize);
            fileChannel.setChannelId(channelID);
            fileChannel.setChannelType(2);

            // Connection details come from the stored file-share record for this channel ID. An
            // absent key leaves the channel's default, and a value of the wrong type (for example
            // a non-numeric serverPort) throws JSONException, which skips every key after it.
            JSONObject res = FileHistoryManager.getInstance(ctx).getFileShareItem(channelID);

            try {
                if (res.has("serverIP")) {
                    fileChannel.serverIp = res.getString("serverIP");
                }
                if (res.has("serverPort")) {
                    fileChannel.port = res.getInt("serverPort");
                }
                if (res.has("useSSL")) {
                    fileChannel.useSsl = res.getBoolean("useSSL");
                }
                if (res.has("fotp")) {
                    fileChannel.fotp = res.getString("fotp");
                }
                if (res.has("Protocol")) {
                    fileChannel.ownerInfo = res.getString("Protocol");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The channel is cached even when the record was incomplete, so a later open with the
            // same ID reuses it as it is.
            ctrl.fileReceiverChannels.put(channelID, fileChannel);
        }

        fileChannel.setEvent(event);
        return fileChannel;
    }

    /**
     * Closes the channel's TCP connection through runClientTask(1, ...) when one exists, then
     * removes the channel from both registries, by channel ID and by ID. A null channel returns 0
     * with no effect, and any non-null channel must be a CoreFileChannel or the cast throws.
     */
    public int closeFileChannel(FileChannel channel) {
        AppContext2 ctrl = controller;
        CoreFileChannel fileChannel = (CoreFileChannel) channel;

        if (fileChannel != null) {
            TcpClient connection = fileChannel.connection;
            if (connection != null) {
                NetworkController.runClientTask(1, connection);
            }

            ctrl.fileReceiverChannels.remove(fileChannel.getChannelID());
            ctrl.fileSenderChannels.remove(fileChannel.getID());
        }

        return 0;
    }

    /**
     * Unlike file sender channels, upload channels are not registered in any controller collection
     * here; only the returned object refers to the new channel's state.
     */
    public UploadChannel openUploadChannel(UploadChannelEvent event)
    {
        AppContext2 ctrl = controller;
        Context ctx = ctrl.context;

        UploadFileChannel uploadChannel = new UploadFileChannel(ctx);

        uploadChannel = new UploadFileChannel(ctx);
        uploadChannel.setOwnerId(ctrl.userId);
        uploadChannel.setOwnerName(ctrl.accountName);
        uploadChannel.setEvent(event);

        return uploadChannel;
    }

    /**
     * Only the TCP connection is closed; no controller state is removed, since openUploadChannel
     * added none.
     */
    public int closeUploadChannel(UploadChannel channel) {
        UploadFileChannel uploadChannel = (UploadFileChannel) channel;

        if (uploadChannel != null) {
            TcpClient connection = uploadChannel.tcpConnection;
            if (connection != null) {
                NetworkController.runClientTask(1, connection);
            }
        }

        return 0;
    }

    /**
     * Reuses the cached channel for ID or builds one from controller.channelInfos, then fires
     * onChannelOpened on every call, repeats included. Exceptions thrown by the listener are
     * printed and the method still returns 0.
     */
    public int openPTTChannel(int ID, PTTChannelEvent event_handler)
    {
        AppContext2 ctrl = controller;
        SparseArray<ChannelData> channels = ctrl.pttChannels;
        Context ctx = ctrl.context;

        ChannelData channel = channels.get(ID);
        if (channel == null)
        {
            channel = new ChannelData(ctx);

            // If no info is stored for ID, the lookup gives null and applyJson receives null.
            JSONObject info = (JSONObject) ctrl.channelInfos.get(ID);
            channel.applyJson(info);

            // Reached only when ID is absent, so append never adds a duplicate key;
            // SparseArray.append also accepts keys lower than existing ones.
            channels.append(ID, channel);
        }
        channel.setEvent(event_handler);

        try
        {
            PTTClientEvent event = ctrl.eventListener;
            if (event != null)
                event.onChannelOpened(channel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Forgets every piece of per-channel state kept for this ID: the channel object, its member
     * list, its state, and both stream keys in the open and pending sets. Nothing is sent to the
     * server.
     */
    public int closePTTChannel(PTTChannel pttChannel)
    {
        AppContext2 ctrl = controller;
        int channelID = pttChannel.getChannelID();
        ctrl.pttChannels.remove(channelID);
        ctrl.channelMemberLists.remove(channelID);
        ctrl.channelStates.remove(channelID);

        // each channel is tracked under two keys: channelID * 10 and channelID * 10 + 1
        int key = channelID * 10;
        // The raw HashSet.remove boxes key to Integer, so only Integer entries match; channel 42,
        // for example, removes 420 and 421. Channel IDs above 214748364 overflow when multiplied
        // by 10.
        HashSet openKeys = ctrl.openStreamKeys;
        openKeys.remove(key);
        openKeys.remove(key + 1);
        HashSet pendingKeys = ctrl.pendingStreamKeys;
        pendingKeys.remove(key);
        pendingKeys.remove(key + 1);
        return 0;
    }

    /**
     * Like openPTTChannel, this caches by ID and fires onGroupOpened on every call. A new group
     * takes its ID and name from controller.groupInfos; when "Name" is missing, the JSONException
     * is printed and the group is cached with neither set.
     */
    public int openGroup(int ID, GroupEvent event_handler)
    {
        AppContext2 ctrl = controller;
        SparseArray<MutableGroup> groups = ctrl.groups;
        Context ctx = ctrl.context;

        MutableGroup group = groups.get(ID);
        if (group == null)
        {
            group = new MutableGroup(ctx);

            JSONObject group_info = (JSONObject) ctrl.groupInfos.get(ID);

            try
            {
                String name = group_info.getString("Name");

                group.setGroupID(ID);
                group.setGroupName(name);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        group.setEvent(event_handler);

        // put also runs for an existing group, where it simply rewrites the same entry.
        groups.put(ID, group);

        try
        {
            PTTClientEvent event = ctrl.eventListener;
            if (event != null)
                event.onGroupOpened(group);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Removes only the cached group object; nothing is sent to the server.
     */
    public int closeGroup(Group group)
    {
        controller.groups.remove(group.getGroupID());
        return 0;
    }

    /**
     * Player channels (type 2) are cached by channel ID. The listener is set only when a config is
     * first created, so a later call with a different puller keeps the first listener.
     */
    public VideoChannel openVideoPlayerChannel(int channelID, VideoChannelEvent puller)
    {
        AppContext2 ctrl = controller;

        SparseArray<VideoChannelConfig> vids = ctrl.videoPlayerChannels;
        Context ctx = ctrl.context;

        VideoChannelConfig cfg = vids.get(channelID);
        if (cfg == null)
        {
            cfg = new VideoChannelConfig(ctx);
            cfg.setEventListener(puller);
            cfg.setChannelType(2);

            // Settings are parsed from controller.videoChannelConfigs; when none exist for
            // channelID, parseJson receives null.
            JSONObject info = (JSONObject) ctrl.videoChannelConfigs.get(channelID);
            cfg.parseJson(info);

            vids.put(channelID, cfg);
        }

        return cfg;
    }

    /**
     * Only one announcer config (type 1) exists at a time, held in controller.videoChannelConfig;
     * each call replaces its listener with pusher.
     */
    public VideoChannel openVideoAnnouncerChannel(VideoChannelEvent pusher)
    {
        AppContext2 ctrl = controller;
        Context ctx = ctrl.context;

        if (ctrl.videoChannelConfig == null) {
            ctrl.videoChannelConfig = new VideoChannelConfig(ctx);
            ctrl.videoChannelConfig.setChannelType(1);
        }
        ctrl.videoChannelConfig.setEventListener(pusher);

        return ctrl.videoChannelConfig;
    }

    /**
     * Stops the stream, closes the TCP client kept under the channel ID, and drops the player
     * entry. For an announcer (type 1) the shared config is also cleared, so the next
     * openVideoAnnouncerChannel builds a fresh one. A null channel returns 0 without changes.
     */
    public int closeVideoChannel(VideoChannel channel)
    {
        AppContext2 ctrl = controller;
        if (channel != null) {
            channel.stopStream();

            TcpClient client = (TcpClient) ctrl.videoConnections.get(channel.getChannelID());
            if (client != null) {
                NetworkController.runClientTask(1, client);
            }

            ctrl.videoPlayerChannels.remove(channel.getChannelID());

            if ( channel.getChannelType() == 1 ) {
                ctrl.videoChannelConfig = null;
            }
        }

        return 0;
    }

    /**
     * Sends command 24 with a null body instead of a ChannelID.
     */
    public int getMembers()
    {
        NetworkController network = controller.network;

        return network.requestControlCommand((byte) 24, null);
    }

    /**
     * Sends command 58 with a null body instead of an OrganizationID.
     */
    public int getUsers()
    {
        NetworkController network = controller.network;

        return network.requestControlCommand((byte) 58, null);
    }

    /**
     * Sends command 51 with a null body instead of a GroupID.
     */
    public int getBuddies()
    {
        NetworkController network = controller.network;

        return network.requestControlCommand((byte) 51, null);
    }

    /**
     * Sends the caller's channel JSON as command 65; a string that fails to parse sends a null
     * body.
     */
    public int createPTTChannel(String channelInfo) {
        AppContext2 ctrl = this.controller;
        JSONObject jo = null;
        try {
            jo = new JSONObject(channelInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkController network = ctrl.network;
        return network.requestControlCommand((byte) 65, jo);
    }

    /**
     * Both subscribe overloads use command 69; this one adds InvitationCode, and a null code
     * leaves the key out, because JSONObject.put with a null value removes the name.
     */
    public int subscribePTTChannel(int channelID, String invitationCode) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("ChannelID", channelID);
            jo.put("InvitationCode", invitationCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkController network = this.controller.network;
        return network.requestControlCommand((byte) 69, jo);
    }

    public int subscribePTTChannel(int channelID) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("ChannelID", channelID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkController network = this.controller.network;
        return network.requestControlCommand((byte) 69, jo);
    }

    /**
     * Sends ReceiverID alone with command 31; awakeChannelUser adds ChannelID and uses command 30.
     */
    public int awakeUser(String userID) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("ReceiverID", userID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkController network = this.controller.network;
        return network.requestControlCommand((byte) 31, jo);
    }

    public int awakeChannelUser(int channelID, String userID)
    {
        AppContext2 ctrl = this.controller;
        JSONObject jo = new JSONObject();

        try
        {
            jo.put("ChannelID", channelID);
            jo.put("ReceiverID", userID);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        NetworkController network = ctrl.network;
        return network.requestControlCommand((byte) 30, jo);
    }

    /**
     * Only sets controller.loggingEnabled; nothing else happens here.
     */
    public void enableLogging(boolean enabled)
    {
        this.controller.loggingEnabled = enabled;
    }

    public String getLanguage()
    {
        return this.controller.language;
    }

    public void setLanguage(String languageID)
    {
        // The language ID is stored as given, with no validation.
        this.controller.language = languageID;
    }

    public int disableBluetooth(int reason)
    {
        return this.controller.disableBluetooth(reason);
    }

    public int enableBluetooth(int btType)
    {
        return this.controller.enableBluetooth(btType);
    }

    /**
     * The Bluetooth controller is reached through pttClient.serverAddress cast to
     * BluetoothController; each Bluetooth getter and setter below uses the same cast, which throws
     * ClassCastException if that field holds another type.
     */
    public int getBluetoothStatus()
    {
        return ((BluetoothController) this.controller.pttClient.serverAddress).getBluetoothStatus();
    }

    public String getBluetoothButtonID()
    {
        return ((BluetoothController) this.controller.pttClient.serverAddress).deviceKey;
    }

    public void setBluetoothButtonID(String bluetoothButtonID)
    {
        ((BluetoothController) this.controller.pttClient.serverAddress).deviceKey = bluetoothButtonID;
    }

    public int getBluetoothButtonType()
    {
        return ((BluetoothController) this.controller.pttClient.serverAddress).bluetoothButtonType;
    }

    /**
     * Also logs the new type through LogUtil under the "BluetoothController" tag.
     */
    public void setBluetoothButtonType(int bluetoothButtonType)
    {
        ((BluetoothController) this.controller.pttClient.serverAddress).bluetoothButtonType = bluetoothButtonType;
        LogUtil.logInt(bluetoothButtonType, "setBluetoothButtonType bluetoothButtonType : ", "BluetoothController");
        return;
    }

    public String getBluetoothButtonName()
    {
        return ((BluetoothController) this.controller.pttClient.serverAddress).deviceName;
    }

    public void setBluetoothButtonName(String bluetoothButtonName)
    {
        ((BluetoothController) this.controller.pttClient.serverAddress).deviceName = bluetoothButtonName;
    }

    public int getBluetoothMode()
    {
        return this.controller.bluetoothMode;
    }

    /**
     * Stores the mode on both the controller and the Bluetooth controller. Mode 10 stops Bluetooth
     * SCO; any other mode enables SCO only when bluetoothType is 20 or 29, and otherwise leaves
     * SCO as it is. Always returns 0.
     */
    public int setBluetoothMode(int bluetoothMode)
    {
        AppContext2 ctrl = this.controller;
        ctrl.bluetoothMode = bluetoothMode;

        BluetoothController bt = (BluetoothController) ctrl.pttClient.serverAddress;
        bt.bluetoothMode = bluetoothMode;
        if (bluetoothMode == 10) {
            bt.stopBluetoothSco();
        } else {
            if (bt.bluetoothType == 20 || bt.bluetoothType == 29) {
                bt.enableSco();
            }
        }

        return 0;
    }

    /**
     * Reads headsetState, the same field setPushToTalkButtonType writes.
     */
    public int getPushToTalkButtonType()
    {
        return ((BluetoothController) this.controller.pttClient.serverAddress).headsetState;
    }

    public void setPushToTalkButtonType(int headsetState)
    {
        ((BluetoothController) this.controller.pttClient.serverAddress).headsetState = headsetState;
    }

    /**
     * The USB helper is held in pttClient.context cast to AudioEncoder. When a serial device is
     * attached it is disconnected and the reference cleared; otherwise only the log line is
     * written.
     */
    public void disconnectUSBDevice()
    {
        AudioEncoder usb = (AudioEncoder) this.controller.pttClient.context;
        AppContext2.getInstance((Context) usb.context).log("PRT", "USBDeviceController,disconnectUSBDevice,start,usbdeviceSerial=" + (UsbSerialDevice) usb.usbDeviceSerial);
        UsbSerialDevice current = (UsbSerialDevice) usb.usbDeviceSerial;
        if (current != null) {
            current.disconnect();
            usb.usbDeviceSerial = null;
        }
    }

    /**
     * Disconnects any current serial device, scans attached USB devices for the product and vendor
     * IDs chosen by usbDeviceType, and on a match builds a new serial wrapper and starts its
     * worker thread. With no match it returns after logging, and usbDeviceSerial still refers to
     * the previous, now disconnected, device.
     */
    public void connectUSBDevice(String serialNumber)
    {
        AudioEncoder usb = (AudioEncoder) this.controller.pttClient.context;
        Context ctx = (Context) usb.context;
        AppContext2.getInstance(ctx).log("PRT", "USBDeviceController,connectUSBDevice,start,usbdeviceSerial=" + (UsbSerialDevice) usb.usbDeviceSerial);
        UsbSerialDevice current = (UsbSerialDevice) usb.usbDeviceSerial;
        if (current != null) {
            current.disconnect();
        }
        HashMap<String, UsbDevice> deviceList = ((UsbManager) usb.usbManager).getDeviceList();

        // product / vendor id of the supported type-1 USB device
        int productId;
        int vendorId;
        // Only type 1 has IDs; they are parsed from hex, so the log line below prints them in
        // decimal as 22336:1155. Any other type leaves both at 0, which matches only a device
        // reporting zero IDs.
        if (usb.usbDeviceType == 1) {
            productId = 0;
            try {
                productId = Integer.parseInt("5740", 16);
                vendorId = Integer.parseInt("0483", 16);
            } catch (Exception e) {
                e.getStackTrace();
                vendorId = 0;
            }
        } else {
            vendorId = 0;
            productId = 0;
        }
        AppContext2.getInstance(ctx).log("PRT", "USBDeviceController,connectUSBDevice,deviceList," + deviceList.size());
        AppContext2.getInstance(ctx).log("PRT", "USBDeviceController,connectUSBDevice," + productId + ":" + vendorId + ",");

        // Walks the device map in its iteration order and stops at the first match; device ends up
        // null when the map is empty or nothing matched.
        Iterator<String> iterator = deviceList.keySet().iterator();
        UsbDevice device;
        while (true) {
            if (!iterator.hasNext()) {
                device = null;
                break;
            }
            device = deviceList.get(iterator.next());
            AppContext2.getInstance(ctx).log("PRT",
                    "USBDeviceController,connectUSBDevice," + device.getProductId() + ":" + device.getVendorId() + ",");
            if (device.getProductId() == productId && device.getVendorId() == vendorId) {
                AppContext2.getInstance(ctx).log("PRT", "USBDeviceController,connectUSBDevice,device," + device);
                break;
            }
        }

        if (device != null) {
            // Each field of the new wrapper is reset explicitly, then the wrapper is linked to the
            // USB helper and stored in usbDeviceSerial before its thread starts, so
            // getUSBDeviceStatus reports 0 until something sets connected.
            UsbSerialDevice serial = new UsbSerialDevice();
            serial.connected = false;
            serial.readThread = null;
            serial.deviceConnection = null;
            serial.readerRunning = false;
            serial.writerRunning = false;
            serial.stopping = false;
            serial.readLength = 0;
            serial.writeLength = 0;
            serial.retryCount = 0;
            // readTask is a WorkerThread built with argument 26 but not started here; the thread
            // started at the end is built with argument 1.
            serial.readTask = new WorkerThread(serial, 26);
            serial.device = device;
            serial.primaryLink = usb;
            usb.usbDeviceSerial = serial;
            serial.secondaryLink = usb;
            DLog.log("USBDeviceAccessory", "USBDeviceSerial connect device : name ");
            AppContext2.instance.log("PRT", "USBDeviceSerial,connect,,");
            if (serial.readThread != null) {
                try {
                    AppContext2.instance.log("PRT", "USBDeviceSerial,connect,11,,tid=" + serial.readThread.getId());
                    WorkerThread thread = serial.readThread;
                    thread.stopRequested = true;
                    thread.interrupt();
                    AppContext2.instance.log("PRT", "USBDeviceSerial,connect,22,,tid=" + serial.readThread.getId());
                    serial.readThread.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppContext2.instance.log("PRT", "USBDeviceSerial,connect,33,,tid=" + serial.readThread.getId());
                serial.readThread = null;
            }
            // connected is cleared once more right before the new read thread is created and
            // started, so that thread begins from the disconnected state.
            serial.connected = false;
            (serial.readThread = new WorkerThread(serial, 1)).start();
        }
    }

    /**
     * connectUSBDevice reads this type to choose the product and vendor IDs it searches for.
     */
    public int getUSBDeviceType()
    {
        return ((AudioEncoder) this.controller.pttClient.context).usbDeviceType;
    }

    public void setUSBDeviceType(int deviceType)
    {
        ((AudioEncoder) this.controller.pttClient.context).usbDeviceType = deviceType;
    }

    /**
     * Returns 1 only when a serial wrapper exists and its connected flag is set, and 0 otherwise.
     */
    public int getUSBDeviceStatus()
    {
        UsbSerialDevice serial = (UsbSerialDevice) ((AudioEncoder) this.controller.pttClient.context).usbDeviceSerial;
        if (serial != null) {
            return serial.connected ? 1 : 0;
        }
        return 0;
    }

    /**
     * Returns the larger of the last recorded latency and the time elapsed since the last
     * heartbeat, or -1 before both exist.
     */
    public long getLatency()
    {
        AppContext2 ctrl = this.controller;
        long latency;
        // latencyLock guards the heartbeat timestamp, which sendLocationToServer writes under the
        // same lock.
        synchronized (ctrl.latencyLock) {
            // -1 means there is no measurement yet: either no heartbeat has been stamped or no
            // latency has been recorded.
            if (ctrl.lastHeartbeatTime <= 0L || ctrl.lastLatency <= 0L) {
                return -1L;
            }
            // lastHeartbeatTime is stored relative to startTime, so this gives the time since the
            // last heartbeat. Example: startTime 1000, now 11000 and lastHeartbeatTime 8000 give
            // 2000; with lastLatency 150 the method returns 2000, and with lastLatency 3000 it
            // returns 3000.
            latency = System.currentTimeMillis() - ctrl.startTime - ctrl.lastHeartbeatTime;
            long lastLatency = ctrl.lastLatency;
            if (latency <= lastLatency) {
                return lastLatency;
            }
        }
        return latency;
    }

    public boolean getSpeakerStatus()
    {
        return this.controller.mediaEngine.isSetSpeakerOn();
    }

    public void setLocationManager(ILocationManager locationManager) {
        this.controller.locationManager = locationManager;
    }

    public void setMicToSpeakerEnabled(boolean setMicToSpeakerOn)
    {
        this.controller.mediaEngine.setMicToSpeakerEnabled(setMicToSpeakerOn);
        return;
    }

    public boolean getMicToSpeakerEnabled()
    {
        return this.controller.mediaEngine.getMicToSpeakerEnabled();
    }

    /**
     * Changes the speaker route only while audio is not going to Bluetooth; if SCO is on or a
     * Bluetooth audio output exists, the request is ignored. Returns 0 either way.
     */
    public int setSpeakerPhone(boolean beOn)
    {
        AppContext2 ctrl = this.controller;
        ProPttClient ppt = ctrl.pttClient;
        BluetoothController bt = (BluetoothController) ppt.serverAddress;

        if (!(bt.isScoOn() || ppt.hasBluetoothAudioOutput()))
        {
            ctrl.mediaEngine.setSpeakerPhone(beOn);
        }

        return 0;
    }

    /**
     * Returns null unless location use is switched on and both fine and coarse permissions are
     * granted.
     */
    public Location getMyLocation() {
        AppContext2 ctrl = this.controller;

        Context ctx = ctrl.context;

        if ( ctrl.useLocation ) {
            boolean afl = Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION);
            boolean acl = Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION);

            if (afl && acl) {
                return ctrl.locationTracker.getLastKnownLocation();
            }
        }
        return null;
    }

    public void setUseLocation(boolean useLocation)
    {
        AppContext2 ctrl = this.controller;
        LocationTracker lt = ctrl.locationTracker;
        Context ctx = ctrl.context;

        try
        {
            // The flag is stored first, so getUseLocation reflects the request even when updates
            // cannot start for lack of permission.
            ctrl.useLocation = useLocation;
            // Turning location off stops updates regardless of permissions.
            if ( useLocation == false ) {
                lt.stopUpdates();
                return;
            }
            boolean afl = Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION);
            boolean acl = Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            // Updates start at the stored sensitivity only with both permissions; otherwise each
            // missing permission is reported separately through onError with code 30000, and
            // exceptions thrown by the listener are swallowed.
            if (afl && acl) {
                lt.startUpdates(ctrl.locationSensitivity);
            } else {
                // With no listener set, missing permissions go unreported.
                if ( ctrl.eventListener == null )
                    return;

                if ( Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) == false ) {
                    try {
                        ctrl.eventListener.onError(30000, Permission.getErrorMessage(android.Manifest.permission.ACCESS_FINE_LOCATION));
                    } catch (Exception e) { };
                }
                if ( Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) == false ) {
                    try {
                        ctrl.eventListener.onError(30000, Permission.getErrorMessage(android.Manifest.permission.ACCESS_COARSE_LOCATION));
                    } catch (Exception e) { };
                }
            }
        } catch (Exception e) {
            // Any other exception is logged with the controller's log tag rather than rethrown.
            String logTag = ctrl.logTag;
            LogHelper.logException(e, new StringBuilder("setUseLocation Exception : "), logTag);
        }
    }

    public boolean getUseLocation()
    {
        return this.controller.useLocation;
    }

    /**
     * Restarts updates with the new value only when it differs and updates are already running;
     * the value is stored in every case, so the next startUpdates uses it.
     */
    public void setLocationSensitivity(int locationSensitivity)
    {
        AppContext2 ctrl = this.controller;
        LocationTracker lt = ctrl.locationTracker;

        if (ctrl.locationSensitivity != locationSensitivity)
            if (lt.updatesRequested)
            {
                lt.stopUpdates();
                lt.startUpdates(locationSensitivity);
            }

        ctrl.locationSensitivity = locationSensitivity;
    }

    public int getLocationSensitivity()
    {
        return this.controller.locationSensitivity;
    }

    public void setAutoLocationSendingEnabled(boolean autoLocationSending) {
        this.controller.autoLocationSending = autoLocationSending;
    }

    public boolean getAutoLocationSendingEnabled() {
        return this.controller.autoLocationSending;
    }

    /**
     * There is no setter in this class; sendLocationToServer needs both this flag and useLocation
     * before it adds any position.
     */
    public boolean getLocationEnabled()
    {
        return this.controller.locationEnabled;
    }

    /**
     * Sends a heartbeat as command -111 over the control link and over UDP, adding a position when
     * location is enabled and in use. The JSON carries HeartbitTime, plus coordinate fields when a
     * source yields both latitude and longitude.
     */
    public void sendLocationToServer() {
        AppContext2 ctrl = this.controller;

        JSONObject jo = new JSONObject();
        try {
            // The heartbeat time is stored relative to startTime under latencyLock; getLatency
            // later subtracts it from the current time.
            synchronized ( ctrl.latencyLock ) {
                ctrl.lastHeartbeatTime = System.currentTimeMillis() - ctrl.startTime;
                jo.put("HeartbitTime", ctrl.lastHeartbeatTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ( ctrl.locationEnabled && ctrl.useLocation ) {

            // The manager's type and raw value are forwarded whether or not they end up supplying
            // the coordinates.
            if ( ctrl.locationManager != null ) {
                try {
                    jo.put("LocationType", ctrl.locationManager.getLMType());
                    jo.put("LocationValue", ctrl.locationManager.getLMValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Location l = null;
            Context ctx = controller.context;
            boolean afl = Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION);
            boolean acl = Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if (afl && acl) {
                LocationTracker lt = ctrl.locationTracker;
                // Location updates are started here when nothing has requested them yet.
                if ( lt.updatesRequested == false )
                    lt.startUpdates(ctrl.locationSensitivity);

                l = ctrl.locationTracker.getLastKnownLocation();

                String lat = null;
                String lon = null;

                ILocationManager manager = ctrl.locationManager;

                // Coordinates come from the first source that fits: a type-30 manager value of the
                // form "lat:lon" (for example "37.5:127.1" gives 37.5 and 127.1, with extra parts
                // ignored), then a manager of type 100 or above with non-empty latitude and
                // longitude, then the system location. A type-30 value without a colon falls
                // through to the system location.
                if ( manager != null && manager.getLMType() == 30 &&
                        manager.getLMValue().isEmpty() == false &&
                        manager.getLMValue().split(":").length > 1
                ) { // use value from manager
                    String[] parts = manager.getLMValue().split(":");
                    lat = parts[0];
                    lon = parts[1];
                } else if ( manager != null && manager.getLMType() >= 100 &&
                        manager.getLMLatitude().isEmpty() == false &&
                        manager.getLMLongitude().isEmpty() == false) { // use value from manager
                    lat = manager.getLMLatitude();
                    lon = manager.getLMLongitude();
                } else if ( l != null ) { // use system value
                    lat = String.valueOf(l.getLatitude());
                    lon = String.valueOf(l.getLongitude());
                }

                try {
                    if ( lat != null && lon != null ) {
                        ICryptManager cm = ctrl.cryptManager;
                        // With a crypt manager that supports location, the pair is joined as
                        // "lat|lon", encrypted, and sent as EncryptedLocation with PadCount; when
                        // encryption returns null, neither plain nor encrypted coordinates are
                        // added, but the heartbeat is still sent.
                        if ( cm != null && cm.isCMInitialized() == 1 && cm.canSupportLocation() ) {
                            String loc = lat + "|" + lon;
                            byte[] input = loc.getBytes();
                            byte[] enc = cm.encryptOther(ICryptManager.CryptoType.LOCATION, input, 0, input.length);
                            if ( enc != null ) {
                                jo.put("EncryptedLocation", Base64.encodeToString(enc, Base64.NO_WRAP));
                                jo.put("PadCount", enc.length - input.length);
                            }
                        } else {
                            jo.put("Latitude", lat);
                            jo.put("Longitude", lon);
                        }
                    }

                    // Both sends share the try block with the puts above, so a JSON failure there
                    // skips the heartbeat for this call.
                    ctrl.network.requestControlCommand((byte) -111, jo);
                    ctrl.network.requestUdpCommand((byte) -111, null);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else { // need to send dummy when permission denied
                // Without both permissions the heartbeat is sent without coordinates, and each
                // missing permission is then reported through onError 30000 when a listener is
                // set.
                try {
                    ctrl.network.requestControlCommand((byte) -111, jo);
                    ctrl.network.requestUdpCommand((byte) -111, null);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                PTTClientEvent event = ctrl.eventListener;
                if (event != null)
                {
                    if ( Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) == false ) {
                        try {
                            ctrl.eventListener.onError(30000, Permission.getErrorMessage(android.Manifest.permission.ACCESS_FINE_LOCATION));
                        } catch (Exception e) { };
                    }
                    if ( Permission.checkPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) == false ) {
                        try {
                            ctrl.eventListener.onError(30000, Permission.getErrorMessage(android.Manifest.permission.ACCESS_COARSE_LOCATION));
                        } catch (Exception e) { };
                    }
                }
            }
        } else { // Send dummy data to the Server
            // With location disabled or unused, the body carries only the heartbeat time.
            ctrl.network.requestControlCommand((byte) -111, jo);
            ctrl.network.requestUdpCommand((byte) -111, null);
        }
    }

    public void setMicAmplification(int level)
    {
        // The level goes straight to the media engine; no range check is done here.
        this.controller.mediaEngine.setMicAmplifier(level);
    }

    public int getMicAmplification()
    {
        return this.controller.mediaEngine.getMicAmplifier();
    }

    /**
     * Does no work and returns 0; stopTestVox below does the same.
     */
    public int startTestVox()
    {
        return 0;
    }

    public int stopTestVox()
    {
        return 0;
    }

    public void setMulticastEnabled(boolean multicastEnabled)
    {
        // Only stores the flag on the controller; nothing is restarted or reconnected here.
        this.controller.multicastEnabled = multicastEnabled;
    }

    public boolean getMulticastEnabled()
    {
        return this.controller.multicastEnabled;
    }

    public void setTCPOnlyEnabled(boolean tcpOnlyEnabled) {
        // Only stores the flag on the controller, like setMulticastEnabled.
        this.controller.tcpOnlyEnabled = tcpOnlyEnabled;
    }

    public boolean getTCPOnlyEnabled() {
        return this.controller.tcpOnlyEnabled;
    }

    public void setInputDenoiserEnabled(boolean enabled)
    {
        this.controller.mediaEngine.setInputDenoiserEnabled(enabled);
        return;
    }

    public boolean getInputDenoiserEnabled()
    {
        return this.controller.mediaEngine.getInputDenoiserEnabled();
    }

    public void setOutputDenoiserEnabled(boolean enabled) {
        this.controller.mediaEngine.setOutputDenoiserEnabled(enabled);
        return;
    }

    public boolean getOutputDenoiserEnabled() {
        return this.controller.mediaEngine.getOutputDenoiserEnabled();
    }

    public void setHDAudioEnabled(boolean enabled) {
        this.controller.mediaEngine.setHDAudioEnabled(enabled);
        return;
    }

    public boolean getHDAudioEnabled() {
        return this.controller.mediaEngine.getHDAudioEnabled();
    }

    public void setInputLPFEnabled(boolean enabled)
    {
        this.controller.mediaEngine.setInputLPFEnabled(enabled);
        return;
    }

    public boolean getInputLPFEnabled()
    {
        return this.controller.mediaEngine.getInputLPFEnabled();
    }

    /**
     * The cutoff value is passed to the media engine unchanged; its units and valid range are
     * decided there.
     */
    public void setInputLPFCutoff(int cutoff) {
        this.controller.mediaEngine.setInputLPFCutoff(cutoff);
        return;
    }

    public int getInputLPFCutoff() {
        return this.controller.mediaEngine.getInputLPFCutoff();
    }

    public void setOutputLPFEnabled(boolean enabled) {
        this.controller.mediaEngine.setOutputLPFEnabled(enabled);
        return;
    }

    public boolean getOutputLPFEnabled() {
        return this.controller.mediaEngine.getOutputLPFEnabled();
    }

    public void setOutputLPFCutoff(int cutoff) {
        this.controller.mediaEngine.setOutputLPFCutoff(cutoff);
    }

    public int getOutputLPFCutoff() {
        return this.controller.mediaEngine.getOutputLPFCutoff();
    }

    /**
     * Passes the SCO state as sampled at this moment along with the flag; a later SCO change is
     * not forwarded from here.
     */
    public void setVoxEnabled(boolean enabled) {
        AppContext2 ctrl = this.controller;
        BluetoothController bt = (BluetoothController) ctrl.pttClient.serverAddress;

        ctrl.mediaEngine.setVoxEnabled(enabled, bt.isScoOn());
    }

    public boolean getVoxEnabled() {
        return this.controller.mediaEngine.getVoxEnabled();
    }

    public void setVoxSensitivity(int sensitivity) {
        this.controller.mediaEngine.setVoxSensitivity(sensitivity);
    }

    public int getVoxSensitivity() {
        return this.controller.mediaEngine.getVoxSensitivity();
    }

    public int getMicType()
    {
        return this.controller.mediaEngine.getMicType();
    }

    public void setMicType(int micType)
    {
        this.controller.mediaEngine.setMicType(micType);
    }

    public int getPlayMode()
    {
        return this.controller.mediaEngine.getPlayMode();
    }

    public void setPlayMode(int playMode)
    {
        // The play mode goes straight to the media engine, as do the amplification and volume
        // setters below, with no validation here.
        this.controller.mediaEngine.setPlayMode(playMode);
    }

    public int getPlayAmplification()
    {
        return this.controller.mediaEngine.getPlayAmplification();
    }

    public void setPlayAmplification(int playAmplification)
    {
        this.controller.mediaEngine.setPlayAmplification(playAmplification);
    }

    public int getPlayVolume()
    {
        return this.controller.mediaEngine.getPlayVolume();
    }

    public void setPlayVolume(int playVolume)
    {
        this.controller.mediaEngine.setPlayVolume(playVolume);
    }
}
