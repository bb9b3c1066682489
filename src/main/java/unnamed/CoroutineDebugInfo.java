/*
 * Runs a static initializer that builds a synthetic stack frame named after MathUtils. It resolves
 * two canonical class names, each with a fixed fully qualified fallback chosen when
 * FailureChecker.exceptionOrNull reports a failure for the lookup. The results are held only in
 * locals.
 */
package unnamed;

public abstract class CoroutineDebugInfo {
    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
        Throwable exception = new Exception();
        String simpleName = MathUtils.class.getSimpleName();
        // Element 0 is this initializer's own frame, so its file name and line number are reused
        // for the synthetic frame.
        StackTraceElement stackTraceElement = exception.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
        Object baseName;
        try {
            baseName = ContinuationBase.class.getCanonicalName();
        } catch (Throwable th) {
            // The throwable is wrapped rather than rethrown, so class initialization goes on and
            // the fallback check below decides the name.
            baseName = new FailureHolder2(th);
        }
        String baseContinuationImplClassName = (String) (FailureChecker.exceptionOrNull(baseName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : baseName);
        Object recoveryName;
        try {
            recoveryName = CoroutineDebugInfo.class.getCanonicalName();
        } catch (Throwable th2) {
            recoveryName = new FailureHolder2(th2);
        }
        String stackTraceRecoveryClassName = (String) (FailureChecker.exceptionOrNull(recoveryName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : recoveryName);
    }
}
