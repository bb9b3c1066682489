package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The music service's player. state follows PlaybackStateCompat (1 stopped, 2 paused, 3 playing,
 * 6 buffering); a seek before a player exists waits in pendingSeekPosition.
 */
public final class MediaPlayerWrapper {
    public final Context context;
    public MediaPlayer mediaPlayer;
    public int pendingSeekPosition;
    public int state = 1;
    public PlaybackManager callback;

    public MediaPlayerWrapper(Context context) {
        this.context = context;
    }

    public final boolean isPlaying() {
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    public final void pause() {
        if (isPlaying()) {
            this.mediaPlayer.pause();
        }
        this.state = 2;
    }

    public final void stop() {
        this.state = 1;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }
}
