/*
 * Defers many kinds of UI and controller updates behind one Runnable: each instance stores a tag,
 * a target and a payload, and run() switches on the tag to choose the branch that casts those two
 * objects and acts on them. Most branches parse a JSON string payload from a server response,
 * compare its UserID with the signed-in account in RootActivity.appState or the PttRepository
 * singleton, then save preferences, update lists or finish the target activity and open the next
 * screen. Other branches refresh history lists, playback controls or the organize tree, change
 * channel lock requests, or hand a value to a Consumer. The branches share the static state in
 * RootActivity (appState, appConfig2, logger, appLogger) and the notices database of the notices
 * screens. Parse failures are mostly printed and swallowed, so the caller gets no error back from
 * run().
 */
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
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.core.util.Consumer;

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

/**
 * Each instance holds one deferred callback. The tag picks the branch in run(). The target is
 * usually the activity or controller being updated, and the payload is the response data, most
 * often a JSON string. The caller must pair each tag with the target and payload types its branch
 * casts to, because a mismatch throws ClassCastException out of run(): in most branches the target
 * cast sits outside any try block.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Handled tags are 0 to 2, 4 to 7, 9 to 20, 23, 24 and 26 to 28. Tags 3, 8, 21, 22, 25 and any
     * value outside 0 to 28 fall into the default branch, which expects a UserNameActivity target.
     */
    public final int tag;
    public final Object target;
    /**
     * This is the only non-final field, but no code in this class assigns it after construction.
     */
    public Object payload;
    public TaskRunnable(int type, Object v1, Object v2) {
        tag = type;
        target = v1;
        payload = v2;
    }

    /**
     * The tag is fixed at 20, and the arguments land in swapped roles: the consumer goes into
     * payload and the value into target, so case 20 can call consumer.accept(value).
     */
    public TaskRunnable(Consumer consumer, Object value) {
        tag = 20;
        payload = consumer;
        target = value;
    }

    @Override
    public final void run() {
        switch (tag) {
            // Takes a JSON string with a UserID and refreshes the adapter whose list holds that
            // user. A user in neither set causes no refresh, and bad JSON is only printed.
            case 0: {
                InvitedWaitingListActivity activity = (InvitedWaitingListActivity) target;
                try {
                    String userId = new JSONObject((String) payload).getString("UserID");
                    // The invited set is checked first, so a user found in both sets refreshes
                    // only the inviting adapter.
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
                // The language screen reacts to a profile update only when the profile's UserID
                // equals the signed-in account's title. Any other user leaves everything
                // unchanged, including the progress indicator, which is hidden only inside the
                // match.
                LanguageActivity activity = (LanguageActivity) target;
                try {
                    JSONObject userProfile = new JSONObject((String) payload);
                    if (userProfile.get("UserID").equals(PttRepository.getInstance(activity).userAccount.title)) {
                        // Other code that reads the chosen language must use this exact key
                        // string, spelling included.
                        RootActivity.appState.putStringPref("KEY_USER_LANUAGE", activity.currentLanguage);
                        LocaleSettings user = RootActivity.appState.userAccount;
                        user.languageTag = activity.currentLanguage;
                        // getLocale() is called after languageTag has been set just above, so it
                        // yields the newly chosen language; swapping these two steps would apply
                        // the old locale.
                        Locale locale = user.getLocale();
                        // Each locale step has its own try block, so a failure in setDefault still
                        // lets the resources update, the broadcast and hideProgress run.
                        try {
                            Locale.setDefault(locale);
                            DLog.log(activity.TAG, "onProfileUpdated Locale.getDefault().getLanguage()=" + Locale.getDefault().getLanguage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The Configuration that gets edited is the one returned by
                            // getResources(). updateConfiguration writes it back with the current
                            // display metrics, so strings loaded afterwards use the new locale.
                            Configuration configuration = new Configuration();
                            configuration = activity.getResources().getConfiguration();
                            configuration.setLocale(locale);
                            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommonUtils.onLocaleChanged();
                        // The same intent serves as the activity result and as a broadcast.
                        // setPackage keeps the broadcast within this app's package, and the locale
                        // extra carries the chosen code.
                        Intent intentLanguageChanged = new Intent();
                        intentLanguageChanged.setAction("APP_LOCALE_CHANGED");
                        intentLanguageChanged.setPackage(activity.getPackageName());
                        intentLanguageChanged.putExtra("locale", activity.currentLanguage);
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
                // Same flow as the branch above for the embedded language screen, taking the code
                // from selectedCode and writing no debug log.
                com.lorletra.proptt.embedded.ui.LanguageActivity activity = (com.lorletra.proptt.embedded.ui.LanguageActivity) target;
                try {
                    JSONObject userProfile = new JSONObject((String) payload);
                    if (userProfile.get("UserID").equals(PttRepository.getInstance(activity).userAccount.title)) {
                        RootActivity.appState.putStringPref("KEY_USER_LANUAGE", activity.selectedCode);
                        LocaleSettings user = RootActivity.appState.userAccount;
                        user.languageTag = activity.selectedCode;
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
                        intentLanguageChanged.putExtra("locale", activity.selectedCode);
                        activity.setResult(Activity.RESULT_OK, intentLanguageChanged);
                        activity.sendBroadcast(intentLanguageChanged);
                        activity.hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 4: {
                // Handles the profile response after login. The dialog is dismissed before
                // parsing, so it closes even when the payload is bad. On a matching UserID the
                // branch saves the login flags and credentials, then moves on to HomeActivity.
                LoginActivity activity = (LoginActivity) target;
                activity.dismissDialog();
                try {
                    // pendingRequest is cleared before the JSON is parsed, so it is reset even
                    // when parsing throws.
                    RootActivity.appState.pendingRequest = null;
                    JSONObject userProfile = new JSONObject((String) payload);
                    RootActivity.logger.writeDebugLog("APP", "LoginActivity,onProfile,userProfile.has(UserID)," + userProfile.has("UserID"));
                    if (userProfile.has("UserID")) {
                        String userid = userProfile.getString("UserID");
                        RootActivity.logger.writeDebugLog("APP", "LoginActivity,onProfile,userID " + userid + ":repository.getMine().getUserID() " + RootActivity.appState.userAccount.title + ",");
                        if (userid.equals(RootActivity.appState.userAccount.title)) {
                            // Preferences are reloaded before the two login flags are written.
                            RootActivity.appConfig2.loadAllPreferences();

                            RootActivity.appConfig2.setAutoLogin(activity.autoLoginChecked);
                            RootActivity.appConfig2.setSaveId(activity.saveIdChecked);

                            RootActivity.appState.putStringPref("KEY_USER_PASSWORD", activity.passwordHash);
                            // The hash logs in again; the typed password stays in memory, not in the preferences.
                            RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
                            RootActivity.appState.putStringPref("KEY_USERID", activity.userAccount);

                            activity.dismissDialog();
                            // A current activity that is not a RootActivity makes this cast throw,
                            // and the catch below logs it. A null current activity fails the
                            // instanceof check, so no navigation happens.
                            RootActivity root = (RootActivity) ActivityStack.getInstance().currentActivity;
                            // Navigation happens only while the login screen is still on top. If
                            // the user has moved elsewhere, the credentials are still saved but no
                            // new screen opens.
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
                    RootActivity.logger.writeDebugLog("APP", "LoginActivity,onProfile,Exception," + e.getMessage());
                }
            }
            return;
            case 5: {
                // Embedded counterpart of the login branch. It dismisses a progress view, sets no
                // save-id flag, and opens ChannelList instead of HomeActivity.
                com.lorletra.proptt.embedded.ui.LoginActivity activity = (com.lorletra.proptt.embedded.ui.LoginActivity) target;
                activity.dismissProgress();
                try {
                    RootActivity.appState.pendingRequest = null;
                    JSONObject userProfile = new JSONObject((String) payload);
                    if (userProfile.has("UserID")) {
                        String userid = userProfile.getString("UserID");
                        if (userid.equals(RootActivity.appState.userAccount.title)) {
                            RootActivity.appConfig2.loadAllPreferences();

                            RootActivity.appState.putStringPref("KEY_USER_PASSWORD", activity.hashedPassword);
                            // The hash logs in again; the typed password stays in memory, not in the preferences.
                            RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
                            RootActivity.appState.putStringPref("KEY_USERID", activity.accountId3);

                            // Auto-login is always switched on here, where the other login branch
                            // copies the user's checkbox values.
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
                // Handles the channel list response. A non-null payload is only logged. A null
                // payload hides the progress view and dismisses the float dialog when
                // connectionState is 0, then reselects the stored slot type.
                MainActivity activity = (MainActivity) target;
                LogUtil.appendAndLog(new StringBuilder("onChannels channelsJson : "), (String) payload, activity.TAG);
                if ((String) payload != null) {
                } else {
                    if (RootActivity.appState.connectionState == 0) {
                        activity.hideProgress();
                        MainActivity.dismissFloatDialogOf(activity, (String) payload);
                    }
                    // The slot type is stored as a string and defaults to "0": a stored "2"
                    // selects slot 2, and a missing key selects slot 0. A non-numeric stored value
                    // makes parseInt throw NumberFormatException, which nothing here catches.
                    int typeOfAuthMode = Integer.parseInt(RootActivity.appConfig2.getStringPreference("KEY_SELECTED_SLOT_TYPE", Integer.toString(0)));
                    activity.selectSlot(typeOfAuthMode);
                }
            }
            return;
            case 7: {
                // The payload's recordTask controller drives this branch, and a null one makes it
                // a no-op. An active controller first turns off the video profile and refreshes
                // the lock media profile, then the slot is selected from its lockLevel.
                ProPttChannelController channel = ((VideoChannelController) payload).recordTask;
                if (channel != null) {
                    if (channel.active) {
                        RootActivity.appState.useVideoProfile = false;
                        RootActivity.appState.updateLockMediaProfile();
                    }
                    ((MainActivity) target).selectSlot(channel.lockLevel);
                }
            }
            return;
            case 9: {
                // Refreshes the notice list from a response. validNoticeIds is cleared first, so
                // afterwards it holds only the IDs in this response. Each notice is then stored or
                // updated in the notices table, and the list is reloaded.
                com.lorletra.proptt.ui.NoticesActivity activity = (com.lorletra.proptt.ui.NoticesActivity) target;
                SparseArray readstatusList = activity.validNoticeIds;
                try {
                    readstatusList.clear();

                    JSONObject responseJObject = new JSONObject((String) payload);

                    JSONArray noticies = responseJObject.getJSONArray("Notice");

                    // A JSONException from any notice, such as a missing ID, Language or title
                    // field, ends the whole loop at the outer catch, and loadNotices3 is skipped.
                    for (int i = 0; i < noticies.length(); i++) {
                        JSONObject notice = noticies.getJSONObject(i);
                        String noticeJson = notice.toString();
                        int noticeId;
                        String updateDate;

                        noticeId = notice.getInt("ID");

                        // The SparseArray maps each ID to itself and serves as a set of the IDs in
                        // the current response.
                        readstatusList.put(noticeId, noticeId);

                        updateDate = notice.getString("UpdateDate");
                        try {
                            // Notices whose Language matches the activity's languageCode use the
                            // Local fields. All others use Title and Content.
                            if (activity.languageCode.equals(notice.getString("Language"))) {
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
                            // A date that fails to parse is printed and the loop goes on to the
                            // database step.
                            Date d = DateFormats.getUtcDateTimeFormat().parse(updateDate);
                            updateDate = activity.dateFormat.format(d);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The query uses parameters and matches server, account and notice ID
                        // together. An existing row only has its stored JSON replaced, while a new
                        // ID is inserted through saveNotice.
                        String selectSQL = "SELECT * FROM notices WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND KEY_NOTICE_ID = ?";
                        String[] selectArgs = new String[]{String.valueOf(activity.serverAddress), String.valueOf(activity.accountName), String.valueOf(noticeId)};
                        Cursor cursor = activity.databaseHelper.getReadableDatabase().rawQuery(selectSQL, selectArgs);

                        if (cursor.moveToNext()) {
                            try {
                                ContentValues values = new ContentValues();
                                values.put("KEY_NOTICE_JSON", noticeJson);
                                String strFilter = "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_NOTICE_ID=?";
                                String[] args = new String[]{RootActivity.appState.serverUrl, activity.accountName, String.valueOf(noticeId)};
                                activity.databaseHelper.getWritableDatabase().update("notices", values, strFilter, args);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            activity.saveNotice(noticeId, noticeJson);

                            // The latest-notice preference only moves forward, and only for newly
                            // inserted notices. With 40 stored, a new notice 42 stores 42 and a
                            // new notice 38 leaves 40.
                            if (RootActivity.appConfig2.getLatestNoticeId() < noticeId) {
                                RootActivity.appConfig2.putIntPreference(noticeId, "KEY_LATEST_NOTICE_ID");
                            }
                        }
                        // The cursor is closed once per notice after either branch, before the
                        // next query opens another.
                        cursor.close();
                    }

                    activity.loadNotices3();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The new-notification count is reset and the progress view hidden even when the
                // response failed to parse.
                try {
                    activity.noticeInfo.put("NewNotificationCount", 0);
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
                // Appends one live history item to the embedded history adapter, and does nothing
                // when no adapter exists yet.
                DLog.log(((com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target).TAG, "OnAddPTTData adapter : " + ((com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target).historyAdapter);
                PttHistoryAdapter adapter = ((com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target).historyAdapter;
                if (adapter != null) {
                    ChannelItem2 interactionPoint = (ChannelItem2) payload;
                    // cachedItems and liveCount are updated together under the pageCache monitor,
                    // so other code that locks the same object sees them change as a pair.
                    synchronized (adapter.pageCache) {
                        // An item is skipped only when the adapter has neither a channelKey nor a
                        // channel and the item's cellType is 1. With both null, a cellType 1 item
                        // is dropped and a cellType 0 item is added.
                        if (adapter.channelKey != null || adapter.channel != null || interactionPoint.cellType != 1) {
                            int lastPosition = adapter.getCount();
                            adapter.cachedItems.add(interactionPoint);
                            adapter.liveCount++;
                        }
                    }

                    ((com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target).historyAdapter.notifyDataSetChanged();
                }
            }
            return;
            case 13: {
                // On the history screen, entire mode reloads the whole list. Otherwise the source
                // switches to the payload's channel with -2 as the first argument. The badge is
                // updated in both cases, and exceptions are printed.
                PTTHistoryActivity activity = (PTTHistoryActivity) target;
                try {
                    if (activity.entireMode) {
                        activity.reloadPttList();
                    } else {
                        activity.switchHistorySource(-2, (ProPttChannelController) payload);
                    }
                    activity.updateBadgeAndToggle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 14: {
                // Embedded counterpart of the branch above: list mode reloads the list, otherwise
                // reloadPTTHistory gets -1 and the channel. This branch has no try block, so
                // exceptions leave run().
                com.lorletra.proptt.embedded.ui.PTTHistoryActivity activity = (com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target;
                if (activity.showingList) {
                    activity.reloadPTTHistoryList();
                } else {
                    activity.reloadPTTHistory(-1, (ProPttChannelController) payload);
                }
                activity.updateHeaderState();
            }
            return;
            case 15: {
                onPlaybackUiUpdate();
                return;
            }
            case 16: {
                // Once the player reports started, the embedded history screen shows its
                // constraint layout and disables the more button. A player that has not started
                // leaves both unchanged.
                com.lorletra.proptt.embedded.ui.PTTHistoryActivity activity = (com.lorletra.proptt.embedded.ui.PTTHistoryActivity) target;
                PttPlayer player = (PttPlayer) payload;
                if (player.started) {
                    activity.constraintLayout.setVisibility(View.VISIBLE);
                    activity.moreButton.setEnabled(false);
                }
            }
            return;
            case 17: {
                // The target controller's lock timeout flag is cleared before the payload
                // controller requests the lock again with requestLock(0, true).
                ProPttChannelController thisTransaction = (ProPttChannelController) payload;
                ProPttChannelController transaction = (ProPttChannelController) target;
                transaction.lockTimeoutActive = false;
                // With the video profile on and lock type 6, 2 or 7, the profile is switched off
                // for the request and restored right after. Lock type 2 with video on goes off,
                // request, on, while lock type 1 is requested directly.
                if (transaction.repository.useVideoProfile && (thisTransaction.lockType == 6 || thisTransaction.lockType == 2 || thisTransaction.lockType == 7)) {
                    transaction.repository.useVideoProfile = false;
                    transaction.repository.updateLockMediaProfile();
                    // The controller's current lock type is re-applied before the request is sent.
                    thisTransaction.setLockType(thisTransaction.lockType);
                    thisTransaction.requestLock(0, true);
                    transaction.repository.useVideoProfile = true;
                    transaction.repository.updateLockMediaProfile();
                } else {
                    thisTransaction.setLockType(thisTransaction.lockType);
                    thisTransaction.requestLock(0, true);
                }

            }
            return;
            case 18: {
                // Stores the response's ExpireDate in the repository's serverConfig under
                // "ExpireTime", then asks for the payment list with a ResponseHandler built from
                // this runnable and code 12. A missing ExpireDate throws JSONException before the
                // request, so no payment query is sent.
                ProPTTPassActivity activity = (ProPTTPassActivity) target;
                try {
                    JSONObject responseJObject = new JSONObject((String) payload);
                    String expireTime = responseJObject.getString("ExpireDate");
                    PttRepository.getInstance(activity).serverConfig.put("ExpireTime", expireTime);
                    RootActivity.appLogger.getPayments(activity.userInfo.title, activity.userInfo.displayName, 0, new ResponseHandler(this, 12));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
            case 19: {
                // Same as the branch above for the other pass screen, with handler code 15. Any
                // failure here shows a short "Billing E009" toast instead of only printing the
                // exception.
                com.lorletra.proptt.ui.ProPTTPassActivity activity = (com.lorletra.proptt.ui.ProPTTPassActivity) target;
                try {
                    JSONObject responseJObject = new JSONObject((String) payload);
                    String expireTime = responseJObject.getString("ExpireDate");
                    PttRepository.getInstance(activity).serverConfig.put("ExpireTime", expireTime);
                    RootActivity.appLogger.getPayments(activity.accountInfo.title, activity.accountInfo.displayName, 0, new ResponseHandler(this, 15));
                } catch (Exception e) {
                    Toast.makeText(activity, "Billing E009", Toast.LENGTH_SHORT).show();
                }
            }
            return;
            case 20: {
                ((Consumer) payload).accept(target);
                return;
            }
            case 23: {
                onLegacySecondAuthProfile();
            }
            return;
            case 24: {
                onSecondAuthProfile();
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
                // Any tag without its own case arrives here and is treated as a user-name update.
                // On a matching UserID the trimmed name is returned as "UserName" with RESULT_OK,
                // and the activity finishes.
                UserNameActivity activity = (UserNameActivity) target;
                try {
                    JSONObject userProfile = new JSONObject((String) payload);
                    if (userProfile.get("UserID").equals(PttRepository.getInstance(activity).userAccount.title)) {
                        Intent intent = new Intent();
                        intent.putExtra("UserName", activity.nameInput.getText().toString().trim());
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

    /**
     * After second authentication, a profile whose UserID matches the account picks the next
     * screen from channel and group counts, then finishes with RESULT_OK. A mismatch or a parse
     * error leaves the screen open.
     */
    private void onSecondAuthProfile() {
        SecondAuthActivity activity = (SecondAuthActivity) target;
        activity.clearPendingDialog();
        try {
            // pendingRequest is reset before parsing, so it is cleared even when the payload is
            // not valid JSON.
            RootActivity.appState.pendingRequest = null;

            JSONObject userProfile = new JSONObject((String) payload);

            if (userProfile.has("UserID")) {
                String userid = userProfile.getString("UserID");

                if (userid.equals(RootActivity.appState.userAccount.title)) {
                    Intent intent;
                    int channelCount = RootActivity.appState.joinedChannels.size();
                    int grpCount = RootActivity.appState.groupList.size();
                    // OrganizeActivity opens when no channels are joined or the joined count
                    // equals the group count, otherwise ChannelList. Zero channels or 3 channels
                    // with 3 groups give OrganizeActivity; 3 channels with 5 groups give
                    // ChannelList.
                    if (channelCount == 0 || channelCount == grpCount)
                        intent = new Intent(activity, OrganizeActivity.class);
                    else
                        intent = new Intent(activity, ChannelList.class);
                    intent.putExtra("IsReady", true);

                    // The pending dialog is cleared a second time just before leaving, after the
                    // first clear at entry.
                    activity.clearPendingDialog();

                    activity.startActivity(intent);
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Legacy second-auth handler: on a matching UserID it always opens HomeActivity, writing debug
     * log lines for the check, the compared IDs and any exception.
     */
    private void onLegacySecondAuthProfile() {
        com.lorletra.proptt.ui.SecondAuthActivity activity = (com.lorletra.proptt.ui.SecondAuthActivity) target;
        activity.dismissDialogs();
        try {
            RootActivity.appState.pendingRequest = null;

            JSONObject userProfile = new JSONObject((String) payload);

            RootActivity.logger.writeDebugLog("APP", "SecondAuthActivity,onProfile,userProfile.has(UserID)," + userProfile.has("UserID"));
            if (userProfile.has("UserID")) {
                String userid = userProfile.getString("UserID");
                RootActivity.logger.writeDebugLog("APP", "SecondAuthActivity,onProfile,userID " + userid + ":repository.getMine().getUserID() " + RootActivity.appState.userAccount.title + ",");

                if (userid.equals(RootActivity.appState.userAccount.title)) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("IsReady", true);
                    activity.dismissDialogs();
                    activity.startActivity(intent);
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RootActivity.logger.writeDebugLog("APP", "SecondAuthActivity,onProfile,Exception," + e.getMessage());
        }
    }

    /**
     * Returns the edited status message to the caller when the profile belongs to the signed-in
     * account. A missing UserID throws JSONException, and a non-string UserID fails the String
     * cast; both are caught and printed.
     */
    private void onStatusMessageProfile() {
        StatusMessageActivity activity = (StatusMessageActivity) target;
        try {
            JSONObject userProfile = new JSONObject((String) payload);
            String userid = (String) userProfile.get("UserID");
            if (userid.equals(PttRepository.getInstance(activity).userAccount.title)) {
                Intent intentReturn = new Intent();
                // The text is trimmed before it is returned under the "StatusMessage" extra.
                intentReturn.putExtra("StatusMessage", activity.inputEdit.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intentReturn);
                activity.finish();
                activity.hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Legacy counterpart of the status message handler, reading the text from messageInput instead
     * of inputEdit.
     */
    private void onLegacyStatusMessageProfile() {
        com.lorletra.proptt.ui.StatusMessageActivity activity = (com.lorletra.proptt.ui.StatusMessageActivity) target;
        try {
            JSONObject userProfile = new JSONObject((String) payload);
            String userid = (String) userProfile.get("UserID");
            if (userid.equals(PttRepository.getInstance(activity).userAccount.title)) {
                Intent intentReturn = new Intent();
                intentReturn.putExtra("StatusMessage", activity.messageInput.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intentReturn);
                activity.finish();
                activity.hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After sign-up, a profile whose UserID matches saves the account and password hash, then
     * opens HomeActivity and finishes with RESULT_OK.
     */
    private void onSignupProfile() {
        SignupActivity activity = (SignupActivity) target;
        try {
            JSONObject userProfile = new JSONObject((String) payload);
            if (userProfile.has("UserID")) {
                String userid = userProfile.getString("UserID");
                if (userid.equals(RootActivity.appState.userAccount.title)) {
                    // KEY_USERID is cleared here and set to activity.account a few lines below, so
                    // the final stored value is the account.
                    RootActivity.appState.putStringPref("KEY_USERID", "");
                    DLog.log(activity.TAG, "saveString mAccount : " + activity.account);

                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("IsReady", true);
                    RootActivity.appState.putStringPref("KEY_USER_PASSWORD", activity.hashedPassword);
                    // The hash logs in again; the typed password stays in memory, not in the preferences.
                    RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
                    RootActivity.appState.putStringPref("KEY_USERID", activity.account);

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

    /**
     * Refreshes the history screen's playback controls for the payload player: visibility, the
     * pause image, previous and next enabling, elapsed time and the progress bar range.
     */
    private void onPlaybackUiUpdate() {
        PTTHistoryActivity activity = (PTTHistoryActivity) target;
        PttPlayer player = (PttPlayer) payload;
        if (player.started) {
            activity.playerControlsLayout.setVisibility(View.VISIBLE);
            activity.sortButtonA.setEnabled(false);
        }

        activity.pauseButton.setImageResource(R.drawable.selector_ptt_pause);
        activity.pauseButton.setEnabled(true);

        // stopButton is enabled only when an item exists before the selected one, so index 0
        // disables it.
        int previousButtonPosition = activity.historyAdapter.currentSelectedIndex - 1;
        activity.stopButton.setEnabled(previousButtonPosition >= 0);

        // nextButton is enabled only while the next index is still within the adapter count: with
        // 5 items, index 3 enables it and index 4 disables it.
        int nextButtonPosition = activity.historyAdapter.currentSelectedIndex + 1;
        int totalCount = activity.historyAdapter.getCount();
        activity.nextButton.setEnabled(nextButtonPosition < totalCount);

        // streamCount is rounded up to whole seconds with integer ceiling division and shown as
        // minutes and seconds. 61500 gives 62 seconds and "01:02", and 6000 seconds prints as
        // "100:00".
        int progressTime = (player.streamCount + 999) / 1000;
        String progressTimeText = String.format("%02d:%02d", progressTime / 60, progressTime % 60);
        activity.elapsedTimeText.setText(progressTimeText);
        // The bar restarts at 0 and its maximum uses the same units as streamCount.
        activity.playbackProgressBar.setProgress(0);
        activity.playbackProgressBar.setMax(player.streamCount);
        int position = activity.historyAdapter.currentSelectedIndex;
        // These checks run after the earlier ones and set the final state: stopButton is disabled
        // only at index 0, and nextButton only when index + 1 equals the count.
        if (position == 0) {
            activity.stopButton.setEnabled(false);
        } else {
            activity.stopButton.setEnabled(true);
        }

        position++;
        if (position == activity.historyAdapter.getCount()) {
            activity.nextButton.setEnabled(false);
        } else {
            activity.nextButton.setEnabled(true);
        }

    }

    /**
     * Embedded counterpart of the notice refresh. It upserts every notice into the notices table,
     * reloads with loadNotices2, resets the count in provisionResult and hides progress.
     */
    private void storeNotices() {
        NoticesActivity activity = (NoticesActivity) target;
        try {
            JSONObject responseJObject = new JSONObject((String) payload);

            JSONArray noticies = responseJObject.getJSONArray("Notice");

            for (int i = 0; i < noticies.length(); i++) {
                JSONObject notice = noticies.getJSONObject(i);
                String noticeJson = notice.toString();
                        int noticeId;
                        String updateDate;

                noticeId = notice.getInt("ID");

                // noticeIds is not cleared before the loop, so it keeps IDs from earlier responses
                // along with this one's.
                activity.noticeIds.put(noticeId, noticeId);

                updateDate = notice.getString("UpdateDate");

                // A missing Language, title or content field throws JSONException, which ends the
                // loop at the outer catch and skips loadNotices2.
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
                    // A date that fails to parse is printed, and the notice is still stored.
                    Date d = DateFormats.getUtcDateTimeFormat().parse(updateDate);
                    updateDate = activity.dateFormat.format(d);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String selectSQL = "SELECT * FROM notices WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND KEY_NOTICE_ID = ?";
                String[] selectArgs = new String[]{String.valueOf(activity.serverAddress2), String.valueOf(activity.account), String.valueOf(noticeId)};
                Cursor cursor = activity.dbHelper.getReadableDatabase().rawQuery(selectSQL, selectArgs);

                // Rows that already exist only get their JSON replaced. New IDs are inserted and
                // may raise the latest-notice preference.
                if (cursor.moveToNext()) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put("KEY_NOTICE_JSON", noticeJson);
                        String strFilter = "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_NOTICE_ID=?";
                        String[] args = new String[]{RootActivity.appState.serverUrl, activity.account, String.valueOf(noticeId)};
                        activity.dbHelper.getWritableDatabase().update("notices", values, strFilter, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.saveNotice(noticeId, noticeJson);

                    // With 40 stored as latest, a new notice 42 stores 42 and a new notice 38
                    // leaves 40.
                    if (RootActivity.appConfig2.getLatestNoticeId() < noticeId) {
                        RootActivity.appConfig2.putIntPreference(noticeId, "KEY_LATEST_NOTICE_ID");
                    }
                }
                cursor.close();
            }

            activity.loadNotices2();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The count reset and hideProgress run even after a parse failure.
        try {
            activity.provisionResult.put("NewNotificationCount", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.hideProgress();
    }

    /**
     * Rebuilds the organize tree from the repository's groups once a response arrives. Handler
     * messages with what 0 are removed and progress is hidden first, and isLoading is reset on
     * every path.
     */
    private void refreshOrganizeList() {
        OrganizeActivity activity = (OrganizeActivity) target;
        activity.handler.removeMessages(0);
        activity.hideProgress();
        // A null payload skips the rebuild but still resets isLoading.
        if ((String) payload != null) {
            try {
                SparseArray allChild = PttRepository.getInstance(activity).groupIndexArray;
                ArrayList orderOrganize = new ArrayList();
                // Only top-level nodes are collected: nodes at levels 0, 1 and 0 give two root
                // entries.
                for (int i = 0; i < allChild.size(); i++) {
                    if (((TreeNode3) allChild.valueAt(i)).level == 0) {
                        orderOrganize.add((TreeNode3) allChild.valueAt(i));
                    }
                }
                Collections.sort(orderOrganize, activity.sortComparator);
                ChannelSession tn = activity.adapter;
                int lastClick = activity.pendingCount;
                // Without a connected listView the exception thrown below is caught right away, so
                // the tree is left unchanged while isLoading is still reset.
                if(tn.listView != null) {
                    // expandedNodes is replaced by a new list each time, so nodes from an earlier
                    // refresh do not carry over.
                    tn.expandedNodes = new ArrayList();
                    tn.expandedNodes.addAll(orderOrganize);
                    TreeNode2 tmpAdapter = tn.rootNode;
                    // The sorted roots are wrapped with the activity's pendingCount and set as the
                    // root node's children before the visible nodes are recomputed.
                    tmpAdapter.setChildren(tn.wrapNodesToLevel(tn.expandedNodes, tmpAdapter, lastClick));
                    tn.updateVisibleNodes();
                } else {
                    throw new IllegalStateException("Adapter not connected");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached after a rebuild, a null payload or a caught exception alike, so a later refresh
        // is never blocked by a stuck flag.
        activity.isLoading = false;
    }

}
