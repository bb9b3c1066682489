package unnamed;

import android.view.SurfaceHolder;

import com.lorletra.proptt.embedded.ui.VideoShareActivity;

/**
 * The video share screen's preview surface. Kind 0 is the built-in camera: its preview stops when
 * the surface goes away. Kind 1 is the USB camera: the preview starts on the surface for the
 * screen's video channel and the camera is released with the surface.
 */
public final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    public final VideoShareActivity activity;
    public final int kind;

    public VideoSurfaceCallback(VideoShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (this.kind == 1 && EmBaseActivity.usbManager != null) {
            EmBaseActivity.usbManager.startPreview(this.activity.previewSurface, this.activity.videoChannel);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (this.kind == 1) {
            if (EmBaseActivity.usbManager != null) {
                EmBaseActivity.usbManager.releaseCamera();
            }
        } else if (this.activity.videoChannel != null) {
            this.activity.videoChannel.stopPreview();
        }
    }
}
