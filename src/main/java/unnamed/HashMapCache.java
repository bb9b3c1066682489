/*
 * Backs a cache with a HashMap: lookup returns the stored entry, or null for an unknown key, and
 * eviction runs the base class's step before removing the key from the map.
 */
package unnamed;

import java.util.HashMap;

public final class HashMapCache extends CacheBase {
    public final HashMap cache = new HashMap();

    @Override
    public final CacheEntry lookup(Object key) {
        return (CacheEntry) this.cache.get(key);
    }

    @Override
    public final Object evict(Object key) {
        Object removed = super.evict(key);
        this.cache.remove(key);
        return removed;
    }
}
