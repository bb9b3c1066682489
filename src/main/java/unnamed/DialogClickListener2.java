/*
 * Handles the two buttons of the upgrade dialog held by a VersionListAdapter, with the button
 * chosen by actionId. Action 0 asks the RootActivity taken from ActivityStack to start the
 * upgrade, then dismisses the adapter's updateInfo dialog. Any other action checks the SettingItem
 * at the adapter's lastClickedPosition. When that item's maxValue is 1, it finishes the stacked
 * activities through ActivityStack.finishAll; otherwise it only dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int actionId;
    public final UpgradeClickListener listener;

    public DialogClickListener2(UpgradeClickListener upgradeClickListener, int i) {
        this.actionId = i;
        this.listener = upgradeClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        UpgradeClickListener upgradeClickListener = this.listener;
        switch (i) {
            case 0:
                ArrayList activities = ActivityStack.getInstance().activities;
                // The size check keeps getItem from running on a null or empty stack. With no
                // activities the upgrade is skipped, but the dialog still closes.
                if (activities != null && activities.size() > 0) {
                    ((RootActivity) TextSizeUtil.getItem(activities, 1)).startUpgrade();
                }
                AlertDialog popupDialog = upgradeClickListener.host.updateInfo;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                break;
            default:
                VersionListAdapter versionListAdapter = upgradeClickListener.host;
                if (((SettingItem) versionListAdapter.items.get(versionListAdapter.lastClickedPosition)).maxValue == 1) {
                    ActivityStack.getInstance().finishAll();
                } else {
                    AlertDialog popupDialog2 = versionListAdapter.updateInfo;
                    if (popupDialog2 != null) {
                        popupDialog2.dismiss();
                    }
                }
                break;
        }
    }
}
