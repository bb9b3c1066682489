/*
 * Joins a listenable task with the scheduled future that times it. The result, the done and
 * cancelled state, listeners and toString all come from the task. Delay and ordering come from the
 * scheduled future. cancel goes to the task first and cancels the scheduled future only when the
 * task's cancel returned true.
 */
package unnamed;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ScheduledFutureWrapper<V> implements ScheduledFuture<V>, ListenableCallback<V>, Future<V> {
    /**
     * Source of the result and of every state callers see.
     */
    public final ListenableTask<V> future;
    /**
     * Used only for delay, ordering, and cancelling the schedule after the task was cancelled.
     */
    public final ScheduledFuture<?> scheduledFuture;

    public ScheduledFutureWrapper(ListenableTask<V> listenableTask, ScheduledFuture<?> scheduledFuture) {
        this.future = listenableTask;
        this.scheduledFuture = scheduledFuture;
    }

    @Override // unnamed.ListenableCallback
    public final void addListener(Runnable runnable, Executor executor) {
        this.future.addListener(runnable, executor);
    }

    public final boolean cancelFuture(boolean z) {
        return this.future.cancel(z);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Delayed delayed) {
        // Wrappers sort among Delayed items exactly as their scheduled futures do.
        return this.scheduledFuture.compareTo(delayed);
    }

    @Override // java.util.concurrent.Future
    public final V get() throws InterruptedException, ExecutionException {
        return this.future.get();
    }

    @Override // java.util.concurrent.Delayed
    public final long getDelay(TimeUnit timeUnit) {
        return this.scheduledFuture.getDelay(timeUnit);
    }

    @Override // java.util.concurrent.Future
    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    @Override // java.util.concurrent.Future
    public final boolean isDone() {
        return this.future.isDone();
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.future.toString();
    }

    @Override // java.util.concurrent.Future
    public final boolean cancel(boolean z) {
        // When the task's cancel returns false, the scheduled future is left alone and false is
        // returned.
        boolean cancelFuture = cancelFuture(z);
        if (cancelFuture) {
            this.scheduledFuture.cancel(z);
        }
        return cancelFuture;
    }

    @Override // java.util.concurrent.Future
    public final V get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout applies only to waiting on the task.
        return this.future.get(j, timeUnit);
    }
}
