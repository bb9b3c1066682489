/*
 * Shows one channel's details and, when a live channel controller is found, its member list. It
 * then picks which bottom action bar to show from the channel type, ownership and status. onCreate
 * reads the channel either from a controller looked up by channelId in the app state or, failing
 * that, from a JSON string in the intent. Both paths fill the same fields (channelType, isOwner,
 * channelStatus, ownerName). Channel-layer callbacks check that the event is for this channelId
 * and that a controller is bound, then post a ChannelDetailUpdater to the UI thread. Each dialog
 * method dismisses the previously tracked dialog before showing a new one.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import unnamed.ChannelDetailClickListener;
import unnamed.ChannelDetailUpdater;
import unnamed.ProPttChannelController;
import unnamed.DateComparator;
import unnamed.EventDispatchTask;
import unnamed.ListItemClickListener;
import unnamed.ListSorter;
import unnamed.LocaleSettings;
import unnamed.PttRepository;
import unnamed.Preconditions2;
import unnamed.Record;
import unnamed.SettingListAdapter;
import unnamed.StringUiUpdateTask;
import unnamed.VideoUploadListAdapter;
import androidx.appcompat.app.AlertDialog;

public class ChannelDetailActivity extends RootActivity {
    public static final int UNSET = 0;
    public VideoUploadListAdapter infoAdapter;
    public SettingListAdapter memberAdapter;
    public int channelId;

    public View actionBarView;
    public View detailButtonView;
    public JSONObject channelJson;
    public ListView detailList;
    public ListView usersList;
    public ProPttChannelController channel;

    public Button leftButton;
    public Button rightButton;
    public Button leaveButton;
    public Button joinButton;
    public Button withdrawButton;
    public Button deleteButton;
    public Button editButton;
    public Button editOneToOneButton;
    public Button deleteOneToOneButton;
    public Button acceptButton;
    public Button rejectButton;
    public Button subscriptionButton;
    public Record ownerRecord;
    public LinearLayout hostBottomLayout;

    public LinearLayout joinBottomLayout;
    public LinearLayout withdrawBottomLayout;
    public LinearLayout invitedBottomLayout;
    public LinearLayout oneToOneBottomLayout;
    public LinearLayout subscriptionBottomLayout;
    public TextView guideText;
    public LocaleSettings account;
    public ChannelDetailActivity activity;
    public ListSorter sorter;
    public DateComparator firstComparator;
    public DateComparator secondComparator;
    /**
     * Starts empty, so the equals checks in onCreate never see null. With no controller and no
     * JSON, "" falls through to the subscription bar.
     */
    public String channelType = "";
    public boolean isOwner = false;
    /**
     * Starts at UNSET (0) and stays 0 on the JSON path when the object has no "Status" key.
     */
    public int channelStatus = UNSET;
    public String ownerName = "";
    public String jsonData = "";
    /**
     * Scratch map for building the member list: filled from channel.channelUsers, owner removed,
     * then cleared after each build, so it is empty between builds.
     */
    public final HashMap userRecords = new HashMap<>();
    /**
     * This same list becomes memberAdapter.items, so clearing and refilling it changes the
     * adapter's data in place before notifyDataSetChanged.
     */
    public final ArrayList sortedItems = new ArrayList<>();
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog currentDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_channel_detail);
        RootActivity.setEdgeToEdge(this, false);

        // Local aliases of the two scratch collections; they point to the same objects as the
        // fields.
        final HashMap allRecords = this.userRecords;
        final ArrayList sortedList = this.sortedItems;

        // RESULT_OK is set before any work, so the caller receives it even if this screen is
        // closed without taking an action.
        setResult(RESULT_OK);
        // All view and channel setup runs only while appState.pendingShutdown is null; otherwise
        // control falls through to Preconditions2.throwClassCast().
        if (RootActivity.appState.pendingShutdown == null) {
            account = PttRepository.getInstance(activity).userAccount;
            actionBarView = findViewById(R.id.channel_detail_action_bar);
            detailButtonView = findViewById(R.id.btn_channel_detail);
            detailList = findViewById(R.id.list_channel_detail);
            usersList = findViewById(R.id.list_channel_users);
            hostBottomLayout = findViewById(R.id.layout_channel_host_bottom);
            invitedBottomLayout = findViewById(R.id.layout_channel_invited_bottom);
            withdrawBottomLayout = findViewById(R.id.layout_channel_withdraw_bottom);
            joinBottomLayout = findViewById(R.id.layout_channel_join_bottom);
            oneToOneBottomLayout = findViewById(R.id.layout_channel_1_1_bottom);
            subscriptionBottomLayout = findViewById(R.id.layout_channel_subscription_bottom);
            leftButton = detailButtonView.findViewById(R.id.left_btn);
            rightButton = detailButtonView.findViewById(R.id.right_btn);
            leaveButton = findViewById(R.id.btn_leave_channel);
            joinButton = findViewById(R.id.btn_join_channel);
            withdrawButton = findViewById(R.id.btn_withdraw_channel);
            deleteButton = findViewById(R.id.btn_delete_channel);
            editButton = findViewById(R.id.btn_edit_channel);
            editOneToOneButton = findViewById(R.id.btn_edit_1_1_channel);
            deleteOneToOneButton = findViewById(R.id.btn_delete_1_1_channel);
            subscriptionButton = findViewById(R.id.button_subscription);
            acceptButton = findViewById(R.id.button_accept);
            rejectButton = findViewById(R.id.button_reject);
            guideText = findViewById(R.id.text_guide_comment);

            // The Information tab starts selected; the ChannelUsers tab is shown unselected.
            leftButton.setText(getString(R.string.Information));
            leftButton.setSelected(true);
            rightButton.setText(getString(R.string.ChannelUsers));
            rightButton.setSelected(false);

            // Information layout visible and users layout hidden, matching the selected left tab.
            findViewById(R.id.layout_information).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_channel_users).setVisibility(View.GONE);

            ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(getString(R.string.ChannelDetail));
            actionBarView.findViewById(R.id.close_button).setOnClickListener(new ChannelDetailClickListener(this, 0));

            // sorter heads the comparator chain used for member sorting, followed by
            // firstComparator and then secondComparator.
            sorter = new ListSorter(this, 1);

            secondComparator = new DateComparator(4);
            firstComparator = new DateComparator(6);

            leftButton.setOnClickListener(new ChannelDetailClickListener(this, 1));
            rightButton.setOnClickListener(new ChannelDetailClickListener(this, 2));
            editButton.setOnClickListener(new ChannelDetailClickListener(this, 3));

            // The info adapter is built by field assignment. loading starts false and is later set
            // to isOwner only on the live-controller path.
            VideoUploadListAdapter adapter = new VideoUploadListAdapter();
            adapter.loading = false;
            adapter.ownerId = "";
            adapter.dateFormat = this;
            adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            adapter.session = PttRepository.getInstance(this);
            infoAdapter = adapter;

            try {
                // Falls back to -1 when the intent has no "ChannelID" extra.
                this.channelId = getIntent().getIntExtra("ChannelID", -1);

                // When a "data" JSON string is present, its "ChannelID" replaces the extra id. A
                // parse failure is only logged, leaving channelJson null and the extra id in use.
                String str = getIntent().getStringExtra("data");
                jsonData = str;
                if (str != null) {
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        channelJson = json;
                        channelId = json.getInt("ChannelID");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A controller found here takes priority over the JSON; a null result selects the
                // JSON-only path below.
                channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelId);
                // JSON-only path: with no channelJson, every field keeps its default.
                if (channel == null) {
                    try {
                        if (channelJson != null) {
                            // JSONObject.getString throws when a key is missing. A missing
                            // "ChannelType", "OwnerID" or "OwnerName" jumps to the catch and skips
                            // the steps after it, while "Status" is read only if present.
                            channelType = channelJson.getString("ChannelType");
                            // Ownership means the JSON OwnerID equals the current account's title.
                            isOwner = channelJson.getString("OwnerID").equals(RootActivity.appState.userAccount.title);
                            if (channelJson.has("Status")) channelStatus = channelJson.getInt("Status");
                            ownerName = channelJson.getString("OwnerName");
                            infoAdapter.loadChannelFromJson(channelJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    infoAdapter.bindChannel(channel);
                    // The member list is built only for channel types other than "S". For "S",
                    // memberAdapter stays null and refreshMemberList skips the member rebuild.
                    if (!channel.getType().equals("S")) {
                        SettingListAdapter memberListAdapter = new SettingListAdapter(2);
                        memberListAdapter.items = new ArrayList();
                        memberListAdapter.autoLoginSwitch = channel;
                        memberListAdapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        memberAdapter = memberListAdapter;
                        memberListAdapter.stateView = (Set) channel.allowedUserIds.clone();
                        memberAdapter.activity = RootActivity.appState;
                        memberAdapter.settingsHolder = RootActivity.appState.userAccount;

                        channel.getOwnerId();

                        // Builds the list with the owner first and the other users sorted after.
                        // Example: users {A (owner), B, C} leaves {B, C} in the map, giving [A,
                        // sorted B and C]. Owner alone gives [A]; an owner not among the users
                        // gives only the others.
                        sortedList.clear();
                        allRecords.putAll(channel.channelUsers);
                        ownerRecord = (Record)allRecords.get(channel.getOwnerId());
                        allRecords.remove(channel.getOwnerId());

                        Record ownerObj = ownerRecord;
                        int size = allRecords.size();

                        if (size != 0) {
                            if (ownerObj != null) {
                                sortedList.add(ownerObj);
                            }
                            
                            Collection collectionValues = allRecords.values();
                            final ArrayList<Record> mutableRecords = new ArrayList<>(collectionValues);
                            // The three comparators are handed to ListSorter in this order:
                            // sorter, firstComparator, secondComparator.
                            Comparator compositeComparator = new ListSorter(new Comparator[]{this.sorter, this.firstComparator, this.secondComparator});
                            Collections.sort(mutableRecords, compositeComparator);
                            
                            sortedList.addAll(mutableRecords);
                        } else if (ownerObj != null) {
                            sortedList.add(ownerObj);
                        }

                        memberAdapter.items = sortedList;
                        // Cleared so the next refresh starts empty; sortedList itself stays as the
                        // adapter's items.
                        allRecords.clear();
                        usersList.setAdapter(memberAdapter);
                        memberAdapter.notifyDataSetChanged();

                        // The users tab opens automatically only when the intent sets ShowUsers
                        // and the status is not 10, the status that shows the invitation bar
                        // below. performClick fires the same listener as a tap.
                        if (channel.getStatus() != 10 && getIntent().getBooleanExtra("ShowUsers", false)) {
                            rightButton.performClick();
                        }
                    }
                    // isOwner is recomputed only when the controller has an owner id; otherwise it
                    // stays false.
                    if (channel.getOwnerId() != null) {
                        isOwner = channel.getOwnerId().equals(RootActivity.appState.userAccount.title);
                    }
                    infoAdapter.loading = this.isOwner;
                    channelType = channel.getType();
                    channelStatus = channel.getStatus();
                    ownerName = channel.getOwnerName();
                }
                // Bottom bar selection, tried in order. "S" hides the tabs and shows join, or
                // withdraw when a live controller is connected. "C" shows join only for an
                // unconnected live controller. Any other type without a controller shows
                // subscription. Status 10 shows the invitation bar. "1" shows the one-to-one bar.
                // A non-owner sees withdraw at status 30, or cancel-subscription at 20. An owner
                // gets edit plus the host bar.
                if (channelType.equals("S")) {
                    detailButtonView.setVisibility(View.INVISIBLE);
                    if (channel == null) joinBottomLayout.setVisibility(View.VISIBLE);
                    else {
                        if (channel.connected) {
                            joinBottomLayout.setVisibility(View.INVISIBLE);
                            withdrawBottomLayout.setVisibility(View.VISIBLE);
                        }
                        else joinBottomLayout.setVisibility(View.VISIBLE);
                    }
                } else if (channelType.equals("C")) {
                    if (channel != null && !channel.connected) joinBottomLayout.setVisibility(View.VISIBLE);
                } else if (channel == null) subscriptionBottomLayout.setVisibility(View.VISIBLE);
                else if (channel.getStatus() == 10) {
                    invitedBottomLayout.setVisibility(View.VISIBLE);
                    guideText.setText(ownerName + getString(R.string.InvitedMessage));
                    acceptButton.setOnClickListener(new ChannelDetailClickListener(this, 4));
                    rejectButton.setOnClickListener(new ChannelDetailClickListener(this, 5));
                } else if (channelType.equals("1")) {
                    oneToOneBottomLayout.setVisibility(View.VISIBLE);
                    // Non-owners keep the one-to-one delete button but lose edit.
                    if (!isOwner) editOneToOneButton.setVisibility(View.GONE);
                } else if (!isOwner) {
                    if (channel.getStatus() == 30) withdrawBottomLayout.setVisibility(View.VISIBLE);
                    else if (channel.getStatus() == 20) {
                        subscriptionBottomLayout.setVisibility(View.VISIBLE);
                        subscriptionButton.setText(getString(R.string.CancelSubscription));
                    }
                } else {
                    editButton.setVisibility(View.VISIBLE);
                    // Both branches show the host bar; only type "F" hides its leave button.
                    if (channelType.equals("F")) {
                        hostBottomLayout.setVisibility(View.VISIBLE);
                        leaveButton.setVisibility(View.GONE);
                    } else hostBottomLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e2) {
                // Any failure while loading the channel is logged, and setup still continues
                // below.
                e2.printStackTrace();
            }

            // These listeners are registered outside the try, so they are wired even when channel
            // loading failed.
            usersList.setOnItemClickListener(new ListItemClickListener(this, 11));
            detailList.setAdapter(infoAdapter);
            infoAdapter.notifyDataSetChanged();
            leaveButton.setOnClickListener(new ChannelDetailClickListener(this, 6));
            joinButton.setOnClickListener(new ChannelDetailClickListener(this, 7));
            withdrawButton.setOnClickListener(new ChannelDetailClickListener(this, 8));
            deleteButton.setOnClickListener(new ChannelDetailClickListener(this, 9));
            subscriptionButton.setOnClickListener(new ChannelDetailClickListener(this, 10));
            editOneToOneButton.setOnClickListener(new ChannelDetailClickListener(this, 11));
            deleteOneToOneButton.setOnClickListener(new ChannelDetailClickListener(this, 12));
            return;
        }
        Preconditions2.throwClassCast();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            // Request 101 only redraws the info list. Request 103 applies edits, and any other
            // request code is ignored.
            if (requestCode != 101) {
                if (requestCode == 103) {
                    VideoUploadListAdapter infoAdapter = this.infoAdapter;
                    // Expects the "Modification" list to hold at least three entries: name,
                    // description and total, at indexes 0, 1 and 2.
                    ArrayList<String> viewPair = intent.getStringArrayListExtra("Modification");
                    infoAdapter.channelName = viewPair.get(0);
                    infoAdapter.description = viewPair.get(1);
                    infoAdapter.total = viewPair.get(2);
                    this.infoAdapter.notifyDataSetChanged();
                    return;
                }
            } else {
                this.infoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The tracked dialog is dismissed and cleared before dismissAllDialogs runs.
        AlertDialog dialog = this.currentDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.currentDialog = null;
        }
        this.dismissAllDialogs();
    }

    /**
     * A null message leaves the layout's default title; both buttons get listeners 13 and 14.
     */
    public final void showMessageDialog(String message) {
        dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflaterService = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflaterService.inflate(R.layout.custom_request_payment_dialog, null, false);
        if (message != null) {
            TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
            dialogTitle.setText(message);
        }

        dialogView.findViewById(R.id.txt_buy).setOnClickListener(new ChannelDetailClickListener(this, 13));
        dialogView.findViewById(R.id.txt_cancel).setOnClickListener(new ChannelDetailClickListener(this, 14));
        AlertDialog.Builder params = dialogBuilder;
        params.setView(dialogView);
        // The previous dialog is dismissed first, so currentDialog always refers to the one now
        // shown.
        if (currentDialog != null) currentDialog.dismiss();
        currentDialog = dialogBuilder.create();
        currentDialog.show();

    }

    public final void showDeleteChannelDialog() {
        this.dialogBuilder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflaterLayout = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogShowing = inflaterLayout.inflate(R.layout.custom_request_payment_dialog, null, false);
        // Type "1" gets the one-to-one close text; every other type gets three delete-warning
        // strings joined by newlines.
        if (channelType.equals("1")) {
            ((TextView)dialogShowing.findViewById(R.id.dialog_title)).setText(getString(R.string.AlertAskCloseToOneToOne));
        } else {
            ((TextView)dialogShowing.findViewById(R.id.dialog_title)).setText(getString(R.string.AlertDeleteChannel) + "\n" + getString(R.string.AlertDeleteChannel2) + "\n" + getString(R.string.AlertDeleteChannel3));
        }
        TextView txt_buy = dialogShowing.findViewById(R.id.txt_buy);
        txt_buy.setText(getString(R.string.Confirm));
        txt_buy.setOnClickListener(new ChannelDetailClickListener(this, 15));
        dialogShowing.findViewById(R.id.txt_cancel).setOnClickListener(new ChannelDetailClickListener(this, 16));
        AlertDialog.Builder params = this.dialogBuilder;
        params.setView(dialogShowing);
        if (currentDialog != null) currentDialog.dismiss();
        // Builder.show creates and shows the dialog in one step, and its result becomes the
        // tracked dialog.
        currentDialog = dialogBuilder.show();
    }

    public final void showUnsubscribeDialog() {
        this.dialogBuilder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflaterLayout = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogShowing = inflaterLayout.inflate(R.layout.custom_request_payment_dialog, null, false);
        ((TextView)dialogShowing.findViewById(R.id.dialog_title)).setText(getString(R.string.AlertUnSubscribeChannel));
        TextView txt_buy = dialogShowing.findViewById(R.id.txt_buy);
        txt_buy.setText(getString(R.string.Confirm));
        // Confirm and cancel use listeners 17 and 18, separate from the delete dialog's 15 and 16.
        txt_buy.setOnClickListener(new ChannelDetailClickListener(this, 17));
        dialogShowing.findViewById(R.id.txt_cancel).setOnClickListener(new ChannelDetailClickListener(this, 18));
        AlertDialog.Builder params = this.dialogBuilder;
        params.setView(dialogShowing);
        if (currentDialog != null) currentDialog.dismiss();
        currentDialog = dialogBuilder.show();
    }


    @Override
    public final void onError(int i, ProPttChannelController channel, String str) {
        // The base handling runs first, then the error code is forwarded to the UI thread together
        // with the kind value 4.
        super.onError(i, channel, str);
        this.runOnUiThread(new EventDispatchTask(i, 4, this));
    }

    @Override
    public final void onDialogMessage(String type, String text) {
        // The message text is passed to the UI thread with kind value 1; the type argument is not
        // used.
        this.runOnUiThread(new StringUiUpdateTask(this, text, 1));
    }

    @Override
    public final void onTrackInfo(ProPttChannelController channel2, String str, String str2, String str3) {
        // This filter recurs in the callbacks below: events for other channels are ignored, as are
        // all events when the screen was opened from JSON with no bound controller.
        if (channel2.getChannelId() == this.channelId && this.activity.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 2));
        }
    }

    @Override
    public final void onResult(ProPttChannelController channel, String receiverId) {
        if (channel != null) {
            // Logged before the channel filter, so invite cancellations for other channels are
            // logged too.
            String msg = "onInviteCanceled, channelID : " + channel.getChannelId() + ", receiverID : " + receiverId;
            DLog.log(logTag, msg);
            if (channel.getChannelId() == this.channelId && this.activity.channel != null) {
                this.runOnUiThread(new ChannelDetailUpdater( this, 0));
            }
        }
    }

    @Override
    public final void onChannelChanged(ProPttChannelController channel2) {
        // Checks this.channel rather than activity.channel; both refer to the same object because
        // activity is this.
        if (channel2.getChannelId() == this.channelId && this.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 8));
        }
    }

    @Override
    public final void onCallStatus(ProPttChannelController channel, String str) {
        if (channel.getChannelId() == this.channelId && this.activity.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 9));
        }
    }

    @Override
    public final void onDisconnected(ProPttChannelController channel) {
        if (channel.getChannelId() == this.channelId && this.activity.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 3));
        }
    }

    @Override
    public final void onSubscriptionState(ProPttChannelController channel, String str) {
        // When str matches the current account's title the screen closes; for other values the
        // usual channel filter applies.
        if (str.equals(this.account.title)) {
            this.finish();
        } else if (channel.getChannelId() == this.channelId && this.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 5));
        }
    }

    @Override
    public final void onLoginResult(ProPttChannelController channel, String str) {
        if (channel.getChannelId() == this.channelId && this.activity.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 10));
        }
    }

    @Override
    public final void onDeviceInfo(ProPttChannelController channel, String str, String str2, String str3, String str4, String str5) {
        if (channel.getChannelId() == this.channelId && this.activity.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 6));
        }
    }

    @Override
    public final void onSpeakerSelected(ProPttChannelController channel, String str) {
        // A match with the current account closes the screen. For types "P" and "F", updater 1 is
        // posted first.
        if (str.equals(this.account.title)) {
            if (channel.getType().equals("P") || channel.getType().equals("F")) {
                this.runOnUiThread(new ChannelDetailUpdater(this, 1));
            }
            finish();
        } else if (channel.getChannelId() == this.channelId && this.activity.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 4));
        }
    }

    @Override
    public final void onChannelLeft(ProPttChannelController channel) {
        if (channel.getChannelId() == this.channelId && this.activity.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 11));
        }
    }

    @Override
    public final void handleForcedUnsubscribe(ProPttChannelController channel, String str, String str2) {
        super.handleForcedUnsubscribe(channel, str, str2);
        // This callback also tolerates a null channel, after the base class has handled it.
        if (channel != null && channel.getChannelId() == this.channelId && this.activity.channel != null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 12));
        }
    }

    @Override
    public final void onNotice(String str) {

        // Only a null notice triggers the update; non-null strings are ignored.
        if (str == null) {
            this.runOnUiThread(new ChannelDetailUpdater(this, 7));
        }
    }

    @Override
    public final void onFileChange(String str) {
        this.runOnUiThread(new StringUiUpdateTask(this, str, 0));
    }

    @Override
    public final void updateFloatWindow(int i, ProPttChannelController channel, String str) {
        // The screen closes after the base class handles the float-window update.
        super.updateFloatWindow(i, channel, str);
        finish();
    }

    /**
     * Rebuilds the member list the same way as onCreate: owner first, then the rest sorted. When
     * memberAdapter is null, only the info list is redrawn. Exceptions are logged rather than
     * thrown.
     */
    public final void refreshMemberList() {
        final ArrayList sortedList = this.sortedItems;
        final HashMap allRecords = this.userRecords;

        try {
            if (memberAdapter != null) {
                sortedList.clear();
                allRecords.putAll(this.activity.channel.channelUsers);
                ownerRecord = (Record)allRecords.get(this.activity.channel.getOwnerId());
                allRecords.remove(this.activity.channel.getOwnerId());

                Record ownerObj = this.ownerRecord;

                // Counts users other than the owner, because the owner was removed from the map
                // just above.
                int remainingSize = allRecords.size();

                // The owner is listed first, the other users follow in sorted order
                if (remainingSize != 0) {
                    if (ownerObj != null) {
                        sortedList.add(ownerObj);
                    }
                    Collection collectionValues = allRecords.values();
                    final ArrayList<Record> mutableRecords = new ArrayList<>(collectionValues);
                    Comparator[] comparatorArray = new Comparator[]{sorter, firstComparator, secondComparator};
                    Comparator compositeComparator = new ListSorter(comparatorArray);
                    Collections.sort(mutableRecords, compositeComparator);
                    sortedList.addAll(mutableRecords);
                } else {
                    if (ownerObj != null) {
                        sortedList.add(ownerObj);
                    }
                }
                memberAdapter.items = sortedList;
                // Cleared so the map is empty for the next rebuild; the data lives on in
                // sortedList.
                allRecords.clear();
                memberAdapter.notifyDataSetChanged();
            }
            infoAdapter.notifyDataSetChanged();
        } catch(Exception e2) {
            e2.printStackTrace();
        }
    }
}
