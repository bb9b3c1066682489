/*
 * Routes list-row taps from many settings, history, organization and location screens to
 * per-screen handlers. The constructor stores a target screen or view plus a kind number, and
 * onItemClick switches on that kind, casts the target to the matching screen type and applies the
 * tapped row's action. Many handlers flip a row's switch view, write the new value into the shared
 * preference object on RootActivity and redraw the list; others open another screen with a request
 * code, show a dialog, or push a value to the shared client. Policy strings in
 * RootActivity.appConfig lock individual rows when non-blank (or, for a few, when they read
 * "false"). Kinds and row positions are fixed numbers that must agree with how each screen builds
 * its list, so a mismatched kind throws ClassCastException and a short list throws
 * IndexOutOfBoundsException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.BlueToothActivity;
import com.lorletra.proptt.embedded.ui.ChangeEmailActivity;
import com.lorletra.proptt.embedded.ui.ChangePasswordActivity;
import com.lorletra.proptt.embedded.ui.ConnectionStatusActivity;
import com.lorletra.proptt.embedded.ui.EmailVerificationActivity;
import com.lorletra.proptt.embedded.ui.FontSizeSettingActivity;
import com.lorletra.proptt.embedded.ui.LanguageActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.MyProfileActivity;
import com.lorletra.proptt.embedded.ui.OrganizeActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.embedded.ui.PushToTalkActivity;
import com.lorletra.proptt.embedded.ui.ScreenSettingActivity;
import com.lorletra.proptt.embedded.ui.StatusMessageActivity;
import com.lorletra.proptt.embedded.ui.UVCCameraSettingActivity;
import com.lorletra.proptt.embedded.ui.UserModeSettingActivity;
import com.lorletra.proptt.embedded.ui.UserNameActivity;
import com.lorletra.proptt.multilevellistview.MultiLevelListView;
import com.lorletra.proptt.uamp.MusicService;
import com.lorletra.proptt.ui.AboutProPTTActivity;
import com.lorletra.proptt.ui.AccountActivity;
import com.lorletra.proptt.ui.AdvancedSettingActivity;
import com.lorletra.proptt.ui.ChangeLockAccountPasswordActivity;
import com.lorletra.proptt.ui.ChangeLockUserPasswordActivity;
import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.ChannelSettingActivity;
import com.lorletra.proptt.ui.ChatDeletionCycleSettingActivity;
import com.lorletra.proptt.ui.EmergencySettingActivity;
import com.lorletra.proptt.ui.FAQActivity;
import com.lorletra.proptt.ui.GeneralSettingActivity;
import com.lorletra.proptt.ui.LocationSettingActivity;
import com.lorletra.proptt.ui.MyPassActivity;
import com.lorletra.proptt.ui.NoticesActivity;
import com.lorletra.proptt.ui.NotificationSettingActivity;
import com.lorletra.proptt.ui.OtherSettingActivity;
import com.lorletra.proptt.ui.PTTDeletionCycleSettingActivity;
import com.lorletra.proptt.ui.PTTOptionLockActivity;
import com.lorletra.proptt.ui.PushToTalkRecordSettingActivity;
import com.lorletra.proptt.ui.RightDrawerView;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SelectCountryActivity;
import com.lorletra.proptt.ui.ServerSettingActivity;
import com.lorletra.proptt.ui.SettingActivity;
import com.lorletra.proptt.ui.UploadSettingActivity;
import com.lorletra.proptt.ui.VideoPTTActivity;
import com.lorletra.proptt.ui.VideoShareSettingActivity;
import com.lorletra.proptt.ui.VoicePTTActivity;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.api.PTTConst;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;

/**
 * Item click listener shared by several screens; {@code kind} selects the handler and
 * {@code target} is the screen or view it acts on.
 */
public final class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Selects the handler in onItemClick. Values 0, 1, 2 and 4 through 28 have their own branch;
     * every other value, 3 included, falls to the default branch, which treats the target as the
     * upload settings screen.
     */
    public final int kind;
    /**
     * The screen or view the selected handler works on. Each handler casts it to one concrete type
     * without checking first, so the type must match the kind chosen at construction or the first
     * tap throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    /**
     * Stores both values as given and validates nothing, so a mismatched target and kind only
     * surfaces when a row is tapped.
     */
    public SettingsItemClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles a tap in the multi-level tree list. The row is found by position in the adapter's
     * visible-node list. A node whose enabled flag is set expands or collapses (unless the list is
     * always expanded) and may scroll into view; a node without it is handed to the organization
     * screen, where a Record starts or creates a call channel or shows the user's details, and a
     * TreeNode3 starts a one-time member fetch.
     */
    private void onMultiLevelItemClick(AdapterView<?> parent, View view, int position, long id) {
        MultiLevelListView multiLevelListView = (MultiLevelListView) target;
        // Position indexes visibleNodes directly, so that list must mirror the rows the list view
        // shows; every expand or collapse below calls updateVisibleNodes to keep the two aligned.
        TreeNode2 node = (TreeNode2) multiLevelListView.adapter.visibleNodes.get(position);
        boolean expandable = node.enabled;
        Object data = node.value;
        if (expandable) {
            // A node counts as expanded exactly when it holds a child list; collapsing sets the
            // list to null instead of emptying it, which is what makes this test work on the next
            // tap.
            boolean expanded = node.children != null;
            boolean alwaysExpanded = multiLevelListView.alwaysExpanded;
            NestType single = NestType.SINGLE;
            // With alwaysExpanded set the tree never changes on a tap; only the scroll check and
            // listener steps below still run.
            if (!alwaysExpanded) {
                TreeNodeManager adapter = multiLevelListView.adapter;
                if (expanded) {
                    node.children = null;
                    // Rebuilds the flattened visible list so the collapsed subtree's rows vanish
                    // before the list redraws.
                    adapter.updateVisibleNodes();
                } else {
                    NestType nestType = multiLevelListView.nestType;
                    // Children are fetched from the adapter again on every expand and wrapped with
                    // this node as their parent, so a re-expanded node reflects the adapter's
                    // current data rather than a cached copy.
                    node.setChildren(adapter.wrapNodes(adapter.getChildren(data), node));
                    // In single nesting mode clearParentChildren is applied to the newly expanded
                    // node before the one visible-list rebuild, so its effect is included in that
                    // same refresh.
                    if (nestType == single) {
                        TreeNodeManager.clearParentChildren(node);
                    }
                    adapter.updateVisibleNodes();
                }
            }
            // In single nesting the tapped node's row can shift after the tree changes. Its new
            // index is compared with the first and last visible positions and the list scrolls
            // only when it lies outside. Example: index 40 with rows 10 through 25 on screen
            // scrolls to 40; index 12 leaves the list still.
            if (multiLevelListView.nestType == single) {
                int index = multiLevelListView.adapter.visibleNodes.indexOf(node);
                int firstVisiblePosition = multiLevelListView.listView.getFirstVisiblePosition();
                int lastVisiblePosition = multiLevelListView.listView.getLastVisiblePosition();
                if (index < firstVisiblePosition || index > lastVisiblePosition) {
                    multiLevelListView.listView.smoothScrollToPosition(index);
                }
            }
            // A callback Holder wrapping the node is created the first time and stored on the
            // node's payload, so later taps reuse it.
            if (multiLevelListView.nodeClickListener != null) {
                if (node.payload == null) {
                    Holder callback = new Holder(25, false);
                    callback.value = node;
                    node.payload = callback;
                }
                // For a TreeNode3 the item's own expanded flag is flipped and the method ends; any
                // other data type leaves the method with no further action.
                if (data instanceof TreeNode3) {
                    ((TreeNode3) data).expanded ^= true;
                    return;
                }
            }
        } else {
            // Reached for nodes whose enabled flag is false; with no node click listener the tap
            // does nothing.
            Object listener = multiLevelListView.nodeClickListener;
            if (listener != null) {
                if (node.payload == null) {
                    Holder callback = new Holder(25, false);
                    callback.value = node;
                    node.payload = callback;
                }
                // The listener must be a Holder whose value is the organization screen; both casts
                // throw if another object was registered.
                Holder callback = (Holder) listener;
                OrganizeActivity activity = (OrganizeActivity) callback.value;
                if (data instanceof Record) {
                    // The direct-call path runs only when the touchable-device policy reads
                    // exactly "false" after trimming (read twice, as the channel member tap in
                    // ListItemClickListener does). Any other value, null included, skips to the
                    // user details dialog below.
                    String callPolicy = RootActivity.appConfig.touchableDevice;
                    if (callPolicy != null && callPolicy.trim().equals("false")) {
                        String floatingPolicy = RootActivity.appConfig.touchableDevice;
                        if (floatingPolicy != null && floatingPolicy.trim().equals("false")) {
                            // Without a focused child in the organization list the whole call path
                            // is skipped and the method returns at the end of this block.
                            if (activity.organizeList.getFocusedChild() != null) {
                                Record user = (Record) data;
                                // A call needs a live client connection and a tapped user other
                                // than the signed-in account; if either fails, control reaches the
                                // return below with no action.
                                if (RootActivity.buddyStore.connected
                                        && !RootActivity.appState.userAccount.title.equals(user.title)) {
                                    // channelId values 20 through 29 end the tap here. Example: 25
                                    // returns at once, while 19 or 30 continue to the channel
                                    // lookup.
                                    int status = user.channelId;
                                    if (status >= 20 && status < 30) {
                                        return;
                                    }
                                    // An existing channel is looked up by the tapped user's title
                                    // in the client channel map.
                                    ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.clientChannels.get(user.title);
                                    if (channel != null) {
                                        int size = channel.channelUsers.size();
                                        // The existing channel is reused only when its members
                                        // plus invited users exceed one. Example: 1 member and 1
                                        // invite gives 2 and switches to it; 1 member and 0
                                        // invites gives 1 and falls through to creating a new
                                        // channel.
                                        if (channel.invitedUserIds.size() + size > 1) {
                                            // The current foreground channel is demoted first: it
                                            // loses foreground status and voice activation, and
                                            // unless its type is "1" its slot status is saved with
                                            // two flags false, so only one channel ends up in
                                            // front.
                                            ProPttChannelController current = RootActivity.appState.foregroundChannel;
                                            if (current != null) {
                                                current.setForeground(false);
                                                current.setUseVox(false);
                                                current.setUseVox(false);
                                                if (!current.getType().equals("1")) {
                                                    AppSettings.getInstance(activity.getApplicationContext())
                                                            .setSlotStatus(current.lockLevel, current.getChannelId(),
                                                                    current.connected, false, false, current.lockHeld);
                                                }
                                            }
                                            // Slot 3 is emptied here and refilled with the chosen
                                            // channel once it has become the foreground channel.
                                            RootActivity.appState.removeChannel(3);
                                            channel.setForeground(true);
                                            String account = channel.currentUserId;
                                            // When the signed-in user is absent from the channel's
                                            // allowed list, the router is asked to awaken that
                                            // user in the channel before it is brought forward.
                                            if (!channel.allowedUserIds.contains(account)) {
                                                AudioRouter.getInstance3(activity.getApplicationContext())
                                                        .awakeChannelUser(channel.getChannelId(), account);
                                            }
                                            // The chosen channel becomes foreground and lockHeld
                                            // is set; join runs only when it is not yet connected,
                                            // so a live channel is never joined twice.
                                            RootActivity.appState.setForegroundChannel(channel);
                                            channel.lockHeld = true;
                                            if (!channel.connected) {
                                                channel.join();
                                            }
                                            RootActivity.appState.putChannel(3, channel);
                                            Context applicationContext = activity.getApplicationContext();
                                            // Opens the main screen and then finishes the
                                            // organization screen, so Back does not return to the
                                            // list after switching channels.
                                            activity.startActivity(new Intent(applicationContext, MainActivity.class));
                                            if (activity instanceof Activity) {
                                                activity.finish();
                                            }
                                            return;
                                        }
                                    }
                                    // With no reusable channel a creation request is built as
                                    // JSON: named after the user's subtitle, type "1", recordable,
                                    // encrypted and TOT 60. The keys are constants and the values
                                    // finite, so the catch is not expected to run.
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("ChannelName", user.subtitle);
                                        object.put("ChannelType", "1");
                                        object.put("IsRecordable", true);
                                        object.put("TOT", 60);
                                        object.put("IsEncrypted", true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Creation is asynchronous; IndexedCallback gets the screen
                                    // and the user's title and receives the result, so nothing
                                    // else happens here.
                                    AudioRouter.getInstance3(activity.getApplicationContext())
                                            .createChannelWithListener(object.toString(), new IndexedCallback(16, activity, user.title));
                                    return;
                                }
                            }
                            return;
                        }
                    }
                    // Reached whenever the policy is not exactly "false" after trimming; the tap
                    // then shows the user's details dialog instead of a call.
                    Record user = (Record) data;
                    new FriendDetailDialog(activity, user).show();
                    return;
                }
                // Every data object that is not a Record is cast to TreeNode3; any other type
                // would throw here.
                TreeNode3 item = (TreeNode3) data;
                // Members are fetched once per group. Two conditions must hold: no fetch is
                // already pending, and no users are loaded yet.
                if (!activity.isLoading && item.users.size() == 0) {
                    try {
                        // The fetch needs both a connected client and a logged-in state; without
                        // either, nothing is requested and the method simply ends.
                        boolean syncEnabled = RootActivity.appState.loggedIn;
                        if (RootActivity.buddyStore.connected && syncEnabled) {
                            // The group id is stored on the screen, the request is sent, a handler
                            // message is posted one second later, and isLoading is set, which
                            // blocks further fetches while it stays true.
                            activity.pendingCount = item.id;
                            AudioRouter.getInstance3(activity).getChildOrganizationsUsers(item.id);
                            activity.handler.sendEmptyMessageDelayed(0, 1000L);
                            activity.isLoading = true;
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception in the fetch is printed and swallowed; if it is thrown
                        // before isLoading is set, the flag stays false and the next tap tries
                        // again.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles the pass period picker. Rows 0 to 3 set the button label and selectedPeriod in
     * months (1, 3, 6 and 12). Row 4 changes neither, and any other row returns without closing
     * the picker.
     */
    private void onMyPassItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyPassActivity activity = (MyPassActivity) target;
        switch (position) {
            case 0:
                activity.monthButton.setText(activity.getString(R.string.OneMonth) + "  ");
                activity.selectedPeriod = 1;
                break;
            case 1:
                activity.monthButton.setText(activity.getString(R.string.ThreeMonth) + "  ");
                activity.selectedPeriod = 3;
                break;
            case 2:
                activity.monthButton.setText(activity.getString(R.string.SixMonth) + "  ");
                activity.selectedPeriod = 6;
                break;
            case 3:
                activity.monthButton.setText(activity.getString(R.string.OneYear) + "  ");
                activity.selectedPeriod = 12;
                break;
            case 4:
                // Row 4 leaves the period and label unchanged but still reaches the dismiss step
                // below.
                break;
            default:
                return;
        }
        // Rows 0 to 4 close the picker held in loadingDialog; a null reference is skipped.
        AlertDialog periodDialog = activity.loadingDialog;
        if (periodDialog != null) {
            periodDialog.dismiss();
        }
    }

    /**
     * Handles taps on the profile list. Editing rows (name 2, status 4, password 9, email 12) need
     * a connected client and a setupEdit policy other than "false"; connection status (5) needs
     * only a connection and language (6) needs neither. Rows 10 and 11 toggle save-ID and
     * auto-login; row 13 checks the email address. Each editor started for a result has its own
     * request code so the profile screen can tell replies apart.
     */
    private void onMyProfileItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyProfileActivity activity = (MyProfileActivity) target;
        switch (position) {
            case 2: {
                // Editing is allowed unless setupEdit reads "false" after trimming; null, empty or
                // any other text allows it.
                String editPolicy = RootActivity.appConfig.setupEdit;
                if (editPolicy == null || !editPolicy.trim().equals("false")) {
                    if (RootActivity.buddyStore.connected) {
                        Intent intent = new Intent(activity, UserNameActivity.class);
                        // The current value is passed as an extra so the editor opens prefilled
                        // with it.
                        intent.putExtra("UserName", activity.user.userName);
                        activity.startActivityForResult(intent, 3004);
                    }
                }
                break;
            }
            case 4: {
                String editPolicy = RootActivity.appConfig.setupEdit;
                if (editPolicy == null || !editPolicy.trim().equals("false")) {
                    if (RootActivity.buddyStore.connected) {
                        Intent intent = new Intent(activity, StatusMessageActivity.class);
                        intent.putExtra("StatusMessage", activity.user.statusMessage);
                        activity.startActivityForResult(intent, 3005);
                    }
                }
                break;
            }
            case 5:
                if (RootActivity.buddyStore.connected) {
                    Intent intent = new Intent(activity, ConnectionStatusActivity.class);
                    intent.putExtra("ConnectionStatus", activity.presenceStatus);
                    activity.startActivityForResult(intent, 3006);
                }
                break;
            case 6: {
                Intent intent = new Intent(activity, LanguageActivity.class);
                intent.putExtra("Language", activity.user.languageTag);
                activity.startActivityForResult(intent, 3007);
                break;
            }
            case 9: {
                if (!RootActivity.buddyStore.connected) {
                    break;
                }
                String editPolicy = RootActivity.appConfig.setupEdit;
                if (editPolicy != null && editPolicy.trim().equals("false")) {
                    break;
                }
                // The intent is kept in the activity's intent field as well as started.
                activity.startActivity(activity.intent = new Intent(activity, ChangePasswordActivity.class));
                break;
            }
            case 10: {
                // A non-blank autoLogIn policy fixes the save-ID row, so the tap is ignored; null
                // or blank keeps it editable.
                String autoLoginPolicy = RootActivity.appConfig.autoLogIn;
                if (autoLoginPolicy != null && !autoLoginPolicy.trim().equals("")) {
                    break;
                }
                // The switch state on the tapped row decides the direction of the toggle.
                View switchButton = view.findViewById(R.id.auto_login_switch_button);
                // Turning save-ID off also turns auto-login off. The list is refreshed so the
                // auto-login row shows the change.
                if (switchButton.isActivated()) {
                    RootActivity.appConfig2.setSaveId(false);
                    RootActivity.appConfig2.setAutoLogin(false);
                    switchButton.setActivated(false);
                    activity.profileAdapter.notifyDataSetChanged();
                    break;
                }
                RootActivity.appConfig2.setSaveId(true);
                switchButton.setActivated(true);
                break;
            }
            case 11: {
                // Row 11 is gated by the autoStart policy; a non-blank value ignores the tap.
                String autoRunPolicy = RootActivity.appConfig.autoStart;
                if (autoRunPolicy != null && !autoRunPolicy.trim().equals("")) {
                    break;
                }
                View switchButton = view.findViewById(R.id.auto_login_switch_button);
                // Turning auto-login off leaves save-ID as it is; only turning it on couples the
                // two.
                if (switchButton.isActivated()) {
                    RootActivity.appConfig2.setAutoLogin(false);
                    switchButton.setActivated(false);
                    break;
                }
                // Turning auto-login on also turns save-ID on, mirroring row 10. These two rows
                // therefore never leave auto-login on with save-ID off.
                RootActivity.appConfig2.setAutoLogin(true);
                RootActivity.appConfig2.setSaveId(true);
                switchButton.setActivated(true);
                activity.profileAdapter.notifyDataSetChanged();
                break;
            }
            case 12: {
                if (!RootActivity.buddyStore.connected) {
                    break;
                }
                String editPolicy = RootActivity.appConfig.setupEdit;
                if (editPolicy != null && editPolicy.trim().equals("false")) {
                    break;
                }
                // The email editor is started for a result with request code 4001 and the intent
                // is kept on the activity.
                activity.startActivityForResult(activity.intent = new Intent(activity, ChangeEmailActivity.class), 4001);
                break;
            }
            case 13: {
                if (!RootActivity.buddyStore.connected) {
                    break;
                }
                String email = activity.user.email;
                if (Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$").matcher(email).matches()) {
                    // A matching address that is already verified does nothing; an unverified one
                    // opens verification with fromAccount set.
                    if (!activity.emailVerified) {
                        (activity.intent = new Intent(activity, EmailVerificationActivity.class))
                                .putExtra("fromAccount", true);
                        activity.startActivityForResult(activity.intent, 4002);
                    }
                    break;
                }
                // Without a valid address an OK dialog reports that there is no email;
                // ViewClickListener with code 6 handles its button.
                View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_ok_dialog2, null);
                dialogView.findViewById(R.id.txt_ok).setOnClickListener(new ViewClickListener(activity, 6));
                ((TextView) dialogView.findViewById(R.id.dialog_title))
                        .setText(activity.getString(R.string.AlertThereIsNoEmail));
                // Any dialog still held in activeDialog2 is closed before the new one is shown and
                // stored, so at most one is open.
                AlertDialog alertDialog = activity.activeDialog2;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Fonts are adjusted for the current locale before the view goes to the builder.
                activity.applyFontForLocale(activity.getApplicationContext(), dialogView);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);
                activity.activeDialog2 = builder.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles notification toggles. Rows 1 to 5 flip a boolean field on the shared preferences and
     * persist it under its own key. Rows 7 to 11 flip one character of notificationFlags between
     * '0' and '1'; after that the whole array is joined, saved and sent to the server as the VAS
     * value. The tapped row's switch state decides each direction.
     */
    private void onNotificationSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotificationSettingActivity activity = (NotificationSettingActivity) target;
        // Looked up before the switch so every toggle row reads the same view; row 11 uses the
        // location switch id instead.
        View switchButton = view.findViewById(R.id.notification_switch_button);
        switch (position) {
            case 1: {
                AppSettings preferences = RootActivity.appConfig2;
                // An active switch turns the setting off and an inactive one turns it on; the
                // field and the stored preference always receive the same value.
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.notReceiveVoiceVideo = false;
                    preferences.putBooleanPreference("KEY_NOT_RECEIVE_VOICE_VIDEO", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.notReceiveVoiceVideo = true;
                preferences.putBooleanPreference("KEY_NOT_RECEIVE_VOICE_VIDEO", Boolean.TRUE);
                break;
            }
            case 2: {
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.notReceiveChat = false;
                    preferences.putBooleanPreference("KEY_NOT_RECEIVE_CHAT", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.notReceiveChat = true;
                preferences.putBooleanPreference("KEY_NOT_RECEIVE_CHAT", Boolean.TRUE);
                break;
            }
            case 3: {
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.notReceiveShareVideo = false;
                    preferences.putBooleanPreference("KEY_NOT_RECEIVE_SHARE_VIDEO", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.notReceiveShareVideo = true;
                preferences.putBooleanPreference("KEY_NOT_RECEIVE_SHARE_VIDEO", Boolean.TRUE);
                break;
            }
            case 4: {
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.notReceiveJoinChannel = false;
                    preferences.putBooleanPreference("KEY_NOT_RECEIVE_JOIN_CHANNEL", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.notReceiveJoinChannel = true;
                preferences.putBooleanPreference("KEY_NOT_RECEIVE_JOIN_CHANNEL", Boolean.TRUE);
                break;
            }
            case 5: {
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.useVibrationAtVoiceVideoPtt = false;
                    preferences.putBooleanPreference("KEY_USE_VIBRATION_AT_VOICEVIDEOPTT", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.useVibrationAtVoiceVideoPtt = true;
                preferences.putBooleanPreference("KEY_USE_VIBRATION_AT_VOICEVIDEOPTT", Boolean.TRUE);
                break;
            }
            // Flag rows map to fixed indexes: row 7 to 0, 8 to 5, 9 to 3, 10 to 1 and 11 to 2.
            // Index 4 is never written by this handler, so it keeps whatever the screen loaded.
            case 7:
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    activity.notificationFlags[0] = '0';
                    break;
                }
                switchButton.setActivated(true);
                activity.notificationFlags[0] = '1';
                break;
            case 8:
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    activity.notificationFlags[5] = '0';
                    break;
                }
                switchButton.setActivated(true);
                activity.notificationFlags[5] = '1';
                break;
            case 9:
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    activity.notificationFlags[3] = '0';
                    break;
                }
                switchButton.setActivated(true);
                activity.notificationFlags[3] = '1';
                break;
            case 10:
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    activity.notificationFlags[1] = '0';
                    break;
                }
                switchButton.setActivated(true);
                activity.notificationFlags[1] = '1';
                break;
            case 11: {
                // Row 11 also stores the subscribe-channel preference alongside flag 2.
                View locationSwitch = view.findViewById(R.id.location_switch_button);
                if (locationSwitch.isActivated()) {
                    locationSwitch.setActivated(false);
                    RootActivity.appConfig2.setNotReceiveSubscribeChannel(false);
                    activity.notificationFlags[2] = '0';
                    break;
                }
                locationSwitch.setActivated(true);
                RootActivity.appConfig2.setNotReceiveSubscribeChannel(true);
                activity.notificationFlags[2] = '1';
                break;
            }
            default:
                break;
        }
        // Rows 7..11 are flags of the VAS string sent to the server.
        if (position >= 7 && position <= 11) {
            ((android.widget.BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
            // After the list redraws the new states, the whole array becomes the new VAS value.
            // Example: starting from "101100" with row 8's switch inactive, index 5 turns '1' and
            // the value becomes "101101".
            char[] flags = activity.notificationFlags;
            activity.title = new String(flags, 0, flags.length);
            String tag = activity.logTag;
            LogHelper.appendAndLog(new StringBuilder("VAS : "), activity.title, tag);
            // The value is saved locally first, then pushed to the server as a one-field JSON
            // profile update; put with a constant key and string value is not expected to throw.
            RootActivity.appConfig2.setVas(activity.title);
            JSONObject object = new JSONObject();
            try {
                object.put("VAS", activity.title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RootActivity.buddyStore.updateProfile(object.toString());
        }
    }

    private void onEmbeddedNotificationSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same rows, preference keys and flag indexes as the standard notification handler; here
        // the flags live in settingFlags and the joined value in unusedText.
        com.lorletra.proptt.embedded.ui.NotificationSettingActivity activity =
                (com.lorletra.proptt.embedded.ui.NotificationSettingActivity) target;
        View switchButton = view.findViewById(R.id.notification_switch_button);
        switch (position) {
            case 1: {
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.notReceiveVoiceVideo = false;
                    preferences.putBooleanPreference("KEY_NOT_RECEIVE_VOICE_VIDEO", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.notReceiveVoiceVideo = true;
                preferences.putBooleanPreference("KEY_NOT_RECEIVE_VOICE_VIDEO", Boolean.TRUE);
                break;
            }
            case 2: {
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.notReceiveChat = false;
                    preferences.putBooleanPreference("KEY_NOT_RECEIVE_CHAT", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.notReceiveChat = true;
                preferences.putBooleanPreference("KEY_NOT_RECEIVE_CHAT", Boolean.TRUE);
                break;
            }
            case 3: {
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.notReceiveShareVideo = false;
                    preferences.putBooleanPreference("KEY_NOT_RECEIVE_SHARE_VIDEO", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.notReceiveShareVideo = true;
                preferences.putBooleanPreference("KEY_NOT_RECEIVE_SHARE_VIDEO", Boolean.TRUE);
                break;
            }
            case 4: {
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.notReceiveJoinChannel = false;
                    preferences.putBooleanPreference("KEY_NOT_RECEIVE_JOIN_CHANNEL", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.notReceiveJoinChannel = true;
                preferences.putBooleanPreference("KEY_NOT_RECEIVE_JOIN_CHANNEL", Boolean.TRUE);
                break;
            }
            case 5: {
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    preferences.useVibrationAtVoiceVideoPtt = false;
                    preferences.putBooleanPreference("KEY_USE_VIBRATION_AT_VOICEVIDEOPTT", Boolean.FALSE);
                    break;
                }
                switchButton.setActivated(true);
                preferences.useVibrationAtVoiceVideoPtt = true;
                preferences.putBooleanPreference("KEY_USE_VIBRATION_AT_VOICEVIDEOPTT", Boolean.TRUE);
                break;
            }
            case 7:
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    activity.settingFlags[0] = '0';
                    break;
                }
                switchButton.setActivated(true);
                activity.settingFlags[0] = '1';
                break;
            case 8:
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    activity.settingFlags[5] = '0';
                    break;
                }
                switchButton.setActivated(true);
                activity.settingFlags[5] = '1';
                break;
            case 9:
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    activity.settingFlags[3] = '0';
                    break;
                }
                switchButton.setActivated(true);
                activity.settingFlags[3] = '1';
                break;
            case 10:
                if (switchButton.isActivated()) {
                    switchButton.setActivated(false);
                    activity.settingFlags[1] = '0';
                    break;
                }
                switchButton.setActivated(true);
                activity.settingFlags[1] = '1';
                break;
            case 11: {
                View locationSwitch = view.findViewById(R.id.location_switch_button);
                if (locationSwitch.isActivated()) {
                    locationSwitch.setActivated(false);
                    RootActivity.appConfig2.setNotReceiveSubscribeChannel(false);
                    activity.settingFlags[2] = '0';
                    break;
                }
                locationSwitch.setActivated(true);
                RootActivity.appConfig2.setNotReceiveSubscribeChannel(true);
                activity.settingFlags[2] = '1';
                break;
            }
            default:
                break;
        }
        // Rows 7..11 are flags of the VAS string sent to the server.
        if (position >= 7 && position <= 11) {
            ((android.widget.BaseAdapter) activity.settingsList.getAdapter()).notifyDataSetChanged();
            // Joins, saves and sends the flags exactly as the standard screen does.
            char[] flags = activity.settingFlags;
            activity.unusedText = new String(flags, 0, flags.length);
            String tag = activity.logTag;
            LogHelper.appendAndLog(new StringBuilder("VAS : "), activity.unusedText, tag);
            RootActivity.appConfig2.setVas(activity.unusedText);
            JSONObject object = new JSONObject();
            try {
                object.put("VAS", activity.unusedText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RootActivity.buddyStore.updateProfile(object.toString());
        }
    }

    /**
     * Handles miscellaneous toggles. Each row reads its switch, flips the matching preference
     * together with the switch and returns. Rows 3 and 4 are locked by non-blank policies, and row
     * 6 needs the draw-over-other-apps permission before it can change.
     */
    private void onOtherSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        OtherSettingActivity activity = (OtherSettingActivity) target;
        switch (position) {
            case 1: {
                // Row 1 has its own switch id; every other row here uses location_switch_button.
                View select = view.findViewById(R.id.other_setting_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (select.isActivated()) {
                    preferences.showChartWhenPushToTalk = false;
                    preferences.putBooleanPreference("KEY_SHOW_CHART_WHEN_PUSH_TO_TALK", Boolean.FALSE);
                    select.setActivated(false);
                    return;
                }
                select.setActivated(true);
                preferences.showChartWhenPushToTalk = true;
                preferences.putBooleanPreference("KEY_SHOW_CHART_WHEN_PUSH_TO_TALK", Boolean.TRUE);
                return;
            }
            case 3: {
                // A non-blank autoStart policy locks the restart-after-reboot row.
                String extraPolicy = RootActivity.appConfig.autoStart;
                if (extraPolicy != null && !extraPolicy.trim().equals("")) {
                    break;
                }
                View select = view.findViewById(R.id.location_switch_button);
                if (select.isActivated()) {
                    RootActivity.appConfig2.setAppRestartAfterReboot(false);
                    select.setActivated(false);
                    return;
                }
                RootActivity.appConfig2.setAppRestartAfterReboot(true);
                select.setActivated(true);
                return;
            }
            case 4: {
                // A non-blank disableAutoLockWhenAppRunning policy locks the keep-screen-on row.
                String keepScreenOnPolicy = RootActivity.appConfig.disableAutoLockWhenAppRunning;
                if (keepScreenOnPolicy != null && !keepScreenOnPolicy.trim().equals("")) {
                    break;
                }
                View select = view.findViewById(R.id.location_switch_button);
                if (select.isActivated()) {
                    RootActivity.appConfig2.setScreenLockWhenPushToTalk(false);
                    select.setActivated(false);
                    // The window is changed
                    // at once, alongside the saved preference.
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                }
                RootActivity.appConfig2.setScreenLockWhenPushToTalk(true);
                select.setActivated(true);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return;
            }
            case 5: {
                View screenOn = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                // Turning foreground-on-talk off also turns off the screen-on-over-lock-screen
                // setting that row 6 controls; turning it on leaves that setting alone. The
                // adapter refresh then redraws row 6 to match.
                if (screenOn.isActivated()) {
                    preferences.foregroundAppWhenPushToTalk = false;
                    preferences.putBooleanPreference("KEY_FOREGROUND_APP_WHEN_PUSH_TO_TALK", Boolean.FALSE);
                    RootActivity.appConfig2.setActivateScreenOnLockScreen(false);
                    screenOn.setActivated(false);
                } else {
                    preferences.foregroundAppWhenPushToTalk = true;
                    preferences.putBooleanPreference("KEY_FOREGROUND_APP_WHEN_PUSH_TO_TALK", Boolean.TRUE);
                    screenOn.setActivated(true);
                }
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 6: {
                View screenOn = view.findViewById(R.id.location_switch_button);
                // Settings.canDrawOverlays needs API 23 or higher. Without the permission the
                // toggle does not change; a two-button dialog explains why, and listener codes 18
                // and 19 handle cancel and OK.
                if (!android.provider.Settings.canDrawOverlays(activity.getApplicationContext())) {
                    // Open dialogs are dismissed before a new builder is made, so the prompt never
                    // stacks on another.
                    activity.dismissAllDialogs();
                    activity.dialogBuilder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null);
                    TextView textView = (TextView) dialogView.findViewById(R.id.dialog_title);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(activity.getString(R.string.ScreenOnLockScreenMessage));
                    dialogView.findViewById(R.id.txt_cancel_button)
                            .setOnClickListener(new OtherSettingDialogListener(activity, 18));
                    TextView button = (TextView) dialogView.findViewById(R.id.txt_delete_button);
                    button.setText(activity.getString(R.string.OK));
                    button.setOnClickListener(new OtherSettingDialogListener(activity, 19));
                    activity.dialogBuilder.setView(dialogView);
                    // The previous dialog reference is dismissed and replaced by the one just
                    // shown.
                    Dialog dialog = activity.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.dialog = activity.dialogBuilder.show();
                    return;
                }
                // With the permission granted this is a plain toggle of the preference and switch.
                if (screenOn.isActivated()) {
                    RootActivity.appConfig2.setActivateScreenOnLockScreen(false);
                    screenOn.setActivated(false);
                    return;
                }
                RootActivity.appConfig2.setActivateScreenOnLockScreen(true);
                screenOn.setActivated(true);
                return;
            }
            case 7: {
                View channel = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (channel.isActivated()) {
                    preferences.showChannelJoin = false;
                    preferences.putBooleanPreference("KEY_SHOW_CHANNEL_JOIN", Boolean.FALSE);
                    channel.setActivated(false);
                    return;
                }
                preferences.showChannelJoin = true;
                preferences.putBooleanPreference("KEY_SHOW_CHANNEL_JOIN", Boolean.TRUE);
                channel.setActivated(true);
                return;
            }
            case 8: {
                View headphone = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (headphone.isActivated()) {
                    preferences.showSpeakerPhoneIcon = false;
                    preferences.putBooleanPreference("KEY_SHOW_SPEAKER_PHONE_ICON", Boolean.FALSE);
                    headphone.setActivated(false);
                    return;
                }
                preferences.showSpeakerPhoneIcon = true;
                preferences.putBooleanPreference("KEY_SHOW_SPEAKER_PHONE_ICON", Boolean.TRUE);
                headphone.setActivated(true);
                return;
            }
            case 9: {
                View speech = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (speech.isActivated()) {
                    preferences.readAlertMessage = false;
                    preferences.putBooleanPreference("KEY_READ_ALERT_MESSAGE", Boolean.FALSE);
                    speech.setActivated(false);
                    return;
                }
                preferences.readAlertMessage = true;
                preferences.putBooleanPreference("KEY_READ_ALERT_MESSAGE", Boolean.TRUE);
                speech.setActivated(true);
                return;
            }
            default:
                break;
        }
    }

    private void onEmbeddedOtherSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Embedded rows are renumbered: 1 restart after reboot, 2 keep screen on, 3 foreground on
        // talk, 4 screen on over lock screen, 5 channel-join display, 6 read alert messages. There
        // are no chart or speaker-icon rows, and the overlay prompt uses the embedded dialog
        // layout without first closing other dialogs.
        com.lorletra.proptt.embedded.ui.OtherSettingActivity activity =
                (com.lorletra.proptt.embedded.ui.OtherSettingActivity) target;
        switch (position) {
            case 1: {
                String extraPolicy = RootActivity.appConfig.autoStart;
                if (extraPolicy != null && !extraPolicy.trim().equals("")) {
                    break;
                }
                View select = view.findViewById(R.id.location_switch_button);
                if (select.isActivated()) {
                    RootActivity.appConfig2.setAppRestartAfterReboot(false);
                    select.setActivated(false);
                    return;
                }
                RootActivity.appConfig2.setAppRestartAfterReboot(true);
                select.setActivated(true);
                return;
            }
            case 2: {
                String keepScreenOnPolicy = RootActivity.appConfig.disableAutoLockWhenAppRunning;
                if (keepScreenOnPolicy != null && !keepScreenOnPolicy.trim().equals("")) {
                    break;
                }
                View select = view.findViewById(R.id.location_switch_button);
                if (select.isActivated()) {
                    RootActivity.appConfig2.setScreenLockWhenPushToTalk(false);
                    select.setActivated(false);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                }
                RootActivity.appConfig2.setScreenLockWhenPushToTalk(true);
                select.setActivated(true);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return;
            }
            case 3: {
                View select = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (select.isActivated()) {
                    preferences.foregroundAppWhenPushToTalk = false;
                    preferences.putBooleanPreference("KEY_FOREGROUND_APP_WHEN_PUSH_TO_TALK", Boolean.FALSE);
                    RootActivity.appConfig2.setActivateScreenOnLockScreen(false);
                    select.setActivated(false);
                } else {
                    preferences.foregroundAppWhenPushToTalk = true;
                    preferences.putBooleanPreference("KEY_FOREGROUND_APP_WHEN_PUSH_TO_TALK", Boolean.TRUE);
                    select.setActivated(true);
                }
                // Same coupling as the standard screen: row 4's setting turns off with this one
                // and the redraw shows it.
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                View select = view.findViewById(R.id.location_switch_button);
                if (!android.provider.Settings.canDrawOverlays(activity.getApplicationContext())) {
                    activity.dialogBuilder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_cancel_dialog, null);
                    TextView textView = (TextView) dialogView.findViewById(R.id.dialog_title);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(activity.getString(R.string.ScreenOnLockScreenMessage));
                    dialogView.findViewById(R.id.txt_cancel_button)
                            .setOnClickListener(new OtherSettingDialogListener(activity, 18));
                    TextView button = (TextView) dialogView.findViewById(R.id.txt_delete_button);
                    button.setText(activity.getString(R.string.OK));
                    button.setOnClickListener(new OtherSettingDialogListener(activity, 19));
                    activity.dialogBuilder.setView(dialogView);
                    Dialog dialog = activity.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.dialog = activity.dialogBuilder.show();
                    return;
                }
                if (select.isActivated()) {
                    RootActivity.appConfig2.setActivateScreenOnLockScreen(false);
                    select.setActivated(false);
                    return;
                }
                RootActivity.appConfig2.setActivateScreenOnLockScreen(true);
                select.setActivated(true);
                return;
            }
            case 5: {
                View select = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (select.isActivated()) {
                    preferences.showChannelJoin = false;
                    preferences.putBooleanPreference("KEY_SHOW_CHANNEL_JOIN", Boolean.FALSE);
                    select.setActivated(false);
                    return;
                }
                preferences.showChannelJoin = true;
                preferences.putBooleanPreference("KEY_SHOW_CHANNEL_JOIN", Boolean.TRUE);
                select.setActivated(true);
                return;
            }
            case 6: {
                View select = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (select.isActivated()) {
                    preferences.readAlertMessage = false;
                    preferences.putBooleanPreference("KEY_READ_ALERT_MESSAGE", Boolean.FALSE);
                    select.setActivated(false);
                    return;
                }
                preferences.readAlertMessage = true;
                preferences.putBooleanPreference("KEY_READ_ALERT_MESSAGE", Boolean.TRUE);
                select.setActivated(true);
                return;
            }
            default:
                break;
        }
    }

    private void onPttDeletionCycleItemClick(AdapterView<?> parent, View view, int position, long id) {
        PTTDeletionCycleSettingActivity activity = (PTTDeletionCycleSettingActivity) target;
        // Rows 1 and 11 are section headers.
        if (position != 1 && position != 11) {
            // Rows 1 and 11 are ignored entirely; any other tap stores the row's title view in
            // statusText and the row in selectedIndex.
            activity.statusText = (TextView) view.findViewById(R.id.ptt_setting_title);
            activity.selectedIndex = position;
            int savedCycle = RootActivity.appConfig2.pttDeletionCycle;
            TextView finishButton = activity.saveButton;
            // The row number is compared directly with the stored cycle, so the two share one
            // numbering. Example: stored 5 and tapping 5 disables Save; tapping 7 enables it.
            if (savedCycle == position) {
                finishButton.setEnabled(false);
            } else {
                finishButton.setEnabled(true);
            }
            // Walks a fixed 17 rows, so the items list must hold at least 17 entries; the tapped
            // row gets state 1 and every other non-header row 0.
            for (int index = 0; index < 17; index++) {
                if (index != 1 && index != 11) {
                    ArrayList items = activity.items;
                    if (index != position) {
                        ((SettingItem) items.get(index)).state = 0;
                    } else {
                        ((SettingItem) items.get(index)).state = 1;
                    }
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    private void onEmbeddedPttDeletionCycleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same single-choice logic on the embedded screen, storing the title view in
        // actionBarTitle and the row in selectedCycle.
        com.lorletra.proptt.embedded.ui.PTTDeletionCycleSettingActivity activity =
                (com.lorletra.proptt.embedded.ui.PTTDeletionCycleSettingActivity) target;
        // Rows 1 and 11 are section headers.
        if (position != 1 && position != 11) {
            activity.actionBarTitle = (TextView) view.findViewById(R.id.ptt_setting_title);
            activity.selectedCycle = position;
            int savedCycle = RootActivity.appConfig2.pttDeletionCycle;
            TextView finishButton = activity.saveButton;
            if (savedCycle == position) {
                finishButton.setEnabled(false);
            } else {
                finishButton.setEnabled(true);
            }
            for (int index = 0; index < 17; index++) {
                if (index != 1 && index != 11) {
                    ArrayList items = activity.items;
                    if (index != position) {
                        ((SettingItem) items.get(index)).state = 0;
                    } else {
                        ((SettingItem) items.get(index)).state = 1;
                    }
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    private void onPttHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        PTTHistoryActivity activity = (PTTHistoryActivity) target;
        if (position == 0) {
            // Row 0 marks history read. currentSource selects the scope: a channel, a history
            // store, or null for all history.
            Object source = activity.currentSource;
            if (source != null) {
                if (source instanceof ProPttChannelController) {
                    ProPttChannelController channel = (ProPttChannelController) source;
                    // A channel with a session marks read through it; otherwise its rows are
                    // updated straight in the database.
                    PttHistoryStore historyGroup = channel.pttSession;
                    if (historyGroup != null) {
                        historyGroup.markAllRead();
                    } else {
                        // KEY_READ is set to 1 on rows matching server address, account title and
                        // channel id; the id is turned into a string for the query argument.
                        ContentValues values = new ContentValues();
                        values.put("KEY_READ", Integer.valueOf(1));
                        String[] args = new String[3];
                        PttRepository dataManager = channel.repository;
                        args[0] = dataManager.serverUrl;
                        args[1] = dataManager.userAccount.title;
                        args[2] = "" + channel.getChannelId();
                        channel.pttDb.getWritableDatabase()
                                .update("ptt", values, "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_CHANNEL_ID=?",
                                        args);
                        // The database's shared unread total drops by this channel's count before
                        // the count is zeroed. Example: a total of 12 with 5 here leaves 7; a
                        // count of 0 or below leaves the total unchanged.
                        int unread = channel.unreadCount;
                        if (unread > 0) {
                            channel.pttDb.mUnreadCount -= unread;
                        }
                        channel.unreadCount = 0;
                    }
                } else {
                    ((PttHistoryStore) source).markAllRead();
                }
            } else {
                // With no source every history entry is marked read.
                PttDatabase.getInstance(activity).markAllRead();
            }
            // The history list and the entries for the current source are both reloaded after
            // marking.
            activity.reloadPTTHistoryList();
            activity.reloadPTTHistory(0, activity.currentSource);
            // The header's unread badge follows, as the delete-all path redraws it.
            activity.updateHeaderState();
            activity.pendingFlag = true;
        } else if (position == 1) {
            // Row 1 asks before deleting all history; the source is captured now and handed to the
            // delete button's listener.
            Object source = activity.currentSource;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View dialogView = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_cancel_dialog, null, false);
            ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(R.string.AlertDeleteAllHistory);
            // HistoryClickListener code 0 handles cancel, ButtonClickListener code 10 the delete.
            dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new HistoryClickListener(activity, 0));
            dialogView.findViewById(R.id.txt_delete_button)
                    .setOnClickListener(new ButtonClickListener(10, activity, source));
            activity.applyFontForLocale(activity.getApplicationContext(), dialogView);
            builder.setView(dialogView);
            // A delete dialog left over from an earlier tap is dismissed and cleared before the
            // new one is created, shown and stored.
            AlertDialog deleteDialog = activity.extraDialog;
            if (deleteDialog != null) {
                deleteDialog.dismiss();
                activity.extraDialog = null;
            }
            (activity.extraDialog = builder.create()).show();
            activity.pendingFlag = true;
        }
        // Runs for every row, including rows other than 0 and 1, so the menu always closes.
        AlertDialog menuDialog = activity.moreDialog;
        if (menuDialog != null) {
            menuDialog.dismiss();
            activity.moreDialog = null;
        }
    }

    private void onPttOptionLockItemClick(AdapterView<?> parent, View view, int position, long id) {
        PTTOptionLockActivity activity = (PTTOptionLockActivity) target;
        // Row 0 shows an OK dialog whose text depends on the current lock; listener code 0 is used
        // when the lock is off and 1 when it is on.
        if (position == 0) {
            if (!RootActivity.appConfig2.pttOptionLock) {
                activity.showOkDialog(activity.getString(R.string.PTTOptionLockOn), activity.getString(R.string.OK),
                        new PttOptionLockListener(this, 0));
            } else {
                activity.showOkDialog(activity.getString(R.string.PTTOptionLockOFF), activity.getString(R.string.OK),
                        new PttOptionLockListener(this, 1));
            }
        } else if (position == 2) {
            AppSettings preferences = RootActivity.appConfig2;
            // Rows 2 and 3 open a password changer only while the lock is on and only for the
            // matching password type: row 2 for a user-setting password, row 3 for the account
            // password.
            if (preferences.pttOptionLock && preferences.lockPasswordType.equals(LockPasswordType.USER_SETTING_PASSWORD)) {
                activity.startActivityForResult(new Intent(activity.getApplicationContext(),
                        ChangeLockUserPasswordActivity.class), 1001);
            }
        } else if (position == 3) {
            AppSettings preferences = RootActivity.appConfig2;
            if (preferences.pttOptionLock && preferences.lockPasswordType.equals(LockPasswordType.ACCOUNT_PASSWORD)) {
                activity.startActivityForResult(new Intent(activity.getApplicationContext(),
                        ChangeLockAccountPasswordActivity.class), 1000);
            }
        }
        // The option list redraws after every tap, whether or not anything changed.
        activity.optionAdapter.notifyDataSetChanged();
    }

    private void onEmbeddedPttOptionLockItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same logic on the embedded screen with listener codes 2 and 3 and the embedded password
        // screens.
        com.lorletra.proptt.embedded.ui.PTTOptionLockActivity activity =
                (com.lorletra.proptt.embedded.ui.PTTOptionLockActivity) target;
        if (position == 0) {
            if (!RootActivity.appConfig2.pttOptionLock) {
                activity.showOkDialog(activity.getString(R.string.PTTOptionLockOn), activity.getString(R.string.OK),
                        new PttOptionLockListener(this, 2));
            } else {
                activity.showOkDialog(activity.getString(R.string.PTTOptionLockOFF), activity.getString(R.string.OK),
                        new PttOptionLockListener(this, 3));
            }
        } else if (position == 2) {
            AppSettings preferences = RootActivity.appConfig2;
            if (preferences.pttOptionLock && preferences.lockPasswordType.equals(LockPasswordType.USER_SETTING_PASSWORD)) {
                activity.startActivityForResult(new Intent(activity.getApplicationContext(),
                        com.lorletra.proptt.embedded.ui.ChangeLockUserPasswordActivity.class), 1001);
            }
        } else if (position == 3) {
            AppSettings preferences = RootActivity.appConfig2;
            if (preferences.pttOptionLock && preferences.lockPasswordType.equals(LockPasswordType.ACCOUNT_PASSWORD)) {
                activity.startActivityForResult(new Intent(activity.getApplicationContext(),
                        com.lorletra.proptt.embedded.ui.ChangeLockAccountPasswordActivity.class), 1000);
            }
        }
        activity.optionAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the embedded push-to-talk list: touch screen, button mode, interception, floating
     * and notification PTT, hardware key assignment, media and earphone handling, SOS key and USB
     * button mode. Radio groups are kept by setting SettingItem.state on every row of the group,
     * switches follow their view's activated state, and many rows are locked by a non-blank
     * policy. Every row ends with a list redraw.
     */
    private void onEmbeddedPushToTalkItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushToTalkActivity activity = (PushToTalkActivity) target;
        switch (position) {
            case 0: {
                AppSettings preferences = RootActivity.appConfig2;
                // The compound XOR flips the field and passes the new value to be stored, so field
                // and preference change in one step. Example: true becomes false and false is
                // stored.
                preferences.putBooleanPreference("KEY_USE_TOUCH_SCREEN", preferences.useTouchScreen ^= true);
                break;
            }
            case 2: {
                // A non-blank pttMode policy locks both button-mode rows.
                String policy = RootActivity.appConfig.pttMode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                // Press-and-hold is stored locally and pushed to the client as type 0; rows 2 and
                // 3 form a radio pair.
                activity.settings.setPushButtonType(PttMode2.PRESS_AND_HOLD);
                RootActivity.buddyStore.setPushToTalkButtonType(0);
                ((SettingItem) activity.items.get(2)).state = 1;
                ((SettingItem) activity.items.get(3)).state = 0;
                break;
            }
            case 3: {
                String policy = RootActivity.appConfig.pttMode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                activity.settings.setPushButtonType(PttMode2.TOGGLE);
                RootActivity.buddyStore.setPushToTalkButtonType(PTTConst.PUSH_TO_TALK_BUTTON_TYPE_TOGGLE);
                ((SettingItem) activity.items.get(2)).state = 0;
                ((SettingItem) activity.items.get(3)).state = 1;
                break;
            }
            case 4: {
                // A non-blank useInterception policy locks the interception switch.
                String policy = RootActivity.appConfig.useInterception;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                View switchButton = view.findViewById(R.id.auto_login_switch_button);
                if (switchButton.isActivated()) {
                    RootActivity.appConfig2.setIsUseInterception(false);
                    switchButton.setActivated(false);
                    break;
                }
                RootActivity.appConfig2.setIsUseInterception(true);
                switchButton.setActivated(true);
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 6: {
                // Floating PTT is blocked only when the touchScreenPtt policy reads "false"; null
                // or any other text allows the row.
                String policy = RootActivity.appConfig.touchScreenPtt;
                if (policy != null && policy.trim().equals("false")) {
                    break;
                }
                // Without overlay permission the floating flag is left as it is and a dialog asks
                // for the permission; ActionClickListener4 codes 2 and 3 handle cancel and OK.
                if (!android.provider.Settings.canDrawOverlays(activity.getApplicationContext())) {
                    activity.extraHelper = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_cancel_dialog, null);
                    TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
                    title.setGravity(Gravity.CENTER);
                    title.setText(activity.getString(R.string.FloatingRequriedMessage));
                    TextView okButton = (TextView) dialogView.findViewById(R.id.txt_delete_button);
                    ((TextView) dialogView.findViewById(R.id.txt_cancel_button))
                            .setOnClickListener(new ActionClickListener4(activity, 2));
                    okButton.setText(activity.getString(R.string.OK));
                    okButton.setOnClickListener(new ActionClickListener4(activity, 3));
                    activity.applyFontForLocale(activity.getApplicationContext(), dialogView);
                    activity.extraHelper.setView(dialogView);
                    Dialog dialog = activity.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.dialog = activity.extraHelper.show();
                } else {
                    AppSettings preferences = RootActivity.appConfig2;
                    // With permission the floating flag flips and rows 6 and 7 are set as a radio
                    // pair.
                    preferences.putBooleanPreference("KEY_IS_FLOATING_PTT", preferences.isFloatingPtt ^= true);
                    ((SettingItem) activity.items.get(6)).state = 1;
                    ((SettingItem) activity.items.get(7)).state = 0;
                }
                // The flag is written again from the field on both paths, so after this row the
                // stored value always equals isFloatingPtt.
                AppSettings preferences = RootActivity.appConfig2;
                if (preferences.isFloatingPtt) {
                    preferences.putBooleanPreference("KEY_IS_FLOATING_PTT", Boolean.TRUE);
                } else {
                    preferences.putBooleanPreference("KEY_IS_FLOATING_PTT", Boolean.FALSE);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 7: {
                AppSettings preferences = RootActivity.appConfig2;
                // Magnetic mode toggles only while floating PTT is on; otherwise the tap does
                // nothing.
                if (preferences.isFloatingPtt) {
                    preferences.setIsMagnetic(!preferences.isMagnetic);
                    activity.adapter.notifyDataSetChanged();
                    ((SettingItem) activity.items.get(6)).state = 0;
                    ((SettingItem) activity.items.get(7)).state = 1;
                }
                break;
            }
            case 9: {
                View switchButton = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    preferences.isNotificationPtt = false;
                    preferences.putBooleanPreference("KEY_IS_NOTIFICATION_PTT", Boolean.FALSE);
                    switchButton.setActivated(false);
                    // Both directions ask the notification manager to show the current foreground
                    // channel again right after the preference changes.
                    PttNotificationManager.getInstance(activity).showCurrentChannel(RootActivity.appState.foregroundChannel);
                    break;
                }
                preferences.isNotificationPtt = true;
                preferences.putBooleanPreference("KEY_IS_NOTIFICATION_PTT", Boolean.TRUE);
                switchButton.setActivated(true);
                PttNotificationManager.getInstance(activity).showCurrentChannel(RootActivity.appState.foregroundChannel);
                break;
            }
            case 11: {
                // A non-blank pttKeycode policy locks the four key rows 11 to 14.
                String policy = RootActivity.appConfig.pttKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                // Auto mode clears the custom key value to -1, shows "-1" in row 15 and makes row
                // 11 the only checked key row.
                activity.settings.setExternalButtonType(KeyMode.AUTO);
                activity.settings.setCustomButtonValue(-1);
                ((SettingItem) activity.items.get(15)).subtitle = Integer.toString(-1);
                ((SettingItem) activity.items.get(11)).state = 1;
                ((SettingItem) activity.items.get(12)).state = 0;
                ((SettingItem) activity.items.get(13)).state = 0;
                ((SettingItem) activity.items.get(14)).state = 0;
                break;
            }
            case 12: {
                String policy = RootActivity.appConfig.pttKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                // pendingAssignment is raised around handleKeyAssignment(24), the platform's
                // volume-up key code, and always lowered afterwards; the mode and radio rows
                // change only when the assignment returns true.
                activity.pendingAssignment = true;
                activity.settings.setCustomButtonValue(-1);
                if (activity.handleKeyAssignment(24)) {
                    activity.settings.setExternalButtonType(KeyMode.VOLUME_UP);
                    ((SettingItem) activity.items.get(15)).subtitle = Integer.toString(-1);
                    ((SettingItem) activity.items.get(11)).state = 0;
                    ((SettingItem) activity.items.get(12)).state = 1;
                    ((SettingItem) activity.items.get(13)).state = 0;
                    ((SettingItem) activity.items.get(14)).state = 0;
                }
                activity.pendingAssignment = false;
                break;
            }
            case 13: {
                String policy = RootActivity.appConfig.pttKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                // Same bracket for key code 25, the platform's volume-down key.
                activity.pendingAssignment = true;
                activity.settings.setCustomButtonValue(-1);
                if (activity.handleKeyAssignment(25)) {
                    activity.settings.setExternalButtonType(KeyMode.VOLUME_DOWN);
                    ((SettingItem) activity.items.get(15)).subtitle = Integer.toString(-1);
                    ((SettingItem) activity.items.get(11)).state = 0;
                    ((SettingItem) activity.items.get(12)).state = 0;
                    ((SettingItem) activity.items.get(13)).state = 1;
                    ((SettingItem) activity.items.get(14)).state = 0;
                }
                activity.pendingAssignment = false;
                break;
            }
            case 14: {
                String policy = RootActivity.appConfig.pttKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                activity.settings.setExternalButtonType(KeyMode.CUSTOM);
                // Custom key mode sets detection type 0; the SOS custom row sets 1.
                RootActivity.appConfig2.setCustomPttButtonDetectionType(0);
                activity.settings.setCustomButtonValue(-1);
                ((SettingItem) activity.items.get(15)).subtitle = Integer.toString(-1);
                ((SettingItem) activity.items.get(11)).state = 0;
                ((SettingItem) activity.items.get(12)).state = 0;
                ((SettingItem) activity.items.get(13)).state = 0;
                ((SettingItem) activity.items.get(14)).state = 1;
                break;
            }
            case 16: {
                AppSettings preferences = RootActivity.appConfig2;
                // Rows 16 and 17 flip their media-button flags with the same XOR-and-store step as
                // row 0.
                preferences.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_MEDIA_PLAYING_CUSTOM_BUTTON",
                        preferences.useLastPttPlayButtonWhenMediaPlayingCustomButton ^= true);
                break;
            }
            case 17: {
                AppSettings preferences = RootActivity.appConfig2;
                preferences.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_SCREEN_OFF_CUSTOM_BUTTON",
                        preferences.useLastPttPlayButtonWhenScreenOffCustomButton ^= true);
                break;
            }
            case 19: {
                // Rows 19 to 21 choose the earphone mode; a non-blank earphoneMode policy locks
                // all three.
                String policy = RootActivity.appConfig.earphoneMode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                RootActivity.appConfig2.setUseEarphoneType(EarphoneButtonMode.DEFAULT_EARPHONE_TOGGLE);
                break;
            }
            case 20: {
                String policy = RootActivity.appConfig.earphoneMode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                RootActivity.appConfig2.setUseEarphoneType(EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD);
                break;
            }
            case 21: {
                String policy = RootActivity.appConfig.earphoneMode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                RootActivity.appConfig2.setUseEarphoneType(EarphoneButtonMode.SPECIFIC_EARPHONE);
                break;
            }
            case 22: {
                android.support.v4.media.MediaBrowserCompat connector = activity.alertHelper;
                AppSettings preferences = RootActivity.appConfig2;
                // The screen-off earphone flag flips first. Turning it off also clears the
                // force-obtain flag, sends the service the force-obtain action, disconnects the
                // media browser and stops the music service.
                preferences.putBooleanPreference("KEY_USE_EARPHONE_WHEN_SCREEN_OFF", preferences.useEarphoneWhenScreenOff ^= true);
                AppSettings current = RootActivity.appConfig2;
                if (!current.useEarphoneWhenScreenOff) {
                    current.forceObtainEarphoneMediaButton = false;
                    current.putBooleanPreference("KEY_FORCE_OBTAIN_EARPHONE_MEDIA_BUTTON", Boolean.FALSE);
                    Context applicationContext = activity.getApplicationContext();
                    Intent intent = new Intent(applicationContext, PTTService.class);
                    intent.setAction("action.force.obtain.media.button");
                    // From API 26 the service is started through the foreground-start helper and
                    // appState records that it was; older versions use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(activity, intent);
                        RootActivity.appState.foregroundStarted = true;
                    } else {
                        activity.startService(intent);
                    }
                    if (connector != null) {
                        connector.disconnect();
                    }
                    if (activity.getApplicationContext() != null) {
                        Context context = activity.getApplicationContext();
                        activity.stopService(new Intent(context, MusicService.class));
                    }
                    break;
                }
                // Turning it on reconnects the media browser, disconnecting first when it is
                // already connected so connect never runs on a live connection.
                if (connector != null) {
                    if (connector.isConnected()) {
                        connector.disconnect();
                    }
                    connector.connect();
                }
                break;
            }
            case 23: {
                AppSettings preferences = RootActivity.appConfig2;
                // Force-obtain toggles only while screen-off earphone use is on; the service then
                // receives the same action as above.
                if (preferences.useEarphoneWhenScreenOff) {
                    preferences.putBooleanPreference("KEY_FORCE_OBTAIN_EARPHONE_MEDIA_BUTTON",
                            preferences.forceObtainEarphoneMediaButton ^= true);
                    Context applicationContext = activity.getApplicationContext();
                    Intent intent = new Intent(applicationContext, PTTService.class);
                    intent.setAction("action.force.obtain.media.button");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(activity, intent);
                        RootActivity.appState.foregroundStarted = true;
                        break;
                    }
                    activity.startService(intent);
                }
                break;
            }
            case 25: {
                // A non-blank sosKeycode policy locks the SOS key rows 25 and 26.
                String policy = RootActivity.appConfig.sosKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                activity.settings.setSosExternalButtonType(TargetMode.AUTO);
                activity.settings.setCustomSosButtonValue(-1);
                ((SettingItem) activity.items.get(27)).subtitle = Integer.toString(-1);
                ((SettingItem) activity.items.get(25)).state = 1;
                ((SettingItem) activity.items.get(26)).state = 0;
                break;
            }
            case 26: {
                String policy = RootActivity.appConfig.sosKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                activity.settings.setSosExternalButtonType(TargetMode.CUSTOM);
                RootActivity.appConfig2.setCustomPttButtonDetectionType(1);
                activity.settings.setCustomSosButtonValue(-1);
                ((SettingItem) activity.items.get(27)).subtitle = Integer.toString(-1);
                ((SettingItem) activity.items.get(25)).state = 0;
                ((SettingItem) activity.items.get(26)).state = 1;
                // After choosing a custom SOS key the list scrolls to its last row.
                activity.listView.smoothScrollToPosition(activity.items.size() - 1);
                break;
            }
            case 28: {
                // Same switch-and-store toggle pattern for the long SOS key.
                View switchButton = view.findViewById(R.id.auto_login_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    preferences.isUseSosLongKey = false;
                    preferences.putBooleanPreference("KEY_IS_USE_SOS_LONG_KEY", Boolean.FALSE);
                    switchButton.setActivated(false);
                    break;
                }
                preferences.isUseSosLongKey = true;
                preferences.putBooleanPreference("KEY_IS_USE_SOS_LONG_KEY", Boolean.TRUE);
                switchButton.setActivated(true);
                break;
            }
            case 31: {
                // Rows 31 and 32 are a radio pair for the USB button mode; tapping the mode
                // already in force does nothing.
                BnpSmartSeeMode current = activity.settings.usbDeviceButtonType;
                BnpSmartSeeMode disable = BnpSmartSeeMode.DISABLE;
                if (current != disable) {
                    ((SettingItem) activity.items.get(31)).state = 1;
                    ((SettingItem) activity.items.get(32)).state = 0;
                    ((SettingItem) activity.items.get(30)).subtitle =
                            activity.getResources().getString(R.string.NoConnection);
                    AppSettings preferences = activity.settings;
                    preferences.usbDeviceButtonType = disable;
                    // Disabling stores mode 0 locally and on the client, shows no connection in
                    // row 30's subtitle and runs a background task built with code 5.
                    preferences.putIntPreference(0, "KEY_USB_DEVICE_BUTTON_TYPE");
                    RootActivity.buddyStore.setUSBDeviceType(0);
                    TileCacheCleanupTask task = new TileCacheCleanupTask(5);
                    new Thread(task).start();
                }
                break;
            }
            case 32: {
                BnpSmartSeeMode current = activity.settings.usbDeviceButtonType;
                BnpSmartSeeMode smartsee = BnpSmartSeeMode.SMARTSEE;
                if (current != smartsee) {
                    ((SettingItem) activity.items.get(31)).state = 0;
                    ((SettingItem) activity.items.get(32)).state = 1;
                    ((SettingItem) activity.items.get(30)).subtitle =
                            activity.getResources().getString(R.string.Connecting2);
                    AppSettings preferences = activity.settings;
                    preferences.usbDeviceButtonType = smartsee;
                    // The second mode stores 1 locally and on the client before any device check,
                    // so it stays selected even with no device attached.
                    preferences.putIntPreference(1, "KEY_USB_DEVICE_BUTTON_TYPE");
                    RootActivity.buddyStore.setUSBDeviceType(1);
                    Context applicationContext = activity.getApplicationContext();
                    // Apps targeting API 31 or higher
                    // must set a mutability flag on every PendingIntent.
                    PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 0,
                            new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
                    // Only the first listed USB device is considered. Without permission one is
                    // requested through the broadcast and no task runs; with permission a
                    // background task with code 7 starts. An empty list skips both.
                    UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
                    if (activity.getUsbDevices().size() > 0) {
                        UsbDevice device = (UsbDevice) activity.getUsbDevices().get(0);
                        if (device != null) {
                            if (!usbManager.hasPermission(device)) {
                                usbManager.requestPermission((UsbDevice) activity.getUsbDevices().get(0), broadcast);
                                break;
                            }
                            TileCacheCleanupTask task = new TileCacheCleanupTask(7);
                            new Thread(task).start();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        // Every row of this handler ends here, matched or not.
        activity.adapter.notifyDataSetChanged();
    }

    private void onPushToTalkItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Standard push-to-talk handler. Its layout differs from the embedded screen: a
        // disable-screen-PTT switch at row 1, a Bluetooth button radio group in rows 13 to 20, and
        // key, SOS and USB rows at 23 to 26, 37 to 40 and 43 to 44. Every row ends with a list
        // redraw.
        com.lorletra.proptt.ui.PushToTalkActivity activity = (com.lorletra.proptt.ui.PushToTalkActivity) target;
        switch (position) {
            case 1: {
                View switchButton = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    preferences.isDisableScreenPtt = false;
                    preferences.putBooleanPreference("KEY_IS_DISABLE_SCREEN_PTT", Boolean.FALSE);
                    switchButton.setActivated(false);
                } else {
                    preferences.isDisableScreenPtt = true;
                    preferences.putBooleanPreference("KEY_IS_DISABLE_SCREEN_PTT", Boolean.TRUE);
                    switchButton.setActivated(true);
                }
                // RESULT_OK (-1) is set on this row only, so the opening screen sees a result
                // after the screen PTT switch changes.
                activity.setResult(-1);
                break;
            }
            case 3: {
                String policy = RootActivity.appConfig.pttMode;
                // Null or blank pttMode leaves the button mode editable; any other text ignores
                // the tap.
                if (policy == null || policy.trim().equals("")) {
                    activity.settings.setPushButtonType(PttMode2.PRESS_AND_HOLD);
                    RootActivity.buddyStore.setPushToTalkButtonType(0);
                    ((SettingItem) activity.items.get(3)).state = 1;
                    ((SettingItem) activity.items.get(4)).state = 0;
                }
                break;
            }
            case 4: {
                String policy = RootActivity.appConfig.pttMode;
                if (policy == null || policy.trim().equals("")) {
                    activity.settings.setPushButtonType(PttMode2.TOGGLE);
                    RootActivity.buddyStore.setPushToTalkButtonType(PTTConst.PUSH_TO_TALK_BUTTON_TYPE_TOGGLE);
                    ((SettingItem) activity.items.get(3)).state = 0;
                    ((SettingItem) activity.items.get(4)).state = 1;
                }
                break;
            }
            case 5: {
                String policy = RootActivity.appConfig.useInterception;
                if (policy == null || policy.trim().equals("")) {
                    View switchButton = view.findViewById(R.id.auto_login_switch_button);
                    if (switchButton.isActivated()) {
                        RootActivity.appConfig2.setIsUseInterception(false);
                        switchButton.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setIsUseInterception(true);
                        switchButton.setActivated(true);
                    }
                }
                break;
            }
            case 7: {
                // Floating PTT has no policy check on this screen; the overlay permission alone
                // decides, with ActionClickListener3 codes 3 and 4 on the dialog.
                if (!android.provider.Settings.canDrawOverlays(activity.getApplicationContext())) {
                    activity.usbHelper = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null);
                    TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
                    title.setGravity(Gravity.CENTER);
                    title.setText(activity.getString(R.string.FloatingRequriedMessage));
                    dialogView.findViewById(R.id.txt_cancel_button)
                            .setOnClickListener(new ActionClickListener3(activity, 3));
                    TextView okButton = (TextView) dialogView.findViewById(R.id.txt_delete_button);
                    okButton.setText(activity.getString(R.string.OK));
                    okButton.setOnClickListener(new ActionClickListener3(activity, 4));
                    activity.usbHelper.setView(dialogView);
                    Dialog dialog = activity.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.dialog = activity.usbHelper.show();
                } else {
                    AppSettings preferences = RootActivity.appConfig2;
                    preferences.putBooleanPreference("KEY_IS_FLOATING_PTT", preferences.isFloatingPtt ^= true);
                    ((SettingItem) activity.items.get(7)).state = 1;
                    ((SettingItem) activity.items.get(8)).state = 0;
                }
                // As on the embedded screen, the flag is stored again from the field on both
                // paths.
                AppSettings preferences = RootActivity.appConfig2;
                if (preferences.isFloatingPtt) {
                    preferences.putBooleanPreference("KEY_IS_FLOATING_PTT", Boolean.TRUE);
                } else {
                    preferences.putBooleanPreference("KEY_IS_FLOATING_PTT", Boolean.FALSE);
                }
                break;
            }
            case 8: {
                AppSettings preferences = RootActivity.appConfig2;
                if (preferences.isFloatingPtt) {
                    preferences.setIsMagnetic(!preferences.isMagnetic);
                    ((SettingItem) activity.items.get(7)).state = 0;
                    ((SettingItem) activity.items.get(8)).state = 1;
                }
                break;
            }
            case 10: {
                View switchButton = view.findViewById(R.id.location_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    preferences.isNotificationPtt = false;
                    preferences.putBooleanPreference("KEY_IS_NOTIFICATION_PTT", Boolean.FALSE);
                    switchButton.setActivated(false);
                    PttNotificationManager.getInstance(activity).showCurrentChannel(RootActivity.appState.foregroundChannel);
                } else {
                    preferences.isNotificationPtt = true;
                    preferences.putBooleanPreference("KEY_IS_NOTIFICATION_PTT", Boolean.TRUE);
                    switchButton.setActivated(true);
                    PttNotificationManager.getInstance(activity).showCurrentChannel(RootActivity.appState.foregroundChannel);
                }
                break;
            }
            case 13:
                // Each Bluetooth choice stores its type, pushes a numeric type to the client,
                // clears any saved button id and name both locally and on the client, calls
                // disableBluetooth, and checks just its own row. Row 15 passes 29 to
                // disableBluetooth; every other row passes 23.
                activity.settings.setBluetoothButtonType(PttDeviceType.AUTO);
                RootActivity.buddyStore.setBluetoothButtonType(0);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                selectBluetoothItem(activity, 13);
                break;
            case 14: {
                activity.settings.setBluetoothButtonType(PttDeviceType.ProPTT2_Standard_BLE);
                PTTClient pttClient = RootActivity.buddyStore;
                pttClient.setBluetoothButtonType(5);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                selectBluetoothItem(activity, 14);
                break;
            }
            case 15:
                activity.settings.setBluetoothButtonType(PttDeviceType.SeecodeBLE);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_SEECODEBLE);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(29);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                selectBluetoothItem(activity, 15);
                break;
            case 16:
                activity.settings.setBluetoothButtonType(PttDeviceType.CODAWheelOrClick);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_CODA);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                selectBluetoothItem(activity, 16);
                break;
            case 17:
                activity.settings.setBluetoothButtonType(PttDeviceType.BluPTT);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_BLU_PTT);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                selectBluetoothItem(activity, 17);
                break;
            case 18:
                activity.settings.setBluetoothButtonType(PttDeviceType.BlueParrott);
                RootActivity.buddyStore.setBluetoothButtonType(4);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                selectBluetoothItem(activity, 18);
                break;
            case 19:
                activity.settings.setBluetoothButtonType(PttDeviceType.AINA_SMART_BUTTON);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_AINA_SMART_BUTTON);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                selectBluetoothItem(activity, 19);
                break;
            case 20:
                activity.settings.setBluetoothButtonType(PttDeviceType.DELLKING_R16);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_DELLKING);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                selectBluetoothItem(activity, 20);
                break;
            case 23: {
                // Key rows 23 to 26 mirror embedded rows 11 to 14, with the custom value shown in
                // row 27.
                String policy = RootActivity.appConfig.pttKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                activity.settings.setExternalButtonType(KeyMode.AUTO);
                activity.settings.setCustomButtonValue(-1);
                ((SettingItem) activity.items.get(27)).subtitle = Integer.toString(-1);
                ((SettingItem) activity.items.get(23)).state = 1;
                ((SettingItem) activity.items.get(24)).state = 0;
                ((SettingItem) activity.items.get(25)).state = 0;
                ((SettingItem) activity.items.get(26)).state = 0;
                break;
            }
            case 24: {
                String policy = RootActivity.appConfig.pttKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                // capturingKey brackets assignKeyCode(24) as pendingAssignment does on the
                // embedded screen; the flag is always cleared afterwards.
                activity.capturingKey = true;
                activity.settings.setCustomButtonValue(-1);
                if (activity.assignKeyCode(24)) {
                    activity.settings.setExternalButtonType(KeyMode.VOLUME_UP);
                    ((SettingItem) activity.items.get(27)).subtitle = Integer.toString(-1);
                    ((SettingItem) activity.items.get(23)).state = 0;
                    ((SettingItem) activity.items.get(24)).state = 1;
                    ((SettingItem) activity.items.get(25)).state = 0;
                    ((SettingItem) activity.items.get(26)).state = 0;
                }
                activity.capturingKey = false;
                break;
            }
            case 25: {
                String policy = RootActivity.appConfig.pttKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                activity.capturingKey = true;
                activity.settings.setCustomButtonValue(-1);
                if (activity.assignKeyCode(25)) {
                    activity.settings.setExternalButtonType(KeyMode.VOLUME_DOWN);
                    ((SettingItem) activity.items.get(27)).subtitle = Integer.toString(-1);
                    ((SettingItem) activity.items.get(23)).state = 0;
                    ((SettingItem) activity.items.get(24)).state = 0;
                    ((SettingItem) activity.items.get(25)).state = 1;
                    ((SettingItem) activity.items.get(26)).state = 0;
                }
                activity.capturingKey = false;
                break;
            }
            case 26: {
                String policy = RootActivity.appConfig.pttKeycode;
                if (policy != null && !policy.trim().equals("")) {
                    break;
                }
                activity.settings.setExternalButtonType(KeyMode.CUSTOM);
                RootActivity.appConfig2.setCustomPttButtonDetectionType(0);
                activity.settings.setCustomButtonValue(-1);
                ((SettingItem) activity.items.get(27)).subtitle = Integer.toString(-1);
                ((SettingItem) activity.items.get(23)).state = 0;
                ((SettingItem) activity.items.get(24)).state = 0;
                ((SettingItem) activity.items.get(25)).state = 0;
                ((SettingItem) activity.items.get(26)).state = 1;
                break;
            }
            case 37: {
                // SOS rows 37 and 38 mirror embedded rows 25 and 26, showing the custom value in
                // row 39.
                String policy = RootActivity.appConfig.sosKeycode;
                if (policy == null || policy.trim().equals("")) {
                    activity.settings.setSosExternalButtonType(TargetMode.AUTO);
                    activity.settings.setCustomSosButtonValue(-1);
                    ((SettingItem) activity.items.get(39)).subtitle = Integer.toString(-1);
                    ((SettingItem) activity.items.get(37)).state = 1;
                    ((SettingItem) activity.items.get(38)).state = 0;
                }
                break;
            }
            case 38: {
                String policy = RootActivity.appConfig.sosKeycode;
                if (policy == null || policy.trim().equals("")) {
                    activity.settings.setSosExternalButtonType(TargetMode.CUSTOM);
                    RootActivity.appConfig2.setCustomPttButtonDetectionType(1);
                    activity.settings.setCustomSosButtonValue(-1);
                    ((SettingItem) activity.items.get(39)).subtitle = Integer.toString(-1);
                    ((SettingItem) activity.items.get(37)).state = 0;
                    ((SettingItem) activity.items.get(38)).state = 1;
                    activity.listView.smoothScrollToPosition(activity.items.size() - 1);
                }
                break;
            }
            case 40: {
                View switchButton = view.findViewById(R.id.auto_login_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (switchButton.isActivated()) {
                    preferences.isUseSosLongKey = false;
                    preferences.putBooleanPreference("KEY_IS_USE_SOS_LONG_KEY", Boolean.FALSE);
                    switchButton.setActivated(false);
                } else {
                    preferences.isUseSosLongKey = true;
                    preferences.putBooleanPreference("KEY_IS_USE_SOS_LONG_KEY", Boolean.TRUE);
                    switchButton.setActivated(true);
                }
                break;
            }
            case 43: {
                // USB rows 43 and 44 mirror embedded rows 31 and 32 with the status in row 42; the
                // background tasks here are built with codes 4 and 6.
                BnpSmartSeeMode current = activity.settings.usbDeviceButtonType;
                BnpSmartSeeMode disable = BnpSmartSeeMode.DISABLE;
                if (current != disable) {
                    ((SettingItem) activity.items.get(43)).state = 1;
                    ((SettingItem) activity.items.get(44)).state = 0;
                    ((SettingItem) activity.items.get(42)).subtitle =
                            activity.getResources().getString(R.string.NoConnection);
                    AppSettings preferences = activity.settings;
                    preferences.usbDeviceButtonType = disable;
                    preferences.putIntPreference(0, "KEY_USB_DEVICE_BUTTON_TYPE");
                    RootActivity.buddyStore.setUSBDeviceType(0);
                    TileCacheCleanupTask task = new TileCacheCleanupTask(4);
                    new Thread(task).start();
                }
                break;
            }
            case 44: {
                BnpSmartSeeMode current = activity.settings.usbDeviceButtonType;
                BnpSmartSeeMode smartsee = BnpSmartSeeMode.SMARTSEE;
                if (current != smartsee) {
                    ((SettingItem) activity.items.get(43)).state = 0;
                    ((SettingItem) activity.items.get(44)).state = 1;
                    ((SettingItem) activity.items.get(42)).subtitle =
                            activity.getResources().getString(R.string.Connecting2);
                    AppSettings preferences = activity.settings;
                    preferences.usbDeviceButtonType = smartsee;
                    preferences.putIntPreference(1, "KEY_USB_DEVICE_BUTTON_TYPE");
                    RootActivity.buddyStore.setUSBDeviceType(1);
                    Context applicationContext = activity.getApplicationContext();
                    PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 0,
                            new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
                    UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
                    if (activity.getUsbDevices().size() > 0) {
                        UsbDevice device = (UsbDevice) activity.getUsbDevices().get(0);
                        if (device != null) {
                            if (!usbManager.hasPermission(device)) {
                                usbManager.requestPermission((UsbDevice) activity.getUsbDevices().get(0), broadcast);
                            } else {
                                TileCacheCleanupTask task = new TileCacheCleanupTask(6);
                                new Thread(task).start();
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        // Every row of this handler ends with this redraw.
        activity.adapter.notifyDataSetChanged();
    }

    // Checks the chosen Bluetooth button row (13..20) and clears the others.
    private static void selectBluetoothItem(com.lorletra.proptt.ui.PushToTalkActivity activity, int selected) {
        // Example: selected 15 sets row 15 to 1 and rows 13, 14 and 16 through 20 to 0.
        for (int index = 13; index <= 20; index++) {
            ((SettingItem) activity.items.get(index)).state = index == selected ? 1 : 0;
        }
    }

    private void onRecordSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushToTalkRecordSettingActivity activity = (PushToTalkRecordSettingActivity) target;
        // The value view is captured before the row check, so currentValueText follows every tap,
        // not only rows 1 and 6.
        activity.currentValueText = (TextView) view.findViewById(R.id.storage_capacity_mb);
        if (position == 1 || position == 6) {
            if (position == 1) {
                // The provisioning lock on this cycle keeps the screen closed (the record list greys the row).
                String lock = RootActivity.appContextHolder.chatDeletionLock;
                if (lock != null && !lock.trim().equals("")) {
                    return;
                }
                Intent intent = new Intent(activity.getApplicationContext(), ChatDeletionCycleSettingActivity.class);
                // The shown value is passed as the picker's starting text; replies come back under
                // request codes 501 for chat and 502 for PTT deletion.
                intent.putExtra("ChatDeletionCycle", activity.currentValueText.getText());
                activity.startActivityForResult(intent, 501);
                return;
            }
            // The provisioning lock on this cycle keeps the screen closed (the record list greys the row).
            String lock = RootActivity.appContextHolder.pttDeletionLock;
            if (lock != null && !lock.trim().equals("")) {
                return;
            }
            Intent intent = new Intent(activity.getApplicationContext(), PTTDeletionCycleSettingActivity.class);
            intent.putExtra("PTTDeletionCycle", activity.currentValueText.getText());
            activity.startActivityForResult(intent, 502);
        }
    }

    private void onEmbeddedRecordSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same flow on the embedded screen, storing the value view in cycleText and opening the
        // embedded pickers.
        com.lorletra.proptt.embedded.ui.PushToTalkRecordSettingActivity activity =
                (com.lorletra.proptt.embedded.ui.PushToTalkRecordSettingActivity) target;
        activity.cycleText = (TextView) view.findViewById(R.id.storage_capacity_mb);
        if (position == 1 || position == 6) {
            if (position == 1) {
                // The provisioning lock on this cycle keeps the screen closed (the record list greys the row).
                String lock = RootActivity.appContextHolder.chatDeletionLock;
                if (lock != null && !lock.trim().equals("")) {
                    return;
                }
                Intent intent = new Intent(activity.getApplicationContext(),
                        com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity.class);
                intent.putExtra("ChatDeletionCycle", activity.cycleText.getText());
                activity.startActivityForResult(intent, 501);
                return;
            }
            // The provisioning lock on this cycle keeps the screen closed (the record list greys the row).
            String lock = RootActivity.appContextHolder.pttDeletionLock;
            if (lock != null && !lock.trim().equals("")) {
                return;
            }
            Intent intent = new Intent(activity.getApplicationContext(),
                    com.lorletra.proptt.embedded.ui.PTTDeletionCycleSettingActivity.class);
            intent.putExtra("PTTDeletionCycle", activity.cycleText.getText());
            activity.startActivityForResult(intent, 502);
        }
    }

    /**
     * Handles screen settings: auto-rotation at row 0, user mode at 2, theme choice (auto 3, light
     * 7, dark 8), the auto theme's start and end times at 5 and 6, and font sizes at 10 to 13.
     * Every row ends with a list redraw.
     */
    private void onScreenSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScreenSettingActivity activity = (ScreenSettingActivity) target;
        switch (position) {
            case 0: {
                // A non-blank autoRotation policy locks the rotation row.
                String autoRotatePolicy = RootActivity.appConfig.autoRotation;
                if (autoRotatePolicy != null && !autoRotatePolicy.trim().equals("")) {
                    break;
                }
                View rotate = view.findViewById(R.id.auto_login_switch_button);
                AppSettings preferences = RootActivity.appConfig2;
                if (rotate.isActivated()) {
                    preferences.autoRotateScreen = false;
                    preferences.putBooleanPreference("KEY_AUTO_ROTATE_SCREEN", Boolean.FALSE);
                    // Turning rotation off pins the current orientation. Configuration 2
                    // (landscape) requests and stores 0, SCREEN_ORIENTATION_LANDSCAPE;
                    // configuration 1 (portrait) requests and stores 1. Any other value turns the
                    // preference off without pinning.
                    int currentOrientation = activity.getResources().getConfiguration().orientation;
                    if (currentOrientation == 2) {
                        RootActivity.appConfig2.setEmbeddedRotationType(0);
                        activity.setRequestedOrientation(0);
                    } else if (currentOrientation == 1) {
                        RootActivity.appConfig2.setEmbeddedRotationType(1);
                        activity.setRequestedOrientation(1);
                    }
                    rotate.setActivated(false);
                } else {
                    preferences.autoRotateScreen = true;
                    preferences.putBooleanPreference("KEY_AUTO_ROTATE_SCREEN", Boolean.TRUE);
                    // Turning rotation on stores and requests 4, SCREEN_ORIENTATION_SENSOR.
                    RootActivity.appConfig2.setEmbeddedRotationType(4);
                    rotate.setActivated(true);
                    activity.setRequestedOrientation(4);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 2:
                // User mode reports back under request code 1001.
                activity.startActivityForResult(new Intent(activity.getApplicationContext(), UserModeSettingActivity.class), 1001);
                break;
            case 3:
                // Auto theme applies only when row 3 is not already checked; it clears the other
                // two theme rows, stores autoTheme 1 and sends the service TIME_SET.
                if (((SettingItem) activity.items.get(3)).state == 0) {
                    ((SettingItem) activity.items.get(3)).state = 1;
                    ((SettingItem) activity.items.get(7)).state = 0;
                    ((SettingItem) activity.items.get(8)).state = 0;
                    PttRepository dataManager = RootActivity.appState;
                    dataManager.autoTheme = 1;
                    dataManager.putIntPref(1, "KEY_AUTO_THEME");
                    activity.startPttService("android.intent.action.TIME_SET");
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 5: {
                String editPolicy = RootActivity.appConfig.setupEdit;
                if (editPolicy != null && editPolicy.trim().equals("false")) {
                    break;
                }
                // Time pickers open only while the auto theme row is checked and the setupEdit
                // policy is not "false". They start at the current hour (Calendar field 11,
                // HOUR_OF_DAY) and minute (field 12, MINUTE) in 12-hour display.
                Calendar cal = Calendar.getInstance();
                if (((SettingItem) activity.items.get(3)).state == 1) {
                    activity.firstIndex = cal.get(11);
                    activity.secondIndex = cal.get(12);
                    new TimePickerDialog(activity, activity.startTimeListener, activity.firstIndex, activity.secondIndex, false).show();
                }
                break;
            }
            case 6: {
                String editPolicy = RootActivity.appConfig.setupEdit;
                if (editPolicy != null && editPolicy.trim().equals("false")) {
                    break;
                }
                Calendar cal = Calendar.getInstance();
                if (((SettingItem) activity.items.get(3)).state == 1) {
                    activity.thirdIndex = cal.get(11);
                    activity.fourthIndex = cal.get(12);
                    new TimePickerDialog(activity, activity.endTimeListener, activity.thirdIndex, activity.fourthIndex, false).show();
                }
                break;
            }
            case 7:
                // Light and dark apply only when their row is unchecked. The theme changes, auto
                // theme is cleared to 0 and the activity is recreated only when the current theme
                // differs; the service gets the DarkModeCancel action either way.
                if (((SettingItem) activity.items.get(position)).state == 0) {
                    ((SettingItem) activity.items.get(3)).state = 0;
                    ((SettingItem) activity.items.get(7)).state = 1;
                    ((SettingItem) activity.items.get(8)).state = 0;
                    PttRepository dataManager = RootActivity.appState;
                    ThemeMode currentTheme = dataManager.themeMode;
                    ThemeMode lightTheme = ThemeMode.LightTheme;
                    if (currentTheme != lightTheme) {
                        dataManager.setTheme(lightTheme);
                        PttRepository manager = RootActivity.appState;
                        manager.autoTheme = 0;
                        manager.putIntPref(0, "KEY_AUTO_THEME");
                        activity.recreate();
                    }
                    activity.startPttService("com.lorletra.proptt.service.PTTService.DarkModeCancel");
                }
                break;
            case 8:
                if (((SettingItem) activity.items.get(position)).state == 0) {
                    ((SettingItem) activity.items.get(3)).state = 0;
                    ((SettingItem) activity.items.get(7)).state = 0;
                    ((SettingItem) activity.items.get(8)).state = 1;
                    PttRepository dataManager = RootActivity.appState;
                    ThemeMode currentTheme = dataManager.themeMode;
                    ThemeMode darkTheme = ThemeMode.DarkTheme;
                    if (currentTheme != darkTheme) {
                        dataManager.setTheme(darkTheme);
                        PttRepository manager = RootActivity.appState;
                        manager.autoTheme = 0;
                        manager.putIntPref(0, "KEY_AUTO_THEME");
                        activity.recreate();
                    }
                    activity.startPttService("com.lorletra.proptt.service.PTTService.DarkModeCancel");
                }
                break;
            case 10: {
                // Rows 10 to 13 open the font size screen with fontType 0 to 3.
                Intent intent = new Intent(activity, FontSizeSettingActivity.class);
                intent.putExtra("fontType", 0);
                activity.startActivity(intent);
                break;
            }
            case 11: {
                Intent intent = new Intent(activity, FontSizeSettingActivity.class);
                intent.putExtra("fontType", 1);
                activity.startActivity(intent);
                break;
            }
            case 12: {
                Intent intent = new Intent(activity, FontSizeSettingActivity.class);
                intent.putExtra("fontType", 2);
                activity.startActivity(intent);
                break;
            }
            case 13: {
                Intent intent = new Intent(activity, FontSizeSettingActivity.class);
                intent.putExtra("fontType", 3);
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
        activity.adapter.notifyDataSetChanged();
    }

    private void onCountryItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        SelectCountryActivity activity = (SelectCountryActivity) target;
        SettingsAdapter adapter = activity.countryAdapter;
        JSONObject object;
        // An empty filter string in the adapter's state selects the full items list; otherwise the
        // filtered list held in the adapter's inflater field is indexed.
        if (((String) adapter.state).length() == 0) {
            object = (JSONObject) adapter.items.get(position);
        } else {
            object = (JSONObject) ((ArrayList) adapter.inflater).get(position);
        }
        try {
            intent.putExtra("countryName", object.getString("Name"));
            intent.putExtra("countryCode", object.getString("Code"));
            // CloudId is copied when present and defaults to "1" when absent.
            if (object.has("CloudId")) {
                intent.putExtra("CloudId", object.getString("CloudId"));
            } else {
                intent.putExtra("CloudId", "1");
            }
        } catch (Exception e) {
            // A missing Name or Code makes getString throw; extras already put remain and the
            // screen still returns RESULT_OK with them.
            e.printStackTrace();
        }
        DLog.log(activity.logTag, "jsonObject : " + object);
        // RESULT_OK (-1) returns the chosen country and the picker closes at once.
        activity.setResult(-1, intent);
        activity.finish();
    }

    private void onServerSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServerSettingActivity activity = (ServerSettingActivity) target;
        switch (position) {
            // Rows 0 and 1 are a radio pair. Row 0 selects automatic server setting and clears the
            // stored direct address.
            case 0:
                ((ServerSettingItem) activity.serverItems.get(0)).checkState = 1;
                ((ServerSettingItem) activity.serverItems.get(1)).checkState = 0;
                RootActivity.appState.putBooleanPref("KEY_SERVER_SETTING_AUTO", Boolean.TRUE);
                RootActivity.appState.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", null);
                break;
            // Row 1 selects manual entry and forces the soft keyboard open; it stores no
            // preference itself.
            case 1:
                ((ServerSettingItem) activity.serverItems.get(0)).checkState = 0;
                ((ServerSettingItem) activity.serverItems.get(1)).checkState = 1;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;
        }
        // Redraws for any row, including ones that changed nothing.
        activity.serverAdapter.notifyDataSetChanged();
    }

    private void onEmbeddedServerSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same radio logic on the embedded screen, using its typed settingItems list.
        com.lorletra.proptt.embedded.ui.ServerSettingActivity activity =
                (com.lorletra.proptt.embedded.ui.ServerSettingActivity) target;
        switch (position) {
            case 0:
                activity.settingItems.get(0).checkState = 1;
                activity.settingItems.get(1).checkState = 0;
                RootActivity.appState.putBooleanPref("KEY_SERVER_SETTING_AUTO", Boolean.TRUE);
                RootActivity.appState.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", null);
                break;
            case 1:
                activity.settingItems.get(0).checkState = 0;
                activity.settingItems.get(1).checkState = 1;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;
        }
        activity.adapter.notifyDataSetChanged();
    }

    private void onSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingActivity activity = (SettingActivity) target;
        // Routes the main settings list to sub-screens; each intent is also kept in
        // activity.intent. With server type 0, row 0 opens language and rows 1, 2 and 4 show a
        // login prompt instead. Rows 5 to 7 and 10 to 15 need the PTT option lock off, or the tap
        // does nothing.
        switch (position) {
            case 0:
                // Server type 0 opens language directly; any other type opens the profile with
                // fromSetting 1 under request code 4007.
                if (activity.appManager.getServerType() == 0) {
                    (activity.intent = new Intent(activity, com.lorletra.proptt.ui.LanguageActivity.class))
                            .putExtra("Language", activity.userInfo.languageTag);
                    activity.startActivityForResult(activity.intent, 3007);
                    return;
                }
                (activity.intent = new Intent(activity, com.lorletra.proptt.ui.MyProfileActivity.class))
                        .putExtra("fromSetting", 1);
                activity.startActivityForResult(activity.intent, 4007);
                return;
            case 1:
                if (activity.appManager.getServerType() == 0) {
                    activity.showLoginDialog();
                    return;
                }
                activity.startActivity(activity.intent = new Intent(activity, AccountActivity.class));
                return;
            case 2:
                if (activity.appManager.getServerType() == 0) {
                    activity.showLoginDialog();
                    return;
                }
                activity.startActivityForResult(activity.intent = new Intent(activity, MyPassActivity.class), 4002);
                return;
            case 4:
                if (activity.appManager.getServerType() == 0) {
                    activity.showLoginDialog();
                    return;
                }
                activity.startActivityForResult(activity.intent = new Intent(activity, GeneralSettingActivity.class), 4006);
                return;
            case 5:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivity(activity.intent = new Intent(activity, ChannelSettingActivity.class));
                }
                break;
            case 6:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivity(activity.intent = new Intent(activity, LocationSettingActivity.class));
                    return;
                }
                break;
            case 7:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivity(activity.intent = new Intent(activity, EmergencySettingActivity.class));
                    return;
                }
                break;
            case 9:
                (activity.intent = new Intent(activity, com.lorletra.proptt.ui.PushToTalkActivity.class))
                        .putExtra("fromSetting", 1);
                activity.startActivityForResult(activity.intent, 4008);
                return;
            case 10:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivityForResult(activity.intent = new Intent(activity, VoicePTTActivity.class), 3009);
                    return;
                }
                break;
            case 11:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivity(activity.intent = new Intent(activity, VideoPTTActivity.class));
                    return;
                }
                break;
            case 12:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivityForResult(activity.intent = new Intent(activity, PushToTalkRecordSettingActivity.class), 4005);
                    return;
                }
                break;
            case 13:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivityForResult(activity.intent = new Intent(activity, VideoShareSettingActivity.class), 4003);
                    return;
                }
                break;
            case 14:
                // Upload settings additionally need videoUploadAllowed on the shared context
                // holder.
                if (!RootActivity.appConfig2.pttOptionLock && RootActivity.appContextHolder.videoUploadAllowed) {
                    activity.startActivityForResult(activity.intent = new Intent(activity, UploadSettingActivity.class), 4009);
                    return;
                }
                break;
            case 15:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivityForResult(activity.intent = new Intent(activity, AdvancedSettingActivity.class), 4004);
                    return;
                }
                break;
            case 16:
                // Rows 16, 18, 19 and 20 ignore the option lock.
                activity.startActivityForResult(activity.intent = new Intent(activity, OtherSettingActivity.class), 4001);
                return;
            case 18:
                activity.startActivityForResult(activity.intent = new Intent(activity, NoticesActivity.class), 3008);
                return;
            case 19:
                activity.startActivity(activity.intent = new Intent(activity, FAQActivity.class));
                return;
            case 20:
                activity.startActivity(activity.intent = new Intent(activity, AboutProPTTActivity.class));
                return;
            default:
                break;
        }
    }

    private void onEmbeddedSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Embedded counterpart with its own row numbers and request codes; row 5 opens the
        // Bluetooth screen and is never locked.
        com.lorletra.proptt.embedded.ui.SettingActivity activity = (com.lorletra.proptt.embedded.ui.SettingActivity) target;
        switch (position) {
            case 0:
                // Server type 0 opens language; any other type opens the embedded profile with
                // fromSetting 1.
                if (activity.userInfo.getServerType() == 0) {
                    (activity.resultIntent = new Intent(activity, LanguageActivity.class))
                            .putExtra("Language", activity.localeSettings.languageTag);
                    activity.startActivityForResult(activity.resultIntent, 3007);
                    return;
                }
                (activity.resultIntent = new Intent(activity, MyProfileActivity.class)).putExtra("fromSetting", 1);
                activity.startActivityForResult(activity.resultIntent, 4007);
                return;
            case 1:
                if (activity.userInfo.getServerType() == 0) {
                    // With server type 0, row 1 builds a login dialog inline; SettingClickListener
                    // codes 3 and 4 handle login and cancel.
                    activity.settingsStore = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_cancel_dialog, null, false);
                    ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(R.string.AlertLogin);
                    ((TextView) dialogView.findViewById(R.id.txt_delete_button)).setText(R.string.Login);
                    dialogView.findViewById(R.id.txt_delete_button).setOnClickListener(new SettingClickListener(activity, 3));
                    dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new SettingClickListener(activity, 4));
                    activity.applyFontForLocale(activity.getApplicationContext(), dialogView);
                    activity.settingsStore.setView(dialogView);
                    // Any dialog held in progressDialog is dismissed before the login dialog is
                    // shown and stored there.
                    AlertDialog loginDialog = activity.progressDialog;
                    if (loginDialog != null) {
                        loginDialog.dismiss();
                    }
                    activity.progressDialog = activity.settingsStore.show();
                    return;
                }
                activity.startActivityForResult(activity.resultIntent = new Intent(activity,
                        com.lorletra.proptt.embedded.ui.GeneralSettingActivity.class), 4004);
                return;
            case 2:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivity(activity.resultIntent = new Intent(activity,
                            com.lorletra.proptt.embedded.ui.ChannelSettingActivity.class));
                }
                break;
            case 3:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivity(activity.resultIntent = new Intent(activity,
                            com.lorletra.proptt.embedded.ui.LocationSettingActivity.class));
                    return;
                }
                break;
            case 4:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivity(activity.resultIntent = new Intent(activity,
                            com.lorletra.proptt.embedded.ui.EmergencySettingActivity.class));
                    return;
                }
                break;
            case 5:
                activity.startActivity(activity.resultIntent = new Intent(activity, BlueToothActivity.class));
                return;
            // Rows 2 to 4, 7 to 9, 11 and 12 need the option lock off.
            case 7:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    (activity.resultIntent = new Intent(activity, PushToTalkActivity.class)).putExtra("fromSetting", 1);
                    activity.startActivity(activity.resultIntent);
                    return;
                }
                break;
            case 8:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivityForResult(activity.resultIntent = new Intent(activity,
                            com.lorletra.proptt.embedded.ui.VoicePTTActivity.class), 3009);
                    return;
                }
                break;
            case 9:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivityForResult(activity.resultIntent = new Intent(activity,
                            com.lorletra.proptt.embedded.ui.PushToTalkRecordSettingActivity.class), 4006);
                    return;
                }
                break;
            case 10:
                // Video share permission is checked before the lock, so a disallowed share shows
                // the toast even while the lock is on.
                if (!RootActivity.appContextHolder.videoShareAllowed) {
                    Toast.makeText(activity.getApplicationContext(), R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivityForResult(activity.resultIntent = new Intent(activity,
                            com.lorletra.proptt.embedded.ui.VideoShareSettingActivity.class), 4003);
                    return;
                }
                break;
            case 11:
                if (!RootActivity.appConfig2.pttOptionLock && RootActivity.appContextHolder.videoUploadAllowed) {
                    activity.startActivityForResult(activity.resultIntent = new Intent(activity,
                            com.lorletra.proptt.embedded.ui.UploadSettingActivity.class), 4008);
                    return;
                }
                break;
            case 12:
                if (!RootActivity.appConfig2.pttOptionLock) {
                    activity.startActivityForResult(activity.resultIntent = new Intent(activity,
                            com.lorletra.proptt.embedded.ui.AdvancedSettingActivity.class), 4005);
                    return;
                }
                break;
            case 13:
                activity.startActivityForResult(activity.resultIntent = new Intent(activity,
                        com.lorletra.proptt.embedded.ui.OtherSettingActivity.class), 4001);
                return;
            case 15:
                activity.startActivityForResult(activity.resultIntent = new Intent(activity,
                        com.lorletra.proptt.embedded.ui.NoticesActivity.class), 3008);
                return;
            case 16:
                activity.startActivity(activity.resultIntent = new Intent(activity, com.lorletra.proptt.embedded.ui.FAQActivity.class));
                return;
            case 17:
                activity.startActivity(activity.resultIntent = new Intent(activity,
                        com.lorletra.proptt.embedded.ui.AboutProPTTActivity.class));
                return;
            default:
                break;
        }
    }

    private void onEmbeddedCameraSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        UVCCameraSettingActivity activity = (UVCCameraSettingActivity) target;
        // Two radio groups: rows 2 to 4 and rows 6 to 7. A tap checks only that row within its
        // group, leaves the other group alone and enables Save; any other row is ignored.
        int index = 2;
        if (position != 2 && position != 3 && position != 4) {
            // Rows 6 and 7 are cleared and the tapped one set.
            if (position != 6 && position != 7) {
                return;
            }
            ((SettingItem) activity.cameraSettingItems.get(6)).state = 0;
            ((SettingItem) activity.cameraSettingItems.get(7)).state = 0;
            ((SettingItem) activity.cameraSettingItems.get(position)).state = 1;
            activity.cameraSettingAdapter.notifyDataSetChanged();
            activity.saveButton.setEnabled(true);
            return;
        }
        ArrayList items;
        while (true) {
            items = activity.cameraSettingItems;
            // Clears rows 2, 3 and 4; the loop stops once index passes 4, leaving items ready for
            // the final step.
            if (index > 4) {
                break;
            }
            ((SettingItem) items.get(index)).state = 0;
            index++;
        }
        ((SettingItem) items.get(position)).state = 1;
        // Save is enabled after any group change, even a re-tap of the checked row.
        activity.cameraSettingAdapter.notifyDataSetChanged();
        activity.saveButton.setEnabled(true);
    }

    private void onCameraSettingItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same two-group logic on the standard screen.
        com.lorletra.proptt.ui.UVCCameraSettingActivity activity = (com.lorletra.proptt.ui.UVCCameraSettingActivity) target;
        int index = 2;
        if (position != 2 && position != 3 && position != 4) {
            if (position != 6 && position != 7) {
                return;
            }
            ((SettingItem) activity.items.get(6)).state = 0;
            ((SettingItem) activity.items.get(7)).state = 0;
            ((SettingItem) activity.items.get(position)).state = 1;
            activity.adapter.notifyDataSetChanged();
            activity.saveButton.setEnabled(true);
            return;
        }
        ArrayList items;
        while (true) {
            items = activity.items;
            if (index > 4) {
                break;
            }
            ((SettingItem) items.get(index)).state = 0;
            index++;
        }
        ((SettingItem) items.get(position)).state = 1;
        activity.adapter.notifyDataSetChanged();
        activity.saveButton.setEnabled(true);
    }

    /**
     * Dispatches on kind. Kinds 0, 1, 2, 20 and the default are handled inline; every other kind
     * calls a private handler with the same arguments.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                // Any tap enables Save and makes the tapped language the only selected code.
                LanguageActivity a = (LanguageActivity) target;
                a.saveButton.setEnabled(true);
                LanguageItem item = (LanguageItem) a.languageItems.get(position);
                ArrayList selectedLanguages = a.selectedLanguages;
                // Clearing first keeps the list at exactly one code after the add.
                selectedLanguages.clear();
                selectedLanguages.add(item.code);
                a.selectedCode = item.code;
                a.adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                // Standard location settings. Row 0 toggles location sending, 3 to 5 sensitivity,
                // 8 to 10 the sending interval, 12 NFC, 14 external devices, 15 and 16 beacon or
                // Wi-Fi, 19 the user info popup and 21 and 22 the map service.
                LocationSettingActivity a = (LocationSettingActivity) target;
                switch (position) {
                    case 0: {
                        // A non-blank hideLocationSection policy locks row 0.
                        String locationUse = RootActivity.appConfig.hideLocationSection;
                        if (locationUse != null && !locationUse.trim().equals("")) {
                            break;
                        }
                        // Turning off stops sending, cancels the alarm, clears the switch and
                        // tells the client. The turn-on path never flips the switch here: it
                        // checks permissions and at most shows the location state dialog.
                        if ((a.locationToggleItem = view.findViewById(R.id.location_switch_button)).isActivated()) {
                            RootActivity.appConfig2.setSendLocation(false);
                            a.cancelLocationAlarm();
                            a.locationToggleItem.setActivated(false);
                            RootActivity.buddyStore.setUseLocation(false);
                            break;
                        }
                        // From API 30, fine, coarse and background location must all be granted
                        // before location starts. Otherwise fine and coarse are requested with code
                        // 7001, or background alone once they are granted, and location stays off
                        // for now. Below API 30 only fine location is
                        // checked.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            int fineLocationPermission = ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION");
                            int coarseLocationPermission = ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_COARSE_LOCATION");
                            int backgroundLocationPermission = ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_BACKGROUND_LOCATION");
                            if (fineLocationPermission == 0 && coarseLocationPermission == 0 && backgroundLocationPermission == 0) {
                                a.showLocationStateDialog();
                                break;
                            }
                            ActivityCompat.requestPermissions(
                                    a,
                                    fineLocationPermission != 0 || coarseLocationPermission != 0
                                            ? new String[]{
                                            "android.permission.ACCESS_FINE_LOCATION",
                                            "android.permission.ACCESS_COARSE_LOCATION"}
                                            : new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"},
                                    7001
                            );
                            break;
                        }
                        if (ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                            ActivityCompat.requestPermissions(
                                    a,
                                    new String[]{
                                            "android.permission.ACCESS_FINE_LOCATION",
                                            "android.permission.ACCESS_COARSE_LOCATION"
                                    },
                                    7001
                            );
                            break;
                        }
                        // Below API 30 with fine location granted, the dialog is shown and the
                        // switch is left alone.
                        a.showLocationStateDialog();
                        break;
                    }
                    case 3:
                    case 4:
                    case 5: {
                        // The same locationSensitivity policy is read twice; a non-blank value
                        // locks rows 3 to 5.
                        String sensitivityPolicy = RootActivity.appConfig.locationSensitivity;
                        if (sensitivityPolicy != null && !sensitivityPolicy.trim().equals("")) {
                            break;
                        }
                        String sensitivityConfig = RootActivity.appConfig.locationSensitivity;
                        if (sensitivityConfig != null && !sensitivityConfig.trim().equals("")) {
                            break;
                        }
                        ((SettingItem) a.settingItems.get(3)).state = position == 3 ? 1 : 0;
                        ((SettingItem) a.settingItems.get(4)).state = position == 4 ? 1 : 0;
                        ((SettingItem) a.settingItems.get(5)).state = position == 5 ? 1 : 0;
                        // Rows 3 to 5 are a radio group mapping to HIGH, MEDIUM and LOW, sent to
                        // the client as 0, 1 and 2.
                        if (position == 3) {
                            RootActivity.appConfig2.setLocationSensitivity(Priority.HIGH);
                            RootActivity.buddyStore.setLocationSensitivity(0);
                        } else if (position == 4) {
                            RootActivity.appConfig2.setLocationSensitivity(Priority.MEDIUM);
                            RootActivity.buddyStore.setLocationSensitivity(1);
                        } else {
                            RootActivity.appConfig2.setLocationSensitivity(Priority.LOW);
                            RootActivity.buddyStore.setLocationSensitivity(2);
                        }
                        // The tapped row's radio is flipped directly and its title copies the
                        // radio's activated state before the adapter redraw.
                        View select = view.findViewById(R.id.ptt_setting_radio);
                        if (select.isActivated()) {
                            select.setActivated(false);
                        } else {
                            select.setActivated(true);
                        }
                        View text = view.findViewById(R.id.ptt_setting_title);
                        if (select.isActivated()) {
                            text.setActivated(true);
                        } else {
                            text.setActivated(false);
                        }
                        a.settingAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 8:
                    case 9:
                    case 10: {
                        String sendPolicy = RootActivity.appConfig.locationSendingInterval;
                        if (sendPolicy != null && !sendPolicy.trim().equals("")) {
                            break;
                        }
                        String sendConfig = RootActivity.appConfig.locationSendingInterval;
                        if (sendConfig != null && !sendConfig.trim().equals("")) {
                            break;
                        }
                        ((SettingItem) a.settingItems.get(8)).state = position == 8 ? 1 : 0;
                        ((SettingItem) a.settingItems.get(9)).state = position == 9 ? 1 : 0;
                        ((SettingItem) a.settingItems.get(10)).state = position == 10 ? 1 : 0;
                        View select;
                        // Row 8 uses the basic interval with automatic client sending and cancels
                        // the alarm. Rows 9 and 10 turn automatic sending off and schedule the
                        // alarm at 30000 and 15000 ms.
                        if (position == 8) {
                            RootActivity.appConfig2.setLocationTransferCycle(LocationInterval.Basics);
                            RootActivity.buddyStore.setAutoLocationSendingEnabled(true);
                            select = view.findViewById(R.id.ptt_setting_radio);
                            a.cancelLocationAlarm();
                        } else if (position == 9) {
                            RootActivity.appConfig2.setLocationTransferCycle(LocationInterval.Thirty);
                            RootActivity.buddyStore.setAutoLocationSendingEnabled(false);
                            a.scheduleLocationAlarm(30000);
                            select = view.findViewById(R.id.ptt_setting_radio);
                        } else {
                            RootActivity.appConfig2.setLocationTransferCycle(LocationInterval.Fifteen);
                            RootActivity.buddyStore.setAutoLocationSendingEnabled(false);
                            a.scheduleLocationAlarm(15000);
                            select = view.findViewById(R.id.ptt_setting_radio);
                        }
                        if (select.isActivated()) {
                            select.setActivated(false);
                        } else {
                            select.setActivated(true);
                        }
                        View text = view.findViewById(R.id.ptt_setting_title);
                        if (select.isActivated()) {
                            text.setActivated(true);
                        } else {
                            text.setActivated(false);
                        }
                        a.settingAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 12: {
                        View nfcEnabled = view.findViewById(R.id.location_switch_button);
                        // Turning NFC off clears the client's location manager and the stored
                        // value, and releases foreground dispatch unless emergency NFC detection
                        // is on.
                        if (nfcEnabled.isActivated()) {
                            AppSettings preferences = RootActivity.appConfig2;
                            preferences.locationNfc = false;
                            preferences.putBooleanPreference("KEY_LOCATION_NFC", Boolean.FALSE);
                            nfcEnabled.setActivated(false);
                            RootActivity.buddyStore.setLocationManager(null);
                            RootActivity.appConfig2.setLmValue("");
                            if (!RootActivity.appConfig2.emergencyDetectionNfc) {
                                NfcAdapter nfcAdapter = a.nfcAdapter;
                                if (nfcAdapter != null) {
                                    RootActivity.disableNfcForeground(a, nfcAdapter);
                                }
                            }
                        } else {
                            NfcAdapter nfcAdapter = a.nfcAdapter;
                            // With no NFC adapter a toast reports no support; with NFC off the
                            // system NFC settings open and the switch stays off.
                            if (nfcAdapter == null) {
                                Toast.makeText(
                                        a.getApplicationContext(),
                                        a.getString(R.string.NFCNotSupport),
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            }
                            if (!nfcAdapter.isEnabled()) {
                                a.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                            } else {
                                AppSettings preferences = RootActivity.appConfig2;
                                preferences.locationNfc = true;
                                preferences.putBooleanPreference("KEY_LOCATION_NFC", Boolean.TRUE);
                                nfcEnabled.setActivated(true);
                                // Dispatch is enabled here only when emergency detection is not
                                // on.
                                if (!RootActivity.appConfig2.emergencyDetectionNfc) {
                                    a.enableNfcDispatch(a.nfcAdapter);
                                }
                            }
                        }
                        a.settingAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 14:
                        // The external-device row acts only when appState reports support;
                        // otherwise the tap does nothing.
                        if (RootActivity.appState.externalDeviceSupported) {
                            View externalEnabled = view.findViewById(R.id.location_switch_button);
                            // Turning off disables external devices, beacons and Wi-Fi access
                            // points together and sends the service the stop-beacon action.
                            if (externalEnabled.isActivated()) {
                                AppSettings preferences = RootActivity.appConfig2;
                                preferences.isExternalDeviceSupport = false;
                                preferences.putBooleanPreference("KEY_IS_EXTERNAL_DEVICE_SUPPORT", Boolean.FALSE);
                                externalEnabled.setActivated(false);
                                RootActivity.appConfig2.setIsBeaconSupport(false);
                                RootActivity.appConfig2.setIsWifiApSupport(false);
                                Context context = a.getApplicationContext();
                                Intent intent = new Intent(context, com.lorletra.proptt.service.PTTService.class);
                                intent.setAction("action.stop.beacon");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ServiceLauncher.startForegroundService(a, intent);
                                    RootActivity.appState.foregroundStarted = true;
                                } else {
                                    a.startService(intent);
                                }
                            } else {
                                // Turning on clears cached beacon and scan lists first. Without
                                // fine location, permission is requested with code 0 and the
                                // switch stays off.
                                ArrayList beaconDevices = RootActivity.appState.beaconList;
                                if (beaconDevices != null) {
                                    beaconDevices.clear();
                                }
                                ArrayList wifiAccessPoints = RootActivity.appState.scanResults;
                                if (wifiAccessPoints != null) {
                                    wifiAccessPoints.clear();
                                }
                                if (ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                    ActivityCompat.requestPermissions(
                                            a,
                                            new String[]{
                                                    "android.permission.ACCESS_FINE_LOCATION",
                                                    "android.permission.ACCESS_COARSE_LOCATION"
                                            },
                                            0
                                    );
                                } else {
                                    AppSettings preferences = RootActivity.appConfig2;
                                    preferences.isExternalDeviceSupport = true;
                                    preferences.putBooleanPreference("KEY_IS_EXTERNAL_DEVICE_SUPPORT", Boolean.TRUE);
                                    externalEnabled.setActivated(true);
                                    // A message posted on the adapter's handler 100 ms later
                                    // follows the switch change.
                                    a.settingAdapter.handler.sendEmptyMessageDelayed(0, 100L);
                                    // Bluetooth enabling is requested only when Wi-Fi AP mode is
                                    // off and the adapter exists but is disabled.
                                    if (!RootActivity.appConfig2.isWifiApSupport) {
                                        BluetoothAdapter bluetoothAdapter = a.bluetoothAdapter;
                                        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                            a.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                                        }
                                    }
                                }
                            }
                            a.settingAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 15: {
                        ((SettingItem) a.settingItems.get(15)).state = 1;
                        ((SettingItem) a.settingItems.get(16)).state = 0;
                        // Rows 15 and 16 are a radio pair. Beacon support is set true before the
                        // radio is read and set false again when the tap turns the radio off.
                        RootActivity.appConfig2.setIsBeaconSupport(true);
                        View beacon = view.findViewById(R.id.ptt_setting_radio);
                        if (beacon.isActivated()) {
                            beacon.setActivated(false);
                            RootActivity.appConfig2.setIsBeaconSupport(false);
                        } else {
                            ArrayList beaconDevices = RootActivity.appState.beaconList;
                            if (beaconDevices != null) {
                                beaconDevices.clear();
                            }
                            // Turning beacons on needs Bluetooth enabled and fine location; while
                            // either is missing only a request is made and the radio stays off.
                            BluetoothAdapter bluetoothAdapter = a.bluetoothAdapter;
                            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                a.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                            } else if (ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                ActivityCompat.requestPermissions(
                                        a,
                                        new String[]{
                                                "android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_COARSE_LOCATION"
                                        },
                                        0
                                );
                            } else {
                                beacon.setActivated(true);
                                RootActivity.appConfig2.setIsBeaconSupport(true);
                                RootActivity.appConfig2.setIsWifiApSupport(false);
                                a.settingAdapter.handler.sendEmptyMessageDelayed(0, 100L);
                            }
                        }
                        View text = view.findViewById(R.id.auto_login_txt);
                        if (beacon.isActivated()) {
                            text.setActivated(true);
                        } else {
                            text.setActivated(false);
                        }
                        a.settingAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 16: {
                        ((SettingItem) a.settingItems.get(15)).state = 0;
                        ((SettingItem) a.settingItems.get(16)).state = 1;
                        // Wi-Fi support is set true first, so it stays true after a permission
                        // request.
                        RootActivity.appConfig2.setIsWifiApSupport(true);
                        View wifi = view.findViewById(R.id.ptt_setting_radio);
                        if (wifi.isActivated()) {
                            wifi.setActivated(false);
                            RootActivity.appConfig2.setIsWifiApSupport(false);
                        } else {
                            ArrayList wifiAccessPoints = RootActivity.appState.scanResults;
                            if (wifiAccessPoints != null) {
                                wifiAccessPoints.clear();
                            }
                            if (ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                ActivityCompat.requestPermissions(
                                        a,
                                        new String[]{
                                                "android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_COARSE_LOCATION"
                                        },
                                        0
                                );
                            } else {
                                wifi.setActivated(true);
                                RootActivity.appConfig2.setIsWifiApSupport(true);
                                RootActivity.appConfig2.setIsBeaconSupport(false);
                                a.settingAdapter.handler.sendEmptyMessageDelayed(0, 100L);
                            }
                            // The Wi-Fi AP search starts when external devices are supported and
                            // Wi-Fi support is set, after the permission step.
                            if (RootActivity.appState.externalDeviceSupported && RootActivity.appConfig2.isWifiApSupport) {
                                Context context = a.getApplicationContext();
                                Intent intent = new Intent(context, com.lorletra.proptt.service.PTTService.class);
                                intent.setAction("action.search.wifi.ap");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ServiceLauncher.startForegroundService(a, intent);
                                    RootActivity.appState.foregroundStarted = true;
                                } else {
                                    a.startService(intent);
                                }
                            }
                        }
                        View text = view.findViewById(R.id.auto_login_txt);
                        if (wifi.isActivated()) {
                            text.setActivated(true);
                        } else {
                            text.setActivated(false);
                        }
                        a.settingAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 19: {
                        AppSettings preferences = RootActivity.appConfig2;
                        // Row 19 toggles the user info popup preference and its switch together.
                        if ((a.locationToggleItem = view.findViewById(R.id.location_switch_button)).isActivated()) {
                            preferences.useUserInfoPopup = false;
                            preferences.putBooleanPreference("KEY_USE_USERINFO_POPUP", Boolean.FALSE);
                            a.locationToggleItem.setActivated(false);
                            break;
                        }
                        preferences.useUserInfoPopup = true;
                        preferences.putBooleanPreference("KEY_USE_USERINFO_POPUP", Boolean.TRUE);
                        a.locationToggleItem.setActivated(true);
                        break;
                    }
                    case 21: {
                        ((SettingItem) a.settingItems.get(21)).state = 1;
                        ((SettingItem) a.settingItems.get(22)).state = 0;
                        AppSettings preferences = RootActivity.appConfig2;
                        // Rows 21 and 22 are a radio pair storing map service 10 or 20 in the
                        // field and the preference.
                        preferences.mapService = 10;
                        preferences.putIntPreference(10, "KEY_MAP_SERVICE");
                        a.settingAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 22: {
                        ((SettingItem) a.settingItems.get(21)).state = 0;
                        ((SettingItem) a.settingItems.get(22)).state = 1;
                        AppSettings preferences = RootActivity.appConfig2;
                        preferences.mapService = 20;
                        preferences.putIntPreference(20, "KEY_MAP_SERVICE");
                        a.settingAdapter.notifyDataSetChanged();
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 2: {
                // Embedded location settings with the same rows up to 16, no user info popup row,
                // and map rows at 19 and 20.
                com.lorletra.proptt.embedded.ui.LocationSettingActivity a = (com.lorletra.proptt.embedded.ui.LocationSettingActivity) target;
                switch (position) {
                    case 0: {
                        String locationUse = RootActivity.appConfig.hideLocationSection;
                        if (locationUse != null && !locationUse.trim().equals("")) {
                            break;
                        }
                        if ((a.locationToggleItem = view.findViewById(R.id.location_switch_button)).isActivated()) {
                            RootActivity.appConfig2.setSendLocation(false);
                            a.cancelLocationAlarm();
                            a.locationToggleItem.setActivated(false);
                            RootActivity.buddyStore.setUseLocation(false);
                            break;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            int fineLocationPermission = ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION");
                            int coarseLocationPermission = ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_COARSE_LOCATION");
                            int backgroundLocationPermission = ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_BACKGROUND_LOCATION");
                            if (fineLocationPermission == 0 && coarseLocationPermission == 0 && backgroundLocationPermission == 0) {
                                // Same permission flow as the standard screen, ending in
                                // showLocationOffDialog.
                                a.showLocationOffDialog();
                                break;
                            }
                            ActivityCompat.requestPermissions(
                                    a,
                                    fineLocationPermission != 0 || coarseLocationPermission != 0
                                            ? new String[]{
                                            "android.permission.ACCESS_FINE_LOCATION",
                                            "android.permission.ACCESS_COARSE_LOCATION"}
                                            : new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"},
                                    7001
                            );
                            break;
                        }
                        if (ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                            ActivityCompat.requestPermissions(
                                    a,
                                    new String[]{
                                            "android.permission.ACCESS_FINE_LOCATION",
                                            "android.permission.ACCESS_COARSE_LOCATION"
                                    },
                                    7001
                            );
                            break;
                        }
                        a.showLocationOffDialog();
                        break;
                    }
                    case 3:
                    case 4:
                    case 5: {
                        String sensitivityPolicy = RootActivity.appConfig.locationSensitivity;
                        if (sensitivityPolicy != null && !sensitivityPolicy.trim().equals("")) {
                            break;
                        }
                        String sensitivityConfig = RootActivity.appConfig.locationSensitivity;
                        if (sensitivityConfig != null && !sensitivityConfig.trim().equals("")) {
                            break;
                        }
                        ((SettingItem) a.settingItems.get(3)).state = position == 3 ? 1 : 0;
                        ((SettingItem) a.settingItems.get(4)).state = position == 4 ? 1 : 0;
                        ((SettingItem) a.settingItems.get(5)).state = position == 5 ? 1 : 0;
                        if (position == 3) {
                            RootActivity.appConfig2.setLocationSensitivity(Priority.HIGH);
                            RootActivity.buddyStore.setLocationSensitivity(0);
                        } else if (position == 4) {
                            RootActivity.appConfig2.setLocationSensitivity(Priority.MEDIUM);
                            RootActivity.buddyStore.setLocationSensitivity(1);
                        } else {
                            RootActivity.appConfig2.setLocationSensitivity(Priority.LOW);
                            RootActivity.buddyStore.setLocationSensitivity(2);
                        }
                        View select = view.findViewById(R.id.ptt_setting_radio);
                        if (select.isActivated()) {
                            select.setActivated(false);
                        } else {
                            select.setActivated(true);
                        }
                        View text = view.findViewById(R.id.ptt_setting_title);
                        if (select.isActivated()) {
                            text.setActivated(true);
                        } else {
                            text.setActivated(false);
                        }
                        a.settingsAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 8:
                    case 9:
                    case 10: {
                        String sendPolicy = RootActivity.appConfig.locationSendingInterval;
                        if (sendPolicy != null && !sendPolicy.trim().equals("")) {
                            break;
                        }
                        String sendConfig = RootActivity.appConfig.locationSendingInterval;
                        if (sendConfig != null && !sendConfig.trim().equals("")) {
                            break;
                        }
                        ((SettingItem) a.settingItems.get(8)).state = position == 8 ? 1 : 0;
                        ((SettingItem) a.settingItems.get(9)).state = position == 9 ? 1 : 0;
                        ((SettingItem) a.settingItems.get(10)).state = position == 10 ? 1 : 0;
                        View select;
                        if (position == 8) {
                            RootActivity.appConfig2.setLocationTransferCycle(LocationInterval.Basics);
                            RootActivity.buddyStore.setAutoLocationSendingEnabled(true);
                            select = view.findViewById(R.id.ptt_setting_radio);
                            a.cancelLocationAlarm();
                        } else if (position == 9) {
                            RootActivity.appConfig2.setLocationTransferCycle(LocationInterval.Thirty);
                            RootActivity.buddyStore.setAutoLocationSendingEnabled(false);
                            a.scheduleLocationAlarm(30000);
                            select = view.findViewById(R.id.ptt_setting_radio);
                        } else {
                            RootActivity.appConfig2.setLocationTransferCycle(LocationInterval.Fifteen);
                            RootActivity.buddyStore.setAutoLocationSendingEnabled(false);
                            a.scheduleLocationAlarm(15000);
                            select = view.findViewById(R.id.ptt_setting_radio);
                        }
                        if (select.isActivated()) {
                            select.setActivated(false);
                        } else {
                            select.setActivated(true);
                        }
                        View text = view.findViewById(R.id.ptt_setting_title);
                        if (select.isActivated()) {
                            text.setActivated(true);
                        } else {
                            text.setActivated(false);
                        }
                        a.settingsAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 12: {
                        View nfcEnabled = view.findViewById(R.id.location_switch_button);
                        if (nfcEnabled.isActivated()) {
                            AppSettings preferences = RootActivity.appConfig2;
                            preferences.locationNfc = false;
                            preferences.putBooleanPreference("KEY_LOCATION_NFC", Boolean.FALSE);
                            nfcEnabled.setActivated(false);
                            RootActivity.buddyStore.setLocationManager(null);
                            RootActivity.appConfig2.setLmValue("");
                            if (!RootActivity.appConfig2.emergencyDetectionNfc) {
                                NfcAdapter nfcAdapter = a.nfcAdapter;
                                if (nfcAdapter != null) {
                                    RootActivity.disableNfcForeground(a, nfcAdapter);
                                }
                            }
                        } else {
                            NfcAdapter nfcAdapter = a.nfcAdapter;
                            if (nfcAdapter == null) {
                                Toast.makeText(
                                        a.getApplicationContext(),
                                        a.getString(R.string.NFCNotSupport),
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            }
                            if (!nfcAdapter.isEnabled()) {
                                a.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                            } else {
                                AppSettings preferences = RootActivity.appConfig2;
                                preferences.locationNfc = true;
                                preferences.putBooleanPreference("KEY_LOCATION_NFC", Boolean.TRUE);
                                nfcEnabled.setActivated(true);
                                if (!RootActivity.appConfig2.emergencyDetectionNfc) {
                                    a.enableNfcDispatch(a.nfcAdapter);
                                }
                            }
                        }
                        a.settingsAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 14:
                        if (RootActivity.appState.externalDeviceSupported) {
                            View externalEnabled = view.findViewById(R.id.location_switch_button);
                            if (externalEnabled.isActivated()) {
                                AppSettings preferences = RootActivity.appConfig2;
                                preferences.isExternalDeviceSupport = false;
                                preferences.putBooleanPreference("KEY_IS_EXTERNAL_DEVICE_SUPPORT", Boolean.FALSE);
                                externalEnabled.setActivated(false);
                                // The service is told to stop beacons first, then the cached lists
                                // are cleared; beacon and Wi-Fi support are not turned off here.
                                Context context = a.getApplicationContext();
                                Intent intent = new Intent(context, PTTService.class);
                                intent.setAction("action.stop.beacon");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ServiceLauncher.startForegroundService(a, intent);
                                    RootActivity.appState.foregroundStarted = true;
                                } else {
                                    a.startService(intent);
                                }
                                ArrayList beaconDevices = RootActivity.appState.beaconList;
                                if (beaconDevices != null) {
                                    beaconDevices.clear();
                                }
                                ArrayList wifiAccessPoints = RootActivity.appState.scanResults;
                                if (wifiAccessPoints != null) {
                                    wifiAccessPoints.clear();
                                }
                            } else if (ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                ActivityCompat.requestPermissions(
                                        a,
                                        new String[]{
                                                "android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_COARSE_LOCATION"
                                        },
                                        0
                                );
                            } else {
                                AppSettings preferences = RootActivity.appConfig2;
                                preferences.isExternalDeviceSupport = true;
                                preferences.putBooleanPreference("KEY_IS_EXTERNAL_DEVICE_SUPPORT", Boolean.TRUE);
                                // The adapter's extra field holds the handler and is cast on use.
                                externalEnabled.setActivated(true);
                                ((android.os.Handler) a.settingsAdapter.extra).sendEmptyMessageDelayed(0, 100L);
                                if (!RootActivity.appConfig2.isWifiApSupport) {
                                    BluetoothAdapter bluetoothAdapter = a.bluetoothAdapter;
                                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                        a.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                                    }
                                }
                            }
                            a.settingsAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 15: {
                        ((SettingItem) a.settingItems.get(15)).state = 1;
                        ((SettingItem) a.settingItems.get(16)).state = 0;
                        RootActivity.appConfig2.setIsBeaconSupport(true);
                        View beacon = view.findViewById(R.id.ptt_setting_radio);
                        if (beacon.isActivated()) {
                            beacon.setActivated(false);
                            RootActivity.appConfig2.setIsBeaconSupport(false);
                        } else {
                            ArrayList beaconDevices = RootActivity.appState.beaconList;
                            if (beaconDevices != null) {
                                beaconDevices.clear();
                            }
                            // Here the radio is activated before the Bluetooth and permission
                            // checks, so it reads active on every path through this branch.
                            beacon.setActivated(true);
                            BluetoothAdapter bluetoothAdapter = a.bluetoothAdapter;
                            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                a.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                            } else if (ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                ActivityCompat.requestPermissions(
                                        a,
                                        new String[]{
                                                "android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_COARSE_LOCATION"
                                        },
                                        0
                                );
                            } else {
                                beacon.setActivated(true);
                                RootActivity.appConfig2.setIsBeaconSupport(true);
                                RootActivity.appConfig2.setIsWifiApSupport(false);
                                ((android.os.Handler) a.settingsAdapter.extra).sendEmptyMessageDelayed(0, 100L);
                            }
                        }
                        View text = view.findViewById(R.id.auto_login_txt);
                        if (beacon.isActivated()) {
                            text.setActivated(true);
                        } else {
                            text.setActivated(false);
                        }
                        a.settingsAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 16: {
                        ((SettingItem) a.settingItems.get(15)).state = 0;
                        ((SettingItem) a.settingItems.get(16)).state = 1;
                        RootActivity.appConfig2.setIsWifiApSupport(true);
                        View wifi = view.findViewById(R.id.ptt_setting_radio);
                        if (wifi.isActivated()) {
                            wifi.setActivated(false);
                            RootActivity.appConfig2.setIsWifiApSupport(false);
                        } else {
                            ArrayList wifiAccessPoints = RootActivity.appState.scanResults;
                            if (wifiAccessPoints != null) {
                                wifiAccessPoints.clear();
                            }
                            if (ContextCompat.checkSelfPermission(a, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                ActivityCompat.requestPermissions(
                                        a,
                                        new String[]{
                                                "android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_COARSE_LOCATION"
                                        },
                                        0
                                );
                            } else {
                                wifi.setActivated(true);
                                RootActivity.appConfig2.setIsWifiApSupport(true);
                                RootActivity.appConfig2.setIsBeaconSupport(false);
                                ((android.os.Handler) a.settingsAdapter.extra).sendEmptyMessageDelayed(0, 100L);
                            }
                            // Instead of asking the service, this screen turns Wi-Fi on with a
                            // toast when needed and starts a scan itself.
                            if (RootActivity.appConfig2.isWifiApSupport) {
                                if (!a.wifiManager.isWifiEnabled()) {
                                    Toast.makeText(a.getApplicationContext(), "wifi is disabled..making it enabled", Toast.LENGTH_LONG).show();
                                    a.wifiManager.setWifiEnabled(true);
                                }
                                a.wifiManager.startScan();
                            }
                        }
                        View text = view.findViewById(R.id.auto_login_txt);
                        if (wifi.isActivated()) {
                            text.setActivated(true);
                        } else {
                            text.setActivated(false);
                        }
                        a.settingsAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 19: {
                        ((SettingItem) a.settingItems.get(19)).state = 1;
                        ((SettingItem) a.settingItems.get(20)).state = 0;
                        AppSettings preferences = RootActivity.appConfig2;
                        // Rows 19 and 20 store map service 10 or 20 as on the standard screen.
                        preferences.mapService = 10;
                        preferences.putIntPreference(10, "KEY_MAP_SERVICE");
                        a.settingsAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 20: {
                        ((SettingItem) a.settingItems.get(19)).state = 0;
                        ((SettingItem) a.settingItems.get(20)).state = 1;
                        AppSettings preferences = RootActivity.appConfig2;
                        preferences.mapService = 20;
                        preferences.putIntPreference(20, "KEY_MAP_SERVICE");
                        a.settingsAdapter.notifyDataSetChanged();
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 4:
                // Kinds 4 through 19 and 21 through 28 delegate to the private handlers above.
                onMultiLevelItemClick(parent, view, position, id);
                return;
            case 5:
                onMyPassItemClick(parent, view, position, id);
                return;
            case 6:
                onMyProfileItemClick(parent, view, position, id);
                return;
            case 7:
                onNotificationSettingItemClick(parent, view, position, id);
                return;
            case 8:
                onEmbeddedNotificationSettingItemClick(parent, view, position, id);
                return;
            case 9:
                onOtherSettingItemClick(parent, view, position, id);
                return;
            case 10:
                onEmbeddedOtherSettingItemClick(parent, view, position, id);
                return;
            case 11:
                onPttDeletionCycleItemClick(parent, view, position, id);
                return;
            case 12:
                onEmbeddedPttDeletionCycleItemClick(parent, view, position, id);
                return;
            case 13:
                onPttHistoryItemClick(parent, view, position, id);
                return;
            case 14:
                onPttOptionLockItemClick(parent, view, position, id);
                return;
            case 15:
                onEmbeddedPttOptionLockItemClick(parent, view, position, id);
                return;
            case 16:
                onPushToTalkItemClick(parent, view, position, id);
                return;
            case 17:
                onEmbeddedPushToTalkItemClick(parent, view, position, id);
                return;
            case 18:
                onRecordSettingItemClick(parent, view, position, id);
                return;
            case 19:
                onEmbeddedRecordSettingItemClick(parent, view, position, id);
                return;
            case 20: {
                RightDrawerView drawer = (RightDrawerView) target;
                // The drawer's channel list is indexed by position, and the channel id is passed
                // to the detail screen as ChannelID.
                drawer.getContext().startActivity(new Intent(drawer.getContext(), ChannelDetailActivity.class)
                        .putExtra("ChannelID", ((ProPttChannelController) drawer.mListAdapter.channels.get(position)).getChannelId()));
                return;

            }
            case 21:
                onScreenSettingItemClick(parent, view, position, id);
                return;
            case 22:
                onCountryItemClick(parent, view, position, id);
                return;
            case 23:
                onServerSettingItemClick(parent, view, position, id);
                return;
            case 24:
                onEmbeddedServerSettingItemClick(parent, view, position, id);
                return;
            case 25:
                onSettingItemClick(parent, view, position, id);
                return;
            case 26:
                onEmbeddedSettingItemClick(parent, view, position, id);
                return;
            case 27:
                onCameraSettingItemClick(parent, view, position, id);
                return;
            case 28:
                onEmbeddedCameraSettingItemClick(parent, view, position, id);
                return;
            default: {
                UploadSettingActivity a = (UploadSettingActivity) target;
                // The default branch covers the upload settings screen: rows 3 to 5 are a radio
                // group for HIGH, MEDIUM and LOW upload quality.
                if (position == 3) {
                    ((SettingItem) a.items.get(3)).state = 1;
                    ((SettingItem) a.items.get(4)).state = 0;
                    ((SettingItem) a.items.get(5)).state = 0;
                    RootActivity.appConfig2.setUploadVideoQuality(QualityLevel.QUALITY_HIGH);
                } else if (position == 4) {
                    ((SettingItem) a.items.get(3)).state = 0;
                    ((SettingItem) a.items.get(4)).state = 1;
                    ((SettingItem) a.items.get(5)).state = 0;
                    RootActivity.appConfig2.setUploadVideoQuality(QualityLevel.QUALITY_MEDIUM);
                } else if (position == 5) {
                    ((SettingItem) a.items.get(3)).state = 0;
                    ((SettingItem) a.items.get(4)).state = 0;
                    ((SettingItem) a.items.get(5)).state = 1;
                    RootActivity.appConfig2.setUploadVideoQuality(QualityLevel.QUALITY_LOW);
                }
                // Any other row only redraws.
                a.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
