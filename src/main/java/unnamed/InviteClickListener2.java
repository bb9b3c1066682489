/*
 * Handles clicks on an invite screen, with the int passed at construction picking the action. The
 * invite action adds the pending ids to the current channel after checking channel type, account
 * type and a member cap. The other actions close the screen, switch between the friends tab and
 * the SMS/email tab, answer a payment prompt built with two more instances of this listener, or
 * mark every listed entry as selected. The activity's invitedIds set is shared state: select-all
 * fills it and invite reads it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.InviteActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import androidx.appcompat.app.AlertDialog;

public final class InviteClickListener2 implements View.OnClickListener {

    /**
     * Action code: 0 opens the pass screen, 1 dismisses the dialog, 2 and 3 finish, 4 invites, 5
     * and 6 switch tabs, any other value selects all.
     */
    public final int type;
    public final InviteActivity activity;

    public InviteClickListener2(InviteActivity newVal, int type) {
        this.type = type;
        this.activity = newVal;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                // The pass screen is started before the prompt is dismissed; a null progressDialog
                // only skips the dismissal.
                this.activity.startActivity(new Intent(this.activity, ProPTTPassActivity.class));
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    break;
                }
                break;
            case 1:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    break;
                }
                break;
            case 2:
                this.activity.finish();
                break;
            case 3:
                this.activity.finish();
                break;
            case 4:
                HashSet<String> totalList = this.activity.invitedIds;
                // With no channel, the invite click does nothing.
                if (this.activity.channel != null) {
                    int maxCount;
                    // A type "P" channel needs accountType 2. Otherwise a payment prompt is shown
                    // instead of inviting, its buy button mapped to action 0 and its cancel button
                    // to action 1.
                    if (this.activity.channel.getType().equals("P") && RootActivity.appState.userAccount.accountType != 2) {
                        this.activity.inviteDialogBuilder = new AlertDialog.Builder(this.activity);
                        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View pw_dialog_custom_view = inflater.inflate(R.layout.custom_request_payment_dialog, null, false);
                        pw_dialog_custom_view.findViewById(R.id.txt_buy).setOnClickListener(new InviteClickListener2(this.activity, 0));
                        pw_dialog_custom_view.findViewById(R.id.txt_cancel).setOnClickListener(new InviteClickListener2(this.activity, 1));
                        this.activity.inviteDialogBuilder.setView(pw_dialog_custom_view);
                        // A dialog already stored is dismissed before the new one replaces it in
                        // progressDialog.
                        if (this.activity.progressDialog != null) {
                            this.activity.progressDialog.dismiss();
                        }
                        this.activity.progressDialog = this.activity.inviteDialogBuilder.show();
                        break;
                    }
                    // Sums pending ids, channel users, invited ids and other user ids. For
                    // example, 3 + 15 + 2 + 1 gives 21, which is over the cap of 20 for an "F"
                    // channel.
                    maxCount = ((totalList.size() + this.activity.channel.channelUsers.size()) + this.activity.channel.invitedUserIds.size()) + this.activity.channel.otherUserIds.size();
                    // A type other than "F" or "P" keeps a cap of 0, so any positive total is
                    // refused.
                    int channelMaxUserCount = 0;
                    if (this.activity.channel.getType().equals("F")) {
                        channelMaxUserCount = 20;
                    } else if (this.activity.channel.getType().equals("P")) {
                        channelMaxUserCount = 500;
                    }
                    // Over the cap, nothing is invited and the screen stays open.
                    if (maxCount > channelMaxUserCount) {
                        this.activity.showInfoDialog(this.activity.getString(R.string.AlertMaxInviteUser), "", this.activity.getString(R.string.OK), null);
                        break;
                    }
                    Iterator it = totalList.iterator();
                    while (it.hasNext()) {
                        this.activity.channel.inviteUser((String) it.next());
                    }
                    // Each pending id is invited one at a time before the screen closes.
                    this.activity.finish();
                    break;
                }
                break;
            case 5:
                this.activity.friendsTabButton.setSelected(true);
                this.activity.smsEmailTabButton.setSelected(false);
                this.activity.inviteButton.setVisibility(View.VISIBLE);
                // Tab 5 uses the invite adapter with item handler 0 and shows the invite button;
                // tab 6 uses the friend list helper with item handler 1 and hides the button.
                this.activity.inviteListView.setAdapter(this.activity.inviteAdapter);
                this.activity.inviteListView.setOnItemClickListener(new InviteItemClickListener(this.activity, 0));
                break;
            case 6:
                this.activity.friendsTabButton.setSelected(false);
                this.activity.smsEmailTabButton.setSelected(true);
                this.activity.inviteButton.setVisibility(View.GONE);
                this.activity.inviteListView.setAdapter(this.activity.friendListHelper);
                this.activity.inviteListView.setOnItemClickListener(new InviteItemClickListener(this.activity, 1));
                break;
            default:
                ArrayList<ChannelWrapper> currentList = this.activity.inviteAdapter.items;
                int size = currentList.size();
                HashSet<String> selectedIds = this.activity.invitedIds;
                // Cleared first, so the set ends up holding exactly the titles of the current
                // items; duplicate titles collapse into one entry.
                selectedIds.clear();
                for (int i = 0; i < size; i++) {
                    ChannelWrapper info = currentList.get(i);
                    // needsUpdate is set on every item before the adapter is told to redraw.
                    info.needsUpdate = true;
                    selectedIds.add(info.channel.title);

                }
                this.activity.inviteAdapter.notifyDataSetChanged();
                // The invite button is enabled even when the list is empty.
                this.activity.inviteButton.setEnabled(true);
        }
    }
}
