package unnamed;

import com.google.android.gms.maps.model.Marker;
import com.lorletra.proptt.ui.FullMapActivity;

/**
 * A user's change on the full map's channel. From a group event (user id, channel, name, extra)
 * the user left the channel and the marker goes; from a status change (user id, name, channel,
 * extra) extra is the user's "lat|lng" and the marker moves there.
 */
public final class UserUpdateTask implements Runnable {
    public final FullMapActivity activity;
    public final String userId;
    public final String userName;
    public final ProPttChannelController channel;
    public final String extra;
    public final boolean removed;

    public UserUpdateTask(FullMapActivity activity, String userId, ProPttChannelController channel, String userName, String extra) {
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.channel = channel;
        this.extra = extra;
        this.removed = true;
    }

    public UserUpdateTask(FullMapActivity activity, String userId, String userName, ProPttChannelController channel, String extra) {
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.channel = channel;
        this.extra = extra;
        this.removed = false;
    }

    @Override
    public final void run() {
        FullMapActivity activity = this.activity;
        if (!this.removed) {
            activity.updateUserMarker(this.extra, this.userId, this.userName, (String) activity.markerLabels.get(this.userId));
            return;
        }
        if (!activity.osmMode) {
            Marker marker = (Marker) activity.userGoogleMarkers.remove(this.userId);
            if (marker != null) {
                activity.googleMarkerUserIds.remove(marker);
                marker.remove();
            }
            activity.channelGoogleMarkers.remove(this.userId);
        } else {
            Object marker = activity.userOsmMarkers.remove(this.userId);
            if (marker != null) {
                activity.osmMarkerUserIds.remove(marker);
                activity.osmMapView.getOverlays().remove(marker);
                activity.osmMapView.invalidate();
            }
            activity.channelOsmMarkers.remove(this.userId);
        }
    }
}
