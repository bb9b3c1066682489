/*
 * Creates the java.util.logging Logger for the class name on the first call to get and caches it
 * in a volatile field. Double-checked locking lets later calls skip synchronization.
 */
package unnamed;

import java.util.logging.Logger;

/**
 * Lazy Logger for a given class.
 */
public final class LazyLogger2 {
    public volatile Logger logger;
    public final String className;
    public final Monitor lock = new Monitor();

    public LazyLogger2(Class cls) {
        this.className = cls.getName();
    }

    public Logger get() {
        Logger tmp = this.logger;

        if(tmp != null) {
            return tmp;
        }

        Logger current;
        // Re-read under the lock so only one racing thread assigns the field.
        synchronized (lock) {
            current = this.logger;
            if (current == null) {
                return this.logger = Logger.getLogger(className);
            }
        }

        return current;
    }
}
