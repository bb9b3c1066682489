/*
 * Handles every click in the channel drawer through one listener whose actionId, fixed at
 * construction, picks the action: settings, choosing a channel row, login, closing the current
 * popup, switching list tabs and type filters, search, or creating a channel. Each branch reads
 * and writes shared state on its RightDrawerView, chiefly dialog, dialogBuilder and the selected
 * tab and type buttons, and the list-changing branches end with onChannelUpdated. Popups built
 * here give their buttons new instances with ids 2 and 3, so dialog clicks come back through the
 * same switch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.CreateChannelActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RightDrawerView;
import com.lorletra.proptt.ui.SettingActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.HashMap;
import androidx.appcompat.app.AlertDialog;

public final class DrawerActionListener implements View.OnClickListener {

    /**
     * Ids 0 to 10 have their own cases; any other value runs the default branch.
     */
    public final int actionId;
    /**
     * The listener keeps no state of its own; every branch works on this view's fields.
     */
    public final RightDrawerView drawerView;

    public DrawerActionListener(RightDrawerView drawerView, int actionId) {
        this.actionId = actionId;
        this.drawerView = drawerView;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        RightDrawerView drawerView = this.drawerView;
        switch (actionId) {
            case 0:
                // A null flag or "1" opens settings, "4" shows the lock popup, and any other value
                // does nothing.
                String serviceType = drawerView.configManager.setupMenuFlag;
                if (serviceType == null || serviceType.equals("1")) {
                    drawerView.getContext().startActivity(new Intent(drawerView.getContext(), SettingActivity.class));
                    return;
                } else {
                    String serviceType2 = drawerView.configManager.setupMenuFlag;
                    if (serviceType2 != null && serviceType2.equals("4")) {
                        // The open popup is dismissed and cleared before the new one is stored in
                        // dialog, so the field always holds the latest popup.
                        AlertDialog popupDialog = drawerView.dialog;
                        if (popupDialog != null) {
                            popupDialog.dismiss();
                            drawerView.dialog = null;
                        }
                        // The setup is locked: a popup says so, closed by its OK button (id 3).
                        Context context = drawerView.getContext();
                        drawerView.dialogBuilder = new AlertDialog.Builder(context);
                        View lockView = LayoutInflater.from(context).inflate(R.layout.custom_ok_dialog2, null, false);
                        ((TextView) lockView.findViewById(R.id.dialog_title)).setText(R.string.PTTOptionLockOn);
                        lockView.findViewById(R.id.txt_ok).setOnClickListener(new DrawerActionListener(drawerView, 3));
                        drawerView.dialogBuilder.setView(lockView);
                        drawerView.dialog = drawerView.dialogBuilder.show();
                    }
                    return;
                }
            case 1:
                // The row's tag must hold its Integer position in mListAdapter.channels; without a
                // tag the unboxing throws.
                int position = ((Integer) view.getTag()).intValue();
                ProPttChannelController channelController = (ProPttChannelController) drawerView.mListAdapter.channels.get(position);
                // The home screen shows the chosen channel (extra ChangeChannelID). A channel not
                // yet joined is joined first; a paid channel needs a paid account, else the pass
                // screen opens.
                Intent home = new Intent(drawerView.getContext(), HomeActivity.class);
                home.putExtra("ChangeChannelID", channelController.getChannelId());
                if (channelController.connected) {
                    channelController.setForeground(true);
                    drawerView.appState.setForegroundChannel(channelController);
                    if (channelController.getType().equals("1")) {
                        // Only channels of type "1" are also stored under key 3 in appState.
                        drawerView.appState.putChannel(3, channelController);
                    }
                    drawerView.getContext().startActivity(home);
                    return;
                } else if (!channelController.getType().equals("P") || drawerView.appState.userAccount.accountType == 2) {
                    channelController.lockHeld = true;
                    channelController.setForeground(true);
                    drawerView.appState.setForegroundChannel(channelController);
                    channelController.join();
                    drawerView.getContext().startActivity(home);
                    return;
                } else {
                    drawerView.getContext().startActivity(new Intent(drawerView.getContext(), ProPTTPassActivity.class));
                    return;
                }
            case 2:
                // Reached from the login popup's confirm button, which the default branch wires to
                // id 2.
                drawerView.accountManager.writeDebugLog("USR", "RightDrawerView,showAlertLoginDialog,,startActivity LoginActivity");
                drawerView.getContext().startActivity(new Intent(drawerView.getContext(), LoginActivity.class));
                return;
            case 3:
                // Dismisses without clearing dialog; later branches dismiss the stored popup again
                // before replacing it.
                AlertDialog popupDialog3 = drawerView.dialog;
                if (popupDialog3 != null) {
                    popupDialog3.dismiss();
                    return;
                }
                return;
            case 4:
                DLog.log("", "btnSegmentLeft onClick");
                // The left tab hides the all button and shows the left badge; case 5 does the
                // reverse.
                drawerView.mAllButton.setVisibility(View.INVISIBLE);
                drawerView.mLeftButtonBadge.setVisibility(View.VISIBLE);
                // selectedTabButton must already point at a button, since it is deselected before
                // being replaced.
                drawerView.selectedTabButton.setSelected(false);
                drawerView.leftButton.setSelected(true);
                drawerView.selectedTabButton = drawerView.leftButton;
                drawerView.onChannelUpdated();
                return;
            case 5:
                DLog.log("", "btnSegmentRight onClick");
                TextView allButton = drawerView.mAllButton;
                HashMap messageMap = drawerView.appState.messageMap;
                // An "R23" entry in messageMap sets the label; without it, server types 3 and 4
                // get the ChannelList string and any other type keeps the current text.
                if (messageMap == null || !messageMap.containsKey("R23")) {
                    if (drawerView.appState.getServerType() == 3) {
                        allButton.setText(R.string.ChannelList);
                    } else if (drawerView.appState.getServerType() == 4) {
                        allButton.setText(R.string.ChannelList);
                    }
                } else {
                    allButton.setText((String) messageMap.get("R23"));
                }
                drawerView.mAllButton.setVisibility(View.VISIBLE);
                drawerView.mLeftButtonBadge.setVisibility(View.INVISIBLE);
                drawerView.selectedTabButton.setSelected(false);
                drawerView.rightButton.setSelected(true);
                drawerView.selectedTabButton = drawerView.rightButton;
                drawerView.onChannelUpdated();
                return;
            case 6:
                // Cases 6 to 9 work as a radio group: the previous type button is cleared, the new
                // one selected and remembered, then the list refreshes.
                drawerView.selectedTypeButton.setSelected(false);
                drawerView.mType1.setSelected(true);
                drawerView.selectedTypeButton = drawerView.mType1;
                drawerView.onChannelUpdated();
                return;
            case 7:
                drawerView.selectedTypeButton.setSelected(false);
                drawerView.mType2.setSelected(true);
                drawerView.selectedTypeButton = drawerView.mType2;
                drawerView.onChannelUpdated();
                return;
            case 8:
                drawerView.selectedTypeButton.setSelected(false);
                drawerView.mType3.setSelected(true);
                drawerView.selectedTypeButton = drawerView.mType3;
                drawerView.onChannelUpdated();
                return;
            case 9:
                drawerView.selectedTypeButton.setSelected(false);
                drawerView.mType4.setSelected(true);
                drawerView.selectedTypeButton = drawerView.mType4;
                drawerView.onChannelUpdated();
                return;
            case 10:
                drawerView.getContext().startActivity(new Intent(drawerView.getContext(), ChannelSearchActivity.class));
                return;
            default:
                // Checks run in order: server type 0 prompts for login, account type 1 opens the
                // pass screen, a lockVolume of 30 or more shows the limit popup, and only
                // otherwise does the create screen open. For example, account type 1 with
                // lockVolume 40 reaches the pass screen, not the limit popup.
                if (drawerView.appState.getServerType() == 0) {
                    drawerView.dialogBuilder = new AlertDialog.Builder(drawerView.getContext());
                    View loginView = drawerView.mInflater.inflate(R.layout.custom_ok_cancel_dialog, null, false);
                    ((TextView) loginView.findViewById(R.id.dialog_title)).setText(R.string.AlertLogin);
                    ((TextView) loginView.findViewById(R.id.txt_delete_button)).setText(R.string.Login);
                    // Confirm gets id 2, which opens login, and cancel gets id 3, which closes the
                    // popup.
                    loginView.findViewById(R.id.txt_delete_button).setOnClickListener(new DrawerActionListener(drawerView, 2));
                    loginView.findViewById(R.id.txt_cancel_button).setOnClickListener(new DrawerActionListener(drawerView, 3));
                    drawerView.dialogBuilder.setView(loginView);
                    // Here the old popup is dismissed only after the new view is built, just
                    // before the new one replaces it in dialog.
                    AlertDialog popupDialog4 = drawerView.dialog;
                    if (popupDialog4 != null) {
                        popupDialog4.dismiss();
                    }
                    drawerView.dialog = drawerView.dialogBuilder.show();
                    return;
                } else if (drawerView.appState.userAccount.accountType == 1) {
                    drawerView.getContext().startActivity(new Intent(drawerView.getContext(), ProPTTPassActivity.class));
                    return;
                } else if (drawerView.appState.lockVolume >= 30) {
                    // At most 30 own paid channels: a popup says the limit is reached.
                    drawerView.dialogBuilder = new AlertDialog.Builder(drawerView.getContext());
                    View limitView = drawerView.mInflater.inflate(R.layout.custom_ok_dialog2, null, false);
                    ((TextView) limitView.findViewById(R.id.dialog_title)).setText(R.string.MaxJoinChannels);
                    limitView.findViewById(R.id.txt_ok).setOnClickListener(new DrawerActionListener(drawerView, 3));
                    drawerView.dialogBuilder.setView(limitView);
                    AlertDialog popupDialog5 = drawerView.dialog;
                    if (popupDialog5 != null) {
                        popupDialog5.dismiss();
                    }
                    drawerView.dialog = drawerView.dialogBuilder.show();
                    return;
                } else {
                    drawerView.getContext().startActivity(new Intent(drawerView.getContext(), CreateChannelActivity.class));
                    return;
                }
        }
    }
}
