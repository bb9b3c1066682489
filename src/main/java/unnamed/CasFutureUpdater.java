/*
 * Performs the future's compare-and-set steps under a lock on the future instead of atomic
 * instructions. Each cas method replaces a field only while it still holds the expected value, and
 * reports whether it did.
 */
package unnamed;

public final class CasFutureUpdater extends CacheEnv {
    @Override
    public final void putNext(Waiter waiters, Waiter newer) {
        waiters.next = newer;
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final boolean casListenerHead(FutureState future, Listener expect, Listener update) {
        // All three cas methods lock the same future, so swaps of listeners, value and waiters
        // wait on each other.
        synchronized (future) {
            // The comparison is by reference, so an equal but distinct object does not match.
            if (future.listeners != expect) {
                return false;
            } else {
                future.listeners = update;
                return true;
            }
        }
    }

    @Override
    public final boolean casValue(FutureState future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            } else {
                future.value = update;
                return true;
            }
        }
    }

    @Override
    public final boolean casStackTop(FutureState future, Waiter expect, Waiter update) {
        synchronized (future) {
            if (future.waiters != expect) {
                return false;
            } else {
                future.waiters = update;
                return true;
            }
        }
    }
}
