/*
 * Base for codec wrappers: subclasses implement the lifecycle calls (init, uninit, flush) and
 * configuration calls. The base holds default video and audio configs and a TAG set to the
 * concrete subclass's simple name for logging.
 */
package com.lorletra.propttsdk.media.codec;

public abstract class MCCoder {
    protected final String TAG = this.getClass().getSimpleName();
    public static final int NOT_SUPPORT_COLOR_FORMAT = -10;

    protected VideoConfig videoConfig = new VideoConfig();
    protected AudioConfig audioConfig = new AudioConfig();
    public int codec;

    public abstract int init();

    public abstract int uninit();

    public abstract int configureAudio(AudioConfig config);

    public abstract int configureVideo(VideoConfig config);

    public abstract byte[] getCodecInformation();

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public abstract int flush();

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }
}
