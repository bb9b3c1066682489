package unnamed;

/**
 * Receives lifecycle events together with the owner that produced them.
 */
public interface ActionHandler extends ResultCallback2 {
    /**
     * Handles the lifecycle event.
     *
     * @param source Source of the event.
     * @param event Lifecycle event that occurred.
     */
    public void handle(LifecycleOwner source, LifecycleEvent event);
}
