/*
 * Keeps insertion order, refuses null keys and values, and can be frozen read-only. Byte-array
 * values are compared and hashed by content. The shared EMPTY instance is frozen in the static
 * block; every mutator checks the flag before delegating to LinkedHashMap.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {
    public static final ImmutableLinkedMap EMPTY;
    /**
     * When false, clear, put, putAll and remove throw UnsupportedOperationException.
     */
    public boolean mutable;

    static {
        final ImmutableLinkedMap m = new ImmutableLinkedMap();
        EMPTY = m;
        m.mutable = false;
    }

    public ImmutableLinkedMap() {
        this.mutable = true;
    }

    // Byte arrays are hashed by content rather than identity.
    public static int valueHashCode(final Object o) {
        if (o instanceof byte[]) {
            final byte[] bytes = (byte[])o;
            final int i = bytes.length;
            final int result = ProtoHashing.partialHash(i, bytes, 0, i);
            // A content hash of 0 is replaced by 1.
            if (result == 0) {
                return 1;
            }
            return result;
        }
        else {
            // LevelValue keys or values cannot be hashed and make hashCode throw.
            if (o instanceof LevelValue) {
                throw new UnsupportedOperationException();
            }
            return o.hashCode();
        }
    }

    public final void checkMutable() {
        if (this.mutable) {
            return;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        if (this.isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof Map) {
            final Map map = (Map)o;
            if (this == map) {
                return true;
            }
            // Unequal sizes fail fast; otherwise every entry here must appear in the other map
            // with an equal value.
            if (this.size() != map.size()) {
                return false;
            }
            for (final Map.Entry entry : (Set<Map.Entry>) this.entrySet()) {
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                final Object value = entry.getValue();
                final Object value2 = map.get(entry.getKey());
                // Arrays.equals is used only when both values are byte arrays. Any other value
                // falls to equals, which compares arrays by identity.
                if (value instanceof byte[] && value2 instanceof byte[]) {
                    if (Arrays.equals((byte[])value, (byte[])value2)) {
                        continue;
                    }
                    return false;
                }
                else {
                    if (value.equals(value2)) {
                        continue;
                    }
                    return false;
                }
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        final Iterator iterator = this.entrySet().iterator();
        int n = 0;
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            // Summing key-hash XOR value-hash per entry makes the result independent of insertion
            // order, so equal maps filled in different orders hash alike.
            n += (valueHashCode(entry.getKey()) ^ valueHashCode(entry.getValue()));
        }
        return n;
    }

    @Override
    public final Object put(final Object o, final Object o2) {
        this.checkMutable();
        // getClass on the key and the value throws NullPointerException for null, refusing the
        // entry before anything is stored.
        o.getClass();
        o2.getClass();
        return super.put(o, o2);
    }

    @Override
    public final void putAll(final Map map) {
        this.checkMutable();
        // Every entry is checked before any is inserted, so a null anywhere in the argument leaves
        // this map unchanged.
        for (final Object next : map.keySet()) {
            next.getClass();
            map.get(next).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(final Object o) {
        this.checkMutable();
        return super.remove(o);
    }

    public ImmutableLinkedMap(final Map map) {
        super(map);
        this.mutable = true;
    }
}
