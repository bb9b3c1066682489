/*
 * Tracks whether a lifecycle owner is in the foreground by setting a shared ForegroundState flag
 * on start and clearing it on stop.
 */
package unnamed;

public final class ForegroundObserver implements ActionHandler {
    public final ForegroundState target;

    public ForegroundObserver(ForegroundState foregroundState) {
        this.target = foregroundState;
    }

    @Override
    public final void handle(xg0 lifecycleOwner, LifecycleEvent lifecycleEvent) {
        LifecycleEvent onStart = LifecycleEvent.ON_START;
        ForegroundState foregroundState = this.target;
        // Every other event leaves the flag as it was, so it always reflects the latest start or
        // stop.
        if (lifecycleEvent == onStart) {
            foregroundState.inForeground = true;
        } else if (lifecycleEvent == LifecycleEvent.ON_STOP) {
            foregroundState.inForeground = false;
        }
    }
}
