/*
 * An ArrayList that calls its listener's onChanged once after each call to the mutators it
 * overrides, whether or not the contents changed. Removing an absent element, or a removeIf that
 * matches nothing, still notifies. add(int, E) and remove(int) are not overridden and do not
 * notify, and with no listener set the list behaves like a plain ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;

public final class NotifyingArrayList<E> extends ArrayList<E> {
    public ChangeObserver listener;

    public final boolean add(E e) {
        // The listener runs after super returns, so it sees the updated list; if super throws, no
        // notification is sent.
        boolean bl = super.add(e);
        ChangeObserver changeObserver = this.listener;
        if (changeObserver != null) {
            changeObserver.onChanged();
        }
        return bl;
    }

    public final boolean addAll(Collection<? extends E> collection) {
        // Calling getClass() on the argument forces a NullPointerException for a null collection
        // before any change or notification.
        collection.getClass();
        boolean bl = super.addAll(collection);
        ChangeObserver changeObserver = this.listener;
        if (changeObserver != null) {
            changeObserver.onChanged();
        }
        return bl;
    }

    public final void clear() {
        super.clear();
        ChangeObserver changeObserver = this.listener;
        if (changeObserver != null) {
            changeObserver.onChanged();
        }
    }

    public final boolean remove(Object o) {
        boolean bl = super.remove(o);
        ChangeObserver changeObserver = this.listener;
        if (changeObserver != null) {
            changeObserver.onChanged();
        }
        return bl;
    }

    public final boolean removeAll(Collection<?> collection) {
        collection.getClass();
        boolean bl = super.removeAll(collection);
        ChangeObserver changeObserver = this.listener;
        if (changeObserver != null) {
            changeObserver.onChanged();
        }
        return bl;
    }

    public final boolean removeIf(Predicate<? super E> predicate) {
        predicate.getClass();
        boolean bl = super.removeIf(predicate);
        ChangeObserver changeObserver = this.listener;
        if (changeObserver != null) {
            changeObserver.onChanged();
        }
        return bl;
    }

    public final void removeRange(int n, int n2) {
        super.removeRange(n, n2);
        ChangeObserver changeObserver = this.listener;
        if (changeObserver != null) {
            changeObserver.onChanged();
        }
    }

    public final E set(int n, E e) {
        // Notifies even when the new element equals the old one, and returns the element it
        // replaced.
        e = super.set(n, e);
        ChangeObserver changeObserver = this.listener;
        if (changeObserver != null) {
            changeObserver.onChanged();
        }
        return e;
    }
}
