/*
 * Holds a fixed coroutine context and exposes it as a CoroutineScope; toString names that context.
 */
package unnamed;

public final class ContextScope implements CoroutineScope {

    public final CoroutineContext coroutineContext;

    @Override
    public final CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + coroutineContext + ")";
    }

    public ContextScope(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }
}
