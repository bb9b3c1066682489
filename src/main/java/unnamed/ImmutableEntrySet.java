/*
 * Read-only entry-set view over an ImmutableMap2, backed by an entries array and an explicit size.
 * Iteration and array copying go through the MapEntryList made by createAsList, while membership
 * is checked against the map itself.
 */
package unnamed;

import java.util.Map;

public final class ImmutableEntrySet extends ImmutableCollection {
    public final transient Object[] entries;
    public final transient ImmutableMap2 map;
    /**
     * Entry count reported by size(); the code here never reads entries.length.
     */
    public final transient int size;

    @Override // unnamed.ImmutableCollection
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.size;
    }

    public ImmutableEntrySet(ImmutableMap2 map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override // unnamed.ImmutableCollection
    public final BaseIterator iterator() {
        return asList().listIterator(0);
    }

    @Override // unnamed.ImmutableCollection
    public final ImmutableListFactory createAsList() {
        return new MapEntryList(this);
    }

    @Override // unnamed.ImmutableCollection
    public final int copyIntoArray(Object[] objects) {
        return asList().copyIntoArray(objects);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only when its value is non-null and equals the map's value for its
            // key, so an entry with a null value is never contained.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }
}
