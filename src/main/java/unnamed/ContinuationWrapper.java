/*
 * Resume state for a suspending perform call: the resumed value, a label and a StateHolder slot,
 * with the outer continuation passed to InterceptedContinuation.
 */
package unnamed;

/*
 * Continuation of the suspending call to SuspendingOperation.perform.
 */
public final class ContinuationWrapper extends InterceptedContinuation {
    public final SuspendingOperation function;
    public Object result;
    public int label;
    
    public StateHolder stateHolder;

    public ContinuationWrapper(SuspendingOperation function, InterceptedContinuation coroutine_s) {
        super(coroutine_s);
        this.function = function;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting bit 31 makes label negative while keeping its low bits, and then perform is
        // re-entered with this object.
        label |= 1 << 31;
        return function.perform(null, this);
    }
}
