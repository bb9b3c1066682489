/*
 * Encodes one NV21 camera frame per call into JPEG through a decode-and-recompress path. The frame
 * is compressed at quality 100, decoded to a Bitmap, scaled to the configured size, mirrored for
 * the front camera and rotated, then compressed again at the configured quality. init must run
 * before encode because it creates the reusable output stream.
 */
package com.lorletra.propttsdk.media.codec.mjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.EncodeBlock;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.media.tools.jpeg.TurboJpeg;

import java.io.ByteArrayOutputStream;

public class MJPEGEncoder extends MCEncoder {
    /**
     * Shared by both compression passes and reset before each one; it exists only after init.
     */
    private ByteArrayOutputStream outputStream = null;

    private Rect rect = null;
    private TurboJpeg jpegEncoder = new TurboJpeg();

    public MJPEGEncoder() {
    }

    @Override
    public int configureAudio(AudioConfig audioConf) {
        return 0;
    }

    @Override
    public int configureVideo(VideoConfig videoConf) {
        this.videoConfig = videoConf;
        // encode replaces this with a rectangle built from the frame's own size.
        rect = new Rect(0, 0, videoConfig.getWidth(), videoConfig.getHeight());
        return 0;
    }

    @Override
    public int encode(QueueElement elem, EncodeBlock encodeBlock) {
        // elem.data must hold the {width, height} of the NV21 buffer.
        int[] size = (int[]) elem.data;

        int width = size[0];
        int height = size[1];
        rect = new Rect(0, 0, width, height);

        YuvImage yuv_image = new YuvImage(elem.buffer, ImageFormat.NV21, width, height, null);

        outputStream.reset();
        yuv_image.compressToJpeg(rect, 100, outputStream);
        byte[] bytes = outputStream.toByteArray();

        Bitmap src = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        Matrix m = new Matrix();
        // setScale followed by postRotate mirrors first and rotates afterwards. Scaling to the
        // config size happens before the matrix, so with a 640×480 config and a degree of 90 the
        // result is 480×640.
        if(elem.isFront) {
            m.setScale(-1, 1);
        }
        m.postRotate(videoConfig.getDegree());

        src = Bitmap.createScaledBitmap(src, videoConfig.getWidth(), videoConfig.getHeight(), true);
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);

        outputStream.reset();
        src.compress(Bitmap.CompressFormat.JPEG, videoConfig.getQaulity(), outputStream);

        byte[] data = outputStream.toByteArray();

        // Only a quality of exactly 90 keeps color; any other quality sends the JPEG through
        // TurboJpeg's gray-scale conversion.
        if (videoConfig.getQaulity() == 90) {
            elem.buffer = data;
            elem.bufferLen = data.length;
        }else{

            elem.buffer = jpegEncoder.toGrayScaleJpeg(data);
            elem.bufferLen = elem.buffer.length;
        }

        encodeBlock.onEncoded(codec, elem);

        return elem.bufferLen;
    }

    @Override
    public byte[] getCodecInformation() {
        return new byte[0];
    }

    @Override
    public int init() {

        outputStream = new ByteArrayOutputStream();

        return 0;
    }

    @Override
    public int uninit() {

        try {
            // Closing a ByteArrayOutputStream has no effect, so the stream would still work if
            // encode were called again.
            outputStream.close();
        } catch(Exception e) {

        }

        return 0;
    }

}
