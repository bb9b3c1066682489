/*
 * A Handler whose handleMessage branches on the kind field, with target holding the object that
 * branch works on. Kind 13 reads client requests from the message's data bundle, wraps msg.replyTo
 * for replies, and posts one task per request to the dispatcher of the ServiceHost held by
 * target's holder. Kind 14 runs a playback command only if its controller still owns the playback
 * info. Kind 19 closes a connection. The no-argument constructor sets kind 13, and target must be
 * set before messages arrive.
 */
package unnamed.lib;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.support.v4.os.ResultReceiver;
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

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.MessageDispatcher, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.MessageDispatcher.
 */
final class MessageDispatcher extends Handler {
    /**
     * kind selects the handleMessage branch; target is cast to ServiceHost, PlaybackController or
     * ConnectionCloser to match.
     */
    int kind, type, tag, taskId, mode;
    Object target, payload;

    public final void handleMessage(Message msg) {
        switch (kind) {
            case 13: {
                ServiceHost parentHost = (ServiceHost) target;
                // With no host, every pending message and callback on this handler is removed, and
                // the message is dropped.
                if (parentHost == null) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                // holder.value is the ServiceHost whose dispatcher runs every task posted below.
                Holder holder = parentHost.holder;
                Bundle data = msg.getData();
                dispatch:
                switch (msg.what) {
                    // Connect request: the root hints are checked, and the named package must be
                    // one of the packages the package manager lists for the calling uid.
                    case 1: {
                        Bundle rootHints = data.getBundle("data_root_hints");
                        WearableExtender.validateBundle(rootHints);
                        final String pkg = data.getString("data_package_name");
                        final int uid = data.getInt("data_calling_uid");
                        final int pid = data.getInt("data_calling_pid");
                        // Each request wraps the reply messenger in a Holder tagged 21, which is
                        // passed to the task for its replies.
                        final Holder serviceCallbacks = new Holder(msg.replyTo, 21);
                        // The given package must belong to the calling uid
                        final ServiceHost host = (ServiceHost) holder.value;
                        if (pkg != null) {

                            String[] packages = host.getPackageManager().getPackagesForUid(uid);
                            for (int i = 0; packages != null && i < packages.length; i++) {
                                if (packages[i].equals(pkg)) {
                                    host.dispatcher.runOrPost(
                                            new ConnectTask(holder, serviceCallbacks, pkg, pid, uid, rootHints));
                                    // The labelled break leaves the whole request switch at the
                                    // first package that matches, which skips the throw below.
                                    break dispatch;
                                }
                            }
                        }
                        // Reached when the package is null, the uid has no packages, or no listed
                        // package equals it. For example, uid packages ["a", "b"] with a request
                        // for "c" throw here.
                        throw new IllegalArgumentException("Package/uid mismatch: uid=" + uid
                                + " package=" + pkg);
                    }
                    // Requests 2 and 7 post the same task type, with mode 0 here and 1 in case 7.
                    case 2: {
                        final Holder serviceCallbacks = new Holder(msg.replyTo, 21);
                        final ServiceHost host = (ServiceHost) holder.value;
                        host.dispatcher.runOrPost(new ModeRequestTask(holder, serviceCallbacks, 0));
                        break;
                    }
                    case 3: {
                        final Bundle options = data.getBundle("data_options");
                        WearableExtender.validateBundle(options);
                        final String mediaId = data.getString("data_media_item_id");
                        final IBinder callbackBinder = data.getBinder("data_callback_token");
                        final Holder serviceCallbacks = new Holder(msg.replyTo, 21);
                        final ServiceHost host = (ServiceHost) holder.value;
                        host.dispatcher.runOrPost(
                                new PhotoDeliveryTask(holder, serviceCallbacks, mediaId, callbackBinder, options, 1));
                        break;
                    }
                    // The media id string is passed along with the caller's callback token binder.
                    case 4: {
                        final String pkg = data.getString("data_media_item_id");
                        final IBinder callbackBinder = data.getBinder("data_callback_token");
                        final Holder serviceCallbacks = new Holder(msg.replyTo, 21);
                        final ServiceHost host = (ServiceHost) holder.value;
                        host.dispatcher.runOrPost(new DispatchRunnable2(holder, serviceCallbacks, pkg, callbackBinder, 2));
                        break;
                    }
                    case 5: {
                        final String mediaId = data.getString("data_media_item_id");
                        final ResultReceiver resultReceiver =
                                data.getParcelable("data_result_receiver");
                        final Holder serviceCallbacks = new Holder(msg.replyTo, 21);
                        // An empty media id or a missing result receiver drops the request
                        // silently, with no reply. Cases 8 and 9 apply the same check to the query
                        // and the action name.
                        if (!TextUtils.isEmpty(mediaId) && resultReceiver != null) {
                            ServiceHost host = (ServiceHost) holder.value;
                            host.dispatcher.runOrPost(
                                    new ResultRequestTask(holder, serviceCallbacks, mediaId, resultReceiver));
                        }
                        break;
                    }
                    // Posts a ConnectTask with uid before the package name and without the
                    // package/uid check that case 1 makes.
                    case 6: {
                        final Bundle rootHints = data.getBundle("data_root_hints");
                        WearableExtender.validateBundle(rootHints);
                        final String pkg = data.getString("data_package_name");
                        final int uid = data.getInt("data_calling_uid");
                        final int pid = data.getInt("data_calling_pid");
                        final Holder serviceCallbacks = new Holder(msg.replyTo, 21);
                        final ServiceHost host = (ServiceHost) holder.value;
                        host.dispatcher.runOrPost(
                                new ConnectTask(holder, serviceCallbacks, uid, pkg, pid, rootHints));
                        break;
                    }
                    case 7: {
                        final Holder serviceCallbacks = new Holder(msg.replyTo, 21);
                        final ServiceHost host = (ServiceHost) holder.value;
                        host.dispatcher.runOrPost(
                                new ModeRequestTask(holder, serviceCallbacks, 1));
                        break;
                    }
                    // A search request: the query and its checked extras go to a ResultRequestTask
                    // along with the receiver.
                    case 8: {
                        final Bundle extras = data.getBundle("data_search_extras");
                        WearableExtender.validateBundle(extras);
                        final String pkg = data.getString("data_search_query");
                        final ResultReceiver resultReceiver =
                                data.getParcelable("data_result_receiver");
                        final Holder serviceCallbacks = new Holder(msg.replyTo, 21);
                        if (!TextUtils.isEmpty(pkg) && resultReceiver != null) {
                            ServiceHost host = (ServiceHost) holder.value;
                            host.dispatcher.runOrPost(
                                    new ResultRequestTask(holder, serviceCallbacks, pkg, extras, resultReceiver));
                        }
                        break;
                    }
                    // A custom-action request: the action name, its checked extras and the
                    // receiver go to a PhotoDeliveryTask in mode 2.
                    case 9: {
                        final Bundle extras = data.getBundle("data_custom_action_extras");
                        WearableExtender.validateBundle(extras);
                        final String pkg = data.getString("data_custom_action");
                        final ResultReceiver resultReceiver =
                                data.getParcelable("data_result_receiver");
                        final Holder serviceCallbacks = new Holder(msg.replyTo, 21);
                        if (!TextUtils.isEmpty(pkg) && resultReceiver != null) {
                            ServiceHost host = (ServiceHost) holder.value;
                            host.dispatcher.runOrPost(
                                    new PhotoDeliveryTask(holder, serviceCallbacks, pkg, extras, resultReceiver, 2));
                        }
                        break;
                    }
                    // Unknown request codes are only logged, with service version 2 and the client
                    // version taken from msg.arg1.
                    default:
                        Log.w("MBServiceCompat", "Unhandled message: " + msg
                                + "\n  Service version: " + 2
                                + "\n  Client version: " + msg.arg1);
                }
                break;
            }
            case 14: {
                // Only what == 1 is acted on. The playback info and controller are read under the
                // controller's lock, and the owner under the info's lock. The two locks are taken
                // one after the other, never nested.
                if (msg.what == 1) {
                    PlaybackInfo playbackInfo;
                    PlaybackController owner;
                    MessageDispatcher controller;
                    synchronized (((PlaybackController) target).lock) {
                        PlaybackController playbackController = (PlaybackController)target;
                        playbackInfo = (PlaybackInfo) playbackController.activityRef.get();
                        owner = playbackController;
                        controller = playbackController.controller;
                    }
                    // Runs the command only if the info is still present, still owned by this
                    // controller, and the controller is set; otherwise the message is dropped.
                    if (playbackInfo != null) {
                        PlaybackController currentOwner;
                        synchronized (playbackInfo.lock) {
                            currentOwner = playbackInfo.owner;
                        }
                        if (owner == currentOwner && controller != null) {
                            // The command is attached to the info only while handlePlaybackState
                            // runs and is reset to null right after.
                            playbackInfo.setCommand((PlaybackCommand) msg.obj);
                            ((PlaybackController) target).handlePlaybackState(playbackInfo, controller);
                            playbackInfo.setCommand(null);
                        }
                    }
                }
                break;
            }
            case 19: {
                // Handler's default handleMessage does nothing, so the only work here is closing
                // the connection held in target.
                super.handleMessage(msg);
                ConnectionCloser base = (ConnectionCloser) target;
                ConnectionCloser.closeConnection(base);
                break;
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one.
     */
    public MessageDispatcher() {
        super();
        this.kind = 13;
    }


}
