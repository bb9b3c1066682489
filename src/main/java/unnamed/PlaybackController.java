/*
 * Serves as a base for media playback callbacks. Every action hook is an empty default that
 * subclasses override. handlePlaybackState turns a pending request into onPause or onPlay,
 * depending on the current state.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.ref.WeakReference;

public abstract class PlaybackController {
    public MessageDispatcher controller;
    public WeakReference activityRef = new WeakReference(null);
    public final CallbackHandler callbackHandler = new CallbackHandler(this);
    public boolean pending = false;
    public final Object lock = new Object();

    public final void handlePlaybackState(PlaybackInfo info, Handler handler) {
        // Acts only while the flag is set. The flag is cleared and queued messages with what 1 are
        // removed from the handler before anything is decided.
        if (this.pending) {
            this.pending = false;
            handler.removeMessages(1);
            PlaybackStateCompat state = info.playbackState;
            long actions = state == null ? 0L : state.getActions();
            boolean shouldPause = true;
            // State 3 is PlaybackStateCompat.STATE_PLAYING. A null state counts as not playing
            // with no actions, so neither hook runs.
            boolean isPlaying = state != null && state.getState() == 3;
            // 516 = ACTION_PLAY | ACTION_PLAY_PAUSE, 514 = ACTION_PAUSE | ACTION_PLAY_PAUSE
            boolean canPlay = (actions & 516) != 0;
            if (!isPlaying || (actions & 514) == 0) {
                shouldPause = false;
            }
            // Example: playing with actions 2 gives 2 & 514 = 2, so onPause runs. Playing with no
            // pause bit calls neither hook.
            if (isPlaying && shouldPause) {
                onPause();
            } else if (!isPlaying && canPlay) {
                onPlay();
            }
        }
    }

    public void onCustomAction(String s) {
    }

    public void onPause() {
    }

    public void onPlay() {
    }

    public void onFastForward() {
    }

    public void onSeekTo(long j) {
    }

    public void onSkipToNext() {
    }

    public void onSkipToPrevious() {
    }

    public void onStop() {
    }
}
