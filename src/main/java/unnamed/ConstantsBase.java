/*
 * Abstract subclass of ListenableTask exposing one constant fixed at zero.
 */
package unnamed;

public abstract class ConstantsBase extends ListenableTask {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }
}
