/*
 * A GLSurfaceView that exposes a VideoGlRenderer field through getRenderer; the constructor leaves
 * the field null until code assigns it.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;

public final class RenderSurfaceView extends GLSurfaceView {
    public VideoGlRenderer renderer;

    public VideoGlRenderer getRenderer() {
        return this.renderer;
    }

    public RenderSurfaceView(Context context) {
        super(context);
    }
}
