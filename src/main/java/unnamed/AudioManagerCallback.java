package unnamed;

import com.lorletra.propttsdk.api.IAudioManager;
import com.lorletra.propttsdk.events.IAudioManagerEvent;

/**
 * The audio a channel controller hands the SDK while the watch holds the floor (lockType 2, PTTChannel.setAudioManager):
 * it records nothing itself. WearableListener writes the frames of the watch's microphone, and while the SDK has it
 * started each goes on to the SDK's event handler.
 */
public final class AudioManagerCallback implements IAudioManager {
    public int sampleRate = 16000;
    public int channelCount = 1;
    public IAudioManagerEvent event;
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
    public final int start() {
        running = true;
        return 0;
    }

    @Override
    public final int stop() {
        running = false;
        return 0;
    }

    /**
     * Hands on one frame from the watch's microphone (WearableListener); timestamp keeps the last stamp given. Frames
     * written while stopped are dropped, as nobody sends them.
     */
    public final void write(byte[] frame, int length, long timestamp) {
        this.timestamp = timestamp;
        IAudioManagerEvent handler = event;
        if (running && handler != null) {
            handler.onRead(this, frame, length, timestamp);
        }
    }
}
