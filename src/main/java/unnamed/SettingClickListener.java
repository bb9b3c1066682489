/*
 * Handles one click according to the kind it was built with. A listener built around a
 * PushToTalkRecordSettingAdapter always goes to the record settings actions; any other owner is
 * cast to the type its kind expects. The record actions change AppSettings, persist the change
 * through its setters or preferences, and redraw the list with notifyDataSetChanged. Before the
 * dialog actions store a new dialog in the adapter's configStore, they dismiss the one already
 * held there. Only kinds 3 and 4 check the owner's type; every other kind casts directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.PushToTalkRecordSettingActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SignupActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

/**
 * Click listener shared by several screens; kind picks the action and owner is what it acts on.
 * With a PushToTalkRecordSettingAdapter (embedded PTT record settings rows) kinds 0-8 are the row
 * actions: 0 last-PTT-play button when the screen is off, 1 save PTT files, 2 save sent PTT, 3 the
 * storage size dialog, 4 delete all files, 5 volume up, 6 volume down, 7 custom key, 8 when media
 * plays. Otherwise: 2, 3 (SelectCountryActivity), 9, 12, 13, 18, 19, 29 close their screen; 3 and 4
 * with the embedded SettingActivity are the login prompt's Login and Cancel; 8 closes the sign-up
 * ID-check dialog; 11 ends the tutorial; 15 toggles H.265 upload; 16 invites a friend to a 1:1
 * channel; 21 closes the video share screen; 25 and 26 delete the saved videos and close their question.
 */
public final class SettingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * Set only by the adapter constructor; when it is non-null it decides the path in onClick,
     * whatever the kind.
     */
    public PushToTalkRecordSettingAdapter adapter;

    public SettingClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public SettingClickListener(PushToTalkRecordSettingAdapter adapter, int kind) {
        // The adapter is also stored as the owner, so both fields refer to it.
        this((Object) adapter, kind);
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter != null) {
            onRecordSettingClick();
            return;
        }
        Object obj = this.owner;
        switch (this.kind) {
            case 3:
            case 4:
                // With any other activity, these kinds just close the owner screen, as for
                // SelectCountryActivity.
                if (obj instanceof SettingActivity) {
                    SettingActivity activity = (SettingActivity) obj;
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    // Login (3) ends every open screen before it starts the embedded login, so
                    // back does not return to the settings; Cancel (4) only closes the dialog.
                    if (this.kind == 3) {
                        ActivityStack.getInstance().finishAll();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                    return;
                }
                ((Activity) obj).finish();
                return;
            case 8: {
                // The owner is a ResponseHandler whose own owner is the sign-up click listener.
                // The dialog belongs to that listener's SignupActivity, and the field is cleared
                // after dismissing it.
                SignupActivity activity = ((SignupClickListener) ((ResponseHandler) obj).owner).activity;
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    activity.dialog = null;
                }
                return;
            }
            case 11:
                ((TutorialPageFragment) obj).requireActivity().finish();
                return;
            case 15: {
                // The flag is flipped from the field's current value, and the list is redrawn so
                // the switch shows the new state.
                AppSettings settings = (AppSettings) ((SettingsListAdapter4) obj).mViewSettings;
                settings.setUseUploadH265(!settings.useUploadH265);
                ((SettingsListAdapter4) obj).notifyDataSetChanged();
                return;
            }
            case 16: {
                FriendDetailDialog dialog = (FriendDetailDialog) obj;
                // The new channel is named after the friend's subtitle, with ChannelType 1 and
                // both recording and encryption on. If a put throws, the request still goes out
                // with the fields added before it.
                JSONObject json = new JSONObject();
                try {
                    json.put("ChannelName", dialog.friend.subtitle);
                    json.put("ChannelType", "1");
                    json.put("IsRecordable", true);
                    json.put("IsEncrypted", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server's answer is handled by FileShareStore kind 16.
                AudioRouter.getInstance3(dialog.context).createChannelWithListener(json.toString(), new FileShareStore(this, 16));
                return;
            }
            case 21:
                ((DeferredAction) obj).activity.finish();
                return;
            case 25:
            case 26: {
                Activity activity = ((SettingsClickListener4) obj).activity;
                // The listener's activity may be the phone or the embedded video share screen;
                // both keep the folder path in saveDirectory.
                String saveDirectory = activity instanceof com.lorletra.proptt.ui.VideoShareSettingActivity
                        ? ((com.lorletra.proptt.ui.VideoShareSettingActivity) activity).saveDirectory
                        : ((com.lorletra.proptt.embedded.ui.VideoShareSettingActivity) activity).saveDirectory;
                // listFiles gives null when the folder is missing or unreadable, and then nothing
                // is deleted. Subfolders are skipped, and a failed delete is ignored.
                File[] files = new File(saveDirectory).listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
                ((RootActivity) activity).dismissPopup();
                return;
            }
            default:
                ((Activity) obj).finish();
        }
    }

    /** The embedded PTT record settings rows; mirrors SettingsClickListener3 of the phone screen. */
    private void onRecordSettingClick() {
        PushToTalkRecordSettingAdapter adapter = this.adapter;
        AppSettings settings = adapter.settings;
        PushToTalkRecordSettingActivity activity = adapter.activity;
        switch (this.kind) {
            case 0: {
                // Unlike the other rows, this one flips the field and writes the preference
                // directly rather than through a setter.
                boolean z = !settings.useLastPttPlayButtonWhenScreenOff;
                settings.useLastPttPlayButtonWhenScreenOff = z;
                settings.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_SCREEN_OFF", z);
                adapter.notifyDataSetChanged();
                return;
            }
            case 1:
                settings.setSavePttHistory(!settings.savePttHistory);
                // Saving sent PTT depends on saving PTT files, so turning file saving off also
                // turns off saving sent PTT.
                if (!settings.savePttHistory) {
                    settings.setSaveSendingPttHistory(false);
                }
                adapter.notifyDataSetChanged();
                return;
            case 2:
                settings.setSaveSendingPttHistory(!settings.saveSendingPttHistory);
                adapter.notifyDataSetChanged();
                return;
            case 3: {
                // From Android 11 (API 30) the free space is measured on the app's external files
                // folder; before that it is measured on the external storage root.
                StatFs statFs = new StatFs(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? activity.getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().getPath());
                // Free bytes are shown in whole megabytes: 4096-byte blocks times 262144 free
                // blocks is 1073741824 bytes, shown as 1024 MB.
                long freeSize = statFs.getBlockSizeLong() * statFs.getFreeBlocksLong() / 1024L / 1024L;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View inflate = activity.getLayoutInflater().inflate(R.layout.em_custom_storage_capacity_dialog, null, false);
                EditText editText = (EditText) inflate.findViewById(R.id.storage_capacity_input);
                TextView saveView = (TextView) inflate.findViewById(R.id.storage_capacity_save);
                ((TextView) inflate.findViewById(R.id.remainder_size)).setText(freeSize + " MB");
                // append places the current size with the cursor after it, so the user can edit it
                // at once.
                editText.append(Integer.toString(settings.pttHistoryStorageSize));
                editText.setOnEditorActionListener(new EditorActionListener(this, editText, 4));
                saveView.setOnClickListener(new ButtonClickListener(14, this, editText));
                inflate.findViewById(R.id.storage_capacity_cancel).setOnClickListener(new BackClickListener(this, 29));
                builder.setView(inflate);
                // Any dialog this adapter already shows is closed first, so configStore holds the
                // one now shown.
                if (adapter.configStore != null) {
                    adapter.configStore.dismiss();
                }
                adapter.configStore = builder.show();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                return;
            }
            case 4: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View inflate = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_cancel_dialog, null, false);
                ((TextView) inflate.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.DeleteAllFiles));
                // DialogButtonClickListener kind 0 is the delete button and kind 1 is cancel.
                inflate.findViewById(R.id.txt_delete_button).setOnClickListener(new DialogButtonClickListener(this, 0));
                inflate.findViewById(R.id.txt_cancel_button).setOnClickListener(new DialogButtonClickListener(this, 1));
                builder.setView(inflate);
                if (adapter.configStore != null) {
                    adapter.configStore.dismiss();
                }
                adapter.configStore = builder.show();
                return;
            }
            case 5:
            case 6: {
                // 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN; classifyKey reports
                // what that key is already assigned to.
                int keyCode = this.kind == 5 ? 24 : 25;
                int keyUsage = RootActivity.classifyKey(keyCode);
                // Results 0 and 2 let the volume key be taken; the stored key value is then set to
                // -1 and the type names the chosen volume key.
                if (keyUsage == 0 || keyUsage == 2) {
                    settings.setLastPttPlayButtonValue(-1);
                    settings.setLastPttPlayButtonType(this.kind == 5 ? SideButtonMode.VOLUME_UP : SideButtonMode.VOLUME_DOWN);
                    adapter.notifyDataSetChanged();
                } else {
                    // For any other result, the message names the conflicting use: 1 push to talk,
                    // 3 video share, 4 previous channel, 5 next channel, and any other value SOS.
                    int message = keyUsage == 1 ? R.string.PushToTalkButtonAlreadyUsed : keyUsage == 3 ? R.string.VideoShareButtonAlreadyUsed
                            : keyUsage == 4 ? R.string.PreviousChannelButtonAlreadyUsed : keyUsage == 5 ? R.string.NextChannelButtonAlreadyUsed
                            : R.string.SOSButtonAlreadyUsed;
                    activity.showOkDialog(activity.getString(message) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                }
                return;
            }
            case 7:
                // Only the button type changes here; the stored key value is left as it was.
                settings.setLastPttPlayButtonType(SideButtonMode.CUSTOM);
                adapter.notifyDataSetChanged();
                return;
            default:
                // Kind 8, and any other kind not listed above, toggles the media-playing custom
                // button option.
                settings.setUseLastPttPlayButtonWhenMediaPlayingCustomButton(!settings.useLastPttPlayButtonWhenMediaPlayingCustomButton);
                adapter.notifyDataSetChanged();
        }
    }
}
