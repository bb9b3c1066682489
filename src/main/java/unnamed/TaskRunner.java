/*
 * Runs one of many UI updates, chosen by the int kind given at construction, against the target
 * object and payload it was built with. run() switches on kind and calls a handler, some inline
 * and some in private methods. Each handler casts target to one activity or service class and
 * payload to the data it expects: a JSON string, chat message, record, file, channel controller,
 * dialog builder or activity. The three fields are final and set once, so one instance always
 * repeats the same action. A kind paired with the wrong target or payload class throws
 * ClassCastException, which the handlers' own catch blocks do not cover where the cast sits
 * outside them.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.job.JobParameters;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.filepicker.ui.FilePickerActivity;
import com.lorletra.proptt.embedded.ui.ChangePasswordActivity;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.AddFriendActivity;
import com.lorletra.proptt.ui.ChangeEmailActivity;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.GeneralSettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.altbeacon.bluetooth.BluetoothTestJob;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that performs one of several posted actions, selected by {@code kind}.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(). Kinds 5, 11 to 20, 22 to 26 and 28 have their own cases, and
     * any other value falls to the default branch.
     */
    public final int kind;
    /**
     * Its type depends on kind. It is a JSON string for 5, 11 to 16, 28 and the default branch,
     * and a ChatMessage for 17 and 18. It is a Record for 19 and 20, an Activity for 22, a dialog
     * builder for 23, a File for 24, and a channel controller for 25 and 26.
     */
    public final Object payload;
    /**
     * The object the handler casts and updates. Its concrete class must match kind, for example
     * AddFriendActivity for 5 and FloatWindow for 25.
     */
    public final Object target;

    /**
     * Takes (kind, payload, target). The second constructor sets the same fields from (target,
     * payload, kind, flag).
     */
    public TaskRunner(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Handles kind 14 for the embedded password screen. It acts only when the response UserID
     * equals the repository account's title; otherwise nothing changes, and progress stays
     * visible. A missing key or a payload that is not JSON throws inside the try, is printed, and
     * also leaves progress shown. On a match it copies the response Password into displayName and
     * the typed text into plainPassword. It then shows the confirmation dialog and stores the
     * SHA-512 hash of the new password.
     */
    private void onPasswordChanged() {
        ChangePasswordActivity self = (ChangePasswordActivity) this.target;
        try {
            JSONObject response = new JSONObject((String) this.payload);
            // getString throws JSONException when UserID is absent, and the catch at the end ends
            // the handler.
            if (response.getString("UserID").equals(PttRepository.getInstance(self).userAccount.title)) {
                self.userAccount.displayName = response.getString("Password");
                self.userAccount.plainPassword = self.newPasswordField.getText().toString();
                View dialogLayout = self.getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
                // The OK button's listener receives this runner and code 15.
                dialogLayout.findViewById(R.id.txt_ok).setOnClickListener(new ActivityActionListener(this, 15));
                ((TextView) dialogLayout.findViewById(R.id.dialog_title)).setText(self.getString(R.string.ChangePassword));
                ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id)).setText(self.getString(R.string.PasswordChangedMessage));
                ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id2)).setText(null);
                // Dismisses any earlier dialog before loadingDialog is overwritten below, so the
                // old one is not left open with no reference to it.
                if (self.loadingDialog != null) {
                    self.loadingDialog.dismiss();
                }

                // The font is applied to the inflated layout before the layout is handed to the
                // builder.
                self.applyFontForLocale(self.getApplicationContext(), dialogLayout);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(self);
                builder.setView(dialogLayout);
                // show() both creates and displays the dialog. Keeping the result lets the next
                // call dismiss it.
                self.loadingDialog = builder.show();
                // The hash comes from the same field text that was just put into plainPassword, so
                // both describe the same password.
                RootActivity.appState.putStringPref("KEY_USER_PASSWORD", com.lorletra.propttsdk.utils.Util.sha512(self.newPasswordField.getText().toString()));
                // The hash logs in again; the typed password stays in memory, not in the preferences.
                RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
                self.hideProgress();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles kind 16. Progress is hidden first, so it disappears on every path, including parse
     * failures. A response that has ResponseCode is never read as a channel list. Code 204 shows
     * the not-found layout, and any other code returns with the views unchanged. Otherwise the
     * Channel array becomes ChannelItem rows that are appended to the adapter's list.
     */
    private void onChannelSearchResult() {
        ArrayList list = new ArrayList<>();
        ChannelSearchActivity self = (ChannelSearchActivity) this.target;
        self.hideProgress();
        try {
            JSONObject response = new JSONObject((String) this.payload);
            if (response.has("ResponseCode")) {
                if (response.getInt("ResponseCode") == 204) {
                    self.findViewById(R.id.layout_result_not_found).setVisibility(View.VISIBLE);
                    self.findViewById(R.id.channel_search_list).setVisibility(View.GONE);
                    self.findViewById(R.id.layout_lets_search).setVisibility(View.GONE);
                    self.hideProgress();
                }
                return;
            }

            JSONArray channels = response.getJSONArray("Channel");
            // Stored before the loop runs, so a failure while parsing a channel still leaves this
            // array in searchResults.
            self.searchResults.put(channels);
            // Items collect in a local list and reach self.channels only after every entry parses.
            // One bad entry in three therefore adds nothing to the visible list.
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);
                // Unused fields are still read, so a channel missing any of them fails the whole result.
                if (channel.has("Status")) {
                    channel.getInt("Status");
                }
                String ownerName = channel.getString("OwnerName");
                channel.getString("Description");
                channel.getString("ChannelType2");
                channel.getInt("ChannelID");
                channel.getBoolean("IsEncrypted");
                channel.getString("Notification");
                channel.getString("Function");
                String channelName = channel.getString("ChannelName");
                String ownerId = channel.getString("OwnerID");
                channel.getString("ChannelNo");
                channel.getInt("TOT");
                channel.getBoolean("IsRecordable");
                String channelType = channel.getString("ChannelType");
                ChannelItem item = new ChannelItem();
                item.name = channelName;
                item.payType = channelType;
                item.ownerId = ownerId;
                item.ownerName = ownerName;
                list.add(item);
            }

            // Appends without clearing, so results from earlier searches stay unless they are
            // cleared elsewhere.
            self.channels.addAll(list);
            self.channelAdapter.notifyDataSetChanged();
            // These are the reverse of the 204 branch: the list is shown, and the prompt and
            // not-found layouts are hidden.
            self.findViewById(R.id.layout_lets_search).setVisibility(View.GONE);
            self.findViewById(R.id.layout_result_not_found).setVisibility(View.GONE);
            self.findViewById(R.id.channel_search_list).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles kind 17 for the embedded chat screen. When showChannelJoin is off, cell types 0, 1,
     * 5, 6, 7 and 8 are dropped. For example, a message with cellType 5 is not added, but the
     * adapter is still notified. Nothing happens when chatAdapter is null.
     */
    private void addChatData() {
        ChatActivity self = (ChatActivity) this.target;
        DLog.log(self.logTag, "setAddChatDataEvent adapter : " + self.chatAdapter);
        ChatCursorAdapter adapter = self.chatAdapter;
        if (adapter != null) {
            ChatMessage data = (ChatMessage) this.payload;
            boolean hidden = false;
            if (!AppSettings.getInstance(adapter.context).showChannelJoin) {
                int type = data.cellType;
                hidden = type == 0 || type == 1 || type == 5 || type == 6 || type == 7 || type == 8;
            }
            if (!hidden) {
                // Locks pageCache so that reading the count, appending and raising cachedCount
                // happen as one step against other code locking the same object. With getCount()
                // at 10, the new message gets position 10.
                synchronized (adapter.pageCache) {
                    data.position = adapter.getCount();
                    adapter.recentItems.add(data);
                    adapter.cachedCount++;
                }
            }
            // Runs even for a hidden message, so a refresh happens either way.
            self.chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles kind 18 for the non-embedded chat screen. All messages go to addItem with no
     * cell-type filtering here, and nothing happens when the adapter is null.
     */
    private void addChatMessage() {
        com.lorletra.proptt.ui.ChatActivity self = (com.lorletra.proptt.ui.ChatActivity) this.target;
        DLog.log(self.tag, "setAddChatDataEvent adapter : " + self.chatAdapter);
        ChatAdapter adapter = self.chatAdapter;
        if (adapter != null) {
            adapter.addItem((ChatMessage) this.payload);
            self.chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles kind 19. A null record does nothing. A version of 1 shows the offline toast and
     * disables send, attach, media and location. Any other value shows the online toast and always
     * enables send. The other three buttons follow the appState flags, so an online user can still
     * have attach disabled.
     */
    private void updateUserStatus() {
        ChatActivity self = (ChatActivity) this.target;
        Record user = (Record) this.payload;
        if (user != null) {
            int status = user.version;
            ChatActivity activity = self.selfActivity;
            if (status == 1) {
                Toast.makeText(activity, self.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
                self.updateSendButton(false);
                self.updateAttachButton(false);
                self.updateMediaButtons(false);
                self.updateLocationButton(false);
                return;
            }
            Toast.makeText(activity, self.getString(R.string.UserOnline), Toast.LENGTH_SHORT).show();
            self.updateSendButton(true);
            self.updateAttachButton(RootActivity.appState.attachEnabled);
            self.updateMediaButtons(RootActivity.appState.mediaEnabled);
            self.updateLocationButton(RootActivity.appState.locationEnabled);
        }
    }

    /**
     * Handles kind 20 for the non-embedded chat screen. It applies the same offline and online
     * rules as kind 19 and also handles the voice button. When the user is online, the voice
     * button is enabled only if a recognizer exists and recognition is available. Otherwise it
     * keeps its previous state rather than being disabled. Exceptions are caught and printed.
     */
    private void updateUserStatusAndMic() {
        com.lorletra.proptt.ui.ChatActivity self = (com.lorletra.proptt.ui.ChatActivity) this.target;
        try {
            Record user = (Record) this.payload;
            if (user == null) {
                return;
            }
            int status = user.version;
            com.lorletra.proptt.ui.ChatActivity activity = self.activity;
            if (status == 1) {
                Toast.makeText(activity, self.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
                self.setSendEnabled(false);
                self.setCameraEnabled(false);
                self.setImageEnabled(false);
                self.setMapEnabled(false);
                self.voiceButton.setEnabled(false);
                return;
            }
            Toast.makeText(activity, self.getString(R.string.UserOnline), Toast.LENGTH_SHORT).show();
            self.setSendEnabled(true);
            self.setCameraEnabled(RootActivity.appState.attachEnabled);
            self.setImageEnabled(RootActivity.appState.mediaEnabled);
            self.setMapEnabled(RootActivity.appState.locationEnabled);
            if (self.speechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(self.getApplicationContext())) {
                self.voiceButton.setEnabled(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles kind 23. Any popup is dismissed before the builder's dialog is shown and kept in
     * activeDialog. Touches outside the dialog do not close it.
     */
    private void showDialog() {
        EmBaseActivity self = (EmBaseActivity) this.target;
        self.dismissPopup();
        self.activeDialog = ((androidx.appcompat.app.AlertDialog.Builder) this.payload).show();
        self.activeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Handles kind 24, a tap in the file picker. A directory opens in a new DirectoryFragment that
     * carries the path and the current filter. The fragment is put on the back stack, so Back
     * returns to the previous folder. A plain file instead opens a confirmation dialog with No and
     * Yes labels. The second of its two listeners receives the file.
     */
    private void onFileClicked() {
        FilePickerActivity self = (FilePickerActivity) this.target;
        File file = (File) this.payload;
        if (file.isDirectory()) {
            self.currentPath = file.getPath();
            // An exact match only. The emulated-storage parent is swapped for the external storage
            // root, so tapping it opens that root instead.
            if (self.currentPath.equals("/storage/emulated")) {
                self.currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            String path = self.currentPath;
            FragmentTransaction transaction = self.getFragmentManager().beginTransaction();
            ExcludingFileFilter filter = self.filter;
            Fragment fragment = new DirectoryFragment(0);
            Bundle args = new Bundle();
            args.putString("arg_file_path", path);
            args.putSerializable("arg_filter", filter);
            fragment.setArguments(args);
            transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
            self.refreshView();
            self.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            return;
        }
        self.showOkCancelDialog("'" + file.getName() + "'\n" + self.getString(R.string.AskUnUpload), null,
                self.getString(R.string.No), self.getString(R.string.Yes),
                new ActionClickListener2(self, 0), new ButtonClickListener(7, self, file));
    }

    /**
     * Handles kind 25 for the floating button. A null channel disables the button. For type "1"
     * with fewer than two allowed users, the button is disabled only while the channel is in the
     * foreground; otherwise it is left as is. For other channels, a disconnected one disables the
     * button. A connected one re-enables the floating_un image, but only when floating PTT is on
     * and both the image and the view exist. Exceptions are caught and not rethrown.
     */
    private void onJoined() {
        FloatWindow self = (FloatWindow) this.target;
        ProPttChannelController channel = (ProPttChannelController) this.payload;
        try {
            if (channel != null) {
                // The logged value is true when the channel is not connected.
                DLog.log(self.logTag, "onJoined : " + !channel.connected);
                if (channel.getType().equals("1") && channel.allowedUserIds.size() < 2) {
                    if (channel.isChannelForeground()) {
                        self.disableFloatingButton();
                        return;
                    }
                } else {
                    if (!channel.connected) {
                        self.disableFloatingButton();
                        return;
                    }
                    if (FloatWindow.setting.isFloatingPtt) {
                        ImageView button = FloatWindow.floatImage;
                        if (button != null && self.floatView != null) {
                            button.setImageResource(R.drawable.floating_un);
                            // The tag records which drawable is currently shown, as a resource id.
                            FloatWindow.floatImage.setTag(Integer.valueOf(R.drawable.floating_un));
                            FloatWindow.floatImage.setEnabled(true);
                        }
                    }
                }
                return;
            }
            self.disableFloatingButton();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * Handles kind 26. It acts only when the payload is the same instance as currentChannel; a
     * null current channel does nothing. Without a lock request, the button shows
     * video_lock_by_other. With one, it shows video_lock_urgent if the conditions below hold and
     * video_lock_requesting otherwise.
     */
    private void updateLockIcon() {
        FullMapActivity self = (FullMapActivity) this.target;
        ProPttChannelController channel = (ProPttChannelController) this.payload;
        try {
            ProPttChannelController current = self.currentChannel;
            if (current != null) {
                if (current != channel) {
                    return;
                }
                if (channel.isLockRequested) {
                    ActiveChannel group = RootActivity.appState.pendingState;
                    boolean groupLevelHigher = false;
                    boolean groupLevelLower = false;
                    if (group != null) {
                        String groupUserId = group.key;
                        // An empty key skips the level lookup, so both flags stay false.
                        if (!groupUserId.equals("")) {
                            int groupLevel = ((Record) RootActivity.appState.channelSpeakers.get(groupUserId)).flags;
                            int myLevel = RootActivity.appState.userAccount.flags;
                            // Example: speaker flags 3 against own flags 5 sets groupLevelLower.
                            // Flags 7 against 5 sets groupLevelHigher, and then lockedUsers
                            // membership no longer helps.
                            groupLevelLower = groupLevel < myLevel;
                            groupLevelHigher = groupLevel > myLevel;
                        }
                    }
                    String myId = RootActivity.appState.userAccount.title;
                    // && binds tighter than ||. The middle test is therefore owner, or locked user
                    // without a higher group level, or a lower group level. The lock timeout must
                    // be active, the type must not be "1", and interception must be on.
                    if (channel.lockTimeoutActive
                            && (myId.equals(channel.getOwnerId())
                                    || channel.lockedUsers.containsKey(myId) && !groupLevelHigher
                                    || groupLevelLower)
                            && !channel.getType().equals("1") && self.settings.isUseInterception) {
                        self.pttButton.setImageResource(R.drawable.video_lock_urgent);
                        return;
                    }
                    self.pttButton.setImageResource(R.drawable.video_lock_requesting);
                    return;
                }
                self.pttButton.setImageResource(R.drawable.video_lock_by_other);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles kind 28. Progress is hidden only when UserID matches. get() returns an Object, so a
     * numeric UserID never equals the String title, and progress stays visible.
     */
    private void refreshIfSameUser() {
        RootActivity self = (GeneralSettingActivity) this.target;
        try {
            if (new JSONObject((String) this.payload).get("UserID").equals(PttRepository.getInstance(self).userAccount.title)) {
                self.hideProgress();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dispatches on kind. Short handlers are written inline here; the rest are in the private
     * methods above.
     */
    @Override
    public void run() {
        switch (this.kind) {
            case 5: {
                // Kind 5, a friend search result. Progress is hidden before parsing.
                AddFriendActivity self = (AddFriendActivity) this.target;
                self.hideProgress();

                try {
                    JSONObject response = new JSONObject((String) this.payload);
                    // After a 204 the code still reaches getJSONArray. Without a User key that
                    // call throws, the catch prints it, and the empty-state views set here remain.
                    if (response.has("ResponseCode") && response.getInt("ResponseCode") == 204) {
                        self.userSearchEmpty.setVisibility(View.VISIBLE);
                        // Server types 3 and 4 also hide the recommendation layout.
                        if (RootActivity.appState.getServerType() == 3 || RootActivity.appState.getServerType() == 4) {
                            self.recommendLayout.setVisibility(View.GONE);
                        }

                        self.letsUserSearch.setVisibility(View.GONE);
                        self.userSearchResult.setVisibility(View.GONE);
                    }

                    JSONArray users = response.getJSONArray("User");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        String userID = user.getString("UserID");
                        // Skips users already in friendMap and the searcher's own name. For [own
                        // name, known friend, new user], only the new user is added.
                        if (self.friendMap.get(userID) == null && !self.myUsername.equals(userID)) {
                            self.searchResults.add(users.getJSONObject(i));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Outside the try, so the adapter is notified even when parsing fails.
                self.searchResultAdapter.notifyDataSetChanged();
            } break;
            case 11: {
                // Kind 11, the non-embedded email change. It acts only when UserID matches. The
                // confirmation dialog cannot be cancelled and its OK listener gets code 8.
                // CheckedEmail is set to false, and the field shows account.email.
                ChangeEmailActivity self = (ChangeEmailActivity) this.target;
                try {
                    JSONObject response = new JSONObject((String) this.payload);
                    if (response.get("UserID").equals(PttRepository.getInstance(self).userAccount.title)) {
                        View dialogLayout = self.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
                        dialogLayout.findViewById(R.id.txt_ok).setOnClickListener(new ActivityActionListener(this, 8));
                        ((TextView) dialogLayout.findViewById(R.id.dialog_title)).setText(self.getString(R.string.ChangeEmail));
                        ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id)).setText(self.getString(R.string.AlertChangedEmail));
                        ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id2)).setText(null);
                        if (self.dialog != null) {
                            self.dialog.dismiss();
                        }

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(self);
                        builder.setView(dialogLayout);
                        self.dialog = builder.create();
                        self.dialog.setCancelable(false);
                        self.dialog.show();
                        PttRepository.getInstance(self).serverConfig.put("CheckedEmail", false);
                        self.emailText.setText(self.account.email);
                        self.hideProgress();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } break;
            case 12: {
                // Kind 12 is the embedded version of kind 11. It also applies the locale font,
                // passes code 9 to the listener, and shows session.email.
                com.lorletra.proptt.embedded.ui.ChangeEmailActivity self = (com.lorletra.proptt.embedded.ui.ChangeEmailActivity) this.target;
                try {
                    JSONObject response = new JSONObject((String) this.payload);
                    if (response.get("UserID").equals(PttRepository.getInstance(self).userAccount.title)) {
                        View dialogLayout = self.getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
                        dialogLayout.findViewById(R.id.txt_ok).setOnClickListener(new ActivityActionListener(this, 9));
                        ((TextView) dialogLayout.findViewById(R.id.dialog_title)).setText(self.getString(R.string.ChangeEmail));
                        ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id)).setText(self.getString(R.string.AlertChangedEmail));
                        ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id2)).setText(null);
                        if (self.dialog != null) {
                            self.dialog.dismiss();
                        }

                        self.applyFontForLocale(self.getApplicationContext(), dialogLayout);
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(self);
                        builder.setView(dialogLayout);
                        self.dialog = builder.create();
                        self.dialog.setCancelable(false);
                        self.dialog.show();
                        PttRepository.getInstance(self).serverConfig.put("CheckedEmail", false);
                        self.emailText.setText(self.session.email);
                        self.hideProgress();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } break;
            case 13: {
                // Kind 13 is the non-embedded password change. It follows the same steps as
                // onPasswordChanged without the font step, and passes code 14 to the OK listener.
                com.lorletra.proptt.ui.ChangePasswordActivity self = (com.lorletra.proptt.ui.ChangePasswordActivity) this.target;
                try {
                    JSONObject response = new JSONObject((String) this.payload);
                    if (response.getString("UserID").equals(PttRepository.getInstance(self).userAccount.title)) {
                        self.userInfo.displayName = response.getString("Password");
                        self.userInfo.plainPassword = self.newPasswordText.getText().toString();
                        View dialogLayout = self.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
                        dialogLayout.findViewById(R.id.txt_ok).setOnClickListener(new ActivityActionListener(this, 14));
                        ((TextView) dialogLayout.findViewById(R.id.dialog_title)).setText(self.getString(R.string.ChangePassword));
                        ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id)).setText(self.getString(R.string.PasswordChangedMessage));
                        ((TextView) dialogLayout.findViewById(R.id.fail_to_check_id2)).setText(null);
                        if (self.dialog != null) {
                            self.dialog.dismiss();
                        }

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(self);
                        builder.setView(dialogLayout);
                        self.dialog = builder.show();
                        RootActivity.appState.putStringPref("KEY_USER_PASSWORD", com.lorletra.propttsdk.utils.Util.sha512(self.newPasswordText.getText().toString()));
                        // The hash logs in again; the typed password stays in memory, not in the preferences.
                        RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
                        self.hideProgress();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } break;
            case 14:
                this.onPasswordChanged();
                break;
            case 15: {
                // Kind 15. Only a response whose ChannelID equals channelId2 refreshes the member
                // list; getInt throws if the ID is missing or not numeric.
                ChannelDetailActivity self = (ChannelDetailActivity) this.target;
                try {
                    JSONObject response = new JSONObject((String) this.payload);
                    if (response.getInt("ChannelID") == self.channelId2) {
                        // refreshUsers rebuilds the member rows and notifies userAdapter.
                        self.refreshUsers();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } break;
            case 16:
                this.onChannelSearchResult();
                break;
            case 17:
                this.addChatData();
                break;
            case 18:
                this.addChatMessage();
                break;
            case 19:
                this.updateUserStatus();
                break;
            case 20:
                this.updateUserStatusAndMic();
                break;
            case 22: {
                // Kind 22. The popup is shown over the root view only while the payload activity
                // is not finishing.
                Activity dialog = (Activity) this.payload;
                if (!dialog.isFinishing()) {
                    RootActivity self = (EmBaseActivity) this.target;
                    self.popupWindow.showAtLocation(self.rootView, 49, 0, 200);
                }

            } break;
            case 23:
                this.showDialog();
                break;
            case 24:
                this.onFileClicked();
                break;
            case 25:
                this.onJoined();
                break;
            case 26:
                this.updateLockIcon();
                break;
            case 28:
                this.refreshIfSameUser();
                break;
            default: {
                // Any kind without a case. It follows the same matching rule as kind 28 but casts
                // target to the embedded settings activity.
                RootActivity self = (com.lorletra.proptt.embedded.ui.GeneralSettingActivity) this.target;
                try {
                    JSONObject response = new JSONObject((String) this.payload);
                    if (response.get("UserID").equals(PttRepository.getInstance(self).userAccount.title)) {
                        self.hideProgress();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Same fields as the first constructor, with arguments in (target, payload, kind) order. The
     * boolean is not read.
     */
    public TaskRunner(Object target, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
