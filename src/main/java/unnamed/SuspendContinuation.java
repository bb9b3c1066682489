/*
 * Stores the value it is resumed with in result and sets the top bit of label; for example, label
 * 2 becomes 0x80000002. It then passes itself to the owner's handle, and invokeSuspend always
 * returns om1.a.
 */
package unnamed;

public final class SuspendContinuation extends InterceptedContinuation {
    public Object result;
    public int label;
    public final ResumeHandler owner;

    public SuspendContinuation(ResumeHandler resumeHandler, InterceptedContinuation interceptedContinuation) {
        super(interceptedContinuation);
        this.owner = resumeHandler;
    }

    @Override // unnamed.InterceptedContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.owner.handle(this);
        return om1.a;
    }
}
