/*
 * Captures audio frames from one of two sources: an AudioRecord, or an external IAudioManager that
 * pushes data through onRead into a lock-guarded queue. readNextElement hands out one frame per
 * call. Each frame may be denoised, low-pass filtered, gain-adjusted and resampled to the
 * encoder's rate, while sendPosition adds up the samples produced. Every method picks its source
 * afresh by whether audioManager is non-null. stop tears down that source and audioTrack, then
 * clears the static instance.
 */
package unnamed;

import android.content.Context;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.lorletra.propttsdk.api.IAudioManager;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.events.IAudioManagerEvent;
import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.media.codec.CodecBase;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.media.dsp.AudioTransform;
import com.lorletra.propttsdk.media.dsp.Denoiser;
import com.lorletra.propttsdk.media.dsp.JustVoice;
import com.lorletra.propttsdk.media.dsp.LowPassFilter;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayDeque;

public final class AudioCapturer
implements IAudioManagerEvent
{

    public static int sequence = 0;
    /**
     * stop sets this back to null.
     */
    public static AudioCapturer instance = null;
    public int sampleRate;
    public Context context;
    public boolean stopped;
    public boolean muted;
    public float gain;
    public int channelId;
    public boolean playing;
    /**
     * Running sample count at the encoder's rate. readNextElement tags each frame with it and then
     * advances it; stop resets it to 0.
     */
    public int sendPosition;
    public MCEncoder encoder;
    public JustVoice justVoice;
    public LowPassFilter lowPassFilter;
    public Denoiser denoiser;
    /**
     * Monitor guarding queue: onRead adds and notifies under it, and readNextElement waits on it
     * until an element arrives.
     */
    public Object lock;
    public ArrayDeque<QueueElement> queue;
    public IAudioManager audioManager;
    public AudioRecord recorder;
    public AudioTrack audioTrack;
    public Thread captureThread;
    public MediaController mediaController;
    public ActionRunnable captureRunnable;
    public int frameCount;
    public boolean externalStarted;
    public int callType;
    public boolean useTestCapture;
    public static int audioSessionId;

    /**
     * With an external audio manager, recording is this flag (isRecording reads it); turning it off stops the
     * capture (stop), as MediaController.stopAudioCapturer and clear ask.
     */
    public final void setRecording(boolean recording) {
        this.playing = recording;
        if (!recording) {
            stop(false);
        }
    }

    public final synchronized void stop(boolean playBeep) {
        DLog.log("AudioCapturer", "AudioCaptruer stop start audioRecord : " + this.recorder);
        Thread thread = this.captureThread;
        if (thread != null) {
            // The thread reference is dropped after the interrupt, so a second stop skips this
            // block.
            this.stopped = true;
            thread.interrupt();
            this.captureThread = null;
        }
        if (this.audioManager != null) {
            // Queued frames are discarded along with the manager, so a later read never returns
            // audio captured before the stop.
            this.audioManager.stop();
            this.queue.clear();
            this.playing = false;
            // playBeep true suppresses the after-stop callback to MediaController; the recorder
            // branch below does the same.
            if (!playBeep) {
                MediaController.getInstance().OnAfterAudioCaptureStopped();
            }
        } else {
            AudioRecord audioRecord = this.recorder;
            if (audioRecord != null) {
                try {
                    // 1 is AudioRecord.STATE_INITIALIZED. A stop that still throws is caught, and
                    // release runs either way.
                    if (audioRecord.getState() == 1) {
                        this.recorder.stop();
                    }
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                this.recorder.release();
                this.recorder = null;
                if (!playBeep) {
                    MediaController.getInstance().OnAfterAudioCaptureStopped();
                }
            }
        }
        this.sendPosition = 0;
        DLog.log("AudioCapturer", "AudioCaptruer stop thread end");
        if (this.audioTrack != null) {
            // 0 is STATE_UNINITIALIZED and 1 is PLAYSTATE_STOPPED, so stop() is only called on a
            // track that is set up and still running. It is released in every case.
            if (this.audioTrack.getState() != 0 && this.audioTrack.getPlayState() != 1) {
                try {
                    this.audioTrack.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
            }
            this.audioTrack.release();
            this.audioTrack = null;
        }
        instance = null;
        DLog.log("AudioCapturer", "AudioCaptruer stop end");
    }

    /**
     * With the manager this returns the playing flag. For AudioRecord, 1 is RECORDSTATE_STOPPED,
     * so any other state counts as recording. No recorder means false.
     */
    public final boolean isRecording() {
        if (this.audioManager != null) {
            return this.playing;
        }
        AudioRecord audioRecord = this.recorder;
        return (audioRecord != null) && audioRecord.getRecordingState() != 1;
    }

    public final QueueElement readNextElement() throws Exception {
        // Bytes per read: 1920 at 48 kHz, 640 otherwise. At the two bytes per sample used below,
        // these are 960 and 320 samples.
        int frameSize = (this.sampleRate == 48000) ? 1920 : 640;
        byte[] buffer = new byte[frameSize];
        int bytesRead = 0;
        QueueElement payload = null;

        if (this.audioManager != null) {
            synchronized (this.lock) {
                while (this.queue.size() <= 0) {
                    // The loop waits again if it wakes to an empty queue, for example after stop
                    // cleared it. An interrupt ends the wait with InterruptedException, which the
                    // caller receives.
                    this.lock.wait();
                }
                payload = this.queue.remove();
                // The frame length comes from the queued element, not from frameSize.
                bytesRead = payload.bufferLen;

                if (MediaController.getInstance().getInputDenoiserEnabled()) {
                    byte[] dst = new byte[frameSize];
                    // JustVoice is created on first use and kept. Its rate is set only here, so a
                    // later change to sampleRate does not reach it.
                    if (this.justVoice == null) {
                        this.justVoice = new JustVoice();
                        this.justVoice.init();
                        this.justVoice.setParameter(this.sampleRate);
                    }
                    this.justVoice.processFrame(payload.buffer, dst);
                    // The denoised copy always has frameSize bytes, while bufferLen keeps the
                    // original length.
                    payload.buffer = dst;
                }
            }
        } else if (this.recorder != null) {
            if (this.recorder.getState() != 1) {
                throw new Exception("audioRecord is not initialized");
            }

            int retry = 0;
            int read = 0;
            // Up to three reads. The loop stops at the first positive count, so 0 or a negative
            // result is kept only when all three fail.
            while (retry < 3) {
                read = this.recorder.read(buffer, 0, frameSize);
                if (read > 0) break;
                retry++;
            }
            bytesRead = read;

            if (bytesRead > 0) {
                // audioTrack receives the raw captured bytes, before any silencing, denoising or
                // filtering.
                if (this.audioTrack != null) {
                    this.audioTrack.write(buffer, 0, bytesRead);
                }

                if (!MediaController.getInstance().isEnableSendAudio()) {
                    // When sending is disabled, the frame becomes zeros of the same size. It is
                    // still queued with the real bytesRead, so sendPosition keeps advancing.
                    buffer = new byte[frameSize];
                } else {
                    if (MediaController.getInstance().getInputDenoiserEnabled()) {
                        byte[] dst = new byte[frameSize];
                        if (this.justVoice == null) {
                            this.justVoice = new JustVoice();
                            this.justVoice.init();
                            this.justVoice.setParameter(this.sampleRate);
                        }
                        this.justVoice.processFrame(buffer, dst);
                        buffer = dst;
                    }
                    if (MediaController.getInstance().getInputLPFEnabled()) {
                        // Filters in place, after the denoiser when both are enabled.
                        this.lowPassFilter.lowPass(buffer, frameSize, MediaController.getInstance().getInputLPFCutoff());
                    }
                }

                payload = new QueueElement(buffer, bytesRead, 0, this.sendPosition, Boolean.valueOf(this.muted), this.channelId);
            } else {
                payload = null;
            }
        }

        // A read of zero bytes reaches the final return null; a negative count is handled below.
        if (bytesRead > 0) {
            // muted frames are passed on without gain, resampling or position update
            if (!this.muted) {
                if (this.gain != 1.0F) {
                    payload = AudioTransform.applyGain(payload, this.gain);
                }

                CodecBase codec = this.encoder;
                int rate = this.sampleRate;
                // Resampling and position updates happen only with an encoder and a capture rate
                // of 16000 or 48000. sendPosition grows by the sample count at the encoder's rate,
                // for example 640 bytes at 16 kHz to an 8 kHz encoder: 320 samples halved, so
                // +160.
                if (codec != null) {
                    if (rate == 16000) {
                        if (codec.getAudioConfig().getSampleRate() == 8000) {
                            payload = AudioTransform.downsample(payload, 2.0F);
                            this.sendPosition += (int) ((bytesRead * 1.0D) / 4.0D);
                        } else if (this.encoder.getAudioConfig().getSampleRate() == 24000) {
                            payload = AudioTransform.upsample(payload, 1.5F);
                            // Equivalent to adding 640 * 1.5 / 2 = 480 for a full 640-byte frame.
                            this.sendPosition = (int) (bytesRead * 1.5D / 2.0D + this.sendPosition);
                        } else if (this.encoder.getAudioConfig().getSampleRate() == 48000) {
                            payload = AudioTransform.upsample(payload, 3.0F);
                            this.sendPosition += (int) ((bytesRead * 3.0D) / 2.0D);
                        } else {
                            this.sendPosition += (int) ((bytesRead * 1.0D) / 2.0D);
                        }
                    } else if (rate == 48000) {
                        // At 48 kHz, 1920 bytes are 960 samples: an 8 kHz encoder adds 1920 / 12 =
                        // 160, 16 kHz adds 320, 24 kHz adds 480, and a 48 kHz encoder adds 960
                        // unchanged.
                        if (codec.getAudioConfig().getSampleRate() == 8000) {
                            payload = AudioTransform.downsample(payload, 6.0F);
                            this.sendPosition += (int) ((bytesRead * 1.0D) / 12.0D);
                        } else if (this.encoder.getAudioConfig().getSampleRate() == 16000) {
                            payload = AudioTransform.downsample(payload, 3.0F);
                            this.sendPosition += (int) ((bytesRead * 1.0D) / 6.0D);
                        } else if (this.encoder.getAudioConfig().getSampleRate() == 24000) {
                            payload = AudioTransform.downsample(payload, 2.0F);
                            this.sendPosition += (int) ((bytesRead * 1.0D) / 4.0D);
                        } else {
                            this.sendPosition += (int) ((bytesRead * 1.0D) / 2.0D);
                        }
                    }
                }
            }

            return payload;
        } else if (bytesRead < 0) {
            // A negative length on the external path ends capture and returns null without
            // throwing.
            if (this.audioManager != null) {
                stop(false);
                return null;
            }
            // 3 is RECORDSTATE_RECORDING. A failed read while still recording just returns null;
            // otherwise capture is stopped and the read count goes into the exception.
            if (this.recorder.getRecordingState() != 3) {
                stop(false);
                throw new Exception(LogUtil.withNumber(bytesRead, "ReadBuffer read : "));
            }
        }
        return null;
    }

    @Override
    public final int onRead(IAudioManager audioManager, byte[] data, int dataLength, long timestamp) {
        synchronized (this.lock) {
            QueueElement element = new QueueElement(data, dataLength, 0, timestamp, Boolean.valueOf(false), this.channelId);
            this.queue.add(element);
            this.lock.notify();
        }
        return 0;
    }

    @Override
    public final int onError(IAudioManager audioManager, int errorCode) {
        return 0;
    }
}
