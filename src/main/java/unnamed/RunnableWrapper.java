package unnamed;

import android.os.Process;

/**
 * Runs a wrapped Runnable; the type selects error logging (0), a plain run (1)
 * or a run at default thread priority (any other value).
 */
public final class RunnableWrapper implements Runnable {
    public final int type;
    public final Runnable runnable;
    public RunnableWrapper(Runnable wrapped, int initialCount) {
        type = initialCount;

        this.runnable = wrapped;
    }

    @Override
    public final void run() {
        // Type 0 logs any Exception so a failing task never escapes run(); type 1 lets it
        // propagate to the caller.
        switch(type){
            case 0:
                try {
                    runnable.run();
                } catch (Exception e) {
                    android.util.Log.e("Executor", "Background execution failure.", e);
                }
                return;
            case 1:
                runnable.run();
                return;
            default:
                // Priority 0 is the default priority; it replaces whatever priority the running
                // thread had before the task starts.
                Process.setThreadPriority(0);
                runnable.run();
                return;
        }
    }

    @Override
    public String toString() {
        switch(type){
            case 1:
                return this.runnable.toString();
            default:
                return super.toString();
        }
    }
}
