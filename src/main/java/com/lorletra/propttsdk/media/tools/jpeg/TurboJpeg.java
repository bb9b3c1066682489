package com.lorletra.propttsdk.media.tools.jpeg;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class TurboJpeg {

  static {
    try {
      System.loadLibrary("TurboJpeg1510");
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static final int COLOR_GRAY = 0;
  public static final int COLOR_RGBA = 1;

  private final String tag = "TurboJpeg";
  private final int grayFormat = 0;
  private final int rgbaFormat = 1;

  public TurboJpeg() {
  }

  /**
   * Each call creates and destroys its own native instance. The output buffer is width*height
   * bytes, e.g. 640x480 gives 307,200.
   */
  public byte[] encode(byte[] rgbArray, int length, int width, int height, int quality, int format) {
    long instance = createInstance(rgbaFormat);

    byte[] temp = new byte[width * height];
    int size = encode(rgbArray, length, temp, temp.length, width, height, quality, format, instance);

    byte[] jpegArray = ByteBuffer.wrap(temp, 0, size).array();
    destroyInstance(instance);

    return jpegArray;
  }

  public Bitmap decode(byte[] jpegArray, int length) {
    if( jpegArray == null || length <= 0 )
      return null;

    long instance = createInstance(grayFormat);

    int[] size = new int[2];
    // The header is read first to size the output at 4 bytes per pixel, matching ARGB_8888, e.g.
    // 640x480 needs 1,228,800 bytes.
    getHeaderInfo(jpegArray, length, size, instance);
    int width = size[0];
    int height = size[1];
    byte[] rgbArray = new byte[width * height * 4];
    decode(jpegArray, length, rgbArray, rgbArray.length, instance);

    Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
    bitmap.copyPixelsFromBuffer( ByteBuffer.wrap(rgbArray) );
    destroyInstance(instance);
    return bitmap;
  }

  public byte[] toGrayScaleJpeg(byte[] jpegArray) {
    // Output room is 1.5 times the input, e.g. 10,000 bytes gives 15,000; the result is trimmed to
    // the returned size, and a negative size throws.
    byte[] temp = new byte[jpegArray.length + (jpegArray.length / 2)];
    int size = toGrayScaleJpeg(jpegArray, jpegArray.length, temp, temp.length);

    byte[] result = new byte[size];
    System.arraycopy(temp, 0, result, 0, size);
    return result;
  }

  private native long createInstance(int format);
  private native int destroyInstance(long jpegHandle);
  private native int encode(byte[] rgbArray, int length, byte[] jpegArray, int jpegLength, int width, int height, int quality, int format, long jpegHandle);
  private native int decode(byte[] jpegArray, int length, byte[] rgbArray, int rgbLength, long jpegHandle);
  private native int toGrayScaleJpeg(byte[] jpegArray, int length, byte[] grayscaleJpegArray, int grayscaleJpegLength);
  private native int getHeaderInfo(byte[] jpegArray, int length, int[] size, long jpegHandle);
}
