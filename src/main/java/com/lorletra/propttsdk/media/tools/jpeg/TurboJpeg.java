/*
 * Encodes, decodes and desaturates JPEG images with Android's Bitmap and BitmapFactory. encode
 * wraps gray or RGBA bytes in an ARGB_8888 bitmap and compresses it into room of width*height
 * bytes. decode reads the size from the header, copies the pixels out as RGBA and builds a new
 * Bitmap from them. toGrayScaleJpeg redraws the image with zero saturation and recompresses it
 * into 1.5 times the input size. Handles hold no resources.
 */
package com.lorletra.propttsdk.media.tools.jpeg;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class TurboJpeg {

  public static final int COLOR_GRAY = 0;
  public static final int COLOR_RGBA = 1;

  private final String tag = "TurboJpeg";
  private final int grayFormat = 0;
  private final int rgbaFormat = 1;

  public TurboJpeg() {
  }

  public byte[] encode(byte[] rgbArray, int length, int width, int height, int quality, int format) {
    // The handle only records a format; the format argument alone decides how the input pixels are
    // read.
    long instance = createInstance(rgbaFormat);

    // Output room is width*height bytes, so 640x480 gives 307200.
    byte[] temp = new byte[width * height];
    int size = encode(rgbArray, length, temp, temp.length, width, height, quality, format, instance);

    byte[] jpegArray = java.util.Arrays.copyOf(temp, size);
    destroyInstance(instance);

    return jpegArray;
  }

  public Bitmap decode(byte[] jpegArray, int length) {
    if( jpegArray == null || length <= 0 )
      return null;

    long instance = createInstance(grayFormat);

    int[] size = new int[2];
    if (getHeaderInfo(jpegArray, length, size, instance) < 0) {
      destroyInstance(instance);
      return null;
    }
    int width = size[0];
    int height = size[1];
    // Four bytes per pixel, in the R, G, B, A memory order that ARGB_8888 uses, so
    // copyPixelsFromBuffer takes the array as is.
    byte[] rgbArray = new byte[width * height * 4];
    decode(jpegArray, length, rgbArray, rgbArray.length, instance);

    Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
    bitmap.copyPixelsFromBuffer( ByteBuffer.wrap(rgbArray) );
    destroyInstance(instance);
    return bitmap;
  }

  public byte[] toGrayScaleJpeg(byte[] jpegArray) {
    // Room for the gray JPEG is 1.5 times the input, so a 10000-byte JPEG allows 15000.
    byte[] temp = new byte[jpegArray.length + (jpegArray.length / 2)];
    int size = toGrayScaleJpeg(jpegArray, jpegArray.length, temp, temp.length);

    byte[] result = new byte[size];
    System.arraycopy(temp, 0, result, 0, size);
    return result;
  }

  // No native libjpeg-turbo here: the JPEG work is done by Android's Bitmap and BitmapFactory,
  // behind the same methods. Pixels are RGBA, 4 bytes each; a handle is the pixel format.
  private long createInstance(int format) {
    // Gray maps to 1 and RGBA to 2. Nothing is allocated, so destroyInstance has nothing to free.
    return format + 1;
  }

  private int destroyInstance(long jpegHandle) {
    return 0;
  }

  private int encode(byte[] rgbArray, int length, byte[] jpegArray, int jpegLength, int width, int height, int quality, int format, long jpegHandle) {
    // Gray input has one byte per pixel, copied into R, G and B with opaque alpha.
    if (format == COLOR_GRAY) {
      byte[] rgba = new byte[width * height * 4];
      for (int i = 0; i < width * height; i++) {
        rgba[i * 4] = rgba[i * 4 + 1] = rgba[i * 4 + 2] = rgbArray[i];
        rgba[i * 4 + 3] = (byte) 0xFF;
      }
      rgbArray = rgba;
      length = rgba.length;
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgbArray, 0, length));
    return compress(bitmap, quality, jpegArray, jpegLength);
  }

  private int decode(byte[] jpegArray, int length, byte[] rgbArray, int rgbLength, long jpegHandle) {
    Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(jpegArray, 0, length);
    if (bitmap == null) return -1;
    ByteBuffer pixels = ByteBuffer.wrap(rgbArray, 0, rgbLength);
    bitmap.copyPixelsToBuffer(pixels);
    // The buffer position after copying is the number of bytes written.
    return pixels.position();
  }

  private int toGrayScaleJpeg(byte[] jpegArray, int length, byte[] grayscaleJpegArray, int grayscaleJpegLength) {
    Bitmap color = android.graphics.BitmapFactory.decodeByteArray(jpegArray, 0, length);
    if (color == null) return -1;
    Bitmap gray = Bitmap.createBitmap(color.getWidth(), color.getHeight(), Bitmap.Config.ARGB_8888);
    android.graphics.ColorMatrix matrix = new android.graphics.ColorMatrix();
    matrix.setSaturation(0);
    android.graphics.Paint paint = new android.graphics.Paint();
    paint.setColorFilter(new android.graphics.ColorMatrixColorFilter(matrix));
    new android.graphics.Canvas(gray).drawBitmap(color, 0, 0, paint);
    // A lower quality is taken where the JPEG would not fit the output room.
    int size = -1;
    // Tries quality 90, 80 and so on down to 10, stopping at the first that fits; returns -1 if
    // none does.
    for (int quality = 90; size < 0 && quality > 0; quality -= 10) {
      size = compress(gray, quality, grayscaleJpegArray, grayscaleJpegLength);
    }
    return size;
  }

  private int getHeaderInfo(byte[] jpegArray, int length, int[] size, long jpegHandle) {
    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
    // Only the header is read. outWidth is -1 when the data does not decode.
    options.inJustDecodeBounds = true;
    android.graphics.BitmapFactory.decodeByteArray(jpegArray, 0, length, options);
    size[0] = options.outWidth;
    size[1] = options.outHeight;
    return options.outWidth > 0 ? 0 : -1;
  }

  /**
   * Returns -1 and leaves out untouched when the JPEG is longer than outLength.
   */
  private static int compress(Bitmap bitmap, int quality, byte[] out, int outLength) {
    java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
    int size = jpeg.size();
    if (size > outLength) return -1;
    System.arraycopy(jpeg.toByteArray(), 0, out, 0, size);
    return size;
  }
}
