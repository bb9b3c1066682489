/*
 * A single Handler subclass whose fixed kind number selects which object the untyped target field
 * holds and how incoming messages act on it. handleMessage switches on kind first, casts target to
 * the matching screen, adapter, service or controller, and then usually switches on msg.what.
 * Effects include toggling loading, grid and empty views, stopping Bluetooth LE scans, copying
 * text to the clipboard with a short vibration, driving 500 ms blink timers and registering a
 * call-state listener. For kind 13, sendMessageAtTime also stamps the sender's Binder uid and pid
 * into each outgoing message. runOrPost runs work directly on this handler's looper thread, or
 * queues it from any other thread.
 */
package unnamed;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.os.ResultReceiver;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.LocationSettingActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.multipleimageselect.activities.AlbumSelectActivity;
import com.lorletra.proptt.multipleimageselect.activities.ImageSelectActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.BleScanActivity;
import com.lorletra.proptt.ui.ServerSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import androidx.core.content.ContextCompat;

public final class MessageDispatcher extends Handler {

    /**
     * Set once in a constructor, it picks the branch in both handleMessage and sendMessageAtTime.
     * Kinds with no branch of their own fall to the default branch, which expects an AppContext2.
     */
    public final int kind;
    /**
     * Cast to a concrete type chosen by kind on every message, so it must match that kind. A
     * mismatch throws ClassCastException, which escapes except in the branches wrapped in
     * try/catch (kinds 1 to 4 and the default).
     */
    public Object target;

    /**
     * Runs on the looper thread, so every view change below happens on that thread. Only kinds 0,
     * 5, 6, 8, 9, 16, 17 and the default look at msg.what; the other kinds act the same on any
     * message.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (kind) {
            case 0: {
                AlbumSelectActivity activity = (AlbumSelectActivity) target;

                switch (msg.what) {

                    // Shows the loading view and hides the grid while images are read.
                    case 2001:
                        activity.loadingView.setVisibility(View.VISIBLE);
                        activity.gridView.setVisibility(View.INVISIBLE);
                        break;
                    case 1001:
                        // Calls stopLoaderThread before storing and starting the new thread, so a
                        // repeated 1001 goes through that call each time. The 2 passed here and
                        // the 29 in kind 8 are handed to TaskRunnable2 unchanged.
                        Runnable loader = new TaskRunnable2(activity, 2);
                        activity.stopLoaderThread();
                        (activity.loaderThread = new Thread(loader)).start();
                        break;

                    case 2002:
                        // The first 2002 builds the adapter over activity.images and swaps the
                        // loading view for the grid. Later 2002 messages only refresh the same
                        // adapter, so the list must be changed in place rather than replaced.
                        if (activity.adapter == null) {
                            activity.adapter = new ImageGridAdapter(activity.getApplicationContext(), activity.images, 0);
                            activity.gridView.setAdapter(activity.adapter);
                            activity.loadingView.setVisibility(View.INVISIBLE);
                            activity.gridView.setVisibility(View.VISIBLE);
                            // Applies the current orientation once the grid exists, so the layout
                            // matches the screen when the first results arrive.
                            Configuration configuration = activity.getResources().getConfiguration();
                            activity.applyOrientation(configuration.orientation);
                        } else {
                            activity.adapter.notifyDataSetChanged();
                        }
                        break;
                    // Hides the loading view and shows the empty view, leaving the grid hidden.
                    case 2005:
                        activity.loadingView.setVisibility(View.INVISIBLE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        super.handleMessage(msg);

                }
                break;
            }
            case 1: {
                // Acts on any message: it stops the LE scan if a scanner exists and cancels the
                // spin animation. Any exception is printed and the message still goes to the base
                // handler.
                BleScanActivity a = (BleScanActivity) target;
                try {
                    if(a.leScanner!=null)a.leScanner.stopScan(a.scanCallback);
                    a.spinAnimation.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.handleMessage(msg);
                break;
            }
            case 2: {
                // Same steps as kind 1, applied to the other BleScanActivity's bleScanner and
                // refreshAnimation.
                com.lorletra.proptt.embedded.ui.BleScanActivity a =  (com.lorletra.proptt.embedded.ui.BleScanActivity) target;
                try {
                    if(a.bleScanner!=null)a.bleScanner.stopScan(a.scanCallback);
                    a.refreshAnimation.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.handleMessage(msg);
                break;
            }
            case 3: {
                try {
                    // The cast sits inside the try, so a wrong target type is printed rather than
                    // thrown. With no adapter set, nothing happens.
                    ChatActivity a =  (ChatActivity) target;
                    if (a.chatAdapter != null) {
                        a.chatAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                try {
                    // Same refresh as kind 3, for the other ChatActivity class.
                    com.lorletra.proptt.ui.ChatActivity a =  (com.lorletra.proptt.ui.ChatActivity) target;
                    if (a.chatAdapter != null) {
                        a.chatAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5: {
                ChatAdapter adapter =  (ChatAdapter) target;
                Context context = adapter.activity;
                switch (msg.what) {
                    case 100:
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only msg.what 100 acts: it puts adapter.lastText on the clipboard, then
                        // vibrates as feedback. Other codes are ignored without reaching the base
                        // handler.
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("ProPTT2", adapter.lastText));
                        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                        // The pattern {10, 100} means wait 10 ms, then vibrate 100 ms. On API 26
                        // and later it is passed as a VibrationEffect built by CompatHelper. Older
                        // devices use the deprecated array overload, where -1 means play once
                        // without repeating.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            long vibrates[] = {10, 100};
                            VibrationEffect vibe = CompatHelper.createWaveform(vibrates);
                            vibrator.vibrate(vibe);
                        } else {
                            long vibrates[] = {10, 100};
                            vibrator.vibrate(vibrates, -1);
                        }
                        break;
                }
                break;
            }
            case 6: {
                ChatCursorAdapter adapter =  (ChatCursorAdapter) target;
                Context context = adapter.context;
                switch (msg.what) {
                    case 100:
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Same copy-and-vibrate as kind 5, but the copied text is adapter.chatKey,
                        // with adapter.context as the context.
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("ProPTT2", adapter.chatKey));
                        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            long vibrates[] = {10, 100};
                            VibrationEffect vibe = CompatHelper.createWaveform(vibrates);
                            vibrator.vibrate(vibe);
                        } else {
                            long vibrates[] = {10, 100};
                            vibrator.vibrate(vibrates, -1);
                        }
                        break;
                }
                break;
            }
            case 7: {
                FloatWindow floatWindow = (FloatWindow) target;
                Handler handler = floatWindow.uiHandler;
                // Clearing pending what-0 messages before queuing the next one keeps a single 500
                // ms tick queued on uiHandler, however often this runs.
                handler.removeMessages(0);
                // pressCount cycles 0, 1, 2, 0, so the text reads ".", "..", "..." and then starts
                // over. A count outside 0 to 2 leaves the text and count unchanged, but the next
                // tick is still queued.
                if (floatWindow.pressCount == 0) {
                    floatWindow.floatText.setText(".");
                    floatWindow.pressCount = 1;
                } else if (floatWindow.pressCount == 1) {
                    floatWindow.floatText.setText("..");
                    floatWindow.pressCount = 2;
                }  else if (floatWindow.pressCount == 2) {
                    floatWindow.floatText.setText("...");
                    floatWindow.pressCount = 0;
                }
                handler.sendEmptyMessageDelayed(0, 500);
                break;
            }
            case 8: {
                // Mirrors kind 0 for ImageSelectActivity: its adapter is built with mode 1 instead
                // of 0, and its loader gets 29 instead of 2.
                ImageSelectActivity activity = (ImageSelectActivity) target;
                switch (msg.what) {

                    case 2001:
                        activity.loadingView.setVisibility(View.VISIBLE);
                        activity.gridView.setVisibility(View.INVISIBLE);
                        break;

                    case 1001:
                        Runnable loader = new TaskRunnable2(activity, 29);
                        activity.stopLoaderThread();
                        (activity.loaderThread = new Thread(loader)).start();
                        break;

                    case 2002:
                        if (activity.adapter == null) {
                            activity.adapter = new ImageGridAdapter(activity.getApplicationContext(), activity.images, 1);
                            activity.gridView.setAdapter(activity.adapter);
                            activity.loadingView.setVisibility(View.INVISIBLE);
                            activity.gridView.setVisibility(View.VISIBLE);
                            Configuration configuration = activity.getResources().getConfiguration();
                            activity.applyOrientation(configuration.orientation);
                        } else {
                            activity.adapter.notifyDataSetChanged();
                            // While selection mode is active, msg.arg1 carries the selected count.
                            // For example, arg1 3 gives the title "3 " followed by the selected
                            // string resource.
                            if (activity.actionMode != null) {
                                activity.countSelected = msg.arg1;
                                activity.actionMode.setTitle(activity.countSelected + " " + activity.getString(R.string.selected));
                            }
                        }
                        break;
                    case 2005:
                        activity.loadingView.setVisibility(View.INVISIBLE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        super.handleMessage(msg);
                }
                break;
            }
            case 9: {
                if (msg.what == 1) {
                    ProPttClient a = (ProPttClient) target;
                    Object[] task;
                    int count;
                    // Take the pending entries under the lock and clear the queue
                    do {
                        synchronized ((HashMap) a.serverAddress) {
                            count = ((ArrayList) a.audioManager).size();
                            if (count <= 0) {
                                return;
                            }
                            task = new Object[count];
                            ((ArrayList) a.audioManager).toArray(task);
                            ((ArrayList) a.audioManager).clear();
                        }
                    } while (count <= 0);
                    Object first = task[0];
                    throw null;
                } else {
                    super.handleMessage(msg);
                }
                break;
            }
            case 10: {
                // Starts a Wi-Fi scan only if the activity already holds a WifiManager. The scan
                // result is not read here.
                WifiManager wifiManager = ((LocationSettingActivity) target).wifiManager;
                if (wifiManager != null) wifiManager.startScan();
                break;
            }
            case 11: {
                LocationSettingAdapter adapter = (LocationSettingAdapter) target;
                // Scrolls to the last item. With 5 items the position is 4; an empty list passes
                // -1.
                adapter.listView.smoothScrollToPosition(adapter.items.size() - 1);
                break;
            }
            case 12: {
                MainActivity main = (MainActivity) target;
                Handler handler = main.mainHandler2;
                // Same 500 ms pattern as kind 7: pendingFlag records whether sosBackground is
                // showing, and each tick flips both, so the background blinks on and off every
                // half second.
                handler.removeMessages(0);
                if (main.pendingFlag == false) {
                    main.sosBackground.setVisibility(View.VISIBLE);
                    main.pendingFlag = true;
                } else {
                    main.sosBackground.setVisibility(View.GONE);
                    main.pendingFlag = false;
                }
                handler.sendEmptyMessageDelayed(0, 500);
                break;
            }
            case 15: {
                ProPttChannelController channel = (ProPttChannelController)target;
                // Any message shows the short mic-in-use toast, using the channel's service as the
                // context.
                Toast.makeText(channel.service, R.string.UsingMicMessage, Toast.LENGTH_SHORT).show();
                break;
            }
            case 16: {
                SettingListAdapter3 adapter = (SettingListAdapter3) target;
                // adapter.activity must be the ServerSettingActivity here; kind 17 expects the
                // other class of that name. On msg.what 100, it copies autoLoginView (cast to
                // String) to the clipboard, vibrates like kind 5 and shows a short toast.
                ServerSettingActivity activity = (ServerSettingActivity) adapter.activity;
                switch (msg.what) {
                    case 100:
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("ProPTT2", (String) adapter.autoLoginView));
                        Vibrator vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            long vibrates[] = {10, 100};
                            VibrationEffect vibe = CompatHelper.createWaveform(vibrates);
                            vibrator.vibrate(vibe);
                        } else {
                            long vibrates[] = {10, 100};
                            vibrator.vibrate(vibrates, -1);
                        }
                        Toast.makeText(activity, "SSAID copied", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            }
            case 17: {
                SettingListAdapter3 adapter = (SettingListAdapter3) target;
                // Identical to kind 16, except that adapter.activity is cast to the other
                // ServerSettingActivity class.
                com.lorletra.proptt.embedded.ui.ServerSettingActivity activity = (com.lorletra.proptt.embedded.ui.ServerSettingActivity) adapter.activity;
                switch (msg.what) {
                    case 100:
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("ProPTT2", (String) adapter.autoLoginView));
                        Vibrator vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            long vibrates[] = {10, 100};
                            VibrationEffect vibe = CompatHelper.createWaveform(vibrates);
                            vibrator.vibrate(vibe);
                        } else {
                            long vibrates[] = {10, 100};
                            vibrator.vibrate(vibrates, -1);
                        }
                        Toast.makeText(activity, "SSAID copied", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            }
            case 18: {
                UvcCameraController capturer =  (UvcCameraController) target;
                // Any message asks the USB monitor to request permission for the stored device,
                // then passes the message to the base handler.
                capturer.usbMonitor.requestPermission(capturer.usbDevice);
                super.handleMessage(msg);
                break;
            }
            default: {
                // Covers every kind without its own case, including 13 and 14. The base handler
                // runs first. After that, any exception from the cast or the telephony calls is
                // swallowed without logging.
                AppContext2 appContext = (AppContext2) target;
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case 0:
                            // On what 0, before Android 12 no runtime check is made. From Android
                            // 12 the listener is set up only if READ_PHONE_STATE is granted;
                            // otherwise the message does nothing.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(appContext.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                // The listener is created once and stored on appContext, so later
                                // registrations reuse the same instance.
                                CallStateListener persistent = appContext.callStateListener;
                                if (persistent == null) {
                                    persistent = new CallStateListener(appContext);
                                    appContext.callStateListener = persistent;
                                }
                                // listenerRegistered stops a second listen call on repeated what-0
                                // messages. It is set to true even when it was already true.
                                if (!appContext.listenerRegistered) {
                                    appContext.telephonyManager.listen(persistent, PhoneStateListener.LISTEN_CALL_STATE);
                                }
                                appContext.listenerRegistered = true;
                            }
                            break;
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * Handler's send and post methods all pass through sendMessageAtTime, so for kind 13 every
     * queued message is stamped on the sending thread, before it reaches the looper.
     */
    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis){
        switch (kind) {
            case 13: {
                Bundle data = message.getData();
                // Uses the media library's class loader so that its Parcelable types in the bundle
                // can be unparcelled later.
                data.setClassLoader(MediaBrowserCompat.class.getClassLoader());
                // Called inside an incoming Binder transaction, this gives the remote caller's
                // uid; otherwise it gives this process's own uid.
                data.putInt("data_calling_uid", Binder.getCallingUid());
                final int pid = Binder.getCallingPid();
                // A positive pid is stored as is. Otherwise an existing value is kept, and if none
                // exists -1 is stored. For example, pid 0 with no key gives -1.
                if (pid > 0) {
                    data.putInt("data_calling_pid", pid);
                } else {
                    if (!data.containsKey("data_calling_pid")) {
                        data.putInt("data_calling_pid", -1);
                    }
                }
                return super.sendMessageAtTime(message, uptimeMillis);
            }
            default: return super.sendMessageAtTime(message, uptimeMillis);
        }
    }

    public void runOrPost(Runnable action) {
        // On the looper's own thread the action runs at once, ahead of any messages already
        // queued. From other threads it is queued behind them.
        if (Thread.currentThread() == this.getLooper().getThread()) {
            action.run();
        }
        else {
            this.post(action);
        }
    }

    /**
     * Uses Handler's no-argument constructor, which binds to the calling thread's Looper and fails
     * if that thread has none.
     */
    public MessageDispatcher(Object callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    /**
     * Binds to the given looper, so it can be built on any thread and still handle messages on the
     * looper's thread.
     */
    public MessageDispatcher(Object callback, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = callback;
    }
}
