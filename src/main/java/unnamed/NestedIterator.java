/*
 * Walks the groups of a GroupContainer in order and yields the Long values from each group's
 * IndexedIterator as one flat sequence, with hasNext skipping empty groups. index counts the
 * groups already opened; current is the open group's iterator and is cleared once it runs dry.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class NestedIterator implements Iterator {
    public int index;
    public IndexedIterator current;
    public final GroupContainer owner;

    public NestedIterator(GroupContainer parent) {
        this.owner = parent;
    }

    /**
     * Opens the next group lazily, and returns null once every group has been opened and no
     * iterator is open.
     */
    public final Iterator currentIterator() {
        if (current != null) {
            return current;
        }
        if (index < this.owner.groups.size()) {
            GroupContainer parent = owner;
            List list = parent.groups;
            int i = this.index;
            this.index = i + 1;
            GroupItem group = (GroupItem) list.get(i);
            group.getClass();
            current = new IndexedIterator(group, 2);
            return current;
        }
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        Iterator currentIterator = currentIterator();
        while (currentIterator != null && !currentIterator.hasNext()) {
            current = null;
            currentIterator = currentIterator();
        }
        return currentIterator != null;
    }

    @Override // java.util.Iterator
    public final Object next() {
        // next expects hasNext to have returned true first: it does not skip empty groups, and
        // past the end currentIterator returns null and the call throws NullPointerException; a
        // null element also throws at getClass.
        Long item = (Long) currentIterator().next();
        item.getClass();
        // Dropping current right after a group's last element lets the following call open the
        // next group.
        if (!currentIterator().hasNext()) {
            current = null;
        }
        return item;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
