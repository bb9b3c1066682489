/*
 * Static helpers for float values that print with a ".dp" suffix, where NaN prints as an
 * unspecified value.
 */
package unnamed;

public abstract class Dp implements Comparable {

    public static int compare(float a, float b) {
        // Any NaN operand compares as equal (0), unlike Float.compare, which orders NaN above
        // every other value.
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return 0;
        }
        return Float.compare(a, b);
    }

    public static final boolean equalsImpl0(float f, float f2) {
        return Float.compare(f, f2) == 0;
    }

    public static final boolean equalsImpl(long j, long j2) {
        return j == j2;
    }

    public static String toString(float f) {
        if (Float.isNaN(f)) {
            return "Dp.Unspecified";
        }
        return f + ".dp";
    }
}
