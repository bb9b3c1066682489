/*
 * Shows the Bluetooth settings list for a headset and a push-to-talk button. onCreate builds
 * listItems in a fixed order: a header, the headset status, the button status, the button and
 * description rows, then one entry per supported button type, and last the battery-save row.
 * Connection rows are filled from the status code held by RootActivity.buddyStore, and
 * updateConnectionStatus later rewrites rows 1 and 2 for a new code. Pressing DPAD right on row 6
 * opens BleScanActivity, asking the user to enable Bluetooth first when it is off. Results come
 * back through onActivityResult, which either starts the scan or refreshes the list.
 */
package com.lorletra.proptt.embedded.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

import unnamed.ActivityActionListener;
import unnamed.AppSettings;
import unnamed.AudioRouter;
import unnamed.BluetoothListAdapter;
import unnamed.EmBaseActivity;
import unnamed.EventDispatchTask;
import unnamed.ListItemClickListener;
import unnamed.PttDeviceType;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.TextSizeUtil;
import unnamed.TouchDispatcher;

public class BlueToothActivity extends EmBaseActivity {
	
	/**
	 * These are positions in listItems. Positions 1 to 4 follow the order of the adds in onCreate,
	 * where the header sits at 0, and they are read by index elsewhere, so reordering the adds
	 * would break that code.
	 */
	public final int headsetRow = 1;
	public final int buttonConnectRow = 2;
	public final int buttonRow = 3;
	public final int buttonDescriptionRow = 4;
	public final int bleScanRow = 6;
	public final int batterySaveRow = 7;
	public BluetoothListAdapter listAdapter;
	public ArrayList listItems;
	public Resources resources;
	public AppSettings settings;
	public ListView deviceListView;
	public ScrollView scrollView;
	public View actionBarView;
	public static final int DEFAULT_TYPE = 0;
	
	/**
	 * The callback can come from any thread, so the work is handed to runOnUiThread, where the
	 * list's views may be touched.
	 */
	@Override
	public final void onSpeakerStateChanged(final int state) {
		runOnUiThread(new EventDispatchTask(state, 1, this));
	}
	
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		// Code 9001 comes back from the system request to enable Bluetooth, and code 9000 comes
		// back from BleScanActivity.
		switch (requestCode) {
			
			// The scan opens whatever the user answered to the enable request, because resultCode
			// is not checked here.
			case 9001:
				intent = new Intent(this.getApplicationContext(), BleScanActivity.class);
				// The button type is stored as 5 and also passed as the BluetoothType extra, which
				// BleScanActivity reads in its onCreate.
				RootActivity.buddyStore.setBluetoothButtonType(5);
				intent.putExtra("BluetoothType", 5);
				startActivityForResult(intent, 9000);
				break;
			
			// When the scan screen closes, the adapter is told to redraw so rows show state
			// changed while it was open.
			case 9000:
				listAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_bluetooth);
		RootActivity.setEdgeToEdge(this, false);
		resources = getResources();
		deviceListView = (ListView) findViewById(R.id.push_to_talk_list_View);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		settings = AppSettings.getInstance(this);
		getIntent().getIntExtra("fromSetting", 0);
		actionBarView = findViewById(R.id.push_to_talk_back_action_bar);
		findViewById(R.id.back_button).setOnClickListener(new ActivityActionListener(this, 6));
		((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(resources.getString(R.string.BluetoothConnectSetting));
		listItems = new ArrayList();
		listItems.add(new SettingItem(resources.getString(R.string.BluetoothConnect)));
		int bluetoothStatus = RootActivity.buddyStore.getBluetoothStatus();
		String deviceStatus = getString(R.string.NoConnection);
		String buttonStatus = getString(R.string.NoConnection);
		// The flag starts false on each creation; below, only status 23 and the debug override set
		// it true.
		RootActivity.appConfig2.setButtonConnected(false);
		
		// Any status other than 20, 23 or 29 leaves both rows showing NoConnection.
		switch (bluetoothStatus) {
			
			case 20: {
				deviceStatus = getString(R.string.Connected);
				break;
			}
			
			case 23: {
				buttonStatus = getString(R.string.Connected);
				RootActivity.appConfig2.setButtonConnected(true);
				break;
			}
			
			case 29: {
				deviceStatus = getString(R.string.Connected);
				buttonStatus = getString(R.string.Connected);
				break;
			}
		}
		
		// With button type 4 and the debug flag set alongside a notification config, the button
		// row shows Connected whatever the status code is.
		if (RootActivity.buddyStore.getBluetoothButtonType() == 4) {
			
			if (RootActivity.appState.notificationConfig != null && RootActivity.appState.debug) {
				buttonStatus = getString(R.string.Connected);
				RootActivity.appConfig2.setButtonConnected(true);
			}
		}
		listItems.add(new SettingItem(resources.getString(R.string.BluetoothHeadsetConnect), deviceStatus));
		listItems.add(new SettingItem(resources.getString(R.string.BluetoothButtonConnect), buttonStatus));
		listItems.add(new SettingItem(resources.getString(R.string.BluetoothButton)));
		listItems.add(new SettingItem(resources.getString(R.string.BluetoothButtonDescription)));
		PttDeviceType pttType = settings.bluetoothButtonType;
		String device = "Blu-PTT";
		String specialBle = "blueparrott";
		String defaultBle = "aina smart button";
		String specialBle2 = "Dellking-R16";
		String empty = "";
		// Exactly one branch runs. It adds the same entries in the same order and passes 1 only
		// for the stored type, with DEFAULT_TYPE (0) for every other entry. For example, BluPTT
		// adds the Blu-PTT entry with 1 and all the rest with 0. A type that matches no branch
		// adds none of these rows.
		if (pttType == PttDeviceType.AUTO) {
			
			listItems.add(new SettingItem(1, resources.getString(R.string.AutoConnect), empty));
			TextSizeUtil.addSettingItem("ProPTT2 Standard BLE", empty, DEFAULT_TYPE, listItems);
			listItems.add(new SettingItem(resources.getString(R.string.SHP612), empty));
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.CODAWheelClick), empty));
			TextSizeUtil.addSettingItem(device, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(defaultBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle2, empty, DEFAULT_TYPE, listItems);
		}
		else if (pttType == PttDeviceType.ProPTT2_Standard_BLE) {
			
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.AutoConnect), empty));
			TextSizeUtil.addSettingItem("ProPTT2 Standard BLE", empty, 1, listItems);
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.SHP612), empty));
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.CODAWheelClick), empty));
			TextSizeUtil.addSettingItem(device, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(defaultBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle2, empty, DEFAULT_TYPE, listItems);
		}
		else if (pttType == PttDeviceType.SeecodeBLE) {
			
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.AutoConnect), empty));
			TextSizeUtil.addSettingItem("ProPTT2 Standard BLE", empty, DEFAULT_TYPE, listItems);
			listItems.add(new SettingItem(1, resources.getString(R.string.SHP612), empty));
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.CODAWheelClick), empty));
			TextSizeUtil.addSettingItem(device, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(defaultBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle2, empty, DEFAULT_TYPE, listItems);
		}
		else if (pttType == PttDeviceType.CODAWheelOrClick) {
			
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.AutoConnect), empty));
			TextSizeUtil.addSettingItem("ProPTT2 Standard BLE", empty, DEFAULT_TYPE, listItems);
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.SHP612), empty));
			listItems.add(new SettingItem(1, resources.getString(R.string.CODAWheelClick), empty));
			TextSizeUtil.addSettingItem(device, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(defaultBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle2, empty, DEFAULT_TYPE, listItems);
		}
		else if (pttType == PttDeviceType.BluPTT) {
			
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.AutoConnect), empty));
			TextSizeUtil.addSettingItem("ProPTT2 Standard BLE", empty, DEFAULT_TYPE, listItems);
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.SHP612), empty));
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.CODAWheelClick), empty));
			TextSizeUtil.addSettingItem(device, empty, 1, listItems);
			TextSizeUtil.addSettingItem(specialBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(defaultBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle2, empty, DEFAULT_TYPE, listItems);
		}
		else if (pttType == PttDeviceType.BlueParrott) {
			
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.AutoConnect), empty));
			TextSizeUtil.addSettingItem("ProPTT2 Standard BLE", empty, DEFAULT_TYPE, listItems);
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.SHP612), empty));
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.CODAWheelClick), empty));
			TextSizeUtil.addSettingItem(device, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle, empty, 1, listItems);
			TextSizeUtil.addSettingItem(defaultBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle2, empty, DEFAULT_TYPE, listItems);
		}
		else if (pttType == PttDeviceType.AINA_SMART_BUTTON) {
			
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.AutoConnect), empty));
			TextSizeUtil.addSettingItem("ProPTT2 Standard BLE", empty, DEFAULT_TYPE, listItems);
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.SHP612), empty));
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.CODAWheelClick), empty));
			TextSizeUtil.addSettingItem(device, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(defaultBle, empty, 1, listItems);
			TextSizeUtil.addSettingItem(specialBle2, empty, DEFAULT_TYPE, listItems);
		}
		else if (pttType == PttDeviceType.DELLKING_R16) {
			
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.AutoConnect), empty));
			TextSizeUtil.addSettingItem("ProPTT2 Standard BLE", empty, DEFAULT_TYPE, listItems);
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.SHP612), empty));
			listItems.add(new SettingItem(DEFAULT_TYPE, resources.getString(R.string.CODAWheelClick), empty));
			TextSizeUtil.addSettingItem(device, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(defaultBle, empty, DEFAULT_TYPE, listItems);
			TextSizeUtil.addSettingItem(specialBle2, empty, 1, listItems);
		}
		
		// This row is always added last, so its position depends on how many type rows the branch
		// above added.
		listItems.add(new SettingItem(this.getString(R.string.BluetoothBatterySaveMode)));
		ArrayList listItems = this.listItems;
		// The adapter is filled field by field; it holds this activity, the same listItems
		// instance, an inflater, settings, an audio router and the default Bluetooth adapter.
		BluetoothListAdapter bleAdapter = new BluetoothListAdapter();
		bleAdapter.activity = this;
		bleAdapter.items = listItems;
		bleAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		bleAdapter.settings = AppSettings.getInstance(this);
		bleAdapter.audioRouter = AudioRouter.getInstance3(this);
		PttRepository.getInstance(this);
		bleAdapter.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		listAdapter = bleAdapter;
		deviceListView.setAdapter(listAdapter);
		deviceListView.setOnTouchListener(new TouchDispatcher(this, 2));
		deviceListView.setOnItemClickListener(new ListItemClickListener(this, 9));
	}
	
	@Override
	public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
		
		// The scan opens only when row 6 is selected and has state 1.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			final String logText = "onKeyUp pushToTalkListView.getSelectedView() : " + deviceListView.getSelectedView();
			DLog.log(logTag, logText);
			
			// The position is compared first, so listItems.get(6) is reached only when a row
			// exists at that position. A selection that matches none of the three conditions is
			// passed on unchanged.
			if (deviceListView.getSelectedItemPosition() == 6 && deviceListView.getSelectedView() != null && ((SettingItem) listItems.get(6)).state == 1) {
				final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				
				// A device without Bluetooth, where the adapter is null, goes straight to the scan
				// screen rather than the enable request.
				if (adapter != null && !adapter.isEnabled()) {
					// This request uses code 9001, so onActivityResult continues to the scan after
					// the user answers.
					startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 9001);
				}
				else {
					Intent scanIntent = new Intent(this, BleScanActivity.class);
					RootActivity.buddyStore.setBluetoothButtonType(5);
					scanIntent.putExtra("BluetoothType", 5);
					startActivityForResult(scanIntent, 9000);
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Maps a status code to the two subtitles the same way onCreate does, but leaves appConfig2
	 * untouched. For example, type 23 sets row 2 to Connected and row 1 to NoConnection. The debug
	 * override is applied before the switch, so type 20 with the override shows both rows as
	 * Connected.
	 */
	public final void updateConnectionStatus(final int type) {
		String deviceStatus = getString(R.string.NoConnection);
		String buttonStatus = getString(R.string.NoConnection);
		
		if (RootActivity.buddyStore.getBluetoothButtonType() == 4) {
			
			if (RootActivity.appState.notificationConfig != null && RootActivity.appState.debug) {
				buttonStatus = getString(R.string.Connected);
			}
		}
		
		switch (type) {
			
			case 20: {
				deviceStatus = getString(R.string.Connected);
				break;
			}
			
			case 23: {
				buttonStatus = getString(R.string.Connected);
				break;
			}
			
			case 29: {
				deviceStatus = getString(R.string.Connected);
				buttonStatus = getString(R.string.Connected);
				break;
			}
		}
		((SettingItem) listItems.get(1)).subtitle = deviceStatus;
		((SettingItem) listItems.get(2)).subtitle = buttonStatus;
		// The subtitles are changed directly on the shared items, so this call is what makes the
		// list redraw them.
		listAdapter.notifyDataSetChanged();
	}
}
