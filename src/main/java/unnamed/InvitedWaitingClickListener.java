/*
 * Handles every button on the invited/waiting screen through one listener class, picking its
 * behaviour from the action code fixed at construction. Codes 0 to 2 go through each id in the
 * activity's pendingIds and send an accept, deny or cancel-invite request on the controller's
 * PTTChannel, storing a command map in the controller's pendingCommands under the request id that
 * was returned. Those three codes first check the channel type and account type and may show the
 * payment dialog instead. Codes 3 and 4 act on that dialog, code 5 closes the screen, 6 and 7
 * switch tabs, and any other code selects every item on the current tab. All state lives on the
 * activity and on the global appState.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.InvitedWaitingListActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTChannel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import androidx.appcompat.app.AlertDialog;

public final class InvitedWaitingClickListener implements View.OnClickListener {
    /**
     * 0 accept, 1 decline, 2 cancel invitation, 3 open the pass screen, 4 dismiss the payment
     * dialog, 5 close, 6 inviting tab, 7 waiting tab; any other value selects all.
     */
    public final int action;
    public final InvitedWaitingListActivity activity;

    public InvitedWaitingClickListener(InvitedWaitingListActivity invitedWaitingListActivity, int i) {
        this.action = i;
        this.activity = invitedWaitingListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        InvitedWaitingListActivity invitedWaitingListActivity = this.activity;
        switch (i) {
            case 0:
                // With no channel loaded the click does nothing and the screen stays open.
                if (invitedWaitingListActivity.channel != null) {
                    // On channels of type "P", only accountType 2 may act; any other account gets
                    // the payment dialog and no request is sent.
                    if (invitedWaitingListActivity.channel.getType().equals("P") && RootActivity.appState.userAccount.accountType != 2) {
                        invitedWaitingListActivity.showPaymentDialog(invitedWaitingListActivity.getString(R.string.AlertNotPaidUserForAccept));
                        return;
                    }
                    // channelSpeakers supplies the Record for each pending id, and its subtitle is
                    // passed as the user name.
                    HashMap userInfos = RootActivity.appState.channelSpeakers;
                    for (String str : (HashSet<String>) invitedWaitingListActivity.pendingIds) {
                        ProPttChannelController channel = invitedWaitingListActivity.channel;
                        String userName = ((Record) userInfos.get(str)).subtitle;
                        // Each id has its own try, so a failure is printed and the loop goes on
                        // with the remaining ids.
                        try {
                            PTTChannel pttChannel = channel.channel;
                            if (pttChannel != null) {
                                // The request id returned by the channel keys the pendingCommands
                                // entry; commandString records which operation that id belongs to.
                                int requestId = pttChannel.acceptSubscribe(str, userName);
                                HashMap command = new HashMap<>();
                                command.put("commandString", "AcceptSubscribeChannel");
                                channel.pendingCommands.put(requestId, command);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // RESULT_OK is returned and the screen finishes even when pttChannel
                    // was null and nothing was sent.
                    invitedWaitingListActivity.setResult(Activity.RESULT_OK);
                    invitedWaitingListActivity.finish();
                    return;
                }
                return;
            case 1:
                if (invitedWaitingListActivity.channel != null) {
                    if (invitedWaitingListActivity.channel.getType().equals("P") && RootActivity.appState.userAccount.accountType != 2) {
                        invitedWaitingListActivity.showPaymentDialog(invitedWaitingListActivity.getString(R.string.AlertNotPaidUserForDecline));
                        return;
                    }
                    HashMap userInfos2 = RootActivity.appState.channelSpeakers;
                    // Same flow as accept, except that the command map also records the requester
                    // id.
                    for (String str2 : (HashSet<String>) invitedWaitingListActivity.pendingIds) {
                        ProPttChannelController channel = invitedWaitingListActivity.channel;
                        String userName = ((Record) userInfos2.get(str2)).subtitle;
                        try {
                            PTTChannel pttChannel = channel.channel;
                            if (pttChannel != null) {
                                int requestId = pttChannel.denySubscribe(str2, userName);
                                HashMap command = new HashMap<>();
                                command.put("commandString", "DenySubscribeChannel");
                                command.put("RequesterID", str2);
                                channel.pendingCommands.put(requestId, command);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    invitedWaitingListActivity.setResult(Activity.RESULT_OK);
                    invitedWaitingListActivity.finish();
                    return;
                }
                return;
            case 2:
                if (invitedWaitingListActivity.channel != null) {
                    if (invitedWaitingListActivity.channel.getType().equals("P") && RootActivity.appState.userAccount.accountType != 2) {
                        invitedWaitingListActivity.showPaymentDialog(invitedWaitingListActivity.getString(R.string.AlertNotPaidUserForCancel));
                        return;
                    }
                    // Cancelling an invitation needs only the id, so no speaker lookup is done
                    // here.
                    for (String str3 : (HashSet<String>) invitedWaitingListActivity.pendingIds) {
                        ProPttChannelController channel = invitedWaitingListActivity.channel;
                        try {
                            PTTChannel pttChannel = channel.channel;
                            if (pttChannel != null) {
                                int requestId = pttChannel.cancelInvite(str3);
                                HashMap command = new HashMap<>();
                                command.put("commandString", "CancelInvite");
                                command.put("RequesterID", str3);
                                channel.pendingCommands.put(requestId, command);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    invitedWaitingListActivity.setResult(Activity.RESULT_OK);
                    invitedWaitingListActivity.finish();
                    return;
                }
                return;
            case 3:
                // Opens the pass screen, then closes the payment dialog if one was shown.
                Intent intent = new Intent(invitedWaitingListActivity, ProPTTPassActivity.class);
                invitedWaitingListActivity.startActivity(intent);
                AlertDialog popupDialog = invitedWaitingListActivity.paymentDialog;
                if (popupDialog == null) {
                    return;
                }
                popupDialog.dismiss();
                return;
            case 4:
                // Only dismisses the dialog; a null dialog means none was ever shown.
                AlertDialog popupDialog2 = invitedWaitingListActivity.paymentDialog;
                if (popupDialog2 == null) {
                    return;
                }
                popupDialog2.dismiss();
                return;
            case 5:
                invitedWaitingListActivity.finish();
                return;
            case 6:
                // Shows the inviting list with its cancel-invitation button and hides the
                // accept/decline pair; case 7 mirrors this for the waiting list.
                invitedWaitingListActivity.waitingListView.setAdapter(invitedWaitingListActivity.invitingAdapter);
                view.setSelected(true);
                invitedWaitingListActivity.waitingTabButton.setSelected(false);
                invitedWaitingListActivity.findViewById(R.id.btn_cancel_invitation).setVisibility(View.VISIBLE);
                invitedWaitingListActivity.findViewById(R.id.layout_accept_decline).setVisibility(View.GONE);
                return;
            case 7:
                invitedWaitingListActivity.waitingListView.setAdapter(invitedWaitingListActivity.waitingAdapter);
                view.setSelected(true);
                invitedWaitingListActivity.invitingTabButton.setSelected(false);
                invitedWaitingListActivity.findViewById(R.id.btn_cancel_invitation).setVisibility(View.GONE);
                invitedWaitingListActivity.findViewById(R.id.layout_accept_decline).setVisibility(View.VISIBLE);
                return;
            default:
                // Select all: invitedMode 1 means the inviting tab is active, otherwise the
                // waiting tab. For example, a waiting list of three items leaves pendingIds
                // holding those three titles, with accept and decline both enabled. The buttons
                // are enabled even when the list is empty.
                HashSet set = invitedWaitingListActivity.pendingIds;
                List list = invitedWaitingListActivity.invitedMode == 1 ? invitedWaitingListActivity.invitingAdapter.items : invitedWaitingListActivity.waitingAdapter.items;
                int size = list.size();
                // Cleared before refilling, so ids picked on the other tab do not carry over.
                set.clear();
                for (int i2 = 0; i2 < size; i2++) {
                    ChannelWrapper channelWrapper = (ChannelWrapper) list.get(i2);
                    // Each wrapper is flagged so that its row redraws after the notify below.
                    channelWrapper.needsUpdate = true;
                    set.add(channelWrapper.channel.title);
                }
                if (invitedWaitingListActivity.invitedMode == 1) {
                    invitedWaitingListActivity.invitingAdapter.notifyDataSetChanged();
                } else {
                    invitedWaitingListActivity.waitingAdapter.notifyDataSetChanged();
                }
                if (invitedWaitingListActivity.invitedMode == 1) {
                    invitedWaitingListActivity.cancelInvitationButton.setEnabled(true);
                    return;
                } else {
                    invitedWaitingListActivity.acceptButton.setEnabled(true);
                    invitedWaitingListActivity.declineButton.setEnabled(true);
                    return;
                }
        }
    }
}
