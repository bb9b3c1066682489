/*
 * Both map backends feed one path: onCreate parses the start place and shows either the osmdroid
 * view or the Google fragment, and a tap on whichever is visible calls selectPlace. selectPlace
 * rewrites the shared fields latLng, geoPoint, selectedLocation and selectedName and moves the
 * single marker. sendLocation reads those fields, reverse-geocodes only the final pick and
 * attaches a snapshot before finishing. On Google Maps a marker can be drawn only after onMapReady
 * has set map; taps before that update state only.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorletra.proptt.embedded.R;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import unnamed.IndexedPathFormat;
import unnamed.PlaybackRunnable;

/**
 * Picks a place to send to the chat (opened by SendLocationAction with request 1 and the extras
 * userID, location ("lat|lon", where the map starts), channelName and updateTime). A tap on the map
 * chooses the place; the send button returns RESULT_OK with latitude, longitude, address,
 * placeName, placeType and hasImage ("true" when a snapshot of the map was saved where the chat
 * reads it). The map is osmdroid when AppSettings.mapService is 20, else Google Maps.
 */
public class SendLocationActivity extends RootActivity implements OnMapReadyCallback, MapEventsReceiver {
    public static int requestCode = 1;
    public static int INITIAL_STATE;
    /**
     * Set once in onCreate; every later branch, including whether a snapshot can be taken, reads
     * it.
     */
    public boolean useOsmMap = false;
    public GoogleMap map;
    public Marker marker;
    public MapView mapView;
    public IMapController mapController;
    /**
     * The one osmdroid marker, created on the first tap and then only moved.
     */
    public org.osmdroid.views.overlay.Marker mapState;
    public LatLng latLng;
    public GeoPoint geoPoint;
    /**
     * Stays null until a tap, or sendLocation's fallback, so sendLocation can tell whether
     * anything was picked.
     */
    public LatLng selectedLocation;
    /**
     * Stays "" while tapping; it is filled only by the geocoder when sending.
     */
    public String selectedAddress = "";
    public String selectedName;
    public String selectedPlaceType = "OTHER";
    public TextView placeNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_location);
        useOsmMap = appConfig2.mapService == 20;
        placeNameView = (TextView) findViewById(R.id.send_location_place);
        findViewById(R.id.send_location_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });
        String location = getIntent().getStringExtra("location");
        if (location != null) {
            // split takes a regex, so the pipe is escaped; "37.5|126.9" yields two parts, while
            // "37.5" alone yields one and leaves latLng null.
            String[] gps = location.split("\\|");
            if (gps.length == 2) {
                try {
                    // If either part fails to parse, the exception comes before assignment, so
                    // latLng and geoPoint stay null and the map opens without a start place.
                    latLng = new LatLng(Double.parseDouble(gps[0]), Double.parseDouble(gps[1]));
                    geoPoint = new GeoPoint(latLng.latitude, latLng.longitude);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // The layout holds both maps; the one not in use is hidden.
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapView = (MapView) findViewById(R.id.openmapview);
        if (useOsmMap) {
            fragment.getView().setVisibility(View.GONE);
            Configuration.getInstance().setUserAgentValue(getPackageName());
            String tileServerUrl = "http://tile.openstreetmap.org/";
            // tileServerUrl must be non-null here; an empty value keeps the default server.
            if (!appState.tileServerUrl.isEmpty()) {
                tileServerUrl = appState.tileServerUrl;
            }
            mapView.setTileSource(new IndexedPathFormat("Mapnik", 0, 22, 256, ".png", new String[]{tileServerUrl}, 0, 2));
            mapView.setMultiTouchControls(true);
            mapController = mapView.getController();
            mapController.setZoom(17d);
            // Routes taps on the osmdroid map to singleTapConfirmedHelper.
            mapView.getOverlays().add(new MapEventsOverlay(this));
            runOnUiThread(new PlaybackRunnable(this, 29));
        } else {
            mapView.setVisibility(View.GONE);
            fragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Google taps join the same selectPlace path as osmdroid taps.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                selectPlace(point.latitude, point.longitude);
            }
        });
        // The camera moves only when the intent's start place parsed.
        if (latLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
        }
        runOnUiThread(new PlaybackRunnable(this, 29));
    }

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        selectPlace(p.getLatitude(), p.getLongitude());
        // True consumes the tap; the long press returns false so other overlays may still handle
        // it.
        return true;
    }

    @Override
    public boolean longPressHelper(GeoPoint p) {
        return false;
    }

    /** Moves the marker to the tapped place and names it by its coordinates. */
    public final void selectPlace(double latitude, double longitude) {
        latLng = new LatLng(latitude, longitude);
        geoPoint = new GeoPoint(latitude, longitude);
        selectedLocation = latLng;
        // The shown name is the coordinates, e.g. (37.5665, 126.978) gives "37.567N 126.978E".
        selectedName = getAddressText(latitude, longitude).toString();
        // Cleared so an earlier pick's address or type never rides along with a new point.
        selectedAddress = "";
        selectedPlaceType = "OTHER";
        placeNameView.setText(selectedName);
        if (useOsmMap) {
            if (mapState == null) {
                mapState = new org.osmdroid.views.overlay.Marker(mapView);
                // Bottom-centre anchor puts the pin's tip on the tapped point.
                mapState.setAnchor(0.5f, 1.0f);
                mapView.getOverlays().add(mapState);
            }
            mapState.setPosition(geoPoint);
            mapView.invalidate();
        } else if (map != null) {
            // Removing before adding keeps a single Google marker on screen.
            if (marker != null) {
                marker.remove();
            }
            marker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker()));
        }
    }

    /** The street address of a place, or "" when the geocoder has none. */
    public final String findAddress(double latitude, double longitude) {
        try {
            // Asks for at most one result; any exception, such as no geocoding service, falls
            // through to "".
            List<Address> results = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (results != null && results.size() > 0 && results.get(0).getAddressLine(0) != null) {
                return results.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Three decimals with N/S and E/W, e.g. "37.567N 126.978E". */
    public final Spanned getAddressText(double latitude, double longitude) {
        // Signs become letters, e.g. (-33.8688, 151.2093) gives "33.869S 151.209E"; zero counts as
        // N or E.
        String text = String.format("%.3f", Math.abs(latitude)) + (latitude < 0 ? "S " : "N ")
                + String.format("%.3f", Math.abs(longitude)) + (longitude < 0 ? "W" : "E");
        return Html.fromHtml(text);
    }

    /** Returns the chosen place (or the start place when none was tapped) to the chat. */
    public final void sendLocation() {
        if (selectedLocation == null) {
            // With neither a tap nor a parsed start place there is nothing to send, so the screen
            // stays open.
            if (latLng == null) {
                return;
            }
            // Selecting the start place sets selectedLocation and selectedName, so the lines below
            // can read them.
            selectPlace(latLng.latitude, latLng.longitude);
        }
        // Geocoding runs once, for the final point only, not on every tap.
        selectedAddress = findAddress(selectedLocation.latitude, selectedLocation.longitude);
        Intent data = new Intent();
        data.putExtra("latitude", selectedLocation.latitude);
        data.putExtra("longitude", selectedLocation.longitude);
        data.putExtra("address", selectedAddress);
        data.putExtra("placeName", selectedName);
        data.putExtra("placeType", selectedPlaceType);
        // The flag is sent as the string "true" or "false", not a boolean extra.
        data.putExtra("hasImage", saveSnapshot() ? "true" : "false");
        setResult(RESULT_OK, data);
        finish();
    }

    /** Draws the osmdroid map into the snapshot file the chat sends as a picture. */
    public final boolean saveSnapshot() {
        // Google Maps never yields a snapshot; a view not yet laid out has zero size, and
        // createBitmap rejects zero dimensions.
        if (!useOsmMap || mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return false;
        }
        String path;
        // From API 30 the file goes under the app's external cache; earlier versions write to a
        // shared folder whose parent is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = getExternalCacheDir().getAbsolutePath() + "snapshot.jpg";
        } else {
            path = Environment.getExternalStorageDirectory() + "/ProPTT2/snapshot.jpg";
            new File(path).getParentFile().mkdirs();
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
            // Renders the view as currently displayed, with loaded tiles and the marker.
            mapView.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(path);
            // JPEG at quality 90; any failure here returns false, and the place is still sent,
            // with hasImage "false".
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
