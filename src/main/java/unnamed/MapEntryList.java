/*
 * Read-only list view over an ImmutableEntrySet that builds a fresh immutable map entry on each
 * get. It reads the key and value from the set's flat entries array, and takes its size from the
 * set's count.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class MapEntryList extends ImmutableListFactory {
    public final ImmutableEntrySet source;

    public MapEntryList(ImmutableEntrySet immutableEntrySet) {
        this.source = immutableEntrySet;
    }

    @Override
    public final boolean isImmutable() {
        return true;
    }

    @Override
    public final Object get(int i) {
        ImmutableEntrySet immutableEntrySet = this.source;
        // The bounds check uses count rather than the array length, so only the filled pairs are
        // reachable.
        CommonUtils.checkElementIndex(i, immutableEntrySet.count);
        // Keys and values are stored alternately in one array.
        Object[] entries = immutableEntrySet.entries;
        // Index i maps to slots 2i and 2i+1, so entry 3 reads slots 6 and 7.
        i += i;
        Object key = entries[i];
        Objects.requireNonNull(key);
        Object value = entries[i + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return this.source.count;
    }
}
