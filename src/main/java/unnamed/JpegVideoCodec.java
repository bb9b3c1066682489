/*
 * Re-encodes a camera frame into a JPEG that is sized and turned by the VideoConfig, then hands
 * the result to the encode listener. configureVideo must run before encode2, since encoding reads
 * the stored width, height, rotation and quality; audio setup does nothing. A single
 * ByteArrayOutputStream, bo, is reused for each compression step and is closed by uninit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.EncodeListener;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.media.tools.jpeg.TurboJpeg;

import java.io.ByteArrayOutputStream;

public final class JpegVideoCodec extends MCEncoder {
    public Rect r = null;
    public ByteArrayOutputStream bo = null;
    public final TurboJpeg tj = new TurboJpeg();

    @Override // com.lorletra.propttsdk.media.codec.MCEncoder
    public final int configureVideo(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
        this.r = new Rect(0, 0, this.videoConfig.getWidth(), this.videoConfig.getHeight());
        return 0;
    }

    @Override // com.lorletra.propttsdk.media.codec.MCEncoder
    public final int configureAudio(AudioConfig audioConfig) {
        return 0;
    }

    @Override // com.lorletra.propttsdk.media.codec.MCEncoder
    public final int uninit() {
        try {
            this.bo.close();
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override // com.lorletra.propttsdk.media.codec.MCEncoder
    public final int encode2(QueueElement qe, EncodeListener listener) {
        // qe.data holds the source frame size as {width, height}, which may differ from the
        // configured output size.
        int[] sz = (int[]) qe.data;
        this.r = new Rect(0, 0, sz[0], sz[1]);
        YuvImage buffer = new YuvImage(qe.buffer, 17, sz[0], sz[1], null);
        this.bo.reset();
        // The first pass compresses the raw frame at full quality so that BitmapFactory can decode
        // it into a Bitmap.
        buffer.compressToJpeg(this.r, 100, this.bo);
        byte[] tmp = this.bo.toByteArray();
        Matrix mtx = new Matrix();
        // Front-camera frames are mirrored left to right before the rotation is applied.
        if (qe.isFront) {
            mtx.setScale(-1.0f, 1.0f);
        }
        mtx.postRotate(this.videoConfig.getDegree());
        Bitmap tmp2 = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
        // Scaling happens before the flip and rotation, so a rotation of 90 with a 320x240 config
        // gives a 240x320 image.
        Bitmap bmp2 = Bitmap.createScaledBitmap(tmp2, this.videoConfig.getWidth(), this.videoConfig.getHeight(), true);
        Bitmap bmp3 = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), mtx, true);
        // bo is emptied again because the first JPEG has already been copied out into tmp.
        this.bo.reset();
        bmp3.compress(Bitmap.CompressFormat.JPEG, this.videoConfig.getQuality(), this.bo);
        byte[] tmp3 = this.bo.toByteArray();
        // Quality 90 keeps the recompressed JPEG as it is; any other quality passes it through
        // tj.toGrayScaleJpeg.
        if (this.videoConfig.getQuality() == 90) {
            qe.buffer = tmp3;
            qe.bufferLen = qe.buffer.length;
        } else {
            qe.buffer = this.tj.toGrayScaleJpeg(tmp3);
            qe.bufferLen = qe.buffer.length;
        }
        listener.onEncoded(this.codec, qe);
        // qe now carries the encoded bytes, and the return value is their length.
        return qe.bufferLen;
    }
}
