package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * ExecutorService with additional AutoCloseable interface.
 */
public interface CloseableExecutorService extends ExecutorService, AutoCloseable {
}
