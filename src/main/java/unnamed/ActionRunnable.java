/*
 * Runs one of several UI, media or accessory jobs, chosen by the type code given to the
 * constructor, and casts target to the class that job needs. The short jobs update views: they
 * place a map marker, show a toast, refresh a chat adapter, or show elapsed and remaining video
 * share time and stop the share when time runs out. Two jobs attach a hidden SurfaceView window so
 * a camera has a surface without a visible preview. The long jobs loop on the calling thread. One
 * pumps captured audio to a media controller; the other connects a Bluetooth RFCOMM socket and
 * turns accessory packets into controller callbacks until its reader thread is interrupted or the
 * stream fails.
 */
package unnamed;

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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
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

public final class ActionRunnable implements Runnable {
    /**
     * Selects the case that run executes. It is fixed at construction, so an instance always does
     * the same job.
     */
    public final int type;
    /**
     * The object that the selected case casts and works on. Its runtime class must match type, or
     * the cast in run throws ClassCastException.
     */
    public Object target;

    @Override
    public final void run() {
        // The switch has no default, so codes other than 0, 5 to 10, 13, 14 and 15 return without
        // doing anything.
        switch (this.type) {
            case 0: {
                SendLocationActivity activity = (SendLocationActivity) this.target;
                int initialValue = SendLocationActivity.INITIAL_VALUE;
                boolean useOsmMap = activity.useOsmMap;
                // Google Maps path. It needs both a map and a coordinate, and it returns after
                // placing the marker so the osmdroid branch below is not tried as well.
                if (!useOsmMap && activity.map != null) {
                    LatLng latLng = activity.latLng;
                    if (latLng != null) {
                        // Uses the default marker icon at the stored coordinate. The returned
                        // Marker is kept in activity.marker so it can be reached later.
                        MarkerOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker());
                        activity.marker = activity.map.addMarker(options);
                        TextView placeNameText = activity.placeNameView;
                        LatLng position = activity.latLng;
                        // The place name label gets the text that formatCoordinates builds from
                        // the latitude and longitude of the same point the marker uses.
                        placeNameText.setText(activity.formatCoordinates(position.latitude, position.longitude));
                        return;
                    }
                }
                // osmdroid path. If neither this condition nor the Google one holds, for example
                // no map view or no point, the case ends without adding a marker.
                if (useOsmMap && activity.mapView != null && activity.geoPoint != null) {
                    (activity.mapState = new org.osmdroid.views.overlay.Marker(activity.mapView)).setPosition(activity.geoPoint);
                    org.osmdroid.views.overlay.Marker mapState = activity.mapState;
                    // Anchor values are fractions of the icon's width and height. (0.5, 1.0) puts
                    // the bottom centre of the icon on the point, so the pin tip marks the
                    // location.
                    mapState.setAnchor(0.5f, 1.0f);
                    activity.mapView.getOverlays().add(activity.mapState);
                    GeoPoint geoPoint = activity.geoPoint;
                    // Centres the map on the marker's point after the overlay is added, so the new
                    // marker is in view.
                    activity.mapController.setCenter(geoPoint);
                }
                return;
            }
            case 5: {
                // Reports that the USB camera was disconnected, using the context held by the
                // listener's camera host.
                Toast.makeText(((UsbCameraConnectListener) this.target).cameraHost.context, R.string.DisconnectedUSBCamera, Toast.LENGTH_SHORT).show();
                return;
            }
            case 6: {
                UsbCameraConnectListener connectListener = ((UsbCameraHolder) this.target).connectListener;
                // The new view is stored on the camera host, which overwrites any earlier
                // reference there.
                connectListener.cameraHost.surfaceView = new SurfaceView(connectListener.cameraHost.context);
                ViewManager windowManager = (WindowManager) connectListener.cameraHost.context.getSystemService(Context.WINDOW_SERVICE);
                // Builds a 1 by 1 pixel window so the surface exists but is effectively invisible.
                // The window type argument is different on Android O and later than on older
                // versions.
                WindowManager.LayoutParams params = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new WindowManager.LayoutParams(1, 1, 2038, 262152, -3)
                        : new WindowManager.LayoutParams(1, 1, 2002, 262152, -3);
                SurfaceHolder holder = connectListener.cameraHost.surfaceView.getHolder();
                // Puts the surface on top in z-order so it is not hidden behind the window's own
                // content.
                connectListener.cameraHost.surfaceView.setZOrderOnTop(true);
                holder.setFormat(-2);
                // The callback is registered before addView so it is already in place when the
                // window attaches the view and the surface is created.
                holder.addCallback(new SurfaceCallback(this, 1));
                windowManager.addView(connectListener.cameraHost.surfaceView, params);
                return;
            }
            case 7: {
                VideoCapturer capturer = (VideoCapturer) this.target;
                Context context = capturer.context;
                // Same hidden window setup as the camera host case. Here the view is kept as the
                // capturer's dummy preview and the callback is built with code 3 instead of 1.
                capturer.dummyPreviewView = new SurfaceView(context);
                ViewManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new WindowManager.LayoutParams(1, 1, 2038, 262152, -3)
                        : new WindowManager.LayoutParams(1, 1, 2002, 262152, -3);
                SurfaceHolder holder = capturer.dummyPreviewView.getHolder();
                capturer.dummyPreviewView.setZOrderOnTop(true);
                holder.setFormat(-2);
                // Registered before addView below, for the same reason as in the camera host case,
                // so surface creation is not missed.
                holder.addCallback(new SurfaceCallback(this, 3));
                windowManager.addView(capturer.dummyPreviewView, params);
                return;
            }
            case 8: {
                VideoShareActivity activity = ((VideoShareRunnable) this.target).activity;
                // The adapter is created lazily. While mediaAdapter is null this run builds it;
                // once it is set, later runs only refresh it.
                BaseAdapter adapter = activity.mediaAdapter;
                if (adapter == null) {
                    // The date marker is saved with the configured chat alarm time once, just
                    // before the adapter is first created.
                    activity.saveDateMarker(RootActivity.appConfig2.chatAlarmTime);
                    // A chat session, when present, is used as the adapter's data source instead
                    // of the channel. The unused source argument is passed as null.
                    if (activity.foregroundChannel.chatSession != null) {
                        activity.mediaAdapter = new ChatAdapter(activity, 1, null, activity.foregroundChannel.chatSession, null);
                    } else {
                        activity.mediaAdapter = new ChatAdapter(activity, 1, activity.foregroundChannel, null, null);
                    }
                    activity.chatList.setAdapter(activity.mediaAdapter);
                } else {
                    // Later runs keep the same adapter and only ask the list to redraw from its
                    // current data.
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 9: {
                Object[] args = new Object[3];
                ActivityUiRunnable runnable = (ActivityUiRunnable) this.target;
                // count is elapsed time in milliseconds. For example, 3,725,000 gives 3725
                // seconds, 62 minutes and 1 hour, so the displayed parts are 1 hour, 2 minutes and
                // 5 seconds.
                int elapsed = runnable.count;
                int seconds = (int) Math.ceil(elapsed / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;
                // The modulo operations keep minutes and seconds in the range 0 to 59, and the
                // hour part carries the rest.
                int secondPart = seconds % 60;
                int minutePart = minutes % 60;
                com.lorletra.proptt.embedded.ui.VideoShareActivity activity = (com.lorletra.proptt.embedded.ui.VideoShareActivity) runnable.activity;
                TextView playTimeView = activity.playTimeView;
                args[0] = hours;
                args[1] = minutePart;
                args[2] = secondPart % 60;
                playTimeView.setText(String.format("", args));
                // The countdown applies only to channels whose type is 1, and only when a positive
                // time limit is set. Otherwise only the elapsed time is shown.
                if (activity.videoChannel.channel.getChannelType() == 1) {
                    int timeLimit = RootActivity.appContextHolder.videoShareTimeLimit;
                    if (timeLimit > 0) {
                        // Both values are first converted to whole seconds. A 60,000 ms limit with
                        // 52,000 ms elapsed leaves 8, which is 10 or less, so the total time turns
                        // orange.
                        int remaining = timeLimit / 1000 - elapsed / 1000;
                        int remainingSeconds = (int) Math.ceil(remaining);
                        int remainingMinutes = remainingSeconds / 60;
                        int remainingHours = remainingMinutes / 60;
                        int remainingSecondPart = remainingSeconds % 60;
                        int remainingMinutePart = remainingMinutes % 60;
                        // At zero or below, no remaining time text is written. The video share on
                        // the foreground channel controller is stopped instead.
                        if (remaining > 0) {
                            if (remaining <= 10) {
                                activity.totalTimeView.setTextColor(activity.getResources().getColor(R.color.orange_color));
                            } else {
                                activity.totalTimeView.setTextColor(activity.getResources().getColor(R.color.white));
                            }
                            String text = String.format("", Integer.valueOf(remainingHours), Integer.valueOf(remainingMinutePart),
                                    Integer.valueOf(remainingSecondPart % 60));
                            activity.totalTimeView.setText(text);
                        } else {
                            ProPttChannelController controller = RootActivity.appState.foregroundChannel;
                            // If there is no foreground channel controller, the share is not
                            // stopped by this run.
                            if (controller != null) {
                                controller.stopVideoShare(activity.videoChannel.channel.getChannelID());
                            }
                        }
                    }
                }
                return;
            }
            case 10: {
                Object[] args = new Object[3];
                // Same clock and countdown as case 9, but it reads value from a CountdownUpdater
                // and writes to the playTimeText and totalTimeText views of the other
                // VideoShareActivity class.
                CountdownUpdater task = (CountdownUpdater) this.target;
                int elapsed = task.value;
                int seconds = (int) Math.ceil(elapsed / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;
                // Worked example: a value of 125,000 gives 125 seconds and 2 minutes, so the parts
                // shown are 0 hours, 2 minutes and 5 seconds.
                int secondPart = seconds % 60;
                int minutePart = minutes % 60;
                VideoShareActivity activity = task.activity;
                TextView playTimeView = activity.playTimeText;
                args[0] = hours;
                args[1] = minutePart;
                args[2] = secondPart % 60;
                playTimeView.setText(String.format("", args));
                if (activity.videoChannel.channel.getChannelType() == 1) {
                    int timeLimit = RootActivity.appContextHolder.videoShareTimeLimit;
                    if (timeLimit > 0) {
                        // A 90,000 ms limit with 30,500 ms elapsed gives 90 minus 30, which is 60.
                        // That is shown as 0 hours, 1 minute and 0 seconds, in white because it is
                        // above 10.
                        int remaining = timeLimit / 1000 - elapsed / 1000;
                        int remainingSeconds = (int) Math.ceil(remaining);
                        int remainingMinutes = remainingSeconds / 60;
                        int remainingHours = remainingMinutes / 60;
                        int remainingSecondPart = remainingSeconds % 60;
                        int remainingMinutePart = remainingMinutes % 60;
                        if (remaining > 0) {
                            if (remaining <= 10) {
                                activity.totalTimeText.setTextColor(activity.getResources().getColor(R.color.orange_color));
                            } else {
                                activity.totalTimeText.setTextColor(activity.getResources().getColor(R.color.white));
                            }
                            String text = String.format("", Integer.valueOf(remainingHours), Integer.valueOf(remainingMinutePart),
                                    Integer.valueOf(remainingSecondPart % 60));
                            activity.totalTimeText.setText(text);
                        } else {
                            // When time has run out, the share is stopped through the foreground
                            // controller by channel ID, as in case 9.
                            ProPttChannelController controller = RootActivity.appState.foregroundChannel;
                            if (controller != null) {
                                controller.stopVideoShare(activity.videoChannel.channel.getChannelID());
                            }
                        }
                    }
                }
                return;
            }
            case 13: {
                AudioCapturer capturer = (AudioCapturer) this.target;
                // Blocking capture pump on the current thread. Stop conditions are checked before
                // every read, so an interrupt or the stopped flag takes effect only after the
                // current read returns.
                while (true) {
                    Thread captureThread = capturer.captureThread;
                    if (captureThread == null || captureThread.isInterrupted() || capturer.stopped) {
                        return;
                    }
                    try {
                        QueueElement element = capturer.readNextElement();
                        // A null element is skipped and the loop reads again, so an empty read
                        // does not end capture.
                        if (element != null) {
                            capturer.mediaController.onAudioCapturedData(element);
                        }
                    } catch (Exception exception) {
                        // An InterruptedException counts as a normal stop. Any other failure is
                        // reported with error code -2. Either way this pump ends after one
                        // exception.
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
                // Only devices that report the BLE system feature try to connect. Otherwise
                // nothing happens and gatt is left unchanged.
                if (context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                    accessory.connect();
                    // autoConnect is true, so Android makes the connection in the background when
                    // the device is available. Events arrive on gattCallback, and the returned
                    // BluetoothGatt is kept in gatt.
                    accessory.gatt = accessory.device.connectGatt(context, true, accessory.gattCallback);
                }
                return;
            }
            case 15: {
                BluetoothPttClient client = (BluetoothPttClient) this.target;
                try {
                    (client.socket = client.adapter.createInsecureRfcommSocketToServiceRecord(BluetoothController.SPP_UUID)).connect();
                    client.output = client.socket.getOutputStream();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                    LogUtil.logError(new StringBuilder("connectToDevice fail device name : "), client.address, "BluetoothAccessory");
                    try {
                        BluetoothSocket socket = client.socket;
                        if (socket != null) {
                            socket.close();
                        }
                        // The field is cleared even when close throws, because the failed socket
                        // is discarded either way.
                        client.socket = null;
                    } catch (IOException closeException) {
                    }
                    if (client.controller != null) {
                        client.closeSocket();
                    }
                    return;
                }
                // The controller is told about the connection before the input stream is opened
                // and reading starts.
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
                // One 128-byte buffer is reused for every read and is not cleared, so bytes past
                // the read count still hold values from earlier packets.
                byte[] buffer = new byte[128];
                // Reads accessory key packets until the reader thread stops or the stream fails
                while (true) {
                    // The interrupt check runs only between reads. A read that is waiting ends
                    // only when data arrives or the stream throws, and an IOException breaks the
                    // loop below.
                    Thread readerThread = client.readerThread;
                    if (readerThread == null || readerThread.isInterrupted()) {
                        break;
                    }
                    try {
                        int read = client.input.read(buffer);
                        Util.dump(buffer, 0, read);
                        byte first = buffer[0];
                        // Packets whose first byte is 60 are matched on bytes 1 to 3. They never
                        // reach the length checks below, because this branch always ends with
                        // continue.
                        if (first == 60) {
                            if (buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 1) {
                                client.output.write(new byte[0]);
                            }
                            // Pattern 0,0,2 writes a reply and then reports the accessory as
                            // locked. Pattern 2,0,7 below reports it as unlocked.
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
                            // Pattern 2,0,9 sets connected2 and then sends the start command if
                            // connected is set, or the stop command otherwise.
                            if (buffer[1] == 2 && buffer[2] == 0 && buffer[3] == 9) {
                                client.connected2 = true;
                                if (client.connected) {
                                    client.sendStartCommand();
                                    continue;
                                }
                                client.sendStopCommand();
                            }
                            continue;
                        }
                        // Six-byte packets are read as text. With button type 0, separate commands
                        // map to locked, unlocked and SOS. Other button types use a single command
                        // whose result depends on connected.
                        if (read == 6) {
                            String command = new String(buffer, 0, 6);
                            if (client.controller.bluetoothButtonType == 0) {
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
                                // Toggle-style handling: if connected is set the press reports
                                // unlocked, otherwise locked. This case does not change connected
                                // itself.
                                boolean pendingStart = client.connected;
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
                        // Five-byte frames use the same split. For type 0, the frame ending
                        // 48,3,113 means locked and the one ending 49,3,114 means unlocked. Other
                        // types use only the latter, with the connected-based choice.
                        if (read == 5) {
                            if (client.controller.bluetoothButtonType == 0) {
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
                                boolean pendingStart = client.connected;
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
                        // Seven-byte frames with this five-byte header carry a key state in byte
                        // 5. For type 0, state 1 means locked and 0 means unlocked. Other types
                        // act only on state 0, using the connected-based choice.
                        if (read == 7 && first == 1 && buffer[1] == -51 && buffer[2] == -1 && buffer[3] == -51 && buffer[4] == 1) {
                            byte keyState = buffer[5];
                            if (client.controller.bluetoothButtonType == 0) {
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
                                boolean pendingStart = client.connected;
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
                        // Other seven-byte packets are read as text. One command uses the
                        // connected-based choice, and "+PTTE=R" raises SOS through notifySos.
                        if (read == 7) {
                            String command = new String(buffer, 0, 7);
                            if (command.equals("")) {
                                boolean pendingStart = client.connected;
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
                            // Eight-byte text packets step the controller to the previous or next
                            // channel.
                            String command = new String(buffer, 0, 8);
                            if (command.equals("")) {
                                BluetoothController controller = client.controller;
                                if (controller != null) {
                                    controller.notifyPreviousChannel();
                                }
                                continue;
                            }
                            if (command.equals("")) {
                                BluetoothController controller = client.controller;
                                if (controller != null) {
                                    controller.notifyNextChannel();
                                }
                            }
                        }
                    } catch (IOException iOException) {
                        // Only IOException ends the loop here. The disconnect steps below then
                        // run.
                        break;
                    }
                }
                // Cleanup and the disconnect callback run only when a controller is attached.
                // closeSocket runs before onAccessoryDisconnected.
                if (client.controller != null) {
                    client.closeSocket();
                    client.controller.onAccessoryDisconnected(client);
                }
                return;
            }
        }
    }

    /**
     * Stores the job code and its target without checking them. A type and target that do not
     * match fail only when run casts target.
     */
    public ActionRunnable(Object object, int n) {
        this.type = n;
        this.target = object;
    }
}
