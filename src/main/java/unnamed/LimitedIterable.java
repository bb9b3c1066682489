/*
 * Presents a view of a list that is rebuilt on every iterator call, so later changes to the list
 * show up. toString prints that view in brackets, comma separated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

// Mode 0 skips the first count elements of the list; any other mode yields at most count elements.
public final class LimitedIterable implements Iterable {
    public final int mode;
    public final ArrayList list;
    public final int count;

    public LimitedIterable(ArrayList list, int count, int mode) {
        this.mode = mode;
        this.list = list;
        this.count = count;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                // The start is clamped to the size: 3 items with count 5 give subList(3, 3), an
                // empty iteration. A negative count reaches subList as a negative start.
                return this.list.subList(Math.min(this.list.size(), this.count), this.list.size()).iterator();
            default:
                Iterator iterator = this.list.iterator();
                // The count is checked each time an iterator is made, not in the constructor.
                CommonUtils.checkArgumentMessage(this.count >= 0, "limit is negative");
                return new LimitedIterator(this.count, iterator);
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        Iterator it = iterator();
        StringBuilder sb = new StringBuilder("[");
        boolean z = true;
        while (it.hasNext()) {
            if (!z) {
                sb.append(", ");
            }
            sb.append(it.next());
            z = false;
        }
        sb.append(']');
        return sb.toString();
    }
}
