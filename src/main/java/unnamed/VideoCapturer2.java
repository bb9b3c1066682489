/*
 * Captures video either from an Android Camera or through an external IVideoShareManager. On the
 * camera path, startCapturer opens the camera and picks focus, fps range, preview size and preview
 * format (matched to the AVC encoder's color formats); it then starts the preview, which delivers
 * frames to previewCallback. stopCapturer undoes either path, and switchCamera restarts on the
 * camera with the other facing. The VSM callbacks wrap incoming frames in QueueElements and hand
 * them to listener. context, listener, fps and previewCallback must be set before a camera start,
 * because startCapturer reads them.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.view.SurfaceView;

import com.lorletra.propttsdk.api.IVideoShareManager;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.events.IVideoShareManagerEvent;
import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Iterator;
import java.util.List;

public final class VideoCapturer2 implements IVideoShareManagerEvent {
    /**
     * switchCamera sets this static reference before a restart, and every stopCapturer call clears
     * it; startCapturer does not set it.
     */
    public static VideoCapturer2 instance;
    public Camera camera;

    public int cameraId;
    public Camera.CameraInfo cameraInfo;
    public Context context;
    public int displayOrientation;
    public float fps;
    public int height;
    /**
     * This object receives frames and the unsupported-size error. The VSM callbacks check it for
     * null, but the error path in startCapturer does not.
     */
    public MediaController listener;
    public long lastFrameTime;
    public long startTime;
    public boolean previewActive;
    public int frameCount;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean released;

    public IVideoShareManager externalShareManager;

    public MCEncoder encoderConfig;

    /**
     * startCapturer resets this to 0, and it then holds the time of the last frame received from
     * the VSM.
     */
    public long timestamp;

    public PreviewFrameCallback previewCallback;
    public SurfaceView surfaceView;

    public boolean started;

    public boolean externalStarted;

    public int previewWidth;

    public int previewHeight;

    /**
     * Value 0 demands the exact requested size and adapts the preview format to the encoder. Any
     * other value accepts the closest size and keeps the camera's default format.
     */
    public int previewMode;

    public int previewFormat;
    public int width;

    /**
     * Returns 0 on success and -1 if the preferred camera fails to start. The result reflects only
     * the first attempt; the fallback start's result is not used. When capture has not started, or
     * facing is neither string, it only records the orientation and returns 0.
     */
    public final int switchCamera(int orientation, String facing) {
        this.displayOrientation = orientation;
        boolean startCapturer;
        if (this.started) {
            // The last front-facing and the last back-facing camera ids; each stays 0 without one
            int numberOfCameras = Camera.getNumberOfCameras();
            // For a device with back camera 0 and front camera 1, this gives frontId 1 and backId
            // 0. On a device with only one facing, both ids can end up naming the same camera.
            int frontId = 0;
            int backId = 0;
            for (int i4 = 0; i4 < numberOfCameras; i4++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i4, info);
                int cameraFacing = info.facing;
                if (cameraFacing == 1) {
                    frontId = i4;
                } else {
                    backId = i4;
                }
            }
            if (facing.equals("CAMERA_FACING_FRONT")) {
                if (this.cameraId != frontId) {
                    stopCapturer();
                    instance = this;
                    startCapturer = startCapturer(frontId, this.surfaceView, this.width, this.height, this.displayOrientation);
                    if (!startCapturer) {
                        startCapturer(backId, this.surfaceView, this.width, this.height, this.displayOrientation);
                    }
                } else {
                    startCapturer = true;
                }
            } else if (facing.equals("CAMERA_FACING_BACK") && this.cameraId != backId) {
                stopCapturer();
                instance = this;
                startCapturer = startCapturer(backId, this.surfaceView, this.width, this.height, this.displayOrientation);
                if (!startCapturer) {
                    startCapturer(frontId, this.surfaceView, this.width, this.height, this.displayOrientation);
                }
            } else {
                startCapturer = true;
            }
        } else {
            startCapturer = true;
        }
        return startCapturer ? 0 : -1;
    }

    /**
     * Synchronized so that concurrent stop calls do not release the camera twice. With an external
     * manager it only stops the VSM and leaves camera alone. If a camera call throws, the camera
     * field is still set to null.
     */
    public final synchronized void stopCapturer() {
        IVideoShareManager vSMHandler = this.externalShareManager;
        if (vSMHandler != null) {
            vSMHandler.stopVSM();
            this.externalStarted = false;
        } else {
            Camera camera2 = this.camera;
            if (camera2 != null) {
                try {
                    camera2.stopPreview();
                    this.camera.setPreviewCallback(null);
                    this.camera.release();
                    this.camera = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.camera = null;
                }
            }
        }
        instance = null;
        this.started = false;
    }

    public final boolean startCapturer(int id, SurfaceView surface, int requestedWidth, int requestedHeight, int orientation) {
        Camera.CameraInfo info = this.cameraInfo;
        DLog.log("VideoCapturer", LogUtil.buildWithInts(id, requestedWidth, "startCapturer cameraId : ", " width : ", " height : ").append(requestedHeight) + " externalVideoShareManager : " + this.externalShareManager);
        System.currentTimeMillis();
        // The external path skips all camera setup. It takes the requested size as the preview
        // size, passes the current preview format to the encoder config, starts the VSM and always
        // returns true.
        if (this.externalShareManager != null) {
            this.previewWidth = requestedWidth;
            this.previewHeight = requestedHeight;
            if (this.encoderConfig != null) {
                this.encoderConfig.getVideoConfig().setPreviewFormat(this.previewFormat);
            }
            this.externalStarted = true;
            LogHelper.logAppendedBoolean(new StringBuilder("VideoCapturer startCapturer isExternalVedoShareManagerStarted="), this.externalStarted, "VideoCapturer");
            this.timestamp = 0;
            DLog.log("VideoCapturer", "startCapturer  externalVideoShareManager.start()");
            this.externalShareManager.startVSM();
            return true;
        }
        this.surfaceView = surface;
        try {
            Camera.getCameraInfo(id, info);
        } catch (Exception e) {
            // Fall back to the other camera
            id = id == 1 ? 0 : 1;
            try {
                Camera.getCameraInfo(id, info);
            } catch (Exception e2) {
            }
        }
        // Camera.open throws a RuntimeException when the camera cannot be opened. That exception
        // reaches the caller with started still false.
        this.camera = Camera.open(id);
        Camera.Parameters parameters = this.camera.getParameters();
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        // Passing null to setFocusAreas lets the driver choose the focus area.
        if (this.context.getPackageManager().hasSystemFeature("android.hardware.camera.autofocus") && parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(null);
        }
        if (supportedFocusModes.contains("continuous-video")) {
            DLog.log("VideoCapturer", "changeCamera FOCUS_MODE_CONTINUOUS_VIDEO");
            parameters.setFocusMode("continuous-video");
        }
        // Prefer an exact fps range, then double, then triple, else the closest one
        Iterator<int[]> it = parameters.getSupportedPreviewFpsRange().iterator();
        int[] exactRange = null;
        int[] doubleRange = null;
        int[] tripleRange = null;
        int[] closestRange = null;
        int minDiff = 1000000;
        while (it.hasNext()) {
            int[] range = it.next();
            LogUtil.appendAndLog(new StringBuilder("changeCamera : candidate Fps = ").append(range[0]).append(":"), range[1], "VideoCapturer");
            // Camera fps ranges are scaled by 1000, so fps 15 gives a target of 15000. Then
            // [15000,15000] is exact and [30000,30000] is double. [7000,30000] scores
            // 8000+15000=23000 for the closest-range fallback.
            float target = this.fps * 1000.0f;
            if (((float) range[0]) == target && range[1] == target) {
                exactRange = range;
            } else if (((float) range[0]) == 2.0f * target && ((float) range[1]) == 2.0f * target) {
                doubleRange = range;
            } else if (((float) range[0]) == 3.0f * target && ((float) range[1]) == 3.0f * target) {
                tripleRange = range;
            } else {
                int diff = Math.abs((int) target - range[0]) + Math.abs((int) (this.fps * 1000.0f) - range[1]);
                if (diff < minDiff) {
                    minDiff = diff;
                    closestRange = range;
                }
            }
        }
        if (exactRange == null) {
            exactRange = doubleRange != null ? doubleRange : tripleRange != null ? tripleRange : closestRange;
        }
        LogUtil.appendAndLog(new StringBuilder("setPreviewFpsRange minFps : ").append(exactRange[0]).append(" maxFps :"), exactRange[1], "VideoCapturer");
        parameters.setPreviewFpsRange(exactRange[0], exactRange[1]);
        boolean sizeSupported = false;
        boolean exactMatch = false;
        int closestHeight = 0;
        int closestWidth = 0;
        int minWidthDiff = 100000;
        int[] size = new int[2];
        // In portrait (90 or 270) with a taller-than-wide request, the search uses swapped,
        // sensor-oriented dimensions: 480x640 at 90 is looked up as 640x480.
        if ((orientation == 90 || orientation == 270) && requestedHeight > requestedWidth) {
            size[0] = requestedHeight;
            size[1] = requestedWidth;
        } else {
            size[0] = requestedWidth;
            size[1] = requestedHeight;
        }
        Iterator<Camera.Size> it2 = parameters.getSupportedPreviewSizes().iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            Camera.Size previewSize = it2.next();
            LogUtil.appendAndLog(new StringBuilder().append(previewSize.width).append(":"), previewSize.height, "VideoCapturer");
            // sizeSupported compares the request as given, while exactMatch compares the swapped
            // size. The loop stops at the first exact match, so sizes after it are never checked.
            if (previewSize.width == requestedWidth && previewSize.height == requestedHeight) {
                sizeSupported = true;
            }
            if (previewSize.width == size[0] && previewSize.height == size[1]) {
                exactMatch = true;
                break;
            } else if (minWidthDiff > Math.abs(size[0] - previewSize.width)) {
                minWidthDiff = Math.abs(size[0] - previewSize.width);
                closestWidth = previewSize.width;
                closestHeight = previewSize.height;
            }
        }
        // In mode 0 an unsupported size releases the camera, reports the error to listener and
        // returns false. started and cameraId stay unchanged.
        if (this.previewMode == 0 && !sizeSupported) {
            DLog.log("Camera Preview does not support width : " + requestedWidth + " height : " + requestedHeight);
            this.camera.release();
            this.camera = null;
            this.listener.onVideoCapturerError(20000, LogUtil.concatWithInts("Camera Preview does not support width : ", requestedWidth, " height : ", requestedHeight));
            return false;
        }
        this.started = true;
        this.timestamp = 0;
        this.cameraId = id;
        if (!exactMatch) {
            size[0] = closestWidth;
            size[1] = closestHeight;
        }
        parameters.setPreviewSize(size[0], size[1]);
        LogUtil.appendAndLog(new StringBuilder("size[0] : ").append(size[0]).append(" size[1] : "), size[1], "VideoCapturer");
        this.previewWidth = size[0];
        this.previewHeight = size[1];
        // Format adaptation runs only in mode 0. externalShareManager is null at this point
        // because the external path returned earlier.
        if (this.previewMode == 0) {
            this.previewFormat = parameters.getPreviewFormat();
            if (this.externalShareManager == null) {
                try {
                    // A throwaway AVC encoder is created only to read its color-format
                    // capabilities and is released right away.
                    MediaCodec probe = MediaCodec.createEncoderByType("video/avc");
                    MediaCodecInfo.CodecCapabilities capabilitiesForType = probe.getCodecInfo().getCapabilitiesForType("video/avc");
                    probe.release();
                    // 21 = COLOR_FormatYUV420SemiPlanar (NV21-compatible)
                    boolean supportsSemiPlanar = false;
                    for (int i10 = 0; i10 < capabilitiesForType.colorFormats.length; i10++) {
                        if (capabilitiesForType.colorFormats[i10] == 21) {
                            supportsSemiPlanar = true;
                            break;
                        }
                    }
                    if (!supportsSemiPlanar) {
                        // 19 = COLOR_FormatYUV420Planar; switch the preview to YV12 (842094169) when available
                        for (int i11 = 0; i11 < capabilitiesForType.colorFormats.length; i11++) {
                            if (capabilitiesForType.colorFormats[i11] == 19) {
                                Iterator<Integer> it3 = parameters.getSupportedPreviewFormats().iterator();
                                while (it3.hasNext()) {
                                    int intValue = it3.next().intValue();
                                    DLog.log("VideoCapturer", "previewForamts : " + intValue);
                                    if (intValue == 842094169) {
                                        this.previewFormat = intValue;
                                        parameters.setPreviewFormat(intValue);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e3) {
                    // If probing the encoder fails, the error is printed and previewFormat stays
                    // the camera's default.
                    e3.printStackTrace();
                }
            }
            DLog.log("changePreviewFormatIfCodecColorIsNotSupportNV21 result previewFormat : " + this.previewFormat);
        }
        DLog.log("VideoCapturer", "startCapturer previewFormat : " + this.previewFormat + " videoEncoder : " + this.encoderConfig + " previewMode : " + this.previewMode + " param : " + parameters);
        // The encoder config gets the final preview format before the preview starts.
        if (this.encoderConfig != null) {
            this.encoderConfig.getVideoConfig().setPreviewFormat(this.previewFormat);
        }
        // All parameter choices are applied in one setParameters call, and then the display
        // orientation is set.
        this.camera.setParameters(parameters);
        this.camera.setDisplayOrientation(orientation);
        try {
            this.camera.setPreviewDisplay(surface.getHolder());
        } catch (Exception e4) {
            // A failure to attach the surface is only printed; the callback is still set and the
            // preview still started.
            e4.printStackTrace();
        }
        this.camera.setPreviewCallback(this.previewCallback);
        this.camera.startPreview();
        return true;
    }

    public final boolean isCapturing() {
        // Reports the external flag when a manager is present, otherwise the camera flag.
        return this.externalShareManager != null ? this.externalStarted : this.started;
    }

    @Override // com.lorletra.propttsdk.events.IVideoShareManagerEvent
    public final int onReadEncodedVSMVideo(IVideoShareManager iVideoShareManager, int i, byte[] data, int length, long time, int i3) {
        // i3 is stored as a Byte, so only its low 8 bits are kept. i is passed unchanged to
        // onVideoEncodedData.
        QueueElement queueElement = new QueueElement(data, length, 1, time, Byte.valueOf((byte) i3), 0);
        if (this.listener != null) {
            this.listener.onVideoEncodedData(i, queueElement);
        }
        // The timestamp is updated even when no listener is set.
        this.timestamp = time;
        return 0;
    }

    @Override // com.lorletra.propttsdk.events.IVideoShareManagerEvent
    public final int onReadVSMAudio(IVideoShareManager iVideoShareManager, byte[] data, int length, long time) {
        // Audio from the VSM is ignored and acknowledged with 0.
        return 0;
    }

    @Override // com.lorletra.propttsdk.events.IVideoShareManagerEvent
    public final int onReadVSMVideo(IVideoShareManager iVideoShareManager, byte[] data, int length, long time) {
        // Each raw frame is tagged with the current preview width and height so the consumer can
        // interpret the buffer.
        QueueElement queueElement = new QueueElement(data, length, 1, time, new int[]{this.previewWidth, this.previewHeight}, 0);
        if (this.listener != null) {
            this.listener.onVideoCapturedData(queueElement);
        }
        this.timestamp = time;
        return 0;
    }

    @Override // com.lorletra.propttsdk.events.IVideoShareManagerEvent
    public final int onVSMError(IVideoShareManager iVideoShareManager, int i) {
        // VSM errors are ignored; started and externalStarted are left unchanged.
        return 0;
    }
}
