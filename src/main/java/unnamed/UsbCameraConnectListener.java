/*
 * Keeps a UVC camera controller in step with USBMonitor device events, sharing its device,
 * registration flag, camera and handler. Attach stores the device, registers the monitor and sends
 * message 0 to the handler when permission is not yet held; connect marks the controller
 * registered and hands device and control block to a UsbCameraHolder on a new thread; disconnect
 * clears device and flag; detach stops the preview and releases any open camera, posts an
 * ActionRunnable built with 5 to the UI thread, and forgets the device if it is the stored one.
 */
package unnamed;

import android.hardware.usb.UsbDevice;

import com.serenegiant.usb.USBMonitor;

public final class UsbCameraConnectListener implements USBMonitor.OnDeviceConnectListener {
    public final UvcCameraController cameraHost;

    public UsbCameraConnectListener(UvcCameraController cameraHost) {
        this.cameraHost = cameraHost;
    }

    @Override // com.serenegiant.usb.USBMonitor.OnDeviceConnectListener
    public final void onAttach(UsbDevice device) {
        UvcCameraController.log("onAttach");

        USBMonitor monitor = this.cameraHost.usbMonitor;
        // With no monitor, or with permission already granted, the device is not stored and
        // nothing is sent.
        if (monitor != null && !monitor.hasPermission(device)) {
            this.cameraHost.usbDevice = device;
            monitor.register();
            this.cameraHost.handler.sendEmptyMessage(0);
        }
    }

    @Override // com.serenegiant.usb.USBMonitor.OnDeviceConnectListener
    public final void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean bl) {
        this.cameraHost.isRegistered = true;

        // Camera setup runs on its own thread, so onConnect returns at once.
        UsbCameraHolder task = new UsbCameraHolder(this, device, ctrlBlock);
        Thread thread = new Thread(task);
        thread.start();
    }

    @Override // com.serenegiant.usb.USBMonitor.OnDeviceConnectListener
    public final void onCancel(UsbDevice device) {
        UvcCameraController.log("onCancel");
    }

    @Override // com.serenegiant.usb.USBMonitor.OnDeviceConnectListener
    public final void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
        this.cameraHost.usbDevice = null;
        this.cameraHost.isRegistered = false;

        UvcCameraController.log("onDisconnect");
    }

    @Override // com.serenegiant.usb.USBMonitor.OnDeviceConnectListener
    public final void onDettach(UsbDevice device) {
        UvcCameraController.log("onDettach");

        if (this.cameraHost.camera != null) {
            UvcCameraController.log("mUVCCamera != null");
            this.cameraHost.camera.stopPreview();
            this.cameraHost.releaseCamera();
            ActionRunnable action = new ActionRunnable(this, 5);
            MainThreadHelper.runOnUiThread(action);
        }

        // Compared by reference, so only the exact stored UsbDevice object is cleared.
        if (this.cameraHost.usbDevice == device) {
            this.cameraHost.usbDevice = null;
        }
    }
}
