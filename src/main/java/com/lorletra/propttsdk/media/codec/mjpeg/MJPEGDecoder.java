/*
 * Turns one JPEG frame per decode call into raw pixel data at 4 bytes per pixel, writing the width
 * and height back into the shared video config. It also reads the EXIF orientation from the same
 * bytes as a rotation in degrees. The element is rewritten in place and handed to the callback
 * before its new length is returned.
 */
package com.lorletra.propttsdk.media.codec.mjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.DecodeBlock;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.utils.ImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MJPEGDecoder extends MCDecoder {

    // Maps an EXIF orientation value to a rotation in degrees
    private int getDegree(int degree) {

        // For example, an orientation value of 6 gives 90, which decode stores in elem.rotate; any
        // value outside 2 to 8 gives 0.
        switch (degree) {
            case 5:
            case 6:
                return 90;
            case 2:
            case 3:
            case 4:
                return 180;
            case 7:
            case 8:
                return 270;
            default:
                return 0;
        }

    }

    public MJPEGDecoder() {
    }

    @Override
    public int configureAudio(AudioConfig audioConf) {
        return 0;
    }

    @Override
    public int configureVideo(VideoConfig videoConf) {
        this.videoConfig = videoConf;
        return 0;
    }

    @Override
    public int decode(int type, QueueElement elem, DecodeBlock decodeBlock) {
        byte[] frame = elem.buffer;
        int frameLen = elem.bufferLen;
        // When the bytes do not decode to a bitmap, the call returns -1 and no callback fires.
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frameLen);
        ByteBuffer buffer = null;
        if(bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            videoConfig.setWidth(width);
            videoConfig.setHeight(height);
            videoConfig.setColorFomat(2);

            // Sized at 4 bytes per pixel; a 640×480 frame needs 1,228,800 bytes.
            buffer = ByteBuffer.allocate(width * height * 4);
            ((Buffer) buffer).clear();

            bitmap.copyPixelsToBuffer(buffer);
            ((Buffer) buffer).position(0);

            // The orientation is read from the whole original array before elem.buffer is replaced
            // below; a parse failure keeps the rotation at 0.
            ByteArrayInputStream is = new ByteArrayInputStream(elem.buffer);
            int rotation= 0;
            try {
                ImageHeaderParser headerParser = new ImageHeaderParser(is);
                rotation = getDegree(headerParser.getOrientation());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same element is reused to carry the decoded output, so the caller's compressed
            // bytes are no longer referenced by it.
            elem.buffer = buffer.array();
            elem.bufferLen = buffer.capacity();
            elem.dataType = 1;
            elem.rotate = rotation;

            decodeBlock.onDecoded(type, codec, elem);

            return elem.bufferLen;
        }else{
            return -1;
        }

    }

    @Override
    public byte[] getCodecInformation() {
        return new byte[0];
    }

    @Override
    public int init() {
        return 0;
    }

    @Override
    public int uninit() {
        return 0;
    }
}
