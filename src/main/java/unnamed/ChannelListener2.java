package unnamed;

import android.location.Location;

import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Callbacks of the full map screen: the Google map becoming ready, the channel's location list,
 * the device's own location and a user's status change on the channel.
 */
public interface ChannelListener2 extends OnMapReadyCallback {
    void onLocationsReceived(ProPttChannelController channel, String locationsJson);

    void onMyLocationChanged(Location location);

    void onUserStatusChanged(ProPttChannelController channel, int status, String userId, int state, String userName, String extra);
}
