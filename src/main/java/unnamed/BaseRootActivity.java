package unnamed;

import android.content.Intent;

import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Base of the phone build's home (HomeActivity): it takes the extras that notifications and
 * channel switches send to the home (PttNotificationManager, ClickHandler2, FileShareStore).
 */
public abstract class BaseRootActivity extends RootActivity {
    /**
     * Always 0, assigned once in the static initializer.
     */
    public static final int DEFAULT_MODE;
    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Command is a UiEvent ordinal with ChannelID or ChatRoomID: a chat message opens its chat
     * room (or its channel's chat), an invitation or subscription its channel's details.
     * ChangeChannelID names a channel just brought to the front, so the channel list is refreshed.
     * The extras are removed once handled, so a second pass over the same intent does nothing.
     */
    public void handleNotificationIntent(Intent intent) {
        int notificationId = intent.getIntExtra("notiID", -1);
        int command = intent.getIntExtra("Command", -1);
        int channelId = intent.getIntExtra("ChannelID", -1);
        String chatRoomId = intent.getStringExtra("ChatRoomID");
        int changedChannelId = intent.getIntExtra("ChangeChannelID", -1);
        intent.removeExtra("notiID");
        intent.removeExtra("Command");
        intent.removeExtra("ChannelID");
        intent.removeExtra("ChatRoomID");
        intent.removeExtra("ChangeChannelID");
        PttNotificationManager.getInstance(this).notificationDatas.remove(Integer.valueOf(notificationId));
        if ((command == UiEvent.showChatMessage.ordinal() || command == UiEvent.showChatMessage11.ordinal()) && chatRoomId != null) {
            startActivity(new Intent(this, ChatActivity.class).putExtra("chatRoomID", chatRoomId));
        } else if (command == UiEvent.showChatMessage.ordinal() && channelId != -1) {
            startActivity(new Intent(this, ChatActivity.class).putExtra("channelID", channelId));
        } else if ((command == UiEvent.showInviteChannel.ordinal() || command == UiEvent.showInviteChannelOne.ordinal()
                || command == UiEvent.showSubscribeChannel.ordinal()) && channelId != -1) {
            startActivity(new Intent(this, ChannelDetailActivity.class).putExtra("ChannelID", channelId));
        }
        if (changedChannelId != -1) {
            onChannelListChanged();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNotificationIntent(intent);
    }
}
