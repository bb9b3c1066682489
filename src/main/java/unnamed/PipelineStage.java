/*
 * Declares a coroutine-context stage that reports readiness, handles a value with a continuation
 * function, and dispatches a value.
 */
package unnamed;

public interface PipelineStage extends CoroutineContext {
    boolean isReady();

    PropertyKey2 handle(Object value, final TripleArgFunction cont);

    void dispatch(final Object value);
}
