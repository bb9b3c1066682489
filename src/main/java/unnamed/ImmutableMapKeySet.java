/*
 * Key set view over an ImmutableMap: iteration, asList and array copying go to a key list kept
 * beside the map, while size and contains consult the map itself.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableMapKeySet extends ImmutableSet {
    public final transient ImmutableKeyList backingList;
    public final transient ImmutableMap map;

    @Override
    public final Iterator iterator() {
        return this.backingList.listIterator(0);
    }

    @Override
    public final ImmutableList asList() {
        return this.backingList;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        return this.backingList.copyIntoArray(dst);
    }

    @Override
    public final int size() {
        return this.map.size;
    }

    @Override
    public final boolean contains(Object object) {
        // Membership is a map lookup, not a scan of the key list; a key counts only when get
        // returns non-null.
        return this.map.get(object) != null;
    }

    public ImmutableMapKeySet(ImmutableMap map2, ImmutableKeyList backingList2) {
        this.map = map2;
        this.backingList = backingList2;
    }
}
