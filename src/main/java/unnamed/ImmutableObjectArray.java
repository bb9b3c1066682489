/*
 * Immutable list view over the first length slots of an object array, always starting at index 0.
 * The constructor stores the array as given without copying it, so callers must not change it
 * afterwards; copyTo and get read straight from it.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectArray
extends ImmutableList {
    public static final ImmutableObjectArray EMPTY = new ImmutableObjectArray(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    public ImmutableObjectArray(int n, Object[] objectArray) {
        this.elements = objectArray;
        this.length = n;
    }

    @Override
    public final int copyTo(Object[] target) {
        Object[] source = this.elements;
        int n = this.length;
        System.arraycopy(source, 0, target, 0, n);
        return n;
    }

    @Override
    public final int arrayEnd() {
        return this.length;
    }

    @Override
    public final int arrayStart() {
        return 0;
    }

    @Override
    public final boolean isPartial() {
        return false;
    }

    @Override
    public final Object[] backingArray() {
        return this.elements;
    }

    @Override
    public final Object get(int n) {
        ColorUtils2.checkIndex(n, this.length);
        Object obj = this.elements[n];
        // A null slot inside the range fails here rather than being returned, so stored elements
        // must be non-null.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
