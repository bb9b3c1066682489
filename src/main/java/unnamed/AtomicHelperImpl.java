/*
 * Supplies AtomicHelper's atomic operations through reflective field updaters. The thread and next
 * fields of a Waiter get ordered lazy writes. A future's listener field, listener slot and waiter
 * head get compare-and-swap through MapsEngine.compareAndSwap, using the updater that matches each
 * one. The two getAndSet methods install Listener.TOMBSTONE or Waiter.sentinel and return the
 * previous value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicHelperImpl extends AtomicHelper {

    /**
     * newUpdater checks during static initialization that each named field exists, has the given
     * type and is volatile; any mismatch makes class initialization fail.
     */
    public static final AtomicReferenceFieldUpdater THREAD_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "a");
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "b");
    public static final AtomicReferenceFieldUpdater HEAD_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(AtomicHelper2.class, Waiter.class, "c");
    public static final AtomicReferenceFieldUpdater WAITERS_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(AtomicHelper2.class, Listener.class, "b");
    public static final AtomicReferenceFieldUpdater LISTENERS_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(AtomicHelper2.class, Object.class, "a");

    @Override
    public final void lazySetThread(Waiter waiter, Thread newValue) {
        // lazySet is an ordered store that may become visible to other threads later than a
        // volatile write would.
        THREAD_UPDATER.lazySet(waiter, newValue);
    }

    @Override
    public final void lazySetNext(Waiter waiter, Waiter newValue) {
        NEXT_UPDATER.lazySet(waiter, newValue);
    }

    @Override
    public final boolean casListeners(AbstractFutureCore future, Listener expected, Listener
            updated) {
        return MapsEngine.compareAndSwap(WAITERS_UPDATER, future, expected, updated);
    }

    @Override
    public final boolean casListenerSlot(AtomicHelper2 future, Object expected, Object
            updated) {
        return MapsEngine.compareAndSwap(LISTENERS_UPDATER, future, expected, updated);
    }

    @Override
    public final boolean casWaiterHead(AtomicHelper2 future, Waiter expected, Waiter updated) {
        return MapsEngine.compareAndSwap(HEAD_UPDATER, future, expected, updated);
    }

    @Override
    public final Listener getAndSetListeners(AbstractFutureCore future) {
        // The swap is atomic, so concurrent callers each receive a distinct prior value.
        return (Listener) WAITERS_UPDATER.getAndSet(future, Listener.TOMBSTONE);
    }

    @Override
    public final Waiter getAndSetWaiter(AbstractFutureCore future) {
        return (Waiter) HEAD_UPDATER.getAndSet(future, Waiter.sentinel);
    }
}
