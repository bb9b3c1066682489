/*
 * Completion handler for one of several deferred values awaited together. A failure resumes the
 * shared continuation with that failure, at most once, and then disposes the handle held in the
 * volatile disposer field. A success lowers the parent's shared remaining counter. Only the node
 * that brings it to zero gathers every result, in the order of parent.deferreds, and resumes the
 * continuation with that list.
 */
package unnamed;

import java.util.ArrayList;

public final class AwaitAllNode extends DeferredBase {
    private volatile Object _disposer$volatile;
    public static final long DISPOSER_OFFSET;
    public ChildHandle childHandle;
    public final AwaitAllState parent;
    public final ContinuationImpl continuation;

    static {
        try {
            // Any failure here is rethrown, so loading the class fails instead of running with an
            // unset offset.
            DISPOSER_OFFSET = UnsafeHolder.unsafe.objectFieldOffset(AwaitAllNode.class.getDeclaredField("_disposer$volatile"));
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public AwaitAllNode(AwaitAllState parent, ContinuationImpl continuation) {
        this.parent = parent;
        this.continuation = continuation;
    }

    @Override
    public final boolean isTerminal() {
        return false;
    }

    @Override
    public final void onCompletion(Throwable throwable) {
        if (throwable != null) {
            final ContinuationImpl cont = this.continuation;
            // A null token means the continuation was already resumed elsewhere, so nothing else
            // is done.
            PropertyKey2 token = cont.tryResume(new FailedResult(throwable, false), null);
            if (token != null) {
                cont.completeResume(token);
                // The read goes through the field offset as a volatile read, so a disposer stored
                // by another thread is seen.
                ChildNode disposer = (ChildNode) UnsafeHolder.unsafe.getObjectVolatile(this, DISPOSER_OFFSET);
                if (disposer != null) { disposer.dispose(); }
            }
        } else if (AwaitAllState.remaining.decrementAndGet(parent) == 0) {
            final ContinuationImpl cont = this.continuation;
            final Deferred[] deferreds = parent.deferreds;
            final ArrayList<Object> list = new ArrayList<>(deferreds.length);

            for (Deferred deferred : deferreds) {
                Object result = deferred.getState();
                if (result instanceof Incomplete) {
                    Preconditions2.throwIllegalState("This job has not completed yet");
                    return;
                } else if (result instanceof FailedResult) {
                    // A failed deferred rethrows its cause from this handler and the continuation
                    // is not resumed.
                    throw rethrow(((FailedResult) result).cause);
                } else {
                    list.add(Preconditions.unwrap(result));
                }
            }
            cont.resumeWith(list);
        }
    }

    /**
     * Generic erasure lets any Throwable escape unchecked. The return type lets callers write
     * throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
