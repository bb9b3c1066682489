/*
 * Walks a TransitionMap's keys or values, or a CompactSet's elements, by position from 0 up to a
 * count taken when the iterator is built. The kind field picks the source: 0 reads keyAt, 1 reads
 * valueAt, and any other value reads the set's elements array. next and remove share index and
 * canRemove, so each remove must follow its own call to next.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterator implements Iterator {
    public Object container;
    public int index;
    public int kind;
    public boolean canRemove;
    public int size;

    public ArrayIterator(CompactSet set) {
        this(set.size);
        this.kind = 2;
        this.container = set;
    }

    public ArrayIterator(int size) {
        this.size = size;
    }

    /**
     * Both switch branches store the same map, so only kind decides whether next returns keys (0)
     * or values (1).
     */
    public ArrayIterator(TransitionMap map, int kind) {
        this(map.size());
        this.kind = kind;
        switch (kind) {
            case 1:
                this.container = map;
                break;
            default:
                this.container = map;

        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int index = this.index;
            Object element;
            switch (this.kind) {
                case 0:
                    element = ((TransitionMap) this.container).keyAt(index);
                    break;
                case 1:
                    element = ((TransitionMap) this.container).valueAt(index);
                    break;
                default:
                    element = ((CompactSet) this.container).elements[index];
                    break;
            }
            this.index++;
            canRemove = true;
            return element;
        } else {
            Preconditions2.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            // Steps back to the slot next just returned and removes it there: with index 3 after
            // next, slot 2 is removed and index becomes 2, and size drops by one so the bound
            // shrinks with the removal.
            int last = this.index - 1;
            this.index = last;
            switch (this.kind) {
                case 0:
                    ((TransitionMap) this.container).removeAt(last);
                    break;
                case 1:
                    ((TransitionMap) this.container).removeAt(last);
                    break;
                default:
                    ((CompactSet) this.container).removeAt(last);
                    break;
            }
            this.size--;
            // Cleared so a second remove without another next fails.
            this.canRemove = false;
        } else {
            Preconditions2.throwIllegalState("Call next() before removing an element.");
        }
    }
}
