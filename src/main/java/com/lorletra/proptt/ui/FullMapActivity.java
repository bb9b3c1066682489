/*
 * Shows the positions of the foreground channel's users on a full-screen map, drawn with the
 * Google Maps SDK or with osmdroid, chosen once in onCreate from settings.mapService. In osmdroid
 * mode onCreate does the whole setup itself; in Google mode it hands over to onMapReady through
 * getMapAsync. Channel callbacks post tasks to the UI thread, and those tasks reach
 * updateUserMarker and updateMyMarker. Those two build a composite icon with createMarkerBitmap
 * and store each marker by user id, and by marker, in per-activity maps and in maps taken from the
 * channel controller. Positions travel as "lat|lng" strings, and the shared flags staleLocation,
 * locationPaused and autoScale steer icon choice, visibility and zooming.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.utils.DLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.CacheEnv;
import unnamed.ActiveChannel;
import unnamed.ChannelListener2;
import unnamed.ChannelStateTask;
import unnamed.ClickListener2;
import unnamed.CommonUtils;
import unnamed.DateFormats;
import unnamed.FullMapMarkerListener;
import unnamed.IndexedPathFormat;
import unnamed.LogUtil;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.api.IMapController;
import android.preference.PreferenceManager;
import com.google.android.gms.maps.CameraUpdate;
import unnamed.MapUpdateTask;
import unnamed.MarkerUpdateTask;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import unnamed.Priority;
import unnamed.ProPttChannelController;
import unnamed.AudioRouter;
import unnamed.AppSettings;
import unnamed.Record;
import unnamed.RefreshHandler;
import unnamed.ServerMessageTask;
import unnamed.TaskRunnable3;
import unnamed.TouchDispatcher;
import unnamed.UserUpdateTask;

/**
 * Registers itself as the channel controller's rootActivity in onCreate and gets that channel's
 * events through the ChannelListener2 callbacks at the end of the class.
 */
public class FullMapActivity extends RootActivity implements ChannelListener2 {

    public TextView channelNameText;
	/**
	 * Set only in onCreate, when settings.mapService is 20; every later choice between Google and
	 * osmdroid code reads it.
	 */
	public boolean osmMode = false;
    /**
     * Null until onMapReady runs, and never set in osmdroid mode.
     */
    public GoogleMap googleMap;
    /**
     * Assigned only in osmdroid mode.
     */
    public MapView osmMapView;

	public ImageButton pttButton;
	public ProPttChannelController currentChannel;

	/**
	 * User id to Google marker, for markers this activity has created or updated; zooming and
	 * own-marker visibility read it.
	 */
	public HashMap userGoogleMarkers ;
	/**
	 * Reverse of userGoogleMarkers: marker to user id.
	 */
	public HashMap googleMarkerUserIds;

	/**
	 * The controller's userInfos map itself, assigned by reference in onCreate, so puts made here
	 * are seen by the controller and refreshMarkers redraws what it already holds.
	 */
	public HashMap channelGoogleMarkers ;

	/**
	 * osmdroid counterparts of the two Google maps above.
	 */
	public HashMap userOsmMarkers ;
	public HashMap osmMarkerUserIds ;

	/**
	 * The controller's photoCache map, shared by reference in the same way as
	 * channelGoogleMarkers.
	 */
	public HashMap channelOsmMarkers ;
	/**
	 * The controller's queuedSends map, shared by reference; the update methods put each user's
	 * last update time into it, keyed by user id.
	 */
	public HashMap markerLabels ;

	public Record userRecord;

	public IMapController osmController;
	public AudioRouter pttClient;

    /**
     * Own position as an osmdroid point, written together with googleLatLng in refreshMyLocation
     * and parseLastLocation.
     */
    public GeoPoint osmLatLng=null;

    public AppSettings settings;

    public RelativeLayout autoScaleLayout;
    public RelativeLayout exceptMeLayout;

    public ImageButton autoScaleCheckBox;
    public ImageButton exceptMeCheckBox;

    public RelativeLayout refreshLayout;
    public RotateAnimation refreshAnimation;
    public ImageView refreshIcon;

	/**
	 * Own position for Google Maps; stays null until a location has been parsed.
	 */
	public LatLng googleLatLng=null;
	public String myUserId=null;
	public String myUserName=null;
	/**
	 * Own position as "lat|lng", the form that parseLastLocation and the marker updates split on
	 * the bar.
	 */
	public String lastLocation=null;
	/**
	 * Time of the last own-location read, formatted "yyyy-MM-dd HH:mm", the same pattern
	 * checkLocationAge parses.
	 */
	public String lastUpdateTime=null;

	/**
	 * Both handlers bind to the looper of the thread that builds the activity;
	 * notifyFloatWindowStatus removes pending message 0 from pendingHandler.
	 */
	public final Handler pendingHandler = new Handler();
	public final Handler backgroundHandler = new Handler();

	/**
	 * Turns true on the first onLocationsReceived for this channel; after that
	 * startRefreshAnimation schedules a refreshHandler message instead of asking the channel for
	 * locations.
	 */
	public boolean locationsReceived = false;
	/**
	 * Written by checkLocationAge: recentlyUpdated goes false when the time is more than a day
	 * old, staleLocation true when more than an hour old; createMarkerBitmap picks the black icon
	 * from staleLocation and then clears it.
	 */
	public boolean recentlyUpdated = true;
	public boolean staleLocation = false;

	/**
	 * RefreshHandler instances told apart by tag 0, 1 and 2; userMessageHandler is bound to the
	 * main looper and gets the delayed SOS messages from scheduleSosClear.
	 */
	public final RefreshHandler refreshHandler = new RefreshHandler(this, 0);
	public final RefreshHandler statusHandler = new RefreshHandler(this, 1);
	public final RefreshHandler updateHandler = new RefreshHandler(this, 2);
	public final RefreshHandler userMessageHandler = new RefreshHandler(this, Looper.getMainLooper());

	/**
	 * Used both as the measure spec in startRefreshAnimation, where 0 means size 0 in UNSPECIFIED
	 * mode, and as the message code cleared in notifyFloatWindowStatus.
	 */
	public static final int defaultZero = 0;

    /**
     * Google-mode counterpart of the osmdroid setup in onCreate, run once the map is available: it
     * stores the map, centres on the own position if one is known, redraws stored channel markers,
     * starts the refresh spinner and zooms when userGoogleMarkers holds exactly one marker.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        try {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            com.google.android.gms.maps.MapsInitializer.initialize(this);
            GoogleMap map = googleMap;
            this.googleMap = map;
            // Returns the googleLatLng field, so it can be a position from an earlier read even
            // when no fresh location is available.
            LatLng newLatLngAt = refreshMyLocation();
            if (newLatLngAt != null && !newLatLngAt.equals("")) {
                map.moveCamera(CameraUpdateFactory.newLatLng(newLatLngAt));
                this.appState.foregroundChannel.getChannelDisplayName();
                // Re-parses lastLocation and posts MapUpdateTask 1 to the UI thread.
                parseLastLocation();
            }
            refreshMarkers();
            startRefreshAnimation();
            if (this.userGoogleMarkers.size() == 1) {
                zoomToAllMarkers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the marker click listener, the location level and mapReady are
        // set even when the setup above throws.
        this.googleMap.setOnMarkerClickListener(new FullMapMarkerListener(this));
        // Level 3 stays in force while the map is open; onDestroy and setLocationMode set the
        // level back from settings.
        if (!this.appState.locationPaused) {
            this.pttClient.setLocationSensitivity(3);
        }
        // Until this is true, onMyLocationChanged ignores every fix.
        this.mapReady = true;
    }

    public final void prepareMarkerIcons(String userId, boolean isUrgent, boolean isUrgent2) {
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.image_name_2);
        Bitmap decodeResource2 = BitmapFactory.decodeResource(getResources(), R.drawable.marker_ptt_big);
        Bitmap markerBitmap;
        if (userId.equals(this.appState.userAccount.title)) {
            if (isUrgent) {
                markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_me_big);
            } else {
                markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_me);
            }
        } else if (isUrgent2) {
            markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_sos_big);
        } else if (isUrgent) {
            markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_ptt_big);
        } else if (this.staleLocation) {
            markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_black);
        } else {
            markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_default);
        }
        if (!isUrgent && !isUrgent2) {
            int markerHeight = decodeResource2.getHeight();
            int newNameBoxBgHeight = markerHeight / (decodeResource.getHeight() + decodeResource2.getHeight());
            return;
        }
        int markerHeight = markerBitmap.getHeight();
        int newNameBoxBgHeight = markerHeight / (decodeResource.getHeight() + markerBitmap.getHeight());
    }

	/**
	 * Does nothing unless autoScale is on; otherwise fits the map to the markers this activity
	 * keeps for the current mode.
	 */
	public final void zoomToAllMarkers() {
		try {
			if(appState.autoScale) {
				if (osmMode) {
					zoomToOsmMarkers(userOsmMarkers);
				} else {
					zoomToGoogleMarkers(userGoogleMarkers);
				}
			}
        }catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * When the last own-location change was handled; onMyLocationChanged handles at most one per
	 * 1000 ms.
	 */
	public long lastLocationTime;
	/**
	 * Redraws every marker the channel controller already holds by posting one MarkerUpdateTask
	 * per entry, with mode 0 for Google and 1 for osmdroid.
	 */
	public final void refreshMarkers(){
		try {
			if (!osmMode) {
				if (channelGoogleMarkers.size() > 0) {
					Set<String> keys = channelGoogleMarkers.keySet();
					// index counts down to 0, so zoomToBound is true only for the last key the
					// loop visits; with three keys the flags are false, false, true.
					int index = keys.size();

					for (String key : keys) {
						Marker item = (Marker) channelGoogleMarkers.get(key);
						index--;
						boolean zoomToBound = false;
						if (index == 0)
							zoomToBound = true;

						// Entries with a null marker, or a map not yet set, get no task, so if the
						// last key is skipped no task asks for the zoom.
						if (item != null && googleMap != null) {
							runOnUiThread(new MarkerUpdateTask(this, key, item, zoomToBound, 0));
						}
					}
				}
				// The Google branch returns here and never reaches osmMapView.invalidate.
				return;
			}
			if(channelOsmMarkers.size() > 0) {
				Set<String> keys = channelOsmMarkers.keySet();
				int index = keys.size();

				for (String key : keys) {
					org.osmdroid.views.overlay.Marker item = (org.osmdroid.views.overlay.Marker) channelOsmMarkers.get(key);
					index--;
					boolean zoomToBound = false;
					if (index == 0)
						zoomToBound = true;

					if (item != null && osmMapView != null) {
						runOnUiThread(new MarkerUpdateTask(this, key, item, zoomToBound, 1));
					}
				}
			}
			osmMapView.invalidate();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Composes a marker icon on a new ARGB_8888 canvas: the chosen pin on top, a nine-patch name
	 * box below it with up to six characters of the name, and for urgent icons a bold label over
	 * the pin. Sizes come from 4/5 of the base image, with integer division at every step. Example
	 * with a 100x100 base and a 30-pixel-high name box: w = 80, canvas 120 wide and 30*2+80 = 140
	 * high, box from (12,80) to (116,116), name drawn at x 64, y 104. Returns null if an exception
	 * hits before the canvas bitmap exists.
	 */
	public final Bitmap createMarkerBitmap(Context context, String userId, String userName, boolean isUrgent, boolean isUrgent2){
        Bitmap bitmap;
        // For other users the non-urgent icons write lastIndex on their userMap entry, 1 for black
        // and 0 for default. So userId must be in appState.channelSpeakers here, because this runs before
        // the try below.
        if (userId.equals(this.appState.userAccount.title)) {
            if (isUrgent) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_me_big);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_me);
            }
        } else if (isUrgent2) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_sos_big);
        } else if (isUrgent) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_ptt_big);
        } else if (this.staleLocation) {
            ((Record) this.appState.channelSpeakers.get(userId)).lastIndex = 1;
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_black);
        } else {
            ((Record) this.appState.channelSpeakers.get(userId)).lastIndex = 0;
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_default);
        }
        // The name-box nine-patch and the big PTT pin; the big pin's size sets the layout of every
        // non-urgent icon, whichever pin is drawn.
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_name_2);
        Bitmap decodeResource2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_ptt_big);
		Bitmap bitmap2 = null;
        try {
            if (!isUrgent && !isUrgent2) {
                if (userName.length() > 4) {
                    int width = ((decodeResource2.getWidth() / 5) * 4) / 2 * 3;
                    int height = (decodeResource2.getHeight() / 5) * 4;
                    bitmap2 = Bitmap.createBitmap(width, decodeResource.getHeight() * 2 + height, Bitmap.Config.ARGB_8888);
                } else {
                    int width = ((decodeResource2.getWidth() / 5) * 4) / 2 * 3;
                    int height = (decodeResource2.getHeight() / 5) * 4;
                    bitmap2 = Bitmap.createBitmap(width, decodeResource.getHeight() * 2 + height, Bitmap.Config.ARGB_8888);
                }
            } else {
                int width = ((bitmap.getWidth() / 5) * 4) / 2 * 3;
                int height = (bitmap.getHeight() / 5) * 4;
                bitmap2 = Bitmap.createBitmap(width, decodeResource.getHeight() * 2 + height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(bitmap2);
            byte[] chunk = decodeResource.getNinePatchChunk();
            // The box is stretched by its nine-patch chunk to the rectangle drawn below, which
            // spans 13/10 of the scaled pin width, 104 pixels in the example.
            NinePatch ninePatch = new NinePatch(decodeResource, chunk, "");
            // name box below the marker
            if (!isUrgent && !isUrgent2) {
                if (userName.length() > 4) {
                    int left = (((decodeResource2.getWidth() / 5) * 4) / 10 * 13 - (decodeResource2.getWidth() / 5) * 4) / 2;
                    int top = (decodeResource2.getHeight() / 5) * 4;
                    int right = ((decodeResource2.getWidth() / 5) * 4) / 10 * 13
                            + (((decodeResource2.getWidth() / 5) * 4) / 10 * 13 - (decodeResource2.getWidth() / 5) * 4) / 2;
                    int bottom = (decodeResource.getHeight() / 5) * 6 + (decodeResource2.getHeight() / 5) * 4;
                    ninePatch.draw(canvas, new Rect(left, top, right, bottom));
                } else {
                    int left = (((decodeResource2.getWidth() / 5) * 4) / 10 * 13 - (decodeResource2.getWidth() / 5) * 4) / 2;
                    int top = (decodeResource2.getHeight() / 5) * 4;
                    int right = ((decodeResource2.getWidth() / 5) * 4) / 10 * 13
                            + (((decodeResource2.getWidth() / 5) * 4) / 10 * 13 - (decodeResource2.getWidth() / 5) * 4) / 2;
                    int bottom = (decodeResource.getHeight() / 5) * 6 + (decodeResource2.getHeight() / 5) * 4;
                    ninePatch.draw(canvas, new Rect(left, top, right, bottom));
                }
            } else {
                int left = (((bitmap.getWidth() / 5) * 4) / 10 * 13 - (bitmap.getWidth() / 5) * 4) / 2;
                int top = (bitmap.getHeight() / 5) * 4;
                int right = ((bitmap.getWidth() / 5) * 4) / 10 * 13
                        + (((bitmap.getWidth() / 5) * 4) / 10 * 13 - (bitmap.getWidth() / 5) * 4) / 2;
                int bottom = (decodeResource.getHeight() / 5) * 6 + (bitmap.getHeight() / 5) * 4;
                ninePatch.draw(canvas, new Rect(left, top, right, bottom));
            }
            Paint paint2 = new Paint();
            // -1 is opaque white as an ARGB int.
            paint2.setColor(-1);
            paint2.setTextSize((int) DateFormats.dpToPx(11.0f, context));
            paint2.setTextAlign(Paint.Align.CENTER);
            int width4;
            String substring;
            // Names longer than six characters are cut to their first six in the box, so
            // "abcdefgh" becomes "abcdef".
            if (userName.length() > 6) {
                substring = userName.substring(0, 6);
            } else {
                substring = userName;
            }
            if (!isUrgent && !isUrgent2) {
                if (userName.length() > 4) {
                    width4 = (((decodeResource2.getWidth() / 5) * 4) / 2) + (((((decodeResource2.getWidth() / 5) * 4) / 10) * 13) - ((decodeResource2.getWidth() / 5) * 4));
                    canvas.drawText(substring, (float) width4, (float) ((((decodeResource2.getHeight() / 5) * 4) + ((decodeResource.getHeight() / 5) * 4))), paint2);
                } else {
                    width4 = (((decodeResource2.getWidth() / 5) * 4) / 2) + (((((decodeResource2.getWidth() / 5) * 4) / 10) * 13) - ((decodeResource2.getWidth() / 5) * 4));
                    canvas.drawText(substring, (float) width4, (float) ((((decodeResource2.getHeight() / 5) * 4) + ((decodeResource.getHeight() / 5) * 4))), paint2);
                }
            } else {
                width4 = (((bitmap.getWidth() / 5) * 4) / 2) + (((((bitmap.getWidth() / 5) * 4) / 10) * 13) - ((bitmap.getWidth() / 5) * 4));
                canvas.drawText(substring, (float) width4, (float) ((((bitmap.getHeight() / 5) * 4) + ((decodeResource.getHeight() / 5) * 4))), paint2);
            }
            // Cleared here so the black icon applies only to the marker built right after
            // checkLocationAge set the flag; the read at the top has already happened.
            this.staleLocation = false;
            if (!isUrgent && !isUrgent2) {
                // Non-urgent pins are drawn at full size, centred on half the canvas width, with
                // their bottom edge on the top of the name box.
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                float width5 = (float) ((((((decodeResource2.getWidth() / 5) * 4) / 2) * 3) / 2) - (bitmap.getWidth() / 2));
                float height8 = (float) (((decodeResource2.getHeight() / 5) * 4) - bitmap.getHeight());
                canvas.drawBitmap(createScaledBitmap, width5, height8, new Paint());
            } else {
                // Urgent pins are drawn at 4/5 size from the top edge; with the example width 100
                // the scaled pin is 80 wide at x = 60 - 40 = 20, centred on the 120-wide canvas.
                Bitmap createScaledBitmap2 = Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() / 5) * 4, (bitmap.getHeight() / 5) * 4, true);
                float width6 = (float) ((((((bitmap.getWidth() / 5) * 4) / 2) * 3) / 2) - (((bitmap.getWidth() / 5) * 4) / 2));
                canvas.drawBitmap(createScaledBitmap2, width6, 0.0f, new Paint());
            }
            // Overlay labels: "ME" in black on the own urgent pin, "SOS" in red for another user's
            // SOS, or the first three characters of the name in black for another user's urgent
            // pin; all bold at 13 dp, at 35% of the pin height.
            if (userId.equals(this.appState.userAccount.title)) {
                if (isUrgent) {
                    paint2.setColor(Color.BLACK);
                    paint2.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, 1));
                    paint2.setTextSize((int) DateFormats.dpToPx(13.0f, context));
                    canvas.drawText("ME", (float) ((((((bitmap.getWidth() / 5) * 4) / 10) * 13) - ((bitmap.getWidth() / 5) * 4)) + (((bitmap.getWidth() / 5) * 4) / 2)), (float) (((bitmap.getHeight() / 10) * 7) / 2), paint2);
                }
            } else if (isUrgent2) {
                paint2.setColor(Color.RED);
                paint2.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, 1));
                paint2.setTextSize((int) DateFormats.dpToPx(13.0f, context));
                canvas.drawText("SOS", (float) ((((((bitmap.getWidth() / 5) * 4) / 10) * 13) - ((bitmap.getWidth() / 5) * 4)) + (((bitmap.getWidth() / 5) * 4) / 2)), (float) (((bitmap.getHeight() / 10) * 7) / 2), paint2);
            } else if (isUrgent) {
                paint2.setColor(Color.BLACK);
                paint2.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, 1));
                paint2.setTextSize((int) DateFormats.dpToPx(13.0f, context));
                if (userName.length() > 3) {
                    substring = userName.substring(0, 3);
                } else {
                    substring = userName;
                }
                canvas.drawText(substring, (float) ((((((bitmap.getWidth() / 5) * 4) / 10) * 13) - ((bitmap.getWidth() / 5) * 4)) + (((bitmap.getWidth() / 5) * 4) / 2)), (float) (((bitmap.getHeight() / 10) * 7) / 2), paint2);
            }
            // The source pin is recycled after it has been drawn onto the canvas.
            bitmap.recycle();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return bitmap2;
    }

	/**
	 * Spins the refresh icon and, until locations have arrived, asks the channel for them; once
	 * they have, it posts message 0 to refreshHandler two seconds later instead.
	 */
	public final void startRefreshAnimation() {
		try {
			// Measuring with an unspecified spec gives the icon's own size even before layout, so
			// the rotation pivots on its centre.
			refreshIcon.measure(defaultZero, defaultZero);
			int width = refreshIcon.getMeasuredWidth();
			int height = refreshIcon.getMeasuredHeight();
			refreshIcon.clearAnimation();
			refreshAnimation = new RotateAnimation(0, 360, width / 2, height / 2);
			refreshAnimation.setFillAfter(true);
			// A repeat count of 20 plays the one-second turn 21 times, about 21 seconds; fillAfter
			// keeps the end state.
			refreshAnimation.setRepeatCount(20);
			refreshAnimation.setDuration(1000);
			refreshIcon.startAnimation(refreshAnimation);
			ProPttChannelController channel = appState.foregroundChannel;
			if(channel != null && !locationsReceived){
				PTTChannel pttChannel = channel.channel;
				// Asks the channel for its users' locations with an empty argument; the return
				// below skips the delayed refresh message.
				pttChannel.getLocations("");
				DLog.log("ProPTTChannel", "getLocations channelID : " + pttChannel.getChannelID());
				return;
			}
			refreshHandler.sendEmptyMessageDelayed(0, 2000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean mapReady = false;
	/**
	 * Reads the current fix from pttClient, stores it as a "lat|lng" string, parses it back into
	 * googleLatLng and osmLatLng, and stamps lastUpdateTime with the current minute.
	 */
	public final LatLng refreshMyLocation()
	{
		try {
			Location loc = pttClient.getMyLocation();
			if (loc != null) {
				// Double concatenation uses Double.toString, which ignores locale, so
				// Double.parseDouble reads the same values back, for example from "52.5|-13.4".
				lastLocation = loc.getLatitude() + "|" + loc.getLongitude();
				if(lastLocation.length() > 0 ) {
					String[] split = lastLocation.split("\\|");
					if (split.length==2) {
						googleLatLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
						osmLatLng = new GeoPoint(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
					}
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String formattedDate = format.format(new java.util.Date());

				lastUpdateTime = formattedDate;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the field rather than a local, so a null or failed read leaves the previous
		// position in place.
		return googleLatLng;
	}

	/**
	 * Builds the screen, binds the channel controller's maps, picks the map mode and sets up that
	 * map, wires the buttons, then sets the PTT button image from the channel's lock state.
	 */
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_full_map);
        RootActivity.setEdgeToEdge(this, false);
        this.pttClient = AudioRouter.getInstance3(this);
        this.settings = AppSettings.getInstance(this);
        this.getIntent().getStringExtra("channelName");
        this.getIntent().getStringExtra("location");
        this.getIntent().getStringExtra("userID");
        this.getIntent().getStringExtra("updateTime");
        this.channelNameText = this.findViewById(R.id.text_channel_name);
        this.autoScaleLayout = this.findViewById(R.id.auto_scale_layout);
        this.exceptMeLayout = this.findViewById(R.id.except_me_layout);
        this.autoScaleCheckBox = this.findViewById(R.id.check_box);
        this.exceptMeCheckBox = this.findViewById(R.id.check_box2);
        this.autoScaleCheckBox.setSelected(this.appState.autoScale);
        this.exceptMeCheckBox.setSelected(this.appState.locationPaused);
        this.refreshLayout = this.findViewById(R.id.refresh_layout);
        this.refreshIcon = this.findViewById(R.id.refresh);
        this.pttButton = this.findViewById(R.id.ptt_button);
        // appState.foregroundChannel must be set before this activity opens; its maps are used
        // right below without a null check.
        this.currentChannel = this.appState.foregroundChannel;
        this.userGoogleMarkers = new HashMap();
        this.googleMarkerUserIds = new HashMap();
        this.channelGoogleMarkers = this.currentChannel.userInfos;
        this.userOsmMarkers = new HashMap();
        this.osmMarkerUserIds = new HashMap();
        this.channelOsmMarkers = this.currentChannel.photoCache;
        this.markerLabels = this.currentChannel.queuedSends;
        Record record = this.appState.userAccount;
        this.myUserId = record.title;
        this.myUserName = record.subtitle;
        // mapService 20 selects osmdroid; any other value keeps Google Maps.
        if (this.settings.mapService == 20) {
            this.osmMode = true;
        }
        if (this.osmMode) {
            this.osmMapView = this.findViewById(R.id.openmapview);
            org.osmdroid.config.Configuration.getInstance().setUserAgentValue("com.lorletra.proptt.embedded");
            String tileServerUrl = "http://tile.openstreetmap.org/";
            // appState.tileServerUrl replaces the default tile server when it is non-empty.
            if (!this.appState.tileServerUrl.isEmpty()) {
                tileServerUrl = this.appState.tileServerUrl;
            }
            // osmdroid configuration is loaded from the default shared preferences before the tile
            // source is set.
            org.osmdroid.config.Configuration.getInstance().load(getApplicationContext(), PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
            this.osmMapView.setTileSource(new IndexedPathFormat("Mapnik", 0, 22, 256, ".png", new String[]{tileServerUrl}, 0, 2));
            this.osmMapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.SHOW_AND_FADEOUT);
            this.osmMapView.setMultiTouchControls(true);
            IMapController mapController = this.osmMapView.getController();
            this.osmController = mapController;
            // Starting zoom 15; zoomToPoints later uses 17 for a single marker.
            mapController.setZoom(15.0d);
            // osmdroid's view is usable at once, so the steps that onMapReady runs for Google
            // happen here inline.
            LatLng refreshMyLocation = this.refreshMyLocation();
            if (refreshMyLocation != null && !refreshMyLocation.equals("")) {
                this.currentChannel.getChannelDisplayName();
                this.parseLastLocation();
            }
            this.refreshMarkers();
            this.startRefreshAnimation();
            if (this.userOsmMarkers.size() == 1) {
                this.zoomToAllMarkers();
            }
            if (!this.appState.locationPaused) {
                this.pttClient.setLocationSensitivity(3);
            }
            this.mapReady = true;
            ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map)).getView().setVisibility(View.GONE);
        } else {
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // Setup continues in onMapReady, with this activity passed as the callback.
            supportMapFragment.getMapAsync(this);
            ((MapView) this.findViewById(R.id.openmapview)).setVisibility(View.GONE);
        }
        // One ClickListener2 class handles all six controls, told apart by the index 0 to 5.
        this.autoScaleLayout.setOnClickListener(new ClickListener2(this, 0));
        this.exceptMeLayout.setOnClickListener(new ClickListener2(this, 1));
        this.autoScaleCheckBox.setOnClickListener(new ClickListener2(this, 2));
        this.exceptMeCheckBox.setOnClickListener(new ClickListener2(this, 3));
        this.findViewById(R.id.btn_close).setOnClickListener(new ClickListener2(this, 4));
        this.refreshLayout.setOnClickListener(new ClickListener2(this, 5));

        // The PTT button's touches go to TouchDispatcher with code 16.
        TouchDispatcher pttTouchListener16 = new TouchDispatcher(this, 16);
        this.pttButton.setOnTouchListener(pttTouchListener16);
        try {
            ProPttChannelController currentChannel = this.appState.foregroundChannel;
            // Registers this activity on the controller before the button state is worked out.
            currentChannel.rootActivity = this;
            HashMap lockedUsers = currentChannel.lockedUsers;
            this.channelNameText.setText("[" + currentChannel.getChannelNo() + "] " + currentChannel.getChannelDisplayName());
            currentChannel.getChannelDisplayName();
            // The PTT button is disabled when the own user id is a key in accountChannels, or when
            // the channel type is "1" with fewer than two allowed users; the return skips the lock
            // images.
            if (currentChannel.accountChannels.containsKey(this.appState.userAccount.title) || (currentChannel.getType().equals("1") && currentChannel.allowedUserIds.size() < 2)) {
                this.pttButton.setImageResource(R.drawable.video_lock_disable);
                this.pttButton.setEnabled(false);
                return;
            }
            this.pttButton.setEnabled(true);
            // Status 0 shows video_lock_un, 3 video_lock_by_me, and 4 video_lock_by_other unless
            // isLockRequested; status 2 and a requested 4 choose between video_lock_urgent and
            // video_lock_requesting; any other value keeps the current image.
            int normalLockStatus = currentChannel.getNormalLockStatus();
            if (normalLockStatus == 0) {
                this.pttButton.setImageResource(R.drawable.video_lock_un);
            } else if (normalLockStatus != 2) {
                if (normalLockStatus == 3) {
                    this.pttButton.setImageResource(R.drawable.video_lock_by_me);
                } else if (normalLockStatus == 4) {
                    if (currentChannel.isLockRequested) {
                        // compare the talking user's level with our own
                        boolean talkerBelow = true;
                        boolean talkerAbove = false;
                        ActiveChannel callState = this.appState.pendingState;
                        if (callState != null) {
                            String talkerId = callState.key;
                            if (!talkerId.equals("")) {
                                // The talker id must be a key in channelSpeakers, else this throws
                                // and the outer catch leaves the button image unchanged.
                                int talkerFlags = ((Record) this.appState.channelSpeakers.get(talkerId)).flags;
                                int myFlags = this.appState.userAccount.flags;
                                // Example: talker flags 1 and mine 3 give talkerBelow; 5 and 3
                                // give talkerAbove; equal flags give neither.
                                if (talkerFlags >= myFlags) {
                                    talkerBelow = false;
                                    talkerAbove = talkerFlags > myFlags;
                                }
                            } else {
                                talkerBelow = false;
                            }
                        } else {
                            talkerBelow = false;
                        }
                        if (currentChannel.lockTimeoutActive
                                && (this.appState.userAccount.title.equals(currentChannel.getOwnerId())
                                        || lockedUsers.containsKey(this.appState.userAccount.title) && !talkerAbove
                                        || talkerBelow)
                                && !currentChannel.getType().equals("1") && this.settings.isUseInterception) {
                            this.pttButton.setImageResource(R.drawable.video_lock_urgent);
                        } else {
                            this.pttButton.setImageResource(R.drawable.video_lock_requesting);
                        }
                    } else {
                        this.pttButton.setImageResource(R.drawable.video_lock_by_other);
                    }
                }
            } else {
                // compare the talking user's level with our own
                boolean talkerBelow = true;
                boolean talkerAbove = false;
                ActiveChannel callState2 = this.appState.pendingState;
                if (callState2 != null) {
                    String talkerId = callState2.key;
                    if (!talkerId.equals("")) {
                        int talkerFlags = ((Record) this.appState.channelSpeakers.get(talkerId)).flags;
                        int myFlags = this.appState.userAccount.flags;
                        if (talkerFlags >= myFlags) {
                            talkerBelow = false;
                            talkerAbove = talkerFlags > myFlags;
                        }
                    } else {
                        talkerBelow = false;
                    }
                } else {
                    talkerBelow = false;
                }
                // Same urgent-or-requesting rule as for a requested status 4.
                if (currentChannel.lockTimeoutActive
                        && (this.appState.userAccount.title.equals(currentChannel.getOwnerId())
                                || lockedUsers.containsKey(this.appState.userAccount.title) && !talkerAbove
                                || talkerBelow)
                        && !currentChannel.getType().equals("1") && this.settings.isUseInterception) {
                    this.pttButton.setImageResource(R.drawable.video_lock_urgent);
                } else {
                    this.pttButton.setImageResource(R.drawable.video_lock_requesting);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * Sets location sensitivity back from the saved priority, HIGH to 0, MEDIUM to 1 and anything
	 * else to 2, replacing the level 3 used while the map is open.
	 */
	@Override
	public final void onDestroy() {
		if(settings.locationSensitivity == Priority.HIGH)
			pttClient.setLocationSensitivity(0);
		else if(settings.locationSensitivity == Priority.MEDIUM)
			pttClient.setLocationSensitivity(1);
		else
			pttClient.setLocationSensitivity(2);
		super.onDestroy();
	}

	/**
	 * Re-derives both own-position fields from lastLocation, leaving them unchanged when it is
	 * null, empty or not exactly two parts; MapUpdateTask 1 is posted in those cases too, but not
	 * when a number fails to parse.
	 */
	public final void parseLastLocation()
	{
		try {
			if (lastLocation != null && lastLocation.length() > 0) {
				String[] split = lastLocation.split("\\|");
				if (split.length == 2) {
					googleLatLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
					osmLatLng = new GeoPoint(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
				}
			}

			runOnUiThread(new MapUpdateTask(this, 1));
		}catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Draws or refreshes the own marker; the own pin is drawn big when lock status is 3 or 2.
	 */
	public final void updateMyMarker()
	{
		try {
            boolean isUrgent = this.appState.foregroundChannel.getNormalLockStatus() == 3 || this.appState.foregroundChannel.getNormalLockStatus() == 2;
			if (!osmMode) {
				// A set googleLatLng means a position has been read; the user id must also be
				// non-blank.
				if (googleMap != null && googleLatLng != null && myUserId != null && !myUserId.trim().equals("")) {

					Marker newMarker = (Marker) userGoogleMarkers.get(myUserId);
					if (newMarker == null) {
						GoogleMap map = googleMap;
						MarkerOptions markerOptions = new MarkerOptions();
						// A new marker starts at 0,0; updateGoogleMarker then moves it when
						// lastLocation parses.
						markerOptions.position(new LatLng(0.0, 0.0));
						newMarker = map.addMarker(markerOptions);
					}
					updateGoogleMarker(newMarker, lastLocation, myUserId, myUserName, lastUpdateTime, isUrgent, false);
				}
			} else {
				if (osmMapView != null && osmLatLng != null && myUserId != null && !myUserId.trim().equals("")) {
					org.osmdroid.views.overlay.Marker startMarker = (org.osmdroid.views.overlay.Marker) this.userOsmMarkers.get(myUserId);
					if (startMarker == null) {
						// New osmdroid markers get the same click listener the Google map uses and
						// are added to the overlays before being filled in.
						startMarker = new org.osmdroid.views.overlay.Marker(osmMapView);
						startMarker.setOnMarkerClickListener(new FullMapMarkerListener(this));
						osmMapView.getOverlays().add(startMarker);
					}
					updateOsmMarker(startMarker, lastLocation, myUserId, myUserName, lastUpdateTime, isUrgent, false);
					osmMapView.invalidate();
				}
			}
        }catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Draws or refreshes another user's marker from a "lat|lng" string, then zooms to all markers
	 * when autoScale is on, even when userId was blank and no marker changed.
	 */
	public final void updateUserMarker(String location, String userId, String userName, String updateTime)
	{
		try {
			// milliseconds left of a user's five-minute SOS state, or -1
			long timestamp = -1L;
			if (!osmMode) {
				if (!userId.trim().equals("")) {
                    if (this.currentChannel.sosTimes.get(userId) != null) {
                        // sosTimes holds the Date an SOS began; the result is what remains of five
                        // minutes. Example: begun 200000 ms ago gives 300000 - 200000 = 100000 ms,
                        // so the SOS icon shows and its clear is scheduled 100 seconds out; after
                        // five minutes the value is 0 or below and the normal icon is used.
                        timestamp = (((Date) this.currentChannel.sosTimes.get(userId)).getTime() + 300000L) - System.currentTimeMillis();
                    }
                    boolean isSos = timestamp > 0L;
                    // Urgent only for the requester while lock status is 4.
                    boolean isUrgent = this.currentChannel.getNormalLockStatus() == 4 && userId.equals(this.currentChannel.requesterId);

					Marker newMarker = (Marker) userGoogleMarkers.get(userId);
					if (newMarker == null) {
						// googleMap must be set by onMapReady before a new user's marker can be
						// added; otherwise this throws and the catch logs it.
						GoogleMap map = googleMap;
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(new LatLng(0.0, 0.0));
						newMarker = map.addMarker(markerOptions);
					}
                    updateGoogleMarker(newMarker, location, userId, userName, updateTime, isUrgent, isSos);

                    if (timestamp > 0L) {
                        // Set after updateGoogleMarker, which had put the update time in the
                        // title, so "SOS" wins.
                        newMarker.setTitle("SOS");
                        scheduleSosClear(userId, userName, timestamp);
                    }
                }
                if (appState.autoScale) {
                    zoomToGoogleMarkers(userGoogleMarkers);
				}
            } else if (osmMode) {
				if (!userId.trim().equals("")) {
					if (currentChannel.sosTimes.get(userId) != null) {
                        timestamp = (((Date) this.currentChannel.sosTimes.get(userId)).getTime() + 300000L) - System.currentTimeMillis();
                    }
                    boolean isSos = timestamp > 0L;
                    boolean isUrgent = this.currentChannel.getNormalLockStatus() == 4 && userId.equals(this.currentChannel.requesterId);

					org.osmdroid.views.overlay.Marker startMarker = (org.osmdroid.views.overlay.Marker) this.userOsmMarkers.get(userId);
					if (startMarker == null) {
						startMarker = new org.osmdroid.views.overlay.Marker(osmMapView);
						startMarker.setOnMarkerClickListener(new FullMapMarkerListener(this));
						osmMapView.getOverlays().add(startMarker);
					}
                    updateOsmMarker(startMarker, location, userId, userName, updateTime, isUrgent, isSos);
                    if (timestamp > 0L) {
                        startMarker.setTitle("SOS");
                        scheduleSosClear(userId, userName, timestamp);
                    }
                }
                if (appState.autoScale) {
                    zoomToOsmMarkers(userOsmMarkers);
				}
                osmMapView.invalidate();

			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects positions of non-null markers under the except-me rule and passes their count, so
	 * zoomToBounds can ignore an empty set. Example: three markers, own included, with
	 * locationPaused on give a count of 2.
	 */
	public final void zoomToGoogleMarkers(Map markers)
	{
		try {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			int index = 0;
			for (Object value : markers.values()) {
				Marker item = (Marker) value;
				if(item != null){
					// with "except me" on, the own marker only counts when it is the only one
					if(appState.locationPaused && item.equals(markers.get(myUserId))){
						if(markers.size() == 1) {
							builder.include(item.getPosition());
							index++;
						}
					}else {
						builder.include(item.getPosition());
						index++;
					}
				}
			}
			zoomToBounds(builder, index);
        }catch (Exception e) {
            e.printStackTrace();
    	}
	}

	public final void zoomToOsmMarkers(Map markers)
	{
		try {
			Vector points = new Vector<>();
			for (Object value : markers.values()) {
				org.osmdroid.views.overlay.Marker item = (org.osmdroid.views.overlay.Marker) value;
				if(item != null){
					// with "except me" on, the own marker only counts when it is the only one
					if(appState.locationPaused && item == markers.get(myUserId)){
						if(markers.size() == 1)
							points.add(item.getPosition());
					}else{
						points.add(item.getPosition());
					}
				}
			}
			zoomToPoints(points);
        }catch (Exception e) {
            e.printStackTrace();
    	}
	}

	/**
	 * One point centres at zoom 17; two or more are fitted to their bounding box widened by 30% of
	 * its span on every side. Example: latitudes 10 to 20 and longitudes 30 to 50 give margins 3
	 * and 6, a box of 23 N, 7 S, 56 E, 24 W, a span of 16 by 32 and centre (15, 40).
	 */
	public final void zoomToPoints(Vector points)
	{
		try {
			if (points.isEmpty()) {
				return;
			}
			if(points.size() == 1)
			{
				osmController.setCenter((GeoPoint) points.get(0));
				osmController.setZoom(17.0);
			}else {
				Iterator iterator = points.iterator();
				// Start values lie beyond any coordinate, so the first point replaces all four.
				double maxLat = -2147483648.0;
				double minLat = 2147483647.0;
				double minLng = 2147483647.0;
				double maxLng = -2147483648.0;
				while (iterator.hasNext()) {
					GeoPoint point = (GeoPoint) iterator.next();

					if (point.getLatitude() < minLat)
						minLat = point.getLatitude();
					if (point.getLatitude() > maxLat)
						maxLat = point.getLatitude();

					if (point.getLongitude() < minLng)
						minLng = point.getLongitude();
					if (point.getLongitude() > maxLng)
						maxLng = point.getLongitude();
				}
				// 30% margin around the points
				double heightMargin = (maxLat - minLat) * 30.0 / 100.0;
				double widthMargin = (maxLng - minLng) * 30.0 / 100.0;

				BoundingBox boundingbox = new BoundingBox(maxLat + heightMargin, maxLng + widthMargin, minLat - heightMargin, minLng - widthMargin);


				// The box is applied without animation, then span and centre are set from the same
				// box.
				osmMapView.zoomToBoundingBox(boundingbox, false);

				osmController.zoomToSpan(Math.abs(boundingbox.getLatNorth() - boundingbox.getLatSouth()), Math.abs(boundingbox.getLonEast() - boundingbox.getLonWest()));
				osmController.setCenter(new GeoPoint((boundingbox.getLatNorth() + boundingbox.getLatSouth()) / 2.0, (boundingbox.getLonEast() + boundingbox.getLonWest()) / 2.0));
			}
            osmMapView.invalidate();
        }catch (Exception e) {
            e.printStackTrace();
		}
	}

	/**
	 * Needs at least one point, since LatLngBounds.Builder.build throws on an empty builder. The
	 * map is taken as the full screen width and 4/6 of its height with 10% width padding; on a
	 * 1080 by 2340 screen that is 1080 by 1560 with padding 108. Passing explicit sizes lets
	 * newLatLngBounds work before the map view is laid out.
	 */
	public final void zoomToBounds(LatLngBounds.Builder bounds, int includedPointSize)
	{
		if(includedPointSize < 1) return;
		try {
			int w = getResources().getDisplayMetrics().widthPixels;
			int mapHeight = getResources().getDisplayMetrics().heightPixels / 6 * 4;
			int padding = (int) (w*0.1);

			LatLngBounds bound = bounds.build();
			if(includedPointSize == 1){
				// centre of the bounds, allowing for bounds across the antimeridian
				LatLng northeast = bound.northeast;
				LatLng southwest = bound.southwest;
				double latSum = southwest.latitude + northeast.latitude;
				double east = northeast.longitude;
				double west = southwest.longitude;
				// Example: west 170 and east -170 give (190 + 170) / 2 = 180. With one point both
				// corners are that point, so the camera centres on it and keeps the zoom.
				double centerLng = ((!(west <= east) ? east + 360.0 : east) + west) / 2.0;
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latSum / 2.0, centerLng)));
				return;
			}
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bound, w, mapHeight, padding);
			googleMap.moveCamera(cu);
        }catch (Exception e) {
            e.printStackTrace();
    	}
	}

	/**
	 * Posts a message to the main-looper userMessageHandler after timestamp milliseconds, carrying
	 * userID and userName; each call adds its own message, with what left at 0.
	 */
	public final void scheduleSosClear(String userID, String userName, long timestamp) {
		final Handler handler = userMessageHandler;
		Bundle b = new Bundle();
		b.putString("userID", userID);
		b.putString("userName", userName);
		Message msg = Message.obtain();
		msg.setData(b);
		handler.sendMessageDelayed(msg, timestamp);
	}

    /**
     * Moves the marker when location parses as "lat|lng", sets the title to updateTime, draws a
     * fresh icon and records the marker in userGoogleMarkers, googleMarkerUserIds,
     * channelGoogleMarkers and, when updateTime is non-null, markerLabels.
     */
    public final void updateGoogleMarker(Marker newMarker, String location, String userId, String userName, String updateTime, boolean isUrgent, boolean isUrgent2) {
        try {

            if (location != null && location.length() > 0) {
                String[] split = location.split("\\|");
                if (split.length == 2) {
                    LatLng googleLatLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                    // move the marker
                    newMarker.setPosition(googleLatLng);
                }
            }
            // set the marker title
            newMarker.setTitle(updateTime);

            Bitmap markerIcon = createMarkerBitmap(this.getApplicationContext(), userId, userName, isUrgent, isUrgent2);

            newMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIcon));
            prepareMarkerIcons(userId, isUrgent, isUrgent2);
            // Info windows open at the icon top for urgent and SOS icons and 20% down otherwise;
            // the icon itself is anchored at its horizontal centre, 70% down.
            if (isUrgent || isUrgent2) {
                newMarker.setInfoWindowAnchor(0.5f, 0.0f);
            } else {
                newMarker.setInfoWindowAnchor(0.5f, 0.2f);
            }
            newMarker.setAnchor(0.5f, 0.7f);
            // The own marker, as stored in the channel map, is hidden while locationPaused is set.
            if (newMarker.equals(this.channelGoogleMarkers.get(this.myUserId))) {
                if (this.appState.locationPaused) {
                    newMarker.setVisible(false);
                } else {
                    newMarker.setVisible(true);
                }
            } else {
                newMarker.setVisible(true);
            }

            userGoogleMarkers.put(userId, newMarker);
            googleMarkerUserIds.put(newMarker, userId);
            channelGoogleMarkers.put(userId, newMarker);
            if (updateTime != null)
                markerLabels.put(userId, updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * osmdroid version of updateGoogleMarker; uniqueId is drawn as the name label and the title is
     * set only when updateTime is non-null.
     */
    public final void updateOsmMarker(org.osmdroid.views.overlay.Marker startMarker, String location, String userId, String uniqueId, String updateTime, boolean isUrgent, boolean isUrgent2) {
        try {
            if (location != null && location.length() > 0) {
                String[] split = location.split("\\|");
                if (split.length == 2) {
                    startMarker.setPosition(new GeoPoint(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                }
            }
            if (updateTime != null)
                startMarker.setTitle(updateTime);

            Bitmap bitmap = createMarkerBitmap(this.getApplicationContext(), userId, uniqueId, isUrgent, isUrgent2);

            float density = this.getResources().getDisplayMetrics().density;
            // The icon is scaled to 100 by 120 dp; at density 2 that is 200 by 240 pixels.
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (100.0f * density), (int) (density * 120.0f), true);
            startMarker.setIcon(new BitmapDrawable(getResources(), createScaledBitmap));


            prepareMarkerIcons(userId, isUrgent, isUrgent2);
            if (isUrgent || isUrgent2) {
                startMarker.setInfoWindowAnchor(0.5f, 0.0f);
            } else {
                startMarker.setInfoWindowAnchor(0.5f, 0.2f);
            }
            startMarker.setAnchor(0.5f, 0.7f);
            osmMapView.getOverlays().add(startMarker);
            // The own marker is hidden by alpha 0 rather than removed, so it keeps its place in
            // the maps and overlays.
            if (startMarker == this.channelOsmMarkers.get(this.myUserId)) {
                if (this.appState.locationPaused) {
                    startMarker.setAlpha(0.0f);
                } else {
                    startMarker.setAlpha(1.0f);
                }
            } else {
                startMarker.setAlpha(1.0f);
            }

            userOsmMarkers.put(userId, startMarker);
            osmMarkerUserIds.put(startMarker, userId);
            channelOsmMarkers.put(userId, startMarker);
            if (updateTime != null)
                markerLabels.put(userId, updateTime);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


	/**
	 * Ignores events for any channel object other than currentChannel, compared by reference;
	 * locationsReceived is set before the JSON goes to ServerMessageTask 0 on the UI thread.
	 */
	@Override
	public final void onLocationsReceived(ProPttChannelController channel, String locationsJson)
	{
		LogUtil.logJoined("onLocations locationsJson : ", locationsJson, "FullMapActivity");
		if(currentChannel == null || currentChannel != channel) return;
		locationsReceived = true;
		runOnUiThread(new ServerMessageTask(this, locationsJson, 0));
	}

	/**
	 * Example: an update at 10:00 checked at 11:30 the same day differs by 5400000 ms, over one
	 * hour, so staleLocation turns true and recentlyUpdated stays true. Over a day only
	 * recentlyUpdated changes; null or unparsable times change nothing. The pattern has minute
	 * precision and uses the default time zone.
	 */
	public final void checkLocationAge(String updateTime) {
		if (updateTime != null) {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				java.util.Date updatedDate = format.parse(updateTime);
				java.util.Date currentDate = new java.util.Date(System.currentTimeMillis());

				long diff = currentDate.getTime() - updatedDate.getTime();
				// older than a day: not recent; older than an hour: stale
				if (diff > 86400000L) {
					recentlyUpdated = false;
				} else {
					recentlyUpdated = true;
					if (diff > 3600000L)
						staleLocation = true;
					else
						staleLocation = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Ignored while locationPaused is set, before mapReady, or within 1000 ms of the last handled
	 * change. A null location still re-parses the previous lastLocation and re-zooms.
	 */
	@Override
	public final void onMyLocationChanged(Location location) {
		try {
			DLog.log("FullMapActivity", "onMyLocationChanged location : " + location);

			if (!appState.locationPaused) {
				if(mapReady && System.currentTimeMillis() - lastLocationTime >= 1000) {
					if (location != null) {
						lastLocation = location.getLatitude() + "|" + location.getLongitude();
					}
					parseLastLocation();
					zoomToAllMarkers();
					lastLocationTime = System.currentTimeMillis();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs the base handling, then posts ChannelStateTask with code 26 for the event's channel.
	 */
	@Override
	public final void notifyFloatWindow(ProPttChannelController channel, boolean enabled) {
		super.notifyFloatWindow(channel, enabled);
		runOnUiThread(new ChannelStateTask(this, channel, 26, false));
	}

	@Override
	public final void onMicStatus(int heldTooLongMax) {
		// Posts MapUpdateTask 0 on the UI thread for every mic status change.
		runOnUiThread(new MapUpdateTask(this, 0));
	}

	/**
	 * Posts TaskRunnable3 with both currentChannel and the event's channel and code 4, with no
	 * channel check here.
	 */
	@Override
	public final void updateFloatWindow(int status, ProPttChannelController channel, String message) {
        super.updateFloatWindow(status, channel, message);
        runOnUiThread(new TaskRunnable3(this, currentChannel, channel, 4));
    }

	/**
	 * Hands the message to ServerMessageTask 1 for any channel.
	 */
	@Override
	public final void onCallStatus(ProPttChannelController channel, String message) {
        runOnUiThread(new ServerMessageTask(this, message, 1));
    }

	@Override
	public final void notifyFloatWindowStatus(int status, ProPttChannelController channel, String message) {
        // Pending message 0 is cleared before the channel check, so events from any channel cancel
        // it.
        this.pendingHandler.removeMessages(defaultZero);

        if(currentChannel == null || currentChannel != channel) return;

        if (channel.equals(this.appState.foregroundChannel)) {
            this.runOnUiThread(new TaskRunnable3(this, channel, message));
        }
	}

	/**
	 * Only event 1 for the foreground channel reaches UserUpdateTask.
	 */
	@Override
	public final void onGroupEvent(int event, ProPttChannelController channel, String userId, String userName, String extra) {
        if (this.currentChannel == null || this.currentChannel != channel) return;
        if (event == 1 && channel.equals(this.appState.foregroundChannel)) {
            this.runOnUiThread(new UserUpdateTask(this, userId, channel, userName, extra));
        }
	}

	@Override
	public final void onUserStatusChanged(ProPttChannelController channel, int status, String userId, int state, String userName, String extra) {
		if(currentChannel == null || currentChannel != channel) return;
		// The argument order, userName before channel, selects a different UserUpdateTask
		// constructor from the one onGroupEvent uses.
		if(channel.equals(appState.foregroundChannel))
			runOnUiThread(new UserUpdateTask(this, userId, userName, channel, extra));
	}

	/**
	 * Unchecked sets locationPaused, drops sensitivity to the saved priority level with the same
	 * mapping as onDestroy, and hides the own marker; checked clears it, sets level 3 and shows
	 * the marker. Either way the map re-zooms when autoScale is on.
	 */
	public final void setLocationMode(boolean isChecked) {
        if (!isChecked) {
            this.appState.locationPaused = true;
            if (this.settings.locationSensitivity == Priority.HIGH) {
                this.pttClient.setLocationSensitivity(0);
            } else if (this.settings.locationSensitivity == Priority.MEDIUM) {
                this.pttClient.setLocationSensitivity(1);
            } else {
                this.pttClient.setLocationSensitivity(2);
            }
            // The Google marker is touched only outside osmdroid mode, with googleLatLng set and a
            // non-blank own id that has a marker; the osmdroid test repeats those checks with
            // osmLatLng.
            if (this.osmMode || this.googleLatLng == null || this.myUserId == null || this.myUserId.trim().equals("")) {
                if (this.osmMode && this.osmLatLng != null && this.myUserId != null && !this.myUserId.trim().equals("") && this.userOsmMarkers.containsKey(this.myUserId)) {
                    ((org.osmdroid.views.overlay.Marker) this.userOsmMarkers.get(this.myUserId)).setAlpha(0.0f);
                    if (this.appState.autoScale) {
                        this.zoomToOsmMarkers(this.userOsmMarkers);
                    }
                    osmMapView.invalidate();
                }
            } else if (this.userGoogleMarkers.containsKey(this.myUserId)) {
                ((Marker) this.userGoogleMarkers.get(this.myUserId)).setVisible(false);
                if (this.appState.autoScale) {
                    this.zoomToGoogleMarkers(this.userGoogleMarkers);
                }
            }
        } else {
            this.appState.locationPaused = false;
            this.pttClient.setLocationSensitivity(3);
            if (this.osmMode || this.googleLatLng == null || this.myUserId == null || this.myUserId.trim().equals("")) {
                if (this.osmMode && this.osmLatLng != null && this.myUserId != null && !this.myUserId.trim().equals("") && this.userOsmMarkers.containsKey(this.myUserId)) {
                    ((org.osmdroid.views.overlay.Marker) this.userOsmMarkers.get(this.myUserId)).setAlpha(1.0f);
                    if (this.appState.autoScale) {
                        this.zoomToOsmMarkers(this.userOsmMarkers);
                    }
                    osmMapView.invalidate();
                }
            } else if (this.userGoogleMarkers.containsKey(this.myUserId)) {
                ((Marker) this.userGoogleMarkers.get(this.myUserId)).setVisible(true);
                if (this.appState.autoScale) {
                    this.zoomToGoogleMarkers(this.userGoogleMarkers);
                }
            }
        }
	}
}
