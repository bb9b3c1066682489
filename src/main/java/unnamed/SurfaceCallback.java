/*
 * Handles surface lifecycle events for several camera screens, picking the behavior by kind: kind
 * 0 drives a still-photo capture, kinds 1 and 2 start a UVC camera preview, kind 3 a video
 * capturer preview, and any other kind opens and releases the camera of a video upload screen. On
 * creation these kinds attach a camera preview to a surface, and kind 0 then takes its picture as
 * soon as the surface reports a change. Each kind casts target to its own type, so kind and target
 * must match.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.lorletra.proptt.embedded.ui.VideoUploadActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.IOException;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final int kind;
    public final Object target;

    public SurfaceCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        int i = this.kind;
        switch (i) {
            case 0:
                return;
            case 1:
                DLog.log("UVCCapturer", "Recording surfaceDestroyed");
                return;
            case 2:
                DLog.log("UVCCapturer", "Recording surfaceDestroyed");
                return;
            case 3:
                return;
            default:
                VideoUploadActivity videoUploadActivity = (VideoUploadActivity) this.target;
                DLog.log(videoUploadActivity.logTag, "surfaceDestroyed");
                try {
                    // The stop runs only when recordState equals 102, while release2 runs either
                    // way; any exception is caught and not rethrown, so surface teardown does not
                    // fail because of the camera.
                    if (videoUploadActivity.recordState == 102) {
                        CameraManager.getInstance(videoUploadActivity).stop(false);
                    }
                    CameraManager.getInstance(videoUploadActivity).release2();
                    return;
                } catch (Exception e) {
                    e.getStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        int i4 = this.kind;
        switch (i4) {
            case 0:
                // Android calls surfaceChanged after surfaceCreated, so the preview started by the
                // kind 0 branch of surfaceCreated is running when the picture is taken here.
                PhotoHandler photoHandler = ((CameraPreviewStarter) this.target).owner;
                int fromPreference = PhotoHandler.defaultTag;
                DLog.log("x01", "startCapturing1 surfaceChanged : ");
                photoHandler.camera.takePicture(null, null, photoHandler.pictureCallback);
                SoundPlayer.getInstance(photoHandler.context).playSound(12);
                return;
            case 1:
                DLog.log("UVCCapturer", "Recording surfaceChanged");
                return;
            case 2:
                DLog.log("UVCCapturer", "Recording surfaceChanged");
                return;
            default:
                return;
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                PhotoHandler photoHandler = ((CameraPreviewStarter) obj).owner;
                Camera.Parameters parameters = photoHandler.camera.getParameters();
                photoHandler.camera.setParameters(parameters);
                Camera.Parameters parameters2 = photoHandler.camera.getParameters();
                // A negative rotation is replaced by 90 before it is used.
                if (photoHandler.rotation < 0) {
                    photoHandler.rotation = 90;
                }
                // The third entry of each supported size list sets both preview and picture size,
                // so the device must report at least three sizes of each.
                Camera.Size size = parameters2.getSupportedPreviewSizes().get(2);
                parameters2.setPreviewSize(size.width, size.height);
                Camera.Size size2 = parameters2.getSupportedPictureSizes().get(2);
                parameters2.setPictureSize(size2.width, size2.height);
                // On models whose name starts with PNC380 the rotation is turned back by 90,
                // wrapping below zero to 270; e.g. 90 becomes 0 and 0 becomes 270.
                if (Build.MODEL.startsWith("PNC380")) {
                    int i2 = photoHandler.rotation - 90;
                    photoHandler.rotation = i2;
                    if (i2 < 0) {
                        photoHandler.rotation = 270;
                    }
                }
                // The same rotation value sets both the saved picture's orientation and the
                // on-screen preview's.
                parameters2.setRotation(photoHandler.rotation);
                photoHandler.camera.setParameters(parameters2);
                try {
                    photoHandler.camera.setPreviewDisplay(surfaceHolder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                photoHandler.camera.setDisplayOrientation(photoHandler.rotation);
                photoHandler.camera.startPreview();
                return;
            case 1:
                DLog.log("UVCCapturer", "Recording surfaceCreated");
                UsbCameraHolder usbCameraHolder = (UsbCameraHolder) ((ActionRunnable) obj).target;
                UvcCameraController uvcCapturer = usbCameraHolder.connectListener.cameraHost;
                // The preview goes to previewSurface's own holder rather than the one passed in,
                // and only when a callback is set and no surfaceView is in use.
                if (uvcCapturer.callback != null && uvcCapturer.surfaceView == null && uvcCapturer.previewSurface != null) {
                    uvcCapturer.camera.setPreviewDisplay(uvcCapturer.previewSurface.getHolder());
                    UvcCameraController uvcCapturer2 = usbCameraHolder.connectListener.cameraHost;
                    // The frame callback is registered before startPreview, so frames reach
                    // frameCallback from the start of the preview.
                    uvcCapturer2.camera.setFrameCallback(uvcCapturer2.frameCallback, 4);
                    usbCameraHolder.connectListener.cameraHost.camera.startPreview();
                    return;
                }
                return;
            case 2:
                DLog.log("UVCCapturer", "Recording surfaceCreated");
                UvcCameraController uvcCapturer3 = ((UvcCameraTask) obj).capturer;
                // Kind 2 uses the holder passed in and needs a registered, non-null camera with no
                // surfaceView in use.
                if (uvcCapturer3.surfaceView != null || !uvcCapturer3.isRegistered || uvcCapturer3.camera == null) {
                    return;
                }
                try {
                    uvcCapturer3.camera.setPreviewDisplay(surfaceHolder);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                uvcCapturer3.camera.startPreview();
                return;
            case 3:
                VideoCapturer videoCapturer = (VideoCapturer) ((ActionRunnable) obj).target;
                // The surface becomes the preview only when no previewView is set; a failed attach
                // is printed and the preview starts anyway.
                if (videoCapturer.previewView == null) {
                    try {
                        videoCapturer.camera.setPreviewDisplay(surfaceHolder);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    videoCapturer.camera.startPreview();
                    return;
                }
                return;
            default:
                VideoUploadActivity videoUploadActivity = (VideoUploadActivity) obj;
                DLog.log(videoUploadActivity.logTag, "surfaceCreated");
                try {
                    // The camera opens on the activity's previewSurface, and any exception is
                    // caught and dropped.
                    CameraManager.getInstance(videoUploadActivity).openCamera(videoUploadActivity.previewSurface);
                    return;
                } catch (Exception e4) {
                    e4.getStackTrace();
                    return;
                }
        }
    }

    private final void surfaceSized(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    private final void surfaceFormatChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    private final void surfaceReady(SurfaceHolder surfaceHolder) {
    }

    private final void surfaceTornDown(SurfaceHolder surfaceHolder) {
    }
}
