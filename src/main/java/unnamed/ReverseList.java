/*
 * Maps every index into the backing list as size - 1 - index, so no elements are copied and each
 * call reads the backing list directly.
 */
package unnamed;

/** A reversed view of a {@link ReversibleList}. */
public final class ReverseList extends ReversibleList {
    public final transient ReversibleList list;

    public ReverseList(ReversibleList backingList) {
        this.list = backingList;
    }

    @Override
    public boolean contains(Object object) {
        return list.contains(object);
    }

    @Override
    public ReversibleList reverse() {
        // Reversing a reverse view returns the backing list itself.
        return list;
    }

    @Override
    public ReversibleList subList(int fromIndex, int toIndex) {
        ReversibleList list = this.list;
        MathUtils.checkPositionIndexes(fromIndex, toIndex, list.size());
        // With size 10, subList(2, 5) takes backing indices 5 to 8 and reverses them.
        return list.subList(list.size() - toIndex, list.size() - fromIndex).reverse();
    }

    @Override
    public Object get(int index) {
        ReversibleList list = this.list;
        MathUtils.checkElementIndex(index, list.size());
        // Index 0 reads the backing list's last element.
        return list.get(list.size() - 1 - index);
    }

    @Override
    public int indexOf(Object object) {
        ReversibleList list = this.list;
        // The backing list's last match is the first match in reversed order, mirrored to this
        // list's indices.
        int index = list.lastIndexOf(object);
        return (index >= 0) ? list.size() - 1 - index : -1;
    }

    @Override
    public int lastIndexOf(Object object) {
        ReversibleList list = this.list;
        int index = list.indexOf(object);
        return (index >= 0) ? list.size() - 1 - index : -1;
    }

    @Override
    public int size() {
        return list.size();
    }
}
