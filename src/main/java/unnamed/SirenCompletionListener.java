/*
 * Completion callback for a SoundPlayer's tone. It stops and releases the finished MediaPlayer,
 * clears the owner's tonePlayer, and when flag is set asks the PTT service to restart the siren.
 * kind 0 sends the request to the embedded package's PTTService and expects the owner's context to
 * be that service. Any other kind uses the app's PTTService class with the owner's context. On API
 * 26 and above the restart uses a foreground start, and the owner's settings mark talking.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;

import com.lorletra.proptt.embedded.service.PTTService;

public final class SirenCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer player) {
        int os;
        switch (kind) {
            case 0: {
                SoundPlayer owner = (SoundPlayer) soundPlayer;
                // This cast is outside the try, so a context that is not the embedded PTTService
                // throws ClassCastException out of the callback.
                PTTService service = (PTTService) owner.context;
                try {
                    // The old player is stopped and released before any restart. An exception from
                    // these calls or from the service start is printed and ends the callback.
                    player.stop();
                    player.release();
                    // Clearing tonePlayer drops the owner's reference to the player just released.
                    owner.tonePlayer = null;
                    if (flag) {
                        Intent restart = new Intent(service, PTTService.class);
                        restart.setAction("action.restart.siren");
                        os = Build.VERSION.SDK_INT;
                        // Before API 26 a plain startService is used and talking is left
                        // unchanged.
                        if (os >= Build.VERSION_CODES.O) {
                            CompatUtils.startPttServiceForeground(service, restart);
                            owner.settings.talking = true;
                        } else {
                            service.startService(restart);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                SoundPlayer owner = (SoundPlayer) soundPlayer;
                Context context = owner.context;
                try {
                    player.stop();
                    player.release();
                    owner.tonePlayer = null;
                    if (flag) {
                        Intent intent = new Intent(context, com.lorletra.proptt.service.PTTService.class);
                        intent.setAction("action.restart.siren");
                        os = Build.VERSION.SDK_INT;
                        if (os >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(context, intent);
                            owner.settings.talking = true;
                        } else {
                            context.startService(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
    /**
     * 0 selects the embedded service; any other value selects the app's service.
     */
    public final int kind;
    /**
     * Held as Object and cast to SoundPlayer in both branches.
     */
    public final Object soundPlayer;
    /**
     * When true, completion triggers a siren restart request.
     */
    public final boolean flag;
    public SirenCompletionListener(Object soundPlayer, boolean flag, int kind) {
        this.kind = kind;
        this.soundPlayer = soundPlayer;
        this.flag = flag;
    }
}
