/*
 * Builds and releases decoders. createDecoder maps a numeric codec id to a concrete decoder, sets
 * its codec field and, for most ids, calls init(). releaseDecoder calls uninit(). Subclasses
 * implement decode and override whichever hooks they need, because the base flush, configureAudio,
 * configureVideo, init and uninit do nothing and return 0. A playback TextureView and raw codec
 * configuration bytes can be attached to a decoder before decoding starts.
 */
package com.lorletra.propttsdk.media.codec;

import android.view.TextureView;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.H264.H264Decoder;
import com.lorletra.propttsdk.media.codec.H265.H265Decoder;
import com.lorletra.propttsdk.media.codec.codec2.codec2Decoder;
import com.lorletra.propttsdk.media.codec.opus.opusDecoder;

import unnamed.BitmapVideoDecoder;

public abstract class MCDecoder extends CodecBase {
    protected byte[] codecInfo = null;
    protected TextureView playView;

    /**
     * Ids 17 and 18 both give an opus decoder, 20 gives a codec2 decoder, and 4128 gives a
     * BitmapVideoDecoder. For 8224 and 12320, hardWare chooses between two H.264 or two H.265
     * classes. Any other id returns null, so callers must check the result. Example:
     * createDecoder(12320, false) returns an initialized H265MediaCodecDecoder.
     */
    public static MCDecoder createDecoder(int codec, boolean hardWare) {
        MCDecoder decoder = null;
        switch (codec) {
            case 17:
                decoder = new opusDecoder();
                decoder.codec = codec;
                decoder.init();
                break;
            case 18:
                decoder = new opusDecoder();
                decoder.codec = codec;
                decoder.init();
                break;
            case 20:
                decoder = new codec2Decoder();
                decoder.codec = codec;
                decoder.init();
                break;
            case 8224:
                if (hardWare) {
                    decoder = new H264Decoder();
                } else {
                    decoder = new com.lorletra.propttsdk.media.codec.H264.SurfaceH264Decoder();
                }
                decoder.codec = codec;
                decoder.init();
                break;
            case 12320:
                if (hardWare) {
                    decoder = new H265Decoder();
                } else {
                    decoder = new com.lorletra.propttsdk.media.codec.H265.H265MediaCodecDecoder();
                }
                decoder.codec = codec;
                decoder.init();
                break;
            case 4128:
                // This branch returns the decoder without calling init().
                decoder = new BitmapVideoDecoder();
                decoder.codec = codec;
                break;
        }
        return decoder;
    }

    public static void releaseDecoder(MCDecoder codec) {
        if (codec != null) {
            codec.uninit();
        }
    }

    public abstract int decode(int index, QueueElement buffer, DecodeListener videoListener);

    public int flush() {
        return 0;
    }

    public TextureView getPlayView() {
        return playView;
    }

    public void setPlayView(TextureView playView) {
        this.playView = playView;
    }

    public int configureAudio(AudioConfig codecConfig) {
        return 0;
    }

    public void setCodecInfo(byte[] cfg) {
        this.codecInfo = cfg;
    }

    public int configureVideo(VideoConfig codecConfig) {
        return 0;
    }

    /**
     * The base version returns a new empty array and never null, while getCodecInfo returns
     * whatever setCodecInfo stored.
     */
    public byte[] getCodecInformation() {
        return new byte[] {};
    }

    public byte[] getCodecInfo() {
        return codecInfo;
    }

    public int init() {
        return 0;
    }

    public int uninit() {
        return 0;
    }

}
