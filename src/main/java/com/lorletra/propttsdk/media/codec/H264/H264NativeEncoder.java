/*
 * Wraps an Android MediaCodec H.264 encoder that turns raw camera preview frames into encoded
 * packets and hands them to a listener. configureVideo stores a VideoConfig and rebuilds the codec
 * through uninit and init; encode2 must come after that, and returns -1 while no codec exists.
 * Each encode2 call rebases the frame timestamp, converts the chroma layout, queues one input
 * frame and drains at most one output buffer, which is written back into the same QueueElement.
 * Output that begins with an SPS NAL unit is flagged as configuration data and reduced to its SPS
 * and PPS units. The codec, its cached buffer arrays and the timestamp base are read and changed
 * only inside synchronized(this) blocks.
 */
package com.lorletra.propttsdk.media.codec.H264;

import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.media.codec.EncodeListener;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H264NativeEncoder extends MCEncoder {
    public static String mimeType = "video/avc";
    private MediaCodec mediaCodec = null;
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    /**
     * Reused on every call; dequeueOutputBuffer fills it, so its size and presentationTimeUs are
     * only meaningful right after that call.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private final int lastIndex = -1;
    /**
     * Zero means "not set yet": the first frame after init or uninit supplies the base, so that
     * frame is queued at time 0 and later frames at their offset from it.
     */
    private long baseTimeStamp = 0;

    /**
     * YV12 데이터를 I420 순서로 변환 (U/V 평면 교환)
     * @param data YV12 데이터
     * @return 변환된 I420 데이터
     */
    private byte[] reorderI420(byte[] data) {
        // Expects at least width*height*3/2 bytes, a full Y plane followed by two quarter-size
        // chroma planes; any bytes past that stay zero in the copy. At 640x480, iFrameSize is
        // 307200 and qFrameSize is 76800.
        byte[] buffer = new byte[data.length];
        final int iFrameSize = videoConfig.getWidth() * videoConfig.getHeight();
        final int qFrameSize = iFrameSize / 4;

        // The Y plane is copied as is, then the plane at offset 384000 (the second chroma plane at
        // 640x480) goes to 307200 and the plane at 307200 goes to 384000, exchanging the order of
        // the two chroma planes.
        System.arraycopy(data, 0, buffer, 0, iFrameSize);
        System.arraycopy(data, iFrameSize + qFrameSize, buffer, iFrameSize, qFrameSize);
        System.arraycopy(data, iFrameSize, buffer, iFrameSize + qFrameSize, qFrameSize);
        return buffer;
    }

    /**
     * NV21 포맷을 HAL로 전달하기 위한 변환 (uv 스왑)
     * @param binary NV21 데이터
     * @return 변환된 NV21 데이터
     */
    private byte[] swapUvBytes(byte[] binary) {
        int size = binary.length;
        byte[] buffer = new byte[binary.length];

        // Bytes before VUSize are copied unchanged, and each byte pair from VUSize to the end is
        // swapped. The remaining length must be even, because binary[i+1] is read for each i.
        // Example at 640x480: VUSize is 307200.
        int VUSize = videoConfig.getWidth() * videoConfig.getHeight();
        System.arraycopy(binary, 0, buffer, 0, VUSize);

        for( int i=VUSize; i<binary.length; i=i+2 ) {
            buffer[i] = binary[i+1];
            buffer[i+1] = binary[i];
        }

        return buffer;
    }

    /**
     * 인코딩 된 H264 패킷을 디코더가 사용하기 좋은 형태로 만듬
     * @param arr 인코딩 된 H264 패킷
     * @return 인코딩 된 H264 패킷 List
     */
    private List splitNalUnits( byte[] arr )	{
        // Units are cut only at 4-byte start codes; a 3-byte start code is not recognised, so it
        // stays inside the preceding unit. Bytes before the first start code are dropped, and each
        // unit keeps its own start code.
        byte[] separator = {0x00, 0x00, 0x00, 0x01 };

        int lx = arr.length;
        List idxfound = new ArrayList();
        int pos = indexOf( arr, 0, lx, separator );
        while( pos >= 0 )	{
            idxfound.add( pos );
            // Skipping the 4 matched bytes makes the next search begin after this start code, so
            // the same position is never found twice.
            pos += 4;
            pos = indexOf( arr, pos, lx, separator );
        }
        List units = new ArrayList();
        // Walking from the last start code backwards, each unit runs from its start code to the
        // current end, and the end then moves to that start code. Example: length 20, start codes
        // at 0 and 12 give units [12..19] then [0..11], inserted at the front to keep stream
        // order.
        for( int i=idxfound.size()-1; i>=0; i-- )	{
            int unalen = lx - ((int)idxfound.get(i));
            lx = lx - unalen;
            byte[] buffer = new byte[unalen];
            System.arraycopy( arr, ((int)idxfound.get(i)), buffer, 0, unalen );
            units.add( 0, buffer );
        }
        return units;
    }

    /**
     * 비디오 버퍼를 인코딩
     *
     * Encode video buffer with MediaCodec
     *
     * @param queueElement 인풋 버퍼의 참조. 입력 데이터로 부터 인코딩된 데이터를 갱신한다.
     *                     Reference of input buffer.
     *                     Update encoded data from input data
     * @return 에러 여부. 에러가 인 경우는 0보다 작고, 성공인 경우는 0보다 크거나 같다.
     */
    @Override
    public int encode2(QueueElement queueElement, EncodeListener listener) {
        synchronized (this) {
            if (mediaCodec == null)
                return -1;

            // A frame stamped exactly 0 leaves the base unset, so the next frame's stamp becomes
            // the base instead.
            if(baseTimeStamp == 0)
                baseTimeStamp = queueElement.timeStamp;

            queueElement.timeStamp -= baseTimeStamp;

            try {
                // A timeout of 0 returns at once when no input buffer is free, and the frame is
                // dropped, so the lock is never held while waiting.
                int inputBufferIndex = dequeueInputBufferIndex();
                // When no input buffer is free or the element has no data, the frame is skipped,
                // but an output buffer is still drained below.
                if ((inputBufferIndex >= 0) && (queueElement.buffer != null)) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    inputBuffer.position(0);

                    int size = queueElement.buffer.length;
                    int pixel_fmt = videoConfig.getPreviewFormat();

                    // YV12 frames get their chroma planes exchanged; every other preview format is
                    // treated as interleaved chroma with each byte pair swapped. This matches the
                    // planar or semi-planar colour format chosen in init.
                    if (pixel_fmt == ImageFormat.YV12)
                        inputBuffer.put(reorderI420(queueElement.buffer), 0, size);
                    else
                        inputBuffer.put(swapUvBytes(queueElement.buffer), 0, size);

                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, size, queueElement.timeStamp, 0);
                }

                // Only one output buffer is taken per call, so the packet returned here may come
                // from an earlier input frame; its own presentation time replaces the input
                // timestamp.
                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

                    byte[] buffer = new byte[bufferInfo.size];
                    outputBuffer.get(buffer, 0, bufferInfo.size);

                    long presentationTime = bufferInfo.presentationTimeUs;

                    outputBuffer.clear();
                    outputBuffer.position(0);

                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);

                    // The raw input data in the element is replaced by the encoded packet, so
                    // callers must not expect their frame data back.
                    queueElement.buffer = buffer;
                    queueElement.bufferLen = bufferInfo.size;
                    queueElement.timeStamp = presentationTime;

                    // The byte at index 4 is the NAL header right after a 4-byte start code, and
                    // type 7 is an H.264 sequence parameter set; data = 1 marks the packet as
                    // codec configuration.
                    if(queueElement.bufferLen >= 4 && (buffer[4]&0x1f) == 0x07) {
                        queueElement.data = 1;

                        ArrayList<byte[]> csds = new ArrayList<>();
                        List units = splitNalUnits( buffer );
                        // With more than two units, for example SPS, PPS and an IDR slice, only
                        // the SPS (type 7) and PPS (type 8) units are kept, concatenated in stream
                        // order, and any other units in this packet are left out of the element.
                        // With two or fewer units the whole packet stays as it is.
                        if( units.size() > 2 ) {
                            int tot = 0;
                            for( int i=0; i<units.size(); i++ ) {
                                byte[] unit = (byte[])(units).get(i);
                                if ((unit[4]&0x1f) == 0x07) {
                                    Util.dump(unit, 0, unit.length);
                                    csds.add(unit);
                                    tot += unit.length;
                                }
                                else if ((unit[4]&0x1f) == 0x08) {
                                    Util.dump(unit, 0, unit.length);
                                    csds.add(unit);
                                    tot += unit.length;
                                }
                            }

                            ByteBuffer b = ByteBuffer.allocate( tot );
                            b.position(0);
                            for( int i=0; i<csds.size(); i++ )
                                b.put(csds.get(i));
                            b.position(0);

                            queueElement.buffer = b.array();
                            queueElement.bufferLen = tot;
                        }
                    }
                    else {
                        queueElement.data = 0;
                    }

                    // The listener is called only when an encoded buffer came out; calls that only
                    // queue input, or that see a status code, return 0 without a callback.
                    listener.onEncoded(codec, queueElement);
                }
                else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    DLog.log("H264NativeEncoder", "encoder outputBufferIndex - INFO_OUTPUT_BUFFERS_CHANGED");
                    outputBuffers = mediaCodec.getOutputBuffers();
                }
                else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    DLog.log("H264NativeEncoder", "encoder outputBufferIndex - INFO_OUTPUT_FORMAT_CHANGED " +
                            "format : " + mediaCodec.getOutputFormat());
                    inputBuffers = mediaCodec.getInputBuffers();
                    outputBuffers = mediaCodec.getOutputBuffers();
                }
            } catch (Exception e) {
                // Any failure, including one from the codec or the listener, is logged with its
                // stack trace and reported as -1; the element may already be partly updated.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                DLog.log("H264NativeEncoder", "encode" + "  ************** "
                        + "sw : " + sw.toString());
                return -1;
            }


            return 0;
        }
    }

    /**
     * Audio is not handled by this encoder; configuration is accepted and ignored.
     */
    @Override
    public int configureAudio(AudioConfig audioConfig) {
        return 0;
    }

    /**
     * 비디오 인코딩 환경 설정을 초기화.
     *
     * Applies the video encoding configuration and reinitializes the encoder.
     *
     * @param videoConfig 비디오 인코딩 환경 설정.
     *                    Video encoding configuration.
     * @return 0보다 작으면 오류
     */
    @Override
    public int configureVideo(final VideoConfig videoConfig) {
        // The old codec is released before the new config is stored, so init always builds from
        // the new settings; the return value is 0 even when init could not create a codec.
        uninit();
        this.videoConfig = videoConfig;
        init();
        return 0;
    }

    /**
     * 비디오 인코딩을 위한 인코더 초기화.
     *
     * Initializes the encoder for video encoding.
     *
     * @return 0보다 작으면 오류
     */
    public int init() {
        synchronized (this) {
            DLog.log("H264NativeEncoder", "H264NativeEncoder init " + "videoConfig : "
                    + videoConfig + " videoConfig.getPreviewFormat() : "
                    + videoConfig.getPreviewFormat() );

            // Resetting the base means timestamps after a reconfiguration start again from 0.
            baseTimeStamp = 0;

            try {
                mediaCodec = MediaCodec.createEncoderByType(mimeType);
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, videoConfig.getWidth(),
                        videoConfig.getHeight());

                DLog.log("H264NativeEncoder", "H264NativeEncoder init " + "************** "
                         + "getWidth : " + videoConfig.getWidth() + ", getHeight : " + videoConfig.getHeight());

                // Direct bitrates are multiplied by 1024; otherwise Android P and later multiply
                // by 8*1024. Example: a bitrate of 500 gives 512000 directly, and 4096000 on P or
                // later when not direct.
                if (videoConfig.isDirectBitrate()) {
                    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.getBitrate() * 1024);
                }
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.getBitrate() * 8 * 1024);
                    else
                        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.getBitrate() * 1024);
                }

                // A frame rate of zero or less is replaced by 1 so the format always carries a
                // positive value.
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoConfig.getFrameRate() > 0 ? videoConfig.getFrameRate() : 1);
                mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, videoConfig.getIFrameInterval());

                mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE,
                        MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);

                mediaFormat.setInteger(MediaFormat.KEY_PROFILE,
                        MediaCodecInfo.CodecProfileLevel.AACObjectMain);

                if (videoConfig.getPreviewFormat() == ImageFormat.YV12)
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                else
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

                // If configure fails for any reason, the format is rebuilt without KEY_PROFILE and
                // tried once more. A second IllegalStateException or IllegalArgumentException
                // releases the codec, which makes encode2 return -1. init returns 0 either way.
                try {
                    mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                } catch (Exception e) {
                    e.printStackTrace();

                    // retry without the profile setting
                    mediaFormat = MediaFormat.createVideoFormat(mimeType, videoConfig.getWidth(), videoConfig.getHeight());

                    // The fallback format repeats the bitrate, frame rate, I-frame interval,
                    // bitrate mode and colour format settings, leaving out only KEY_PROFILE.
                    if (videoConfig.isDirectBitrate()) {
                        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.getBitrate() * 1024);

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.getBitrate() * 8 * 1024);
                        else
                            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.getBitrate() * 1024);
                    }

                    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoConfig.getFrameRate() > 0 ? videoConfig.getFrameRate() : 1);
                    mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, videoConfig.getIFrameInterval());

                    mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE,
                            MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);

                    if (videoConfig.getPreviewFormat() == ImageFormat.YV12)
                        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                    else
                        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

                    mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                }

                mediaCodec.start();

                // The arrays are indexed by the values returned from dequeueInputBuffer and
                // dequeueOutputBuffer in encode2, and must be refreshed when the codec reports a
                // change.
                inputBuffers = mediaCodec.getInputBuffers();
                outputBuffers = mediaCodec.getOutputBuffers();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();

                // Releasing here leaves mediaCodec null, which encode2 and dequeueInputBufferIndex
                // treat as "no encoder".
                if (mediaCodec != null) {
                    mediaCodec.release();
                    mediaCodec = null;
                }
            }

            return 0;
        }
    }

    @Override
    public int uninit() {
        synchronized (this) {
            if (mediaCodec != null) {
                try {
                    // A failing stop is only logged so that release still runs and the reference
                    // is cleared.
                    mediaCodec.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaCodec.release();
                mediaCodec = null;
            }

            baseTimeStamp = 0;
            return 0;
        }
    }

    private int dequeueInputBufferIndex() {
        // 0 means do not wait.
        final long kTimeOutUs = 0L;
        // A missing codec yields -1, the same value MediaCodec uses for "try again later", so
        // encode2 skips input in both cases.
        return mediaCodec != null ? mediaCodec.dequeueInputBuffer(kTimeOutUs) : -1;
    }

    private static int indexOf( byte[] data, int start, int stop, byte[] pattern) {
        if (data == null || pattern == null) return -1;

        // Knuth-Morris-Pratt search over data[start, stop); the failure table is rebuilt on every
        // call.
        int[] failure = computeFailure(pattern);

        int j = 0;
        for (int i = start; i < stop; i++) {
            // A '*' byte in the pattern matches any data byte, but computeFailure does not treat
            // it specially; the start-code pattern here contains no '*'.
            while (j > 0 && pattern[j] != '*' && pattern[j] != data[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == '*' || pattern[j] == data[i]) {
                j++;
            }
            if (j == pattern.length) {
                // j counts matched pattern bytes, so a full match ends at i. Example: a start code
                // at bytes 10..13 completes at i = 13 and returns 10.
                return i - pattern.length + 1;
            }
        }
        return -1;
    }

    /**
     * failure[i] is the length of the longest proper prefix of the pattern that is also a suffix
     * of pattern[0..i]. For {0,0,0,1} the table is {0,1,2,0}, so a mismatch after three zeros
     * resumes with two zeros already matched.
     */
    private static int[] computeFailure(byte[] pattern) {
        int[] failure = new int[pattern.length];

        int j = 0;
        for (int i = 1; i < pattern.length; i++) {
            while (j > 0 && pattern[j] != pattern[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == pattern[i]) {
                j++;
            }
            failure[i] = j;
        }

        return failure;
    }

}
