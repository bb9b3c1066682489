/*
 * Shows the people who can be invited to the one-to-one channel named by the "ChannelID" intent
 * extra. onCreate gathers the channel's invitedUserIds, otherUserIds and current channelUsers
 * keys. It then keeps from the shared channelGroupMap only records with channelId 30 whose title
 * is in none of those sets, and wraps each in a ChannelWrapper for the ChatListAdapter. Button
 * clicks go to InviteClickListener2 and row clicks to InviteItemClickListener, each told apart by
 * an integer code. Dialog messages post a PlaybackRunnable to the UI thread, and onDestroy
 * dismisses any progress dialog still open.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.InviteItemClickListener;
import unnamed.ChannelWrapper;
import unnamed.ChatListAdapter;
import unnamed.DeviceAdapter;
import unnamed.Record;
import unnamed.LocaleSettings;
import unnamed.PlaybackRunnable;
import unnamed.ProPttChannelController;
import unnamed.InviteClickListener2;
import androidx.appcompat.app.AlertDialog;

public class InviteActivity extends RootActivity {

    public AlertDialog progressDialog;
    public Button friendsTabButton;
    public Button smsEmailTabButton;
    public Button selectAllButton;
    public Button inviteButton;
    public ListView inviteListView;
    public DeviceAdapter friendListHelper;
    public ChatListAdapter inviteAdapter;
    public final HashSet invitedIds;
    public ArrayList candidateList;
    public ProPttChannelController channel;
    public LocaleSettings channelStore;
    public AlertDialog.Builder inviteDialogBuilder;

    /**
     * Device info callbacks are ignored on this screen.
     */
    @Override
    public final void onDeviceInfo(ProPttChannelController channel, String displayName, String firstName, String lastName, String alias, String deviceImgPath) {
    }

    @Override
    public final void onDialogMessage(String method, String data) {
        // Neither the method nor the data is passed on; the runnable gets only this activity and
        // the code 1.
        this.runOnUiThread(new PlaybackRunnable(this, 1));
    }

    public InviteActivity() {
        super();
        this.invitedIds = new HashSet();
        // channel stays null when no usable "ChannelID" extra arrives.
        this.channel = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run whether or not a progress dialog was ever shown.
        // Clearing the field drops the dismissed dialog.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invite);
        RootActivity.setEdgeToEdge(this, false);
        RootActivity.appState.getServerType();
        this.channelStore = RootActivity.appState.userAccount;
        // Opened from channel detail, only the close button is shown (code 2); from anywhere else,
        // only the back button is shown (code 3).
        if (this.getIntent().getStringExtra("From").equals("ChannelDetail")) {
            this.findViewById(R.id.back_button2).setVisibility(View.GONE);
            this.findViewById(R.id.close_button2).setOnClickListener((View.OnClickListener) new InviteClickListener2(this, 2));
        } else {
            this.findViewById(R.id.close_button2).setVisibility(View.GONE);
            this.findViewById(R.id.back_button2).setOnClickListener((View.OnClickListener) new InviteClickListener2(this, 3));
        }
        this.friendsTabButton = (Button) this.findViewById(R.id.left_btn);
        this.smsEmailTabButton = (Button) this.findViewById(R.id.right_btn);
        this.selectAllButton = (Button) this.findViewById(R.id.btn_select_all);
        this.inviteButton = (Button) this.findViewById(R.id.btn_invite);
        this.inviteListView = (ListView) this.findViewById(R.id.list_invite);
        ((TextView) this.findViewById(R.id.action_bar_title)).setText((CharSequence) this.getString(R.string.Invite));
        this.friendsTabButton.setText((CharSequence) this.getString(R.string.MyFriends));
        this.smsEmailTabButton.setText((CharSequence) "SMS/Email");
        this.inviteButton.setEnabled(false);
        // -1 is the default when the extra is absent, and in that case no channel is looked up.
        final int intExtra = this.getIntent().getIntExtra("ChannelID", -1);
        if (intExtra != -1) {
            this.channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(intExtra);
        }
        DLog.log(this.logTag, "channel : " + this.channel + " channelID : " + intExtra);
        this.candidateList = new ArrayList();
        // If channel is null, the first dereference throws and the catch prints it. candidateList
        // then stays the empty list made above, so the select all button is disabled below.
        try {
            // Invited and waiting ids are merged into one set, so an id found in both lists is
            // checked once.
            final HashSet candidateIdSet = new HashSet();
            candidateIdSet.addAll(this.channel.invitedUserIds);
            candidateIdSet.addAll(this.channel.otherUserIds);
            final Set existingUserIds = this.channel.channelUsers.keySet();
            final HashMap channelGroupMap = RootActivity.appState.channelGroupMap;
            final Set keySet2 = channelGroupMap.keySet();
            this.candidateList = new ArrayList();
            // Offer only entries of kind 30 that are neither channel members nor already invited or waiting
            for (Object element : keySet2) {
                final Record record2 = (Record) channelGroupMap.get(element);
                // Example: a record with channelId 30 and title "u1", where "u1" is in
                // otherUserIds, passes the membership check but is dropped by the second check. A
                // record with any other channelId is never offered.
                if (record2.channelId == 30) {
                    if (existingUserIds.contains(record2.title)) {
                        continue;
                    }
                    if (candidateIdSet.contains(record2.title)) {

                        continue;
                    }
                    this.candidateList.add(new ChannelWrapper(record2));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.friendListHelper = new DeviceAdapter(this, true);

        (this.inviteAdapter = new ChatListAdapter(this, RootActivity.appState)).items = this.candidateList;
        this.inviteButton.setVisibility(View.VISIBLE);
        this.inviteListView.setAdapter(this.inviteAdapter);
        this.inviteListView.setOnItemClickListener(new InviteItemClickListener(this, 0));
        this.inviteButton.setEnabled(false);
        // Select all is enabled only when at least one candidate exists.
        if (this.candidateList.size() == 0) {
            this.selectAllButton.setEnabled(false);
        } else {
            this.selectAllButton.setEnabled(true);
        }
        this.inviteButton.setOnClickListener((View.OnClickListener) new InviteClickListener2(this, 4));
        this.friendsTabButton.setOnClickListener((View.OnClickListener) new InviteClickListener2(this, 5));
        this.smsEmailTabButton.setOnClickListener((View.OnClickListener) new InviteClickListener2(this, 6));
        this.friendsTabButton.setSelected(true);
        this.selectAllButton.setOnClickListener((View.OnClickListener) new InviteClickListener2(this, 7));
    }
}
