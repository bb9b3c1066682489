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
    public final int type;
    public Object target;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                SendLocationActivity activity = (SendLocationActivity) this.target;
                int initialValue = SendLocationActivity.INITIAL_VALUE;
                boolean useOsmMap = activity.useOsmMap;
                if (!useOsmMap && activity.map != null) {
                    LatLng latLng = activity.latLng;
                    if (latLng != null) {
                        MarkerOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker());
                        activity.marker = activity.map.addMarker(options);
                        TextView placeNameText = activity.placeNameView;
                        LatLng position = activity.latLng;
                        placeNameText.setText(activity.formatCoordinates(position.latitude, position.longitude));
                        return;
                    }
                }
                if (useOsmMap && activity.mapView != null && activity.geoPoint != null) {
                    (activity.mapState = new org.osmdroid.views.overlay.Marker(activity.mapView)).setPosition(activity.geoPoint);
                    org.osmdroid.views.overlay.Marker mapState = activity.mapState;
                    mapState.setAnchor(0.5f, 1.0f);
                    activity.mapView.getOverlays().add(activity.mapState);
                    GeoPoint geoPoint = activity.geoPoint;
                    activity.mapController.setCenter(geoPoint);
                }
                return;
            }
            case 5: {
                Toast.makeText(((UsbCameraConnectListener) this.target).cameraHost.context, R.string.DisconnectedUSBCamera, 0).show();
                return;
            }
            case 7: {
                VideoCapturer capturer = (VideoCapturer) this.target;
                Context context = capturer.context;
                capturer.dummyPreviewView = new SurfaceView(context);
                ViewManager windowManager = (WindowManager) context.getSystemService("window");
                WindowManager.LayoutParams params = Build.VERSION.SDK_INT >= 26
                        ? new WindowManager.LayoutParams(1, 1, 2038, 262152, -3)
                        : new WindowManager.LayoutParams(1, 1, 2002, 262152, -3);
                SurfaceHolder holder = capturer.dummyPreviewView.getHolder();
                capturer.dummyPreviewView.setZOrderOnTop(true);
                holder.setFormat(-2);
                holder.addCallback(new SurfaceCallback(this, 3));
                windowManager.addView(capturer.dummyPreviewView, params);
                return;
            }
            case 8: {
                VideoShareActivity activity = ((VideoShareRunnable) this.target).activity;
                BaseAdapter adapter = activity.mediaAdapter;
                if (adapter == null) {
                    activity.saveDateMarker(RootActivity.appConfig2.chatAlarmTime);
                    if (activity.foregroundChannel.chatSession != null) {
                        activity.mediaAdapter = new ChatAdapter(activity, 1, null, activity.foregroundChannel.chatSession, null);
                    } else {
                        activity.mediaAdapter = new ChatAdapter(activity, 1, activity.foregroundChannel, null, null);
                    }
                    activity.chatList.setAdapter(activity.mediaAdapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 9: {
                Object[] args = new Object[3];
                ActivityUiRunnable runnable = (ActivityUiRunnable) this.target;
                int elapsed = runnable.count;
                int seconds = (int) Math.ceil(elapsed / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;
                int secondPart = seconds % 60;
                int minutePart = minutes % 60;
                com.lorletra.proptt.embedded.ui.VideoShareActivity activity = (com.lorletra.proptt.embedded.ui.VideoShareActivity) runnable.activity;
                TextView playTimeView = activity.playTimeView;
                args[0] = hours;
                args[1] = minutePart;
                args[2] = secondPart % 60;
                playTimeView.setText(String.format("", args));
                if (activity.videoChannel.channel.getChannelType() == 1) {
                    int timeLimit = RootActivity.appContextHolder.videoShareTimeLimit;
                    if (timeLimit > 0) {
                        int remaining = timeLimit / 1000 - elapsed / 1000;
                        int remainingSeconds = (int) Math.ceil(remaining);
                        int remainingMinutes = remainingSeconds / 60;
                        int remainingHours = remainingMinutes / 60;
                        int remainingSecondPart = remainingSeconds % 60;
                        int remainingMinutePart = remainingMinutes % 60;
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
                CountdownUpdater task = (CountdownUpdater) this.target;
                int elapsed = task.value;
                int seconds = (int) Math.ceil(elapsed / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;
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
                            ProPttChannelController controller = RootActivity.appState.foregroundChannel;
                            if (controller != null) {
                                controller.stopVideoShare(activity.videoChannel.channel.getChannelID());
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    public ActionRunnable(Object object, int n) {
        this.type = n;
        this.target = object;
    }
}
