/*
 * Wraps a ListIterator so that next and previous return each element passed through the mapper's
 * function, while hasNext, hasPrevious, the index queries and remove go straight to the wrapped
 * iterator. add and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class TransformingListIterator implements ListIterator, Iterator {
    public final Iterator iterator;
    public final ValueMapper2 function;

    public TransformingListIterator(ValueMapper2 valueMapper2, ListIterator listIterator) {
        function = valueMapper2;
        // The getClass call throws NullPointerException for a null iterator, so a bad argument
        // fails here at construction.
        listIterator.getClass();
        iterator = listIterator;
    }

    public final Object applyFunction(Object iteratorResponse) {
        return function.function.apply(iteratorResponse);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final boolean hasPrevious() {
        return ((ListIterator) iterator).hasPrevious();
    }

    @Override
    public final Object next() {
        return applyFunction(iterator.next());
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) iterator).nextIndex();
    }

    @Override
    public final Object previous() {
        return applyFunction(((ListIterator) iterator).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) iterator).previousIndex();
    }

    @Override
    public final void remove() {
        // Removes from the wrapped list the source element last returned, not the mapped value.
        iterator.remove();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
