/*
 * Maps int keys to objects using two parallel arrays, with keys kept in ascending order in the
 * first size slots. append adds at the end when the key is larger than every stored key. Otherwise
 * it hands over to insert, which uses binary search to overwrite, reuse a deleted slot, or shift
 * entries. Both paths grow the arrays with the same sizing loop.
 */
package unnamed;

import android.content.res.ColorStateList;

import java.util.Arrays;

public final class SparseObjectArray implements Cloneable {
    public int size;
    public int[] keys;
    public Object[] values;

    // The arrays are always sized for ten entries; initialCapacity is not used
    public SparseObjectArray(int initialCapacity) {
        // The loop picks the smallest (1 << n) - 12 that is at least 40. It tries 4 and 20, then
        // stops at 52 with n = 6, so both arrays start with 52 / 4 = 13 slots.
        int exactSize = 4;
        int min;

        while (true) {
            min = 40;
            if (exactSize >= 32) {
                break;
            }
            min = (1 << exactSize) - 12;
            if (40 <= min) {
                break;
            }

            exactSize++;
        }

        exactSize = min / 4;
        keys = new int[exactSize];
        values = new Object[exactSize];
    }

    public final void append(int key, ColorStateList value) {
        int intValue;

        // A key not above the last key would break the ascending order, so it goes through insert
        // instead.
        if (size != 0 && key <= keys[size - 1]) {
            insert(key, value);
            return;
        }

        intValue = size;

        if(intValue >= keys.length)
        {
            int bytesNeeded = intValue + 1;
            int exactSize = 4;
            // Example: with 13 slots full, 14 entries need 56. The loop skips 52 and picks 116, so
            // the arrays grow to 29 slots. If no n up to 31 fits, the arrays grow to exactly the
            // needed count.
            int minBytes = bytesNeeded * exactSize;
            int size = minBytes;
            while (true) {
                if (exactSize < 32) {
                    int possibleSize = (1 << exactSize) - 12;
                    if (minBytes <= possibleSize) {
                        size = possibleSize;
                        break;
                    }

                    exactSize++;
                } else {
                    break;
                }
            }

            exactSize = size / 4;

            keys = Arrays.copyOf(keys, exactSize);
            values = Arrays.copyOf(values, exactSize);
        }

        keys[intValue] = key;
        values[intValue] = value;

        size = intValue + 1;
    }

    public final void insert(int key, Object value) {
        int i = SortedSearch.binarySearch(size, key, keys);
        // A non-negative result is taken as the index of an existing key, whose value is replaced
        // without changing size.
        if (i >= 0) {
            values[i] = value;
            return;
        }

        // Otherwise ~i is the insertion point that keeps the keys sorted.
        i = ~i;

        int index;

        index = i;
        // A deleted slot at the insertion point is reused in place, with no shift and no change to
        // size.
        if (index < size &&
                values[index] == SparseArrayMarkers.DELETED)
        {
            keys[index] = key;
            values[index] = value;

            return;
        }

        index = size;
        if(index >= keys.length) {
            int bytesNeeded = index + 1;
            int exactSize = 4;
            int minBytes = bytesNeeded * exactSize;
            int size = minBytes;
            while (true) {
                if (exactSize < 32) {
                    int possibleSize = (1 << exactSize) - 12;
                    if (minBytes <= possibleSize) {
                        size = possibleSize;
                        break;
                    }

                    exactSize++;
                } else {
                    break;
                }
            }

            exactSize = size / 4;

            keys = Arrays.copyOf(keys, exactSize);
            values = Arrays.copyOf(values, exactSize);
        }

        if (size - i != 0)
        {
            int[] keyArray = keys;
            // Shifts the keys and values from slot i onward up by one to open slot i.
            ArrayCopyUtils.copyInts(i + 1, i, size, keyArray, keyArray);

            Object[] valueArray = values;
            ArrayCopyUtils.copyObjects(i + 1, i, size, valueArray, valueArray);
        }
        keys[i] = key;
        values[i] = value;

        size += 1;
    }

    public final Object valueAt(int index) {
        Object[] arrayOfObject = values;

        if (index >= arrayOfObject.length)
            throw new ArrayIndexOutOfBoundsException();

        return arrayOfObject[index];
    }

    @Override
    public final Object clone()
            throws CloneNotSupportedException
    {
        SparseObjectArray copy = (SparseObjectArray)super.clone();
        // The arrays are copied so that changes to the clone leave this map unchanged. The stored
        // values themselves are shared.
        copy.keys = ((int[])keys.clone());
        copy.values = ((Object[])values.clone());
        return copy;
    }

    @Override
    public final String toString()
    {
        if (size <= 0)
            return "{}";
        StringBuilder builder = new StringBuilder(size * 28);
        builder.append('{');
        int count = size;
        int i = 0;
        while (i < count)
        {
            if (i > 0)
                builder.append(", ");
            builder.append(keys[i]);
            builder.append('=');

            Object value = valueAt(i);
            // A map that holds itself is printed as a placeholder, which avoids endless recursion
            // in toString.
            if (value != this)
                builder.append(value);
            else
                builder.append("(this Map)");
            i++;
        }
        builder.append('}');
        return builder.toString();
    }
}
