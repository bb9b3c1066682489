package unnamed;

import android.os.SystemClock;

public abstract class ElapsedClock2 {
    public static final TimeSource clock;

    static {
        ElapsedClock it;
        // Use the nanosecond clock when the platform supports it, otherwise fall back.
        try {
            // The returned values are discarded and the calls only test availability; any
            // Throwable selects the fallback clock.
            SystemClock.elapsedRealtimeNanos();
            it = new ElapsedClock(0);
        } catch (Throwable th) {
            SystemClock.elapsedRealtime();
            it = new ElapsedClock(1);
        }
        clock = it;
    }
}
