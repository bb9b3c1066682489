/*
 * Backs a read-only list with a shared array without copying it, and reports itself as a partial
 * view so callers know it covers only part of that array.
 */
package unnamed;

import java.util.Objects;

// List view over every second element of the backing array, starting at the offset.
public final class AlternatingElementsList extends ImmutableListFactory {
    public final transient Object[] array;

    public final transient int offset;

    public final transient int length;

    public AlternatingElementsList(final Object[] array, final int offset, final int length) {
        this.array = array;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final Object get(final int n) {
        CommonUtils.checkElementIndex(n, this.length);
        // Element n sits at slot offset + 2n; with offset 1, index 2 reads slot 5.
        final Object o = this.array[n * 2 + this.offset];
        Objects.requireNonNull(o);
        return o;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
