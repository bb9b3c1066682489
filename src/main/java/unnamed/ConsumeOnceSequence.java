/*
 * Wraps a sequence so it can be iterated once. iterator() atomically takes the source and nulls
 * it, so only the first caller, on any thread, gets an iterator. Later calls raise an
 * illegal-state error.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class ConsumeOnceSequence implements Sequence {

    public final AtomicReference sourceRef;

    public ConsumeOnceSequence(IterableWrapper iterableWrapper) {
        this.sourceRef = new AtomicReference(iterableWrapper);
    }

    @Override
    public final Iterator iterator() {
        Sequence sequence = (Sequence) this.sourceRef.getAndSet((Object) null);
        if (sequence != null) {
            return sequence.iterator();
        }
        Preconditions2.throwIllegalState("This sequence can be consumed only once.");
        return null;
    }
}
