/*
 * Feeds an H.265 (HEVC) Annex-B byte stream from queued elements into an Android MediaCodec
 * decoder that draws directly onto the Surface of a TextureView. Nothing is decoded until a frame
 * arrives whose first NAL unit is a VPS. That frame is split at its 4-byte start codes, its first
 * three pieces become csd-0, csd-1 and csd-2, and the codec is then configured against the view's
 * SurfaceTexture. Frames are dropped after that until an IDR NAL is seen; from then on each decode
 * call queues one frame and renders at most one output buffer. The TextureView listener callbacks
 * rebuild or invalidate this setup as the view's texture appears and goes away.
 */
package com.lorletra.propttsdk.media.codec.H265;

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

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H265NativeDecoder extends MCDecoder implements TextureView.SurfaceTextureListener  {
    private static String DECODER_TYPE_H265 = "video/hevc";
    private String videoType = "";
    private MediaCodec decoder = null;
    /**
     * Wraps the view's SurfaceTexture and carries the per-surface flags that gate decode; it is
     * replaced on each successful configuration, and uninit releases it but leaves it in the
     * field.
     */
    private SurfaceInfo surface;
    private MediaCodec.BufferInfo info = null;
    private ByteBuffer[] inputBuffers = null;
    private MediaFormat format = null;
    /**
     * VPS, SPS and PPS pieces, each still prefixed with its 00 00 00 01 start code, exactly as
     * handed to the codec as csd-0 to csd-2.
     */
    private byte[] vps = null;
    private byte[] sps = null;
    private byte[] pps = null;

    /**
     * Divided-down timestamp of the first frame after configuration; later frames get presentation
     * times relative to it, and 0 means not yet set.
     */
    private long firstTimeStamp = 0;

    private void clearSurface(SurfaceTexture surface) {
    }

    /**
     * Builds the KMP prefix table, where failure[i] is the length of the longest proper prefix of
     * pattern[0..i] that is also its suffix; for the start code 00 00 00 01 the table is [0, 1, 2,
     * 0].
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

    /**
     * Returns the index in data where pattern first fully matches inside [s, e), or -1, and a '*'
     * byte in the pattern matches any data byte. Example: data 05 00 00 00 01 searched from s=0
     * reaches j=4 at i=4 and returns 4-4+1 = 1.
     */
    private static int indexOf(byte[] data, int s, int e, byte[] pattern) {
        if (data == null || pattern == null) {
            return -1;
        }

        int[] failure = computeFailure(pattern);
        int j = 0;
        for (int i = s; i < e; i++) {
            // On a mismatch, fall back through the prefix table instead of rescanning data, so
            // each data byte is visited once.
            while (j > 0 && pattern[j] != '*' && pattern[j] != data[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == '*' || pattern[j] == data[i]) {
                j++;
            }
            if (j == pattern.length) {

                return i - pattern.length + 1;
            }
        }
        return -1;
    }
    /**
     * Configures and starts the codec from a frame holding the parameter sets. Fewer than three
     * start-code pieces, or no available TextureView, leave the codec unconfigured, so decode
     * keeps waiting. Exceptions from configure or start are only printed.
     */
    private synchronized void initializeDecoder(byte[] buffer)
    {
        final byte[] buffers = buffer;
        Util.dump(buffers, 0, buffers.length);
        List<byte[]> stream = splitStartCode(buffers);
        // The first three pieces are taken in order as VPS, SPS and PPS; any further pieces in the
        // same buffer are ignored here.
        if(stream.size() >= 3) {
            this.vps = stream.get(0);
            this.sps = stream.get(1);
            this.pps = stream.get(2);
            Util.dump(this.vps, 0, this.vps.length);
            Util.dump(this.sps, 0, this.sps.length);
            Util.dump(this.pps, 0, this.pps.length);
            format.setByteBuffer("csd-0",ByteBuffer.wrap(vps));
            format.setByteBuffer("csd-1",ByteBuffer.wrap(sps));
            format.setByteBuffer("csd-2",ByteBuffer.wrap(pps));
            try {
                DLog.log(TAG, "decoder.configure playView : " + playView + " isSurfaceTextureAvailable : " + playView.isAvailable());
                if(playView != null && playView.isAvailable()) {
                    // The previous wrapper is released first so only one Surface is held for the
                    // current texture.
                    if(surface != null) {
                        surface.release();
                    }
                    surface = new SurfaceInfo(playView.getSurfaceTexture());
                    decoder.configure(format, surface,
                            null, 0);

                    decoder.start();
                    inputBuffers = decoder.getInputBuffers();

                    // Setting this flag is what lets decode pass its parameter-set gate, and it is
                    // set only after start has succeeded.
                    SurfaceInfo.setSpsPPSDecoded(surface, true);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // Resetting the base makes the next decoded frame's timestamp become presentation time 0.
        firstTimeStamp = 0;
    }
    /**
     * Cuts data into NAL units at each 00 00 00 01. Each piece keeps its start code and runs to
     * the next start code or to the end; bytes before the first start code are dropped, and data
     * with no start code yields an empty list. Example: start codes at 0, 10 and 20 in a 30-byte
     * buffer give [0,10), [10,20) and [20,30).
     */
    private List<byte[]> splitStartCode(byte[] data)
    {

        byte[] pattern = new byte[]{0x00, 0x00, 0x00, 0x01};
        int pos = 0;
        int from = 0;
        int l = data.length;
        List<Integer> indexs = new ArrayList<>();
        pos = indexOf(data, from, l, pattern);
        while (pos >= 0) {
            indexs.add(pos);
            // Resume 4 bytes past the match so the same start code is not found again.
            from = pos + 4;
            pos = indexOf(data, from, l, pattern);
        }

        List<byte[]> outdata = new ArrayList<>();
        // Walking the positions backwards lets l mark the end of the current piece; after each
        // copy, l moves down to that piece's start.
        for (int i = indexs.size() - 1; i >= 0; i--) {
            pos = indexs.get(i);
            int lt = l - pos;
            l = l - lt;
            byte[] paramData = new byte[lt];
            System.arraycopy(data, pos, paramData, 0, lt);
            outdata.add(0, paramData);
        }
        return outdata;
    }

    @Override
    public int configureAudio(AudioConfig audioConf) {
        return 0;
    }

    @Override
    public int configureVideo(VideoConfig videoConf) {

        // Order matters: the old codec is released before the new config is stored, and init reads
        // width and height from videoConfig.
        this.uninit();
        this.videoConfig = videoConf;
        this.init();
        return 0;
    }

    @Override
    public int decode(int type, QueueElement elem, DecodeListener decodeBlock) {

        synchronized (this)
        {

            byte[] frame = elem.buffer;
            int frameLen = elem.bufferLen;
            // The element timestamp is divided by 90 and then made relative to the first frame;
            // for example, raw stamps 900000 then 903600 give 0 and then 40.
            long pts = elem.timeStamp / 90;

            // A frame whose divided timestamp is 0 leaves the base unset, so the following frame
            // becomes the base instead.
            if(this.firstTimeStamp == 0) {
                this.firstTimeStamp = pts;
            }
            pts -= this.firstTimeStamp;

            int sent = -1;

            if(decoder == null) {
                return 0;
            }

            // The NAL header byte sits at index 4, so shorter frames, or a length beyond the
            // array, are skipped with 0.
            if(frame == null || frameLen < 5 || frameLen > frame.length) {
                return 0;
            }

            if(frame[0] != 0 ||
                    frame[1] != 0 ||
                    frame[2] != 0 ||
                    frame[3] != 1) {
                DLog.log(TAG, "H265NativeDecoder decode no startCode");
                return -1;
            }

            // The HEVC NAL unit type is bits 1 to 6 of the first header byte after the start code.
            int naluType = (char) ((frame[4] >> 1) & 0x3f);

            // Before configuration, only a frame starting with NAL type 32 (VPS) is used. It is
            // kept in codecInfo so the codec can be rebuilt when a new SurfaceTexture appears.
            // Every frame returns 0 until then, including the one that triggers configuration.
            if (!(surface != null && SurfaceInfo.getSpsPPSDecoded(surface)))
            {
                int streamType = (char) ((frame[4] >> 1) & 0x3f);
                if (streamType == 32) {
                    codecInfo = frame;
                    initializeDecoder(frame);
                }

                return 0;
            } else if (!SurfaceInfo.getFirstIFrame(surface) && (naluType == 19 || naluType == 20)) {
                SurfaceInfo.setFirstIFrame(surface, true);
            }

            if (!SurfaceInfo.getFirstIFrame(surface)) {
                return 0;
            }


            try {

                // Waits up to 1000 microseconds for an input buffer; if none is free, the frame is
                // not queued and the call returns -1000.
                int inIndex = decoder.dequeueInputBuffer(1000);
                if(inIndex >= 0) {

                    // An oversized frame is replaced by an empty input buffer so the dequeued
                    // index is still handed back to the codec.
                    if(frameLen > inputBuffers[inIndex].capacity()) {
                        DLog.log(TAG, "H265NativeDecoder decode frame exceeds input buffer : " + frameLen);
                        ((Buffer) inputBuffers[inIndex]).clear();
                        decoder.queueInputBuffer(inIndex, 0, 0, pts, 0);
                        return 0;
                    }

                    inputBuffers[inIndex].put(frame, 0, frameLen);
                    ((Buffer) inputBuffers[inIndex]).clear();
                    ((Buffer) inputBuffers[inIndex]).position(0);

                    // clear set the position back to 0, and the offset 0 and length frameLen
                    // passed here define the bytes the codec reads from the buffer.
                    decoder.queueInputBuffer(inIndex, 0,
                            frameLen, pts, 0);
                    sent = 0;
                } else {
                    sent = -1000;
                }

                // Output is polled without waiting and at most one buffer is released per call, so
                // pending output is drained only by later decode calls.
                int outIndex = decoder.dequeueOutputBuffer(info, 0);

                if(outIndex >= 0) {
                    // If a valid surface was specified when configuring the codec,
                    // passing true renders this output buffer to the surface.
                    decoder.releaseOutputBuffer(outIndex, true);
                } else if(outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED){
                    DLog.log(this.getClass().getSimpleName(), "outputBufferIndex - INFO_OUTPUT_BUFFERS_CHANGED");

                } else if(outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                    format = decoder.getOutputFormat();
                    DLog.log(this.getClass().getSimpleName(), "outputBufferIndex - INFO_OUTPUT_FORMAT_CHANGED format : " + format);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                return -1;
            }
            // 0 means queued or skipped, -1000 means no input buffer was free, and -1 comes from
            // the exception path or a missing start code.
            return sent;
        }

    }

    @Override
    public int flush() {
        DLog.log(TAG, "flush decoder : " + decoder);


        // Flushing drops the codec's queued frames, so clearing this flag makes decode discard
        // input again until the next IDR.
        if(surface != null) {
            SurfaceInfo.setFirstIFrame(surface, false);
        }

        try {

            if(decoder != null)
                decoder.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.flush();
    }

    @Override
    public byte[] getCodecInformation() {
        return null;
    }

    @Override
    public int init() {
        // Failures while creating the codec or format are only printed; called after uninit, such
        // a failure leaves decoder null, and decode then returns 0 for every frame.
        synchronized (this)
        {
            try {

                videoType = DECODER_TYPE_H265;
                decoder = MediaCodec.createDecoderByType(videoType);

                format = MediaFormat.createVideoFormat(videoType,
                        videoConfig.getWidth(), videoConfig.getHeight());

                info = new MediaCodec.BufferInfo();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    public int uninit() {
        synchronized (this)
        {
            if(decoder != null) {

                // stop throws IllegalStateException when the codec was never configured or
                // started; catching it lets release still run.
                try {
                    decoder.stop();
                } catch(IllegalStateException e)
                {
                    e.printStackTrace();
                }
                decoder.release();
                decoder = null;

            }

            inputBuffers = null;
            info = null;

            if(surface != null) {
                // Both gates are cleared so a later configuration starts over by waiting for a VPS
                // frame and then an IDR.
                SurfaceInfo.setSpsPPSDecoded(surface, false);
                SurfaceInfo.setFirstIFrame(surface, false);
                surface.release();
            }

            if(playView != null)
                clearSurface(playView.getSurfaceTexture());


            return 0;
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        DLog.log(TAG, "onSurfaceTextureAvailable surface : " + surface + " _surface : " + surface);
        if(codecInfo != null) {
            this.uninit();
            this.init();
            initializeDecoder(codecInfo);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        DLog.log(TAG, "onSurfaceTextureDestroyed surface : " + surface);

        if(this.surface != null) {
            DLog.log(TAG, "onSurfaceTextureDestroyed this.surface : " + SurfaceInfo.getTexture(this.surface));
        }

        // Only the texture behind the current wrapper invalidates it; clearing the flag makes
        // decode wait for the next VPS frame or a new texture.
        if(this.surface != null && SurfaceInfo.getTexture(this.surface) == surface) {
            SurfaceInfo.setSpsPPSDecoded(this.surface, false);
        }


        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        DLog.log(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void setPlayView(TextureView playView) {

        super.setPlayView(playView);
        DLog.log(TAG, "setPlayView playView : " + playView);
        // The decoder listens to its own view, so texture availability drives reconfiguration.
        if(playView != null) {
            playView.setSurfaceTextureListener(this);
        }
    }

    /**
     * A Surface on the view's texture that also records whether the codec has been configured with
     * parameter sets for it and whether an IDR has been seen; the texture is kept for the identity
     * check in onSurfaceTextureDestroyed.
     */
    public class SurfaceInfo extends Surface{
        private boolean isSpsPPSDecoded = false;
        private boolean isFirstIFrame = false;
        private SurfaceTexture texture;
        public SurfaceInfo(SurfaceTexture surfaceTexture) {
            super(surfaceTexture);
            texture = surfaceTexture;
        }

        public static boolean getFirstIFrame(SurfaceInfo surfaceInfo) {
            return surfaceInfo.isFirstIFrame;
        }

        public static boolean getSpsPPSDecoded(SurfaceInfo surfaceInfo) {
            return surfaceInfo.isSpsPPSDecoded;
        }

        public static SurfaceTexture getTexture(SurfaceInfo surfaceInfo) {
            return surfaceInfo.texture;
        }

        public static void setFirstIFrame(SurfaceInfo surfaceInfo, boolean isFirstIFrame) {
            surfaceInfo.isFirstIFrame = isFirstIFrame;
        }

        public static void setSpsPPSDecoded(SurfaceInfo surfaceInfo, boolean isSpsPPSDecoded) {
            surfaceInfo.isSpsPPSDecoded = isSpsPPSDecoded;
        }
    }
}
