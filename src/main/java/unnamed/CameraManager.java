/*
 * Records camera video and microphone audio into an MP4 file through one shared instance.
 * openCamera picks a USB camera or the built-in camera and starts preview. start3 sizes the video,
 * calls prepare to set up the encoders and muxer, then sets state to 3 so that writeVideo and
 * writeAudio, called back by the capturers, stamp and encode each frame. stop closes the encoders
 * and muxer and returns to state 2, and release2 detaches the capturers and sets state 1. The lock
 * object orders these steps against frame writes, and state is also read outside it for a fast
 * exit.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.view.SurfaceView;

import com.lorletra.proptt.upload.jni.MP4UploadMuxer;
import com.lorletra.propttsdk.utils.DLog;
import com.serenegiant.usb.USBMonitor;

import java.util.List;

// 视频文件录制

public final class CameraManager
{

    public static CameraManager instance;

    public int state = 1; // 1=released, 2=ready, 3=recording
    /**
     * Guards the timing fields, encoders and muxer. start3, stop, openCamera, writeAudio and
     * writeVideo do their main work under it, so a frame is never encoded while stop is closing
     * the codecs.
     */
    public Object lock = new Object();

    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    public AudioEncoder audioEncoder;
    public VideoTrackWriter audioSink;
    public Context context;
    public int videoWidth = 1920;
    public int videoHeight = 1080;
    /**
     * Frame rate as set by prepare, 10 or 30; frameRateInt holds the same value truncated, for the
     * encoder's integer parameter.
     */
    public float frameRate = 10;
    public int frameRateInt = 10;
    public int videoBitrate = 1024 * 1024;
    public int audioSampleRate = 16000;
    /**
     * Video presentation time in 90 kHz ticks, that is 90 per millisecond of wall-clock time since
     * start3.
     */
    public long videoTimestamp = 0;
    /**
     * Wall-clock time of the last encoded video frame; 0 means no frame has been encoded since
     * start3.
     */
    public long lastVideoFrameTime = 0;
    /**
     * Running sum of half of each audio frame's kind value. A value of 0 also marks that no audio
     * has been encoded yet, which gives the first audio frame timestamp 0.
     */
    public long audioPosition = 0;
    /**
     * Wall-clock time that start3 records when it switches to recording; both timestamp schemes
     * measure from it.
     */
    public long startTimeMillis = 0;
    public AppSettings appSettings;
    public PttRepository prefs;
    public VideoEncoder videoEncoder;

    public String mimeType = "video/avc";
    public VideoTrackWriter videoSink;
    public boolean useUsbCamera = false;

    /**
     * prepare opens mp4Muxer, and stop closes whichever muxer is non-null, checking mp4Muxer
     * first.
     */
    public MediaMuxer androidMuxer = null;
    public MP4UploadMuxer mp4Muxer = null;
    public SurfaceView previewSurface = null;

    // 初始化录制实例
    public static CameraManager getInstance(Context context)
    {
        // This check is not synchronized. The first caller's context is kept and later contexts
        // are ignored. Both sinks are VideoTrackWriter objects bound to this instance, one for
        // video output and one for audio output.
        if (instance == null)
        {
            instance = new CameraManager();
            instance.videoSink = new VideoTrackWriter(instance);
            instance.audioSink = new VideoTrackWriter(instance);
            instance.context = context;
            instance.appSettings = AppSettings.getInstance(context);
            instance.prefs = PttRepository.getInstance(context);
        }

        return instance;
    }

    /**
     * Cached result of the H.265 probe in prepare: null until probed, then true or false for the
     * life of the singleton.
     */
    public Boolean h265Supported = null;

    // Set by prepare: true only when encoders and muxer were set up without an error.
    private boolean prepared = false;

    // 准备资源
    public final void prepare(String recordingId)
    {
        // With FULL_HD or HD audio quality, audio is always 48000 Hz. Otherwise the sample rate
        // follows lockSendCount: a value at or below 0 gives 30 fps, and above 0 gives 10 fps. For
        // example, another quality with lockSendCount 2 yields 16000 Hz and 10 fps.
        float frameRate = 10;
        if (this.appSettings.audioQuality == VideoQuality.QUALITY_FULL_HD
                || this.appSettings.audioQuality == VideoQuality.QUALITY_HD)
        {
            this.audioSampleRate = 48000;
            if (prefs.lockSendCount <= 0)
                frameRate = 30;
            else if (prefs.lockSendCount > 0)
                frameRate = 10;
        }
        else
        {
            if (prefs.lockSendCount <= 0)
            {
                this.audioSampleRate = 48000;
                frameRate = 30;
            }
            else if (prefs.lockSendCount > 0)
            {
                this.audioSampleRate = 16000;
                frameRate = 10;
            }
        }
        this.frameRate = frameRate;
        this.frameRateInt = (int) frameRate;
        if (this.appSettings.useUploadH265)
        {
            // Probes by creating a hevc encoder and releasing it at once; an exception leaves the
            // flag false, so recording uses AVC.
            if (h265Supported == null) {
                h265Supported = false;
                try {
                    MediaCodec videoH265Encoder = MediaCodec.createEncoderByType("video/hevc");
                    DLog.log("VideoRecordManager", "testH265Encoder **************** videoH265Encoder="+videoH265Encoder);
                    if (videoH265Encoder != null) {
                        h265Supported = true;
                        videoH265Encoder.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (h265Supported == true)
                this.mimeType = "video/hevc";
            else
                this.mimeType = "video/avc";
        }
        else {
            this.mimeType = "video/avc";
        }
        try
        {
            QualityLevel qualityLevel = this.appSettings.uploadVideoQuality;
            // Bitrates are in bits per second: HIGH gives 4194304, MEDIUM 2097152 and LOW 1048576.
            // Any other level keeps the earlier value, which starts at 1048576.
            if (qualityLevel == QualityLevel.QUALITY_HIGH) {
                this.videoBitrate = 4 * 1024 * 1024;    //4Mbps
            } else if (qualityLevel == QualityLevel.QUALITY_MEDIUM) {
                this.videoBitrate = 2 * 1024 * 1024;
            } else if (qualityLevel == QualityLevel.QUALITY_LOW) {
                this.videoBitrate = 1 * 1024 * 1024;
            }

            // The encoder's own width and height fields start at 1920x1080. configure then
            // receives the videoWidth and videoHeight chosen by start3. The 90000 time scale
            // matches the 90-ticks-per-millisecond stamps made in writeVideo.
            this.videoEncoder = new VideoEncoder();
            this.videoEncoder.codec = null;
            this.videoEncoder.inputBuffers = null;
            this.videoEncoder.outputBuffers = null;
            this.videoEncoder.bufferInfo = new MediaCodec.BufferInfo();
            this.videoEncoder.lastTimestamp = 0;
            this.videoEncoder.firstFrame = true;
            this.videoEncoder.width = 1920;
            this.videoEncoder.height = 1080;
            this.videoEncoder.timeScale = 90000;
            this.videoEncoder.configure(mimeType, this.videoWidth, this.videoHeight, this.frameRate, this.frameRateInt, this.videoBitrate);

            this.audioEncoder = new AudioEncoder(0);
            this.audioEncoder.codec = null;
            this.audioEncoder.inputBuffers = null;
            this.audioEncoder.outputBuffers = null;
            this.audioEncoder.bufferInfo = new MediaCodec.BufferInfo();
            // The field starts at 48000, and setSampleRate then applies the rate chosen above,
            // 48000 or 16000.
            this.audioEncoder.sampleRate = 48000;
            DLog.log("VideoRecordManager", "configure ========================== audioSampleRate="+audioSampleRate);
            this.audioEncoder.setSampleRate(audioSampleRate);
            {
                DLog.log("VideoRecordManager", "configure ========================== useAndroidMuxer="+false);
                mp4Muxer = new MP4UploadMuxer();
                DLog.log("VideoRecordManager", "configure ========================== MP4UploadMuxer="+mp4Muxer);
                // The muxer gets codec flag 1 for hevc and 0 for avc, plus the same frame size and
                // audio sample rate as the encoders, so the file matches both tracks.
                mp4Muxer.openFile(recordingId, 2, mimeType.equals("video/hevc") ? 1 : 0, videoWidth, videoHeight, 0, audioSampleRate);
            }
            this.prepared = true;
        }
        catch (Exception e)
        {
            // Failures are only printed and not rethrown. start3 does not switch to recording
            // when prepare did not finish.
            this.prepared = false;
            e.printStackTrace();
        }
    }

    // on Audio Data
    public final void writeAudio(Frame frame)
    {
        // Fast exit without locking once released. The state is checked again under the lock,
        // because stop can set it to 2 in the meantime.
        if (this.state == 1)
            return;

        synchronized (lock)
        {
            if (this.state == 3)
            {
                long currentTime = System.currentTimeMillis();
                // Timestamps count samples since start: elapsed milliseconds times samples per
                // millisecond, using integer division. For example, 16000 Hz gives 16 per ms, so
                // 250 ms after start gives 4000. The first audio frame after start3 always gets 0.
                if (this.audioPosition == 0)
                    frame.timestamp = 0;
                else
                    frame.timestamp = (currentTime - startTimeMillis) * (this.audioSampleRate / 1000);

                audioEncoder.encode(frame, audioSink);
                // Grows only here; start3 and stop reset it to 0.
                this.audioPosition += frame.kind / 2;
            }
        }
    }

    // on Video Data
    public final void writeVideo(Frame frame)
    {
        if (this.state == 1)
            return;

        synchronized (lock)
        {
            if (this.state == 3)
            {
                long currentTime = System.currentTimeMillis();
                // The first frame is stamped from the start time, and later frames add the gap
                // since the previous frame, at 90 ticks per millisecond. For example, a frame 100
                // ms after start gets 9000, and a frame 33 ms later gets 11970.
                if (this.lastVideoFrameTime == 0)
                {
                    this.videoTimestamp = 90 * (currentTime - this.startTimeMillis);
                }
                else
                {
                    this.videoTimestamp += 90 * (currentTime - this.lastVideoFrameTime);
                }
                frame.timestamp = this.videoTimestamp;
                videoEncoder.encode(frame, videoSink);
                this.lastVideoFrameTime = currentTime;
            }
        }
    }

    // 切换手电筒
    public final void setTorch(boolean torch)
    {
        // Acts only on the built-in camera, and only when the device reports a flash. If the
        // camera lists no flash modes, nothing is applied. If it lists modes without the requested
        // one, the unchanged parameters are still written back.
        if (!useUsbCamera) {
            VideoCapturer videoCapturer = VideoCapturer.getInstance(context);
            if (videoCapturer.context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                Camera camera = videoCapturer.camera;
                if (camera != null) {
                    if (torch) {
                        Camera.Parameters parameters = camera.getParameters();
                        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                        if (supportedFlashModes != null) {
                            if (supportedFlashModes.contains("torch")) {
                                parameters.setFlashMode("torch");
                            }
                            videoCapturer.camera.setParameters(parameters);
                        }
                    } else {
                        Camera.Parameters parameters = camera.getParameters();
                        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                        if (supportedFlashModes != null) {
                            if (supportedFlashModes.contains("off")) {
                                parameters.setFlashMode("off");
                            }
                            videoCapturer.camera.setParameters(parameters);
                        }
                    }
                }
            }
        }
    }

    // 切换摄像头
    public final void switchCamera(int cameraFacing)
    {
        if (!useUsbCamera) {
            // The requested facing is stored even when no camera ends up being switched.
            this.cameraFacing = cameraFacing;
            VideoCapturer videoCapturer = VideoCapturer.getInstance(context);
            int numberOfCameras = Camera.getNumberOfCameras();
            int frontFacing = -1;
            int backFacing = -1;
            // This loop records the index of the first camera of each facing. Each stays -1 when
            // no such camera is present.
            for (int cameraIndex = 0; cameraIndex < numberOfCameras; cameraIndex++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraIndex, info);
                int facing = info.facing;
                // Facing 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; every other facing is counted
                // as back.
                if (facing == 1) {
                    if (frontFacing == -1) frontFacing = cameraIndex;
                } else {
                    if (backFacing == -1) backFacing = cameraIndex;
                }
            }
            // The camera is reopened only when a camera of the wanted facing exists and is not
            // already active. Values other than 0 and 1 switch nothing.
            if (cameraFacing == 1) {
                if (frontFacing != -1 && videoCapturer.activeCameraId != frontFacing) {
                    videoCapturer.releaseCamera();
                    // The preview view is written back before openCamera and startPreview, inside
                    // the capturer's monitor, so the reopened camera previews into the same view.
                    SurfaceView surface = videoCapturer.previewView;
                    synchronized (videoCapturer) {
                        videoCapturer.cameraId = frontFacing;
                        videoCapturer.previewView = surface;
                        videoCapturer.openCamera();
                        videoCapturer.startPreview();
                    }
                }
            } else if (cameraFacing == 0 && backFacing != -1 && videoCapturer.activeCameraId != backFacing) {
                videoCapturer.releaseCamera();
                SurfaceView surface = videoCapturer.previewView;
                synchronized (videoCapturer) {
                    videoCapturer.cameraId = backFacing;
                    videoCapturer.previewView = surface;
                    videoCapturer.openCamera();
                    videoCapturer.startPreview();
                }
            }
        }
    }

    // 设置摄像头变焦比例
    public final void setZoom(int zoomValue)
    {
        if (!useUsbCamera) {
            VideoCapturer videoCapturer = VideoCapturer.getInstance(context);
            Camera camera = videoCapturer.camera;
            // Negative values are ignored. A value above getMaxZoom leaves the zoom unchanged,
            // though the parameters are still written back.
            if (camera != null && zoomValue >= 0) {
                Camera.Parameters parameters = camera.getParameters();
                if (zoomValue <= parameters.getMaxZoom()) {
                    parameters.setZoom(zoomValue);
                }
                videoCapturer.camera.setParameters(parameters);
            }
        }
    }

    // 开始录制
    public final void start3(String recordingId, boolean keepCamera)
    {
        synchronized (lock)
        {
            // With keepCamera false, the size comes from the USB camera. For the built-in camera,
            // the preview size is used when selectPreviewSize accepts the current size. With
            // keepCamera true, the size stays as it was.
            if (!keepCamera)
            {
                if (useUsbCamera) {
                    this.videoWidth = UvcCameraController.getInstance(context).width;
                    this.videoHeight = UvcCameraController.getInstance(context).height;
                } else {
                    VideoCapturer videoCapturer = VideoCapturer.getInstance(context);
                    if (videoCapturer.selectPreviewSize(this.videoWidth, this.videoHeight))
                    {
                        this.videoWidth = videoCapturer.previewWidth;
                        this.videoHeight = videoCapturer.previewHeight;
                    }
                }
            }
            prepare(recordingId);
            // On failure, stop(true) closes whatever prepare opened and leaves camera and audio
            // capture as they are.
            if (!this.prepared)
            {
                stop(true);
                return;
            }

            // The counters are reset before state becomes 3. Because all of this runs under lock,
            // a waiting frame writer sees the fresh start time only once everything is set.
            this.videoTimestamp = 0;
            this.lastVideoFrameTime = 0;
            this.audioPosition = 0;
            this.startTimeMillis = System.currentTimeMillis();
            this.state = 3;

            if (!keepCamera)
            {
                if (useUsbCamera) {
                    UvcCameraController.getInstance(context).configure(previewSurface, this.videoWidth, this.videoHeight, this.frameRate, this);

                } else {
                    // The built-in camera is always restarted back-facing, whatever switchCamera
                    // chose earlier.
                    this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                    VideoCapturer.getInstance(context).start(this.cameraFacing, previewSurface, this.videoWidth, this.videoHeight, this.frameRate, this);
                }

                AudioCapturer2 audioCapturer = AudioCapturer2.getInstance(context);
                boolean startCapture = false;
                // The callback is set, and the AudioRecord is checked, under the capturer's own
                // lock; configure and start run after that lock is released.
                synchronized (audioCapturer.lock)
                {
                    audioCapturer.pendingCallback = this;
                    if (audioCapturer.audioRecord == null)
                        startCapture = true;
                }
                // 仅在录音尚未创建时启动
                if (startCapture)
                {
                    audioCapturer.configure();
                    audioCapturer.start();
                }
            }

        }
    }

    // 开放Camera
    public final void openCamera(SurfaceView previewView)
    {
        // state becomes 2 before the lock is taken, so a frame writer waiting on the lock finds a
        // non-recording state.
        this.previewSurface = previewView;
        this.state = 2;
        synchronized (lock)
        {
            // Recomputed on every call; it stays false unless the settings ask for USB and a
            // device is found.
            useUsbCamera = false;
            if (appSettings.useUsbCamera) {
                UvcCameraController uvcCapturer = UvcCameraController.getInstance(context);
                UsbDevice usbDevice = uvcCapturer.usbDevice;
                // With no device chosen yet, the first listed device is taken only when a monitor
                // exists, its hasPermission check returns false and the device list is non-empty.
                if (usbDevice == null) {
                    USBMonitor usbMonitor = uvcCapturer.usbMonitor;
                    if (usbMonitor != null && usbMonitor.hasPermission(uvcCapturer.usbDevice) == false) {
                        if (uvcCapturer.getDeviceList().size() > 0) {
                            uvcCapturer.usbDevice = uvcCapturer.getDeviceList().get(0);
                            useUsbCamera = true;
                            uvcCapturer.prepareSender();
                        }
                    }
                } else {
                    // Both branches below act alike, so with a device already chosen, the USB
                    // camera is used whenever the device list is non-empty.
                    if (uvcCapturer.getDeviceList().size() > 0) {
                        USBMonitor usbMonitor = uvcCapturer.usbMonitor;
                        if (usbMonitor != null && usbMonitor.hasPermission(uvcCapturer.usbDevice) == false) {
                            useUsbCamera = true;
                            uvcCapturer.prepareSender();
                        } else {
                            useUsbCamera = true;
                            uvcCapturer.prepareSender();
                        }
                    }
                }
            }

            if (useUsbCamera)
            {
                UvcCameraController uvcCapturer = UvcCameraController.getInstance(context);
                uvcCapturer.previewSurface = previewView;
                uvcCapturer.width = this.videoWidth;
                uvcCapturer.height = this.videoHeight;
                uvcCapturer.frameRate = this.frameRate;
                // The frame callback is set under rendererLock, the same lock release2 takes when
                // it clears the callback.
                synchronized (uvcCapturer.rendererLock) {
                    uvcCapturer.callback = this;
                }
                uvcCapturer.timestamp = 0;
                System.currentTimeMillis();
                try {
                    uvcCapturer.isCapturing = true;
                    uvcCapturer.frameCount = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uvcCapturer.startCapturer();
            } else {
                // For the built-in camera, the back-facing constant 0 is used as the camera id.
                // timestampRate 90000 matches the 90 kHz video stamps.
                this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                VideoCapturer videoCapturer = VideoCapturer.getInstance(context);
                videoCapturer.cameraId = this.cameraFacing;
                videoCapturer.previewView = previewView;
                videoCapturer.width = this.videoWidth;
                videoCapturer.height = this.videoHeight;
                videoCapturer.frameRate = this.frameRate;
                videoCapturer.timestampRate = 90000;
                synchronized (videoCapturer.lock) {
                    videoCapturer.listener = this;
                }
                videoCapturer.openCamera();
                videoCapturer.startPreview();
            }

        }
    }

    // 结束录制
    public final void stop(boolean keepCamera)
    {
        // state drops to 2 before the lock is taken. A writer that is already encoding finishes
        // first, because stop waits for the lock, and writers that get the lock afterwards skip
        // encoding.
        this.state = 2;

        synchronized (lock)
        {
            try
            {
                this.videoTimestamp = 0;
                this.audioPosition = 0;

                if (!keepCamera) {
                    if (useUsbCamera) {
                        UvcCameraController uvcCapturer = UvcCameraController.getInstance(context);
                    } else {
                        VideoCapturer videoCapturer = VideoCapturer.getInstance(context);
                    }

                    AudioCapturer2 audioCapturer = AudioCapturer2.getInstance(context);
                    audioCapturer.releaseIfUnused();
                }
                try
                {
                    // Each codec is stopped and released in its own try, so a failure in one still
                    // lets the other codec and the muxer be closed. A field is cleared only after
                    // its release succeeds, so a later stop skips it.
                    if (this.videoEncoder != null)
                    {
                        try
                        {
                            if (this.videoEncoder.codec != null)
                            {
                                this.videoEncoder.codec.stop();
                                this.videoEncoder.codec.release();
                            }
                            this.videoEncoder.codec = null;
                        }
                        catch (java.lang.Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (this.audioEncoder != null) {
                        try {
                            if (this.audioEncoder.codec != null) {
                                ((MediaCodec) this.audioEncoder.codec).stop();
                                ((MediaCodec) this.audioEncoder.codec).release();
                            }
                            this.audioEncoder.codec = null;
                        } catch (java.lang.Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only one muxer is closed, mp4Muxer first; clearing the field keeps a second
                    // stop from closing it again.
                    if (this.mp4Muxer != null) {
                        this.mp4Muxer.close();
                        this.mp4Muxer = null;
                    } else if (this.androidMuxer != null) {
                        this.androidMuxer.stop();
                        this.androidMuxer.release();
                        this.androidMuxer = null;
                    }
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public final void release2() {
        // The callback or listener is cleared under its lock first, so no more frames reach this
        // instance. USB capture is then stopped on a new thread. State 1 makes writeAudio and
        // writeVideo return without taking the lock.
        if (useUsbCamera) {
            UvcCameraController uvcCapturer = UvcCameraController.getInstance(context);
            synchronized (uvcCapturer.rendererLock) {
                uvcCapturer.callback = null;
            }
            synchronized (uvcCapturer) {
                uvcCapturer.isCapturing = false;
                new Thread(new UvcCameraTask(uvcCapturer, 1)).start();
                DLog.log("UVCCapturer", "UVCCaptruer stop end");
            }
        } else {
            VideoCapturer videoCapturer = VideoCapturer.getInstance(context);
            synchronized (videoCapturer.lock) {
                videoCapturer.listener = null;
            }
            videoCapturer.releaseCamera();
        }
        this.state = 1;
    }

}
