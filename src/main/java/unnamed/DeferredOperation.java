/*
 * Delegates start to the FragmentOperation currently held in a shared AtomicReference, read at
 * each call so the target can be set after construction; while the reference is empty, start
 * reports an illegal-state error instead of running.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredOperation extends FragmentOperation {
    public final AtomicReference operationRef;

    public DeferredOperation(AtomicReference operationRef) {
        this.operationRef = operationRef;
    }

    @Override // unnamed.FragmentOperation
    public final void start(Object data, ChangeObserver changeObserver) {
        FragmentOperation fragmentOperation = (FragmentOperation) this.operationRef.get();
        if (fragmentOperation != null) {
            fragmentOperation.start(data, changeObserver);
        } else {
            Preconditions2.throwIllegalState("Operation cannot be started before fragment is in created state");
        }
    }
}
