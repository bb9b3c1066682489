package unnamed;

/**
 * halfBits packs the raw IEEE bits of 0.5f into both 32-bit halves of a long.
 */
public abstract class FloatConstants {

    public static final int zero = 0;
    public static final long halfBits = (
            ((long) Float.floatToRawIntBits(0.5f)) << 32
                    | (Float.floatToRawIntBits(0.5f) & 0xffffffffL));
}
