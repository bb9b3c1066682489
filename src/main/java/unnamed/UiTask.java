package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * UI work posted from a screen's callbacks; kind selects the work. Kinds 0 to 8 belong to the
 * embedded channel detail screen: kind 2 confirms a finished subscription request, every other one
 * rebuilds the member list and the channel's status dot.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public UiTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = null;
    }

    public UiTask(Object target, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                ChannelDetailActivity activity = (ChannelDetailActivity) target;
                Toast.makeText(activity, activity.getString(R.string.RequestSubscriptionCompleteMessage), Toast.LENGTH_SHORT).show();
                return;
            }
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                ChannelDetailActivity activity = (ChannelDetailActivity) target;
                activity.refreshUsers();
                ProPttChannelController channel = activity.channel;
                // The dot shows only while the channel holds a slot, lit while it is joined.
                if (channel != null && RootActivity.appState.getChannel(channel.lockLevel) != null) {
                    activity.statusDot.setEnabled(channel.connected);
                    activity.statusDot.setVisibility(View.VISIBLE);
                } else {
                    activity.statusDot.setVisibility(View.GONE);
                }
                return;
            }
            default:
                return;
        }
    }
}
