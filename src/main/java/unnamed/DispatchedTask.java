/*
 * Resumes a suspended continuation on a dispatcher thread. run() takes the wrapped continuation
 * and its state from getContinuation(), sets the thread context for the resume, and then restores
 * it. It resumes with one of three results: a cancellation failure, a stored failure, or the
 * unwrapped value. Subclasses supply getContinuation and getState and may override exceptionOf,
 * unwrapResult and onCancellation, which run() consults while choosing that result. A
 * DispatcherException is reported by its cause, while any other throwable is wrapped as a fatal
 * error for the context's exception handler.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class DispatchedTask extends SchedulerTaskBase {
    /**
     * Only modes 1 and 2 make run() check the job for cancellation before resuming; other values
     * skip that check.
     */
    public int resumeMode;

    public abstract Continuation getContinuation();

    public abstract Object getState();

    public void onCancellation(CancellationException cause) {
    }

    public DispatchedTask(int resumeMode) {
        super(0L, false);
        this.resumeMode = resumeMode;
    }

    /**
     * Returns the cause only for a FailedResult state; any other state, including null, gives
     * null, which run() treats as success.
     */
    public Throwable exceptionOf(Object state) {
        FailedResult failedState = state instanceof FailedResult ? (FailedResult) state : null;
        return failedState != null ? failedState.cause : null;
    }

    public Object unwrapResult(Object state) {
        return state;
    }

    /**
     * Wraps the throwable with this task's toString in the message and passes it to the handler of
     * the continuation's context.
     */
    public final void handleFatalException(Throwable exception) {
        FatalCoroutineException coroutineException = new FatalCoroutineException("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception);
        CoroutineExceptionUtils.handleCoroutineException(getContinuation().getContext(), coroutineException);
    }

    @Override
    public final void run() {
        try {
            if (false) {
                throw (DispatcherException) null;
            }
            // getContinuation() must return a NamedCoroutine; otherwise the cast throws and the
            // outer catch reports it through handleFatalException.
            NamedCoroutine namedCoroutine = (NamedCoroutine) getContinuation();
            Continuation continuation = namedCoroutine.continuation;
            Object countOrElement = namedCoroutine.state;
            CoroutineContext context = continuation.getContext();
            // The old state returned here is kept so the finally block can restore the thread
            // context after the resume.
            Object oldState = AtomicHelper.updateThreadContext(context, countOrElement);
            Job job = null;
            ThreadScope updateState;
            if (oldState != AtomicHelper.UNDEFINED) {
                updateState = CacheEnv.updateThreadContext(continuation, context, oldState);
            } else {
                updateState = null;
            }
            try {
                CoroutineContext currentContext = continuation.getContext();
                Object state = getState();
                Throwable throwable = exceptionOf(state);
                int mode = resumeMode;
                // The job is looked up only when the state holds no failure and the mode is 1 or
                // 2, so a stored failure takes precedence over cancellation.
                if (throwable == null && ((mode == 1) || (mode == 2))) {
                    job = (Job) currentContext.get(ErrorListener.KEY);
                }
                // An inactive job turns the resume into a failure carrying the job's cancellation
                // exception, after onCancellation receives the same cause.
                if (job != null && !job.isActive()) {
                    CancellationException cause = job.getCancellationException();
                    onCancellation(cause);
                    continuation.resumeWith(CompatUtils.createFailure(cause));
                } else if (throwable != null) {
                    continuation.resumeWith(new ResultFailure(throwable));
                } else {
                    continuation.resumeWith(unwrapResult(state));
                }
            } finally {
                // Restores unless a ThreadScope exists and reports no modification; when oldState
                // was UNDEFINED, updateState is null, so restore still runs.
                if (updateState == null || updateState.isModified()) {
                    AtomicHelper.restoreThreadContext(context, oldState);
                }
            }
        } catch (DispatcherException e) {
            CoroutineExceptionUtils.handleCoroutineException(getContinuation().getContext(), e.cause);
        } catch (Throwable t) {
            handleFatalException(t);
        }
    }
}
