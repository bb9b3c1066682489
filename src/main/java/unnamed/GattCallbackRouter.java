/*
 * Drives a BLE connection's setup and events by turning Android GATT callbacks into steps of a
 * serial operation queue. Only kind 0 is handled: the target is cast to BleConnectionManager, and
 * any other kind does nothing. On connect, the manager's queue is cleared and refilled with
 * operations of types 1, 2 (six characteristic reads), 4 and 6, then started. Each read, write and
 * successful discovery callback calls handleNextOperation, so one completion releases the next
 * operation. Notifications and disconnects are posted to callbackHandler, and a disconnect closes
 * and drops the manager's gatt.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The GATT callbacks of a BleConnectionManager (kind 0). A BleAccessory's callbacks are in
 * BleGattCallback.
 */
public final class GattCallbackRouter extends BluetoothGattCallback {
    // 0: callbacks for a BleConnectionManager
    public final int kind;
    /**
     * The object the callbacks act on; each kind case casts it to its own type.
     */
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public GattCallbackRouter(Object free, int i) {
        this.kind = i;
        this.target = free;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        int unsignedByte;
        int length;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BleConnectionManager manager = (BleConnectionManager) obj;
                if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("66339E60-D55A-11E5-B7CB-0002A5D5C51B")) == 0) {
                    // Format 17 is the unsigned 8-bit format, so only the first byte is read, as 0
                    // to 255; a byte of 0xFF gives 255, not -1.
                    unsignedByte = (bluetoothGattCharacteristic.getIntValue(17, 0));
                    BleConnectionManager bleConnectionManager5 = manager;
                    // Dispatch is posted to callbackHandler rather than run inside the GATT
                    // callback; notifications on other characteristics are ignored.
                    bleConnectionManager5.callbackHandler.post(new EventDispatchTask(unsignedByte, 0, bleConnectionManager5));
                    return;
                }
                return;
        }
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        byte[] bArr;
        int length;
        int i2 = this.kind;
        BluetoothController listener;
        Object obj = this.target;
        switch (i2) {
            case 0:
                BleConnectionManager manager = (BleConnectionManager) obj;
                // A successful read is checked below before the queue moves on. Any other status
                // is logged and the queue moves on as well.
                if (i == 0) {
                    bArr = bluetoothGattCharacteristic.getValue();
                    // A null or empty value skips all checks below but still falls through to
                    // advance the queue.
                    if (bArr != null && (length = (bArr.length)) > 0) {
                        // Decoded with the platform default charset; only the startsWith check
                        // below uses the text.
                        String str = new String(bArr);
                        if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B")) == 0) {
                            BleConnectionManager bleConnectionManager = manager;
                            // Only the first byte is kept, as a signed byte.
                            bleConnectionManager.mode = bArr[0];
                        } else {
                            // Reads of these four characteristics need no handling here; they just
                            // advance the queue.
                            if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("A984E520-D55A-11E5-94DE-0002A5D5C51B")) != 0) {
                                if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("D24B6EC0-D55A-11E5-8476-0002A5D5C51B")) != 0) {
                                    if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("C3356EE0-D55A-11E5-8C19-0002A5D5C51B")) != 0) {
                                        if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("E068B6C0-D55A-11E5-B756-0002A5D5C51B")) != 0) {
                                            if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("F3F8A600-D55A-11E5-89FD-0002A5D5C51B")) == 0) {
                                                // The check is on the first character only: a value
                                                // of "2.1" passes and setup goes on, while "1.9"
                                                // posts state event 1 and disconnects.
                                                if (!str.startsWith("2")) {
                                                    BleConnectionManager manager2 = manager;
                                                    manager2.callbackHandler.post(new GattStateRunnable(this, 1));
                                                    manager.gatt.disconnect();
                                                    // Returning here leaves the queue unadvanced, so no
                                                    // further queued operations start for this session.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    manager.handleNextOperation();
                } else {
                    Log.w("xa", "onCharacteristicRead received: " + i);
                    // A failed read is not retried; setup simply moves to the next operation.
                    manager.handleNextOperation();
                }
                return;
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                BleConnectionManager manager = (BleConnectionManager) obj;
                // The write status is ignored, so the queue advances whether the write succeeded
                // or not.
                manager.handleNextOperation();
                return;
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BleConnectionManager manager = (BleConnectionManager) obj;
                BleOperationQueue observer = manager.operationQueue;
                Log.i("xa", "onConnectionStateChange newState is " + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // connectionCount is static, so it is shared by every manager and is what the
                    // status 133 check below reads.
                    BleConnectionManager.connectionCount = BleConnectionManager.connectionCount + 1;
                    Log.i("xa", "Connected to GATT server. with status " + status);
                    manager.bdAddress = gatt.getDevice().getAddress();
                    manager.postStateChange(7);
                    // Clearing first drops operations left over from an earlier session, so only
                    // this setup sequence runs.
                    observer.operations.clear();
                    observer.queueTypeOperation(1);
                    observer.queueUuidOperation(2, "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B");
                    observer.queueUuidOperation(2, "A984E520-D55A-11E5-94DE-0002A5D5C51B");
                    observer.queueUuidOperation(2, "D24B6EC0-D55A-11E5-8476-0002A5D5C51B");
                    observer.queueUuidOperation(2, "C3356EE0-D55A-11E5-8C19-0002A5D5C51B");
                    observer.queueUuidOperation(2, "E068B6C0-D55A-11E5-B756-0002A5D5C51B");
                    observer.queueUuidOperation(2, "F3F8A600-D55A-11E5-89FD-0002A5D5C51B");
                    observer.queueUuidOperation(4, "66339E60-D55A-11E5-B7CB-0002A5D5C51B");
                    observer.queueTypeOperation(6);
                    // Set before the first operation starts, so it is already true while the queue
                    // is processed.
                    manager.sessionStarted = true;
                    manager.handleNextOperation();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A status 133 with no connection up (connectionCount 0) ends a connect
                    // attempt: it is ignored, and the autoConnect GATT keeps trying. After a
                    // connection it is handled like any other disconnect.
                    if (status == 133 && BleConnectionManager.connectionCount == 0) {
                        Log.d("xa", "Status 133 - Ignoring Disconnect");
                        return;
                    }

                    // Runs only for disconnects that pass the 133 check above, keeping the count
                    // in step with connects.
                    BleConnectionManager.connectionCount = BleConnectionManager.connectionCount - 1;
                    Log.i("xa", "Disconnected from GATT server. with status " + status);
                    manager.setState(0);
                    // Listeners hear of the disconnect through callbackHandler after the state is
                    // already 0.
                    manager.callbackHandler.post(new GattStateRunnable(this, 0));

                    // Closing releases the GATT client; the field is then nulled, so code reading
                    // manager.gatt after a disconnect sees null.
                    manager.gatt.close();
                    manager.gatt = null;
                }
                return;
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BleConnectionManager manager = (BleConnectionManager) obj;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d("xa", "onServicesDiscovered - " + gatt.getServices().size());
                    // Discovery success only advances the queue; the service count is logged and
                    // not checked.
                    manager.handleNextOperation();
                } else {
                    // On failure the queue is not advanced, so none of the queued reads run and
                    // the state falls back to 0.
                    manager.setState(0);
                    Log.w("xa", "onServicesDiscovered received: " + status);
                }
                return;
        }
    }

}
