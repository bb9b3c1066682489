/*
 * Runs a USB device through vendor control requests on one interface. open claims the interface,
 * finds its bulk endpoints and sends a fixed chain of setup requests, then starts the inherited
 * read and write threads with a UsbRequest on the bulk IN endpoint and with the OUT endpoint.
 * controlState mirrors the value last sent with request 4; the output and bank methods change bits
 * in it and resend it. usbInterface must be set before open, because the constructor takes only
 * the connection.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.util.Log;

public final class UsbControlDevice extends UsbConnection {

	public UsbControlDevice(UsbDeviceConnection con) {
		super(con);
	}

	public UsbRequest request;
	public boolean claimed;
	public UsbInterface usbInterface;
	public UsbEndpoint bulkInEndpoint;
	public UsbEndpoint bulkOutEndpoint;
	/**
	 * Set to 8 when setup sends request 4 with value 8, and reset to 0 by close without a matching
	 * request.
	 */
	public int controlState;
	public Holder buffer;


	@Override
	public void close() {
		this.controlTransfer(1, 256, 0);
		this.controlTransfer(1, 512, 0);
		this.controlState = 0;
		this.stopReadThread();
		this.stopWriteThread();
		this.connection.releaseInterface(this.usbInterface);
	}


	@Override
	public boolean open() {
		UsbInterface sourceInterface = this.usbInterface;
		UsbDeviceConnection deviceConnection = this.connection;
		boolean claimed = deviceConnection.claimInterface(sourceInterface, true);
		if(claimed) {
			Log.i("m30", "Interface succesfully claimed");
			UsbEndpoint endpointOut;
			int endpointCount = sourceInterface.getEndpointCount();
			// Bulk IN endpoints (type 2 and direction 0x80 in UsbConstants) go to bulkInEndpoint;
			// every other endpoint overwrites bulkOutEndpoint, so the last one seen is kept.
			for (int index = 0; index <= endpointCount - 1; index++) {
				UsbEndpoint currentEndpoint = sourceInterface.getEndpoint(index);
				if(currentEndpoint.getType() == 2 && currentEndpoint.getDirection() == 128) {
					bulkInEndpoint = currentEndpoint;
					continue;
				}
				bulkOutEndpoint = currentEndpoint;
			}
			this.claimed = true;
			boolean configured = false;
			// Each step runs only if the previous one returned a non-negative result; the first
			// negative result stops the chain, and open returns false with the interface still
			// claimed.
			int result = this.controlTransfer(0, 0, 0);
			if(result >= 0) {
				result = this.controlTransfer(4, 8, 0);
				if(result >= 0) {
					this.controlState = 8;
					result = this.controlTransfer(1, 257, 0);
					if(result >= 0) {
						result = this.controlTransfer(1, 514, 0);
						if(result >= 0) {
							result = this.controlTransfer(2, 0, 0);
							if(result >= 0) {
								result = this.controlTransfer(3, 16696, 0);
								if(result >= 0) {
									configured = true;
								}
							}
						}
					}
				}
			}

			if(configured) {
				UsbRequest request = new UsbRequest();
				request.initialize(deviceConnection, this.bulkInEndpoint);
				this.request = request;
				this.startReadThread();
				this.startWriteThread();
				endpointOut = this.bulkOutEndpoint;
				readThread.request = this.request;
				writeThread.endpoint = endpointOut;
				return true;
			} else {
				return false;
			}
		}
		Log.i("m30", "Interface could not be claimed");
		return false;
	}


	@Override
	public void setMode(int mode) {
		controlTransfer(3, 26, 0);
	}


	@Override
	public void enableOutput() {
		// Clears the low three bits and sets bit 3, e.g. 21 (10101) becomes 16 and then 24.
		this.controlState = this.controlState & -8 | 8;
		this.controlTransfer(4, this.controlState, 0);
	}


	@Override
	public void reset() {
		this.controlTransfer(2, 0, 0);
	}


	@Override
	public final void clearBankA() {
		// -1793 is ~0x700, which clears bits 8 to 10; clearBankB's -14337 is ~0x3800, which clears
		// bits 11 to 13.
		this.controlState &= -1793;
		this.controlTransfer(4, this.controlState, 0);
	}


	@Override
	public final void clearBankB() {
		this.controlState &= -14337;
		this.controlTransfer(4, this.controlState, 0);
	}


	// Sends a vendor request (host to device) addressed to this interface and returns the transfer result.
	public int controlTransfer(int requestCode, int value, int index) {
		int idx = this.usbInterface.getId() + 1;
		// No data buffer is sent. The index is the interface id plus one plus index, so interface
		// 0 with index 0 gives 1. The call waits up to 5000 ms and returns a negative value on
		// failure.
		int response = this.connection.controlTransfer(64, requestCode, value, index + idx, (byte[])null, 0, 5000);
		Log.i("m30", "Control Transfer Response: " + response);
		return response;
	}
}
