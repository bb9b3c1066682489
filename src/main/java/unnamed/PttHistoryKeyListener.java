/*
 * Handles hardware key events on a PTTHistoryActivity, with mode choosing between two behaviours
 * that share that activity's fields. Mode 0 logs each key, clicks backLayout on F1 release while
 * the list is showing, and sets pendingFlag on SOFT_LEFT or ENTER release. Any other mode logs
 * each event and swallows arrow presses. On release it switches the foreground channel
 * (DPAD_RIGHT), hands a PendingStateTask to BackgroundBlur (DPAD_LEFT), toggles playback
 * (SOFT_LEFT, ENTER), reuses or requests a channel for the selected user (F3), or clicks
 * backLayout or moreButton (F1, F2). Events falling through that mode clear pendingFlag and return
 * false.
 */
package unnamed;

import com.google.android.gms.common.GoogleApiAvailability;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class PttHistoryKeyListener implements View.OnKeyListener {
    /**
     * 0 picks the branch that sets pendingFlag; any other value picks the branch that reads and
     * clears it.
     */
    public final int mode;
    /**
     * Supplies both the activity whose views and flags are read and changed, and the log tag.
     */
    public final HistoryPagerAdapter holder;

    public PttHistoryKeyListener(HistoryPagerAdapter historyPagerAdapter, int i) {
        mode = i;
        holder = historyPagerAdapter;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Always true. Per View.OnKeyListener, returning it consumes the event, while false lets
        // the view handle the key as well.
        final boolean isDefault = true;
        HistoryPagerAdapter historyPagerAdapter = this.holder;
        switch (this.mode) {
            case 0: {
                PTTHistoryActivity pTTHistoryActivity = historyPagerAdapter.activity;
                DLog.log(historyPagerAdapter.tag, "setOnKeyListener keyCode listPTTChannelHistory : " + keyCode);
                // Only key releases act here; presses fall straight to return false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // F1 is consumed either way. It clicks back only while the list is showing, on
                    // models other than the three listed, and when keyControlEnabled trims to "false".
                    if (keyCode == KeyEvent.KEYCODE_F1) {
                        String model = Build.MODEL;
                        if (!model.equals("CM17XA") && !model.equals("CS22XA") && !model.equals("CS45XA")
                                && pTTHistoryActivity.showingList) {
                            String ipAddress = RootActivity.appConfig.keyControlEnabled;
                            if (ipAddress != null && ipAddress.trim().equals("false")) {
                                pTTHistoryActivity.backLayout.callOnClick();
                                return isDefault;
                            }
                        }
                        return isDefault;
                    }
                    // Sets pendingFlag without consuming the key. The other mode's SOFT_LEFT
                    // branch skips playback while the flag is set, and that mode's fall-through
                    // clears it.
                    if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
                        pTTHistoryActivity.pendingFlag = true;
                    }
                }
                return false;
            }
            default: {
                String tag = historyPagerAdapter.tag;
                // Logs every event in this mode, with the current pendingFlag and showingList,
                // before any branching.
                StringBuilder sb = MiscUtils.buildWithInt(keyCode, "setOnKeyListener keyCode : ", " isSoftKeyClick : ");
                PTTHistoryActivity pTTHistoryActivity = historyPagerAdapter.activity;
                sb.append(pTTHistoryActivity.pendingFlag);
                sb.append(" isShowingChannelList : ");
                sb.append(pTTHistoryActivity.showingList);
                DLog.log(tag, sb.toString());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Arrow presses are consumed and do nothing; their actions run on release
                    // below.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return isDefault;
                    }
                    // An ENTER press is consumed only on the four listed models; on others it
                    // falls through, clearing pendingFlag, and is not consumed.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String model = Build.MODEL;
                        if (model.equals("PNC 370") || model.startsWith("PNC380") || model.equals("PNC360S")
                                || model.equals("RPC 360s")) {
                            return isDefault;
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // A DPAD_RIGHT release makes the selected item's channel the foreground one
                    // and opens MainActivity; the key is consumed whatever the outcome.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (!pTTHistoryActivity.showingList) {
                            // Like every action below, this runs only when appConfig.keyControlEnabled
                            // trims to "false". A null or any other value skips the action.
                            String ipAddress = RootActivity.appConfig.keyControlEnabled;
                            if (ipAddress != null && ipAddress.trim().equals("false")) {
                                // getSelectedItemPosition gives -1 when nothing is selected, so
                                // nothing happens in that case.
                                int length = pTTHistoryActivity.pttListView.getSelectedItemPosition();
                                if (length >= 0) {
                                    int channelKey = ((ChannelItem2) pTTHistoryActivity.historyAdapter.getItem(length)).channelId;
                                    // Looks the item's channelId up in oneToOneChannels; an id
                                    // with no controller leaves the key consumed with no change.
                                    ProPttChannelController proPttChannelController =
                                            (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelKey);
                                    if (proPttChannelController != null) {
                                        // Splits on whether getChannel finds an entry at the
                                        // controller's lockLevel. If it does, the channel is only
                                        // brought forward; if not, the later branch also claims
                                        // slot 0 and joins.
                                        if (RootActivity.appState.getChannel(proPttChannelController.lockLevel) != null) {
                                            ProPttChannelController proPttChannelController2 = RootActivity.appState.foregroundChannel;
                                            // The current foreground channel is demoted only when
                                            // one exists and differs from the target, so pressing
                                            // on the already-foreground channel goes straight to
                                            // promotion.
                                            if (proPttChannelController2 != null
                                                    && proPttChannelController.getChannelId() != proPttChannelController2.getChannelId()) {
                                                proPttChannelController2.setForeground(false);
                                                proPttChannelController2.setUseVox(false);
                                                proPttChannelController2.setUseBluetooth(false);
                                                // For types other than "1", the slot status is first
                                                // written with the channel's lockHeld. It is then
                                                // rewritten with all flags false after the slot is
                                                // removed, the lock level is reset to -1 and leave()
                                                // is called.
                                                if (!proPttChannelController2.getType().equals("1")) {
                                                    RootActivity.appConfig2.setSlotStatus(proPttChannelController2.lockLevel,
                                                            proPttChannelController2.getChannelId(), proPttChannelController2.connected,
                                                            false, false, proPttChannelController2.lockHeld);
                                                    String currentIpAddress = RootActivity.appConfig.keyControlEnabled;
                                                    if (currentIpAddress != null && currentIpAddress.trim().equals("false")) {
                                                        RootActivity.appState.removeChannel(proPttChannelController2.lockLevel);
                                                        RootActivity.appConfig2.setSlotStatus(proPttChannelController2.lockLevel,
                                                                proPttChannelController2.getChannelId(), proPttChannelController2.connected,
                                                                false, false, false);
                                                        proPttChannelController2.setLockLevel(-1);
                                                        proPttChannelController2.leave();
                                                    }
                                                }
                                                // Lock status 2 or 3 triggers sendUnlock for every
                                                // type, including "1", after the slot handling
                                                // above.
                                                if (proPttChannelController2.getNormalLockStatus() == 2
                                                        || proPttChannelController2.getNormalLockStatus() == 3) {
                                                    proPttChannelController2.sendUnlock();
                                                }
                                            }
                                            // Promotes the target by turning foreground and
                                            // Bluetooth on and making it foreground in appState,
                                            // then starts MainActivity from the application
                                            // context.
                                            proPttChannelController.setForeground(isDefault);
                                            proPttChannelController.setUseBluetooth(isDefault);
                                            RootActivity.appState.setForegroundChannel(proPttChannelController);
                                            pTTHistoryActivity.startActivity(new Intent(pTTHistoryActivity.getApplicationContext(),
                                                    MainActivity.class));
                                            return isDefault;
                                        }
                                        // Same demotion as above, except that setSlotStatus
                                        // receives false for the connected argument instead of the
                                        // controller's connected value.
                                        ProPttChannelController proPttChannelController2 = RootActivity.appState.foregroundChannel;
                                        if (proPttChannelController2 != null
                                                && proPttChannelController.getChannelId() != proPttChannelController2.getChannelId()) {
                                            proPttChannelController2.setForeground(false);
                                            proPttChannelController2.setUseVox(false);
                                            proPttChannelController2.setUseBluetooth(false);
                                            if (!proPttChannelController2.getType().equals("1")) {
                                                RootActivity.appConfig2.setSlotStatus(proPttChannelController2.lockLevel,
                                                        proPttChannelController2.getChannelId(), false, false, false,
                                                        proPttChannelController2.lockHeld);
                                                String currentIpAddress = RootActivity.appConfig.keyControlEnabled;
                                                if (currentIpAddress != null && currentIpAddress.trim().equals("false")) {
                                                    RootActivity.appState.removeChannel(proPttChannelController2.lockLevel);
                                                    RootActivity.appConfig2.setSlotStatus(proPttChannelController2.lockLevel,
                                                            proPttChannelController2.getChannelId(), false, false, false, false);
                                                    proPttChannelController2.setLockLevel(-1);
                                                    proPttChannelController2.leave();
                                                }
                                            }
                                            if (proPttChannelController2.getNormalLockStatus() == 2
                                                    || proPttChannelController2.getNormalLockStatus() == 3) {
                                                proPttChannelController2.sendUnlock();
                                            }
                                        }
                                        proPttChannelController.setForeground(isDefault);
                                        proPttChannelController.setUseBluetooth(isDefault);
                                        RootActivity.appState.setForegroundChannel(proPttChannelController);
                                        // Unlike the slotted case, the channel also gets lockHeld,
                                        // is stored at slot 0, and join() is called before
                                        // MainActivity opens.
                                        proPttChannelController.lockHeld = isDefault;
                                        RootActivity.appState.putChannel(0, proPttChannelController);
                                        proPttChannelController.join();
                                        pTTHistoryActivity.startActivity(new Intent(pTTHistoryActivity.getApplicationContext(),
                                                MainActivity.class));
                                        return isDefault;
                                    }
                                }
                                return isDefault;
                            }
                        }
                        return isDefault;
                    }
                    // A DPAD_LEFT release hands BackgroundBlur a PendingStateTask built from the
                    // selected item's userName and location.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (!pTTHistoryActivity.showingList) {
                            String ipAddress = RootActivity.appConfig.keyControlEnabled;
                            if (ipAddress != null && ipAddress.trim().equals("false")) {
                                int length = pTTHistoryActivity.pttListView.getSelectedItemPosition();
                                if (length >= 0) {
                                    ChannelItem2 item = (ChannelItem2) pTTHistoryActivity.historyAdapter.getItem(length);
                                    String confId = item.location;
                                    String ownerName = item.userName;
                                    // Requires both strings to be non-null and userName not to be
                                    // blank after trimming; location may be empty.
                                    if (ownerName != null && confId != null && !ownerName.trim().equals("")) {
                                        // With mapService 20 the task starts without the Play
                                        // services check.
                                        if (RootActivity.appConfig2.mapService == 20) {
                                            BackgroundBlur.getInstance().blurInBackground(pTTHistoryActivity,
                                                    new PendingStateTask(pTTHistoryActivity, ownerName, confId, 22, false));
                                            return isDefault;
                                        }
                                        try {
                                            // 0 is ConnectionResult.SUCCESS. Any other result does
                                            // nothing, and any exception from the check is
                                            // swallowed; the key is still consumed.
                                            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(pTTHistoryActivity) == 0) {
                                                BackgroundBlur.getInstance().blurInBackground(pTTHistoryActivity,
                                                        new PendingStateTask(pTTHistoryActivity, ownerName, confId, 22, false));
                                            }
                                            return isDefault;
                                        } catch (Exception e2) {
                                            return isDefault;
                                        }
                                    }
                                }
                                return isDefault;
                            }
                        }
                        return isDefault;
                    }
                    // A SOFT_LEFT release toggles playback of the selected item, except while
                    // pendingFlag is set by the mode-0 listener or while the list is showing.
                    if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT) {
                        if (!pTTHistoryActivity.pendingFlag && !pTTHistoryActivity.showingList) {
                            String ipAddress = RootActivity.appConfig.keyControlEnabled;
                            if (ipAddress != null && ipAddress.trim().equals("false")) {
                                int length = pTTHistoryActivity.pttListView.getSelectedItemPosition();
                                // Stops when state 3 is reported as playing and the selection
                                // equals pendingState, the last index played; otherwise it plays
                                // the selection. For example, with pendingState 2, selection 2
                                // stops while selection 4 starts item 4.
                                if (TextSizeUtil.isPlaying(pTTHistoryActivity.playerController.playerState, 3)
                                        && length == pTTHistoryActivity.pendingState) {
                                    pTTHistoryActivity.playerController.stop();
                                } else {
                                    pTTHistoryActivity.startPttPlayback(length);
                                }
                                // Records the index for the next toggle and reapplies the
                                // selection to the list.
                                pTTHistoryActivity.pendingState = length;
                                pTTHistoryActivity.pttListView.setSelection(length);
                                return isDefault;
                            }
                        }
                        return isDefault;
                    }
                    // An F3 release brings forward a channel for the selected item's userId, or
                    // asks AudioRouter to create one. Every F3 path clears pendingFlag and returns
                    // false, so F3 is never consumed.
                    if (keyCode == KeyEvent.KEYCODE_F3) {
                        if (!pTTHistoryActivity.showingList) {
                            String ipAddress = RootActivity.appConfig.keyControlEnabled;
                            if (ipAddress != null && ipAddress.trim().equals("false") && !pTTHistoryActivity.showingList) {
                                int length = pTTHistoryActivity.pttListView.getSelectedItemPosition();
                                if (length >= 0) {
                                    String str = ((ChannelItem2) pTTHistoryActivity.historyAdapter.getItem(length)).userId;
                                    if (str != null) {
                                        Record buddyRecord = (Record) RootActivity.appState.channelGroupMap.get(str);
                                        // Needs buddyStore to be connected, a Record for the id in
                                        // channelGroupMap, and the id to differ from
                                        // userAccount.title.
                                        if (RootActivity.buddyStore.connected && buddyRecord != null
                                                && !RootActivity.appState.userAccount.title.equals(str)) {
                                            int channelId = buddyRecord.channelId;
                                            // Records with channel ids 20 to 29 are skipped
                                            // entirely.
                                            if (channelId < 20 || channelId >= 30) {
                                                ProPttChannelController proPttChannelController2 =
                                                        (ProPttChannelController) RootActivity.appState.clientChannels.get(str);
                                                if (proPttChannelController2 != null) {
                                                    int userCount = proPttChannelController2.channelUsers.size();
                                                    // An existing controller is reused only when
                                                    // channelUsers plus invitedUserIds exceed 1. For
                                                    // example, 1 user and 0 invites give 1, so a new
                                                    // channel is requested instead.
                                                    if (proPttChannelController2.invitedUserIds.size() + userCount > 1) {
                                                        ProPttChannelController aChannel = RootActivity.appState.foregroundChannel;
                                                        if (aChannel != null) {
                                                            // This demotion keeps the slot and lock level,
                                                            // writing status through AppSettings for types other
                                                            // than "1", without calling removeChannel or leave.
                                                            aChannel.setForeground(false);
                                                            aChannel.setUseVox(false);
                                                            aChannel.setUseBluetooth(false);
                                                            if (!aChannel.getType().equals("1")) {
                                                                AppSettings.getInstance(pTTHistoryActivity.getApplicationContext())
                                                                        .setSlotStatus(aChannel.lockLevel, aChannel.getChannelId(),
                                                                                aChannel.connected, false, false, aChannel.lockHeld);
                                                            }
                                                        }
                                                        // Slot 3 is cleared and then refilled with the
                                                        // reused controller.
                                                        RootActivity.appState.removeChannel(3);
                                                        proPttChannelController2.setForeground(isDefault);
                                                        String currentUserId = proPttChannelController2.currentUserId;
                                                        // When currentUserId is absent from allowedUserIds,
                                                        // AudioRouter is asked to awakeChannelUser for it.
                                                        if (!proPttChannelController2.allowedUserIds.contains(currentUserId)) {
                                                            AudioRouter.getInstance3(pTTHistoryActivity.getApplicationContext())
                                                                    .awakeChannelUser(proPttChannelController2.getChannelId(), currentUserId);
                                                        }
                                                        RootActivity.appState.setForegroundChannel(proPttChannelController2);
                                                        proPttChannelController2.lockHeld = isDefault;
                                                        RootActivity.appState.putChannel(3, proPttChannelController2);
                                                        // join() runs only for a controller that is not yet
                                                        // connected.
                                                        if (!proPttChannelController2.connected) {
                                                            proPttChannelController2.join();
                                                        }
                                                        pTTHistoryActivity.startActivity(new Intent(
                                                                pTTHistoryActivity.getApplicationContext(), MainActivity.class));
                                                        // Clears the flag here because this path returns
                                                        // before the shared fall-through.
                                                        pTTHistoryActivity.pendingFlag = false;
                                                        return false;
                                                    }
                                                }
                                                // Builds the channel request: name from the Record's
                                                // subtitle, type "1", recordable, TOT 60 and
                                                // encrypted. A JSONException is printed, and the
                                                // partly filled object is still sent.
                                                JSONObject jSONObject = new JSONObject();
                                                try {
                                                    jSONObject.put("ChannelName", buddyRecord.subtitle);
                                                    jSONObject.put("ChannelType", "1");
                                                    jSONObject.put("IsRecordable", isDefault);
                                                    jSONObject.put("TOT", 60);
                                                    jSONObject.put("IsEncrypted", isDefault);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The listener is an IndexedCallback built with 16,
                                                // the activity and the userId.
                                                AudioRouter.getInstance3(pTTHistoryActivity.getApplicationContext())
                                                        .createChannelWithListener(jSONObject.toString(), new IndexedCallback(16, pTTHistoryActivity, str));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Here F1 clicks backLayout only while the list is hidden, the reverse of
                        // the mode-0 check; on the listed models it is consumed without action.
                        if (keyCode == KeyEvent.KEYCODE_F1) {
                            String model = Build.MODEL;
                            if (!model.equals("CM17XA") && !model.equals("CS22XA") && !model.equals("CS45XA")
                                    && !pTTHistoryActivity.showingList) {
                                String ipAddress = RootActivity.appConfig.keyControlEnabled;
                                if (ipAddress != null && ipAddress.trim().equals("false")) {
                                    pTTHistoryActivity.backLayout.callOnClick();
                                    return isDefault;
                                }
                            }
                            return isDefault;
                        }
                        // F2 clicks moreButton on models outside the four listed when the list is
                        // hidden; on the listed models the key falls through unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_F2) {
                            String model = Build.MODEL;
                            if (!model.startsWith("PNC380") && !model.equals("CM17XA") && !model.equals("CS22XA")
                                    && !model.equals("CS45XA")) {
                                if (!pTTHistoryActivity.showingList) {
                                    String ipAddress = RootActivity.appConfig.keyControlEnabled;
                                    if (ipAddress != null && ipAddress.trim().equals("false")) {
                                        pTTHistoryActivity.moreButton.callOnClick();
                                        return isDefault;
                                    }
                                }
                                return isDefault;
                            }
                        }
                        // An ENTER release toggles playback like SOFT_LEFT, but ignores
                        // pendingFlag, skips a -1 selection and does not reapply the list
                        // selection.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            if (!pTTHistoryActivity.showingList) {
                                String ipAddress = RootActivity.appConfig.keyControlEnabled;
                                if (ipAddress != null && ipAddress.trim().equals("false")) {
                                    int playingIndex = pTTHistoryActivity.pttListView.getSelectedItemPosition();
                                    if (playingIndex >= 0) {
                                        if (TextSizeUtil.isPlaying(pTTHistoryActivity.playerController.playerState, 3)
                                                && playingIndex == pTTHistoryActivity.pendingState) {
                                            pTTHistoryActivity.playerController.stop();
                                        } else {
                                            pTTHistoryActivity.startPttPlayback(playingIndex);
                                        }
                                        pTTHistoryActivity.pendingState = playingIndex;
                                    }
                                    return isDefault;
                                }
                            }
                            return isDefault;
                        }
                    }
                }
                // Every event not returned above lands here, including F3 releases, unhandled keys
                // and presses that were not consumed. pendingFlag is cleared and the event is left
                // unconsumed.
                pTTHistoryActivity.pendingFlag = false;
                return false;
            }
        }
    }
}
