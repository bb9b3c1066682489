/*
 * Click handler for the channel list screen, where each instance's mode selects what a click does:
 * open other screens, scroll, show popups, switch to or join a channel, reveal the app version, or
 * log out. Channel handling goes through the list's channelManager. A channel sits in a slot keyed
 * by its lockLevel, the foreground channel is the one MainActivity opens, and slot states are
 * mirrored through appConfig2.setSlotStatus. The logout dialog is wired with modes 12 and 13, and
 * mode 13, like any unlisted value, just dismisses the list's dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.KioskService;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.OrganizeActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

public final class ChannelListClickListener implements View.OnClickListener
{
    public final int mode;
    public final ChannelList list;

    public ChannelListClickListener(final ChannelList list, final int mode) {
        super();
        this.mode = mode;
        this.list = list;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                this.list.startActivity(new Intent(this.list, OrganizeActivity.class));
                return;
            }
            case 1: {
                // The scroll is animated, but the scroll-up button is hidden at once rather than
                // when the top is reached.
                this.list.channelListView.smoothScrollToPosition(0);
                this.list.scrollUpButton.setVisibility(View.GONE);
                return;
            }
            case 3: {
                this.list.startActivity(new Intent(this.list, PTTHistoryActivity.class));
                return;
            }
            case 6: {
                // The new-content badge is hidden when showVideoShareDialog returns zero or less;
                // a positive result leaves it visible.
                if (this.list.showVideoShareDialog() <= 0) {
                    this.list.findViewById(R.id.video_share_new_badge).setVisibility(View.GONE);
                }
                return;
            }
            case 7: {
                // A null flag or "1" opens SettingActivity, "4" asks for the setup lock instead,
                // and any other value does nothing.
                if (RootActivity.appContextHolder.setupMenuFlag != null && !RootActivity.appContextHolder.setupMenuFlag.equals("1")) {
                    if (RootActivity.appContextHolder.setupMenuFlag != null && RootActivity.appContextHolder.setupMenuFlag.equals("4")) {
                        this.list.showSetupLockDialog();
                    }
                }
                else {
                    this.list.startActivity(new Intent(this.list, SettingActivity.class));
                }
                return;
            }
            case 8: {
                this.list.showSeekBarPopup();
                return;
            }
            case 2: {
                // The row's tag must be an Integer adapter position; a missing tag fails on
                // unboxing with a NullPointerException.
                final int intValue = (Integer)view.getTag();
                ProPttChannelController channel;
                if ((channel = this.list.adapter.getItem(intValue)) != null) {
                    // A non-null slot lookup by the clicked channel's lockLevel means the channel
                    // already sits in a slot, so it only has to be brought to the foreground.
                    // Otherwise it must be placed in a free slot and joined.
                    final ProPttChannelController channel2 = this.list.channelManager.getChannel(channel.lockLevel);
                    if (channel2 != null) {
                        final ProPttChannelController foregroundChannel = this.list.channelManager.foregroundChannel;
                        // When switching away from a different foreground channel, that channel
                        // loses foreground, VOX and Bluetooth use. Clicking the channel that is
                        // already in front skips all of this and just reopens it.
                        if (foregroundChannel != null && channel.getChannelId() != foregroundChannel.getChannelId()) {
                            foregroundChannel.setForeground(false);
                            foregroundChannel.setUseVox(false);
                            foregroundChannel.setUseBluetooth(false);
                            // Type "1" channels, the ones opened in chat by lock target ID, get no
                            // slot status update here and are not left.
                            if (!foregroundChannel.getType().equals("1")) {
                                // Records the slot with its connected flag and lockHeld unchanged
                                // and the two middle flags set to false.
                                RootActivity.appConfig2.setSlotStatus(foregroundChannel.lockLevel, foregroundChannel.getChannelId(), foregroundChannel.connected, false, false, foregroundChannel.lockHeld);
                                final String leaveOnSwitch = RootActivity.appConfig.touchableDevice;
                                // When touchableDevice trims to "false", the outgoing channel is
                                // not kept: it is removed from its slot, its status is cleared,
                                // its lockLevel is set to -1 and the channel is left.
                                if (leaveOnSwitch != null && leaveOnSwitch.trim().equals("false")) {
                                    this.list.channelManager.removeChannel(foregroundChannel.lockLevel);
                                    RootActivity.appConfig2.setSlotStatus(foregroundChannel.lockLevel, foregroundChannel.getChannelId(), false, false, false, false);
                                    foregroundChannel.setLockLevel(-1);
                                    foregroundChannel.leave();
                                }
                            }
                            // Lock status 2 or 3 on the outgoing channel triggers sendUnlock; this
                            // runs even when the channel was just left above.
                            if (foregroundChannel.getNormalLockStatus() == 2 || foregroundChannel.getNormalLockStatus() == 3) {
                                foregroundChannel.sendUnlock();
                            }
                        }
                        channel.setForeground(true);
                        channel.setUseBluetooth(true);
                        this.list.channelManager.setForegroundChannel(channel);
                        // MainActivity receives the channel through the "channelID" extra.
                        final Intent intent = new Intent(this.list, MainActivity.class);
                        intent.putExtra("channelID", channel.getChannelId());
                        this.list.startActivity(intent);
                    }
                    else {
                        // Before joining, a previous foreground channel of a type other than "1"
                        // is dropped entirely when touchableDevice is "false", and the foreground
                        // is cleared. The switching block below then finds no current channel.
                        final ProPttChannelController previousChannel = this.list.channelManager.foregroundChannel;
                        if (previousChannel != null) {
                            final String leaveOnSwitch2 = RootActivity.appConfig.touchableDevice;
                            if (leaveOnSwitch2 != null && leaveOnSwitch2.trim().equals("false") && !previousChannel.getType().equals("1")) {
                                this.list.channelManager.removeChannel(previousChannel.lockLevel);
                                this.list.channelManager.setForegroundChannel(null);
                                RootActivity.appConfig2.setSlotStatus(previousChannel.lockLevel, previousChannel.getChannelId(), false, false, false, false);
                                previousChannel.setLockLevel(-1);
                                previousChannel.leave();
                            }
                        }
                        // findFreeSlot returns -1 when every slot is taken, which shows the
                        // MaxJoinChannels dialog; the previous channel has already been handled
                        // above by then.
                        final int b = this.list.channelManager.findFreeSlot();
                        if (b != -1) {
                            final ProPttChannelController currentChannel = this.list.channelManager.foregroundChannel;
                            if (currentChannel != null && channel.getChannelId() != currentChannel.getChannelId()) {
                                currentChannel.setForeground(false);
                                currentChannel.setUseVox(false);
                                currentChannel.setUseBluetooth(false);
                                if (!currentChannel.getType().equals("1")) {
                                    // Unlike the already-joined branch, this passes false for
                                    // connected, so the outgoing slot is recorded as disconnected
                                    // while its lockHeld is kept.
                                    RootActivity.appConfig2.setSlotStatus(currentChannel.lockLevel, currentChannel.getChannelId(), false, false, false, currentChannel.lockHeld);
                                    final String leaveOnSwitch3 = RootActivity.appConfig.touchableDevice;
                                    if (leaveOnSwitch3 != null && leaveOnSwitch3.trim().equals("false")) {
                                        this.list.channelManager.removeChannel(currentChannel.lockLevel);
                                        RootActivity.appConfig2.setSlotStatus(currentChannel.lockLevel, currentChannel.getChannelId(), false, false, false, false);
                                        currentChannel.setLockLevel(-1);
                                        currentChannel.leave();
                                    }
                                }
                                if (currentChannel.getNormalLockStatus() == 2 || currentChannel.getNormalLockStatus() == 3) {
                                    currentChannel.sendUnlock();
                                }
                            }
                            // The channel is made foreground and stored in slot b with lockHeld
                            // set, and joinPending is raised before join() is called and the
                            // waiting dialog is shown.
                            channel.setForeground(true);
                            channel.setUseBluetooth(true);
                            this.list.channelManager.setForegroundChannel(channel);
                            channel.lockHeld = true;
                            this.list.channelManager.putChannel(b, channel);
                            this.list.joinPending = true;
                            channel.join();
                            this.list.showWaitingDialog();
                        }
                        else {
                            this.list.showOkDialog(this.list.getString(R.string.MaxJoinChannels), this.list.getString(R.string.OK), null);
                        }
                    }
                }
                return;
            }
            case 4: {
                final Intent intent3 = new Intent(this.list, ChatActivity.class);
                // A type "1" foreground channel opens chat with its lock target ID as
                // "chatRoomID", other types pass "channelID", and with no foreground channel
                // ChatActivity gets no extra.
                if (this.list.channelManager.foregroundChannel != null) {
                    if (this.list.channelManager.foregroundChannel.getType().equals("1")) {
                        intent3.putExtra("chatRoomID", this.list.channelManager.foregroundChannel.getLockTargetId());
                    }
                    else {
                        intent3.putExtra("channelID", this.list.channelManager.foregroundChannel.getChannelId());
                    }
                }
                this.list.startActivity(intent3);
                return;
            }
            case 5: {
                // Opens the system app-details settings page for this package, then dismisses
                // popupDialog and clears the field.
                this.list.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.list.getPackageName())));
                if (this.list.popupDialog != null) {
                    this.list.popupDialog.dismiss();
                    this.list.popupDialog = null;
                }
                return;
            }
            case 9: {
                // A tap more than 1000 ms after the last one only records its time, and a second
                // tap within that window shows the version. Example: taps at 5000 and 5600 ms show
                // the toast, because 5600 <= 6000, and reset lastTapTime to 0, so a third tap
                // starts a new pair.
                if (System.currentTimeMillis() > this.list.lastTapTime + 1000L) {
                    this.list.lastTapTime = System.currentTimeMillis();
                }
                else {
                    if (System.currentTimeMillis() <= this.list.lastTapTime + 1000L) {
                        String versionName;
                        try {
                            versionName = this.list.getPackageManager().getPackageInfo(this.list.getPackageName(), 0).versionName;
                        }
                        catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                            // A failed package lookup yields an empty name, which shows no toast
                            // and leaves lastTapTime as it was.
                            versionName = "";
                        }
                        if (!versionName.equals("")) {
                            Toast.makeText(this.list.getApplicationContext(), versionName, Toast.LENGTH_SHORT).show();
                            this.list.lastTapTime = 0L;
                        }
                    }
                }
                return;
            }
            case 10: {
                // Builds the logout confirmation: the confirm button gets a mode-12 listener that
                // logs out, and the cancel button gets a mode-13 listener that falls to the
                // default dismiss.
                this.list.dialogBuilder = new AlertDialog.Builder(this.list);
                final View inflate = ((LayoutInflater)this.list.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.em_custom_ok_cancel_dialog, null, false);
                ((TextView)inflate.findViewById(R.id.dialog_title)).setText(this.list.getString(R.string.LogoutMessage));
                final TextView textView = (TextView)inflate.findViewById(R.id.txt_delete_button);
                final TextView cancelView = (TextView)inflate.findViewById(R.id.txt_cancel_button);
                textView.setText(this.list.getString(R.string.Logout));
                textView.setOnClickListener(new ChannelListClickListener(this.list, 12));
                inflate.findViewById(R.id.txt_cancel_button).setOnClickListener(new ChannelListClickListener(this.list, 13));
                this.list.applyFontForLocale(this.list.getApplicationContext(), inflate);
                this.list.dialogBuilder.setView(inflate);
                // The previous dialog is dismissed before the new one replaces it in list.dialog.
                if (this.list.dialog != null) {
                    this.list.dialog.dismiss();
                }
                this.list.dialog = this.list.dialogBuilder.show();
                return;
            }
            case 11: {
                if (this.list.popupDialog != null) {
                    this.list.popupDialog.dismiss();
                    this.list.popupDialog = null;
                }
                return;
            }
            case 12: {
                // Logout clears auto-login, the auth token and the buddy connection, and finishes
                // the activities held by ActivityStack. It then wipes the stored name, the
                // passwords and all app state, and cancels notifications before stopping services
                // and opening LoginActivity.
                RootActivity.appConfig2.setAutoLogin(false);
                RootActivity.appConfig2.setAuthToken("");
                RootActivity.buddyStore.disconnect(true);
                ActivityStack.getInstance().finishAll();
                RootActivity.appState.userAccount.displayName = "";
                RootActivity.appState.putStringPref("KEY_USER_PASSWORD", "");
                RootActivity.appState.userAccount.plainPassword = "";
                RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
                RootActivity.appState.clearAll();
                NotificationHelper2.getInstance2(this.list.getApplicationContext()).cancelAll();
                // PTTService is stopped by sending it the "action.stop.service" action through
                // startService. KioskService is stopped directly with stopService, and only in
                // kiosk mode.
                final Intent intent4 = new Intent(this.list.getApplicationContext(), PTTService.class);
                intent4.setAction("action.stop.service");
                this.list.startService(intent4);
                if (RootActivity.appConfig2.kioskMode
) {
                    this.list.stopService(new Intent(this.list.getApplicationContext(), KioskService.class));
                }
                // LoginActivity is started from the application context after finishAll, as the
                // last step.
                this.list.startActivity(new Intent(this.list.getApplicationContext(), LoginActivity.class));
                return;
            }
            default: {
                if (this.list.dialog != null) {
                    this.list.dialog.dismiss();
                }
                return;
            }
        }
    }
}
