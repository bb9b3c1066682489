/*
 * An activity that shows location settings as one flat list of SettingItem rows. onStart builds
 * the rows from appConfig2: headers, descriptions and choice rows, where the first argument is 1
 * for the row matching the current value and 0 for the others. It then hands the rows to a
 * LocationSettingAdapter. onStart may also start a Wi-Fi AP search in PTTService and ask the user
 * to enable Bluetooth. onCreate registers stateReceiver for the "wifiAP" and "beacon" broadcasts,
 * and onDestroy unregisters it. The location-sending alarm is scheduled and cancelled through
 * matching PendingIntents, and showLocationStateDialog and onActivityResult react to whether a
 * location provider is on.
 */
package com.lorletra.proptt.ui;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.LocationInterval;
import unnamed.LocationSettingAdapter;
import unnamed.LocationSettingClickListener;
import unnamed.MessageDispatcher;
import unnamed.PhoneStateReceiver;
import unnamed.Priority;
import unnamed.PttRepository;
import unnamed.ScrollListener;
import unnamed.ServiceLauncher;
import unnamed.SettingItem;
import unnamed.SettingsItemClickListener;
import unnamed.TextSizeUtil;
import androidx.appcompat.app.AlertDialog;

public class LocationSettingActivity extends RootActivity
{
    public LocationSettingAdapter settingAdapter;

    public ListView settingList;

    public View actionBarView;

    public ArrayList settingItems;

    public Resources resources;

    public AlarmManager alarmManager;

    public boolean isLocationSending = false;

    /**
     * Null when the device has no Bluetooth adapter, which is why onStart checks it before use.
     */
    public BluetoothAdapter bluetoothAdapter;

    public View locationToggleItem;

    /**
     * One receiver per activity instance. It is registered in onCreate and must be unregistered in
     * onDestroy, or the registration outlives the activity.
     */
    public final PhoneStateReceiver stateReceiver = new PhoneStateReceiver(this, 6);

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_location_setting);
        setEdgeToEdge(this, false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wifiAP");
        intentFilter.addAction("beacon");
        // On Android O and later, registration goes through the ServiceLauncher helper. Older
        // versions use the plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLauncher.registerLegacyLocationSettingReceiver(this, this.stateReceiver, intentFilter);
        } else {
            registerReceiver(this.stateReceiver, intentFilter);
        }
        WifiManager wifiManager = (WifiManager)this.getApplicationContext().getSystemService(WIFI_SERVICE);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // onStart rebuilds the whole list and a new adapter each time the activity becomes
        // visible. Returning to it therefore shows the current appConfig2 values.
        this.resources = this.getResources();

        this.actionBarView = this.findViewById(R.id.location_setting_action_bar);
        TextView title = this.actionBarView.findViewById(R.id.action_bar_title);
        title.setText(this.resources.getString(R.string.LocationSetting));

        View backButton = this.actionBarView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new LocationSettingClickListener(this, 0));

        this.settingItems = new ArrayList();
        this.settingItems.add(new SettingItem(this.getString(R.string.ShareMyLocation), this.getString(R.string.ShareMyLocationDescription)));
        this.settingItems.add(new SettingItem(this.getString(R.string.LocationSensitivity)));
        this.settingItems.add(new SettingItem(this.getString(R.string.LocationSensitivityDescription)));
        // Exactly one of the three quality rows is flagged with 1. For example, MEDIUM gives the
        // flags 0, 1, 0. If the value matches none of HIGH, MEDIUM or LOW, no quality rows are
        // added and every later row moves up by three positions.
        Priority locationPriority = appConfig2.locationSensitivity;
        String high;
        if (locationPriority == Priority.HIGH) {
            high = this.getString(R.string.HighQuality);
            high = high + " - " +this.getString(R.string.LocationSensitivityHigh);
            this.settingItems.add(new SettingItem(1, high, ""));
            high = this.getString(R.string.MediumQuality) + " - " + this.getString(R.string.LocationSensitivityNormal);
            this.settingItems.add(new SettingItem(0, high, ""));
            high = this.getString(R.string.LowQuality) + " - " + this.getString(R.string.LocationSensitivityLow);
            this.settingItems.add(new SettingItem(0, high, ""));
        } else if (locationPriority == Priority.MEDIUM) {
            high = this.getString(R.string.HighQuality);
            high = high + " - " +this.getString(R.string.LocationSensitivityHigh);
            this.settingItems.add(new SettingItem(0, high, ""));
            high = this.getString(R.string.MediumQuality) + " - " + this.getString(R.string.LocationSensitivityNormal);
            this.settingItems.add(new SettingItem(1, high, ""));
            high = this.getString(R.string.LowQuality) + " - " + this.getString(R.string.LocationSensitivityLow);
            this.settingItems.add(new SettingItem(0, high, ""));
        } else if (locationPriority == Priority.LOW) {
            high = this.getString(R.string.HighQuality);
            high = high + " - " +this.getString(R.string.LocationSensitivityHigh);
            this.settingItems.add(new SettingItem(0, high, ""));
            high = this.getString(R.string.MediumQuality) + " - " + this.getString(R.string.LocationSensitivityNormal);
            this.settingItems.add(new SettingItem(0, high, ""));
            high = this.getString(R.string.LowQuality) + " - " + this.getString(R.string.LocationSensitivityLow);
            this.settingItems.add(new SettingItem(1, high, ""));
        }

        this.settingItems.add(new SettingItem(this.getString(R.string.LocationTransferCycle)));
        this.settingItems.add(new SettingItem(this.getString(R.string.LocationTransferCycleDescription)));
        // The same pattern as the quality rows. For example, Thirty flags only the ThirtySeconds
        // row. A value outside the three cases adds no cycle rows at all.
        LocationInterval locationIntervalType = appConfig2.locationTransferCycle;
        if (locationIntervalType == LocationInterval.Basics) {
            this.settingItems.add(new SettingItem(1, this.getString(R.string.SystemBasics), ""));
            this.settingItems.add(new SettingItem(0, this.getString(R.string.ThirtySeconds), ""));
            this.settingItems.add(new SettingItem(0, this.getString(R.string.FifteenSeconds), ""));
        } else if (locationIntervalType == LocationInterval.Thirty) {
            this.settingItems.add(new SettingItem(0, this.getString(R.string.SystemBasics), ""));
            this.settingItems.add(new SettingItem(1, this.getString(R.string.ThirtySeconds), ""));
            this.settingItems.add(new SettingItem(0, this.getString(R.string.FifteenSeconds), ""));
        } else if (locationIntervalType == LocationInterval.Fifteen) {
            this.settingItems.add(new SettingItem(0, this.getString(R.string.SystemBasics), ""));
            this.settingItems.add(new SettingItem(0, this.getString(R.string.ThirtySeconds), ""));
            this.settingItems.add(new SettingItem(1, this.getString(R.string.FifteenSeconds), ""));
        }

        this.settingItems.add(new SettingItem(this.getString(R.string.NFCInterlocking)));
        this.settingItems.add(new SettingItem(this.getString(R.string.NFCLocationSupport), this.getString(R.string.ButtonUseWhenScreenOffDescription2)));
        this.settingItems.add(new SettingItem(this.getString(R.string.ExternalDeviceInterlocking)));
        this.settingItems.add(new SettingItem(this.getString(R.string.LocationSupportExternalDevices) + " - Beta", this.getString(R.string.ExternalDeviceDescription)));
        boolean isWifiApSupport = appConfig2.isWifiApSupport;
        // Exactly one of Beacon and Wi-Fi AP is flagged. The flag is false for Beacon and true for
        // Wi-Fi AP. The device-list header follows either way.
        if (!isWifiApSupport) {
            this.settingItems.add(new SettingItem(1, this.getString(R.string.BeaconSupport), ""));
            this.settingItems.add(new SettingItem(0, this.getString(R.string.WifiAPSupport), ""));
            this.settingItems.add(new SettingItem(this.getString(R.string.ListOfExternalDevices)));
        } else {
            this.settingItems.add(new SettingItem(0, this.getString(R.string.BeaconSupport), ""));
            this.settingItems.add(new SettingItem(1, this.getString(R.string.WifiAPSupport), ""));
            this.settingItems.add(new SettingItem(this.getString(R.string.ListOfExternalDevices)));
        }
        this.settingItems.add(new SettingItem(this.getString(R.string.ChannelMapConfiguration)));
        this.settingItems.add(new SettingItem(this.getString(R.string.UserInfoPopupSupport), this.getString(R.string.UserInfoPopupSupportDescription)));
        this.settingItems.add(new SettingItem(this.getString(R.string.MapService)));

        int mapService = appConfig2.mapService;
        // Only the value 10 flags Google Map, and any other value flags OpenStreetMap. The 0 or 1
        // passed to TextSizeUtil.addSettingItem is the opposite of the Google row's flag.
        if (mapService == 10){
            this.settingItems.add(new SettingItem(1, this.getString(R.string.GoogleMap), ""));
            TextSizeUtil.addSettingItem("OpenStreetMap", "", 0, this.settingItems);
        } else {
            this.settingItems.add(new SettingItem(0, this.getString(R.string.GoogleMap), ""));
            TextSizeUtil.addSettingItem("OpenStreetMap", "", 1, this.settingItems);
        }

        // The search starts only when Wi-Fi location is active and Wi-Fi AP support is on.
        // appState.wifiApSearching is set to true only on the Android O and later path.
        if (appState.wifiLocationActive && appConfig2.isWifiApSupport) {
            Intent action = new Intent(this, PTTService.class);
            action.setAction("action.search.wifi.ap");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceLauncher.startForegroundLegacyLocationSetting(this, action);
                appState.wifiApSearching = true;
            } else {
                this.startService(action);
            }
        }

        boolean isExternalDeviceSupport = appConfig2.isExternalDeviceSupport;
        boolean isBeaconSupport = appConfig2.isBeaconSupport;
        // Asks the user to turn Bluetooth on only when both external-device and beacon support are
        // on and an adapter exists but is disabled. It uses startActivity, so no result comes
        // back.
        if (isExternalDeviceSupport && isBeaconSupport) {
            BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                Intent action = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                startActivity(action);
            }
        }

        this.settingList = this.findViewById(R.id.location_setting_list_View);
        ArrayList items = this.settingItems;
        LocationSettingAdapter adapter = new LocationSettingAdapter();
        // The adapter gets its own MessageDispatcher, built with code 11, plus the settings and
        // repository singletons it reads rows against.
        adapter.handler = new MessageDispatcher(adapter, 11);
        adapter.activity = this;
        adapter.items = items;
        adapter.settings = AppSettings.getInstance(this);
        adapter.pttState = PttRepository.getInstance(this);
        adapter.inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        this.settingAdapter = adapter;
        this.settingList.setAdapter(this.settingAdapter);
        this.settingList.setOnItemClickListener(new SettingsItemClickListener(this, 1));
        this.settingList.setOnScrollListener(new ScrollListener(this, 4));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4000 is handled. resultCode is ignored, and the providers are checked
        // directly instead, so sending turns on only if GPS or network location is now enabled.
        if (requestCode == 4000){
            LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                appConfig2.setSendLocation(true);
                appContextHolder.startLocationUpdates();
                // Needs locationToggleItem to be set by this point. A null here throws.
                this.locationToggleItem.setActivated(true);
                buddyStore.setUseLocation(true);
            }
        }
    }

    public final void showLocationStateDialog() {
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // The provider state picks the dialog text and which pair of listener codes the buttons
        // get. It is LocationOnMessage with codes 1 and 2 when a provider is on, and a centred
        // LocationRequriedMessage with codes 3 and 4 when none is.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            this.setDefaultLocale();
            this.activityView = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams") View customView = this.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null);
            TextView textView = customView.findViewById(R.id.dialog_title);
            textView.setText(this.getString(R.string.LocationOnMessage));
            customView.findViewById(R.id.txt_cancel_button).setOnClickListener(new LocationSettingClickListener(this, 1));
            TextView positiveTextView = customView.findViewById(R.id.txt_delete_button);
            positiveTextView.setText(this.getString(R.string.OK));
            positiveTextView.setOnClickListener(new LocationSettingClickListener(this, 2));
            AlertDialog.Builder dialogParams = this.activityView;
            dialogParams.setView(customView);
            // The previous confirmDialog is dismissed first, so only one of these dialogs is open
            // at a time.
            if (this.confirmDialog != null)
                this.confirmDialog.dismiss();
            this.confirmDialog = this.activityView.show();
        } else {
            this.setDefaultLocale();
            this.activityView = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams") View customView = this.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null);
            TextView textView = customView.findViewById(R.id.dialog_title);
            textView.setGravity(Gravity.CENTER);
            textView.setText(this.getString(R.string.LocationRequriedMessage));
            customView.findViewById(R.id.txt_cancel_button).setOnClickListener(new LocationSettingClickListener(this, 3));
            TextView positiveTextView = customView.findViewById(R.id.txt_delete_button);
            positiveTextView.setText(this.getString(R.string.OK));
            positiveTextView.setOnClickListener(new LocationSettingClickListener(this, 4));

            AlertDialog.Builder dialogParams = this.activityView;
            dialogParams.setView(customView);
            if (this.confirmDialog != null)
                this.confirmDialog.dismiss();
            this.confirmDialog = this.activityView.show();
        }
    }

    public final void cancelLocationAlarm() {
        Intent intent;

        try {
            // Any exception from getting the service or cancelling is caught and printed, so a
            // failed cancel does not stop the caller. scheduleLocationAlarm relies on that.
            alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            intent = new Intent(this, PTTService.class);
            intent.setAction("action.location.sending");
            // Request code 9003, the PTTService component and the action must match
            // scheduleLocationAlarm so that this PendingIntent equals the scheduled one and cancel
            // removes it.
            PendingIntent pendingIntent = PendingIntent.getService(this, 9003, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public final void scheduleLocationAlarm(int delayMillis) {
        // Cancelling first removes any alarm already set with the same PendingIntent before the
        // new one is set.
        this.cancelLocationAlarm();
        Intent intent = new Intent(this, PTTService.class);
        intent.setAction("action.location.sending");
        PendingIntent pendingIntent = PendingIntent.getService(this, 9003, intent, PendingIntent.FLAG_IMMUTABLE);

        try {
            this.alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP counts in wall-clock time and wakes the device. For example, delayMillis
            // 30000 set at time T fires at about T + 30000 ms, even while the device is idle.
            this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(this.stateReceiver);
    }
}
