/*
 * Decodes an H.264 stream of start-code-prefixed packets with Android MediaCodec and renders the
 * frames onto a TextureView's surface. decode() drops packets until one begins with an SPS.
 * initializeDecoder() then splits that packet on 00 00 00 01 start codes, takes the first two
 * pieces as csd-0 and csd-1, and configures and starts the codec on a new SurfaceInfo. After that,
 * packets are held back until the first IDR slice, and from then on each packet is queued with its
 * timestamp rebased to the first packet's. The two flags on SurfaceInfo hold the configured and
 * keyframe state; flush(), uninit() and the TextureView callbacks reset them, and
 * onSurfaceTextureAvailable rebuilds the codec from the saved codecInfo.
 */
package com.lorletra.propttsdk.media.codec.H264;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.TextureView;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.DecodeListener;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H264NativeDecoder
        extends
        MCDecoder
        implements
        TextureView.SurfaceTextureListener {

    /**
     * MIME type passed to both createDecoderByType and createVideoFormat in init().
     */
    private static String DECODER_TYPE_H264 = "video/avc";


    private String videoType = "";
    private MediaCodec decoder = null;
    private MediaCodec.BufferInfo info = null;
    private ByteBuffer[] inputBuffers = null;
    private MediaFormat format = null;
    /**
     * SPS and PPS NAL units, each still carrying its four-byte start code, exactly as split from
     * the configuring packet.
     */
    private byte[] sps = null;
    private byte[] pps = null;
    private SurfaceInfo surface;
    /**
     * Base for rebasing timestamps in decode(); 0 means unset, so a first packet whose scaled
     * timestamp is itself 0 leaves it unset and the next packet becomes the base.
     */
    private long firstTimeStamp = 0;

    /**
     * Remembers its SurfaceTexture so onSurfaceTextureDestroyed can tell whether the destroyed
     * texture is the one the codec renders to. It also carries per-surface state: whether the
     * codec was configured with SPS/PPS, and whether an IDR frame has arrived since the last
     * flush.
     */
    public static class SurfaceInfo extends Surface {
        private SurfaceTexture texture;
        private boolean isSpsPPSDecoded = false;
        private boolean isFirstIFrame = false;

        public SurfaceInfo(SurfaceTexture surfaceTexture) {
            super(surfaceTexture);
            texture = surfaceTexture;
        }

        public static boolean isFirstIFrame(SurfaceInfo s) {
            return s.isFirstIFrame;
        }

        public static boolean isSpsPPSDecoded(SurfaceInfo s) {
            return s.isSpsPPSDecoded;
        }

        public static SurfaceTexture getTexture(SurfaceInfo s) {
            return s.texture;
        }

        public static void setFirstIFrame(SurfaceInfo s, boolean value) {
            s.isFirstIFrame = value;
        }

        public static void setSpsPPSDecoded(SurfaceInfo s, boolean value) {
            s.isSpsPPSDecoded = value;
        }
    }

    private void clearSurface(SurfaceTexture surface) {
    }

    /**
     * Creates the codec and a format sized from videoConfig but neither configures nor starts it;
     * that waits for initializeDecoder. A failure is only printed and 0 is still returned, which
     * can leave decoder or format null.
     */
    @Override
    public int init() {
        synchronized (this) {
            try {
                this.videoType = DECODER_TYPE_H264;
                this.decoder = MediaCodec.createDecoderByType(videoType);

                this.format = MediaFormat.createVideoFormat(
                        videoType,
                        this.videoConfig.getWidth(),
                        this.videoConfig.getHeight());

                this.info = new MediaCodec.BufferInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    public synchronized int uninit() {
        if (this.decoder != null) {
            try {
                // stop() throws IllegalStateException when the codec was created but never
                // configured or started, for example when no SPS arrived, so it is caught and
                // release() still runs.
                decoder.stop();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

            this.decoder.release();
            this.decoder = null;
        }


        this.inputBuffers = null;
        this.info = null;

        // Clearing the flags makes decode() wait for a new SPS instead of feeding a released
        // surface.
        if (this.surface != null) {
            SurfaceInfo.setSpsPPSDecoded(this.surface, false);
            SurfaceInfo.setFirstIFrame(this.surface, false);
            this.surface.release();
        }


        if (playView != null) {
            clearSurface(playView.getSurfaceTexture());
        }

        return 0;
    }

    @Override
    public int configureAudio(AudioConfig config) {
        return 0;
    }

    @Override
    public int configureVideo(VideoConfig config) {
        // Rebuilds the codec at the new size; because uninit clears the configured flag, decoding
        // resumes only after the next SPS packet.
        this.uninit();
        this.videoConfig = config;
        this.init();
        return 0;
    }

    @Override
    public byte[] getCodecInformation() {
        return null;
    }

    @Override
    public int flush() {
        DLog.log(TAG, "flush decoder : " + decoder);
        // Without the keyframe flag, decode() discards packets until the next IDR slice, so the
        // flushed codec restarts from a frame that needs no earlier pictures.
        if (surface != null) {
            SurfaceInfo.setFirstIFrame(surface, false);
        }

        try {
            if (decoder != null) {
                decoder.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.flush();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                          int width,
                                          int height) {

        DLog.log(TAG, "onSurfaceTextureAvailable surface : " + surface
                + " _surface : " + surface);

        // Uses the same monitor as decode() and the synchronized uninit/initializeDecoder. The
        // codec is rebuilt only when an SPS packet has already been saved; otherwise decode()
        // configures it when the next SPS arrives.
        synchronized (this) {
            if (codecInfo != null) {
                uninit();
                init();
                initializeDecoder(codecInfo);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        DLog.log(TAG, "onSurfaceTextureDestroyed surface : " + surfaceTexture);
        if (surface != null) {
            DLog.log(TAG, "onSurfaceTextureDestroyed this.surface : " + SurfaceInfo.getTexture(surface));
        }

        // Only the texture the codec renders to counts; clearing the flag stops decode() feeding
        // it until a new SPS arrives or the texture becomes available again.
        if (surface != null && SurfaceInfo.getTexture(surface) == surfaceTexture) {

            SurfaceInfo.setSpsPPSDecoded(surface, false);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                                            int width,
                                            int height) {

        DLog.log(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    private synchronized void initializeDecoder(byte[] data) {
        // The codec stays unconfigured, and the flag stays false, when data yields fewer than two
        // start-code pieces or the view has no texture yet; the next SPS packet then retries.
        // firstTimeStamp is reset so each configured session starts its timestamps at 0.
        Util.dump(data, 0, data.length);
        List<byte[]> result = splitStartCode(data);
        if (result.size() >= 2) {
            this.sps = result.get(0);
            this.pps = result.get(1);


            Util.dump(this.sps, 0, this.sps.length);
            Util.dump(this.pps, 0, this.pps.length);

            this.format.setByteBuffer("csd-0", ByteBuffer.wrap(this.sps));
            this.format.setByteBuffer("csd-1", ByteBuffer.wrap(this.pps));

            try {
                DLog.log(TAG, "decoder.configure playView : " + playView + " isSurfaceTextureAvailable : " + (playView.isAvailable()));
                if (playView != null && playView.isAvailable()) {

                    // The previous wrapper is released before the current view texture is wrapped,
                    // so one Surface at a time is passed to the codec.
                    if (this.surface != null) {
                        this.surface.release();
                    }
                    this.surface = new SurfaceInfo(playView.getSurfaceTexture());
                    decoder.configure(this.format, this.surface, null, 0);

                    decoder.start();
                    this.inputBuffers = decoder.getInputBuffers();
                    SurfaceInfo.setSpsPPSDecoded(this.surface, true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        firstTimeStamp = 0;
    }

    @Override
    public int decode(int mediaType, QueueElement qe, DecodeListener deBlock) {
        synchronized (this) {
            final byte[] srcBuffer = qe.buffer;
            final int srcBufferLen = qe.bufferLen;

            // Example: qe.timeStamp 900000 becomes ts 10000; if that is the first packet, a later
            // 903600 gives ts 10040 and timeStamp 40.
            final long ts = qe.timeStamp / 90;

            if (firstTimeStamp == 0) {
                firstTimeStamp = ts;
            }
            final long timeStamp = ts - firstTimeStamp;

            if (this.decoder == null || srcBuffer == null) {
                return 0;
            }

            // At least five bytes are needed, because the NAL header at index 4 is read below.
            if (srcBufferLen <= 4) {
                return 0;
            }

            if (srcBuffer[0] != 0x00
                    || srcBuffer[1] != 0x00
                    || srcBuffer[2] != 0x00
                    || srcBuffer[3] != 0x01) {
                DLog.log(TAG, "H264NativeDecoder decode no startCode");
                return -1;
            }

            // The low five bits of the byte after the start code give the H.264 NAL unit type:
            // 0x67 & 0x1F = 7 (SPS) and 0x65 & 0x1F = 5 (IDR slice).
            final int nalType = (srcBuffer[4] & 0x1F);
            if (this.surface == null || (!SurfaceInfo.isSpsPPSDecoded(this.surface))) {
                // wait for an SPS frame to configure the decoder
                if (nalType == 0x07) {
                    // Kept so onSurfaceTextureAvailable can reconfigure from the same SPS/PPS
                    // packet later.
                    this.codecInfo = srcBuffer;
                    this.initializeDecoder(srcBuffer);
                }
                return 0;
            }


            if (!SurfaceInfo.isFirstIFrame(this.surface)) {
                if (nalType == 0x05) {
                    SurfaceInfo.setFirstIFrame(this.surface, true);
                }
            }

            // Every packet before the first IDR slice is dropped with result 0.
            if (!SurfaceInfo.isFirstIFrame(this.surface)) {
                return 0;
            }

            try {
                // Waits at most 1000 microseconds for an input slot; if none is free, the packet
                // is lost and -1000 is returned.
                final int inputIndex = decoder.dequeueInputBuffer(1000);
                if (inputIndex >= 0) {

                    this.inputBuffers[inputIndex].put(srcBuffer, 0, srcBufferLen);
                    // The codec reads by the offset 0 and length passed to queueInputBuffer.
                    // clear() and position(0) rewind the buffer so the next put into this index
                    // starts at offset 0 again.
                    this.inputBuffers[inputIndex].clear();
                    this.inputBuffers[inputIndex].position(0);

                    decoder.queueInputBuffer(inputIndex, 0, srcBufferLen, timeStamp, 0);
                }

                // Drains at most one output buffer per call without blocking and renders it to the
                // surface, so output can trail input by several packets.
                final int outputIndex = decoder.dequeueOutputBuffer(info, 0);
                if (outputIndex >= 0) {
                    decoder.releaseOutputBuffer(outputIndex, true);
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    DLog.log(getClass().getSimpleName(), "outputBufferIndex - INFO_OUTPUT_BUFFERS_CHANGED");
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    this.format = decoder.getOutputFormat();
                    DLog.log(getClass().getSimpleName(), "outputBufferIndex - INFO_OUTPUT_FORMAT_CHANGED format : " + this.format);
                }

                // The result reflects only whether the packet was queued, not whether a frame was
                // rendered.
                if (inputIndex >= 0) {
                    return 0;
                } else {
                    return -1000;
                }


            } catch (Exception ex) {
                // Codec errors are printed, and the lost frame is reported as -1.
                ex.printStackTrace();
            }

            return -1;
        }
    }

    @Override
    public void setPlayView(TextureView playView) {
        super.setPlayView(playView);
        DLog.log(TAG, "setPlayView playView : " + playView);
        if (playView != null) {
            // Registering as the listener lets texture creation and destruction drive
            // reconfiguration.
            playView.setSurfaceTextureListener(this);
        }
    }


    /**
     * failure[i] is the length of the longest proper prefix of pattern[0..i] that is also its
     * suffix; for 00 00 00 01 this gives {0, 1, 2, 0}.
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

    // KMP search; a pattern byte of 42 ('*') matches any byte
    private static int indexOf(byte[] data, int start, int end, byte[] pattern) {
        if (data == null || pattern == null) {
            return -1;
        }

        int j = 0;

        int[] failure = computeFailure(pattern);

        // Scans data[start, end) and returns the index of the first byte of the match, or -1 when
        // there is none.
        for (int i = start; i < end; i++) {
            while (j > 0 && pattern[j] != 42 && pattern[j] != data[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == 42 || pattern[j] == data[i]) {
                j++;
            }
            if (j == pattern.length) {
                return i - pattern.length + 1;
            }
        }
        return -1;
    }

    /**
     * Each piece runs from one four-byte start code to the next one or to the end of src; bytes
     * before the first start code are dropped, and an input with no start code gives an empty
     * list. Example: 00 00 00 01 67 AA 00 00 00 01 68 BB yields indexes 0 and 6, so the pieces are
     * bytes [0,6) and [6,12).
     */
    private List<byte[]> splitStartCode(byte[] src) {
        byte[] startCode = {
                0x00,
                0x00,
                0x00,
                0x01
        };

        final int length = src.length;
        List<Integer> indexList = new ArrayList<Integer>();
        int start =
                indexOf(src, 0, length, startCode);

        while (start >= 0) {
            indexList.add(start);
            // Resuming 4 bytes past a match skips the start code just found.
            start = indexOf(src, start + 4, length, startCode);
        }

        List<byte[]> result = new ArrayList<byte[]>();

        int end = length;
        // Walking backwards lets each piece end where the following one begins, and inserting at 0
        // keeps the pieces in stream order.
        for (int i = indexList.size() - 1; i >= 0; i--) {
            Integer index = indexList.get(i);

            int currentLength = end - index;
            end -= currentLength;

            byte[] currentBuffer = new byte[currentLength];
            System.arraycopy(src, index, currentBuffer, 0, currentLength);

            result.add(0, currentBuffer);
        }


        return result;
    }
}
