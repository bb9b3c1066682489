/*
 * Shows a list of deletion-cycle choices (time periods and record counts), marks the choice saved
 * in the app configuration as selected, and schedules a deletion alarm. When setDeletionCycle is
 * called, it stores the value in the configuration, cancels any pending deletion alarm, and then
 * sets an exact alarm that starts PTTService with the deletion action. Both alarm methods build
 * their PendingIntent from the same service class, action and request code, so a cancel matches
 * the alarm set earlier.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import unnamed.DeletionCycleClickListener;
import unnamed.EmBaseActivity;
import unnamed.KeyEventHandler;
import unnamed.MultiViewListAdapter;
import unnamed.MiscUtils;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.SettingsItemClickListener;

public class PTTDeletionCycleSettingActivity extends EmBaseActivity {

	public Resources resources;

	public ArrayList<SettingItem> items;
	public MultiViewListAdapter adapter;

	public View actionBar;
	public ListView listView;
	public TextView saveButton;

	public static final int defaultValue = 0;
	public int selectedCycle;

	/**
	 * The action and the request code together identify the alarm's PendingIntent, so changing
	 * either in only one of the two methods would leave cancelDeletionAlarm unable to match the
	 * scheduled alarm.
	 */
	private static final String PTT_DELETION_ACTION = "em.action.ptt.deletion";
	private static final int PENDING_INTENT_REQUEST_CODE_DELETION = 9002;
	public TextView actionBarTitle;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.em_activity_deletion_cycle_setting);
		RootActivity.setEdgeToEdge(this, false);

		resources = getResources();
		// action bar
		actionBar = findViewById(R.id.other_setting_action_bar);
		((TextView)actionBar.findViewById(R.id.action_bar_title)).setText(
			resources.getString(R.string.DeletionCycle));
		actionBar.findViewById(R.id.back_button).setOnClickListener(new DeletionCycleClickListener(this,0));

		//전페이지에서 저장된 delCycle을 입수함
		Intent intent = getIntent();
		intent.getStringExtra("PTTDeletionCycle");
		
		// setting list
		items = new ArrayList<>();
		// The order of these entries matters because the saved configuration value is used as an
		// index into this list. Index 0 and index 11 are the group labels, 2 to 10 are the time
		// options and 12 to 16 are the count options, so a stored value of 4 selects the "6" hours
		// entry.
		items.add(new SettingItem(0, resources.getString(R.string.AutomaticDeletion), ""));
		items.add(new SettingItem(0, resources.getString(R.string.Hours), ""));
		// Each label starts as a numeric prefix in a StringBuilder and is combined with the unit
		// string resource.
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Hours, new StringBuilder("1 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Hours, new StringBuilder("2 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Hours, new StringBuilder("6 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Hours, new StringBuilder("12 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Day, new StringBuilder("1 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Day, new StringBuilder("2 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Day, new StringBuilder("3 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Day, new StringBuilder("5 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Day, new StringBuilder("7 ")), ""));

		items.add(new SettingItem(0, resources.getString(R.string.LastCount), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Datas, new StringBuilder("10 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Datas, new StringBuilder("20 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Datas, new StringBuilder("50 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Datas, new StringBuilder("100 ")), ""));
		items.add(new SettingItem(0, MiscUtils.appendStringResource(this, R.string.Datas, new StringBuilder("200 ")), ""));
	
		// The activity goes into hostOrInflater and the inflater into host. Both are assigned,
		// together with items, before the adapter is attached.
		MultiViewListAdapter listAdapter = new MultiViewListAdapter(5);
		new MediaPlayer().release();
		listAdapter.hostOrInflater = this;
		listAdapter.items = items;
		PttRepository.getInstance(this);
		listAdapter.host = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		adapter = listAdapter;
		listView = findViewById(R.id.other_setting_list_view);
		listView.setAdapter(adapter);

		// 저장된 삭제주기 항목을 선택 상태로 표시
		items.get(RootActivity.appConfig2.pttDeletionCycle).state = 1;
		// Redraws the rows so the changed state shows.
		adapter.notifyDataSetChanged();
		
		// Key events on the list go to KeyEventHandler, and item taps go to
		// SettingsItemClickListener.
		listView.setOnKeyListener(new KeyEventHandler(this,6));
		listView.setOnItemClickListener(new SettingsItemClickListener(this,12));

		saveButton = findViewById(R.id.save_button);
		findViewById(R.id.back_button).setOnClickListener(new DeletionCycleClickListener(this,1));
		// The save button and both back-button listeners share DeletionCycleClickListener, each
		// with its own integer argument.
		saveButton.setOnClickListener(new DeletionCycleClickListener(this,2));
	}

	public final void cancelDeletionAlarm() {
		// Any exception from building the PendingIntent or from the cancel is caught and printed,
		// so a failed cancel does not stop the caller.
		try {
			Intent intent = new Intent(this, PTTService.class);
			intent.setAction(PTT_DELETION_ACTION);
			final PendingIntent pi =
					PendingIntent.getService(this, PENDING_INTENT_REQUEST_CODE_DELETION, intent, PendingIntent.FLAG_IMMUTABLE);
			final AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
			am.cancel(pi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 10분 후 삭제 알람 예약
	public final void setDeletionCycle(int second){
		
		// The value is written to the shared configuration before the alarm is rescheduled.
		RootActivity.appConfig2.setPttAlarmTime(second);

		//가동중인 알람을 취소하고 다시 시작함
		cancelDeletionAlarm();
		Intent intent = new Intent(this, PTTService.class);
		intent.setAction(PTT_DELETION_ACTION);
		final PendingIntent pi =
				PendingIntent.getService(this, PENDING_INTENT_REQUEST_CODE_DELETION, intent, PendingIntent.FLAG_IMMUTABLE);
		try{
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The trigger time uses wall-clock milliseconds, so changing the device clock moves
			// the moment the alarm fires.
			long now = System.currentTimeMillis();
			String tag = com.lorletra.proptt.service.PTTService.TAG;
			// RTC is a non-wakeup alarm type, so a sleeping device gets the alarm when it next
			// wakes. setExactAndAllowWhileIdle lets the alarm fire while the device is idle.
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, now + 600000L, pi);
		}catch(ParseException e){
			e.printStackTrace();
		}
	}
}
