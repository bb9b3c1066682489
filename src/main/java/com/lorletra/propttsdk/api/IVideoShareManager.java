/*
 * Abstract contract for an external capture source. It has start and stop controls, and getters
 * that describe the video it produces (size, frame rate, format) and its audio (sample rate,
 * channels, bits, format).
 */
package com.lorletra.propttsdk.api;

import com.lorletra.propttsdk.events.IVideoShareManagerEvent;

/**
 * An external video source for video share (VideoChannel.setVideoShareManager). It pushes its
 * frames to the handler set with setVSMEventHandler.
 */
public abstract class IVideoShareManager {
    public enum VSMType { Capturer }

    /**
     * Stored by setVSMEventHandler implementations; it is protected so subclasses can deliver
     * frames through it.
     */
    protected IVideoShareManagerEvent evtVSM;

    public abstract int isVSMInitialized();

    public abstract VSMType getVSMType();

    public abstract int setVSMEventHandler(IVideoShareManagerEvent handler);

    public abstract int startVSM();

    public abstract int stopVSM();

    public abstract int getVSMVideoWidth();

    public abstract int getVSMVideoHeigh();

    public abstract int getVSMVideoFPS();

    public abstract int getVSMVideoFormat();

    public abstract int getVSMAudioSampleRate();

    public abstract int getVSMAudioChannelCount();

    public abstract int getVSMAudioBitsPerSample();

    public abstract int getVSMAudioFormat();

    /**
     * The write methods take a buffer, the number of valid bytes in it and a timestamp, and return
     * an int status.
     */
    public abstract int writeVSMVideo(byte[] data, int length, long timestamp);

    public abstract int writeVSMAudio(byte[] data, int length, long timestamp);
}
