/*
 * Serves the zoom buttons of an osmdroid MapView by moving its zoom level one step up or down
 * around the view's centre; visibility changes are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.ZoomButtonsController;

import org.osmdroid.views.MapView;

public final class MapZoomListener implements ZoomButtonsController.OnZoomListener {
    public final MapView mapView;

    public MapZoomListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {}

    @Override
    public final void onZoom(boolean zoomIn) {
        MapView mapView = this.mapView;
        if (zoomIn) {
            MapControllerImpl mapController = (MapControllerImpl) mapView.getController();
            // The step is relative to the current fractional level, so at 12.5 zoom-in asks for
            // 13.5 and zoom-out for 11.5.
            double targetZoom = mapController.mapView.getZoomLevelDouble() + 1.0;
            View v = mapController.mapView;
            // The centre uses integer division, so a 1081-pixel-wide view pivots at x 540.
            mapController.zoomTo(targetZoom, v.getWidth() / 2, v.getHeight() / 2);
            return;
        } else {
            MapControllerImpl mapController = (MapControllerImpl) mapView.getController();
            double targetZoom = mapController.mapView.getZoomLevelDouble() - 1.0;
            View v = mapController.mapView;
            mapController.zoomTo(targetZoom, v.getWidth() / 2, v.getHeight() / 2);
            return;
        }
    }
}
