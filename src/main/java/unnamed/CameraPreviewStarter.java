package unnamed;

/** The SurfaceCallback kind 0 target: the photo handler whose preview the surface shows. */
public final class CameraPreviewStarter {
    public final PhotoHandler owner;

    public CameraPreviewStarter(PhotoHandler owner) {
        this.owner = owner;
    }
}
