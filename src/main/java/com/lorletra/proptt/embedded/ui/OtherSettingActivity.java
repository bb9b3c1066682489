/*
 * Builds a settings screen whose list holds one title-only entry followed by six entries that each
 * pair a title with a description. All labels come from string resources. The activity hands
 * itself to the list adapter and to the back-button, touch and item-click listeners, which receive
 * it together with an integer argument.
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

import unnamed.BackClickListener;
import unnamed.EmBaseActivity;
import unnamed.SettingItem;
import unnamed.SettingListAdapter;
import unnamed.SettingsItemClickListener;
import unnamed.TouchDispatcher;

public class OtherSettingActivity extends EmBaseActivity {

	/**
	 * These views and collections are public, and the activity itself is handed to the adapter and
	 * to every listener created below.
	 */
	public View actionBar;
	public Resources resources;

	public ArrayList<SettingItem> items;
	public SettingListAdapter adapter;
	public ListView settingList;
	public ScrollView scrollView;
	public static final int defaultValue = 0;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.em_activity_other_setting);
		RootActivity.setEdgeToEdge(this, false);

		// Cached once and reused for every string lookup in this method.
		resources = getResources();
		// action bar
		actionBar = findViewById(R.id.other_setting_action_bar);
		((TextView)actionBar.findViewById(R.id.action_bar_title)).setText(
			resources.getString(R.string.OtherSettings));
		actionBar.findViewById(R.id.back_button).setOnClickListener(
			new BackClickListener(this, 22));

		// setting list
		items = new ArrayList<SettingItem>();
		// The single-argument constructor gives a title-only entry, unlike the
		// title-and-description pairs that follow.
		items.add(new SettingItem(resources.getString(R.string.ConvenientFeatures)));
		items.add(
			new SettingItem(
				resources.getString(R.string.AppAutoStartWhenSmartPhoneRestart),
				resources.getString(R.string.AppAutoStartWhenSmartPhoneRestartDescription)));
		items.add(
			new SettingItem(
				resources.getString(R.string.DisableAutomaticScreenLock),
				resources.getString(R.string.DisableAutomaticScreenLockDescription)));
		items.add(
			new SettingItem(
				resources.getString(R.string.AppAutoForegroundWhenPushToTalk),
				resources.getString(R.string.AppAutoForegroundWhenPushToTalkDescription)));
		items.add(
			new SettingItem(
				resources.getString(R.string.ActivateAppOnLockScreen),
				resources.getString(R.string.ActivateAppOnLockScreenDescription)));
		items.add(
			new SettingItem(
				resources.getString(R.string.ShowChannelJoin),
				resources.getString(R.string.ShowChannelJoinDescription)));
		
		items.add(
			new SettingItem(
				resources.getString(R.string.ReadAlertMessage),
				resources.getString(R.string.ReadAlertMessageDescription)));

		// The adapter gets its activity, items and inflater through direct field writes, so all
		// three are set here before the adapter is attached to the list.
		SettingListAdapter listAdapter = new SettingListAdapter(5);
		listAdapter.activity = this;
		// The adapter holds this same list object, so later changes to items appear once the
		// adapter is notified.
		listAdapter.items = items;
		listAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		adapter = listAdapter;
		settingList = findViewById(R.id.other_setting_list_view);
		scrollView = findViewById(R.id.scrollView);
		settingList.setAdapter(adapter);
		// Touch events and item clicks are routed to separate helper listeners, each given this
		// activity and its own integer argument.
		settingList.setOnTouchListener(new TouchDispatcher(this, 25));
		settingList.setOnItemClickListener(
			new SettingsItemClickListener(this, 10));
	}
}
