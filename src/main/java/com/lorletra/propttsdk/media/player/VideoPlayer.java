/*
 * Plays one video channel. play() queues encoded frames in pendingQueue, and a dedicated decode
 * thread feeds them to the MCDecoder. decodeCallback then either draws each decoded frame at once
 * on an OpenGL view or, in wait-until-render mode, parks it in decodedBuffer for render() to draw.
 * setPlayView builds the view on the main thread: a TextureView handed to hardware decoders, or a
 * GL RenderSurfaceView bound here for the others. playLock guards pendingQueue and decoderLock
 * guards the decoder during a decode; setVideoDecoder must come before setPlayView, since no view
 * is built while the decoder is null.
 */
package com.lorletra.propttsdk.media.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.DecodeListener;
import com.lorletra.propttsdk.media.codec.H264.SurfaceH264Decoder;
import com.lorletra.propttsdk.media.codec.H265.H265MediaCodecDecoder;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

import unnamed.RenderSurfaceView;
import unnamed.VideoGlRenderer;
import unnamed.VideoPlayListener;

public class VideoPlayer {

	private RenderSurfaceView glView;
	private VideoGlRenderer renderer;
	private VideoView parentPlayView;
	private VideoPlayListener delegate;
	private int channelId;
	private Context context;
	private int rotate = 0;
	private int videoWidth = 160;
	private int videoHeight = 120;
	private int displayMode;
	private boolean syncDisplay;
	private MCDecoder videoDecoder;
	/**
	 * When true, decoded frames are buffered for render() instead of being drawn from the decode
	 * thread.
	 */
	private boolean waitUntilRender = false;
	private Deque decodedBuffer = new LinkedBlockingDeque();
	private boolean started = false;

	
	
	/**
	 * Encoded frames waiting for the decode thread; the head is removed only after its decode
	 * finishes.
	 */
	private Deque pendingQueue = new ArrayDeque();
	private volatile Thread decodeThread = null;
	/**
	 * Lets the runnables posted by setPlayView call bindGlView on this player.
	 */
	private VideoPlayer self = null;
	private Object playLock = new Object();
	private Object decoderLock = new Object();

	private Runnable decodeRunnable = new Runnable() {
		@Override
		public void run() {

			try {
				// Runs while decodeThread still refers to this thread and it is not interrupted.
				// stop() clears the field and start() replaces it.
				while (decodeThread == Thread.currentThread() && !Thread.currentThread().isInterrupted()) {
					try {
					// The head is read under playLock but decoded outside it, so play() can keep
					// queueing during a decode.
					if (pendingQueue.size() > 0) {
						QueueElement frame = null;
						synchronized (playLock) {
							frame = (QueueElement)pendingQueue.getFirst();
						}
						int ret = 0;
						synchronized (decoderLock) {
							if (videoDecoder != null) {
								// A result of -10 is passed to the delegate as a video error; the
								// frame is still removed below.
								if ((ret = videoDecoder.decode(channelId, frame, decodeCallback)) == -10) {
									if (delegate != null) {
										delegate.onVideoError(channelId, ret);
									}
								}
							}
						}
						// A SurfaceH264Decoder returning -1000 leaves the frame at the head, so
						// the next pass retries it; every other result removes it.
						if (videoDecoder instanceof SurfaceH264Decoder) {
							if(ret !=-1000)
								synchronized (playLock) {
								pendingQueue.removeFirst();
							}
						} else {
							synchronized (playLock) {
								pendingQueue.removeFirst();
							}
						}
					} else {
						// Polls every 100 ms when idle; an interrupt during the sleep sets the
						// flag again so the loop ends.
						try {
							Thread.sleep(100);
						} catch (Exception ignore) {
							Thread.currentThread().interrupt();
						}
					}
					} catch (Exception e) {
						// A frame whose decode throws is discarded so it cannot block the queue
						// forever.
						DLog.log("VideoPlayer", "decode failed : " + e);
						synchronized (playLock) {
							if (pendingQueue.size() > 0) {
								pendingQueue.removeFirst();
							}
						}
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	};
	/**
	 * Without a bound GL view, renderer or decoder the frame is dropped. The renderer is
	 * reconfigured only when width, height, rotation or color format differ from what it holds,
	 * then the data is uploaded and a redraw requested.
	 */
	DecodeListener decodeCallback = new DecodeListener() {
		@Override
		public void onDecoded(int channelID, int codecId, QueueElement frame) {
			if (waitUntilRender) {
				decodedBuffer.add(frame);
			} else {
				if (glView == null)
					return;
				if (renderer == null)
					return;

				MCDecoder decoder = videoDecoder;
				if (decoder == null) {
					return;
				}

				VideoConfig vcfg = decoder.getVideoConfig();
				if (renderer.videoWidth != vcfg.getWidth() || renderer.videoHeight != vcfg.getHeight() || renderer.videoRotation != frame.rotate || renderer.colorFormat != vcfg.getColorFormat()) {
					videoWidth = vcfg.getWidth();
					videoHeight = vcfg.getHeight();
					rotate = frame.rotate;
					renderer.onVideoChanged(displayMode, rotate, videoWidth, videoHeight, vcfg.getColorFormat());
				}
				// Resumed on every frame, so a view paused by stop(true) comes back once frames
				// arrive again.
				glView.onResume();
				renderer.onFrameData(frame.bufferLen, frame.buffer);
				glView.requestRender();
			}
		}
	};

	public VideoPlayer(Context context) {
		this.context = context;
		this.self = this;
	}

	/**
	 * Marks the renderer as having no frame to draw and requests a redraw.
	 */
	public void clearRenderer() {
		if (renderer != null) {
			renderer.frameReady = false;
			if (glView != null) {
				glView.requestRender();
			}
		}
	}

	public int getChannelID() {
		return channelId;
	}

	public Deque<QueueElement> getDecodedBuffer() {
		return decodedBuffer;
	}

	public VideoView getParentPlayView() {
		return parentPlayView;
	}

	public MCDecoder getVideoDecoder() {
		return videoDecoder;
	}
	
	/**
	 * Runs on the main thread after setPlayView's post, so frames decoded before then are dropped
	 * by decodeCallback.
	 */
	private void bindGlView(RenderSurfaceView glView) {
		this.glView = glView;
		if (this.glView != null) {
			this.renderer = this.glView.getRenderer();
		}
	}

	public boolean isStarted() {
		return this.started;
	}

	public boolean isWaitUntilRender() {
		return waitUntilRender;
	}

	public boolean play(int channelID, QueueElement frame) {
		this.setChannelID(channelID);
		synchronized (this.playLock) {
			this.pendingQueue.add(frame);
			return true;
		}
	}

	/**
	 * Takes the next decoded frame from the buffer and passes it to the
	 * OpenGL renderer.
	 * @return always true
	 */
	public boolean render() {
		QueueElement frame = (QueueElement)decodedBuffer.pollFirst();
		if (frame != null) {
			if (glView != null && renderer != null) {	
				MCDecoder decoder = videoDecoder;
				if (decoder != null) {
					VideoConfig vcfg = decoder.getVideoConfig();
					if (renderer.videoWidth != vcfg.getWidth() || renderer.videoHeight != vcfg.getHeight() || renderer.videoRotation != frame.rotate || renderer.colorFormat != vcfg.getColorFormat()) {
						videoWidth = vcfg.getWidth();
						videoHeight = vcfg.getHeight();
						rotate = frame.rotate;
						renderer.onVideoChanged(displayMode, rotate, videoWidth, videoHeight, vcfg.getColorFormat());
					}

					renderer.onFrameData(frame.bufferLen, frame.buffer);
					glView.requestRender();
				}
			}			
			MCDecoder playedDecoder = videoDecoder;
			if (delegate != null && playedDecoder != null) {
				// Reported for every dequeued frame while a decoder is set, whether or not a view
				// was bound to draw it.
				delegate.onVideoPlayed(channelId, playedDecoder.codec, frame);
			}
		}
		return true;
	}

	public void setChannelID(int channelID) {
		this.channelId = channelID;
	}

	public void setDelegate(VideoPlayListener l) {
		this.delegate = l;
	}

	public void setIsWaitUntilRender(boolean waitUntilRender) {
		this.waitUntilRender = waitUntilRender;
	}

	/**
	 * A null view clears and forgets the parent on the main thread. Otherwise the parent is stored
	 * at once but the child view is built later on the main looper.
	 */
	public void setPlayView(final VideoView playView) {
		DLog.log("VideoPlayer","setPlayView playView : "+playView+ " videoDecoder : "+videoDecoder);
		if (playView == null) {
			(new Handler(Looper.getMainLooper())).post(new Runnable() {
				public void run() {
					if (parentPlayView != null) {
						parentPlayView.removeAllViews();
					}
					parentPlayView = null;
				}
			});

		} else {
			parentPlayView = playView;
			MCDecoder decoder = this.videoDecoder;
			if (decoder != null) {
				// These decoders draw into a TextureView themselves; the posted code reads the
				// videoDecoder field when it runs, not the decoder checked here.
				if ((decoder instanceof SurfaceH264Decoder) || (decoder instanceof H265MediaCodecDecoder)) {
					(new Handler(Looper.getMainLooper())).post(new Runnable() {
						public void run() {
							playView.removeAllViews();

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT
							);

							TextureView textureView = new TextureView(context);
							textureView.setLayoutParams(params);
							playView.addView(textureView);
							videoDecoder.setPlayView(textureView);
						}
					});
				} else {
					(new Handler(Looper.getMainLooper())).post(new Runnable() {
						public void run() {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							RenderSurfaceView view = new RenderSurfaceView(context);
							// GLES 2 with render-when-dirty mode, so the view redraws only on
							// requestRender from decodeCallback, render or clearRenderer.
							view.setEGLContextClientVersion(2);
							VideoGlRenderer renderer = new VideoGlRenderer();

							view.renderer = renderer;
							view.setRenderer(renderer);
							view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
							view.setLayoutParams(lp);
							playView.removeAllViews();
							playView.addView(view);
							self.bindGlView(view);
						}
					});
				}
			}
		}
	}

	/**
	 * Takes decoderLock, so the swap waits for any decode in progress to finish.
	 */
	public void setVideoDecoder(MCDecoder decoder) {
		synchronized (this.decoderLock) {
			this.videoDecoder = decoder;
		}
	}

	/**
	 * With syncDisplay and a bound view, cycles the GL view and resizes the renderer with its
	 * current color format. A previous decode thread is interrupted and given up to 100 ms to exit
	 * before a new one starts.
	 */
	public boolean start(int displayMode, int videoWidth, int videoHeight, int rotate, boolean syncDisplay) {
		started = true;
		this.displayMode = displayMode;
		this.syncDisplay = syncDisplay;
		if (glView != null) {
			this.renderer = glView.getRenderer();
			if (syncDisplay) {
				glView.onPause();
				glView.onResume();
				renderer.onVideoChanged(displayMode, rotate, videoWidth, videoHeight, renderer.colorFormat);
			}
		}
		if (decodeThread != null) {
			decodeThread.interrupt();
			try {
				decodeThread.join(100);
			} catch (Exception e) {

			}
		}
		decodeThread = new Thread(decodeRunnable, "VideoPlayer Decode Thread");
		decodeThread.start();
		return true;
	}

	/**
	 * Reuses the stored display settings; size and rotation are the last seen from decoded frames,
	 * or 160x120 and 0 by default.
	 */
	public boolean start() {
		return start(displayMode, videoWidth, videoHeight, rotate, syncDisplay);
	}

	public boolean start(int displayMode, boolean syncDisplay) {
		return start(displayMode, videoWidth, videoHeight, rotate, syncDisplay);
	}

	/**
	 * Discards decoded, undrawn frames; with releaseController the GL view is paused and blanked.
	 * Clearing decodeThread ends the loop even if the interrupt is missed, while pendingQueue
	 * keeps its frames for the next start().
	 */
	public boolean stop(boolean releaseController) {
		decodedBuffer.clear();
		if (releaseController) {
			if (glView != null) {
				glView.onPause();
				clearRenderer();
			}
		}
		if (decodeThread != null) {
			decodeThread.interrupt();
			try {
				decodeThread.join(100);
			} catch (Exception e) {

			}
		}
		decodeThread = null;
		started = false;
		return true;
	}
}
