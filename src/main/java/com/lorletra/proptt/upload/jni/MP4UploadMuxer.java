/*
 * Wraps a native muxer, loaded from a JNI library, that writes encoded video and audio frames to a
 * file. openFile must succeed first: it stores the native handle and clears the write-state flags.
 * Frames are then gated so that nothing is written until a frame of type 1, treated as a key
 * frame, has arrived. close releases the handle and returns -1 if the session never got that far.
 */
package com.lorletra.proptt.upload.jni;

import unnamed.MiscUtils;

public class MP4UploadMuxer {
    private final String TAG = "MP4UploadMuxer";
    private long ptr = 0;
    /**
     * Shared by the video and audio paths, so a type-1 audio frame also lets later video frames
     * through.
     */
    private boolean isWroteFirstKeyFrame = false;
    private boolean isWroteHeader = false;
    private boolean isOpened = false;
    private String path = "";

    static {
        try {
            System.loadLibrary("MP4UploadMuxer");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public native int writeVideoFrame(boolean isKeyFrame, byte data[], int size, int duration, long ptr);
    public native int writeAudioFrame(boolean isKeyFrame, byte data[], int size, int duration, long ptr);
    public native int writeHeader(byte[] data, int size, long ptr);
    public native long open(String path, int videoWidth, int videoHeight, int frameRate, int sampleRate, int channelCount, int sampleFormat);
    public native int close(long fmtContext);

    /**
     * Returns 0 both when the muxer is not open and when a frame is dropped for coming before the
     * first key frame. Any call here marks the header as written, so a later writeHeader does
     * nothing.
     */
    public int writeVideoFrame(int frameType, byte data[], int size, int pts) {
        if (ptr != 0 && isOpened) {
            isWroteHeader = true;
            if (frameType == 1) isWroteFirstKeyFrame = true;
            if (isWroteFirstKeyFrame) {
                boolean isKeyFrame = frameType == 1;
                return writeVideoFrame(isKeyFrame, data, size, pts, ptr);
            }
        }
        return 0;
    }

    public int writeAudioFrame(int frameType, byte data[], int size, int pts) {
        if (ptr != 0 && isOpened) {
            isWroteHeader = true;
            if (frameType == 1) isWroteFirstKeyFrame = true;
            if (isWroteFirstKeyFrame) {
                boolean isKeyFrame = frameType == 1;
                return writeAudioFrame(isKeyFrame, data, size, pts, ptr);
            }
        }
        return 0;
    }

    public int writeHeader(byte data[], int size) {
        if (ptr != 0 && isOpened && !isWroteHeader) {
            // the header is written as a non-key video frame
            int ret = writeVideoFrame(false, data, size, 0, ptr);
            isWroteHeader = true;
            return ret;
        }
        return 0;
    }

    public int openFile(String fileName, int videoWidth, int videoHeight, int frameRate, int sampleRate, int channelCount, int sampleFormat) {
        MiscUtils.logString("openFile fileName : ", fileName, TAG);
        path = fileName;
        isWroteFirstKeyFrame = false;
        isWroteHeader = false;
        long ptr = open(fileName, videoWidth, videoHeight, frameRate, sampleRate, channelCount, sampleFormat);
        if (ptr != 0) {
            this.ptr = ptr;
            isOpened = true;
            return 0;
        }

        return -1;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public int close() {
        int result = 0;
        if (ptr != 0) {
            result = close(ptr);
            ptr = 0;
        }

        // For example, a session that only received non-key frames has isWroteHeader true but
        // isWroteFirstKeyFrame false, so close returns -1 even if the native close returned 0.
        if (!isOpened || !isWroteHeader || !isWroteFirstKeyFrame) {
            result = -1;
        }

        isOpened = false;
        isWroteFirstKeyFrame = false;
        isWroteHeader = false;

        return result;
    }
}
