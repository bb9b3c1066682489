package unnamed.lib;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.SendLocationActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.utils.Util;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import org.osmdroid.util.GeoPoint;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.ActionRunnable, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.ActionRunnable.
 */
final class ActionRunnable {
    int kind, type, tag, taskId, mode;
    Object target, payload;

    void run() {
        switch (kind) {
            case 6: {
                UsbCameraConnectListener connectListener = ((UsbCameraHolder) this.target).connectListener;
                connectListener.host.surfaceView = new SurfaceView(connectListener.host.context);
                ViewManager windowManager = (WindowManager) connectListener.host.context.getSystemService("window");
                WindowManager.LayoutParams params = Build.VERSION.SDK_INT >= 26
                        ? new WindowManager.LayoutParams(1, 1, 2038, 262152, -3)
                        : new WindowManager.LayoutParams(1, 1, 2002, 262152, -3);
                SurfaceHolder holder = connectListener.host.surfaceView.getHolder();
                connectListener.host.surfaceView.setZOrderOnTop(true);
                holder.setFormat(-2);
                holder.addCallback(new SurfaceCallback(this, 1));
                windowManager.addView(connectListener.host.surfaceView, params);
                return;
            }
            case 12: {
                ViewPager viewPager = (ViewPager) this.target;
                viewPager.setScrollState(0);
                viewPager.q();
                return;
            }
            case 13: {
                AudioCapturer capturer = (AudioCapturer) this.target;
                while (true) {
                    Thread captureThread = capturer.captureThread;
                    if (captureThread == null || captureThread.isInterrupted() || capturer.stopped) {
                        return;
                    }
                    try {
                        QueueElement element = capturer.readNextElement();
                        if (element != null) {
                            capturer.mediaController.onAudioCapturedData(element);
                        }
                    } catch (Exception exception) {
                        if (!(exception instanceof InterruptedException)) {
                            AudioCaptureListener listener = capturer.mediaController;
                            if (listener != null) {
                                listener.onAudioCaptureError(-2);
                            }
                        }
                        return;
                    }
                }
            }
            case 14: {
                BleAccessory accessory = (BleAccessory) this.target;
                Context context = accessory.context;
                if (context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                    accessory.connect();
                    accessory.gatt = accessory.device.connectGatt(context, true, accessory.listener);
                }
                return;
            }
            case 15: {
                BluetoothPttClient client = (BluetoothPttClient) this.target;
                try {
                    (client.socket = client.adapter.createInsecureRfcommSocketToServiceRecord(BluetoothController.sppUuid)).connect();
                    client.output = client.socket.getOutputStream();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                    LogUtil.logError(new StringBuilder("connectToDevice fail device name : "), client.address, "BluetoothAccessory");
                    try {
                        BluetoothSocket socket = client.socket;
                        if (socket != null) {
                            socket.close();
                        }
                        client.socket = null;
                    } catch (IOException closeException) {
                    }
                    if (client.controller != null) {
                        client.closeSocket();
                    }
                    return;
                }
                BluetoothController connectedController = client.controller;
                if (connectedController != null) {
                    connectedController.onAccessoryConnected(client);
                }
                try {
                    BluetoothSocket socket = client.socket;
                    if (socket != null) {
                        client.input = socket.getInputStream();
                    }
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
                byte[] buffer = new byte[128];
                // Reads accessory key packets until the reader thread stops or the stream fails
                while (true) {
                    Thread readerThread = client.readerThread;
                    if (readerThread == null || readerThread.isInterrupted()) {
                        break;
                    }
                    try {
                        int read = client.input.read(buffer);
                        Util.dump(buffer, 0, read);
                        byte first = buffer[0];
                        if (first == 60) {
                            if (buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 1) {
                                client.output.write(new byte[0]);
                            }
                            if (buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 2) {
                                client.output.write(new byte[0]);
                                BluetoothController controller = client.controller;
                                if (controller != null) {
                                    controller.onAccessoryLocked(client);
                                }
                            }
                            if (buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 6) {
                                client.output.write(new byte[0]);
                            }
                            if (buffer[1] == 2 && buffer[2] == 0 && buffer[3] == 7) {
                                BluetoothController controller = client.controller;
                                if (controller != null) {
                                    controller.onAccessoryUnlocked(client);
                                }
                            }
                            if (buffer[1] == 2 && buffer[2] == 0 && buffer[3] == 9) {
                                client.connected2 = true;
                                if (client.pendingStart) {
                                    client.sendStartCommand();
                                    continue;
                                }
                                client.sendStopCommand();
                            }
                            continue;
                        }
                        if (read == 6) {
                            String command = new String(buffer, 0, 6);
                            if (client.stateHolder.mode == 0) {
                                if (command.equals("")) {
                                    BluetoothController controller = client.controller;
                                    if (controller != null) {
                                        controller.onAccessoryLocked(client);
                                    }
                                    continue;
                                }
                                if (command.equals("")) {
                                    BluetoothController controller = client.controller;
                                    if (controller != null) {
                                        controller.onAccessoryUnlocked(client);
                                    }
                                    continue;
                                }
                                if (command.equals("")) {
                                    BluetoothController controller = client.controller;
                                    if (controller != null) {
                                        controller.notifySos();
                                    }
                                }
                                continue;
                            }
                            if (command.equals("")) {
                                boolean pendingStart = client.pendingStart;
                                BluetoothController controller = client.controller;
                                if (pendingStart) {
                                    if (controller != null) {
                                        controller.onAccessoryUnlocked(client);
                                    }
                                } else if (controller != null) {
                                    controller.onAccessoryLocked(client);
                                }
                            }
                            continue;
                        }
                        if (read == 5) {
                            if (client.stateHolder.mode == 0) {
                                if (first == 2 && buffer[1] == 66 && buffer[2] == 48 && buffer[3] == 3 && buffer[4] == 113) {
                                    BluetoothController controller = client.controller;
                                    if (controller != null) {
                                        controller.onAccessoryLocked(client);
                                    }
                                    continue;
                                }
                                if (first == 2 && buffer[1] == 66 && buffer[2] == 49 && buffer[3] == 3 && buffer[4] == 114) {
                                    BluetoothController controller = client.controller;
                                    if (controller != null) {
                                        controller.onAccessoryUnlocked(client);
                                    }
                                }
                                continue;
                            }
                            if (first == 2 && buffer[1] == 66 && buffer[2] == 49 && buffer[3] == 3 && buffer[4] == 114) {
                                boolean pendingStart = client.pendingStart;
                                BluetoothController controller = client.controller;
                                if (pendingStart) {
                                    if (controller != null) {
                                        controller.onAccessoryUnlocked(client);
                                    }
                                } else if (controller != null) {
                                    controller.onAccessoryLocked(client);
                                }
                            }
                            continue;
                        }
                        if (read == 7 && first == 1 && buffer[1] == -51 && buffer[2] == -1 && buffer[3] == -51 && buffer[4] == 1) {
                            byte keyState = buffer[5];
                            if (client.stateHolder.mode == 0) {
                                if (keyState == 1) {
                                    BluetoothController controller = client.controller;
                                    if (controller != null) {
                                        controller.onAccessoryLocked(client);
                                    }
                                    continue;
                                }
                                if (keyState == 0) {
                                    BluetoothController controller = client.controller;
                                    if (controller != null) {
                                        controller.onAccessoryUnlocked(client);
                                    }
                                }
                                continue;
                            }
                            if (keyState == 0) {
                                boolean pendingStart = client.pendingStart;
                                BluetoothController controller = client.controller;
                                if (pendingStart) {
                                    if (controller != null) {
                                        controller.onAccessoryUnlocked(client);
                                    }
                                } else if (controller != null) {
                                    controller.onAccessoryLocked(client);
                                }
                            }
                            continue;
                        }
                        if (read == 7) {
                            String command = new String(buffer, 0, 7);
                            if (command.equals("")) {
                                boolean pendingStart = client.pendingStart;
                                BluetoothController controller = client.controller;
                                if (pendingStart) {
                                    if (controller != null) {
                                        controller.onAccessoryUnlocked(client);
                                    }
                                } else if (controller != null) {
                                    controller.onAccessoryLocked(client);
                                }
                                continue;
                            }
                            if (command.equals("+PTTE=R")) {
                                BluetoothController controller = client.controller;
                                if (controller != null) {
                                    controller.notifySos();
                                }
                            }
                            continue;
                        }
                        if (read == 8) {
                            String command = new String(buffer, 0, 8);
                            if (command.equals("")) {
                                BluetoothController controller = client.controller;
                                if (controller != null) {
                                    controller.onAuxiliaryCommand();
                                }
                                continue;
                            }
                            if (command.equals("")) {
                                BluetoothController controller = client.controller;
                                if (controller != null) {
                                    controller.onAuxiliaryCommandEnd();
                                }
                            }
                        }
                    } catch (IOException iOException) {
                        break;
                    }
                }
                if (client.controller != null) {
                    client.closeSocket();
                    client.controller.onAccessoryDisconnected(client);
                }
                return;
            }
            case 16: {
                com.google.android.gms.common.internal.a client = ((ApiResultListener) ((ApiCall) this.target).listener).client;
                client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 17: {
                ConnectionResult connectionResult = new ConnectionResult(4, null, null);
                ((ResultCallbackHolder) this.target).callback.onResult(connectionResult);
                return;
            }
            case 18: {
                throw null;
            }
            case 19: {
                MessageSender messageSender = (MessageSender) this.target;
                oc billingClient = messageSender.billingClient;
                billingClient.w(0);
                rc result = w32.h;
                billingClient.v(24, result);
                messageSender.sendResult(result);
                return;
            }
            case 20: {
                AbstractFutureCore abstractFutureCore = (AbstractFutureCore) this.target;
                if (abstractFutureCore != null) {
                    z32 inner = abstractFutureCore.inner;
                    if (inner != null) {
                        this.target = null;
                        if (inner.isDone()) {
                            Object value = abstractFutureCore.value;
                            if (value == null) {
                                if (inner.isDone()) {
                                    Object futureValue = AbstractFutureCore.getFutureValue(inner);
                                    if (AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, null, futureValue)) {
                                        AbstractFutureCore.complete(abstractFutureCore);
                                    }
                                    return;
                                }
                                SetFutureListener setFutureListener = new SetFutureListener(abstractFutureCore, inner);
                                if (AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, null, setFutureListener)) {
                                    try {
                                        inner.a(setFutureListener, r32.INSTANCE);
                                        return;
                                    } catch (Throwable throwable) {
                                        b32 failure;
                                        try {
                                            failure = new b32(throwable);
                                        } catch (Exception | Error fallbackError) {
                                            failure = b32.b;
                                        }
                                        AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, setFutureListener, failure);
                                        return;
                                    }
                                }
                                value = abstractFutureCore.value;
                            }
                            if (value instanceof y22) {
                                inner.cancel(((y22) value).a);
                            }
                        } else {
                            // The timeout fired before the inner future completed
                            try {
                                Delayed timeout = abstractFutureCore.timeout;
                                abstractFutureCore.timeout = null;
                                String message = "Timed out";
                                String fullMessage;
                                try {
                                    if (timeout != null) {
                                        long delay = Math.abs(timeout.getDelay(TimeUnit.MILLISECONDS));
                                        if (delay > 10L) {
                                            message = "Timed out (timeout delayed by " + delay + " ms after scheduled time)";
                                        }
                                    }
                                    fullMessage = message + ": " + inner.toString();
                                } catch (Throwable throwable) {
                                    TimeoutException2 timeoutException = new TimeoutException2(message);
                                    b32 failure = new b32(timeoutException);
                                    if (AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, null, failure)) {
                                        AbstractFutureCore.complete(abstractFutureCore);
                                    }
                                    throw throwable;
                                }
                                TimeoutException2 timeoutException = new TimeoutException2(fullMessage);
                                b32 failure = new b32(timeoutException);
                                if (AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, null, failure)) {
                                    AbstractFutureCore.complete(abstractFutureCore);
                                }
                            } finally {
                                inner.cancel(true);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                TaskListenerWrapper taskListenerWrapper = (TaskListenerWrapper) this.target;
                synchronized (taskListenerWrapper.lock) {
                    ((CancelCallback) taskListenerWrapper.callback).onCanceled();
                }
                return;
            }
        }
    }

    public ActionRunnable(ResultCallbackHolder resultCallbackHolder) {
        this.type = 17;
        Objects.requireNonNull(resultCallbackHolder);
        this.target = resultCallbackHolder;
        }

}
