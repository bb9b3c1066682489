package unnamed;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * One media track of a PTT record, as listed in the record header's "TrackInfo" JSON array
 * (PttContainer2 reads it, PttContainer writes toString() back, PttPlayer plays it).
 * Type 0 is audio (timescale is its sample rate), type 1 is video.
 */
public final class TrackInfo {
    public int trackType;
    public int timescale;
    public int codec;
    public String codecInfo;
    public String meta;
    public int channelCount;
    public int bitPerSample;
    public int width;
    public int height;
    public int degree;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("TrackType", trackType);
            json.put("Timescale", timescale);
            json.put("Codec", codec);
            if (codecInfo != null) {
                json.put("CodecInfo", codecInfo);
            }
            if (meta != null) {
                json.put("Meta", URLEncoder.encode(meta, "UTF-8"));
            }
            if (trackType == 0) {
                json.put("ChannelCount", channelCount);
                json.put("BitPerSample", bitPerSample);
            } else if (trackType == 1) {
                json.put("Width", width);
                json.put("Height", height);
                json.put("Degree", degree);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
