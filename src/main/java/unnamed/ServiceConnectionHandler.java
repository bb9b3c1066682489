/*
 * Receives bind and unbind callbacks for two services and stores or clears the service reference
 * on the target activity. On connect, kind 1 takes the PTT service from its binder and starts it.
 * Kind 2 takes the float window, starts it, then updates it on the UI thread from the foreground
 * channel's lock state. On disconnect, each kind logs and nulls its reference.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * One connection class serves the app's bindings: kind 1 casts target to MainActivity, 2 to
 * RootActivity. A kind that does not match its target throws ClassCastException.
 */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final int kind;
    public final Object target;

    public ServiceConnectionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            case 1:
                // The binder must be a ServiceHolder; a binder of any other class, such as a
                // remote proxy, throws ClassCastException, which this branch does not catch.
                ServiceHolder serviceBinder = (ServiceHolder) iBinder;
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.pttService = (com.lorletra.proptt.embedded.service.PTTService) serviceBinder.service;
                Intent intent = new Intent(mainActivity, com.lorletra.proptt.embedded.service.PTTService.class);
                // From API 26 the service is started through ServiceLauncher.startForegroundMain;
                // older versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ServiceLauncher.startForegroundMain(mainActivity, intent);
                    // talking is set only on the API 26 and later path.
                    RootActivity.appState.talking = true;

                    return;
                }
                mainActivity.startService(intent);
                return;
            case 2:
                RootActivity rootActivity = (RootActivity) this.target;
                // Any exception in this branch, including a wrong binder type, is logged with its
                // stack trace instead of escaping the callback.
                try {
                    rootActivity.floatWindow = ((FloatWindowBinder) iBinder).window;
                    rootActivity.startService(new Intent(rootActivity, FloatWindow.class));
                    ProPttChannelController channelController = RootActivity.appState.foregroundChannel;
                    if (channelController != null) {
                        // Normal lock status 4 or 3 selects mode 0 for DeferredTask. Otherwise
                        // master lock status 4 selects mode 1. Any other combination, or no
                        // foreground channel, leaves the window untouched.
                        if (channelController.getNormalLockStatus() == 4 || channelController.getNormalLockStatus() == 3) {
                            FloatWindow floatWindow = rootActivity.floatWindow;
                            String displayText = channelController.displayText;
                            String text = channelController.getChannelLabel();
                            // getClass throws NullPointerException when the binder's window is
                            // null, before any task is posted; the catch below logs it.
                            floatWindow.getClass();
                            // runOnUiThread runs the task at once when called on the UI thread,
                            // otherwise posts it there.
                            rootActivity.runOnUiThread(new DeferredTask(floatWindow, channelController, 0, displayText, text));
                            return;
                        } else if (channelController.getMasterLockStatus() == 4) {
                            FloatWindow floatWindow2 = rootActivity.floatWindow;
                            String displayText2 = channelController.displayText;
                            String text2 = channelController.getChannelLabel();
                            floatWindow2.getClass();
                            rootActivity.runOnUiThread(new DeferredTask(floatWindow2, channelController, 1, displayText2, text2));
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    DLog.log(rootActivity.logTag, "onServiceConnected: " + android.util.Log.getStackTraceString(e));
                    return;
                }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Kinds other than 1 and 2 do nothing here or on connect.
        switch (this.kind) {
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                DLog.log(mainActivity.logTag, "onServiceDisconnected");
                // After a disconnect pttService stays null until the service connects again.
                mainActivity.pttService = null;
                return;
            case 2:
                RootActivity rootActivity = (RootActivity) this.target;
                DLog.log(rootActivity.logTag, "onServiceDisconnected");
                rootActivity.floatWindow = null;
                return;
        }
    }
}
