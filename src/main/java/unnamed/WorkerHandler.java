/*
 * Drives a USB camera for UsbCameraController through the main-thread looper. A kind 0 handler
 * only asks the USBMonitor for permission on the controller's device. A kind 1 handler also
 * listens to the monitor. onConnect posts the control block to itself, and handleMessage then
 * opens the camera under the controller's lock, attaches the preview surface and starts preview
 * with frames sent to the controller's eventHandler. Attach and detach keep controller.device in
 * step with the device, and connect and disconnect keep controller.registered in step with the
 * connection.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

/**
 * UsbCameraController's handlers. Kind 0 asks for permission on the chosen device, which makes
 * the monitor connect it. Kind 1 is also the monitor's device listener: a connected device is
 * opened and its preview started on the controller's surface, with frames going to the controller.
 */
public final class WorkerHandler extends Handler implements USBMonitor.OnDeviceConnectListener {
    public final UsbCameraController controller;
    public final int kind;

    public WorkerHandler(UsbCameraController controller, int kind) {
        super(Looper.getMainLooper());
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void handleMessage(Message msg) {
        UsbCameraController c = this.controller;
        if (this.kind == 0) {
            if (c.usbMonitor != null && c.device != null) {
                c.usbMonitor.requestPermission(c.device);
            }
            return;
        }
        // The controller's lock keeps the release of the old camera and the setup of the new one
        // from interleaving with other users of c.camera.
        synchronized (c.lock) {
            try {
                c.releaseCamera();
                UVCCamera camera = new UVCCamera();
                // msg.obj is the control block posted by onConnect.
                camera.open((USBMonitor.UsbControlBlock) msg.obj);
                c.camera = camera;
                // Fixed default size in frame format mode 1; the controller's own size is not used
                // here.
                camera.setPreviewSize(UVCCamera.DEFAULT_PREVIEW_WIDTH, UVCCamera.DEFAULT_PREVIEW_HEIGHT, 1);
                if (c.surfaceView != null) {
                    camera.setPreviewDisplay(c.surfaceView.getHolder());
                }
                // Frames arrive in YUV420SP at the controller's eventHandler.
                camera.setFrameCallback(c.eventHandler, UVCCamera.PIXEL_FORMAT_YUV420SP);
                camera.startPreview();
            } catch (Exception e) {
                Log.e("WorkerHandler", "Failed to open or start USB camera", e);
            }
        }
    }

    @Override
    public final void onAttach(UsbDevice device) {
        // Only the first attached device is kept; later ones are ignored until it detaches.
        if (controller.device == null) {
            controller.device = device;
        }
    }

    @Override
    public final void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
        controller.device = device;
        controller.registered = true;
        // Posted rather than opened here, so the open happens in handleMessage on the main looper.
        obtainMessage(0, ctrlBlock).sendToTarget();
    }

    @Override
    public final void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
        controller.registered = false;
    }

    @Override
    public final void onDettach(UsbDevice device) {
        // Only the detach of the tracked device releases the camera and frees the slot.
        if (device != null && device.equals(controller.device)) {
            controller.releaseCamera();
            controller.device = null;
        }
    }

    @Override
    public final void onCancel(UsbDevice device) {
    }
}
