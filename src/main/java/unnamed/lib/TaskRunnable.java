/*
 * Runs one of four tasks chosen by kind, plus a sequential queue worker. Kind 3 runs a chain of
 * tasks from a response handler and hands the thread back to its dispatcher after a batch. Kind 8
 * installs a media session token and fills pending bundles with the session binder. Kind 21
 * decodes one beacon packet and feeds the result to region monitoring and ranging. Kind 22 starts
 * a scan job and replays queued scan results. Kind 25, built by the single-argument constructor,
 * drains a SerialExecutor2 queue, and its state is shared with the executor under the queue's
 * lock.
 */
package unnamed.lib;

import android.app.Activity;
import android.app.job.JobParameters;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.IInterface;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.NoticesActivity;
import com.lorletra.proptt.embedded.ui.OrganizeActivity;
import com.lorletra.proptt.embedded.ui.ProPTTPassActivity;
import com.lorletra.proptt.embedded.ui.SecondAuthActivity;
import com.lorletra.proptt.embedded.ui.StatusMessageActivity;
import com.lorletra.proptt.ui.InvitedWaitingListActivity;
import com.lorletra.proptt.ui.LanguageActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.PTTHistoryActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SignupActivity;
import com.lorletra.proptt.ui.UserNameActivity;
import com.lorletra.propttsdk.utils.DLog;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.ScanJob;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.TaskRunnable, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.TaskRunnable.
 */
final class TaskRunnable {
    /**
     * kind selects the branch in run() and tag selects the branch in toString(). Only the
     * constructor shown sets them, to 25 for both.
     */
    int kind, type, tag, taskId, mode;
    /**
     * target holds the object a branch works on, and payload holds that branch's input. Kinds 3
     * and 25 overwrite payload with each task they run.
     */
    Object target, payload;

    void run() {
        switch (kind) {
            case 3: {
                // The outer try covers only failures from nextTask, shouldDispatch and dispatch. A
                // throwable from a task itself is caught inside the loop and reported, and the
                // loop goes on to the next task.
                try {
                    int runCount = 0;
                    do {
                        try {
                            ((Runnable) payload).run();
                        } catch (Throwable t) {
                            // A failing task does not end the chain: its error is passed to the
                            // handler and the loop still asks for the next task.
                            LogUtil.handleException(EmptyContext.INSTANCE, t);
                        }
                        // The next task replaces payload, so a later dispatch of this runnable
                        // resumes with the task that has not run yet.
                        Runnable nextTask = ((ResponseHandler) target).nextTask();
                        if (nextTask == null) return;
                        payload = nextTask;
                        // after 16 tasks in a row, yield the thread if the dispatcher asks for it
                    }  while (++runCount < 16 || !ResultSupplier.shouldDispatch(((ResponseHandler) target).dispatcher, ((ResponseHandler) target)));
                    // The loop ends without a null task only after at least 16 runs, and only when
                    // shouldDispatch returns true. For example, after the 16th task the test 16 <
                    // 16 fails and the dispatcher is asked; if it answers false, the loop keeps
                    // running and asks again after every further task.
                    ResultSupplier.dispatch(((ResponseHandler) target).dispatcher, ((ResponseHandler) target), this);
                } catch (Throwable e) {
                    // When an error escapes, this worker stops. It lowers the running-worker count
                    // under the same lock used for allocating workers, then rethrows the error
                    // unchanged.
                    synchronized (((ResponseHandler) target).workerAllocationLock) {
                        ResponseHandler.runningWorkers.decrementAndGet(((ResponseHandler) target));
                    }
                    throw e;
                }
            }
            return;
            case 8: {
                ChannelItem2 channelItem = (ChannelItem2) target;
                MediaSessionCompat.Token freshToken = (MediaSessionCompat.Token) payload;
                // pendingExtras holds Bundles that were waiting for a session token.
                ArrayList tokenUpdaters = (ArrayList) channelItem.pendingExtras;
                
                if (!tokenUpdaters.isEmpty()) {
                    IInterface session = freshToken.getExtraBinder();
                    if (session != null) {
                        // Each pending bundle gets the binder under "extra_session_binder".
                        for (Iterator it = tokenUpdaters.iterator(); it.hasNext(); ((Bundle) it.next()).putBinder("extra_session_binder", session.asBinder())) {
                        }
                    }
                    
                    // The list is cleared even when the token has no extra binder. In that case
                    // the waiting bundles are dropped without a binder.
                    tokenUpdaters.clear();
                }
                
                ((MediaSessionHolder) channelItem.service).setSessionToken((MediaSession.Token) freshToken.mInner);
            }
            return;
            case 21: {
                if (AppLog.debugEnabled) {
                    AppLog.debug("ka1", "Processing packet");
                }
                BeaconScanner scanner = (BeaconScanner) target;
                Beacon beacon = null;

                // This first-parser log runs whatever the log level. The debug checks below guard
                // only the later messages.
                if (((Set) scanner.beaconParsers).size() > 0) {
                    PacketParser firstParser = (PacketParser) ((Set) scanner.beaconParsers).iterator().next();
                    AppLog.debug("ka1", "Decoding beacon. First parser layout: " + firstParser.layout);
                } else {
                    AppLog.verbose("ka1", "API No beacon parsers registered when decoding beacon");
                }

                // Parsers are tried in the set's iteration order, and the first one that returns a
                // beacon wins. If none matches, beacon stays null and the branch does nothing
                // more.
                for (PacketParser parser : (Set<PacketParser>) ((BeaconScanner) target).beaconParsers) {
                    beacon = parser.fromScanData(((BeaconPacket) payload).rssi, ((BeaconPacket) payload).timestamp, ((BeaconPacket) payload).device, ((BeaconPacket) payload).scanRecord);
                    if (beacon != null) {
                        break;
                    }
                }

                if (beacon != null) {
                    if (AppLog.debugEnabled) {
                        AppLog.debug("ka1", "Beacon packet detected for: " + beacon + " with rssi " + beacon.mRssi);
                    }

                    LongHolder holder = LongHolder.INSTANCE;
                    long now = SystemClock.elapsedRealtime();
                    // The detection time uses the elapsed-realtime clock, which keeps counting
                    // through sleep and ignores wall-clock changes.
                    holder.lastDetectionTime = now;

                    ScanController cycledLeScanner = (ScanController) ((BeaconScanner) target).cycledScanner;
                    // The distinct-packet check runs only until the scanner has been flagged once.
                    // After that, packets skip the set entirely.
                    if (cycledLeScanner != null && !cycledLeScanner.distinctPacketsDetected) {
                        Holder uniquePacketMonitor = (Holder) ((BeaconScanner) target).distinctPacketDetector;
                        String macAddress = ((BeaconPacket) payload).device.getAddress();
                        byte[] scanData = ((BeaconPacket) payload).scanRecord;
                        uniquePacketMonitor.getClass();
                        byte[] macAddressBytes = macAddress.getBytes();
                        // The key is the device address bytes followed by the raw scan record. The
                        // rewind puts the position back to 0, because ByteBuffer equals and
                        // hashCode look only at the remaining bytes. Without it, every key would
                        // have zero remaining bytes and all keys would compare equal.
                        ByteBuffer buffer = ByteBuffer.allocate(macAddressBytes.length + scanData.length);
                        buffer.put(macAddressBytes);
                        buffer.put(scanData);
                        ((Buffer) buffer).rewind();

                        // once the set is full, only membership is checked
                        HashSet packets = (HashSet) uniquePacketMonitor.packets;
                        // With fewer than 1000 entries, add returns false only for a repeat. At
                        // exactly 1000, contains decides instead: a packet not yet seen gives
                        // false, so it also sets the flag below, just like a repeat.
                        boolean newPacket = packets.size() == 1000 ? packets.contains(buffer) : packets.add(buffer);

                        if (!newPacket) {
                            AppLog.info("ka1", "Non-distinct packets detected in a single scan.  Restarting scans unecessary.");
                            ((ScanController) ((BeaconScanner) target).cycledScanner).distinctPacketsDetected = true;
                        }
                    }

                    BeaconScanner scannerInstance = (BeaconScanner) target;
                    scannerInstance.getClass();
                    TimestampRegistry manager = TimestampRegistry.INSTANCE;
                    manager.getClass();

                    if (AppLog.debugEnabled) {
                        AppLog.debug("ka1", "beacon detected : %s", beacon.toString());
                    }

                    BeaconFilter pm = (BeaconFilter) scannerInstance.extraDataTracker;
                    synchronized (pm) {
                        // Only multi-frame beacons and beacons with a service UUID other than -1
                        // go through the tracker, under its lock. The tracker may return null,
                        // which ends processing for this packet.
                        if (beacon.mMultiFrameBeacon || beacon.mServiceUuid != -1) {
                            beacon = pm.track(beacon);
                        }
                    }

                    if (beacon != null) {
                        boolean stateWasUpdated = false;
                        ActivityStack regionManager = (ActivityStack) scannerInstance.monitoringStatus;

                        synchronized (regionManager) {
                            ArrayList matchedRegions = new ArrayList();
                            // Matching regions are gathered first and updated in a second pass,
                            // all under the region manager's lock.
                            for (Region region : (Set<Region>) regionManager.getRegions()) {
                                if (region.matchesBeacon(beacon)) {
                                    matchedRegions.add(region);
                                } else {
                                    AppLog.debug("nq0", "This region (%s) does not match beacon: %s", region, beacon);
                                }
                            }

                            Iterator regionIterator = matchedRegions.iterator();
                            while (regionIterator.hasNext()) {
                                Region region = (Region) regionIterator.next();
                                RegionState regionState = (RegionState) regionManager.getRegionStates().get(region);
                                if (regionState != null) {
                                    long nowMillis = SystemClock.elapsedRealtime();
                                    regionState.lastSeenTime = nowMillis;
                                    boolean newlyInside = false;
                                    // Only the change from outside to inside counts as an update.
                                    // A beacon seen again in a region it is already inside only
                                    // refreshes lastSeenTime.
                                    if (!regionState.inside) {
                                        newlyInside = true;
                                        regionState.inside = true;
                                    }
                                    boolean regionStateWasUpdated = newlyInside;
                                    if (regionStateWasUpdated) {
                                        // A region that has not been active since the last launch
                                        // still has its state changed, but no monitoring message
                                        // is sent for it.
                                        if (regionState.active) {
                                            Context context = (Context) regionManager.context;
                                            Bundle extras = new Bundle();
                                            extras.putSerializable("region", region);
                                            extras.putBoolean("inside", newlyInside);
                                            Monitor.deliver(context, "monitoringData", extras);
                                        } else {
                                            AppLog.debug("nq0", "Not sending region update for region not active since last launch.");
                                        }
                                        stateWasUpdated = true;
                                    }
                                }
                            }

                            // State is saved only when at least one region was newly entered.
                            // Otherwise the state file's modified time is simply set to now, and
                            // its contents are not rewritten.
                            if (stateWasUpdated) {
                                regionManager.saveState();
                            } else {
                                long nowMillis = System.currentTimeMillis();
                                Context context = (Context) regionManager.context;
                                File file = context.getFileStreamPath("org.altbeacon.beacon.service.monitoring_status_state");
                                file.setLastModified(nowMillis);
                            }
                        }

                        AppLog.debug("ka1", "looking for ranging region matches for this beacon");

                        // Ranging uses its own lock on the ranged-region map, taken after the
                        // monitoring lock has been released.
                        synchronized ((HashMap) ((BeaconScanner) target).rangedRegionState) {
                            ArrayList matchedRegions = new ArrayList();
                            Collection regions = ((HashMap) ((BeaconScanner) target).rangedRegionState).keySet();
                            for (Region region : (Collection<Region>) regions) {
                                // Null keys in the ranged-region map are skipped before matching.
                                if (region == null) continue;

                                if (region.matchesBeacon(beacon)) {
                                    matchedRegions.add(region);
                                    continue;
                                } else {
                                    String separator = "ka1";
                                    String message = "This region (%s) does not match beacon: %s";
                                    Object[] args = new Object[]{region, beacon};
                                    AppLog.debug(separator, message, args);
                                    continue;
                                }
                            }
                            Iterator iterator = matchedRegions.iterator();
                            while (iterator.hasNext()) {
                                Object[] messageArgs = new Object[1];
                                Region region = (Region) iterator.next();
                                messageArgs[0] = region;
                                AppLog.debug("ka1", "matches ranging region: %s", messageArgs);

                                // Each matching region with a callback receives the same beacon
                                // object.
                                RangingCallback callback = (RangingCallback) ((HashMap) scanner.rangedRegionState).get(region);
                                if (callback != null) {
                                    callback.addBeacon(beacon);
                                    continue;
                                }
                            }

                        }
                        return;
                    } else if (AppLog.debugEnabled) {
                        AppLog.debug("ka1", "not processing detections for GATT extra data beacon");
                        return;
                    }
                }
            }
            return;
            case 22: {
                ScanJobSupport.prepare((ScanJob) target);
                ScanJob scanJob = (ScanJob) target;
                // The scan state is restored first, because the monitoring status, parsers, ranged
                // regions and tracker copied into the new scanner all come from it.
                scanJob.mScanState = ScanSettings2.restore(scanJob);
                BeaconScanner instance = new BeaconScanner(scanJob);
                ScanSettings2 scanSettings = scanJob.mScanState;
                long t = System.currentTimeMillis();
                scanSettings.getClass();

                scanSettings = scanJob.mScanState;
                instance.monitoringStatus = scanSettings.monitoringStatus;
                instance.setBeaconParsers(scanJob.mScanState.beaconParsers);
                instance.setRangedRegionState(scanJob.mScanState.rangedRegionState);
                instance.extraDataTracker = scanJob.mScanState.extraDataTracker;
                l1:
                {
                    ScanController cycledLeScanner = (ScanController) instance.cycledScanner;
                    // A scanner is created only if the new instance has none yet.
                    if (cycledLeScanner == null) {
                        try {
                            instance.createCycledLeScanner();
                        } catch (OutOfMemoryError e) {
                            AppLog.verbose("ScanJob", "Failed to create CycledLeScanner thread.");
                            AppLog.warn("ScanJob", "Cannot allocate a scanner to look for beacons.  System resources are low.");
                            ((ScanJob) target).jobFinished((JobParameters) payload, false);
                            break l1;
                        }
                    }
                    scanJob.mScanHelper = instance;
                }
                BeaconScannerHolder holder = BeaconScannerHolder.getInstance();
                ((ScanJob) target).getApplicationContext();
                // The scan config is created once, kept in the shared holder, and applied on every
                // run.
                ScanConfig config = (ScanConfig) holder.config;
                if (config == null) {
                    config = ScanConfig.create();
                    holder.config = config;
                }
                config.apply();
                // The log tells an immediate run from a periodic one by comparing the job's ID
                // with the ID declared in the manifest.
                if (((JobParameters) payload).getJobId() == ScanJob.getJobIdFromManifest((ScanJob) target, "immediateScanJobId")) {
                    AppLog.info("ScanJob", "Running immediate scan job: instance is " + ((ScanJob) target));
                } else {
                    AppLog.info("ScanJob", "Running periodic scan job: instance is " + ((ScanJob) target));
                }
                Object[] messageArgs = new Object[1];
                BeaconScannerHolder holder2 = BeaconScannerHolder.getInstance();
                ArrayList results = (ArrayList) holder2.queuedScanResults;
                // The queued list is swapped for a new empty one before processing. Results queued
                // while this loop runs go into the new list and wait for the next run.
                holder2.queuedScanResults = new ArrayList();
                ArrayList scanResults = new ArrayList(results);

                messageArgs[0] = scanResults.size();
                AppLog.debug("ScanJob", "Processing %d queued scan results", messageArgs);
                Iterator iterator = scanResults.iterator();
                while (iterator.hasNext()) {
                    ScanResult scanResult = (ScanResult) iterator.next();
                    ScanRecord scanRecord = scanResult.getScanRecord();
                    if (scanRecord != null) {
                        BeaconScanner cycledScanner = ((ScanJob) target).mScanHelper;
                        if (cycledScanner != null) {

                            // Wall-clock time now minus time since boot gives the wall-clock time
                            // of boot. Adding the result's since-boot timestamp turns it into a
                            // wall-clock detection time. Example: now is 1,000,000 ms and 200,000
                            // ms have passed since boot, so boot was at 800,000 ms; a timestamp of
                            // 150,000,000,000 ns is 150,000 ms, giving 950,000 ms.
                            long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                            BluetoothDevice device = scanResult.getDevice();
                            int rssi = scanResult.getRssi();
                            long timestampNanos = scanResult.getTimestampNanos();
                            cycledScanner.processScanResult(rssi, bootTime + (timestampNanos / 1000000L), device, scanRecord.getBytes());
                        }
                    }
                }
                AppLog.debug("ScanJob", "Done processing queued scan results");

                // Locking on the job keeps the stop check and the start of scanning together as
                // one step against a concurrent stop request.
                synchronized (((ScanJob) target)) {
                    if (((ScanJob) target).mStopCalled) {
                        AppLog.debug("ScanJob", "Quitting scan job before we even start.  Somebody told us to stop.");
                        ((ScanJob) target).jobFinished((JobParameters) payload, false);
                    } else {
                        // An already initialized job restarts with the current settings; otherwise
                        // scanning starts fresh. Either way, any stop message still pending on the
                        // handler is then removed.
                        boolean scanningStarterSuccessful = false;
                        if (((ScanJob) target).mInitialized) {
                            AppLog.debug("ScanJob", "Scanning already started.  Resetting for current parameters");
                            scanningStarterSuccessful = ((ScanJob) target).restartScanning();
                        } else if (((ScanJob) target).startScanning()) {
                            scanningStarterSuccessful = true;
                        }

                        ((ScanJob) target).mStopHandler.removeCallbacksAndMessages(null);

                        if (scanningStarterSuccessful) {
                            ScanSettings2 scanSettings1 = ((ScanJob) target).mScanState;
                            if (scanSettings1 != null) {
                                AppLog.info("ScanJob", "Scan job running for " + scanSettings1.getScanJobRuntimeMillis() + " millis");
                                ScanJob scanJob1 = (ScanJob) target;
                                // A stop runnable is posted to run after the configured job
                                // runtime. Because earlier callbacks are removed just before this,
                                // each run has at most one pending stop from this branch.
                                PlaybackRunnable stopRunnable = new PlaybackRunnable(this, 19);
                                scanJob1.mStopHandler.postDelayed(stopRunnable, scanJob1.mScanState.getScanJobRuntimeMillis());
                            }
                        } else {
                            // When scanning could not start, the scan is stopped, the state is
                            // saved and the job is finished, all without rescheduling.
                            AppLog.info("ScanJob", "Scanning not started so Scan job is complete.");
                            ((ScanJob) target).stopScanning();
                            ((ScanJob) target).mScanState.save();
                            AppLog.debug("ScanJob", "ScanJob Lifecycle STOP (start fail): " + ((ScanJob) target));
                            ((ScanJob) target).jobFinished((JobParameters) payload, false);
                        }
                    }
                }
            }
            return;
            case 25: {
                runSafely();
            }
            return;
        }
    }

    /**
     * This is the only constructor shown, and it always sets up the queue worker: kind 25 for
     * run() and tag 25 for toString().
     */
    public TaskRunnable(SerialExecutor2 executor) {
        kind = 25;
        tag = 25;
        target = executor;
    }


    @Override
    public String toString() {
        // While a task is running, toString shows that task. Between tasks it shows the executor's
        // state name instead: 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING, and any other value prints
        // as "null".
        switch (tag) {
            case 25: {
                Runnable currentRunnable = (Runnable) payload;
                String str;
                if (currentRunnable != null) {
                    str = "SequentialExecutorWorker{running=" + currentRunnable + "}";
                } else {
                    StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                    int state = ((SerialExecutor2) target).state;
                    sb.append(state == 1 ? "IDLE" : state == 2 ? "QUEUING" : state == 3 ? "QUEUED" : state == 4 ? "RUNNING" : "null").append("}");
                    str = sb.toString();
                }
                return str;
            }
            default:
                return super.toString();

        }
    }

    private void runSafely() {
        try {
            workOnQueue();
        } catch (Error e) {
            synchronized (((SerialExecutor2) target).queue) {
                ((SerialExecutor2) target).state = 1;
            }
            throw e;
        }
    }

    // Drains the executor's queue; state 4 is running, state 1 is idle.
    public void workOnQueue() {
        // interruptedDuringTask gathers any interrupts seen between tasks. hasSetRunning records
        // whether this worker has claimed the executor.
        boolean interruptedDuringTask = false;
        boolean hasSetRunning = false;
        try {
            while (true) {
                synchronized (((SerialExecutor2) target).queue) {
                    if (!hasSetRunning) {
                        // If another worker already holds state 4, this one leaves at once without
                        // touching runCount. Claiming the executor happens once per drain, and
                        // each claim increases runCount by one.
                        if (((SerialExecutor2) target).state == 4) {
                            return;
                        }
                        ((SerialExecutor2) target).runCount += 1L;
                        ((SerialExecutor2) target).state = 4;
                        hasSetRunning = true;
                    }
                    // Tasks are polled under the queue lock. Finding the queue empty and setting
                    // idle happen in the same locked step, so a task added concurrently either
                    // gets polled here or meets the idle state.
                    payload = (Runnable) ((SerialExecutor2) target).queue.poll();
                    if (payload == null) {
                        ((SerialExecutor2) target).state = 1;
                        return;
                    }
                }
                // Thread.interrupted() clears the thread's interrupt flag before each task, so an
                // interrupt left by one task does not reach the next. The flags seen are ORed
                // together and restored when the worker leaves.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) payload).run();
                } catch (Exception e) {
                    // An exception from a task is logged at SEVERE and the loop moves on to the
                    // next task.
                    SerialExecutor2.loggerHolder.get().log(Level.SEVERE, "Exception while executing runnable " + (Runnable) payload, e);
                } finally {
                    // Clearing payload after each task makes toString fall back to the executor
                    // state between tasks.
                    payload = null;
                }
            }
        } finally {
            // The interrupt is restored even when the worker leaves through an Error. Code further
            // up the stack then still sees that the thread was interrupted.
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }


}
