package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lorletra.propttsdk.api.IAudioManager;
import com.lorletra.propttsdk.events.IAudioManagerEvent;

/**
 * The microphone a channel controller hands the SDK for talking (PTTChannel.setAudioManager):
 * while started it reads 20 ms frames of 16-bit PCM and pushes each to the SDK's event handler.
 */
public final class AudioManagerCallback implements IAudioManager, Runnable {
    public int sampleRate = 16000;
    public int channelCount = 1;
    public IAudioManagerEvent event;
    public AudioRecord recorder;
    public Thread thread;
    public volatile boolean running;
    public long timestamp;

    @Override
    public final int configure(int sampleRate, int channelCount, int bitsPerSample) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        return 0;
    }

    @Override
    public final int setEventHandler(IAudioManagerEvent event) {
        this.event = event;
        return 0;
    }

    @Override
    public final synchronized int start() {
        if (running) {
            return 0;
        }
        int channelMask = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, frameBytes() * 4));
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            recorder = null;
            return -1;
        }
        recorder.startRecording();
        running = true;
        thread = new Thread(this, "AudioManagerCallback");
        thread.start();
        return 0;
    }

    @Override
    public final synchronized int stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        return 0;
    }

    /**
     * Hands on one frame captured elsewhere (the watch's microphone, WearableListener) as if it had been read here;
     * timestamp keeps the last stamp given.
     */
    public final void write(byte[] frame, int length, long timestamp) {
        this.timestamp = timestamp;
        IAudioManagerEvent handler = event;
        if (handler != null) {
            handler.onRead(this, frame, length, timestamp);
        }
    }

    public final int frameBytes() {
        return sampleRate / 50 * channelCount * 2;
    }

    @Override
    public final void run() {
        AudioRecord record = recorder;
        while (running && record != null) {
            byte[] frame = new byte[frameBytes()];
            int read = record.read(frame, 0, frame.length);
            IAudioManagerEvent handler = event;
            if (read < 0) {
                if (handler != null) {
                    handler.onError(this, read);
                }
                return;
            }
            if (read > 0 && handler != null) {
                handler.onRead(this, frame, read, System.currentTimeMillis());
            }
        }
    }
}
