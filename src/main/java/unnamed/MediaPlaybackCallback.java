/*
 * Passes media-session transport commands on to a PlaybackManager and the MediaPlayerWrapper it
 * holds. Pause and stop both pause playback, and pause also calls the service's media-button
 * handler. Play stops any current playback and then calls the same handler, and fast-forward skips
 * ahead. Skip-next, skip-previous and custom actions are ignored.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.lorletra.proptt.uamp.MusicService;
import com.lorletra.propttsdk.utils.DLog;

public final class MediaPlaybackCallback extends MediaSessionCompat.Callback {
    public final PlaybackManager controller2;

    public MediaPlaybackCallback(PlaybackManager playbackManager) {
        super();
        this.controller2 = playbackManager;
    }

    @Override
    public final void onSkipToNext() {
    }

    @Override
    public final void onSkipToPrevious() {
    }

    @Override
    public final void onCustomAction(String str, Bundle extras) {
    }

    @Override
    public final void onPause() {
        PlaybackManager playbackManager = this.controller2;
        playbackManager.handlePause();
        playbackManager.service.handleMediaButton();
    }

    @Override
    public final void onStop() {
        this.controller2.handlePause();
    }

    @Override
    public final void onPlay() {
        // Play works as a stop when something is already playing. In both cases the service's
        // media-button handler runs afterwards.
        PlaybackManager playbackManager = this.controller2;
        MediaPlayerWrapper mediaPlayerWrapper = playbackManager.playback;
        if (mediaPlayerWrapper.isPlaying()) {
            mediaPlayerWrapper.stop();
            int i = MusicService.DEFAULT_FLAG;
            DLog.log("MusicService", "onPlaybackStop");
        }
        playbackManager.service.handleMediaButton();
    }

    @Override
    public final void onSeekTo(long j) {
        MediaPlayerWrapper mediaPlayerWrapper = this.controller2.playback;
        // The long position is narrowed to int, so positions above Integer.MAX_VALUE milliseconds
        // wrap around.
        int i = (int) j;
        MediaPlayer mediaPlayer = mediaPlayerWrapper.mediaPlayer;
        // With no player yet, the position is kept as pendingSeekPosition and nothing else
        // happens, not even a state update.
        if (mediaPlayer == null) {
            mediaPlayerWrapper.pendingSeekPosition = i;
            return;
        }
        // State 6 is set before the seek only when the player is playing. A player that is not
        // playing keeps its state.
        if (mediaPlayer.isPlaying()) {
            mediaPlayerWrapper.state = 6;
        }
        mediaPlayerWrapper.mediaPlayer.seekTo(i);
        PlaybackManager callback = mediaPlayerWrapper.callback;
        // The manager is told to refresh its playback state after the seek. A null callback just
        // skips this.
        if (callback != null) {
            callback.updatePlaybackState(null);
        }
    }

    @Override
    public final void onFastForward() {
        this.controller2.skipForward();
    }
}
