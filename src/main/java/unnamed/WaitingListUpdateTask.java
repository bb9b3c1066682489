package unnamed;

import com.lorletra.proptt.ui.InvitedWaitingListActivity;

/**
 * A member of the invited/waiting screen's channel changed (kind 0 speaker, 1 subscription, 2 left):
 * both lists are rebuilt from the channel and shown again.
 */
public final class WaitingListUpdateTask implements Runnable {
    public final InvitedWaitingListActivity activity;
    public final int kind;

    public WaitingListUpdateTask(InvitedWaitingListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.refreshInvitingList();
        activity.refreshWaitingList();
        activity.invitingAdapter.notifyDataSetChanged();
        activity.waitingAdapter.notifyDataSetChanged();
    }
}
