/*
 * Plays one of two roles chosen by the constructor, with the same fields reused for each. The
 * no-argument constructor (kind 0) makes a player. start creates a 16000 Hz AudioTrack when none
 * exists and runs the TaskRunnable2 on a new thread; stop ends the thread and releases the track,
 * so start and stop can alternate. The other constructor (kind 1) makes a header: runnable is a
 * list of TrackInfo grown by addTrack, and toString writes the list and the other fields as JSON.
 */
package unnamed;

import android.media.AudioTrack;

import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.utils.DLog;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PttContainer {
    /**
     * For kind 1 the fields carry header values: channelConfig is TrackCount, encodingPcmBitConfig
     * is Duration, audioTrack is CreateTime, playerThread is LockerName and buffer is ChannelName.
     * The two names are URL-encoded as UTF-8. Any failure returns an empty string; kind 0 uses
     * Object's toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 1: {
                JSONObject mJsonObject = null;
                try {
                    mJsonObject = new JSONObject();
                    mJsonObject.put("TrackCount", channelConfig);
                    mJsonObject.put("Duration", encodingPcmBitConfig);
                    mJsonObject.put("CreateTime", (String)this.audioTrack);
                    mJsonObject.put("LockerName", URLEncoder.encode((String)playerThread, "UTF-8"));
                    mJsonObject.put("ChannelName", URLEncoder.encode((String)this.buffer, "UTF-8"));
                    JSONArray mJsonArray = new JSONArray();
                    // channelConfig bounds the loop, and addTrack keeps it equal to the list size;
                    // each TrackInfo's own string is parsed back into a JSON object.
                    for (int x = 0; x < channelConfig; ++x) {
                        TrackInfo mTrackInfo = (TrackInfo)((ArrayList) runnable).get(x);
                        mJsonArray.put(new JSONObject(mTrackInfo.toString()));
                    }
                    mJsonObject.put("TrackInfo", mJsonArray);
                    DLog.log("PTTContainer", "PTTContainerHeader header : " + mJsonObject.toString());
                }
                catch (Exception e) {
                    e.printStackTrace();
                    mJsonObject = null;
                }
                return mJsonObject != null ? mJsonObject.toString() : "";
            }
        }
        return super.toString();
    }
    
    public PttContainer(PttContainer2 source) {
        this.kind = 1;
        runnable = new ArrayList<>();
    }
    
    /**
     * Shared by all instances: each new AudioTrack is created with the last stored session id,
     * then stores its own.
     */
    public static int sessionID;
    public Object playerThread;
    public final int kind;
    public Object audioTrack;
    public int channelConfig;
    public int encodingPcmBitConfig;
    public Serializable buffer;
    public final Object runnable;

    public PttContainer() {
        this.kind = 0;
        this.audioTrack = null;
        this.channelConfig = 2;
        this.encodingPcmBitConfig = 2;
        this.buffer = new short[320];
        this.runnable = new TaskRunnable2(this, 21);
        for (int x = 0; x < 320; ++x) {
            ((short[]) this.buffer)[x] = 0;
        }
    }

    public void addTrack() {
        TrackInfo mTrackInfo = new TrackInfo();
        ArrayList<TrackInfo> mTrackInfos = (ArrayList<TrackInfo>) runnable;
        mTrackInfos.add(mTrackInfo);
        // The count stays in step with the list, which toString relies on.
        this.channelConfig = mTrackInfos.size();
    }

    public void start(final int streamType) {
        DLog.log(PttContainer.class.getSimpleName(), "[DummyPlayer] start before audioTrack : " + (AudioTrack) this.audioTrack);
        // A track is created only when none exists, but a new player thread is started on every
        // call, even when a track was already there.
        if (this.audioTrack == null) {
            // Creation always uses channel config 4 and encoding 2, replacing the constructor's 2
            // and 2.
            this.channelConfig = 4;
            this.encodingPcmBitConfig = 2;
            final int minBufferSize = AudioTrack.getMinBufferSize(16000, this.channelConfig, this.encodingPcmBitConfig);
            int streams = streamType;
            // Stream 3 replaces the caller's stream only when SCO is off, play mode is 20 and the
            // speaker is on.
            if (!MediaController.getInstance().isScoOn() && MediaController.getInstance().getPlayMode() == 20 && MediaController.getInstance().isSetSpeakerOn()) {
                streams = 3;
            }
            DLog.log("DummyPlayer", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioTrack streamType : " + streams);
            this.audioTrack = new AudioTrack(streams, 16000, this.channelConfig, this.encodingPcmBitConfig, minBufferSize, 1, PttContainer.sessionID);
            PttContainer.sessionID = ((AudioTrack) this.audioTrack).getAudioSessionId();
            DLog.log("DummyPlayer", "minBufferSize : " + minBufferSize + " audioTrack.sessionID : " + PttContainer.sessionID + " sampleRate : " + 16000 + " channelConfig : " + this.channelConfig + " encodingPcmBitConfig : " + this.encodingPcmBitConfig + " audioTrackBufferSize : " + minBufferSize + " audioTrack getMaxVolume : " + AudioTrack.getMaxVolume());
            // Playback starts only if the track initialised; a track that failed to initialise is
            // kept but not played.
            if (this.audioTrack != null && ((AudioTrack) this.audioTrack).getState() == AudioTrack.STATE_INITIALIZED) {
                ((AudioTrack) this.audioTrack).play();
            }
        }
        ((Thread) (this.playerThread = new Thread((TaskRunnable2) this.runnable, "DummyPlayerThread"))).start();
        DLog.log(PttContainer.class.getSimpleName(), "[DummyPlayer] start after baudioTrack : " + (AudioTrack) this.audioTrack);
    }

    public void stop() {
        // The thread is interrupted and given at most 100 ms to finish. Join errors are ignored,
        // and the reference is cleared either way.
        if (this.playerThread != null) {
            ((Thread) this.playerThread).interrupt();
            try {
                ((Thread) this.playerThread).join(100L);
            }
            catch (Exception ex) {}
            this.playerThread = null;
        }
        DLog.log("DummyPlayer", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>DummyPlayer stopPlayer audioTrack : " + (AudioTrack) this.audioTrack);
        // stop is skipped for an uninitialised track, but release and clearing always happen, so
        // the next start builds a new track.
        if (this.audioTrack != null) {
            if (((AudioTrack) this.audioTrack).getState() != AudioTrack.STATE_UNINITIALIZED) {
                ((AudioTrack) this.audioTrack).stop();
            }
            ((AudioTrack) this.audioTrack).release();
            this.audioTrack = null;
        }
        DLog.log("DummyPlayer", "DummyPlayer stop end");
    }
}
