/*
 * Groups an executor, a ConfigStore, two Store instances and vo0 callbacks into one holder whose
 * final fields are set only by the constructor. LOGGER is named after LogTag rather than this
 * class.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TaskContext {
    public static final Logger LOGGER = Logger.getLogger(LogTag.class.getName());

    public final ConfigStore configStore;
    public final Store primaryStore;
    public final Store secondaryStore;
    public final vo0 callbacks;
    public final Executor executor;

    public TaskContext(Executor executor, ConfigStore configStore, vo0 callbacks, Store primaryStore, Store secondaryStore) {
        this.executor = executor;
        this.configStore = configStore;
        this.callbacks = callbacks;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
    }
}
