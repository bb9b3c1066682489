/*
 * Stores long keys in an unsorted array, of which only the first size entries count. A null array
 * means the set is empty.
 */
package unnamed;

public final class LongArraySet implements LongSet {
    public long[] keys;
    public int size;

    @Override
    public boolean contains(long key) {
        if (this.keys == null) {
            return false;
        } else {
            // Linear scan, so the cost grows with size.
            for (int i = 0; i < this.size; i++) {
                if (this.keys[i] == key) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Grows to exactly capacity and copies the old keys. A capacity of 0, or one no larger than
     * the current length, changes nothing, and size is never touched.
     */
    public void ensureCapacity(int capacity) {
        if (capacity != 0) {
            if (this.keys == null || this.keys.length < capacity) {
                synchronized (this) {
                    long[] tmp = new long[capacity];
                    if (this.keys != null)
                        System.arraycopy(this.keys, 0, tmp, 0, this.keys.length);
                    this.keys = tmp;
                }
            }
        }
    }
}
