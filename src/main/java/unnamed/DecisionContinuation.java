/*
 * Resolves a one-shot resume against a suspension decision using a single int state that is
 * changed by compare-and-swap through Unsafe. A resume before any decision only marks the state
 * resumed. A resume after suspension dispatches the result through the intercepted delegate, and
 * any further resume fails with an illegal-state error.
 */
package unnamed;

import sun.misc.Unsafe;

public final class DecisionContinuation extends AbstractContinuation {
    public static final long stateOffset;
    private volatile int _decision$volatile;

    static {
        try {
            // The field offset is looked up once; rethrow lets any reflection error leave the
            // initializer unwrapped.
            stateOffset = UnsafeHolder.UNSAFE.objectFieldOffset(DecisionContinuation.class.getDeclaredField("_decision$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void resume(Object obj) {
        tryResume(obj);
    }

    @Override
    public final void tryResume(Object result) {
        Unsafe unsafe;
        long offset;
        // 0: undecided (mark as resumed), 1: suspended (dispatch the result), otherwise already resumed.
        do {
            unsafe = UnsafeHolder.UNSAFE;
            offset = stateOffset;
            int decision = unsafe.getIntVolatile(this, offset);
            if (decision != 0) {
                if (decision == 1) {
                    CallableRunner.resumeWithResult(CompatUtils2.interceptContinuation(this.delegate), HashUtils.toResumeResult(result));
                    return;
                }
                Preconditions2.throwIllegalState("Already resumed");
                return;
            }
        } while (!unsafe.compareAndSwapInt(this, offset, 0, 2));
    }

    public DecisionContinuation(CoroutineParent parent, CoroutineHandle handle) {
        super(parent, handle);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
