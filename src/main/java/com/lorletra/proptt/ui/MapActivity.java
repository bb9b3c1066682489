/*
 * Shows a single location, passed as the intent extra "location" in the form "lat|lon", both as
 * degrees-minutes-seconds text and as a point on a map. The map is either a Google map fragment,
 * whose result arrives through MapReadyMarkerCallback, or an osmdroid MapView with a marker;
 * appConfig2.mapService picks which one. onCreate parses the location and the user name and then
 * calls initMapView. onResume calls initMapView again, and the null checks on mapState and mapView
 * decide whether that call does any work. Any configuration change rebuilds the whole activity.
 */
package com.lorletra.proptt.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Iterator;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import org.osmdroid.api.IMapController;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.overlay.DefaultOverlayManager;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.TilesOverlay;

import com.google.android.gms.maps.GoogleMap;

import android.preference.PreferenceManager;

import unnamed.IndexedPathFormat;
import unnamed.BackgroundBlur;
import unnamed.BackClickListener;
import unnamed.MapReadyMarkerCallback;

public class MapActivity extends RootActivity {

	public MapView mapView;
	public IMapController mapController;
	public boolean osmMode=false;
	public GoogleMap mapState=null;
	public GeoPoint geoLocation=null;
	public LatLng latLng=null;
		
	public TextView locationText2;
	public String userName="";
	@Override
	public final void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		// Heights under 480 pixels get the big-map layout. A reported height of 0 is left out, so
		// it falls back to the normal layout.
		if(screenHeight<480&&screenHeight>0)
			setContentView(R.layout.activity_big_map);
		else
			setContentView(R.layout.activity_map);

		setEdgeToEdge(this, false);

		// Only the value 20 selects osmdroid; every other value keeps the Google map.
		if (appConfig2.mapService == 20)
			osmMode=true;
		
		locationText2 = (TextView) findViewById(R.id.txt_location);
		findViewById(R.id.btn_close).setOnClickListener(new BackClickListener(this, 13));
		
		
		
		try {
			
			// for blur background, remove codes below if you don't have to make blur background
			BackgroundBlur blurInstance = BackgroundBlur.getInstance(); // create instance
		    blurInstance.alpha = 80; // set alpha value (// 0-255: 0 is transparency, 255 is opaque)
		    blurInstance.tintColor = Color.parseColor("#FFFFFF"); // set background color
		    blurInstance.applyBlurredBackground(this); // apply blurred background to activity
			
			String location = getIntent().getStringExtra("location");			
			DLog.log("MapActivity", "location : "+location);
			
			if(location!=null&&location.length()>0)
			{
				// The pipe must be escaped because split takes a regex. Input without exactly two
				// parts sets nothing, so geoLocation stays null and addLocationMarker later does
				// nothing.
				String[] gps=location.split("\\|");
				
				if(gps.length==2) 
				{
					
					// A non-numeric part throws here, and the outer catch then skips the user name
					// and initMapView as well.
					latLng = new LatLng(Double.parseDouble(gps[0]),Double.parseDouble(gps[1]));
					geoLocation = new GeoPoint(Double.parseDouble(gps[0]),Double.parseDouble(gps[1]));
					DLog.log("MapActivity", "location~! : "+latLng);
					
					String latitude;
					double tempDegree = Double.parseDouble(gps[0]);
					int degree = (int)Math.abs(tempDegree);
					// For example, 37.5665 gives degree 37 and min (int)(60 × 0.5665) = 33. Then
					// sec = round(3600 × (0.5665 − 0.55) × 10) / 10 = 59.4, which shows as
					// 37°33'59.4"N.
					int min = (int)(60*(Math.abs(tempDegree)-degree));
					double sec = Math.round(3600*(Math.abs(tempDegree)-degree-min/60.0)*10)/10.0;
					
					latitude = degree+"°"+min+"'"+sec+"\"";
					// The numbers above use the absolute value, so the sign only chooses the
					// hemisphere letter.
					if(tempDegree<0)
						latitude += "S";
					else
						latitude += "N";
					
					String longitude;
					tempDegree = Double.parseDouble(gps[1]);
					degree = (int)Math.abs(tempDegree);
					min = (int)(60*(Math.abs(tempDegree)-degree));
					sec = Math.round(3600*(Math.abs(tempDegree)-degree-min/60.0)*10)/10.0;
					longitude = degree+"°"+min+"'"+sec+"\"";
					if(tempDegree<0)
						longitude += "W";
					else
						longitude += "E";
					
					locationText2.setText(latitude+"     "+longitude);
				}
			}
			
			// This can set userName back to null even though the field starts as "", so the null
			// check is needed.
			userName = getIntent().getStringExtra("userName");
			if(userName!=null)
			{
				((TextView) findViewById(R.id.text_map_user_name)).setText(userName);
			}
			
			// This runs last because the OSM branch of initMapView places a marker and needs
			// osmMode and geoLocation to be set already.
			initMapView();
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	    
	}

	@Override
	public final void onResume() {
		super.onResume();
	    
	    try
	    {
	    	// In OSM mode this does nothing once mapView is set. The Google branch runs again
	    	// whenever mapState is still null.
	    	initMapView();
	    	
	    	if(mapView!=null)
	    	{
	    		// The cast assumes osmdroid's default overlay manager. A ClassCastException would
	    		// be caught below and would also skip the orientation step.
	    		DefaultOverlayManager overlayManager = (DefaultOverlayManager)mapView.getOverlayManager();
	    		TilesOverlay tiles = overlayManager.getTilesOverlay();
	    		
	    		Iterator overlays = overlayManager.overlaysReversed().iterator();
                while (overlays.hasNext()) {
                	Overlay overlay = (Overlay) overlays.next();
                	
                }
	    	
	    	}
			
			// Orientation is enforced only under this package name. Checking the current value first
			// skips redundant requests.
			if(getPackageName().equals("com.lorletra.proptt"))
			{				
				// Rotation type 4 lets the sensor choose the orientation and type 1 locks
				// portrait. Any other value leaves the requested orientation unchanged.
				if(appConfig2.androidRotationType==4&&getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_SENSOR)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				else if(appConfig2.androidRotationType==1&&getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}			
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// Called after super so the fade replaces the default exit animation of the finishing
		// activity.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	@Override
	public final void onConfigurationChanged (Configuration mConfig)
	{
		super.onConfigurationChanged(mConfig);
		// Recreating runs onCreate again, which picks the layout again for the new height and
		// parses the intent extras again.
		recreate();
	}
    
    public final void initMapView()
    {
    	try
    	{
	    	// Google branch: the map arrives asynchronously, and the osmdroid view is fetched only
	    	// so that it can be hidden.
	    	if(!osmMode&&mapState==null)
	    	{
	    		// A missing fragment throws NullPointerException here, which the catch below
	    		// swallows.
	    		SupportMapFragment fragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
	    		
	    		fragment.getMapAsync(new MapReadyMarkerCallback(this));
		    		
		    	mapView = (MapView)findViewById(R.id.openmapview);
		    	mapView.setVisibility(View.GONE);
	    	}
	    	else if(osmMode&&mapView==null)
	    	{
	    		
	    		mapView = (MapView)findViewById(R.id.openmapview);
	    		
	    		// osmdroid sends this user agent with its tile HTTP requests.
	    		org.osmdroid.config.Configuration.getInstance().setUserAgentValue("com.lorletra.proptt.embedded");
	    		
	    		// The public tile server is the default. A non-empty appState.tileServerUrl
	    		// replaces it.
	    		String mapServerUrl = "http://tile.openstreetmap.org/";
	    		if(!appState.tileServerUrl.isEmpty())
	    		{
	    			mapServerUrl = appState.tileServerUrl;	    			
	    		}

	    		// Loads osmdroid's stored settings, such as cache locations, from the app's
	    		// default shared preferences.
	    		org.osmdroid.config.Configuration.getInstance().load(getApplicationContext(), PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));	    		
	    		// Builds the tile source from mapServerUrl, so the override above takes effect
	    		// here.
	    		final IndexedPathFormat simpleConfiguration =
	    			    new IndexedPathFormat("Mapnik", 0, 22, 256, ".png", new String[] { mapServerUrl } , 0, 2);
	    		
	    		mapView.setTileSource(simpleConfiguration);
	    		mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.SHOW_AND_FADEOUT);
	    		mapView.setMultiTouchControls(true);
	    		mapController = mapView.getController();
				// A fixed zoom of 17 applies before the marker sets the center.
				mapController.setZoom(17d);
				
				// Must come after mapController is assigned, because addLocationMarker does
				// nothing while it is null.
				addLocationMarker();
				
				SupportMapFragment fragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
	    		// Hides the Google fragment so that only the osmdroid view is visible.
	    		fragment.getView().setVisibility(View.GONE);
	    	}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    public final void addLocationMarker()
    {
    	try
    	{
	    	// Both values are needed: without a parsed location or in Google mode, nothing is
	    	// drawn.
	    	if(geoLocation!=null&&mapController!=null)
	    	{
	    		Marker mapMarker = new Marker(mapView);
	            mapMarker.setPosition(geoLocation);
	            // A bottom-center anchor puts the pin's tip on the coordinate rather than the
	            // icon's middle.
	            mapMarker.setAnchor(0.5f, 1.0f);
	            mapView.getOverlays().add(mapMarker);
	           
	            
	            mapController.setCenter(geoLocation);
    	
	    		// Forces a redraw so the new overlay and center appear right away.
	    		mapView.invalidate();
	    	}
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }
}
