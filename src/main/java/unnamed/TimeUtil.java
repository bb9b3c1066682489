/*
 * Static helpers: THURSDAY's ordinal (3, counting from MONDAY as 0), an empty method, and one that
 * computes a Duration's milliseconds and discards the result.
 */
package unnamed;

import java.time.DayOfWeek;
import java.time.Duration;

public abstract class TimeUtil {
    public static int getThursdayOrdinal() {
        return DayOfWeek.THURSDAY.ordinal();
    }

    public static void noOp() {
    }

    public static void consumeDurationMillis(final Duration duration) {
        duration.toMillis();
    }
}
