package unnamed;

import android.media.MediaCodec;

/**
 * Where an encoder of CameraManager hands each encoded sample (VideoTrackWriter writes it to the muxer).
 */
public abstract class EncoderCallback {
    public abstract void writeSample(MediaCodec.BufferInfo bufferInfo, Frame frame);
}
