package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Logs a request between two users and, when the local user is the requester,
 * adds the receiver to the channel and refreshes the screen.
 */
public final class ChannelUpdateTask implements Runnable {
    /**
     * Logs the request for any requester, but changes the channel and the screen only when the
     * local account is the requester.
     */
    public final String channelName;
    public final String receiverName;
    public final ProPttChannelController channel;
    public final MainActivity activity;
    public final String requesterId;
    public final String requesterName;
    public final String receiverId;

    public ChannelUpdateTask(MainActivity activity, ProPttChannelController channel,
                      String channelName, String requesterID, String requesterName,
                      String receiverId, String receiverName) {
        this.activity = activity;
        this.channel = channel;
        this.channelName = channelName;
        this.requesterId = requesterID;
        this.requesterName = requesterName;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
    }

    @Override
    public final void run() {
        String logtag = activity.logTag;
        // The builder holds everything up to the receiver label; receiverName is passed to
        // the logger separately.
        LogUtil.appendAndLog(new StringBuilder("channel : ").append(channel).append(", channelName : ").append(channelName)
                .append(", requesterID : ").append(requesterId).append(", requesterName : ").append(requesterName)
                .append("receiverID : ").append(receiverId).append(", receiverName : "), receiverName, logtag);
        boolean locationPermissionRequested = MainActivity.locationPermissionRequested;
        // requesterId must be non-null, or equals throws here. Any other requester leaves the
        // channel and views untouched.
        if (requesterId.equals(RootActivity.appState.userAccount.title)) {
            channel.invitedUserIds.add(receiverId);
            // These view changes must run on the main thread.
            activity.oneToOneDisconnectedLayout.setVisibility(View.GONE);
            activity.dismissAllDialogs();
        }
    }
}
