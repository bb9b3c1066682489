/*
 * Wraps the platform LocationManager to keep one best-known Location and to forward accepted fixes
 * to the listener held by AppContext2.instance. startUpdates registers this object with the
 * network provider and, except at priority 2, with the GPS provider, using intervals chosen by
 * priority; stopUpdates unregisters it. Each fix reaches onLocationChanged on the main looper,
 * where a time and accuracy test decides whether it replaces lastLocation. getLastKnownLocation
 * returns that cached value and seeds it from the providers' last fixes while it is empty.
 * getLastKnownLocation, startUpdates and stopUpdates first check that the device reports the
 * location feature, and do nothing otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.utils.DLog;

public final class LocationTracker implements LocationListener {

    // region Fields

    public static LocationTracker instance;

    /**
     * Set only when the constructor gets a non-null context, like locationManager below; the
     * public methods read both without a null check, so a usable tracker needs a non-null context.
     */
    public Context context;

    public LocationManager locationManager;

    public final String TAG;

    /**
     * Best fix so far; null until the first fix or a successful seeding, and onLocationChanged
     * compares every new fix against it.
     */
    public Location lastLocation;

    /**
     * Becomes true once startUpdates finishes without an exception, even if neither provider was
     * enabled; stopUpdates clears it.
     */
    public boolean updatesRequested;

    // endregion

    // region Constructors

    public LocationTracker(Context context) {
        this.TAG = LocationTracker.class.getSimpleName();
        this.lastLocation = null;
        this.updatesRequested = false;
        if(context == null) {
            return;
        }

        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // endregion

    public final Location getLastKnownLocation() {
        LocationManager locationManager = this.locationManager;

        // Without the location feature, the cached value is returned unchanged, and it may be
        // null.
        if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) return this.lastLocation;

        try {
            // Seeding happens only while nothing is cached; once a value is set, later calls
            // return it without querying any provider.
            if (this.lastLocation == null) {
                // Iterates over enabled providers only, and each non-null fix overwrites the
                // previous one. The last provider in the returned order that has a fix therefore
                // wins, whatever its age or accuracy.
                for (String provider : locationManager.getProviders(true)) {
                    Location loc = locationManager.getLastKnownLocation(provider);
                    if (loc == null) continue;
                    this.lastLocation = loc;
                }
            }
        } catch (SecurityException e) {
            // A missing location permission raises SecurityException; it is printed, and whatever
            // is cached (possibly null) is returned.
            e.printStackTrace();
        }
        return this.lastLocation;
    }

    public final void startUpdates(int priority) {
        LocationManager locationManager = this.locationManager;

        if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) return;

        int minTime, minDistance;

        // Priority maps to a minimum interval in ms and a minimum distance in metres: 3 gives
        // 1000/0, 0 gives 10000/10, 1 gives 480000/50, and any other value, including 2, gives
        // 600000/100.
        if (priority == 3) {
            minTime = 1000;
            minDistance = 0;
        } else if (priority == 0) {
            minTime = 10_000;
            minDistance = 10;
        } else if (priority == 1) {
            minTime = 480_000;
            minDistance = 50;
        } else {
            minTime = 600_000;
            minDistance = 100;
        }

        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Callbacks are delivered on the main looper, whichever thread calls startUpdates.
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, this, Looper.getMainLooper());
            }

            // At priority 2 only the network provider is registered.
            if (priority != 2) {
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (isGpsEnabled) {
                    this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this, Looper.getMainLooper());
                }
            }

            // Reached even when neither provider is enabled, in which case nothing was registered.
            this.updatesRequested = true;

        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopUpdates() {
        if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) return;

        try {
            // Removes this listener from every provider it was registered with.
            this.locationManager.removeUpdates(this);
            this.updatesRequested = false;
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    // region LocationListener methods

    // Update when location changes
    @Override
    public final void onLocationChanged(Location location) {

        long currentTime = System.currentTimeMillis();

        Location currentBestLocation = this.lastLocation;
        // The first fix is accepted without any test. On this path the listener is notified before
        // the cache is set, whereas the later path caches first.
        if (currentBestLocation == null) {

            try {
                // If AppContext2.instance is null, reading its listener throws; the outer catch
                // prints it and the fix is still cached below.
                AppContext2 appContext = AppContext2.instance;
                PTTClientEvent event = appContext.eventListener;
                if (event != null) {
                    try {
                        event.onMyLocationChanged(location);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.lastLocation = location;
            return;
        } else {
            // Fixes more than two minutes newer are accepted outright, and fixes more than two
            // minutes older are dropped; inside that window, accuracy and provider decide.
            int TWO_MINUTES = 120_000;

            long timeDelta = location.getTime() - lastLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0L;

            if (isSignificantlyNewer) {
                ;
            } else if (!isSignificantlyOlder) {
                // Accuracy is a radius in metres, so a positive delta means the new fix is worse,
                // and the cast drops the fraction. Example: cached 20 m at t=0, new 150 m at t=60
                // s from the same provider gives a delta of 130, which is not above 200; the fix
                // is newer and from the same provider, so it is accepted.
                int accuracyDelta = (int) (location.getAccuracy() - lastLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                String lastLocationProvider = lastLocation.getProvider();
                String newLocationProvider = location.getProvider();

                boolean isFromSameProvider;
                // Two null providers count as the same provider.
                if (lastLocationProvider == null) {
                    isFromSameProvider = newLocationProvider == null;
                } else {
                    isFromSameProvider = lastLocationProvider.equals(newLocationProvider);
                }

                if (isMoreAccurate) {
                    ;
                } else if (isNewer && !isLessAccurate) {
                    ;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    ;
                } else {
                    // A rejected fix leaves both the cache and the listener untouched.
                    return;
                }
            } else {
                return;
            }

            this.lastLocation = location;

            try {
                AppContext2 appContext = AppContext2.instance;
                PTTClientEvent event = appContext.eventListener;
                if (event != null) {
                    try {
                        event.onMyLocationChanged(location);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Debug when provider disabled
    @Override
    public final void onProviderDisabled(String provider) {
        // Provider enable and disable events are only logged; registrations made by startUpdates
        // stay as they are.
        LogUtil.logConcat("onProviderDisabled provider : ", provider, TAG);
    }

    // Debug when provider enabled
    @Override
    public final void onProviderEnabled(String provider) {
        LogUtil.logConcat("onProviderEnabled provider : ", provider, TAG);
    }

    // Debug when status changes
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        DLog.log(TAG, "onStatusChanged provider : " + provider + " status : " + status + " extras : " + extras);
    }

    // endregion

}
