package com.serenegiant.usb;

import java.nio.ByteBuffer;

/**
 * Stand-in for the UVC camera library's frame callback (the library is not served by a registry).
 * The stand-in UVCCamera calls it with each frame, in the pixel format given to setFrameCallback.
 */
public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
