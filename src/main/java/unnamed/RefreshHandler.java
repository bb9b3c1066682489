package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.maps.model.Marker;
import com.lorletra.proptt.ui.FullMapActivity;

/**
 * Handlers of the full map screen. Kind 0 ends the refresh animation; the main-looper one
 * (kind 3) clears a user's SOS state on their marker once scheduleSosClear's delay is over.
 */
public final class RefreshHandler extends Handler {
    public final FullMapActivity activity;
    public final int kind;

    public RefreshHandler(FullMapActivity activity, int kind) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.kind = kind;
    }

    public RefreshHandler(FullMapActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
        this.kind = 3;
    }

    @Override
    public final void handleMessage(Message msg) {
        FullMapActivity activity = this.activity;
        if (this.kind == 0) {
            if (activity.refreshIcon != null) {
                activity.refreshIcon.clearAnimation();
            }
            return;
        }
        if (this.kind != 3) {
            return;
        }
        String userId = msg.getData().getString("userID");
        String userName = msg.getData().getString("userName");
        if (userId == null) {
            return;
        }
        String label = (String) activity.markerLabels.get(userId);
        // The marker keeps its place; only its title and icon go back to the normal ones.
        if (!activity.osmMode) {
            Marker marker = (Marker) activity.userGoogleMarkers.get(userId);
            if (marker != null) {
                activity.updateGoogleMarker(marker, null, userId, userName, label, false, false);
            }
        } else {
            org.osmdroid.views.overlay.Marker marker = (org.osmdroid.views.overlay.Marker) activity.userOsmMarkers.get(userId);
            if (marker != null) {
                activity.updateOsmMarker(marker, null, userId, userName, label, false, false);
                activity.osmMapView.invalidate();
            }
        }
    }
}
