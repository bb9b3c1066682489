/*
 * Keeps the GATT handle, service and characteristics for one Bluetooth LE accessory, together with
 * an active flag. The shown lifecycle centres on release, which closes and clears the GATT handle
 * under a lock. Connect, releaseGatt and disconnect all pass through release, while close only
 * clears the active flag and leaves the handle open.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.lorletra.propttsdk.utils.DLog;

import java.util.UUID;

public final class BleAccessory extends BluetoothConnection {
   public BluetoothController listener;
   public BluetoothController controller;
   public BleGattCallback gattCallback;
   public boolean active;
   public UUID primaryServiceUuid;
   public UUID txCharUuid;
   public UUID rxCharUuid;
   public UUID notifyCharUuid;
   public UUID writeCharUuid;
   public UUID readCharUuid;
   public UUID descriptorUuid;
   public UUID pttServiceUuid;
   public UUID audioCharUuid;
   public UUID controlCharUuid;
   public UUID lockServiceUuid;
   public UUID configCharUuid;
   public Context context;
   public BluetoothGatt gatt;
   public BluetoothGattCharacteristic writeCharacteristic;
   public BluetoothGattCharacteristic readCharacteristic;
   public BluetoothGattCharacteristic notifyCharacteristic;
   public BluetoothGattService service;
   public BluetoothGattCharacteristic indicateCharacteristic;
   public BluetoothGattCharacteristic extraCharacteristic;
   public byte state2;

   @Override
   public final void disconnect() {
      // Any pending reliable write is aborted before disconnecting, and release then closes the
      // handle. The three characteristic references are cleared so none of them outlives the
      // closed handle.
      if(this.gatt != null) {
         this.gatt.abortReliableWrite();
         this.gatt.disconnect();
      }

      this.release();
      this.writeCharacteristic = null;
      this.readCharacteristic = null;
      this.notifyCharacteristic = null;
   }

   public final void activate() {
      this.active = true;
   }

   @Override
   public final BluetoothDevice getDevice() {
      return this.device;
   }

   public final void deactivate() {
      this.active = false;
   }

   /** Drops a GATT handle left from an earlier attempt before a new connect. */
   @Override
   public final void connect() {
      release();
   }

   @Override
   public final void close() {
      deactivate();
   }

   public final void releaseGatt() {
      release();
   }

   /**
    * Synchronized so two callers cannot both close the same handle; the second caller finds gatt
    * already null and only logs.
    */
   public final synchronized void release() {
      DLog.log("BluetoothAccessory", "BluetootBLE - release");
      if(this.gatt != null) {
         this.gatt.close();
         this.gatt = null;
      }

   }
}
