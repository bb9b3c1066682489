/*
 * Uses the same handle lifecycle over PassThroughDenoiser's static methods, with a constructor
 * that also tries to load the JustVoice native library. init replaces any earlier handle,
 * processFrame runs one frame, setParameter forwards a setting and release closes the handle.
 */
package com.lorletra.propttsdk.media.dsp;

public class JustVoice {

    /**
     * Set only when loadLibrary succeeds; none of the methods here read it.
     */
    boolean loaded = false;
    public JustVoice() {
        try {
            System.loadLibrary("JustVoice");
            loaded = true;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    // No native library here: PassThroughDenoiser (stubs/) stands in.
    public long initialize() { return PassThroughDenoiser.initialize(); }
    public int uninitialize(long handle) { return PassThroughDenoiser.uninitialize(handle); }
    public int denoise(byte[] inBuffer, int inLen, byte[] outBuffer, int outLen, long handle) { return PassThroughDenoiser.denoise(inBuffer, inLen, outBuffer, outLen, handle); }
    public int configure(int param, long handle) { return PassThroughDenoiser.configure(param, handle); }

    public int sampleRate;

    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

    private long handle = 0;

    public int processFrame(byte[] input, byte[] output){
        // The array lengths serve as the input and output frame sizes.
        return denoise(input, input.length, output, output.length, handle);
    }

    public int release(){
        if(handle != 0){
            uninitialize(handle);
        }

        handle = 0;
        return 0;
    }

    public int init(){
        release();
        handle = initialize();
        return 0;
    }

    public int setParameter(int param){
        configure(param, handle);
        return 0;
    }


}
