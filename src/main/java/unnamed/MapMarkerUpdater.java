/*
 * Places or moves one user's marker on the full-screen map, using Google Maps or osmdroid as
 * osmMode selects, and zooms the view to fit. The location string is parsed once into both point
 * types; a location without exactly two parts skips the map entirely, while a blank id, or an
 * unknown id when recentlyUpdated is false, only skips the marker step. An SOS report also
 * relabels the marker, posts a ScrollRunnable to the activity's backgroundHandler, schedules
 * clearing of the SOS state and fits the SOS point together with the user's own marker. Any
 * exception, including a bad number in the location, is caught and printed, so later steps are
 * skipped.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.Vector;

import org.osmdroid.util.GeoPoint;

public final class MapMarkerUpdater implements Runnable {
    public final String id;
    public final String title;
    public final String snippet;
    public final String location;
    public final boolean isMine;
    public final boolean sos;
    public final FullMapActivity activity;

    public MapMarkerUpdater(FullMapActivity activity, String id, String title, String snippet, String location, boolean isMine, boolean sos) {
        this.activity = activity;
        this.id = id;
        this.title = title;
        this.snippet = snippet;
        this.location = location;
        this.isMine = isMine;
        this.sos = sos;
    }

    @Override
    public final void run() {
        FullMapActivity fullMapActivity = this.activity;
        Handler handler = fullMapActivity.backgroundHandler;
        String location = this.location;
        try {
            LatLng latLng = null;
            GeoPoint geoPoint = null;
            // location is "latitude|longitude"
            if (location != null && location.length() > 0) {
                String[] split = location.split("\\|");
                // Any other part count, such as a value with no separator, leaves both points
                // null, so neither branch below runs; a non-numeric part throws and ends in the
                // catch.
                if (split.length == 2) {
                    latLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                    geoPoint = new GeoPoint(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                }
            }
            boolean osmMode = fullMapActivity.osmMode;
            String id = this.id;
            String title = this.title;
            String snippet = this.snippet;
            boolean isMine = this.isMine;
            boolean sos = this.sos;
            if (!osmMode && latLng != null) {
                Marker markerWrapper = null;
                fullMapActivity.googleMap.getUiSettings().setZoomControlsEnabled(true);
                // A blank id gets no marker; a known id moves its existing marker, and an unknown
                // one is only created while recentlyUpdated is true.
                if (!id.trim().equals("")) {
                    if (fullMapActivity.userGoogleMarkers.containsKey(id)) {
                        markerWrapper = (Marker) fullMapActivity.userGoogleMarkers.get(id);
                        fullMapActivity.updateGoogleMarker(markerWrapper, location, id, title, snippet, isMine, sos);
                    } else if (fullMapActivity.recentlyUpdated) {
                        GoogleMap map = fullMapActivity.googleMap;
                        MarkerOptions markerOptions = new MarkerOptions();
                        // The new marker starts at 0,0 before updateGoogleMarker is handed the
                        // location and the labels.
                        markerOptions.position(new LatLng(0.0d, 0.0d));
                        markerWrapper = map.addMarker(markerOptions);
                        fullMapActivity.updateGoogleMarker(markerWrapper, location, id, title, snippet, isMine, sos);
                    }
                }
                if (sos && markerWrapper != null) {
                    // The SOS title is written after updateGoogleMarker, so it is the last title
                    // set here.
                    markerWrapper.setTitle("SOS");
                    handler.post(new ScrollRunnable(fullMapActivity, markerWrapper, 0));
                    fullMapActivity.scheduleSosClear(id, title, 300000L);
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    // The user's own marker is looked up under the account title; if it has a
                    // position, the bounds hold the SOS point and, unless locationPaused is set,
                    // the own position, giving a point count of 1 or 2.
                    Marker ownMarker = (Marker) fullMapActivity.userGoogleMarkers.get(RootActivity.appState.userAccount.title);
                    LatLng position = ownMarker != null ? ownMarker.getPosition() : null;
                    if (position != null) {
                        builder.include(latLng);
                        int pointCount = 1;
                        if (!RootActivity.appState.locationPaused) {
                            builder.include(position);
                            pointCount = 2;
                        }
                        fullMapActivity.zoomToBounds(builder, pointCount);
                        // Returning here skips the autoScale zoom below, since the SOS zoom
                        // already set the view; without an own position all markers are fitted
                        // instead.
                        return;
                    }
                    fullMapActivity.zoomToGoogleMarkers(fullMapActivity.userGoogleMarkers);
                    return;
                }
                if (RootActivity.appState.autoScale) {
                    fullMapActivity.zoomToGoogleMarkers(fullMapActivity.userGoogleMarkers);
                }
            } else if (osmMode && geoPoint != null) {
                org.osmdroid.views.overlay.Marker osmMarker = null;
                if (!id.trim().equals("")) {
                    if (fullMapActivity.userOsmMarkers.containsKey(id)) {
                        osmMarker = (org.osmdroid.views.overlay.Marker) fullMapActivity.userOsmMarkers.get(id);
                        fullMapActivity.updateOsmMarker(osmMarker, location, id, title, snippet, isMine, sos);
                    } else if (fullMapActivity.recentlyUpdated) {
                        // New osmdroid markers also get the click listener and are added to the
                        // map overlays only after updateOsmMarker has filled them in.
                        osmMarker = new org.osmdroid.views.overlay.Marker(fullMapActivity.osmMapView);
                        osmMarker.setOnMarkerClickListener(new FullMapMarkerListener(fullMapActivity));
                        fullMapActivity.updateOsmMarker(osmMarker, location, id, title, snippet, isMine, sos);
                        fullMapActivity.osmMapView.getOverlays().add(osmMarker);
                    }
                }
                if (sos && osmMarker != null) {
                    osmMarker.setTitle("SOS");
                    handler.post(new ScrollRunnable(fullMapActivity, osmMarker, 1));
                    fullMapActivity.scheduleSosClear(id, title, 300000L);
                    // Same SOS fit as the Google branch, collected as a list of points; unlike
                    // that branch it does not return, so the redraw below still runs.
                    Vector vector = new Vector();
                    org.osmdroid.views.overlay.Marker ownOsmMarker = (org.osmdroid.views.overlay.Marker) fullMapActivity.userOsmMarkers.get(RootActivity.appState.userAccount.title);
                    GeoPoint ownPosition = ownOsmMarker != null ? ownOsmMarker.getPosition() : null;
                    if (ownPosition != null) {
                        vector.add(geoPoint);
                        if (!RootActivity.appState.locationPaused) {
                            vector.add(ownPosition);
                        }
                        fullMapActivity.zoomToPoints(vector);
                    } else {
                        fullMapActivity.zoomToOsmMarkers(fullMapActivity.userOsmMarkers);
                    }
                } else {
                    boolean fitAll = RootActivity.appState.autoScale;
                    if (fitAll) {
                        fullMapActivity.zoomToOsmMarkers(fullMapActivity.userOsmMarkers);
                    }
                }
                // Redraws the osmdroid view so marker and zoom changes appear.
                fullMapActivity.osmMapView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
