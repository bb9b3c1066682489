/*
 * Captures camera preview frames with the legacy Camera API and hands them, paced and
 * time-stamped, to one CameraManager listener. A single process-wide instance holds all settings
 * and state. start stores the requested camera, size and rate, claims the listener, then opens the
 * camera and starts the preview; releaseCamera tears the camera down. openCamera and
 * selectPreviewSize share one rule for picking a supported preview size. The preview callback uses
 * frameRate, timestamp and lastStartTime to pace frames on a tick timeline, while lock guards the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.lorletra.propttsdk.utils.DLog;

import java.util.Iterator;
import java.util.List;

public final class VideoCapturer {
    public static VideoCapturer instance;
    public Context context;
    public Camera camera;
    public Camera.CameraInfo cameraInfo;
    /**
     * Wall-clock milliseconds of the last frame passed on, or 0 before the first one.
     */
    public long timestamp;
    public int cameraId;
    public int activeCameraId;
    public int width;
    public int height;
    public float frameRate;
    /**
     * Ticks per second for frame times. The callback adds timestampRate / 1000 ticks per
     * millisecond, which is 90 at the default rate.
     */
    public int timestampRate;
    public int previewWidth;
    public int previewHeight;
    /**
     * Only the value 0 makes openCamera call adjustPreviewFormat; the default is 1.
     */
    public int previewFormatMode;
    public int previewFormat;
    /**
     * Running frame time in ticks, built up by the preview callback.
     */
    public long lastStartTime;
    public Object lock;
    public CameraManager listener;
    public Camera.PreviewCallback previewCallback;
    public SurfaceView previewView;
    public SurfaceView dummyPreviewView;

    /**
     * The instance is created on the first call only, so that call's context and defaults stay.
     * Later calls return the same instance whatever context they pass.
     */
    public static VideoCapturer getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCapturer();
            instance.context = null;
            instance.cameraInfo = new Camera.CameraInfo();
            instance.timestamp = 0L;
            instance.cameraId = 0;
            instance.activeCameraId = 0;
            instance.width = 1920;
            instance.height = 1080;
            instance.frameRate = 30.0f;
            instance.timestampRate = 90000;
            instance.previewWidth = 0;
            instance.previewHeight = 0;
            instance.previewFormatMode = 1;
            instance.previewFormat = 0;
            instance.lastStartTime = 0L;
            instance.lock = new Object();
            instance.listener = null;
            final VideoCapturer owner = instance;
            instance.previewCallback = new Camera.PreviewCallback() {
               @Override
               public void onPreviewFrame(final byte[] array, final Camera camera) {
                  final VideoCapturer instance = owner;
            final long currentTimeMillis2 = System.currentTimeMillis();
            final VideoCapturer capturer = instance;
            final float frameRate = capturer.frameRate;
            // A frameRate of zero or less drops every frame.
            if (!(frameRate <= 0.0f)) {
               final long timestamp = capturer.timestamp;
               final long elapsed = currentTimeMillis2 - timestamp;
               // Frames that arrive sooner than the frame interval minus 10 ms after the last
               // accepted frame are dropped. At 30 fps the interval is about 33.3 ms, so frames
               // closer together than about 23.3 ms are skipped.
               if (!(elapsed < 1000.0f / frameRate - 10.0f)) {
                  long startTime = 0L;
                  // The first frame after a reset gets time 0. Each later frame adds elapsed
                  // milliseconds times ticks per millisecond; for example, 33 ms at 90000 adds 33
                  // × 90 = 2970 ticks.
                  if (timestamp == 0L) {
                     capturer.lastStartTime = 0L;
                  }
                  else {
                     startTime = elapsed * (capturer.timestampRate / 1000) + capturer.lastStartTime;
                     capturer.lastStartTime = startTime;
                  }
                  final int[] previewResolution = { capturer.previewWidth, capturer.previewHeight };
                  final Frame frame = new Frame(array, array.length, startTime, previewResolution);
                  final int facing = capturer.cameraInfo.facing;
                  CameraManager writer = null;
                  // The listener is read under the same lock start uses to claim it, and
                  // writeVideo is called after the lock is released.
                  synchronized (capturer.lock) {
                     writer = (instance).listener;
                  }
                  // The timestamp still advances when no listener is set, so pacing goes on
                  // without a consumer.
                  if (writer != null) {
                     writer.writeVideo(frame);
                  }
                  (instance).timestamp = currentTimeMillis2;
               }
            }
                        }
            };
            instance.context = context;
        }
        return instance;
    }

    /**
     * Starts from the camera's current preview format and reads the color formats an AVC encoder
     * offers. If format 21 is offered, nothing changes. Otherwise, if format 19 is offered,
     * preview format 842094169 is set when the camera lists it. Only the passed Parameters change,
     * so the caller must apply them. A failure leaves the current format in place.
     */
    public final void adjustPreviewFormat(Camera.Parameters camera) {
        this.previewFormat = camera.getPreviewFormat();
        try {
            MediaCodec probe = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaCodecInfo.CodecCapabilities capabilitiesForType = probe.getCodecInfo().getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
            // The encoder exists only to read its capabilities and is released right away.
            probe.release();
            int i = 0;
            while (true) {
                if (i >= capabilitiesForType.colorFormats.length) {
                    // NV21 not offered by the encoder: fall back to YV12 preview if it accepts planar YUV
                    int i2 = 0;
                    while (true) {
                        if (i2 >= capabilitiesForType.colorFormats.length) {
                            break;
                        }
                        if (capabilitiesForType.colorFormats[i2] == 19) {
                            List<Integer> previewSize = camera.getSupportedPreviewFormats();
                            for (int i3 = 0; i3 < previewSize.size(); i3++) {
                                int previewFormat = previewSize.get(i3).intValue();
                                DLog.log("VideoCapturer", "previewForamts : " + previewFormat);
                                if (previewFormat == 842094169) {
                                    this.previewFormat = previewFormat;
                                    camera.setPreviewFormat(previewFormat);
                                    break;
                                }
                            }
                        }
                        i2++;
                    }
                    break;
                } else {
                    if (capabilitiesForType.colorFormats[i] == 21) {
                        break;
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DLog.log("changePreviewFormatIfCodecColorIsNotSupportNV21 result previewFormat : " + this.previewFormat);
    }

    /**
     * Opens the configured camera, sets focus, preview size and, optionally, preview format, then
     * installs the frame callback. Exceptions are printed and swallowed, so camera may be set even
     * when later setup fails.
     */
    public final void openCamera() {
        Camera camera;
        Camera.CameraInfo cameraInfo = this.cameraInfo;
        this.lastStartTime = 0L;
        System.currentTimeMillis();
        int cameraIndex = this.cameraId;
        try {
            Camera.getCameraInfo(cameraIndex, cameraInfo);
        } catch (Exception e) {
            // If the requested camera's info cannot be read, camera 1 falls back to 0 and any
            // other id falls back to 1. A second failure is ignored and the open is tried anyway.
            cameraIndex = cameraIndex == 1 ? 0 : 1;
            try {
                Camera.getCameraInfo(cameraIndex, cameraInfo);
            } catch (Exception ee) {
            }
        }
        try {
            this.camera = Camera.open(cameraIndex);
            camera = this.camera;
            Camera.Parameters camera2 = camera.getParameters();
            List<String> focusMode = camera2.getSupportedFocusModes();
            // Focus areas are reset only when the device has autofocus and supports at least one
            // focus area.
            if (this.context.getPackageManager().hasSystemFeature("android.hardware.camera.autofocus") && camera2.getMaxNumFocusAreas() > 0) {
                camera2.setFocusAreas(null);
            }
            if (focusMode.contains("continuous-video")) {
                DLog.log("VideoCapturer", "changeCamera FOCUS_MODE_CONTINUOUS_VIDEO");
                camera2.setFocusMode("continuous-video");
            }
            int[] previewSize = new int[]{this.width, this.height};
            List<Camera.Size> cameraSupportedPreviewSize = camera2.getSupportedPreviewSizes();
            boolean equalPreviewSize = false;
            int diff = 100000;
            int diffWidth = 0;
            int diffHeight = 0;
            Iterator<Camera.Size> it = cameraSupportedPreviewSize.iterator();
            // An exact width and height match wins. Otherwise the size with the closest width is
            // kept, the first one on ties because the comparison is strict. For 1920x1080 with
            // sizes 1280x720 and 2048x1536, the differences are 640 and 128, so 2048x1536 is
            // picked.
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Camera.Size sz = it.next();
                DLog.log("VideoCapturer", sz.width + ":" + sz.height);
                if (sz.width == previewSize[0] && sz.height == previewSize[1]) {
                    equalPreviewSize = true;
                    break;
                } else if (diff > Math.abs(previewSize[0] - sz.width)) {
                    diff = Math.abs(previewSize[0] - sz.width);
                    diffWidth = sz.width;
                    diffHeight = sz.height;
                }
            }
            // Resetting timestamp makes the next accepted frame start a fresh timeline at 0.
            this.timestamp = 0L;
            this.activeCameraId = cameraIndex;
            if (!equalPreviewSize) {
                previewSize[0] = diffWidth;
                previewSize[1] = diffHeight;
            }
            this.previewWidth = previewSize[0];
            this.previewHeight = previewSize[1];
            camera2.setPreviewSize(this.previewWidth, this.previewHeight);
            if (this.previewFormatMode == 0) {
                adjustPreviewFormat(camera2);
            }
            camera = this.camera;
            // The edited parameters take effect only here, after size and format are set.
            camera.setParameters(camera2);

            camera = this.camera;
            camera.setPreviewCallback(this.previewCallback);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Computes previewWidth and previewHeight with the same closest-width rule as openCamera,
     * without changing any camera settings. It returns false only when the camera cannot be opened
     * or queried.
     */
    public final boolean selectPreviewSize(int width, int height) {
        int cameraIdForCapture;
        Camera.CameraInfo cameraInfo = this.cameraInfo;
        try {
            // Camera 0 is used unless its info fails. If camera 1's info then fails too, 1 is
            // still used.
            Camera.getCameraInfo(0, cameraInfo);
            cameraIdForCapture = 0;
        } catch (Exception e) {
            try {
                Camera.getCameraInfo(1, cameraInfo);
                cameraIdForCapture = 1;
            } catch (Exception e2) {
                cameraIdForCapture = 1;
            }
        }
        try {
            // An already open camera is reused. Otherwise a camera is opened just to read its
            // sizes and released at once.
            Camera camera = this.camera == null ? Camera.open(cameraIdForCapture) : this.camera;
            List<Camera.Size> cameraSupportedPreviewSize = camera.getParameters().getSupportedPreviewSizes();
            if (this.camera == null) {
                camera.release();
            }
            int[] previewSize = new int[]{width, height};
            int diff = 100000;
            boolean equalPreviewSize = false;
            int diffWidth = 0;
            int diffHeight = 0;
            for (Iterator<Camera.Size> it = cameraSupportedPreviewSize.iterator(); it.hasNext(); ) {
                Camera.Size sz = it.next();
                DLog.log("VideoCapturer", sz.width + ":" + sz.height);
                // Unlike openCamera, the loop keeps going after an exact match, but the match
                // still wins because equalPreviewSize stays true.
                if (sz.width == previewSize[0] && sz.height == previewSize[1]) {
                    equalPreviewSize = true;
                } else if (diff > Math.abs(previewSize[0] - sz.width)) {
                    diff = Math.abs(previewSize[0] - sz.width);
                    diffWidth = sz.width;
                    diffHeight = sz.height;
                }
            }
            if (!equalPreviewSize) {
                previewSize[0] = diffWidth;
                previewSize[1] = diffHeight;
            }
            this.previewWidth = previewSize[0];
            this.previewHeight = previewSize[1];
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing until openCamera has set camera. A missing dummy view schedules an
     * ActionRunnable of kind 7 on the main thread, and the preview starts only when previewView is
     * set.
     */
    public final synchronized void startPreview() {
        if (this.camera != null) {
            try {
                if (this.dummyPreviewView == null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 7), 0L);
                }
                if (this.previewView != null) {
                    this.camera.setPreviewDisplay(this.previewView.getHolder());
                    this.camera.startPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The settings are always stored, but only the caller that finds listener null claims it and
     * opens the camera. While a listener is held, later calls only overwrite the fields.
     */
    public final void start(int cameraId, SurfaceView previewView, int width, int height, float frameRate, CameraManager listener) {
        boolean bIsStarted = false;
        this.cameraId = cameraId;
        this.previewView = previewView;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.timestampRate = 90000;
        synchronized (this.lock) {
            if (this.listener == null) {
                this.listener = listener;
                bIsStarted = true;
            }
        }
        if (bIsStarted) {
            openCamera();
            startPreview();
        }
    }

    /**
     * The preview is stopped and the callback detached before release, so frames stop reaching the
     * callback. camera and lastStartTime are cleared even if release throws.
     */
    public final synchronized void releaseCamera() {
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.setPreviewCallback((Camera.PreviewCallback) null);
                this.camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.camera = null;
        this.lastStartTime = 0L;
    }
}
