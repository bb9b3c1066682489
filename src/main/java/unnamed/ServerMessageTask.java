package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorletra.proptt.ui.FullMapActivity;

/**
 * Kind 0: draws the channel's location list, a JSON object whose "Locations" array holds
 * UserID, UserName, Location ("lat|lng") and UpdateTime ("yyyy-MM-dd HH:mm") per user.
 * Kind 1: a call status on the channel, which redraws the own marker.
 */
public final class ServerMessageTask implements Runnable {
    public final FullMapActivity activity;
    public final String message;
    public final int kind;

    public ServerMessageTask(FullMapActivity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        FullMapActivity activity = this.activity;
        if (this.kind != 0) {
            activity.updateMyMarker();
            return;
        }
        try {
            JSONArray locations = new JSONObject(this.message).getJSONArray("Locations");
            for (int i = 0; i < locations.length(); i++) {
                JSONObject item = locations.getJSONObject(i);
                String userId = item.optString("UserID");
                // The own marker follows the device location, not the server's copy.
                if (userId.equals(activity.myUserId)) {
                    continue;
                }
                String updateTime = item.optString("UpdateTime", null);
                activity.checkLocationAge(updateTime);
                activity.updateUserMarker(item.optString("Location"), userId, item.optString("UserName"), updateTime);
            }
            activity.zoomToAllMarkers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.refreshHandler.sendEmptyMessageDelayed(0, 2000);
    }
}
