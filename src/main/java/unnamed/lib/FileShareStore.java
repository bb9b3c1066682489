/*
 * Bundles several unrelated behaviours in one class. The int type field and the object stored in
 * target decide which one an instance carries out: opening a buddy channel when it is created,
 * building a long list from an array, caching compiled regex patterns, logging profile-install
 * results, refreshing beacon monitoring and ranging, draining a pending-task list, reading
 * install-referrer data, saving a map snapshot, sending one-way remote calls, and forwarding task
 * completion. Each method casts target to the type it needs, so it only works on an instance whose
 * target was set to that type. The regex cache links two instances: a type-8 instance holds a
 * type-7 instance whose target is the LruMap, and any other type wraps a type-8 instance.
 */
package unnamed.lib;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.profileinstaller.ProfileInstallReceiver;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;
import com.serenegiant.usb.IFrameCallback;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.altbeacon.beacon.Region;
import org.json.JSONObject;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.FileShareStore, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.FileShareStore.
 */
final class FileShareStore {
    /**
     * type is set by every constructor and picks the branch in onChannelCreated and saveSnapshot.
     */
    int kind, type, tag, taskId, mode;
    /**
     * target is the single object each method casts and works on; its runtime type depends on
     * which constructor or caller filled it.
     */
    Object target, payload;

    /**
     * Only type 21 does anything. The new channel is made current and foreground, marked lockHeld,
     * has the dialog's buddy invited, and is joined before channel event 3 is announced. After
     * that the root activity is started and the dialog is closed.
     */
    public void onChannelCreated(int channelId) {
        switch (this.type) {
            case 21:
                BuddyDialog buddyDialog = ((BuddyDialogListener) this.target).dialog;
                // The channel is found by the id passed in, so channelId must be a key already
                // present in the dialog's app-state channel table.
                ProPttChannelController controller1 = (ProPttChannelController) buddyDialog.appState.channels.get(channelId);
                controller1.setForeground(true);
                buddyDialog.appState.setCurrentChannel(controller1);
                controller1.lockHeld = true;
                controller1.inviteUser(buddyDialog.buddy.id);
                controller1.join();
                buddyDialog.appState.notifyChannelEvent(3, controller1);

                // The activity launches from the dialog's context, and dismiss comes last so that
                // context is still usable when startActivity runs.
                Context context2 = buddyDialog.context;
                Intent intent2 = new Intent(context2, BaseRootActivity.class);
                buddyDialog.context.startActivity(intent2);
                buddyDialog.dismiss();
                return;
        }
    }

    /**
     * Builds the list in target from a copy of values, with type fixed at 12; the insert position
     * is whatever size the new list reports.
     */
    public FileShareStore(long[] values) {
        this.type = 12;
        LongArrayList list;
        if (values != null) {
            // The working copy keeps later writes to the caller's array from reaching the list.
            long[] copy = Arrays.copyOf(values, values.length);
            list = new LongArrayList(copy.length);
            int index = list.size;
            // A negative insert position goes to CollectionErrors.throwIndexOutOfBounds, and the
            // throw null after it ends the constructor if that call returns.
            if (index < 0) {
                CollectionErrors.throwIndexOutOfBounds("");
                throw null;
            }
            // An empty array adds nothing and leaves the list as created with capacity 0.
            if (copy.length != 0) {
                int required = copy.length + index;
                long[] content = list.content;
                // grow the backing array by half when it is too small
                if (content.length < required) {
                    // The new length is the larger of what is required and 1.5 times the old
                    // length. For example, old length 4 with 10 required gives max(10, 6) = 10,
                    // while old length 10 with 12 required gives max(12, 15) = 15.
                    content = Arrays.copyOf(content, Math.max(required, content.length * 3 / 2));
                    list.content = content;
                }
                int size = list.size;
                // When the insert position is not the end, the existing elements from index up to
                // size move up to start at index + copy.length, making room before the copy is
                // written.
                if (index != size) {
                    ArrayHelpers.copyInto(content, content, copy.length + index, index, size);
                }
                // Writes the whole copy into content starting at index, then size grows by the
                // number of values added.
                ArrayHelpers.copyInto(copy, content, index, 0, copy.length);
                list.size += copy.length;
            }
        } else {
            // A null array gives an empty list built with 16 as its capacity argument.
            list = new LongArrayList(16);
        }
        this.target = list;
    }

    /**
     * Type 8 becomes the cache holder, with a type-7 instance whose target is the LruMap. Every
     * other type gets a fresh type-8 instance as its target, which makes it the front end that
     * matchesRule works through.
     */
    public FileShareStore(int type) {
        this.type = type;
        switch (type) {
            case 8:
                {
                    // holder of the compiled pattern cache
                    FileShareStore cache = new FileShareStore(7, false);
                    cache.target = new LruMap(134, 0.75F, true);
                    this.target = cache;
                    return;
                }
            default:
                this.target = new FileShareStore(8);
                return;
        }
    }

    /**
     * Sets only the type and leaves target null, so the caller must assign target before any
     * method uses it, as the type-8 branch above does.
     */
    public FileShareStore(int type, boolean z) {
        this.type = type;
    }

    public void logProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Maps the install result code to its name, logs it, and then passes the code on to the
     * ProfileInstallReceiver held in target.
     */
    public void reportResult(int resultCode, Object obj) {
    	String str;
        switch (resultCode) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            // Code 9 and any unlisted code log an empty message but are still passed on to the
            // receiver.
            default:
                str = "";
                break;
        }
        // Only codes 6, 7 and 8 treat obj as a Throwable and log it at error level with its stack
        // trace. For example, code 7 logs RESULT_IO_EXCEPTION with obj's trace, while for code 1
        // obj is ignored.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8)
            Log.e("ProfileInstaller", str, (Throwable) obj);
        else
            Log.d("ProfileInstaller", str);

        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    /**
     * Called on the type-8 holder. Lookup and store each lock the inner cache instance, but
     * compiling happens outside the lock, so a slow compile never blocks other callers.
     */
    public Pattern compilePattern(String pattern) {
        Object obj;
        FileShareStore cache = (FileShareStore) this.target;
        synchronized (cache) {
            obj = ((LruMap) cache.target).get(pattern);
        }
        Pattern compiledPattern = (Pattern) obj;
        // On a miss, two threads may compile the same pattern at once. Each gets an equivalent
        // Pattern, and the later put replaces the earlier entry.
        if (compiledPattern == null) {
            compiledPattern = Pattern.compile(pattern);
            FileShareStore cache2 = (FileShareStore) this.target;
            synchronized (cache2) {
                ((LruMap) cache2.target).put(pattern, compiledPattern);
            }
        }
        return compiledPattern;
    }

    /**
     * Called on the outer instance, which reaches the cache through its type-8 target. An empty
     * rule pattern always returns false.
     */
    public boolean matchesRule(CharSequence value, NumberDescription rule) {
        String str = rule.pattern;
        if (str.length() != 0) {
            Matcher matcher = ((FileShareStore) this.target).compilePattern(str).matcher(value);
            // true only when the whole value matches. For the pattern \d{3}, the value "123"
            // returns true, while "1234" passes lookingAt but fails matches and returns false.
            if (matcher.lookingAt()) {
                if (matcher.matches())
                    return true;
                return false;
            }
        }
        return false;
    }

    /**
     * Clears the detected-packet set, then checks every monitored region for expiry and finally
     * sends the current beacons of every ranged region, all through Monitor.deliver.
     */
    public void resetBeacons() {
        if (AppLog.debugEnabled)
            AppLog.debug("ka1", "Beacon simulator not enabled");

        ((HashSet) ((Holder) ((BeaconScanner) this.target).packetDetector).value).clear();

        ActivityStack activityStack;
        boolean foundInside = false;
        activityStack = (ActivityStack) ((BeaconScanner) this.target).monitoringStatus;
        // Holds the monitoring-status lock for the whole pass, so a pending restore finishes
        // before the regions are read. The nested synchronized on the same object below is
        // reentrant and does not block.
        synchronized (activityStack) {
            if (activityStack.restorePending)
                activityStack.restoreState();

            for (Region region : (Set<Region>) activityStack.getRegions()) {
                RegionState region2;
                synchronized (activityStack) {
                    region2 = (RegionState) activityStack.getRegionStates().get(region);
                }
                // A region that markOutsideIfExpired reports is sent as monitoringData, with its
                // inside flag in the bundle.
                if (region2.markOutsideIfExpired()) {
                    AppLog.debug("nq0", "found a monitor that expired: %s", region);
                    Context context = (Context) activityStack.context;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("region", region);
                    bundle.putBoolean("inside", region2.inside);
                    Monitor.deliver(context, "monitoringData", bundle);
                    foundInside = true;
                }
            }

            // If any region was sent, the status is saved. If none was, only the status file's
            // last-modified time is set to now.
            if (foundInside) {
                activityStack.saveState();
            } else {
                long now = System.currentTimeMillis();
                ((Context) activityStack.context).getFileStreamPath("org.altbeacon.beacon.service.monitoring_status_state").setLastModified(now);
            }
        }

        BeaconScanner scanner = (BeaconScanner) this.target;
        HashMap rangedRegionState = (HashMap) scanner.rangedRegions;
        // Iterates the ranged-region map under its own lock, so entries cannot change while each
        // region's beacons are collected and delivered.
        synchronized (rangedRegionState) {
            for (Region region : (Set<Region>) rangedRegionState.keySet()) {
                RangingCallback state = (RangingCallback) rangedRegionState.get(region);

                AppLog.debug("ka1", "Calling ranging callback");
                Monitor monitor = state.monitor;
                Monitor.deliver((Context) scanner.context, "rangingData", new Bounds(state.collectBeacons(), region).toBundle());
            }
        }
    }

    /**
     * Stores source as the logger, calls clear on every pending task, then empties the list and
     * drops the saved state. The tasks are cleared one by one before the list itself is emptied.
     */
    public void drainQueue(BillingLogger source) {
        ((ArgumentsHolder) this.target).logger = source;
        Iterator iterator = ((LinkedList) ((ArgumentsHolder) this.target).pendingTasks).iterator();
        while (iterator.hasNext())
            ((SizedClearable) iterator.next()).clear();
        ((LinkedList) ((ArgumentsHolder) this.target).pendingTasks).clear();
        ((ArgumentsHolder) this.target).savedState = null;
    }

    /**
     * Reads only when responseCode is 0. A RemoteException from fetchDetails is printed and
     * swallowed, and any other code does nothing.
     */
    public void readInstallReferrer(int responseCode) {
        if (responseCode == 0) {
            try {
                Bundle content = (Bundle) ((ChannelFlowProducer) this.target).fetchDetails().bundle;
                content.getString("install_referrer");
                content.getLong("referrer_click_timestamp_seconds");
                content.getLong("install_begin_timestamp_seconds");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void handleSkuDetails(rc billingResult, Bounds bounds) {
}

    /**
     * Type 10 takes the embedded callback from target's owner, and any other type takes the plain
     * callback. After that, both branches run the same steps, differing only in the runnable code
     * they post at the end (27 or 28).
     */
    public void saveSnapshot(Bitmap bitmap) {
        switch (this.type) {
            case 10:
                EmbeddedMapSnapshotCallback embeddedListener = (EmbeddedMapSnapshotCallback) ((SettingClickListener) this.target).owner;
                try {
                    String pathname;
                    // On Android 11 (API 30) and later, the file goes under the activity's
                    // external cache directory. Earlier versions use a fixed folder under external
                    // storage, created if missing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        pathname = embeddedListener.activity.getExternalCacheDir().getAbsolutePath() + "snapshot.jpg";
                    else {
                        pathname = Environment.getExternalStorageDirectory() + "/ProPTT2/snapshot.jpg";
                        try {
                            File folder = new File(Environment.getExternalStorageDirectory() + "/ProPTT2");
                            if (!folder.exists())
                                folder.mkdir();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }

                    String hasImage = "false";
                    try {
                        File file = new File(pathname);
                        // Deletes and recreates the file so that each snapshot replaces the last
                        // one, then writes the bitmap as JPEG at quality 100.
                        if (file.exists())
                            file.delete();

                        file.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        // hasImage becomes "true" only after compress and close both finish. A
                        // failure in that block is logged, and the result is still sent with
                        // "false".
                        hasImage = "true";
                    } catch (Exception e) {
                        e.getStackTrace();
                        DLog.log("SendLocationActivity", "onSnapshotReady1 " + e.getMessage());
                        ProPttClient.getPrimaryInstance(embeddedListener.activity).writeDebugLog("SYS", "onSnapshotReady " + e.getMessage());
                    }

                    // The result carries the map centre's latitude and longitude, the activity's
                    // address and place fields, and hasImage. setResult(-1) is RESULT_OK.
                    Intent output = new Intent();
                    output.putExtra("latitude", embeddedListener.activity.map.getCenter().latitude);
                    output.putExtra("longitude", embeddedListener.activity.map.getCenter().longitude);
                    output.putExtra("address", embeddedListener.activity.address);
                    output.putExtra("placeName", embeddedListener.activity.placeName);
                    output.putExtra("placeType", embeddedListener.activity.placeType);
                    output.putExtra("hasImage", hasImage);
                    embeddedListener.activity.setResult(-1, output);

                    // Runnable code 27 is posted to the UI thread only after the result is set.
                    embeddedListener.activity.runOnUiThread(new PlaybackRunnable(this, 27));
                } catch (Exception e) {
                    e.getStackTrace();
                    MiscUtils.logException(e, new StringBuilder("onSnapshotReady2 "), "SendLocationActivity");
                    ProPttClient.getPrimaryInstance(embeddedListener.activity).writeDebugLog("SYS", "onSnapshotReady " + e.getMessage());
                }
                return;
            default:
                // Same sequence as type 10, but taking the owner as MapSnapshotCallback.
                final MapSnapshotCallback listener = (MapSnapshotCallback) ((SettingClickListener) this.target).owner;
                try {
                    String pathname;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        pathname = listener.activity.getExternalCacheDir().getAbsolutePath() + "snapshot.jpg";
                    else {
                        pathname = Environment.getExternalStorageDirectory() + "/ProPTT2/snapshot.jpg";
                        try {
                            File folder = new File(Environment.getExternalStorageDirectory() + "/ProPTT2");
                            if (!folder.exists())
                                folder.mkdir();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }

                    String hasImage = "false";
                    try {
                        final File file = new File(pathname);
                        if (file.exists())
                            file.delete();

                        file.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        hasImage = "true";
                    } catch (Exception e) {
                        e.getStackTrace();
                        DLog.log("SendLocationActivity", "onSnapshotReady1 " + e.getMessage());
                        ProPttClient.getPrimaryInstance(listener.activity).writeDebugLog("SYS", "onSnapshotReady " + e.getMessage());
                    }

                    Intent output = new Intent();
                    output.putExtra("latitude", listener.activity.map.getCenter().latitude);
                    output.putExtra("longitude", listener.activity.map.getCenter().longitude);
                    output.putExtra("address", listener.activity.address);
                    output.putExtra("placeName", listener.activity.placeName);
                    output.putExtra("placeType", listener.activity.placeType);
                    output.putExtra("hasImage", hasImage);
                    listener.activity.setResult(-1, output);

                    // Runnable code 28 is posted after the result is set.
                    listener.activity.runOnUiThread(new PlaybackRunnable(this, 28));
                } catch (Exception e2) {
                    e2.getStackTrace();
                    MiscUtils.logException(e2, new StringBuilder("onSnapshotReady2 "), "SendLocationActivity");
                    ProPttClient.getPrimaryInstance(listener.activity).writeDebugLog("SYS", "onSnapshotReady " + e2.getMessage());
                }
                return;
        }
    }

    /**
     * Sends a one-way transaction with code 2 whose parcel holds the int 1. A RemoteException is
     * passed to TransportContextLoader.throwWrappedUnsupported.
     */
    public void notifyRemoteSecond() {
        try {
            ServiceProxy serverProxy = (ServiceProxy) this.target;

            Parcel send = serverProxy.obtainRequest();
            int i = BitmapParcelWriter.marker;
            send.writeInt(1);
            serverProxy.transactOneWay(send, 2);
        } catch (RemoteException e) {
            TransportContextLoader.throwWrappedUnsupported(e);
        }
    }

    /**
     * Identical to notifyRemoteSecond except that it uses transaction code 1.
     */
    public void notifyRemoteFirst() {
        try {
            ServiceProxy serverProxy = (ServiceProxy) this.target;

            Parcel send = serverProxy.obtainRequest();
            int i = BitmapParcelWriter.marker;
            send.writeInt(1);
            serverProxy.transactOneWay(send, 1);
        } catch (RemoteException e) {
            TransportContextLoader.throwWrappedUnsupported(e);
        }
    }

    /**
     * A task with an exception resumes target with that exception wrapped in FailureHolder2.
     * Otherwise a canceled task calls m(null), and a completed one resumes with its result. The
     * task must be a CancelledTask, because the cast is made whenever there is no exception.
     */
    public void onComplete(AbstractTask task) {
        Exception exception = task.getException();

        if (exception == null) {
            if (((CancelledTask) task).canceled) {
                ((af) this.target).m(null);
                return;
            } else {
                ((af) this.target).resumeWith(task.getResult());
                return;
            }
        }

        ((af) this.target).resumeWith(new FailureHolder2(exception));
    }

}
