package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Yields the elements of every iterator produced by 'outer', then of those queued in 'pending'.
 * Nested ConcatIterators are flattened rather than read through.
 */
public final class ConcatIterator implements Iterator {
  // Iterator of iterators; set to null once all of them have been concatenated.
  public Iterator outer;

  // Iterator the next elements are read from.
  public Iterator current;

  // Iterators of iterators still to be drained after 'outer'; created lazily.
  public ArrayDeque pending;

  // Iterator that returned the last element; cleared by remove().
  public Iterator lastIterator;

  @Override
  public final boolean hasNext() {
    // Empty inner iterators are skipped here. Once every source is drained, outer is set to null
    // and the method answers false from then on.
    while (!current.hasNext()) {
      while (outer == null || !outer.hasNext()) {
        if (pending == null || pending.isEmpty()) {
          outer = null;
          return false;
        }

        // there must be more iterators in the 'pending' list, so use those
        outer = (Iterator) pending.removeFirst();
      }
      // If we made it here, we found more iterators in outer.

      current = (Iterator) outer.next();

      if (current instanceof ConcatIterator) {
        // Steal the delegate and all pending in the current ConcatIterator and use them,
        // so that nested concatenations are flattened instead of being iterated level by level
        ConcatIterator concatIterator = (ConcatIterator) current;
        current = concatIterator.current;
        if (pending == null) {
          pending = new ArrayDeque();
        }
        // Re-queued in front, so iteration goes back to the rest of outer once the stolen sources
        // are done.
        pending.addFirst(outer); // 'outer' has already read from this iterator
        outer = concatIterator.outer;
        if (concatIterator.pending != null) {
          // Add all of its pending into our pending, so that it is all flattened
          // Just add them onto our deque at the beginning in reverse order, so that they keep
          // their original order
          while (!concatIterator.pending.isEmpty()) {
            // Taking from the back and adding at the front keeps the order. For example, nested
            // pending [A, B] before our [X] gives [A, B, X].
            pending.addFirst((Iterator) concatIterator.pending.removeLast());
          }
        }
      }
    }

    return true;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      Preconditions2.throwNoSuchElement();
      return null;
    }
    // hasNext() may already have replaced current, so remove() must go through the iterator that
    // produced this element.
    lastIterator = current;
    return current.next();
  }

  @Override
  public final void remove() {
    if (lastIterator == null) {
      Preconditions2.throwIllegalState("no calls to next() since the last call to remove()");
      return;
    }
    lastIterator.remove();
    lastIterator = null;
  }
}
