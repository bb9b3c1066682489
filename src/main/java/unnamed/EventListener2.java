/*
 * Single-method callback that is handed an AbstractTask through onEvent.
 */
package unnamed;

public interface EventListener2 {
    void onEvent(AbstractTask task);
}
