/*
 * Holds the state of one USB serial link and tears it down. sendData passes bytes to the writer
 * thread only while connected. disconnect stops the reader thread, closes the writer and clears
 * connected. It then reports the status through the event listener of the application context
 * reached from primaryLink's context.
 */
package unnamed;

import android.hardware.usb.UsbDevice;

import com.lorletra.propttsdk.events.PTTClientEvent;

public final class UsbSerialDevice {
	public UsbDevice device;
	public AudioEncoder primaryLink;
	public AudioEncoder secondaryLink;
	public boolean connected;
	public WorkerThread readThread;
	public WorkerThread writer;
	public android.hardware.usb.UsbDeviceConnection deviceConnection;
	public boolean readerRunning;
	public boolean writerRunning;
	public boolean stopping;
	public int readLength;
	public int writeLength;
	public Object readTask;
	public boolean ready;
	public boolean active;
	public boolean paused;
	public int vendorId;
	public int productId;
	public int retryCount;
	public Object protocol;

	/**
	 * Exceptions from writing are swallowed, so the caller never learns that a send failed.
	 */
	public void sendData(byte[] data) {
		try {
			AppContext2.logger.write("PRT", "USBDeviceSerial,sendData,"+writer + ":" + connected + "," );
			if (writer != null) {
				if(connected) {
					writer.write(data);
				}
			}
		} catch(Exception e) {
		}
	}

	public void disconnect() {
		AppContext2.logger.write("PRT", "USBDeviceSerial,disconnect," );
		if (readThread != null) {
			try {
				AppContext2.logger.write("PRT", "USBDeviceSerial,disconnect,11,tid=" + readThread.getId());
				// Sets the stop flag and interrupts before join so the reader can leave a blocking
				// wait; join blocks the caller until that thread ends.
				readThread.stopRequested = true;
				readThread.interrupt();
				AppContext2.logger.write("PRT", "USBDeviceSerial,disconnect,22,tid=" + readThread.getId());
				readThread.join();
				AppContext2.logger.write("PRT", "USBDeviceSerial,disconnect,33,tid=" + readThread.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			readThread = null;
		}

		// 입출력 스레드 닫기
		AppContext2.logger.write("PRT", "USBDeviceSerial,disconnectDevice," );
		try {
			if (writer != null) {
				writer.close();
				writer = null;
			}
			// connected stays unchanged if close throws, since this line is then skipped.
			connected = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		AudioEncoder clientDevice = primaryLink;
		if(clientDevice!=null) {
			android.content.Context client = (android.content.Context) clientDevice.context;
			if(client != null) {
				AppContext2 app = AppContext2.getInstance(client);
				if (app != null) {
					AppContext2.logger.write("PRT", "PTTController,onUSBDeviceDisconnected,accessory" + this);
					try {
						PTTClientEvent clientEvent = app.eventListener;
						if (clientEvent != null) {
							// connected was cleared above unless close threw, so this normally
							// reports 0.
							clientEvent.OnUSBDeviceStatusChanged(connected ? 1 : 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
