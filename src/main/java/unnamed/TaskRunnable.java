package unnamed;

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

public final class TaskRunnable implements Runnable {
    public final int tag;
    public final Object target;
    public Object payload;
    public TaskRunnable(int type, Object v1, Object v2) {
        tag = type;
        target = v1;
        payload = v2;
    }

    public TaskRunnable(BeaconScanner scanner, BeaconPacket packet) {
        tag = 21;
        target = scanner;
        payload = packet;
    }

    public TaskRunnable(ValueConsumer consumer, Object value) {
        tag = 20;
        payload = consumer;
        target = value;
    }

    public TaskRunnable(SerialExecutor2 executor) {
        tag = 25;
        target = executor;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0: {
                InvitedWaitingListActivity activity = (InvitedWaitingListActivity) target;
                try {
                    String userId = new JSONObject((String) payload).getString("UserID");
                    if (activity.channel.invitedUserIds.contains(userId)) {
                        activity.invitingAdapter.notifyDataSetChanged();
                    } else if (activity.channel.otherUserIds.contains(userId)) {
                        activity.waitingAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
            case 1: {
                LanguageActivity activity = (LanguageActivity) target;
                try {
                    JSONObject userProfile = new JSONObject((String) payload);
                    if (userProfile.get("UserID").equals(PttRepository.getInstance(activity).mine.userId)) {
                        RootActivity.appState.saveString("KEY_USER_LANUAGE", activity.selectedLanguage);
                        CurrentUser user = RootActivity.appState.mine;
                        user.language = activity.selectedLanguage;
                        Locale locale = user.getLocale();
                        try {
                            Locale.setDefault(locale);
                            DLog.log(activity.TAG, "onProfileUpdated Locale.getDefault().getLanguage()=" + Locale.getDefault().getLanguage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Configuration configuration = new Configuration();
                            configuration = activity.getResources().getConfiguration();
                            configuration.setLocale(locale);
                            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommonUtils.onLocaleChanged();
                        Intent intentLanguageChanged = new Intent();
                        intentLanguageChanged.setAction("APP_LOCALE_CHANGED");
                        intentLanguageChanged.setPackage(activity.getPackageName());
                        intentLanguageChanged.putExtra("locale", activity.selectedLanguage);
                        activity.setResult(Activity.RESULT_OK, intentLanguageChanged);
                        activity.sendBroadcast(intentLanguageChanged);
                        activity.hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 2: {
                com.lorletra.proptt.embedded.ui.LanguageActivity activity = (com.lorletra.proptt.embedded.ui.LanguageActivity) target;
                try {
                    JSONObject userProfile = new JSONObject((String) payload);
                    if (userProfile.get("UserID").equals(PttRepository.getInstance(activity).mine.userId)) {
                        RootActivity.appState.saveString("KEY_USER_LANUAGE", activity.selectedLanguage);
                        CurrentUser user = RootActivity.appState.mine;
                        user.language = activity.selectedLanguage;
                        Locale locale = user.getLocale();
                        try {
                            Locale.setDefault(locale);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Configuration configuration = new Configuration();
                            configuration = activity.getResources().getConfiguration();
                            configuration.setLocale(locale);
                            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommonUtils.onLocaleChanged();
                        Intent intentLanguageChanged = new Intent();
                        intentLanguageChanged.setAction("APP_LOCALE_CHANGED");
                        intentLanguageChanged.setPackage(activity.getPackageName());
                        intentLanguageChanged.putExtra("locale", activity.selectedLanguage);
                        activity.setResult(Activity.RESULT_OK, intentLanguageChanged);
                        activity.sendBroadcast(intentLanguageChanged);
                        activity.hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 3: {
                try {
                    int runCount = 0;
                    do {
                        try {
                            ((Runnable) payload).run();
                        } catch (Throwable t) {
                            LogUtil.handleException(EmptyContext.INSTANCE, t);
                        }
                        Runnable nextTask = ((ResponseHandler) target).nextTask();
                        if (nextTask == null) return;
                        payload = nextTask;
                        // after 16 tasks in a row, yield the thread if the dispatcher asks for it
                    }  while (++runCount < 16 || !ResultSupplier.shouldDispatch(((ResponseHandler) target).dispatcher, ((ResponseHandler) target)));
                    ResultSupplier.dispatch(((ResponseHandler) target).dispatcher, ((ResponseHandler) target), this);
                } catch (Throwable e) {
                    synchronized (((ResponseHandler) target).workerAllocationLock) {
                        ResponseHandler.runningWorkers.decrementAndGet(((ResponseHandler) target));
                    }
                    throw e;
                }
            }
            return;
            case 4: {
                LoginActivity activity = (LoginActivity) target;
                activity.dismissLoading();
                try {
                    RootActivity.appState.pendingRequest = null;
                    JSONObject userProfile = new JSONObject((String) payload);
                    RootActivity.logger.write("APP", "LoginActivity,onProfile,userProfile.has(UserID)," + userProfile.has("UserID"));
                    if (userProfile.has("UserID")) {
                        String userid = userProfile.getString("UserID");
                        RootActivity.logger.write("APP", "LoginActivity,onProfile,userID " + userid + ":repository.getMine().getUserID() " + RootActivity.appState.mine.userId + ",");
                        if (userid.equals(RootActivity.appState.mine.userId)) {

                            RootActivity.appConfig2.setAutoLogin(activity.autoLogin);
                            RootActivity.appConfig2.setSaveAccount(activity.saveAccount);

                            RootActivity.appState.saveString("KEY_USER_PASSWORD", activity.hashedPassword);
                            RootActivity.appState.saveString("KEY_USER_PLAIN_PASSWORD", activity.plainPassword);
                            RootActivity.appState.saveString("KEY_USERID", activity.account);

                            activity.dismissLoading();
                            RootActivity root = (RootActivity) ActivityStack.getInstance().currentActivity;
                            if (root instanceof LoginActivity) {
                                Intent intent = new Intent(activity, HomeActivity.class);
                                intent.putExtra("IsReady", true);
                                activity.startActivity(intent);
                                activity.setResult(Activity.RESULT_OK, new Intent());
                                activity.finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    RootActivity.logger.write("APP", "LoginActivity,onProfile,Exception," + e.getMessage());
                }
            }
            return;
            case 5: {
                com.lorletra.proptt.embedded.ui.LoginActivity activity = (com.lorletra.proptt.embedded.ui.LoginActivity) target;
                activity.dismissLoading();
                try {
                    RootActivity.appState.pendingRequest = null;
                    JSONObject userProfile = new JSONObject((String) payload);
                    if (userProfile.has("UserID")) {
                        String userid = userProfile.getString("UserID");
                        if (userid.equals(RootActivity.appState.mine.userId)) {

                            RootActivity.appState.saveString("KEY_USER_PASSWORD", activity.hashedPassword);
                            RootActivity.appState.saveString("KEY_USER_PLAIN_PASSWORD", activity.plainPassword);
                            RootActivity.appState.saveString("KEY_USERID", activity.account);

                            RootActivity.appConfig2.setAutoLogin(true);

                            RootActivity root = (RootActivity) ActivityStack.getInstance().currentActivity;
                            if (root instanceof com.lorletra.proptt.embedded.ui.LoginActivity) {
                                Intent intent = new Intent(activity, ChannelList.class);
                                intent.putExtra("IsReady", true);
                                activity.startActivity(intent);
                                activity.setResult(Activity.RESULT_OK, new Intent());
                                activity.finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 6: {
                MainActivity activity = (MainActivity) target;
                DebugLog.appendAndLog(new StringBuilder("onChannels channelsJson : "), (String) payload, activity.TAG);
                if ((String) payload != null) {
                } else {
                    if (RootActivity.appState.getConnectionState() == 0) {
                        activity.hideProgress();
                        MainActivity.handleChannels(activity, (String) payload);
                    }
                    int typeOfAuthMode = Integer.parseInt(RootActivity.appConfig2.getString("KEY_SELECTED_SLOT_TYPE", Integer.toString(0)));
                    activity.selectSlotType(typeOfAuthMode);
                }
            }
            return;
            case 7: {
                ProPttChannelController channel = ((FrameCallback) payload).channel;
                if (channel != null) {
                    if (channel.isActive()) {
                        RootActivity.appState.autoJoin = false;
                        RootActivity.appState.save();
                    }
                    ((MainActivity) target).selectSlotType(channel.slotType);
                }
            }
            return;
            case 8: {
                ChannelItem2 channelItem = (ChannelItem2) target;
                MediaSessionCompat.Token freshToken = (MediaSessionCompat.Token) payload;
                ArrayList tokenUpdaters = (ArrayList) channelItem.pendingExtras;
                
                if (!tokenUpdaters.isEmpty()) {
                    IInterface session = freshToken.getExtraBinder();
                    if (session != null) {
                        for (Iterator it = tokenUpdaters.iterator(); it.hasNext(); ((Bundle) it.next()).putBinder("extra_session_binder", session.asBinder())) {
                        }
                    }
                    
                    tokenUpdaters.clear();
                }
                
                ((MediaSessionHolder) channelItem.service).setSessionToken((MediaSession.Token) freshToken.mInner);
            }
            return;
            case 9: {
                com.lorletra.proptt.ui.NoticesActivity activity = (com.lorletra.proptt.ui.NoticesActivity) target;
                SparseArray readstatusList = activity.readStatusList;
                try {
                    readstatusList.clear();

                    JSONObject responseJObject = new JSONObject((String) payload);

                    JSONArray noticies = responseJObject.getJSONArray("Notice");

                    for (int i = 0; i < noticies.length(); i++) {
                        JSONObject notice = noticies.getJSONObject(i);
                        String noticeJson = notice.toString();

                        activity.noticeId = notice.getInt("ID");

                        readstatusList.put(activity.noticeId, activity.noticeId);

                        activity.updateDate = notice.getString("UpdateDate");
                        try {
                            if (activity.language.equals(notice.getString("Language"))) {
                                String tmpTitle = notice.getString("LocalTitle");
                                String tmpContent = notice.getString("LocalContent");
                                URLDecoder.decode(tmpTitle, "UTF-8");
                                URLDecoder.decode(tmpContent, "UTF-8");
                            } else {
                                String tmpTitle = notice.getString("Title");
                                String tmpContent = notice.getString("Content");
                                URLDecoder.decode(tmpTitle, "UTF-8");
                                URLDecoder.decode(tmpContent, "UTF-8");
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                            Date d = DateFormats.getUtcDateTimeFormat().parse(activity.updateDate);
                            activity.updateDate = activity.dateFormat.format(d);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String selectSQL = "SELECT * FROM notices WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND KEY_NOTICE_ID = ?";
                        String[] selectArgs = new String[]{String.valueOf(activity.serverAddress), String.valueOf(activity.account), String.valueOf(activity.noticeId)};
                        Cursor cursor = activity.dbHelper.getReadableDatabase().rawQuery(selectSQL, selectArgs);

                        if (cursor.moveToNext()) {
                            try {
                                ContentValues values = new ContentValues();
                                values.put("KEY_NOTICE_JSON", noticeJson);
                                String strFilter = "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_NOTICE_ID=?";
                                String[] args = new String[]{RootActivity.appState.serverAddress, activity.account, String.valueOf(activity.noticeId)};
                                activity.dbHelper.getWritableDatabase().update("notices", values, strFilter, args);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            activity.insertNotice(activity.noticeId, noticeJson);

                            if (RootActivity.appConfig2.getLatestNoticeId() < activity.noticeId) {
                                RootActivity.appConfig2.putInt(activity.noticeId, "KEY_LATEST_NOTICE_ID");
                            }
                        }
                        cursor.close();
                    }

                    activity.refreshNotices();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    activity.countInfo.put("NewNotificationCount", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                activity.hideProgress();

            }
            return;
            case 10: {
                storeNotices();
            }
            return;
            case 11: {
                refreshOrganizeList();
            }
            return;
            case 12: {
                DLog.log(((com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target).TAG, "OnAddPTTData adapter : " + ((com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target).historyAdapter);
                PttHistoryAdapter adapter = ((com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target).historyAdapter;
                if (adapter != null) {
                    ChannelStateListener interactionPoint = (ChannelStateListener) payload;
                    synchronized (adapter.itemTable) {
                        if (adapter.filterUser != null || adapter.filterChannel != null || interactionPoint.type != 1) {
                            int lastPosition = adapter.getCount();
                            adapter.items.add(interactionPoint);
                            adapter.itemCount++;
                        }
                    }

                    ((com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target).historyAdapter.notifyDataSetChanged();
                }
            }
            return;
            case 13: {
                PTTHistoryActivity activity = (PTTHistoryActivity) target;
                try {
                    if (activity.playAll) {
                        activity.playNext();
                    } else {
                        activity.updatePlayState(-2, (ProPttChannelController) payload);
                    }
                    activity.refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 14: {
                com.lorletra.proptt.embedded.ui.PTTHistoryActivity activity = (com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target;
                if (activity.playAll) {
                    activity.playNext();
                } else {
                    activity.updatePlayState(-1, (ProPttChannelController) payload);
                }
                activity.refreshList();
            }
            return;
            case 15: {
                onPlaybackUiUpdate();
                return;
            }
            case 16: {
                com.lorletra.proptt.embedded.ui.PTTHistoryActivity activity = (com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target;
                PttPlayer player = (PttPlayer) payload;
                if (player.isPlaying) {
                    activity.progressLayout.setVisibility(View.VISIBLE);
                    activity.editButton.setEnabled(false);
                }
            }
            return;
            case 17: {
                ProPttChannelController thisTransaction = (ProPttChannelController) payload;
                ProPttChannelController transaction = (ProPttChannelController) target;
                transaction.waitingResponse = false;
                if (transaction.repository.autoJoin && (thisTransaction.errorCode == 6 || thisTransaction.errorCode == 2 || thisTransaction.errorCode == 7)) {
                    transaction.repository.autoJoin = false;
                    transaction.repository.save();
                    thisTransaction.onError(thisTransaction.errorCode);
                    thisTransaction.setState(0, true);
                    transaction.repository.autoJoin = true;
                    transaction.repository.save();
                } else {
                    thisTransaction.onError(thisTransaction.errorCode);
                    thisTransaction.setState(0, true);
                }

            }
            return;
            case 18: {
                ProPTTPassActivity activity = (ProPTTPassActivity) target;
                try {
                    JSONObject responseJObject = new JSONObject((String) payload);
                    String expireTime = responseJObject.getString("ExpireDate");
                    PttRepository.getInstance(activity).accountInfo.put("ExpireTime", expireTime);
                    RootActivity.billingManager.updateReceipt(activity.myProfile.userId, activity.myProfile.purchaseToken, 0, new TaskCallback(this, 12));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
            case 19: {
                com.lorletra.proptt.ui.ProPTTPassActivity activity = (com.lorletra.proptt.ui.ProPTTPassActivity) target;
                try {
                    JSONObject responseJObject = new JSONObject((String) payload);
                    String expireTime = responseJObject.getString("ExpireDate");
                    PttRepository.getInstance(activity).accountInfo.put("ExpireTime", expireTime);
                    RootActivity.billingManager.updateReceipt(activity.myProfile.userId, activity.myProfile.purchaseToken, 0, new TaskCallback(this, 15));
                } catch (Exception e) {
                    Toast.makeText(activity, "Billing E009", Toast.LENGTH_SHORT).show();
                }
            }
            return;
            case 20: {
                ((ValueConsumer) payload).accept(target);
                return;
            }
            case 21: {
                if (AppLog.debugEnabled) {
                    AppLog.debug("ka1", "Processing packet");
                }
                BeaconScanner scanner = (BeaconScanner) target;
                Beacon beacon = null;

                if (((Set) scanner.beaconParsers).size() > 0) {
                    PacketParser firstParser = (PacketParser) ((Set) scanner.beaconParsers).iterator().next();
                    AppLog.debug("ka1", "Decoding beacon. First parser layout: " + firstParser.layout);
                } else {
                    AppLog.verbose("ka1", "API No beacon parsers registered when decoding beacon");
                }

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
                    holder.lastDetectionTime = now;

                    ScanController cycledLeScanner = (ScanController) ((BeaconScanner) target).cycledScanner;
                    if (cycledLeScanner != null && !cycledLeScanner.distinctPacketsDetected) {
                        Holder uniquePacketMonitor = (Holder) ((BeaconScanner) target).distinctPacketDetector;
                        String macAddress = ((BeaconPacket) payload).device.getAddress();
                        byte[] scanData = ((BeaconPacket) payload).scanRecord;
                        uniquePacketMonitor.getClass();
                        byte[] macAddressBytes = macAddress.getBytes();
                        ByteBuffer buffer = ByteBuffer.allocate(macAddressBytes.length + scanData.length);
                        buffer.put(macAddressBytes);
                        buffer.put(scanData);
                        ((Buffer) buffer).rewind();

                        // once the set is full, only membership is checked
                        HashSet packets = (HashSet) uniquePacketMonitor.packets;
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
                        if (beacon.mMultiFrameBeacon || beacon.mServiceUuid != -1) {
                            beacon = pm.track(beacon);
                        }
                    }

                    if (beacon != null) {
                        boolean stateWasUpdated = false;
                        ActivityStack regionManager = (ActivityStack) scannerInstance.monitoringStatus;

                        synchronized (regionManager) {
                            ArrayList matchedRegions = new ArrayList();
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
                                    if (!regionState.inside) {
                                        newlyInside = true;
                                        regionState.inside = true;
                                    }
                                    boolean regionStateWasUpdated = newlyInside;
                                    if (regionStateWasUpdated) {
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

                        synchronized ((HashMap) ((BeaconScanner) target).rangedRegionState) {
                            ArrayList matchedRegions = new ArrayList();
                            Collection regions = ((HashMap) ((BeaconScanner) target).rangedRegionState).keySet();
                            for (Region region : (Collection<Region>) regions) {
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
                ScanConfig config = (ScanConfig) holder.config;
                if (config == null) {
                    config = ScanConfig.create();
                    holder.config = config;
                }
                config.apply();
                if (((JobParameters) payload).getJobId() == ScanJob.getJobIdFromManifest((ScanJob) target, "immediateScanJobId")) {
                    AppLog.info("ScanJob", "Running immediate scan job: instance is " + ((ScanJob) target));
                } else {
                    AppLog.info("ScanJob", "Running periodic scan job: instance is " + ((ScanJob) target));
                }
                Object[] messageArgs = new Object[1];
                BeaconScannerHolder holder2 = BeaconScannerHolder.getInstance();
                ArrayList results = (ArrayList) holder2.queuedScanResults;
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

                            long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                            BluetoothDevice device = scanResult.getDevice();
                            int rssi = scanResult.getRssi();
                            long timestampNanos = scanResult.getTimestampNanos();
                            cycledScanner.processScanResult(rssi, bootTime + (timestampNanos / 1000000L), device, scanRecord.getBytes());
                        }
                    }
                }
                AppLog.debug("ScanJob", "Done processing queued scan results");

                synchronized (((ScanJob) target)) {
                    if (((ScanJob) target).mStopCalled) {
                        AppLog.debug("ScanJob", "Quitting scan job before we even start.  Somebody told us to stop.");
                        ((ScanJob) target).jobFinished((JobParameters) payload, false);
                    } else {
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
                                PlaybackRunnable stopRunnable = new PlaybackRunnable(this, 19);
                                scanJob1.mStopHandler.postDelayed(stopRunnable, scanJob1.mScanState.getScanJobRuntimeMillis());
                            }
                        } else {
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
            case 23: {
                onLegacySecondAuthProfile();
            }
            return;
            case 24: {
                onSecondAuthProfile();
            }
            return;
            case 25: {
                runSafely();
            }
            return;
            case 26: {
                onSignupProfile();
            }
            return;
            case 27: {
                onLegacyStatusMessageProfile();
            }
            return;
            case 28: {
                onStatusMessageProfile();
            }
            return;
            default: {
                UserNameActivity activity = (UserNameActivity) target;
                try {
                    JSONObject userProfile = new JSONObject((String) payload);
                    if (userProfile.get("UserID").equals(PttRepository.getInstance(activity).mine.userId)) {
                        Intent intent = new Intent();
                        intent.putExtra("UserName", activity.userNameEdit.getText().toString().trim());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        activity.hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
    }

    @Override
    public String toString() {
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
        boolean interruptedDuringTask = false;
        boolean hasSetRunning = false;
        try {
            while (true) {
                synchronized (((SerialExecutor2) target).queue) {
                    if (!hasSetRunning) {
                        if (((SerialExecutor2) target).state == 4) {
                            return;
                        }
                        ((SerialExecutor2) target).runCount += 1L;
                        ((SerialExecutor2) target).state = 4;
                        hasSetRunning = true;
                    }
                    payload = (Runnable) ((SerialExecutor2) target).queue.poll();
                    if (payload == null) {
                        ((SerialExecutor2) target).state = 1;
                        return;
                    }
                }
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) payload).run();
                } catch (Exception e) {
                    SerialExecutor2.loggerHolder.get().log(Level.SEVERE, "Exception while executing runnable " + (Runnable) payload, e);
                } finally {
                    payload = null;
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void onSecondAuthProfile() {
        SecondAuthActivity activity = (SecondAuthActivity) target;
        activity.dismissLoading();
        try {
            RootActivity.appState.pendingRequest = null;

            JSONObject userProfile = new JSONObject((String) payload);

            if (userProfile.has("UserID")) {
                String userid = userProfile.getString("UserID");

                if (userid.equals(RootActivity.appState.mine.userId)) {
                    Intent intent;
                    int channelCount = RootActivity.appState.channels.size();
                    int grpCount = RootActivity.appState.groups.size();
                    if (channelCount == 0 || channelCount == grpCount)
                        intent = new Intent(activity, OrganizeActivity.class);
                    else
                        intent = new Intent(activity, ChannelList.class);
                    intent.putExtra("IsReady", true);

                    activity.dismissLoading();

                    activity.startActivity(intent);
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLegacySecondAuthProfile() {
        com.lorletra.proptt.ui.SecondAuthActivity activity = (com.lorletra.proptt.ui.SecondAuthActivity) target;
        activity.dismissLoading();
        try {
            RootActivity.appState.pendingRequest = null;

            JSONObject userProfile = new JSONObject((String) payload);

            RootActivity.logger.write("APP", "SecondAuthActivity,onProfile,userProfile.has(UserID)," + userProfile.has("UserID"));
            if (userProfile.has("UserID")) {
                String userid = userProfile.getString("UserID");
                RootActivity.logger.write("APP", "SecondAuthActivity,onProfile,userID " + userid + ":repository.getMine().getUserID() " + RootActivity.appState.mine.userId + ",");

                if (userid.equals(RootActivity.appState.mine.userId)) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("IsReady", true);
                    activity.dismissLoading();
                    activity.startActivity(intent);
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RootActivity.logger.write("APP", "SecondAuthActivity,onProfile,Exception," + e.getMessage());
        }
    }

    private void onStatusMessageProfile() {
        StatusMessageActivity activity = (StatusMessageActivity) target;
        try {
            JSONObject userProfile = new JSONObject((String) payload);
            String userid = (String) userProfile.get("UserID");
            if (userid.equals(PttRepository.getInstance(activity).mine.userId)) {
                Intent intentReturn = new Intent();
                intentReturn.putExtra("StatusMessage", activity.statusMessageEdit.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intentReturn);
                activity.finish();
                activity.hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLegacyStatusMessageProfile() {
        com.lorletra.proptt.ui.StatusMessageActivity activity = (com.lorletra.proptt.ui.StatusMessageActivity) target;
        try {
            JSONObject userProfile = new JSONObject((String) payload);
            String userid = (String) userProfile.get("UserID");
            if (userid.equals(PttRepository.getInstance(activity).mine.userId)) {
                Intent intentReturn = new Intent();
                intentReturn.putExtra("StatusMessage", activity.statusMessageEdit.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intentReturn);
                activity.finish();
                activity.hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSignupProfile() {
        SignupActivity activity = (SignupActivity) target;
        try {
            JSONObject userProfile = new JSONObject((String) payload);
            if (userProfile.has("UserID")) {
                String userid = userProfile.getString("UserID");
                if (userid.equals(RootActivity.appState.mine.userId)) {
                    RootActivity.appState.saveString("KEY_USERID", "");
                    DLog.log(activity.TAG, "saveString mAccount : " + activity.account);

                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("IsReady", true);
                    RootActivity.appState.saveString("KEY_USER_PASSWORD", activity.hashedPassword);
                    RootActivity.appState.saveString("KEY_USER_PLAIN_PASSWORD", activity.plainPassword);
                    RootActivity.appState.saveString("KEY_USERID", activity.account);

                    activity.hideProgress();

                    activity.startActivity(intent);
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlaybackUiUpdate() {
        PTTHistoryActivity activity = (PTTHistoryActivity) target;
        PttPlayer player = (PttPlayer) payload;
        if (player.isPlaying) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.editButton.setEnabled(false);
        }

        activity.playButton.setImageResource(R.drawable.selector_ptt_pause);
        activity.playButton.setEnabled(true);

        int previousButtonPosition = activity.historyAdapter.currentPosition - 1;
        activity.prevButton.setEnabled(previousButtonPosition >= 0);

        int nextButtonPosition = activity.historyAdapter.currentPosition + 1;
        int totalCount = activity.historyAdapter.getCount();
        activity.nextButton.setEnabled(nextButtonPosition < totalCount);

        int progressTime = (player.duration + 999) / 1000;
        String progressTimeText = String.format("%02d:%02d", progressTime / 60, progressTime % 60);
        activity.timeText.setText(progressTimeText);
        activity.progressBar.setProgress(0);
        activity.progressBar.setMax(player.duration);
        int position = activity.historyAdapter.currentPosition;
        if (position == 0) {
            activity.prevButton.setEnabled(false);
        } else {
            activity.prevButton.setEnabled(true);
        }

        position++;
        if (position == activity.historyAdapter.getCount()) {
            activity.nextButton.setEnabled(false);
        } else {
            activity.nextButton.setEnabled(true);
        }

    }

    private void storeNotices() {
        NoticesActivity activity = (NoticesActivity) target;
        try {
            JSONObject responseJObject = new JSONObject((String) payload);

            JSONArray noticies = responseJObject.getJSONArray("Notice");

            for (int i = 0; i < noticies.length(); i++) {
                JSONObject notice = noticies.getJSONObject(i);
                String noticeJson = notice.toString();

                activity.noticeId = notice.getInt("ID");

                activity.readStatusList.put(activity.noticeId, activity.noticeId);

                activity.updateDate = notice.getString("UpdateDate");

                if (activity.language.equals(notice.getString("Language"))) {
                    String tmpTitle = notice.getString("LocalTitle");
                    String tmpContent = notice.getString("LocalContent");

                    try {
                        URLDecoder.decode(tmpTitle, "UTF-8");
                        URLDecoder.decode(tmpContent, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    String tmpTitle = notice.getString("Title");
                    String tmpContent = notice.getString("Content");
                    try {
                        URLDecoder.decode(tmpTitle, "UTF-8");
                        URLDecoder.decode(tmpContent, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                try {
                    Date d = DateFormats.getUtcDateTimeFormat().parse(activity.updateDate);
                    activity.updateDate = activity.dateFormat.format(d);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String selectSQL = "SELECT * FROM notices WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND KEY_NOTICE_ID = ?";
                String[] selectArgs = new String[]{String.valueOf(activity.serverAddress), String.valueOf(activity.account), String.valueOf(activity.noticeId)};
                Cursor cursor = activity.dbHelper.getReadableDatabase().rawQuery(selectSQL, selectArgs);

                if (cursor.moveToNext()) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put("KEY_NOTICE_JSON", noticeJson);
                        String strFilter = "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_NOTICE_ID=?";
                        String[] args = new String[]{RootActivity.appState.serverAddress, activity.account, String.valueOf(activity.noticeId)};
                        activity.dbHelper.getWritableDatabase().update("notices", values, strFilter, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.insertNotice(activity.noticeId, noticeJson);

                    if (RootActivity.appConfig2.getLatestNoticeId() < activity.noticeId) {
                        RootActivity.appConfig2.putInt(activity.noticeId, "KEY_LATEST_NOTICE_ID");
                    }
                }
                cursor.close();
            }

            activity.refreshNotices();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            activity.countInfo.put("NewNotificationCount", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.hideProgress();
    }

    private void refreshOrganizeList() {
        OrganizeActivity activity = (OrganizeActivity) target;
        activity.handler.removeMessages(0);
        activity.hideProgress();
        if ((String) payload != null) {
            try {
                SparseArray allChild = PttRepository.getInstance(activity).organizations;
                ArrayList orderOrganize = new ArrayList();
                for (int i = 0; i < allChild.size(); i++) {
                    if (((TreeNode3) allChild.valueAt(i)).level == 0) {
                        orderOrganize.add((TreeNode3) allChild.valueAt(i));
                    }
                }
                Collections.sort(orderOrganize, activity.nodeComparator);
                TreeNodeManager tn = activity.treeManager;
                int lastClick = activity.lastClickPosition;
                if(tn.listView != null) {
                    tn.roots = new ArrayList();
                    tn.roots.addAll(orderOrganize);
                    TreeNode2 tmpAdapter = tn.adapter;
                    tmpAdapter.setItems(tn.buildTree(tn.roots, tmpAdapter, lastClick));
                    tn.notifyChanged();
                } else {
                    throw new IllegalStateException("Adapter not connected");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        activity.isLoading = false;
    }

}
