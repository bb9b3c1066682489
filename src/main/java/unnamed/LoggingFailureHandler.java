package unnamed;

/**
 * onFailure always returns true, so every failure counts as handled.
 */
public class LoggingFailureHandler extends AbstractCoroutine {
    public LoggingFailureHandler(CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, z);
    }

    // Passes the failure to the exception handler of the context and reports it as handled.
    @Override // unnamed.AbstractCoroutine
    public final boolean onFailure(Throwable th) {
        CompatUtils2.handleCoroutineException(this.context, th);
        return true;
    }
}
