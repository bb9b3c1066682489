package unnamed;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Routes encoded video (or, as the audio writer, audio) samples to the recorder's muxer. mp4Muxer takes precedence, and
 * androidMuxer is used only when mp4Muxer is null.
 */
public final class VideoTrackWriter extends EncoderCallback {
    public final CameraManager muxer;

    public VideoTrackWriter(CameraManager videoRecorder) {
        super();
        muxer = videoRecorder;
    }

    public void writeSample(MediaCodec.BufferInfo bufferInfo, Frame frame) {
        CameraManager recorder = muxer;
        if (recorder.mp4Muxer != null) {
            boolean equals = recorder.mimeType.equals("video/hevc");
            byte[] data = (byte[]) frame.content;
            // The recorder's audio writer (CameraManager.audioSink): its AAC samples go to the audio track.
            if (this == recorder.audioSink) {
                recorder.mp4Muxer.writeAudioFrame(1, data, frame.kind, (int) frame.timestamp);
                return;
            }
            int nalUnitType;
            if (equals) {
                // HEVC NAL unit type; IRAP and parameter-set units are key frames
                nalUnitType = data[4] >> 1 & 0x3f;
                // The first argument is 1 for key-frame NAL types and 2 otherwise. The timestamp
                // is truncated to int.
                recorder.mp4Muxer.writeVideoFrame(nalUnitType == 19 || nalUnitType == 20 || nalUnitType == 32 || nalUnitType == 33 || nalUnitType == 34 ? 1 : 2, data, frame.kind, (int) frame.timestamp);
                return;
            }
            // H.264 NAL unit type; IDR, SPS and PPS units are key frames
            nalUnitType = data[4] & 0x1f;
            recorder.mp4Muxer.writeVideoFrame(nalUnitType == 5 || nalUnitType == 7 || nalUnitType == 8 ? 1 : 2, data, frame.kind, (int) frame.timestamp);
        } else if (recorder.androidMuxer != null) {
            // Always writes to track 0, using frame.kind as the number of content bytes.
            recorder.androidMuxer.writeSampleData(0, ByteBuffer.wrap((byte[]) frame.content, 0, frame.kind), bufferInfo);
        }
    }
}
