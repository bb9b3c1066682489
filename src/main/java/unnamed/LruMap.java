/*
 * Bounds a cache by evicting, after each insert, one entry that is not in the active set, and
 * tells that entry's callback it was released.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap {
    public final ReceiverBase cache;

    public LruMap(ReceiverBase cache, int capacity) {
        // The true flag orders iteration by access, so scans begin at the least recently used key.
        super(capacity, 0.1f, true);
        this.cache = cache;
    }

    // Above 40 entries, detaches the first entry that is not active; never lets the map drop its eldest entry itself
    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        ReceiverBase cache = this.cache;
        LinkedHashMap entries = cache.entries;
        if (this.size() > 40) {
            Iterator iter = entries.keySet().iterator();
            // Stops at the first eligible key, so each insert evicts at most one entry; if every
            // key is active, nothing is evicted.
            while (iter.hasNext()) {
                long key = ((Long) iter.next()).longValue();
                if (!cache.active.containsKey(Long.valueOf(key))) {
                    CacheEntry input = (CacheEntry) entries.get(Long.valueOf(key));
                    if (input != null) {
                        cache.detach(key);
                        EntryCallback output = ((EntryCallback) input.callback);
                        output.onStateChanged(1);
                        ArraySets.checkState();
                        output.onReleased(input.payload);
                        return false;
                    }
                }
            }
        }
        return false;
    }

}
