package unnamed;

import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChatActivity;

/**
 * UI step of the shared chat's conversation page, the twin of ChatUiRunnable for MainPagerAdapter:
 * kinds 0 (a one-to-one channel's peer) and 1 (a room's peer) tell that the peer is offline.
 */
public final class UiRunnable implements Runnable {
    public final MainPagerAdapter adapter;
    public final int kind;

    public UiRunnable(MainPagerAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ChatActivity activity = (ChatActivity) adapter.activity;
        Toast.makeText(activity, activity.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
    }
}
