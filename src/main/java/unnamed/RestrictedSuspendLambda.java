/*
 * Base for suspend lambdas restricted to EmptyCoroutineContext. The constructor rejects a
 * continuation with any other context, getContext always reports the empty one, and arity is fixed
 * at 2.
 */
package unnamed;

public abstract class RestrictedSuspendLambda extends ContinuationBase implements ArityFunction {
    public RestrictedSuspendLambda(final Continuation continuation) {
        super(continuation);
        if (continuation != null && continuation.getContext() != EmptyCoroutineContext.INSTANCE) {
            Preconditions2.throwIllegalArgument("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }

    @Override
    public final int getArity() {
        return 2;
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final String toString() {
        // With no completion attached the lambda is rendered by LambdaRenderer; otherwise the base
        // class supplies the text.
        if (this.getCompletion() == null) {
            ReflectionSupport.factory.getClass();
            return LambdaRenderer.render(this);
        }
        return super.toString();
    }
}
