/*
 * Holds exactly one element and answers size, membership, hashing, iteration and text from it
 * alone.
 */
package unnamed;

public final class SingletonImmutableSet extends nc0 {
    public final transient Object element;

    public SingletonImmutableSet(Object obj) {
        // getClass throws NullPointerException for null, so the set never holds null.
        obj.getClass();
        this.element = obj;
    }

    @Override
    public final ImmutableListFactory a() {
        return ImmutableListFactory.of(this.element);
    }

    @Override
    public final int b(Object[] objArr) {
        // Writes the element into slot 0 and returns 1, so objArr needs a length of at least 1.
        objArr[0] = this.element;
        return 1;
    }

    @Override
    public final boolean contains(Object obj) {
        // Uses the element's equals, so contains(null) returns false.
        return this.element.equals(obj);
    }

    @Override
    public final boolean f() {
        return false;
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public final qm1 iterator() {
        return new SingleElementIterator(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        // A set of "a" prints as [a].
        return "[" + this.element.toString() + "]";
    }
}
