/*
 * Wraps a ListenableCallback and forwards every operation it overrides: cancel, both blocking get
 * forms, isCancelled, isDone, listener registration and toString. Arguments, results and thrown
 * exceptions pass through unchanged; the wrapper holds no state besides the delegate reference, so
 * two wrappers of one delegate behave the same.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingFuture extends ConstantsBase {
    public final ListenableCallback delegate;

    public DelegatingFuture(ListenableCallback listenableFuture) {
        // Calling getClass() on null throws NullPointerException, so a null delegate is rejected
        // at construction rather than on first use.
        listenableFuture.getClass();
        this.delegate = listenableFuture;
    }

    @Override
    public final boolean cancel(boolean z) {
        return this.delegate.cancel(z);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(j, timeUnit);
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
