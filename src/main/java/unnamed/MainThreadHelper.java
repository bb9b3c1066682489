/*
 * Runs work on the main thread. Called from another thread, it posts the runnable to the main
 * looper and returns at once; called on the main thread, it runs the runnable inline and logs any
 * Exception as a warning.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class MainThreadHelper {
    public static final Thread MAIN_THREAD;
    public static final Handler MAIN_HANDLER;
    static {
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
        MAIN_THREAD = MAIN_HANDLER.getLooper().getThread();
    }

    public static final void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() != MAIN_THREAD) {
            MAIN_HANDLER.post(runnable);
            return;
        }

        try {
            runnable.run();
        } catch (Exception e) {
            Log.w("rl1", e);
        }
    }
}
