/*
 * Handles cancellation of a wait on one child of a CompletionJob. It first tries to wait on the
 * next child after segment. If that fails, it closes the child's list and looks again. Only when
 * both lookups fail does it finish the parent with the proposed state.
 */
package unnamed;

public final class ResumeOnCancel extends DeferredBase {
    public final CompletionJob parent;
    public final CompletedState child;
    public final DeferredErrorHandler segment;
    public final Object proposed;

    public ResumeOnCancel(CompletionJob parent, CompletedState child, DeferredErrorHandler segment, Object proposed) {
        this.parent = parent;
        this.child = child;
        this.segment = segment;
        this.proposed = proposed;
    }

    @Override
    public boolean isCancelable() {
        // Returns false, marking this handler as not cancelable.
        return false;
    }

    @Override
    public void onCancel(Throwable th) {
        DeferredErrorHandler next = CompletionJob.nextChild(segment);

        if (next != null && parent.tryWaitForChild(child, next, proposed)) return;

        CountedSuspend next2 = new CountedSuspend(2);
        child.list.close(next2, 2);
        // The lookup is repeated after the close, so a child found then is still waited on before
        // the parent completes.
        next = CompletionJob.nextChild(segment);

        if (next != null && parent.tryWaitForChild(child, next, proposed)) return;

        parent.afterCompletion(parent.finishState(child, proposed));
    }
}
