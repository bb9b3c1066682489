package unnamed;

import java.io.Closeable;

/**
 * Adds Closeable to Dispatcher; close is left to subclasses.
 */
public abstract class CloseableBase extends Dispatcher implements Closeable, AutoCloseable {
    static {
        // fails early if the shared default instance is missing
        Dispatcher.DEFAULT.getClass();
    }
}
