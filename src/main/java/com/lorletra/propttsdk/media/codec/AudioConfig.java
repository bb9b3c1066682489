package com.lorletra.propttsdk.media.codec;

/** Audio format of a codec: sample rate, channel count and bit rate (bps). */
public class AudioConfig {
    private int sampleRate = 8000;
    private int channelCount = 1;
    private int bps;

    public int getSampleRate() { return sampleRate; }

    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

    public int getChannelCount() { return channelCount; }

    public void setChannelCount(int channelCount) { this.channelCount = channelCount; }

    public int getBps() { return bps; }

    public void setBps(int bps) { this.bps = bps; }
}
