/*
 * Declares one no-argument callback, onCanceled, for listeners to implement.
 */
package unnamed;

public interface CancelListener2 {
    void onCanceled();
}
