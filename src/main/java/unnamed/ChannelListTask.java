package unnamed;

import android.content.Intent;

import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.MainActivity;

/**
 * The channel list's UI refreshes, posted to the UI thread from the repository callbacks; kind
 * selects the refresh.
 */
public final class ChannelListTask implements Runnable {
    public final int kind;
    public final ChannelList list;

    public ChannelListTask(ChannelList list, int kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void run() {
        ChannelList list = this.list;
        switch (kind) {
            case 0:
                list.refreshChannelList();
                list.updatePttBadge();
                return;
            case 1:
                // The channel tapped for joining has joined: the waiting dialog goes and its PTT
                // screen opens.
                list.hideProgress();
                list.startActivity(new Intent(list, MainActivity.class));
                return;
            case 2:
            case 11:
                list.updateSetupBadge();
                return;
            case 4:
                list.updatePttBadge();
                return;
            case 5:
            case 6:
                list.updateVideoShareState();
                return;
            case 7:
                list.recreate();
                return;
            case 12:
                list.refreshChannelList();
                list.updateSetupBadge();
                return;
            case 13:
            case 14:
                list.updateChatBadge();
                return;
            default:
                // 3, 8, 9 and 10: a channel's state, membership or selection changed.
                list.refreshChannelList();
                return;
        }
    }
}
