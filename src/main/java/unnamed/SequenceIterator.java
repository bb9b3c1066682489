/*
 * Walks an ArrayHashMap's slots in index order, yielding entries, keys or values, and fails if the
 * map's modification count changes after the iterator is made.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterator extends TableReader implements Iterator {
    // 0: entries, 1: keys, otherwise values
    public final int kind;

    public SequenceIterator(ArrayHashMap arrayHashMap, int kind) {
        super(0);
        this.kind = kind;
        this.map = arrayHashMap;
        // -1 means no element has been returned yet; expectedModCount snapshots the map so that
        // later structural changes are caught by checkModCount.
        this.lastIndex = -1;
        this.expectedModCount = arrayHashMap.modCount;
        // advance runs once here and again after every returned element.
        advance();
    }

    @Override
    public final Object next() {
        Object obj = null;
        switch (kind) {
            case 0:
                // The modification check comes before the bounds check, so a changed map fails
                // even at the end.
                checkModCount();
                int position = this.index;
                ArrayHashMap arrayHashMap = (ArrayHashMap) this.map;
                // Example: with length 3 and index 2, slot 2 is returned and index is set to 3
                // before advance runs, so the next call reaches throwNoSuchElement.
                if (position < arrayHashMap.length) {
                    this.index = position + 1;
                    this.lastIndex = position;
                    obj = new ArrayMapEntry(arrayHashMap, position);
                    this.advance();
                    return obj;
                }
                Preconditions2.throwNoSuchElement();
                return null;
            case 1:
                checkModCount();
                int position2 = this.index;
                ArrayHashMap arrayHashMap2 = (ArrayHashMap) this.map;
                if (position2 < arrayHashMap2.length) {
                    this.index = position2 + 1;
                    this.lastIndex = position2;
                    obj = arrayHashMap2.keys[position2];
                    this.advance();
                    return obj;
                }
                Preconditions2.throwNoSuchElement();
                return null;
            default:
                checkModCount();
                int position3 = this.index;
                ArrayHashMap arrayHashMap3 = (ArrayHashMap) this.map;
                if (position3 < arrayHashMap3.length) {
                    this.index = position3 + 1;
                    this.lastIndex = position3;
                    obj = arrayHashMap3.values[this.lastIndex];
                    this.advance();
                    return obj;
                }
                Preconditions2.throwNoSuchElement();
                return null;
        }
    }
}
