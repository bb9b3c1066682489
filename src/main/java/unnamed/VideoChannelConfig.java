/*
 * Video channel model that fills inherited channel fields and its own connection fields (IP, port,
 * SSL, protocol and token) from a server JSON object. Runtime fields such as buffers, counters and
 * the device control queue start empty and are not touched by parsing.
 */
package unnamed;

import android.content.Context;

import com.lorletra.propttsdk.api.VideoChannel;
import com.lorletra.propttsdk.events.VideoChannelEvent;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.utils.URLDecoder;

import java.util.ArrayDeque;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoChannelConfig extends VideoChannel {
    public boolean useSsl;
    public String ip;
    public int port;
    public String protocol;
    public String cmToken;

    public VideoConfig videoConfig = null;
    public byte[] buf = null;

    public int cycle = 0;
    public boolean started = false;
    public boolean recvLoop = false;
    public int retryCount = 0;
    public boolean shareLocations = false;

    public final ArrayDeque deviceControls = new ArrayDeque<>();

    public VideoChannelConfig(Context context) {
        super(context);
    }

    /**
     * A later parseJson call with a "ChannelType" key overwrites the value set here.
     */
    public final void setChannelType(int value) {
        this.channelType = value;
    }

    public final void setEventListener(VideoChannelEvent value) {
        this.event = value;
    }

    /**
     * Every key is optional: a missing key leaves its field unchanged, and null data leaves
     * everything unchanged.
     */
    public final void parseJson(JSONObject data) {
        try {
            if (data != null) {
                if (data.has("VideoChannelID"))
                    this.channelID = data.getInt("VideoChannelID");
                if (data.has("ChannelName"))
                    this.channelName = data.getString("ChannelName");
                // Only the description is URL-decoded; the other strings are stored as received.
                if (data.has("Description"))
                    this.channelDescription = URLDecoder.decode(data.getString("Description"));
                if (data.has("IsEncrypted"))
                    this.encrypted = data.getBoolean("IsEncrypted");
                if (data.has("ShareLocations"))
                    this.shareLocations = data.getBoolean("ShareLocations");
                if (data.has("SharerID"))
                    this.ownerID = data.getString("SharerID");
                if (data.has("SharerName"))
                    this.ownerName = data.getString("SharerName");
                if (data.has("ChannelType"))
                    this.channelType = data.getInt("ChannelType");
                // SharerID and OwnerID both write ownerID. OwnerID is read later, so it wins when
                // both are present; OwnerName beats SharerName the same way.
                if (data.has("OwnerID"))
                    this.ownerID = data.getString("OwnerID");
                if (data.has("OwnerName"))
                    this.ownerName = data.getString("OwnerName");
                if (data.has("IP"))
                    this.ip = data.getString("IP");
                if (data.has("Port"))
                    this.port = data.getInt("Port");
                if (data.has("UseSSL"))
                    this.useSsl = data.getBoolean("UseSSL");
                if (data.has("CMToken"))
                    this.cmToken = data.getString("CMToken");
                if (data.has("MediaProfileID"))
                    this.mediaProfileID = data.getInt("MediaProfileID");
                if (data.has("Protocol"))
                    this.protocol = data.getString("Protocol");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
