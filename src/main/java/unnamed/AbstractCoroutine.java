/*
 * Runs a suspendable block as a job that is also its own continuation. The constructor attaches it
 * to the parent job found in the given context, and adds it to that context. startCoroutineWith
 * launches the block in the chosen start mode, and each outcome comes back through resumeWith.
 * resumeWith turns a value or failure into a completion state. Once that state is final,
 * handleCompletion routes it to the onSuccess or onCancelled hook that subclasses override.
 */
package unnamed;

public abstract class AbstractCoroutine extends Deferred implements Continuation, AppearanceProvider {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        // The parent job is looked up by its key and registered through initParentJob before the
        // exposed context is built.
        Job parent = (Job) parentContext.get(ErrorListener.JOB_KEY);
        this.initParentJob(parent);
        CoroutineContext ctx = parentContext.plus(this);
        this.context = ctx;
    }

    @Override
    public final void handleException(IllegalStateError exception) {
        CompatUtils2.handleCoroutineException(this.context, exception);
    }

    @Override
    public final void handleCompletion(Object state) {
        if (state instanceof FailedResult) {
            FailedResult failedResult = (FailedResult) state;
            Throwable exception = failedResult.exception;
            // The handled flag is read as a volatile int at a fixed field offset, so a write from
            // another thread is seen; only the value 1 counts as handled.
            boolean handled = UnsafeHolder.UNSAFE.getIntVolatile(failedResult, FailedResult.HANDLED_OFFSET) == 1;
            onCancelled(exception, handled);
            return;
        }
        onSuccess(state);
    }

    public void onCancelled(Throwable exception, boolean handled) {
    }

    public void onSuccess(Object value) {
    }

    public final void startCoroutineWith(CoroutineStart start, AbstractCoroutine receiver, BinaryOperation block) {
        Object result;
        // Ordinal 0 starts the block through its interceptor, 1 starts nothing, 2 resumes the
        // intercepted continuation with Unit, and 3 breaks out to run the block at once on the
        // calling thread.
        switch(start.ordinal()) {
            case 0: {
                try {
                    CallableRunner.startCoroutine(CompatUtils2.interceptContinuation(((ContinuationBase) block).create(receiver, this)), Unit.INSTANCE);
                } catch (Throwable t2) {
                    Throwable cause = t2;
                    // The dispatcher wrapper is stripped so the coroutine fails with the real
                    // cause, which is then also rethrown to the caller.
                    if(cause instanceof DispatcherException) {
                        cause = ((DispatcherException)cause).cause;
                    }

                    this.resumeWith(new FailureHolder2(cause));
                    throw sneakyThrow(cause);
                }
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                CompatUtils2.interceptContinuation(((ContinuationBase) block).create(receiver, this)).resumeWith(Unit.INSTANCE);
                return;
            }
            case 3: {
                break;
            }
            default: {
                TransportContextLoader.throwUnsupported();
                return;
            }
        }
        try {
            CoroutineContext context = this.context;
            // Thread context elements are installed only for the block's direct run and restored
            // in the finally, even when the block throws.
            Object ctxElement = AtomicHelper.updateThreadContext(context, null);
            try {
                PermissionChecker.checkBlockArity(2, block);
                result = block.invoke(receiver, this);
            } finally {
                AtomicHelper.restoreThreadContext(context, ctxElement);
            }
        } catch (Throwable t1) {
            // In this mode a throwing block completes the coroutine as failed instead of
            // propagating to the caller.
            Throwable t1cause = t1 instanceof DispatcherException ? ((DispatcherException) t1).cause : t1;
            this.resumeWith(new FailureHolder2(t1cause));
            return;
        }

        // A suspended block resumes this continuation itself later. Any other return value is
        // final; for example, a block returning 5 at once completes the coroutine with 5 here.
        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
            this.resumeWith(result);
        }
    }

    @Override
    public final CoroutineContext getAppearance() {
        return this.context;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable exception = FailureChecker.exceptionOrNull(result);
        Object completionResult;
        if (exception != null) {
            boolean handled = false;
            // Failures start out marked as not handled, and handleCompletion later passes that
            // flag to onCancelled.
            FailedResult failedResult = new FailedResult(exception, handled);
            completionResult = failedResult;
        } else {
            completionResult = result;
        }

        Object state = makeCompletionState(completionResult);
        // SUSPENDED means this call reached no final state, so afterCompletion is not run for it.
        if (state == Preconditions.SUSPENDED) {
            return;
        }

        afterCompletion(state);
    }

    @Override
    public final String cancellationMessage() {
        // For example, a subclass named Foo yields "Foo was cancelled".
        return this.getClass().getSimpleName().concat(" was cancelled");
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
