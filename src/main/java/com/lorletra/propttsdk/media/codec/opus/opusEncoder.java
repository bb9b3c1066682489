/*
 * Encodes 16-bit PCM to Opus with the concentus library behind a handle-based API. Settings live
 * in fields: configure updates them and discards the current encoder, and encode builds a VOIP
 * encoder from them on first use, so new settings take effect on the next encode. encode2 encodes
 * one queue element into a 640-byte array, swaps it into the element and passes the element to the
 * listener.
 */
package com.lorletra.propttsdk.media.codec.opus;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.EncodeListener;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;

public class opusEncoder extends MCEncoder {


    // No native OpusEncoder library exists here: these keep the native methods' signatures and do
    // the work with the pure-Java Opus of concentus. The handle is 1 while an encoder is open.
    private io.github.jaredmdobson.concentus.OpusEncoder opus;
    /**
     * Defaults used until configure changes them: 8000 Hz, mono, 16000 bits per second.
     */
    private int sampleRate = 8000, channelCount = 1, bitrate = 16000;

    public long initialize() { opus = null; return 1; }
    public int uninitialize(long handle) { opus = null; return 0; }
    public int encode(byte[] inBuffer, int inLen, byte[] outBuffer, int outLen, long handle) {
        try {
            if (opus == null) {
                opus = new io.github.jaredmdobson.concentus.OpusEncoder(sampleRate, channelCount, io.github.jaredmdobson.concentus.OpusApplication.OPUS_APPLICATION_VOIP);
                opus.setBitrate(bitrate);
            }
            // The frame size is counted in samples per channel at two bytes each: 320 bytes of
            // mono input give 160 samples, a 20 ms frame at 8000 Hz. The return value is the
            // packet length in bytes.
            return opus.encode(inBuffer, 0, inLen / (2 * channelCount), outBuffer, 0, outLen);
        } catch (Exception | AssertionError e) {
            // A frame size Opus doesn't take is an error result, as the native encoder returns (concentus asserts).
            return -1;
        }
    }
    /**
     * Any parameter other than 4 or 5 reports the bitrate.
     */
    public int getInfo(int param, long handle) { return param == 4 ? sampleRate : param == 5 ? channelCount : bitrate; }
    public int getCodecInfo(byte[] info, int infoLen, long handle) { return 0; }
    /**
     * A bitrate below 500 is ignored, so configure(1, 0) keeps 16000. Every call, even with an
     * unknown parameter, drops the encoder so the next encode rebuilds it.
     */
    public int configure(int param, int value, long handle) {
        if (param == 4) sampleRate = value;
        else if (param == 5) channelCount = value;
        else if (param == 1 && value >= 500) bitrate = value;
        opus = null;
        return 0;
    }

    private long handle = 0;

    @Override
    public int encode2(QueueElement q, EncodeListener listener) {

        byte[] outputBuffer = new byte[640];
        int res = encode(q.buffer, q.bufferLen, outputBuffer, 640, handle);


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
        // initialize only clears the encoder; the stored settings survive init.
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
