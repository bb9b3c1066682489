package unnamed;

import com.lorletra.proptt.embedded.ui.MainActivity;

/**
 * The PTT screen's status refresh while it is in front: once a second it posts the screen's
 * status runnable to the UI thread, until stopped is set (onPause, or a newer thread).
 */
public final class StatusThread extends Thread {
    public final MainActivity activity;
    public final int kind;
    public volatile boolean stopped;

    public StatusThread(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        setDaemon(true);
    }


    @Override
    public final void run() {
        while (!stopped) {
            activity.runOnUiThread(activity.statusRunnable);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
