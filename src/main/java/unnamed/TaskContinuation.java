/*
 * Turns a completed Task into a result; it may throw interruption or execution failures.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutionException;

public interface TaskContinuation {
    Object then(Task task) throws InterruptedException, ExecutionException;
}
