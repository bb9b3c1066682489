/*
 * Wraps an Intent in a BaseTask subclass whose execute is the task's entry point.
 */
package unnamed;

import android.content.Intent;

public final class IntentTask extends BaseTask {
    public final Intent intent;

    public IntentTask(Intent intent, IntentStarter starter) {
        this.intent = intent;
    }

    @Override
    public final void execute() {
        throw null;
    }
}
