package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.lorletra.propttsdk.utils.DLog;

import java.util.UUID;

/**
 * Bluetooth Low Energy link to an accessory, holding the GATT handle, its service and
 * characteristics.
 */
public final class BleAccessory extends BluetoothConnection {
   public GattCallbackRouter listener;
   public UUID firstUuid;
   public UUID secondUuid;
   public UUID thirdUuid;
   public UUID fourthUuid;
   public UUID fifthUuid;
   public UUID sixthUuid;
   public UUID seventhUuid;
   public UUID eighthUuid;
   public UUID ninthUuid;
   public UUID tenthUuid;
   public UUID eleventhUuid;
   public UUID twelfthUuid;
   public Context context;
   public BluetoothGatt gatt;
   public BluetoothGattCharacteristic firstCharacteristic;
   public BluetoothGattCharacteristic secondCharacteristic;
   public BluetoothGattCharacteristic thirdCharacteristic;
   public BluetoothGattService service;
   public BluetoothGattCharacteristic fourthCharacteristic;
   public BluetoothGattCharacteristic fifthCharacteristic;
   public byte state2;

   @Override
   public final void disconnect() {
      if(this.gatt != null) {
         // Drops any pending reliable write before the link goes down.
         this.gatt.abortReliableWrite();
         this.gatt.disconnect();
      }

      this.release();
      // These characteristics belong to the GATT object just closed, so they are cleared.
      this.firstCharacteristic = null;
      this.secondCharacteristic = null;
      this.thirdCharacteristic = null;
   }

   @Override
   public final void activate() {
      this.active = true;
   }

   @Override
   public final BluetoothDevice getDevice() {
      return this.device;
   }

   @Override
   public final void deactivate() {
      this.active = false;
   }

   /**
    * Synchronized so concurrent callers close the handle once; nulling it makes later calls do
    * nothing.
    */
   public final synchronized void release() {
      DLog.log("BluetoothAccessory", "BluetootBLE - release");
      if(this.gatt != null) {
         this.gatt.close();
         this.gatt = null;
      }

   }
}
