/*
 * Lifecycle callback that removes one observer from its registry when the source reaches
 * ON_DESTROY. Every other event is ignored, so the observer stays registered until destruction.
 */
package unnamed;

public final class DestroyObserver implements ActionHandler {
    public final ObserverRegistry registry;
    public final MenuPresenterItem observer;

    public DestroyObserver(ObserverRegistry registry, MenuPresenterItem observer) {
        this.registry = registry;
        this.observer = observer;
    }

    @Override
    public final void handle(LifecycleOwner source, LifecycleEvent event) {
        ObserverRegistry registry = this.registry;
        if(event == LifecycleEvent.ON_DESTROY) {
            registry.removeObserver(this.observer);
        }
    }
}
