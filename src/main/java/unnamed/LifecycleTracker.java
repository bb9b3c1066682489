/*
 * Tracks activity state for the whole process as one lifecycle owner whose registry receives
 * events as activities resume.
 */
package unnamed;

import android.os.Handler;

public final class LifecycleTracker implements LifecycleOwner {
    public static final LifecycleTracker INSTANCE = new LifecycleTracker();
    public boolean pendingPause = true;
    public boolean pendingResume = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    public Handler handler;
    public final DelayedRunnable delayedPauseRunnable = new DelayedRunnable(this, 11);
    public int resumedCount;
    public int startedCount;
    public final FileShareStore timeoutRunnable = new FileShareStore(this, 3);

    public final void onActivityResumed() {
        // Only the step from zero to one resumed activity acts: the first such step dispatches
        // ON_RESUME and clears pendingResume, and later ones cancel a scheduled
        // delayedPauseRunnable.
        int i = this.resumedCount + 1;
        this.resumedCount = i;
        if (i == 1) {
            if (this.pendingResume) {
                this.registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
                this.pendingResume = false;
            } else {
                Handler handler = this.handler;
                // handler must be set before any resume that reaches this branch, since getClass
                // throws on null.
                handler.getClass();
                handler.removeCallbacks(this.delayedPauseRunnable);
            }
        }
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.registry;
    }
}
