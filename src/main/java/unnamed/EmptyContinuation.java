/*
 * Provides two shared continuations that differ by kind. COMPLETED (kind 0) rejects every use:
 * getContext and resumeWith throw IllegalStateException, and toString returns that message.
 * EMPTY_CONTEXT (kind 1) reports EmptyCoroutineContext and silently discards any result.
 */
package unnamed;

public final class EmptyContinuation implements Continuation {
    public final int kind;
    public static final EmptyContinuation COMPLETED = new EmptyContinuation(0);
    public static final EmptyContinuation EMPTY_CONTEXT = new EmptyContinuation(1);

    /**
     * Any kind other than 0 behaves like EMPTY_CONTEXT.
     */
    public EmptyContinuation(int i) {
        this.kind = i;
    }

    private final void ignore(Object o) {
    }

    @Override
    public final CoroutineContext getContext() {
        switch (kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyCoroutineContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        switch (this.kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "This continuation is already complete";
            default:
                return super.toString();
        }
    }
}
