/*
 * Process-wide singleton that picks a USB device by vendor and product id, wraps it in a
 * USBDeviceSerial and registers itself as that accessory's listener, so every accessory event is
 * relayed to the one USBDeviceControllerEvent given to setEvent. The device type set through
 * setUSBDeviceType decides which ids connectUSBDevice looks for and is read again by the serial
 * link once it opens, so it has to be set before connecting. Status queries go to the current
 * serial link, and each relayed event is dropped when no listener is set.
 */
package com.lorletra.propttsdk.accessory.usbdevice;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.lorletra.propttsdk.core.PTTController;
import com.lorletra.propttsdk.data.ProPTTSDKPreference;

import java.util.HashMap;
import java.util.Iterator;

/**
 * @ClassName USBDeviceController
 */
public class USBDeviceController implements USBDeviceAccessory.USBDeviceEvent {

	protected static final String TAG = "USBDeviceontroller";
	/**
	 * Hex strings parsed at connect time: "0483" gives vendor id 1155 and "5740" gives product id
	 * 22336.
	 */
	protected static final String VID_BTN_SMARTSEE = "0483";
    protected static final String PID_BTN_SMARTSEE = "5740";

	private static USBDeviceController instance;
	private USBDeviceSerial usbdeviceSerial=null;
	private USBDeviceController.USBDeviceControllerEvent event;
	private UsbManager mUsbManager=null;
	private int usbDeviceType = 0;
	private Context context;
	private ProPTTSDKPreference preference;

	private USBDeviceController(Context context) {
		this.context=context;
		this.preference= ProPTTSDKPreference.getInstance(context);
		mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	}

	/**
	 * Created on the first call that passes a non-null context; a null context before that returns
	 * null, and later calls ignore the context they pass.
	 */
	public static USBDeviceController getInstance( Context context ) {
		if( instance == null && context != null )
			instance = new USBDeviceController( context );

		return instance;
	}

	public void connectUSBDevice(String path) {
		PTTController.getInstance(context).writeLog("PRT", "USBDeviceController,connectUSBDevice,start,usbdeviceSerial="+usbdeviceSerial);
		// Any previous link is stopped first, so at most one connect thread runs for this
		// controller.
		if(usbdeviceSerial!=null)
			usbdeviceSerial.disconnect();
		HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
		UsbDevice device=null;

		// With a type other than 1 both ids stay 0, so only a device reporting 0 for both would
		// match.
		int vid = 0, pid = 0;
		// 타입 1: 버튼 기기
		if( usbDeviceType == 1)
		{
			try{
				pid = Integer.parseInt(PID_BTN_SMARTSEE, 16);
				vid = Integer.parseInt(VID_BTN_SMARTSEE, 16);
			} catch (Exception e){
				e.getStackTrace();
			}
		}
		PTTController.getInstance(context).writeLog("PRT", "USBDeviceController,connectUSBDevice,deviceList,"+deviceList.size());
		PTTController.getInstance(context).writeLog("PRT", "USBDeviceController,connectUSBDevice,"+pid+":"+vid+",");
		Iterator<String> deviceIterator = deviceList.keySet().iterator();
		while (deviceIterator.hasNext()) {
			device = deviceList.get(deviceIterator.next());
			PTTController.getInstance(context).writeLog("PRT", "USBDeviceController,connectUSBDevice,"+device.getProductId()+":"+device.getVendorId()+",");

			// Non-matching entries reset device to null, so when the loop ends without a match
			// nothing is connected and the old link stays stopped.
			if(device.getProductId() == pid && device.getVendorId() == vid)
			{
				PTTController.getInstance(context).writeLog("PRT", "USBDeviceController,connectUSBDevice,device,"+device);
				break;
			}else
				device=null;

		}
		if(device!=null)
		{
			usbdeviceSerial=new USBDeviceSerial(context,this,device);
			// Routes the accessory's connect, disconnect, lock and SOS events back into this
			// controller for relaying; connect returns at once and the link opens on a background
			// thread.
			usbdeviceSerial.setEvent(this);
			usbdeviceSerial.connect();
		}
	}

	public void disconnectUSBDevice() {
		PTTController.getInstance(context).writeLog("PRT", "USBDeviceController,disconnectUSBDevice,start,usbdeviceSerial="+usbdeviceSerial);
		if(usbdeviceSerial!=null) {
			usbdeviceSerial.disconnect();
			usbdeviceSerial = null;
		}
	}

	public USBDeviceController.USBDeviceControllerEvent getEvent() {
		return event;
	}
	/**
	 * 1 while the serial link reports an open port, 0 when it does not or when no link exists.
	 */
	public int getUSBDeviceStatus(){
		if(usbdeviceSerial!=null)
			return usbdeviceSerial.getUSBDeviceStatus();
		return 0;
	};

	public int getUSBDeviceType() {
		return usbDeviceType;
	};


	public UsbManager getUsbManager() {
		return mUsbManager;
	};


	public void lockChannel(int bd) {

	}

	@Override
	public void onUSBDeviceLocked( USBDeviceAccessory a ) {

		if( event != null )
			event.onUSBDeviceLocked( a );
	}

	@Override
	public void onUSBDeviceUnLocked( USBDeviceAccessory a ) {

		if( event != null )
			event.onUSBDeviceUnLocked( a );
	}

	@Override
	public void onUSBDeviceSOS( USBDeviceAccessory a ) {

		if( event != null )
			event.onUSBDeviceSOS( a );
	}

	@Override
	public void onUSBDeviceDisconnected( USBDeviceAccessory a ) {

		if( event != null )
			event.onUSBDeviceDisconnected( a );
	}
	@Override
	public void onUSBDeviceConnected( USBDeviceAccessory a ) {
		// Reached from the serial link's connect thread, not the caller's thread.
		PTTController.getInstance().writeLog("PRT", "USBDeviceController,onUSBDeviceConnected,event"+event);
		if( event != null )
			event.onUSBDeviceConnected( a );
	}
	public void setEvent(USBDeviceController.USBDeviceControllerEvent event) {
		this.event=event;
	}

	/**
	 * Takes effect on the next connectUSBDevice; 1 is the only value the shown code acts on.
	 */
	public void setUSBDeviceType(int type) {
		usbDeviceType = type;
	}

	public void unlockChannel() {

	}

	public interface USBDeviceControllerEvent{
		public void onUSBDeviceConnected(USBDeviceAccessory q);
		public void onUSBDeviceDisconnected(USBDeviceAccessory q);
		public void onUSBDeviceLocked(USBDeviceAccessory q);
		public void onUSBDeviceUnLocked(USBDeviceAccessory q);
		public void onUSBDeviceSOS(USBDeviceAccessory q);
	}
}
