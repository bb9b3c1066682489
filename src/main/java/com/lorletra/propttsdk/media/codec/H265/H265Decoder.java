/*
 * Decodes HEVC access units through a native decoder reached via JNI and passes decoded frames to
 * a DecodeListener. init creates the native decoder and stores its handle, decode feeds it, and
 * uninit frees it. Parameter-set units are always fed. Other units are fed only once an IDR unit
 * has been seen since the last flush. When the native side reports frame type 1001, the new width
 * and height are copied into videoConfig and nothing is delivered.
 */
package com.lorletra.propttsdk.media.codec.H265;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.DecodeListener;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

public class H265Decoder extends MCDecoder {

    static {
        try {
            System.loadLibrary("avutil-55");
            System.loadLibrary("avcodec-57");
            System.loadLibrary("H265-decoder");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the native decoder handle, with 0 meaning none. init sets it, uninit clears it, and
     * every native call receives it.
     */
    private long nativeHandle = 0;
    /**
     * Size of the output array allocated per fed unit. It starts at 1920*1080*3 = 6220800 and is
     * replaced by width*height*3/2 after a 1001 report.
     */
    private int outputBufferSize = 1920 * 1080 * 3;

    @Override
    public int configureAudio(AudioConfig config) {
        return 0;
    }

    @Override
    public int configureVideo(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
        return 0;
    }

    @Override
    public byte[] getCodecInformation() {
        return null;
    }

    @Override
    public int init() {
        // Locks on this so the handle cannot change while decode is using it.
        synchronized (this) {
            nativeHandle = initialize();
        }
        return 0;
    }

    @Override
    public int uninit() {
        synchronized (this) {
            if (nativeHandle != 0) {
                uninitialize(nativeHandle);

            }
            nativeHandle = 0;
            // flush clears isFirstIFrame, so a restarted decoder drops units again until the next
            // IDR.
            flush();
        }
        return 0;
    }

    /**
     * Stays true from the first type 19 or 20 unit until flush. While it is false, only types 32
     * to 34 reach the native decoder.
     */
    private boolean isFirstIFrame = false;
    @Override
    public int decode(int session, QueueElement q, DecodeListener listener) {
        synchronized (this) {
            byte[] buf = q.buffer;

            // A unit must have more than 4 bytes because byte 4, the header byte after a 4-byte
            // start code, is read. For example, 0x40 gives (0x40>>1)&0x3F = 32, and 0x26 gives 19.
            if (buf != null && q.bufferLen > 4 && q.bufferLen <= buf.length) {
                try {
                    // HEVC NAL unit type
                    int nalType = (buf[4] >> 1) & 0x3F;
                    DLog.log(TAG, "decode nalType : " + nalType);

                    if( nalType == 19 || nalType == 20 ){
                        isFirstIFrame = true;
                    }

                    DLog.log(TAG, "decode isFirstIFrame : " + isFirstIFrame);
                    // VPS, SPS and PPS units are always fed, so parameter sets reach the decoder
                    // before the first IDR. Other units before it are dropped.
                    if ((nalType >= 32 && nalType <= 34) || isFirstIFrame) {
                        // The array is sized by the current outputBufferSize, so a size learned
                        // from a 1001 report takes effect on the next call.
                        byte[] dest = new byte[outputBufferSize];

                        // dump the whole parameter set, otherwise at most 32 bytes
                        int dumpSize = 32;
                        if (nalType == 32) {
                            dumpSize = q.bufferLen;
                        }
                        Util.dump(q.buffer, 0, q.bufferLen <= dumpSize ? q.bufferLen : dumpSize);

                        // The native result is returned to the caller only when a frame is
                        // delivered. Every other path returns 0.
                        int decoded = decode(q.buffer, q.bufferLen, dest, dest.length, nativeHandle);

                        // info 12: frame type, 8: width, 9: height
                        int frameType = getInfo(12, nativeHandle);
                        DLog.log(TAG, "decode decoded : " + decoded + " q.bufferLen : " + q.bufferLen + " frameType : " + frameType);
                        if (frameType == 1001) {
                            // For example, 1280x720 gives a frameSize of 1280*720*3/2 = 1382400.
                            videoConfig.setWidth(getInfo(8, nativeHandle));
                            videoConfig.setHeight(getInfo(9, nativeHandle));
                            videoConfig.setColorFormat(0);
                            long frameSize =
                                    ((long) videoConfig.getWidth() * videoConfig.getHeight() * 3) / 2;
                            // The long arithmetic and this range check keep a zero, negative or
                            // overflowing product from replacing the buffer size.
                            if (frameSize > 0 && frameSize <= Integer.MAX_VALUE) {
                                outputBufferSize = (int) frameSize;
                            }

                        } else if (frameType == 0 ||
                                frameType == 1002) {
                            // nothing to deliver
                        } else {
                            videoConfig.setColorFormat(0);

                            // The same QueueElement is handed back with its buffer swapped for the
                            // decoded output.
                            q.buffer = dest;
                            q.bufferLen = outputBufferSize;

                            listener.onDecoded(session, codec, q);
                            return decoded;
                        }
                    }

                } catch (Exception e) {
                    // the frame is dropped on any error
                }
            }

            return 0;
        }
    }

    @Override
    public int flush() {
        // Resets the IDR gate before the base class flush runs.
        isFirstIFrame = false;
        return super.flush();
    }

    public native int getInfo(int infoId, long nativeHandle);

    public native int configure(int width, int height, long nativeHandle);

    public native int getCodecInfo(byte[] dest, int destLen, long nativeHandle);

    public native long initialize();

    public native int uninitialize(long nativeHandle);

    public native int decode(byte[] src, int srcLen, byte[] dest, int destLen, long nativeHandle);
}
