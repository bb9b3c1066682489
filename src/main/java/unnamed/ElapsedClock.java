/*
 * Returns elapsed time in nanoseconds: kind 0 reads the nanosecond clock, and any other kind
 * scales milliseconds, so 1500 ms gives 1500000000.
 */
package unnamed;

import android.os.SystemClock;

final public class ElapsedClock extends PermissionChecker {
    final public int kind;

    public ElapsedClock(int kind) {
        this.kind = kind;
    }

    final public long nanoTime() {
        switch (this.kind) {
            case 0:
                return SystemClock.elapsedRealtimeNanos();
            default:
                return SystemClock.elapsedRealtime() * 1000000L;
        }
    }
}
