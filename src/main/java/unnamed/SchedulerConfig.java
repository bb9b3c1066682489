/*
 * Holds a clock and a map of backoff policies per priority and turns them into retry delays;
 * equals, hashCode and toString cover both fields.
 */
package unnamed;

import java.util.HashMap;

public final class SchedulerConfig {
    public final TimeSource clock;
    public final HashMap<PriorityLevel, BackoffPolicy> values;

    public SchedulerConfig(TimeSource timeSource, HashMap<PriorityLevel, BackoffPolicy> hashMap) {
        this.clock = timeSource;
        this.values = hashMap;
    }

    // Grows by powers of three per attempt, never below the remaining time and never above the policy's maximum.
    public final long computeRetryDelay(PriorityLevel priorityLevel, long j, int i) {
        // v is the time left until j. The map must hold a policy for the priority, else reading
        // baseDelay throws. Example: base 1000, attempt 2, v 500, max 5000 gives factor 4/3 and 3
        // × 1000 × 4/3 = 4000. Attempt 1 takes log of 0, so the factor is 1 and the delay is the
        // base.
        long v = j - this.clock.getTime();
        BackoffPolicy backoffPolicy = this.values.get(priorityLevel);
        long j2 = backoffPolicy.baseDelay;
        int i2 = i - 1;
        long logBase = j2 > 1 ? j2 : 2;
        double factor = Math.max(1.0d, Math.log(10000.0d) / Math.log(logBase * i2));
        return Math.min(Math.max((long) (Math.pow(3.0d, i2) * j2 * factor), v), backoffPolicy.maxDelay);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof SchedulerConfig) && this.clock.equals(((SchedulerConfig) obj).clock) && this.values.equals(((SchedulerConfig) obj).values)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
