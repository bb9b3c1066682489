/*
 * MediaPlayer error listener that stops the failing player and then releases it. Each step has its
 * own try, so a stop() that throws still lets release() run.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaPlayerErrorHandler implements MediaPlayer.OnErrorListener {
    public final int kind;

    public MediaPlayerErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // kind 0 and every other kind run the same steps.
        switch(this.kind) {
            default:
                try {
                    mediaPlayer.stop();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                try {
                    mediaPlayer.release();
                } catch(Exception e) {
                    e.printStackTrace();
                }

                // Returning true tells MediaPlayer the error was handled, so the player's
                // completion listener is not called for it.
                return true;
            case 0:
                try {
                    mediaPlayer.stop();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                try {
                    mediaPlayer.release();
                } catch(Exception e) {
                    e.printStackTrace();
                }

                return true;
        }
    }
}
