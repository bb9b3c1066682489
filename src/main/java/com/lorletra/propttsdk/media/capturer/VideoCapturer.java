/*
 * Captures video frames and passes each one to a delegate as a QueueElement. Frames come either
 * from an Android camera through the deprecated Camera API or, once an IVideoShareManager is set,
 * from that manager's callbacks. One shared instance is obtained through getInstance. start opens
 * the camera, picks a preview fps range and size, and can switch the preview format for the H.264
 * encoder, then starts a preview callback that throttles frames and builds 90 kHz timestamps. stop
 * releases the camera and clears the shared instance, so the restart paths put it back before
 * starting again. The chosen capture size and preview format are shared with the encoder config.
 */
package com.lorletra.propttsdk.media.capturer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.view.SurfaceView;

import com.lorletra.propttsdk.api.IVideoShareManager;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.events.IVideoShareManagerEvent;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.utils.DLog;

import java.util.List;

import unnamed.LogHelper;

@SuppressWarnings("deprecation")
public class VideoCapturer implements IVideoShareManagerEvent {
	/**
	 * Camera names used as the string identifiers accepted by changeCamera and returned by
	 * getCameraList.
	 */
	public static final String CAMERA_FACING_FRONT = "CAMERA_FACING_FRONT";
	public static final String CAMERA_FACING_BACK = "CAMERA_FACING_BACK";

	/**
	 * ORIGINAL mode fails start unless the requested size is a supported preview size, while
	 * QUALITY mode falls back to the closest supported width.
	 */
	public static final int CAMERA_PREVIEW_MODE_ORIGINAL = 0;
	public static final int CAMERA_PREVIEW_MODE_QUALITY = 1;
	
	static final String TAG = "VideoCapturer";
	
	/**
	 * Shared instance; stop sets it back to null.
	 */
	private static VideoCapturer instance = null;

	private Context context = null;
	Camera camera = null;
	/**
	 * The width, height, degree and fps fields are defaults used by the two-argument start, and
	 * the six-argument start overwrites them.
	 */
	int width = 160;
	int height = 120;
	int degree = 90;
	float fps = 5;
	/**
	 * Frame timestamp in videoSampleRate units (90000 per second), added to for each delivered
	 * frame.
	 */
	long timeStamp = 0;
	long startCaptureCount = 0;
	long startCapturedTime = 0;
	/**
	 * A value of zero marks the first frame after a start, whose timestamp restarts at 0.
	 */
	long lastCapturedTime = 0;
	int videoSampleRate = 90000;
	
	/**
	 * Set only on the camera path; isRunning() reports the external manager's flag instead when
	 * one is set.
	 */
	boolean isRunning = false; 
	
	
	private int currentCameraID = 0;
	/**
	 * Filled by Camera.getCameraInfo in startCapturer; the preview callback reads its facing
	 * value.
	 */
	private CameraInfo info = new CameraInfo();
	VideoCaptureDelegate delegate = null;
	/**
	 * The preview size actually applied, which may differ from the requested width and height, and
	 * which is reported with every frame.
	 */
	private int captureWidth = 0;
	private int captureHeight = 0;
	private SurfaceView preview = null;
	private int previewMode = CAMERA_PREVIEW_MODE_QUALITY;
	/**
	 * Stays 0 until changePreviewFormatIfCodecColorIsNotSupportNV21 runs; it is copied into the
	 * encoder's video config.
	 */
	private int previewFormat = 0;
	private MCEncoder videoEncoder  = null;
	private IVideoShareManager externalVideoShareManager = null;
	private boolean isExternalVedoShareManagerStarted = false; 
	
	private VideoCapturer(Context context) {
		this.context = context;
	}
	
	/**
	 * Not synchronized; the context from the first call is kept until stop clears the instance.
	 */
	public static VideoCapturer getInstance(Context context) {
		if(instance == null) {
			instance = new VideoCapturer(context);
		}
		
		return instance;
	}
	
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Example: at fps 5 the minimum gap is 1000/5 - 10 = 190 ms, so a frame 150 ms after
			// the last delivered one is dropped; the 10 ms margin accepts frames that arrive
			// slightly early, and fps 0 drops every frame.
			long time = System.currentTimeMillis();
			
			// Drop frames that arrive faster than the target fps
			if(fps == 0 || (time - lastCapturedTime) < ((1000f/fps)-10)) {
				return;
			} 
			
			startCaptureCount++;
			if(lastCapturedTime == 0) {
				timeStamp = 0;
			} else {
				// videoSampleRate/1000 is integer division giving 90, so a 200 ms gap adds 18000
				// ticks.
				timeStamp = timeStamp + ((time - lastCapturedTime)*(videoSampleRate/1000));
			}
			
			int [] size = {getCaptureWidth(VideoCapturer.this), getCaptureHeight(VideoCapturer.this)};
			QueueElement queueElement = new QueueElement(data, data.length, 1, timeStamp, size, 0);
		
			// isFront is set false only for a back-facing camera.
			if(getCameraInfo(VideoCapturer.this).facing == CameraInfo.CAMERA_FACING_BACK) {
				queueElement.isFront = false;
			}
			
			if(delegate != null) {
				delegate.onVideoCapturedData(queueElement);
			}
			// Only delivered frames update this, so the throttle measures from the last frame sent
			// to the delegate.
			lastCapturedTime = time; 
		}
	};
	
	/**
	 * Returns 0 when not running, when the named camera is already active, or when the restart
	 * works; it returns -1 when the requested camera fails, even if the fallback camera then
	 * starts. The degree is stored in every case.
	 */
	public int changeCamera(String cameraName, int degree) {
		boolean result = true;
		this.degree = degree;
		if(isRunning == true) {
			int cameraCount = 0;
	        int cameraFrontId = 0;
	        int cameraBackId = 0;
			int newCameraId = -1;
	        cameraCount = Camera.getNumberOfCameras();
	        // When several cameras share a facing, the last id wins, and any camera that is not
	        // front-facing counts as back.
	        for (int facing = 0; facing < cameraCount; facing++) {
	        	CameraInfo info = new CameraInfo();
	        	Camera.getCameraInfo(facing, info);
	        	if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
	        		cameraFrontId = facing;
	        	} else {
	        		cameraBackId = facing;
	        	}
	        }
			
			// An unrecognised name leaves newCameraId at -1, and the check below is false, so
			// nothing restarts.
			if(cameraName.equals(CAMERA_FACING_FRONT)) {
				newCameraId = cameraFrontId;
			} else if(cameraName.equals(CAMERA_FACING_BACK)) {
				newCameraId = cameraBackId;
			}
			
			if((cameraName.equals(CAMERA_FACING_FRONT) && currentCameraID != cameraFrontId) || (cameraName.equals(CAMERA_FACING_BACK) && currentCameraID != cameraBackId)) {
				// 카메라 변경
				result = false;
				// stop sets the shared instance to null, so the next line restores it and
				// getInstance keeps returning this object.
				stop(false);
				instance = this;
				result = start(newCameraId, preview);
				if(result == false) {
					if(newCameraId == cameraFrontId) {
						newCameraId = cameraBackId;
					} else {
						newCameraId = cameraFrontId;
					}
					
					// The fallback does not change the reported result
					start(newCameraId, preview);
				}

			}
		}
		
		if(result == true) {
			return 0;
		} else {
			return -1;
		}

	}
	
	/**
	 * Restarts the current camera so the new display orientation takes effect; it returns -1 only
	 * if that restart fails.
	 */
	public int changeOrientation(int degree) {
		boolean result = true;
		this.degree = degree;
		if(isRunning == true) {
			result = false;
			stop(false);
			instance = this;
			result = start(currentCameraID, preview);
		} 
		if(result == true) {
			return 0;
		} else {
			return -1;
		}
	}
	
	/**
	 * Negative levels are ignored, a level above getMaxZoom leaves zoom unchanged but still writes
	 * the parameters back, and the result is always 0.
	 */
	public int setCameraZoom(int level) {
		LogHelper.logPrefixedInt(level, "setCameraZoom level : ", TAG);
		if(camera != null && level >= 0) {
			Camera.Parameters parameters = camera.getParameters();
			if(level <= parameters.getMaxZoom()) {
				parameters.setZoom(level);
			}
			camera.setParameters(parameters);
		}
		return 0;
	}
	
	/**
	 * "On" uses torch mode; when the wanted mode is not listed, the parameters are written back
	 * unchanged.
	 */
	public int setCameraFlash(boolean isOn) {
		DLog.log(TAG, "setCameraFlash isOn : " + isOn);
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			if(camera != null) {
				if(isOn) {
					Camera.Parameters p = camera.getParameters();
					if(p.getSupportedFlashModes() != null && p.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					}
					camera.setParameters(p);
				} else {
					Camera.Parameters p = camera.getParameters();
					if(p.getSupportedFlashModes() != null && p.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					camera.setParameters(p);
				}
			}
		}
		return 0;
	}

	public int getPreviewMode() {
		return previewMode;
	}

	public void setPreviewMode(int previewMode) {
		this.previewMode = previewMode;
	}

	/**
	 * Copies the current format now; startCapturer copies it again after the format is chosen.
	 */
	public void setVideoEncoder(MCEncoder videoEncoder) {
		this.videoEncoder = videoEncoder;
		
		if(this.videoEncoder != null) {
			this.videoEncoder.getVideoConfig().setPreviewFormat(previewFormat);
		}
		

	}

	public MCEncoder getVideoEncoder() {
		return videoEncoder;
	}
	
	/**
	 * Returns false only in ORIGINAL mode when the requested size is unsupported; Camera.open is
	 * not wrapped, so its exceptions propagate.
	 */
	private boolean startCapturer(int cameraId , SurfaceView preview, int width, int height, int degree, float fps) {
		DLog.log(TAG, "startCapturer cameraId : " + cameraId + " width : " + width + " height : " + height + " externalVideoShareManager : " + externalVideoShareManager);
		
		startCapturedTime = System.currentTimeMillis();
		startCaptureCount = 0;
		// External path: no camera is opened, the capture size is the requested size, and frames
		// arrive through onReadVSMVideo.
		if(externalVideoShareManager != null) {
			captureWidth = width;
			captureHeight = height;
			
			if(videoEncoder != null) {
				videoEncoder.getVideoConfig().setPreviewFormat(previewFormat);
			}
			isExternalVedoShareManagerStarted = true;

			LogHelper.logAppendedBoolean(new StringBuilder("VideoCapturer startCapturer isExternalVedoShareManagerStarted="), isExternalVedoShareManagerStarted, TAG);
			
			lastCapturedTime = 0;			
			DLog.log(TAG, "startCapturer  externalVideoShareManager.start()");

			externalVideoShareManager.startVSM();
		} else {
			this.preview = preview;
			try {
				// If the id is rejected, the facing constants are used as ids and the other one is
				// tried.
				Camera.getCameraInfo(cameraId, info);
			} catch(Exception e) {
				if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
				} else {
					cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
				}
				try {
					Camera.getCameraInfo(cameraId, info);
				} catch (Exception e1) {
				}
			}
			
			Camera.Parameters param = null;
			camera = Camera.open(cameraId);
			param = camera.getParameters();
			List<String> d = param.getSupportedFocusModes();

			// If there is a auto focus function.
			if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) && param.getMaxNumFocusAreas() > 0) {
				param.setFocusAreas(null);
			}
			
			if(d.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				DLog.log(TAG, "changeCamera FOCUS_MODE_CONTINUOUS_VIDEO");
				param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}


			// Large starting value that holds the smallest distance sum found so far for a
			// non-fixed range.
			int cameraFps = 1000000;
			int [] setFps = null;
			
			int [] fixedMatch = null;
			int [] fixedMatch2x = null;
			int [] fixedMatch3x = null;
			
			List<int []> fpsCandidate = param.getSupportedPreviewFpsRange();
			int fpsSize = fpsCandidate.size();
			for(int i=0 ; i< fpsSize; i++) {
				int [] value = fpsCandidate.get(i);
				LogHelper.logAppendedInt(new StringBuilder("changeCamera : candidate Fps = ").append(value[0]).append(":"), value[1], TAG);
				
				// If there are any fixed rate fps
				// Set the fixed rate fps first.
				if(value[0] == 1000 * fps && value[1] == 1000 * fps) {
					fixedMatch = value;
				} else if(value[0] == 2 * 1000 * fps && value[1] == 2 * 1000 * fps) {
					fixedMatch2x = value;
				} else if(value[0] == 1000 * fps * 3 && value[1] == 1000 * fps * 3) {
					fixedMatch3x = value;
				} 
				// Find out the fps closest to target fps.
				else {
					int a1 = Math.abs((int) (1000 * fps) - value[0]);
					int a2 = Math.abs((int) (1000 * fps) - value[1]);
					int s = a1+a2;

					if(s < cameraFps) {
						setFps = value;
						cameraFps = s;
					}
				}
			}
			
			if (fixedMatch != null) {
				setFps = fixedMatch;
			} else if (fixedMatch2x != null) {
				setFps = fixedMatch2x;
			} else if (fixedMatch3x != null) {
				setFps = fixedMatch3x;
			}

			LogHelper.logAppendedInt(new StringBuilder("setPreviewFpsRange minFps : ").append(setFps[0]).append(" maxFps :"), setFps[1], TAG);
			param.setPreviewFpsRange(setFps[0], setFps[1]);
			
			int[] size = new int[2];
			
			// With a 90 or 270 degree rotation, a taller request is swapped to landscape, so
			// 480x640 at 90 degrees looks for 640x480.
			if((degree == 90 || degree == 270) && height > width) {
				size[0] = height;
				size[1] = width;
			} else {
				size[0] = width;
				size[1] = height;
			}
			
			List<Camera.Size> s = param.getSupportedPreviewSizes();
			int diff = 100000;
			int newWidth = 0;
			int newHeight = 0;
			// Requested width and height are offered without rotation
			boolean isSupportedSize = false;
			// Oriented size is offered
			boolean isMatch = false;
			
			// isSupportedSize checks the unrotated request and isMatch checks the oriented one.
			// Otherwise the size with the smallest width difference is kept, and on ties the first
			// such size wins.
			for(Camera.Size z : s) {
				LogHelper.logAppendedInt(new StringBuilder().append(z.width).append(":"), z.height, TAG);
				if(z.width == width && z.height == height) {
					isSupportedSize = true;
				}
				if(z.width == size[0] && z.height == size[1]) {
					isMatch = true;
					break;
				}
				
				if(diff > Math.abs(size[0] - z.width)) {
					diff = Math.abs(size[0] - z.width);
					newWidth = z.width;
					newHeight = z.height;
				}
			}
			
			// Camera preview mode which has to match the exact size as a capture size.
			// Original preview mode
			if(previewMode == CAMERA_PREVIEW_MODE_ORIGINAL && isSupportedSize != true) {
				DLog.log("Camera Preview does not support width : " + width + " height : " + height);
				camera.release();
				camera = null;
				if(delegate != null) {
					delegate.onVideoCapturerError(20000, "Camera Preview does not support width : " + width + " height : " + height);
				}
				return false;
			}
			else {
				isRunning = true;
				lastCapturedTime = 0; 
				currentCameraID = cameraId;
				
				// Without an exact oriented match, the closest-width size is used.
				if(isMatch != true) {
					size[0] = newWidth;
					size[1] = newHeight;
				}

				param.setPreviewSize(size[0], size[1]);
				// Remember the capture size.
				LogHelper.logAppendedInt(new StringBuilder("size[0] : ").append(size[0]).append(" size[1] : "), size[1], TAG);
				captureWidth = size[0];
				captureHeight = size[1];

				// If color format of Codec is not supported with NV21, use a supported format.
				if(previewMode == CAMERA_PREVIEW_MODE_ORIGINAL) {
					changePreviewFormatIfCodecColorIsNotSupportNV21(param);
				}
				DLog.log(TAG, "startCapturer previewFormat : " + previewFormat +  " videoEncoder : " + videoEncoder + " previewMode : " + previewMode + " param : " + param);
			
				if(videoEncoder != null) {
					videoEncoder.getVideoConfig().setPreviewFormat(previewFormat);
				}
				
				// Parameters are applied before the display and the preview start.
				camera.setParameters(param);
				camera.setDisplayOrientation(degree);
				try {
					camera.setPreviewDisplay(preview.getHolder());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The callback is attached before startPreview so the first frames reach the
				// throttle.
				camera.setPreviewCallback(previewCallback);
				camera.startPreview();

				return true;
			}
		}
		// Reached only by the external-manager path.
		return true;
	}
	
	/**
	 * If Potential color format of codec is not seupproted with NV21, it changes the preview format
	 * with a supported format.
	 */
	private void changePreviewFormatIfCodecColorIsNotSupportNV21(Camera.Parameters param) {
		// Starts from the camera's current format; if no AVC encoder can be created, the exception
		// is caught and this format is kept.
		previewFormat = param.getPreviewFormat();
		if (externalVideoShareManager == null) {
			try {
				//videoCodec 없으면 exception 발생
				MediaCodec videoCodc = MediaCodec.createEncoderByType("video/avc");
				boolean isColorFormatSupportedWithNV21 = false;
				
				CodecCapabilities codecCapabilities = videoCodc.getCodecInfo().getCapabilitiesForType(
						"video/avc");
				// The codec is only needed to read its capabilities, so it is released at once.
				videoCodc.release();
				                    	
				for (int i = 0; i < codecCapabilities.colorFormats.length; i++) {
					// NV21 is a semi-planar YUV 4:2:0 layout, so a semi-planar encoder keeps the
					// camera format.
					if (codecCapabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
						isColorFormatSupportedWithNV21 = true;
	                  break;
	            	}
	       		}
				if (!isColorFormatSupportedWithNV21) {
					// If the encoder lists planar input but not semi-planar, YV12 is chosen when
					// the camera offers it.
					for (int i = 0; i < codecCapabilities.colorFormats.length; i++) {
						if (codecCapabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
							List<Integer> previewForamts =  param.getSupportedPreviewFormats();
							for(int k=0; k<previewForamts.size(); k++) {
								int format = previewForamts.get(k);
								DLog.log("VideoCapturer", "previewForamts : " + format);
								
								if(format == ImageFormat.YV12) {
									previewFormat = format;
									param.setPreviewFormat(previewFormat);
									break;
								}
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		DLog.log("changePreviewFormatIfCodecColorIsNotSupportNV21 result previewFormat : "+previewFormat);
	}
	
	/**
	 * Reuses the stored width, height, degree and fps: the defaults or the last values from the
	 * six-argument start.
	 */
	public boolean start(int cameraId , SurfaceView preview) {

		boolean ret = startCapturer(cameraId, preview, width, height, degree, fps);
		
		return ret;
	}
	
	/**
	 * Stores the values so later restarts by changeCamera and changeOrientation reuse them.
	 */
	public boolean start(int cameraId , SurfaceView preview, int width, int height, int degree, float fps) {
		this.width = width;
		this.height = height;
		this.degree = degree;
		this.fps = fps;
		boolean ret = startCapturer(cameraId, preview, width, height, degree, fps);
		
		return ret;
	}
	
	/**
	 * On the camera path, errors while releasing still set camera to null. Clearing instance means
	 * getInstance builds a new object unless the caller reassigns it, as the restart methods do.
	 */
	public synchronized void stop(boolean isResetEncoder) {
		if(externalVideoShareManager != null) {
			externalVideoShareManager.stopVSM();
			isExternalVedoShareManagerStarted = false;
		} else {
			if(camera != null) {
				try {
					camera.stopPreview();
					camera.setPreviewCallback(null);
					camera.release();
					camera = null;
				} catch (Exception e) {
					camera = null;
					e.printStackTrace();
				}
			}

		}
		instance = null;
		isRunning = false;
	}
	
	/**
	 * Callbacks through which captured frames, encoded frames and errors reach the owner.
	 */
	public interface VideoCaptureDelegate {
		public void onVideoCapturerError(int errorCode, String errorMessage);
		public void onCameraResolutionChanged(int width, int height);
		public void onVideoCapturedData(QueueElement item);
		public void onVideoEncodedData(int streamType, QueueElement item);
	}

	public void setDelegate(VideoCaptureDelegate delegate) {
		this.delegate = delegate;
	}
	

	/**
	 * Static accessors that read the fields of the given instance; the preview callback uses them.
	 */
	public static int getCaptureWidth(VideoCapturer videoCapturer) {
		return videoCapturer.captureWidth;
	}

	public static int getCaptureHeight(VideoCapturer videoCapturer) {
		return videoCapturer.captureHeight;
	}

	public static CameraInfo getCameraInfo(VideoCapturer videoCapturer) {
		return videoCapturer.info;
	}

	/**
	 * Registers this object as the manager's event handler so its onReadVSM callbacks arrive here.
	 */
	public void setVideoShareManager(
			IVideoShareManager videoShareManager) {
		externalVideoShareManager = videoShareManager;
		if(externalVideoShareManager != null) {
			externalVideoShareManager.setVSMEventHandler(this);
		}
	}
	
	public IVideoShareManager getVideoShareManager() {
		return externalVideoShareManager;
	}

	/**
	 * Lists names in camera-id order, for example "CAMERA_FACING_BACK,CAMERA_FACING_FRONT" when id
	 * 0 is back and id 1 is front, and returns an empty string when there are no cameras.
	 */
	public String getCameraList() {
		StringBuffer cameralist = new StringBuffer();

		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				if(cameralist.length() > 0) {
					cameralist.append(",");
				}
				cameralist.append(CAMERA_FACING_FRONT);
			} else {
				if(cameralist.length() > 0) {
					cameralist.append(",");
				}
				cameralist.append(CAMERA_FACING_BACK);
			}

		}
		return cameralist.toString();
	}
	
	public boolean isRunning() {
		if(externalVideoShareManager != null) {
			return isExternalVedoShareManagerStarted;
		}
		return isRunning;
	}

	public int getPreviewFormat() {
		return previewFormat;
	}

	/**
	 * External frames are passed on without throttling, tagged with the current capture size and
	 * the source's own timestamp.
	 */
	@Override
	public int onReadVSMVideo(IVideoShareManager vsm, byte[] data, int size,
			long timestamp) {
		int[] captureSize = new int[2];
		captureSize[0] = captureWidth;
		captureSize[1] = captureHeight;
		
		QueueElement queueElement = new QueueElement(data, size, 1, timestamp, captureSize, 0);
		if(delegate != null) {
			delegate.onVideoCapturedData(queueElement);
		}
		lastCapturedTime = timestamp;
		
		return 0;
	}

	@Override
	public int onReadVSMAudio(IVideoShareManager vsm, byte[] data, int size,
			long timestamp) {
		return 0;
	}

	@Override
	public int onVSMError(IVideoShareManager vsm, int errorCode) {
		return 0;
	}

	/**
	 * Encoded frames carry the stream type narrowed to a byte instead of a size and go to
	 * onVideoEncodedData.
	 */
	@Override
	public int onReadEncodedVSMVideo(IVideoShareManager vsm, int streamId,
			byte[] data, int size, long timestamp, int streamType) {

		QueueElement queueElement = new QueueElement(data, size, 1, timestamp, (byte) streamType, 0);
		if(delegate != null) {
			delegate.onVideoEncodedData(streamId, queueElement);
		}
		lastCapturedTime = timestamp; 
		return 0;
	}

}
