/*
 * When the Google map is ready, stores it on the map activity and, if the activity has a location,
 * adds a marker titled with the user's name and moves the camera onto that location. Zoom and
 * animation calls run first, and the last step sets a fixed camera position on the same point.
 */
package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorletra.proptt.ui.MapActivity;

/**
 * Once the map is ready, places a marker at the activity's location and then moves the camera
 * there in three steps.
 */
public final class MapReadyMarkerCallback implements OnMapReadyCallback
{
    public final MapActivity mapActivity;

    public MapReadyMarkerCallback(MapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        MapActivity activity = mapActivity;
        // The map is stored before the location check, so the activity gets it even when no marker
        // is placed.
        activity.mapState = map;

        try {
            // With no location, no marker is added and the camera is left where it is.
            if (activity.latLng != null) {
                MarkerOptions options = new MarkerOptions();
                options.position(activity.latLng);
                options.title(activity.userName);
                activity.mapState.addMarker(options);
                activity.mapState.moveCamera(CameraUpdateFactory.newLatLng(activity.latLng));
                activity.mapState.moveCamera(CameraUpdateFactory.zoomIn());
                // Zooms to 10 over 2000 ms with no completion callback.
                activity.mapState.animateCamera(CameraUpdateFactory.zoomTo(10.0F), 2000, null);

                LatLng target = activity.latLng;
                java.util.Objects.requireNonNull(target, "location must not be null.");
                // Zoom 17 with tilt 0 and bearing 0: a close, straight-down, north-up view of the
                // location.
                CameraPosition position = new CameraPosition(target, 17.0F, 0.0F, 0.0F);
                activity.mapState.moveCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
