package com.lorletra.propttsdk.media.codec.codec2;

/**
 * Stand-in for the native codec2 library (libCodec2Encoder/libCodec2Decoder), which no package
 * serves. It keeps the codec's frame rhythm (one 20 ms frame in, one frame out) and lets the audio
 * through as G.711 mu-law: 16-bit PCM in, one byte per sample on the wire, and back.
 * codec2Encoder and codec2Decoder call it in place of their native methods.
 */
public final class Codec2StandIn {
    public static int encode(byte[] in, int inLen, byte[] out, int outLen) {
        int samples = Math.min(inLen / 2, outLen);
        for (int i = 0; i < samples; i++) {
            int pcm = (short) ((in[2 * i] & 0xFF) | (in[2 * i + 1] << 8));
            int sign = pcm < 0 ? 0x80 : 0;
            int magnitude = Math.min(Math.abs(pcm), 32635) + 0x84;
            int exponent = 7;
            for (int mask = 0x4000; (magnitude & mask) == 0 && exponent > 0; mask >>= 1) exponent--;
            int mantissa = (magnitude >> (exponent + 3)) & 0x0F;
            out[i] = (byte) ~(sign | (exponent << 4) | mantissa);
        }
        return samples;
    }

    public static int decode(byte[] in, int inLen, byte[] out, int outLen) {
        int samples = Math.min(inLen, outLen / 2);
        for (int i = 0; i < samples; i++) {
            int u = ~in[i] & 0xFF;
            int magnitude = (((u & 0x0F) << 3) + 0x84) << ((u >> 4) & 0x07);
            int pcm = (u & 0x80) != 0 ? 0x84 - magnitude : magnitude - 0x84;
            out[2 * i] = (byte) pcm;
            out[2 * i + 1] = (byte) (pcm >> 8);
        }
        return samples * 2;
    }
}
