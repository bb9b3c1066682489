/*
 * Lets the user pick a nearby Bluetooth LE device. onCreate starts an LE scan that reports to
 * scanCallback, then builds the device list, wires the refresh and back buttons and starts
 * spinning the refresh icon. A delayed message to timeoutHandler fires 15 seconds later unless
 * onDestroy removes it first. bleScanner is the shared scan handle: startBleScan stops any earlier
 * scan before starting a new one, and onDestroy stops the last one.
 */
package com.lorletra.proptt.embedded.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

import unnamed.ActionClickListener6;
import unnamed.BleScanCallback;
import unnamed.DeviceListAdapter;
import unnamed.EmBaseActivity;
import unnamed.ListItemClickListener;
import unnamed.MessageDispatcher;

public class BleScanActivity extends EmBaseActivity {
	
	/**
	 * Backs deviceAdapter; it is created in onCreate only after the scan has already been started.
	 */
	public ArrayList devices;
	public final ArrayList scanResults;
	public int bluetoothType;
	/**
	 * Read once when the activity is constructed; it is null on hardware without Bluetooth, and
	 * startBleScan then does nothing.
	 */
	public final BluetoothAdapter bluetoothAdapter;
	public RotateAnimation refreshAnimation;

	public ListView bleListView;
	public View actionBarView;
	public ImageView refreshButton;
	public DeviceListAdapter deviceAdapter;
	/**
	 * Stays null until startBleScan obtains a scanner, so both places that stop a scan check it
	 * first.
	 */
	public BluetoothLeScanner bleScanner;
	public BleScanCallback scanCallback;
	public final MessageDispatcher timeoutHandler;

	public BleScanActivity() {

		scanResults = new ArrayList();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		bleScanner = null;
		timeoutHandler = new MessageDispatcher(this, 2);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_ble_scan);
		RootActivity.setEdgeToEdge(this, false);
		// RESULT_OK is set up front, so the caller gets it however this screen is left.
		setResult(RESULT_OK);
		bluetoothType = getIntent().getIntExtra("BluetoothType", 0);
		// Must exist before startBleScan, because startScan and stopScan both take this same
		// callback object.
		scanCallback = new BleScanCallback(this, 2);
		RootActivity.buddyStore.disableBluetooth(RootActivity.buddyStore.getBluetoothStatus());
		startBleScan();
		devices = new ArrayList();
		actionBarView = findViewById(R.id.account_action_bar);
		bleListView = (ListView) findViewById(R.id.ble_list_view);
		deviceAdapter = new DeviceListAdapter(this, devices);
		refreshButton = (ImageView) findViewById(R.id.refresh);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(new ActionClickListener6(this, 0));
		((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(R.string.SelectDevice);
		actionBarView.findViewById(R.id.back_button).setOnClickListener(new ActionClickListener6(this, 1));
		bleListView.setAdapter(deviceAdapter);
		bleListView.setOnItemClickListener(new ListItemClickListener(this, 8));
		// Posts message 0 after 15000 ms, that is 15 s; onDestroy removes message 0 so it cannot
		// arrive after the screen is gone.
		timeoutHandler.sendEmptyMessageDelayed(0, 15000L);
		startRefreshAnimation();
	}

	@Override
	public final void onDestroy() {
		
		super.onDestroy();
		timeoutHandler.removeMessages(0);
		
		try {
			scanResults.clear();
			
			if (bleScanner != null)
				bleScanner.stopScan(scanCallback);
		}
		catch (final Exception e) {
			e.getStackTrace();
		}
	}
	
	public final void startRefreshAnimation() {
		
		try {
			// Measuring with UNSPECIFIED gives the icon's natural size even before layout has run.
			// The pivot uses integer division, so a 48 by 48 icon rotates about 24, 24.
			refreshButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int width = refreshButton.getMeasuredWidth();
			int height = refreshButton.getMeasuredHeight();
			refreshButton.clearAnimation();
			refreshAnimation = new RotateAnimation(0.0f, 360.0f, width / 2, height / 2);
			refreshAnimation.setFillAfter(true);
			// A repeat count of 20 plays the animation 21 times at 1000 ms each, about 21 s in
			// total, which outlasts the 15 s timeout message.
			refreshAnimation.setRepeatCount(20);
			refreshAnimation.setDuration(1000L);
			refreshButton.startAnimation(refreshAnimation);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void startBleScan() {
		
		String title = "connectPairedDeviceWithSPPAndBLE mBluetoothAdapter : " + bluetoothAdapter;
		DLog.log(logTag, title);
		if (bluetoothAdapter != null) {
			
			// Classic discovery is cancelled before the LE scan starts.
			if (bluetoothAdapter.isDiscovering())
				bluetoothAdapter.cancelDiscovery();
			
			try {
				
				// Stopping the previous scan first means a refresh never leaves two scans running
				// on the same callback.
				if (bleScanner != null) {
					bleScanner.stopScan(scanCallback);
				}
			}
			catch (final Exception ignored) {
			}
			// When Bluetooth is off this can return null; the startScan call below then throws,
			// the catch swallows it, and no scan runs.
			bleScanner = bluetoothAdapter.getBluetoothLeScanner();
			
			try {
				
				bleScanner.startScan(scanCallback);
				title = "connectPairedDeviceWithSPPAndBLE startScan : " + bleScanner;
				DLog.log(logTag, title);
			}
			catch (final Exception ignored) {
			}
		}
	}
}
