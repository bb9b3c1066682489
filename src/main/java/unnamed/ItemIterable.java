/*
 * Exposes the pieces of a string split by an owner's strategy as an Iterable. Each iterator() call
 * creates a fresh SplittingIterator, so the sequence can be walked more than once.
 */
package unnamed;

import java.util.Iterator;

public final class ItemIterable implements Iterable {

    public final String name;
    public final Bounds owner;

    public ItemIterable(Bounds owner, String name) {
        this.name = name;
        this.owner = owner;
    }

    @Override
    public Iterator iterator() {
        // The owner's strategy must be a CallbackAdapter whose target is a CharIsMatcher, or the
        // casts throw.
        return new SplittingIterator(this.owner, this.name, ((CharIsMatcher) ((CallbackAdapter) this.owner.strategy).target));
    }

    /**
     * Joins the items with ", " inside square brackets, for example "[a, b]".
     */
    public String toString() {
        Joiner joiner = new Joiner(", ");
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        joiner.appendTo(sb, iterator());
        sb.append(']');
        return sb.toString();
    }
}
