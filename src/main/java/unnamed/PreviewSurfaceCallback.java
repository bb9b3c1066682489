package unnamed;

import android.view.SurfaceHolder;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;

/**
 * Preview surface of the phone build's video share screen. Kind 0 serves the built-in camera,
 * kind 1 the USB camera, whose preview starts on the surface once it exists.
 */
public final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    public final VideoShareActivity activity;
    public final int kind;

    public PreviewSurfaceCallback(VideoShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (this.kind == 1 && RootActivity.usbCameraController != null) {
            RootActivity.usbCameraController.startPreview(this.activity.previewSurface, this.activity.videoChannel);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (this.kind == 1) {
            if (RootActivity.usbCameraController != null) {
                RootActivity.usbCameraController.releaseCamera();
            }
        } else if (this.activity.videoChannel != null) {
            this.activity.videoChannel.stopPreview();
        }
    }
}
