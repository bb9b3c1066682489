/*
 * Runnable that applies one channel event to MainActivity, selected by an action code fixed at
 * construction. Codes 0 to 7 cover a join (channel info and slot), user-count and lock-state
 * refresh, slot changes, lock and interception display, the end of video sharing, the
 * video-service-stopped dialog, and the alert pager. Every other code shows a channel alert. The
 * constructor taking a String fixes the code at 8, which lands in that default branch. Each case
 * reads shared state from RootActivity's static fields, mainly appState, appConfig2 and
 * appContextHolder.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class MainActivityUpdateTask implements Runnable {
    public final MainActivity activity;
    public final ProPttChannelController channel;
    public final int action;

    public MainActivityUpdateTask(MainActivity mainActivity, ProPttChannelController channel, String keyNegativeText) {
        this.action = 8;
        this.activity = mainActivity;
        this.channel = channel;
    }

    public MainActivityUpdateTask(MainActivity mainActivity, ProPttChannelController channel, int type) {
        this.action = type;
        this.activity = mainActivity;
        this.channel = channel;
    }

    @Override
    public final void run() {
        boolean isResumed;
        switch(this.action) {
            case 0:
                this.activity.oneToOneDisconnectedLayout.setVisibility(View.GONE);
                this.activity.showForegroundChannelInfo(this.channel);
                DLog.log(this.activity.logTag, "Main onJoined channel.isForeground : " + this.channel.isChannelForeground());
                // A lockLevel of -1 skips slot selection, as does a channel that is not in the
                // foreground.
                if (this.channel.lockLevel != -1 && this.channel.isChannelForeground()) {
                    this.activity.selectSlot(this.channel.lockLevel);
                    return;
                }
                return;
            case 1:
                // Cases 1 and 3 run the same code: only a foreground channel updates the user
                // count, taken from the size of allowedUserIds, and then the lock state.
                if (this.channel.isChannelForeground()) {
                    int userCount = this.channel.allowedUserIds.size();
                    isResumed = MainActivity.locationPermissionRequested;
                    this.activity.usersCountText.setText(Integer.toString(userCount));
                    this.activity.updateLockState(RootActivity.appState.pendingLockType, this.channel);
                    return;
                }
                return;
            case 2:
                {
                    LogHelper.appendAndLog(new StringBuilder("onSlotChange9 : "), this.channel.lockLevel, this.activity.logTag);
                    isResumed = MainActivity.locationPermissionRequested;
                    // When a foreground channel exists, its lockLevel is stored in
                    // RootActivity.currentChannelIndex before selection. Otherwise the previously
                    // stored index is selected again.
                    ProPttChannelController currentChannel = RootActivity.appState.foregroundChannel;
                    if (currentChannel != null) {
                        RootActivity.currentChannelIndex = currentChannel.lockLevel;
                    }
                    this.activity.selectSlot(RootActivity.currentChannelIndex);
                    return;
                }
            case 3:
                if (this.channel.isChannelForeground()) {
                    int userCount = this.channel.allowedUserIds.size();
                    isResumed = MainActivity.locationPermissionRequested;
                    this.activity.usersCountText.setText(Integer.toString(userCount));
                    this.activity.updateLockState(RootActivity.appState.pendingLockType, this.channel);
                    return;
                }
                return;
            case 4:
                {
                    isResumed = MainActivity.locationPermissionRequested;
                    this.activity.updateLockState(RootActivity.appState.pendingLockType, this.channel);
                    // The screen orientation is locked only when appState asks for it.
                    if (RootActivity.appState.lockOrientation) {
                        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    }
                    boolean ownerPriorityLower = false;
                    boolean ownerPriorityHigher = false;
                    // Priorities are compared only when a pending state with a non-empty key
                    // exists. The key is looked up in channelSpeakers and that record's flags are
                    // compared with the user's flags; for example, 2 against 5 sets
                    // ownerPriorityLower, and equal values set neither flag.
                    if (RootActivity.appState.pendingState != null && !RootActivity.appState.pendingState.key.equals("")) {
                        String channelOwnerId = RootActivity.appState.pendingState.key;
                        int ownerPriority = ((Record) RootActivity.appState.channelSpeakers.get(channelOwnerId)).flags;
                        int myPriority = RootActivity.appState.userAccount.flags;
                        if (ownerPriority < myPriority) {
                            ownerPriorityLower = true;
                        } else if (ownerPriority > myPriority) {
                            ownerPriorityHigher = true;
                        }
                    }

                    // The interrupting gradient needs the lock timeout to be active, a channel
                    // type other than "1" and interception enabled in appConfig2. In addition, the
                    // user must own the channel, be in lockedUsers without a pending owner of
                    // larger flags, or have larger flags than the pending owner.
                    if (this.channel.lockTimeoutActive
                            && (RootActivity.appState.userAccount.title.equals(this.channel.getOwnerId())
                                || (this.channel.lockedUsers.containsKey(RootActivity.appState.userAccount.title) && !ownerPriorityHigher)
                                || ownerPriorityLower)
                            && !this.channel.getType().equals("1")
                            && RootActivity.appConfig2.isUseInterception) {
                        this.activity.rootLayout.setBackgroundResource(R.drawable.interrupting_gradient);
                    }
                    return;
                }
            case 5:
                {
                    isResumed = MainActivity.locationPermissionRequested;
                    ProPttChannelController currentChannel = RootActivity.appState.foregroundChannel;
                    DLog.log(this.activity.logTag, "onVideoUnshared repository.getSharedVideoChannels().size() : " + RootActivity.appState.dataChannels.size());
                    this.activity.updateVideoShareBadge();
                    this.activity.showVideoShareDialog();

                    // The channel bar is shown again only when the event's channel is the current
                    // foreground channel, compared by id.
                    if (currentChannel != null && this.channel != null
                            && this.channel.getChannelId() == currentChannel.getChannelId()) {
                        this.activity.channelBar.setVisibility(View.VISIBLE);
                    }

                    // The ended-sharing toast appears only while MainActivity is on top and the
                    // event is for the foreground channel. It is skipped when a deviceMode is set,
                    // the server type is not 80, and the mode is "0" or "3".
                    if (ActivityStack.getInstance().getCurrentActivity() instanceof MainActivity && currentChannel != null
                            && this.channel != null && this.channel.getChannelId() == currentChannel.getChannelId()) {
                        if (RootActivity.appContextHolder.deviceMode != null) {
                            int userType = RootActivity.appState.getServerType();
                            if (userType != 80) {
                                String videoState = RootActivity.appContextHolder.deviceMode;
                                if (videoState == null || videoState.equals("0")
                                        || RootActivity.appContextHolder.deviceMode.equals("3")) {
                                    return;
                                }
                            }
                        }

                        Toast.makeText(this.activity, this.activity.getString(
                                R.string.EndedVideoSharing
                        ), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            case 6:
                // The dialog title is the channel id in square brackets followed by the display
                // name, for example [12]Team.
                this.activity.showInfoDialog("[" + this.channel.getChannelId() + "]" + this.channel.getChannelDisplayName(), this.activity.getString(R.string.VideoSharingServiceHasStopped), this.activity.getString(R.string.OK), null);
                return;
            case 7:
                // A non-empty history list gets a new AlertPagerAdapter each time, opened at its
                // last item; three entries select index 2. With no entries, the close button and
                // alert layout are hidden.
                int alertCount = this.channel.historyList.size();
                View alertCloseButton = this.activity.alertCloseButton;
                if (alertCount > 0) {
                    alertCloseButton.setVisibility(View.VISIBLE);
                    this.activity.alertLayout.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = this.activity.getLayoutInflater();
                    Context app = this.activity.getApplicationContext();
                    ViewPager pager = this.activity.pager;
                    AlertPagerAdapter adapter = new AlertPagerAdapter();
                    adapter.context = app;
                    adapter.inflater = inflater;
                    adapter.pager = pager;
                    adapter.repository = PttRepository.getInstance(app);
                    this.activity.pager.setAdapter(adapter);
                    this.activity.pager.setCurrentItem(alertCount - 1);
                    return;
                } else {
                    alertCloseButton.setVisibility(View.GONE);
                    this.activity.alertLayout.setVisibility(View.GONE);
                    return;
                }
            default:
                this.activity.showChannelAlert(this.channel);
        }
    }
}
