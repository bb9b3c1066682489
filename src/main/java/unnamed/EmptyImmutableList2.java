/*
 * An immutable list that always reports size 0 and an empty array range, with a shared EMPTY
 * instance and an iterator over it.
 */
package unnamed;

import java.util.Objects;

public final class EmptyImmutableList2 extends ImmutableCollection2 {
    public static final EmptyImmutableList2 EMPTY = new EmptyImmutableList2(new Object[0]);
    public static final EmptyListIterator EMPTY_ITERATOR = new EmptyListIterator(EMPTY, 0);
    /**
     * The array given to the constructor is kept as is, but size(), arrayEnd() and copyInto never
     * depend on its length.
     */
    public final transient Object[] elements;

    public EmptyImmutableList2(Object[] objArr) {
        this.elements = objArr;
    }

    @Override
    public final Object get(int i) {
        ArrayBase.checkIndex(i, 0);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final Object[] rawArray() {
        return this.elements;
    }

    @Override
    public final int arrayStart() {
        return 0;
    }

    @Override
    public final int arrayEnd() {
        return 0;
    }

    @Override
    public final int copyInto(Object[] objArr) {
        // Copying length 0 leaves objArr unchanged, and the returned 0 matches the fixed size.
        System.arraycopy(this.elements, 0, objArr, 0, 0);
        return 0;
    }
}
