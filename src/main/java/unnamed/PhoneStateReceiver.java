/*
 * Sends each broadcast to the branch chosen by the mode fixed at construction, casting the stored
 * owner to that branch's class. The owner must match its mode, or the cast throws. Network and USB
 * events move to new threads, while scan results and float-window updates are handled inside
 * onReceive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

/**
 * One receiver class for several owners; mode picks the owner and what it does. 0: the embedded
 * PTTService (network, USB and Wi-Fi scan broadcasts); 4: FloatWindow (lock request and TOT
 * broadcasts); 6 and 7: the location setting screens (Wi-Fi AP and beacon results); 10:
 * RootActivity (locale changed).
 */
public final class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Modes 0, 4, 6 and 7 have their own branches, and any other value reaches the RootActivity
     * branch.
     */
    public final int mode;
    public final Object service;

    public PhoneStateReceiver(Object owner, int mode) {
        this.mode = mode;
        this.service = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Checked before any cast, so in every mode a broadcast without an action is ignored.
        if (action == null) {
            return;
        }
        switch (this.mode) {
            case 0: {
                com.lorletra.proptt.embedded.service.PTTService pttService = (com.lorletra.proptt.embedded.service.PTTService) this.service;
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Each event starts a new thread, with PttServiceAction keys 0, 1 and 2, so
                    // the work runs off the receiver's thread.
                    new Thread(new PttServiceAction(this, 0)).start();
                } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                    new Thread(new PttServiceAction(this, 1)).start();
                } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                    new Thread(new PttServiceAction(this, 2)).start();
                } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) && pttService.wifiManager != null) {
                    // The scan results wait in the repository until the service reports them.
                    pttService.repository.wifiScanResults = new ArrayList(pttService.wifiManager.getScanResults());
                    // Called on the receiver's thread, and only after the copy has been stored in
                    // the repository.
                    new EmPTTServiceTask(pttService, 1).run();
                }
                return;
            }
            case 4: {
                FloatWindow floatWindow = (FloatWindow) this.service;
                // floatImage and channelManager are static, so they are read through the class,
                // and nothing is updated until the image exists.
                if (FloatWindow.floatImage == null) {
                    return;
                }
                if (action.equals("com.lorletra.proptt.ACTION_REQUEST_LOCK")) {
                    // The label cycles dots while the request is pending.
                    FloatWindow.floatImage.setImageResource(R.drawable.floating_requesting);
                    FloatWindow.floatImage.setTag(R.drawable.floating_requesting);
                    floatWindow.pressCount = 0;
                    // Message 0 starts the cycle that the other actions stop with
                    // removeMessages(0).
                    floatWindow.uiHandler.sendEmptyMessage(0);
                } else if (action.equals("com.lorletra.proptt.ACTION_PROCESS")) {
                    floatWindow.uiHandler.removeMessages(0);
                    int tot = intent.getIntExtra("tot", 0);
                    // A positive tot is shown as its number, so 25 shows "25", while 0 or a
                    // missing extra brings back the channel's label.
                    if (tot > 0) {
                        floatWindow.floatText.setText(String.valueOf(tot));
                    } else {
                        floatWindow.updateLabel(FloatWindow.channelManager.foregroundChannel);
                    }
                } else {
                    // Every other action ends here, so any action other than ACTION_LOCK shows
                    // floating_un.
                    boolean locked = action.equals("com.lorletra.proptt.ACTION_LOCK");
                    floatWindow.uiHandler.removeMessages(0);
                    int image = locked ? R.drawable.floating_by_me : R.drawable.floating_un;
                    FloatWindow.floatImage.setImageResource(image);
                    FloatWindow.floatImage.setTag(image);
                    floatWindow.updateLabel(FloatWindow.channelManager.foregroundChannel);
                }
                return;
            }
            case 6: {
                com.lorletra.proptt.ui.LocationSettingActivity activity = (com.lorletra.proptt.ui.LocationSettingActivity) this.service;
                // Any broadcast that has an action refreshes the list, and this screen keeps no
                // scan results.
                if (activity.settingAdapter != null) {
                    activity.settingAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 7: {
                com.lorletra.proptt.embedded.ui.LocationSettingActivity activity = (com.lorletra.proptt.embedded.ui.LocationSettingActivity) this.service;
                if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) && activity.wifiManager != null) {
                    // Stored in the shared repository rather than on the activity, and the list
                    // below is refreshed whatever the action.
                    PttRepository.getInstance(context).wifiScanResults = new ArrayList(activity.wifiManager.getScanResults());
                }
                if (activity.settingsAdapter != null) {
                    activity.settingsAdapter.notifyDataSetChanged();
                }
                return;
            }
            // Every other mode, 10 included, takes the broadcast as a locale change without
            // reading its action.
            default: {
                ((RootActivity) this.service).onLocaleChanged();
            }
        }
    }
}
