/*
 * Adds and removes PictureInPictureListener instances under the trim-memory listener method names.
 */
package unnamed;

public interface TrimMemoryListenerRegistry {
    public void addOnTrimMemoryListener(PictureInPictureListener pictureInPictureListener);

    public void removeOnTrimMemoryListener(PictureInPictureListener pictureInPictureListener);
}
