/*
 * Iterates four kinds of source through one cursor, position, selected by kind: 0 an ItemList, 1
 * an object array, 2 a TileGrid, and any other value a ViewGroup's children. hasNext compares
 * position with the source's current size on each call, and next reads the element at position and
 * advances it. remove works only for view children, where it deletes the last returned child.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IndexedIterator implements Iterator {
    public final int kind;
    /**
     * Index of the next element to return; it starts at 0 and moves forward, except when a failed
     * array read or a remove steps it back.
     */
    public int position;
    public final Object source;

    public IndexedIterator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int kind = this.kind;
        boolean hasNext = false;
        Object source = this.source;
        switch (kind) {
            case 0:
                if (this.position < ((ItemList) source).getSize()) {
                    hasNext = true;
                }
                return hasNext;
            case 1:
                if (this.position < ((Object[]) source).length) {
                    hasNext = true;
                }
                return hasNext;
            case 2:
                if (this.position < ((TileGrid) source).size()) {
                    hasNext = true;
                }
                return hasNext;
            default:
                if (this.position < ((ViewGroup) source).getChildCount()) {
                    hasNext = true;
                }
                return hasNext;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                // Bounds are checked first, so position advances only on a successful read; past
                // the end the call goes to Preconditions2.throwNoSuchElement.
                if (hasNext()) {
                    return ((ItemList) source).get(this.position++);
                }
                Preconditions2.throwNoSuchElement();
                return null;
            case 1:
                // The index is advanced before the read. When the array access fails, the
                // increment is undone so position stays at the length, and the exception is
                // rethrown as NoSuchElementException.
                try {
                    Object[] array = (Object[]) source;
                    int index = this.position;
                    this.position = index + 1;
                    return array[index];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.position--;
                    throw new NoSuchElementException(e.getMessage());
                }
            case 2:
                TileGrid tileGrid = (TileGrid) source;
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int originX = tileGrid.originX;
                int index = this.position;
                int columns = tileGrid.columns;
                // The position is laid out row-major over the grid's columns from its origin. For
                // example, with columns 3, origin (2, 1) and rows 4, position 5 gives x = 5 % 3 +
                // 2 = 4 and y = 1 + 5 / 3 = 2; x then wraps to 0, yielding valueAt(source, 0, 2).
                int x = (index % columns) + originX;
                int y = tileGrid.originY + (index / columns);
                this.position = index + 1;
                // Wrap both coordinates around the grid size
                while (true) {
                    // Both loops subtract rows, for x as well as y, and end only once the
                    // coordinate drops below rows.
                    int rows = tileGrid.rows;
                    if (x < rows) {
                        break;
                    }
                    x -= rows;
                }
                while (true) {
                    int rows = tileGrid.rows;
                    if (y < rows) {
                        return MatrixUtils.valueAt(tileGrid.source, x, y);
                    }
                    y -= rows;
                }
            default:
                // getChildAt yields null for an out-of-range index, which is turned into
                // IndexOutOfBoundsException; position has already advanced by then.
                View childAt = ((ViewGroup) source).getChildAt(this.position);
                this.position++;
                if (childAt != null) {
                    return childAt;
                }
                throw new IndexOutOfBoundsException();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 2:
                throw new UnsupportedOperationException();
            default:
                // Steps position back to the last returned child and removes it, so the following
                // next() returns the child that shifted into that slot; calling it before any
                // next() tries index -1.
                int index = this.position - 1;
                this.position = index;
                ((ViewGroup) source).removeViewAt(index);
                return;
        }
    }

    public IndexedIterator(Object[] array) {
        this.kind = 1;
        // getClass() makes a null array fail here with NullPointerException instead of on first
        // use.
        array.getClass();
        this.source = array;
    }
}
