/*
 * Drives one UVC USB camera through a lazily created shared instance. The constructor builds a
 * USBMonitor that reports device events to a connect listener bound to this controller.
 * prepareSender picks the first device matching the XML filter, registers the monitor and queues
 * message 0 on the dispatcher. startCapturer then attaches the camera to a surface with a YUV420SP
 * frame callback and starts preview. configure stores the surface and capture settings and starts
 * capture only when a callback is already held. lock guards camera and device access, and
 * rendererLock guards the callback.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.util.ArrayList;
import java.util.List;

public final class UvcCameraController {

    public Context context = null;
    public long timestamp = 0;
    public int width = 1920;
    public int height = 1080;
    public float frameRate = 30f;

    public int frameCount = 0;
    public int errorCount = 0;
    public long startTimeMillis = 0;
    public boolean isCapturing = false;

    public final Object lock = new Object();
    public final USBMonitor usbMonitor;
    public final Object rendererLock = new Object();
    public UVCCamera camera;
    public UsbDevice usbDevice = null;
    public boolean isRegistered = false;
    public SurfaceView previewSurface;
    public SurfaceView surfaceView;

    public static UvcCameraController instance;
    /**
     * Creates the controller on the first call only; the context passed on later calls is ignored.
     */
    public static UvcCameraController getInstance(Context context){
        if(instance == null){
            instance = new UvcCameraController(context);
        }
        return instance;
    }

    public CameraManager callback = null;

    public static void log(String msg){
        DLog.log("UVCCapturer", msg);
    }

    public UvcCameraController(Context context) {
        super();

        this.context = context;
        // The listener gets this controller so it can act on camera state when the USB monitor
        // reports device events.
        UsbCameraConnectListener onDeviceConnectListener = new UsbCameraConnectListener(this);
        usbMonitor = new USBMonitor(context, onDeviceConnectListener);
    }

    public final void releaseCamera() {
        log("releaseCamera");
            // Shares lock with prepareSender, so releasing the camera and choosing a device never
            // overlap.
            synchronized (lock) {
                try {
                    if (camera != null) {
                        // Closes before destroying, then nulls the field so later start or release
                        // calls skip the camera.
                        camera.close();
                        camera.destroy();
                        camera = null;
                    }
                } catch (Exception e){
                    e.getStackTrace();
                    log("releaseCamera Exception : "+e.getMessage());
                }
            }

    }

    public final FileShareStore frameCallback = new FileShareStore(this, 19);


    public final synchronized void startCapturer(){
        log("&&&&&&&&&&&&&&&&&&&&&&&& UVCCaptruer11 startCapturer mUVCCamera : " + camera);

        try {
            // With no preview surface set, the work goes to task 0 on the main looper with zero
            // delay, so it runs after this call returns.
            if(previewSurface == null) {
                new Handler(Looper.getMainLooper()).postDelayed(new UvcCameraTask(this, 0), 0);
            }else {
                // The preview-surface path runs only while no activity surface is set, and it
                // needs a registered monitor and an open camera.
                if(surfaceView == null && isRegistered){
                    if (camera != null) {
                        try {
                            // Binding failures are caught here so startPreview is still attempted.
                            camera.setFrameCallback(frameCallback, UVCCamera.PIXEL_FORMAT_YUV420SP);
                            camera.setPreviewDisplay(previewSurface.getHolder());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        camera.startPreview();
                    }
                }
            }

            log("&&&&&&&&&&&&&&&&&&&&&&&& UVCCaptruer11 startCapturer surfaceViewFromActivity : " + surfaceView);

            // An activity-supplied surface, set by configure, gets the camera display and frame
            // callback whenever the monitor is registered and a camera exists.
            if(surfaceView != null && isRegistered) {
                if (camera != null) {
                    camera.setPreviewDisplay(surfaceView.getHolder());
                    camera.setFrameCallback(frameCallback, UVCCamera.PIXEL_FORMAT_YUV420SP);
                    camera.startPreview();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void configure(SurfaceView surfaceViewFromActivity, int width, int height , float frameRate, CameraManager callback){
        surfaceView = surfaceViewFromActivity;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;

        boolean r = false;
        // The callback is only replaced, and capturing started, when one is already set
        synchronized (rendererLock){
            // For example, a first configure with no stored callback keeps it null and starts
            // nothing, though size, rate and surface are still updated.
            if(this.callback != null){
                this.callback = callback;
                r = true;
            }
        }
        if(r) {
            // Clears the start time and timestamp and sets isCapturing before capture begins.
            startTimeMillis = 0;
            System.currentTimeMillis();
            try {
                isCapturing = true;
                timestamp = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            startCapturer();
        }
    }


    public final List<UsbDevice> getDeviceList() {
        // Filters come from the device_filter XML resource; the empty list is returned only when
        // there is no monitor.
        final List<DeviceFilter> filter = DeviceFilter.getDeviceFilters(context, R.xml.device_filter);
        final List<UsbDevice> result = new ArrayList<UsbDevice>();
        if (usbMonitor != null) {
            return usbMonitor.getDeviceList(filter);
        } else {
            return result;
        }
    }

    public final MessageDispatcher handler = new MessageDispatcher(this, 18);

    public final void prepareSender() {
            LogUtil.logBoolean(new StringBuilder("usbPrepareSender isRunning="), isCapturing, "UVCCapturer");
            synchronized (lock) {
                try {
                    if (usbDevice == null ) {
                        List<UsbDevice> deviceList = getDeviceList();

                        // Takes the first matching device; usbDevice stays null if none is
                        // attached.
                        if (deviceList.size() > 0) {
                            UsbDevice device = getDeviceList().get(0);
                            usbDevice = device;

                            log("usbPrepareSender usbDevice ="+usbDevice);
                        }
                    }
                    log("usbPrepareSender");

                    // Registers only once, as tracked by isRegistered.
                    if(!isRegistered) {
                        usbMonitor.register();
                    }
                    log("resister");
                    // Message 0 is queued after registration is requested, under the same lock.
                    handler.sendEmptyMessage(0);

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
    }
}
