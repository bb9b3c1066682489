/*
 * Wraps a handle-style codec API in the MCEncoder contract. init opens a handle after closing any
 * earlier one, and configureAudio sends sample rate, channel count and bitrate (from getBps) as
 * parameters 4, 5 and 1. encode2 encodes a queue element's samples into a 640-byte array. Only the
 * handle-level encode does work, through Codec2StandIn.encode; the other handle methods return
 * fixed values.
 */
package com.lorletra.propttsdk.media.codec.codec2;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.EncodeListener;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;

public class codec2Encoder extends MCEncoder {


    // No native codec2 library here: Codec2StandIn (stubs/) does the work.
    public long initialize() { return 1; }
    public int uninitialize(long handle) { return 0; }
    public int encode(byte[] inBuffer, int inLen, byte[] outBuffer, int outLen, long handle) { return Codec2StandIn.encode(inBuffer, inLen, outBuffer, outLen); }
    public int getInfo(int param, long handle) { return 0; }
    public int getCodecInfo(byte[] info, int infoLen, long handle) { return 0; }
    public int configure(int param, int value, long handle) { return 0; }

    private long handle = 0;

    @Override
    public int encode2(QueueElement q, EncodeListener listener) {

        byte[] outputBuffer = new byte[640];
        // 640 is passed as the output capacity, so the encoded result has to fit in it.
        int res = encode(q.buffer, q.bufferLen, outputBuffer, 640, handle);

        // The element takes the result as its length and the new array as its buffer, and the
        // listener gets it whatever value came back.
        q.bufferLen = res;
        q.buffer = outputBuffer;

        listener.onEncoded(codec, q);

        return res;
    }

    @Override
    public int configureAudio(AudioConfig config) {

        audioConfig = config;


        // 4: sample rate, 5: channel count, 1: bitrate
        configure(4, audioConfig.getSampleRate(), handle);
        configure(5, audioConfig.getChannelCount(), handle);
        configure(1, audioConfig.getBps(), handle);

        return 0;
    }

    @Override
    public int configureVideo(VideoConfig videoConfig) {
        return 0;
    }

    public int init() {

        uninit();
        handle = initialize();
        return 0;
    }

    @Override
    public int uninit() {
        if (handle != 0)
            uninitialize(handle);

        handle = 0;

        return 0;
    }
}
