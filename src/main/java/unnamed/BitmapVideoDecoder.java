/*
 * Decodes a compressed image held in a queue element into a raw buffer of four bytes per pixel. It
 * records the image size in the stored video config and reads the EXIF orientation to choose a
 * rotation. The rewritten element is then passed to the decode listener. configureVideo must run
 * before decode, because decode writes into the stored videoConfig; configureAudio, init and
 * uninit do nothing and return 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.DecodeListener;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

public final class BitmapVideoDecoder extends MCDecoder {
    @Override // com.lorletra.propttsdk.media.codec.MCDecoder
    public final int configureAudio(AudioConfig audioConfig) {
        return 0;
    }

    @Override // com.lorletra.propttsdk.media.codec.MCDecoder
    public final int configureVideo(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
        return 0;
    }

    @Override // com.lorletra.propttsdk.media.codec.MCDecoder
    public final int decode(int i, QueueElement queueElement, DecodeListener decodeListener) {
        int rotation;
        // Only the first bufferLen bytes are decoded. If BitmapFactory returns null, decode
        // returns -1 and the listener is not called.
        byte[] bArr = queueElement.buffer;
        int i3 = queueElement.bufferLen;
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, i3);
        if (decodeByteArray == null) {
            return -1;
        }
        int width = decodeByteArray.getWidth();
        int height = decodeByteArray.getHeight();
        this.videoConfig.setWidth(width);
        this.videoConfig.setHeight(height);
        this.videoConfig.setColorFormat(2);
        // Four bytes per pixel matches BitmapFactory's default ARGB_8888 config; for example,
        // 640x480 gives 1,228,800 bytes.
        int pixelBytes = width * height * 4;
        ByteBuffer allocate = ByteBuffer.allocate(pixelBytes);
        allocate.clear();
        ByteBuffer byteBuffer = allocate;
        decodeByteArray.copyPixelsToBuffer(byteBuffer);
        // copyPixelsToBuffer moves the position forward, so it is rewound to 0; the array handed
        // on below is the whole backing array either way.
        byteBuffer.position(0);
        rotation = 0;
        try {
            // EXIF is read from the compressed bytes before queueElement.buffer is replaced below.
            // Any exception here leaves rotation at 0.
            int orientation = new android.media.ExifInterface(new ByteArrayInputStream(queueElement.buffer)).getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0);
            // Orientations 2, 3 and 4 give 180, 5 and 6 give 90, and 7 and 8 give 270; 0, 1 or any
            // other value keeps 0. For example, 6 gives a rotation of 90.
            switch (orientation) {
                case 2:
                case 3:
                case 4:
                    rotation = 180;
                    break;
                default:
                    switch (orientation) {
                        case 5:
                        case 6:
                            rotation = 90;
                            break;
                        case 7:
                        case 8:
                            rotation = 270;
                            break;
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller's element is changed in place: raw pixels replace the compressed data, and
        // that same element goes to onDecoded.
        queueElement.buffer = byteBuffer.array();
        queueElement.bufferLen = pixelBytes;
        queueElement.dataType = 1;
        queueElement.rotate = rotation;
        decodeListener.onDecoded(i, this.codec, queueElement);
        // Returns the raw byte count, which bufferLen now also holds.
        return pixelBytes;
    }

    @Override // com.lorletra.propttsdk.media.codec.MCDecoder
    public final byte[] getCodecInformation() {
        return new byte[0];
    }

    @Override // com.lorletra.propttsdk.media.codec.MCDecoder
    public final int init() {
        return 0;
    }

    @Override // com.lorletra.propttsdk.media.codec.MCDecoder
    public final int uninit() {
        return 0;
    }
}
