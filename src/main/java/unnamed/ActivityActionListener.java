/*
 * Routes a click to one of many screen actions, picked by the action number given at construction,
 * with the target cast to whatever that action expects. Most actions close or refresh an activity.
 * Others start Bluetooth scanning, store lock-password choices in RootActivity.appConfig2, wipe
 * chat history or chat rooms held in RootActivity.appState, or start the PTT service for a
 * man-down event. Paired cases run the same flow for the com.lorletra.proptt.ui and embedded.ui
 * versions of a screen. The action number and target type must be chosen together, because a
 * mismatch fails with ClassCastException at click time.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lorletra.proptt.embedded.ui.BleScanActivity;
import com.lorletra.proptt.embedded.ui.BlueToothActivity;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.AboutProPTTActivity;
import com.lorletra.proptt.ui.AdvancedSettingActivity;
import com.lorletra.proptt.ui.ChangeEmailActivity;
import com.lorletra.proptt.ui.ChangeLockAccountPasswordActivity;
import com.lorletra.proptt.ui.ChangeLockUserPasswordActivity;
import com.lorletra.proptt.ui.ChangePasswordActivity;
import com.lorletra.proptt.ui.ChannelSettingActivity;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.EmergencyDetectionActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTClient;
import androidx.appcompat.app.AlertDialog;

public final class ActivityActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Each value from 0 to 28 has its own branch except 2 and 5.
     * Every other value, those two included, takes the default branch, which expects an embedded
     * EmergencyDetectionActivity.
     */
    public final int action;
    /**
     * The activity, adapter or listener the chosen branch works on. For several branches it is a
     * wrapper such as TaskRunner or EventDispatchTask, and the activity is held in the wrapper's
     * own field.
     */
    public final Object target;

    public ActivityActionListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Both fields are read once into locals before dispatch. Every branch ends in return, so
        // no case falls through into the next.
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((AboutProPTTActivity) obj).finish();
                return;
            case 1:
                ((com.lorletra.proptt.embedded.ui.AboutProPTTActivity) obj).finish();
                return;
            case 3:
                ((AdvancedSettingActivity) obj).finish();
                return;
            case 4:
                ((com.lorletra.proptt.embedded.ui.AdvancedSettingActivity) obj).finish();
                return;
            case 6:
                ((BlueToothActivity) obj).finish();
                return;
            case 7:
                BluetoothListAdapter adapter = (BluetoothListAdapter) obj;
                RootActivity activity = adapter.activity;
                BluetoothAdapter bluetoothAdapter = adapter.bluetoothAdapter;
                // A null adapter or an enabled one goes straight to BLE scanning. Only a present
                // but disabled adapter leads to the system enable request below.
                if (bluetoothAdapter == null || bluetoothAdapter.isEnabled()) {
                    Intent intent = new Intent(activity, BleScanActivity.class);
                    PTTClient pTTClient = adapter.audioRouter;
                    int defaultType = BlueToothActivity.DEFAULT_TYPE;
                    // The same value 5 is set on the PTT client and passed as the BluetoothType
                    // extra, so the client and the scan screen get one button type. The scan
                    // result comes back under request code 9000.
                    pTTClient.setBluetoothButtonType(5);
                    intent.putExtra("BluetoothType", 5);
                    activity.startActivityForResult(intent, 9000);
                    return;
                }
                // Uses the raw action string of BluetoothAdapter.ACTION_REQUEST_ENABLE. The user's
                // answer comes back under request code 9001, kept apart from the scan's 9000.
                activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 9001);
                return;
            case 8:
                // Any open dialog is dismissed and its reference cleared before the screen moves
                // on, so the activity never holds a dismissed dialog.
                ChangeEmailActivity changeEmailActivity = (ChangeEmailActivity) ((TaskRunner) obj).target;
                AlertDialog popupDialog = changeEmailActivity.dialog;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                    changeEmailActivity.dialog = null;
                }
                // Account types 3 and 4 just close the screen. Every other type goes on to email
                // verification, whose result arrives under request code 4002.
                if (RootActivity.appState.userAccount.accountType == 3 || RootActivity.appState.userAccount.accountType == 4) {
                    changeEmailActivity.finish();
                    return;
                } else {
                    changeEmailActivity.startActivityForResult(new Intent(changeEmailActivity, EmailVerificationActivity.class), 4002);
                    return;
                }
            case 9:
                // Same flow as action 8, for the embedded ChangeEmailActivity and its own
                // EmailVerificationActivity.
                com.lorletra.proptt.embedded.ui.ChangeEmailActivity changeEmailActivity2 = (com.lorletra.proptt.embedded.ui.ChangeEmailActivity) ((TaskRunner) obj).target;
                AlertDialog popupDialog2 = changeEmailActivity2.dialog;
                if (popupDialog2 != null) {
                    popupDialog2.dismiss();
                    changeEmailActivity2.dialog = null;
                }
                if (RootActivity.appState.userAccount.accountType == 3 || RootActivity.appState.userAccount.accountType == 4) {
                    changeEmailActivity2.finish();
                    return;
                } else {
                    changeEmailActivity2.startActivityForResult(new Intent(changeEmailActivity2, com.lorletra.proptt.embedded.ui.EmailVerificationActivity.class), 4002);
                    return;
                }
            case 10:
                ChangeLockAccountPasswordActivity changeLockAccountPasswordActivity = ((PasswordDialogClickListener) obj).activity;
                AlertDialog popupDialog3 = changeLockAccountPasswordActivity.dialog;
                if (popupDialog3 != null) {
                    popupDialog3.dismiss();
                    changeLockAccountPasswordActivity.dialog = null;
                }
                // The new password text is hashed with SHA-512. The hash is assigned to
                // userSettingPassword, and that same value is stored under
                // KEY_USER_SETTING_PASSWORD, so the field and the preference match. The plain text
                // is not stored.
                RootActivity.appConfig2.putStringPreference("KEY_USER_SETTING_PASSWORD", RootActivity.appConfig2.userSettingPassword = com.lorletra.propttsdk.utils.Util.sha512(changeLockAccountPasswordActivity.newPassword.getText().toString()));
                RootActivity.appConfig2.lockPasswordType = LockPasswordType.USER_SETTING_PASSWORD;
                // The lock type is set in memory and saved as 1. Actions 12 and 13 save 0 together
                // with ACCOUNT_PASSWORD, so 1 and 0 are how these two types are stored here.
                RootActivity.appConfig2.putIntPreference(1, "KEY_LOCK_PASSWORD_TYPE");
                // -1 is Activity.RESULT_OK, which tells the calling screen the change succeeded
                // before this one closes.
                changeLockAccountPasswordActivity.setResult(-1);
                changeLockAccountPasswordActivity.finish();
                return;
            case 11:
                // Embedded version of action 10. Here the dialog is a plain android.app.Dialog
                // rather than an AlertDialog.
                com.lorletra.proptt.embedded.ui.ChangeLockAccountPasswordActivity changeLockAccountPasswordActivity2 = ((ChangePasswordClickListener2) obj).activity;
                android.app.Dialog popupDialog4 = changeLockAccountPasswordActivity2.dialog;
                if (popupDialog4 != null) {
                    popupDialog4.dismiss();
                    changeLockAccountPasswordActivity2.dialog = null;
                }
                int defaultMode = com.lorletra.proptt.embedded.ui.ChangeLockAccountPasswordActivity.defaultMode;
                RootActivity.appConfig2.putStringPreference("KEY_USER_SETTING_PASSWORD", RootActivity.appConfig2.userSettingPassword = com.lorletra.propttsdk.utils.Util.sha512(changeLockAccountPasswordActivity2.newPasswordField.getText().toString()));
                RootActivity.appConfig2.lockPasswordType = LockPasswordType.USER_SETTING_PASSWORD;
                RootActivity.appConfig2.putIntPreference(1, "KEY_LOCK_PASSWORD_TYPE");
                changeLockAccountPasswordActivity2.setResult(-1);
                changeLockAccountPasswordActivity2.finish();
                return;
            case 12:
                ChangeLockUserPasswordActivity changeLockUserPasswordActivity = ((ChangeLockPasswordClickListener) obj).activity;
                AlertDialog popupDialog5 = changeLockUserPasswordActivity.dialog;
                if (popupDialog5 != null) {
                    popupDialog5.dismiss();
                    changeLockUserPasswordActivity.dialog = null;
                }
                // Switching back to the account password changes only the lock type. The stored
                // user-setting hash stays in place.
                RootActivity.appConfig2.lockPasswordType = LockPasswordType.ACCOUNT_PASSWORD;
                RootActivity.appConfig2.putIntPreference(0, "KEY_LOCK_PASSWORD_TYPE");
                changeLockUserPasswordActivity.setResult(-1);
                changeLockUserPasswordActivity.finish();
                return;
            case 13:
                // Embedded version of action 12, with the same stored value 0.
                com.lorletra.proptt.embedded.ui.ChangeLockUserPasswordActivity changeLockUserPasswordActivity2 = ((LockPasswordClickListener) obj).activity;
                android.app.Dialog popupDialog6 = changeLockUserPasswordActivity2.dialog;
                if (popupDialog6 != null) {
                    popupDialog6.dismiss();
                    changeLockUserPasswordActivity2.dialog = null;
                }
                int userDefaultMode = com.lorletra.proptt.embedded.ui.ChangeLockUserPasswordActivity.defaultMode;
                RootActivity.appConfig2.lockPasswordType = LockPasswordType.ACCOUNT_PASSWORD;
                RootActivity.appConfig2.putIntPreference(0, "KEY_LOCK_PASSWORD_TYPE");
                changeLockUserPasswordActivity2.setResult(-1);
                changeLockUserPasswordActivity2.finish();
                return;
            case 14:
                ((ChangePasswordActivity) ((TaskRunner) obj).target).finish();
                return;
            case 15:
                ((com.lorletra.proptt.embedded.ui.ChangePasswordActivity) ((TaskRunner) obj).target).finish();
                return;
            case 16:
                ((ChannelDetailActivity) obj).finish();
                return;
            case 17:
                ((ChannelDetailActivity) ((EventDispatchTask) obj).target).dismissPopup();
                return;
            case 18:
                ((com.lorletra.proptt.ui.ChannelDetailActivity) ((EventDispatchTask) obj).target).dismissPopup();
                return;
            case 19:
                ((ChannelSettingActivity) obj).finish();
                return;
            case 20:
                ((com.lorletra.proptt.embedded.ui.ChannelSettingActivity) obj).finish();
                return;
            case 21:
                ChatActivity chatActivity = (ChatActivity) obj;
                DateComparator dateComparator = ChatActivity.ITEM_COMPARATOR;
                chatActivity.showChannelList(true);
                return;
            case 22:
                com.lorletra.proptt.embedded.ui.ChatActivity chatActivity2 = (com.lorletra.proptt.embedded.ui.ChatActivity) obj;
                DateComparator dateComparator2 = com.lorletra.proptt.embedded.ui.ChatActivity.chatListComparator;
                chatActivity2.setChatClosed(true);
                return;
            case 23:
                // With no current channel nothing happens and the popup stays open. Otherwise
                // history is cleared on the channel, then on its chat session when there is one,
                // before the adapter is emptied.
                ProPttChannelController proPttChannelController = ((ChatActivity) ((ChatButtonClickListener) obj).holder.activity).currentChannel;
                if (proPttChannelController != null) {
                    proPttChannelController.clearHistory();
                    OneToOneChat oneToOneChat = ((ChatActivity) ((ChatButtonClickListener) obj).holder.activity).currentChannel.chatSession;
                    if (oneToOneChat != null) {
                        oneToOneChat.clearChat();
                    }
                    ChatAdapter chatAdapter = ((ChatActivity) ((ChatButtonClickListener) obj).holder.activity).chatAdapter;
                    Object itemsLock = chatAdapter.items;
                    // Holding the items list's monitor keeps the header, both counts and the list
                    // reset as one step for any code that locks the same list.
                    // notifyDataSetChanged runs inside the lock, so the view redraws from the
                    // emptied state.
                    synchronized (itemsLock) {
                        chatAdapter.header = null;
                        chatAdapter.historyCount = 0;
                        chatAdapter.liveCount = 0;
                        chatAdapter.items.clear();
                        chatAdapter.notifyDataSetChanged();
                    }
                    // Interrupts the loader thread and waits for it to finish before the title is
                    // refreshed. Any exception, including an InterruptedException from join, is
                    // ignored.
                    try {
                        Thread thread = chatAdapter.loaderThread;
                        if (thread != null) {
                            thread.interrupt();
                            chatAdapter.loaderThread.join();
                        }
                    } catch (Exception ignored) {
                    }
                    ChatActivity chatActivity3 = (ChatActivity) ((ChatButtonClickListener) obj).holder.activity;
                    ProPttChannelController proPttChannelController2 = chatActivity3.currentChannel;
                    // A failure while resetting the title or the channel view is only printed, so
                    // the popup is still dismissed below.
                    try {
                        chatActivity3.titleText.setText(proPttChannelController2.getChannelDisplayName());
                        chatActivity3.refreshChannelView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((ChatActivity) ((ChatButtonClickListener) obj).holder.activity).dismissPopup();
                    return;
                }
                return;
            case 24:
                // Deletes the current one-to-one chat room: it is cleared, removed from
                // appState.chatRooms by its id, and the lists are refreshed. The id is read from
                // currentChatRoom, so the removal must come before currentChatRoom is set to null
                // further down.
                MainPagerAdapter mainPagerAdapter = ((ChatButtonClickListener) obj).holder;
                OneToOneChat oneToOneChat2 = ((ChatActivity) mainPagerAdapter.activity).currentChatRoom;
                if (oneToOneChat2 != null) {
                    oneToOneChat2.clearChat();
                    RootActivity.appState.chatRooms.remove(((ChatActivity) mainPagerAdapter.activity).currentChatRoom.mChatroomId);
                    ((ChatActivity) mainPagerAdapter.activity).refresh();
                    ((ChatActivity) mainPagerAdapter.activity).refreshMessageList();
                    ChatActivity chatActivity4 = (ChatActivity) mainPagerAdapter.activity;
                    chatActivity4.currentChatRoom = null;
                    chatActivity4.showChannelList(true);
                    ((ChatActivity) mainPagerAdapter.activity).dismissPopup();
                    return;
                }
                return;
            case 25:
                // Embedded version of action 23, using ChatCursorAdapter. Instead of resetting the
                // title, it reopens the current channel through openChannel.
                ProPttChannelController proPttChannelController3 = ((ChatClickListener2) obj).holder.activity.currentChannel;
                if (proPttChannelController3 != null) {
                    proPttChannelController3.clearHistory();
                    OneToOneChat oneToOneChat3 = ((ChatClickListener2) obj).holder.activity.currentChannel.chatSession;
                    if (oneToOneChat3 != null) {
                        oneToOneChat3.clearChat();
                    }
                    ChatCursorAdapter chatCursorAdapter = ((ChatClickListener2) obj).holder.activity.chatAdapter;
                    Object recentItemsLock = chatCursorAdapter.recentItems;
                    synchronized (recentItemsLock) {
                        chatCursorAdapter.firstItem = null;
                        chatCursorAdapter.messageCount = 0;
                        chatCursorAdapter.cachedCount = 0;
                        chatCursorAdapter.recentItems.clear();
                        chatCursorAdapter.notifyDataSetChanged();
                    }
                    try {
                        Thread thread2 = chatCursorAdapter.loadThread;
                        if (thread2 != null) {
                            thread2.interrupt();
                            chatCursorAdapter.loadThread.join();
                        }
                    } catch (Exception ignored) {
                    }
                    com.lorletra.proptt.embedded.ui.ChatActivity chatActivity5 = ((ChatClickListener2) obj).holder.activity;
                    chatActivity5.openChannel(chatActivity5.currentChannel);
                    ((ChatClickListener2) obj).holder.activity.dismissPopup();
                    return;
                }
                return;
            case 26:
                // Embedded version of action 24. refreshAndScroll and sortChannelList take the
                // place of the two refresh calls, and setChatClosed(true) takes the place of
                // showChannelList(true).
                ChatPagerAdapter chatPagerAdapter = ((ChatClickListener2) obj).holder;
                OneToOneChat oneToOneChat4 = chatPagerAdapter.activity.currentChatRoom;
                if (oneToOneChat4 != null) {
                    oneToOneChat4.clearChat();
                    RootActivity.appState.chatRooms.remove(chatPagerAdapter.activity.currentChatRoom.mChatroomId);
                    chatPagerAdapter.activity.refreshAndScroll();
                    chatPagerAdapter.activity.sortChannelList();
                    com.lorletra.proptt.embedded.ui.ChatActivity chatActivity6 = chatPagerAdapter.activity;
                    chatActivity6.currentChatRoom = null;
                    chatActivity6.setChatClosed(true);
                    chatPagerAdapter.activity.dismissPopup();
                    return;
                }
                return;
            case 27:
                ((ActionClickListener2) obj).activity.dismissPopup();
                return;
            case 28:
                // The screen always finishes. The service is asked to start man-down handling only
                // when the helper's manDown flag is set.
                EmergencyDetectionActivity emergencyDetectionActivity = (EmergencyDetectionActivity) obj;
                if (EmergencyDetectionActivity.helper.manDown) {
                    Intent intent2 = new Intent(emergencyDetectionActivity.getApplicationContext(), PTTService.class);
                    intent2.setAction("com.lorletra.proptt.ACTION_INIT_MAN_DOWN");
                    // From API 26 a service started from the background must go through the
                    // foreground path, which ServiceLauncher handles. talking is set to true only
                    // on that path, not after startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundLegacyEmergencyDetection(emergencyDetectionActivity, intent2);
                        EmergencyDetectionActivity.rootManager.talking = true;
                    } else {
                        emergencyDetectionActivity.startService(intent2);
                    }
                }
                emergencyDetectionActivity.finish();
                return;
            default:
                // Any action not matched above ends up here and expects the embedded
                // EmergencyDetectionActivity. The flow matches action 28 but uses the embedded
                // service and appSettings.
                com.lorletra.proptt.embedded.ui.EmergencyDetectionActivity emergencyDetectionActivity2 = (com.lorletra.proptt.embedded.ui.EmergencyDetectionActivity) obj;
                if (com.lorletra.proptt.embedded.ui.EmergencyDetectionActivity.emergencyManager.manDown) {
                    Intent intent3 = new Intent(emergencyDetectionActivity2.getApplicationContext(), com.lorletra.proptt.embedded.service.PTTService.class);
                    intent3.setAction("com.lorletra.proptt.ACTION_INIT_MAN_DOWN");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundEmergencyDetection(emergencyDetectionActivity2, intent3);
                        com.lorletra.proptt.embedded.ui.EmergencyDetectionActivity.appSettings.talking = true;
                    } else {
                        emergencyDetectionActivity2.startService(intent3);
                    }
                }
                emergencyDetectionActivity2.finish();
                return;
        }
    }
}
