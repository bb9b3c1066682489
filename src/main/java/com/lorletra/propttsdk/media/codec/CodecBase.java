/*
 * Serves as the shared base for encoders and decoders and holds the numeric codec id and
 * per-instance audio and video settings.
 */
package com.lorletra.propttsdk.media.codec;

public abstract class CodecBase {
    public static final int NOT_SUPPORT_COLOR_FORMAT = -10;
    public int codec;
    /**
     * Resolves to the concrete subclass's simple name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected VideoConfig videoConfig = new VideoConfig();
    protected AudioConfig audioConfig = new AudioConfig();

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }
}
