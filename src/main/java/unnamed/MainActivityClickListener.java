/*
 * Handles clicks on MainActivity's views, with the action fixed by actionId at construction. Cases
 * act on the activity and on static state held by RootActivity, mainly appState and its
 * foregroundChannel. Several of them do nothing while appState.headsetConnected is true. The
 * actions dismiss the dialog, clear the SOS or alert banners and mark their chat cells read,
 * toggle the channel connection, open other screens, move between channels, show status dialogs
 * and request a new channel for a user.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.OrganizeActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivityClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick. Values outside 0 to 23 run the default branch, which works on
     * appState.pendingState.
     */
    public final int actionId;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int i) {
        this.actionId = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                // Action 0 only closes the activity's dialog; a null dialog is ignored.
                Dialog dialog = mainActivity.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 1:
                // Action 1 opens the system screen for this package's draw-over-other-apps
                // permission, then closes the dialog.
                mainActivity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + mainActivity.getPackageName())));
                Dialog dialog2 = mainActivity.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                break;
            case 2:
                boolean z = MainActivity.locationPermissionRequested;
                ProPttChannelController proPttChannelController = RootActivity.appState.foregroundChannel;
                // Drops the foreground channel's sentMsgIds entry and SOS text, hides the SOS views,
                // and cancels any pending handler message 0.
                proPttChannelController.sentMsgIds.remove(proPttChannelController.getChannelId());
                RootActivity.appState.foregroundChannel.lockMessage = "";
                mainActivity.sosLayout.setVisibility(View.GONE);
                mainActivity.mainHandler2.removeMessages(0);
                mainActivity.sosBackground.setVisibility(View.GONE);
                // Mark the channel's or chat room's chat cells of type 13 as read
                ProPttChannelController chatChannel = RootActivity.appState.foregroundChannel;
                // Any exception in the read marking is printed and skipped, so the badge update
                // and alert steps below still run.
                try {
                    OneToOneChat chatRoom = chatChannel.chatSession;
                    if (chatRoom == null) {
                        SQLiteOpenHelper channelDatabase = chatChannel.chatDb;
                        int channelId = chatChannel.getChannelId();
                        // The channel's count is taken before its rows are marked, as the chat's opening does (ChatSyncTask).
                        chatChannel.loadChatUnreadCount();
                        channelDatabase.getWritableDatabase().execSQL("UPDATE chat SET KEY_READ = '1' WHERE KEY_CHANNEL_ID = '" + channelId + "' AND KEY_CELL_TYPE = '13';");
                        // The count loaded above is subtracted from chatDb.lastId and then
                        // cleared. For example, 3 unread rows lower lastId by 3 and leave
                        // unreadChatCount at 0; a count of 0 or less leaves lastId unchanged.
                        int unreadCount = chatChannel.unreadChatCount;
                        if (unreadCount > 0) {
                            chatChannel.chatDb.lastId -= unreadCount;
                        }
                        chatChannel.unreadChatCount = 0;
                    } else {
                        // The chat room update has its own catch, so mLastUnreadCount is reset to
                        // 0 even when the update fails.
                        try {
                            SQLiteOpenHelper chatRoomDatabase = chatRoom.mChatDatabase;
                            String chatRoomId = chatRoom.mChatroomId;
                            chatRoomDatabase.getWritableDatabase().execSQL("UPDATE chat SET KEY_READ = '1' WHERE KEY_CHATROOM_ID = ? AND KEY_CELL_TYPE = '13';", new Object[]{chatRoomId});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        chatRoom.mLastUnreadCount = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The badge is refreshed after the counters are reset, so it shows the cleared
                // count.
                mainActivity.updateChatBadge();
                ProPttChannelController proPttChannelController2 = RootActivity.appState.foregroundChannel;
                // Written as "".equals, so a null noticeMessage does not throw. A null or
                // non-empty notice opens the channel alert once the SOS banner has closed.
                if (!"".equals(proPttChannelController2.noticeMessage)) {
                    mainActivity.showChannelAlert(proPttChannelController2);
                }
                mainActivity.updateRippleAnimations(RootActivity.appState.foregroundChannel);
                break;
            case 3:
                boolean z2 = MainActivity.locationPermissionRequested;
                // Same read marking as action 2, but for cell type 14, done after clearing the
                // alert history and the alert text.
                RootActivity.appState.foregroundChannel.historyList.clear();
                // With noticeMessage emptied, a later action 2 skips showChannelAlert for this
                // channel unless the notice is set again.
                RootActivity.appState.foregroundChannel.noticeMessage = "";
                mainActivity.alertLayout.setVisibility(View.GONE);
                mainActivity.alertCloseButton.setVisibility(View.GONE);
                mainActivity.sosBackground.setVisibility(View.GONE);
                // Mark the channel's or chat room's chat cells of type 14 as read
                ProPttChannelController chatChannel2 = RootActivity.appState.foregroundChannel;
                try {
                    OneToOneChat chatRoom2 = chatChannel2.chatSession;
                    if (chatRoom2 == null) {
                        SQLiteOpenHelper channelDatabase2 = chatChannel2.chatDb;
                        int channelId2 = chatChannel2.getChannelId();
                        // The channel's count is taken before its rows are marked, as the chat's opening does (ChatSyncTask).
                        chatChannel2.loadChatUnreadCount();
                        channelDatabase2.getWritableDatabase().execSQL("UPDATE chat SET KEY_READ = '1' WHERE KEY_CHANNEL_ID = '" + channelId2 + "' AND KEY_CELL_TYPE = '14';");
                        int unreadCount2 = chatChannel2.unreadChatCount;
                        if (unreadCount2 > 0) {
                            chatChannel2.chatDb.lastId -= unreadCount2;
                        }
                        chatChannel2.unreadChatCount = 0;
                    } else {
                        try {
                            SQLiteOpenHelper chatRoomDatabase2 = chatRoom2.mChatDatabase;
                            String chatRoomId2 = chatRoom2.mChatroomId;
                            chatRoomDatabase2.getWritableDatabase().execSQL("UPDATE chat SET KEY_READ = '1' WHERE KEY_CHATROOM_ID = ? AND KEY_CELL_TYPE = '14';", new Object[]{chatRoomId2});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // As in action 2, the room's count is reset even if its update failed.
                        chatRoom2.mLastUnreadCount = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainActivity.updateChatBadge();
                break;
            case 4:
                boolean z3 = MainActivity.locationPermissionRequested;
                ProPttChannelController proPttChannelController3 = RootActivity.appState.foregroundChannel;
                // Opens the channel detail screen with the foreground channel's id under
                // "ChannelID"; nothing happens when there is no foreground channel.
                if (proPttChannelController3 != null) {
                    Intent intent = new Intent(mainActivity, ChannelDetailActivity.class);
                    intent.putExtra("ChannelID", proPttChannelController3.getChannelId());
                    mainActivity.startActivity(intent);
                }
                break;
            case 5:
                boolean z4 = MainActivity.locationPermissionRequested;
                // Action 5 toggles the foreground channel's connection. It runs only when no
                // headset is connected and appState.connected is true.
                if (!RootActivity.appState.headsetConnected && RootActivity.appState.connected) {
                    ProPttChannelController proPttChannelController4 = RootActivity.appState.foregroundChannel;
                    if (proPttChannelController4 != null) {
                        // Type "1" channels are not toggled: a closed message is shown, the
                        // activity finishes and the channel is unsubscribed.
                        if (proPttChannelController4.getType().equals("1")) {
                            Toast.makeText(mainActivity, mainActivity.getString(R.string.ClosedOneToOnePTT), Toast.LENGTH_SHORT).show();
                            mainActivity.finish();
                            proPttChannelController4.unsubscribe();
                        } else if (proPttChannelController4.connected) {
                            if (!proPttChannelController4.getType().equals("1")) {
                                RootActivity.appConfig2.setSlotStatus(proPttChannelController4.lockLevel, proPttChannelController4.getChannelId(), false, false, proPttChannelController4.isUseVox(), false);
                                proPttChannelController4.lockHeld = false;
                            }
                            PTTService pTTService = mainActivity.pttService;
                            if (pTTService != null) {
                                pTTService.forceUnlockChannel(proPttChannelController4.channel, proPttChannelController4.displayText);
                            }
                            if (proPttChannelController4.getType().equals("S")) {
                                proPttChannelController4.unsubscribe();
                            } else {
                                proPttChannelController4.leave();
                                mainActivity.received_text.setVisibility(View.GONE);
                                mainActivity.sendLockText.setVisibility(View.VISIBLE);
                                mainActivity.sendLockText.setText(mainActivity.getString(R.string.Disconnect));
                                mainActivity.sendLockText.setTextColor(mainActivity.getResources().getColor(R.color.main_lock_text, null));
                            }
                        } else {
                            // Connecting sets the slot status flags and lockHeld and starts the
                            // audio session. It then subscribes type "S" channels through
                            // buddyStore and joins any other channel.
                            if (!proPttChannelController4.getType().equals("1")) {
                                RootActivity.appConfig2.setSlotStatus(proPttChannelController4.lockLevel, proPttChannelController4.getChannelId(), true, true, proPttChannelController4.isUseVox(), true);
                                proPttChannelController4.lockHeld = true;
                            }
                            mainActivity.startAudioSession();
                            if (proPttChannelController4.getType().equals("S")) {
                                RootActivity.buddyStore.subscribePTTChannel(proPttChannelController4.getChannelId());
                            } else {
                                proPttChannelController4.join();
                            }
                        }
                    }
                    // Every click that passes the headset and connection check disables the
                    // connect button, even with no foreground channel. A PlaybackRunnable built
                    // with this listener and 8 is posted to run one second later.
                    mainActivity.connectButton.setEnabled(false);
                    mainActivity.connectButton.postDelayed(new PlaybackRunnable(this, 8), 1000);
                }
                break;
            case 6:
                boolean z5 = MainActivity.locationPermissionRequested;
                if (!RootActivity.appState.headsetConnected) {
                    String string = RootActivity.appContextHolder.setupMenuFlag;
                    // A setupMenuFlag of null or "1" opens SettingActivity for a result with
                    // request code 1016. "4" shows the setup lock dialog, and any other value does
                    // nothing.
                    if (string != null && !string.equals("1")) {
                        String str = RootActivity.appContextHolder.setupMenuFlag;
                        if (str != null && str.equals("4")) {
                            mainActivity.showSetupLockDialog();
                        }
                    } else {
                        mainActivity.startActivityForResult(new Intent(mainActivity, SettingActivity.class), 1016);
                    }
                }
                break;
            case 7:
                boolean z6 = MainActivity.locationPermissionRequested;
                if (!RootActivity.appState.headsetConnected) {
                    Intent intent2 = new Intent(mainActivity, ChatActivity.class);
                    ProPttChannelController proPttChannelController5 = mainActivity.lastForegroundChannel;
                    // A type "1" last channel passes its lock target id as chatRoomID, and any
                    // other passes its channel id as channelID. With no last channel, the chat
                    // screen opens without extras.
                    if (proPttChannelController5 != null) {
                        if (proPttChannelController5.getType().equals("1")) {
                            intent2.putExtra("chatRoomID", mainActivity.lastForegroundChannel.getLockTargetId());
                        } else {
                            intent2.putExtra("channelID", mainActivity.lastForegroundChannel.getChannelId());
                        }
                    }
                    mainActivity.startActivity(intent2);
                }
                break;
            case 8:
                boolean z7 = MainActivity.locationPermissionRequested;
                if (!RootActivity.appState.headsetConnected) {
                    mainActivity.startActivity(new Intent(mainActivity, PTTHistoryActivity.class));
                }
                break;
            case 9:
                boolean z8 = MainActivity.locationPermissionRequested;
                // The video share badge is hidden when showVideoShareDialog returns 0 or less.
                if (!RootActivity.appState.headsetConnected && mainActivity.showVideoShareDialog() <= 0) {
                    mainActivity.findViewById(R.id.video_share_new_badge).setVisibility(View.GONE);
                }
                break;
            case 10:
                boolean z9 = MainActivity.locationPermissionRequested;
                if (!RootActivity.appState.headsetConnected) {
                    mainActivity.openChannelList();
                }
                break;
            case 11:
                boolean z10 = MainActivity.locationPermissionRequested;
                if (!RootActivity.appState.headsetConnected) {
                    // handleChannelPressUp runs before the move, with the channel that is
                    // foreground at click time; action 12 does the same before moving forward.
                    RootActivity.handleChannelPressUp(0, RootActivity.appState.foregroundChannel);
                    mainActivity.moveToPreviousChannel();
                }
                break;
            case 12:
                boolean z11 = MainActivity.locationPermissionRequested;
                if (!RootActivity.appState.headsetConnected) {
                    RootActivity.handleChannelPressUp(0, RootActivity.appState.foregroundChannel);
                    mainActivity.moveToNextChannel();
                }
                break;
            case 13:
                boolean z12 = MainActivity.locationPermissionRequested;
                if (!RootActivity.appState.headsetConnected) {
                    Intent intent3 = new Intent(mainActivity, OrganizeActivity.class);
                    intent3.putExtra("isFromMain", true);
                    mainActivity.startActivity(intent3);
                }
                break;
            case 14:
                boolean z13 = MainActivity.locationPermissionRequested;
                ProPttChannelController proPttChannelController6 = RootActivity.appState.foregroundChannel;
                // Actions 14 and 15 show the same confirm dialog, with the channel label and
                // statusText. They act only when getNormalLockStatus returns 4 and the text is not
                // empty. The early return on empty text ends onClick just as break would.
                if (proPttChannelController6 != null && proPttChannelController6.getNormalLockStatus() == 4) {
                    String channelStatusText = proPttChannelController6.statusText;
                    String channelLabel = proPttChannelController6.getChannelLabel();
                    if (channelStatusText.length() <= 0) {
                        return;
                    }
                    mainActivity.showConfirmDialog(channelLabel, channelStatusText);
                }
                break;
            case 15:
                boolean z14 = MainActivity.locationPermissionRequested;
                ProPttChannelController proPttChannelController7 = RootActivity.appState.foregroundChannel;
                if (proPttChannelController7 != null && proPttChannelController7.getNormalLockStatus() == 4) {
                    String channelStatusText2 = proPttChannelController7.statusText;
                    String channelLabel2 = proPttChannelController7.getChannelLabel();
                    if (channelStatusText2.length() <= 0) {
                        return;
                    }
                    mainActivity.showConfirmDialog(channelLabel2, channelStatusText2);
                }
                break;
            case 16:
                boolean z15 = MainActivity.locationPermissionRequested;
                ProPttChannelController proPttChannelController8 = RootActivity.appState.foregroundChannel;
                // Action 16 is the master lock form: it needs getMasterLockStatus to return 4 and
                // shows defaultLabel with pendingText.
                if (proPttChannelController8 != null && proPttChannelController8.getMasterLockStatus() == 4) {
                    String pendingText = proPttChannelController8.pendingText;
                    String masterLockLabel = proPttChannelController8.defaultLabel;
                    if (pendingText.length() <= 0) {
                        return;
                    }
                    mainActivity.showConfirmDialog(masterLockLabel, pendingText);
                }
                break;
            case 17:
                ProPttChannelController proPttChannelController9 = mainActivity.lastForegroundChannel;
                // Action 17 asks buddyStore to create a type "1" channel for the last foreground
                // channel's currentUserId. The channel is recordable and encrypted, with TOT 60.
                // Its name comes from that user's entry in appState.channelSpeakers, or is empty
                // when there is none.
                if (proPttChannelController9 != null && RootActivity.appState.connected) {
                    String currentUserId = proPttChannelController9.currentUserId;
                    JSONObject jSONObject = new JSONObject();
                    try {
                        Record record = (Record) RootActivity.appState.channelSpeakers.get(currentUserId);
                        if (record != null) {
                            jSONObject.put("ChannelName", record.subtitle);
                        } else {
                            jSONObject.put("ChannelName", "");
                        }
                        jSONObject.put("ChannelType", "1");
                        jSONObject.put("IsRecordable", true);
                        jSONObject.put("TOT", 60);
                        jSONObject.put("IsEncrypted", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RootActivity.buddyStore.createChannelWithListener(jSONObject.toString(), new IndexedCallback(16, mainActivity, currentUserId));
                }
                break;
            case 18:
                boolean z16 = MainActivity.locationPermissionRequested;
                // Actions 18 and 19 both show the network quality view. Actions 20 and 21 move to
                // the next channel, and 22 and 23 to the previous one, without the headset check
                // or the press-up call that actions 11 and 12 use.
                mainActivity.showNetworkQuality();
                break;
            case 19:
                boolean z17 = MainActivity.locationPermissionRequested;
                mainActivity.showNetworkQuality();
                break;
            case 20:
                boolean z18 = MainActivity.locationPermissionRequested;
                mainActivity.moveToNextChannel();
                break;
            case 21:
                boolean z19 = MainActivity.locationPermissionRequested;
                mainActivity.moveToNextChannel();
                break;
            case 22:
                boolean z20 = MainActivity.locationPermissionRequested;
                mainActivity.moveToPreviousChannel();
                break;
            case 23:
                boolean z21 = MainActivity.locationPermissionRequested;
                mainActivity.moveToPreviousChannel();
                break;
            default:
                boolean z22 = MainActivity.locationPermissionRequested;
                // The default branch runs only without a headset. When pendingState is set and the
                // ringer mode is 2, the channel's last record is marked read unless its id is -1,
                // and the PTT badge is refreshed. playListSound(0) runs whether or not
                // pendingState is set.
                if (!RootActivity.appState.headsetConnected) {
                    ActiveChannel callState = RootActivity.appState.pendingState;
                    if (callState != null) {
                        ProPttChannelController proPttChannelController10 = callState.channel;
                        if (RootActivity.audioManager.getRingerMode() == 2) {
                            long lastRecordId = proPttChannelController10.getLastRecordId();
                            if (lastRecordId != -1) {
                                proPttChannelController10.markRead(Long.toString(lastRecordId));
                            }
                            mainActivity.updatePttBadge();
                        }
                    }
                    RootActivity.appState.playListSound(0);
                }
                break;
        }
    }
}
