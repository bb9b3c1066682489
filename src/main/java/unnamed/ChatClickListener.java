/*
 * Single click handler whose action number picks both the work done and how the untyped holder,
 * data and extra fields are cast. Actions 0 and 1 decode the image file whose path is in data and
 * pass it, with the message's row id and position, to a chat activity for sending. Actions 2 and 3
 * ask a PTT service to open a file, 4 switches to or creates a private channel from call history,
 * 5 shows a buddy dialog and 6 toggles a buddy. Action 7 and the default handle VOX settings. Each
 * action expects particular object types, so a listener built with the wrong mix fails with a
 * ClassCastException on click.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.view.BackPressEditText;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatClickListener implements View.OnClickListener {
    /**
     * Action-specific value: an image path, a file directory, a user name, a buddy id, a View or
     * an edit text.
     */
    public final Object data;
    /**
     * Second action-specific value: a ChatMessage, a file name, a Record, a Context, a View or a
     * Button.
     */
    public final Object extra;
    /**
     * Adapter, dialog or other object that owns the state the chosen action works on.
     */
    public final Object holder;
    public final int action;

    /**
     * unusedText is ignored; extra always holds a ChatMessage here, so actions 2 and 3, which cast
     * extra to String, need the four-argument constructor instead.
     */
    public ChatClickListener(final BaseAdapter adapter, final String data, final String unusedText, final ChatMessage message, final int action) {
        this.action = action;
        this.holder = adapter;
        this.data = data;
        this.extra = message;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                final BitmapFactory.Options options = new BitmapFactory.Options();
                final String s = (String) this.data;

                ((ChatActivity) ((ChatAdapter) this.holder).uiActivity).uploadImage(s, BitmapFactory.decodeFile(s, options), ((ChatAdapter) this.holder).role, new Pair<>(((ChatMessage) this.extra).rowId, (long) ((ChatMessage) this.extra).position));
                break;
            case 1:
                final BitmapFactory.Options options2 = new BitmapFactory.Options();
                final String s2 = (String) this.data;
                ((com.lorletra.proptt.embedded.ui.ChatActivity) (((ChatCursorAdapter) this.holder).activity)).sendImageMessage(s2, BitmapFactory.decodeFile(s2, options2), ((ChatCursorAdapter) this.holder).viewTypeCount, new Pair<>(((ChatMessage) this.extra).rowId, (long) ((ChatMessage) this.extra).position));
                break;
            case 2:
                final Activity activity = ((ChatAdapter) this.holder).activity;
                // The service is started only when the adapter's isTapAllowed check passes, so
                // repeated taps can be dropped.
                if (((ChatAdapter) this.holder).isTapAllowed()) {
                    final Intent intent = new Intent(activity, PTTService.class);
                    intent.setAction("action.file.view");
                    // The full path is directory plus separator plus file name, for example "/a/b"
                    // and "c.jpg" give "/a/b/c.jpg".
                    intent.putExtra("FilePath", ((String) this.data) + File.separator + (String) this.extra);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On API 26 and later the start goes through CompatHelper and
                        // session.talking is set to true; the older path leaves that flag
                        // untouched.
                        CompatHelper.startServiceFromActivity(activity, intent);
                        ((ChatAdapter) this.holder).session.talking = true;
                    } else {
                        activity.startService(intent);
                    }
                }
                break;
            case 3:
                final Activity activity2 = ((ChatCursorAdapter) this.holder).context;
                if (((ChatCursorAdapter) this.holder).isIntervalElapsed()) {
                    final Intent intent2 = new Intent(activity2, com.lorletra.proptt.embedded.service.PTTService.class);
                    intent2.setAction("action.file.view");
                    intent2.putExtra("FilePath", ((String) this.data) + File.separator + (String) this.extra);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatHelper.startServiceFromActivity(activity2, intent2);
                        ((ChatCursorAdapter) this.holder).session.talking = true;
                    } else {
                        activity2.startService(intent2);
                    }
                }
                break;
            case 4:
                final Record dataManager = (Record) this.extra;
                final String s3 = (String) this.data;
                final PttRepository appState = ((PttHistoryAdapter) this.holder).appState;

                final Context context = ((PttHistoryAdapter) this.holder).context;
                // Nothing happens unless logging is enabled in AudioRouter and the history entry
                // is another user, not the own account title.
                if (AudioRouter.getInstance3(context).logEnabled && !appState.userAccount.title.equals(s3)) {
                    // Records with channelId from 20 to 29 are ignored, for example 25 returns at
                    // once while 30 carries on.
                    if (dataManager != null && dataManager.channelId >= 20 && dataManager.channelId < 30) {
                        return;
                    }
                    final ProPttChannelController privateChannel = (ProPttChannelController) appState.clientChannels.get(s3);
                    // An existing private channel is reused only when its members plus invited
                    // users number more than one; otherwise a new channel is requested below.
                    if (privateChannel != null && privateChannel.channelUsers.size() + privateChannel.invitedUserIds.size() > 1) {
                        final ProPttChannelController foregroundChannel = appState.foregroundChannel;
                        if (foregroundChannel != null) {
                            foregroundChannel.setForeground(false);
                            foregroundChannel.setUseVox(false);
                            foregroundChannel.setUseVox(false);
                            if (!foregroundChannel.getType().equals("1")) {
                                // Slot status is stored for the old foreground channel unless its
                                // type is "1".
                                AppSettings.getInstance(context).setSlotStatus(foregroundChannel.lockLevel, foregroundChannel.getChannelId(), foregroundChannel.connected, false, false, foregroundChannel.lockHeld);
                            }
                        }
                        // Slot 3 is cleared before the private channel is put back into it, so it
                        // ends up holding that channel.
                        appState.removeChannel(3);
                        privateChannel.setForeground(true);
                        final String onUserPromotionChange = privateChannel.currentUserId;
                        // The current user is woken on the channel only when that user is not
                        // already in allowedUserIds.
                        if (!privateChannel.allowedUserIds.contains(onUserPromotionChange)) {
                            AudioRouter.getInstance3(context).awakeChannelUser(privateChannel.getChannelId(), onUserPromotionChange);
                        }
                        appState.setForegroundChannel(privateChannel);
                        privateChannel.lockHeld = true;
                        appState.putChannel(3, privateChannel);
                        if (!privateChannel.connected) {
                            privateChannel.join();
                        }
                        context.startActivity(new Intent(context, MainActivity.class));
                        return;
                    }
                    // The new channel is named after the record's subtitle, or "" when no record
                    // was given, with type "1", recording and encryption on and TOT 60.
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ChannelName", dataManager != null ? dataManager.subtitle : "");
                        jsonObject.put("ChannelType", "1");
                        jsonObject.put("IsRecordable", true);
                        jsonObject.put("TOT", 60);
                        jsonObject.put("IsEncrypted", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // context is cast to Activity here, so this action needs an adapter whose
                    // context is an Activity.
                    AudioRouter.getInstance3(context).createChannelWithListener(jsonObject.toString(), new IndexedCallback(16, (Activity) context, s3));
                    break;
                }
                break;
            case 5:
                // The speaker record is looked up by the user id held in data, and the dialog is
                // built on the Context held in extra.
                final Record key = (Record) ((PttHistoryCursorAdapter) this.holder).repository.channelSpeakers.get((String) this.data);
                final BuddyDialog buddyDialog = new BuddyDialog((Context) this.extra, key, 3, null, false, null);
                buddyDialog.show();
                break;
            case 6:
                // Action 6 adds data when it is not a buddy and deletes it when it
                // is. The dialog closes afterwards.
                if (((BuddyDialog) this.holder).owner.channelGroupMap.get((String) this.data) == null) {
                    AudioRouter.getInstance3(((BuddyDialog) this.holder).context).buddyManager.addBuddy((String) this.data);
                } else {
                    AudioRouter.getInstance3(((BuddyDialog) this.holder).context).buddyManager.deleteBuddy((String) this.data);
                }

                ((BuddyDialog) this.holder).dismiss();
                return;
            case 7:
                ((RootAdapter) this.holder).settings.setVoxType(VoxMode.VOX_AUTO);
                // The tapped view is marked active, the other option view in data inactive, and
                // the view in extra is hidden.
                view.setActivated(true);
                ((View) this.data).setActivated(false);
                ((View) this.extra).setVisibility(View.GONE);

                ((RootAdapter) this.holder).client.setVoxSensitivity(0);
                break;
            default:
                // Saves the typed VOX sensitivity and ignores blank or non-numeric input.
                final String text = ((BackPressEditText) this.data).getText().toString().trim();
                if (!text.equals("")) {
                    final int sensitivity;
                    try {
                        sensitivity = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    final AppSettings settings = ((RootAdapter) this.holder).settings;
                    // The assignment inside the call updates the in-memory voxSensitivity and
                    // persists the same value in one step.
                    settings.putIntPreference(settings.voxSensitivity = sensitivity, "KEY_VOX_SENSITIVITY");

                    ((RootAdapter) this.holder).client.setVoxSensitivity(sensitivity);

                    ((InputMethodManager) ((RootAdapter) this.holder).activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((BackPressEditText) this.data).getWindowToken(), 0);
                    ((Button) this.extra).setEnabled(false);
                    ((BackPressEditText) this.data).clearFocus();
                    break;
                }
                break;
        }
    }

    /**
     * General constructor used when holder, data and extra are not the chat-adapter trio of the
     * other constructor.
     */
    public ChatClickListener(final Object holder, final Object data, final Object extra, final int action) {
        this.action = action;
        this.holder = holder;
        this.data = data;
        this.extra = extra;
    }
}
