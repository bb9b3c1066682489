/*
 * Runs a Callable through a TaskRunner kept in a volatile field and, when the future completes
 * after an interrupting cancel, interrupts the thread that is running it. The runner's atomic
 * state holds the running Thread or a marker, so completion and the runner thread coordinate
 * through compare-and-set rather than locks. The field is cleared both after run and after
 * completion, so pendingToString falls back to the superclass once there is no runner.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.locks.LockSupport;

public final class CallableFutureTask extends AbstractFutureTask implements RunnableFuture
{
    public volatile TaskRunner runner;

    public CallableFutureTask(Callable callable) {
        this.runner = new TaskRunner(this, callable);
    }

    @Override
    public final void afterDone() {
        super.afterDone();
        if (this.wasInterrupted()) {
            TaskRunner current;
            if ((current = this.runner) != null) {
                MarkerRunnable parked = TaskRunner.PARKED;
                MarkerRunnable done = TaskRunner.DONE;
                // Only a Thread in the runner's state means the task is running right now; any
                // other value means it has not started or has already finished, so no interrupt is
                // sent.
                Runnable state = (Runnable) current.get();
                if (state instanceof Thread) {
                    // Swap in a blocker while interrupting; wake the runner thread if it parked meanwhile
                    InterruptBlocker blocker = new InterruptBlocker(current);
                    blocker.setOwner(Thread.currentThread());
                    // The swap succeeds only if the same thread is still recorded, so a runner
                    // that has already moved on is not interrupted.
                    if (current.compareAndSet(state, blocker)) {
                        try {
                            ((Thread) state).interrupt();
                        } finally {
                            if ((Runnable) current.getAndSet(done) == parked) {
                                LockSupport.unpark((Thread) state);
                            }
                        }
                    }
                }
            }
        }
        // Clearing the runner here and after run drops the Callable's reference for whichever of
        // the two finishes last.
        this.runner = null;
    }

    @Override
    public final String pendingToString() {
        TaskRunner current;
        return (current = this.runner) != null ? "task=[" + current + "]" : super.pendingToString();
    }

    @Override
    public final void run() {
        TaskRunner current;
        if ((current = this.runner) != null) {
            current.run();
        }

        this.runner = null;
    }
}
