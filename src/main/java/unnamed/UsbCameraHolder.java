/*
 * Opens a USB (UVC) camera for the controller reached through connectListener.cameraHost and then
 * starts its capture. It runs as a task: it releases any camera the host already holds, then opens
 * the new one under the host's lock at the host's width and height. The camera and device are
 * stored on the host only after every step succeeds. If any step fails, the half-opened camera is
 * destroyed and capture is not started.
 */
package unnamed;

import android.hardware.usb.UsbDevice;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

/** Opens the connected USB camera off the main thread and starts its preview. */
public final class UsbCameraHolder implements Runnable {
    public final UsbCameraConnectListener connectListener;
    public final UsbDevice device;
    public final USBMonitor.UsbControlBlock ctrlBlock;

    public UsbCameraHolder(UsbCameraConnectListener connectListener, UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
        this.connectListener = connectListener;
        this.device = device;
        this.ctrlBlock = ctrlBlock;
    }

    @Override
    public final void run() {
        UvcCameraController host = connectListener.cameraHost;
        // Released before taking the lock, so the old camera is gone before the new one is built
        // inside the locked block.
        host.releaseCamera();
        synchronized (host.lock) {
            UVCCamera camera = null;
            try {
                camera = new UVCCamera();
                camera.open(ctrlBlock);
                camera.setPreviewSize(host.width, host.height, 1);
                // The host sees the camera only after open and setPreviewSize have both succeeded.
                host.camera = camera;
                host.usbDevice = device;
            } catch (Exception e) {
                UvcCameraController.log("open Exception : " + e.getMessage());
                if (camera != null) {
                    camera.destroy();
                }
                return;
            }
        }
        // Called outside the lock and reached only by the success path, because the catch block
        // returns.
        host.startCapturer();
    }
}
