/*
 * Decodes HEVC with Android MediaCodec and renders frames straight to a TextureView's
 * SurfaceTexture. init creates the codec and a format sized from videoConfig. The codec is
 * configured only when a buffer starting with a VPS unit arrives while the view's surface is
 * available: that buffer is split at 4-byte start codes, and its first three units become csd-0 to
 * csd-2. After configuration, units are dropped until an IDR arrives. Each decode call then queues
 * one input and renders at most one output. The texture listener rebuilds the codec from the
 * stored codecInfo when a surface appears, and stops feeding when the surface is destroyed.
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

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H265MediaCodecDecoder extends MCDecoder implements TextureView.SurfaceTextureListener {

    private static String mimeType = "video/hevc";

    private String mime = "";
    private MediaCodec mediaCodec = null;
    private MediaCodec.BufferInfo bufferInfo = null;
    private ByteBuffer[] inputBuffers = null;
    private MediaFormat format = null;

    private OutputSurface outputSurface;

    /**
     * Parameter-set units from the last configuration, each still carrying its start code.
     */
    private byte[] vps = null;
    private byte[] sps = null;
    private byte[] pps = null;
    /**
     * A value of 0 means unset, so the next decode takes its pts as the base.
     */
    private long baseTimeStamp = 0;

    @Override
    public int configureAudio(AudioConfig config) {
        return 0;
    }

    @Override
    public int configureVideo(VideoConfig videoConfig) {
        // The codec is rebuilt so that the format is created with the new width and height.
        this.uninit();

        this.videoConfig = videoConfig;

        this.init();
        return 0;
    }

    /**
     * Needs at least three units and takes the first three in order, without checking their types.
     * If the view's surface is not available, the codec is not configured, and a later type 32
     * buffer or a surface callback tries again.
     */
    private synchronized void configureWithParameterSets(byte[] nalUnitsBuffer) {
        int index = 0;

        Util.dump(nalUnitsBuffer, index, nalUnitsBuffer.length);

        List nalUnits = splitNalUnits(nalUnitsBuffer);

        if( nalUnits.size() >= 3   ){
            vps = (byte[]) nalUnits.get(0);
            sps = (byte[]) nalUnits.get(1);
            pps = (byte[]) nalUnits.get(2);

            Util.dump(vps, 0, vps.length);
            Util.dump(sps, 0, sps.length);
            Util.dump(pps, 0, pps.length);

            format.setByteBuffer("csd-0", ByteBuffer.wrap(vps));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(sps));
            format.setByteBuffer("csd-2", ByteBuffer.wrap(pps));

            try {

                DLog.log(TAG, "decoder.configure playView : " + playView + " isSurfaceTextureAvailable : " + playView.isAvailable());

                if( playView != null && playView.isAvailable() ){
                    // Any previous wrapper is released before the new texture is wrapped.
                    if (outputSurface != null) {
                        outputSurface.release();
                    }
                    outputSurface = new OutputSurface(playView.getSurfaceTexture());

                    mediaCodec.configure(format, outputSurface, null, 0);
                    mediaCodec.start();

                    inputBuffers = mediaCodec.getInputBuffers();

                    // Marked ready only after start succeeds, which switches decode from the
                    // configuration path to the feeding path.
                    outputSurface.setSurfaceReady(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resets the base, so pts counts from the first unit after this configuration.
        baseTimeStamp = 0;
    }

    /**
     * Finds every 00 00 00 01 start code and copies each unit, start code included, up to the next
     * one. Bytes before the first start code are discarded, and a buffer with no start code yields
     * an empty list. For example, with a 25-byte buffer and codes at 0 and 10, walking backwards
     * gives 10..24 (15 bytes) and then 0..9 (10 bytes). Three-byte start codes are not recognized.
     */
    private List splitNalUnits(byte[] buffer) {
        byte[] startCode = new byte[] {0x00, 0x00, 0x00, 0x01};

        int index = 0;
        List startCodePositions = new ArrayList<Integer>();
        int bufferSize = buffer.length;

        List nals = new ArrayList();

        while ((index = indexOfPattern(buffer, index, bufferSize, startCode)) >= 0) {
            startCodePositions.add(index);
            // Skipping past the whole match keeps matches from overlapping.
            index = index + startCode.length;
        }

        for (int i = startCodePositions.size() - 1; i >= 0; i--) {
            int startPos = (int) startCodePositions.get(i);
            int nalUnitLength = bufferSize - startPos;
            bufferSize = bufferSize - nalUnitLength;

            byte[] nalUnitBuffer = new byte[nalUnitLength];
            System.arraycopy(buffer, startPos, nalUnitBuffer, 0, nalUnitLength);
            nals.add(0, nalUnitBuffer);
        }

        return nals;
    }

    /**
     * Knuth-Morris-Pratt search over [start, end) that returns the index of the first match, or
     * -1. A '*' byte in the pattern matches any source byte. For example, in 00 00 00 00 01, a
     * mismatch at index 4 falls back to pattern index 2, then completes the match and returns 1.
     */
    private static int indexOfPattern(byte[] source, int start, int end, byte[] pattern) {
        if ((source == null) || (pattern == null)) {
            return -1;
        }

        int[] failure = buildPrefixTable(pattern);

        int patternIdx = 0;

        for (int sourceIdx = start; sourceIdx < end; sourceIdx++) {
            while (patternIdx > 0 && pattern[patternIdx] != '*' && pattern[patternIdx] != source[sourceIdx]) {
                patternIdx = failure[patternIdx - 1];
            }

            if (pattern[patternIdx] == '*' || pattern[patternIdx] == source[sourceIdx]) {
                patternIdx++;
            }

            if (patternIdx == pattern.length) {
                return sourceIdx - pattern.length + 1;
            }
        }

        return -1;
    }

    /**
     * Each entry is the length of the longest proper prefix that is also a suffix of
     * pattern[0..i]. For 00 00 00 01 the table is [0,1,2,0].
     */
    private static int[] buildPrefixTable(byte[] pattern) {
        int[] prefix = new int[pattern.length];

        int j = 0;
        for (int i = 1; i < pattern.length; i++) {
            while (j > 0 && pattern[j] != pattern[i]) {
                j = prefix[j - 1];
            }
            if (pattern[j] == pattern[i]) {
                j++;
            }
            prefix[i] = j;
        }

        return prefix;
    }

    @Override
    public int decode(int session, QueueElement q, DecodeListener listener) {
        synchronized (this) {
            byte[] buf = q.buffer;
            // The timestamp is divided by 90 and made relative to the base. For example, 900000
            // becomes 10000 and then 0, and a later 903600 becomes 10040 and then 40.
            long pts = q.timeStamp / 90;
            if ( baseTimeStamp == 0) {
                baseTimeStamp = pts;
            }
            pts = pts - baseTimeStamp;

            if (mediaCodec != null && buf != null && q.bufferLen > 4 && q.bufferLen <= buf.length) {

                // Input must begin with a 4-byte start code; anything else returns -1 without
                // being fed.
                if (buf[0] != 0 || buf[1] != 0 || buf[2] != 0 || buf[3] != 1) {
                    DLog.log(TAG, "H265NativeDecoder decode no startCode");
                    return -1;
                }

                // HEVC NAL unit type
                int nalType = (buf[4] >> 1) & 0x3F;

                if( outputSurface != null && outputSurface.isSurfaceReady() ){

                    // An IDR (type 19 or 20) opens the gate. It stays open until flush or uninit
                    // clears it.
                    if( outputSurface.isKeyFrameReceived() == false && (nalType == 19 || nalType == 20) ){
                        outputSurface.setKeyFrameReceived(true);
                    }

                    if (outputSurface.isKeyFrameReceived() == false) {
                        return 0;
                    }

                    try {
                        // Waits up to 1000 microseconds for a free input buffer. If none is free,
                        // this unit is not queued.
                        int inputBufferIndex = mediaCodec.dequeueInputBuffer(1000);
                        if (inputBufferIndex >= 0) {
                            inputBuffers[inputBufferIndex].put(buf, 0, q.bufferLen);
                            // Clearing keeps the copied bytes. The codec reads them from offset 0
                            // for bufferLen bytes.
                            inputBuffers[inputBufferIndex].clear();
                            inputBuffers[inputBufferIndex].position(0);
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, q.bufferLen, pts, 0);
                        }

                        // The zero timeout makes this a poll, so at most one output is drained per
                        // call. A true render flag draws that output to the surface.
                        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);

                        if( outputBufferIndex >= 0 ){
                            mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                        }
                        else if( outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED){
                            DLog.log(getClass().getSimpleName(), "outputBufferIndex - INFO_OUTPUT_BUFFERS_CHANGED");
                        }
                        else if( outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                            format = mediaCodec.getOutputFormat();
                            DLog.log(getClass().getSimpleName(), "outputBufferIndex - INFO_OUTPUT_FORMAT_CHANGED format : " + format);
                        }

                        // Returns 0 when the unit was queued and -1000 when no input buffer was
                        // free, in which case the unit is lost. Exceptions return -1.
                        if( inputBufferIndex >= 0 ){
                            return 0;
                        }
                        else{
                            return -1000;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -1;
                    }
                }
                else{
                    // Only a buffer starting with a VPS unit is used for configuration, and every
                    // other unit is ignored. It is kept as codecInfo so a newly available surface
                    // can rebuild the codec from it.
                    if( nalType == 32 ){
                        codecInfo = q.buffer;
                        configureWithParameterSets(q.buffer);
                    }
                }
            }

            return 0;
        }
    }

    @Override
    public int flush() {
        // Clearing the keyframe flag makes decoding wait for the next IDR, and the codec flush
        // discards pending buffers.
        DLog.log(TAG, "flush decoder : " + mediaCodec);
        if (outputSurface != null) {
            outputSurface.setKeyFrameReceived(false);
        }

        try {
            if (mediaCodec != null) {
                mediaCodec.flush();
            }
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
        synchronized (this) {
            try {
                mime = mimeType;
                // Failures are only printed, so mediaCodec can stay null, and decode then does
                // nothing. videoConfig must already be set before this runs.
                mediaCodec = MediaCodec.createDecoderByType(mime);
                format = MediaFormat.createVideoFormat(mime, videoConfig.getWidth(), videoConfig.getHeight());
                bufferInfo = new MediaCodec.BufferInfo();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    public synchronized int uninit() {

        // A failed stop is printed, and release still runs.
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaCodec.release();
            mediaCodec = null;
        }

        inputBuffers = null;
        bufferInfo = null;
        if (outputSurface != null) {
            // The wrapper keeps its reference but is marked not ready and its gate is closed, so
            // decode goes back to waiting for a parameter-set buffer.
            outputSurface.setSurfaceReady(false);
            outputSurface.setKeyFrameReceived(false);
            outputSurface.release();
        }

        if( playView != null ){
            releaseSurface(playView.getSurfaceTexture());
        }
        return 0;
    }

    private void releaseSurface(SurfaceTexture surface){
    }

    @Override
    public void setPlayView(TextureView playView) {
        super.setPlayView(playView);
        DLog.log(TAG, "setPlayView playView : " + playView);
        if( playView != null ){
            // Registering for texture events lets surface creation and destruction drive
            // reconfiguration.
            playView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        DLog.log(TAG, "onSurfaceTextureAvailable surface : " + surface + " _surface : " + surface);

        synchronized (this) {
            // Only runs if a parameter-set buffer has already been seen. The codec is rebuilt on
            // the new texture, so decoding resumes without waiting for the next VPS unit.
            if( codecInfo != null ){
                this.uninit();
                this.init();

                configureWithParameterSets(codecInfo);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        DLog.log(TAG, "onSurfaceTextureDestroyed surface : " + surface);
        if( outputSurface != null ){
            DLog.log(TAG, "onSurfaceTextureDestroyed this.surface : " + outputSurface.getSurfaceTexture());
        }

        // Identity comparison ensures that only the texture being rendered to stops feeding.
        // Returning true lets the TextureView release the SurfaceTexture.
        if (outputSurface != null && outputSurface.getSurfaceTexture() == surface) {
            outputSurface.setSurfaceReady(false);
        }

        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        DLog.log(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * A Surface over the decoder's SurfaceTexture that also holds two flags read by decode:
     * whether the codec is started on it, and whether an IDR has been seen. It keeps the texture
     * so the destroy callback can compare against it.
     */
    public class OutputSurface extends Surface{

        private SurfaceTexture surfaceTexture;
        private boolean surfaceReady = false;
        private boolean keyFrameReceived = false;

        public OutputSurface(SurfaceTexture surfaceTexture) {
            super(surfaceTexture);
            this.surfaceTexture = surfaceTexture;
        }

        public boolean isSurfaceReady() {
            return surfaceReady;
        }

        public boolean isKeyFrameReceived() {
            return keyFrameReceived;
        }

        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        public void setSurfaceReady(boolean surfaceReady) {
            this.surfaceReady = surfaceReady;
        }

        public void setKeyFrameReceived(boolean keyFrameReceived) {
            this.keyFrameReceived = keyFrameReceived;
        }
    }
}
