/*
 * Adapts a ListIterator so that it walks backward as a plain Iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReverseIterator implements Iterator {
    /**
     * Must start past the last element, as from listIterator(size), to visit the whole list. One
     * created at index 0 reports no elements at once.
     */
    public final ListIterator listIterator;

    public ReverseIterator(ListIterator listIterator) {
        this.listIterator = listIterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.listIterator.hasPrevious();
    }

    @Override // java.util.Iterator
    public final Object next() {
        // Each element must be a ListItem, or the cast throws ClassCastException.
        return (ListItem) this.listIterator.previous();
    }

    @Override // java.util.Iterator
    public final void remove() {
        this.listIterator.remove();
    }
}
