/*
 * Presents the first length slots of an array as a read-only list, exposing the array and its
 * bounds so bulk copies can skip element-by-element iteration.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectArray2 extends ReversibleList {
    public static final ImmutableObjectArray2 EMPTY = new ImmutableObjectArray2(0, new Object[0]);
    public static final ListItr EMPTY_ITERATOR = new ListItr(EMPTY, 0);
    public final transient Object[] elements;
    /**
     * length may be smaller than elements.length; only indexes below length belong to the list.
     */
    public final transient int length;

    public ImmutableObjectArray2(int size, Object[] elements) {
        this.elements = elements;
        this.length = size;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int internalArrayEnd() {
        return this.length;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        Object[] a = this.elements;
        int i = this.length;
        // dst must have room for length entries starting at index 0; the return value is the count
        // copied.
        System.arraycopy(a, 0, dst, 0, i);
        return i;
    }

    @Override
    public final Object get(int index) {
        MathUtils.checkIndex(index, this.length);
        Object e = this.elements[index];
        // A null element within range is rejected rather than returned.
        Objects.requireNonNull(e);
        return e;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
