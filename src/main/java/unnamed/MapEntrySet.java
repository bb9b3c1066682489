/*
 * Each get builds a new immutable entry from the backing map's array, and size comes from the
 * map's count, not from the array length.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

// List of the map's entries, read from its alternating key/value array.
public final class MapEntrySet extends ImmutableList {
    public final ImmutableAsListSet map;

    public MapEntrySet(ImmutableAsListSet map) {
        this.map = map;
    }

    @Override
    public boolean isPartialView() {
        return true;
    }

    @Override
    public Object get(int index) {
        ImmutableAsListSet map = this.map;
        // The index is checked against count, so array slots past the last entry are never read.
        ColorMatrices.checkIndex(index, map.count);
        Object[] entries = map.entries;
        // Entry i sits at slots 2i and 2i+1; index 2 reads slots 4 and 5.
        int keyIndex = index + index;
        Object key = entries[keyIndex];
        // A null key or value throws NullPointerException instead of producing an entry.
        Objects.requireNonNull(key);
        Object value = entries[keyIndex + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public int size() {
        return map.count;
    }
}
