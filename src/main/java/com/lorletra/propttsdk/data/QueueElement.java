/*
 * Carries one audio or video frame through the media queues, holding its bytes, data type,
 * timestamp, orientation hints and an attached object.
 */
package com.lorletra.propttsdk.data;

public class QueueElement {
    public static final int QUEUE_ELEMENT_TYPE_AUDIO_DATA = 0x0;
    public static final int QUEUE_ELEMENT_TYPE_VIDEO_DATA = 0x1;

    public byte[] buffer;
    public int bufferLen;
    public int dataType;
    public int rotate = 0;
    public boolean isFront = true;
    public long timeStamp;
    public int lockIndex = 0;
    public Object data;

    public QueueElement(byte[] buffer, int bufferLen, int dataType, long timeStamp, Object data, int lockIndex) {
        this.buffer = buffer;
        this.bufferLen = bufferLen;
        this.dataType = dataType;
        this.timeStamp = timeStamp;
        this.data = data;
        this.lockIndex = lockIndex;
    }

    /**
     * Leaves buffer and data null, numeric fields at zero and isFront true, so callers fill the
     * public fields directly.
     */
    public QueueElement() {
    }
}
