/*
 * Central media hub for push-to-talk audio and video, normally obtained as a lazily created
 * singleton through getInstance(Context). It owns the shared audio and video capturers, a fixed
 * set of preconfigured audio encoders, and per-channel audio, video and video-share players kept
 * in SparseArrays. Captured audio reaches the MediaEventListener through onAudioCapturedData or
 * onLockedVoice, which resamples it to the chosen encoder's rate. encodeAudioPTT and
 * encodeVideoPTT encode frames handed back in, and encoded and played frames are reported to the
 * same listener. Camera starts requested before a SurfaceView is usable are recorded in flags and
 * completed later by the SurfaceHolder callbacks.
 */
package com.lorletra.propttsdk.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.lorletra.propttsdk.api.IAudioManager;
import com.lorletra.propttsdk.api.IVideoShareManager;
import com.lorletra.propttsdk.api.PTTConst;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.EncodeListener;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.media.dsp.LowPassFilter;
import com.lorletra.propttsdk.media.dsp.AudioTransform;
import com.lorletra.propttsdk.media.dsp.Denoiser;
import com.lorletra.propttsdk.media.dsp.JustVoice;
import com.lorletra.propttsdk.media.dsp.VoiceDetector;
import com.lorletra.propttsdk.media.player.AudioPlayer;
import com.lorletra.propttsdk.media.player.OnAudioPlayDelegate;
import com.lorletra.propttsdk.media.player.VideoPlayer;
import com.lorletra.propttsdk.media.tools.VoxDetector;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import unnamed.VideoPlayListener;
import androidx.core.content.ContextCompat;
import unnamed.AudioCaptureListener;
import unnamed.PreviewFrameCallback;
import unnamed.BluetoothController;
import unnamed.AudioCapturer;
import unnamed.AudioRenderer;
import unnamed.ActionRunnable;
import unnamed.AppContext2;
import unnamed.CaptureListener;
import unnamed.DebugLog;
import unnamed.LogUtil;
import unnamed.VideoCapturer2;

/**
 * Implements the vox, audio-capture, video-capture, audio-play and video-play callback interfaces
 * itself, so the capturers and the players it creates report straight back into this object.
 */
public class MediaController
        implements VoxDetector.VoxListener, AudioCaptureListener, CaptureListener, OnAudioPlayDelegate, VideoPlayListener {
    /**
     * Set only by getInstance(Context); the no-argument getInstance returns it as is, so it is
     * null until the first getInstance(Context) call.
     */
    private static MediaController instance = null;
    /**
     * Compared with PTTConst.MICTYPE_VOIP in startAudioCapturer to pick the AudioRecord source;
     * starts at 10.
     */
    int micType;
    /**
     * These six audio encoders, with encoder20 below, are created and configured once in the
     * constructor. startAudioCapturer only points audioCapturer.encoder at one of them and never
     * creates or releases them.
     */
    private MCEncoder encoder17Low;
    private MCEncoder encoder17High;
    private MCEncoder encoder18Mid;
    private MCEncoder encoder18High;
    private MCEncoder encoder18Top;

    /**
     * Kept within 0 to 100 by setPlayAmplification, which pushes it to the players that exist at
     * that moment.
     */
    private int playAmplification;
    /**
     * When true, encodeAudioPTT runs voice detection first and replaces frames without voice by
     * the two-byte silenceFrame.
     */
    private boolean useVBR;
    private IVideoShareManager videoShareManager;

    private Context context;
    /**
     * Tracks whether the video-share preview surface exists; videoSharePreviewCallback sets and
     * clears it, and startVideoSharePreview will not open the camera while it is false.
     */
    private boolean surfaceCreated;
    /**
     * Despite its name, set when startVideoCapturer could not start because previewView had no
     * usable surface. previewHolderCallback.surfaceChanged reads it as a pending start, and
     * stopVideoCapturer clears it.
     */
    private boolean surfaceReady;
    private MediaEventListener eventListener;
    /**
     * Two zero bytes, substituted for the payload of non-voice frames in encodeAudioPTT when VBR
     * is on.
     */
    private byte[] silenceFrame;
    private MCEncoder encoder20;
    private SurfaceView videoSharePreview;

    /**
     * Set when startVideoSharePreview finds no usable surface;
     * videoSharePreviewCallback.surfaceChanged clears it and retries the start with
     * videoEncoderConfig.
     */
    private boolean videoSharePreviewPending;
    private SurfaceView previewView;
    private SurfaceView secondaryPreview;
    private Set activeChannels;
    private TelephonyManager telephonyManager;
    // keyed by channelID * 10 + mediaType
    private SparseArray audioPlayers;
    /**
     * Incremented on every stopAudioPlayer call that finds a player, so each delayed stop gets a
     * fresh key in delayedAudioPlayers.
     */
    private int delayedStopId;
    /**
     * Keyed by delayedStopId, not by channel; onAudioDelayedStop removes entries and clear, pause,
     * resume, volume and amplification also reach these players.
     */
    private SparseArray delayedAudioPlayers;
    private SparseArray videoPlayers;
    private AudioCapturer audioCapturer;
    private AudioRenderer audioRenderer;
    private AudioManager audioManager;
    /**
     * Overwritten by every start method with the last profile passed in.
     */
    private int mediaProfileID;
    private boolean videoStarted;
    private VideoCapturer2 videoCapturer;
    /**
     * Set by startAudioPlayer to its mediaType argument and passed as the last QueueElement
     * argument when onVideoError replays codec info.
     */
    private int mediaChannelID;
    /**
     * Non-null while a video-share or explicit-config capture is active; getDegree takes a
     * different path when it is set, and stopVideoSharePreview clears it.
     */
    private VideoConfig videoEncoderConfig;
    /**
     * Video-share players and their views are keyed by channelID alone, unlike audioPlayers and
     * videoPlayers.
     */
    private SparseArray videoSharePlayers;
    private SparseArray videoShareViews;
    /**
     * Views registered per channel by setPlayView, attached later by startVideoPlayer and
     * setForegroundChannel.
     */
    private SparseArray playViews;
    private String pttCameraName;
    private String videoCameraName;
    /**
     * 0 is selected for the back camera name and 1 otherwise; also used as the
     * Camera.getCameraInfo index in getDegree.
     */
    private int cameraId;
    private int micAmplifier;
    int playMode;
    private boolean voxEnabled;
    private boolean hdAudioEnabled;
    private boolean inputDenoiserEnabled;
    private boolean outputDenoiserEnabled;
    private boolean inputLpfEnabled;
    private boolean outputLpfEnabled;
    private boolean enableSendAudio;
    private int inputLpfCutoff;
    private int outputLpfCutoff;
    private boolean micToSpeakerEnabled;
    private boolean byteBitrateForVideoShare;
    private boolean h265ForVideoShare;
    private VoxDetector voxController;
    private boolean speakerOn;
    /**
     * Channels whose video is shown: playPTT drops video packets for channels not in this set, and
     * stopVideoPlayer passes membership to VideoPlayer.stop.
     */
    private Set foregroundChannels;
    /**
     * Channels muted by setEnablePlayAudio; startAudioPlayer reads it so a player created later
     * for a muted channel starts muted.
     */
    private Set mutedChannels;
    private VoiceDetector voxDetector;
    /**
     * The vox monitoring player started by setVoxEnabled lives under key -1000 * 10 + 0 = -10000
     * in audioPlayers.
     */
    private int voxChannelId;
    private int voxMediaProfileId;
    /**
     * Records speakerOn at every startAudioCapturer call.
     */
    boolean speakerOnBeforeCapture;
    /**
     * Registered on previewView by setPreview; only surfaceChanged acts, finishing a start that
     * startVideoCapturer deferred.
     */
    private SurfaceHolder.Callback previewHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            DLog.log("MediaController", "MediaController surfaceChanged");

            // Clearing the flag first makes the deferred start run once, even if further
            // surfaceChanged events follow.
            if (isSurfaceReady(MediaController.this)) {
                clearSurfaceReady(MediaController.this);
                MCEncoder encoder = getVideoCapturer(MediaController.this).encoderConfig;
                // Needs an encoder from startVideoCapturer; its VideoConfig supplies the size and
                // frame rate because the profile-based start did not keep its config anywhere
                // else.
                if (encoder != null && !getVideoCapturer(MediaController.this).isCapturing()) {
                    VideoConfig config = encoder.getVideoConfig();
                    VideoCapturer2 capturer = getVideoCapturer(MediaController.this);
                    int cameraId = getCameraId(MediaController.this);
                    SurfaceView v = getPreviewView(MediaController.this);
                    int captureWidth = config.getWidth();
                    int captureHeight = config.getHeight();
                    // Computed with the videoStarted flag saved by startVideoCapturer, so the
                    // deferred start gets the same orientation rules as an immediate one.
                    int displayOrientation = getDegree(isVideoStarted(MediaController.this));
                    float fps = config.getFrameRate();

                    capturer.width = captureWidth;
                    capturer.height = captureHeight;
                    capturer.displayOrientation = displayOrientation;
                    capturer.fps = fps;
                    capturer.startCapturer(
                            cameraId, v, captureWidth, captureHeight, displayOrientation);
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            DLog.log("MediaController", "MediaController surfaceCreated");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            DLog.log("MediaController", "MediaController surfaceDestroyed");
        }
    };
    /**
     * Registered by setVideoSharePreview; surfaceCreated and surfaceDestroyed keep the
     * surfaceCreated flag current, and surfaceChanged completes a pending startVideoSharePreview.
     */
    private SurfaceHolder.Callback videoSharePreviewCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            DLog.log(
                    "MediaController",
                    (new StringBuilder()).append("MediaController surfaceChanged videoConfig : ")
                            .append(getVideoEncoderConfig(MediaController.this))
                            .append(" videoCapturer.isRunning() : ")
                            .append(getVideoCapturer(MediaController.this).isCapturing())
                            .toString()
            );
            if (isVideoSharePreviewPending(MediaController.this)) {
                clearVideoSharePreviewPending(MediaController.this);

                // Retries only when the camera is idle and videoEncoderConfig is still set;
                // stopVideoSharePreview nulls it, so a pending start made before a stop is dropped
                // here.
                if (!getVideoCapturer(MediaController.this).isCapturing()) {
                    VideoConfig vc = getVideoEncoderConfig(
                            MediaController.this
                    );
                    if (vc != null) {
                        startVideoSharePreview(vc);
                    }
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            DLog.log("MediaController", "MediaController surfaceCreated");
            setSurfaceCreated(MediaController.this, true);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            DLog.log("MediaController", "MediaController surfaceDestroyed");
            setSurfaceCreated(MediaController.this, false);
        }
    };
    /**
     * Passed to audio encoders; forwards every encoded audio frame unchanged to the event
     * listener.
     */
    EncodeListener encodeListener = new EncodeListener() {
        @Override
        public void onEncoded(int codec, QueueElement qe) {
            getEventListener(MediaController.this).onMediaEncoded(codec, qe);
        }
    };


    /**
     * Passed to the video encoder by encodeVideoPTT; besides forwarding every frame, it paints
     * frames from encoder type 4128 onto secondaryPreview when the capturer is in preview mode 1.
     */
    EncodeListener videoEncodeListener = new EncodeListener() {
        @Override
        public void onEncoded(int codec, QueueElement qe) {
            if (getVideoCapturer(MediaController.this).previewMode == 1 && codec == 4128) {
                android.view.SurfaceView sv = getSecondaryPreview(MediaController.this);
                if (sv != null) {
                    SurfaceHolder sh = sv.getHolder();
                    if (sh != null) {
                        Canvas canvas = null;
                        try {
                            // lockCanvas may return null while the surface is unavailable, in
                            // which case nothing is drawn and the frame is still forwarded below.
                            canvas = sh.lockCanvas();
                            if (canvas != null) {
                                // The encoded buffer is treated as image bytes that BitmapFactory
                                // can read; undecodable data yields null and is skipped.
                                Bitmap bmp = BitmapFactory.decodeByteArray(
                                        qe.buffer, 0, qe.bufferLen
                                );
                                if (bmp != null) {
                                    // Scaling to the canvas size fills the whole view regardless
                                    // of the capture size, for example 160x120 stretched to the
                                    // view's full width and height.
                                    canvas.drawBitmap(
                                            Bitmap.createScaledBitmap(
                                                    bmp, canvas.getWidth(), canvas.getHeight(), true
                                            ),
                                            0.0F,
                                            0.0F,
                                            null
                                    );
                                    bmp.recycle();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Posting only happens when lockCanvas succeeded, since
                            // unlockCanvasAndPost needs the canvas that was locked.
                            if (canvas != null) {
                                sh.unlockCanvasAndPost(canvas);
                            }
                        }
                    }
                }
            }

            // Runs for every codec and preview mode, after any drawing, so the listener receives
            // each frame whether or not it was shown.
            getEventListener(MediaController.this).onMediaEncoded(codec, qe);
        }
    };

    /**
     * Builds the controller with default settings, attaches it to the process-wide AudioCapturer
     * and VideoCapturer2 instances (creating them if absent), and configures all six audio
     * encoders. Because the capturers are shared statics, the most recently constructed controller
     * becomes their listener.
     */
    public MediaController(Context context) {
        surfaceCreated = false;
        surfaceReady = false;
        videoSharePreviewPending = false;
        videoStarted = false;
        activeChannels = new HashSet();
        audioPlayers = new SparseArray();
        delayedStopId = 0;
        delayedAudioPlayers = new SparseArray();
        videoPlayers = new SparseArray();
        videoSharePlayers = new SparseArray();
        videoShareViews = new SparseArray();
        playViews = new SparseArray();
        // Defaults pair cameraId 1 with the front camera for PTT, while video share defaults to
        // the back camera name.
        pttCameraName = "CAMERA_FACING_FRONT";
        videoCameraName = "CAMERA_FACING_BACK";

        cameraId = 1;
        micType = 10;
        playMode = 10;

        voxEnabled = false;
        hdAudioEnabled = false;
        inputDenoiserEnabled = false;
        outputDenoiserEnabled = false;
        inputLpfEnabled = false;
        outputLpfEnabled = false;
        enableSendAudio = true;
        inputLpfCutoff = 1000;
        outputLpfCutoff = 1000;

        micToSpeakerEnabled = false;
        byteBitrateForVideoShare = false;
        h265ForVideoShare = false;
        voxController = new VoxDetector();
        speakerOn = true;
        foregroundChannels = new HashSet();
        mutedChannels = new HashSet();
        voxDetector = new VoiceDetector();
        // The vox player channel and profile used by setVoxEnabled; 131089 masks to 131072 under
        // 0xf0000, so it gets the 16000 Hz setup.
        voxChannelId = -1000;
        voxMediaProfileId = 131089;
        playAmplification = 0;
        useVBR = false;
        // The two bytes are zeroed again at the end of the constructor.
        silenceFrame = new byte[2];
        videoShareManager = null;
        speakerOnBeforeCapture = true;

        this.context = context;

        // shared audio capturer, created on first use
        AudioCapturer capturer = AudioCapturer.instance;
        // Every capturer field is set explicitly because the capturer is built here rather than by
        // its own constructor; the queue, lock and capture runnable must exist before
        // startAudioCapturer uses them.
        if (capturer == null) {
            capturer = new AudioCapturer();
            capturer.context = null;
            capturer.recorder = null;
            capturer.sampleRate = 16000;
            capturer.frameCount = 0;
            capturer.captureThread = null;
            // mediaController is set to this just below once either branch has produced a
            // capturer.
            capturer.mediaController = null;
            capturer.gain = 1.0F;
            capturer.useTestCapture = false;
            capturer.denoiser = null;
            capturer.justVoice = null;
            capturer.lowPassFilter = null;
            capturer.queue = new ArrayDeque<>();
            capturer.lock = new Object();
            capturer.externalStarted = false;
            capturer.audioTrack = null;
            capturer.callType = 0;
            capturer.stopped = false;
            capturer.captureRunnable = new ActionRunnable(capturer, 13);
            capturer.context = context;
            AudioCapturer.instance = capturer;
        }
        audioCapturer = capturer;
        // Rebinding on reuse means a second controller takes over the capturer's callbacks from
        // the first.
        audioCapturer.mediaController = this;

        // shared video capturer, created on first use
        VideoCapturer2 videoCapturerInstance = VideoCapturer2.instance;
        // Defaults of 160x120 at 5 fps with orientation 90 apply until a start method overwrites
        // width, height, fps and displayOrientation.
        if (videoCapturerInstance == null) {
            videoCapturerInstance = new VideoCapturer2();
            videoCapturerInstance.context = null;
            videoCapturerInstance.width = 160;
            videoCapturerInstance.height = 120;
            videoCapturerInstance.displayOrientation = 90;
            videoCapturerInstance.fps = 5.0F;
            videoCapturerInstance.lastFrameTime = 0L;
            videoCapturerInstance.startTime = 0L;
            videoCapturerInstance.previewActive = false;
            videoCapturerInstance.frameCount = 0;
            videoCapturerInstance.cameraInfo = new Camera.CameraInfo();
            videoCapturerInstance.surfaceWidth = 0;
            videoCapturerInstance.surfaceHeight = 0;
            videoCapturerInstance.previewMode = 1;
            videoCapturerInstance.previewFormat = 0;
            videoCapturerInstance.released = false;
            videoCapturerInstance.previewCallback = new PreviewFrameCallback(videoCapturerInstance, 1);
            videoCapturerInstance.context = context;
            VideoCapturer2.instance = videoCapturerInstance;
        }
        videoCapturer = videoCapturerInstance;
        // The capturer reports frames, encoded data and errors to this controller through
        // CaptureListener.
        videoCapturer.listener = this;

        audioRenderer = AudioRenderer.getInstance(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Each encoder pairs a sample rate with a bps value; the bps is the rate multiplied by
        // 0.256, 0.512, 1.024, 2.048 and so on across the set, for example 16000 Hz with 16384 and
        // 48000 Hz with 98304.
        encoder20 = MCEncoder.createEncoder(20);
        AudioConfig audioConfig = new AudioConfig();
        audioConfig.setChannelCount(1);
        audioConfig.setSampleRate(8000);
        audioConfig.setBps(2048);
        encoder20.configureAudio(audioConfig);

        encoder17Low = MCEncoder.createEncoder(17);
        AudioConfig audioConfig2 = new AudioConfig();
        audioConfig2.setChannelCount(1);
        audioConfig2.setSampleRate(8000);
        audioConfig2.setBps(8192);
        encoder17Low.configureAudio(audioConfig2);

        encoder17High = MCEncoder.createEncoder(17);
        AudioConfig audioConfig3 = new AudioConfig();
        audioConfig3.setChannelCount(1);
        audioConfig3.setSampleRate(16000);
        audioConfig3.setBps(16384);
        encoder17High.configureAudio(audioConfig3);

        encoder18Mid = MCEncoder.createEncoder(18);
        AudioConfig audioConfig4 = new AudioConfig();
        audioConfig4.setChannelCount(1);
        audioConfig4.setSampleRate(16000);
        audioConfig4.setBps(32768);
        encoder18Mid.configureAudio(audioConfig4);

        encoder18High = MCEncoder.createEncoder(18);
        AudioConfig audioConfig5 = new AudioConfig();
        audioConfig5.setChannelCount(1);
        audioConfig5.setSampleRate(24000);
        audioConfig5.setBps(49152);
        encoder18High.configureAudio(audioConfig5);

        encoder18Top = MCEncoder.createEncoder(18);
        AudioConfig audioConfig6 = new AudioConfig();
        audioConfig6.setChannelCount(1);
        audioConfig6.setSampleRate(48000);
        audioConfig6.setBps(98304);
        encoder18Top.configureAudio(audioConfig6);

        silenceFrame[0] = 0;
        silenceFrame[1] = 0;

        // The vox detector calls onVoxLock and onVoxUnLock on this controller, which relay them to
        // the event listener.
        voxController.setListener(this);
    }

    /**
     * These static accessors and setters expose private fields to the anonymous SurfaceHolder and
     * encode callbacks above, which reach them through MediaController.this.
     */
    public static int getCameraId(MediaController m) {
        return m.cameraId;
    }

    public static SurfaceView getPreviewView(MediaController m) {
        return m.previewView;
    }

    public static SurfaceView getSecondaryPreview(MediaController m) {
        return m.secondaryPreview;
    }

    public static VideoConfig getVideoEncoderConfig(MediaController m) {
        return m.videoEncoderConfig;
    }

    public static boolean isSurfaceReady(MediaController m) {
        return m.surfaceReady;
    }

    public static boolean isVideoSharePreviewPending(MediaController m) {
        return m.videoSharePreviewPending;
    }

    public static VideoCapturer2 getVideoCapturer(MediaController m) {
        return m.videoCapturer;
    }

    /**
     * Lazily creates the singleton with the first context passed; later contexts are ignored.
     * There is no locking, so the first call should happen on one thread.
     */
    public static MediaController getInstance(Context context) {
        if (instance == null) {
            instance = new MediaController(context);
        }

        return instance;
    }

    public static boolean isVideoStarted(MediaController m) {
        return m.videoStarted;
    }

    public static MediaEventListener getEventListener(MediaController m) {
        return m.eventListener;
    }

    public static void setSurfaceCreated(MediaController m, boolean v) {
        m.surfaceCreated = v;
    }

    public static void clearSurfaceReady(MediaController m) {
        m.surfaceReady = false;
    }

    public static void clearVideoSharePreviewPending(MediaController m) {
        m.videoSharePreviewPending = false;
    }

    /**
     * Lets the renderer know capture has ended; in PLAYMODE_MP3 it resumes rendering, but only
     * when items were queued while paused.
     */
    public void OnAfterAudioCaptureStopped() {
        AudioRenderer renderer = audioRenderer;
        DLog.log(AudioRenderer.class.getSimpleName(), "[AudioRenderer] sOnAfterAudioCaptureStopped");
        renderer.captureStarted = false;
        if (getInstance().getPlayMode() == PTTConst.PLAYMODE_MP3 && renderer.queuedItems.size() > 0) {
            renderer.resumeRendering();
        }
    }

    /**
     * Marks capture as active on the renderer and, in PLAYMODE_MP3, pauses rendering so playback
     * and recording do not run together. startAudioCapturer calls this before a new recording
     * starts.
     */
    public void OnBeforeAudioCaptureStarted() {
        AudioRenderer renderer = audioRenderer;
        DLog.log(AudioRenderer.class.getSimpleName(), "[AudioRenderer] OnBeforeAudioCaptureStarted");
        renderer.captureStarted = true;
        if (getInstance().getPlayMode() == PTTConst.PLAYMODE_MP3) {
            renderer.pauseRendering();
        }
    }

    /**
     * Replaces the capturer's video encoder with a freshly created one configured from
     * videoConfig, releasing the previous encoder. The result is true even when createEncoder
     * returned null.
     */
    public boolean addVideoEncoderToCapturer(int codecValue, VideoConfig videoConfig) {
        // Only the 0xf000 nibble matters: 0x2020 gives 0x2000 = 8192 and selects 8224; any other
        // value, for example 0x3020, selects 12320.
        int type = (codecValue & 0xf000) == 8192 ? 8224 : 12320;
        MCEncoder encoder = MCEncoder.createEncoder(type);
        DLog.log(
                "MediaController",
                (new StringBuilder()).append("H264NativeEncoder addVideoEncoderToCapturer getWidth : ")
                        .append(videoConfig.getWidth())
                        .append(", getHeight : ")
                        .append(videoConfig.getHeight()).toString()
        );
        if (encoder != null) {
            if (videoCapturer != null) {
                // The colour format is copied from the camera's preview format into both the
                // caller's config and the encoder's own config so the encoder matches the frames
                // it will receive.
                videoConfig.setColorFormat(videoCapturer.previewFormat);
                MCEncoder previousEncoder = videoCapturer.encoderConfig;
                videoCapturer.encoderConfig = encoder;
                if (previousEncoder != null) {
                    MCEncoder.releaseEncoder(previousEncoder);
                }
                encoder.getVideoConfig().setColorFormat(videoCapturer.previewFormat);
            }
            encoder.configureVideo(videoConfig);
        }
        return true;
    }


    /**
     * Stops camera capture, audio recording and every audio, delayed and video player. The
     * SparseArrays keep their entries, and video-share players are not touched.
     */
    public void clear() {
        if (videoCapturer.isCapturing()) {
            videoCapturer.stopCapturer();
        }
        if (audioCapturer.isRecording()) {
            audioCapturer.setRecording(false);
        }

        for (int i = 0; i < audioPlayers.size(); i++) {
            AudioPlayer player = (AudioPlayer) audioPlayers.valueAt(i);
            player.stop();
        }

        for (int i = 0; i < delayedAudioPlayers.size(); i++) {
            AudioPlayer player = (AudioPlayer) delayedAudioPlayers.valueAt(i);
            player.stop();
        }

        for (int i = 0; i < videoPlayers.size(); i++) {
            VideoPlayer player = (VideoPlayer) videoPlayers.valueAt(i);
            player.stop(true);
        }

    }

    /**
     * Encodes one captured PCM frame with whichever encoder startAudioCapturer selected; without a
     * capturer encoder the frame is dropped. Results arrive asynchronously through encodeListener,
     * and the return value is 0 in every case.
     */
    public int encodeAudioPTT(QueueElement qe) {
        if (audioCapturer != null) {
            if (audioCapturer.encoder != null) {
                if (useVBR) {
                    // With VBR on, each frame first goes through voice detection; a positive
                    // result means voice is present and the frame is encoded normally.
                    int lockedState = voxDetector.detectVoice(qe.buffer, qe.bufferLen);

                    if (lockedState > 0) {
                        audioCapturer.encoder.encode2(qe, encodeListener);
                    } else {
                        // The caller's QueueElement is modified in place: its buffer becomes the
                        // shared two-byte silenceFrame and the encoder is bypassed entirely.
                        qe.buffer = silenceFrame;
                        qe.bufferLen = 2;

                        // The codec reported for the silence frame is 20 only when encoder20 is
                        // selected; any other selected encoder is reported as 17.
                        if (audioCapturer.encoder == encoder20) {
                            eventListener.onMediaEncoded(20, qe);
                        } else {
                            eventListener.onMediaEncoded(17, qe);
                        }
                    }

                } else {
                    audioCapturer.encoder.encode2(qe, encodeListener);
                }
            }
        }
        return 0;
    }

    /**
     * Encodes a captured video frame with the capturer's current encoder, if one is set; output
     * goes through videoEncodeListener, which may also draw it. Returns 0 in every case.
     */
    public int encodeVideoPTT(QueueElement qe) {
        if (videoCapturer != null) {
            if (videoCapturer.encoderConfig != null) {
                videoCapturer.encoderConfig.encode2(qe, videoEncodeListener);
            }
        }

        return 0;
    }

    /**
     * Builds a comma-separated list in Camera index order; any camera that is not front-facing is
     * listed as back-facing, for example "CAMERA_FACING_BACK,CAMERA_FACING_FRONT" for two cameras.
     */
    public String getCameraList() {
        StringBuffer cameras = new StringBuffer();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (cameras.length() > 0) {
                cameras.append(",");
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameras.append("CAMERA_FACING_FRONT");
            } else {
                cameras.append("CAMERA_FACING_BACK");
            }
        }

        return cameras.toString();
    }

    public String getCurrentPTTCameraName() {
        return pttCameraName;
    }

    public String getCurrentVideoCameraName() {
        return videoCameraName;
    }

    /**
     * Returns the camera display orientation in degrees, in 0 to 359, for the current screen
     * rotation and cameraId. When videoEncoderConfig is set, it adds the previewView's own
     * rotation and another 90 degrees; three device models then get fixed offsets, the latter two
     * only for video share.
     */
    public int getDegree(boolean isVideoShare) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        int degree = 0;
        if (videoEncoderConfig != null) {
            int rotate = rotation;

            if (previewView != null) {
                // View rotation in degrees is rounded to quarter turns and added to the display
                // rotation; the double modulo keeps negatives in 0..3, so display 0 with a view
                // rotated -90 gives ((0 - 1) % 4 + 4) % 4 = 3.
                rotate = ((rotation + Math.round(((View) previewView).getRotation() / 90F)) % 4 + 4) % 4;
            }
            switch (rotate) {
                case Surface.ROTATION_0:
                    degree = 0;
                    break;
                case Surface.ROTATION_90:
                    degree = 90;
                    break;
                case Surface.ROTATION_180:
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    degree = 270;
                    break;
            }
            // The extra 90 can reach 360 when rotate is 3 (270 + 90); that value is folded back to
            // 0 just below.
            degree += 90;
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    degree = 0;
                    break;
                case Surface.ROTATION_90:
                    degree = 90;
                    break;
                case Surface.ROTATION_180:
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    degree = 270;
                    break;
            }
        }

        if (degree == 360) {
            degree = 0;
        }

        // device-model specific corrections
        if (Build.MODEL.startsWith("PNC380")) {
            degree += 90;
        } else if (isVideoShare && Build.MODEL.equals("TELO_M5")) {
            degree -= 90;
        } else if (isVideoShare && Build.MODEL.equals("Smart Safety Jacket")) {
            degree += 180;
        }

        // Model offsets can push degree to 360 or more, for example 270 + 180 = 450, which becomes
        // 90 here.
        if (degree >= 360) {
            degree = degree - 360;
        }

        int result;
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        // If the selected camera index cannot be queried, the other of indexes 0 and 1 is tried;
        // if both fail, cameraInfo keeps its defaults.
        try {
            android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (Exception e) {
            try {
                DLog.log("MediaController", "MediaController getDegree Camera.getCameraInfo22 : " + cameraId);
                android.hardware.Camera.getCameraInfo(cameraId == 1 ? 0 : 1, cameraInfo);
            } catch (Exception e2) {
            }
        }

        // Back-facing example: orientation 90 with degree 180 gives (90 - 180 + 360) % 360 = 270.
        if (cameraInfo.facing != android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // back
            result = (cameraInfo.orientation - degree + 360) % 360;
        } else {
            // front
            result = (cameraInfo.orientation + degree) % 360;
            // Front-facing cameras are mirrored, so the sum is negated: orientation 270 with
            // degree 180 gives (270 + 180) % 360 = 90, then (360 - 90) % 360 = 270.
            result = (360 - result) % 360;
        }

        return result;
    }

    public boolean getHDAudioEnabled() {
        return hdAudioEnabled;
    }

    public boolean getInputDenoiserEnabled() {
        return inputDenoiserEnabled;
    }

    public int getInputLPFCutoff() {
        return inputLpfCutoff;
    }

    public boolean getInputLPFEnabled() {
        return inputLpfEnabled;
    }

    public int getMaxZoom() {
        return 0;
    }

    public int getMicAmplifier() {
        return micAmplifier;
    }

    public boolean getMicToSpeakerEnabled() {
        return micToSpeakerEnabled;
    }

    public int getMicType() {
        return micType;
    }

    public boolean getOutputDenoiserEnabled() {
        return outputDenoiserEnabled;
    }

    public int getOutputLPFCutoff() {
        return outputLpfCutoff;
    }

    public boolean getOutputLPFEnabled() {
        return outputLpfEnabled;
    }

    public int getPlayAmplification() {
        return playAmplification;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * In PLAYMODE_MP3 with the speaker on, the music stream volume is read; in every other case
     * the voice-call stream.
     */
    public int getPlayVolume() {
        int streamType = AudioManager.STREAM_VOICE_CALL;
        if (playMode == PTTConst.PLAYMODE_MP3) {
            streamType = speakerOn ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
        }
        return audioManager.getStreamVolume(streamType);
    }

    /**
     * Only on one device model is the orientation shifted, by -90 for cameraId 1 and +90
     * otherwise; the result is not wrapped into 0..359.
     */
    public int getVideoOrientation(int orientation) {
        if (android.os.Build.MODEL.equals("Smart Safety Jacket")) {
            if (cameraId == 1) {
                orientation = orientation - 90;
            } else {
                orientation = orientation + 90;
            }
        }
        return orientation;
    }


    public IVideoShareManager getVideoShareManager() {
        // Reads the manager stored on the capturer, which setVideoShareManager keeps in sync with
        // this controller's own field.
        return videoCapturer.externalShareManager;
    }

    public boolean getVoxEnabled() {
        return voxEnabled;
    }

    public int getVoxSensitivity() {
        // Vox sensitivity is stored as the detector's offset; setVoxSensitivity writes the same
        // value.
        return voxController.getOffset();
    }

    public boolean isEnableSendAudio() {
        return enableSendAudio;
    }

    public boolean isScoOn() {
        // Reaches through the application context's audio router; that object must be a
        // BluetoothController, or the cast fails.
        return ((BluetoothController) AppContext2.instance.audioRouter.serverAddress).isScoOn();
    }

    public boolean isSetSpeakerOn() {
        return speakerOn;
    }

    public boolean isUseByteBitrateForVideoShare() {
        return byteBitrateForVideoShare;
    }

    @Override
    public void onAudioCaptureError(int error) {
        DebugLog.logInt(error, "onAudioCaptureError errorCode : ", "MediaController");
        int errorCode = error;
        if (error == -1 || error == -2) {
            errorCode = PTTConst.ERROR_MIC_CAPUTRE;
        }

        eventListener.onError(errorCode, "Cannot capture buffer from Mic.");
    }

    public void onAudioCaptureStarted() {

    }

    @Override
    public void onAudioCapturedData(QueueElement qe) {
        // qe.data must hold a Boolean. When it is true the frame only feeds the vox detector,
        // which may fire onVoxLock or onVoxUnLock; otherwise it goes to the listener as captured
        // audio.
        boolean isSilence = (Boolean) qe.data;
        if (isSilence) {
            // The timestamp is narrowed to int for the detector.
            voxController.processAudio(qe.buffer, qe.bufferLen, (int) qe.timeStamp, 0L);
        } else {
            eventListener.onAudioCaptured(qe);
        }
    }

    @Override
    public void onAudioDelayedStop(int channelID) {
        // The lookup key is the delayedStopId that stopAudioPlayer stored the player under, so the
        // caller must pass that id whatever the parameter is called; unknown ids are ignored.
        AudioPlayer player = (AudioPlayer) delayedAudioPlayers.get(channelID);
        if (player != null) {
            player.stop();
            delayedAudioPlayers.remove(channelID);
        }
    }

    public void onAudioEncodedData(int codec, QueueElement qe) {
        eventListener.onMediaEncoded(codec, qe);
    }

    @Override
    public void onAudioPlayed(int audioCodec, int channelID, QueueElement qe) {
        eventListener.onMediaPlayed(audioCodec, channelID, qe);
    }

    public void onCameraResolutionChanged(int width, int height) {

    }

    // Resamples the captured voice to the encoder's sample rate before passing it on
    @Override
    public void onLockedVoice(QueueElement qe) {
        if (audioCapturer != null) {
            if (audioCapturer.encoder != null) {
                // The capture rate is 16000 or 48000 depending on HD audio, while encoders run at
                // 8000, 16000, 24000 or 48000. Each pair maps to a fixed factor: 16000 to 8000
                // divides by 2 and 48000 to 8000 divides by 6. Equal rates are passed through
                // untouched.
                if (audioCapturer.sampleRate == 16000) {
                    if (audioCapturer.encoder.getAudioConfig().getSampleRate() == 8000) {
                        qe = AudioTransform.downsample(qe, 2.0f);
                    } else if (audioCapturer.encoder.getAudioConfig().getSampleRate() == 24000) {
                        // 16000 to 24000 multiplies by 1.5, and to 48000 by 3.
                        qe = AudioTransform.upsample(qe, 1.5f);
                    } else if (audioCapturer.encoder.getAudioConfig().getSampleRate() == 48000) {
                        qe = AudioTransform.upsample(qe, 3.0f);
                    }
                } else if (audioCapturer.sampleRate == 48000) {
                    if (audioCapturer.encoder.getAudioConfig().getSampleRate() == 8000) {
                        qe = AudioTransform.downsample(qe, 6.0f);
                    } else if (audioCapturer.encoder.getAudioConfig().getSampleRate() == 16000) {
                        qe = AudioTransform.downsample(qe, 3.0f);
                    } else if (audioCapturer.encoder.getAudioConfig().getSampleRate() == 24000) {
                        qe = AudioTransform.downsample(qe, 2.0f);
                    }
                }
            }


            // The encoder is read again; frames are forwarded only while one is selected, so audio
            // captured with no encoder chosen is dropped.
            MCEncoder encoder = audioCapturer.encoder;

            if (encoder != null) {
                eventListener.onAudioCaptured(qe);
            }
        }
    }

    @Override
    public void onVideoCapturedData(QueueElement qe) {
        eventListener.onVideoCaptured(qe);
    }

    @Override
    public void onVideoCapturerError(int errCode, String errMsg) {
        eventListener.onError(errCode, errMsg);
    }

    @Override
    public void onVideoEncodedData(int codecFlag, QueueElement qe) {
        eventListener.onMediaEncoded(codecFlag, qe);
    }

    @Override
    public void onVideoError(int channelID, int errCode) {
        DLog.log("MediaController", (new StringBuilder()).append("onVideoError channelID : ").append(channelID).append(" errorCode : ").append(errCode).toString());
        // Only error -10 is handled: the video-share decoder for that channel is replaced with a
        // new one of the same codec, and the saved codec info is fed back so the new decoder can
        // resume. A video-share player must exist for the channel when this error arrives.
        if (errCode == -10) {
            VideoPlayer player = (VideoPlayer) videoSharePlayers.get(channelID);
            MCDecoder decoder = player.getVideoDecoder();
            int mediaProfileID = decoder.codec;
            byte videoSeqData[] = decoder.getCodecInfo();
            // The player drops its decoder reference before the release, so it never uses a
            // decoder that has already been released.
            player.setVideoDecoder(null);
            MCDecoder.releaseDecoder(decoder);
            decoder = MCDecoder.createDecoder(mediaProfileID, true);
            player.setVideoDecoder(decoder);
            // The codec info is wrapped as a QueueElement with its full length and type value 1,
            // then played like an ordinary packet.
            player.play(channelID, new QueueElement(videoSeqData, videoSeqData.length, 1, 0L, null, mediaChannelID));
        }
    }

    @Override
    public void onVideoPlayed(int codecFlag, int channelID, QueueElement qe) {
        eventListener.onMediaPlayed(codecFlag, channelID, qe);
    }

    @Override
    public void onVoxLock() {
        DLog.log("MediaController", "onVoxLock");
        eventListener.onVoxLock();
    }

    @Override
    public void onVoxUnLock() {
        DLog.log("MediaController", "onVoxUnLock");
        eventListener.onVoxUnLock();
    }

    public boolean pauseAllPlayer() {
        // Pauses both active and delayed-stop players; it always returns true, and video players
        // are not affected.
        for (int i = 0; i < audioPlayers.size(); i++) {
            AudioPlayer player = (AudioPlayer) audioPlayers.valueAt(i);
            if (player != null)
                player.pause();
        }

        for (int i = 0; i < delayedAudioPlayers.size(); i++) {
            AudioPlayer player = (AudioPlayer) delayedAudioPlayers.valueAt(i);
            if (player != null)
                player.pause();
        }

        return true;
    }

    /**
     * Routes an incoming packet: dataType 0 goes to the audio player under channelID * 10 +
     * mediaType, and anything else goes to the video player under the same key, only while the
     * channel is in the foreground. Packets with no player are dropped, any exception is
     * swallowed, and the return value is 0.
     */
    public int playPTT(int channelID, int mediaType, QueueElement qe) {
        try {
            if (qe.dataType == 0) {
                AudioPlayer player = (AudioPlayer) audioPlayers.get(channelID * 10 + mediaType);
                if (player != null) {
                    player.play(channelID, qe);
                }
            } else {
                if (foregroundChannels.contains(channelID)) {
                    VideoPlayer player = (VideoPlayer) videoPlayers.get(channelID * 10 + mediaType);
                    if (player != null) {
                        player.play(channelID, qe);
                    }
                }
            }
        } catch (Exception e) {
        }

        return 0;
    }

    public void playVideoSharePacket(int channelID, QueueElement qe) {
        VideoPlayer player = (VideoPlayer) videoSharePlayers.get(channelID);
        if (player != null)
            player.play(channelID, qe);
    }

    public boolean resumeAllPlayer() {
        // Mirror of pauseAllPlayer over the same two audio maps.
        for (int i = 0; i < audioPlayers.size(); i++) {
            AudioPlayer player = (AudioPlayer) audioPlayers.valueAt(i);
            if (player != null)
                player.resume();
        }

        for (int i = 0; i < delayedAudioPlayers.size(); i++) {
            AudioPlayer player = (AudioPlayer) delayedAudioPlayers.valueAt(i);
            if (player != null)
                player.resume();
        }

        return true;
    }

    public void setAudioManager(IAudioManager iAudioManager) {
        // A non-null manager becomes the capturer's audio source: startAudioCapturer then
        // configures and starts it instead of AudioRecord, and the capturer receives its events.
        // Passing null reverts to AudioRecord.
        audioCapturer.audioManager = iAudioManager;
        if (iAudioManager != null) {
            iAudioManager.setEventHandler(audioCapturer);
        }
    }

    /**
     * Works only on devices reporting a flash and while the capturer has an open camera.
     * Unsupported modes leave the flash mode unchanged, but the parameters are still written back.
     * Returns 0 in every case.
     */
    public int setCameraFlash(boolean enable) {
        VideoCapturer2 capturer = videoCapturer;
        DLog.log("VideoCapturer", "setCameraFlash isOn : " + enable);
        if (capturer.context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            Camera camera = capturer.camera;
            if (camera != null) {
                if (enable) {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters.getSupportedFlashModes().contains("torch")) {
                        parameters.setFlashMode("torch");
                    }
                    capturer.camera.setParameters(parameters);
                } else {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters.getSupportedFlashModes().contains("off")) {
                        parameters.setFlashMode("off");
                    }
                    capturer.camera.setParameters(parameters);
                }
            }
        }
        return 0;
    }

    public void setDelegate(MediaEventListener listener) {
        // Every forwarding method dereferences eventListener without a null check, so this must be
        // called before capture, encoding or playback events can occur.
        eventListener = listener;
    }

    public int setEnablePlayAudio(int channelID, boolean enable) {
        // Only media types 0 and 1 are muted here (keys channelID * 10 and channelID * 10 + 1);
        // the set below carries the setting to players created later.
        AudioPlayer player = (AudioPlayer) audioPlayers.get(channelID * 10);
        if (player != null) {
            player.setMute(!enable);
        }

        player = (AudioPlayer) audioPlayers.get(channelID * 10 + 1);
        if (player != null)
            player.setMute(!enable);

        if (!enable)
            mutedChannels.add(channelID);
        else
            mutedChannels.remove(channelID);

        return 0;
    }

    /**
     * Disabling detaches the rendered views, flushes the decoder and clears the renderer while
     * keeping the player; enabling reattaches the player's parent view through
     * setVideoSharePlayView, so that view must be a VideoView.
     */
    public void setEnablePlayVideoShare(int channelID, boolean enable) {
        VideoPlayer player = (VideoPlayer) videoSharePlayers.get(channelID);
        if (player != null) {
            MCDecoder decoder = player.getVideoDecoder();

            if (!enable) {
                player.getParentPlayView().removeAllViews();
                decoder.flush();
                player.clearRenderer();
            } else {
                View playView = player.getParentPlayView();
                setVideoSharePlayView(channelID, (VideoView) playView);
            }
        }
    }

    public void setEnableSendAudio(boolean enable) {
        enableSendAudio = enable;
    }

    public void setForegroundChannel(int channelID, boolean foreground) {
        // Only the media-type-0 video player is switched. The foreground set also gates playPTT,
        // so background channels receive no video packets.
        VideoPlayer player = (VideoPlayer) videoPlayers.get(channelID * 10);
        if (foreground) {
            foregroundChannels.add(Integer.valueOf(channelID));
            if (player != null) {
                // A foreground channel with no view registered through setPlayView keeps its
                // current view.
                VideoView playView = (VideoView) playViews.get(channelID);
                if (playView != null)
                    player.setPlayView(playView);
            }
        } else {
            foregroundChannels.remove(Integer.valueOf(channelID));
            if (player != null)
                player.setPlayView(null);
        }
        DLog.log("MediaController", (new StringBuilder()).append("setForegroundChannel : ").append(foregroundChannels).toString());
    }

    public void setHDAudioEnabled(boolean enable) {
        hdAudioEnabled = enable;
    }

    public void setInputDenoiserEnabled(boolean enable) {
        inputDenoiserEnabled = enable;
    }

    public void setInputLPFCutoff(int cutOff) {
        inputLpfCutoff = cutOff;
    }

    public void setInputLPFEnabled(boolean enable) {
        inputLpfEnabled = enable;
    }

    public void setLockState(int channelID, int state) {
        if (voxController != null)
            voxController.setMode(state);
    }

    /**
     * Gain is 1 + amp / 100, so 50 gives 1.5 and -50 gives 0.5. It applies now if a capturer
     * exists and is reapplied at every startAudioCapturer.
     */
    public void setMicAmplifier(int amp) {
        micAmplifier = amp;
        if (audioCapturer != null)
            audioCapturer.gain = 1.0F + (float) amp / 100F;
    }

    public void setMicToSpeakerEnabled(boolean enable) {
        micToSpeakerEnabled = enable;
    }

    public void setMicType(int mediaType) {
        micType = mediaType;
    }

    public void setOutputDenoiserEnabled(boolean enable) {
        outputDenoiserEnabled = enable;
    }

    public void setOutputLPFCutoff(int cutOff) {
        outputLpfCutoff = cutOff;
    }

    public void setOutputLPFEnabled(boolean enable) {
        outputLpfEnabled = enable;
    }

    public int setPTTCamera(String cameraName) {
        // Any name other than the back-camera name selects camera 1. The camera is switched at
        // once only while capturing, returning the capturer's result; otherwise the new id takes
        // effect at the next start.
        if (!pttCameraName.equals(cameraName)) {
            if (cameraName.equals("CAMERA_FACING_BACK")) {
                cameraId = 0;
            } else {
                cameraId = 1;
            }

            pttCameraName = cameraName;
            // The orientation is computed after cameraId changes so getDegree uses the new
            // camera's facing and mounting angle.
            if (videoCapturer.isCapturing()) {
                int degree = getDegree(false);
                return videoCapturer.switchCamera(degree, cameraName);
            }
        }
        return 0;
    }

    public void setPlayAmplification(int level) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0. Only players that exist now
        // receive it; startAudioPlayer does not apply it to new players.
        if (level < 0)
            level = 0;
        else if (level > 100)
            level = 100;
        playAmplification = level;
        for (int i = 0; i < audioPlayers.size(); i++) {
            AudioPlayer player = (AudioPlayer) audioPlayers.valueAt(i);
            if (player != null)
                player.setPlayAmp(level);
        }

        for (int i = 0; i < delayedAudioPlayers.size(); i++) {
            AudioPlayer player = (AudioPlayer) delayedAudioPlayers.valueAt(i);
            if (player != null)
                player.setPlayAmp(level);
        }

    }

    public void setPlayChannelAmplification(int channelID, int level) {
        // Only the media-type-0 player of the channel is adjusted.
        AudioPlayer player = (AudioPlayer) audioPlayers.get(channelID * 10);
        if (player != null) {
            player.setPlayChannelAmp(level);
        }
    }

    public void setPlayMode(int mode) {
        playMode = mode;
    }

    /**
     * The view is remembered per channel for later players and pushed to the existing media-type-0
     * video player; null forgets the view and detaches it.
     */
    public void setPlayView(int channelID, VideoView v) {
        if (v != null)
            playViews.put(channelID, v);
        else
            playViews.remove(channelID);

        VideoPlayer player = (VideoPlayer) videoPlayers.get(channelID * 10);
        DLog.log("MediaController", (new StringBuilder()).append("setPlayView channelID : ").append(channelID).append(" player : ").append(player).toString());
        if (player != null)
            player.setPlayView(v);
    }

    public void setPlayVolume(int volume) {
        // AudioTrack.getMaxVolume() is 1.0, so the factor is 0.01 and a volume of 50 becomes a
        // gain of 0.5 for every active and delayed player.
        float translatedVolume = (float) volume * (AudioTrack.getMaxVolume() / 100);
        DLog.log("MediaController", (new StringBuilder()).append("setPlayVolume volume : ").append(volume).append(" translateVolume : ").append(translatedVolume).toString());
        for (int i = 0, size = audioPlayers.size(); i < size; i++) {
            AudioPlayer player = (AudioPlayer) audioPlayers.valueAt(i);
            player.setVolume(translatedVolume);
        }

        for (int i = 0, size = delayedAudioPlayers.size(); i < size; i++) {
            AudioPlayer player = (AudioPlayer) delayedAudioPlayers.valueAt(i);
            player.setVolume(translatedVolume);
        }
    }

    /**
     * Stores both surfaces: the main one hosts the camera preview and triggers deferred starts,
     * and the secondary one is where videoEncodeListener paints frames from encoder type 4128.
     */
    public void setPreview(SurfaceView preview, SurfaceView secondaryPreview) {
        this.previewView = preview;
        this.secondaryPreview = secondaryPreview;
        preview.getHolder().addCallback(previewHolderCallback);

    }

    /**
     * Routes output to the built-in speaker or earpiece, but only when no phone call is active;
     * from Android 12 on, this also needs READ_PHONE_STATE, because reading the call state
     * requires it. speakerOn changes only when routing was attempted.
     */
    public void setSpeakerPhone(boolean on) {
        DLog.log("MediaController", (new StringBuilder()).append("setSpeakerPhone : ").append(on).toString());
        int apiLevel = Build.VERSION.SDK_INT;
        if ((apiLevel < Build.VERSION_CODES.S
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            if (on) {
                if (apiLevel >= Build.VERSION_CODES.S) {
                    boolean isSuccess = false;
                    // On Android 12 and later, the first matching communication device is chosen;
                    // if none is listed, or selecting it fails, the older speakerphone switch is
                    // used instead.
                    for (AudioDeviceInfo device : audioManager.getAvailableCommunicationDevices()) {
                        if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                            isSuccess = audioManager.setCommunicationDevice(device);
                            break;
                        }
                    }

                    if (!isSuccess) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else {
                    audioManager.setSpeakerphoneOn(true);
                }
            } else {
                if (apiLevel >= Build.VERSION_CODES.S) {
                    boolean isSuccess = false;
                    for (AudioDeviceInfo device : audioManager.getAvailableCommunicationDevices()) {
                        if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                            isSuccess = audioManager.setCommunicationDevice(device);
                            break;
                        }
                    }

                    if (!isSuccess)
                        audioManager.setSpeakerphoneOn(false);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                }
            }
            speakerOn = on;
        }
    }

    /**
     * Does the same routing as setSpeakerPhone under the same call-state guard, but leaves
     * speakerOn unchanged, so getPlayVolume, startAudioCapturer and the monitoring checks keep
     * their earlier view of the speaker.
     */
    public void setSpeakerPhoneWithOutFlag(boolean on) {
        int apiLevel = Build.VERSION.SDK_INT;
        if ((apiLevel < Build.VERSION_CODES.S
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            if (on) {
                if (apiLevel >= Build.VERSION_CODES.S) {
                    boolean isSuccess = false;
                    for (AudioDeviceInfo device : audioManager.getAvailableCommunicationDevices()) {
                        if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                            isSuccess = audioManager.setCommunicationDevice(device);
                            break;
                        }
                    }

                    if (!isSuccess) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else {
                    audioManager.setSpeakerphoneOn(true);
                }
            } else {
                if (apiLevel >= Build.VERSION_CODES.S) {
                    boolean isSuccess = false;
                    for (AudioDeviceInfo device : audioManager.getAvailableCommunicationDevices()) {
                        if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                            isSuccess = audioManager.setCommunicationDevice(device);
                            break;
                        }
                    }

                    if (!isSuccess)
                        audioManager.setSpeakerphoneOn(false);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                }
            }
            DLog.log("MediaController", (new StringBuilder()).append("setSpeakerPhoneWithOutFlag am.setSpeakerphoneOn enable=").append(on).append(" <=======================================").append("AA").toString());
        }
        DLog.log("MediaController", (new StringBuilder()).append("setSpeakerPhone : ").append(on).append(" am.getMode : ").append(audioManager.getMode()).append(" am.sco : ").append(audioManager.isBluetoothScoOn()).toString());
    }

    public void setUseByteBitrateForVideoShare(boolean use) {
        byteBitrateForVideoShare = use;
    }

    public void setUseH265ForVideoShare(boolean use) {
        h265ForVideoShare = use;
    }

    public void setUseVBR(boolean useVBR) {
        this.useVBR = useVBR;
    }

    public int setVideoShareCamera(String cameraName) {
        // Both branches record the new camera; the only difference is that a running capture is
        // switched immediately and returns the capturer's result. The same name as the current one
        // changes nothing and returns 0.
        if (!videoCameraName.equals(cameraName)) {
            if (videoCapturer.isCapturing()) {

                if (cameraName.equals("CAMERA_FACING_BACK")) {
                    cameraId = 0;
                } else {
                    cameraId = 1;
                }

                videoCameraName = cameraName;
                int degree = getDegree(true);
                return videoCapturer.switchCamera(degree, cameraName);
            } else {
                if (cameraName.equals("CAMERA_FACING_BACK")) {
                    cameraId = 0;
                } else {
                    cameraId = 1;
                }

                videoCameraName = cameraName;
            }
        }
        return 0;
    }

    public void setVideoShareManager(IVideoShareManager iVideoShareManager) {
        // Kept both here and on the capturer; getVideoShareManager reads the capturer's copy, and
        // the capturer is registered to receive the manager's events.
        videoShareManager = iVideoShareManager;
        videoCapturer.externalShareManager = iVideoShareManager;
        if (iVideoShareManager != null) {
            iVideoShareManager.setVSMEventHandler(videoCapturer);
        }
    }

    public int setVideoSharePlayView(int channelID, VideoView videoView) {
        // Stored even when no player exists yet, so startVideoSharePlayer can attach it later.
        videoShareViews.put(channelID, videoView);
        VideoPlayer player = (VideoPlayer) videoSharePlayers.get(channelID);
        if (player != null)
            player.setPlayView(videoView);
        return 0;
    }

    public int setVideoSharePreview(SurfaceView sv) {
        // The callback keeps surfaceCreated current; startVideoSharePreview needs that flag before
        // it will open the camera on this surface.
        videoSharePreview = sv;
        videoSharePreview.getHolder().addCallback(videoSharePreviewCallback);
        return 0;
    }

    /**
     * Enabling starts the vox monitoring player and a recording only when nothing is recording
     * yet; a recording that is already running is left as it was. Disabling stops recording and
     * the vox player unconditionally.
     */
    public void setVoxEnabled(boolean useVox, boolean isBT) {
        DLog.log("MediaController", (new StringBuilder()).append("setVoxEnabled enabled : ").append(useVox).toString());
        voxEnabled = useVox;
        if (useVox) {
            if (!audioCapturer.isRecording()) {
                voxController.reset();
                // The player and the capturer are both started with the 16000 Hz vox profile, so
                // the monitoring path and the capture agree on the sample rate.
                startAudioPlayer(voxChannelId, 0, voxMediaProfileId);
                startAudioCapturer(131089, true, isBT, 0);
            }
        } else {
            stopAudioCapturer();
            stopAudioPlayer(voxChannelId, 0);
        }
    }

    public void setVoxSensitivity(int level) {
        voxController.setOffset(level);
    }

    public int setZoom(int zoom) {
        VideoCapturer2 capturer = videoCapturer;
        DLog.log("VideoCapturer", "setCameraZoom level : " + zoom);
        Camera camera = capturer.camera;
        // Negative levels are ignored, and levels above the camera's maximum keep the current
        // zoom, although the parameters are still written back. Returns 0 in every case.
        if (camera != null && zoom >= 0) {
            Camera.Parameters parameters = camera.getParameters();
            if (zoom <= parameters.getMaxZoom()) {
                parameters.setZoom(zoom);
            }
            capturer.camera.setParameters(parameters);
        }
        return 0;
    }

    /**
     * Selects the encoder for mediaProfileID and, if no recording is running, builds the DSP
     * chain, opens the audio source and starts a capture thread. When already recording, only the
     * encoder and gain are updated. Settings are read from getInstance(), the singleton, and true
     * is returned in every case.
     */
    public boolean startAudioCapturer(int mediaProfileID, boolean useTestCap, boolean isBT, int callType) {
        DLog.log("MediaController", (new StringBuilder()).append("am.getMode : ").append(audioManager.getMode()).append(" isScoOn : ").append(isBT).toString());

        int gAudioLow = 0xf0000;

        this.mediaProfileID = mediaProfileID;

        // Example: 131089 (0x20011) masks to 0x20000 = 131072 with low nibble 1, so encoder17High
        // is chosen; 0x20012 selects encoder18Mid. A value of 262144 selects encoder18High and
        // 458752 selects encoder18Top; otherwise a low nibble of 4 selects encoder20, and anything
        // else encoder17Low.
        if ((mediaProfileID & gAudioLow) == 131072
                && (mediaProfileID & 0xf) == 2) {
            audioCapturer.encoder = encoder18Mid;
        } else if ((mediaProfileID & gAudioLow) == 131072) {
            audioCapturer.encoder = encoder17High;
        } else if ((mediaProfileID & gAudioLow) == 262144) {
            audioCapturer.encoder = encoder18High;
        } else if ((mediaProfileID & gAudioLow) == 458752) {
            audioCapturer.encoder = encoder18Top;
        } else {
            if ((mediaProfileID & 0xf) == 4) {
                audioCapturer.encoder = encoder20;
            } else {
                audioCapturer.encoder = encoder17Low;
            }
        }

        speakerOnBeforeCapture = speakerOn;

        // Recomputed here so setMicAmplifier changes made while idle take effect at the next
        // capture.
        audioCapturer.gain = 1.0f + (float) micAmplifier / 100;

        if (!audioCapturer.isRecording()) {
            AudioCapturer capturer = audioCapturer;
            if (getInstance() != null) {
                // Pauses the renderer in PLAYMODE_MP3 before recording opens.
                getInstance().OnBeforeAudioCaptureStarted();
            }
            capturer.useTestCapture = useTestCap;
            capturer.callType = callType;
            capturer.setRecording(true);
            capturer.frameCount = 0;
            // HD audio captures at 48000 Hz, otherwise at 16000 Hz; onLockedVoice resamples to the
            // encoder's rate later.
            if (getInstance().getHDAudioEnabled()) {
                capturer.sampleRate = 48000;
            } else {
                capturer.sampleRate = 16000;
            }
            // The denoiser and low-pass filter are rebuilt for every new recording at the capture
            // rate; JustVoice is created only when input denoising is enabled.
            capturer.denoiser = new Denoiser();
            capturer.denoiser.init();
            capturer.denoiser.setSampleRate(capturer.sampleRate);
            if (getInstance().getInputDenoiserEnabled()) {
                capturer.justVoice = new JustVoice();
                capturer.justVoice.init();
                capturer.justVoice.setSampleRate(capturer.sampleRate);
            }
            capturer.lowPassFilter = new LowPassFilter();
            capturer.lowPassFilter.init();
            capturer.lowPassFilter.setSampleRate(capturer.sampleRate);

            IAudioManager externalManager = capturer.audioManager;
            int sampleRate = capturer.sampleRate;
            // An external audio manager replaces AudioRecord and is configured for mono 16-bit at
            // the capture rate.
            if (externalManager != null) {
                externalManager.configure(sampleRate, 1, 16);
            } else {
                // mono, 16-bit PCM
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                int audioSource;
                // A mic type of 20 wins over the other checks. MIC is used only with play mode 20,
                // speaker on and no Bluetooth.
                if (getInstance().getMicType() == PTTConst.MICTYPE_VOIP) {
                    audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                } else if (getInstance().getPlayMode() == PTTConst.PLAYMODE_MP3 && getInstance().isSetSpeakerOn() && !isBT) {
                    audioSource = MediaRecorder.AudioSource.MIC;
                } else {
                    audioSource = MediaRecorder.AudioSource.DEFAULT;
                }
                // Without RECORD_AUDIO permission no recorder is created here, so the capture
                // thread starts below with whatever recorder the capturer already had.
                if (ContextCompat.checkSelfPermission(capturer.context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    capturer.recorder = new AudioRecord(audioSource, capturer.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                    DebugLog.logInt(audioSource, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRecord audioSource : ", "AudioCapturer");
                    capturer.recorder.getState();
                }
            }

            // Holding the capturer's lock keeps the source start, monitor track creation and
            // thread swap together.
            synchronized (capturer) {
                IAudioManager startedManager = capturer.audioManager;
                if (startedManager != null) {
                    startedManager.start();
                    // Records that the external manager, not AudioRecord, was started.
                    capturer.externalStarted = true;
                } else {
                    AudioRecord audioRecord = capturer.recorder;
                    // With no RECORD_AUDIO permission, audioRecord stays as it was and recording
                    // is not started here.
                    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        capturer.recorder.startRecording();
                    }
                }
                // monitor the mic on the earpiece/headset when requested
                if (getInstance().getPlayMode() == PTTConst.PLAYMODE_MP3 && getInstance().getMicToSpeakerEnabled()
                        && (getInstance().isScoOn() || !getInstance().isSetSpeakerOn())) {
                    try {
                        int minBufferSize = AudioTrack.getMinBufferSize(capturer.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                        // The session id is kept static so later monitor tracks reuse the same
                        // audio session.
                        capturer.audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, capturer.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM, AudioCapturer.audioSessionId);
                        AudioCapturer.audioSessionId = capturer.audioTrack.getAudioSessionId();
                    } catch (Exception e) {
                        e.printStackTrace();
                        capturer.audioTrack = null;
                    }
                }
                AudioTrack monitorTrack = capturer.audioTrack;
                if (monitorTrack != null) {
                    monitorTrack.play();
                }
                // A previous capture thread is flagged to stop and interrupted before a new one is
                // created; the flag is reset right after, so the new thread starts unflagged.
                Thread previousThread = capturer.captureThread;
                if (previousThread != null) {
                    capturer.stopped = true;
                    previousThread.interrupt();
                }
                capturer.stopped = false;
                capturer.captureThread = new Thread(capturer.captureRunnable, "AudioCapturer");
                // Highest thread priority helps keep up with the audio hardware's fixed frame
                // rate.
                capturer.captureThread.setPriority(Thread.MAX_PRIORITY);
                capturer.captureThread.start();
            }
            return true;
        }

        return true;
    }

    /**
     * Creates, configures and starts an audio player for channelID * 10 + mediaType unless one
     * already exists; an existing player is kept as is even when the profile differs. Returns true
     * in every case.
     */
    public boolean startAudioPlayer(int channelID, int mediaType, int mediaProfileID) {
        DLog.log("MediaController", (new StringBuilder()).append("startAudioPlayer channelID : ").append(channelID).append(" mediaProfileID : ").append(mediaProfileID).toString());

        this.mediaProfileID = mediaProfileID;
        mediaChannelID = mediaType;
        AudioPlayer playerLow = (AudioPlayer) audioPlayers.get(channelID * 10 + mediaType);
        if (playerLow == null) {

            playerLow = new AudioPlayer(context);
            playerLow.setDelegate(this);

            // Players for any media type above 0 play in synced mode.
            boolean needSync = false;
            if (mediaType > 0)
                needSync = true;

            playerLow.setSyncedPlay(needSync);
            audioPlayers.append(channelID * 10 + mediaType, playerLow);

            MCDecoder decoder;

            boolean useAudioMixer = true;
            // The decoder follows the encoder choices in startAudioCapturer: low nibble 4 gives
            // decoder 20, everything else decoder 17. The 0xf0000 nibble then picks 16000, 24000,
            // 48000 or, by default, 8000 Hz.
            if ((mediaProfileID & 0xf) == 4) {
                decoder = MCDecoder.createDecoder(20, useAudioMixer);
            } else {
                decoder = MCDecoder.createDecoder(17, useAudioMixer);
            }

            AudioConfig audioConfig = new AudioConfig();

            if ((mediaProfileID & 0xf0000) == 131072) {
                audioConfig.setSampleRate(16000);
                audioConfig.setChannelCount(1);
            } else if ((mediaProfileID & 0xf0000) == 262144) {
                audioConfig.setSampleRate(24000);
                audioConfig.setChannelCount(1);
            } else if ((mediaProfileID & 0xf0000) == 458752) {
                audioConfig.setSampleRate(48000);
                audioConfig.setChannelCount(1);
            } else {
                audioConfig.setSampleRate(8000);
                audioConfig.setChannelCount(1);
            }

            decoder.configureAudio(audioConfig);
            playerLow.setAudioDecoder(decoder);

            // Restores the mute chosen through setEnablePlayAudio, so muting survives a player
            // being stopped and recreated.
            if (mutedChannels.contains(Integer.valueOf(channelID)))
                playerLow.setMute(true);
            else
                playerLow.setMute(false);

            // Output is always mono 16-bit at the configured sample rate.
            playerLow.start(
                    audioConfig.getSampleRate(),
                    audioConfig.getChannelCount(),
                    16
            );
        }

        return true;
    }

    /**
     * Creates a muted media-type-0 player for the channel, only in VOIP play mode, with the
     * speaker off, or with SCO on. The mute is set without consulting mutedChannels, and no player
     * is created when one already exists.
     */
    public boolean startAudioPlayerForCapturer(int channelID, int mediaProfileID) {
        DLog.log("MediaController", (new StringBuilder()).append("startAudioPlayerForCapturer channelID : ").append(channelID).append(" mediaProfileID : ").append(mediaProfileID).toString());
        this.mediaProfileID = mediaProfileID;
        if (getPlayMode() == PTTConst.PLAYMODE_VOIP || !isSetSpeakerOn() || isScoOn()) {
            AudioPlayer playerLow = (AudioPlayer) audioPlayers.get(channelID * 10);

            if (playerLow == null) {
                playerLow = new AudioPlayer(context);
                playerLow.setMute(true);
                playerLow.setDelegate(this);

                boolean useAudioMixer = true;
                MCDecoder decoder;
                if ((mediaProfileID & 0xf) == 4) {
                    decoder = MCDecoder.createDecoder(20, useAudioMixer);
                } else {
                    decoder = MCDecoder.createDecoder(17, useAudioMixer);
                }

                AudioConfig audioConfig = new AudioConfig();
                if ((mediaProfileID & 0xf0000) == 131072) {
                    audioConfig.setSampleRate(16000);
                    audioConfig.setChannelCount(1);
                } else if ((mediaProfileID & 0xf0000) == 262144) {
                    audioConfig.setSampleRate(24000);
                    audioConfig.setChannelCount(1);
                } else if ((mediaProfileID & 0xf0000) == 458752) {
                    audioConfig.setSampleRate(48000);
                    audioConfig.setChannelCount(1);
                } else {
                    audioConfig.setSampleRate(8000);
                    audioConfig.setChannelCount(1);
                }

                decoder.configureAudio(audioConfig);
                playerLow.setAudioDecoder(decoder);

                audioPlayers.append(channelID * 10, playerLow);
                playerLow.start(
                        audioConfig.getSampleRate(),
                        audioConfig.getChannelCount(),
                        16
                );
            }
        }
        return true;
    }

    /**
     * Creates a video encoder from the 0xf000 nibble of mediaProfileID, installs it on the
     * capturer and starts the camera on previewView when its surface is usable. Otherwise
     * surfaceReady defers the start to previewHolderCallback. Returns true in every case.
     */
    public boolean startVideoCapturer(int mediaProfileID, int previewMode, String cameraName, boolean previewStarted) {
        this.mediaProfileID = mediaProfileID;
        videoStarted = previewStarted;

        MCEncoder encoder;
        VideoConfig config = new VideoConfig();
        // 8192 and 12288 select encoders 8224 and 12320 at a fixed 1280x720, bitrate 1024, 15 fps.
        if ((mediaProfileID & 0xf000) == 8192) {
            encoder = MCEncoder.createEncoder(8224);
            if (encoder != null) {
                DLog.log("MediaController", "MediaController startVideoCapturer fixed 1280, 720");

                config.setWidth(1280);
                config.setHeight(720);
                config.setBitrate(1024);
                config.setFrameRate(15);
                config.setUseByteBitrate(byteBitrateForVideoShare);
                encoder.configureVideo(config);
            }
        } else if ((mediaProfileID & 0xf000) == 12288) {
            encoder = MCEncoder.createEncoder(12320);
            if (encoder != null) {
                DLog.log("MediaController", "MediaController startVideoCapturer fixed 1280, 720");

                config.setWidth(1280);
                config.setHeight(720);
                config.setBitrate(1024);
                config.setFrameRate(15);
                config.setUseByteBitrate(byteBitrateForVideoShare);
                encoder.configureVideo(config);
            }
        } else {
            // The default encoder 4128 runs at 160x120 with an orientation from getDegree. Its
            // frame rate is not set here, so the VideoConfig default is used when the camera
            // starts.
            encoder = MCEncoder.createEncoder(4128);
            if (encoder != null) {
                config.setWidth(160);
                config.setHeight(120);
                config.setOrientation(getDegree(videoStarted));
                config.setUseByteBitrate(byteBitrateForVideoShare);

                // Quality comes from bits 20 to 23: 0x200000 >> 16 is 0x20, and masking with 0xf0
                // keeps 0x20, giving quality 80. 0x10 gives 25 and 0x30 gives 90; any other value
                // leaves the default.
                int quality = (mediaProfileID >> 16) & 0xf0;
                switch (quality) {
                    case 0x10:
                        config.setQuality(25);
                        break;
                    case 0x20:
                        config.setQuality(80);
                        break;
                    case 0x30:
                        config.setQuality(90);
                        break;
                }
                encoder.configureVideo(config);
            }
        }

        // Names other than the two known ones keep the previous cameraId.
        if (cameraName.equals("CAMERA_FACING_BACK")) {
            cameraId = 0;
        } else if (cameraName.equals("CAMERA_FACING_FRONT")) {
            cameraId = 1;
        }

        if (videoCapturer != null) {
            DebugLog.logString(LogUtil.buildWithInts(mediaProfileID, previewMode, "startVideoCapturer mediaProfileID : ", " previewMode : ", " cameraName : "), cameraName, "MediaController");
            videoCapturer.previewMode = previewMode;
            // The old encoder is released only when it differs from the new one, so the capturer
            // never holds a released encoder.
            MCEncoder previousEncoder = videoCapturer.encoderConfig;
            videoCapturer.encoderConfig = encoder;
            if (previousEncoder != null && previousEncoder != encoder) {
                MCEncoder.releaseEncoder(previousEncoder);
            }
            if (encoder != null) {
                encoder.getVideoConfig().setColorFormat(videoCapturer.previewFormat);
            }
            // If the surface is usable but the camera is already running, the new encoder takes
            // over the running capture and no restart happens.
            if (previewView != null && previewView.getHolder() != null && previewView.getHolder().getSurface() != null) {
                if (!videoCapturer.isCapturing()) {
                    int captureWidth = config.getWidth();
                    int captureHeight = config.getHeight();
                    int displayOrientation = getDegree(videoStarted);
                    float fps = config.getFrameRate();
                    videoCapturer.width = captureWidth;
                    videoCapturer.height = captureHeight;
                    videoCapturer.displayOrientation = displayOrientation;
                    videoCapturer.fps = fps;
                    videoCapturer.startCapturer(
                            cameraId,
                            previewView,
                            captureWidth,
                            captureHeight,
                            displayOrientation
                    );
                    return true;
                }
            } else {
                // No usable surface yet: the start is recorded for
                // previewHolderCallback.surfaceChanged, which runs it with the encoder's config.
                surfaceReady = true;
            }
        }

        return true;
    }

    /**
     * Creates one video player per channelID * 10 + mediaType, choosing decoder 8224, 12320 or
     * 4128 from the 0xf000 nibble of the profile; an existing player is left untouched. Returns
     * true in every case.
     */
    public boolean startVideoPlayer(int channelID, int mediaType, int mediaProfileID, byte[] videoSeqData, boolean playImmediately) {
        DLog.log("MediaController", (new StringBuilder()).append("startVideoPlayer channelID : ").append(channelID).append(" mediaProfileID : ").append(mediaProfileID).toString());
        this.mediaProfileID = mediaProfileID;
        VideoPlayer videoPlayer = (VideoPlayer) videoPlayers.get(channelID * 10 + mediaType);
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayer(context);
            videoPlayer.setDelegate(this);
            if ((mediaProfileID & 0xf000) == 8192) {
                videoPlayer.setVideoDecoder(MCDecoder.createDecoder(8224, true));
            } else if ((mediaProfileID & 0xf000) == 12288) {
                videoPlayer.setVideoDecoder(MCDecoder.createDecoder(12320, true));
            } else {
                videoPlayer.setVideoDecoder(MCDecoder.createDecoder(4128, true));
            }

            videoPlayers.append(channelID * 10 + mediaType, videoPlayer);
            // With playImmediately, the view registered through setPlayView, possibly null, is
            // attached before starting.
            if (playImmediately) {
                videoPlayer.setPlayView((VideoView) playViews.get(channelID));
            }
            videoPlayer.start(mediaProfileID, playImmediately);
        }
        DebugLog.logInt(channelID, "startVideoPlayer : ", "MediaController");
        return true;
    }

    /**
     * Creates a video-share player keyed by channel. Only profiles whose 0xf000 nibble is 8192 or
     * 12288 are accepted; others return false with no player. showWithoutVideoPacket is passed as
     * the decoder's second argument.
     */
    public boolean startVideoSharePlayer(int channelID, int mediaProfileID, boolean showWithoutVideoPacket) {
        MCDecoder decoder;
        VideoPlayer player = (VideoPlayer) videoSharePlayers.get(channelID);

        if (player == null) {
            player = new VideoPlayer(context);
            player.setDelegate(this);
            if ((mediaProfileID & 0xf000) == 8192) {
                decoder = MCDecoder.createDecoder(8224, showWithoutVideoPacket);
            } else if ((mediaProfileID & 0xf000) == 12288) {
                decoder = MCDecoder.createDecoder(12320, showWithoutVideoPacket);
            } else {
                DLog.log("MediaController", "videoCodec is not H264. We can handle only H264 in VideoShare.");
                return false;
            }
            player.setVideoDecoder(decoder);

            // A view registered earlier through setVideoSharePlayView is attached at creation.
            VideoView playView = (VideoView) videoShareViews.get(channelID);
            if (playView != null)
                player.setPlayView(playView);

            boolean result = player.start(mediaProfileID, true);
            AppContext2.instance.writeLog("PRT", "MediaController,startVideoSharePlayer,result:" + result + ",");
        }
        // An existing player is stored again under the same key, which leaves the map as it was.
        videoSharePlayers.put(channelID, player);
        return true;
    }

    /**
     * Opens the camera for video share on videoSharePreview, using the size and frame rate from vc
     * and the camera named by videoCameraName. Without a created surface, the start is recorded as
     * pending for videoSharePreviewCallback. Returns -1 only when the capturer reports failure.
     */
    public int startVideoSharePreview(VideoConfig vc) {
        DLog.log("MediaController", (new StringBuilder()).append("startVideoSharePreview vc : ").append(vc).toString());

        // Setting videoEncoderConfig switches getDegree to its view-rotation path with the extra
        // 90 degrees, and previewMode 0 stops videoEncodeListener from drawing on
        // secondaryPreview.
        videoEncoderConfig = vc;
        videoCapturer.previewMode = 0;

        if (videoCameraName.equals("CAMERA_FACING_BACK")) {
            cameraId = 0;
        } else if (videoCameraName.equals("CAMERA_FACING_FRONT")) {
            cameraId = 1;
        }

        DebugLog.logAppendInt(new StringBuilder("startVideoSharePreview currentVideoCameraName : ").append(videoCameraName).append(" cameraID:"), cameraId, "MediaController");

        boolean result = true;
        // All four checks must pass; surfaceCreated comes from the holder callback, so a surface
        // whose creation was not observed counts as absent even if getSurface returns one.
        if (surfaceCreated && videoSharePreview != null && videoSharePreview.getHolder() != null && videoSharePreview.getHolder().getSurface() != null) {
            if (!videoCapturer.isCapturing()) {
                int captureWidth = vc.getWidth();
                int captureHeight = vc.getHeight();
                int displayOrientation = getDegree(true);
                float fps = vc.getFrameRate();
                videoCapturer.width = captureWidth;
                videoCapturer.height = captureHeight;
                videoCapturer.displayOrientation = displayOrientation;
                videoCapturer.fps = fps;
                result = videoCapturer.startCapturer(
                        cameraId,
                        videoSharePreview,
                        captureWidth,
                        captureHeight,
                        displayOrientation
                );
            }
        } else
            videoSharePreviewPending = true;
        return result ? 0 : -1;
    }

    /**
     * Stops recording if active and returns true; the selected encoder stays assigned for the next
     * start.
     */
    public boolean stopAudioCapturer() {
        if (audioCapturer.isRecording())
            audioCapturer.setRecording(false);

        MCEncoder encoder = audioCapturer.encoder;

        return true;
    }

    /**
     * Stops or hands off the channel's audio player and always removes it from audioPlayers. If
     * the player accepts a delayed stop, it moves to delayedAudioPlayers under a new id until
     * onAudioDelayedStop receives that id; otherwise it stops at once.
     */
    public boolean stopAudioPlayer(int channelID, int mediaType) {
        AudioPlayer player = (AudioPlayer) audioPlayers.get(channelID * 10 + mediaType);
        if (player != null) {
            delayedStopId++;
            boolean delayedStop = player.setDelayedStop(delayedStopId);
            if (delayedStop) {
                delayedAudioPlayers.append(delayedStopId, player);
            } else {

                player.stop();
            }
            audioPlayers.remove(channelID * 10 + mediaType);
        }

        return true;
    }

    /**
     * With keepCapturer true, the camera keeps running while the encoder is released, so no more
     * frames are encoded. surfaceReady is cleared in both cases, cancelling any deferred start.
     */
    public boolean stopVideoCapturer(boolean keepCapturer) {
        if (videoCapturer != null) {
            if (!keepCapturer) {
                videoCapturer.stopCapturer();
            }

            MCEncoder encoder = videoCapturer.encoderConfig;
            videoCapturer.encoderConfig = null;
            if (encoder != null) {
                MCEncoder.releaseEncoder(encoder);
            }
        }
        surfaceReady = false;
        return true;
    }

    /**
     * The decoder is detached from the player before it is released, so the player cannot use it
     * afterwards. Foreground channels pass true to stop, and the map entry is removed even when no
     * player existed.
     */
    public boolean stopVideoPlayer(int channelID, int mediaType) {
        DebugLog.logInt(channelID, "stopVideoPlayer channelID : ", "MediaController");
        VideoPlayer player = (VideoPlayer) videoPlayers.get(channelID * 10 + mediaType);
        if (player != null) {
            MCDecoder decoder = player.getVideoDecoder();
            player.setVideoDecoder(null);
            player.setPlayView(null);
            MCDecoder.releaseDecoder(decoder);
            player.stop(foregroundChannels.contains(channelID));
        }
        videoPlayers.remove(channelID * 10 + mediaType);
        return true;
    }

    /**
     * Same teardown order as stopVideoPlayer, always stopping with true; the registered share view
     * stays in videoShareViews for a later player.
     */
    public boolean stopVideoSharePlayer(int channelID) {
        VideoPlayer player = (VideoPlayer) videoSharePlayers.get(channelID);
        if (player != null) {
            MCDecoder decoder = player.getVideoDecoder();
            player.setVideoDecoder(null);
            MCDecoder.releaseDecoder(decoder);
            player.stop(true);
        }
        videoSharePlayers.remove(channelID);
        return true;
    }

    /**
     * Clearing videoEncoderConfig first also returns getDegree to its plain display-rotation path.
     */
    public int stopVideoSharePreview() {
        videoEncoderConfig = null;
        videoCapturer.stopCapturer();
        return 0;
    }

    public boolean useVBR() {
        return useVBR;
    }

    /**
     * Returns null until getInstance(Context) has created the controller.
     */
    public static MediaController getInstance() {
        return instance;
    }

    /**
     * Unlike the two-surface overload, this one leaves secondaryPreview as it was.
     */
    public void setPreview(SurfaceView preview) {
        this.previewView = preview;
        preview.getHolder().addCallback(previewHolderCallback);
    }

    /**
     * Starts capture with an explicit config on videoSharePreview, using the current cameraId
     * without looking at the camera names. Unlike startVideoSharePreview it neither checks the
     * surface first nor defers the start; it returns -1 only when the capturer reports failure.
     */
    public int startVideoCapturer(VideoConfig vc, boolean previewStarted) {
        DLog.log("MediaController", (new StringBuilder()).append("startVideoCapturer vc : ").append(vc).toString());

        videoEncoderConfig = vc;
        videoStarted = previewStarted;
        videoCapturer.previewMode = 0;

        boolean result = true;
        if (!videoCapturer.isCapturing()) {
            int captureWidth = vc.getWidth();
            int captureHeight = vc.getHeight();
            int displayOrientation = getDegree(videoStarted);
            float fps = vc.getFrameRate();
            videoCapturer.width = captureWidth;
            videoCapturer.height = captureHeight;
            videoCapturer.displayOrientation = displayOrientation;
            videoCapturer.fps = fps;
            result = videoCapturer.startCapturer(
                    cameraId,
                    videoSharePreview,
                    captureWidth,
                    captureHeight,
                    displayOrientation
            );
        }
        return result ? 0 : -1;
    }

    /**
     * Receives everything the controller produces: played and encoded frames, raw captured audio
     * and video, errors, and vox lock changes. Callbacks may arrive on capture, encoder or player
     * threads.
     */
    public interface MediaEventListener {
        void onMediaPlayed(int codec, int channelID, QueueElement qe);

        void onMediaEncoded(int codec, QueueElement qe);

        void onError(int errCode, String errMsg);

        void onVideoCaptured(QueueElement qe);

        void onAudioCaptured(QueueElement qe);

        void onVoxLock();

        void onVoxUnLock();
    }


}
