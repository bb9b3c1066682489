/*
 * Shows the user-mode screen, a list where the user picks one of seven colours for the normal
 * channel screen and one of seven for the one-to-one channel screen. onCreate reads both current
 * colours from RootActivity.appState and marks the matching row in each section. It records each
 * marked row's list position in normalColorIndex and oneToOneColorIndex. It then hands the shared
 * itemList to a SettingsAdapter. The back and save buttons, and the list's touch, key and
 * item-click listeners, are each built with this activity.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.ListKeyListener;
import unnamed.SettingItem;
import unnamed.SettingsAdapter;
import unnamed.SettingsClickListener4;
import unnamed.UserModeClickListener;

public class UserModeSettingActivity extends EmBaseActivity {
	/**
	 * Holds sixteen rows in order: a header at position 0, the seven normal-channel colours at 1
	 * to 7, a second header at 8 and the seven one-to-one colours at 9 to 15.
	 */
	public ArrayList itemList;
	public SettingsAdapter adapter;
	public Resources resources;
	public TextView titleView2;
	public ScrollView scrollView;
	/**
	 * List position of the checked normal-channel colour, always the ordinal plus one (1 to 7); it
	 * is left unset if the ordinal falls outside 0 to 6.
	 */
	public int normalColorIndex;
	/**
	 * List position of the checked one-to-one colour, the ordinal plus nine (9 to 15) so the
	 * header at 8 is skipped; for example ordinal 3 (green) gives 12.
	 */
	public int oneToOneColorIndex;

	public UserModeSettingActivity() {
		new SimpleDateFormat("a HH:mm");
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.em_activity_user_mode_setting);

		RootActivity.setEdgeToEdge(this, false);

		resources = getResources();

		findViewById(R.id.back_button).setOnClickListener(new UserModeClickListener(this, 0));
		findViewById(R.id.save_button).setOnClickListener(new UserModeClickListener(this, 1));

		ListView listView = (ListView) findViewById(R.id.list_screen);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		titleView2 = (TextView) findViewById(R.id.action_bar_title);
				
		itemList = new ArrayList();

		// At most one of these flags becomes 1 per section and is passed as the first SettingItem
		// argument to mark the chosen row; an ordinal outside 0 to 6 leaves every row in that
		// section unchecked.
		int item0check = 0, item1check = 0, item2check = 0, item3check = 0, item4check = 0, item5check = 0, item6check = 0;
		
		// Ordinals follow the colour order of the list: blue, orange, yellow, green, purple, pink, black
		switch (RootActivity.appState.normalChannelColor.ordinal()) {
		case 0:
			item0check = 1;
			normalColorIndex = 1;
			break;
		case 1:
			item1check = 1;
			normalColorIndex = 2;
			break;
		case 2:
			item2check = 1;
			normalColorIndex = 3;
			break;
		case 3:
			item3check = 1;
			normalColorIndex = 4;
			break;
		case 4:
			item4check = 1;
			normalColorIndex = 5;
			break;
		case 5:
			item5check = 1;
			normalColorIndex = 6;
			break;
		case 6:
			item6check = 1;
			normalColorIndex = 7;
			break;
		}

		titleView2.setText(getString(R.string.UserMode));

		itemList.add(new SettingItem(resources.getString(R.string.NormalChannelScreen), ""));
		itemList.add(new SettingItem(item0check, resources.getString(R.string.Blue), ""));
		itemList.add(new SettingItem(item1check, resources.getString(R.string.Orange), ""));
		itemList.add(new SettingItem(item2check, resources.getString(R.string.Yellow), ""));
		itemList.add(new SettingItem(item3check, resources.getString(R.string.Green), ""));
		itemList.add(new SettingItem(item4check, resources.getString(R.string.Purple), ""));
		itemList.add(new SettingItem(item5check, resources.getString(R.string.Pink), ""));
		itemList.add(new SettingItem(item6check, resources.getString(R.string.Black), ""));
		
		// Clearing the flags before the second section stops the normal-channel choice from also
		// being checked among the one-to-one colours.
		item0check = item1check = item2check = item3check = item4check = item5check = item6check = 0;
		
		switch (RootActivity.appState.oneToOneChannelColor.ordinal()) {
		case 0:
			item0check = 1;
			oneToOneColorIndex = 9;
			break;
		case 1:
			item1check = 1;
			oneToOneColorIndex = 10;
			break;
		case 2:
			item2check = 1;
			oneToOneColorIndex = 11;
			break;
		case 3:
			item3check = 1;
			oneToOneColorIndex = 12;
			break;
		case 4:
			item4check = 1;
			oneToOneColorIndex = 13;
			break;
		case 5:
			item5check = 1;
			oneToOneColorIndex = 14;
			break;
		case 6:
			item6check = 1;
			oneToOneColorIndex = 15;
			break;
		}

		itemList.add(new SettingItem(resources.getString(R.string.OneToOneChannelScreen)));
		itemList.add(new SettingItem(item0check, resources.getString(R.string.Blue), ""));
		itemList.add(new SettingItem(item1check, resources.getString(R.string.Orange), ""));
		itemList.add(new SettingItem(item2check, resources.getString(R.string.Yellow), ""));
		itemList.add(new SettingItem(item3check, resources.getString(R.string.Green), ""));
		itemList.add(new SettingItem(item4check, resources.getString(R.string.Purple), ""));
		itemList.add(new SettingItem(item5check, resources.getString(R.string.Pink), ""));
		itemList.add(new SettingItem(item6check, resources.getString(R.string.Black), ""));
		
		// The adapter gets this activity, the system layout inflater and the same itemList object
		// through its public fields, and the activity keeps the adapter in the adapter field.
		SettingsAdapter settingsAdapter = new SettingsAdapter(5);
		settingsAdapter.inflater = this;
		settingsAdapter.holder = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		settingsAdapter.items = itemList;
		adapter = settingsAdapter;
		listView.setAdapter(settingsAdapter);

		listView.setOnTouchListener(new DispatchTouchListener(this, 12));
		listView.setOnKeyListener(new ListKeyListener(this, listView));
		listView.setOnItemClickListener(new SettingsClickListener4(this, 1));
	}
}
