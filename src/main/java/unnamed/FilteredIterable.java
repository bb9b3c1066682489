/*
 * Pairs a Sequence with a Predicate2 and hands both to a FilteredIterator for iteration.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements Sequence {
    public final Sequence source;
    public final Predicate2 predicate;

    public FilteredIterable(Sequence source, Predicate2 predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        // Each call returns a new iterator built over this object's fields.
        return new FilteredIterator(this);
    }
}
