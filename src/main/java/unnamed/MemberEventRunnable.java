package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.VideoShareActivity;

/**
 * A member left the video channel of the phone build's video share screen: drops the member from
 * the participant map and list and updates the counts. Kind 0 is a sender's channel (type 1),
 * kind 1 a received channel, which also shows the count title.
 */
public final class MemberEventRunnable implements Runnable {
    public final VideoShareActivity activity;
    public final VideoChannelController channel;
    public final String userId;
    public final int kind;

    public MemberEventRunnable(VideoShareActivity activity, VideoChannelController channel, String userId, int kind) {
        this.activity = activity;
        this.channel = channel;
        this.userId = userId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VideoShareActivity activity = this.activity;
        if (this.kind == 1) {
            activity.joinedCountText.setVisibility(View.VISIBLE);
        }
        Record left = activity.userMap.remove(this.userId);
        if (left != null) {
            activity.userList.remove(left);
        }
        activity.userAdapter.notifyDataSetChanged();
        if (activity.userList.size() > 0) {
            activity.joinedCountText.setText(activity.getString(R.string.Users) + "(" + activity.userList.size() + ")");
            activity.userCountBadge.setText("" + activity.userList.size());
            activity.userCountBadge.setVisibility(View.VISIBLE);
        } else {
            activity.joinedCountText.setText(activity.getString(R.string.Users));
            activity.userCountBadge.setText("");
            activity.userCountBadge.setVisibility(View.GONE);
        }
        activity.refreshUsersIfVisible();
    }
}
