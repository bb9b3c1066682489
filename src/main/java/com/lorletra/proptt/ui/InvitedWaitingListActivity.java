/*
 * Lists, for the channel named by the "ChannelID" extra, the users it has invited (the inviting
 * tab) and the users in its otherUserIds (the waiting tab). Each id is resolved through
 * appState.channelSpeakers into a ChannelWrapper row, and each tab has its own ChatListAdapter
 * over one shared ListView. The "invited" extra picks the opening tab: 1 shows inviting with the
 * cancel invitation button, and any other value shows waiting with accept and decline.
 * Subscription, speaker and disconnect callbacks act only for this channelId, each posting a
 * WaitingListUpdateTask with its own code. Error and dialog callbacks post without that filter.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.InvitedWaitingClickListener;
import unnamed.WaitingListUpdateTask;
import unnamed.TaskRunnable;
import unnamed.ListItemClickListener;
import unnamed.Record;
import unnamed.ChannelWrapper;
import unnamed.ChatListAdapter;
import unnamed.EventDispatchTask;
import unnamed.ProPttChannelController;
import androidx.appcompat.app.AlertDialog;

public class InvitedWaitingListActivity extends RootActivity {

    public static final int DEFAULT_REQUEST_STATUS = 0;
    public ChatListAdapter invitingAdapter;
    public ChatListAdapter waitingAdapter;
    public Button invitingTabButton;
    public Button waitingTabButton;
    public Button selectAllButton;
    public Button acceptButton;
    public Button declineButton;
    public Button cancelInvitationButton;
    public ProPttChannelController channel;
    public final HashSet pendingIds;
    /**
     * These lists are final and are refilled in place, so the adapters pointing at them keep
     * seeing current contents after each refresh.
     */
    public final ArrayList invitingList;
    public final ArrayList waitingList;
    public int channelId;
    public int invitedMode;
    public View tabsLayout;
    public View actionBarView;
    public Intent launchIntent;
    public AlertDialog.Builder paymentDialogBuilder;
    public AlertDialog paymentDialog;
    public ListView waitingListView;

    @Override
    public final void onSubscriptionState(final ProPttChannelController channel, final String selectedUserId) {
        // Events from other channels are ignored; a matching one posts an update with code 1,
        // against 0 for a speaker change and 2 for a disconnect.
        if (channel.getChannelId() == this.channelId) {
            this.runOnUiThread(new WaitingListUpdateTask(this, 1));
        }
    }

    @Override
    public final void onSpeakerSelected(final ProPttChannelController channel, final String selectedUserId) {
        if (channel.getChannelId() == this.channelId) {
            this.runOnUiThread(new WaitingListUpdateTask(this, 0));
        }

    }

    @Override
    public final void onDialogMessage(final String method, final String message) {
        // Only the message reaches the UI-thread task; the method name is dropped.
        this.runOnUiThread((Runnable) new TaskRunnable(0, this, message));
    }

    @Override
    public final void onError(final int channelId, final ProPttChannelController channel, final String jsonData) {
        // Base handling runs first. The task then receives the reporting channelId and code 10,
        // with no check against this screen's channel.
        super.onError(channelId, channel, jsonData);

        this.runOnUiThread((Runnable) new EventDispatchTask(channelId, 10, this));
    }

    @Override
    public final void onDisconnected(final ProPttChannelController channel) {
        if (channel.getChannelId() == this.channelId) {
            this.runOnUiThread(new WaitingListUpdateTask(this, 2));
        }
    }

    public InvitedWaitingListActivity() {
        super();
        this.pendingIds = new HashSet();
        this.invitingList = new ArrayList();
        this.waitingList = new ArrayList();
        this.channel = null;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invited_waiting_list);
        RootActivity.setEdgeToEdge(this, false);
        this.actionBarView = this.findViewById(R.id.invited_waiting_list_action_bar);
        this.tabsLayout = this.findViewById(R.id.btn_invited_waiting_list);
        this.waitingListView = (ListView) this.findViewById(R.id.list_invited_waiting);
        this.invitingTabButton = (Button) this.tabsLayout.findViewById(R.id.left_btn);
        this.waitingTabButton = (Button) this.tabsLayout.findViewById(R.id.right_btn);
        this.cancelInvitationButton = (Button) this.findViewById(R.id.btn_cancel_invitation);
        this.acceptButton = (Button) this.findViewById(R.id.btn_accept);
        this.declineButton = (Button) this.findViewById(R.id.btn_decline);
        this.selectAllButton = (Button) this.findViewById(R.id.btn_select_all);
        this.invitingTabButton.setText((CharSequence) this.getString(R.string.Inviting));
        this.waitingTabButton.setText((CharSequence) this.getString(R.string.Waiting));
        this.launchIntent = this.getIntent();
        // Accept, decline and cancel invitation all start disabled.
        this.acceptButton.setEnabled(false);
        this.declineButton.setEnabled(false);
        this.cancelInvitationButton.setEnabled(false);
        this.invitingAdapter = new ChatListAdapter(this, RootActivity.appState);
        this.waitingAdapter = new ChatListAdapter(this, RootActivity.appState);
        // A missing extra gives -1, so channel stays null and both refresh methods leave their
        // lists empty.
        this.channelId = this.launchIntent.getIntExtra("ChannelID", -1);
        if (this.channelId != -1) {
            this.channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(this.channelId);
        }
        // Both lists must be filled before the tab setup below, because the select all state reads
        // their sizes.
        this.refreshInvitingList();
        this.refreshWaitingList();
        // A missing "invited" extra defaults to 0 and opens the waiting tab.
        this.invitedMode = this.launchIntent.getIntExtra("invited", 0);
        if (this.invitedMode == 1) {
            this.invitingTabButton.setSelected(true);
            this.findViewById(R.id.btn_cancel_invitation).setVisibility(View.VISIBLE);
            this.findViewById(R.id.layout_accept_decline).setVisibility(View.GONE);
            // Only one adapter is attached at a time. The tab chosen here decides which list the
            // shared ListView shows.
            this.waitingListView.setAdapter(this.invitingAdapter);
            // Example: invitedMode 1 with two invited ids enables select all; with no invited ids
            // it stays disabled.
            if (this.invitingList.size() == 0) {
                this.selectAllButton.setEnabled(false);
            } else {
                this.selectAllButton.setEnabled(true);
            }
        } else {
            this.waitingTabButton.setSelected(true);
            this.findViewById(R.id.btn_cancel_invitation).setVisibility(View.GONE);
            this.findViewById(R.id.layout_accept_decline).setVisibility(View.VISIBLE);
            this.waitingListView.setAdapter(this.waitingAdapter);
            if (this.waitingList.size() == 0) {
                this.selectAllButton.setEnabled(false);
            } else {
                this.selectAllButton.setEnabled(true);
            }
        }
        ((TextView) this.actionBarView.findViewById(R.id.action_bar_title)).setText((CharSequence) this.getString(R.string.InvitingWaitingList));
        this.actionBarView.findViewById(R.id.back_button).setOnClickListener((View.OnClickListener) new InvitedWaitingClickListener(this, 5));
        this.invitingTabButton.setOnClickListener((View.OnClickListener) new InvitedWaitingClickListener(this, 6));
        this.waitingTabButton.setOnClickListener((View.OnClickListener) new InvitedWaitingClickListener(this, 7));
        this.waitingListView.setOnItemClickListener(new ListItemClickListener(this, 28));
        this.selectAllButton.setOnClickListener((View.OnClickListener) new InvitedWaitingClickListener(this, 8));
        this.acceptButton.setOnClickListener((View.OnClickListener) new InvitedWaitingClickListener(this, 0));
        this.declineButton.setOnClickListener((View.OnClickListener) new InvitedWaitingClickListener(this, 1));
        this.cancelInvitationButton.setOnClickListener((View.OnClickListener) new InvitedWaitingClickListener(this, 2));
    }

    /**
     * Rebuilds the inviting list by clearing it and looking up each of channel.invitedUserIds in
     * appState.channelSpeakers. With no channel, nothing changes. If a step throws, the catch
     * keeps whatever rows were added before the failure, and the adapter's items are not
     * reassigned.
     */
    public final void refreshInvitingList() {
        final ArrayList list = this.invitingList;
        try {
            if (this.channel != null) {
                list.clear();
                final Iterator<String> iterator = this.channel.invitedUserIds.iterator();
                while (iterator.hasNext()) {
                    final Record record = (Record) RootActivity.appState.channelSpeakers.get(iterator.next());
                    // Each id found becomes a row in the order the channel's set returns its ids.
                    list.add(new ChannelWrapper(record));
                }
                this.invitingAdapter.items = list;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same rebuild as refreshInvitingList, but it reads channel.otherUserIds and fills waitingList
     * for the waiting adapter.
     */
    public final void refreshWaitingList() {
        final ArrayList list = this.waitingList;
        try {
            if (this.channel != null) {
                list.clear();
                final Iterator<String> iterator = this.channel.otherUserIds.iterator();
                while (iterator.hasNext()) {
                    final Record record = (Record) RootActivity.appState.channelSpeakers.get(iterator.next());
                    list.add(new ChannelWrapper(record));
                }
                this.waitingAdapter.items = list;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the payment prompt with the message as its title, and wires buy to code 3 and
     * cancel to code 4 of InvitedWaitingClickListener.
     */
    public final void showPaymentDialog(final String message) {
        this.paymentDialogBuilder = new AlertDialog.Builder(this);
        final View inflate = this.getLayoutInflater().inflate(R.layout.custom_request_payment_dialog, null, false);
        ((TextView) inflate.findViewById(R.id.dialog_title)).setText((CharSequence) message);
        inflate.findViewById(R.id.txt_buy).setOnClickListener((View.OnClickListener) new InvitedWaitingClickListener(this, 3));
        inflate.findViewById(R.id.txt_cancel).setOnClickListener((View.OnClickListener) new InvitedWaitingClickListener(this, 4));
        this.paymentDialogBuilder.setView(inflate);
        // Any earlier payment dialog is dismissed first, so at most one stays open; the field then
        // holds the new one.
        if (this.paymentDialog != null) {
            this.paymentDialog.dismiss();
        }
        this.paymentDialog = this.paymentDialogBuilder.show();
    }
}
