/*
 * A coroutine context that carries a Throwable alongside a delegate context. The four context
 * operations f, j, m and n are forwarded unchanged to the delegate.
 */
package unnamed;

public final class ContextWithError implements CoroutineContext {
    public final CoroutineContext delegate;
    /**
     * The error is only stored; none of the methods shown read it.
     */
    public final Throwable error;

    public ContextWithError(CoroutineContext coroutineContext, Throwable error) {
        this.delegate = coroutineContext;
        this.error = error;
    }

    @Override
    public final CoroutineContext f(CoroutineContext coroutineContext) {
        return this.delegate.f(coroutineContext);
    }

    @Override
    public final ContextElement j(ContextKey contextKey) {
        return this.delegate.j(contextKey);
    }

    @Override
    public final Object m(Object obj, BinaryOperation binaryOperation) {
        return this.delegate.m(obj, binaryOperation);
    }

    @Override
    public final CoroutineContext n(ContextKey contextKey) {
        return this.delegate.n(contextKey);
    }
}
