package unnamed;

import android.database.Observable;

/**
 * Fans adapter change events out to every registered observer. Each observer must be an
 * AdapterObserver, or the cast throws ClassCastException.
 */
public final class DataObservable extends Observable {
    public final boolean hasObservers() {
        return !this.mObservers.isEmpty();
    }

    public final void notifyChanged() {
        // Walking from the last index down means an observer that unregisters itself during its
        // callback only removes a slot already visited, so every lower index is still reached.
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((AdapterObserver) this.mObservers.get(size)).onDataSetUpdated();
        }
    }

    public final void notifyInvalidated() {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((AdapterObserver) this.mObservers.get(size)).onInvalidated();
        }
    }

    /**
     * The plain range-changed event always sends a null payload, while
     * notifyItemRangeChangedWithPayload passes the caller's object through.
     */
    public final void notifyItemRangeChanged(int i, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((AdapterObserver) this.mObservers.get(size)).onItemRangeChanged(i, i2, null);
        }
    }

    public final void notifyItemRangeChangedWithPayload(int i, int i2, Object obj) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((AdapterObserver) this.mObservers.get(size)).onItemRangeChanged(i, i2, obj);
        }
    }

    public final void notifyItemRangeInserted(int i, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((AdapterObserver) this.mObservers.get(size)).onItemRangeInserted(i, i2);
        }
    }

    public final void notifyItemRangeRemoved(int i, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((AdapterObserver) this.mObservers.get(size)).onItemRangeRemoved(i, i2);
        }
    }
}
