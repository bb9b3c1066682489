/*
 * Reads the marker's current position as "latitude|longitude" text and resolves a display name for
 * the user. It passes both, along with that user's entry in markerLabels, to updateUserMarker on
 * the activity.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.RootActivity;

import org.osmdroid.util.GeoPoint;

/**
 * Puts a marker kept on the channel (kind 0 Google, kind 1 OSM) onto this screen's map, and fits
 * the camera once when zoomToBound is set.
 */
public final class MarkerUpdateTask implements Runnable {
    public final FullMapActivity activity;
    public final String userId;
    public final Object marker;
    public final boolean zoomToBound;
    public final int kind;

    public MarkerUpdateTask(FullMapActivity activity, String userId, Object marker, boolean zoomToBound, int kind) {
        this.activity = activity;
        this.userId = userId;
        this.marker = marker;
        this.zoomToBound = zoomToBound;
        this.kind = kind;
    }

    @Override
    public final void run() {
        FullMapActivity activity = this.activity;
        String location;
        // kind must match the marker's class, since each branch casts to one map library's Marker
        // type.
        if (this.kind == 0) {
            LatLng position = ((Marker) this.marker).getPosition();
            // Double concatenation uses Double.toString, so 37.5 and 127.0 give "37.5|127.0".
            location = position.latitude + "|" + position.longitude;
        } else {
            GeoPoint position = ((org.osmdroid.views.overlay.Marker) this.marker).getPosition();
            location = position.getLatitude() + "|" + position.getLongitude();
        }
        Record user = (Record) RootActivity.appState.channelSpeakers.get(this.userId);
        // When channelSpeakers has no record for the user, the raw user id is shown as the name.
        String userName = user != null ? user.subtitle : this.userId;
        activity.updateUserMarker(location, this.userId, userName, (String) activity.markerLabels.get(this.userId));
        if (this.zoomToBound) {
            activity.zoomToAllMarkers();
        }
    }
}
