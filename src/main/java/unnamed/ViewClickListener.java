package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.OrganizeActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Click listener of several screens; the target's screen and kind select the action. On the
 * organisation screen: 0 setup (settings, or the password dialog for setup menu "4"), 1 the
 * channel list, 2 PTT history, 3 chat of the foreground channel, 4 the video-share list.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (target instanceof com.lorletra.proptt.embedded.ui.SOSActivity) {
            // The SOS dialog: 0 closes it, 1 opens the SOS channel on the PTT screen with the
            // sender (MainActivity switches to the channel of these two extras), then closes it.
            com.lorletra.proptt.embedded.ui.SOSActivity sos = (com.lorletra.proptt.embedded.ui.SOSActivity) target;
            if (kind == 1 && sos.channel != null) {
                Intent intent = new Intent(sos, com.lorletra.proptt.embedded.ui.MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("channelID", sos.channelId);
                intent.putExtra("senderName", sos.senderName);
                sos.startActivity(intent);
            }
            sos.finish();
            return;
        }
        if (target instanceof com.lorletra.proptt.embedded.ui.MyProfileActivity) {
            // The profile's no-e-mail alert (kind 6): OK closes it.
            com.lorletra.proptt.embedded.ui.MyProfileActivity profile = (com.lorletra.proptt.embedded.ui.MyProfileActivity) target;
            if (profile.activeDialog2 != null) {
                profile.activeDialog2.dismiss();
            }
            return;
        }
        if (target instanceof OrganizeActivity) {
            OrganizeActivity activity = (OrganizeActivity) target;
            switch (kind) {
                case 0: {
                    String setupMenu = RootActivity.appContextHolder.setupMenuFlag;
                    if (setupMenu == null || setupMenu.equals("1")) {
                        activity.startActivity(new Intent(activity, SettingActivity.class));
                    } else if (setupMenu.equals("4")) {
                        activity.showSetupLockDialog();
                    }
                    return;
                }
                case 1:
                    activity.startActivity(new Intent(activity, ChannelList.class));
                    return;
                case 2:
                    activity.startActivity(new Intent(activity, PTTHistoryActivity.class));
                    return;
                case 3: {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    ProPttChannelController channel = RootActivity.appState.foregroundChannel;
                    if (channel != null) {
                        if (channel.getType().equals("1")) {
                            intent.putExtra("chatRoomID", channel.getLockTargetId());
                        } else {
                            intent.putExtra("channelID", channel.getChannelId());
                        }
                    }
                    activity.startActivity(intent);
                    return;
                }
                default:
                    if (activity.showVideoShareDialog() <= 0) {
                        activity.findViewById(R.id.video_share_new_badge).setVisibility(View.GONE);
                    }
                    return;
            }
        }
    }
}
