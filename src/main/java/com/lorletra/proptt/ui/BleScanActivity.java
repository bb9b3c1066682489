/*
 * Scans for Bluetooth LE devices and shows them in a list. onCreate first sets RESULT_OK and reads
 * the "BluetoothType" extra. It then passes the client's current Bluetooth status back to
 * disableBluetooth, starts an LE scan with a BleScanCallback, binds the devices list to
 * SettingsAdapter6, and posts message 0 to timeoutHandler after 15 seconds. onDestroy removes that
 * pending message and stops the scan with the same callback.
 */
package com.lorletra.proptt.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

import unnamed.BleScanCallback;
import unnamed.ClickListener;
import unnamed.ListItemClickListener;
import unnamed.MessageDispatcher;
import unnamed.SettingsAdapter6;

public class BleScanActivity extends RootActivity {
	public int bluetoothType;

	public BluetoothLeScanner leScanner;
	/**
	 * This is null on devices without Bluetooth, and startBleScan returns early in that case.
	 */
	public final BluetoothAdapter bluetoothAdapter;
	/**
	 * foundDevices is cleared in onDestroy, while devices is the list that backs bleAdapter.
	 */
	public final ArrayList foundDevices;
	public BleScanCallback scanCallback;
	public ArrayList devices;
	public RotateAnimation spinAnimation;

	public SettingsAdapter6 bleAdapter;

	public ImageView refreshButton;
	public View actionBar;
	public ListView bleListView;
	public final MessageDispatcher timeoutHandler   = new MessageDispatcher(this, 1);


	public BleScanActivity() {
		this.foundDevices      = new ArrayList();
		this.bluetoothAdapter      = BluetoothAdapter.getDefaultAdapter();
		this.leScanner      = null;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ble_scan);
		RootActivity.setEdgeToEdge(this, false);

		// RESULT_OK is set up front, so leaving by any path, back included, returns RESULT_OK.
		this.setResult(RESULT_OK);

		this.bluetoothType = this.getIntent().getIntExtra("BluetoothType", 0);
		// The callback must exist before startBleScan, because both startScan and stopScan are
		// given this same instance.
		this.scanCallback = new BleScanCallback(this, 1);

		PTTClient buddyStore = RootActivity.buddyStore;

		buddyStore.disableBluetooth(buddyStore.getBluetoothStatus());

		this.startBleScan();

		this.devices = new ArrayList();
		this.actionBar = this.findViewById(R.id.account_action_bar);
		this.bleListView = this.findViewById(R.id.ble_list_view);
		this.bleAdapter = new SettingsAdapter6(this, this.devices);
		this.refreshButton = this.findViewById(R.id.refresh);
		this.refreshButton.setVisibility(View.VISIBLE);
		this.refreshButton.setOnClickListener(new ClickListener(this, 0));

		((TextView)this.actionBar.findViewById(R.id.action_bar_title)).setText(R.string.SelectDevice);

		this.actionBar.findViewById(R.id.back_button).setOnClickListener(new ClickListener(this, 1));
		this.bleListView.setAdapter(this.bleAdapter);
		this.bleListView.setOnItemClickListener(new ListItemClickListener(this, 7));
		// onDestroy removes message 0, so the delayed message never reaches the handler after the
		// activity is gone.
		this.timeoutHandler.sendEmptyMessageDelayed(0, 15000L);
		this.startRefreshAnimation();
	}

	public final void startRefreshAnimation() {
		try {
			// Measuring with zero specs (UNSPECIFIED) gives a size before layout has run. For
			// example, a 48x48 view rotates about pivot (24, 24).
			this.refreshButton.measure(0, 0);
			int halfWidth = this.refreshButton.getMeasuredWidth() / 2;
			int halfHeight = this.refreshButton.getMeasuredHeight() / 2;

			this.refreshButton.clearAnimation();
			this.spinAnimation = new RotateAnimation(0, 360, halfWidth, halfHeight);
			this.spinAnimation.setFillAfter(true);
			// A repeat count of 20 means the rotation plays 21 times at 1 second each, about 21
			// seconds in all. setFillAfter keeps the final angle once it ends.
			this.spinAnimation.setRepeatCount(20);
			this.spinAnimation.setDuration(1000L);
			this.refreshButton.startAnimation(this.spinAnimation);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void startBleScan() {
		BluetoothAdapter mBluetoothAdapter = this.bluetoothAdapter;
		DLog.log(this.logTag, "connectPairedDeviceWithSPPAndBLE mBluetoothAdapter : " + mBluetoothAdapter);

		if (mBluetoothAdapter == null) {
			return;
		}

		// Classic discovery is cancelled before an LE scan starts.
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}

		try {
			// Stopping the previous scan with the same callback means a refresh never leaves two
			// scans running. Failures here are ignored.
			if (this.leScanner != null) {
				this.leScanner.stopScan(this.scanCallback);
			}
		} catch (Exception e) {
		}

		// getBluetoothLeScanner returns null when Bluetooth is off. startScan then throws, and the
		// exception is swallowed, so no scan runs.
		this.leScanner = mBluetoothAdapter.getBluetoothLeScanner();

		try {
			this.leScanner.startScan(this.scanCallback);
			DLog.log(this.logTag, "connectPairedDeviceWithSPPAndBLE startScan : " + this.leScanner);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The pending message is removed first, before the list is cleared and the scan is
		// stopped.
		this.timeoutHandler.removeMessages(0);
		try {
			this.foundDevices.clear();

			if (this.leScanner != null) {
				this.leScanner.stopScan(this.scanCallback);
			}
		} catch(Exception ex) {
			ex.getStackTrace();
		}
	}
}
