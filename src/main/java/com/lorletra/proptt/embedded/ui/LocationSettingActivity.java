/*
 * Builds a location settings screen and keeps one exact alarm that starts PTTService with a
 * location-sending action. onStart reads RootActivity.appConfig2 into a flat list of SettingItem
 * rows (headers, descriptions, and option rows flagged 1 when chosen and 0 otherwise) and hands
 * that list to a SettingsListAdapter on the ListView. When external device support is on, onStart
 * may also turn Wi-Fi on and start a scan, or ask for Bluetooth. scanReceiver receives the scan
 * results between onCreate and onDestroy. showLocationOffDialog picks one of two dialogs by
 * provider state, and onActivityResult turns sharing on once a provider is enabled.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ParseException;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterHandler;
import unnamed.AppSettings;
import unnamed.DateComparator;
import unnamed.DialogButtonListener;
import unnamed.EmBaseActivity;
import unnamed.LocationInterval;
import unnamed.MessageDispatcher;
import unnamed.PhoneStateReceiver;
import unnamed.PttRepository;
import unnamed.Priority;
import unnamed.ScrollListener;
import unnamed.ServiceLauncher;
import unnamed.SettingItem;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsListAdapter;
import unnamed.TextSizeUtil;
import androidx.appcompat.app.AlertDialog;

/**
 * onStart replaces the row list and the adapter each time the screen becomes visible, so values
 * changed in appConfig2 elsewhere appear on return.
 */
public class LocationSettingActivity extends EmBaseActivity {
	public Resources resources;
	public View actionBarView;
	public ListView settingsListView;
	public ArrayList settingItems;
	public SettingsListAdapter settingsAdapter;
	public View emptyView;

	public AlarmManager alarmManager;
	public static final int DEFAULT_VALUE = 0;
	public WifiManager wifiManager;
	public BluetoothAdapter bluetoothAdapter;
	public boolean locationEnabled = false;
	// The share-my-location switch of row 0, as the row click last saw it.
	public View locationToggleItem;
	public List savedList;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it gets broadcasts for the whole
	 * life of the activity, not just while the screen is visible.
	 */
	public final PhoneStateReceiver scanReceiver = new PhoneStateReceiver(this, 7);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.lorletra.proptt.embedded.R.layout.em_activity_location_setting);
		RootActivity.setEdgeToEdge(this, false);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// The filter pairs the platform scan-results action with a custom "beacon" action string,
		// so one receiver handles both Wi-Fi and beacon updates.
		intentFilter.addAction("beacon");

		// The receiver is registered through ServiceLauncher on API 26 and above, directly otherwise.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ServiceLauncher.registerLocationSettingReceiver(this, scanReceiver, intentFilter);
		} else {
			registerReceiver(scanReceiver, intentFilter);
		}
		// WifiManager comes from the application context so the service handle does not hold this
		// activity; getDefaultAdapter returns null on devices without Bluetooth, which onStart
		// checks for.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public final DateComparator pendingCheck = new DateComparator(15);
	public final MessageDispatcher settingsListener = new MessageDispatcher(this, 10);

	@Override
	public final void onDestroy() {
		super.onDestroy();
		unregisterReceiver(scanReceiver);
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Everything below is rebuilt on every start, so the option flags always match the current
		// appConfig2 values.
		resources = getResources();
		actionBarView = findViewById(com.lorletra.proptt.embedded.R.id.location_setting_action_bar);

		TextView titleTextView = (TextView) actionBarView.findViewById(com.lorletra.proptt.embedded.R.id.action_bar_title);
		titleTextView.setText(resources.getString(com.lorletra.proptt.embedded.R.string.LocationSetting));

		actionBarView.findViewById(com.lorletra.proptt.embedded.R.id.back_button).setOnClickListener(new DialogButtonListener(this, 0));

		// Rows are appended in display order; with known sensitivity and cycle values the list
		// runs 0 share switch, 1–2 sensitivity header and description, 3–5 sensitivity options,
		// 6–7 cycle header and description, 8–10 cycle options, then the NFC, external device and
		// map rows.
		settingItems = new ArrayList();
		// The title-plus-description constructor makes the share row; the one-string form is used
		// for headers and description lines, and the three-argument form for choice rows.
		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.ShareMyLocation), getString(com.lorletra.proptt.embedded.R.string.ShareMyLocationDescription)));

		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.LocationSensitivity)));
		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityDescription)));
		Priority locationSensitivity = RootActivity.appConfig2.locationSensitivity;

		// Exactly the option equal to the stored value gets 1; if locationSensitivity is none of
		// the three (for example null), no option rows are added and every later row moves up
		// three places.
		if(locationSensitivity == Priority.HIGH) {
			settingItems.add(new SettingItem(1, getString(com.lorletra.proptt.embedded.R.string.HighQuality) + " - " + getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityHigh), ""));
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.MediumQuality) + " - " + getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityNormal), ""));
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.LowQuality) + " - " + getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityLow), ""));
		} else if(locationSensitivity == Priority.MEDIUM) {
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.HighQuality) + " - " + getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityHigh), ""));
			settingItems.add(new SettingItem(1, getString(com.lorletra.proptt.embedded.R.string.MediumQuality) + " - " + getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityNormal), ""));
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.LowQuality) + " - " + getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityLow), ""));
		} else if(locationSensitivity == Priority.LOW) {
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.HighQuality) + " - " + getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityHigh), ""));
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.MediumQuality) + " - " + getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityNormal), ""));
			settingItems.add(new SettingItem(1, getString(com.lorletra.proptt.embedded.R.string.LowQuality) + " - " + getString(com.lorletra.proptt.embedded.R.string.LocationSensitivityLow), ""));
		}

		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.LocationTransferCycle)));
		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.LocationTransferCycleDescription)));
		LocationInterval locationTransferCycle = RootActivity.appConfig2.locationTransferCycle;

		// Same scheme as sensitivity: a cycle value outside Basics, Thirty and Fifteen adds no
		// option rows, moving the rows after it up three places.
		if(locationTransferCycle== LocationInterval.Basics) {
			settingItems.add(new SettingItem(1, getString(com.lorletra.proptt.embedded.R.string.SystemBasics), ""));
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.ThirtySeconds),""));
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.FifteenSeconds), ""));
		} else if(locationTransferCycle== LocationInterval.Thirty) {
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.SystemBasics), ""));
			settingItems.add(new SettingItem(1, getString(com.lorletra.proptt.embedded.R.string.ThirtySeconds),""));
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.FifteenSeconds), ""));
		} else if(locationTransferCycle== LocationInterval.Fifteen) {
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.SystemBasics), ""));
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.ThirtySeconds),""));
			settingItems.add(new SettingItem(1, getString(com.lorletra.proptt.embedded.R.string.FifteenSeconds), ""));
		}

		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.NFCInterlocking)));
		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.NFCLocationSupport), getString(com.lorletra.proptt.embedded.R.string.ButtonUseWhenScreenOffDescription2)));

		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.ExternalDeviceInterlocking)));
		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.LocationSupportExternalDevices) + " - Beta", getString(com.lorletra.proptt.embedded.R.string.ExternalDeviceDescription)));

		// Beacon is marked only when Wi-Fi AP support is off and beacon support is on; with both
		// on, or both off, the Wi-Fi AP row is marked instead.
		if (!RootActivity.appConfig2.isWifiApSupport && RootActivity.appConfig2.isBeaconSupport) {
			settingItems.add(new SettingItem(   1, getString(com.lorletra.proptt.embedded.R.string.BeaconSupport), ""));
			settingItems.add(new SettingItem(   0, getString(com.lorletra.proptt.embedded.R.string.WifiAPSupport), ""));
			settingItems.add(new SettingItem( getString(com.lorletra.proptt.embedded.R.string.ListOfExternalDevices)));
		} else {
			settingItems.add(new SettingItem(   0, getString(com.lorletra.proptt.embedded.R.string.BeaconSupport), ""));
			settingItems.add(new SettingItem(   1, getString(com.lorletra.proptt.embedded.R.string.WifiAPSupport), ""));
			settingItems.add(new SettingItem( getString(com.lorletra.proptt.embedded.R.string.ListOfExternalDevices)));
		}

		settingItems.add(new SettingItem(getString(com.lorletra.proptt.embedded.R.string.MapService)));
		int mapService = RootActivity.appConfig2.mapService;
		// Only the value 10 selects Google Map; any other value, including 0, marks OpenStreetMap.
		if(mapService == 10) {
			settingItems.add(new SettingItem(1, getString(com.lorletra.proptt.embedded.R.string.GoogleMap), ""));
			// The flag argument carries the same 0/1 selection as the Google row above, so exactly
			// one map row is flagged.
			TextSizeUtil.addSelectableItem("OpenStreetMap", "", 0, settingItems);
		} else {
			settingItems.add(new SettingItem(0, getString(com.lorletra.proptt.embedded.R.string.GoogleMap), ""));
			TextSizeUtil.addSelectableItem("OpenStreetMap", "", 1, settingItems);
		}

		// Wi-Fi is turned on before the scan because a scan needs Wi-Fi enabled; on API 29 and
		// above the user is asked to turn it on through the Wi-Fi panel. Results arrive
		// through scanReceiver, which listens for SCAN_RESULTS_AVAILABLE_ACTION.
		if(RootActivity.appConfig2.isExternalDeviceSupport && RootActivity.appConfig2.isWifiApSupport) {
			if(!wifiManager.isWifiEnabled()) {
				// startActivity returns at once, so on API 29 and above the scan below is
				// requested whether or not the user has turned Wi-Fi on yet.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					startActivity(new Intent(Settings.Panel.ACTION_WIFI));
				} else {
					Toast.makeText(getApplicationContext(), "wifi is disabled..making it enabled", Toast.LENGTH_LONG).show();
					wifiManager.setWifiEnabled(true);
				}
			}

			wifiManager.startScan();
		}

		if(RootActivity.appConfig2.isExternalDeviceSupport && RootActivity.appConfig2.isBeaconSupport) {
			// A null adapter means no Bluetooth, so the enable request is skipped rather than
			// calling isEnabled on null.
			if(bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
			}
		}

		settingsListView = (ListView) findViewById(com.lorletra.proptt.embedded.R.id.location_setting_list_View);
		SettingsListAdapter adapter = new SettingsListAdapter(0);
		new AdapterHandler(adapter, 0);
		// The handler stored in extra is the one the adapter keeps.
		adapter.extra = new AdapterHandler(adapter, 1);
		adapter.activity = this;
		adapter.items = settingItems;
		// The adapter gets the shared settings and repository singletons, so toggles it shows read
		// the same state as the rest of the app.
		adapter.state = AppSettings.getInstance(this);
		adapter.model = PttRepository.getInstance(this);
		adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settingsAdapter = adapter;
		settingsListView.setAdapter(settingsAdapter);
		settingsListView.setOnItemClickListener(new SettingsItemClickListener(this, 2));
		settingsListView.setOnScrollListener(new ScrollListener(this, 5));
	}

	@Override
	public final void showLocationOffDialog() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			dismissAllDialogs();

			dialogBuilder = new AlertDialog.Builder(LocationSettingActivity.this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(com.lorletra.proptt.embedded.R.layout.em_custom_ok_cancel_dialog, null);
			TextView titleTextView = (TextView) dialogView.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title);
			titleTextView.setGravity(Gravity.CENTER);
			titleTextView.setText(getString(com.lorletra.proptt.embedded.R.string.LocationRequriedMessage));

			TextView cancelButton = (TextView) dialogView.findViewById(com.lorletra.proptt.embedded.R.id.txt_cancel_button);
			cancelButton.setOnClickListener(new DialogButtonListener(this, 3));

			TextView deleteButton = (TextView) dialogView.findViewById(com.lorletra.proptt.embedded.R.id.txt_delete_button);
			deleteButton.setText(getString(com.lorletra.proptt.embedded.R.string.OK));
			deleteButton.setOnClickListener(new DialogButtonListener(this, 4));
			dialogBuilder.setView(dialogView);

			// Whatever the dialog field still holds is dismissed before being overwritten, so no
			// shown dialog is left without a reference.
			if(dialog != null) {
				dialog.dismiss();
			}

			dialog = dialogBuilder.show();
		} else {

			dismissAllDialogs();

			dialogBuilder = new AlertDialog.Builder(LocationSettingActivity.this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(com.lorletra.proptt.embedded.R.layout.em_custom_ok_cancel_dialog, null);
			TextView titleTextView = (TextView) dialogView.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title);
			titleTextView.setText(getString(com.lorletra.proptt.embedded.R.string.LocationOnMessage));

			TextView cancelButton = (TextView) dialogView.findViewById(com.lorletra.proptt.embedded.R.id.txt_cancel_button);
			cancelButton.setOnClickListener(new DialogButtonListener(this, 1));

			TextView deleteButton = (TextView) dialogView.findViewById(com.lorletra.proptt.embedded.R.id.txt_delete_button);
			deleteButton.setText(getString(com.lorletra.proptt.embedded.R.string.OK));
			deleteButton.setOnClickListener(new DialogButtonListener(this, 2));
			dialogBuilder.setView(dialogView);

			if(dialog != null) {
				dialog.dismiss();
			}

			dialog = dialogBuilder.show();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// resultCode is not checked: the outcome of request 4000 is judged by re-reading the
		// providers, so a user who enables GPS and returns with back still turns sharing on.
		if(requestCode == 4000) {
			LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				// The config flag, the running location updates and the buddy store flag are
				// switched together; if no provider is on, none of them changes.
				RootActivity.appConfig2.setSendLocation(true);
				RootActivity.appContextHolder.startLocationUpdates();
				RootActivity.buddyStore.setUseLocation(true);
			}
		}
	}

	/**
	 * delay is in milliseconds from now on the wall clock; for example 30000 fires RTC_WAKEUP 30 s
	 * later, even in Doze because of setExactAndAllowWhileIdle. Cancelling first keeps at most one
	 * pending send.
	 */
	public final void scheduleLocationAlarm(int delay) {
		cancelLocationAlarm();
		Intent intent = new Intent(this, PTTService.class);
		intent.setAction("em.action.location.sending");
		// Request code 9003 with this component and action must match cancelLocationAlarm exactly,
		// because PendingIntents are matched by request code and intent identity (extras
		// excluded); FLAG_IMMUTABLE is required when targeting API 31 and above.
		PendingIntent pendingIntent = PendingIntent.getService(this, 9003, intent, PendingIntent.FLAG_IMMUTABLE);
		// Only android.net.ParseException is caught here, so any other runtime exception from the
		// alarm call reaches the caller, unlike in cancelLocationAlarm.
		try {
			alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the same PendingIntent as scheduleLocationAlarm so AlarmManager can find and drop
	 * the pending alarm; cancelling when none is set has no effect, and any exception is printed
	 * and swallowed.
	 */
	public final void cancelLocationAlarm() {
		try {
			alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(this, PTTService.class);
			intent.setAction("em.action.location.sending");
			PendingIntent pendingIntent = PendingIntent.getService(this, 9003, intent, PendingIntent.FLAG_IMMUTABLE);
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
