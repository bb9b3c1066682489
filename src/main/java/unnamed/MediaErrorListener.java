/*
 * Handles MediaPlayer errors for a SoundPlayer target. It turns audio sending back on for the
 * foreground channel if one is set, stops the player and then releases it. It reports every error
 * as handled.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;

    public final Object target;

    public MediaErrorListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        int kind = this.kind;
        Object obj = this.target;
        // All three branches run the same code, so kind does not change behavior.
        switch (kind) {
            case 0:
                try {
                    // If target is not a SoundPlayer, the cast throws ClassCastException inside
                    // the try; it is printed, and the player is still released by finally.
                    ProPttChannelController proPttChannelController = ((SoundPlayer) obj).settings.foregroundChannel;
                    if (proPttChannelController != null) {
                        proPttChannelController.setSendAudio(true);
                    }
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally releases the player even when stop() throws, for example on a player
                    // in an error state.
                    mediaPlayer.release();
                }
                // Returning true tells MediaPlayer the error was handled, so its
                // OnCompletionListener is not called.
                return true;
            case 1:
                try {
                    ProPttChannelController proPttChannelController2 = ((SoundPlayer) obj).settings.foregroundChannel;
                    if (proPttChannelController2 != null) {
                        proPttChannelController2.setSendAudio(true);
                    }
                    mediaPlayer.stop();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    mediaPlayer.release();
                }
                return true;
            default:
                try {
                    ProPttChannelController proPttChannelController3 = ((SoundPlayer) obj).settings.foregroundChannel;
                    if (proPttChannelController3 != null) {
                        proPttChannelController3.setSendAudio(true);
                    }
                    mediaPlayer.stop();
                } catch (Exception e3) {
                    e3.printStackTrace();
                } finally {
                    mediaPlayer.release();
                }
                return true;
        }
    }
}
