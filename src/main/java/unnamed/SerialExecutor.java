/*
 * Each command is wrapped in a SerialTask and queued under lock. active is the task last passed to
 * the backing executor, and execute dispatches a new one only while active is null.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/* Runs the submitted tasks one after another on the backing executor. */
public final class SerialExecutor implements Executor {
    public Runnable active;
    public final Object lock = new Object();
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final BackgroundExecutor executor;

    public SerialExecutor(BackgroundExecutor executor2) {
        this.executor = executor2;
    }

    @Override
    public final void execute(Runnable command) {
        synchronized (this.lock) {
            this.tasks.add(new SerialTask(0, this, command));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }

    /**
     * When the queue is empty, active becomes null, which lets the next execute call start
     * dispatching again.
     */
    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable next = this.tasks.poll();
            this.active = next;
            if (next != null) {
                this.executor.execute(next);
            }
        }
    }
}
