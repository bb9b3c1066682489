/*
 * Shows the notification settings screen as a list of labelled rows backed by a six-character flag
 * array. onCreate builds the flag array from the configured string, builds the row labels from
 * string resources, and hands both to the list adapter, which gets the same array object the
 * activity holds. Row clicks go to a shared settings click listener and the back button goes to a
 * shared back listener. showMessage closes all open dialogs when an incoming JSON message names
 * the signed-in account.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BackClickListener;
import unnamed.SettingsAdapter4;
import unnamed.SettingsItemClickListener;
import unnamed.SettingItem;
import unnamed.AppSettings;

public class NotificationSettingActivity extends RootActivity {

    public View actionBar;
    public ListView listView;
    public ArrayList<SettingItem> items;
    public String title;
    /**
     * Holds one character per flag slot; onCreate replaces it, so this initial size only matters
     * before onCreate runs.
     */
    public char notificationFlags[] = new char[6];
    public Resources resources;

    @Override
    public final void showMessage(String message) {
        if (message != null) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Only a message whose UserID equals the current account's title dismisses
                // dialogs; a message without the key, or one naming another user, is ignored.
                if (jsonObject.has("UserID") && jsonObject.getString("UserID").equals(RootActivity.appState.userAccount.title)) {
                    dismissAllDialogs();
                }
            } catch (Exception e) {
                // Malformed JSON or a failed getString is logged and dropped, so a bad message
                // never reaches dismissAllDialogs.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_setting);
        RootActivity.setEdgeToEdge(this, false);
        // 국제화 처리를 위한 리소스 설정
        resources = getResources();

        listView = findViewById(R.id.notification_setting_list_View);

        actionBar = findViewById(R.id.notification_setting_action_bar);
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(resources.getString(R.string.NotificationSetting));
        actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 17));

        // getVas() is trimmed before the test, so a blank or whitespace-only string counts as
        // empty; it must not be null, because trim is called on it directly.
        if ("".equals(RootActivity.appConfig2.getVas().trim())) {
            notificationFlags = new char[]{'1', '1', '1', '1', '1', '1'};
        } else {
            notificationFlags = new char[]{'1', '1', '1', '1', '1', '1'};
            // The untrimmed string is copied, and only as many characters as both arrays allow:
            // "010" gives 0,1,0,1,1,1 with the last three left at their '1' default, and any
            // characters past the sixth are ignored.
            char flags[] = RootActivity.appConfig2.getVas().toCharArray();

            for (int i = 0; i < flags.length && i < notificationFlags.length; i++)
                notificationFlags[i] = flags[i];
        }

        // 리소스 파일에서 항목 정의
        items = new ArrayList();
        // Rows appear in add order, so inserting or reordering here shifts every position the
        // adapter and click listener see; the list has twelve rows, twice the flag count.
        items.add(new SettingItem(resources.getString(R.string.NotificationSettingTitle1), ""));
        items.add(new SettingItem(resources.getString(R.string.SendsYouVoiceVideoPTT), ""));
        items.add(new SettingItem(resources.getString(R.string.SendsYouAChatMessage), ""));
        items.add(new SettingItem(resources.getString(R.string.SendsYouARealtimeVideo), ""));
        items.add(new SettingItem(resources.getString(R.string.JoinedAChannelYouJoined), ""));
        items.add(new SettingItem(resources.getString(R.string.UseVibrationAtVoiceVideoPTT), ""));
        items.add(new SettingItem(resources.getString(R.string.NotificationSettingTitle2), ""));
        items.add(new SettingItem(resources.getString(R.string.SendsYouAccessRequest), ""));
        items.add(new SettingItem(resources.getString(R.string.SendsYouChannelJoinRequest), ""));
        items.add(new SettingItem(resources.getString(R.string.SendsYouFriendRequest), ""));
        items.add(new SettingItem(resources.getString(R.string.InvitesYouToAChannel), ""));
        items.add(new SettingItem(resources.getString(R.string.AsksToSubscribeAChannel), resources.getString(R.string.AsksToSubscribeAChannel2)));

        SettingsAdapter4 adapter = new SettingsAdapter4(2);
        adapter.items = items;
        // The array is shared by reference, so any flag the adapter changes is also seen through
        // notificationFlags.
        adapter.emergencySetting = notificationFlags;
        adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.holder = AppSettings.getInstance(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SettingsItemClickListener(this, 7));
    }
}
