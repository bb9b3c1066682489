/*
 * Opens the location-sending screen from a chat. execute puts the user id, location, channel name
 * and update time into an intent for SendLocationActivity and starts it from the chat activity for
 * a result with request code 1. The type chosen at construction picks a switch branch, but both
 * branches build the same intent.
 */
package unnamed;

import android.content.Intent;

import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.SendLocationActivity;

public final class LocationSendTask implements Action {
    public final int action;
    public final ChatActivity activity;
    public final String location;
    public final String channelName;
    public final String updateTime;
    public final String userId;

    /**
     * Takes the chat activity from the listener's holder and delegates to the main constructor.
     */
    public LocationSendTask(ChatClickListener2 parent, String userId, String location, String channelName, String updateTime, int type) {
        this(parent.holder.activity, userId, location, channelName, updateTime, type);
    }

    public LocationSendTask(ChatActivity activity, String userId, String location, String channelName, String updateTime, int type) {
        this.action = type;
        this.activity = activity;
        this.userId = userId;
        this.location = location;
        this.channelName = channelName;
        this.updateTime = updateTime;
    }

    @Override
    public final void execute() {
        switch (action) {
            default:
                Intent intent = new Intent(activity.getApplicationContext(), SendLocationActivity.class);
                // Extra keys are case-sensitive, so a reader must use userID, location,
                // channelName and updateTime exactly.
                intent.putExtra("userID", userId);
                intent.putExtra("location", location);
                intent.putExtra("channelName", channelName);
                intent.putExtra("updateTime", updateTime);
                // Request code 1 lets the chat activity tell this result apart when it comes back.
                activity.startActivityForResult(intent, 1);
                break;
            case 0:
                Intent intent2 = new Intent(activity.getApplicationContext(), SendLocationActivity.class);
                intent2.putExtra("userID", userId);
                intent2.putExtra("location", location);
                intent2.putExtra("channelName", channelName);
                intent2.putExtra("updateTime", updateTime);
                activity.startActivityForResult(intent2, 1);
                break;
        }
    }
}
