/*
 * A continuation that resumes a caller waiting on a Deferred. When the parent job is cancelled, it
 * reports the deferred's own failure cause if there is one, and otherwise the parent's
 * cancellation exception.
 */
package unnamed;

public final class AwaitContinuation extends CancellableContinuation {
    public final Deferred deferred;

    public AwaitContinuation(Continuation delegate, Deferred deferred) {
        super(1, delegate);
        this.deferred = deferred;
    }

    @Override
    public final Throwable getCancellationCause(Job parent) {
        Object state = this.deferred.getState();
        if (state instanceof CompletedState) {
            Throwable exceptional = ((CompletedState) state).getRootCause();
            if (exceptional != null)
                return exceptional;
        }
        if (state instanceof FailedResult)
            return ((FailedResult) state).cause;
        return parent.getCancellationException();
    }

    @Override
    public final String nameString() {
        return "AwaitContinuation";
    }
}
