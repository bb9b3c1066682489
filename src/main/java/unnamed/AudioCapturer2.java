/*
 * Records mono 16-bit PCM through one shared AudioRecord and hands it out as frames stamped with a
 * running sample count. Call configure first: it picks the sample rate and frame size and creates
 * the recorder. start then begins recording and replaces the worker thread, which runs the reused
 * runnable. readFrame pulls one frame per call, and stop tears down the thread and the recorder.
 * The lock guards pendingCallback and listener, which readFrame and releaseIfUnused clear;
 * releaseIfUnused stops capture only when no listener is left.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public final class AudioCapturer2 {
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static AudioCapturer2 INSTANCE = null;

    public Context context;

    public AudioRecord audioRecord;

    public int sampleRate;

    public int frameSize;

    /**
     * Count of 16-bit samples delivered since the last configure or stop, used as the timestamp of
     * the next frame.
     */
    public long samplesRead;

    public Object lock;

    public AppSettings settings;

    public PttRepository config;

    public Thread thread;

    public boolean running;

    /**
     * Raised by start and stop before the worker thread is interrupted.
     */
    public boolean stopRequested;

    public CameraManager pendingCallback;

    public AudioSink listener;

    public TaskRunnable2 runnable;

    public AudioCapturer2() {
        this.audioRecord = null;
        this.sampleRate = 48000;
        this.frameSize = 1920;
        this.samplesRead = 0L;
        this.lock = new Object();
        this.thread = null;
        this.running = false;
        this.stopRequested = false;
        this.pendingCallback = null;
        this.listener = null;
        this.runnable = new TaskRunnable2(this, 3);
    }

    public static AudioCapturer2 getInstance(final Context context) {
        AudioCapturer2 capturer;
        // Only the first call wires settings and repository from its context; later calls only
        // fill in a context that has gone missing.
        if ((capturer = AudioCapturer2.INSTANCE) == null) {
            capturer = new AudioCapturer2();
            capturer.context = context;
            capturer.settings = AppSettings.getInstance(capturer.context);
            capturer.config = PttRepository.getInstance(capturer.context);
            AudioCapturer2.INSTANCE = capturer;
        }
        if (capturer.context == null) {
            capturer.context = context;
        }
        return capturer;
    }

    // Full-HD and HD quality always record at 48 kHz; otherwise 16 kHz is used while sends are locked.
    public void configure() {
        this.samplesRead = 0L;
        int rate = (this.sampleRate = 48000);
        if (((this.settings.audioQuality != VideoQuality.QUALITY_FULL_HD)) && ((this.settings.audioQuality != VideoQuality.QUALITY_HD))) {
            if (this.config.lockSendCount > 0) {
                rate = (this.sampleRate = 16000);
            }
            else {
                rate = (this.sampleRate = 48000);
            }
        }
        // frameSize is a byte count: 48000 / 25 = 1920 bytes, which is 960 16-bit samples or 20 ms
        // of audio; at 16 kHz it is 640 bytes, also 20 ms.
        this.frameSize = rate / 25;
        // The minimum buffer size reported for this format becomes the recorder's own buffer size.
        final int minBufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        (this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize)).getState();
    }

    public Frame readFrame() throws Exception {
        Frame frame = null;
        // A fresh buffer on each call means a returned frame never shares bytes with a later one.
        final byte[] array = new byte[this.frameSize];
        int n = 0;
        if (this.audioRecord != null) {
            if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new Exception("audioRecord is not initialized");
            }
            // Up to three attempts to get some data.
            int read = 0;
            for (int i = 0; i < 3; ++i) {
                read = this.audioRecord.read(array, 0, this.frameSize);
                if (read > 0) {
                    break;
                }
            }
            if (read > 0) {
                // The frame is stamped with samplesRead before this read is added to it.
                frame = new Frame(array, read, this.samplesRead, Integer.valueOf(0));
            }
            n = read;
        }
        if (n > 0) {
            System.currentTimeMillis();
            // read counts bytes, so halving it counts samples: a full 1920-byte frame adds 960.
            this.samplesRead += n / 2;
            return frame;
        }
        // A negative read while not recording detaches both callbacks, stops capture and throws
        // with the code. A zero read, a negative read while still recording, or a missing recorder
        // returns null instead.
        if (n < 0 && this.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            synchronized (this.lock) {
                this.pendingCallback = null;
                this.listener = null;
            }
            this.stop();
            throw new Exception(LogUtil.concat(n, "ReadBuffer read : "));
        }
        return null;
    }

    public synchronized void start() {
        if ((this.audioRecord != null) && (this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED)) {
            this.audioRecord.startRecording();
        }
        // The flag is raised while the old worker is interrupted and joined, waiting at most 100
        // ms. It is lowered again before the new thread starts.
        this.stopRequested = true;
        if (this.thread != null) {
            this.thread.interrupt();
            try {
                this.thread.join(100L);
            }
            catch (InterruptedException ex) {}
        }
        this.stopRequested = false;
        (this.thread = new Thread(this.runnable, "AudioCapturer")).setPriority(Thread.MAX_PRIORITY);
        this.thread.start();
    }

    public synchronized void stop() {
        this.stopRequested = true;
        if (this.thread != null) {
            this.thread.interrupt();
            try {
                // The join is skipped when the worker has already ended or never reported itself
                // running.
                if (this.thread.isAlive() && this.running) {
                    this.thread.join(100L);
                }
            }
            catch (InterruptedException ex) {}
            this.thread = null;
        }
        this.running = false;
        if (this.audioRecord != null) {
            try {
                if (this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    this.audioRecord.stop();
                }
            }
            catch (IllegalStateException ex2) {
                ex2.printStackTrace();
            }
            // The recorder is released even when stopping it threw. It is then nulled, so
            // configure must run again before the next start.
            this.audioRecord.release();
        }
        this.audioRecord = null;
        this.samplesRead = 0L;
    }

    public void releaseIfUnused() {
        boolean value = false;
        synchronized (this.lock) {
            // The pending callback is always dropped, but capture stops only if no listener is
            // still attached.
            this.pendingCallback = null;
            if (this.listener == null) {
                value = true;
            }
        }
        if (value) {
            this.stop();
        }
    }
}
