/*
 * Set view of an immutable map's entries, whose size is the count given at construction.
 * Membership looks up the entry's key in the map and compares values, so an entry with a null
 * value never matches. Iteration and array copying both go through the list built by createAsList.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final public class ImmutableAsListSet extends ImmutableSet {
    final public transient ImmutableMap map;
    final public transient Object[] entries;
    final public transient int count;

    public ImmutableAsListSet(ImmutableMap map, Object[] entries, int count) {
        this.map = map;
        this.entries = entries;
        this.count = count;
    }

    final public int copyIntoArray(Object[] array) {
        return this.asList().copyIntoArray(array);
    }

    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // A non-Map.Entry argument, or a key whose map value differs, gives false.
            if (value != null && value.equals(this.map.get(key)))  {
                return true;
            }
        }

        return false;
    }

    public final ImmutableList createAsList() {
        MapEntrySet list = new MapEntrySet(this);
        return list;
    }

    public final Iterator iterator() {
        return this.asList().listIterator(0);
    }

    final public int size() {
        return this.count;
    }
}
