/*
 * Decodes packed text-size longs. The low 32 bits hold a float's bits, and bits 32 to 39 index the
 * units table, printed as Unspecified, sp or em.
 */
package unnamed;

public abstract class TextUnitUtils {
    public static final pi1[] units = new pi1[]{new pi1(0L), new pi1(4294967296L), new pi1(8589934592L)};
    public static final long unspecified = HashUtils.pack(0L, Float.NaN);

    public static final boolean areEqual(long v1, long v2) {
        return v1 == v2;
    }

    public static final float getValue(long v) {
        return Float.intBitsToFloat((int) (v & 0xFFFFFFFFL));
    }

    public static String toDisplayString(long v) {
        long unit = units[(int)((v & 0xFF00000000L) >>> 32)].packedValue;
        // For example, 0x141800000 has unit index 1 and low bits 0x41800000, which gives
        // "16.0.sp".
        return pi1.rawEquals(unit, 0L) ? "Unspecified" : (pi1.rawEquals(unit, 4294967296L) ? Float.intBitsToFloat((int)(4294967295L & v)) + ".sp" : (pi1.rawEquals(unit, 8589934592L) ? Float.intBitsToFloat((int)(4294967295L & v)) + ".em" : "Invalid"));
    }
}
