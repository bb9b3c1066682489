/*
 * Holds a single static flag constant set to zero.
 */
package unnamed;

public abstract class ConstantsHolder extends Dispatcher {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
