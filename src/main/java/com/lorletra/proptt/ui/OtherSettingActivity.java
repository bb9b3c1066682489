/*
 * Shows the other-settings screen as a list of ten rows built from string resources, several with
 * a description line under the title. onCreate sets the title and back listener, builds the
 * adapter with a reference to this activity and its inflater, then attaches the adapter and a
 * shared item click listener to the list view.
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

import unnamed.BackClickListener;
import unnamed.SettingsListAdapter4;
import unnamed.SettingsItemClickListener;
import unnamed.SettingItem;

public class OtherSettingActivity extends RootActivity {

    public View actionBar;
    public ListView listView;
    public ArrayList<SettingItem> items;
    public Resources resources;
    /**
     * Kept as a field so the adapter built in onCreate can still be reached after setup.
     */
    public SettingsListAdapter4 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);
        RootActivity.setEdgeToEdge(this, false);
        // 국제화 처리를 위한 리소스 설정
        resources = getResources();

        actionBar = findViewById(R.id.other_setting_action_bar);
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(resources.getString(R.string.OtherSettings));
        actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 21));
        // 리소스 파일에서 항목 정의
        items = new ArrayList();
        // The first three rows use the single-text constructor, while the rest pass both a title
        // and a description.
        items.add(new SettingItem(resources.getString(R.string.DisplayGraph)));
        items.add(new SettingItem(resources.getString(R.string.DisplayGraphDescription)));
        items.add(new SettingItem(resources.getString(R.string.ConvenientFeatures)));
        items.add(new SettingItem(resources.getString(R.string.AppAutoStartWhenSmartPhoneRestart), resources.getString(R.string.AppAutoStartWhenSmartPhoneRestartDescription)));
        items.add(new SettingItem(resources.getString(R.string.DisableAutomaticScreenLock), resources.getString(R.string.DisableAutomaticScreenLockDescription)));
        items.add(new SettingItem(resources.getString(R.string.AppAutoForegroundWhenPushToTalk), resources.getString(R.string.AppAutoForegroundWhenPushToTalkDescription)));
        items.add(new SettingItem(resources.getString(R.string.ActivateAppOnLockScreen), resources.getString(R.string.ActivateAppOnLockScreenDescription)));
        items.add(new SettingItem(resources.getString(R.string.ShowChannelJoin), resources.getString(R.string.ShowChannelJoinDescription)));
        items.add(new SettingItem(resources.getString(R.string.ShowSpeakerPhoneIcon), resources.getString(R.string.ShowSpeakerPhoneIconDescription)));
        items.add(new SettingItem(resources.getString(R.string.ReadAlertMessage), resources.getString(R.string.ReadAlertMessageDescription)));

        SettingsListAdapter4 listAdapter = new SettingsListAdapter4(1);
        // The adapter keeps a reference to this activity itself, not only the inflater.
        listAdapter.mActivity = this;
        listAdapter.mItems = items;
        listAdapter.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = listAdapter;

        // The list view is looked up only after the adapter is built; it must exist in
        // activity_other_setting, or setAdapter fails with a NullPointerException.
        listView = (ListView) findViewById(R.id.other_setting_list_view);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SettingsItemClickListener(this, 9));
    }
}
