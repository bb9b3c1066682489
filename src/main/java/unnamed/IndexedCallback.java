package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Told the id of the one-to-one channel created for a call to userId (kind 16: from the embedded
 * channel detail screen): the channel becomes the foreground channel in slot 3, userId is invited
 * to it, it is joined, and the PTT screen opens.
 */
public final class IndexedCallback implements ChannelListener {
    public final int kind;
    public final Activity activity;
    public final String userId;

    public IndexedCallback(int kind, Activity activity, String userId) {
        this.kind = kind;
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void onChannelCreated(int channelId) {
        PttRepository repository = RootActivity.appState;
        ProPttChannelController channel = (ProPttChannelController) repository.oneToOneChannels.get(channelId);
        if (channel == null) {
            return;
        }
        repository.removeChannel(3);
        channel.setForeground(true);
        repository.setForegroundChannel(channel);
        channel.lockHeld = true;
        repository.putChannel(3, channel);
        channel.inviteUser(userId);
        if (!channel.connected) {
            channel.join();
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
