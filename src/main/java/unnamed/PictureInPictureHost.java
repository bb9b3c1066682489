/*
 * Lets callers register and unregister listeners for picture-in-picture mode changes.
 */
package unnamed;

public interface PictureInPictureHost {
    void addOnPictureInPictureModeChangedListener(PictureInPictureListener pictureInPictureListener);

    void removeOnPictureInPictureModeChangedListener(PictureInPictureListener pictureInPictureListener);
}
