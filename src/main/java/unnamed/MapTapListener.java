/*
 * Reports long presses on an osmdroid map: the touch position, truncated to int pixels, goes
 * through the map projection's d, and the GeoPoint it returns is handed to the callback's
 * onMapTap.
 */
package unnamed;

import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public final class MapTapListener extends MapGestureListener {
    public final MapTapCallback listener;

    public MapTapListener(MapTapCallback param) {
        this.listener = param;
    }

    @Override
    public final boolean onSingleTap(MotionEvent e, MapView mapView) {
        Projection proj = mapView.getProjection();
        // A single tap runs the same projection call but drops its result, so no point reaches the
        // callback.
        proj.d(
                (int) e.getX(),
                (int) e.getY(),
                null,
                false
        );
        listener.getClass();
        return false;
    }

    @Override
    public final boolean onLongPress(MotionEvent e, MapView mapView) {
        Projection proj = mapView.getProjection();
        GeoPoint geoPoint = proj.d(
                (int) e.getX(),
                (int) e.getY(),
                null,
                false
        );
        listener.onMapTap(geoPoint);
        return false;
    }
}
