/*
 * Wraps a mutable long; ZERO is one shared instance initialised to 0.
 */
package unnamed;

public final class LongHolder {



    static {
        LongHolder longHolder = new LongHolder();

        longHolder.value = 0L;
        ZERO = longHolder;

    }
    public long value;

    public static final LongHolder ZERO;
}
