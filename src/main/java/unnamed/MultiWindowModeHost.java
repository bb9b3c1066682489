/*
 * Lets callers register and unregister listeners for multi-window mode changes.
 */
package unnamed;

public interface MultiWindowModeHost {
    void addOnMultiWindowModeChangedListener(final PictureInPictureListener listener);

    void removeOnMultiWindowModeChangedListener(final PictureInPictureListener listener);
}
