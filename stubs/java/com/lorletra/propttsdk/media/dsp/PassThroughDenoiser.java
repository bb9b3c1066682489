package com.lorletra.propttsdk.media.dsp;

/**
 * Stand-in for the native noise suppressors (libDenoiser, libJustVoice), which no package serves:
 * a frame goes through unchanged, at its own size. Denoiser and JustVoice call it in place of their
 * native methods.
 */
public final class PassThroughDenoiser {
    public static long initialize() { return 1; }

    public static int uninitialize(long handle) { return 0; }

    public static int denoise(byte[] inBuffer, int inLen, byte[] outBuffer, int outLen, long handle) {
        int length = Math.min(inLen, outLen);
        System.arraycopy(inBuffer, 0, outBuffer, 0, length);
        return length;
    }

    public static int configure(int param, long handle) { return 0; }
}
