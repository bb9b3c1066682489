/*
 * Shows a single-choice list of chat deletion cycles and wires the back and save buttons to
 * DeletionClickListener. onCreate builds 17 rows in fixed order, marks the row whose index equals
 * appConfig2.chatDeletionCycle, and attaches a ListItemClickListener to the list.
 * cancelChatDeletion removes the alarm that starts PTTService with the chat-deletion action.
 */
package com.lorletra.proptt.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;

import java.util.ArrayList;

import unnamed.DeletionClickListener;
import unnamed.ListItemClickListener;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.SettingsAdapter6;
import unnamed.TextSizeUtil;

public class ChatDeletionCycleSettingActivity extends RootActivity {
	
	public View actionBar;
	public ListView listView;
	public SettingsAdapter6 adapter;
	public ArrayList items;
	public Resources resources;
	public TextView titleView3;
	public AlarmManager alarmManager;
	public TextView saveButton;
	public int selectedCycle;
	
	/**
	 * AlarmManager.cancel removes only alarms whose PendingIntent matches this one by request code
	 * 9001, target PTTService and action, so these must stay identical to the values used when the
	 * alarm is set; any failure is printed and swallowed.
	 */
	public void cancelChatDeletion() {
		try {
			alarmManager = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));
			Intent intent = new Intent(ChatDeletionCycleSettingActivity.this, PTTService.class);
			intent.setAction("action.chat.deletion");
			PendingIntent pendingIntent = PendingIntent.getService(ChatDeletionCycleSettingActivity.this, 9001, intent,
						PendingIntent.FLAG_IMMUTABLE);
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deletion_cycle_setting);
		setEdgeToEdge(this,false);

		alarmManager = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));

		resources = getResources();

		actionBar = findViewById(R.id.other_setting_action_bar);
		((TextView)actionBar.findViewById(R.id.action_bar_title)).setText(resources.getString(R.string.DeletionCycle));
		actionBar.findViewById(R.id.back_button).setOnClickListener(new DeletionClickListener(ChatDeletionCycleSettingActivity.this, 0));
		getIntent().getStringExtra("ChatDeletionCycle");
		
		
		// Index layout: 0 is automatic deletion off, 1 the hours header, 2–5 the hour options,
		// 6–10 the day options, 11 the last-count header and 12–16 the count options; header rows
		// take positions too, so the indices must line up with the stored cycle value.
		items = new ArrayList();

		/* Settings Items */

		/* ChatDeletionCycle OFF */
		String auto_2 = resources.getString(R.string.AutomaticDeletion);
		items.add(new SettingItem(0, auto_2, ""));

		/* ChatDeletionCycle Hour */
		String hour_2 = resources.getString(R.string.Hours);
		items.add(new SettingItem(0, hour_2, ""));
		// Each label comes from appendResourceString, given a resource id and a builder that
		// already holds the number and a space.
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Hours, new StringBuilder("1 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Hours, new StringBuilder("2 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Hours, new StringBuilder("6 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Hours, new StringBuilder("12 ")), ""));
		
		/* ChatDeletionCycle Day */
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Day, new StringBuilder("1 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Day, new StringBuilder("2 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Day, new StringBuilder("3 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Day, new StringBuilder("5 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Day, new StringBuilder("7 ")), ""));
		
		
		/* ChatDeletionCycle DateCount */
		items.add(new SettingItem(0, resources.getString(R.string.LastCount), ""));

		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Datas, new StringBuilder("10 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Datas, new StringBuilder("20 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Datas, new StringBuilder("50 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Datas, new StringBuilder("100 ")), ""));
		items.add(new SettingItem(0, TextSizeUtil.appendResourceString(resources, R.string.Datas, new StringBuilder("200 ")), ""));
		

		
		SettingsAdapter6 adapter = new SettingsAdapter6(1);
		new MediaPlayer().release();
		
		adapter.items = items;
		PttRepository.getInstance(ChatDeletionCycleSettingActivity.this);
		adapter.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.adapter = adapter;

		listView = (ListView) findViewById(R.id.other_setting_list_view);
		listView.setAdapter(adapter);
		((SettingItem) items.get(appConfig2.chatDeletionCycle)).state = 1;
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new ListItemClickListener(ChatDeletionCycleSettingActivity.this, 18));

		saveButton = (TextView) findViewById(R.id.save_button);
		
		findViewById(R.id.back_button).setOnClickListener(new DeletionClickListener(ChatDeletionCycleSettingActivity.this, 1));
		
		saveButton.setOnClickListener(new DeletionClickListener(ChatDeletionCycleSettingActivity.this, 2));
	}
}
