/*
 * Exposes the values of a TransitionMap as a live Collection view: lookups, size checks and
 * removals go straight to the map through __restricted$indexOfValue, valueAt, removeAt and size,
 * so a change made here changes the map and the reverse. Adding is not supported, because add and
 * addAll always throw UnsupportedOperationException.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection implements Collection {
    /**
     * The backing map; the methods read it through the IndexedValueMap type, which TransitionMap
     * must extend or implement for those assignments to compile.
     */
    public final TransitionMap map;

    public MapValuesCollection(TransitionMap transitionMap) {
        this.map = transitionMap;
    }

    @Override // java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.Collection
    public final boolean contains(Object obj) {
        // A negative index from the map means the value is absent.
        return this.map.__restricted$indexOfValue(obj) >= 0;
    }

    @Override // java.util.Collection
    public final boolean containsAll(Collection collection) {
        // Stops at the first element not found; an empty argument gives true.
        Iterator<Object> it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Collection
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        return new ArrayIterator(this.map, 1);
    }

    @Override // java.util.Collection
    public final boolean remove(Object obj) {
        IndexedValueMap indexedValueMap = this.map;
        // Only the one entry at the found index is removed, so a value held under two keys needs
        // two calls to disappear.
        int __restricted$indexOfValue = indexedValueMap.__restricted$indexOfValue(obj);
        if (__restricted$indexOfValue >= 0) {
            indexedValueMap.removeAt(__restricted$indexOfValue);
            return true;
        }
        return false;
    }

    @Override // java.util.Collection
    public final boolean removeAll(Collection collection) {
        IndexedValueMap indexedValueMap = this.map;
        int size = indexedValueMap.size();
        boolean z = false;
        int i = 0;
        // After a removal the next entry shifts into slot i, so i and size both drop by one to
        // recheck that slot; e.g. values [a,b,c] with {a,b} removes a, then b at index 0, keeping
        // [c].
        while (i < size) {
            if (collection.contains(indexedValueMap.valueAt(i))) {
                indexedValueMap.removeAt(i);
                i--;
                size--;
                z = true;
            }
            i++;
        }
        return z;
    }

    @Override // java.util.Collection
    public final boolean retainAll(Collection collection) {
        IndexedValueMap indexedValueMap = this.map;
        int size = indexedValueMap.size();
        boolean z = false;
        int i = 0;
        while (i < size) {
            // Same shifting walk as removeAll, but removes entries whose value the argument does
            // not contain.
            if (!collection.contains(indexedValueMap.valueAt(i))) {
                indexedValueMap.removeAt(i);
                i--;
                size--;
                z = true;
            }
            i++;
        }
        return z;
    }

    @Override // java.util.Collection
    public final int size() {
        return this.map.size();
    }

    @Override // java.util.Collection
    public final Object[] toArray(Object[] objArr) {
        IndexedValueMap indexedValueMap = this.map;
        int size = indexedValueMap.size();
        // A too-short array is replaced by a new one of the same component type and exactly size
        // slots.
        if (objArr.length < size) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            objArr[i] = indexedValueMap.valueAt(i);
        }
        // When the array is longer, only slot size is set to null to mark the end; e.g. length 5
        // with 3 values leaves slot 4 untouched.
        if (objArr.length > size) {
            objArr[size] = null;
        }
        return objArr;
    }

    @Override // java.util.Collection
    public final Object[] toArray() {
        IndexedValueMap indexedValueMap = this.map;
        int size = indexedValueMap.size();
        // Always sized exactly to the map, so no end marker is needed.
        Object[] objArr = new Object[size];
        for (int i = 0; i < size; i++) {
            objArr[i] = indexedValueMap.valueAt(i);
        }
        return objArr;
    }
}
