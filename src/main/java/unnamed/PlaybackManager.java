package unnamed;

import android.support.v4.media.session.PlaybackStateCompat;

import com.lorletra.proptt.uamp.MusicService;

/**
 * The music service's playback: its player and the session callback through which the headset's
 * media button reaches the app (MusicService.handleMediaButton).
 */
public final class PlaybackManager {
    public final MusicService service;
    public MediaPlaybackCallback callback;
    public MediaPlayerWrapper playback;

    public PlaybackManager(MusicService service) {
        this.service = service;
    }

    public final void handlePause() {
        if (this.playback.isPlaying()) {
            this.playback.pause();
        }
        updatePlaybackState(null);
    }

    /** Fast forward moves the player 10 s on. */
    public final void skipForward() {
        if (this.playback.mediaPlayer != null) {
            this.callback.onSeekTo(this.playback.mediaPlayer.getCurrentPosition() + 10000L);
        }
    }

    /**
     * The session always offers play and pause, so a media button keeps reaching it; an error
     * message puts the session in the error state.
     */
    public final void updatePlaybackState(String error) {
        int state = error != null ? PlaybackStateCompat.STATE_ERROR
                : this.playback.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);
        if (error != null) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, error);
        }
        this.service.mediaSessionHelper.setPlaybackState(builder.build());
    }

    public final void release() {
        this.playback.stop();
    }
}
