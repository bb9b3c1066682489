/*
 * Drives one BLE link: startScan resets state and asks the adapter for a headset profile proxy,
 * bleConnect opens a GATT connection by reflection, and initializeDevice fills operationQueue with
 * setup steps that handleNextOperation runs one at a time. Status goes out by posting
 * ScanTimeoutTask instances with a kind code to callbackHandler, and connectionState holds
 * BluetoothProfile state values. Each step arms timeoutRunnable for 7 seconds; a step that waits
 * for a device reply returns without polling, so the queue moves on only when handleNextOperation
 * is called again.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lorletra.proptt.service.PTTService;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public final class BleConnectionManager
{
	/**
	 * Static, so it is shared by all instances; bleConnect refuses to connect while it is above
	 * zero, and nothing in this class changes it.
	 */
	public static int connectionCount;
	
	public static BleConnectionManager instance;
	
	public final PTTService service;
	
	public final BleOperationQueue operationQueue;
	
	/**
	 * A single reusable runnable, so removeCallbacks in handleNextOperation can cancel the timeout
	 * armed for the previous step.
	 */
	public final ScanTimeoutTask timeoutRunnable;
	
	public final BleScanCallback scanCallback;
	public final GattCallbackRouter gattCallback;
	
	/**
	 * Both handlers use the no-argument constructor, so they bind to the Looper of the thread that
	 * builds this object, which must have one.
	 */
	public final Handler handler;
	public final Handler callbackHandler;
	
	public final ArrayList pending;
	
	public boolean sessionStarted;
	
	public String bdAddress;
	/**
	 * Sent as the mode parameter of the type-5 report, together with bdAddress.
	 */
	public int mode;
	
	public BluetoothLeScanner scanner;
	public BluetoothDevice device;
	public BluetoothGatt gatt;
	
	public boolean scanning;
	/**
	 * Holds BluetoothProfile values: 0 disconnected, 1 connecting, 2 connected; initializeDevice
	 * queues work only at 2.
	 */
	public int connectionState;
	
	/**
	 * Created on the first type-5 operation and reused afterwards.
	 */
	private RequestQueue requestQueue;
	
	public BleConnectionManager(PTTService pttService)
	{
		this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
        this.scanning = false;
        this.handler = new Handler();
        this.operationQueue = new BleOperationQueue();
        
        this.scanCallback = new BleScanCallback(this, 0);
        
        this.timeoutRunnable = new ScanTimeoutTask(this, 3, (byte) 0);
        this.gattCallback = new GattCallbackRouter(this, 0);
		this.service = pttService;
		this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
		this.pending = new ArrayList();
		this.callbackHandler = new Handler();
	}
	
	public final void bleConnect(BluetoothDevice dev)
	{
		Log.d("xa", "in bleConnect");
		// The count check comes first, so while any connection is counted a request is dropped
		// without touching an existing gatt.
		if (BleConnectionManager.connectionCount > 0)
		{
			Log.d("xa", "Kill asked to connect but abandoning - already mConnections is  " + connectionCount);
			return;
		}
		if (this.connectionState == BluetoothProfile.STATE_CONNECTED)
		{
			Log.d("xa", "Kill asked to connect but already connectedin bleConnect  - current state is " + this.connectionState);
			return;
		}
		// A leftover gatt is disconnected and closed before a new one is opened, so at most one
		// client is held.
		if (this.gatt != null)
		{
			Log.d("xa", "kill mBluetooth gatt is not null killing");
			this.gatt.disconnect();
			this.gatt.close();
			this.gatt = null;
		}
		// Kind 6 is posted before the attempt; the catch blocks below only log, so nothing posted
		// here reports a failure.
		postStateChange(6);
		try
		{
			// getDeclaredMethod finds only methods declared on the device's own class with exactly
			// these parameter types; a missing one lands in the NoSuchMethodException branch.
			Method connectGattMethod = dev.getClass().getDeclaredMethod("connectGatt",
					new Class[]
					{
						Context.class, Boolean.TYPE,
						BluetoothGattCallback.class, Integer.TYPE
					});
					
			// A missing field ends in NoSuchFieldException; the value read is only logged, and the
			// call below passes the literal 2 as transport.
			int transportLe = dev.getClass().getDeclaredField("TRANSPORT_LE").getInt(null);
			Log.d("xa", "Transport is " + transportLe);
			// Arguments are the service as context, autoConnect true and gattCallback, so GATT
			// events for this connection arrive through that router.
			this.gatt = (BluetoothGatt) connectGattMethod.invoke(dev,
					new Object[]
					{
						this.service, true,
						this.gattCallback, Integer.valueOf(2)
					});
					
			Log.d("xa", "About to do bluetoothGatt connect");
			this.gatt.connect();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			Log.d("xa", "No Such Method");
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
			Log.d("xa", "InvocationTargetException");
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
			Log.d("xa", "NoSuchFieldException");
		}
		catch (IllegalAccessException e)
		{
			Log.d("xa", "IllegalAccessException");
			e.printStackTrace();
		}
	}
	
	public final void startScan()
	{
		synchronized(this)
        {
            // Kind 1 is posted and connectionState set to connecting before any earlier scan is
            // stopped.
            postStateChange(1);
            setState(1);
            stopScan();
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // With no adapter or Bluetooth off, state returns to disconnected and kind 4 is posted
            // instead of requesting the proxy.
            if (defaultAdapter == null || !defaultAdapter.isEnabled())
            {
                setState(0);
                callbackHandler.post(new ScanTimeoutTask(this, 4, (byte) 0));
                return;
            }
            // Profile 1 is BluetoothProfile.HEADSET; the proxy arrives later in the kind-2
            // BluetoothProfileListener.
            defaultAdapter.getProfileProxy(this.service, new BluetoothProfileListener(this, 2), 1);
		}
	}
	
	public final void disconnectBle()
	{
		Log.d("xa", "About to disconnect BLE");
        stopScan();
        BluetoothGatt bluetoothGatt = this.gatt;
        // With a gatt, only disconnect() is requested; connectionState is left as it is and the
        // gatt is not closed here.
        if (bluetoothGatt != null)
        {
        	Log.d("xa", "About to disconnect Gatt");
            bluetoothGatt.disconnect();
            return;
        }
        // Without a gatt no disconnect event can follow, so state goes to 0 and kind 1 is posted
        // at once.
        setState(0);
        ScanTimeoutTask task = new ScanTimeoutTask(this, 1, (byte) 0);
        this.callbackHandler.post(task);
	}
	
	public final void initializeDevice()
	{
		BluetoothGatt bluetoothGatt;
		// Setup runs only when a gatt exists and connectionState is 2; otherwise kind 5 is posted
		// and nothing is queued.
		if ((bluetoothGatt = this.gatt) != null && this.connectionState == BluetoothProfile.STATE_CONNECTED)
		{
			String packageName = this.service.getApplicationContext().getPackageName();
			Integer puckModePresentation = 2;
			BleOperationQueue operationQueue = this.operationQueue;
			
			ConcurrentLinkedQueue queue = operationQueue.operations;
			// Built by hand because it writes a number: a null value with number 2 sends
			// handleNextOperation down the integer-write branch of type 3.
			BleOperation operation = new BleOperation();
			operation.type = 3;
			operation.uuid = "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B";
			operation.value = null;
			operation.number = puckModePresentation;
			queue.add(operation);
			
			// These string writes send sdk, which is under the 20-character cap of type 3, so it
			// goes whole.
			operationQueue.queueOperation(3, "D24B6EC0-D55A-11E5-8476-0002A5D5C51B", "sdk");
			operationQueue.queueOperation(3, "C3356EE0-D55A-11E5-8C19-0002A5D5C51B", "sdk");
			
			// Type 2 reads back the same three characteristics in the same order.
			operationQueue.queueUuidOperation(2, "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B");
			
			operationQueue.queueUuidOperation(2, "D24B6EC0-D55A-11E5-8476-0002A5D5C51B");
			operationQueue.queueUuidOperation(2, "C3356EE0-D55A-11E5-8C19-0002A5D5C51B");
			
			// Type 5 reports the app's package name; type 7 is last and posts kind 0 when reached.
			operationQueue.queueOperation(5, null, packageName);
			operationQueue.queueTypeOperation(7);
            // sessionStarted is set before the first step runs; this call starts the chain with
            // the numeric write.
            this.sessionStarted = true;
            handleNextOperation();
			return;
		}
		ScanTimeoutTask task = new ScanTimeoutTask(this, 5, (byte) 0);
		this.callbackHandler.post(task);
	}
	
	public final void handleNextOperation()
	{
		// The previous step's timeout is cancelled before polling, so an empty queue leaves none
		// armed.
		this.handler.removeCallbacks(this.timeoutRunnable);
		
        BleOperation next = (BleOperation) this.operationQueue.operations.poll();
		
        if (next != null)
		{
			// Each polled step rearms the single 7-second timeout; types 6 and 7 remove it again
			// because they do no device work.
			this.handler.postDelayed(this.timeoutRunnable, 7000L);
			Log.d("xa", "VXiReadWrite HandleNext found operation of type " + next.type);
			switch(next.type)
			{
				case 1:
				{
					// Discovery is asynchronous; the queue moves on only through a later call to
					// handleNextOperation.
					this.gatt.discoverServices();
					return;
				}
				case 2:
				{
					String bleuuidAsString = next.uuid;
					BluetoothGattService gattService = this.gatt.getService(UUID.fromString("95665a00-8704-11e5-960c-0002a5d5c51b"));
					// With the custom service missing, the step returns without advancing, leaving
					// only the armed timeout pending.
					if (gattService == null)
					{
						Log.w("xa", "Custom BLE Service not found");
						return;
					}
					BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(bleuuidAsString));
					// A false return means the read was not started; this step still does not
					// advance the queue.
					if (!this.gatt.readCharacteristic(gattCharacteristic))
					{
						Log.w("xa", "Failed to request read of characteristic " + bleuuidAsString);
						return;
					}
					Log.w("xa", "Request successful to read characteristic" + bleuuidAsString);
					return;
				}
				case 3:
				{
					String operationValue = next.value;
					String bleuuidAsString = next.uuid;
					int limit;
					if (operationValue != null)
					{
						// Truncates to 20 characters: a 25-character value keeps its first 20, a
						// 3-character one is sent whole.
						limit = Math.min(operationValue.length(), 20);
						String substring = operationValue.substring(0, limit);
						BluetoothGattService gattService = this.gatt.getService(UUID.fromString("95665a00-8704-11e5-960c-0002a5d5c51b"));
						if (gattService == null)
						{
							Log.w("xa", "Custom BLE Service not found");
							return;
						}
						BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(bleuuidAsString));
						gattCharacteristic.setValue(substring);
						if (!gatt.writeCharacteristic(gattCharacteristic))
						{
							Log.w("xa", "VXiReadWrite FAILED to write mode characteristic try again " + bleuuidAsString + " with value " + substring);
							return;
						}
						Log.w("xa", "VXiReadWrite complete for " + bleuuidAsString + " with value " + substring);
						return;
					}
					else
					{
						Integer value = next.number;
						int intValue = value;
						BluetoothGattService gattService = this.gatt.getService(UUID.fromString("95665a00-8704-11e5-960c-0002a5d5c51b"));
						if (gattService == null)
						{
							Log.w("xa", "Custom BLE Service not found");
							return;
						}
						Log.d("xa", "Custom BLE Servicefound ready to write");
						BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(bleuuidAsString));
						// Format 17 is FORMAT_UINT8, so the number is written as one unsigned byte
						// at offset 0; 2 becomes the byte 0x02.
						gattCharacteristic.setValue(intValue, 17, 0);
						if (!gatt.writeCharacteristic(gattCharacteristic))
						{
							Log.w("xa", "VXiReadWrite Failed  " + bleuuidAsString);
							return;
						}
						Log.w("xa", "VXiReadWrite Success characteristic" + bleuuidAsString + "  " + value);
						return;
					}
				}
				case 4:
				{
					String bleuuidAsString = next.uuid;
					Log.d("xa", "Ready to askfornot " + bleuuidAsString);
					BluetoothGattService gattService = this.gatt.getService(UUID.fromString("95665a00-8704-11e5-960c-0002a5d5c51b"));
					if (gattService == null)
					{
						Log.w("xa", "Custom BLE Service not found");
						return;
					}
					Log.d("xa", "Custom BLE Service found");
					BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(bleuuidAsString));
					// Enabling notification is a local call with no device reply, so this step
					// advances the queue itself whether it succeeded or not.
					if (!this.gatt.setCharacteristicNotification(gattCharacteristic, true))
					{
						Log.w("xa", "Failed to read characteristic " + bleuuidAsString);
					}
					else
					{
						Log.w("xa", "Success in read characteristic" + bleuuidAsString);
					}
					this.handleNextOperation();
					return;
				}
				case 5:
				{
					String appId = next.value;
					
					HashMap params = new HashMap<>();
					params.put("bdaddr", this.bdAddress);
					params.put("mode", this.mode + "");
					params.put("platform", "android");
					// The value holds the package name queued by initializeDevice, so app id
					// com.x.y is sent as sdk:com.x.y.
					params.put("app_id", "sdk:" + appId);
					
					JSONObject jsonParams = new JSONObject(params);
					// The app-id registration is posted to the headset vendor's stats service through
					// a Volley queue with its disk cache under the app cache's "volley" directory.
					JsonObjectRequest gsonObjRequest = new JsonObjectRequest(Request.Method.POST,
							"https://api.stats.example/api/add_vxi_stat", jsonParams,
							response -> Log.d("xa", "add_vxi_stat " + response),
							error -> Log.w("xa", "add_vxi_stat " + error));
					if (this.requestQueue == null)
					{
						this.requestQueue = Volley.newRequestQueue(this.service);
					}
					// The request runs asynchronously and its reply is only logged; the queue
					// advances at once without waiting for it.
					this.requestQueue.add(gsonObjRequest);
					this.handleNextOperation();
					return;
				}
				case 6:
				{
					// Type 6 marks the link connected and posts kind 6 without polling further.
					setState(2);
					this.handler.removeCallbacks(this.timeoutRunnable);
					this.callbackHandler.post(new ScanTimeoutTask(this, 6, (byte) 0));
					return;
				}
				case 7:
				{
					this.handler.removeCallbacks(this.timeoutRunnable);
					// Type 7 posts kind 0 and stops; anything still queued waits for another call.
					this.callbackHandler.post(new ScanTimeoutTask(this, 0, (byte) 0));
					return;
				}
			}
		}
	}
	
	public final synchronized void setState(int state)
	{
        this.connectionState = state;
    }
	
	public final void postStateChange(int newState)
	{
		// Posting rather than running keeps status callbacks on callbackHandler's thread, after
		// the current call returns.
		ScanTimeoutTask task = new ScanTimeoutTask(this, newState);
		this.callbackHandler.post(task);
	}
	
	public final void stopScan()
	{
		// scanning is cleared before the attempt, so it reads false even when stopping fails.
		this.scanning = false;
		try
		{
			if (this.scanner != null)
			{
				Log.d("xa", "Scanner is not null so calling stopscan");
				this.scanner.stopScan(this.scanCallback);
			}
			else Log.d("xa", "Scanner was null so not calling stopscan");
		}
		catch (Exception e)
		{
			// Any exception from stopScan is logged and swallowed, so callers such as startScan
			// carry on.
			Log.d("xa", "Something went wrong doing stopBLEScan");
		}
	}
}
