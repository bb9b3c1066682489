package unnamed;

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

public class FileShareStore implements VisibilityCallback, ProfileInstallCallback, ChannelListener, IFrameCallback, Completable {
    public static FileShareStore instance;
    public Object target;
    public final int type;

    /**
     * Type 12 wraps a LongArrayList. A copy of values is appended, so later changes to the
     * caller's array are not seen. A null array gives an empty list with capacity 16.
     */
    public FileShareStore(long[] values) {
        this.type = 12;
        LongArrayList list;
        if (values != null) {
            long[] copy = Arrays.copyOf(values, values.length);
            list = new LongArrayList(copy.length);
            int index = list.size;
            if (index < 0) {
                CollectionErrors.throwIndexOutOfBounds("");
                throw null;
            }
            if (copy.length != 0) {
                int required = copy.length + index;
                long[] content = list.content;
                // grow the backing array by half when it is too small
                if (content.length < required) {
                    // The array grows to at least half again its length. A length of 10 needing 12
                    // grows to max(12, 15) = 15.
                    content = Arrays.copyOf(content, Math.max(required, content.length * 3 / 2));
                    list.content = content;
                }
                int size = list.size;
                if (index != size) {
                    ArrayHelpers.copyInto(content, content, copy.length + index, index, size);
                }
                ArrayHelpers.copyInto(copy, content, index, 0, copy.length);
                // The size grows by exactly the number of values appended. An empty array leaves
                // the list untouched.
                list.size += copy.length;
            }
        } else {
            list = new LongArrayList(16);
        }
        this.target = list;
    }

    public FileShareStore(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 8 builds the pattern cache holder. Any other type wraps a new type-8 store, giving a
     * three-level chain: this store, then the type-8 store, then the type-7 holder whose target is
     * the LruMap. compilePattern must be called on the type-8 store, and matchesRule on the outer
     * store.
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

    public FileShareStore(int type, boolean z) {
        this.type = type;
    }

    /**
     * The first call fixes the instance. A null context, or an SQLiteException while opening,
     * still caches a store whose target may be null or half set up. Later calls return it whatever
     * context they pass.
     */
    public static FileShareStore getInstance(Context context) {
        FileShareStore store = instance;
        if (store == null) {
            // DB 버전을 이미 가지고 있는 db와 별개로 관리하기 위해서 TB_Version 테이블 추가
            int dbVersion = 0;
            store = new FileShareStore(28, false);
            store.target = null;

            if (context != null) {
                try {
                    String databaseName = "fileInSDK.db";
                    String path = context.getDatabasePath(databaseName).getPath();
                    File file = new File(path);
                    if (!file.exists()) {
                        File parent = file.getParentFile(); //파일의 부모 디렉토리를 의미
                        parent.mkdirs();
                    }
                    SQLiteDatabase openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
                    store.target = openOrCreateDatabase;

                    openOrCreateDatabase.execSQL("CREATE TABLE IF NOT EXISTS TB_Version (" + "VersionNo INTEGER" + ")");
                    // TB_Version holds a single row. On a fresh database the row with 1 is
                    // inserted while dbVersion stays 0, so TB_FileShare is created on this open
                    // only. Later opens read 1 and keep the table and its rows.
                    Cursor cursor = openOrCreateDatabase.rawQuery("SELECT VersionNo FROM TB_Version;", null);
                    if (cursor.moveToNext()) {
                        dbVersion = cursor.getInt(0);
                    } else {
                        openOrCreateDatabase.execSQL("INSERT INTO TB_Version (" + "VersionNo" + ") VALUES (" + "1" + ")");
                    }

                    if (dbVersion < 1) {
                        try	{
                            // On the first creation the table does not exist yet. That makes this
                            // DROP fail, and the failure is only logged.
                            openOrCreateDatabase.execSQL("DROP TABLE TB_FileShare");
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                        ((SQLiteDatabase) store.target).execSQL("CREATE TABLE TB_FileShare("
                                + "Id INTEGER PRIMARY KEY,"
                                + "ServerIP TEXT,"
                                + "ServerPort INTEGER,"
                                + "UseSSL INTEGER,"
                                + "FOTP TEXT,"
                                + "CreateTime DATETIME,"
                                + "Reserved1 INTEGER DEFAULT 0,"
                                + "Reserved2 INTEGER DEFAULT 0,"
                                + "Reserved3 TEXT DEFAULT NULL,"
                                + "Reserved4 TEXT DEFAULT NULL"
                                + ")");
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
            instance = store;
        }
        return store;
    }

    @Override
    public void showControls() {
        // Type 23 targets the embedded VideoShareActivity. Every other type targets the other
        // VideoShareActivity.
        switch (this.type) {
            case 23:
                ((VideoShareActivity) this.target).bottomRightLayout.setVisibility(View.VISIBLE);
                return;
            default:
                ((com.lorletra.proptt.ui.VideoShareActivity) this.target).bottomRightLayout.setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * The INSERT is tried first. Id is the primary key, so an existing serverNo raises
     * SQLiteConstraintException and the row is updated instead. serverIP and fotp are bound as
     * parameters, while the numbers are concatenated into the SQL. A missing JSON key throws
     * before any write, and nothing is stored.
     */
    public void upsertServer(int serverNo, JSONObject json) {
        String serverIP = "";
        int serverPort = 0;
        boolean useSSL = false;
        String fotp = "";

        SQLiteDatabase db = (SQLiteDatabase) target;

        try {
            serverIP = json.getString("serverIP");
            serverPort = json.getInt("serverPort");
            useSSL = json.getBoolean("useSSL");
            fotp = json.getString("fotp");

            db.execSQL("INSERT INTO TB_FileShare ("
                    + " Id, ServerIP, ServerPort, UseSSL, FOTP, CreateTime ) "
                    + "values ("
                    + serverNo + ", "
                    + "?" + ", "
                    + serverPort + ", "
                    + (useSSL ? 1 : 0) + ", "
                    + "?, "
                    + "datetime('now') )", new Object[] {serverIP, fotp});
        } catch (SQLiteConstraintException e) {
            // An exception thrown by this UPDATE is not caught by the following catch. It
            // propagates to the caller.
            db.execSQL("UPDATE TB_FileShare SET "
                    + "ServerIP=?, "
                    + "ServerPort=" + serverPort + ", "
                    + "UseSSL=" + useSSL + ", "
                    + "FOTP=? WHERE Id=" + serverNo, new Object[] {serverIP, fotp}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteServer(int serverNo) {
        try {
            // Deleting an Id that is not present changes nothing and raises no error.
            String sql = "DELETE FROM TB_FileShare WHERE Id=" + serverNo;
            ((SQLiteDatabase) target).execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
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
            default:
                str = "";
                break;
        }
        // Only codes 6, 7 and 8 use obj, and it must then be a Throwable or null. Unknown codes
        // log an empty message, but the result code is still forwarded.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8)
            Log.e("ProfileInstaller", str, (Throwable) obj);
        else
            Log.d("ProfileInstaller", str);

        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    public Pattern compilePattern(String pattern) {
        Object obj;
        FileShareStore cache = (FileShareStore) this.target;
        synchronized (cache) {
            obj = ((LruMap) cache.target).get(pattern);
        }
        Pattern compiledPattern = (Pattern) obj;
        if (compiledPattern == null) {
            // Compiling happens outside the lock. Two threads missing the same pattern may both
            // compile it, and the later put replaces an equivalent Pattern.
            compiledPattern = Pattern.compile(pattern);
            FileShareStore cache2 = (FileShareStore) this.target;
            synchronized (cache2) {
                ((LruMap) cache2.target).put(pattern, compiledPattern);
            }
        }
        return compiledPattern;
    }

    public boolean matchesRule(CharSequence value, NumberDescription rule) {
        String str = rule.pattern;
        // An empty pattern never matches. A non-empty one returns true only when the whole value
        // matches, not just a prefix.
        if (str.length() != 0) {
            Matcher matcher = ((FileShareStore) this.target).compilePattern(str).matcher(value);
            if (matcher.lookingAt()) {
                if (matcher.matches())
                    return true;
                return false;
            }
        }
        return false;
    }

    public void resetBeacons() {
        if (AppLog.debugEnabled)
            AppLog.debug("ka1", "Beacon simulator not enabled");

        ((HashSet) ((Holder) ((BeaconScanner) this.target).packetDetector).value).clear();

        ActivityStack activityStack;
        boolean foundInside = false;
        // Regions are checked under the monitoring-status lock. The nested synchronized on the
        // same object is reentrant and does not block.
        activityStack = (ActivityStack) ((BeaconScanner) this.target).monitoringStatus;
        synchronized (activityStack) {
            if (activityStack.restorePending)
                activityStack.restoreState();

            for (Region region : (Set<Region>) activityStack.getRegions()) {
                RegionState region2;
                synchronized (activityStack) {
                    region2 = (RegionState) activityStack.getRegionStates().get(region);
                }
                // Each expired region is delivered with its current inside flag. The variable
                // foundInside only records that at least one was delivered.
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

            // State is saved only when something was delivered. Otherwise just the state file's
            // modification time is refreshed.
            if (foundInside) {
                activityStack.saveState();
            } else {
                long now = System.currentTimeMillis();
                ((Context) activityStack.context).getFileStreamPath("org.altbeacon.beacon.service.monitoring_status_state").setLastModified(now);
            }
        }

        BeaconScanner scanner = (BeaconScanner) this.target;
        HashMap rangedRegionState = (HashMap) scanner.rangedRegions;
        synchronized (rangedRegionState) {
            // Every ranged region gets a callback on each call, even when it has no beacons.
            for (Region region : (Set<Region>) rangedRegionState.keySet()) {
                RangingCallback state = (RangingCallback) rangedRegionState.get(region);

                AppLog.debug("ka1", "Calling ranging callback");
                Monitor monitor = state.monitor;
                Monitor.deliver((Context) scanner.context, "rangingData", new Bounds(state.collectBeacons(), region).toBundle());
            }
        }
    }

    public void drainQueue(BillingLogger source) {
        ((ArgumentsHolder) this.target).logger = source;
        // Each pending task is cleared while iterating, and the list is emptied only afterwards.
        // Removing during the loop would break the iterator.
        Iterator iterator = ((LinkedList) ((ArgumentsHolder) this.target).pendingTasks).iterator();
        while (iterator.hasNext())
            ((SizedClearable) iterator.next()).clear();
        ((LinkedList) ((ArgumentsHolder) this.target).pendingTasks).clear();
        ((ArgumentsHolder) this.target).savedState = null;
    }

    public void readInstallReferrer(int responseCode) {
        // The referrer bundle is read only for response code 0. A RemoteException is logged and
        // ignored.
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
        ProPTTPassActivity passActivity = ((PassBillingHelper) this.target).activity;

        try {
            // Code 0 takes the success path. Any other code schedules the failure runnable and
            // logs it.
            if (billingResult.a == 0) {
                passActivity.passItems.clear();

                Account2 oneDay = null;
                Account2 sevenDays = null;
                Account2 thirtyDays = null;
                Account2 ninetyDays = null;
                Account2 oneEightyDays = null;
                Account2 threeSixtyDays = null;
                // Response order does not matter. Each known sku fills its own slot, unknown skus
                // are ignored, and a repeated sku keeps the last one seen.
                for (Account2 skuDetails : (List<Account2>) bounds.items) {
                    RootActivity.client.writeDebugLog("APP", "ProPTTPassActivity onSkuDetailsResponse() skuDetails=" + skuDetails.toString());
                    if (skuDetails.sku.equals("proptt_1day"))
                        oneDay = skuDetails;
                    else if (skuDetails.sku.equals("proptt_7days"))
                        sevenDays = skuDetails;
                    else if (skuDetails.sku.equals("proptt_30days"))
                        thirtyDays = skuDetails;
                    else if (skuDetails.sku.equals("proptt_90days"))
                        ninetyDays = skuDetails;
                    else if (skuDetails.sku.equals("proptt_180days"))
                        oneEightyDays = skuDetails;
                    else if (skuDetails.sku.equals("proptt_360days"))
                        threeSixtyDays = skuDetails;
                }
                // Items are added in a fixed order of 1, 7, 30, 90, 180 and 360 days, and missing
                // ones are skipped.
                if (oneDay != null)
                    passActivity.passItems.add(new SettingItem(oneDay, oneDay.name, oneDay.description, oneDay.getOfferDetails().formattedPrice));
                if (sevenDays != null)
                    passActivity.passItems.add(new SettingItem(sevenDays, sevenDays.name, sevenDays.description, sevenDays.getOfferDetails().formattedPrice));
                if (thirtyDays != null)
                    passActivity.passItems.add(new SettingItem(thirtyDays, thirtyDays.name, thirtyDays.description, thirtyDays.getOfferDetails().formattedPrice));
                if (ninetyDays != null)
                    passActivity.passItems.add(new SettingItem(ninetyDays, ninetyDays.name, ninetyDays.description, ninetyDays.getOfferDetails().formattedPrice));
                if (oneEightyDays != null)
                    passActivity.passItems.add(new SettingItem(oneEightyDays, oneEightyDays.name, oneEightyDays.description, oneEightyDays.getOfferDetails().formattedPrice));
                if (threeSixtyDays != null)
                    passActivity.passItems.add(new SettingItem(threeSixtyDays, threeSixtyDays.name, threeSixtyDays.description, threeSixtyDays.getOfferDetails().formattedPrice));

                passActivity.runOnUiThread(new PassUiRunnable(this, 0));
            } else {
                passActivity.runOnUiThread(new PassUiRunnable(this, 1));
                RootActivity.client.writeDebugLog("APP", "ProPTTPassActivity onSkuDetailsResponse() Failed");
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String stackTrace = sw.toString();
            RootActivity.client.writeDebugLog("SYS", stackTrace);
            Toast.makeText(passActivity, "Billing E001", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveSnapshot(Bitmap bitmap) {
        switch (this.type) {
            case 10:
                // Type 10 and the default branch are identical except for the listener type and
                // the runnable code posted.
                EmbeddedMapSnapshotCallback embeddedListener = (EmbeddedMapSnapshotCallback) ((SettingClickListener) this.target).owner;
                try {
                    String pathname;
                    // On Android 11 (R) and later the file goes to the app's external cache
                    // directory. Earlier versions use a folder on external storage, which is
                    // created if absent.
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
                        // Any previous snapshot is deleted first, so the file always holds only
                        // the latest image.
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
                        ProPttClient.getPrimaryInstance(embeddedListener.activity).writeDebugLog("SYS", "onSnapshotReady " + e.getMessage());
                    }

                    Intent output = new Intent();
                    output.putExtra("latitude", embeddedListener.activity.map.getCenter().latitude);
                    output.putExtra("longitude", embeddedListener.activity.map.getCenter().longitude);
                    output.putExtra("address", embeddedListener.activity.address);
                    output.putExtra("placeName", embeddedListener.activity.placeName);
                    output.putExtra("placeType", embeddedListener.activity.placeType);
                    // hasImage is sent as the string "true" or "false", not as a boolean. The
                    // result is set with -1 (RESULT_OK) even when writing the image failed.
                    output.putExtra("hasImage", hasImage);
                    embeddedListener.activity.setResult(-1, output);

                    embeddedListener.activity.runOnUiThread(new PlaybackRunnable(this, 27));
                } catch (Exception e) {
                    e.getStackTrace();
                }
                return;
            default:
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

                    listener.activity.runOnUiThread(new PlaybackRunnable(this, 28));
                } catch (Exception e2) {
                    e2.getStackTrace();
                    MiscUtils.logExceptionMessage(e2, new StringBuilder("onSnapshotReady2 "), "SendLocationActivity");
                    ProPttClient.getPrimaryInstance(listener.activity).writeDebugLog("SYS", "onSnapshotReady " + e2.getMessage());
                }
                return;
        }
    }

    public void notifyRemoteSecond() {
        try {
            ServiceProxy serverProxy = (ServiceProxy) this.target;

            Parcel send = serverProxy.obtainRequest();
            int i = BitmapParcelWriter.marker;
            send.writeInt(1);
            // This sends code 2 with a single int 1 and no reply expected. notifyRemoteFirst is
            // the same but uses code 1.
            serverProxy.transactOneWay(send, 2);
        } catch (RemoteException e) {
            TransportContextLoader.throwWrappedUnsupported(e);
        }
    }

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

    @Override
    public void onChannelCreated(int channelId) {
        switch (this.type) {
            case 0:
                ClickHandler2 clickHandler = (ClickHandler2) this.target;
                PttHistoryCursorAdapter adapter = (PttHistoryCursorAdapter) clickHandler.adapter;
                ProPttChannelController controller = (ProPttChannelController) adapter.repository.channels.get(channelId);
                // The order is foreground, then current channel, then lock, invite, join, and
                // finally event 3. The channel must already exist under channelId, or this throws.
                controller.setForeground(true);
                adapter.repository.setCurrentChannel(controller);
                controller.lockHeld = true;
                controller.inviteUser((String) clickHandler.userId);
                controller.join();
                adapter.repository.notifyChannelEvent(3, controller);

                Context context = (Context) clickHandler.context;
                Intent intent = new Intent(context, BaseRootActivity.class);
                context.startActivity(intent);
                return;
            case 21:
                BuddyDialog buddyDialog = ((BuddyDialogListener) this.target).dialog;
                ProPttChannelController controller1 = (ProPttChannelController) buddyDialog.appState.channels.get(channelId);
                controller1.setForeground(true);
                buddyDialog.appState.setCurrentChannel(controller1);
                controller1.lockHeld = true;
                controller1.inviteUser(buddyDialog.buddy.id);
                controller1.join();
                buddyDialog.appState.notifyChannelEvent(3, controller1);

                Context context2 = buddyDialog.context;
                Intent intent2 = new Intent(context2, BaseRootActivity.class);
                buddyDialog.context.startActivity(intent2);
                // The dialog is dismissed after the activity has been started.
                buddyDialog.dismiss();
                return;
            default:
                FriendDetailDialog detailDialog = (FriendDetailDialog) ((SettingClickListener) this.target).owner;
                ProPttChannelController controller2 = (ProPttChannelController) detailDialog.appState.channels.get(channelId);
                controller2.setForeground(true);
                detailDialog.appState.setCurrentChannel(controller2);
                controller2.lockHeld = true;
                controller2.inviteUser(detailDialog.friend.id);
                controller2.join();
                detailDialog.appState.notifyChannelEvent(3, controller2);

                // MainActivity is started and the dialog dismissed only when the dialog is not
                // already hosted by MainActivity. Otherwise the dialog stays open.
                if (!(detailDialog.context instanceof MainActivity)) {
                    Context context3 = detailDialog.context;
                    Intent intent3 = new Intent(context3, MainActivity.class);
                    detailDialog.context.startActivity(intent3);
                    detailDialog.dismiss();
                    return;
                }
                return;
        }
    }

    @Override
    public void onComplete(AbstractTask task) {
        Exception exception = task.getException();

        // An exception takes priority over cancellation. Cancellation without an exception resumes
        // with m(null), and only a normal completion passes its result.
        if (exception == null) {
            // The cast assumes every task delivered here is a CancelledTask.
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

    @Override
    public void onFrame(ByteBuffer frame) {
        switch (this.type) {
            case 18:
                UsbCameraController controller = (UsbCameraController) this.target;
                try {
                    VideoChannelController captureSession = controller.frameCallback;
                    if (captureSession != null) {
                        VideoShareRecorder state = captureSession.shareState;
                        try {
                            // 영상 녹화
                            byte[] bytes = new byte[frame.remaining()];
                            frame.get(bytes);
                            state.appendData(bytes);
                        } catch (Exception e) {
                            e.getMessage();
                            String str = controller.tag;
                            DLog.log(str, "UVCCamera IFrameCallback onFrame Exception=" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return;
            default:
                try {
                    long now = System.currentTimeMillis();
                    UvcCapturer capturer = (UvcCapturer) this.target;
                    float frameRate = capturer.frameRate;
                    if (frameRate != 0.0F) {
                        long elapsed = now - capturer.timestamp;
                        // Frames arriving sooner than one frame interval minus 10 ms after the
                        // last accepted frame are dropped. At 30 fps the limit is 1000 / 30 - 10 ≈
                        // 23.3 ms, so a frame 20 ms after the previous one is skipped and one 25
                        // ms after it is kept. A frame rate of 0 skips the whole block, so every
                        // frame is dropped.
                        if (elapsed < 1000.0F / frameRate - 10.0F) // 설정된 fps보다 빨리 들어오는 frame 무시
                            return;

                        if (capturer.isCapturing) {
                            // A timestamp of 0 marks the first accepted frame since capture state
                            // was reset. Its elapsed time is the whole clock value, so it always
                            // passes the throttle and starts at 0.
                            if (capturer.timestamp == 0L)
                                capturer.startTimeMillis = 0L; // 첫 프레임 time 0ms
                            else
                                capturer.startTimeMillis = (elapsed * 90L) + capturer.startTimeMillis;

                            int[] info = new int[]{capturer.frameCount, capturer.errorCount};
                            int length = frame.remaining();
                            byte[] data = new byte[length];
                            frame.get(data);
                            Frame frameObj = new Frame(data, length, ((UvcCapturer) this.target).startTimeMillis, info);

                            VideoFrameSink sink;
                            // Only the read of the sink is guarded. writeVideo runs outside the
                            // lock, so the sink may be replaced while a frame is being written.
                            synchronized (((UvcCapturer) this.target).rendererLock) {
                                sink = ((UvcCapturer) this.target).callback;
                            }
                            if (sink != null)
                                sink.writeVideo(frameObj);

                            ((UvcCapturer) this.target).timestamp = now;
                        }
                    }
                } catch (Exception e) {
                    UvcCapturer.log("appendData Exception2");
                    ProPttClient.getPrimaryInstance(((UvcCapturer) this.target).context).writeDebugLog("APP", "UVCCamera,onFrame,Exception," + e.getMessage());
                }
        }
    }
}
