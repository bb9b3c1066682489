/*
 * Creates a java.util.logging Logger for a class name on first use. getLogger uses double-checked
 * locking, and the volatile field lets later calls skip the lock once it is set.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {
    public final Object lock = new Object();
    public final String name;
    public volatile Logger logger;

    public LazyLogger(Class<?> clazz) {
        this.name = clazz.getName();
    }

    public final Logger getLogger() {
        Logger result = logger;
        if (result != null) {
            return result;
        }
        synchronized (lock) {
            result = logger;
            if (result == null) {
                logger = result = Logger.getLogger(name);
            }
        }
        return result;
    }
}
