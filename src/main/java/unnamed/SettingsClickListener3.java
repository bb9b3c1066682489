/*
 * Click handler for rows of the push-to-talk record settings screen; type picks the action, and
 * adapter supplies the settings, activity, item lists and current dialog. Types 0, 2 and the
 * default toggle boolean options, and type 1 toggles history saving and swaps the adapter's item
 * list. Types 3 and 4 open the storage-size and delete-all dialogs, types 5 and 6 try to make
 * volume up or down the last-PTT play button, and type 7 selects a custom button. Changes are
 * shown by calling notifyDataSetChanged on the adapter.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.PushToTalkRecordSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class SettingsClickListener3 implements View.OnClickListener {
    /**
     * Chooses the onClick branch; any value outside 0 to 7 falls to the default branch.
     */
    public final int type;
    public final HistorySizeAdapter adapter;

    public SettingsClickListener3(HistorySizeAdapter historySizeAdapter, int type) {
        this.type = type;
        this.adapter = historySizeAdapter;
    }

    @Override
    public final void onClick(View view) {
        HistorySizeAdapter adapter = this.adapter;
        switch (this.type) {
            // Flips the in-memory flag and writes it to preferences directly under its key, while
            // the other branches go through setters.
            case 0: {
                AppSettings settings = adapter.settings;
                boolean z = !settings.useLastPttPlayButtonWhenScreenOff;
                settings.useLastPttPlayButtonWhenScreenOff = z;
                settings.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_SCREEN_OFF", z);
                adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                AppSettings settings = adapter.settings;
                String str = RootActivity.appContextHolder.pttHistoryLock;
                // A non-blank history lock makes the click do nothing: no toggle, no flag and no
                // refresh. For example, a lock of two spaces counts as blank after trim, so the
                // toggle goes ahead.
                if (str == null || str.trim().equals("")) {
                    settings.setSavePttHistory(!settings.savePttHistory);
                    // TRUE is stored under this key on every accepted toggle, whatever the new
                    // value is.
                    RootActivity.appContextHolder.setFlag("KEY_SAVE_PTT_HISTORY", Boolean.TRUE);
                    // The row list follows the new value. With saving off, only the basic rows
                    // show and saving of sent history is also turned off. With saving on, offItems
                    // show when the play button mode is OFF and fullItems otherwise.
                    if (!settings.savePttHistory) {
                        adapter.items = adapter.basicItems;
                        settings.setSaveSendingPttHistory(false);
                    } else if (settings.lastPttPlayButtonType == SideButtonMode.OFF) {
                        adapter.items = adapter.offItems;
                    } else {
                        adapter.items = adapter.fullItems;
                    }
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 2: {
                String str = RootActivity.appContextHolder.pttHistoryLock;
                // Same lock rule as type 1; the sending-history toggle is only allowed when the
                // lock is blank.
                if (str == null || str.trim().equals("")) {
                    AppSettings settings = adapter.settings;
                    settings.setSaveSendingPttHistory(!settings.saveSendingPttHistory);
                    RootActivity.appContextHolder.setFlag("KEY_SAVE_SENDING_PTT_HISTORY", Boolean.TRUE);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 3: {
                PushToTalkRecordSettingActivity activity = adapter.activity;
                // From Android 11 (API 30) free space is measured where the app's external files
                // directory lives; before that, on the shared external storage root.
                StatFs statFs = new StatFs(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? activity.getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().getPath());
                long freeBlocks = statFs.getFreeBlocksLong();
                // Free space in MB
                adapter.freeSize = statFs.getBlockSizeLong() * freeBlocks / 1024L / 1024L;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View inflate = activity.getLayoutInflater().inflate(R.layout.custom_storage_capacity_dialog, null, false);
                EditText editText = (EditText) inflate.findViewById(R.id.storage_capacity_input);
                TextView textView = (TextView) inflate.findViewById(R.id.storage_capacity_save);
                TextView textView2 = (TextView) inflate.findViewById(R.id.remainder_size);
                // The input starts with the stored size as text, and append leaves the cursor at
                // its end.
                editText.append(Integer.toString(adapter.settings.pttHistoryStorageSize));
                // The editor action and the save button both receive the input field, so either
                // can read the typed value; the cancel view gets its own listener.
                editText.setOnEditorActionListener(new EditorActionListener(this, editText, 3));
                editText.addTextChangedListener(new EnableOnTextChange(textView, 0));
                textView.setOnClickListener(new ButtonClickListener(13, this, editText));
                inflate.findViewById(R.id.storage_capacity_cancel).setOnClickListener(new BackClickListener(this, 29));
                builder.setView(inflate);
                // Only one dialog is tracked on the adapter: an earlier one is dismissed before
                // the new one takes its place.
                Dialog dialog = adapter.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                adapter.dialog = builder.show();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                return;
            }
            case 4: {
                PushToTalkRecordSettingActivity activity = adapter.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View inflate = activity.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null, false);
                ((TextView) inflate.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.DeleteAllFiles));
                // Delete and cancel share one listener class, told apart by 0 and 1.
                inflate.findViewById(R.id.txt_delete_button).setOnClickListener(new DialogButtonClickListener(this, 0));
                inflate.findViewById(R.id.txt_cancel_button).setOnClickListener(new DialogButtonClickListener(this, 1));
                builder.setView(inflate);
                // Same single-dialog rule as the storage dialog.
                Dialog dialog = adapter.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                adapter.dialog = builder.show();
                return;
            }
            case 5: {
                AppSettings settings = adapter.settings;
                PushToTalkRecordSettingActivity activity = adapter.activity;
                // Without an activity the click is ignored and the setting is left unchanged.
                if (activity != null) {
                    // Key code 24 is KeyEvent.KEYCODE_VOLUME_UP. A result of 0 or 2 makes this key
                    // the play button. Results 1 and 3 to 6 each open a dialog naming the role
                    // that already uses the key and keep the current setting, and any other value
                    // does nothing. For example, a result of 4 shows the previous-channel message
                    // and changes nothing.
                    int keyUsage = RootActivity.classifyKey(24);
                    SideButtonMode mode = SideButtonMode.VOLUME_UP;
                    if (keyUsage != 0) {
                        switch (keyUsage) {
                            case 1:
                                activity.showOkDialog(activity.getString(R.string.PushToTalkButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            case 2:
                                settings.setLastPttPlayButtonValue(-1);
                                settings.setLastPttPlayButtonType(mode);
                                adapter.notifyDataSetChanged();
                                break;
                            case 3:
                                activity.showOkDialog(activity.getString(R.string.VideoShareButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            case 4:
                                activity.showOkDialog(activity.getString(R.string.PreviousChannelButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            case 5:
                                activity.showOkDialog(activity.getString(R.string.NextChannelButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            case 6:
                                activity.showOkDialog(activity.getString(R.string.SOSButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Same as case 2: value -1 and the VOLUME_UP mode, then a refresh.
                        settings.setLastPttPlayButtonValue(-1);
                        settings.setLastPttPlayButtonType(mode);
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 6: {
                AppSettings settings = adapter.settings;
                PushToTalkRecordSettingActivity activity = adapter.activity;
                if (activity != null) {
                    // Same as type 5, but for key code 25 (KeyEvent.KEYCODE_VOLUME_DOWN) and the
                    // VOLUME_DOWN mode.
                    int keyUsage = RootActivity.classifyKey(25);
                    SideButtonMode mode = SideButtonMode.VOLUME_DOWN;
                    if (keyUsage != 0) {
                        switch (keyUsage) {
                            case 1:
                                activity.showOkDialog(activity.getString(R.string.PushToTalkButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            case 2:
                                settings.setLastPttPlayButtonValue(-1);
                                settings.setLastPttPlayButtonType(mode);
                                adapter.notifyDataSetChanged();
                                break;
                            case 3:
                                activity.showOkDialog(activity.getString(R.string.VideoShareButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            case 4:
                                activity.showOkDialog(activity.getString(R.string.PreviousChannelButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            case 5:
                                activity.showOkDialog(activity.getString(R.string.NextChannelButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            case 6:
                                activity.showOkDialog(activity.getString(R.string.SOSButtonAlreadyUsed) + "\n" + activity.getString(R.string.PressOtherButton), activity.getString(R.string.OK), null);
                                break;
                            default:
                                break;
                        }
                    } else {
                        settings.setLastPttPlayButtonValue(-1);
                        settings.setLastPttPlayButtonType(mode);
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 7:
                // Only the mode changes; the stored key value is kept, unlike types 5 and 6, which
                // set it to -1.
                adapter.settings.setLastPttPlayButtonType(SideButtonMode.CUSTOM);
                adapter.notifyDataSetChanged();
                return;
            // Every type other than 0 to 7 toggles the custom-button-while-media-plays option;
            // this branch does not check the history lock.
            default: {
                AppSettings settings = adapter.settings;
                settings.setUseLastPttPlayButtonWhenMediaPlayingCustomButton(!settings.useLastPttPlayButtonWhenMediaPlayingCustomButton);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
