/*
 * Callback contract that supplies a coroutine context and accepts a resumed result value.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
