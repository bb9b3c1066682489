/*
 * Keeps the state of a popup view shown over an osmdroid map, with its geo position and owning
 * path. The anchor and offset fields are static, so all popups share them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public final class MapPopup {
    public static int anchorX;
    public static int anchorY;
    public static int offsetX;
    public static int offsetY;
    public View view;
    public boolean open = false;
    public MapView mapView = null;
    public int originY = 0;
    public int originX = 0;
    public GeoPoint position = null;
    public OverlayPath owner = null;

    public final void hide() {
        // The open check makes repeated hides harmless. While open, the view must have a ViewGroup
        // parent.
        if (this.open) {
            this.open = false;
            ((ViewGroup) this.view.getParent()).removeView(this.view);
            this.owner = null;
        }
    }
}
