/*
 * Contract for reading, changing and resetting an int-array state.
 */
package unnamed;

public interface StateListener {
    int[] getState();

    boolean onStateChange(int[] iArr);

    void reset();
}
