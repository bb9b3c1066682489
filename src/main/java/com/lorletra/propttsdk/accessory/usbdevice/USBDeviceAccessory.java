/*
 * Abstract base for a USB accessory: subclasses supply connect, disconnect, lock, unlock, device
 * and status, and report changes through the single USBDeviceEvent listener held in event, which
 * must be set before those changes happen or they go unreported.
 */
package com.lorletra.propttsdk.accessory.usbdevice;

import android.hardware.usb.UsbDevice;

/**
 * @ClassName USBDeviceAccessory
 */
// 액세서리 클래스들의 부모 클래스
public abstract class USBDeviceAccessory {
	protected static final String TAG = "USBDeviceAccessory";

	// 액세서리 컨트롤러
	protected USBDeviceController controller;
	// 액세서리 이벤트
	protected USBDeviceEvent event;
	// usb device
	protected UsbDevice device;

	public USBDeviceEvent getEvent() {
		return event;
	}

	public void setEvent( USBDeviceEvent event ) {
		this.event = event;
	}

	public abstract boolean connect();
	public abstract boolean disconnect();
	public abstract boolean lock( int bd );
	public abstract boolean unlock();
	public abstract UsbDevice getDevice();
	public abstract int getUSBDeviceStatus();

	/**
	 * Listener for accessory changes; USBDeviceController implements it and relays each call to
	 * its own listener.
	 */
	public interface USBDeviceEvent {
		public void onUSBDeviceLocked( USBDeviceAccessory a );
		public void onUSBDeviceUnLocked( USBDeviceAccessory a );
		public void onUSBDeviceConnected( USBDeviceAccessory a );
		public void onUSBDeviceDisconnected( USBDeviceAccessory a );
		public void onUSBDeviceSOS( USBDeviceAccessory a );
	}
}
