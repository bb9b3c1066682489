/*
 * Callback interface for progress, state and visibility changes, each keyed by an int.
 */
package unnamed;

public interface StateListener2 {
    void onProgressChanged(int i, float f);

    void onStateChanged(int i);

    void onVisibilityChanged(int i);
}
