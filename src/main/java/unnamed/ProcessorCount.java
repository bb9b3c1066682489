/*
 * Reads the number of available processors once, when the class initializes.
 */
package unnamed;

public abstract class ProcessorCount {

    public static final int processorCount;

    static {
        processorCount = Runtime.getRuntime().availableProcessors();
    }
}
