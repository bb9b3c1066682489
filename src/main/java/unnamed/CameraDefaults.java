package unnamed;

import com.serenegiant.usb.UVCCamera;

/** The USB camera's default preview size and frame format (1 is MJPEG). */
public final class CameraDefaults {
    public final int width = UVCCamera.DEFAULT_PREVIEW_WIDTH;
    public final int height = UVCCamera.DEFAULT_PREVIEW_HEIGHT;
    public final int frameFormat = 1;
}
