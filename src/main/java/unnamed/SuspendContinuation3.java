/*
 * Continuation that stores the value it resumes with and re-enters ColorUtils2.awaitCoroutine.
 */
package unnamed;

public final class SuspendContinuation3 extends InterceptedContinuation {
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state and keeps its other bits.
        this.state |= Integer.MIN_VALUE;
        ColorUtils2.awaitCoroutine(this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    public SuspendContinuation3(Continuation completion) {
        super(completion);
    }
}
