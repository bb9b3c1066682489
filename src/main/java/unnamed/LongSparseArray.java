/*
 * Maps long keys to objects using a sorted key array and a parallel value array searched by binary
 * search. delete only replaces the value with ViewUtils.tombstone and sets garbage. The next call
 * to indexOfKey, keyAt, valueAt or size2, or a put into a full array, compacts live entries to the
 * front in order and drops the tombstones. After that, size counts live entries only.
 */
package unnamed;

import java.util.Arrays;

public final class LongSparseArray implements Cloneable {
    public boolean garbage;
    @SuppressWarnings("UnusedAssignment")
    public long[] keys;
    public Object[] values;
    public int size;

    public LongSparseArray() {
        // Picks the first (2^index - 12) whose value minus 12 reaches 80; index 8 stops with 116,
        // and 116/8 gives 14 initial slots.
        int initialCapacity = 80;
        int idealByteArraySize = 12;

        int index;

        for (index = 4; index < 32; ++index) {
            if (initialCapacity <= idealByteArraySize - 12) {
                break;
            }

            idealByteArraySize = (1 << index) - 12;
        }

        initialCapacity = idealByteArraySize / 8;
        this.keys = new long[initialCapacity];
        this.values = new Object[initialCapacity];
    }

    public void clear() {
        // Only the values are nulled; stale keys beyond size are ignored, because every search is
        // bounded by size.
        int n = this.size;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        this.size = 0;
        this.garbage = false;
    }

    public Object get(long key) {
        int i = MathUtils.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            // A tombstoned key is still in keys, so the search finds it; it is reported as absent
            // by returning null.
            if (this.values[i] != ViewUtils.tombstone) {
                return this.values[i];
            }
        }

        return null;
    }

    public int indexOfKey(long key) {
        // Compacts first, so the returned index is a position in the compacted arrays, valid for
        // keyAt and valueAt. A negative result is the bitwise complement of the insertion point.
        if (this.garbage) {
            int n = this.size;
            long[] keys = this.keys;
            Object[] values = this.values;
            int o = 0;

            for (int i = 0; i < n; ++i) {
                Object val = values[i];
                if (val != ViewUtils.tombstone) {
                    if (i != o) {
                        keys[o] = keys[i];
                        values[o] = val;
                        values[i] = null;
                    }

                    ++o;
                }
            }

            this.garbage = false;
            this.size = o;
        }
        return MathUtils.binarySearch(this.keys, this.size, key);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The arrays are copied, but the stored value objects are shared with the original.
        LongSparseArray clone = (LongSparseArray) super.clone();
        clone.keys = this.keys.clone();
        clone.values = this.values.clone();
        return clone;
    }

    public long keyAt(int index) {
        // size2() compacts before the bound check, so index is checked against the live count
        // only.
        if (index >= 0 && index < this.size2()) {
            if (this.garbage) {
                @SuppressWarnings("UnnecessaryLocalVariable")
                int n = this.size;
                long[] keys = this.keys;
                Object[] values = this.values;
                int o = 0;

                for (int i = 0; i < n; ++i) {
                    Object val = values[i];
                    if (val != ViewUtils.tombstone) {
                        if (i != o) {
                            keys[o] = keys[i];
                            values[o] = val;
                            values[i] = null;
                        }

                        ++o;
                    }
                }

                this.garbage = false;
                this.size = o;
            }
            return this.keys[index];
        } else {
            Preconditions2.throwIllegalArgument("Expected index to be within 0..size()-1, but was " + index);
            return 0L;
        }
    }

    public void put(Object value, long key) {
        Object tombstone = ViewUtils.tombstone;

        int index = MathUtils.binarySearch(this.keys, this.size, key);
        // An existing key, even a tombstoned one, simply has its value replaced, which revives it.
        if (index >= 0) {
            this.values[index] = value;
            return;
        }

        index = ~index;

        // The slot at the insertion point holds a larger key, so a tombstone there can take the
        // new key without breaking the sort order or shifting anything.
        if (index < this.size && this.values[index] == tombstone) {
            this.keys[index] = key;
            this.values[index] = value;
            return;
        }

        // Compacts only when the arrays are full, then searches again because the insertion point
        // may have moved.
        if (this.garbage && this.size >= this.keys.length) {
            int n = this.size;
            long[] keys = this.keys;
            Object[] values = this.values;
            int o = 0;

            for (int i = 0; i < n; ++i) {
                Object val = values[i];
                if (val != tombstone) {
                    if (i != o) {
                        keys[o] = keys[i];
                        values[o] = val;
                        values[i] = null;
                    }

                    ++o;
                }
            }

            this.garbage = false;
            this.size = o;

            index = ~MathUtils.binarySearch(this.keys, this.size, key);
        }

        // Grows to the first (2^i - 12) that is at least (size+1)*8, divided by 8; for example,
        // size 14 gives 120, so 244, so 30 slots.
        if (this.size >= this.keys.length) {
            int n = (this.size + 1) * 8;
            for (int i = 4; i < 32; ++i) {
                int ideal = (1 << i) - 12;
                if (n <= ideal) {
                    n = ideal;
                    break;
                }
            }
            n /= 8;
            this.keys = Arrays.copyOf(this.keys, n);
            this.values = Arrays.copyOf(this.values, n);
        }

        // When inserting before the end, the tail starting at index is moved up one slot so that
        // the new key can go at index while keeping keys sorted.
        if (this.size - index != 0) {
            int n = index + 1;
            ArrayUtils.copyLongs(this.keys, this.keys, n, index, this.size);
            ArrayUtils.copyObjects(n, index, this.size, this.values, this.values);
        }

        this.keys[index] = key;
        this.values[index] = value;
        ++this.size;
    }

    public void delete(long key) {
        int i = MathUtils.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            // Marks the entry instead of shifting the arrays, and deleting an absent or
            // already-deleted key changes nothing.
            if (this.values[i] != ViewUtils.tombstone) {
                this.values[i] = ViewUtils.tombstone;
                this.garbage = true;
            }
        }
    }

    public int size2() {
        if (this.garbage) {
            int n = this.size;
            long[] keys = this.keys;
            Object[] values = this.values;
            int o = 0;

            for (int i = 0; i < n; ++i) {
                Object val = values[i];
                if (val != ViewUtils.tombstone) {
                    if (i != o) {
                        keys[o] = keys[i];
                        values[o] = val;
                        values[i] = null;
                    }

                    ++o;
                }
            }

            this.garbage = false;
            this.size = o;
        }

        return this.size;
    }

    public Object valueAt(int index) {
        if (index >= 0 && index < this.size2()) {
            if (this.garbage) {
                int n = this.size;
                long[] keys = this.keys;
                Object[] values = this.values;
                int o = 0;

                for (int i = 0; i < n; ++i) {
                    Object val = values[i];
                    if (val != ViewUtils.tombstone) {
                        if (i != o) {
                            keys[o] = keys[i];
                            values[o] = val;
                            values[i] = null;
                        }

                        ++o;
                    }
                }

                this.garbage = false;
                this.size = o;
            }
            return this.values[index];
        } else {
            Preconditions2.throwIllegalArgument("Expected index to be within 0..size()-1, but was " + index);
            return null;
        }
    }

    @Override
    public String toString() {
        // size2() compacts, so the loop below runs over live entries only.
        if (this.size2() <= 0) {
            return "{}";
        } else {
            StringBuilder buffer = new StringBuilder(this.size * 28);
            buffer.append('{');

            for (int i = 0; i < this.size; ++i) {
                if (i > 0) {
                    buffer.append(", ");
                }

                long key = this.keyAt(i);
                buffer.append(key);
                buffer.append('=');
                Object value = this.valueAt(i);
                // A map that holds itself as a value prints "(this Map)" instead of recursing into
                // its own toString.
                if (value != this) {
                    buffer.append(value);
                } else {
                    buffer.append("(this Map)");
                }
            }

            buffer.append('}');
            return buffer.toString();
        }
    }
}
