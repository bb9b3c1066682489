/*
 * Decodes incoming audio frames, post-processes them and holds the resulting PCM frames in a queue
 * for the shared AudioRenderer. play() sends frames to the MCDecoder or substitutes silence.
 * decodeCallback denoises, filters, amplifies and enqueues each frame, then wakes threads waiting
 * on the renderer's monitor. getFirstQueue and removeFirstQueue hand the frames out. A dropCount
 * figure rises on each underrun and falls on timestamp gaps, and in synced play getFirstQueue
 * discards queued frames at a rate tied to it. start() registers the player with the renderer and
 * stop() unregisters it and empties the queue.
 */
package com.lorletra.propttsdk.media.player;

import android.content.Context;
import android.media.AudioFormat;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.media.codec.DecodeListener;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.dsp.AudioTransform;
import com.lorletra.propttsdk.media.dsp.Denoiser;
import com.lorletra.propttsdk.media.dsp.LowPassFilter;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import unnamed.AudioRenderer;

public class AudioPlayer {
	public static final int ERROR_PLAYER_INIT_FAIL = -1;
	private OnAudioPlayDelegate delegate;
	private AudioRenderer renderer;
	private int sampleRate = 16000;
	private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
	private int encodingPcmBitConfig = AudioFormat.ENCODING_PCM_16BIT;
	private int channelId;
	private Context context = null;
	private MCDecoder audioDecoder = null;
	/**
	 * Decoded PCM frames in arrival order; the producer and the readers lock on this deque itself.
	 */
	private Deque decodedQueue = new ArrayDeque();
	/**
	 * True from start() until the queue first holds ten frames; while true, getFirstQueue applies
	 * no dropping and counts no underruns.
	 */
	private boolean buffering = true;
	private boolean paused = false;
	private boolean mute = false;
	private float playAmp = 1.0f;
	private float playChannelAmp = 1.0f;
	/**
	 * Queue length at which, after initial buffering, each newly decoded frame wakes the renderer;
	 * set through setBufferingTime.
	 */
	private int bufferSize = 10;

	private Denoiser denoiser = null;
	private LowPassFilter lowPassFilter = null;

	
	public AudioPlayer(Context context) {
		
		this.context = context;
		this.renderer = AudioRenderer.getInstance(context);
	}

	public MCDecoder getAudioDecoder() {
		return audioDecoder;
	}

	public int getChannelConfig() {
		return channelConfig;
	}

	public int getChannelID() {
		return channelId;
	}

	public Deque<QueueElement> getDecodedQueue() {
		return decodedQueue;
	}

	public OnAudioPlayDelegate getDelegate() {
		return delegate;
	}

	public int getEncodingPcmBitConfig() {
		return encodingPcmBitConfig;
	}

	/**
	 * Returns the head without removing it, or null when nothing is queued. After buffering, with
	 * synced play and more than three frames queued, a positive dropCount discards the head on
	 * every call above 150, every second call above 100 and every third call otherwise, each
	 * discard lowering dropCount by one. Example: dropCount 120, size 5, skipCount going from 6 to
	 * 7 returns the head untouched; the next call (8) discards one frame and leaves 119.
	 */
	public QueueElement getFirstQueue() {
		if (this.decodedQueue != null) {
			if (!this.buffering) {
				synchronized (this.decodedQueue) {
					if (this.delayedStopPending) {
						if (this.decodedQueue.size() >= 1) {
							return (QueueElement)this.decodedQueue.getFirst();
						} else {
							if (this.delayedStopPending) {
								// The delayed-stop event fires on a new thread, so the delegate
								// runs outside this queue lock, after a 10 ms sleep, and only once
								// because the flag is cleared.
								this.playerThread = new  Thread(this.delayedStopRunnable,"AudioPlayerEventThread");
								this.playerThread.start();
								this.delayedStopPending = false;
							}
							// An empty read while a stop is pending also counts as an underrun.
							this.dropCount = this.dropCount + 1;
							return null;
						}
					} else if (this.syncedPlay) {
						int size = this.decodedQueue.size();

						// Drop queued frames faster the further playback has fallen behind
						if (this.dropCount > 150 && size > 3) {
							this.dropCount = this.dropCount - 1;
							if (this.dropCount < 0) this.dropCount = 0;

							this.decodedQueue.removeFirst();
							return (QueueElement)this.decodedQueue.getFirst();
						} else if (this.dropCount > 100 && size > 3) {
							this.skipCount ++;

							if (this.skipCount % 2 == 0) {
								this.dropCount = this.dropCount - 1;
								if (this.dropCount < 0) this.dropCount = 0;

								this.decodedQueue.removeFirst();
								return (QueueElement)this.decodedQueue.getFirst();
							} else {
								return (QueueElement)this.decodedQueue.getFirst();
							}
						} else if (this.dropCount > 0 && size > 3) {
							this.skipCount ++;

							if (this.skipCount % 3 == 0) {
								this.dropCount = this.dropCount - 1;
								if (this.dropCount < 0) this.dropCount = 0;

								this.decodedQueue.removeFirst();
								return (QueueElement)this.decodedQueue.getFirst();
							} else {
								return (QueueElement)this.decodedQueue.getFirst();
							}
						} else {
							if (this.decodedQueue.size() > 0)
								return (QueueElement)this.decodedQueue.getFirst();
						}
					} else {
						if (this.decodedQueue.size() > 0)
							return (QueueElement)this.decodedQueue.getFirst();
					}
				}
			} else {
				synchronized (this.decodedQueue) {
					if (this.decodedQueue.size() > 0)
						return (QueueElement)this.decodedQueue.getFirst();
				}
			}
		}
		// Reached when the queue is empty or null; a pending stop fires here too, and an underrun
		// is counted unless still buffering.
		if (this.delayedStopPending) {
			this.playerThread = new  Thread(this.delayedStopRunnable,"AudioPlayerEventThread");
			this.playerThread.start();
			this.delayedStopPending = false;
		}
		if (!this.buffering) this.dropCount = this.dropCount + 1;
		return null;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public boolean isMute() {
		return mute;
	}
	
	public boolean isPause() {
		return paused;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/**
	 * Frame size follows the decoder's sample rate (640 at 16000, 960 at 24000, 1920 at 48000,
	 * else 320) and serves as the timestamp step per frame and the silence buffer length.
	 */
	public int play(int channelID, QueueElement frame) {
		this.setChannelID(channelID);
		int frameSize;
		if (this.audioDecoder.getAudioConfig().getSampleRate() == 16000) {
			frameSize = 640;
		} else if (this.audioDecoder.getAudioConfig().getSampleRate() == 24000) {
			frameSize = 960;
		} else if (this.audioDecoder.getAudioConfig().getSampleRate() == 48000) {
			frameSize = 1920;
		} else {
			frameSize = 320;
		}
		
		// Count frames missing between consecutive timestamps
		if (this.lastTimeStamp > 0 && this.lastTimeStamp < frame.timeStamp) {
			// Example at 16000: last 1000, new 2920 gives gap 3, so dropCount falls by 2.
			long gap = (frame.timeStamp - this.lastTimeStamp) / frameSize;
			if (gap > 1) this.dropCount = (int)(this.dropCount - (gap - 1));
		}
		this.lastTimeStamp = frame.timeStamp;
		// While a delayed stop is pending, new frames are neither decoded nor queued, so the queue
		// can drain.
		if (!this.delayedStopPending) {
			MCDecoder mcDecoder = this.audioDecoder;
			if (mcDecoder != null) {
				// Empty frame: play silence
				if (frame.buffer[0] == 0 && frame.buffer[1] == 0) {
					frame.bufferLen = frameSize;
					byte[] pcmBuf = new byte[frameSize];
					Arrays.fill(pcmBuf, (byte)0);
					frame.buffer = pcmBuf;
					this.decodeCallback.onDecoded(channelID, (this.audioDecoder.codec !=20) ? 17 : 20, frame);
				} else {
					mcDecoder.decode(channelID, frame, this.decodeCallback);
				}
			}				
		}
		return 0;
	}

	// close all the resources, let audioplayer recycled
	public int release() {
		this.stop();
		return 0;
	}

	public QueueElement removeFirstQueue() {
		synchronized (this.decodedQueue) {
			if (this.decodedQueue == null)
				return null;

			return (QueueElement)this.decodedQueue.removeFirst();
		}
	}

	public void setAudioDecoder(MCDecoder audioDecoder) {
		this.audioDecoder = audioDecoder;
	}

	/**
	 * Divides by 20 with a floor of 1: 200 gives 10, 15 gives 0 and then 1.
	 */
	public void setBufferingTime(int bufferingTime) {
		this.bufferSize = (bufferingTime / 20);
		if (this.bufferSize < 1) this.bufferSize = 1;
	}

	public void setChannelID(int channelID) {
		this.channelId = channelID;
	}

	private boolean delayedStopPending = false;
	private int delayedStopTime = 0;
	private boolean syncedPlay = false;
	private int dropCount = 0;
	private int skipCount = 0;

	/**
	 * Reports the stored delay to the delegate; any exception, including one from a null delegate,
	 * is swallowed.
	 */
	private Runnable delayedStopRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				Thread.sleep(10L);
				AudioPlayer.this.delegate.onAudioDelayedStop(AudioPlayer.this.delayedStopTime);
			}
			catch (Exception localException)
			{
			}
		}
	};
	private Thread playerThread;
	private long lastTimeStamp = 0;

	/**
	 * Arms the stop only when frames are queued; the event then fires once getFirstQueue finds the
	 * queue empty.
	 */
	public boolean setDelayedStop(int delay) {
		synchronized (this.decodedQueue) {
			if (this.decodedQueue.size() <= 0) return false;
			this.delayedStopPending = true;
			this.delayedStopTime = delay;

			return true;
		}
	}

	public void setDelegate(OnAudioPlayDelegate delegate) {
		this.delegate = delegate;
	}

	public void setMute(boolean muteFlag) {
		mute = muteFlag;
	}

	/**
	 * Maps a percentage to a multiplier: 50 gives 1.5, -50 gives 0.5, 0 gives 1.0.
	 */
	public void setPlayAmp(int value) {
		this.playAmp = ((1.0f + (value / 100.0f)));
	}

	public void setPlayChannelAmp(int value) {
		this.playChannelAmp = ((1.0f + (value / 100.0f)));
	}

	public void setSyncedPlay(boolean syncedPlay) {
		this.syncedPlay = syncedPlay;
	}

	/**
	 * Has no effect until the renderer holds an audioTrack.
	 */
	public void setVolume(float value) {
		if (this.renderer.audioTrack != null) {
			this.renderer.audioTrack.setVolume(value);
		}
	}

	/**
	 * Denoiser and low-pass filter take the decoder's sample rate, not the argument, so
	 * audioDecoder must be set when either is enabled. A channel of 1 selects mono, any other
	 * stereo; a bitrate other than 8 or 16 keeps the previous encoding.
	 */
	public void start(int sampleRate, int channel, int bitrate) {
		if (MediaController.getInstance().getOutputDenoiserEnabled()) {
			this.denoiser = new Denoiser();
			this.denoiser.init();
			this.denoiser.setParameter(this.audioDecoder.getAudioConfig().getSampleRate());
		}

		if (MediaController.getInstance().getOutputLPFEnabled()) {
			this.lowPassFilter = new LowPassFilter();
			this.lowPassFilter.reset();
			this.lowPassFilter.setSampleRate(this.audioDecoder.getAudioConfig().getSampleRate());
		}

		paused = false;
		this.sampleRate = sampleRate;
		this.channelConfig = (channel == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO);
		if (bitrate==8)
			encodingPcmBitConfig = AudioFormat.ENCODING_PCM_8BIT;
		else if (bitrate==16)
			encodingPcmBitConfig = AudioFormat.ENCODING_PCM_16BIT;
		synchronized (this.renderer) {
			this.renderer.addPlayer(this);
		}
	}

	/**
	 * Unregisters under the renderer's lock, then drops queued frames and cancels a pending
	 * delayed stop; buffering stays as it was until start() runs.
	 */
	public int stop() {
		synchronized (this.renderer) {
			this.renderer.removePlayer(this);
		}
		this.decodedQueue.clear();
		this.delayedStopPending = false;

		DLog.log("AudioPlayer", "AudioPlayer stop end");
		return 0;
	}
	

	/**
	 * Re-enters buffering so playback waits for ten frames again; always mono 16-bit, at the
	 * decoder's rate when a decoder is set.
	 */
	public void start() {
		this.paused = false;
		this.buffering = true;
		
		if (this.audioDecoder != null) {
			start(this.audioDecoder.getAudioConfig().getSampleRate(), 1, 16);
		} else {
			start(this.sampleRate, 1, 16);
		}
	}

	/**
	 * Runs for each decoded frame and each silence frame from play. Non-silent frames are denoised
	 * into a new buffer, low-pass filtered in place and amplified when the summed gain exceeds 2:
	 * playAmp 1.5 with playChannelAmp 1.0 gives 2.5 and applies 1.5, while the defaults sum to 2.0
	 * and apply nothing.
	 */
	DecodeListener decodeCallback = new DecodeListener() {
		@Override
		public void onDecoded(int channelID, int codecId, QueueElement frame) {
			// Denoise
			if (frame.buffer[0] != 0 || frame.buffer[1] != 0) {

				if (denoiser != null) {
					byte[] buf = new byte[frame.bufferLen];
					denoiser.processFrame(frame.buffer, buf);
					frame.buffer = buf;
				}

				if (lowPassFilter != null) {
					lowPassFilter.lowPass(frame.buffer, frame.bufferLen, MediaController.getInstance().getOutputLPFCutoff());
				}

				float gain = playAmp + playChannelAmp;

				// effector(gain)
				if (gain > 2) {
					frame = AudioTransform.applyGain(frame, gain - 1.0f);
				}
			}

			synchronized (decodedQueue) {
				decodedQueue.add(frame);
			}

			// The first time ten frames have accumulated, waiters on the renderer are woken and
			// buffering ends; afterwards each frame that leaves the queue at bufferSize or more
			// wakes them again.
			if (buffering && decodedQueue.size() >= 10) {
				if (renderer != null) {
					synchronized (renderer) {
						try {
							renderer.notifyAll();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				buffering = false;
			} else if (!buffering) {
				int size;
				if ((size = decodedQueue.size()) >= bufferSize) {
					if (renderer != null) {
						synchronized (renderer) {
							try {
								renderer.notifyAll();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

		}
	};
}
