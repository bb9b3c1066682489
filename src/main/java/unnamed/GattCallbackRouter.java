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
 * Routes every GATT callback to one of two targets chosen by kind. The target must be a
 * BleConnectionManager when kind is 0 and a BleAccessory otherwise, or the first callback throws
 * ClassCastException.
 */
public final class GattCallbackRouter extends BluetoothGattCallback {
    // 0: callbacks for a BleConnectionManager, otherwise for a BleAccessory
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, and nothing checks that they match.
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
                    // Format 17 reads an unsigned 8-bit value at offset 0, so the posted value is
                    // 0 to 255. A byte 0xFF gives 255, not -1.
                    unsignedByte = (bluetoothGattCharacteristic.getIntValue(17, 0));
                    BleConnectionManager bleConnectionManager5 = manager;
                    bleConnectionManager5.callbackHandler.post(new EventDispatchTask(unsignedByte, 0, bleConnectionManager5));
                    return;
                }
                return;
            default:
                BleAccessory accessory = (BleAccessory) obj;
                UUID notifyCharUuid = accessory.notifyCharUuid;
                if (notifyCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0 ||
                        accessory.descriptorUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0 ||
                        accessory.audioCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0 ||
                        accessory.configCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0 ||
                        notifyCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    DLog.log("BluetoothAccessory", "controller.getButtonType() : " + accessory.controller.headsetState);
                    byte[] bArr = (bluetoothGattCharacteristic.getValue());
                    length = (bArr.length);
                    Util.dump(bArr, 0, length);
                    // An empty value is dumped but changes no state and calls no listener.
                    if (length >= 1) {
                        int i2 = bArr[0];
                        BluetoothController listener;
                        // A first byte of 0 reports unlocked or locked. A 1 reports locked only
                        // while headsetState is 0, and a 2 reports SOS. Any other byte only
                        // updates state2.
                        if (i2 == 0) {
                            listener = accessory.listener;
                            if (listener != null) {
                                BluetoothController controller = accessory.controller;
                                int buttonType = controller.bluetoothButtonType;
                                // For button types other than 6, headsetState 0 always reports
                                // unlocked; otherwise connected decides.
                                if (buttonType != 6) {
                                    if (controller.headsetState == 0) {
                                        listener.onAccessoryUnlocked(accessory);
                                    } else if (accessory.connected) {
                                        listener.onAccessoryUnlocked(accessory);
                                    } else {
                                        listener.onAccessoryLocked(accessory);
                                    }
                                } else {
                                    // For button type 6 the result depends on the previous first
                                    // byte. After 4, connected decides; after 2 nothing is
                                    // reported; after anything else the accessory is reported
                                    // unlocked.
                                    int lastState = accessory.state2;
                                    if (lastState == 4) {
                                        if (accessory.connected) {
                                            listener.onAccessoryUnlocked(accessory);
                                        } else {
                                            listener.onAccessoryLocked(accessory);
                                        }
                                    } else if (lastState != 2) {
                                        listener.onAccessoryUnlocked(accessory);
                                    }
                                }
                            }
                        } else if (1 == i2) {
                            if (accessory.controller.headsetState == 0 && (listener = accessory.listener) != null) {
                                listener.onAccessoryLocked(accessory);
                            }
                        } else if (2 == i2 && (listener = accessory.listener) != null) {
                            listener.notifySos();
                        }
                        // Stored after the listener calls so the type 6 branch sees the previous
                        // byte, not this one. Example: bytes 4 then 0 with connected false report
                        // locked.
                        accessory.state2 = bArr[0];
                    }
                }
                // The base class is called for every change, matching UUID or not.
                super.onCharacteristicChanged(bluetoothGatt, bluetoothGattCharacteristic);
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
                // Only a successful read moves the queue on. Any other status returns without
                // calling handleNextOperation.
                if (i == 0) {
                    bArr = bluetoothGattCharacteristic.getValue();
                    // A null or empty value skips the UUID checks but still advances the queue.
                    if (bArr != null && (length = (bArr.length)) > 0) {
                        // Decoded with the platform default charset. Only its first character is
                        // tested below.
                        String str = new String(bArr);
                        if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B")) == 0) {
                            BleConnectionManager bleConnectionManager = manager;
                            // mode takes the first byte as a signed value, so 0xFF becomes -1.
                            bleConnectionManager.mode = bArr[0];
                        } else {
                            if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("A984E520-D55A-11E5-94DE-0002A5D5C51B")) != 0) {
                                if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("D24B6EC0-D55A-11E5-8476-0002A5D5C51B")) != 0) {
                                    if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("C3356EE0-D55A-11E5-8C19-0002A5D5C51B")) != 0) {
                                        if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("E068B6C0-D55A-11E5-B756-0002A5D5C51B")) != 0) {
                                            if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("F3F8A600-D55A-11E5-89FD-0002A5D5C51B")) == 0) {
                                                // A value whose text does not start with "2" posts
                                                // state 1, disconnects and returns without advancing
                                                // the queue. A value such as "2.1" passes and the
                                                // queue continues.
                                                if (!str.startsWith("2")) {
                                                    BleConnectionManager manager2 = manager;
                                                    manager2.callbackHandler.post(new GattStateRunnable(this, 1));
                                                    manager.gatt.disconnect();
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
                }
                return;
            default:
                DLog.log("BluetoothAccessory",
                        "onCharacteristicRead gatt=" + bluetoothGatt + ", characteristic=" + bluetoothGattCharacteristic + ", status=" + i);
                DLog.log("BluetoothAccessory",
                        "onCharacteristicRead characteristic.getUuid()=" + bluetoothGattCharacteristic.getUuid());
                BleAccessory accessory = (BleAccessory) obj;
                UUID notifyCharUuid = accessory.notifyCharUuid;
                // This is the last step of the rx handshake. The 9 written in onServicesDiscovered
                // is read back from onCharacteristicWrite, and a reply whose first byte is 9
                // enables notifications and reports the accessory connected.
                if (accessory.rxCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        bArr = (bluetoothGattCharacteristic.getValue());
                        length = (bArr.length);
                        DLog.log("BluetoothAccessory",
                                "onCharacteristicRead readSize=" + length + ", readBuffer=" + bArr);
                        Util.dump(bArr, 0, length);
                        if (9 == bArr[0]) {
                            accessory.gatt.setCharacteristicNotification(accessory.notifyCharacteristic, true);
                            // The descriptor is looked up by writeCharUuid, as for types 2, 5 and
                            // 7; type 6 uses controlCharUuid instead.
                            BluetoothGattDescriptor descriptor = accessory.notifyCharacteristic.getDescriptor(accessory.writeCharUuid);
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            bluetoothGatt.writeDescriptor(descriptor);
                            listener = accessory.listener;
                            if (listener != null) {
                                listener.onAccessoryConnected(accessory);
                            }
                        }
                    }
                } else if (notifyCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        length = bluetoothGattCharacteristic.getValue().length;
                    }
                } else if (accessory.descriptorUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        length = bluetoothGattCharacteristic.getValue().length;
                    }
                } else if (accessory.audioCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        length = bluetoothGattCharacteristic.getValue().length;
                    }
                } else if (accessory.configCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        length = bluetoothGattCharacteristic.getValue().length;
                    }
                } else if (notifyCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        length = bluetoothGattCharacteristic.getValue().length;
                    }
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
                // Every write completion advances the queue, whatever its status.
                manager.handleNextOperation();
                return;
            default:
                BleAccessory accessory = (BleAccessory) obj;
                UUID notifyCharUuid = accessory.notifyCharUuid;
                // Each successful write is followed by a read. The rx write reads
                // writeCharacteristic back, and the other UUIDs read the characteristic paired
                // with them. A failed write triggers no read.
                if (accessory.rxCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        int length = bluetoothGattCharacteristic.getValue().length;
                        accessory.gatt.readCharacteristic(accessory.writeCharacteristic);
                    }
                } else if (notifyCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        accessory.gatt.readCharacteristic(accessory.notifyCharacteristic);
                    }
                } else if (accessory.descriptorUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        accessory.gatt.readCharacteristic(accessory.notifyCharacteristic);
                    }
                } else if (accessory.audioCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        accessory.gatt.readCharacteristic(accessory.indicateCharacteristic);
                    }
                } else if (accessory.configCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        accessory.gatt.readCharacteristic(accessory.readCharacteristic);
                    }
                } else if (notifyCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0 && i == 0) {
                    accessory.gatt.readCharacteristic(accessory.extraCharacteristic);
                }
                // The base class is called after handling, for every UUID and status.
                super.onCharacteristicWrite(bluetoothGatt, bluetoothGattCharacteristic, i);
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
                ChangeObserver observer = manager.operationQueue;
                Log.i("xa", "onConnectionStateChange newState is " + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // connectionCount is static, so all managers share it. It rises here and falls
                    // on each disconnect that passes the filter below.
                    BleConnectionManager.connectionCount = BleConnectionManager.connectionCount + 1;
                    Log.i("xa", "Connected to GATT server. with status " + status);
                    manager.bdAddress = gatt.getDevice().getAddress();
                    manager.postStateChange(7);
                    ((ConcurrentLinkedQueue) observer.queue).clear();
                    observer.setPhase(1);
                    // These six UUIDs, queued with code 2, are the ones onCharacteristicRead
                    // compares against. The seventh, queued with code 4, is the one
                    // onCharacteristicChanged reacts to.
                    observer.enqueue(2, "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B");
                    observer.enqueue(2, "A984E520-D55A-11E5-94DE-0002A5D5C51B");
                    observer.enqueue(2, "D24B6EC0-D55A-11E5-8476-0002A5D5C51B");
                    observer.enqueue(2, "C3356EE0-D55A-11E5-8C19-0002A5D5C51B");
                    observer.enqueue(2, "E068B6C0-D55A-11E5-B756-0002A5D5C51B");
                    observer.enqueue(2, "F3F8A600-D55A-11E5-89FD-0002A5D5C51B");
                    observer.enqueue(4, "66339E60-D55A-11E5-B7CB-0002A5D5C51B");
                    observer.setPhase(6);
                    manager.sessionStarted = true;
                    // Nothing is sent until this call. Each later operation is started from the
                    // read, write and discovery callbacks.
                    manager.handleNextOperation();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A disconnect with status 133 returns before anything else, so
                    // connectionCount, state and gatt stay as they were and the handle is not
                    // closed.
                    if (status == 133) {
                        Log.d("xa", "Status 133 - Ignoring Disconnect");
                        return;
                    }

                    BleConnectionManager.connectionCount = BleConnectionManager.connectionCount - 1;
                    Log.i("xa", "Disconnected from GATT server. with status " + status);
                    manager.setState(0);
                    manager.callbackHandler.post(new GattStateRunnable(this, 0));

                    // The handle is closed before the field is cleared, because once it is cleared
                    // no reference remains to close it.
                    manager.gatt.close();
                    manager.gatt = null;
                }
                return;
            default:
                BleAccessory accessory = (BleAccessory) obj;
                LogHelper.appendAndLog(new StringBuilder("onConnectionStateChange gatt : ").append(gatt).append(" status : ")
                        .append(status).append(" newState : "), newState, "BluetoothAccessory");
                // State 2 is connected. Discovery starts at once, and onServicesDiscovered
                // continues the setup.
                if (newState == 2) {
                    DLog.log("BluetoothAccessory",
                            "onConnectionStateChange discoverServices ret : " + gatt.discoverServices());
                } else if (newState != 1 && newState == 0) {
                    accessory.releaseGatt();
                    BluetoothController listener = accessory.listener;
                    if (listener != null) {
                        listener.onAccessoryDisconnected(accessory);
                    }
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
                    manager.handleNextOperation();
                } else {
                    // After a failed discovery the state drops to 0 and the queue is not advanced,
                    // so nothing further is sent.
                    manager.setState(0);
                    Log.w("xa", "onServicesDiscovered received: " + status);
                }
                return;
            default:
                BleAccessory accessory = (BleAccessory) obj;
                UUID notifyCharUuid = accessory.notifyCharUuid;
                UUID txCharUuid = accessory.txCharUuid;
                UUID writeCharUuid = accessory.writeCharUuid;
                LogHelper.logWithValue(status, "onServicesDiscovered status : ", "BluetoothAccessory");
                // Setup depends on bluetoothButtonType. Types up to 3 use either the lock service
                // (type 2) or the rx handshake; types 5 and 7 enable notifications on one
                // characteristic; type 6 enables them on the indicate characteristic. Type 4 and
                // types above 7 do nothing, and a failed discovery does nothing either.
                if (status == 0) {
                    int bluetoothButtonType = accessory.controller.bluetoothButtonType;
                    if (bluetoothButtonType <= 3) {
                        BluetoothGatt bluetoothGatt = accessory.gatt;
                        // Type 2 reports connected right after writeDescriptor is issued, without
                        // waiting for the descriptor write to finish.
                        if (bluetoothButtonType == 2) {
                            if (bluetoothGatt != null) {
                                accessory.service = bluetoothGatt.getService(accessory.lockServiceUuid);
                                DLog.log("BluetoothAccessory", "secodeLockMode shp612GattLockService : " + accessory.service);
                                BluetoothGattService bluetoothGattService = accessory.service;
                                if (bluetoothGattService != null) {
                                    accessory.readCharacteristic = bluetoothGattService.getCharacteristic(accessory.configCharUuid);
                                    DLog.log("BluetoothAccessory",
                                            "secodeLockMode shp612GattLockCharacteristic : " + accessory.readCharacteristic);
                                    accessory.gatt.setCharacteristicNotification(accessory.readCharacteristic, true);
                                    BluetoothGattDescriptor descriptor = accessory.readCharacteristic.getDescriptor(writeCharUuid);
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    accessory.gatt.writeDescriptor(descriptor);
                                    BluetoothController listener = accessory.listener;
                                    if (listener != null) {
                                        listener.onAccessoryConnected(accessory);
                                    }
                                }
                            }
                        } else {
                            BluetoothGattService service;
                            if (bluetoothGatt != null) {
                                service = bluetoothGatt.getService(accessory.primaryServiceUuid);
                                if (service != null) {
                                    accessory.writeCharacteristic = service.getCharacteristic(accessory.rxCharUuid);
                                    BluetoothGattCharacteristic bluetoothGattCharacteristic = accessory.writeCharacteristic;
                                    if (bluetoothGattCharacteristic != null) {
                                        // Nine bytes with 9 first start the handshake. Connected
                                        // is reported only when the readback begins with 9.
                                        bluetoothGattCharacteristic.setValue(new byte[]{9, 0, 0, 0, 0, 0, 0, 0, 0});
                                        accessory.gatt.writeCharacteristic(accessory.writeCharacteristic);
                                    }
                                }
                            }
                            BluetoothGatt bluetoothGatt2 = accessory.gatt;
                            // notifyCharacteristic must be set before the readback arrives,
                            // because onCharacteristicRead enables notifications on it.
                            if (bluetoothGatt2 != null && (service = bluetoothGatt2.getService(txCharUuid)) != null) {
                                accessory.notifyCharacteristic = service.getCharacteristic(notifyCharUuid);
                            }
                        }
                    } else if (bluetoothButtonType == 5) {
                        BluetoothGatt bluetoothGatt = accessory.gatt;
                        if (bluetoothGatt != null) {
                            BluetoothGattService service2 = bluetoothGatt.getService(accessory.readCharUuid);
                            if (service2 != null) {
                                BluetoothGattCharacteristic characteristic = service2.getCharacteristic(accessory.descriptorUuid);
                                accessory.notifyCharacteristic = characteristic;
                                accessory.gatt.setCharacteristicNotification(characteristic, true);
                                BluetoothGattDescriptor descriptor2 = accessory.notifyCharacteristic.getDescriptor(writeCharUuid);
                                descriptor2.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                accessory.gatt.writeDescriptor(descriptor2);
                                BluetoothController listener = accessory.listener;
                                if (listener != null) {
                                    listener.onAccessoryConnected(accessory);
                                }
                            }
                        }
                    } else if (bluetoothButtonType == 6) {
                        // Type 6 reads its descriptor under controlCharUuid, not writeCharUuid.
                        DLog.log("BluetoothAccessory", "onServicesDiscovered ainaLockMode ");
                        BluetoothGatt bluetoothGatt = accessory.gatt;
                        if (bluetoothGatt != null) {
                            BluetoothGattService service3 = bluetoothGatt.getService(accessory.pttServiceUuid);
                            if (service3 != null) {
                                BluetoothGattCharacteristic characteristic2 = service3.getCharacteristic(accessory.audioCharUuid);
                                accessory.indicateCharacteristic = characteristic2;
                                accessory.gatt.setCharacteristicNotification(characteristic2, true);
                                BluetoothGattDescriptor descriptor3 = accessory.indicateCharacteristic.getDescriptor(accessory.controlCharUuid);
                                descriptor3.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                accessory.gatt.writeDescriptor(descriptor3);
                                BluetoothController listener = accessory.listener;
                                if (listener != null) {
                                    listener.onAccessoryConnected(accessory);
                                }
                            }
                        }
                    } else if (bluetoothButtonType == 7) {
                        BluetoothGatt bluetoothGatt = accessory.gatt;
                        if (bluetoothGatt != null) {
                            BluetoothGattService service4 = bluetoothGatt.getService(txCharUuid);
                            if (service4 != null) {
                                BluetoothGattCharacteristic characteristic3 = service4.getCharacteristic(notifyCharUuid);
                                accessory.extraCharacteristic = characteristic3;
                                accessory.gatt.setCharacteristicNotification(characteristic3, true);
                                BluetoothGattDescriptor descriptor4 = accessory.extraCharacteristic.getDescriptor(writeCharUuid);
                                descriptor4.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                accessory.gatt.writeDescriptor(descriptor4);
                                BluetoothController listener = accessory.listener;
                                if (listener != null) {
                                    listener.onAccessoryConnected(accessory);
                                }
                            }
                        }
                    }
                }
                return;
        }
    }
}
