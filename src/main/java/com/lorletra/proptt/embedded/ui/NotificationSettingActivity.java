/*
 * Builds the notification settings screen: twelve fixed rows of text, plus a six-character flag
 * array that is passed to SettingsListAdapter4 together with AppSettings. Each flag defaults to
 * '1' and is then overwritten, starting from the front, by the VAS string from appConfig2, up to
 * six characters. The row click and touch handling belong to SettingsItemClickListener and
 * TouchDispatcher. showMessage closes all open dialogs when an incoming JSON message names the
 * signed-in account as its UserID.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.BackClickListener;
import unnamed.EmBaseActivity;
import unnamed.SettingItem;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsListAdapter4;
import unnamed.TouchDispatcher;

public class NotificationSettingActivity extends EmBaseActivity {
    public static final int UNSET_INDEX = 0;

    public ListView settingsList;
    public ScrollView scrollView;

    public ArrayList items;

    public String unusedText;
    /**
     * Six characters, replaced in onCreate before the adapter receives them.
     */
    public char[] settingFlags = new char[6];

    public Resources resources;
    public View actionBar;

    @Override
    public final void showMessage(String intervalAsString)  {
        if(intervalAsString != null) {
            try {
                JSONObject json = new JSONObject(intervalAsString);
                String userId = "UserID";

                boolean has = json.has(userId);
                if(has) {
                    String userId2 = json.getString(userId);

                    String account = RootActivity.appState.userAccount.title;
                    // The comparison is exact and case-sensitive against the account title.
                    if (userId2.equals(account)) {
                        this.dismissAllDialogs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_notification_setting);

        RootActivity.setEdgeToEdge(this, false);
        this.resources = this.getResources();

        this.settingsList =  this.findViewById(R.id.notification_setting_list_View);

        View actionBar = this.findViewById(R.id.notification_setting_action_bar);
        this.actionBar = actionBar;

        TextView actionBarTitle = actionBar.findViewById(R.id.action_bar_title);
        String notificationSetting = this.resources.getString(R.string.NotificationSetting);
        actionBarTitle.setText(notificationSetting);

        View backButton = this.actionBar.findViewById(R.id.back_button);
        backButton.setOnClickListener(new BackClickListener(this, 18));

        this.scrollView = findViewById(R.id.scrollView);

        // A blank or whitespace-only VAS leaves all six flags as '1' (char code 49).
        if(RootActivity.appConfig2.getVas().trim().equals(""))  {
            char[] settingFlags = new char[6];

            settingFlags[0] = 49;
            settingFlags[1] = 49;
            settingFlags[2] = 49;
            settingFlags[3] = 49;
            settingFlags[4] = 49;
            settingFlags[5] = 49;
            this.settingFlags = settingFlags;
        } else  {
            char[] settingFlags = new char[6];

            settingFlags[0] = 49;
            settingFlags[1] = 49;
            settingFlags[2] = 49;
            settingFlags[3] = 49;
            settingFlags[4] = 49;
            settingFlags[5] = 49;
            this.settingFlags = settingFlags;

            // This copy is not trimmed, so leading spaces become flags. " 0" gives ' ', '0', '1',
            // '1', '1', '1'.
            char[] vasFlags = RootActivity.appConfig2.getVas().toCharArray();

            // Bounding by both lengths copies at most six characters and keeps defaults for a
            // short VAS. "10" gives "101111"; "1010101" gives "101010".
            int length = Math.min(vasFlags.length, this.settingFlags.length);

            for(int index = 0; index < length; ++index) {
                this.settingFlags[index] = vasFlags[index];

            }
        }

        // Rows are added in a fixed order. Only the final subscribe row carries a detail string;
        // every other row has an empty one.
        ArrayList items = new ArrayList();
        this.items = items;

        String title1 = this.resources.getString(R.string.NotificationSettingTitle1);

        items.add(new SettingItem(title1, ""));

        ArrayList<SettingItem> itemList = this.items;

        String voicePTT = this.resources.getString(R.string.SendsYouVoiceVideoPTT);

        itemList.add(new SettingItem(voicePTT, ""));

        ArrayList<SettingItem> itemList2 = this.items;

        String message = this.resources.getString(R.string.SendsYouAChatMessage);

        itemList2.add(new SettingItem(message, ""));

        ArrayList<SettingItem> itemList3 = this.items;

        String video = this.resources.getString(R.string.SendsYouARealtimeVideo);

        itemList3.add(new SettingItem(video, ""));

        ArrayList<SettingItem> itemList4 = this.items;

        String channel = this.resources.getString(R.string.JoinedAChannelYouJoined);

        itemList4.add(new SettingItem(channel, ""));

        ArrayList<SettingItem> itemList5 = this.items;

        String vibration = this.resources.getString(R.string.UseVibrationAtVoiceVideoPTT);

        itemList5.add(new SettingItem(vibration, ""));

        ArrayList<SettingItem> itemList6 = this.items;

        String getNotification2 = this.resources.getString(R.string.NotificationSettingTitle2);

        itemList6.add(new SettingItem(getNotification2, ""));

        ArrayList<SettingItem> itemList7 = this.items;

        String AccessRequest = this.resources.getString(R.string.SendsYouAccessRequest);

        itemList7.add(new SettingItem(AccessRequest, ""));

        ArrayList<SettingItem> itemList8 = this.items;

        String ChannelJoinRequest = this.resources.getString(R.string.SendsYouChannelJoinRequest);

        itemList8.add(new SettingItem(ChannelJoinRequest, ""));

        ArrayList<SettingItem> itemList9 = this.items;

        String FriendRequest = this.resources.getString(R.string.SendsYouFriendRequest);

        itemList9.add(new SettingItem(FriendRequest, ""));

        ArrayList<SettingItem> itemList10 = this.items;

        String ChannelInvite = this.resources.getString(R.string.InvitesYouToAChannel);

        itemList10.add(new SettingItem(ChannelInvite, ""));

        ArrayList<SettingItem> itemList11 = this.items;

        String subscribeNotification = this.resources.getString(R.string.AsksToSubscribeAChannel);
        String subscribeDetail = this.resources.getString(R.string.AsksToSubscribeAChannel2);

        itemList11.add(new SettingItem(subscribeNotification, subscribeDetail));

        ListView listView = this.settingsList;
        // The adapter receives the settingFlags array itself rather than a copy, so flag changes
        // made through it are visible to this activity.
        SettingsListAdapter4 adapter = new SettingsListAdapter4(0);

        adapter.mActivity = this;
        adapter.mItems = this.items;
        adapter.mState = this.settingFlags;
        adapter.mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        adapter.mViewSettings = AppSettings.getInstance(this);

        listView.setAdapter(adapter);
        // The touch and item-click handlers receive this activity together with the codes 23 and
        // 8.
        listView.setOnTouchListener(new TouchDispatcher(this, 23));
        listView.setOnItemClickListener(new SettingsItemClickListener(this, 8));

    }

}
