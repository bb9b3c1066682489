package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.CreateChannelActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RightDrawerView;
import com.lorletra.proptt.ui.SettingActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.HashMap;
import androidx.appcompat.app.AlertDialog;

/**
 * One listener type serves every drawer control; actionId picks the branch, so each control is
 * wired with its own instance and id.
 */
public final class DrawerActionListener implements View.OnClickListener {

    public final int actionId;
    public final RightDrawerView drawerView;

    public DrawerActionListener(RightDrawerView drawerView, int actionId) {
        this.actionId = actionId;
        this.drawerView = drawerView;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        RightDrawerView drawerView = this.drawerView;
        // Ids 0 to 10 are matched explicitly; any other id falls to the default branch, which
        // handles the create-channel request.
        switch (actionId) {
            case 0:
                String serviceType = drawerView.configManager.serviceType;
                // A null serviceType is handled the same as "1".
                if (serviceType == null || serviceType.equals("1")) {
                    Intent intent = new Intent(null, SettingActivity.class);
                    throw null;
                } else {
                    String serviceType2 = drawerView.configManager.serviceType;
                    // Only type "4" reaches the popup path; any other type returns without doing
                    // anything.
                    if (serviceType2 != null && serviceType2.equals("4")) {
                        // Any open dialog is dismissed and the field is cleared first, so at most
                        // one popup is held by the drawer.
                        AlertDialog popupDialog = drawerView.dialog;
                        if (popupDialog != null) {
                            popupDialog.dismiss();
                            drawerView.dialog = null;
                        }
                        Context context = null;
                        int styleResId = PopupDialog.resolveTheme(context, 0);
                        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, PopupDialog.resolveTheme(context, styleResId));
                        LayoutInflater layoutInflater = (LayoutInflater) contextThemeWrapper.getSystemService("layout_inflater");
                        throw null;
                    }
                    return;
                }
            case 1:
                // The tapped row must carry an Integer tag indexing channelAdapter.items. A
                // missing tag or a non-Integer tag fails here.
                int intValue = ((Integer) view.getTag()).intValue();
                ProPttChannelController channelController = (ProPttChannelController) drawerView.channelAdapter.items.get(intValue);
                if (channelController.connected) {
                    channelController.setForeground(true);
                    drawerView.appState.setActiveChannel(channelController);
                    // After being made active, a type "1" channel also gets channel action 3.
                    if (channelController.getType().equals("1")) {
                        drawerView.appState.handleChannelAction(3, channelController);
                    }
                    throw null;
                } else if (!channelController.getType().equals("P") || drawerView.appState.userAccount.accountType == 2) {
                    channelController.lockHeld = true;
                    channelController.setForeground(true);
                    drawerView.appState.setActiveChannel(channelController);
                    throw null;
                } else {
                    throw null;
                }
            case 2:
                RightDrawerView drawerView2 = drawerView;
                drawerView2.accountManager.logEvent("USR", "RightDrawerView,showAlertLoginDialog,,startActivity LoginActivity");
                Intent intent3 = new Intent(null, LoginActivity.class);
                throw null;
            case 3:
                // Id 3 is the Cancel button of the login dialog built below. With no dialog open
                // it does nothing.
                AlertDialog popupDialog3 = drawerView.dialog;
                if (popupDialog3 != null) {
                    popupDialog3.dismiss();
                    return;
                }
                return;
            case 4:
                DLog.log("", "btnSegmentLeft onClick");
                // 4 and 0 are View.INVISIBLE and View.VISIBLE. The tabs swap which of
                // allChannelsButton and channelBadgeLayout is shown.
                drawerView.allChannelsButton.setVisibility(4);
                drawerView.channelBadgeLayout.setVisibility(0);
                // Deselect the previous tab before selecting and recording the new one so that
                // exactly one tab stays selected. onChannelUpdated runs last so that the list
                // reads the new selection.
                drawerView.selectedTabButton.setSelected(false);
                drawerView.leftButton.setSelected(true);
                drawerView.selectedTabButton = drawerView.leftButton;
                drawerView.onChannelUpdated();
                return;
            case 5:
                DLog.log("", "btnSegmentRight onClick");
                TextView textView = drawerView.allChannelsButton;
                HashMap hashMap = drawerView.appState.messageMap;
                // An "R23" entry in messageMap supplies the button label. Without it, server types
                // other than 3 and 4 keep the current text.
                if (hashMap == null || !hashMap.containsKey("R23")) {
                    if (drawerView.appState.getServerType() == 3) {
                        throw null;
                    } else if (drawerView.appState.getServerType() == 4) {
                        throw null;
                    }
                } else {
                    textView.setText((String) hashMap.get("R23"));
                }
                drawerView.allChannelsButton.setVisibility(0);
                drawerView.channelBadgeLayout.setVisibility(4);
                drawerView.selectedTabButton.setSelected(false);
                drawerView.rightButton.setSelected(true);
                drawerView.selectedTabButton = drawerView.rightButton;
                drawerView.onChannelUpdated();
                return;
            case 6:
                // Ids 6 to 9 follow the tab pattern for the type filter and keep a single selected
                // type button.
                drawerView.selectedTypeButton.setSelected(false);
                drawerView.typeAllButton.setSelected(true);
                drawerView.selectedTypeButton = drawerView.typeAllButton;
                drawerView.onChannelUpdated();
                return;
            case 7:
                drawerView.selectedTypeButton.setSelected(false);
                drawerView.typeFreeButton.setSelected(true);
                drawerView.selectedTypeButton = drawerView.typeFreeButton;
                drawerView.onChannelUpdated();
                return;
            case 8:
                drawerView.selectedTypeButton.setSelected(false);
                drawerView.typePaidButton.setSelected(true);
                drawerView.selectedTypeButton = drawerView.typePaidButton;
                drawerView.onChannelUpdated();
                return;
            case 9:
                drawerView.selectedTypeButton.setSelected(false);
                drawerView.typeOneToOneButton.setSelected(true);
                drawerView.selectedTypeButton = drawerView.typeOneToOneButton;
                drawerView.onChannelUpdated();
                return;
            case 10:
                Intent intent4 = new Intent(drawerView.getContext(), ChannelSearchActivity.class);
                throw null;
            default:
                // With server type 0, a login prompt replaces channel creation. Its Login and
                // Cancel buttons reuse this class with ids 2 and 3.
                if (drawerView.appState.getServerType() == 0) {
                    drawerView.dialogBuilder = new AlertDialog.Builder((Context) null);
                    View view2 = drawerView.inflater.inflate(R.layout.custom_ok_cancel_dialog, null, false);
                    ((TextView) view2.findViewById(R.id.dialog_title)).setText(R.string.AlertLogin);
                    ((TextView) view2.findViewById(R.id.txt_delete_button)).setText(R.string.Login);
                    view2.findViewById(R.id.txt_delete_button).setOnClickListener(new DrawerActionListener(drawerView, 2));
                    view2.findViewById(R.id.txt_cancel_button).setOnClickListener(new DrawerActionListener(drawerView, 3));
                    drawerView.dialogBuilder.setView(view2);
                    // The previous dialog is dismissed before the field is overwritten, so it is
                    // not left showing with no reference.
                    AlertDialog popupDialog4 = drawerView.dialog;
                    if (popupDialog4 != null) {
                        popupDialog4.dismiss();
                    }
                    drawerView.dialog = drawerView.dialogBuilder.show();
                    return;
                } else if (drawerView.appState.userAccount.accountType == 1) {
                    throw null;
                } else if (drawerView.appState.lockVolume >= 30) {
                    drawerView.dialogBuilder = new AlertDialog.Builder((Context) null);
                    TextView dialog2TextView = (TextView) drawerView.inflater.inflate(R.layout.custom_ok_dialog2, null, false).findViewById(R.id.dialog_title);
                    throw null;
                } else {
                    Intent intent6 = new Intent(drawerView.getContext(), CreateChannelActivity.class);
                    throw null;
                }
        }
    }
}
