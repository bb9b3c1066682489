package com.lorletra.propttsdk.media.codec.opus;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.DecodeListener;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;

import unnamed.LogUtil;

/**
 * Wraps the native OpusDecoder library. The handle is 0 whenever no instance is open.
 */
public class opusDecoder extends MCDecoder {

    // No native OpusDecoder library exists here: these keep the native methods' signatures and do
    // the work with the pure-Java Opus of concentus. The handle is 1 while a decoder is open.
    private io.github.jaredmdobson.concentus.OpusDecoder opus;
    private int sampleRate = 8000, channelCount = 1;

    public long initialize() { opus = null; return 1; }
    public int uninitialize(long handle) { opus = null; return 0; }
    public int decode(byte[] inBuffer, int inLen, byte[] outBuffer, int outLen, long handle) {
        try {
            if (opus == null)
                opus = new io.github.jaredmdobson.concentus.OpusDecoder(sampleRate, channelCount);
            return 2 * channelCount * opus.decode(inBuffer, 0, inLen, outBuffer, 0, outLen / (2 * channelCount), false);
        } catch (Exception | AssertionError e) { // a packet Opus rejects is an error result, as natively
            return -1;
        }
    }
    public int getInfo(int param, long handle) { return param == 4 ? sampleRate : channelCount; }
    public int getCodecInfo(byte[] info, int infoLen, long handle) { return 0; }
    public int configure(int param, int value, long handle) {
        if (param == 4) sampleRate = value;
        else if (param == 5) channelCount = value;
        opus = null;
        return 0;
    }

    private long handle = 0;

    @Override
    public int configureAudio(AudioConfig config) {

        audioConfig = config;

        int sampleRate = audioConfig.getSampleRate();
        int channelCount = audioConfig.getChannelCount();

        // 4: sample rate, 5: channel count
        configure(4, sampleRate, handle);
        // These settings reach the native side only after init(), because before that the handle
        // is 0.
        configure(5, channelCount, handle);

        return 0;
    }

    @Override
    public int configureVideo(VideoConfig videoConfig) {
        return 0;
    }

    @Override
    public int init() {

        // Releasing first means init() can be called again without keeping the old instance open.
        uninit();
        handle = initialize();

        return 0;
    }

    @Override
    public int uninit() {

        if (handle != 0)
            uninitialize(handle);

        // Zeroing the handle keeps uninit() from releasing the same native instance twice.
        handle = 0;

        return 0;
    }

    @Override
    public int decode(int streamType, QueueElement q, DecodeListener listener) {
        // A fresh 3840-byte buffer per call is the limit given to the native decoder.
        int decoded = 3840;

        byte[] outBuffer = new byte[decoded];
        int res = decode(q.buffer, q.bufferLen, outBuffer, decoded, handle);

        q.buffer = outBuffer;
        q.bufferLen = res;

        // Delivery needs a non-negative result no larger than 3840. An error result is only
        // logged, never passed on, but is still returned.
        if(res >= 0 && decoded >= res) {
            listener.onDecoded(streamType, codec, q);
        }else{
            LogUtil.s("EM-$$$$$$$$$$$$$$$$$$$$$$22" + " decode q.buffer.length : " + q.buffer.length + " q.bufferLen : " + q.bufferLen, TAG);
        }

        return res;
    }

    @Override
    public byte[] getCodecInformation() {
        return new byte[0];
    }
}
