/*
 * Runnable that updates the video sharing screen, with kind choosing the update. Kinds 0 and 1
 * show the unread chat count and refresh the user list, but only when the activity's current
 * foreground channel is the session's channel. Kinds 2 and 3 show lock information. Kind 4
 * disables the playback and lock controls and then shows a service-stopped dialog. Any other kind
 * sets the lock icon from the session's lock state and from a comparison of flag values between
 * the pending channel's speaker and the user account.
 */
package unnamed;

import android.view.View;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;

public final class UiUpdateTask implements Runnable {
    public final VideoShareActivity activity;
    public final ProPttChannelController session;
    public final int kind;

    public UiUpdateTask(VideoShareActivity videoShareActivity, ProPttChannelController proPttChannelController, int kind) {
        this.kind = kind;
        this.activity = videoShareActivity;
        this.session = proPttChannelController;
    }

    @Override
    public final void run() {
        // Becomes 1 only when the pending channel's speaker record has higher flags than the user
        // account. In that case membership in lockedUsers no longer earns the urgent icon.
        int activeChannelFlags = 0;
        switch (this.kind) {
            case 0:
                try {
                    VideoShareActivity currentActivity = this.activity.currentActivity;
                    // A null currentActivity, a null foregroundChannel or a different channel id
                    // leaves the screen untouched.
                    if (currentActivity != null && currentActivity.foregroundChannel != null && currentActivity.foregroundChannel.getChannelId() == this.session.getChannelId()) {
                        // The unread text is shown unless the
                        // counter container and label are both visible.
                        if (!(this.activity.barLayout.getVisibility() == View.VISIBLE && this.activity.chatLayout.getVisibility() == View.VISIBLE)) {
                            this.activity.chatCountBadge.setVisibility(View.VISIBLE);
                            // The count is read from this activity's foregroundChannel, not from
                            // currentActivity's.
                            this.activity.chatCountBadge.setText("" + this.activity.foregroundChannel.getChatUnreadCount());
                        }
                        this.activity.refreshUsersIfVisible();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Kind 1 performs exactly the same update as kind 0.
            case 1:
                try {
                    VideoShareActivity currentActivity = this.activity.currentActivity;
                    if (currentActivity != null && currentActivity.foregroundChannel != null && currentActivity.foregroundChannel.getChannelId() == this.session.getChannelId()) {
                        if (!(this.activity.barLayout.getVisibility() == View.VISIBLE && this.activity.chatLayout.getVisibility() == View.VISIBLE)) {
                            this.activity.chatCountBadge.setVisibility(View.VISIBLE);
                            this.activity.chatCountBadge.setText("" + this.activity.foregroundChannel.getChatUnreadCount());
                        }
                        this.activity.refreshUsersIfVisible();
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 2:
                this.activity.showLockInfo(this.session);
                return;
            case 3:
                this.activity.showLockInfo(this.session);
                return;
            // The controls are disabled before the dialog opens. The title is the channel id in
            // brackets followed by the display name, for example "[12]Team".
            case 4:
                this.activity.playIcon.setEnabled(false);
                this.activity.lockIcon.setEnabled(false);
                this.activity.wholeScreenLayout.setEnabled(false);
                this.activity.showInfoDialog("[" + this.session.getChannelId() + "]" + this.session.getChannelDisplayName(), this.activity.getString(R.string.VideoSharingServiceHasStopped), this.activity.getString(R.string.OK), new DeleteConfirmListener(this, 23));
                return;
            default:
                // Without a pending lock request the icon shows the lock as held by someone else.
                if (this.session.isLockRequested) {
                    ActiveChannel activeChannel = RootActivity.appState.pendingState;
                    // Ends as 1 only when a pending channel with a non-blank key exists and its
                    // speaker flags are lower than the account's. For example, speaker 2 against
                    // account 3 gives myFlags 1, speaker 4 against 3 gives activeChannelFlags 1,
                    // and equal flags leave both at 0.
                    int myFlags;
                    if (activeChannel != null) {
                        String channelId = activeChannel.key;
                        if (!channelId.equals("")) {
                            // The speaker map must hold a Record for the pending key, since the
                            // result is cast and used without a check.
                            int flags = ((Record) RootActivity.appState.channelSpeakers.get(channelId)).flags;
                            int currentFlags = RootActivity.appState.userAccount.flags;
                            myFlags = 1;
                            if (flags >= currentFlags) {
                                if (flags > currentFlags) {
                                    activeChannelFlags = 1;
                                    myFlags = 0;
                                } else {
                                    myFlags = 0;
                                }
                            }
                        } else {
                            myFlags = 0;
                        }
                    } else {
                        myFlags = 0;
                    }
                    // Because && binds tighter than ||, the user qualifies by owning the session,
                    // by being in lockedUsers while activeChannelFlags is 0, or through myFlags.
                    // The urgent icon also needs lockTimeoutActive, a session type other than "1"
                    // and interception enabled; otherwise the requesting icon is shown.
                    if (this.session.lockTimeoutActive && (RootActivity.appState.userAccount.title.equals(this.session.getOwnerId()) || this.session.lockedUsers.containsKey(RootActivity.appState.userAccount.title) && activeChannelFlags == 0 || myFlags != 0) && !this.session.getType().equals("1") && RootActivity.appConfig2.isUseInterception) {
                        this.activity.lockIcon.setImageResource(R.drawable.video_lock_urgent);
                        return;
                    } else {
                        this.activity.lockIcon.setImageResource(R.drawable.video_lock_requesting);
                        return;
                    }
                } else {
                    this.activity.lockIcon.setImageResource(R.drawable.video_lock_by_other);
                    return;
                }
        }
    }
}
