/*
 * Serial connection over one USB interface. open claims the interface, picks the in and out bulk
 * endpoints and sends a fixed sequence of control transfers that stops at the first failure. It
 * then starts the reader with a UsbRequest on the in endpoint and gives the writer the out
 * endpoint. The setters edit bytes of controlBuffer and resend it only when a byte changes, and
 * close stops both workers before releasing the interface.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.util.Log;

public final class UsbDeviceInterface extends UsbConnection {
   public UsbEndpoint inEndpoint;
   public byte[] controlBuffer;
   public UsbRequest request;
   public UsbEndpoint outEndpoint;
   public UsbInterface usbInterface;

   public UsbDeviceInterface(UsbDeviceConnection connection) {
      super(connection);
   }

   @Override
   public final void close() {
      // Reader and writer stop first, so neither is still using the interface when it is released.
      this.stopReader();
      this.stopWriter();
      this.connection.releaseInterface(this.usbInterface);
   }

   @Override
   public final boolean open() {
      UsbDeviceConnection connection = this.connection;
      UsbInterface usbInterface = this.usbInterface;
      // The true argument forces the claim, disconnecting a kernel driver if one holds the
      // interface.
      if (connection.claimInterface(usbInterface, true)) {
         Log.i("qv0", "Interface succesfully claimed");
         int endpointCount = usbInterface.getEndpointCount();

         // Type 2 and directions 128 and 0 equal UsbConstants.USB_ENDPOINT_XFER_BULK, USB_DIR_IN
         // and USB_DIR_OUT; if several endpoints match, the last one wins.
         for(int index = 0; index <= endpointCount - 1; ++index) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(index);
            if (endpoint.getType() == 2 && endpoint.getDirection() == 128) {
               this.inEndpoint = endpoint;
            } else if (endpoint.getType() == 2 && endpoint.getDirection() == 0) {
               this.outEndpoint = endpoint;
            }
         }

         byte[] buffer = new byte[1];
         // Each transfer must return a non-negative value. The first negative one makes open
         // return false and skips the remaining steps, with the interface still claimed; the read
         // steps reuse the one-byte buffer.
         if (this.controlTransfer(192, 1, buffer, 33924, 0) < 0) {
            return false;
         } else if (this.controlTransfer(64, 1, (byte[])null, 1028, 0) < 0) {
            return false;
         } else if (this.controlTransfer(192, 1, buffer, 33924, 0) < 0) {
            return false;
         } else if (this.controlTransfer(192, 1, buffer, 33667, 0) < 0) {
            return false;
         } else if (this.controlTransfer(192, 1, buffer, 33924, 0) < 0) {
            return false;
         } else if (this.controlTransfer(64, 1, (byte[])null, 1028, 1) < 0) {
            return false;
         } else if (this.controlTransfer(192, 1, buffer, 33924, 0) < 0) {
            return false;
         } else if (this.controlTransfer(192, 1, buffer, 33667, 0) < 0) {
            return false;
         } else if (this.controlTransfer(64, 1, (byte[])null, 0, 1) < 0) {
            return false;
         } else if (this.controlTransfer(64, 1, (byte[])null, 1, 0) < 0) {
            return false;
         } else if (this.controlTransfer(64, 1, (byte[])null, 2, 68) < 0) {
            return false;
         } else if (this.controlTransfer(33, 34, (byte[])null, 3, 0) < 0) {
            return false;
         } else {
            // From here the transfers send controlBuffer, the same bytes that the setter methods
            // later edit and resend.
            buffer = this.controlBuffer;
            if (this.controlTransfer(33, 32, buffer, 0, 0) < 0) {
               return false;
            } else if (this.controlTransfer(64, 1, (byte[])null, 1285, 4881) < 0) {
               return false;
            } else {
               // The reader gets this request, which is bound to the in endpoint on this
               // connection; the writer gets the out endpoint.
               this.request = new UsbRequest();
               this.request.initialize(connection, this.inEndpoint);
               this.startReader();
               this.startWriter();
               this.reader.request = this.request;
               this.writer.endpoint = this.outEndpoint;
               return true;
            }
         }
      } else {
         Log.i("qv0", "Interface could not be claimed");
         return false;
      }
   }

   @Override
   public final void setPortConfig(int rate) {
      // fixed rate bytes; the argument is not used
      byte[] config = new byte[]{0, -62, 1, 0};
      byte[] buffer = this.controlBuffer;
      // Sends only when one of the first four bytes differs, so two calls in a row send once.
      if (config[0] != buffer[0] || config[1] != buffer[1] || config[2] != buffer[2] || config[3] != buffer[3]) {
         buffer[0] = config[0];
         buffer[1] = config[1];
         buffer[2] = config[2];
         buffer[3] = config[3];
         this.controlTransfer(33, 32, buffer, 0, 0);
      }

   }

   @Override
   public final void setCharSize() {
      // setCharSize, clearFlowControl and clearParity each own one byte (6, 5 and 4). Like
      // setPortConfig, each sends the whole buffer with the same request only when its byte
      // changes.
      byte[] buffer = this.controlBuffer;
      if (buffer[6] != 8) {
         buffer[6] = 8;
         this.controlTransfer(33, 32, buffer, 0, 0);
      }

   }

   @Override
   public final void reset() {
   }

   @Override
   public final void clearFlowControl() {
      byte[] buffer = this.controlBuffer;
      if (buffer[5] != 0) {
         buffer[5] = 0;
         this.controlTransfer(33, 32, buffer, 0, 0);
      }

   }

   @Override
   public final void clearParity() {
      byte[] buffer = this.controlBuffer;
      if (buffer[4] != 0) {
         buffer[4] = 0;
         this.controlTransfer(33, 32, buffer, 0, 0);
      }

   }

   /**
    * Length is 0 for a null buffer. The call waits up to 5000 ms and returns UsbDeviceConnection's
    * result, which is negative on failure; open checks it after every step.
    */
   public final int controlTransfer(int requestType, int request, byte[] buffer, int value, int index) {
      int length;
      if (buffer != null) {
         length = buffer.length;
      } else {
         length = 0;
      }

      int response = this.connection.controlTransfer(requestType, request, value, index, buffer, length, 5000);
      StringBuilder message = new StringBuilder();
      message.append("Control Transfer Response: ");
      message.append(String.valueOf(response));
      Log.i("qv0", message.toString());
      return response;
   }
}
