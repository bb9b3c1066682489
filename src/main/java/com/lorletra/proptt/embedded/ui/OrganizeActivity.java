/*
 * Shows an organization tree in a MultiLevelListView with a bottom bar of PTT, chat, video-share
 * and setup buttons, and turns hardware key releases into screen changes and device actions.
 * onCreate builds a ChannelSession for the list and fills it with the sorted level-0 nodes of
 * RootActivity.appState.groupIndexArray. It then sets button labels, enabled states and text sizes
 * from shared RootActivity settings and the messageMap. onStart refreshes the badges, onResume
 * rescales button text when the font settings changed, and onKeyUp dispatches number, star, pound,
 * call and F1 keys. Each session callback hands an OrganizeTask or TaskRunnable to runOnUiThread.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.multilevellistview.MultiLevelListView;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.ChannelSession;
import unnamed.DateComparator;
import unnamed.Holder;
import unnamed.KeyEventHandler;
import unnamed.OneToOneChat;
import unnamed.OrganizationListAdapter;
import unnamed.OrganizeTask;
import unnamed.PendingStateTask;
import unnamed.ProPttChannelController;
import unnamed.ProVisionSettings;
import unnamed.PttRepository;
import unnamed.TreeNode2;
import unnamed.TreeNode3;
import unnamed.TaskRunnable;
import unnamed.Preconditions2;
import unnamed.BackgroundBlur;
import unnamed.ViewClickListener;
import unnamed.MiscUtils;
import unnamed.ActiveChannel;
import unnamed.AppSettings;
import unnamed.EmBaseActivity;

/**
 * Every view field is assigned in onCreate. onStart, onResume and the update helpers use them
 * without null checks, so they depend on onCreate having completed.
 */
public class OrganizeActivity extends EmBaseActivity {

    public static final int DEFAULT_STATE = 0;
    /**
     * Set from the isFromMain intent extra in onCreate and onNewIntent and defaults to false. When
     * true, KEYCODE_1 first releases some slot channels before it opens ChannelList.
     */
    public boolean fromMain = false;

    /**
     * Tree adapter for organizeList. It holds the root node, the visible and expanded node lists
     * and its own list adapter, all set in onCreate before the list receives it.
     */
    public ChannelSession adapter;

    public RelativeLayout bottomLayout;
    public TextView pttButton;
    public TextView chatButton;
    public TextView sendVideoButton;
    public TextView setupButton;

    /**
     * Orders the level-0 nodes before they become the root's children. The session adapter gets a
     * separately built DateComparator of its own.
     */
    public DateComparator sortComparator;

    /**
     * Records the listFontType mode seen in onCreate, normalized to 0, 1 or 2. onResume recounts
     * the visible nodes when the setting no longer matches it.
     */
    public int previousMode = 1;
    /**
     * Original pixel text sizes read from the buttons before any scaling. Every resize starts from
     * these, so switching modes back and forth never compounds the change.
     */
    public float pttTextSize;
    public float chatTextSize;
    public float sendVideoTextSize;
    public float setupTextSize;
    /**
     * The mainFontType mode last applied to the button text. onResume rescales only when the
     * setting differs from it.
     */
    public int textScaleMode = 1; //1.버튼 설정 값이 변경되면 크기 변경.

    public TextView pttBadge;
    public TextView chatBadge;
    public TextView setupBadge;
    public TextView videoShareBadge;

    public int pendingCount;
    public boolean isLoading;

    public MultiLevelListView organizeList;

    /**
     * Item click handler for organizeList, created with the field so that onCreate can attach this
     * instance.
     */
    public final Holder itemClickListener = new Holder(this, 27);


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.em_activity_organize);
        RootActivity.setEdgeToEdge(this, false);

        pttBadge   = findViewById(R.id.ptt_count_badge);
        chatBadge  = findViewById(R.id.chat_count_badge);
        setupBadge = findViewById(R.id.setup_new_badge);
        videoShareBadge = findViewById(R.id.video_share_new_badge);

        pttButton = ((TextView) findViewById(R.id.btn_ptt));
        chatButton = ((TextView) findViewById(R.id.btn_chat));
        setupButton = ((TextView) findViewById(R.id.btn_setup));
        sendVideoButton = ((TextView) findViewById(R.id.btn_send_video));
        // Starts disabled. Only the connection and videoMenuFlag checks below and in
        // updateVideoShareState can enable it.
        sendVideoButton.setEnabled(false);

        // Sizes are read right after inflation and before any setTextSize call, so they are the
        // layout's base sizes in pixels.
        pttTextSize = pttButton.getTextSize();
        chatTextSize = chatButton.getTextSize();
        sendVideoTextSize = sendVideoButton.getTextSize();
        setupTextSize = setupButton.getTextSize();

        //set font size
        final AppSettings settings = RootActivity.appConfig2;
        final int fontType = settings.listFontType;
        // Values other than 0 and 2 collapse to 1, e.g. a listFontType of 5 is stored as 1.
        previousMode = ( fontType == 2 ? 2 : (fontType == 0 ? 0 : 1));

        // Step size per button is 5 px when the base is under 20 px and 10 px otherwise. For
        // example, a 30 px button steps by 10 and an 18 px one by 5.
        final boolean minimum_ptt =  (pttTextSize < 20 ? true : false);
        final float reducingSize_pttButton = (minimum_ptt == true ? 5 : 10);

        final boolean minimum_chat =  (chatTextSize < 20 ? true : false);
        final float reducingSize_chatButton = (minimum_chat == true ? 5 : 10);


        final float sendVideoTextSize = this.sendVideoTextSize;
        final boolean minimum_sndVideo =  (sendVideoTextSize < 20 ? true : false);
        final float reducingSize_sndVideoButton = (minimum_sndVideo == true ? 5 : 10);


        final boolean minimum_setup =  (setupTextSize < 20 ? true : false);
        final float reducingSize_setupButton = (minimum_setup == true ? 5 : 10);

        final int fontTypeB = settings.mainFontType;
        // Mode 2 shrinks the text, mode 0 enlarges it and any other value keeps the base size.
        // With a 30 px base, mode 2 gives 20 px and mode 0 gives 40 px; with an 18 px base they
        // give 13 px and 23 px.
        if (fontTypeB == 2) {
            // Bases of 5 px or less are not reduced, because even the 5 px step would take them to
            // zero or below. For example, a 4 px base stays 4 px instead of becoming -1.
            final float reducingTo_pttButton = (pttTextSize <=5 ? 0 : reducingSize_pttButton);
            final float reducingTo_chatButton = (chatTextSize <=5 ? 0 : reducingSize_chatButton);
            final float reducingTo_sendVideoButton = (sendVideoTextSize <=5 ? 0 : reducingSize_sndVideoButton);
            final float reducingTo_setupButton = (setupTextSize <=5 ? 0 : reducingSize_setupButton);

            // Recorded so that onResume can tell whether mainFontType changed since this scaling
            // was applied.
            textScaleMode = 2;

            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pttTextSize - reducingTo_pttButton));
            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (chatTextSize - reducingTo_chatButton));
            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sendVideoTextSize - reducingTo_sendVideoButton));
            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (setupTextSize - reducingTo_setupButton));

        } else if (fontTypeB == 0) {
            textScaleMode = 0;

            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pttTextSize + reducingSize_pttButton));
            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (chatTextSize + reducingSize_chatButton));
            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sendVideoTextSize + reducingSize_sndVideoButton));
            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (setupTextSize + reducingSize_setupButton));

        } else {
            textScaleMode = 1;

            pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize);
            chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize);
            sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize);
            setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize);
        }


        bottomLayout = ((RelativeLayout) findViewById(R.id.common_bottom_layout));

        // INVISIBLE keeps the close button's layout space while hiding it.
        findViewById(R.id.close_button).setVisibility(View.INVISIBLE);

        final ImageView productImg = ((ImageView) findViewById(R.id.img_navigation_left));
        productImg.setVisibility(View.VISIBLE);
        productImg.setImageResource(R.drawable.main_list_n);

        // && binds tighter than ||, so the bar hides when touchableDevice trims to "false". It
        // also hides whenever smallScreen is true, even if touchableDevice is null.
        if( RootActivity.appConfig.touchableDevice != null && RootActivity.appConfig.touchableDevice.trim().equals("false") || smallScreen == true ){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // messageMap may be null, and every lookup below checks for null before calling
        // containsKey.
        final HashMap map = RootActivity.appState.messageMap;

        // The title comes from messageMap when it has an O21 entry, otherwise from the
        // Organization string resource. The cast assumes the entry is a CharSequence.
        if (map != null && map.containsKey("O21")) { //var language contains key "O21"
            final TextView titleBar = (TextView) findViewById(R.id.action_bar_title);
            titleBar.setText((CharSequence) map.get("O21"));
        } else {
            final TextView titleBar = (TextView) findViewById(R.id.action_bar_title);
            titleBar.setText(getString(R.string.Organization));
        }

        sortComparator = new DateComparator(16);

        productImg.setOnClickListener(new ViewClickListener(this, 1));

        OrganizeActivity.this.organizeList = ((MultiLevelListView) findViewById(R.id.list_organize));
        ScrollView mScrollView = findViewById(R.id.scrollView);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The session adapter is assembled field by field, with a fresh root and empty visible and
        // expanded lists, before the list receives it. Its inner OrganizationListAdapter is given
        // the session itself.
        OrganizeActivity.this.adapter = new ChannelSession();
        OrganizeActivity.this.adapter.rootNode = new TreeNode2();
        OrganizeActivity.this.adapter.visibleNodes = new ArrayList<>();
        OrganizeActivity.this.adapter.expandedNodes = new ArrayList<>();
        OrganizeActivity.this.adapter.adapter = new OrganizationListAdapter(OrganizeActivity.this.adapter);
        OrganizeActivity.this.adapter.context = this;
        OrganizeActivity.this.adapter.scrollView = mScrollView;
        OrganizeActivity.this.adapter.repository = PttRepository.getInstance(OrganizeActivity.this);
        OrganizeActivity.this.adapter.provisionSettings = ProVisionSettings.getInstance(OrganizeActivity.this);
        OrganizeActivity.this.adapter.comparator = new DateComparator(17);
        OrganizeActivity.this.organizeList.setOnItemClickListener(itemClickListener);

        // Only entries whose level is 0 become top entries. Values are collected in index order
        // and then sorted, so the SparseArray keys do not decide display order.
        final SparseArray<TreeNode3> sparseChannels = RootActivity.appState.groupIndexArray;
        final ArrayList<TreeNode3> steppedNodes = new ArrayList<>();

        for(int i = 0; i < sparseChannels.size(); i++){
            if(sparseChannels.valueAt(i).level == 0){
                steppedNodes.add(sparseChannels.valueAt(i));
            }
        }
        Collections.sort(steppedNodes, OrganizeActivity.this.sortComparator);

        // The adapter is attached before listView is checked, so the tree is filled only after the
        // list has been given this adapter. Otherwise Preconditions2.throwIllegalState is called
        // with "Adapter not connected", and no button gets a listener.
        OrganizeActivity.this.organizeList.setAdapter(adapter);
        final ChannelSession treeAdapter = OrganizeActivity.this.adapter;
        if (treeAdapter.listView != null) {
            // A new list replaces the one created above and holds the sorted top nodes. The root's
            // children are wrapped from it, then the visible nodes are recomputed.
            treeAdapter.expandedNodes = new ArrayList<>();
            treeAdapter.expandedNodes.addAll(steppedNodes);
            final TreeNode2 rootNode = treeAdapter.rootNode;
            rootNode.setChildren(treeAdapter.wrapNodes(treeAdapter.expandedNodes, rootNode));
            treeAdapter.updateVisibleNodes();
            // If a step in this try fails, for example on a non-String map value or a missing
            // view, the exception is printed and the remaining label steps are skipped. The
            // listeners and enabled states after the catch are still set.
            try {
                // When M01 is "1", the video-share slot is removed and the other three slots get
                // 40 px of left and right padding (setPadding takes pixels).
                if (map != null && map.containsKey("M01") && ((String) map.get("M01")).equals("1")) {
                    final View sendVideoButtonLayout = findViewById(R.id.send_video_layout);
                    sendVideoButtonLayout.setVisibility(View.GONE);
                    final View pttButtonLayout = findViewById(R.id.ptt_layout);
                    pttButtonLayout.setPadding(40, 0, 40, 0);
                    final View chatButtonLayout = findViewById(R.id.chat_layout);
                    chatButtonLayout.setPadding(40, 0, 40, 0);
                    final View setupButtonLayout = findViewById(R.id.setup_layout);
                    setupButtonLayout.setPadding(40, 0, 40, 0);
                }
                if (map != null && map.containsKey("M21")) { //var language contains key "M21" : PTT
                    String PTT_BUTTON = (String) map.get("M21");
                    // Labels are capped at three characters, e.g. "Settings" would show as "Set".
                    // Labels of three characters or fewer are kept as they are.
                    if (PTT_BUTTON.length() > 3) {
                        PTT_BUTTON = PTT_BUTTON.substring(0, 3);
                    }
                    pttButton.setText(PTT_BUTTON);
                }
                if (map != null && map.containsKey("M22")) { //var language contains key "M22" : CHAT
                    String CHAT_BUTTON = (String) map.get("M22");
                    if (CHAT_BUTTON.length() > 3) {
                        CHAT_BUTTON = CHAT_BUTTON.substring(0, 3);
                    }
                    chatButton.setText(CHAT_BUTTON);
                }
                if (map != null && map.containsKey("M23")) { //var language contains key "M23" : SHARING
                    String SHARING_BUTTON = (String) map.get("M23");
                    if (SHARING_BUTTON.length() > 3) {
                        SHARING_BUTTON = SHARING_BUTTON.substring(0, 3);
                    }
                    sendVideoButton.setText(SHARING_BUTTON);
                }

                if (map != null && map.containsKey("M24")) { //var language contains key "M24" : Setting
                    String SETUP_BUTTON = (String) map.get("M24");
                    if (SETUP_BUTTON.length() > 3) {
                        SETUP_BUTTON = SETUP_BUTTON.substring(0, 3);
                    }
                    setupButton.setText(SETUP_BUTTON);
                }

                // When SC1 is "1" the setup badge starts hidden. onStart shows or hides it again
                // each time the activity becomes visible.
                if (map != null && map.containsKey("SC1") && ((String) map.get("SC1")).equals("1")) { //SC1 Setting Special Case
                    findViewById(R.id.setup_new_badge).setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            pttButton.setOnClickListener(new ViewClickListener(this, 2));
            chatButton.setOnClickListener(new ViewClickListener(this, 3));
            //Set chat button enabled or disabled.
            if (RootActivity.appContextHolder.chatMenuFlag != null && RootActivity.appContextHolder.chatMenuFlag.equals("0")){
                chatButton.setEnabled(false);
            } else {
                chatButton.setEnabled(true);
            }
            //Set Setup(Settings)
            if (RootActivity.appContextHolder.setupMenuFlag != null && (RootActivity.appContextHolder.setupMenuFlag.equals("2") || RootActivity.appContextHolder.setupMenuFlag.equals("3"))){
                setupButton.setEnabled(false);
            } else {
                setupButton.setEnabled(true);
            }
            // Video share turns on only when connected with a videoMenuFlag other than "0". When
            // connected with flag "0", the button keeps the disabled state set when the views were
            // bound.
            if(RootActivity.appState.connected) {
                if(RootActivity.appContextHolder.videoMenuFlag != null && RootActivity.appContextHolder.videoMenuFlag.equals("0")){
                } else {
                    sendVideoButton.setEnabled(true);
                }
            } else {
                sendVideoButton.setEnabled(false);
            }
            sendVideoButton.setOnClickListener(new ViewClickListener(this, 4));
            setupButton.setOnClickListener(new ViewClickListener(this, 0));
            organizeList.setOnKeyListener(new KeyEventHandler(this, 5));
            // Read from the intent that started this instance; onNewIntent replaces it later.
            OrganizeActivity.this.fromMain = (this.getIntent().getBooleanExtra("isFromMain", false));
        } else {
            Preconditions2.throwIllegalState("Adapter not connected");
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {

        // A key the base class consumes, or one equal to the configured custom button value, is
        // not dispatched here. Every path returns true, including the default branch, so each key
        // release is reported as handled.
        if (!super.onKeyUp(keyCode, event)) {
            if (RootActivity.appConfig2.customButtonValue != keyCode) {
                switch (keyCode) {
                    // F1 ignores keyEnabledFlag and does nothing on
                    // the three listed models, but it is still consumed.
                    case KeyEvent.KEYCODE_F1: {
                        if("CM17XA".equals(Build.MODEL) || "CS22XA".equals(Build.MODEL) || "CS45XA".equals(Build.MODEL)){
                        } else {
                            Intent Locintent = new Intent(this, ChannelList.class);
                            startActivity(Locintent);
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_0: {
                        // Each numeric, star and pound case first checks numberKeyPad. When it
                        // trims to "false", the key is consumed with no action.
                        if (keyCode == KeyEvent.KEYCODE_0 && RootActivity.appConfig.numberKeyPad != null && RootActivity.appConfig.numberKeyPad.trim().equals("false")) { //pre program key disable Check
                            return true;
                        }
                        // Setup opens only when setupMenuFlag is null or "1". The value "4" shows
                        // the lock dialog instead, and any other value consumes the key silently.
                        if ((RootActivity.appContextHolder.setupMenuFlag != null) && !RootActivity.appContextHolder.setupMenuFlag.equals("1")) {
                            if (RootActivity.appContextHolder.setupMenuFlag != null && RootActivity.appContextHolder.setupMenuFlag.equals("4")) {
                                showSetupLockDialog();
                            }
                            return true;
                        } else {
                            final Intent Setupintent1 = new Intent(this, SettingActivity.class);
                            startActivity(Setupintent1);
                            return true;
                        }
                    }
                    case KeyEvent.KEYCODE_1: {
                        if (keyCode == KeyEvent.KEYCODE_1 && RootActivity.appConfig.numberKeyPad != null && RootActivity.appConfig.numberKeyPad.trim().equals("false")) { //pre program key disable Check
                            return true;
                        }
                        final Intent channelIntent = new Intent(this, ChannelList.class);
                        // When coming from the main screen, slot channels of type "1" and
                        // disconnected channels are released before the channel list opens.
                        // Connected channels of other types are left untouched.
                        if (fromMain == true){
                            final SparseArray<ProPttChannelController> channelsKeyArray = RootActivity.appState.slotChannels;
                            ProPttChannelController tmpChannel;
                            for(int i=0;i<channelsKeyArray.size(); i++){
                                tmpChannel = channelsKeyArray.valueAt(i);
                                if(tmpChannel != null){
                                    if (tmpChannel.getType().equals("1") || !tmpChannel.connected) {
                                        // Only channels whose type is not "1" get their slot
                                        // status written and their slot marked empty. Type "1"
                                        // channels skip the settings update but are still removed
                                        // below.
                                        if(!tmpChannel.getType().equals("1")){
                                            RootActivity.appConfig2.setSlotStatus(tmpChannel.lockLevel, tmpChannel.getChannelId(), tmpChannel.connected, false, false, false);
                                            RootActivity.appConfig2.setEmptySlotStatus(tmpChannel.lockLevel);
                                        }
                                        // removeChannel and the status calls read lockLevel before
                                        // it is reset to -1, so this order must stay. Resetting
                                        // first would pass -1 instead of the slot.
                                        RootActivity.appState.removeChannel(tmpChannel.lockLevel);
                                        tmpChannel.setLockLevel(-1);
                                        // The appState foreground reference is cleared only if
                                        // this channel held it, and before the channel's own
                                        // foreground flag is cleared.
                                        if(tmpChannel.isChannelForeground()){
                                            RootActivity.appState.setForegroundChannel(null);
                                        }
                                        tmpChannel.setForeground(false);
                                        tmpChannel.setUseVox(false);
                                        tmpChannel.setUseBluetooth(false);
                                    }
                                }
                            }
                        }
                        startActivity(channelIntent);
                        // The activity finishes after starting ChannelList. The other key targets
                        // call no finish, so this activity stays on the back stack under them.
                        finish();
                        return true;
                    }
                    case KeyEvent.KEYCODE_6: {
                        if (keyCode == KeyEvent.KEYCODE_6 && RootActivity.appConfig.numberKeyPad != null && RootActivity.appConfig.numberKeyPad.trim().equals("false")) { //pre program key disable Check
                            return true;
                        }
                        final ActiveChannel state = RootActivity.appState.pendingState;
                        if (state != null) {
                            final String name = state.pttUserName;
                            final String channelName2 = state.label;
                            // The blurred pending-state task runs only for a non-null state with a
                            // non-empty label. The user name passed to it may still be null.
                            if (channelName2 != null && channelName2.length() > 0) {
                                BackgroundBlur.getInstance().blurInBackground(this, new PendingStateTask(this, name, channelName2, 20, false));
                            }
                        }
                        return true;
                    }
                    // CALL and 7 share this case, but the numberKeyPad check tests keyCode ==
                    // KEYCODE_7. As a result, CALL opens PTT history even when the number keypad
                    // is disabled.
                    case KeyEvent.KEYCODE_CALL:
                    case KeyEvent.KEYCODE_7: {
                        if (keyCode == KeyEvent.KEYCODE_7 && RootActivity.appConfig.numberKeyPad != null && RootActivity.appConfig.numberKeyPad.trim().equals("false")) { //pre program key disable Check
                            return true;
                        }
                        final Intent pttIntent = new Intent(this, PTTHistoryActivity.class);
                        startActivity(pttIntent);
                        return true;
                    }
                    case KeyEvent.KEYCODE_8: {
                        if (keyCode == KeyEvent.KEYCODE_8 && RootActivity.appConfig.numberKeyPad != null && RootActivity.appConfig.numberKeyPad.trim().equals("false")) { //pre program key disable Check
                            return true;
                        }
                        final Intent chatIntent = new Intent(this, ChatActivity.class);
                        ProPttChannelController controller = RootActivity.appState.foregroundChannel;
                        // A type "1" foreground channel passes its lock target as chatRoomID, and
                        // any other channel passes channelID. With no foreground channel, the chat
                        // screen opens without extras.
                        if (controller != null) {
                            if (controller.getType().equals("1")) {
                                chatIntent.putExtra("chatRoomID", controller.getLockTargetId());
                            } else {
                                chatIntent.putExtra("channelID", controller.getChannelId());
                            }
                        }
                        startActivity(chatIntent);
                        return true;
                    }
                    case KeyEvent.KEYCODE_9: {
                        if (keyCode == KeyEvent.KEYCODE_9 && RootActivity.appConfig.numberKeyPad != null && RootActivity.appConfig.numberKeyPad.trim().equals("false")) { //pre program key disable Check
                            return true;
                        }
                        // showVideoShareDialog returns a count. Zero or a negative value hides the
                        // video-share badge, while a positive count leaves it as it was.
                        int playingShareCount = showVideoShareDialog();
                        if(playingShareCount <= 0){
                            findViewById(R.id.video_share_new_badge).setVisibility(View.GONE);
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_STAR: {
                        if (keyCode == KeyEvent.KEYCODE_STAR && RootActivity.appConfig.numberKeyPad != null && RootActivity.appConfig.numberKeyPad.trim().equals("false")) { //pre program key disable Check
                            return true;
                        }
                        // Status 10 leads to enableBluetooth, and 20, 23 or 29 lead to
                        // disableBluetooth. Any other status leaves Bluetooth alone; both calls
                        // pass 29.
                        final int bluetooth17 = RootActivity.buddyStore.getBluetoothStatus();
                        if (bluetooth17 == 10) {
                            RootActivity.buddyStore.enableBluetooth(29);
                        } else if (bluetooth17 == 20 || bluetooth17 == 23 || bluetooth17 == 29) {
                            RootActivity.buddyStore.disableBluetooth(29);
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_POUND: {
                        if (keyCode == KeyEvent.KEYCODE_POUND && RootActivity.appConfig.numberKeyPad != null && RootActivity.appConfig.numberKeyPad.trim().equals("false")) { //pre program key disable Check
                            return true;
                        }
                        // Works as a toggle: the new speakerphone state is the inverse of what the
                        // audio manager reports now.
                        RootActivity.buddyStore.setSpeakerPhone(!RootActivity.audioManager.isSpeakerphoneOn());
                        return true;
                    }
                    default:
                        return true;
                }
            }
        }
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the flag from the new intent. A missing extra resets it to false
        // rather than keeping the earlier value.
        OrganizeActivity.this.fromMain = (intent.getBooleanExtra("isFromMain", false));
        MiscUtils.logBoolean(new StringBuilder("onNewIntent isFromMain : "), OrganizeActivity.this.fromMain, logTag);
    }

    @Override
    public final void onResume() {
        super.onResume();

        try {

            // A listFontType change since onCreate only triggers a recount of the visible nodes.
            // previousMode is not updated here, so the recount runs on each resume while the
            // setting differs from the onCreate value.
            if (RootActivity.appConfig2.listFontType != previousMode) {
                if (adapter != null) {
                    adapter.updateVisibleNodes();
                }
            }

            // The onCreate step rules are recomputed from the stored base sizes, not the buttons'
            // current sizes. Going from mode 2 to mode 0 therefore gives base plus step: 30 px
            // becomes 40 px, not 20 + 10 = 30.
            final float pttTextSize = this.pttTextSize;
            final float chatTextSize = this.chatTextSize;
            final float sendVideoTextSize = this.sendVideoTextSize;
            final float setupTextSize = this.setupTextSize;

            final boolean minimum_ptt =  (pttTextSize < 20 ? true : false);
            final float reducingSize_pttButton = (minimum_ptt == true ? 5 : 10);

            final boolean minimum_chat =  (chatTextSize < 20 ? true : false);
            final float reducingSize_chatButton = (minimum_chat == true ? 5 : 10);


            final boolean minimum_sndVideo =  (sendVideoTextSize < 20 ? true : false);
            final float reducingSize_sndVideoButton = (minimum_sndVideo == true ? 5 : 10);


            final boolean minimum_setup =  (setupTextSize < 20 ? true : false);
            final float reducingSize_setupButton = (minimum_setup == true ? 5 : 10);

            // Each branch updates textScaleMode, so a later resume with the same setting skips the
            // rescale.
            if (RootActivity.appConfig2.mainFontType != textScaleMode){
                if(RootActivity.appConfig2.mainFontType == 2){
                    final float reducingTo_pttButton = (pttTextSize <=5 ? 0 : reducingSize_pttButton);
                    final float reducingTo_chatButton = (chatTextSize <=5 ? 0 : reducingSize_chatButton);
                    final float reducingTo_sendVideoButton = (sendVideoTextSize <=5 ? 0 : reducingSize_sndVideoButton);
                    final float reducingTo_setupButton = (setupTextSize <=5 ? 0 : reducingSize_setupButton);

                    textScaleMode = 2;

                    pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pttTextSize - reducingTo_pttButton));
                    chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (chatTextSize - reducingTo_chatButton));
                    sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sendVideoTextSize - reducingTo_sendVideoButton));
                    setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (setupTextSize - reducingTo_setupButton));

                } else if(RootActivity.appConfig2.mainFontType == 0){
                    textScaleMode = 0;

                    pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pttTextSize + reducingSize_pttButton));
                    chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (chatTextSize + reducingSize_chatButton));
                    sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sendVideoTextSize + reducingSize_sndVideoButton));
                    setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (setupTextSize + reducingSize_setupButton));

                }else{
                    textScaleMode = 1;

                    pttButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTextSize);
                    chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatTextSize);
                    sendVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendVideoTextSize);
                    setupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, setupTextSize);
                }
            }

        } catch(Exception e){
            // A failure while resizing is printed, and the resume continues.
            e.printStackTrace();
        }

    }

    @Override
    public final void onBackPressed() {
        Intent intent = getIntent();
        // The launching intent is returned as the result with RESULT_OK before the default back
        // handling finishes the activity.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Badges are refreshed on every start, so counts that changed while another screen was in
        // front show when this one returns.
        updatePttBadge();
        updateChatBadge();
        updateVideoShareState();

        final boolean hasNotices = RootActivity.appState.hasNewNotifications();
        final HashMap map = RootActivity.appState.messageMap;
        // checkUpgradeRequired reads the repository's serverConfig. A result of 2 shows the setup
        // badge whenever setup is enabled, in every branch below.
        final int serverType = checkUpgradeRequired(PttRepository.getInstance(this).serverConfig);

        // With new notices and SC1 set to "1", the badge follows serverType: a value other than 2
        // hides it. Without SC1, the badge shows if setup is enabled. A disabled setup button
        // never turns the badge on here, but it does not hide a badge that is already visible.
        if (hasNotices) {
            if (map != null && map.containsKey("SC1") && ((String) map.get("SC1")).equals("1")) {
                if(serverType != 2) {
                    setupBadge.setVisibility(View.INVISIBLE);
                } else {
                    if (setupButton.isEnabled()){
                        setupBadge.setVisibility(View.VISIBLE);
                    }
                }
            } else if (setupButton.isEnabled()){
                setupBadge.setVisibility(View.VISIBLE);
            }
        } else {
            // Without notices, the badge is removed from the layout unless serverType is 2. In
            // that case it shows when setup is enabled.
            if(serverType != 2) {
                setupBadge.setVisibility(View.GONE);
            }else{
                if (setupButton.isEnabled()) {
                    setupBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void updatePttBadge() {

        final int count = RootActivity.appState.getTotalChannelSize();

        // Any positive total is shown as a number, and zero or less removes the badge from the
        // layout.
        if (count > 0) {
            pttBadge.setVisibility(View.VISIBLE);
            pttBadge.setText(count + "");
        } else {
            pttBadge.setVisibility(View.GONE);
        }
    }

    public final void updateChatBadge(){
        // Updated only while chat is enabled. With chat disabled, the badge keeps whatever
        // visibility it had.
        if (chatButton.isEnabled()){
            final int count = RootActivity.appState.getTotalCount();
            if (count > 0) {
                chatBadge.setVisibility(View.VISIBLE);
                chatBadge.setText(count + "");
            } else {
                chatBadge.setVisibility(View.GONE);
            }
        }
    }

    public final void updateVideoShareState(){
        // hasChannels drives the badge, and together with foregroundChannel it drives the button's
        // first enabled decision.
        boolean isEnabled = RootActivity.appState.hasChannels();
        if(isEnabled){
            videoShareBadge.setVisibility(View.VISIBLE);
        }else{
            videoShareBadge.setVisibility(View.GONE);
        }

        // Disabled only when there are no channels and no foreground channel; otherwise enabled
        // unless videoMenuFlag is "0".
        if(!isEnabled && RootActivity.appState.foregroundChannel == null){
            sendVideoButton.setEnabled(false);
        }else{
            if(RootActivity.appContextHolder.videoMenuFlag != null && RootActivity.appContextHolder.videoMenuFlag.equals("0")){
            } else {
                sendVideoButton.setEnabled(true);
            }
        }
        // This check runs after the block above and decides the final state. Not connected always
        // disables; connected enables unless videoMenuFlag is "0", which keeps the earlier state.
        // For example, connected with no channels, no foreground channel and flag "1": first
        // disabled, then enabled.
        if(RootActivity.appState.connected) {
            if(RootActivity.appContextHolder.videoMenuFlag != null && RootActivity.appContextHolder.videoMenuFlag.equals("0")){
            } else {
                sendVideoButton.setEnabled(true);
            }
        } else {
            sendVideoButton.setEnabled(false);
        }
    }

    @Override
    public final void onSessionReset() {
        // Each callback posts a task with its own number. runOnUiThread runs the task on the UI
        // thread whichever thread delivers the callback.
        runOnUiThread(new OrganizeTask(this, 3));
    }

    @Override
    public final void onUiRefresh() {
        runOnUiThread(new OrganizeTask(this, 7));
    }

    @Override
    public final void onLocaleChanged() {
        runOnUiThread(new OrganizeTask(this, 4));
    }

    @Override
    public final void onProgress (final int i, final ProPttChannelController controller, final String s) {
        runOnUiThread(new OrganizeTask(this, 2));
    }

    @Override
    public final void onNotice (final String s) {
        // The notice text is passed to the task. The other callbacks pass none of their arguments
        // on.
        runOnUiThread(new TaskRunnable(11, this, s));
    }

    @Override
    public final void onLoginResult(final ProPttChannelController pttChannelController, final String s) {
        runOnUiThread(new OrganizeTask(this, 14));
    }

    @Override
    public final void updateFloatWindow(final int i, final ProPttChannelController controller, final String s) {
        // The base class handles the event first, and the OrganizeTask is posted afterwards.
        super.updateFloatWindow(i, controller, s);
        runOnUiThread(new OrganizeTask(this, 13));
    }

    @Override
    public final void notifyFloatWindowStatus (final int state, final ProPttChannelController controller, final String s) {
        // As in updateFloatWindow, the base class runs before the task is posted.
        super.notifyFloatWindowStatus(state, controller, s);
        runOnUiThread(new OrganizeTask(this, 0));
    }

    @Override
    public final void onCallStatus (final ProPttChannelController pttChannelController, final String s) {
        runOnUiThread(new OrganizeTask(this, 12));
    }

    @Override
    public final void onChannelSelected (final ProPttChannelController pttChannelController) {
        runOnUiThread(new OrganizeTask(this, 6));
    }

    @Override
    public final void onChannelListChanged() {
        runOnUiThread(new OrganizeTask(this, 8));
    }

    @Override
    public final void onDialogMessage(final String s, final String s2) {
        runOnUiThread(new OrganizeTask(this, 15));
    }

    @Override
    public final void onStreamStopped (final OneToOneChat chat) {
        runOnUiThread(new OrganizeTask(this, 10));
    }

    @Override
    public final void onChannelLeft (final ProPttChannelController pttChannelController) {
        runOnUiThread(new OrganizeTask(this, 5));
    }

    @Override
    public final void onStreamStarted (final OneToOneChat chat) {
        runOnUiThread(new OrganizeTask(this, 11));
    }

    @Override
    public final void onTextNotice(final String s) {
        runOnUiThread(new OrganizeTask(this, 9));
    }

    @Override
    public final void onPlaybackEvent (final int i, final ProPttChannelController controller, final String s) {
        runOnUiThread(new OrganizeTask(this, 1));
    }
}
