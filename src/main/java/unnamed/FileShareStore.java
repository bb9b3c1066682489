/*
 * Routes several unrelated callbacks through one class: each instance keeps a type code and an
 * untyped target, and every callback switches on the code or casts the target to the host type it
 * expects. getInstance builds a cached shared instance whose target is an SQLite database, and it
 * creates a version table and the TB_FileShare table. upsertServer and deleteServer then write to
 * that database through the same target field. The back-press, billing, channel and camera
 * callbacks each cast target to a different class, so an instance works only for the callbacks
 * that match the target it was built with.
 */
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

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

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

public class FileShareStore implements BackPressListener, ChannelListener, IFrameCallback, SkuDetailsResponseListener {
    /**
     * Cached shared instance, assigned only inside getInstance.
     */
    public static FileShareStore instance;
    /**
     * Host object whose runtime type depends on type and on the callback in use: an SQLiteDatabase
     * for the cached store, otherwise an activity, helper, listener or camera controller.
     */
    public Object target;
    /**
     * Chooses the switch branch in onBackPressed, onChannelCreated and onFrame.
     */
    public final int type;

    public FileShareStore(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The flag is ignored and target stays null until the caller assigns it.
     */
    public FileShareStore(int type, boolean z) {
        this.type = type;
    }

    /**
     * Returns the cached instance once one exists, so context is ignored on later calls. The first
     * call opens the database, and instance is set even when opening fails or context is null,
     * which leaves target null.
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
                    // The parent directory is created first because openOrCreateDatabase cannot
                    // create a file in a directory that does not exist.
                    if (!file.exists()) {
                        File parent = file.getParentFile(); //파일의 부모 디렉토리를 의미
                        parent.mkdirs();
                    }
                    SQLiteDatabase openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
                    store.target = openOrCreateDatabase;

                    openOrCreateDatabase.execSQL("CREATE TABLE IF NOT EXISTS TB_Version (" + "VersionNo INTEGER" + ")");
                    // On a fresh file the SELECT finds no row, so version 1 is inserted while
                    // dbVersion stays 0 for this run. The file-share table is therefore rebuilt
                    // once, and on the next launch VersionNo reads 1 and the rebuild is skipped.
                    Cursor cursor = openOrCreateDatabase.rawQuery("SELECT VersionNo FROM TB_Version;", null);
                    if (cursor.moveToNext()) {
                        dbVersion = cursor.getInt(0);
                    } else {
                        openOrCreateDatabase.execSQL("INSERT INTO TB_Version (" + "VersionNo" + ") VALUES (" + "1" + ")");
                    }
                    cursor.close();

                    if (dbVersion < 1) {
                        try	{
                            // On a fresh database there is no TB_FileShare yet, so DROP throws
                            // SQLiteException; catching it here lets the CREATE below still run.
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
                    // Any database error ends setup early, but the store is still cached with
                    // whatever target was reached.
                    e.printStackTrace();
                }
            }
            instance = store;
        }
        return store;
    }

    @Override
    public void onBackPressed() {
        switch (this.type) {
            case 23:
                ((VideoShareActivity) this.target).bottomRightLayout.setVisibility(View.VISIBLE);
                return;
            default:
                ((com.lorletra.proptt.ui.VideoShareActivity) this.target).merLayout.setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * Tries an INSERT first, and a clash on the Id primary key raises SQLiteConstraintException,
     * which turns the call into an UPDATE of the same row. CreateTime is set only on insert, so an
     * update keeps the first creation time. A missing JSON key throws before any SQL runs, and the
     * generic catch swallows it, so nothing is written.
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

            // Text fields are bound as arguments while numbers are concatenated. For example,
            // serverNo 3, port 8443 and useSSL true produce "values (3, ?, 8443, 1, ?,
            // datetime('now') )".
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
            // Exceptions thrown by this UPDATE are not caught by the following catch and reach the
            // caller.
            db.execSQL("UPDATE TB_FileShare SET "
                    + "ServerIP=?, "
                    + "ServerPort=" + serverPort + ", "
                    + "UseSSL=" + (useSSL ? 1 : 0) + ", "
                    + "FOTP=? WHERE Id=" + serverNo, new Object[] {serverIP, fotp}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleting an Id that has no row changes nothing; SQL errors are only printed.
     */
    public void deleteServer(int serverNo) {
        try {
            String sql = "DELETE FROM TB_FileShare WHERE Id=" + serverNo;
            ((SQLiteDatabase) target).execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Target must be a PassBillingHelper. Response code 0 is the Play Billing OK code, and only
     * then is the item list rebuilt. SKUs with other ids are ignored, and if an id repeats, the
     * last entry wins.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> bounds) {
        ProPTTPassActivity passActivity = ((PassBillingHelper) this.target).activity;

        try {
            if (billingResult.getResponseCode() == 0) {
                passActivity.items.clear();

                SkuDetails oneDay = null;
                SkuDetails sevenDays = null;
                SkuDetails thirtyDays = null;
                SkuDetails ninetyDays = null;
                SkuDetails oneEightyDays = null;
                SkuDetails threeSixtyDays = null;
                for (SkuDetails skuDetails : bounds) {
                    RootActivity.logger.writeDebugLog("APP", "ProPTTPassActivity onSkuDetailsResponse() skuDetails=" + skuDetails.toString());
                    if (skuDetails.getSku().equals("proptt_1day"))
                        oneDay = skuDetails;
                    else if (skuDetails.getSku().equals("proptt_7days"))
                        sevenDays = skuDetails;
                    else if (skuDetails.getSku().equals("proptt_30days"))
                        thirtyDays = skuDetails;
                    else if (skuDetails.getSku().equals("proptt_90days"))
                        ninetyDays = skuDetails;
                    else if (skuDetails.getSku().equals("proptt_180days"))
                        oneEightyDays = skuDetails;
                    else if (skuDetails.getSku().equals("proptt_360days"))
                        threeSixtyDays = skuDetails;
                }
                // Items are added in a fixed order of 1, 7, 30, 90, 180 and 360 days, whatever
                // order the SKUs arrived in, and any missing SKU is simply skipped.
                if (oneDay != null)
                    passActivity.items.add(new SettingItem(oneDay, oneDay.getTitle(), oneDay.getDescription(), oneDay.getPrice()));
                if (sevenDays != null)
                    passActivity.items.add(new SettingItem(sevenDays, sevenDays.getTitle(), sevenDays.getDescription(), sevenDays.getPrice()));
                if (thirtyDays != null)
                    passActivity.items.add(new SettingItem(thirtyDays, thirtyDays.getTitle(), thirtyDays.getDescription(), thirtyDays.getPrice()));
                if (ninetyDays != null)
                    passActivity.items.add(new SettingItem(ninetyDays, ninetyDays.getTitle(), ninetyDays.getDescription(), ninetyDays.getPrice()));
                if (oneEightyDays != null)
                    passActivity.items.add(new SettingItem(oneEightyDays, oneEightyDays.getTitle(), oneEightyDays.getDescription(), oneEightyDays.getPrice()));
                if (threeSixtyDays != null)
                    passActivity.items.add(new SettingItem(threeSixtyDays, threeSixtyDays.getTitle(), threeSixtyDays.getDescription(), threeSixtyDays.getPrice()));

                ((PassBillingHelper) this.target).refreshOnMainThread();
            } else {
                // On failure the item list is left as it was, and the loader runnable is posted to
                // the UI thread.
                passActivity.runOnUiThread(new PassListLoader((PassBillingHelper) this.target, 0));
                RootActivity.logger.writeDebugLog("APP", "ProPTTPassActivity onSkuDetailsResponse() Failed");
            }
        } catch (Exception e) {
            // Any exception is written to the debug log with its full stack trace, and the user
            // sees only a short toast.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String stackTrace = sw.toString();
            RootActivity.logger.writeDebugLog("SYS", stackTrace);
            Toast.makeText(passActivity, "Billing E001", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both branches look the new channel up by id in oneToOneChannels, mark it foreground, set
     * lockHeld, invite the peer, join, and register it with putChannel(3, ...) before the screen
     * changes. Type 0 comes from the history list; every other type comes from the friend detail
     * dialog.
     */
    @Override
    public void onChannelCreated(int channelId) {
        switch (this.type) {
            case 0:
                ClickHandler2 clickHandler = (ClickHandler2) this.target;
                PttHistoryCursorAdapter adapter = (PttHistoryCursorAdapter) clickHandler.host;
                ProPttChannelController controller = (ProPttChannelController) adapter.repository.oneToOneChannels.get(channelId);
                controller.setForeground(true);
                adapter.repository.setForegroundChannel(controller);
                controller.lockHeld = true;
                controller.inviteUser((String) clickHandler.key);
                controller.join();
                adapter.repository.putChannel(3, controller);

                // The click handler's owner doubles as the Context that launches HomeActivity.
                Context context = (Context) clickHandler.owner;
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
                return;
            default:
                FriendDetailDialog detailDialog = (FriendDetailDialog) ((SettingClickListener) this.target).owner;
                ProPttChannelController controller2 = (ProPttChannelController) detailDialog.appState.oneToOneChannels.get(channelId);
                controller2.setForeground(true);
                detailDialog.appState.setForegroundChannel(controller2);
                controller2.lockHeld = true;
                controller2.inviteUser(detailDialog.friend.title);
                controller2.join();
                detailDialog.appState.putChannel(3, controller2);

                // If the dialog already sits in MainActivity, no activity is started and the
                // dialog stays open; otherwise MainActivity is launched and the dialog is
                // dismissed.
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

    /**
     * Type 18 copies each frame into the recorder of the USB camera's current session. Every other
     * type rate-limits frames and forwards them as timestamped Frame objects to the UVC
     * controller's callback.
     */
    @Override
    public void onFrame(ByteBuffer frame) {
        switch (this.type) {
            case 18:
                UsbCameraController controller = (UsbCameraController) this.target;
                try {
                    VideoChannelController captureSession = controller.frameCallback;
                    // Without an active session the frame is dropped untouched. When there is one,
                    // reading the bytes consumes the buffer's remaining content.
                    if (captureSession != null) {
                        VideoShareRecorder state = captureSession.videoShare;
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
                    UvcCameraController capturer = (UvcCameraController) this.target;
                    float frameRate = capturer.frameRate;
                    // With a frame rate of 0 every frame is ignored.
                    if (frameRate != 0.0F) {
                        long elapsed = now - capturer.timestamp;
                        // Frames are kept only if they arrive no sooner than about one frame
                        // period, less 10 ms. At 30 fps the limit is 1000/30 - 10, about 23.3 ms,
                        // so a frame 20 ms after the last one is skipped. Since timestamp changes
                        // only for accepted frames while capturing, the gap is always measured
                        // from the last delivered frame.
                        if (elapsed < 1000.0F / frameRate - 10.0F) // 설정된 fps보다 빨리 들어오는 frame 무시
                            return;

                        if (capturer.isCapturing) {
                            // A timestamp of 0 marks the first frame, which starts at 0. After
                            // that the value grows by 90 per elapsed millisecond, a 90 kHz clock,
                            // so a 33 ms gap adds 2970.
                            if (capturer.timestamp == 0L)
                                capturer.startTimeMillis = 0L; // 첫 프레임 time 0ms
                            else
                                capturer.startTimeMillis = (elapsed * 90L) + capturer.startTimeMillis;

                            // Snapshots the frame and error counts so the Frame carries the values
                            // current at this moment.
                            int[] info = new int[]{capturer.frameCount, capturer.errorCount};
                            int length = frame.remaining();
                            byte[] data = new byte[length];
                            frame.get(data);
                            Frame frameObj = new Frame(data, length, ((UvcCameraController) this.target).startTimeMillis, info);

                            CameraManager sink;
                            // The callback reference is read under rendererLock, but writeVideo
                            // runs after the lock is released, so the lock is not held while the
                            // frame is written.
                            synchronized (((UvcCameraController) this.target).rendererLock) {
                                sink = ((UvcCameraController) this.target).callback;
                            }
                            if (sink != null)
                                sink.writeVideo(frameObj);

                            ((UvcCameraController) this.target).timestamp = now;
                        }
                    }
                } catch (Exception e) {
                    // A failure is written both to the controller's log and to the primary
                    // client's debug log.
                    UvcCameraController.log("appendData Exception2");
                    ProPttClient.getPrimaryInstance(((UvcCameraController) this.target).context).writeDebugLog("APP", "UVCCamera,onFrame,Exception," + e.getMessage());
                }
        }
    }
}
