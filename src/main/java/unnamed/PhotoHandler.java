package unnamed;

import android.content.Context;
import android.hardware.Camera;

/** A photo taken from a hidden camera preview: SurfaceCallback kind 0 opens and shoots with it. */
public final class PhotoHandler {
    public static int defaultTag;
    public final Context context;
    public final Camera camera;
    public final Camera.PictureCallback pictureCallback;
    public int rotation = -1;

    public PhotoHandler(Context context, Camera camera, Camera.PictureCallback pictureCallback) {
        this.context = context;
        this.camera = camera;
        this.pictureCallback = pictureCallback;
    }
}
