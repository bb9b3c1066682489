/*
 * A DelayedTask that, when run, resumes a suspended continuation with its ThreadSource item
 * without dispatching it. The given time becomes the task's time, and index starts at -1.
 */
package unnamed;

public final class RemovalTask extends DelayedTask {
    public final SuspendedContinuation handler;
    public final ThreadSource item;

    public RemovalTask(ThreadSource threadSource, long j, SuspendedContinuation suspendedContinuation) {
        this.item = threadSource;
        this.time = j;
        this.index = -1;
        this.handler = suspendedContinuation;
    }

    @Override
    public final void run() {
        this.handler.resumeUndispatched(this.item);
    }

    @Override
    public final String toString() {
        return super.toString() + this.handler;
    }
}
