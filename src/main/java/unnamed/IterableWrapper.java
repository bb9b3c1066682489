/*
 * Exposes a stored object as a Sequence: kind 0 returns it as an Iterator, the same object each
 * call, and other kinds wrap it as a ViewGroup in an IndexedIterator.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.Iterator;

public final class IterableWrapper implements Sequence {
    public final int kind;
    public final Object iterable;

    public IterableWrapper(Object iterable, int id) {
        this.kind = id;
        this.iterable = iterable;
    }

    @Override
    public final Iterator iterator()
    {
        if (this.kind != 0) {
        	return new IndexedIterator((ViewGroup) iterable, 3);
        }
        else return (Iterator) iterable;
    }
}
