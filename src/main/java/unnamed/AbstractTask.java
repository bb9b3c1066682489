/*
 * Abstract contract for an asynchronous task. Callers register completion, failure or success
 * callbacks, with or without an Executor, chain continuations and read the task's state, result or
 * exception. Every registration and chaining method returns a CancelledTask rather than this type,
 * so chained calls continue on that returned object.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class AbstractTask {
    public abstract CancelledTask addOnCompleteListener(CompletionCallback completionCallback);

    public abstract CancelledTask addOnFailureListener(FailureCallback failureCallback);

    public abstract CancelledTask addOnFailureListener(Executor executor, FailureCallback failureCallback);

    public abstract CancelledTask addOnSuccessListener(SuccessCallback successCallback);

    public abstract CancelledTask addOnSuccessListener(Executor executor, SuccessCallback successCallback);

    public abstract CancelledTask continueWith(TaskContinuation continuation);

    public abstract CancelledTask continueWithTask(TaskContinuation continuation);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract boolean isCanceled();

    public abstract boolean isComplete();

    public abstract CancelledTask onSuccessTask(TaskSuccessContinuation continuation);
}
