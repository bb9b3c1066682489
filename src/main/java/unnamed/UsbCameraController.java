/*
 * Manages a USB video camera: it finds attached devices that match the app's device filter through
 * a USBMonitor, and hands preview start-up to a handler along with the chosen device, surface view
 * and frame callback. Starting the preview and releasing the camera both take the shared lock, so
 * they never touch the camera, device or surface at the same time. Releasing closes and destroys
 * the camera and then releases its surface, setting each to null.
 */
package unnamed;

import android.content.ContextWrapper;
import android.hardware.usb.UsbDevice;
import android.view.Surface;
import android.view.SurfaceView;

import com.lorletra.proptt.embedded.R;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.util.ArrayList;
import java.util.List;

public class UsbCameraController {

    public ContextWrapper context;
    public USBMonitor usbMonitor;
    public UVCCamera camera;
    public VideoChannelController frameCallback;
    public SurfaceView surfaceView;
    public final String tag = getClass().getSimpleName();
    public UsbDevice device = null;
    public Surface surface;
    public final Object lock = new Object();
    public static UsbCameraController instance;
    public final PttRepository repository;
    public boolean registered = false;
    public final WorkerHandler mainHandler = new WorkerHandler(this, 0);

    public final FileShareStore eventHandler = new FileShareStore(this, 18);
    public final WorkerHandler workerHandler = new WorkerHandler(this, 1);
    /**
     * Refers to the same object as workerHandler, so device connect events reach that handler.
     */
    public final USBMonitor.OnDeviceConnectListener deviceConnectListener = workerHandler;
    public VideoChannelController activeController;

    public UsbCameraController(final ContextWrapper context) {
        AppSettings.getInstance(context);
        repository = PttRepository.getInstance(context);

        this.context = context;
        new CameraDefaults();
    }
    /**
     * Returns an empty list when there is no USBMonitor yet; otherwise returns the monitor's
     * devices that match the filters in the device_filter XML resource.
     */
    public final List findDevices() {
        final List<DeviceFilter> filter = DeviceFilter.getDeviceFilters(context, R.xml.device_filter);
        List<UsbDevice> deviceList = new ArrayList<>();

        if (usbMonitor != null) {
            deviceList = usbMonitor.getDeviceList(filter);
        }
        return deviceList;
    }

    public final void releaseCamera() {
        synchronized (lock) {
            try {
                if (camera != null) {
                    // The camera is closed before it is destroyed, and both come before the
                    // surface is released.
                    camera.close();
                    camera.destroy();
                    camera = null;
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
            }
            catch (final Exception e) {
                e.getStackTrace();
                e.getMessage();
            }
        }
    }

    public final void startPreview(SurfaceView view, VideoChannelController callback) {
        synchronized (lock) {
            try {
                // An already chosen device is kept; otherwise the first matching device is taken,
                // and the device stays null if none is attached.
                if (device == null) {
                    if (findDevices().size() > 0) {
                        device = (UsbDevice) findDevices().get(0);
                    }
                }
                // With a null usbMonitor this throws, and the catch below reports it through log.
                usbMonitor.register();
                frameCallback = callback;
                surfaceView = view;
                // The callback and view are stored before message 0 is sent, so the handler finds
                // them set when it starts the preview.
                mainHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                log("startPreview failed: " + e);
            }
        }
    }

    // The preview handler's errors, under the USB camera's log tag.
    public void log(String message) {
        com.lorletra.propttsdk.utils.DLog.log("UVCCapturer", message);
    }
}
