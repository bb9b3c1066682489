/*
 * Reacts to lifecycle events by adding one menu observer to, or removing it from, an
 * ObserverRegistry's copy-on-write list. The registry's runnable runs after each list change. The
 * Bound ordinal picks the pair of events: 2 pairs ON_CREATE with ON_DESTROY, 3 pairs ON_START with
 * ON_STOP, and 4 pairs ON_RESUME with ON_PAUSE.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

// Adds the observer once the lifecycle reaches the given state and removes it when it falls back below it.
public final class LifecycleBridge implements LifecycleEventHandler {
    public final ObserverRegistry registry;
    public final Bound state;
    public final MenuPresenterItem observer;

    public LifecycleBridge(final ObserverRegistry registry, final Bound state, final MenuPresenterItem observer) {
        this.registry = registry;
        this.state = state;
        this.observer = observer;
    }

    @Override
    public final void handle(final LifecycleOwner source, final LifecycleEvent event) {
        ObserverRegistry registry = this.registry;

        Runnable defaultLifecycleEventRunnable = registry.runnable;
        CopyOnWriteArrayList observers = registry.observers;

        Bound state = this.state;
        LifecycleEvent targetEvent = null;

        // Any other ordinal leaves the upward target null, so no named event adds the observer.
        switch (state.ordinal()) {
            case 2:
                targetEvent = LifecycleEvent.ON_CREATE;
                break;
            case 3:
                targetEvent = LifecycleEvent.ON_START;
                break;
            case 4:
                targetEvent = LifecycleEvent.ON_RESUME;
            default:
                break;
        }

        if (event == targetEvent) {
            observers.add(this.observer);
            defaultLifecycleEventRunnable.run();
        } else if (event == LifecycleEvent.ON_DESTROY) {
            registry.removeObserver(this.observer);
        } else {
            targetEvent = null;
            switch (state.ordinal()) {
                case 2:
                    targetEvent = LifecycleEvent.ON_DESTROY;
                    break;
                case 3:
                    targetEvent = LifecycleEvent.ON_STOP;
                    break;
                case 4:
                    targetEvent = LifecycleEvent.ON_PAUSE;
                default:
                    break;
            }

            // This path only takes the observer out of the list and then runs the runnable.
            if (event == targetEvent) {
                observers.remove(this.observer);
                defaultLifecycleEventRunnable.run();
            }
        }
    }
}
