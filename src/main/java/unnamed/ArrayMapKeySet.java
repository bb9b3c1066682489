/*
 * Exposes the keys of a TransitionMap as a live Set, so lookups, size, clearing and removals act
 * directly on the backing map and changes show on both sides. Adding through the set is refused
 * with UnsupportedOperationException. Bulk queries go to the map's own containsAll, removeAll and
 * retainAll, while hashing and array copies walk the keys by index through keyAt.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArrayMapKeySet implements Set {
    public final TransitionMap backingMap;

    public ArrayMapKeySet(TransitionMap arrayMap) {
        this.backingMap = arrayMap;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean add(Object entry) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final void clear() {
        this.backingMap.clear();
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean contains(Object key) {
        return this.backingMap.containsKey(key);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean containsAll(Collection collection) {
        return this.backingMap.containsAll(collection);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean equals(Object o) {
        return TransitionMap.equalsSetHelper(this, o);
    }

    @Override // java.util.Set, java.util.Collection
    public final int hashCode() {
        // Sums the key hashes with null counting as 0, so the result ignores key order and matches
        // any other Set holding the same keys; for example, keys "a" and null give 97.
        IndexedValueMap map = this.backingMap;
        int checksum = 0;
        for (int i = map.size() - 1; i >= 0; i--) {
            Object orKey = map.keyAt(i);
            checksum += orKey == null ? 0 : orKey.hashCode();
        }
        return checksum;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        return new ArrayIterator(this.backingMap, 0);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean remove(Object key) {
        IndexedValueMap map = this.backingMap;
        int indexOfKey = map.indexOfKey(key);
        // indexOfKey returns a negative number for an absent key, which leaves the map untouched
        // and reports false.
        if (indexOfKey < 0) {
            return false;
        }
        map.removeAt(indexOfKey);
        return true;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean removeAll(Collection collection) {
        return this.backingMap.removeAll(collection);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean retainAll(Collection collection) {
        return this.backingMap.retainAll(collection);
    }

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        return this.backingMap.size();
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray(Object[] arr) {
        IndexedValueMap map = this.backingMap;
        int size = map.size();
        // A too-small array is replaced by a new one of the same component type, so a String[]
        // argument still yields a String[].
        if (arr.length < size) {
            arr = (Object[]) Array.newInstance(arr.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            arr[i] = map.keyAt(i);
        }
        // Following the Collection contract, a larger array gets null right after the last key:
        // with 2 keys and length 5, slot 2 becomes null and slots 3 and 4 keep their old contents.
        if (arr.length > size) {
            arr[size] = null;
        }
        return arr;
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray() {
        IndexedValueMap map = this.backingMap;
        int size = map.size();
        Object[] objArr = new Object[size];
        for (int i = 0; i < size; i++) {
            objArr[i] = map.keyAt(i);
        }
        return objArr;
    }
}
