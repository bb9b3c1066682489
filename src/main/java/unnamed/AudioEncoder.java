package unnamed;

import android.hardware.usb.UsbDevice;

/**
 * The USB button accessory's controller state (the twin of accessory.usbdevice.USBDeviceController):
 * the UsbManager, the device type (1 = the SmartSee button, VID 0x0483 / PID 0x5740), the open
 * serial link and its connection state.
 */
public final class AudioEncoder {
    public static AudioEncoder instance;
    public final int kind;
    public Object usbManager;
    public int usbDeviceType;
    public Object usbDeviceSerial;
    public Object context;
    public UsbDevice attachedDevice;
    public int connectionState;
    public Object proPttExtClient;
    public Object client;

    public AudioEncoder(int kind) {
        this.kind = kind;
    }
}
