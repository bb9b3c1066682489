/*
 * Wraps a MediaCodec encoder. configure sets it up for semi-planar YUV input and starts it. Each
 * encode call then swaps an NV21 frame's chroma bytes into an input buffer, queues it with its
 * timestamp converted to microseconds, and drains every ready output sample to the callback.
 * Frames carry time in timeScale ticks on both sides of the codec. timeScale and firstFrame must
 * be set on the object before encode is called.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * CameraManager's video encoder: NV21 camera frames in (Frame.content, Frame.timestamp in timeScale ticks),
 * H.264/H.265 samples out to an EncoderCallback, with the same timestamps.
 */
public final class VideoEncoder {
    /**
     * Null until configure runs; encode does nothing while it is null.
     */
    public MediaCodec codec;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    public MediaCodec.BufferInfo bufferInfo;
    public long lastTimestamp;
    /**
     * When true, the next queued frame is flagged as a key frame; encode clears it after one
     * frame.
     */
    public boolean firstFrame;
    public int width;
    public int height;
    public int timeScale;

    public final void configure(String mimeType, int width, int height, float frameRate, int frameRateInt, int bitrate) throws Exception {
        this.width = width;
        this.height = height;
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRateInt);
        // One key frame per second of video.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        this.codec = MediaCodec.createEncoderByType(mimeType);
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        this.codec.start();
    }

    public final void encode(Frame frame, EncoderCallback callback) {
        if (this.codec == null) {
            return;
        }
        byte[] nv21 = (byte[]) frame.content;
        // Waits up to 10 ms for an input buffer. If none is free, the frame is dropped, but output
        // is still drained below.
        int index = this.codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = this.codec.getInputBuffer(index);
            input.clear();
            // NV21 carries V before U; the semi-planar encoder input wants U first.
            int ySize = this.width * this.height;
            // frame.kind is taken as the byte count, capped at the buffer's capacity.
            int length = Math.min(frame.kind, input.capacity());
            for (int i = 0; i < length; i++) {
                // Bytes before ySize (luma) are copied as they are; chroma bytes are swapped in
                // pairs. For example, with a 4x2 frame ySize is 8, so byte 8 takes nv21[9] and
                // byte 9 takes nv21[8].
                input.put(i < ySize ? nv21[i] : nv21[(i - ySize) % 2 == 0 ? i + 1 : i - 1]);
            }
            // Ticks to microseconds: a timestamp of 90000 with timeScale 90000 becomes 1,000,000
            // µs.
            this.codec.queueInputBuffer(index, 0, length, frame.timestamp * 1000000L / this.timeScale, this.firstFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            this.firstFrame = false;
        }
        drain(this.codec, this.bufferInfo, callback, this.timeScale);
    }

    // Hands every finished output buffer on, its time turned back into timeScale ticks.
    public static void drain(MediaCodec codec, MediaCodec.BufferInfo info, EncoderCallback callback, int timeScale) {
        // Polls with a zero timeout and stops at the first negative index. Zero-size buffers are
        // released without reaching the callback. For example, 1,000,000 µs with timeScale 90000
        // goes back to 90000 ticks.
        int index;
        while ((index = codec.dequeueOutputBuffer(info, 0)) >= 0) {
            ByteBuffer output = codec.getOutputBuffer(index);
            byte[] data = new byte[info.size];
            output.position(info.offset);
            output.get(data, 0, info.size);
            if (info.size > 0 && callback != null) {
                callback.writeSample(info, new Frame(data, info.size, info.presentationTimeUs * timeScale / 1000000L, null));
            }
            codec.releaseOutputBuffer(index, false);
        }
    }
}
