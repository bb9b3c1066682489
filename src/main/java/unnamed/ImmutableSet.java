/*
 * A base for immutable sets. construct deduplicates an input array through an open-addressed hash
 * table and then picks an empty, singleton or table-backed set, with chooseTableSize keeping the
 * table at most 70% full. Equality follows the Set contract, and hash codes are sums of element
 * hashes. asList builds its list view once and caches it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSet extends AbstractImmutableCollection implements Set {
    public static final int DEFAULT_HASH;
    /**
     * Filled lazily by asList. It is transient, so after deserialization it is null and gets
     * rebuilt on first use.
     */
    public transient ImmutableList cachedAsList;

    static {
        DEFAULT_HASH = 0;
    }

    /**
     * Reads only the first n entries of elements and uses that array as scratch space: it is
     * overwritten with the unique elements in first-seen order, and the rest is nulled.
     */
    public static ImmutableSet construct(int n, Object... elements) {
        if (n == 0) {
            return RegularImmutableSet.EMPTY_SET;
        }
        if (n != 1) {
            int tableSize = chooseTableSize(n);
            Object[] table = new Object[tableSize];
            int mask = tableSize - 1;
            int hashSum = 0;
            int uniqueCount = 0;
            // Deduplicates the elements into an open-addressed hash table, compacting them to the front.
            for (int index = 0; index < n; index++) {
                Object element = elements[index];
                // A null element is reported together with its index and stops construction.
                if (element == null) {
                    TransportContextLoader.throwNullPointer(LogUtil.concatIndex(index, "at index "));
                    return null;
                }
                int hashCode = element.hashCode();
                // The smeared hash picks the starting slot; on a collision the probe moves on one
                // slot at a time, wrapping through the mask, until it finds a free slot or an
                // equal element.
                int probe = HashUtils.smear(hashCode);
                while (true) {
                    int slot = probe & mask;
                    Object existing = table[slot];
                    if (existing == null) {
                        elements[uniqueCount] = element;
                        table[slot] = element;
                        // hashSum counts only the elements kept, so it equals the Set hash code of
                        // the result.
                        hashSum += hashCode;
                        uniqueCount++;
                        break;
                    }
                    if (existing.equals(element)) {
                        break;
                    }
                    probe++;
                }
            }
            Arrays.fill(elements, uniqueCount, n, (Object) null);
            if (uniqueCount == 1) {
                Object single = elements[0];
                Objects.requireNonNull(single);
                return new SingletonSet(single);
            }
            int halfTableSize = tableSize / 2;
            int smallerTableSize = chooseTableSize(uniqueCount);
            // If duplicates shrank the set so much that a table under half the current size would
            // do, the set is built again from the compacted prefix. Example: n = 10 gives a
            // 16-slot table. With 2 unique elements, chooseTableSize(2) = 4 < 8, so the set is
            // rebuilt with 4 slots. With 3 unique elements, chooseTableSize(3) = 8 is not below 8,
            // so the 16-slot table is kept.
            if (smallerTableSize < halfTableSize) {
                return construct(uniqueCount, elements);
            }
            // The element array is trimmed only when less than three quarters of it is used. With
            // length 10 the limit is 5 + 2 = 7, so 3 unique elements get a copy of length 3, while
            // 8 would keep the original array.
            return new RegularImmutableSet(hashSum, mask, uniqueCount, uniqueCount < (elements.length >> 1) + (elements.length >> 2) ? Arrays.copyOf(elements, uniqueCount) : elements, table);
        }
        Object single = elements[0];
        Objects.requireNonNull(single);
        return new SingletonSet(single);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ImmutableSet) {
            if (this instanceof RegularImmutableSet) {
                // When both sets are table-backed, differing cached hash codes prove inequality
                // without walking the elements.
                if ((obj instanceof RegularImmutableSet) && ((RegularImmutableSet) this).cachedHashCode != obj.hashCode()) {
                    return false;
                }
            }
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        // A set that rejects the probe elements with NullPointerException or ClassCastException is
        // treated as unequal rather than letting the exception escape.
        try {
            if (size() != set.size()) {
                return false;
            }
            if (containsAll(set)) {
                return true;
            }
            return false;
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    @Override // java.util.Collection, java.util.Set
    public int hashCode() {
        Iterator it = iterator();
        int sum = 0;
        while (it.hasNext()) {
            Object next = it.next();
            // A null element adds 0, matching the Set hash code rule.
            sum += next != null ? next.hashCode() : 0;
        }
        return sum;
    }

    /**
     * Starts at the highest power of two not above max - 1, doubles at least once, and keeps
     * doubling until 70% of the size reaches max. Example: i = 10 starts at 8, doubles to 16 and
     * stops, since 11.2 >= 10. Inputs below 2 count as 2. Sizes from 751619276 up to 2^30 - 1 get
     * 2^30, and anything larger is rejected.
     */
    public static int chooseTableSize(int i) {
        int max = Math.max(i, 2);
        if (max < 751619276) {
            int highestOneBit = Integer.highestOneBit(max - 1);
            do {
                highestOneBit += highestOneBit;
            } while (highestOneBit * 0.7d < max);
            return highestOneBit;
        }
        if (max < 1073741824) {
            return 1073741824;
        }
        Preconditions2.throwIllegalArgument("collection too large");
        return 0;
    }

    @Override
    public ImmutableList asList() {
        ImmutableList immutableList = this.cachedAsList;
        // The list is built on the first call only and reused by later calls.
        if (immutableList == null) {
            immutableList = createAsList();
            this.cachedAsList = immutableList;
        }
        return immutableList;
    }

    public ImmutableList createAsList() {
        // The list comes from toArray, so its order is the set's iteration order.
        Object[] elements = toArray(AbstractImmutableCollection.EMPTY_ARRAY);
        return ImmutableList.asImmutableList(elements.length, elements);
    }
}
