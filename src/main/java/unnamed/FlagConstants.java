/*
 * Loading the class creates a five-thread ThreadPool and hands it to a new Worker; NONE is zero.
 */
package unnamed;

public abstract class FlagConstants {
    public static final int NONE;

    static {
        NONE = 0;
        ThreadPool threadPool = new ThreadPool(5);
        new Worker(threadPool);
    }
}
