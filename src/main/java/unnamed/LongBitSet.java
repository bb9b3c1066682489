/*
 * Holds a sequence of long words, of which only the first wordCount take part in equality, hashing
 * and printing. The backing array can be longer than wordCount.
 */
package unnamed;

public final class LongBitSet {
    public long[] words;
    public int wordCount;

    public LongBitSet(int capacity) {
        // A capacity of zero shares BitMaskTable.bits instead of allocating a new array; wordCount
        // starts at 0 in either case.
        this.words = capacity == 0 ? BitMaskTable.bits : new long[capacity];
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof LongBitSet) {
            LongBitSet otherSet = (LongBitSet) other;
            // Two sets with equal wordCount and equal leading words are equal even when their
            // backing arrays differ in length.
            if (otherSet.wordCount == this.wordCount) {
                for (int i = 0; i < this.wordCount; ++i) {
                    if (this.words[i] == otherSet.words[i]) continue;
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long[] values = this.words;
        int count = this.wordCount;
        int hash = 0;
        for (int i = 0; i < count; ++i) {
            // Each word's hash is multiplied by 31 and summed, so two sets holding the same words
            // in a different order hash alike.
            hash += Long.hashCode(values[i]) * 31;
        }
        return hash;
    }

    @Override
    public final String toString() {
        long[] values = this.words;
        int count = this.wordCount;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < count; ++i) {
            long value = values[i];
            if (-1 == i) {
                stringBuilder.append("...");
                return stringBuilder.toString();
            }
            if (i != 0) {
                stringBuilder.append(", ");
            }
            // Words print in decimal, separated by a comma and a space, for example [5, 12].
            stringBuilder.append(value);
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
