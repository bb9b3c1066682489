/*
 * Manages one handle to a denoising engine reached through PassThroughDenoiser's static methods.
 * init closes any earlier handle and opens a new one, processFrame runs a frame through it,
 * setParameter forwards a setting and release closes it.
 */
package com.lorletra.propttsdk.media.dsp;

public class Denoiser {

    // No native library here: PassThroughDenoiser (stubs/) stands in.
    public long initialize() { return PassThroughDenoiser.initialize(); }
    public int uninitialize(long handle) { return PassThroughDenoiser.uninitialize(handle); }
    public int denoise(byte[] inBuffer, int inLen, byte[] outBuffer, int outLen, long handle) { return PassThroughDenoiser.denoise(inBuffer, inLen, outBuffer, outLen, handle); }
    public int configure(int param, long handle) { return PassThroughDenoiser.configure(param, handle); }

    public int sampleRate;

    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

    private long handle = 0;

    public int processFrame(byte[] input, byte[] output){
        // The whole arrays are passed, so each must hold exactly one frame; the engine's result is
        // returned.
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
        // The result of configure is dropped; this always returns 0.
        configure(param, handle);
        return 0;
    }


}
