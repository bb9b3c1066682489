package unnamed;

import java.util.TimerTask;

/**
 * Runs 200 ms after SoundPlayer found a lock sound blocked by a silent or vibrating ringer: what
 * the sound's completion would have done, the foreground channel may send audio again.
 */
public final class PlaybackRetryTask extends TimerTask {
    public final SoundPlayer player;
    public final int soundId;
    public final AudioRouter client;
    public final int kind;

    public PlaybackRetryTask(SoundPlayer player, int soundId, AudioRouter client, int kind) {
        this.player = player;
        this.soundId = soundId;
        this.client = client;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProPttChannelController channel = this.player.settings.foregroundChannel;
        if (channel != null) {
            channel.setSendAudio(true);
        }
    }
}
