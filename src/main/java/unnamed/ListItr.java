/*
 * Read-only ListIterator over a ReversibleList. It fixes the list size when built and moves a
 * cursor between 0 and that size, reading elements with list.get through getAt. next and previous
 * move the cursor one step each. Moving past either end goes through
 * Preconditions2.throwNoSuchElement. add and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class ListItr extends UnmodifiableIterator implements ListIterator {
    public final int size;
    public int cursor;
    public final ReversibleList list;

    public ListItr(ReversibleList list, int i) {
        super(2);
        int size2 = list.size();
        // The cursor may equal size, which starts the iterator past the last element. Example:
        // size 3 and i 3 give hasNext false and previousIndex 2, so only previous yields.
        if (i < 0 || i > size2) {
            Preconditions2.throwIndexOutOfBounds(MathUtils.describeIndex(i, size2, "index"));
            // throw null runs only if throwIndexOutOfBounds returns, and then raises a
            // NullPointerException.
            throw null;
        }
        // The size is captured once, so hasNext does not see later changes to the list's length.
        this.size = size2;
        this.cursor = i;
        this.list = list;
    }

    public final Object getAt(int i) {
        return this.list.get(i);
    }

// ListIterator implementation
@Override
public final void add(Object obj) {
    throw new UnsupportedOperationException();
}

// Iterator implementation
@Override
public final boolean hasNext() {
    return this.cursor < this.size;
}

// ListIterator implementation
@Override
public final boolean hasPrevious() {
    return this.cursor > 0;
}

// ListIterator implementation
@Override
public final Object next() {
    if (hasNext()) {
        int i = this.cursor;
        // Post-increment returns the element at the old cursor, so next followed by previous
        // yields the same element twice.
        this.cursor = i + 1;
        return getAt(i);
    }
    Preconditions2.throwNoSuchElement();
    return null;
}

// ListIterator implementation
@Override
public final int nextIndex() {
    return this.cursor;
}

// ListIterator implementation
@Override
public final Object previous() {
    if (hasPrevious()) {
        // Pre-decrement mirrors next: previous returns the element just before the cursor and
        // leaves the cursor on it.
        int i = this.cursor - 1;
        this.cursor = i;
        return getAt(i);
    }
    Preconditions2.throwNoSuchElement();
    return null;
}

// ListIterator implementation
@Override
public final int previousIndex() {
    return this.cursor - 1;
}

// ListIterator implementation
@Override
public final void set(Object obj) {
    throw new UnsupportedOperationException();
}
}
