/*
 * Resumes a suspended channel receive. invokeSuspend stores the resumed value, sets bit 31 of
 * label while keeping its lower bits, and calls channel.receiveElement again with itself as
 * continuation. COROUTINE_SUSPENDED passes straight back to the caller; any other result is
 * wrapped in a ValueWrapper.
 */
package unnamed;

public final class SuspendContinuation2 extends InterceptedContinuation {
    public int label;
    public Object result;
    public final Channel channel;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.channel.receiveElement(null, 0, 0L, this);
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return new ValueWrapper(value);
    }

    public SuspendContinuation2(Channel channel, InterceptedContinuation interceptedContinuation) {
        super(interceptedContinuation);
        this.channel = channel;
    }
}
