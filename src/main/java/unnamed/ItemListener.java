/*
 * Callback contract for Transition items; dispatch forwards to add unless an implementer overrides
 * it.
 */
package unnamed;

import androidx.transition.Transition;

public interface ItemListener {
    void add(Transition item);
    void refresh();
    void clear();
    void update(Transition item);
    void remove(Transition item);

    // Default interface method (Java 8+)
    default void dispatch(Transition event) {
        add(event);
    }
}
