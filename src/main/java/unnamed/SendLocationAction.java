/*
 * Action that opens the send-location screen, passing the user ID, location, channel name and
 * update time as intent extras. The chat activity either comes straight from the caller or is
 * taken from the owner's holder.
 */
package unnamed;

import android.content.Intent;

import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.SendLocationActivity;

public final class SendLocationAction implements Action {

    public final int mode;
    public final String userId;
    public final String location;
    public final String channelName;
    public final String updateTime;
    public final ChatButtonClickListener owner;
    public final ChatActivity activity;

    public SendLocationAction(ChatButtonClickListener owner, String userId, String location, String channelName, String updateTime, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.userId = userId;
        this.location = location;
        this.channelName = channelName;
        this.updateTime = updateTime;
        // The holder's activity must be a ChatActivity, or this cast throws ClassCastException.
        this.activity = (ChatActivity) owner.holder.activity;
    }

    public SendLocationAction(ChatActivity activity, String userId, String location, String channelName, String updateTime, int mode) {
        this.mode = mode;
        this.owner = null;
        this.activity = activity;
        this.userId = userId;
        this.location = location;
        this.channelName = channelName;
        this.updateTime = updateTime;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(activity.getApplicationContext(), SendLocationActivity.class);
        // The receiving screen reads these extras under these exact keys, including the capital ID
        // in userID.
        intent.putExtra("userID", userId);
        intent.putExtra("location", location);
        intent.putExtra("channelName", channelName);
        intent.putExtra("updateTime", updateTime);

        // Request code 1 identifies this request when the result comes back to the chat activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
