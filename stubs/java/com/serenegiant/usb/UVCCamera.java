package com.serenegiant.usb;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

/**
 * Stand-in for the UVC camera library's camera (the library and its native driver are not served
 * by a registry). Once opened on a USBMonitor.UsbControlBlock and started, it delivers a moving
 * test pattern (a bright vertical bar sweeping over a grey field) as frames of the preview size in
 * the pixel format asked for, about 15 a second, to the frame callback.
 */
public final class UVCCamera {
    public static final int DEFAULT_PREVIEW_WIDTH = 640;
    public static final int DEFAULT_PREVIEW_HEIGHT = 480;
    public static final int PIXEL_FORMAT_RAW = 0;
    public static final int PIXEL_FORMAT_YUV = 1;
    public static final int PIXEL_FORMAT_RGB565 = 2;
    public static final int PIXEL_FORMAT_RGBX = 3;
    public static final int PIXEL_FORMAT_YUV420SP = 4;
    public static final int PIXEL_FORMAT_NV21 = 5;

    private USBMonitor.UsbControlBlock ctrlBlock;
    private int width = DEFAULT_PREVIEW_WIDTH;
    private int height = DEFAULT_PREVIEW_HEIGHT;
    private IFrameCallback callback;
    private int pixelFormat = PIXEL_FORMAT_YUV420SP;
    private Thread previewThread;
    private volatile boolean previewing;
    private Object previewDisplay;

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null || ctrlBlock.getConnection() == null) {
            throw new UnsupportedOperationException("open failed: no connection to the device");
        }
        this.ctrlBlock = ctrlBlock;
    }

    /**
     * The frame format is ignored and any positive size is accepted, whereas the UVC camera
     * library hands both to the camera and throws IllegalArgumentException for a size or format
     * the device does not offer.
     */
    public synchronized void setPreviewSize(int width, int height, int frameFormat) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("invalid preview size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
    }

    /**
     * The holder is only kept and no frames are drawn on it, whereas the UVC camera library
     * renders the preview onto that surface.
     */
    public synchronized void setPreviewDisplay(SurfaceHolder holder) {
        this.previewDisplay = holder;
    }

    /**
     * Likewise, the surface is only kept and nothing is drawn on it.
     */
    public synchronized void setPreviewDisplay(Surface surface) {
        this.previewDisplay = surface;
    }

    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        this.callback = callback;
        this.pixelFormat = pixelFormat;
    }

    public synchronized void startPreview() {
        if (ctrlBlock == null || previewing) {
            return;
        }
        previewing = true;
        previewThread = new Thread(this::deliverFrames, "UVCCamera");
        previewThread.start();
    }

    public synchronized void stopPreview() {
        previewing = false;
        Thread thread = previewThread;
        previewThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    public synchronized void close() {
        stopPreview();
        if (ctrlBlock != null) {
            ctrlBlock.close();
            ctrlBlock = null;
        }
    }

    public synchronized void destroy() {
        close();
        callback = null;
        previewDisplay = null;
    }

    private void deliverFrames() {
        int frameNo = 0;
        while (previewing) {
            IFrameCallback cb;
            int format, w, h;
            synchronized (this) {
                cb = callback;
                format = pixelFormat;
                w = width;
                h = height;
            }
            if (cb != null) {
                cb.onFrame(testPattern(w, h, format, frameNo++));
            }
            try {
                Thread.sleep(66);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One frame: grey with a white bar 1/8 of the width wide at a position that moves each frame. */
    static ByteBuffer testPattern(int w, int h, int format, int frameNo) {
        int barWidth = Math.max(1, w / 8);
        int barX = (frameNo * 8) % w;
        ByteBuffer frame;
        if (format == PIXEL_FORMAT_RGB565 || format == PIXEL_FORMAT_RGBX) {
            int bpp = format == PIXEL_FORMAT_RGB565 ? 2 : 4;
            frame = ByteBuffer.allocateDirect(w * h * bpp);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    boolean bar = x >= barX && x < barX + barWidth;
                    if (bpp == 2) {
                        frame.putShort(bar ? (short) 0xFFFF : (short) 0x8410);
                    } else {
                        byte v = bar ? (byte) 255 : (byte) 128;
                        frame.put(v).put(v).put(v).put((byte) 255);
                    }
                }
            }
        } else if (format == PIXEL_FORMAT_YUV) {
            // YUYV 4:2:2, two pixels in four bytes
            frame = ByteBuffer.allocateDirect(w * h * 2);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x += 2) {
                    byte luma = x >= barX && x < barX + barWidth ? (byte) 235 : (byte) 128;
                    frame.put(luma).put((byte) 128).put(luma).put((byte) 128);
                }
            }
        } else {
            // YUV420 semi-planar (NV21 / YUV420SP): the luma plane, then interleaved chroma at 128
            frame = ByteBuffer.allocateDirect(w * h * 3 / 2);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    frame.put(x >= barX && x < barX + barWidth ? (byte) 235 : (byte) 128);
                }
            }
            while (frame.hasRemaining()) {
                frame.put((byte) 128);
            }
        }
        frame.flip();
        return frame;
    }
}
