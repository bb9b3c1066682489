/*
 * Iterator that yields its one stored value, which may be null, on the first next call.
 */
package unnamed;

/**
 * Iterator that returns a single element once.
 */
public final class SingleElementIterator extends BaseIterator {
    public boolean consumed;
    public final Object value;

    public SingleElementIterator(Object obj) {
        super(3);
        this.value = obj;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }
    @Override
    public final Object next() {
        if (!this.consumed) {
            this.consumed = true;
            return this.value;
        } else {
            // Any later next call goes to IteratorErrors.noSuchElement; the null return is reached
            // only if that call returns.
            IteratorErrors.noSuchElement();
            return null;
        }
    }
}
