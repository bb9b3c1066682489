package unnamed;

import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;

/**
 * UI steps of the embedded chat's conversation page. Kind 0 shows the newest message once the page
 * is laid out; kinds 1 (a one-to-one channel's peer) and 2 (a room's peer) tell that the peer is
 * offline.
 */
public final class ChatUiRunnable implements Runnable {
    public final ChatPagerAdapter adapter;
    public final int kind;

    public ChatUiRunnable(ChatPagerAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ChatActivity activity = adapter.activity;
        switch (kind) {
            case 0:
                if (activity.chatAdapter != null && activity.chatAdapter.getCount() > 0) {
                    activity.chatListView.setSelection(activity.chatAdapter.getCount() - 1);
                }
                return;
            default:
                Toast.makeText(activity.selfActivity, activity.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
        }
    }
}
