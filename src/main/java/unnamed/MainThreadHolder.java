/*
 * Caches the main looper thread's id once, when the class loads; if reading it throws, the id is
 * -1.
 */
package unnamed;

import android.os.Looper;

public abstract class MainThreadHolder {
    public static final long mainThreadId;

    static {
        long threadId;
        try {
            Looper looper = Looper.getMainLooper();
            threadId = looper.getThread().getId();
        } catch (Exception e) {
            threadId = -1;
        }
        mainThreadId = threadId;
    }
}
