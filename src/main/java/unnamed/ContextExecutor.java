/*
 * Executor whose behaviour is fixed by a mode: 0 posts each command to
 * SharedDefaults.defaultDispatcher, 1 or any unlisted value runs it on the caller's thread, and 2
 * starts a new thread per command. getInstance lazily builds one shared mode-0 instance and, as a
 * side effect, stores the application context in appContext.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextExecutor implements Executor {
    public static final ContextExecutor directExecutor = new ContextExecutor(1);
    public static volatile ContextExecutor instance = null;
    public static Context appContext = null;
    public final int mode;

    public ContextExecutor(int mode) {
        this.mode = mode;
    }

    public static ContextExecutor getInstance(Context context) {
        ContextExecutor current = instance;
        if (current == null) {
            synchronized (ContextExecutor.class) {
                // The field is read again under the lock so two racing first callers create only
                // one instance; because the field is volatile, the finished object is visible to
                // other threads.
                current = instance;
                if (current == null) {
                    Context applicationContext = context.getApplicationContext();
                    CapacityChecks.checkNotNull(applicationContext);
                    appContext = applicationContext;
                    current = new ContextExecutor(0);
                    instance = current;
                }
            }
        }
        return current;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.mode) {
            case 0:
                SharedDefaults.defaultDispatcher.post(command);
                return;
            case 1:
                command.run();
                return;
            case 2:
                new Thread(command).start();
                return;
            default:
                command.run();
                return;
        }
    }
}
