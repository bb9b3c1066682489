/*
 * Keeps a shared empty long array in bits. Its static initializer also works out a capacity
 * through HashCapacity and builds a per-slot byte metadata table filled by LongArrays.
 */
package unnamed;

public abstract class BitMaskTable {
    public static final long[] bits;

    static {
        long[] metadata = HashCapacity.emptyMetadata;
        int capacity = HashCapacity.unloadedCapacity(0);
        int max;
        if (capacity > 0) {
            max = Math.max(7, HashCapacity.normalize(capacity));
        } else {
            max = 0;
        }
        if (max != 0) {
            // Word count for max slots plus spare bytes; for max 7, (22 & ~7) >> 3 gives 2 longs,
            // that is 16 bytes.
            metadata = new long[(max + 15 & ~7) >> 3];
            LongArrays.fillEmpty(metadata);
        }
        // Sets the byte for slot 'max' to 0xFF
        int index = max >> 3;
        // Bit offset of the slot's byte inside its long; for max 7 that is index 0 and shift 56,
        // the top byte.
        int shift = (max & 7) << 3;
        long word = metadata[index];
        long mask = 255L << shift;
        metadata[index] = word & ~mask | mask;
        long[] keys = new long[max];
        bits = new long[0];
    }
}
