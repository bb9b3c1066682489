/*
 * Wraps a handle-style codec API in the MCDecoder contract. init opens a handle after closing any
 * earlier one, and configureAudio forwards sample rate and channel count as numbered parameters.
 * decode(streamType, ...) decodes a queue element's bytes into a fresh 3840-byte array and hands
 * the element to the listener. Of the handle methods only decode does work, through
 * Codec2StandIn.decode; the others return fixed values.
 */
package com.lorletra.propttsdk.media.codec.codec2;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.DecodeListener;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;

public class codec2Decoder extends MCDecoder {

    // No native codec2 library here: Codec2StandIn (stubs/) does the work.
    public long initialize() { return 1; }
    public int uninitialize(long handle) { return 0; }
    public int decode(byte[] inBuffer, int inLen, byte[] outBuffer, int outLen, long handle) { return Codec2StandIn.decode(inBuffer, inLen, outBuffer, outLen); }
    public int getInfo(int param, long handle) { return 0; }
    public int getCodecInfo(byte[] info, int infoLen, long handle) { return 0; }
    public int configure(int param, int value, long handle) { return 0; }

    private long handle = 0;

    @Override
    public int configureAudio(AudioConfig config) {

        audioConfig = config;

        int sampleRate = audioConfig.getSampleRate();
        int channelCount = audioConfig.getChannelCount();

        // 4: sample rate, 5: channel count
        configure(4, sampleRate, handle);
        configure(5, channelCount, handle);

        return 0;
    }

    @Override
    public int configureVideo(VideoConfig videoConfig) {
        return 0;
    }

    @Override
    public int init() {

        // Closing first means a second init replaces the handle rather than opening another one;
        // initialize returns 1, so the handle ends up non-zero.
        uninit();
        handle = initialize();

        return 0;
    }

    @Override
    public int uninit() {

        if (handle != 0)
            uninitialize(handle);

        // Zeroing the handle makes a second uninit skip uninitialize.
        handle = 0;

        return 0;
    }

    @Override
    public int decode(int streamType, QueueElement q, DecodeListener listener) {
        int decoded = 3840;

        byte[] outBuffer = new byte[decoded];
        int res = decode(q.buffer, q.bufferLen, outBuffer, decoded, handle);

        // q is changed in place and the listener always gets it, with whatever decode returned as
        // bufferLen.
        q.buffer = outBuffer;
        q.bufferLen = res;


        listener.onDecoded(streamType, codec, q);

        return res;
    }

    @Override
    public byte[] getCodecInformation() {
        return new byte[0];
    }
}
