/*
 * Carries a BLE button accessory from link-up to button events. A connect triggers service
 * discovery, and discovery then picks a setup by the controller's bluetoothButtonType: it either
 * enables notifications at once and reports connected, or starts a handshake that runs write, then
 * readback, then notification setup. Changed values are decoded from their first byte into lock,
 * unlock and SOS calls on the accessory's BluetoothController listener, with the previous byte
 * kept in state2. Every callback casts target to BleAccessory, and each switch has only a default
 * branch, so every kind runs the same code.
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
 * The GATT callbacks of a BleAccessory (the SDK's BLE button and headset link); kind is the
 * accessory type the controller created it for.
 */
public final class BleGattCallback extends BluetoothGattCallback {
    public final int kind;
    /**
     * Must be a BleAccessory, because each callback casts it without a check. It supplies the
     * UUIDs, the gatt handle, the cached characteristics, the controller and the listener that all
     * four callbacks share.
     */
    public final Object target;

    public BleGattCallback(Object free, int i) {
        this.kind = i;
        this.target = free;
    }

    /**
     * A value is decoded only when its UUID equals the notify, descriptor, audio or config UUID
     * (compareTo of 0 is UUID equality). Changes on any other characteristic reach only the base
     * class.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        int unsignedByte;
        int length;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            default:
                BleAccessory accessory = (BleAccessory) obj;
                UUID notifyCharUuid = accessory.notifyCharUuid;
                if (notifyCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0 ||
                        accessory.descriptorUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0 ||
                        accessory.audioCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0 ||
                        accessory.configCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0 ||
                        notifyCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    // The value logged is controller.headsetState, whatever the message text says.
                    DLog.log("BluetoothAccessory", "controller.getButtonType() : " + accessory.controller.headsetState);
                    byte[] bArr = (bluetoothGattCharacteristic.getValue());
                    length = (bArr.length);
                    Util.dump(bArr, 0, length);
                    // An empty value is dumped but changes no state and calls no listener.
                    if (length >= 1) {
                        // The byte is signed, so 0x80 arrives as -128. Such bytes match none of 0,
                        // 1 or 2 and only update state2.
                        int i2 = bArr[0];
                        BluetoothController listener;
                        // A first byte of 0 reports unlocked or locked. A 1 reports locked only
                        // while headsetState is 0, and a 2 reports SOS. Any other byte only
                        // updates state2.
                        if (i2 == 0) {
                            listener = accessory.listener;
                            if (listener != null) {
                                BluetoothController controller = accessory.controller;
                                // The type is read from the controller on every notification, so a
                                // change there applies from the next byte.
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
                                    // Example: bytes 2 then 0 report nothing for the 0, but state2
                                    // becomes 0, so a further 0 reports unlocked.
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
                            // With a nonzero headsetState a 1 calls no listener, but state2 is
                            // still set to 1 below.
                            if (accessory.controller.headsetState == 0 && (listener = accessory.listener) != null) {
                                listener.onAccessoryLocked(accessory);
                            }
                        } else if (2 == i2 && (listener = accessory.listener) != null) {
                            // SOS goes through notifySos, which takes no accessory argument.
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

    /**
     * Status 0 is BluetoothGatt.GATT_SUCCESS. Only a successful read of the rx characteristic
     * changes state.
     */
    @Override
    public final void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        byte[] bArr;
        int length;
        int i2 = this.kind;
        BluetoothController listener;
        Object obj = this.target;
        switch (i2) {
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
                    // A failed readback ends the handshake here: notifications stay off and
                    // connected is never reported.
                    if (i == 0) {
                        bArr = (bluetoothGattCharacteristic.getValue());
                        length = (bArr.length);
                        DLog.log("BluetoothAccessory",
                                "onCharacteristicRead readSize=" + length + ", readBuffer=" + bArr);
                        Util.dump(bArr, 0, length);
                        // Example: a readback of {9, 0, 0, ...} goes on, while {0, ...} or an
                        // empty value stops without any report.
                        if (length >= 1 && 9 == bArr[0]) {
                            accessory.gatt.setCharacteristicNotification(accessory.notifyCharacteristic, true);
                            // The descriptor is looked up by writeCharUuid, as for types 2, 5 and
                            // 7; type 6 uses controlCharUuid instead.
                            BluetoothGattDescriptor descriptor = accessory.notifyCharacteristic.getDescriptor(accessory.writeCharUuid);
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            // The descriptor write is issued on the gatt passed to this callback,
                            // while notification is enabled through accessory.gatt.
                            bluetoothGatt.writeDescriptor(descriptor);
                            listener = accessory.listener;
                            if (listener != null) {
                                // Connected is reported once the descriptor write is issued,
                                // without waiting for onDescriptorWrite.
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

    /**
     * Each write callback maps the written UUID to the characteristic read next, so it matters
     * which cached field each read uses.
     */
    @Override
    public final void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            default:
                BleAccessory accessory = (BleAccessory) obj;
                UUID notifyCharUuid = accessory.notifyCharUuid;
                // Each successful write is followed by a read. The rx write reads
                // writeCharacteristic back, and the other UUIDs read the characteristic paired
                // with them. A failed write triggers no read.
                if (accessory.rxCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    // writeCharacteristic holds the rx characteristic found in
                    // onServicesDiscovered, so this reads back the 9 just written. The reply
                    // arrives in onCharacteristicRead's rx branch.
                    if (i == 0) {
                        int length = bluetoothGattCharacteristic.getValue().length;
                        accessory.gatt.readCharacteristic(accessory.writeCharacteristic);
                    }
                } else if (notifyCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    // Notify and descriptor writes both read notifyCharacteristic.
                    if (i == 0) {
                        accessory.gatt.readCharacteristic(accessory.notifyCharacteristic);
                    }
                } else if (accessory.descriptorUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        accessory.gatt.readCharacteristic(accessory.notifyCharacteristic);
                    }
                } else if (accessory.audioCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        // Audio writes read indicateCharacteristic, which only the type 6 setup
                        // assigns.
                        accessory.gatt.readCharacteristic(accessory.indicateCharacteristic);
                    }
                } else if (accessory.configCharUuid.compareTo(bluetoothGattCharacteristic.getUuid()) == 0) {
                    if (i == 0) {
                        // Config writes read readCharacteristic, which only the type 2 lock
                        // service setup assigns.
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

    /**
     * newState takes the BluetoothProfile values: 0 disconnected, 1 connecting, 2 connected, 3
     * disconnecting. status is only logged, so a connected state starts discovery whatever the
     * status.
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            default:
                BleAccessory accessory = (BleAccessory) obj;
                LogHelper.appendAndLog(new StringBuilder("onConnectionStateChange gatt : ").append(gatt).append(" status : ")
                        .append(status).append(" newState : "), newState, "BluetoothAccessory");
                // State 2 is connected. Discovery starts at once, and onServicesDiscovered
                // continues the setup.
                if (newState == 2) {
                    // discoverServices returns false when discovery cannot start. The result is
                    // only logged, and in that case onServicesDiscovered never arrives and setup
                    // goes no further.
                    DLog.log("BluetoothAccessory",
                            "onConnectionStateChange discoverServices ret : " + gatt.discoverServices());
                } else if (newState != 1 && newState == 0) {
                    // The gatt is released before the listener is told, so the listener runs after
                    // releaseGatt has finished.
                    accessory.releaseGatt();
                    BluetoothController listener = accessory.listener;
                    if (listener != null) {
                        listener.onAccessoryDisconnected(accessory);
                    }
                }
                return;
        }
    }

    /**
     * Status 0 is GATT_SUCCESS. Each branch reads the services from accessory.gatt, not from the
     * gatt passed in, and any missing service or characteristic ends setup silently.
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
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
                    // The type is read once, at discovery. A later change needs a new connection
                    // to take effect.
                    int bluetoothButtonType = accessory.controller.bluetoothButtonType;
                    // Types 0, 1 and 3, and any negative type, take the rx handshake below.
                    if (bluetoothButtonType <= 3) {
                        BluetoothGatt bluetoothGatt = accessory.gatt;
                        // Type 2 reports connected right after writeDescriptor is issued, without
                        // waiting for the descriptor write to finish.
                        if (bluetoothButtonType == 2) {
                            if (bluetoothGatt != null) {
                                // The lock service is kept on the accessory. If it is absent,
                                // nothing more happens and connected is never reported.
                                accessory.service = bluetoothGatt.getService(accessory.lockServiceUuid);
                                DLog.log("BluetoothAccessory", "secodeLockMode shp612GattLockService : " + accessory.service);
                                BluetoothGattService bluetoothGattService = accessory.service;
                                if (bluetoothGattService != null) {
                                    // The lock characteristic comes from configCharUuid and is
                                    // cached as readCharacteristic, which onCharacteristicWrite
                                    // reads after a config write.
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
                                // If the primary service or its rx characteristic is absent, no 9
                                // is written. The handshake never starts, though
                                // notifyCharacteristic may still be set below.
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
                            // txCharUuid is used here as a service UUID, and notifyCharUuid as a
                            // characteristic inside it.
                            BluetoothGatt bluetoothGatt2 = accessory.gatt;
                            // notifyCharacteristic must be set before the readback arrives,
                            // because onCharacteristicRead enables notifications on it.
                            if (bluetoothGatt2 != null && (service = bluetoothGatt2.getService(txCharUuid)) != null) {
                                accessory.notifyCharacteristic = service.getCharacteristic(notifyCharUuid);
                            }
                        }
                    } else if (bluetoothButtonType == 5) {
                        // readCharUuid is used as the service UUID and descriptorUuid as the
                        // characteristic. The result is cached as notifyCharacteristic.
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
                            // The audio characteristic of the PTT service is cached as
                            // indicateCharacteristic, the field that onCharacteristicWrite reads
                            // after audio writes.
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
                            // This is the same service and characteristic the rx handshake uses
                            // for notifications, but here they are enabled at once and cached as
                            // extraCharacteristic instead.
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
