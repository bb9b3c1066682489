package unnamed;

import java.util.LinkedHashMap;

/**
 * A small access-ordered cache (kind 15 of Holder) for the blurred screenshot that the next screen
 * shows behind itself. count is the number of entries; at most maxSize are kept.
 */
public final class BlurCache {
    public final Object lock = new Object();
    public final Holder holder = new Holder(15);
    public final int maxSize;
    public int count;

    public BlurCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public final Object get(String key) {
        synchronized (lock) {
            return ((LinkedHashMap) holder.value).get(key);
        }
    }

    public final void put(String key, Object value) {
        synchronized (lock) {
            LinkedHashMap map = (LinkedHashMap) holder.value;
            if (map.put(key, value) == null) {
                count++;
            }
            // The least recently used entries go first.
            while (count > maxSize) {
                map.remove(map.keySet().iterator().next());
                count--;
            }
        }
    }
}
