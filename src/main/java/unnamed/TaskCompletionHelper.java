/*
 * Wraps a CancelledTask so that it can be finished once, either with a result or with an
 * exception. The constructor that takes an EventSubscriber also registers an ApiResultListener (id
 * 10) through createDecoder.
 */
package unnamed;

public final class TaskCompletionHelper
{
    public final CancelledTask taskSource = new CancelledTask();

    public TaskCompletionHelper(EventSubscriber eventSubscriber)
    {
        eventSubscriber.createDecoder(new ApiResultListener(this, 10));
    }

    /**
     * Returns true only for the first completion. A null exception is rejected before the lock is
     * taken.
     */
    public final boolean trySetException(Exception exc)
    {
        CancelledTask cancelledTask = this.taskSource;
        cancelledTask.getClass();
        CapacityChecks.checkNotNull(exc, "Exception must not be null");
        // The done check and the write of the exception happen together under the task's lock, so
        // two threads cannot both complete the task. Dispatch runs after the lock is released.
        synchronized (cancelledTask.lock)
        {
            if (cancelledTask.done)
            {
                return false;
            }
            cancelledTask.done = true;
            cancelledTask.exception = exc;
        }
        cancelledTask.dispatcher.dispatch(cancelledTask);
        return true;
    }

    public final void setResult(Object result)
    {
        this.taskSource.complete(result);
    }

    public TaskCompletionHelper()
    {
    }
}
