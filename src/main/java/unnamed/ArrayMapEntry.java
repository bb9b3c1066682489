/*
 * Map.Entry view of one slot in an ArrayHashMap's parallel keys and values arrays. The entry
 * records the map's modificationCount when created, and every read or write first compares it with
 * the current count, so the entry stops working once that count changes.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class ArrayMapEntry implements Map.Entry
{
    public final int modCount;
    public final ArrayHashMap map;
    public final int index;

    public ArrayMapEntry(ArrayHashMap map, int index)
    {
        this.map = map;
        this.index = index;
        this.modCount = map.modificationCount;
    }

    public final void checkForComodification()
    {
        if (this.map.modificationCount != this.modCount)
        {
            throw new ConcurrentModificationException(
                    "The backing map has been modified after this entry was obtained.");
        }
    }

    /**
     * Matches any Map.Entry through CapacityChecks.equal on key, then value; since getKey and
     * getValue check the count, comparing a stale entry throws.
     */
    public final boolean equals(Object object)
    {
        if ((object instanceof Map.Entry))
        {
            Map.Entry entry = (Map.Entry) object;
            return (CapacityChecks.equal(entry.getKey(), getKey()))
                    && (CapacityChecks.equal(entry.getValue(), getValue()));
        }
        return false;
    }

    public final Object getKey()
    {
        checkForComodification();
        return this.map.keys[this.index];
    }

    public final Object getValue()
    {
        checkForComodification();
        Object[] values = this.map.values;
        // getClass throws NullPointerException when the map has no values array yet.
        values.getClass();
        return values[this.index];
    }

    /**
     * Key hash XOR value hash, with null counted as 0, so a null key with a null value gives 0.
     */
    public final int hashCode()
    {
        Object key = getKey();
        int hash1 = key != null ? key.hashCode() : 0;

        Object value = getValue();
        int hash2 = value != null ? value.hashCode() : 0;

        return (hash1 ^ hash2);
    }

    /**
     * On the first write the values array is created with the same length as keys; the old slot
     * value is returned, which is null in a fresh array.
     */
    public final Object setValue(Object object)
    {
        checkForComodification();
        this.map.ensureWritable();
        Object[] values = this.map.values;
        if (values == null)
        {
            int length = this.map.keys.length;
            if (length < 0)
            {
                Errors.reportInvalidArgument("capacity must be non-negative.");
                return null;
            }
            values = new Object[length];
            this.map.values = values;
        }
        Object value = values[this.index];
        values[this.index] = object;
        return value;
    }

    public final String toString()
    {
        return getKey() + "=" + getValue();
    }
}
